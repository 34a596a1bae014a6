package k.g;

/**
 * One Appnext interstitial and its state; its adapter keeps the flags in step with the ad's
 * events.
 */
public class AppnextInterstitialAd {
    public AdListener listener;
    /**
     * True only between a load success and the next open, close or error.
     */
    boolean loaded;
    boolean showing;
    /**
     * Counts failed loads since the last success, which sets it back to 0.
     */
    int retryCount;

    public static AdListener getListener(AppnextInterstitialAd ad) {
        return ad.listener;
    }

    public static void setLoaded(AppnextInterstitialAd ad, boolean loaded) {
        ad.loaded = loaded;
    }

    public static void setShowing(AppnextInterstitialAd ad, boolean showing) {
        ad.showing = showing;
    }

    public static void setRetryCount(AppnextInterstitialAd ad, int retryCount) {
        ad.retryCount = retryCount;
    }

    /** Drops the failed ad: not showing, one more retry counted. */
    public void reset() {
        showing = false;
        retryCount++;
    }
}
