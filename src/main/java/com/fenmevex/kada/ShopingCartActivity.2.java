package com.fenmevex.kada;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShopingCartActivity extends Activity {
	public  Dialog pendingDialog;
	private JSONObject arrayJsonPending = null;
	private JSONArray OrderArray=null;
	private Object json = null;
	private String message = "";
	private KadaApp appState;
	private KadaDBHandler db;
	private ProgressDialog progressDialog;
	private String OrderDetailsSend;
	private String sendCustomerDetails1;
	private ArrayList<String> productIdList=null;
	private ArrayList<String> productVersionIdList=null;
	private ArrayList<String> productTotalList=null;
	private ArrayList<Integer> productQuantity=null;
	private ArrayList<String> productCoupon;
	
	private RequestQueue mRequestQueue;
	/**
	 * Accepts a reply that is either a single JSON object or an array of them and, on
	 * "changeCart", rewrites the local cart and submit tables from it.
	 */
	private void pendingJsonParser(String result) {
		try {
			Object json = new JSONTokener(result).nextValue();
			if (json instanceof JSONObject) {
				arrayJsonPending = new JSONObject(result);
				message = arrayJsonPending.getString("message");

			} else if (json instanceof JSONArray) {
				JSONArray jsonArray = new JSONArray(result);
				for (int jsonCount = 0; jsonCount < jsonArray.length(); jsonCount++) {
					// With a top-level array, every element overwrites arrayJsonPending and
					// message, so only the last element decides what happens below.
					arrayJsonPending = new JSONObject(jsonArray.getString(jsonCount));
					message = arrayJsonPending.getString("message");

				}
			}
			// Stays null only if the response was neither an object nor an array, or was an empty
			// array; that case clears the order id and shows the connection message.
			if (arrayJsonPending != null) {
				// Any other message value leaves the local cart untouched.
				if (message.equals("changeCart")) {
					db.open();
					// Both local tables are emptied first so the rows inserted below replace the
					// cart with the server's version instead of merging with it.
					db.delete_table("table_cart");
					db.delete_table("table_user_submit");

					JSONArray userArray = arrayJsonPending
							.getJSONArray("orderDetails");
					for (int jsonCount = 0; jsonCount < userArray.length(); jsonCount++) {
						JSONObject jsonObjectUser = new JSONObject(
								userArray.getString(jsonCount));	
						String strCustomerName=jsonObjectUser.getString("strCustomerName");
						String strAddress1=jsonObjectUser.getString("strAddress1");
						String strLandmark=jsonObjectUser.getString("strLandmark");
						// Results of these reads are discarded, but getString still throws when
						// the key is absent, so a missing field aborts the whole parse into the
						// catch below.
						jsonObjectUser.getString("strPhonenumber");
						int intPickupTimeId=jsonObjectUser.getInt("intPickupTimeId");
						// The alternate pickup slot is always stored as the same id as the main
						// slot.
						int intAltPickupTimeIdSelected=intPickupTimeId;
						jsonObjectUser.getString("strAlternatePhoneNumber");
						jsonObjectUser.getString("strEmail");
						int intAreaId=jsonObjectUser.getInt("intAreaId");
						String strArea=jsonObjectUser.getString("strArea");
						jsonObjectUser.getString("strLandPhone");
						int intPaymentMethodId=jsonObjectUser.getInt("intPaymentMethodId");
						jsonObjectUser.getString("strPaymentMethod");
						String datPickup=jsonObjectUser.getString("datPickup");
						String strPickupTime=jsonObjectUser.getString("strPickupTime");
						String SpecialInstruction=jsonObjectUser.getString("strInstructions");
						String chrIncludeCarryBags=jsonObjectUser.getString("chrIncludeCarryBags");
						boolean b = db.isCutomerLogged();
						if (b) {

							Cursor mcursor = db.getCustomerId();
							if (mcursor.getCount()!=0) {
								
								// If several rows come back, the last row's intCustomerId wins.
								while (mcursor.moveToNext()) {
									appState.customerId = mcursor.getInt(mcursor.getColumnIndex("intCustomerId"));
								
									
								}
							}
							mcursor.close();

						} 
						db.insertUserSubmitCart(appState.customerId,strCustomerName, strAddress1, strLandmark, datPickup, strPickupTime, intAreaId, intPaymentMethodId, SpecialInstruction, strArea,intAltPickupTimeIdSelected,chrIncludeCarryBags,"editOrder");
			
					}
			

					JSONArray OrderArray = arrayJsonPending.getJSONArray("details");
					for (int jsonCount = 0; jsonCount < OrderArray.length(); jsonCount++) {
						JSONObject jsonObjectMain = new JSONObject(
								OrderArray.getString(jsonCount));
						JSONArray cartArray=jsonObjectMain.getJSONArray("cart");
						for (int j = 0; j < cartArray.length(); j++) {
							JSONObject jsonObjectOrderData = new JSONObject(cartArray.getString(j));
							String strIntProductId=jsonObjectOrderData.getString("intProductId");
							String strName=jsonObjectOrderData.getString("strName");
							// Names arrive with quotes HTML-escaped; only &quot; is turned back
							// into a double quote.
							strName = strName.replace("&quot;", "\"");
							String strProductpic=jsonObjectOrderData.getString("strProductPic");
								
							String strFltPrice=jsonObjectOrderData.getString("fltPrice");
							String chrFeatured=jsonObjectOrderData.getString("chrFeatured");
							jsonObjectOrderData.getString("chrIsStockout");
							String fltFeaturedPrice=jsonObjectOrderData.getString("fltFeaturedPrice");
							String chrIsFoodCoupon=jsonObjectOrderData.getString("chrIsFoodCoupon");
							String intStockAvailable=jsonObjectOrderData.getString("intStockAvailable");
							String latestVersion=jsonObjectOrderData.getString("latestVersion");				 
							String intQnty=jsonObjectOrderData.getString("intQnty");
							String Status=jsonObjectOrderData.getString("status");
							String priceChangeStatus=jsonObjectOrderData.getString("priceChangeStatus");
							String stockAvailableStatus=jsonObjectOrderData.getString("stockAvailableStatus");
							String qtyStatus=jsonObjectOrderData.getString("qtyStatus");
							String productStatus=jsonObjectOrderData.getString("productStatus");
							Float strFeaturedprice=Float.parseFloat(fltFeaturedPrice);
							Float strFltprice=Float.parseFloat(strFltPrice);
							int strIntQnty=Integer.parseInt(intQnty);
							
					        // Line totals use the parsed price times the quantity, e.g. featured
					        // price 12.5 and quantity 3 give 37.5.
					        float  float_featureTotal=strFeaturedprice*strIntQnty;
					        float float_fltPrice=strFltprice*strIntQnty;
					        db.InsertCartTableUpdated(strName, latestVersion, strFltPrice, intStockAvailable, strProductpic, chrIsFoodCoupon, fltFeaturedPrice, intQnty, chrFeatured, Status, priceChangeStatus, stockAvailableStatus, qtyStatus, productStatus, float_featureTotal, float_fltPrice, strIntProductId);
							
							
							
							 // This runs once for every cart row, inside both loops, so the dialog
							 // is dismissed and ChangeConformationPage started after each insert;
							 // REORDER_TO_FRONT brings an existing instance forward instead of
							 // stacking a new one each time.
							 if (pendingDialog.isShowing()) {
									pendingDialog.dismiss();
								}
								Intent failedTransaction = new Intent(ShopingCartActivity.this, ChangeConformationPage.class);
								failedTransaction.putExtra("SENDCONSUMERKEY", "SENDCONSUMERKEY");
								failedTransaction.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(failedTransaction);
								overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
								
							
						}
						
					}


				}
			} else {
				appState.setOrderID(null);
				showIntenetmessage();
			}
		}

		catch (Exception e) {
		}
	}
	/**
	 * Sends the current local cart to editOrder for the given order id and passes the reply to
	 * pendingJsonParser.
	 */
	private void PendingOrder(final String intOrderId) {
		String intProductId,chrIsFoodCoupon;
		float fltPriceTotal;
		int intProductVersionId;
		int intQty;
		ArrayList<String> productIdList=new ArrayList<String>();
		ArrayList<String> productVersionIdList=new ArrayList<String>();
		ArrayList<String> productTotalList=new ArrayList<String>();
		ArrayList<Integer> productQuantity=new ArrayList<Integer>();
		ArrayList<String> productCoupon=new ArrayList<String>();
		Cursor cCursor = db.getAllCartDataforJson();
		while (cCursor.moveToNext()) {
			intProductId = Integer.toString(cCursor.getInt(cCursor.getColumnIndex("intProductId")));
			intProductVersionId = cCursor.getInt(cCursor.getColumnIndex("intProductVersionId"));
			fltPriceTotal = cCursor.getFloat(cCursor.getColumnIndex("fltpriceTotal"));
			intQty = cCursor.getInt(cCursor.getColumnIndex("intQty"));
			chrIsFoodCoupon=cCursor.getString(cCursor.getColumnIndex("chrIsFoodCoupon"));
			productIdList.add(intProductId);
			productVersionIdList.add(Integer.toString(intProductVersionId));
			// Float.toString keeps the decimal form, so 37.5f becomes "37.5" and 40f becomes
			// "40.0".
			productTotalList.add(Float.toString(fltPriceTotal));
			productQuantity.add(intQty);
			productCoupon.add(chrIsFoodCoupon);
		}
		
				        
		// getCount is the total row count regardless of where the loop left the cursor, so it
		// equals productIdList.size().
		int cartCount = cCursor.getCount();
		// Every value is written as a quoted string, e.g. one row gives
		// [{"cartCount":"1"},{"cart":[{"intProductId":"7","fltPrice":"37.5",...}]}]; an empty cart
		// gives "cart":[].
		OrderDetailsSend = "[{\"cartCount\":\""+ cartCount +"\"},{\"cart\":[";
		for (int i = 0; i < productIdList.size(); i++) {
			
			OrderDetailsSend += "{\"intProductId\":\""+ productIdList.get(i) +"\",";
			OrderDetailsSend += "\"fltPrice\":\""+ productTotalList.get(i) +"\",";
			OrderDetailsSend += "\"intQnty\":\""+ productQuantity.get(i) +"\",";
			OrderDetailsSend += "\"intProductVersionId\":\""+ productVersionIdList.get(i)+"\",";
			OrderDetailsSend += "\"chrIsFoodCoupon\":\""+ productCoupon.get(i) +"\"}";
					     // A comma goes between entries only, never after the last, so the string
					     // stays valid JSON.
					     if (i != productIdList.size() - 1) {
		        		OrderDetailsSend += ",";	
		        	}
		}
		
		OrderDetailsSend += "]}]";
		System.out.println("ORDERDETAILS="+OrderDetailsSend);
		        try {
		        JSONObject jsonObj = new JSONObject();
		        jsonObj.put("strCustomerName", "Customermanme");
		        jsonObj.put("strAddress1",  "Address");
		        jsonObj.put("strLandmark",  "LandmarkOrderdtls");
		        jsonObj.put("strPinCode", "");
		        jsonObj.put("intAreaId",  1);
		        jsonObj.put("strPhonenumber",  "555000000");
		        jsonObj.put("strAlternatePhoneNumber", null);
		        jsonObj.put("strEmail",  "");
		        jsonObj.put("datPickup", "");
		        jsonObj.put("datAlternatePickup", "");
		        jsonObj.put("intPickupTimeId",  "");
		        jsonObj.put("intAltPickupTimeIdSelected", "");
		        jsonObj.put("intPaymentMethodId",  1);
		        jsonObj.put("strInstructions",  "");
		        jsonObj.put("strLandPhone", "");
		        jsonObj.put("chrIncludeCarryBags", "");
		        sendCustomerDetails1 = (String) jsonObj.toString();
		        // Customer details go out as a one-element JSON array, matching the bracketed form
		        // of the checkout string.
		        sendCustomerDetails1 = "["+sendCustomerDetails1+"]";
		        System.out.println("sendCustomerDetails1"+sendCustomerDetails1);
		        
		        String ShoppinCartURL = appState.rootpath + "method=editOrder";
		        StringRequest sr = new StringRequest(
						Request.Method.POST,
						ShoppinCartURL,
						new com.android.volley.Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								
								Log.i("RESPONSE REQUEST", response.toString());
								// Parsing runs before the progress dialog is dismissed, so any
								// screen change it triggers starts while the dialog is still up.
								pendingJsonParser(response);
								progressDialog.dismiss();
							
							}
						}, new com.android.volley.Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								progressDialog.dismiss();
								showIntenetmessage();
							
							}
						}) {
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Authorization",
								"Basic "
										+ Base64
												.encodeBytes(("API_USER:API_PASSWORD")
														.getBytes()));

						return headers;
					}

					@Override
					public Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						
						Cursor mcursor;
					db.open();
					boolean b = db.isCutomerLogged();
					if (b) {

						mcursor = db.getCustomerId();
						if (mcursor.getCount()!=0) {
							
							while (mcursor.moveToNext()) {
								appState.customerId = mcursor.getInt(mcursor.getColumnIndex("intCustomerId"));
							
								
							}
						}
						mcursor.close();

					}
			
					String strCostomerId;
					// A customer id of 0 is sent as an empty string instead of "0".
					if (appState.customerId != 0) {
						strCostomerId = Integer.toString(appState.customerId);
					} else {
						strCostomerId = "";
					}
					map.put("intCustomerId", strCostomerId);
					
					map.put("strCheckoutJSON", OrderDetailsSend);
					map.put("strCustomerDtlsJSON", sendCustomerDetails1);
					map.put("intOrderId", intOrderId);

						return map;
					}
				};
				mRequestQueue.add(sr);
		        }catch(Exception e){}
		    
	}
	/**
	 * Resolves the logged-in customer id, serializes the local cart into OrderDetailsSend and
	 * posts it to getCartChangeDetails.
	 */
	private void LoginpendingOrderGson() {
		String intProductId,chrIsFoodCoupon;
		float fltPriceTotal;
		int intProductVersionId;
		int intQty;
		productIdList=new ArrayList<String>();
		productVersionIdList=new ArrayList<String>();
		productTotalList=new ArrayList<String>();
		productQuantity=new ArrayList<Integer>();
		productCoupon=new ArrayList<String>();
		productIdList.clear();
		productVersionIdList.clear();
		productTotalList.clear();
		productQuantity.clear();
		productCoupon.clear();
		Cursor mcursor;
	
		boolean b = db.isCutomerLogged();
		if (b) {

			mcursor = db.getCustomerId();
			if (mcursor.getCount()!=0) {
				
				while (mcursor.moveToNext()) {
					appState.customerId = mcursor.getInt(mcursor.getColumnIndex("intCustomerId"));
				
					
				}
			}
			mcursor.close();

		}
		Cursor cCursor = db.getAllCartDataforJson();
		while (cCursor.moveToNext()) {
			intProductId = Integer.toString(cCursor.getInt(cCursor.getColumnIndex("intProductId")));
			intProductVersionId = cCursor.getInt(cCursor.getColumnIndex("intProductVersionId"));
			fltPriceTotal = cCursor.getFloat(cCursor.getColumnIndex("fltpriceTotal"));
			intQty = cCursor.getInt(cCursor.getColumnIndex("intQty"));
			chrIsFoodCoupon=cCursor.getString(cCursor.getColumnIndex("chrIsFoodCoupon"));
			productIdList.add(intProductId);
			productVersionIdList.add(Integer.toString(intProductVersionId));
			productTotalList.add(Float.toString(fltPriceTotal));
			productQuantity.add(intQty);
			productCoupon.add(chrIsFoodCoupon);
		}
		
				        
		int cartCount = cCursor.getCount();
		OrderDetailsSend = "[{\"cartCount\":\""+ cartCount +"\"},{\"cart\":[";
		for (int i = 0; i < productIdList.size(); i++) {
			
			OrderDetailsSend += "{\"intProductId\":\""+ productIdList.get(i) +"\",";
			OrderDetailsSend += "\"fltPrice\":\""+ productTotalList.get(i) +"\",";
			OrderDetailsSend += "\"intQnty\":\""+ productQuantity.get(i) +"\",";
			OrderDetailsSend += "\"intProductVersionId\":\""+ productVersionIdList.get(i)+"\",";
			OrderDetailsSend += "\"chrIsFoodCoupon\":\""+ productCoupon.get(i) +"\"}";
					     if (i != productIdList.size() - 1) {
		        		OrderDetailsSend += ",";	
		        	}
		}
		
		OrderDetailsSend += "]}]";
		String ShoppinCartURL = appState.rootpath + "method=getCartChangeDetails";
		
		// Shown before the request is queued; both the success and the error listener dismiss it.
		progressDialog = ProgressDialog.show(ShopingCartActivity.this, "", "Loading...");

		StringRequest sr = new StringRequest(
				Request.Method.POST,
				ShoppinCartURL,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
						Log.i("RESPONSE REQUEST", response.toString());
						JsonParser(response);
						progressDialog.dismiss();
					
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						showIntenetmessage();
					
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization",
						"Basic "
								+ Base64
										.encodeBytes(("API_USER:API_PASSWORD")
												.getBytes()));

				return headers;
			}

			@Override
			public Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				
				
			
				String strCostomerId;
				if (appState.customerId != 0) {
					strCostomerId = Integer.toString(appState.customerId);
				} else {
					strCostomerId = "";
				}
				// The customer id and cart are sent only while no order id is set; otherwise the
				// POST body is empty apart from what Volley adds.
				if ( appState.getOrderID()==null){
				
					
					map.put("intCustomerId", strCostomerId);
					map.put("strCheckoutJSON", OrderDetailsSend);
					// customerOption is added only when the app state holds exactly
					// "separateOrder"; a null value is handled by calling equals on the literal.
					if ("separateOrder".equals(appState.getSeparateOrder())) {
						
						map.put("customerOption", "separateOrder");
					}
				}


					return map;
				}
			};
			mRequestQueue.add(sr);
		   
	}

	
	
	
	
	
	

}
