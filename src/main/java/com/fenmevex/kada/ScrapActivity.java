/*
 * Runs one pickup request from the sign-in check to the thank-you page. onCreate stops at the
 * local sign-in test; otherwise it builds the screen and calls getScrapOffers. Every server call
 * goes through post, which shows a loading dialog, adds the Basic header and form params, and
 * hands the body to a listener only on success. showScrapOffers fills lists whose indexes match
 * the item rows, the address spinner and the pickup list, and submitScrapRequest reads the chosen
 * positions back through those same indexes.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alsanix.serialization.ScrapOffer;
import com.alsanix.serialization.ScrapRequest;
import com.alsanix.serialization.ScrapRequest.ScrapList;
import com.alsanix.serialization.ScrapRequest.ScrapList.CustomerDetails;
import com.alsanix.serialization.ScrapRequest.ScrapList.Details;
import com.alsanix.serialization.ScrapRequest.ScrapList.MainSubList;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import net.iharder.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Scrap pickup request ("Go Clean India"). Signed out, it sends the user to sign in first; LoginTask
 * returns here afterwards. Signed in, it loads the scrap items, the customer's addresses and the
 * pickup dates with their time slots (getScrapOffers), and sends the ticked items with their kg,
 * the chosen address, date and slot (saveScrapRequest), then shows ScrapThankyouPage.
 */
public class ScrapActivity extends Activity {

	private KadaApp appState;
	private KadaDBHandler db;
	private RequestQueue mRequestQueue;
	private ProgressDialog progressDialog;
	private LinearLayout lyScrapItems;
	private Spinner spinnerAddress;
	private ListView lvPickupTime;
	private TextView txtCustomer;
	private ArrayList<ScrapOffer> arrayScrapItems = new ArrayList<ScrapOffer>();
	private ArrayList<ScrapOffer> arrayAddresses = new ArrayList<ScrapOffer>();
	private ArrayList<ScrapOffer> arrayPickupTimes = new ArrayList<ScrapOffer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appState = (KadaApp) getApplicationContext();
		db = new KadaDBHandler(this);
		db.open();
		// The local user table, not appState, tells whether someone is signed in: LoginTask sets
		// appState's flag only for some of its callers.
		if (!db.isCutomerLogged()) {
			Intent i = new Intent(ScrapActivity.this, LoginActivity.class);
			i.putExtra("curentActivity", "getScrapOffers");
			startActivity(i);
			// finish keeps this screen off the back stack. The getScrapOffers extra makes sign-in
			// start a new ScrapActivity, as AccountsTest checks.
			finish();
			return;
		}
		setContentView(R.layout.scrap_activity);
		Header header = (Header) findViewById(R.id.header_scrap);
		header.initHeader(this, appState, db);
		Footer footer = (Footer) findViewById(R.id.footer_scrap);
		footer.initFooter(this, appState);
		txtCustomer = (TextView) findViewById(R.id.txt_scrap_customer);
		spinnerAddress = (Spinner) findViewById(R.id.spinner_scrap_address);
		lyScrapItems = (LinearLayout) findViewById(R.id.ly_scrap_items);
		lvPickupTime = (ListView) findViewById(R.id.lv_scrap_pickup_time);
		// Single choice makes getCheckedItemPosition report the tapped slot, which
		// submitScrapRequest requires.
		lvPickupTime.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mRequestQueue = Volley.newRequestQueue(this);

