/*
 * Reads and writes the location table through one counted writable handle, taken from the shared
 * helper in the constructor and given back by close(). Each store must be closed once after use so
 * the shared connection can close when the last store is done. The lookups go from prefecture to
 * its areas, from area to its locations, and from location to its point value.
 */
package com.calrevel.Weatherforecast.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MainStore {

	private static final String TBL_NAME = "AppclubSimpleWeather";
	
	private DBOpenHelper m_helper;
	private SQLiteDatabase m_db; 

	public MainStore(Context context) {
	 	m_helper = DBOpenHelper.getInstance(context);
	 	
		if (m_helper != null) {
	 		m_db = m_helper.getWritableDatabase();
	 	} else {
	 		m_db = null;
	 	}
	}
	
	public void close() {
		// The database closes only when every open store has returned its handle.
		m_helper.closeWritableDatabase(m_db);
	}
	
	public void add(String Prefectures, String Area, String Location,String Point) {
		ContentValues val = new ContentValues();
		val.put("Prefectures", Prefectures);
		val.put("Area", Area);
		val.put("Location", Location);
		val.put("Point", Point);
		m_db.insert(TBL_NAME, null, val);
	}

	public void delete(int id) {
	 	// An id with no row deletes nothing.
	 	m_db.delete(TBL_NAME, "_id=?", new String[]{Integer.toString(id)});
	}
	
	public void update(int id, int new_count) {
		ContentValues val = new ContentValues();
		val.put("Count", new_count);
		m_db.update(TBL_NAME, val, "_id=?", new String[]{Integer.toString(id)});
	}

	public String[] Get_Prefectures_Data(String Prefectures) {
		String[] Areas = null;
		
	 	if (m_db != null) {
	 		// Grouping by Area gives one row per area, so duplicate areas appear once; e.g. rows
	 		// A1, A1, A2 give ["A1", "A2"].
	 		Cursor c = m_db.query(TBL_NAME, 
	 				new String[]{"_id", "Prefectures", "Area", "Location","Point"}, "Prefectures = ?", new String[]{Prefectures}, 
	 				"Area", null, "_id ASC");

	 		// No matches give an empty array; null comes back only when there is no database.
	 		int numRows = c.getCount();
	 		c.moveToFirst();		
	 		Areas = new String[numRows];
	 		for (int i = 0; i < numRows; ++i) {	 	         		
	 			// Index 2 is Area in the projection order above.
	 			Areas[i] = c.getString(2);			
	 			c.moveToNext();
	 		} 
	 		c.close();
	 	} 
	 	return Areas;
	}
	
	public String[] Get_Area_Data(String Area) {
		String[] Locations = null;
		
	 	if (m_db != null) {
	 		// Grouping by Location gives each location once for the given area.
	 		Cursor c = m_db.query(TBL_NAME, 
	 				new String[]{"_id", "Prefectures", "Area", "Location","Point"}, "Area = ?", new String[]{Area}, 
	 				"Location", null, "_id ASC");

	 		int numRows = c.getCount();
	 		c.moveToFirst();		
	 		Locations = new String[numRows];
	 		for (int i = 0; i < numRows; ++i) {	 	         		
	 			// Index 3 is Location in the projection.
	 			Locations[i] = c.getString(3);			
	 			c.moveToNext();
	 		} 
	 		c.close();
	 	} 
	 	return Locations;
	}

	public String Get_Point_Data(String Location) {
		String Point = "";
		
	 	if (m_db != null) {
	 		// Each pass overwrites Point, so with several groups the last row's value is returned;
	 		// no match returns "".
	 		Cursor c = m_db.query(TBL_NAME, 
	 				new String[]{"_id", "Prefectures", "Area", "Location","Point"}, "Location = ?", new String[]{Location}, 
	 				"Area", null, "_id ASC");

	 		int numRows = c.getCount();
	 		c.moveToFirst();		
	 		for (int i = 0; i < numRows; ++i) {	 	         		
	 			Point = c.getString(4);			
	 			c.moveToNext();
	 		} 
	 		c.close();
	 		return Point;
	 	} 
	 	// Reached only when the store has no database handle.
	 	return null;
	}		
}
