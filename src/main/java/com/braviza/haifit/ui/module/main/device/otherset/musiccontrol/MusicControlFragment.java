/*
 * Fills a radio group with one button per installed app that can open audio files. Each button is
 * labelled with the app name and tagged with its package name, and the button whose package
 * matches the stored default player is checked. Picking a button writes that package back through
 * DeviceManager. If no app matches, the hint text switches to a no-player message. The page has no
 * presenter, so all the work runs in initData.
 */
package com.braviza.haifit.ui.module.main.device.otherset.musiccontrol;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.braviza.haifit.R;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.ui.base.view.BaseImmersiveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed music players; the chosen one is the player whose song titles go to the
 * watch.
 */
public class MusicControlFragment extends BaseImmersiveFragment<BasePresenter> {

    @BindView(R.id.tv_music_hint)
    TextView tvMusicHint;
    @BindView(R.id.rg_music_player)
    RadioGroup rgMusicPlayer;

    @NonNull
    @Override
    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_music_control, container, false);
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
        // Apps that play audio files.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The path only gives the intent a file URI with an audio type; activities that can view
        // such a file are taken as music players.
        intent.setDataAndType(Uri.parse("file:///music.mp3"), "audio/*");
        PackageManager packageManager = requireContext().getPackageManager();
        String musicDefault = DeviceManager.getInstance().getMusicDefault();
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            // One package may register several matching activities; only its first is kept, so
            // each app gets one button.
            if (packages.contains(packageName)) {
                continue;
            }
            packages.add(packageName);
            RadioButton button = new RadioButton(getContext());
            button.setText(info.loadLabel(packageManager));
            button.setTag(packageName);
            rgMusicPlayer.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The change listener is set only after the loop, so checking the stored default here
            // does not write it back.
            button.setChecked(packageName.equals(musicDefault));
        }
        if (packages.isEmpty()) {
            tvMusicHint.setText(R.string.music_no_player);
        }
        rgMusicPlayer.setOnCheckedChangeListener((group, checkedId) ->
                DeviceManager.getInstance().setMusicDefault((String) group.findViewById(checkedId).getTag()));
    }
}