		findViewById(R.id.btn_scrap_rate_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ScrapActivity.this, ScrapRateActivity.class));
			}
		});
		findViewById(R.id.btn_scrap_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitScrapRequest();
			}
		});
		getScrapOffers();
	}

	@Override
	protected void onDestroy() {
		db.close();
		// Signed out, onCreate returns before the queue is made.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	/** Posts params to a server method with the Basic header, behind the loading dialog. */
	private void post(String method, final Map<String, String> params, final Response.Listener<String> listener) {
		// Each call replaces this field, and both callbacks dismiss the dialog before doing
		// anything else.
		progressDialog = ProgressDialog.show(this, "", "Loading...");
		mRequestQueue.add(new StringRequest(Method.POST, appState.rootpath + "method=" + method,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						listener.onResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						toast(getResources().getString(R.string.connection_tryagain));
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
				return headers;
			}

			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				// Volley form-encodes these values as the POST body.
				return params;
			}
		});
	}

	private void getScrapOffers() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("intCustomerId", String.valueOf(appState.getCustomerId()));
		post("getScrapOffers", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Any parse failure, such as a missing key, an empty list or a non-numeric
					// area, ends in the same retry toast.
					showScrapOffers(response);
				} catch (Exception e) {
					toast(getResources().getString(R.string.connection_tryagain));
				}
			}
		});
	}

	/**
	 * Items become ScrapListAdapter rows, one each in lyScrapItems; the addresses replace the local
	 * address table and fill the spinner, the default one selected; each date and slot is a row of
	 * the pickup list, a full slot ("N") disabled.
	 */
	private void showScrapOffers(String response) throws Exception {
		// Only the first itemList entry is read; an empty list throws and lands in the caller's
		// catch.
		ScrapList scrapList = new Gson().fromJson(response, ScrapRequest.class).itemList.get(0);
		for (MainSubList item : scrapList.mainSubList) {
			arrayScrapItems.add(new ScrapOffer(item.itemId, item.versionId, item.itemName, item.unit,
					item.unitRate, item.description));
		}
		ScrapListAdapter scrapListAdapter = new ScrapListAdapter(this, arrayScrapItems);
		// Rows are built once through the adapter and added to a plain LinearLayout, so child i of
		// lyScrapItems stays paired with arrayScrapItems entry i, which submitScrapRequest relies
		// on.
		for (int i = 0; i < scrapListAdapter.getCount(); i++) {
			lyScrapItems.addView(scrapListAdapter.getView(i, null, lyScrapItems));
		}

		// Only the first customerdetails entry is used, and each of its details becomes one
		// address.
		CustomerDetails customer = scrapList.customerdetails.get(0);
		ArrayList<String> addressText = new ArrayList<String>();
		int defaultAddress = 0;
		// Cleared before the loop, so the local table ends up holding exactly this reply's
		// addresses.
		db.delete_table("table_user_addresses");
		for (Details d : customer.details) {
			// Integer.parseInt throws on a non-numeric area, which aborts the whole display.
			ScrapOffer address = new ScrapOffer(customer.customerid, customer.phone_no, customer.email,
					customer.default_address_id, d.customername, d.adressid, d.address, d.landmark,
					Integer.parseInt(d.area), d.alternate_phone, d.landPhone);
			db.insertUserAddresses(address);
			if (d.adressid.equals(customer.default_address_id)) {
				// Taken before the add, so it is the index the address is about to get: a default
				// third address gives 2.
				defaultAddress = arrayAddresses.size();
			}
			arrayAddresses.add(address);
			addressText.add(d.customername + ", " + KadaApp.convertAddressString(d.address) + ", " + d.landmark);
		}
		txtCustomer.setText(customer.phone_no + "  " + customer.email);
		ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, addressText);
		addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAddress.setAdapter(addressAdapter);
		spinnerAddress.setSelection(defaultAddress);

		// Pickup dates sit at the top level of the reply, outside itemList, so they are read with
		// org.json from the same text.
		JSONArray dates = new JSONObject(response).getJSONArray("pickupDates");
		ArrayList<String> times = new ArrayList<String>();
		ArrayList<String> available = new ArrayList<String>();
		for (int i = 0; i < dates.length(); i++) {
			JSONObject slot = dates.getJSONObject(i);
			// arrayPickupTimes, times and available grow together, so list row i is slot i.
			arrayPickupTimes.add(new ScrapOffer(slot.getString("pickupDateId"), slot.getString("pickupDate"),
					slot.getString("tId"), slot.getString("slot"), slot.getString("status")));
			times.add(slot.getString("pickupDate") + "  " + slot.getString("slot"));
			available.add(slot.getString("status"));
		}
		lvPickupTime.setAdapter(new AlterTimeAdapter(this, R.layout.list_row_altertime, times, available));
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/** Every ticked item needs its kg, and a pickup slot must be chosen, before anything is sent. */
	private void submitScrapRequest() {
		ArrayList<ScrapOffer> arrayCartItems = new ArrayList<ScrapOffer>();
		// Unticked rows are skipped even when their kg box has text. The first ticked row with an
		// empty kg stops the submit and names its item.
		for (int i = 0; i < lyScrapItems.getChildCount(); i++) {
			View row = lyScrapItems.getChildAt(i);
			String kg = ((EditText) row.findViewById(R.id.editText1)).getText().toString().trim();
			if (((CheckBox) row.findViewById(R.id.checkBox1)).isChecked()) {
				if (kg.length() == 0) {
					toast("Please enter the kg of " + arrayScrapItems.get(i).getItemName());
					return;
				}
				arrayCartItems.add(new ScrapOffer(arrayScrapItems.get(i).getItemId(), kg,
						arrayScrapItems.get(i).getVersionId()));
			}
		}
		// The checks run for items, then the slot, then the address, so only the first missing
		// choice is reported.
		if (arrayCartItems.isEmpty()) {
			toast("Please select the scrap items");
			return;
		}
		if (lvPickupTime.getCheckedItemPosition() == ListView.INVALID_POSITION) {
			toast("Please select a pickup date and time");
			return;
		}
		// With no addresses in the reply, the spinner has no selection, and this check catches
		// that.
		if (spinnerAddress.getSelectedItemPosition() == Spinner.INVALID_POSITION) {
			toast("Please select an address");
			return;
		}
		// The checked row indexes straight into arrayPickupTimes.
		ScrapOffer pickup = arrayPickupTimes.get(lvPickupTime.getCheckedItemPosition());
		Map<String, String> params = new HashMap<String, String>();
		params.put("intCustomerId", String.valueOf(appState.getCustomerId()));
		// The spinner's position indexes arrayAddresses, which was filled in the same order as the
		// spinner's text.
		params.put("intCustomerAddressId", arrayAddresses.get(spinnerAddress.getSelectedItemPosition()).getAdressid());
		params.put("datPickup", pickup.getPickupDateId());
		params.put("intPickupTimeId", pickup.gettId());
		// Only the ticked items are sent, each built from its item id, its kg text and its version
		// id, then serialized by Gson.
		params.put("strScrapItemsJSON", new Gson().toJson(arrayCartItems));
		post("saveScrapRequest", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// Any msg other than success, in any case, shows the server's reason and keeps
					// the form for another try.
					if (!result.getString("msg").equalsIgnoreCase("success")) {
						toast(result.getString("reason"));
						return;
					}
					Intent i = new Intent(ScrapActivity.this, ScrapThankyouPage.class);
					i.putExtra("requestNo", result.getString("requestNo"));
					i.putExtra("strpickupDate", result.getString("pickupDate"));
					i.putExtra("strpickupTime", result.getString("pickupTime"));
					i.putExtra("strrequestStatus", result.getString("requestStatus"));
					startActivity(i);
					// finish makes back from the thank-you page skip the filled form.
					finish();
				} catch (Exception e) {
					// A reply missing any of these keys also ends here, and the thank-you page
					// does not open.
					toast(getResources().getString(R.string.connection_tryagain));
				}
			}
		});
	}
}
