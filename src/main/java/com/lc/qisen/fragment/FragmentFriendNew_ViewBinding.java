/*
 * On construction, finds sixteen views in the source view and stores them in the fragment's
 * fields. It then attaches a debouncing click listener to five views that forwards to
 * onViewClicked. Each clicked view is also kept in a private field so unbind can detach its
 * listener. unbind first clears target, then nulls the fragment's fields, then removes the
 * listeners.
 */
package com.lc.qisen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lc.qisen.R;

/**
 * Binds FragmentFriendNew's views and its onViewClicked handler, in the form butterknife generates
 * (as MapActivity_ViewBinding).
 */
public class FragmentFriendNew_ViewBinding implements Unbinder {
  private FragmentFriendNew target;

  /**
   * Click targets are held only so unbind can remove their listeners. rl_search has no matching
   * fragment field, so this is its only reference here.
   */
  private View view_rl_pengyoutuan;

  private View view_rl_gaunzhu;

  private View view_rl_fensi;

  private View view_rl_xiaoxi;

  private View view_rl_search;

  @UiThread
  public FragmentFriendNew_ViewBinding(final FragmentFriendNew target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from source or the view has another type. The quoted
    // text names the field in that error.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv2Num = Utils.findRequiredViewAsType(source, R.id.tv_2_num, "field 'tv2Num'", TextView.class);
    target.tv3Num = Utils.findRequiredViewAsType(source, R.id.tv_3_num, "field 'tv3Num'", TextView.class);
    target.rlPengyoutuan = Utils.findRequiredViewAsType(source, R.id.rl_pengyoutuan, "field 'rlPengyoutuan'", RelativeLayout.class);
    target.rlGaunzhu = Utils.findRequiredViewAsType(source, R.id.rl_gaunzhu, "field 'rlGaunzhu'", RelativeLayout.class);
    target.rlFensi = Utils.findRequiredViewAsType(source, R.id.rl_fensi, "field 'rlFensi'", RelativeLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // v1 to v3 and v_message are bound as plain View, so no type check applies.
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
    target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
    target.v3 = Utils.findRequiredView(source, R.id.v3, "field 'v3'");
    target.rlXiaoxi = Utils.findRequiredViewAsType(source, R.id.rl_xiaoxi, "field 'rlXiaoxi'", RelativeLayout.class);
    target.v_message = Utils.findRequiredView(source, R.id.v_message, "field 'v_message'");
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    // rl_pengyoutuan is looked up again, this time for the click binding; the same view object is
    // returned as for the field above.
    view = Utils.findRequiredView(source, R.id.rl_pengyoutuan, "method 'onViewClicked'");
    view_rl_pengyoutuan = view;
    // Butterknife's debouncing listener drops further clicks until the main thread has handled the
    // first, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same handler with the clicked view, so onViewClicked must
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gaunzhu, "method 'onViewClicked'");
    view_rl_gaunzhu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fensi, "method 'onViewClicked'");
    view_rl_fensi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xiaoxi, "method 'onViewClicked'");
    view_rl_xiaoxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    view_rl_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFriendNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call fails at the check above instead of repeating
    // the work.
    this.target = null;

    // Nulls every field set in the constructor so the fragment keeps no views after unbind.
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv2Num = null;
    target.tv3Num = null;
    target.rlPengyoutuan = null;
    target.rlGaunzhu = null;
    target.rlFensi = null;
    target.vp = null;
    target.v1 = null;
    target.v2 = null;
    target.v3 = null;
    target.rlXiaoxi = null;
    target.v_message = null;
    target.ivSearch = null;
    target.llMessage = null;

    // Removing the listeners drops the anonymous classes' references to the fragment held through
    // target.
    view_rl_pengyoutuan.setOnClickListener(null);
    view_rl_pengyoutuan = null;
    view_rl_gaunzhu.setOnClickListener(null);
    view_rl_gaunzhu = null;
    view_rl_fensi.setOnClickListener(null);
    view_rl_fensi = null;
    view_rl_xiaoxi.setOnClickListener(null);
    view_rl_xiaoxi = null;
    view_rl_search.setOnClickListener(null);
    view_rl_search = null;
  }
}
