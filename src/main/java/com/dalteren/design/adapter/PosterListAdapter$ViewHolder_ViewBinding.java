/*
 * Links the image view of PosterListAdapter's row holder to its field, and clears that link again.
 * The constructor fills the field once, and unbind can run only once for each instance.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.CornerImageView;

public class PosterListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PosterListAdapter.ViewHolder target;

  @UiThread
  public PosterListAdapter$ViewHolder_ViewBinding(PosterListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Finds poster_list_iv in the row and casts it to CornerImageView. A missing or mismatched
    // view fails here, when the holder is created.
    target.posterListIv = Utils.findRequiredViewAsType(source, R.id.poster_list_iv, "field 'posterListIv'", CornerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterListAdapter.ViewHolder target = this.target;
    // The target is set to null first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.posterListIv = null;
  }
}
