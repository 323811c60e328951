/*
 * Binds MineFragment's layout to its fields and click handler through Butter Knife. The
 * constructor stores twelve views on target fields and attaches a listener to ten views, all of
 * which forward to the single target.onClick. Three ids go through both paths: findRequiredView
 * fetches the view once, castView types it for the field, and the same untyped view gets the
 * listener. unbind() reverses all of it and may be called only once.
 */
package com.dalteren.design.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;

/**
 * Binds MineFragment's fields and its clicks. mine_login, mine_cancellation and mine_quit are both a
 * field and a click target.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats a null here as already unbound.
   */
  private MineFragment target;

  /**
   * The ten clickable views are kept here, even when the target holds them too, so that unbind can
   * remove listeners without reading fragment fields.
   */
  private View mineLoginView;

  private View mineIntoVipView;

  private View mineIntoVip2View;

  private View mineCancellationView;

  private View mineQuitView;

  private View mineClearCacheView;

  private View minePowerView;

  private View mineAboutView;

  private View mineAgreementView;

  private View minePrivacyView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view is not that
    // class, and the quoted field name appears in the error.
    target.mineHead = Utils.findRequiredViewAsType(source, R.id.mine_head, "field 'mineHead'", ImageView.class);
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
    target.mineTips = Utils.findRequiredViewAsType(source, R.id.mine_tips, "field 'mineTips'", TextView.class);
    // Fetched untyped first because the same view serves two purposes; a wrong class then makes
    // castView throw with "field 'mineLogin'" in the message, rather than this lookup failing.
    view = Utils.findRequiredView(source, R.id.mine_login, "field 'mineLogin' and method 'onClick'");
    target.mineLogin = Utils.castView(view, R.id.mine_login, "field 'mineLogin'", RelativeLayout.class);
    mineLoginView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Uses the same pattern as mine_login: one lookup, a typed field, and a listener on the
    // untyped view.
    view = Utils.findRequiredView(source, R.id.mine_cancellation, "field 'mineCancellation' and method 'onClick'");
    target.mineCancellation = Utils.castView(view, R.id.mine_cancellation, "field 'mineCancellation'", RelativeLayout.class);
    mineCancellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Uses the same pattern once more, so mine_quit is kept both in target.mineQuit and in
    // mineQuitView.
    view = Utils.findRequiredView(source, R.id.mine_quit, "field 'mineQuit' and method 'onClick'");
    target.mineQuit = Utils.castView(view, R.id.mine_quit, "field 'mineQuit'", RelativeLayout.class);
    mineQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These six views are fields only, with no listener, so nothing is kept for them in this
    // class.
    target.mineNum = Utils.findRequiredViewAsType(source, R.id.mine_num, "field 'mineNum'", TextView.class);
    target.mineVipTime = Utils.findRequiredViewAsType(source, R.id.mine_vip_time, "field 'mineVipTime'", TextView.class);
    target.mineVipBag = Utils.findRequiredViewAsType(source, R.id.mine_vip_bag, "field 'mineVipBag'", RelativeLayout.class);
    target.mineVipNo = Utils.findRequiredViewAsType(source, R.id.mine_vip_no, "field 'mineVipNo'", RelativeLayout.class);
    target.mineVipYes = Utils.findRequiredViewAsType(source, R.id.mine_vip_yes, "field 'mineVipYes'", RelativeLayout.class);
    target.mineCache = Utils.findRequiredViewAsType(source, R.id.mine_cache, "field 'mineCache'", TextView.class);
    // mine_into_vip and mine_into_vip2 both reach the same onClick, which must tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.mine_into_vip, "method 'onClick'");
    mineIntoVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_into_vip2, "method 'onClick'");
    mineIntoVip2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All seven click-only views use findRequiredView without a type, since only
    // setOnClickListener is called on them.
    view = Utils.findRequiredView(source, R.id.mine_clear_cache, "method 'onClick'");
    mineClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_power, "method 'onClick'");
    minePowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about, "method 'onClick'");
    mineAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_agreement, "method 'onClick'");
    mineAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last binding; if any earlier required id is missing, the constructor throws before
    // reaching here and leaves the target only partly bound.
    view = Utils.findRequiredView(source, R.id.mine_privacy, "method 'onClick'");
    minePrivacyView = view;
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
    MineFragment target = this.target;
    // A second call throws here instead of running on null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a call during the clearing below would already see
    // the binding as unbound.
    this.target = null;

    // The target's fields are nulled so the fragment no longer holds views after its view is gone.
    target.mineHead = null;
    target.mineName = null;
    target.mineTips = null;
    // These three are nulled on the fragment here, and their listeners are removed below through
    // this class's own references.
    target.mineLogin = null;
    target.mineCancellation = null;
    target.mineQuit = null;
    target.mineNum = null;
    target.mineVipTime = null;
    target.mineVipBag = null;
    target.mineVipNo = null;
    target.mineVipYes = null;
    target.mineCache = null;

    // Removing each listener drops the anonymous class that captures target, so views that live on
    // do not keep the fragment reachable.
    mineLoginView.setOnClickListener(null);
    mineLoginView = null;
    mineIntoVipView.setOnClickListener(null);
    mineIntoVipView = null;
    mineIntoVip2View.setOnClickListener(null);
    mineIntoVip2View = null;
    mineCancellationView.setOnClickListener(null);
    mineCancellationView = null;
    mineQuitView.setOnClickListener(null);
    mineQuitView = null;
    mineClearCacheView.setOnClickListener(null);
    mineClearCacheView = null;
    minePowerView.setOnClickListener(null);
    minePowerView = null;
    mineAboutView.setOnClickListener(null);
    mineAboutView = null;
    mineAgreementView.setOnClickListener(null);
    mineAgreementView = null;
    minePrivacyView.setOnClickListener(null);
    minePrivacyView = null;
  }
}
