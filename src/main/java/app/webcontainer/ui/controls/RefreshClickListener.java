/*
 * Click handler that, whatever view is clicked, calls setEnabled(true) on the push handler held in
 * the given ScreenDependencies.
 */
package app.webcontainer.ui.controls;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
  public final ScreenDependencies dependencies;

  public RefreshClickListener(ScreenDependencies dependencies) {
    this.dependencies = dependencies;
  }

  @Override
  public final void onClick(View view) {
    dependencies.pushHandler.setEnabled(true);
  }
}
