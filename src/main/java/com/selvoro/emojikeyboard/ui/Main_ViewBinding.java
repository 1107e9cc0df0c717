/*
 * Connects eight clickable views in Main's layout to click handlers on Main. The constructor finds
 * each view by id, keeps it in a field, and attaches a listener that calls the matching method on
 * the target. unbind reverses this by detaching every listener and dropping every reference. After
 * unbind the object can't be bound again, and calling unbind a second time throws.
 */
package com.selvoro.emojikeyboard.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlefen.emojikeyboard.R;

public class Main_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how unbind knows the bindings are already cleared.
   */
  private Main target;

  /**
   * This view field and the seven after it are kept only so unbind can detach their listeners
   * later.
   */
  private View helpFeedbackView;

  private View configureImesView;

  private View setImeView;

  private View inputLangView;

  private View settingView;

  private View getDictsView;

  private View shareView;

  private View rateView;

  @UiThread
  public Main_ViewBinding(Main target) {
    // Uses the window's decor view as the root, so any id in the activity window can be found;
    // Main must set its content view before this runs, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Main_ViewBinding(final Main target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names the handler, so a
    // layout that drops this view fails at bind time rather than on a click.
    view = Utils.findRequiredView(source, R.id.help_feedback, "method 'onClickFeedback'");
    helpFeedbackView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setup_btn_configure_imes, "method 'onClickInputSettings'");
    configureImesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInputSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setup_btn_set_ime, "method 'onClickSetKeyboard'");
    setImeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setup_btn_input_lang, "method 'onClickSetupLang'");
    inputLangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetupLang();
      }
    });
    // The view with id setting is wired to onClickSetupKbd.
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClickSetupKbd'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetupKbd();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setup_btn_get_dicts, "method 'onClickGetDictionaries'");
    getDictsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetDictionaries();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate, "method 'onClickRate'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Main target = this.target;
    // The target is checked before anything is cleared, so a second unbind fails without touching
    // the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener captures target, so clearing it stops the view from keeping the activity
    // reachable.
    helpFeedbackView.setOnClickListener(null);
    helpFeedbackView = null;
    configureImesView.setOnClickListener(null);
    configureImesView = null;
    setImeView.setOnClickListener(null);
    setImeView = null;
    inputLangView.setOnClickListener(null);
    inputLangView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    getDictsView.setOnClickListener(null);
    getDictsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    rateView.setOnClickListener(null);
    rateView = null;
  }
}
