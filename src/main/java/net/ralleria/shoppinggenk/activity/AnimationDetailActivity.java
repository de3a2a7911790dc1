/*
 * Extends the library's animation detail screen and points its navigation hooks at this app's
 * classes. Drawer items go through UtilsClones, and the list hook opens ListAnimationActivity and
 * finishes this screen.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class AnimationDetailActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.AnimationDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void goToNavDrawerItem(int item) {
        UtilsClones.goToNavDrawerItem(item,this);
    }

    @Override
    protected void gotoListAnimationActivity() {
        Intent intent = new Intent(this,ListAnimationActivity.class);
        startActivity(intent);
        finish();
    }
}
