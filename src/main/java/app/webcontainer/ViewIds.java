package app.webcontainer;

import lt.delfi.ru.R;

/**
 * The ids of the main screen's views, from its layout.
 */
public final class ViewIds {
  public static final int root = R.id.root;
  public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
  public static final int container = R.id.container;
  public static final int fallibleProgressView = R.id.fallibleProgressView;

  private ViewIds() {
  }
}
