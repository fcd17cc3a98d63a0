package com.fenmevex.kada;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alsanix.serialization.CheckOutPendingDetails;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.SearchGson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the order details and switches the same screen to a search result list. The checkout
 * scroll view and the search list are shown one at a time.
 */
public class CheckOutDetails extends Activity {
	public static int flag_text = 0;
	private View orderDetailsView;
	ListView lvSearch;
	private KadaApp appState;
	private View btnSubmitOrder;
	private RequestQueue mRequestQueue;
	private ArrayList<Integer> areaId;
	private KadaDBHandler db;
	private int areaIdSelected;

	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	private ArrayList<String> areaName;
	String couponId = null;
	String couponVersionId = null;
	private ProgressDialog progressDialog;
	LinearLayout ly_checkOututton;
	ScrollView checkout_scroll_container;

	private int intPickupTimeIdSelected, intAreaId;
	private Dialog pendingDialog;
	private TextView txtLoadMore, tvCouponcode, tvHeaderText, noTextView;
	int IntPage = 1;
	private Boolean scrollDisableBoolean = true;

	private Header header;
	ImageView mSortingImageView;

	private ProductListAdapter searchadapter;
	private LinearLayout checkoutLayoutContainer;
	EditText edt_coupon_discount;
	String strCustomerId;
	TextView tvCouponCodeDisplay;
	String message;

