package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's FacebookSdk (see LocalFacebook): nothing to set up here. */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Does nothing, unlike the SDK.
     */
    @Deprecated
    public static synchronized void sdkInitialize(Context applicationContext) {
    }
}
