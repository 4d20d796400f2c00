/*
 * Shows the pictures saved by the app in a three-column grid with a full-size preview on top.
 * initData lists the files of the app's external Pictures folder on a background thread and gives
 * the list to the adapter on the UI thread. Tapping a tile loads that path into ivPicture and
 * shows it, and the back key hides an open preview before it leaves the page. The title and back
 * icon are set on the host DeviceActivity, so the fragment must be attached to that activity for
 * the cast in initUI to succeed.
 */
package com.braviza.haifit.ui.module.main.device.picture.album;

import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.ui.module.main.device.DeviceActivity;
import com.braviza.haifit.utils.FileUtil;
import com.braviza.haifit.views.recycler.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhoneAlbumFragment extends BaseImmersiveFragment<PhoneAlbumPresenter> implements
        PhoneAlbumContract.IPhoneAlbumView, OnItemClickListener {
    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    /**
     * Passed to FileUtil.getAllFileName on the background thread and replaced by its result, which
     * then becomes the adapter's data.
     */
    private List<String > list = new ArrayList<>();

    private PhoneAlbumAdapter albumAdapter;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_phone_album, viewGroup, false);
    }

    @Override
    protected void initUI() {
        DeviceActivity deviceActivity = (DeviceActivity) getActivity();
        setToolbarVisibility(true);
        if (deviceActivity != null) {
            deviceActivity.setToolbarLeftIcon(R.mipmap.ic_back_black);
            deviceActivity.setToolbarTitle(getString(R.string.str_picture));
        }

        albumAdapter = new PhoneAlbumAdapter(R.layout.item_album_picture);
        // Vertical scrolling is turned off, so the grid does not scroll by itself however many
        // pictures it holds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rvPictureList.setLayoutManager(gridLayoutManager);
        albumAdapter.setOnItemClickListener(this);
        rvPictureList.setAdapter(albumAdapter);
        int spacing10 = getResources().getDimensionPixelSize(R.dimen.dp_10);
        int spacing20 = getResources().getDimensionPixelSize(R.dimen.dp_20);
        // Spacings of 10 and 20 dp go to the decoration along with a span count of 3, which
        // matches the three columns of the layout manager; change both together if the column
        // count changes.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spacing10, spacing20, spacing20, spacing20, spacing10, 3);
        rvPictureList.addItemDecoration(itemDecoration);
    }

    @Override
    protected PhoneAlbumPresenter initPresenter() {
        return new PhoneAlbumPresenter(this);
    }

    @Override
    protected void initData() {
        // Reads the app's Pictures folder, where the camera page saves, off the main thread, then
        // shows the list on the UI thread.
        String dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/";
        new Thread(new Runnable() {
            @Override
            public void run() {
//        存放搜索到的当前文件夹名称
                list = FileUtil.getAllFileName(dir, list);
                // setNewInstance refreshes the RecyclerView, so it is posted to the UI thread
                // rather than run on this worker thread.
                HaiFitApplication.getAppInstance().runOnUIThread(() -> albumAdapter.setNewInstance(list));
            }
        }).start();
    }

    @Override
    public void onItemClick(@NotNull BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
        // The item is the same path string that PhoneAlbumAdapter parsed for the tile, so the
        // preview shows the tapped picture.
        String path = (String) adapter.getItem(position);

        // The preview stays shown over the grid until the back key hides it in onKeyUp.
        ivPicture.setVisibility(View.VISIBLE);

        ivPicture.setImageURI(Uri.parse(path));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back works in two steps: the first press hides an open preview, and only a press with no
        // preview showing calls onBackPressed. Both branches return false, while any other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ivPicture.getVisibility() == View.VISIBLE) {
                ivPicture.setVisibility(View.INVISIBLE);
            } else {
                onBackPressed();
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
