/*
 * Fills the three navigation hooks of the library's info-and-animation screen with this app's
 * animation list, info and main screens. Each hook starts its target and then finishes this
 * activity, so this screen is not kept beneath the next one.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class InfoEtAnimationActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.InfoEtAnimationActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoListAnimationActivity() {
        Intent intent = new Intent(this, ListAnimationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void gotoInfoActivity() {
        Intent intent = new Intent(this, InfoActivity.class);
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
    protected void goToNavDrawerItem(int numMenu) {

        // Drawer navigation is delegated to UtilsClones, with this activity as the context.
        UtilsClones.goToNavDrawerItem(numMenu, this);
    }
}
