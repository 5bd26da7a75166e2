/*
 * Shows the seance labels as a list dialog and reports the tapped index, or signals an empty list
 * instead of showing anything.
 */
package com.pribevio.kidocine.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Seance picker: one line per seance label; a tap hands back the label's index. With no labels
 * the listener hears onEmpty and no dialog is shown.
 */
public class SeancePickerDialog {

    public static Dialog showSeancePickerDialog(Activity activity, List<String> seanceLabels,
                                                final OnSeancePickerDialogListener listener) {
        // Null and empty lists are handled alike, and the caller gets null back instead of a
        // dialog.
        if (seanceLabels == null || seanceLabels.size() == 0) {
            listener.onEmpty();
            return null;
        }

        return new AlertDialog.Builder(activity)
                .setItems(seanceLabels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the index comes back, so the caller maps it to its own seance list,
                        // which must be in the same order as seanceLabels.
                        listener.onSessionSelected(which);
                    }
                })
                .show();
    }

    public interface OnSeancePickerDialogListener {
        void onSessionSelected(int index);

        void onEmpty();
    }
}
