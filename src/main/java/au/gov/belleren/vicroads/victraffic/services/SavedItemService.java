/*
 * Keeps the user's saved items in two TinyDB lists. "SavedItems" holds a SavedItem entry for every
 * saved object, journeys included. "SavedRoutes" holds the full SavedUserJourney objects. Adding
 * or removing a journey item also updates the routes list, so the two lists stay paired by id.
 * Reads of "SavedItems" go through a static cache. Each change edits the cached list in place,
 * writes it back and then clears the cache so the next read reloads it. One static TinyDB is
 * created from the first context passed in.
 */
package au.gov.belleren.vicroads.victraffic.services;

import android.content.Context;
import android.util.Log;

import au.gov.belleren.vicroads.victraffic.Constants;
import au.gov.belleren.vicroads.victraffic.models.SavedItem;
import au.gov.belleren.vicroads.victraffic.models.VicTrafficObject;
import au.gov.belleren.vicroads.victraffic.models.directions.SavedUserJourney;

import com.mukesh.tinydb.TinyDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SavedItemService {

    private static TinyDB tinyDb;
    private static ArrayList<Object> cachedItems;

    /**
     * Appends without checking for an existing entry with the same id. The id is expected to come
     * from getNextSavedRouteId.
     */
    private static void saveRoute(Context context, SavedUserJourney route) {
        initTinyDb(context);

        // Add route
        ArrayList<Object> routes = loadSavedRoutes(context);
        routes.add(route);
        tinyDb.putListObject("SavedRoutes", routes);
    }

    public static void addItem(Context context, VicTrafficObject item) {
        initTinyDb(context);

        // Edits the cached list directly, and the write below persists that same list.
        SavedItem savedItem = item.getSavedItem(item.getId());

        ArrayList<Object> list = getSavedItems(context);
        list.add(savedItem);

        // A journey also has its full object stored, because the SavedItem entry alone does not
        // carry the route details.
        if (savedItem.getType().equals(SavedUserJourney.class.getSimpleName())) {
            saveRoute(context, (SavedUserJourney) item);
        }

        tinyDb.putListObject("SavedItems", list);

        // Clear cache
        cachedItems = null;
    }

    private static void initTinyDb(Context context) {
        if (tinyDb == null) {
            tinyDb = new TinyDB(context);
        }
    }

    private static List<SavedUserJourney> getSavedRoutesList(Context context) {
        initTinyDb(context);
        List<SavedUserJourney> returnList = new ArrayList<>();
        ArrayList<Object> routes = loadSavedRoutes(context);

        for (Object r : routes) {
            SavedUserJourney route = (SavedUserJourney) r;
            returnList.add(route);
        }

        return returnList;
    }

    public static void clearSavedItems(Context context) {
        Log.d("SavedItemService", "CLEARED SAVED ITEMS!");
        initTinyDb(context);
        tinyDb.remove("SavedItems");
    }

    public static void clearSavedRoutes(Context context) {
        Log.d("SavedItemService", "CLEARED SAVED ROUTES!");
        initTinyDb(context);
        tinyDb.remove("SavedRoutes");
    }

    private static void removeRoute(Context context, long routeId) {
        initTinyDb(context);

        // Remove route
        ArrayList<Object> currentRoutes = loadSavedRoutes(context);
        // Removes only the first route with a matching id. The break right after the removal
        // prevents the loop from going on over a list that was just modified, which would throw
        // ConcurrentModificationException.
        for (Object r : currentRoutes) {
            SavedUserJourney currentRoute = (SavedUserJourney) r;
            if (currentRoute.getId() == routeId) {
                currentRoutes.remove(r);
                break;
            }
        }
        tinyDb.putListObject("SavedRoutes", currentRoutes);
    }

    /**
     * After the first load, every caller shares the same list object until a change clears
     * cachedItems.
     */
    public static ArrayList<Object> getSavedItems(Context context) {
        if (cachedItems != null) {
            return cachedItems;
        } else {
            initTinyDb(context);
            cachedItems = tinyDb.getListObject("SavedItems", SavedItem.class);
            return cachedItems;
        }
    }

    private static ArrayList<Object> loadSavedRoutes(Context context) {
        initTinyDb(context);

        return tinyDb.getListObject("SavedRoutes", SavedUserJourney.class);
    }

    /**
     * Finds the lowest free id in the range 0 to SAVED_ROUTES_MAX - 1. With saved ids 0 and 2 it
     * returns 1, and with every id taken it returns -1. Each stored id must be inside that range,
     * or the array write throws.
     */
    public static int getNextSavedRouteId(Context context) {
        boolean bits[] = new boolean[Constants.SAVED_ROUTES_MAX];
        Arrays.fill(bits, true);
        int nextId = -1;
        List<SavedUserJourney> routesList = getSavedRoutesList(context);

        for (SavedUserJourney route : routesList) {
            bits[(int) route.getId()] = false;
        }

        for (int i = 0; i < Constants.SAVED_ROUTES_MAX; i++) {
            if (bits[i]) {
                nextId = i;
                break;
            }
        }

        if (nextId == -1) {
            Log.e("SavedItemService", "nextId is -1, this indicates that the max routes have been saved and this one can not be saved.");
        }

        return nextId;
    }

    /**
     * Leaves out journey entries and any null or non-SavedItem objects, so indexes in this list do
     * not match indexes in getSavedItems.
     */
    public static List<SavedItem> getSavedItemsList(Context context) {
        initTinyDb(context);
        ArrayList<Object> trafficItems = getSavedItems(context);
        List<SavedItem> returnList = new ArrayList<>();

        for (Object o : trafficItems) {
            if (o != null && o instanceof SavedItem) {
                SavedItem item = (SavedItem) o;
                if (!item.getType().equals(SavedUserJourney.class.getSimpleName())) {
                    returnList.add(item);
                }
            }
        }

        return returnList;
    }

    /**
     * Scans the whole list without stopping, so if two routes shared an id the last one would be
     * returned. Returns null when there is no match.
     */
    public static SavedUserJourney getSavedRoute(Context context, long id) {
        List<SavedUserJourney> routesList = getSavedRoutesList(context);

        SavedUserJourney matchedRoute = null;

        for (SavedUserJourney route : routesList) {
            if (route.getId() == id) {
                matchedRoute = route;
            }
        }

        return matchedRoute;
    }

    /**
     * An item matches only when both its id and its type are equal.
     */
    public static boolean itemExists(Context context, VicTrafficObject item) {
        initTinyDb(context);

        SavedItem checkItem = item.getSavedItem(item.getId());

        ArrayList<Object> list = getSavedItems(context);

        boolean found = false;
        for (Object s : list) {
            SavedItem savedItem = (SavedItem) s;
            if (!found) {
                if (savedItem.getId().equals(checkItem.getId())
                        && savedItem.getType().equals(checkItem.getType())) {
                    found = true;
                }
            }
        }

        return found;
    }

    /**
     * Matches the type against the item's runtime class name. This overload does not touch the
     * saved routes list.
     */
    public static void removeItem(Context context, VicTrafficObject item) {
        initTinyDb(context);

        ArrayList<Object> list = getSavedItems(context);

        for (Object s : list) {
            SavedItem checkItem = (SavedItem) s;
            String type = checkItem.getType();
            Long id = checkItem.getId();
            if (type.equals(item.getClass().getSimpleName()) && id.longValue() == item.getId()) {
                list.remove(s);

                break;
            }
        }

        tinyDb.putListObject("SavedItems", list);
        cachedItems = null;
    }

    /**
     * The position indexes the full SavedItems list, journeys included, not the filtered
     * getSavedItemsList.
     */
    public static void removeItemAtIndex(Context context, int position) {
        initTinyDb(context);

        ArrayList<Object> list = getSavedItems(context);

        SavedItem o = (SavedItem) list.get(position);

        if (o.getType().equals(SavedUserJourney.class.getSimpleName())) {
            removeRoute(context, o.getId());
        }

        list.remove(position);
        tinyDb.putListObject("SavedItems", list);
        cachedItems = null;
    }

    /**
     * Persists the new order straight away. Both positions must be valid indexes of the full list.
     */
    public static void swapItems(Context context, int startPosition, int stopPosition) {
        initTinyDb(context);

        ArrayList<Object> list = getSavedItems(context);
        Collections.swap(list, startPosition, stopPosition);

        tinyDb.putListObject("SavedItems", list);
        cachedItems = null;
    }

    public static void removeItem(Context context, SavedItem item) {
        initTinyDb(context);

        ArrayList<Object> list = getSavedItems(context);

        // Remove the route from the saved routes list
        if (item.getType().equals(SavedUserJourney.class.getSimpleName())) {
            removeRoute(context, item.getId());
        }

        // Relies on SavedItem equality to find the entry in the list.
        list.remove(item);
        tinyDb.putListObject("SavedItems", list);
        cachedItems = null;
    }

    public static int routesSavedCount(Context context) {
        return loadSavedRoutes(context).size();
    }

}
