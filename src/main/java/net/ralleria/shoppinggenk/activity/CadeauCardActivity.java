/*
 * Extends the library's gift card screen and supplies this app's navigation targets: the shop
 * list, the main screen, and drawer items through UtilsClones. Each target is started and this
 * screen is finished, so it is replaced rather than left underneath.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.os.Bundle;

import net.ralleria.shoppinggenk.UtilsClones;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProSemiBold;

public class CadeauCardActivity extends net.ralleria.wereldhaveshoppinglibrary.activity.CadeauCardActivity {


	private AppMonitor monitor;
	private MyriadProSemiBold participatedShop;
	private MyriadProSemiBold soldCard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void gotoListShopActivity() {
		Intent intent = new Intent(this, ListShopActivity.class);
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
