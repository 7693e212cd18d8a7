/*
 * Drives the native bridge on a launched main screen the way the page would: sharing, bookmarks,
 * Google and Facebook login, the WebView file chooser, and the registry that routes activity
 * results. Login and file tests follow one pattern. They call the bridge, take the activity the
 * screen started for a result, and feed an answer back through the shadow activity, which reaches
 * the providers through the registry. What the page receives is read from the last JavaScript the
 * WebView evaluated.
 */
package eu.ixmevik.webcontainer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.app.ActivityCompat;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.push.ActivityResultDelegate;
import app.push.ActivityResultRegistry;
import app.push.DatabaseHolder;
import app.webcontainer.Dependencies;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends MainScreenTestBase {
    /**
     * Login requests as the page passes them: a JSON object with provider, origin and state.
     */
    private static final String GOOGLE = "{\"provider\":\"google\",\"origin\":\"https://news.example\",\"state\":\"s\"}";
    private static final String FACEBOOK = "{\"provider\":\"facebook\",\"origin\":\"https://news.example\",\"state\":\"s\"}";

    private String evaluated() {
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    /** Answers the sign-in that the login started, as the sign-in screen would. */
    private void answerSignIn(int requestCode, int resultCode, Intent data) {
        // The assertion also fails the test if the bridge started nothing, or started it under
        // another request code.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, resultCode, data);
    }

    @Test
    public void sharePageOffersTheTitleAndUrl() {
        launch(null);
        bridge().sharePage("http://news.example/read", "Headline", "Summary");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, a newline, then the url; the summary argument is not part
        // of it.
        assertEquals("Headline\nhttp://news.example/read", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarksAreStoredOncePerArticleAndNonNumbersIgnored() {
        launch(null);
        bridge().addBookmark("12");
        bridge().addBookmark("34");
        // A non-numeric id is ignored both on add and on remove, and getBookmarks lists the stored
        // ids as a bracketed, comma-separated string.
        bridge().addBookmark("x");
        assertEquals("[12, 34]", bridge().getBookmarks());
        bridge().removeBookmark("12");
        bridge().removeBookmark("y");
        assertEquals("[34]", bridge().getBookmarks());

        // Adding an id that is already stored must not add a row, which the COUNT query below
        // checks directly on the table.
        bridge().addBookmark("34");
        try (Cursor rows = new DatabaseHolder(activity).getWritableDatabase()
                .query(new SimpleSQLiteQuery("SELECT COUNT(*) FROM bookmarks"))) {
            rows.moveToFirst();
            assertEquals(1, rows.getInt(0));
        }
    }

    @Test
    public void googleLoginPostsTheTokenOrAFailureToThePage() {
        launch(null);
        // The bridge lists both providers as a JSON array, with Google first.
        assertEquals("[\"google\",\"facebook\"]", bridge().supportedLoginProviders());
        bridge().login(GOOGLE);
        // Google sign-in is expected under request code 131, and the test supplies the token in
        // the result intent's idToken extra.
        answerSignIn(131, Activity.RESULT_OK, new Intent().putExtra("idToken", "google-token"));
        assertTrue(evaluated().contains("native-login-success"));
        assertTrue(evaluated().contains("google-token"));
        // The success message is posted to the window with the request's origin, quoted, as the
        // target origin, and is also posted to each frame.
        String toOrigin = ", " + JSONObject.quote("https://news.example") + ")";
        assertTrue(evaluated().contains("window.postMessage(") && evaluated().contains(toOrigin));
        assertTrue(evaluated().contains("window.frames[i].postMessage("));

        // A second login after the first has finished must still be answered, which needs
        // fetchConfig to register the provider again.
        bridge().login(GOOGLE);
        answerSignIn(131, Activity.RESULT_CANCELED, null);
        assertTrue(evaluated().contains("native-login-fail"));
    }

    @Test
    public void facebookLoginAnswersThroughItsOwnRequestCode() {
        launch(null);
        bridge().login(FACEBOOK);
        // Facebook results are expected under request code 0xface, not under a code chosen by the
        // screen.
        answerSignIn(0xface, Activity.RESULT_OK, new Intent().putExtra("access_token", "facebook-token"));
        assertTrue(evaluated().contains("native-login-success"));
        assertTrue(evaluated().contains("facebook-token"));

        bridge().login(FACEBOOK);
        answerSignIn(0xface, Activity.RESULT_CANCELED, null);
        assertTrue(evaluated().contains("native-login-fail"));

        // A request without a state field is still carried out, and its token is posted.
        bridge().login("{\"provider\":\"facebook\",\"origin\":\"https://news.example\"}");
        answerSignIn(0xface, Activity.RESULT_OK, new Intent().putExtra("access_token", "stateless-token"));
        assertTrue(evaluated().contains("stateless-token"));
    }

    @Test
    public void badLoginRequestsPostNothing() {
        launch(null);
        // Neither unparseable JSON nor an unknown provider may start a sign-in or evaluate any
        // JavaScript.
        bridge().login("{not json");
        bridge().login("{\"provider\":\"unknown\",\"origin\":\"https://news.example\",\"state\":\"s\"}");
        assertNull(evaluated());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Robolectric's WebView has no provider to parse a chooser's result; this parses a single pick. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        /**
         * Returns null unless the result is OK and carries a data uri, so a cancelled pick reaches
         * the page's callback as null.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[] {data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileChooserResultReachesThePage() {
        launch(null);
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // Returning true means the app will answer the callback; the pick is then expected back
        // under request code 100.
        assertTrue(shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), callback, params));
        Uri photo = Uri.parse("content://media/photo/1");
        answerSignIn(100, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[] {photo}, chosen[0]);
    }

    @Test
    public void registryAsksDelegatesInOrderUntilOneTakesTheResult() {
        // The finally block resets ActivityCompat's global permission-compat delegate to the
        // shared registry from Dependencies, however the test ends.
        ActivityResultRegistry registry = new ActivityResultRegistry();
        try {
            List<String> asked = new ArrayList<>();
            // Each delegate records that it was asked; the && false keeps first and last from ever
            // taking a result, and taker takes only request code 7.
            ActivityResultDelegate first = (requestCode, resultCode, data) -> asked.add("first") && false;
            ActivityResultDelegate removed = (requestCode, resultCode, data) -> asked.add("removed");
            ActivityResultDelegate taker = (requestCode, resultCode, data) -> asked.add("taker") && requestCode == 7;
            ActivityResultDelegate last = (requestCode, resultCode, data) -> asked.add("last") && false;
            registry.addDelegate(first);
            registry.addDelegate(removed);
            registry.addDelegate(taker);
            registry.addDelegate(last);
            registry.removeDelegate(removed);

            // Code 7 stops at taker, so last is never asked, and the removed delegate is skipped
            // entirely.
            assertTrue(registry.onActivityResult(null, 7, Activity.RESULT_OK, null));
            assertEquals(Arrays.asList("first", "taker"), asked);
            asked.clear();
            // Code 8 passes every remaining delegate, and the registry reports it as unhandled.
            assertFalse(registry.onActivityResult(null, 8, Activity.RESULT_OK, null));
            assertEquals(Arrays.asList("first", "taker", "last"), asked);
        } finally {
            ActivityCompat.setPermissionCompatDelegate(Dependencies.activityResultRegistry);
        }
    }
}
