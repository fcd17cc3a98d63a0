/*
 * Shows a thank-you screen for a placed request, filled from intent extras with the request
 * number, pickup date and time, and status. The same screen can switch to a paged product search
 * started from the header. A search request goes through Volley, searchGson fills the list
 * adapter, and the matching cart quantities are read from the local cart table. Cart buttons in
 * each row change the cart table, the app-wide cart total and item count, and refresh the footer.
 * Back restores the thank-you view. QuantitySearch, prdtIdArrSearch and the adapter's item list
 * are shared state that must stay aligned by position.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
 * Screen lifecycle: onCreate wires views and listeners, onResume reloads cart quantities after
 * returning from another screen, and onPause closes the database that onResume reopens.
 */
public class ScrapThankyouPage extends Activity{

	/*
	 * ALL Variables Start
	 */
	private  TextView txtOrderid,txtDate,txtTime,txtPickupDate,txtPickupTime;
	
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity checkActivity;
	/**
	 * Volley queue created per activity and stopped in onDestroy.
	 */
	private RequestQueue mRequestQueue;
	
	/**
	 * Cart database handle, opened in onCreate, closed in onPause and reopened in later onResume
	 * calls.
	 */
	private KadaDBHandler db;

	private KadaApp appState;

	String searchKeyData1;
	 

	LinearLayout lyMain;
	/**
	 * False until the first onResume, so that onResume does no reloading right after onCreate.
	 */
	private boolean newActivityOpened;

	Handler mHandler=new Handler();
	ProgressDialog progressDialog;

	View footerViewSearch;

	Footer footer;
	private Header header;

	ListView lvSearch;


	TextView noSearchTextView,txtLoadMore;
	private SearchListAdapter searchadapter;

	/**
	 * Static counter reset to 0 each time a search request is built.
	 */
	public static int flag_text = 0;

	private Button btnContinueShoping,btnContinue;
	
	private TextView txtMaxFoodCouponAllowed,txtCouponDiscount,txtDeliveryCharge,
	txtNetPayableAmount,txtCouponDiscountPercent,txtReqId,txtRequestPlaced,
	txtReqStatus;
	TextView setHeaderTextView;
	/**
	 * Sort keys from resources, indexed by the row position chosen in the sort popup.
	 */
	private String[] _sortValueArray;
	/**
	 * Sort key of the last request, reused when scrolling loads the next page of the same search.
	 */
	private String mSearchSort = "relavance";
	ImageView mSortingImageView;
	private Dialog dialog1,removeDialog;
	Dialog dialog;
	/**
	 * Set true when the list is scrolled to its last row; a next-page load needs it true and sets
	 * it back to false.
	 */
	private Boolean scrollDisableBoolean = true;
	/**
	 * Dialog id used with showDialog and handled in onCreateDialog.
	 */
	private final static int STOCKWARNING = 0;
	/**
	 * Page number sent to the server; 0 until a search or sort sets it to 1, then raised by one
	 * per scroll load.
	 */
	private int IntPage=0;
	/**
	 * Cart quantity per listed product, kept in the same order as the adapter items so getView can
	 * index it by row position.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();
	/**
	 * Product ids of every loaded row across all pages, parallel to QuantitySearch.
	 */
	private ArrayList<Integer> prdtIdArrSearch = new ArrayList<Integer>();
	LinearLayout layoutCancelOrderDetails;
	FrameLayout fballLayer;
	/**
	 * Values from the launching intent; each stays null when there are no extras, and the labels
	 * then show ": null".
	 */
	String strReqNumber, strpickupDate,strpickupTime,strrequestStatus;
	

