/*
 * Shared helpers for one activity: toasts, a blocking progress dialog, alert dialogs, an
 * email-format check, a network check and list sizing. getInstance keeps one static Utility and
 * replaces it whenever it is asked for a different activity, so dialogs always attach to the
 * activity that asked. The progress dialog is built on first show and reused after that, so show
 * and hide calls must be paired on the same instance. update_check is a plain static flag with no
 * connection to the instance state.
 */
package com.belnero.store.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Toasts, dialogs and checks shared by the screens. Each instance belongs to one activity and
 * shows its dialogs there.
 */
public class Utility {
	/**
	 * True while an order list fragment is showing; MyApplication.isActivityVisible reads it.
	 */
	public static boolean update_check = false;
	/**
	 * Holds the last instance handed out; a caller that keeps an older reference keeps that
	 * activity's dialogs.
	 */
	public static Utility utility = null;
	Activity activity;
	ProgressDialog progressDialog;

	/**
	 * The activity is compared by identity, so an activity recreated after rotation gets a new
	 * Utility with no progress dialog yet.
	 */
	public static Utility getInstance(Activity activity) {
		if (utility == null || utility.activity != activity) {
			utility = new Utility(activity);
		}
		return utility;
	}

	public Utility(Activity activity) {
		this.activity = activity;
	}

	public void toast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast must be created on a thread with a looper, so callers off the main thread go through
	 * runOnUiThread.
	 */
	public void ToastUI(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast(message);
			}
		});
	}

	public boolean validEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public boolean CheckInternet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Because the dialog cannot be cancelled, the user cannot dismiss it with back, and every show
	 * needs a matching hideProgressDialog. The isShowing check stops a second call from showing it
	 * again.
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * This does nothing if the dialog was never built or is already hidden.
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showAlertDialog(String message) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
	}

	/**
	 * Login needs the GCM registration id, which Google Play services provides.
	 */
	public void Connect_playstore() {
		new AlertDialog.Builder(activity)
				.setMessage("Login needs Google Play services. Please install or update it.")
				.setPositiveButton("Play Store", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.google.android.gms")));
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/**
	 * Sets the list's height to the measured height of all rows plus the dividers between them.
	 * For example, rows of 40, 40 and 50 px with a 1 px divider give 130 + 2 = 132.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null for the convert view makes the adapter build a fresh view for each row
			// it measures.
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
