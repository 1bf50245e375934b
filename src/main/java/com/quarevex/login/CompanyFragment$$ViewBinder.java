/*
 * ButterKnife binder for CompanyFragment. bind looks up each view by id and assigns the four
 * annotated fields. It attaches debounced click listeners that all call the fragment's single
 * onClick. findRequiredView throws when an id is absent, and the quoted text names the field or
 * method that needed it. The unbinder keeps the four clickable views, so unbind can remove their
 * listeners along with clearing the fields.
 */
package com.quarevex.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class CompanyFragment$$ViewBinder<T extends CompanyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fragment_company_edittext_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.fragment_company_edittext_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.fragment_company_edittext_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.fragment_company_edittext_password, "field 'etPassword'");
    // The login view is both the tvLogin field and a click target, so it is cast, stored on the
    // unbinder and given a listener.
    view = finder.findRequiredView(source, R.id.fragment_company_textview_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.fragment_company_textview_login, "field 'tvLogin'");
    unbinder.loginView = view;
    // The debouncing listener passes on one click and ignores further ones until it re-enables
    // itself on the main looper, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_company_imageview_pwd, "field 'ivSavePwd'");
    target.ivSavePwd = finder.castView(view, R.id.fragment_company_imageview_pwd, "field 'ivSavePwd'");
    // The settings, password-row and login-type views have no field; they are looked up only so
    // listeners can be attached.
    view = finder.findRequiredView(source, R.id.fragment_company_textview_setting, "method 'onClick'");
    unbinder.settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_company_layout_pwd, "method 'onClick'");
    unbinder.pwdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_company_textview_logintype, "method 'onClick'");
    unbinder.loginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder that bind fills and returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CompanyFragment> implements Unbinder {
    private T target;

    View loginView;

    View settingView;

    View pwdLayoutView;

    View loginTypeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each field that bind set and removes the four listeners, so nothing keeps pointing at
     * the fragment's views.
     */
    protected void unbind(T target) {
      target.etAccount = null;
      target.etPassword = null;
      loginView.setOnClickListener(null);
      target.tvLogin = null;
      target.ivSavePwd = null;
      settingView.setOnClickListener(null);
      pwdLayoutView.setOnClickListener(null);
      loginTypeView.setOnClickListener(null);
    }
  }
}