	/**
	 * Builds the thank-you view from the intent extras and wires the search, sort, paging and
	 * navigation listeners; the search list stays hidden until a search runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thankyou_scrap);
		
		txtOrderid = (TextView) findViewById(R.id.txt_orderid);
		txtDate = (TextView) findViewById(R.id.txt_date);
		txtTime = (TextView) findViewById(R.id.txt_time);
		lyMain = (LinearLayout) findViewById(R.id.ly_main);
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Footer row appended to the list; its text says whether more pages are loading or none
		// are left.
		footerViewSearch = layoutInflater.inflate(R.layout.listview_footer_loadmore, null, false);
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
		// Static app flag set on entry to this screen.
		KadaApp.backPressChangepage = "inactive";

		appState = (KadaApp) getApplicationContext();
		
		mRequestQueue = Volley.newRequestQueue(this);
		
		db = new KadaDBHandler(this);
		// The database stays open from here until the first onPause.
		db.open();
		newActivityOpened = false;
		header = (Header) findViewById(R.id.header_confirm_order);
		footer = (Footer) findViewById(R.id.footer_confirmorder);
		// call init function inside footer class
		footer.initFooter(this, appState);

		header.initHeader(this, appState, db);
		searchadapter = new SearchListAdapter(this, db,
				appState);
		removeDialog = new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The sort popup returns a row index, which picks the sort key from this array.
		_sortValueArray = getResources().getStringArray(R.array.sort_order_value_array);
		
		txtLoadMore = (TextView)footerViewSearch.findViewById(R.id.txt_loadmore_footer);

		// The footer is added before any adapter is set, so the list's row count is always one
		// more than the adapter's count.
		lvSearch.addFooterView(footerViewSearch);
		// This listener drives page loading; see SearchEndlessScrollListener.
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
		mSortingImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SortSearchPopUpClass();
			}
		});
		
		
		
		 Bundle bundle = getIntent().getExtras();
		    if (bundle != null) {
		    	
		    	strReqNumber = bundle.getString("requestNo");  
		    	strpickupDate = bundle.getString("strpickupDate"); 
		    	strpickupTime = bundle.getString("strpickupTime"); 
		    	strrequestStatus = bundle.getString("strrequestStatus");  
		    }
		    
		    txtReqId= (TextView)findViewById(R.id.txt_req_id);
		    txtRequestPlaced= (TextView)findViewById(R.id.txtRequestPlaced);
		    layoutCancelOrderDetails= (LinearLayout)findViewById(R.id.ly_cancel_details);
		    txtReqStatus= (TextView)findViewById(R.id.txt_status);
		    
		    // Each label gets a ": " prefix; with the values "42" and "Picked" the labels show ":
		    // 42" and ": Picked".
		    txtReqId.setText(": "+strReqNumber);
		    txtDate.setText(": "+strpickupDate);
		    txtTime.setText(": "+strpickupTime);
		    txtReqStatus.setText(": "+strrequestStatus);
		    
		    
		    // Returns to the home screen, reusing the existing home instance and clearing the
		    // activities above it, after setting the static header and app flags.
		    btnContinueShoping.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
						Intent i;
							i = new Intent(ScrapThankyouPage.this,HomeActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP delivers the intent to the
							// running home activity instead of starting a second one.
							i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							KadaApp.HomeButtonClick="home";
							Header.feedback=true;
							Header.requestAproduct=true;
							Header.acoocuntsetting=true;
							Header.myproducts=true;
							Header.brandssearch=true;
							startActivity(i);
				}
			});
		    
		    
		   

		// Opens product details for the tapped row after storing its product and version ids in
		// the app state.
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// the footer row is not a product
				if (arg2 != searchadapter.getCount()) {
					// Row position equals the adapter index, because the list has no header views.
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter
							.getData(arg2).versionId);

					Intent i = new Intent(ScrapThankyouPage.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Started with request code 500; this class has no onActivityResult, and cart
					// changes are picked up in onResume instead.
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}

			}
		});

		// Starts a new search from the header text when it has at least three characters;
		// otherwise it shows a centred toast.
		header.btnsearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				searchKeyData1 = header.tbSearch
						.getText().toString();
				// The length check is the only gate: "ab" fails and shows the toast, while "abc"
				// passes.
				if (((searchKeyData1.length() >= 3) && (searchKeyData1
						.length() != 0))) {
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					// A new search always starts again at page 1.
					IntPage = 1;
					hideKeyboard();
					// The old results and both parallel lists are cleared before the request, so
					// the new page starts at index 0.
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					// New searches always use the "relavance" sort; scroll paging keeps the sort
					// last requested, which only the sort popup changes.
					SearchActvityGson("relavance");

				} else {
					Toast toast = Toast
							.makeText(
									getBaseContext(),
									getBaseContext()
											.getResources()
											.getString(
													R.string.minimum_3_terms),
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		// Same search flow started from the keyboard's search action; any other editor action
		// returns false and is left to the default handling.
		header.tbSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean EnterPressed = false;
				// Only IME_ACTION_SEARCH is handled; a plain Enter key that arrives with a
				// different action id is ignored.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					EnterPressed = true;
					searchKeyData1 = header.tbSearch
							.getText().toString();
					if (((searchKeyData1.length() >= 3) && (searchKeyData1
							.length() != 0))) {
						System.out.println("searchKeyData.length()"
								+ searchKeyData1.length());
						searchKeyData1 = KadaApp
								.convertToNormalString(searchKeyData1);
						IntPage = 1;
						hideKeyboard();
						searchadapter.notifyDataSetInvalidated();
						appState.setSearchKeyword(searchKeyData1);
						searchadapter.productsearchlistitems.clear();
						QuantitySearch.clear();
						prdtIdArrSearch.clear();
						SearchActvityGson("relavance");

					} else {
						Toast toast = Toast
								.makeText(
										getBaseContext(),
										getBaseContext()
												.getResources()
												.getString(
														R.string.minimum_3_terms),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				return EnterPressed;
			}
		});

		
	}
	
	/**
	 * Sends one page of search results for the stored keyword and switches the screen from the
	 * thank-you view to the results list. The page number comes from IntPage, so callers set it
	 * first.
	 */
	protected void SearchActvityGson(String sortofproduct) {

		hideKeyboard();
		// Remembered so scroll paging asks for the next page with the same sort.
		mSearchSort = sortofproduct;
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		System.out.println("11");
		try {
			// A failure to show the dialog is ignored, but both response paths later call dismiss
			// on this field.
			progressDialog = ProgressDialog.show(ScrapThankyouPage.this, "",
					"Loading...");
		} catch (Exception e) {
		}

		// The keyword is normalised again and stored back before it is used in the title and the
		// URL.
		String searchKey = appState.getSearchKeyword();
		searchKey = KadaApp.convertToNormalString(searchKey);
		appState.setSearchKeyword(searchKey);
		setHeaderTextView.setText(
				"Item(s) you searched for : "+KadaApp.replaceQutes(appState.getSearchKeyword()));	
		// Hides every thank-you view; onBackPressed makes them visible again.
		lyMain.setVisibility(View.GONE);
		layoutCancelOrderDetails.setVisibility(View.GONE);
		txtRequestPlaced.setVisibility(View.GONE);
		System.out.println("22");
		lvSearch.setVisibility(View.VISIBLE);
		footer.setVisibility(View.VISIBLE);
		btnContinueShoping.setVisibility(View.GONE);
		System.out.println("appState.getSearchKeyword()"
				+ appState.getSearchKeyword());
		System.out.println("33");

		// Replace # characters in the search key, then encode it; '%' is kept, because
		// convertToNormalString has already written spaces as %20.
		searchKey = Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");
		System.out.println("searchKey" + searchKey);
		// For example, the key "rice" with sort "relavance" on page 2 gives rootpath plus
		// "method=showSearchResults&key=rice&sortOrder=relavance&page=2".
		String contCategory = (appState.rootpath+"method=showSearchResults&key="+searchKey+"&sortOrder="+sortofproduct+"&page="+IntPage);
		flag_text=0;
		

		// Each request carries a Basic Authorization header built from a fixed credential string
		// encoded in Base64.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "
				+ Base64.encodeBytes("API_USER:API_PASSWORD".getBytes()));

