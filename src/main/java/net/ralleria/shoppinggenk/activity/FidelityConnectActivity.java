/*
 * Extends the library's loyalty login screen and maps its three navigation hooks to
 * CreateUserActivity, FidelityPointsActivity and MainActivity. It finishes itself each time, so
 * the new screen replaces it rather than stacking on top. Drawer items go through UtilsClones.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;

public class FidelityConnectActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.FidelityConnectActivity {
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void gotoCreateUser() {
		Intent intent = new Intent(this, CreateUserActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void gotoFidelityPoint() {
		Intent intent = new Intent(this, FidelityPointsActivity.class);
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
