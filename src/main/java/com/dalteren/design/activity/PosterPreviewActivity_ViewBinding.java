/*
 * Binds PosterPreviewActivity. The preview image goes into posterPreviewIv. The back, home and
 * download buttons each get a debounced listener that forwards the clicked view to the activity's
 * onClick(View). The three listeners are separate instances but call the same method, so the
 * activity dispatches by view id. The view fields exist so unbind can detach each listener; unbind
 * runs once and throws on a repeat.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;

/**
 * Binds PosterPreviewActivity's image and its back, home and download clicks.
 */
public class PosterPreviewActivity_ViewBinding implements Unbinder {
  private PosterPreviewActivity target;

  private View posterPreviewBackView;

  private View posterPreviewHomeView;

  private View posterPreviewDownloadView;

  @UiThread
  public PosterPreviewActivity_ViewBinding(PosterPreviewActivity target) {
    // Looks up views under the window's decor view, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterPreviewActivity_ViewBinding(final PosterPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.posterPreviewIv = Utils.findRequiredViewAsType(source, R.id.poster_preview_iv, "field 'posterPreviewIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.poster_preview_back, "method 'onClick'");
    posterPreviewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.poster_preview_home, "method 'onClick'");
    posterPreviewHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.poster_preview_download, "method 'onClick'");
    posterPreviewDownloadView = view;
    // Debounced like the others: a second tap that arrives before the listener re-enables itself
    // is dropped instead of calling onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.posterPreviewIv = null;

    posterPreviewBackView.setOnClickListener(null);
    posterPreviewBackView = null;
    posterPreviewHomeView.setOnClickListener(null);
    posterPreviewHomeView = null;
    posterPreviewDownloadView.setOnClickListener(null);
    posterPreviewDownloadView = null;
  }
}
