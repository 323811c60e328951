/*
 * Binds MattingCropActivity. An ImageView and a CropImageView go into the activity's fields. Four
 * buttons (back, confirm and two rotate controls) each get a separate debounced listener, and all
 * four call the activity's onClick(View). The activity must therefore switch on the clicked view
 * to tell them apart. unbind nulls the two fields and detaches all four listeners; the view
 * references kept here exist for that step alone.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorvevio.photoedit.crop.CropImageView;
import com.dalteren.design.R;

/**
 * Binds MattingCropActivity's preview and crop view, and its back, confirm and rotate clicks.
 */
public class MattingCropActivity_ViewBinding implements Unbinder {
  private MattingCropActivity target;

  private View mattingCropBackView;

  private View mattingCropConfirmView;

  /**
   * Kept only so unbind can reach the view to clear its listener; the same holds for the other
   * three button fields.
   */
  private View mattingCropRotate1View;

  private View mattingCropRotate2View;

  @UiThread
  public MattingCropActivity_ViewBinding(MattingCropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MattingCropActivity_ViewBinding(final MattingCropActivity target, View source) {
    this.target = target;

    View view;
    target.mattingCropOriginal = Utils.findRequiredViewAsType(source, R.id.matting_crop_original, "field 'mattingCropOriginal'", ImageView.class);
    // The cast uses the CropImageView from cn.dorvevio.photoedit.crop, so the layout's
    // matting_crop_iv element must be that class or a subclass, or this line throws.
    target.mattingCropIv = Utils.findRequiredViewAsType(source, R.id.matting_crop_iv, "field 'mattingCropIv'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.matting_crop_back, "method 'onClick'");
    mattingCropBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.matting_crop_confirm, "method 'onClick'");
    mattingCropConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.matting_crop_rotate1, "method 'onClick'");
    mattingCropRotate1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.matting_crop_rotate2, "method 'onClick'");
    mattingCropRotate2View = view;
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
    MattingCropActivity target = this.target;
    // A second unbind finds target null and throws, because the fields below have already been
    // nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mattingCropOriginal = null;
    target.mattingCropIv = null;

    mattingCropBackView.setOnClickListener(null);
    mattingCropBackView = null;
    mattingCropConfirmView.setOnClickListener(null);
    mattingCropConfirmView = null;
    mattingCropRotate1View.setOnClickListener(null);
    mattingCropRotate1View = null;
    mattingCropRotate2View.setOnClickListener(null);
    mattingCropRotate2View = null;
  }
}
