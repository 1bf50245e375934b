/*
 * Binds LoginActivity's view pager: bind looks up the required view in the source, casts it and
 * stores it in fixedPager. The returned unbinder sets that field to null. No click listeners are
 * set, so the unbinder holds only the target.
 */
package com.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class LoginActivity$$ViewBinder<T extends com.activity.main.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.activity_login_viewpager, "field 'fixedPager'");
    target.fixedPager = finder.castView(view, R.id.activity_login_viewpager, "field 'fixedPager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.activity.main.LoginActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.fixedPager = null;
    }
  }
}
