/*
 * Keeps a shopping list that survives restarts by storing it in the default SharedPreferences
 * under the "listeCourses" key. onCreate loads the stored set into the in-memory saveList and
 * hands it to a ListeCoursesAdapter. The add dialog and the clear-all confirmation change
 * saveList, refresh the adapter with notifyChangement, then call saveList() to write it back.
 * Changes reported by the adapter through OnListChange are saved the same way.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.adapter.ListeCoursesAdapter;
import net.ralleria.wereldhaveshoppinglibrary.adapter.OnListChange;

/**
 *
 * Classe permettant d'afficher une liste d'emplettes
 *
 */
abstract public class ListCoursesActivity extends MainAbstractActivity implements View.OnClickListener, OnListChange {
    private ListView list;
    private List<String> saveList;
    private ImageView bt_add, bt_clear;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        list = (ListView) findViewById(R.id.list_course);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored value is a set, so the loaded order is whatever the HashSet iterates, not the
        // order in which items were added. Copying it into an ArrayList gives a list that can be
        // edited and indexed.
        saveList = new ArrayList<String>(sharedPreferences.getStringSet("listeCourses", new HashSet<String>()));
        list.setAdapter(new ListeCoursesAdapter(getApplicationContext(), saveList, this, this));
        bt_add = (ImageView) findViewById(R.id.list_add);
        bt_add.setOnClickListener(this);
        bt_clear = (ImageView) findViewById(R.id.list_removeAll);
        bt_clear.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_list_courses;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.list_add) {
                askAddElement();
        } else if (id == R.id.list_removeAll) {
                // Clearing everything asks for confirmation first. Only the positive button
                // empties the list and writes the empty set; cancel just closes the dialog.
                AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.delete))
                        .setMessage(getResources().getString(R.string.sureDeleteAllElement)).setPositiveButton(getResources().getString(R.string.valid), new DialogInterface.OnClickListener() {

                            //Positive Button.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                saveList.clear();
                                ((ListeCoursesAdapter) list.getAdapter()).notifyChangement();
                                saveList();
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                myQuittingDialogBox.show();
        }
    }

    /**
     * Opens a custom dialog from popup_addelementlist with an input field and OK/cancel buttons.
     * OK appends the typed text as is, so an empty entry can be added.
     */
    private void askAddElement() {

        final Dialog alert = new Dialog(this);
        alert.setTitle(getResources().getString(R.string.add));
        alert.setContentView(R.layout.popup_addelementlist);

        final EditText comment = (EditText) alert.findViewById(R.id.new_element);
        Button bt_ok = (Button) alert.findViewById(R.id.bt_add_ok);
        Button bt_cancel = (Button) alert.findViewById(R.id.bt_add_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ON ANNULE
                alert.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ON CONFIRME
                saveList.add(comment.getText().toString());
                ((ListeCoursesAdapter) list.getAdapter()).notifyChangement();
                saveList();
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Overwrites the whole stored set with the current list. Equal entries collapse into one in
     * the HashSet, so "pain" added twice shows twice until the screen is reopened, then comes back
     * as a single item. commit() writes synchronously on the calling thread.
     */
    public void saveList() {
        editor = this.sharedPreferences.edit();
        editor.putStringSet("listeCourses", new HashSet<String>(saveList));
        editor.commit();
    }

    @Override
    public void OnListChange() {
        this.saveList();
    }

    protected abstract void gotoMainActivity();

    @Override
    public void onBackPressed() {
        this.gotoMainActivity();
    }


}
