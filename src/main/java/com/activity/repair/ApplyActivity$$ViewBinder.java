/*
 * Binds ApplyActivity's form: the date text view, type spinner, plate and content edit texts and
 * the date-picker container go into the activity's fields. Three views (date, back and submit) get
 * debounced click listeners. All three call the same target.onClick, which tells them apart by
 * view id. The date view is both a field and a click target, so it is looked up once with a
 * combined description. The unbinder keeps the three clickable views so unbind can clear the five
 * fields and remove all three listeners; a second unbind throws.
 */
package com.activity.repair;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class ApplyActivity$$ViewBinder<T extends com.activity.repair.ApplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.activity_apply_textview_date, "field 'tvDate' and method 'onClick'");
    target.tvDate = finder.castView(view, R.id.activity_apply_textview_date, "field 'tvDate'");
    // Also stored on the unbinder, because unbind removes the listener through this reference
    // after tvDate has been set to null.
    unbinder.dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_apply_spinner_type, "field 'spType'");
    target.spType = finder.castView(view, R.id.activity_apply_spinner_type, "field 'spType'");
    view = finder.findRequiredView(source, R.id.activity_apply_edittext_plateno, "field 'etPlateNo'");
    target.etPlateNo = finder.castView(view, R.id.activity_apply_edittext_plateno, "field 'etPlateNo'");
    view = finder.findRequiredView(source, R.id.activity_apply_edittext_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.activity_apply_edittext_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.activity_apply_layout_date, "field 'layoutDate'");
    target.layoutDate = finder.castView(view, R.id.activity_apply_layout_date, "field 'layoutDate'");
    view = finder.findRequiredView(source, R.id.activity_apply_textview_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit view has no field on the activity and exists here only as a click target.
    view = finder.findRequiredView(source, R.id.activity_apply_textview_submit, "method 'onClick'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.activity.repair.ApplyActivity> implements Unbinder {
    private T target;

    View dateView;

    View backView;

    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Fields are cleared before listeners. The listeners are removed through the unbinder's own
      // references, which stay valid after the fields are nulled.
      target.layoutDate = null;
      target.etContent = null;
      target.etPlateNo = null;
      target.spType = null;
      target.tvDate = null;
      dateView.setOnClickListener(null);
      backView.setOnClickListener(null);
      submitView.setOnClickListener(null);
    }
  }
}
