/*
 * Finished progress state, fixed at 100 and shared through INSTANCE.
 */
package app.webcontainer.progress;

public final class Done extends Progress {
  public static final Done INSTANCE = new Done();

  public Done() {
    super(100);
  }
}
