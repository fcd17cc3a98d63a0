/*
 * Launch screen: when a network is available it resets the cart totals, copies the stored login
 * flag and customer id from the local database into the application object, then opens the home
 * screen after a fixed delay. Without a network it shows a non-cancelable alert whose OK sends the
 * app to the background. Destroying the activity before the delay ends cancels the pending timer,
 * so the home screen is then not opened.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	private KadaApp appState;
	private KadaDBHandler db;

	// Duration of wait
	private long splashDelay = 5000;// millisecond

	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		appState = ((KadaApp) getApplicationContext());
		db = new KadaDBHandler(this);
		if (isNetworkAvailable(this.getApplicationContext())) {
			// The database is opened only on the network branch and closed right after the reads
			// below.
			db.open();
			appState.setCartTotal(0.0f);
			appState.setCartTotalItems(0);

			/** check is customer loggedin already, if so change the status **/
			boolean isCustomerLogged = db.isCutomerLogged();

			if (isCustomerLogged) {
				appState.setIsCustomerLoggedIn("Y");

			} else {
				appState.setIsCustomerLoggedIn("N");
			}

			// With several rows the loop leaves the id of the last one; an empty cursor leaves the
			// customer id already held unchanged.
			Cursor cursor = db.getCustomerId();
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					appState.setCustomerId(cursor.getInt(cursor
							.getColumnIndex("intCustomerId")));
				}
			}
			cursor.close();
			db.close();

			// Timer runs the task on its own background thread. This activity is finished once
			// HomeActivity is started.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Intent mainIntent = new Intent().setClass(
							SplashActivity.this, HomeActivity.class);
					// CLEAR_TOP removes any activities above an existing home screen in the task,
					// so it comes up as the top screen.
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					finish();

				}
			};

			timer = new Timer();
			// Fires once after splashDelay, 5000 ms, that is five seconds after onCreate.
			timer.schedule(task, splashDelay);

		} else {
			showinternetMessage();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The timer stays null on the no-network branch, so this check keeps destroy from
		// dereferencing it.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * With no active network, getActiveNetworkInfo returns null and the dereference throws; the
	 * catch turns that and any other failure into false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager
					.getActiveNetworkInfo();
			return activeNetwork.isAvailable();
		} catch (Exception e) {
			return false;
		}
	}

	private void showinternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(
				R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(
				getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The alert cannot be cancelled, so this OK, which moves the task back and
				// finishes the splash screen, is the only way out.
				db.close();
				moveTaskToBack(true);
				finish();
			}
		});

		// Showing Alert Message
		alert.show();
	}

}
