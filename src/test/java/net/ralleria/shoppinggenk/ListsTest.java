/*
 * Drives the loyalty-card wallet and the shopping list through their screens as a user would. The
 * helpers type into the add popup, confirm alert dialogs and fake the barcode scanner's reply.
 * Each restart clears the singletons and opens the screen again from the home drawer, so the
 * checks after a restart show what lasted beyond the cleared singletons. The tests do not assert
 * row order, so most comparisons turn the rows into sets.
 */
package net.ralleria.shoppinggenk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.ralleria.shoppinggenk.activity.FidelityCardActivity;
import net.ralleria.shoppinggenk.activity.ListCoursesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ListsTest extends AppTest {


    /** A new start of the app, opening a drawer item from the home screen. */
    private <T extends Activity> T restart(int item) throws Exception {
        // The singletons are cleared before the screen opens, so any items it shows afterwards
        // cannot come from a cleared singleton.
        clearSingletons();
        return fromHome(item);
    }

    private static void addInPopup(String text) {
        // Takes the most recently shown dialog, so the click that opens the popup must come right
        // before this call.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.new_element)).setText(text);
        popup.findViewById(R.id.bt_add_ok).performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted before the caller checks
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The barcode scanner, another program of the device: it reads the code shown to it. */
    private static void scan(Activity wallet, String code, String format) {
        Intent request;
        do { // the activities that the app started before the scan are passed over
            // Requests started for a result are taken in the order they were made, until one
            // carries the scan action.
            request = shadowOf(wallet).getNextStartedActivityForResult().intent;
        } while (!"com.google.zxing.client.android.SCAN".equals(request.getAction()));
        // Hands the wallet an OK result holding the code and its format under the extras the scan
        // reply uses, as if the scanner had read them.
        shadowOf(wallet).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", format));
    }

    private static void addCard(Activity wallet, String name, String code, String format) {
        wallet.findViewById(R.id.fidelitycard_info).performClick();
        wallet.findViewById(R.id.fidelitycard_add).performClick();
        addInPopup(name);
        // The save button is still hidden after naming the card and before any scan.
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.card_save).getVisibility());
        scan(wallet, code, format);
        // After the scan, both the code text and a barcode bitmap must be present, so the image is
        // drawn from the scanned code.
        assertEquals(code, ((TextView) wallet.findViewById(R.id.fidelitycard_valuebarcode)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) wallet.findViewById(R.id.fidelitycard_barcode)).getDrawable()).getBitmap());
        wallet.findViewById(R.id.card_save).performClick();
    }

    @Test
    public void walletAddsListsShowsAndDeletesCards() throws Exception {
        // Registers an activity with an intent filter for the scan action in the package manager,
        // so a scan intent resolves to an activity on the test device.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter scans = new IntentFilter("com.google.zxing.client.android.SCAN");
        scans.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, scans);

        FidelityCardActivity wallet = restart(2);
        // An empty wallet shows the first-card view.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.fidelitycard_first).getVisibility());
        addCard(wallet, "Library", "5901234123457", "EAN_13");
        addCard(wallet, "Gym", "GYM-0042", "QR_CODE");
        ListView list = (ListView) wallet.findViewById(R.id.fidelitycard_list);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.fidelitycard_listlayout).getVisibility());
        List<String> names = rows(list);
        // Compared as sets because the order of the two rows is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("Library", "Gym")), new HashSet<>(names));

        for (String name : names) {
            // The names came from rows(list), so each name's index is also the position to click.
            shadowOf(list).performItemClick(names.indexOf(name));
            assertEquals(View.VISIBLE, wallet.findViewById(R.id.fidelitycard_detail).getVisibility());
            assertEquals(name, ((TextView) wallet.findViewById(R.id.card_title)).getText().toString());
            // Each card must show its own number, which catches a click at one position showing
            // the other card's details.
            assertEquals(name.equals("Gym") ? "GYM-0042" : "5901234123457",
                    ((TextView) wallet.findViewById(R.id.card_number)).getText().toString());
            assertNotNull(((BitmapDrawable) ((ImageView) wallet.findViewById(R.id.card_pict)).getDrawable()).getBitmap());
        }
        wallet.onBackPressed();
        // After back, the test goes on with the screen that follow returns and looks the list up
        // again there.
        wallet = follow(wallet);
        list = (ListView) wallet.findViewById(R.id.fidelitycard_list);
        // The position is looked up again because the row order on the new screen may differ.
        int library = rows(list).indexOf("Library");
        // the long press is consumed, so no item click opens the card behind the dialog
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(library, null, list), library, library));
        confirm();
        // After confirming, only the other card is left.
        assertEquals(Arrays.asList("Gym"), rows(list));

        wallet = restart(2);
        // An empty name is accepted and shows as an empty row. The card from before the restart is
        // still listed, so saved cards outlast a fresh start.
        addCard(wallet, "", "123456", "CODE_128");
        list = (ListView) wallet.findViewById(R.id.fidelitycard_list);
        assertEquals(new HashSet<>(Arrays.asList("Gym", "")), new HashSet<>(rows(list)));
    }

    @Test
    public void shoppingListAddsDeletesClearsAndKeepsItsItems() throws Exception {
        ListCoursesActivity shopping = restart(4);
        ListView list = (ListView) shopping.findViewById(R.id.list_course);
        // The list is measured and laid out at 320 by 400 pixels so that it creates child views;
        // the child count checked below depends on this.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        for (String item : Arrays.asList("Milk", "Bread", "Eggs")) {
            shopping.findViewById(R.id.list_add).performClick();
            addInPopup(item);
        }
        list.layout(0, 0, 320, 401); // throws when the list view was not told of the new items
        // Three children means the list laid out a row for each added item after the adapter grew.
        assertEquals(3, list.getChildCount());
        assertEquals(new HashSet<>(Arrays.asList("Milk", "Bread", "Eggs")), new HashSet<>(rows(list)));
        int bread = rows(list).indexOf("Bread");
        // The row is built through the adapter for Bread's position, and its delete button removes
        // the item at that position.
        list.getAdapter().getView(bread, null, list).findViewById(R.id.item_delete).performClick();
        assertEquals(new HashSet<>(Arrays.asList("Milk", "Eggs")), new HashSet<>(rows(list)));

        shopping = restart(4);
        list = (ListView) shopping.findViewById(R.id.list_course);
        // After a restart only Milk and Eggs remain, so the delete reached storage and not only
        // the view.
        assertEquals(new HashSet<>(Arrays.asList("Milk", "Eggs")), new HashSet<>(rows(list)));
        shopping.findViewById(R.id.list_removeAll).performClick();
        confirm();
        // The same list object is checked after the clear, so its adapter must be emptied in
        // place.
        assertEquals(0, list.getAdapter().getCount());
        shopping = restart(4);
        // A restart also shows an empty list, so the clear reached storage as well.
        assertEquals(0, ((ListView) shopping.findViewById(R.id.list_course)).getAdapter().getCount());
    }
}
