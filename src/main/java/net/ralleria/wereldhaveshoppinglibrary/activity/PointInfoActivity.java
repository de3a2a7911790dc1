/*
 * Info screen locked to portrait whose phone view is linkified, so web addresses, email addresses
 * and phone numbers in its text become tappable; Back goes to the main screen supplied by the
 * subclass.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.util.Linkify;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProRegular;

public abstract class PointInfoActivity extends MainAbstractActivity
{

    protected abstract void gotoMainActivity();

    @Override
    public void onBackPressed() {
        gotoMainActivity();
    }

    private AppMonitor monitor;
    private MyriadProRegular phone;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        monitor = AppMonitor.getInstance();

        phone = (MyriadProRegular)findViewById(R.id.pointinfo_phone);
        // Linkify runs once, at creation, on the text already in the view; text set later is not
        // linked by this call.
        Linkify.addLinks(phone, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pointinfo;
    }
}
