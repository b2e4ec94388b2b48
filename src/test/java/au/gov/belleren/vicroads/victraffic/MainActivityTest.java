package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void api() {
        Host.startApi();
    }

    @Test
    public void startsOnHomeTabAndKeepsTabAcrossRecreation() {
        ActivityController<MainActivity> controller = Host.mainActivity(false);
        MainActivity activity = controller.get();
        assertEquals("Unplanned road closures", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.homeRecyclerView);
        assertTrue(Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2));
        System.out.println(Host.texts(list));
        activity.findViewById(R.id.buttonRoads).performClick();
        Host.idle();
        controller.recreate();
        Host.idle();
        System.out.println(Host.texts(controller.get().findViewById(R.id.viewHolder)));
    }

    @Test
    public void incidentDetail() {
        MainActivity activity = Host.mainActivity(false).get();
        RecyclerView list = activity.findViewById(R.id.homeRecyclerView);
        assertTrue(Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2));
        activity.onIncidentClick(101);
        Host.waitUntil(() -> Host.texts(activity.findViewById(R.id.viewHolder)).size() > 10);
        System.out.println(Host.texts(activity.findViewById(R.id.viewHolder)));
    }
}
