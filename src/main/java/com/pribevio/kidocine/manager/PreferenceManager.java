/*
 * Static helpers that keep the user id, the stay-logged-in flag, the don't-show-dialog flag and
 * the selected cinema (stored as Gson JSON) in one private SharedPreferences file. Every method
 * first calls getPreferences and stores the result in the shared static field. The first call with
 * any Context therefore opens the file, and each later call reuses that same instance whatever
 * Context it is given. Writes go through apply(), which updates the in-memory values at once and
 * saves them to disk in the background.
 */
package com.pribevio.kidocine.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.pribevio.kidocine.model.cinema_film.Cinema;

public class PreferenceManager {

    /**
     * This name is read only while sharedPreferences is still null, so changing it after the first
     * call has no effect.
     */
    public static String preferencesName = "com.boost.kidocine.PREFERENCES";

    private static SharedPreferences sharedPreferences;

    public static void setUserId(Context context, int userId) {
        sharedPreferences = getPreferences(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("KEY_USER_ID", userId);
        Log.d("PreferenceManager", "setUserId: "+userId);

        editor.apply();
    }

    public static void setSelectedCinema(Context context, Cinema cinema) {
        sharedPreferences = getPreferences(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("KEY_SELECTED_CINEMA", new Gson().toJson(cinema));
        editor.apply();
    }

    public static void setLoginSaveState(Context context, boolean state) {
        sharedPreferences = getPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("KEY_STAY_LOGGED_IN", state);
        Log.d("PreferenceManager", "setLoginSaveState: "+state);

        editor.apply();
    }

    public static boolean getLoginSaveState(Context context) {
        sharedPreferences = getPreferences(context);

        // Returns false when the key has never been written.
        boolean state = sharedPreferences.getBoolean("KEY_STAY_LOGGED_IN", false);
        Log.d("PreferenceManager", "getLoginSaveState: "+state);

        return state;
    }

    public static int getUserId(Context context) {
        sharedPreferences = getPreferences(context);
        // Returns 0 when no id has been stored, so a caller cannot tell "not set" apart from a
        // real id of 0.
        int userId = sharedPreferences.getInt("KEY_USER_ID", 0);
        Log.d("PreferenceManager", "getUserId: "+userId);
        return userId;
    }

    public static void setDontShowDialog(Context context, boolean dontShowDialog) {
        sharedPreferences = getPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("KEY_DONT_SHOW_DIALOG", dontShowDialog);

        editor.apply();
    }

    public static Cinema getSelectedCinema(Context context) {
        sharedPreferences = getPreferences(context);
        // Reverses setSelectedCinema: a new Gson parses the stored JSON string back into a Cinema.
        return new Gson().fromJson(sharedPreferences.getString("KEY_SELECTED_CINEMA", ""), Cinema.class);
    }

    public static boolean getDontShowDialog(Context context) {
        sharedPreferences = getPreferences(context);
        boolean dontShowDialog = sharedPreferences.getBoolean("KEY_DONT_SHOW_DIALOG", false);

        Log.d("PreferenceManager", "getFacebookLogin: "+dontShowDialog);

        return dontShowDialog;
    }

    /**
     * Opens the file with MODE_PRIVATE only until a caller stores the result in
     * sharedPreferences.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
}
