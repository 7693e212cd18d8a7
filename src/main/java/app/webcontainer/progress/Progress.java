/*
 * Base of the progress states, holding one immutable int with no range check.
 */
package app.webcontainer.progress;

public abstract class Progress {
  public final int value;

  public final int getValue() {
    return value;
  }

  public Progress(int value) {
    this.value = value;
  }
}
