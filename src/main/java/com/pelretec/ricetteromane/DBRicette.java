/*
 * SQLite store in db_ricette for recipes and their ingredients: one table keyed by an id the
 * caller supplies, and one linked to it through idricetta. Callers construct it and call open() to
 * get the writable database, run inserts, updates or queries, then call close(). Every other
 * method uses db, so open() must come first. A recipe's favourite state is a text flag in
 * preferito, set to "N" on insert and switched between "S" and "N" by insertPreferito and
 * removePreferito. Query methods return open cursors to the caller, except getIDMax and
 * isPreferito, which close their own.
 */
package com.pelretec.ricetteromane;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBRicette {
	private static final String TAG = "DBRicette";

	public static final String KEY_ROWID = "_id";
	public static final String KEY_NOME = "nome";
	public static final String KEY_DIFFICOLTA = "difficolta";
	public static final String KEY_DOSI = "dosi";
	public static final String KEY_PREPARAZIONE = "preparazione";
	public static final String KEY_ESECUZIONE = "esecuzione";
	public static final String KEY_PORTATA = "portata";
	public static final String KEY_FOTO = "foto";
	public static final String KEY_SEGNALATO = "segnalato";
	public static final String KEY_PREFERITO = "preferito";

	public static final String KEY_IDRICETTA = "idricetta";
	public static final String KEY_ELEMENTO = "elemento";
	public static final String KEY_QUANTITA = "quantita";

	private static final String DATABASE_NAME = "db_ricette";
	private static final String DATABASE_TABLE = "ricetta";
	private static final String DATABASE_TABLE_INGREDIENTI = "ingredienti";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;

	/**
	 * _id has no autoincrement, so insertRicetta must pass the id. Every column is NOT NULL, so a
	 * null argument makes the insert fail.
	 */
	private static final String DATABASE_CREATE_RICETTE = "create table ricetta "
			+ "(_id integer primary key, "
			+ "nome text not null, portata text not null, foto text not null, segnalato text not null, difficolta text not null, dosi text not null, preparazione text not null, esecuzione text not null, preferito text not null);";

	/**
	 * Ingredient ids come from autoincrement. idricetta has no foreign-key constraint, so deleting
	 * a recipe leaves its ingredient rows in place.
	 */
	private static final String DATABASE_CREATE_INGREDIENTI = "create table ingredienti "
			+ "(_id integer primary key autoincrement, idricetta integer not null, elemento text not null, quantita text not null);";

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_RICETTE);
			db.execSQL(DATABASE_CREATE_INGREDIENTI);
		}

		/**
		 * Raising DATABASE_VERSION above the installed one drops and recreates both tables, losing
		 * all recipes, ingredients and favourites.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS ricetta");
			db.execSQL("DROP TABLE IF EXISTS ingredienti");
			onCreate(db);
		}

	}

	public DBRicette(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * On first use getWritableDatabase creates the file and runs onCreate, or runs onUpgrade after
	 * a version raise. Returning this allows chaining, e.g. new DBRicette(ctx).open().
	 */
	public DBRicette open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * preferito is forced to "N", so a newly inserted recipe is not a favourite. insert returns
	 * the new row id, or -1 when a constraint fails, such as a duplicate id. The log line runs
	 * before the insert and does not reflect its result.
	 */
	public long insertRicetta(int id, String nome, String portata,
			String difficolta, String dosi, String preparazione, String foto, String segnalato, String esecuzione) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROWID, id);
		initialValues.put(KEY_NOME, nome);
		initialValues.put(KEY_DIFFICOLTA, difficolta);
		initialValues.put(KEY_DOSI, dosi);
		initialValues.put(KEY_PREPARAZIONE, preparazione);
		initialValues.put(KEY_PORTATA, portata);
		initialValues.put(KEY_FOTO, foto);
		initialValues.put(KEY_SEGNALATO, segnalato);
		initialValues.put(KEY_ESECUZIONE, esecuzione);
		initialValues.put(KEY_PREFERITO, "N");

		Log.d("Ricetta", id + ": insert OK");

		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public long insertIngrediente(int idricetta, String elemento, String quantita) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_IDRICETTA, idricetta);
		initialValues.put(KEY_ELEMENTO, elemento);
		initialValues.put(KEY_QUANTITA, quantita);

		Log.d("Alimento", elemento+ ": insert OK");

		return db.insert(DATABASE_TABLE_INGREDIENTI, null, initialValues);
	}

	/**
	 * Returns true only when a row with that id was updated; an unknown id gives false while the
	 * log still prints.
	 */
	public boolean insertPreferito(int id) {
		ContentValues args = new ContentValues();
		args.put(KEY_PREFERITO, "S");

		Log.d("Preferiti", id+ ": insert OK");

		return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + id, null) > 0;
	}

	public boolean removePreferito(int id) {
		ContentValues args = new ContentValues();
		args.put(KEY_PREFERITO, "N");
		
		Log.d("Preferiti", id+ ": remove OK");

		return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + id, null) > 0;
	}

	/**
	 * Removes every recipe row but leaves the ingredient table as it is; returns false when the
	 * table was already empty.
	 */
	public boolean deleteAll() {
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * Deletes the whole recipe row with that id, not only its favourite flag; the id is bound as
	 * an argument.
	 */
	public boolean deletePreferito(String id) {
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=?", new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Filters by portata and lists the highest ids first. The column list omits esecuzione, so
	 * this cursor has no such column.
	 */
	public Cursor getAllRicette(int portata) {
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NOME,
				KEY_DIFFICOLTA, KEY_DOSI, KEY_PREPARAZIONE,
				KEY_PORTATA, KEY_FOTO, KEY_SEGNALATO,
				KEY_PREFERITO }, KEY_PORTATA + "=" + portata , null,
				null, null, KEY_ROWID + " DESC");
	}

	/**
	 * Ingredients come back in insertion order, because autoincrement ids rise with each insert.
	 */
	public Cursor getAllAlimenti(int idricetta) {
		return db.query(DATABASE_TABLE_INGREDIENTI, new String[] { KEY_ROWID, KEY_IDRICETTA,
				KEY_ELEMENTO, KEY_QUANTITA }, KEY_IDRICETTA + "=" + idricetta , null,
				null, null, KEY_ROWID + " ASC");
	}

	/**
	 * The cursor is left before its first row, unlike getPreferito, so callers must move it before
	 * reading.
	 */
	public Cursor getRicetta(int id) {
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NOME,
				KEY_DIFFICOLTA, KEY_DOSI, KEY_PREPARAZIONE,
				KEY_ESECUZIONE, KEY_PORTATA, KEY_FOTO, KEY_SEGNALATO,  
				KEY_PREFERITO}, KEY_ROWID + "=" + id,
				null, null, null, KEY_ROWID + " DESC");
	}

	public Cursor getAllPreferiti() {
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NOME,
				KEY_DIFFICOLTA, KEY_DOSI, KEY_PREPARAZIONE,
				KEY_PORTATA, KEY_FOTO, KEY_SEGNALATO,
				KEY_PREFERITO }, KEY_PREFERITO + "='S'", null,
				null, null, KEY_ROWID + " DESC");
	}

	/**
	 * Distinct query already positioned on its first row. With no match, moveToFirst returns false
	 * and reading a column throws.
	 */
	public Cursor getPreferito(int id) throws SQLException {
		Cursor mCursor =

		db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_NOME,
				KEY_DIFFICOLTA, KEY_DOSI, KEY_PREPARAZIONE,
				KEY_PORTATA, KEY_FOTO, KEY_SEGNALATO, KEY_ESECUZIONE,
				KEY_PREFERITO }, KEY_ROWID + "=" + id,
				null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Sorting ids in descending order and reading the first row gives the largest id, e.g. ids 3,
	 * 7 and 5 give 7; an empty table leaves 0.
	 */
	public int getIDMax() throws SQLException {
		int idmax = 0;

		Cursor mCursor =
		db.query(DATABASE_TABLE, new String[] { KEY_ROWID }, null, null,
				null, null, KEY_ROWID + " DESC");

		if (mCursor != null) {
			mCursor.moveToFirst();
			
			if (mCursor.isAfterLast() == false){
				idmax = mCursor.getInt(mCursor.getColumnIndex(KEY_ROWID));
			}
			mCursor.close();
		}
		
		Log.d("IDMAX", "id: " + idmax);
		
		return idmax;
	}
	
	/**
	 * Reads preferito through getRicetta; an id with no row makes getString throw on the empty
	 * cursor instead of returning false.
	 */
	public boolean isPreferito(int id) throws SQLException {
		boolean preferito = false;

		Cursor mCursor = getRicetta(id);

		if (mCursor != null) {
			mCursor.moveToFirst();
			
			if (mCursor.getString(mCursor.getColumnIndex(KEY_PREFERITO)).equals("S")) {
				preferito = true;
				
			}
			mCursor.close();
		}
		
		return preferito;
	}
}
