/*
 * Reads the promotion list and the selected index from the AppMonitor singleton. It then fills the
 * shared detail layout with the large picture through Universal Image Loader and with the title,
 * publish text and body in custom-font views. Back is passed to the subclass's
 * gotoListPromotionActivity.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.object.Promotion;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProRegular;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProSemiBold;

/**
 * Shows the promotion chosen in ListPromotionActivity
 */
public abstract class PromotionDetailActivity extends MainAbstractActivity {
    private AppMonitor monitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        monitor = AppMonitor.getInstance();
        // getPromoToLook is used as an index into getPromotions. It must be set within range
        // before this screen opens; otherwise get throws and the screen fails in onCreate.
        Promotion promotion = monitor.getPromotions().get(monitor.getPromoToLook());

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The singleton loader is set up with the application context rather than the activity, so
        // the configuration does not keep this screen alive.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // resetViewBeforeLoading blanks the image view until the picture arrives. The picture is
        // cached in memory and on disc, so opening it again does not download it again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading()
                .cacheInMemory().cacheOnDisc().build();
        imageLoader.displayImage(promotion.getUrlLargePict(), (ImageView) findViewById(R.id.detail_pict), options);

        ((MyriadProSemiBold) findViewById(R.id.detail_title)).setText(promotion.getTitle());
        ((MyriadProRegular) findViewById(R.id.detail_publish)).setText(promotion.getPublish());
        ((MyriadProRegular) findViewById(R.id.detail_text)).setText(promotion.getText());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_detail;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the promotion list through the subclass, not to whatever screen was shown
        // before.
        gotoListPromotionActivity();
    }

    protected abstract void gotoListPromotionActivity();
}
