/*
 * Reads and saves the logged-in user's daily step goal. queryTargetSteps reads it synchronously
 * from the greenDAO TargetInfo table, filtered by user id. keepTargetInfo first sends the goal to
 * the server. In the success callback it writes the goal locally, posts a STEP HealthDataEvent on
 * the EventBus and hands the value back to the presenter.
 */
package com.braviza.haifit.ui.module.main.mine.target;

import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.data.greendao.TargetInfoDao;
import com.braviza.haifit.entity.device.TargetInfo;
import com.braviza.haifit.eventbus.HealthDataEvent;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BaseModel;
import com.braviza.haifit.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

public class DailyTargetModel extends BaseModel<DailyTargetContract.IDailyTargetPresenter> implements DailyTargetContract.IDailyTargetModel {
    /**
     * Read once in the constructor. If the user changes later, this model keeps querying and
     * saving for the old id.
     */
    private long userId;
    private TargetInfoDao targetInfoDao;

    DailyTargetModel(DailyTargetContract.IDailyTargetPresenter presenter) {
        super(presenter);
        userId = UserManager.getInstance().getUserId();
        // daoSession is inherited from BaseModel.
        targetInfoDao = daoSession.getTargetInfoDao();
    }

    /**
     * The stored goal, or the default one when the user has no row yet.
     */
    @Override
    public int queryTargetSteps() {
        WhereCondition condition = TargetInfoDao.Properties.UserId.eq(userId);
        // In greenDAO, unique() returns null when no row matches and throws when more than one row
        // matches.
        TargetInfo targetInfo = targetInfoDao.queryBuilder().where(condition).unique();
        // The default is whatever a newly built TargetInfo holds, so changing that default changes
        // what users without a saved row see.
        return targetInfo == null ? new TargetInfo().getStepNumber() : targetInfo.getStepNumber();
    }

    /**
     * Stored locally only once the server took it; the health page then reloads its goal.
     */
    @Override
    public void keepTargetInfo(int stepNumber) {
        TargetInfo targetInfo = new TargetInfo(userId, stepNumber);
        // The request runs on a new thread. observeOn moves the callback to the main thread, so
        // saveResult can touch the database and the presenter's view.
        baseApi.keepTargetInfo(UserManager.getInstance().getAccessToken(), getBody(JsonUtils.classToJson(targetInfo)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>(this) {
                    @Override
                    protected void saveResult(String s) {
                        // insertOrReplace overwrites a row with the same key instead of adding a
                        // second one.
                        targetInfoDao.insertOrReplace(targetInfo);
                        // The event is posted before the presenter callback, so listeners reload
                        // the goal from the row written just above.
                        EventBus.getDefault().post(new HealthDataEvent(HealthDataEvent.DataType.STEP));
                        getPresenter().onKeepTargetResult(stepNumber);
                    }
                });
    }
}
