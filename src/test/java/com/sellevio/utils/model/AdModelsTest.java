/*
 * Checks the ad models against a freshly started SDK whose resource base is a temporary folder.
 * Native ads take only cached images, image pickers tell cached images apart from any image, task
 * windows last six hours, and banner size follows screen width. The native ad test writes a small
 * PNG and waits for the background cache of its URL. It then shows, clicks and prices the ad,
 * checking the reporter and the started activity.
 */
package com.sellevio.utils.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sellevio.utils.utils.AdSize;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import sdk.core.AdResources;
import sdk.core.AdTaskManager;
import sdk.core.AdUtils;
import sdk.core.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class AdModelsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSdk.start();
        // Images come from a local folder, so caching reads no network.
        AdResources.RESOURCE_BASE_URL = folder.getRoot().toURI().toString();
    }

    @Test
    public void nativeAdPicksCachedImageShowsAndClicks() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "puzzle_l.png"))) {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // getOffers(1) gives install offers, so this is the first install offer.
        SelfAdData ad = AdTaskManager.getInstance().getOffers(1).get(0);
        NativeAdData nativeAd = new NativeAdData();
        nativeAd.setSelfAdData(ad, AdResources.NATIVE_TYPE);
        // The image is not cached yet, so the native ad has no image URL.
        assertNull(nativeAd.getImageUrl());

        String url = AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, "puzzle_l.png");
        // awaitCached polls for up to five seconds. Setting the data again afterwards lets the ad
        // pick up the image that is now cached.
        TestSdk.awaitCached(url);
        nativeAd.setSelfAdData(ad, AdResources.NATIVE_TYPE);
        assertEquals(url, nativeAd.getImageUrl());

        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        // Loading the image into a view reports a show with the image URL as res and sets a
        // drawable on the view.
        nativeAd.loadImage(view, url);
        assertEquals("show", TestSdk.lastReport().getString("action"));
        assertEquals(url, TestSdk.lastReport().getString("res"));
        assertNotNull(view.getDrawable());

        // A click reports, opens the store for the ad's package and leaves the ad's res set to the
        // image resource name.
        nativeAd.adClick(app);
        assertEquals("click", TestSdk.lastReport().getString("action"));
        assertEquals("puzzle_l.png", ad.res);
        assertEquals("market://details?id=com.example.puzzlequest",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Coins scale by the exchange rate: at a rate of 2 the offer comes to 40, so it holds 20
        // at a rate of 1.
        AdUtils.exchangeRate = 2;
        assertEquals(40f, nativeAd.getCoins(), 0f);
    }

    @Test
    public void pickersTellCachedOnlyFromAnyCache() {
        // One portrait image that was never cached. The cached-image pickers return null and
        // isLoad is false, while picking by type ignores the cache.
        SelfAdData ad = new SelfAdData();
        SelfImageInfo portrait = new SelfImageInfo();
        portrait.imageType = "p";
        portrait.imageResource = "missing_p.png";
        ad.img = Arrays.asList(portrait);
        assertNull(ad.getRandomImage());
        assertNull(ad.getLandscapeImage());
        assertFalse(ad.isLoad());
        assertSame(portrait, ad.getRandomImageByType("p"));
        assertNull(ad.getRandomOutPortraitImage());

        // A relative icon is joined to the resource base; an https URL is kept as it is.
        ad.icon = "icons/a.png";
        assertEquals(AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, "icons/a.png"), ad.getIconUrl());
        ad.icon = "https://cdn.example.com/a.png";
        assertEquals(ad.icon, ad.getIconUrl());
    }

    @Test
    public void taskWindowIsSixHours() {
        TaskAdData task = new TaskAdData();
        // 21600 seconds is six hours. A task time five seconds inside that window counts, and
        // after subtracting 10 it is five seconds outside and does not.
        task.taskTime = System.currentTimeMillis() / 1000 - 21600 + 5;
        assertTrue(task.hasTaskTime());
        task.taskTime -= 10;
        assertFalse(task.hasTaskTime());
    }

    @Test
    public void bannerSizeFollowsScreenWidth() {
        // A 400dp-wide portrait screen gets the 320 banner unit, and an 800dp-wide landscape one
        // gets the 728 unit. init runs after each qualifier change so that the new size is read.
        RuntimeEnvironment.setQualifiers("w400dp-h700dp-mdpi");
        AdSize.init();
        assertEquals(AdSize.AdBannerSize.ADSIZE_UNIT_320, AdSize.getAdSize());
        assertEquals(Configuration.ORIENTATION_PORTRAIT, AdSize.getOrientation());

        RuntimeEnvironment.setQualifiers("w800dp-h600dp-xhdpi");
        AdSize.init();
        assertEquals(AdSize.AdBannerSize.ADSIZE_UNIT_728, AdSize.getAdSize());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, AdSize.getOrientation());
    }
}
