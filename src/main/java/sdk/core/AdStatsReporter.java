package sdk.core;

import com.sellevio.utils.model.AdBase;
import com.sellevio.utils.model.SelfAdData;
import com.sellevio.utils.model.StatisticsInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimeZone;

/**
 * Keeps the ad events of this run in one StatisticsInfo and logs each of them.
 */
public class AdStatsReporter {
    private static final AdStatsReporter instance = new AdStatsReporter();
    /** Name of the SDK's own ads, reported when no ad is given. */
    private static final String SELF_AD_NAME = "self";
    /**
     * This class only appends entries and never empties the list.
     */
    public final StatisticsInfo statistics = new StatisticsInfo();

    public static AdStatsReporter getInstance() {
        return instance;
    }

    /**
     * Adds one entry for the event; ad and data may be null. The device header is filled at the
     * first report.
     */
    public void report(AdBase ad, String adType, String action, SelfAdData data) {
        // host marks whether the header is filled. This needs init to have run, since getHost and
        // getScreenDpi read the SDK context.
        if (statistics.host == null) {
            AdConfigManager config = AdResources.getConfig();
            statistics.host = config.getHost();
            statistics.utype = config.getUserType();
            statistics.model = DeviceUtils.getModel();
            statistics.osv = DeviceUtils.getVersion();
            statistics.dpi = DeviceUtils.getDpi(config.getScreenDpi());
            statistics.reg = RegionUtils.getRegion();
            statistics.lang = config.getLanguage();
            statistics.tzone = TimeZone.getDefault().getID();
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put("name", ad == null ? SELF_AD_NAME : ad.name);
            entry.put("adType", adType);
            entry.put("action", action);
            // Putting a null value removes the key, so entries without data have no pkgname or
            // res.
            entry.put("pkgname", data == null ? null : data.pkgname);
            entry.put("res", data == null ? null : data.res);
            // Seconds since the epoch; for example, 5,999 ms becomes 5.
            entry.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            // A failed put still leaves the partial entry to be added below.
            AdLogger.log(e);
        }
        statistics.infos.add(entry);
        AdLogger.log("report " + entry);
    }
}
