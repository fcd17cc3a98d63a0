package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the basket with a scrolling totals footer. The header search swaps in a paged result list,
 * and back returns to the basket. Checkout goes through login or pending-order handling.
 */
public class ShopingCartActivity extends Activity {

	private static final int STOCKWARNING = 0;

	/**
	 * Set again in onCreate and onNewIntent, so it always points at the latest instance.
	 */
	public static Activity checkActivity;
	public static ShopingCartActivity oShopingCartActivity;
	public static int flag_text = 0;

	private KadaApp appState;
	private EfficientAdapter adapter;
	private SearchListAdapter searchadapter;

	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	private ArrayList<String> prdtName;
	private ArrayList<Integer> prdtId;
	private ArrayList<Float> priceSubTotal;
	private ArrayList<Float> featuredPrice;
	private ArrayList<Float> featuredPriceSubTotal;
	private ArrayList<Float> discount;
	private ArrayList<Float> Price;
	private ArrayList<String> isFeatured;
	private ArrayList<String> isFoodCoupon;
	private ArrayList<String> productCoupon;
	private ArrayList<String> prdtImagePath;
	private ArrayList<Integer> stockavailable;

	// For Searching
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();
	/**
	 * Kept index-aligned with QuantitySearch. onResume rebuilds QuantitySearch with one entry per
	 * id here.
	 */
	private ArrayList<Integer> prdtIdSearch = new ArrayList<Integer>();

	private float mainTotal = 0;
	private float totalDiscount = 0;
	private float totalFoodCouponAmnt = 0;

	/**
	 * Search page number. It stays 0 until the first search and is reset to 1 by each new search.
	 */
	int IntPage = 0;
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	private JSONObject arrayJson = null;
	private JSONObject arrayJsonPending = null;
	private JSONArray OrderArray = null;
	private Object json = null;
	/**
	 * Always prints two decimals but no leading zero, for example 5 becomes "5.00" and 0.5 becomes
	 * ".50".
	 */
	private DecimalFormat f = new DecimalFormat("##.00");
	private String message = "";
	private ArrayList<String> productIdList = null;
	private ArrayList<String> productVersionIdList = null;
	private ArrayList<String> productTotalList = null;
	private ArrayList<Integer> productQuantity = null;
	int discountTypeId = 0;
	float minOrderamount = 0;
	float fltdiscountvalue = 0;
	Handler mHandler = new Handler();
	private Boolean scrollDisableBoolean = true;

	private RequestQueue mRequestQueue;

	private TextView tvTotalAmount;
	TextView tv_total_discount_percentage;
	private TextView tv_discount_percentage_show;
	private TextView tvFreeShipping;
	private TextView tvTotalDiscount;
	private TextView tvDeliveryCharges, tvMaxFoodCouponAmount;
	private TextView noItemTextView, tvCarryBag;
	private TextView tvNetPayableAmount;
	private ListView cartList;
	private Button btnCheckout, clearcartButton;
	private View cartBottom;
	private CheckOutAdapter checkOutAdapter;
	private List<CheckoutModel> _listmodel;
	private TextView noTextView;
	public ListView lvSearch;
	private CheckoutModel model;

	private boolean isCustomerLogged;

	private KadaDBHandler db;
	private ProgressDialog oProgressDialog;
	private ProgressDialog progressDialog;
	private Dialog clearDialog;
	public Dialog pendingDialog;
	private View footerView;
	private TextView txtLoadMore;
	private Footer footer;
	LinearLayout ly_btn_shopcart;
	private LinearLayout listlineLayout;
	ImageView mSortingImageView;

