/*
 * Stores one order count in the private "count" preferences file.
 */
package com.belnero.store.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CountPreferences {
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Activity activity;

	public CountPreferences(Activity activity) {
		this.activity = activity;
		preferences = this.activity.getSharedPreferences("count", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public void SaveCount(int count) {
		editor.putInt("order_count", count);
		editor.commit();
	}

	public int Get_Count() {
		// Returns 0 when no count has been saved or after ClearCount.
		return preferences.getInt("order_count", 0);
	}
	
	public void ClearCount() {
		// Removes every key in the file, not only order_count.
		editor.clear();
		editor.commit();
	}
}