		// The response is parsed into SearchGson by GsonRequest and delivered on Volley's
		// main-thread listener, so searchGson can change views directly.
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Method.GET, contCategory,
				SearchGson.class , headers,
				new Response.Listener<SearchGson>() {
					public void onResponse(SearchGson response) {
						searchGson(response)  ;
						// The rows are built before the progress dialog is dismissed.
						progressDialog.dismiss();
					
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On any Volley error the app shows the no-connection alert, whose OK
						// button closes this screen.
						showInternetMessage();
						progressDialog.dismiss();
					}
				}) {
		};
		
		
		
		mRequestQueue.add(req);
	}
	
	/**
	 * Appends one page of parsed products to the adapter and rebuilds the quantity list for every
	 * loaded row. It then sets the visibility of the list, the empty message, the sort icon and
	 * the load-more footer from the total count.
	 */
	public void searchGson(SearchGson response){
		// Cleared because the loop below rebuilds the quantities for all pages, not only for the
		// new one.
		QuantitySearch.clear();
		System.out.println("44");
		
		System.out.println("Reponse Search");

		// The response groups products into lists of sub-lists; every sub-list item becomes one
		// row, in order.
		List<SearchGsonProductList> searchGsonProductList =  response.searchGsonProductListProductList;
	

		for (SearchGsonProductList searchProduct : searchGsonProductList)
		{
		List<SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;

		for(SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList)
		{
			
		// Throws NumberFormatException if a product id is not an integer, which stops the whole
		// page.
		int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
		
		
		
		prdtIdArrSearch.add(prId);
		
	
		// Starts from the default constructor, so any field not set below stays an empty string or
		// 0 and never null.
		Productsearchlistdata listdata = new Productsearchlistdata();
		listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);			
		listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);			
		listdata.asigndata("pdtName" , subSearchgsonProductSubList.pdtName  );        
		listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);        
		listdata.asigndata("pdtFeaturedPrice", subSearchgsonProductSubList.pdtFeaturedPrice) ;
		listdata.asigndata("pdtPrice" , subSearchgsonProductSubList.pdtPrice  ); 	        
		listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);	        
		listdata.asigndata("isLimited", subSearchgsonProductSubList.isLimited) ;           
		listdata.asigndata("isFoodCoupon", subSearchgsonProductSubList.isFoodCoupon);		         
		listdata.asigndata("stockAvailable" , subSearchgsonProductSubList.stockAvailable  );         
		listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath) ; 
		
		System.out.println("listdata"+listdata);
		// Appended after earlier pages, so row index = (page-1)*25 + position within the page when
		// every page is full.
		searchadapter.addData(listdata);

		}

		}

		// One quantity per product id, in the same order, which keeps QuantitySearch aligned with
		// the adapter rows.
		for (int i = 0; i < prdtIdArrSearch.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));
			if (cursor.getCount() != 0) {
				int previousQuantity = 0;
				while (cursor.moveToNext()) {

					// If several cart rows match, the last row read supplies the quantity.
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				}

				// A product found in the cart shows its stored quantity, and a missing one shows
				// 0.
				QuantitySearch.add(previousQuantity);
			}
			else {
				QuantitySearch.add(0);
			}
			cursor.close();
		}

		// With results the list and sort icon are shown; with none the "no items" text replaces
		// them.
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

		// The footer text below depends on the count: "Loading more" for a full page, "no more"
		// for a partial one, hidden when empty.
		if (searchadapter.getCount() == 0)
		{
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.GONE);
		} else {
			System.out.println("00else");
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}

		// The adapter is set again so the list rebinds all rows, including the new page.
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();

		// Show that there are no more products when the last page is not full
		if (!((searchadapter.getCount() % 25) == 0)
		&& searchadapter.getCount() != 0) {
			// For example, 60 rows gives 60 % 25 = 10, so the footer says there are no more
			// products; at 50 rows it keeps "Loading more".
			System.out.println("222");
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(
					R.string.no_more_products));
		}
		if (searchadapter.getCount() == 0) {
			System.out.println("222 else");
			txtLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
		}

		// Keep the position at the start of the newly loaded page
		if (lvSearch.getCount() > 25)
		{
		// The list count includes the footer, so after page 3 with 75 rows the count is 76 and the
		// selection moves to row 50, the first row of page 3.
		lvSearch.setSelection((IntPage-1)*25);
		// Cleared so a new load waits until the user scrolls to the end again.
		scrollDisableBoolean = false;

		}


	
}

/**
 * Stops the Volley queue so no response is handled after the activity is gone.
 */
@Override
protected void onDestroy() {
	mRequestQueue.stop();
	super.onDestroy();
}

/**
 * Closes the cart database whenever the screen leaves the foreground; onResume reopens it.
 */
@Override
protected void onPause() {
	super.onPause();
	db.close();
}

/**
 * After the first resume, reopens the database and reloads every row's cart quantity, since the
 * cart may have changed on another screen. Any exception in the reload is ignored.
 */
@Override
protected void onResume() {
	super.onResume();
	// The first resume comes right after onCreate, where the database is already open and no rows
	// are loaded, so it only sets the flag.
	if (newActivityOpened) {
		db.open();
		// A new list object replaces the old one; getView reads the field, so it sees the new
		// list.
		QuantitySearch = new ArrayList<Integer>();
		try {
			for (int i = 0; i < prdtIdArrSearch.size(); i++) {
				Cursor cursor = db.getCartRowData(prdtIdArrSearch.get(i));
				if (cursor.getCount() != 0) {
					int previousQuantity = 0;
					while (cursor.moveToNext()) {
						previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
					}

					QuantitySearch.add(previousQuantity);
				}
				else {
					QuantitySearch.add(0);
				}
				cursor.close();
			}
			searchadapter.notifyDataSetChanged();

			footer.setCartData();
		}

		catch (Exception e) {
		}
	} else {
		// Every later resume takes the reload branch above.
		newActivityOpened = true;
	}

	// Clears the app's pending confirm-order value every time this screen resumes.
	appState.setConformOrder(null);

}

