/*
 * Binds the fragment's swipe-refresh layout and grid list by id when constructed. unbind clears
 * them again. A second unbind throws IllegalStateException, because the target is nulled on the
 * first call.
 */
package com.braviza.haifit.ui.module.main.device.morewatch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class WatchMarketFragment_ViewBinding implements Unbinder {
    private WatchMarketFragment target;

    @UiThread
    public WatchMarketFragment_ViewBinding(WatchMarketFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the view is absent or has
        // another type.
        target.srlWatchMarket = Utils.findRequiredViewAsType(source, R.id.srl_watch_market, "field 'srlWatchMarket'", SwipeRefreshLayout.class);
        target.rvWatchMarketList = Utils.findRequiredViewAsType(source, R.id.rv_watch_market_list, "field 'rvWatchMarketList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchMarketFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.srlWatchMarket = null;
        target.rvWatchMarketList = null;
    }
}
