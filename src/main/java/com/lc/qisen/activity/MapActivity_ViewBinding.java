/*
 * Binds MapActivity's four views by id and sends clicks on the back, header-right and locate views
 * to setBack, commit and onLocaitonCurrent through debouncing listeners. The constructor requires
 * every view to be found in source. unbind undoes each step and may run only once.
 */
package com.lc.qisen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.lc.qisen.R;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept in these fields only so that unbind can remove their listeners.
   */
  private View view2131299198;

  private View view2131297840;

  private View view2131298390;

  @UiThread
  public MapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The reused local holds each clickable view just long enough to store it and attach its
    // listener.
    View view;
    target.map_city_tv = Utils.findRequiredViewAsType(source, R.id.map_city_tv, "field 'map_city_tv'", TextView.class);
    target.map_mv = Utils.findRequiredViewAsType(source, R.id.map_mv, "field 'map_mv'", MapView.class);
    target.map_rv = Utils.findRequiredViewAsType(source, R.id.map_rv, "field 'map_rv'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'setBack'");
    view2131299198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right, "method 'commit'");
    view2131297840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_location_current_iv, "method 'onLocaitonCurrent'");
    view2131298390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocaitonCurrent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.map_city_tv = null;
    target.map_mv = null;
    target.map_rv = null;
    target.et_search = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    view2131299198.setOnClickListener(null);
    view2131299198 = null;
    view2131297840.setOnClickListener(null);
    view2131297840 = null;
    view2131298390.setOnClickListener(null);
    view2131298390 = null;

    this.target = null;
  }
}
