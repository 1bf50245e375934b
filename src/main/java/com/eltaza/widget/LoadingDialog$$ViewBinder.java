/*
 * Connects a LoadingDialog to its inflated layout. bind looks up the icon, title, content, button
 * row and button text in the given source and assigns each to the matching dialog field. It then
 * reads the remind string from resources and returns an unbinder that nulls the five view fields.
 * No listeners are attached here, because the dialog sets the button's listener itself.
 */
package com.eltaza.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.vehicle.yyt.R;

public class LoadingDialog$$ViewBinder<T extends LoadingDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent, and
    // castView does the same when the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.layout_loading_imageview_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.layout_loading_imageview_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.layout_loading_textview_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.layout_loading_textview_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout_loading_textview_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.layout_loading_textview_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.layout_loading_layout_button, "field 'layoutButton'");
    target.layoutButton = finder.castView(view, R.id.layout_loading_layout_button, "field 'layoutButton'");
    view = finder.findRequiredView(source, R.id.layout_loading_textview_button, "field 'tvButton'");
    target.tvButton = finder.castView(view, R.id.layout_loading_textview_button, "field 'tvButton'");
    // The string comes from the source's context, so it follows that context's locale and
    // configuration.
    target.sRemind = finder.getContext(source).getResources().getString(R.string.remind);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoadingDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * sRemind is left in place, since it holds no view.
     */
    protected void unbind(T target) {
      target.ivIcon = null;
      target.tvTitle = null;
      target.tvContent = null;
      target.layoutButton = null;
      target.tvButton = null;
    }
  }
}
