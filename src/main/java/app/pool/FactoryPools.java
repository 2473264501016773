package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pool factories and the pool wrapper that creates, resets and marks instances.
 */
public final class FactoryPools {
  public static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  public interface Poolable {
    StateVerifier getStateVerifier();
  }

  public interface Factory<T> {
    T create();
  }

  public interface Resetter<T> {
    void reset(T object);
  }

  public static <T extends Poolable> Pools.Pool<T> createPool(Pools.Pool<T> pool, Factory<T> factory) {
    return wrapPool(pool, factory, FactoryPools.<T>noOpResetter());
  }

  public static <T> Pools.Pool<T> wrapPool(
      Pools.Pool<T> pool,
      Factory<T> factory,
      Resetter<T> resetter) {
    return new TrackingPool<>(pool, factory, resetter);
  }

  /**
   * The unchecked cast holds because reset never touches its argument, so one shared instance
   * serves every type.
   */
  @SuppressWarnings("unchecked")
  public static <T> Resetter<T> noOpResetter() {
    return (Resetter<T>) NO_OP_RESETTER;
  }

  /**
   * Returns a new pool that can be used to pool instances of
   * {@link Poolable}.
   */
  public static <T extends Poolable> Pools.Pool<T> createSimplePool(int maxPoolSize, Factory<T> factory) {
    // Only Poolable types come through here, so every acquire and release also updates the state
    // verifier.
    return createPool(new Pools.SimplePool<T>(maxPoolSize), factory);
  }

  /**
   * Returns a new pool created with a size of 20 that can be used to pool
   * {@link List} objects and will clear the list as it is released.
   */
  public static <T> Pools.Pool<List<T>> createListPool() {
    // At most 20 lists are held at once.
    final int maxPoolSize = 20;
    return createListPool(maxPoolSize);
  }

  /**
   * Returns a new pool of the given size that can be used to
   * pool {@link List} objects and will clear the list as it is released.
   */
  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    return wrapPool(new Pools.SimplePool<List<T>>(size), new Factory<List<T>>() {
      @Override
      public List<T> create() {
        return new ArrayList<>();
      }
    },
      new Resetter<List<T>>() {
        @Override public void reset(List<T> object) {
          // Cleared on release, so a reused list always starts empty.
          object.clear();
        }
      });
  }

  /**
   * Works with any T; the Poolable check happens at runtime, so lists from createListPool skip the
   * verifier.
   */
  public static final class TrackingPool<T> implements Pools.Pool<T> {
    public final Pools.Pool<T> wrappedPool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public TrackingPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.wrappedPool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    // Takes an instance from the wrapped pool, creating one when the wrapped pool returns none.
    @Override
    public T acquire() {
      T result = wrappedPool.acquire();
      if (result == null) {
        // The factory must not return null; with verbose logging on, getClass() on a null result
        // would throw.
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // The flag is cleared on every acquire, whether the instance is new or reused.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    // Resets the instance and hands it back to the wrapped pool.
    @Override
    public boolean release(T instance) {
      // The instance is marked and reset before the wrapped pool sees it.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      return wrappedPool.release(instance);
    }
  }
}
