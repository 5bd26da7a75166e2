package com.google.firebase.auth;

/**
 * TEST HOOK for the Firebase Auth stand-in (not part of the real library): clears it and makes
 * accounts without going through the app. The uid of an account is made from its email:
 * lower case, every run of other characters than a-z and 0-9 becomes "-"
 * ("anna@example.com" -> "anna-example-com"; stubs/data/cards.json is keyed by such uids).
 */
public class LocalAuth {

    private LocalAuth() {
    }

    /** No accounts, signed out, auth state listeners dropped. */
    public static void reset() {
        FirebaseAuth.getInstance().reset();
    }

    /** Makes an email/password account (not signed in) and returns its uid. */
    public static String addAccount(String email, String password, boolean verified) {
        return FirebaseAuth.getInstance().addAccount(email, password, verified, "password").getUid();
    }
}
