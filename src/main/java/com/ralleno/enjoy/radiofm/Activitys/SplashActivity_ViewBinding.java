/*
 * Binds SplashActivity's views with ButterKnife. The constructor finds each required view in the
 * source view, casts it and stores it in the activity's fields. It also attaches a debounced click
 * listener to the enter layout that calls onViewClicked. unbind clears those fields and the
 * listener, and may run only once per binding.
 */
package com.ralleno.enjoy.radiofm.Activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralleno.enjoy.radiofm.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Keeps the enter layout view so unbind can remove its click listener after the activity's field
   * is cleared.
   */
  private View view7f09007c;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    target.mAppBackground = Utils.findRequiredViewAsType(source, R.id.app_background, "field 'mAppBackground'", RelativeLayout.class);
    View view;
    // One lookup serves both the field and the click listener, so the description names both uses.
    view = Utils.findRequiredView(source, R.id.enter_layout, "field 'mEnterLayout' and method 'onViewClicked'");
    target.mEnterLayout = Utils.castView(view, R.id.enter_layout, "field 'mEnterLayout'", LinearLayout.class);
    view7f09007c = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so rapid taps
    // call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", LinearLayout.class);
    target.mTvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'mTvTimeCount'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
    target.bottonLogoview = Utils.findRequiredViewAsType(source, R.id.botton_logoview, "field 'bottonLogoview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBackground = null;
    target.mEnterLayout = null;
    target.mTopLayout = null;
    target.mAdContainer = null;
    target.mTvTimeCount = null;
    target.mArrow = null;
    target.bottonLogoview = null;

    view7f09007c.setOnClickListener(null);
    view7f09007c = null;
  }
}
