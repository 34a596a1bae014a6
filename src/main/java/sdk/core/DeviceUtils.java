/*
 * Reports the device model, the OS release and the density bucket for stats.
 */
package sdk.core;

import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The density bucket name of a densityDpi value. */
    public static String getDpi(int densityDpi) {
        // Each bucket takes values up to its Android constant, so 420 falls in xxhdpi and 213 in
        // hdpi. Anything above 480 gives xxxhdpi.
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
