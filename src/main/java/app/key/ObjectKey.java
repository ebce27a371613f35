/*
 * Glide cache key that wraps any non-null object. Equality and hash code delegate to the wrapped
 * object, and its disk-cache identity is the bytes of its toString in Key.CHARSET.
 */
package app.key;

import com.bumptech.glide.load.Key;
import androidx.core.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(final Object object) {
        Preconditions.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        // Two objects with the same toString output feed the same bytes to the digest, even if
        // equals says they differ.
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof ObjectKey) {
            final ObjectKey objectKey = (ObjectKey)o;
            return this.object.equals(objectKey.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
