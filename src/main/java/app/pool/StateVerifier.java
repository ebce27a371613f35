package app.pool;

/**
 * Tells whether a pooled object is in use. ReleaseState marks the objects that are back in the
 * pool.
 */
public abstract class StateVerifier {
    public static final class ReleaseState extends StateVerifier {
        public volatile boolean released;
    }
}
