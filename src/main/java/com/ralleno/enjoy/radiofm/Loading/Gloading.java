package com.ralleno.enjoy.radiofm.Loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a loading, failed or empty state over a view. wrap() puts the view into a FrameLayout
 * that takes its place, and the Adapter supplies the status view laid over it.
 */
public class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static Gloading mDefault;
    private final Adapter mAdapter;

    /**
     * Builds the view of a status; convertView is the one it built last, for reuse.
     */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private Gloading(Adapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Called once, from the Application, before any screen wraps a view.
     */
    public static void initDefault(Adapter adapter) {
        mDefault = new Gloading(adapter);
    }

    public static Gloading getDefault() {
        return mDefault;
    }

    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            wrapper.setLayoutParams(lp);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(wrapper, index);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(mAdapter, view.getContext(), wrapper);
    }

    public static class Holder {
        private final Adapter mAdapter;
        private final Context mContext;
        private final ViewGroup mWrapper;
        private Runnable mRetryTask;
        private View mCurStatusView;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            mAdapter = adapter;
            mContext = context;
            mWrapper = wrapper;
        }

        public Holder withRetry(Runnable task) {
            mRetryTask = task;
            return this;
        }

        public void showLoadingStatus(int status) {
            View view = mAdapter.getView(this, mCurStatusView, status);
            if (view != mCurStatusView) {
                if (mCurStatusView != null) {
                    mWrapper.removeView(mCurStatusView);
                }
                mWrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mCurStatusView = view;
            }
        }

        public Context getContext() {
            return mContext;
        }

        public Runnable getRetryTask() {
            return mRetryTask;
        }

        /**
         * Data for the status view; no screen hands any over.
         */
        public Object getData() {
            return null;
        }
    }
}
