/*
 * Holds the map's incident, filtered-incident and camera lists and loads cameras through
 * DataService, reporting the outcome to a MapIncidentsListener. The getters return the stored
 * lists themselves, so callers see later changes made by loadCameras.
 */
package au.gov.belleren.vicroads.victraffic.models;

import android.content.Context;

import au.gov.belleren.vicroads.victraffic.api.DataService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapIncidents {

    private static final String TAG = "MapIncidents";

    private List<Incident> incidents;
    private List<Incident> filteredIncidents;
    private List<Camera> cameras;

    public List<Camera> getCameras() {
        return cameras;
    }

    public List<Incident> getFilteredIncidents() {
        return filteredIncidents;
    }

    public List<Incident> getIncidents() {
        return incidents;
    }

    /**
     * Constructor
     */
    public MapIncidents() {
        // Incidents use a copy-on-write list, so a loop over it works on a snapshot even if the
        // list changes meanwhile; the other two lists are plain ArrayLists.
        incidents = new CopyOnWriteArrayList<>();
        filteredIncidents = new ArrayList<>();
        cameras = new ArrayList<>();
    }

    /**
     * The map incidents loading listener
     */
    public interface MapIncidentsListener {
        public void success(boolean usingCache);
        public void failure();
    }

    /**
     * Load the cameras
     *
     * @param context The context used to load the data
     * @param mapIncidentsListener The listener notified of the result
     */
    public void loadCameras(final Context context, final MapIncidentsListener mapIncidentsListener) {

        DataService.getCameras(context, new DataService.DataServiceListener<Camera>() {

            @Override
            public void success(List<Camera> objects, boolean usingCache) {
                // The result counts as cached only when cameras are already loaded; e.g. a first
                // load with usingCache true and no cameras gives false, so the returned list is
                // copied in.
                boolean actualUsingCache = usingCache & cameras.size() > 0;
                if (!actualUsingCache) {
                    cameras.clear();
                    cameras.addAll(objects);
                }
                mapIncidentsListener.success(actualUsingCache);
            }

            @Override
            public void failure() {
                // On failure the current camera list is left unchanged.
                mapIncidentsListener.failure();
            }
        });
    }

    /**
     * @param filteredIncidents the filteredIncidents to set
     */
    public void setFilteredIncidents(List<Incident> filteredIncidents) {
        // Stores the given list itself, replacing the one earlier callers got from
        // getFilteredIncidents.
        this.filteredIncidents = filteredIncidents;
    }
}
