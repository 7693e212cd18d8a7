package shared.links;

import android.net.Uri;

import app.webcontainer.ui.webclient.links.UriRouter;

import java.util.List;

/**
 * Asks link routers about a uri.
 */
public final class UriRouting {
  private UriRouting() {
  }

  /**
   * True when a router in the list takes the uri; the routers after it are not asked.
   */
  public static boolean route(List<UriRouter> routers, Uri uri) {
    for (UriRouter router : routers) {
      if (router.handleUri(uri)) {
        return true;
      }
    }
    return false;
  }
}
