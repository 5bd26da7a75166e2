/*
 * Background task with no input, progress or result; callers only execute it.
 */
package com.pribevio.kidocine.task;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

/**
 * Deletes the Firebase instance id off the main thread (the call blocks), so the next sign-in gets
 * a new push token. A failure is only logged.
 */
public class DeleteFirebaseInstanceTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = DeleteFirebaseInstanceTask.class.getSimpleName();

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            Log.d(TAG, "deleteInstanceId: " + e);
        }
        // Void has no value, so null is the only thing to return.
        return null;
    }
}
