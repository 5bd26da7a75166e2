package com.pribevio.kidocine.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.task.DeleteFirebaseInstanceTask;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Static helpers. They also hold the selected cinema and film ids.
 */
public class Utils {

	private Utils() {
	}

	private static long lastHashedTime;

	/**
	 * Return current time hash. It can be used for creating unique id in simple case.
	 *
	 * @return non-negative hash of the current time in millis
	 */
	public static synchronized int generateTimeHash() {
		// A call within the same millisecond as the one before it hashes the next millisecond, so
		// ids made in one loop differ.
		lastHashedTime = Math.max((new Date()).getTime(), lastHashedTime + 1);
		String str = String.valueOf(lastHashedTime);

		int h = 0;
		for (int i = 0; i < str.length(); i++) {
			// (h << 5) - h is h * 31, so this is h = 31 * h + char with int wraparound. Example:
			// for "12", 49 then 49 * 31 + 50 = 1569.
			h = (h << 5) - h + str.charAt(i);
		}

		return Math.abs(h);
	}

	private static final String TAG = Utils.class.getSimpleName();
	private static Toast toast;
	/**
	 * Static, so these ids are shared process-wide, null until set and lost when the process ends.
	 */
	private static String cinemaId;
	private static String filmId;

	/**
	 * Method to parse time (HH:mm) on Date object
	 *
	 * @param time string HH:mm representation
	 * @param date date object timestamp
	 * @return long time in millis on date specified
	 */
	public static Long parseTimeOnDate(String time, long date) {
		// time must hold a colon followed by two digits. "18:30" gives 18:30:00.000 on the given
		// day in the default time zone. Anything else throws.
		int indexOfColon = time.indexOf(':');
		final int hours = Integer.valueOf(time.substring(0, indexOfColon));
		final int minutes = Integer.valueOf(time.substring(indexOfColon + 1, indexOfColon + 3));
		final Calendar instance = Calendar.getInstance();
		instance.setTime(new Date(date));
		instance.set(Calendar.HOUR_OF_DAY, hours);
		instance.set(Calendar.MINUTE, minutes);
		instance.set(Calendar.SECOND, 0);
		instance.set(Calendar.MILLISECOND, 0);
		return instance.getTimeInMillis();
	}

	/**
	 * Hide keyboard if is currently shown
	 *
	 * @param activity current activity
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) return;
		// Check if no view has focus:
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showToast(Context context, String message) {
		if (context == null || message == null) return;
		// Cancels the previous toast so a new message replaces it rather than waiting in a queue.
		if (toast != null) toast.cancel();
		toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A connection that is still being set up also counts as available.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * Used to validate that user has inserted first and last name
	 *
	 * @param fullName string to be tested
	 * @return true or false whether expression matches or not
	 */
	public static boolean isValidFullName(String fullName) {
		// Apostrophes are removed first, so "O'Neil Li" can pass.
		String sanitizedString = fullName.trim().replaceAll("'", "");
		// Needs exactly one whitespace character, with at least two characters after it. "Ana Li"
		// passes, while "Ana B" and "Ana Maria Li" fail.
		return sanitizedString.matches("[^\\s]*[\\w]+\\s[\\w]+[^\\s]");
	}

	/**
	 * Used to validate that text is a single word without spaces
	 *
	 * @param string string to be tested
	 * @return true or false whether expression matches or not
	 */
	public static boolean isValidText(String string) {
		String sanitizedString = string.trim();
		// Needs at least two characters and no whitespace after trimming. "ab" passes, and "a" and
		// "a b" fail.
		return sanitizedString.matches("[^\\s]*[\\w]+[^\\s]");
	}

	/**
	 * returns current user id from FirebaseAuth
	 *
	 * @return user id
	 */
	public static String getCurrentUserId() {
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		if (user != null) {
			Log.d(TAG, "getUserId: " + user.getUid());
			return user.getUid();
		} else {
			return null;
		}
	}

	public static void signOut(Context context) {
		// With the login-save preference set, nothing is cleared.
		if (!PreferenceManager.getLoginSaveState(context)) {
			FirebaseAuth.getInstance().signOut();
			PreferenceManager.setDontShowDialog(context, false);
			LoginManager.getInstance().logOut();
			// 0 marks "no user" for MyFirebaseInstanceIdService.
			PreferenceManager.setUserId(context, 0);

			new DeleteFirebaseInstanceTask().execute();
		}
	}

	public static void setCinemaId(String cinemaId) {
		Utils.cinemaId = cinemaId;
	}

	public static String getCinemaId() {
		return cinemaId;
	}

	public static void setFilmId(String filmId) {
		Utils.filmId = filmId;
	}

	public static final Pattern EMAIL_PATTERN = Pattern.compile(
			"^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
			Pattern.CASE_INSENSITIVE);

	public static boolean isValidEmail(String text) {
		// With ^ and $ anchors, find matches the whole text. The final domain part must be 2 to 6
		// letters, in any case.
		return EMAIL_PATTERN.matcher(text).find();
	}

	public static String getFilmId() {
		return filmId;
	}

}
