/*
 * Runs the basket screen: showCartList reads every stored cart row from KadaDBHandler into
 * parallel lists, sums the amount payable, the discounts and the food-coupon amount, then applies
 * any stored coupon and the delivery charge to fill the totals footer. EfficientAdapter edits
 * those lists, the running totals and the cart table together when a quantity button is pressed. A
 * header search swaps the basket for paged server results, bound by SearchListAdapter; their cart
 * buttons write to the same cart table and to the app-wide total in KadaApp. Checkout posts the
 * cart as a JSON string and branches on the returned "message": "No change" opens the details
 * screen, "changeCart" rebuilds the local cart, and "pendingOrder" offers existing orders. The
 * database must be open and the cartBottom views must be looked up before showCartList runs.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.ObjectItem;
import com.alsanix.serialization.SearchGson;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenmevex.kada.IndexableListview.AnimatedView;
import com.google.analytics.tracking.android.EasyTracker;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.iharder.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Shows the basket with a scrolling totals footer. The header search swaps in a paged result list,
 * and back returns to the basket. Checkout goes through login or pending-order handling.
 *
 * Cart screen. The totals are kept in running fields that each button adjusts by a difference;
 * they are not summed again from the lists, so every change must take the old amount off before it
 * adds the new one.
 */
public class ShopingCartActivity extends Activity {

	/**
	 * Dialog id passed to showDialog when a requested quantity exceeds the stock on hand;
	 * onCreateDialog builds the limited-stock alert for it.
	 */
	private static final int STOCKWARNING = 0;

	/**
	 * Set to the live instance in onCreate and onNewIntent so other screens can reach it through
	 * this static field.
	 */
	public static Activity checkActivity;
	public static ShopingCartActivity oShopingCartActivity;
	/**
	 * Set back to 0 at the start of each search request in SearchActvityGson.
	 */
	public static int flag_text = 0;

	private KadaApp appState;
	private EfficientAdapter adapter;
	private SearchListAdapter searchadapter;

	/**
	 * Quantity and the lists below are parallel: index i of each one describes the same cart row.
	 * showCartList fills them in cursor order and EfficientAdapter edits them in place, so any
	 * insert or removal must be done at the same index in every list or rows will show another
	 * product's price.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	private ArrayList<String> prdtName;
	private ArrayList<Integer> prdtId;
	/**
	 * Per-row plain price times quantity, read from the stored fltpriceTotal column.
	 */
	private ArrayList<Float> priceSubTotal;
	private ArrayList<Float> featuredPrice;
	/**
	 * Per-row featured price times quantity; only meaningful where isFeatured is "Y".
	 */
	private ArrayList<Float> featuredPriceSubTotal;
	/**
	 * Per-row saving, priceSubTotal minus featuredPriceSubTotal for featured rows and 0 for the
	 * rest; for example 100 minus 80 gives 20.
	 */
	private ArrayList<Float> discount;
	private ArrayList<Float> Price;
	private ArrayList<String> isFeatured;
	private ArrayList<String> isFoodCoupon;
	/**
	 * Filled by LoginpendingOrderGson from the chrIsFoodCoupon column, one entry per cart row.
	 */
	private ArrayList<String> productCoupon;
	private ArrayList<String> prdtImagePath;
	private ArrayList<Integer> stockavailable;

	// For Searching
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();
	/**
	 * Product ids of the search results in the order they arrived; pages append, so index i
	 * matches adapter item i.
	 */
	private ArrayList<Integer> prdtIdSearch = new ArrayList<Integer>();

	/**
	 * Amount the user pays for all rows before delivery and coupon: the featured subtotal for
	 * featured rows, the plain subtotal for the others.
	 */
	private float mainTotal = 0;
	/**
	 * Sum of the per-row discount entries, so always the gap between plain and featured prices
	 * across the cart.
	 */
	private float totalDiscount = 0;
	/**
	 * Sum of subtotals of rows marked as food-coupon items; showCartList lowers it by the coupon
	 * discount when one applies.
	 */
	private float totalFoodCouponAmnt = 0;

	/**
	 * Search page number sent as the page parameter; a new search or sort sets it to 1 and the
	 * scroll listener raises it by one.
	 */
	int IntPage = 0;
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	/**
	 * Last object parsed by JsonParser; when the response is a JSON array it holds the array's
	 * last element.
	 */
	private JSONObject arrayJson = null;
	/**
	 * Last object parsed from an editOrder response; PendingOrderSend sets it to null before each
	 * request so onPostExecute can tell that nothing was parsed.
	 */
	private JSONObject arrayJsonPending = null;
	/**
	 * The "details" array of a pendingOrder reply, one entry per open order.
	 */
	private JSONArray OrderArray = null;
	private Object json = null;
	/**
	 * Always prints two decimals but no leading zero, for example 5 becomes "5.00" and 0.5 becomes
	 * ".50".
	 *
	 * Always prints two decimals and no forced leading digit, e.g. 5 gives "5.00" and 0.5 gives
	 * ".50".
	 */
	private DecimalFormat f = new DecimalFormat("##.00");
	/**
	 * The "message" field of the last parsed reply, compared against "No change", "changeCart" and
	 * "pendingOrder".
	 */
	private String message = "";
	/**
	 * These four lists, with productCoupon, are rebuilt by LoginpendingOrderGson from the cart
	 * table and stay index-aligned.
	 */
	private ArrayList<String> productIdList = null;
	private ArrayList<String> productVersionIdList = null;
	private ArrayList<String> productTotalList = null;
	private ArrayList<Integer> productQuantity = null;
	/**
	 * Coupon values read from the coupon table in showCartList: type 1 is a percentage, type 2 a
	 * fixed amount, anything else means no coupon. They keep their previous values when no coupon
	 * row is found.
	 */
	int discountTypeId = 0;
	float minOrderamount = 0;
	float fltdiscountvalue = 0;
	Handler mHandler = new Handler();
	/**
	 * Gate for loading the next search page: set true when the last row becomes visible, and false
	 * when a page request starts or a later page has been shown.
	 */
	private Boolean scrollDisableBoolean = true;

	/**
	 * One Volley queue for every request of this screen; onDestroy stops it.
	 */
	private RequestQueue mRequestQueue;

	/**
	 * Sort key of the current search, reused when the next page is requested.
	 */
	private String mSearchSort = "relavance";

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
	/**
	 * Footer row of cartList inflated from cart_bottom_layout; all totals TextViews live inside
	 * it, so they are looked up through cartBottom and not the activity.
	 */
	private View cartBottom;
	private CheckOutAdapter checkOutAdapter;
	private List<CheckoutModel> _listmodel;
	private TextView noTextView;
	public ListView lvSearch;
	private CheckoutModel model;

	/**
	 * Read from the database in onCreate and onNewIntent; checkout branches on it.
	 */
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
	/**
	 * listlineLayout and listLayout are looked up from the same id, so both refer to one layout.
	 */
	private LinearLayout listlineLayout;
	ImageView mSortingImageView;

	/**
	 * Minimum order total and delivery charge from the charges table. The charge is added when
	 * mainTotal is below the minimum: with minimum 500 and charge 30, a total of 420 gives 450
	 * payable.
	 */
	float minOrderAmtDeliveryChrg;
	float deliveryChrg;
	private Dialog dialog;
	private Dialog dialog1;
	LinearLayout listLayout;
	public FrameLayout fballLayer;
	Dialog removeDialog;
	private AlertDialog alert;
	/**
	 * False until the first onResume after creation; onResume only refreshes on later resumes.
	 */
	private boolean newActivityOpened;
	/**
	 * Sort keys in the order of the sort popup rows, so a tapped position indexes straight into
	 * this array.
	 */
	private String[] _sortValueArray;
	Cursor charge_cursor;
	/**
	 * Dialog used by showDialogpoup; pendingPopUpClass dismisses it as well.
	 */
	public Dialog dialogOrderPending;
	String searchKeyData1;
	TextView headcategoryTextView;
	Header header;
	private String sendCustomerDetails1;
	CheckOutPendingAdapter oCheckOutPendingAdapter;
	private List<CheckoutPendingPopup> listCheckmodel;
	CheckoutPendingPopup modelPopup;
	/**
	 * Checkout JSON string built just before a request is queued; the request's getParams reads
	 * this field when Volley builds the body, so it must be set first.
	 */
	private String OrderDetailsSend;
	/**
	 * Coupon version read from the coupon table by PendingOrderSend and sent as
	 * intCouponVersionId.
	 */
	String couponVersionId;

	/**
	 * Setup order matters: dialogs and the database come first, the charges row is read, the
	 * totals views are found inside cartBottom, the search list and header are wired, and only
	 * then does showCartList fill the basket, since it needs the open database, the footer and
	 * every totals view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoping_cart);

		headcategoryTextView = (TextView) findViewById(R.id.product_list_subcategoryName);
		// Header reads these static flags; every one is set true here and again in onNewIntent.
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

		// State string in the app object: "IsActive" here and in onResume, "InActive" in onPause
		// and when search results arrive, "Active" when back returns to the basket.
		appState.setShopCartActivty("IsActive");
		// Web service request queue instance
		mRequestQueue = Volley.newRequestQueue(this);
		footer = (Footer) findViewById(R.id.footer_myproduct);
		footer.initFooter(this, appState);

		// Opened before getCharges and showCartList, which both query the database.
		db.open();

		// Only the first charges row is read. With no row both values stay 0, so mainTotal < 0 is
		// never true and no delivery charge is added.
		charge_cursor = db.getCharges();
		if (charge_cursor != null) {
			if (charge_cursor.moveToFirst()) {
				minOrderAmtDeliveryChrg = charge_cursor.getFloat(charge_cursor
						.getColumnIndex("minimumorderamount"));
				deliveryChrg = charge_cursor.getFloat(charge_cursor
						.getColumnIndex("deliverycharge"));
				charge_cursor.moveToNext();
			}
			charge_cursor.close();
		}

		System.out.println("ShoppingCartActivity minamt="
				+ minOrderAmtDeliveryChrg + ",del charge=" + deliveryChrg);

		isCustomerLogged = db.isCutomerLogged();
		clearDialog = new Dialog(this);
		clearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Inflated with no parent because it is attached to cartList as a footer below.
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

		// Float.toString is used, so a minimum of 500 shows as "500.0" between the two resource
		// strings.
		tvFreeShipping.setText(freeShipping + Float.toString(minOrderAmtDeliveryChrg)+ " " + shippingEnd);

		/*
		 * SearchListView
		 */
		lvSearch = (ListView) findViewById(R.id.grid_productlist);
		// endless scroll
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// "Load more" footer for the search list; parseGson switches its text and visibility.
		footerView = inflater.inflate(R.layout.listview_footer_loadmore, null,
				false);

		txtLoadMore = (TextView) footerView
				.findViewById(R.id.txt_loadmore_footer);

		// The footer is added before any adapter is set, which older ListView versions require for
		// addFooterView.
		lvSearch.addFooterView(footerView);
		lvSearch.setOnScrollListener(new EndlessScrollListener());

		lvSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A position equal to the adapter count is the footer row, which opens nothing.
				if (arg2 != searchadapter.getCount()) {
					System.out.println("PRODUCT DETAILS");
					// The detail screen reads the product and version ids from the app object, so
					// they are stored before the intent starts.
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					
					Intent intent_main_product_detail = new Intent(ShopingCartActivity.this, ProductDetailActivity.class);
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

				// Only the keyboard's search action is handled; any other action returns false so
				// default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					searchKeyData1 = header.tbSearch.getText().toString();

					// Keywords shorter than three characters are refused with a centred toast.
					if (searchKeyData1.length() >= 3&& searchKeyData1.length() != 0) {

						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);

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

						final Toast toast = Toast.makeText(
								getBaseContext(),
								getBaseContext().getResources().getString(
										R.string.minimum_3_terms),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
					handled = true;
				}

				return handled;
			}
		});

		// The search button repeats the keyboard path: same length check, reset and request.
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

		// An empty cart hides the basket controls and shows the empty message; an open
		// CheckOutDetails screen is finished too, since there is nothing to check out.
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

		// Logged-in users with a connection go to the server check when no order id is stored, or
		// to the pending-order choice popup when one is. Without a login the stored delivery
		// details are cleared and LoginActivity opens, told through an extra that it came from the
		// basket.
		btnCheckout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCustomerLogged) {
					if (isNetworkAvailable(getBaseContext())) {
						
						KadaApp.backPressChangepage = "inactive";
						// Cleared so the pending-order list is rebuilt from the next server reply.
						_listmodel.clear();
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

					db.open();
					db.delete_table("table_user_submit");

					Intent loginIntent = new Intent(ShopingCartActivity.this,LoginActivity.class);
					loginIntent.putExtra("curentActivity", "ShoppingCart");
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(loginIntent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				}

			}
		});

	}

	/**
	 * Builds the managed dialog for showDialog. Only STOCKWARNING is known; any other id gets
	 * null. The activity caches the created dialog and reuses it on later showDialog calls.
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
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * On a new intent the app-wide cart total and count are zeroed, the views and the database are
	 * looked up again, and showCartList recomputes the totals from the cart table. cartBottom and
	 * the search adapter from onCreate are reused.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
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
		if (newActivityOpened) {

			db.open();
			try {
				// A new list is built in prdtIdSearch order so index i still matches result i;
				// when a product has several rows, the last row's intQty wins.
				QuantitySearch = new ArrayList<Integer>();
				for (int i = 0; i < prdtIdSearch.size(); i++) {
					Cursor cartRowData = db.getCartRowData(prdtIdSearch.get(i));
					if (cartRowData.getCount() != 0) {
						int previousQuantity = 0;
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

			if (lvSearch.getVisibility() == View.GONE) {
				finish();
				startActivity(getIntent());
				showCartList();
			}

		} else {
			newActivityOpened = true;
		}
		pendingDialog = new Dialog(this);
		pendingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	// Stops the data when it is not active
	@Override
	protected void onPause() {
		super.onPause();

		db.close();
		_listmodel.clear();
		appState.setShopCartActivty("InActive");

	}

	/**
	 * While the search results or the "no items found" text are showing, back returns to the
	 * basket view instead of leaving; the basket is rebuilt with showCartList and the controls
	 * shown or hidden by the item count.
	 */
	@Override
	public void onBackPressed() {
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

			super.onBackPressed();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);

		}

	}

	/**
	 * Parses an editOrder reply. For "changeCart" it wipes the cart and delivery-details tables,
	 * stores the returned delivery details and cart rows, and opens ChangeConformationPage. With
	 * nothing parsed it clears the order id and shows the connection alert. Any other message does
	 * nothing, and any exception ends the parse silently.
	 */
	private void pendingJsonParser(String result) {
		try {
			// nextValue tells whether the reply is a single object or an array; for an array the
			// last element's message wins.
			Object json = new JSONTokener(result).nextValue();
			if (json instanceof JSONObject) {
				arrayJsonPending = new JSONObject(result);
				message = arrayJsonPending.getString("message");

			} else if (json instanceof JSONArray) {
				JSONArray jsonArray = new JSONArray(result);
				for (int jsonCount = 0; jsonCount < jsonArray.length(); jsonCount++) {
					arrayJsonPending = new JSONObject(jsonArray.getString(jsonCount));
					message = arrayJsonPending.getString("message");

				}
			}
			if (arrayJsonPending != null) {
				if (message.equals("changeCart")) {
					db.open();
					db.delete_table("table_cart");
					db.delete_table("table_user_submit");

					// Values read here and then discarded still make getString throw when a key is
					// missing, which ends the whole parse in the catch.
					JSONArray userArray = arrayJsonPending
							.getJSONArray("orderDetails");
					for (int jsonCount = 0; jsonCount < userArray.length(); jsonCount++) {
						JSONObject jsonObjectUser = new JSONObject(
								userArray.getString(jsonCount));	
						String strCustomerName=jsonObjectUser.getString("strCustomerName");
						String strAddress1=jsonObjectUser.getString("strAddress1");
						String strLandmark=jsonObjectUser.getString("strLandmark");
						jsonObjectUser.getString("strPhonenumber");
						int intPickupTimeId=jsonObjectUser.getInt("intPickupTimeId");
						// The alternate pickup time is stored as a copy of the pickup time.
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
						// Refreshes appState.customerId from the customer table; if there are
						// several rows, the last one wins.
						boolean b = db.isCutomerLogged();
						if (b) {

							Cursor mcursor = db.getCustomerId();
							if (mcursor.getCount()!=0) {
								
								while (mcursor.moveToNext()) {
									appState.customerId = mcursor.getInt(mcursor.getColumnIndex("intCustomerId"));
								
									
								}
							}
							mcursor.close();

						} 
						// The "editOrder" tag marks these details as coming from an existing
						// order.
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
							// Row totals are unit price times quantity, for example featured price
							// 45.5 and quantity 2 give 91.0.
							Float strFeaturedprice=Float.parseFloat(fltFeaturedPrice);
							Float strFltprice=Float.parseFloat(strFltPrice);
							int strIntQnty=Integer.parseInt(intQnty);
							
					        float  float_featureTotal=strFeaturedprice*strIntQnty;
					        float float_fltPrice=strFltprice*strIntQnty;
					        db.InsertCartTableUpdated(strName, latestVersion, strFltPrice, intStockAvailable, strProductpic, chrIsFoodCoupon, fltFeaturedPrice, intQnty, chrFeatured, Status, priceChangeStatus, stockAvailableStatus, qtyStatus, productStatus, float_featureTotal, float_fltPrice, strIntProductId);
							
							
							
							 // The confirmation screen is started inside the row loop, once per
							 // cart row; FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
							 // instance forward instead of stacking a new one.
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
	 * Builds the cart JSON from the cart table and a customer-details object of fixed literal
	 * values, then posts both with intOrderId to the editOrder method; the reply goes to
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
			productTotalList.add(Float.toString(fltPriceTotal));
			productQuantity.add(intQty);
			productCoupon.add(chrIsFoodCoupon);
		}
		
				        
		// Taken after the loop, so cartCount equals the number of cart entries written below.
		int cartCount = cCursor.getCount();
		cCursor.close();
		// Produces, for one row with id 12, total 90.0, quantity 2, version 3 and coupon flag N:
		// [{"cartCount":"1"},{"cart":[{"intProductId":"12","fltPrice":"90.0","intQnty":"2","intProductVersionId":"3","chrIsFoodCoupon":"N"}]}].
		// All values are quoted strings, fltPrice carries the row total, and values are inserted
		// without escaping.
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
		        sendCustomerDetails1 = jsonObj.toString();
		        // Wrapped in brackets so it is sent as a one-element JSON array.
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
	 * Checkout check for a cart with no stored order id: refreshes the customer id, builds the
	 * cart JSON, shows a progress dialog and posts to getCartChangeDetails. JsonParser then
	 * decides between going on to checkout, rebuilding the cart or choosing a pending order.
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
	
		// The customer id must be set before the request is queued, because getParams reads
		// appState.customerId.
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
		cCursor.close();
		// Same JSON layout as in PendingOrder, built from the same cart-table columns.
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
		
		// Replaces the field so the response handlers and onDestroy close this dialog.
		progressDialog = ProgressDialog.show(ShopingCartActivity.this, "", "Loading...");

		StringRequest sr = new StringRequest(
				Request.Method.POST,
				ShoppinCartURL,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
						Log.i("RESPONSE REQUEST", response.toString());
						// Parsing runs before the dialog is dismissed; the parser may already
						// start another activity.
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
				// Customer id and cart JSON are sent only while no order id is stored, otherwise
				// the body is empty. The customerOption field is added only when the
				// separate-order flag is set.
				Map<String, String> map = new HashMap<String, String>();
				
				
			
				String strCostomerId;
				if (appState.customerId != 0) {
					strCostomerId = Integer.toString(appState.customerId);
				} else {
					strCostomerId = "";
				}
				if ( appState.getOrderID()==null){
				
					
					map.put("intCustomerId", strCostomerId);
					map.put("strCheckoutJSON", OrderDetailsSend);
					if ("separateOrder".equals(appState.getSeparateOrder())) {
						
						map.put("customerOption", "separateOrder");
					}
				}


					return map;
				}
			};
			mRequestQueue.add(sr);
		   
	}

	/**
	 * Parses a getCartChangeDetails reply. "No change" opens CheckOutDetails; "changeCart"
	 * replaces the cart table with the server's rows and opens ChangeConformationPage;
	 * "pendingOrder" lists the customer's open orders in pendingDialog. When nothing parses, the
	 * connection alert is shown. Exceptions and OutOfMemoryError are caught and ignored.
	 */
	private void JsonParser(String response)
	{
		try
		{
			// The result is kept in the json field; only its type is used to choose how to parse.
			json=new JSONTokener(response).nextValue();
			if(json instanceof JSONObject)
		    {
			    arrayJson = new JSONObject(response);
			    message = arrayJson.getString("message");
		    }
			else if(json instanceof JSONArray)
			{
				JSONArray arrayArrayJson=new JSONArray(response);
				for(int k=0; k<arrayArrayJson.length();k++)
				{
					 arrayJson = new JSONObject(arrayArrayJson.getString(k));
				     message = arrayJson.getString("message");
				}
			}
			if(arrayJson==null)
			{
				showIntenetmessage();
			}
			else
			{
				if(message.equals("No change"))
				{
					Intent i = new Intent(this,CheckOutDetails.class);
		    		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}  
				else if(message.equals("changeCart"))
				{
					 // Only the cart table is wiped on this path; the stored delivery details are
					 // kept.
					 db.open();
						db.delete_table("table_cart");
						try
						{
							JSONArray OrderArray = arrayJson.getJSONArray("details");
					             	 for (int i = 0; i < OrderArray.length(); i++)
					             	 {

					             		 JSONObject arrayJsonOrder = new JSONObject(OrderArray.getString(i));
					             		 JSONArray orderList = arrayJsonOrder.getJSONArray("cart");
					             		 for (int j = 0; j < orderList.length(); j++)
					  					{
					             			 JSONObject arraySubJsonOrder = new JSONObject(orderList.getString(j));
											 String strIntProductId = arraySubJsonOrder.getString("intProductId");
											 String strName = arraySubJsonOrder.getString("strName");
											 String strProductpic = arraySubJsonOrder.getString("strProductPic");
											 String strFltPrice = arraySubJsonOrder.getString("fltPrice");
											 String chrFeatured = arraySubJsonOrder.getString("chrFeatured");
											 arraySubJsonOrder.getString("chrIsStockout");
											 String fltFeatPrice = arraySubJsonOrder.getString("fltFeaturedPrice");
											 String chrIsFoodCoupon = arraySubJsonOrder.getString("chrIsFoodCoupon");
											 String intStockAvailable = arraySubJsonOrder.getString("intStockAvailable");
											 String latestVersion = arraySubJsonOrder.getString("latestVersion");
											 String intQnty = arraySubJsonOrder.getString("intQnty");
						             		 String Status = arraySubJsonOrder.getString("status");
					             		 	 String priceChangeStatus = arraySubJsonOrder.getString("priceChangeStatus");
					             		 	 String stockAvailableStatus = arraySubJsonOrder.getString("stockAvailableStatus");
					             		 	 String qtyStatus = arraySubJsonOrder.getString("qtyStatus");
									         String productStatus = arraySubJsonOrder.getString("productStatus");
											 
											 Float fltFeaturedPriceFloat = Float.parseFloat(fltFeatPrice);
											 Float strFltPriceFloat = Float.parseFloat(strFltPrice);
											 int intQntyInt = Integer.parseInt(intQnty);
											 float floatFeatureTotal=fltFeaturedPriceFloat*intQntyInt;
											 float floatFltPrice=strFltPriceFloat*intQntyInt;
										db.InsertCartTableUpdated( strName, latestVersion, strFltPrice, intStockAvailable,strProductpic,chrIsFoodCoupon,fltFeatPrice,intQnty,chrFeatured,Status,priceChangeStatus,stockAvailableStatus,qtyStatus,productStatus,floatFeatureTotal,floatFltPrice,strIntProductId);
										if(pendingDialog.isShowing())
										{
											pendingDialog.dismiss();
										}
										Intent k = new Intent(this,ChangeConformationPage.class);
										k.putExtra("SENDCONSUMERKEY","SENDCONSUMERKEY");
										k.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										startActivity(k);
										overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
					  				}
				             		// Dismissed once per details entry; dismissing an already
				             		// closed dialog has no effect.
				             		progressDialog.dismiss();
				  				}
							} 
						
						catch(Exception e1)
						{

						}
				}
				else if(message.equals("pendingOrder"))
				{
					
					try 
					{
						// The number of open orders goes to a static in KadaApp; the pending
						// popups use it to offer two or three choices.
						OrderArray = arrayJson.getJSONArray("details");
			             	 for (int i = 0; i < OrderArray.length(); i++)
			             	 {
			             		KadaApp.PendinOrderSize = OrderArray.length();
			             		JSONObject arrayJsonOrder = new JSONObject(OrderArray.getString(i));
			             		arrayJsonOrder.getString("intOrderId");
			             		arrayJsonOrder.getString("strOrderNumber");
			             	
			             		model = new CheckoutModel();
			             		// The first order starts checked, so pressing update without a tap
			             		// picks it.
			             		if(i==0)
			             			model.setCheckBoolean(true);
			             		else
			             			model.setCheckBoolean(false);
			             		
			             		model.setOrderNumber(arrayJsonOrder.getString("strOrderNumber"));
			             		model.setDelivaryDate(arrayJsonOrder.getString("datPickup"));
			             		model.setTotal(arrayJsonOrder.getString("fltTotal"));
			             		model.setOrderId(arrayJsonOrder.getString("intOrderId"));
			             		_listmodel.add(model);
			             		// The dialog, adapter and listeners are set again on every loop
			             		// pass, so after the last pass the list shows all parsed orders.
			             		pendingDialog.setContentView(R.layout.checkout_popup_list);
			        			pendingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			        			pendingDialog.show();
			        			ListView orderListView = (ListView) pendingDialog
			        					.findViewById(R.id.checkout_popup_listView1);
			        			checkOutAdapter = new CheckOutAdapter(this,
			        					_listmodel);
			        			orderListView.setAdapter(checkOutAdapter);

				        			// selecting a row checks it and unchecks all others
				        			orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
									{
			        				@Override
			        				public void onItemClick(AdapterView<?> arg0,
			        						View arg1, int arg2, long arg3) 
									{
			        					// Makes the list behave like radio buttons: the tapped row
			        					// is checked and every other row unchecked.
			        					for (int i = 0; i < _listmodel.size(); i++) 
												{
			        						if (i == arg2) {
			        							_listmodel.get(i).setCheckBoolean(
			        									true);
			        						} else {
			        							_listmodel.get(i).setCheckBoolean(
			        									false);
			        						}
			        					}
			        					checkOutAdapter.notifyDataSetChanged();

			        				}
			        			});

			        			Button checkupdateButton = (Button) pendingDialog
			        					.findViewById(R.id.checkout_popup_update_button);
			        			checkupdateButton
			        					.setOnClickListener(new View.OnClickListener() {

			        						@Override
			        						public void onClick(View arg0) 
											{
												// Picks the last checked row, or row 0 if none is
												// checked.
												int newposition = 0;
													for (int i = 0; i < _listmodel
															.size(); i++) 
													{
					        							if (_listmodel.get(i).getCheckBoolean() == true) 
														{
					        								newposition = i;
					        							}
			        							
			        						}

			        							String strOrderID = _listmodel.get(
			        									newposition).getOrderId();
			        						// The chosen order id, a cleared separate-order flag
			        						// and the "UpdateOrder" flag are stored before the
			        						// background send, which reads the id from the app
			        						// object.
			        						appState.setOrderID(strOrderID);
			        						appState.setSeparateOrder(null);
			        						appState.setUpdate("UpdateOrder");
			        							if (isNetworkAvailable(getApplicationContext())) 
												{
			        								PendingOrderSend oPendingOrderSend = new PendingOrderSend();
			        								oPendingOrderSend
			        										.execute(appState
			        												.getOrderID());

			        							} 
												else
												{
			        								showIntenetmessage();
			        							}

			        							
													pendingDialog.dismiss();
													
													
			        						}
			        					
			        			});

			        					Button seperateButton = (Button) pendingDialog
			        					.findViewById(R.id.checkout_popup_seperate_button);
			        					// A separate order needs no server call here: the flag is
			        					// set and the details screen opens directly.
			        					seperateButton.setOnClickListener(new View.OnClickListener() {

			        					@Override
			        					public void onClick(View arg0) 
												{
			        						pendingDialog.dismiss();
			        						appState.setSeparateOrder("separateOrder");
												Intent i = new Intent(
					        							ShopingCartActivity.this,
					        							CheckOutDetails.class);
					        					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
												startActivity(i);
					        					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			        						
												
			        					}
			        				});
									}
			             	 }
						catch(Exception e1)
						{
							
						}
				}
				
			}
			
		}
		catch(Exception | OutOfMemoryError e)
		{
			
		}
	}

	/**
	 * Confirms clearing the basket. "Yes" deletes the cart and coupon tables, zeroes the app
	 * totals, coupon, payable amount and order id, refreshes the footer and rebuilds the list. The
	 * listeners are set again each time because the same dialog is reused.
	 */
	private void showAlertForclear()
	{
		clearDialog.setContentView(R.layout.cart_delete_dialog);
		clearDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		clearDialog.show();
    	TextView clearTextView=(TextView) clearDialog.findViewById(R.id.clear_the_cart);
    	clearTextView.setText(getResources().getString(R.string.remove_item_from_cart));
    	Button btnOK = (Button) clearDialog.findViewById(R.id.cart_dialog_remove);
    	btnOK.setText("Yes");
    	Button btnCancel = (Button) clearDialog.findViewById(R.id.cart_dialog_cancel);
    	btnCancel.setText("No");
    	btnCancel.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v)
			{
				if(clearDialog.isShowing())
				{
					clearDialog.dismiss();
				}
			}
		});
    	btnOK.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v)
			{
				db.delete_table("table_cart");
				db.delete_table("coupon_table");
		    	appState.setCartTotal(0);
				appState.setCartTotalItems(0);
				appState.setCouponAmount(0);
				appState.setNetPayableAmount(0);
				appState.setOrderID(null);
				footer.setCartData();
				appState.setFooterState("clear");
				
				if(clearDialog.isShowing())
				{
					clearDialog.dismiss();
				}
				showCartList();
			}
		});
		
	}

	/**
	 * Recomputes the basket from the cart table. Example: a featured row with total 100 and
	 * featured total 80, plus a plain row of 50, gives mainTotal 130 and totalDiscount 20. With a
	 * 200 minimum and a 30 charge, net is 160. A type 1 coupon of 10% with minimum 100 then takes
	 * 13, giving 130 − 13 + 30 = 147.
	 */
	private void showCartList()
	{
		// Fresh lists each call, so the adapter's lists always match the rows just read.
		prdtId = new ArrayList<Integer>();
		prdtName = new ArrayList<String>();
		prdtImagePath = new ArrayList<String>();
		Quantity = new ArrayList<Integer>();
		featuredPrice = new ArrayList<Float>();
		Price = new ArrayList<Float>();
		stockavailable = new ArrayList<Integer>();
		featuredPriceSubTotal = new ArrayList<Float>();
		priceSubTotal = new ArrayList<Float>();
		isFeatured = new ArrayList<String>();
		discount = new ArrayList<Float>();
		isFoodCoupon = new ArrayList<String>();
		Cursor cursor = db.getAllValidCartData();
		// The running totals restart from 0 and are summed again below.
		mainTotal=0;
		totalDiscount=0;
		totalFoodCouponAmnt=0;
		while (cursor.moveToNext())
		{
			prdtId.add(cursor.getInt(cursor.getColumnIndex("intProductId")));
			prdtName.add(cursor.getString(cursor.getColumnIndex("strProductName")));
			prdtImagePath.add(cursor.getString(cursor.getColumnIndex("strProductPhotoUrl")));
			Quantity.add(cursor.getInt(cursor.getColumnIndex("intQty")));
			featuredPrice.add(cursor.getFloat(cursor.getColumnIndex("fltFeaturedPrice")));
			Price.add(cursor.getFloat(cursor.getColumnIndex("fltPrice")));
			isFoodCoupon.add(cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")));
			stockavailable.add(cursor.getInt(cursor.getColumnIndex("intStockAvailable")));
			featuredPriceSubTotal.add(cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal")));
			priceSubTotal.add(cursor.getFloat(cursor.getColumnIndex("fltpriceTotal")));
			isFeatured.add(cursor.getString(cursor.getColumnIndex("chrIsFeatured")));
			
			// Featured rows add their featured total and record the saving; a null flag would
			// throw here.
			if(cursor.getString(cursor.getColumnIndex("chrIsFeatured")).equalsIgnoreCase("Y"))
			{
				mainTotal+=cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
				totalDiscount+=cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"))
								-cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
				discount.add(cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"))
						-cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal")));
				
				
				if(cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")).equalsIgnoreCase("Y"))
				{
					totalFoodCouponAmnt+=cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
				}
			}
			else
			{
				mainTotal+=cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"));
				discount.add((float)0.0);
				if(cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")).equalsIgnoreCase("Y"))
				{
					totalFoodCouponAmnt+=cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"));
				}
			
			}
		}
		cursor.close();
		// The last coupon row wins; with none, the previous coupon values stay in place.
		if(db.isCutomerLogged())
		{
			Cursor cursorCoupon=db.getCouponDiscount(""+appState.customerId);
			if(cursorCoupon.getCount()==0)
			{
				
			}
			else
			{
				while(cursorCoupon.moveToNext())
				{
					System.out.println("Inside the Db");
			    	cursorCoupon.getString(cursorCoupon.getColumnIndex("couponId"));
				    cursorCoupon.getString(cursorCoupon.getColumnIndex("couponVersionId"));
				    discountTypeId=cursorCoupon.getInt(cursorCoupon.getColumnIndex("intDiscountTypeId"));
				    minOrderamount=cursorCoupon.getFloat(cursorCoupon.getColumnIndex("minorderamount"));
				    fltdiscountvalue=cursorCoupon.getFloat(cursorCoupon.getColumnIndex("fltdiscountvalue"));
				}		
			}
			cursorCoupon.close();
		}
		
		appState.setCouponMinAmount(minOrderamount);
			
		// The old adapter is detached before a new one is built over the new lists.
		cartList.setAdapter(null);
		adapter = new EfficientAdapter(this,this);
		tvTotalAmount.setText(":   Rs. "+String.format("%.2f", mainTotal));
		tvTotalDiscount.setText(":   Rs. "+String.format("%.2f", totalDiscount));
		
		float totalwithoutDiscount=0;
		// Strictly below the minimum: a total equal to the minimum pays no delivery charge.
		if(mainTotal<minOrderAmtDeliveryChrg)
		{
			tvDeliveryCharges.setText(":   Rs. "+String.format("%.2f", deliveryChrg));
			 totalwithoutDiscount = mainTotal+deliveryChrg;
		}
		else
		{
			totalwithoutDiscount=mainTotal;
			tvDeliveryCharges.setText(":   Rs. "+String.format("%.2f",0.00));
		}
		
		// Coupon discount: type 1 is a percentage of the total, type 2 a fixed amount
		if(discountTypeId==1)
		{
			// The coupon needs a total strictly above its minimum; minimum 100 and total 100 gets
			// no discount.
			if(Math.abs(minOrderamount) < Math.abs(mainTotal))
			{
				// For example 10% of 130 is 13.0; the coupon amount is stored in the app object
				// for the checkout screens.
				float discountTotal = mainTotal*(fltdiscountvalue/100);
				tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", discountTotal));
				appState.setCouponAmount(discountTotal);
				totalwithoutDiscount = mainTotal - discountTotal;
				// The food-coupon amount shown is lowered by the same coupon discount.
				totalFoodCouponAmnt = totalFoodCouponAmnt-discountTotal;
				if(mainTotal<minOrderAmtDeliveryChrg)
				{
					tvDeliveryCharges.setText(":   Rs. "+String.format("%.2f", deliveryChrg));
					totalwithoutDiscount = totalwithoutDiscount+deliveryChrg;
					
				}
				// The "#" pattern drops decimals with half-even rounding, so 12.5 shows as "Coupon
				// Discount(12%)".
				DecimalFormat decimalFormat = new DecimalFormat ("#");
				String sfltdiscountvalue=decimalFormat.format(fltdiscountvalue);
				tv_discount_percentage_show.setText("Coupon Discount"+"("+sfltdiscountvalue+"%)");
				
			}
			else
			{
				appState.setCouponAmount(0);
				tv_discount_percentage_show.setText("Coupon Discount");
				tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", 0.00));
			}	
		}
		else if(discountTypeId==2)
		{
			if(Math.abs(minOrderamount) < Math.abs(mainTotal))
			{
				appState.setCouponAmount(fltdiscountvalue);
				tv_discount_percentage_show.setText("Coupon Discount");
				tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", fltdiscountvalue));
				totalFoodCouponAmnt = totalFoodCouponAmnt-fltdiscountvalue;
				totalwithoutDiscount=mainTotal-fltdiscountvalue;
				if(mainTotal<minOrderAmtDeliveryChrg)
				{
					tvDeliveryCharges.setText(":   Rs. "+String.format("%.2f", deliveryChrg));
					totalwithoutDiscount = totalwithoutDiscount+deliveryChrg;

				}
			}
			else
			{
				appState.setCouponAmount(0);
				tv_discount_percentage_show.setText("Coupon Discount");
				tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", 0.00));
			}
		}
		else
		{
			appState.setCouponAmount(0);
			tv_discount_percentage_show.setText("Coupon Discount");
			tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", 0.00));
		}
		
		tvMaxFoodCouponAmount.setText(":   Rs. "+String.format("%.2f", totalFoodCouponAmnt));
		tvNetPayableAmount.setText(":   Rs. "+String.format("%.2f", totalwithoutDiscount));
		// The app total is mainTotal before delivery and coupon, and the item count is the number
		// of rows, not units.
		appState.setCartTotal(mainTotal);
		appState.setCartTotalItems(prdtId.size());
		System.out.println("GET TOTAL"+appState.getCartTotal());
		
		// Visibility follows the total, so rows that all cost 0 are shown as an empty basket.
		if(appState.getCartTotal()>0.0)
		{
			System.out.println("VISIBLE");
			btnCheckout.setVisibility(View.VISIBLE);
			
			
			listlineLayout.setVisibility(View.VISIBLE);
			cartList.setVisibility(View.VISIBLE);
			cartBottom.setVisibility(View.VISIBLE);
			
			clearcartButton.setVisibility(View.VISIBLE);
			
			noItemTextView.setVisibility(View.GONE);
		}
		else
		{
			listlineLayout.setVisibility(View.GONE);
			btnCheckout.setVisibility(View.GONE);
			
			
			cartList.setVisibility(View.GONE);
			cartBottom.setVisibility(View.GONE);
				clearcartButton.setVisibility(View.GONE);
			noItemTextView.setVisibility(View.VISIBLE);
		}
		footer.setCartData();
		// The adapter is attached only after the lists and totals are ready.
		cartList.setAdapter(adapter);
		adapter.adapterNotify();
	}

	/**
	 * new BigDecimal(float) uses the float's exact binary value, then rounds half-down to 2
	 * places. 2.675f is stored as 2.67499995…, so it gives 2.67; the float returned may again not
	 * be exactly two decimals.
	 */
	private static float roundTo2DecimalPoint(float g)
	{
		BigDecimal before = new BigDecimal(g);
		BigDecimal after = before.setScale(2, RoundingMode.HALF_DOWN);
		
		return after.floatValue();
	}

	/**
	 * A missing active network makes getActiveNetworkInfo return null; the resulting exception is
	 * caught and false is returned.
	 */
	private static boolean isNetworkAvailable(Context context)
	{
		boolean result = false;
		try
		{
			final ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo mobile = connectivityManager
					.getActiveNetworkInfo();
			result = mobile.isConnected();
		} 
		catch (Exception e)
		{
		}
		return result;
	}
	
	/**
	 * A non-cancelable alert whose OK button moves the task to the back and finishes this
	 * activity.
	 */
	public void showIntenetmessage()
	{
		alert = new AlertDialog.Builder(this).create();

		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				moveTaskToBack(true);
				finish();
			}
		});

		alert.show();
	}

	/**
	 * Offers what to do with a cart when an order id is already stored. With one open order there
	 * are two rows, continue that order or place a separate one; with more there is a third row
	 * that clears the order id and asks the server again.
	 */
	public void showDialogpoup()
	{
		
		ObjectItem[] ObjectItemData = null;
		if(KadaApp.PendinOrderSize==1){
		ObjectItemData = new ObjectItem[]
		        {
		            new ObjectItem(0, "You are Already updated with  Order KADA-"+appState.getOrderID() +"\nIf You Want to continue Click here"),
		           new ObjectItem(1, "If you want to place it as Seperate Order Click here")
		            
		           
		        };
		}else{
			ObjectItemData = new ObjectItem[]
			        {
			            new ObjectItem(0, "You are Already updated with  Order KADA-"+appState.getOrderID() +"\nIf You Want to continue Click here"),
			           new ObjectItem(1, "If you want to place it as Seperate Order Click here"),
			           new ObjectItem(2, "If you want to update with another order click here")
			           
			        };
		}
	 LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	 // Inflated with the activity's root as parent, so the view tree is attached there before
	 // becoming the dialog content.
	 View layout2 = inflater2.inflate(R.layout.pending_listiview, (ViewGroup)findViewById(R.id.layout_root_custom));
	   

		dialogOrderPending.setContentView(layout2);
		dialogOrderPending.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogOrderPending.setCancelable(false);
		dialogOrderPending.show();
		
		ArrayAdapterItem adapter = new ArrayAdapterItem(ShopingCartActivity.this, R.layout.list_view_row_item, ObjectItemData);
		
		ListView listview = (ListView) layout2.findViewById(R.id.pending_popup_listView1);
		listview.setSelection(0);
		listview.setSelected(true);
		listview.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(arg2==0){
					dialogOrderPending.dismiss();
					// Row 0 continues the stored order by opening the details screen, provided
					// there is a connection.
					if(isNetworkAvailable(getBaseContext())){	
					Intent i = new Intent(ShopingCartActivity.this,CheckOutDetails.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
		   			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else{
			  	 showIntenetmessage();
			  	 }
				}
				else if(arg2==1){
					// Row 1 clears the order id and sets the separate-order flag before the
					// details screen opens.
					appState.setSeparateOrder("separateOrder");
					appState.setOrderID(null);
					Intent i = new Intent(ShopingCartActivity.this,CheckOutDetails.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					startActivity(i);
					dialogOrderPending.dismiss();
					}else if(arg2==2){
					if(isNetworkAvailable(getBaseContext())){	
					appState.setOrderID(null);
					LoginpendingOrderGson();
				}else{
			  	 showIntenetmessage();
			  	 }
					dialogOrderPending.dismiss();
				}
			}
		}); 
	}

	
	
		
	/**
	 * Same three choices as showDialogpoup, shown in dialog1 when checkout is pressed while an
	 * order id is stored. Every path closes both popups after acting.
	 */
	private void pendingPopUpClass() {

		ObjectItem[] ObjectItemData = null;
		// PendinOrderSize was set by the last pendingOrder reply; a value of 1 hides the "another
		// order" row.
		if(KadaApp.PendinOrderSize==1){
		
			ObjectItemData = new ObjectItem[]
			        {
			            new ObjectItem(0, "You have already updated with  order KADA-"+appState.getOrderID() +" if you want to continue click here"),
			           new ObjectItem(1, "If you want to place it as separate order click here")
			         
			           
			        };
		}else{
			ObjectItemData = new ObjectItem[]
			        {
			            new ObjectItem(0, "You have already updated with  order KADA-"+appState.getOrderID() +" if you want to continue click here"),
			           new ObjectItem(1, "If you want to place it as separate order click here"),
			           new ObjectItem(2, "If you want to update with another order click here")
			          
			        };
		}
			ArrayAdapterItem adapter = new ArrayAdapterItem(ShopingCartActivity.this, R.layout.list_view_row_item, ObjectItemData);
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.selectone));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		listView.setSelection(0);
		listView.setSelected(true);
		listView.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				if(arg2==0){
					if(isNetworkAvailable(getBaseContext())){	
					Intent i = new Intent(ShopingCartActivity.this,CheckOutDetails.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		   			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					startActivity(i);
				}else{
			  	 showIntenetmessage();
			  	 } 
				}
				  else if(arg2==1){
					if(isNetworkAvailable(getBaseContext())){	
					appState.setSeparateOrder("separateOrder");
					appState.setOrderID(null);
					Intent i = new Intent(ShopingCartActivity.this,CheckOutDetails.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
					startActivity(i);
		   			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else{
			  	 showIntenetmessage();
			  	 }
					}
				  else if (arg2==2){
					// Row 2 drops the stored order id and repeats the server check, which can
					// reply "pendingOrder" and list the orders again.
					if(isNetworkAvailable(getBaseContext())){	
					appState.setOrderID(null);
					LoginpendingOrderGson();
					}else{
				  	 showIntenetmessage();
				  	 }
					
				}
					dialogOrderPending.dismiss();
					dialog1.dismiss();

			}
		});
	}

	/**
	 * Cancels a showing progress dialog and stops the request queue so no response arrives after
	 * the activity is gone.
	 */
	@Override
	 public void onDestroy() {
		  super.onDestroy();
		  if(progressDialog != null){
		   if(progressDialog.isShowing()){
		    progressDialog.cancel();
		   }
		  }
		  mRequestQueue.stop();
		
		}

	/**
	 * Analytics start and stop are paired with the activity's start and stop.
	 */
	@Override
	public void onStart() {
		  super.onStart();

		  EasyTracker.getInstance(this).activityStart(this);

		}

	@Override
	public void onStop()
	{
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Hides the soft keyboard using the search box's window token; errors are ignored.
	 */
	private void hideKeyboard() {  
		try {
			if (header.tbSearch != null) {
				 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Requests one page of search results. The keyword is normalised, "#" becomes "0" and the rest
	 * is URI-encoded while "%" is kept, so "rice #1" is sent as "rice%2001". The basket controls
	 * are hidden and the result list shown before the reply arrives; the reply goes to parseGson.
	 */
	public void SearchActvityGson(String sortofproduct) {
		mSearchSort = sortofproduct;
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		footer.ivCartIcon.setVisibility(View.VISIBLE);
        try{
		// Showing the dialog can throw when the activity window is gone; that is ignored.
		progressDialog = ProgressDialog.show(this, "", "Loading...");
        }catch(Exception e){}
		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		headcategoryTextView.setText("Item(s) you searched for : " + KadaApp.replaceQutes(appState.getSearchKeyword()));
		listLayout.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		ly_btn_shopcart.setVisibility(View.GONE);
		System.out.println("appState.getSearchKeyword()"+ appState.getSearchKeyword());
		String searchKey =appState.getSearchKeyword();
		searchKey = searchKey.replace("#", "0");
		searchKey = Uri.encode(searchKey, "%");
		System.out.println("searchKey"+ searchKey);
		String contCategory = appState.rootpath + "method=showSearchResults&key=" + searchKey + 
				"&sortOrder=" + sortofproduct + "&page=" + IntPage;
		
		flag_text=0;
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		// The GET reply is deserialised straight into SearchGson with the same Basic Authorization
		// header.
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Request.Method.GET,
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
		}){};
		mRequestQueue.add(req);
	
	}


	/**
	 * Appends the page's products to the adapter and their ids to prdtIdSearch, then rebuilds
	 * QuantitySearch from the cart table for every id so the two stay aligned. A count that is a
	 * multiple of 25 shows "loading more": 50 items suggest another page, 37 show "no more
	 * products".
	 */
	public void parseGson(SearchGson response) {
		appState.setShopCartActivty("InActive");
		QuantitySearch.clear();
		List<SearchGson.SearchGsonProductList>searchGsonProductList=response.searchGsonProductListProductList;
		for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList>subSearchGsonProductSubList=
					searchProduct.searchGsonProductsubList;
			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdSearch.add(prId);
				
				System.out.println("subSearchProductName"+subSearchgsonProductSubList.pdtName);
				Productlistdata listdata = new Productlistdata();
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
				listdata.asigndata("pdtName", subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice", subSearchgsonProductSubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
				listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
				listdata.asigndata("isLimited",subSearchgsonProductSubList.isLimited);
				listdata.asigndata("isFoodCoupon",subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",subSearchgsonProductSubList.stockAvailable);
				listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);
				System.out.println("listdata"+listdata);
				searchadapter.addData(listdata);
			}
		}
		int previousQuantity;
		// One entry per id, 0 for products not in the cart; getView reads QuantitySearch by
		// position, so this must match the adapter count.
		for (int i = 0; i < prdtIdSearch.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtIdSearch.get(i));
			if (cursor.getCount() != 0) {
				previousQuantity = 0;
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				}
				QuantitySearch.add(previousQuantity);
			} else {
				QuantitySearch.add(0);
			}
			cursor.close();
		}
	
		System.out.println("Search count"+searchadapter.getCount());
		if (searchadapter.getCount() != 0) {
			System.out.println("11");
			noTextView.setVisibility(View.GONE);
			lvSearch.setVisibility(View.VISIBLE);
			  mSortingImageView.setVisibility(View.VISIBLE);
			 lvSearch.setAdapter(searchadapter);
		} else {
			System.out.println("11 else");
			noItemTextView.setVisibility(View.GONE);
			   mSortingImageView.setVisibility(View.GONE);
			   lvSearch.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			noTextView.setText(getResources().getString(R.string.no_items_found));
		}
		
		if(searchadapter.getCount()==0){
			mSortingImageView.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.GONE);
		}else{
			System.out.println("00else");
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();
		if (searchadapter.getCount() % 25 != 0 && searchadapter.getCount() != 0) {
			System.out.println("222");
			txtLoadMore.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		
		if(searchadapter.getCount()==0){
			System.out.println("222 else");
			mSortingImageView.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.GONE);
		}
		
		// getCount includes the footer row, so a first page of 25 gives 26. The list jumps to the
		// first row of the newest page, for example row 50 on page 3, and further loading waits
		// for the user to reach the end.
		if (lvSearch.getCount() > 25) {
			lvSearch.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}
	}
	
	/**
	 * Same alert as showIntenetmessage, used by the search request's error listener.
	 */
	public void showInternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(ShopingCartActivity.this).create();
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

	/**
	 * Rounds to 2 decimals by scaling: 3.14159 becomes 314.159, rounds to 314, and divides back to
	 * 3.14.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		float tmp = Math.round(Rval * p);
		return tmp / p;
	}

	/**
	 * The tapped row indexes _sortValueArray; the search restarts at page 1 with the adapter and
	 * both search lists cleared.
	 */
	private void SortPopUpClass() {
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				dialog1.dismiss();
				IntPage=1;
				prdtIdSearch.clear();
				QuantitySearch.clear();
				searchadapter.productlistitems.clear();
				SearchActvityGson(_sortValueArray[arg2]);
			}
		});
	}
	
	/**
	 * Every touch makes the animation layer visible and stores its coordinates in
	 * ProductFeatureActivity's statics for the add-to-cart animation, then dispatches normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		fballLayer.setVisibility(View.VISIBLE);
		System.out.println("On Touch hander");
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;
		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Row count follows prdtId, and getItem returns the position itself rather than a data object.
	 *
	 * Binds each cart row to the parallel lists. The plus and minus buttons edit the lists, the
	 * running totals, the summary views and the stored cart row all together.
	 */
	private class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ImageLoader imageLoaderNew;
		private Dialog dialog;

		/**
		 * The adapter keeps its own dialog to confirm removing the last unit of a row.
		 */
		private EfficientAdapter(Context context, Activity a) {
			mInflater = LayoutInflater.from(context);
			imageLoaderNew = new ImageLoader(getApplicationContext());
			dialog = new Dialog(a);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		@Override
		public int getCount() {
			return prdtId.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		

		public void adapterNotify(){
			this.notifyDataSetChanged();
		}

		/**
		 * Rows reuse a ViewHolder. The position tags are set only when a row is inflated, so the
		 * click handlers find their row with cartList.getPositionForView on the button's parent
		 * instead.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// populate the list item
			if (convertView == null) {
				v = mInflater
						.inflate(R.layout.conform_list_row, parent, false);
				holder = new ViewHolder();
				holder.cartListImage = (ImageView) v
						.findViewById(R.id.conform_list_image);
				holder.tvCartProductName = (TextView) v
						.findViewById(R.id.conform_list_product_name);
				holder.btnQuantityIncrement = (Button) v
						.findViewById(R.id.conform_list_btn_increment);
				holder.btnQuantityDecrement = (Button) v
						.findViewById(R.id.conform_list_btn_decrement);
				holder.tbQuantity = (EditText) v
						.findViewById(R.id.conform_list_quantity);
				holder.tvMrp = (TextView) v.findViewById(R.id.conform_list_mrp);
				holder.tvYouPay = (TextView) v
						.findViewById(R.id.conform_list_you_pay);
				holder.tvDiscount = (TextView) v
						.findViewById(R.id.conform_list_discount);

				holder.btnQuantityIncrement.setTag(position);
				holder.btnQuantityDecrement.setTag(position);
				v.setTag(holder);
			} else {

				holder = (ViewHolder) v.getTag();
			}
			int loader = R.drawable.list_placeholder;
			imageLoaderNew
					.DisplayImage(prdtImagePath.get(position), loader, holder.cartListImage);
			String productName = prdtName.get(position);
			// Names may contain &quot; entities; they are shown as plain double quotes.
			productName = productName.replace("&quot;", "\"");
			holder.tvCartProductName.setText(productName);
			// Featured rows show the featured subtotal and their saving; other rows show the plain
			// subtotal and 0.00.
			if (isFeatured.get(position).toString()
					.equalsIgnoreCase("Y")) {
				holder.tvYouPay.setText(f.format(
						featuredPriceSubTotal.get(position)).toString());
				holder.tvDiscount.setText(String.valueOf(String.format("%.2f",
						discount.get(position))));
			} else {
				holder.tvYouPay.setText(f.format(
						priceSubTotal.get(position)).toString());
				holder.tvDiscount.setText(String.valueOf(String.format("%.2f",
						Float.parseFloat("0"))));
			}

			holder.tvMrp.setText(f.format(Price.get(position))
					.toString());
			holder.tbQuantity.setText(Quantity.get(position).toString());
			// The click handlers write to this holder's views to update the row at once.
			ViewHolder holder1 = holder;
			holder.btnQuantityIncrement
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int pos = cartList
									.getPositionForView((View) v.getParent());
							int itemCount = Integer.parseInt(Quantity.get(pos)
									.toString());
							itemCount++;

							// The new quantity may not exceed the stored stock: with stock 3 and
							// quantity 3 the next press asks for 4 and shows the warning.
							if (itemCount <= stockavailable.get(pos)) {
								// The old quantity is removed here and the new one re-inserted at
								// the same index further down.
								Quantity.remove(pos);
								// The row's old subtotal leaves the food-coupon amount first; the
								// new subtotal is added back below.
								if (isFoodCoupon.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									if (isFeatured.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												- featuredPriceSubTotal
														.get(pos);
									} else {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												- priceSubTotal.get(pos);
									}
								}

								if (isFeatured.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									// The old subtotal leaves mainTotal and the old saving leaves
									// totalDiscount. Example at price 50, featured 40, quantity 2
									// to 3: mainTotal drops by 80 and gains 120, and the discount
									// drops by 20 and gains 30.
									mainTotal -= featuredPriceSubTotal.get(pos);
								} else {
									mainTotal -= priceSubTotal.get(pos);
								}
								totalDiscount -= discount.get(pos);
								float subFeaturedPriceTotal = 0;
								priceSubTotal.remove(pos);
								float subPriceTotal = Price.get(pos)
										* (itemCount);
								priceSubTotal.add(pos, subPriceTotal);
								if (isFeatured.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									discount.remove(pos);
									featuredPriceSubTotal.remove(pos);
									subFeaturedPriceTotal = featuredPrice
											.get(pos) * (itemCount);
									featuredPriceSubTotal.add(pos,
											subFeaturedPriceTotal);
									float dis = (subPriceTotal - subFeaturedPriceTotal);
									totalDiscount += dis;
									discount.add(pos, dis);

									mainTotal += subFeaturedPriceTotal;
									holder1.tvYouPay.setText(f
											.format(subFeaturedPriceTotal));
									holder1.tvDiscount
											.setText(String.valueOf(String
													.format("%.2f", dis)));
									if (isFoodCoupon.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												+ subFeaturedPriceTotal;
									}
								} else {
									mainTotal += subPriceTotal;
									if (isFoodCoupon.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												+ subPriceTotal;
									}

									holder1.tvYouPay.setText(f
											.format(subPriceTotal));
									holder1.tvDiscount.setText(String.valueOf(String.format("%.2f",Float.parseFloat("0"))));
								}
								Quantity.add(pos, itemCount);
								holder1.tbQuantity.setText(Integer
										.toString(itemCount));

								// Stores the new quantity and both totals for this product;
								// fltFeaturedTotal is 0 for rows that are not featured.
								ContentValues cv = new ContentValues();
								cv.put("intQty", (itemCount));
								cv.put("fltFeaturedTotal",
										subFeaturedPriceTotal);
								cv.put("fltpriceTotal", subPriceTotal);
								db.update_cart_table(cv,
										"intProductId"
												+ "="
												+ String.valueOf(prdtId
														.get(pos)));
								final float totalAmount = mainTotal
										+ totalDiscount;
								tvTotalAmount.setText(":   Rs. "
										+ String.format("%.2f", mainTotal));
								tvTotalDiscount.setText(":   Rs. "
										+ String.format("%.2f", totalDiscount));
								float netPayableAmount = 0;
								// The delivery rule is applied again to the new total before the
								// coupon.
								if (mainTotal < minOrderAmtDeliveryChrg) {
									tvDeliveryCharges.setText(":   Rs. "
											+ String.format("%.2f",
													deliveryChrg));
									netPayableAmount = mainTotal
											+ deliveryChrg;
								} else {
									netPayableAmount = mainTotal;
									tvDeliveryCharges.setText(":   Rs. "
											+ String.format("%.2f",0.00));
								}

								// Shown food-coupon amount: the running total, unless a coupon
								// applies, in which case it becomes the payable amount without
								// delivery.
								float totalFoodCouponAmnt1 = totalFoodCouponAmnt;
								// Coupons are applied again with the new total; the else branch
								// covers no coupon and totals not above the minimum.
								if (discountTypeId == 1
										&& Math.abs(minOrderamount) < Math
												.abs(mainTotal)) {
									float discountAmount = mainTotal
											* (fltdiscountvalue / 100);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															discountAmount));
									appState.setCouponAmount(discountAmount);
									netPayableAmount = mainTotal
											- discountAmount;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = netPayableAmount
												- deliveryChrg;
									}

									else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
									DecimalFormat decimalFormat = new DecimalFormat(
											"#");
									String sfltdiscountvalue = decimalFormat
											.format(fltdiscountvalue);
									tv_discount_percentage_show
											.setText("Coupon Discount("
													+ sfltdiscountvalue + "%"
													+ ")");
								} else if (discountTypeId == 2
										&& Math.abs(minOrderamount) < Math
												.abs(mainTotal)) {
									appState.setCouponAmount(fltdiscountvalue);
									netPayableAmount = mainTotal
											- fltdiscountvalue;
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format("%.2f",
															fltdiscountvalue));
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = netPayableAmount
												- deliveryChrg;
									}

									else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
									tv_discount_percentage_show
											.setText("Coupon Discount");
								} else {
									appState.setCouponAmount(0);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															0.00));
								}
								tvMaxFoodCouponAmount
										.setText(":   Rs. "
												+ String.format("%.2f",
														totalFoodCouponAmnt1));
								tvNetPayableAmount.setText(":   Rs. "
										+ String.format("%.2f",
												netPayableAmount));
								appState.setCartTotal(mainTotal);
								appState.setCartTotalItems(prdtId.size());

							} else {
								showDialog(STOCKWARNING);
							}
							// Posting the refresh lets it run after this click handler returns.
							Handler uihandler = new Handler();
							uihandler.post(new Runnable() {
								@Override
								public void run() {
									notifyDataSetChanged();
								}
							});
							footer.setCartData();
						}
					});
			holder.btnQuantityDecrement
					.setOnClickListener(new View.OnClickListener() {
						// Decrement. Above 1 it removes one unit's price from the running totals
						// and rewrites the row; at exactly 1 it asks before deleting the row;
						// below 1 nothing happens.
						@Override
						public void onClick(View v) {
							int pos;
							int itemCount;
							pos = cartList.getPositionForView((View) v
									.getParent());
							itemCount = Integer.parseInt(Quantity.get(pos)
									.toString());
							if (itemCount > 1) {
								// One unit's amount leaves the totals. Example at price 50,
								// featured 40: mainTotal drops by 40 and totalDiscount by 10; a
								// plain row drops mainTotal by 50.
								float subPriceTotalPrevious = Price.get(pos)
										* (1);
								if (isFeatured.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									float subFeaturedPriceTotalPrevious = featuredPrice
											.get(pos) * (1);
									mainTotal -= subFeaturedPriceTotalPrevious;
									if (isFoodCoupon.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												- subFeaturedPriceTotalPrevious;
									}
									float previousDis = (subPriceTotalPrevious - subFeaturedPriceTotalPrevious);
									totalDiscount -= (previousDis);
								} else {
									mainTotal -= subPriceTotalPrevious;
									if (isFoodCoupon.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												- subPriceTotalPrevious;
									}

								}
								// Taken after the unit was subtracted, and kept when no coupon
								// applies.
								float totalFoodCouponAmnt1 = totalFoodCouponAmnt;
								Quantity.remove(pos);
								itemCount--;
								float subFeaturedPriceTotal = 0;
								priceSubTotal.remove(pos);
								float subPriceTotal = Price.get(pos)
										* (itemCount);
								priceSubTotal.add(pos, subPriceTotal);
								if (isFeatured.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									discount.remove(pos);
									featuredPriceSubTotal.remove(pos);
									subFeaturedPriceTotal = featuredPrice
											.get(pos) * (itemCount);
									featuredPriceSubTotal.add(pos,
											subFeaturedPriceTotal);
									float dis = (subPriceTotal - subFeaturedPriceTotal);
									discount.add(pos, dis);
									holder1.tvYouPay.setText(f
											.format(subFeaturedPriceTotal));
									holder1.tvDiscount
											.setText(String.valueOf(String
													.format("%.2f", dis)));

								} else {
									holder1.tvYouPay.setText(f
											.format(subPriceTotal));
									holder1.tvDiscount.setText(String.valueOf(String.format("%.2f",Float.parseFloat("0"))));
								}
								holder1.tbQuantity.setText(Integer
										.toString(itemCount));
								Quantity.add(pos, (itemCount));
								ContentValues cv = new ContentValues();
								cv.put("intQty", (itemCount));
								cv.put("fltFeaturedTotal",
										subFeaturedPriceTotal);
								cv.put("fltpriceTotal", subPriceTotal);
								db.update_cart_table(cv,
										"intProductId"
												+ "="
												+ String.valueOf(prdtId
														.get(pos)));

								final float totalAmount = mainTotal
										+ totalDiscount;
								tvTotalAmount.setText(":   Rs. "
										+ String.format("%.2f", mainTotal));
								tvTotalDiscount.setText(":   Rs. "
										+ String.format("%.2f", totalDiscount));
								float netPayableAmount = 0;
								if (mainTotal < minOrderAmtDeliveryChrg) {
									tvDeliveryCharges.setText(":   Rs. "
											+ String.format("%.2f",
													deliveryChrg));
									netPayableAmount = mainTotal
											+ deliveryChrg;
								} else {
									netPayableAmount = mainTotal;
									tvDeliveryCharges.setText(":   Rs. "
											+ String.format("%.2f",0.00));
								}
								// Four coupon cases: type 1 or 2 below the minimum clear the
								// coupon, and type 1 or 2 above it apply it. A total equal to the
								// minimum falls to the final else and shows a zero coupon.
								if (discountTypeId == 1
										&& Math.abs(minOrderamount) > Math
												.abs(mainTotal)) {
									tv_total_discount_percentage
											.setText(":   Rs. 0.0");
									appState.setCouponAmount(0);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															0.00));
									netPayableAmount = mainTotal;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = totalFoodCouponAmnt;
										System.out
												.println("totalFoodCouponAmnt"
														+ totalFoodCouponAmnt);
										System.out
												.println("totalFoodCouponAmnt1"
														+ totalFoodCouponAmnt1);
									} else {
										totalFoodCouponAmnt1 = totalFoodCouponAmnt;
									}
									tv_discount_percentage_show
											.setText("Coupon Discount");
								} else if (discountTypeId == 2
										&& Math.abs(minOrderamount) > Math
												.abs(mainTotal)) {
									appState.setCouponAmount(0);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															0.00));
									tv_discount_percentage_show
											.setText("Coupon Discount");
									netPayableAmount = mainTotal;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = totalFoodCouponAmnt;
										System.out
												.println("totalFoodCouponAmnt"
														+ totalFoodCouponAmnt);
										System.out
												.println("totalFoodCouponAmnt1"
														+ totalFoodCouponAmnt1);
									}

									else {
										totalFoodCouponAmnt1 = totalFoodCouponAmnt;
									}
								} else if (discountTypeId == 1
										&& Math.abs(minOrderamount) < Math
												.abs(mainTotal)) {
									float discountAmount = mainTotal
											* (fltdiscountvalue / 100);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															discountAmount));
									appState.setCouponAmount(discountAmount);
									netPayableAmount = mainTotal
											- discountAmount;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = netPayableAmount
												- deliveryChrg;
										System.out
												.println("totalFoodCouponAmntAMount"
														+ totalFoodCouponAmnt);
										System.out
												.println("totalFoodCouponAmntAMount"
														+ totalFoodCouponAmnt1);
									}

									else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
									DecimalFormat decimalFormat = new DecimalFormat(
											"#");
									String sfltdiscountvalue = decimalFormat
											.format(fltdiscountvalue);
									tv_discount_percentage_show
											.setText("Coupon Discount("
													+ sfltdiscountvalue + "%"
													+ ")");
								} else if (discountTypeId == 2
										&& Math.abs(minOrderamount) < Math
												.abs(mainTotal)) {
									appState.setCouponAmount(fltdiscountvalue);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format("%.2f",
															fltdiscountvalue));
									netPayableAmount = mainTotal
											- fltdiscountvalue;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = netPayableAmount
												- deliveryChrg;
										System.out
												.println("totalFoodCoupon???"
														+ totalFoodCouponAmnt);
										System.out
												.println("totalFoodCoupon???"
														+ totalFoodCouponAmnt1);
									}

									else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
									tv_discount_percentage_show
											.setText("Coupon Discount");
								} else {
									appState.setCouponAmount(0);
									tv_discount_percentage_show
											.setText("Coupon Discount");
									tv_total_discount_percentage
											.setText(":   Rs. 0.0");
								}

								tvMaxFoodCouponAmount
										.setText(":   Rs. "
												+ String.format("%.2f",
														totalFoodCouponAmnt1));
								tvNetPayableAmount.setText(":   Rs. "
										+ String.format("%.2f",
												netPayableAmount));
								appState.setCartTotal(mainTotal);
								appState.setCartTotalItems(prdtId.size());
								footer.setCartData();
							} else if (itemCount == 1
									&& !dialog.isShowing()) {

								// Ask before removing the last unit of an item
								dialog.setCancelable(false);
								// The dialog content and both listeners are set on each press
								// because the same dialog is reused for every row.
								dialog.setContentView(R.layout.cart_delete_dialog);
								dialog.show();
								Button btnOK = (Button) dialog
										.findViewById(R.id.cart_dialog_remove);
								Button btnCancel = (Button) dialog
										.findViewById(R.id.cart_dialog_cancel);

								btnOK.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// The row's subtotals leave the running totals, each
										// rounded to 2 decimals first.
										if (isFeatured.get(pos).toString()
												.equalsIgnoreCase("Y")) {
											mainTotal = (roundTo2DecimalPoint(mainTotal) - (featuredPriceSubTotal
													.get(pos)));
											if (isFoodCoupon.get(pos)
													.toString()
													.equalsIgnoreCase("Y")) {
												totalFoodCouponAmnt = roundTo2DecimalPoint(totalFoodCouponAmnt)
														- featuredPriceSubTotal
																.get(pos);
											}
										} else {
											if (isFoodCoupon.get(pos)
													.toString()
													.equalsIgnoreCase("Y")) {
												totalFoodCouponAmnt = roundTo2DecimalPoint(totalFoodCouponAmnt)
														- (priceSubTotal
																.get(pos));
											}
											mainTotal = (roundTo2DecimalPoint(mainTotal) - (priceSubTotal
													.get(pos)));
										}
										totalDiscount = (roundTo2DecimalPoint(totalDiscount)
												- roundTo2DecimalPoint(discount
														.get(pos)));
										float totalFoodCouponAmnt1 = totalFoodCouponAmnt;
										// The database row is deleted, then the same index is
										// removed from every parallel list so they stay aligned.
										db.deleteCartRow(prdtId.get(pos));
										prdtId.remove(pos);
										Quantity.remove(pos);
										prdtName.remove(pos);
										prdtImagePath.remove(pos);
										featuredPrice.remove(pos);
										Price.remove(pos);
										stockavailable.remove(pos);
										featuredPriceSubTotal.remove(pos);
										priceSubTotal.remove(pos);
										discount.remove(pos);
										isFeatured.remove(pos);
										isFoodCoupon.remove(pos);
										dialog.dismiss();

										final float totalAmount = mainTotal
												+ totalDiscount;
										tvTotalAmount.setText(":   Rs. "
												+ String.format("%.2f",
														mainTotal));
										tvTotalDiscount.setText(":   Rs. "
												+ String.format("%.2f",
														totalDiscount));
										float netPayableAmount = 0;
										if (mainTotal < minOrderAmtDeliveryChrg) {
											tvDeliveryCharges
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	deliveryChrg));
											netPayableAmount = mainTotal
													+ deliveryChrg;
										} else {
											netPayableAmount = mainTotal;
											tvDeliveryCharges.setText(":   Rs. "
													+ String.format("%.2f",
															0.00));
										}
										// The coupon cases here mirror those after a decrement,
										// applied to the total without the removed row.
										if (discountTypeId == 1
												&& Math.abs(minOrderamount) > Math
														.abs(mainTotal)) {
											tv_total_discount_percentage
													.setText(":   Rs. 0.0");
											appState.setCouponAmount(0);
											netPayableAmount = mainTotal;
											if (mainTotal < minOrderAmtDeliveryChrg) {
												tvDeliveryCharges
														.setText(":   Rs. "
																+ String.format(
																		"%.2f",
																		deliveryChrg));
												netPayableAmount = netPayableAmount
														+ deliveryChrg;
												totalFoodCouponAmnt1 = totalFoodCouponAmnt;
											} else {
												totalFoodCouponAmnt1 = totalFoodCouponAmnt;
											}
											tv_discount_percentage_show
													.setText("Coupon Discount");
										} else if (discountTypeId == 2
												&& Math.abs(minOrderamount) > Math
														.abs(mainTotal)) {
											appState.setCouponAmount(0);
											tv_total_discount_percentage
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	0.00));
											netPayableAmount = mainTotal;
											if (mainTotal < minOrderAmtDeliveryChrg) {
												tvDeliveryCharges
														.setText(":   Rs. "
																+ String.format(
																		"%.2f",
																		deliveryChrg));
												netPayableAmount = netPayableAmount
														+ deliveryChrg;
												totalFoodCouponAmnt1 = totalFoodCouponAmnt;
											} else {
												totalFoodCouponAmnt1 = totalFoodCouponAmnt;
											}
											tv_discount_percentage_show
													.setText("Coupon Discount");
										} else if (discountTypeId == 1
												&& Math.abs(minOrderamount) < Math
														.abs(mainTotal)) {
											float discountAmount = mainTotal
													* (fltdiscountvalue / 100);
											tv_total_discount_percentage
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	(fltdiscountvalue)));
											appState.setCouponAmount(discountAmount);

											tv_total_discount_percentage
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	discountAmount));
											netPayableAmount = mainTotal
													- discountAmount;
											if (mainTotal < minOrderAmtDeliveryChrg) {
												tvDeliveryCharges
														.setText(":   Rs. "
																+ String.format(
																		"%.2f",
																		deliveryChrg));
												netPayableAmount = netPayableAmount
														+ deliveryChrg;
												totalFoodCouponAmnt1 = netPayableAmount
														- deliveryChrg;
											} else {
												totalFoodCouponAmnt1 = netPayableAmount;
											}
											DecimalFormat decimalFormat = new DecimalFormat(
													"#");
											String sfltdiscountvalue = decimalFormat
													.format(fltdiscountvalue);
											tv_discount_percentage_show
													.setText("Coupon Discount"
															+ "("
															+ sfltdiscountvalue
															+ "%" + ")");
										} else if (discountTypeId == 2
												&& Math.abs(minOrderamount) < Math
														.abs(mainTotal)) {
											appState.setCouponAmount(fltdiscountvalue);
											netPayableAmount = mainTotal
													- fltdiscountvalue;
											if (mainTotal < minOrderAmtDeliveryChrg) {
												tvDeliveryCharges
														.setText(":   Rs. "
																+ String.format(
																		"%.2f",
																		deliveryChrg));
												netPayableAmount = netPayableAmount
														+ deliveryChrg;
												totalFoodCouponAmnt1 = netPayableAmount
														- deliveryChrg;
											} else {
												totalFoodCouponAmnt1 = netPayableAmount;
											}
											tv_discount_percentage_show
													.setText("Coupon Discount");
										} else {
											appState.setCouponAmount(0);
											tv_total_discount_percentage
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	0.00));

										}
										tvMaxFoodCouponAmount
												.setText(":   Rs. "
														+ String.format("%.2f",
																totalFoodCouponAmnt1));
										tvNetPayableAmount
												.setText(":   Rs. "
														+ String.format("%.2f",
																netPayableAmount));
										appState.setCartTotal(mainTotal);
										appState.setCartTotalItems(prdtId.size());

										// When nothing is left, the checkout screen is closed, the
										// app counters zeroed and the basket controls hidden.
										if (appState.getCartTotal() == 0) {
											try {
												if (CheckOutDetails.checkActivity != null)
													CheckOutDetails.checkActivity
															.finish();
											} catch (Exception e) {
												e.printStackTrace();
											}
											appState.setCartTotalItems(0);
											appState.setNetPayableAmount(0);
											footer.setCartData();
											btnCheckout.setVisibility(View.GONE);
											listlineLayout
													.setVisibility(View.GONE);
											cartList.setVisibility(View.GONE);
											cartBottom
													.setVisibility(View.GONE);
											clearcartButton
													.setVisibility(View.GONE);
											noItemTextView
													.setVisibility(View.VISIBLE);
										}
										Handler uihandler = new Handler();
										uihandler.post(new Runnable() {
											@Override
											public void run() {
												notifyDataSetChanged();
											}
										});
										// showCartList rereads the cart table, so the totals
										// computed above are replaced by a fresh sum.
										showCartList();
										notifyDataSetChanged();
										footer.setCartData();
									}
								});

								btnCancel
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												dialog.dismiss();
											}
										});

							}
						}
					});
			return v;
		}

		private class ViewHolder {
			ImageView cartListImage;
			TextView tvMrp;
			TextView tvYouPay;
			TextView tvDiscount;
			EditText tbQuantity;
			TextView tvCartProductName;
			Button btnQuantityIncrement;
			Button btnQuantityDecrement;
		}
	}


	/**
	 * Sends the cart to editOrder for a chosen pending order. onPreExecute resets the parsed reply
	 * and shows a progress dialog; doInBackground builds and posts the form and parses the reply
	 * into fields; onPostExecute, on the UI thread, applies a "changeCart" reply or shows the
	 * connection alert.
	 */
	private class PendingOrderSend extends AsyncTask<String, Void, String> {


		@Override
		protected String doInBackground(String... arg0) {
			// The order id is the only argument passed to execute.
			String intOrderId=arg0[0];
			ArrayList<String> productIdList=new ArrayList<String>();
			ArrayList<String> productVersionIdList=new ArrayList<String>();
			ArrayList<String> productTotalList=new ArrayList<String>();
			ArrayList<Integer> productQuantity=new ArrayList<Integer>();
			ArrayList<String> productCoupon=new ArrayList<String>();
			// The coupon version of the last coupon row is kept in a field; with no row the
			// previous value is sent.
			if(db.isCutomerLogged()){
			 Cursor cursorCoupon=db.getCouponDiscount(""+appState.customerId);
				if(cursorCoupon.getCount()==0){

				}else{
					
					while(cursorCoupon.moveToNext()){
						couponVersionId=cursorCoupon.getString(cursorCoupon.getColumnIndex("couponVersionId"));
					}
				}
				cursorCoupon.close();
			}

			Cursor cursorCart=db.getAllCartDataforJson();

			// looping through all rows and adding to list
			while (cursorCart.moveToNext()) {
				productIdList.add(Integer.toString(cursorCart.getInt(cursorCart.getColumnIndex("intProductId"))));
				productVersionIdList.add(Integer.toString(cursorCart.getInt(cursorCart.getColumnIndex("intProductVersionId"))));
				productTotalList.add(Float.toString(cursorCart.getFloat(cursorCart.getColumnIndex("fltpriceTotal"))));
				productQuantity.add(cursorCart.getInt(cursorCart.getColumnIndex("intQty")));
				productCoupon.add(cursorCart.getString(cursorCart.getColumnIndex("chrIsFoodCoupon")));

			}

			int cartCount=cursorCart.getCount();
			cursorCart.close();

			// Same cart JSON layout as in LoginpendingOrderGson.
			OrderDetailsSend="[{" + "\"cartCount\":" + "\"" + cartCount
					+ "\"" + "}" + ","  + "{" + "\"cart\":[";
			for(int i=0;i<productIdList.size();i++){
				OrderDetailsSend=OrderDetailsSend+ "{" + "\"intProductId\":"
						+ "\"" + productIdList.get(i)     + "\","
						+ "\"fltPrice\":" + "\"" + productTotalList.get(i)+ "\","					
						+ "\"intQnty\":" + "\"" + productQuantity.get(i)+ "\","
						+ "\"intProductVersionId\":"+ "\"" + productVersionIdList.get(i)
						+ "\","+ "\"chrIsFoodCoupon\":" + "\"" +  productCoupon.get(i)
						+ "\"" + "}";
				if(i!=productIdList.size()-1){
					OrderDetailsSend=OrderDetailsSend+",";
				}

			}

			OrderDetailsSend=OrderDetailsSend+"]}]";
 
			try{

				
				 JSONObject jsonobject=new JSONObject();
				 
				 jsonobject.put("strCustomerName", "Customermanme");
				 
				 jsonobject.put("strAddress1", "Address");
				
				 jsonobject.put("strLandmark", "LandmarkOrderdtls");
                
				 jsonobject.put("strPinCode", "");
				 
				 jsonobject.put("intAreaId", 1);
				 
				 jsonobject.put("strPhonenumber", "555010000");
	              
				 jsonobject.put("strAlternatePhoneNumber", null);
				 
				 jsonobject.put("strEmail", "");
				 
				 jsonobject.put("datPickup", "");
				 
				 jsonobject.put("datAlternatePickup", "");
				 
				 jsonobject.put("intPickupTimeId", "");
				 
				 jsonobject.put("intAltPickupTimeIdSelected", "");
				 
				 jsonobject.put("intPaymentMethodId", 1);
				 
				 jsonobject.put("strInstructions", "");
				 
				 jsonobject.put("strLandPhone", "");
				 
				 jsonobject.put("chrIncludeCarryBags", "");
				 
				 String sendCustomerDetails1 =jsonobject.toString();
				
				sendCustomerDetails1="["+sendCustomerDetails1+"]";
				

				// HTTP/1.1 with 7 seconds for both connecting and reading; a timeout throws into
				// the catch and leaves arrayJsonPending null.
				HttpParams httpParameters = new BasicHttpParams();


				HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
				

				int timeoutConnection = 7000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				

				int timeoutSocket =7000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				DefaultHttpClient httpClient=new DefaultHttpClient(httpParameters);

				Cursor cursor;
				
				db.open();
				if(db.isCutomerLogged()){
				
				cursor=db.getCustomerId();
				if(cursor.getCount()==0){

				}else{
					while(cursor.moveToNext()){
						appState.customerId=cursor.getInt(cursor.getColumnIndex("intCustomerId"));
					}
				}
				cursor.close();
				
				}
				// A customer id of 0 leaves this null rather than the empty string used by the
				// Volley requests.
				String strCostomerId = null;
				if(appState.customerId!=0){
					strCostomerId=String.valueOf(appState.customerId);
	

				}
				 
				HttpPost httppost = new HttpPost(appState.rootpath+"method=editOrder");

				// set the  request headers
				httppost.setHeader("Authorization", "Basic " + Base64.encodeBytes(("YOUR_USERNAME:YOUR_PASSWORD").getBytes()));
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();	    	
				nameValuePairs.add(new BasicNameValuePair("intCustomerId", strCostomerId));
				nameValuePairs.add(new BasicNameValuePair("strCustomerDtlsJSON", sendCustomerDetails1));
				nameValuePairs.add(new BasicNameValuePair("intOrderId", intOrderId));
				nameValuePairs.add(new BasicNameValuePair("strCheckoutJSON", OrderDetailsSend));
				nameValuePairs.add(new BasicNameValuePair("intCouponVersionId", couponVersionId));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httppost);
				try {

					// Reads the request's own form body, not the response, and passes it with a
					// tag to KadaApp.convertStreamToString; failures are ignored.
					InputStream is = httppost.getEntity().getContent();
					KadaApp.convertStreamToString(is,"CHECKOUT");			    	    	

				} catch (Exception e) {}

				// The response entity is read once, as a string.
				String result = EntityUtils.toString(response.getEntity());

				System.out.println("result"+result);
				Object json= new JSONTokener(result).nextValue();
				if(json instanceof JSONObject){	
					 
					//you have an object

					arrayJsonPending =new JSONObject(result);

					message = arrayJsonPending.getString("message");

				}else if(json instanceof JSONArray){

					JSONArray arrayArrayJson=new JSONArray(result);
					for(int i=0;i<arrayArrayJson.length();i++){
						arrayJsonPending =new JSONObject(arrayArrayJson.getString(i));

						message = arrayJsonPending.getString("message");

					}
				}

			}
			catch (Exception e) {

			}

			// Returns "" when nothing was parsed; onPostExecute reads the fields, not this value.
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null arrayJsonPending means the request or parse failed, which leads to the
			// connection alert; a parsed reply with another message only closes the progress
			// dialog.
			if(arrayJsonPending!=null){
			
				if(message.equals("changeCart")){
				try{

					db.open();
					db.delete_table("table_cart");
					db.delete_table("table_user_submit");
					JSONArray personArray =arrayJsonPending.getJSONArray("orderDetails");
					for(int j=0;j<personArray.length();j++){
						JSONObject arrayJsonPerson=new JSONObject(personArray.getString(j));
						String strCustomerName=arrayJsonPerson.getString("strCustomerName");
						
						String strAddress1=arrayJsonPerson.getString("strAddress1");
						
						String strLandmark=arrayJsonPerson.getString("strLandmark");
						
						String strPhoneNmbr=arrayJsonPerson.getString("strPhonenumber");
						
						int intPickupTimeId=arrayJsonPerson.getInt("intPickupTimeId");

						int intAlternatePickupTimeIdSelected=intPickupTimeId;

						String strAlternatePhonenumber=arrayJsonPerson.getString("strAlternatePhoneNumber");

						String strEmail=arrayJsonPerson.getString("strEmail");	

						int intAreaId=arrayJsonPerson.getInt("intAreaId");

						String strArea=arrayJsonPerson.getString("strArea");

						String strLandlinePhone=arrayJsonPerson.getString("strLandPhone");

						int intPaymentMethodId=arrayJsonPerson.getInt("intPaymentMethodId");

						String strPaymentMethod=arrayJsonPerson.getString("strPaymentMethod");

						String datPickup=arrayJsonPerson.getString("datPickup");

						String strPickupTime=arrayJsonPerson.getString("strPickupTime");
						String SpecialInstruction=arrayJsonPerson.getString("strInstructions");
						String chrIncludeCarryBag=arrayJsonPerson.getString("chrIncludeCarryBags");
						
						if(db.isCutomerLogged()){
						Cursor cursor=db.getCustomerId();
						if(cursor.getCount()==0){

						}else{
							while(cursor.moveToNext()){
								appState.customerId=cursor.getInt(cursor.getColumnIndex("intCustomerId"));
							}
						}
						
						cursor.close();
						
						}
						db.insertUserSubmitCart(appState.customerId,strCustomerName,strAddress1,strLandmark, datPickup, strPickupTime, intAreaId, intPaymentMethodId, SpecialInstruction,strArea,intAlternatePickupTimeIdSelected,chrIncludeCarryBag,"editOrder");						
						}
					
					JSONArray OrderArray =arrayJsonPending.getJSONArray("details");
					for(int i=0;i<OrderArray.length();i++){
						
						JSONObject arrayJsonOrder=new JSONObject(OrderArray.getString(i));
						String 	couponId=arrayJsonOrder.getString("couponId");
						String couponDiscount=arrayJsonOrder.getString("couponDiscount");
						String couponVersionId=arrayJsonOrder.getString("couponVersionId");
						String minOrderAmount=arrayJsonOrder.getString("minOrderAmount");
						String discountTypeId=arrayJsonOrder.getString("discountTypeId");
						String couponCode=arrayJsonOrder.getString("couponCode");
						
						
						// A coupon is stored only when couponId is neither "0" nor "null", and it
						// replaces the whole coupon table.
						if(!couponId.equals("0")&&!couponId.equals("null")){
							db.delete_table("coupon_table");
							db.insertCouponDiscount(appState.customerId,couponId, couponVersionId,discountTypeId, minOrderAmount, couponDiscount,couponCode);
						
						}
						
						
						JSONArray orderList=arrayJsonOrder.getJSONArray("cart");
						for(int j=0;j<orderList.length();j++){

							JSONObject arraySubJsonOrder=new JSONObject(orderList.getString(j));
							String strIntProductId=arraySubJsonOrder.getString("intProductId");
							String strName=arraySubJsonOrder.getString("strName");
							String strProductpic=arraySubJsonOrder.getString("strProductPic");
							String strFltPrice=arraySubJsonOrder.getString("fltPrice");
							String chrFeatured=arraySubJsonOrder.getString("chrFeatured");
							String chrIsStockout=arraySubJsonOrder.getString("chrIsStockout");
							String fltFeaturedPrice=arraySubJsonOrder.getString("fltFeaturedPrice");
							String chrIsFoodCoupon=arraySubJsonOrder.getString("chrIsFoodCoupon");
							String intStockAvailable=arraySubJsonOrder.getString("intStockAvailable");
							String latestVersion=arraySubJsonOrder.getString("latestVersion");
							String intQnty=arraySubJsonOrder.getString("intQnty");
							String Status=arraySubJsonOrder.getString("status");
							String priceChangeStatus=arraySubJsonOrder.getString("priceChangeStatus");
							String stockAvailableStatus=arraySubJsonOrder.getString("stockAvailableStatus");
							String qtyStatus=arraySubJsonOrder.getString("qtyStatus");
							String productStatus=arraySubJsonOrder.getString("productStatus");

							Float fltFeaturedPriceFloat=Float.parseFloat(fltFeaturedPrice);
							Float strFltPriceFloat=Float.parseFloat(strFltPrice);

							int intQntyInt=Integer.parseInt(intQnty);

							float floatFeatureTotal=fltFeaturedPriceFloat*intQntyInt;

							float floatFltPrice=strFltPriceFloat*intQntyInt;
							db.InsertCartTableUpdated(strName, latestVersion, strFltPrice, intStockAvailable, strProductpic, chrIsFoodCoupon, fltFeaturedPrice, intQnty, chrFeatured, Status, priceChangeStatus, stockAvailableStatus, qtyStatus, productStatus, floatFeatureTotal, floatFltPrice, strIntProductId);
							
							// This path passes an empty SENDCONSUMERKEY extra, while the Volley
							// paths pass "SENDCONSUMERKEY".
							Intent j1=new Intent(ShopingCartActivity.this,ChangeConformationPage.class);
							j1.putExtra("SENDCONSUMERKEY", "");
							j1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(j1);
							overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
							if(pendingDialog.isShowing()){
								
								pendingDialog.dismiss();
							}
							
						}

						// Dismissed per details entry and again after the branch; extra dismisses
						// have no effect.
						progressDialog.dismiss();
					}
					

				}catch(Exception e ){


				}
			}	
			}else{
				appState.setOrderID(null);
				alert=new AlertDialog.Builder(ShopingCartActivity.this).create();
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
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared so a failed request cannot leave an earlier reply in place.
			arrayJsonPending = null;
			message = "";
			progressDialog = new ProgressDialog(ShopingCartActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}		


	/**
	 * One search result. Prices stay as strings so getView can split them at the decimal point;
	 * ids and stock are ints.
	 */
	private class Productlistdata {
		int pdtId=0;
		int versionId=0;
		String producttName=null;
		String isFeatured=null;
		String pdtFeaturedPrice=null;
		String pdtPrice=null;
		String isStockout=null;
		String isLimited=null;
		String isFoodCoupon=null;
		int stockAvailable=0;
		String imagePath=null;

		public Productlistdata(int pdtId,int versionId,String producttName,String isFeatured,String pdtFeaturedPrice,String pdtPrice,String isStockout,String isLimited,String isFoodCoupon,int stockAvailable,String imagePath){
			this.pdtId=pdtId;
			this.versionId=versionId;
			this.producttName=producttName;
			this.isFeatured=isFeatured;
			this.pdtFeaturedPrice=pdtFeaturedPrice;
			this.pdtPrice=pdtPrice;
			this.isStockout=isStockout;
			this.isLimited=isLimited;
			this.isFoodCoupon=isFoodCoupon;
			this.stockAvailable=stockAvailable;
			this.imagePath=imagePath;
		}

		public Productlistdata(){
			// Every field starts as 0 or "", so a field that asigndata never sets still holds a
			// value.
			this(0,0,"","","","","","","",0,"");
		}

		// sets the field named by entity from the unquoted value
		private void asigndata(String entity,String value){
			// Each name is tested in turn and unknown names are ignored; the id and stock fields
			// throw NumberFormatException when the text is not a whole number.
			String s=KadaApp.replaceQutes(value);
			if(entity.equalsIgnoreCase("pdtId")){
				pdtId=Integer.parseInt(s);
			}
			if(entity.equalsIgnoreCase("versionId")){
				versionId=Integer.parseInt(s);
			}
			if(entity.equalsIgnoreCase("pdtName")){
				producttName=s;
			}
			if(entity.equalsIgnoreCase("isFeatured")){
				isFeatured=s;
			}
			if(entity.equalsIgnoreCase("pdtFeaturedPrice")){
				pdtFeaturedPrice=s;
			}
			if(entity.equalsIgnoreCase("pdtPrice")){
				pdtPrice=s;
			}
			if(entity.equalsIgnoreCase("isStockout")){
				isStockout=s;
			}
			if(entity.equalsIgnoreCase("isLimited")){
				isLimited=s;
			}
			if(entity.equalsIgnoreCase("isFoodCoupon")){
				isFoodCoupon=s;
			}
			if(entity.equalsIgnoreCase("stockAvailable")){
				stockAvailable=Integer.parseInt(s);
			}
			if(entity.equalsIgnoreCase("imagePath")){
				imagePath=s;
			}
		}
	}


	/**
	 * Binds product rows and wires their cart buttons. A tap adds one unit, and a long press opens
	 * a +/- quantity dialog. Each change updates QuantitySearch, the app's cart total, the cart
	 * table and the footer.
	 *
	 * Non-static inner class, so each adapter instance keeps a reference to its enclosing
	 * activity.
	 */
	private class SearchListAdapter extends BaseAdapter {
		public ArrayList<Productlistdata> productlistitems = null;
		private LayoutInflater mInflater;
		KadaDBHandler dbInner;
		private ImageLoader imageLoaderNew;


		/**
		 * Uses the activity's database handle, so cart writes share its open or closed state.
		 */
		SearchListAdapter(Context ctx,KadaDBHandler db,KadaApp appStateInner){
			dbInner=db;
			mInflater=LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());

		}

		/**
		 * Appends only; callers clear productlistitems directly before a new search.
		 */
		public void addData(Productlistdata productlistdata){
			productlistitems.add(productlistdata);

		}
		public Productlistdata getData(int pos){
			return productlistitems.get(pos);

		}

		@Override
		public int getCount() {
			return productlistitems.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the item; callers use getData for the product.
			return position;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		// Keeps the widget references for each row of the product list.
		private class ViewHolder {
			TextView tvProductName;
			TextView tvPrice;
			TextView tvPriceStriken, tvAvailablity,tvRsSymbol,tvPriceDecimal;
			Button btnCart;
			ImageView productlistImage;		
			TextView tvMoreInfo;
			ImageView imgRedAlert;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;					
			View v = convertView;
			
			if (v == null) {

				v = mInflater.inflate(R.layout.product_list_cell, parent, false);
				holder = new ViewHolder();
				holder.productlistImage = (ImageView) v
						.findViewById(R.id.product_list_image);
				holder.tvProductName = (TextView) v
						.findViewById(R.id.product_name);
				holder.tvPriceStriken = (TextView) v
						.findViewById(R.id.price_striken);
				holder.tvPrice = (TextView) v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal = (TextView) v.findViewById(R.id.tvprice_decimal);
				holder.btnCart = (Button) v
						.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity = (TextView) v
						.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol = (TextView) v
						.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo=(TextView)v.findViewById(R.id.tvmore_info);
				holder.imgRedAlert=(ImageView)v.findViewById(R.id.red_alert_productlist);
				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			
			// Products already in the cart show their quantity on the button, capped at "99+".
			if (QuantitySearch.get(position) != 0){
				
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				
				if(QuantitySearch.get(position) > 99){
					holder.btnCart.setText("99+");
					}
					else{
						holder.btnCart.setText(String.valueOf(QuantitySearch.get(position)));
					}
			}
			
			else{
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			
			// The price font is loaded from assets on every bind.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");
			
			holder.tvPrice.setTypeface(typeFacePrice);		
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xffd8813b);
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));	
			
			holder.tvProductName.setText(getData(position).producttName);
			
			if (getData(position).isStockout.equalsIgnoreCase("Y")){
				
				// "Availablity : " is 14 characters long, so span 14 to 22 colours exactly "No
				// stock"; out-of-stock rows hide the cart button.
				Spannable wordtoSpan = new SpannableString ("Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
				
			}
	
			else{
				
			holder.imgRedAlert.setVisibility(View.GONE);
			holder.btnCart.setVisibility(View.VISIBLE);
			
			if(getData(position).isLimited.equalsIgnoreCase("Y")){
					
					// Span 14 to 21 covers the 7 characters of "Limited".
					Spannable wordtoSpan = new SpannableString ("Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.rgb(230,124,25)), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				}				
				  
				else{
					holder.tvAvailablity.setText("Availablity : In stock");
				}
			
				v.setBackgroundResource(R.drawable.rectagular_shape);
		}

			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				
				// The price string must contain a '.': "45.50" shows as "Rs. 45" and ".50", and
				// indexOf returning -1 would make substring throw.
				holder.tvPrice.setText("Rs. " + getData(position).pdtFeaturedPrice.substring(0,getData(position).pdtFeaturedPrice.indexOf(".")));				
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."),getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. " + getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} 
			
			else {
				
				holder.tvPrice.setText("Rs. " + getData(position).pdtPrice.substring(0,getData(position).pdtPrice.indexOf(".")));				
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."),getData(position).pdtPrice.length()));
				
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader = R.drawable.list_placeholder_65;

			imageLoaderNew.DisplayImage(getData(position).imagePath,loader, holder.productlistImage);
			
			// Tags are refreshed on every bind, so the cart button handlers read the current
			// position.
			holder.btnCart.setTag(position);
			
			holder.productlistImage.setTag(position);
			
			final ViewHolder holder1=holder;			
			
			
			holder.btnCart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// A tap adds one unit. Example at price "20.00" and featured "18.00", quantity
					// 2 to 3: the app total rises by 18 and the row stores 60 and 54.
					final int pos = ((Integer) v.getTag()).intValue();
					
					int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
					
					v.setBackgroundResource(R.drawable.cart_btn_quantity);
					
					quantity_value = quantity_value + 1;
					
					float sub_total_price;
					float sub_total_featured_price=0.0f;
					float featured_price = 0.0f;
					
					// The new quantity must not exceed stockAvailable, otherwise the limited-stock
					// dialog is shown.
					if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
						
						// Adds the product image to the animation layer for the fly-to-cart
						// effect.
						final BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage.getDrawable();
						final AnimatedView aV=new AnimatedView(getBaseContext(),null,imgDrawable);
						fballLayer.addView(aV);
						
						QuantitySearch.remove(pos);						
						QuantitySearch.add(pos, quantity_value);
						
						sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
						float sub_total_price_decm = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
						
						float cart_total_main;
						
						if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {							
							sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
							featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
							float sub_total_featured_price_decm = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* 1);
							cart_total_main = appState.getCartTotal() + sub_total_featured_price_decm;
														
						}
						
						else{
							
							cart_total_main = appState.getCartTotal() + sub_total_price_decm;
						}
						
						// The app-wide total moves by one unit of the price the buyer pays, not by
						// the whole subtotal.
						appState.setCartTotal(cart_total_main);

						if (quantity_value > 99) {
							((Button)v).setText("99+");
						} else {
							((Button)v).setText(String.valueOf(quantity_value));
						}

						Cursor cartRow = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
						
								// A missing row is inserted with quantity 1, matching the first
								// tap; otherwise the quantity and the rounded totals are updated.
								if (cartRow.getCount() == 0) {

									dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName, searchadapter.getData(pos).imagePath, featured_price,
											Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1,
											searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon,
											searchadapter.getData(pos).isFeatured, Round(sub_total_featured_price),
											Round(sub_total_price));

								} else {

									ContentValues cv_cart = new ContentValues();
									cv_cart.put("intQty", quantity_value);
									cv_cart.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv_cart.put("fltpriceTotal", Round(sub_total_price));

									dbInner.update_cart_table( cv_cart,"intProductId=" + searchadapter.getData(pos).pdtId);
									}
								
						cartRow.close();
						
								// The footer count is taken from the cart table, so it counts
								// rows, not units.
								int x = dbInner.getCartCount();
								appState.setCartTotalItems(x);
								footer.setCartData();
							} 
								
								else {
								showDialog(STOCKWARNING);
								}									
						}
					});
					
					holder.btnCart.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							
							final TextView quantity_dialog;
							// The long press opens the activity's quantity dialog with + and −;
							// pos is fixed for this dialog from the button tag.
							final int pos = ((Integer) v.getTag()).intValue();
							
							int quantity_value = 0;
							// Falls back to 0 when the quantity cannot be read.
							try {
								quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
							} catch (Exception e1) {
								System.out.println("Quantity exception" + e1);
							}
							
							dialog.setContentView(R.layout.dialog_long_press);							
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
							
							quantity_dialog = (TextView) dialog.findViewById(R.id.dialog_quantity);
							quantity_dialog.setText(quantity_value + "");
							
							Button btnIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
							Button btnDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

							btnIncrement.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// Same rules as a tap, without the animation; the list is
									// refreshed so the badge follows.
									int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
									
									quantity_value = quantity_value + 1;

									float sub_total_featured_price= 0.0f;
									float featured_price= 0.0f;
									float cart_total_main;
									float sub_total_price;

									if (quantity_value <= searchadapter.getData(pos).stockAvailable) {

										QuantitySearch.remove(pos);
										QuantitySearch.add(pos, quantity_value);
										
										sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
										float sub_total_price_decm = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
										
										if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
											sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
											featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
											float sub_total_featured_price_decm = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* 1);
											cart_total_main =appState.getCartTotal() + sub_total_featured_price_decm;
										}
										else{
											cart_total_main = appState.getCartTotal() + sub_total_price_decm;
											}
										
										appState.setCartTotal(cart_total_main);
										
										if (quantity_value > 99) {
											quantity_dialog.setText("99+");
										} else {
											quantity_dialog.setText(String.valueOf(quantity_value));
										}

										// The stored product name has "&quot;" replaced by a
										// double quote. This also changes the adapter's own item.
										searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName
												.replace("&quot;", "\"");

										Cursor cartRow = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

										if (cartRow.getCount() == 0) {

											dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
													searchadapter.getData(pos).versionId,
													searchadapter.getData(pos).producttName, searchadapter.getData(pos).imagePath,
													featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice),
													1, searchadapter.getData(pos).stockAvailable,
													searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
													Round(sub_total_featured_price),
													Round(sub_total_price));

										}else {

											ContentValues cv_cart = new ContentValues();
											cv_cart.put("intQty", quantity_value);
											cv_cart.put("fltFeaturedTotal",Round(sub_total_featured_price));
											cv_cart.put("fltpriceTotal", Round(sub_total_price));

											dbInner.update_cart_table( cv_cart,"intProductId=" + searchadapter.getData(pos).pdtId);

											}

										cartRow.close();
										int x = dbInner.getCartCount();
										
										appState.setCartTotalItems(x);
										footer.setCartData();
										searchadapter.notifyDataSetChanged();
										}

									else {
										showDialog(STOCKWARNING);
										}								
									}
								});

							btnDecrement.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// A result above 0 takes one unit off the app total and
									// rewrites the row; −1 means the product was not in the cart,
									// and 0 asks before deleting the row.
									int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
									
									quantity_value = quantity_value - 1;
									
									float sub_total_price;
									float sub_total_featured_price = 0.0f;
									float featured_price= 0.0f;
									float cart_total_main;

									if (quantity_value > 0) {

										QuantitySearch.remove(pos);
										QuantitySearch.add(pos, quantity_value);
										
										sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice)* quantity_value;
										float sub_total_price_decm = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
										
										if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
											
											sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
											featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
											float sub_total_featured_price_decm = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* 1);
											cart_total_main = appState.getCartTotal() - sub_total_featured_price_decm;
										}
										
										else{
											cart_total_main = appState.getCartTotal() - sub_total_price_decm;
										}
										appState.setCartTotal(cart_total_main);

										if (quantity_value > 99) {
											quantity_dialog.setText("99+");
										} else {
											quantity_dialog.setText(String.valueOf(quantity_value));
										}

										searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName
												.replace("&quot;", "\"");
										
										Cursor cartRow = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
										
										if (cartRow.getCount() == 0) {							
											
											dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
													searchadapter.getData(pos).versionId,
													searchadapter.getData(pos).producttName, searchadapter.getData(pos).imagePath,
													featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice),
													1,searchadapter.getData(pos).stockAvailable,
													searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
													Round(sub_total_featured_price),	Round(sub_total_price));
											} 
										
										else {
											
											ContentValues cv_cart = new ContentValues();
											
											cv_cart.put("intQty", quantity_value);
											cv_cart.put("fltFeaturedTotal",Round(sub_total_featured_price));
											cv_cart.put("fltpriceTotal", Round(sub_total_price));
											
											dbInner.update_cart_table( cv_cart,"intProductId=" + searchadapter.getData(pos).pdtId);
											}
										
										cartRow.close();										
										
										int x = dbInner.getCartCount();										
										appState.setCartTotalItems(x);
										footer.setCartData();										
										searchadapter.notifyDataSetChanged();
										
									} 
									
									// decrementing an item that is not in the cart just closes the dialog
									else if (quantity_value == -1) {
										dialog.dismiss();
									} 
										else {

											// Prevents stacking a second confirmation while one is
											// already open.
											if (!removeDialog.isShowing()) {
											removeDialog.setCanceledOnTouchOutside(true);
											removeDialog.setContentView(R.layout.cart_delete_dialog);											
											removeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
											removeDialog.show();
											
											Button btnOK=(Button)removeDialog.findViewById(R.id.cart_dialog_remove);
											final Button btnCancel=(Button)removeDialog.findViewById(R.id.cart_dialog_cancel);
											
											btnOK.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													
													removeDialog.dismiss();
													dialog.dismiss();
													
													float sub_total_price;
													float sub_total_featured_price;									
													float cart_total_main;
													
													int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
													 // Removal sets the quantity to 0, takes one unit off
													 // the app total and deletes the product's cart row.
													 quantity_value = 0;
													
													if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
														
														QuantitySearch.remove(pos);											
														QuantitySearch.add(pos, quantity_value);
														
														sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice)* quantity_value;												
														float sub_total_price_decm = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
														
														if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
															sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* quantity_value;
															Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
															float sub_total_featured_price_decm = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* 1);
															cart_total_main = appState.getCartTotal()- sub_total_featured_price_decm;
														} else {
															cart_total_main = appState.getCartTotal() - sub_total_price_decm;
														}
														appState.setCartTotal(cart_total_main);

														if (quantity_value > 99) {
															quantity_dialog.setText("99+");
														} else {
															quantity_dialog.setText(String.valueOf(quantity_value));
														}

														dbInner.deleteCartRow(searchadapter.getData(pos).pdtId);											

														int x = dbInner.getCartCount();
														appState.setCartTotalItems(x);
														footer.setCartData();
														searchadapter.notifyDataSetChanged();

														
													}
													
												}
											});
											
											btnCancel.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													removeDialog.dismiss();													
													
												}
											});
												
											}											
										}											
									}
								});

							// Returning true consumes the long press so the tap handler does not
							// also run.
							return true;
						}
					});
							
					return v;
						}

	}

	/**
	 * Requests the next search page when scrolling stops at the end of the list. onScroll clears
	 * loading once the item count has grown past the last seen size; onScrollStateChanged sends
	 * the request and sets loading again.
	 */
	private class EndlessScrollListener implements AbsListView.OnScrollListener {

		private int visibleThreshold = 25;
		// The total number of items in the dataset after the last load
		private int previousTotal = 0;
		// True if we are still waiting for the last set of data to load.
		private boolean loading = true;
		private int currentPage = 1;

		public EndlessScrollListener() {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// A smaller count means the list was cleared for a new search, so tracking restarts
			// from 0.
			if (totalItemCount < previousTotal) {
				previousTotal = 0;
			}
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;

				}
			}
			if (!loading ) {
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == SCROLL_STATE_IDLE) {
				// The last position is the footer row, since getCount includes it.
				if(lvSearch.getLastVisiblePosition() == lvSearch.getCount() - 1){
					scrollDisableBoolean=true;
				}

				// Only a count that is a multiple of 25 can have another page: 50 items request
				// page 3, and 37 request nothing.
				if (!loading && scrollDisableBoolean && searchadapter.getCount()%25==0) {
					scrollDisableBoolean=false;
					if(isNetworkAvailable(ShopingCartActivity.this)==true){

						IntPage++;
						SearchActvityGson(mSearchSort);


					}else{
						AlertDialog alert=new AlertDialog.Builder(ShopingCartActivity.this).create();
						alert.setTitle(getResources().getString(R.string.no_connection));
						alert.setIcon(R.drawable.ic_launcher);
						alert.setCancelable(false);
						alert.setMessage(getResources().getString(R.string.connection_tryagain));
						alert.setButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// Without a connection the alert's OK button finishes the
								// activity.
								finish();

							}
						});
						alert.show();
					}

					// Set again so no further page is requested until onScroll sees the list grow.
					loading = true;
				}
			}



		}
	}
}
