package k.g;

import java.util.ArrayList;

/**
 * Loads Appnext native ads in batches and hands them out from nextIndex on.
 */
public class NativeAdLoader {
    boolean loaded;
    boolean loading;
    /**
     * Null before the first batch and after a failed load.
     */
    ArrayList ads;
    int retryCount;
    /**
     * Index of the next ad to hand out from ads; it is 0 for each new batch and after reset.
     */
    int nextIndex;

    public static void setLoaded(NativeAdLoader loader, boolean loaded) {
        loader.loaded = loaded;
    }

    public static void setLoading(NativeAdLoader loader, boolean loading) {
        loader.loading = loading;
    }

    public static void setAds(NativeAdLoader loader, ArrayList ads) {
        loader.ads = ads;
    }

    public static void setRetryCount(NativeAdLoader loader, int retryCount) {
        loader.retryCount = retryCount;
    }

    public static void setNextIndex(NativeAdLoader loader, int nextIndex) {
        loader.nextIndex = nextIndex;
    }

    /** Drops the batch after a failed load: no ads, not loading, next index 0, one more retry. */
    public void reset() {
        ads = null;
        loading = false;
        nextIndex = 0;
        retryCount++;
    }
}
