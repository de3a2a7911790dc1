/*
 * Turns each push message from the SmartPush GCM listener into a system notification.
 * onMessageReceived logs the message and passes the sender and payload to sendNotification. That
 * method picks one "Id" entry out of the payload and packs it into an intent that opens
 * LoginActivity. It then posts a notification whose text is the payload's "alert" value.
 */
package net.ralleria.shoppinggenk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

import net.ralleria.shoppinggenk.activity.LoginActivity;
import net.ralleria.smartpush.smartpushlibrary.services.SmartPushGcmListenerService;

public class MySmartPushGcmListernerService extends SmartPushGcmListenerService {
    private static final String TAG = "MySmartPushGcm";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.e("onMessageReceived",
                "onMessageReceived MySmartPushGcmListernerService");

        sendNotification(from, data);
    }

    private void sendNotification(String from, Bundle data) {

        Log.e(TAG, from);
        Log.e(TAG, data.toString());
        // Scans every payload key. Any key containing "Id" (case-sensitive) becomes key, and its
        // string value becomes id. If several keys match, the last one iterated wins. If none
        // match, both stay null and the extras are put as null.
        String id = null, key = null;
        Set<String> keys = data.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String extraKey = iterator.next();
            if (extraKey.contains("Id")) {
                key = extraKey;
                id = data.getString(key);
            }
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // When the notification opens LoginActivity, CLEAR_TOP removes the activities above an
        // existing LoginActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // extras must be set before the PendingIntent copies the intent
        intent.putExtra("key", key);
        intent.putExtra("value", id);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the latest message. FLAG_ONE_SHOT lets that
        // PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(data.getString("alert")).setAutoCancel(true)
                .setSound(defaultSoundUri).setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        // The notification id comes from the pushId string resource and is the same for every
        // message, so a new push replaces the previous notification instead of adding another.
        // parseInt throws if that resource is not an integer.
        notificationManager.notify(
                Integer.parseInt(getResources().getString(R.string.pushId)),
                notificationBuilder.build());

    }
}
