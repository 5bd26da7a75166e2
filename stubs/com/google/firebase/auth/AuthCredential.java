package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthCredential (see FirebaseAuth): a provider's token. */
public class AuthCredential {

    private final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }
}
