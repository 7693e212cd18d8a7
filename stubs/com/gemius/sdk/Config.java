/*
 * Stand-in for the audience measurement SDK's Config, which no registry here serves: it keeps the app
 * info that setAppInfo is given, and its WebView user agent is the WebView's default one carrying that
 * info.
 */
package com.gemius.sdk;

import android.content.Context;
import android.webkit.WebSettings;

public class Config {
    private static String appName;
    private static String appVersion;

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }

    public static String getUA4WebView(Context context) {
        String userAgent = WebSettings.getDefaultUserAgent(context);
        return appName == null ? userAgent : userAgent + " " + appName + "/" + appVersion;
    }
}
