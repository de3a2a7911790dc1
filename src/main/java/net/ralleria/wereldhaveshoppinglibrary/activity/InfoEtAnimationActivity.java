/*
 * Home screen for choosing between the animations list and the information screen. onCreate wires
 * two button layouts to onClick, which checks connectivity through the shared AppMonitor before
 * calling one of the abstract navigation hooks. Back always goes to the main screen through
 * another hook, and subclasses supply the actual screen changes.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;

abstract public class InfoEtAnimationActivity extends MainAbstractActivity implements View.OnClickListener{
	private RelativeLayout animation, info;
	private AppMonitor monitor;

		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.monitor = AppMonitor.getInstance();
		animation = (RelativeLayout)findViewById(R.id.bt_animation);
		animation.setOnClickListener(this);
		info = (RelativeLayout)findViewById(R.id.bt_info);
		info.setOnClickListener(this);
	}

	/**
	 * Renvoie le layout associé à cette activité
	 */
	protected int getLayoutResource() {
		return R.layout.activity_infoetanimation;
	}

	/**
	 * Renvoie le vers l'écran de liste des animations
	 */
	protected abstract void gotoListAnimationActivity();

	/**
	 * Renvoie le vers l'écran d'information
	 */
	protected abstract void gotoInfoActivity();

	/**
	 * Renvoie le vers l'écran principal
	 */
	protected abstract void gotoMainActivity();

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons need the network; when offline, an error is shown through Utils and no
		// navigation happens.
		if (id == R.id.bt_animation) {
			if(!monitor.isOnline(this.getApplicationContext())){
				Utils.errorNoConnexion(false,this);
			}
			else gotoListAnimationActivity();
		} else if (id == R.id.bt_info) {
			if(!monitor.isOnline(this.getApplicationContext())){
				Utils.errorNoConnexion(false,this);
			}
			else gotoInfoActivity();
		}
	}
	/**
	 * Back is routed to the main screen hook instead of the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		this.gotoMainActivity();
	}

}
