package sdk.core;

import android.os.Build;

public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The density bucket name of a densityDpi value. */
    public static String getDpi(int densityDpi) {
        if (densityDpi <= 120) {
            return "ldpi";
        } else if (densityDpi <= 160) {
            return "mdpi";
        } else if (densityDpi <= 240) {
            return "hdpi";
        } else if (densityDpi <= 320) {
            return "xhdpi";
        } else if (densityDpi <= 480) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
