/*
 * Shows one product category as a paged list and lets the user change cart quantities from each
 * row, with a keyword search that swaps a second list onto the same screen. Category pages and
 * search pages are fetched with Volley as Gson requests and parsed into row objects held by two
 * BaseAdapter subclasses. Each row's cart quantity is read back from the local cart table into
 * Integer lists indexed by adapter position. Cart buttons and the long-press dialog update those
 * lists, the app-wide cart total and item count, and the cart table together, then refresh the
 * footer. Scroll listeners request the next 25-row page when the user stops at the end of a list,
 * and onResume re-reads quantities because onPause closes the database.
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
import android.util.Log;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.ProductListGsonSerialization;
import com.alsanix.serialization.SearchGson;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category list and the search list share the page counter IntPage, the scroll gate
 * scrollDisableBoolean, the request queue and one progressDialog field, so starting either kind of
 * load changes state that the other one also reads.
 */
public class ProductListParentActivity extends Activity {

	private Footer footer;

	/**
	 * DB HANDLER
	 */
	private KadaDBHandler db;
	/**
	 * Server sort keys, indexed by the row the user taps in the sorting popup; the popup adapter's
	 * rows must line up with the order of this array or the wrong key is sent.
	 */
	private String[] _sortValueArray;
	/**
	 * Id passed to showDialog when one more unit would exceed stockAvailable; onCreateDialog
	 * builds the matching alert for it.
	 */
	private static final int STOCKWARNING = 0;

	/**
	 * Category id and display name from the launching intent; the id goes into every category URL,
	 * and the name is put back into the title when back closes search mode.
	 */
	private String bottomCategeryId, bottomCategeryName;

	/**
	 * APP STATE
	 */
	private KadaApp appState;

	/**
	 * Confirmation shown when a long-press decrement would bring a row's quantity to zero; its OK
	 * button deletes the cart row, its cancel button only closes it.
	 */
	private Dialog removeDialog;

	/**
	 * Cart quantity per category row, indexed like the adapter; getView reads it to label the cart
	 * button, so it needs an entry for every row the adapter shows or get throws.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	/**
	 * Product ids of category rows in load order; the Gson path appends every page, so index x
	 * here matches adapter position x and, after the cart lookup, Quantity index x.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();

	/**
	 * WIDGETS
	 */
	private ListView productListGrid;

	/**
	 * Category adapter; its row count drives the page number in intialGsonLoad and the
	 * multiple-of-25 checks that decide whether more pages are requested.
	 */
	private ProductListAdapter adapter;

	/**
	 * Empty-state text shown in place of the category list when a load returns no rows.
	 */
	private TextView noTextView;
	/**
	 * Long-press quantity dialog reused by both lists; its content view is set again on each long
	 * press, so the plus and minus buttons always belong to the latest row.
	 */
	private Dialog dialog;
	private TextView headcategoryTextView;
	/**
	 * False until the first onResume; later resumes reload quantities from the cart table, since
	 * the database was closed in onPause and another screen may have changed the cart.
	 */
	private boolean newActivityOpened;
	/**
	 * Sorting popup dialog shared by category sorting and search sorting.
	 */
	private Dialog dialog1;

	/**
	 * Static reference to the running instance; onDestroy clears it only while it still points at
	 * this instance, so a newer instance's value is kept.
	 */
	public static Activity checkActivity;
	/**
	 * Reset to 0 each time a search request is built.
	 */
	public static int flag_text = 0;
	Header header;
	private ImageView mSortingImageView;
	/**
	 * Sort key sent with category requests, taken from the sortofproduct extra; when the extra is
	 * missing it is null and string concatenation writes it into the URL as the text null.
	 */
	private String mProductSort;
	/**
	 * Single loading dialog shared by category and search requests; each load replaces it, its
	 * response or error callback dismisses it, and onDestroy cancels it if it is still showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Footer row holding txtLoadMore; because it is the last item of the list, the scroll
	 * listener's end-of-list check sees it at position getCount() - 1.
	 */
	private View footerView;
	private TextView txtLoadMore;
	/**
	 * One Volley queue for every request of this screen, stopped in onDestroy so nothing more is
	 * dispatched after the screen is gone.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Top-level list from the latest category response; parseGson replaces it on each page rather
	 * than adding to it.
	 */
	List<ProductListGsonSerialization.AllProductListProductList> allFeaturedProductList;

	/**
	 * Help overlay; any touch on it hides it and clears both product help preference flags.
	 */
	private FrameLayout topFrameLayout;
	/**
	 * Layer that receives the flying image view added when a cart button is tapped, so the
	 * animation draws above the list rows.
	 */
	public FrameLayout fballLayer;

	/**
	 * Builds views and dialogs, opens the cart database, wires the list, sort and search
	 * listeners, then starts the first category page request. The footers are added before any
	 * adapter is set, because older ListView versions accept footers only before setAdapter.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_list);
		// call intilaization
		PreferenceSettings.init(this);
		checkActivity = ProductListParentActivity.this;
		noTextView = (TextView) findViewById(R.id.product_list_no_tv);

		dialog = new Dialog(ProductListParentActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		removeDialog = new Dialog(ProductListParentActivity.this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);
		dialog1 = new Dialog(ProductListParentActivity.this);
		// Created here before intialGsonLoad at the end of onCreate, which enqueues its request on
		// this queue.
		mRequestQueue = Volley.newRequestQueue(this);
		topFrameLayout = (FrameLayout) findViewById(R.id.main_category_top_layer);
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);
		topFrameLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				topFrameLayout.setVisibility(View.GONE);
				PreferenceSettings.setProductBoolean(false);
				PreferenceSettings.setProductBooleanhelp(false);
				// Returning true consumes the touch, so it never reaches the views under the
				// overlay.
				return true;
			}

		});
		appState = ((KadaApp) getApplicationContext());

		db = new KadaDBHandler(ProductListParentActivity.this);
		// Opened here and closed in onPause; onResume reopens it only from the second resume on,
		// so the first resume relies on this open.
		db.open();

		newActivityOpened = false;

		// Declare A New intanceof Custom Adapter
		adapter = new ProductListAdapter(ProductListParentActivity.this, db,
				appState);

		// Get Intent extra
		final Bundle intnBundle = this.getIntent().getExtras();

		// Without extras bottomCategeryId stays null, and the category URL built in intialGsonLoad
		// then throws when it calls toString on it.
		if (intnBundle != null) {
			bottomCategeryId = intnBundle.getString("bottomCategeryId");
			bottomCategeryName = intnBundle.getString("bottomCategeryName");
			mProductSort = intnBundle.getString("sortofproduct");
			System.out.println("BottomCategeryId onCreate"
					+ bottomCategeryId);
			System.out.println("bottomCategeryName onCreate" + bottomCategeryName);
		}


		_sortValueArray = getResources().getStringArray(
				R.array.sort_order_value_array);
		productListGrid = (ListView) findViewById(R.id.grid_productlist);

		/**
		 * FOOTER WIDGET FOR PRODUCT LIST
		 */
		footerView = ((LayoutInflater) ProductListParentActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer_loadmore, null, false);

		txtLoadMore = (TextView) footerView
				.findViewById(R.id.txt_loadmore_footer);

		/**
		 * FOOTER WIDGET FOR SEARCH
		 */
		footerViewSearch = ((LayoutInflater) ProductListParentActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer_loadmore, null, false);
		productListGrid.addFooterView(footerView);

		lvSearch = (ListView) findViewById(R.id.search_productlist);

		txtSearchLoadMore = (TextView) footerViewSearch
				.findViewById(R.id.txt_loadmore_footer);

		noSearchTextView = (TextView) findViewById(R.id.my_product_search_no_tv);
		lvSearch.addFooterView(footerViewSearch);

