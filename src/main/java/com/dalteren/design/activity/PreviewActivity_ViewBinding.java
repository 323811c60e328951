/*
 * Binds PreviewActivity's seven ImageViews, one main preview and six numbered ones, into its
 * fields. The back, home and download buttons are routed to its onClick(View) through debounced
 * listeners. Every id is required, so the constructor stops with an exception at the first missing
 * or wrongly typed view, and every field after it stays unset. unbind nulls the seven fields,
 * detaches the three listeners and throws if called again.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;

/**
 * Binds PreviewActivity's image views and its back, home and download clicks.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  private View previewBackView;

  private View previewHomeView;

  private View previewDownloadView;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    // Fields are filled in the order 2, 1, 3, 6, 5, 4. Each lookup is independent, so the order
    // does not change the result, except that a failure midway leaves only the earlier fields set.
    target.previewShow2 = Utils.findRequiredViewAsType(source, R.id.preview_show2, "field 'previewShow2'", ImageView.class);
    target.previewShow1 = Utils.findRequiredViewAsType(source, R.id.preview_show1, "field 'previewShow1'", ImageView.class);
    target.previewShow3 = Utils.findRequiredViewAsType(source, R.id.preview_show3, "field 'previewShow3'", ImageView.class);
    target.previewShow6 = Utils.findRequiredViewAsType(source, R.id.preview_show6, "field 'previewShow6'", ImageView.class);
    target.previewShow5 = Utils.findRequiredViewAsType(source, R.id.preview_show5, "field 'previewShow5'", ImageView.class);
    target.previewShow4 = Utils.findRequiredViewAsType(source, R.id.preview_show4, "field 'previewShow4'", ImageView.class);
    // Each cast throws if the view at that id is not an ImageView or a subclass of it.
    target.previewIv = Utils.findRequiredViewAsType(source, R.id.preview_iv, "field 'previewIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.preview_back, "method 'onClick'");
    previewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_home, "method 'onClick'");
    previewHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_download, "method 'onClick'");
    previewDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled in the same order as they were bound; each assignment stands alone, so the order here
    // has no effect.
    target.previewShow2 = null;
    target.previewShow1 = null;
    target.previewShow3 = null;
    target.previewShow6 = null;
    target.previewShow5 = null;
    target.previewShow4 = null;
    target.previewIv = null;

    previewBackView.setOnClickListener(null);
    previewBackView = null;
    previewHomeView.setOnClickListener(null);
    previewHomeView = null;
    previewDownloadView.setOnClickListener(null);
    previewDownloadView = null;
  }
}
