/*
 * onCreate sets the shared drawer layout, inflates the subclass's getLayoutResource into
 * content_frame and fills the left drawer with nav_drawer_items. Clicking an item closes the
 * drawer and passes the item's position to goToNavDrawerItem. Subclasses must call super.onCreate
 * before they look up their own views, because those views do not exist until then.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.ralleria.wereldhaveshoppinglibrary.R;

/**
 * Base of the screens: shows the screen's layout inside the navigation drawer, whose items
 * the app sends to goToNavDrawerItem
 */
public abstract class MainAbstractActivity extends FragmentActivity {
    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        // getLayoutResource is called here, during the base onCreate, so it must not depend on
        // subclass fields that are set later. Passing content_frame as the parent attaches the
        // inflated layout to it.
        getLayoutInflater().inflate(getLayoutResource(), (ViewGroup) findViewById(R.id.content_frame));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_drawer,
                getResources().getStringArray(R.array.nav_drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before navigation starts, so it is not left open if the screen
                // stays.
                drawerLayout.closeDrawer(drawerList);
                // The position is the index in nav_drawer_items. For example, the third entry
                // passes 2.
                goToNavDrawerItem(position);
            }
        });
    }

    protected abstract int getLayoutResource();

    protected abstract void goToNavDrawerItem(int item);

    /**
     * drawerLayout is null until onCreate has run, so calling this earlier throws.
     */
    public void openNavDrawer() {
        drawerLayout.openDrawer(drawerList);
    }
}
