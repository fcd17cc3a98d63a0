/*
 * Sends a signup JSON string to the server in the background, then records the returned customer
 * in the local database and moves the user on or shows the server's message. Each constructor
 * stores one calling screen in its own field, and onPostExecute picks alerts and navigation by
 * which of those fields is non-null and, for the login screen, by the current-activity name.
 * doInBackground fills the customer fields, msg and mainObject, which onPostExecute reads once the
 * request ends, so one task instance serves one execute call. The progress dialog is shown before
 * the request and dismissed after it on every path.
 */
package com.fenmevex.kada;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SignupTask extends AsyncTask<String, Void, Integer> {

	private LoginActivity loginActivity;
	private AccountSettings Accactivity;
	private RecentOrderActivity OrderListactivity;
	private SignInMenu signInactivity;
	private CheckOutDetails activity;
	private Myproduct myProductactivity;
	private AlertDialog alert;
	private ProgressDialog progressDialog;
	private KadaApp appState;
	private KadaDBHandler db;
	/**
	 * Parsed server reply; it stays null when parsing the input, the request or the reply fails
	 * before this is assigned, and onPostExecute treats null as no connection.
	 */
	private JSONObject mainObject;
	/**
	 * Stays empty if the reply has no "msg", so such a reply falls through to the failure branch
	 * with an empty alert message.
	 */
	private String msg = "";
	/**
	 * Name of the screen the user came from; only the LoginActivity constructor sets it, and after
	 * a successful signup it selects which screen opens.
	 */
	private String curentActivity;

	private String customerName;
	private String customerAddress;
	private String customerLandmark;
	private int customerAreaId;
	private String customerPhoneNo;
	private String customerAlternatePhoneNo;
	private String customerLandPhoneNo;
	/**
	 * The signup JSON carries no pincode, so doInBackground stores an empty string here for the
	 * local insert.
	 */
	private String cutomerPincode;
	private String customerEmail;
	private int customerId;

	/**
	 * Each constructor stores only its own calling screen and leaves the other screen fields null;
	 * onPostExecute relies on that to choose where an alert appears.
	 */
	public SignupTask(AccountSettings activity,
			ProgressDialog progressDialog, KadaApp appState,
			KadaDBHandler db) {
		this.Accactivity = activity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;

	}

	public SignupTask(CheckOutDetails activity,
			ProgressDialog progressDialog, KadaApp appState, KadaDBHandler db) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;

	}

	/**
	 * The only constructor that sets curentActivity, which drives the post-signup navigation.
	 */
	public SignupTask(LoginActivity loginActivity,
			ProgressDialog progressDialog, KadaApp appState, KadaDBHandler db,
			String currentActivity) {
		this.loginActivity = loginActivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;
		this.curentActivity = currentActivity;
	}

	public SignupTask(Myproduct myProductactivity,
			ProgressDialog progressDialog, KadaApp appState, KadaDBHandler db) {
		this.myProductactivity = myProductactivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;
	}

	public SignupTask(RecentOrderActivity activity,
			ProgressDialog progressDialog, KadaApp appState, KadaDBHandler db) {
		this.OrderListactivity = activity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;

	}

	public SignupTask(SignInMenu signInactivity,
			ProgressDialog progressDialog, KadaApp appState, KadaDBHandler db) {
		this.signInactivity = signInactivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;

	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// 408 is the default and is also set by the catch, so an input parse error, a network
		// error and a malformed reply all return the same code; onPostExecute keys on mainObject,
		// not on this value.
		int responseCode = 408;
		HttpClient client = new DefaultHttpClient();
		try {

			// params[0] must be a JSON object string with every key read below and an integer
			// "intAreaId"; a missing key throws before any request is sent, leaving mainObject
			// null.
			JSONObject dataJson = new JSONObject(params[0]);
			customerName = dataJson.getString("strCustomerName");
			customerAddress = dataJson.getString("strAddress1");
			customerLandmark = dataJson.getString("strLandmark");
			customerAreaId = dataJson.getInt("intAreaId");
			cutomerPincode = "";
			customerPhoneNo = dataJson.getString("strPhonenumber");
			customerAlternatePhoneNo = dataJson
					.getString("strAlternatePhoneNumber");
			customerLandPhoneNo = dataJson.getString("strLandPhone");
			customerEmail = dataJson.getString("strEmail");

			// The signup JSON travels in the form body under "signUpValues", not in the URL built
			// from rootpath.
			HttpPost httppost = new HttpPost(appState.rootpath
					+ "method=signUp&signUpValues");
			/** for basic authentication **/
			String authorization = "Basic "
					+ Base64.encodeBytes("USERNAME:PASSWORD".getBytes());
			httppost.setHeader("Authorization", "" + authorization);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("signUpValues",
					params[0]));
			nameValuePairs.add(new BasicNameValuePair("sourceApp",
					"android_v1.1"));
			// Both pairs are form-URL-encoded into the POST body, the raw signup JSON plus the
			// fixed source tag.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = client.execute(httppost);
			// If the body below is not JSON or lacks a required key, the catch replaces this real
			// status with 408.
			responseCode = response.getStatusLine().getStatusCode();
			String result = EntityUtils.toString(response.getEntity());
			mainObject = new JSONObject(result);
			// msg and mainObject are set before the id is read, so a reply without
			// "fintCustomerId" still reaches onPostExecute with msg set and customerId left at 0.
			msg = mainObject.getString("msg");
			// success msg from the result of webservice
			customerId = mainObject.getInt("fintCustomerId");

		} catch (Exception e) {
			responseCode = 408;
		} finally {
			// Runs on both the success and failure paths, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
		return responseCode;
	}

	@Override
	protected void onPostExecute(Integer headerCode) {
		// Dismissed before any branching, so the dialog closes whatever the outcome.
		progressDialog.dismiss();

		// No parsed reply: the alert is built on the login screen, and its only button sends the
		// task to the background and finishes that screen.
		if (mainObject == null) {
			/**
			 * No usable response from the server
			 */
			alert = new AlertDialog.Builder(loginActivity).create();
			alert.setTitle(loginActivity.getResources().getString(
					R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);
			// Not cancelable, so pressing OK, which closes the screen, is the only way to dismiss
			// it.
			alert.setCancelable(false);
			alert.setMessage(loginActivity.getResources().getString(
					R.string.connection_tryagain));
			alert.setButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					loginActivity.moveTaskToBack(true);
					loginActivity.finish();

				}
			});

			// Showing Alert Message
			alert.show();

		} else {
			/**
			 * After signup sucess then clear the old details
			 * "table_signup" and insert new details.
			 */
			if (msg.equalsIgnoreCase("success")) {
				// The match on msg ignores case, so "SUCCESS" also counts; table_signup is cleared
				// before the existence check below.
				db.delete_table("table_signup");

				/**
				 * 1.check whether the customer id exists in sqlite db, if it
				 * exists then update the table. 2.If it does not exist then
				 * insert new values
				 */
				boolean chk = db.isCutomerExists(customerId);
				// Only new customers have their name, address and landmark normalised and
				// quote-replaced before insert. An existing row only has its logged-in flag set to
				// "Y".
				if (!chk) {

					customerName = KadaApp
							.convertToNormalString(customerName);
					customerName = KadaApp.replaceQutes(customerName);

					customerAddress = KadaApp
							.convertToNormalString(customerAddress);
					customerAddress = KadaApp.replaceQutes(customerAddress);

					customerLandmark = KadaApp
							.convertToNormalString(customerLandmark);
					customerLandmark = KadaApp.replaceQutes(customerLandmark);

					// The final "Y" marks the new row as logged in, the same flag the update
					// branch sets on an existing row.
					db.insertUserTable(customerId, customerName,
							customerAddress, customerLandmark, cutomerPincode,
							customerPhoneNo, customerAlternatePhoneNo,
							customerLandPhoneNo, customerEmail, customerAreaId,
							"Y");

				} else {
					ContentValues cv = new ContentValues();
					cv.put("isCustomerIsLogged", "Y");
					// The condition is built by joining the integer id, e.g. customerId 57 gives
					// "intCustomerId=57".
					String condtn = "intCustomerId=" + customerId;
					db.updateUserTable(cv, condtn);

				}

				// Set on both branches, so later screens read the customer as logged in under the
				// id from the reply.
				appState.setIsCustomerLoggedIn("Y");
				appState.customerId = customerId;
				// Only the order-list caller gets the success message, shown as a toast.
				if (OrderListactivity != null) {
					Toast.makeText(OrderListactivity, msg, Toast.LENGTH_LONG)
							.show();
				}
				// Navigation runs whenever there is no checkout caller; a checkout caller stays
				// where it is. Each branch below maps a screen name, compared ignoring case, to
				// the activity it opens, brings an existing instance to the front with
				// REORDER_TO_FRONT and finishes the login screen; an unmatched name opens nothing.
				if (activity == null) {

					if (curentActivity.equalsIgnoreCase("ShoppingCart")) {
						Intent i = new Intent(loginActivity,
								CheckOutDetails.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						loginActivity.startActivity(i);
						if (loginActivity != null) {
							loginActivity.finish();
						}
					} else if (curentActivity.equalsIgnoreCase("OrderListActivity")) {
						Intent i = new Intent(loginActivity,
								RecentOrderActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						loginActivity.startActivity(i);
						if (loginActivity != null) {
							loginActivity.finish();
						}
					} else if (curentActivity.equalsIgnoreCase("MyProduct")) {
						Intent i = new Intent(loginActivity, Myproduct.class);
						// The sort key is passed to the product screen exactly as spelled here, so
						// the receiver must expect this string.
						i.putExtra("sortofproduct", "relavance");
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						loginActivity.startActivity(i);
						if (loginActivity != null) {
							loginActivity.finish();
						}
					}

					else if (curentActivity.equalsIgnoreCase("AccountSettings")) {
						Intent i = new Intent(loginActivity,
								AccountSettings.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						loginActivity.startActivity(i);
						if (loginActivity != null) {
							loginActivity.finish();
						}
					}

					else if (curentActivity.equalsIgnoreCase("LoginAct")) {
						Intent i = new Intent(loginActivity, SignInMenu.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						loginActivity.startActivity(i);
						if (loginActivity != null) {
							loginActivity.finish();
						}
					} else if (curentActivity
							.equalsIgnoreCase("ScrapRequestListActivity")) {
						Intent i = new Intent(loginActivity,
								MyScrapRequest.class);
						// Tells the opened screen which screen it came from, under the
						// "curentActivity" key.
						i.putExtra("curentActivity", "MyScrapRequest");
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						loginActivity.startActivity(i);
						if (loginActivity != null) {
							loginActivity.finish();
						}
					}

				}

			} else {
				// Any other msg, including an empty one, marks the customer logged out and shows
				// msg in an alert on the calling screen.
				appState.setIsCustomerLoggedIn("N");

				// The alerts form two if/else chains, checkout then my-product, and order-list
				// then account, sign-in, login; since each constructor sets only one screen field,
				// at most one alert is shown.
				if (activity != null) {
					alert = new AlertDialog.Builder(activity).create();
					alert.setTitle(activity.getResources().getString(
							R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK only closes the dialog; the caller stays on screen so the user
							// can retry.
							alert.cancel();

						}
					});

					// Showing Alert Message
					alert.show();
				}

				else if (myProductactivity != null) {

					alert = new AlertDialog.Builder(myProductactivity).create();
					alert.setTitle("Kada Alert");
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();

						}
					});

					// Showing Alert Message
					alert.show();
				}

				if (OrderListactivity != null) {

					alert = new AlertDialog.Builder(OrderListactivity).create();
					alert.setTitle("Kada Alert");
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();

						}
					});

					// Showing Alert Message
					alert.show();
				}

				else if (Accactivity != null) {
					alert = new AlertDialog.Builder(Accactivity).create();
					alert.setTitle("Kada Alert");
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();

						}
					});

					// Showing Alert Message
					alert.show();

				}

				else if (signInactivity != null) {

					alert = new AlertDialog.Builder(signInactivity).create();
					alert.setTitle("Kada Alert");
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();

						}
					});

					// Showing Alert Message
					alert.show();
				}

				else if (loginActivity != null) {

					alert = new AlertDialog.Builder(loginActivity).create();
					alert.setTitle(loginActivity.getResources().getString(
							R.string.kada_alert));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(msg);
					alert.setButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();

						}
					});

					// Showing Alert Message
					alert.show();
				}

			}
		}

	}
}
