/*
 * Runnable that calls a named JavaScript function in a WebView with one boolean argument, through
 * a javascript: URL.
 */
package app.push;

import android.webkit.WebView;

public final class JavascriptCallWithArg implements Runnable {
    public final String functionName;
    public final boolean argument;

    @Override
    public final void run() {
        // The boolean is joined in as text, so name f with true loads javascript:f(true).
        this.webView.loadUrl("javascript:" + this.functionName + '(' + this.argument + ')', null);
    }

    public JavascriptCallWithArg(WebView webView, String functionName, boolean argument) {
        this.webView = webView;
        this.functionName = functionName;
        this.argument = argument;
    }

    public final WebView webView;
}
