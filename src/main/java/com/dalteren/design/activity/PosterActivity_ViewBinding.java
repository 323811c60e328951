/*
 * Binds PosterActivity's tab layout and pager into its fields and routes the back button to the
 * activity's no-argument onClick. Both fields and the button are required, so the constructor
 * throws if the layout lacks any of the three ids. unbind clears the fields, detaches the listener
 * and refuses a second call.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.HomeTabLayout;

/**
 * Binds PosterActivity's tabs and pager, and its back button R.id.poster_back.
 */
public class PosterActivity_ViewBinding implements Unbinder {
  private PosterActivity target;

  private View posterBackView;

  @UiThread
  public PosterActivity_ViewBinding(PosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PosterActivity_ViewBinding(final PosterActivity target, View source) {
    this.target = target;

    View view;
    target.posterTl = Utils.findRequiredViewAsType(source, R.id.poster_tl, "field 'posterTl'", HomeTabLayout.class);
    target.posterVp = Utils.findRequiredViewAsType(source, R.id.poster_vp, "field 'posterVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.poster_back, "method 'onClick'");
    posterBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because PosterActivity's onClick takes no parameter; with
        // one bound button there is nothing to tell apart.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.posterTl = null;
    target.posterVp = null;

    posterBackView.setOnClickListener(null);
    posterBackView = null;
  }
}
