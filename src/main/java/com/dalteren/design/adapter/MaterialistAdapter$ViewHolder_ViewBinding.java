/*
 * Links the image view of MaterialistAdapter's row holder to its field, and clears that link
 * again. The constructor fills the field once, and unbind can run only once for each instance.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.CornerImageView;

public class MaterialistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MaterialistAdapter.ViewHolder target;

  @UiThread
  public MaterialistAdapter$ViewHolder_ViewBinding(MaterialistAdapter.ViewHolder target, View source) {
    this.target = target;

    // Finds materia_list_iv in the row and casts it to CornerImageView. A missing or mismatched
    // view fails here, when the holder is created.
    target.materiaListIv = Utils.findRequiredViewAsType(source, R.id.materia_list_iv, "field 'materiaListIv'", CornerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialistAdapter.ViewHolder target = this.target;
    // The target is set to null first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materiaListIv = null;
  }
}
