/*
 * OrmLite helper for the fidelity.db database, which has one table of BeaconDB rows. onCreate
 * builds the table, a version bump drops it and builds it again, and getBeaconDBs returns one
 * cached DAO for it.
 */
package net.ralleria.wereldhaveshoppinglibrary.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.BeaconDB;

/**
 * The device's database: the beacons of the centre that the loyalty web service sent
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "fidelity.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes every stored
     * beacon row.
     */
    private static final int DATABASE_VERSION = 1;

    private Dao<BeaconDB, Integer> beaconDBs;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failure here is rethrown unchecked, so opening the database fails instead of
            // continuing without the table.
            TableUtils.createTable(connectionSource, BeaconDB.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument makes ordinary drop errors be ignored, so an upgrade still works
            // when the table is missing.
            TableUtils.dropTable(connectionSource, BeaconDB.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // The table is built again empty after the drop, and no old rows are moved across.
        onCreate(database, connectionSource);
    }

    /**
     * The DAO is created on the first call and then reused. Nothing synchronizes this, so two
     * threads calling it first at the same moment may each create one.
     */
    public Dao<BeaconDB, Integer> getBeaconDBs() throws SQLException {
        if (beaconDBs == null) {
            beaconDBs = getDao(BeaconDB.class);
        }
        return beaconDBs;
    }
}
