/*
 * Ties an image target to one view and its animation to the view's window attachment. The
 * constructor registers an Attacher on the view, whose attach and detach callbacks call the
 * subclass's startAnimation and stopAnimation until detach() unregisters it. Subclasses decide how
 * placeholders, fallbacks and the loaded resource are shown and cleared.
 */
package app.image.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;

/**
 * An image target bound to one view. Its animation runs while the view is attached to a window,
 * until detach() on the attacher.
 */
public abstract class ViewTarget<T extends View, Z>
{
    public final T view;
    public final Attacher attacher;

    public ViewTarget(T view)
    {
        this.view = view;
        this.attacher = new Attacher();
        view.addOnAttachStateChangeListener(this.attacher);
    }

    public abstract void showPlaceholder(Drawable placeholder);

    public abstract void showFallback(Drawable fallback);

    public abstract void clearResource(Drawable placeholder);

    public abstract void startAnimation();

    public abstract void stopAnimation();

    public abstract void showResource(Z resource, Transition<? super Z> transition);

    public final class Attacher implements View.OnAttachStateChangeListener
    {
        @Override
        public void onViewAttachedToWindow(View v)
        {
            startAnimation();
        }

        @Override
        public void onViewDetachedFromWindow(View v)
        {
            stopAnimation();
        }

        public void detach()
        {
            // Once removed, later attaches and detaches of the view no longer start or stop the
            // animation; attacher is final and added only in the constructor, so this target
            // cannot hook it back up.
            view.removeOnAttachStateChangeListener(this);
        }
    }
}
