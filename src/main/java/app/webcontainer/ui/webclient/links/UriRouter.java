package app.webcontainer.ui.webclient.links;

import android.net.Uri;

/**
 * Link router: handleUri is true when the router takes the uri.
 */
public interface UriRouter {
  boolean handleUri(Uri uri);
}
