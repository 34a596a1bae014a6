/*
 * Checks the core SDK pieces against the config loaded by TestSdk.start: offer lists by task type
 * and follow window, placement and template lookups, caching a file URL into a hashed file, and
 * the JSON form of an ad. getOffers hands back new objects on each call, and a recorded follow
 * changes what later calls return.
 */
package sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sellevio.utils.model.SelfAdData;
import com.sellevio.utils.model.SelfImageInfo;
import com.sellevio.utils.model.SelfMarketInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSdk.start();
    }

    @Test
    public void offersFollowTheTaskTypeAndFollowWindow() {
        AdTaskManager tasks = AdTaskManager.getInstance();
        // Type 0 gives every offer, type 1 only install offers and type 2 only follow offers. Each
        // call returns new objects rather than the same ones.
        List<SelfAdData> all = tasks.getOffers(0);
        assertEquals(2, all.size());
        assertNotSame(all.get(0), tasks.getOffers(0).get(0));
        assertEquals("install", tasks.getOffers(1).get(0).tasktype);
        assertEquals(1, tasks.getOffers(1).size());
        assertEquals("follow", tasks.getOffers(2).get(0).tasktype);
        assertEquals(1, tasks.getOffers(2).size());

        // Recording the follow removes that offer from the all and follow lists, while the more
        // apps list still has two entries.
        tasks.recordFollow(all.get(1));
        assertEquals(1, tasks.getOffers(0).size());
        assertTrue(tasks.getOffers(2).isEmpty());
        assertEquals(2, tasks.getMoreApps().size());
    }

    @Test
    public void configGivesPlacementsTemplatesAndResourceBase() {
        AdConfigManager config = AdResources.getConfig();
        // Only the more placement is configured. offer has none, and the video template count is
        // 0.
        assertEquals("Games you may like", config.getPlacement("more").title);
        assertNull(config.getPlacement("offer"));
        assertEquals(1, config.getTemplateCount("follow"));
        assertEquals(0, config.getTemplateCount("video"));
        assertEquals("new", config.getUserType());
        // The path's leading slash does not double up with the base's separator when the two are
        // joined.
        assertEquals("https://res.example.com/ads/puzzle_l.png",
                AdUtils.buildUrl(AdResources.RESOURCE_BASE_URL, "/puzzle_l.png"));
    }

    @Test
    public void cacheDownloadsIntoTheHashedFile() throws Exception {
        // A local file URL is the download source. Caching runs in the background, so the test
        // waits before reading the copy, which is named by the hash of the file name alone.
        File source = folder.newFile("banner.png");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        String url = source.toURI().toString();
        assertFalse(AdResources.getFileManager().exists(url));

        AdResources.getInstance().cache(url);
        TestSdk.awaitCached(url);
        File cached = new File(AdResources.resourcePath + HashUtils.hash("banner.png"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(cached.toPath()));
        assertTrue(AdResources.getFileManager().exists(url));
    }

    @Test
    public void adJsonRoundTrip() {
        SelfAdData ad = new SelfAdData();
        ad.title = "Game";
        ad.coins = 7;
        ad.order = 3;
        SelfImageInfo image = new SelfImageInfo();
        image.imageType = "l";
        image.imageResource = "game_l.png";
        ad.img = Arrays.asList(image);
        ad.market = new SelfMarketInfo();
        ad.market.marketType = "play";
        ad.market.appList = new String[]{"com.android.vending"};

        // Fields survive a JSON round trip. weight, never set here, comes back as 1, and parsing
        // an empty object gives coins of 1.
        SelfAdData copy = AdDataJson.fromJson(AdDataJson.toJson(ad));
        assertEquals("Game", copy.title);
        assertEquals(7, copy.coins);
        assertEquals(Integer.valueOf(3), copy.order);
        assertEquals(1, copy.weight);
        assertEquals("game_l.png", ((SelfImageInfo) copy.img.get(0)).imageResource);
        assertEquals("play", copy.market.marketType);
        assertArrayEquals(ad.market.appList, copy.market.appList);
        assertEquals(1, AdDataJson.fromJson("{}").coins);
    }
}
