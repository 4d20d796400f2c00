/*
 * Builds one greenDAO session over a database. For each of the eight DAOs it clones the shared
 * DaoConfig from the master's map and gives the clone its own identity scope of the requested
 * type. It then creates the DAO on that clone and registers it under its entity class. Because the
 * clones cache entities per session, two sessions do not share objects; clear empties all eight
 * caches at once.
 */
package com.braviza.haifit.data.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.entity.device.MessageNotice;
import com.braviza.haifit.entity.device.TargetInfo;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.entity.user.UserInfo;


// In the form greenDAO 3.3.0's generator writes (no generator runs in this build).

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, owned by this session; these hold the identity scopes that clear()
     * empties.
     */
    private final DaoConfig alarmInfoDaoConfig;
    private final DaoConfig deviceSettingDaoConfig;
    private final DaoConfig dialInfoDaoConfig;
    private final DaoConfig messageNoticeDaoConfig;
    private final DaoConfig targetInfoDaoConfig;
    private final DaoConfig unitSettingDaoConfig;
    private final DaoConfig sportModeInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    /**
     * Each DAO is built once per session and shared by every caller of the matching getter.
     */
    private final AlarmInfoDao alarmInfoDao;
    private final DeviceSettingDao deviceSettingDao;
    private final DialInfoDao dialInfoDao;
    private final MessageNoticeDao messageNoticeDao;
    private final TargetInfoDao targetInfoDao;
    private final UnitSettingDao unitSettingDao;
    private final SportModeInfoDao sportModeInfoDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line out of the master's config,
        // which later sessions also clone.
        alarmInfoDaoConfig = daoConfigMap.get(AlarmInfoDao.class).clone();
        alarmInfoDaoConfig.initIdentityScope(type);

        deviceSettingDaoConfig = daoConfigMap.get(DeviceSettingDao.class).clone();
        deviceSettingDaoConfig.initIdentityScope(type);

        dialInfoDaoConfig = daoConfigMap.get(DialInfoDao.class).clone();
        dialInfoDaoConfig.initIdentityScope(type);

        messageNoticeDaoConfig = daoConfigMap.get(MessageNoticeDao.class).clone();
        messageNoticeDaoConfig.initIdentityScope(type);

        targetInfoDaoConfig = daoConfigMap.get(TargetInfoDao.class).clone();
        targetInfoDaoConfig.initIdentityScope(type);

        unitSettingDaoConfig = daoConfigMap.get(UnitSettingDao.class).clone();
        unitSettingDaoConfig.initIdentityScope(type);

        sportModeInfoDaoConfig = daoConfigMap.get(SportModeInfoDao.class).clone();
        sportModeInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // The configs must be ready before this point, because each DAO reads its table and scope
        // from the config it receives.
        alarmInfoDao = new AlarmInfoDao(alarmInfoDaoConfig, this);
        deviceSettingDao = new DeviceSettingDao(deviceSettingDaoConfig, this);
        dialInfoDao = new DialInfoDao(dialInfoDaoConfig, this);
        messageNoticeDao = new MessageNoticeDao(messageNoticeDaoConfig, this);
        targetInfoDao = new TargetInfoDao(targetInfoDaoConfig, this);
        unitSettingDao = new UnitSettingDao(unitSettingDaoConfig, this);
        sportModeInfoDao = new SportModeInfoDao(sportModeInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Registering by entity class lets the base session's generic entity methods find the
        // right DAO for an object.
        registerDao(AlarmInfo.class, alarmInfoDao);
        registerDao(DeviceSetting.class, deviceSettingDao);
        registerDao(DialInfo.class, dialInfoDao);
        registerDao(MessageNotice.class, messageNoticeDao);
        registerDao(TargetInfo.class, targetInfoDao);
        registerDao(UnitSetting.class, unitSettingDao);
        registerDao(SportModeInfo.class, sportModeInfoDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    public void clear() {
        // After this, loads read fresh objects from the database; entity objects already handed
        // out are not changed.
        alarmInfoDaoConfig.clearIdentityScope();
        deviceSettingDaoConfig.clearIdentityScope();
        dialInfoDaoConfig.clearIdentityScope();
        messageNoticeDaoConfig.clearIdentityScope();
        targetInfoDaoConfig.clearIdentityScope();
        unitSettingDaoConfig.clearIdentityScope();
        sportModeInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    public AlarmInfoDao getAlarmInfoDao() {
        return alarmInfoDao;
    }

    public DeviceSettingDao getDeviceSettingDao() {
        return deviceSettingDao;
    }

    public DialInfoDao getDialInfoDao() {
        return dialInfoDao;
    }

    public MessageNoticeDao getMessageNoticeDao() {
        return messageNoticeDao;
    }

    public TargetInfoDao getTargetInfoDao() {
        return targetInfoDao;
    }

    public UnitSettingDao getUnitSettingDao() {
        return unitSettingDao;
    }

    public SportModeInfoDao getSportModeInfoDao() {
        return sportModeInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
