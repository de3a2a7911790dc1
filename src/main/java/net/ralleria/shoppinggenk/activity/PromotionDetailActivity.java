/*
 * Binds the library's promotion detail screen to this app's ListPromotionActivity for going back,
 * and sends drawer choices to UtilsClones.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class PromotionDetailActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.PromotionDetailActivity{

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void gotoListPromotionActivity() {
        // The list was finished when this detail opened, so a new one is started here.
        Intent intent = new Intent(this,ListPromotionActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void goToNavDrawerItem(int numMenu) {


        UtilsClones.goToNavDrawerItem(numMenu, this);
    }
}