	/**
	 * Posts an edited order to editOrder. On a "changeCart" reply it replaces the local cart,
	 * submit and coupon rows with the server's data, then opens ChangeConformationPage. The
	 * pickup, payment and quantity fields must be numeric strings, or parseInt throws
	 * NumberFormatException.
	 */
	public void PendingOrdersendWithOrderId(final String intOrderId,
			final String OrderDetailsSend,
			final String sendCustomerDetails1, final String couponVersionId) {

		if (appState.customerId != 0) {
			strCustomerId = String.valueOf(appState.customerId);
		}

		String contCategory = appState.rootpath + "method=editOrder";
		progressDialog = ProgressDialog.show(CheckOutDetails.this, "",
				"Loading...");

		HashMap<String, String> headers = new HashMap<>();
		headers.put("Authorization",
				"Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));

		GsonRequest<CheckOutPendingDetails> req = new GsonRequest<CheckOutPendingDetails>(
				Method.POST, contCategory, CheckOutPendingDetails.class,
				headers,
				new Response.Listener<CheckOutPendingDetails>() {

					@Override
					public void onResponse(CheckOutPendingDetails response) {

						List<CheckOutPendingDetails.CheckoutSerialpending> checkPending = response.checkoutSerialpending;
						for (CheckOutPendingDetails.CheckoutSerialpending checkPendingresult : checkPending) {

							String message = checkPendingresult.message;

							// Only "changeCart" touches the local tables. Any other message just
							// dismisses the progress dialog.
							if (message.equals("changeCart")) {
								// Both tables are emptied before the inserts so they hold only
								// this reply's rows. An empty orderDetails list leaves the submit
								// table empty.
								db.open();
								db.delete_table("table_cart");
								db.delete_table("table_user_submit");

								List<CheckOutPendingDetails.OrderDetails> orderDetails = checkPendingresult.orderDetails;
								for (CheckOutPendingDetails.OrderDetails orderResult : orderDetails) {

									String strCustomerName = orderResult.strCustomerName;
									String strAddress1 = orderResult.strAddress1;
									String strLandmark = orderResult.strLandmark;
									String strPhonenumber = orderResult.strPhonenumber;
									String intAddressId = orderResult.intAddressId;

									int intPickupId = Integer
											.parseInt(orderResult.intPickupTimeId);
									intPickupTimeIdSelected = intPickupId;

									String strAlternatePhoneNumber = orderResult.strAlternatePhoneNumber;
									String strEmail = orderResult.strEmail;
									String intAreaId = orderResult.intAreaId;
									String strArea = orderResult.strArea;

									String strLandPhone = orderResult.strLandPhone;
									int intPaymentMethodId = Integer
											.parseInt(orderResult.intPaymentMethodId);

									String strPaymentMethod = orderResult.strPaymentMethod;
									String datPickup = orderResult.datPickup;
									String strPickupTime = orderResult.strPickupTime;
									String SpecialInstruction = orderResult.strInstructions;
									String chrIncludeCarryBags = orderResult.chrIncludeCarryBags;

									db.insertUserSubmitCart(appState.customerId,
											strCustomerName, strAddress1,
											strLandmark, datPickup,
											strPickupTime, areaIdSelected,
											intPaymentMethodId,
											SpecialInstruction, strArea,
											intPickupTimeIdSelected,
											chrIncludeCarryBags, "editOrder");

								}
								List<CheckOutPendingDetails.Details> checkDetails = checkPendingresult.details;
								for (CheckOutPendingDetails.Details detailResult : checkDetails) {

									String couponCode = detailResult.couponCode;
									String couponDiscount = detailResult.couponDiscount;
									String couponVersionID = detailResult.couponVersionId;
									String minOrderAmount = detailResult.minOrderAmount;
									String couponId = detailResult.couponId;
									System.out.println("couponCode " + couponCode);

									String discountTypeId = detailResult.discountTypeId;

									// A null or "0" couponId means no coupon. The coupon table is
									// cleared only when a coupon arrives, so a reply without one
									// keeps the stored coupon.
									if (couponId != null
											&& !couponId.equals("0")) {

										db.delete_table("coupon_table");

										db.insertCouponDiscount(
												appState.customerId, couponId,
												couponVersionID,
												discountTypeId,
												minOrderAmount,
												couponDiscount, couponCode);
										edt_coupon_discount.setText(couponCode);
										tvCouponCodeDisplay.setText(couponCode);
										// Type 1 is a percentage and type 2 a rupee amount. For
										// discount "10", type 1 shows "10 %  Deducted" and type 2
										// shows "Rs. 10 Deducted". Any other type leaves
										// tvCouponcode unchanged.
										float fdiscountTypeId = Float
												.parseFloat(discountTypeId);
										if (fdiscountTypeId == 1) {

											tvCouponcode.setText(couponDiscount
													+ " % " + " Deducted");
											tvCouponcode.setTextColor(getResources()
													.getColor(
															R.color.text_color));

										} else if (fdiscountTypeId == 2) {

											tvCouponcode.setText("Rs. "
													+ couponDiscount
													+ " Deducted");
											tvCouponcode.setTextColor(getResources()
													.getColor(
															R.color.text_color));
										}
									}
									System.out.println("couponDiscount"
											+ couponDiscount);
									System.out.println("couponVersionId"
											+ couponVersionID);
									System.out.println("couponId" + couponId);

									List<CheckOutPendingDetails.Cart> resultCart = detailResult.cart;
									for (CheckOutPendingDetails.Cart cart : resultCart) {

										String strIntProductId = cart.intProductId;
										String strName = cart.strName;
										// The name arrives with &quot; entities, which are turned
										// back into double quotes before storing.
										strName = strName.replace("&quot;",
												"\"");
										String strProductpic = cart.strProductPic;
										String strFltPrice = cart.fltPrice;
										String chrFeatured = cart.chrFeatured;
										String chrIsStockout = cart.chrIsStockout;
										String fltFeaturedPrice = cart.fltFeaturedPrice;
										String chrIsFoodCoupon = cart.chrIsFoodCoupon;
										String intStockAvailable = cart.intStockAvailable;
										String latestVersion = cart.latestVersion;

										String intQnty = cart.intQnty;
										String Status = cart.status;
										String priceChangeStatus = cart.priceChangeStatus;
										String stockAvailableStatus = cart.stockAvailableStatus;
										String qtyStatus = cart.qtyStatus;
										String productStatus = cart.productStatus;

										Float fltFeaturedPriceFloat = Float
												.parseFloat(fltFeaturedPrice);
										Float strFltPriceFloat = Float
												.parseFloat(strFltPrice);

										int intQntyInt = Integer
												.parseInt(intQnty);

										// Line totals are unit price times quantity. For example,
										// featured price 12.5 and quantity 3 give 37.5.
										float floatFeatureTotal = fltFeaturedPriceFloat
												* intQntyInt;
										float floatFltPrice = strFltPriceFloat
												* intQntyInt;

										db.InsertCartTableUpdated(strName,
												latestVersion, strFltPrice,
												intStockAvailable,
												strProductpic,
												chrIsFoodCoupon,
												fltFeaturedPrice, intQnty,
												chrFeatured, Status,
												priceChangeStatus,
												stockAvailableStatus,
												qtyStatus, productStatus,
												floatFeatureTotal,
												floatFltPrice,
												strIntProductId);

										// This runs for every cart row.
										// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
										// ChangeConformationPage forward instead of stacking
										// copies. An empty cart list starts no navigation.
										if (pendingDialog.isShowing()) {
											pendingDialog.dismiss();
										}

										Intent k = new Intent(
												CheckOutDetails.this,
												ChangeConformationPage.class);
										k.putExtra("SENDCONSUMERKEY",
												"SENDCONSUMERKEY");

										k.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

										startActivity(k);

										overridePendingTransition(
												R.anim.push_down_in,
												R.anim.push_down_out);
									}

								}

							}
						}
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Error" + error);
						progressDialog.dismiss();
						// The dialog is closed first so the connection message is not hidden
						// behind it.
						internetConnection();
					}
				}) {

			@Override
			public Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				String strCostomerId;
				if (appState.customerId != 0) {
					strCostomerId = String.valueOf(appState.customerId);
				} else {
					strCostomerId = "";
				}

				params.put("intCustomerId", strCostomerId);
				params.put("intCouponVersionId", couponVersionId);
				params.put("strCustomerDtlsJSON", sendCustomerDetails1);
				params.put("intOrderId", intOrderId);
				params.put("strCheckoutJSON", OrderDetailsSend);

				return params;
			}
		};
		mRequestQueue.add(req);

	}

