/*
 * ButterKnife binding for BackgroundActivity: it stores the required grid and SmartRefreshLayout
 * in the activity and sends back-button clicks to its no-argument onClick(). unbind clears both
 * fields, detaches the back listener and throws if it was already called.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds BackgroundActivity's grid, its refresh layout and the back click.
 */
public class BackgroundActivity_ViewBinding implements Unbinder {
  private BackgroundActivity target;

  private View backgroundBackView;

  @UiThread
  public BackgroundActivity_ViewBinding(BackgroundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackgroundActivity_ViewBinding(final BackgroundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks the found view against the given class and throws on a
    // mismatch, so the layout view must be a GridView.
    target.backgroundRv = Utils.findRequiredViewAsType(source, R.id.background_rv, "field 'backgroundRv'", GridView.class);
    target.backgroundSl = Utils.findRequiredViewAsType(source, R.id.background_sl, "field 'backgroundSl'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.background_back, "method 'onClick'");
    backgroundBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since the activity's handler takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundRv = null;
    target.backgroundSl = null;

    backgroundBackView.setOnClickListener(null);
    backgroundBackView = null;
  }
}
