/*
 * Hosts a screen built around a WebView, which a lazily created WebViewController drives. onCreate
 * wires a link router, pull-to-refresh, lifecycle observation, progress updates and a retry button
 * to that controller. It then decides whether to show a push notification prompt and finally loads
 * the intent's URL or the default page, or restores the saved WebView state. Back presses walk the
 * WebView history first, and a new intent carrying a "url" extra loads that page in place. Views
 * are looked up through a small cache.
 */
package eu.ixmevik.webcontainer.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;

import app.webcontainer.Dependencies;
import app.webcontainer.ViewIds;
import app.push.DatabaseHolder;
import app.push.FunctionObserver;
import app.push.PushNotificationManager;
import app.push.config.RemoteConfigSource;
import app.push.prefs.AppConfig;
import app.push.prefs.PushPreferences;
import app.push.prefs.ResourceDelegate;
import app.webcontainer.ui.controls.ScreenDependencies;
import app.webbridge.NativeBridge;
import app.webcontainer.ui.webclient.links.ExternalLinkRouter;
import app.webcontainer.ui.main.ProgressUpdater;
import app.webcontainer.ui.controls.RefreshClickListener;
import app.webcontainer.ui.main.MainActivityCallback;
import app.webcontainer.ui.main.RetryHandler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import eu.ixmevik.webcontainer.ui.widgets.FallibleProgressView;
import eu.ixmevik.webcontainer.ui.widgets.FixedSwipeRefreshLayout;
import eu.ixmevik.webcontainer.ui.widgets.webcontroller.WebViewController;
import eu.ixmevik.webcontainer.utils.login.FacebookLoginProvider;
import eu.ixmevik.webcontainer.utils.login.GoogleLoginProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

import lt.delfi.ru.R;

