package net.ralleria.shoppinggenk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.ralleria.shoppinggenk.activity.MainActivity;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.singleton.FidelityManagement;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests, playing the host: starts the stub servers, launches the manifest's
 * launcher, follows the activities the app starts and lets the main thread run until the app's
 * answers arrive. The app's singletons are cleared after each test, as a new process would have
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static Process servers;
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    @After
    public void clearSingletons() throws Exception {
        CONTROLLERS.clear();
        for (Class<?> type : new Class<?>[] {AppMonitor.class, FidelityManagement.class, CloneSingleton.class}) {
            Field field = type.getDeclaredField("singleton");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Starts the stub servers once for the test JVM and clears their state. */
    @Before
    public void servers() throws Exception {
        if (!listening(8081)) {
            if (servers == null) {
                servers = new ProcessBuilder("python3", "stubs/servers/stub_servers.py").inheritIO().start();
                Runtime.getRuntime().addShutdownHook(new Thread(servers::destroy));
            }
            long end = System.currentTimeMillis() + 10000;
            while (!(listening(8081) && listening(8082) && listening(80)) && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
        }
        // the device's own id, which Android gives every device
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        for (int port : new int[] {8081, 8082, 80}) {
            http("POST", "http://localhost:" + port + "/admin/reset");
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String http(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The state a stub server keeps: 8081 feed, 8082 loyalty, 80 push. */
    public static JSONObject state(int port) throws Exception {
        return new JSONObject(http("GET", "http://localhost:" + port + "/admin/state"));
    }

    /** Launches the manifest's launcher activity as the home screen does. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Follows the activity that the given one started last; the given one is destroyed if it finished. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        T activity = start(next);
        if (from.isFinishing() && CONTROLLERS.containsKey(from)) {
            CONTROLLERS.remove(from).pause().stop().destroy();
        }
        return activity;
    }

    /** The home screen once it has loaded the centre, the promotions and the shops. */
    public static MainActivity home() throws Exception {
        MainActivity main = follow(launch());
        AppMonitor monitor = AppMonitor.getInstance();
        waitFor(() -> monitor.getCenter() != null && !monitor.getShops().isEmpty() && !monitor.getPromotions().isEmpty());
        return main;
    }

    /** Opens an item of the navigation drawer from the home screen. */
    public static <T extends Activity> T fromHome(int item) throws Exception {
        MainActivity main = home();
        drawer(main, item);
        return follow(main);
    }

    /** The texts of a list's rows, as its adapter draws them. */
    public static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.item_title);
            texts.add(title.getText().toString());
        }
        return texts;
    }

    /** Clicks a view and follows the activity it starts. */
    public static <T extends Activity> T click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return follow(activity);
    }

    /** Clicks an item of the navigation drawer of a screen. */
    public static void drawer(Activity activity, int item) {
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(item);
    }

    /** Runs the main thread until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
