/*
 * Tests the loyalty features against a local loyalty server on port 8082: the points screen,
 * login, forgotten password, social sign-in, the account form and the home screen's points popup.
 * The static helpers call the server directly to create accounts and add points. They then store
 * the token through the app monitor, so the screens open as signed in. The app's server calls
 * finish later, so the tests use waitFor on a toast, a stored token or a saved beacon count before
 * they check results. Server state read through state(8082) shows what the app sent.
 */
package net.ralleria.shoppinggenk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import net.ralleria.shoppinggenk.activity.CreateUserActivity;
import net.ralleria.shoppinggenk.activity.FidelityConnectActivity;
import net.ralleria.shoppinggenk.activity.FidelityPointsActivity;
import net.ralleria.wereldhaveshoppinglibrary.dao.BeaconDBDAO;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.BeaconDB;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.InfoShopping;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.Infos;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.singleton.FidelityManagement;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoyaltyTest extends AppTest {
    /**
     * The beacon identifier sent when adding points, and expected back as the identifier the app
     * stores.
     */
    static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";

    /** A call to the loyalty server as the app makes it. */
    static JSONObject fidelity(String method, String path, String token, String form) throws Exception {
        // Every request carries the app key header. The user header is added only when a token is
        // given.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8082/fidelity/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Authorization-App", "genk-app-key");
        if (token != null) {
            connection.setRequestProperty("X-Authorization-User", token);
        }
        // With a form, setDoOutput lets the connection send a body, and the form is written as
        // UTF-8.
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // At status 400 or above, HttpURLConnection throws from getInputStream, so the body is
        // read from the error stream instead. Either body must parse as one JSON object.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** An account with the points that beacons worth 10 and 1 gave it; the app keeps its token. */
    static String signedIn(String email, int tens, int ones) throws Exception {
        // The new account's token comes from the access_token field of the create reply.
        String token = fidelity("POST", "user/create", null, "email=" + email + "&password=secret").getString("access_token");
        for (int i = 0; i < tens + ones; i++) {
            // The first tens calls send minor 2 and the rest send minor 1. For example, signedIn
            // with 1 and 5 makes six calls, one worth 10 and five worth 1, for 15 points.
            fidelity("POST", "points/add", token, "uuid=" + UUID + "&major=1&minor=" + (i < tens ? 2 : 1));
        }
        // With the token saved, the app opens the points screen as signed in instead of sending
        // the user to login.
        AppMonitor.getInstance().saveUserDataFidelity(token, RuntimeEnvironment.getApplication());
        return token;
    }

    static int beaconsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        // Counts the rows in the beacon table, read through the app's own database helper.
        return new BeaconDBDAO(FidelityManagement.getInstance().getDbHelper(app)).getAllBeacon().size();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String token() {
        return AppMonitor.getInstance().getUserDataFidelity(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void pointsScreenSendsAUserWithoutTokenToTheConnectScreen() throws Exception {
        FidelityPointsActivity points = fromHome(7);
        // Without a stored token, the points screen forwards to the connect screen.
        assertEquals(FidelityConnectActivity.class, follow(points).getClass());
    }

    @Test
    public void pointsScreenShowsThePointsAndTheCardAndSavesTheBeacons() throws Exception {
        signedIn("ann@mail.example", 1, 5);
        FidelityPointsActivity points = fromHome(7);
        // home saves the beacons too, so wait for the points screen's own info reply
        waitFor(() -> beaconsSaved() == 2 && !text(points, R.id.pointsNeed).isEmpty());
        // 15 is one beacon worth 10 plus five worth 1.
        assertEquals("15", text(points, R.id.numberOfPoint));
        assertEquals("Collect 200 points and win a gift card of 20 euro.", text(points, R.id.pointsNeed));
        assertEquals("Each visit near our beacons gives points. A full card of 200 points is worth 20 euro.", text(points, R.id.howditsrun));
        // The identifier the app stored is the one the points were added with.
        assertEquals(UUID, FidelityManagement.getInstance().getUUIDShopping(RuntimeEnvironment.getApplication()));

        // the centre changes a beacon's frequency: the saved beacon follows
        BeaconDBDAO beacons = new BeaconDBDAO(FidelityManagement.getInstance().getDbHelper(RuntimeEnvironment.getApplication()));
        // This beacon has the same identifier and numbers as a saved one. The count stays at 2 and
        // the frequency reads back as 60000, so the insert replaces the saved row instead of
        // adding one.
        beacons.insertBeaconDB(new BeaconDB(UUID, 1, 2, 60000L, 1));
        assertEquals(2, beaconsSaved());
        assertEquals(60000L, (long) beacons.getOneMeeting(UUID, 2, 1).getFrequency());
    }

    @Test
    public void loginStoresTheTokenOrToastsAWrongPassword() throws Exception {
        // The account is created directly, so the token the app stores after login can be compared
        // with the token the server gave.
        String token = fidelity("POST", "user/create", null, "email=bob@mail.example&password=secret").getString("access_token");
        FidelityConnectActivity connect = follow(fromHome(7));
        type(connect, R.id.username, "bob@mail.example");
        type(connect, R.id.password, "wrong");
        connect.findViewById(R.id.btn_connect).performClick();
        waitFor(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password shows the toast and stores no token.
        assertNull(token());

        type(connect, R.id.password, "secret");
        connect.findViewById(R.id.btn_connect).performClick();
        // Login finishes later, so the test waits until a token appears.
        waitFor(() -> token() != null);
        assertEquals(token, token());
        // A successful login also starts the points screen.
        assertEquals(FidelityPointsActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordToastsTheServersAnswerForAKnownEmail() throws Exception {
        fidelity("POST", "user/create", null, "email=carl@mail.example&password=secret");
        FidelityConnectActivity connect = follow(fromHome(7));
        // Three tries: the known address with a trailing space, an unknown address, and the exact
        // known address.
        for (String email : new String[] {"carl@mail.example ", "nobody@mail.example", "carl@mail.example"}) {
            connect.findViewById(R.id.passwordForget).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.new_element)).setText(email);
            dialog.findViewById(R.id.bt_add_ok).performClick();
            // Waits for the dialog to close, so the next click opens a new popup for
            // getLatestDialog to find.
            waitFor(() -> !dialog.isShowing());
        }
        assertEquals("A new password was sent to carl@mail.example", ShadowToast.getTextOfLatestToast());
        // Across all three tries only one toast is shown, and it carries the known address.
        assertEquals(1, ShadowToast.shownToastCount());
        connect.findViewById(R.id.newAccount).performClick();
        // The new-account link opens the account form.
        assertEquals(CreateUserActivity.class, follow(connect).getClass());
    }

    @Test
    public void facebookSignInCreatesTheAccountThenUpdatesIt() throws Exception {
        File profile = File.createTempFile("profile", ".json");
        System.setProperty("facebook.profile", profile.getPath() + ".missing"); // the profile request fails
        follow(fromHome(7)).findViewById(R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // When the profile read fails, no token is stored once the looper has run.
        assertNull(token());
        System.setProperty("facebook.profile", profile.getPath());
        String[] names = {"Dana Peeters", "Dana Janssens"};
        for (String name : names) {
            // each sign-in from a device that holds no token yet
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
            // The profile is rewritten on each pass and only the name changes, so the second pass
            // checks an update to the same account.
            Files.write(profile.toPath(), ("{\"id\":\"1001\",\"email\":\"dana@mail.example\",\"name\":\"" + name
                    + "\",\"first_name\":\"Dana\",\"verified\":true,\"location\":{\"name\":\"Genk\"}}").getBytes(StandardCharsets.UTF_8));
            FidelityConnectActivity connect = follow(fromHome(7));
            connect.findViewById(R.id.loginButton).performClick();
            waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
            assertEquals(FidelityPointsActivity.class, follow(connect).getClass());
            // The server's account for the email holds the token the app stored, the name from the
            // profile, and the location kept as the JSON text of the location object.
            JSONObject account = state(8082).getJSONObject("accounts").getJSONObject("dana@mail.example");
            assertEquals(account.getString("access_token"), token());
            assertEquals(name, account.getString("name"));
            assertEquals("{\"name\":\"Genk\"}", account.getString("location"));
        }
        // Two sign-ins with the same email leave one account on the server, so the second updated
        // the account instead of adding one.
        assertEquals(1, state(8082).getJSONObject("accounts").length());
    }

    @Test
    public void accountFormCreatesTheAccountOrListsTheMissingFields() throws Exception {
        CreateUserActivity form = click(follow(fromHome(7)), R.id.newAccount);
        type(form, R.id.lastname, "Maes");
        type(form, R.id.email, "fred@mail.example");
        type(form, R.id.city, "Genk");
        form.findViewById(R.id.btn_createaccount).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        // Last name, email and city are filled, so the dialog lists only first name, password and
        // confirm password, each followed by a newline.
        assertEquals("Please fill in these fields: First name\nPassword\nConfirm password\n", message.getText().toString());

        // A non-ASCII first name checks that the text reaches the server intact. The server stores
        // first name, a space, then last name.
        type(form, R.id.firstname, "Łukasz");
        type(form, R.id.password, "secret");
        type(form, R.id.passwordConfirm, "secret");
        form.findViewById(R.id.btn_createaccount).performClick();
        waitFor(() -> token() != null);
        JSONObject account = state(8082).getJSONObject("accounts").getJSONObject("fred@mail.example");
        assertEquals(account.getString("access_token"), token());
        assertEquals("Łukasz Maes", account.getString("name"));
        // The city field is sent as the hometown.
        assertEquals("Genk", account.getString("hometown"));
        assertEquals(FidelityPointsActivity.class, follow(form).getClass());

        type(form, R.id.passwordConfirm, "other");
        form.findViewById(R.id.btn_createaccount).performClick();
        // A confirmation that does not match shows this toast and also opens the missing-fields
        // dialog, which names only the confirm field.
        assertEquals("The passwords are not the same", ShadowToast.getTextOfLatestToast());
        message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("Please fill in these fields: Confirm password\n", message.getText().toString());

        type(form, R.id.passwordConfirm, "secret");
        form.findViewById(R.id.btn_createaccount).performClick();
        // Sending the same email a second time gives the server's "account exists" reply as a
        // toast.
        waitFor(() -> "account exists".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homePopupShowsOnceNearAndAtAFullCard() throws Exception {
        String[] expected = {"Your card holds 200 points: only 15 points to go!",
                "Congratulations! Your card is full: fetch your gift card at the point info.", null};
        // Points per user are tens times 10 plus ones: 18 and 5 give 185, which is 15 short of
        // 200. 20 and 0 give a full card of 200. 17 and 8 give 178, which must show no popup.
        int[][] points = {{18, 5}, {20, 0}, {17, 8}};
        // a card with no maximum, for a user with no points
        InfoShopping noCard = new InfoShopping();
        noCard.setInfo(new Infos());
        noCard.getInfo().setCardMax(0);
        noCard.setBeaconShoppingList(new ArrayList<BeaconDB>());
        // Sends the home screen's listener an info reply with a card maximum of zero and no
        // beacons, as for a user with no points, before any user signs in.
        home().FidelityAccessCodeEventsFinished(WebserviceFidelityAccess.METHOD_GET_INFO, noCard);
        for (int user = 0; user < 3; user++) {
            // Each user starts with cleared singletons and a new account.
            clearSingletons();
            signedIn("user" + user + "@mail.example", points[user][0], points[user][1]);
            // The dialog count is taken before this user's two home starts.
            int dialogs = ShadowDialog.getShownDialogs().size();
            // Home opens twice per user, yet at most one dialog is added, so the popup shows once
            // for each user.
            for (int start = 0; start < 2; start++) {
                home();
                // Waits for the beacons saved from each start's info reply.
                waitFor(() -> beaconsSaved() == 2);
            }
            if (expected[user] == null) {
                assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            } else {
                assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
                assertEquals(expected[user], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.numberOfPoint)).getText().toString());
            }
        }
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        // After all three users there are still two beacons, so later saves replaced rows instead
        // of adding them.
        assertTrue(beaconsSaved() == 2);
    }
}
