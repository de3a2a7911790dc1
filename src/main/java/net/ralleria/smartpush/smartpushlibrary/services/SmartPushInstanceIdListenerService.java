/*
 * Restarts push registration each time the instance ID token is refreshed, by starting
 * SmartPushRegistrationIntentService with the sender ID as its sender_id extra.
 */
package net.ralleria.smartpush.smartpushlibrary.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushRegisterUtils;

public class SmartPushInstanceIdListenerService extends InstanceIDListenerService {

    public SmartPushInstanceIdListenerService(){
        super();
    }

    @Override
    public void onTokenRefresh() {

        Intent intent = new Intent(this, SmartPushRegistrationIntentService.class);
        // The sender ID comes from static state filled in by SmartPushRegisterUtils.setAllDatas.
        // If that has not run in this process, the extra is null.
        intent.putExtra("sender_id", SmartPushRegisterUtils.getSenderID());
        startService(intent);
    }
}
