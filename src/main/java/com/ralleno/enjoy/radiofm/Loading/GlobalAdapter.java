/*
 * Supplies the loading-status view for a holder and applies the requested status to it, making the
 * message text visible.
 */
package com.ralleno.enjoy.radiofm.Loading;

import android.view.View;

public class GlobalAdapter implements Gloading.Adapter
{
    @Override
    public View getView ( Gloading.Holder holder, View convertView, int status )
    {

        // Reusing convertView keeps the retry task it was first built with; the holder's retry
        // task is only read when a new view is made.
        GlobalLoadingStatusView globalLoadingStatusView = convertView instanceof GlobalLoadingStatusView ? (GlobalLoadingStatusView) convertView : null;
        if ( globalLoadingStatusView == null )
        {
            globalLoadingStatusView = new GlobalLoadingStatusView( holder.getContext(), holder.getRetryTask() );
        }

        globalLoadingStatusView.setStatus( status );

        holder.getData();
        globalLoadingStatusView.setMsgViewVisibility(true);


        return globalLoadingStatusView;
    }
}
