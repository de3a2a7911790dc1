/*
 * Schedules a repeating wake-up alarm that broadcasts back to this same receiver, and each
 * broadcast starts RangingService while a wake lock is held. setAlarm registers the alarm and
 * enables the receiver component, and cancelAlarm cancels the alarm and disables the component.
 * The AlarmManager and PendingIntent live in instance fields, so cancelAlarm can cancel only an
 * alarm that was set through the same object.
 */
package net.ralleria.shoppinggenk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import net.ralleria.shoppinggenk.service.RangingService;

public class CheckBeaconAlarm extends WakefulBroadcastReceiver {
    public AlarmManager alarmMgr;
    public PendingIntent alarmIntent;

    public CheckBeaconAlarm() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // startWakefulService takes a wake lock before it starts the service, and the lock stays
        // held until completeWakefulIntent is called with this intent.
        Intent service = new Intent(context, RangingService.class);
        startWakefulService(context, service);
    }

    public void setAlarm(Context context) {
        Log.e("UPDATE", "START");
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CheckBeaconAlarm.class);
        // Request code 0 with no flags returns the same PendingIntent for an equal intent, so a
        // second setAlarm replaces the earlier alarm rather than adding one. With RTC_WAKEUP the
        // trigger is wall-clock milliseconds, so 10000 already lies in the past and the first
        // broadcast comes right away.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // Repeat every 30 seconds
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 10000, 30000, alarmIntent);

        // Enable this receiver.
        ComponentName receiver = new ComponentName(context, CheckBeaconAlarm.class);
        PackageManager pm = context.getPackageManager();

        // The enabled state persists across restarts, and DONT_KILL_APP keeps the running process
        // alive while the state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context) {
        // If the alarm has been set, cancel it.
        if (alarmMgr != null) {
            alarmMgr.cancel(alarmIntent);
            Log.e("UPDATE", "STOP");
        }

        // Disable this receiver.
        ComponentName receiver = new ComponentName(context, CheckBeaconAlarm.class);
        PackageManager pm = context.getPackageManager();

        // A disabled receiver gets no broadcasts, so an alarm still registered through another
        // instance no longer reaches onReceive.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
