package sdk.core;

import com.sellevio.utils.model.SelfAdData;
import com.sellevio.utils.model.TaskAdData;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the offer and more-apps lists from the config, and keeps the follow tasks taken, so a
 * follow offer stays off the wall while its task window is open.
 */
public class AdTaskManager {
    /**
     * Built eagerly at class load, so every caller shares one follow map.
     */
    private static final AdTaskManager instance = new AdTaskManager();
    /** Follow tasks by the name of their ad. */
    private final Map<String, TaskAdData> follows = new HashMap<>();

    public static AdTaskManager getInstance() {
        return instance;
    }

    /**
     * A new list on each call: 0 all offers, 1 install offers only, 2 follow offers only.
     */
    public List<SelfAdData> getOffers(int adTaskType) {
        List<SelfAdData> offers = new ArrayList<>();
        for (SelfAdData ad : getAds("offers")) {
            boolean install = "install".equals(ad.tasktype);
            boolean follow = "follow".equals(ad.tasktype);
            TaskAdData task = follows.get(ad.name);
            // A recorded task hides only a follow offer, and only while hasTaskTime() holds.
            // Install offers are filtered by type alone.
            if ((adTaskType == 1 && !install) || (adTaskType == 2 && !follow)
                    || (follow && task != null && task.hasTaskTime())) {
                continue;
            }
            offers.add(ad);
        }
        return offers;
    }

    public List<SelfAdData> getMoreApps() {
        return getAds("more");
    }

    public void recordFollow(SelfAdData ad) {
        TaskAdData task = new TaskAdData();
        task.adData = ad;
        // Seconds, not milliseconds, to match the six-hour window that hasTaskTime() checks.
        task.taskTime = System.currentTimeMillis() / 1000;
        task.type = ad.tasktype;
        // Keyed by name, so following an ad again replaces its task and restarts the window.
        follows.put(ad.name, task);
    }

    private List<SelfAdData> getAds(String name) {
        List<SelfAdData> ads = new ArrayList<>();
        JSONArray array = AdConfigManager.getInstance().getAds(name);
        // A missing list gives an empty result rather than null.
        for (int i = 0; array != null && i < array.length(); i++) {
            ads.add(AdDataJson.fromJson(array.optString(i)));
        }
        return ads;
    }
}
