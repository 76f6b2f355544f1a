/*
 * Persists the logged-in user's id and restaurant name in the "login" preferences file, and the
 * messaging registration id in a separate "GCM" file. getInstance shares one instance built from
 * the first Activity passed. Save_userid sets the flag that isLoggedin reads. logout clears only
 * the login file, so the registration id survives a logout.
 */
package com.belnero.store.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginSession {
	SharedPreferences preferences,gcm_preferences;
	SharedPreferences.Editor editor,gcm_Editor;
	Activity activity;
	public static LoginSession loginSession = null;
	/**
	 * Later calls return the first instance and ignore their Activity argument.
	 */
	public static LoginSession getInstance(Activity activity) {
		if (loginSession == null) {
			loginSession = new LoginSession(activity);
		}
		return loginSession;

	}

	boolean checklogin;
	String userid;
	ProgressDialog progressDialog;

	public LoginSession(Activity activity) {
		this.activity = activity;
		preferences = this.activity.getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = preferences.edit();
		gcm_preferences=this.activity.getSharedPreferences("GCM", Context.MODE_PRIVATE);
		gcm_Editor=gcm_preferences.edit();
	}

	public void Save_userid(String userid,String res_name) {
		editor.putBoolean("boolean", true);
		editor.putString("userid", userid);
		editor.putString("res_name", res_name);
		editor.commit();
	}

	public boolean isLoggedin() {
		return preferences.getBoolean("boolean", false);
	}

	public void logout() {
		editor.clear();
		editor.commit();
	}

	public String getuserid() {
		// Returns an empty string when no user id is saved.
		userid = preferences.getString("userid", "");
		return userid;
	}
	public String Get_Resname(){
		return preferences.getString("res_name", "");
	}
	
	public void SaveGcmId(String gcmid){
		gcm_Editor.putString("gcmid", gcmid);
		gcm_Editor.commit();
	}
	public String getGcmId(){
		return gcm_preferences.getString("gcmid", "");
	}
}