/**
 * When search results or the empty message are showing, back clears the search and restores the
 * thank-you view. super is not called, so back never closes this screen.
 */
@Override
public void onBackPressed() {
	// Either view being visible means a search has run.
	if ((lvSearch.getVisibility() == View.VISIBLE)
			|| (noSearchTextView.getVisibility() == View.VISIBLE)) {
		header.tbSearch.setText("");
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
		setHeaderTextView.setText("Thank You");
		footer.setVisibility(View.GONE);
	}

}
/**
 * Shows the animation layer and stores the touch position in the static fields of
 * ProductFeatureActivity before the normal touch dispatch.
 */
@Override
public boolean dispatchTouchEvent(MotionEvent event) {
	// remember the touch point for the add-to-cart animation
	fballLayer.setVisibility(View.VISIBLE);
	// The coordinates are relative to this window's decor view and are cast to int.
	ProductFeatureActivity.animX = 0;
	ProductFeatureActivity.animY = 0;
	ProductFeatureActivity.animX = (int) event.getX();
	ProductFeatureActivity.animY = (int) event.getY();
	return super.dispatchTouchEvent(event);

}
/**
 * Hides the soft keyboard tied to the header search box; any exception is ignored.
 */
private void hideKeyboard() {
	try {
		if (header.tbSearch != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(),
					0);
		}
	} catch (Exception e) {

	}
}

/**
 * Shows a non-cancelable alert whose OK button sends the task to the background and finishes this
 * activity.
 */
public void showInternetMessage() {

	AlertDialog alert = new AlertDialog.Builder(this).create();
	alert.setTitle(getResources().getString(R.string.no_connection));
	alert.setIcon(R.drawable.ic_launcher);
	alert.setCancelable(false);
	alert.setMessage(getResources().getString(R.string.connection_tryagain));
	alert.setButton("OK", new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			// Moves the whole task behind other apps, then ends this screen.
			moveTaskToBack(true);
			finish();
		}
	});

	alert.show();
}

/**
 * Rounds to two decimals using half-up rounding on the scaled value; for example 3.14159 becomes
 * 314.159, rounds to 314 and returns 3.14.
 */
private static float Round(float Rval) {
	int Rpl = 2;
	float p = (float) Math.pow(10, Rpl);
	// Math.round on a float returns an int, so values times 100 beyond the int range are clamped.
	float tmp = Math.round(Rval * p);
	return tmp / p;
}

/**
 * Builds the stock warning dialog the first time showDialog(STOCKWARNING) is called; the Activity
 * keeps and reuses it for later calls, and any other id returns null.
 */
@Override
protected Dialog onCreateDialog(int id) {
	Dialog dialog;
	switch (id) {
	case STOCKWARNING:
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(getResources().getString(
				R.string.limited_stock_for_this_one)).setCancelable(
				false)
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


/**
 * Shows the sort choices; picking one restarts the search at page 1 with the chosen sort key and
 * the current stored keyword.
 */
private void SortSearchPopUpClass()
{
	dialog1.setTitle(getResources().getString(R.string.sorting_order));
    dialog1.setContentView(R.layout.sorting_popup);
    dialog1.show();
    dialog1.setCanceledOnTouchOutside(true);
    
    ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
    // Row order in this adapter must match _sortValueArray, since the clicked position indexes
    // that array.
    listView.setAdapter(new SortingPopupAdapter(this));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			dialog1.dismiss();
			IntPage=1;
			searchadapter.productsearchlistitems.clear();
			QuantitySearch.clear();
			prdtIdArrSearch.clear();
			// The chosen key becomes mSearchSort inside SearchActvityGson, so later pages keep
			// this sort.
			SearchActvityGson(_sortValueArray[arg2]);
		}
	});
}

/**
 * Returns true only when there is an active network and it reports as available.
 */
private static boolean isNetworkAvailable(Context contex) {
	boolean networkavilableFlag = false;
	try {
		ConnectivityManager connectionManager = (ConnectivityManager) contex
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network; the resulting
		// exception is caught and gives false.
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		networkavilableFlag = networkInfo.isAvailable();

	} catch (Exception e) {
		networkavilableFlag = false;
	}
	return networkavilableFlag;
}

/**
 * One search result row. String fields hold the server values after quote replacement, and the
 * "is" fields are compared with "Y" in getView and the cart handlers.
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

	/**
	 * Stores every field as given, without parsing or replacement.
	 */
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
	 * Empty strings rather than nulls, so equalsIgnoreCase and substring calls on fields never set
	 * by asigndata do not hit null.
	 */
	public Productsearchlistdata()
	{
		this(0,0,"","","","","","","",0,"");
	}

	/**
	 * Sets the field named by entity, ignoring case, from the value after KadaApp.replaceQutes. An
	 * unknown name changes nothing.
	 */
	private void asigndata(String entity, String value)
	{
		String s1 = KadaApp.replaceQutes(value);
		// The three numeric fields use Integer.parseInt, so a value such as "12.0" or an empty
		// string throws NumberFormatException.
		if(entity.equalsIgnoreCase(("pdtId")))
			this.pdtId = Integer.parseInt(s1);
		if(entity.equalsIgnoreCase("versionId"))
			this.versionId =  Integer.parseInt(s1);
		if(entity.equalsIgnoreCase("pdtName") )
			this.producttName = s1  ;        
		if(entity.equalsIgnoreCase("isFeatured") )
			this.isFeatured = s1 ;        
		if(entity.equalsIgnoreCase("pdtFeaturedPrice"))
			this.pdtFeaturedPrice =  s1;
		if(entity.equalsIgnoreCase("pdtPrice") )
			this.pdtPrice = s1;        
		if(entity.equalsIgnoreCase("isStockout"))
			this.isStockout = s1;
		if(entity.equalsIgnoreCase("isLimited") )
			this.isLimited = s1;           
		if(entity.equalsIgnoreCase("isFoodCoupon"))
			this.isFoodCoupon = s1;
		if(entity.equalsIgnoreCase("stockAvailable"))
			this.stockAvailable = Integer.parseInt(s1);
		if(entity.equalsIgnoreCase("imagePath"))
			this.imagePath = s1;
	}
}

