/*
 * Static toolkit for the push library: setAllDatas stores the configuration in static fields, and
 * the getters hand it to the JSON builders and services, so setAllDatas must run before anything
 * reads them. Other helpers check for Google Play services, derive a daily secret, keep a
 * notification counter in SharedPreferences, post notifications numbered by that counter and send
 * read receipts on a background AsyncTask. The counter links createUpdateCntNotification to
 * sendCustomNotification, which bumps it and then uses the new value as both notification ID and
 * PendingIntent request code.
 */
package net.ralleria.smartpush.smartpushlibrary.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import net.ralleria.smartpush.smartpushlibrary.services.SmartPushGcmListenerService;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;

public class SmartPushRegisterUtils {

    /**
     * These fields are static, so every caller in the process shares one copy. The values are gone
     * after a process restart until setAllDatas runs again.
     */
    private static String locale;
    private static String type;
    /**
     * Day-level pattern in the default time zone, which makes the result of buildSecret change
     * once per local day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static String appVersion;

    private static String appID;
    private static String version;
    private static String deviceID;
    private static String urlDev;
    private static String urlProd;
    private static boolean prod;
    private static String senderID;

    private static String login;
    private static String password;

    /**
     * Request code given to the error dialog. It comes back to the activity's onActivityResult
     * when the user finishes the resolution flow.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "SmartPushRegisterUtils";

    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        // Returns true only for SUCCESS. Any other code returns false, after showing a dialog the
        // user can act on or, for codes the user cannot resolve, after only logging.
        if (resultCode != ConnectionResult.SUCCESS) {

            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST) .show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public static String buildSecret(String appId, String senderId) {
        // The input is today's date in yyyy-MM-dd form followed directly by appId and senderId,
        // with no separator. MD5 gives 16 bytes, which encodeHex turns into 32 lowercase hex
        // characters. Two calls on the same local day with the same IDs therefore return the same
        // string.
        String date = dateFormat.format(new Date());
        byte[] secret =
                DigestUtils.md5(date + appId + senderId);
        char[] secretH = Hex.encodeHex(secret);
        return new String(secretH);
    }

    public static void setAllDatas(String senderID, String locale, String type,
                                   String appVersion, String appId, String version,
                                   String deviceID, String urlDev, String urlProd,
                                   boolean isProd, String login, String password) {
        SmartPushRegisterUtils.locale = locale;
        SmartPushRegisterUtils.type = type;
        SmartPushRegisterUtils.appID = appId;
        SmartPushRegisterUtils.appVersion = appVersion;
        SmartPushRegisterUtils.version = version;
        SmartPushRegisterUtils.deviceID = deviceID;
        SmartPushRegisterUtils.urlDev = urlDev;
        SmartPushRegisterUtils.urlProd = urlProd;
        SmartPushRegisterUtils.prod = isProd;
        SmartPushRegisterUtils.senderID = senderID;
        SmartPushRegisterUtils.login = login;
        SmartPushRegisterUtils.password = password;
    }

    public static void createUpdateCntNotification(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(SmartPushQuickstartPreferences.PREFS, Context.MODE_PRIVATE);
        // -1 marks a missing counter. The first call stores 0 and each later call adds 1, giving
        // 0, 1, 2 and so on, and commit writes synchronously before returning.
        long cntNotification = prefs.getLong(SmartPushQuickstartPreferences.CNT_NOTIFICATION, -1);
        if (cntNotification != -1) {
            //not first time
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(SmartPushQuickstartPreferences.CNT_NOTIFICATION, cntNotification + 1);
            editor.commit();
        } else {
            //first time execute
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(SmartPushQuickstartPreferences.CNT_NOTIFICATION, 0);
            editor.commit();
        }
    }

    public static void sendReadNotification(Intent intent) {
        // Nothing is sent unless the intent exists and carries extras. The key and value extras go
        // to the background task as they are, null if absent, and no result comes back to the
        // caller.
        if (intent != null) {
            if (intent.getExtras() != null) {
                new HttpRequest().execute(intent.getStringExtra("key"), intent.getStringExtra("value"));
            }
        }
    }

    public static void sendCustomNotification(SmartPushGcmListenerService activity,
                                              Class activitySelected,
                                              String message,
                                              String titlePush,
                                              int icon,
                                              int color, HashMap<String, String> data) {
        SharedPreferences prefs =
                activity.getSharedPreferences(SmartPushQuickstartPreferences.PREFS, Context.MODE_PRIVATE);
        // The counter is bumped before it is read below. Both contexts open the same named
        // preferences, and commit updates the in-memory values, so the two getLong calls see the
        // new count.
        SmartPushRegisterUtils.createUpdateCntNotification(activity.getApplicationContext());
        Intent local = new Intent(activity, activitySelected);
        Set<String> keys = data.keySet();
        Iterator i = keys.iterator();
        String key = null;
        // Each entry of data becomes a string extra on the launch intent, and a null map throws
        // NullPointerException.
        while (i.hasNext()) {
            key = (String) i.next();
            local.putExtra(key, data.get(key));
        }
        // The counter serves as both request code and notification ID: the first notification gets
        // 0, the next gets 1, and so on. Each one therefore gets its own PendingIntent, and a new
        // notification does not replace an older one. FLAG_ONE_SHOT lets each PendingIntent fire
        // only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, (int) prefs.getLong(SmartPushQuickstartPreferences.CNT_NOTIFICATION, -1), local, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification when it is tapped, and the default notification
        // sound plays with it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity)
                .setSmallIcon(icon)
                .setContentTitle(titlePush).setContentText(message).setAutoCancel(true)
                .setSound(defaultSoundUri).setColor(color)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) prefs.getLong(SmartPushQuickstartPreferences.CNT_NOTIFICATION, -1), notificationBuilder.build());
    }

    /**
     * Each getter returns what setAllDatas last stored, or null (false for isProd) if setAllDatas
     * has not run.
     */
    public static String getAppID() {
        return appID;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getDeviceID() {
        return deviceID;
    }

    public static String getLocale() {
        return locale;
    }

    public static boolean isProd() {
        return prod;
    }

    public static String getType() {
        return type;
    }

    public static String getUrlDev() {
        return urlDev;
    }

    public static String getUrlProd() {
        return urlProd;
    }

    public static String getVersion() {
        return version;
    }

    public static String getSenderID() {
        return senderID;
    }

    public static String getLogin() {
        return login;
    }

    public static String getPassword() {
        return password;
    }

    /**
     * Sends one read receipt off the main thread. doInBackground takes the key at index 0 and the
     * value at index 1 and hands them to
     * SmartPushHttpDownloadUtility.sendReadNotificationToServer, so fewer than two arguments
     * throws ArrayIndexOutOfBoundsException. Any IOException or JSONException is printed, and the
     * task always returns "Executed", which onPostExecute ignores.
     */
    private static class HttpRequest extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                SmartPushHttpDownloadUtility.sendReadNotificationToServer(aurl[0], aurl[1]);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
