/*
 * Shows whether the contacts permission is granted and requests it from the allow button.
 * showState reads the current grant, sets the state text and hides the button once the permission
 * is granted. It runs from initData and again after a grant. The permission request's Disposable
 * is kept so that onDestroy can dispose it.
 */
package com.braviza.haifit.ui.module.main.device.contracs;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.haifit.R;
import com.braviza.haifit.dialog.BaseDialog;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.utils.PermissionsUtil;

import io.reactivex.disposables.Disposable;

/**
 * Contacts on the watch: the watch shows a caller by the name in the phone's contacts, which needs
 * the contacts permission. This page tells whether it is granted and asks for it.
 */
public class ContactsFragment extends BaseImmersiveFragment<BasePresenter> {

    @BindView(R.id.tv_contacts_state)
    TextView tvContactsState;
    @BindView(R.id.btn_contacts_allow)
    Button btnContactsAllow;

    /**
     * Null until the first tap on the allow button.
     */
    private Disposable disposable;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        showState();
    }

    private void showState() {
        // Reads the grant on every call instead of caching it, so each call shows the current
        // state.
        boolean allowed = PermissionsUtil.isPermissions(this, Manifest.permission.READ_CONTACTS);
        tvContactsState.setText(allowed ? R.string.contacts_allowed : R.string.contacts_not_allowed);
        btnContactsAllow.setVisibility(allowed ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_contacts_allow)
    public void onViewClicked() {
        disposable = PermissionsUtil.requestPermissions(this, new PermissionsUtil.OnRequestListener() {
            @Override
            public void onGranted() {
                showState();
            }

            // A plain refusal changes nothing here, and the button stays visible so the user can
            // ask again.
            @Override
            public void onRefuse() {
            }

            // Once the system will no longer show its prompt, all this page can do is show a hint
            // dialog.
            @Override
            public void onNoLongerAsk() {
                BaseDialog.showPermissionsHintDialog(requireActivity(), getString(R.string.contacts_not_allowed));
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the button was never tapped.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
