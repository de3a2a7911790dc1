/*
 * Tests how screens are reached and left. It covers each drawer item from home and from another
 * screen, the menu button, the social-page item and its network check, the links on the gift card
 * and editor screens, the two web screens, the phone link on point info, and where back leads on
 * each screen. Drawer items are opened through drawer(screen, item), and the result is read from
 * the next intent Robolectric recorded for that activity.
 */
package net.ralleria.shoppinggenk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralleria.shoppinggenk.activity.AnimationDetailActivity;
import net.ralleria.shoppinggenk.activity.CadeauCardActivity;
import net.ralleria.shoppinggenk.activity.CarFindActivity;
import net.ralleria.shoppinggenk.activity.EditorActivity;
import net.ralleria.shoppinggenk.activity.EmplacementActivity;
import net.ralleria.shoppinggenk.activity.FidelityCardActivity;
import net.ralleria.shoppinggenk.activity.FidelityConnectActivity;
import net.ralleria.shoppinggenk.activity.FidelityPointsActivity;
import net.ralleria.shoppinggenk.activity.GetEmplacementActivity;
import net.ralleria.shoppinggenk.activity.InfoActivity;
import net.ralleria.shoppinggenk.activity.InfoDetailActivity;
import net.ralleria.shoppinggenk.activity.InfoEtAnimationActivity;
import net.ralleria.shoppinggenk.activity.InfoTecActivity;
import net.ralleria.shoppinggenk.activity.ListAnimationActivity;
import net.ralleria.shoppinggenk.activity.ListCoursesActivity;
import net.ralleria.shoppinggenk.activity.ListPromotionActivity;
import net.ralleria.shoppinggenk.activity.ListShopActivity;
import net.ralleria.shoppinggenk.activity.MainActivity;
import net.ralleria.shoppinggenk.activity.OtherShoppingActivity;
import net.ralleria.shoppinggenk.activity.PlanActivity;
import net.ralleria.shoppinggenk.activity.PointInfoActivity;
import net.ralleria.shoppinggenk.activity.PromotionDetailActivity;
import net.ralleria.shoppinggenk.activity.ShopDetailActivity;
import net.ralleria.shoppinggenk.activity.WebViewActivity;
import net.ralleria.wereldhaveshoppinglibrary.object.Animation;
import net.ralleria.wereldhaveshoppinglibrary.object.Center;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends AppTest {

    /**
     * Maps each drawer position, 0 to 11, to the screen it opens. The two nulls, at 3 and 9, are
     * items that open an outside page or a mail chooser instead of a screen of the app.
     */
    private static final List<Class<? extends Activity>> DRAWER = Arrays.asList(InfoEtAnimationActivity.class,
            CadeauCardActivity.class, FidelityCardActivity.class, null, ListCoursesActivity.class, CarFindActivity.class,
            OtherShoppingActivity.class, FidelityPointsActivity.class, EditorActivity.class, null,
            InfoTecActivity.class, WebViewActivity.class);


    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertDrawer(Activity screen, boolean open) throws Exception {
        // 12 is the size of DRAWER.
        for (int item = 0; item < 12; item++) {
            drawer(screen, item);
            Intent intent = next(screen);
            // Item 3 opens a view intent on the centre's social page.
            if (item == 3) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("http://www.facebook.com/shopping1genk", intent.getDataString());
            } else if (item == 9) {
                // Item 9 wraps a send intent in a chooser, with the address, subject and greeting
                // as extras.
                assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
                Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, mail.getAction());
                assertEquals("info@shopping1.be", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
                assertEquals("Shopping Genk app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
                assertEquals("Hello,", mail.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                assertEquals(DRAWER.get(item).getName(), intent.getComponent().getClassName());
                // Choosing an item records its position as the monitor's current activity.
                assertEquals(Integer.valueOf(item), AppMonitor.getInstance().getCurrentActivity());
                // From home, the intent is also started to check which class it creates. From
                // another screen, only the intent is checked.
                if (open) {
                    assertEquals(DRAWER.get(item), start(intent).getClass());
                }
            }
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensFromHomeAndFromAnotherScreen() throws Exception {
        assertDrawer(home(), true);
        // The second pass uses the editor screen, drawer item 8.
        assertDrawer(fromHome(8), false);
    }

    @Test
    public void menuButtonOpensTheDrawer() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.bt_menu).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer slides in over time. Twenty 50 ms idles with a draw after each, one second in
        // all, let the slide finish, and a 1x1 bitmap is enough to run the draw pass.
        for (int frame = 0; frame < 20; frame++) { // the drawer slides in as the screen is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void facebookItemCompletesTheCentresLinkAndNeedsTheNetwork() throws Exception {
        AppMonitor monitor = AppMonitor.getInstance();
        EditorActivity screen = fromHome(8);
        List<Animation> none = Arrays.asList();
        Map<String, String> links = new LinkedHashMap<String, String>();
        links.put("www.facebook.com/genk", "http://www.facebook.com/genk");
        links.put("https://m.facebook.com/genk", "https://m.facebook.com/genk");
        links.put("", "http://www.facebook.com");
        for (Map.Entry<String, String> link : links.entrySet()) {
            // A new centre is set on each pass, and only its link field changes.
            monitor.setCenter(new Center("1", "Genk", "", "", "", link.getKey(), "", none));
            drawer(screen, 3);
            assertEquals(link.getValue(), next(screen).getDataString());
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the item starts nothing and shows a toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        drawer(screen, 3);
        assertEquals(null, next(screen));
        assertEquals("This function needs a network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftCardAndEditorLinksOpenTheBrowser() throws Exception {
        Activity giftCard = fromHome(1);
        giftCard.findViewById(R.id.cadeaucard_getSoldCard).performClick();
        assertEquals("http://www.shopping1.be/cadeaukaart", next(giftCard).getDataString());
        giftCard.findViewById(R.id.cadeaucard_participatedShop).performClick();
        assertEquals(ListShopActivity.class.getName(), next(giftCard).getComponent().getClassName());
        // The participating-shops button sets the monitor's gift-card-only flag as well as opening
        // the shop list.
        assertTrue(AppMonitor.getInstance().isGetOnlyGiftCard());

        Activity editor = fromHome(8);
        editor.findViewById(R.id.editor_title_client).performClick();
        assertEquals("http://www.shopping1.be", next(editor).getDataString());
        editor.findViewById(R.id.editor_title_appsolution).performClick();
        assertEquals("http://www.appsolution.be", next(editor).getDataString());
    }

    @Test
    public void webScreensLoadTheirPagesAndPointInfoLinksThePhone() throws Exception {
        // The web screens, drawer items 10 and 11, load their pages as soon as they open.
        WebView transport = (WebView) fromHome(10).findViewById(R.id.infotec);
        assertEquals("http://www.delijn.be/en/routeplanner", shadowOf(transport).getLastLoadedUrl());
        WebView news = (WebView) fromHome(11).findViewById(R.id.webview);
        assertEquals("http://www.shopping1.be/nieuws", shadowOf(news).getLastLoadedUrl());

        TextView phone = (TextView) click(home(), R.id.bt_pointInfo).findViewById(R.id.pointinfo_phone);
        // The phone text must hold exactly one link span, and its URI must start with tel:.
        URLSpan[] links = ((Spanned) phone.getText()).getSpans(0, phone.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0].getURL().startsWith("tel:"));
    }

    @Test
    public void backOpensTheScreenEachScreenNames() throws Exception {
        home();
        // Each check sets up a new animation list screen, and the wait goes on until the monitor
        // holds animations, so the back checks run with animations loaded.
        waitFor(() -> Robolectric.setupActivity(ListAnimationActivity.class) != null
                && !AppMonitor.getInstance().getListAnimation().isEmpty());
        // Maps each screen to the screen its back button must open, and LinkedHashMap keeps the
        // order of the checks. Top-level screens go back to home. Detail screens go back to their
        // list. The animation list and info screens go back to the combined info screen, and the
        // save-place screen goes back to the car finder.
        Map<Class<? extends Activity>, Class<? extends Activity>> back = new LinkedHashMap<>();
        for (Class<? extends Activity> type : Arrays.asList(ListPromotionActivity.class, ListShopActivity.class,
                CadeauCardActivity.class, EditorActivity.class, InfoTecActivity.class, PointInfoActivity.class,
                WebViewActivity.class, InfoEtAnimationActivity.class, ListCoursesActivity.class, CarFindActivity.class,
                GetEmplacementActivity.class, OtherShoppingActivity.class, FidelityCardActivity.class, PlanActivity.class,
                FidelityPointsActivity.class, FidelityConnectActivity.class)) {
            back.put(type, MainActivity.class);
        }
        back.put(ListAnimationActivity.class, InfoEtAnimationActivity.class);
        back.put(InfoActivity.class, InfoEtAnimationActivity.class);
        back.put(InfoDetailActivity.class, InfoActivity.class);
        back.put(AnimationDetailActivity.class, ListAnimationActivity.class);
        back.put(ShopDetailActivity.class, ListShopActivity.class);
        back.put(PromotionDetailActivity.class, ListPromotionActivity.class);
        back.put(EmplacementActivity.class, CarFindActivity.class);
        for (Map.Entry<Class<? extends Activity>, Class<? extends Activity>> screen : back.entrySet()) {
            Activity activity = Robolectric.setupActivity(screen.getKey());
            // Clears the intents recorded during setup, so next() returns only what back started.
            shadowOf(activity).clearNextStartedActivities();
            activity.onBackPressed();
            // The simple name in the message shows which screen failed.
            assertEquals(screen.getKey().getSimpleName(), screen.getValue().getName(), next(activity).getComponent().getClassName());
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Back on home starts an intent with the home category, which leaves the app for the
        // launcher.
        main.onBackPressed();
        assertTrue(next(main).hasCategory(Intent.CATEGORY_HOME));
    }
}
