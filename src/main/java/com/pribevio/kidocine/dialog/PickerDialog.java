/*
 * Shows a list dialog built from the given names and returns it already showing.
 */
package com.pribevio.kidocine.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * List picker: one line per name; a tap hands back the name and its index.
 */
public class PickerDialog {

    public static Dialog show(Activity activity, final List<String> names, final OnPickerDialogListener listener) {
        return new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in the array copied from names.
                        // names.get(which) gives the row's text only while the list is unchanged
                        // since the dialog was built.
                        listener.onItemSelected(names.get(which), which);
                    }
                })
                .show();
    }

    public interface OnPickerDialogListener {
        void onItemSelected(String name, int position);
    }
}
