package app.common.core;

/**
 * Ids passed to setVariable and onFieldChange of the generated bindings.
 */
public class StateFlags {
  /**
   * FIRST is the only change id the toolbar layout binding reacts to.
   */
  public static final int FIRST = 0;
  public static final int SECOND = 1;
  /**
   * THIRD is the view-model variable id in every binding here.
   */
  public static final int THIRD = 2;
  public StateFlags() {
  }
}
