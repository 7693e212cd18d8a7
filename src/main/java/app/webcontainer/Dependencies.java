/*
 * Builds the push-notification objects from an Android Context: the default SharedPreferences
 * become a PushPreferences, the context's resources become an AppConfig, and createPushHandler
 * combines a fresh pair of both into a PushNotificationManager. Each call makes new objects; only
 * instance and activityResultRegistry are shared statics.
 */
package app.webcontainer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import app.push.ActivityResultRegistry;
import app.push.PushNotificationManager;
import app.push.prefs.AppConfig;
import app.push.prefs.PushPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class Dependencies {
  /**
   * Single shared instance; the class holds no per-instance state, so this only gives access to
   * the factory methods.
   */
  public static final Dependencies instance = new Dependencies();

  public static final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry();

  public final PushPreferences createPreferences(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
    return new PushPreferences(preferences);
  }

  public final AppConfig createLocalConfig(Context context) {
    Resources resources = context.getResources();
    Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
    return new AppConfig(resources);
  }

  public final PushNotificationManager createPushHandler(Context context) {
    // Rejects a null context before either helper reads it.
    if (context == null) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      throw null;
    }

    PushPreferences preferences = createPreferences(context);
    AppConfig localConfig = createLocalConfig(context);
    return new PushNotificationManager(preferences, localConfig);
  }
}
