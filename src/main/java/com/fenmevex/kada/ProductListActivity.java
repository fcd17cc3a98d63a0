/*
 * Shows one category's products in a paged list and, from the header's search box, a second paged
 * list of search results, and lets the user add, raise, lower or remove cart quantities from any
 * row. Pages come from Volley GET requests that carry a Basic Authorization header. parseGson and
 * searchGson append each page to ProductListAdapter or SearchListAdapter and rebuild the parallel
 * Quantity or QuantitySearch list from the local cart table, so a row's cart count sits at the
 * same index as the row. Two scroll listeners fetch the next page when the user stops at the
 * footer row after a full page of 25, and both lists share the IntPage counter. Each cart change
 * writes the cart table through KadaDBHandler, updates the running total in KadaApp and refreshes
 * the Footer; onPause closes the database and onResume reopens it and re-reads quantities.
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.ProductListGsonSerialization;
import com.alsanix.serialization.ProductListGsonSerialization.AllProductListProductList;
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
 * Activity that owns both lists, their paging state and the dialogs the row buttons open. The
 * inner adapter classes read and write its fields directly, so the per-row lists below are shared
 * between the activity and its adapters.
 */
public class ProductListActivity extends Activity

{

	/**
	 * Outer list of the latest category response; each entry carries a sub-list of products, and
	 * parseGson flattens those sub-lists into adapter rows.
	 */
	List<ProductListGsonSerialization.AllProductListProductList> allFeaturedProductList;

	private ListView productListGrid;
	private ProductListAdapter adapter;
	/**
	 * Cart quantity of each category row, aligned by index with the adapter's rows and with
	 * prdtIdArr. getView reads it by position, so it needs an entry for every row the list draws.
	 */
	private ArrayList<Integer>Quantity=new ArrayList<Integer>();
	/**
	 * Same role as Quantity for the search list, aligned with SearchListAdapter rows and
	 * prdtIdArrSearch.
	 */
	private ArrayList<Integer> QuantitySearch=new ArrayList<Integer>();
	private ImageView mSortingImageView;

	private Footer footer;

	// progress bar
	private ProgressDialog progressDialog;

	/**
	 * Static flag that each search request resets to 0.
	 */
	public static int flag_text = 0;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points at this instance.
	 */
	public static Activity checkActivity;

	/**
	 * Product ids of the category rows in display order, appended page by page; each id is looked
	 * up in the cart table to fill Quantity at the same index.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	
	/**
	 * Product ids of the search rows in display order, used the same way to fill QuantitySearch.
	 */
	private ArrayList<Integer> prdtIdArrSearch = new ArrayList<Integer>();

	Handler mHandler = new Handler();

	// Cancel boolean
	private boolean newActivityOpened;

	// Arrays
	private String _sortValueArray[];

	// Layouts
	private Dialog dialog, removeDialog, dialog1;
	// KadaApp
	private KadaApp appState;

	// Database
	private KadaDBHandler db;

	// Toast Messages and alert
	private static final int STOCKWARNING = 0;

	/**
	 * Footer row below the category list. Its position equals adapter.getCount(), which the click
	 * handler uses to tell it apart from product rows.
	 */
	private View footerView;
	View footerViewSearch;
	
	/**
	 * Set by parseJSON once a string response parses as a JSON array; intialLoad treats null as a
	 * failed load.
	 */
	private JSONArray arrayJson = null;
	/**
	 * Gate for the next page load, shared by both lists. It turns true when scrolling stops at the
	 * last row and false when a load starts or a later page has been scrolled into place, so one
	 * stop at the bottom starts at most one request.
	 */
	private Boolean scrollDisableBoolean = true;
	/**
	 * Page number of the latest request, shared by the category and search lists. intialGsonLoad
	 * increments it before building the URL, while SearchActvityGson sends it unchanged, so search
	 * callers set it first. After onCreate resets it to 0, the first request asks for page=1.
	 */
	private int IntPage = 0;

	private TextView headcategoryTextView;
	private TextView noTextView;
	
	
	// Temp values_checkout
	private String bottomCategeryId;
	private String bottomCategeryName;

	/**
	 * Sent as sortOrder in the category URL. It comes from the sortofproduct extra and stays null
	 * when that extra is absent.
	 */
	private String mProductSort;
	private FrameLayout topFrameLayout;
	/**
	 * Overlay layer that receives the add-to-cart animation views.
	 */
	public FrameLayout fballLayer;

	Header header;
	public ListView lvSearch;
	/**
	 * Raw search-box text read when a search starts, before it is normalised.
	 */
	String searchKeyData1;
	/**
	 * Category footer text: the loading message while full pages keep arriving, and the
	 * no-more-products string once a short page ends the list.
	 */
	private TextView txtLoadMore;
	TextView txtSearchLoadMore;

	private SearchListAdapter searchadapter; 
	
	TextView noSearchTextView;

	

	private RequestQueue mRequestQueue;
	/**
	 * Sort order of the current search, kept so pages loaded by scrolling use the same order. It
	 * starts as the same literal that the search triggers pass.
	 */
	private String mSearchSort = "relavance";
	
	/**
	 * Builds the views, opens the cart database, reads the category extras and starts the first
	 * page load. It also wires the header's search box and button to the search path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_list);
		// Initialised before the help-overlay flags are read or written below.
		PreferenceSettings.init(this);
		checkActivity = this;
		noTextView = (TextView) findViewById(R.id.product_list_no_tv);
		


		// Dialogs Initialised
		dialog = new Dialog(this);
		// Reused for the long-press quantity dialog; the title feature is removed before any
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Confirmation dialog shown when a long-press minus would bring a count to zero.
		removeDialog = new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);
		// Hosts both sorting popups.
		dialog1 = new Dialog(this);
		
		// Request Object
		mRequestQueue = Volley.newRequestQueue(this);
	
		

		// hide top help page
		topFrameLayout = (FrameLayout) findViewById(R.id.main_category_top_layer);
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);

		// Touching the help overlay hides it and clears both help flags in PreferenceSettings.
		// Returning true consumes the touch so it does not reach the list underneath.
		topFrameLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				topFrameLayout.setVisibility(View.GONE);
				PreferenceSettings.setProductBoolean(false);
				PreferenceSettings.setProductBooleanhelp(false);

				return true;
			}
		});

	
		// get app instance
		appState = ((KadaApp) getApplicationContext());

		// DB instance
		db = new KadaDBHandler(this);
		// Opened here and closed in onPause; onResume reopens it only on resumes after the first.
		db.open();

		// False until the first onResume, which only sets it to true. Later resumes then re-read
		// cart quantities, since another screen may have changed the cart.
		newActivityOpened = false;

		adapter = new ProductListAdapter(ProductListActivity.this, db, appState);

		// Without extras, the category id, name and sort stay null.
		Bundle intnBundle = this.getIntent().getExtras();
		
		if (intnBundle != null) {
			bottomCategeryId = intnBundle.getString("bottomCategeryId");
			bottomCategeryName = intnBundle.getString("bottomCategeryName");
			
			mProductSort = intnBundle.getString("sortofproduct");
			
			System.out.println("BottomCategeryId onCreate" + bottomCategeryId);
			System.out.println("bottomCategeryName onCreate"
					+ bottomCategeryName);
			
		}

		// Sort values that the sorting popups index by the position of the tapped row, so the
		// popup rows and this array share one order.
		_sortValueArray = getResources().getStringArray(
				R.array.sort_order_value_array);

		productListGrid = (ListView) findViewById(R.id.grid_productlist);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent so it can be handed to addFooterView.
		footerView = inflater.inflate(R.layout.listview_footer_loadmore, null,
				false);
		

		txtLoadMore = (TextView) footerView
				.findViewById(R.id.txt_loadmore_footer);

		// A second footer instance for the search list, because one view can have only one parent.
		footerViewSearch = inflater.inflate(R.layout.listview_footer_loadmore,null, false);
		// On older Android versions addFooterView must be called before setAdapter, which happens
		// only after the first response.
		productListGrid.addFooterView(footerView);

		lvSearch = (ListView) findViewById(R.id.search_productlist);
		txtSearchLoadMore = (TextView) footerViewSearch.findViewById(R.id.txt_loadmore_footer);
		noSearchTextView=(TextView) findViewById(R.id.my_product_search_no_tv);

		lvSearch.addFooterView(footerViewSearch);

		// Each list gets its own scroll listener; both page through the shared IntPage.
		productListGrid.setOnScrollListener(new EndlessScrollListener());
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());

		productListGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the footer row has no product behind it
				if(arg2!=adapter.getCount()){
					// The detail screen reads the chosen product from these app-wide values.
					appState.setProductId(adapter.getData(arg2).pdtId);
					appState.setProductVersionId(adapter.getData(arg2).versionId);

					Intent i = new Intent(ProductListActivity.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Request code 500; onActivityResult reads neither the code nor the result and
					// only sets the transition.
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}

			}
		});
		
		lvSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Same footer test for the search list: a position equal to the result count is
				// the footer row.
				if(arg2!=searchadapter.getCount()){
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);

					Intent i = new Intent(ProductListActivity.this,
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
		header.initHeader(ProductListActivity.this, appState,db);

		footer = (Footer) findViewById(R.id.footer_product_list);
		footer.initFooter(ProductListActivity.this, appState);

		searchadapter = new SearchListAdapter(
				ProductListActivity.this, db, appState);
		
		// Replaces the search listener set a few lines above with a fresh instance; only this one
		// stays attached.
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());

		

		// The sort icon opens the popup that fits the visible list: search results when lvSearch
		// is visible, the category list otherwise.
		mSortingImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (lvSearch.getVisibility() == View.VISIBLE) {
					
					SortSearchPopUpClass();

				} else {

					SortPopUpClass();

				}

			}
		});

		// Paging starts from zero so the first intialGsonLoad asks for page 1, and the per-row
		// arrays start empty.
		IntPage = 0;
		Quantity.clear();
		prdtIdArr.clear();

		
		// The concatenation turns a missing name into the text null instead of throwing.
		headcategoryTextView.setText("" + bottomCategeryName);
		// Footer text stays hidden until the first page shows whether more rows can follow.
		txtLoadMore.setVisibility(View.GONE);
		intialGsonLoad();

		// Runs a search when the keyboard's search action fires; any other action returns false
		// and is left to the system.
		header.tbSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							searchKeyData1 = header.tbSearch.getText()
									.toString();

							// At least 3 characters are needed, counted on the raw text before
							// normalising. Example: "ab" shows the minimum-terms toast and sends
							// nothing.
							if (searchKeyData1.length() > 2) {

								searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
								appState.setSearchKeyword(searchKeyData1);

								// A new search starts at page 1 with empty rows and quantity
								// arrays, so results of an earlier search are gone before the
								// request goes out.
								IntPage = 1;
								searchadapter.notifyDataSetInvalidated();
								searchadapter.productsearchlistitems.clear();
								QuantitySearch.clear();
								prdtIdArrSearch.clear();
								
								hideKeyboard();
								// Always starts with the relevance literal, which
								// SearchActvityGson stores in mSearchSort for later pages.
								SearchActvityGson("relavance");

							} else { // else toast
								Toast toast = Toast.makeText(
										ProductListActivity.this.getBaseContext(),
										ProductListActivity.this.getResources()
												.getString(R.string.minimum_3_terms),
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							// The search action counts as handled whether or not a request was
							// sent.
							return true;
						}

						return false;
					}
				});

		header.btnsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				searchKeyData1 = header.tbSearch.getText().toString();

				// Same 3-character minimum and same reset as the keyboard action.
				if (searchKeyData1.length() >= 3 && searchKeyData1.length() != 0) {
					searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);

					IntPage = 1;
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					
					hideKeyboard();
					SearchActvityGson("relavance");
					
					}

				else { // else toast
					Toast toast = Toast.makeText(getBaseContext(),getBaseContext().getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			}
		});

	}

	/**
	 * Called when this instance is brought back with a new intent. Extras that arrive replace the
	 * category, name and sort; without extras the previous values stay.
	 */
	@Override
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
		System.out.println("bottomCategeryName onnew intent"
				+ bottomCategeryName);

