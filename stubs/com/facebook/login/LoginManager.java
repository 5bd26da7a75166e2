package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LocalFacebook;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Stand-in for the Facebook SDK's LoginManager (see com.facebook.LocalFacebook). As in the real
 * SDK the login's result comes back through the fragment's onActivityResult (request code
 * LOGIN_REQUEST_CODE), which the host forwards to CallbackManager.onActivityResult; here that
 * result arrives at once (next turn of the main looper) and is always the local profile,
 * granting every permission asked for.
 */
public class LoginManager {

    /** The SDK's CallbackManagerImpl.RequestCodeOffset.Login. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    private Collection<String> pendingPermissions;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManager.Impl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManager.Impl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return finishLogin(resultCode, callback);
                    }
                });
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        // Permissions aren't checked here; the real SDK throws FacebookException when a publish
        // permission is passed to a read login.
        pendingPermissions = permissions;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent());
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private boolean finishLogin(int resultCode, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || pendingPermissions == null) {
            callback.onCancel();
            return true;
        }
        AccessToken token = new AccessToken(LocalFacebook.TOKEN, LocalFacebook.USER_ID,
                new HashSet<>(pendingPermissions));
        pendingPermissions = null;
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(LocalFacebook.USER_ID, LocalFacebook.FIRST_NAME,
                LocalFacebook.LAST_NAME));
        callback.onSuccess(new LoginResult(token, Collections.<String>emptySet()));
        return true;
    }
}
