/*
 * Handles sign-in for the login screen, either with email and password or with Facebook, and
 * reports each outcome to the view. A Firebase auth-state listener is added in the constructor,
 * but it only reaches the view while awaitingLogin is true: startAuthListener sets the flag, and
 * stopAuthListener and a Facebook success clear it. The Facebook path runs from loginWithFacebook
 * through the callback manager fed by onActivityResult. It then makes a Graph request for the
 * email and a Firebase credential sign-in. A database lookup by email or uid then chooses between
 * onLoginProceed and onLoginSucceeded or onUidMissing.
 */
package com.pribevio.kidocine.presenter.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.pribevio.kidocine.dialog.LoadingDialog;
import com.pribevio.kidocine.firebase.FirebaseConstants;
import com.pribevio.kidocine.firebase.FirebaseCreateHelper;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.view.login.ILoginView;
import com.pribevio.kidocine.view.login.LoginFragment;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterImpl {

    private static final String TAG = LoginPresenterImpl.class.getSimpleName();
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    private CallbackManager callbackManager;
    private ILoginView view;
    /**
     * The dialog shown after a Facebook login success; dismissLoading closes it, while the lookup
     * paths call LoadingDialog.hide instead.
     */
    private Dialog loadingDialog;
    /**
     * Gates every auth-state branch; true only between startAuthListener and either
     * stopAuthListener or a Facebook login success.
     */
    private boolean awaitingLogin;
    /**
     * Set after a failed email sign-in, passed to showEmailNotVerified once, then cleared.
     */
    private boolean unverifiedEmail;

    /**
     * setupAuthListener runs before view is assigned; the listener reads view only when it fires,
     * not when it is built. Registering here makes the listener live from construction, though
     * awaitingLogin keeps it silent until startAuthListener.
     */
    public LoginPresenterImpl(ILoginView view) {
        callbackManager = CallbackManager.Factory.create();
        setupAuthListener();
        this.view = view;
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    /**
     * Receives the result of loginWithFacebook once onActivityResult feeds callbackManager.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // When the recently denied permissions contain "email", login stops with a
            // permission error and no loading dialog is shown.
            if (loginResult.getRecentlyDeniedPermissions().contains("email")) {
                view.showEmailPermissionError();
                return;
            }
            Log.d(TAG, "onSuccess: ");
            loadingDialog = LoadingDialog.show(((LoginFragment) view).getContext());
            requestFacebookProfile(loginResult);
            // Cleared here, so the auth state change from the coming credential sign-in does not
            // reach the view; the outcome comes from the database lookup instead.
            awaitingLogin = false;
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel: ");
            view.showLoginError();
        }

        // Errors are only logged; unlike a cancel, nothing is shown to the view.
        @Override
        public void onError(FacebookException e) {

            Log.d(TAG, "onError: " + e);
        }
    };

    /**
     * Asks the Graph API for the signed-in Facebook user's email only, through the fields
     * parameter, and hands the JSON reply to parseFacebookEmail when the async request completes.
     */
    private void requestFacebookProfile(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject json,
                                            GraphResponse response) {
                        parseFacebookEmail(json);

                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * With an email the flow continues by email lookup. Missing JSON or a missing email key both
     * lead to signInWithFacebookToken(null), which switches to the uid lookup.
     */
    private void parseFacebookEmail(JSONObject json) {
        if (json != null && json.has("email")) {
            try {
                String email = json.getString("email");
                Log.d(TAG, "onCompleted: " + email);
                signInWithFacebookToken(email);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, "parseResponse: error ");
            signInWithFacebookToken(null);

        }
    }

    /**
     * Looks up users whose email field equals the Facebook email with a single read. Each matching
     * record calls onLoginProceed; no match or a cancelled read calls onLoginSucceeded with the
     * email. Every outcome hides the loading dialog first. Does nothing for a null email.
     */
    private void checkParentByEmail(final String parentEmail) {
        if (parentEmail != null) {
            FirebaseConstants.usersRef.orderByChild("email")
                    .equalTo(parentEmail)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            if (snapshot != null && snapshot.getValue() != null) {
                                for (DataSnapshot userSnapshot :
                                        snapshot.getChildren()) {
                                    Parent parent = userSnapshot.getValue(Parent.class);
                                    Log.d(TAG, "checkIfUserExists onDataChange: " + parent.getEmail());
                                    LoadingDialog.hide();
                                    view.onLoginProceed();
                                }
                            } else {
                                LoadingDialog.hide();
                                view.onLoginSucceeded(parentEmail);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Log.d(TAG, "onCancelled: " + databaseError);
                            LoadingDialog.hide();
                            view.onLoginSucceeded(parentEmail);
                        }
                    });
        }
    }

    /**
     * Does the same check keyed by uid, used when Facebook gave no email; a user node matches only
     * if its key equals the Firebase uid, and a miss or a cancelled read calls onUidMissing.
     */
    private void checkParentByUid(final String parentUid) {
        if (parentUid != null) {
            FirebaseConstants.usersRef.orderByKey()
                    .equalTo(parentUid)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            if (snapshot != null && snapshot.getValue() != null) {
                                for (DataSnapshot userSnapshot :
                                        snapshot.getChildren()) {
                                    Parent parent = userSnapshot.getValue(Parent.class);
                                    Log.d(TAG, "checkIfUserExists onDataChange: " + parent.getEmail());
                                    LoadingDialog.hide();
                                    view.onLoginProceed();
                                }
                            } else {
                                LoadingDialog.hide();
                                view.onUidMissing(parentUid);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Log.d(TAG, "onCancelled: " + databaseError);
                            LoadingDialog.hide();
                            view.onUidMissing(parentUid);
                        }
                    });
        }
    }

    /**
     * Builds the listener only; registration happens in the constructor and in startAuthListener.
     * Branch order: a verified non-Facebook user is logged in, an unverified Facebook user is
     * logged in, other unverified users get the not-verified notice, and any other state,
     * including no user, reports not logged in.
     */
    private void setupAuthListener() {
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                Log.d(TAG, "onAuthStateChanged: ");
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                // The last provider in the list decides whether this is a Facebook login
                String providerId = null;
                if (firebaseUser != null) {
                    for (UserInfo info : firebaseUser.getProviderData()) {
                        providerId = info.getProviderId();
                    }
                }
                // Every branch needs awaitingLogin, so state changes outside startAuthListener and
                // stopAuthListener, or after a Facebook success, are ignored. Facebook users pass
                // through the second branch even when the email is not verified.
                if (firebaseUser != null && firebaseUser.isEmailVerified() && !TextUtils.equals(providerId, FacebookAuthProvider.PROVIDER_ID) && awaitingLogin) {
                    Log.d(TAG, "onAuthStateChanged: user is logged in ");
                    view.onUserLoggedIn();
                } else if (firebaseUser != null && !firebaseUser.isEmailVerified() && TextUtils.equals(providerId, FacebookAuthProvider.PROVIDER_ID) && awaitingLogin) {
                    Log.d(TAG, "onAuthStateChanged:user logged in with fb ");
                    view.onUserLoggedIn();
                } else if (firebaseUser != null && !firebaseUser.isEmailVerified() && awaitingLogin) {
                    view.showEmailNotVerified(unverifiedEmail);
                    // Cleared after one use, so a later state change reports the plain
                    // not-verified case.
                    unverifiedEmail = false;
                    Log.d(TAG, "onAuthStateChanged: user is not email is not verifyed ");
                } else if (awaitingLogin) {
                    view.onUserNotLoggedIn();
                }


            }
        };
    }

    /**
     * Clearing awaitingLogin keeps the listener silent even if it fires again.
     */
    public void stopAuthListener() {
        if (authStateListener != null) {
            awaitingLogin = false;
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

    /**
     * Must be forwarded from the hosting screen's activity result, or facebookCallback never runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * AccessToken.getCurrentAccessToken() must hold a token, which the Facebook login success
     * provides before this is reached. Success with an email goes to the email lookup, and success
     * without one goes to the uid lookup using the auth result. Failure reports sign-in failure
     * and hides the loading dialog.
     */
    public void signInWithFacebookToken(final String fbEmail) {
        AuthCredential credential = FacebookAuthProvider.getCredential(AccessToken.getCurrentAccessToken().getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        Log.d(TAG, "login with credentials onComplete: " + task.isSuccessful());
                        if (task.isSuccessful() && fbEmail != null) {
                            checkParentByEmail(fbEmail);
                        } else if (task.isSuccessful() && fbEmail == null) {
                            checkParentByUid(task.getResult().getUser().getUid());
                        } else {
                            view.showSignInFailed();
                            LoadingDialog.hide();
                        }
                    }
                });
    }

    /**
     * Only a verified user is logged in here. A successful sign-in with an unverified email
     * reports nothing directly, which leaves the not-verified notice to the auth listener while
     * awaitingLogin is true. A failed attempt sets unverifiedEmail, so the next not-verified
     * notice is passed true.
     */
    public void signInWithEmail(String email, String password) {
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        Log.d(TAG, "signInWithEmail: " + task.isSuccessful());
                        if (!task.isSuccessful()) {
                            view.showSignInFailed();
                            unverifiedEmail = true;
                        } else if (task.getResult() != null && task.getResult().getUser().isEmailVerified()) {
                            view.onUserLoggedIn();
                        }
                    }
                });
    }

    /**
     * awaitingLogin is set before registering, so the first callback already reaches the view.
     * An earlier registration (the constructor's) is removed first, so stopAuthListener's one
     * removal detaches the listener.
     */
    public void startAuthListener() {
        if (authStateListener != null) {
            awaitingLogin = true;
            firebaseAuth.removeAuthStateListener(authStateListener);
            firebaseAuth.addAuthStateListener(authStateListener);
        }
    }

    /**
     * Registers facebookCallback on each call and asks for public_profile and email; the cast
     * means the view must be a LoginFragment.
     */
    public void loginWithFacebook() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, facebookCallback);
        loginManager.logInWithReadPermissions((LoginFragment) view, Arrays.asList("public_profile", "email"));

    }

    /**
     * Closes only the dialog kept from the Facebook success; does nothing if none was shown.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends a verification email to the current user, if there is one; the result is only logged.
     */
    public void sendVerificationEmail() {
        if (FirebaseCreateHelper.getCurrentUser() != null) {
            FirebaseCreateHelper.getCurrentUser().sendEmailVerification()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            Log.d(TAG, "onComplete: " + task.isSuccessful());
                        }
                    });
        }
    }
}
