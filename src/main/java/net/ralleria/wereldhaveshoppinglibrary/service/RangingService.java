/*
 * Ranges beacons in the background and turns close-enough detections of the shopping center's
 * beacons into point requests to the fidelity web service. onCreate configures the shared
 * BeaconManager and binds to it. Once the beacon service connects, onBeaconServiceConnect installs
 * a range notifier and starts ranging only for the uuid stored by FidelityManagement. Each ranged
 * beacon is matched to its BeaconDB row, throttled by that row's frequency, checked against a
 * type-specific distance and then sent through addPoints. FidelityManagement's busy flag allows
 * one request at a time, and the subclass's sendNotification runs after the first successful
 * point.
 */
package net.ralleria.wereldhaveshoppinglibrary.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import java.util.Collection;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.dao.BeaconDBDAO;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.BeaconDB;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.FidelityWSResponse;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.singleton.FidelityManagement;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityAccessCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * Abstract so each app supplies sendNotification; it is both the bootstrap notifier for region
 * events and the consumer the BeaconManager binds to.
 */
public abstract class RangingService extends IntentService implements BootstrapNotifier, BeaconConsumer{

    protected static final String TAG = "RangingActivity";
    private RegionBootstrap regionBootstrap;
    private BackgroundPowerSaver backgroundPowerSaver;
    private BeaconManager beaconManager;

    public RangingService(){ super(TAG);}