		// Resets paging and the old category's rows, so the load below lists page 1 of the new
		// category or sort alone.
		IntPage = 0;
		adapter.productlistitems.clear();
		prdtIdArr.clear();
		Quantity.clear();
		adapter.notifyDataSetChanged();
		// A fresh listener also resets its own loading flag and previousTotal baseline, which
		// would otherwise still count the rows just cleared.
		productListGrid.setOnScrollListener(new EndlessScrollListener());

		intialGsonLoad();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// These static Header flags are set back to true on every resume.
		Header.feedback = true;
		Header.brandssearch=true;
		Header.acoocuntsetting = true;
		Header.requestAproduct = true;
		Header.myproducts = true;
		Header.recentOrderList=true;
		Header.deliverylocation=true;
		Header.aboutus=true;
		

		// Database
		Quantity = new ArrayList<Integer>();

		
		
		// After the user returns from another screen such as the detail page, cart counts may have
		// changed, so both quantity lists are rebuilt in row order.
		if (newActivityOpened) {
			// Reopened because onPause closed it.
			db.open();

			try {

				for(int i=0;i<prdtIdArr.size();i++){
					// A product with cart rows gets the intQty of the last row the cursor reads;
					// one without gets 0. Either way one entry is added per id, which keeps the
					// indexes aligned with the rows.
					Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
					if(cursor.getCount()!=0){
						int previousQuantity=0;
						while (cursor.moveToNext()) {
							previousQuantity = cursor.getInt(cursor
									.getColumnIndex("intQty"));
						}
						Quantity.add(previousQuantity);
						
					} else{
						Quantity.add(0);
					}
					cursor.close();
				}
								
				QuantitySearch=new ArrayList<Integer>();
				for(int i=0;i<prdtIdArrSearch.size();i++){
					Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));
					if(cursor.getCount()!=0){
						int previousQuantity=0;
						while (cursor.moveToNext()) {
							previousQuantity = cursor.getInt(cursor
									.getColumnIndex("intQty"));
						}
						System.out.println("previousQuantity" + previousQuantity);
						QuantitySearch.add(previousQuantity);
					} else{
						QuantitySearch.add(0);
					}
					cursor.close();
				}

			} catch (Exception e) {
			}

			searchadapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			// Refreshes the footer's cart display after the quantities are rebuilt.
			footer.setCartData();

		} else {
			// The first resume follows onCreate, where the database is already open and the first
			// page is still loading, so nothing is re-read.
			newActivityOpened = true;
		}
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Because the database closes here, onResume must reopen it before any cart query.
		db.close();

	}

	
	
	/**
	 * Builds the managed dialog that showDialog(STOCKWARNING) displays: a non-cancelable stock
	 * warning with one OK button. Android creates a managed dialog on the first request for its id
	 * and shows the same one afterwards.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert = null;
		switch (id) {
		case STOCKWARNING:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage(ProductListActivity.this.getResources().getString(R.string.limited_stock_for_this_one))
					.setCancelable(false)
					.setTitle("")
					.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			alert = builder1.create();
			break;
		default:
			alert = null;
		}
		return alert;
	}

	/**
	 * Only sets the slide transition on return; the request and result codes go unread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Rounds to two decimals by scaling by 100, rounding to the nearest whole number and scaling
	 * back. Example: 3.456 becomes 345.6, then 346, then 3.46. Used for the subtotal columns
	 * written to the cart table.
	 */
	private static float Round(float Rval) {

		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		float tmp = Math.round(Rval * p);
		return tmp / p;
	}

	/**
	 * Reports whether the active network is available. When there is no active network,
	 * getActiveNetworkInfo returns null, the call on it throws, and the catch leaves the result
	 * false.
	 */
	private static boolean isNetworkAvailable(Context contex) {
		boolean isAvailable = false;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) contex
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager
					.getActiveNetworkInfo();
			isAvailable = activeNetwork.isAvailable();

		} catch (Exception e) {

		}

		return isAvailable;

	}

	/**
	 * ProductList Grid adapter
	 */

	private class ProductListAdapter extends BaseAdapter {
		/**
		 * Rows in display order, appended page by page and cleared in onNewIntent.
		 */
		private ArrayList<Productlistdata> productlistitems = null;

		private LayoutInflater mInflater;
		KadaDBHandler dbInner;
		/**
		 * Each adapter builds its own ImageLoader from the application context.
		 */
		private ImageLoader imageLoaderNew;

		ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();
			imageLoaderNew = new ImageLoader(
					ctx.getApplicationContext());
		}

		/**
		 * Appends without notifying the list; callers call setAdapter or notifyDataSetChanged
		 * afterwards.
		 */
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
		 * Returns the position itself; rows are read through getData.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Different Fonts for text fields
		 */

		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled cell through its ViewHolder. Everything that varies by row is set
			// on every call, because a recycled cell still shows the previous row's state.
			final ViewHolder holder;
			View v = convertView;

			// A newly inflated cell looks up its child views once and stores them in its tag.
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
			// Positions go into tags so listeners act on the row the cell shows now, not the row
			// it showed when the listener was created.
			holder.tvMoreInfo.setTag(position);
			
			holder.productlistImage.setTag(position);
			
			
			

			// if cart is 0 then initially show blank
			if (Quantity.get(position) != 0) {
				holder.btnCart
						.setBackgroundResource(R.drawable.cart_btn_quantity);
				// Counts above 99 show as "99+" to fit the button: 120 shows "99+" and 42 shows
				// "42".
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

			// The price typeface is loaded from assets each time a cell is bound.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);
			// Adds the strike-through flag to whatever paint flags the view already has.
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

			// //set item details
			holder.tvProductName.setText(getData(position).producttName);

			// stockout condition
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				// Characters 14 to 22 of "Availablity : No stock" are "No stock", so only those
				// words turn red.
				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				// Out-of-stock rows hide the cart button, so nothing can be added from them.
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);

			} else {
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				// For limited stock, characters 14 to 21 cover the word "Limited".
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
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

			//set strike price and price
			
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				// Splits the featured price at its first dot into a whole part and a decimal part.
				// Example: "45.50" shows "Rs. 45" and ".50". The string needs a dot, since indexOf
				// returns -1 otherwise and substring throws.
				holder.tvPrice
						.setText("Rs. "
								+ getData(position).pdtFeaturedPrice
										.substring(
												0,
												getData(position).pdtFeaturedPrice
														.indexOf(".")));
				holder.tvPriceDecimal
						.setText(getData(position).pdtFeaturedPrice
								.substring(
										getData(position).pdtFeaturedPrice
												.indexOf("."),
										getData(position).pdtFeaturedPrice
												.length()));
				// Featured rows also show the regular price, struck through.
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				// Non-featured rows split the regular price the same way and hide the struck
				// price.
				holder.tvPrice
						.setText("Rs. "
								+ getData(position).pdtPrice
										.substring(
												0,
												getData(position).pdtPrice
														.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(
								getData(position).pdtPrice
										.indexOf("."),
								getData(position).pdtPrice
										.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			//product list image loader
			int loader = R.drawable.list_placeholder_65;
			// Passes a placeholder drawable together with the row's image path.
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);

			//Addtocart button Click
					holder.btnCart
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									
									// pos comes from the button's tag, which getView sets again
									// for the row the cell now shows.
									int pos=(Integer) v.getTag();

									// The row's current cart count; parsing its string form yields
									// the same int.
									int quantity_value = Integer.parseInt(Quantity.get(pos)
											.toString());

									// The button takes the quantity background even when the stock
									// check below fails.
									v.setBackgroundResource(R.drawable.cart_btn_quantity);

									// check stock_available
									if ((quantity_value) < adapter.getData(pos).stockAvailable) {

										// The row image is cast to BitmapDrawable to build the
										// animation view added to the overlay.
										BitmapDrawable imgDrawable = (BitmapDrawable)holder.productlistImage.getDrawable();
										
										 AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
										 
										 fballLayer.addView(aV);
										
										float sub_total_featured_price = 0.0f, featured_price = 0.0f;
										float sub_total_price = 0.0f, subTotalPriceSingle = 0.0f, subTotalFeaturedSingle = 0.0f;

										// Adds one unit: with stock 5 and count 4 the check passes
										// and the count becomes 5; with count 5 the stock warning
										// shows instead.
										quantity_value = quantity_value + 1;
										
										// remove(int) removes by index because pos is an int, and
										// add at the same index puts the new count in its place.
										Quantity.remove(pos);
										Quantity.add(pos, quantity_value);

										// Line subtotal for the new count. Example: price "20.00"
										// with count 3 gives 60.0.
										sub_total_price = Float
												.parseFloat(adapter
														.getData(pos).pdtPrice)
												* quantity_value;
										subTotalPriceSingle = Float
												.parseFloat(adapter
														.getData(pos).pdtPrice)
												* 1;

										float cartMainTotal;

										// The app-wide cart total grows by one unit price: the
										// featured price for featured rows, the regular price
										// otherwise. Example: total 100.0 plus featured price 18.5
										// gives 118.5.
										if (adapter.getData(pos).isFeatured
												.equalsIgnoreCase("Y")) {
											sub_total_featured_price = Float
													.parseFloat(adapter
															.getData(pos).pdtFeaturedPrice)
													* quantity_value;
											featured_price = Float
													.parseFloat(adapter
															.getData(pos).pdtFeaturedPrice);
											subTotalFeaturedSingle = Float
													.parseFloat(adapter
															.getData(pos).pdtFeaturedPrice)
													* 1;
											cartMainTotal = (appState
													.getCartTotal() + subTotalFeaturedSingle);
										} else {
											cartMainTotal = (appState
													.getCartTotal() + subTotalPriceSingle);
										}
										appState.setCartTotal(cartMainTotal);

										if (quantity_value > 99) {
											((Button) v).setText("99+");
										} else {
											((Button) v).setText(String
													.valueOf(quantity_value));
										}

										// Turns &quot; back into a double quote before the name is
										// stored in the cart table.
										adapter.getData(pos).producttName = adapter.getData(pos).producttName
												.replace(
														"&quot;",
														"\"");

										// A product without a cart row is inserted with quantity
										// 1. Otherwise its row's intQty and both rounded subtotals
										// are updated, matched on intProductId.
										Cursor cursor = dbInner.getCartRowData(adapter
												.getData(pos).pdtId);
										if (cursor.getCount() == 0) {
											dbInner
													.insertCartTable(
															adapter.getData(pos).pdtId,
															adapter.getData(pos).versionId,
															adapter.getData(pos).producttName,
															adapter.getData(pos).imagePath,
															featured_price,

															Float.parseFloat(adapter
																	.getData(pos).pdtPrice),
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
											dbInner
													.update_cart_table(
															cv,
															"intProductId="
																	+ adapter
																			.getData(pos).pdtId);
										}
										cursor.close();
										
										// set Cart count in App
										int count = dbInner.getCartCount();
										// The item count is read back from the cart table after
										// the write.
										appState.setCartTotalItems(count);

										footer.setCartData();
									}
									else {
										// The count is already at stockAvailable, so the managed
										// stock dialog appears instead.
										showDialog(STOCKWARNING);
									}
								}

							});
			
			// Set after the listener is attached but before any click can happen, so the handler
			// reads this row's position.
			holder.btnCart.setTag(position);
			

			//long press event
			holder.btnCart
					.setOnLongClickListener(new View.OnLongClickListener() {

						// A field of the listener, so the plus and minus handlers below share it;
						// each handler re-reads it from Quantity before use.
						int quantity_value;

						@Override
						public boolean onLongClick(View v) {
							
							final int pos=(Integer) v.getTag();

							quantity_value = Integer.parseInt(Quantity.get(pos)
									.toString());

							// The shared dialog gets the long-press layout each time, and its
							// buttons get fresh listeners for this row.
							dialog.setContentView(R.layout.dialog_long_press);
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();

							final TextView quantityTextView = (TextView) dialog
									.findViewById(R.id.dialog_quantity);
							quantityTextView.setText(quantity_value + "");

							Button quantityIncrement = (Button) dialog
									.findViewById(R.id.dialog_btn_increment);
							Button quantityDecrement = (Button) dialog
									.findViewById(R.id.dialog_btn_decrement);

							//Plus click
							quantityIncrement
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Re-read on each tap so repeated taps build on the
											// stored count, not on the value captured when the
											// dialog opened.
											quantity_value = Integer.parseInt(Quantity.get(pos).toString());
											
											// check stock_available
											if ((quantity_value + 1) <= adapter.getData(pos).stockAvailable) {

												// Plus allows count+1 up to stockAvailable, the same
												// limit as the single tap's count < stock test.
												quantity_value = quantity_value + 1;
												float sub_total_featured_price = 0.0f, featured_price = 0.0f;
												float sub_total_price = 0.0f, subTotalPriceSingle = 0.0f, subTotalFeaturedSingle = 0.0f;

												Quantity.remove(pos);
												Quantity.add(pos, quantity_value);

												sub_total_price = Float
														.parseFloat(adapter
																.getData(pos).pdtPrice)
														* quantity_value;
												subTotalPriceSingle = Float
														.parseFloat(adapter
																.getData(pos).pdtPrice)
														* 1;

												float cartMainTotal;

												if (adapter
														.getData(pos).isFeatured
														.equalsIgnoreCase("Y")) {
													sub_total_featured_price = Float
															.parseFloat(adapter
																	.getData(pos).pdtFeaturedPrice)
															* quantity_value;
													featured_price = Float
															.parseFloat(adapter
																	.getData(pos).pdtFeaturedPrice);
													subTotalFeaturedSingle = Float
															.parseFloat(adapter
																	.getData(pos).pdtFeaturedPrice)
															* 1;
													cartMainTotal = (appState
															.getCartTotal() + subTotalFeaturedSingle);
												} else {
													cartMainTotal = (appState
															.getCartTotal() + subTotalPriceSingle);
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
												
												// On this path the &quot; replacement runs only when
												// a new cart row is inserted.
												Cursor cursor = dbInner.getCartRowData(adapter
														.getData(pos).pdtId);
												if (cursor.getCount() == 0) {
													adapter
													.getData(pos).producttName = adapter
													.getData(pos).producttName
													.replace(
															"&quot;",
															"\"");
													dbInner
															.insertCartTable(adapter
																	.getData(pos).pdtId,
																	adapter
																			.getData(pos).versionId,
																	adapter
																			.getData(pos).producttName,
																	adapter
																			.getData(pos).imagePath,
																	featured_price,
																	Float.parseFloat(adapter
																			.getData(pos).pdtPrice),
																	1,
																	adapter
																			.getData(pos).stockAvailable,
																	adapter
																			.getData(pos).isFoodCoupon,
																	adapter
																			.getData(pos).isFeatured,
																	Round(sub_total_featured_price),
																	Round(sub_total_price));
												} else {
													ContentValues cv = new ContentValues();
													cv.put("intQty", quantity_value);
													cv.put("fltFeaturedTotal",
															Round(sub_total_featured_price));
													cv.put("fltpriceTotal",
															Round(sub_total_price));
													dbInner
															.update_cart_table(
																	cv,
																	"intProductId="
																			+ adapter
																					.getData(pos).pdtId);
												}
												cursor.close();
												
												int count = dbInner
														.getCartCount();
												appState.setCartTotalItems(count);

												footer.setCartData();

												// Redraws the list so the row's button shows the new
												// count.
												adapter.notifyDataSetChanged();
											} else {
												showDialog(STOCKWARNING);
											}
										}
									});

							//minus click
							quantityDecrement
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Minus works on count-1 and picks one of three cases:
											// above 0 it updates the count; -1 means the count was
											// already 0 and the dialog just closes; 0 means the
											// last unit would go, so a removal confirmation opens.
											quantity_value = Integer.parseInt(Quantity.get(pos).toString());
											quantity_value = quantity_value - 1;
											if (quantity_value > 0) {
												
												float sub_total_featured_price = 0.0f, featured_price = 0.0f;
												float sub_total_price = 0.0f, subTotalPriceSingle = 0.0f, subTotalFeaturedSingle = 0.0f;

												Quantity.remove(pos);
												Quantity.add(pos, quantity_value);

												sub_total_price = Float
														.parseFloat(adapter
																.getData(pos).pdtPrice)
														* quantity_value;
												subTotalPriceSingle = Float
														.parseFloat(adapter
																.getData(pos).pdtPrice)
														* 1;

												float cartMainTotal;

												if (adapter
														.getData(pos).isFeatured
														.equalsIgnoreCase("Y")) {
													sub_total_featured_price = Float
															.parseFloat(adapter
																	.getData(pos).pdtFeaturedPrice)
															* quantity_value;
													featured_price = Float
															.parseFloat(adapter
																	.getData(pos).pdtFeaturedPrice);
													subTotalFeaturedSingle = Float
															.parseFloat(adapter
																	.getData(pos).pdtFeaturedPrice)
															* 1;
													// The total shrinks by one unit price, featured or
													// regular as for plus.
													cartMainTotal = (appState
															.getCartTotal() - subTotalFeaturedSingle);
												} else {
													cartMainTotal = (appState
															.getCartTotal() - subTotalPriceSingle);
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
												// The name is unescaped on every minus tap, before
												// any insert.
												adapter
														.getData(pos).producttName = adapter
														.getData(pos).producttName
														.replace(
																"&quot;",
																"\"");

												Cursor cursor = dbInner.getCartRowData(adapter
														.getData(pos).pdtId);
												if (cursor.getCount() == 0) {
													dbInner
															.insertCartTable(adapter
																	.getData(pos).pdtId,
																	adapter
																			.getData(pos).versionId,
																	adapter
																			.getData(pos).producttName,
																	adapter
																			.getData(pos).imagePath,
																	featured_price,
																	Float.parseFloat(adapter
																			.getData(pos).pdtPrice),
																	1,
																	adapter
																			.getData(pos).stockAvailable,
																	adapter
																			.getData(pos).isFoodCoupon,
																	adapter
																			.getData(pos).isFeatured,
																	Round(sub_total_featured_price),
																	Round(sub_total_price));
												} else {
													ContentValues cv = new ContentValues();
													cv.put("intQty", quantity_value);
													cv.put("fltFeaturedTotal",
															Round(sub_total_featured_price));
													cv.put("fltpriceTotal",
															Round(sub_total_price));
													dbInner
															.update_cart_table(
																	cv,
																	"intProductId="
																			+ adapter
																					.getData(pos).pdtId);
												}
												cursor.close();
												
												int count = dbInner
														.getCartCount();
												appState.setCartTotalItems(count);

												
												footer.setCartData();

												
												adapter.notifyDataSetChanged();
												
											} else if (quantity_value == -1) {

												// The count was 0 before the tap, so there is
												// nothing to remove.
												dialog.dismiss();

											} else if (removeDialog.isShowing() == false) {

												// Opened only while not already showing, so repeated
												// taps do not stack confirmations.
												removeDialog.setCanceledOnTouchOutside(true);
												removeDialog.setContentView(R.layout.cart_delete_dialog);
												removeDialog.show();

												Button btnOK = (Button) removeDialog
														.findViewById(R.id.cart_dialog_remove);
												Button btnCancel = (Button) removeDialog
														.findViewById(R.id.cart_dialog_cancel);

												btnOK.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {

														removeDialog.dismiss();
														dialog.dismiss();

														// The stored count is read and then set to 0. The
														// stock check after it holds for any stockAvailable
														// of 0 or more.
														int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
														quantity_value = 0;
														
														// check
														// stock_available

														if ((quantity_value + 0) <= adapter.getData(pos).stockAvailable) {
															float sub_total_featured_price = 0.0f, featured_price = 0.0f;
															float sub_total_price = 0.0f, subTotalPriceSingle = 0.0f, subTotalFeaturedSingle = 0.0f;

															Quantity.remove(pos);
															Quantity.add(pos, quantity_value);

															sub_total_price = Float
																	.parseFloat(adapter
																			.getData(pos).pdtPrice)
																	* quantity_value;
															subTotalPriceSingle = Float
																	.parseFloat(adapter
																			.getData(pos).pdtPrice)
																	* 1;

															float cartMainTotal;

															if (adapter
																	.getData(pos).isFeatured
																	.equalsIgnoreCase("Y")) {
																sub_total_featured_price = Float
																		.parseFloat(adapter
																				.getData(pos).pdtFeaturedPrice)
																		* quantity_value;
																featured_price = Float
																		.parseFloat(adapter
																				.getData(pos).pdtFeaturedPrice);
																subTotalFeaturedSingle = Float
																		.parseFloat(adapter
																				.getData(pos).pdtFeaturedPrice)
																		* 1;
																// Removing the last unit subtracts one unit price,
																// matching the single unit left before removal.
																cartMainTotal = (appState
																		.getCartTotal() - subTotalFeaturedSingle);
															} else {
																cartMainTotal = (appState
																		.getCartTotal() - subTotalPriceSingle);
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

															// The cart row is deleted rather than updated, and
															// getCartCount is read after the delete.
															dbInner.deleteCartRow(adapter
																	.getData(pos).pdtId);

															// set Cart count in App
															int count = dbInner
																	.getCartCount();
															appState.setCartTotalItems(count);

															footer.setCartData();
															adapter.notifyDataSetChanged();
														}
													}
												});

												btnCancel
														.setOnClickListener(new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																removeDialog
																		.dismiss();
															}
														});
											}

										}
									});

							// Returning true consumes the long press, so no click fires after it.
							return true;
						}

					});
			
			return v;
		}
		
		/**
		 * Child views of one cell, looked up once per inflated cell.
		 */
		class ViewHolder {
			ImageView productlistImage;
			TextView tvProductName, tvPrice, tvPriceStriken, tvPriceDecimal,
					tvAvailablity, tvRsSymbol, tvMoreInfo;
			Button btnCart;
			ImageView imgRedAlert;
		}

	}

	//List class
	private class Productlistdata {
		/**
		 * Product fields as received. Prices and flags stay strings, and a flag counts as set when
		 * it equals "Y" in any case.
		 */
		int pdtId = 0, versionId = 0;
		String producttName = null, isFeatured = null,
				pdtFeaturedPrice = null, pdtPrice = null, isStockout = null,
				isLimited = null, isFoodCoupon = null;
		/**
		 * Units in stock; the cart buttons on this screen stop raising the count at this value.
		 */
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
		 * Starts every string at "" and every int at 0, so fields never assigned are empty rather
		 * than null.
		 */
		public Productlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Sets the field named by entity, matched case-insensitively; names it does not know are
		 * ignored. pdtId, versionId and stockAvailable go through Integer.parseInt, so a
		 * non-numeric value throws NumberFormatException.
		 */
		private void asigndata(String entity, String value) {
			
			// Every value passes through KadaApp.replaceQutes, numeric ones included, before it is
			// stored or parsed.
			String s=KadaApp.replaceQutes(value);
			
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
	 * Shows the help overlay and clears the help flag, the same steps parseGson takes when
	 * productBoolean is set.
	 */
	public void visibilityFuction() {

		topFrameLayout.setVisibility(View.VISIBLE);
		PreferenceSettings.setProductBooleanhelp(false);
	}

	//endless scroll listener
	private class EndlessScrollListener implements OnScrollListener {

		private int visibleThreshold = 25;

		private int currentPage = 1;

		/**
		 * Item count seen when the last page arrived; a higher count means another page has been
		 * added.
		 */
		private int previousTotal = 0;

		/**
		 * Starts true so that the first rise in item count, when page 1 arrives, sets it false and
		 * enables paging.
		 */
		private boolean loading = true;

		public EndlessScrollListener() {

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// A count above previousTotal means a page arrived: loading ends and the new total
			// becomes the baseline. Example: 0 to 26 (25 rows plus footer) clears loading, and the
			// next page raises it to 51.
			if (loading && (totalItemCount > previousTotal)) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}

			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Checked only when scrolling stops: resting on the last row, which is the footer,
			// arms the gate.
			if (scrollState == SCROLL_STATE_IDLE) {
				if (productListGrid.getLastVisiblePosition() == productListGrid.getCount() - 1) {
					scrollDisableBoolean = true;
				}

				// Loads only when no load is pending, the gate is armed and the row count is a
				// multiple of 25, meaning the last page was full. Example: 50 rows loads page 3,
				// 37 rows loads nothing. A count of 0 also passes the modulo test.
				if (!loading
						&& scrollDisableBoolean
						&& adapter.getCount() % 25 == 0 ) {
					
					scrollDisableBoolean = false;

					if (isNetworkAvailable(ProductListActivity.this)) {
						
						// A showing progress dialog means a request is already running.
						if (progressDialog.isShowing() == false) {
							
							intialGsonLoad();
						}
					} else {
						// Without a network the no-connection alert appears instead of a request.
						showInternetMessage();

					}

					// Set back to true so the next rise in item count clears it again.
					loading = true;
				}
			}
		}
	}
	
	//No-internet popup
	public void showInternetMessage() {
		// Non-cancelable alert whose OK moves the task to the back and finishes this screen.
		// Request errors and a missing network during category paging show it.
		AlertDialog alert = new AlertDialog.Builder(ProductListActivity.this)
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
	 * Requests the next category page: IntPage is incremented first and then sent with the
	 * category id and sort order. The response goes to parseGson, and either outcome dismisses the
	 * progress dialog.
	 */
	public void intialGsonLoad(){

		System.out.println("mProductSort" + mProductSort);
		IntPage++;
		
		// bottomCategeryId must be non-null here, since toString is called on it.
		final String productListURL = appState.rootpath + "method=showProducts&intCategoryId="
				+ bottomCategeryId.toString() + "&sortOrder="+mProductSort+"&page=" +IntPage;
		System.out.println("productList-URL" + productListURL);
		// progressDialog now points at this dialog, which the category scroll listener checks
		// before starting another request.
		progressDialog = ProgressDialog.show(ProductListActivity.this, "", "Loading...");
			
		HashMap<String, String> headers = new HashMap<String, String>();
		// Adds a Basic Authorization header: "Basic " followed by a fixed credential string in
		// Base64.
		headers.put("Authorization", "Basic "
				+ Base64.encodeBytes("USERNAME:PASSWORD".getBytes()));
		
		GsonRequest<ProductListGsonSerialization> req = new GsonRequest<ProductListGsonSerialization>(Method.GET,
				productListURL, ProductListGsonSerialization.class, headers, new Listener<ProductListGsonSerialization>() {

					@Override
					public void onResponse(ProductListGsonSerialization response) {
						// Volley delivers the response on the main thread, so the rows are added
						// and the views updated before the dialog closes.
						parseGson(response);
						progressDialog.dismiss();

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("ERROR" + error);
						// Any Volley error shows the no-connection alert.
						showInternetMessage();
						progressDialog.dismiss();
					}
				}) {

		};

		// The queue sends the request asynchronously; this method returns at once.
		mRequestQueue.add(req);
	}
	
	/**
	 * Appends one page of products to the adapter and prdtIdArr, rebuilds Quantity for all rows
	 * from the cart table, then sets the empty text, footer text and scroll position.
	 */
	private void parseGson(ProductListGsonSerialization response) {

		// Cleared because the loop further down re-reads a count for every id in prdtIdArr, not
		// just the new ones.
		Quantity.clear();
		allFeaturedProductList = response.allProductListProductList;
			
		for (AllProductListProductList AllFeaturedProduct : allFeaturedProductList) {
			
			List<AllProductListProductList.AllProductSubList> sublistall = AllFeaturedProduct.allProductsubList;
			
			for (AllProductListProductList.AllProductSubList AllFeaturedsubList : sublistall) {
				
				System.out.println("sublistall Size" + sublistall.size());

				// pdtId arrives as a string and is parsed to int for the cart lookups.
				int prId = Integer.parseInt(AllFeaturedsubList.pdtId);

				prdtIdArr.add(prId);

				Productlistdata listdata = new Productlistdata();
				listdata.asigndata("pdtId", AllFeaturedsubList.pdtId);
				listdata.asigndata("versionId", AllFeaturedsubList.versionId);
				listdata.asigndata("pdtName",AllFeaturedsubList.pdtName);
				listdata.asigndata("isFeatured", AllFeaturedsubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice",AllFeaturedsubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", AllFeaturedsubList.pdtPrice);
				listdata.asigndata("isStockout", AllFeaturedsubList.isStockout);
				listdata.asigndata("isLimited", AllFeaturedsubList.isLimited);
				listdata.asigndata("isFoodCoupon",AllFeaturedsubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",AllFeaturedsubList.stockAvailable);
				listdata.asigndata("imagePath",AllFeaturedsubList.imagePath);

				adapter.addData(listdata);

			}
		}
		
		// initial data
		for (int i = 0; i < prdtIdArr.size(); i++) {

			// Same lookup as onResume: the intQty of the last cart row read, or 0 when the product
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

		// With rows, the list shows; with none, the empty-list text replaces it.
		if (adapter.getCount() != 0) {
			noTextView.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			productListGrid.setAdapter(adapter);
			// PreferenceSettings.productBoolean decides whether the help overlay appears over the
			// list.
			if (PreferenceSettings.productBoolean) {
				topFrameLayout.setVisibility(View.VISIBLE);
				PreferenceSettings.setProductBooleanhelp(false);
			}
		} else {
			productListGrid.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			noTextView.setText(getResources()
					.getString(R.string.list_is_empty));
		}

		// Assumes more pages until a short page shows otherwise.
		if (adapter.getCount() != 0) {
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}

		productListGrid.setAdapter(adapter);

		productListGrid.invalidateViews();

		// A count not divisible by 25 means the last page was short, so the footer says there are
		// no more: 60 rows show the no-more text, 75 rows keep the loading text.
		if (adapter.getCount() % 25 != 0 && adapter.getCount() != 0) {
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		if (adapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
		}
		// Setting the adapter again returns the list to its top, so the selection below moves it
		// back down.
		productListGrid.setAdapter(adapter);
				
		// After more than one page, jumps to the first row of the newest page: with IntPage 3 that
		// is row 50. The gate is cleared, so only a fresh stop at the last row starts another
		// load.
		if (productListGrid.getCount() > 25) {
			productListGrid.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;

		}
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Loads the next category page as a raw string request instead of a Gson one. It uses the same
	 * URL, progress dialog and header as intialGsonLoad and updates the views in its response
	 * listener.
	 */
	public void intialLoad(){
		IntPage++;
		final String productListURL = appState.rootpath + "method=showProducts&intCategoryId="
				+ bottomCategeryId.toString() + "&sortOrder="+mProductSort+"&page=" +IntPage;
		
		progressDialog = ProgressDialog.show(ProductListActivity.this, "",
				"Loading...");

		StringRequest req = new StringRequest(productListURL, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("RESPONSE", response.toString());

				parseJSON(response);
				// arrayJson stays null while no response body has parsed as a JSON array, and that
				// case shows the no-connection alert.
				if (arrayJson != null) {

					if (adapter.getCount() != 0) {
						noTextView.setVisibility(View.GONE);
						productListGrid.setVisibility(View.VISIBLE);
						productListGrid.setAdapter(adapter);
						if (PreferenceSettings.productBoolean) {
							topFrameLayout.setVisibility(View.VISIBLE);
							PreferenceSettings.setProductBooleanhelp(false);
						}
					} else {
						productListGrid.setVisibility(View.GONE);
						noTextView.setVisibility(View.VISIBLE);
						noTextView.setText(ProductListActivity.this
								.getResources().getString(R.string.list_is_empty));
					}

					if (adapter.getCount() != 0) {
						txtLoadMore.setVisibility(View.VISIBLE);
						txtLoadMore.setText("Loading more products........");
					}
					productListGrid.setAdapter(adapter);
					productListGrid.invalidateViews();
					if (adapter.getCount() % 25 != 0
							&& adapter.getCount() != 0) {
						txtLoadMore.setVisibility(View.VISIBLE);
						txtLoadMore.setText(getResources().getString(R.string.no_more_products));
					}
					if (adapter.getCount() == 0) {
						System.out.println("AdAPTER 0");
						txtLoadMore.setVisibility(View.GONE);
					}

					if (productListGrid.getCount() > 25) {
					// A failure of setSelection is only printed.
					try {
						productListGrid.setSelection(
								 (IntPage -1) * 25);
						
					}catch(Exception e){
						System.out.println("Exceptiion"+e);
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
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showInternetMessage();
				progressDialog.dismiss();
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization",
						"Basic "
								+ Base64.encodeBytes(("USERNAME:PASSWORD")
										.getBytes()));
				return headers;
			}
		};
		mRequestQueue.add(req);
	}
	
	/**
	 * Expects a JSON array whose first element holds a "Products" array. Every key of each product
	 * object is passed with its value to asigndata, which copies the keys it knows. prdtIdArr and
	 * Quantity are rebuilt from this body alone.
	 */
	private void parseJSON(String json) {
		try {
			try {

				prdtIdArr.clear();
				Quantity.clear();
				System.out.println("json" + json);
				// Assigned only once this parse succeeds, which the null test in intialLoad relies
				// on.
				arrayJson = new JSONArray(json);

				JSONObject boxjson = new JSONObject(arrayJson.getString(0));
				JSONArray mainCategoryJson = boxjson.getJSONArray("Products");

				for (int w = 0; w < mainCategoryJson.length(); w++) {

					JSONObject obj = new JSONObject(mainCategoryJson.getString(w));
					JSONArray myarr = obj.names();
					// toJSONArray(names) returns the values in the order of names, so key k pairs
					// with value k.
					JSONArray valarr = obj.toJSONArray(myarr);

					prdtIdArr.add(obj.getInt("pdtId"));

					Productlistdata listdata = new Productlistdata();

					for (int k = 0; k < myarr.length(); k++) {
						listdata.asigndata(myarr.getString(k).trim(),
								valarr.getString(k).trim());
					}
					adapter.addData(listdata);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// initial data
			for (int i = 0; i < prdtIdArr.size(); i++) {

				// Runs even after a JSON error, for the ids added before the error.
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
			e.printStackTrace();
		}

	}

	/**
	 * Cancels a progress dialog that is still showing so it does not outlive the window, stops the
	 * request queue's dispatchers, and clears checkActivity only if no newer instance has replaced
	 * it.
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

	/**
	 * Records the x and y of every touch in the static fields animX and animY of
	 * ProductFeatureActivity before normal dispatch, so code reading them sees the latest touch
	 * point.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;

		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();

		System.out.println("X axis" + ProductFeatureActivity.animX);
		System.out.println("Y axis" + ProductFeatureActivity.animY);

		return super.dispatchTouchEvent(event);
	}
	
	
	//Sorting popup 
	
	@SuppressWarnings("deprecation")
	private void SortPopUpClass() {

		// Fills the shared dialog1 with the sort list; tapping a row closes it and applies that
		// sort.
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(ProductListActivity.this.getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(ProductListActivity.this));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog1.dismiss();

				// While search results are visible, the search restarts at page 1 with the chosen
				// sort.
				if (lvSearch.getVisibility() == View.VISIBLE) {
					IntPage = 1;
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					SearchActvityGson(_sortValueArray[arg2]);
				} else {
					// For the category, this screen finishes and a new instance starts with the
					// same category and the chosen sort, so its paging starts from page 1.
					finish();
					
					Intent i = new Intent(ProductListActivity.this, ProductListActivity.class);

					i.putExtra("bottomCategeryId", bottomCategeryId);
					i.putExtra("bottomCategeryName", bottomCategeryName);
					i.putExtra("sortofproduct", _sortValueArray[arg2]);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				}
			}

		});

	}

	/**
	 * Search counterpart of parseGson: appends the page to searchadapter and prdtIdArrSearch,
	 * rebuilds QuantitySearch for all results, then sets the empty text, sort icon, footer text
	 * and scroll position.
	 */
	public void searchGson(SearchGson response){

		// Cleared for the same reason as Quantity in parseGson: the loop below re-reads every id.
		QuantitySearch.clear();

		System.out.println("Reponse Search");

		List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
	     
		for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
			
			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = 
					searchProduct.searchGsonProductsubList;
			
			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
				
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);

				
				prdtIdArrSearch.add(prId);

				Productsearchlistdata listdata = new Productsearchlistdata();
				
				
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
				listdata.asigndata("pdtName",subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice",subSearchgsonProductSubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
				listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
				listdata.asigndata("isLimited", subSearchgsonProductSubList.isLimited);
				listdata.asigndata("isFoodCoupon",subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",subSearchgsonProductSubList.stockAvailable);
				listdata.asigndata("imagePath",subSearchgsonProductSubList.imagePath);
				
				System.out.println("listdata"+listdata);

				searchadapter.addData(listdata);

			}
		}
			
				// initial data
				for (int i = 0; i < prdtIdArrSearch.size(); i++) {

					Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i
							));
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
						
			// With results, the list and sort icon show; with none, the no-items text shows and
			// the sort icon hides.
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
				noSearchTextView.setText(getResources()
						.getString(R.string.no_items_found));
			}

			if (searchadapter.getCount() == 0) {
				noSearchTextView.setVisibility(View.VISIBLE);
				mSortingImageView.setVisibility(View.GONE);
			} else{
				System.out.println("00else");
				txtSearchLoadMore.setVisibility(View.VISIBLE);
				txtSearchLoadMore.setText("Loading more products........");
			}

			lvSearch.setAdapter(searchadapter);

			lvSearch.invalidateViews();

			// A short page means no more results: 30 results show the no-more text, 50 keep the
			// loading text.
			if (searchadapter.getCount() % 25 != 0 && searchadapter.getCount() != 0) {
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

			// Same jump to the first row of the newest page as the category list, through the
			// shared IntPage; page 2 selects row 25.
			if (lvSearch.getCount() > 25) {
				lvSearch.setSelection((IntPage - 1) * 25);
				
				scrollDisableBoolean = false;

			}
		}

	// search function

	protected void SearchActvityGson(final String sortofproduct) {
		// Sends one search request for page IntPage with the given sort, which stays in
		// mSearchSort for later pages. Callers set IntPage first: 1 for a new search or a new
		// sort, one more when scrolling.
		mSearchSort = sortofproduct;
		
		hideKeyboard();
		
		// Shows the search button and stops and hides the header's custom progress bar.
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
	
		// If creating the dialog throws, progressDialog keeps the previous dialog.
		try {
		progressDialog = ProgressDialog.show(ProductListActivity.this, "","Loading...");
		}catch(Exception e){
			
		}
		String searchKeyData = appState.getSearchKeyword();
		// The keyword is normalised again and stored back, so the header text and the URL use the
		// same form.
		searchKeyData=KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		headcategoryTextView.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState
						.getSearchKeyword()));

		// Switches to the search list; the category rows stay in their adapter for when back is
		// pressed.
		productListGrid.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		
		System.out.println("appState.getSearchKeyword()"
			+ appState.getSearchKeyword());

		// "#" is replaced with "0" before encoding.
		String searchKey = appState.getSearchKeyword().replace("#","0");
		
		System.out.println("searchKey" + searchKey);
		// Uri.encode with "%" allowed leaves percent signs unchanged and encodes other reserved
		// characters. The page number is IntPage unchanged.
		final String contCategory =  appState.rootpath+"method=showSearchResults&key=" + Uri.encode(searchKey, "%") + "&sortOrder=" + sortofproduct +"&page="+ IntPage;
		flag_text = 0;

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "
				+ Base64.encodeBytes("USERNAME:PASSWORD".getBytes()));
 		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Method.GET,
				contCategory, SearchGson.class, headers, new Listener<SearchGson>() {

					@Override
					public void onResponse(SearchGson response) {
						// Rows are added before the dialog closes.
						searchGson(response);
						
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
	
	//hidekey board
	
	private void hideKeyboard() {
        // Hides the soft keyboard through the search box's window token; any exception is
        // swallowed.
        try { 
            if (header.tbSearch != null) {
            	InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE); 
            	imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0); 
            } 
        } catch (Exception e) { } 
    } 
	
	//search list adapetr
	
	private class SearchListAdapter extends BaseAdapter {
		/**
		 * Public so the search triggers can clear it before a new search.
		 */
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;

		private LayoutInflater mInflater;
		KadaDBHandler dbInner;
		private ImageLoader imageLoaderNew;

		SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productsearchlistitems = new ArrayList<Productsearchlistdata>();
			imageLoaderNew = new ImageLoader(
					ctx.getApplicationContext());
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
		 * Same cell layout and binding rules as the category adapter, with counts read from
		 * QuantitySearch.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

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

			// Tags are set on every bind so listeners reach the row the cell shows now.
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			// if cart is 0 then initially show blank
			if (QuantitySearch.get(position) != 0) {
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				if (QuantitySearch.get(position)> 99) {
					holder.btnCart.setText("99+");
				} else {
					holder.btnCart.setText(String.valueOf(QuantitySearch.get(position)));
				}

			} else {
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText(getData(position).producttName);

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
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14,
							21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);

				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);

			}

			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice
						.setText("Rs. "
								+ getData(position).pdtFeaturedPrice
										.substring(
												0,
												getData(position).pdtFeaturedPrice
														.indexOf(".")));
				holder.tvPriceDecimal
						.setText(getData(position).pdtFeaturedPrice
								.substring(
										getData(position).pdtFeaturedPrice
												.indexOf("."),
										getData(position).pdtFeaturedPrice
												.length()));
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice
						.setText("Rs. "
								+ getData(position).pdtPrice
										.substring(
												0,
												getData(position).pdtPrice
														.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(
								getData(position).pdtPrice
										.indexOf("."),
								getData(position).pdtPrice
										.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader = R.drawable.list_placeholder_65;
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);
			// The button's tag is set again here, before any click, so its handlers read this
			// row's position.
			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);
			
			holder.btnCart
			.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					int pos=(Integer) v.getTag();

					int quantity_value = Integer.parseInt(QuantitySearch.get(pos)
							.toString());

					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					// check stock_available
					if ((quantity_value) < searchadapter.getData(pos).stockAvailable) {

						// A single tap mirrors the category list: below stockAvailable it
						// animates, adds one unit, updates the total and the cart table; at the
						// limit it shows the stock warning.
						BitmapDrawable imgDrawable = (BitmapDrawable)holder.productlistImage.getDrawable();
						
						 AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
						 
						 fballLayer.addView(aV);
						
						float sub_total_featured_price = 0.0f, featured_price = 0.0f;
						float sub_total_price = 0.0f, subTotalPriceSingle = 0.0f, subTotalFeaturedSingle = 0.0f;

						quantity_value = quantity_value + 1;
						
						// remove(int) by index, then add at the same index, replaces the count for
						// this row.
						QuantitySearch.remove(pos);
						QuantitySearch.add(pos, quantity_value);

						sub_total_price = Float
								.parseFloat(searchadapter
										.getData(pos).pdtPrice)
								* quantity_value;
						subTotalPriceSingle = Float
								.parseFloat(searchadapter
										.getData(pos).pdtPrice)
								* 1;

						float cartMainTotal;

						if (searchadapter.getData(pos).isFeatured
								.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float
									.parseFloat(searchadapter
											.getData(pos).pdtFeaturedPrice)
									* quantity_value;
							featured_price = Float
									.parseFloat(searchadapter
											.getData(pos).pdtFeaturedPrice);
							subTotalFeaturedSingle = Float
									.parseFloat(searchadapter
											.getData(pos).pdtFeaturedPrice)
									* 1;
							cartMainTotal = (appState
									.getCartTotal() + subTotalFeaturedSingle);
						} else {
							cartMainTotal = (appState
									.getCartTotal() + subTotalPriceSingle);
						}
						appState.setCartTotal(cartMainTotal);

						if (quantity_value > 99) {
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String
									.valueOf(quantity_value));
						}

						Cursor cursor = dbInner.getCartRowData(searchadapter
								.getData(pos).pdtId);
						if (cursor.getCount() == 0) {
							dbInner
									.insertCartTable(
											searchadapter.getData(pos).pdtId,
											searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath,
											featured_price,

											Float.parseFloat(searchadapter
													.getData(pos).pdtPrice),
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
							dbInner
									.update_cart_table(
											cv,
											"intProductId="
													+ searchadapter
															.getData(pos).pdtId);
						}
						cursor.close();
						
						// set Cart count in App
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);

						footer.setCartData();
					}
					else {
						showDialog(STOCKWARNING);
					}
				}
			});
		
		// A long press opens the same quantity dialog as in the category list, backed by
		// QuantitySearch and searchadapter.
		holder.btnCart.setOnLongClickListener(new View.OnLongClickListener() {

			int quantity_value;

			@Override
			public boolean onLongClick(View v) {
				
				// Read from the button's tag, so the dialog's handlers act on the row shown when
				// the press happened.
				final int pos=(Integer) v.getTag();

				quantity_value = Integer.parseInt(QuantitySearch.get(pos)
						.toString());

				dialog.setContentView(R.layout.dialog_long_press);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				final TextView quantityTextView = (TextView) dialog
						.findViewById(R.id.dialog_quantity);
				quantityTextView.setText(quantity_value + "");

				Button quantityIncrement = (Button) dialog
						.findViewById(R.id.dialog_btn_increment);
				Button quantityDecrement = (Button) dialog
						.findViewById(R.id.dialog_btn_decrement);

				//Plus click
				quantityIncrement
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
								
								// check stock_available
								if ((quantity_value + 1) <= searchadapter.getData(pos).stockAvailable) {

									// count+1 may reach stockAvailable but not pass it.
									quantity_value = quantity_value + 1;
									float sub_total_featured_price = 0.0f, featured_price = 0.0f;
									float sub_total_price = 0.0f, subTotalPriceSingle = 0.0f, subTotalFeaturedSingle = 0.0f;

									QuantitySearch.remove(pos);
									QuantitySearch.add(pos, quantity_value);

									sub_total_price = Float
											.parseFloat(searchadapter
													.getData(pos).pdtPrice)
											* quantity_value;
									subTotalPriceSingle = Float
											.parseFloat(searchadapter
													.getData(pos).pdtPrice)
											* 1;

									float cartMainTotal;

									if (searchadapter
											.getData(pos).isFeatured
											.equalsIgnoreCase("Y")) {
										sub_total_featured_price = Float
												.parseFloat(searchadapter
														.getData(pos).pdtFeaturedPrice)
												* quantity_value;
										featured_price = Float
												.parseFloat(searchadapter
														.getData(pos).pdtFeaturedPrice);
										subTotalFeaturedSingle = Float
												.parseFloat(searchadapter
														.getData(pos).pdtFeaturedPrice)
												* 1;
										cartMainTotal = (appState
												.getCartTotal() + subTotalFeaturedSingle);
									} else {
										cartMainTotal = (appState
												.getCartTotal() + subTotalPriceSingle);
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
									
									searchadapter
											.getData(pos).producttName = searchadapter
											.getData(pos).producttName
											.replace(
													"&quot;",
													"\"");

									Cursor cursor = dbInner.getCartRowData(searchadapter
											.getData(pos).pdtId);
									if (cursor.getCount() == 0) {
										dbInner
												.insertCartTable(searchadapter
														.getData(pos).pdtId,
														searchadapter
																.getData(pos).versionId,
														searchadapter
																.getData(pos).producttName,
														searchadapter
																.getData(pos).imagePath,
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
														Round(sub_total_featured_price),
														Round(sub_total_price));
									} else {
										ContentValues cv = new ContentValues();
										cv.put("intQty", quantity_value);
										cv.put("fltFeaturedTotal",
												Round(sub_total_featured_price));
										cv.put("fltpriceTotal",
												Round(sub_total_price));
										dbInner
												.update_cart_table(
														cv,
														"intProductId="
																+ searchadapter
																		.getData(pos).pdtId);
									}
									cursor.close();
									
									int count = dbInner
											.getCartCount();
									appState.setCartTotalItems(count);

									footer.setCartData();
									
									searchadapter.notifyDataSetChanged();
								} else {
									showDialog(STOCKWARNING);
								}
							}
						});

				//minus click
				quantityDecrement
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Same three cases as the category minus: above 0 update, -1 close
								// the dialog, 0 ask before removing.
								quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
								quantity_value = quantity_value - 1;
								if (quantity_value > 0) {
									
									float sub_total_featured_price = 0.0f, featured_price = 0.0f;
									float sub_total_price = 0.0f, subTotalPriceSingle = 0.0f, subTotalFeaturedSingle = 0.0f;

									QuantitySearch.remove(pos);
									QuantitySearch.add(pos, quantity_value);

									sub_total_price = Float
											.parseFloat(searchadapter
													.getData(pos).pdtPrice)
											* quantity_value;
									subTotalPriceSingle = Float
											.parseFloat(searchadapter
													.getData(pos).pdtPrice)
											* 1;

									float cartMainTotal;

									if (searchadapter
											.getData(pos).isFeatured
											.equalsIgnoreCase("Y")) {
										sub_total_featured_price = Float
												.parseFloat(searchadapter
														.getData(pos).pdtFeaturedPrice)
												* quantity_value;
										featured_price = Float
												.parseFloat(searchadapter
														.getData(pos).pdtFeaturedPrice);
										subTotalFeaturedSingle = Float
												.parseFloat(searchadapter
														.getData(pos).pdtFeaturedPrice)
												* 1;
										cartMainTotal = (appState
												.getCartTotal() - subTotalFeaturedSingle);
									} else {
										cartMainTotal = (appState
												.getCartTotal() - subTotalPriceSingle);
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
									
									searchadapter
											.getData(pos).producttName = searchadapter
											.getData(pos).producttName
											.replace(
													"&quot;",
													"\"");

									Cursor cursor = dbInner.getCartRowData(searchadapter
											.getData(pos).pdtId);
									if (cursor.getCount() == 0) {
										dbInner
												.insertCartTable(searchadapter
														.getData(pos).pdtId,
														searchadapter
																.getData(pos).versionId,
														searchadapter
																.getData(pos).producttName,
														searchadapter
																.getData(pos).imagePath,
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
														Round(sub_total_featured_price),
														Round(sub_total_price));
									} else {
										ContentValues cv = new ContentValues();
										cv.put("intQty", quantity_value);
										cv.put("fltFeaturedTotal",
												Round(sub_total_featured_price));
										cv.put("fltpriceTotal",
												Round(sub_total_price));
										dbInner
												.update_cart_table(
														cv,
														"intProductId="
																+ searchadapter
																		.getData(pos).pdtId);
									}
									cursor.close();
									
									int count = dbInner
											.getCartCount();
									appState.setCartTotalItems(count);

									footer.setCartData();
									
									searchadapter.notifyDataSetChanged();
									
								} else if (quantity_value == -1) {

									dialog.dismiss();

								} else if (removeDialog.isShowing() == false) {

									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();

									Button btnOK = (Button) removeDialog
											.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button) removeDialog
											.findViewById(R.id.cart_dialog_cancel);

									btnOK.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(
												View v) {

											removeDialog.dismiss();
											dialog.dismiss();

											// Set to 0: the row is deleted from the cart and the
											// total drops by one unit price.
											int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
											quantity_value = 0;
											
											// check
											// stock_available

											if ((quantity_value + 0) <= searchadapter.getData(pos).stockAvailable) {
												float sub_total_featured_price = 0.0f, featured_price = 0.0f;
												float sub_total_price = 0.0f, subTotalPriceSingle = 0.0f, subTotalFeaturedSingle = 0.0f;

												QuantitySearch.remove(pos);
												QuantitySearch.add(pos, quantity_value);

												sub_total_price = Float
														.parseFloat(searchadapter
																.getData(pos).pdtPrice)
														* quantity_value;
												subTotalPriceSingle = Float
														.parseFloat(searchadapter
																.getData(pos).pdtPrice)
														* 1;

												float cartMainTotal;

												if (searchadapter
														.getData(pos).isFeatured
														.equalsIgnoreCase("Y")) {
													sub_total_featured_price = Float
															.parseFloat(searchadapter
																	.getData(pos).pdtFeaturedPrice)
															* quantity_value;
													featured_price = Float
															.parseFloat(searchadapter
																	.getData(pos).pdtFeaturedPrice);
													subTotalFeaturedSingle = Float
															.parseFloat(searchadapter
																	.getData(pos).pdtFeaturedPrice)
															* 1;
													cartMainTotal = (appState
															.getCartTotal() - subTotalFeaturedSingle);
												} else {
													cartMainTotal = (appState
															.getCartTotal() - subTotalPriceSingle);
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

												dbInner.deleteCartRow(searchadapter
														.getData(pos).pdtId);

												// set Cart count in App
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
													removeDialog
															.dismiss();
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
		 * Child views of one search cell.
		 */
		private class ViewHolder {
			ImageView productlistImage;
			TextView tvProductName, tvPrice, tvPriceStriken, tvPriceDecimal,
					tvAvailablity, tvRsSymbol, tvMoreInfo;
			Button btnCart;
			ImageView imgRedAlert;
		}
	}

	/**
	 * Same fields, defaults and parsing rules as Productlistdata, used for search rows.
	 */
	private class Productsearchlistdata {
		int pdtId = 0, versionId = 0;
		String producttName = null, isFeatured = null,pdtFeaturedPrice = null, pdtPrice = null, isStockout = null,
				isLimited = null, isFoodCoupon = null;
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

		public Productsearchlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");
		}

		/**
		 * Same case-insensitive field matching and Integer.parseInt rules as
		 * Productlistdata.asigndata.
		 */
		private void asigndata(String entity, String value) {
			
			String s=KadaApp.replaceQutes(value);
			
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
	
	
	//search endless scroll listener
	
	private class SearchEndlessScrollListener implements OnScrollListener {

		private int visibleThreshold = 25;

		private int currentPage = 1;

		/**
		 * Baseline item count, set back to 0 in onScroll when the list shrinks.
		 */
		private int previousTotal = 0;

		private boolean loading = true;

		public SearchEndlessScrollListener() {

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// A drop in item count means the search list was cleared for a new search; restarting
			// the baseline at 0 lets the next page's arrival register.
			if (totalItemCount < previousTotal) {
				previousTotal = 0;
			}
			// A rise above the baseline means a search page arrived, so loading ends.
			if (loading && (totalItemCount > previousTotal)) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}

			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// Resting on the last row arms the shared gate.
				if (lvSearch.getLastVisiblePosition() == lvSearch.getCount() - 1) {
					scrollDisableBoolean = true;
				}

				// Full page of results and no pending load: 50 results fetch page 3, 40 fetch
				// nothing.
				if (    !loading
						&& scrollDisableBoolean 
						&& (searchadapter.getCount() % 25 == 0)) {
					
					scrollDisableBoolean = false;

					if (isNetworkAvailable(ProductListActivity.this)) {
							
							// SearchActvityGson sends IntPage unchanged, so the next page number
							// is taken here first. Further search pages use the sort order of the
							// current search.
							IntPage++;
							SearchActvityGson(mSearchSort);

					} else {
						// Without a network, this alert's OK only finishes the screen, while
						// showInternetMessage also moves the task to the back.
						AlertDialog alert = new AlertDialog.Builder(ProductListActivity.this)
								.create();
						alert.setTitle(getResources().getString(R.string.no_connection));
						alert.setIcon(R.drawable.ic_launcher);
						alert.setCancelable(false);
						alert.setMessage(getResources().getString(R.string.connection_tryagain));
						alert.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
						alert.show();

					}

					// Set back so the next rise in item count clears it.
					loading = true;
				}
			}
		}
	}
	
	//Close activity and overlay animation
	
	@Override
	public void onBackPressed() {
		// Back from search results, or from the no-results text, returns to the category list
		// instead of leaving the screen.
		if (lvSearch.getVisibility() == View.VISIBLE || noSearchTextView.getVisibility() ==View.VISIBLE) {
			header.tbSearch.setText("");
			// Search rows are emptied; QuantitySearch and prdtIdArrSearch keep their entries until
			// the next search clears them.
			searchadapter.productsearchlistitems.clear();
			searchadapter.notifyDataSetInvalidated();
			
			header.tbSearch.setText("");
			lvSearch.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			noSearchTextView.setVisibility(View.GONE);
			noTextView.setVisibility(View.GONE);
			// The header shows the category name again.
			headcategoryTextView.setText(bottomCategeryName);
			// The search paged with the same counter; the category list goes on after its own pages.
			IntPage = adapter.getCount() / 25;
		} else {
			// Otherwise the screen closes with the reverse slide.
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	
	/**
	 * Sort popup for search results: tapping a row closes it, empties the rows and arrays, and
	 * restarts the search at page 1 with that sort.
	 */
	private void SortSearchPopUpClass() {

		dialog1.setTitle(ProductListActivity.this.getResources().getString(R.string.sorting_order));
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);

		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(ProductListActivity.this));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog1.dismiss();

				IntPage = 1;
				searchadapter.productsearchlistitems.clear();
				QuantitySearch.clear();
				prdtIdArrSearch.clear();
				SearchActvityGson(_sortValueArray[arg2]);
			}

		});

	}
}
