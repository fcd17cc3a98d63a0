/*
 * Shows one brand's products as a paged list, lets the user put them in a cart stored in a local
 * database, and can switch the same screen to a paged keyword search. Brand pages arrive through
 * intialLoad and parseGson, and search pages through SearchActvityGson and parseGsonSearch. Each
 * response appends rows to its adapter and rebuilds a quantity list from the cart table. Each
 * adapter reads quantities by row index from a list kept in step with its own rows and with a
 * product-id list, so the three must grow together. Cart taps and the long-press dialog change
 * that quantity, the app-wide cart total and item count, and the cart row, then refresh the
 * footer. Both lists page with the shared IntPage counter, and their scroll listeners ask for the
 * next page when the list rests at its end with a multiple of 25 rows.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.alsanix.serialization.BrandListGson;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.SearchGson;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two list views in one layout: productListGrid for the brand and lvSearch for search
 * results, with one shown at a time. onBackPressed and SortPopUpClass check lvSearch's visibility
 * to tell which mode is active.
 */
public class AllBrandList extends Activity{

	/**
	 * Cart table access shared with both adapters. It is opened in onCreate, closed in onPause,
	 * and opened again in onResume after the first resume and when leaving search mode.
	 */
	private KadaDBHandler db;
	private KadaApp appState;
	/**
	 * Brand id, display name and sort key, read from the "idofproduct", "nameofproduct" and
	 * "sortofproduct" extras. The id and sort go into every brand page URL.
	 */
	private String mProductId;
	private String mProductName;
	private String mProductSort;
	private ListView productListGrid;
	private ProductListAdapter adapter;
	/**
	 * Static handle to the running instance. onDestroy clears it only when it still points at this
	 * instance, so a newer instance that already replaced it keeps its entry.
	 */
	public static Activity checkActivity;
	public static int flag_text = 0;
	private TextView headcategoryTextView;
	/**
	 * Layer that receives an AnimatedView each time a row's cart button adds an item.
	 * dispatchTouchEvent makes it visible on every touch.
	 */
	public  FrameLayout fballLayer;
	private TextView txtLoadMore;
	private View footerView;
	private Footer footer;
	Header header;
	/**
	 * Cart quantity for each brand row, at the same index as the row in adapter and its id in
	 * prdtIdArr. getView reads it by position, so it must hold an entry for every row before the
	 * list draws.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	/**
	 * Per-row quantities for search rows, kept in step with searchadapter and prdtIdArrSearch in
	 * the same way.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();

	/**
	 * Product ids of all brand rows loaded so far, in load order. It grows with each page and
	 * drives the rebuild of Quantity from the cart table.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	/**
	 * Ids of all search rows loaded so far. It is cleared when a new search or a new search sort
	 * starts.
	 */
	private ArrayList<Integer> prdtIdArrSearch = new ArrayList<Integer>();
	private TextView noTextView;
	private JSONArray arrayJson = null;
	private Dialog dialog;
	private Dialog dialog1;
	private Dialog removeDialog;
	/**
	 * Sort keys from resources. The row picked in the sort popup selects the key at the same
	 * index.
	 */
	private String[] _sortValueArray;
	private ImageView mSortingImageView;
	private ProgressDialog progressDialog;
	private RequestQueue mRequestQueue;
	/**
	 * Paging gate shared by both scroll listeners. It turns true when the last list entry is
	 * visible at rest. It turns false when a page request starts, and after a parse that jumped
	 * past the first page, so the user must reach the end again before the next load.
	 */
	private Boolean scrollDisableBoolean = true;
	TextView txtsearchLoadMore;
	View footerViewSearch;
	/**
	 * Page counter shared by brand and search loading. intialLoad raises it before building the
	 * URL, so from 0 the first brand request asks for page 1. A new search sets it to 1, and
	 * SearchActvityGson uses it as it stands.
	 */
	private int IntPage = 0;
	private SearchListAdapter searchadapter;
	ListView lvSearch;
	TextView noSearchTextView;
	/**
	 * False until the first onResume. That first pass only flips it, because the lists are still
	 * loading then; later passes reread the cart quantities.
	 */
	private boolean newActivityOpened;
	/**
	 * Sort key of the current search, reused when the search list pages.
	 */
	private String mSearchSort = "relavance";
	TextView txtBrandHeader;
	String searchKeyData1;
	/**
	 * Dialog id that onCreateDialog turns into the limited-stock alert.
	 */
	private static final int STOCKWARNING = 0;
	Handler mHandler = new Handler();
	/**
	 * Groups from the latest brand response, as parsed in parseGson.
	 */
	List<BrandListGson.AllBrandListGson> allBrandListGson;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets up the views, the three reusable dialogs, the cart database, and both lists with
		// their load-more footers. It starts the first brand page only after the request queue and
		// the adapter exist.
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_list);

		txtBrandHeader=(TextView)findViewById(R.id.product_list_subcategoryName);
		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);
		checkActivity=this;
		noTextView = (TextView) findViewById(R.id.product_list_no_tv);

		// Reused for every long-press quantity editor. removeDialog below asks before a row leaves
		// the cart, and dialog1 holds the sort list.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		removeDialog = new Dialog(this);
		fballLayer=(FrameLayout)findViewById(R.id.home_ball_layer);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog1 = new Dialog(this);

		appState = ((KadaApp) getApplicationContext());

		db = new KadaDBHandler(this);
		db.open();
		newActivityOpened = false;

		// The brand id, name and sort are set only when the launch carries extras. onNewIntent
		// reads the same keys again.
		Bundle intnBundle = getIntent().getExtras();
		if (intnBundle != null) {

			mProductId = intnBundle.getString("idofproduct");
			mProductName = intnBundle.getString("nameofproduct");
			mProductSort = intnBundle.getString("sortofproduct");
			txtBrandHeader.setText(mProductName);
		}
		_sortValueArray = getResources().getStringArray(R.array.sort_order_value_array);
		productListGrid = (ListView) findViewById(R.id.grid_productlist);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The footer carries the load-more text and is added before any adapter is set on the
		// list.
		footerView = inflater.inflate(R.layout.listview_footer_loadmore, null, false);

		txtLoadMore = (TextView) footerView.findViewById(R.id.txt_loadmore_footer);
		productListGrid.addFooterView(footerView);
		// A new listener starts with its own counters at zero. onNewIntent and a new search
		// replace it for the same reason.
		productListGrid.setOnScrollListener(new EndlessScrollListener());

		// Points at the same view as txtBrandHeader. Search writes its heading here, and
		// onBackPressed restores the brand name through txtBrandHeader.
		headcategoryTextView = (TextView) findViewById(R.id.product_list_subcategoryName);

		header = (Header) findViewById(R.id.header_product_list);
		header.initHeader(this, appState, db);

		footer = (Footer) findViewById(R.id.footer_product_list);
		footer.initFooter(this, appState);

		searchadapter = new SearchListAdapter(this, db, appState);
		lvSearch = (ListView) findViewById(R.id.search_productlist);

		LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerViewSearch = inflater1.inflate(R.layout.listview_footer_loadmore, null, false);
		txtsearchLoadMore = (TextView) footerViewSearch.findViewById(R.id.txt_loadmore_footer);
		lvSearch.addFooterView(footerViewSearch);
		// Search results get their own footer and paging listener, separate from the brand list's.
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());

		noSearchTextView = (TextView) findViewById(R.id.my_product_search_no_tv);

		// sorting listner
		mSortingImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SortPopUpClass();
			}
		});
		// A tap on the footer has a position equal to getCount(), so it is skipped. Any other row
		// hands its product and version ids to the app state and opens the detail screen with
		// request code 500.
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				if (pos != searchadapter.getCount()) {
					appState.setProductId(searchadapter.getData(pos).pdtId);
					appState.setProductVersionId(searchadapter.getData(pos).versionId);
					Intent i = new Intent(AllBrandList.this, ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

		// search listner
		header.tbSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Only the keyboard's search action is handled. A keyword of at least 3 characters
			// starts a fresh search: page 1, emptied rows, quantities and ids, and a new scroll
			// listener whose counters restart. Shorter input, such as "ab", shows a centered toast
			// instead. Returning true marks the action as consumed.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchKeyData1 = header.tbSearch.getText().toString();
					if ((searchKeyData1.length() >= 3) && (searchKeyData1.length() != 0)) {
						
						System.out.println("searchKeyData.length()" + searchKeyData1.length());
						// The keyword is normalized and then stored in the app state, where
						// SearchActvityGson reads it back.
						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
						IntPage = 1;
						hideKeyboard();
						searchadapter.notifyDataSetInvalidated();
						appState.setSearchKeyword(searchKeyData1);
						searchadapter.productsearchlistitems.clear();
						QuantitySearch.clear();
						prdtIdArrSearch.clear();
						lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
						SearchActvityGson("relavance");
					} else {
						Toast toast = Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.minimum_3_terms),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					handled = true;
				}
				return handled;
			}
		});

		// Same rules as the keyboard search action, started from the header's search button.
		header.btnsearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				searchKeyData1 = header.tbSearch.getText().toString();
				if ((searchKeyData1.length() >= 3) && (searchKeyData1.length() != 0)) {
					System.out.println("searchKeyData.length()" + searchKeyData1.length());
					searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
					IntPage = 1;
					hideKeyboard();
					searchadapter.notifyDataSetInvalidated();
					appState.setSearchKeyword(searchKeyData1);
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
					SearchActvityGson("relavance");
				} else {
					Toast toast = Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.minimum_3_terms),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});

		// Same as the search list tap, for brand rows, with the no-animation flag added to the
		// intent.
		productListGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				if (pos != adapter.getCount()) {
					appState.setProductId(adapter.getData(pos).pdtId);
					appState.setProductVersionId(adapter.getData(pos).versionId);
					Intent i = new Intent(AllBrandList.this, ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

		// The queue and the brand adapter must both exist before intialLoad, which adds a request
		// to the queue and whose response handler appends rows to the adapter.
		mRequestQueue = Volley.newRequestQueue(this);
		adapter = new ProductListAdapter(this, db, appState);
		intialLoad();

	}

	/**
	 * Re-enables the header's menu flags on each resume. After the first resume it reopens the
	 * database closed in onPause and rebuilds both quantity lists from the cart table, so
	 * quantities changed on other screens show up. It then redraws both lists and the footer.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		header.feedback = true;
		header.brandssearch = true;
		header.acoocuntsetting = true;
		header.requestAproduct = true;
		header.myproducts = true;
		header.recentOrderList = true;
		header.deliverylocation = true;
		header.aboutus = true;

		if (newActivityOpened) {
			db.open();
			// New list objects replace the old ones rather than being cleared. The adapters read
			// these fields directly, so they see the new lists.
			Quantity = new ArrayList<Integer>();
			QuantitySearch = new ArrayList<Integer>();

			// If an exception occurs, the rebuild stops and the lists keep only the entries added
			// so far.
			try {
				for (int i = 0; i < prdtIdArr.size(); i++) {
					int previousQuantity = 0;
					// Each id gets exactly one entry: the intQty of its last matching cart row, or
					// 0 when no row exists, so indexes keep matching the rows. Example: ids [7, 9]
					// with only 9 in the cart at quantity 3 give [0, 3].
					Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
					if (cursor.getCount() != 0) {
						while (cursor.moveToNext()) {
							previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
						}
						Quantity.add(Integer.valueOf(previousQuantity));
					} else {
						Quantity.add(Integer.valueOf(0));
					}
					cursor.close();
				}

				for (int i = 0; i < prdtIdArrSearch.size(); i++) {
					int previousQuantity = 0;
					Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));
					if (cursor.getCount() != 0) {
						while (cursor.moveToNext()) {
							previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
						}
						QuantitySearch.add(Integer.valueOf(previousQuantity));
					} else {
						QuantitySearch.add(Integer.valueOf(0));
					}
					cursor.close();
				}
			} catch (Exception e) {

			}

			searchadapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			footer.setCartData();

		} else {
			newActivityOpened = true;
		}

		// The search box is emptied on every resume.
		header.tbSearch.setText("");
	}

	/**
	 * Reached when this activity is brought back with new extras. The new brand, name and sort
	 * replace the old ones, and the list loads again from page 1.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		Bundle intnBundle = intent.getExtras();
		if (intnBundle != null) {
			mProductId = intnBundle.getString("idofproduct");
			mProductName = intnBundle.getString("nameofproduct");
			mProductSort = intnBundle.getString("sortofproduct");
			txtBrandHeader.setText(mProductName);
		}

		// Set to zero because intialLoad raises the counter before use, so it asks for page 1.
		IntPage = 0;
		adapter.productlistitems.clear();
		prdtIdArr.clear();
		Quantity.clear();
		adapter.notifyDataSetChanged();
		// A new listener drops the old previousTotal, which could exceed the emptied list's count
		// and stop the listener from ever clearing its loading flag.
		productListGrid.setOnScrollListener(new EndlessScrollListener());
		intialLoad();

	}

	/**
	 * Closes the cart database whenever the activity leaves the foreground; onResume reopens it.
	 */
	protected void onPause() {
		super.onPause();
		db.close();

	}

	/**
	 * Builds the managed dialog for showDialog. Only STOCKWARNING has one: a non-cancelable
	 * message whose OK button just closes it. Any other id yields null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		case STOCKWARNING:

			builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.limited_stock_for_this_one)).setCancelable(false)
					.setTitle("")
					.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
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

	/**
	 * The result is not read. Returning from the detail screen only plays the slide animation, and
	 * onResume refreshes the quantities.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}// on activity result

	/**
	 * Fetches the next brand page synchronously through RestClient, raising IntPage first. The
	 * reply must be a JSON array whose first element holds a "brands" array. Each product's keys
	 * and trimmed values go through Productlistdata.asigndata. A JSONException ends parsing with
	 * the rows added so far, and Quantity is then rebuilt for every loaded id.
	 */
	private ProductListAdapter getItems() {
		IntPage++;
		String contCategory = RestClient.connect(appState.rootpath + "method=getBrandProducts&intBrandId="
				+ mProductId + "&sortOrder=" +mProductSort+""+  "&page=" + IntPage);

		try {
			arrayJson = new JSONArray(contCategory);
			JSONArray mainCategoryJson;
			mainCategoryJson = new JSONObject(arrayJson.getString(0)).getJSONArray("brands");

			for (int w = 0; w < mainCategoryJson.length(); w++) {

				JSONObject obj = new JSONObject(mainCategoryJson.getString(w));
				// names() and toJSONArray(names) give keys and values in the same order, so index
				// k pairs each key with its value.
				JSONArray myarr = obj.names();
				JSONArray valarr = obj.toJSONArray(myarr);

				prdtIdArr.add(Integer.valueOf(obj.getInt("pdtId")));

				Productlistdata listdata = new Productlistdata();

				for (int k = 0; k < myarr.length(); k++) {
					listdata.asigndata(myarr.getString(k).trim(), valarr.getString(k).trim());
				}

				adapter.addData(listdata);

			}

		} catch (JSONException e) {

		}

		Quantity.clear();
		for (int i = 0; i < prdtIdArr.size(); i++) {
			int previousQuantity = 0;
			Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				}
				Quantity.add(Integer.valueOf(previousQuantity));
			} else {
				Quantity.add(Integer.valueOf(0));
			}
			cursor.close();
		}
		return adapter;
	}

	/**
	 * Rounds to two decimals: scale by 100, round to the nearest integer, then scale back.
	 * Example: 3.14159 becomes 314.159, then 314, then 3.14. Math.round returns an int here, so
	 * inputs above about 21 million saturate before scaling back.
	 */
	private static float Round(float Rval) {

		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;
	}

	/**
	 * Reports whether the active network says it is available. With no active network,
	 * getActiveNetworkInfo returns null, the call on it throws, and the catch turns that into
	 * false.
	 */
	private static boolean isNetworkAvailable(Context contex) {
		boolean isNetworkAvailable = false;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) contex.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
			isNetworkAvailable = activeNetwork.isAvailable();
		} catch (Exception e) {
			isNetworkAvailable = false;
		}
		return isNetworkAvailable;
	}

	// sort order popup
	private void SortPopUpClass() {
		// Shows the sort list in dialog1. In search mode, a pick reruns the search from page 1
		// with the chosen key. In brand mode, this instance finishes and a new one starts with the
		// same brand and the chosen sort, so the brand list loads from scratch.
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.setContentView(R.layout.sorting_popup);

		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		SortingPopupAdapter sortingAdapter = new SortingPopupAdapter(this);
		listView.setAdapter(sortingAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog1.dismiss();
				// The visibility of the search list is how the screen tells search mode from brand
				// mode.
				if (lvSearch.getVisibility() == View.VISIBLE) {
					IntPage = 1;
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
					SearchActvityGson(_sortValueArray[position]);

				} else {
					Intent i = new Intent(AllBrandList.this, AllBrandList.class);
					i.putExtra("idofproduct", mProductId);
					i.putExtra("nameofproduct", mProductName);
					i.putExtra("sortofproduct", _sortValueArray[position]);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

			}
		});
	}

	/**
	 * Adapter for brand rows. Row data lives in productlistitems, while cart quantities come from
	 * the activity's Quantity list at the same position.
	 */
	private class ProductListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private KadaDBHandler dbInner;
		private ArrayList<Productlistdata> productlistitems = null;
		private ImageLoader imageLoaderNew;

		/**
		 * Adds one unit of the tagged row to the cart, like the row cart button below but without
		 * the flying image. If the new quantity is within stockAvailable, it stores the quantity,
		 * adds one unit price to the app cart total, writes the cart row and refreshes the footer.
		 * Otherwise the stock alert shows and nothing else changes.
		 */
		private View.OnClickListener addToCartListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int quantity_value = 0;
				float featured_price = 0;
				float sub_total_price = 0;
				float sub_total_featured_price = 0;
				float cartMainTotal = 0;
				final int pos = ((Integer) v.getTag()).intValue();
				quantity_value = Integer.parseInt(Quantity.get(pos).toString());
				// The button takes the quantity look before the stock check, so it changes even on
				// a refused tap.
				v.setBackgroundResource(R.drawable.cart_btn_quantity);

				quantity_value++;

				// Example: with stock 3 and quantity 3, the new value is 4, which is more than 3,
				// so the alert shows.
				if (quantity_value <= adapter.getData(pos).stockAvailable) {

					Quantity.remove(pos);

					Quantity.add(pos, Integer.valueOf(quantity_value));

					// The row total is price times the new quantity. Example: price "40.00" at
					// quantity 3 gives 120.0, while the app total grows by one unit, 40.0, not by
					// the row total.
					sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;
					float subTotalPriceSingle = Float.parseFloat(adapter.getData(pos).pdtPrice) * 1;

					// A featured row uses its featured price for the cart total and stores the
					// featured unit price and total. For other rows both stay 0.
					if (adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
						sub_total_featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * quantity_value;
						featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
						float subTotalFeaturedSingle = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
						cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
					} else {
						cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
					}

					appState.setCartTotal(cartMainTotal);

					if (quantity_value > 99) {
						((Button) v).setText("99+");
					} else {
						((Button) v).setText(String.valueOf(quantity_value));
					}

					Cursor cursor = dbInner.getCartRowData(adapter.getData(pos).pdtId);

					// No cart row yet means this is the first unit, so the insert stores quantity
					// 1. Otherwise only the quantity and both rounded totals are updated.
					if (cursor.getCount() == 0) {

						dbInner.insertCartTable(adapter.getData(pos).pdtId, adapter.getData(pos).versionId, adapter.getData(pos).producttName,
								adapter.getData(pos).imagePath, featured_price, Float.parseFloat(adapter.getData(pos).pdtPrice), 1, adapter.getData(pos).stockAvailable,
								adapter.getData(pos).isFoodCoupon, adapter.getData(pos).isFeatured, Round(sub_total_featured_price), Round(sub_total_price));
					} else {
						ContentValues cv = new ContentValues();
						cv.put("intQty", quantity_value);
						cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
						cv.put("fltpriceTotal", Round(sub_total_price));
						dbInner.update_cart_table(cv, "intProductId=" + adapter.getData(pos).pdtId);
					}

					cursor.close();
					// The item count is read back from the table, not counted here.
					int count = dbInner.getCartCount();
					appState.setCartTotalItems(count);
					footer.setCartData();

				} else {
					showDialog(STOCKWARNING);
				}
			}
		};

		ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			this.dbInner = db;
			this.mInflater = LayoutInflater.from(ctx);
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

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one row, reusing a recycled cell when one is given. Every tag is reset to the
		 * current position, because a recycled cell still carries the index of the row it showed
		 * before.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (v == null) {

				v = mInflater.inflate(R.layout.product_list_cell, parent, false);
				holder = new ViewHolder();
				holder.productlistImage = (ImageView) v.findViewById(R.id.product_list_image);
				holder.tvProductName = (TextView) v.findViewById(R.id.product_name);
				holder.tvPriceStriken = (TextView) v.findViewById(R.id.price_striken);
				holder.tvPrice = (TextView) v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal = (TextView) v.findViewById(R.id.tvprice_decimal);
				holder.btnCart = (Button) v.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity = (TextView) v.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol = (TextView) v.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo = (TextView) v.findViewById(R.id.tvmore_info);
				holder.imgRedAlert = (ImageView) v.findViewById(R.id.red_alert_productlist);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.tvMoreInfo.setTag(Integer.valueOf(position));
			holder.productlistImage.setTag(Integer.valueOf(position));

			// Quantity 0 shows the plain cart icon, and anything above 99 shows "99+". Example:
			// 120 shows "99+", and 7 shows "7".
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

			// The price font is loaded from assets on every bind.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(), "fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText(getData(position).producttName);

			// Out-of-stock rows hide the cart button and show the alert icon. The span indexes
			// pick out the status word: "Availablity : " is 14 characters, so 14 to 22 covers "No
			// stock" and 14 to 21 covers "Limited".
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			} else {
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					Spannable wordtoSpan = new SpannableString("Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			// Prices are split at the first '.', so the strings must contain one. Example:
			// "125.50" shows "Rs. 125" and ".50". A featured row shows its featured price this
			// way, with the regular price struck through.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice.setText("Rs. " + getData(position).pdtFeaturedPrice.substring(0, getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal
						.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."), getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. " + getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice.setText("Rs. " + getData(position).pdtPrice.substring(0, getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal
						.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."), getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader = R.drawable.list_placeholder_65;
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);

			// Final copy so the click listener can take the row image for the flying animation.
			// The cast expects a BitmapDrawable in the image view.
			final ViewHolder holder1 = holder;

			holder.btnCart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int quantity_value = 0;
					float featured_price = 0;
					float sub_total_price = 0;
					float sub_total_featured_price = 0;
					float cartMainTotal = 0;
					// The row index comes from the tag set on the button at bind time, so it
					// follows the row the button shows now.
					final int pos = ((Integer) v.getTag()).intValue();
					quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					quantity_value++;

					if (quantity_value <= adapter.getData(pos).stockAvailable) {

						BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage.getDrawable();
						AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);
						Quantity.remove(pos);

						Quantity.add(pos, Integer.valueOf(quantity_value));

						sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;
						float subTotalPriceSingle = Float.parseFloat(adapter.getData(pos).pdtPrice) * 1;

						if (adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * quantity_value;
							featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
							cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
						} else {
							cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
						}

						appState.setCartTotal(cartMainTotal);

						if (quantity_value > 99) {
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String.valueOf(quantity_value));
						}

						Cursor cursor = dbInner.getCartRowData(adapter.getData(pos).pdtId);

						if (cursor.getCount() == 0) {

							dbInner.insertCartTable(adapter.getData(pos).pdtId, adapter.getData(pos).versionId, adapter.getData(pos).producttName,
									adapter.getData(pos).imagePath, featured_price, Float.parseFloat(adapter.getData(pos).pdtPrice), 1, adapter.getData(pos).stockAvailable,
									adapter.getData(pos).isFoodCoupon, adapter.getData(pos).isFeatured, Round(sub_total_featured_price), Round(sub_total_price));
						} else {
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							dbInner.update_cart_table(cv, "intProductId=" + adapter.getData(pos).pdtId);
						}

						cursor.close();
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();

					}else {
						showDialog(STOCKWARNING);
					}
				}
			});

			// The tag is set after the listener is attached but before any click can read it.
			holder.btnCart.setTag(Integer.valueOf(position));
			// A long press opens the shared quantity dialog for this row. Its plus and minus
			// buttons get new listeners each time it opens, bound to the pressed row's index, and
			// redraw the list after each change.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					final int pos = ((Integer) v.getTag()).intValue();
					int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					final TextView quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText(quantity_value + "");

					Button quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

					quantityIncrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							float featured_price = 0;
							float sub_total_price = 0;
							float sub_total_featured_price = 0;
							quantity_value++;

							// Same stock limit as a tap; here the dialog's number is updated
							// instead of the button.
							if (quantity_value <= adapter.getData(pos).stockAvailable) {

								Quantity.remove(pos);
								Quantity.add(pos, Integer.valueOf(quantity_value));

								sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;
								float subTotalPriceSingle = Float.parseFloat(adapter.getData(pos).pdtPrice) * 1;
								float cartMainTotal = 0;
								if (adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
									cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
								}

								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String.valueOf(quantity_value));
								}

								Cursor cursor = dbInner.getCartRowData(adapter.getData(pos).pdtId);

								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(adapter.getData(pos).pdtId, adapter.getData(pos).versionId, adapter.getData(pos).producttName, adapter.getData(pos).imagePath,
											featured_price, Float.parseFloat(adapter.getData(pos).pdtPrice), 1, adapter.getData(pos).stockAvailable, adapter.getData(pos).isFoodCoupon,
											adapter.getData(pos).isFeatured, Round(sub_total_featured_price), Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();

									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId=" + adapter.getData(pos).pdtId);

								}

								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								adapter.notifyDataSetChanged();

							} else {
								showDialog(STOCKWARNING);
							}
						}
					});
					quantityDecrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

							quantity_value--;

							// Above 0, the row is updated. A result of -1 means the quantity was
							// already 0, so the dialog just closes. Exactly 0 asks for
							// confirmation in removeDialog before the item leaves the cart.
							if (quantity_value > 0) {

								Quantity.remove(pos);
								float featured_price = 0;
								float sub_total_price = 0;
								float sub_total_featured_price = 0;
								Quantity.add(pos, Integer.valueOf(quantity_value));

								sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;
								float subTotalPriceSingle = Float.parseFloat(adapter.getData(pos).pdtPrice) * 1;
								float cartMainTotal = 0;
								if (adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
									// One unit price comes off the app cart total for each step
									// down. Example: a total of 200.0 with a unit price of 40.0
									// leaves 160.0.
									cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
								}

								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String.valueOf(quantity_value));
								}

								Cursor cursor = dbInner.getCartRowData(adapter.getData(pos).pdtId);

								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(adapter.getData(pos).pdtId, adapter.getData(pos).versionId, adapter.getData(pos).producttName, adapter.getData(pos).imagePath,
											featured_price, Float.parseFloat(adapter.getData(pos).pdtPrice), 1, adapter.getData(pos).stockAvailable, adapter.getData(pos).isFoodCoupon,
											adapter.getData(pos).isFeatured, Round(sub_total_featured_price), Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId=" + adapter.getData(pos).pdtId);

								}

								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								adapter.notifyDataSetChanged();

							} else if (quantity_value == -1) {
								dialog.dismiss();

							} else {

								// The confirmation is built only when it is not already on screen,
								// so repeated taps do not stack it.
								if (!removeDialog.isShowing()) {
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									Button btnOK = (Button) removeDialog.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button) removeDialog.findViewById(R.id.cart_dialog_cancel);

									btnOK.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {

											// Confirming closes both dialogs and removes the last
											// unit: the quantity becomes 0, one unit price leaves
											// the cart total, and the cart row is deleted rather
											// than set to zero.
											removeDialog.dismiss();
											dialog.dismiss();
											int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
											quantity_value = 0;
											if (quantity_value <= adapter.getData(pos).stockAvailable) {

												Quantity.remove(pos);
												Quantity.add(pos, Integer.valueOf(quantity_value));

												float subTotalPriceSingle = Float.parseFloat(adapter.getData(pos).pdtPrice) * 1;
												float cartMainTotal = 0;
												if (adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {

													float subTotalFeaturedSingle = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * 1;
													cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
												} else {
													cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
												}

												appState.setCartTotal(cartMainTotal);

												if (quantity_value > 99) {
													quantityTextView.setText("99+");
												} else {
													quantityTextView.setText(String.valueOf(quantity_value));
												}

												dbInner.deleteCartRow(adapter.getData(pos).pdtId);
												int count = dbInner.getCartCount();
												appState.setCartTotalItems(count);
												footer.setCartData();
												adapter.notifyDataSetChanged();

											}

										}
									});
									btnCancel.setOnClickListener(new OnClickListener() {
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
		 * Caches a cell's child views in its tag, so a recycled cell skips the lookups.
		 */
		private class ViewHolder {
			ImageView productlistImage;
			TextView tvProductName;
			TextView tvPriceStriken;
			TextView tvPrice;
			TextView tvPriceDecimal;
			Button btnCart;
			TextView tvAvailablity;
			TextView tvRsSymbol;
			TextView tvMoreInfo;
			ImageView imgRedAlert;
		}

	}

	/**
	 * Pages the brand list. loading starts true and clears once the list's entry count grows past
	 * the last seen total. A request is made only when the list is at rest with its last entry
	 * visible, loading is clear, and the row count is a multiple of 25.
	 */
	private class EndlessScrollListener implements OnScrollListener {

		private int previousTotal = 0;
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		/**
		 * totalItemCount includes the footer, so even an empty list reaches 1 and clears loading
		 * on its first layout.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// re-enable flagging again

			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
				}
			}

		}

		/**
		 * getCount() here includes the footer, so the last visible position equals getCount() - 1
		 * only when the footer is on screen.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

				if (productListGrid.getLastVisiblePosition() == (productListGrid.getCount() - 1)) {
					scrollDisableBoolean = true;
				}

				// A full page is 25 rows, so a count that is not a multiple of 25 means the last
				// page came in short. Example: 50 rows loads page 3, while 37 rows loads nothing.
				// An empty list also passes the modulo test.
				if (!loading && scrollDisableBoolean && (adapter.getCount() % 25) == 0) {

					// Closed before the request, so a second idle event cannot start another one.
					// parseGson leaves it closed after it jumps to the new page.
					scrollDisableBoolean = false;
					if (isNetworkAvailable(AllBrandList.this)) {
						intialLoad();
					} else {
						// When offline, the alert's only button closes this activity.
						AlertDialog alert = new AlertDialog.Builder(AllBrandList.this).create();
						alert.setTitle(getResources().getString(R.string.no_connection));
						alert.setIcon(R.drawable.ic_launcher);
						alert.setCancelable(false);
						alert.setMessage(getResources().getString(R.string.connection_tryagain));
						alert.setButton("OK", new DialogInterface.OnClickListener() {
					 
						@Override
							public void onClick(DialogInterface dialog, int which) {
						 
							finish();
							}
					 
						});
						alert.show();
					}

					// Stays true until onScroll sees the list grow.
					loading = true;
				}

			}
		}
	}

	/**
	 * Shown when a Volley request fails. The alert can be dismissed only by its OK button, which
	 * sends the task to the background and finishes this activity.
	 */
	public void showInternetMessage() {

		AlertDialog alert = new AlertDialog.Builder(this).create();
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
	 * Row model for search results, filled field by field through asigndata.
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

		public Productsearchlistdata(int pdtId, int versionId, String producttName, String isFeatured, String pdtFeaturedPrice, String pdtPrice, String isStockout, String isLimited,
				String isFoodCoupon, int stockAvailable, String imagePath) {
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
		 * Uses empty strings and zeros, so checks such as equalsIgnoreCase in getView find strings
		 * when a field never arrives.
		 */
		public Productsearchlistdata() {

			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Stores value in the field named by entity, matched without regard to case; unknown names
		 * are ignored. The value first passes through KadaApp.replaceQutes. pdtId, versionId and
		 * stockAvailable go through Integer.parseInt, which throws NumberFormatException for text
		 * such as "12.0".
		 */
		private void asigndata(String entity, String value) {
			value = KadaApp.replaceQutes(value);

			if (entity.equalsIgnoreCase("pdtId")) {
				this.pdtId = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("versionId")) {
				this.versionId = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("pdtName")) {
				this.producttName = value;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				this.isFeatured = value;
			}
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				this.pdtFeaturedPrice = value;
			}
			if (entity.equalsIgnoreCase("pdtPrice")) {
				this.pdtPrice = value;
			}
			if (entity.equalsIgnoreCase("isStockout")) {
				this.isStockout = value;
			}
			if (entity.equalsIgnoreCase("isLimited")) {
				this.isLimited = value;
			}
			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				this.isFoodCoupon = value;
			}
			if (entity.equalsIgnoreCase("stockAvailable")) {
				this.stockAvailable = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("imagePath")) {
				this.imagePath = value;
			}

		}

	}

	/**
	 * Requests one page of search results for the keyword stored in the app state, using the given
	 * sort key and the current IntPage, so callers set IntPage first. It shows a progress dialog
	 * and switches the screen to search mode with a heading naming the keyword. It then sends an
	 * authenticated GET whose success handler appends the rows through parseGsonSearch.
	 */
	public void SearchActvityGson(String sortofproduct) {
		mSearchSort = sortofproduct;
		// Looked up again; this is the same view found in onCreate.
		lvSearch = (ListView) findViewById(R.id.search_productlist);
		hideKeyboard();
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		// If the progress dialog cannot be shown, the failure is ignored and the request still
		// goes out.
		try {
			progressDialog = ProgressDialog.show(AllBrandList.this, "", "Loading...");
		} catch (Exception e) {
		}

		// The stored keyword is normalized once more and written back before use.
		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		headcategoryTextView.setText("Item(s) you searched for : " + KadaApp.replaceQutes(appState.getSearchKeyword()));
		productListGrid.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		System.out.println("appState.getSearchKeyword()" + appState.getSearchKeyword());
		// Every '#' in the keyword is replaced by '0' before the keyword goes into the query
		// string. Its spaces are already "%20" (KadaApp.convertToNormalString), so '%' is left
		// as it is.
		String searchKey =Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");
		System.out.println("searchKey" + searchKey);
		String contCategory = appState.rootpath + "method=showSearchResults&key=" + searchKey + "&sortOrder=" + sortofproduct + "&page=" + IntPage;
		
		// Reset to 0 on each search request.
		flag_text = 0;
		
		// Create GSON request.
		HashMap<String, String> headers = new HashMap<String,String>();
        // Basic Authentication
        String auth = "Basic "
                + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes());
        // Basic authentication: "Basic " followed by the Base64 of user and password joined by a
        // colon, as the HTTP scheme defines.
        headers.put("Authorization", auth);
        
        // The reply is parsed into SearchGson before the listener runs. The listener appends the
        // rows and then closes the progress dialog. A failure shows the connection alert, which
        // finishes the activity.
        GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Request.Method.GET, contCategory, SearchGson.class, headers, new Listener<SearchGson>() {
		@Override
		public void onResponse(SearchGson response) {
			parseGsonSearch(response);
			progressDialog.dismiss();
		}

	}, new ErrorListener() {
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
	 * Flattens the nested product lists of a search response, appending one row and one id per
	 * product. It then rebuilds QuantitySearch for every search id loaded so far, not just this
	 * page. Finally it sets the empty text, the footer text and the adapter, and after a later
	 * page jumps to that page's first row.
	 */
	public void parseGsonSearch(SearchGson response) {
		QuantitySearch.clear();
		 List<SearchGson.SearchGsonProductList> searchGsonProductListProductList = response.searchGsonProductListProductList;
		 for(SearchGson.SearchGsonProductList searchProduct : searchGsonProductListProductList) {
			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
				for(SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList){
		
					// pdtId must parse as an integer before the row is added.
					int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArrSearch.add(Integer.valueOf(prId));
				Productsearchlistdata listdata = new Productsearchlistdata();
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
				System.out.println("listdata" + listdata);
				searchadapter.addData(listdata);
				}
		 }
		for (int i = 0; i < prdtIdArrSearch.size(); i++) {
			int previousQuantity = 0;
			Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				}
				QuantitySearch.add(Integer.valueOf(previousQuantity));
			} else {
				QuantitySearch.add(Integer.valueOf(0));
			}
			cursor.close();
		}

		// With rows, the empty text hides. With none, the brand list is hidden as well and the
		// no-items text shows.
		if (searchadapter.getCount() != 0) {
			System.out.println("11");
			noSearchTextView.setVisibility(View.GONE);
			lvSearch.setVisibility(View.VISIBLE);
			lvSearch.setAdapter(searchadapter);
		} else {
			System.out.println("11 else");
			productListGrid.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.VISIBLE);
			noSearchTextView.setText(getResources().getString(R.string.no_items_found));
		}
		if (searchadapter.getCount() == 0) {
			noSearchTextView.setVisibility(View.VISIBLE);
			txtsearchLoadMore.setVisibility(View.GONE);
		} else {
			System.out.println("00else");
			txtsearchLoadMore.setVisibility(View.VISIBLE);
			txtsearchLoadMore.setText("Loading more products........");
		}
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();
	
		// A page short of 25 rows marks the end, so the footer says there are no more products and
		// the sort icon shows. Example: 40 rows means 15 came on the last page.
		if (((searchadapter.getCount() % 25) != 0) && (searchadapter.getCount() != 0)) {
			txtsearchLoadMore.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtsearchLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		if (searchadapter.getCount() == 0) {
			System.out.println("222 else");
			txtsearchLoadMore.setVisibility(View.GONE);
		}

		// More than 25 entries, counting the footer, means a later page arrived. The list jumps to
		// that page's first row, (IntPage - 1) * 25. Example: IntPage 3 selects row 50. The paging
		// gate then stays closed until the user reaches the end again.
		if (lvSearch.getCount() > 25) {
			lvSearch.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}
	}

	/**
	 * Adapter for search rows. It uses the same cell layout and cart rules as ProductListAdapter,
	 * but reads and writes QuantitySearch instead.
	 */
	private class SearchListAdapter extends BaseAdapter {
		KadaDBHandler dbInner;
		private LayoutInflater mInflater;
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;
		private ImageLoader imageLoaderNew;

		SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			this.dbInner = db;
			this.mInflater = LayoutInflater.from(ctx);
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
		 * Binds a search row the same way as ProductListAdapter.getView, with tags again set to
		 * the current position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;

			ViewHolder holder;
			if (v == null) {

				v = mInflater.inflate(R.layout.product_list_cell, parent, false);
				holder = new ViewHolder();
				holder.productlistImage = (ImageView) v.findViewById(R.id.product_list_image);
				holder.tvProductName = (TextView) v.findViewById(R.id.product_name);
				holder.tvPriceStriken = (TextView) v.findViewById(R.id.price_striken);
				holder.tvPrice = (TextView) v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal = (TextView) v.findViewById(R.id.tvprice_decimal);
				holder.btnCart = (Button) v.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity = (TextView) v.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol = (TextView) v.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo = (TextView) v.findViewById(R.id.tvmore_info);
				holder.imgRedAlert = (ImageView) v.findViewById(R.id.red_alert_productlist);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.tvMoreInfo.setTag(Integer.valueOf(position));
			holder.productlistImage.setTag(Integer.valueOf(position));

			if (QuantitySearch.get(position) != 0) {
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				if (QuantitySearch.get(position) > 99) {
					holder.btnCart.setText("99+");
				} else {
					holder.btnCart.setText(String.valueOf(QuantitySearch.get(position)));
				}
			} else {
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}

			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(), "fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText(getData(position).producttName);

			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			} else {
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					Spannable wordtoSpan = new SpannableString("Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice.setText("Rs. " + getData(position).pdtFeaturedPrice.substring(0, getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal
						.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."), getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. " + getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice.setText("Rs. " + getData(position).pdtPrice.substring(0, getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal
						.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."), getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader = R.drawable.list_placeholder_65;
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);

			holder.btnCart.setTag(Integer.valueOf(position));
			holder.productlistImage.setTag(Integer.valueOf(position));

			final ViewHolder holder1 = holder;

			// Adds one unit and animates the row image onto fballLayer, under the same stock limit
			// and cart rules as the brand list button.
			holder.btnCart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int quantity_value = 0;
					float featured_price = 0;
					float sub_total_price = 0;
					float sub_total_featured_price = 0;
					float cartMainTotal = 0;
					final int pos = ((Integer) v.getTag()).intValue();
					quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					quantity_value++;

					if (quantity_value <= searchadapter.getData(pos).stockAvailable) {

						BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage.getDrawable();
						AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);
						QuantitySearch.remove(pos);

						QuantitySearch.add(pos, Integer.valueOf(quantity_value));

						sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
						float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;

						if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
							featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
							cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
						} else {
							cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
						}

						appState.setCartTotal(cartMainTotal);

						if (quantity_value > 99) {
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String.valueOf(quantity_value));
						}

						Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

						if (cursor.getCount() == 0) {

							dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId, searchadapter.getData(pos).producttName,
									searchadapter.getData(pos).imagePath, featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1, searchadapter.getData(pos).stockAvailable,
									searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured, Round(sub_total_featured_price), Round(sub_total_price));
						} else {
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							dbInner.update_cart_table(cv, "intProductId=" + searchadapter.getData(pos).pdtId);
						}

						cursor.close();
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();

					} else {
						showDialog(STOCKWARNING);
					}
				}

			});// end of onclick

			// The same long-press quantity editor as the brand list, working on QuantitySearch and
			// searchadapter.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					final int pos = ((Integer) v.getTag()).intValue();
					int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					final TextView quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText(quantity_value + "");

					Button quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

					quantityIncrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
							float featured_price = 0;
							float sub_total_price = 0;
							float sub_total_featured_price = 0;
							quantity_value++;

							if (quantity_value <= searchadapter.getData(pos).stockAvailable) {

								QuantitySearch.remove(pos);
								QuantitySearch.add(pos, Integer.valueOf(quantity_value));

								sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
								float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
								float cartMainTotal = 0;
								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
									cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
								}

								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String.valueOf(quantity_value));
								}

								// Before the cart write, "&quot;" in the stored name is turned
								// back into a plain double quote. The change is kept on the row's
								// data.
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId, searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath, featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1,
											searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
											Round(sub_total_featured_price), Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();

									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId=" + searchadapter.getData(pos).pdtId);

								}

								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();

							} else {
								showDialog(STOCKWARNING);
							}
						}
					});
					quantityDecrement.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());

							quantity_value--;

							if (quantity_value > 0) {

								QuantitySearch.remove(pos);
								float featured_price = 0;
								float sub_total_price = 0;
								float sub_total_featured_price = 0;
								QuantitySearch.add(pos, Integer.valueOf(quantity_value));

								sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
								float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
								float cartMainTotal = 0;
								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
									cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
								}

								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String.valueOf(quantity_value));
								}

								// As in the increment handler, the name stored in the cart gets
								// plain double quotes.
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId, searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath, featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1,
											searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
											Round(sub_total_featured_price), Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId=" + searchadapter.getData(pos).pdtId);
								}

								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();

							} else if (quantity_value == -1) {
								// A result of -1 means the quantity was already 0, so the editor
								// just closes.
								dialog.dismiss();

							} else {

								if (!removeDialog.isShowing()) {
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									Button btnOK = (Button) removeDialog.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button) removeDialog.findViewById(R.id.cart_dialog_cancel);

									btnOK.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {

											// Confirming zeroes the row's quantity, removes one
											// unit price from the total and deletes the cart row.
											removeDialog.dismiss();
											dialog.dismiss();
											int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
											quantity_value = 0;
											if (quantity_value <= searchadapter.getData(pos).stockAvailable) {

												QuantitySearch.remove(pos);
												QuantitySearch.add(pos, Integer.valueOf(quantity_value));

												float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
												float cartMainTotal = 0;
												if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {

													float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
													cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
												} else {
													cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
												}

												appState.setCartTotal(cartMainTotal);

												if (quantity_value > 99) {
													quantityTextView.setText("99+");
												} else {
													quantityTextView.setText(String.valueOf(quantity_value));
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

		class ViewHolder {
			ImageView productlistImage;
			TextView tvProductName;
			TextView tvPriceStriken;
			TextView tvPrice;
			TextView tvPriceDecimal;
			Button btnCart;
			TextView tvAvailablity;
			TextView tvRsSymbol;
			TextView tvMoreInfo;
			ImageView imgRedAlert;
		}

	}

	/**
	 * Pages the search list with the same gate as EndlessScrollListener. The page number sent
	 * comes from IntPage, raised here just before the request, and the sort comes from
	 * mSearchSort.
	 */
	private class SearchEndlessScrollListener implements OnScrollListener {

		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		private boolean loading = true;

		public SearchEndlessScrollListener() {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// re-enable flagging again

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

		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

				if (lvSearch.getLastVisiblePosition() == (lvSearch.getCount() - 1)) {
					scrollDisableBoolean = true;
				}

				// Example: after a fresh search IntPage is 1. A list of 25 rows passes the test
				// and raises it to 2 for the next request.
				if (!loading && scrollDisableBoolean && (searchadapter.getCount() % 25) == 0) {

					scrollDisableBoolean = false;
					if (isNetworkAvailable(AllBrandList.this)) {
						IntPage++;
						SearchActvityGson(mSearchSort);
					} else {
						AlertDialog alert = new AlertDialog.Builder(AllBrandList.this).create();
						alert.setTitle(getResources().getString(R.string.no_connection));
						alert.setIcon(R.drawable.ic_launcher);
						alert.setCancelable(false);
						alert.setMessage(getResources().getString(R.string.connection_tryagain));
						alert.setButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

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

	/**
	 * Requests the next brand page: it raises IntPage, builds the URL from brand id, sort and
	 * page, and shows a progress dialog. It then queues an authenticated GET whose reply is
	 * appended through parseGson. The dialog closes after parsing, or on failure, when the
	 * connection alert appears.
	 */
	public void intialLoad() {
		IntPage++;
		String AllbrandListUrl = appState.rootpath + "method=getBrandProducts&intBrandId="
				+ mProductId + "&sortOrder=" + mProductSort+""+ "&page=" + IntPage;
		progressDialog = ProgressDialog.show(AllBrandList.this, "", "Loading...");
		// Create GSON request.
		HashMap<String, String> headers = new HashMap<String,String>();
        // Basic Authentication
        String auth = "Basic "
                + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes());
        headers.put("Authorization", auth);
		GsonRequest<BrandListGson> req = new GsonRequest<BrandListGson>(Request.Method.GET, AllbrandListUrl, BrandListGson.class, headers, new Listener<BrandListGson>() {
			@Override
			public void onResponse(BrandListGson response) {
				parseGson(response);
				progressDialog.dismiss();
			}

		}, new ErrorListener() {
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
	 * Appends each product of every group to the brand adapter and to prdtIdArr. It then rebuilds
	 * Quantity for all loaded ids, so quantities match rows from earlier pages too. The rest sets
	 * the empty text and footer, and after a later page jumps to its first row.
	 */
	private void parseGson(BrandListGson response){
		
		// Cleared here because the loop below refills it with one entry per id, across all pages.
		Quantity.clear();
		allBrandListGson = response.allBrandListGson;
		for (BrandListGson.AllBrandListGson AllBrandListGsonProduct : allBrandListGson) {
			List<BrandListGson.AllBrandListGson.AllBrandListGsonSubList> sublstall = AllBrandListGsonProduct.allBrandSubListGson;
			for (BrandListGson.AllBrandListGson.AllBrandListGsonSubList AllBrandsubList : sublstall) {
				int prId = Integer.parseInt(AllBrandsubList.pdtId);

				prdtIdArr.add(Integer.valueOf(prId));
				Productlistdata listdata = new Productlistdata();
				listdata.asigndata("pdtId", AllBrandsubList.pdtId);
				listdata.asigndata("versionId", AllBrandsubList.versionId);
				listdata.asigndata("pdtName", AllBrandsubList.pdtName);
				listdata.asigndata("isFeatured", AllBrandsubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice", AllBrandsubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", AllBrandsubList.pdtPrice);
				listdata.asigndata("isStockout", AllBrandsubList.isStockout);
				listdata.asigndata("isLimited", AllBrandsubList.isLimited);
				listdata.asigndata("isFoodCoupon", AllBrandsubList.isFoodCoupon);
				listdata.asigndata("stockAvailable", AllBrandsubList.stockAvailable);
				listdata.asigndata("imagePath", AllBrandsubList.imagePath);

				adapter.addData(listdata);
			}
		}
		for (int i = 0; i < prdtIdArr.size(); i++) {
			int previousQuantity = 0;
			Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				}
				Quantity.add(Integer.valueOf(previousQuantity));
			} else {
				Quantity.add(Integer.valueOf(0));
			}
			cursor.close();
		}

		// With rows the list shows; with none, the empty-list text replaces it.
		if (adapter.getCount() != 0) {
			noTextView.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			productListGrid.setAdapter(adapter);
		} else {
			productListGrid.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			noTextView.setText(getResources().getString(R.string.list_is_empty));
		}
		if (adapter.getCount() != 0) {
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}
		productListGrid.setAdapter(adapter);
		productListGrid.invalidateViews();
		// A short page means the end. Example: 60 rows after page 3 means only 10 came on that
		// page, so the footer says no more products.
		if (((adapter.getCount() % 25) != 0) && (adapter.getCount() != 0)) {
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		if (adapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
		}

		productListGrid.setAdapter(adapter);
		// Example: IntPage 2 selects row 25, the first row of the new page. Closing the gate makes
		// the next load wait until the end is reached again.
		if (productListGrid.getCount() > 25) {
			try{
			productListGrid.setSelection((IntPage - 1) * 25);
			}
			catch(Exception e){
				
			}
			scrollDisableBoolean = false;
		}

	}

	/**
	 * Row model for brand products, filled through asigndata like the search model.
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

		public Productlistdata(int pdtId, int versionId, String producttName, String isFeatured, String pdtFeaturedPrice, String pdtPrice, String isStockout, String isLimited,
				String isFoodCoupon, int stockAvailable, String imagePath) {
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
		 * The defaults keep the strings non-null until asigndata sets them.
		 */
		public Productlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Same mapping as in Productsearchlistdata: names are matched without regard to case,
		 * values pass through KadaApp.replaceQutes, and the three integer fields are parsed with
		 * Integer.parseInt.
		 */
		private void asigndata(String entity, String value) {
			value = KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId")) {
				this.pdtId = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("versionId")) {
				this.versionId = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("pdtName")) {
				this.producttName = value;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				this.isFeatured = value;
			}
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				this.pdtFeaturedPrice = value;
			}
			if (entity.equalsIgnoreCase("pdtPrice")) {
				this.pdtPrice = value;
			}
			if (entity.equalsIgnoreCase("isStockout")) {
				this.isStockout = value;
			}
			if (entity.equalsIgnoreCase("isLimited")) {
				this.isLimited = value;
			}
			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				this.isFoodCoupon = value;
			}
			if (entity.equalsIgnoreCase("stockAvailable")) {
				this.stockAvailable = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("imagePath")) {
				this.imagePath = value;
			}

		}

	}

	/**
	 * Cancels a progress dialog still on screen and stops the request queue's dispatchers. The
	 * static handle is cleared only when it still points at this instance.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
		mRequestQueue.stop();
		if (checkActivity == this) {
			checkActivity = null;
		}

	}

	/**
	 * Reports the activity start to analytics; it is paired with the stop call in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Reports the activity stop to analytics, matching the start call in onStart.
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Hides the soft keyboard for the header search box; any failure is ignored.
	 */
	private void hideKeyboard() {
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}

	} // hide keyboard


	/**
	 * In search mode, Back returns to the brand list instead of leaving: the brand name comes
	 * back, the search box empties, and with the database opened again both lists and the footer
	 * are redrawn. In brand mode the activity closes with a slide-out animation.
	 */
	@Override
	public void onBackPressed() {

		if (lvSearch.getVisibility() == View.VISIBLE) {
			lvSearch.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			txtBrandHeader.setText(mProductName);
			header.tbSearch.setText("");
			// The search paged with the same counter; the brand's list goes on after its own pages.
			IntPage = adapter.getCount() / 25;
			db.open();
			searchadapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			footer.setCartData();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}

	}

	/**
	 * Runs for every touch before any view sees it. It shows the ball layer and stores the touch
	 * point, in window coordinates, in ProductFeatureActivity's static animX and animY, then
	 * dispatches normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		fballLayer.setVisibility(View.VISIBLE);
		System.out.println("On Touch hander");
		ProductFeatureActivity.animX =0;
		ProductFeatureActivity.animY =0;
		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();
		return super.dispatchTouchEvent(event);
		   
	}
}
