/*
 * Lets a customer change their account password: the button handler checks the three fields, then,
 * when a network is up, starts PassWordService. That task reads the customer id from the local
 * database and posts the id with the old and new passwords as a form to the server's
 * changePassword method, using a Basic Authorization header. It parses the JSON reply's "msg" into
 * the shared mainObject and message fields, and onPostExecute shows it in a dialog that closes the
 * screen. PassWordChange sends the same form through the Volley queue and reports through the same
 * fields and dialogs. The progress dialog, alert and password strings are instance fields shared
 * by the click handler, the task and both dialogs.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ChangePassword extends Activity  {

	/**
	 * Parsed server reply; onPostExecute treats null as a failed attempt.
	 */
	private JSONObject mainObject = null;
	/**
	 * Value of the reply's "msg" key; it keeps its old value when a parse fails or the key is
	 * absent.
	 */
	private String message;
	private ProgressDialog progressDialog;
	private Button btnPassword;
	private KadaApp appState;
	private AlertDialog alert;
	/**
	 * Captured on each click before the task starts, then read on the background thread and by
	 * getParams.
	 */
	private String strNewPassword, strOldPassword, strConfirmPassword;
	private EditText edtNewPassword, edtOldPassword, edtConfirmPassword;
	private Footer footer;
	/**
	 * Sent as intCustomerId; set only from a non-zero database id, so it stays null until a
	 * logged-in customer with an id is found.
	 */
	private String strCustomerId;
	private int IntCustomerId;

	private RequestQueue mRequestQueue;
	private KadaDBHandler db;
	/**
	 * Static handle to the live instance, cleared in onDestroy only while it still points here.
	 */
	public static Activity checkActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password);
		checkActivity = this;
		appState = ((KadaApp) getApplicationContext());

		db = new KadaDBHandler(this);

		// Used only by PassWordChange and stopped in onDestroy.
		mRequestQueue = (Volley.newRequestQueue(this));
		Header header = (Header) findViewById(R.id.header_change_password);
		header.initHeader(this, appState, db);

		footer = (Footer) findViewById(R.id.footer_passwordsetting);
		footer.initFooter(this, appState);

		edtOldPassword = (EditText) findViewById(R.id.edt_fl_oldpassword);
		edtNewPassword = (EditText) findViewById(R.id.edt_newpassword);
		edtConfirmPassword = (EditText) findViewById(R.id.edt_confirmpassword);
		btnPassword = (Button) findViewById(R.id.btnPassword);

		btnPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				strNewPassword = edtNewPassword.getText().toString();
				strOldPassword = edtOldPassword.getText().toString();
				strConfirmPassword = edtConfirmPassword.getText().toString();

				// The first empty field gets an error and stops the chain, and the network is
				// checked only once all three are filled and new equals confirm; for example new
				// "ab" with confirm "ac" flags the confirm field and sends nothing.
				if (edtOldPassword.getText().toString().equals("")) {
					edtOldPassword.setError("Enter Your Password");
				} else if (edtNewPassword.getText().toString().equals("")) {
					edtNewPassword.setError("Enter New Password");
				} else if (edtConfirmPassword.getText().toString().equals("")) {
					edtConfirmPassword.setError("Confirm New Password");
				} else if (strNewPassword.equals(strConfirmPassword)) {

					// Offline, the no-connection alert is shown and no request is made.
					if (isNetworkAvailable(getBaseContext())) {
						PassWordService oPassWordService = new PassWordService();
						oPassWordService.execute();
					} else {
						NoIntetnet();
					}
				} else {
					edtConfirmPassword.setError("New Password Mismatch");
				}
			}
		});
	}
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	@Override
	protected void onResume() {
		super.onResume();
		footer.setCartData();
	}

	@Override
	protected void onDestroy() {
		mRequestQueue.stop();
		// A newer instance may already have set itself here, so only a self-reference is cleared.
		if (checkActivity == this) {
			checkActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * A bad body leaves mainObject and message as they were; a reply without "msg" sets mainObject
	 * but leaves message stale.
	 */
	public void strJson(String Jsondata) {

		try {
			mainObject = new JSONObject(Jsondata);
			message = mainObject.getString("msg");
		}

		catch (Exception e) {
		}
	}

	/**
	 * Volley variant of the request: on a response it parses and shows the message, and any Volley
	 * error shows the no-connection alert, dismissing the progress dialog in both cases.
	 */
	public void PassWordChange() {

		final String myAccountListURL = appState.rootpath
				+ "method=changePassword";
		progressDialog = ProgressDialog.show(this, "", "Loading...");

		StringRequest req = new StringRequest(Request.Method.POST, myAccountListURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("RESPONSE MYACCOUNT", response.toString());

						strJson(response);
						ShowMessage(message);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						NoIntetnet();
						progressDialog.dismiss();
					}

				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put(
						"Authorization",
						"Basic "
								+ Base64.encodeBytes("USERNAME:PASSWORD"
										.getBytes()));
				return headers;
			}

			@Override
			public Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();

				if (appState.customerId != 0) {
					String custoemrId = String.valueOf(IntCustomerId);
				}

				params.put("intCustomerId", strCustomerId);
				params.put("strPassword", strOldPassword);
				params.put("strNewPassword", strNewPassword);

				return params;
			}
		};
		mRequestQueue.add(req);

	}

	/**
	 * Returns true only when an active network exists and reports connected; a missing service or
	 * any exception gives false.
	 */
	private static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo activeNetwork = connectivity
						.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected())
					return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Called after super.onBackPressed has finished the activity, so the slide animation
		// replaces the default exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	/**
	 * Shows the server's message; OK finishes the screen whatever the message says, while the back
	 * key only dismisses the dialog because it stays cancelable.
	 */
	public void ShowMessage(String mess) {

		alert = new AlertDialog.Builder(ChangePassword.this).create();
		alert.setTitle(getResources().getString(R.string.kada_alert));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setMessage(mess);

		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				alert.cancel();
				ChangePassword.this.finish();
			}
		});
		alert.show();
	}

	/**
	 * Non-cancelable, so the user must press OK, which sends the task to the back and finishes
	 * this screen.
	 */
	public void NoIntetnet() {

		alert = new AlertDialog.Builder(ChangePassword.this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(
				R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ChangePassword.this.moveTaskToBack(true);
				ChangePassword.this.finish();
			}
		});
		alert.show();

	}

	private class PassWordService extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			HttpPost httppost = new HttpPost(appState.rootpath
					+ "method=changePassword");
			httppost.setHeader(
					"Authorization",
					"Basic "
							+ Base64.encodeBytes("USERNAME:PASSWORD"
									.getBytes()));
			HttpClient client = new DefaultHttpClient();

			boolean customerLogged;
			// When several rows come back, the last non-zero id wins: ids 7 then 42 give "42", and
			// ids 42 then 0 also give "42".
			db.open();
			customerLogged = db.isCutomerLogged();
			if (customerLogged) {
				Cursor cursor = db.getCustomerId();
				if (cursor.getCount() != 0) {
					while (cursor.moveToNext()) {
						IntCustomerId = cursor.getInt(cursor.getColumnIndex(
								"intCustomerId"));
						if (IntCustomerId != 0) {
							strCustomerId = String.valueOf(IntCustomerId);
						}
					}
				}
				cursor.close();
			}

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs
					.add(new BasicNameValuePair("intCustomerId", strCustomerId));
			nameValuePairs.add(new BasicNameValuePair("strPassword",
					strOldPassword));
			nameValuePairs.add(new BasicNameValuePair("strNewPassword",
					strNewPassword));
			try {
				// If encoding fails, the post is still executed without a body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (Exception e) {
			}

			// Each step swallows its own exception. A failed execute leaves response null, so
			// reading the entity fails, jsondata stays null, and parsing fails too. Failure is
			// visible only as a null mainObject.
			HttpResponse response = null;
			try {
				response = client.execute(httppost);
			} catch (Exception e) {
			}

			String jsondata = null;
			try {
				jsondata = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
			}
			// Shut down only after the entity has been read into a string, because shutting down
			// releases the connection the body streams from.
			client.getConnectionManager().shutdown();

			mainObject = null;

			try {
				mainObject = new JSONObject(jsondata);
				message = mainObject.getString("msg");

			}

			catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the indeterminate dialog is up while
			// the request runs.
			progressDialog = ProgressDialog.show(ChangePassword.this, "",
					"Loading...", true);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// mainObject is reset before each parse, so this branch is taken only when this
			// attempt's reply was parsed.
			if (mainObject != null) {
				ShowMessage(message);
			} else {
				// Local dialog matching NoIntetnet; the alert field is left untouched.
				AlertDialog alert = new AlertDialog.Builder(ChangePassword.this).create();
				alert.setTitle(getResources().getString(R.string.no_connection));
				alert.setIcon(R.drawable.ic_launcher);
				alert.setCancelable(false);
				alert.setMessage(getResources().getString(R.string.connection_tryagain));
				alert.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ChangePassword.this.moveTaskToBack(true);
								ChangePassword.this.finish();
							}
						});
				alert.show();
			}

			// Dismissed on every path, after the result dialog is shown.
			progressDialog.dismiss();

		}

	}

}
