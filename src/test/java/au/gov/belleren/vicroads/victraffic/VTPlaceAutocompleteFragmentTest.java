/*
 * Adds a VTPlaceAutocompleteFragment to the main activity at xxhdpi density and checks the look of
 * its search box: hint, colour, font and text size. It then reads the superclass's private
 * boundsBias field by reflection and checks which points it contains. Last, it types into the box
 * and presses clear, checking that the clear button hides and that the listener is called once.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import au.gov.belleren.vicroads.victraffic.fragments.VTPlaceAutocompleteFragment;

import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Job 13: the place search box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class VTPlaceAutocompleteFragmentTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void searchBoxHasHintFontColourVictoriaBiasAndClearTellsListener() throws Exception {
        MainActivity activity = Host.mainActivity(false).get();
        VTPlaceAutocompleteFragment fragment = VTPlaceAutocompleteFragment.newInstance("Search destination");
        // The one-element array gives the lambda a counter it can change, because captured locals
        // must be effectively final.
        int[] cleared = new int[1];
        fragment.setVTPlaceAutocompleteListener(() -> cleared[0]++);
        // commitNow makes the view available to the requireView calls that follow.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.viewHolder, fragment).commitNow();

        EditText input = fragment.requireView().findViewById(R.id.place_autocomplete_search_input);
        View clear = fragment.requireView().findViewById(R.id.place_autocomplete_clear_button);
        assertEquals("Search destination", input.getHint().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.dark_lime_green), input.getCurrentTextColor());
        // A typeface different from a plain EditText's shows that a custom font was applied.
        assertNotEquals(new EditText(activity).getTypeface(), input.getTypeface());
        // getDimension gives pixels at the xxhdpi density set in Config, the same unit that
        // getTextSize returns; the delta absorbs float rounding.
        assertEquals(activity.getResources().getDimension(R.dimen.search_inputs_font_size), input.getTextSize(), 0.01);

        Field bias = SupportPlaceAutocompleteFragment.class.getDeclaredField("boundsBias");
        bias.setAccessible(true);
        // The cast works because the fragment inherits boundsBias from
        // SupportPlaceAutocompleteFragment.
        LatLngBounds bounds = (LatLngBounds) bias.get(fragment);
        // Each point's toString is the failure message. Longitude 141.6 must be inside, while
        // 138.6 to the west, 151.21 to the east and latitude -42.88 to the south must all be
        // outside, which bounds three edges of the box.
        for (LatLng inside : new LatLng[] {new LatLng(-37.81, 144.96), new LatLng(-38.34, 141.6)}) {
            assertTrue(inside.toString(), bounds.contains(inside));
        }
        for (LatLng outside : new LatLng[] {new LatLng(-33.87, 151.21), new LatLng(-34.93, 138.6), new LatLng(-42.88, 147.33)}) {
            assertFalse(outside.toString(), bounds.contains(outside));
        }

        // Text makes the clear button visible; the click then empties the box, hides the button
        // and calls the listener exactly once.
        input.setText("Geelong");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(1, cleared[0]);
    }
}
