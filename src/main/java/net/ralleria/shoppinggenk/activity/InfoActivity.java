/*
 * Binds the library's info screen to this app's detail and info-and-animation screens; each hook
 * starts its target and finishes this activity so that it is not left underneath.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class InfoActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.InfoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoInfoEtAnimationActivity() {
        Intent intent = new Intent(this,InfoEtAnimationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void gotoInfoDetailActivity() {
        Intent intent = new Intent(this,InfoDetailActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void goToNavDrawerItem(int numMenu) {

        // Drawer choices go through the shared UtilsClones handler, which receives this activity.
        UtilsClones.goToNavDrawerItem(numMenu, this);
    }
}
