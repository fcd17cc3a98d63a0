/*
 * Signs a customer in by posting the login and password to the server's submitLogin method on a
 * background thread, then on the UI thread stores the customer and their addresses in the local
 * database and opens the next screen. doInBackground fills the shared fields (msg, reason,
 * mainObject, the customer details and customerAddressItemsArray), and onPostExecute reads them
 * afterwards, so the AsyncTask order of onPreExecute, doInBackground and onPostExecute carries the
 * data. Each constructor records one calling screen, and onPostExecute picks its dialog owner and
 * next step by which of those fields is non-null. After a successful login with a stored
 * registration id, intialLoad sends that device id to the server through a Volley queue.
 */
package com.fenmevex.kada;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.ScrapOffer;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the login and password as its two execute arguments and yields the HTTP status code, or 0
 * when no status was received.
 */
public class LoginTask extends AsyncTask<String, Void, Integer> {

	/**
	 * Key under which a device registration id is kept in the shared preferences file named below.
	 */
	public static final String RegId = "registerId";
	public static final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	String regid;

	/**
	 * Read from fintCustomerId and fintAreaId; customerId is also the key for the local user rows
	 * and is copied into appState.
	 */
	private int customerId, customerAreaId;

	private KadaDBHandler db;
	private KadaApp appState;
	private CheckOutDetails activity;
	private RecentOrderActivity orderListactivity;
	private Myproduct myProductactivity;
	private AccountSettings accactivity;
	private LoginActivity loginActivity;
	private SignInMenu signMenuactivity;
	private ProgressDialog progressDialog;
	/**
	 * Left null unless the response body parsed as JSON; onPostExecute treats null as a failed
	 * connection.
	 */
	private JSONObject mainObject;
	private AlertDialog alert;
	/**
	 * Starts empty so the string comparisons in the catch block and onPostExecute never meet null;
	 * only "success" and "failed" are acted on.
	 */
	private String msg = "";
	private String reason;
	private String customerName;
	private String customerAddress, customerLandmark, customerPhoneNo,
			customerEmail, cutomerPincode, customerAlternatePhoneNo,
			customerLandPhoneNo, customerDefaultAddressId;

	private String curentActivity;
	/**
	 * Filled in doInBackground with one entry per parsed address and read on the UI thread in
	 * onPostExecute.
	 */
	ArrayList<ScrapOffer> customerAddressItemsArray = new ArrayList<ScrapOffer>();
	private boolean isCustomerLogged;
	private RequestQueue mRequestQueue;

	public LoginTask(AccountSettings accactivity,
			ProgressDialog progressDialog, KadaApp appState, KadaDBHandler db) {

		this.accactivity = accactivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;

	}

	public LoginTask(CheckOutDetails activity, ProgressDialog progressDialog,
			KadaApp appState, KadaDBHandler db) {

		this.activity = activity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;

	}

	/**
	 * Only this constructor creates the Volley queue and loads the shared preferences that the
	 * post-login registration step uses; curentActivity names the screen to open once login
	 * succeeds.
	 */
	public LoginTask(LoginActivity activity, ProgressDialog progressDialog,
			KadaApp appState, KadaDBHandler db, String curentActivity) {
		this.loginActivity = activity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;
		this.curentActivity = curentActivity;
		mRequestQueue = Volley.newRequestQueue(activity);
		sharedpreferences = activity.getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
	}

	public LoginTask(Myproduct myProductactivity,
			ProgressDialog progressDialog, KadaApp appState, KadaDBHandler db) {
		this.myProductactivity = myProductactivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;

	}

