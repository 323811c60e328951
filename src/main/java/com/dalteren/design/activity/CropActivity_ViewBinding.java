/*
 * ButterKnife binding for CropActivity: it stores the required original preview, the CropImageView
 * and the ratio radio group in the activity, and routes confirm and close clicks to its single
 * onClick(View), which tells them apart by id. unbind clears the three fields, detaches both click
 * listeners and throws on a second call.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorvevio.photoedit.crop.CropImageView;
import com.dalteren.design.R;

/**
 * Binds CropActivity's preview, crop view and ratio group, and its confirm and close clicks.
 */
public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  private View cropConfirmView;

  private View cropCloseView;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(final CropActivity target, View source) {
    this.target = target;

    View view;
    target.cropOriginalIv = Utils.findRequiredViewAsType(source, R.id.crop_original_iv, "field 'cropOriginalIv'", ImageView.class);
    target.cropIv = Utils.findRequiredViewAsType(source, R.id.crop_iv, "field 'cropIv'", CropImageView.class);
    target.cropRg = Utils.findRequiredViewAsType(source, R.id.crop_rg, "field 'cropRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.crop_confirm, "method 'onClick'");
    cropConfirmView = view;
    // Each click goes through a debouncing wrapper, so repeated taps before the main thread has
    // handled the first one are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_close, "method 'onClick'");
    cropCloseView = view;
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
    CropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropOriginalIv = null;
    target.cropIv = null;
    target.cropRg = null;

    // Detaching the listeners before dropping the references stops the views from calling back
    // into the cleared activity.
    cropConfirmView.setOnClickListener(null);
    cropConfirmView = null;
    cropCloseView.setOnClickListener(null);
    cropCloseView = null;
  }
}
