package sdk.core;

/**
 * One configured ad placement.
 */
public class AdPlacement {
    /**
     * Null when the placement has no title.
     */
    public String title;
}
