/*
 * Exit confirmation dialog that finds its layout and both button ids by name at runtime and passes
 * each click unchanged to the listener, which must tell the buttons apart by view id and dismiss
 * the dialog itself. Not cancelable, so Back and outside touches leave it open.
 */
package com.jl.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jl.sdk.config.AppConfig;

/**
 * 退出确认框：布局 jl_dialog_exit，按钮 dialog_exit 和 dialog_cancel 的点击交给 Exitdialoglistener
 */
public class Exitdialog extends Dialog implements View.OnClickListener {
    private final Exitdialoglistener listener;

    public interface Exitdialoglistener {
        void onClick(View v);
    }

    public Exitdialog(Context context, int theme, Exitdialoglistener listener) {
        super(context, theme);
        this.listener = listener;
        setContentView(AppConfig.resourceId(context, "jl_dialog_exit", "layout"));
        setCancelable(false);
        // If the layout lacks either id, findViewById gives null and the constructor throws.
        findViewById(AppConfig.resourceId(context, "dialog_exit", "id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(context, "dialog_cancel", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
