/*
 * Exposes native features to JavaScript running in a WebView: push notification switches and tag
 * subscriptions, sharing, bookmarks kept in a SQLite table, and login through configured
 * providers. Page scripts call the annotated methods directly. Results go back to the page in one
 * of three ways: as a returned string, as a named callback posted to the WebView, or as a window
 * message built by postMessageToWindow. The bridge keeps no state of its own; it relies on the
 * push manager, the database holder and the provider set it was given.
 */
package app.webbridge

import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.appcompat.app.AppCompatActivity
import app.push.DatabaseHolder
import app.push.JavascriptCall
import app.push.JavascriptCallWithArg
import app.push.PushNotificationManager
import app.push.SetTagCallback
import app.push.config.RemoteConfigSource
import app.push.prefs.AppConfig
import app.push.prefs.ResourceDelegate
import com.onesignal.OneSignal
import eu.ixmevik.webcontainer.utils.PushNotificationPermissionDialog
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class NativeBridge(
    localConfig: AppConfig,
    private val pushHandler: PushNotificationManager,
    private val bookmarkHandler: DatabaseHolder,
    private val webView: WebView,
    private val activity: AppCompatActivity,
    private val loginProviders: Set<RemoteConfigSource>
) {

    /**
     * Read through the delegate object with an explicit property descriptor instead of the plain
     * property getter.
     */
    val name: String = (localConfig.jsInterfaceName as ResourceDelegate<*>).getValue(localConfig, AppConfig.properties[3]) as String

    /**
     * Used by login. It broadcasts one result message to the top window and to every frame, each
     * sent to the given origin.
     */
    fun postMessageToWindow(
        origin: String,
        type: String,
        provider: String?,
        state: String?,
        token: String?
    ) {
        val message = JSONObject(
            mapOf(
                "type" to type,
                "provider" to provider,
                "state" to state,
                "token" to token
            )
        )
        // Values are emitted as quoted JS string literals so they cannot break out of the script.
        val quotedMessage = JSONObject.quote(message.toString())
        val quotedOrigin = JSONObject.quote(origin)
        val js = """
                try { 
                    window.postMessage($quotedMessage, $quotedOrigin); 
                } catch (e) {}
                for (i = 0; i < window.frames.length; i++) {
                    try { 
                        window.frames[i].postMessage($quotedMessage, $quotedOrigin); 
                    } catch (e) {}
                }
            """.trimIndent()

        webView.evaluateJavascript(js, null)
    }

    @JavascriptInterface
    fun enableNotifications(enabled: Boolean) {
        pushHandler.setEnabled(enabled)
    }

    @JavascriptInterface
    fun isNotificationsEnabled(): Boolean {
        return pushHandler.isEnabled()
    }

    @JavascriptInterface
    fun enablePersonalNotificationSubscriptionUsingCallback(
        entityType: String,
        entityId: String,
        callback: String
    ) {
        // Bridge methods run off the UI thread, so the page callback is posted to the WebView
        // before it runs.
        val showCompletion = {
            webView.post(JavascriptCall(webView, callback))
        }

        if (pushHandler.isEnabled()) {
            // If the user already granted notification permission, then no need to show
            // pre-permission dialog and we can safely put the subscription tag.
            OneSignal.sendTag(entityType, entityId)

            showCompletion()
        } else {
            // Show pre-permission dialog.
            PushNotificationPermissionDialog(activity)
                .showDialog(SetTagCallback(pushHandler, entityType, entityId, showCompletion) as (Boolean) -> Unit)
        }
    }


    @JavascriptInterface
    fun disablePersonalNotificationSubscriptionUsingCallback(
        entityType: String,
        entityId: String,
        callback: String
    ) {
        // Only the type is used to delete the tag; entityId is ignored.
        pushHandler.deleteTag(entityType)
        webView.post(JavascriptCall(webView, callback))
    }


    @JavascriptInterface
    fun checkPersonalNotificationSubscription(
        entityType: String,
        entityId: String,
        callback: String
    ) {
        // The answer arrives asynchronously and is passed to the named callback as its argument.
        pushHandler.getTag(entityType, entityId) { hasSubscription ->
            webView.post(JavascriptCallWithArg(webView, callback, hasSubscription))
        }
    }

    @JavascriptInterface
    fun sharePage(url: String, title: String, description: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            // The description parameter is not included in the shared text.
            putExtra(Intent.EXTRA_TEXT, "$title\n$url")
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(intent, null)
        activity.startActivity(shareIntent)
    }

    @JavascriptInterface
    fun addBookmark(articleId: String) {
        // Ids that are not numeric are silently ignored.
        articleId.toLongOrNull()?.let {
            val values = ContentValues().apply {
                put("article_id", it)
                put("timestamp", System.currentTimeMillis())
            }
            // A row that conflicts with an existing one is replaced, so adding a bookmark again
            // updates its timestamp.
            bookmarkHandler.writableDatabase.insert("bookmarks", SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }

    @JavascriptInterface
    fun removeBookmark(articleId: String) {
        articleId.toLongOrNull()?.let {
            bookmarkHandler.writableDatabase.delete("bookmarks", "article_id = ?", arrayOf(it))
        }
    }

    @JavascriptInterface
    fun getBookmarks() : String {
        with(bookmarkHandler.writableDatabase) {
            val bookmarks = mutableSetOf<Long>()
            val cursor = this.query(SimpleSQLiteQuery("SELECT article_id FROM bookmarks"))
            with(cursor) {
                // An empty table makes moveToFirst false, so the method returns "[]".
                if (moveToFirst()) {
                    while (!isAfterLast) {
                        bookmarks.add(getLong(0))
                        moveToNext()
                    }
                }
            }
            cursor.close()
            // Kotlin's set formatting gives text such as "[12, 40]", which the page can read as an
            // array of numbers. Using a set removes duplicate ids.
            return bookmarks.toString()
        }
    }

    @JavascriptInterface
    fun supportedLoginProviders(): String {
        // The page gets a JSON array of provider identifiers, and login expects one of these
        // values.
        return JSONArray(loginProviders.map {it.getConfigValue() }).toString()
    }

    @JavascriptInterface
    fun login(json: String) {
        try {
            val params = JSONObject(json)
            val providerString = params["provider"] as String
            val origin = params["origin"] as String
            val state = params.opt("state") as? String

            // If no provider matches, first throws. The catch below logs that error, as well as a
            // missing or non-string provider or origin, and the page gets no message in any of
            // these cases.
            loginProviders.first { it.getConfigValue() == providerString }.fetchConfig(
                { token ->
                    postMessageToWindow(origin, "native-login-success", providerString, state, token)
                },
                {
                    postMessageToWindow(origin, "native-login-fail", providerString, state, null)
                }
            )
        } catch (e: Exception) {
            Timber.e(e, "Social login failed")
        }
    }
}
