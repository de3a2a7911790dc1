/*
 * Home screen that plugs this app's promotion list, shop list, point-info and plan screens into
 * the library main activity's navigation hooks. Each hook starts the chosen screen and finishes
 * this one, so the list screens come back here by starting a new MainActivity through their own
 * gotoMainActivity.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class MainActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void gotoListPromotionActivity() {
        Intent intent = new Intent(this, ListPromotionActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void gotoListShopActivity() {
        Intent intent = new Intent(this, ListShopActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void gotoPointInfoActivity() {
        Intent intent = new Intent(this, PointInfoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void gotoPlanActivity() {
        Intent intent = new Intent(this, PlanActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void goToNavDrawerItem(int numMenu) {

        // Drawer choices are resolved by UtilsClones, with this activity as the context.
        UtilsClones.goToNavDrawerItem(numMenu, this);
    }
}
