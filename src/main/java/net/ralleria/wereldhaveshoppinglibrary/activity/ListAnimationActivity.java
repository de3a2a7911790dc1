/*
 * Lists a centre's animations, taken from the AppMonitor cache when it holds any and otherwise
 * fetched through Wereldhave_webservice_access. That fetch reports back through the
 * WereldhaveCodeEvents callbacks. A fetched result is stored in the monitor before it is shown, so
 * later visits skip the request. Tapping a row records its position in the monitor and calls the
 * abstract detail hook, and Back returns to the info/animation screen hook.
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
import net.ralleria.wereldhaveshoppinglibrary.adapter.ListAnimationAdapter;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WereldhaveCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.Wereldhave_webservice_access;

/**
 * Classe affichant la liste des animations d'un centre
 */
abstract public class ListAnimationActivity extends MainAbstractActivity implements AdapterView.OnItemClickListener, WereldhaveCodeEvents {

    private ProgressBar progressBar;
    private Wereldhave_webservice_access access;
    private ListView list;
    private AppMonitor monitor;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The hook takes no arguments, so the chosen row index has to be stored in the monitor
        // before navigating.
        monitor.setAnimToLook(position);
        gotoAnimationDetailActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        progressBar = (ProgressBar) findViewById(R.id.progressBarAnimation);
        // The bar starts hidden and is shown only when a request reports that it has started.
        progressBar.setVisibility(View.GONE);

        list = (ListView) findViewById(R.id.listViewAnimation);
        list.setOnItemClickListener(this);
        this.monitor = AppMonitor.getInstance();

        if (monitor.isOnline(getApplicationContext())) {
            // An empty cached list counts as not loaded, so a centre with no animations triggers a
            // new request on each visit.
            if (monitor.getListAnimation().isEmpty()) {
                access = new Wereldhave_webservice_access(getApplicationContext(), this);
                access.getAllAnimation();
            } else {
                list.setAdapter(new ListAnimationAdapter(getApplicationContext(), monitor.getListAnimation()));
            }
        } else {
            // When offline, a toast is shown and the main screen hook is called; the list is left
            // without an adapter.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkError), Toast.LENGTH_LONG).show();
            gotoMainActivity();
        }
    }

    /**
     * Renvoie le layout associé à cette activité
     */
    protected int getLayoutResource() {
        return R.layout.activity_animation;
    }

    /**
     * Renvoie le vers l'écran d'un détail d'une animation
     */
    protected abstract void gotoAnimationDetailActivity();

    /**
     * Renvoie le vers l'écran principal
     */

    protected abstract void gotoMainActivity();

    protected abstract void gotoInfoEtAnimationActivity();

    public void WereldhaveCodeEventsStartedRequest() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void WereldhaveCodeEventsFinished(String methodName, Object Data) {
        // Only a result labelled "GetAnimations" is used; any other method name is ignored. The
        // list is cast unchecked, cached in the monitor, then displayed.
        if (methodName.equals("GetAnimations")) {
            progressBar.setVisibility(View.GONE);
            monitor.setListAnimation((List) Data);
            list.setAdapter(new ListAnimationAdapter(getApplicationContext(), (List) Data));
        }
    }

    public void WereldhaveCodeEventsFinishedWithException(Exception ex) {
        // A failure only shows a toast; the list keeps whatever it showed before.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkError), Toast.LENGTH_LONG).show();
    }


    @Override
    public void WereldhaveCodeEventsEndedRequest() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        gotoInfoEtAnimationActivity();
    }

}
