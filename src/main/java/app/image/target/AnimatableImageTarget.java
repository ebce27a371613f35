/*
 * View target for an ImageView that passes each loaded resource through setResource and starts
 * playback when that resource is Animatable. The current Animatable is kept in a field, so
 * lifecycle callbacks can start and stop it and clearResource can stop it before the image is
 * replaced. Subclasses decide how a resource is put on the view, through applyResource.
 */
package app.image.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public abstract class AnimatableImageTarget<Z> extends ViewTarget<ImageView, Z>
{
    public Animatable animatable;

    public AnimatableImageTarget(final ImageView imageView) {
        super(imageView);
    }

    @Override
    public void showPlaceholder(final Drawable placeholder) {
        // setResource(null) drops the stored Animatable before the placeholder drawable is set.
        this.setResource(null);
        ((ImageView)this.view).setImageDrawable(placeholder);
    }

    @Override
    public void showFallback(final Drawable fallback) {
        this.setResource(null);
        ((ImageView)this.view).setImageDrawable(fallback);
    }

    @Override
    public void clearResource(final Drawable placeholder) {
        // The attacher is detached and any running animation is stopped before the reference is
        // cleared.
        this.attacher.detach();
        if (this.animatable != null) {
            this.animatable.stop();
        }
        this.setResource(null);
        ((ImageView)this.view).setImageDrawable(placeholder);
    }

    @Override
    public void startAnimation() {
        if (this.animatable != null) {
            this.animatable.start();
        }
    }

    @Override
    public void stopAnimation() {
        if (this.animatable != null) {
            this.animatable.stop();
        }
    }

    @Override
    public void showResource(final Z resource, final Transition<? super Z> transition) {
        // The transition argument is ignored, so the resource is shown directly.
        this.setResource(resource);
    }

    public final void setResource(final Z resource) {
        // applyResource runs before the Animatable check, so the drawable is already applied when
        // start is called.
        this.applyResource(resource);
        if (resource instanceof Animatable) {
            (this.animatable = (Animatable)resource).start();
        }
        else {
            this.animatable = null;
        }
    }

    public abstract void applyResource(final Z resource);
}
