/*
 * Connects VehicleActivity's layout to its fields and handlers. bind looks up each required view
 * by id in source, casts it into the matching target field, and wires click listeners and one text
 * watcher that call back into the activity. Every view that gets a listener is also stored in the
 * InnerUnbinder that bind returns, so that unbind can later detach those listeners and null the
 * target fields. bind needs all the ids present in source, and unbind may run once per bind.
 */
package com.activity.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.eltaza.widget.FixedPager;
import com.vehicle.yyt.R;

/**
 * Generic in T so the same binder also serves subclasses of VehicleActivity; the fields it writes
 * are package-visible members of the activity.
 */
public class VehicleActivity$$ViewBinder<T extends VehicleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each listener-carrying view can be recorded in it as soon
    // as it is wired.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the given description if the id is absent from source, and
    // castView throws if the view is not the field's type, so a layout missing any of these ids
    // fails the whole bind.
    view = finder.findRequiredView(source, R.id.activity_vehicle_layout_title, "field 'layoutTitle'");
    target.layoutTitle = finder.castView(view, R.id.activity_vehicle_layout_title, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.activity_vehicle_layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.activity_vehicle_layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.activity_vehicle_textview_monitor, "field 'tvMoinitor' and method 'onClick'");
    target.tvMoinitor = finder.castView(view, R.id.activity_vehicle_textview_monitor, "field 'tvMoinitor'");
    unbinder.viewMonitor = view;
    // Butterknife's DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to
    // doClick, which hands the clicked view to onClick so it can branch on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_vehicle_layout_search, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.activity_vehicle_layout_search, "field 'layoutSearch'");
    view = finder.findRequiredView(source, R.id.activity_vehicle_edittext_search, "field 'etSearch' and method 'searchAfterTextChanged'");
    target.etSearch = finder.castView(view, R.id.activity_vehicle_edittext_search, "field 'etSearch'");
    unbinder.viewSearch = view;
    // Only onTextChanged forwards to the activity, so searchAfterTextChanged runs on every edit
    // and the other two callbacks do nothing; the watcher is kept in the unbinder because removal
    // needs this same instance.
    unbinder.viewSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.searchAfterTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.viewSearchTextWatcher);
    view = finder.findRequiredView(source, R.id.activity_vehicle_layout_tab, "field 'layoutTab'");
    target.layoutTab = finder.castView(view, R.id.activity_vehicle_layout_tab, "field 'layoutTab'");
    view = finder.findRequiredView(source, R.id.activity_vehicle_textview_all, "field 'tvAll' and method 'onTabClick'");
    target.tvAll = finder.castView(view, R.id.activity_vehicle_textview_all, "field 'tvAll'");
    unbinder.viewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked View to TextView for onTabClick's parameter; the method
        // names and indexes only feed the error message if that cast fails.
        target.onTabClick(finder.<TextView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.activity_vehicle_textview_online, "field 'tvOnline' and method 'onTabClick'");
    target.tvOnline = finder.castView(view, R.id.activity_vehicle_textview_online, "field 'tvOnline'");
    unbinder.viewOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(finder.<TextView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.activity_vehicle_textview_offline, "field 'tvOffline' and method 'onTabClick'");
    target.tvOffline = finder.castView(view, R.id.activity_vehicle_textview_offline, "field 'tvOffline'");
    unbinder.viewOffline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(finder.<TextView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.activity_vehicle_textview_alarm, "field 'tvAlarm' and method 'onTabClick'");
    target.tvAlarm = finder.castView(view, R.id.activity_vehicle_textview_alarm, "field 'tvAlarm'");
    unbinder.viewAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(finder.<TextView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.activity_vehicle_textview_valid, "field 'tvValid' and method 'onTabClick'");
    target.tvValid = finder.castView(view, R.id.activity_vehicle_textview_valid, "field 'tvValid'");
    unbinder.viewValid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(finder.<TextView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.activity_vehicle_viewpager, "field 'fixedPager'");
    target.fixedPager = finder.castView(view, R.id.activity_vehicle_viewpager, "field 'fixedPager'");
    // The setting view has no field, only a click handler, so it is kept in the unbinder solely to
    // clear that listener later.
    view = finder.findRequiredView(source, R.id.activity_vehicle_textview_setting, "method 'onClick'");
    unbinder.viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclass binders can override this to return their own InnerUnbinder subtype that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity plus each view that got a listener; target also serves as the bound
   * or unbound marker.
   */
  protected static class InnerUnbinder<T extends VehicleActivity> implements Unbinder {
    private T target;

    View viewMonitor;

    View viewSearch;

    TextWatcher viewSearchTextWatcher;

    View viewAll;

    View viewOnline;

    View viewOffline;

    View viewAlarm;

    View viewValid;

    View viewSetting;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Works through the stored views rather than the target's fields, so listeners come off even
     * though the matching fields are nulled in the same pass; fields without listeners are only
     * nulled.
     */
    protected void unbind(T target) {
      target.layoutTitle = null;
      target.layoutContent = null;
      viewMonitor.setOnClickListener(null);
      target.tvMoinitor = null;
      target.layoutSearch = null;
      ((TextView) viewSearch).removeTextChangedListener(viewSearchTextWatcher);
      // Dropping the reference lets the watcher, and the target it captured, be released.
      viewSearchTextWatcher = null;
      target.etSearch = null;
      target.layoutTab = null;
      viewAll.setOnClickListener(null);
      target.tvAll = null;
      viewOnline.setOnClickListener(null);
      target.tvOnline = null;
      viewOffline.setOnClickListener(null);
      target.tvOffline = null;
      viewAlarm.setOnClickListener(null);
      target.tvAlarm = null;
      viewValid.setOnClickListener(null);
      target.tvValid = null;
      target.fixedPager = null;
      // The setting view only carries a listener, so clearing it is the last step and no field is
      // nulled for it.
      viewSetting.setOnClickListener(null);
    }
  }
}
