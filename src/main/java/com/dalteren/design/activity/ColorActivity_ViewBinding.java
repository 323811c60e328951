/*
 * Binds ColorActivity's grid and refresh layout from a root view into its fields and routes clicks
 * on the back view to onClick; unbind undoes both and may run only once.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalteren.design.R;

public class ColorActivity_ViewBinding implements Unbinder {
  private ColorActivity target;

  private View colorBackView;

  @UiThread
  public ColorActivity_ViewBinding(ColorActivity target) {
    // The window's decor view is the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorActivity_ViewBinding(final ColorActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent or has another type.
    target.colorRv = Utils.findRequiredViewAsType(source, R.id.color_rv, "field 'colorRv'", GridView.class);
    target.colorSl = Utils.findRequiredViewAsType(source, R.id.color_sl, "field 'colorSl'", SmartRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.color_back, "method 'onClick'");
    // Kept only so unbind can detach its listener.
    colorBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorRv = null;
    target.colorSl = null;

    colorBackView.setOnClickListener(null);
    colorBackView = null;
  }
}
