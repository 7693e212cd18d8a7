package app.webcontainer.ui.main;

import c.v.a.e_2;

import eu.ixmevik.webcontainer.ui.screens.MainActivity;

public final class MainActivityCallback implements e_2.h_2 {
  public final MainActivity activity;

  /**
   * Keeps the activity it was built for and holds nothing else.
   */
  public MainActivityCallback(MainActivity mainActivity) {
    this.activity = mainActivity;
  }
}
