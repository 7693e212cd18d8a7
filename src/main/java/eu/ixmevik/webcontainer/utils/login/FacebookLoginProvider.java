/*
 * Runs a Facebook login for the web page and reports the result through two stored callbacks.
 * fetchConfig saves the callbacks, registers the provider with the activity-result registry and
 * starts the SDK login for the public profile. The registry then hands results to
 * onActivityResult, which passes Facebook results to LoginManager, and LoginManager calls back
 * onSuccess or onCancel here. fetchConfig must run before any result arrives, since these
 * callbacks are invoked without a null check.
 */
package eu.ixmevik.webcontainer.utils.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import app.push.ActivityResultDelegate;
import app.push.ActivityResultRegistry;
import app.push.config.RemoteConfigSource;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Facebook login for the page's login, under the Facebook SDK's own request code. The access token
 * goes to onSuccess; a cancel or a missing token runs onFailure. The provider is registered for
 * activity results only while a login runs.
 */
public final class FacebookLoginProvider implements RemoteConfigSource, ActivityResultDelegate, FacebookCallback<LoginResult> {
	public final Activity activity;
	public final ActivityResultRegistry registry;
	/**
	 * Set by fetchConfig, so each new login replaces the callbacks of the one before it.
	 */
	public Function1<? super String, Unit> onSuccess;
	public Function0<Unit> onFailure;

	public FacebookLoginProvider(Activity activity, ActivityResultRegistry registry) {
		this.activity = activity;
		this.registry = registry;
	}

	@Override
	public String getConfigValue() {
		return "facebook";
	}

	@Override
	public void fetchConfig(Function1<? super String, Unit> onSuccess, Function0<Unit> onFailure) {
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
		registry.addDelegate(this);
		LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes return false so the registry offers them to the next delegate, and
		// this provider stays registered.
		if (!FacebookSdk.isFacebookRequestCode(requestCode)) {
			return false;
		}
		registry.removeDelegate(this);
		return LoginManager.getInstance().onActivityResult(resultCode, data, this);
	}

	@Override
	public void onSuccess(LoginResult result) {
		// A result that has no access token counts as a failure, so a null token is never passed
		// on.
		String token = result.getAccessToken() != null ? result.getAccessToken().getToken() : null;
		if (token != null) {
			onSuccess.invoke(token);
		} else {
			onFailure.invoke();
		}
	}

	@Override
	public void onCancel() {
		onFailure.invoke();
	}
}
