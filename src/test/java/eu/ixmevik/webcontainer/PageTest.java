/*
 * Exercises the main screen's page handling by calling the WebView's client callbacks directly. It
 * covers the loading and error overlay, pull-to-refresh and its touch handling, which links stay
 * in the WebView or open in a custom tab, and reloading after the app sat in the background.
 * Overlay checks read view visibility, and error checks first advance the main looper, because the
 * overlay applies errors after a delay.
 */
package eu.ixmevik.webcontainer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eu.ixmevik.webcontainer.ui.widgets.FixedSwipeRefreshLayout;
import eu.ixmevik.webcontainer.ui.widgets.webcontroller.WebViewController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import lt.delfi.ru.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PageTest extends MainScreenTestBase {
    private static final String PAGE = "http://news.example/";

    private WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(webView()).getWebChromeClient();
    }

    /**
     * Checks only the view's own visibility flag, not whether its parents are shown.
     */
    private boolean shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the overlay's delayed error update. */
    private static void waitForOverlay() {
        // One second of main-looper time is taken to cover the overlay's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // A main-frame GET with a gesture, as a user's tap on a link produces.
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static MotionEvent touch(int action, float x, float y) {
        // The same timestamp serves as both the down time and the event time, and the metastate is
        // 0.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void overlayShowsLoadingHidesNearTheEndAndOffersRetryOnError() {
        launch(null);
        client().onPageStarted(webView(), PAGE, null);
        assertTrue(shows(R.id.progressBar));
        assertFalse(shows(R.id.errorTextView));
        // Progress 80 already hides the bar, before the page reaches 100.
        chrome().onProgressChanged(webView(), 80);
        assertFalse(shows(R.id.progressBar));
        chrome().onProgressChanged(webView(), 100);
        assertFalse(shows(R.id.progressBar));

        client().onPageStarted(webView(), PAGE, null);
        chrome().onProgressChanged(webView(), 30);
        // An error at 30 percent shows the retry button with the generic message, because the test
        // leaves the network state as it is.
        client().onReceivedError(webView(), WebViewClient.ERROR_CONNECT, "failed", PAGE);
        waitForOverlay();
        assertFalse(shows(R.id.progressBar));
        assertTrue(shows(R.id.errorRetryButton));
        assertEquals(activity.getString(R.string.error_unknown),
                ((TextView) activity.findViewById(R.id.errorTextView)).getText().toString());
        activity.findViewById(R.id.errorRetryButton).performClick();
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
    }

    @Test
    public void progressFromSeventyOnShowsAsDoneEvenForAnError() {
        launch(null);
        client().onPageStarted(webView(), PAGE, null);
        // The threshold is 70: at 69 the bar still shows, and at 70 it is hidden.
        chrome().onProgressChanged(webView(), 69);
        assertTrue(shows(R.id.progressBar));
        chrome().onProgressChanged(webView(), 70);
        assertFalse(shows(R.id.progressBar));

        chrome().onProgressChanged(webView(), 75);
        // Once progress has passed 70, a later error is not shown at all, even after the delay.
        client().onReceivedError(webView(), WebViewClient.ERROR_CONNECT, "failed", PAGE);
        waitForOverlay();
        assertFalse(shows(R.id.errorTextView));
    }

    @Test
    public void anErrorStaysUntilTheNextPageStartAndNamesTheNetworkWhenOffline() {
        launch(null);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the overlay shows the network message instead of the generic
        // one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        client().onPageStarted(webView(), PAGE, null);
        client().onReceivedError(webView(), WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        // Progress after the error neither brings the bar back nor clears the error.
        chrome().onProgressChanged(webView(), 40);
        waitForOverlay();
        assertTrue(shows(R.id.errorTextView));
        assertFalse(shows(R.id.progressBar));
        assertEquals(activity.getString(R.string.error_network),
                ((TextView) activity.findViewById(R.id.errorTextView)).getText().toString());

        // Only a new page start clears the error and shows the bar again.
        client().onPageStarted(webView(), PAGE, null);
        assertFalse(shows(R.id.errorTextView));
        assertTrue(shows(R.id.progressBar));
    }

    @Test
    public void pullToRefreshReloadsAndStopsTheSpinner() throws Exception {
        launch(null);
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);
        layout.setRefreshing(true);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
        // The screen's refresh handler turns the spinner off right after it calls reload.
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void aSidewaysDragPastTheSlopIsNotTakenForARefresh() {
        launch(null);
        FixedSwipeRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);
        // Ten times the slop is far past the vertical threshold.
        float pull = 10f * layout.touchSlop;
        layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A sideways move just past the slop is not intercepted, and after it even a long downward
        // pull is left to the child for the rest of that gesture.
        assertFalse(layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 101 + layout.touchSlop, 100)));
        assertFalse(layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100 + pull)));

        // A new down event starts a fresh gesture, so the same downward pull is now intercepted as
        // a refresh.
        layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100 + pull)));
    }

    @Test
    public void outsideHostsOpenInACustomTabAndOwnHostsStayInTheWebView() {
        launch(null);
        assertFalse(client().shouldOverrideUrlLoading(webView(), request("https://www.news.example/read")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Another host is taken over and opened with startActivityForResult as a custom tab. The
        // tab shows the page title, uses the primary colour for its toolbar, and carries
        // exit-animation extras and start options.
        assertTrue(client().shouldOverrideUrlLoading(webView(), request("https://elsewhere.example/story")));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent tab = started.intent;
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/story"), tab.getData());
        assertEquals(CustomTabsIntent.SHOW_PAGE_TITLE, tab.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, 0));
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        assertNotNull(tab.getBundleExtra(CustomTabsIntent.EXTRA_EXIT_ANIMATION_BUNDLE));
        assertNotNull(started.options);

        // Sub-resource requests to other hosts are neither intercepted nor opened, so only
        // navigations are sent out.
        assertNull(client().shouldInterceptRequest(webView(), request("https://elsewhere.example/image.png")));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aLinkWithNoHostIsNeitherOpenedNorKept() {
        launch(null);
        // A uri without a host returns false and starts nothing, which leaves it to the WebView.
        assertFalse(client().shouldOverrideUrlLoading(webView(), request("mailto:desk@news.example")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resumeAfterTheInvalidateTimeReloadsTheCurrentUrlButNotRightAfterALoad() {
        launch(null);
        WebViewController pages = activity.getWebViewController();
        long invalidateTime = activity.getResources().getInteger(R.integer.content_invalidate_time_millis);
        webView().loadUrl("http://news.example/read");
        controller.pause();
        // Moving the stored standby time back by more than the invalidate time makes resume treat
        // the screen as stale.
        pages.standbyTimeMillis -= invalidateTime + 1;
        controller.resume();
        // A stale resume loads PAGE again, even though the WebView was last told directly to load
        // another url.
        assertEquals(PAGE, lastLoadedUrl());

        // After a load through the controller, the same stale resume leaves that url as the last
        // load.
        pages.loadUrl(Uri.parse("http://news.example/direct"));
        controller.pause();
        pages.standbyTimeMillis -= invalidateTime + 1;
        controller.resume();
        assertEquals("http://news.example/direct", lastLoadedUrl());
    }
}
