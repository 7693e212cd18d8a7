package app.push;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import lt.delfi.ru.R;

/**
 * Stateless launcher shared through INSTANCE, which the static block creates.
 */
public final class CustomTabLauncher {
    public static final CustomTabLauncher INSTANCE;

    public final void openCustomTab(Context context, Uri uri) {
        if (context == null) {
            Intrinsics.throwParameterIsNullException("context");
            throw null;
        }
        if (uri == null) {
            Intrinsics.throwParameterIsNullException("uri");
            throw null;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // Value 1 is the Custom Tabs show-title setting, so the page title appears in the toolbar.
        builder.mIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
        // The URL bar hides while the page scrolls.
        builder.mIntent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        // The tab slides in from the bottom when it opens.
        builder.mStartAnimationBundle = ActivityOptionsCompat
                .makeCustomAnimation(context, R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom)
                .toBundle();
        Bundle exitBundle = ActivityOptionsCompat
                .makeCustomAnimation(context, R.anim.slide_in_to_bottom, R.anim.slide_out_to_bottom)
                .toBundle();

        // The exit animation is sent as an intent extra so the browser can play it when the tab
        // closes.
        builder.mIntent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", exitBundle);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // The toolbar matches the app's primary color.
        builder.mDefaultColorSchemeBuilder.setToolbarColor(color);

        CustomTabsIntent customTabsIntent = builder.build();

        Intrinsics.checkExpressionValueIsNotNull(customTabsIntent, "builder.build()");

        // Any failure to start, such as no activity handling the intent, is dropped. The call then
        // returns without opening anything.
        try {
            customTabsIntent.intent.setData(uri);
            ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
        } catch (Exception e) {
        }
    }

    static {
        CustomTabLauncher instance = new CustomTabLauncher();
        INSTANCE = instance;
    }
}
