package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.alsanix.serialization.ChangecartCheckoutjson;
import com.alsanix.serialization.CheckoutpageSucessGson;
import com.alsanix.serialization.PendingListCheckoutGson;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Checkout screen that posts the order and reacts to the server's message: success, changeCart, an
 * already processed order, error, or pendingOrder.
 */
public class CheckOutDetails extends Activity{
	private KadaApp appState;
	private ProgressDialog progressDialog;
	private String customerDefaultAddressId;
	private Dialog pendingDialog;
	private CheckOutAdapter checkOutAdapter;
	private AlertDialog alert = null;
	private CheckoutModel model;
	private List<CheckoutModel> _listmodel;
	private KadaDBHandler db;
	private String strOrderId;
	private Dialog dialog;
	private Footer footer;
	private RequestQueue mRequestQueue;
	private Animation slide_in_right, slide_out_left;
	String message;
	private String intOrderId = null;
	String couponId = null;
	private Object json;
	private JSONObject arrayJson = null;
	/**
	 * Posts the checkout to placeOrder or updateOrder with a loading dialog shown; the dialog is
	 * dismissed on both success and error.
	 */
	private void sendOrderPost(final String customerOption,final String OrderDetailsSend,final String sendCustomerDetails1, final String couponVersionId) {
	    	System.out.println("appState.getOrderID()"+appState.getOrderID());
	    	System.out.println("customerOption"+customerOption);
			System.out.println("OrderDetailsSend"+OrderDetailsSend);
			System.out.println("sendCustomerDetails1"+sendCustomerDetails1);
			String checkOutDetails;
			// The endpoint depends on strOrderId, while getParams picks its parameter set from
			// appState.getOrderID(); the two are read independently.
			if (strOrderId == null) {
				checkOutDetails = appState.rootpath + "method=placeOrder";
			} else {
				checkOutDetails = appState.rootpath + "method=updateOrder";
			}				
			progressDialog = ProgressDialog.show(CheckOutDetails.this, "",	"Loading...");
			System.out.println("checkOutDetails YRL" + checkOutDetails);

			StringRequest req = new StringRequest(Request.Method.POST,checkOutDetails,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							sendOrderPostJson(response,
									OrderDetailsSend,
									sendCustomerDetails1,couponId,couponVersionId);
							// arrayJson is reset to null before each resubmission, so it is still
							// null here only if this response never parsed into an object.
							if (arrayJson == null) {
								internetConnection();
							}
							// Dismissed after handling, so any dialog opened by the handler is
							// already showing.
							progressDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							internetConnection();
							progressDialog.dismiss();
						}
					}) {
				/**
				 * Passing some request headers
				 * */
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					// Every request carries a Basic Authorization header built by Base64-encoding
					// a fixed credential string.
					headers.put("Authorization","Basic "+ Base64.encodeBytes(("USERNAME:PASSWORD").getBytes()));
					return headers;
				}
				@Override
				public Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();

					String strCostomerId;
					// A customerId of 0 is sent as an empty string instead of "0".
					if (appState.customerId != 0) {
						strCostomerId = String.valueOf(appState.customerId);
					} else {
						strCostomerId = "";
					}

				  // With no stored order ID the request omits intOrderId and tags sourceApp as
				  // "android_v1.1"; with one it sends intOrderId and tags sourceApp as "android".
				  if (appState.getOrderID() == (null)) {
						params.put("customerOption", customerOption);
						params.put("intCustomerId", strCostomerId);
						params.put("strCustomerDtlsJSON",sendCustomerDetails1);
						params.put("strCheckoutJSON", OrderDetailsSend);
						params.put("intCustomerAddressId", customerDefaultAddressId);
						params.put("intCouponVersionId", couponVersionId);
						params.put("sourceApp", "android_v1.1");

					} else {


						System.out.println("couponVersionId??" + couponVersionId);
						params.put("customerOption", customerOption);
						params.put("intCustomerId", strCostomerId);
						params.put("intOrderId",appState.getOrderID());
						params.put("strCustomerDtlsJSON", sendCustomerDetails1);
						params.put("strCheckoutJSON", OrderDetailsSend);
						params.put("intCustomerAddressId",	customerDefaultAddressId);
						params.put("intCouponVersionId", couponVersionId);
						params.put("sourceApp", "android");
					}
				  System.out.println("checkOutDetails Submit Params->"+params);
					return params;
				}
			};
			mRequestQueue.add(req);
		}
		/**
		 * Parses the order response and routes by its message field; each message value starts a
		 * different screen or dialog.
		 */
		private void sendOrderPostJson(String PostresponseJson,final String OrderDetailsSend,final String sendCustomerDetails1,final String couponId, final String couponVersionId) {
        try{
		// nextValue only peeks at the top-level type, so both a single object and an array of
		// objects are accepted; for an array the last element's message wins.
		Object json = new JSONTokener(PostresponseJson).nextValue();
		if (json instanceof JSONObject) {
			arrayJson = new JSONObject(PostresponseJson);
			message = arrayJson.getString("message");
		} else if (json instanceof JSONArray) {
			JSONArray arrayArrayJson = new JSONArray(PostresponseJson);
			for (int k = 0; k < arrayArrayJson.length(); k++) {
				arrayJson = new JSONObject(arrayArrayJson.getString(k));
				message = arrayJson.getString("message");
			}
		}

		// If the response was neither an object nor an array, message keeps its previous value,
		// and a null here throws into the outer catch.
		if (message.equals("success")) {
			String strOrderNumber = null, deliveryDate = null, time = null, couponDiscount = null,fltMaxFoodCouponAllowed = null,
					netPayable = null, couponDiscountPercentage = null, deliveryCharge = null ;
			String main = "\"mainList\"";
			// Wraps the raw response as the value of a mainList key, so [{...}] becomes
			// {"mainList":[{...}]} before Gson maps it.
			String s = "{" + main + ":" + PostresponseJson + "}";
			System.out.println("PostresponseJson"+s);
			Gson gson = new Gson();
			CheckoutpageSucessGson customers = gson.fromJson(s,CheckoutpageSucessGson.class);
			List<CheckoutpageSucessGson.CheckoutpageSucessSibmit> message = customers.checkoutpageSucessSibmit;
			for (CheckoutpageSucessGson.CheckoutpageSucessSibmit SucessGson : message) {
				String success = SucessGson.success;
				List<CheckoutpageSucessGson.DetailsSucessGson> DetailGson = SucessGson.details;
				// When several detail entries arrive, only the last one's values reach
				// ConfirmOrder.
				for (CheckoutpageSucessGson.DetailsSucessGson detailGson : DetailGson) {
					strOrderNumber = detailGson.orderNumber;
					intOrderId = detailGson.intOrderId;
					deliveryDate = detailGson.deliveryDate;
					time = detailGson.deliveryTime;
					fltMaxFoodCouponAllowed = detailGson.fltMaxFoodCouponAllowed;
					netPayable = detailGson.netPayable;
					deliveryCharge= detailGson.deliveryCharge;
					couponDiscount = detailGson.couponDiscount;
					couponDiscountPercentage = detailGson.couponPercentage;
				}
			}

			Intent i = new Intent(CheckOutDetails.this,ConfirmOrder.class);
			// REORDER_TO_FRONT reuses an existing ConfirmOrder; NO_ANIMATION lets
			// overridePendingTransition below supply the slide instead.
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			i.putExtra("intOrderId", intOrderId);
			i.putExtra("strOrderNumber", strOrderNumber);
			i.putExtra("deliveryDate", deliveryDate);
			i.putExtra("strTime",time);
			i.putExtra("couponDiscount", couponDiscount);
			i.putExtra("fltMaxFoodCouponAllowed",fltMaxFoodCouponAllowed);
			i.putExtra("netPayable", netPayable);
			i.putExtra("couponDiscountPercentage", couponDiscountPercentage);
			i.putExtra("deliveryCharge",deliveryCharge);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		} else if (message.equals("changeCart")) {

			db.open();
			// The cart is emptied before the server's list is parsed, so an exception below leaves
			// only the rows inserted so far.
			db.delete_table("table_cart");
			String main = "\"mainList\"";
			String s = "{" + main + ":" + PostresponseJson + "}";
			System.out.println("PostresponseJson"+s);
			Gson gson = new Gson();
			ChangecartCheckoutjson changecartCheckoutjson = gson.fromJson(s,ChangecartCheckoutjson.class);
			List<ChangecartCheckoutjson.ChangecartCheckoutList> cartCheckoutList = changecartCheckoutjson.changecartCheckoutList;
			for (ChangecartCheckoutjson.ChangecartCheckoutList oChangecartCheckoutList : cartCheckoutList) {
				String message = oChangecartCheckoutList.message;
				List<ChangecartCheckoutjson.ChangecartCheckoutList.ChangecartCheckoutdetails> oChangecartCheckoutdetails = oChangecartCheckoutList.changecartCheckoutSubList;
				for (ChangecartCheckoutjson.ChangecartCheckoutList.ChangecartCheckoutdetails CheckoutdetailsResult : oChangecartCheckoutdetails) {
			    List<ChangecartCheckoutjson.ChangecartCheckoutList.ChangeCart> changeCart = CheckoutdetailsResult.ChangeCartList;
                    for (ChangecartCheckoutjson.ChangecartCheckoutList.ChangeCart changeResult : changeCart){
					String strIntProductId = "" + changeResult.intProductId;
					String strName = changeResult.strName;
                    // Product names arrive with &quot; entities, which are turned back into quote
                    // characters before storing.
                    strName = strName.replace("&quot;","\"");
					System.out.println("ProductName ???"+strName);
					String strProductpic = changeResult.strProductPic;
					String strFltPrice = changeResult.fltPrice;
					String chrFeatured = changeResult.chrFeatured;
					String chrIsStockout = changeResult.chrIsStockout;
					String fltFeaturedPrice = changeResult.fltFeaturedPrice;
					String chrIsFoodCoupon = changeResult.chrIsFoodCoupon;
					String intStockAvailable = changeResult.intStockAvailable;
					String latestVersion = changeResult.latestVersion;
					String intQnty = changeResult.lintQnty;
					String Status = changeResult.status;
					String priceChangeStatus= changeResult.priceChangeStatus;
					String stockAvailableStatus= changeResult.stockAvailableStatus;
					String qtyStatus= changeResult.qtyStatus;
					String productStatus= changeResult.productStatus;
					// A non-numeric price or quantity throws here and ends the whole loop through
					// the outer catch. Example: featured price 12.5 with quantity 3 gives a
					// featured total of 37.5.
					Float fltFeaturedPriceFloat = Float.parseFloat(fltFeaturedPrice);
					Float strFltPriceFloat = Float.parseFloat(strFltPrice);
					int intQntyInt = Integer.parseInt(intQnty);
					float floatFeatureTotal = fltFeaturedPriceFloat
							* intQntyInt;
					float floatFltPrice = strFltPriceFloat * intQntyInt;
					db.InsertCartTableUpdated(strName, latestVersion,strFltPrice,intStockAvailable,strProductpic, chrIsFoodCoupon,
							fltFeaturedPrice,intQnty, chrFeatured, Status,priceChangeStatus,stockAvailableStatus,qtyStatus,productStatus,
							floatFeatureTotal, floatFltPrice, strIntProductId);
				}
			}
			}
			Intent k = new Intent(CheckOutDetails.this,ChangeConformationPage.class);
			k.putExtra("SENDCONSUMERKEY", "SENDCONSUMERKEY");
			k.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(k);

		} else if (message.equals("This order is Processed")) {

				// A processed order can no longer be updated, so the update and separate flags are
				// cleared before sending the user home.
				resetControlValues();
				appState.setUpdate(null);
				appState.setChecKSeperate(null);
				alert = new AlertDialog.Builder(CheckOutDetails.this).create();
				alert.setTitle(getResources().getString(R.string.kada_alert));
				alert.setCancelable(false);
				alert.setMessage("The selected order is already processed, you can submit it as a separate order.\nPlease verify the cart before submitting the order.");
				alert.setIcon(R.drawable.ic_launcher);
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert.dismiss();
						Intent k = new Intent(CheckOutDetails.this,HomeActivity.class);
						k.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(k);
						footer.setCartData();
					}
				});
				alert.show();


		} else if (message.equals("error")) {
			
			alert = new AlertDialog.Builder(CheckOutDetails.this).create();
			String errorDetails = null;
			try{
				// A missing details field is swallowed here, leaving errorDetails null.
				errorDetails = arrayJson.getString("details");
				System.out.println("errorDetails"+errorDetails);
			}catch (Exception e){

			}
			System.out.println("ERROR "+errorDetails);
			if(errorDetails.equals("Minimum amount not reached to apply coupon.")){
				// Below the coupon minimum, YES clears the stored coupon table and reruns the
				// submission; NO just closes the dialog.
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle(errorDetails);
				builder.setMessage("Can  continue with the same order ?");
				builder.setCancelable(false);
				builder.setPositiveButton("YES",
						new android.content.DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
									db.open();
									db.delete_table("coupon_table");
									System.out.println("appState.getPendingConform()"+appState.getPendingConform());
									System.out.println("appState.getSeparateOrder() "+appState.getSeparateOrder());
									System.out.println("appState.getUpdateOrder()"+appState.getUpdateOrder());
									doSubmitOrderPreprocess();
									dialog.dismiss();
								}});
				builder.setNegativeButton("NO",
						new android.content.DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
				}});
				android.app.AlertDialog alertDialog = builder.create();
				alertDialog.show();
				System.out.println("Hello Anodird");
			}else{
			alert.setTitle(getResources().getString(R.string.kada_alert));
			alert.setCancelable(false);
			alert.setMessage(errorDetails);
			alert.setIcon(R.drawable.ic_launcher);
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
					footer.setCartData();
				}
			});
			alert.show();}
			// Payment controls are re-enabled on both error branches so the user can retry.
			enabledPaymentOptionControls();
			
		} else if (message.equals("pendingOrder")) {
			String main = "\"mainList\"";
			String s = "{" + main + ":" + PostresponseJson + "}";
			System.out.println("Postresponse after "+s);
			Gson gson = new Gson();
            PendingListCheckoutGson pendingList = gson.fromJson(s,PendingListCheckoutGson.class);
			List<PendingListCheckoutGson.CheckoutpagePending> oCheckoutpagePending = pendingList.checkoutpageSucessSibmit;
			System.out.println("message"+oCheckoutpagePending);
			for (PendingListCheckoutGson.CheckoutpagePending CheckoutResult : oCheckoutpagePending) {
				String message = CheckoutResult.message;
				System.out.println("message"+message);
				List<PendingListCheckoutGson.CheckoutpagePending.DetailsPendingGson> detailsPendingGson = CheckoutResult.detailsGson;


				/************** Initial Default Order Set ******************/
				int i = 0;
				for (PendingListCheckoutGson.CheckoutpagePending.DetailsPendingGson detailsPendingGsonResult : detailsPendingGson) {
					model = new CheckoutModel();

					// The first pending order is preselected so the update button always has a
					// choice.
					if (i == 0) {
						model.setCheckBoolean(true);
					} else {
						model.setCheckBoolean(false);
					}

					i++;
					/************** Initial Default Order Set ******************/

					KadaApp.PendinOrderSize = detailsPendingGson.size();
					model.setOrderNumber(detailsPendingGsonResult.strOrderNumber);
					model.setDelivaryDate(detailsPendingGsonResult.datPickup);
					model.setTotal(detailsPendingGsonResult.fltTotal);
					model.setOrderId(detailsPendingGsonResult.intOrderId);
					_listmodel.add(model);
					// The dialog layout, adapter and listeners are rebuilt for every entry; this
					// method never clears _listmodel, so earlier entries stay listed.
					pendingDialog.setContentView(R.layout.checkout_popup_list);
					pendingDialog.show();

					/**************** PENDING POPUP LISTVIEW ************************/

					ListView orderListView = (ListView) pendingDialog.findViewById(R.id.checkout_popup_listView1);
					checkOutAdapter = new CheckOutAdapter(
							CheckOutDetails.this, _listmodel);
					orderListView.setAdapter(checkOutAdapter);
					/**************** PENDING POPUP LISTVIEW ************************/

					orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
							// Keeps a single selection: the tapped row becomes checked and every
							// other row is unchecked.
							for (int i = 0; i < _listmodel.size(); i++) {
								if (i == arg2) {
									_listmodel.get(i).setCheckBoolean(true);
								} else {
									_listmodel.get(i).setCheckBoolean(false);
								}
							}
							checkOutAdapter.notifyDataSetChanged();
						}
					});
					/********** Update Button Initiation *****************/

					Button checkupdateButton = (Button) pendingDialog
							.findViewById(R.id.checkout_popup_update_button);
					checkupdateButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							int newposition = 0;
							int i;
							// The last checked row wins; if none is checked, the first order
							// (index 0) is used.
							for (i = 0; i < _listmodel.size(); i++) {
								if (_listmodel.get(i).getCheckBoolean())
									newposition = i;
							}
                             String strOrderID = _listmodel.get(newposition).getOrderId();
							appState.setOrderID(strOrderID);
							pendingDialog.dismiss();
							if (isNetworkAvailable(getBaseContext())) {
								// Cleared so the null check after the next response reflects only
								// that response.
								arrayJson = null;
								checkOutAdapter.notifyDataSetChanged();
								checkOutAdapter.notifyDataSetChanged();
                                PendingOrdersendWithOrderId(appState.getOrderID(),OrderDetailsSend,sendCustomerDetails1, couponVersionId);
							} else {

								// Offline, the chosen order ID and list are dropped, so the next
								// submission sends the parameters without intOrderId.
								appState.setOrderID(null);
								if (pendingDialog.isShowing()) {
									pendingDialog.dismiss();
								}
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								appState.setOrderID(null);
								_listmodel.clear();
								internetConnection();

							}

						}
					});

					/********** Seperate Button Initiation *****************/

					Button seperateButton = (Button) pendingDialog
							.findViewById(R.id.checkout_popup_seperate_button);
					seperateButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							pendingDialog.dismiss();
							if (isNetworkAvailable(getBaseContext())) {
								arrayJson = null;
								// The separate-order flag is set before doSubmitOrder so that
								// submission sees it.
								appState.setSeparateOrder("separateOrder");
								checkOutAdapter.notifyDataSetChanged();
								doSubmitOrder("separateOrder", OrderDetailsSend,sendCustomerDetails1, couponVersionId);
								if (pendingDialog.isShowing()) {
									pendingDialog.dismiss();
								}
							} else {
								internetConnection();
							}
						}
					});

				}
			}
	}
}catch (Exception e){

} catch (OutOfMemoryError sdfs){

}
	}
}
