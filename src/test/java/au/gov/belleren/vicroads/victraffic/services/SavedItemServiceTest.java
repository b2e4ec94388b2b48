/*
 * Checks SavedItemService's saved journeys and saved items, which live in static fields over the
 * app's storage. Journeys take the lowest free id from 0 to 4. Other items are kept by type and id
 * in the order they were stored. reset nulls the static store and list, both before each test and
 * in the middle of one, so that results are read back from storage.
 */
package au.gov.belleren.vicroads.victraffic.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import au.gov.belleren.vicroads.victraffic.models.Camera;
import au.gov.belleren.vicroads.victraffic.models.SavedItem;
import au.gov.belleren.vicroads.victraffic.models.TravelTime;
import au.gov.belleren.vicroads.victraffic.models.directions.SavedUserJourney;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SavedItemServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** This app's storage, read afresh: SavedItemService keeps its store and list in static fields. */
    @Before
    public void reset() throws Exception {
        // Nulling both fields makes the service load afresh; a test that calls reset mid-way shows
        // that its changes were persisted.
        for (String name : new String[] {"tinyDb", "cachedItems"}) {
            Field field = SavedItemService.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static SavedUserJourney journey(long id) {
        // Gson's fromJson on a String parses leniently, so the unquoted names and single quotes
        // are accepted.
        return new Gson().fromJson("{id: " + id + ", title: 'Journey " + id + "'}", SavedUserJourney.class);
    }

    @Test
    public void journeysTakeTheLowestFreeIdUpToFive() {
        assertEquals(0, SavedItemService.getNextSavedRouteId(context));
        for (long id : new long[] {0, 1, 3}) {
            SavedItemService.addItem(context, journey(id));
        }
        // With ids 0, 1 and 3 taken, the lowest free id is 2.
        assertEquals(2, SavedItemService.getNextSavedRouteId(context));
        SavedItemService.addItem(context, journey(2));
        SavedItemService.addItem(context, journey(4));
        assertEquals(5, SavedItemService.routesSavedCount(context));
        // Once ids 0 to 4 are all used, five journeys are saved and -1 means there is no free id.
        assertEquals(-1, SavedItemService.getNextSavedRouteId(context));
        assertEquals("Journey 3", SavedItemService.getSavedRoute(context, 3).getTitle());
        // Journeys are not listed with travel times and cameras.
        assertEquals(Collections.emptyList(), SavedItemService.getSavedItemsList(context));

        // Removes the journey by its type name "SavedUserJourney" and its id.
        SavedItemService.removeItem(context, new SavedItem("SavedUserJourney", 1L));
        assertNull(SavedItemService.getSavedRoute(context, 1));
        assertEquals(4, SavedItemService.routesSavedCount(context));
        // Id 1 is free again and is now the lowest.
        assertEquals(1, SavedItemService.getNextSavedRouteId(context));
        // Index 0 removes journey 0 here, although getSavedItemsList does not list journeys.
        SavedItemService.removeItemAtIndex(context, 0);
        assertNull(SavedItemService.getSavedRoute(context, 0));
        assertEquals(0, SavedItemService.getNextSavedRouteId(context));
    }

    @Test
    public void itemsAreKeptByTypeAndIdInTheirStoredOrder() throws Exception {
        // A travel time and a camera both have id 11; the test shows they are told apart by type.
        TravelTime monash = new Gson().fromJson("{id: 11}", TravelTime.class);
        Camera camera11 = new Camera();
        camera11.setId(11);
        Camera camera3 = new Camera();
        camera3.setId(3);
        SavedItemService.addItem(context, monash);
        SavedItemService.addItem(context, camera3);
        assertTrue(SavedItemService.itemExists(context, monash));
        assertFalse(SavedItemService.itemExists(context, camera11));

        SavedItemService.addItem(context, camera11);
        // Swapping indexes 0 and 2 turns TravelTime 11, Camera 3, Camera 11 into Camera 11, Camera
        // 3, TravelTime 11.
        SavedItemService.swapItems(context, 0, 2);
        // The list read after reset proves the swap was written to storage.
        reset();
        assertEquals(Arrays.asList(new SavedItem("Camera", 11L), new SavedItem("Camera", 3L), new SavedItem("TravelTime", 11L)),
                SavedItemService.getSavedItemsList(context));

        SavedItemService.removeItem(context, camera11);
        assertTrue(SavedItemService.itemExists(context, monash));
        assertFalse(SavedItemService.itemExists(context, camera11));
        // Once Camera 11 is gone, the list is Camera 3 then TravelTime 11, so index 1 removes the
        // travel time.
        SavedItemService.removeItemAtIndex(context, 1);
        assertEquals(Arrays.asList(new SavedItem("Camera", 3L)), SavedItemService.getSavedItemsList(context));
    }
}
