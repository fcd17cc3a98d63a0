/*
 * Shows the products of one category, fetched from the server as JSON 25 to a page, and lets the
 * header search box swap in a second list of search results with its own paging and sort order.
 * Each list keeps a cart quantity per row in Quantity or QuantitySearch. These lists match the
 * adapter rows and the id lists prdtIdArr and prdtSearchIdArr by position, and are rebuilt from
 * the local cart table after each page, on later resumes and when back leaves search. A tap on a
 * row's cart button, or the long-press dialog, changes the quantity, writes the cart row through
 * KadaDBHandler, adjusts the running cart total in KadaApp and refreshes the footer. Scroll
 * listeners request the next page when the user stops on the last row and the row count is a
 * multiple of 25; IntPage and scrollDisableBoolean are shared by both lists.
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

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.alsanix.serialization.FeaturedProductList;
import com.alsanix.serialization.FeaturedProductList.AllFeaturedProductList;
import com.alsanix.serialization.FeaturedProductList.AllFeaturedProductList.AllFeaturedSubList;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.SearchGson;
import com.alsanix.serialization.SearchGson.SearchGsonProductList;
import com.alsanix.serialization.SearchGson.SearchGsonProductList.SearchGsonProductSubList;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Activity for the category list and the search results; the adapters and scroll listeners are
 * inner classes, so they read and write this activity's quantity lists, page counter, dialogs and
 * database handle directly.
 */
public class ProductFeatureActivity extends Activity {
	/**
	 * Dialog id passed to showDialog when one more unit would exceed a row's stockAvailable;
	 * onCreateDialog builds the limited-stock alert for it.
	 */
	private static final int STOCKWARNING = 0;
	LinearLayout ly_list_productlist;
	Header header;
	private Footer footer;

	/**
	 * Last touch position, overwritten by dispatchTouchEvent for every event the window receives;
	 * being static, the value is shared across instances and read through the class.
	 */
	public static int animX, animY;
	public static boolean anim = true;
	/**
	 * Reset to 0 each time SearchActvityGson sends a search request.
	 */
	public static int flag_text = 0;
	/**
	 * Layer that receives an AnimatedView built from the product image each time a tap on a row's
	 * cart button adds one unit.
	 */
	public FrameLayout fballLayer;
	FrameLayout fLayout;
	Activity mActivity;
	ImageView imgLogo;
	String searchKeyData1;
	private TextView txtSearchLoadMore;
	/**
	 * Load-more footer for the search list; a view can have only one parent, so the category list
	 * uses its own footerView.
	 */
	View footerSearchView = null;

	private RequestQueue mRequestQueue;
	private TextView txtLoadMore;
	private KadaApp appState;
	/**
	 * Most recently created instance; onDestroy clears it only while it still refers to the
	 * instance being destroyed, so a newer instance keeps its entry.
	 */
	public static Activity checkActivity;
	private ProductListAdapter adapter;
	private SearchListAdapter searchadapter;
	private TextView headcategoryTextView, noTextView;
	TextView noSearchTextView;
	private ListView productListGrid;
	public ListView lvSearch;
	private ProgressDialog progressDialog;
	/**
	 * dialog hosts the long-press quantity editor and removeDialog the removal confirmation; both
	 * are created once in onCreate and reused by both adapters, which reset their content views on
	 * each use.
	 */
	private Dialog dialog, removeDialog;
	Dialog dialog1;

	/**
	 * False until the first onResume after onCreate; later resumes, such as returning from the
	 * product detail screen, rebuild both quantity lists from the cart table.
	 */
	private boolean newActivityOpened;
	private KadaDBHandler db;
	/**
	 * Cart quantity for each category row, in adapter order; getView and the cart handlers read
	 * and replace entries by row position, so it must hold one entry per row.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	/**
	 * Cart quantity for each search row, kept in the same order as the search adapter's rows.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();
	private View footerView;
	/**
	 * Product id of each category row in adapter order, kept across pages; the quantity list is
	 * rebuilt from it by looking each id up in the cart table.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	/**
	 * Search counterpart of prdtIdArr, emptied whenever a new search or sort starts.
	 */
	private ArrayList<Integer> prdtSearchIdArr = new ArrayList<Integer>();
	private HashMap<String, String> map = new HashMap<String, String>();
	private JSONArray arrayJson = null;
	/**
	 * Category id and title from the launching intent; the id is sent as the method parameter of
	 * the list request, and the name is restored as the title when back leaves search.
	 */
	private String bottomCategeryId, bottomCategeryName;
	/**
	 * Shared by both scroll listeners. It is set true when a list stops on its last row, and set
	 * false when a page request starts or when a parsed page leaves the list longer than 25
	 * entries, so one stop at the end starts at most one request.
	 */
	private Boolean scrollDisableBoolean = true;
	private ImageView mSortingImageView;
	/**
	 * Sort order values sent to the server, indexed by the position tapped in the sort popup.
	 */
	private String[] _sortValueArray;
	/**
	 * Page counter shared by the category list and the search. intialLoad sets it from the number
	 * of category items already loaded before building the URL, so the first request asks for
	 * page 1. A new search sets it to 1 directly.
	 */
	private int IntPage = 0;
	/**
	 * Sort order of the search on screen; kept so that later pages of the same search use it too.
	 */
	private String mSearchSort = "relavance";
	Handler mHandler = new Handler();

