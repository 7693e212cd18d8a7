package app.push;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import lt.delfi.ru.R;
import timber.log.Timber;

/**
 * Stateless launcher shared through INSTANCE, which the static block creates.
 */
public final class CustomTabLauncher {
    public static final CustomTabLauncher INSTANCE;

    public final void openInCustomTabs(Context context, Uri uri) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        if (uri == null) {
            Intrinsics.checkParameterIsNotNull(uri, "uri");
            throw null;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // The page title appears in the toolbar.
        builder.setShowTitle(true);
        // The URL bar hides while the page scrolls.
        builder.enableUrlBarHiding();
        // The tab slides in from the bottom when it opens.
        builder.setStartAnimations(context, R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);

        // The exit animation goes with the intent so the browser can play it when the tab closes.
        builder.setExitAnimations(context, R.anim.slide_in_to_bottom, R.anim.slide_out_to_bottom);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // The toolbar matches the app's primary color.
        builder.setToolbarColor(color);

        CustomTabsIntent customTabsIntent = builder.build();

        Intrinsics.checkExpressionValueIsNotNull(customTabsIntent, "builder.build()");

        // A failure to start, such as no activity handling the intent, is logged. The call then
        // returns without opening anything.
        try {
            customTabsIntent.intent.setData(uri);
            ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
        } catch (Exception e) {
            Timber.e(e, "Custom tab could not open %s", uri);
        }
    }

    static {
        INSTANCE = new CustomTabLauncher();
    }
}
