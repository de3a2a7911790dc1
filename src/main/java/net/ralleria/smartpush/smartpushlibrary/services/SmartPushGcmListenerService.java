/*
 * GCM message listener with no handling of its own: each received message goes straight to the
 * GcmListenerService implementation.
 */
package net.ralleria.smartpush.smartpushlibrary.services;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class SmartPushGcmListenerService extends GcmListenerService {

    public SmartPushGcmListenerService() {
        super();
    }

    @Override
    public void onMessageReceived(String from, Bundle data){
        super.onMessageReceived(from, data);
    }
}
