package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FacebookAuthProvider (see FirebaseAuth): wraps a Facebook access
 * token; signInWithCredential accepts the current one of the local Facebook stand-in.
 */
public class FacebookAuthProvider {

    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
