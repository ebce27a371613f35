/*
 * Object pools that create instances on demand. createPool wraps a SimplePool of fixed capacity in
 * a FactoryPool, which calls the Factory when the pool is empty and runs a Resetter on release.
 * For Poolable objects, the pool sets the released flag on the object's StateVerifier to false on
 * acquire and true on release.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools.SimplePool;
import androidx.core.util.Pools.Pool;

public final class FactoryPools {
    public static final Resetter<Object> NO_OP_RESETTER;

    static {
        NO_OP_RESETTER = new Resetter<Object>() {
            @Override
            public void reset(Object o) {
            }
        };
    }

    /**
     * i is the SimplePool capacity; once the pool is full, its release returns false. Every pool
     * made here uses the no-op resetter.
     */
    public static <T extends Poolable> Pool<T> createPool(int i, Factory<T> factory) {
        Pool pool = new SimplePool(i);
        Resetter resetter = NO_OP_RESETTER;
        return new FactoryPool(pool, factory, resetter);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public static final class FactoryPool<T> implements Pool<T> {
        public final Factory<T> factory;
        public final Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(T t) {
            // The cast expects getVerifier to return a StateVerifier.ReleaseState; any other
            // verifier type throws ClassCastException. The object is marked released and reset
            // even if a full pool then refuses it.
            if (t instanceof Poolable) {
                ((StateVerifier.ReleaseState) ((Poolable) t).getVerifier()).released = true;
            }
            this.resetter.reset(t);
            return this.pool.release(t);
        }

        @Override
        public T acquire() {
            T instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                // Level 2 is Log.VERBOSE, matching the Log.v call.
                if (Log.isLoggable("FactoryPools", 2)) {
                    StringBuilder message = new StringBuilder("Created new ");
                    message.append(instance.getClass());
                    Log.v("FactoryPools", message.toString());
                }
            }
            // Fresh and reused instances alike are marked as not released.
            if (instance instanceof Poolable) {
                ((StateVerifier.ReleaseState) ((Poolable) instance).getVerifier()).released = false;
            }
            return instance;
        }
    }
}
