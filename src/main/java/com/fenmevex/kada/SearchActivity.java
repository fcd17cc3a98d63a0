/*
 * Shows product search results in two list views: lvSearch for searches started from the header
 * box, or re-sorted while that list is on screen, and productListGrid for the keyword passed in
 * the launching intent or stored in appState. Each list is filled page by page from Volley GET
 * requests to appState.rootpath with method=showSearchResults, parsed from SearchGson into row
 * objects and paired index for index with cart quantities read from the local cart table. Row
 * buttons add or remove units; each change updates the parallel quantity list, appState's cart
 * total and item count, the cart table and the footer. Scroll listeners ask for the next page once
 * the user stops at the bottom and the loaded row count is a multiple of 25, sharing IntPage and
 * scrollDisableBoolean with the two loaders.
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
import com.alsanix.serialization.SearchGson;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SearchActivity extends Activity {
	/**
	 * False until the first onResume; every later onResume reopens the database closed by onPause
	 * and rebuilds both quantity lists from the cart table.
	 */
	private boolean newActivityOpened;

	/**
	 * Sort-order values sent as the sortOrder query parameter, indexed by the row position picked
	 * in the sort popup.
	 */
	private String[] _sortValueArray;
	/**
	 * Dialog id handed to showDialog when a quantity would go above stockAvailable; onCreateDialog
	 * builds the matching alert.
	 */
	private static final int STOCKWARNING = 0;
	private ProductListAdapter adapter;
	private SearchListAdapter searchadapter;
	/**
	 * Cart quantity for each row of adapter, at the same index as prdtIdArr and
	 * adapter.productlistitems; ProductListAdapter.getView reads Quantity.get(position), so it
	 * must hold at least one entry per row.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	/**
	 * Product ids of every row loaded into productListGrid across all pages, in load order;
	 * parseGson and onResume rebuild Quantity from it.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();

	private TextView headcategoryTextView;
	private View footerView;
	private ProgressDialog progressDialog;
	private KadaDBHandler db;
	private Header header;
	private Footer footer;
	private KadaApp appState;
	private Dialog dialog, dialog1;
	private Dialog removeDialog;
	private TextView noTextView, txtLoadMore;
	TextView noSearchTextView;
	private ImageView mSortingImageView;

	private RequestQueue mRequestQueue;

	private JSONArray arrayJson = null;

	/**
	 * Gate shared by both scroll listeners: set true when the last list entry is visible after
	 * scrolling stops, and set false when a page request starts or when a load past the first page
	 * jumps the list to the new rows.
	 */
	private Boolean scrollDisableBoolean = true;
	/**
	 * Page number sent in the request URL. For productListGrid reloadFunction sets it to 0 and
	 * SearchActvityGson adds 1 first, so the first request asks for page 1; for lvSearch a new
	 * search sets it to 1 and SearchEndlessScrollListener adds 1 before each further request.
	 */
	private int IntPage = 0;
	private ListView productListGrid;

	String searchKeyData1;

	/**
	 * Sort order from the "sortofproduct" extra, sent with every productListGrid page; if the
	 * extra is missing it is null, and string concatenation then puts the text "null" into the
	 * URL.
	 */
	private String mProductSort;
	/**
	 * Sort order of the last lvSearch request, reused by SearchEndlessScrollListener so later
	 * pages keep the order the user chose.
	 */
	private String mSearchSort = "relavance";

	/**
	 * Cart quantity for each lvSearch row, kept at the same index as prdtIdArrSearch and
	 * searchadapter.productsearchlistitems.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();
	/**
	 * Product ids of every lvSearch row across all loaded pages; cleared whenever a new search or
	 * a new sort starts.
	 */
	private ArrayList<Integer> prdtIdArrSearch = new ArrayList<Integer>();

	public ListView lvSearch;
	public FrameLayout fballLayer;

	/**
	 * Set to the newest instance in onCreate and cleared in onDestroy only while it still points
	 * to that instance.
	 */
	public static Activity checkActivity;
	public static int flag_text = 0;

	/**
	 * Views, dialogs, the database handler and both adapters are built before reloadFunction runs,
	 * because reloadFunction clears adapter.productlistitems, hides txtLoadMore, sets
	 * headcategoryTextView and starts the first productListGrid request. The header is initialised
	 * before listeners are attached to its search button and text box.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_search_list);
		checkActivity = this;

		noTextView = (TextView) findViewById(R.id.product_list_no_tv);

		dialog = new Dialog(SearchActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		removeDialog = new Dialog(SearchActivity.this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		appState = ((KadaApp) getApplicationContext());

		db = new KadaDBHandler(this);
		// Opened here for the first onResume; onPause closes it and onResume reopens it on every
		// later resume.
		db.open();
		newActivityOpened = false;

		adapter = new ProductListAdapter(this, db, appState);
		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);
		dialog1 = new Dialog(SearchActivity.this);

		productListGrid = (ListView) findViewById(R.id.grid_productlist);

		// One footer view holds the "load more" text; both lists get it as their footer, and
		// txtLoadMore inside it is shown or hidden by both parsers.
		footerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.listview_footer_loadmore, null, false);
		txtLoadMore = (TextView) footerView
				.findViewById(R.id.txt_loadmore_footer);

		lvSearch = (ListView) findViewById(R.id.search_productlist);

		noSearchTextView = (TextView) findViewById(R.id.my_product_search_no_tv);
		// Without a "searchName" extra (the header search) the keyword is the one in appState.
		Bundle intnBundle = getIntent().getExtras();
		if (intnBundle != null) {
			mProductSort = intnBundle.getString("sortofproduct");
			searchKeyData1 = intnBundle.getString("searchName", appState.getSearchKeyword());
			appState.setSearchKeyword(searchKeyData1);
		}
		_sortValueArray = getResources().getStringArray(
				R.array.sort_order_value_array);
		// Footer views are added before either list is given an adapter, which older platform
		// versions require.
		productListGrid.addFooterView(footerView);
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);

		mRequestQueue = Volley.newRequestQueue(this);

		searchadapter = new SearchListAdapter(this, db, appState);
		lvSearch.addFooterView(footerView);
		// Each list gets its own endless-scroll listener; new searches and reloads replace them
		// with fresh instances so their page counters start over.
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
		productListGrid.setOnScrollListener(new EndlessScrollListener());

		lvSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The footer row sits at position getCount(), after the data rows, so a tap on it
				// is ignored; any other tap stores the product and version ids in appState and
				// opens ProductDetailActivity.
				if (arg2 != searchadapter.getCount()) {
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					Intent i = new Intent(SearchActivity.this,
							ProductDetailActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		// Same as the lvSearch handler but for productListGrid rows, also adding
		// FLAG_ACTIVITY_NO_ANIMATION before the slide transition is set.
		productListGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 != adapter.getCount()) {
					appState.setProductId(adapter.getData(arg2).pdtId);
					appState.setProductVersionId(adapter.getData(arg2).versionId);
					Intent i = new Intent(SearchActivity.this,
							ProductDetailActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		headcategoryTextView = (TextView) findViewById(R.id.product_list_subcategoryName);

		header = (Header) findViewById(R.id.header_product_list);
		header.initHeader(SearchActivity.this, appState, db);

		footer = (Footer) findViewById(R.id.footer_product_list);
		footer.initFooter(SearchActivity.this, appState);
		reloadFunction();

		// A header search needs at least three characters (the zero-length test is already covered
		// by the first one). A valid keyword is normalised, stored in appState, and the search
		// list is reset to page 1 with empty rows, ids and quantities before the request goes out
		// in "relavance" order.
		header.btnsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchKeyData1 = header.tbSearch.getText().toString();

				// Length is checked on the text as typed, before convertToNormalString runs.
				if (searchKeyData1.length() < 3 || searchKeyData1.length() == 0) {
					Toast toast = Toast.makeText(getBaseContext(),
							getBaseContext().getResources().getString(
									R.string.minimum_3_terms),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					System.out.println("searchKeyData.length()"
							+ searchKeyData1.length());

					// removing special characters
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);

					appState.setSearchKeyword(searchKeyData1);
					IntPage = 1;

					// Volley Call
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					// A fresh listener starts with previousTotal 0 and loading true, so counts
					// left over from the previous search cannot trigger a page request.
					lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
					hideKeyboard();
					SearchSearchActvityGson("relavance");

				}

			}
		});

		// Handles the keyboard's search action with the same steps as the search button; other
		// editor actions return false so the default handling still happens.
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchKeyData1 = header.tbSearch.getText().toString();

					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);

					// Unlike the button path, the length is tested after convertToNormalString, so
					// a typed "ab c" that becomes "ab%20c" counts as six characters and passes.
					if (searchKeyData1.length() < 3
							|| searchKeyData1.length() == 0) {
						Toast toast = Toast.makeText(getBaseContext(),
								getBaseContext().getResources().getString(
										R.string.minimum_3_terms),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						System.out.println("searchKeyData.length()"
								+ searchKeyData1.length());

						// removing special characters
						searchKeyData1 = KadaApp
								.convertToNormalString(searchKeyData1);

						appState.setSearchKeyword(searchKeyData1);
						IntPage = 1;

						// Volley Call
						searchadapter.notifyDataSetInvalidated();
						searchadapter.productsearchlistitems.clear();
						QuantitySearch.clear();
						prdtIdArrSearch.clear();
						lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
						hideKeyboard();

						SearchSearchActvityGson("relavance");
					}
					handled = true;
				}
				return handled;
			}
		});

		// Opens the sort popup; what a choice does depends on which list is visible (see
		// SortPopUpClass).
		mSortingImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SortPopUpClass();
			}
		});

		System.out.println("From Search Activty");

	}// oncreate ends

	// loads search results for the current keyword with the given sort order
	public void SearchSearchActvityGson(String sortofproduct) {
		// Stored first so SearchEndlessScrollListener can reuse this order for later pages.
		mSearchSort = sortofproduct;
		hideKeyboard();
		// The header's own spinner is stopped and its search button shown, since the progress
		// dialog below takes over as the busy indicator.
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		// If show throws, the exception is ignored and progressDialog keeps its previous value,
		// which the response listeners then dismiss.
		try {
			progressDialog = ProgressDialog.show(this, "", "Loading...");
		} catch (Exception e) {
		}

		// The keyword is normalised again and written back so the heading text and the URL use the
		// same form.
		String searchKeyData = appState.getSearchKeyword();

		searchKeyData = KadaApp.convertToNormalString(searchKeyData);

		appState.setSearchKeyword(searchKeyData);
		headcategoryTextView.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));
		// A search always switches the screen to lvSearch; searchSearchGson hides productListGrid
		// again if no rows come back.
		productListGrid.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);

		System.out.println("appState.getSearchKeyword()"
				+ appState.getSearchKeyword());

		// A '#' would begin a URL fragment and cut off the rest of the query, so it is replaced
		// with '0' before the keyword goes into the URL. Its spaces are already "%20"
		// (KadaApp.convertToNormalString), so '%' is left as it is.
		String searchKey = Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");
		System.out.println("searchKey" + searchKey);

		// For keyword "rice", sort "relavance" and IntPage 2 the URL is rootpath +
		// "method=showSearchResults&key=rice&sortOrder=relavance&page=2".
		String contCategory = "";
		contCategory = appState.rootpath + "method=showSearchResults&key="
				+ searchKey + "&sortOrder=" + sortofproduct + "&page="
				+ IntPage;
		flag_text = 0;

		// HTTP Basic authentication header: "Basic " followed by the Base64 encoding of the bytes
		// of "name:password".
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64.encodeBytes(("USERNAME" + ":" + "PASSWORD")
								.getBytes()));

		GsonRequest<SearchGson> req;

		// GsonRequest parses the body into SearchGson; Volley calls both listeners on the main
		// thread. Success appends the rows through searchSearchGson, failure shows the error text
		// in a toast and the no-connection dialog, and both close the progress dialog.
		req = new GsonRequest<SearchGson>(Request.Method.GET, contCategory,
				SearchGson.class, headers,
				new Response.Listener<SearchGson>() {

					@Override
					public void onResponse(SearchGson response) {
						searchSearchGson(response);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(),
								error.toString(), Toast.LENGTH_LONG).show();
						showInternetMessage();
						progressDialog.dismiss();
					}
				}) {

		};
		// The request runs on Volley's worker threads; this method returns at once and the list
		// updates only when a listener fires.
		mRequestQueue.add(req);

	}

	// fills the search list from the Gson result
	public void searchSearchGson(SearchGson response) {

		// Rows of the new page are appended to searchadapter while QuantitySearch is rebuilt for
		// all ids collected so far, which keeps it the same length as the rows. Example: after a
		// page of 25 and then a page of 10, prdtIdArrSearch holds 35 ids and QuantitySearch is
		// rebuilt to 35 entries.
		QuantitySearch.clear();
		System.out.println("Reponse Search");

		List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {

			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;

			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {

				// Integer.parseInt throws NumberFormatException if pdtId is not a plain integer;
				// asigndata parses the same text again for the row.
				int prId = Integer
						.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArrSearch.add(prId);
				// asigndata matches each field name and passes the value through
				// KadaApp.replaceQutes before storing it.
				Productsearchlistdata listdata = new Productsearchlistdata();
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
				listdata.asigndata("pdtName", subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice",
						subSearchgsonProductSubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
				listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
				listdata.asigndata("isLimited", subSearchgsonProductSubList.isLimited);
				listdata.asigndata("isFoodCoupon", subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",
						subSearchgsonProductSubList.stockAvailable);
				listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);
				System.out.println("listdata" + listdata);
				searchadapter.addData(listdata);

			}
		}

		// i have check whether data is available into CartTable
		for (int i = 0; i < prdtIdArrSearch.size(); i++) {
			// A product absent from the cart table gets quantity 0; if several cart rows match,
			// the loop keeps the intQty of the last one.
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

		// With rows, the list, the footer text and the sort icon are shown; with none, the "no
		// items found" text replaces them.
		if (searchadapter.getCount() != 0) {
			System.out.println("11");
			noSearchTextView.setVisibility(View.GONE);
			lvSearch.setVisibility(View.VISIBLE);
			txtLoadMore.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);

			lvSearch.setAdapter(searchadapter);
		} else {
			System.out.println("11 else");
			productListGrid.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noSearchTextView.setText(getResources().getString(
					R.string.no_items_found));

		}

		// Sets the footer text to "Loading more products" whenever there are rows; the check below
		// overwrites it when the last page was short.
		if (searchadapter.getCount() == 0) {
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);

			txtLoadMore.setVisibility(View.GONE);

		} else {
			System.out.println("00else");
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();

		// A count that is not a multiple of 25 means the last page held fewer than 25 rows, so no
		// more pages are expected. Example: 37 rows shows no_more_products, while 50 rows keeps
		// "Loading more products".
		if (searchadapter.getCount() % 25 != 0 && searchadapter.getCount() != 0) {
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		if (searchadapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
		}

		// getCount includes the footer, so a single full page gives 26 and already passes. The
		// list jumps to the first row of the newest page, e.g. IntPage 3 selects position 50, and
		// the gate is closed until the user scrolls to the bottom again.
		if (lvSearch.getCount() > 25) {
			lvSearch.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}

	}

	/**
	 * Sets the static Header flags to true on every resume. On resumes after the first, the
	 * database is reopened before any cursor is read and both quantity lists are rebuilt from the
	 * cart table, so badges show cart changes made on other screens; exceptions during the rebuild
	 * are ignored. Both adapters are then redrawn and the header keyword and footer cart data
	 * refreshed.
	 */
	@Override
	protected void onResume() {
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
			db.open();
			// New lists are assigned rather than cleared; the adapters read the fields on each
			// getView, so they pick up the new lists.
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
				QuantitySearch = new ArrayList<Integer>();
				for (int i = 0; i < prdtIdArrSearch.size(); i++) {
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
			} catch (Exception e) {
			}
			adapter.notifyDataSetChanged();
			searchadapter.notifyDataSetChanged();
		} else {
			newActivityOpened = true;
		}
		header.searchKeyword();
		footer.setCartData();
		// Finishes this screen whenever HomeActivity.k equals 1 at resume time.
		if (HomeActivity.k == 1) {
			finish();
		}

	}

	/**
	 * An instance that receives a new intent takes its sort order and keyword from the extras and
	 * reloads productListGrid from page 1; getIntent() still returns the old intent afterwards.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle intnBundle = intent.getExtras();
		if (intnBundle != null) {
			mProductSort = intnBundle.getString("sortofproduct");
			searchKeyData1 = intnBundle.getString("searchName", appState.getSearchKeyword());
			appState.setSearchKeyword(searchKeyData1);
		}
		reloadFunction();
	}

	/**
	 * Managed dialog callback: the first showDialog(STOCKWARNING) builds a non-cancelable alert
	 * whose OK button cancels it, and later calls reuse it. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog1;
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
			dialog1 = builder1.create();
			return dialog1;

		default:
			dialog1 = null;
			break;
		}
		return dialog1;
	}

	/**
	 * Only plays the slide-back transition; the request code and result are not used.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Closes the cart database; the adapters share this handler as dbInner, so cart buttons need
	 * the reopen done by onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		db.close();
	}

	/**
	 * Clears the header search text after the default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		header.tbSearch.setText("");
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	// loads the next page of results for the product list
	public void SearchActvityGson() {
		// Increments first, so after reloadFunction sets 0 the first request asks for page 1 and
		// each scroll-triggered call asks for the next one.
		IntPage = IntPage + 1;
		String contCategory = "";
		System.out.println("appState.getSearchKeyword()"
				+ appState.getSearchKeyword());
		// The replacement is written back into searchKeyData1, so every later page uses the
		// changed keyword too.
		searchKeyData1 = searchKeyData1.replace("#", "0");
		System.out.println("searchKey" + searchKeyData1);
		contCategory = appState.rootpath + "method=showSearchResults&key="
				+ Uri.encode(searchKeyData1, "%") + "&sortOrder=" + mProductSort + "&page="
				+ IntPage;

		// Shows a blocking progress dialog until the success or error listener dismisses it.
		progressDialog = ProgressDialog.show(this, "", "Loading...");

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64.encodeBytes(("USERNAME" + ":" + "PASSWORD")
								.getBytes()));

		GsonRequest<SearchGson> req;

		req = new GsonRequest<SearchGson>(Request.Method.GET, contCategory,
				SearchGson.class, headers, new Response.Listener<SearchGson>() {

					@Override
					public void onResponse(SearchGson response) {
						parseGson(response);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Failure only shows the no-connection dialog, which moves the task to the
						// background; IntPage has already been advanced.
						showInternetMessage();
						progressDialog.dismiss();
					}
				}) {

		};
		mRequestQueue.add(req);

	}

	// fills the product list from the Gson result
	public void parseGson(SearchGson response) {
		// Mirrors searchSearchGson for productListGrid: rows are appended to adapter and ids to
		// prdtIdArr, while Quantity is rebuilt for every id loaded so far.
		Quantity.clear();
		System.out.println("Reponse Search");

		List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {

			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;

			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {

				int prId = Integer
						.parseInt(subSearchgsonProductSubList.pdtId);
				// Ids keep accumulating across pages; only reloadFunction clears this list.
				prdtIdArr.add(prId);
				System.out.println("prdtIdArr" + prdtIdArr);
				Productlistdata listdata = new Productlistdata();
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
				listdata.asigndata("pdtName", subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice",
						subSearchgsonProductSubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
				listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
				listdata.asigndata("isLimited", subSearchgsonProductSubList.isLimited);
				listdata.asigndata("isFoodCoupon", subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",
						subSearchgsonProductSubList.stockAvailable);
				listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);
				System.out.println("listdata" + listdata);
				adapter.addData(listdata);

			}
		}

		// i have check whether data is available into CartTable
		for (int i = 0; i < prdtIdArr.size(); i++) {
			// Missing products get quantity 0; with several matching cart rows the last intQty
			// wins.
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

		// Non-empty results show the list; an empty first page hides it along with the sort icon
		// and shows the "no items found" text.
		if (adapter.getCount() != 0) {
			System.out.println("11");
			noTextView.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			productListGrid.setAdapter(adapter);
		} else {
			System.out.println("11 else");
			productListGrid.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noTextView.setText(getResources().getString(
					R.string.no_items_found));

		}

		if (adapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);

		} else {
			System.out.println("00else");
		}
		productListGrid.setAdapter(adapter);
		// Fewer than a full page of 25 on the last load shows no_more_products. Example: 60 rows
		// (60 % 25 = 10) shows the text; 50 rows leaves the footer as it was.
		if (adapter.getCount() % 25 != 0 && adapter.getCount() != 0) {
			System.out.println("222");
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		if (adapter.getCount() == 0) {
			System.out.println("222 else");
			txtLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
		}

		// getCount includes the footer; after page 2 (IntPage 2) the list jumps to position 25,
		// the first new row, and scrolling is gated until the bottom is reached again.
		if (productListGrid.getCount() > 25) {
			System.out.println("25");
			productListGrid.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}

	}

	/**
	 * Row model for productListGrid. The no-argument constructor sets every string to "" and every
	 * number to 0; asigndata then fills fields one at a time from the response.
	 */
	private class Productlistdata {
		int pdtId = 0, versionId = 0;
		String producttName = null, isFeatured = null,
				pdtFeaturedPrice = null, pdtPrice = null, isStockout = null,
				isLimited = null, isFoodCoupon = null;
		int stockAvailable = 0;
		String imagePath = null;

		public Productlistdata(int pdtId, int versionId, String producttName,
				String isFeatured, String pdtFeaturedPrice, String pdtPrice,
				String isStockout, String isLimited, String isFoodCoupon,
				int stockAvailable, String imagePath) {
			this.pdtId = pdtId;
			this.versionId= versionId;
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
		 * Compares the field name case-insensitively and stores KadaApp.replaceQutes(value); names
		 * that match no field are ignored. pdtId, versionId and stockAvailable go through
		 * Integer.parseInt, which throws NumberFormatException for text such as "" or "12.5".
		 */
		private void asigndata(String entity, String value) {
			String s = "";
			s = KadaApp.replaceQutes(value);

			if (entity.equalsIgnoreCase("pdtId")) {
				pdtId = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("versionId")) {
				versionId= Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("pdtName")) {
				producttName = s;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				isFeatured = s;
			}
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				pdtFeaturedPrice = s;
			}
			if (entity.equalsIgnoreCase("pdtPrice")) {
				pdtPrice = s;
			}
			if (entity.equalsIgnoreCase("isStockout")) {
				isStockout = s;
			}
			if (entity.equalsIgnoreCase("isLimited")) {
				isLimited = s;
			}
			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				isFoodCoupon = s;
			}
			if (entity.equalsIgnoreCase("stockAvailable")) {
				stockAvailable = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("imagePath")) {
				imagePath = s;
			}
		}

	}

	/**
	 * Adapter for productListGrid. Rows live in productlistitems and their cart counts in the
	 * activity's Quantity list at the same index; getItem and getItemId return the position, and
	 * getData returns the row.
	 */
	private class ProductListAdapter extends BaseAdapter {

		KadaDBHandler dbInner;

		private LayoutInflater mInflater;
		private ArrayList<Productlistdata> productlistitems = null;

		private ImageLoader imageLoaderNew;

		ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			this.dbInner = db;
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

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: a recycled cell keeps its holder in its tag. Because cells
		 * are reused, every bind sets each visibility, text and background in both branches so
		 * nothing from a previous row shows through.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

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
				holder.tvPriceDecimal = (TextView) v
						.findViewById(R.id.tvprice_decimal);
				holder.btnCart = (Button) v
						.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity = (TextView) v
						.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol = (TextView) v
						.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo = (TextView) v
						.findViewById(R.id.tvmore_info);
				holder.imgRedAlert = (ImageView) v
						.findViewById(R.id.red_alert_productlist);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.tvMoreInfo.setTag(Integer.valueOf(position));
			holder.productlistImage.setTag(Integer.valueOf(position));

			// A non-zero quantity switches the button to the badge background; above 99 the badge
			// reads "99+", e.g. 120 shows "99+" and 7 shows "7".
			if (Quantity.get(position) != 0) {
				holder.btnCart
				.setBackgroundResource(R.drawable.cart_btn_quantity);
				if (Quantity.get(position) > 99) {
					holder.btnCart.setText("99+");
				} else {
					holder.btnCart.setText(String.valueOf(Quantity.get(position)));
				}
			} else {
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}

			// Typeface.createFromAsset is called on every bind and applied to the three price
			// views.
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
			// Spans 14 to 22 colour the text "No stock", which starts after the 14 characters
			// "Availablity : " and ends the 22-character string; out-of-stock rows hide the cart
			// button and show the red alert icon.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			} else {
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				// Spans 14 to 21 cover "Limited" in the 21-character string.
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					Spannable wordtoSpan = new SpannableString(
							"Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}



			// Prices are split at the first '.', e.g. "120.50" shows "Rs. 120" and ".50"; a price
			// without '.' makes indexOf return -1 and substring throw. Featured rows show the
			// featured price and strike through the regular one.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtFeaturedPrice.substring(0,
								getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice
						.substring(
								getData(position).pdtFeaturedPrice.indexOf("."),
								getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtPrice.substring(0,
								getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(getData(position).pdtPrice.indexOf("."),
								getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader=R.drawable.list_placeholder_65;
			// ImageLoader shows the placeholder drawable until the row image is available.
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);


			// The position is kept on the button so the listener reads the row it was bound for.
			holder.btnCart.setTag(Integer.valueOf(position));
			holder.productlistImage.setTag(Integer.valueOf(position));

			// A tap adds one unit. Example: with stockAvailable 3 and quantity 3 the new value 4
			// fails the check and STOCKWARNING appears; with quantity 2 it becomes 3, a product
			// image flies on fballLayer, the cart total grows by one unit price and the cart row
			// is written.
			holder.btnCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					// The badge background is set before the stock check, so it is applied even
					// when the warning dialog follows.
					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					quantity_value = quantity_value + 1;

					if (quantity_value <= getData(pos).stockAvailable) {

						BitmapDrawable imgDrawable = (BitmapDrawable) holder.productlistImage.getDrawable();
						AnimatedView aV = new AnimatedView(getBaseContext(), null,imgDrawable);
						fballLayer.addView(aV);

						// Removing and re-adding at pos replaces the value in place and keeps
						// every other index aligned with the rows.
						Quantity.remove(pos);
						float sub_total_featured_price=0F,featured_price=0F;

						// storing in the arrayList
						Quantity.add(pos, quantity_value);

						// Line totals for the new quantity. Example: pdtPrice "40.00",
						// pdtFeaturedPrice "35.00", quantity 3 gives sub_total_price 120 and
						// sub_total_featured_price 105, and the cart total rises by 35 for a
						// featured row or by 40 otherwise.
						float sub_total_price = Float
								.parseFloat(getData(pos).pdtPrice)
								* quantity_value;
						float subTotalPriceSingle = Float
								.parseFloat(getData(pos).pdtPrice) * 1;
						float cartMainTotal;
						if (getData(pos).isFeatured.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float
									.parseFloat(getData(pos).pdtFeaturedPrice)
									* quantity_value;
							featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = Float
									.parseFloat(getData(pos).pdtFeaturedPrice) * 1;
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

						// A product absent from the cart table is inserted with quantity 1;
						// otherwise intQty and both line totals are updated. featured_price and
						// sub_total_featured_price stay 0 for rows that are not featured.
						Cursor cursor = dbInner.getCartRowData(getData(pos).pdtId);

						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(
									getData(pos).pdtId,
									getData(pos).versionId,
									getData(pos).producttName,
									getData(pos).imagePath,
									featured_price,
									Float.parseFloat(getData(pos).pdtPrice),
									1,
									getData(pos).stockAvailable,
									getData(pos).isFoodCoupon,
									getData(pos).isFeatured,
									Round(sub_total_featured_price),
									Round(sub_total_price));
						} else {
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
							cv.put("fltpriceTotal",Round(sub_total_price));
							// The where clause is built by concatenating the integer product id.
							dbInner.update_cart_table(cv, "intProductId="
									+ getData(pos).pdtId);
						}

						cursor.close();

						// The item count comes back from the cart table and the footer redraws
						// from appState.
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();

					} else {
						showDialog(STOCKWARNING);
					}

				}
			});

			// long press listener

			holder.btnCart.setOnLongClickListener(new View.OnLongClickListener() {

				// Opens the shared quantity dialog for this row. The increment and decrement
				// buttons read Quantity.get(pos) on every tap rather than the value shown when the
				// dialog opened, so repeated taps add up; returning true stops the plain click
				// handler from firing too.
				@Override
				public boolean onLongClick(View v) {

					final int pos = (Integer) v.getTag();
					final int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					final TextView quantityTextView= (TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText("" + quantity_value);

					final Button quantityIncrement= (Button) dialog.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);
					quantityIncrement.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							quantity_value = quantity_value + 1;
							// Same stock check, cart total update and cart table write as a plain
							// tap, then notifyDataSetChanged so the row badge behind the dialog
							// matches the dialog's count.
							if(quantity_value<=getData(pos).stockAvailable){
								Quantity.remove(pos);

								float sub_total_featured_price=0F,featured_price=0F;

								// storing in the arrayList
								Quantity.add(pos,
										quantity_value);

								float sub_total_price = Float
										.parseFloat(getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(getData(pos).pdtPrice) * 1;
								float cartMainTotal;
								if (getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float
											.parseFloat(getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float
											.parseFloat(getData(pos).pdtFeaturedPrice) * 1;
									cartMainTotal = appState
											.getCartTotal()
											+ subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState
											.getCartTotal()
											+ subTotalPriceSingle;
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




								// Quotes encoded as &quot; are turned back into plain quotes
								// before the name is written to the cart table.
								getData(pos).producttName = getData(pos).producttName.replace(
										"&quot;", "\"");

								Cursor cursor = dbInner.getCartRowData(getData(pos).pdtId);

								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											getData(pos).pdtId,
											getData(pos).versionId,
											getData(pos).producttName,
											getData(pos).imagePath,
											featured_price,
											Float.parseFloat(getData(pos).pdtPrice),
											1,
											getData(pos).stockAvailable,
											getData(pos).isFoodCoupon,
											getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="
											+ getData(pos).pdtId);
								}

								cursor.close();


								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								adapter.notifyDataSetChanged();
							}
							else{
								showDialog(STOCKWARNING);
							}

						}
					});

					// Lowers the count by one. Example: from 3 the new value 2 subtracts one unit
					// price from the cart total and updates the cart row; from 0 the value -1 just
					// closes the dialog; from 1 the value 0 asks for confirmation before removing
					// the product.
					quantityDecrement.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							quantity_value=quantity_value-1;


							// Only values of 1 or more stay in the cart table; 0 goes through the
							// removal dialog below.
							if(quantity_value>0){
								Quantity.remove(pos);

								float sub_total_featured_price=0F,featured_price=0F;

								// storing in the arrayList
								Quantity.add(pos,
										quantity_value);

								float sub_total_price = Float
										.parseFloat(getData(pos).pdtPrice)
										* quantity_value;
								float subTotalPriceSingle = Float
										.parseFloat(getData(pos).pdtPrice) * 1;
								float cartMainTotal;
								if (getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(getData(pos).pdtFeaturedPrice)
											* quantity_value;
									featured_price = Float
											.parseFloat(getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float
											.parseFloat(getData(pos).pdtFeaturedPrice) * 1;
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




								getData(pos).producttName = getData(pos).producttName.replace(
										"&quot;", "\"");

								Cursor cursor = dbInner.getCartRowData(getData(pos).pdtId);

								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											getData(pos).pdtId,
											getData(pos).versionId,
											getData(pos).producttName,
											getData(pos).imagePath,
											featured_price,
											Float.parseFloat(getData(pos).pdtPrice),
											1,
											getData(pos).stockAvailable,
											getData(pos).isFoodCoupon,
											getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="
											+ getData(pos).pdtId);
								}

								cursor.close();


								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								adapter.notifyDataSetChanged();

							}
							else if(quantity_value==-1){
								dialog.dismiss();
							}
							else{
								// The confirmation dialog is set up only if it is not already
								// showing, so repeated taps do not rebuild it. Confirming closes
								// both dialogs, stores 0 for the row, subtracts one unit price
								// from the cart total and deletes the product's cart row.
								if(!removeDialog.isShowing()){
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();

									Button btnOK=(Button) removeDialog.findViewById(R.id.cart_dialog_remove);
									Button btnCancel=(Button) removeDialog.findViewById(R.id.cart_dialog_cancel);

									btnOK.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											removeDialog.dismiss();
											dialog.dismiss();
											Integer.parseInt(Quantity.get(pos).toString());
											int quantity_value=0;
											// Holds whenever stockAvailable is not negative. This
											// branch is reached only from a quantity of 1, so
											// subtracting a single unit price removes the
											// product's whole share of the cart total.
											if(quantity_value<=getData(pos).stockAvailable){
												Quantity.remove(pos);
												Quantity.add(pos,
														quantity_value);
												float sub_total_price = Float
														.parseFloat(getData(pos).pdtPrice)
														* quantity_value;
												float subTotalPriceSingle = Float
														.parseFloat(getData(pos).pdtPrice) * 1;
												float cartMainTotal;
												if (getData(pos).isFeatured.equalsIgnoreCase("Y")) {
													float sub_total_featured_price = Float
															.parseFloat(getData(pos).pdtFeaturedPrice)
															* quantity_value;
													float featured_price = Float
															.parseFloat(getData(pos).pdtFeaturedPrice);
													float subTotalFeaturedSingle = Float
															.parseFloat(getData(pos).pdtFeaturedPrice) * 1;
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

												// The row is deleted rather than updated, so a later
												// tap on the row inserts it fresh with quantity 1.
												dbInner.deleteCartRow(getData(pos).pdtId);


												int count = dbInner.getCartCount();
												appState.setCartTotalItems(count);
												footer.setCartData();
												adapter.notifyDataSetChanged();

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

						}
					});



					return true;
				}
			});

			return v;
		}

		private class ViewHolder {
			ImageView productlistImage, imgRedAlert;
			TextView tvProductName, tvPrice, tvPriceDecimal, tvPriceStriken,
			tvAvailablity, tvMoreInfo, tvRsSymbol;
			Button btnCart;
		}
	}

	/**
	 * Pages productListGrid. onScroll waits for the list to grow past the last known total, and
	 * onScrollStateChanged asks for the next page only when scrolling has stopped at the bottom,
	 * the gate is open and the row count is a multiple of 25.
	 */
	private class EndlessScrollListener implements OnScrollListener {
		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		private boolean loading = true;

		public EndlessScrollListener() {

		}

		/**
		 * loading stays true from a request until totalItemCount grows. Example: 25 rows plus the
		 * footer give 26, which beats previousTotal 0, so loading turns false and 26 is
		 * remembered; if a page adds no rows the total never grows and no further page is
		 * requested.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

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

		/**
		 * State 0 is OnScrollListener.SCROLL_STATE_IDLE. Stopping on the last entry, which is the
		 * footer, opens the gate; the next page is requested only if every loaded page was full,
		 * e.g. 50 rows requests page 3 and 35 rows requests nothing.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == 0) {
				if (productListGrid.getLastVisiblePosition() == productListGrid
						.getCount() - 1) {

					scrollDisableBoolean = true;
				}
				if (!loading) {
					if (scrollDisableBoolean) {
						if (adapter.getCount() % 25 == 0) {

							scrollDisableBoolean = false;
							// Without a network an alert is shown whose OK button finishes the
							// activity.
							if (isNetworkAvailable(SearchActivity.this)) {
								SearchActvityGson();
							} else {
								AlertDialog alert = new AlertDialog.Builder(SearchActivity.this)
								.create();
								alert.setTitle(getResources().getString(R.string.no_connection));
								alert.setIcon(R.drawable.ic_launcher);
								alert.setCancelable(false);
								alert.setMessage(
										getResources().getString(R.string.connection_tryagain));
								alert.setButton("OK",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								});
								alert.show();

							}

							// Set again so no second request is made before the new rows raise
							// totalItemCount.
							loading = true;
						}
					}

				}

			}

		}

	}

	/**
	 * Pages lvSearch with the same rules as EndlessScrollListener, but reads searchadapter's count
	 * and requests through SearchSearchActvityGson.
	 */
	private class SearchEndlessScrollListener implements OnScrollListener {

		private int visibleThreshold = 25;
		private int previousTotal = 0;
		private boolean loading = true;

		public SearchEndlessScrollListener() {

		}

		/**
		 * Clears loading once the list grows past the total seen at the last request and remembers
		 * the new total.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
				}
			}
			if (!loading) {

			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == 0) {
				// This decides on the search list and its adapter, and on success requests the
				// next page in the order of the current search.
				if (lvSearch.getLastVisiblePosition() == lvSearch
						.getCount() - 1) {

					scrollDisableBoolean = true;
				}
				if (!loading) {
					if (scrollDisableBoolean) {
						if (searchadapter.getCount() % 25 == 0) {

							scrollDisableBoolean = false;

							if (isNetworkAvailable(SearchActivity.this)) {
								// Volley Call
								IntPage = IntPage + 1;
								SearchSearchActvityGson(mSearchSort);
							} else {

								// Without a network the no-connection dialog moves the task to the
								// background; loading is still set, so no request follows until
								// the list grows.
								showInternetMessage();
							}

							loading = true;
						}
					}

				}

			}

		}

	}

	/**
	 * Adapter for lvSearch. Rows sit in productsearchlistitems, which is public so new searches
	 * and sorts can clear it, and their cart counts in QuantitySearch at the same index;
	 * searchadapter is the only instance created, so its click handlers reading
	 * searchadapter.getData see the same rows as getData.
	 */
	private class SearchListAdapter extends BaseAdapter {

		KadaDBHandler dbInner;

		private LayoutInflater mInflater;
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;

		private ImageLoader imageLoaderNew;

		SearchListAdapter(Context ctx, KadaDBHandler db,
				KadaApp appStateInner) {
			this.dbInner = db;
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

		/**
		 * Binds a search row exactly as ProductListAdapter does, with counts from QuantitySearch;
		 * recycled cells are fully reset on each bind.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View v = convertView;

			if (v == null) {
				v = mInflater
						.inflate(R.layout.product_list_cell, parent, false);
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
				holder.tvRsSymbol = (TextView) v
						.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo = (TextView) v
						.findViewById(R.id.tvmore_info);
				holder.imgRedAlert = (ImageView) v
						.findViewById(R.id.red_alert_productlist);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.tvMoreInfo.setTag(Integer.valueOf(position));
			holder.productlistImage.setTag(Integer.valueOf(position));

			// Badge shows the cart count, capped at "99+" above 99, or a plain cart button when
			// the count is 0.
			if (QuantitySearch.get(position) != 0) {
				holder.btnCart
				.setBackgroundResource(R.drawable.cart_btn_quantity);
				if (QuantitySearch.get(position) > 99) {
					holder.btnCart.setText("99+");
				} else {
					holder.btnCart.setText(String.valueOf(QuantitySearch.get(position)));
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
			// Span 14 to 22 covers "No stock"; such rows hide the cart button.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");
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
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}



			// Prices must contain '.', e.g. "75.00" shows "Rs. 75" and ".00"; featured rows also
			// show the regular price struck through.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtFeaturedPrice.substring(0,
								getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice
						.substring(
								getData(position).pdtFeaturedPrice.indexOf("."),
								getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtPrice.substring(0,
								getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(getData(position).pdtPrice.indexOf("."),
								getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader=R.drawable.list_placeholder_65;
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);


			holder.btnCart.setTag(Integer.valueOf(position));
			holder.productlistImage.setTag(Integer.valueOf(position));

			// Adds one unit if it stays within stockAvailable, otherwise shows STOCKWARNING.
			// Example: pdtPrice "20.00" at quantity 4 gives sub_total_price 80 and raises the cart
			// total by 20; the cart row is inserted with quantity 1 or updated.
			holder.btnCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					quantity_value = quantity_value + 1;

					if (quantity_value <= searchadapter.getData(pos).stockAvailable) {

						BitmapDrawable imgDrawable = (BitmapDrawable) holder.productlistImage.getDrawable();
						AnimatedView aV = new AnimatedView(getBaseContext(), null,imgDrawable);
						fballLayer.addView(aV);

						// Remove and re-add at pos replaces the count in place, keeping
						// QuantitySearch aligned with the rows.
						QuantitySearch.remove(pos);
						float sub_total_featured_price=0F,featured_price=0F;


						// storing in the arrayList
						QuantitySearch.add(pos,
								quantity_value);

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

						// Inserts a cart row for a product not yet in the table, otherwise
						// rewrites intQty and both rounded line totals.
						Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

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
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
							cv.put("fltpriceTotal",Round(sub_total_price));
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

			// long press listener

			holder.btnCart.setOnLongClickListener(new View.OnLongClickListener() {

				// Opens the shared quantity dialog for a search row; its buttons read
				// QuantitySearch.get(pos) on each tap, and returning true keeps the plain click
				// from firing.
				@Override
				public boolean onLongClick(View v) {

					final int pos = (Integer) v.getTag();
					final int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					final TextView quantityTextView= (TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText("" + quantity_value);

					final Button quantityIncrement= (Button) dialog.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);
					quantityIncrement.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
							quantity_value = quantity_value + 1;
							// Same stock rule as a single tap; on success the dialog text and the
							// row badge are both refreshed.
							if(quantity_value<=searchadapter.getData(pos).stockAvailable){
								QuantitySearch.remove(pos);


								float sub_total_featured_price=0F,featured_price=0F;

								// storing in the arrayList
								QuantitySearch.add(pos,
										quantity_value);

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
									featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
									cartMainTotal = appState
											.getCartTotal()
											+ subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState
											.getCartTotal()
											+ subTotalPriceSingle;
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




								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace(
										"&quot;", "\"");

								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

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
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="
											+ searchadapter.getData(pos).pdtId);
								}

								cursor.close();


								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();
							}
							else{
								showDialog(STOCKWARNING);
							}

						}
					});

					// Decrement: a result of 1 or more updates the cart, -1 (nothing was in the
					// cart) just closes the dialog, and 0 asks before removing the product.
					quantityDecrement.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
							quantity_value=quantity_value-1;


							if(quantity_value>0){
								QuantitySearch.remove(pos);

								float sub_total_featured_price=0F,featured_price=0F;

								// storing in the arrayList
								QuantitySearch.add(pos,
										quantity_value);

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
									featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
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




								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace(
										"&quot;", "\"");

								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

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
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="
											+ searchadapter.getData(pos).pdtId);
								}

								cursor.close();


								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();

							}
							else if(quantity_value==-1){
								dialog.dismiss();
							}
							else{
								// Confirming stores 0, subtracts one unit price from the cart
								// total (the quantity was 1 to get here) and deletes the cart row;
								// cancel only closes the confirmation.
								if(!removeDialog.isShowing()){
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();

									Button btnOK=(Button) removeDialog.findViewById(R.id.cart_dialog_remove);
									Button btnCancel=(Button) removeDialog.findViewById(R.id.cart_dialog_cancel);

									btnOK.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											removeDialog.dismiss();
											dialog.dismiss();
											Integer.parseInt(QuantitySearch.get(pos).toString());
											int quantity_value=0;
											if(quantity_value<=searchadapter.getData(pos).stockAvailable){
												QuantitySearch.remove(pos);
												QuantitySearch.add(pos,
														quantity_value);
												float sub_total_price = Float
														.parseFloat(searchadapter.getData(pos).pdtPrice)
														* quantity_value;
												float subTotalPriceSingle = Float
														.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
												float cartMainTotal;
												if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
													float sub_total_featured_price = Float
															.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
															* quantity_value;
													float featured_price = Float
															.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
													float subTotalFeaturedSingle = Float
															.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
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

						}
					});



					return true;
				}
			});

			return v;
		}

		private class ViewHolder {
			ImageView productlistImage, imgRedAlert;
			TextView tvProductName, tvPrice, tvPriceDecimal, tvPriceStriken,
			tvAvailablity, tvMoreInfo, tvRsSymbol;
			Button btnCart;
		}
	}

	/**
	 * Row model for lvSearch with the same fields and defaults as Productlistdata: empty strings
	 * and zeros until asigndata fills them.
	 */
	private class Productsearchlistdata {
		int pdtId = 0, versionId = 0;
		String producttName = null, isFeatured = null,
				pdtFeaturedPrice = null, pdtPrice = null, isStockout = null,
				isLimited = null, isFoodCoupon = null;
		int stockAvailable = 0;
		String imagePath = null;

		public Productsearchlistdata(int pdtId, int versionId, String producttName,
				String isFeatured, String pdtFeaturedPrice, String pdtPrice,
				String isStockout, String isLimited, String isFoodCoupon,
				int stockAvailable, String imagePath) {
			this.pdtId = pdtId;
			this.versionId= versionId;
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
		 * Stores KadaApp.replaceQutes(value) into the field named by entity, ignoring case; the
		 * three integer fields throw NumberFormatException for text that is not a plain integer.
		 */
		private void asigndata(String entity, String value) {
			String s = "";
			s = KadaApp.replaceQutes(value);

			if (entity.equalsIgnoreCase("pdtId")) {
				pdtId = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("versionId")) {
				versionId= Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("pdtName")) {
				producttName = s;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				isFeatured = s;
			}
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				pdtFeaturedPrice = s;
			}
			if (entity.equalsIgnoreCase("pdtPrice")) {
				pdtPrice = s;
			}
			if (entity.equalsIgnoreCase("isStockout")) {
				isStockout = s;
			}
			if (entity.equalsIgnoreCase("isLimited")) {
				isLimited = s;
			}
			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				isFoodCoupon = s;
			}
			if (entity.equalsIgnoreCase("stockAvailable")) {
				stockAvailable = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("imagePath")) {
				imagePath = s;
			}
		}


	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network; the resulting exception
	 * is caught and the method returns false, as it does for any other failure.
	 */
	private static boolean isNetworkAvailable(Context contex) {
		boolean stateAvailable=false;
		try {
			ConnectivityManager connectionManager= (ConnectivityManager) contex.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
			stateAvailable=activeNetwork.isAvailable();
		} catch (Exception e) {
		}
		return stateAvailable;

	}

	/**
	 * Rounds to two decimals by scaling by 100, rounding half up and scaling back. Example: 7.125
	 * becomes 712.5, Math.round gives 713, and the result is 7.13 as a float, which may not print
	 * exactly.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;
	}

	/**
	 * Shows the sort popup; the tapped row position indexes _sortValueArray directly, so the popup
	 * rows must be in the same order as that array. With lvSearch visible the search restarts in
	 * place at page 1 in the new order; otherwise this activity finishes and a new SearchActivity
	 * starts with the sort value and the current keyword as extras.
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog1.dismiss();

				if (lvSearch.getVisibility() == View.VISIBLE) {
					IntPage = 1;
					// Volley Call
					System.out.println("_sortValueArray[arg2]"+_sortValueArray[arg2]);
					IntPage = 1;
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					// A fresh scroll listener resets its totals so the rows of the old order
					// cannot trigger a page request.
					lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
					hideKeyboard();

					SearchSearchActvityGson(_sortValueArray[arg2]);

				} else {

					finish();
					System.out.println("_sortValueArray[arg2]"+_sortValueArray[arg2]);

					Intent i = new Intent(SearchActivity.this,
							SearchActivity.class);
					i.putExtra("sortofproduct", _sortValueArray[arg2]);
					i.putExtra("searchName", appState.getSearchKeyword());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// Request code 500 comes back to onActivityResult, which only plays the slide
					// transition.
					startActivityForResult(i, 500);

					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				}


			}
		});
	}

	/**
	 * Resets productListGrid to an empty first load: IntPage 0 so the next request asks for page
	 * 1, rows, ids and quantities cleared, and a fresh scroll listener. Without a network an alert
	 * is shown whose OK button moves the task to the background and finishes the activity.
	 */
	private void reloadFunction() {

		txtLoadMore.setVisibility(View.GONE);
		IntPage = 0;
		adapter.productlistitems.clear();
		prdtIdArr.clear();
		Quantity.clear();
		adapter.notifyDataSetChanged();
		productListGrid.setOnScrollListener(new EndlessScrollListener());
		headcategoryTextView.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(searchKeyData1));
		if (isNetworkAvailable(getApplicationContext())) {
			// Volley Call
			SearchActvityGson();

		} else {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setCancelable(false);
			alert.setMessage(getResources().getString(R.string.connection_tryagain));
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

	}

	/**
	 * No-connection alert that cannot be cancelled; OK moves the task to the background but leaves
	 * this activity alive.
	 */
	public void showInternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				moveTaskToBack(true);
			}
		});
		alert.show();
	}

	/**
	 * Hides the soft keyboard for the header search box; any exception, such as the header not
	 * being initialised yet, is ignored.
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
	 * Cancels a showing progress dialog so its window does not outlive the activity, and stops the
	 * Volley queue's dispatchers. checkActivity is cleared only if a newer instance has not
	 * already replaced it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		mRequestQueue.stop();
		if (checkActivity == this) {
			checkActivity = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen start and stop to the analytics tracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	Handler mHandler = new Handler();

	/**
	 * Every touch makes fballLayer visible and stores the touch position in
	 * ProductFeatureActivity.animX and animY before the event is dispatched normally; these values
	 * are written on each touch, including the touch that taps a cart button.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		fballLayer.setVisibility(View.VISIBLE);
		ProductFeatureActivity.animX=0;
		ProductFeatureActivity.animY=0;
		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();

		System.out.println("X axis"+ProductFeatureActivity.animX);
		System.out.println("Y axis"+ProductFeatureActivity.animY);
		return super.dispatchTouchEvent(event);
	}

}
