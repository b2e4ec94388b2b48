/*
 * Shows two lists, travel times and traffic cameras, on one screen, with radio buttons choosing
 * which list is visible and a spinner choosing name order or nearest-first order. A timer started
 * in onResume calls loadData at once and then every 20 minutes. Its callbacks replace the shared
 * travelTimes and cameras lists, sort them by the current sortOrder and copy them into the
 * adapters. The chosen tab and sort order are read from PreferenceService in onCreate and written
 * back in onPause. onStart relies on the view and adapters that onCreateView builds.
 */
package au.gov.belleren.vicroads.victraffic.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.gov.belleren.vicroads.victraffic.PermissionHandler;
import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.adapters.CamerasArrayAdapter;
import au.gov.belleren.vicroads.victraffic.adapters.TravelTimesArrayAdapter;
import au.gov.belleren.vicroads.victraffic.api.DataService;
import au.gov.belleren.vicroads.victraffic.models.Camera;
import au.gov.belleren.vicroads.victraffic.models.TravelTime;
import au.gov.belleren.vicroads.victraffic.services.PreferenceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RoadsFragment extends Fragment {

    private PermissionHandler permissionHandler;
    /**
     * Last known location, used by the nearest comparators. onStart fills it, and if it is still
     * null, the spinner fills it when nearest order is chosen.
     */
    private Location userLocation;

    private TravelTimesArrayAdapter travelTimesAdapter;
    private CamerasArrayAdapter camerasAdapter;

    /**
     * Source lists are sorted in place and then copied into the adapters. loadData swaps in the
     * lists received from DataService.
     */
    private List<TravelTime> travelTimes = new ArrayList<>();
    private List<Camera> cameras = new ArrayList<>();
    /**
     * A new Timer is created in each onResume, because a cancelled Timer cannot be scheduled
     * again. onPause cancels it.
     */
    private Timer refreshTimer = null;

    /**
     * Both values are stored in preferences as enum ordinals, so reordering the enum constants
     * changes what saved settings mean.
     */
    private RoadsTab selectedTab = RoadsTab.TRAVEL_TIMES;
    private SortOrder sortOrder = SortOrder.NAME;

    public RoadsFragment() { }

    /**
     * The arguments bundle stays empty; the fragment restores its state from preferences instead.
     */
    public static RoadsFragment newInstance() {
        RoadsFragment fragment = new RoadsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored int outside the enum range throws ArrayIndexOutOfBoundsException here. For
        // example, a stored 1 maps to CAMERAS.
        selectedTab = RoadsTab.values()[PreferenceService.getRoadsSelectedTab(getContext())];
        sortOrder = SortOrder.values()[PreferenceService.getRoadsSortedBy(getContext())];

        permissionHandler = new PermissionHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roads, container, false);
        setupListAdapters(view);
        bindTabButtons(view);
        setupSortSpinner(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops further refreshes while the fragment is paused; onResume starts a fresh
        // timer.
        refreshTimer.cancel();
        PreferenceService.setRoadsSelectedTab(getContext(), selectedTab.ordinal());
        PreferenceService.setRoadsSortedBy(getContext(), sortOrder.ordinal());
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefreshTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needs the view and camerasAdapter from onCreateView, which runs before onStart.
        updateTabSelection(getView());

        // When both location permissions are held, the handler fetches the location directly.
        // Otherwise doUserLocation is called whatever the SDK level.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permissionHandler.getUserLocation(getActivity());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissionHandler.doUserLocation(getActivity());
        } else {
            permissionHandler.doUserLocation(getActivity());
        }
        // Read straight after the request, so this is whatever the handler holds at this moment.
        // The spinner asks getLocation again when it is null.
        userLocation = permissionHandler.getmUserLocation();
    }

    private void setupSortSpinner(View view){
        Spinner spinner = (Spinner) view.findViewById(R.id.sorted_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.sorted_by_array, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of sorted_by_array and match the SortOrder ordinals:
                // 0 is NAME and 1 is NEAREST.
                if (position == 0) {
                    sortOrder = SortOrder.NAME;

                    // Sort travel times
                    Collections.sort(travelTimes, new Comparator<TravelTime>() {
                        @Override
                        public int compare(TravelTime travelTime1, TravelTime travelTime2) {
                            final String title1 = travelTime1.getName();
                            final String title2 = travelTime2.getName();
                            // String.compareTo compares UTF-16 codes and is case-sensitive, so
                            // "Zebra" (Z=90) sorts before "apple" (a=97).
                            return title1.compareTo(title2);
                        }
                    });
                    updateTravelTimeList();

                    // Sort cameras
                    Collections.sort(cameras, new Comparator<Camera>() {
                        @Override
                        public int compare(Camera camera1, Camera camera2) {
                            final String title1 = camera1.getDescription();
                            final String title2 = camera2.getDescription();
                            return title1.compareTo(title2);
                        }
                    });
                    updateCameraList();
                } else if (position == 1) {
                    sortOrder = SortOrder.NEAREST;
                    // Sort travel times
                    if (userLocation == null) {
                        userLocation = permissionHandler.getLocation(getActivity());
                    }
                    Collections.sort(travelTimes, new TravelTime.NearestComparator(userLocation));
                    updateTravelTimeList();

                    // Sort cameras
                    if (userLocation == null) {
                        userLocation = permissionHandler.getLocation(getActivity());
                    }
                    Collections.sort(cameras, new Camera.NearestComparator(userLocation));
                    updateCameraList();
                } else {
                    Log.e("RoadsFragment", "no sort by option for this index: " + position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Restores the saved order after the listener is attached, so the restored choice goes
        // through the same sorting path.
        spinner.setSelection(sortOrder.ordinal());
    }

    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refreshData();
            }
        }, 0, 20 * 60 * 1000);
    }

    private void bindTabButtons(View view) {
        RadioButton freewaysButton = view.findViewById(R.id.freewaysButton);
        RadioButton camerasButton = view.findViewById(R.id.camerasButton);
        final ListView travelTimesList = view.findViewById(R.id.listViewTravelTimes);
        final ListView camerasList = view.findViewById(R.id.listViewCameras);

        freewaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = RoadsTab.TRAVEL_TIMES;
                // Camera images are loaded only while the camera list is the visible one.
                camerasAdapter.setLoadImages(false);
                travelTimesList.setVisibility(View.VISIBLE);
                camerasList.setVisibility(View.INVISIBLE);
            }
        });

        camerasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = RoadsTab.CAMERAS;
                camerasAdapter.setLoadImages(true);
                // Redraws the rows so their images start loading now that loading is switched on.
                camerasAdapter.notifyDataSetChanged();
                travelTimesList.setVisibility(View.INVISIBLE);
                camerasList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Brings list visibility, camera image loading and the checked radio button into line with
     * selectedTab, for example after it is restored from preferences.
     */
    private void updateTabSelection(View view) {
        final ListView travelTimesList = view.findViewById(R.id.listViewTravelTimes);
        final ListView camerasList = view.findViewById(R.id.listViewCameras);
        RadioButton freewaysButton = view.findViewById(R.id.freewaysButton);
        RadioButton camerasButton = view.findViewById(R.id.camerasButton);
        final boolean travelTimesTabSelected = selectedTab == RoadsTab.TRAVEL_TIMES;

        travelTimesList.setVisibility(travelTimesTabSelected ? View.VISIBLE : View.INVISIBLE);
        camerasList.setVisibility(travelTimesTabSelected ? View.INVISIBLE : View.VISIBLE);
        camerasAdapter.setLoadImages(!travelTimesTabSelected);

        freewaysButton.setChecked(travelTimesTabSelected);
        camerasButton.setChecked(!travelTimesTabSelected);
    }

    private void setupListAdapters(View view) {
        final ListView travelTimesList = view.findViewById(R.id.listViewTravelTimes);
        final ListView camerasList = view.findViewById(R.id.listViewCameras);
        // Assigning inside the call keeps the adapter fields that the sort, update and tab methods
        // use.
        travelTimesList.setAdapter(travelTimesAdapter = new TravelTimesArrayAdapter(getActivity(), R.layout.cell_travel_times));
        camerasList.setAdapter(camerasAdapter = new CamerasArrayAdapter(getActivity(), R.layout.cell_traffic_camera));
    }

    private void refreshData() {
        loadData();
    }

    private void loadData() {
        DataService.getTravelTimes(getContext(), new DataService.DataServiceListener<TravelTime>() {
            @Override
            public void success(List<TravelTime> data, boolean fromCache) {
                // Cached data fills only an empty list, while fresh data always replaces it. For
                // example, a cached reply with 10 items is shown first, a later cached reply is
                // ignored, and a network reply replaces the 10 items.
                if (travelTimes.size() == 0 || !fromCache) {
                    travelTimes = data;
                    sortTravelTimes();
                }
            }

            @Override
            public void failure() {
                Log.d("RoadsFragment", "failed getting travel times!");
            }
        });
        DataService.getCameras(getContext(), new DataService.DataServiceListener<Camera>() {
            @Override
            public void success(List<Camera> data, boolean fromCache) {
                if (cameras.size() == 0 || !fromCache) {
                    cameras = data;
                    sortCameras();
                }
            }

            @Override
            public void failure() {
                Log.d("RoadsFragment", "failed getting cameras!");
            }
        });
    }

    private void sortCameras() {
        final boolean sortedNearme = sortOrder == SortOrder.NEAREST;
        if (sortedNearme) {
            // Sorts by the last known userLocation. Following the spinner's current order lets
            // newly loaded data keep the order the user chose.
            Collections.sort(cameras, new Camera.NearestComparator(userLocation));
        } else {
            Collections.sort(cameras, new Camera.DescriptionComparator());
        }
        updateCameraList();
    }

    private void sortTravelTimes() {
        final boolean sortedNearme = sortOrder == SortOrder.NEAREST;
        if (sortedNearme) {
            Collections.sort(travelTimes, new TravelTime.NearestComparator(userLocation));
        } else {
            Collections.sort(travelTimes, new TravelTime.TitleComparator());
        }
        updateTravelTimeList();
    }

    private void updateCameraList() {
        // Clears and re-adds the whole list so the adapter mirrors cameras in its sorted order.
        camerasAdapter.clear();
        camerasAdapter.addAll(cameras);
        camerasAdapter.notifyDataSetChanged();
    }

    private void updateTravelTimeList() {
        travelTimesAdapter.clear();
        travelTimesAdapter.addAll(travelTimes);
        travelTimesAdapter.notifyDataSetChanged();
    }

    /**
     * Constant order must stay in step with the spinner positions and the stored ordinals.
     */
    private enum SortOrder {
        NAME, NEAREST
    }

    private enum RoadsTab {
        TRAVEL_TIMES, CAMERAS
    }

}
