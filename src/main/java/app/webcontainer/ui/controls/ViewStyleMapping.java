/*
 * SIMPLE maps to 1 and APP_ICON to 2; any other Style ordinal keeps the default 0.
 */
package app.webcontainer.ui.controls;

import eu.ixmevik.webcontainer.ui.widgets.FallibleProgressView;

// Maps FallibleProgressView.Style ordinals to switch case numbers.
public final class ViewStyleMapping {
  /**
   * Sized by the number of Style constants, so every ordinal is a valid index.
   */
  public static final int[] styleSwitchMap = new int[FallibleProgressView.Style.values().length];

  static {
    styleSwitchMap[FallibleProgressView.Style.SIMPLE.ordinal()] = 1;
    styleSwitchMap[FallibleProgressView.Style.APP_ICON.ordinal()] = 2;
  }
}
