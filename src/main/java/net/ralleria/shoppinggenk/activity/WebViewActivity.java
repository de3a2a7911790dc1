/*
 * A drawer screen built on MainAbstractActivity that shows one web page. The base onCreate
 * inflates the layout that getLayoutResource returns, so the WebView exists only after
 * super.onCreate has run. Back and drawer choices both leave the page, through MainActivity or
 * UtilsClones.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import net.ralleria.shoppinggenk.R;
import net.ralleria.shoppinggenk.UtilsClones;
import net.ralleria.wereldhaveshoppinglibrary.activity.MainAbstractActivity;

/**
 * The drawer's web page: loads the address of the lienWebView string
 */
public class WebViewActivity extends MainAbstractActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This lookup works only because super.onCreate has already inflated activity_webview into
        // the drawer's content frame.
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is off by default in a WebView, so pages that need scripts depend on this
        // line.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getResources().getString(R.string.lienWebView));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_webview;
    }

    /**
     * Back always starts MainActivity and closes this screen. It never steps back through the
     * page's own web history.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void goToNavDrawerItem(int numMenu) {
        UtilsClones.goToNavDrawerItem(numMenu, this);
    }
}
