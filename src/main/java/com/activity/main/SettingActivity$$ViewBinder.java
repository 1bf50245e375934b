/*
 * Binds the settings screen's views to fields of SettingActivity and routes its clicks to the
 * activity's single onClick, then returns an unbinder that undoes both. bind looks up each view by
 * id in source and stores the three field views on the target. It attaches a debouncing click
 * listener to the seven clickable views and keeps each of those views in the unbinder so its
 * listener can be detached later. The unbinder holds the target until the first unbind; a second
 * unbind throws.
 */
package com.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class SettingActivity$$ViewBinder<T extends com.activity.main.SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass binder can return its own InnerUnbinder; the one
    // made here collects the clickable views as they are bound below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the method because this view is stored as ivBgPlay
    // and also forwards clicks; Butter Knife puts this text in the error it raises when the id is
    // not in the layout.
    view = finder.findRequiredView(source, R.id.activity_setting_imageview_allowbackgroundplay, "field 'ivBgPlay' and method 'onClick'");
    target.ivBgPlay = finder.castView(view, R.id.activity_setting_imageview_allowbackgroundplay, "field 'ivBgPlay'");
    // Kept only so unbind can clear the listener; views bound purely as fields are not recorded
    // here.
    unbinder.ivBgPlayView = view;
    // The debouncing listener ignores a second click posted before the first has been handled, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_setting_textview_servicetell, "field 'tvPhone' and method 'onClick'");
    target.tvPhone = finder.castView(view, R.id.activity_setting_textview_servicetell, "field 'tvPhone'");
    unbinder.phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvVersion is field-only: no listener is attached, so the unbinder does not keep this view.
    view = finder.findRequiredView(source, R.id.activity_setting_textview_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.activity_setting_textview_version, "field 'tvVersion'");
    // The back view is method-only: no field is assigned, but the view is kept so its listener can
    // be removed.
    view = finder.findRequiredView(source, R.id.activity_setting_textview_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_setting_layout_reparis, "method 'onClick'");
    unbinder.repairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_setting_layout_reparisnotes, "method 'onClick'");
    unbinder.repairNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_setting_layout_reparisclause, "method 'onClick'");
    unbinder.repairClauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_setting_textview_exitlogin, "method 'onClick'");
    unbinder.exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder is the only handle for undoing these bindings, so the caller must keep
    // it until the activity is done with its views.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus every view that received a click listener; these view fields stay set
   * after unbind, and only the target reference is dropped.
   */
  protected static class InnerUnbinder<T extends com.activity.main.SettingActivity> implements Unbinder {
    private T target;

    View ivBgPlayView;

    View phoneView;

    View backView;

    View repairView;

    View repairNotesView;

    View repairClauseView;

    View exitLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a repeated unbind fails loudly instead of
      // touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing each listener drops the views' references to the target, and nulling the three
     * fields releases the views from the activity.
     */
    protected void unbind(T target) {
      ivBgPlayView.setOnClickListener(null);
      target.ivBgPlay = null;
      phoneView.setOnClickListener(null);
      target.tvPhone = null;
      target.tvVersion = null;
      backView.setOnClickListener(null);
      repairView.setOnClickListener(null);
      repairNotesView.setOnClickListener(null);
      repairClauseView.setOnClickListener(null);
      exitLoginView.setOnClickListener(null);
    }
  }
}
