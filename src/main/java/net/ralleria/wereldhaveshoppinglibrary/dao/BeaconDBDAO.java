/*
 * Wraps an ORMLite Dao for BeaconDB rows obtained from the DatabaseHelper. It offers
 * insert-or-update keyed on uuid, major and minor, a full listing, an update by object, a lookup
 * by that key triple and deletion of all rows. Every SQLException is printed and swallowed, so
 * callers see no error, only an empty list, a blank object or an unchanged table.
 */
package net.ralleria.wereldhaveshoppinglibrary.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.data.DatabaseHelper;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.BeaconDB;

public class BeaconDBDAO {
	
	private Dao<BeaconDB, Integer> dao;
	private DatabaseHelper dbh;
	
	public BeaconDBDAO(DatabaseHelper dbh) {
		
		this.dbh = dbh;

		try {
			this.dao = dbh.getBeaconDBs();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	public void insertBeaconDB(BeaconDB b)
	{
		try {
			// create returns the rows inserted; an existing key skips creation and yields 0. Any
			// count other than 1 falls through to updating frequency and type on the row matching
			// uuid, major and minor.
			Integer nbLine = getOneMeeting(b.getUuid(), b.getMinor(), b.getMajor()) == null ? dao.create(b) : 0;
			
			if(nbLine != 1)
			{
				UpdateBuilder<BeaconDB, Integer> updateBuilder = dao.updateBuilder();
				updateBuilder.where().eq("uuid", b.getUuid()).and().eq("major", b.getMajor()).and().eq("minor", b.getMinor());
				updateBuilder.updateColumnValue("frequency", b.getFrequency());
				updateBuilder.updateColumnValue("type", b.getType());
				updateBuilder.update();
			}
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public List<BeaconDB> getAllBeacon()
	{
		List<BeaconDB> beaconDBs = new ArrayList<BeaconDB>();
		
		try {
			beaconDBs = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return beaconDBs;
	}

	/**
	 * Writes all columns of b, matched by its id, so b must carry the id of a stored row.
	 */
	public void updateLastSync(BeaconDB b)
	{
		try {
			dao.update(b);
		} catch (SQLException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Returns the first row matching all three keys, or null when none matches. If the query
	 * throws, it returns a new blank BeaconDB instead. Note the parameter order: minor before
	 * major.
	 */
	public BeaconDB getOneMeeting(String uuid, Integer minor, Integer major)
	{
		BeaconDB beaconDB = new BeaconDB();
		
		try {
			beaconDB = dao.queryBuilder().where().eq("uuid", uuid).and().eq("major", major).and().eq("minor", minor).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return beaconDB;
	}
	
	
	public void deleteAll() {
		
		try {
			dao.deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
