package app.pool;

/**
 * Tracks whether an object has been released and can throw an exception if it is used after
 * that.
 */
public abstract class StateVerifier {
  /**
   * Creates a new {@link StateVerifier}.
   *
   * @see #create()
   */
  public StateVerifier() {
  }

  /**
   * Creates a new {@link StateVerifier} using the default implementation.
   */
  public static StateVerifier create() {
    // Always the default implementation.
    return new DefaultStateVerifier();
  }

  /**
   * Sets whether or not this resource has been recycled.
   *
   * @see #throwIfRecycled()
   */
  public abstract void setRecycled(boolean isRecycled);
  /**
   * Throws an {@link IllegalStateException} if this resource has been marked as recycled.
   *
   * @see #setRecycled(boolean)
   */
  public abstract void throwIfRecycled();

  public static class DefaultStateVerifier extends StateVerifier {
    /**
     * Volatile, so a release marked on one thread is seen by throwIfRecycled on another.
     */
    public volatile boolean isReleased;

    public DefaultStateVerifier() {
      super();
    }

    @Override
    public void setRecycled(boolean isRecycled) {
      isReleased = isRecycled;
    }

    @Override
    public void throwIfRecycled() {
      // The pool sets this on release and clears it on acquire.
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
