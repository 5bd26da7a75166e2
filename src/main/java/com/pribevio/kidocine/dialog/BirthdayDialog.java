/*
 * Builds and shows the birthday message at once, returning the dialog so a caller can dismiss it.
 * Both buttons close it; only the negative one writes to preferences.
 */
package com.pribevio.kidocine.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.pribevio.kidocine.R;
import com.pribevio.kidocine.manager.PreferenceManager;

/**
 * Birthday offer. "Don't show again" is saved with PreferenceManager.setDontShowDialog, which the
 * reservation screen reads before starting its timer.
 */
public class BirthdayDialog {

    public static Dialog show(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.birthday_message)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.dont_show_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager.setDontShowDialog(activity, true);
                    }
                })
                .show();
    }
}
