/*
 * One-argument Kotlin function that pushes each Progress it receives to the activity's
 * FallibleProgressView, first turning near-complete values into Done.
 */
package app.webcontainer.ui.main;

import app.webcontainer.ViewIds;
import app.webcontainer.progress.Done;
import app.webcontainer.progress.Progress;

import eu.ixmevik.webcontainer.ui.screens.MainActivity;
import eu.ixmevik.webcontainer.ui.widgets.FallibleProgressView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProgressUpdater extends Lambda implements Function1 {
  public final MainActivity activity;

  public ProgressUpdater(MainActivity mainActivity) {
    super(1);
    this.activity = mainActivity;
  }

  @Override
  public Object invoke(Object obj) {
    // An argument that is not a Progress fails this cast with ClassCastException.
    Progress progress = (Progress) obj;
    if (progress == null) {
      Intrinsics.checkParameterIsNotNull(progress, "it");
      throw null;
    }

    int value = progress.getValue();
    // Anything from 70 up to 100 is shown as finished.
    if (70 <= value && 100 >= value) {
      // The range test ignores the subtype, so Error(80) and Loading(70) both show as Done, while
      // Loading(69) or a value of 120 passes through unchanged.
      progress = Done.INSTANCE;
    }

    ((FallibleProgressView) activity.findCachedViewById(ViewIds.fallibleProgressView)).setState(progress);
    return Unit.INSTANCE;
  }
}