	/**
	 * Hides the checkout view and requests page IntPage of results for the stored keyword. Each
	 * response appends to searchadapter.
	 */
	public void SearchActvityGson(String sortofproduct) {
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		// An exception from showing the dialog is ignored so the search request still goes out.
		try {
			progressDialog = ProgressDialog.show(CheckOutDetails.this, "",
					"Loading...");
		} catch (Exception e) {
		}

		String searchKeyData = appState.getSearchKeyword();
		btnSubmitOrder.setVisibility(View.GONE);
		ly_checkOututton.setVisibility(View.GONE);
		// The normalised keyword is written back, so the header and the URL use the same text.
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);

		tvHeaderText.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));
		checkout_scroll_container.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		System.out.println("appState.getSearchKeyword()"
				+ appState.getSearchKeyword());
		// A raw '#' would begin a URL fragment and cut off sortOrder and page, so it is replaced
		// before building the query.
		String searchKey = appState.getSearchKeyword().replace("#", "0");
		System.out.println("searchKey" + searchKey);
		String contCategory = appState.rootpath + "method=showSearchResults&"
				+ "key=" + searchKey + "&sortOrder=" + sortofproduct + "&"
				+ "page=" + IntPage;
		// Static field, so the reset is seen by every instance.
		flag_text = 0;
		HashMap<String, String> headers = new HashMap<>();
		// HTTP Basic header: "Basic " followed by Base64 of user:password.
		headers.put("Authorization",
				"Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Method.GET,
				contCategory, SearchGson.class, headers,
				new Response.Listener<SearchGson>() {
					@Override
					public void onResponse(SearchGson response) {
						parseGson(response);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showInternetMessage();
						progressDialog.dismiss();
					}
				}) {

		};
		mRequestQueue.add(req);

	}

	/**
	 * Adds the products of one result page to the adapter. prdtIdArr is never cleared, so it holds
	 * the ids of every loaded page. Quantity is rebuilt each time so that Quantity.get(i) is the
	 * cart quantity of prdtIdArr.get(i).
	 */
	public void parseGson(SearchGson response) {
		Quantity.clear();

		List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {

				// pdtId must be numeric, or parseInt throws.
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArr.add(prId);
				System.out.println("subSearchProductName"
						+ subSearchgsonProductSubList.pdtName);
				Productlistdata listdata = new Productlistdata();
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId",
						subSearchgsonProductSubList.versionId);
				listdata.asigndata("pdtName",
						subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured",
						subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice",
						subSearchgsonProductSubList.pdtFeaturedPrice);

				listdata.asigndata("pdtPrice",
						subSearchgsonProductSubList.pdtPrice);

				listdata.asigndata("isStockout",
						subSearchgsonProductSubList.isStockout);

				listdata.asigndata("isLimited",
						subSearchgsonProductSubList.isLimited);

				listdata.asigndata("isFoodCoupon",
						subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",
						subSearchgsonProductSubList.stockAvailable);

				listdata.asigndata("imagePath",
						subSearchgsonProductSubList.imagePath);
				System.out.println("listdata" + listdata);
				searchadapter.addData(listdata);

			}

		}

		for (int i = 0; i < prdtIdArr.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
			if (cursor.getCount() != 0) {

				int previousQuantity = 0;
				// If a product has several cart rows, the last row's intQty is kept. A product not
				// in the cart gets 0.
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor
							.getColumnIndex("intQty"));

				}
				Quantity.add(previousQuantity);
			} else {
				Quantity.add(0);
			}
			cursor.close();
		}

		System.out.println("Search count" + searchadapter.getCount());

		if (searchadapter.getCount() != 0) {

			System.out.println("11");
			noTextView.setVisibility(View.GONE);
			lvSearch.setVisibility(View.VISIBLE);
			ly_checkOututton.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.VISIBLE);
			lvSearch.setAdapter(searchadapter);

		} else {

			System.out.println("11 else");
			lvSearch.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			noTextView.setText(getResources().getString(R.string.no_items_found));

		}

		if (searchadapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
		} else {
			System.out.println("00else");
			txtLoadMore.setVisibility(View.VISIBLE);
			ly_checkOututton.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();

		// A partial page of 25 means there is nothing more to load
		if (searchadapter.getCount() % 25 == 0 || searchadapter.getCount() == 0) {

		} else {
			System.out.println("222");
			txtLoadMore.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore
					.setText(getResources().getString(R.string.no_more_products));
		}
		if (searchadapter.getCount() == 0) {
			System.out.println("222 else");
			mSortingImageView.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.GONE);
		}
		// After more than one page, the list jumps to the first row of the newest page. For
		// example, IntPage 3 selects row 50.
		if (lvSearch.getCount() > 25) {
			lvSearch.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}

	}

	// Rounds to two decimal places
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return (float) tmp / p;
	}

	/**
	 * Rebuilds the area lists with a new KadaDBHandler. areaId and areaName stay index-aligned.
	 * For a logged-in customer it loads the id, shows the order details view and fetches checkout
	 * details. Otherwise it only hides the submit button.
	 */
	private void reloadFunction() {
		areaName = new ArrayList<String>();
		areaId = new ArrayList<Integer>();
		db = new KadaDBHandler(this);
		db.open();
		Cursor contArea = db.getSelectArea();
		// A null or empty cursor leaves both area lists empty.
		if (contArea != null) {
			if (contArea.moveToFirst()) {
				do {
					int areaid = contArea.getInt(contArea
							.getColumnIndex("areaid"));
					areaId.add(areaid);
					String areaname = contArea.getString(contArea
							.getColumnIndex("areaname"));

					areaName.add(areaname);
				} while (contArea.moveToNext());
			}
		}
		db.open();
		if (db.isCutomerLogged()) {

			Cursor cursor = db.getCustomerId();

			if (cursor.getCount() != 0) {
				// If several customer rows exist, the last one's id is used.
				while (cursor.moveToNext()) {
					appState.customerId = cursor.getInt(cursor
							.getColumnIndex("intCustomerId"));
				}
			}
			cursor.close();
			// Clearing first ensures orderDetailsView is attached only once when this runs again.
			checkoutLayoutContainer.removeAllViews();
			checkoutLayoutContainer.addView(orderDetailsView);
			tvHeaderText = (TextView) findViewById(R.id.txt_headertext);

			if (isNetworkAvailable(getApplicationContext())) {
				CheckoutDetails();
			} else {
				internetConnection();
			}

		} else {
			btnSubmitOrder.setVisibility(View.GONE);
		}
	}

}
