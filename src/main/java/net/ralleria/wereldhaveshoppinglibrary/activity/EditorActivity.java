/*
 * Screen with two clickable titles that each open a web page in a browser, using one string
 * resource per title, and a back action routed to the subclass's main screen.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProSemiBold;

// This activity shows the Editor
public abstract class EditorActivity extends MainAbstractActivity implements View.OnClickListener {
    private MyriadProSemiBold client;
    private MyriadProSemiBold appsolution;
    
    /* (non-Javadoc)
     * @see net.ralleria.wereldhaveshoppinglibrary.activity.MainAbstractActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both titles send their clicks to this activity's onClick, which tells them apart by view
        // id.
        super.onCreate(savedInstanceState);
        
        client = (MyriadProSemiBold) findViewById(R.id.editor_title_client);
        client.setOnClickListener(this);

        appsolution = (MyriadProSemiBold) findViewById(R.id.editor_title_appsolution);
        appsolution.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_title_client) {
            try {
                Intent web = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(getResources().getString(R.string.WebShoppingNivelles));
                web.setData(uri);
                startActivity(web);
            } catch (ActivityNotFoundException anfe) {
                // When no app can handle the view intent, errorNoConnexion with true shows the
                // noadressaccess toast on this activity; no online check is made first, unlike the
                // gift card screen.
                Utils.errorNoConnexion(true, this);
            }
        } else if (id == R.id.editor_title_appsolution) {
            try {
                Intent web = new Intent(Intent.ACTION_VIEW);
                // Same flow as above, using the WebAppsolution string resource as the address.
                Uri uri = Uri.parse(getResources().getString(R.string.WebAppsolution));
                web.setData(uri);
                startActivity(web);
            } catch (ActivityNotFoundException anfe) {
                Utils.errorNoConnexion(true, this);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_editor;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back is redirected to the subclass's main screen instead of the default finish.
        gotoMainActivity();
    }

    protected abstract void gotoMainActivity();
}
