package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Instance ID's service base class (com.google.firebase:firebase-iid), part
 * of a push service that can't be reached here: no refresh is sent; a test calls onTokenRefresh
 * on the app's service.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
