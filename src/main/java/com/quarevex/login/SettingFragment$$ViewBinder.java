/*
 * Connects the settings layout to a SettingFragment. The three edit fields and the save view are
 * cast into fragment fields. Save, back and reset get debounced listeners that forward to the
 * fragment's onClick. These three views are kept on InnerUnbinder so unbind can clear their
 * listeners; a second unbind throws IllegalStateException.
 */
package com.quarevex.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as it is wired; subclasses may
    // override createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fragment_setting_edittext_ip, "field 'etIp'");
    target.etIp = finder.castView(view, R.id.fragment_setting_edittext_ip, "field 'etIp'");
    view = finder.findRequiredView(source, R.id.fragment_setting_edittext_login, "field 'etLogin'");
    target.etLogin = finder.castView(view, R.id.fragment_setting_edittext_login, "field 'etLogin'");
    view = finder.findRequiredView(source, R.id.fragment_setting_edittext_center, "field 'etCenter'");
    target.etCenter = finder.castView(view, R.id.fragment_setting_edittext_center, "field 'etCenter'");
    // The save view is both the tvSave field and a click source, so the same View is cast into the
    // field and also stored on the unbinder.
    view = finder.findRequiredView(source, R.id.fragment_setting_textview_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.fragment_setting_textview_save, "field 'tvSave'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back and reset have no fragment field, so only the listener is attached and the view is
    // stored for unbinding.
    view = finder.findRequiredView(source, R.id.fragment_setting_textview_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_setting_textview_reset, "method 'onClick'");
    unbinder.resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target as the still-bound flag, plus the three clickable views whose listeners must
   * be removed.
   */
  protected static class InnerUnbinder<T extends SettingFragment> implements Unbinder {
    private T target;

    View saveView;

    View backView;

    View resetView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared; the repeat call throws instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each field bind set and detaches each listener, following bind's order.
     */
    protected void unbind(T target) {
      target.etIp = null;
      target.etLogin = null;
      target.etCenter = null;
      saveView.setOnClickListener(null);
      target.tvSave = null;
      backView.setOnClickListener(null);
      resetView.setOnClickListener(null);
    }
  }
}
