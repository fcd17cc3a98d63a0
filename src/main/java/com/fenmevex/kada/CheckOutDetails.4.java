package com.fenmevex.kada;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.alsanix.serialization.CheckouttSerialization;
import com.alsanix.serialization.ScrapOffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutDetails extends Activity {
	// Customer values read from the server response
	private String jcustomerName = "" + JSONObject.NULL, jcustomerPhoneNo = "" + JSONObject.NULL,
			jAlternatePhoneNumber = "" + JSONObject.NULL, jLandPhone = "" + JSONObject.NULL,
			jEmail = "" + JSONObject.NULL, jIncludeCarryBags = "" + JSONObject.NULL,
			jDefaultAddressId = "" + JSONObject.NULL,
			jStrAddress1, jStrLandmark;

	private JSONArray curentTimeJson;
	private int intAreaId, jIntAreaId;

	private String strPickupDate;
	private int intPickupTimeIdSelected;
	private int intPaymentMethodIdSelected;
	// Json values
	private JSONArray jAddressArray = null;
	private JSONArray jDatesArray = null;
	private JSONObject jsonObj = null;

	private ArrayList<String> paymentOptionMethod = new ArrayList<String>();
	private ArrayList<String> paymentOptionText = new ArrayList<String>();
	private ArrayList<Integer> paymentOptionId = new ArrayList<Integer>();

	private ArrayList<String> dateArray = null;
	private ArrayList<JSONArray> timeJsonArray;
	private KadaApp appState;
	private ArrayList<Integer> areaId;
	private ArrayList<String> areaName;
	private int areaIdSelected;

	private RequestQueue mRequestQueue;// Volley request queue
	String strCustomerId;// Customer Id from the app state
	private ProgressDialog progressDialog;// Progress dialog

	private KadaDBHandler db;// Local database handler
	/**
	 * Maps a date string to a pickup time id. Each put below uses the Times of the first date, so
	 * every date ends with the last id from that list: if the first date's Times holds ids 3 and
	 * 4, every date maps to "4".
	 */
	private HashMap<String, String> hashMapTimeIdDate = new HashMap<String, String>();

	/**
	 * Load checkout detail from server
	 */
	private void CheckoutDetails() {
		String strCheckoutDetailURL = "";// Checkout Detail Load URL
		// Show progress dialog
		progressDialog = ProgressDialog.show(CheckOutDetails.this, "",
				"Loading...", true);
		// Reset here as well because jSonparsing resets them only after the response has parsed as
		// JSON. If that step throws, these empty lists remain.
		timeJsonArray = new ArrayList<JSONArray>();
		dateArray = new ArrayList<String>();

		// Get saved customer Id from SQLite
		Cursor cust_id = db.getCustomerId();
		String cusId = "";
		// Only the first row is used. Without one, the request is sent with an empty
		// intCustomerId.
		if (cust_id.moveToNext()) {
			cusId = cust_id.getString(cust_id
					.getColumnIndex("intCustomerId"));
		}

		// Get selected payment options from SQLite
		Cursor contPayment = db.getSelectPayment();
		// These lists are appended to and never cleared here, so each load adds the rows again.
		// Later steps read positions 0 to 2, so at least three payment rows are expected. With
		// fewer, get throws inside the try and no control is filled.
		if (contPayment != null && contPayment.moveToFirst()) {
			do {
				paymentOptionId.add(contPayment.getInt(contPayment
						.getColumnIndex("paymentid")));
				paymentOptionMethod
						.add(contPayment.getString(contPayment
								.getColumnIndex("paymentMethod")));
				paymentOptionText
						.add(contPayment.getString(contPayment
								.getColumnIndex("paymentOptionMessage")));
			} while (contPayment.moveToNext());
		}
		// Volley request URL
		strCheckoutDetailURL = appState.rootpath + "method="
				+ "getCheckoutValues" + "&intCustomerId=" + cusId;

		// Volley string request
		StringRequest strRequest = new StringRequest(Request.Method.GET,
				strCheckoutDetailURL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Json Parse
						jSonparsing(response);
						// Get Customer id from Appstate for user Addresses
						if (appState.customerId != 0)
							strCustomerId = String.valueOf(appState.customerId);

						// If value of json is null
						if (jsonObj == null) {
							// jsonObj is set only inside jSonparsing's loop, so on a first load it
							// stays null when the response did not parse.
							internetConnection();
						} else {
							// If value of json is not null
							try {
								// The server value is replaced by the saved carryBag column
								// whenever a saved customer row exists.
								String strCarryBag = jsonObj
										.getString("chrIncludeCarryBags");

								// With no dates in the response, get throws and none of the values
								// below are set.
								strPickupDate = dateArray.get(0).toString();
								String strSource = null;
								String strCustomerName = null, strCustomerAddress = null, strCustomerLandMark = null;
								String strPickDate = null, strPickTime = null;
								String strAreaId = null, strPaymentOption = null, strInstruction = null, strAlternatePhoneNum = null, strLandlineNum = null;
								String strPickTimeId = null;
								String strCouponCode = null, strDiscountId = null;
								float fltdiscountvalue = 0.0f, minorderamount = 0.0f;
								Cursor cursor = db.getCustomerDetails();
								if (cursor.getCount() != 0) {
									// Only the last row's values remain after the loop.
									while (cursor.moveToNext()) {
										strCustomerName = cursor
												.getString(cursor
														.getColumnIndex("strCustomerName"));
										strCustomerAddress = cursor
												.getString(cursor
														.getColumnIndex("strCustomerAddress"));
										strCustomerLandMark = cursor
												.getString(cursor
														.getColumnIndex("strCustomerLandamark"));
										strPickDate = cursor
												.getString(cursor
														.getColumnIndex("pickDate"));
										strPickTime = cursor
												.getString(cursor
														.getColumnIndex("pickTime"));
										strInstruction = cursor
												.getString(cursor
														.getColumnIndex("instruction"));
										strAreaId = cursor
												.getString(cursor
														.getColumnIndex("intCustomerAreaId"));
										cursor.getString(cursor
												.getColumnIndex("AreaName"));
										strPaymentOption = cursor
												.getString(cursor
														.getColumnIndex("paymentOption"));
										strPickTimeId = cursor
												.getString(cursor
														.getColumnIndex("pickTimeId"));
										strCarryBag = cursor
												.getString(cursor
														.getColumnIndex("carryBag"));
										strSource = cursor.getString(cursor
												.getColumnIndex("source"));
										// A null or non-numeric saved pickup time or payment
										// option throws here, so none of the controls are filled.
										intPickupTimeIdSelected = Integer
												.parseInt(strPickTimeId);
										intPaymentMethodIdSelected = Integer
												.parseInt(strPaymentOption);
										strAlternatePhoneNum = cursor
												.getString(cursor
														.getColumnIndex("strCustomerAlternatePhoneno"));
										strLandlineNum = cursor
												.getString(cursor
														.getColumnIndex("strCustomerLandPhoneno"));
									}
								}
								cursor.close();
								Cursor cursor1 = db.getCouponDetails();
								if (cursor1.getCount() != 0) {
									while (cursor1.moveToNext()) {
										strCouponCode = cursor1
												.getString(cursor1
														.getColumnIndex("couponCode"));
										strDiscountId = cursor1
												.getString(cursor1
														.getColumnIndex("intDiscountTypeId"));
										fltdiscountvalue = cursor1
												.getFloat(cursor1
														.getColumnIndex("fltdiscountvalue"));
										minorderamount = cursor1
												.getFloat(cursor1
														.getColumnIndex("minorderamount"));
									}

								}
								cursor1.close();
								System.out.println("CARRY BAG" + strCarryBag);
								// The saved source decides where the values come from. editOrder
								// and submitOrder restore the saved details, onPause keeps saved
								// details but resets date, time and payment, and anything else
								// uses the server response.
								if (strSource != null
										&& strSource.equals("editOrder")
										&& appState.getSeparateOrder() != "separateOrder") {
									// Turns the stored area id into a position in areaName.
									// Without a match the raw id is used as the index.
									intAreaId = Integer.parseInt(strAreaId);
									for (int i = 0; i < areaId.size(); i++) {
										if (intAreaId == areaId.get(i)) {
											intAreaId = i;
											break;
										}
									}
									settingValuesToControls(
											strCustomerName,
											strCustomerAddress,
											strCustomerLandMark,
											strPickDate,
											strPickTime,
											areaName.get(intAreaId).toString(),
											paymentOptionMethod.get(0)
													.toString(),
											paymentOptionMethod.get(1)
													.toString(),
											paymentOptionMethod.get(2)
													.toString(),
											intPaymentMethodIdSelected,
											strInstruction, strCarryBag,
											strCouponCode, strDiscountId,
											fltdiscountvalue, minorderamount,
											strAlternatePhoneNum,
											strLandlineNum);
									disablePaymentOptionControls();
								} else if (strSource != null
										&& strSource.equals("submitOrder")) {

									intAreaId = Integer.parseInt(strAreaId);
									for (int i = 0; i < areaId.size(); i++) {
										if (intAreaId == areaId.get(i)) {
											intAreaId = i;
											break;
										}
									}
									if (KadaApp.updateAndSubmit == "submitAndUpdate") {
										intAreaId = Integer
												.parseInt(strAreaId);
										for (int i = 0; i < areaId.size(); i++) {
											if (intAreaId == areaId.get(i)) {
												intAreaId = i;
												break;
											}
										}
										intPaymentMethodIdSelected = Integer
												.parseInt(strPaymentOption);
										settingValuesToControls(
												strCustomerName,
												strCustomerAddress,
												strCustomerLandMark,
												strPickDate,
												strPickTime,
												areaName.get(intAreaId)
														.toString(),
												paymentOptionMethod.get(0)
														.toString(),
												paymentOptionMethod.get(1)
														.toString(),
												paymentOptionMethod.get(2)
														.toString(),
												intPaymentMethodIdSelected,
												strInstruction, strCarryBag,
												strCouponCode, strDiscountId,
												fltdiscountvalue,
												minorderamount,
												strAlternatePhoneNum,
												strLandlineNum);
										disablePaymentOptionControls();
									} else {
										// The date goes back to the first offered date, the time
										// to the prompt and the payment id to 1. Payment stays
										// editable.
										intPaymentMethodIdSelected = Integer
												.parseInt(strPaymentOption);
										settingValuesToControls(
												strCustomerName,
												strCustomerAddress,
												strCustomerLandMark,
												dateArray.get(0).toString(),
												"Select Time",
												areaName.get(intAreaId)
														.toString(),
												paymentOptionMethod.get(0)
														.toString(),
												paymentOptionMethod.get(1)
														.toString(),
												paymentOptionMethod.get(2)
														.toString(),
												1,
												"",
												strCarryBag,
												strCouponCode,
												strDiscountId,
												fltdiscountvalue,
												minorderamount,
												strAlternatePhoneNum,
												strLandlineNum);

										enabledPaymentOptionControls();
									}
								} else if (strSource != null
										&& strSource.equals("onPause")) {
									for (String pickDate : hashMapTimeIdDate
											.keySet()) {
										if (pickDate.equals(strPickDate)) {
											String TimeId = hashMapTimeIdDate
													.get(strPickDate);
											if (TimeId.equals(strPickTimeId)) {
												strPickTimeId = TimeId;
											}
										} else {
											strPickDate = dateArray.get(0);
										}
									}
									intAreaId = Integer.parseInt(strAreaId);
									for (int i = 0; i < areaId.size(); i++) {
										if (intAreaId == areaId.get(i)) {
											intAreaId = i;
											break;
										}
									}
									intPaymentMethodIdSelected = Integer
											.parseInt(strPaymentOption);
									settingValuesToControls(strCustomerName,
											strCustomerAddress,
											strCustomerLandMark, dateArray
													.get(0).toString(),
											"Select Time",
											areaName.get(intAreaId).toString(),
											paymentOptionMethod.get(0)
													.toString(),
											paymentOptionMethod.get(1)
													.toString(),
											paymentOptionMethod.get(2)
													.toString(), 1,
											strInstruction, jIncludeCarryBags,
											strCouponCode, strDiscountId,
											fltdiscountvalue, minorderamount,
											strAlternatePhoneNum,
											strLandlineNum);

									enabledPaymentOptionControls();
								} else {
									// Default values from the server response
									settingValuesToControls(
											jcustomerName,
											jStrAddress1,
											jStrLandmark,
											dateArray.get(0).toString(),
											"Select Time",
											areaName.get(jIntAreaId).toString(),
											paymentOptionMethod.get(0)
													.toString(),
											paymentOptionMethod.get(1)
													.toString(),
											paymentOptionMethod.get(2)
													.toString(), 1, "",
											jIncludeCarryBags, strCouponCode,
											strDiscountId, fltdiscountvalue,
											minorderamount, strAlternatePhoneNum,
											strLandlineNum);
									enabledPaymentOptionControls();
								}
							} catch (Exception e) {
							}
						}
						// Both listeners dismiss the dialog shown at the start of the load.
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("ERROE" + error);
				progressDialog.dismiss();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Volley attaches these headers to the request as HTTP Basic credentials.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Basic "
						+ Base64
								.encodeBytes("API_USER:API_PASSWORD".getBytes()));
				return headers;
			}
		};

		// The request runs asynchronously, so this method returns before onResponse or
		// onErrorResponse runs.
		mRequestQueue.add(strRequest);
	}

	/**
	 * Json parse
	 *
	 * @param response
	 *            JsonValue
	 */
	private void jSonparsing(String response) {
		String contCheckoutDetail = response;
		String main = "\"mainList\"";

		// Puts the same response under "mainList" for Gson, so {"strCustomerName":"A"} becomes
		// {"mainList":[{"strCustomerName":"A"}]}.
		String complete = "{" + main + ":[" + response + "]}";
		System.out.println("Response" + complete);
		try {
			// Parsing Json values
			String isFalse = "[" + contCheckoutDetail + "]";
			JSONArray checkoutValuesJson = new JSONArray(isFalse);
			System.out.println("checkoutValuesJson 12" + checkoutValuesJson);

			// Initialize lists for the dates and times
			dateArray = new ArrayList<String>();
			timeJsonArray = new ArrayList<JSONArray>();

			// Parsing checkout detail with Gson
			Gson gson = new Gson();
			CheckouttSerialization customers = gson.fromJson(complete,
					CheckouttSerialization.class);
			System.out.println("Customer" + customers);
			List<CheckouttSerialization.CheckouttSerial> list = customers.checkouttSerial;
			// Only the last entry's values remain.
			for (CheckouttSerialization.CheckouttSerial customerresult : list) {
				jcustomerName = customerresult.strCustomerName;
				jcustomerPhoneNo = customerresult.strPhonenumber;
				jAlternatePhoneNumber = customerresult.strAlternatePhoneNumber;
				jLandPhone = customerresult.strLandPhone;
				jEmail = customerresult.strEmail;
				jIncludeCarryBags = customerresult.chrIncludeCarryBags;
				jStrAddress1 = customerresult.strAddress1;
				jStrLandmark = customerresult.strLandmark;
				jDefaultAddressId = customerresult.intDefaultAddressId;
			}

			for (int w = 0; w < checkoutValuesJson.length(); w++) {
				jsonObj = new JSONObject(checkoutValuesJson.getString(w));

				// If json having Area information read JsonArray values
				if (!jsonObj.isNull("intAreaId")) {
					// areaIdSelected keeps the raw server id, while jIntAreaId becomes a position
					// in areaId and areaName. With areaId [5, 9, 12] and a server id of 9,
					// areaIdSelected is 9 and jIntAreaId is 1. If no entry matches, jIntAreaId
					// keeps the raw id.
					jIntAreaId = jsonObj.getInt("intAreaId");
					areaIdSelected = jIntAreaId;

					for (int i = 0; i < areaId.size(); i++) {
						if (jIntAreaId == areaId.get(i)) {
							jIntAreaId = i;
							break;
						}
					}
				}
				// If json having customer address information read JsonArray
				// values
				if (!jsonObj.isNull("Addresses")) {
					if (appState.customerId != 0)
						strCustomerId = String.valueOf(appState.customerId);
					// Delete existing user addresses from SQLite
					db.delete_table("table_user_addresses");
					// The address table is cleared before any entry is read, so a parse failure
					// leaves it empty or only partly filled.
					jAddressArray = jsonObj.getJSONArray("Addresses");

					// Initialize values to address array
					for (int i = 0; i < jAddressArray.length(); i++) {
						JSONObject detailObject;
						// A JSONException skips only this address. A NumberFormatException from
						// parseInt is not caught here, so it ends the outer try and skips the
						// remaining addresses and all dates.
						try {
							detailObject = jAddressArray.getJSONObject(i);

							String customername = detailObject
									.getString("strCustomerName");
							String addressid = detailObject
									.getString("intAddressId");
							String address = detailObject
									.getString("strAddress1");
							String landmark = detailObject
									.getString("strLandmark");
							// This local String hides the areaId list field inside this block, and
							// intAreaId below hides the field of the same name.
							String areaId = detailObject.getString("intAreaId");
							String alternate_phone = detailObject
									.getString("strAlternatePhoneNumber");
							String landPhone = detailObject
									.getString("strLandphone");
							detailObject.getString("strPincode");
							int intAreaId = Integer.parseInt(areaId);

							ScrapOffer customerAddressItems = new ScrapOffer(
									strCustomerId, jcustomerPhoneNo, jEmail,
									jDefaultAddressId, customername, addressid,
									address, landmark, intAreaId,
									alternate_phone, landPhone);
							// Add user Addresses to SQLite
							db.insertUserAddresses(customerAddressItems);
							System.out.print("Inserting address");

						} catch (JSONException e) {
						}

					}
				}
				// If json having Dates read JsonArray values
				if (!jsonObj.isNull("Dates")) {
					jDatesArray = jsonObj.getJSONArray("Dates");

					// Initialize values to Dates Array
					for (int k = 0; k < jDatesArray.length(); k++) {

						JSONObject datesObj = new JSONObject(
								jDatesArray.getString(k));
						// dateArray and timeJsonArray grow together, so the time slots for
						// dateArray.get(i) are timeJsonArray.get(i).
						dateArray.add(datesObj.getString("date"));
						System.out.println("TIME ARRAY"
								+ datesObj.getJSONArray("Times"));
						JSONArray dateArrayJson = datesObj
								.getJSONArray("Times");
						timeJsonArray.add(dateArrayJson);
						// Map each date to the pickup time ids of the first date
						curentTimeJson = timeJsonArray.get(0);
						for (int m = 0; m < curentTimeJson.length(); m++) {
							JSONObject datesObj1 = new JSONObject(
									curentTimeJson.getString(m));
							String intPickupTimeId = datesObj1
									.getString("intPickupTimeId");
							hashMapTimeIdDate.put(datesObj.getString("date"),
									intPickupTimeId);
						}
					}
				}
			}

		} catch (Exception e) {
			// Anything parsed before the exception is kept, and the address load below still runs.
			System.out.println("Exception " + e);
		} catch (OutOfMemoryError e) {

		}
		// Load customer addresses by customer Id
		getCustomerAddress(String.valueOf(appState.customerId));
	}
}
