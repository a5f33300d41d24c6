/*
 * Stand-in for the kongzue dialog library's WaitDialog (no registry serves it): one progress
 * dialog with a message, shown and dismissed statically.
 */
package com.kongzue.dialog.v2;

import android.app.ProgressDialog;
import android.content.Context;

public class WaitDialog {
    private static ProgressDialog sDialog;

    public static void show(Context context, String tip) {
        dismiss();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(tip);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
