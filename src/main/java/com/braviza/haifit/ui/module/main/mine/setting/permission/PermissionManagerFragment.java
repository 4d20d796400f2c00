/*
 * Lists the app's permission groups with their grant state and requests a group's permissions when
 * its row is tapped. initUI sets the title and prepares the list, initData builds one entry per
 * title with its permission group and current state, and onItemClick requests missing permissions
 * and updates that row. After a return carrying the settings request code, onActivityResult
 * rebuilds the whole list so states reflect changes made elsewhere.
 */
package com.braviza.haifit.ui.module.main.mine.setting.permission;

import android.Manifest;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.entity.AppPermissionInfo;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.main.mine.MineActivity;
import com.braviza.haifit.utils.PermissionsUtil;
import com.braviza.haifit.views.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManagerFragment extends BaseImmersiveFragment implements OnItemClickListener {

    @BindView(R.id.rv_permission_manager)
    RecyclerView rv_permission_manager;

    private PermissionManagerAdapter permissionManagerAdapter;
    private MineActivity mineActivity;

    /**
     * 获取Fragment名称
     *
     * @return Fragment名称
     */
    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_permission_manager, container, false);
    }

    @Override
    protected void initUI() {
        mineActivity = (MineActivity) getActivity();
        if (mineActivity != null && !mineActivity.isFinishing()) {
            mineActivity.setToolbarTitle(R.string.permission_manager);
        }

        // Kept in a field because initData and the click callbacks update it.
        permissionManagerAdapter = new PermissionManagerAdapter(R.layout.item_permission_manager);

        rv_permission_manager.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_permission_manager.setAdapter(permissionManagerAdapter);

        // Dimension resources are converted to pixels for the current screen density before being
        // passed to SpacesItemDecoration.
        int hSplitValue = getResources().getDimensionPixelSize(R.dimen.dp_15);
        int hEdgeValue = getResources().getDimensionPixelSize(R.dimen.dp_20);

        SpacesItemDecoration spacesItemDecoration =
                new SpacesItemDecoration(hSplitValue, hSplitValue, hEdgeValue, hEdgeValue,
                        hSplitValue);
        rv_permission_manager.addItemDecoration(spacesItemDecoration);

        permissionManagerAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Titles, contents and the permission groups below are paired by index, so the two string
        // arrays and this list must stay in the same order, and the title array must not be longer
        // than the other two.
        List<String> permissionTitle = Arrays.asList(getResources().getStringArray(R.array.PermissionTitle));
        List<String> permissionContent = Arrays.asList(getResources().getStringArray(R.array.PermissionContent));

        List<String[]> permission = new ArrayList<>();
        permission.add(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        permission.add(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        permission.add(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        permission.add(new String[]{Manifest.permission.READ_CALL_LOG});
        permission.add(new String[]{Manifest.permission.READ_CONTACTS});
        permission.add(new String[]{Manifest.permission.READ_PHONE_STATE});

        List<AppPermissionInfo> data = new ArrayList<>();
        // For example, at i = 2 the third title and content are joined with the camera and storage
        // group, and its authorize flag comes from checking that array.
        for (int i = 0; i < permissionTitle.size(); i++) {
            AppPermissionInfo appPermissionInfo = new AppPermissionInfo();
            appPermissionInfo.setTitle(permissionTitle.get(i));
            appPermissionInfo.setContent(permissionContent.get(i));
            String[] permissions = permission.get(i);
            appPermissionInfo.setAuthorize(PermissionsUtil.isPermissions(this, permissions));
            appPermissionInfo.setPermission(permissions);
            data.add(appPermissionInfo);
        }

        // setNewInstance swaps in this list as the adapter's data, so a second call from
        // onActivityResult replaces the rows rather than appending.
        permissionManagerAdapter.setNewInstance(data);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; this page calls PermissionsUtil directly.
        return null;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        AppPermissionInfo appPermissionInfo = permissionManagerAdapter.getItem(position);
        // Rows already granted ignore taps; only ungranted groups trigger a request.
        if (!appPermissionInfo.isAuthorize()) {
            PermissionsUtil.requestPermissions(this, new PermissionsUtil.OnRequestListener() {
                @Override
                public void onGranted() {
                    // Marks the stored item granted and puts it back at the same position so the
                    // adapter refreshes that row.
                    appPermissionInfo.setAuthorize(true);
                    permissionManagerAdapter.setData(position, appPermissionInfo);
                }

                @Override
                public void onRefuse() {
                }

                @Override
                public void onNoLongerAsk() {
                    // The hint dialog shows the group title; a result carrying
                    // BaseDialog.REQUEST_CODE_SETTINGS is handled in onActivityResult.
                    BaseDialog.showPermissionsHintDialog(mineActivity, appPermissionInfo.getTitle());
                }
            }, appPermissionInfo.getPermission());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only go to super; for the settings code every entry is rebuilt so
        // its grant state is read again.
        if (requestCode == BaseDialog.REQUEST_CODE_SETTINGS) {
            initData();
        }
    }

}
