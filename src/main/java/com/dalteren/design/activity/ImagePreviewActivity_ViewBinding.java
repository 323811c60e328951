/*
 * Wires ImagePreviewActivity to its layout. The constructor looks up the preview image into the
 * activity's field and puts a debounced listener on each of three buttons. Every listener forwards
 * to the activity's onClick(View), so the activity tells the buttons apart by the clicked view.
 * The three button views are kept here only so unbind can detach their listeners. Each lookup
 * throws if its id is absent, so construction must come after the activity's content view is set.
 * unbind may run once; a second call throws.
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
 * Binds ImagePreviewActivity's image and its back, home and keep clicks.
 */
public class ImagePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private ImagePreviewActivity target;

  private View imagePreviewBackView;

  private View imagePreviewHomeView;

  private View imagePreviewKeepView;

  @UiThread
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target) {
    // Searches under the window's decor view, so ids anywhere in the activity's content view are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreviewActivity_ViewBinding(final ImagePreviewActivity target, View source) {
    this.target = target;

    View view;
    target.imagePreviewIv = Utils.findRequiredViewAsType(source, R.id.image_preview_iv, "field 'imagePreviewIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_preview_back, "method 'onClick'");
    imagePreviewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_preview_home, "method 'onClick'");
    imagePreviewHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_preview_keep, "method 'onClick'");
    imagePreviewKeepView = view;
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
    ImagePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePreviewIv = null;

    imagePreviewBackView.setOnClickListener(null);
    imagePreviewBackView = null;
    imagePreviewHomeView.setOnClickListener(null);
    imagePreviewHomeView = null;
    imagePreviewKeepView.setOnClickListener(null);
    imagePreviewKeepView = null;
  }
}
