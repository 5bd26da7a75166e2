package com.facebook;

/**
 * TEST HOOK for the Facebook SDK stand-in (not part of the real SDK). Facebook login is a sign-in
 * service that can't be reached here, so com.facebook.* in stubs/ is a plain stand-in: a login
 * completes at once, granting what was asked, for this ONE local profile, whose Graph "me" answers
 * EMAIL. Firebase Auth's stand-in signs a Facebook credential in as the account of EMAIL.
 */
public class LocalFacebook {

    public static final String EMAIL = "parent@facebook.local";
    public static final String USER_ID = "100000000000001";
    public static final String FIRST_NAME = "Pat";
    public static final String LAST_NAME = "Parent";
    public static final String TOKEN = "local-facebook-access-token";

    private LocalFacebook() {
    }

    /** Logged out: no current access token or profile. */
    public static void reset() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