    @Override
    public void onCreate() {
        super.onCreate();

        beaconManager = BeaconManager.getInstanceForApplication(this);
        // All three identifiers are null, so this bootstrap region matches any beacon.
        Region region = new Region("backgroundRegion", null, null, null);
        regionBootstrap = new RegionBootstrap(this, region);

        backgroundPowerSaver = new BackgroundPowerSaver(getApplicationContext());

        //scan layout
        if(beaconManager.getBeaconParsers().size() == 1) {
            beaconManager.getBeaconParsers().add(new BeaconParser().
                    setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        }

        try {
            // In background mode this gives a 1000 ms scan followed by a 29000 ms pause, one scan
            // every 30 seconds; updateScanPeriods applies the values to the running service and
            // may throw RemoteException.
            beaconManager.setBackgroundScanPeriod(1000);
            beaconManager.setBackgroundBetweenScanPeriod(29000);
            beaconManager.updateScanPeriods();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Binding leads to onBeaconServiceConnect once the beacon service is ready, which is where
        // ranging starts.
        if(!beaconManager.isBound(this)) beaconManager.bind(this);
        beaconManager.setBackgroundMode(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        beaconManager.unbind(this);
    }

    @Override
    public void didEnterRegion(Region region) {
    }

    @Override
    public void didExitRegion(Region region) {
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
    }

    @Override
    public void onBeaconServiceConnect() {

        beaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {

                if (beacons.size() > 0) {

                    FidelityManagement fidelityManagement = FidelityManagement.getInstance();
                    String uuidShopping = fidelityManagement.getUUIDShopping(getApplicationContext());

                    AppMonitor app = AppMonitor.getInstance();

                    WebserviceFidelityAccess fidelityAccess = new WebserviceFidelityAccess();

                    // Create a data access object to interact with the SQLite database
                    BeaconDBDAO dbdao = new BeaconDBDAO(fidelityManagement.getDbHelper(getApplicationContext()));

                    for (Beacon beacon : beacons) {


                        // Each beacon must pass three gates: no request already in flight, a uuid
                        // equal to the stored shopping uuid, and a network. Once
                        // verifyProximityAndAdd raises the busy flag, the rest of this loop is
                        // skipped until the web service answers.
                        if(!fidelityManagement.getBusyWithBeacon() && StringUtils.equals(beacon.getId1().toUuidString(), uuidShopping) && app.isOnline(getApplicationContext())) {

                            // Retrieve UUID, Major and Minor
                            String uuid = beacon.getId1().toUuidString();
                            Integer major = beacon.getId2().toInt();
                            Integer minor = beacon.getId3().toInt();

                            // Find Beacon into database
                            BeaconDB beaconDB = dbdao.getOneMeeting(uuid, minor, major);

                            // Only beacons with a stored row take part; unknown identifiers are
                            // ignored.
                            if (beaconDB != null && beaconDB.getUuid() != null) {

                                if (beaconDB.getLastSync() == null) {
                                    beaconDB.setLastSync(DateTime.now());
                                    verifyProximityAndAdd(beacon, beaconDB);
                                } else {

                                    DateTime now = DateTime.now();
                                    Long nowTimestamp = now.getMillis();
                                    DateTime lastDetection = beaconDB.getLastSync();
                                    Long lastDetectionTimestamp = lastDetection.getMillis();

                                    // Eligible only once more than frequency milliseconds have
                                    // passed since lastSync. For example, lastSync 1,000,000 and
                                    // frequency 60,000 let the beacon through only after
                                    // 1,060,000. The new lastSync is set on this in-memory row and
                                    // reaches the database only if the distance check passes and
                                    // askToAddBeaconDetection calls updateLastSync.
                                    if (lastDetectionTimestamp + beaconDB.getFrequency() < nowTimestamp) {
                                        beaconDB.setLastSync(DateTime.now());
                                        verifyProximityAndAdd(beacon, beaconDB);
                                    }
                                }
                            }
                        }
                    }

                    // Logs the first beacon of the collection whether or not any beacon passed the
                    // gates.
                    Beacon firstBeacon = beacons.iterator().next();
                    logToDisplay("The first beacon " + firstBeacon.toString() + " is about ", firstBeacon.getDistance() + " meters away.");
                }
            }

        });

        try {
            FidelityManagement fidelityManagement = FidelityManagement.getInstance();
            String uuidShopping = fidelityManagement.getUUIDShopping(getApplicationContext());
            // Ranging starts only after a shopping uuid has been saved; the region fixes id1 to
            // that uuid and leaves major and minor open. A RemoteException here leaves ranging
            // unstarted.
            if(uuidShopping != null && uuidShopping.length() > 0) {
                beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", Identifier.parse(uuidShopping), null, null));
            }
        } catch (RemoteException e) {    }
    }

    private void logToDisplay(String title, String line) {
        Log.e(title, line);
    }

    /**
     * Verify distance to Beacon and compare it to minimum distance
     */
    private void verifyProximityAndAdd(Beacon beacon, BeaconDB beaconDB) {

        // Retrieve manager
        FidelityManagement fidelityManagement = FidelityManagement.getInstance();

        // If beaconDB is TYPE_PROXIMITY
        if (beaconDB.getType() == Utils.TYPE_PROXIMITY) {
            // Verify if beacon is under distance minimum
            if (beacon.getDistance() <= Utils.MIN_DISTANCE_PROXIMITY) {

                // Raised before the request so later ranging callbacks skip every beacon until a
                // web service callback clears it.
                fidelityManagement.setBusyWithBeacon(true);
                askToAddBeaconDetection(beacon, beaconDB, false);
            }
        }
        // If beaconDB is TYPE_TOUCH
        else if (beaconDB.getType() == Utils.TYPE_TOUCH) {
            // Verify if beacon is under distance minimum
            if (beacon.getDistance() <= Utils.MIN_DISTANCE_TOUCH) {

                // Same path as proximity; only the distance limit and the isTouch argument differ.
                fidelityManagement.setBusyWithBeacon(true);
                askToAddBeaconDetection(beacon, beaconDB, true);
            }
        }

    }

    /**
     * First persists the row's new lastSync. Then it sends the beacon identifiers with the saved
     * access token to addPoints, whose callbacks clear the busy flag.
     */
    private void askToAddBeaconDetection(final Beacon beacon, final BeaconDB beaconDB, final Boolean isTouch){

        final FidelityManagement fidelityManagement = FidelityManagement.getInstance();

        // Create a data access object to interact with the SQLite database
        final BeaconDBDAO dbdao = new BeaconDBDAO(fidelityManagement.getDbHelper(getApplicationContext()));
        // Update the last detection of beacon
        dbdao.updateLastSync(beaconDB);

        AppMonitor app = AppMonitor.getInstance();

        WebserviceFidelityAccess fidelityAccess = new WebserviceFidelityAccess();

        // Retrieve UUID, Major and Minor
        String uuid = beacon.getId1().toUuidString();
        Integer major = beacon.getId2().toInt();
        Integer minor = beacon.getId3().toInt();

        // May be null when no token was saved; it is passed on unchanged.
        String accessToken = app.getUserDataFidelity(getApplicationContext());

        fidelityAccess.addPoints(uuid, minor, major, accessToken, new FidelityAccessCodeEvents() {
            @Override
            public void FidelityAccessCodeEventsStart() {

            }

            @Override
            public void FidelityAccessCodeEventsFinished(String method, Object Data) {
                // Only add-point answers are handled here; the busy flag is cleared for them and
                // in the exception callback.
                if(StringUtils.equalsIgnoreCase(method, WebserviceFidelityAccess.METHOD_ADD_POINT)) {
                    FidelityWSResponse wsResponse = (FidelityWSResponse) Data;

                    fidelityManagement.setBusyWithBeacon(false);

                    // The notification fires once: after the first error-free answer the persisted
                    // flag is set, so later successes skip it, while failed answers leave the flag
                    // unset.
                    if (!wsResponse.getError() && !fidelityManagement.getIsFirstPointWin(getApplicationContext())) {
                        sendNotification();

                        fidelityManagement.saveIsFirstPointWin(getApplicationContext(), true);
                    }
                }
            }

            @Override
            public void FidelityAccessCodeEventsFinishedWithException() {
                fidelityManagement.setBusyWithBeacon(false);
            }
        }, getString(R.string.keyFidelityServerConnexion));
    }

    /**
     * Called on the first successful point award; each subclass decides what to show.
     */
    protected abstract void sendNotification();
}
