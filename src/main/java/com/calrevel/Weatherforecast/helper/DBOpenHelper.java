/*
 * Opens one SQLite database with one table of Prefectures, Area, Location and Point text rows,
 * shared as a single process-wide instance through getInstance. It counts writable handles handed
 * out, so callers share one connection that closes when the last one is given back. The table is
 * created on first open, and the version is fixed at 1 with no upgrade steps.
 */
package com.calrevel.Weatherforecast.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "AppClubSimpleWeather.db";
	private static final int DB_VERSION = 1;	
	 
	private static DBOpenHelper m_instance = null;
	private int m_writableDatabaseCount = 0;
		
	public DBOpenHelper(Context context){
		super(context, DB_NAME, null, DB_VERSION);
	}
	   
	public static synchronized DBOpenHelper getInstance(Context context){ 
		if (m_instance == null) {
			// Holding the application context keeps the shared instance from pinning an activity.
			m_instance = new DBOpenHelper(context.getApplicationContext()); 
		}
		return m_instance;
	}
	
	/**
	 * Counts handles given out. closeWritableDatabase closes the shared database only when the
	 * last handle is given back, and extra or null close calls do nothing.
	 */
	@Override 
	public synchronized SQLiteDatabase getWritableDatabase(){ 
		// While open, the superclass returns the same cached database object, so the counter
		// tracks users of one connection.
		SQLiteDatabase db = super.getWritableDatabase();
		
		if (db != null) {
			m_writableDatabaseCount++;
		}
		return db;
	}
	
	public synchronized void closeWritableDatabase(SQLiteDatabase database) {
		if (m_writableDatabaseCount > 0 && database != null) {
			m_writableDatabaseCount--;
			if (m_writableDatabaseCount == 0) database.close();
		}
	}
		
	@Override
	   public void onCreate(SQLiteDatabase db){
	      // IF NOT EXISTS makes the statement harmless if the table is already present; _id
	      // auto-increments per insert.
	      db.execSQL("CREATE TABLE IF NOT EXISTS AppclubSimpleWeather " +
					"( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"Prefectures TEXT, " +
					"Area TEXT, " +
					"Location TEXT, " +
					"Point TEXT " + 
					" )");
	}
	   
	/**
	 * With DB_VERSION at 1 nothing reaches this yet; raising the version would run this empty body
	 * and leave the table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	   
	}
}
