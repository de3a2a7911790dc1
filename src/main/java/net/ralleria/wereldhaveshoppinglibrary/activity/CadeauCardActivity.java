/*
 * Shows the gift card screen with two actions. One opens the card purchase web page in a browser.
 * The other raises the getOnlyGiftCard flag on the shared AppMonitor and asks the subclass for the
 * shop list. Back always hands control to the subclass's main screen.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProSemiBold;

// This activity shows the GiftCard
// It allows to purchase Gift Card and see shop affiliate
public abstract class CadeauCardActivity extends MainAbstractActivity {
    private MyriadProSemiBold soldCard;
    private MyriadProSemiBold participatedShop;
    private AppMonitor monitor;
    
    /* (non-Javadoc)
     * @see net.ralleria.wereldhaveshoppinglibrary.activity.MainAbstractActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        monitor = AppMonitor.getInstance();
        soldCard = (MyriadProSemiBold) findViewById(R.id.cadeaucard_getSoldCard);
        soldCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fall back to this activity when it is not embedded in a parent
                android.app.Activity errorActivity = getParent() != null ? getParent() : CadeauCardActivity.this;
                // The browser is opened only when AppMonitor reports a connection; the offline
                // case and the no-browser case show the same networkfunction toast, since both
                // pass false to errorNoConnexion.
                if (monitor.isOnline(getApplicationContext())) {
                    try {
                        Intent web = new Intent(Intent.ACTION_VIEW);
                        // The target address comes from the loyaltekLink string resource, so
                        // changing the page needs no code change.
                        Uri uri = Uri.parse(getResources().getString(R.string.loyaltekLink));
                        web.setData(uri);
                        startActivity(web);
                    } catch (ActivityNotFoundException anfe) {
                        Utils.errorNoConnexion(false, errorActivity);
                    }
                } else {
                    Utils.errorNoConnexion(false, errorActivity);
                }
            }
        });
        
        participatedShop = (MyriadProSemiBold) findViewById(R.id.cadeaucard_participatedShop);
        participatedShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on the shared singleton before navigating, so the next screen
                // can read it; nothing here sets it back to false.
                monitor.setGetOnlyGiftCard(true);
                gotoListShopActivity();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cadeaucard;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back is redirected to the subclass's main screen rather than the default finish.
        gotoMainActivity();
    }

    protected abstract void gotoMainActivity();
    protected abstract void gotoListShopActivity();
}
