/*
 * Runs a Google sign-in for the web page and reports its ID token, or a failure, through two
 * callbacks. fetchConfig saves the callbacks, registers the provider with the registry and starts
 * the sign-in screen under the request code given to the constructor. onActivityResult takes only
 * that code, unregisters the provider and reads the account from the returned intent.
 */
package eu.ixmevik.webcontainer.utils.login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.push.ActivityResultDelegate;
import app.push.ActivityResultRegistry;
import app.push.config.RemoteConfigSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Google sign-in for the page's login. The ID token goes to onSuccess; a cancel or a missing token
 * runs onFailure. The provider is registered for activity results only while a sign-in runs.
 */
public final class GoogleLoginProvider implements RemoteConfigSource, ActivityResultDelegate {
	public final Activity activity;
	/**
	 * The registry gives a result to the first delegate that claims it, so this code has to differ
	 * from the codes other delegates claim.
	 */
	public final int requestCode;
	public final ActivityResultRegistry registry;
	public Function1<? super String, Unit> onSuccess;
	public Function0<Unit> onFailure;

	public GoogleLoginProvider(Activity activity, int requestCode, ActivityResultRegistry registry) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.registry = registry;
	}

	@Override
	public String getConfigValue() {
		return "google";
	}

	@Override
	public void fetchConfig(Function1<? super String, Unit> onSuccess, Function0<Unit> onFailure) {
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
		registry.addDelegate(this);
		activity.startActivityForResult(GoogleSignIn.getClient(activity).getSignInIntent(), requestCode);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode) {
			return false;
		}
		registry.removeDelegate(this);
		GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
		// A cancelled sign-in and an account without an ID token both end in onFailure, and the
		// result is still claimed by returning true.
		String token = account != null ? account.getIdToken() : null;
		if (token != null) {
			onSuccess.invoke(token);
		} else {
			onFailure.invoke();
		}
		return true;
	}
}
