/*
 * Runs one Robolectric test from a plain main method, so the process exit status tells whether it
 * passed. The test launches the activity, drains the main looper, and then reports state through
 * the WebView's Robolectric shadow and view lookups.
 */
package eu.ixmevik.webcontainer;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import eu.ixmevik.webcontainer.ui.screens.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: App, then MainActivity as the system would, with the
 * "url" extra when -Dstart.url is given, and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // wasSuccessful is false when the test fails or throws, which gives exit status 1.
        boolean passed = JUnitCore.runClasses(Start.class).wasSuccessful();
        // Robolectric leaves non-daemon threads behind.
        System.exit(passed ? 0 : 1);
    }

    @Test
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The empty default leaves the intent without the extra.
        String url = System.getProperty("start.url", "");
        if (!url.isEmpty()) {
            intent.putExtra("url", url);
        }
        // setup() drives the activity through create, start and resume, as a real launch would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work posted during setup, so the checks below see its effects.
        ShadowLooper.idleMainLooper();

        WebView webView = activity.findViewById(lt.delfi.ru.R.id.container);
        String name = activity.getString(lt.delfi.ru.R.string.javascript_interface_name);
        View overlay = activity.findViewById(lt.delfi.ru.R.id.fallibleProgressView);
        System.out.println("MainActivity loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("User agent: " + webView.getSettings().getUserAgentString());
        // The shadow returns the object added under this name, or null when none was added.
        System.out.println("Bridge " + name + ": "
                + (shadowOf(webView).getJavascriptInterface(name) != null ? "attached" : "missing"));
        // True only when a snackbar's text view is in the activity's view tree.
        System.out.println("Push call to action shown: "
                + (activity.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        System.out.println("Progress overlay alpha: " + overlay.getAlpha());
    }
}
