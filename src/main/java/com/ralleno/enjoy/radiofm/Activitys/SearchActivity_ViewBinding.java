/*
 * Wires SearchActivity's views. The constructor looks up the thumbnail, title, play/pause control
 * and bottom play area by id, stores them in the activity's fields and gives each a debouncing
 * click listener that calls onViewClicked. unbind reverses this by nulling those fields and
 * removing the listeners, and it can run only once. The toolbar is not bound here; the activity
 * looks it up itself.
 */
package com.ralleno.enjoy.radiofm.Activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralleno.enjoy.radiofm.R;
import com.ralleno.enjoy.radiofm.View.PlayOrPauseView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Each view is kept here so unbind can still remove its click listener after the activity's
     * fields are cleared.
     */
    private View thumbnailView;

    private View playPauseView;

    private View titleView;

    private View playAreaView;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, with a message naming the field and method.
        view = Utils.findRequiredView(source, R.id.search_radio_thumbnail, "field 'mSearchRadioThumbnail' and method 'onViewClicked'");
        // castView checks the view's type and throws with the given description if it does not
        // match.
        target.mSearchRadioThumbnail = Utils.castView(view, R.id.search_radio_thumbnail, "field 'mSearchRadioThumbnail'", ImageView.class);
        thumbnailView = view;
        // ButterKnife's debouncing listener drops a click that arrives before it has re-enabled
        // itself after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_radio_title, "field 'mSearchRadioTitle' and method 'onViewClicked'");
        target.mSearchRadioTitle = Utils.castView(view, R.id.search_radio_title, "field 'mSearchRadioTitle'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_cus_play_pause, "field 'mSearchCusPlayPause' and method 'onViewClicked'");
        target.mSearchCusPlayPause = Utils.castView(view, R.id.search_cus_play_pause, "field 'mSearchCusPlayPause'", PlayOrPauseView.class);
        playPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_bottom_play_area, "field 'mSearchBottomPlayArea' and method 'onViewClicked'");
        target.mSearchBottomPlayArea = Utils.castView(view, R.id.search_bottom_play_area, "field 'mSearchBottomPlayArea'", RelativeLayout.class);
        playAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // Clearing target first makes a second call throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchRadioThumbnail = null;
        target.mSearchRadioTitle = null;
        target.mSearchCusPlayPause = null;
        target.mSearchBottomPlayArea = null;

        // Removing the listeners drops their references to the activity.
        thumbnailView.setOnClickListener(null);
        thumbnailView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        playPauseView.setOnClickListener(null);
        playPauseView = null;
        playAreaView.setOnClickListener(null);
        playAreaView = null;
    }
}
