/*
 * Opens the platform date picker on today's date and passes the picked date to the listener, both
 * as numbers and as a formatted string. The dialog is returned already showing.
 */
package com.pribevio.kidocine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Birth date picker: a platform date picker that hands back the day, the month (0-based, as
 * Calendar.MONTH counts) and the year, with the date written "dd/MM/yyyy".
 */
public class DatePickerDialog {

    public static Dialog show(Activity activity, final OnDatePickerDialogSelectionListener listener) {
        Calendar calendar = Calendar.getInstance();

        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(activity, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Locale.US keeps the digits ASCII whatever the device language. One is added to
                // the month for the text only: 5 March 2015 arrives as month 2, prints as
                // 05/03/2015, and the listener still gets 2.
                String date = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year);
                listener.onDateSelected(dayOfMonth, month, year, date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();

        return dialog;
    }

    public interface OnDatePickerDialogSelectionListener {
        void onDateSelected(int day, int month, int year, String date);
    }
}
