/*
 * Connects HomeFragment's layout to its fields and click handler through Butter Knife. The
 * constructor looks up two views by id and stores them on the target, then attaches a listener to
 * five more views that all forward to target.onClick. unbind() undoes this once by clearing the
 * target's fields and the listeners, so the views stop referring to the fragment. source must
 * already contain every id, or the constructor throws.
 */
package com.dalteren.design.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.MyListView;

/**
 * Binds HomeFragment's poster strip and category list, and its five entry clicks.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and also serves as the flag that shows whether unbinding has already
   * happened.
   */
  private HomeFragment target;

  /**
   * Clickable views are kept here only so that unbind can remove their listeners again.
   */
  private View homeMattingView;

  private View homeOpenVipView;

  private View homeWatermarkView;

  private View homeMorePosterView;

  private View homeDewateringView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.homePosterRv = Utils.findRequiredViewAsType(source, R.id.home_poster_rv, "field 'homePosterRv'", RecyclerView.class);
    target.homePicLv = Utils.findRequiredViewAsType(source, R.id.home_pic_lv, "field 'homePicLv'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.home_matting, "method 'onClick'");
    homeMattingView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap runs onClick once; all five views share one onClick, which tells them apart by the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_open_vip, "method 'onClick'");
    homeOpenVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_watermark, "method 'onClick'");
    homeWatermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_more_poster, "method 'onClick'");
    homeMorePosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_dewatering, "method 'onClick'");
    homeDewateringView = view;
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
    HomeFragment target = this.target;
    // A second unbind throws here instead of dereferencing the null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homePosterRv = null;
    target.homePicLv = null;

    // Removing each listener drops the anonymous class that captures target, so a view that
    // outlives the fragment no longer holds it.
    homeMattingView.setOnClickListener(null);
    homeMattingView = null;
    homeOpenVipView.setOnClickListener(null);
    homeOpenVipView = null;
    homeWatermarkView.setOnClickListener(null);
    homeWatermarkView = null;
    homeMorePosterView.setOnClickListener(null);
    homeMorePosterView = null;
    homeDewateringView.setOnClickListener(null);
    homeDewateringView = null;
  }
}
