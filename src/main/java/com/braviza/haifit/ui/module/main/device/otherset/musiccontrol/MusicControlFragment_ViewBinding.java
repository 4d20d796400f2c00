/*
 * Connects the music control fragment to its layout. The constructor looks up the hint text and
 * the player radio group by id and stores them in the fragment, throwing if either is missing or
 * has another type. unbind nulls both fields and may be called only once.
 */
package com.braviza.haifit.ui.module.main.device.otherset.musiccontrol;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.haifit.R;

public class MusicControlFragment_ViewBinding implements Unbinder {
  private MusicControlFragment target;

  @UiThread
  public MusicControlFragment_ViewBinding(MusicControlFragment target, View source) {
    this.target = target;

    target.tvMusicHint = Utils.findRequiredViewAsType(source, R.id.tv_music_hint, "field 'tvMusicHint'", TextView.class);
    target.rgMusicPlayer = Utils.findRequiredViewAsType(source, R.id.rg_music_player, "field 'rgMusicPlayer'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMusicHint = null;
    target.rgMusicPlayer = null;
  }
}
