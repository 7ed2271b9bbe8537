/*
 * Keeps the findings of the last scan in one SQLite table, keyed by package name.
 * BackgroundScanServices rewrites the table as a whole. ScanningFragment reads only the row count,
 * and MaliciousResultAct reads the rows formatted for display.
 */
package ss.passion.blockgram.antivirus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The infections that the last scan found: package name and app label. */
public class SqlManager extends SQLiteOpenHelper {

	private static final String TABLE = "infections";

	public SqlManager(Context context) {
		// Schema version 1: onCreate builds the table the first time the database opens.
		super(context, "antivirus.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// package is the primary key, so a package can have at most one row.
		db.execSQL("CREATE TABLE " + TABLE + " (package TEXT PRIMARY KEY, label TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getInfectionsCount() {
		// queryNumEntries counts all rows, so the result is the number of flagged packages.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
	}

	/** Replaces the stored infections with the given package names and labels. */
	public void replaceInfections(Map<String, String> labelsByPackage) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts share one transaction, so a reader sees either the old rows
		// or the new ones. If an exception is thrown, endTransaction without
		// setTransactionSuccessful rolls back and the old rows stay.
		db.beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (Map.Entry<String, String> entry : labelsByPackage.entrySet()) {
				ContentValues values = new ContentValues();
				values.put("package", entry.getKey());
				values.put("label", entry.getValue());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Each infection as "label\npackage", ordered by label. */
	public List<String> getInfections() {
		List<String> infections = new ArrayList<String>();
		// Sorted by label in SQLite's default byte-wise ordering, so labels in capitals come
		// before labels in lower case.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"label", "package"}, null, null, null, null, "label");
		while (cursor.moveToNext()) {
			infections.add(cursor.getString(0) + "\n" + cursor.getString(1));
		}
		cursor.close();
		return infections;
	}
}
