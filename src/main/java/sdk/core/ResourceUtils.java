/*
 * Each lookup goes through one private helper that asks the app's Resources for the id, which is 0
 * when no resource of that name and type exists.
 */
package sdk.core;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app's package.
 */
public class ResourceUtils {

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    private static int getIdentifier(String name, String type) {
        // Needs AdResources.init to have run first.
        Context context = AdResources.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
