package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthResult (see FirebaseAuth): the account signed in. */
public interface AuthResult {
    FirebaseUser getUser();
}
