/*
 * Finds the color_list_view view in an inflated row and stores it in the holder's colorView,
 * throwing if the view is absent or is not a CornerImageView. unbind clears that field; because
 * target is nulled first, a second call throws IllegalStateException.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.CornerImageView;

public class ColorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorListAdapter.ViewHolder target;

  @UiThread
  public ColorListAdapter$ViewHolder_ViewBinding(ColorListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.colorView = Utils.findRequiredViewAsType(source, R.id.color_list_view, "field 'colorView'", CornerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorView = null;
  }
}
