package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.facebook.AccessToken;
import com.facebook.LocalFacebook;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth), a sign-in service that can't be
 * reached here. Accounts live in memory (LocalAuth resets them). Same API names as the real
 * library, only the members the app calls. Tasks complete at once; their listeners and the auth
 * state listeners run on the main looper, as Firebase's do.
 * Email accounts need a password of 6 characters or more; a Facebook credential signs in the
 * account of the local Facebook profile's email (see com.facebook.LocalFacebook), made on first use.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    final Map<String, FirebaseUser> accounts = new LinkedHashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // The email format isn't checked, and a null email fails the task, where the real call
        // throws IllegalArgumentException for a null or empty email.
        if (email == null || findByEmail(email) != null) {
            return failed("The email address is already in use by another account.");
        }
        if (password == null || password.length() < 6) {
            return failed("The given password is invalid. [ Password should be at least 6 characters ]");
        }
        return signIn(addAccount(email, password, false, "password"));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            return failed("There is no user record corresponding to this identifier.");
        }
        if (user.password == null || !user.password.equals(password)) {
            return failed("The password is invalid or the user does not have a password.");
        }
        return signIn(user);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (credential == null || !FacebookAuthProvider.PROVIDER_ID.equals(credential.getProvider())
                || token == null || !token.getToken().equals(credential.token)) {
            return failed("The supplied auth credential is malformed or has expired.");
        }
        FirebaseUser user = findByEmail(LocalFacebook.EMAIL);
        if (user == null) {
            user = addAccount(LocalFacebook.EMAIL, null, false, FacebookAuthProvider.PROVIDER_ID);
        } else if (!user.providers.contains(FacebookAuthProvider.PROVIDER_ID)) {
            user.providers.add(FacebookAuthProvider.PROVIDER_ID);
        }
        return signIn(user);
    }

    // ---- used by FirebaseUser and LocalAuth

    FirebaseUser findByEmail(String email) {
        for (FirebaseUser user : accounts.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** The uid is made from the email (e.g. "parent@facebook.local" -> "parent-facebook-local"). */
    FirebaseUser addAccount(String email, String password, boolean verified, String provider) {
        String base = email.toLowerCase().replaceAll("[^a-z0-9]+", "-");
        String uid = base;
        for (int n = 2; accounts.containsKey(uid); n++) {
            uid = base + "-" + n;
        }
        FirebaseUser user = new FirebaseUser(uid, email, password, verified, provider);
        accounts.put(uid, user);
        return user;
    }

    void reset() {
        accounts.clear();
        listeners.clear();
        currentUser = null;
    }

    static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    static <T> Task<T> failed(String message) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        // Every failure is a plain Exception carrying the message, where the real library raises
        // FirebaseAuthException subclasses such as FirebaseAuthUserCollisionException.
        source.setException(new Exception(message));
        return source.getTask();
    }

    private Task<AuthResult> signIn(final FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return done(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            post(listener);
        }
    }

    private void post(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }
}
