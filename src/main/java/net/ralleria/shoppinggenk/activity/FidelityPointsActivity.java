/*
 * Extends the library's loyalty points screen and maps its hooks to FidelityConnectActivity and
 * MainActivity, finishing itself on each switch. Drawer items go through UtilsClones.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class FidelityPointsActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.FidelityPointsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoFidelityConnect() {
        Intent intent = new Intent(this, FidelityConnectActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void goToNavDrawerItem(int item) {
        UtilsClones.goToNavDrawerItem(item,this);
    }

    /**
     * Back goes through gotoMainActivity, so it opens MainActivity instead of returning to
     * whichever screen started this one.
     */
    @Override
    public void onBackPressed() {
        gotoMainActivity();
    }
}
