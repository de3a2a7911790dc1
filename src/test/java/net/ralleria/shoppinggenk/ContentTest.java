/*
 * Checks what the home screen fetches from the feed server and how the content screens show it.
 * The centre, shops and promotions land in AppMonitor, and the plan PDF is cached and downloaded
 * again only when its stamp changes. The lists open the row that was clicked, and screens without
 * a network warn and step back. Tests reach screens through home() and drawer items, so they
 * depend on the drawer's item order and on the feed contents served on port 8081.
 */
package net.ralleria.shoppinggenk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;

import java.io.File;
import java.util.Arrays;

import net.ralleria.shoppinggenk.activity.AnimationDetailActivity;
import net.ralleria.shoppinggenk.activity.InfoDetailActivity;
import net.ralleria.shoppinggenk.activity.ListAnimationActivity;
import net.ralleria.shoppinggenk.activity.ListPromotionActivity;
import net.ralleria.shoppinggenk.activity.ListShopActivity;
import net.ralleria.shoppinggenk.activity.MainActivity;
import net.ralleria.shoppinggenk.activity.PlanActivity;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ContentTest extends AppTest {


    private static String title(Activity detail) {
        return ((TextView) detail.findViewById(R.id.detail_title)).getText().toString();
    }

    @Test
    public void homeStoresTheFeedsAndDownloadsThePlanOncePerStamp() throws Exception {
        home();
        AppMonitor monitor = AppMonitor.getInstance();
        assertEquals("Shopping 1 Genk", monitor.getCenter().getName());
        assertEquals(3, monitor.getShops().size());
        assertEquals(2, monitor.getPromotions().size());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Waiting for the saved stamp lets the asynchronous plan download finish before the cache
        // file is checked.
        waitFor(() -> "2026-12-01T08:00".equals(prefs.getString(Utils.PREF_PLAN_UPDATE, null)));
        assertTrue(new File(Utils.getCashFilePath(RuntimeEnvironment.getApplication()), "plans.pdf").isFile());

        // Clearing the singletons makes the second home() act like a new process. The feed server
        // counting one request for plan.pdf shows that the saved stamp stopped a second download.
        clearSingletons();
        home();
        assertEquals(1, state(8081).getInt("/feed/files/plan.pdf"));

        // With the feed server down, three requests are refused. Idling once more lets their
        // failure handling run before the centre is checked to be null.
        http("POST", "http://localhost:8081/admin/down"); // the feeds fail: home goes on without them
        clearSingletons();
        follow(launch());
        waitFor(() -> state(8081).getInt("refused") == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppMonitor.getInstance().getCenter());
    }

    @Test
    public void promotionsListOpensThePromotionClicked() throws Exception {
        ListPromotionActivity list = click(home(), R.id.bt_promo);
        ListView view = (ListView) list.findViewById(R.id.listViewPromotion);
        assertEquals(Arrays.asList("Winter sale", "Two books for one"), rows(view));
        shadowOf(view).performItemClick(1);
        assertEquals("Two books for one", title(follow(list)));
    }

    @Test
    public void shopsListOpensTheShopClicked() throws Exception {
        ListShopActivity list = click(home(), R.id.bt_commerce);
        ListView view = (ListView) list.findViewById(R.id.listViewIndexable);
        assertEquals(Arrays.asList("Fashion Corner", "Green Grocer", "Book Point"), rows(view));
        shadowOf(view).performItemClick(1);
        Activity detail = follow(list);
        assertEquals("Green Grocer", title(detail));
        assertEquals("Fresh fruit and vegetables every day.", ((TextView) detail.findViewById(R.id.detail_text)).getText().toString());
    }

    @Test
    public void giftCardShopsListHoldsOnlyGiftCardShops() throws Exception {
        MainActivity main = home();
        drawer(main, 1);
        ListShopActivity list = click(follow(main), R.id.cadeaucard_participatedShop);
        ListView view = (ListView) list.findViewById(R.id.listViewIndexable);
        // Green Grocer is absent because the parser marks a shop as a gift card shop only when its
        // name is in AppMonitor's shopGiftCard list.
        assertEquals(Arrays.asList("Fashion Corner", "Book Point"), rows(view));
        shadowOf(view).performItemClick(1);
        assertEquals("Book Point", title(follow(list)));
    }

    @Test
    public void animationsListLoadsTheFeedAndOpensTheAnimationClicked() throws Exception {
        MainActivity main = home();
        drawer(main, 0);
        ListAnimationActivity list = click(follow(main), R.id.bt_animation);
        ListView view = (ListView) list.findViewById(R.id.listViewAnimation);
        // This list loads its own feed after opening, so its adapter stays null until the answer
        // arrives.
        waitFor(() -> view.getAdapter() != null);
        assertEquals(Arrays.asList("Ice rink", "Gospel choir"), rows(view));
        shadowOf(view).performItemClick(1);
        AnimationDetailActivity detail = follow(list);
        assertEquals("Gospel choir", ((TextView) detail.findViewById(R.id.anim_title)).getText().toString());
    }

    @Test
    public void infoListShowsTheCentresAnimations() throws Exception {
        MainActivity main = home();
        drawer(main, 0);
        Activity info = click(follow(main), R.id.bt_info);
        ListView view = (ListView) info.findViewById(R.id.listViewAnimation);
        // These rows come from the animations nested in the centre feed, not from the separate
        // animation feed.
        assertEquals(Arrays.asList("Christmas market", "Santa's visit"), rows(view));
        shadowOf(view).performItemClick(1);
        InfoDetailActivity detail = follow(info);
        assertEquals("Santa's visit", ((TextView) detail.findViewById(R.id.anim_title)).getText().toString());
        assertEquals("2/12/2026", ((TextView) detail.findViewById(R.id.anim_publish)).getText().toString());
    }

    @Test
    public void planShowsTheAssetsPlanUntilOneIsDownloaded() throws Exception {
        // Before any download, the plan screen falls back to the PDF bundled in the assets.
        PlanActivity before = Robolectric.setupActivity(PlanActivity.class);
        assertEquals("asset:plans.pdf", ((PDFView) before.findViewById(R.id.pdfView)).getDocument());

        PlanActivity after = click(home(), R.id.bt_plan);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        waitFor(() -> prefs.contains(Utils.PREF_PLAN_UPDATE));
        // A new PlanActivity is set up after the stamp is saved, because the one opened by the
        // click may have picked its document before the download finished.
        after = Robolectric.setupActivity(PlanActivity.class);
        String cached = new File(Utils.getCashFilePath(RuntimeEnvironment.getApplication()), "plans.pdf").getAbsolutePath();
        assertEquals(cached, ((PDFView) after.findViewById(R.id.pdfView)).getDocument());
    }

    @Test
    public void listsOfflineToastAndGoBackHome() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = follow(launch());
        assertEquals("This function needs a network connection", ShadowToast.getTextOfLatestToast());
        for (int button : new int[] {R.id.bt_promo, R.id.bt_commerce}) {
            Activity list = click(main, button);
            assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
            // Each list screen opened without a network shows a toast and starts MainActivity
            // instead of showing content.
            assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
        drawer(main, 0);
        Activity infoAndAnimations = follow(main);
        infoAndAnimations.findViewById(R.id.bt_animation).performClick();
        // Offline, the animation button starts nothing, unlike the list buttons above.
        assertEquals(null, shadowOf(infoAndAnimations).getNextStartedActivity());
    }
}
