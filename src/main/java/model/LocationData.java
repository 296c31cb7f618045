package model;

/**
 * Shared state of the location screens.
 */
public class LocationData {
    /** True while a picked place is being stored. */
    public static boolean inProgress = false;
}
