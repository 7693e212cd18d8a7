/*
 * In-flight progress state that carries its current value unchanged.
 */
package app.webcontainer.progress;

public final class Loading extends Progress {
  public Loading(int value) {
    super(value);
  }
}
