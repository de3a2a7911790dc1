/*
 * Reads the shop from AppMonitor, using the list the gift-card flag selects and the selected
 * index. It then fills the shared detail layout: the large picture comes through Universal Image
 * Loader and the name, description, phone and website go into custom-font views. The phone and
 * website are turned into links. Back is passed to the subclass's gotoListShopActivity.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.object.Shop;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProRegular;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProSemiBold;

/**
 * Shows the shop chosen in the list that ListShopActivity showed: all shops, or the gift-card
 * shops
 */
public abstract class ShopDetailActivity extends MainAbstractActivity {
    private AppMonitor monitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        monitor = AppMonitor.getInstance();
        // The same isGetOnlyGiftCard flag decides which list getShopToLook indexes. For example,
        // with the flag set, index 3 is the fourth gift-card shop, not the fourth of all shops, so
        // the flag and the index must be set together.
        List<Shop> shops = monitor.isGetOnlyGiftCard() ? monitor.getShopWithGiftCard() : monitor.getShops();
        // An index outside the chosen list makes get throw during onCreate.
        Shop shop = shops.get(monitor.getShopToLook());

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader uses the application context, so the cached configuration does not hold on to
        // this activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading()
                .cacheInMemory().cacheOnDisc().build();
        imageLoader.displayImage(shop.getUrlLargePict(), (ImageView) findViewById(R.id.detail_pict), options);

        ((MyriadProSemiBold) findViewById(R.id.detail_title)).setText(shop.getName());
        ((MyriadProRegular) findViewById(R.id.detail_text)).setText(shop.getDescription());
        MyriadProRegular tel = (MyriadProRegular) findViewById(R.id.detail_tel);
        tel.setText(shop.getTel());
        // Text that Linkify finds to be a phone number becomes a tappable link that opens the
        // dialer.
        Linkify.addLinks(tel, Linkify.PHONE_NUMBERS);
        MyriadProRegular website = (MyriadProRegular) findViewById(R.id.detail_website);
        website.setText(shop.getWebsite());
        // Only text that Linkify finds to be a web address becomes a link. If no address is found,
        // the website stays plain text.
        Linkify.addLinks(website, Linkify.WEB_URLS);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_detail;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the shop list through the subclass.
        gotoListShopActivity();
    }

    protected abstract void gotoListShopActivity();
}
