/*
 * Calls the ad network's event adapters the way the network would. It checks the flags each one
 * leaves on its ad or loader and the listener events it passes on, in order. A shared listener
 * records every event name and the object reported as loaded, so each test ends by comparing the
 * whole event sequence.
 */
package k.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sellevio.utils.events.AppnextInterstitialListener;
import com.sellevio.utils.events.AppnextVideoListener;
import com.sellevio.utils.manager.AppnextNativeAdsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter called as the ad network calls it: the ad's state and what its listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public class AppnextAdaptersTest {
    private final List<String> heard = new ArrayList<>();
    private Object loadedAd;

    /**
     * Records event names in order. onAdLoaded also keeps the object passed to it, for identity
     * checks.
     */
    private final AdListener listener = new AdListener() {
        public void onAdLoaded(Object ad) {
            loadedAd = ad;
            heard.add("loaded");
        }

        public void onAdError() {
            heard.add("error");
        }

        public void onAdShown() {
            heard.add("shown");
        }

        public void onAdClicked() {
            heard.add("clicked");
        }

        public void onAdClosed() {
            heard.add("closed");
        }
    };

    @Test
    public void interstitialEventsKeepFlagsAndTellListener() {
        AppnextInterstitialAd ad = new AppnextInterstitialAd();
        ad.listener = listener;
        ad.retryCount = 2;
        // showing and retryCount start set so the test can see a load clear them. A load marks the
        // ad loaded, clears showing, resets retries and hands the ad itself to the listener.
        ad.showing = true;
        AppnextInterstitialListener events = new AppnextInterstitialListener(ad);

        events.adLoaded();
        assertTrue(ad.loaded);
        assertFalse(ad.showing);
        assertEquals(0, ad.retryCount);
        assertSame(ad, loadedAd);
        // Opening reports shown and clears loaded, so once opened the ad no longer counts as
        // loaded.
        events.adOpened();
        assertFalse(ad.loaded);
        events.adClicked();
        events.onAdClosed();
        ad.showing = true;
        // An error clears showing and raises the retry count from the 0 left by the load to 1.
        events.adError("No Ads");
        assertFalse(ad.showing);
        assertEquals(1, ad.retryCount);
        assertEquals(List.of("loaded", "shown", "clicked", "closed", "error"), heard);
    }

    @Test
    public void videoEventsKeepFlagsAndTellListener() {
        AppnextVideoAd ad = new AppnextVideoAd();
        ad.listener = listener;
        ad.retryCount = 3;
        AppnextVideoListener events = new AppnextVideoListener(ad);

        // The load resets the retry count from 3 to 0 and hands the video ad itself to the
        // listener.
        events.adLoaded();
        assertTrue(ad.loaded);
        assertEquals(0, ad.retryCount);
        assertSame(ad, loadedAd);
        events.adClicked();
        // The end of the video tells the listener nothing, so the event list has no entry for it.
        events.videoEnded();
        events.adError("timeout");
        assertFalse(ad.loaded);
        assertEquals(1, ad.retryCount);
        assertEquals(List.of("loaded", "clicked", "error"), heard);
    }

    @Test
    public void nativeBatchIsStoredThenDroppedOnError() {
        // Native loads report to the shared manager's listener, and the manager itself, not the
        // loader, is passed as the loaded object.
        AdManager.getInstance().listener = listener;
        NativeAdLoader loader = new NativeAdLoader();
        loader.loading = true;
        loader.nextIndex = 4;
        AppnextNativeAdsListener events = new AppnextNativeAdsListener(loader);

        // A batch load stores the list itself, ends loading and rewinds the next index from 4 to
        // 0.
        ArrayList ads = new ArrayList(List.of("first", "second"));
        events.onAdsLoaded(ads);
        assertTrue(loader.loaded);
        assertFalse(loader.loading);
        assertSame(ads, loader.ads);
        assertEquals(0, loader.nextIndex);
        assertSame(AdManager.getInstance(), loadedAd);

        // An error drops the batch, clears loaded, rewinds the index from 1 to 0 and raises the
        // retry count from 0 to 1.
        loader.nextIndex = 1;
        events.onError("network");
        assertFalse(loader.loaded);
        assertNull(loader.ads);
        assertEquals(0, loader.nextIndex);
        assertEquals(1, loader.retryCount);
        assertEquals(List.of("loaded", "error"), heard);
    }
}
