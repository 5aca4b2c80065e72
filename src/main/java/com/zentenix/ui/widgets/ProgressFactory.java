package com.zentenix.ui.widgets;

import android.app.Activity;
import android.content.Context;

/**
 * Shows one CustomProgressDialog at a time. A hidden dialog cannot be started again, so each show
 * makes a new one.
 */
public class ProgressFactory {

    private static CustomProgressDialog dialog;

    public static void show(Context context) {
        show(context, false);
    }

    public static void show(Activity activity, boolean longRunning) {
        show((Context) activity, longRunning);
    }

    private static void show(Context context, boolean longRunning) {
        hide();
        dialog = new CustomProgressDialog(context);
        dialog.show();
        dialog.startDialogCollector(longRunning);
    }

    public static void hide() {
        if (dialog != null) {
            dialog.hide();
            dialog = null;
        }
    }
}
