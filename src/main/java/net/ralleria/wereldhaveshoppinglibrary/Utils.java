/*
 * Static helpers shared by the library's screens: a network-error toast, a password-recovery
 * dialog that calls the fidelity webservice, a PDF download to local storage, a file copy and a
 * choice of cache directory. downloadPlanFromUrl buffers the whole response in memory, writes it
 * to a temporary file, then hands that file to copy to produce the final name. getCashFilePath
 * picks external cache storage when isExternalStorageWritable reports it mounted, and the internal
 * files directory otherwise. The constants and permission list are public values read elsewhere;
 * nothing here uses them.
 */
package net.ralleria.wereldhaveshoppinglibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.FidelityWSResponse;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityAccessCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Utils class with many functions  
 */
public class Utils {
    public static final Integer TYPE_TOUCH = 1;
    public static final Integer TYPE_PROXIMITY = 2;
    public static final Double MIN_DISTANCE_TOUCH = 0.5;
    public static final Double MIN_DISTANCE_PROXIMITY = 50.0;
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throw
     * UnsupportedOperationException, and because the field is not final the whole list can be
     * replaced.
     */
    public static List<String> PERMISSIONS = Arrays.asList("public_profile", "email", "user_birthday", "user_education_history",
            "user_work_history", "user_religion_politics", "user_hometown", "user_location");
    public static final String PREF_PLAN_UPDATE = "plan_update";

    /**
    * Show a toast containing an error message about network connexion 
    * @param badLink : Bad link or no connexion
    * @param parentActivity : currentActivity
    */
    public static void errorNoConnexion(boolean badLink, Activity parentActivity) {
        // badLink true picks the noadressaccess string and false picks networkfunction; both show
        // as a long toast on parentActivity, which must be non-null.
        if (badLink) {
            Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.noadressaccess), Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.networkfunction), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
    * Display a popup asking for an email address
    * And request a password recovery for it through webservice
    * @param activity : activity needed to call resources (Translate +.. )
    */
    public static void askEmail(final Activity activity) {
        final Dialog alert = new Dialog(activity);
        alert.setTitle(activity.getResources().getString(R.string.enteremail));
        alert.setContentView(R.layout.popup_askemail);

        final EditText text = (EditText) alert.findViewById(R.id.new_element);

        // The button with id bt_add_cancel only closes the dialog; the request is sent from the
        // one with id bt_add_ok, wired below.
        Button btn_ok = (Button) alert.findViewById(R.id.bt_add_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        Button btn_cancel = (Button) alert.findViewById(R.id.bt_add_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text box makes this click do nothing and the dialog stays open; any
                // non-empty text is sent as it is, without format checking.
                if (text.getText().toString().length() > 0) {
                    WebserviceFidelityAccess loginLogout = new WebserviceFidelityAccess();
                    loginLogout.recoverPassword(text.getText().toString(), new FidelityAccessCodeEvents() {
                        @Override
                        public void FidelityAccessCodeEventsStart() {
                        }

                        @Override
                        public void FidelityAccessCodeEventsFinished(String methodName, Object responseObject) {
                            // The dialog closes on every finished callback, but the success toast
                            // shows only when the method name matches recovery, the response is
                            // non-null and its error flag is false; the exception callback leaves
                            // the dialog open.
                            if (StringUtils.equalsIgnoreCase(methodName, WebserviceFidelityAccess.METHOD_RECOVERY_PASSWORD)) {
                                if (responseObject != null) {
                                    FidelityWSResponse wsRep = (FidelityWSResponse) responseObject;
                                    if (!wsRep.getError()) {
                                        Toast.makeText(activity, wsRep.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            alert.dismiss();
                        }

                        @Override
                        public void FidelityAccessCodeEventsFinishedWithException() {

                        }
                    }, activity.getString(R.string.keyFidelityServerConnexion));
                }
            }
        });
        alert.show();
    }

    /**
    * Download the pdf from the URL given as argument
    * And save the file in the given path
    * The filename is given as argument
    * checks on the url extension to only download pdf files
    * @param urlPlan : Url of the pdf
    * @param filePath : Path where to store
    * @param floorName : name of the file
    * @param extension : extension (.pdf)
    */
    public static boolean downloadPlanFromUrl(String urlPlan, String filePath, String floorName, String extension) {
        // new URL runs before the extension test, so a malformed URL lands in the
        // MalformedURLException branch and the method returns false.
        try {
            URL url = new URL(urlPlan);

            // Only URLs whose last four characters are exactly .pdf, case-sensitive, are
            // downloaded; any other URL returns false with no file written.
            if (urlPlan.substring(urlPlan.length() - 4).equals(".pdf")) {

                // Paths are built by plain concatenation, so filePath must end with a separator:
                // filePath /x/, floorName f1 and extension .pdf give /x/f1_temp here and /x/f1.pdf
                // below.
                File file = new File(filePath + floorName + "_temp");

                // download the file
                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                // Reads one byte at a time into a growable buffer that starts at 50 bytes, so the
                // whole file sits in memory before anything is written.
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                bis.close();

                // Output stream
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(baf.toByteArray());
                } finally {
                    fos.close();
                }

                File finalFile = new File(filePath + floorName + extension);
                // true is returned only after the copy succeeds; any IOException from writing or
                // copying is printed and ends in false.
                copy(file, finalFile);
                
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the full content of src into dst from position zero through FileChannel.transferTo,
     * creating or truncating dst; an IOException goes to the caller.
     */
    public static void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            inStream.close();
            outStream.close();
        }
    }
    
    /**
     * Returns the cache directory path: the external cache when external storage is writable,
     * the internal files directory otherwise.
     */
    public static String getCashFilePath(Context context) {
        // The result is the directory path as File.toString gives it, so callers that concatenate
        // a file name must add the separator themselves.
        String path;
        if (isExternalStorageWritable()) {
            path = context.getExternalCacheDir().toString();
        } else {
            path = context.getFilesDir().toString();
        }
        return path;
    }
    
    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state counts as writable; read-only mounts and every other state
        // return false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
