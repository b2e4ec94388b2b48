/*
 * Hosts the app's four tab screens and the incident detail screen in one fragment container, and
 * keeps the bottom tab buttons, toolbar title and app bar in step with them. Each tab change calls
 * selectTab to restyle the buttons and toolbar, then showTab or showTabWithBundle to reuse the
 * tab's fragment by tag or create it. currentTab is the state that these paths, the click handlers
 * and Back all read, and it survives recreation through the saved instance state. A MessageService
 * built in onCreate refreshes on a timer between onResume and onPause, and an
 * event-messages-updated local broadcast refreshes the alert badge. The Plan button reaches the
 * map tab only after a Play services check sets playServicesResolved.
 */
package au.gov.belleren.vicroads.victraffic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.gov.belleren.vicroads.victraffic.api.DataRepository;
import au.gov.belleren.vicroads.victraffic.fragments.HomeFragment;
import au.gov.belleren.vicroads.victraffic.fragments.IncidentDetailedFragment;
import au.gov.belleren.vicroads.victraffic.fragments.JourneyPlannerMoreFragment;
import au.gov.belleren.vicroads.victraffic.fragments.RoadsFragment;
import au.gov.belleren.vicroads.victraffic.fragments.SavedFragment;
import au.gov.belleren.vicroads.victraffic.fragments.WebViewComposeFragment;
import au.gov.belleren.vicroads.victraffic.models.directions.SavedUserJourney;
import au.gov.belleren.vicroads.victraffic.models.directions.UserJourney;
import au.gov.belleren.vicroads.victraffic.services.MessageService;
import au.gov.belleren.vicroads.victraffic.services.PreferenceService;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

