/*
 * Connects the fields of TrackFormAdapter.ViewHolder to views inside one inflated row, and later
 * detaches them. bind looks up each of the eight required views by ID in source, casts it to the
 * field's type and stores it on the target. It then returns an InnerUnbinder holding the same
 * target. Calling that unbinder's unbind() nulls those eight fields and drops its reference, so it
 * can be called once per bind.
 */
package com.eltaza.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class TrackFormAdapter$ViewHolder$$ViewBinder<T extends TrackFormAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the ID is absent from source, and the quoted field description
    // goes into that error message. castView likewise fails when the view's class does not match
    // the field type.
    view = finder.findRequiredView(source, R.id.layout_oilform_textview_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.layout_oilform_textview_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.layout_oilform_textview_speed, "field 'tvSpeed'");
    target.tvSpeed = finder.castView(view, R.id.layout_oilform_textview_speed, "field 'tvSpeed'");
    view = finder.findRequiredView(source, R.id.layout_oilform_textview_mileage, "field 'tvMileage'");
    target.tvMileage = finder.castView(view, R.id.layout_oilform_textview_mileage, "field 'tvMileage'");
    view = finder.findRequiredView(source, R.id.layout_oilform_layout_alarm, "field 'layoutAlarm'");
    target.layoutAlarm = finder.castView(view, R.id.layout_oilform_layout_alarm, "field 'layoutAlarm'");
    view = finder.findRequiredView(source, R.id.layout_oilform_textview_alarm, "field 'tvAlarm'");
    target.tvAlarm = finder.castView(view, R.id.layout_oilform_textview_alarm, "field 'tvAlarm'");
    view = finder.findRequiredView(source, R.id.layout_oilform_layout_machine, "field 'layoutMachine'");
    target.layoutMachine = finder.castView(view, R.id.layout_oilform_layout_machine, "field 'layoutMachine'");
    view = finder.findRequiredView(source, R.id.layout_oilform_textview_machine, "field 'tvMachine'");
    target.tvMachine = finder.castView(view, R.id.layout_oilform_textview_machine, "field 'tvMachine'");
    view = finder.findRequiredView(source, R.id.layout_oilform_textview_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.layout_oilform_textview_address, "field 'tvAddress'");
    return unbinder;
  }

  /**
   * Protected hook so a subclass can return its own InnerUnbinder subtype, for example one that
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TrackFormAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTime = null;
      target.tvSpeed = null;
      target.tvMileage = null;
      target.layoutAlarm = null;
      target.tvAlarm = null;
      target.layoutMachine = null;
      target.tvMachine = null;
      target.tvAddress = null;
    }
  }
}
