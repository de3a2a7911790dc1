/*
 * Entry screen of the car finder, with one button to save the car's place and one to look it up.
 * Both routes set AppMonitor's setEmp flag, open EmplacementActivity or GetEmplacementActivity,
 * and finish this screen. A lookup with nothing saved yet falls back to the save screen. Back
 * always returns to MainActivity.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import net.ralleria.shoppinggenk.R;
import net.ralleria.shoppinggenk.UtilsClones;
import net.ralleria.wereldhaveshoppinglibrary.activity.MainAbstractActivity;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;

public class CarFindActivity extends MainAbstractActivity implements View.OnClickListener {

    private LinearLayout save;
    private LinearLayout get;
    private AppMonitor monitor;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_car_find_genk;
    }

    /**
     * Back starts MainActivity and finishes this screen instead of popping the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        monitor = AppMonitor.getInstance();
        save = (LinearLayout) findViewById(R.id.car_find_saveplace);
        save.setOnClickListener(this);
        get = (LinearLayout) findViewById(R.id.car_find_getplace);
        get.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_find_saveplace:
                // setEmp is set to true before EmplacementActivity opens.
                monitor.setSetEmp(true);
                Intent intent = new Intent(this, EmplacementActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.car_find_getplace:
                monitor.setSetEmp(false);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // "dateLastSave" is the preference EmplacementActivity writes on each save. When
                // it is absent no place has been saved, so setEmp is switched back to true and the
                // save screen opens instead of GetEmplacementActivity.
                if(sharedPreferences.getString("dateLastSave", null)==null) {
                    monitor.setSetEmp(true);
                    intent = new Intent(this, EmplacementActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(this, GetEmplacementActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void goToNavDrawerItem(int item) {
        UtilsClones.goToNavDrawerItem(item,this);
    }
}
