/*
 * Bound Kotlin function reference to CustomTabLauncher.openInCustomTabs, so a launcher can be
 * passed wherever a (Context, Uri) callback is expected, as ExternalLinkRouter does for its
 * default opener. getName, getOwner and getSignature describe the target for Kotlin reflection,
 * and invoke makes the call.
 */
package app.webcontainer.ui.webclient.links;

import android.content.Context;
import android.net.Uri;

import app.push.CustomTabLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class CustomTabsOpener extends FunctionReference implements Function2 {
  public CustomTabsOpener(CustomTabLauncher customTabLauncher) {
    super(2, customTabLauncher);
  }

  @Override
  public final String getName() {
    return "openInCustomTabs";
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(CustomTabLauncher.class);
  }

  @Override
  public final String getSignature() {
    // Descriptor of a method that takes a Context and a Uri and returns void.
    return "openInCustomTabs(Landroid/content/Context;Landroid/net/Uri;)V";
  }

  @Override
  public Object invoke(Object obj, Object obj2) {
    // Arguments arrive untyped, so a wrong type fails here with ClassCastException before the null
    // checks run.
    Context context = (Context) obj;
    Uri uri = (Uri) obj2;
    if (context == null) {
      Intrinsics.checkParameterIsNotNull(context, "p1");
      throw null;
    }

    if (uri == null) {
      Intrinsics.checkParameterIsNotNull(uri, "p2");
      throw null;
    }

    ((CustomTabLauncher) this.receiver).openInCustomTabs(context, uri);
    return Unit.INSTANCE;
  }
}
