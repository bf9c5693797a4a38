/*
 * Binds SearchFragment's annotated view fields to the views found under a given root, and unbinds
 * them again. The constructor fills each field and routes the clean button's clicks to onClick.
 * unbind reverses this, nulling every field so the fragment's null checks see the view as gone.
 */
package com.ralleno.enjoy.radiofm.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralleno.enjoy.radiofm.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View cleanClickView;

  /**
   * Each lookup is required, so a missing id fails here instead of leaving a null field. The clean
   * button is cast separately because it serves both a field and a click handler.
   */
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_clean, "field 'mBtnSearchClean' and method 'onClick'");
    target.mBtnSearchClean = Utils.castView(view, R.id.search_clean, "field 'mBtnSearchClean'", ImageView.class);
    // Kept so unbind can remove the listener.
    cleanClickView = view;
    // The debouncing listener ignores a click that follows another too closely before forwarding
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPreRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_record_recycle, "field 'mPreRecyclerView'", RecyclerView.class);
    target.mResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.result_recycler_view, "field 'mResultRecyclerView'", RecyclerView.class);
    target.mSearchProgressBar = Utils.findRequiredViewAsType(source, R.id.search_progress_bar, "field 'mSearchProgressBar'", ProgressBar.class);
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.after_search, "field 'mResultLayout'", RelativeLayout.class);
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdit = null;
    target.mBtnSearchClean = null;
    target.mPreRecyclerView = null;
    target.mResultRecyclerView = null;
    target.mSearchProgressBar = null;
    target.mResultLayout = null;
    target.mSearchLl = null;

    cleanClickView.setOnClickListener(null);
    cleanClickView = null;
  }
}
