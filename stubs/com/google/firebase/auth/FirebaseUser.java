package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Auth's FirebaseUser (see FirebaseAuth): one in-memory account.
 * sendEmailVerification marks the address verified at once, as if the link in the email were
 * followed; updateEmail makes the new address unverified, as Firebase does.
 */
public class FirebaseUser {

    private final String uid;
    String email;
    String password;
    boolean verified;
    final List<String> providers = new ArrayList<>();

    FirebaseUser(String uid, String email, String password, boolean verified, String provider) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.verified = verified;
        providers.add(provider);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return verified;
    }

    /** Firebase lists its own "firebase" entry first, then each linked provider. */
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        data.add(info("firebase"));
        for (String provider : providers) {
            data.add(info(provider));
        }
        return data;
    }

    public Task<Void> sendEmailVerification() {
        verified = true;
        return FirebaseAuth.done(null);
    }

    /**
     * No recent sign-in or email format check, though the real call can fail on either.
     */
    public Task<Void> updateEmail(String newEmail) {
        FirebaseUser other = FirebaseAuth.getInstance().findByEmail(newEmail);
        if (newEmail == null || (other != null && other != this)) {
            return FirebaseAuth.failed("The email address is already in use by another account.");
        }
        email = newEmail;
        verified = false;
        return FirebaseAuth.done(null);
    }

    /**
     * Each entry carries only its provider ID, where the real UserInfo also gives uid, email and
     * display name.
     */
    private static UserInfo info(final String providerId) {
        return new UserInfo() {
            @Override
            public String getProviderId() {
                return providerId;
            }
        };
    }
}
