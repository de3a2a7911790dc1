/*
 * Fills in the notification hook of the library's ranging service. sendNotification builds a
 * notification whose tap opens FidelityPointsActivity and posts it under one fixed id.
 */
package net.ralleria.shoppinggenk.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import net.ralleria.shoppinggenk.R;
import net.ralleria.shoppinggenk.activity.FidelityPointsActivity;

/**
 * The app's beacon ranging: the first loyalty point won raises a notification that opens the
 * points screen
 */
public class RangingService extends net.ralleria.wereldhaveshoppinglibrary.service.RangingService {

    /**
     * Because the id is fixed, each later call replaces the earlier notification instead of adding
     * another one.
     */
    private static final int FIRST_POINT_NOTIFICATION = 1;

    @Override
    protected void sendNotification() {
        Intent intent = new Intent(this, FidelityPointsActivity.class);
        // A service has no activity task of its own, so the activity it starts needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets this pending intent be sent only once. Request code 0 with the same
        // intent matches the pending intent from an earlier call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // setAutoCancel removes the notification from the shade once the user taps it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.firstpoint)).setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(FIRST_POINT_NOTIFICATION, notificationBuilder.build());
    }
}
