/*
 * Extends the library's loyalty card screen and supplies its navigation targets. Its
 * gotoFidelityCardActivity hook restarts this same class and gotoMainActivity opens MainActivity,
 * each finishing the current instance. Drawer items go through UtilsClones.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class FidelityCardActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.FidelityCardActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void gotoFidelityCardActivity() {
        Intent intent = new Intent(this, FidelityCardActivity.class);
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
    protected void goToNavDrawerItem(int item) {
        UtilsClones.goToNavDrawerItem(item,this);
    }
}