@AndroidEntryPoint
public class MainActivity extends GeneratedComponentActivity implements
        HomeFragment.HomeFragmentInteractionListener, JourneyPlannerMoreFragment.JourneyPlannerMoreFragmentInteractionListener, SavedFragment.SavedFragmentInteractionListener {
    /**
     * Request code for the Play services error dialog. onActivityResult matches it, and
     * checkGooglePlayServicesAvailable also passes it directly when services are already
     * available.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 4648;


    /**
     * Set by MainActivity_MembersInjector.injectDataService. It must be set before onCreate builds
     * the MessageService from it.
     */
    @Inject
    DataRepository dataService;
    // Tab indexes
    static final int HOME_TAB = 0;
    /**
     * SAVED_TAB, ROADS_TAB and JOURNEY_TAB must stay 1, 2 and 3 in this order, because selectTab
     * indexes the Saved, Roads, Plan button list with index - 1. For example, ROADS_TAB (2) picks
     * element 1, the Roads button.
     */
    static final int SAVED_TAB = 1;
    static final int ROADS_TAB = 2;
    static final int JOURNEY_TAB = 3;

    // Request codes

    private static final int REQUEST_LOCATION_PERMISSIONS = 76;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient apiClient;
    /**
     * Stays null until onCreate. onResume, onPause, updateAlertCount and fetchMessages all
     * dereference it, so they rely on onCreate having run.
     */
    private MessageService messageService = null;
    /**
     * Set to true only in onActivityResult for the Play services request with RESULT_OK, and never
     * reset. Once true, onResume skips the check and the Plan button opens the map directly.
     */
    private boolean playServicesResolved = false;
    /**
     * Written only by showTabWithBundle. The tab buttons read it to skip re-showing the open tab,
     * onBackPressed reads it, and onSaveInstanceState stores it.
     */
    private int currentTab = HOME_TAB;
    /**
     * Becomes true in onDestroy, just before super.onDestroy runs.
     */
    public boolean isDestroyed = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. Any matching broadcast recounts the
     * messages and redraws the badge.
     */
    private BroadcastReceiver messagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAlertCount();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action; every other item goes to
            // the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles only the location request whose first permission is coarse location, so index 0
        // is coarse and index 1 is the other location permission. If coarse is granted and the
        // other denied, the approximate-location message shows. If both are denied, the
        // unavailable message shows. Any other mix shows nothing.
        if (requestCode == REQUEST_LOCATION_PERMISSIONS && permissions.length == 2
                && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, R.string.error_due_to_approx_location_selection, Toast.LENGTH_SHORT)
                        .show();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, R.string.error_location_services_not_available, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super pops the incident detail off the back stack. On the home tab, the back button is
        // then hidden and selectTab restores the tab title and app bar that onIncidentClick
        // replaced.
        super.onBackPressed();
        if (currentTab == HOME_TAB) {
            setBackButtonVisibility(View.GONE);
            selectTab(HOME_TAB);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intro screen is started before the layout is set, and this activity still finishes
        // creating underneath it.
        showFirstUserExperienceIfNeeded();
        // Recreating activity after destruction
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, which falls back to HOME_TAB.
            currentTab = savedInstanceState.getInt("CurrentTabIndex");
        }

        setContentView(R.layout.activity_main);

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is cleared because setToolbarTitle writes into the toolbar's own
        // toolbar_title view instead.
        getSupportActionBar().setTitle(null);

        // Must follow setContentView, since it and selectTab look up the tab buttons in the
        // inflated layout.
        setupTabButtons();

        //// Load current tab fragment ////
        selectTab(currentTab);
        // After recreation the FragmentManager can already hold this tab's fragment under its tag.
        // In that case showTabWithBundle replaces with it rather than adding a new one.
        showTab(currentTab);
        // Get available messages from the service
        messageService = new MessageService(this, dataService);
        // Register to receive messages.
        // We are registering an observer (messagesReceiver) to receive Intents
        // with actions named "event-messages-updated".
        LocalBroadcastManager.getInstance(this).registerReceiver(messagesReceiver,
                new IntentFilter("event-messages-updated"));

        // Client for the App Indexing API.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messagesReceiver);
        // Set before super.onDestroy, after the receiver is unregistered.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onIncidentClick(int incidentId) {
        setToolbarTitle(getResources().getString(R.string.app_bar_details));
        showAppBar();
        setBackButtonVisibility(View.VISIBLE);
        // The order sets the details title, shows the app bar and reveals the back button before
        // the detail fragment is stacked over the current tab.
        showIncidentDetail(incidentId);
    }

    @Override
    public void onOpenInExternalApp(UserJourney userJourney) {
        // Locale.ENGLISH keeps the formatting independent of the device locale. The URL opens
        // directions from the origin address to the destination address, each encoded.
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%s&daddr=%s",
                Uri.encode(String.valueOf(userJourney.getOrigin().getAddress())),
                Uri.encode(String.valueOf(userJourney.getDestination().getAddress())));
        // ACTION_VIEW hands the maps URL to whichever installed app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }


    @Override
    protected void onPause() {
        // The refresh timer only runs while the activity is in the foreground; onResume restarts
        // it.
        messageService.stopRefreshTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check repeats on every resume until a successful result sets playServicesResolved.
        if (!playServicesResolved)
            checkGooglePlayServicesAvailable();
        messageService.startRefreshTimer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads back.
        outState.putInt("CurrentTabIndex", currentTab);
    }

    @Override
    public void onSavedRouteClick(SavedUserJourney journey) {
        // Goes to the map tab without the Play services check that the Plan button makes.
        selectTab(JOURNEY_TAB);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SavedUserJourney", journey);

        showTabWithBundle(JOURNEY_TAB, bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
        // The indexing view starts after connect, and onStop ends it before disconnecting,
        // mirroring this order.
        AppIndex.AppIndexApi.start(apiClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(apiClient, getIndexApiAction());
        apiClient.disconnect();
    }

    private void onBackButtonClicked(View v) {
        onBackPressed();
    }

    /**
     * Looks the back image up inside the toolbar and reattaches its click listener on each call,
     * so the listener is in place whichever path first makes it visible.
     */
    private void setBackButtonVisibility(int visibility) {
        // Toolbar "Back" Button, shown on incident detail secondary screen
        ImageView toolbar_back_button = findViewById(R.id.toolbar).findViewById(R.id.toolbar_back);
        toolbar_back_button.setOnClickListener(this::onBackButtonClicked);
        toolbar_back_button.setVisibility(visibility);
    }

    private void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.toolbar).findViewById(R.id.toolbar_title)).setText(title);
    }

    @SuppressLint("DefaultLocale")
    private void updateAlertCount() {
        TextView alertCountView = findViewById(R.id.alertCountTextView);
        // The lookup is checked for null before use. With 3 messages the badge shows "3"; with 0,
        // or no message list, it is hidden and holds "0". Locale.ENGLISH keeps the digits
        // independent of the device locale.
        if (alertCountView != null) {
            if (messageService.getMessages() != null) {
                int alertCount = messageService.getMessages().size();
                alertCountView.setVisibility(alertCount == 0 ? View.GONE : View.VISIBLE);
                String alertCountLabel = String.format(Locale.ENGLISH, "%d", alertCount);
                alertCountView.setText(alertCountLabel);
            } else {
                alertCountView.setVisibility(View.GONE);
                String alertCountLabel = String.format(Locale.ENGLISH, "%d", 0);
                alertCountView.setText(alertCountLabel);
            }

        }
    }

    private void showFirstUserExperienceIfNeeded() {
        if (!PreferenceService.getFirstUserExperiencePresented(this)) {
            startActivity(new Intent(this, IntroActivity.class));
            // The flag is saved right after starting the intro, not when the intro ends, so it is
            // launched on the first run only.
            PreferenceService.setFirstUserExperiencePresented(this, true);
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Hides the app bar for the map. On M and later only the light status bar flag is set,
        // replacing any others. Older versions get a translucent status bar with a full-screen,
        // stable layout, so content draws beneath it.
        findViewById(R.id.appBar).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @SuppressLint("InlinedApi")
    private void showAppBar() {
        // Setting the flags to 0 undoes hideSystemUi's layout flags. Below M, though, the
        // translucent status flag is added again rather than cleared.
        findViewById(R.id.appBar).setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(0);
        else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    private void showIncidentDetail(int incidentId) {
        // The detail fragment is added over the tab, not replacing it, so popping the back stack
        // uncovers the tab unchanged.
        Fragment incidentDetailFragment = IncidentDetailedFragment.Companion.newInstance(incidentId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A newly built fragment has no tag yet, so the back stack entry name is null. Because it
        // is added without a tag, showTabWithBundle's hide loop leaves it alone and removes it by
        // popping the whole stack.
        transaction.addToBackStack(incidentDetailFragment.getTag());
        transaction.add(R.id.viewHolder, incidentDetailFragment);
        transaction.commit();
    }


    private void checkGooglePlayServices() {
        // When resolved, it goes straight to the map. Otherwise it only re-shows the Play services
        // error dialog for the current status; the map is not opened here.
        if (playServicesResolved) {
            selectTab(JOURNEY_TAB);
            showTab(JOURNEY_TAB);
        } else {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
            googleApiAvailability.showErrorDialogFragment(this, status, REQUEST_GOOGLE_PLAY_SERVICES);
        }
    }

    private void checkGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);

        // On SUCCESS it calls onActivityResult itself to reuse the flag-setting path. A resolvable
        // error shows a dialog whose result returns through onActivityResult. An unresolvable
        // error, or a dialog that cannot be shown, falls back to a toast with the error text; the
        // dialog is only attempted when the error is resolvable.
        if (status == ConnectionResult.SUCCESS)
            onActivityResult(REQUEST_GOOGLE_PLAY_SERVICES, Activity.RESULT_OK, null);
        else if (!googleApiAvailability.isUserResolvableError(status) || !googleApiAvailability.showErrorDialogFragment(this, status, REQUEST_GOOGLE_PLAY_SERVICES))
            Toast.makeText(this, googleApiAvailability.getErrorString(status), Toast.LENGTH_LONG).show();
    }

    private void setToolbarBackground() {
        findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.navy_blue));
    }

    private void showTab(int index) {
        // Shows a tab without a bundle.
        showTabWithBundle(index, null);
    }

    private void showTabWithBundle(int index, Bundle bundle) {
        setBackButtonVisibility(View.GONE);
        // Hides the back button and records the tab before the fragment is chosen, so the click
        // handlers see the new tab at once.
        currentTab = index;

        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = null;
        Fragment tabFragment = null;
        boolean isNewFragment = false;

        // A new fragment, built when no fragment had the tag, is added over the tabs already there,
        // which are hidden, and a found one replaces the container contents and is shown.
        switch (index) {
            case HOME_TAB:
                tag = "HomeFragment";
                tabFragment = fragmentManager.findFragmentByTag(tag);
                if (tabFragment == null) {
                    tabFragment = HomeFragment.newInstance();
                    // Saved and Roads fragments are retained across configuration changes. The
                    // home fragment is not (Hilt fragments can't be), nor is the journey fragment.
                    isNewFragment = true;
                }
                break;
            case SAVED_TAB:
                tag = "SavedFragment";
                tabFragment = fragmentManager.findFragmentByTag(tag);
                if (tabFragment == null) {
                    tabFragment = SavedFragment.newInstance();
                    tabFragment.setRetainInstance(true);
                    isNewFragment = true;
                }
                break;
            case ROADS_TAB:
                tag = "RoadsFragment";
                tabFragment = fragmentManager.findFragmentByTag(tag);
                if (tabFragment == null) {
                    tabFragment = RoadsFragment.newInstance();
                    tabFragment.setRetainInstance(true);
                    isNewFragment = true;
                }
                break;
            case JOURNEY_TAB:
                // The journey tab's fragment lives under the tag "MapFragment". Each tab needs a
                // distinct tag for findFragmentByTag to reuse it.
                tag = "MapFragment";
                tabFragment = fragmentManager.findFragmentByTag(tag);
                if (tabFragment == null) {
                    tabFragment = WebViewComposeFragment.Companion.newInstance();
                    isNewFragment = true;
                }
                break;
            default:
                Log.e("MainActivity", "trying to show a non-existant tab, index: " + index);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isNewFragment) {
            // Hides every tagged fragment, meaning the other tabs, so only the new one is visible
            // after the add.
            for (Fragment shownTab : fragmentManager.getFragments()) {
                // Only tab fragments have a tag; the detail screen is popped below.
                if (shownTab.getTag() != null) {
                    transaction.hide(shownTab);
                }
            }
            transaction.add(R.id.viewHolder, tabFragment, tag);
        } else {
            // replace removes every other fragment in viewHolder, including the other tabs. A tab
            // that was removed this way is built again the next time it is shown.
            transaction.replace(R.id.viewHolder, tabFragment, tag);
            // Needed because an earlier add may have left this fragment hidden.
            transaction.show(tabFragment);
        }
        // Pops every back stack entry, such as an open incident detail, before this tab
        // transaction is committed.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        transaction.commit();
    }

    private void selectTab(int index) {
        FrameLayout vrButtonLayout = findViewById(R.id.buttonVRLayout);
        // The list order Saved, Roads, Plan must match the tab constants 1 to 3.
        List<Button> buttons = Arrays.asList(findViewById(R.id.buttonSaved), findViewById(R.id.buttonRoads),
                findViewById(R.id.buttonPlan));

        //// Reset all buttons ////
        vrButtonLayout.setBackground(getResources().getDrawable(R.drawable.menu_background_white));
        // Every button is reset to the unselected style before exactly one item is highlighted:
        // the home layout for index 0, otherwise buttons.get(index - 1).
        for (Button button : buttons) {
            button.setTextColor(getResources().getColor(R.color.dark));
            button.setBackground(getResources().getDrawable(R.drawable.menu_background_grey));
        }

        // Select only one at a time
        if (index > 0) {
            final Button button = buttons.get(index - 1);
            button.setTextColor(getResources().getColor(R.color.dark_lime));
            button.setBackground(this.getResources().getDrawable(R.drawable.menu_background_white_selected));
        } else {
            vrButtonLayout.setBackground(getResources().getDrawable(R.drawable.menu_background_white_selected));
        }

        // Hide the app bar when showing the map
        if (index == JOURNEY_TAB) {
            // Only the map tab hides the app bar; every other tab shows it.
            hideSystemUi();
        } else {
            showAppBar();
        }
        setToolbarTitle(getPageTitle(index).toString());
        setToolbarBackground();
    }

    private void setupTabButtons() {
        final ImageButton buttonVR = findViewById(R.id.buttonVR);
        final Button buttonSaved = findViewById(R.id.buttonSaved);
        final Button buttonRoads = findViewById(R.id.buttonRoads);
        final Button buttonPlan = findViewById(R.id.buttonPlan);
        buttonVR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home is re-shown even when it is already the current tab, unlike the other
                // buttons.
                selectTab(HOME_TAB);
                showTab(HOME_TAB);
            }
        });
        buttonSaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab != SAVED_TAB) {
                    selectTab(SAVED_TAB);
                    showTab(SAVED_TAB);
                }
            }
        });
        buttonRoads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab != ROADS_TAB) {
                    selectTab(ROADS_TAB);
                    showTab(ROADS_TAB);
                }
            }
        });
        buttonPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab != JOURNEY_TAB) {
                    // Plan goes through checkGooglePlayServices, which opens the map only once
                    // playServicesResolved is true.
                    checkGooglePlayServices();
                }
            }
        });
    }

    /**
     * Hard-coded titles for the four tab indexes; any other position returns null.
     */
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case HOME_TAB:
                return "Unplanned road closures";
            case SAVED_TAB:
                return "Saved Items";
            case ROADS_TAB:
                return "Roads";
            case JOURNEY_TAB:
                return "Map";
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // Setting the flag does not show the map itself; the next Plan tap does. A
                // cancelled result leaves the flag false, so onResume checks again.
                if (resultCode == RESULT_OK) {
                    playServicesResolved = true;
                    startService(new Intent(this, MainActivity.class));
                }
                break;
            default:
                // Request codes other than the Play services one go to the superclass.
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Builds a new, equal action on each call; onStart and onStop each use one to start and end
     * the same indexed view.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void OnSavedRoute() {
        // A saved-route callback is handled as a Back press.
        onBackPressed();
    }

    public void fetchMessages() {
        // Asks the message service to refresh on demand, outside its timer.
        messageService.refreshData();
    }

}
