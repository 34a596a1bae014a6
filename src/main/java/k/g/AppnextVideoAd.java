package k.g;

/**
 * One Appnext video ad and its state.
 */
public class AppnextVideoAd {
    public AdListener listener;
    boolean loaded;
    /**
     * Counts failed loads since the last cache success, which sets it back to 0.
     */
    int retryCount;

    public static void setLoaded(AppnextVideoAd ad, boolean loaded) {
        ad.loaded = loaded;
    }

    public static void setRetryCount(AppnextVideoAd ad, int retryCount) {
        ad.retryCount = retryCount;
    }

    /** Drops the failed ad: not loaded, one more retry counted. */
    public void reset() {
        loaded = false;
        retryCount++;
    }
}
