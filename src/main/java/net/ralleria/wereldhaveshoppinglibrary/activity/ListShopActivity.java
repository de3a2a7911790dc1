/*
 * Lists the centre's shops, from the AppMonitor cache when it is not empty and otherwise fetched
 * through Wereldhave_webservice_access, with progress and results delivered by the
 * WereldhaveCodeEvents callbacks. The monitor's gift-card flag decides whether the adapter gets
 * every shop or only getShopWithGiftCard. A tapped row's position is stored in the monitor before
 * the detail hook runs, and Back goes to the main screen hook.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.adapter.ListShopAdapter;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WereldhaveCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.Wereldhave_webservice_access;

/**
 * Classe affichant la liste des boutiques
 */
abstract public class ListShopActivity extends MainAbstractActivity implements WereldhaveCodeEvents, AdapterView.OnItemClickListener {

    private Wereldhave_webservice_access access;
    private ProgressBar progressBar;
    private ListView list;
    private AppMonitor monitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        progressBar = (ProgressBar) findViewById(R.id.progressBarShop);
        progressBar.setVisibility(View.GONE);
        list = (ListView) findViewById(R.id.listViewIndexable);
        list.setOnItemClickListener(this);
        this.monitor = AppMonitor.getInstance();

        if (monitor.isOnline(getApplicationContext())) {
            // The empty check is on the full shop list, so the gift-card view also relies on the
            // full list being cached even though it shows only a subset.
            if (monitor.getShops().isEmpty()) {
                access = new Wereldhave_webservice_access(getApplicationContext(), this);
                access.getAllShop();
            } else {
                // With the gift-card flag set, for example 40 cached shops of which 12 have gift
                // cards, the list shows those 12 rows; otherwise it shows all 40.
                if (this.monitor.isGetOnlyGiftCard()) {
                    list.setAdapter(new ListShopAdapter(getApplicationContext(), monitor.getShopWithGiftCard()));
                } else {
                    list.setAdapter(new ListShopAdapter(getApplicationContext(), monitor.getShops()));
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkError), Toast.LENGTH_LONG).show();
            this.gotoMainActivity();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_list_shop;
    }


    /**
     * Renvoie le vers l'écran principal
     */
    protected abstract void gotoMainActivity();

    @Override
    public void WereldhaveCodeEventsStartedRequest() {
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void WereldhaveCodeEventsFinished(String methodName, Object Data) {
        if (methodName.equals("GetShops")) {
            progressBar.setVisibility(View.GONE);
            // The full result is stored before the adapter is built, because both branches read
            // their list back from the monitor rather than from Data.
            monitor.setShopsList((List) Data);
            if (this.monitor.isGetOnlyGiftCard()) {
                list.setAdapter(new ListShopAdapter(getApplicationContext(), this.monitor.getShopWithGiftCard()));
            } else {
                list.setAdapter(new ListShopAdapter(getApplicationContext(), this.monitor.getShops()));
            }
        }
    }

    @Override
    public void WereldhaveCodeEventsFinishedWithException(Exception ex) {
        // A failed request only shows the network error toast and leaves the list empty or
        // unchanged.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkError), Toast.LENGTH_LONG).show();
    }

    @Override
    public void WereldhaveCodeEventsEndedRequest() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts rows of the list actually shown, so with the gift-card filter on it
        // indexes the filtered list, not the full shop list.
        monitor.setShopToLook(position);
        this.gotoShopDetailActivity();
    }

    protected abstract void gotoShopDetailActivity();

    @Override
    public void onBackPressed() {
        this.gotoMainActivity();
    }

}
