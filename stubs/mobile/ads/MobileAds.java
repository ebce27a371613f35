package mobile.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK (not rebuilt here): SDK start-up. The stand-in has nothing to
 * set up, so its loads work without it.
 */
public final class MobileAds {
    public static void initialize(Context context) {
    }
}
