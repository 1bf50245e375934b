/*
 * Binds WelcomeActivity's invalid-notice TextView and loads two string resources into its fields.
 * The strings are read from the resources of source's context and copied once during bind. unbind
 * clears only the view field; the copied strings stay in place, and a second unbind throws.
 */
package com.activity.main;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class WelcomeActivity$$ViewBinder<T extends com.activity.main.WelcomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.activity_welcome_textview_validate, "field 'tvInvalid'");
    target.tvInvalid = finder.castView(view, R.id.activity_welcome_textview_validate, "field 'tvInvalid'");
    // Resources come from the context of source, so the strings match that context's configuration
    // at bind time.
    Resources res = finder.getContext(source).getResources();
    target.sConnectfail = res.getString(R.string.connectfail);
    target.sRetry = res.getString(R.string.retry);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.activity.main.WelcomeActivity> implements Unbinder {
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

    /**
     * Only the view field is cleared; the two string fields hold no view and are left as they are.
     */
    protected void unbind(T target) {
      target.tvInvalid = null;
    }
  }
}
