/*
 * Shows the centre plan as a PDF. onCreate uses the downloaded copy in the cache directory when
 * preferences hold a non-empty plan_update value and the file exists; otherwise it uses plans.pdf
 * from the assets. Both paths open at pageNumber, which is reset to 1 on first display.
 * Orientation follows the sensor freely, and Back goes to the subclass's main screen.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.polites.android.GestureImageView;

import java.io.File;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.webservice.Wereldhave_webservice_access;

public abstract class PlanActivity extends MainAbstractActivity implements OnPageChangeListener
{

    /**
     * Page the viewer opens on; any display call with firstTime true resets it to 1 before
     * loading.
     */
    PDFView pdfView;
    Integer pageNumber = 1;
    static final String PDF_ASSETS = "plans.pdf";

    private GestureImageView plan;
    private Wereldhave_webservice_access access;
    @SuppressWarnings("unused")
    private String content;
    private AppMonitor monitor;

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    private void displayPDFFromAssets(String pdfName, boolean firstTime) {
        if (firstTime)
            pageNumber = 1;
        pdfView.fromAsset(pdfName).defaultPage(pageNumber).onPageChange(this).load();
    }

    private void displayPDFFromFile(File pdf, boolean firstTime) {
        if (firstTime)
            pageNumber = 1;
        pdfView.fromFile(pdf).defaultPage(pageNumber).onPageChange(this).load();
    }

    /**
     * Both checks are needed. An empty or absent plan_update value means no plan has been
     * recorded, and a recorded value with no plans.pdf in the cache directory also falls back to
     * the assets; either case returns null.
     */
    private File getCachedPlan() {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String hash_plan = sharedPrefs.getString(Utils.PREF_PLAN_UPDATE, "");
        if (!hash_plan.equals("")) {
            File finalFile = new File(Utils.getCashFilePath(getApplicationContext())
                    + "/plans.pdf");
            if (finalFile.exists()) {
                return finalFile;
            }
            else {
                // le fichier n'existe pas
                return null;
            }
        }
        else {
            // il n'y a pas de hash en shared Prefs
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Unlike the portrait-locked screens, the plan can turn to landscape for wider viewing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        pdfView = (PDFView)findViewById(R.id.pdfView);

        // Show the cached plan if there is one, otherwise the plan bundled in the assets
        File cachedPlan = getCachedPlan();
        if (cachedPlan == null) {
            displayPDFFromAssets(PDF_ASSETS, true);
        }
        else {
            displayPDFFromFile(cachedPlan, true);
        }

        monitor = AppMonitor.getInstance();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_plan;
    }

    @Override
    protected void goToNavDrawerItem(int item)
    {
    }

    private static Bitmap pictureDrawable2Bitmap(Picture picture) {
        PictureDrawable pictureDrawable = new PictureDrawable(picture);
        Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(),
                pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(pictureDrawable.getPicture());
        return bitmap;
    }

    /**
     * Subclasses supply the main screen, which Back opens in place of the default finish.
     */
    protected abstract void gotoMainActivity();

    @Override
    public void onBackPressed() {
        gotoMainActivity();
    }
}
