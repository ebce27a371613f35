package mobile.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK (not rebuilt here): SDK start-up. It has nothing to set up.
 */
public final class MobileAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
