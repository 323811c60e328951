/*
 * Binds VideoRemovalActivity. A VideoView, an MCustomZoomView and a RelativeLayout go into the
 * activity's fields, and the back and finish buttons forward clicks to its onClick(View). The
 * layout matches the image removal screen's binding, with a VideoView where that one has an
 * ImageView. Construction must follow setting the content view, since every lookup is required.
 * unbind may run only once.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.MCustomZoomView;

/**
 * Binds VideoRemovalActivity's video, zoom box and container, and its back and finish clicks.
 */
public class VideoRemovalActivity_ViewBinding implements Unbinder {
  private VideoRemovalActivity target;

  private View videoRemovalBackView;

  private View videoRemovalFinishView;

  @UiThread
  public VideoRemovalActivity_ViewBinding(VideoRemovalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRemovalActivity_ViewBinding(final VideoRemovalActivity target, View source) {
    this.target = target;

    View view;
    // The cast requires R.id.video_removal_video to be a VideoView; any other type throws here.
    target.videoRemovalVideo = Utils.findRequiredViewAsType(source, R.id.video_removal_video, "field 'videoRemovalVideo'", VideoView.class);
    target.videoRemovalCv = Utils.findRequiredViewAsType(source, R.id.video_removal_cv, "field 'videoRemovalCv'", MCustomZoomView.class);
    target.videoRemovalRl = Utils.findRequiredViewAsType(source, R.id.video_removal_rl, "field 'videoRemovalRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.video_removal_back, "method 'onClick'");
    videoRemovalBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_removal_finish, "method 'onClick'");
    videoRemovalFinishView = view;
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
    // Read into a local first so the fields can still be cleared through it after this.target is
    // set to null.
    VideoRemovalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRemovalVideo = null;
    target.videoRemovalCv = null;
    target.videoRemovalRl = null;

    videoRemovalBackView.setOnClickListener(null);
    videoRemovalBackView = null;
    videoRemovalFinishView.setOnClickListener(null);
    videoRemovalFinishView = null;
  }
}
