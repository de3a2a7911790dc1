/*
 * Starts the app as the launcher would, follows LoginActivity on to MainActivity, and waits until
 * AppMonitor holds the centre and a non-empty shop list. It then draws the home window into a
 * bitmap and saves it as target/home.png.
 */
package net.ralleria.shoppinggenk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import net.ralleria.shoppinggenk.activity.LoginActivity;
import net.ralleria.shoppinggenk.activity.MainActivity;
import net.ralleria.shoppinggenk.application.FacebookConnectApplication;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * NATIVE mode makes Robolectric draw with real graphics, so the saved bitmap shows the laid-out
 * screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Before
    public void printLog() {
        // Sends Robolectric's Log output to the console, so the app's logging shows while the test
        // runs.
        ShadowLog.stream = System.out;
    }

    /** The app's start: the launcher opens the home screen, which loads the centre. */
    @Test
    public void launcherOpensHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FacebookConnectApplication);
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        final MainActivity main = follow(login);
        waitFor(() -> AppMonitor.getInstance().getCenter() != null && !AppMonitor.getInstance().getShops().isEmpty());
        assertEquals("Shopping 1 Genk", AppMonitor.getInstance().getCenter().getName());

        View screen = main.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the window has no width or height yet.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
