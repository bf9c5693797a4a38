package com.ralleno.enjoy.radiofm.View;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralleno.enjoy.radiofm.R;

/**
 * The menu of a favourite's row: open it in the player, or remove it from the favourites.
 */
public class LockPopuView extends PopupWindow {

    public LockPopuView(Activity activity, final PopuClick popuClick) {
        super(LayoutInflater.from(activity).inflate(R.layout.popu_lock, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.popu_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuClick.infoItent();
                dismiss();
            }
        });
        getContentView().findViewById(R.id.popu_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuClick.remove();
            }
        });
    }

    /**
     * Opens below the anchor, its right edge at the anchor's left, for a popup width wide.
     */
    public void showAtDropDownLeft(View anchor, int width) {
        showAsDropDown(anchor, -width, 0);
    }

    public interface PopuClick {
        void infoItent();

        void remove();
    }
}
