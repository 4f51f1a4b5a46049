/*
 * Generated ButterKnife binding that attaches one debounced click listener to each help row, the
 * feedback row and the back icon. All of them forward to the single onViewClicked method, which
 * tells them apart by view id. The views are looked up as required, so a layout without one of
 * these ids fails when the binding is created. Each view is also kept in a field of its own so
 * that unbind can detach every listener. unbind may be called only once.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.threefivetwoaircleaner.R;

public class HelpAndFeedBackActivity_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind. Setting it to null marks the binding as cleared and guards
   * against a second unbind.
   */
  private HelpAndFeedBackActivity target;

  /**
   * One field per clickable view; they exist only so that unbind can find each view again and
   * remove its listener.
   */
  private View viewIvBack;

  private View viewX83;

  private View viewX83c;

  private View viewX83cPlus;

  private View viewX50;

  private View viewX60;

  private View viewX50s;

  private View viewG30;

  private View viewG45;

  private View viewM25;

  private View viewFeedback;

  @UiThread
  public HelpAndFeedBackActivity_ViewBinding(final HelpAndFeedBackActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the view is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // Every listener forwards the view itself, so onViewClicked must switch on getId to know which
    // row was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup order here differs from the OnClick list, which is harmless because each view is
    // bound independently.
    view = Utils.findRequiredView(source, R.id.help_feedback_x83, "method 'onViewClicked'");
    viewX83 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_feedback_x83c, "method 'onViewClicked'");
    viewX83c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_feedback_x83cplus, "method 'onViewClicked'");
    viewX83cPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_feedback_x50, "method 'onViewClicked'");
    viewX50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_feedback_x60, "method 'onViewClicked'");
    viewX60 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_feedback_x50s, "method 'onViewClicked'");
    viewX50s = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_feedback_g30, "method 'onViewClicked'");
    viewG30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_feedback_g45, "method 'onViewClicked'");
    viewG45 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_feedback_m25, "method 'onViewClicked'");
    viewM25 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The general feedback row shares the same handler; its id selects the FeedbackActivity
    // branch.
    view = Utils.findRequiredView(source, R.id.help_feedback, "method 'onViewClicked'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndFeedBackActivity target = this.target;
    // Calling unbind twice throws instead of silently re-clearing listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are set to null before the references are dropped, so the views stop holding the
    // anonymous listeners, and through them the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewX83.setOnClickListener(null);
    viewX83 = null;
    viewX83c.setOnClickListener(null);
    viewX83c = null;
    viewX83cPlus.setOnClickListener(null);
    viewX83cPlus = null;
    viewX50.setOnClickListener(null);
    viewX50 = null;
    viewX60.setOnClickListener(null);
    viewX60 = null;
    viewX50s.setOnClickListener(null);
    viewX50s = null;
    viewG30.setOnClickListener(null);
    viewG30 = null;
    viewG45.setOnClickListener(null);
    viewG45 = null;
    viewM25.setOnClickListener(null);
    viewM25 = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
