/*
 * Shows the list of 1-based sport ids from the presenter in a SportAdapter. The list is loaded in
 * initData and loaded again whenever the tab becomes visible. A tap picks the permissions for that
 * sport and asks for them through PermissionsUtil. Once they are granted, SportActivity is started
 * through MainActivity with the id under "sport_type". The fragment assumes its host is
 * MainActivity: it casts the activity in initUI and sends it location fixes.
 */
package com.braviza.haifit.ui.module.main.sport;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.MainActivity;
import com.braviza.haifit.utils.PermissionsUtil;

/**
 * The sport tab: the sport modes the watch offers. A tap checks the permissions the mode needs and
 * starts it in SportActivity. The presenter also locates the phone when the watch reports its
 * device info, and the fix goes on to MainActivity.
 */
public class SportFragment extends BaseImmersiveFragment<SportPresenter>
        implements SportContract.ISportView, OnItemClickListener {

    @BindView(R.id.rv_sport_type)
    RecyclerView rv_sport_type;

    private SportAdapter sportAdapter;
    /**
     * Set in initUI by a cast, which throws ClassCastException if the fragment is hosted by any
     * other activity.
     */
    MainActivity mainActivity;

    @Override
    @NonNull
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    @NonNull
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sport, container, false);
    }

    @Override
    protected void initUI() {
        mainActivity = (MainActivity) getActivity();
        rv_sport_type.setLayoutManager(new LinearLayoutManager(getContext()));
        sportAdapter = new SportAdapter(R.layout.item_sport_type);
        sportAdapter.setOnItemClickListener(this);
        rv_sport_type.setAdapter(sportAdapter);
    }

    @Override
    protected SportPresenter initPresenter() {
        return new SportPresenter(this);
    }

    @Override
    protected void initData() {
        // setNewInstance replaces the whole list instead of appending to it, so reloading never
        // duplicates rows.
        sportAdapter.setNewInstance(getPresenter().getSportType());
    }

    /**
     * The watch may have reported another sport mask while the tab was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Calls the same path as the first load, asking the presenter for the current sport
            // list again.
            initData();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The item is the sport id itself, not the row position. For example, row 0 may hold id 4.
        int sportType = sportAdapter.getItem(position);
        String[] permissions;
        // Sports that the presenter marks as GPS sports ask for both coarse and fine location.
        if (getPresenter().isGPSSportData(sportType)) {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        } else if (sportType == 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The step sport counts with the step sensors.
            permissions = new String[]{Manifest.permission.ACTIVITY_RECOGNITION};
        } else {
            // No runtime permission is asked for any other sport, or for the step sport below
            // Android Q.
            permissions = new String[0];
        }
        PermissionsUtil.requestPermissions(this, new PermissionsUtil.OnRequestListener() {
            @Override
            public void onGranted() {
                Bundle bundle = new Bundle();
                // This key is the one SportActivity documents as required in its extras.
                bundle.putInt("sport_type", sportType);
                mainActivity.readyGo(SportActivity.class, bundle);
            }

            // A plain refusal does nothing, so the tap is simply dropped.
            @Override
            public void onRefuse() {

            }

            @Override
            public void onNoLongerAsk() {
                // Reached when the user chose not to be asked again. The dialog points them to the
                // system settings text for the permission.
                BaseDialog.showPermissionsHintDialog(mainActivity, getString(R.string.permissions_gps));
            }
        }, permissions);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes delivered by the presenter are passed straight on to the host activity.
        mainActivity.onLocationChanged(location);
    }
}
