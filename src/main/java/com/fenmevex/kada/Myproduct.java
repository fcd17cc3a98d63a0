/*
 * Shows a logged-in customer's product list, fetched from a server page by page through Volley
 * with Gson parsing, and lets the user change cart quantities in a local cart table straight from
 * each row. A search result list shares the screen; one list is visible at a time, and back,
 * sorting or a new intent switch between them. Each list keeps product ids and cart quantities in
 * parallel lists at the same index as its adapter rows. A cart change updates that quantity entry,
 * the cart table, the app-wide cart total and the footer together.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.MyProduct;
import com.alsanix.serialization.MyProduct.AllMyProductList;
import com.alsanix.serialization.MyProduct.AllMyProductList.AllMyProductSubList;
import com.alsanix.serialization.SearchGson;
import com.alsanix.serialization.SearchGson.SearchGsonProductList;
import com.alsanix.serialization.SearchGson.SearchGsonProductList.SearchGsonProductSubList;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds the state that the inner adapters and scroll listeners read and write directly: the
 * parallel quantity and id lists, the shared page counter, the reusable dialogs and the paging
 * gate.
 */
public class Myproduct extends Activity {
	private ProductListAdapter adapter = null;
	private SearchListAdapter searchadapter = null;
	private KadaApp appState;
	private KadaDBHandler db;
	/**
	 * Cart quantity for each row of the product list, at the same index as
	 * adapter.productlistitems and prdtIdArr. getView reads it by position, so it needs at least
	 * as many entries as the adapter has rows. It is always rebuilt from the cart table, never
	 * from the server response.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	/**
	 * Search-list counterpart of Quantity, indexed like searchadapter rows and prdtIdArrSearch,
	 * and rebuilt from the cart table the same way.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();

	/**
	 * Ids of every product loaded so far across all pages, in row order. Each quantity rebuild
	 * walks this whole list, so it grows with every page and is emptied only when onNewIntent
	 * resets the list.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	/**
	 * Ids of every search result loaded so far; the sort popup clears it together with the search
	 * rows and QuantitySearch before it starts a fresh search.
	 */
	private ArrayList<Integer> prdtIdArrSearch = new ArrayList<Integer>();

