/*
 * Runs on IntentService's worker thread. It gets a token from InstanceID for the intent's
 * sender_id extra and posts it through SmartPushHttpDownloadUtility. It then records in shared
 * preferences whether that worked and, in both cases, sends REGISTRATION_COMPLETE as a local
 * broadcast.
 */
package net.ralleria.smartpush.smartpushlibrary.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushHttpDownloadUtility;
import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushQuickstartPreferences;

/**
 * Gets the device's push token for the sender id of its intent and sends it to the push server
 */
public class SmartPushRegistrationIntentService extends IntentService {

    private static final String TAG = "SmartPushRegIntentService";

    public SmartPushRegistrationIntentService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences prefs = getSharedPreferences(SmartPushQuickstartPreferences.PREFS, Context.MODE_PRIVATE);
        try {
            // getToken makes a blocking network call, which can run here because onHandleIntent is
            // off the main thread.
            String token = InstanceID.getInstance(this).getToken(intent.getStringExtra("sender_id"), "GCM");
            SmartPushHttpDownloadUtility.sendRegistrationToServer(token);
            // The flag is set true only when both the token fetch and the server post return
            // without throwing. commit() writes synchronously, which is acceptable on this worker
            // thread.
            prefs.edit().putBoolean(SmartPushQuickstartPreferences.SENT_TOKEN_TO_SERVER, true).commit();
        } catch (Exception e) {
            // Every exception ends up here, whether from the token fetch, a network error or a
            // non-200 answer from the push server, and it clears the sent flag.
            Log.d(TAG, "Failed to complete token refresh", e);
            prefs.edit().putBoolean(SmartPushQuickstartPreferences.SENT_TOKEN_TO_SERVER, false).commit();
        }
        // The broadcast carries no result, so a receiver must read SENT_TOKEN_TO_SERVER to tell
        // success from failure.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(SmartPushQuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
