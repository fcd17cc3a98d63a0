/*
 * Displays a logged-in customer's recent orders in three views: a paged order list, a per-month
 * overview of order totals, and the full details of one chosen order. It also runs product
 * searches typed in the header and lets the user add search results to a local cart. onCreate
 * wires the views and listeners. It then asks the local database whether a customer is logged in,
 * and either loads the first page of orders through intialOrderLoad or opens the login screen. All
 * network calls go through one Volley queue, and each call shows a progress dialog that both its
 * response listener and its error listener dismiss. The views are switched by toggling container
 * visibility, and onBackPressed walks back through those states.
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
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.OverViewGson;
import com.alsanix.serialization.OverViewGson.AllOverViewGsonMainList.AllOverViewGsonMain;
import com.alsanix.serialization.OverviewProductGson;
import com.alsanix.serialization.OverviewProductGson.Details;
import com.alsanix.serialization.OverviewProductGson.Products;
import com.alsanix.serialization.OverviewProductGson.Total;
import com.alsanix.serialization.SearchGson;
import com.alsanix.serialization.SearchGson.SearchGsonProductList;
import com.alsanix.serialization.SearchGson.SearchGsonProductList.SearchGsonProductSubList;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentOrderActivity extends Activity {
	/**
	 * Set true by the overview tab and false by the individual tab. Order rows open their details
	 * only while this is false.
	 */
	static boolean status;
	/**
	 * Static, so its value is shared by every instance of this activity.
	 */
	static boolean statusOver = false;
	public static int flag_text = 0;
	static boolean statusOverVisbile = true;
	static boolean statusVisbile = true;
	/**
	 * Set true by OverViewJsonParse when the order response is a single object carrying a "msg"
	 * key. When true, the month header is shown in place of the order list header.
	 */
	static boolean statUsNoData = false;
	/**
	 * Dialog id that onCreateDialog maps to the area picker list.
	 */
	private static final int SIGNUPAREADIALOG = 0;
	/**
	 * Dialog id that onCreateDialog maps to the limited-stock alert, which the cart buttons show
	 * when a quantity would exceed the available stock.
	 */
	private static final int STOCKWARNING = 1;
	/**
	 * Set true in onCreate. Being static, it stays true after this activity finishes.
	 */
	static boolean Orderstate = false;
	/**
	 * Container of the order details pane. While it is visible, onBackPressed treats the screen as
	 * showing order details.
	 */
	private LinearLayout Ryallview;
	private TextView noTextView, headcategoryTextView, txtCustomerName,
			txtOrderidValue, txtOrderStatusValue, txtDeliveryDateValue,
			txtOrderTimeValue, txtRsdispcount, txtCashModeValue,
			txtOverview, txtPayableAmountValue, txtRsTotalAmount,
			txtRsCouponDiscount, txtRsCoupondiscount, txtTotalqTyVal,
			txtLoadMore, txtNoItemMessage;
	private LinearLayout recentOrderLayoutContainer, ryRecentInvulList,
			ryRecentOrderList, lyIndivaulOrder, lyOverview, total,
			totalSelected, product, ryHeaderMonthOrder, productSelected,
			ryProductDetaisTotalPrice, ryProductDetaisProduct,ryHeaderLayoutOrder;

	/**
	 * Sort icon for search results. It is shown only while the search list has at least one item.
	 */
	private ImageView mSortingImageView;
	/**
	 * Row offset sent as "startpage" with the order list request. The individual tab resets it to
	 * "0", and the endless scroll listener advances it.
	 */
	private String startPage = "0";
	/**
	 * Value sent as "endpage" with the first order request. Later pages send the page size of 10
	 * instead.
	 */
	private String endPage = "10";
	/**
	 * Order list. It carries a load-more footer row, so its count is one more than the number of
	 * orders.
	 */
	private ListView lv;
	/**
	 * Root view holding the order list, the overview list and the details pane. It is inflated
	 * once and attached to the container only when a customer is logged in.
	 */
	private View recentOderView;
	private View recentorderListDetails, barLayout;
	private JSONArray arrayJson;
	private JSONArray jsonProdctArray = null;
	/**
	 * Local database handle. It is opened in onCreate and onResume and closed in onPause.
	 */
	private KadaDBHandler db;
	/**
	 * Layer that receives the animated image added when a product is put into the cart.
	 * dispatchTouchEvent makes it visible on every touch.
	 */
	public FrameLayout fballLayer;
	/**
	 * One-based search results page number that is appended to the search URL. A new search or a
	 * sort choice resets it to 1, and reaching the bottom of a full page increments it.
	 */
	int IntPage = 1;
	Handler mHandler = new Handler();
	private KadaApp appState;
	private String resultJson;
	private String customerId;
	private RequestQueue mRequestQueue;
	/**
	 * Sort order of the last search, reused when the next page of results is requested.
	 */
	private String mSearchSort = "relavance";
	private ProgressDialog progressDialog, progressDialog1;
	/**
	 * The last order object parsed by OverViewJsonParse. That method sets it to null when the
	 * response is neither a JSON array nor a JSON object, and intialOrderLoad reads null as a
	 * failed load.
	 */
	private JSONObject jsonObject, jsonObjectOverview;
	private JSONObject jsonOverViewObject = null;
	/**
	 * Parallel lists, one entry per order, filled together by OverViewJsonParse. Index i across
	 * all five lists (order numbers, totals, dates, statuses, ids) describes the same order.
	 */
	private ArrayList<String> orderNumberArrayList;
	private ArrayList<String> fltTotalArrayList;
	private ArrayList<String> ArrayListArrayList;
	private ArrayList<String> statusArrayList;
	/**
	 * Order ids in list order. Its size equals the number of order rows, so a tapped position
	 * equal to its size is the footer.
	 */
	private ArrayList<String> intOrderIdList;
	private ArrayList<String> areaName;
	private ArrayList<Integer> areaId;
	/**
	 * Month labels and matching "Rs." totals for the overview list. Both are cleared before each
	 * overview request and then appended together.
	 */
	private ArrayList<String> MonthYear;
	private ArrayList<String> Total;
	/**
	 * Load-more footer of the order list. It is added before any adapter is set, and its text
	 * reports whether more orders may follow.
	 */
	private View footerView;

	/**
	 * Footer text of the search list. It switches between a loading message and a no-more-products
	 * message.
	 */
	TextView txtSearchLoadMore;
	private String strOrderNumber, strdatOrderDate, strStatus,
	strFltCouponDiscount, strPaymentMethod, strCustomerName,
	strTotalAmt, strQuantity, strArea, strCouponDiscount, strDeliveryCharges;
	/**
	 * Parallel product rows for the details pane: the name, a combined price summary string, and
	 * the line total.
	 */
	private ArrayList<String> strArrayproduct, strArrayMRP, strArrayTotal;
	private String strCustomerPhonenumber, strProductDiscount,
	strCustomerAddress1, strLandmark, timeofpick, strdatPickup;
	private String strNetPayableAmount, strMaxAllowedFoodCouponAmount,
			strAllTotal;
	/**
	 * Cart quantity for each search result, kept at the same index as prdtIdArr and as the adapter
	 * items. getView reads it by position, so it must hold at least as many entries as the
	 * adapter.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	/**
	 * Product ids of all loaded search results, accumulated across pages. Quantity is rebuilt from
	 * this list.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	/**
	 * Set when an order row is tapped and cleared when leaving the details pane. onBackPressed
	 * uses it to decide whether leaving search returns to details or to the order list.
	 */
	private boolean fromDetailsScreen = false;
	View footerViewSearch;
	String searchKeyData1;
	/**
	 * Confirmation dialog for removing a product from the cart. It is reused for every row.
	 */
	Dialog removeDialog;
	private ProductListAdapter searchadapter;
	Header header;
	/**
	 * dialog is the long-press quantity dialog, reused for every row. dialog1 is the sort picker.
	 */
	private Dialog dialog,dialog1;
	ListView productListGrid;
	private ListView tListviewTotal;
	private ListView overviewList;
	private RecentOrderProductListAdapter oRecentOrderProductListAdapter;	
	/**
	 * Sort keys from resources, index-aligned with the rows of the sort popup.
	 */
	private String[] _sortValueArray;
	private Footer footer	;
	/**
	 * Gate shared by both scroll listeners. Reaching the last row sets it true, and starting a
	 * load or filling a later page sets it false, so one stop at the bottom triggers at most one
	 * request.
	 */
	private Boolean scrollDisableBoolean = true;
	/**
	 * Static reference to the live instance. onDestroy clears it only if it still points here, so
	 * a newer instance is not unset.
	 */
	public static Activity checkActivity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView. Android throws if content has
		// already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recent_orderlist);
		checkActivity = this;
		// Shared application state. It carries the server root path, the customer id, the search
		// keyword and the cart totals between screens.
		appState = ((KadaApp) getApplicationContext());
		db = new KadaDBHandler(this);
		Orderstate = true;
		recentOrderLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
		// The remove confirmation and the quantity dialogs are created once here and given new
		// content each time they are shown.
		removeDialog = new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		productListGrid = (ListView) findViewById(R.id.grid_productlist);
		header = (Header) findViewById(R.id.header_orderlist);
		header.initHeader(this, appState, db);
		footer = (Footer) findViewById(R.id.footer_orderlist);
		footer.initFooter(this, appState);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// One request queue serves every call from this screen. onDestroy stops it.
		mRequestQueue = Volley.newRequestQueue(this);
		orderNumberArrayList = new ArrayList<String>();
		fltTotalArrayList = new ArrayList<String>();
		ArrayListArrayList = new ArrayList<String>();
		statusArrayList = new ArrayList<String>();
		intOrderIdList = new ArrayList<String>();
		areaName = new ArrayList<String>();
		areaId = new ArrayList<Integer>();
		MonthYear = new ArrayList<String>();
		Total = new ArrayList<String>();
		strArrayproduct = new ArrayList<String>();
		strArrayMRP = new ArrayList<String>();
		strArrayTotal = new ArrayList<String>();		
		dialog1 = new Dialog(this);
		searchadapter = new ProductListAdapter(this, db, appState);
		// Inflated without a parent. It becomes visible only after the login check adds it to
		// recentOrderLayoutContainer.
		recentOderView = getLayoutInflater().inflate(
				R.layout.recentorder_layout, null);
		fballLayer = (FrameLayout) this.findViewById(R.id.home_ball_layer);
		getLayoutInflater().inflate(
				R.layout.recent_order_overview_layout, null);
		recentorderListDetails = getLayoutInflater().inflate(
				R.layout.recent_order_details, null);	
		noTextView=(TextView)findViewById(R.id.product_home_list_no_tv); 
		lv = (ListView) recentOderView.findViewById(R.id.indivialorder_list);
		overviewList = (ListView) recentOderView.findViewById(R.id.overview_list);
		LayoutInflater oInflater = getLayoutInflater();
		mSortingImageView=(ImageView)findViewById(R.id.pl_sort);
		ryHeaderLayoutOrder = (LinearLayout) recentOderView.findViewById(R.id.header_Layout_order);
		txtNoItemMessage = (TextView) recentOderView.findViewById(R.id.txt_NoItemMessage);
		ryHeaderMonthOrder = (LinearLayout) recentOderView.findViewById(R.id.header_month_order);
		ryRecentInvulList = (LinearLayout) recentOderView.findViewById(R.id.ry_indiviual_containerlist);
		ryRecentOrderList = (LinearLayout) recentOderView.findViewById(R.id.ry_overview_containerlist);
		// The sort keys come from resources so that the popup row index picks its key directly.
		_sortValueArray = getResources().getStringArray(	R.array.sort_order_value_array);	
		
		Ryallview = (LinearLayout) recentOderView.findViewById(R.id.ry_allview);

		lyIndivaulOrder = (LinearLayout) recentOderView.findViewById(R.id.ly_individual);
		txtCustomerName = (TextView) recentOderView.findViewById(R.id.txt_Name);

		// Selecting the text view lets a long name and address line scroll as a marquee when the
		// layout enables it.
		txtCustomerName.setSelected(true);


		tListviewTotal = (ListView) recentOderView.findViewById(R.id.tlistview_Total);
		txtOrderidValue = (TextView) recentOderView.findViewById(R.id.txt_orderid_value);
		txtOrderTimeValue = (TextView) recentOderView.findViewById(R.id.txt_orderTime_value);
		txtOrderStatusValue = (TextView) recentOderView.findViewById(R.id.txt_order_status_value);
		txtDeliveryDateValue = (TextView) recentOderView.findViewById(R.id.txt_delivery_date_value);
		txtRsdispcount = (TextView) recentOderView.findViewById(R.id.txt_Rsdispcount);
		txtRsTotalAmount = (TextView) recentOderView.findViewById(R.id.txt_rsTotalAmount);
		txtCashModeValue = (TextView) recentOderView.findViewById(R.id.txt_cash_mode_value);
		txtPayableAmountValue = (TextView) recentOderView.findViewById(R.id.txt_payable_amount_value);
		ryProductDetaisProduct = (LinearLayout) recentOderView.findViewById(R.id.ry_second);

		// Tab bar of the details pane. Each tab has a plain area and a "selected" strip whose
		// colour marks the active tab.
		barLayout = (View) recentOderView.findViewById(R.id.description_selection);
		product = (LinearLayout) barLayout.findViewById(R.id.layout_Products_details);
		productSelected = (LinearLayout) barLayout.findViewById(R.id.layout_Products_details_selected);
		total = (LinearLayout) barLayout.findViewById(R.id.layout_price_total);
		totalSelected = (LinearLayout) barLayout.findViewById(R.id.layout_layout_price_total_selected);
		ryProductDetaisTotalPrice = (LinearLayout) recentOderView.findViewById(R.id.ry_forth);
		txtRsCoupondiscount = (TextView) recentOderView.findViewById(R.id.txt_rs_coupondiscount);
		txtRsCouponDiscount = (TextView) recentOderView.findViewById(R.id.txt_rs_coupon_discount);
		txtTotalqTyVal = (TextView) recentOderView.findViewById(R.id.txt_totalqTyVal);
		lyOverview = (LinearLayout) recentOderView.findViewById(R.id.ly_overview);
		txtOverview = (TextView) recentOderView.findViewById(R.id.txt_overview);
		footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.listview_footer_loadmore, null, false);
		txtLoadMore = (TextView) footerView
				.findViewById(R.id.txt_loadmore_footer);
		// Footer added before any adapter is set. Because of this row, lv.getCount() is the order
		// count plus one, which the scroll listener and the individual tab rely on.
		lv.addFooterView(footerView);
		footerViewSearch = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.listview_footer_loadmore, null, false);
		txtSearchLoadMore = (TextView) footerViewSearch.findViewById(R.id.txt_loadmore_footer);
		productListGrid.addFooterView(footerViewSearch);
		// Each list has its own endless scroll listener. Both share scrollDisableBoolean.
		productListGrid.setOnScrollListener(new SearchEndlessScrollListener());
		lv.setOnScrollListener(new EndlessScrollListener());

		productListGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A position equal to the item count is the footer row, so tapping it does
				// nothing.
				if (arg2 != searchadapter.getCount()) {
					// The chosen product and version travel to the detail screen through app state
					// rather than intent extras. Request code 500 is used for the result.
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					Intent i = new Intent(RecentOrderActivity.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}

		});
		mSortingImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SortPopUpClass();

			}

		});
		header.btnsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The keyword is normalized and stored before the length check. Three or more
				// characters opens the separate search screen with relevance sort; shorter input
				// shows a toast.
				searchKeyData1 = header.tbSearch.getText().toString();
				searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);		
				appState.setSearchKeyword(searchKeyData1);
				if (searchKeyData1.length() > 2) {
					// search keyword
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					Intent i = new Intent(getBaseContext(),
							SearchActivity.class);
					i.putExtra("sortofproduct", "relavance");
					i.putExtra("searchName", searchKeyData1);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					Toast toast = Toast.makeText(getBaseContext(),
							getBaseContext().getResources().getString(R.string.minimum_3_terms),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The listener returns true only for the IME search action, so other editor
				// actions keep their default handling.
				boolean handler = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					handler = true;
					searchKeyData1 = header.tbSearch.getText()
							.toString();
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);

					if (searchKeyData1.length() > 2) {
						// search keyword

						Intent i = new Intent(getBaseContext(),
								SearchActivity.class);
						i.putExtra("sortofproduct", "relavance");
						i.putExtra("searchName", searchKeyData1);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else {
						Toast toast = Toast.makeText(
								getBaseContext(),
								getResources()
								.getString(R.string.minimum_3_terms),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}

				return handler;
			}
		});
		// The database is opened before isCutomerLogged is called. onPause closes it and onResume
		// opens it again.
		db.open();
		boolean isCustomerLogged = db.isCutomerLogged();
		// A logged-in customer gets the order view and a request for rows startPage to endPage,
		// which is "0" and "10" at this point.
		if (isCustomerLogged) {
			recentOrderLayoutContainer.removeAllViews();
			recentOrderLayoutContainer.addView(recentOderView);
			headcategoryTextView = (TextView) findViewById(R.id.txt_orderlist_header);
			headcategoryTextView.setText("Recent Orders");
			if (isNetworkAvailable(getBaseContext())) {
				intialOrderLoad(startPage, endPage);
			} else {
				// With no connection, the user can only acknowledge the alert. This sets
				// Header.recentOrderList and finishes the screen.
				AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.setTitle(getResources().getString(R.string.no_connection));
				alert.setCancelable(false);
				alert.setIcon(R.drawable.ic_launcher);
				alert.setMessage(getResources().getString(R.string.connection_tryagain));
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Header.recentOrderList = true;
						finish();
					}
				});
				alert.show();
			}
		}

		else {
			// Without a logged-in customer, the login screen is opened with an extra naming this
			// list as the caller. This activity stays on the back stack.
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("curentActivity", "OrderListActivity");
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);		
		}
		// The Products tab shows the product section, hides the totals section, and moves the blue
		// 0xff31b4e5 marker onto itself while greying the other tab.
		product.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ryProductDetaisTotalPrice.setVisibility(View.GONE);
				ryProductDetaisProduct.setVisibility(View.VISIBLE);
				productSelected.setBackgroundColor(0xff31b4e5);
				totalSelected.setBackgroundColor(0xfff2f2f5);

			}
		});
		// The Total tab mirrors the Products tab, showing the totals section instead.
		total.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ryProductDetaisTotalPrice.setVisibility(View.VISIBLE);
				ryProductDetaisProduct.setVisibility(View.GONE);
				totalSelected.setBackgroundColor(0xff31b4e5);
				productSelected.setBackgroundColor(0xfff2f2f5);
			}
		});
		// Looked up again here because the login branch is the only earlier place that assigns it.
		headcategoryTextView = (TextView) findViewById(R.id.txt_orderlist_header);
		// Inflated with lv as the parent for layout parameters but not attached (attachToRoot is
		// false).
		header1 = (ViewGroup) oInflater.inflate(R.layout.listview_header, lv,
				false);
		header2 = (ViewGroup) oInflater.inflate(R.layout.listview_overview_header, lv,
				false);
		// Tapping the search box with three or more characters runs the search inside this screen.
		// It resets to page 1 and empties the items, quantities and product ids so that parseGson
		// rebuilds them from scratch.
		header.tbSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchKeyData1 = header.tbSearch.getText().toString();
				if (searchKeyData1.length() >= 3 && searchKeyData1.length() != 0) {
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					IntPage = 1;
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productlistitems.clear();
					Quantity.clear();
					prdtIdArr.clear();
					hideKeyboard();
					SearchActvityGson("relavance");				

				}
			}
		});
		// Overview tab: hides the order list and any open details, shows the month header, and
		// fetches the month totals.
		lyOverview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				headcategoryTextView.setText("Recent Orders");
				status = true;
				txtNoItemMessage.setVisibility(View.GONE);
				Ryallview.setVisibility(View.GONE);
				if(recentorderListDetails.getVisibility() == View.VISIBLE){
					ryHeaderLayoutOrder.setVisibility(View.GONE);
					ryHeaderMonthOrder.setVisibility(View.VISIBLE);
					ryRecentOrderList.setVisibility(View.GONE);
					recentorderListDetails.setVisibility(View.GONE);
				}
				else{							
					ryHeaderLayoutOrder.setVisibility(View.GONE);
					ryHeaderMonthOrder.setVisibility(View.VISIBLE);
					txtNoItemMessage.setVisibility(View.GONE);
				}

				txtLoadMore.setVisibility(View.GONE);
				ryRecentInvulList.setVisibility(View.GONE);
				ryRecentOrderList.setVisibility(View.VISIBLE);
				lyOverview.setBackgroundResource(R.drawable.individual1);
				lyIndivaulOrder.setBackgroundResource(R.drawable.overview1);
				if (isNetworkAvailable(RecentOrderActivity.this)) {
					ryRecentOrderList.setVisibility(View.GONE);	
					// Cleared before the request because the response appends. Without this,
					// repeated taps would list each month again.
					MonthYear.clear();
					Total.clear();
					OverViewGson();	
				} else {
					AlertDialog alert = new AlertDialog.Builder(
							RecentOrderActivity.this).create();
					alert.setTitle(getResources().getString(R.string.no_connection));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setCancelable(false);
					alert.setMessage(getResources().getString(R.string.connection_tryagain));
					alert.setButton("OK",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Header.recentOrderList = true;
							finish();
						}
					});
					alert.show();
				}
			}
		});
		// Individual tab: switches back to the order list from data already loaded, without a new
		// request.
		lyIndivaulOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				status = false;
				Ryallview.setVisibility(View.GONE);
				System.out.println("lv.getCount()==========>"+lv.getCount());
				// A count above 1 means at least one order besides the footer row. Otherwise the
				// no-item message replaces the list.
				if(lv.getCount()>1){					
					ryRecentInvulList.setVisibility(View.VISIBLE);
					txtNoItemMessage.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
				}else{
					ryRecentInvulList.setVisibility(View.GONE);
					txtNoItemMessage.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}
				ryRecentOrderList.setVisibility(View.GONE);
				txtLoadMore.setVisibility(View.VISIBLE);
				ryHeaderMonthOrder.setVisibility(View.GONE);
				// Resets the page bounds to the first ten rows.
				startPage = "0";
				endPage = "10";
				lyOverview.setBackgroundResource(R.drawable.overview1);
				lyIndivaulOrder.setBackgroundResource(R.drawable.individual1);

			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Set before the footer check, so a tap on the footer also sets it.
				fromDetailsScreen = true;

				// A position equal to the number of order ids is the footer row. Details open only
				// while the individual tab is active (status false).
				if (position != intOrderIdList.size()) {					
					if (status == false) {
						lv.setVisibility(View.GONE);
						ryHeaderLayoutOrder.setVisibility(View.GONE);
						ryHeaderMonthOrder.setVisibility(View.GONE);
						// lv has no header view, so the tapped position indexes intOrderIdList
						// directly.
						String orderId = intOrderIdList.get(position);									
						if (isNetworkAvailable(getBaseContext())) {									
							ArrayList<String> orderId1 = new ArrayList<String>();
							OrderDetails(orderId);	
						} else {									
							AlertDialog alert = new AlertDialog.Builder(
									RecentOrderActivity.this).create();
							alert.setTitle(getResources().getString(R.string.no_connection));
							alert.setIcon(R.drawable.ic_launcher);
							alert.setCancelable(false);
							alert.setMessage(getResources()
									.getString(R.string.connection_tryagain));
							alert.setButton("OK",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Header.recentOrderList = true;
					
									finish();
								}
							});
							alert.show();
						}
					}
				}
			}
		});
	}
	boolean checkEmail(String inputMail) {
		String regex0 = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";
		Pattern pattern = Pattern.compile(regex0);
		Matcher matcher = pattern.matcher(inputMail);
		return matcher.matches();
	}
	/**
	 * Posts the month overview request for the current customer. It appends one month label and
	 * one "Rs.  " total per returned entry, then shows the overview list, or the no-item message
	 * when nothing came back.
	 */
	public void OverViewGson() {
		String OrederListURL = appState.rootpath
				+ "method=recentOrderOverview";
		progressDialog=ProgressDialog.show(this, "", "Loading...");
		HashMap<String, String> headers = new HashMap<String, String>();
		// HTTP Basic authorization: "Basic " followed by the Base64 of the user and password
		// joined by a colon.
		headers.put("Authorization", "Basic " + Base64.encodeBytes(("YOUR_API_USER"+":"+"YOUR_API_PASSWORD").getBytes()));
		GsonRequest<OverViewGson> req = new GsonRequest<OverViewGson>(Request.Method.POST, OrederListURL, OverViewGson.class, headers,
				new Response.Listener<OverViewGson>() {
			@Override
			public void onResponse(OverViewGson response) {
				System.out.println("Response"+response);
				// Stores the parsed body in a static field of the response class before reading
				// the message and the month list from it.
				OverViewGson.allOverViewGsonMainList = response.AllOverViewGsonMainList;
				String message=OverViewGson.allOverViewGsonMainList.message;
				List<AllOverViewGsonMain> OverViewGsonMain=OverViewGson.allOverViewGsonMainList.overViewGsonMain;
				System.out.println("OverViewGsonMain"+OverViewGsonMain);
				// A null month list leaves both lists empty. The adapter then has zero rows, and
				// the no-item message is shown below.
				if(OverViewGsonMain!=null){
					System.out.println("OverViewGsonMain"+OverViewGsonMain);
					for (AllOverViewGsonMain resultGson : OverViewGsonMain) {
						MonthYear.add(resultGson.strmonth);
						Total.add("Rs.  "+resultGson.strTotal);
					}	
				}
				RecentOrdeOverviewrAdapter customAdapter = new RecentOrdeOverviewrAdapter(
						RecentOrderActivity.this, R.layout.listview_overview, MonthYear,
						Total);		
				// When the order response reported no data, both headers are hidden. Otherwise
				// only the order list header is hidden and the month header keeps its current
				// state.
				if(statUsNoData == true){
					ryHeaderLayoutOrder.setVisibility(View.GONE);
					ryHeaderMonthOrder.setVisibility(View.GONE);
					txtNoItemMessage.setVisibility(View.GONE);
				}
				else{							
					ryHeaderLayoutOrder.setVisibility(View.GONE);
					txtNoItemMessage.setVisibility(View.GONE);
				}
				ryRecentInvulList.setVisibility(View.GONE);
				ryRecentOrderList.setVisibility(View.VISIBLE);
				lyOverview.setBackgroundResource(R.drawable.individual1);
				lyIndivaulOrder.setBackgroundResource(R.drawable.overview1);
				
				// Shows the list only when the adapter has rows, so an empty overview is shown as
				// the no-item message instead of a blank list.
				if (customAdapter.getCount() != 0) {		
					ryRecentOrderList.setVisibility(View.VISIBLE);
					overviewList.setAdapter(customAdapter);	
					txtNoItemMessage.setVisibility(View.GONE);
				}
				else{
					ryRecentOrderList.setVisibility(View.GONE);
					txtNoItemMessage.setVisibility(View.VISIBLE);
				}
				progressDialog.dismiss();				
			}					
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error, not just a missing connection, ends in the connection alert,
				// whose OK button leaves the screen.
				System.out.println("Error"+error);
				ShowInternetConnection();							
				progressDialog.dismiss();	
			}
		}) {
			// Called by Volley when it builds the form body. It copies intCustomerId from the last
			// row the database returns into app state. An id of 0 is sent as an empty string; for
			// example a stored id of 17 is sent as "17".
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				String strCostomerId;
				Map<String, String> params = new HashMap<String, String>();
				db.open();
				boolean isCustomerLogged = db.isCutomerLogged();
				if (isCustomerLogged) {				
					Cursor cursor = db.getCustomerId();	
					if (cursor.getCount() != 0) {
						while (cursor.moveToNext()) {
							appState.customerId = cursor.getInt(cursor.getColumnIndex("intCustomerId"));	
						}	
					}	
					cursor.close();	
				}	
				if (appState.customerId != 0) {
					strCostomerId = String.valueOf(appState.customerId);
				} else {
					strCostomerId = "";
				}	
				params.put("intCustomerId", strCostomerId);
				return params;				
			}
		};
		mRequestQueue.add(req);
	}
	/**
	 * Parses the order list response into the five parallel lists. A JSON array adds one row per
	 * element. A single object adds one row unless it has a "msg" key, which instead sets
	 * statUsNoData. Text that is neither sets jsonObject to null.
	 */
	public void OverViewJsonParse(String resultJson) {
		try {
			JSONArray jsonArray = new JSONArray(resultJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				String strOrderNumber = jsonObject.getString("strOrderNumber");
				String strfltTotal = jsonObject.getString("fltTotal");
				String strdatOrderDate = jsonObject
						.getString("datOrderDate");
				String strStatus = jsonObject.getString("status");
				String strIntOrderId = jsonObject.getString("intOrderId");
				orderNumberArrayList.add(strOrderNumber);
				fltTotalArrayList.add(strfltTotal);
				System.out.println("BEFORE DATE" + strdatOrderDate);
				// Dates arrive as dd/MM/yyyy and are shown as "dd MMM yyyy " with a trailing
				// space. A date that does not parse is kept as received.
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				Date dateObj;
				try {
					dateObj = format.parse(strdatOrderDate);
					SimpleDateFormat postFormater = new SimpleDateFormat(
					"dd MMM yyyy ");
					strdatOrderDate = postFormater.format(dateObj);
				} catch (ParseException e) {
				}
				ArrayListArrayList.add(strdatOrderDate);
				statusArrayList.add(strStatus);
				intOrderIdList.add(strIntOrderId);
			}
		} catch (Exception e) {
			// array error. may be it is json obj
			try {
				jsonObject = new JSONObject(resultJson);				
				// isNull is true both when "msg" is absent and when it is JSON null. Either way
				// the object is taken as one order.
				if(jsonObject.isNull("msg")){							
					String strOrderNumber = jsonObject
							.getString("strOrderNumber");
					String strfltTotal = jsonObject.getString("fltTotal");
					String strdatOrderDate = jsonObject
							.getString("datOrderDate");
					String strStatus = jsonObject.getString("status");
					String strIntOrderId = jsonObject.getString("intOrderId");
					orderNumberArrayList.add(strOrderNumber);
					fltTotalArrayList.add(strfltTotal);
					// The single-object path formats the date through DateCinverted as MM,dd,yyyy,
					// unlike the array path.
					String newDateFormat = DateCinverted(strdatOrderDate);
					ArrayListArrayList.add(newDateFormat);
					statusArrayList.add(strStatus);
					intOrderIdList.add(strIntOrderId);				
				}
				else{
					statUsNoData = true;
				}
			} catch (JSONException e1) {
				// Null here signals intialOrderLoad to show the connection alert instead of the
				// list.
				jsonObject = null;
			}
		}
	} 
	/**
	 * Fetches one order's details and fills the details pane: the customer line, the order fields,
	 * one row per product, and the totals. The product lists are cleared first so that rows from a
	 * previously viewed order are not kept.
	 */
	private void OrderDetails(final String intOrderId) {
		strArrayproduct.clear();
		strArrayMRP.clear();
		strArrayTotal.clear();	
		String OrederListURL = appState.rootpath
				+ "method=recentOrdersDetails";	
		progressDialog=ProgressDialog.show(this, "", "Loading...");
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic " + Base64.encodeBytes(("YOUR_API_USER"+":"+"YOUR_API_PASSWORD").getBytes()));
		GsonRequest<OverviewProductGson> req = new GsonRequest<OverviewProductGson>(Request.Method.POST, OrederListURL, OverviewProductGson.class, headers,
				new Response.Listener<OverviewProductGson>() {
			@Override
			public void onResponse(OverviewProductGson response) {
				System.out.println("Response");
				OverviewProductGson.productmainlist = response.mainList;
				System.out.println("OverviewProductGson.productmainlist"
						+ OverviewProductGson.productmainlist.TotalGson);
				strCustomerName = OverviewProductGson.productmainlist.strCustomerName;
				strCustomerAddress1 = OverviewProductGson.productmainlist.strAddress1;
				strCustomerAddress1=KadaApp.convertAddressString(strCustomerAddress1);
				System.out.println("Addresss"+strCustomerAddress1);
				strLandmark = OverviewProductGson.productmainlist.strLandmark;
				strCustomerPhonenumber = OverviewProductGson.productmainlist.strPhonenumber;
				strArea = OverviewProductGson.productmainlist.strArea;
				strdatPickup = OverviewProductGson.productmainlist.datPickup;
				timeofpick = OverviewProductGson.productmainlist.strPickupTime;
				strOrderNumber = OverviewProductGson.productmainlist.strOrderNumber;
				strdatOrderDate = OverviewProductGson.productmainlist.datOrderDate;
				strStatus = OverviewProductGson.productmainlist.status;
				strFltCouponDiscount = OverviewProductGson.productmainlist.fltCouponDiscount;
				strPaymentMethod = OverviewProductGson.productmainlist.strPaymentMethod;
				List<Products> product = OverviewProductGson.productmainlist.ProductsGson;
				// Each product becomes three parallel entries. The middle one combines the
				// figures; for example MRP "50", savings "5", price "45" and quantity "2" give
				// "(MRP:50,SAVINGS:5,PRICE:45,QTY:2)".
				for (Products productResult : product) {
					String strName = productResult.strName;
					String strMRP = productResult.MRP;
					String strSavings = productResult.savings;
					String strPrice = productResult.price;
					String strIntQuantity = productResult.intQuantity;
					String strTotal = productResult.total;
					String mergeMRp = "(MRP:"+strMRP+"," +
							"SAVINGS:"+strSavings+"," +
							"PRICE:"+strPrice+"," +
							"QTY:"+strIntQuantity+")";
					strArrayproduct.add(strName);
					strArrayMRP.add(mergeMRp);
					strArrayTotal.add(strTotal);
				}
				List<Total> total = OverviewProductGson.productmainlist.TotalGson;
				// If the response holds several total entries, the last one wins, since each pass
				// overwrites strQuantity and strTotalAmt.
				for (Total totalResult : total) {
					strQuantity = totalResult.quantity;
					strTotalAmt = totalResult.totalAmt;

					
				}			
				
				List<Details> oDetails = OverviewProductGson.productmainlist.DetailsGson;
				// The same last-entry-wins rule applies to the discount, delivery and payable
				// fields.
				for (Details detailsResult : oDetails) {
					strCouponDiscount = detailsResult.couponDiscount;
					strDeliveryCharges = detailsResult.deliveryCharges;
					strNetPayableAmount = detailsResult.netPayableAmount;
					strProductDiscount = detailsResult.productDiscount;
				}
				
				System.out.println("strTotalAmt"+strTotalAmt);
				System.out.println("strQuantity"+strQuantity);
				System.out.println("strProductDiscount"+strProductDiscount);
				System.out.println("strCouponDiscount"+strCouponDiscount);
				// Missing amounts are shown as "0" instead of "null" in the "Rs." labels below.
				if(strCouponDiscount == null){
					strCouponDiscount="0";
				}
				if(strDeliveryCharges == null){
					strDeliveryCharges="0";
				}
				if(strNetPayableAmount == null){
					strNetPayableAmount="0";
				}
				if(strProductDiscount == null){
					strProductDiscount="0";
				}
				System.out.println("strDeliveryCharges"+strDeliveryCharges);
				System.out.println("strNetPayableAmount"+strNetPayableAmount);
				txtRsTotalAmount.setText(": Rs. "+strTotalAmt);
				txtTotalqTyVal.setText(": "+strQuantity);			
				txtRsdispcount.setText(": Rs. "+strProductDiscount);
				txtRsCouponDiscount.setText(": Rs. "+strCouponDiscount);
				txtRsCoupondiscount.setText(": Rs. "+strDeliveryCharges);
				txtPayableAmountValue.setText(": Rs. "+strNetPayableAmount);
				List<Total> totalResult = OverviewProductGson.productmainlist.TotalGson;
				for (Total result : totalResult) {
					System.out.println("result Total" + result.totalAmt );
				}				
				progressDialog.dismiss();
				lv.setVisibility(View.GONE);
				ryProductDetaisTotalPrice.setVisibility(View.GONE);
				ryProductDetaisProduct.setVisibility(View.VISIBLE);
				productSelected.setBackgroundColor(0xff31b4e5);
				totalSelected.setBackgroundColor(0xfff2f2f5);
				Ryallview.setVisibility(View.VISIBLE);
				// Joins name, address, landmark, area and phone, separated by commas. All five
				// must be non-null here because trim is called on each.
				String valuesString = strCustomerName.trim()+", "
				+strCustomerAddress1.trim()+", "
				+strLandmark.trim()+", "
				+strArea.trim()+", "+
				"Ph. "+strCustomerPhonenumber.trim();
				txtCustomerName.setText(valuesString);
				headcategoryTextView.setText("Order Details");
				// The pickup date and pickup time are joined with one space for the delivery
				// label.
				strdatPickup = strdatPickup + " " + timeofpick;
				txtOrderidValue.setText(": " + strOrderNumber);
				txtOrderTimeValue.setText(": " + strdatOrderDate);
				txtOrderStatusValue.setText(": " + strStatus);
				txtDeliveryDateValue.setText(": " + strdatPickup);
				txtRsdispcount.setText(": " + strFltCouponDiscount);
				txtCashModeValue.setText(": " + strPaymentMethod);
				txtRsTotalAmount.setText(": Rs. " + strTotalAmt);
				txtTotalqTyVal.setText(": " + strQuantity);
				txtRsdispcount.setText(": Rs. " + strProductDiscount);
				txtRsCouponDiscount.setText(": Rs. " + strCouponDiscount);
				txtRsCoupondiscount.setText(": Rs. " + strDeliveryCharges);
				txtPayableAmountValue.setText(": Rs. " + strNetPayableAmount);				
				// The adapter receives the three product lists, which stay in step because they
				// were filled in the same loop.
				oRecentOrderProductListAdapter = new RecentOrderProductListAdapter(
						RecentOrderActivity.this, R.layout.recentorder_details_list_row, strArrayproduct,
						strArrayMRP, strArrayTotal);
				tListviewTotal.setAdapter(oRecentOrderProductListAdapter);
				// The product list sits inside a scrolling parent. Asking the parent not to
				// intercept the gesture, then feeding the event to the list and returning true,
				// keeps scrolling inside the product list.
				tListviewTotal.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						System.out.println("action"+action);
						switch (action) {
						case MotionEvent.ACTION_DOWN:
							// Disallow ScrollView to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(true);
							break;							
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(true);
							break;
						}
						// Handle ListView touch events.
						v.onTouchEvent(event);
						return true;
					} 
				});	
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Error"+error);
				ShowInternetConnection();							
				progressDialog.dismiss();	
			}
		}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				String strCostomerId;
				Map<String, String> params = new HashMap<String, String>();
				db.open();
				boolean isCustomerLogged = db.isCutomerLogged();
				if (isCustomerLogged) {				
					Cursor cursor = db.getCustomerId();	
					if (cursor.getCount() != 0) {
						while (cursor.moveToNext()) {
							appState.customerId = cursor.getInt(cursor.getColumnIndex("intCustomerId"));	
						}	
					}	
					cursor.close();	
				}	
				if (appState.customerId != 0) {
					strCostomerId = String.valueOf(appState.customerId);
				} else {
					strCostomerId = "";
				}	
				params.put("intCustomerId", strCostomerId);
				// Besides the customer id, this request sends the id of the tapped order.
				params.put("intOrderId", intOrderId);
				return params;
				
			}
		};
		mRequestQueue.add(req);
	}
	
	
	
	
	/**
	 * Posts one page of the order list and parses it through OverViewJsonParse, which appends to
	 * the parallel lists. The adapter is then rebuilt over the full accumulated lists, so each
	 * page extends the list rather than replacing it.
	 */
	public void intialOrderLoad(final String startpage, final String endpage) {
		String OrederListURL = appState.rootpath
				+ "method=recentOrders";	
		progressDialog=ProgressDialog.show(this, "", "Loading...");	
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic " + Base64.encodeBytes(("YOUR_API_USER"+":"+"YOUR_API_PASSWORD").getBytes()));
		StringRequest req = new StringRequest(Request.Method.POST, OrederListURL,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				System.out.println("Response String " + response);
				OverViewJsonParse(response);
				// Null means the response could not be read as JSON at all, so the connection
				// alert is shown and no adapter is set.
				if (jsonObject == null) {
					ShowInternetConnection();
				} else {
					RecentOrderAdapter customAdapter = new RecentOrderAdapter(
							RecentOrderActivity.this, R.layout.lv_orderlist, intOrderIdList,
							orderNumberArrayList, fltTotalArrayList,
							ArrayListArrayList, statusArrayList);
					
					// With no rows, the no-item message replaces both the list container and its
					// header.
					if(customAdapter.getCount()==0){
						txtNoItemMessage.setVisibility(View.VISIBLE);
						ryRecentInvulList.setVisibility(View.GONE);
						ryHeaderLayoutOrder.setVisibility(View.GONE);
					}
					else{
						txtNoItemMessage.setVisibility(View.GONE);
						ryRecentInvulList.setVisibility(View.VISIBLE);
						ryHeaderLayoutOrder.setVisibility(View.VISIBLE);
					}					
					if(statUsNoData== true){
						ryHeaderMonthOrder.setVisibility(View.VISIBLE);
					}
					else{	
						ryHeaderMonthOrder.setVisibility(View.GONE);
					}
					ryRecentOrderList.setVisibility(View.GONE);
					lyOverview.setBackgroundResource(R.drawable.overview1);
					lyIndivaulOrder.setBackgroundResource(R.drawable.individual1);
					// The loading text is set only when rows exist. The branch below may replace
					// it with the no-more text.
					if(customAdapter.getCount()!=0)
						txtLoadMore.setText("Loading more Order........");
					lv.setAdapter(customAdapter);
					lv.invalidateViews();
					// lv.getCount() includes the footer, so the 10-order first page counts as 11
					// rows. The selection jumps to the start of the last full block of ten: with
					// 20 orders, b = 2 and a = 10, the first row of the new page; with 10 orders,
					// a = 0. Nine or fewer orders take the else branch and show the no-more text.
					if (lv.getCount() > 10) {
						int b = customAdapter.getCount() / 10;int a=0;
						try {
							a = (b - 1) * 10;			
							lv.setSelection(a);
						} catch (Exception e) {
						}						
						// Blocks the scroll listener until the user reaches the last row again, so
						// the jump above does not trigger another load by itself.
						scrollDisableBoolean = false;
						} else
							txtLoadMore.setText("No more Order........");
				}
				if(statUsNoData== true){
					ryHeaderMonthOrder.setVisibility(View.VISIBLE);
				}
				else{
					ryHeaderMonthOrder.setVisibility(View.GONE);
				}
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ShowInternetConnection();
				progressDialog.dismiss();
				
			}
		}) {
			// StringRequest has no headers argument, so the Authorization header is supplied
			// through this override.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Basic " + Base64.encodeBytes(("YOUR_API_USER"+":"+"YOUR_API_PASSWORD").getBytes()));
				return headers;
			}
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				String strCostomerId;
				Map<String, String> params = new HashMap<String, String>();
				db.open();
				boolean isCustomerLogged = db.isCutomerLogged();
				if (isCustomerLogged) {				
					Cursor cursor = db.getCustomerId();	
					if (cursor.getCount() != 0) {
						while (cursor.moveToNext()) {
							appState.customerId = cursor.getInt(cursor.getColumnIndex("intCustomerId"));	
						}	
					}	
					cursor.close();	
				}	
				if (appState.customerId != 0) {
					strCostomerId = String.valueOf(appState.customerId);
				} else {
					strCostomerId = "";
				}	
				params.put("intCustomerId", strCostomerId);
				// Row offset and page size for the server. The scroll listener passes, for
				// example, "10" and "10" for the second page.
				params.put("startpage", startpage);
				params.put("endpage", endpage);
				return params;				
			}
		};
		mRequestQueue.add(req);
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. Any exception,
	 * including the null returned when there is no active network, yields false.
	 */
	private static boolean isNetworkAvailable(Context context) {
		boolean available = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			available = networkInfo.isConnected();
		} catch (Exception e) {

		}
		return available;
	}

	/**
	 * Builds the managed dialogs requested through showDialog. STOCKWARNING is a non-cancelable
	 * alert with one Ok button. SIGNUPAREADIALOG is a list of areaName that removes itself when an
	 * item is chosen, so it is rebuilt the next time it is shown. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case STOCKWARNING:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.limited_stock_for_this_one))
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
			AlertDialog alert = builder.create();
			dialog = alert;
			break;
		case SIGNUPAREADIALOG:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater1 = (LayoutInflater) this
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout1 = inflater1.inflate(R.layout.dialog_list_area,
					(ViewGroup) findViewById(R.id.layout_root_area));
			dialog.setContentView(layout1);
			ListView listview1 = (ListView) layout1
			.findViewById(R.id.listview_area);
			listview1.setSelector(new PaintDrawable(Color
					.argb(50, 0, 0, 255)));
			listview1.setAdapter(new ArrayAdapter<String>(this,
					R.layout.list_single_item, areaName));
			listview1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int item, long arg3) {
					areaId.get(item);
					removeDialog(SIGNUPAREADIALOG);
				}

			});
			break;

		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	/**
	 * Walks back one level. From order details it returns to the order list. From search results
	 * it returns to the order list, or to the details pane when search was opened while details
	 * were showing. Otherwise it finishes the screen with a slide animation.
	 */
	@Override
	public void onBackPressed() {
		if (Ryallview.getVisibility() == View.VISIBLE) {
			System.out.println("Details Page");
			headcategoryTextView.setText("Recent Orders");
			Ryallview.setVisibility(View.GONE);
			ryRecentInvulList.setVisibility(View.VISIBLE);
			ryRecentOrderList.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.VISIBLE);
			ryHeaderLayoutOrder.setVisibility(View.VISIBLE);
			ryHeaderMonthOrder.setVisibility(View.GONE);
			txtNoItemMessage.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			fromDetailsScreen = false;
		} else if((productListGrid.getVisibility()==View.VISIBLE||noTextView.getVisibility()==View.VISIBLE)  && !fromDetailsScreen){
			System.out.println("Searchpage");		
			searchadapter.productlistitems.clear();
			searchadapter.notifyDataSetInvalidated();
			header.tbSearch.setText("");
			Ryallview.setVisibility(View.GONE);
			productListGrid.setVisibility(View.GONE);
			recentOrderLayoutContainer.setVisibility(View.VISIBLE);
			noTextView.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
			headcategoryTextView.setText("Recent Orders");
		}	else {
			if ((productListGrid.getVisibility() == View.VISIBLE||noTextView.getVisibility()==View.VISIBLE)  && fromDetailsScreen) {
				System.out.println("Searchpage");		
				searchadapter.productlistitems.clear();
				searchadapter.notifyDataSetInvalidated();
				header.tbSearch.setText("");
				Ryallview.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				productListGrid.setVisibility(View.GONE);
				recentOrderLayoutContainer.setVisibility(View.VISIBLE);
				noTextView.setVisibility(View.GONE);
				mSortingImageView.setVisibility(View.GONE);
				headcategoryTextView.setText("Recent Orders");
			} 

			else {
				super.onBackPressed();			
				System.out.println("Finsih");
				// Sets Header.recentOrderList before finishing, as the offline alerts on this
				// screen also do.
				Header.recentOrderList=true;
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				fromDetailsScreen = false;
				finish();
			}
		}
	}

	/**
	 * Reformats a dd/MM/yyyy date string as MM,dd,yyyy.
	 */
	private String DateCinverted(String oldDateStr) {
		// get date and convert to different format
		Date dateObj = null;
		SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
		try {
			dateObj = curFormater.parse(oldDateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SimpleDateFormat postFormater = new SimpleDateFormat("MM,dd,yyyy");
		return postFormater.format(dateObj);
	}

	private ViewGroup header1, header2;

	/**
	 * Requests the next ten orders when the user stops scrolling at the footer after a full page.
	 * onScroll bumps currentPage each time the row count grows while a load is pending. For
	 * example, after the first page (11 rows with the footer), a stop at the bottom requests
	 * offset (2 - 1) * 10 = 10 with size 10.
	 */
	private class EndlessScrollListener implements OnScrollListener {
		private int visibleThreshold = 10;
		private int currentPage = 1;
		private int previousTotal = 0;
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// loading is true at start and after each request. The first growth in row count
			// clears it and records the new total, so one response advances currentPage once.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// State 0 is SCROLL_STATE_IDLE, so the check runs when a fling or drag has ended.
			if (scrollState == 0) {
				if (lv.getLastVisiblePosition() == lv.getCount() - 1) {

					scrollDisableBoolean = true;
					if (!loading)
						if(((lv.getCount()-1) % 10) != 0){
							txtLoadMore.setText(getResources().getString(R.string.no_more_order));
						}
				}
				if (!loading && scrollDisableBoolean) {
					// Only a count that is a multiple of ten, such as 10 or 20 orders, starts a
					// request. Fifteen orders never trigger another load.
					if (((lv.getCount()-1) % 10) == 0)  {
						scrollDisableBoolean = false;						
						int startPage1 = (currentPage - 1) * visibleThreshold;
						int endPage2 = visibleThreshold;
						startPage = ""+startPage1;	
						if (isNetworkAvailable(RecentOrderActivity.this)) {		
							intialOrderLoad(""+startPage, ""+endPage2);
						} else {
							AlertDialog alert = new AlertDialog.Builder(
									RecentOrderActivity.this).create();
							alert.setTitle(getResources().getString(R.string.no_connection));
							alert.setIcon(R.drawable.ic_launcher);
							alert.setCancelable(false);
							alert.setMessage(getResources().getString(
									R.string.connection_tryagain));
							alert.setButton("OK",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Header.recentOrderList = true;
									finish();
								}
							});

							alert.show();
						}
						// Set after the request is queued so that onScroll counts the next growth
						// in rows as the response to it.
						loading = true;
					}
				}
			}
		}

	}

	protected void onPause() {
		super.onPause();
		// Paired with db.open in onResume.
		db.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue keeps pending requests from being dispatched after the activity is
		// gone.
		mRequestQueue.stop();
		if (checkActivity == this) {
			checkActivity = null;
		}
	}

	/**
	 * Reopens the database and rebuilds Quantity from the cart for every loaded search product id,
	 * so quantities changed on other screens show on return. Each id gets the intQty of its last
	 * cart row, or 0 when it has no row.
	 */
	protected void onResume() {
		super.onResume();
		db.open();
		Quantity = new ArrayList<Integer>();
		try {
			for (int i = 0; i < prdtIdArr.size(); i++) {
				Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
				if (cursor.getCount() != 0) {
					int previousQuantity = 0;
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
		} catch (Exception e) {
		}				
		searchadapter.notifyDataSetChanged();
		footer.setCartData();
		// The search box is emptied on every resume.
		header.tbSearch.setText("");

	}

	/**
	 * Backs the search result list. Items are appended across pages by parseGson. Each row's cart
	 * button reads and writes Quantity at the same position, and changes to a quantity are written
	 * to the cart table and the app state totals.
	 */
	private class ProductListAdapter extends BaseAdapter {

		public ArrayList<Productlistdata> productlistitems = null;
		private LayoutInflater mInflater;
		KadaDBHandler dbInner;
		private ImageLoader imageLoaderNew;

		ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());

		}

		public void addData(Productlistdata productlistdata) {
			productlistitems.add(productlistdata);
		}

		public Productlistdata getData(int pos) {
			return productlistitems.get(pos);
		}

		public int getCount() {
			return productlistitems.size();
		}

		/**
		 * Returns the position itself rather than the item. Callers use getData for the item.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through a ViewHolder stored in the tag. Every field is rebound on each
		 * call because a recycled view still shows the previous row's state.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			if (v == null) {
				v = mInflater.inflate(R.layout.product_list_cell, parent,
						false);
				holder = new ViewHolder();
				holder.productlistImage = (ImageView) v
						.findViewById(R.id.product_list_image);
				holder.tvProductName = (TextView) v
						.findViewById(R.id.product_name);
				holder.tvPriceStriken = (TextView) v
						.findViewById(R.id.price_striken);
				holder.tvPrice = (TextView) v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal = (TextView) v
						.findViewById(R.id.tvprice_decimal);
				holder.btnCart = (Button) v.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity = (TextView) v
						.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol = (TextView) v.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo = (TextView) v.findViewById(R.id.tvmore_info);
				holder.imgRedAlert = (ImageView) v
						.findViewById(R.id.red_alert_productlist);
				v.setTag(holder);
			}
			else{
				holder = (ViewHolder) v.getTag();
			}
			holder.tvMoreInfo.setTag(position);			
			holder.productlistImage.setTag(position);
			// A non-zero cart quantity shows the count on the cart button, capped at "99+" for 100
			// or more. Zero shows the plain cart icon.
			if (Quantity.get(position) != 0) {
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				if (Quantity.get(position) > 99) {
					holder.btnCart.setText("99+");
				} else {
					holder.btnCart.setText(String.valueOf(Quantity.get(position)));
				}
			} else {
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			// The price typeface is loaded from assets on each call of getView.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
			"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xffd8813b);			
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			holder.tvProductName.setText(getData(position).producttName);			
			// The span covers characters 14 to 22, the words "No stock" after the 14-character
			// "Availablity : " prefix. Out-of-stock rows hide the cart button and use the no-stock
			// background.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString(
				"Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(0xffff0000), 14, 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			} else {
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					Spannable wordtoSpan = new SpannableString(
					"Availablity : Limited");
					// The span covers characters 14 to 21, the word "Limited".
					wordtoSpan.setSpan(new ForegroundColorSpan(0xffe67c19), 14,
							21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);

				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}
			// Featured rows show the featured price split into a whole part and a decimal part,
			// with the normal price struck through. For example "120.50" shows "Rs. 120" and
			// ".50". The price strings must contain a '.', because indexOf returning -1 would make
			// substring throw.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice.setText("Rs. " + getData(position).pdtFeaturedPrice.substring(0,
						getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice
								.substring(getData(position).pdtFeaturedPrice.indexOf("."),
										getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. " + getData(position).pdtPrice.toString());
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtPrice.substring(0, getData(position).pdtPrice
								.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(
						getData(position).pdtPrice.indexOf("."), getData(position).pdtPrice
								.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}
			int loader =  R.drawable.list_placeholder_65;
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					(ImageView) holder.productlistImage);
			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);
			final ViewHolder holder1 = holder;			
			// Adds one unit to the cart if stock allows. Quantity is replaced at pos (remove then
			// add keeps the index). The app cart total rises by one unit price, using the featured
			// price for featured items. The cart row is inserted if missing or updated with the
			// new quantity and two-decimal totals. For example, price "45.50" going from 2 to 3
			// stores 136.5 and adds 45.5 to the total.
			holder.btnCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
	
				int pos = (Integer) v.getTag();	
				int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
				v.setBackgroundResource(R.drawable.cart_btn_quantity);
				quantity_value++;	
				
				// A quantity above stockAvailable is refused with the limited-stock dialog.
				if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
						// The row's current image is animated into fballLayer as a visual cue of
						// the addition.
						BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage.getDrawable();
						AnimatedView aV = new AnimatedView(getBaseContext(),
								null, imgDrawable);	
						fballLayer.addView(aV);
						Quantity.remove(pos);
						float  sub_total_price=0, sub_total_featured_price=0,subTotalPriceSingle=0, subTotalFeaturedSingle=0,featured_price = 0;
						Quantity.add(pos, quantity_value);					
						sub_total_price = (Float
						.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
						subTotalPriceSingle = ((Float
								.parseFloat(searchadapter.getData(pos).pdtPrice)) * 1);
						float cartMainTotal;
						if (searchadapter.getData(pos).isFeatured
								.equalsIgnoreCase("Y")) {
							sub_total_featured_price = (Float
									.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
							featured_price = Float
							.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
							subTotalFeaturedSingle = ((Float
									.parseFloat(searchadapter
											.getData(pos).pdtFeaturedPrice)) * 1);
							cartMainTotal = appState.getCartTotal()
							+ subTotalFeaturedSingle;
						} else {
							cartMainTotal = appState.getCartTotal()
							+ subTotalPriceSingle;
						}
						appState.setCartTotal(cartMainTotal);
						if (quantity_value > 99) {
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String
									.valueOf(quantity_value));
						}
						// The cart table is keyed by product id. A missing row is inserted with
						// quantity 1, because this path only runs when going from zero to one
						// item.
						Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(
									searchadapter.getData(pos).pdtId,
									searchadapter.getData(pos).versionId,
									searchadapter.getData(pos).producttName,
									searchadapter.getData(pos).imagePath,
									featured_price,
									Float.parseFloat(searchadapter
											.getData(pos).pdtPrice), 1,
									searchadapter.getData(pos).stockAvailable,
									searchadapter.getData(pos).isFoodCoupon,
									searchadapter.getData(pos).isFeatured,
									Round(sub_total_featured_price),
									Round(sub_total_price));

						} else {
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
							cv.put("fltpriceTotal",Round(sub_total_price));																					
							dbInner.update_cart_table(cv,"intProductId="+searchadapter
									.getData(pos).pdtId);							
						}
						cursor.close();
						// The item count is re-read from the table so that the footer matches the
						// database.
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();
					} else {
						showDialog(STOCKWARNING);
					}
				}
			});
			// A long press opens the shared quantity dialog with + and - buttons for this row.
			// Both buttons read Quantity at pos each time, so repeated taps build on the stored
			// value.
			holder.btnCart
			.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int pos = (Integer) v.getTag();
					int quantity_value = Integer
					.parseInt(Quantity.get(pos).toString());
					 dialog.setContentView(R.layout.dialog_long_press);
	            	dialog.setCanceledOnTouchOutside(true); 
	            	dialog.show();
	            	final TextView quantityTextView=(TextView)dialog.findViewById(R.id.dialog_quantity);
	            	quantityTextView.setText(""+quantity_value);
	            	Button quantityIncrement=(Button)dialog.findViewById(R.id.dialog_btn_increment);
	            	Button quantityDecrement=(Button)dialog.findViewById(R.id.dialog_btn_decrement);
	            	quantityIncrement.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int quantity_value = Integer
							.parseInt(Quantity.get(pos).toString());
							quantity_value++;
							// Same stock check, total update and cart write as a plain tap. It
							// also notifies the adapter so the row's button label follows the
							// dialog.
							if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
								Quantity.remove(pos);
								float  sub_total_price=0, sub_total_featured_price=0,subTotalPriceSingle=0, subTotalFeaturedSingle=0,featured_price = 0;
								Quantity.add(pos, quantity_value);					
								sub_total_price = (Float
								.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
								subTotalPriceSingle = ((Float
										.parseFloat(searchadapter.getData(pos).pdtPrice)) * 1);
								float cartMainTotal;
								if (searchadapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = (Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
									featured_price = Float
									.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									subTotalFeaturedSingle = ((Float
											.parseFloat(searchadapter
													.getData(pos).pdtFeaturedPrice)) * 1);
									cartMainTotal = appState.getCartTotal()
									+ subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal()
									+ subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);
								if (quantity_value > 99) {
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String
											.valueOf(quantity_value));
								}
								// Any "&quot;" in the product name is turned into a double quote
								// before the name is written to the cart table.
								searchadapter.getData(pos).producttName=searchadapter.getData(pos).producttName.replace("&quot;","\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											searchadapter.getData(pos).pdtId,
											searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(searchadapter
													.getData(pos).pdtPrice), 1,
													searchadapter.getData(pos).stockAvailable,
													searchadapter.getData(pos).isFoodCoupon,
													searchadapter.getData(pos).isFeatured,
													Round(sub_total_featured_price),
													Round(sub_total_price));

								} else {							
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));																					
									dbInner.update_cart_table(cv,"intProductId="+searchadapter
											.getData(pos).pdtId);									
								}
								cursor.close();			
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();
							}else {
								showDialog(STOCKWARNING);
							}
						}
					});
	            	quantityDecrement.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int quantity_value = Integer
							.parseInt(Quantity.get(pos).toString());
							quantity_value--;							
							// Above zero, the quantity is lowered by one and the total is reduced
							// by one unit price.
							if (quantity_value > 0) {
								Quantity.remove(pos);
								float  sub_total_price=0, sub_total_featured_price=0,subTotalPriceSingle=0, subTotalFeaturedSingle=0,featured_price = 0;
								Quantity.add(pos, quantity_value);					
								sub_total_price = (Float
								.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
								subTotalPriceSingle = ((Float
										.parseFloat(searchadapter.getData(pos).pdtPrice)) * 1);
								float cartMainTotal;
								if (searchadapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = (Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
									featured_price = Float
									.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									subTotalFeaturedSingle = ((Float
											.parseFloat(searchadapter
													.getData(pos).pdtFeaturedPrice)) * 1);
									cartMainTotal = appState.getCartTotal()
									- subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal()
									- subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);
								if (quantity_value > 99) {
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String
											.valueOf(quantity_value));
								}
								searchadapter.getData(pos).producttName=searchadapter.getData(pos).producttName.replace("&quot;","\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											searchadapter.getData(pos).pdtId,
											searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(searchadapter
													.getData(pos).pdtPrice), 1,
													searchadapter.getData(pos).stockAvailable,
													searchadapter.getData(pos).isFoodCoupon,
													searchadapter.getData(pos).isFeatured,
													Round(sub_total_featured_price),
													Round(sub_total_price));

								} else {							
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));																					
									dbInner.update_cart_table(cv,"intProductId="+searchadapter
											.getData(pos).pdtId);									
								}
								cursor.close();			
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();
							}		
							else if (quantity_value == -1) {
								dialog.dismiss();
							}
							else if(!removeDialog.isShowing()){
								removeDialog.setCanceledOnTouchOutside(true);
								removeDialog.setContentView(R.layout.cart_delete_dialog);
								removeDialog.show();
								Button btnOK=(Button)removeDialog.findViewById(R.id.cart_dialog_remove);
								Button btnCancel=(Button)removeDialog.findViewById(R.id.cart_dialog_cancel);
								btnOK.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Confirming closes both dialogs, sets the stored quantity
										// to 0, subtracts one unit price from the total, and
										// deletes the product's cart row.
										removeDialog.dismiss();
										dialog.dismiss();
										int quantity_value = Integer
										.parseInt(Quantity.get(pos).toString());
										quantity_value = 0;
										if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
											Quantity.remove(pos);
											Quantity.add(pos, quantity_value);
											float subTotalPriceSingle;									
											float f = (Float
													.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
											subTotalPriceSingle = ((Float
													.parseFloat(searchadapter.getData(pos).pdtPrice)) * 1);
											float cartMainTotal;
											if (searchadapter.getData(pos).isFeatured
													.equalsIgnoreCase("Y")) {
												float f1 = (Float
														.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
												float featured_price = Float
												.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
												float subTotalFeaturedSingle = ((Float
														.parseFloat(searchadapter
																.getData(pos).pdtFeaturedPrice)) * 1);
												cartMainTotal = appState.getCartTotal()
												- subTotalFeaturedSingle;
											} else {
												cartMainTotal = appState.getCartTotal()
												- subTotalPriceSingle;
											}
											appState.setCartTotal(cartMainTotal);
											if (quantity_value > 99) {
												quantityTextView.setText("99+");
											} else {
												quantityTextView.setText(String
														.valueOf(quantity_value));
											}									
											dbInner.deleteCartRow(searchadapter.getData(pos).pdtId);
											int count = dbInner.getCartCount();
											appState.setCartTotalItems(count);
											footer.setCartData();
											searchadapter.notifyDataSetChanged();
										}
									}
								});
								btnCancel.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										removeDialog.dismiss();
									}
								});
							}
						}
					});
					return true;
				}
			});
			
			return v;
		}
		private class ViewHolder {
			ImageView productlistImage;
			TextView tvProductName;
			TextView tvPriceStriken;
			TextView tvRsSymbol;
			TextView tvPrice;
			TextView tvPriceDecimal;
			Button btnCart;
			TextView tvAvailablity;
			TextView tvMoreInfo;
			ImageView imgRedAlert;
		}
	}

	/**
	 * Requests the next page of 25 search results when the user stops scrolling at the bottom
	 * after a full page.
	 */
	private class SearchEndlessScrollListener implements
	OnScrollListener {

		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		private boolean loading = true;

		public SearchEndlessScrollListener() {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A smaller count means a new search emptied the list. Resetting the total lets the
			// next growth be detected.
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
			if (!loading) {

			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == 0) {
				// getCount here includes the footer row, so this is true when the footer is the
				// last visible row.
				if (productListGrid.getLastVisiblePosition() == productListGrid
						.getCount() - 1) {
					scrollDisableBoolean = true;

				}
				if (!loading && scrollDisableBoolean) {
					// Uses the adapter count, which excludes the footer. For example, 25 items
					// request page 2, while 40 items mean the last page was short and nothing is
					// requested.
					if ((searchadapter.getCount()) % 25 == 0) {

						scrollDisableBoolean = false;
						if (isNetworkAvailable(RecentOrderActivity.this)) {

							// The page number is advanced before the request, and the last sort
							// order is kept.
							IntPage++;
							SearchActvityGson(mSearchSort);
						} else {
							AlertDialog alert = new AlertDialog.Builder(
									RecentOrderActivity.this).create();
							alert.setTitle(getResources().getString(R.string.no_connection));
							alert.setIcon(R.drawable.ic_launcher);
							alert.setCancelable(false);
							alert.setMessage(getResources()
									.getString(R.string.connection_tryagain));
							alert.setButton("OK",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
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

	/**
	 * Every touch shows the ball layer and stores the touch point in ProductFeatureActivity's
	 * static animX and animY before normal dispatch continues.
	 */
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
	 * Connection alert used by the order requests. It cannot be cancelled, and OK sets
	 * Header.requestAproduct, moves the task to the back and finishes.
	 */
	public void ShowInternetConnection() {
		AlertDialog alert = new AlertDialog.Builder(
				RecentOrderActivity.this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Header.requestAproduct=true;
				RecentOrderActivity.this.moveTaskToBack(true);
				finish();
			}
		});

		alert.show();		
	}
	/**
	 * Runs when this instance is brought to the front again. The order lists are cleared first
	 * because intialOrderLoad appends; the login check and the first load from onCreate are then
	 * repeated.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		orderNumberArrayList.clear();
		fltTotalArrayList.clear();
		ArrayListArrayList.clear();
		statusArrayList.clear();
		intOrderIdList.clear();
		db.open();
		boolean isCustomerLogged = db.isCutomerLogged();
		if (isCustomerLogged) {
			recentOrderLayoutContainer.removeAllViews();
			recentOrderLayoutContainer.addView(recentOderView);
			headcategoryTextView = (TextView) findViewById(R.id.txt_orderlist_header);
			headcategoryTextView.setText("Recent Orders");
			if (isNetworkAvailable(getBaseContext())) {
				intialOrderLoad(startPage, endPage);
			} else {
				AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.setTitle(getResources().getString(R.string.no_connection));
				alert.setCancelable(false);
				alert.setIcon(R.drawable.ic_launcher);
				alert.setMessage(getResources().getString(R.string.connection_tryagain));
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Header.recentOrderList = true;
						finish();
					}
				});
				alert.show();
			}
		}

		else {
			Intent i = new Intent(this, LoginActivity.class);
			i.putExtra("curentActivity", "OrderListActivity");
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}

	}	
	/**
	 * Rounds to two decimals by scaling by 100, rounding to the nearest whole number and scaling
	 * back. For example 136.456 becomes 13645.6, then 13646, then 136.46.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		float tmp = Math.round(Rval * p);
		return tmp / p;
	}
	/**
	 * Hides the soft keyboard using the search box's window token. Any exception is ignored.
	 */
	private void hideKeyboard() {
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);

			}
		} catch (Exception e) {
		}
	}
	/**
	 * One search result row. The no-argument constructor fills every string with "" and every
	 * number with 0 before asigndata sets the fields.
	 */
	private class Productlistdata {

		int pdtId = 0, versionId = 0, stockAvailable = 0;
		String producttName = null, isFeatured = null, pdtFeaturedPrice = null,
		pdtPrice = null, isStockout = null, isLimited = null,
		isFoodCoupon = null, imagePath = null;

		public Productlistdata(int pdtId, int versionId, String producttName,
				String isFeatured, String pdtFeaturedPrice, String pdtPrice,
				String isStockout, String isLimited, String isFoodCoupon,
				int stockAvailable, String imagePath) {
			this.pdtId = pdtId;
			this.versionId = versionId;
			this.producttName = producttName;
			this.isFeatured = isFeatured;
			this.pdtFeaturedPrice = pdtFeaturedPrice;
			this.pdtPrice = pdtPrice;
			this.isStockout = isStockout;
			this.isLimited = isLimited;
			this.isFoodCoupon = isFoodCoupon;
			this.stockAvailable = stockAvailable;
			this.imagePath = imagePath;

		}

		public Productlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Sets the field named by entity after passing value through KadaApp.replaceQutes. Names
		 * are matched ignoring case, and an unknown name changes nothing. pdtId, versionId and
		 * stockAvailable are parsed as integers, so non-numeric text throws NumberFormatException.
		 */
		private void asigndata(String entity, String value) {
			String s = KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId"))
				this.pdtId = Integer.parseInt(s);
			if (entity.equalsIgnoreCase("versionId"))
				this.versionId = Integer.parseInt(s);
			if (entity.equalsIgnoreCase("pdtName"))
				this.producttName = s;
			if (entity.equalsIgnoreCase("isFeatured"))
				this.isFeatured = s;
			if (entity.equalsIgnoreCase("pdtFeaturedPrice"))
				this.pdtFeaturedPrice = s;
			if (entity.equalsIgnoreCase("pdtPrice"))
				this.pdtPrice = s;
			if (entity.equalsIgnoreCase("isStockout"))
				this.isStockout = s;
			if (entity.equalsIgnoreCase("isLimited"))
				this.isLimited = s;
			if (entity.equalsIgnoreCase("isFoodCoupon"))
				this.isFoodCoupon = s;
			if (entity.equalsIgnoreCase("stockAvailable"))
				this.stockAvailable = Integer.parseInt(s);
			if (entity.equalsIgnoreCase("imagePath"))
				this.imagePath = s;
		}
	}
	/**
	 * Fetches one page of search results with the given sort and hands them to parseGson, which
	 * appends them to the adapter. The keyword is re-read from app state, and the orders container
	 * is swapped for the result list.
	 */
	public void SearchActvityGson(String sortofproduct) {
		mSearchSort = sortofproduct;
		hideKeyboard();
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		try {
			// A failure to show the dialog is ignored. The listeners below still call dismiss on
			// progressDialog.
			progressDialog= ProgressDialog.show(RecentOrderActivity.this, "", "Loading...");
		} catch (Exception e) {
		}
		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		System.out.println("Inside SEarch KeyWord" + searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		headcategoryTextView.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));
		recentOrderLayoutContainer.setVisibility(View.GONE);
		productListGrid.setVisibility(View.VISIBLE);
		// '#' is replaced by '0' before encoding. The "%" argument leaves percent signs as they
		// are while other reserved characters are escaped.
		String searchKey = Uri.encode(appState.getSearchKeyword()
		.replace("#", "0"), "%");
		System.out.println("searchKey" + searchKey);
		// Key, sort order and page number travel in the query string of a GET request.
		String contCategory = appState.rootpath
		+ "method=showSearchResults&key=" + searchKey
		+ "&sortOrder=" + sortofproduct + "&page="
		+ IntPage;
		flag_text = 0;
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic " + Base64.encodeBytes(("YOUR_API_USER"+":"+"YOUR_API_PASSWORD").getBytes()));
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Request.Method.GET, contCategory, SearchGson.class, headers,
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
	 * Appends every product of the response to the adapter and its id to prdtIdArr. It then
	 * rebuilds Quantity for all ids loaded so far, so that it stays index-aligned with the adapter
	 * across pages, and updates the footer, the sort icon and the scroll position.
	 */
	public void parseGson(SearchGson response){
		Ryallview.setVisibility(View.GONE);
		Quantity.clear();
		System.out.println("Reponse Search");
		List<SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		for (SearchGsonProductList searchProduct : searchGsonProductList) {
			List<SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
			for (SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
				// Parsing pdtId here throws for non-numeric ids before the row is built.
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArr.add(prId);
				String subSearchProductName = subSearchgsonProductSubList.pdtName;
				System.out.println("subSearchProductName"+subSearchProductName);
				Productlistdata listdata = new Productlistdata();
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
				listdata.asigndata("pdtName", subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice", subSearchgsonProductSubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
				listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
				listdata.asigndata("isLimited", subSearchgsonProductSubList.isLimited);
				listdata.asigndata("isFoodCoupon", subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable", subSearchgsonProductSubList.stockAvailable);
				listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);
				System.out.println("listdata"+listdata);
				searchadapter.addData(listdata);
			}	
		}
		// Reads every id accumulated so far, not just the new page. After page 2, for example, 50
		// ids give 50 quantities.
		for (int i = 0; i < prdtIdArr.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
			if (cursor.getCount() != 0) {
				int previousQuantity = 0;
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
		System.out.println("Search count"+searchadapter.getCount());
		if (searchadapter.getCount() != 0) {
			System.out.println("11");
			noTextView.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			productListGrid.setAdapter(searchadapter);
		} else {
			productListGrid.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noTextView.setText(getResources().getString(R.string.no_items_found));
		}
		if (searchadapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
		} else {
			System.out.println("00else");
			mSortingImageView.setVisibility(View.VISIBLE);
			txtSearchLoadMore.setVisibility(View.VISIBLE);			
			txtSearchLoadMore.setText("Loading more products........");			
		}	
		productListGrid.setAdapter(searchadapter);
		productListGrid.invalidateViews();
		// A count that is not a multiple of 25 means the last page was short, so the footer
		// reports that there are no more products.
		if (searchadapter.getCount() % 25 != 0&&searchadapter.getCount()!=0) {
			System.out.println("222");
			txtSearchLoadMore.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtSearchLoadMore
			.setText(getResources().getString(R.string.no_more_products));				
		}
		if (searchadapter.getCount() == 0) {
			System.out.println("222 else");
			mSortingImageView.setVisibility(View.GONE);
			txtSearchLoadMore.setVisibility(View.GONE);
		}
		// Jumps to the first row of the newest page. getCount includes the footer, so page 1 with
		// 25 items (26 rows) selects row (1 - 1) * 25 = 0, and page 2 selects row 25. It also
		// blocks the scroll listener until the bottom is reached again.
		if (productListGrid.getCount() > 25) {
			int a = (IntPage - 1) * 25;
			productListGrid.setSelection(a);
			scrollDisableBoolean = false;

			}
	}

	/**
	 * Connection alert for search requests. Unlike ShowInternetConnection, it sets no header flag
	 * before moving the task back and finishing.
	 */
	public void showInternetMessage(){
		AlertDialog alert = new AlertDialog.Builder(
				RecentOrderActivity.this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(
				R.string.connection_tryagain));
		alert.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						moveTaskToBack(true);
						finish();
					}
				});
		alert.show();
	}
	/**
	 * Shows the sort picker. Choosing row arg2 takes the key at the same index of _sortValueArray,
	 * resets to page 1, empties the items, ids and quantities, and searches again with that key.
	 */
	private void SortPopUpClass() {
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		
		listView.setAdapter(new SortingPopupAdapter(this));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				dialog1.dismiss();				
				IntPage = 1;
				System.out.println("_sortValueArray[arg2]"+_sortValueArray[arg2]);
				searchadapter.productlistitems.clear();
				prdtIdArr.clear();
				Quantity.clear();
				SearchActvityGson(_sortValueArray[arg2]);

			}

		});
	}
}