	/**
	 * Builds views, dialogs, adapters and listeners, then requests the first page of the category.
	 * The adapter and the footer views must exist before intialLoad runs, because it reads the
	 * adapter count and parseGson sets the load-more text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_features);
		checkActivity = this;

		noTextView = (TextView) findViewById(R.id.product_list_no_tv);
		noSearchTextView = (TextView) findViewById(R.id.my_product_search_no_tv);

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		removeDialog = new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);

		// The application object holds state shared with other screens: the selected product ids,
		// the search keyword, the cart total and the cart item count.
		appState = ((KadaApp) getApplicationContext());
		fLayout=(FrameLayout) findViewById(R.id.home_top_layer);
		// Creating the instance of DatabaseHandler class
		db = new KadaDBHandler(this);
		// Opened here and closed in onPause; onResume reopens it only from the second resume on,
		// so the first resume depends on this call.
		db.open();
		newActivityOpened = false;
		// Creating adapter for featured list
		adapter = new ProductListAdapter(this, db, appState);		
		// Getting the category ID of clicked item
		Bundle intnBundle = getIntent().getExtras();
		if (intnBundle != null) {
			bottomCategeryId = intnBundle.getString("categoryId");
			bottomCategeryName = intnBundle.getString("categoryName");
			System.out.println("bottomCategeryId product feature"
					+ bottomCategeryId);
		}

		// Own Volley queue for this screen's list and search requests; onDestroy stops it.
		mRequestQueue = Volley.newRequestQueue(this);
		productListGrid = (ListView) findViewById(R.id.list_productlist);

		// Two footer views are inflated from the same layout because each ListView needs its own
		// instance.
		footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer_loadmore, null, false);

		footerSearchView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer_loadmore, null, false);

		txtLoadMore = (TextView) footerView.findViewById(R.id.txt_loadmore_footer);
		lvSearch = (ListView) findViewById(R.id.search_productlist);
		dialog1 = new Dialog(this);
	
		txtSearchLoadMore = (TextView) footerSearchView
				.findViewById(R.id.txt_loadmore_footer);
        _sortValueArray = this.getResources().getStringArray(R.array.sort_order_value_array);

		// Footers are added before any adapter is set; the footer row comes after the last item,
		// at the index equal to the adapter's count.
		productListGrid.addFooterView(footerView);
		lvSearch.addFooterView(footerSearchView);

		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);
	
		// Each list has its own listener, but both use the shared scrollDisableBoolean and
		// IntPage.
		productListGrid.setOnScrollListener(new EndlessScrollListener());
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());

		lvSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// A position equal to the adapter count is the load-more footer, which opens
				// nothing; any other row stores its product and version id in appState for the
				// detail screen.
				if (arg2 != searchadapter.getCount()) {
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					// PDP
					Intent i = new Intent(ProductFeatureActivity.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// The result for request code 500 only plays the slide animation in
					// onActivityResult; the quantities are refreshed by onResume.
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}

			}
		});

		productListGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Same footer check as the search list, for rows from the category adapter.
				if (arg2 != adapter.getCount()) {
					appState.setProductId(adapter.getData(arg2).pdtId);
					appState.setProductVersionId(adapter.getData(arg2).versionId);
					// PDP
					Intent i = new Intent(ProductFeatureActivity.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}

			}
		});

		headcategoryTextView = (TextView) findViewById(R.id.product_Title);

		header=(Header) findViewById(R.id.header_product_list);
		// The header gets the shared database handle and app state; its search box and button get
		// listeners further down.
		header.initHeader(this, appState,db);

		footer=(Footer) findViewById(R.id.footer_product_list);
		footer.initFooter(this, appState);
		searchadapter = new SearchListAdapter(this, db, appState);
		// intialLoad replaces this value with one derived from the adapter count.
		IntPage = 0;

		// The adapter is new and empty, so the quantity and id lists start empty to stay aligned
		// with it.
		Quantity.clear();
		prdtIdArr.clear();
		QuantitySearch.clear();
		prdtSearchIdArr.clear();
		headcategoryTextView.setText(""+bottomCategeryName);
		// Hidden until parseGson knows whether any rows came back.
		txtLoadMore.setVisibility(View.GONE);
		intialLoad();

		// The sort icon is made visible only by SearchparseGson, so a sort choice applies to
		// search results.
		mSortingImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SortPopUpClass();
			}
		});

		// The keyboard's search action runs the same search as the search button: normalize the
		// text, store it as the app's search keyword, restart at page 1 with empty search data,
		// then request results in relevance order.
		header.tbSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchKeyData1 = header.tbSearch.getText().toString();

					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					// Checked on the converted text: more than 2 characters, so at least 3;
					// shorter input only shows a centered toast. The action is reported as handled
					// either way.
					if (searchKeyData1.length() > 2) {
						searchKeyData1 = KadaApp
								.convertToNormalString(searchKeyData1);
						appState.setSearchKeyword(searchKeyData1);
						IntPage = 1;
						// The adapter and both search lists are emptied before the request, so the
						// new page 1 does not append to the old results.
						searchadapter.notifyDataSetInvalidated();
						searchadapter.productsearchlistitems.clear();
						QuantitySearch.clear();
						prdtSearchIdArr.clear();
						hideKeyboard();
						SearchActvityGson("relavance");

					} else {

						Toast toast = Toast
								.makeText(
										getBaseContext(),
										getResources().getString(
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

		// Same search as the keyboard action, but the length check of at least 3 runs on the raw
		// text, before conversion.
		header.btnsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				searchKeyData1 = header.tbSearch.getText().toString();

				if ((searchKeyData1.length() >= 3)
						&& (searchKeyData1.length() != 0)) {
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					IntPage = 1;
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtSearchIdArr.clear();
					hideKeyboard();
					SearchActvityGson("relavance");

				} else {

					Toast toast = Toast.makeText(
							getBaseContext(),
							getBaseContext().getResources().getString(
									R.string.minimum_3_terms),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});	

	}

	/**
	 * Takes a new category from the intent when this activity is brought to the front again. The
	 * adapter rows are not cleared here, so intialLoad derives its page from the rows already
	 * listed and parseGson appends the response to them.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// Getting the category ID of clicked item
		Bundle intnBundle = intent.getExtras();
		if (intnBundle != null) {
			bottomCategeryId = intnBundle.getString("categoryId");
			bottomCategeryName = intnBundle.getString("categoryName");

		}
		intialLoad();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case STOCKWARNING:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage(
					getResources().getString(R.string.limited_stock_for_this_one))
					.setCancelable(false)
					.setTitle("")
					.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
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

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the static flags on Header back to true on every resume.
		Header.feedback = true;
		Header.brandssearch = true;
		Header.acoocuntsetting = true;
		Header.requestAproduct = true;
		Header.myproducts = true;
		Header.recentOrderList = true;
		Header.deliverylocation = true;
		Header.aboutus = true;

		// Both lists are replaced before the guard, so on the first resume they stay empty until
		// parseGson or SearchparseGson fills them.
		Quantity = new ArrayList<Integer>();
		QuantitySearch = new ArrayList<Integer>();

		// Condition not to start another activity on opening
		if (newActivityOpened) {

			db.open();
			// Getting the data to Quantity list
			try {
				// For each stored id, the intQty of the last matching cart row becomes that row's
				// quantity; ids with no cart row get 0, so each list ends with one entry per row.
				for (int i = 0; i < prdtIdArr.size(); i++) {
					Cursor cursor;

					cursor = db.getCartRowData(prdtIdArr.get(i));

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

				// Same rebuild for the search rows from prdtSearchIdArr.
				for (int i = 0; i < prdtSearchIdArr.size(); i++) {
					Cursor cursor;
					cursor = db.getCartRowData(prdtSearchIdArr.get(i));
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
			} catch (Exception e) {
			}

			// Rows are redrawn from the rebuilt lists, and the footer cart summary is refreshed in
			// case the detail screen changed the cart.
			adapter.notifyDataSetChanged();
			searchadapter.notifyDataSetChanged();
			footer.setCartData();

		} else {
			newActivityOpened = true;
		}
	}

	/**
	 * The result code and data are ignored; returning from the detail screen only plays the slide
	 * animation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dismisses a pending progress dialog before the activity leaves the screen, then closes
		// the database that onResume reopens.
		if (progressDialog != null) {
			progressDialog.dismiss();
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
		db.close();
	}

	/*
	 * This Function is used to round upto two decimal places.
	 */
	private static float Round(float Rval) {

		// Rounds to two decimals by scaling by 10^2, rounding to the nearest integer and scaling
		// back: 3.14159 becomes 314.159, rounds to 314 and returns 3.14. The result is a float, so
		// it is the float nearest that two-decimal value.
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		float tmp = Math.round(Rval * p);
		return tmp / p;
	}


