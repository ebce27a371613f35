/*
 * When an animation on the single-share screen ends, it reveals the four share option layouts with
 * a zoom-out animation. Start and repeat events do nothing.
 */
package app.editor.listener;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drarivel.backgroundchanger.cutpastephotoeditor.R;
import com.drarivel.backgroundchanger.cutpastephotoeditor.activity.SingleShareActivity;

public class SingleShareAnimationListener implements Animation.AnimationListener {
    public final SingleShareActivity activity;

    public SingleShareAnimationListener(SingleShareActivity singleShareActivity) {
        this.activity = singleShareActivity;
    }

    public void onAnimationEnd(Animation animation) {
        // One Animation instance from R.anim.zoom_out drives all four layouts, so they play it
        // together.
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.zoom_out);
        this.activity.whatsappLayout.startAnimation(loadAnimation);
        // Each layout starts the animation before it becomes visible, so it appears already
        // animating.
        this.activity.whatsappLayout.setVisibility(View.VISIBLE);
        this.activity.facebookLayout.startAnimation(loadAnimation);
        this.activity.facebookLayout.setVisibility(View.VISIBLE);
        this.activity.instagramLayout.startAnimation(loadAnimation);
        this.activity.instagramLayout.setVisibility(View.VISIBLE);
        this.activity.moreLayout.startAnimation(loadAnimation);
        this.activity.moreLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
