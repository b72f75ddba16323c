/*
 * Looks up the recycler view under R.id.view_recycler when bound and assigns it to the fragment's
 * field. unbind nulls that field and may run only once.
 */
package com.lc.qisen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lc.qisen.R;

/**
 * Binds FansGuanZhuFragement's views, in the form butterknife generates (as MapActivity_ViewBinding).
 */
public class FansGuanZhuFragement_ViewBinding implements Unbinder {
  private FansGuanZhuFragement target;

  @UiThread
  public FansGuanZhuFragement_ViewBinding(FansGuanZhuFragement target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView.
    target.viewRecycler = Utils.findRequiredViewAsType(source, R.id.view_recycler, "field 'viewRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansGuanZhuFragement target = this.target;
    // A second unbind throws here, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRecycler = null;
  }
}
