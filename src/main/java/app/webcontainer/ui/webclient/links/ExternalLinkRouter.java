/*
 * Decides which links leave the app: a URI whose host matches none of the given patterns is passed
 * to openUrl and reported as handled, while a matching host, or a URI with no host, is left to the
 * caller.
 */
package app.webcontainer.ui.webclient.links;

import android.content.Context;
import android.net.Uri;

import app.push.CustomTabLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.text.Regex;

public final class ExternalLinkRouter implements UriRouter {
  public final List<Regex> uriMatchers;
  public final Context context;
  public final Function2<Context, Uri, Unit> openUrl;

  // Bit 4 of defaultsMask replaces openUrl with the default Custom Tabs opener.
  public ExternalLinkRouter(Context context, List uriMatchers, Function2 openUrl, int defaultsMask) {
    // Bit 4 is applied before the null checks, so a null openUrl is accepted whenever the bit is
    // set; with a mask of 0 the caller's opener must be non-null.
    if ((defaultsMask & 4) != 0) {
      openUrl = new CustomTabsOpener(CustomTabLauncher.INSTANCE);
    }

    if (context == null) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      throw null;
    }

    if (uriMatchers == null) {
      Intrinsics.checkParameterIsNotNull(uriMatchers, "uriMatchers");
      throw null;
    }

    if (openUrl != null) {
      this.context = context;
      this.uriMatchers = uriMatchers;
      this.openUrl = openUrl;
    } else {
      Intrinsics.checkParameterIsNotNull(openUrl, "openUrl");
      throw null;
    }
  }

  @Override
  public boolean handleUri(Uri uri) {
    if (uri == null) {
      Intrinsics.checkParameterIsNotNull(uri, "uri");
      throw null;
    }

    String host = uri.getHost();
    if (host == null) {
      return false;
    }

    Regex match = null;
    for (Regex matcher : uriMatchers) {
      // Regex.matches must cover the whole host, so a pattern for a bare domain does not accept
      // its subdomains; an empty list matches nothing and sends every host out.
      if (matcher.matches(host)) {
        match = matcher;
        break;
      }
    }

    // Hosts that no matcher accepts are handed to openUrl.
    boolean openedExternally = match == null;
    if (openedExternally) {
      openUrl.invoke(context, uri);
    }

    return openedExternally;
  }
}
