/*
 * Connects an InvalidDialog to its inflated layout. bind looks up the content text view and the
 * acknowledge button in the given source, and wires the button to the dialog's onClick. It then
 * loads two string arrays and one string from resources and returns an unbinder that later clears
 * the view field and the click listener.
 */
package com.eltaza.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class InvalidDialog$$ViewBinder<T extends InvalidDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.layout_invalid_textview_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.layout_invalid_textview_content, "field 'tvContent'");
    // The button view is kept on the unbinder because the dialog has no field for it, and unbind
    // needs it to remove the listener.
    view = finder.findRequiredView(source, R.id.layout_invalid_textview_knowit, "method 'onClick'");
    unbinder.knowItView = view;
    // A debouncing listener drops repeat clicks that arrive before the previous click's reset runs
    // on the main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(finder.castParam(p0, "doClick", 0, "onClick", 0));
      }
    });
    Resources res = finder.getContext(source).getResources();
    target.saValid = res.getStringArray(R.array.array_valid);
    target.saMonitor = res.getStringArray(R.array.array_monitor);
    target.sInvalid30 = res.getString(R.string.invalidmore30);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InvalidDialog> implements Unbinder {
    private T target;

    View knowItView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.tvContent = null;

      knowItView.setOnClickListener(null);
    }
  }
}
