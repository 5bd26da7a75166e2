package com.google.firebase.auth;

/** Stand-in for Firebase Auth's UserInfo (see FirebaseAuth): one provider of an account. */
public interface UserInfo {
    String getProviderId();
}
