/*
 * Shows the order confirmation passed in through intent extras and lets the user start a product
 * search from the same screen. When the activity is created or receives a new intent, it resets
 * the shared cart totals on the KadaApp object, empties the local cart and coupon tables, and
 * fills the confirmation labels from the extras. A header search, or a sort choice, hides the
 * confirmation views and shows a paged product list that is loaded with a Volley GsonRequest and
 * filled in searchGson. The endless scroll listener asks for the next page of 25 items. The list
 * adapter's cart button, long-press dialog and remove dialog keep three things in step: the local
 * cart table, the running total on appState, and the per-row quantities in QuantitySearch.
 * QuantitySearch, prdtIdArrSearch and the adapter's item list are parallel lists, and the code
 * relies on them staying aligned by index.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.SearchGson;
import com.alsanix.serialization.SearchGson.SearchGsonProductList;
import com.alsanix.serialization.SearchGson.SearchGsonProductList.SearchGsonProductSubList;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One activity instance owns the database handle, the Volley queue and the three parallel lists
 * (adapter items, product ids, cart quantities). Every index-based lookup in the adapter assumes
 * those lists have the same length and order.
 */
public class ConfirmOrder extends Activity {
	TextView txtLoadMore;
	ProgressDialog progressDialog;
	private KadaDBHandler db;
	private KadaApp appState;
	private RequestQueue mRequestQueue;
	/**
	 * Sort order of the most recent request. The scroll listener passes it again, so later pages
	 * keep the sort the user picked.
	 */
	private String mSearchSort = "relavance";
	/**
	 * Set back to 0 on every search request.
	 */
	public static int flag_text = 0;
	private static final int STOCKWARNING = 0;
	private TextView txtCouponDiscountPercent;
	TextView noSearchTextView,setHeaderTextView;
	private TextView txtOrderid, txtDate, txtTime, txtNetPayableAmount,
			txtMaxFoodCouponAllowed, txtCouponDiscount, txtDeliveryCharge;
	private Button btnContinueShoping;
	private boolean newActivityOpened;
	TextView txtRequestPlaced;
	private Header header;
	Footer footer;
	String searchKeyData1;

	/**
	 * Cart quantity for each search row, at the same index as prdtIdArrSearch and the adapter
	 * items. It is rebuilt from the cart table in searchGson and onResume, and edited in place by
	 * the cart button handlers.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();
	/**
	 * Product ids of every row loaded so far, across all pages, in the order the responses listed
	 * them.
	 */
	private ArrayList<Integer> prdtIdArrSearch = new ArrayList<Integer>();
	private Dialog dialog1;
	/**
	 * Gate for loading the next page. It is set to true when the list comes to rest on its last
	 * position, and set to false once a page load starts or a later page has been scrolled to.
	 * This stops one stop at the end from firing repeated requests.
	 */
	private Boolean scrollDisableBoolean = true;
	private Dialog removeDialog;
	Dialog dialog;
	private SearchListAdapter searchadapter;
	LinearLayout layoutCancelOrderDetails;

	View footerViewSearch;

	Handler mHandler = new Handler();

	ListView lvSearch;
	private String[] _sortValueArray;
	/**
	 * Value sent as the page parameter. A new search or a new sort sets it to 1, and the scroll
	 * listener adds one before each further request.
	 */
	private int IntPage = 0;
	ImageView mSortingImageView;
	/**
	 * Static pointer to the live instance. onDestroy clears it only while it still points at this
	 * instance.
	 */
	public static Activity checkActivity;
	LinearLayout lyMain;
	FrameLayout fballLayer;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so these two lines have to keep
		// this order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_order);

		txtOrderid = (TextView) findViewById(R.id.txt_orderid);
		txtRequestPlaced = (TextView) findViewById(R.id.txtRequestPlaced);
		layoutCancelOrderDetails = (LinearLayout) findViewById(R.id.ly_cancel_details);

		txtDate = (TextView) findViewById(R.id.txt_date);
		txtTime = (TextView) findViewById(R.id.txt_time);
		lyMain = (LinearLayout) findViewById(R.id.ly_main);
		LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent. It is attached to the list further down and
		// shows the load-more or no-more text.
		footerViewSearch = inflater2.inflate(R.layout.listview_footer_loadmore,
				null, false);
		lvSearch = (ListView) findViewById(R.id.search_productlist);
		txtMaxFoodCouponAllowed = (TextView) findViewById(R.id.txt_max_food_coupon_allowed);

