/*
 * Finds graphical_list_iv in an item view and stores it as the holder's graphicalListIv, throwing
 * if the view is missing or is not a CornerImageView. unbind nulls the field; since target is
 * cleared first, a second call throws IllegalStateException.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.CornerImageView;

public class GraphicalListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GraphicalListAdapter.ViewHolder target;

  @UiThread
  public GraphicalListAdapter$ViewHolder_ViewBinding(GraphicalListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.graphicalListIv = Utils.findRequiredViewAsType(source, R.id.graphical_list_iv, "field 'graphicalListIv'", CornerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicalListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.graphicalListIv = null;
  }
}
