/*
 * Connects a GraphicalTypeDialog's three view fields to views in an inflated layout, and later
 * clears them. The constructor looks up each id and casts it to the field's type, failing with the
 * field description if the view is absent or of another type. unbind nulls the fields and the
 * stored target.
 */
package com.dalteren.design.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;

public class GraphicalTypeDialog_ViewBinding implements Unbinder {
  private GraphicalTypeDialog target;

  @UiThread
  public GraphicalTypeDialog_ViewBinding(GraphicalTypeDialog target, View source) {
    this.target = target;

    target.graphicalTypeClose = Utils.findRequiredViewAsType(source, R.id.graphical_type_close, "field 'graphicalTypeClose'", ImageView.class);
    target.graphicalTypeTl = Utils.findRequiredViewAsType(source, R.id.graphical_type_tl, "field 'graphicalTypeTl'", TabLayout.class);
    target.graphicalTypeVp = Utils.findRequiredViewAsType(source, R.id.graphical_type_vp, "field 'graphicalTypeVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicalTypeDialog target = this.target;
    // A null target means unbind already ran, so a repeated call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.graphicalTypeClose = null;
    target.graphicalTypeTl = null;
    target.graphicalTypeVp = null;
  }
}