public final class MainActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    /**
     * Taken from the launching intent's "url" extra; it is null when the extra is absent.
     */
    public Uri url;
    /**
     * Created on first lookup; a null result is stored but searched for again next time, because
     * get cannot tell it apart from a missing key.
     */
    public HashMap<Integer, View> viewCache;
    private WebViewController webViewController;
    /**
     * Loaded whenever no "url" extra was supplied.
     */
    public final Uri defaultUri = Uri.parse("http://news.example/");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the inflated views use this theme.
        setTheme(R.style.Theme_Application);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String urlExtra = getIntent().getStringExtra("url");
        url = urlExtra != null ? Uri.parse(urlExtra) : null;

        // Each pattern from the internal_uri_matchers resource is compiled case-insensitively and
        // handed to the router registered as a controller handler.
        String[] matchers = getResources().getStringArray(R.array.internal_uri_matchers);
        ArrayList<Regex> matcherRegexes = new ArrayList<>(matchers.length);
        for (String matcher : matchers) {
            matcherRegexes.add(new Regex(matcher, RegexOption.IGNORE_CASE));
        }
        // null together with the mask 4 leaves the router's third argument at its default
        getWebViewController().addHandler(new ExternalLinkRouter(this, matcherRegexes, null, 4));

        ((FixedSwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout))
                .setOnRefreshListener(new MainActivityCallback(this));
        // The controller receives this activity's lifecycle events.
        getLifecycle().addObserver(getWebViewController());

        // ProgressUpdater gets state changes only while the activity is at least started, as
        // LiveData observers bound to a lifecycle owner do.
        LiveData stateLiveData = getWebViewController().getStateLiveData();
        stateLiveData.observe(this, new FunctionObserver(new ProgressUpdater(this)));

        FallibleProgressView fallibleProgressView = (FallibleProgressView) findCachedViewById(ViewIds.fallibleProgressView);
        fallibleProgressView.setOnRetryClickListener(new RetryHandler(getWebViewController()));

        // Recorded as the current URL before any load, even when the intent's URL is loaded below.
        getWebViewController().setCurrentUrl(defaultUri);

        ScreenDependencies screenDependencies = createCallToActionDependencies();
        // Offer the push notification prompt while notifications are off and enough days have passed since it was last shown
        boolean showCta;
        if (!screenDependencies.pushHandler.isEnabled()) {
            Long lastShown = (Long) screenDependencies.preferences.callToActionLastShowTime.getValue(PushPreferences.properties[0]);
            if (lastShown != null) {
                // Milliseconds are reduced to whole days, so 3.5 days (302,400,000 ms) becomes 3;
                // with a delay of 3 the prompt shows, with 4 it does not. Math.abs measures a
                // stored time in the future by its distance too.
                int daysSinceShown = (int) (Math.abs(System.currentTimeMillis() - lastShown) / 1000L / 3600 / 24);
                AppConfig config = screenDependencies.localConfig;
                int intervalDays = ((Number) ((ResourceDelegate) config.ctaDelayDays)
                        .getValue(config, AppConfig.properties[0])).intValue();
                showCta = daysSinceShown >= intervalDays;
            } else {
                // A prompt that was never shown is offered right away.
                showCta = true;
            }
        } else {
            showCta = false;
        }
        if (showCta) {
            FrameLayout root = (FrameLayout) findCachedViewById(ViewIds.root);
            Long now = System.currentTimeMillis();
            // Saved before showing, so the next interval is counted from this display.
            screenDependencies.preferences.callToActionLastShowTime.setValue(PushPreferences.properties[0], now);
            AppConfig config = screenDependencies.localConfig;
            // The configured value becomes the Snackbar duration, either a LENGTH constant or a
            // time in milliseconds.
            int duration = ((Number) ((ResourceDelegate) config.ctaDurationMillis)
                    .getValue(config, AppConfig.properties[1])).intValue();
            Snackbar snackbar = Snackbar.make(root, R.string.push_notification_cta_text, duration);
            snackbar.setAction(R.string.push_notification_cta_action, new RefreshClickListener(screenDependencies));
            snackbar.show();
        }

        // A saved state restores the WebView history and page instead of reloading, even when url
        // is set.
        if (savedInstanceState == null) {
            getWebViewController().loadUrl(url == null ? defaultUri : url);
        } else {
            ((WebView) findCachedViewById(ViewIds.container)).restoreState(savedInstanceState);
        }
    }

    /**
     * Bundles the preferences, local config and push handler that the prompt check and its action
     * button read.
     */
    private ScreenDependencies createCallToActionDependencies() {
        Dependencies dependencies = Dependencies.instance;
        PushPreferences preferences = dependencies.createPreferences(this);
        AppConfig localConfig = dependencies.createLocalConfig(this);
        PushNotificationManager pushNotificationManager = dependencies.createPushHandler(this);
        return new ScreenDependencies(preferences, localConfig, pushNotificationManager);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21-25 the override is skipped while the activity's uiMode matches the application's
        int sdkInt = Build.VERSION.SDK_INT;
        if (21 <= sdkInt && 25 >= sdkInt) {
            Resources resources = getResources();
            int uiMode = resources.getConfiguration().uiMode;
            Resources applicationResources = getApplicationContext().getResources();
            if (uiMode == applicationResources.getConfiguration().uiMode) {
                return;
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public AssetManager getAssets() {
        // Assets come from this activity's own Resources, so they follow any configuration applied
        // to them.
        return getResources().getAssets();
    }

    /**
     * Synchronized so that concurrent callers share one instance; the first call must come after
     * setContentView, since creation looks up the WebView container.
     */
    public final synchronized WebViewController getWebViewController() {
        if (webViewController == null) {
            webViewController = createWebViewController();
        }
        return webViewController;
    }

    /**
     * Assembles a native bridge with login providers kept in insertion order, Google first, then
     * Facebook, and wraps it with the WebView in the controller.
     */
    private WebViewController createWebViewController() {
        Dependencies dependencies = Dependencies.instance;
        WebView container = (WebView) findCachedViewById(ViewIds.container);
        AppConfig localConfig = dependencies.createLocalConfig(this);
        PushNotificationManager pushHandler = dependencies.createPushHandler(this);
        DatabaseHolder databaseHolder = new DatabaseHolder(this);
        Set<RemoteConfigSource> tokenProviders = new LinkedHashSet<>();
        tokenProviders.add(new GoogleLoginProvider(this, 131, Dependencies.activityResultRegistry));
        tokenProviders.add(new FacebookLoginProvider(this, Dependencies.activityResultRegistry));
        NativeBridge nativeBridge = new NativeBridge(localConfig, pushHandler, databaseHolder, container, this, tokenProviders);
        return new WebViewController(
                container,
                nativeBridge,
                dependencies.createLocalConfig(this),
                this,
                100,
                Dependencies.activityResultRegistry
        );
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history and leaves the activity only when there is
        // nothing left to go back to.
        if (getWebViewController().canNavigateBack()) {
            getWebViewController().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            String urlExtra = intent.getStringExtra("url");
            // Only an intent carrying the extra replaces url and loads it; any other intent leaves
            // the current page as it is.
            if (urlExtra != null) {
                url = Uri.parse(urlExtra);
                getWebViewController().loadUrl(url == null ? defaultUri : url);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written into the same bundle that onCreate hands to restoreState on recreation.
        super.onSaveInstanceState(outState);
        ((WebView) findCachedViewById(ViewIds.container)).saveState(outState);
    }

    /**
     * Each id goes through findViewById only until it yields a view, which is then returned from
     * the cache.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        public Companion() {}

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers without an activity context start the screen; a null
         * url makes onCreate load the default page.
         */
        public final void start(Context context, String url) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
}
