/*
 * Reads the country code of the default locale, such as US.
 */
package sdk.core;

import java.util.Locale;

public class RegionUtils {

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }
}
