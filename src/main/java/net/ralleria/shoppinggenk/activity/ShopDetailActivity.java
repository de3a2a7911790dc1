/*
 * Binds the library's shop detail screen to this app's ListShopActivity for going back, finishing
 * itself on the way, and sends drawer choices to UtilsClones.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class ShopDetailActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.ShopDetailActivity{

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void gotoListShopActivity() {
        // A new list is needed because ListShopActivity finished itself when it opened this
        // detail.
        Intent intent = new Intent(this,ListShopActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void goToNavDrawerItem(int numMenu) {


        UtilsClones.goToNavDrawerItem(numMenu, this);
    }

}
