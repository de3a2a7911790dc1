/*
 * Routes the library's shop list to this app's ShopDetailActivity and MainActivity, and sends its
 * drawer choices to UtilsClones. onCreate adds nothing beyond the parent's setup. Each navigation
 * hook starts its target and then calls finish, so the list does not remain underneath.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import net.ralleria.shoppinggenk.UtilsClones;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.webservice.Wereldhave_webservice_access;

public class ListShopActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.ListShopActivity{

    private ProgressBar progressBar;
    private AppMonitor monitor;
    private ListView list;

    private Wereldhave_webservice_access access;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void gotoMainActivity() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void gotoShopDetailActivity() {
        // The list is finished here; ShopDetailActivity starts a new ListShopActivity when the
        // user goes back to it.
        Intent intent = new Intent(this,ShopDetailActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void goToNavDrawerItem(int numMenu) {

        UtilsClones.goToNavDrawerItem(numMenu, this);
    }
}
