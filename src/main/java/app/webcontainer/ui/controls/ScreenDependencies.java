/*
 * Groups the preferences, local config and push handler that a screen needs into one immutable
 * holder.
 */
package app.webcontainer.ui.controls;

import app.push.PushNotificationManager;
import app.push.prefs.AppConfig;
import app.push.prefs.PushPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenDependencies {
  public final PushPreferences preferences;
  public final AppConfig localConfig;
  public final PushNotificationManager pushHandler;

  /**
   * Each argument is checked in turn and the first null throws, naming the field it would fill;
   * once construction succeeds, none of the three fields is null.
   */
  public ScreenDependencies(PushPreferences pushPreferences, AppConfig appConfig, PushNotificationManager pushNotificationManager) {
    if (pushPreferences == null) {
      Intrinsics.checkParameterIsNotNull(pushPreferences, "preferences");
      throw null;
    }

    if (appConfig == null) {
      Intrinsics.checkParameterIsNotNull(appConfig, "localConfig");
      throw null;
    }

    if (pushNotificationManager == null) {
      Intrinsics.checkParameterIsNotNull(pushNotificationManager, "pushHandler");
      throw null;
    }

    this.preferences = pushPreferences;
    this.localConfig = appConfig;
    this.pushHandler = pushNotificationManager;
  }
}
