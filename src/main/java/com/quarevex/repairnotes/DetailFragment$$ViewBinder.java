/*
 * Binds DetailFragment's views and one resource. bind finds each required view by id, casts it to
 * its field's type and assigns it, then reads the repair-type string array from the resources of
 * the source's context. Binding fails at the first id that is missing from the layout. The
 * InnerUnbinder holds the target until unbind, which nulls the seven view fields and then drops
 * the target; aRepairType keeps its value.
 */
package com.quarevex.repairnotes;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view2131493064;
    view2131493064 = finder.findRequiredView(source, R.id.fragment_detail_layout_nodata, "field 'layoutNoData'");
    // castView casts the found view to the declared type of layoutNoData, so a view of another
    // type makes binding fail here rather than at first use.
    target.layoutNoData = finder.castView(view2131493064, R.id.fragment_detail_layout_nodata, "field 'layoutNoData'");
    View view2131493042;
    view2131493042 = finder.findRequiredView(source, R.id.item_notes_imageview_more, "field 'ivMore'");
    target.ivMore = finder.castView(view2131493042, R.id.item_notes_imageview_more, "field 'ivMore'");
    View view2131493043;
    view2131493043 = finder.findRequiredView(source, R.id.item_notes_textview_createdate, "field 'tvCreatedate'");
    target.tvCreatedate = finder.castView(view2131493043, R.id.item_notes_textview_createdate, "field 'tvCreatedate'");
    View view2131493045;
    view2131493045 = finder.findRequiredView(source, R.id.item_notes_textview_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view2131493045, R.id.item_notes_textview_status, "field 'tvStatus'");
    View view2131493046;
    view2131493046 = finder.findRequiredView(source, R.id.item_notes_textview_plateno, "field 'tvPlateno'");
    target.tvPlateno = finder.castView(view2131493046, R.id.item_notes_textview_plateno, "field 'tvPlateno'");
    View view2131493044;
    view2131493044 = finder.findRequiredView(source, R.id.item_notes_textview_ordertype, "field 'tvOrdertype'");
    target.tvOrdertype = finder.castView(view2131493044, R.id.item_notes_textview_ordertype, "field 'tvOrdertype'");
    View view2131493065;
    view2131493065 = finder.findRequiredView(source, R.id.fragment_detail_listview, "field 'listview'");
    target.listview = finder.castView(view2131493065, R.id.fragment_detail_listview, "field 'listview'");
    // The array is read only after every view is bound, from the context behind source, and the
    // fragment uses it as an index table for repair types.
    Resources res = finder.getContext(source).getResources();
    target.aRepairType = res.getStringArray(R.array.array_repairtype);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DetailFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so calling unbind twice throws instead of touching
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * bind sets no listener in this class, so unbinding only has to clear the fields.
     */
    protected void unbind(T target) {
      target.layoutNoData = null;
      target.ivMore = null;
      target.tvCreatedate = null;
      target.tvStatus = null;
      target.tvPlateno = null;
      target.tvOrdertype = null;
      target.listview = null;
    }
  }
}
