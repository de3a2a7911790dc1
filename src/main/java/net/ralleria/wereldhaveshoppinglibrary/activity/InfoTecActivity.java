/*
 * Shows a web page, whose address comes from the lienBus string resource, in a WebView with
 * JavaScript, pinch zoom and geolocation enabled. The WebChromeClient answers every geolocation
 * prompt itself. Back goes to the main screen through the abstract gotoMainActivity hook that
 * subclasses implement.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.webservice.Wereldhave_webservice_access;

/**
 * Classe affichant les informations techniques,
 * les trajets en T.C.
 */
abstract public class InfoTecActivity extends MainAbstractActivity {

    private WebView infoTec;
    private Wereldhave_webservice_access access;
    private ProgressBar progressBar;
    private String content;
    private AppMonitor monitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.monitor = AppMonitor.getInstance();

        infoTec = (WebView)findViewById(R.id.infotec);
        infoTec.getSettings().setJavaScriptEnabled(true);
        // Built-in zoom turns on pinch gestures, while setDisplayZoomControls(false) hides the
        // on-screen zoom buttons.
        infoTec.getSettings().setBuiltInZoomControls(true);
        infoTec.getSettings().setDisplayZoomControls(false);
        infoTec.getSettings().setSupportZoom(true);
        infoTec.getSettings().setGeolocationEnabled(true);
        infoTec.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        infoTec.loadUrl(getResources().getString(R.string.lienBus));
        infoTec.setWebChromeClient(new WebChromeClient(){
            // Grants location access to whichever origin asks, without showing a dialog. The third
            // argument, false, means the grant is not remembered, so each new request from the
            // page goes through this handler again.
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback){
                callback.invoke(origin, true, false);
            }
        });

    }

    /**
     * Renvoie le layout associé à cette activité
     */
    protected int getLayoutResource() {
        return R.layout.activity_infotec;
    }



    /**
     * Renvoie le vers l'écran principal
     */
    protected abstract void gotoMainActivity();

    @Override
    public void onBackPressed() {
        this.gotoMainActivity();
    }

}
