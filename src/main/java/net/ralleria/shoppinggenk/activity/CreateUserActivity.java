/*
 * Extends the library's account creation screen and maps its hooks to this app. Its fidelity-point
 * hook opens FidelityPointsActivity and finishes this screen, and drawer items go through
 * UtilsClones.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class CreateUserActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.CreateUserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoFidelityPoint() {
        Intent intent = new Intent(this, FidelityPointsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void goToNavDrawerItem(int item) {
        UtilsClones.goToNavDrawerItem(item,this);
    }
}
