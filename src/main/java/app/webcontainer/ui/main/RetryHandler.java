/*
 * Bound Kotlin function reference to WebViewController.retry(): invoking it with no arguments
 * calls retry on the controller given to the constructor and returns Unit.
 */
package app.webcontainer.ui.main;

import eu.ixmevik.webcontainer.ui.widgets.webcontroller.WebViewController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class RetryHandler extends FunctionReference implements Function0 {
  public RetryHandler(WebViewController webViewController) {
    // Arity 0; the controller becomes the stored receiver, which invoke casts back.
    super(0, webViewController);
  }

  @Override
  public final String getName() {
    return "retry";
  }

  @Override
  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(WebViewController.class);
  }

  @Override
  public final String getSignature() {
    // JVM descriptor: no parameters and a void return.
    return "retry()V";
  }

  @Override
  public Object invoke() {
    ((WebViewController) this.receiver).retry();
    return Unit.INSTANCE;
  }
}
