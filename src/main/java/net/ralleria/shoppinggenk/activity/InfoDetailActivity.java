/*
 * Links the library's info detail screen back to this app's InfoActivity and routes drawer choices
 * through UtilsClones.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class InfoDetailActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.InfoDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoInfoActivity() {

        // Going back starts a new InfoActivity and finishes this one rather than popping the back
        // stack.
        Intent intent = new Intent(this, InfoActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void goToNavDrawerItem(int numMenu) {

        UtilsClones.goToNavDrawerItem(numMenu, this);
    }
}
