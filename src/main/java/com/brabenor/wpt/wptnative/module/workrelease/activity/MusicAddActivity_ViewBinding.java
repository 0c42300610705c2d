/*
 * Binds MusicAddActivity's three view fields from a source view and sends clicks on the open-music
 * icon to onViewClicked through a debouncing listener. unbind nulls those fields, removes the
 * listener, and may run only once per binding.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.module.workrelease.view.SquareGLSurfaceView;

public class MusicAddActivity_ViewBinding implements Unbinder {
  private MusicAddActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View openMusicView;

  @UiThread
  public MusicAddActivity_ViewBinding(final MusicAddActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type; the quoted text names the field in the
    // error message.
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreviewView'", SquareGLSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.iv_open_music, "field 'ivOpenMusic' and method 'onViewClicked'");
    target.ivOpenMusic = Utils.castView(view, R.id.iv_open_music, "field 'ivOpenMusic'", ImageView.class);
    openMusicView = view;
    // The debouncing listener stops rapid repeated taps from calling onViewClicked more than once
    // at a time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewAll = Utils.findRequiredView(source, R.id.view_all, "field 'viewAll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicAddActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewView = null;
    target.ivOpenMusic = null;
    target.viewAll = null;

    openMusicView.setOnClickListener(null);
    openMusicView = null;
  }
}
