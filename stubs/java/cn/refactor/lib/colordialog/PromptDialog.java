/*
 * The library's coloured header and entry animation are left out here, so the type and animation
 * arguments do nothing; the layout is built once in onCreate, so later setter calls leave the
 * shown text unchanged.
 */
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for colordialog's PromptDialog, which no reachable registry serves: a dialog with a
 * title, a message and one button that calls the positive listener.
 */
public class PromptDialog extends Dialog {
    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence positiveText;
    private OnPositiveListener positiveListener;

    public PromptDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView title = new TextView(getContext());
        title.setText(titleText);
        title.setTextSize(20);
        TextView content = new TextView(getContext());
        content.setText(contentText);
        Button positive = new Button(getContext());
        positive.setText(positiveText);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(PromptDialog.this);
                }
            }
        });
        layout.addView(title);
        layout.addView(content);
        layout.addView(positive);
        setContentView(layout);
    }

    /** The dialog's colour scheme; this stand-in has one. */
    public PromptDialog setDialogType(int type) {
        return this;
    }

    /** Whether the dialog animates in; this stand-in does not animate. */
    public PromptDialog setAnimationEnable(boolean enable) {
        return this;
    }

    public PromptDialog setTitleText(CharSequence text) {
        titleText = text;
        return this;
    }

    public PromptDialog setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }
}
