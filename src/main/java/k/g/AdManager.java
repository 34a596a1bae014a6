package k.g;

/**
 * Holds the app's listener for native ads.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * Public and possibly null; callers check it before every call.
     */
    public AdListener listener;

    public static AdManager getInstance() {
        return instance;
    }
}
