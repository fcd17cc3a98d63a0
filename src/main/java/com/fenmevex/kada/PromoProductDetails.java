/*
 * Shows the products of one promotion in a paged list and lets the user add them to a local cart.
 * A keyword search swaps a second list into the same screen. The promotion id from the launching
 * intent drives intialLoad, which fetches pages over Volley; parseGson turns each page into rows
 * for ProductListAdapter. Search runs the same way through SearchActvityGson, SearchparseGson and
 * SearchListAdapter. Both adapters read cart counts from the Quantity and QuantitySearch lists,
 * which are rebuilt from the cart table by product id and must stay index-aligned with the adapter
 * rows. Cart buttons write through KadaDBHandler, update the running total in KadaApp and refresh
 * the Footer, and both lists share IntPage and scrollDisableBoolean.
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

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

public class PromoProductDetails extends Activity {

	/**
	 * Id passed to showDialog when adding one more unit would go past stockAvailable;
	 * onCreateDialog builds the alert for it.
	 */
	private static final int STOCKWARNING = 0;
	Header header;
	FrameLayout fLayout;
	private KadaDBHandler db;
	/**
	 * Cart quantity for each promo row, at the same index as adapter.productlistitems and
	 * prdtIdArr. parseGson, the resume and new-intent paths and onBackPressed rebuild it from the
	 * cart table.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	/**
	 * Plays the role of Quantity for the search rows and is index-aligned with
	 * searchadapter.productsearchlistitems and prdtSearchIdArr.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();
	/**
	 * Product ids of every promo row loaded so far, across all pages and in display order; each id
	 * is looked up in the cart table to rebuild Quantity.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	/**
	 * Product ids of every search row loaded so far, in display order; cleared together with the
	 * search rows whenever a new search or sort starts.
	 */
	private ArrayList<Integer> prdtSearchIdArr = new ArrayList<Integer>();

	private ProgressDialog progressDialog;
	ImageView imgLogo;

	private KadaApp appState;
	private HashMap<String, String> map = new HashMap<String, String>();
	private JSONArray arrayJson = null;
	private ProductListAdapter adapter;
	private ListView productListGrid;
	/**
	 * Gate for fetching the next page. It is set when an idle list rests on its last item and
	 * cleared when a request starts or a later page has been positioned, so one stop at the bottom
	 * starts at most one request. Both scroll listeners use this same flag.
	 */
	private Boolean scrollDisableBoolean = true;
	/**
	 * Page counter shared by the promo and search lists. intialLoad raises it before building its
	 * URL, while the search triggers set it to 1 and SearchActvityGson requests the value as it
	 * stands.
	 */
	private int IntPage = 0;
	private TextView headcategoryTextView;
	private String bottomCategeryId, bottomCategeryName;
	private Footer footer;
	/**
	 * Long-press quantity dialog, reused by both adapters; its content view and button listeners
	 * are set again on each long press.
	 */
	private Dialog dialog;
	/**
	 * Confirmation dialog shown when a long-press decrement would bring a row's quantity to zero.
	 */
	private Dialog removeDialog;
	/**
	 * Static flag that SearchActvityGson sets to 0 on every search request.
	 */
	public static int flag_text = 0;
	/**
	 * Static reference to the running instance, assigned in onCreate.
	 */
	public static Activity promoActivity;
	/**
	 * Layer that receives the AnimatedView created each time a cart button adds a unit.
	 */
	public FrameLayout fballLayer;
	Handler mHandler =  new Handler();

	private View footerView;
	private TextView txtLoadMore;
	private TextView noTextView;
	private ImageView mSortingImageView;
	// search list
	private SearchListAdapter searchadapter;
	public ListView lvSearch;
	private TextView txtSearchLoadMore;
	TextView noSearchTextView;

	Activity mActivity;
	public static boolean anim = true;
	public static int animX, animY;
	/**
	 * Sort-order popup filled and shown by SortPopUpClass.
	 */
	Dialog dialog1;

	LinearLayout ly_list_productlist;

	/**
	 * Values sent as sortOrder; the row position clicked in the sort popup indexes this array.
	 */
	private String[] _sortValueArray;
	// RequestQueue
	private RequestQueue mRequestQueue;
	/**
	 * Sort order of the current search, kept so that the search scroll listener asks for the next
	 * page in the same order.
	 */
	private String mSearchSort = "relavance";
	String searchKeyData1;
	View footerSearchView;
	public static Activity checkActivity;
	/**
	 * False right after onCreate; the first onResume or onNewIntent only sets it, so the cart
	 * re-read in those callbacks is skipped before any page has arrived.
	 */
	private boolean newActivityOpened;

	/**
	 * Builds both lists, the dialogs, header and footer, wires the click, scroll and search
	 * listeners, and loads the first promo page. showCartList runs before intialLoad so the footer
	 * reflects the stored cart before the network answers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		appState = ((KadaApp) getApplicationContext());
		fLayout = (FrameLayout) findViewById(R.id.home_top_layer);
		promoActivity = this;
		// The handler opened here stays open until onPause; onResume, onNewIntent and
		// onBackPressed open it again before reading the cart.
		db = new KadaDBHandler(this);
		db.open();
		
		newActivityOpened = false;
		adapter = new ProductListAdapter(this, db, appState);
		// Without extras promoId stays null, and string concatenation then puts the text "null"
		// into the intPromoId parameter.
		String promoId = null;
		Bundle intnBundle = this.getIntent().getExtras();
		if (intnBundle != null) {
			   promoId = intnBundle.getString("promoId");
			   System.out.println("onCreate promoId"+promoId);
			   bottomCategeryName=intnBundle.getString("categoryName");
		}
		
		// One request queue serves both the promo and search requests of this screen; onDestroy
		// stops it.
		mRequestQueue = Volley.newRequestQueue(this);
		productListGrid = (ListView) findViewById(R.id.list_productlist);
		LayoutInflater inflater1 = (LayoutInflater) 
		getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate a layout : resource from XML
		footerView = inflater1.inflate(R.layout.listview_footer_loadmore, null, false);
		// A second footer is inflated for the search list, and only its txtSearchLoadMore text
		// view is referenced afterwards.
		footerSearchView = inflater1.inflate(R.layout.listview_footer_loadmore, null, false);
		txtLoadMore = (TextView) footerView.findViewById(R.id.txt_loadmore_footer);
		lvSearch = (ListView) findViewById(R.id.search_productlist);
		dialog1 = new Dialog(this);
		txtSearchLoadMore = (TextView) footerSearchView.findViewById(R.id.txt_loadmore_footer);

		_sortValueArray = getResources().getStringArray(R.array.sort_order_value_array);

		// The footer is added before any setAdapter call, which ListView requires on older
		// platform releases. It then occupies the position equal to the row count.
		productListGrid.addFooterView(footerView);
		fballLayer = (FrameLayout) this.findViewById(R.id.home_ball_layer);

		// Each list gets its own scroll listener with its own loading state, while both share
		// scrollDisableBoolean and IntPage.
		productListGrid.setOnScrollListener(new EndlessScrollListener());
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());

		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A position equal to the row count is not a data row, so such a click is ignored
				// instead of indexing past the list.
				if(arg2!=searchadapter.getCount()){
				    // The chosen row's product and version ids are stored in app state, where
				    // ProductDetailActivity can read them; request code 500 returns to
				    // onActivityResult, which does not check it.
				    appState.setProductId(searchadapter.getData(arg2).pdtId);
				    appState.setProductVersionId(searchadapter.getData(arg2).versionId);

				    Intent i = new Intent(PromoProductDetails.this, ProductDetailActivity.class);
				    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(i, 500);
				    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

			}
		});

		productListGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				/* Check if it is the footer */
				if(arg2!=adapter.getCount()){
				    appState.setProductId(adapter.getData(arg2).pdtId);
				    appState.setProductVersionId(adapter.getData(arg2).versionId);

				    Intent i = new Intent(PromoProductDetails.this, ProductDetailActivity.class);
				    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				    
				    startActivityForResult(i, 500);
				    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

			}
	
		});

		headcategoryTextView = (TextView) findViewById(R.id.product_Title);
		header = (Header) findViewById(R.id.header_product_list);
		// The header must be initialised here because tbSearch and btnsearch are used further
		// down.
		header.initHeader(PromoProductDetails.this, appState, db);
		
		footer = (Footer) findViewById(R.id.footer_product_list);
		footer.initFooter(PromoProductDetails.this, appState);
		// Draws the cart summary from what app state holds; showCartList below recomputes it from
		// the table and draws it again.
		footer.setCartData();

		searchadapter = new SearchListAdapter(this, db, appState);
		// Page 0 here makes intialLoad's increment request page 1, which also clears the promo
		// rows.
		IntPage = 0;

		Quantity.clear();
		prdtIdArr.clear();
		QuantitySearch.clear();
		prdtSearchIdArr.clear();
		// The empty-string prefix turns a missing category name into the text "null" rather than a
		// null argument.
		headcategoryTextView.setText(""+bottomCategeryName);
		// The load-more text stays hidden until parseGson knows whether any rows came back.
		txtLoadMore.setVisibility(productListGrid.GONE);
		// Recomputes the cart total and item count from the cart table before the first page is
		// requested.
		showCartList();
		intialLoad(promoId);
		mSortingImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SortPopUpClass();
			}

		});


		// The keyboard's search action starts a new search on page 1 when the normalised keyword
		// has more than two characters; shorter input shows a centred toast. True is returned only
		// for the search action, so other editor actions keep their default handling.
		header.tbSearch.setOnEditorActionListener(
			new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						searchKeyData1 = header.tbSearch.getText().toString();
						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
						// The length test runs on the text after KadaApp.convertToNormalString, so
						// it checks what will be sent.
						if (searchKeyData1.length() > 2) {
							searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
							appState.setSearchKeyword(searchKeyData1);
							// IntPage is set, not incremented, because SearchActvityGson requests
							// IntPage as it stands.
							IntPage = 1;
							// Rows, quantities and ids are dropped together so the three search
							// lists stay aligned when page 1 arrives.
							searchadapter.notifyDataSetInvalidated();
							searchadapter.productsearchlistitems.clear();
							QuantitySearch.clear();
							prdtSearchIdArr.clear();
							hideKeyboard();
							SearchActvityGson("relavance");
						} else {
							Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
						}
						handled = true;
					}
					return handled;
				}
			});
		// The search button resets search state the same way as the keyboard action, but its
		// length test runs on the raw text before normalisation.
		header.btnsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchKeyData1 = header.tbSearch.getText().toString();

				if (searchKeyData1.length() >= 3
					&& searchKeyData1.length() != 0) {

					searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);

					IntPage = 1;
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtSearchIdArr.clear();
					hideKeyboard();
					SearchActvityGson("relavance");

				}else{
					Toast toast = Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
			}
		});
		

	}	

	/**
	 * Runs when the activity is reused with a new intent. After the first such call it reloads the
	 * promotion named in the new extras and re-reads cart quantities; the first call after
	 * onCreate only sets newActivityOpened. Either way the cart totals and both lists are
	 * refreshed at the end.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// With the counter at 0 the intialLoad call below asks for page 1, which clears the promo
		// rows before the response is added.
		IntPage=0;

		if(newActivityOpened){
		    IntPage = 0;
		    String promoId1 = null;
		    Bundle intnBundle1 = intent.getExtras();
		    if (intnBundle1 != null) {
				promoId1 = intnBundle1.getString("promoId");
				System.out.println("onNewIntent promo id"+promoId1);
				bottomCategeryName = intnBundle1.getString("categoryName");
				// Only runs when the new intent has extras, so an intent without them keeps the
				// current promotion on screen.
				intialLoad(promoId1);
		    }
		    // Opens the database again because onPause closes it.
		    db.open();
		    Quantity.clear();
		    prdtIdArr.clear();
		    Quantity = new ArrayList<Integer>();
		    prdtIdArr = new ArrayList<Integer>();

		    // Any exception while reading the cart ends this block silently, leaving the quantity
		    // lists filled only as far as they got.
		    try {
				for (int i = 0; i < prdtIdArr.size(); i++) {
				    Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
				    // When a product has several cart rows the last row's intQty wins; a product
				    // with no row gets 0.
				    if (cursor.getCount() != 0) {
						int previousQuantity = 0;
						while (cursor.moveToNext())
						    previousQuantity = cursor.getInt(cursor
								    .getColumnIndex("intQty"));
						Quantity.add(previousQuantity);
				    } else {
						Quantity.add(0);
					}
				    cursor.close();
				}
				for (int i = 0; i < prdtSearchIdArr.size(); i++) {
				    Cursor cursor = db.getCartRowData(prdtSearchIdArr.get(i));
				    if (cursor.getCount() != 0) {
						int previousQuantity = 0;
						while (cursor.moveToNext())
						    previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
						QuantitySearch.add(previousQuantity);
					
				    } else {
						QuantitySearch.add(0);
					}
				    cursor.close();
				}
		    }catch(Exception e){}

		}else{
		    newActivityOpened = true;
		}

        // Recomputes the cart totals from the table, then redraws both lists so the cart buttons
        // show the stored quantities.
        showCartList();
		footer.setCartData();
		adapter.notifyDataSetChanged();	
		searchadapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
	}
	// Creating dialog for action to be performed

	protected Dialog onCreateDialog(int id) {
		// Builds the dialog that showDialog asks for. Only STOCKWARNING is handled; any other id
		// returns null. The alert cannot be cancelled by back or outside touches, and its OK
		// button simply cancels it.
		AlertDialog dialog = null;
		switch (id) {

		case STOCKWARNING:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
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
			dialog = builder1.create();
			break;
		}
		return dialog;
	}

	/* Method to be performed on activity resume */
	@Override
	protected void onResume() {
		// Enables every header menu entry, then replaces both quantity lists with empty ones. From
		// the second resume on they are refilled from the cart table for every id loaded so far,
		// so counts changed on another screen appear here. On the first resume the lists stay
		// empty until parseGson fills Quantity.
		super.onResume();
		// These are for the header menu navigation options to be dsiplayed
		Header.feedback = true;
		Header.brandssearch = true;
		Header.acoocuntsetting = true;
		Header.requestAproduct = true;
		Header.myproducts = true;
		Header.recentOrderList = true;
		Header.deliverylocation = true;
		Header.aboutus = true;
		Quantity=new ArrayList<Integer>();
		QuantitySearch=new ArrayList<Integer>();

		if(newActivityOpened){
		    // The counter goes back to 0; the next intialLoad call then starts again at page 1.
		    IntPage = 0;
		    String promoId1 = null;
		    Bundle intnBundle1 = this.getIntent().getExtras();
		    if (intnBundle1 != null) {
				promoId1 = intnBundle1.getString("promoId");
				System.out.println("promo id"+promoId1);
				bottomCategeryName = intnBundle1.getString("categoryName");
		    }
		    // Opens the database again before the cart is queried, pairing with the close in
		    // onPause.
		    db.open();
		    try {
				// Each loaded id adds exactly one entry, keeping Quantity aligned with prdtIdArr.
				// Example: ids [7, 9] with only 9 in the cart at quantity 2 give [0, 2].
				for (int i = 0; i < prdtIdArr.size(); i++) {
				    Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
				    if (cursor.getCount() != 0) {
						int previousQuantity = 0;
						while (cursor.moveToNext())
						    previousQuantity = cursor.getInt(cursor
								    .getColumnIndex("intQty"));
						Quantity.add(previousQuantity);
				    } else {
						Quantity.add(0);
					}
				    cursor.close();
				}
				// Same rebuild for the search ids, so QuantitySearch lines up with the search
				// rows.
				for (int i = 0; i < prdtSearchIdArr.size(); i++) {
				    Cursor cursor = db.getCartRowData(prdtSearchIdArr.get(i));
				    if (cursor.getCount() != 0) {
						int previousQuantity = 0;
						while (cursor.moveToNext())
						    previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
						QuantitySearch.add(previousQuantity);
					
				    } else {
						QuantitySearch.add(0);
					}
				    cursor.close();
				}
		    }catch(Exception e){}

		}else{
		    newActivityOpened = true;
		}
		// The footer and both lists are redrawn on every resume, including the first.
		footer.setCartData();
		adapter.notifyDataSetChanged();	
		searchadapter.notifyDataSetChanged();

	}

	/**
	 * Called when ProductDetailActivity returns; the request code, result code and data are not
	 * read, and only the slide transition is applied.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/* Method for on pause activity */
	protected void onPause() {
		super.onPause();
		// Dismisses a progress dialog left by an unfinished request so it does not outlive the
		// paused window.
		if (progressDialog != null) {
			progressDialog.dismiss();
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
		// Pairs with the db.open() calls in onCreate, onResume, onNewIntent and onBackPressed.
		db.close();
	}

	/**
	 * Rounds to two decimal places by scaling by 100, rounding to the nearest whole number and
	 * scaling back. Example: 3.14159 becomes 314.159, rounds to 314 and returns 3.14. The result
	 * is still a float, so values such as 0.1 are not stored exactly.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;

	}

	/**
	 * Returns true only when there is an active network that reports itself available.
	 * getActiveNetworkInfo returns null when no network is active; the resulting exception is
	 * caught and the result stays false.
	 */
	private static boolean isNetworkAvailable(Context contex) {
		boolean flag = false;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) contex
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager
					.getActiveNetworkInfo();
			flag = activeNetwork.isAvailable();
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * IntPage is raised before the URL is built, so the first call after onCreate, with IntPage at
	 * 0, requests page 1. For page 1 the product rows are cleared first, so the response replaces
	 * what is shown; later pages are appended.
	 */
	public void intialLoad(String StrpromoId) {
		IntPage++;
		if (IntPage == 1)
			adapter.productlistitems.clear();
		// The query text is appended straight to appState.rootpath, giving
		// method=getPromoProducts&intPromoId=<id>&page=<n>.
		String productListURL = appState.rootpath 
				+ "method=getPromoProducts"
				+ "&intPromoId="
				+ StrpromoId
				+ "&page="
				+ IntPage;
		System.out.println("URL--" + productListURL);

		// A new progress dialog is stored on each call; both the response and the error listener
		// dismiss it.
		progressDialog = ProgressDialog.show(this,"","Loading...");
           HashMap<String,String> headers = new HashMap<String, String>();
           // Builds an HTTP Basic Authorization header: the user and password joined by a colon,
           // Base64-encoded and prefixed with "Basic ".
           String creds = String.format("%s:%s","USERNAME","PASSWORD");
           String auth = "Basic " + Base64.encodeBytes(creds.getBytes());
           headers.put("Authorization", auth);
           // GsonRequest turns the response body into FeaturedProductList; Volley delivers the
           // result on the main thread, where parseGson can touch views. Any error shows the
           // no-connection alert instead.
           GsonRequest<FeaturedProductList> req = new GsonRequest<FeaturedProductList>(
                Method.GET, productListURL, FeaturedProductList.class, headers,
                new Response.Listener<FeaturedProductList>() {
                    @Override
                    public void onResponse(FeaturedProductList response) {
                    	System.out.println("Inside parser");
                       parseGson(response);
                       progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	System.out.println("error"+error);
                        showInternetMessage();
                        progressDialog.dismiss();
                    }
                }) {};

        mRequestQueue.add(req);
	}
	
	/**
	 * Appends every product of every group in the response to the promo adapter and prdtIdArr,
	 * then rebuilds Quantity for all loaded ids from the cart table so it stays aligned with the
	 * rows. It then sets the visibility of the list, the empty text and the load-more text, and on
	 * later pages scrolls to the first new row.
	 */
	private void parseGson(FeaturedProductList response){
		// Quantity is rebuilt from scratch below for every id loaded so far, not only this page.
		Quantity.clear();
		System.out.println("Inside 1");
		List<AllFeaturedProductList> allFeaturedProductList = response.allFeaturedProductList;
		for (AllFeaturedProductList AllFeaturedProduct : allFeaturedProductList) {
				List<AllFeaturedSubList> sublistall = AllFeaturedProduct.allFeaturedubList;
				for (AllFeaturedSubList AllFeaturedsubList : sublistall) {
					// pdtId must parse as an integer; otherwise NumberFormatException stops the
					// parse with the earlier rows already added.
					int prId=Integer.parseInt(AllFeaturedsubList.pdtId);
					
					prdtIdArr.add(prId);
					Productlistdata listdata = new Productlistdata();
					listdata.asigndata("pdtId",AllFeaturedsubList.pdtId);
					listdata.asigndata("versionId",AllFeaturedsubList.versionId);
					listdata.asigndata("pdtName",AllFeaturedsubList.pdtName);
					listdata.asigndata("isFeatured", AllFeaturedsubList.isFeatured);
					listdata.asigndata("pdtFeaturedPrice", AllFeaturedsubList.pdtFeaturedPrice);
					listdata.asigndata("pdtPrice", AllFeaturedsubList.pdtPrice);
					listdata.asigndata("isStockout", AllFeaturedsubList.isStockout);
					listdata.asigndata("isLimited", AllFeaturedsubList.isLimited);
					listdata.asigndata("isFoodCoupon", AllFeaturedsubList.isFoodCoupon);
					listdata.asigndata("stockAvailable", AllFeaturedsubList.stockAvailable);
					listdata.asigndata("imagePath", AllFeaturedsubList.imagePath);

					adapter.addData(listdata);
				}
		}
		// One lookup per loaded id keeps Quantity the same length as prdtIdArr and the rows.
		for (int i = 0; i < prdtIdArr.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
			if (cursor.getCount() != 0) {
				int previousQuantity = 0;
				while (cursor.moveToNext())
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				Quantity.add(previousQuantity);
			} else {
				Quantity.add(0);
			}
			cursor.close();
		}
		// With no rows at all the list is hidden and the list_is_empty text is shown instead.
		if (adapter.getCount() != 0) {
			 noTextView.setVisibility(View.GONE);
			 productListGrid.setVisibility(View.VISIBLE);
			 productListGrid.setAdapter(adapter);
			} else {
			 productListGrid.setVisibility(View.GONE);
			 noTextView.setVisibility(View.VISIBLE);
			 noTextView.setText(getResources().getString(R.string.list_is_empty));
			}


				// Any rows at all start the footer with the loading text; the check below replaces
				// it when the list has ended.
				if (adapter.getCount() != 0) {
					txtLoadMore.setVisibility(View.VISIBLE);
					txtLoadMore.setText("Loading more products........");
				}
				
				productListGrid.setAdapter(adapter);
				adapter.notifyDataSetInvalidated();
				productListGrid.invalidateViews();
				// A page shorter than 25 rows marks the end of the promotion. Example: two full
				// pages plus 10 rows give 60 rows, 60 % 25 = 10, so the end text shows; 50 rows
				// keep the loading text.
				if (adapter.getCount() % 25 != 0 && adapter.getCount() != 0) {
					txtLoadMore.setVisibility(View.VISIBLE);
					txtLoadMore.setText(getResources().getString(R.string.no_more_products));
				}
				if (adapter.getCount() == 0) {
					txtLoadMore.setVisibility(View.GONE);
				}
			productListGrid.setAdapter(adapter);
		    // The count here includes the footer view. Example: after page 3 IntPage is 3 and the
		    // selection moves to row 50, the first row of that page. Clearing the gate means the
		    // list must again come to rest on its last item before another page is requested.
		    if (productListGrid.getCount() > 25) {
				productListGrid.setSelection((IntPage - 1) * 25);
				scrollDisableBoolean = false;
			}
		// The footer is redrawn after the quantities have been rebuilt.
		footer.setCartData();
	}
	
	/**
	 * Alert for a failed request or a missing network. Its only button sends the task to the back
	 * and finishes this activity; the dialog itself offers no retry.
	 */
	public void showInternetMessage(){
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(getResources().getString(R.string.no_connection));
        alert.setIcon(R.drawable.ic_launcher);
        alert.setCancelable(false);
        alert.setMessage(getResources().getString(R.string.connection_tryagain));
        alert.setButton("OK", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
        	   PromoProductDetails.this.moveTaskToBack(true);
        	   PromoProductDetails.this.finish();
           }
        });
        alert.show();
	}


	/**
	 * Stops the Volley queue and dismisses any progress dialog still showing.
	 */
	public void onDestroy() {
		super.onDestroy();
		mRequestQueue.stop();
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		if(progressDialog.isShowing()){
			progressDialog.cancel();
		}
	}

	/**
	 * Stores every touch's x and y in ProductFeatureActivity's static animX and animY before
	 * normal dispatch, so those fields always hold the latest touch point seen by this window.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {

		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;
		ProductFeatureActivity.animX =(int) ev.getX();
		ProductFeatureActivity.animY =(int) ev.getY();

		System.out.println("X axis" + ProductFeatureActivity.animX);
		System.out.println("Y axis" + ProductFeatureActivity.animY);

		return super.dispatchTouchEvent(ev);
	}

	// Adapter for the Product list
	private class ProductListAdapter extends BaseAdapter {
		/**
		 * Promo rows in display order. parseGson appends, intialLoad clears the list for page 1,
		 * and getView, the click handlers and Quantity all index it by list position.
		 */
		ArrayList<Productlistdata> productlistitems = null;
		private LayoutInflater mInflater;
		KadaDBHandler dbInner;
		private ImageLoader imageLoaderNew;

		ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();
			imageLoaderNew = new ImageLoader(
					ctx.getApplicationContext());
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
		 * Returns the position itself rather than the row object; callers use getData to reach the
		 * row.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}


		/**
		 * Binds a new or recycled cell: the cart button from Quantity, availability text and
		 * colour, prices split at the decimal point and the image through ImageLoader. New click
		 * and long-click listeners are attached on every bind; they read the row position from the
		 * button's tag.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			View v = convertView;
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
			// Tags are set again on every bind because a recycled cell still carries the tags of
			// the row it showed before.
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			// Quantity can be shorter than the rows, for example right after onResume replaces it;
			// the catch then leaves the button as the recycled cell had it.
			try{
				if (Quantity.get(position) != 0) {
					holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
					// Counts above 99 are shown as "99+" to fit the button; the stored count is
					// not capped.
					if(Quantity.get(position) > 99){
						holder.btnCart.setText("99+");
					}else{
						holder.btnCart.setText(String.valueOf(Quantity.get(position)));
					}

				} else {
					holder.btnCart.setText("");
					holder.btnCart
							.setBackgroundResource(R.drawable.cart_btn_list);
				}
			}catch(Exception e){}


			// The price font is loaded from assets on every bind.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(Color.argb(255, 216, 129, 59));
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText((getData(position).producttName));
			// The red span covers characters 14 to 21, exactly "No stock" after the 14-character
			// prefix "Availablity : ". A stocked-out row hides its cart button and shows the red
			// alert icon.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(v.VISIBLE);
				holder.btnCart.setVisibility(v.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			} else {
				holder.imgRedAlert.setVisibility(v.GONE);
				holder.btnCart.setVisibility(v.VISIBLE);
				// The span from 14 to 21 covers "Limited"; 0xFFE67C19 is an opaque ARGB colour.
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					Spannable wordtoSpan = new SpannableString("Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}
			// Featured rows show the featured price split at its dot with the normal price struck
			// through. Example: "120.50" shows "Rs. 120" and ".50". The price text must contain a
			// dot, because indexOf returns -1 otherwise and substring then throws.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice
						.setText("Rs. "
								+ getData(position).pdtFeaturedPrice .substring(
										0,
										getData(position).pdtFeaturedPrice
												.indexOf(".")));
				holder.tvPriceDecimal
						.setText(getData(position).pdtFeaturedPrice
								.substring(getData(position).pdtFeaturedPrice
										.indexOf("."),
										getData(position).pdtFeaturedPrice
												.length()));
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
				holder.tvPriceStriken.setVisibility(v.GONE);
			}
         
			// The placeholder drawable is passed to ImageLoader for display while the image path
			// loads.
			final int loader = R.drawable.list_placeholder_65;
            imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);


			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);
			// Adds one unit when the new count stays within stockAvailable and shows STOCKWARNING
			// otherwise. The button background is switched to the quantity style before the stock
			// check, so it changes even when the add is refused.
			holder.btnCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View vi) {
					int pos = (Integer) vi.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos)
							.toString());
					vi.setBackgroundResource(R.drawable.cart_btn_quantity);
					quantity_value++;
					// Example: stockAvailable 3 with 3 already in the cart gives 4, which fails
					// the test and opens the stock alert.
					if (quantity_value <= adapter.getData(pos).stockAvailable) {
						// The product image currently shown in the cell is used for the
						// add-to-cart animation.
						BitmapDrawable imgDrawable = (BitmapDrawable)holder.productlistImage.getDrawable();
						AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);
						// Removing and re-adding at the same index replaces the entry and keeps
						// Quantity aligned with the rows.
						Quantity.remove(pos);
						float sub_total_price;
						float featured_price = 0;
						float sub_total_featured_price = 0;							

						Quantity.add(pos, quantity_value);
						// Subtotals cover the whole quantity while the cart total moves by one
						// unit. Example: price 40.00, featured price 35.00 and new quantity 3 give
						// subtotals 120 and 105, and a featured row adds 35 to the cart total.
						sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;
						float subTotalPriceSingle = Float.parseFloat(adapter.getData(pos).pdtPrice)*1;

						float cartMainTotal;

						if(adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")){
							sub_total_featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * quantity_value;
						    featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
						    float subTotalFeaturedSingle = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*1;
						    cartMainTotal = appState.getCartTotal()+subTotalFeaturedSingle;

						}else{
						    cartMainTotal = appState.getCartTotal()+subTotalPriceSingle;
						}
						appState.setCartTotal(cartMainTotal);

						if (quantity_value > 99) {
							((Button) vi).setText("99+");
					    } else {
						    ((Button) vi).setText(String.valueOf(quantity_value));
						}

						// A product not yet in the cart gets a new row with quantity 1; an
						// existing row has its quantity and both subtotals overwritten, matched on
						// intProductId.
						Cursor cursor = dbInner.getCartRowData(adapter.getData(pos).pdtId);
						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(
								adapter.getData(pos).pdtId,
								adapter.getData(pos).versionId,
								adapter.getData(pos).producttName,
								adapter.getData(pos).imagePath, featured_price,
								Float.parseFloat(adapter.getData(pos).pdtPrice), 1,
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
							dbInner.update_cart_table(cv, "intProductId="
									+ adapter.getData(pos).pdtId);

						}
						cursor.close();
						// The item count is read back from the table after the write, then pushed
						// to app state and the footer.
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();
					} else {
						showDialog(STOCKWARNING);
					}

				}
			});
			// Opens the shared quantity dialog with plus and minus buttons bound to this row.
			// Returning true consumes the long press, so the plain click does not also fire.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View vi) {
					int pos = (Integer) vi.getTag();
					final int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

				    dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					final TextView quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);

					quantityTextView.setText(""+quantity_value);
		        	Button quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
		        	Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

		        	quantityIncrement.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View vi) {
							// Each press re-reads Quantity, so repeated taps build on the latest
							// value rather than the one captured when the dialog opened.
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							quantity_value++;
							// Uses the same stock limit and cart writes as the single click, but
							// without the animation, and redraws the list so the cell's button
							// follows the dialog.
							if (quantity_value <= adapter.getData(pos).stockAvailable) {
								Quantity.remove(pos);
								float sub_total_price;
								float featured_price = 0;
								float sub_total_featured_price = 0;							

								Quantity.add(pos, quantity_value);
								sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;
								float subTotalPriceSingle = Float.parseFloat(adapter.getData(pos).pdtPrice)*1;

								float cartMainTotal;

								if(adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")){
									sub_total_featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * quantity_value;
							        featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
							        float subTotalFeaturedSingle = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*1;
							        cartMainTotal = appState.getCartTotal()+subTotalFeaturedSingle;

								}else{
							        cartMainTotal = appState.getCartTotal()+subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {
									quantityTextView.setText("99+");
					            } else {
							        quantityTextView.setText(String.valueOf(quantity_value));
								}
								Cursor cursor = dbInner.getCartRowData(adapter.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
								dbInner.insertCartTable(adapter.getData(pos).pdtId,
									adapter.getData(pos).versionId,
									adapter.getData(pos).producttName,
									adapter.getData(pos).imagePath,
									featured_price,
									Float.parseFloat(adapter.getData(pos).pdtPrice), 1,
									adapter.getData(pos).stockAvailable,
									adapter.getData(pos).isFoodCoupon,
									adapter.getData(pos).isFeatured,
									Round(sub_total_featured_price),
									Round(sub_total_price));

								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="
											+ adapter.getData(pos).pdtId);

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

						@Override
						public void onClick(View vi) {
							int quantity_value = Integer.parseInt(Quantity
									.get(pos).toString());
							// After the decrement, a value above 0 updates the row, -1 means the
							// count was already 0 and just closes the dialog, and exactly 0 asks
							// for confirmation before removing the product.
							quantity_value--;

							if (quantity_value > 0) {
								Quantity.remove(pos);
								float sub_total_price;
								float featured_price = 0;
								float sub_total_featured_price = 0;							

								Quantity.add(pos, quantity_value);
								sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;
								float subTotalPriceSingle = Float.parseFloat(adapter.getData(pos).pdtPrice)*1;

								float cartMainTotal;

								if(adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")){
									sub_total_featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*1;
									// A decrement subtracts one unit's price, featured or normal,
									// from the cart total.
									cartMainTotal = appState.getCartTotal()-subTotalFeaturedSingle;

								}else{
									cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {
									quantityTextView.setText("99+");
					            } else {
					                quantityTextView.setText(String.valueOf(quantity_value));
					            }

								Cursor cursor = dbInner.getCartRowData(adapter.getData(pos).pdtId);
								// If the product has no cart row yet, a row with quantity 1 is
								// inserted even though the count shown has gone down.
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(adapter.getData(pos).pdtId,
									adapter.getData(pos).versionId,
									adapter.getData(pos).producttName,
									adapter.getData(pos).imagePath, featured_price,
									Float.parseFloat(adapter.getData(pos).pdtPrice), 1,
									adapter.getData(pos).stockAvailable,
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
								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								adapter.notifyDataSetChanged();
							}else if(quantity_value==-1){
							   dialog.dismiss();
							}
							else{
								// The check keeps a repeated tap from rebuilding the confirmation
								// while it is already open.
								if(!removeDialog.isShowing())
								{
						            removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									final Button btnOK = (Button)removeDialog.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button)removeDialog.findViewById(R.id.cart_dialog_cancel);

									btnOK.setOnClickListener(new OnClickListener(){

										@Override
					                    public void onClick(View v) {
					                        // Confirming closes both dialogs, sets the row's count
					                        // to 0, subtracts one unit from the cart total and
					                        // deletes the product's cart row before refreshing
					                        // count, footer and list.
					                        removeDialog.dismiss();
					                        dialog.dismiss();
					                        int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					                        quantity_value = 0;
					                        if (quantity_value <= adapter.getData(pos).stockAvailable) {
					                            Quantity.remove(pos);
					                            Quantity.add(pos, quantity_value);
					                            float sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;
					                            float subTotalPriceSingle = Float.parseFloat(adapter.getData(pos).pdtPrice)*1;

					                            float cartMainTotal;

					                            if(adapter.getData(pos).isFeatured.equalsIgnoreCase("Y")){
												    float sub_total_featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice) * quantity_value;
												    float subTotalFeaturedSingle = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*1;
					                                cartMainTotal = appState.getCartTotal()-subTotalFeaturedSingle;

					                            }else{
					                                cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;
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

									btnCancel.setOnClickListener(new OnClickListener(){

										@Override
					                    public void onClick(View v) {
					                        // Cancel only closes the confirmation; the quantity
					                        // dialog stays open with its count unchanged.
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
		 * Holds the views of one cell so a recycled view skips the findViewById lookups; stored as
		 * the cell's tag.
		 */
		class ViewHolder {
			ImageView productlistImage;
			TextView tvProductName;
			TextView tvMoreInfo;
			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvPriceStriken;
			Button btnCart;
			TextView tvAvailablity;
			TextView tvRsSymbol;
			ImageView imgRedAlert;

		}
	}

	/**
	 * Holds one promo row. The no-argument constructor starts the text fields as empty strings and
	 * the numbers at 0, and asigndata then fills them one field at a time from the response.
	 */
	private class Productlistdata {
		int pdtId = 0;
		int versionId = 0;
		String producttName = null;
		String isFeatured = null;
		String pdtFeaturedPrice = null;
		String pdtPrice = null;
		String isStockout=null;
		String isLimited=null;
		String isFoodCoupon=null;
		int stockAvailable=0;
		String imagePath=null;

		public Productlistdata(int pdtId, int versionId, String producttName,
				String isFeatured, String pdtFeaturedPrice, String pdtPrice,
                String isStockout, String isLimited, String isFoodCoupon, int stockAvailable, String imagePath) {
			super();
			this.pdtId = pdtId;
			this.versionId = versionId;
			this.producttName = producttName;
			this.isFeatured = isFeatured;
			this.pdtFeaturedPrice = pdtFeaturedPrice;
			this.pdtPrice = pdtPrice;
			this.isStockout=isStockout;
			this.isLimited=isLimited;
			this.isFoodCoupon=isFoodCoupon;
			this.stockAvailable=stockAvailable;
			this.imagePath=imagePath;
		}

		public Productlistdata() {
			this(0, 0, "", "", "", "","","","",0,"");
		}

		/**
		 * Passes the value through KadaApp.replaceQutes and stores it in the field whose key
		 * matches entity, ignoring case. pdtId, versionId and stockAvailable go through
		 * Integer.parseInt, so non-numeric text throws NumberFormatException; an unknown entity
		 * changes nothing.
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
				this.stockAvailable = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("imagePath")) {
				this.imagePath = s;
			}

		}

	}

	/* Method to detect the scrolling of the list view */
	private class EndlessScrollListener implements OnScrollListener {

		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		/**
		 * True from construction and again after each request; onScroll clears it once the list
		 * reports more items than it last saw, meaning the new page has been drawn.
		 */
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A growing item count marks the end of a load; the new total becomes the baseline for
			// the next one.
			if (loading && (totalItemCount > previousTotal)) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
			if (!loading) {
			}
		}

		/**
		 * State 0 is SCROLL_STATE_IDLE. When the list stops on its last item, the footer, the gate
		 * opens, and a page is requested only if no load is pending and the last page was full.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == 0){
				if(productListGrid.getLastVisiblePosition() == productListGrid.getCount() - 1){
					scrollDisableBoolean = true;
				}
				// Example: 50 rows with the gate open set IntPage to 2, and intialLoad raises it
				// to 3; 60 rows fail the modulo test and nothing is requested.
				if (!loading && scrollDisableBoolean && adapter.getCount() % 25 == 0) {
					scrollDisableBoolean = false;
					if (isNetworkAvailable(PromoProductDetails.this)) {
						// The search pages with the same counter, so the next promo page follows
						// the rows that the promo list holds.
						IntPage = adapter.getCount() / 25;
						// The promo id is read again from the current intent's extras.
						intialLoad(getIntent().getStringExtra("promoId"));
					} else {
				        showInternetMessage();
					}
					// Blocks further requests until onScroll sees the list grow.
					loading = true;
				}
			}
		}
	}

	// Search product list
	private class SearchListAdapter extends BaseAdapter {
		/**
		 * Search rows in display order; public so the search triggers and the sort popup can clear
		 * it before requesting a fresh page 1.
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

		@Override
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
		 * Binds a search cell like the promo adapter but reads QuantitySearch. There is no try
		 * block here, so QuantitySearch needs an entry for every row whenever the list draws.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			View v = convertView;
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
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);

			if (QuantitySearch.get(position) != 0) {
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				if(QuantitySearch.get(position) > 99){
					holder.btnCart.setText("99+");
				}else{
					holder.btnCart.setText(String.valueOf(QuantitySearch.get(position)));
				}

			} else {
				holder.btnCart.setText("");
				holder.btnCart
				.setBackgroundResource(R.drawable.cart_btn_list);
			}


			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),"fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(Color.argb(255, 216, 129, 59));
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText((getData(position).producttName));
			// Same span positions as the promo cell: 14 to 21 covers "No stock" and "Limited".
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(v.VISIBLE);
				holder.btnCart.setVisibility(v.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			} else {
				holder.imgRedAlert.setVisibility(v.GONE);
				holder.btnCart.setVisibility(v.VISIBLE);
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					Spannable wordtoSpan = new SpannableString("Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}
			// Same dot-split price display as the promo cell; prices without a dot make substring
			// throw.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice.setText("Rs. " + getData(position).pdtFeaturedPrice .substring(0,getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."),getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. "+ getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice.setText("Rs. "+ getData(position).pdtPrice.substring(0,getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."),getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(v.GONE);
			}


			final int loader = R.drawable.list_placeholder_65;
            imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);


			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);
			// Adds one unit to a search row with the same stock test, animation, cart total and
			// cart-table writes as the promo cart button, using QuantitySearch.
			holder.btnCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View vi) {
					int pos = (Integer) vi.getTag();
					int quantity_value = Integer.parseInt(QuantitySearch.get(pos)
							.toString());
					vi.setBackgroundResource(R.drawable.cart_btn_quantity);
					quantity_value++;
					// Example: stockAvailable 5 with 4 already in the cart gives 5, which passes;
					// one more tap gives 6 and opens the stock alert.
					if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
						BitmapDrawable imgDrawable = (BitmapDrawable)holder.productlistImage.getDrawable();
						AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);
						QuantitySearch.remove(pos);
						float sub_total_price;
						float featured_price = 0;
						float sub_total_featured_price = 0;							

						// Replacing in place keeps QuantitySearch aligned with the search rows and
						// prdtSearchIdArr.
						QuantitySearch.add(pos, quantity_value);
						sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
						float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice)*1;

						float cartMainTotal;

						if(searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")){
							sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
							featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*1;
							cartMainTotal = appState.getCartTotal()+subTotalFeaturedSingle;

						}else{
							cartMainTotal = appState.getCartTotal()+subTotalPriceSingle;
						}
						appState.setCartTotal(cartMainTotal);

						if (quantity_value > 99) {
							((Button) vi).setText("99+");
						} else {
							((Button) vi).setText(String.valueOf(quantity_value));
						}

						// Insert with quantity 1 when the product has no cart row yet, otherwise
						// overwrite quantity and subtotals for that intProductId.
						Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(
							searchadapter.getData(pos).pdtId,
							searchadapter.getData(pos).versionId,
							searchadapter.getData(pos).producttName,
							searchadapter.getData(pos).imagePath, featured_price,
							Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1,
							searchadapter.getData(pos).stockAvailable,
							searchadapter.getData(pos).isFoodCoupon,
							searchadapter.getData(pos).isFeatured,
							Round(sub_total_featured_price),
							Round(sub_total_price));

						} else {
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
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
			// Long press on a search row opens the shared quantity dialog bound to that row;
			// returning true keeps the click from firing as well.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View vi) {
					int pos = (Integer) vi.getTag();
					final int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					final TextView quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText(""+quantity_value);
					Button quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

					quantityIncrement.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View vi) {
							int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
							quantity_value++;
							// Plus press follows the same stock limit as the single click and
							// redraws the search list afterwards.
							if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
								QuantitySearch.remove(pos);
								float sub_total_price;
								float featured_price = 0;
								float sub_total_featured_price = 0;							

								QuantitySearch.add(pos, quantity_value);
								sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
								float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice)*1;

								float cartMainTotal;

								if(searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")){
									sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*1;
									cartMainTotal = appState.getCartTotal()+subTotalFeaturedSingle;

								}else{
									cartMainTotal = appState.getCartTotal()+subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String.valueOf(quantity_value));
								}
								// The stored search name has "&quot;" replaced with a double quote
								// before it is written to the cart. The change is also kept in the
								// row data.
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;","\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
									searchadapter.getData(pos).versionId,
									searchadapter.getData(pos).producttName,
									searchadapter.getData(pos).imagePath,
									featured_price,
									Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1,
									searchadapter.getData(pos).stockAvailable,
									searchadapter.getData(pos).isFoodCoupon,
									searchadapter.getData(pos).isFeatured,
									Round(sub_total_featured_price),
									Round(sub_total_price));

								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="
									+ searchadapter.getData(pos).pdtId);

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

					// Minus press follows the promo rules: above 0 updates, -1 closes the dialog,
					// exactly 0 asks for confirmation.
					quantityDecrement.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View vi) {
							int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
							quantity_value--;

							if (quantity_value > 0) {
								QuantitySearch.remove(pos);
								float sub_total_price;
								float featured_price = 0;
								float sub_total_featured_price = 0;							

								QuantitySearch.add(pos, quantity_value);
								sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
								float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice)*1;

								float cartMainTotal;

								if(searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")){
									sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*1;
									cartMainTotal = appState.getCartTotal()-subTotalFeaturedSingle;

								}else{
									cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {
									quantityTextView.setText("99+");
							    } else {
								    quantityTextView.setText(String.valueOf(quantity_value));
								}

								// The same quote replacement as in the plus handler runs before
								// the cart write, and the row keeps the changed name.
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;","\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
									searchadapter.getData(pos).versionId,
									searchadapter.getData(pos).producttName,
									searchadapter.getData(pos).imagePath, featured_price,
									Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1,
									searchadapter.getData(pos).stockAvailable,
									searchadapter.getData(pos).isFoodCoupon,
									searchadapter.getData(pos).isFeatured,
									Round(sub_total_featured_price),
									Round(sub_total_price));

								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv,
									"intProductId="
									+ searchadapter.getData(pos).pdtId);

								}
								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();
							}else if(quantity_value==-1){
								dialog.dismiss();
							}
							else{
								// Only one confirmation is built while it is already showing.
								if(!removeDialog.isShowing())
								{
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									final Button btnOK = (Button)removeDialog.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button)removeDialog.findViewById(R.id.cart_dialog_cancel);

									btnOK.setOnClickListener(new OnClickListener(){

										@Override
										public void onClick(View v) {
											// Confirming closes both dialogs, sets the count to 0,
											// takes one unit off the cart total and deletes the
											// product's cart row.
											removeDialog.dismiss();
											dialog.dismiss();
											int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
											quantity_value = 0;

											if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
												QuantitySearch.remove(pos);
												QuantitySearch.add(pos, quantity_value);
												float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
												float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice)*1;

												float cartMainTotal;

												if(searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")){
													float sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
													float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*1;
													cartMainTotal = appState.getCartTotal()-subTotalFeaturedSingle;

												}else{
													cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;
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

									btnCancel.setOnClickListener(new OnClickListener(){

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
			ImageView productlistImage;
			TextView tvProductName;
			TextView tvMoreInfo;
			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvPriceStriken;
			Button btnCart;
			TextView tvAvailablity;
			TextView tvRsSymbol;
			ImageView imgRedAlert;
		}

	}
	

	/**
	 * Holds one search row, with the same fields, defaults and parsing rules as Productlistdata.
	 */
	private class Productsearchlistdata {
		int pdtId = 0;
		int versionId = 0;
		String producttName = null;
		String isFeatured = null;
		String pdtFeaturedPrice = null;
		String pdtPrice = null;
		String isStockout=null;
		String isLimited=null;
		String isFoodCoupon=null;
		int stockAvailable=0;
		String imagePath=null;

		public Productsearchlistdata(int pdtId, int versionId, String producttName,
				String isFeatured, String pdtFeaturedPrice, String pdtPrice,
				String isStockout, String isLimited, String isFoodCoupon, int stockAvailable, String imagePath) {
			super();
			this.pdtId = pdtId;
			this.versionId = versionId;
			this.producttName = producttName;
			this.isFeatured = isFeatured;
			this.pdtFeaturedPrice = pdtFeaturedPrice;
			this.pdtPrice = pdtPrice;
			this.isStockout=isStockout;
			this.isLimited=isLimited;
			this.isFoodCoupon=isFoodCoupon;
			this.stockAvailable=stockAvailable;
			this.imagePath=imagePath;
		}

		public Productsearchlistdata() {
			this(0, 0, "", "", "", "","","","",0,"");
		}

		/**
		 * Stores a value under the case-insensitive entity key after KadaApp.replaceQutes; the
		 * numeric keys throw NumberFormatException on non-numeric text.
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
				this.stockAvailable = Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("imagePath")) {
				this.imagePath = s;
			}

		}

	}

	/* Method to detect the scrolling of the Search list view */
	private class SearchEndlessScrollListener implements OnScrollListener {

		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		/**
		 * Starts true, so nothing is requested until the first search results have been drawn.
		 */
		private boolean loading = true;

		public SearchEndlessScrollListener() {
		}

		/**
		 * A smaller total than before means the list was cleared for a new search or sort, so the
		 * baseline drops to 0 and the next growth counts as a finished load.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (totalItemCount < previousTotal) {
				previousTotal = 0;
			}
			if (loading && (totalItemCount > previousTotal)) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
			if (!loading ) {
			}		
		}

		/**
		 * Same idle-at-bottom rule as the promo listener, but here the page is advanced with
		 * IntPage++ and requested in the sort order kept in mSearchSort. Its offline alert only
		 * finishes the activity.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == 0){
				if(lvSearch.getLastVisiblePosition() == lvSearch.getCount() - 1){
					scrollDisableBoolean = true;
				}
				if (!loading && scrollDisableBoolean&&searchadapter.getCount()%25==0) {
					scrollDisableBoolean = false;
					if (isNetworkAvailable(PromoProductDetails.this)) {
						// Example: after two full pages IntPage is 2 and becomes 3 for the next
						// request.
						IntPage++;
						SearchActvityGson(mSearchSort);
					} else {
						AlertDialog alert = new AlertDialog.Builder(
								PromoProductDetails.this).create();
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
					loading = true;
				}
			}
		}
	}

	/**
	 * Requests page IntPage of search results for the stored keyword in the given sort order and
	 * switches the screen to the search list. The keyword is normalised and written back to app
	 * state before the title and URL are built from it.
	 */
	public void SearchActvityGson(String sortofproduct) {
		mSearchSort = sortofproduct;
		lvSearch = (ListView) findViewById(R.id.search_productlist);
		hideKeyboard();
		// Restores the header's search button and stops its spinner, since the progress dialog
		// below shows the wait instead.
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
	    header.customPrograssbar.stopSpinning();

	    // Any exception from showing the progress dialog is ignored and the request is still sent.
	    try{
			progressDialog = ProgressDialog.show(PromoProductDetails.this, "",
					"Loading...");
	    }catch(Exception e){

	    }

		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		headcategoryTextView.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));
		productListGrid.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		System.out.println("appState.getSearchKeyword()"+appState.getSearchKeyword());
		// "#" is replaced with "0" before encoding; Uri.encode keeps "%" unescaped, so percent
		// sequences already in the key pass through as they are.
		String searchKey = appState.getSearchKeyword().replace("#", "0");
		System.out.println("searchKey"+searchKey);
		String contCategory = appState.rootpath
				+ "method=showSearchResults&key="
				+ Uri.encode(searchKey, "%") + "&sortOrder=" + sortofproduct
				+ "&page=" + IntPage;
		flag_text = 0;

		HashMap<String,String> headers = new HashMap<String, String>();
        String creds = String.format("%s:%s","USERNAME","PASSWORD");
        String auth = "Basic " + Base64.encodeBytes(creds.getBytes());

        headers.put("Authorization", auth);
        // Same Basic Authorization header as the promo request; the parsed SearchGson goes to
        // SearchparseGson on the main thread, and any error shows the no-connection alert.
        GsonRequest<SearchGson> req = new GsonRequest<SearchGson>( 
             Method.GET, contCategory, SearchGson.class, headers,
             new Response.Listener<SearchGson>() {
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
	        }) {};
	        mRequestQueue.add(req);

	}
	
	/**
	 * Appends every product of the response to the search adapter and prdtSearchIdArr, rebuilds
	 * QuantitySearch for all loaded search ids from the cart table, then sets the visibility of
	 * the search list, empty text, sort button and load-more text. On later pages it scrolls to
	 * the first new row.
	 */
	public void SearchparseGson(SearchGson response){
		// Emptied here and refilled below for every search id loaded so far, keeping it aligned
		// with the rows.
		QuantitySearch.clear();
		System.out.println("Inside Gson");
		List<SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		for (SearchGsonProductList searchProduct : searchGsonProductList) {
				List<SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
				for (SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
					int prId=Integer.parseInt(subSearchgsonProductSubList.pdtId);
					prdtSearchIdArr.add(prId);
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
					System.out.println("listdata"+listdata);
					searchadapter.addData(listdata);
				}
		}
		// One cart lookup per loaded id; the last matching row's intQty is used, or 0 when the
		// product is not in the cart.
		for (int i = 0; i < prdtSearchIdArr.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtSearchIdArr.get(i));
			if (cursor.getCount() != 0) {
				int previousQuantity = 0;
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
					System.out.println("Prvious Quanty"+previousQuantity);
				}
				QuantitySearch.add(previousQuantity);
				
			} else {
				QuantitySearch.add(0);
				
			}
			cursor.close();
		}
						// With results, the sort button and list are shown; with none, the
						// no_items_found text replaces them.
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
						// A page shorter than 25 rows marks the end of the results. Example: 37
						// rows give 37 % 25 = 12, so no_more_products is shown and the sort button
						// stays visible.
						if (searchadapter.getCount() % 25 != 0&& searchadapter.getCount() != 0) {
							System.out.println("222");
							txtSearchLoadMore.setVisibility(View.VISIBLE);
							mSortingImageView.setVisibility(View.VISIBLE);
							txtSearchLoadMore
							.setText(getResources()
									.getString(
											R.string.no_more_products));
						}
						if (searchadapter.getCount() == 0) {
							mSortingImageView.setVisibility(View.GONE);
							System.out.println("222 else");
							txtSearchLoadMore.setVisibility(View.GONE);
						}
						// Example: after page 2 the selection moves to row 25, the first row of
						// that page, and the gate stays closed until the list comes to rest on its
						// last item again.
						if (lvSearch.getCount() > 25) {
							lvSearch.setSelection((IntPage - 1) * 25);
							scrollDisableBoolean = false;
						}
		
	}
	


	/**
	 * Hides the soft keyboard attached to the header's search field; any exception is ignored.
	 */
	private void hideKeyboard() {
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(),
						0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * With the search list hidden and no empty-promo text showing, back finishes this screen and
	 * opens HomeActivity on a cleared stack. Otherwise back leaves search: quantities for both
	 * lists are re-read from the cart, the promo list returns, the search box is cleared and the
	 * promotion title restored.
	 */
	@Override

	public void onBackPressed() {

		if (lvSearch.getVisibility() != View.VISIBLE
				&&noTextView.getVisibility()!=View.VISIBLE) {
			finish();
			Intent mainIntent = new Intent().setClass(this, HomeActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
		}else{
			Quantity = new ArrayList<Integer>();
			// Opens the database before reading, since it may have been closed by onPause.
			db.open();
			try{
				for (int i = 0; i < prdtIdArr.size(); i++) {
					Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
					if (cursor.getCount() != 0) {
						int previousQuantity = 0;
					while (cursor.moveToNext())
						previousQuantity = cursor.getInt(cursor
							.getColumnIndex("intQty"));
							Quantity.add(previousQuantity);
					} else {
						Quantity.add(0);
						}
					cursor.close();
				}
			}catch(Exception e){
				
			}
			footer.setCartData();
			adapter.notifyDataSetChanged();
			// QuantitySearch is rebuilt as well, so the search rows still match the cart if the
			// user searches again.
			QuantitySearch = new ArrayList<Integer>();

		try{
			for (int i = 0; i < prdtSearchIdArr.size(); i++) {
			   Cursor cursor = db.getCartRowData(prdtSearchIdArr.get(i));
			   if (cursor.getCount() != 0) {
					int previousQuantity = 0;
					while (cursor.moveToNext())
						previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
						QuantitySearch.add(previousQuantity);
					} else {
						QuantitySearch.add(0);
					}
					cursor.close();
				}
			}catch(Exception e){
				
			}

			adapter.notifyDataSetChanged();
			productListGrid.setVisibility(View.VISIBLE);
			lvSearch.setVisibility(View.GONE);
			header.tbSearch.setText("");
			headcategoryTextView.setText(bottomCategeryName);
			mSortingImageView.setVisibility(View.GONE);
			noTextView.setVisibility(View.GONE);
		    noSearchTextView.setVisibility(View.GONE);

		}
		footer.setCartData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts here and stops in onStop.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Opens the sort popup. Choosing row n starts a new search at page 1 with _sortValueArray[n],
	 * after clearing search rows, quantities and ids together; the popup rows must be in the same
	 * order as that array.
	 */
	private void SortPopUpClass() {
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);

		ListView listView = (ListView) dialog1
				.findViewById(R.id.sorting_popup_list);
		SortingPopupAdapter adapter = new SortingPopupAdapter(
				PromoProductDetails.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog1.dismiss();
				IntPage = 1;
				searchadapter.productsearchlistitems.clear();
				QuantitySearch.clear();
				prdtSearchIdArr.clear();
				SearchActvityGson(_sortValueArray[arg2]);
			}
		});
	}

	/**
	 * Recomputes the cart total and item count from the cart table and stores them, with any
	 * coupon amount, in KadaApp, then redraws the footer. Featured rows count their featured
	 * subtotal, the others their normal subtotal; the discount and food-coupon sums stay local to
	 * this method.
	 */
	private void showCartList() {

		float mainTotal = 0;
		float totalDiscount = 0;
		float totalFoodCouponAmnt = 0;
		int discountTypeId=0;
		float minOrderamount=0;
		float fltdiscountvalue=0;

		ArrayList<Integer> prdtId = new ArrayList<Integer>();
		ArrayList<String> prdtName = new ArrayList<String>();
		ArrayList<String> prdtImagePath = new ArrayList<String>();
		ArrayList<Integer> prdtQuantity = new ArrayList<Integer>();
		ArrayList<Float> featuredPrice = new ArrayList<Float>();
		ArrayList<Float> Price = new ArrayList<Float>();
		ArrayList<Integer> stockavailable=new ArrayList<Integer>();
		ArrayList<Float> featuredPriceSubTotal = new ArrayList<Float>();
		ArrayList<Float> priceSubTotal = new ArrayList<Float>();
		ArrayList<String> isFeatured = new ArrayList<String>();
		ArrayList<Float> discount = new ArrayList<Float>();
		ArrayList<String> isFoodCoupon = new ArrayList<String>();
		// db.deleteStocItems() runs before the cart is read, so any rows it removes are left out
		// of the totals.
		db.deleteStocItems();
		Cursor cursor = db.getAllCartData();
		while (cursor.moveToNext()) {
			prdtId.add(cursor.getInt(cursor.getColumnIndex("intProductId")));
			prdtName.add(cursor.getString(cursor.getColumnIndex("strProductName")));
			prdtImagePath.add(cursor.getString(cursor.getColumnIndex("strProductPhotoUrl")));
			prdtQuantity.add(cursor.getInt(cursor.getColumnIndex("intQty")));
			featuredPrice.add(cursor.getFloat(cursor.getColumnIndex("fltFeaturedPrice")));
			Price.add(cursor.getFloat(cursor.getColumnIndex("fltPrice")));
			isFoodCoupon.add(cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")));
			stockavailable.add(cursor.getInt(cursor.getColumnIndex("intStockAvailable")));
			featuredPriceSubTotal.add(cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal")));
			priceSubTotal.add(cursor.getFloat(cursor.getColumnIndex("fltpriceTotal")));
			isFeatured.add(cursor.getString(cursor.getColumnIndex("chrIsFeatured")));
			// Example: a featured row with fltpriceTotal 120 and fltFeaturedTotal 105 adds 105 to
			// mainTotal and 15 to the discount.
			if (cursor.getString(cursor.getColumnIndex("chrIsFeatured")).equalsIgnoreCase("Y")){
				mainTotal += cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
				totalDiscount += cursor.getFloat(cursor.getColumnIndex("fltpriceTotal")) - cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
				discount.add(cursor.getFloat(cursor.getColumnIndex("fltpriceTotal")) - cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal")));
				
				if (cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")).equalsIgnoreCase("Y")) {
					totalFoodCouponAmnt+= cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
				}
			}else{
				mainTotal += cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"));
				discount.add((float) 0);
				if (cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")).equalsIgnoreCase("Y")) {
					totalFoodCouponAmnt += cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"));
				}				
			}
		}
		cursor.close();

		// Only a logged-in customer's coupon is applied; when several coupon rows come back, the
		// values of the last one are used.
		if(db.isCutomerLogged()){
			Cursor cursorCoupon = db.getCouponDiscount(""+appState.customerId);
			if(cursorCoupon.getCount()!=0){
				while(cursorCoupon.moveToNext()){
					String couponId = cursorCoupon.getString(cursorCoupon.getColumnIndex("couponId"));
					String couponVersionId = cursorCoupon.getString(cursorCoupon.getColumnIndex("couponVersionId"));
					discountTypeId = cursorCoupon.getInt(cursorCoupon.getColumnIndex("intDiscountTypeId"));
					minOrderamount = cursorCoupon.getFloat(cursorCoupon.getColumnIndex("minorderamount"));
					fltdiscountvalue = cursorCoupon.getFloat(cursorCoupon.getColumnIndex("fltdiscountvalue"));
				}
			}
			cursorCoupon.close();
			float discountAmount;
            // Type 1 is a percentage of the cart total, applied when the total exceeds the minimum
            // order in absolute value. Example: total 500, value 10 and minimum 200 store 500 *
            // 0.10 = 50. Type 2 stores the value itself as a fixed amount under the same minimum
            // test; otherwise the coupon amount in app state is left unchanged.
            if(discountTypeId==1){
            	if(Math.abs(minOrderamount)<Math.abs(mainTotal)){
            	  discountAmount= mainTotal*(fltdiscountvalue/100);
		          appState.setCouponAmount(discountAmount);
		          appState.setCouponMinAmount(minOrderamount);
            	}
            }else if(discountTypeId==2){
                if(Math.abs(minOrderamount)<Math.abs(mainTotal)){
                	appState.setCouponAmount(fltdiscountvalue);
                	appState.setCouponMinAmount(minOrderamount);
                System.out.println("Main Total"+mainTotal);
                }
            }
		}

		// The item count stored here is the number of cart rows, one per product.
		appState.setCartTotal(mainTotal);
		appState.setCartTotalItems(prdtId.size());
		footer.setCartData();
	}
		
}