		txtCouponDiscount = (TextView) findViewById(R.id.txt_coupon_discount);
		txtDeliveryCharge = (TextView) findViewById(R.id.txt_delivery_charge);
		txtNetPayableAmount = (TextView) findViewById(R.id.txt_net_payable_amount);
		setHeaderTextView = (TextView) findViewById(R.id.tv_header);
		txtCouponDiscountPercent = (TextView) findViewById(R.id.coupon_discount);
		btnContinueShoping = (Button) findViewById(R.id.btn_continue_shoping);
		noSearchTextView = (TextView) findViewById(R.id.my_product_search_no_tv);
		checkActivity = this;
		dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);
		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);
		// Marks back-press page handling as inactive whenever this screen opens.
		KadaApp.backPressChangepage = "inactive";
		appState = ((KadaApp) getApplicationContext());
		/* Creating a new volley request queue */
		mRequestQueue = Volley.newRequestQueue(this);

		/* Initializing the database object */
		db = new KadaDBHandler(this);
		// The database stays open while the activity is in front. onPause closes it and onResume
		// reopens it, but only from the second resume on.
		db.open();
		// False here, so the onResume that follows onCreate directly skips reopening the database
		// that was just opened and only flips this flag.
		newActivityOpened = false;

		/* Getting reference to the header and initializing header */
		header = (Header) findViewById(R.id.header_confirm_order);
		/* Getting reference to the footer and initializing footer */
		footer = (Footer) findViewById(R.id.footer_confirmorder);

		// The footer and header need appState and the open database before reloadFunction runs,
		// because that method calls footer.setCartData and clears tables.
		footer.initFooter(this, appState);
		header.initHeader(this, appState, db);

		searchadapter = new SearchListAdapter(this, db, appState);
		removeDialog = new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_sortValueArray = getResources().getStringArray(
				R.array.sort_order_value_array);
		// Applies the launching intent's extras. It must run after the footer is initialised and
		// the database is opened.
		reloadFunction();

		/**
		 * Listener for load more products in search
		 */

		txtLoadMore = (TextView) footerViewSearch
				.findViewById(R.id.txt_loadmore_footer);

		// The footer is added before any adapter is set; older platform versions allow
		// addFooterView only in that order. The adapter itself is set later, in searchGson.
		lvSearch.addFooterView(footerViewSearch);
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());

		// SORT LISTENER ******************//
		mSortingImageView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SortSearchPopUpClass();

			}
		});
		// Continue shopping returns to an existing HomeActivity. CLEAR_TOP removes the activities
		// stacked above it, and SINGLE_TOP reuses it instead of making a new one.
		btnContinueShoping.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(ConfirmOrder.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Sets the home-click marker and raises several static Header flags before
				// HomeActivity starts.
				KadaApp.HomeButtonClick = "home";
				Header.feedback = true;
				Header.requestAproduct = true;
				Header.acoocuntsetting = true;
				Header.myproducts = true;
				Header.brandssearch = true;

				startActivity(i);

			}
		});

		/**
		 * From a relevance listview to the productdetail activity
		 */
		lvSearch.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The footer row's position equals the number of items, so this test keeps a tap
				// on the footer from reaching getData and going out of range.
				if (position != searchadapter.getCount()) {

					appState.setProductId(searchadapter.getData(position).pdtId);
					appState.setProductVersionId(searchadapter
							.getData(position).versionId);
					Intent i = new Intent(ConfirmOrder.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Opens the product detail for the tapped row with request code 500. When this
					// activity comes back, onResume re-reads the cart quantities, which may have
					// changed.
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		/**
		 * header controls
		 */

		header.btnsearch.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				searchKeyData1 = header.tbSearch.getText().toString();

				// Any keyword shorter than three characters, the empty one included, only shows a
				// toast and sends no request.
				if (searchKeyData1.length() < 3 || searchKeyData1.length() == 0) {
					Toast aToast = Toast.makeText(getBaseContext(),
							getBaseContext().getResources().getString(
									R.string.minimum_3_terms), Toast.LENGTH_LONG);
					aToast.setGravity(Gravity.CENTER, 0, 0);
					aToast.show();
				} else {

					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);

					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					// A new search starts again at page 1 and clears the items, ids and quantities
					// together, so the three parallel lists stay aligned.
					IntPage = 1;
					hideKeyboard();

					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();

					SearchActvityGson("relavance");
				}

			}
		});

		/**
		 * search edittext
		 */
		header.tbSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Only the keyboard's search action is handled. For any other action the
						// method returns false so the default handling goes on.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							searchKeyData1 = header.tbSearch.getText()
									.toString();

							if (searchKeyData1.length() < 3
									|| searchKeyData1.length() == 0) {
								Toast aToast = Toast
										.makeText(
												getBaseContext(),
												getBaseContext()
														.getResources()
														.getString(
																R.string.minimum_3_terms),
												Toast.LENGTH_LONG);
								aToast.setGravity(Gravity.CENTER, 0, 0);
								aToast.show();
							} else {
								System.out.println("searchKeyData.length()"
										+ searchKeyData1.length());
								searchKeyData1 = KadaApp
										.convertToNormalString(searchKeyData1);
								// Same reset as the search button: page 1 and all three parallel
								// lists emptied before the request.
								IntPage = 1;
								hideKeyboard();
								searchadapter.notifyDataSetInvalidated();
								appState.setSearchKeyword(searchKeyData1);
								searchadapter.productsearchlistitems.clear();
								QuantitySearch.clear();
								prdtIdArrSearch.clear();

								SearchActvityGson("relavance");
							}
							handled = true;
						}
						return handled;
					}
				});

	}

	/**
	 * Getjson data to product listing using searchtxt name as Parameter and
	 * using gson volley
	 */

	protected void SearchActvityGson(String sortofproduct) {
		// Stored so the scroll listener can ask for later pages with the same sort.
		mSearchSort = sortofproduct;
		hideKeyboard();
		header.btnsearch.setVisibility(View.VISIBLE);

		// The header's own spinner is hidden; the modal progress dialog below stands in for it
		// during the request.
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();

		System.out.println("11");
		// If the dialog cannot be shown, the exception is ignored and the request is still sent.
		try {
			// loading Dialog
			progressDialog = ProgressDialog.show(this, "", "Loading...");

		} catch (Exception e) {
		}
		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		setHeaderTextView.setText("Item(s) you searched for : "+ KadaApp.replaceQutes(appState.getSearchKeyword()));
		// Switches to search mode by hiding the confirmation layout, the cancel details, the
		// request-placed text and the continue button, and showing the list and the footer.
		// onBackPressed reverses this.
		lyMain.setVisibility(View.GONE);
		layoutCancelOrderDetails.setVisibility(View.GONE);
		txtRequestPlaced.setVisibility(View.GONE);
		System.out.println("22");
		lvSearch.setVisibility(View.VISIBLE);
		footer.setVisibility(View.VISIBLE);
		btnContinueShoping.setVisibility(View.GONE);

		System.out.println("appState.getSearchKeyword()"+appState.getSearchKeyword());
		System.out.println("33");

		// Each '#' becomes '0', then the keyword is URL-encoded with '%' left alone. For example,
		// "red#1 50%" becomes "red01 50%" and then "red01%2050%".
		String searchKey = Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");
		System.out.println("searchKey"+searchKey);
		// The query is appended to rootpath. Page 2 of a relevance search for "rice" ends in
		// "method=showSearchResults&key=rice&sortOrder=relavance&page=2".
		String contCategory = appState.rootpath + "method=showSearchResults"
				+ "&key=" + searchKey + "&sortOrder=" + sortofproduct
				+ "&page=" + IntPage;
		flag_text = 0;

		HashMap<String, String> headers = new HashMap<String, String>();
		// The request carries a Basic Authorization header whose value is the Base64 encoding of a
		// fixed credential string.
		headers.put("Authorization", "Basic "
				+ Base64.encodeBytes(("USERNAME:PASSWORD").getBytes()));

		// The response body is parsed into SearchGson. Volley delivers both callbacks on the main
		// thread. The success path appends rows through searchGson; the error path shows the
		// no-connection alert. Both dismiss the progress dialog.
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(
				Request.Method.GET, contCategory, SearchGson.class, headers,
				new Response.Listener<SearchGson>() {

					public void onResponse(SearchGson response) {

						searchGson(response);

						progressDialog.dismiss();

					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {

						showInternetMessage();
						progressDialog.dismiss();

					}
				}) {
		};

		// Add the request to the RequestQueue.

		mRequestQueue.add(req);

	}

	/**
	 * Search volley response
	 */
	public void searchGson(SearchGson response) {

		// QuantitySearch is rebuilt from scratch because prdtIdArrSearch holds the ids of every
		// page loaded so far, not only this response.
		QuantitySearch.clear();

		System.out.println("44");
		System.out.println("Reponse Search");

		List<SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;

		// Every sub-item of every product group is appended in response order, to the id list and
		// to the adapter alike. Appending both in one place keeps their indexes matched.
		for (SearchGsonProductList searchProduct : searchGsonProductList) {
			List<SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
			for (SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {

				// The id must be a decimal integer string; anything else throws
				// NumberFormatException here, before the row is added.
				int prId = Integer
						.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArrSearch.add(prId);
				Productsearchlistdata listdata = new Productsearchlistdata();
				listdata.asigndata("pdtId",
						subSearchgsonProductSubList.pdtId);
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

		/*
		 * To get Existing cart quantity in search
		 */
		for (int i = 0; i < prdtIdArrSearch.size(); i++) {

			// If the cart holds several rows for one product, the loop keeps the intQty of the
			// last row. A product with no cart row gets 0, so the list always ends with one
			// quantity per id.
			Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));

			if (cursor.getCount() != 0) {
				int previousQuantity = 0;
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor
							.getColumnIndex("intQty"));
				}
				QuantitySearch.add(previousQuantity);
			} else {
				QuantitySearch.add(0);
			}
			cursor.close();
		}

		// With items, the list and the sort icon are shown. With none, the list is hidden and the
		// no-items message is shown in its place.
		if (searchadapter.getCount() != 0) {
			System.out.println("11");
			noSearchTextView.setVisibility(View.GONE);
			lvSearch.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);

			lvSearch.setAdapter(searchadapter);

		} else {
			System.out.println("11 else");
			lvSearch.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noSearchTextView.setText(getResources().getString(
					R.string.no_items_found));
		}

		// The footer text first defaults to "loading more" whenever there are items. The page-size
		// test below can replace it.
		if (searchadapter.getCount() == 0) {
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.GONE);

		} else {
			System.out.println("00else");
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");

		}
		// The adapter is set again so the list picks up the appended items. Setting an adapter
		// returns the list to its top, which the setSelection further down corrects.
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();

		// A count that is not a multiple of 25 means the last page came back short, so there is
		// nothing more to load. For example, 53 items gives 53 % 25 = 3 and shows the no-more
		// text, while 50 items gives 0 and keeps the loading text.
		if (searchadapter.getCount() % 25 != 0 && searchadapter.getCount() != 0)
		/* If itemcount of the load is lessthan 25 */
		{
			System.out.println("222");
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(
					R.string.no_more_products));

		}

		if (searchadapter.getCount() == 0)
		/*
		 * If there is no products in searchadapter item count is 0
		 */
		{
			System.out.println("222 else");
			txtLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);

		}
		// getCount on the list includes the footer row, so 25 items already give 26. After page 3
		// with 75 items, the selection moves to (3 - 1) * 25 = 50, the first row of that page;
		// after page 1 it moves to row 0.
		if (lvSearch.getCount() > 25)
		/*
		 * After loading a further page, scroll to the first item of that page
		 */
		{

			lvSearch.setSelection((IntPage - 1) * 25);
			// Cleared so the scroll listener waits until the user reaches the end again before it
			// asks for another page.
			scrollDisableBoolean = false;

		}

	}

	/**
	 * App is in background or the app is swiped out
	 */

	@Override
	protected void onPause() {

		super.onPause();
		// The database is released whenever another activity covers this one. onResume reopens it
		// before reading cart quantities.
		db.close();

	}

	/**
	 * App is in foreground or a new activity is resumed on this activity
	 */

	@Override
	protected void onResume() {

		super.onResume();
		// True on every resume except the first. That covers a return from ProductDetailActivity,
		// where cart quantities may have changed.
		if (newActivityOpened) {
			db.open();
			// A new list is built and filled by id in the same order as prdtIdArrSearch, which
			// keeps the index alignment with the adapter rows.
			QuantitySearch = new ArrayList<Integer>();
			try {
				for (int i = 0; i < prdtIdArrSearch.size(); i++) {

					Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));

					if (cursor.getCount() != 0) {
						int previousQuantity = 0;
						while (cursor.moveToNext()) {
							previousQuantity = cursor
									.getInt(cursor
											.getColumnIndex("intQty"));
						}
						QuantitySearch.add(previousQuantity);
					} else {
						QuantitySearch.add(0);
					}
					cursor.close();
				}

				// Redraws the rows with the refreshed quantities and updates the footer's cart
				// summary. Any exception in this block is ignored.
				searchadapter.notifyDataSetChanged();
				footer.setCartData();
			} catch (Exception e) {
			}
		} else {
			newActivityOpened = true;
		}

		// The confirm-order value on appState is cleared on every resume.
		appState.setConformOrder(null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so requests still queued are not delivered to
		// this destroyed activity.
		mRequestQueue.stop();
		// The static is compared before clearing, so a newer instance that has already replaced it
		// is left as it is.
		if (checkActivity == this) {
			checkActivity = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reached when the running instance is reused for another confirmation. getIntent still
		// returns the launching intent because setIntent is not called, so the extras are read
		// directly from the intent passed in here.
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		appState.setOrderID(null);
		appState.setPendingConform(null);
		appState.setSeparateOrder(null);
		appState.setUpdate(null);
		appState.setCheckBackReset(null);
		appState.setConformOrder(null);
		appState.setSeparateOrder(null);
		appState.setChecKSeperate(null);
		appState.setCartTotalItems(0);
		appState.setCartTotal(0);

		KadaApp.backPressChangepage = "inactive";

		if (intent != null) {
			appState.setCartTotal(0);
			appState.setCartTotalItems(0);
			appState.setCouponAmount(0);
			appState.setCouponMinAmount(0);
			appState.setNetPayableAmount(0);
			// The order has been placed, so the submitted-user, cart and coupon tables are
			// emptied, as reloadFunction does for the launching intent.
			db.delete_table("table_user_submit");
			db.delete_table("table_cart");
			db.delete_table("coupon_table");

			String intOrderId = intent.getStringExtra("intOrderId");
			String strOrderNumber = intent.getStringExtra("strOrderNumber");
			String StrDeliveryDate = intent.getStringExtra("deliveryDate");
			String strNetpayableamount = intent.getStringExtra("netPayable");
			String fltMaxFoodCouponAllowed = intent
					.getStringExtra("fltMaxFoodCouponAllowed");
			String deliveryCharge = intent.getStringExtra("deliveryCharge");
			String couponDiscount = intent.getStringExtra("couponDiscount");
			String couponDiscountPercentage = intent
					.getStringExtra("couponDiscountPercentage");

			System.out.println();

			String strTime = intent.getStringExtra("strTime");

			// The amount extras must be present and numeric, since Float.parseFloat throws on null
			// or on text that is not a number. For example, "12.5" is shown as ": Rs.12.50".
			txtMaxFoodCouponAllowed
					.setText(": Rs."
							+ String.format("%.2f", Float.parseFloat(fltMaxFoodCouponAllowed)));
			txtCouponDiscount.setText(": Rs."
					+ String.format("%.2f", Float.parseFloat(couponDiscount)));
			txtOrderid.setText(": " + strOrderNumber);
			txtDate.setText(": " + StrDeliveryDate);
			txtTime.setText(": " + strTime);

			System.out.println("couponDiscountPercentage"
					+ couponDiscountPercentage);
			// A missing percentage is treated as empty. An empty value or "0" shows the plain
			// label; "10" shows "Coupon Discount(10%)".
			if (couponDiscountPercentage == null) {
				couponDiscountPercentage = "";
			}
			if (couponDiscountPercentage.equals("")
					|| couponDiscountPercentage.equals("0")) {
				txtCouponDiscountPercent.setText("Coupon Discount");
			} else {

				txtCouponDiscountPercent.setText("Coupon Discount("
						+ couponDiscountPercentage + "%)");
			}

			txtNetPayableAmount.setText(": Rs."
					+ String.format("%.2f", Float.parseFloat(strNetpayableamount)));
			txtDeliveryCharge.setText(": Rs."
					+ String.format("%.2f", Float.parseFloat(deliveryCharge)));

		}

	}

	@Override
	public void onBackPressed() {

		// Back only leaves search mode and puts the confirmation layout back. super is not called,
		// so back never closes this activity, in search mode or outside it.
		if (lvSearch.getVisibility() == View.VISIBLE
				|| noSearchTextView.getVisibility() == View.VISIBLE) {

			header.tbSearch.setText("");
			// The items are cleared but the id and quantity lists are kept; every new search or
			// sort clears them before it sends its request.
			searchadapter.productsearchlistitems.clear();
			searchadapter.notifyDataSetInvalidated();
			header.tbSearch.setText("");
			lvSearch.setVisibility(View.GONE);
			lyMain.setVisibility(View.VISIBLE);
			layoutCancelOrderDetails.setVisibility(View.VISIBLE);
			txtRequestPlaced.setVisibility(View.VISIBLE);
			noSearchTextView.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
			btnContinueShoping.setVisibility(View.VISIBLE);
			// Restores the header title that search mode had replaced with the searched keyword.
			setHeaderTextView.setText("Thank You");
			footer.setVisibility(View.GONE);

		}

	}

	/**
	 * Does for the launching intent what onNewIntent does for a later one: it resets the order and
	 * cart state on appState, refreshes the footer, clears the three tables and fills the labels
	 * from the extras.
	 */
	private void reloadFunction() {
		appState.setOrderID(null);
		appState.setPendingConform(null);
		appState.setSeparateOrder(null);
		appState.setConformOrder(null);
		appState.setSeparateOrder(null);
		appState.setChecKSeperate(null);
		appState.setUpdate(null);
		appState.setCheckBackReset(null);
		appState.setCartTotalItems(0);
		appState.setCartTotal(0);
		// Clears the static update-and-submit marker on KadaApp.
		KadaApp.updateAndSubmit = null;
		// The footer is refreshed only after the totals above are set to zero, so it shows an
		// empty cart.
		footer.setCartData();

		Intent intent = getIntent();
		if (intent != null) {
			appState.setCartTotal(0);
			appState.setCouponAmount(0);
			appState.setCouponMinAmount(0);
			appState.setNetPayableAmount(0);
			appState.setCartTotalItems(0);

			String strOrderNumber = intent.getStringExtra("strOrderNumber");
			String StrDeliveryDate = intent.getStringExtra("deliveryDate");
			String strNetpayableamount = intent.getStringExtra("netPayable");
			String fltMaxFoodCouponAllowed = intent
					.getStringExtra("fltMaxFoodCouponAllowed");
			String couponDiscount = intent.getStringExtra("couponDiscount");
			String deliveryCharge = intent.getStringExtra("deliveryCharge");
			String strTime = intent.getStringExtra("strTime");
			String couponDiscountPercentage = intent
					.getStringExtra("couponDiscountPercentage");

			db.delete_table("table_user_submit");
			db.delete_table("table_cart");
			db.delete_table("coupon_table");
			System.out.println("couponDiscountPercentage"
					+ couponDiscountPercentage);
			if (couponDiscountPercentage == null) {
				couponDiscountPercentage = "";
			}
			if (couponDiscountPercentage.equals("")
					|| couponDiscountPercentage.equals("0")) {
				txtCouponDiscountPercent.setText("Coupon Discount");
			} else {
				txtCouponDiscountPercent.setText("Coupon Discount("
						+ couponDiscountPercentage + "%)");
			}
			// The same preconditions as in onNewIntent apply: each amount extra must parse as a
			// float, and the label shows it to two decimals after ": Rs.".
			txtMaxFoodCouponAllowed
					.setText(": Rs."
							+ String.format("%.2f", Float.parseFloat(fltMaxFoodCouponAllowed)));
			txtCouponDiscount.setText(": Rs."
					+ String.format("%.2f", Float.parseFloat(couponDiscount)));
			txtOrderid.setText(": " + strOrderNumber);
			txtDate.setText(": " + StrDeliveryDate);
			txtTime.setText(": " + strTime);
			txtNetPayableAmount.setText(": Rs."
					+ String.format("%.2f", Float.parseFloat(strNetpayableamount)));
			txtDeliveryCharge.setText(": Rs."
					+ String.format("%.2f", Float.parseFloat(deliveryCharge)));

		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch shows the ball layer, the frame to which the cart click adds an
		// AnimatedView.
		fballLayer.setVisibility(View.VISIBLE);
		ProductFeatureActivity.animX = 0;

		ProductFeatureActivity.animY = 0;

		// The touch coordinates are kept in static fields on ProductFeatureActivity. The event is
		// then dispatched normally.
		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Closes the soft keyboard using the search box's window token. Any failure here is ignored.
	 */
	private void hideKeyboard() {
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);
			}
		} catch (Exception e) {

		}
	}

	public void showInternetMessage() {

		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(
				R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// OK first moves the task to the back and then finishes this activity.
				moveTaskToBack(true);
				finish();
			}
		});
		alert.show();

	}

	/**
	 * Rounds to two decimals by scaling by 100, rounding to the nearest whole number, and scaling
	 * back. For example, 3.14159 becomes 314.159, then 314, then 3.14.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		float tmp = Math.round(Rval * p);
		return tmp / p;
	}

	/**
	 * Builds the dialog for showDialog(STOCKWARNING): one OK button that cancels it. Any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {

		case STOCKWARNING:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage(
					getResources().getString(R.string.limited_stock_for_this_one))
					.setCancelable(false)
					.setTitle("")
					.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			dialog = builder1.create();
			break;

		default:
			dialog = null;
		}
		return dialog;
	}

	private void SortSearchPopUpClass() {
		// The one dialog1 instance is set up again on each tap of the sort icon.
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.show();
		// A tap outside the popup closes it without changing the sort.
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1
				.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(this));
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				dialog1.dismiss();
				// The tapped row's position indexes the sort_order_value_array read in onCreate,
				// so the popup's rows and that array must be in the same order. The search then
				// starts again from page 1 with the three lists cleared.
				IntPage = 1;
				searchadapter.productsearchlistitems.clear();
				QuantitySearch.clear();
				prdtIdArrSearch.clear();
				SearchActvityGson(_sortValueArray[position]);

			}

		});
	}

	/**
	 * @param contex
	 * @return boolean value
	 */
	private static boolean isNetworkAvailable(Context contex) {
		boolean networkAvailable = false;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) contex
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, getActiveNetworkInfo returns null. The call on it then
			// throws, and the catch turns that into false, as it does for any other exception
			// here.
			NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
			networkAvailable = activeNetwork.isAvailable();
		} catch (Exception connection) {
			networkAvailable = false;
		}
		return networkAvailable;
	}

	/**
	 * One search row. Prices and flags stay strings as the server sent them; ids and stock are
	 * parsed to int by asigndata.
	 */
	private class Productsearchlistdata {

		int pdtId = 0;
		int versionId = 0;
		String producttName = null;
		String isFeatured = null;
		String pdtFeaturedPrice = null;
		String pdtPrice = null;
		String isStockout = null;// if product has no stock it will be
		// Y.Otherwise N.
		String isLimited = null;// if product has limited stock it will be
		// Y.Otherwise N.
		String isFoodCoupon = null;
		/**
		 * Highest quantity the cart buttons allow for this product.
		 */
		int stockAvailable = 0;
		String imagePath = null;

		public Productsearchlistdata(int pdtId, int versionId,
				String producttName, String isFeatured,
				String pdtFeaturedPrice, String pdtPrice, String isStockout,
				String isLimited, String isFoodCoupon, int stockAvailable,
				String imagePath) {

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

		/**
		 * Every string field starts as an empty string, so the equalsIgnoreCase checks in getView
		 * get false, not a NullPointerException, for a field the response left unset.
		 */
		public Productsearchlistdata() {

			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * The value first passes through replaceQutes. Each name is tested on its own; an unknown
		 * name changes nothing, and a name matching nothing leaves all fields at their defaults.
		 * The numeric fields throw NumberFormatException on text that is not an integer.
		 */
		private void asigndata(String entity, String value) {
			String s = KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId"))
				pdtId = Integer.parseInt(s);
			if (entity.equalsIgnoreCase("versionId"))
				versionId = Integer.parseInt(s);
			if (entity.equalsIgnoreCase("pdtName"))
				producttName = s;
			if (entity.equalsIgnoreCase("isFeatured"))
				isFeatured = s;
			if (entity.equalsIgnoreCase("pdtFeaturedPrice"))
				pdtFeaturedPrice = s;
			if (entity.equalsIgnoreCase("pdtPrice"))
				pdtPrice = s;
			if (entity.equalsIgnoreCase("isStockout"))
				isStockout = s;
			if (entity.equalsIgnoreCase("isLimited"))
				isLimited = s;
			if (entity.equalsIgnoreCase("isFoodCoupon"))
				isFoodCoupon = s;
			if (entity.equalsIgnoreCase("stockAvailable"))
				stockAvailable = Integer.parseInt(s);
			if (entity.equalsIgnoreCase("imagePath"))
				imagePath = s;

		}
	}

	/**
	 * Class for Searchview listadapter
	 */
	private class SearchListAdapter extends BaseAdapter {

		/**
		 * The same handler instance the activity opens and closes, so cart reads and writes here
		 * need the database to be open.
		 */
		KadaDBHandler dbInner;
		private LayoutInflater mInflater;
		/*
		 * Temporary arraylist that holds the products of the search result
		 */
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;

		private ImageLoader imageLoaderNew;

		SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {

			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productsearchlistitems = new ArrayList<Productsearchlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());

		}

		// Add contents to the productsearchlistitems arraylist with the help of
		// Productsearchlistdata data structure

		public void addData(Productsearchlistdata productlistdata) {
			productsearchlistitems.add(productlistdata);
		}

		/**
		 * Throws IndexOutOfBoundsException for the footer position, which is why the item click
		 * listener excludes it.
		 */
		public Productsearchlistdata getData(int pos) {

			return (Productsearchlistdata) productsearchlistitems.get(pos);
		}

		public int getCount() {

			return productsearchlistitems.size();
		}

		/**
		 * Returns the position itself, not the row; callers use getData to reach the row.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds a row from the item at this position and from QuantitySearch at the same index.
		 * The cart listeners are attached again on every call because rows are reused for other
		 * positions.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View v = convertView;
			final ViewHolder holder;

			// A row is inflated only when no recycled view is offered. Its child views are looked
			// up once and kept in the tag.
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
			} else {
				holder = (ViewHolder) v.getTag();
			}
			/*
			 * To assign position to textview more info for taking position from
			 * click listeners
			 */
			holder.tvMoreInfo.setTag(position);

			/*
			 * To assign position to product imageview for taking position from
			 * click listeners
			 */
			holder.productlistImage.setTag(position);
			/*
			 * The cart button shows the quantity already in the cart
			 */
			if (QuantitySearch.get(position) != 0) {
				// Reached when the row's product already has a cart quantity. The button switches
				// to the quantity background and shows the count, with anything above 99 shown as
				// "99+" (for example, 120).
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);

				// Converting the quantity to string
				if (QuantitySearch.get(position) > 99) {

					holder.btnCart.setText("99+");

				} else {
					holder.btnCart.setText(String.valueOf(QuantitySearch
							.get(position)));
				}

			} else {
				holder.btnCart.setText("");

				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}

			// The price typeface is loaded from assets each time a row is bound.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			// Paints the currency symbol background in a fixed orange.
			holder.tvRsSymbol.setBackgroundColor(0xffD8813B);
			// Adds the strike-through flag with OR, so the other paint flags are kept.
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			holder.tvProductName.setText(getData(position).producttName);
			// A stock-out flag of "Y", in any case, hides the cart button and uses the no-stock
			// background. Any other value counts as in stock.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				/*
				 * Red alert image is shown to products which has no stock
				 */

				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				// "Availablity" has 11 characters and is followed by " : ", so "No stock" takes
				// indexes 14 to 21. The exclusive end, 22, colours exactly those eight characters
				// red.
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				// To check background drawable for nostock
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);

			} else {
				// image visibility gone
				holder.imgRedAlert.setVisibility(View.GONE);

				holder.btnCart.setVisibility(View.VISIBLE);

				// A limited flag of "Y" colours "Limited" orange; any other value shows plain
				// in-stock text.
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					/*
					 * Products which have limited stock
					 */

					Spannable wordtoSpan = new SpannableString(
							"Availablity : Limited");
					// "Limited" takes indexes 14 to 20, so an end of 21 colours just that word.
					wordtoSpan.setSpan(new ForegroundColorSpan(0xffE67C19), 14, 21,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.tvAvailablity.setText(wordtoSpan);

				} else {
					/*
					 * Normal stock products is shown
					 */

					holder.tvAvailablity.setText("Availablity : In stock");
				}
				// To check background drawable
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			// The price string must contain a dot, since indexOf returns -1 without one and
			// substring then throws. For a featured price of "120.50", indexOf(".") is 3, so the
			// text is "Rs. 120" and the decimal view gets ".50", while the normal price is shown
			// struck through.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {

				/*
				 * Featured price of product with the normal price striken
				 */
				holder.tvPrice
						.setText("Rs. "
								+ getData(position).pdtFeaturedPrice.substring(
										0,
										getData(position).pdtFeaturedPrice
												.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice
						.substring(
								getData(position).pdtFeaturedPrice.indexOf("."),
								getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {

				/*
				 * Normal price of product and no striken price
				 */
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtPrice.substring(0, getData(
								position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(
								getData(position).pdtPrice.indexOf("."),
								getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);

			}

			/* Image loading from web through imageloadernew class */
			int loader = R.drawable.list_placeholder_65;

			// The image view shows the placeholder until ImageLoader supplies the image for this
			// path.
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);

			/*
			 * To assign position to cart btn for taking position from click
			 * listeners
			 */
			holder.btnCart.setTag(position);
			// Both tags hold the current position, so the listeners below find the row that this
			// recycled view now shows.
			holder.productlistImage.setTag(position);
			/* Click listener for the cart button */
			OnClickListener customizedClickListener = new OnClickListener() {
				// A single tap adds one unit. It updates QuantitySearch, adds one unit price to
				// the running cart total, writes the cart row and refreshes the footer. Beyond the
				// stock limit it shows the stock warning and changes nothing.
				public void onClick(View v) {

					// The position comes from the tag set during binding, and the current quantity
					// from QuantitySearch at that index.
					int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt((QuantitySearch.get(pos))
							.toString());

					/*
					 * Onclick listener for increment of list view cart
					 * button
					 */
					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					// The new quantity is checked against stockAvailable. With stock 5 and 5
					// already in the cart, 6 fails and the warning dialog opens.
					quantity_value += 1;

					/*
					 * Code to check whether quantity is greater than
					 * stockavailable
					 */

					if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
						// The row image must be a BitmapDrawable, since the cast throws for any
						// other drawable.
						BitmapDrawable imgDrawable = (BitmapDrawable) holder.productlistImage
								.getDrawable();
						// This method for create and animate the production
						// image
						AnimatedView aV = new AnimatedView(getBaseContext(),
								null, imgDrawable);
						// Adds the animation view to the ball layer that dispatchTouchEvent makes
						// visible.
						fballLayer.addView(aV);

						/*
						 * Updating quantity in local storage in order to
						 * reflect through in whole app while changing
						 * activities
						 */
						QuantitySearch.remove(pos);

						float sub_total_featured_price = 0;
						float featured_price = 0;

						// Removing and adding at the same index replaces the quantity in place.
						// pos is a primitive int, so remove takes the index overload, not the
						// object one.
						QuantitySearch.add(pos, quantity_value);


						// The subtotals cover the whole new quantity, while the cart total grows
						// by one unit only. With a price of "40.00" going from 2 to 3, the price
						// total is 120 and the cart total rises by 40. A featured price of "35.00"
						// gives a featured total of 105 and adds 35.
						float sub_total_price = Float.parseFloat(searchadapter
								.getData(pos).pdtPrice)
								* quantity_value;

						float subTotalPriceSingle = Float
								.parseFloat(searchadapter
										.getData(pos).pdtPrice)
								* 1;
						float cartMainTotal = 0;

						if (searchadapter.getData(pos).isFeatured
								.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float
									.parseFloat(searchadapter
											.getData(pos).pdtFeaturedPrice)
									* quantity_value;

							featured_price = Float
									.parseFloat(searchadapter
											.getData(pos).pdtFeaturedPrice);

							float subTotalFeaturedSingle = Float
									.parseFloat(searchadapter
											.getData(pos).pdtFeaturedPrice)
									* 1;
							cartMainTotal = appState
									.getCartTotal()
									+ subTotalFeaturedSingle;

						} else {

							cartMainTotal = appState.getCartTotal()
									+ subTotalPriceSingle;

						}
						appState.setCartTotal(cartMainTotal);

						// Converting the quantity to string
						if (quantity_value > 99) {

							((Button) v).setText("99+");

						} else {
							((Button) v).setText(String.valueOf(quantity_value));
						}
						/*
						 * To check one product present in cart or not
						 */
						Cursor cursor = dbInner.getCartRowData(searchadapter
								.getData(pos).pdtId);

						// With no cart row yet, one is inserted with quantity 1. That matches the
						// usual case of going from 0 to 1, and the subtotals then cover one unit.
						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(
									searchadapter.getData(pos).pdtId,
									searchadapter.getData(pos).versionId,
									searchadapter.getData(pos).producttName,
									searchadapter.getData(pos).imagePath,
									featured_price, Float
											.parseFloat(searchadapter.getData(pos).pdtPrice), 1,
									searchadapter.getData(pos).stockAvailable,
									searchadapter.getData(pos).isFoodCoupon,
									searchadapter.getData(pos).isFeatured,
									Round(sub_total_featured_price),
									Round(sub_total_price));

						} else {
							// ContentValues class intend with columns name
							// in table
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal",
									Round(sub_total_featured_price));
							cv.put("fltpriceTotal",
									Round(sub_total_price));
							// An existing row is updated in place with the new quantity and both
							// rounded totals, selected by product id.
							dbInner.update_cart_table(cv,
									"intProductId=" + searchadapter
											.getData(pos).pdtId);

						}
						cursor.close();

						// TO count rows in table
						int count = dbInner.getCartCount();
						// The item count shown in the footer is read back from the cart table
						// after the write.
						appState.setCartTotalItems(count);

						footer.setCartData();

					} else {
						/*
						 * To show dialog while a product is reach maximum
						 * stock
						 */

						showDialog(STOCKWARNING);

					}
				}
			};
			holder.btnCart.setOnClickListener(customizedClickListener);

			/*
			 * Long click on the cart button opens a dialog to change the
			 * quantity
			 */
			
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {
				// A long press opens the shared quantity dialog for this row. Its plus and minus
				// buttons change the cart one unit at a time, with the same rules as a single tap.
				public boolean onLongClick(View v) {
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt((QuantitySearch
							.get(pos)).toString());
					/*
					 * The dialog_long_press layout is shown as pop up
					 */

					dialog.setContentView(R.layout.dialog_long_press);
					// A tap outside closes the quantity dialog; cart changes already made are
					// kept.
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					final TextView quantityTextView = (TextView) dialog
							.findViewById(R.id.dialog_quantity);
					// Shows the quantity currently stored for this row.
					quantityTextView.setText("" + quantity_value);

					Button quantityIncrement = (Button) dialog
							.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog
							.findViewById(R.id.dialog_btn_decrement);
					/* To increment in long click */

					quantityIncrement
							.setOnClickListener(new android.view.View.OnClickListener() {

								// The quantity is read again from QuantitySearch on each tap, so
								// repeated taps add up, not reuse the value from when the dialog
								// opened.
								public void onClick(View v) {
									int quantity_value = Integer
											.parseInt((QuantitySearch
													.get(pos)).toString());
									quantity_value += 1;
									// Same stock check as the single tap: one above the available
									// stock shows the warning and leaves everything as it was.
									if (quantity_value <= searchadapter
											.getData(pos).stockAvailable) {
										/*
										 * Updating quantity in local storage in
										 * order to reflect through in whole app
										 * while changing activities
										 */
										QuantitySearch.remove(pos);
										float sub_total_featured_price = 0;
										float featured_price = 0;

										QuantitySearch.add(pos, quantity_value);

										float sub_total_price = Float
												.parseFloat(searchadapter
														.getData(pos).pdtPrice)
												* quantity_value;

										float subTotalPriceSingle = Float
												.parseFloat(searchadapter
														.getData(pos).pdtPrice)
												* 1;

										float cartMainTotal = 0;
										if (searchadapter.getData(pos).isFeatured
												.equalsIgnoreCase("Y")) {

											sub_total_featured_price = Float
													.parseFloat(searchadapter
															.getData(pos).pdtFeaturedPrice)
													* quantity_value;

											featured_price = Float
													.parseFloat(searchadapter
															.getData(pos).pdtFeaturedPrice);
											float subTotalFeaturedSingle = Float
													.parseFloat(searchadapter
															.getData(pos).pdtFeaturedPrice)
													* 1;
											cartMainTotal = appState
													.getCartTotal()
													+ subTotalFeaturedSingle;

										} else {
											cartMainTotal = appState
													.getCartTotal()
													+ subTotalPriceSingle;

										}
										appState.setCartTotal(cartMainTotal);
										// Converting the quantity to string
										if (quantity_value > 99) {

											quantityTextView.setText("99+");
										} else {
											quantityTextView
													.setText(String
															.valueOf(quantity_value));
										}

										// To check one product present in cart
										// or
										// not
										searchadapter.getData(pos).producttName = searchadapter
												.getData(pos).producttName
												.replace("&quot;", "\"");
										// Any "&quot;" in the product name is turned into a double
										// quote in the row data itself, before the cart row is
										// looked up and possibly inserted.
										Cursor cursor = dbInner
												.getCartRowData(searchadapter
														.getData(pos).pdtId);

										if (cursor.getCount() == 0) {
											dbInner.insertCartTable(
													searchadapter.getData(pos).pdtId,
													searchadapter
															.getData(pos).versionId,
													searchadapter
															.getData(pos).producttName,
													searchadapter
															.getData(pos).imagePath,
													featured_price,
													Float.parseFloat(searchadapter.getData(pos).pdtPrice),
													1,
													searchadapter.getData(pos).stockAvailable,
													searchadapter.getData(pos).isFoodCoupon,
													searchadapter.getData(pos).isFeatured,
													Round(sub_total_featured_price),
													Round(sub_total_price));
										} else {
											// ContentValues class intend with
											// columns
											// name
											// in table
											ContentValues cv = new ContentValues();
											cv.put("intQty", quantity_value);
											cv.put("fltFeaturedTotal",
													Round(sub_total_featured_price));
											cv.put("fltpriceTotal",
													Round(sub_total_price));
											dbInner.update_cart_table(cv,
													"intProductId=" + searchadapter.getData(pos).pdtId);

										}
										cursor.close();

										int count = dbInner.getCartCount();
										appState.setCartTotalItems(count);

										 footer.setCartData();
										// The adapter is refreshed so the row's button shows the
										// quantity changed from the dialog.
										searchadapter.notifyDataSetChanged();
										 
									} else {
										showDialog(STOCKWARNING);
									}
								}
							});

					/* To decrement in Long click */

					quantityDecrement
							.setOnClickListener(new android.view.View.OnClickListener() {

								public void onClick(View v) {
									int quantity_value = Integer
											.parseInt((QuantitySearch
													.get(pos)).toString());
									// The decremented value picks one of three cases. A result
									// above 0 updates the cart, -1 means the quantity was already
									// 0 and only closes the dialog, and exactly 0 asks for
									// confirmation before the product is removed.
									quantity_value -= 1;
									if (quantity_value > 0) {
										/*
										 * Updating quantity in local storage in
										 * order to reflect through in whole app
										 * while changing activities
										 */
										QuantitySearch.remove(pos);
										float sub_total_featured_price = 0;
										float featured_price = 0;

										QuantitySearch.add(pos, quantity_value);

										float sub_total_price = Float
												.parseFloat(
														searchadapter.getData(
																pos).pdtPrice)
												* quantity_value;

										float subTotalPriceSingle = Float
												.parseFloat(searchadapter
														.getData(pos).pdtPrice)
												* 1;

										
										float cartMainTotal = 0;

										if (searchadapter.getData(pos).isFeatured
												.equalsIgnoreCase("Y")) {

											sub_total_featured_price = Float
													.parseFloat(searchadapter
															.getData(pos).pdtFeaturedPrice)
													* quantity_value;
											featured_price = Float
													.parseFloat(searchadapter
															.getData(pos).pdtFeaturedPrice);
											float subTotalFeaturedSingle = Float
													.parseFloat(searchadapter
															.getData(pos).pdtFeaturedPrice)
													* 1;
											// Going down one unit takes one unit price, featured
											// if the product is featured, off the running cart
											// total.
											cartMainTotal = appState
													.getCartTotal()
													- subTotalFeaturedSingle;
										} else {
											cartMainTotal = appState
													.getCartTotal()
													- subTotalPriceSingle;

										}
										appState.setCartTotal(cartMainTotal);
										// Converting the quantity to string
										if (quantity_value > 99) {

											quantityTextView.setText("99+");
										} else {

											quantityTextView
													.setText(String
															.valueOf(quantity_value));
										}

										// To check one product present in cart
										// or
										// not
										searchadapter.getData(pos).producttName = searchadapter
												.getData(pos).producttName
												.replace("&quot;", "\"");

										Cursor cursor = dbInner
												.getCartRowData(searchadapter
														.getData(pos).pdtId);

										// If no cart row exists, a row with quantity 1 is inserted
										// even on this decrement path.
										if (cursor.getCount() == 0) {
											dbInner.insertCartTable(
													searchadapter.getData(pos).pdtId,
													searchadapter.getData(pos).versionId,
													searchadapter.getData(pos).producttName,
													searchadapter.getData(pos).imagePath,
													featured_price,
													Float.parseFloat(searchadapter.getData(pos).pdtPrice),
													1,
													searchadapter.getData(pos).stockAvailable,
													searchadapter.getData(pos).isFoodCoupon,
													searchadapter.getData(pos).isFeatured,
													Round(sub_total_featured_price),
													Round(sub_total_price));
										} else {
											// ContentValues class intend with
											// columns
											// name
											// in table
											ContentValues cv = new ContentValues();
											cv.put("intQty", quantity_value);
											cv.put("fltFeaturedTotal",
													Round(sub_total_featured_price));
											cv.put("fltpriceTotal",
													Round(sub_total_price));
											dbInner.update_cart_table(cv,
													"intProductId="
															+ searchadapter
																	.getData(pos).pdtId);

										}
										cursor.close();

										int count = dbInner.getCartCount();
										appState.setCartTotalItems(count);
										
										 footer.setCartData();
										searchadapter.notifyDataSetChanged();
										 

									} else if (quantity_value == -1) {
										// The quantity was already zero
										dialog.dismiss();

									} else {
										// Reached only when the quantity drops from 1 to 0. The
										// isShowing check keeps repeated taps from setting up the
										// remove dialog again while it is open.
										if (removeDialog.isShowing()) {

										} else {

											/*
											 * Dialog for confirmation to delete
											 * an item
											 */

											removeDialog.setCanceledOnTouchOutside(true);

											removeDialog.setContentView(R.layout.cart_delete_dialog);
											removeDialog.show();
											Button btnOK = (Button) removeDialog
													.findViewById(R.id.cart_dialog_remove);
											Button btnCancel = (Button) removeDialog
													.findViewById(R.id.cart_dialog_cancel);

											btnOK.setOnClickListener(new android.view.View.OnClickListener() {

												// Confirming closes both dialogs, sets the quantity
												// to 0, takes one unit price off the cart total,
												// deletes the product's cart row and refreshes the
												// footer and the list.
												public void onClick(View v) {
													removeDialog
															.dismiss();
													dialog.dismiss();
													int quantity_value = Integer
															.parseInt((QuantitySearch
																	.get(pos))
																	.toString());
													// The product is removed, so its quantity becomes zero
													quantity_value = 0;
													// The quantity here is always 0, so this test passes
													// whenever the product's available stock is not
													// negative.
													if (quantity_value <= searchadapter
															.getData(pos).stockAvailable) {
														/*
														 * Updating quantity in
														 * local storage in
														 * order to reflect
														 * through in whole app
														 * while changing
														 * activities
														 */
														QuantitySearch.remove(pos);
														// Stored as 0, so getView draws the row's button as
														// empty.
														QuantitySearch.add(pos, quantity_value);

														float sub_total_price = Float
																.parseFloat(searchadapter
																		.getData(pos).pdtPrice)
																* quantity_value;

														float subTotalPriceSingle = Float
																.parseFloat(searchadapter
																		.getData(pos).pdtPrice)
																* 1;

														float cartMainTotal = 0;

														if (searchadapter
																.getData(pos).isFeatured
																.equalsIgnoreCase("Y")) {

															float sub_total_featured_price = Float
																	.parseFloat(searchadapter
																			.getData(pos).pdtFeaturedPrice)
																	* quantity_value;

															float featured_price = Float
																	.parseFloat(searchadapter
																			.getData(pos).pdtFeaturedPrice);
															float subTotalFeaturedSingle = Float
																	.parseFloat(searchadapter
																			.getData(pos).pdtFeaturedPrice)
																	* 1;
															// The quantity was 1 before removal, so exactly one
															// unit price, featured if the product is featured,
															// comes off the running total.
															cartMainTotal = appState
																	.getCartTotal()
																	- subTotalFeaturedSingle;

														} else {
															cartMainTotal = appState
																	.getCartTotal()
																	- subTotalPriceSingle;

														}
														appState.setCartTotal(cartMainTotal);
														// Converting the
														// quantity to string
														if (quantity_value > 99) {

															quantityTextView
																	.setText("99+");
														} else {

															quantityTextView
																	.setText(String
																			.valueOf(quantity_value));
														}

														// Remove the product
														// from the cart

														dbInner.deleteCartRow(searchadapter.getData(pos).pdtId);

														// The footer count is read back from the cart table
														// after the row is deleted.
														int count = dbInner
																.getCartCount();
														appState.setCartTotalItems(count);
														
														 footer.setCartData();
														searchadapter.notifyDataSetChanged();
														 
													}

												}
											});
											btnCancel
													.setOnClickListener(new android.view.View.OnClickListener() {

														// Cancel closes only the confirmation; the quantity
														// dialog stays open and the quantity stays at 1.
														public void onClick(View v) {
															removeDialog.dismiss();
														}
													});
										}
									}

								}

							});

					// Returning true consumes the long press, so the button's single-tap listener
					// does not also add a unit.
					return true;
				}
			});

			return v;

		}

		// Class for assigning custom controls for each adapter

		private class ViewHolder {

			ImageView productlistImage;

			TextView tvProductName;

			TextView tvPrice;

			TextView tvAvailablity;

			TextView tvPriceStriken;

			TextView tvMoreInfo;

			Button btnCart;

			TextView tvRsSymbol;

			TextView tvPriceDecimal;

			ImageView imgRedAlert;

		}

	}
	/* Inner class for implementing scroll method */
	private class SearchEndlessScrollListener implements OnScrollListener {

		// variable to set the visible threshold
		private int visibleThreshold = 25;
		// variable to set current page pointer
		private int currentPage = 1;
		// variable to set previous page pointer in case of swiping with same
		// item count
		private int previousTotal = 0;
		// boolean to check scroll state
		private boolean loading = true;

		/**
		 * The listener starts in the loading state with a previous total of 0, so it waits for the
		 * first page before it allows another request.
		 */
		public SearchEndlessScrollListener() {
		}

		/**
		 * Tracks when a newly loaded page has been added to the list
		 */

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// A load counts as finished once the list's total item count has grown. previousTotal
			// keeps a later scroll at the same count from being taken as another finished load.
			// A smaller count means a new result set replaced the old one.
			if (totalItemCount < previousTotal) {
				// The total dropped, which happens when a new search or sort clears the items. The
				// baseline is moved down and the listener stops waiting, so paging starts fresh.
				previousTotal = totalItemCount;
				loading = false;
			}
			if (loading) {
				/*
				 * Once the item count has grown, the loading has finished
				 */

				if (totalItemCount > previousTotal) {

					// A larger total means the requested page has arrived. For example, going from
					// 26 to 51 entries, footer included, sets the baseline to 51 and ends the
					// wait.
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			if (!loading)
			{

			}

		}

		/**
		 * Acts only when scrolling stops. A new request needs three things: the previous load has
		 * finished, the gate is open, and the item count is a multiple of 25.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState)
		/*
		 * Load the next page when the list stops at its end and the last page
		 * was full
		 */
		{

			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

				// Resting on the last position, which is the footer row, opens the gate.
				if (lvSearch.getLastVisiblePosition() == lvSearch.getCount() - 1) {
					scrollDisableBoolean = true;
				}

				if (!loading && scrollDisableBoolean) {
					// A full last page suggests more results exist. With 50 items, 50 % 25 = 0
					// asks for page 3; with 53 items nothing is requested.
					if (searchadapter.getCount() % 25 == 0) {
						// The gate is closed at once so another idle event cannot start a second
						// request for the same page.
						scrollDisableBoolean = false;

						if (isNetworkAvailable(ConfirmOrder.this)) {
							// The page number is raised and the stored sort is reused, so the new
							// rows continue the same result order.
							IntPage++;
							SearchActvityGson(mSearchSort);
						} else {
							AlertDialog alert = new AlertDialog.Builder(
									ConfirmOrder.this).create();
							alert.setTitle(getResources().getString(
									R.string.no_connection));
							alert.setIcon(R.drawable.ic_launcher);
							alert.setCancelable(false);
							alert.setMessage(getResources().getString(
									R.string.connection_tryagain));
							alert.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											// Without a network, OK finishes the activity.
											finish();
										}
									});
							alert.show();
						}
						// The listener waits again until the total grows, or shrinks after a new
						// search. It does this whether or not the request was sent.
						loading = true;
					}
				}
			}
		}

	}


}
