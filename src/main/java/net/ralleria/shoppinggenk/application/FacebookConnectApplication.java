/*
 * Application object that sets up background beacon monitoring when the app process starts, and
 * starts RangingService each time a monitored region is entered. onCreate configures the shared
 * BeaconManager and then creates a RegionBootstrap with this object as its BootstrapNotifier, so
 * region events come back as didEnterRegion and its sibling callbacks. The other overrides hand
 * fixed push-registration settings to the parent application class.
 */
package net.ralleria.shoppinggenk.application;

import android.content.Intent;
import android.os.RemoteException;

import net.ralleria.shoppinggenk.CloneSingleton;
import net.ralleria.shoppinggenk.R;
import net.ralleria.shoppinggenk.service.RangingService;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

public class FacebookConnectApplication extends net.ralleria.wereldhaveshoppinglibrary.application.FacebookConnectApplication implements BootstrapNotifier {

    public static final String TAG = "Shopping Genk";
    public static final String GCMSender = "YOUR_GCM_SENDER_ID";

    private CloneSingleton cloneSingleton = CloneSingleton.getInstance();
    private RegionBootstrap regionBootstrap;
    private BackgroundPowerSaver backgroundPowerSaver;
    /**
     * Becomes true on the first region entry after the process starts and is never reset here,
     * since this object lives as long as the process.
     */
    private boolean haveDetectedBeaconsSinceBoot = false;
    private RangingService rangingService = null;

    @Override
    public void onCreate() {
        cloneSingleton.startService(this);
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        // In background mode the manager uses the background periods set below. That is a 1000 ms
        // scan followed by a 30000 ms pause, so one scan cycle takes about 31 s.
        beaconManager.setBackgroundMode(true);
        try {
            beaconManager.setBackgroundScanPeriod(1 * 1000);
            beaconManager.setBackgroundBetweenScanPeriod(30 * 1000);
            // updateScanPeriods hands the new periods to the scanning service. If it throws
            // RemoteException, the trace is printed and setup carries on regardless.
            beaconManager.updateScanPeriods();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // All three identifiers are null, so the region matches every beacon that the registered
        // parser can decode.
        Region region = new Region("backgroundRegion", null, null, null);
        // Constructing the bootstrap starts monitoring the region. The fields keep it and the
        // power saver reachable for the life of the application.
        regionBootstrap = new RegionBootstrap(this, region);
        backgroundPowerSaver = new BackgroundPowerSaver(this);

        super.onCreate();
    }


    @Override
    public Long getApplicationId() {
        // Long.valueOf throws NumberFormatException if the pushId string resource is not a plain
        // decimal number.
        return Long.valueOf(getString(R.string.pushId));
    }

    @Override
    public String getC2DMSender() {
        return GCMSender;
    }

    @Override
    public String getRegistrationUrl() {
        return "https://push-service.example/rest/secure/v1/register/new";
    }

    @Override
    public String getUnregistrationUrl() {
        return "https://push-service.example/rest/secure/v1/register/delete";
    }

    @Override
    public String getLanguage() {
        return "nl";
    }

    @Override
    public void didEnterRegion(Region region) {
        // Both branches start RangingService the same way, and only the first entry also sets the
        // flag. A later entry while the service runs delivers another start request to it.
        if (!haveDetectedBeaconsSinceBoot) {
            Intent intent = new Intent(FacebookConnectApplication.this, RangingService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intent);
            haveDetectedBeaconsSinceBoot = true;
        } else {
            Intent intent = new Intent(FacebookConnectApplication.this, RangingService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intent);
        }
    }

    /**
     * BootstrapNotifier requires the exit and state-change callbacks, but they do nothing here, so
     * leaving the region does not stop RangingService.
     */
    @Override
    public void didExitRegion(Region region) {
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {}
}
