/*
 * Manages loyalty cards: the user names a card, scans its barcode, saves it, then browses, views
 * or deletes saved cards. Four panels (intro, list, add, detail) share the screen, and each
 * handler sets their visibility so that one of them shows. Adding a card follows a fixed order:
 * the name dialog, then a barcode scan whose result returns through onActivityResult to
 * setScanInformation, then save, which passes name, code and format to the AppMonitor list. The
 * monitor's inDetailCode flag tells the back key whether to reopen this screen or return to the
 * main one.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.adapter.ListeFidelityCardAdapter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.ArialRoundedBold;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProBold;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProRegular;

public abstract class FidelityCardActivity extends MainAbstractActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static String DRAWER_POSITION = "drawerPosition";

    private RelativeLayout fidelitycard_detail;
    private ImageView barcode;
    private TextView cardTitle;
    private TextView cardNumber;
    private ImageView cardBarcode;

    private RelativeLayout fidelitycard_addlayout;
    private ImageView fidelitycard_takepict;
    private MyriadProRegular card_save;

    private RelativeLayout fidelitycard_first;
    private ArialRoundedBold fidelitycard_title;
    private MyriadProRegular fidelitycard_text;
    private ImageView addCard;

    private RelativeLayout fidelitycard_listLayout;
    private ListView fidelitycards;
    private ImageView bt_info;

    private ListeFidelityCardAdapter listCardAdapter;


    /**
     * Opaque ARGB colours used for the barcode's set and unset modules.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * These three fields are filled in separate steps: name from the dialog, and code and format
     * from the scan. Save reads all three together.
     */
    private String codeBarre;
    private String format;
    private String name;

    private MyriadProBold value_barcode;

    private Bitmap bitmap = null;

    private TextView fidelity_title;

    private AppMonitor monitor;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.monitor = AppMonitor.getInstance();

        cardTitle = (TextView) findViewById(R.id.card_name);
        cardNumber = (TextView) findViewById(R.id.card_number);
        cardBarcode = (ImageView) findViewById(R.id.card_pict);

        fidelitycards  = (ListView) findViewById(R.id.fidelitycard_list);

        fidelitycard_title = (ArialRoundedBold) findViewById(R.id.fidelitycard_title);

        fidelitycard_text = (MyriadProRegular) findViewById(R.id.fidelitycard_text);
        addCard = (ImageView) findViewById(R.id.fidelitycard_add);
        addCard.setOnClickListener(this);
        fidelitycard_first = (RelativeLayout) findViewById(R.id.fidelitycard_first);
        fidelitycard_detail = (RelativeLayout) findViewById(R.id.fidelitycard_detail);
        fidelitycard_addlayout = (RelativeLayout) findViewById(R.id.fidelitycard_addLayout);
        fidelitycard_listLayout = (RelativeLayout) findViewById(R.id.fidelitycard_listlayout);

        fidelitycard_takepict = (ImageView)findViewById(R.id.fidelitycard_takepict);
        fidelitycard_takepict.setOnClickListener(this);

        // This replaces the card_name view looked up earlier, so detail titles are written to the
        // card_title view.
        cardTitle = (TextView) findViewById(R.id.card_title);
        barcode  = (ImageView) findViewById(R.id.fidelitycard_barcode);
        value_barcode = (MyriadProBold) findViewById(R.id.fidelitycard_valuebarcode);
        card_save = (MyriadProRegular) findViewById(R.id.card_save);
        // Save stays hidden until a scan has produced a barcode.
        card_save.setVisibility(View.INVISIBLE);
        card_save.setOnClickListener(this);

        bt_info = (ImageView) findViewById(R.id.fidelitycard_info);
        bt_info.setOnClickListener(this);

        backToBegin();
    }

    @Override
    protected int getLayoutResource(){
        return R.layout.activity_fidelitycard;
    }

    /**
     * Clears the detail flag and shows the intro panel when no cards exist, otherwise the list. A
     * new adapter is built on each call, so the list reflects cards added since it was last shown.
     */
    private void backToBegin(){
        this.monitor.setInDetailCode(false);
        if(monitor.getListCard().isEmpty()) {
            fidelitycard_detail.setVisibility(View.GONE);
            fidelitycard_addlayout.setVisibility(View.GONE);
            fidelitycard_first.setVisibility(View.VISIBLE);
            fidelitycard_listLayout.setVisibility(View.GONE);
        }else{
            listCardAdapter = new ListeFidelityCardAdapter(getApplicationContext(),
                    this.monitor.getListCard(), this);
            fidelitycards.setAdapter(listCardAdapter);
            fidelitycards.setOnItemClickListener(this);
            fidelitycards.setOnItemLongClickListener(this);

            fidelitycard_detail.setVisibility(View.GONE);
            fidelitycard_addlayout.setVisibility(View.GONE);
            fidelitycard_first.setVisibility(View.GONE);
            fidelitycard_listLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the add panel and immediately asks for the new card's name.
        if (id == R.id.fidelitycard_add) {
            fidelitycard_detail.setVisibility(View.GONE);
            fidelitycard_addlayout.setVisibility(View.VISIBLE);
            fidelitycard_first.setVisibility(View.GONE);
            fidelitycard_listLayout.setVisibility(View.GONE);
            askAddElement();
        } else if (id == R.id.fidelitycard_takepict) {
            // Starts the name-then-scan sequence again, replacing the name and the pending scan.
            askAddElement();
        } else if (id == R.id.card_save) {
           // Uses the name from the last dialog and the code and format from the last successful
           // scan.
           monitor.addToLists(name, codeBarre, format);
            // the next card starts from a new scan
            barcode.setImageBitmap(null);
            value_barcode.setText("");
            fidelitycard_takepict.setVisibility(View.VISIBLE);
            card_save.setVisibility(View.INVISIBLE);
            backToBegin();
        } else if (id == R.id.fidelitycard_info) {
           // The intro panel is reused as an info page; setting the flag makes back reopen this
           // screen instead of leaving to the main one.
           this.monitor.setInDetailCode(true);
           fidelitycard_detail.setVisibility(View.GONE);
            fidelitycard_addlayout.setVisibility(View.GONE);
            fidelitycard_first.setVisibility(View.VISIBLE);
            fidelitycard_listLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A null result means the scanner returned nothing. Otherwise the scanned text is rendered as
     * a preview and save is revealed.
     */
    public void setScanInformation(IntentResult scanResult) {
        if (scanResult != null) {
            Log.i("SCAN", "scan result: " + scanResult);
            try {
                codeBarre = scanResult.getContents();
                format= scanResult.getFormatName();

                // The scanner's format name is turned back into the enum constant, so the preview
                // is drawn in the same symbology that was scanned.
                bitmap = encodeAsBitmap(codeBarre, BarcodeFormat.valueOf(format), 400, 200);
                barcode.setImageBitmap(bitmap);
                value_barcode.setText(codeBarre);
                fidelitycard_takepict.setVisibility(View.INVISIBLE);
                card_save.setVisibility(View.VISIBLE);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("SCAN", "Sorry, the scan was unsuccessful...");
        }
    }

    /**
     * Shows a dialog for the card name. Cancel only closes it; OK stores the name and launches the
     * scanner, whose result arrives later in onActivityResult.
     */
    private void askAddElement(){
        final Dialog alert =new Dialog(this);
        alert.setTitle(getResources().getString(R.string.popup_newfidelity_title));
        alert.setContentView(R.layout.popup_addelementlist);
        final EditText comment = (EditText) alert.findViewById(R.id.new_element);
        Button bt_ok =(Button) alert.findViewById(R.id.bt_add_ok);
        Button bt_cancel =(Button) alert.findViewById(R.id.bt_add_cancel);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert.dismiss();
            }
        });
        // Captured because inside the listener below, this refers to the listener, not the
        // activity.
        final Activity activity = this;
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = comment.getText().toString();
                try {
                    IntentIntegrator scanIntegrator = new IntentIntegrator(activity);
                    scanIntegrator.initiateScan();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes whether or not the scanner could be started.
                alert.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parse returns null for results that do not belong to a scan, so other activity
        // results are ignored here.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            setScanInformation(scanResult);
        }
    }

    /**
     * Encodes the contents into a module matrix of roughly the requested size and paints each
     * module black or white into a new bitmap. It returns null for null contents or a format the
     * writer rejects.
     */
    Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // A character-set hint is passed only when the text needs UTF-8; otherwise hints stays
        // null and the writer uses its default.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels are laid out row by row: with width 400, the module at x=3, y=2 goes to index
        // 2*400+3 = 803.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        // ARGB_8888 takes the int colour values above directly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns "UTF-8" as soon as any character lies above 0xFF, beyond the single-byte range, and
     * null otherwise. For example, "1234" gives null, while text containing the euro sign (U+20AC)
     * gives "UTF-8".
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fidelitycard_detail.setVisibility(View.VISIBLE);
        fidelitycard_addlayout.setVisibility(View.GONE);
        fidelitycard_first.setVisibility(View.GONE);
        fidelitycard_listLayout.setVisibility(View.GONE);
        this.monitor.setInDetailCode(true);
        // Each stored entry is split into name, number and format; for example
        // "A/@/123/@/CODE_128" yields {"A", "123", "CODE_128"}.
        String[] texts = monitor.getListCard().get(position).split("/@/");
        cardTitle.setText(texts[0]);
        cardNumber.setText(texts[1]);

        try {
            // The detail barcode is requested at 1600x800, larger than the 400x200 preview shown
            // when adding.
            bitmap = encodeAsBitmap(texts[1], BarcodeFormat.valueOf(texts[2]), 1600, 800);
            cardBarcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Asks for confirmation before deleting the long-pressed card; No only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Supprimer")
                .setMessage("Etes-vous sur de vouloir supprimer cette carte ?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        FidelityCardActivity.this.monitor.removeToList(position);
                        listCardAdapter.notifyChangement();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })

                .show();
        // Returning true consumes the long press, so it does not also open the card's detail.
        return true;
    }

    @Override
    public void onBackPressed() {
        // From the detail or info view, back reopens this screen at its start; from the list or
        // the intro, it goes to the main screen.
        if(monitor.isInDetailCode()){
            this.gotoFidelityCardActivity();
        }else{
            this.gotoMainActivity();
        }
    }

    /**
     * Subclasses provide the navigation targets.
     */
    protected abstract void gotoMainActivity();
    protected abstract void gotoFidelityCardActivity();
}
