/*
 * Car-finding menu with two entries, save a position or get a saved one, both handled by onClick.
 * The choice is passed on through the setEmp flag of the shared AppMonitor, and the subclass opens
 * the matching screen.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;

// This activity shows the Car Find menu
public abstract class CarFindActivity extends MainAbstractActivity implements View.OnClickListener {
    private LinearLayout save;
    private LinearLayout get;
    private AppMonitor monitor;
    
    /* (non-Javadoc)
     * @see net.ralleria.wereldhaveshoppinglibrary.activity.MainAbstractActivity#onCreate(android.os.Bundle)
     */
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
    protected int getLayoutResource() {
        return R.layout.activity_car_find;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        gotoMainActivity();
    }


    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.car_find_getplace) {
            // setEmp is false only on the path to gotoGetEmplacementActivity and true on every
            // path to gotoEmplacementActivity, so the next screen can tell the two apart.
            monitor.setSetEmp(false);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Only the presence of the dateLastSave key in default shared preferences is checked,
            // never its value.
            String date = sp.getString("dateLastSave", null);
            // No position saved yet: go save one instead
            if (date == null) {
                monitor.setSetEmp(true);
                gotoEmplacementActivity();
            } else {
                gotoGetEmplacementActivity();
            }
        } else if (id == R.id.car_find_saveplace) {
            // Saving always goes to the emplacement screen with setEmp true, whether or not an
            // earlier position exists.
            monitor.setSetEmp(true);
            gotoEmplacementActivity();
        }
    }

    protected abstract void gotoEmplacementActivity();
    protected abstract void gotoGetEmplacementActivity();
    protected abstract void gotoMainActivity();
}
