package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's Profile (see LocalFacebook). The picture Uri names a local file
 * that doesn't exist, so an image loader shows nothing (no Graph server here).
 */
public final class Profile {

    private static Profile current;

    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /**
     * Only sets this field; the real SDK also caches the profile on the device.
     */
    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("file:///nonexistent/facebook/" + id + "/picture_" + width + "x" + height + ".jpg");
    }
}
