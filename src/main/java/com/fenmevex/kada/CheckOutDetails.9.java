package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout screen holding the order form and coupon state. It also has a product search list that
 * temporarily replaces the form.
 */
public class CheckOutDetails extends Activity{
	public static int UPDATE_ADDRESS_LIST = 1234;
	public static int ADD_ADDRESS = 1111;
	public static int EDIT_ADDRESS = 2222;
	private String[] _sortValueArray;
	private Dialog dialog,dialog1;
	private KadaDBHandler db;
	EditText edt_coupon_discount;
	Button btn_coupon_discount;
	TextView tvCouponCodeDisplay;
	private TextView tvYourNameOrderdtls;
	private TextView tbAddressOrderdtls;
	private TextView tvPickupDateSelector;
	private TextView tvPickupTimeSelector;
	private AlertDialog alert = null;
	private int intPaymentMethodIdSelected;
	private int intPickupTimeIdSelected;
	private int areaIdSelected;
	private KadaApp appState;
	private Header header;
	private Footer footer;
	private ProductListAdapter searchadapter;
	private Boolean scrollDisableBoolean = true;
	private ProgressDialog progressDialog;
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	private EditText tbSpecialInstructions;
	private View btnSubmitOrder;
	private TextView tvCouponcode;
	private CheckBox cboxCarryBags;
	ImageView mSortingImageView;
	String couponId = null;
	String couponVersionId = null;
	private TextView noTextView;
	private TextView tvHeaderText;
	FrameLayout fballLayer;
	ScrollView checkout_scroll_container;
	ListView lvSearch;
	LinearLayout ly_checkOututton;
	int IntPage = 1;
	private void InsertOnPause() {
		System.out.println("Insert Option");
		String sLandmarkOrderdtls = null;
		String schrIncludeCarryBags;
		String sareaName = null;
		String sCustomermanme = tvYourNameOrderdtls.getText().toString()
				.trim();
		String sAddress = tbAddressOrderdtls.getText().toString();
		String spickUpDate = tvPickupDateSelector.getText().toString();
		// Line breaks are removed before the address is converted and has its quotes replaced, so
		// the stored address is a single line.
		sAddress = KadaApp.convertToNormalString(sAddress.replaceAll(
				"(\\r|\\n)", ""));
		sAddress = KadaApp.replaceQutes(sAddress);
		int sAreaId = areaIdSelected;
		String sStrTime = tvPickupTimeSelector.getText().toString();
		String sSpecialInstruction = tbSpecialInstructions.getText()
				.toString();
		int sintPaymentMethodIdSelected = intPaymentMethodIdSelected;
		int sintPickupTimeIdSelected = intPickupTimeIdSelected;
		// Carry bags are stored as "Y" or "N", not as a boolean.
		if (cboxCarryBags.isChecked()) {
			schrIncludeCarryBags = "Y";
		} else {
			schrIncludeCarryBags = "N";
		}
		footer.setCartData();
		db.open();
		Cursor cursorCon = db.getCustomerSubmitId();
		// The form is written only when no submit row exists yet, so an earlier saved row is never
		// overwritten here. Landmark and area name are always stored as null.
		if (cursorCon.getCount() == 0) {
			db.insertUserSubmitCart(appState.customerId, sCustomermanme,
					sAddress, sLandmarkOrderdtls, spickUpDate, sStrTime,
					sAreaId, sintPaymentMethodIdSelected,
					sSpecialInstruction, sareaName, sintPickupTimeIdSelected,
					schrIncludeCarryBags, "onPause");
		}
	}

	public void internetConnection() {
		alert = new AlertDialog.Builder(CheckOutDetails.this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));

