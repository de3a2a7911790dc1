/*
 * Lazily created holder for fidelity state shared with the ranging service. The shopping uuid and
 * the first-point flag are persisted in default shared preferences. An in-memory busy flag limits
 * beacon requests to one at a time, and one DatabaseHelper is reused across calls. setInfoShopping
 * saves the uuid taken from the center info.
 */
package net.ralleria.wereldhaveshoppinglibrary.singleton;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.ralleria.wereldhaveshoppinglibrary.data.DatabaseHelper;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.InfoShopping;

public class FidelityManagement {

    private static FidelityManagement singleton;

    private static final String UUID_SHOPPING = "UUID_SHOPPING";
    private static final String IS_FIRST_POINT_WIN = "IS_FIRST_POINT_WIN";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private InfoShopping infoShopping;
    private Boolean busyWithBeacon = false;

    private DatabaseHelper dbHelper;

    public static FidelityManagement getInstance(){
        if (singleton == null) {
            singleton = new FidelityManagement();
        }
        return singleton;
    }

    public void saveUUIDShopping(Context context, String uuid) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor            = sharedPreferences.edit();
        editor.putString(UUID_SHOPPING, uuid);
        editor.commit();
    }

    public String getUUIDShopping(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(UUID_SHOPPING, null);
    }

    public InfoShopping getInfoShopping() {
        return infoShopping;
    }

    /**
     * Requires infoShopping and its info to be non-null; a null uuid keeps the previously saved
     * one.
     */
    public void setInfoShopping(Context context, InfoShopping infoShopping) {
        this.infoShopping = infoShopping;

        // Save shopping UUID
        if (infoShopping.getInfo().getUuid() != null) {
            saveUUIDShopping(context, infoShopping.getInfo().getUuid());
        }
    }

    /**
     * Returns the Database Helper instance, creating it on first use
     */
    public synchronized DatabaseHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        return dbHelper;
    }

    public Boolean getBusyWithBeacon() {
        return busyWithBeacon;
    }

    /**
     * Set true before an addPoints request and false by its callbacks; while it is true,
     * RangingService skips every beacon.
     */
    public void setBusyWithBeacon(Boolean busyWithBeacon) {
        this.busyWithBeacon = busyWithBeacon;
    }

    public void saveIsFirstPointWin(Context context, Boolean isFirst) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor            = sharedPreferences.edit();
        editor.putBoolean(IS_FIRST_POINT_WIN, isFirst);
        editor.commit();
    }

    public Boolean getIsFirstPointWin(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false until saveIsFirstPointWin stores a value.
        return sharedPreferences.getBoolean(IS_FIRST_POINT_WIN, false);
    }

}