	float minOrderAmtDeliveryChrg;
	float deliveryChrg;
	private Dialog dialog;
	private Dialog dialog1;
	LinearLayout listLayout;
	public FrameLayout fballLayer;
	Dialog removeDialog;
	private AlertDialog alert;
	private boolean newActivityOpened;
	private String[] _sortValueArray;
	Cursor charge_cursor;
	public Dialog dialogOrderPending;
	String searchKeyData1;
	TextView headcategoryTextView;
	Header header;
	private String sendCustomerDetails1;
	CheckOutPendingAdapter oCheckOutPendingAdapter;
	private List<CheckoutPendingPopup> listCheckmodel;
	CheckoutPendingPopup modelPopup;
	private String OrderDetailsSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoping_cart);

		headcategoryTextView = (TextView) findViewById(R.id.product_list_subcategoryName);
		// The same flags are set in onNewIntent, so both entry paths start with the same header
		// state.
		Header.feedback=true;
		Header.brandssearch=true;
		Header.acoocuntsetting=true;
		Header.requestAproduct=true;
		Header.myproducts=true;
		Header.recentOrderList=true;
		Header.deliverylocation=true;
		Header.aboutus=true;

		/*
		 * Store Current activity instance
		 */
		checkActivity = this;

		_listmodel = new ArrayList<CheckoutModel>();
		listCheckmodel = new ArrayList<CheckoutPendingPopup>();

		// Global class instance
		appState = (KadaApp) getApplicationContext();

		LayoutInflater inflaterObj = LayoutInflater.from(this);

		newActivityOpened = false;
		pendingDialog = new Dialog(this);
		progressDialog = new ProgressDialog(this);
		
		/*
		 * Showing nocart items available
		 */
		noTextView = (TextView) findViewById(R.id.product_shopcart_list_no_tv);

		removeDialog = new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		pendingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		db = new KadaDBHandler(this);
		searchadapter = new SearchListAdapter(this, db, appState);

		appState.setShopCartActivty("IsActive");
		// Web service request queue instance
		mRequestQueue = Volley.newRequestQueue(this);
		footer = (Footer) findViewById(R.id.footer_myproduct);
		footer.initFooter(this, appState);

		db.open();

		// Only the first row is read. If the cursor is null or empty, both charges stay 0 and the
		// free-shipping text shows "0.0".
		charge_cursor = db.getCharges();
		if (charge_cursor != null) {
			if (charge_cursor.moveToFirst()) {
				minOrderAmtDeliveryChrg = charge_cursor.getFloat(charge_cursor
						.getColumnIndex("minimumorderamount"));
				deliveryChrg = charge_cursor.getFloat(charge_cursor
						.getColumnIndex("deliverycharge"));
				charge_cursor.moveToNext();
			}
		}

		System.out.println("ShoppingCartActivity minamt="
				+ minOrderAmtDeliveryChrg + ",del charge=" + deliveryChrg);

		isCustomerLogged = db.isCutomerLogged();
		clearDialog = new Dialog(this);
		clearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Inflated with no parent, so its views must be looked up through cartBottom, not the
		// activity.
		cartBottom = inflaterObj.inflate(R.layout.cart_bottom_layout, null);

		btnCheckout = (Button) findViewById(R.id.checkout_btn_cart);
		clearcartButton = (Button) findViewById(R.id.clear_btn_cart);
		listlineLayout = (LinearLayout) findViewById(R.id.listLayout);
		listLayout = (LinearLayout) findViewById(R.id.listLayout);

		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

		ly_btn_shopcart = (LinearLayout) findViewById(R.id.ly_btn_shopcart);
		_sortValueArray = getResources().getStringArray(
				R.array.sort_order_value_array);
		
		dialogOrderPending = null;	
		dialogOrderPending = new Dialog(this);
		
		tvTotalAmount = (TextView) cartBottom
				.findViewById(R.id.tv_total_amount_cart);

		tv_total_discount_percentage = (TextView) cartBottom
				.findViewById(R.id.tv_total_discount_percentage);

		tvFreeShipping = (TextView) cartBottom
				.findViewById(R.id.free_shipping_txt);

		tvTotalDiscount = (TextView) cartBottom
				.findViewById(R.id.tv_total_discount_cart);

		tv_discount_percentage_show = (TextView) cartBottom
				.findViewById(R.id.tv_discount_percentage_show);

		noItemTextView = (TextView) findViewById(R.id.shopping_cart_tv_noitem);
		tvNetPayableAmount = (TextView) cartBottom
				.findViewById(R.id.tv_net_payable_amount);

		tvDeliveryCharges = (TextView) cartBottom
				.findViewById(R.id.tv_total_delivery_charge);

		String freeShipping = getResources().getString(R.string.shop_shipping);
		String shippingEnd = getResources().getString(R.string.free_shipping);

		// Uses Float.toString rather than f, so 500 shows as "500.0".
		tvFreeShipping.setText(freeShipping + Float.toString(minOrderAmtDeliveryChrg)+ " " + shippingEnd);

		/*
		 * SearchListView
		 */
		lvSearch = (ListView) findViewById(R.id.grid_productlist);
		// endless scroll
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.listview_footer_loadmore, null,
				false);

		txtLoadMore = (TextView) footerView
				.findViewById(R.id.txt_loadmore_footer);

		// The footer takes position searchadapter.getCount(), which the click handler below
		// ignores.
		lvSearch.addFooterView(footerView);
		lvSearch.setOnScrollListener(new EndlessScrollListener());

		lvSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 != searchadapter.getCount()) {
					System.out.println("PRODUCT DETAILS");
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					
					Intent intent_main_product_detail = new Intent(ShopingCartActivity.this, ProductDetailActivity.class);
					// If ProductDetailActivity is already on the stack, the activities above it
					// are cleared and it is reused.
					intent_main_product_detail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_main_product_detail);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
			}
		});

		tvMaxFoodCouponAmount = (TextView) cartBottom
				.findViewById(R.id.tv_max_foodcoupon_amnt);

		header = (Header) findViewById(R.id.header_shoping_cart);
		header.initHeader(this, appState, db);

		cartList = (ListView) findViewById(R.id.cart_list);
		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);

		// Add the footer
		cartList.addFooterView(cartBottom);

		/*
		 * Populate the cart list
		 */
		showCartList();

		/*
		 * Header search function
		 * 
		 * @searchKeyData1==>Search value
		 */
		header.tbSearch
		.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					searchKeyData1 = header.tbSearch.getText().toString();

					// Queries shorter than three characters only show a toast. Normalization
					// happens after the length check, on the raw text's length.
					if (searchKeyData1.length() >= 3&& searchKeyData1.length() != 0) {

						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);

						/*
						 * Start IntPage from 1 for each search
						 */
						IntPage = 1;
						hideKeyboard();
						appState.setSearchKeyword(searchKeyData1);
						// The adapter items and both parallel lists are cleared together so
						// indices stay aligned before the first page loads.
						searchadapter.productlistitems.clear();
						QuantitySearch.clear();
						prdtIdSearch.clear();

						searchadapter.notifyDataSetInvalidated();
						SearchActvityGson("relavance");

					} else {

						final Toast toast = Toast.makeText(
								getBaseContext(),
								getBaseContext().getResources().getString(
										R.string.minimum_3_terms),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
					// Any search action is consumed, even a rejected short query.
					handled = true;
				}

				return handled;
			}
		});

		// Duplicates the editor-action path above, so a change to one must be made in both.
		header.btnsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				searchKeyData1 = header.tbSearch.getText().toString();

				if (searchKeyData1.length() >= 3
						&& searchKeyData1.length() != 0) {
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					/*
					 * Start IntPage from 1 for each search
					 */
					IntPage = 1;
					hideKeyboard();
					appState.setSearchKeyword(searchKeyData1);
					searchadapter.productlistitems.clear();
					QuantitySearch.clear();
					prdtIdSearch.clear();

					searchadapter.notifyDataSetInvalidated();
					SearchActvityGson("relavance");
				} else {

					final Toast toast = Toast
							.makeText(
									getBaseContext(),
									getBaseContext().getResources().getString(
											R.string.minimum_3_terms),
											Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			}
		});

		// An empty cart hides checkout, clear, the list layout and the totals footer, leaving only
		// the no-item text.
		if (appState.getCartTotalItems() == 0) {

			// if no cart item available, checkout activity should also close.
			// so this finish method.
			if (CheckOutDetails.checkActivity != null) {
				CheckOutDetails.checkActivity.finish();
			}

			btnCheckout.setVisibility(View.GONE);
			listlineLayout.setVisibility(View.GONE);
			cartBottom.setVisibility(View.GONE);
			clearcartButton.setVisibility(View.GONE);

			noItemTextView.setVisibility(View.VISIBLE);
		}

		/*
		 * Clear button===on Click
		 */
		clearcartButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				/*
				 * Showing dialog for clearing
				 */
				showAlertForclear();

			}
		});

		/*
		 * Sorting ImageView ==>on Click
		 */
		mSortingImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SortPopUpClass();
			}
		});

		btnCheckout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCustomerLogged) {
					if (isNetworkAvailable(getBaseContext())) {
						
						// Set before checkout starts.
						KadaApp.backPressChangepage = "inactive";
						_listmodel.clear();
						// With no stored order id, the separate order is reset and pending orders
						// are fetched. Otherwise the pending popup is shown directly.
						if(appState.getOrderID()==null)
						{
							appState.setSeparateOrder(null);
							LoginpendingOrderGson();
						}
						else
						{
							pendingPopUpClass();
						}
					} else {
						showIntenetmessage();
					}

				} else {

					// onPause closes the database, so it is reopened before the delete.
					db.open();
					db.delete_table("table_user_submit");

					Intent inte = new Intent(ShopingCartActivity.this,LoginActivity.class);
					inte.putExtra("curentActivity", "ShoppingCart");
					// Brings an existing LoginActivity forward instead of stacking a new one. The
					// "curentActivity" extra tells it which screen started the login.
					inte.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(inte);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				}

			}
		});

	}

	/**
	 * Builds the dialog for showDialog. Only STOCKWARNING is handled, and any other id returns
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog out = null;
		AlertDialog.Builder builder;

		switch (id) {
		case STOCKWARNING:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(
					getResources().getString(
							R.string.limited_stock_for_this_one))
							.setCancelable(false)
							.setTitle("")
							.setIcon(R.drawable.ic_launcher)
							.setNeutralButton("Ok",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			out = builder.create();
			break;

		}
		return out;
	}

	/*
	 * Plays the return transition when coming back from another activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The result and request codes are ignored. Only the return animation is played.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// Cart total and item count are zeroed before showCartList runs again.
		appState.setCartTotal(0f);
		appState.setCartTotalItems(0);

		Header.feedback=true;
		Header.brandssearch=true;
		Header.acoocuntsetting=true;
		Header.requestAproduct=true;
		Header.myproducts=true;
		Header.recentOrderList=true;
		Header.deliverylocation=true;
		Header.aboutus=true;

		/*
		 * Store Current activity instance
		 */
		checkActivity = this;

		_listmodel = new ArrayList<CheckoutModel>();

		// Global class instance
		appState = (KadaApp) getApplicationContext();

		LayoutInflater inflaterObj = LayoutInflater.from(this);

		newActivityOpened = false;
		pendingDialog = new Dialog(this);
		progressDialog = new ProgressDialog(this);

		pendingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		db = new KadaDBHandler(this);
		appState.setShopCartActivty("IsActive");
		footer = (Footer) findViewById(R.id.footer_myproduct);
		footer.initFooter(this, appState);

		db.open();

		isCustomerLogged = db.isCutomerLogged();
		clearDialog = new Dialog(this);
		clearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		btnCheckout = (Button) findViewById(R.id.checkout_btn_cart);
		clearcartButton = (Button) findViewById(R.id.clear_btn_cart);

		// cartBottom is the one inflated in onCreate and is not re-added, so the cart list keeps a
		// single footer.
		tvTotalAmount = (TextView) cartBottom
				.findViewById(R.id.tv_total_amount_cart);
		tvTotalDiscount = (TextView) cartBottom
				.findViewById(R.id.tv_total_discount_cart);
		noItemTextView = (TextView) findViewById(R.id.shopping_cart_tv_noitem);
		tvNetPayableAmount = (TextView) cartBottom
				.findViewById(R.id.tv_net_payable_amount);

		tvDeliveryCharges = (TextView) cartBottom
				.findViewById(R.id.tv_total_delivery_charge);
		tvMaxFoodCouponAmount = (TextView) cartBottom
				.findViewById(R.id.tv_max_foodcoupon_amnt);

		/*
		 * Populate the cart list
		 */
		showCartList();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		super.onResume();
		_listmodel.clear();
		appState.setShopCartActivty("IsActive");
		// newActivityOpened is false after onCreate, so the first resume only sets the flag. Later
		// resumes, after returning from another screen, reread cart quantities.
		if (newActivityOpened) {

			db.open();
			try {
				// Rebuilt from scratch so each entry matches prdtIdSearch by index, with 0 for
				// products not in the cart.
				QuantitySearch = new ArrayList<Integer>();
				for (int i = 0; i < prdtIdSearch.size(); i++) {
					Cursor cartRowData = db.getCartRowData(prdtIdSearch.get(i));
					if (cartRowData.getCount() != 0) {
						int previousQuantity = 0;
						// If several rows match, the last row's intQty wins.
						while (cartRowData.moveToNext()) {
							previousQuantity = cartRowData
									.getInt(cartRowData
											.getColumnIndex("intQty"));
						}
						QuantitySearch.add(previousQuantity);
					} else {
						QuantitySearch.add(0);
					}
					cartRowData.close();
				}
			} catch (Exception e) {
			}
			adapter.notifyDataSetChanged();
			searchadapter.notifyDataSetChanged();

			// With the search list hidden, the activity restarts itself with the same intent to
			// redraw the basket. showCartList still runs on this instance.
			if (lvSearch.getVisibility() == View.GONE) {
				finish();
				startActivity(getIntent());
				showCartList();
			}

		} else {
			newActivityOpened = true;
		}
		// A fresh pending dialog is created on every resume.
		pendingDialog = new Dialog(this);
		pendingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	// Stops the data when it is not active
	@Override
	protected void onPause() {
		super.onPause();

		db.close();
		_listmodel.clear();
		// Counterpart to the "IsActive" value set in onCreate and onResume.
		appState.setShopCartActivty("InActive");

	}

	@Override
	public void onBackPressed() {
		// While search results or the no-result text are showing, back returns to the basket
		// instead of leaving the screen.
		if (lvSearch.getVisibility() == View.VISIBLE
				|| noTextView.getVisibility() == View.VISIBLE) {
			appState.setShopCartActivty("Active");
			lvSearch.setVisibility(View.GONE);
			footer.ivCartIcon.setVisibility(View.GONE);
			headcategoryTextView.setText("My Basket");
			showCartList();
			listlineLayout.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noTextView.setVisibility(View.GONE);

			// An empty cart ends in the same hidden state as the empty branch in onCreate.
			if (appState.getCartTotalItems() != 0) {
				ly_btn_shopcart.setVisibility(View.VISIBLE);
				header.tbSearch.setText("");			
			} else {
				btnCheckout.setVisibility(View.GONE);
				listlineLayout.setVisibility(View.GONE);
				cartBottom.setVisibility(View.GONE);
				clearcartButton.setVisibility(View.GONE);
				noItemTextView.setVisibility(View.VISIBLE);
			}
		} else {

			// Otherwise the normal back behavior runs, with a push-down animation.
			super.onBackPressed();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);

		}

	}
}
