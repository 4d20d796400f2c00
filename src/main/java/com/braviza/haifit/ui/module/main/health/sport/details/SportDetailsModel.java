/*
 * Builds the data source for the sport details screen. The constructor looks up the stored unit
 * setting for the connected device and passes it to the presenter, and getSportLocus reads a track
 * file from disk and parses it from JSON into track points.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import android.text.TextUtils;

import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.entity.SportLocus;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.model.BaseModel;
import com.braviza.haifit.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SportDetailsModel extends BaseModel<SportDetailsContract.ISportDetailsPresenter> {
    SportDetailsModel(SportDetailsContract.ISportDetailsPresenter presenter) {
        super(presenter);

        // 获取单位设置
        UnitSettingDao unitSettingDao = daoSession.getUnitSettingDao();
        WhereCondition deviceId = UnitSettingDao.Properties.DeviceId.eq(DeviceManager.getInstance().getDeviceId());
        // greenDAO's unique() gives null when no row matches this device id; the presenter then
        // substitutes a default setting.
        UnitSetting unitSetting = unitSettingDao.queryBuilder().where(deviceId).unique();
        // Runs inside the constructor, so the presenter's unit setting is set as soon as the model
        // exists.
        getPresenter().setUnitSetting(unitSetting);
    }


    /**
     * Returns null when the file is missing, empty or unreadable. Otherwise returns the
     * JSON-parsed track points.
     */
    List<SportLocus> getSportLocus(String url) {

        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(url);
            boolean fileExist = file.exists();
            if (!fileExist) {
                return null;
            }
            // try-with-resources closes the stream even when a read throws.
            try (InputStream inputStream = new FileInputStream(file)) {
                int read = inputStream.read();
                while (read != -1) {
                    sb.append((char) read);
                    read = inputStream.read();
                }
            }
        } catch (IOException e) {
            // After a read error the track is incomplete, so none is returned.
            e.printStackTrace();
            return null;
        }
        String strJson = sb.toString();

        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        // The whole file content is parsed as one JSON text into a list of SportLocus.
        return JsonUtils.jsonToClassList(strJson, SportLocus.class);
    }
}
