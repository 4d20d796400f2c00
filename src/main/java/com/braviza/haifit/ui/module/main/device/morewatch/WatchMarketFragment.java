/*
 * Paged two-column grid of downloadable watch faces. Pull-to-refresh reloads the first page, and
 * scrolling to the end asks the presenter for the next page. Both paths return through
 * showDialList. Whether load-more is in progress decides whether that list is appended or replaces
 * the data. Tapping a dial asks the presenter for its data. The resulting details and bytes then
 * open WatchDownloadFragment in the activity's fragment container.
 */
package com.braviza.haifit.ui.module.main.device.morewatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DialDetails;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.ui.module.main.device.morewatch.watchdownload.WatchDownloadFragment;
import com.braviza.haifit.views.recycler.GridSpacingItemDecoration;

import java.util.List;

public class WatchMarketFragment extends BaseImmersiveFragment<WatchMarketPresenter> implements WatchMarketContract.IWatchMarketView, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.srl_watch_market)
    SwipeRefreshLayout srlWatchMarket;
    @BindView(R.id.rv_watch_market_list)
    RecyclerView rvWatchMarketList;

    WatchMarketAdapter mWatchMarketAdapter;

    DeviceActivity mDeviceActivity;

    @NonNull
    @Override
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_watch_market, container, false);
    }

    @Override
    protected void initUI() {
        // The cast assumes the fragment is hosted by DeviceActivity. setDialData needs its
        // container id.
        mDeviceActivity = (DeviceActivity) getActivity();

        mWatchMarketAdapter = new WatchMarketAdapter(R.layout.item_more_watch);

        rvWatchMarketList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvWatchMarketList.setAdapter(mWatchMarketAdapter);

        int px24 = getResources().getDimensionPixelSize(R.dimen.dp_24);
        int px22 = getResources().getDimensionPixelSize(R.dimen.dp_22);
        // Spacing for a 2-column grid. It must match the span count of the layout manager above.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(px24, px24, px22, px22, px22, 2);
        rvWatchMarketList.addItemDecoration(gridSpacingItemDecoration);

        // Pull distance in pixels before a refresh triggers.
        srlWatchMarket.setDistanceToTriggerSync(200);

        mWatchMarketAdapter.setOnItemClickListener(this);
        srlWatchMarket.setOnRefreshListener(this);
        mWatchMarketAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

    }

    @Override
    protected WatchMarketPresenter initPresenter() {
        return new WatchMarketPresenter(this);
    }

    @Override
    protected void initData() {
        getPresenter().getDialList();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        DialDetails item = mWatchMarketAdapter.getItem(position);

        getPresenter().getDialData(item);
    }

    @Override
    public void onRefresh() {
        // Turns off load-more while refreshing, so a page append can't mix into the reloaded list.
        // showDialList turns it back on.
        mWatchMarketAdapter.getLoadMoreModule().setEnableLoadMore(false);

        if (mWatchMarketAdapter.getLoadMoreModule().isLoading()) {
            // An in-flight load-more is closed through the presenter before the reload starts.
            getPresenter().close();
        }

        getPresenter().getDialList();
    }

    @Override
    public void onLoadMore() {
        getPresenter().getMoreDialList();
    }

    @Override
    public void showDialList(List<DialDetails> dialList) {
        if (srlWatchMarket.isRefreshing()) {
            srlWatchMarket.setRefreshing(false);
            mWatchMarketAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }

        if (mWatchMarketAdapter.getLoadMoreModule().isLoading()) {
            // A non-empty page of at most PAGE_SIZE items counts as complete, so more pages may
            // follow. A null, empty or oversized page ends paging. For example, a load-more that
            // returns an empty list shows the end footer.
            if (dialList != null && !dialList.isEmpty() && dialList.size() <= getPresenter().PAGE_SIZE) {
                mWatchMarketAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                mWatchMarketAdapter.getLoadMoreModule().loadMoreEnd();
            }

            if (dialList != null) {
                mWatchMarketAdapter.addData(dialList);
            }
        } else {
            // Outside load-more, the first load or a refresh replaces the whole list. A null list
            // is passed on as is.
            mWatchMarketAdapter.setNewInstance(dialList);
        }
    }

    @Override
    public void setDialData(DialDetails dialDetails, byte[] byteDial) {
        WatchDownloadFragment fragment = new WatchDownloadFragment();

        Bundle bundle = new Bundle();
        // WatchDownloadFragment reads these argument keys: "dial_details" and "data".
        bundle.putParcelable("dial_details", dialDetails);
        bundle.putByteArray("data", byteDial);
        fragment.setArguments(bundle);

        readyGoAdd(mDeviceActivity.getFragmentId(), WatchMarketFragment.this, fragment);
    }

    @Override
    public void onApiRequestFail(int code, boolean isTips) {
        super.onApiRequestFail(code, isTips);
        // Only code -2 marks the footer's load-more as failed. Other codes get just the base
        // handling.
        if (code == -2) {
            mWatchMarketAdapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
