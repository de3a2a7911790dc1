/*
 * Links the shared shopping-list screen to this app: going to the main screen starts MainActivity
 * and closes this one, and each drawer choice is passed to UtilsClones.goToNavDrawerItem with this
 * activity.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class ListCoursesActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.ListCoursesActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish() removes this screen from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish();
    }

    @Override
    protected void goToNavDrawerItem(int numMenu) {
        UtilsClones.goToNavDrawerItem(numMenu, this);
    }
}