	public LoginTask(SignInMenu signMenuactivity,
			ProgressDialog progressDialog, KadaApp appState, KadaDBHandler db) {
		this.signMenuactivity = signMenuactivity;
		this.progressDialog = progressDialog;
		this.appState = appState;
		this.db = db;

	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Integer doInBackground(String... args) {
		// Stays 0 if anything throws before the server's status line is read.
		int responseCode = 0;

		String url = appState.rootpath + "method=submitLogin";

		HttpClient httpclient = new DefaultHttpClient();
		try {

			HttpPost httppost = new HttpPost(url);

			// Basic authentication: the fixed user:password string is base64-encoded after the
			// word Basic.
			httppost.setHeader("Authorization",
					"Basic " + Base64.encodeBytes("USERNAME:PASSWORD".getBytes()));

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// args[0] is the login and args[1] the password; with fewer than two arguments this
			// throws, the outer catch takes it, and mainObject stays null.
			nameValuePairs.add(new BasicNameValuePair("strLogin", args[0]));
			nameValuePairs.add(new BasicNameValuePair("strLoginPassword",
					args[1]));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			responseCode = response.getStatusLine().getStatusCode();

			String result = EntityUtils.toString(response.getEntity());

			// A body that is not JSON throws here, so mainObject stays null and onPostExecute
			// shows the connection dialog.
			mainObject = new JSONObject(result);

			// If msg is missing this throws with mainObject already set, so msg stays empty and
			// onPostExecute takes neither branch.
			msg = mainObject.getString("msg");

			if (msg.equals("success")) {

				// Any missing or mistyped field throws; since msg is already "success", the catch
				// block empties it so no partial data is stored.
				customerId = mainObject.getInt("fintCustomerId");
				customerName = mainObject.getString("fstrCustomerName");
				customerAddress = mainObject.getString("fstrAddress1");
				customerLandmark = mainObject.getString("fstrLandmark");
				cutomerPincode = mainObject.getString("fstrPinCode");
				customerPhoneNo = mainObject.getString("fstrPhonenumber");

				customerAlternatePhoneNo = mainObject
						.getString("fstrAlternatePhonenumber");

				customerLandPhoneNo = mainObject.getString("fstrLandPhone");

				customerEmail = mainObject.getString("fstrEmail");
				customerAreaId = mainObject.getInt("fintAreaId");
				customerDefaultAddressId = mainObject
						.getString("defaultAddressId");

				String strCustomerId = String.valueOf(customerId);
				// Set before the addresses are parsed, so it stays set even if a later step
				// throws.
				appState.customerId = customerId;

				JSONArray customerAddressArray = mainObject
						.getJSONArray("faddresses");

				Log.i("ADDRESS RESPONSE", customerAddressArray.toString());

				customerAddressItemsArray.clear();

				// A JSONException in one entry skips only that entry; a non-numeric intAreaId
				// throws NumberFormatException instead, which the inner catch does not take, so it
				// ends the whole parse through the outer catch.
				for (int i = 0; i < customerAddressArray.length(); i++) {
					try {
						JSONObject detailObject = customerAddressArray
								.getJSONObject(i);

						String customername = detailObject
								.getString("strCustomerName");
						String addressid = detailObject.getString("intAddressId");
						String address = detailObject.getString("strAddress1");
						String landmark = detailObject.getString("strLandmark");
						String areaId = detailObject.getString("intAreaId");
						String alternate_phone = detailObject
								.getString("strAlternatePhoneNumber");
						String landPhone = detailObject.getString("strLandphone");
						String pinCode = detailObject.getString("strPincode");
						int intAreaId = Integer.parseInt(areaId);

						// Phone, email and default address id come from the top-level customer
						// record, not from the address entry.
						ScrapOffer customerAddressItems = new ScrapOffer(
								strCustomerId, customerPhoneNo, customerEmail,customerDefaultAddressId,customername,addressid,address,landmark,intAreaId,alternate_phone,landPhone);

						customerAddressItemsArray.add(customerAddressItems);
					} catch (JSONException e) {

					}
				}

			} else if (msg.equals("failed")) {

				// A Toast must be shown on the UI thread, so the server's reason is posted through
				// the login screen.
				reason = mainObject.getString("reason");

				loginActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(loginActivity, reason, Toast.LENGTH_LONG)
								.show();
					}
				});

			}

		} catch (Exception e) {
			// A success response that could not be read in full is not acted on.
			if (msg.equals("success")) {
				msg = "";
			}
		} finally {
			// Releases the client's connections whether the request succeeded or threw.
			httpclient.getConnectionManager().shutdown();
		}

		return responseCode;
	}

	@Override
	protected void onPostExecute(Integer headerCode) {

		// A null mainObject means no readable response arrived, whatever the status code.
		if (mainObject == null) {

			if (orderListactivity != null) {

				alert = new AlertDialog.Builder(orderListactivity).create();
			} else if (activity != null) {

				alert = new AlertDialog.Builder(activity).create();
			} else if (accactivity != null) {

				alert = new AlertDialog.Builder(accactivity).create();
			} else if (signMenuactivity != null) {

				alert = new AlertDialog.Builder(signMenuactivity).create();
			}

			// The dialog is built on the login screen, cannot be dismissed by back, and its OK
			// button moves the task to the back and finishes that screen.
			alert = new AlertDialog.Builder(loginActivity).create();
			alert.setTitle(loginActivity.getResources().getString(
					R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);

			alert.setCancelable(false);
			alert.setMessage(loginActivity.getResources().getString(
					R.string.connection_tryagain));
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					loginActivity.moveTaskToBack(true);
					loginActivity.finish();
				}
			});
			alert.show();
		} else {

			if (msg.equals("success")) {

				// A success response was fully parsed, since any failure while reading it would
				// have emptied msg.
				appState.setInsertDatebase("Y");

				// Clears the stored user and address rows before writing this login's data.
				db.open();
				db.delete_table("table_user");
				db.delete_table("table_user_addresses");

				// A new customer gets a user row plus one row per parsed address; an existing one
				// only has its logged-in column set to "Y".
				boolean chk = db.isCutomerExists(customerId);

				if (chk == false) {

					db.open();
					db.insertUserTable(customerId, customerName,
							customerAddress, customerLandmark, cutomerPincode,
							customerPhoneNo, customerAlternatePhoneNo,
							customerLandPhoneNo, customerEmail, customerAreaId,
							"Y");

					System.out.print("Inserting user address");

					for (int i = 0; i < customerAddressItemsArray.size(); i++) {

						// Each stored address carries the top-level default address id alongside
						// its own fields.
						ScrapOffer customerAddressItems = new ScrapOffer(
								customerAddressItemsArray.get(i).getCustomerid(), customerAddressItemsArray
										.get(i).getPhone_no(),
								customerAddressItemsArray.get(i).getEmail(), customerDefaultAddressId,
								customerAddressItemsArray.get(i).getCustomername(),
								customerAddressItemsArray.get(i).getAdressid(), customerAddressItemsArray.get(i).getAddress(),
								customerAddressItemsArray.get(i).getLandmark(), customerAddressItemsArray.get(i).getAreaId(),
								customerAddressItemsArray.get(i).getAlternate_phone(), customerAddressItemsArray
										.get(i).getLandPhone());

						db.open();
						db.insertUserAddresses(customerAddressItems);

						System.out.print("Inserting address");
					}
				} else {
					// Updating a row with this given id
					db.open();
					ContentValues cv = new ContentValues();

					cv.put("isCustomerIsLogged", "Y");
					// The where clause is built as plain text, for customerId 42 it reads
					// intCustomerId=42.
					String condtn = "intCustomerId" + "=" + customerId;
					db.updateUserTable(cv, condtn);

				}
				
				// The device id is sent to the server only when a registration id has been saved
				// under RegId.
				if (sharedpreferences.contains(RegId)) {  

					regid = sharedpreferences.getString(RegId, "");

					intialLoad(regid);
					

				}

				// If one of these screens started the task it stays as is and only the logged-in
				// flag changes; otherwise curentActivity, compared ignoring case, chooses the
				// screen to open before the login screen is finished.
				if (orderListactivity != null) {
					appState.setIsCustomerLoggedIn("Y");
				} else if (accactivity != null) {
					appState.setIsCustomerLoggedIn("Y");
				} else if (myProductactivity != null) {
					appState.setIsCustomerLoggedIn("Y");
				} else if (curentActivity.equalsIgnoreCase("ShoppingCart")) {

					// Shopping CheckOutDetails
					Intent i = new Intent(loginActivity, CheckOutDetails.class);
					// REORDER_TO_FRONT brings an existing instance of the target screen forward
					// instead of stacking a new one.
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					loginActivity.startActivity(i);

					if (loginActivity != null)
						loginActivity.finish();

				} else if (curentActivity
						.equalsIgnoreCase("OrderListActivity")) {

					// MyOrder Menu
					Intent i = new Intent(loginActivity,
							RecentOrderActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					loginActivity.startActivity(i);

					if (loginActivity != null)
						loginActivity.finish();

				} else if (curentActivity
						.equalsIgnoreCase("MyProduct")) {

					// Products

					Intent i = new Intent(loginActivity, Myproduct.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// The product screen receives its sort order through the sortofproduct extra.
					i.putExtra("sortofproduct", "relavance");
					loginActivity.startActivity(i);

					if (loginActivity != null)
						loginActivity.finish();
				} else if (curentActivity
						.equalsIgnoreCase("AccountSettings")) {

					// CustomerAccount Settings
					Intent i = new Intent(loginActivity, AccountSettings.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					loginActivity.startActivity(i);
					// Replaces the default transition with a slide in from the right.
					loginActivity.overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

					if (loginActivity != null)
						loginActivity.finish();

				} else if (curentActivity
						.equalsIgnoreCase("LoginAct")) {

					// Login Activity
					Intent i = new Intent(loginActivity, SignInMenu.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					loginActivity.startActivity(i);

					if (loginActivity != null)
						loginActivity.finish();
				} else if (curentActivity
						.equalsIgnoreCase("getScrapOffers")) {

					// SCrap Offeres
					Intent i = new Intent(loginActivity, ScrapActivity.class);
					// The extra tells the scrap screen it was reached after login.
					i.putExtra("curentActivity", "ScrapLoginAct");
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					loginActivity.startActivity(i);
					loginActivity.overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

					if (loginActivity != null)
						loginActivity.finish();
				} else if (curentActivity
						.equalsIgnoreCase("ScrapRequestListActivity")) {

					// Scrap Requests
					Intent i = new Intent(loginActivity, MyScrapRequest.class);
					i.putExtra("curentActivity", "MyScrapRequest");
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					loginActivity.startActivity(i);

					if (loginActivity != null)
						loginActivity.finish();
				}

			} else if (msg.equals("failed")) {

				// The alert goes to the first non-null calling screen in this order, titled with
				// msg and showing the server's reason, and the logged-in flag is set to "N".
				if (activity != null) {

					appState.setIsCustomerLoggedIn("N");
					alert = new AlertDialog.Builder(activity).create();
					alert.setTitle(msg);
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(reason);
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();
						}
					});
					alert.show();

				} else if (orderListactivity != null) {

					alert = new AlertDialog.Builder(orderListactivity).create();
					alert.setTitle(msg);
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(reason);
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();
						}
					});
					alert.show();
					appState.setIsCustomerLoggedIn("N");

				}

				else if (signMenuactivity != null) {

					alert = new AlertDialog.Builder(signMenuactivity).create();
					alert.setTitle(msg);
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(reason);
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();
						}
					});
					alert.show();
					appState.setIsCustomerLoggedIn("N");

				}

				else if (accactivity != null) {

					alert = new AlertDialog.Builder(accactivity).create();
					alert.setTitle(msg);
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(reason);
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();
						}
					});
					alert.show();
					appState.setIsCustomerLoggedIn("N");

				} else if (myProductactivity != null) {

					alert = new AlertDialog.Builder(myProductactivity).create();
					alert.setTitle(msg);
					alert.setIcon(R.drawable.ic_launcher);
					alert.setMessage(reason);
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alert.cancel();
						}
					});
					alert.show();
					appState.setIsCustomerLoggedIn("N");

				}

			}

		}
		// Runs after either branch, closing the dialog opened in onPreExecute.
		progressDialog.dismiss();
	}

	/**
	 * Volley builds the headers and form parameters when it sends the request, so the database
	 * checks in getParams run at send time; the reply is logged and passed to jsonParsing, and
	 * errors are ignored.
	 */
	public void intialLoad(final String regid) {

		String productListURL = appState.rootpath + "method=storeDeviceId";

		StringRequest req = new StringRequest(Request.Method.POST, productListURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("RESPONSE REQUEST", response.toString());
						jsonParsing(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			/**
			 * Passing some request headers
			 **/
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();

				headers.put("Authorization",
						"Basic " + Base64.encodeBytes("USERNAME:PASSWORD".getBytes()));
				return headers;
			}

			@Override
			public Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				int intConsumerId = appState.customerId;

				sharedpreferences = loginActivity.getSharedPreferences(
						MyPREFERENCES, Context.MODE_PRIVATE);
				if (sharedpreferences.contains(RegId)) {

					
					sharedpreferences.getString(RegId, "");
					

				}

				if (intConsumerId != 0) {
					String strConsumerId = String.valueOf(appState.customerId);
					
				}

				// regid is the method's final parameter captured by this anonymous request.
				params.put("strDeviceId", regid);
				params.put("strAppType", "android");
				// App type and version are sent as fixed values.
				params.put("strVersion", "1");

				// strUser is added only when the database reports a logged-in customer and the
				// cursor has a row, and the cursor is closed either way.
				isCustomerLogged = db.isCutomerLogged();
				System.out.println("isCustomerLogged=" + isCustomerLogged);
				if (isCustomerLogged) {
					Cursor cust_id = db.getCustomerId();
					if (cust_id.moveToNext()) {

						String strUser = cust_id.getString(cust_id
								.getColumnIndex("strCustomerName"));

						params.put("strUser", strUser);
					}
					cust_id.close();
				}

				return params;
			}
		};

		// Uses the queue created in the LoginActivity constructor.
		mRequestQueue.add(req);
	}

	/**
	 * Reads the msg field of the device-id reply and prints it; a malformed reply only prints a
	 * stack trace.
	 */
	public void jsonParsing(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String message = jsonObject.getString("msg");
			System.out.println("MESSAGE"+message);
		

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
