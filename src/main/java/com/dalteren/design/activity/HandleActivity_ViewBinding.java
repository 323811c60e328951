/*
 * Connects HandleActivity to its layout: twenty-eight views found under a root view are stored in
 * the activity's fields, and fourteen more get click listeners that all forward to the single
 * target.onClick(View). unbind reverses every step, nulling the fields and removing the listeners,
 * and may run only once per binding. Nothing here decides what a click does;
 * HandleActivity.onClick tells the clicks apart by the view it receives.
 */
package com.dalteren.design.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalteren.design.R;
import com.dalteren.design.views.ColorPickerView;
import com.dalteren.design.views.CustomHorizontalProgres;

public class HandleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker unbind checks to refuse a second
   * call.
   */
  private HandleActivity target;

  /**
   * The fourteen clickable views are kept only so unbind can remove their listeners; the activity
   * has no fields for them.
   */
  private View handleBackView;
  private View handleKeepView;
  private View menuAddWordView;
  private View menuWordTypeView;
  private View menuWordColorView;
  private View menuWordSpacingView;
  private View menuWordTransparentView;
  private View menuAddGraphicalView;
  private View menuGraphicalColorView;
  private View menuGraphicalTransparentView;
  private View menuNoBagView;
  private View menuSolidBagView;
  private View menuElementBagView;
  private View menuAlbumBagView;

  @UiThread
  public HandleActivity_ViewBinding(HandleActivity target) {
    // The window's decor view serves as root, so this works only once the activity's content view
    // is set; otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandleActivity_ViewBinding(final HandleActivity target, View source) {
    // Stored before any lookup; if a lookup throws, fields assigned so far stay set, later ones
    // stay null and no click listener is attached.
    this.target = target;

    // Each required lookup throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted text names the field in that message.
    target.handleAdd = Utils.findRequiredViewAsType(source, R.id.handle_add, "field 'handleAdd'", RelativeLayout.class);
    target.handleLayer = Utils.findRequiredViewAsType(source, R.id.handle_layer, "field 'handleLayer'", CheckBox.class);
    target.handleRg = Utils.findRequiredViewAsType(source, R.id.handle_rg, "field 'handleRg'", RadioGroup.class);
    target.handleMenuShow = Utils.findRequiredViewAsType(source, R.id.handle_menu_show, "field 'handleMenuShow'", RelativeLayout.class);
    // The field is spelled nemuWord in HandleActivity, and the description matches it so a failure
    // names the right field.
    target.nemuWord = Utils.findRequiredViewAsType(source, R.id.handle_menu_word, "field 'nemuWord'", LinearLayout.class);
    target.menuGraphical = Utils.findRequiredViewAsType(source, R.id.handle_menu_graphical, "field 'menuGraphical'", LinearLayout.class);
    target.menuBag = Utils.findRequiredViewAsType(source, R.id.handle_menu_bag, "field 'menuBag'", LinearLayout.class);
    target.handleWordsShow = Utils.findRequiredViewAsType(source, R.id.handle_words_show, "field 'handleWordsShow'", RelativeLayout.class);
    // From here to textDownloadView come the typeface_* ids; from handleGraphicalShow on come the
    // graphical_* ids.
    target.typefaceClose = Utils.findRequiredViewAsType(source, R.id.typeface_close, "field 'typefaceClose'", RelativeLayout.class);
    target.typefaceText = Utils.findRequiredViewAsType(source, R.id.typeface_text, "field 'typefaceText'", ListView.class);
    target.typefaceColor = Utils.findRequiredViewAsType(source, R.id.typeface_color, "field 'typefaceColor'", GridView.class);
    target.typefaceColorPicker = Utils.findRequiredViewAsType(source, R.id.typeface_color_picker, "field 'typefaceColorPicker'", ColorPickerView.class);
    target.typefaceSpacing = Utils.findRequiredViewAsType(source, R.id.typeface_spacing, "field 'typefaceSpacing'", LinearLayout.class);
    target.typefaceTransparent = Utils.findRequiredViewAsType(source, R.id.typeface_transparent, "field 'typefaceTransparent'", LinearLayout.class);
    target.typefaceSeekBar1 = Utils.findRequiredViewAsType(source, R.id.typeface_seekBar1, "field 'typefaceSeekBar1'", SeekBar.class);
    target.typefaceSeekBar2 = Utils.findRequiredViewAsType(source, R.id.typeface_seekBar2, "field 'typefaceSeekBar2'", SeekBar.class);
    target.typefaceSeekBar3 = Utils.findRequiredViewAsType(source, R.id.typeface_seekBar3, "field 'typefaceSeekBar3'", SeekBar.class);
    // These three are TextViews; only the id names pair them with the seek bars above.
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.typeface_progress1, "field 'progress1'", TextView.class);
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.typeface_progress2, "field 'progress2'", TextView.class);
    target.progress3 = Utils.findRequiredViewAsType(source, R.id.typeface_progress3, "field 'progress3'", TextView.class);
    // The id must resolve to CustomHorizontalProgres itself or a subclass, or the lookup throws.
    target.textDownloadView = Utils.findRequiredViewAsType(source, R.id.typeface_download_view, "field 'textDownloadView'", CustomHorizontalProgres.class);
    // Graphical panel: a close view, color grid, color picker, layout, one seek bar and its
    // TextView.
    target.handleGraphicalShow = Utils.findRequiredViewAsType(source, R.id.handle_graphical_show, "field 'handleGraphicalShow'", RelativeLayout.class);
    target.graphicalClose = Utils.findRequiredViewAsType(source, R.id.graphical_close, "field 'graphicalClose'", RelativeLayout.class);
    target.graphicalColor = Utils.findRequiredViewAsType(source, R.id.graphical_color, "field 'graphicalColor'", GridView.class);
    target.graphicalColorPicker = Utils.findRequiredViewAsType(source, R.id.graphical_color_picker, "field 'graphicalColorPicker'", ColorPickerView.class);
    target.graphicalTransparent = Utils.findRequiredViewAsType(source, R.id.graphical_transparent, "field 'graphicalTransparent'", LinearLayout.class);
    target.graphicalSeekBar = Utils.findRequiredViewAsType(source, R.id.graphical_seekBar, "field 'graphicalSeekBar'", SeekBar.class);
    target.graphicalProgress = Utils.findRequiredViewAsType(source, R.id.graphical_progress, "field 'graphicalProgress'", TextView.class);
    // view is a reused local; each clickable view gets its own listener object and is also saved
    // in its field so unbind can reach it.
    View view = Utils.findRequiredView(source, R.id.handle_back, "method 'onClick'");
    handleBackView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the main thread has run a posted reset, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so HandleActivity.onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.handle_keep, "method 'onClick'");
    handleKeepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Ids menu_add_word through menu_word_transparent: five views, each wired the same way.
    view = Utils.findRequiredView(source, R.id.menu_add_word, "method 'onClick'");
    menuAddWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_word_type, "method 'onClick'");
    menuWordTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_word_color, "method 'onClick'");
    menuWordColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_word_spacing, "method 'onClick'");
    menuWordSpacingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_word_transparent, "method 'onClick'");
    menuWordTransparentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Three menu_*graphical* ids follow, wired like the ones above.
    view = Utils.findRequiredView(source, R.id.menu_add_graphical, "method 'onClick'");
    menuAddGraphicalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_graphical_color, "method 'onClick'");
    menuGraphicalColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_graphical_transparent, "method 'onClick'");
    menuGraphicalTransparentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four *_bag ids close the list, bringing the click targets to fourteen.
    view = Utils.findRequiredView(source, R.id.menu_no_bag, "method 'onClick'");
    menuNoBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_solid_bag, "method 'onClick'");
    menuSolidBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_element_bag, "method 'onClick'");
    menuElementBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_album_bag, "method 'onClick'");
    menuAlbumBagView = view;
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
    HandleActivity target = this.target;
    // A second call throws rather than silently doing nothing, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so any later call fails the check above.
    this.target = null;

    // Nulling the fields lets the views be freed while the activity object lives on; the activity
    // must not touch them after this.
    target.handleAdd = null;
    target.handleLayer = null;
    target.handleRg = null;
    target.handleMenuShow = null;
    target.nemuWord = null;
    target.menuGraphical = null;
    target.menuBag = null;
    target.handleWordsShow = null;
    target.typefaceClose = null;
    target.typefaceText = null;
    target.typefaceColor = null;
    target.typefaceColorPicker = null;
    target.typefaceSpacing = null;
    target.typefaceTransparent = null;
    target.typefaceSeekBar1 = null;
    target.typefaceSeekBar2 = null;
    target.typefaceSeekBar3 = null;
    target.progress1 = null;
    target.progress2 = null;
    target.progress3 = null;
    target.textDownloadView = null;
    target.handleGraphicalShow = null;
    target.graphicalClose = null;
    target.graphicalColor = null;
    target.graphicalColorPicker = null;
    target.graphicalTransparent = null;
    target.graphicalSeekBar = null;
    target.graphicalProgress = null;

    // Each listener is removed before its view reference is dropped, because the listener holds
    // target and would keep the activity reachable from the view.
    handleBackView.setOnClickListener(null);
    handleBackView = null;
    handleKeepView.setOnClickListener(null);
    handleKeepView = null;
    menuAddWordView.setOnClickListener(null);
    menuAddWordView = null;
    menuWordTypeView.setOnClickListener(null);
    menuWordTypeView = null;
    menuWordColorView.setOnClickListener(null);
    menuWordColorView = null;
    menuWordSpacingView.setOnClickListener(null);
    menuWordSpacingView = null;
    menuWordTransparentView.setOnClickListener(null);
    menuWordTransparentView = null;
    menuAddGraphicalView.setOnClickListener(null);
    menuAddGraphicalView = null;
    menuGraphicalColorView.setOnClickListener(null);
    menuGraphicalColorView = null;
    menuGraphicalTransparentView.setOnClickListener(null);
    menuGraphicalTransparentView = null;
    menuNoBagView.setOnClickListener(null);
    menuNoBagView = null;
    menuSolidBagView.setOnClickListener(null);
    menuSolidBagView = null;
    menuElementBagView.setOnClickListener(null);
    menuElementBagView = null;
    // After this, taps on any of the fourteen views reach nothing.
    menuAlbumBagView.setOnClickListener(null);
    menuAlbumBagView = null;
  }
}
