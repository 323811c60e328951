/*
 * Connects ImageRemovalActivity to its layout. Three views are cast into the activity's fields,
 * and two buttons get debounced listeners that call the activity's onClick(View). Every lookup is
 * required, so a layout missing any of the five ids fails in the constructor with an exception
 * rather than leaving a null field. unbind reverses the work in the same shape: it nulls the
 * fields, detaches the listeners and refuses a second call.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.MCustomZoomView;

/**
 * Binds ImageRemovalActivity's image, overlay container and zoom box, and its back and finish clicks.
 */
public class ImageRemovalActivity_ViewBinding implements Unbinder {
  private ImageRemovalActivity target;

  private View drawRectBackView;

  private View drawRectFinishView;

  @UiThread
  public ImageRemovalActivity_ViewBinding(ImageRemovalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageRemovalActivity_ViewBinding(final ImageRemovalActivity target, View source) {
    this.target = target;

    View view;
    target.drawRectIv = Utils.findRequiredViewAsType(source, R.id.draw_rect_iv, "field 'drawRectIv'", ImageView.class);
    // The id R.id.draw_rect_rv fills the field drawRectLl; the cast to RelativeLayout throws if
    // the view at that id has another type.
    target.drawRectLl = Utils.findRequiredViewAsType(source, R.id.draw_rect_rv, "field 'drawRectLl'", RelativeLayout.class);
    target.drawRectCv = Utils.findRequiredViewAsType(source, R.id.draw_rect_cv, "field 'drawRectCv'", MCustomZoomView.class);
    view = Utils.findRequiredView(source, R.id.draw_rect_back, "method 'onClick'");
    drawRectBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_rect_finish, "method 'onClick'");
    drawRectFinishView = view;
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
    ImageRemovalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so a repeat unbind always hits the check above and
    // throws.
    this.target = null;

    target.drawRectIv = null;
    target.drawRectLl = null;
    target.drawRectCv = null;

    drawRectBackView.setOnClickListener(null);
    drawRectBackView = null;
    drawRectFinishView.setOnClickListener(null);
    drawRectFinishView = null;
  }
}
