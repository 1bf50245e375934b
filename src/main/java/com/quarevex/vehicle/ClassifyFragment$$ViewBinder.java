/*
 * Binds ClassifyFragment's views from a view source. bind looks up each required id through the
 * Finder and casts the result into the target's fields. It also attaches a debouncing click
 * listener to the select-all layout that forwards clicks to target.onClick. The returned
 * InnerUnbinder keeps that layout so unbind can later detach the listener and null the fields.
 * unbind may be called once; a second call throws IllegalStateException.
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

public class ClassifyFragment$$ViewBinder<T extends ClassifyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fragment_vehicle_classify_layout_lastlevel, "field 'layoutLastLevel'");
    target.layoutLastLevel = finder.castView(view, R.id.fragment_vehicle_classify_layout_lastlevel, "field 'layoutLastLevel'");
    view = finder.findRequiredView(source, R.id.fragment_vehicle_classify_imageview_selectall, "field 'ivSelectAll'");
    target.ivSelectAll = finder.castView(view, R.id.fragment_vehicle_classify_imageview_selectall, "field 'ivSelectAll'");
    view = finder.findRequiredView(source, R.id.fragment_vehicle_classify_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.fragment_vehicle_classify_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.fragment_vehicle_classify_layout_selectall, "method 'onClick'");
    // Kept on the unbinder because no target field holds this view, and unbind needs it to remove
    // the listener.
    unbinder.selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses may override this to supply an InnerUnbinder subclass that does extra cleanup in
   * unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ClassifyFragment> implements Unbinder {
    private T target;

    View selectAllView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a repeat call
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the three view fields and the click listener so neither the fragment nor the listener
     * keeps references into the old view tree.
     */
    protected void unbind(T target) {
      target.layoutLastLevel = null;
      target.ivSelectAll = null;
      target.listview = null;

      selectAllView.setOnClickListener(null);
    }
  }
}
