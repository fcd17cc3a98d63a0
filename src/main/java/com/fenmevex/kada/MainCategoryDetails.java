/*
 * Shows the products of one subcategory in a paged list, and lets the user switch to a keyword
 * search list on the same screen. Category pages come from a background task that fetches a JSON
 * string, which getItems parses on the main thread. Search pages come from a Volley GsonRequest
 * that searchGson handles. Both lists let the user add, change or remove cart quantities. Each
 * change is written to the local cart table through KadaDBHandler, adjusts the running cart total
 * in appState and refreshes the footer. Each adapter draws its quantity badge from a parallel list
 * (Quantity or QuantitySearch) that must stay index-aligned with its rows. Scroll listeners
 * request the next 25-item page when the list comes to rest on its last row after a full page.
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
import android.net.Uri;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import android.view.View.OnTouchListener;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner adapters and listeners read and write this activity's fields directly (Quantity,
 * QuantitySearch, adapter, searchadapter, db, appState, footer, dialog, removeDialog), so those
 * fields act as shared state for the whole screen rather than belonging to one class.
 */
public class MainCategoryDetails extends Activity {

	private ListView productListGrid;
	private KadaDBHandler db;
	/**
	 * Holds the cart quantity for each category row: entry i belongs to adapter row i and to
	 * prdtIdArr entry i. ProductListAdapter.getView reads Quantity.get(position), so a row drawn
	 * without a matching entry throws IndexOutOfBoundsException.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	/**
	 * Holds the cart quantity for each search row, kept in step with searchadapter's items and
	 * prdtIdArrSearch in the same way as Quantity.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();

	/**
	 * Comes from the intent extras. The name is shown as the list heading, and the id goes into
	 * the category request URL.
	 */
	private String subCatName;
	private String subCatId;
	private KadaApp appState;
	private ProductListAdapter adapter;
	private ProgressDialog progressDialog;
	private ImageView mSortingImageView;

	public FrameLayout fballLayer;
	private Footer footer;
	private TextView headcategoryTextView;
	private TextView noTextView;
	private Dialog dialog1;
	private View footerView;
	private TextView txtLoadMore;

	private Dialog dialog;
	private Dialog removeDialog;

	/**
	 * Holds the sort values from the sort_order_value_array resource. The index of the tapped row
	 * in either sort popup picks the value, so the popup rows must come in the same order as this
	 * array.
	 */
	private String[] _sortValueArray;
	/**
	 * Holds the sort order taken from the sortofproduct extra; it is placed unchanged in the
	 * category request URL.
	 */
	private String mProductSort;
	public static int flag_text = 0;
	TextView txtSearchLoadMore;

	Header header;
	ListView lvSearch;
	String searchKeyData1;
	TextView noSearchTextView;
	private SearchListAdapter searchadapter;
	/**
	 * Holds the product ids of the loaded search rows in load order. searchGson and onResume look
	 * up each id in the cart table to rebuild QuantitySearch.
	 */
	private ArrayList<Integer> prdtIdArrSearch = new ArrayList<Integer>();
	View footerSearchView;

	private RequestQueue mRequestQueue;
	/**
	 * Points to the most recently created instance; onDestroy clears it only while it still points
	 * to the instance being destroyed, so a newer instance's reference survives.
	 */
	public static Activity checkActivity;

	/**
	 * False until the first onResume, which runs straight after onCreate and only sets it. Each
	 * later resume rebuilds the quantity lists from the cart table.
	 */
	private boolean newActivityOpened;
	/**
	 * Holds the product ids of the loaded category rows in load order; getItems and onResume use
	 * it to rebuild Quantity.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	Handler mHandler = new Handler();
	/**
	 * Dialog id passed to showDialog; onCreateDialog builds the limited-stock alert for it.
	 */
	private static final int STOCKWARNING = 0;
	/**
	 * getItems assigns this only when a response parses as a JSON array. onPostExecute shows the
	 * no-connection alert while it is still null.
	 */
	private JSONArray arrayJson = null;
	/**
	 * doInBackground writes the raw category response here, and getItems reads it later on the
	 * main thread.
	 */
	private String fetchedProducts;
	/**
	 * Gate shared by both scroll listeners and both result handlers. It is set true when a list
	 * comes to rest on its last row, and set false when a next page is requested or when a list
	 * grows past 25 rows.
	 */
	private Boolean scrollDisableBoolean = true;

	/**
	 * Holds the page number sent to the server. The category task derives it from the adapter's
	 * row count, while a new search sets it to 1 and each scroll-triggered search page adds 1.
	 */
	private int IntPage = 0;
	/**
	 * Remembers the current search's sort order so that the search scroll listener requests later
	 * pages in the same order.
	 */
	private String mSearchSort = "relavance";
	/**
	 * Overlay laid over the list. Touching it hides it and clears both preference flags;
	 * onPostExecute and visibilityFuction show it again.
	 */
	private FrameLayout topFrameLayout;

	/**
	 * onCreate finds views, builds the dialogs, opens the database, wires the listeners and reads
	 * the extras. It calls reloadFunction last because that method uses headcategoryTextView,
	 * txtLoadMore, productListGrid and subCatName, which must be set by then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_list);

		/* Initializing preferences */
		PreferenceSettings.init(this);