/**
 * Loads the next page when the list stops at its end after a full page. onScroll clears the
 * loading flag once the row count grows, and onScrollStateChanged sends the request and sets the
 * flag again.
 */
private class SearchEndlessScrollListener implements
AbsListView.OnScrollListener {

	/**
	 * Not read by the methods below; the page size of 25 is written out in those methods instead.
	 */
	private int visibleThreshold = 25;
	/**
	 * Counts the growth steps of the list but is not used to pick the page; IntPage does that.
	 */
	private int currentPage = 1;
	private int previousTotal = 0;
	/**
	 * Starts true so nothing loads before the first page's rows arrive.
	 */
	private boolean loading = true;

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The count falls when a new search clears the list; resetting here lets the next growth
		// be detected from zero.
		if (totalItemCount < previousTotal) {
			previousTotal = 0;
		}
		// For example, when page 2 arrives and the count goes from 26 to 51, previousTotal becomes
		// 51 and loading is cleared.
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
	 * Acts only when scrolling stops (state 0, idle).
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both conditions are checked on each idle state, so the end can be reached by one scroll
		// and the page load triggered on the same stop.
		if (scrollState == 0) {

			// Load the next page once the list is scrolled to its end
			if (lvSearch.getLastVisiblePosition() == (lvSearch
					.getCount() - 1)) {
				scrollDisableBoolean = true;
			}
			// A count that is a multiple of 25 means the last page was full; 60 rows stops
			// loading, while 50 rows asks for page 3.
			if (!loading && (scrollDisableBoolean) && ((searchadapter.getCount() % 25) == 0))
			{
				scrollDisableBoolean = false;
				if (isNetworkAvailable(ScrapThankyouPage.this)) {
					// IntPage is raised before the request because SearchActvityGson reads it to
					// build the URL.
					IntPage = IntPage+1;
					SearchActvityGson(mSearchSort);
				} else {
					AlertDialog alert = new AlertDialog.Builder(
							ScrapThankyouPage.this).create();
					alert.setTitle(getResources().getString(
							R.string.no_connection));
					alert.setIcon(R.drawable.ic_launcher);
					alert.setCancelable(false);
					alert.setMessage(getResources().getString(
							R.string.connection_tryagain));
					alert.setButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							// This alert only finishes the activity, while showInternetMessage
							// also moves the task to the back.
							finish();
						}
					});

					alert.show();
				}
				// Set after both branches, so no new load starts until onScroll sees more rows.
				loading = true;

			}
		}

	}
}

/**
 * Adapter over the loaded search rows. It reads quantities from the outer QuantitySearch by
 * position, and its cart buttons write to the cart table through dbInner.
 */
private class SearchListAdapter extends BaseAdapter {

	/**
	 * Public so the activity can clear it directly when a new search or sort starts.
	 */
	public ArrayList<Productsearchlistdata> productsearchlistitems = null;
	KadaDBHandler dbInner;
	private LayoutInflater mInflater;

	SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
		this.dbInner = db;

		mInflater = LayoutInflater.from(ctx);
		productsearchlistitems = new ArrayList<Productsearchlistdata>();
		// Image loader built on the application context, used by getView to fill each row's
		// product image.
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

