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

  public static void log(String tag, Object obj) {
  }

  public static void log(String tag, Object obj, Object obj2, Object obj3) {
  }

  public static void clear() {
  }
}
