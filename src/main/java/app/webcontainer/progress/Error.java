/*
 * Failure progress state that keeps whatever value it is given.
 */
package app.webcontainer.progress;

public final class Error extends Progress {
  public Error(int value) {
    super(value);
  }
}