		checkActivity = this;
		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);
		noTextView = (TextView) findViewById(R.id.product_list_no_tv);
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);
		// These two dialogs are created once and reused: dialog hosts the long-press quantity
		// editor, and removeDialog asks before an item is removed from the cart. Their content
		// views are set again each time they are shown.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		removeDialog = new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		appState = ((KadaApp) getApplicationContext());
		// The handler is opened here. onPause closes it, and onResume reopens it only from the
		// second resume on, because the first resume follows this open directly.
		db = new KadaDBHandler(this);
		db.open();
		// The search adapter exists from the start so that the search handlers and onBackPressed
		// can clear its items before any search has run.
		searchadapter = new SearchListAdapter(this, db, appState);
		lvSearch = (ListView) findViewById(R.id.search_productlist);
		newActivityOpened = false;
		header = (Header) findViewById(R.id.header_product_list);
		header.initHeader(MainCategoryDetails.this, appState, db);
		footer = (Footer) findViewById(R.id.footer_product_list);
		footer.initFooter(MainCategoryDetails.this, appState);
		dialog1 = new Dialog(this);
		topFrameLayout = (FrameLayout) findViewById(R.id.main_category_top_layer);

		noSearchTextView = (TextView) findViewById(R.id.my_product_search_no_tv);

		// A ListView keeps a single OnScrollListener, so the SearchEventEndlessScrollListener set
		// further down replaces this one on lvSearch.
		lvSearch.setOnScrollListener(new EndlessScrollListener());

		topFrameLayout.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				topFrameLayout.setVisibility(View.GONE);
				PreferenceSettings.setMainBoolean(false);
				PreferenceSettings.setMainBooleanhelp(false);
				// Returning true consumes the touch, so it does not reach the views under the
				// overlay.
				return true;
			}
		});

		// Only the keyboard's search action is handled; other actions return false and keep their
		// default handling.
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					searchKeyData1 = header.tbSearch.getText().toString();
					// The raw text needs at least three characters: "ab" shows the minimum-terms
					// toast, while "abc" starts a search.
					if (searchKeyData1.length() > 2) {
						// The converted keyword is stored in appState, which is where
						// SearchActvityGson reads it from.
						searchKeyData1 = KadaApp
								.convertToNormalString(searchKeyData1);
						appState.setSearchKeyword(searchKeyData1);
						// A new search starts at page 1 with empty rows, quantities and ids, so
						// the first result gets index 0 in all three lists.
						IntPage = 1;
						searchadapter.notifyDataSetInvalidated();
						searchadapter.productsearchlistitems.clear();
						QuantitySearch.clear();
						prdtIdArrSearch.clear();
						hideKeyboard();
						SearchActvityGson("relavance");
					}
					else {
						Toast toast = Toast.makeText(getBaseContext(),
								getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					// The search action counts as handled even when only the toast was shown, so
					// the keyboard takes no further action.
					handled = true;
				}

				return handled;
			}
		});

		// The search button follows the same path as the keyboard search action; the length check
		// is at least 3, and the != 0 test adds nothing to it.
		header.btnsearch.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				searchKeyData1 = header.tbSearch.getText().toString();
				if (searchKeyData1.length() >= 3
						&& searchKeyData1.length() != 0) {
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					IntPage = 1;
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					hideKeyboard();
					SearchActvityGson("relavance");
				}
				else {
					Toast toast = Toast.makeText(getBaseContext(),
							getBaseContext().getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

		});

		// Without extras the three fields stay null, and string concatenation then puts the text
		// null into the heading and the request URL.
		Bundle intnBundle = getIntent().getExtras();
		if (intnBundle != null) {
			subCatId = intnBundle.getString("subCatId");
			subCatName = intnBundle.getString("subCatName");
			mProductSort = intnBundle.getString("sortofproduct");
		}

		_sortValueArray = getResources().getStringArray(
				R.array.sort_order_value_array);
		productListGrid = (ListView) findViewById(R.id.grid_productlist);

		// Each list gets its own inflated footer, because one View can have only one parent.
		footerView = ((LayoutInflater) MainCategoryDetails.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer_loadmore, null, false);
		footerSearchView = ((LayoutInflater) MainCategoryDetails.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer_loadmore, null, false);
		txtLoadMore = (TextView) footerView
				.findViewById(R.id.txt_loadmore_footer);
		txtSearchLoadMore = (TextView) footerSearchView
				.findViewById(R.id.txt_loadmore_footer);

		// The footer adds one row to each ListView's count beyond its adapter's count. This is why
		// the click handlers skip the position equal to the adapter count, and why the scroll
		// listeners' last-row test lands on the footer.
		productListGrid.addFooterView(footerView);
		lvSearch.addFooterView(footerSearchView);

		// Holds the Volley queue that carries the search requests; onDestroy stops it.
		mRequestQueue = Volley.newRequestQueue(this);
		productListGrid.setOnScrollListener(new EndlessScrollListener());
		lvSearch.setOnScrollListener(new SearchEventEndlessScrollListener());
		// Selecting a search row stores the product and version ids in appState and then opens
		// ProductDetailActivity. A tap on the footer row, whose position equals the adapter count,
		// does nothing.
		lvSearch.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 != searchadapter.getCount()) {
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					Intent i = new Intent(MainCategoryDetails.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}

		});
		// Does the same as the search-list click, but for category rows, and also asks for no
		// animation on the launch.
		productListGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 != adapter.getCount()) {
					appState.setProductId(adapter.getData(arg2).pdtId);
					appState.setProductVersionId(adapter.getData(arg2).versionId);
					Intent i = new Intent(MainCategoryDetails.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}

		});

		headcategoryTextView = (TextView) findViewById(R.id.product_list_subcategoryName);
		// The sort icon opens the search sort popup while search results are showing, and the
		// category sort popup otherwise.
		mSortingImageView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (lvSearch.getVisibility() == View.VISIBLE) {
					SortSearchPopUpClass();
				} else {
					SortPopUpClass();
				}

			}

		});
		reloadFunction();
	}

	/**
	 * Runs when this existing instance receives a new intent. Its extras replace the subcategory
	 * and sort order, and reloadFunction then restarts paging from the first page with an empty
	 * list.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		Bundle intnBundle = intent.getExtras();
		if (intnBundle != null) {
			subCatId = intnBundle.getString("subCatId");
			subCatName = intnBundle.getString("subCatName");
			mProductSort = intnBundle.getString("sortofproduct");
		}
		reloadFunction();
	}
	
	/**
	 * Sets the Header's static flags back to true on every resume. From the second resume on, it
	 * rebuilds both quantity lists from the cart table for every loaded id, because the cart may
	 * have changed while another screen was in front.
	 */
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

			db.open();
			// When a product has several cart rows, the inner loop leaves the last row's intQty in
			// previousQuantity.
			int previousQuantity = 0;
			Cursor cursor;
			// Fresh lists replace the old ones; the adapters read these fields each time getView
			// runs, so they pick up the new lists.
			Quantity = new ArrayList<Integer>();
			QuantitySearch = new ArrayList<Integer>();
			try {

				for (int i = 0; i < prdtIdArr.size(); i++) {
					cursor = db.getCartRowData(prdtIdArr.get(i));
					if (cursor.getCount() != 0) {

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
					cursor = db.getCartRowData(prdtIdArrSearch.get(i));
					if (cursor.getCount() != 0) {

						while (cursor.moveToNext()) {
							previousQuantity = cursor.getInt(cursor
									.getColumnIndex("intQty"));
						}

						System.out.println("previousQuantity" + previousQuantity);
						QuantitySearch.add(previousQuantity);

					} else {
						QuantitySearch.add(0);
					}
					cursor.close();
				}
			} catch (Exception e) {
			}

			// adapter is not null here, because reloadFunction in onCreate installed it before any
			// resume.
			searchadapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			footer.setCartData();
		} else {
			// This branch is the resume that directly follows onCreate: the lists were just built,
			// so it only arms the refresh for later resumes.
			newActivityOpened = true;
		}

	}

	/**
	 * The database closes here and reopens in the next onResume, so a cart write attempted between
	 * the two would find it closed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		db.close();
	}

	/**
	 * Runs on the main thread from onPostExecute and parses the page fetched in doInBackground.
	 * IntPage is set there from the rows already loaded before the URL is built, so after
	 * reloadFunction installs an empty adapter the first fetch requests page 1. The page's
	 * products are appended to adapter, then Quantity is rebuilt from the cart table for every id
	 * loaded so far. This keeps Quantity index-aligned with the adapter rows.
	 */
	private ProductListAdapter getItems() {

		String contCategory = fetchedProducts;
		try {
			// The response must be a JSON array whose first element is an object with a Products
			// array. Each product's key/value pairs are handed to asigndata; for example,
			// {"pdtId":"12","pdtPrice":"40.00"} becomes asigndata("pdtId","12") and
			// asigndata("pdtPrice","40.00").
			arrayJson = new JSONArray(contCategory);

			JSONObject jObject = new JSONObject(arrayJson.getString(0));
			JSONArray mainCategoryJson = jObject.getJSONArray("Products");
			for (int w = 0; w < mainCategoryJson.length(); w++) {
				JSONObject obj = new JSONObject(mainCategoryJson.getString(w));
				// toJSONArray(names) returns the values in the same order as names, so index k
				// pairs each key with its own value.
				JSONArray myarr = obj.names();
				JSONArray valarr = obj.toJSONArray(myarr);
				// The id goes into prdtIdArr just before the item goes into the adapter, so both
				// lists grow together. A NumberFormatException from asigndata ends the page
				// before either list grows, and Quantity is still rebuilt below.
				Productlistdata listdata = new Productlistdata();
				for (int k = 0; k < myarr.length(); k++)
					listdata.asigndata(myarr.getString(k).trim(), valarr
							.getString(k).trim());
				prdtIdArr.add(obj.getInt("pdtId"));
				adapter.addData(listdata);
			}
		} catch (Exception e) {
			
		}
		// Every loaded id is looked up again, not just the new page, so earlier rows also pick up
		// cart changes. After three pages, for example, this runs 75 cart queries.
		Quantity.clear();

		for (int i = 0; i < prdtIdArr.size(); i++) {

			int previousQuantity = 0;
			Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
			if (cursor.getCount() != 0) {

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

		// Returns the same adapter instance it appended to; the caller assigns it back to the
		// adapter field.
		return adapter;
	}

	/**
	 * Sets the scale to 2 with HALF_DOWN. new BigDecimal(float) widens the float to double and
	 * keeps its exact binary value, so most inputs are not exact ties and simply round to the
	 * nearest hundredth.
	 */
	private static float roundTo2DecimalPoint(float g) {
		BigDecimal before = new BigDecimal(g);
		BigDecimal after = before.setScale(2, RoundingMode.HALF_DOWN);
		return after.floatValue();
	}

	/**
	 * Rounds to two decimals by scaling by 100: 12.346f becomes 1234.6, rounds to 1235 and gives
	 * back the float nearest 12.35. The cart row totals pass through this method.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		// Math.round(float) returns an int and clamps at Integer.MAX_VALUE, so a value above about
		// 21,474,836 comes back capped at that figure divided by 100.
		float tmp = Math.round(Rval * p);
		return tmp / p;
	}

	/**
	 * showDialog calls this the first time an id is used and then reuses the dialog it returned.
	 * Only STOCKWARNING builds a dialog; any other id gets null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case STOCKWARNING:

			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			// Because the dialog is not cancelable, only its OK button closes it.
			builder1.setMessage(getResources().getString(R.string.limited_stock_for_this_one))
					.setCancelable(false)
					.setTitle("")
					.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

			return builder1.create();

		}
		return null;

	}

	/**
	 * Ignores the request and result codes; it only plays the slide transition when
	 * ProductDetailActivity returns.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network. The resulting
	 * NullPointerException is caught, so the method returns false instead.
	 */
	private static boolean isNetworkAvailable(Context contex) {
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) contex
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = connectionManager
					.getActiveNetworkInfo();

			return activeNetwork.isAvailable();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Shows the sort list in dialog1. Picking row i finishes this screen and starts a new
	 * MainCategoryDetails with the same subcategory and _sortValueArray[i], so the new order loads
	 * from page 1 in a fresh instance.
	 */
	private void SortPopUpClass() {
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);

		ListView listView = (ListView) dialog1
				.findViewById(R.id.sorting_popup_list);
		// The popup row position is used directly as the index into _sortValueArray.
		listView.setAdapter(new SortingPopupAdapter(this));
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog1.dismiss();
				MainCategoryDetails.this.finish();

				Intent i = new Intent(MainCategoryDetails.this,
						MainCategoryDetails.class);
				i.putExtra("subCatId", subCatId);
				i.putExtra("subCatName", subCatName);
				i.putExtra("sortofproduct", _sortValueArray[arg2]);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i, 500);
				MainCategoryDetails.this.finish();
				MainCategoryDetails.this.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});
	}

	/**
	 * Starts the category list over. It resets the page state, installs an empty adapter, attaches
	 * a new scroll listener with its counters back at zero, and starts the first fetch. Without a
	 * network it shows an alert whose OK button moves the task to the back and finishes the
	 * screen.
	 */
	private void reloadFunction() {

		// The value set here is replaced before use: doInBackground computes 0 / 25 + 1 = 1 from
		// the empty adapter.
		IntPage = 0;
		Quantity.clear();
		prdtIdArr.clear();
		headcategoryTextView.setText("" + subCatName);
		// The footer text stays hidden until a page has arrived and onPostExecute decides between
		// the loading and no-more-products messages.
		txtLoadMore.setVisibility(View.GONE);
		adapter = new ProductListAdapter(this, db, appState);
		productListGrid.setAdapter(adapter);
		productListGrid.setOnScrollListener(new EndlessScrollListener());
		if (isNetworkAvailable(MainCategoryDetails.this
				.getApplicationContext())) {

			new FetchProductsTask().execute();
		}

		else {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setCancelable(false);
			alert.setMessage(getResources().getString(R.string.connection_tryagain));
			alert.setButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					moveTaskToBack(true);
					MainCategoryDetails.this.finish();
				}

			});
			alert.show();

		}
	}

	/**
	 * Adapter backed by productlistitems. Each row's cart badge comes from the outer Quantity list
	 * at the same position, so Quantity needs at least getCount entries before rows are drawn.
	 */
	private class ProductListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<Productlistdata> productlistitems = null;
		private KadaDBHandler dbInner;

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

		public int getCount() {
			return productlistitems.size();
		}

		/**
		 * Returns the position rather than the product; callers use getData to reach the product.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag. Every piece of per-row state (texts,
		 * visibility, background, listeners, button tag) is set again on each call, because a
		 * recycled row still carries the settings of the product it showed before.
		 */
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

			holder.tvMoreInfo.setTag(new Integer(position));
			holder.productlistImage.setTag(new Integer(position));

			// The badge shows the quantity, capped in text at "99+": 7 shows "7", 120 shows "99+",
			// and 0 shows no text on the plain cart background.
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

			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(-2588357);
			// TextView to denote strike-th price
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html
					.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText(getData(position).producttName);

			// The no-argument constructor makes the flags "" when the response lacks a key, so
			// equalsIgnoreCase runs on a string rather than null.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");
				// Characters 14 to 22 of "Availablity : No stock" are "No stock": 11 letters plus
				// " : " make 14, and the 8 letters of "No stock" end at 22.
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				// Out-of-stock rows hide the cart button, so none of the cart listeners can fire
				// for them.
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			} else {
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					Spannable wordtoSpan = new SpannableString("Availablity : Limited");
					// Characters 14 to 21 cover the 7 letters of "Limited".
					wordtoSpan.setSpan(
							new ForegroundColorSpan(-1672167), 14, 21,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			// The price text is split at its first dot, so "120.50" shows as "Rs. 120" and ".50".
			// A featured item also shows the regular price struck through. A price without a dot
			// makes indexOf return -1, and substring then throws.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {

				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtFeaturedPrice.substring(
								0,
								getData(position).pdtFeaturedPrice
										.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice
						.substring(
								getData(position).pdtFeaturedPrice.indexOf("."),
								getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
			} else {

				holder.tvPrice
						.setText("Rs. "
								+ getData(position).pdtPrice.substring(
										0,
										getData(position).pdtPrice
												.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(
								getData(position).pdtPrice.indexOf("."),
								getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader = R.drawable.list_placeholder_65;

			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);

			// The final copy lets the click listener reach this row's image for the add-to-cart
			// animation.
			final ViewHolder holder1 = holder;
			// A tap adds one unit: if the new quantity is within stockAvailable, it updates the
			// badge, adds one unit price to the cart total and writes the cart row. For example,
			// with pdtPrice "40.00" and quantity 2→3, the stored price total is 120 and the cart
			// total rises by 40; a featured price of "35.00" instead gives 105 and +35.
			holder.btnCart.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// The position comes from the button's tag, which each getView call sets to
					// the row currently bound, so a recycled button reports its current row.
					int pos = (Integer) v.getTag();

					int quantity_value = Integer.parseInt(Quantity.get(pos)
							.toString());

					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					++quantity_value;

					// With stockAvailable 5 and a current quantity of 5, the new value 6 fails
					// this test: the stock warning appears and nothing is stored.
					if (quantity_value <= adapter.getData(pos).stockAvailable) {
						// AnimatedView receives the row image as a BitmapDrawable; if the image
						// view holds any other drawable type, the cast throws ClassCastException.
						BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage
								.getDrawable();
						AnimatedView aV = new AnimatedView(
								getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);
						// Because pos is an int, remove(pos) removes by index, not by value. The
						// add at the same index then puts the new quantity in that slot, so the
						// list length is unchanged.
						Quantity.remove(pos);


						float sub_total_featured_price = 0, sub_total_price = 0,mainTotal = 0,subTotalPriceSingle = 0,subTotalFeaturedSingle = 0,featured_price=0;
						Quantity.add(pos, quantity_value);
						sub_total_price = Float
								.parseFloat(adapter.getData(pos).pdtPrice)
								* quantity_value;
						subTotalPriceSingle= Float.parseFloat(adapter.getData(pos).pdtPrice) * 1;
						
						if (adapter.getData(pos).isFeatured
								.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float
									.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
									* quantity_value;
							
							featured_price= Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) ;
							subTotalFeaturedSingle=Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
							mainTotal=appState.getCartTotal()+(subTotalFeaturedSingle);
						}
						else
						{
							mainTotal=appState.getCartTotal()+(subTotalPriceSingle);
						}
						
						// The cart total is a running sum in appState that moves by one unit price
						// per step, not a figure recomputed from the cart table.
						appState.setCartTotal(mainTotal);
						
						if (quantity_value > 99) {
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String
									.valueOf(quantity_value));
						}
						// When the product has no cart row yet, a new row is inserted with
						// quantity 1 and the unit prices; otherwise the existing row's intQty and
						// both rounded totals are updated.
						Cursor cursor = dbInner.getCartRowData(adapter
								.getData(pos).pdtId);
						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(adapter.getData(pos).pdtId,adapter.getData(pos).versionId,
									adapter.getData(pos).producttName,
									adapter.getData(pos).imagePath,
									featured_price,
									Float.parseFloat(adapter.getData(pos).pdtPrice),
									1,
									adapter.getData(pos).stockAvailable,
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
							dbInner.update_cart_table(
									cv,
									"intProductId="
											+ adapter.getData(pos).pdtId);
						}
						cursor.close();
						// The item count is read back from the cart table after the write, so the
						// footer shows what was stored.
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();
					} else {
						showDialog(STOCKWARNING);
					}

				}
			});
			holder.btnCart.setTag(position);
			// A long press opens the reusable quantity dialog for this row. Its plus and minus
			// buttons repeat the cart update one unit at a time and redraw the list after each
			// step.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos)
							.toString());
					

					// Setting the content view again builds fresh buttons, so each long press
					// binds new listeners to this row's position.
					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					final TextView quantityTxt = (TextView) dialog
							.findViewById(R.id.dialog_quantity);

					quantityTxt.setText(quantity_value + "");
					Button btnIncrement = (Button) dialog
							.findViewById(R.id.dialog_btn_increment);
					Button btnDecrement = (Button) dialog
							.findViewById(R.id.dialog_btn_decrement);
					btnIncrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							// The current quantity is read again on each press, so repeated
							// presses build on one another: 2, then 3, then 4.
							int quantity_value = Integer.parseInt(Quantity
									.get(pos).toString());
							++quantity_value;
							if (quantity_value <= adapter
									.getData(pos).stockAvailable) 
							{
								Quantity.remove(pos);


								float sub_total_featured_price = 0, sub_total_price = 0,mainTotal = 0,subTotalPriceSingle = 0,subTotalFeaturedSingle = 0,featured_price=0;
								Quantity.add(pos, quantity_value);
								sub_total_price = Float
										.parseFloat(adapter.getData(pos).pdtPrice)
										* quantity_value;
								subTotalPriceSingle= Float.parseFloat(adapter.getData(pos).pdtPrice) * 1;
								
								if (adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									
									featured_price= Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) ;
									subTotalFeaturedSingle=Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
									mainTotal=appState.getCartTotal()+(subTotalFeaturedSingle);
								}
								else
								{
									mainTotal=appState.getCartTotal()+(subTotalPriceSingle);
								}
								
								appState.setCartTotal(mainTotal);

								if (quantity_value > 99) {
									quantityTxt.setText("99+");
								} else {
									quantityTxt.setText(String
											.valueOf(quantity_value));
								}

								Cursor cursor = dbInner.getCartRowData(adapter
										.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											adapter.getData(pos).pdtId,adapter.getData(pos).versionId,
											adapter.getData(pos).producttName,
											adapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(adapter.getData(pos).pdtPrice),
											1,
											adapter.getData(pos).stockAvailable,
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
									dbInner.update_cart_table(
											cv,
											"intProductId="
													+ adapter
															.getData(pos).pdtId);
								}
								cursor.close();								
								int count = dbInner
										.getCartCount();
								appState
										.setCartTotalItems(count);
								footer.setCartData();
								// Redrawing the list is needed here because, unlike a tap on the
								// badge, the dialog does not change the row's button text itself.
								adapter.notifyDataSetChanged();
							} else {
								showDialog(STOCKWARNING);
							}
						}
					});
					// Subtracting one from the current quantity decides the outcome: 3→2 updates
					// the cart, 1→0 asks before removing the item, and 0→-1 (no quantity yet) only
					// closes the dialog.
					btnDecrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							int quantity_value = Integer.parseInt(Quantity
									.get(pos).toString());
							--quantity_value;
							if (quantity_value > 0) {
								Quantity.remove(pos);



								float sub_total_featured_price = 0, sub_total_price = 0,mainTotal = 0,subTotalPriceSingle = 0,subTotalFeaturedSingle = 0,featured_price=0;
								Quantity.add(pos, quantity_value);
								sub_total_price = Float
										.parseFloat(adapter.getData(pos).pdtPrice)
										* quantity_value;
								subTotalPriceSingle= Float.parseFloat(adapter.getData(pos).pdtPrice) * 1;
								
								if (adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(adapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									
									featured_price= Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) ;
									subTotalFeaturedSingle=Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
									// A decrement subtracts one unit price from the running cart
									// total, mirroring the addition in the increment path.
									mainTotal=appState.getCartTotal()-(subTotalFeaturedSingle);
								}
								else
								{
									mainTotal=appState.getCartTotal()-(subTotalPriceSingle);
								}
								
								appState.setCartTotal(mainTotal);

								if (quantity_value > 99) {
									quantityTxt.setText("99+");
								} else {
									quantityTxt.setText(String
											.valueOf(quantity_value));
								}

								Cursor cursor = dbInner.getCartRowData(adapter
										.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											adapter.getData(pos).pdtId,adapter.getData(pos).versionId,
											adapter.getData(pos).producttName,
											adapter.getData(pos).imagePath,
											featured_price,
											Float.parseFloat(adapter.getData(pos).pdtPrice),
											1,
											adapter.getData(pos).stockAvailable,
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
									dbInner.update_cart_table(
											cv,
											"intProductId="
													+ adapter
															.getData(pos).pdtId);
								}
								cursor.close();
								int count = dbInner
										.getCartCount();
								appState
										.setCartTotalItems(count);
								footer.setCartData();
								adapter.notifyDataSetChanged();
							} else if (quantity_value == -1) {
								dialog.dismiss();
							} else {
								// Quantity would reach zero: ask before removing the item from the cart
								if (!removeDialog.isShowing()) {
									removeDialog
											.setCanceledOnTouchOutside(true);
									removeDialog
											.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									Button removeCart = (Button) removeDialog
											.findViewById(R.id.cart_dialog_remove);
									Button cancelCart = (Button) removeDialog
											.findViewById(R.id.cart_dialog_cancel);

									removeCart
											.setOnClickListener(new OnClickListener() {

												// Confirming the removal closes both dialogs, sets
												// the slot to 0, subtracts one unit price from the
												// cart total, deletes the product's cart row and
												// refreshes the footer and list.
												public void onClick(View v) {
													if (removeDialog
															.isShowing()) {
														removeDialog.dismiss();
													}
													if (dialog.isShowing()) {
														dialog.dismiss();
													}

													int quantity_value = Integer
															.parseInt(Quantity
																	.get(pos)
																	.toString());

													quantity_value = 0;
													// The quantity is fixed at 0 here, so the test
													// passes whenever stockAvailable is 0 or more.
													if (quantity_value <= adapter
															.getData(pos).stockAvailable) {

														Quantity.remove(pos);
														Quantity.add(pos,
																quantity_value);
														float sub_total_price = Float
																.parseFloat(adapter
																		.getData(pos).pdtPrice)
																* quantity_value;
														float subTotalPriceSingle= Float.parseFloat(adapter.getData(pos).pdtPrice) * 1;
														
														float sub_total_featured_price = 0,mainTotal = 0;
														if (adapter
																.getData(pos).isFeatured
																.equalsIgnoreCase("Y")) {
															sub_total_featured_price = Float
																	.parseFloat(adapter
																			.getData(pos).pdtFeaturedPrice)
																	* quantity_value;
															
															Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) ;
															float subTotalFeaturedSingle=Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
															mainTotal=appState.getCartTotal()-(subTotalFeaturedSingle);
														}
														else
														{
															mainTotal=appState.getCartTotal()-(subTotalPriceSingle);
														}
														
														appState.setCartTotal(mainTotal);
														
														if (quantity_value > 99) {
															quantityTxt
																	.setText("99+");
														} else {
															quantityTxt
																	.setText(String
																			.valueOf(quantity_value));
														}

														// The row is deleted by product id, so every cart
														// row for this product goes.
														dbInner.deleteCartRow(adapter.getData(pos).pdtId);

														int count = dbInner
																.getCartCount();
														appState
																.setCartTotalItems(count);
														footer.setCartData();
														adapter.notifyDataSetChanged();
													}

												}
											});
									cancelCart
											.setOnClickListener(new OnClickListener() {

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

		/**
		 * Caches the subviews of one inflated row, so findViewById runs only once per row view.
		 */
		private class ViewHolder {

			TextView tvProductName;

			ImageView productlistImage;

			TextView tvPriceStriken;

			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvRsSymbol;
			TextView tvMoreInfo;
			Button btnCart;
			TextView tvAvailablity;
			ImageView imgRedAlert;
		}

	};

	/**
	 * Holds one category row. Every field is a string except the ids and stockAvailable. asigndata
	 * fills it from key/value strings, and any key the response lacks keeps the empty or zero
	 * default set by the no-argument constructor.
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



		public Productlistdata(int pdtId, int versionId,String producttName, String isFeatured,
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

		public Productlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Matches keys regardless of case and ignores unknown keys. The three numeric keys go
		 * through Integer.parseInt, so ("pdtId", "15") sets 15, while "15.0" or an empty value
		 * throws NumberFormatException to the caller.
		 */
		private void asigndata(String entity, String value) {

			value = KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId")) {
				pdtId = Integer.parseInt(value);
			}

			if (entity.equalsIgnoreCase("versionId")) {
				versionId = Integer.parseInt(value);
			}

			if (entity.equalsIgnoreCase("pdtName")) {
				producttName = value;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				isFeatured = value;
			}

			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				pdtFeaturedPrice = value;
			}

			if (entity.equalsIgnoreCase("pdtPrice")) {
				pdtPrice = value;
			}

			if (entity.equalsIgnoreCase("isStockout")) {
				isStockout = value;
			}

			if (entity.equalsIgnoreCase("isLimited")) {
				isLimited = value;
			}
			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				isFoodCoupon = value;
			}
			if (entity.equalsIgnoreCase("stockAvailable")) {
				stockAvailable = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("imagePath")) {
				imagePath = value;
			}


		}

	}

	/**
	 * EasyTracker's activityStart and activityStop are paired in onStart and onStop, so the
	 * analytics library sees each span in which this screen is visible.
	 */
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

	/**
	 * Runs for every touch on the screen before any view receives it. It makes the animation layer
	 * visible and stores the touch position in ProductFeatureActivity's static animX and animY,
	 * then passes the event on as usual.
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
	 * Holds one search row; it has the same fields and defaults as Productlistdata, but searchGson
	 * fills it from the Gson result's string fields.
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


		public Productsearchlistdata(int pdtId, int versionId, String producttName,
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

		public Productsearchlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Uses the same key matching and integer parsing as the category version, so a non-numeric
		 * pdtId, versionId or stockAvailable throws NumberFormatException.
		 */
		private void asigndata(String entity, String value) {

			value = KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId")) {
				pdtId = Integer.parseInt(value);
			}

			if (entity.equalsIgnoreCase("versionId")) {
				versionId = Integer.parseInt(value);
			}

			if (entity.equalsIgnoreCase("pdtName")) {
				producttName = value;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				isFeatured = value;
			}

			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				pdtFeaturedPrice = value;
			}

			if (entity.equalsIgnoreCase("pdtPrice")) {
				pdtPrice = value;
			}

			if (entity.equalsIgnoreCase("isStockout")) {
				isStockout = value;
			}

			if (entity.equalsIgnoreCase("isLimited")) {
				isLimited = value;
			}

			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				isFoodCoupon = value;
			}

			if (entity.equalsIgnoreCase("stockAvailable")) {
				stockAvailable = Integer.parseInt(value);
			}

			if (entity.equalsIgnoreCase("imagePath")) {
				imagePath = value;
			}

		}

	}

	/**
	 * Adapter for the search list. Its item list is public because the search handlers and
	 * onBackPressed clear it directly, and each row's badge is read from QuantitySearch at the
	 * same position.
	 */
	private class SearchListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;
		KadaDBHandler dbInner;

		private ImageLoader imageLoaderNew;

		SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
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
		 * Binds a search row the same way the category adapter does, but reads QuantitySearch and
		 * sets the button tag before attaching the listeners.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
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

			holder.tvMoreInfo.setTag(new Integer(position));
			holder.productlistImage.setTag(new Integer(position));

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
			holder.tvRsSymbol.setBackgroundColor(-2588357);
			// TextView to denote strike-th price
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html
					.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText(getData(position).producttName);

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
					Spannable wordtoSpan = new SpannableString("Availablity : Limited");
					wordtoSpan.setSpan(
							new ForegroundColorSpan(-1672167), 14, 21,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {

				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtFeaturedPrice.substring(
								0,
								getData(position).pdtFeaturedPrice
										.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice
						.substring(
								getData(position).pdtFeaturedPrice.indexOf("."),
								getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
			} else {

				holder.tvPrice
						.setText("Rs. "
								+ getData(position).pdtPrice.substring(
										0,
										getData(position).pdtPrice
												.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(
								getData(position).pdtPrice.indexOf("."),
								getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader = R.drawable.list_placeholder_65;

			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);

			holder.btnCart.setTag(new Integer(position));
			holder.productlistImage.setTag(new Integer(position));
			final ViewHolder holder1 = holder;
			// A tap adds one unit within stockAvailable, as in the category list, but writes
			// through searchadapter's item and QuantitySearch.
			holder.btnCart.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					int pos = (Integer) v.getTag();

					int quantity_value = Integer.parseInt(QuantitySearch.get(
							pos).toString());

					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					++quantity_value;

					if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
						BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage
								.getDrawable();
						AnimatedView aV = new AnimatedView(
								getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);
						QuantitySearch.remove(pos);
						float sub_total_featured_price = 0, sub_total_price = 0,mainTotal=0,subTotalPriceSingle = 0,subTotalFeaturedSingle = 0,featured_price=0;
						QuantitySearch.add(pos, quantity_value);
						sub_total_price = Float
								.parseFloat(searchadapter.getData(pos).pdtPrice)
								* quantity_value;
						subTotalPriceSingle= Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
						
						if (searchadapter.getData(pos).isFeatured
								.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float
									.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
									* quantity_value;
							
							featured_price= Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) ;
							subTotalFeaturedSingle=Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
							mainTotal=appState.getCartTotal()+(subTotalFeaturedSingle);
						}
						else
						{
							mainTotal=appState.getCartTotal()+(subTotalPriceSingle);
						}
						
						appState.setCartTotal(mainTotal);
						
						if (quantity_value > 99) {
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String
									.valueOf(quantity_value));
						}
						Cursor cursor = dbInner.getCartRowData(searchadapter
								.getData(pos).pdtId);
						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(
									searchadapter.getData(pos).pdtId,searchadapter.getData(pos).versionId,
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
							cv.put("fltFeaturedTotal",
									Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							dbInner.update_cart_table(
									cv,
									"intProductId="
											+ searchadapter
													.getData(pos).pdtId);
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
			// A long press opens the shared quantity dialog for this search row; its plus and
			// minus buttons step the quantity by one unit and redraw the search list after each
			// step.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(QuantitySearch.get(
							pos).toString());

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					final TextView quantityTxt = (TextView) dialog
							.findViewById(R.id.dialog_quantity);

					quantityTxt.setText(quantity_value + "");
					Button btnIncrement = (Button) dialog
							.findViewById(R.id.dialog_btn_increment);
					Button btnDecrement = (Button) dialog
							.findViewById(R.id.dialog_btn_decrement);
					// This is the same stock check, running-total addition and insert-or-update as
					// the category increment, with the name's quote entity turned back first.
					btnIncrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							int quantity_value = Integer
									.parseInt(QuantitySearch.get(pos)
											.toString());
							++quantity_value;
							if (quantity_value <= searchadapter
									.getData(pos).stockAvailable) {
								QuantitySearch.remove(pos);
								float sub_total_featured_price = 0, sub_total_price = 0,mainTotal=0,subTotalPriceSingle = 0,subTotalFeaturedSingle = 0,featured_price=0;
								QuantitySearch.add(pos, quantity_value);
								sub_total_price = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice)
										* quantity_value;
								subTotalPriceSingle= Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
								if (searchadapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									
									featured_price= Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) ;
									subTotalFeaturedSingle=Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
									mainTotal=appState.getCartTotal()+(subTotalFeaturedSingle);
								}
								else
								{
									mainTotal=appState.getCartTotal()+(subTotalPriceSingle);
								}
								
								appState.setCartTotal(mainTotal);

								if (quantity_value > 99) {
									quantityTxt.setText("99+");
								} else {
									quantityTxt.setText(String
											.valueOf(quantity_value));
								}

								// The name stored in the cart has &quot; turned back into a double
								// quote. The change is made on the search item itself, so the list
								// shows it as well.
								searchadapter.getData(pos).producttName=searchadapter.getData(pos).producttName.replace("&quot;", "\"");
								
								Cursor cursor = dbInner.getCartRowData(searchadapter
										.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											searchadapter.getData(pos).pdtId,searchadapter.getData(pos).versionId,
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
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal",
											Round(sub_total_price));
									dbInner.update_cart_table(
											cv,
											"intProductId="
													+ searchadapter
															.getData(pos).pdtId);
								}
								cursor.close();
								int count = dbInner
										.getCartCount();
								appState
										.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();
							} else {
								showDialog(STOCKWARNING);
							}
						}
					});
					// The same three outcomes as the category decrement apply: above 0 updates the
					// cart, 0 asks before removing, and -1 closes the dialog.
					btnDecrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							int quantity_value = Integer
									.parseInt(QuantitySearch.get(pos)
											.toString());
							--quantity_value;
							if (quantity_value > 0) {
								QuantitySearch.remove(pos);
								float sub_total_featured_price = 0, sub_total_price = 0,mainTotal=0,subTotalPriceSingle = 0,subTotalFeaturedSingle = 0,featured_price=0;
								QuantitySearch.add(pos, quantity_value);
								sub_total_price = Float
										.parseFloat(searchadapter.getData(pos).pdtPrice)
										* quantity_value;
								subTotalPriceSingle= Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
								if (searchadapter.getData(pos).isFeatured
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)
											* quantity_value;
									
									featured_price= Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) ;
									subTotalFeaturedSingle=Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
									mainTotal=appState.getCartTotal()-(subTotalFeaturedSingle);
								}
								else
								{
									mainTotal=appState.getCartTotal()-(subTotalPriceSingle);
								}
								
								appState.setCartTotal(mainTotal);

								if (quantity_value > 99) {
									quantityTxt.setText("99+");
								} else {
									quantityTxt.setText(String
											.valueOf(quantity_value));
								}

								// The name gets the same &quot; replacement as in the increment
								// path before it can be written into a new cart row.
								searchadapter.getData(pos).producttName=searchadapter.getData(pos).producttName.replace("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter
										.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											searchadapter.getData(pos).pdtId,searchadapter.getData(pos).versionId,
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
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal",
											Round(sub_total_price));
									dbInner.update_cart_table(
											cv,
											"intProductId="
													+ searchadapter
															.getData(pos).pdtId);
								}
								cursor.close();
								int count = dbInner
										.getCartCount();
								appState
										.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();
							} else if (quantity_value == -1) {
								dialog.dismiss();
							} else {
								// Quantity would reach zero: ask before removing the item from the cart
								if (!removeDialog.isShowing()) {
									removeDialog
											.setCanceledOnTouchOutside(true);
									removeDialog
											.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									Button removeCart = (Button) removeDialog
											.findViewById(R.id.cart_dialog_remove);
									Button cancelCart = (Button) removeDialog
											.findViewById(R.id.cart_dialog_cancel);

									removeCart
											.setOnClickListener(new OnClickListener() {

												// Confirming removes the product's cart row, sets
												// its QuantitySearch slot to 0, subtracts one unit
												// price from the running total and refreshes the
												// footer and search list.
												public void onClick(View v) {
													if (removeDialog
															.isShowing()) {
														removeDialog.dismiss();
													}
													if (dialog.isShowing()) {
														dialog.dismiss();
													}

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
																		.getData(pos).pdtPrice)
																* quantity_value;
														float subTotalPriceSingle= Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
														float sub_total_featured_price = 0,mainTotal=0;
														if (searchadapter
																.getData(pos).isFeatured
																.equalsIgnoreCase("Y")) {
															sub_total_featured_price = Float
																	.parseFloat(searchadapter
																			.getData(pos).pdtFeaturedPrice)
																	* quantity_value;
															
															Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) ;
															float subTotalFeaturedSingle=Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
															mainTotal=appState.getCartTotal()-(subTotalFeaturedSingle);
														}
														else
														{
															mainTotal=appState.getCartTotal()-(subTotalPriceSingle);
														}
														
														appState.setCartTotal(mainTotal);
														
														if (quantity_value > 99) {
															quantityTxt
																	.setText("99+");
														} else {
															quantityTxt
																	.setText(String
																			.valueOf(quantity_value));
														}

														dbInner.deleteCartRow(searchadapter.getData(pos).pdtId);

														int count = dbInner
																.getCartCount();
														appState
																.setCartTotalItems(count);
														footer.setCartData();
														searchadapter.notifyDataSetChanged();
													}

												}
											});
									cancelCart
											.setOnClickListener(new OnClickListener() {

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

			TextView tvProductName;

			ImageView productlistImage;

			TextView tvPriceStriken;

			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvRsSymbol;
			TextView tvMoreInfo;
			Button btnCart;
			TextView tvAvailablity;
			ImageView imgRedAlert;
		}

	};

	/**
	 * Volley calls this on the main thread with one parsed page. Each inner product's id is
	 * appended to prdtIdArrSearch and its fields become one search row; QuantitySearch is then
	 * rebuilt from the cart table for every id loaded so far. Afterwards the empty message, sort
	 * icon, footer text and scroll position are set from the row count.
	 */
	public void searchGson(SearchGson response) {

		QuantitySearch.clear();
		List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;

		for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;

			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {

				// A pdtId that is not an integer throws here and leaves searchGson before the list
				// is updated.
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArrSearch.add(prId);
				Productsearchlistdata listdata = new Productsearchlistdata();

				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
				listdata.asigndata("pdtName",	subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice", subSearchgsonProductSubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
				listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
				listdata.asigndata("isLimited",subSearchgsonProductSubList.isLimited);
				listdata.asigndata("isFoodCoupon", subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",subSearchgsonProductSubList.stockAvailable);
				listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);

				
				System.out.println("listdata" + listdata);
				searchadapter.addData(listdata);
			}
		}

		// Because QuantitySearch was cleared at the start, this loop rebuilds it for all pages
		// loaded so far, keeping it the same length as prdtIdArrSearch.
		for (int i = 0; i < prdtIdArrSearch.size(); i++) {

			int previousQuantity = 0;
			Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));
			if (cursor.getCount() != 0) {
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
			noSearchTextView.setText(getResources().getString(R.string.no_items_found));
		}

		if (searchadapter.getCount() == 0) {
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			txtSearchLoadMore.setVisibility(View.GONE);
		} else {
			System.out.println("00else");
			txtSearchLoadMore.setVisibility(View.VISIBLE);
			txtSearchLoadMore.setText("Loading more products........");
		}

		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();

		// A row count that is not a multiple of 25 means the last page was short: 40 rows shows no
		// more products, while 25 or 50 keeps the loading text and lets the scroll listener ask
		// for another page.
		if (searchadapter.getCount() % 25 != 0
				&& searchadapter.getCount() != 0) {
			System.out.println("222");
			mSortingImageView.setVisibility(View.VISIBLE);
			txtSearchLoadMore.setVisibility(View.VISIBLE);
			txtSearchLoadMore.setText(getResources().getString(R.string.no_more_products));
		}

		if (searchadapter.getCount() == 0) {

			System.out.println("222 else");
			txtSearchLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);

		}

		// The ListView count includes the footer, so one full page gives 26 and takes this branch.
		// The selection moves to the first row of the newest page: (2 − 1) × 25 = 25 on page 2.
		// scrollDisableBoolean is cleared until the user reaches the bottom again.
		if (lvSearch.getCount() > 25) {
			lvSearch.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}

	}

	/**
	 * Sends one search page request. Callers must set IntPage and, for a new search, clear the
	 * rows, quantities and ids first. The URL combines appState's keyword, the sort order and
	 * IntPage. The response goes to searchGson and a failure goes to showInternetMessage, and
	 * either way the progress dialog is dismissed.
	 */
	protected void SearchActvityGson(String sortofproduct) {
		// The sort order is remembered so that the next scroll-triggered page keeps it.
		mSearchSort = sortofproduct;
		hideKeyboard();
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		try {
			// If the progress dialog cannot be shown, the error is ignored and the request still
			// goes out.
			progressDialog = ProgressDialog.show(this, "", "Loading...");
		} catch (Exception e) {
		}

		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		// The heading switches to the searched keyword, and the category list is hidden in favour
		// of the search list.
		headcategoryTextView.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));
		productListGrid.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		
		System.out.println("appState.getSearchKeyword()"+appState.getSearchKeyword());
		
		// '#' is changed to '0', and the key, whose spaces convertToNormalString made "%20", is
		// then percent-encoded before it goes into the query string.
		String searchKey=Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");
		System.out.println("searchKey"+searchKey);

		 // For example, sort relavance on the second page ends the URL with
		 // &sortOrder=relavance&page=2.
		 String contCategory = appState.rootpath
		 + "method=showSearchResults&key=" + searchKey
		 + "&sortOrder=" + sortofproduct + "&page=" + IntPage;

		
		flag_text = 0;
		HashMap<String, String> headers = new HashMap<String, String>();
		// The Authorization header has the HTTP Basic form: the word Basic followed by the Base64
		// encoding of a fixed credential string.
		String base64EncodedCredentials = "Basic "
				+ Base64.encodeBytes("API_USER:API_PASSWORD".getBytes());
		headers.put("Authorization", base64EncodedCredentials);

		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(
				Request.Method.GET, contCategory, SearchGson.class, headers,
				new Response.Listener<SearchGson>() {
					// Volley delivers responses on the main thread, so searchGson can update views
					// directly.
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
		mRequestQueue.add(req);
	}

	/**
	 * Fetches one category page. onPreExecute shows the progress dialog, doInBackground computes
	 * the page number and performs the request off the main thread, and onPostExecute parses the
	 * page through getItems and then updates the list, footer text, overlay and scroll position.
	 */
	private class FetchProductsTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(MainCategoryDetails.this, "",
					"Loading...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The field is cleared first, so a failed request cannot hand an earlier response to
			// getItems to be parsed again.
			fetchedProducts = null;
			// The page number follows from the rows already loaded: 0 rows gives 1, 25 gives 2 and
			// 50 gives 3.
			IntPage = adapter.getCount() / 25 + 1;
			try {
				// Only the request runs here. Exceptions are dropped, and onPostExecute parses
				// whatever was fetched on the main thread.
				fetchedProducts = RestClient.connect(appState.rootpath
						+ "method=getSubCategory&catid=" + appState.getCategoryId()
						+ "&subcatid=" + subCatId + "&sortOrder=" + mProductSort
						+ "&page=" + IntPage);
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// getItems appends the parsed rows to the current adapter, and the assignment
				// keeps that same instance.
				adapter = getItems();
			} catch (Exception e) {
			}

			// A null array means no page has parsed yet, so the no-connection alert appears; its
			// OK button moves the task to the back and finishes the screen.
			if (arrayJson == null) {
				AlertDialog alert = new AlertDialog.Builder(
						MainCategoryDetails.this).create();
				alert.setTitle(getResources().getString(R.string.no_connection));
				alert.setIcon(R.drawable.ic_launcher);
				alert.setCancelable(false);
				alert.setMessage(getResources().getString(R.string.connection_tryagain));
				alert.setButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						moveTaskToBack(true);
						MainCategoryDetails.this.finish();
					}

				});
				alert.show();
			} else {
				if (adapter.getCount() != 0) {
					noTextView.setVisibility(View.GONE);
					productListGrid.setVisibility(View.VISIBLE);
					productListGrid.setAdapter(adapter);
					// While the mainBoolean preference flag is set, a non-empty list shows the
					// overlay and clears the help flag; touching the overlay later clears both
					// flags.
					if (PreferenceSettings.mainBoolean) {
						topFrameLayout.setVisibility(View.VISIBLE);
						PreferenceSettings.setMainBooleanhelp(false);
					}
				} else {
					productListGrid.setVisibility(View.GONE);
					noTextView.setVisibility(View.VISIBLE);
					noTextView
							.setText(getResources().getString(R.string.list_is_empty));
				}

				if (adapter.getCount() != 0) {
					txtLoadMore.setVisibility(View.VISIBLE);
					txtLoadMore.setText("Loading more products........");

				}

				productListGrid.setAdapter(adapter);
				productListGrid.invalidateViews();

				// A row count that is not a multiple of 25 marks the last page: 30 rows shows no
				// more products, 25 keeps the loading text, and 0 hides the footer text.
				if (adapter.getCount() % 25 != 0
						&& adapter.getCount() != 0) {
					txtLoadMore.setVisibility(View.VISIBLE);
					txtLoadMore.setText(getResources().getString(R.string.no_more_products));

				}

				if (adapter.getCount() == 0) {

					txtLoadMore.setVisibility(View.GONE);

				}

				System.out.println("productListGrid.getCount()"
						+ productListGrid.getCount());
				System.out.println("IntPage" + IntPage);

				productListGrid.setAdapter(adapter);

				// The count includes the footer, so 25 products give 26 and jump to the first row
				// of the newest page, (IntPage − 1) × 25. This also clears scrollDisableBoolean.
				if (productListGrid.getCount() > 25) {
					productListGrid.setSelection((IntPage - 1) * 25);
					scrollDisableBoolean = false;
				}

				// When the gate is still set, which happens when the first page holds 24 products
				// or fewer, the footer shows no more products.
				if (scrollDisableBoolean) {
					txtLoadMore.setVisibility(View.VISIBLE);
					txtLoadMore.setText(getResources().getString(R.string.no_more_products));

				}
			}
			try {
				// The dismissal is wrapped because the dialog's window may already be gone when
				// the task finishes.
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * onScroll clears loading once the total row count grows past the last recorded total. When
	 * the list then comes to rest with its last row (the footer) visible and the row count is a
	 * multiple of 25, onScrollStateChanged fetches the next category page. loading stays set until
	 * the total grows again, so one page is requested at a time.
	 */
	private class EndlessScrollListener implements OnScrollListener {
		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// 0 is OnScrollListener.SCROLL_STATE_IDLE, so the check runs only once scrolling has
			// stopped.
			if (scrollState == 0) {

				if (productListGrid.getLastVisiblePosition() == productListGrid
						.getCount() - 1)
					scrollDisableBoolean = true;

				if (!loading && scrollDisableBoolean) {

					// A full page of 25 means more products may follow
					if (adapter.getCount() % 25 == 0) {
						
						scrollDisableBoolean = false;

						if (isNetworkAvailable(MainCategoryDetails.this)) {

							// progressDialog is set by the first fetch's onPreExecute. Starting a
							// new fetch only while it is not showing keeps a second task from
							// overlapping a running one.
							if (progressDialog != null
									&& !progressDialog.isShowing()) {
								new FetchProductsTask().execute();
							}

						} else {

							AlertDialog alert = new AlertDialog.Builder(
									MainCategoryDetails.this).create();
							alert.setTitle(getResources().getString(R.string.no_connection));
							alert.setIcon(R.drawable.ic_launcher);
							alert.setCancelable(false);
							alert.setMessage(getResources().getString(R.string.connection_tryagain));
							alert.setButton("OK",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											moveTaskToBack(true);
											MainCategoryDetails.this.finish();
										}

									});
							alert.show();

						}

						// Setting loading here blocks another fetch until onScroll sees the row
						// count grow.
						loading = true;
					}
				}
			}
		}
	}

	/**
	 * Shows the overlay and clears the help flag, the same steps onPostExecute takes when
	 * mainBoolean is set.
	 */
	public void visibilityFuction() {
		topFrameLayout.setVisibility(View.VISIBLE);
		PreferenceSettings.setMainBooleanhelp(false);
	}

	/**
	 * Pages the search list the same way the category listener pages its list, but a new page adds
	 * 1 to IntPage and calls SearchActvityGson with the remembered sort. Offline, its alert only
	 * finishes the screen.
	 */
	private class SearchEventEndlessScrollListener implements OnScrollListener {
		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		private boolean loading = true;

		public SearchEventEndlessScrollListener() {

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A new search shrinks the list, for example from 51 rows to 11. Resetting
			// previousTotal to 0 lets the growth test clear loading again for the new results.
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
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == 0) {

				if (lvSearch.getLastVisiblePosition() == lvSearch.getCount() - 1)
					scrollDisableBoolean = true;

				if (!loading && scrollDisableBoolean) {

					if (searchadapter.getCount() % 25 == 0) {

						scrollDisableBoolean = false;
						if (isNetworkAvailable(MainCategoryDetails.this)) {

							IntPage = IntPage + 1;
							SearchActvityGson(mSearchSort);
						} else {
							AlertDialog alert = new AlertDialog.Builder(
									MainCategoryDetails.this).create();
							alert.setTitle(getResources().getString(R.string.no_connection));
							alert.setIcon(R.drawable.ic_launcher);
							alert.setCancelable(false);
							alert.setMessage(getResources().getString(R.string.connection_tryagain));
							alert.setButton("OK",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											MainCategoryDetails.this.finish();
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
	 * Differs from the search listener above in two ways: it lacks the reset on a shrinking list,
	 * and it requests later pages in relavance order rather than the remembered sort.
	 */
	private class SearchEndlessScrollListener implements OnScrollListener {
		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		private boolean loading = true;

		public SearchEndlessScrollListener() {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == 0) {

				if (lvSearch.getLastVisiblePosition() == lvSearch.getCount() - 1)
					scrollDisableBoolean = true;

				if (!loading && scrollDisableBoolean) {

					if (searchadapter.getCount() % 25 == 0) {
						scrollDisableBoolean = false;
						if (isNetworkAvailable(MainCategoryDetails.this)) {
							IntPage = IntPage + 1;
							SearchActvityGson("relavance");
						} else {
							AlertDialog alert = new AlertDialog.Builder(
									MainCategoryDetails.this).create();
							alert.setTitle(getResources().getString(R.string.no_connection));
							alert.setIcon(R.drawable.ic_launcher);
							alert.setCancelable(false);
							alert.setMessage(getResources().getString(R.string.connection_tryagain));
							alert.setButton("OK",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											MainCategoryDetails.this.finish();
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
	 * Hides the soft keyboard using the search field's window token; any exception is ignored.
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
	 * The error handler for a failed search request: the alert cannot be cancelled, and its OK
	 * button moves the task to the back and finishes the screen.
	 */
	public void showInternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(MainCategoryDetails.this)
				.create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
				MainCategoryDetails.this.finish();
			}

		});
		alert.show();
	}

	/**
	 * Cancelling a progress dialog that is still showing avoids leaking its window after the
	 * activity is gone; stopping the queue halts Volley's dispatchers.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		mRequestQueue.stop();
		// The static reference is cleared only when it still points here, so a newer instance
		// keeps its own.
		if (checkActivity == this) {
			checkActivity = null;
		}
	}

	@Override
	public void onBackPressed() {
		// While search results are shown, back returns to the category list
		if (lvSearch.getVisibility() == View.VISIBLE
				|| noSearchTextView.getVisibility() == View.VISIBLE) {
			// Only the search rows are cleared here; QuantitySearch and prdtIdArrSearch keep their
			// entries until the next search clears them.
			searchadapter.productsearchlistitems.clear();
			searchadapter.notifyDataSetInvalidated();
			header.tbSearch.setText("");
			lvSearch.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			noTextView.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.GONE);
			// Restores the subcategory heading that the search had replaced.
			headcategoryTextView.setText("" + subCatName);

		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * Applies a sort picked in dialog1. If the category list is showing, a new MainCategoryDetails
	 * starts with the subcategory from appState and the chosen sort. If the search list is
	 * showing, the search is cleared and run again from page 1 with the chosen sort.
	 */
	private void SortSearchPopUpClass() {
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);

		ListView listView = (ListView) dialog1
				.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(this));
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog1.dismiss();

				// Page 1 is set before either branch, so the re-run search requests the first page
				// of the new order.
				IntPage = 1;

				if (productListGrid.getVisibility() == View.VISIBLE) {

					Intent i = new Intent(MainCategoryDetails.this,
							MainCategoryDetails.class);
					i.putExtra("subCatId", appState.getSubCatId());
					i.putExtra("subCatName",
							appState.getSubCategoryName());
					i.putExtra("sortofproduct", _sortValueArray[arg2]);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(i, 500);
					MainCategoryDetails.this.overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}

				else if (lvSearch.getVisibility() == View.VISIBLE) {

					// The quantity and id lists are cleared along with the rows, so the re-sorted
					// results index from 0 in all three.
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					SearchActvityGson(_sortValueArray[arg2]);

				}

			}
		});
	}

}
