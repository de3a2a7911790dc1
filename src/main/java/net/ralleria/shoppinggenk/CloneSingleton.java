/*
 * Holds one lazily created instance that arms a CheckBeaconAlarm through startService, at most
 * once per instance.
 */
package net.ralleria.shoppinggenk;

import android.content.Context;

import net.ralleria.shoppinggenk.alarm.CheckBeaconAlarm;

public class CloneSingleton {
    private static CloneSingleton singleton = null;
    private CheckBeaconAlarm beaconAlarm;

    public static CloneSingleton getInstance(){
        if(singleton == null)
            singleton = new CloneSingleton();
        return singleton;
    }
    /**
     * Later calls do nothing while beaconAlarm is set, so setAlarm runs only on the first call
     * with any context.
     */
    public void startService(Context context){
        if(beaconAlarm==null){
            beaconAlarm = new CheckBeaconAlarm();
            beaconAlarm.setAlarm(context);
        }
    }
}
