package app.pool;

/**
 * Tracing hooks; every method is a no-op.
 */
public final class DebugLog {

  /**
   * Callers still evaluate their arguments, including any string concatenation, before these empty
   * calls.
   */
  public static void log(String message) {
  }

  public static void log(String tag, Object arg) {
  }

  public static void log(String tag, Object arg1, Object arg2, Object arg3) {
  }

  public static void clear() {
  }
}
