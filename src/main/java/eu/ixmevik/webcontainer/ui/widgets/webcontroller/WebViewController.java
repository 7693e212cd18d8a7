/*
 * Configures a WebView's cookies, JavaScript bridge, user agent, JavaScript and DOM storage, and
 * publishes its load state as Progress LiveData, which the inner page and Chrome clients update.
 * As a lifecycle observer it flushes cookies and stamps the time on pause. On resume it reloads
 * the current URL if the pause outlasted the configured invalidation time. It registers with the
 * activity result registry so a file chooser started by the Chrome client delivers its result to
 * the page's pending callback, and it unregisters on destroy.
 */
package eu.ixmevik.webcontainer.ui.widgets.webcontroller;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.gemius.sdk.Config;

import shared.links.UriRouting;

import app.webcontainer.progress.Done;
import app.webcontainer.progress.Error;
import app.webcontainer.progress.Loading;
import app.webcontainer.progress.Progress;

import app.webbridge.NativeBridge;
import app.webbridge.UrlInterceptClient;
import app.webcontainer.ui.webclient.links.UriRouter;

import app.push.ActivityResultDelegate;
import app.push.ActivityResultRegistry;
import app.push.prefs.AppConfig;
import app.push.prefs.ResourceDelegate;

import eu.ixmevik.webcontainer.ui.screens.MainActivity;

import java.util.ArrayList;
import java.util.List;

import lt.delfi.ru.R;

import timber.log.Timber;

@SuppressLint("SetJavaScriptEnabled")
public final class WebViewController implements LifecycleObserver, ActivityResultDelegate {
	public final WebView webView;
	public final NativeBridge jsInterface;
	public final AppConfig localConfig;
	/**
	 * Passed to startActivityForResult by the file chooser and matched in onActivityResult;
	 * results with any other code are declined by returning false.
	 */
	public final int fileChooserRequestCode;
	public final ActivityResultRegistry appPermissionDelegate;

	public final MutableLiveData<Progress> stateLiveData = new MutableLiveData<>();
	/**
	 * Null until the first pause, so a resume before any pause never reloads.
	 */
	public Long standbyTimeMillis;
	public List<UriRouter> urlHandlers = new ArrayList<>();
	/**
	 * Filled by addHandler; the page client asks these routers whether a link opens outside the
	 * app.
	 */
	public List<UriRouter> externalUrlHandlers = new ArrayList<>();
	// Cleared when a URL is loaded directly, so the next resume skips the staleness check
	public boolean isFresh = true;

	/**
	 * The file chooser callback still waiting for an answer; onShowFileChooser sets it and
	 * onActivityResult answers and clears it.
	 */
	public ValueCallback<Uri[]> filePathCallback;

	public WebViewController(
		final WebView webView,
		final NativeBridge jsInterface,
		final AppConfig localConfig,
		final MainActivity activity,
		final int fileChooserRequestCode,
		final ActivityResultRegistry appPermissionCompatDelegate) {
		this.webView = webView;
		this.jsInterface = jsInterface;
		this.localConfig = localConfig;
		this.fileChooserRequestCode = fileChooserRequestCode;
		this.appPermissionDelegate = appPermissionCompatDelegate;

		// Third-party cookie control exists only from Lollipop, so older devices keep the WebView
		// default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
		}

