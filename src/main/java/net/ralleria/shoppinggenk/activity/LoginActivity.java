/*
 * Login screen that asks CloneSingleton to start its service and points the library's
 * gotoMainActivity hook at this app's MainActivity, finishing itself once that activity is
 * started.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import net.ralleria.shoppinggenk.CloneSingleton;

public class LoginActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.LoginActivity {

    private CloneSingleton cloneSingleton= CloneSingleton.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The service start is requested before the parent's onCreate runs.
        cloneSingleton.startService(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoMainActivity() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Logs at error level each time a new intent reaches this activity, then leaves the
        // handling to the parent.
        Log.e("ESEL","passe app login activity Login onnewintent");
        super.onNewIntent(intent);
    }

}
