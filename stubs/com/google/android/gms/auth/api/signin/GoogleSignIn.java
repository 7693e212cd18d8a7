/*
 * Stand-in for Google Sign-In (play-services-auth), a sign-in service that is not rebuilt. Only the
 * members that GoogleLoginProvider calls: the client's intent asks the service to sign in, and the
 * account comes back in the result's "idToken" extra.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity) {
        return new GoogleSignInClient();
    }

    /** The signed-in account, or null when the sign-in gave none. */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        String idToken = data != null ? data.getStringExtra("idToken") : null;
        return idToken != null ? new GoogleSignInAccount(idToken) : null;
    }
}
