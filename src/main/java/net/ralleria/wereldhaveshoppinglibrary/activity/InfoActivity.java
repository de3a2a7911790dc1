/*
 * Lists the centre's animations, saves the tapped position in AppMonitor and opens the detail
 * screen. Back returns to the info-and-animation screen.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.adapter.ListAnimationAdapter;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;

public abstract class InfoActivity extends MainAbstractActivity implements AdapterView.OnItemClickListener {
	private ListView list;
	private AppMonitor monitor;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		// The detail screen reads this index from the same getAnimations list that backs the
		// adapter.
		monitor.setAnimToLook(index);
		gotoInfoDetailActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		list = (ListView) findViewById(R.id.listViewAnimation);
		list.setOnItemClickListener(this);
		monitor = AppMonitor.getInstance();
		// The adapter receives the list from the centre that AppMonitor holds.
		list.setAdapter(new ListAnimationAdapter(this.getApplicationContext(),monitor.getCenter().getAnimations()));
	}
	protected abstract void gotoInfoDetailActivity();
	protected abstract void gotoInfoEtAnimationActivity();
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_info;
	}
	
	@Override
	public void onBackPressed() {
		gotoInfoEtAnimationActivity();
	}

}
