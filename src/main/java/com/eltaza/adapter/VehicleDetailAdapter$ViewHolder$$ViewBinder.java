/*
 * Connects the three TextView fields of VehicleDetailAdapter.ViewHolder to views in one row and
 * returns an unbinder that later clears them. bind fails through findRequiredView or castView when
 * an ID is missing or a view has the wrong type, and the message names the field. The unbinder's
 * unbind() nulls all three fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.eltaza.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class VehicleDetailAdapter$ViewHolder$$ViewBinder<T extends VehicleDetailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_detail_textview_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.item_detail_textview_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.item_detail_textview_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.item_detail_textview_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.item_detail_textview_handle, "field 'tvHandle'");
    target.tvHandle = finder.castView(view, R.id.item_detail_textview_handle, "field 'tvHandle'");
    return unbinder;
  }

  /**
   * Overridable so a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VehicleDetailAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference is what makes a repeat call hit the check above.
      target = null;
    }

    protected void unbind(T target) {
      target.tvName = null;
      target.tvContent = null;
      target.tvHandle = null;
    }
  }
}
