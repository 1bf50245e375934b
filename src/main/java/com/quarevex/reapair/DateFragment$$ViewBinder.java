/*
 * Wires DateFragment's date grid to its view. bind looks up the required grid, stores it in the
 * fragment's gridView field and installs a click listener that forwards the tapped position to
 * onItemClick. The returned InnerUnbinder keeps the grid view so that unbind can detach that
 * listener before it clears the field.
 */
package com.quarevex.reapair;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class DateFragment$$ViewBinder<T extends DateFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view2131493068;
    // findRequiredView fails with an error naming this field and method if the layout has no view
    // with this id, so a missing view shows up at bind time rather than as a null later.
    view2131493068 = finder.findRequiredView(source, R.id.fragment_date_gridview, "field 'gridView' and method 'onItemClick'");
    target.gridView = finder.castView(view2131493068, R.id.fragment_date_gridview, "field 'gridView'");
    // Kept so that unbind can still reach the grid after target.gridView has been set to null.
    unbinder.gridItemView = view2131493068;
    ((AdapterView<?>) view2131493068).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The parent, clicked view and row id are dropped, so a tap on the third cell calls
        // onItemClick(2).
        target.onItemClick(p2);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DateFragment> implements Unbinder {
    private T target;

    View gridItemView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      ((AdapterView<?>) gridItemView).setOnItemClickListener(null);
      target.gridView = null;
    }
  }
}
