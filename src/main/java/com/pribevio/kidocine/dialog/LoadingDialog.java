/*
 * Keeps a single spinner dialog in a static field shared by every caller.
 */
package com.pribevio.kidocine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One spinner dialog at a time: show replaces the one showing, hide dismisses it wherever it was
 * shown from.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static Dialog show(Context context) {
        // Dismisses any earlier spinner first, so two calls to show never stack two dialogs.
        hide();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
        return dialog;
    }

    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second hide do nothing.
            dialog = null;
        }
    }
}
