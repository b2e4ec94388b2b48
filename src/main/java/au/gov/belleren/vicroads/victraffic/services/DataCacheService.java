/*
 * Keeps Parcelable objects in a static in-memory map, keyed by name and stamped with the time they
 * were stored. A read returns the object only while it is younger than the five-minute lifetime.
 * Older entries stay in the map but read as null.
 */
package au.gov.belleren.vicroads.victraffic.services;

import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;

public class DataCacheService {

    private static HashMap<String, CachedParcelable> parcelableCache = new HashMap<>();
    /**
     * Five minutes, expressed in seconds (300).
     */
    private static Integer cacheLifetimeSeconds = 60 * 5;

    /**
     * Storing again under an existing name replaces the object and restarts its lifetime.
     */
    public static void cacheParcelable(String cacheObjectName, Parcelable object) {
        Date now = new Date();
        CachedParcelable cachedParcelable = new CachedParcelable(object, now);
        parcelableCache.put(cacheObjectName, cachedParcelable);
    }

    /**
     * Returns null for an unknown name or an expired entry. An object stored 299 seconds ago is
     * returned, while one stored 300 or more seconds ago is not, because the comparison below is
     * strict.
     */
    public static Parcelable getParcelable(String cacheObjectName) {
        Parcelable cachedObject = null;
        CachedParcelable cachedParcelable = parcelableCache.get(cacheObjectName);

        if (cachedParcelable != null) {
            Date then = cachedParcelable.getTimestamp();
            Date now = new Date();
            // The cutoff time in milliseconds: anything stamped at or before it counts as expired.
            Long before = now.getTime() - (cacheLifetimeSeconds * 1000);

            if (then.getTime() > before) {
                cachedObject = cachedParcelable.getParcelable();
            }
        }

        return cachedObject;
    }

    static class CachedParcelable {

        private Parcelable parcelable;
        private Date timestamp;

        public CachedParcelable(Parcelable parcelable, Date timestamp) {
            this.parcelable = parcelable;
            this.timestamp = timestamp;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public Parcelable getParcelable() {
            return parcelable;
        }
    }

}
