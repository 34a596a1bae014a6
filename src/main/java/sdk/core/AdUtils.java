package sdk.core;

public class AdUtils {
    /** Whether offers pay coins; off by default. */
    public static boolean rewardEnabled = false;
    /** Coins paid for each coin of an offer. */
    public static float exchangeRate = 1;

    /** Joins base and path with one "/". */
    public static String buildUrl(String base, String path) {
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}