		productListGrid.setOnScrollListener(new EndlessScrollListener());
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());

		/**
		 * LISTENS FOR CLICK EVENT ON PRODUCT LIST
		 */
		productListGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer occupies position getCount(), so this test skips it; with 25 rows
				// loaded, a tap on position 25 does nothing.
				if (position != adapter.getCount()) {
					// Product id and version id are put into the shared app state, not into the
					// intent, before the detail screen is started.
					appState.setProductId(adapter.getData(position).pdtId);
					appState.setProductVersionId(adapter.getData(position).versionId);
					Intent i = new Intent(ProductListParentActivity.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Request code 500; onActivityResult only replays the slide transition and
					// does nothing with the result.
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		lvSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same footer exclusion as the category list, using the search adapter's row count
				// instead.
				if (position != searchadapter.getCount()) {
					appState.setProductId(searchadapter.getData(position).pdtId);
					appState.setProductVersionId(searchadapter.getData(position).versionId);
					Intent i = new Intent(ProductListParentActivity.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		headcategoryTextView = (TextView) findViewById(R.id.product_list_subcategoryName);
		header = (Header) findViewById(R.id.header_product_list);
		// call intilaization for header widget
		header.initHeader(ProductListParentActivity.this, appState, db);

		footer = (Footer) findViewById(R.id.footer_product_list);
		footer.initFooter(ProductListParentActivity.this, appState);

		// Search ListView Adapter
		searchadapter = new SearchListAdapter(ProductListParentActivity.this,
				db, appState);

		// Add scroll listener for search ListView
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
		mSortingImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort icon serves whichever list is showing: search sorting restarts the
				// search in place, category sorting relaunches the category screen with the new
				// key.
				if (lvSearch.getVisibility() == View.VISIBLE) {
					SortSearchPopUpClass();
				} else {
					SortPopUpClass();
				}
			}

		});
		// intialGsonLoad derives the page from the adapter's row count, so with the adapter still
		// empty the first request asks for page 1.
		IntPage = 0;
		// Initalize qunatity and product id array for product list
		Quantity.clear();
		prdtIdArr.clear();

		// Appending an empty string turns a null name into the text null rather than passing null
		// to setText.
		headcategoryTextView.setText(bottomCategeryName + "");
		
		// The load-more footer text stays hidden until parseGson has rows to show.
		txtLoadMore.setVisibility(View.GONE);
		intialGsonLoad();

		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action starts a search; returning false for other
				// actions lets the field handle them as usual.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchKeyData1 = header.tbSearch.getText().toString();
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					// Checked after normalizing, so at least three characters must remain; a
					// two-letter keyword, for example, only shows the minimum-length toast.
					if (searchKeyData1.length() > 2) {

						searchKeyData1 = KadaApp
								.convertToNormalString(searchKeyData1);

						appState.setSearchKeyword(searchKeyData1);
						// A new search starts at page 1 with empty rows, quantities and ids, which
						// keeps the three parallel search lists the same length.
						IntPage = 1;
						searchadapter.notifyDataSetInvalidated();
						searchadapter.productsearchlistitems.clear();
						QuantitySearch.clear();
						prdtIdArrSearch.clear();
						hideKeyboard();
						SearchActvityGson("relavance");

					} else {
						Toast toast = Toast.makeText(getBaseContext(),
								getResources().getString(R.string.minimum_3_terms),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}

					return true;
				}
				return false;
			}
		});

		header.btnsearch.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				searchKeyData1 = header.tbSearch.getText().toString();

				// Unlike the keyboard action, the length here is checked on the raw field text
				// before convertToNormalString; the second test is already implied by the first.
				if (searchKeyData1.length() >= 3 && searchKeyData1.length() != 0) {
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
	 * Runs when this activity is brought to the front with new extras: it takes the new category
	 * and sort, then loads a page. Rows already in the adapter are not removed, so intialGsonLoad
	 * computes the page from their count and appends to them.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		Bundle intnBundle = intent.getExtras();
		if (intnBundle != null) {
			bottomCategeryId = intnBundle.getString("bottomCategeryId");
			bottomCategeryName = intnBundle.getString("bottomCategeryName");
			mProductSort = intnBundle.getString("sortofproduct");
		}
		System.out.println("BottomCategeryId onnew intent" + bottomCategeryId);
		System.out.println("bottomCategeryName onnew intent" + bottomCategeryName);
		IntPage = 0;
		adapter.notifyDataSetChanged();
		intialGsonLoad();
	}

	protected void onResume() {
		super.onResume();
		/**
		 * SET THE FEEDBACK FLAG TO TRUE WHEN THE ACTIVITIES ARE CHANGED
		 */
		Header.feedback = true;
		Header.brandssearch = true;
		Header.acoocuntsetting = true;
		Header.requestAproduct = true;
		Header.myproducts = true;
		Header.recentOrderList = true;
		Header.deliverylocation = true;
		Header.aboutus = true;

		// Replaced on every resume; on the first resume it stays empty until parseGson fills it
		// from the first page response.
		Quantity = new ArrayList<Integer>();
		Cursor c;
		int PreviousQuantity = 0;

		/**
		 * CART DB data update
		 */

		if (newActivityOpened) {

			// Reopened because onPause closed the handler when the user left this screen.
			db.open();

			try {
				for (int x = 0; x < prdtIdArr.size(); x++) {

					// Cursor of cart rows for this product id; if several rows match, the last
					// row's intQty wins. Example: ids [12, 40] with three of product 40 in the
					// cart give Quantity [0, 3].
					c = db.getCartRowData(prdtIdArr.get(x));
					if (c.getCount() != 0) {

						PreviousQuantity = 0;

						while (c.moveToNext()) {

							PreviousQuantity = c.getInt(c
									.getColumnIndex("intQty"));

						}
						Quantity.add(PreviousQuantity);

					} else {

						Quantity.add(0);
					}
					c.close();

				}

				// Rebuilt with one entry per id in prdtIdArrSearch, in the same order, so each
				// search row keeps its index.
				QuantitySearch = new ArrayList<Integer>();

				for (int x = 0; x < prdtIdArrSearch.size(); x++) {

					c = db.getCartRowData(prdtIdArrSearch.get(x));
					if (c.getCount() != 0) {

						PreviousQuantity = 0;

						while (c.moveToNext()) {

							PreviousQuantity = c.getInt(c
									.getColumnIndex("intQty"));

						}
						System.out.println("previousQuantity"
								+ PreviousQuantity);

						QuantitySearch.add(PreviousQuantity);

					} else {

						QuantitySearch.add(0);
					}
					c.close();
				}
			} catch (Exception e) {

			}

			searchadapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();

			// The footer reloads its cart summary, since quantities may have changed on another
			// screen.
			footer.setCartData();
		} else {
			newActivityOpened = true;
		}

	}

	@Override
	protected void onPause() {

		super.onPause();
		// Closing here is why onResume reopens the handler on the next resume.
		db.close();
	}

	/**
	 * Builds the managed dialog for showDialog: for STOCKWARNING a non-cancelable alert with a
	 * single OK button, and null for any other id. The activity creates it once and reuses it on
	 * later showDialog calls with the same id.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		switch (id) {
		case STOCKWARNING:
			builder = new AlertDialog.Builder(ProductListParentActivity.this);

			builder.setMessage(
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

			dialog = builder.create();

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
	 * Rounds to two decimals by scaling by 100, rounding to the nearest integer and scaling back;
	 * for example 3.14159 becomes 314.159, rounds to 314 and returns 3.14. Used for the subtotal
	 * columns written to the cart table.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;
	}

	/**
	 * Returns true only when an active network exists and reports itself available; with no active
	 * network getActiveNetworkInfo returns null, the call on it throws, and the catch leaves the
	 * result false.
	 */
	private static boolean isNetworkAvailable(Context contex) {
		boolean available = false;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) contex
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager
					.getActiveNetworkInfo();
			available = activeNetwork.isAvailable();
		} catch (Exception e) {

		}

		return available;
	}

	/**
	 * PRODUCT LIST SORTING ORDER
	 */
	private void SortPopUpClass() {

		// The popup layout is set on each open, so its list view and adapter are built fresh every
		// time the sort icon is tapped.
		dialog1.setContentView(R.layout.sorting_popup);

		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1
				.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(
				ProductListParentActivity.this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog1.dismiss();
				// The visibility check is repeated at tap time, so the choice applies to whichever
				// list is showing when the user picks a row.
				if (lvSearch.getVisibility() == View.VISIBLE) {
					IntPage = 1;
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					SearchActvityGson(_sortValueArray[position]);

				} else {
					// In category mode the sort is applied by finishing this screen and starting
					// ProductListActivity with the same category id and name and the chosen sort
					// key.
					finish();

					Intent i = new Intent(ProductListParentActivity.this,
							ProductListActivity.class);
					i.putExtra("bottomCategeryId", bottomCategeryId);
					i.putExtra("bottomCategeryName", bottomCategeryName);
					i.putExtra("sortofproduct", _sortValueArray[position]);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});
	}

	public void visibilityFuction() {
		// Shows the help overlay and clears the help preference flag; the touch listener set in
		// onCreate hides the overlay again.
		topFrameLayout.setVisibility(View.VISIBLE);
		PreferenceSettings.setProductBooleanhelp(false);
	}

	/**
	 * PRODUCT LIST ADAPTER CLASS
	 * 
	 */
	private class ProductListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Rows in load order; getView and the cart handlers index it with the same position they
		 * use for Quantity.
		 */
		private ArrayList<Productlistdata> productlistitems = null;
		private ImageLoader imageLoaderNew;
		KadaDBHandler dbInner;

		// Cart button click handler without the add animation
		private OnClickListener addToCartListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row index comes from the button's tag set in getView, not from a captured
				// variable, so a recycled button acts on the row it currently shows.
				int pos = (Integer) v.getTag();
				int quantity_value = Integer.parseInt(Quantity.get(pos)
						.toString());

				v.setBackgroundResource(R.drawable.cart_btn_quantity);

				quantity_value = quantity_value + 1;
				// One more unit is allowed only while the new quantity stays within
				// stockAvailable; otherwise the stock warning dialog opens and nothing is changed.
				if (quantity_value <= adapter.getData(pos).stockAvailable) {
					// Removing and then adding at the same index replaces the value while keeping
					// Quantity's length and its alignment with the adapter rows.
					Quantity.remove(pos);

					float sub_total_featured_price = 0;
					float featured_price = 0;

					Quantity.add(pos, quantity_value);

					float sub_total_price = 0;
					float subTotalPriceSingle = 0;
					float cartMainTotal = 0.0f;

					// Example: pdtPrice 40.00 and a new quantity of 3 give a row subtotal of 120.0
					// and a single-unit price of 40.0.
					sub_total_price = Float.parseFloat(adapter
							.getData(pos).pdtPrice) * quantity_value;

					subTotalPriceSingle = Float.parseFloat(adapter
							.getData(pos).pdtPrice) * 1;

					// Featured rows are charged at pdtFeaturedPrice, so one featured unit is added
					// to the cart total instead; with a featured price of 35.00 and quantity 3,
					// the featured subtotal is 105.0 and the total grows by 35.0.
					if ((adapter.getData(pos).isFeatured)
							.equalsIgnoreCase("Y")) {
						sub_total_featured_price = Float
								.parseFloat((adapter.getData(pos).pdtFeaturedPrice))
								* quantity_value;

						featured_price = Float
								.parseFloat((adapter.getData(pos).pdtFeaturedPrice));

						float subTotalFeaturedSingle = Float
								.parseFloat((adapter.getData(pos).pdtFeaturedPrice)) * 1;
						cartMainTotal = (float) appState.getCartTotal()
								+ subTotalFeaturedSingle;

					} else {

						cartMainTotal = (float) appState.getCartTotal()
								+ subTotalPriceSingle;

					}

					// The app cart total is kept incrementally: each accepted tap adds exactly one
					// unit price to the stored total rather than summing the cart table again.
					appState.setCartTotal(cartMainTotal);

					// Labels show at most two digits; a quantity of 100 or more appears as 99+.
					if (quantity_value > 99) {
						((Button) v).setText("99+");
					} else {
						((Button) v).setText(String.valueOf(quantity_value));

					}

					// Turns HTML quote entities in the row's name back into quote characters
					// before the name is written to the cart table.
					adapter.getData(pos).producttName = adapter
							.getData(pos).producttName.replace("&quot;",
									"\"");

					Cursor c_cart_data = dbInner.getCartRowData(adapter
							.getData(pos).pdtId);

					// With no cart row yet, one is inserted with a fixed quantity of 1 and both
					// rounded subtotals; otherwise the existing row matched by product id gets the
					// new quantity and subtotals.
					if (c_cart_data.getCount() == 0) {

						dbInner.insertCartTable(adapter.getData(pos).pdtId,
								adapter.getData(pos).versionId,
								adapter.getData(pos).producttName,
								adapter.getData(pos).imagePath,
								featured_price,
								Float.parseFloat(adapter.getData(pos).pdtPrice),
								1, adapter.getData(pos).stockAvailable,
								adapter.getData(pos).isFoodCoupon,
								adapter.getData(pos).isFeatured,
								Round(sub_total_featured_price),
								Round(sub_total_price));

					} else {

						ContentValues cv = new ContentValues();
						cv.put("intQty", quantity_value);
						cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
						cv.put("fltpriceTotal", Round(sub_total_price));

						dbInner.update_cart_table(cv,
								"intProductId="
										+ adapter.getData(pos).pdtId);
					}

					c_cart_data.close();

					// The item count is read back from the table after the write, so the footer
					// shows what is stored rather than a count kept in memory.
					int count = dbInner.getCartCount();

					appState.setCartTotalItems(count);

					footer.setCartData();

				} else {

					showDialog(STOCKWARNING);
				}

			}
		};

		ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {

			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();

			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());
		}

		public void addData(Productlistdata productlistdata) {
			productlistitems.add(productlistdata);
		}

		/**
		 * POSITION WISE PRODUCT DATA
		 * 
		 * @param pos
		 * @return
		 */
		public Productlistdata getData(int pos) {

			return productlistitems.get(pos);
		}

		public int getCount() {
			return productlistitems.size();
		}

		/**
		 * getItem returns the position itself; callers use getData to reach the row object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one row: reuses the holder kept in the view's tag, shows the cart quantity from
		 * Quantity, the availability, the split price and the image, and attaches fresh tap and
		 * long-press handlers that find their row through the button's tag.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ViewHolder holder;
			View v = convertView;

			// A new view is inflated only when the list offers no recycled one; otherwise the
			// holder stored in its tag saves the findViewById lookups.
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

			/*
			 * Display Quantity
			 */

			if (Quantity.get(position) != 0) {

				// A nonzero quantity turns the cart button into a count badge; zero shows the
				// plain cart icon with empty text.
				holder.btnCart
						.setBackgroundResource(R.drawable.cart_btn_quantity);

				if (Quantity.get(position) > 99) {

					holder.btnCart.setText("99+");
				} else {
					holder.btnCart.setText(String.valueOf(Quantity
							.get(position)));
				}

			} // If Quantity closed
			else {

				holder.btnCart.setText("");

				holder.btnCart
						.setBackgroundResource(R.drawable.cart_btn_list);

			}
			// Loaded from assets on every bind and applied to the price, decimal and currency
			// views.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");

			holder.tvPrice.setTypeface(typeFacePrice);

			holder.tvPriceDecimal.setTypeface(typeFacePrice);

			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(Color.rgb(216, 129, 59));
			// Adds the strike-through flag to the original-price view, which is made visible only
			// for featured rows.
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			;
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			/**
			 * DISPLAY DATA IN LISTVIEW
			 */
			// Product Name
			holder.tvProductName.setText((getData(position)).producttName);

			// Stock-out rows hide the cart button and show the alert icon; the red span covers
			// characters 14 to 22, exactly the words No stock after the eleven-letter label and
			// its separator.
			if ((getData(position)).isStockout.equalsIgnoreCase("Y")) {

				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 14, 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);

			} else {

				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				// The span from 14 to 21 covers the seven letters of Limited.
				if ((getData(position)).isLimited.equalsIgnoreCase("Y")) {

					Spannable wordtoSpan = new SpannableString(
							"Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14,
							21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				// Every branch sets visibility and background explicitly because a recycled view
				// keeps the settings of the row it showed before.
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			// Price

			if ((getData(position)).isFeatured.equalsIgnoreCase("Y")) {

				// The price string is split at its first dot: 120.50 becomes Rs. 120 in the main
				// view and .50 in the decimal view. The price must contain a dot, since indexOf
				// returns -1 otherwise and substring then throws.
				holder.tvPrice.setText("Rs. "
						+ (getData(position)).pdtFeaturedPrice.substring(0,
								((getData(position)).pdtFeaturedPrice
										.indexOf("."))));
				holder.tvPriceDecimal
						.setText(((getData(position)).pdtFeaturedPrice
								.substring(
										((getData(position)).pdtFeaturedPrice
												.indexOf(".")),
										(getData(position)).pdtFeaturedPrice
												.length())));
				// The regular price is shown struck through next to the featured price.
				holder.tvPriceStriken.setText("Rs. "
						+ (getData(position)).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);

			} else {

				holder.tvPrice.setText("Rs. "
						+ (getData(position)).pdtPrice.substring(0,
								((getData(position)).pdtPrice.indexOf("."))));
				holder.tvPriceDecimal.setText(((getData(position)).pdtPrice
						.substring(((getData(position)).pdtPrice.indexOf(".")),
								(getData(position)).pdtPrice.length())));
				holder.tvPriceStriken.setVisibility(View.GONE);

			}

			/**
			 * PRODUCT DATA END
			 */

			// ITEM IMAGE SETTING
			int loader = R.drawable.list_placeholder_65;

			// The image comes from imagePath, with list_placeholder_65 passed as the placeholder
			// resource.
			imageLoaderNew.DisplayImage((getData(position)).imagePath, loader,
					holder.productlistImage);

			// Same steps as addToCartListener plus the flying image; the row image's current
			// drawable must be a BitmapDrawable for the cast to succeed.
			holder.btnCart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos)
							.toString());

					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					quantity_value = quantity_value + 1;
					if (quantity_value <= adapter.getData(pos).stockAvailable) {
						BitmapDrawable imgDrawable = (BitmapDrawable) holder.productlistImage
								.getDrawable();
						AnimatedView aV = new AnimatedView(
								ProductListParentActivity.this.getBaseContext(),
								null, imgDrawable);
						// The animated view goes into fballLayer so it draws above the list.
						fballLayer.addView(aV);
						Quantity.remove(pos);

						float sub_total_featured_price = 0;
						float featured_price = 0;

						Quantity.add(pos, quantity_value);

						float sub_total_price = 0;
						float subTotalPriceSingle = 0;
						float cartMainTotal = 0.0f;

						sub_total_price = Float.parseFloat(adapter
								.getData(pos).pdtPrice) * quantity_value;

						subTotalPriceSingle = Float.parseFloat(adapter
								.getData(pos).pdtPrice) * 1;

						if ((adapter.getData(pos).isFeatured)
								.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float
									.parseFloat((adapter.getData(pos).pdtFeaturedPrice))
									* quantity_value;

							featured_price = Float
									.parseFloat((adapter.getData(pos).pdtFeaturedPrice));

							float subTotalFeaturedSingle = Float
									.parseFloat((adapter.getData(pos).pdtFeaturedPrice)) * 1;
							cartMainTotal = (float) appState.getCartTotal()
									+ subTotalFeaturedSingle;

						} else {

							cartMainTotal = (float) appState.getCartTotal()
									+ subTotalPriceSingle;

						}

						appState.setCartTotal(cartMainTotal);

						if (quantity_value > 99) {
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String.valueOf(quantity_value));

						}

						adapter.getData(pos).producttName = adapter
								.getData(pos).producttName.replace("&quot;",
										"\"");
						// call SQLite handler and check the data is
						// there or not

						Cursor c_cart_data = dbInner.getCartRowData(adapter
								.getData(pos).pdtId);

						if (c_cart_data.getCount() == 0) {

							// insert into cart the first data
							dbInner.insertCartTable(adapter.getData(pos).pdtId,
									adapter.getData(pos).versionId,
									adapter.getData(pos).producttName,
									adapter.getData(pos).imagePath,
									// price diff
									featured_price,
									Float.parseFloat(adapter.getData(pos).pdtPrice),
									1, adapter.getData(pos).stockAvailable,
									adapter.getData(pos).isFoodCoupon,
									adapter.getData(pos).isFeatured,
									Round(sub_total_featured_price),
									Round(sub_total_price));

						} else {

							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));

							dbInner.update_cart_table(cv,
									"intProductId="
											+ adapter.getData(pos).pdtId);
						}

						c_cart_data.close();

						int count = dbInner.getCartCount();

						appState.setCartTotalItems(count);

						footer.setCartData();

					} else {

						showDialog(STOCKWARNING);
					}

				}
			});
			// The tag is set after the listeners, but the handlers read it at click time, so they
			// get this bind's position.
			holder.btnCart.setTag(position);
			// Opens the shared quantity dialog for this row; its plus and minus buttons change the
			// same Quantity entry, cart total and cart row as a tap does, then notify the adapter
			// so the row's badge follows.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(final View v) {
					// pos and the starting quantity are final so the dialog's inner handlers can
					// use them; each handler re-reads Quantity, so repeated taps build on the
					// latest value.
					final int pos = (Integer) v.getTag();
					final int quantity_value = Integer.parseInt(Quantity.get(
							pos).toString());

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

					quantityIncrement.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int quantity_value = Integer.parseInt(Quantity
									.get(pos).toString());

							quantity_value = quantity_value + 1;

							if (quantity_value <= adapter.getData(pos).stockAvailable) {
								Quantity.remove(pos);
								float sub_total_featured_price = 0;
								float featured_price = 0;

								Quantity.add(pos, quantity_value);

								float sub_total_price = 0;
								float subTotalPriceSingle = 0;
								float cartMainTotal = 0.0f;

								sub_total_price = Float
										.parseFloat(adapter.getData(pos).pdtPrice)
										* quantity_value;
								subTotalPriceSingle = Float
										.parseFloat(adapter.getData(pos).pdtPrice)
										* 1;
								if ((adapter.getData(pos).isFeatured)
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat((adapter.getData(pos).pdtFeaturedPrice))
											* quantity_value;

									featured_price = Float
											.parseFloat((adapter.getData(pos).pdtFeaturedPrice));
									float subTotalFeaturedSingle = Float
											.parseFloat((adapter.getData(pos).pdtFeaturedPrice)) * 1;
									cartMainTotal = (float) appState
											.getCartTotal()
											+ subTotalFeaturedSingle;

								} else {
									cartMainTotal = (float) appState
											.getCartTotal() + subTotalPriceSingle;

								}

								appState.setCartTotal(cartMainTotal);

								// The dialog's count text follows the same 99+ cap as the row
								// badge.
								if (quantity_value > 99) {

									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String
											.valueOf(quantity_value));

								}

								Cursor c = dbInner.getCartRowData(adapter.getData(pos).pdtId);

								if (c.getCount() == 0) {

									adapter.getData(pos).producttName = adapter
											.getData(pos).producttName.replace(
													"&quot;", "\"");
									dbInner.insertCartTable(adapter.getData(pos).pdtId,
											adapter.getData(pos).versionId,
											adapter.getData(pos).producttName,
											adapter.getData(pos).imagePath,
											// price diff
											featured_price,
											Float.parseFloat(adapter
													.getData(pos).pdtPrice), 1,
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
													+ adapter.getData(pos).pdtId);
								}

								c.close();

								int count = dbInner.getCartCount();

								appState.setCartTotalItems(count);

								footer.setCartData();

								// The list is redrawn because the row's badge is not touched
								// directly from inside the dialog.
								adapter.notifyDataSetChanged();

							} else {

								showDialog(STOCKWARNING);
							}

						}
					});

					quantityDecrement.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int quantity_value = Integer.parseInt(Quantity
									.get(pos).toString());
							// Decrement outcomes: a result above zero is stored and one unit price
							// is subtracted from the cart total; -1 means the row was already at
							// zero and only closes the dialog; exactly zero asks for confirmation
							// before removing.
							quantity_value = quantity_value - 1;

							if (quantity_value > 0) {

								Quantity.remove(pos);

								float sub_total_featured_price = 0;
								float featured_price = 0;

								Quantity.add(pos, quantity_value);

								float sub_total_price = 0;
								float subTotalPriceSingle = 0;
								float cartMainTotal = 0.0f;

								sub_total_price = Float
										.parseFloat(adapter
												.getData(pos).pdtPrice)
										* quantity_value;
								subTotalPriceSingle = Float
										.parseFloat(adapter
												.getData(pos).pdtPrice)
										* 1;

								if ((adapter.getData(pos).isFeatured)
										.equalsIgnoreCase("Y")) {

									sub_total_featured_price = Float.parseFloat((adapter
											.getData(pos).pdtFeaturedPrice))
											* quantity_value;
									featured_price = Float.parseFloat((adapter
											.getData(pos).pdtFeaturedPrice));
									float subTotalFeaturedSingle = Float.parseFloat((adapter
											.getData(pos).pdtFeaturedPrice)) * 1;
									// Subtraction mirrors the increment, one featured unit for
									// featured rows and one regular unit otherwise; for example a
									// total of 200.0 with a featured price of 35.00 becomes 165.0.
									cartMainTotal = (float) appState
											.getCartTotal()
											- subTotalFeaturedSingle;

								} else {
									cartMainTotal = (float) appState
											.getCartTotal() - subTotalPriceSingle;

								}

								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {

									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String
											.valueOf(quantity_value));

								}

								adapter.getData(pos).producttName = adapter
										.getData(pos).producttName.replace(
												"&quot;", "\"");
								// call SQLite handler and check the data is
								// there or not

								Cursor c = dbInner.getCartRowData(adapter
										.getData(pos).pdtId);

								if (c.getCount() == 0) {

									dbInner.insertCartTable(adapter
											.getData(pos).pdtId, adapter
											.getData(pos).versionId, adapter
											.getData(pos).producttName, adapter
											.getData(pos).imagePath,
											// price diff
											featured_price, Float
													.parseFloat(adapter
															.getData(pos).pdtPrice),
											1, adapter
													.getData(pos).stockAvailable, adapter
													.getData(pos).isFoodCoupon,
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

								c.close();

								int count = dbInner.getCartCount();

								appState.setCartTotalItems(count);
								footer.setCartData();
								adapter.notifyDataSetChanged();

							} else if (quantity_value == -1) {
								dialog.dismiss();
							} else {
								// Guards against stacking a second confirmation when minus is
								// tapped again while one is already open.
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
									// OK closes both dialogs, sets the row to zero, subtracts one
									// unit price from the cart total, deletes the cart row and
									// recounts the items.
									btnOK.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											removeDialog.dismiss();
											dialog.dismiss();
											int quantity_value = Integer
													.parseInt(Quantity.get(pos)
															.toString());
											quantity_value = quantity_value - 1;
											// The value is forced to 0 whatever Quantity held
											// before.
											quantity_value = 0;

											// With quantity 0 this holds for any non-negative
											// stockAvailable, so the removal steps run.
											if (quantity_value <= adapter
													.getData(pos).stockAvailable) {
												Quantity.remove(pos);
												Quantity.add(pos,
														quantity_value);

												float sub_total_price = Float
														.parseFloat(adapter
																.getData(pos).pdtPrice)
														* quantity_value;
												float subTotalPriceSingle = Float
														.parseFloat(adapter
																.getData(pos).pdtPrice)
														* 1;
												float cartMainTotal = 0.0f;
												if ((adapter
														.getData(pos).isFeatured)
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
													cartMainTotal = (float) appState
															.getCartTotal()
															- subTotalFeaturedSingle;

												} else {

													cartMainTotal = (float) appState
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
												// The row is deleted rather than updated, so
												// getCartCount right after it no longer counts this
												// product.
												dbInner.deleteCartRow(adapter
														.getData(pos).pdtId);
												int count = dbInner
														.getCartCount();

												appState.setCartTotalItems(count);
												footer.setCartData();
												adapter
														.notifyDataSetChanged();

											}
										}

									});
									btnCancel
											.setOnClickListener(new OnClickListener() {

												public void onClick(View v) {
													removeDialog.dismiss();
												}

											});
								}

							}

						}
					});

					// Returning true marks the long press as consumed, so no tap fires after it.
					return true;
				}

			});

			return v;
		} // View Wrapper GetView CLosed

		/**
		 * Caches the row's child views in the row's tag so rebinding skips the lookups.
		 */
		class ViewHolder {

			ImageView productlistImage;
			Button btnCart;
			TextView tvProductName;
			TextView tvPriceStriken;
			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvMoreInfo;
			TextView tvAvailablity;
			TextView tvRsSymbol;
			ImageView imgRedAlert;

		} // ViewHolder Closed

	}

	/**
	 * Cancels a showing progress dialog and stops the Volley queue so queued requests are not
	 * dispatched after the screen is gone; checkActivity is cleared only if it still refers to
	 * this instance.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.cancel();
		}
		mRequestQueue.stop();
		if (checkActivity == this) {
			checkActivity = null;
		}
	}

	/*
	 * 
	 * Get x,y postion for GIF Animation
	 * 
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch on this screen writes its coordinates into static fields of
		// ProductFeatureActivity before normal dispatch, so those fields hold the position of the
		// latest touch.
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;

		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();

		System.out.println("X axis" + ProductFeatureActivity.animX);
		System.out.println("Y axis" + ProductFeatureActivity.animY);

		return super.dispatchTouchEvent(event);
	}

	/**
	 * SEARCH PART ALL INITALIZATION
	 */
	// Layout Widgets
	TextView noSearchTextView;
	/**
	 * Keyword last read from the header search field.
	 */
	String searchKeyData1;
	/**
	 * Search result list; its visibility decides whether the sort icon and the back key act on
	 * search or on the category list.
	 */
	public ListView lvSearch;

	View footerViewSearch;

	// Json Array
	private JSONArray arrayJson = null;

	// Search Adpater
	private SearchListAdapter searchadapter;

	/**
	 * Gate shared by both scroll listeners: set true when the user rests on the last item, cleared
	 * when a page request starts or after a load jumps to the new page.
	 */
	private Boolean scrollDisableBoolean = true;

	Handler mHandler = new Handler();

	// Initialize which page to lood
	private int IntPage = 0;

	// Sort order of the search results currently shown
	private String mSearchSort = "relavance";

	/**
	 * Footer text of the search list, switching between the loading message and the
	 * no-more-products message.
	 */
	TextView txtSearchLoadMore;

	/**
	 * Cart quantity per search row, indexed like searchadapter and prdtIdArrSearch; all three are
	 * cleared together when a new search or sort starts.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();
	private ArrayList<Integer> prdtIdArrSearch = new ArrayList<Integer>();

	/**
	 * nested class for product list EndlessScrollListener onScroll and
	 * onScrollStatChanged for the product list
	 */

	private class EndlessScrollListener implements OnScrollListener {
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
			// While a load is pending, growth in totalItemCount means the new page has arrived,
			// which re-arms the idle check below. totalItemCount includes the footer, so 25 rows
			// count as 26.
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
			// Zero is SCROLL_STATE_IDLE, so the check runs only once scrolling has stopped.
			if (scrollState == 0) {
				// The last position is the footer; with 25 rows plus the footer the count is 26,
				// so resting on position 25 opens the gate.
				if (productListGrid.getLastVisiblePosition() == productListGrid.getCount() - 1) {
					scrollDisableBoolean = true;
				}
				if (!loading) {

					if (scrollDisableBoolean) {
						// A row count that is a full multiple of 25 means another page may exist;
						// with 40 rows, 40 % 25 is 15 and no request is made.
						if (adapter.getCount() % 25 == 0) {
							scrollDisableBoolean = false;
							if (isNetworkAvailable(ProductListParentActivity.this)) {
								// No request is made while a load dialog is still showing; loading
								// is set true after this either way, and becomes false again only
								// when the row count grows.
								if (!progressDialog.isShowing()) {
									intialGsonLoad();
								}
							} else {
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
	 * nested class for search product list EndlessScrollListener onScroll and
	 * onScrollStatChanged for the search list
	 */

	private class SearchEndlessScrollListener implements OnScrollListener {
		private int visibleThreshold = 25;
		// The current offset index of data you have loaded
		private int currentPage = 1;
		// The total number of items in the dataset after the last load
		private int previousTotal = 0;
		// True if we are still waiting for the last set of data to load.
		private boolean loading = true;

		public SearchEndlessScrollListener() {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A shrinking count means the results were cleared for a new search, so the baseline
			// resets and the first page of that search counts as growth.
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
				if (lvSearch.getLastVisiblePosition() == lvSearch.getCount() - 1) {
					scrollDisableBoolean = true;
				}
				if (!loading) {

					if (scrollDisableBoolean) {
						if (searchadapter.getCount() % 25 == 0) {
							scrollDisableBoolean = false;
							if (isNetworkAvailable(ProductListParentActivity.this)) {
								// The search listener advances IntPage itself and repeats the last
								// sort key kept in mSearchSort, whereas the category listener lets
								// intialGsonLoad derive the page.
								IntPage = IntPage + 1;
								SearchActvityGson(mSearchSort);
							} else {
								// Offline while paging search results: this alert's OK finishes
								// the activity without moving the task to the background.
								AlertDialog alert = new AlertDialog.Builder(
										ProductListParentActivity.this).create();
								alert.setTitle(getResources().getString(R.string.no_connection));
								alert.setIcon(R.drawable.ic_launcher);
								alert.setCancelable(false);
								alert.setMessage(getResources().getString(R.string.connection_tryagain));
								alert.setButton("OK", new DialogInterface.OnClickListener() {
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

	/**
	 * Adapter for search rows; binding and cart handling mirror ProductListAdapter but use
	 * QuantitySearch and search row objects. Its item list is public so the search, sort and back
	 * handlers can clear it directly.
	 */
	private class SearchListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;
		KadaDBHandler dbInner;

		private ImageLoader imageLoaderNew;

		SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {

			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productsearchlistitems = new ArrayList<Productsearchlistdata>();

			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());

		}

		/**
		 * Add new item data in adpater
		 * 
		 * @param productlistdata
		 */
		public void addData(Productsearchlistdata productlistdata) {
			productsearchlistitems.add(productlistdata);
		}

		/**
		 * POSITION WISE PRODUCT DATA
		 * 
		 * @param pos
		 * @return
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
		 * Binds a search row the same way as the category list, with its cart handlers updating
		 * QuantitySearch and notifying searchadapter.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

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

			/*
			 * Display Quantity
			 */

			if (QuantitySearch.get(position) != 0) {
				// QuantitySearch needs an entry for this position; searchGson rebuilds it for
				// every loaded id before the list is shown.
				holder.btnCart
						.setBackgroundResource(R.drawable.cart_btn_quantity);
				if (QuantitySearch.get(position) > 99) {

					holder.btnCart.setText("99+");
				} else {
					holder.btnCart.setText(String.valueOf(QuantitySearch
							.get(position)));
				}

			} // If Quantity closed
			else {

				holder.btnCart.setText("");

				holder.btnCart
						.setBackgroundResource(R.drawable.cart_btn_list);

			}

			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");

			holder.tvPrice.setTypeface(typeFacePrice);

			holder.tvPriceDecimal.setTypeface(typeFacePrice);

			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(Color.rgb(216, 129, 59));
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			/**
			 * DISPLAY DATA IN LISTVIEW
			 */

			// Product Name
			holder.tvProductName.setText((getData(position)).producttName);

			if ((getData(position)).isStockout.equalsIgnoreCase("Y")) {

				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 14, 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);

			} else {

				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				if ((getData(position)).isLimited.equalsIgnoreCase("Y")) {

					Spannable wordtoSpan = new SpannableString(
							"Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14,
							21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			// Price

			if ((getData(position)).isFeatured.equalsIgnoreCase("Y")) {

				holder.tvPrice.setText("Rs. "
						+ (getData(position)).pdtFeaturedPrice.substring(0,
								((getData(position)).pdtFeaturedPrice
										.indexOf("."))));
				holder.tvPriceDecimal
						.setText(((getData(position)).pdtFeaturedPrice
								.substring(
										((getData(position)).pdtFeaturedPrice
												.indexOf(".")),
										(getData(position)).pdtFeaturedPrice
												.length())));
				holder.tvPriceStriken.setText("Rs. "
						+ (getData(position)).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);

			} else {

				holder.tvPrice.setText("Rs. "
						+ (getData(position)).pdtPrice.substring(0,
								((getData(position)).pdtPrice.indexOf("."))));
				holder.tvPriceDecimal.setText(((getData(position)).pdtPrice
						.substring(((getData(position)).pdtPrice.indexOf(".")),
								(getData(position)).pdtPrice.length())));
				holder.tvPriceStriken.setVisibility(View.GONE);

			}

			/**
			 * PRODUCT DATA END
			 */

			// ITEM IMAGE SETTING
			int loader = R.drawable.list_placeholder_65;

			imageLoaderNew.DisplayImage((getData(position)).imagePath, loader,
					holder.productlistImage);

			// The tag is set before the listeners; the handlers read it at click time to find
			// their row.
			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);

			holder.btnCart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int pos = (Integer) v.getTag();
					// Current quantity of this search row, read from QuantitySearch at the
					// position held in the button's tag.
					int quantity_value = Integer.parseInt(QuantitySearch.get(
							pos).toString());

					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					quantity_value = quantity_value + 1;
					// Same stock rule as the category list: a tap that would exceed stockAvailable
					// shows the stock warning instead of changing anything.
					if (quantity_value <= searchadapter
							.getData(pos).stockAvailable) {

						BitmapDrawable imgDrawable = (BitmapDrawable) holder.productlistImage
								.getDrawable();
						AnimatedView aV = new AnimatedView(
								ProductListParentActivity.this.getBaseContext(),
								null, imgDrawable);
						fballLayer.addView(aV);

						// Remove and add at the same index keep QuantitySearch aligned with the
						// search rows.
						QuantitySearch.remove(pos);

						float sub_total_featured_price = 0;
						float featured_price = 0;

						QuantitySearch.add(pos, quantity_value);

						float sub_total_price = 0;
						float subTotalPriceSingle = 0;
						float cartMainTotal = 0.0f;
						sub_total_price = Float
								.parseFloat(searchadapter
										.getData(pos).pdtPrice)
								* quantity_value;
						subTotalPriceSingle = Float
								.parseFloat(searchadapter
										.getData(pos).pdtPrice) * 1;
						if ((searchadapter.getData(pos).isFeatured)
								.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float
									.parseFloat((searchadapter
											.getData(pos).pdtFeaturedPrice))
									* quantity_value;
							featured_price = Float
									.parseFloat((searchadapter
											.getData(pos).pdtFeaturedPrice));
							float subTotalFeaturedSingle = Float
									.parseFloat((searchadapter
											.getData(pos).pdtFeaturedPrice)) * 1;
							cartMainTotal = (float) appState.getCartTotal()
									+ subTotalFeaturedSingle;

						} else {

							cartMainTotal = (float) appState.getCartTotal()
									+ subTotalPriceSingle;

						}

						// The cart total grows by one unit price, featured or regular, exactly as
						// for category rows.
						appState.setCartTotal(cartMainTotal);
						if (quantity_value > 99) {

							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String.valueOf(quantity_value));

						}
						// call SQLite handler and check the data is
						// there or not

						Cursor c = dbInner.getCartRowData(searchadapter
								.getData(pos).pdtId);

						if (c.getCount() == 0) {

							// insert into cart the first data
							dbInner.insertCartTable(
									searchadapter.getData(pos).pdtId,
									searchadapter.getData(pos).versionId,
									searchadapter.getData(pos).producttName,
									searchadapter.getData(pos).imagePath,
									// price diff
									featured_price,
									Float.parseFloat(searchadapter
											.getData(pos).pdtPrice),
									1,
									searchadapter
											.getData(pos).stockAvailable,
									searchadapter
											.getData(pos).isFoodCoupon,
									searchadapter
											.getData(pos).isFeatured,
									// Price Total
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
						c.close();

						// Count is re-read from the table after the insert or update so the footer
						// matches what is stored.
						int count = dbInner.getCartCount();

						appState.setCartTotalItems(count);

						footer.setCartData();

					} else {

						showDialog(STOCKWARNING);

					}

				}

			});

			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The long-press dialog is the same shared Dialog used for category rows,
					// reloaded with this row's count.
					final int pos = (Integer) v.getTag();
					final int quantity_value = Integer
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

					quantityIncrement.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int quantity_value = Integer
									.parseInt(QuantitySearch.get(pos).toString());

							quantity_value = quantity_value + 1;

							// Same stock limit as a tap; above it the stock warning appears and
							// the dialog count stays as it was.
							if (quantity_value <= searchadapter
									.getData(pos).stockAvailable) {
								QuantitySearch.remove(pos);
								float sub_total_featured_price = 0;
								float featured_price = 0;

								QuantitySearch.add(pos, quantity_value);

								float sub_total_price = 0;
								float subTotalPriceSingle = 0;
								float cartMainTotal = 0.0f;
								sub_total_price = Float
										.parseFloat(searchadapter
												.getData(pos).pdtPrice)
										* quantity_value;
								subTotalPriceSingle = Float
										.parseFloat(searchadapter
												.getData(pos).pdtPrice) * 1;

								if ((searchadapter
										.getData(pos).isFeatured)
										.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float
											.parseFloat((searchadapter
													.getData(pos).pdtFeaturedPrice))
											* quantity_value;
									featured_price = Float
											.parseFloat((searchadapter
													.getData(pos).pdtFeaturedPrice));
									float subTotalFeaturedSingle = Float
											.parseFloat((searchadapter
													.getData(pos).pdtFeaturedPrice)) * 1;
									cartMainTotal = (float) appState
											.getCartTotal()
											+ subTotalFeaturedSingle;

								} else {
									cartMainTotal = (float) appState
											.getCartTotal()
											+ subTotalPriceSingle;

								}

								appState.setCartTotal(cartMainTotal);
								if (quantity_value > 99) {

									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String
											.valueOf(quantity_value));

								}
								// Quote entities in the name are restored before a possible insert
								// into the cart table.
								searchadapter
										.getData(pos).producttName = searchadapter
										.getData(pos).producttName.replace(
												"&quot;", "\"");

								Cursor c = dbInner.getCartRowData(searchadapter
										.getData(pos).pdtId);

								if (c.getCount() == 0) {

									dbInner.insertCartTable(
											searchadapter
													.getData(pos).pdtId,
											searchadapter
													.getData(pos).versionId,
											searchadapter
													.getData(pos).producttName,
											searchadapter
													.getData(pos).imagePath,
											// price diff
											featured_price,
											Float.parseFloat(searchadapter
													.getData(pos).pdtPrice),
											1,
											searchadapter
													.getData(pos).stockAvailable,
											searchadapter
													.getData(pos).isFoodCoupon,
											searchadapter
													.getData(pos).isFeatured,
											// Price Total
											Round(sub_total_featured_price),
											Round(sub_total_price));

								} else {

									ContentValues cv = new ContentValues();
									cv.put("intQty",
											quantity_value);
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

								c.close();

								int count = dbInner.getCartCount();

								appState.setCartTotalItems(count);
								footer.setCartData();
								// Redraws the search list so the row badge shows the new quantity.
								searchadapter.notifyDataSetChanged();

							} else {

								showDialog(STOCKWARNING);
							}

						}
					});

					quantityDecrement.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int quantity_value = Integer
									.parseInt(QuantitySearch.get(pos).toString());

							// Same three outcomes as the category decrement: above zero stores and
							// subtracts one unit, -1 closes the dialog, zero asks for
							// confirmation.
							quantity_value = quantity_value - 1;

							if (quantity_value > 0) {

								QuantitySearch.remove(pos);

								float sub_total_featured_price = 0;
								float featured_price = 0;

								QuantitySearch.add(pos, quantity_value);

								float sub_total_price = 0;
								float subTotalPriceSingle = 0;
								float cartMainTotal = 0.0f;
								sub_total_price = Float
										.parseFloat(searchadapter
												.getData(pos).pdtPrice)
										* quantity_value;
								subTotalPriceSingle = Float
										.parseFloat(searchadapter
												.getData(pos).pdtPrice) * 1;

								if ((searchadapter
										.getData(pos).isFeatured)
										.equalsIgnoreCase("Y")) {

									sub_total_featured_price = Float
											.parseFloat((searchadapter
													.getData(pos).pdtFeaturedPrice))
											* quantity_value;
									featured_price = Float
											.parseFloat((searchadapter
													.getData(pos).pdtFeaturedPrice));
									float subTotalFeaturedSingle = Float
											.parseFloat((searchadapter
													.getData(pos).pdtFeaturedPrice)) * 1;
									// One unit price is subtracted from the app cart total,
									// featured or regular as for the increment.
									cartMainTotal = (float) appState
											.getCartTotal()
											- subTotalFeaturedSingle;

								} else {
									cartMainTotal = (float) appState
											.getCartTotal()
											- subTotalPriceSingle;

								}

								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {

									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String
											.valueOf(quantity_value));

								}
								searchadapter
										.getData(pos).producttName = searchadapter
										.getData(pos).producttName.replace(
												"&quot;", "\"");
								// call SQLite handler and check the data is
								// there or not

								Cursor c = dbInner.getCartRowData(searchadapter
										.getData(pos).pdtId);

								if (c.getCount() == 0) {

									dbInner.insertCartTable(
											searchadapter
													.getData(pos).pdtId,
											searchadapter
													.getData(pos).versionId,
											searchadapter
													.getData(pos).producttName,
											searchadapter
													.getData(pos).imagePath,
											// price diff
											featured_price,
											Float.parseFloat(searchadapter
													.getData(pos).pdtPrice),
											1,
											searchadapter
													.getData(pos).stockAvailable,
											searchadapter
													.getData(pos).isFoodCoupon,
											searchadapter
													.getData(pos).isFeatured,
											// Price Total
											Round(sub_total_featured_price),
											Round(sub_total_price));

								} else {

									ContentValues cv = new ContentValues();
									cv.put("intQty",
											quantity_value);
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

								c.close();

								int count = dbInner.getCartCount();

								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();

							} else if (quantity_value == -1) {
								dialog.dismiss();
							} else {
								// Prevents a second confirmation from opening while one is already
								// showing.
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
											quantity_value = quantity_value - 1;
											// The value is forced to 0, so the row always ends at
											// zero on confirmation.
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
																.getData(pos).pdtPrice)
														* 1;
												float cartMainTotal = 0.0f;
												if ((searchadapter
														.getData(pos).isFeatured)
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
													cartMainTotal = (float) appState
															.getCartTotal()
															- subTotalFeaturedSingle;

												} else {

													cartMainTotal = (float) appState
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
												// Deletes the row's cart entry before the item count
												// is read back.
												dbInner.deleteCartRow(searchadapter
														.getData(pos).pdtId);
												int count = dbInner
														.getCartCount();

												appState.setCartTotalItems(count);
												footer.setCartData();
												searchadapter
														.notifyDataSetChanged();

											}
										}

									});
									btnCancel
											.setOnClickListener(new OnClickListener() {

												public void onClick(View v) {
													removeDialog.dismiss();
												}

											});
								}

							}

						}
					});

					// Consumes the long press so no tap follows it.
					return true;
				}
			});
			return v;
		} // View Wrapper GetView CLosed

		private class ViewHolder {
			ImageView productlistImage;
			Button btnCart;
			TextView tvProductName;
			TextView tvPriceStriken;
			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvMoreInfo;
			TextView tvAvailablity;
			TextView tvRsSymbol;
			ImageView imgRedAlert;

		} // ViewHolder Closed

	}

	/**
	 * public void for connectivity string
	 */

	public void showInternetMessage() {
		// Shown after request errors and when category paging finds no network; the alert cannot
		// be cancelled, and OK moves the task to the background and finishes this activity.
		final AlertDialog alert = new AlertDialog.Builder(this)
				.create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
				finish();
			}
		});
		alert.show();
	}

	/**
	 * initial call for the getting the product data
	 */
	public void intialGsonLoad() {
		
		// Requests the next category page and appends it through parseGson; the page number comes
		// from the number of rows already loaded.
		System.out.println("mProductSort"+mProductSort);
		
		// Set from the category rows already loaded before the URL is built, so an empty list
		// asks for page 1.
		IntPage = adapter.getCount() / 25 + 1;
		// Example: with 25 rows loaded, 25 / 25 + 1 gives page 2, and with 40 rows 40 / 25 + 1
		// also gives 2, though the scroll listener asks for more only at multiples of 25.
		String productListURL = appState.rootpath
				+ "method=showProducts&intCategoryId="
				+ bottomCategeryId.toString()
				+ "&sortOrder=" + mProductSort
				+ "&page=" + IntPage;
		
		System.out.println("productList-URL"+productListURL);
		// Replaces the shared progress dialog; both callbacks dismiss it, and onDestroy cancels it
		// if it is still showing.
		progressDialog = ProgressDialog.show(this, "", "Loading...");
		Map<String, String> headers = new HashMap<String, String>();
		// Each request carries a Basic Authorization header made of the Basic prefix and the
		// Base64 encoding of a fixed credential text.
		headers.put("Authorization",
				"Basic " + Base64.encodeBytes("USERNAME:PASSWORD".getBytes()));

		// GsonRequest maps the response body onto ProductListGsonSerialization and hands it to the
		// listener; any Volley error shows the connection alert instead.
		GsonRequest<ProductListGsonSerialization> req = new GsonRequest<ProductListGsonSerialization>(
				Request.Method.GET, productListURL,
				ProductListGsonSerialization.class, headers,
				new Listener<ProductListGsonSerialization>() {
					public void onResponse(
							ProductListGsonSerialization response) {
						// Volley delivers the response on the main thread, so parsing and the view
						// updates in parseGson run there before the dialog is dismissed.
						parseGson(response);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("ERROR" + error);
						showInternetMessage();
						progressDialog.dismiss();
					}

				}) {

		};
		mRequestQueue.add(req);
	}

	private void parseGson(ProductListGsonSerialization response) {

		// Appends every product of every sub-list in the response, then rebuilds Quantity from the
		// cart table for all ids loaded so far; prdtIdArr is not cleared here, so after page 2
		// both lists cover 50 rows in adapter order.
		Quantity.clear();
		allFeaturedProductList = response.allProductListProductList;

		for (ProductListGsonSerialization.AllProductListProductList AllFeaturedProduct : allFeaturedProductList) {

			List<ProductListGsonSerialization.AllProductListProductList.AllProductSubList> sublistall = AllFeaturedProduct.allProductsubList;

			for (ProductListGsonSerialization.AllProductListProductList.AllProductSubList AllFeaturedsubList : sublistall) {
				System.out.println("sublistall Size" + sublistall.size());
				// pdtId is parsed here for the id list and again inside asigndata; a non-numeric
				// id throws NumberFormatException out of the response callback.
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
				adapter.addData(listdata);

			}

		}

		/**
		 * CART DB data update
		 */

		Cursor c;
		int PreviousQuantity = 0;
		for (int x = 0; x < prdtIdArr.size(); x++) {

			// Same lookup as in onResume: the last intQty of any matching cart row, or 0 when the
			// product is not in the cart.
			c = db.getCartRowData(prdtIdArr.get(x));
			if (c.getCount() != 0) {

				PreviousQuantity = 0;

				while (c.moveToNext()) {

					PreviousQuantity = c.getInt(c
							.getColumnIndex("intQty"));

				}
				Quantity.add(PreviousQuantity);

			} else {

				Quantity.add(0);
			}
			c.close();
		}
		/**
		 * here we check adpater if count of rows in adapter zero then it show
		 * empty message otherwise show products.
		 */

		if (adapter.getCount() != 0) {
			// Shows the list or the empty message depending on whether any rows exist after this
			// page.
			noTextView.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			productListGrid.setAdapter(adapter);

		} else {
			productListGrid.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			noTextView.setText(getResources().getString(R.string.list_is_empty));
		}
		/**
		 * if load more in progress then footer text show.
		 */

		if (adapter.getCount() != 0) {

			// With rows present, the footer first says more are loading; the next check overrides
			// it when the latest page came back short.
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");

		}

		productListGrid.setAdapter(adapter);
		productListGrid.invalidateViews();
		/**
		 * if no more products found then load more gets hidden.
		 */
		if ((adapter.getCount() % 25 != 0) && adapter.getCount() != 0) {

			// A row count that is not a multiple of 25 means the latest page was partial; 63 rows,
			// for example, give 63 % 25 = 13 and show the no-more-products text.
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		}

		if (adapter.getCount() == 0) {

			txtLoadMore.setVisibility(View.GONE);

		}

		productListGrid.setAdapter(adapter);

		// Jumps to the first row of the newest page: on page 3, (3 - 1) * 25 puts position 50 at
		// the top. getCount includes the footer, so 25 rows already give 26 and page 1 selects
		// position 0.
		if (productListGrid.getCount() > 25) {
			productListGrid.setSelection((IntPage - 1) * 25);
			// Clearing the gate means the user must rest on the footer again before another page
			// is requested.
			scrollDisableBoolean = false;
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * url parsing for JSON for category according to the mybblist
	 */

	public void intialLoad() {
		// url path
		IntPage++;
		// String-based variant of the category load: it advances IntPage by one instead of
		// deriving it from the row count, parses with parseJSON, and supplies the Authorization
		// header by overriding getHeaders.
		String productListURL = appState.rootpath
				+ "method=showProducts&intCategoryId="
				+ bottomCategeryId.toString()
				+ "&sortOrder=" + mProductSort
				+ "&page=" + IntPage;

		progressDialog = ProgressDialog.show(this, "", "Loading...");
		StringRequest req = new StringRequest(productListURL,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.i("RESPONSE", response.toString());

						parseJSON(response);

						// arrayJson stays null only while no response has yet parsed as a JSON
						// array; in that case the connection alert is shown instead of the list.
						if (arrayJson != null) {

							if (adapter.getCount() != 0) {
								noTextView.setVisibility(View.GONE);
								productListGrid.setVisibility(View.VISIBLE);
								productListGrid.setAdapter(adapter);
								
								// Shows the help overlay when the productBoolean preference is
								// set, and clears the help flag.
								if (PreferenceSettings.productBoolean == true) {
									topFrameLayout.setVisibility(View.VISIBLE);
									PreferenceSettings.setProductBooleanhelp(false);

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
							if ((adapter.getCount() % 25 != 0)
									&& adapter.getCount() != 0) {

								txtLoadMore.setVisibility(View.VISIBLE);
								txtLoadMore
										.setText(getResources().getString(R.string.no_more_products));
							}

							if (adapter.getCount() == 0) {
								System.out.println("AdAPTER 0");

								txtLoadMore.setVisibility(View.GONE);

							}


							if (productListGrid.getCount() > 25) {
								// setSelection is wrapped so an exception here is only printed and
								// the gate is still cleared.
								try {

									productListGrid
											.setSelection((IntPage - 1) * 25);
								} catch (Exception e) {

									System.out.println("Exceptiion" + e);
								}
								scrollDisableBoolean = false;
							}

							productListGrid.setAdapter(adapter);
						} else {
							showInternetMessage();
							
						}
						adapter.notifyDataSetChanged();
						progressDialog.dismiss();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						showInternetMessage();
						
						progressDialog.dismiss();
					}

				}) {
			// Adds the same Basic Authorization header that the Gson requests pass in their
			// headers map.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> headers = new HashMap<String, String>();
				headers.put(
						"Authorization",
						"Basic "
								+ Base64.encodeBytes("USERNAME:PASSWORD"
										.getBytes()));
				return headers;
			}
		};

		mRequestQueue.add(req);

	}

	/**
	 * here json parsing for the mybiilist
	 * 
	 * @param request
	 */
	private void parseJSON(String request) {
		JSONObject obj;

		try {
			try {
				// Expects a JSON array whose first element is an object with a Products array;
				// each product object's keys and values go pairwise to asigndata. Unlike
				// parseGson, prdtIdArr is cleared first, so ids and quantities cover only this
				// response.
				prdtIdArr.clear();
				Quantity.clear();
				
				System.out.println("json"+request);
				
				arrayJson = new JSONArray(request);
				JSONArray myarr;
				JSONArray valarr;
				JSONArray mainCategoryJson = new JSONObject(arrayJson.getString(0))
						.getJSONArray("Products");
				
				for (int w = 0; w < mainCategoryJson.length(); w++) {

					obj = new JSONObject(mainCategoryJson.getString(w));
					// names() and toJSONArray(names) list keys and values in the same order, so
					// index k pairs each key with its own value.
					myarr = obj.names();
					valarr = obj.toJSONArray(myarr);
					prdtIdArr.add(obj.getInt("pdtId"));

					Productlistdata listdata = new Productlistdata();

					for (int k = 0; k < myarr.length(); k++) {

						listdata.asigndata(myarr.getString(k).trim(),
								valarr.getString(k).trim());

					}

					adapter.addData(listdata);

				}
			}
			catch (JSONException e) {
				// A JSON error is only printed; the quantity lookup below still runs for the ids
				// read before it.
				e.printStackTrace();
			}

			Cursor c;

			int PreviousQuantity = 0;
			for (int x = 0; x < prdtIdArr.size(); x++) {

				c = db.getCartRowData(prdtIdArr.get(x));
				if (c.getCount() != 0) {

					PreviousQuantity = 0;

					while (c.moveToNext()) {

						PreviousQuantity = c.getInt(c
								.getColumnIndex("intQty"));

					}
					Quantity.add(PreviousQuantity);

				} else {

					Quantity.add(0);
				}
				c.close();
			}

		} catch (Exception e) {
			// The outer catch also covers NumberFormatException from asigndata and errors from the
			// cart database.
			e.printStackTrace();
		}

	}

	/**
	 * Row data for a category product; prices and flags stay strings as received, flags are
	 * compared with Y, and id, version and stock are parsed to int.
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
			super();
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
		 * Fields start as empty strings rather than null, so flag comparisons such as
		 * equalsIgnoreCase in getView return false instead of throwing when a response omits a
		 * flag.
		 */
		public Productlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}


		/**
		 * here we assigning the data.
		 * 
		 * @param entity
		 * @param value
		 */
		private void asigndata(String entity, String value) {
			// Each key is matched case-insensitively against the known names and unknown keys are
			// ignored; values pass through KadaApp.replaceQutes first, and the int fields use
			// Integer.parseInt, which throws on non-numeric text.
			String s = KadaApp.replaceQutes(value);

			// Product Id
			if (entity.equalsIgnoreCase("pdtId")) {
				pdtId = Integer.parseInt(s);
			}
			
			// Version Id
			if (entity.equalsIgnoreCase("versionId")) {
				versionId = Integer.parseInt(s);
			}

			// product Name
			if (entity.equalsIgnoreCase("pdtName")) {

				producttName = s;
			}

			// Is Featured
			if (entity.equalsIgnoreCase("isFeatured")) {
				isFeatured = s;
			}

			// Featured Price
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {

				pdtFeaturedPrice = s;

			}

			// Price
			if (entity.equalsIgnoreCase("pdtPrice")) {

				pdtPrice = s;

			}

			// Stock Out
			if (entity.equalsIgnoreCase("isStockout")) {

				isStockout = s;

			}

			// Is Limited
			if (entity.equalsIgnoreCase("isLimited")) {

				isLimited = s;

			}

			// Is Food Coupon
			if (entity.equalsIgnoreCase("isFoodCoupon")) {

				isFoodCoupon = s;

			}

			// Available Stock
			if (entity.equalsIgnoreCase("stockAvailable")) {

				stockAvailable = Integer.parseInt(s);

			}

			// Product Image
			if (entity.equalsIgnoreCase("imagePath")) {

				imagePath = s;

			}

		}

	}

	/**
	 * PARSE THE SEARCH GSON RESPONSE
	 * @param response
	 */
	public void searchGson(SearchGson response) {

		// Appends each search product to searchadapter and rebuilds QuantitySearch for every id in
		// prdtIdArrSearch, which grows across pages and is cleared only when a new search or sort
		// begins.
		QuantitySearch.clear();
		 System.out.println("Reponse Search");
		 List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		
		 
		 for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
		
		 List<SearchGson.SearchGsonProductList.SearchGsonProductSubList>subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
		
		 for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
		
		 int prId =
		 Integer.parseInt(subSearchgsonProductSubList.pdtId);
		
		 prdtIdArrSearch.add(prId);
		
		 Productsearchlistdata listdata = new Productsearchlistdata();
		
		 listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
		 listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
		 listdata.asigndata("pdtName", subSearchgsonProductSubList.pdtName);
		 listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
		 listdata.asigndata("pdtFeaturedPrice",subSearchgsonProductSubList.pdtFeaturedPrice);
		 listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
		 listdata.asigndata("isStockout",subSearchgsonProductSubList.isStockout);
		 listdata.asigndata("isLimited", subSearchgsonProductSubList.isLimited);
		 listdata.asigndata("isFoodCoupon",subSearchgsonProductSubList.isFoodCoupon);
		 listdata.asigndata("stockAvailable",subSearchgsonProductSubList.stockAvailable);
		 listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);
		 System.out.println("listdata" + listdata);
		 searchadapter.addData(listdata);
		
		 }
		
		 }
		 
		 /**
		 * CART DB data update
		 */
		
		Cursor c;
		int PreviousQuantity = 0;
		for (int x = 0; x < prdtIdArrSearch.size(); x++) {
		
		// Same cart lookup as parseGson: the last intQty found for the id, or 0.
		c = db.getCartRowData(prdtIdArrSearch.get(x));
		if (c.getCount() != 0) {
		
		PreviousQuantity = 0;
		
		while (c.moveToNext()) {
		
		PreviousQuantity = c.getInt(c
		.getColumnIndex("intQty"));
		
		}
		QuantitySearch.add(PreviousQuantity);
		
		} else {
		
		QuantitySearch.add(0);
		}
		c.close();
		}
		 
		 
		 
		 // With results the search list and sort icon show; with none the category list is hidden,
		 // the no-items message appears and the sort icon is hidden.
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
		
		 } else {
		 System.out.println("00else");
		 txtSearchLoadMore.setVisibility(View.VISIBLE);
		 txtSearchLoadMore.setText("Loading more products........");
		
		 }
		
		 lvSearch.setAdapter(searchadapter);
		 lvSearch.invalidateViews();
		
		 // Same partial-page rule as the category list: a count not divisible by 25 shows
		 // no-more-products and keeps the sort icon visible.
		 if ((searchadapter.getCount() % 25 != 0) &&
		 searchadapter.getCount() != 0) {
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
		 
		 // Jumps to the first row of the latest page; with IntPage 2 that is position 25.
		 if (lvSearch.getCount() > 25) {
		 lvSearch.setSelection((IntPage - 1) * 25);
		 scrollDisableBoolean = false;
		 }

	}

	/**
	 * SEARCH PRODUCT METHOD DOWNLOAD ALL DATA IN JSON RESPONSE
	 * 
	 * @param sortofproduct
	 */
	protected void SearchActvityGson(String sortofproduct) {
		// Kept so the search scroll listener requests later pages with the same sort key.
		mSearchSort = sortofproduct;
		hideKeyboard();
		// Restores the header search button and stops its spinner before the request starts.
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();

		// A failure to show the loading dialog is ignored and the request is still sent.
		try {
			progressDialog = ProgressDialog.show(this, "", "Loading...");

		} catch (Exception e) {
		}

		// The stored keyword is normalized again and written back, so the title and the URL use
		// the same text.
		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);

		headcategoryTextView.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));

		productListGrid.setVisibility(View.GONE);
		
		lvSearch.setVisibility(View.VISIBLE);

		System.out.println("appState.getSearchKeyword()"
				+ appState.getSearchKeyword());
		// A # is replaced with 0 before encoding, and % is left unescaped by Uri.encode so
		// existing percent sequences pass through; for example a b#1 becomes a%20b01.
		String searchKey = appState.getSearchKeyword().replace("#", "0");
		System.out.println("searchKey" + searchKey);
		String contCategory = appState.rootpath
				+ "method=showSearchResults&key=" + Uri.encode(searchKey, "%")
				+ "&sortOrder=" + sortofproduct
				+ "&page=" + IntPage;

		flag_text = 0;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(
				"Authorization",
				"Basic "
						+ Base64.encodeBytes("USERNAME:PASSWORD".getBytes()));

		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(
				Request.Method.GET, contCategory, SearchGson.class, headers,
				new Listener<SearchGson>() {
					public void onResponse(SearchGson response) {
						searchGson(response);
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
	 * private class for the storing the data
	 * 
	 */

	private class Productsearchlistdata {
		/**
		 * Search row data with the same fields, defaults and parsing rules as Productlistdata.
		 */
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
			super();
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
		 * Empty-string defaults, as in Productlistdata, so flag comparisons do not meet null.
		 */
		public Productsearchlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}


		private void asigndata(String entity, String value) {

			// Same key matching, quote replacement and int parsing as Productlistdata.asigndata.
			String s = KadaApp.replaceQutes(value);

			// Product Id
			if (entity.equalsIgnoreCase("pdtId")) {
				pdtId = Integer.parseInt(s);
			}
			
			// Version Id
			if (entity.equalsIgnoreCase("versionId")) {
				versionId = Integer.parseInt(s);
			}

			// product Name
			if (entity.equalsIgnoreCase("pdtName")) {

				producttName = s;
			}

			// Is Featured
			if (entity.equalsIgnoreCase("isFeatured")) {
				isFeatured = s;
			}

			// Featured Price
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {

				pdtFeaturedPrice = s;

			}

			// Price
			if (entity.equalsIgnoreCase("pdtPrice")) {

				pdtPrice = s;

			}

			// Stock Out
			if (entity.equalsIgnoreCase("isStockout")) {

				isStockout = s;

			}

			// Is Limited
			if (entity.equalsIgnoreCase("isLimited")) {

				isLimited = s;

			}

			// Is Food Coupon
			if (entity.equalsIgnoreCase("isFoodCoupon")) {

				isFoodCoupon = s;

			}

			// Available Stock
			if (entity.equalsIgnoreCase("stockAvailable")) {

				stockAvailable = Integer.parseInt(s);

			}

			// Product Image
			if (entity.equalsIgnoreCase("imagePath")) {

				imagePath = s;

			}

		}

	}
	
	/**
	 * Hides the soft keyboard using the header search field's window token; any error is ignored.
	 */
	private void hideKeyboard() {
		// hide virtual keyboard
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * Back leaves search mode first: while search results or the no-results text are visible it
	 * clears the field and rows and restores the category list and title. Only otherwise does it
	 * close the screen with the reverse slide.
	 */
	@Override
	public void onBackPressed() {
		if (lvSearch.getVisibility() == View.VISIBLE || noSearchTextView.getVisibility()==View.VISIBLE) {
			header.tbSearch.setText("");
			searchadapter.productsearchlistitems.clear();
			searchadapter.notifyDataSetInvalidated();
			
			header.tbSearch.setText("");
			
			lvSearch.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			noSearchTextView.setVisibility(View.GONE);
			noTextView.setVisibility(View.GONE);
			headcategoryTextView.setText(bottomCategeryName);
			
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		
	}
	
	/**
	 * Sort popup for search mode only: a tap restarts the search at page 1 with the chosen key,
	 * clearing rows, quantities and ids together so they stay aligned.
	 */
	private void SortSearchPopUpClass() {

		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1
				.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(
				ProductListParentActivity.this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog1.dismiss();

				IntPage = 1;
				searchadapter.notifyDataSetInvalidated();
				searchadapter.productsearchlistitems.clear();
				QuantitySearch.clear();
				prdtIdArrSearch.clear();
				SearchActvityGson(_sortValueArray[position]);
			}
		});
	}

	
}
