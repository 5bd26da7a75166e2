/*
 * On each instance id token refresh, reads the new token and stores it under the signed-in
 * Firebase user through FirebaseUpdateHelper, together with the numeric user id kept in
 * preferences.
 */
package com.pribevio.kidocine.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pribevio.kidocine.firebase.FirebaseUpdateHelper;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.utils.Utils;

/**
 * Firebase instance id service, responds to instance id store refresh
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIdService.class.getSimpleName();

    /**
     * Send GCM id to server, attached to user id
     *
     * @param token GCM token
     */
    private void sendRegistrationToServer(final String token) {
        final int userId = PreferenceManager.getUserId(this);
        Log.d(TAG, "sendRegistrationToServer: " + userId);
        // The update needs all three: a token, a signed-in Firebase user, and a stored user id
        // other than 0, which is the value Utils.signOut writes when signing out.
        if (token != null && Utils.getCurrentUserId() != null && userId != 0) {
            FirebaseUpdateHelper.updateUserToken(Utils.getCurrentUserId(), token, userId);
        }
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
        super.onTokenRefresh();
    }
}
