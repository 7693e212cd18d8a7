package eu.ixmevik.webcontainer;

import android.content.Intent;
import android.webkit.WebView;

import app.webbridge.NativeBridge;

import eu.ixmevik.webcontainer.ui.screens.MainActivity;

import lt.delfi.ru.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the system would, after App, and destroys it after each test so that no
 * stale screen stays registered for activity results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainScreenTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity launch(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return start(url == null ? intent : intent.putExtra("url", url));
    }

    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    @After
    public void destroyScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected WebView webView() {
        return activity.findViewById(R.id.container);
    }

    /** The bridge object that the WebView holds under javascript_interface_name, as the page sees it. */
    protected NativeBridge bridge() {
        return (NativeBridge) shadowOf(webView()).getJavascriptInterface(activity.getString(R.string.javascript_interface_name));
    }

    protected String lastLoadedUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** Waits for work handed to another thread and posted back to the main looper. */
    protected void awaitLoadedUrl(String expected) {
        long end = System.currentTimeMillis() + 5000;
        while (!expected.equals(lastLoadedUrl()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertEquals(expected, lastLoadedUrl());
    }
}
