/*
 * A vertical, horizontally centred panel inflated from loading_status that shows an image and a
 * message for a load status. setStatus picks the image, text, click handler and visibility for
 * each status. A click while a failure status is shown runs the retry task given at construction.
 */
package com.ralleno.enjoy.radiofm.Loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleno.enjoy.radiofm.R;
import com.ralleno.enjoy.radiofm.Utils.Utils;

/**
 * The lint check is suppressed because the only constructor needs a retry task, so the view cannot
 * be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class GlobalLoadingStatusView extends LinearLayout implements View.OnClickListener {
    private final ImageView mImageView;
    private final TextView  mTextView;
    /**
     * May be null, in which case clicks do nothing.
     */
    private final Runnable  retryTask;

    public GlobalLoadingStatusView(Context context, Runnable retryTask) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Attaching to this layout puts the image and text children inside it, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.loading_status, this, true);



        mImageView = (ImageView) findViewById(R.id.image);
        mTextView = (TextView) findViewById(R.id.text);

        this.retryTask = retryTask;

        setBackgroundColor(0xFFF0F0F0);


    }

    public void setMsgViewVisibility(boolean visible) {
        mTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Each call starts from the loading image and default text with no listener. So a status that
     * follows a failure drops the earlier retry handler, and only success hides the view.
     */
    public void setStatus(int status) {

        int imageRes = R.drawable.status_loading;
        int msg      = R.string.load_default;
        View.OnClickListener listener = null;
        boolean            visible = true;
        switch (status) {
            case Gloading.STATUS_LOADING:
                msg = R.string.load_loading;
                break;
            case Gloading.STATUS_LOAD_SUCCESS:
                visible = false;
                break;
            case Gloading.STATUS_LOAD_FAILED:
                // The check may return null; null falls to the general failure branch, not the
                // no-network one.
                Boolean connected = Utils.isNetworkConnected(getContext());
                if ( connected != null && !connected) {
                    listener = this;
                    imageRes = R.drawable.status_no_network;
                    msg = R.string.load_no_network;
                } else {
                    listener = this;
                    imageRes = R.drawable.status_failed;
                    msg = R.string.load_failed;
                }
                break;
            case Gloading.STATUS_EMPTY_DATA:
                msg = R.string.load_empty;
                imageRes = R.drawable.status_empty;
                break;
            // An unknown status keeps the loading image and default text, with the view visible.
            default:
                break;
        }

        mImageView.setImageResource(imageRes);
        setOnClickListener(listener);
        mTextView.setText(msg);
        setVisibility(visible ? VISIBLE : GONE);


    }

    @Override
    public void onClick(View view) {
        if ( retryTask != null ) {
            retryTask.run();
        }
    }

}
