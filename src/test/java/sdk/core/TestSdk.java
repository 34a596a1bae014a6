package sdk.core;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the SDK as an app does, with the stand-in config. The follow offer gets a new name each
 * time, so a follow recorded by one test does not hide it from the next.
 */
public final class TestSdk {

    public static JSONObject config() throws Exception {
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/ad-config.json")),
                StandardCharsets.UTF_8));
        // The stub config must keep the follow offer at index 1 of "offers".
        config.getJSONArray("offers").getJSONObject(1).put("name", "news-" + System.nanoTime());
        return config;
    }

    public static void start() throws Exception {
        // Tests change these statics, so every start puts them back to their defaults.
        AdUtils.rewardEnabled = false;
        AdUtils.exchangeRate = 1;
        AdResources.init(RuntimeEnvironment.getApplication(), config().toString());
    }

    public static JSONObject lastReport() {
        List infos = AdStatsReporter.getInstance().statistics.infos;
        // Throws if no report has been made yet.
        return (JSONObject) infos.get(infos.size() - 1);
    }

    /** Waits up to five seconds for the background download of url to land. */
    public static void awaitCached(String url) throws InterruptedException {
        // 100 waits of 50 ms give five seconds. On timeout it returns quietly and the caller's
        // assertions fail instead.
        for (int i = 0; i < 100 && !AdResources.getInstance().isCached(url); i++) {
            Thread.sleep(50);
        }
    }
}
