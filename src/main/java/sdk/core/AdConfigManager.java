/*
 * Keeps the ad server's config as one JSON object that the getters read by key, falling back to
 * null or 0 when a key is absent, and load replaces it whole. The device facts come from the
 * context that AdResources.init stores before it calls load.
 */
package sdk.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Holds the ad server's config: resource base, user type, template counts, placements and the
 * offer and more-apps lists.
 */
public class AdConfigManager {
    private static final AdConfigManager instance = new AdConfigManager();
    private JSONObject config = new JSONObject();

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * Bad JSON leaves an empty config, so every getter then returns its default. The resource base
     * is set either way, to null when the key is missing.
     */
    public void load(String json) {
        try {
            config = new JSONObject(json);
        } catch (JSONException e) {
            AdLogger.log(e);
            config = new JSONObject();
        }
        AdResources.RESOURCE_BASE_URL = config.optString("resource_base_url", null);
    }

    public int getTemplateCount(String type) {
        JSONObject templates = config.optJSONObject("templates");
        return templates == null ? 0 : templates.optInt(type);
    }

    /**
     * Gives a new AdPlacement on each call, or null when there is no placements object or no entry
     * of that name.
     */
    public AdPlacement getPlacement(String name) {
        JSONObject placements = config.optJSONObject("placements");
        JSONObject json = placements == null ? null : placements.optJSONObject(name);
        if (json == null) {
            return null;
        }
        AdPlacement placement = new AdPlacement();
        placement.title = json.optString("title", null);
        return placement;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getScreenDpi() {
        return AdResources.getInstance().getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public String getHost() {
        return AdResources.getInstance().getContext().getPackageName();
    }

    public String getUserType() {
        return config.optString("utype", null);
    }

    JSONArray getAds(String name) {
        return config.optJSONArray(name);
    }
}