		alert.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The task is sent to the background before finishing, so OK leaves the app rather
				// than returning to the previous screen.
				moveTaskToBack(true);		
				finish();		
			}
		});
		alert.show();
	}
	

	@Override
	public void onBackPressed() {
		
		// While the search list or its empty message is showing, back returns to the checkout form
		// instead of leaving. The coupon label is rebuilt from the stored coupon against the
		// current cart total.
		if((lvSearch.getVisibility()==View.VISIBLE||noTextView.getVisibility()==View.VISIBLE))
		{
			String strCouponCode= null;
			String strDiscountId=null;
			float fltdiscountvalue=0;
			float minorderamount=0;
			Cursor cursor2 = db.getCouponDetails();
			if (cursor2.getCount() != 0) {
			// Only the last coupon row's values survive the loop.
			while(cursor2.moveToNext()){
				strCouponCode=cursor2.getString(cursor2.getColumnIndex("couponCode"));
				strDiscountId=cursor2.getString(cursor2.getColumnIndex("intDiscountTypeId"));
				fltdiscountvalue=cursor2.getFloat(cursor2.getColumnIndex("fltdiscountvalue"));
				minorderamount=cursor2.getFloat(cursor2.getColumnIndex("minorderamount"));
			}
			
			// A discount type of 1 means a percentage and 2 means a flat amount, matching the
			// branches in Coupon.onPostExecute.
			float fdiscountTypeId=Float.parseFloat(strDiscountId);
			System.out.println("Cupon Discout"+fltdiscountvalue);	
			
			if(fdiscountTypeId==1){
				
				 // A "#" pattern drops the fraction and rounds half-even, so 12.5 shows as "12"
				 // and 13.5 as "14".
				 DecimalFormat decimalFormat=new DecimalFormat("#");  
				 String sfltdiscountvalue=decimalFormat.format(fltdiscountvalue);  
				 System.out.println("Cupon Discout fltdiscountvalue"+fltdiscountvalue);
				
				// Absolute values are compared, and equality counts as reached, so a 500 minimum
				// against a 500 cart shows the discount.
				if (Math.abs(minorderamount) <= Math.abs(appState.getCartTotal())) {
					tvCouponcode.setText(sfltdiscountvalue+" % "+"Deducted");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
				} else if (Math.abs(minorderamount) >= Math.abs(appState.getCartTotal())) {
					
			    	btn_coupon_discount.setText("Remove");
			    	edt_coupon_discount.setFocusable(false);
					edt_coupon_discount.setClickable(false);
					edt_coupon_discount.setEnabled(false);
					edt_coupon_discount.setVisibility(View.GONE);
					tvCouponCodeDisplay.setVisibility(View.VISIBLE);
					tvCouponCodeDisplay.setText(strCouponCode);
				
					tvCouponcode.setText("Minimum amount not reached");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_coupon));
				} else {
					edt_coupon_discount.setText("");
					tvCouponcode.setText("Apply coupon code to get discount");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
				}
			}else if(fdiscountTypeId==2){
				DecimalFormat decimalFormat=new DecimalFormat("#");  
				String sfltdiscountvalue=decimalFormat.format(fltdiscountvalue);  
			
				if (Math.abs(minorderamount) <= Math.abs(appState.getCartTotal())) {
					tvCouponcode.setText("Rs. "+ sfltdiscountvalue+ " Deducted");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
				} else if (Math.abs(minorderamount) >= Math.abs(appState.getCartTotal())) {
					btn_coupon_discount.setText("Remove");
			    	edt_coupon_discount.setFocusable(false);
					edt_coupon_discount.setClickable(false);
					edt_coupon_discount.setEnabled(false);
					edt_coupon_discount.setVisibility(View.GONE);
					tvCouponCodeDisplay.setVisibility(View.VISIBLE);
					tvCouponCodeDisplay.setText(strCouponCode);
				
					tvCouponcode.setText("Minimum amount not reached");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_coupon));
				}else{
					edt_coupon_discount.setText("");
					tvCouponcode.setText("Apply coupon code to get discount");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
			}
			}}
			cursor2.close();
			
			lvSearch.setVisibility(View.GONE);
			noTextView.setVisibility(View.GONE);
			tvHeaderText.setText("Checkout Details");
			ly_checkOututton.setVisibility(View.VISIBLE);
			btnSubmitOrder.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			checkout_scroll_container.setVisibility(View.VISIBLE);
			header.tbSearch.setText("");
			KadaApp.backPressChangepage="Inactive";
		} else if (KadaApp.backPressChangepage != "active") {
			System.out.println("Here Shop cart");
			super.onBackPressed();
		} 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing after the activity is destroyed would leak its window, so it is
		// cancelled here.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop, so each visible period is
		// tracked once.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	private void hideKeyboard() {
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow
				(header.tbSearch.getWindowToken(), 0); 
			} 
		} catch (Exception e) { }
	}
	
	public void showInternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(CheckOutDetails.this)
				.create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));

		alert.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
				finish();
			}
		});

		alert.show();
	}
	
	private void SortPopUpClass() {
		 dialog1.setContentView(R.layout.sorting_popup);
		 dialog1.setTitle(getResources().getString(R.string.sorting_order));

		 dialog1.show();
		 dialog1.setCanceledOnTouchOutside(true);
		 ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		 listView.setAdapter(new SortingPopupAdapter(CheckOutDetails.this));
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		 {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				dialog1.dismiss();
				// Changing the sort resets to page 1 and clears items, quantities and product ids,
				// so results in the new order do not append to the old pages.
				IntPage=1;
				searchadapter.productlistitems.clear();
				Quantity.clear();
				prdtIdArr.clear();
				// _sortValueArray is indexed by the clicked row, so its order must match the rows
				// of SortingPopupAdapter.
				SearchActvityGson(
						_sortValueArray[arg2]);
			}
		 });
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{   
		// Every touch shows fballLayer and records its coordinates in ProductFeatureActivity's
		// static fields before normal dispatch.
		fballLayer.setVisibility(View.VISIBLE);
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;
		ProductFeatureActivity.animX = (int)event.getX();
		ProductFeatureActivity.animY = (int)event.getY();
		return super.dispatchTouchEvent(event);
	}
	
	public void coupOncheckJson(String couponCode, String customerId) {
		String couponCodeCheck = RestClient.connect(appState.rootpath
				+ "method=applyCoupon&strCouponCode=" + couponCode
				+ "&intCustomerId=" + customerId);

		try {

			JSONArray couponCodeCheckJson = new JSONArray(couponCodeCheck);

			new JSONObject(couponCodeCheckJson.getString(0));

		} catch (JSONException e) {
		}

	}
	
	private class Coupon extends AsyncTask<String, Void, Void> {
		
		float mainTotal = 0, totalDiscount = 0, totalFoodCouponAmnt = 0;
		JSONObject obj1;
		String messageCoupon;
		int discountTypeId = 0;
		float minOrderamount = 0,fltdiscountvalue=0;
		
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(CheckOutDetails.this, "",
					"Loading...", true);
		}

		@Override
		protected Void doInBackground(String... params) {
			
			// params[0] must be the coupon code and params[1] the customer id.
			String couponCode = params[0];
			String customerId = params[1];
			
			String couponCodeCheck = RestClient.connect(appState.rootpath
					+ "method=applyCoupon&strCouponCode=" + couponCode
					+ "&intCustomerId=" + customerId);
			System.out.println(" couponCodeCheck" + couponCodeCheck);

			try {
				obj1 = new JSONObject(couponCodeCheck);
				messageCoupon = obj1.getString("msg");

			} catch (JSONException e) {
				System.out.println("Excpetion " + e);
			}
			return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A null obj1 means the response could not be parsed as a JSON object, and that case
			// is reported as a connection problem.
			if (obj1 != null) {
				if (messageCoupon.equals("success")) {
					try {
						String couponCode = edt_coupon_discount.getText().toString();
						String couponId = obj1.getString("fintCouponId");
						String couponVersionId = obj1.getString("fintCouponVersionId");
						String discountTypeId = obj1.getString("fintDiscountTypeId");
						String minOrderAmount = obj1.getString("fstrMinOrderAmount");
						String discountValue  = obj1.getString("ffltDiscountValue");
					
						// The coupon is saved locally before totals are computed, which lets
						// onBackPressed restore the label later.
						db.insertCouponDiscount(appState.customerId, couponId, couponVersionId, discountTypeId, minOrderAmount, discountValue, couponCode);
				    	btn_coupon_discount.setText("Remove");
				    	dialog("Coupon applied successfully");
						edt_coupon_discount.setFocusable(false);
						edt_coupon_discount.setClickable(false);
						edt_coupon_discount.setEnabled(false);
						edt_coupon_discount.setVisibility(View.GONE);
						tvCouponCodeDisplay.setVisibility(View.VISIBLE);
						tvCouponCodeDisplay.setText(couponCode);
						
						Float fdiscountTypeId = Float.parseFloat(discountTypeId);
						mainTotal = appState.getCartTotal();
						float netmainTotal = 0;
						Float fminOrderAmount = Float.parseFloat(minOrderAmount);
						if (fdiscountTypeId == 1) {
						} else if (fdiscountTypeId == 2) {
						}

						if (fdiscountTypeId == 1 && Math.abs(fminOrderAmount)<= Math.abs(mainTotal)) {
							// percentage discount
							float fltdiscountvalue1 = Float.parseFloat(discountValue)/100;
							
                            float fltdisValue=mainTotal * fltdiscountvalue1;
                            fltdisValue=Round(fltdisValue);
                            
                            netmainTotal=mainTotal - fltdisValue;
                            
							tvCouponcode.setText(discountValue+" % "+" Deducted");
							tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
							
							appState.setCouponAmount(fltdisValue);
							appState.setCouponMinAmount(fminOrderAmount);
							appState.setNetPayableAmount(netmainTotal);
							appState.setCartTotal(mainTotal);
							
						} else if (fdiscountTypeId == 2 && Math.abs(fminOrderAmount)<= Math.abs(mainTotal)) {
							// flat amount discount
							float fltdiscountvalue1 = Float.parseFloat(discountValue);
							// For a flat coupon, 50 off a 300 total gives a net payable of 250.
							netmainTotal = mainTotal - fltdiscountvalue1;
							System.out.println("fltdiscountvalue"+fltdiscountvalue1);
							 DecimalFormat decimalFormat=new DecimalFormat("#");  
							 String sfltdiscountvalue=decimalFormat.format(fltdiscountvalue1);  
							 System.out.println("fminOrderAmount"+fminOrderAmount);
							tvCouponcode.setText("Rs. "+ sfltdiscountvalue+ " Deducted");
							
							System.out.println("system 2");
							tvCouponcode.setText("Rs. "+ discountValue+ " Deducted");
							tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
							
							appState.setCouponAmount(fltdiscountvalue1);
							appState.setNetPayableAmount(netmainTotal);
							appState.setCouponMinAmount(fminOrderAmount);
							appState.setCartTotal(mainTotal);
							
						} else if (Math.abs(fminOrderAmount)>= Math.abs(mainTotal)) {
							tvCouponcode.setText("Minimum amount not reached");
							tvCouponcode.setTextColor(getResources().getColor(R.color.text_coupon));
						}
						footer.setCartData();
					} catch (JSONException e) {
						System.out.println("Excpetion " + e);
					}
				}else if(messageCoupon.equals("failed")) {
					try {
						String reason = obj1.getString("reason");
						System.out.println("Reason="+reason);
						dialog(reason);		
					} catch (JSONException e) {
						System.out.println("Excpetion " + e);
					}
				}
			}else{
				showInternetMessage();
			}
		}
	}
	public void dialog(String Message)
	{
		AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(CheckOutDetails.this);
		alertDialogBuilder1.setTitle(getResources().getString(R.string.kada_alert));
		alertDialogBuilder1.setIcon(R.drawable.ic_launcher);				
		alertDialogBuilder1
			.setMessage(Message)				
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog,int id) {
			
				dialog.cancel();
			}
		  });				
				
				// create alert dialog
			alertDialogBuilder1.show();
	}

	public void addNewAddress(View view) {
		Intent intent = new Intent(CheckOutDetails.this, AddAddressActivity.class);
		startActivityForResult(intent, ADD_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The slide animation is set before the result is handled.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onActivityResult(requestCode, resultCode, data);
		// Both adding and editing refresh the list from the returned "address id", but only when
		// the result code is UPDATE_ADDRESS_LIST. Other results are ignored.
		if (requestCode == ADD_ADDRESS && resultCode == UPDATE_ADDRESS_LIST) {
			String addId = data.getStringExtra("address id");
			refreshCustomerAddress(addId);
		} else if (requestCode == EDIT_ADDRESS && resultCode == UPDATE_ADDRESS_LIST) {
			String addId = data.getStringExtra("address id");
			refreshCustomerAddress(addId);
		}
	}

	private class EndlessScrollListener implements AbsListView.OnScrollListener {

		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// loading stays true until the item count grows past the count recorded at the last
			// request, so a second page cannot be requested while one is still arriving.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			if (!loading) {
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				if (lvSearch.getLastVisiblePosition() == lvSearch
						.getCount() - 1) {
					// Reaching the last row re-arms paging. scrollDisableBoolean is cleared on
					// each request, so a second idle event cannot fire a duplicate request before
					// the user scrolls to the end again.
					scrollDisableBoolean = true;
				}
				if (!loading) {
					// A next page is requested only when the adapter holds a whole number of
					// 25-item pages. For example, 50 items leads to a request for page 3, while 43
					// items means the last page came back short and nothing more is loaded.
					if (scrollDisableBoolean == true
							&& searchadapter.getCount() % 25 == 0) {
						// disabling scroll
						scrollDisableBoolean = false;
						if (isNetworkAvailable(CheckOutDetails.this)) {
							IntPage++;
							SearchActvityGson("relavance");
						} else {
							AlertDialog alert = new AlertDialog.Builder(
									CheckOutDetails.this).create();
							alert.setTitle(getResources().getString(
									R.string.no_connection));
							alert.setIcon(R.drawable.ic_launcher);
							alert.setCancelable(false);
							alert.setMessage(getResources().getString(
									R.string.connection_tryagain));

							alert.setButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Unlike showInternetMessage, this only finishes the
											// activity without moving the task to the back.
											finish();
										}
									});
							alert.show();
						}
						loading = true;
					}
				}
			}
			
		}
	}
	
	private class ProductListAdapter extends BaseAdapter {
		KadaDBHandler dbInner;
		private LayoutInflater mInflater;
		public ArrayList<Productlistdata> productlistitems = null;
		private ImageLoader imageLoaderNew;

		ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());
		}
		public void addData(Productlistdata productlistdata) 
		{
			this.productlistitems.add(productlistdata);
		}
		public Productlistdata getData(int pos) {
			return this.productlistitems.get(pos);
		}
		@Override
		public int getCount() {
			return productlistitems.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem returns the position, not the row data. Use getData for the Productlistdata.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
	}

}
