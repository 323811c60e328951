/*
 * Binds the three child views of a WordListAdapter.ViewHolder by id when the holder is created.
 * unbind() clears those fields and releases the holder.
 */
package com.dalteren.design.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalteren.design.R;

public class WordListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WordListAdapter.ViewHolder target;

  @UiThread
  public WordListAdapter$ViewHolder_ViewBinding(WordListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if word_list_item lacks the id or the view
    // has another type.
    target.wordListTv = Utils.findRequiredViewAsType(source, R.id.word_list_tv, "field 'wordListTv'", TextView.class);
    target.wordListVip = Utils.findRequiredViewAsType(source, R.id.word_list_vip, "field 'wordListVip'", ImageView.class);
    target.wordListDownload = Utils.findRequiredViewAsType(source, R.id.word_list_download, "field 'wordListDownload'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordListAdapter.ViewHolder target = this.target;
    // The target is nulled just below, so any repeat unbind() call fails here rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordListTv = null;
    target.wordListVip = null;
    target.wordListDownload = null;
  }
}
