/*
 * Checks the main screen's start-up and navigation. It covers push set-up done at app start before
 * any screen, the WebView user agent, and which url is loaded from the launch intent, a new intent
 * or saved state. It also checks how the back key walks the WebView history.
 */
package eu.ixmevik.webcontainer;

import android.content.Intent;

import app.push.OpenedUrlHandler;

import com.onesignal.OneSignal;

import eu.ixmevik.webcontainer.ui.screens.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends MainScreenTestBase {
    @Test
    public void appStartSetsUpPushFromTheManifestAndMeasurement() {
        // App start alone sets these values, before any launch, from the manifest; push stays
        // unsubscribed until the user agrees.
        assertEquals("00000000-0000-0000-0000-000000000000", OneSignal.appId);
        assertEquals("123456789012", OneSignal.googleProjectNumber);
        assertTrue(OneSignal.notificationOpenedHandler instanceof OpenedUrlHandler);
        assertFalse(OneSignal.subscribed);

        launch(null);
        assertTrue(webView().getSettings().getUserAgentString().endsWith(" ExampleApp/605"));
    }

    @Test
    public void loadsTheDefaultPageOrTheUrlExtraWithTheBridge() {
        launch(null);
        assertEquals("http://news.example/", lastLoadedUrl());
        assertNotNull(bridge());
        // The first screen is destroyed before the second launch so that only one screen is left
        // registered for results.
        controller.pause().stop().destroy();

        launch("http://news.example/article");
        assertEquals("http://news.example/article", lastLoadedUrl());
    }

    @Test
    public void newIntentWithUrlLoadsIt() {
        launch(null);
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("url", "http://news.example/pushed"));
        assertEquals("http://news.example/pushed", lastLoadedUrl());
    }

    @Test
    public void restoresTheSavedPageInsteadOfLoadingTheDefault() {
        launch(null);
        shadowOf(webView()).pushEntryToHistory("http://news.example/");
        shadowOf(webView()).pushEntryToHistory("http://news.example/read");
        // Recreating restores the WebView from saved state, so the last history entry is shown and
        // loaded instead of the default page.
        controller.recreate();
        activity = controller.get();
        assertEquals("http://news.example/read", webView().getUrl());
        assertEquals("http://news.example/read", lastLoadedUrl());
    }

    @Test
    public void backGoesBackInTheWebViewUnlessAtTheCurrentUrl() {
        launch(null);
        shadowOf(webView()).pushEntryToHistory("http://news.example/");
        shadowOf(webView()).pushEntryToHistory("http://news.example/read");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The top entry is now the default page, so back no longer calls goBack (the count stays
        // at 1) and finishes the activity instead.
        shadowOf(webView()).pushEntryToHistory("http://news.example/read");
        shadowOf(webView()).pushEntryToHistory("http://news.example/");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
