/*
 * Binds WordActivity's GridView, SmartRefreshLayout and CustomHorizontalProgres into its fields
 * and gives the back button a debounced listener calling the activity's no-argument onClick. Any
 * missing or wrongly typed view makes the constructor throw. unbind nulls the three fields,
 * detaches the listener and throws if called twice.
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
import com.dalteren.design.views.CustomHorizontalProgres;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds WordActivity's grid, refresh layout and download bar, and the back click.
 */
public class WordActivity_ViewBinding implements Unbinder {
  private WordActivity target;

  private View wordBackView;

  @UiThread
  public WordActivity_ViewBinding(WordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordActivity_ViewBinding(final WordActivity target, View source) {
    this.target = target;

    View view;
    // wordRv is cast to GridView, so the layout's word_rv element must be a GridView or a
    // subclass.
    target.wordRv = Utils.findRequiredViewAsType(source, R.id.word_rv, "field 'wordRv'", GridView.class);
    target.wordSl = Utils.findRequiredViewAsType(source, R.id.word_sl, "field 'wordSl'", SmartRefreshLayout.class);
    target.wordDownloadProgres = Utils.findRequiredViewAsType(source, R.id.word_download_progres, "field 'wordDownloadProgres'", CustomHorizontalProgres.class);
    view = Utils.findRequiredView(source, R.id.word_back, "method 'onClick'");
    wordBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed on because WordActivity's onClick takes no argument; only the back
        // button is bound.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordRv = null;
    target.wordSl = null;
    target.wordDownloadProgres = null;

    wordBackView.setOnClickListener(null);
    wordBackView = null;
  }
}
