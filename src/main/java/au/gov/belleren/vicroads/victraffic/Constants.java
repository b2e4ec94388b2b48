/*
 * Shared constant values: refresh intervals in seconds for each data area, tab positions with
 * matching fragment tags, a cap on saved routes, and string keys for a broadcast event and a
 * stored journey.
 */
package au.gov.belleren.vicroads.victraffic;

/**
 * Application Constants
 */
public final class Constants
{
    /**
     * Intervals are in seconds, so 60 * 20 is 1200 and 60 * 5 is 300; code that needs milliseconds
     * must multiply by 1000.
     */
    public static final int ROADS_DATA_UPDATE_SECONDS = 60 * 20; // 20 Minutes in seconds
    public static final int MAP_DATA_UPDATE_SECONDS = 60 * 5; // 5 Minutes in seconds
    public static final int SAVED_DATA_UPDATE_SECONDS = 60 * 5; // 5 Minutes in seconds
    public static final int HOME_DATA_UPDATE_SECONDS = 60 * 5; // 5 Minutes in seconds
    public static final int MESSAGES_DATA_UPDATE_SECONDS = 60 * 5; // 5 Minutes in seconds

    /**
     * Tab positions count from 0 and pair by suffix with the TAG_ fragment names below.
     */
    public final static int TAB_HOME = 0;
    public final static int TAB_SAVED = 1;
    public final static int TAB_ROADS = 2;
    public final static int TAB_MAP = 3;

    public final static int SAVED_ROUTES_MAX = 5;

    public final static String TAG_HOME = "HomeFragment";
    public final static String TAG_SAVED = "SavedFragment";
    public final static String TAG_ROADS = "RoadsFragment";
    public final static String TAG_MAP = "MapFragment";

    public static final String FEEDBACK_URL = VicRoadsApplication.FEEDBACK_URL;

    public final static String EVENT_MESSAGES_UPDATED = "event-messages-updated";

    public static final String SAVED_USER_JOURNEY = "SavedUserJourney";
}
