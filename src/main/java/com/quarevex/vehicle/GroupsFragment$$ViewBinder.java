/*
 * Binds GroupsFragment's views: each required id is found through the Finder and cast into the
 * matching target field. Two views, the select-all layout and the last-level text, get debouncing
 * click listeners that forward to target.onClick. The InnerUnbinder keeps both clickable views so
 * unbind can remove their listeners and null the four fields. A second unbind throws
 * IllegalStateException.
 */
package com.quarevex.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class GroupsFragment$$ViewBinder<T extends GroupsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fragment_vehicle_all_layout_lastlevel, "field 'layoutLastLevel'");
    target.layoutLastLevel = finder.castView(view, R.id.fragment_vehicle_all_layout_lastlevel, "field 'layoutLastLevel'");
    // This view is both stored in layoutSelectAll and wired to onClick, so the failure text names
    // both.
    view = finder.findRequiredView(source, R.id.fragment_vehicle_all_layout_selectall, "field 'layoutSelectAll' and method 'onClick'");
    target.layoutSelectAll = finder.castView(view, R.id.fragment_vehicle_all_layout_selectall, "field 'layoutSelectAll'");
    // Kept on the unbinder so unbind can still detach the listener after target.layoutSelectAll
    // has been nulled.
    unbinder.selectAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_vehicle_all_imageview_selectall, "field 'ivSelectAll'");
    target.ivSelectAll = finder.castView(view, R.id.fragment_vehicle_all_imageview_selectall, "field 'ivSelectAll'");
    view = finder.findRequiredView(source, R.id.fragment_vehicle_all_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.fragment_vehicle_all_listview, "field 'listview'");
    // The last-level text has no target field; after binding, only the unbinder's reference
    // reaches it.
    view = finder.findRequiredView(source, R.id.fragment_vehicle_all_textview_lastlevel, "method 'onClick'");
    unbinder.lastLevelTextView = view;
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

  protected static class InnerUnbinder<T extends GroupsFragment> implements Unbinder {
    private T target;

    View selectAllLayoutView;
    View lastLevelTextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call is what makes a repeat call throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.layoutLastLevel = null;

      // The listeners are removed because the views would otherwise keep holding the anonymous
      // listeners, and through them the target fragment.
      selectAllLayoutView.setOnClickListener(null);
      target.layoutSelectAll = null;
      target.ivSelectAll = null;
      target.listview = null;

      lastLevelTextView.setOnClickListener(null);
    }
  }
}
