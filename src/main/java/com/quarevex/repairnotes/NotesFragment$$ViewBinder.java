/*
 * Binds NotesFragment's no-data layout and list. bind finds both required views, assigns them to
 * the fragment and installs an item-click listener that forwards the clicked row view and its
 * position to onItemClick. The InnerUnbinder keeps the list view so that unbind can clear that
 * listener, whose closure holds the fragment, before nulling the fields.
 */
package com.quarevex.repairnotes;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class NotesFragment$$ViewBinder<T extends NotesFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view2131493063;
    view2131493063 = finder.findRequiredView(source, R.id.fragment_notes_layout_nodata, "field 'layoutNoData'");
    target.layoutNoData = finder.castView(view2131493063, R.id.fragment_notes_layout_nodata, "field 'layoutNoData'");
    View view2131493074;
    view2131493074 = finder.findRequiredView(source, R.id.fragment_notes_listview, "field 'listview' and method 'onItemClick'");
    target.listview = finder.castView(view2131493074, R.id.fragment_notes_listview, "field 'listview'");
    unbinder.listItemView = view2131493074;
    ((AdapterView<?>) view2131493074).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The parent and row id are dropped, so a tap on the third row calls onItemClick(rowView,
        // 2).
        target.onItemClick(p1, p2);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NotesFragment> implements Unbinder {
    private T target;

    View listItemView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so calling unbind twice throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.layoutNoData = null;
      ((AdapterView<?>) listItemView).setOnItemClickListener(null);
      target.listview = null;
    }
  }
}
