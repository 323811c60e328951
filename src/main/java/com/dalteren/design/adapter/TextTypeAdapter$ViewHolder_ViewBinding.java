/*
 * Fills the two ImageView fields of a TextTypeAdapter.ViewHolder by looking each id up in the row
 * view. unbind() nulls the fields and drops the held holder.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;

public class TextTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextTypeAdapter.ViewHolder target;

  @UiThread
  public TextTypeAdapter$ViewHolder_ViewBinding(TextTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife throws if the id is absent or the view is not an ImageView, so the row layout
    // must contain both ids.
    target.textTypeIv = Utils.findRequiredViewAsType(source, R.id.text_type_iv, "field 'textTypeIv'", ImageView.class);
    target.textTypeDown = Utils.findRequiredViewAsType(source, R.id.text_type_down, "field 'textTypeDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextTypeAdapter.ViewHolder target = this.target;
    // Since target was nulled on the first call, unbind() can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTypeIv = null;
    target.textTypeDown = null;
  }
}
