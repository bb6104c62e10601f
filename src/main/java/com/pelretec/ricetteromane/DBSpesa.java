/*
 * SQLite shopping list in database spesa, with one table lista whose rows hold an alimento, the
 * ricetta it belongs to and a barrato flag. Callers call open(), then run inserts, deletes,
 * queries or the toggle, then call close(). Rows are addressed by the alimento and ricetta pair
 * rather than by _id. New rows start with barrato "N", changeAcquistato flips the flag, and
 * deleteAllBarrati removes the rows flagged "S".
 */
package com.pelretec.ricetteromane;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBSpesa {
	private static final String TAG = "DBCarrello";

	public static final String KEY_ROWID = "_id";
	public static final String KEY_ALIMENTO = "alimento";
	public static final String KEY_RICETTA = "ricetta";
	public static final String KEY_BARRATO = "barrato";

	private static final String DATABASE_NAME = "spesa";
	private static final String DATABASE_TABLE = "lista";
	/**
	 * onUpgrade drops the table, so raising this number discards the whole list on installed
	 * copies.
	 */
	private static final int DATABASE_VERSION = 3;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;

	/**
	 * _id autoincrements and nothing makes the alimento and ricetta pair unique, so the same pair
	 * can be inserted twice; deletes and updates then act on every matching row.
	 */
	private static final String DATABASE_CREATE = "create table lista "
			+ "(_id integer primary key autoincrement, "
			+ "alimento text not null, ricetta text not null, barrato text not null);";

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			
			db.execSQL("DROP TABLE IF EXISTS lista");
			
			onCreate(db);
		}

	}

	public DBSpesa(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public DBSpesa open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}
	
	/**
	 * Returns the new row id, or -1 on failure; a null argument violates the NOT NULL columns.
	 */
	public long insertAlimento(String alimento, String ricetta) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ALIMENTO, alimento);
		initialValues.put(KEY_RICETTA, ricetta);
		initialValues.put(KEY_BARRATO, "N");

		return db.insert(DATABASE_TABLE, null, initialValues);
	}
	
	public boolean deleteAll() {
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * Both values are bound as arguments; returns true when at least one row matched.
	 */
	public boolean deleteAlimento(String alimento, String ricetta) {
		return db.delete(DATABASE_TABLE, KEY_ALIMENTO + "=? and " + KEY_RICETTA + "=?",
				new String[] { String.valueOf(alimento), String.valueOf(ricetta) }) > 0;
	}
	
	public boolean deleteAllBarrati() {
		return db.delete(DATABASE_TABLE, KEY_BARRATO + "='S'", null) > 0;
	}
	
	/**
	 * Sorted by alimento using SQLite's default binary comparison, so uppercase names sort before
	 * lowercase ones.
	 */
	public Cursor getAllAlimenti() {
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_ALIMENTO, KEY_BARRATO, KEY_RICETTA }, null, null,
				null, null, KEY_ALIMENTO + " ASC");
	}
	
	/**
	 * DISTINCT covers all four columns, _id included, so duplicate pairs still come back as
	 * separate rows.
	 */
	public Cursor getAlimento(String alimento, String ricetta) throws SQLException {
		Cursor mCursor =

		db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_ALIMENTO, KEY_BARRATO, KEY_RICETTA},
				KEY_ALIMENTO + "=? and " + KEY_RICETTA + "=?",
				new String[] { String.valueOf(alimento), String.valueOf(ricetta) },
				null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Reads the flag of the first matching row and writes the opposite to every row with that
	 * pair: "S" becomes "N", and any other value becomes "S". A pair with no rows throws when
	 * getString reads the empty cursor. Returns true when the update changed at least one row.
	 */
	public boolean changeAcquistato(String alimento, String ricetta) throws SQLException {
		boolean result = false;
		
		Cursor mCursor = getAlimento(alimento, ricetta);
		
		if (mCursor != null) {
			mCursor.moveToFirst();
			
			String new_value;
			
			if (mCursor.getString(mCursor.getColumnIndex(KEY_BARRATO)).equals("S")) {
				new_value = "N";
			} else {
				new_value = "S";
			}
			
			ContentValues args = new ContentValues();
			
			args.put(KEY_BARRATO, new_value);
			
			if (db.update(DATABASE_TABLE, args, KEY_ALIMENTO + "=? and " + KEY_RICETTA + "=?",
					new String[] { String.valueOf(alimento), String.valueOf(ricetta) }) > 0) {
				result = true;
			}
			mCursor.close();
		}
		
		return result;
	}
}
