/*
 * Drives the app's beacon path end to end. A repeating alarm or a region entry starts
 * RangingService, and the test hands that service beacon sightings through the ranging notifiers
 * it registered. The loyalty server's totals then show which sightings earned points. Distances
 * are turned into signal strengths and back with one free-space formula, so each sighting lands at
 * a chosen range. The tests cover the awarding rules for each beacon type and check that a failed
 * award doesn't block the next one.
 */
package net.ralleria.shoppinggenk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

import net.ralleria.shoppinggenk.activity.FidelityPointsActivity;
import net.ralleria.shoppinggenk.application.FacebookConnectApplication;
import net.ralleria.shoppinggenk.service.RangingService;
import net.ralleria.wereldhaveshoppinglibrary.singleton.FidelityManagement;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BeaconTest extends AppTest {

    /**
     * The app's repeating alarm must have an interval of 30000 ms, thirty seconds. Firing it runs
     * its pending intent as the system would.
     */
    private static void fireAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(30000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
    }

    /**
     * Services started earlier are cleared, so the one read afterwards was started by trigger.
     * Idling the main looper lets work that trigger posted run first.
     */
    private static Intent rangingStartedBy(Runnable trigger) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        trigger.run();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RangingService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void alarmAndRegionBootstrapStartTheRangingService() throws Exception {
        FacebookConnectApplication app = (FacebookConnectApplication) RuntimeEnvironment.getApplication();
        rangingStartedBy(BeaconTest::fireAlarm);
        // Null identifiers leave the region unrestricted. The application's didEnterRegion
        // callback must start the same service as the alarm.
        rangingStartedBy(() -> app.didEnterRegion(new Region("backgroundRegion", null, null, null)));
    }

    /** The radio: a beacon seen at a distance, from its signal under a free-space model. */
    private static void range(String uuid, int minor, double meters) {
        // Worked case: 0.3 m gives -59 - 20*log10(0.3) = -48.54, rounded to -49, and the
        // calculator set in ranging turns that back into 10^(10/20), about 0.32 m. Rounding shifts
        // each distance slightly: 0.8 m comes back as about 0.79 m, and 60 m as about 63 m.
        Beacon beacon = new Beacon.Builder().setId1(uuid).setId2("1").setId3(String.valueOf(minor))
                .setTxPower(-59).setRssi((int) Math.round(-59 - 20 * Math.log10(meters))).build();
        List<Beacon> seen = Arrays.asList(beacon);
        // Calls every notifier the ranging service registered, as the beacon library does after a
        // scan. With no notifier registered, the sighting would reach nothing.
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(seen, new Region("myRangingUniqueId", null, null, null));
        }
    }

    /** A signed-in user whose home screen saved the centre's beacons, and the ranging service that the alarm started. */
    private static String ranging(String email) throws Exception {
        // Inverse of the formula in range, so the app sees the distances the test chose, within
        // rounding.
        Beacon.setDistanceCalculator((txPower, rssi) -> Math.pow(10, (txPower - rssi) / 20.0));
        String token = LoyaltyTest.signedIn(email, 0, 0);
        fromHome(7);
        waitFor(() -> LoyaltyTest.beaconsSaved() == 2);
        Intent alarm = rangingStartedBy(BeaconTest::fireAlarm);
        // The device reports Bluetooth LE before the service is created from the alarm's intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Robolectric.buildService(RangingService.class, alarm).create();
        assertFalse(BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).getRangingNotifiers().isEmpty());
        return token;
    }

    @Test
    public void aKnownBeaconNearEnoughAddsPointsOncePerFrequency() throws Exception {
        String token = ranging("gina@mail.example");

        range("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 2, 0.2); // another centre
        range(LoyaltyTest.UUID, 1, 60);                      // proximity beacon, too far
        range(LoyaltyTest.UUID, 2, 0.8);                     // touch beacon, too far
        range(LoyaltyTest.UUID, 2, 0.3);                     // touch beacon, touched: 10 points
        waitFor(() -> !FidelityManagement.getInstance().getBusyWithBeacon()
                && LoyaltyTest.fidelity("GET", "points", token, null).getInt("total") == 10);
        range(LoyaltyTest.UUID, 2, 0.3);                     // again inside its frequency
        range(LoyaltyTest.UUID, 1, 30);                      // proximity beacon near: 1 point
        waitFor(() -> LoyaltyTest.fidelity("GET", "points", token, null).getInt("total") == 11);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Points were awarded twice but only one notification was posted, the one for the first
        // point, and tapping it opens FidelityPointsActivity.
        assertEquals(1, posted.size());
        assertEquals("You won your first loyalty point!", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals(FidelityPointsActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aFailedAddPointsCallLetsTheNextBeaconThrough() throws Exception {
        String token = ranging("hugo@mail.example");
        http("POST", "http://localhost:8082/admin/down");
        range(LoyaltyTest.UUID, 2, 0.3); // touched while the loyalty server fails
        // The busy flag dropping shows that the failed call released it. The later total of 1
        // shows the touch added nothing.
        waitFor(() -> !FidelityManagement.getInstance().getBusyWithBeacon());
        http("POST", "http://localhost:8082/admin/up");
        range(LoyaltyTest.UUID, 1, 30);
        waitFor(() -> LoyaltyTest.fidelity("GET", "points", token, null).getInt("total") == 1);
    }
}
