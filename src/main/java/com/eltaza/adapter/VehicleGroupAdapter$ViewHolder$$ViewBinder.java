/*
 * Connects VehicleGroupAdapter.ViewHolder to one item_vehiclegroup row. bind looks up ten required
 * views by ID and casts each to its field type, except vSpace, which is stored as a plain View. It
 * then resolves two theme-aware colours into cRemind and cRed. The returned InnerUnbinder clears
 * the ten view fields on unbind() and leaves the colour ints as they are. A second unbind()
 * throws, because the unbinder drops its target after the first.
 */
package com.eltaza.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class VehicleGroupAdapter$ViewHolder$$ViewBinder<T extends VehicleGroupAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built first but is returned only if every lookup below succeeds; a failed
    // lookup throws out of bind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_layout_parent, "field 'layoutParent'");
    target.layoutParent = finder.castView(view, R.id.item_vehiclegroup_layout_parent, "field 'layoutParent'");
    // Each findRequiredView throws when the ID is missing from source, using the quoted field
    // description in the message. castView throws when the view's class does not fit the field.
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_iv_select, "field 'ivSelected'");
    target.ivSelected = finder.castView(view, R.id.item_vehiclegroup_iv_select, "field 'ivSelected'");
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_v_space, "field 'vSpace'");
    // There is no castView here because the field is declared as View, so any view type with this
    // ID is accepted.
    target.vSpace = view;
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_iv_state, "field 'ivState'");
    target.ivState = finder.castView(view, R.id.item_vehiclegroup_iv_state, "field 'ivState'");
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_laoyut_plate, "field 'layoutPlate'");
    target.layoutPlate = finder.castView(view, R.id.item_vehiclegroup_laoyut_plate, "field 'layoutPlate'");
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_tv_rotatestate, "field 'tvRotateStatus'");
    target.tvRotateStatus = finder.castView(view, R.id.item_vehiclegroup_tv_rotatestate, "field 'tvRotateStatus'");
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_tv_plate, "field 'tvPlate'");
    target.tvPlate = finder.castView(view, R.id.item_vehiclegroup_tv_plate, "field 'tvPlate'");
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.item_vehiclegroup_tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.item_vehiclegroup_tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.item_vehiclegroup_tv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.item_vehiclegroup_tv_more, "field 'ivMore'");
    // The colours are resolved against the resources and theme of the context behind source, so
    // theme-dependent colour values follow that context.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.cRemind = Utils.getColor(res, theme, R.color.text_input_hint);
    target.cRed = Utils.getColor(res, theme, R.color.txt_red);
    return unbinder;
  }

  /**
   * Protected so a subclass can supply a different InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VehicleGroupAdapter.ViewHolder> implements Unbinder {
    private T target;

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
      target.layoutParent = null;
      target.ivSelected = null;
      target.vSpace = null;
      target.ivState = null;
      target.layoutPlate = null;
      target.tvRotateStatus = null;
      target.tvPlate = null;
      target.tvStatus = null;
      target.tvDesc = null;
      target.ivMore = null;
    }
  }
}