	/**
	 * Returns the position itself rather than the row data; callers use getData for the row.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView productlistImage, imgRedAlert;
		TextView tvProductName, tvPriceStriken,tvPrice,
		tvPriceDecimal, tvAvailablity, tvRsSymbol,
		tvMoreInfo;
		Button btnCart;
	}

	private ImageLoader imageLoaderNew;

	/**
	 * Binds one row: cart badge, availability text and background, the price split into whole and
	 * decimal parts, and the image. It also attaches the click and long-press cart handlers, which
	 * find their row from the button tag.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;
		View v = convertView;
		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (v == null) {
			v = mInflater.inflate(R.layout.product_list_cell, parent, false);

			// Creates a ViewHolder and stores references to the child views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.productlistImage = (ImageView) v
					.findViewById(R.id.product_list_image);
			holder.tvProductName = (TextView) v.findViewById(R.id.product_name);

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
			holder.imgRedAlert=(ImageView)v.findViewById(R.id.red_alert_productlist);

			// Associate the holder with the view for later lookup.
			v.setTag(holder);
		} else {
			// Reuse the holder of the recycled view.
			holder = (ViewHolder) v.getTag();
		}

		// Tags hold the row position so handlers read the current row even after the view is
		// recycled.
		holder.tvMoreInfo.setTag(Integer.valueOf(position));
		holder.productlistImage.setTag(Integer
				.valueOf(position));

		// Depends on QuantitySearch having at least as many entries as the adapter; a shorter list
		// throws IndexOutOfBoundsException here.
		if (QuantitySearch.get(position) != 0) {
			holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
			// Quantities above 99 show "99+" so the badge text stays short; 150 shows "99+", 7
			// shows "7".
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
		// Bind the data efficiently with the holder.
		Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
				"fonts/SQR721DN.TTF");

		holder.tvPrice.setTypeface(typeFacePrice);
		holder.tvPriceDecimal.setTypeface(typeFacePrice);
		holder.tvRsSymbol.setTypeface(typeFacePrice);

		// Fixed ARGB colour with full alpha.
		holder.tvRsSymbol.setBackgroundColor(0xffd8813b);
		// Adds the strike-through flag to the existing paint flags instead of replacing them.
		holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
				.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tvMoreInfo.setText(Html
				.fromHtml("<u>More Info</u>"));

		holder.tvProductName.setText(getData(position).producttName);

		// Stock-out rows hide the cart button and use the no-stock background; other rows show the
		// button and say "Limited" or "In stock".
		if (getData(position).isStockout.equalsIgnoreCase("Y")) {
			Spannable wordtoSpan = new SpannableString("Availablity : "
					+ "No stock");
			// "Availablity : " is 14 characters, so 14 to 22 covers exactly "No stock".
			wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvAvailablity.setText(wordtoSpan);
			holder.imgRedAlert.setVisibility(View.VISIBLE);
			holder.btnCart.setVisibility(View.GONE);
			v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
		} else {
			holder.imgRedAlert.setVisibility(View.GONE);
			holder.btnCart.setVisibility(View.VISIBLE);
			if (getData(position).isLimited
					.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString(
						"Availablity : " + "Limited");
				// 14 to 21 covers the 7 characters of "Limited".
				wordtoSpan.setSpan(new ForegroundColorSpan(
						0xffe67c19), 14, 21,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
			} else {
				holder.tvAvailablity
						.setText("Availablity : " + "In stock");
			}
			v.setBackgroundResource(R.drawable.rectagular_shape);
		}

		// Featured rows show the featured price and strike through the normal price; others show
		// only the normal price.
		if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
			// The price must contain a '.'; for "120.50" indexOf gives 3, so this shows "Rs. 120"
			// and the decimal view shows ".50".
			holder.tvPrice.setText("Rs. "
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
			// Same split on the normal price: "45.00" shows "Rs. 45" and ".00".
			holder.tvPrice.setText("Rs. "
					+ getData(position).pdtPrice.substring(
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
		
		// Placeholder drawable for the image loader while the product image is missing or not
		// loaded yet.
		int loader = R.drawable.list_placeholder_65;
		imageLoaderNew.DisplayImage(
						getData(position).imagePath,loader, holder.productlistImage);

		// Read back in both cart listeners to find the row and its QuantitySearch entry.
		holder.btnCart.setTag(Integer.valueOf(position));
		holder.productlistImage.setTag(Integer
				.valueOf(position));
		// Final copy so the click handler can reach this row's image for the animation.
		final ViewHolder holder1 = holder;
		holder.btnCart.setOnClickListener(new View.OnClickListener() {

			// Adds one unit to the cart if stock allows. It updates QuantitySearch, the app cart
			// total, the badge and the cart table, then refreshes the cart count and footer;
			// otherwise it shows the stock warning.
			public void onClick(View v) {
				// The position comes from the tag, not from the captured getView argument, because
				// the listener may be bound to a recycled view.
				int pos = (Integer) v.getTag();
				int quantity_value = (Integer
						.parseInt(QuantitySearch.get(pos)
								.toString()));
				v.setBackgroundResource(R.drawable.cart_btn_quantity);

				// Quantity after this click, for example 2 becomes 3.
				quantity_value += 1;

				// With stockAvailable 3, a quantity of 3 passes and 4 shows the warning dialog.
				if (quantity_value <=
						searchadapter.getData(pos

								).stockAvailable) {
					// Assumes the row image holds a BitmapDrawable; the animated copy is added to
					// the full-screen layer.
					BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage
							.getDrawable();
					AnimatedView aV = new AnimatedView(
							ScrapThankyouPage.this.getBaseContext(), null,
							imgDrawable);
					fballLayer.addView(aV);
					// Removing and re-inserting at pos replaces the entry without changing the
					// order of the other rows.
					QuantitySearch.remove(pos);
					float sub_total_featured_price = 0;
					float featured_price = 0;
					float subTotalPriceSingle = 0;
					float subTotalFeaturedSingle = 0;
					float cartMainTotal=0;
					QuantitySearch.add(pos,
							quantity_value);
					// Line total at the normal price: "40.00" times 3 gives 120.0.
					float sub_total_price = (Float
							.parseFloat(searchadapter
									.getData(pos

											).pdtPrice) * quantity_value);
					 // Unit price, used to change the running cart total by one item.
					 subTotalPriceSingle = (Float
							.parseFloat(searchadapter
									.getData(pos

											).pdtPrice)* 1);
					// Featured items add the featured unit price to the cart total; others add the
					// normal unit price.
					if (searchadapter
							.getData(pos

									).isFeatured
									.equalsIgnoreCase("Y")) {
						sub_total_featured_price = (Float
								.parseFloat(searchadapter
										.getData(pos

												).pdtFeaturedPrice) * quantity_value);
						featured_price = Float
								.parseFloat(searchadapter
										.getData(pos

												).pdtFeaturedPrice);
						 subTotalFeaturedSingle = (Float
								.parseFloat(searchadapter
										.getData(pos

												).pdtFeaturedPrice)* 1);
						 // For example, a cart total of 200.0 plus a featured unit price of 35.0
						 // gives 235.0.
						 cartMainTotal=appState
									.getCartTotal()+subTotalFeaturedSingle;
					}
					else{
						
						cartMainTotal=appState
								.getCartTotal()+subTotalPriceSingle;
					}

					// The cart total is changed by one unit per click, not recomputed from the
					// table.
					appState.setCartTotal(cartMainTotal);

					if (quantity_value > 99) {
						((Button) v).setText("99+");
					} else {
						((Button) v).setText(String
								.valueOf(quantity_value));
					}

					// Looks up the product's cart row to choose between insert and update.
					Cursor cursor = dbInner
							.getCartRowData(searchadapter
									.getData(pos

											).pdtId);
					// With no row yet the product is inserted with quantity 1 and the rounded
					// totals.
					if (cursor.getCount() == 0) {
						// featured_price and the featured total stay 0 for products that are not
						// featured.
						dbInner.insertCartTable(
								searchadapter
								.getData(pos

										).pdtId,
										searchadapter
										.getData(pos

												).versionId,

										searchadapter
										.getData(pos

												).producttName,
												searchadapter
												.getData(pos

														).imagePath,
														
														featured_price,
										Float.parseFloat(searchadapter
												.getData(pos

														).pdtPrice), 1,

														searchadapter
														.getData(pos

																).stockAvailable,searchadapter
																.getData(pos

																		).isFoodCoupon,searchadapter
																		.getData(pos

																				).isFeatured,
																				Round(sub_total_featured_price),
																				Round(sub_total_price));

					} else {
						// With an existing row only the quantity and the two rounded totals
						// change, matched by product id.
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
										.getData(pos

												).pdtId);
					}
					cursor.close();
					// The item count comes from the table after the change, not from the local
					// lists.
					int count = dbInner.getCartCount();
					appState.setCartTotalItems(count);

					footer.setCartData();
				}

				else {

					// Nothing changes when the new quantity would pass the stock.
					showDialog(STOCKWARNING);
				}

			}
		});

		// Opens a quantity dialog for the row with increment and decrement buttons that change the
		// cart the same way as the single tap. Returns true so the long press does not also fire
		// the click.
		holder.btnCart.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				int pos = (Integer) v.getTag();
				int quantity_value = (Integer
						.parseInt(QuantitySearch.get(pos)
								.toString()));

				// The shared dialog gets a fresh layout each time, so the buttons below are new
				// and get new listeners.
				dialog.setContentView(R.layout.dialog_long_press);
				// Show the Dialogue
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				final TextView quantityTextView = (TextView) dialog
						.findViewById(R.id.dialog_quantity);
				// Shows the current quantity; the +/- handlers update this text.
				quantityTextView.setText("" + quantity_value);
				Button quantityIncrement = (Button) dialog
						.findViewById(R.id.dialog_btn_increment);
				Button quantityDecrement = (Button) dialog
						.findViewById(R.id.dialog_btn_decrement);

				quantityIncrement
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Re-read on each press, because earlier presses have already changed
						// QuantitySearch.
						int quantity_value = (Integer
								.parseInt(QuantitySearch
										.get(pos).toString()));

						quantity_value = quantity_value + 1;

						// Same stock limit as the tap handler: with stock 5, a press from 5 to 6
						// shows the warning.
						if (quantity_value <=
								searchadapter
								.getData(pos

										).stockAvailable) {
							QuantitySearch.remove(pos);
							float sub_total_featured_price = 0;
							float featured_price = 0;
							float subTotalPriceSingle = 0;
							float subTotalFeaturedSingle = 0;
							float cartMainTotal=0;
							QuantitySearch.add(pos,
									quantity_value);
							float sub_total_price = (Float
									.parseFloat(searchadapter
											.getData(pos

													).pdtPrice) * quantity_value);
							 subTotalPriceSingle = (Float
									.parseFloat(searchadapter
											.getData(pos

													).pdtPrice)* 1);
							if (searchadapter
									.getData(pos

											).isFeatured
											.equalsIgnoreCase("Y")) {
								sub_total_featured_price = (Float
										.parseFloat(searchadapter
												.getData(pos

														).pdtFeaturedPrice) * quantity_value);
								featured_price = Float
										.parseFloat(searchadapter
												.getData(pos

														).pdtFeaturedPrice);
								 subTotalFeaturedSingle = (Float
											.parseFloat(searchadapter
													.getData(pos

															).pdtFeaturedPrice)* 1);
								 cartMainTotal=appState
											.getCartTotal()+subTotalFeaturedSingle;
							}
							else{
								cartMainTotal=appState
										.getCartTotal()+subTotalPriceSingle;
							}

							// The cart total goes up by one unit price per press.
							appState.setCartTotal(cartMainTotal);

							if (quantity_value > 99) {
								quantityTextView.setText("99+");
							} else {
								quantityTextView
								.setText(String
										.valueOf(quantity_value));
							}
							// The stored name has "&quot;" replaced with a double quote before it
							// is written to the cart table.
							searchadapter
							.getData(pos

									).producttName = searchadapter
											.getData(pos

													).producttName
									.replace("&quot;", "\"");
							Cursor cursor = dbInner
									.getCartRowData(searchadapter
											.getData(pos

													).pdtId);
							// Insert-or-update in the cart table, as in the tap handler.
							if (cursor.getCount() == 0) {
								dbInner.insertCartTable(
										searchadapter
										.getData(pos

												).pdtId,
												searchadapter
												.getData(pos

														).versionId,

														searchadapter
														.getData(pos

																).producttName,
																searchadapter
																.getData(pos

																		).imagePath,
																		featured_price,
																		Float.parseFloat(searchadapter
																				.getData(pos

																						).pdtPrice), 1,

																						searchadapter
																						.getData(pos

																								).stockAvailable,
																								searchadapter
																								.getData(pos

																										).isFoodCoupon,searchadapter
																										.getData(pos

																												).isFeatured,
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
												.getData(pos

														).pdtId);
							}
							cursor.close();
							int count = dbInner
									.getCartCount();
							appState.setCartTotalItems(count);
							footer.setCartData();

							// Refreshes the list so the row badge under the dialog shows the new
							// quantity.
							searchadapter
							.notifyDataSetChanged();
						} else {

							showDialog(STOCKWARNING);
						}

					}
				});
				quantityDecrement
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Decrement has three outcomes: above zero it lowers the quantity, from 0
						// it closes the dialog, and from 1 it asks before removing the item.
						int quantity_value = (Integer
								.parseInt(QuantitySearch
										.get(pos).toString()));

						--quantity_value;

						// For example, 3 becomes 2 and the cart total drops by one unit price; the
						// stock limit is not checked on the way down.
						if (quantity_value > 0) {
							QuantitySearch.remove(pos);
							float sub_total_featured_price = 0;
							float featured_price = 0;

							float subTotalPriceSingle = 0;
							float subTotalFeaturedSingle = 0;
							float cartMainTotal=0;
							QuantitySearch.add(pos,
									quantity_value);
							float sub_total_price = (Float
									.parseFloat(searchadapter
											.getData(pos

													).pdtPrice) * quantity_value);
							 subTotalPriceSingle = (Float
									.parseFloat(searchadapter
											.getData(pos

													).pdtPrice)* 1);
							if (searchadapter
									.getData(pos

											).isFeatured
											.equalsIgnoreCase("Y")) {
								sub_total_featured_price = (Float
										.parseFloat(searchadapter
												.getData(pos

														).pdtFeaturedPrice) * quantity_value);
								featured_price = Float
										.parseFloat(searchadapter
												.getData(pos

														).pdtFeaturedPrice);
								subTotalFeaturedSingle = (Float
										.parseFloat(searchadapter
												.getData(pos

														).pdtFeaturedPrice)* 1);
								 // For example, a cart total of 235.0 minus a featured unit price
								 // of 35.0 gives 200.0.
								 cartMainTotal=appState
										.getCartTotal()-subTotalFeaturedSingle;
							}
							else{
								cartMainTotal=appState
										.getCartTotal()-subTotalPriceSingle;
							}
							
							appState.setCartTotal(cartMainTotal);

							if (quantity_value > 99) {
								quantityTextView.setText("99+");
							} else {
								quantityTextView
								.setText(String
										.valueOf(quantity_value));
							}
							searchadapter
							.getData(pos

									).producttName = searchadapter
											.getData(pos

													).producttName
									.replace("&quot;", "\"");
							Cursor cursor = dbInner
									.getCartRowData(searchadapter
											.getData(pos

													).pdtId);
							if (cursor.getCount() == 0) {
								dbInner.insertCartTable(
										searchadapter
										.getData(pos

												).pdtId,
												searchadapter
												.getData(pos

														).versionId,

														searchadapter
														.getData(pos

																).producttName,
																searchadapter
																.getData(pos

																		).imagePath,
																		featured_price,
																		Float.parseFloat(searchadapter
																				.getData(pos

																						).pdtPrice), 1,

																						searchadapter
																						.getData(pos

																								).stockAvailable,
																								searchadapter
																								.getData(pos

																										).isFoodCoupon,searchadapter
																										.getData(pos

																												).isFeatured,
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
												.getData(pos

														).pdtId);
							}
							cursor.close();
							int count = dbInner
									.getCartCount();
							appState.setCartTotalItems(count);
							footer.setCartData();
							searchadapter
							.notifyDataSetChanged();
						} else if (quantity_value == -1) {
							// The quantity was already 0, so there is nothing to remove and the
							// dialog just closes.
							dialog.dismiss();
						} else {
							// The quantity was 1; the guard stops a second confirm dialog from
							// opening while one is already showing.
							if (!removeDialog.isShowing()) {
							removeDialog.setCanceledOnTouchOutside(true);
							removeDialog
							.setContentView(R.layout.cart_delete_dialog);

							removeDialog.show();

							Button btnOK = (Button) removeDialog
									.findViewById(R.id.cart_dialog_remove);
							Button btnCancel = (Button) removeDialog
									.findViewById(R.id.cart_dialog_cancel);

							btnOK.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {

									// Closes both dialogs before removing the item.
									removeDialog.dismiss();
									dialog.dismiss();
									Integer.parseInt(QuantitySearch.get(pos).toString());
									// The item is removed, so its quantity becomes 0 in
									// QuantitySearch and the dialog text.
									int quantity_value = 0;

									if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
										QuantitySearch.remove(pos);

										QuantitySearch.add(pos, quantity_value);
										float f = ((Float.parseFloat(searchadapter
												.getData(pos

														).pdtPrice)) * quantity_value);
										float subTotalPriceSingle = (Float
												.parseFloat(searchadapter
														.getData(pos

																).pdtPrice)* 1);
												float subTotalFeaturedSingle = 0;
												float cartMainTotal=0;

										if (searchadapter
												.getData(pos

														).isFeatured
														.equalsIgnoreCase("Y")){
											float f1 = (Float
													.parseFloat(searchadapter
															.getData(pos

																	).pdtFeaturedPrice)
													* quantity_value);
											
											
											 Float.parseFloat(searchadapter
											.getData(pos

													).pdtFeaturedPrice);
											 subTotalFeaturedSingle = (Float
														.parseFloat(searchadapter
																.getData(pos

																		).pdtFeaturedPrice)* 1);
											 cartMainTotal=appState
														.getCartTotal()-subTotalFeaturedSingle;
										}
										else{
											cartMainTotal=appState
													.getCartTotal()-subTotalPriceSingle;
										}
											appState.setCartTotal(cartMainTotal);

										if (quantity_value > 99) {
											quantityTextView
											.setText("99+");
										} else {
											quantityTextView.setText(String
													.valueOf(quantity_value));
										}
										// Deletes the product's cart row instead of storing
										// quantity 0.
										dbInner.deleteCartRow(searchadapter.getData(pos).pdtId);
										int count = dbInner
												.getCartCount();
										appState.setCartTotalItems(count);
										footer.setCartData();
										searchadapter
										.notifyDataSetChanged();
									}
								}
							});

							// Cancel leaves the cart and the quantity dialog unchanged.
							btnCancel
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									removeDialog.dismiss();
								}
							});
							}

						}

					}
				});

				// Consumes the long press so no click follows on release.
				return true;
			}
		});


		// The same view, possibly recycled, now bound to this row's data and handlers.
		return v;
	}
}

}
