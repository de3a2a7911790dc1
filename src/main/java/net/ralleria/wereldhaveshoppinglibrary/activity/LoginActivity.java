package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.app.Activity;
import android.os.Bundle;

import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushRegisterUtils;

/**
 * The launcher: reports a push notification that opened the app as read, then opens the main
 * screen
 */
public abstract class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartPushRegisterUtils.sendReadNotification(getIntent());
        gotoMainActivity();
    }

    protected abstract void gotoMainActivity();
}
