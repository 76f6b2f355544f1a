package com.belnero.store.common;

import android.app.Application;

public class MyApplication extends Application {

	/**
	 * True while an order list is showing: both order fragments set Utility.update_check.
	 */
	public static boolean isActivityVisible() {
		return Utility.update_check;
	}
}