	/*
	 * This function is used to check availablity of Internet connection.
	 */
	private static boolean isNetworkAvailable(Context contex) {
		// Any exception leaves the result false, including the one raised when
		// getActiveNetworkInfo returns null because no network is active.
		boolean networkAvailable = false;
		try {

			ConnectivityManager cm = (ConnectivityManager) contex
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			networkAvailable = ni.isAvailable();
           
		} catch (Exception e) {
		}
		return networkAvailable;
	}
	
	
/*
 * Initial Data Loading
 */
	public void intialLoad() {

		// Taken from the number of category items already loaded, so every call, including those
		// from onNewIntent and the scroll listener, asks for the page after the last one loaded.
		IntPage = adapter.getCount() / 25 + 1;
		// Example: with 50 rows already listed the page is 50 / 25 + 1 = 3, and the URL ends with
		// method=<category id>&page=3.
		String productListURL = appState.rootpath + "method="
				+ bottomCategeryId.toString() + "&page=" + IntPage;

		// The dialog is dismissed in both the success and the error callback; the scroll listener
		// checks isShowing, so no second request starts while this one is pending.
		progressDialog = ProgressDialog.show(ProductFeatureActivity.this, "",
				"Loading...");

		// Each request carries an HTTP Basic Authorization header, the Base64 of a fixed
		// credential string.
		HashMap<String, String> headers = new HashMap<String, String>();
		String creds = "API_USERNAME:API_PASSWORD";
		String auth = "Basic "
				+ Base64.encodeBytes(creds.getBytes());
		headers.put("Authorization", auth);

		// Volley delivers the parsed FeaturedProductList on the main thread; parseGson appends it
		// to the adapter before the dialog is dismissed. A failure shows the no-connection dialog,
		// whose OK button closes the activity.
		GsonRequest<FeaturedProductList> req = new GsonRequest<FeaturedProductList>(
				Method.GET, productListURL,
				FeaturedProductList.class, headers,
				new Listener<FeaturedProductList>() {
					@Override
					public void onResponse(FeaturedProductList response) {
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

		// The request runs asynchronously; intialLoad returns at once with the dialog showing.
		mRequestQueue.add(req);
	}
/*
 * GSON Parsing for Product List
 */
	private void parseGson(FeaturedProductList response) {

		// Quantity is cleared and then rebuilt below for every id in prdtIdArr, which keeps the
		// ids of all earlier pages, so after each page it holds one entry per adapter row.
		Quantity.clear();
		List<AllFeaturedProductList> allFeaturedProductList = response.allFeaturedProductList;

		for (AllFeaturedProductList AllFeaturedProduct : allFeaturedProductList) {

			List<AllFeaturedSubList> sublistall = AllFeaturedProduct.allFeaturedubList;
			for (AllFeaturedSubList AllFeaturedsubList : sublistall) {
				// pdtId must be an integer string, or parseInt throws out of the response
				// callback; the id is added before its row, so prdtIdArr and the adapter stay in
				// the same order.
				int prId = Integer.parseInt(AllFeaturedsubList.pdtId);
				prdtIdArr.add(prId);
				Productlistdata listdata = new Productlistdata();

				listdata.asigndata("pdtId", AllFeaturedsubList.pdtId);
				listdata.asigndata("versionId", AllFeaturedsubList.versionId);

				listdata.asigndata("pdtName", AllFeaturedsubList.pdtName);
				listdata.asigndata("isFeatured", AllFeaturedsubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice",
						AllFeaturedsubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", AllFeaturedsubList.pdtPrice);
				listdata.asigndata("isStockout", AllFeaturedsubList.isStockout);
				listdata.asigndata("isLimited", AllFeaturedsubList.isLimited);
				listdata.asigndata("isFoodCoupon",
						AllFeaturedsubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",
						AllFeaturedsubList.stockAvailable);
				listdata.asigndata("imagePath", AllFeaturedsubList.imagePath);
				// Rows are appended, never replaced, so pages accumulate in the adapter.
				adapter.addData(listdata);

			}
		}

		// Getting quantity value
		for (int i = 0; i < prdtIdArr.size(); i++) {
			// Same cart lookup as onResume: the last matching row's intQty, or 0 when the product
			// is not in the cart.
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

		// An empty result hides the list and shows the list-is-empty text instead.
		if (adapter.getCount() != 0) {
			noTextView.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			productListGrid.setAdapter(adapter);
		} else {
			productListGrid.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			noTextView.setText(getResources().getString(R.string.list_is_empty));
		}

		// A count that is a multiple of 25 means the last page was full, so more may follow and
		// the footer shows the loading text.
		if (adapter.getCount() != 0) {
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}

		productListGrid.setAdapter(adapter);
		productListGrid.invalidateViews();

		// Any other count means the final page has arrived: 50 rows keep the loading text, 37 rows
		// switch to no-more-products.
		if ((adapter.getCount() % 25) != 0 && (adapter.getCount() != 0)) {
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		if (adapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
		}
		// Setting the adapter resets the list position, so after a later page the list is moved to
		// the first new row: page 3 with 75 rows selects (3 - 1) * 25 = 50. The ListView count
		// includes the footer, so a first page of 25 gives 26 and selects row 0.
		productListGrid.setAdapter(adapter);
		if (productListGrid.getCount() > 25) {

			productListGrid.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;

		}

	}

	/*
	 * This function is used to display network not available dialog.
	 */
	public void showInternetMessage() {
		// The alert cannot be cancelled; its only button moves the task to the back and finishes
		// this activity.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		// The button listener is the only way out of this dialog, since setCancelable(false)
		// blocks back and outside touches.
		alert.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
				finish();
			}
		});
		alert.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops this activity's Volley queue so its dispatchers do not outlive the screen.
		mRequestQueue.stop();
		if (checkActivity == this) {
			checkActivity = null;
		}
		if (progressDialog != null) {

			progressDialog.dismiss();
		}
		if (progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch event passes through here before any view sees it, so the stored point is
		// the latest touch anywhere in the window; the event is then dispatched as usual.
		animX = 0;
		animY = 0;
		animX = (int) event.getX();
		animY = (int) event.getY();
		System.out.println("X axis" + animX);
		System.out.println("Y axis" + animY);
		return super.dispatchTouchEvent(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {

		// While search results or the empty-list text are showing, back returns to the category
		// list instead of leaving. Both quantity lists are rebuilt from the cart, so units added
		// in search show on category rows; then the search views, sort icon and messages are
		// hidden and the category title is restored.
		if ((lvSearch.getVisibility() == View.VISIBLE)
				|| (noTextView.getVisibility() == View.VISIBLE)) {

			Quantity = new ArrayList<Integer>();
			db.open();
			// Getting the data to Quantity list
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
			adapter.notifyDataSetChanged();
			footer.setCartData();
			// The search quantities are rebuilt too, so a later return to the same search rows
			// shows current counts.
			QuantitySearch = new ArrayList<Integer>();
			// Getting the data to Quantity list
			try {

				for (int i = 0; i < prdtSearchIdArr.size(); i++) {
					Cursor cursor = db.getCartRowData(prdtSearchIdArr.get(i));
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
			} catch (Exception e) {
			}
			adapter.notifyDataSetChanged();
			productListGrid.setVisibility(View.VISIBLE);
			lvSearch.setVisibility(View.GONE);
			// Clearing the search box leaves the next search to start from empty input.
			header.tbSearch.setText("");

			headcategoryTextView.setText(bottomCategeryName);
			mSortingImageView.setVisibility(View.GONE);
			noTextView.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.GONE);

		} else {

			// Otherwise the default back handling finishes the activity, with the reverse slide
			// animation.
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the start of the activity's visible period to Google Analytics through
		// EasyTracker; onStop reports its end.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}


	/**
	 * Requests one page of search results for the stored keyword in the given sort order, at page
	 * IntPage. Callers set IntPage first and, for a new search, empty the search adapter and
	 * lists. It also switches the screen to the search list and shows the keyword in the title.
	 */
	public void SearchActvityGson(String sortofproduct) {
		mSearchSort = sortofproduct;

		lvSearch = (ListView) findViewById(R.id.search_productlist);
		hideKeyboard();
		// Restores the search button and stops the header's spinner.
		header.btnsearch.setVisibility(View.VISIBLE);

		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		try {
			// A failure to show the dialog is ignored; both callbacks still call dismiss on
			// progressDialog.
			progressDialog = ProgressDialog.show(this, "", "Loading...");
		} catch (Exception e) {
		}

		// The stored keyword is normalized and written back, so the title and the URL use the same
		// form.
		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		// The title shows the keyword after KadaApp.replaceQutes, while the URL is built from the
		// keyword itself.
		headcategoryTextView.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));
		productListGrid.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);

		// Getting the Search keyword
		System.out.println("appState.getSearchKeyword()"
				+ appState.getSearchKeyword());
		// '#' is replaced with '0', and the key, whose spaces convertToNormalString made "%20", is
		// then percent-encoded for the URL.
		String searchKey = Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");

		System.out.println("searchKey" + searchKey);

		// Example: IntPage 2 with the relevance order gives
		// ...method=showSearchResults&key=<key>&sortOrder=relavance&page=2.
		String contCategory = appState.rootpath
				+ "method=showSearchResults&key=" + searchKey + "&sortOrder="
				+ sortofproduct + "&page=" + IntPage;

		flag_text = 0;

		HashMap<String, String> headers = new HashMap<String, String>();
		String creds = "API_USERNAME:API_PASSWORD";
		String auth = "Basic "
				+ Base64.encodeBytes(creds.getBytes());
		headers.put("Authorization", auth);

		// Success hands the parsed SearchGson to SearchparseGson, which appends to the search
		// adapter; failure shows the same no-connection dialog as the category list.
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Method.GET,
				contCategory, SearchGson.class, headers,
				new Listener<SearchGson>() {
					@Override
					public void onResponse(SearchGson response) {
						SearchparseGson(response);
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
	 * Appends a page of search results and rebuilds QuantitySearch for every id collected since
	 * the last reset, the same way parseGson does for the category list, then sets the footer
	 * text, sort icon and list position.
	 */
	public void SearchparseGson(SearchGson response) {
		QuantitySearch.clear();
		System.out.println("Inside Gson");
		List<SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;

		for (SearchGsonProductList searchProduct : searchGsonProductList) {

			List<SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
			for (SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				// The id is stored before its row is added, keeping prdtSearchIdArr in the same
				// order as the search adapter.
				prdtSearchIdArr.add(prId);
				Productsearchlistdata listdata = new Productsearchlistdata();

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

		// Getting quantity value
		for (int i = 0; i < prdtSearchIdArr.size(); i++) {
			// Each search row gets the intQty of the last matching cart row, or 0 when the product
			// is not in the cart.
			Cursor cursor = db.getCartRowData(prdtSearchIdArr.get(i));
			if (cursor.getCount() != 0) {
				int previousQuantity = 0;
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor
							.getColumnIndex("intQty"));
					System.out.println("Prvious Quanty" + previousQuantity);
				}
				QuantitySearch.add(previousQuantity);
			} else {
				QuantitySearch.add(0);
			}
			cursor.close();

		}

		// The sort icon is shown only when the search found rows; with no rows the category list
		// stays hidden and the no-items text is shown.
		if (searchadapter.getCount() != 0) {
			System.out.println("11");
			mSortingImageView.setVisibility(View.VISIBLE);
			noSearchTextView.setVisibility(View.GONE);
			lvSearch.setVisibility(View.VISIBLE);
			lvSearch.setAdapter(searchadapter);
		} else {
			System.out.println("11 else");

			productListGrid.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noSearchTextView.setText(getResources().getString(R.string.no_items_found));
		}

		if (searchadapter.getCount() == 0) {
			noSearchTextView.setVisibility(View.VISIBLE);
			txtSearchLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
		} else {
			System.out.println("00else");
			txtSearchLoadMore.setVisibility(View.VISIBLE);
			txtSearchLoadMore.setText("Loading more products........");
		}

		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();

		// Same footer rule as the category list: a count that is not a multiple of 25 means the
		// last page has arrived, and the sort icon stays visible.
		if ((searchadapter.getCount() % 25) != 0
				&& (searchadapter.getCount() != 0)) {
			System.out.println("222");
			txtSearchLoadMore.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtSearchLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		if (searchadapter.getCount() == 0) {
			mSortingImageView.setVisibility(View.GONE);
			System.out.println("222 else");
			txtSearchLoadMore.setVisibility(View.GONE);
		}
		// Moves the list to the first row of the page just added, as parseGson does; page 2 with
		// 50 rows selects row 25.
		if (lvSearch.getCount() > 25) {

			lvSearch.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;

		}

	}

	/**
	 * Hides the soft keyboard using the search box's window token; any error is ignored.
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

	/**
	 * Shows the reused sort dialog with a list from SortingPopupAdapter. A choice closes it,
	 * resets the search to page 1 with empty data and repeats the current keyword search in the
	 * order at the same index of _sortValueArray.
	 */
	private void SortPopUpClass() {
		dialog1.setTitle(getResources().getString(R.string.sorting_order));

		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.show();

		// Set after show, so a touch outside the dialog closes it without changing the order.
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);

		listView.setAdapter(new SortingPopupAdapter(this));

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog1.dismiss();
				IntPage = 1;
				searchadapter.notifyDataSetInvalidated();
				searchadapter.productsearchlistitems.clear();
				QuantitySearch.clear();
				prdtSearchIdArr.clear();
				SearchActvityGson(_sortValueArray[arg2]);

			}
		});

	}

	/**
	 * Adapter over the category rows. It owns the row data, while each row's cart quantity comes
	 * from the activity's Quantity list at the same position; getView also wires each row's cart
	 * button.
	 */
	private class ProductListAdapter extends BaseAdapter {
		ArrayList<Productlistdata> productlistitems = null;
		private LayoutInflater mInflater;
		KadaDBHandler dbInner;
		private ImageLoader imageLoaderNew;

		class ViewHolder {
			TextView tvProductName, tvPriceStriken, tvPrice, tvAvailablity,
					tvRsSymbol, tvMoreInfo, tvPriceDecimal;

			Button btnCart;

			ImageView imgRedAlert, productlistImage;

		}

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

		@Override
		public int getCount() {
			return productlistitems.size();
		}

		/**
		 * Returns the position, not the row; callers use getData to reach the row data.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;

			// Rows are recycled through the ViewHolder stored as the view's tag, so every field
			// below is set on each call; a reused view would otherwise show the previous row's
			// state.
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
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);

			// A quantity above 99 shows as 99+ and zero shows the empty cart icon. If Quantity has
			// no entry for this position, the exception is swallowed and the recycled button keeps
			// its last text.
			try {
				if (Quantity.get(position) != 0) {
					holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
					if (Quantity.get(position) > 99) {
						holder.btnCart.setText("99+");
					} else {
						holder.btnCart.setText(String.valueOf(Quantity
								.get(position)));
					}
				} else {
					holder.btnCart.setText("");
					holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
				}
			} catch (Exception e) {
			}

			// The price font is loaded from assets on each call.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);

			holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);

			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			holder.tvProductName.setText(getData(position).producttName);

			// If isStockout is Y, characters 14 to 22, the words No stock, are coloured red, the
			// alert icon shows and the cart button is hidden. Otherwise isLimited Y colours
			// Limited (14 to 21) orange, and any other value shows plain In stock.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {

				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				// Now change the colour
				wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 14, 22,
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

					// Now change the colour
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			// Price strings are split at their first dot into the large whole part and the smaller
			// decimal part: 120.50 becomes Rs. 120 and .50. A string without a dot makes substring
			// throw. Featured rows show the featured price and strike through the full price.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				
                holder.tvPrice.setText("Rs. "
                        + getData(position).pdtFeaturedPrice.substring(0,
                                getData(position).pdtFeaturedPrice.indexOf(".")));
                holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(
                      getData(position).pdtFeaturedPrice.indexOf("."),
                      getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {

				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtPrice.substring(0,
								getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(
	                      getData(position).pdtPrice.indexOf("."),
						  getData(position).pdtPrice.length())); 
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			// The placeholder drawable shows until ImageLoader delivers the image from imagePath.
			int loader = R.drawable.list_placeholder_65;

			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);

			// The position is stored on the button so the click handlers, which may run long after
			// this call, act on the row the button currently shows.
			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);

			final 	ViewHolder holder1  = holder;
			// A tap adds one unit if stock allows. It replaces the row's Quantity entry, adds one
			// unit price to the app cart total, updates the button text, writes the cart row and
			// refreshes the footer count; otherwise it shows the limited-stock dialog.
			holder.btnCart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity
							.get(pos).toString());

					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					quantity_value = quantity_value + 1;

					// PDP add Product to card
					if (quantity_value <= adapter.getData(pos).stockAvailable) {

						// The product image is animated into fballLayer; the cast requires the
						// image view to hold a BitmapDrawable.
						BitmapDrawable imgDrawable = ((BitmapDrawable) holder1.productlistImage.getDrawable());
						AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);

						// Getting quantity value
						Quantity.remove(pos);
						float sub_total_featured_price = 0, featured_price = 0;
						Quantity.add(pos, quantity_value);
						// Example: price 40.00, featured price 35.00 and quantity going from 2 to
						// 3 give sub_total_price 120 and sub_total_featured_price 105, and add 35
						// to the cart total; a row that is not featured adds 40 and leaves both
						// featured values 0.
						float sub_total_price = Float
								.parseFloat(adapter.getData(pos).pdtPrice)
								* quantity_value;
						float subTotalPriceSingle = Float
								.parseFloat(adapter.getData(pos).pdtPrice) * 1;

						float cartMainTotal;

						if (adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {

							sub_total_featured_price = Float
									.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
									* quantity_value;
							featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = Float
									.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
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
							((Button) v)
							.setText(String.valueOf(quantity_value));
						}

						// Inserting product data into cart table while
						// increment clicked
						Cursor cursor = dbInner.getCartRowData(adapter
								.getData(pos).pdtId);
						// A product not yet in the cart is inserted with quantity 1; otherwise
						// only the quantity and the two totals, each rounded to two decimals, are
						// updated in the row matching intProductId.
						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(
									adapter.getData(pos).pdtId,
									adapter.getData(pos).versionId,
									adapter.getData(pos).producttName,
									adapter.getData(pos).imagePath,
									featured_price,
									Float.parseFloat(adapter
											.getData(pos).pdtPrice),
											1, (adapter.getData(pos).stockAvailable), 
											adapter.getData(pos).isFoodCoupon,
											adapter.getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));
						} else {
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							dbInner.update_cart_table(cv, "intProductId="+adapter.getData(pos).pdtId);

						}
						cursor.close();

						// footer total item count
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();
					} else {
						// The Quantity entry and the cart total are left unchanged when stock
						// would be exceeded.
						showDialog(STOCKWARNING);
					}
				}
			});
			// A long press opens the quantity dialog for the row, showing its current Quantity
			// value; its buttons change the cart one unit at a time. Returning true consumes the
			// press, so no click follows.
			holder.btnCart
			.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity
							.get(pos).toString());

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					final TextView quantityTextView = (TextView) dialog
							.findViewById(R.id.dialog_quantity);
					quantityTextView.setText("" + quantity_value);
					Button quantityIncrement = (Button) dialog
							.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog
							.findViewById(R.id.dialog_btn_decrement);
					quantityIncrement
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// The quantity is read again on each tap, so repeated taps build on
							// the value stored by the previous one.
							int quantity_value = Integer
									.parseInt(Quantity.get(pos)
											.toString());
							quantity_value = quantity_value + 1;
							if (quantity_value <= adapter.getData(pos).stockAvailable) {

								Quantity.remove(pos);
								float sub_total_featured_price = 0, featured_price = 0;
								Quantity.add(pos, quantity_value);
								float sub_total_price = Float
										.parseFloat(adapter.getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(adapter.getData(pos).pdtPrice) * 1;

								float cartMainTotal;

								if (adapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {

									sub_total_featured_price = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float.parseFloat(
											adapter.getData(pos).pdtFeaturedPrice) * 1;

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
									quantityTextView.setText(String.valueOf(quantity_value));
								}

								// Inserting product data into cart table
								// while increment clicked
								Cursor cursor = dbInner.getCartRowData(adapter
										.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											adapter.getData(pos).pdtId,
											adapter.getData(pos).versionId,
											adapter.getData(pos).producttName,
											adapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(adapter.getData(pos).pdtPrice),
											1, (adapter.getData(pos).stockAvailable), 
											adapter.getData(pos).isFoodCoupon,
											adapter.getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));

								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));

									dbInner.update_cart_table(cv, "intProductId="
											+ adapter.getData(pos).pdtId);
								}
								cursor.close();
								// footer total item count
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								// The dialog buttons redraw the whole list so the row's button,
								// hidden behind the dialog, shows the new count.
								adapter.notifyDataSetChanged();
							} else {
								showDialog(STOCKWARNING);
							}
						}
					});
					// Decrement: a result above 0 updates the cart and subtracts one unit price
					// from the total. A result of -1 means the row was already at 0 and only
					// closes the dialog. A result of 0 asks for confirmation in removeDialog
					// before the cart row is deleted, so quantity 1 leads to the confirmation and
					// quantity 0 just closes.
					quantityDecrement
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int quantity_value = Integer
									.parseInt(Quantity.get(pos)
											.toString());
							quantity_value = quantity_value - 1;

							if (quantity_value > 0) {
								Quantity.remove(pos);
								float sub_total_featured_price = 0, featured_price = 0;
								Quantity.add(pos, quantity_value);
								float sub_total_price = Float
										.parseFloat(adapter.getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(adapter.getData(pos).pdtPrice) * 1;

								float cartMainTotal;

								if (adapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {

									sub_total_featured_price = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;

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
									quantityTextView.setText(String.valueOf(quantity_value));
								}

								// Inserting or updating product data in cart table
								// while decrement clicked
								Cursor cursor = dbInner.getCartRowData(adapter
										.getData(pos).pdtId);
								// A decrement normally finds an existing row; if none is found,
								// one is inserted with quantity 1 and the computed totals.
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											adapter.getData(pos).pdtId,
											adapter.getData(pos).versionId,
											adapter.getData(pos).producttName,
											adapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(adapter.getData(pos).pdtPrice),
											1, (adapter.getData(pos).stockAvailable), 
											adapter.getData(pos).isFoodCoupon,
											adapter.getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));

								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="
											+ adapter.getData(pos).pdtId);
								}
								cursor.close();
								// footer total item count
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								adapter.notifyDataSetChanged();
							} else if (quantity_value == -1) {
								dialog.dismiss();
							} else {

								// The confirmation is built only while it is not already showing,
								// so repeated taps do not open it twice.
								if (!removeDialog.isShowing()) {
									removeDialog
									.setCanceledOnTouchOutside(true);
									removeDialog
									.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									Button btnOK = (Button) removeDialog
											.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button) removeDialog
											.findViewById(R.id.cart_dialog_cancel);

									// Confirming closes both dialogs, sets the row's quantity to
									// 0, subtracts one unit price (the unit removed going from 1
									// to 0) from the cart total, deletes the cart row and
									// refreshes the footer and the list.
									btnOK.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											removeDialog.dismiss();
											dialog.dismiss();
											int quantity_value = Integer
													.parseInt(Quantity
															.get(pos)
															.toString());

											quantity_value = 0;

											if (quantity_value <= adapter
													.getData(pos).stockAvailable) {

												Quantity.remove(pos);
												Quantity.add(pos, quantity_value);
												float sub_total_price = Float
														.parseFloat(adapter.getData(pos).pdtPrice)
														* quantity_value;
												float subTotalPriceSingle = Float
														.parseFloat(adapter.getData(pos).pdtPrice) * 1;
												float cartMainTotal;

												if (adapter.getData(pos).isFeatured
														.equalsIgnoreCase("Y")) {

													float sub_total_featured_price = Float
															.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
															* quantity_value;
													Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
													float subTotalFeaturedSingle = Float
															.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;

													cartMainTotal = appState.getCartTotal()
															- subTotalFeaturedSingle;

												} else {
													cartMainTotal = appState
															.getCartTotal()
															- subTotalPriceSingle;

												}
												appState.setCartTotal(cartMainTotal);

												if (quantity_value > 99) {
													quantityTextView
													.setText("99+");
												} else {
													quantityTextView
													.setText(String
															.valueOf(quantity_value));
												}
												dbInner.deleteCartRow(adapter
														.getData(pos).pdtId);
												// footer total item
												// count
												int count = dbInner
														.getCartCount();
												appState.setCartTotalItems(count);
												footer.setCartData();
												adapter.notifyDataSetChanged();
											}
										}
									});
									// Cancel closes only the confirmation; the quantity dialog
									// stays open with its count unchanged.
									btnCancel
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											removeDialog.dismiss();
										}
									});

								}

							}
						}
					});
					return true;
				}
			});
			return v;
		}
	}

	/**
	 * Same row layout and cart handling as ProductListAdapter, but over the search rows, with
	 * quantities in QuantitySearch and row data read through searchadapter.
	 */
	private class SearchListAdapter extends BaseAdapter {
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;

		private LayoutInflater mInflater;
		KadaDBHandler dbInner;
		private ImageLoader imageLoaderNew;

		private class ViewHolder {
			TextView tvProductName, tvPriceStriken, tvPrice, tvAvailablity,
					tvRsSymbol, tvMoreInfo, tvPriceDecimal;
			Button btnCart;
			ImageView imgRedAlert, productlistImage;
		}

		SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productsearchlistitems = new ArrayList<Productsearchlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());
		}

		public void addData(Productsearchlistdata productlistdata) {
			productsearchlistitems.add(productlistdata);
		}

		public Productsearchlistdata getData(int pos) {
			return productsearchlistitems.get(pos);
		}

		@Override
		public int getCount() {
			return productsearchlistitems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;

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
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			// QuantitySearch must hold an entry for every row before the list draws;
			// SearchparseGson and the resume and back handlers rebuild it.
			if (QuantitySearch.get(position) != 0) {
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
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

			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);

			holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			holder.tvProductName.setText(getData(position).producttName);

			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				// Now change the colour
				wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 14, 22,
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

					// Now change the colour
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {

					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			// Same price split and featured display as the category rows: 99.00 becomes Rs. 99 and
			// .00.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtFeaturedPrice.substring(0,
								getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(
			                      getData(position).pdtFeaturedPrice.indexOf("."),
								  getData(position).pdtFeaturedPrice.length())); 
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtPrice.substring(0,
								getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(
	                      getData(position).pdtPrice.indexOf("."),
						  getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader = R.drawable.list_placeholder_65;

			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);

			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);

			final ViewHolder holder1 = holder;
			// Same tap rule as the category list, applied to QuantitySearch and the search rows.
			holder.btnCart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(QuantitySearch
							.get(pos).toString());
					v.setBackgroundResource(R.drawable.cart_btn_quantity);
					quantity_value = quantity_value + 1;
					// PDP add Product to card
					if (quantity_value <= searchadapter.getData(pos).stockAvailable) {

						BitmapDrawable imgDrawable = ((BitmapDrawable) holder1.productlistImage.getDrawable());
						AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);

						QuantitySearch.remove(pos);
						float sub_total_featured_price = 0, featured_price = 0;
						QuantitySearch.add(pos, quantity_value);
						float sub_total_price = Float
								.parseFloat(searchadapter.getData(pos).pdtPrice)
								* quantity_value;
						float subTotalPriceSingle = Float
								.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;

						float cartMainTotal;

						if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {

							sub_total_featured_price = Float
									.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
									* quantity_value;
							featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = Float
									.parseFloat(searchadapter.getData(
											pos).pdtFeaturedPrice) * 1;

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
							((Button) v).setText(String.valueOf(quantity_value));
						}

						// Inserting product data into cart table while
						// increment clicked
						Cursor cursor = dbInner.getCartRowData(searchadapter
								.getData(pos).pdtId);
						// Same insert-or-update of the cart row as the category tap, keyed by the
						// search row's pdtId.
						if (cursor.getCount() == 0) {

							dbInner.insertCartTable(
									searchadapter.getData(pos).pdtId,
									searchadapter.getData(pos).versionId,
									searchadapter.getData(pos).producttName,
									searchadapter.getData(pos).imagePath,
									featured_price,
									Float.parseFloat(searchadapter
											.getData(pos).pdtPrice),
											1, (searchadapter.getData(pos).stockAvailable),
											searchadapter.getData(pos).isFoodCoupon,
											searchadapter.getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));

						} else {
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							dbInner.update_cart_table(cv, "intProductId="+searchadapter.getData(pos).pdtId);
						}
						cursor.close();

						// footer total item count
						int count = dbInner.getCartCount();

						appState.setCartTotalItems(count);

						footer.setCartData();

					} else {
						showDialog(STOCKWARNING);

					}

				}
			});

			// Same long-press quantity dialog as the category list, for search rows.
			holder.btnCart
			.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer
							.parseInt(QuantitySearch.get(pos).toString());

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					final TextView quantityTextView = (TextView) dialog
							.findViewById(R.id.dialog_quantity);
					quantityTextView.setText("" + quantity_value);
					Button quantityIncrement = (Button) dialog
							.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog
							.findViewById(R.id.dialog_btn_decrement);

					quantityIncrement
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int quantity_value = Integer
									.parseInt(QuantitySearch.get(pos)
											.toString());
							quantity_value = quantity_value + 1;

							if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
								QuantitySearch.remove(pos);
								float sub_total_featured_price = 0, featured_price = 0;
								QuantitySearch.add(pos, quantity_value);
								float sub_total_price = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;

								float cartMainTotal;

								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {

									sub_total_featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float.parseFloat(searchadapter.getData(
											pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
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
									quantityTextView.setText(String.valueOf(quantity_value));
								}

								// In the search list, &quot; in the name is turned into a double
								// quote before the product is stored in the cart. The item itself
								// is changed, so the conversion persists for later clicks.
								searchadapter.getData(pos).producttName = searchadapter
										.getData(pos).producttName.replace(
												"&quot;", "\"");
								// Inserting product data into cart table
								// while increment clicked
								Cursor cursor = dbInner
										.getCartRowData(searchadapter
												.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											searchadapter.getData(pos).pdtId,
											searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(searchadapter.getData(pos).pdtPrice),
											1, (searchadapter.getData(pos).stockAvailable),
											searchadapter.getData(pos).isFoodCoupon,
											searchadapter.getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));
								} else {

									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="+searchadapter
											.getData(pos).pdtId);
								}
								cursor.close();
								// footer total item count
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								// Redraws the search list so the row's button shows the new count.
								searchadapter.notifyDataSetChanged();
							} else {
								showDialog(STOCKWARNING);
							}
						}
					});
					quantityDecrement
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int quantity_value = Integer
									.parseInt(QuantitySearch.get(pos)
											.toString());
							quantity_value = quantity_value - 1;

							if (quantity_value > 0) {
								QuantitySearch.remove(pos);
								float sub_total_featured_price = 0, featured_price = 0;
								QuantitySearch.add(pos, quantity_value);
								float sub_total_price = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
								float cartMainTotal;

								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float.parseFloat(searchadapter.getData(
											pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;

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
									quantityTextView.setText(String.valueOf(quantity_value));
								}

								// Same &quot; conversion as in the increment handler, applied
								// before the cart row is written.
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace(
										"&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter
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
											Float.parseFloat(searchadapter
													.getData(pos).pdtPrice),
													1, (searchadapter
															.getData(pos).stockAvailable),
															searchadapter
															.getData(pos).isFoodCoupon,
															searchadapter
															.getData(pos).isFeatured,
															Round(sub_total_featured_price),
															Round(sub_total_price));

								} else {

									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="
											+ searchadapter.getData(pos).pdtId);
								}
								cursor.close();
								// footer total item count
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();
							} else if (quantity_value == -1) {

								dialog.dismiss();
							} else {
								// Same confirmation flow as the category list: OK deletes the cart
								// row and subtracts one unit price, Cancel closes only the
								// confirmation.
								if (!removeDialog.isShowing()) {
									removeDialog
									.setCanceledOnTouchOutside(true);
									removeDialog
									.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									Button btnOK = (Button) removeDialog
											.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button) removeDialog
											.findViewById(R.id.cart_dialog_cancel);

									btnOK.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											removeDialog.dismiss();
											dialog.dismiss();
											int quantity_value = Integer
													.parseInt(QuantitySearch
															.get(pos)
															.toString());

											quantity_value = 0;

											if (quantity_value <= searchadapter
													.getData(pos).stockAvailable) {

												QuantitySearch.remove(pos);
												QuantitySearch.add(pos,
														quantity_value);
												float sub_total_price = Float
														.parseFloat(searchadapter
																.getData(
																		pos).pdtPrice)
																* quantity_value;
												float subTotalPriceSingle = Float
														.parseFloat(searchadapter
																.getData(
																		pos).pdtPrice) * 1;
												float cartMainTotal;

												if (searchadapter
														.getData(pos).isFeatured
														.equalsIgnoreCase("Y")) {

													float sub_total_featured_price = Float
															.parseFloat(searchadapter
																	.getData(
																			pos).pdtFeaturedPrice)
																	* quantity_value;
													Float.parseFloat(searchadapter
															.getData(
																	pos).pdtFeaturedPrice);
													float subTotalFeaturedSingle = Float
															.parseFloat(searchadapter
																	.getData(
																			pos).pdtFeaturedPrice) * 1;

													cartMainTotal = appState
															.getCartTotal()
															- subTotalFeaturedSingle;

												} else {
													cartMainTotal = appState
															.getCartTotal()
															- subTotalPriceSingle;

												}
												appState.setCartTotal(cartMainTotal);

												if (quantity_value > 99) {
													quantityTextView
													.setText("99+");
												} else {
													quantityTextView
													.setText(String
															.valueOf(quantity_value));
												}
												// The cart row is deleted rather than updated, so
												// the product no longer counts in getCartCount.
												dbInner.deleteCartRow(searchadapter.getData(pos).pdtId);
												// footer total item
												// count
												int count = dbInner
														.getCartCount();
												appState.setCartTotalItems(count);
												footer.setCartData();
												searchadapter.notifyDataSetChanged();
											}

										}
									});

									btnCancel
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(
												View v) {
											removeDialog.dismiss();

										}
									});
								}
							}
						}
					});

					return true;
				}
			});
			return v;
		}

	}

	/**
	 * One category row; values arrive as strings from the JSON, and asigndata converts and stores
	 * them field by field.
	 */
	private class Productlistdata {
		int pdtId = 0;
		int versionId = 0;
		String producttName = null;
		String isFeatured = null;
		String pdtFeaturedPrice = null;
		String pdtPrice = null;
		String isStockout = null;
		String isLimited = null;
		String isFoodCoupon = null;
		int stockAvailable = 0;
		String imagePath = null;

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

		/**
		 * Empty strings and zeros, so a field never assigned later is still not null.
		 */
		public Productlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Sets the field named by entity, matched ignoring case, after passing the value through
		 * KadaApp.replaceQutes. pdtId and versionId must be integer strings, or parseInt throws to
		 * the caller. A bad stockAvailable is only logged and stays 0, so any tap on that row
		 * fails the stock check and shows the warning. An unknown entity changes nothing.
		 */
		private void asigndata(String entity, String value) {
			String s = KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId")) {
				this.pdtId = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("versionId")) {
				this.versionId = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("pdtName")) {
				this.producttName = s;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				this.isFeatured = s;
			}
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				this.pdtFeaturedPrice = s;
			}
			if (entity.equalsIgnoreCase("pdtPrice")) {
				this.pdtPrice = s;
			}
			if (entity.equalsIgnoreCase("isStockout")) {
				this.isStockout = s;
			}
			if (entity.equalsIgnoreCase("isLimited")) {
				this.isLimited = s;
			}
			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				this.isFoodCoupon = s;
			}
			if (entity.equalsIgnoreCase("stockAvailable")) {
				try {
					this.stockAvailable = Integer.parseInt(s);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
			if (entity.equalsIgnoreCase("imagePath")) {
				this.imagePath = s;
			}
		}
	}

	/**
	 * Same fields and conversions as Productlistdata, for search rows.
	 */
	private class Productsearchlistdata {
		int pdtId = 0;
		int versionId = 0;
		String producttName = null;
		String isFeatured = null;
		String pdtFeaturedPrice = null;
		String pdtPrice = null;
		String isStockout = null;
		String isLimited = null;
		String isFoodCoupon = null;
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

		public Productsearchlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Same rules as Productlistdata.asigndata: integer ids must parse, a bad stockAvailable
		 * leaves 0.
		 */
		private void asigndata(String entity, String value) {
			String s = KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId")) {
				this.pdtId = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("versionId")) {
				this.versionId = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("pdtName")) {
				this.producttName = s;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				this.isFeatured = s;
			}
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				this.pdtFeaturedPrice = s;
			}
			if (entity.equalsIgnoreCase("pdtPrice")) {
				this.pdtPrice = s;
			}
			if (entity.equalsIgnoreCase("isStockout")) {
				this.isStockout = s;
			}
			if (entity.equalsIgnoreCase("isLimited")) {
				this.isLimited = s;
			}
			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				this.isFoodCoupon = s;
			}
			if (entity.equalsIgnoreCase("stockAvailable")) {
				try {
					this.stockAvailable = Integer.parseInt(s);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}

			if (entity.equalsIgnoreCase("imagePath")) {
				this.imagePath = s;
			}

		}
	}

	/**
	 * Loads the next category page when scrolling stops on the last row. loading starts true and
	 * turns false once the list's total count grows past the count seen at the last load, so no
	 * new request starts until the previous page has arrived.
	 */
	private class EndlessScrollListener implements OnScrollListener {
		// The total number of items
		private int visibleThreshold = 25;
		// The current offset index of data you have loaded
		private int currentPage = 1;
		// The total number of items in the dataset after the last load
		private int previousTotal = 0;
		// True if we are still waiting for the last set of data to load.
		private boolean loading = true;

		public EndlessScrollListener() {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the footer: a first page of 25 rows gives 26, which clears
			// loading and becomes previousTotal.
			if (loading == true && (totalItemCount > previousTotal)) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
			if (!loading) {
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 0 is SCROLL_STATE_IDLE, so the check runs only once scrolling has stopped.
			if (scrollState == 0) {

				if (productListGrid.getLastVisiblePosition() == productListGrid
						.getCount() - 1) {
					scrollDisableBoolean = true;

				}
				if (!loading && scrollDisableBoolean) {
					// Only a row count that is a multiple of 25 can have another page: 50 rows
					// request page 3, while 37 rows request nothing.
					if (adapter.getCount() % 25 == 0) {
						scrollDisableBoolean = false;
						if (isNetworkAvailable(ProductFeatureActivity.this)) {
							// No request starts while an earlier request's progress dialog is
							// still showing.
							if (!progressDialog.isShowing()) {
								intialLoad();
							}

						} else {
							showInternetMessage();
						}

						// loading is set again even when no request was sent, so the next load
						// waits until the row count grows.
						loading = true;
					}

				}

			}

		}

	}

	/**
	 * Same scheme as EndlessScrollListener for the search results, except that it advances IntPage
	 * itself and handles a list that shrinks.
	 */
	private class SearchEndlessScrollListener implements OnScrollListener {
		// The minimum number of items to have below your current scroll
		// position
		// before loading more.
		private int visibleThreshold = 25;
		// The current offset index of data you have loaded
		private int currentPage = 1;
		// The total number of items in the dataset after the last load
		private int previousTotal = 0;
		// True if we are still waiting for the last set of data to load.
		private boolean loading = true;

		public SearchEndlessScrollListener() {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A new search empties the list, so the total can drop below previousTotal; resetting
			// it lets the next growth clear loading again. For example 51 entries followed by a
			// new first page of 26 resets to 0, and 26 > 0 then clears loading.
			if (totalItemCount < previousTotal) {
				previousTotal = 0;
			}
			if (loading == true && (totalItemCount > previousTotal)) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
			if (!loading) {
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == 0) {

				if (lvSearch.getLastVisiblePosition() == lvSearch.getCount() - 1) {
					scrollDisableBoolean = true;

				}
				if (!loading && scrollDisableBoolean) {
					if (searchadapter.getCount() % 25 == 0) {
						scrollDisableBoolean = false;
						if (isNetworkAvailable(ProductFeatureActivity.this)) {
							// IntPage is incremented before the request, so after page 2 the next
							// search asks for page 3.
							IntPage = IntPage + 1;
							// Further search pages keep the order of the search shown.
							SearchActvityGson(mSearchSort);
						} else {
							// Without a network an alert is shown whose OK button finishes the
							// activity, without moving the task to the back as showInternetMessage
							// does.
							AlertDialog alert = new AlertDialog.Builder(
									ProductFeatureActivity.this).create();

							alert.setTitle(getResources().getString(R.string.no_connection));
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

}
