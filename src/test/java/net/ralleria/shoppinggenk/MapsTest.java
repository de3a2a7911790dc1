/*
 * Tests two map screens: the car finder, which saves where the car is parked and shows it again,
 * and the map of other centres, whose marker popups can start navigation. Markers are found by
 * walking the view tree for views tagged with a LatLng. Location fixes are fed in through the
 * location manager's shadow and the main looper is idled afterwards.
 */
package net.ralleria.shoppinggenk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.ralleria.shoppinggenk.activity.CarFindActivity;
import net.ralleria.shoppinggenk.activity.EmplacementActivity;
import net.ralleria.shoppinggenk.activity.GetEmplacementActivity;
import net.ralleria.shoppinggenk.activity.OtherShoppingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapsTest extends AppTest {


    /** The markers drawn on the map of a screen: a view each, titled, at its position. */
    private static List<View> markers(View map) {
        // A view tagged with a LatLng counts as a marker and its children are not searched. Other
        // groups are searched child by child, so markers come back in view-tree order, and the
        // centres test relies on that order for its indices.
        List<View> markers = new ArrayList<View>();
        if (map.getTag() instanceof LatLng) {
            markers.add(map);
        } else if (map instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) map).getChildCount(); i++) {
                markers.addAll(markers(((ViewGroup) map).getChildAt(i)));
            }
        }
        return markers;
    }

    /** The device's GPS finds where it is. */
    private static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling runs the work that the location update posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void carFinderSavesThePlaceAndShowsItAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CarFindActivity finder = fromHome(5);
        EmplacementActivity save = click(finder, R.id.car_find_getplace);
        // Saving before any fix must show the toast and store no latitude.
        save.findViewById(R.id.car_save).performClick(); // before the first location fix
        assertEquals("Your position is not known yet", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(save).contains("latitude"));
        locate(50.9650, 5.4994);
        ((Spinner) save.findViewById(R.id.floor)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Saving returns to the finder screen.
        finder = click(save, R.id.car_save);

        GetEmplacementActivity get = click(finder, R.id.car_find_getplace);
        Calendar now = Calendar.getInstance();
        // The day, month and year are not zero-padded. Calendar months start at 0, so one is
        // added.
        String today = now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
        assertEquals(today, ((TextView) get.findViewById(R.id.car_LastSave)).getText().toString());
        assertEquals("-1", ((TextView) get.findViewById(R.id.carSet_underOne)).getText().toString());
        // No marker appears until the device has a fix.
        assertTrue(markers(get.findViewById(R.id.map)).isEmpty());
        locate(50.9700, 5.5000);
        // After the fix there is one marker, placed at the saved car position and not at the
        // device's new position.
        List<View> car = markers(get.findViewById(R.id.map));
        assertEquals(1, car.size());
        assertEquals(50.9650, ((LatLng) car.get(0).getTag()).latitude, 1e-9);
        assertEquals(5.4994, ((LatLng) car.get(0).getTag()).longitude, 1e-9);

        // With the preferences cleared, the finder's button opens the save screen instead of the
        // show screen, so which screen opens depends on a saved place.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        assertEquals(EmplacementActivity.class, click(finder, R.id.car_find_getplace).getClass());
    }

    @Test
    public void otherCentresMapShowsAMarkerPerCentreWhosePopupStartsNavigation() throws Exception {
        OtherShoppingActivity centres = fromHome(6);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> markers = markers(centres.getWindow().getDecorView());
        // One marker for each of the five centres.
        assertEquals(5, markers.size());
        String[][] expected = {{"Shopping Nivelles", "50.5979", "4.3286"}, {"Belle-Ile", "50.6167", "5.5667"},
                {"Les Bastions", "50.5981", "3.3853"}, {"Shopping 1 Genk", "50.9650", "5.4994"}, {"K in Kortrijk", "50.8262", "3.2657"}};
        // The order follows markers(), which is view-tree order, and the coordinates are compared
        // with a delta of zero, so they must match exactly.
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i][0], markers.get(i).getContentDescription().toString());
            assertEquals(Double.parseDouble(expected[i][1]), ((LatLng) markers.get(i).getTag()).latitude, 0);
            assertEquals(Double.parseDouble(expected[i][2]), ((LatLng) markers.get(i).getTag()).longitude, 0);
        }

        markers.get(1).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Belle-Ile", ((TextView) popup.findViewById(R.id.travel_name)).getText().toString());
        // The close button dismisses the popup without starting anything.
        popup.findViewById(R.id.closePopup).performClick();
        assertFalse(popup.isShowing());

        markers.get(3).performClick();
        popup = ShadowDialog.getLatestDialog();
        assertEquals("Shopping 1 Genk", ((TextView) popup.findViewById(R.id.travel_name)).getText().toString());
        // The go button starts a view intent with a navigation URI built from the centre's
        // address, and it closes the popup.
        popup.findViewById(R.id.bt_gotoTravel).performClick();
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("google.navigation:q=Rootenstraat 8, 3600 Genk", navigation.getDataString());
        assertFalse(popup.isShowing());

        // A second centre checks that the address follows the marker that was clicked.
        markers.get(4).performClick();
        popup = ShadowDialog.getLatestDialog();
        assertEquals("K in Kortrijk", ((TextView) popup.findViewById(R.id.travel_name)).getText().toString());
        popup.findViewById(R.id.bt_gotoTravel).performClick();
        assertEquals("google.navigation:q=Steenpoort 2, 8500 Kortrijk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
