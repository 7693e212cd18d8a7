/*
 * Routes WebView traffic through two decisions: shouldHandleInApp turns a resource fetch into an
 * empty HTML response, and shouldOpenExternally decides whether a navigation is taken away from
 * the WebView. Each hook has a request-object overload and a string overload, and the SDK flags
 * let one overload of each pair act, so a URL is judged once while the other overload defers to
 * the base WebViewClient.
 */
package app.webbridge;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public class UrlInterceptClient extends WebViewClient {
  /**
   * True on API 21+, where the platform calls the WebResourceRequest overload of
   * shouldInterceptRequest.
   */
  public final boolean useRequestApi = Build.VERSION.SDK_INT >= 21;
  /**
   * True on API 24+, where the platform calls the WebResourceRequest overload of
   * shouldOverrideUrlLoading.
   */
  public final boolean useRequestOverrideApi = Build.VERSION.SDK_INT >= 24;

  public boolean shouldHandleInApp(Uri uri) {
    throw null;
  }

  public boolean shouldOpenExternally(Uri uri) {
    throw null;
  }

  @TargetApi(21)
  @Override
  public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
    if (webView == null) {
      Intrinsics.checkParameterIsNotNull(webView, "view");
      throw null;
    }

    if (webResourceRequest == null) {
      Intrinsics.checkParameterIsNotNull(webResourceRequest, "request");
      throw null;
    }

    if (useRequestApi) {
      Uri uri = webResourceRequest.getUrl();
      Intrinsics.checkExpressionValueIsNotNull(uri, "request.url");
      if (shouldHandleInApp(uri)) {
        // A response with no data stream replaces the real fetch, so the page receives empty HTML.
        return new WebResourceResponse("text/html", "UTF-8", null);
      }
    }

    return super.shouldInterceptRequest(webView, webResourceRequest);
  }

  @Override
  public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
    if (webView == null) {
      Intrinsics.checkParameterIsNotNull(webView, "view");
      throw null;
    }

    if (url == null) {
      Intrinsics.checkParameterIsNotNull(url, "url");
      throw null;
    }

    // Skipped on API 21+, where the request overload has already judged the URL; its super call
    // falls through to this overload, and this guard keeps the URL from being judged twice.
    if (!useRequestApi) {
      Uri uri = Uri.parse(url);
      Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(this)");
      if (shouldHandleInApp(uri)) {
        return new WebResourceResponse("text/html", "UTF-8", null);
      }
    }

    return super.shouldInterceptRequest(webView, url);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
    if (webView == null) {
      Intrinsics.checkParameterIsNotNull(webView, "view");
      throw null;
    }

    if (webResourceRequest == null) {
      Intrinsics.checkParameterIsNotNull(webResourceRequest, "request");
      throw null;
    }

    if (!useRequestOverrideApi) {
      return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    Uri uri = webResourceRequest.getUrl();
    Intrinsics.checkExpressionValueIsNotNull(uri, "request.url");
    // Returning true tells the WebView not to load the URL itself.
    return shouldOpenExternally(uri);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    if (webView == null) {
      Intrinsics.checkParameterIsNotNull(webView, "webView");
      throw null;
    }

    if (url == null) {
      Intrinsics.checkParameterIsNotNull(url, "url");
      throw null;
    }

    // On API 24+ the request overload decides, so this overload defers to the base class.
    if (useRequestOverrideApi) {
      return super.shouldOverrideUrlLoading(webView, url);
    }

    Uri uri = Uri.parse(url);
    Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(this)");
    return shouldOpenExternally(uri);
  }
}
