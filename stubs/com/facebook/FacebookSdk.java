/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt: only the members that
 * FacebookLoginProvider calls (see login/LoginManager).
 */
package com.facebook;

public final class FacebookSdk {
    static final int CALLBACK_REQUEST_CODE_OFFSET = 0xface;

    private FacebookSdk() {
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_REQUEST_CODE_OFFSET && requestCode < CALLBACK_REQUEST_CODE_OFFSET + 100;
    }
}
