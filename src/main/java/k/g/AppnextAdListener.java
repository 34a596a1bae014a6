package k.g;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;

/**
 * The Appnext ad events that the SDK's adapters receive.
 */
public interface AppnextAdListener extends OnAdError, OnAdClosed {
    void adClicked();

    void adLoaded();

    void adOpened();

    /**
     * Interstitial adapters ignore videoEnded; the video adapter reports it as a click.
     */
    void videoEnded();
}
