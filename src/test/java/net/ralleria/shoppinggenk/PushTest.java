/*
 * Tests the app's push flow under Robolectric by driving its services by hand. The first three
 * tests call home(), and the helpers then run the registration intent service it started, feed
 * push messages to MySmartPushGcmListernerService as start intents, and tap the posted
 * notification. Results are checked in the registrations and reads arrays that state(80) returns.
 * The last test builds the listener service itself and posts a custom notification through
 * SmartPushRegisterUtils.
 */
package net.ralleria.shoppinggenk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashMap;
import java.util.List;

import net.ralleria.shoppinggenk.activity.LoginActivity;
import net.ralleria.smartpush.smartpushlibrary.services.SmartPushInstanceIdListenerService;
import net.ralleria.smartpush.smartpushlibrary.services.SmartPushRegistrationIntentService;
import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushQuickstartPreferences;
import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushRegisterUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    /** The device runs the registration service that the app started. */
    private static void runRegistration() {
        // Takes the next started-service intent from the shadow's queue, so each call checks a
        // fresh start: the one from home() first, then the one from a token refresh.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SmartPushRegistrationIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals("100000000004", started.getStringExtra("sender_id"));
        // handleIntent runs the intent service's work on the test thread, so registration is done
        // when this returns.
        Robolectric.buildIntentService(SmartPushRegistrationIntentService.class, started).create().handleIntent();
    }

    private static JSONArray registrations() throws Exception {
        return state(80).getJSONArray("registrations");
    }

    /** Delivers a push message to the app's listener service, as Google Play services does. */
    private static Notification deliver(String idKey, String id, String alert) {
        Intent message = new Intent().putExtra("from", "100000000004").putExtra("alert", alert).putExtra(idKey, id);
        // startCommand(0, 1) reaches the GcmListenerService stub's onStartCommand, which strips
        // "from" and passes the other extras, alert and the id, to onMessageReceived.
        Robolectric.buildService(MySmartPushGcmListernerService.class, message).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Returns the last entry of the posted list; if nothing was posted, get(-1) throws
        // IndexOutOfBoundsException.
        return posted.get(posted.size() - 1);
    }

    /** The user taps the notification. */
    private static void open(Notification notification) throws Exception {
        // Sending the PendingIntent queues its activity intent in the shadow, which the next line
        // takes and passes to start.
        notification.contentIntent.send();
        start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeRegistersTheDeviceTokenAndData() throws Exception {
        home();
        runRegistration();
        JSONObject registration = registrations().getJSONObject(0);
        assertEquals(1, registrations().length());
        // 32 matches the InstanceID stub's token: a UUID's 36 characters minus its 4 dashes.
        assertEquals(32, registration.getString("token").length());
        assertEquals("104", registration.getString("applicationId"));
        assertEquals("nl", registration.getString("locale"));
        assertEquals(Build.MODEL, registration.getString("type"));
        assertEquals("push-service.example", registration.getString("host"));
        // The flag is read from the library's preference file and defaults to false, so the test
        // fails unless registration stored true.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(SmartPushQuickstartPreferences.PREFS, 0)
                .getBoolean(SmartPushQuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
    }

    @Test
    public void tokenRefreshRegistersAgain() throws Exception {
        home();
        runRegistration();
        // Starting the instance-id listener stands in for a token refresh; the test expects it to
        // start the registration service again, which the next call checks.
        Robolectric.buildService(SmartPushInstanceIdListenerService.class).create().startCommand(0, 1);
        runRegistration();
        assertEquals(2, registrations().length());
        // The tokens match because the InstanceID stub stores the token under "sender|scope" in
        // preferences and returns the stored one on the second request.
        assertEquals(registrations().getJSONObject(0).getString("token"), registrations().getJSONObject(1).getString("token"));
    }

    @Test
    public void messageRaisesANotificationWhoseOpeningSendsTheReadReport() throws Exception {
        home();
        Notification notification = deliver("messageRequestId", "42", "Sale");
        assertEquals("Shopping Genk", shadowOf(notification).getContentTitle().toString());
        assertEquals("Sale", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        // The id travels as a key/value pair of extras, so LoginActivity learns which id field,
        // messageRequestId or bulkRequestId, to report.
        assertEquals("messageRequestId", open.getStringExtra("key"));
        assertEquals("42", open.getStringExtra("value"));

        open(notification);
        // Polls until exactly one read is recorded before reading it.
        waitFor(() -> state(80).getJSONArray("reads").length() == 1);
        assertEquals(42, state(80).getJSONArray("reads").getJSONObject(0).getInt("messageRequestId"));

        deliver("messageRequestId", "43", "Sale"); // replaced by the next one before it is opened
        open(deliver("bulkRequestId", "7", "News"));
        // Two reads in total means the unopened message 43 reported nothing, so index 1 must be
        // the bulk message.
        waitFor(() -> state(80).getJSONArray("reads").length() == 2);
        assertEquals(7, state(80).getJSONArray("reads").getJSONObject(1).getInt("bulkRequestId"));
    }

    @Test
    public void customNotificationCarriesItsData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MySmartPushGcmListernerService service = Robolectric.buildService(MySmartPushGcmListernerService.class).create().get();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("promo", "12");
        // Besides title, text, icon and colour, the data map is expected to be copied into the
        // content intent's extras, as the last assertion checks with "promo".
        SmartPushRegisterUtils.sendCustomNotification(service, LoginActivity.class, "Two for one", "Shopping Genk",
                R.drawable.ic_launcher, 0xFF00796B, data);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one, because this test posts nothing else before it.
        assertEquals(1, posted.size());
        assertEquals("Two for one", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals("12", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("promo"));
    }
}
