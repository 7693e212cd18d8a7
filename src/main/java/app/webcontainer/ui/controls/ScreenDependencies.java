package app.webcontainer.ui.controls;

import app.push.PushNotificationManager;
import app.push.prefs.AppConfig;
import app.push.prefs.PushPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the three push objects that one screen uses.
 */
public final class ScreenDependencies {
  public final PushPreferences preferences;
  public final AppConfig localConfig;
  public final PushNotificationManager pushHandler;

  /**
   * Arguments are checked in order, so the first null one gives its name to the exception.
   */
  public ScreenDependencies(PushPreferences pushPreferences, AppConfig appConfig, PushNotificationManager pushNotificationManager) {
    if (pushPreferences == null) {
      Intrinsics.throwParameterIsNullException("preferences");
      throw null;
    }

    if (appConfig == null) {
      Intrinsics.throwParameterIsNullException("localConfig");
      throw null;
    }

    if (pushNotificationManager == null) {
      Intrinsics.throwParameterIsNullException("pushHandler");
      throw null;
    }

    this.preferences = pushPreferences;
    this.localConfig = appConfig;
    this.pushHandler = pushNotificationManager;
  }
}
