/*
 * Handles the pull-to-refresh gesture on MainActivity by asking its WebViewController to reload.
 */
package app.webcontainer.ui.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.webcontainer.ViewIds;

import eu.ixmevik.webcontainer.ui.screens.MainActivity;

public final class MainActivityCallback implements SwipeRefreshLayout.OnRefreshListener {
  public final MainActivity activity;

  public MainActivityCallback(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  /**
   * Reloads the page and stops the refresh indicator.
   */
  @Override
  public final void onRefresh() {
    // The spinner is cleared in this same call, right after reload() returns, and not from any
    // later load event.
    activity.getWebViewController().reload();
    ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.swipeRefreshLayout)).setRefreshing(false);
  }
}