		// Exposes the bridge object to page JavaScript under the name the bridge reports.
		webView.addJavascriptInterface(this.jsInterface, this.jsInterface.getName());
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new ChromeWebClient(activity));

		WebSettings settings = webView.getSettings();
		Context context = webView.getContext();
		String userAgent = Config.getUA4WebView(context);
		Timber.d("user-agent: " + userAgent);
		settings.setUserAgentString(userAgent);

		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Starts as Done; onPageStarted later switches it to Loading.
		stateLiveData.setValue(Done.INSTANCE);

		// Stays registered until onDestroy removes it, so activity results reach this controller
		// for its whole lifetime.
		this.appPermissionDelegate.addDelegate(this);
	}

	public final void addHandler(final UriRouter handler) {
		externalUrlHandlers.add(handler);
	}

	/**
	 * Set by the owner; serves as the reload target after a long pause and as the back-navigation
	 * boundary.
	 */
	public Uri currentUrl;

	public final void setCurrentUrl(final Uri url) {
		currentUrl = url;
	}

	// Reloads the current page when it has been in the background longer than the configured time
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME) public final void invalidateIfStale() {
		// Example: paused at 1,000,000 ms with an invalidation time of 60,000 ms, a resume at
		// 1,070,000 reloads because 1,060,000 < 1,070,000.
		if (isFresh) {
			Long standbyTime = standbyTimeMillis;
			if (standbyTime != null) {
				AppConfig config = localConfig;
				if (standbyTime + ((Number) ((ResourceDelegate) config.contentInvalidateTimeMillis).getValue(config, AppConfig.properties[4])).intValue()
					< System.currentTimeMillis()) {
					Uri url = currentUrl;
					if (url != null) webView.loadUrl(url.toString());
				}
			}
		}

		// Reset after the check, so only the first resume after a direct loadUrl skips it.
		isFresh = true;
	}

	public final void loadUrl(final Uri url) {
		webView.loadUrl(url.toString());
		isFresh = false;
	}

	public final boolean canNavigateBack() {
		// On the current URL, back navigation is reported as unavailable even when the WebView has
		// history.
		if (String.valueOf(currentUrl).equals(webView.getUrl()))
			return false;
		return webView.canGoBack();
	}

	@Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// parseResult exists only from Lollipop; on older versions even a matching code returns
		// false.
		if (requestCode == fileChooserRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ValueCallback<Uri[]> value = filePathCallback;
			if (value != null) {
				value.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			}
			// Cleared after delivery so a later chooser does not answer a callback that was
			// already used.
			filePathCallback = null;
			return true;
		} else {
			return false;
		}
	}

	public final LiveData<Progress> getStateLiveData() {
		return stateLiveData;
	}

	public final void goBack() {
		webView.goBack();
	}

	public final void reload() {
		webView.reload();
	}

	// Loads the page again, as after an error
	public final void retry() {
		reload();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) public final void flushCookies() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop cookies are persisted with flush; before that the legacy sync manager
			// is used.
			CookieManager.getInstance().flush();
		} else {
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Runs on the same pause as flushCookies; invalidateIfStale reads this timestamp on resume.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) public final void markStandbyTime() {
		standbyTimeMillis = System.currentTimeMillis();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) public final void onDestroy() {
		appPermissionDelegate.removeDelegate(this);
	}


	public final class PageWebViewClient extends UrlInterceptClient {
		@Override public boolean shouldOpenExternally(Uri uri) {
			// Both overrides delegate to UriRouting.route: one with the external handler list, the
			// other with urlHandlers for links handled in the app.
			return UriRouting.route(externalUrlHandlers, uri);
		}

		@Override public boolean shouldHandleInApp(Uri uri) {
			return UriRouting.route(urlHandlers, uri);
		}

		@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start resets progress to 0 and clears any earlier Error state.
			stateLiveData.setValue(new Loading(0));
		}

		@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Keeps the progress reached when the error happened, or 0 if there was no state.
			Progress current = stateLiveData.getValue();
			stateLiveData.setValue(new Error(current != null ? current.getValue() : 0));
		}
	}

	public final class ChromeWebClient extends WebChromeClient {

		public final MainActivity activity;

		public ChromeWebClient(final MainActivity activity) {
			this.activity = activity;
		}

		@Override public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Once in Error, progress events are ignored until the next page start. Otherwise 100
			// maps to Done and, for example, 45 maps to Loading(45).
			if (!(stateLiveData.getValue() instanceof Error)) {
				final Progress value = newProgress == 100 ? Done.INSTANCE : new Loading(newProgress);
				stateLiveData.setValue(value);
			}
		}

		@Override public Bitmap getDefaultVideoPoster() {

			// Falls back to a bundled replay icon when the platform supplies no poster.
			Bitmap defaultVideoPoster = super.getDefaultVideoPoster();
			if (defaultVideoPoster == null) {
				return BitmapFactory.decodeResource(webView.getResources(), R.drawable.ic_replay_black_24dp);
			}
			return defaultVideoPoster;
		}

		@Override
		public boolean onShowFileChooser(
			WebView webView,
			ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
			// Any earlier pending callback is answered with null, meaning cancelled, before the
			// new one takes its place.
			ValueCallback<Uri[]> previousCallback = WebViewController.this.filePathCallback;
			if (previousCallback != null) {
				previousCallback.onReceiveValue(null);
			}
			WebViewController.this.filePathCallback = filePathCallback;

			boolean success;
			Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;

			try {
				activity.startActivityForResult(intent, fileChooserRequestCode);
				success = true;
			} catch (ActivityNotFoundException e) {
				// No app can handle the chooser intent, so the callback is dropped and false tells
				// WebView it will not be invoked.
				WebViewController.this.filePathCallback = null;
				success = false;
			}

			return success;
		}
	}
}
