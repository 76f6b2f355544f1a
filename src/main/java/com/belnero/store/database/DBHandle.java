/*
 * Reads and writes the order table defined by Database, one row per order id with an open flag.
 * Each method fetches a database from the helper itself, so callers need not call open first.
 * Change_status sets the flag to "Yes", and Get_openstatus reads it back, giving null when the
 * order is absent.
 */
package com.belnero.store.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBHandle {
	Context context;
	SQLiteDatabase db;
	Database database;

	public DBHandle(Context context) {
		this.context = context;
		database = new Database(context, Database.DATABASE_NAME, null,
				Database.DATABASE_VERSION);
	}

	public void open() {
		db = database.getWritableDatabase();
	}

	public void close() {
		database.close();
	}

	public void Insert(String orderid, String open_list) {
		db = database.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(Database.ORDER_ID, orderid);
		cv.put(Database.OPEN_LIST, open_list);

		try {
			db.insert(Database.TABLE_NAME, null, cv);
			Log.e("Values insert into table ", "Inserted");
			// Skipped when insert throws SQLException.
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void Change_status(String id) {
		Log.e("ID Came", "ID Came " + id);
		db = database.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(Database.OPEN_LIST, "Yes");

		// Updates every row with this order id; no row is added when none matches.
		db.update(Database.TABLE_NAME, cv, Database.ORDER_ID + "=?",
				new String[] { id });
	}

	public String Get_openstatus(String id) {
		String status = null;
		String query = "SELECT * FROM " + Database.TABLE_NAME
				+ " Where orderid=?";
		Log.e("Query String ", query);
		db = database.getReadableDatabase();
		Cursor c = db.rawQuery(query, new String[] { id });
		if (c.moveToFirst()) {
			do {
				// Reads column index 2; with duplicate order ids the last row's value is returned.
				status = c.getString(2);
				Log.e("Open status ", "" + status);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return status;
	}

	public void Delete(String orderid) {
		db = database.getWritableDatabase();

		db.delete(Database.TABLE_NAME, Database.ORDER_ID + "=?",
				new String[] { orderid });
		Log.w("Order id deleted", "deleted");
	}

	public int GetCount() {

		String query = "select * from " + Database.TABLE_NAME;
		db = database.getReadableDatabase();
		Cursor c = db.rawQuery(query, null);
		// The row count comes from a cursor over all rows.
		int count = c.getCount();
		c.close();
		return count;

	}
	
	public void ClearTable() {
		db = database.getWritableDatabase();
		// A null where-clause deletes every row.
		db.delete(Database.TABLE_NAME, null, null);
	}
}
