/*
 * Integer ids naming the bindable variables and the catch-all change id, shared by every binding
 * and setVariable call here.
 */
package app.common.core;

/**
 * Ids passed to setVariable and onFieldChange of the generated bindings.
 */
public class BR {
  /**
   * _all is the only change id the toolbar layout binding reacts to.
   */
  public static final int _all = 0;
  public static final int shadowView = 1;
  /**
   * viewModel is the view-model variable id in every binding here.
   */
  public static final int viewModel = 2;
  public BR() {
  }
}