	/**
	 * Sort order sent as sortOrder in the product list URL, taken from the sortofproduct extra.
	 * With no extras it stays null, and string concatenation then puts the text null into the URL.
	 */
	private String mProductSort;
	/**
	 * Sort order of the last search request; the search scroll listener reuses it when it asks for
	 * the next page.
	 */
	private String mSearchSort = "relavance";
	/**
	 * Text from the header search box after KadaApp.convertToNormalString, kept in a field because
	 * the anonymous listeners write to it.
	 */
	String searchKeyData1;
	private ListView productListGrid;
	private JSONArray arrayJson = null;
	private TextView headcategoryTextView, txtSubCatName, txtLoadMore,
			noTextView;
	/**
	 * dialog hosts the long-press quantity editor, removeDialog the confirm-removal prompt and
	 * dialog1 the sort popup. Each is reused, so its content view and button listeners are set
	 * again every time it is shown.
	 */
	private Dialog dialog, dialog1, removeDialog;
	private ImageView mSortingImageView;
	private ProgressDialog progressDialog;
	/**
	 * Gate for loading another page, shared by both scroll listeners. It becomes true when
	 * scrolling stops with the last list position in view, and false when a load starts or when a
	 * page past the first has been placed.
	 */
	private Boolean scrollDisableBoolean = true;
	Header header;
	private Footer footer;
	FrameLayout fballLayer;
	private View footerView;
	/**
	 * Page number of the last request, shared by the product list and the search list. intialLoad
	 * increments it before it builds the URL, so a value of 0 makes the next product request ask
	 * for page 1. The search paths set or increment it before they call SearchActvityGson.
	 */
	private int IntPage = 0;
	/**
	 * Customer id sent with the product list request; it stays 0 when no customer is logged in or
	 * the customer query returns no rows.
	 */
	private int IntCustomerId = 0;
	public ListView lvSearch;
	private String[] _sortValueArray;
	/**
	 * Static handle to the live instance; onCreate sets it and onDestroy clears it only if it
	 * still points at the instance being destroyed.
	 */
	public static Activity checkActivity;
	public static int flag_text = 0;
	/**
	 * False until the first onResume after onCreate. From then on every onResume rebuilds both
	 * quantity lists from the cart table, so the rows show current cart counts each time the
	 * screen returns to the front.
	 */
	private boolean newActivityOpened;
	private RequestQueue mRequestQueue;
	/**
	 * Dialog id passed to showDialog when an increment would exceed stockAvailable; onCreateDialog
	 * builds the limited-stock alert for it.
	 */
	private static final int STOCKWARNING = 0;
	TextView noSearchTextView;

	Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_list);
		checkActivity = this;
		this.noTextView = ((TextView) findViewById(R.id.product_list_no_tv));
		// Window features on a Dialog also have to be requested before its content is set, and the
		// long-press and removal paths set that content later.
		this.dialog = new Dialog(this);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.removeDialog = new Dialog(this);
		this.removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The application object carries values shared with other screens: the search keyword, the
		// chosen product and version ids, the cart total and the cart item count.
		this.appState = ((KadaApp) getApplicationContext());

		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);

		lvSearch = (ListView) findViewById(R.id.search_productlist);
		noSearchTextView = ((TextView) findViewById(R.id.my_product_search_no_tv));
		// One request queue serves both list requests; onDestroy stops it.
		mRequestQueue = Volley.newRequestQueue(Myproduct.this);

		this.dialog1 = new Dialog(this);

		// The cart handler opened here is closed in onPause, so onResume, onBackPressed and
		// onNewIntent open it again before they query it.
		db = new KadaDBHandler(this);
		db.open();
		newActivityOpened = false;

		// The adapter has to exist before intialLoad, because parseGson appends rows to it when
		// the first response arrives.
		adapter = new ProductListAdapter(this, db, appState);
		// Header
		header = (Header) findViewById(R.id.header_product_list);
		// Header and Footer are custom views from the layout and must be initialised before their
		// search box, button and cart display are used below.
		header.initHeader(Myproduct.this, appState, db);

		// Footer
		footer = (Footer) findViewById(R.id.footer_product_list);
		footer.initFooter(Myproduct.this, appState);
		searchadapter = new SearchListAdapter(this, db, appState);

		// The search list pages through SearchEndlessScrollListener, which calls SearchActvityGson
		// with the next page number.
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
		lvSearch.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// A position equal to the item count is not a data row, and getData would read
				// past the end of the list, so the tap is ignored.
				if (arg2 != searchadapter.getCount()) {
					// The chosen product's id and version id are stored in appState, not in intent
					// extras, before the detail screen starts.
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					Intent i = new Intent(Myproduct.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					// Request code 500; onActivityResult ignores the code and only applies the
					// slide transition.
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		// The search button and the keyboard search action run the same steps: normalize the typed
		// text, store it as the app-wide keyword, then open SearchActivity rather than this
		// screen's own search list.
		header.btnsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchKeyData1 = header.tbSearch.getText().toString();
				searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
				appState.setSearchKeyword(searchKeyData1);

				// The keyword needs at least three characters, counted after
				// convertToNormalString. For example, "ab" shows the minimum_3_terms toast and
				// starts nothing.
				if (searchKeyData1.length() > 2) {
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);

					Intent intent = new Intent(getBaseContext(),
							SearchActivity.class);
					intent.putExtra("sortofproduct", "relavance");
					intent.putExtra("searchName", searchKeyData1);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				} else {
					Toast toast = Toast.makeText(getBaseContext(),
							getBaseContext().getResources().getString(
									R.string.minimum_3_terms), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent arg2) {

				boolean handled = false;
				// Only the IME search action is consumed; for any other action the method returns
				// false, so the text view keeps its default handling.
				if (keyCode == EditorInfo.IME_ACTION_SEARCH) {

					searchKeyData1 = header.tbSearch.getText().toString();
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					// Same three-character minimum as the search button, measured on the
					// twice-normalized text.
					if (searchKeyData1.length() > 2) {
						Intent intent = new Intent(getBaseContext(),
								SearchActivity.class);
						intent.putExtra("sortofproduct", "relavance");
						intent.putExtra("searchName", searchKeyData1);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else {
						Toast toast = Toast.makeText(getBaseContext(),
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

		// IntCustomerId is read only when a customer is logged in; otherwise the product request
		// goes out with 0.
		boolean isCustomerLogged = db.isCutomerLogged();
		if (isCustomerLogged) {
			Cursor cursor = db.getCustomerId();
			if (cursor.getCount() == 0) {
			} else {
				// If the cursor holds several rows, the value from the last row is the one kept.
				while (cursor.moveToNext()) {
					IntCustomerId = cursor.getInt(cursor
							.getColumnIndex("intCustomerId"));
				}
			}
			cursor.close();
		}

		// A relaunch from the sort popup carries the chosen sort order in the sortofproduct extra.
		Bundle intnBundle = getIntent().getExtras();
		if (intnBundle != null) {
			mProductSort = intnBundle.getString("sortofproduct");
		}

		// The sort popup's tapped position indexes this array, so its order defines which sort
		// value each popup row sends.
		_sortValueArray = getResources().getStringArray(
				R.array.sort_order_value_array);

		this.productListGrid = ((ListView) findViewById(R.id.grid_productlist));

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated footer shows the load-more or no-more text that parseGson sets after each
		// page.
		footerView = li.inflate(R.layout.listview_footer_loadmore, null, false);
		txtLoadMore = (TextView) footerView
				.findViewById(R.id.txt_loadmore_footer);

		// The footer adds one position after the data rows, so productListGrid.getCount is the
		// adapter count plus 1. Both the scroll listener's last-position test and the click
		// listener's position check depend on that.
		this.productListGrid.addFooterView(footerView);
		// EndlessScrollListener asks intialLoad for the next page once scrolling stops with the
		// footer visible and the last page was full.
		this.productListGrid.setOnScrollListener(new EndlessScrollListener());
		this.productListGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (arg2 != adapter.getCount()) {
					appState.setProductId(adapter.getData(arg2).pdtId);
					appState.setProductVersionId(adapter.getData(arg2).versionId);
					Intent i = new Intent(Myproduct.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// NO_ANIMATION suppresses the default launch animation, and the call below
					// applies the slide transition instead.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		mSortingImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SortPopUpClass();
			}
		});

		headcategoryTextView = ((TextView) findViewById(R.id.product_list_subcategoryName));
		// Both fields point at the same TextView, so the header text set through either one
		// replaces the text set through the other.
		txtSubCatName = ((TextView) findViewById(R.id.product_list_subcategoryName));
		txtSubCatName.setText("My Products");

		// Long-press increments and search-row taps add an AnimatedView built from the row's image
		// to this layer.
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);

		// Requests the first page; IntPage is still 0 here, so the request asks for page=1.
		intialLoad();
	}

	/**
	 * Requests one page of search results for the app-wide keyword in the given sort order, and
	 * searchGson appends them to the search list. It neither resets IntPage nor clears the search
	 * lists itself: the sort popup sets page 1 and clears the lists first, and the scroll listener
	 * increments the page.
	 */
	public void SearchActvityGson(final String sortofproduct) {
		mSearchSort = sortofproduct;
		// The keyboard is hidden and the header spinner stopped, with its search button shown
		// again, before the loading dialog appears.
		hideKeyboard();

		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();

		// Any exception from showing the progress dialog is swallowed, and the request is still
		// sent.
		try {

			progressDialog = ProgressDialog.show(this, "", "Loading...");
		} catch (Exception e) {
		}

		// The keyword is normalized again and stored back, so the label below and the URL both use
		// the converted text.
		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		headcategoryTextView.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));
		// Switches to search mode by hiding the product list; onBackPressed and onNewIntent test
		// lvSearch visibility to detect this mode.
		productListGrid.setVisibility(View.GONE);

		lvSearch.setVisibility(View.VISIBLE);

		System.out.println("appState.getSearchKeyword()"
				+ appState.getSearchKeyword());

		// A raw '#' would start the URL fragment and cut off the sortOrder and page parameters
		// that follow it, so it is replaced before the key goes into the query. Its spaces are
		// already "%20" (KadaApp.convertToNormalString), so '%' is left as it is.
		String searchKey = Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");

		System.out.println("searchKey" + searchKey);

		// Example: sort "relavance" and IntPage 2 append method=showSearchResults&key=<encoded
		// key>&sortOrder=relavance&page=2 to appState.rootpath.
		String contCategory = appState.rootpath + "method=showSearchResults&"
				+ "key=" + searchKey + "&sortOrder=" + sortofproduct + "&page="
				+ IntPage;

		// The static flag_text is reset to 0 on every search request.
		flag_text = 0;
		HashMap<String, String> headers = new HashMap<String, String>();
		// HTTP Basic Authorization header built from a fixed string encoded with Base64;
		// intialLoad sends the same header.
		headers.put("Authorization",
				"Basic "
						+ Base64.encodeBytes("USERNAME:PASSWORD".getBytes()));

		// GsonRequest parses the response body into SearchGson. Volley delivers both callbacks on
		// the main thread, so they can update views directly.
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(
				Request.Method.GET, contCategory, SearchGson.class, headers,
				new Response.Listener<SearchGson>() {
					@Override
					public void onResponse(SearchGson response) {
						// The rows are added before the loading dialog closes, so the list is
						// filled by the time the dialog disappears.
						searchGson(response);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any request failure, not only a missing connection, shows the connection
						// alert, and its OK button closes this activity.
						showInternetMessage();
						progressDialog.dismiss();

					}
				}) {
		};
		mRequestQueue.add(req);
	}

	/**
	 * Appends every product of every group in the response to the search adapter and
	 * prdtIdArrSearch. It then rebuilds QuantitySearch from the cart table for all ids loaded so
	 * far, so quantities line up with rows from earlier pages as well.
	 */
	public void searchGson(SearchGson response) {
		// Cleared because the loop below rebuilds it for the full id list; appending instead would
		// add a second entry for every row of an earlier page.
		QuantitySearch.clear();
		System.out.println("Reponse Search");

		List<SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;

		for (SearchGsonProductList searchProduct : searchGsonProductList) {

			List<SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;

			for (SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
				// Integer.parseInt throws NumberFormatException if the server id is not an integer
				// string; asigndata parses the same value again.
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArrSearch.add(prId);

				Productsearchlistdata listdata = new Productsearchlistdata();

				// Every field goes through asigndata, which runs KadaApp.replaceQutes on the value
				// before it stores it.
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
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

		// One cart lookup per loaded id, keeping QuantitySearch index-aligned with the adapter
		// rows: a product absent from the cart gets 0.
		for (int i = 0; i < prdtIdArrSearch.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));

			if (cursor.getCount() == 0) {
				QuantitySearch.add(0);
			} else {
				int previousQuantity=0;
				// If the cart holds several rows for one product, the last row's quantity is the
				// one used.
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor
							.getColumnIndex("intQty"));
				}

				QuantitySearch.add(previousQuantity);
			}
			cursor.close();
		}

		// With results, the search list and the sort icon are shown; with none, the no_items_found
		// text replaces them.
		if (searchadapter.getCount() != 0) {
			System.out.println("11");
			noSearchTextView.setVisibility(View.GONE);
			lvSearch.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			lvSearch.setAdapter(searchadapter);
		} else {
			System.out.println("11 else");
			productListGrid.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noSearchTextView.setText(getResources().getString(
					R.string.no_items_found));
		}

		// Repeats the empty-result visibility so the sort icon stays hidden when nothing was
		// found.
		if (searchadapter.getCount() == 0) {
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
		} else {
			System.out.println("00else");
		}

		// Setting the adapter again and invalidating redraws every row with the new data and
		// QuantitySearch values.
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();

		// A non-zero count that is not a multiple of 25 means the last page came back short, for
		// example 37 rows; the sort icon stays visible.
		if ((searchadapter.getCount() % 25 != 0)
				&& (searchadapter.getCount() != 0)) {
			mSortingImageView.setVisibility(View.VISIBLE);
		}
		if (searchadapter.getCount() == 0) {
			System.out.println("222 else");
			mSortingImageView.setVisibility(View.GONE);
		}

		// After a later page, the list jumps to the first row of the page just requested. For
		// example, IntPage 3 selects row 50. The paging gate is then closed until the user scrolls
		// to the end again.
		if (lvSearch.getCount() > 25) {
			lvSearch.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}

	}

	/**
	 * Runs when an intent reaches this already running instance. It restarts the product list from
	 * page 1, and the new intent's sortofproduct extra replaces mProductSort when extras are
	 * present.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		Bundle intnBundle = intent.getExtras();
		// Reset to 0 because intialLoad increments before it builds the URL, which gives page=1.
		IntPage = 0;
		// Adapter rows and prdtIdArr are cleared together, so row positions and ids stay aligned
		// for the pages that follow.
		adapter.productlistitems.clear();
		prdtIdArr.clear();
		adapter.notifyDataSetChanged();
		// A fresh listener restarts its loading flag and previousTotal, which had counted the rows
		// of the old list.
		productListGrid.setOnScrollListener(new EndlessScrollListener());
		if (intnBundle != null) {
			mProductSort = intnBundle.getString("sortofproduct");

			// If search mode was showing, the screen goes back to the product list before the
			// reload.
			if (lvSearch.getVisibility() == View.VISIBLE) {

				lvSearch.setVisibility(View.GONE);
				noSearchTextView.setVisibility(View.GONE);
				productListGrid.setVisibility(View.VISIBLE);
				headcategoryTextView.setText("My Products");
				header.tbSearch.setText("");
				// The cart handler may have been closed by onPause, so it is opened again before
				// the cart lookups.
				db.open();
				// prdtIdArr was cleared above, so this rebuild leaves Quantity empty until
				// parseGson fills it for the new first page.
				Quantity = new ArrayList<Integer>();
				try {
					for (int i = 0; i < prdtIdArr.size(); i++) {
						Cursor cursor = db.getCartRowData(prdtIdArr.get(i));

						if (cursor.getCount() == 0) {
							Quantity.add(0);
						} else {
							int previousQuantity=0;
							while (cursor.moveToNext()) {
								previousQuantity = cursor.getInt(cursor
										.getColumnIndex("intQty"));
							}

							Quantity.add(previousQuantity);
						}
						cursor.close();
					}
				} catch (Exception e) {
				}

				adapter.notifyDataSetChanged();

				// The footer redraws its cart display from appState.
				footer.setCartData();

			}
		}
		// Loads page 1 with the sort order from the new intent.
		intialLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		Header.feedback = true;
		Header.brandssearch = true;
		Header.acoocuntsetting = true;
		Header.requestAproduct = true;
		Header.myproducts = true;
		Header.recentOrderList = true;
		Header.deliverylocation = true;
		Header.aboutus = true;
		if (newActivityOpened) {
			// onPause closed the cart handler, so it is opened again before any query.
			db.open();
			Quantity = new ArrayList<Integer>();
			try {
				// Both quantity lists are rebuilt for every loaded id in either list, because both
				// adapters read them by position in getView.
				for (int i = 0; i < prdtIdArr.size(); i++) {
					Cursor cursor = db.getCartRowData(prdtIdArr.get(i));

					if (cursor.getCount() == 0) {
						Quantity.add(0);
					} else {
						int previousQuantity=0;
						while (cursor.moveToNext()) {
							previousQuantity = cursor.getInt(cursor
									.getColumnIndex("intQty"));
						}

						Quantity.add(previousQuantity);
					}
					cursor.close();
				}

				QuantitySearch = new ArrayList<Integer>();
				for (int i = 0; i < prdtIdArrSearch.size(); i++) {
					Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));

					if (cursor.getCount() == 0) {
						QuantitySearch.add(0);
					} else {
						int previousQuantity=0;
						while (cursor.moveToNext()) {
							previousQuantity = cursor.getInt(cursor
									.getColumnIndex("intQty"));

						}
						System.out.println("previousQuantity"
								+ previousQuantity);
						QuantitySearch.add(previousQuantity);
					}
					cursor.close();
				}
			} catch (Exception e) {
			}

			// Both adapters redraw so the cart badges show the rebuilt quantities, and the footer
			// refreshes its cart display.
			searchadapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			footer.setCartData();
		} else {
			// The first resume comes straight after onCreate, when no rows exist yet; it only arms
			// the flag.
			newActivityOpened = true;
		}

		// The header search box is emptied on every resume.
		header.tbSearch.setText("");
	}

	@Override
	public void onBackPressed() {
		if (lvSearch.getVisibility() == View.VISIBLE) {
			lvSearch.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			headcategoryTextView.setText("My Products");
			header.tbSearch.setText("");
			// The handler may have been closed by an earlier onPause, so it is opened again before
			// the cart lookups.
			db.open();
			Quantity = new ArrayList<Integer>();
			try {
				for (int i = 0; i < prdtIdArr.size(); i++) {
					Cursor cursor = db.getCartRowData(prdtIdArr.get(i));

					if (cursor.getCount() == 0) {
						Quantity.add(0);
					} else {
						int previousQuantity=0;
						while (cursor.moveToNext()) {
							previousQuantity = cursor.getInt(cursor
									.getColumnIndex("intQty"));
						}

						Quantity.add(previousQuantity);
					}
					cursor.close();
				}
			} catch (Exception e) {
			}

			adapter.notifyDataSetChanged();

			footer.setCartData();
		} else {
			// The default back handling finishes the activity, and the slide transition is applied
			// to that exit.
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the cart handler each time the screen leaves the foreground; later code paths
		// open it again before they use it.
		db.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the request queue's dispatchers when the activity is destroyed.
		mRequestQueue.stop();
		// Another instance may already have replaced the static handle, so it is cleared only if
		// it still points at this instance.
		if (checkActivity == this) {
			checkActivity = null;
		}
	}

	/**
	 * Rounds to two decimals with HALF_DOWN. new BigDecimal(float) takes the float's exact binary
	 * value, so the tie rule applies to that value. For example, 1.125f is exactly representable
	 * and becomes 1.12, while 1.236f becomes 1.24.
	 */
	static float roundTo2DecimalPoint(float g) {
		BigDecimal before = new BigDecimal(g);
		BigDecimal after = before.setScale(2, RoundingMode.HALF_DOWN);

		return after.floatValue();
	}

	/**
	 * Rounds to two decimals; the cart handlers use it for the subtotals they write to the cart
	 * table.
	 */
	private static float Round(float Rval) {
		int Rpl = Integer.parseInt("2");
		float p = (float) Math.pow(10, Rpl);
		// Scales by 10^2, rounds to the nearest whole number with Math.round (a half rounds up)
		// and scales back. For example, 19.996 becomes 1999.6, then 2000, then 20.0.
		float tmp = Math.round(Rval * p);
		return tmp / p;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case STOCKWARNING:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage(
					getResources().getString(
							R.string.limited_stock_for_this_one))
					.setCancelable(false).setTitle("")
					.setNeutralButton("OK", new DialogInterface.OnClickListener() {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Reports whether the active network is available.
	 */
	private static boolean isNetworkAvailable(Context contex) {
		boolean networkAvailable = false;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) contex
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager
					.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active. The resulting
			// NullPointerException, like any other failure, lands in the catch, and the method
			// returns false.
			networkAvailable = activeNetwork.isAvailable();
		} catch (Exception e) {
		}
		return networkAvailable;
	}

	/**
	 * Shows the sort choices in dialog1. The tapped position indexes _sortValueArray, so the popup
	 * rows and that array must stay in the same order.
	 */
	private void SortPopUpClass() {

		// The content view is set again on every show, which gives a fresh ListView to bind below.
		this.dialog1.setContentView(R.layout.sorting_popup);
		this.dialog1.setTitle(getResources().getString(R.string.sorting_order));
		this.dialog1.show();
		this.dialog1.setCanceledOnTouchOutside(true);

		ListView listView = (ListView) this.dialog1
				.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(this));
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog1.dismiss();
				// In search mode, the search restarts at page 1 with the chosen sort. Rows, ids
				// and quantities are cleared together first, so the new results do not append to
				// the old ones.
				if (lvSearch.getVisibility() == View.VISIBLE) {

					IntPage = 1;
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					SearchActvityGson(_sortValueArray[arg2]);
				} else {
					// In product-list mode the activity finishes and starts a new instance. The
					// new instance reads the chosen sort from the sortofproduct extra and loads
					// from page 1.
					finish();
					Intent i = new Intent(Myproduct.this, Myproduct.class);
					i.putExtra("sortofproduct", _sortValueArray[arg2]);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}

			}
		});
	}

	/**
	 * Requests the next page of the customer's products and passes the parsed response to
	 * parseGson, which appends the rows. The scroll listener calls it again for each further page.
	 */
	public void intialLoad() {

		// The counter goes up before the URL is built. The first call after onCreate, or after
		// onNewIntent's reset, therefore sends page=1.
		IntPage += 1;
		// Example: customer 7, sort "price" and page 2 append
		// method=myProducts&intCustomerId=7&sortOrder=price&page=2 to appState.rootpath.
		String productListURL = appState.rootpath + "method=myProducts&"
				+ "intCustomerId=" + IntCustomerId + "&sortOrder="
				+ mProductSort+"&page="+IntPage;
		System.out.println("My product" + productListURL);
		// The loading dialog stays up until either callback dismisses it.
		progressDialog = ProgressDialog.show(this, "", "Loading...");
		HashMap<String, String> headers = new HashMap<String, String>();
		// Same Basic Authorization header as the search request.
		headers.put("Authorization",
				"Basic "
						+ Base64.encodeBytes("USERNAME:PASSWORD".getBytes()));

		GsonRequest<MyProduct> req = new GsonRequest<MyProduct>(Request.Method.GET,
				productListURL, MyProduct.class, headers,
				new Response.Listener<MyProduct>() {
					@Override
					public void onResponse(MyProduct response) {
						// The rows are appended and the quantities rebuilt before the loading
						// dialog closes.
						parseGson(response);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed page load shows the connection alert, whose OK button closes
						// this activity.
						showInternetMessage();
						progressDialog.dismiss();

					}
				}) {
		};
		mRequestQueue.add(req);

	}

	/**
	 * Appends each product of every group in the response to the adapter and prdtIdArr. It then
	 * rebuilds Quantity for all ids loaded so far, updates the footer text, and scrolls to the new
	 * page.
	 */
	private void parseGson(MyProduct response) {
		// Cleared because the loop below rebuilds it for the full id list, earlier pages included.
		Quantity.clear();

		List<AllMyProductList> allFeaturedProductList = response.allMyProductProductList;

		for (AllMyProductList AllFeaturedProduct : allFeaturedProductList) {

			List<AllMyProductSubList> sublistall = AllFeaturedProduct.allMyProductubList;

			for (AllMyProductSubList AllFeaturedsubList : sublistall) {
				System.out.println("sublistall Size" + sublistall.size());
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
				// addData does not notify the list; the setAdapter and invalidateViews calls
				// further down redraw it.
				adapter.addData(listdata);
			}

		}

		// One cart lookup per loaded id keeps Quantity index-aligned with the adapter rows; a
		// product absent from the cart gets 0.
		for (int i = 0; i < prdtIdArr.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtIdArr.get(i));

			if (cursor.getCount() == 0) {
				Quantity.add(0);
			} else {
				int previousQuantity =0;
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor
							.getColumnIndex("intQty"));
				}

				Quantity.add(previousQuantity);
			}
			cursor.close();
		}

		// With no rows at all, the list is hidden and noTextView shows list_is_empty.
		if (adapter.getCount() != 0) {
			noTextView.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			productListGrid.setAdapter(adapter);

		} else {
			productListGrid.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			noTextView.setText(getResources()
					.getString(R.string.list_is_empty));
		}

		// With rows present, the footer first reads as loading more; the check below replaces that
		// text when the last page was short.
		if (adapter.getCount() != 0) {
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore
					.setText("Loading more products........");
		}
		productListGrid.setAdapter(adapter);
		productListGrid.invalidateViews();

		// A count that is not a multiple of 25 means the last page came back short. For example,
		// 37 rows switch the footer to no_more_products, while exactly 50 keeps the loading text
		// and lets the scroll listener ask for page 3.
		if ((adapter.getCount() % 25 != 0) && (adapter.getCount() != 0)) {
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore
					.setText(getResources().getString(R.string.no_more_products));
		}
		// An empty list hides the footer text altogether.
		if (adapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
		}

		System.out.println("productListGrid.getCount()"
				+ productListGrid.getCount());

		productListGrid.setAdapter(adapter);
		// getCount includes the footer, so one full page already passes this test: 26 rows with
		// IntPage 1 select row 0. After page 2 it selects row 25, the first row of the page just
		// added.
		if (productListGrid.getCount() > 25) {
			try {
				productListGrid.setSelection((IntPage - 1) * 25);
			} catch (Exception e) {
			}

			// The gate stays closed until the user stops scrolling with the footer in view again.
			scrollDisableBoolean = false;
		}
	}

	/**
	 * Shows a non-cancelable connection alert after any request error, or when the scroll listener
	 * finds no network.
	 */
	public void showInternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		// Not cancelable, so the only way out is the OK button.
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(
				R.string.connection_tryagain));

		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// OK sends the task to the background and finishes this activity.
				moveTaskToBack(true);
				finish();
			}
		});
		alert.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;
		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();

		// The event is still dispatched normally, so recording the position changes no touch
		// handling.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Hides the soft keyboard that belongs to the header search box's window; any failure is
	 * ignored.
	 */
	private void hideKeyboard() {
		try {
			if ((header.tbSearch != null)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);
			}
		} catch (Exception error) {

		}
	}

	/**
	 * Loads the next product page when scrolling stops with the footer in view. loading starts
	 * true and turns false once onScroll sees more rows than before, that is, after a page has
	 * arrived. onScrollStateChanged then also needs scrollDisableBoolean and a full last page.
	 */
	private class EndlessScrollListener implements OnScrollListener {
		private int visibleThreshold = 25;
		/**
		 * Row count, footer included, at the moment the last requested page arrived.
		 */
		private int previousTotal = 0;
		/**
		 * True from the time a page is requested until onScroll sees the row count grow; it
		 * prevents a second request for the same page.
		 */
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The list's row count grows only after parseGson has appended a page, so this marks
			// the end of a load.
			if (loading) {
				System.out.println("IN If loading");
				if (totalItemCount > previousTotal) {
					System.out.println("IN IF IF");
					loading = false;
					previousTotal = totalItemCount;
				}
			}
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 0 is SCROLL_STATE_IDLE, so the checks run only once scrolling has stopped.
			if (scrollState == 0) {
				// state IDLE

				if (productListGrid.getLastVisiblePosition() == productListGrid
						.getCount() - 1) {
					scrollDisableBoolean = true;
				}

				// The adapter count has to be a multiple of 25. For example, 50 rows request page
				// 3, while 37 rows mean the last page was short, and nothing is requested.
				if (!loading && scrollDisableBoolean
						&& (adapter.getCount() % 25 == 0)) {
					scrollDisableBoolean = false;
					// With no network, the connection alert is shown instead of a request, but
					// loading is still set below.
					if (isNetworkAvailable(Myproduct.this))

						intialLoad();
					else {
						showInternetMessage();
					}

					// Stays true until onScroll sees the new rows, so repeated idle events request
					// nothing more.
					loading = true;
				}
			}

		}
	}

	/**
	 * Binds product rows to product_list_cell views and changes cart quantities from each row's
	 * cart button: a tap adds one, and a long press opens a dialog that adds or removes one at a
	 * time. Row data comes from productlistitems; the cart count comes from the outer Quantity
	 * list at the same position.
	 */
	private class ProductListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * onNewIntent clears this list directly when it resets the product list.
		 */
		private ArrayList<Productlistdata> productlistitems = null;
		/**
		 * The same handler object as the outer db, so whether it is open follows the activity's
		 * onPause and onResume handling.
		 */
		private KadaDBHandler dbInner;
		/**
		 * Loads each row's image from imagePath into the row's ImageView, showing a placeholder
		 * drawable first.
		 */
		private ImageLoader imageLoaderNew;

		ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());
		}

		/**
		 * Appends without notifying the list; callers redraw it once the whole page is in.
		 */
		public void addData(Productlistdata productlistdata) {
			productlistitems.add(productlistdata);
		}

		/**
		 * Throws IndexOutOfBoundsException for a position outside the loaded rows, which is why
		 * the click listener skips the footer position.
		 */
		public Productlistdata getData(int pos) {
			return productlistitems.get(pos);
		}

		public int getCount() {
			return productlistitems.size();
		}

		/**
		 * Returns the position rather than the row data; getData gives the row itself.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds or refreshes a row view for the given position.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;

			ViewHolder holder;

			// New rows inflate the cell and keep their child views in a ViewHolder on the view's
			// tag, and recycled rows reuse that holder. Any state set in one branch below must
			// therefore be reset in the other, as the cart badge and stock styling are.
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
				holder.btnCart = (Button) v
						.findViewById(R.id.cart_btn_productlist);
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
			// The tags record which row position these views currently show.
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			// The cart badge follows Quantity: 0 shows the plain cart button, 1 to 99 show the
			// number, and larger counts show "99+". For example, 120 shows "99+".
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

			// The price typeface is created from assets on every bind.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xffd8813b);
			// The strike-through flag is OR'd into the existing paint flags, so the view's other
			// flags stay set.
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// Html.fromHtml turns the u tags into underline spans.
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText(getData(position).producttName);

			// Stock flags compare case-insensitively with "Y"; any other value, including an empty
			// string, counts as no.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {

				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				// "Availablity" has 11 characters and " : " brings the offset to 14, so characters
				// 14 to 22 color exactly "No stock". For "Limited" the span ends at 21.
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);

				holder.imgRedAlert.setVisibility(View.VISIBLE);

				// Out-of-stock rows hide the cart button. The other branch makes it visible again,
				// because a recycled view may have hidden it.
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);

			} else {
				holder.imgRedAlert.setVisibility(View.GONE);

				holder.btnCart.setVisibility(View.VISIBLE);
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {

					Spannable wordtoSpan = new SpannableString(
							"Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xffe67c19), 14,
							21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {

					holder.tvAvailablity.setText("Availablity : In stock");
				}
				// In-stock rows reset the background too, since a recycled view may still carry
				// the no-stock shape.
				v.setBackgroundResource(R.drawable.rectagular_shape);

			}

			// Prices are split at the first '.', so each price string has to contain one;
			// otherwise indexOf returns -1 and substring throws. For example, a featured price of
			// "35.50" shows "Rs. 35" and ".50", with the full pdtPrice struck through beside it.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
				holder.tvPrice
						.setText("Rs. "
								+ getData(position)
										.pdtFeaturedPrice
										.substring(
												0,
												getData(position).pdtFeaturedPrice
														.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice
						.substring(getData(position).pdtFeaturedPrice
								.indexOf("."), getData(position).pdtFeaturedPrice
								.length()));
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);

			} else {
				// A non-featured row shows pdtPrice split the same way and hides the
				// struck-through price.
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtPrice.substring(0,
								getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(
								getData(position).pdtPrice.indexOf("."),
								getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);

			}

			// The placeholder drawable shows until the image loader has set the product image.
			int loader = R.drawable.list_placeholder_65;
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);
			// A final copy of the holder, so the long-press increment can read this row's image
			// drawable.
			final ViewHolder holder1 = holder;
			// A tap adds one unit of this row's product to the cart.
			holder.btnCart.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The position is read from the button's tag, which is set on every bind, so a
					// recycled button acts on the row it now shows and not on the position it was
					// first created for.
					int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos)
							.toString());
					// The quantity background is applied before the stock check, so it is set even
					// when the limit is reached.
					v.setBackgroundResource(R.drawable.cart_btn_quantity);
					quantity_value++;
					// The new quantity may not exceed stockAvailable. For example, with stock 3
					// and Quantity 3, the new value 4 raises the STOCKWARNING dialog and nothing
					// is written.
					if (quantity_value <= adapter.getData(pos).stockAvailable) {
						// Removing and inserting at the same index replaces this row's entry and
						// shifts no other entries.
						Quantity.remove(pos);

						float featured_price = 0, sub_total_price = 0, sub_total_featured_price = 0;
						Quantity.add(pos, quantity_value);
						// Subtotals are the unit price times the new quantity. For example,
						// pdtPrice "40.00", featured price "35.00" and quantity 3 give 120 and
						// 105.
						sub_total_price = Float
								.parseFloat(adapter.getData(pos).pdtPrice)
								* quantity_value;

						float subTotalPriceSingle = Float
								.parseFloat(adapter.getData(pos).pdtPrice) * 1;
						float cartMainTotal = 0;

						if (adapter.getData(pos).isFeatured
								.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float
									.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
									* quantity_value;
							featured_price = Float
									.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = Float
									.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
							// The running cart total grows by one unit, using the featured price
							// when the product is featured: in the example, 35 rather than 40.
							cartMainTotal = appState.getCartTotal()
									+ subTotalFeaturedSingle;
						} else {
							cartMainTotal = appState.getCartTotal()
									+ subTotalPriceSingle;
						}

						appState.setCartTotal(cartMainTotal);

						// The badge is capped at "99+", matching getView.
						if (quantity_value > 99) {
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String.valueOf(quantity_value));
						}

						// When Quantity and the cart table agree, a missing row means the quantity
						// just went from 0 to 1, which is why the insert passes quantity 1.
						Cursor cursor = dbInner.getCartRowData(adapter
								.getData(pos).pdtId);
						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(adapter.getData(pos).pdtId,
									adapter.getData(pos).versionId, adapter.getData(pos).producttName,
									adapter.getData(pos).imagePath,
									featured_price,
									Float.parseFloat(adapter.getData(pos).pdtPrice),
									1, (adapter.getData(pos).stockAvailable),
									adapter.getData(pos).isFoodCoupon,
									adapter.getData(pos).isFeatured,
									Round(sub_total_featured_price),
									Round(sub_total_price));

						} else {
							// An existing cart row gets the new quantity and both rounded
							// subtotals, matched by intProductId.
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal",
									Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							dbInner.update_cart_table(cv, "intProductId="
									+ adapter.getData(pos).pdtId);
						}
						cursor.close();

						// The item count is read back from the cart table, and the footer redraws
						// from appState.
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();
					} else {
						showDialog(STOCKWARNING);
					}
				}

			});

			// Set on every bind, so the click and long-click handlers read the row this button
			// currently shows.
			holder.btnCart.setTag(position);

			// Opens the shared quantity dialog for this row. Returning true consumes the long
			// press, so the tap handler does not also add one.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos)
							.toString());
					// Setting the content view again inflates fresh buttons, so listeners bound
					// for an earlier row do not carry over.
					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					final TextView quantityTextView = (TextView) dialog
							.findViewById(R.id.dialog_quantity);
					// The dialog starts at the current Quantity entry; it is not capped at 99
					// here.
					quantityTextView.setText("" + quantity_value);
					Button quantityIncrement = (Button) dialog
							.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog
							.findViewById(R.id.dialog_btn_decrement);

					quantityIncrement.setOnClickListener(new OnClickListener() {

						// Adds one through the dialog, with the same stock check, cart total and
						// table updates as a tap. It also starts the image animation and redraws
						// the list so the row badge follows.
						public void onClick(View v) {
							int quantity_value = Integer.parseInt(Quantity
									.get(pos).toString());
							quantity_value++;

							if (quantity_value <= adapter.getData(pos).stockAvailable) {
								Quantity.remove(pos);
								float featured_price = 0, sub_total_price = 0, sub_total_featured_price = 0;
								Quantity.add(pos, quantity_value);
								sub_total_price = Float
										.parseFloat(adapter.getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(adapter.getData(pos).pdtPrice) * 1;
								float cartMainTotal = 0;

								// The row image's drawable is cast to BitmapDrawable for the
								// animation, so it must be one at this point.
								BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage
										.getDrawable();
								AnimatedView aV = new AnimatedView(
										getBaseContext(), null, imgDrawable);
								// The animation view is added on top of the screen through
								// fballLayer.
								fballLayer.addView(aV);

								if (adapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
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
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String
											.valueOf(quantity_value));
								}

								Cursor cursor = dbInner.getCartRowData(adapter
										.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											adapter.getData(pos).pdtId, adapter.getData(pos).versionId,
											adapter.getData(pos).producttName,
											adapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(adapter.getData(pos).pdtPrice),
											1,
											(adapter.getData(pos).stockAvailable),
											adapter.getData(pos).isFoodCoupon,
											adapter.getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal",
											Round(sub_total_price));
									dbInner.update_cart_table(cv,
											"intProductId="
													+ adapter.getData(pos).pdtId);
								}
								cursor.close();

								int count = dbInner.getCartCount();

								appState.setCartTotalItems(count);
								footer.setCartData();

								// Redraws the list so the row's badge matches the number shown in
								// the dialog.
								adapter.notifyDataSetChanged();
							} else {
								showDialog(STOCKWARNING);
							}
						}
					});

					quantityDecrement.setOnClickListener(new OnClickListener() {

						// Removes one unit. A count that stays above 0 updates the cart. A count
						// that drops to 0 asks for confirmation before the product leaves the
						// cart. A count of -1, which means the stored quantity was already 0, just
						// closes the dialog.
						public void onClick(View v) {
							int quantity_value = Integer.parseInt(Quantity
									.get(pos).toString());

							quantity_value--;

							// Example: 3 becomes 2, the subtotals become 2 times the unit prices,
							// and the cart total drops by one unit price.
							if (quantity_value > 0) {
								Quantity.remove(pos);
								float featured_price = 0, sub_total_price = 0, sub_total_featured_price = 0;
								Quantity.add(pos, quantity_value);
								sub_total_price = Float
										.parseFloat(adapter.getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(adapter.getData(pos).pdtPrice) * 1;
								float cartMainTotal = 0;

								if (adapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
									// The cart total drops by one unit, using the featured price
									// when the product is featured, mirroring the increment.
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
								Cursor cursor = dbInner.getCartRowData(adapter
										.getData(pos).pdtId);
								// Before an insert, HTML-escaped quotes in the stored name are
								// turned back into plain quote characters.
								if (cursor.getCount() == 0) {
									adapter.getData(pos).producttName = adapter
											.getData(pos).producttName
											.replace("&quot;", "\"");
									dbInner.insertCartTable(
											adapter.getData(pos).pdtId, adapter.getData(pos).versionId,
											adapter.getData(pos).producttName,
											adapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(adapter.getData(pos).pdtPrice),
											1,
											(adapter.getData(pos).stockAvailable),
											adapter.getData(pos).isFoodCoupon,
											adapter.getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal",
											Round(sub_total_price));
									dbInner.update_cart_table(cv,
											"intProductId="
													+ adapter.getData(pos).pdtId);
								}
								cursor.close();

								int count = dbInner.getCartCount();

								appState.setCartTotalItems(count);
								footer.setCartData();

								adapter.notifyDataSetChanged();
							} else if (quantity_value == -1) {
								dialog.dismiss();
							}

							else if (!removeDialog.isShowing()) {
								removeDialog.setCanceledOnTouchOutside(true);
								removeDialog
										.setContentView(R.layout.cart_delete_dialog);
								removeDialog.show();
								Button btnOK = (Button) removeDialog
										.findViewById(R.id.cart_dialog_remove);
								Button btnCancel = (Button) removeDialog
										.findViewById(R.id.cart_dialog_cancel);
								// Confirming closes both dialogs, sets the quantity to 0,
								// subtracts one unit price from the cart total and deletes the
								// product's cart row.
								btnOK.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										removeDialog.dismiss();
										dialog.dismiss();
										int quantity_value = Integer
												.parseInt(Quantity.get(pos)
														.toString());
										// The target quantity is always 0 here, whatever Quantity
										// held.
										quantity_value = 0;
										if (quantity_value <= adapter
												.getData(pos).stockAvailable) {
											Quantity.remove(pos);
											Quantity.add(pos, quantity_value);
											float sub_total_price = Float
													.parseFloat(adapter
															.getData(pos).pdtPrice)
													* quantity_value;
											float subTotalPriceSingle = Float
													.parseFloat(adapter
															.getData(pos).pdtPrice) * 1;
											float cartMainTotal = 0;

											if (adapter.getData(pos).isFeatured
													.equalsIgnoreCase("Y")) {
												float sub_total_featured_price = Float
														.parseFloat(adapter
																.getData(pos).pdtFeaturedPrice)
														* quantity_value;
												float featured_price = Float
														.parseFloat(adapter
																.getData(pos).pdtFeaturedPrice);
												float subTotalFeaturedSingle = Float
														.parseFloat(adapter
																.getData(pos).pdtFeaturedPrice) * 1;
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
												quantityTextView.setText("99+");
											} else {
												quantityTextView
														.setText(String
																.valueOf(quantity_value));
											}
											// The cart row is deleted rather than updated, so a
											// later tap finds no row and inserts a fresh one with
											// quantity 1.
											dbInner.deleteCartRow(adapter
													.getData(pos).pdtId);

											int count = dbInner.getCartCount();

											appState.setCartTotalItems(count);
											footer.setCartData();

											adapter.notifyDataSetChanged();
										}
									}
								});
								// Cancel closes only the confirmation, which leaves the quantity
								// dialog open at 1.
								btnCancel
										.setOnClickListener(new OnClickListener() {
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

		/**
		 * Caches a row's child views on the row's tag.
		 */
		class ViewHolder {
			ImageView productlistImage, imgRedAlert;
			TextView tvProductName;
			TextView tvPriceStriken;
			TextView tvPrice, tvPriceDecimal;
			Button btnCart;
			TextView tvAvailablity;
			TextView tvRsSymbol, tvMoreInfo;

		}

		/**
		 * Click handler that holds the same add-one-to-cart steps as the per-row listener set in
		 * getView.
		 */
		private View.OnClickListener addToCartListener = new View.OnClickListener() {

			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				int quantity_value = Integer.parseInt(Quantity.get(pos)
						.toString());
				v.setBackgroundResource(R.drawable.cart_btn_quantity);
				quantity_value++;
				if (quantity_value <= adapter.getData(pos).stockAvailable) {
					Quantity.remove(pos);
					float featured_price = 0, sub_total_price = 0, sub_total_featured_price = 0;
					Quantity.add(pos, quantity_value);
					sub_total_price = quantity_value
							* (Float.parseFloat(adapter.getData(pos).pdtPrice));
					float subTotalPriceSingle = Float
							.parseFloat(adapter.getData(pos).pdtPrice) * 1;
					float cartMainTotal = 0;
					if (adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
						sub_total_featured_price = quantity_value
								* (Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice));
						featured_price = Float
								.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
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
						((Button) v).setText(String.valueOf(quantity_value));
					}

					Cursor cursor = dbInner.getCartRowData(adapter.getData(pos).pdtId);
					if (cursor.getCount() == 0) {
						dbInner.insertCartTable(adapter.getData(pos).pdtId,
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

					int count = dbInner.getCartCount();
					appState.setCartTotalItems(count);
					footer.setCartData();
				} else {
					showDialog(STOCKWARNING);
				}
			}
		};

	}

	/**
	 * Data for one product row: ids and stock as int, while flags, prices, names and image paths
	 * stay as the server's strings.
	 */
	private class Productlistdata {

		int pdtId = 0;
		int versionId=0;
		String producttName = null;
		String isFeatured = null;
		String pdtFeaturedPrice = null;
		String pdtPrice = null;
		String isStockout = null;
		String isLimited = null;
		String isFoodCoupon = null;
		int stockAvailable = 0;
		String imagePath = null;

		/**
		 * Every field is assigned directly; the no-argument form below passes zeros and empty
		 * strings.
		 */
		public Productlistdata(int pdtId, int versionId,String producttName, String isFeatured,
				String pdtFeaturedPrice, String pdtPrice, String isStockout,
				String isLimited, String isFoodCoupon, int stockAvailable,
				String imagePath) {
			this.pdtId = pdtId;
			this.versionId=versionId;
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
		 * Strings start empty rather than null, so getView's equalsIgnoreCase calls work on any
		 * field the response leaves unset.
		 */
		public Productlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Sets the one field named by entity, matched case-insensitively, after
		 * KadaApp.replaceQutes has run on the value; an unknown entity changes nothing. pdtId,
		 * versionId and stockAvailable go through Integer.parseInt and throw NumberFormatException
		 * on text such as "12.0".
		 */
		private void asigndata(String entity, String value) {
			String keyvalue = value;
			keyvalue = KadaApp.replaceQutes(keyvalue);

			if (entity.equalsIgnoreCase("pdtId"))
				this.pdtId = Integer.parseInt(keyvalue);
			if (entity.equalsIgnoreCase("versionId"))
				this.versionId=Integer.parseInt(keyvalue);
			if (entity.equalsIgnoreCase("pdtName"))
				this.producttName = keyvalue;
			if (entity.equalsIgnoreCase("isFeatured"))
				this.isFeatured = keyvalue;
			if (entity.equalsIgnoreCase("pdtFeaturedPrice"))
				this.pdtFeaturedPrice = keyvalue;
			if (entity.equalsIgnoreCase("pdtPrice"))
				this.pdtPrice = keyvalue;
			if (entity.equalsIgnoreCase("isStockout"))
				this.isStockout = keyvalue;
			if (entity.equalsIgnoreCase("isLimited"))
				this.isLimited = keyvalue;
			if (entity.equalsIgnoreCase("isFoodCoupon"))
				this.isFoodCoupon = keyvalue;
			if (entity.equalsIgnoreCase("stockAvailable"))
				this.stockAvailable = Integer.parseInt(keyvalue);
			if (entity.equalsIgnoreCase("imagePath"))
				this.imagePath = keyvalue;

		}
	}

	/**
	 * Search-row counterpart of Productlistdata, with the same fields and the same parsing rules.
	 */
	private class Productsearchlistdata {

		int pdtId = 0;
		int versionId=0;
		
		String producttName = null;
		String isFeatured = null;
		String pdtFeaturedPrice = null;
		String pdtPrice = null;
		String isStockout = null;
		String isLimited = null;
		String isFoodCoupon = null;
		int stockAvailable = 0;
		String imagePath = null;

		public Productsearchlistdata(int pdtId, int versionId, String producttName,
				String isFeatured, String pdtFeaturedPrice, String pdtPrice,
				String isStockout, String isLimited, String isFoodCoupon,
				int stockAvailable, String imagePath) {
			this.pdtId = pdtId;
			this.versionId=versionId;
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
		 * Empty strings instead of null, for the same reason as in Productlistdata.
		 */
		public Productsearchlistdata() {
			this(0, 0,"", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Same single-field assignment as Productlistdata.asigndata, with the same integer parsing
		 * and the same failure on non-integer text.
		 */
		private void asigndata(String entity, String value) {
			String keyvalue = value;
			keyvalue = KadaApp.replaceQutes(keyvalue);

			if (entity.equalsIgnoreCase("pdtId"))
				this.pdtId = Integer.parseInt(keyvalue);
			if (entity.equalsIgnoreCase("versionId"))
				this.versionId=Integer.parseInt(keyvalue);
			if (entity.equalsIgnoreCase("pdtName"))
				this.producttName = keyvalue;
			if (entity.equalsIgnoreCase("isFeatured"))
				this.isFeatured = keyvalue;
			if (entity.equalsIgnoreCase("pdtFeaturedPrice"))
				this.pdtFeaturedPrice = keyvalue;
			if (entity.equalsIgnoreCase("pdtPrice"))
				this.pdtPrice = keyvalue;
			if (entity.equalsIgnoreCase("isStockout"))
				this.isStockout = keyvalue;
			if (entity.equalsIgnoreCase("isLimited"))
				this.isLimited = keyvalue;
			if (entity.equalsIgnoreCase("isFoodCoupon"))
				this.isFoodCoupon = keyvalue;
			if (entity.equalsIgnoreCase("stockAvailable"))
				this.stockAvailable = Integer.parseInt(keyvalue);
			if (entity.equalsIgnoreCase("imagePath"))
				this.imagePath = keyvalue;

		}
	}

	/**
	 * This is the search counterpart of ProductListAdapter; each row's cart count comes from
	 * QuantitySearch at the same index. productsearchlistitems is public because the sort popup
	 * clears it before a fresh search.
	 */
	private class SearchListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * The sort popup clears this list together with QuantitySearch and prdtIdArrSearch, so the
		 * three stay aligned.
		 */
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;
		/**
		 * The same handler object as the outer db.
		 */
		KadaDBHandler dbInner;
		private ImageLoader imageLoaderNew;

		SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productsearchlistitems = new ArrayList<Productsearchlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());
		}

		public void addData(Productsearchlistdata productlistdata) {
			productsearchlistitems.add(productlistdata);
		}

		/**
		 * Throws IndexOutOfBoundsException for a position outside the loaded results.
		 */
		public Productsearchlistdata getData(int pos) {

			return productsearchlistitems.get(pos);
		}

		public int getCount() {
			return productsearchlistitems.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same row binding as ProductListAdapter.getView, except that the cart badge reads
		 * QuantitySearch.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;

			ViewHolder holder;

			// Recycled rows reuse the cached holder, so stock styling and the badge are reset in
			// both branches below.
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
				holder.btnCart = (Button) v
						.findViewById(R.id.cart_btn_productlist);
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
			// Badge rule as in the product list: 0 shows the plain button, up to 99 the number,
			// larger counts "99+".
			if (QuantitySearch.get(position) != 0) {
				holder.btnCart
						.setBackgroundResource(R.drawable.cart_btn_quantity);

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
			holder.tvRsSymbol.setBackgroundColor(0xffd8813b);
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText(getData(position).producttName);

			// Same stock styling and span offsets as the product list rows.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {

				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,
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
					wordtoSpan.setSpan(new ForegroundColorSpan(0xffe67c19), 14,
							21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {

					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);

			}

			// The same '.'-split price display, so search prices also need a '.'.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
				holder.tvPrice
						.setText("Rs. "
								+ getData(position)
										.pdtFeaturedPrice
										.substring(
												0,
												getData(position).pdtFeaturedPrice
														.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice
						.substring(getData(position).pdtFeaturedPrice
								.indexOf("."), getData(position).pdtFeaturedPrice
								.length()));
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);

			} else {
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtPrice.substring(0,
								getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(
								getData(position).pdtPrice.indexOf("."),
								getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);

			}

			int loader = R.drawable.list_placeholder_65;
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);
			// The tag is set before the listeners, so the handlers read the row this button
			// currently shows.
			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);
			// A final copy of the holder, so the tap handler can reach this row's image for the
			// animation.
			final ViewHolder holder1 = holder;
			// A tap adds one unit of the search result to the cart and also plays the image
			// animation.
			holder.btnCart.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(QuantitySearch
							.get(pos).toString());
					v.setBackgroundResource(R.drawable.cart_btn_quantity);
					quantity_value++;
					// Same stock limit as the product list: a new quantity above stockAvailable
					// shows STOCKWARNING.
					if (quantity_value <= searchadapter.getData(pos).stockAvailable) {

						// The row image's drawable is cast to BitmapDrawable, so it must be one
						// when the tap arrives.
						BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage
								.getDrawable();
						AnimatedView aV = new AnimatedView(getBaseContext(),
								null, imgDrawable);
						fballLayer.addView(aV);
						QuantitySearch.remove(pos);
						float featured_price = 0, sub_total_price = 0, sub_total_featured_price = 0;
						QuantitySearch.add(pos, quantity_value);
						sub_total_price = Float
								.parseFloat(searchadapter.getData(pos).pdtPrice)
								* quantity_value;

						float subTotalPriceSingle = Float
								.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
						float cartMainTotal = 0;

						if (searchadapter.getData(pos).isFeatured
								.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float
									.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
									* quantity_value;
							featured_price = Float
									.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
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
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String.valueOf(quantity_value));
						}

						Cursor cursor = dbInner.getCartRowData(searchadapter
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
							cv.put("fltFeaturedTotal",
									Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							dbInner.update_cart_table(cv, "intProductId="
									+ searchadapter.getData(pos).pdtId);
						}
						cursor.close();

						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();
					} else {
						showDialog(STOCKWARNING);
					}
				}
			});

			// Opens the shared quantity dialog for a search row; returning true keeps the tap
			// handler from also firing.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(QuantitySearch
							.get(pos).toString());
					// The content view is set again so the buttons below are fresh and bound only
					// to this row.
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

					// Adds one through the dialog for a search row and redraws the search list
					// afterwards.
					quantityIncrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							int quantity_value = Integer
									.parseInt(QuantitySearch.get(pos).toString());
							quantity_value++;

							if (quantity_value <= searchadapter
									.getData(pos).stockAvailable) {
								QuantitySearch.remove(pos);
								float featured_price = 0, sub_total_price = 0, sub_total_featured_price = 0;
								QuantitySearch.add(pos, quantity_value);
								sub_total_price = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
								float cartMainTotal = 0;

								if (searchadapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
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
									quantityTextView.setText(String
											.valueOf(quantity_value));
								}

								// HTML-escaped quotes in the name are replaced in the stored row
								// data itself, before the cart insert or update.
								searchadapter.getData(pos).producttName = searchadapter
										.getData(pos).producttName.replace(
												"&quot;", "\"");

								Cursor cursor = dbInner.getCartRowData(searchadapter
										.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											searchadapter.getData(pos).pdtId,
											searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(searchadapter
													.getData(pos).pdtPrice),
											1,
											(searchadapter.getData(pos).stockAvailable),
											searchadapter.getData(pos).isFoodCoupon,
											searchadapter.getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));

								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal",
											Round(sub_total_price));

									dbInner.update_cart_table(cv,
											"intProductId="
													+ searchadapter.getData(pos).pdtId);
								}
								cursor.close();

								int count = dbInner.getCartCount();

								appState.setCartTotalItems(count);
								footer.setCartData();

								// Redraws the search list so the row's badge matches the dialog.
								searchadapter.notifyDataSetChanged();
							} else {
								showDialog(STOCKWARNING);
							}
						}
					});

					// Same three cases as the product list's decrement: a count above 0 updates
					// the cart, -1 closes the dialog, and 0 asks for confirmation first.
					quantityDecrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							int quantity_value = Integer.parseInt(QuantitySearch
									.get(pos).toString());

							quantity_value--;

							// Example: 2 becomes 1, and the cart total drops by one unit price,
							// featured when the product is featured.
							if (quantity_value > 0) {
								QuantitySearch.remove(pos);
								float featured_price = 0, sub_total_price = 0, sub_total_featured_price = 0;
								QuantitySearch.add(pos, quantity_value);
								sub_total_price = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
								float cartMainTotal = 0;

								if (searchadapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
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
									quantityTextView.setText(String
											.valueOf(quantity_value));
								}

								// The name is unescaped the same way before any cart insert.
								searchadapter.getData(pos).producttName = searchadapter
										.getData(pos).producttName.replace(
												"&quot;", "\"");

								Cursor cursor = dbInner.getCartRowData(searchadapter
										.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											searchadapter.getData(pos).pdtId,
											searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(searchadapter
													.getData(pos).pdtPrice),
											1,
											(searchadapter.getData(pos).stockAvailable),
											searchadapter.getData(pos).isFoodCoupon,
											searchadapter.getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal",
											Round(sub_total_price));
									dbInner.update_cart_table(cv,
											"intProductId="
													+ searchadapter.getData(pos).pdtId);
								}
								cursor.close();

								int count = dbInner.getCartCount();

								appState.setCartTotalItems(count);
								footer.setCartData();

								searchadapter.notifyDataSetChanged();
							} else if (quantity_value == -1) {
								dialog.dismiss();
							}

							else if (!removeDialog.isShowing()) {
								removeDialog.setCanceledOnTouchOutside(true);
								removeDialog
										.setContentView(R.layout.cart_delete_dialog);
								removeDialog.show();
								Button btnOK = (Button) removeDialog
										.findViewById(R.id.cart_dialog_remove);
								Button btnCancel = (Button) removeDialog
										.findViewById(R.id.cart_dialog_cancel);
								// Confirming deletes the product's cart row, sets its
								// QuantitySearch entry to 0 and subtracts one unit price from the
								// cart total.
								btnOK.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										removeDialog.dismiss();
										dialog.dismiss();
										int quantity_value = Integer
												.parseInt(QuantitySearch.get(pos)
														.toString());
										quantity_value = 0;
										if (quantity_value <= searchadapter
												.getData(pos).stockAvailable) {
											QuantitySearch.remove(pos);
											QuantitySearch.add(pos,
													quantity_value);
											float sub_total_price = Float
													.parseFloat(searchadapter
															.getData(pos).pdtPrice)
											* quantity_value;
											float subTotalPriceSingle = Float
													.parseFloat(searchadapter
															.getData(pos).pdtPrice) * 1;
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
																.getData(pos).pdtFeaturedPrice) * 1;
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
												quantityTextView.setText("99+");
											} else {
												quantityTextView
														.setText(String
																.valueOf(quantity_value));
											}
											dbInner.deleteCartRow(searchadapter
													.getData(pos).pdtId);

											int count = dbInner.getCartCount();

											appState.setCartTotalItems(count);
											footer.setCartData();

											searchadapter.notifyDataSetChanged();
										}
									}
								});
								// Cancel closes only the confirmation and leaves the quantity
								// dialog open.
								btnCancel
										.setOnClickListener(new OnClickListener() {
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

		/**
		 * Caches a search row's child views on the row's tag.
		 */
		private class ViewHolder {
			ImageView productlistImage, imgRedAlert;
			TextView tvProductName;
			TextView tvPriceStriken;
			TextView tvPrice, tvPriceDecimal;
			Button btnCart;
			TextView tvAvailablity;
			TextView tvRsSymbol, tvMoreInfo;
		}
	}

	/**
	 * Pages the search list with the same loading and previousTotal steps as
	 * EndlessScrollListener. It increments IntPage before it calls SearchActvityGson, because that
	 * method does not advance the page itself.
	 */
	private class SearchEndlessScrollListener implements OnScrollListener {
		private int visibleThreshold = 25;
		private int previousTotal = 0;
		/**
		 * True until onScroll sees more search rows than before, so one page is requested at a
		 * time.
		 */
		private boolean loading = true;

		public SearchEndlessScrollListener() {

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;

				}
			}

			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Scroll state 0 is idle.
			if (scrollState == 0) {
				// state IDLE
				if (lvSearch.getLastVisiblePosition() == lvSearch
						.getCount() - 1) {
					scrollDisableBoolean = true;
				}

				// A full last page is required; for example, 50 results request the next page,
				// while 37 request nothing.
				if (!loading && scrollDisableBoolean && (searchadapter.getCount() %25==0 )) {
					scrollDisableBoolean = false;
					// IntPage advances only when a request is actually sent; without a network,
					// the connection alert is shown and the page number stays the same.
					if (isNetworkAvailable(Myproduct.this)) {
						IntPage += 1;
						SearchActvityGson(mSearchSort);
					}

					else {
						showInternetMessage();
					}

					loading = true;
				}
			}

		}
	}

}
