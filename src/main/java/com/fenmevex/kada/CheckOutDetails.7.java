package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class CheckOutDetails extends Activity {
	private KadaApp appState;
	private RadioButton radiobtn1, radiobtn2, radiobtn3;
	private TextView tvYourNameOrderdtls, tbAddressOrderdtls,
			tvPickupDateSelector, tvCouponcode, tvPickupTimeSelector;
	private EditText tbSpecialInstructions;
	private int intPaymentMethodIdSelected;
	private Footer footer;
	private AlertDialog alertDialog;
	private int areaIdSelected;
	private int intPickupTimeIdSelected;
	String customerAddress;
	String areaCode;
	String landMark;

	Button btn_coupon_discount;

	private CheckBox cboxCarryBags;

	String couponId = null;
	EditText edt_coupon_discount;
	private List<CheckoutModel> _listmodel;
	private KadaDBHandler db;

	TextView tvCouponCodeDisplay;
	String couponVersionId = null;

	/**
	 * JSONObject.NULL turns into the text "null" here, so these phone and email fields go out as
	 * the string "null", not as JSON null.
	 */
	private String jcustomerPhoneNo = ""+ JSONObject.NULL;
	private String jAlternatePhoneNumber = ""+ JSONObject.NULL;
	private String jLandPhone = ""+ JSONObject.NULL;
	private String jEmail = ""+ JSONObject.NULL;

	

	private void settingValuesToControls(String customerName,
			String strAddress1, String strLandmark, String strPickupDate,
			String strPickUpTime, String strArea, String strPayment1,
			String strPayment2, String strPayment3, int paymentMethodId,
			String specialInstruction, String carryBag,
			String strCouponCode, String strDiscountId,
			 float fltdiscountvalue,float minorderamount,
			String strAlternatePhoneNum,String strLandlineNum) {
		System.out.println();
		tvPickupDateSelector.setText(strPickupDate);
		tvPickupTimeSelector.setText(strPickUpTime);
		// Checking the Carry Bag whether Yes or No
		System.out.println("Settings carry bag" + carryBag);

		// Only "%20" and "&quot;" are decoded; any other encoded text is shown as stored.
		String s = specialInstruction.replace("%20", " ").replace("&quot;",
				"\"");

		tbSpecialInstructions.setText(s);

		radiobtn1.setText(strPayment1);
		radiobtn2.setText(strPayment2);
		radiobtn3.setText(strPayment3);
		edt_coupon_discount.setText(strCouponCode);
		tvCouponCodeDisplay.setText(strCouponCode);

		if (carryBag.equals("Y")) {
			System.out.println("carry bag Yes");
			cboxCarryBags.setEnabled(true);
			cboxCarryBags.setChecked(true);
		} else {
			System.out.println("carry bag No");
			cboxCarryBags.setEnabled(false);
			cboxCarryBags.setChecked(false);
		}
		// With no coupon code, the input field is shown again in place of the read-only code
		// display.
		if (strCouponCode.equals("") || strCouponCode.equals(null)) {
			edt_coupon_discount.setVisibility(View.VISIBLE);
			tvCouponCodeDisplay.setVisibility(View.GONE);

			edt_coupon_discount.setText("");
			tvCouponcode.setText("Apply coupon code to get discount");
			tvCouponcode.setTextColor(getResources().getColor(
					R.color.text_color));
		
		}
		// Throws if strDiscountId is null or not numeric. Type 1 shows a percentage and type 2 a
		// rupee amount; any other value leaves the coupon texts as set above.
		float fdiscountTypeId = Float.parseFloat(strDiscountId);
		if (fdiscountTypeId==1) {
			
			System.out.println("Percentage");
			// The "#" pattern rounds to a whole number, so 7.6 shows as "8" and 10.0 as "10".
			DecimalFormat decimalFormat = new DecimalFormat("#");
			String sfltdiscountvalue = decimalFormat.format(fltdiscountvalue);
			System.out.println("Cupon Discout fltdiscountvalue"+fltdiscountvalue);
			// The coupon counts as applied only when a coupon amount exists and the cart total
			// reaches the minimum. For example, with a minimum of 500 and a cart of 300 the next
			// branch shows "Minimum amount not reached".
			if (appState.getCouponAmount() != 0
					&& Math.abs(minorderamount) <= Math.abs(appState.getCartTotal())) {
				btn_coupon_discount.setText("Remove");
				edt_coupon_discount.setFocusable(false);
				edt_coupon_discount.setClickable(false);
				edt_coupon_discount.setEnabled(false);
				edt_coupon_discount.setVisibility(View.GONE);
				tvCouponCodeDisplay.setVisibility(View.VISIBLE);

				tvCouponcode.setText(sfltdiscountvalue + " % " + "Deducted");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_color));
				
			}else if (Math.abs(minorderamount) >= Math.abs(appState.getCartTotal())) {
				btn_coupon_discount.setText("Remove");
				System.out.println("minumLow");
				edt_coupon_discount.setFocusable(false);
				edt_coupon_discount.setClickable(false);
				edt_coupon_discount.setEnabled(false);
				edt_coupon_discount.setVisibility(View.GONE);
				tvCouponCodeDisplay.setVisibility(View.VISIBLE);
				tvCouponCodeDisplay.setText(strCouponCode);
				tvCouponcode.setText("Minimum amount not reached");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_coupon));
			} else {
				System.out.println("minumNot Null");
				edt_coupon_discount.setText("");
				tvCouponcode.setText("Apply coupon code to get discount");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_color));
			}

		} else if (fdiscountTypeId==2) {
			
			System.out.println("Values...");
			DecimalFormat decimalFormat = new DecimalFormat("#");
			String sfltdiscountvalue = decimalFormat.format(fltdiscountvalue);
			

			if (appState.getCouponAmount() != 0
					&& Math.abs(minorderamount) <= Math.abs(appState.getCartTotal())) {
				System.out.println("minumHigh1");
				edt_coupon_discount.setVisibility(View.GONE);
				tvCouponCodeDisplay.setVisibility(View.VISIBLE);
				tvCouponCodeDisplay.setText(strCouponCode);
				tvCouponcode.setText("Rs. " + sfltdiscountvalue
						+ " Deducted");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_color));
			}

			else if (Math.abs(minorderamount)>= Math.abs(appState.getCartTotal())) {
				System.out.println("minumLow1");
				btn_coupon_discount.setText("Remove");
				edt_coupon_discount.setFocusable(false);
				edt_coupon_discount.setClickable(false);
				edt_coupon_discount.setEnabled(false);
				edt_coupon_discount.setVisibility(View.GONE);
				tvCouponCodeDisplay.setVisibility(View.VISIBLE);
				tvCouponCodeDisplay.setText(strCouponCode);
				tvCouponcode.setText("Minimum amount not reached");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_coupon));
			} 
			
			else {
				
				System.out.println("minumIs Null");
				edt_coupon_discount.setText("");
				tvCouponcode.setText("Apply coupon code to get discount");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_color));

			}
		}
		/*
		 * The carry bag checkbox is enabled and checked if the value got from
		 * db is Y, otherwise it is disabled.
		 */
		if (carryBag.equalsIgnoreCase("Y")) {
			cboxCarryBags.setEnabled(true);
			cboxCarryBags.setChecked(true);
			System.out.println("Inside Carry bag");
		} else {
			cboxCarryBags.setEnabled(false);
			System.out.println("outside Carry bag");
		}
		/*
		 * paymentMethodId selects the payment option radio button.
		 */

		if (paymentMethodId == 1) {
			radiobtn1.setChecked(true);
			radiobtn2.setChecked(false);
			radiobtn3.setChecked(false);
			intPaymentMethodIdSelected = 1;
		} else if (paymentMethodId == 2) {
			radiobtn1.setChecked(false);
			radiobtn2.setChecked(true);
			radiobtn3.setChecked(false);
			intPaymentMethodIdSelected = 2;
		} else if (paymentMethodId == 3) {
			radiobtn1.setChecked(false);
			radiobtn2.setChecked(false);
			radiobtn3.setChecked(true);
			intPaymentMethodIdSelected = 3;
		}
	}

	private static boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;
		try {
			// With no active network, getActiveNetworkInfo returns null. The exception from
			// isConnected is caught here, so the method returns false.
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			isAvailable = networkInfo.isConnected();
		} catch (Exception e) {

		}
		return isAvailable;
	}

	/*
	 * This function is used to validate all the controls and show appropriate
	 * error messages
	 */
	private boolean ValidateControls() {
		boolean err = false;
		// Only the first failing field is flagged, and the user sees one error per attempt.
		if (tvYourNameOrderdtls.getText().length() == 0) {
			tvYourNameOrderdtls.setError("Name Required");
			err = true;
		}  else if (tbAddressOrderdtls.getText().length() == 0) {
			tbAddressOrderdtls.setError("Address Required");
			err = true;
		} else if (tvPickupTimeSelector
				.getText().equals("Select Time")) {
			err = true;
			alertDialog = new AlertDialog.Builder(CheckOutDetails.this)
					.create();
			alertDialog.setTitle(getResources().getString(
					R.string.kada_alert));
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.setMessage("Please select the pickup time");
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							alertDialog.cancel();
						}
					});
			alertDialog.show();

		}

		return err;
	}

	/*
	 * This function is used to read the selected options in the
	 * CheckoutDetails page, save them, and build the JSON strings for the
	 * order submission.
	 */
	private void doSubmitOrderPreprocess() {
		// The coupon ids are cleared on every submit so that ids from an earlier submit are not
		// sent when the database now holds no coupon.
		couponVersionId = null;
		couponId = null;
		

		if (isNetworkAvailable(getApplicationContext()))// checking for internet
														// connection
		{
			_listmodel.clear();
			if (!ValidateControls()) {
				String sCustomermanme = tvYourNameOrderdtls.getText()
						.toString().trim();
				String sLandmarkOrderdtls = landMark;
				int sAreaId = areaIdSelected;
				String sAddress = customerAddress;
				String spickUpDate = tvPickupDateSelector.getText().toString();
				String sareaName = areaCode;

				// Line breaks are stripped before escaping so the address stays on one line.
				sAddress = sAddress.replaceAll("(\\r|\\n)", ""); // Removing
																	// line
																	// breaks.
				sAddress = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sAddress));

				String sStrTime = tvPickupTimeSelector.getText().toString();
				String sSpecialInstruction = tbSpecialInstructions.getText()
						.toString();

				int sintPickupTimeIdSelected = intPickupTimeIdSelected;
				// The current radio state overrides the id set when the form was filled. If none
				// is checked, the previous id is kept.
				if (radiobtn1.isChecked()) {
					intPaymentMethodIdSelected = 1;
				} else if (radiobtn2.isChecked()) {
					intPaymentMethodIdSelected = 2;
				} else if (radiobtn3.isChecked()) {
					intPaymentMethodIdSelected = 3;
				}

				sCustomermanme = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sCustomermanme));
				sLandmarkOrderdtls = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sLandmarkOrderdtls));
				sAddress = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sAddress));
				sSpecialInstruction = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sSpecialInstruction));
				int sintPaymentMethodIdSelected = intPaymentMethodIdSelected;
				String schrIncludeCarryBags;
				if (cboxCarryBags.isChecked()) {
					schrIncludeCarryBags = "Y";
				} else {
					schrIncludeCarryBags = "N";
				}
				footer.setCartData();

				// ########## save the submit details ########
				db.open();
				// With no saved submit row an insert is done; otherwise the row for this customer
				// id is updated.
				Cursor cursorCon = db.getCustomerSubmitId();
				if (cursorCon.getCount() == 0) {
					db.insertUserSubmitCart(appState.customerId,
							sCustomermanme, sAddress, sLandmarkOrderdtls,
							spickUpDate, sStrTime, sAreaId,
							sintPaymentMethodIdSelected, sSpecialInstruction,
							sareaName, sintPickupTimeIdSelected,
							schrIncludeCarryBags, "submitOrder");

				} else {
					// Updating the saved submit details of the customer
					ContentValues cvuserSubmit = new ContentValues();
					cvuserSubmit.put("intCustomerId", appState.customerId);
					cvuserSubmit.put("strCustomerName", sCustomermanme);
					cvuserSubmit.put("strCustomerAddress", sAddress);
					cvuserSubmit.put("strCustomerLandamark",
							sLandmarkOrderdtls);

					cvuserSubmit.put("pickDate", spickUpDate);
					cvuserSubmit.put("instruction", sSpecialInstruction);
					cvuserSubmit.put("AreaName", sareaName);
					cvuserSubmit.put("pickTimeId", sintPickupTimeIdSelected);

					cvuserSubmit.put("intCustomerAreaId", sAreaId);
					cvuserSubmit.put("paymentoption",
							sintPaymentMethodIdSelected);
					cvuserSubmit.put("source", "submitOrder");

					db.updateUserSubmitTable(cvuserSubmit, "intCustomerId="
							+ appState.customerId);

				}

				// PreProceesing CartDetails

				ArrayList<String> productIdList = new ArrayList<String>();
				ArrayList<String> productVersionIdList = new ArrayList<String>();
				ArrayList<String> productTotalList = new ArrayList<String>();
				ArrayList<Integer> productQuantity = new ArrayList<Integer>();
				ArrayList<String> productCoupon = new ArrayList<String>();

				
				if (db.isCutomerLogged() == true) {
					Cursor cursorCoupon = db.getCouponDiscount(""	+ appState.customerId);
					if (cursorCoupon.getCount() != 0) {
						// If several coupon rows come back, the last row's ids are the ones sent.
						while (cursorCoupon.moveToNext()) {
							System.out.println("Inside the Db");
							couponId = cursorCoupon.getString(cursorCoupon
									.getColumnIndex("couponId"));
							couponVersionId = cursorCoupon.getString(cursorCoupon
									.getColumnIndex("couponVersionId"));
							int DiscountTypeId = cursorCoupon.getInt(cursorCoupon
									.getColumnIndex("intDiscountTypeId"));
							float minorderamount = cursorCoupon.getFloat(cursorCoupon
									.getColumnIndex("minorderamount"));
							float discountValue = cursorCoupon.getFloat(cursorCoupon
									.getColumnIndex("fltdiscountvalue"));
						


						}

					}
					cursorCoupon.close();
				}

				// An absent coupon is posted as an empty string, not null.
				if (couponId == null) {
					couponId = "";

				}
				
				if(couponVersionId == null){
					couponVersionId = "";
				}
				Cursor cursor = db.getAllCartDataforJson();
				// All five lists grow together, one entry per cart row, so the same index refers
				// to the same product.
				while (cursor.moveToNext()) {
					productIdList.add(Integer.toString(cursor.getInt(cursor
							.getColumnIndex("intProductId"))));

					productVersionIdList.add(Integer.toString(cursor
							.getInt(cursor
									.getColumnIndex("intProductVersionId"))));

					productTotalList.add(Float.toString(cursor.getFloat(cursor
							.getColumnIndex("fltpriceTotal"))));
					productQuantity.add(cursor.getInt(cursor
							.getColumnIndex("intQty")));
					productCoupon.add(cursor.getString(cursor
							.getColumnIndex("chrIsFoodCoupon")));
					
				}
				// The cursor count equals the number of rows read, so cartCount matches the number
				// of cart entries.
				int cartCount = cursor.getCount();

				// Processing for Order Details

				String OrderDetailsSend = "[{\"cartCount\":\"" + cartCount
						+ "\"},{\"cart\":[";
				for (int i = 0; i < productIdList.size(); i++) {
					// Encode the products into json-string for Send.
					OrderDetailsSend = OrderDetailsSend
							+ "{\"intProductId\":\"" + productIdList.get(i)
							+ "\"," + "\"fltPrice\":\""
							+ productTotalList.get(i) + "\"," + "\"intQnty\":\""
							+ productQuantity.get(i) + "\","
							+ "\"intProductVersionId\":\""
							+ productVersionIdList.get(i) + "\","
							+ "\"chrIsFoodCoupon\":\""+productCoupon.get(i)+"\"}";
					// Separate the items with commas
					if (i != (productIdList.size() - 1)) {
						OrderDetailsSend = OrderDetailsSend + ",";
					}
				}
				OrderDetailsSend = OrderDetailsSend + "]}]";
				String sendCustomerDetails1 = null;
				// Processing for Customer Information

				try {
					// pack post json
					JSONObject jsonObject = new JSONObject();

					jsonObject.put("strCustomerName", sCustomermanme);
					jsonObject.put("strAddress1", sAddress);
					jsonObject.put("strLandmark", sLandmarkOrderdtls);
					jsonObject.put("strPinCode", "");
					jsonObject.put("intAreaId", sAreaId);
					jsonObject.put("strPhonenumber", jcustomerPhoneNo);
					jsonObject.put("strAlternatePhoneNumber",
							jAlternatePhoneNumber);
					jsonObject.put("strEmail", jEmail);
					jsonObject.put("datPickup", spickUpDate);
					// The alternate pickup date and time always mirror the main ones.
					jsonObject.put("datAlternatePickup", spickUpDate);
					jsonObject.put("intPickupTimeId", sintPickupTimeIdSelected);
					jsonObject.put(
							"intAltPickupTimeIdSelected",
							sintPickupTimeIdSelected);
					jsonObject
							.put("intPaymentMethodId", sintPaymentMethodIdSelected);
					jsonObject.put("strInstructions", sSpecialInstruction);
					jsonObject.put("strLandPhone", jLandPhone);
					jsonObject.put("chrIncludeCarryBags", schrIncludeCarryBags);

					// The customer details are sent as a one-element array. If any put throws,
					// sendCustomerDetails1 stays null and is passed on as null.
					sendCustomerDetails1 = jsonObject.toString();
					sendCustomerDetails1 = "[" + sendCustomerDetails1 + "]";

				} catch (Exception e) {					
				}

				// CheckingOut whether "PendingConform" or "SeperateOrder" or
				// "UpdateOrder"

				if (appState.getPendingConform() == "PendingConform") {

					// The pending, separate and update modes all post as "separateOrder". The
					// option is passed as null, and later sent empty, only when all three flags
					// are null.
					doSubmitOrder("separateOrder", OrderDetailsSend,
							sendCustomerDetails1, couponVersionId);
				} else if (appState.getSeparateOrder() == "separateOrder") {
					doSubmitOrder("separateOrder", OrderDetailsSend,
							sendCustomerDetails1, couponVersionId);

				} else if (appState.getUpdateOrder() == "UpdateOrder") {

					doSubmitOrder("separateOrder", OrderDetailsSend,
							sendCustomerDetails1, couponVersionId);
				} else if (appState.getPendingConform() == null
						&& appState.getSeparateOrder() == null
						&& appState.getUpdateOrder() == null) {

					doSubmitOrder(null, OrderDetailsSend, sendCustomerDetails1,
							couponVersionId);

				}

			}
		} else {
			internetConnection();
		}// end of else

	}

	private void doSubmitOrder(String customerOption, String orderDetails,
			String customerDeatils, String couponVersionId) {

		// The network is checked again in case the connection dropped during preprocessing. An
		// empty option is sent rather than null.
		if (isNetworkAvailable(getApplicationContext())) {
			if (customerOption == null) {
				customerOption = "";
			}

			sendOrderPost(customerOption, orderDetails, customerDeatils,
					couponVersionId);

		} else {
			internetConnection();
		}

	}

	private void resetControlValues() {
		enabledPaymentOptionControls();
		appState.setOrderID(null);
		appState.setPendingConform(null);
		appState.setSeparateOrder(null);

	}

	private void enabledPaymentOptionControls() {
		radiobtn1.setEnabled(true);
		radiobtn2.setEnabled(true);
		radiobtn3.setEnabled(true);
		tvPickupDateSelector.setClickable(true);
		tvPickupTimeSelector.setClickable(true);
		cboxCarryBags.setClickable(true);
	}

	/**
	 * This is the counterpart of enabledPaymentOptionControls and locks the same six controls.
	 */
	private void disablePaymentOptionControls() {
		radiobtn1.setEnabled(false);
		radiobtn2.setEnabled(false);
		radiobtn3.setEnabled(false);
		tvPickupDateSelector.setClickable(false);
		tvPickupTimeSelector.setClickable(false);
		cboxCarryBags.setClickable(false);
	}

}
