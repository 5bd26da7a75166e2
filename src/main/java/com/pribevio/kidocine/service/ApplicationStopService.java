/*
 * Runs as a service whose only action is reacting to the app's task being removed. It then calls
 * Utils.signOut, which signs out only when the saved-login preference is off, and then stops
 * itself.
 */
package com.pribevio.kidocine.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.pribevio.kidocine.utils.Utils;

/**
 * Service for handling application stop
 */
public class ApplicationStopService extends Service {

	private static final String TAG = ApplicationStopService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		// TODO: Return the communication channel to the service.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate: ");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy: ");
		super.onDestroy();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.d(TAG, "onTaskRemoved: ");
		Utils.signOut(this);
		stopSelf();
		super.onTaskRemoved(rootIntent);
	}
}
