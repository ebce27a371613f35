package mobile.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the mobile ads SDK (not rebuilt here): a banner. A load succeeds at once with a
 * blank ad, so the banner shows only the layout's own children.
 */
public class BannerAdView extends FrameLayout {
    public AdEventListener listener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestParams params) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
