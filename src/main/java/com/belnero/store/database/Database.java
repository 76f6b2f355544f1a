package com.belnero.store.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local table of the order numbers the lists have shown, with their open status ("No" or "Yes").
 */
public class Database extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "store_orders.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "orders";
	public static final String ORDER_ID = "orderid";
	public static final String OPEN_LIST = "open_list";

	public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// the open status is column 2, where DBHandle.Get_openstatus reads it
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ORDER_ID + " TEXT, " + OPEN_LIST + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
