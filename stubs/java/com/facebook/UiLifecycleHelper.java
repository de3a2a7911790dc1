/*
 * Stand-in for the Facebook SDK (a sign-in service), written for this project (called members only):
 * ties an activity's status callback to the sessions opened while the activity lives.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session.callbacks.add(callback);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        Session.callbacks.remove(callback);
    }
}
