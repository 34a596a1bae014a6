package k.g;

import java.util.ArrayList;

/**
 * Results of one native ad load.
 */
public interface NativeAdsListener {
    void onAdsLoaded(ArrayList ads);

    /**
     * The error is a code that the adapter only logs.
     */
    void onError(String error);
}
