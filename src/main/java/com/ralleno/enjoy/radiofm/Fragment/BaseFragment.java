package com.ralleno.enjoy.radiofm.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralleno.enjoy.radiofm.Loading.Gloading;

/**
 * Inflates getLayoutId(), then lets the subclass bind (initOnCreate) and fill (initView) it. The
 * view that setLoadingRootView() names is wrapped with Gloading the first time a loading state is
 * shown; a tap on the failed state runs requestData().
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;
    private Gloading.Holder mHolder;

    protected abstract int getLayoutId();

    protected abstract void initOnCreate();

    protected abstract void initView();

    protected abstract View setLoadingRootView();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initOnCreate();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * The retry of the failed state: shows loading again. Subclasses call this first, then repeat
     * their request.
     */
    protected void requestData() {
        showLoading();
    }

    public void showLoading() {
        showStatus(Gloading.STATUS_LOADING);
    }

    public void showLoadSuccess() {
        showStatus(Gloading.STATUS_LOAD_SUCCESS);
    }

    public void showLoadFailed() {
        showStatus(Gloading.STATUS_LOAD_FAILED);
    }

    public void showEmpty() {
        showStatus(Gloading.STATUS_EMPTY_DATA);
    }

    /**
     * Network callbacks may report from their own thread; views change on the main thread only.
     */
    private void showStatus(final int status) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showStatus(status);
                }
            });
            return;
        }
        if (mHolder == null) {
            mHolder = Gloading.getDefault().wrap(setLoadingRootView()).withRetry(new Runnable() {
                @Override
                public void run() {
                    requestData();
                }
            });
        }
        mHolder.showLoadingStatus(status);
    }
}
