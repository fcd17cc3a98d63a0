/*
 * Runs a checkout step as a background task, showing the caller's progress dialog before the step
 * and dismissing it when the step ends.
 */
package com.fenmevex.kada;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class OrderSubmitTask extends AsyncTask<String, Void, Integer> {

	private ProgressDialog progressDialog;
	private CheckOutDetails activity;
	private KadaApp appState;
	private String msg = "";

	public OrderSubmitTask(CheckOutDetails activity,
			ProgressDialog progressDialog, KadaApp appState) {

		this.activity = activity;
		this.progressDialog = progressDialog;
		this.appState = appState;

	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Integer doInBackground(String... args) {

		// The step yields null, so onPostExecute receives null.
		return null;
	}

	@Override
	protected void onPostExecute(Integer headerCode) {

		// The dialog passed in the constructor is closed here after the background step finishes.
		progressDialog.dismiss();
		msg.equalsIgnoreCase("Reset password successful");

	}
}
