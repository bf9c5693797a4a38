/*
 * Supplies the toolbar item's action view and turns a tap on it into a call of a listener with a
 * stored index. setOnClickListener saves both values, and the click handler reads them only when a
 * tap happens, so a listener set after the view is inflated still gets later taps.
 */
package com.ralleno.enjoy.radiofm.View;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;

import com.ralleno.enjoy.radiofm.R;

/**
 * The action view of the toolbar's gift item; a tap is reported with the index it was set with.
 */
public class BadgeActionProvider extends ActionProvider {

    private int mIndex;
    private OnClickListener mOnClickListener;

    public BadgeActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.badge_action, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setOnClickListener is called, a tap does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mIndex);
                }
            }
        });
        return view;
    }

    public void setOnClickListener(int index, OnClickListener onClickListener) {
        mIndex = index;
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int index);
    }
}
