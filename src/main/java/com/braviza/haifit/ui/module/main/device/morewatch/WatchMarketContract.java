/*
 * Defines the contract between the dial market's model, presenter and view. The model fetches list
 * pages and raw downloads. The presenter receives the parsed list or the raw response bodies. The
 * view shows the list and gets one dial's details with its file bytes.
 */
package com.braviza.haifit.ui.module.main.device.morewatch;

import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

import okhttp3.ResponseBody;

public interface WatchMarketContract {

    interface IWatchMarketModel {

        /**
         * page and pageSize select a page. The model sends both as strings.
         */
        void getDialList(int page, int pageSize, String watchId);

        /**
         * Fetches a preview image. On success the body goes to savePreviewImg.
         */
        void downDialImage(String url);

        /**
         * Fetches a dial file. On success the body goes to onDialFile.
         */
        void getDialFile(String url);

    }

    interface IWatchMarketPresenter extends BaseContract.IBasePresenter {

        void setDialList(List<DialDetails> dialList);

        void savePreviewImg(ResponseBody body);

        void onDialFile(ResponseBody body);

    }

    interface IWatchMarketView extends BaseContract.IBaseView {

        void showDialList(List<DialDetails> dialList);

        void setDialData(DialDetails dialDetails, byte[] byteDial);

    }

}
