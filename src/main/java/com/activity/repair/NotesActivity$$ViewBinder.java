/*
 * Binds NotesActivity's view pager into fixedPager and routes debounced back-button clicks to
 * target.onClick. The returned unbinder keeps the back view, which has no activity field, so
 * unbind can null fixedPager and remove that listener. Calling unbind again throws
 * IllegalStateException, because target was set to null the first time.
 */
package com.activity.repair;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class NotesActivity$$ViewBinder<T extends com.activity.repair.NotesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both lookups are required: a missing view makes binding fail instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.activity_notes_viewpager, "field 'fixedPager'");
    target.fixedPager = finder.castView(view, R.id.activity_notes_viewpager, "field 'fixedPager'");
    view = finder.findRequiredView(source, R.id.activity_notes_textview_back, "method 'onClick'");
    // Stored so unbind can remove the listener later.
    unbinder.backView = view;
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

  protected static class InnerUnbinder<T extends com.activity.repair.NotesActivity> implements Unbinder {
    private T target;

    View backView;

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
      target.fixedPager = null;
      backView.setOnClickListener(null);
    }
  }
}
