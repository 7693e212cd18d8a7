/*
 * Runnable that calls a named JavaScript function with no arguments in a WebView by loading a
 * javascript: URL.
 */
package app.push;

import android.webkit.WebView;

public final class JavascriptCall implements Runnable {
    public final String functionName;

    @Override
    public final void run() {
        // For example, functionName "refresh" gives javascript:refresh().
        String url = "javascript:" + functionName + "()";

        webView.loadUrl(url, null);
    }

    public JavascriptCall(WebView webView, String functionName) {
        this.webView = webView;
        this.functionName = functionName;
    }

    public final WebView webView;
}
