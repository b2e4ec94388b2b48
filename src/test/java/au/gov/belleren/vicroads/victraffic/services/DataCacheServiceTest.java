/*
 * Checks DataCacheService's parcelable cache. A value stored under a key comes back as the same
 * object, and another key gives null. Reflection then backdates entries in the private static
 * parcelableCache map. An entry stored 295 s ago is still returned, while one stored 305 s ago
 * gives null until it is cached again.
 */
package au.gov.belleren.vicroads.victraffic.services;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import au.gov.belleren.vicroads.victraffic.models.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataCacheServiceTest {

    @Test
    @SuppressWarnings("unchecked")
    public void entriesLastFiveMinutesFromWhenTheyWereStored() throws Exception {
        Camera camera = new Camera();
        DataCacheService.cacheParcelable("durations?a", camera);
        assertSame(camera, DataCacheService.getParcelable("durations?a"));
        assertNull(DataCacheService.getParcelable("durations?b"));

        // Entries stored a little under and a little over five minutes ago.
        Field field = DataCacheService.class.getDeclaredField("parcelableCache");
        field.setAccessible(true);
        Map<String, DataCacheService.CachedParcelable> cache = (Map<String, DataCacheService.CachedParcelable>) field.get(null);
        long now = System.currentTimeMillis();
        cache.put("durations?a", new DataCacheService.CachedParcelable(camera, new Date(now - 295_000)));
        cache.put("durations?b", new DataCacheService.CachedParcelable(camera, new Date(now - 305_000)));
        assertSame(camera, DataCacheService.getParcelable("durations?a"));
        assertNull(DataCacheService.getParcelable("durations?b"));
        // Storing again stamps the entry with the current time, so it is returned once more.
        DataCacheService.cacheParcelable("durations?b", camera);
        assertSame(camera, DataCacheService.getParcelable("durations?b"));
    }
}
