package app.webcontainer.ui.webclient.links;

/**
 * Marker type for link routers. It declares no methods.
 */
public interface UriRouter {
}
