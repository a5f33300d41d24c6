/*
 * Stand-in for the kongzue dialog library's CustomDialog (no registry serves it): a plain dialog
 * that shows the given layout and lets the caller bind its views.
 */
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CustomDialog {
    private final Dialog dialog;
    private final View rootView;

    private CustomDialog(Context context, int layoutId, OnBindView onBindView) {
        dialog = new Dialog(context);
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(rootView);
        if (onBindView != null) {
            onBindView.onBind(this, rootView);
        }
    }

    /** Builds the dialog without showing it. */
    public static CustomDialog build(Context context, int layoutId, OnBindView onBindView) {
        return new CustomDialog(context, layoutId, onBindView);
    }

    /** Builds the dialog and shows it. */
    public static CustomDialog show(Context context, int layoutId, OnBindView onBindView) {
        CustomDialog customDialog = build(context, layoutId, onBindView);
        customDialog.showDialog();
        return customDialog;
    }

    public void showDialog() {
        dialog.show();
    }

    public void doDismiss() {
        dialog.dismiss();
    }

    public interface OnBindView {
        void onBind(CustomDialog dialog, View rootView);
    }
}
