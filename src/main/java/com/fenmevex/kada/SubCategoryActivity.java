/*
 * Shows the sub categories of a category passed in by intent, loaded from the server with a Volley
 * GsonRequest, and switches to a paged product search when the header search is used. Tapping a
 * sub category row fills a second list with that row's bottom categories and stores the chosen id
 * and name in the shared KadaApp state, which the "view all" button reads. Search results arrive
 * 25 per page. searchGson appends rows to SearchListAdapter, and QuantitySearch, rebuilt from the
 * local cart table over prdtIdArrSearch, holds one cart quantity per row at the same index. The
 * scroll listener asks for the next page through IntPage and mSearchSort, and the cart buttons on
 * search rows update the cart table, the KadaApp cart total and the footer together. The database
 * is opened in onCreate, closed in onPause and reopened in onResume, and intialLoad fills the
 * adapter that reloadfunction creates just before calling it.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.SearchGson;
import com.alsanix.serialization.SubCategories;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity with two modes on one screen: category browsing (subCategoryList plus subCategoriesSub)
 * and product search (lvSearch or the "no items" text). onBackPressed leaves search mode first and
 * finishes the activity only when browsing.
 */
public class SubCategoryActivity extends Activity 
{	
	/**
	 * Long-press quantity dialog; its content view is set again on each long press, so the same
	 * instance serves every row.
	 */
	private Dialog dialog;
	/**
	 * Confirmation shown when the long-press decrement would bring a product's quantity to zero.
	 */
	private Dialog removeDialog;
	private KadaDBHandler db;
	/**
	 * Sort popup built by SortPopUpClass.
	 */
	private Dialog dialog1;
	private ProgressDialog progressDialog;
	/**
	 * Stays false until the first onResume, which only sets it to true. onCreate has already
	 * opened the database and loaded quantities, so only later resumes reopen the database and
	 * reload cart quantities.
	 */
	private boolean newActivityOpened;
	/**
	 * Application object shared with other screens. Here it carries the selected sub category, the
	 * search keyword, the product ids for the detail screen and the cart totals.
	 */
	private KadaApp appState;
	private ListView subCategoryList;
	private TextView noTextView; 
	ImageView mSortingImageView;
	private SearchListAdapter searchadapter;
	private Footer footer;	
	FrameLayout fballLayer;
	/**
	 * Dialog id passed to showDialog when a requested quantity exceeds stockAvailable;
	 * onCreateDialog builds the matching alert.
	 */
	private static final int STOCKWARNING = 0;
	ListView lvSearch;
	String searchKeyData1;
	View footerView;
	TextView txtLoadMore;
	private TextView noSearchTextView;
	private EfficientAdapter adapter;
	/**
	 * Category whose sub categories are requested; read from the "categoryId" extra and put into
	 * the showSubCategory URL.
	 */
	int categoryId1;
	String categoryName;
	/**
	 * Position of the sub category row drawn with the selection background. It comes from the
	 * "highlighted" extra and changes when a row is tapped.
	 */
	int highlighted=0;
	private TextView setHeaderTextView;
	View subheader;
	Button viewAllProducts;
	TextView txtcategoryName;
	/**
	 * Adapter of the bottom category list; a new one replaces it each time a sub category is
	 * chosen.
	 */
	CustomListadapter oCustomListadapter;

	/**
	 * Rounds to two decimals by scaling by 100, rounding to the nearest whole number and scaling
	 * back. Example: 3.14159 becomes 314.159, rounds to 314 and returns 3.14. Used for the line
	 * totals written to the cart table.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float)Math.pow(10,Rpl);
		float Rval1 =  Math.round(Rval * p);
		return Rval1/p; 
	}

	ListView subCategoriesSub;
	/**
	 * Static reference to the most recently created instance; onDestroy clears it only if it still
	 * points to that instance.
	 */
	public static Activity checkActivity;
	/**
	 * Reset to 0 each time a search request is built.
	 */
	public static int flag_text = 0;
	public ArrayList<ArrayList<String>> nodes;
	public static ArrayList<BottomCategorydata> menuArray = new ArrayList<BottomCategorydata>();
	Handler mHandler=new Handler();
	ArrayList<BottomCategorydata> listBottomCategory=new ArrayList<BottomCategorydata>();

	/**
	 * Order matters here. The request queue and the database must exist before reloadfunction
	 * starts the first load, and the header is initialised before its search box and button get
	 * listeners at the end of the method.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Removing the application title bar
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_category);
		PreferenceSettings.init(SubCategoryActivity.this);
		checkActivity=this;
		this.getSharedPreferences("userdetails", Context.MODE_PRIVATE);		
		noTextView=(TextView)findViewById(R.id.sub_cat_list_no_tv);
		// Created before reloadfunction is called, because intialLoad adds its request to this
		// queue.
		mRequestQueue = Volley.newRequestQueue(this);
		// Dialog box is created
		dialog1 = new Dialog(SubCategoryActivity.this);		
		// Database table is opened / created
		db = new KadaDBHandler(SubCategoryActivity.this);
		// Closed in onPause and reopened in onResume from the second resume on.
		db.open();		
		newActivityOpened = false;	
		// Application state shared between activities
		appState = ((KadaApp)getApplicationContext());
		subCategoryList = (ListView)findViewById(R.id.subcategory_list);
		subCategoriesSub=(ListView)findViewById(R.id.subcategory_sub_list);
		// Indexed by the position chosen in the sort popup, so row n of the popup sends value n as
		// sortOrder.
		_sortValueArray = getResources().getStringArray(R.array.sort_order_value_array);
		subheader = findViewById(R.id.header_layout);
		viewAllProducts=(Button)subheader.findViewById(R.id.view_all_products);
		txtcategoryName=(TextView)subheader.findViewById(R.id.txtCatName);
		// Opens the full product list for the sub category currently held in appState: the first
		// row after intialLoad, or the last row the user tapped.
		viewAllProducts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				Intent i = new Intent(SubCategoryActivity.this, MainCategoryDetails.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.putExtra("subCatId", appState.getSubCatId());
				i.putExtra("subCatName", appState.getSubCategoryName());
				i.putExtra("sortofproduct", "relavance");
				// Request code 500 is used for every screen started here; onActivityResult ignores
				// it and only plays the slide animation.
				startActivityForResult(i,500);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);		
			}
		});
		lvSearch=(ListView)findViewById(R.id.search_productlist);
		noSearchTextView=(TextView) findViewById(R.id.my_product_search_no_tv);

		// Custom Header layout is called for sub category activity which is present in header class
		header = (Header)findViewById(R.id.header_subcategory);
		header.initHeader(SubCategoryActivity.this, appState, db);

		// Custom footer layout is called for sub category activity which is present in footer class
		footer = (Footer)findViewById(R.id.footer_subcategory);
		footer.initFooter(SubCategoryActivity.this, appState);

		searchadapter=new SearchListAdapter(this,db,appState);

		// Cancel dialog is created for editing number of product added
		removeDialog = new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Dialog box is created for editing number of products added longclick
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mSortingImageView = (ImageView)  findViewById(R.id.pl_sort);
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);

		// Drives paging of search results; see SearchEndlessScrollListener.
		lvSearch.setOnScrollListener(new SearchEndlessScrollListener());
		LayoutInflater inflater = (LayoutInflater) this.getSystemService("layout_inflater");
		footerView = inflater.inflate(R.layout.listview_footer_loadmore,null, false);
		txtLoadMore = (TextView) footerView.findViewById(R.id.txt_loadmore_footer);
		// The footer adds one row after the products, so lvSearch.getCount() is one more than
		// searchadapter.getCount(). Example: 25 products give 26 list rows, with position 25 being
		// the footer.
		lvSearch.addFooterView(footerView);

		mSortingImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SortPopUpClass();
			}
		});

		/***Category passed in by the calling activity***/	
		Bundle intnBundle = this.getIntent().getExtras();
		// Without extras, categoryId1 and highlighted keep their defaults of 0 and categoryName
		// stays null.
		if (intnBundle != null) {
			categoryId1 = intnBundle.getInt("categoryId");
			categoryName= intnBundle.getString("categoryName");
			highlighted= intnBundle.getInt("highlighted");
			System.out.println("BUNDLE ID"+categoryId1);
		}
		topFrameLayout=(FrameLayout)findViewById(R.id.sub_category_top_layer);
		// The first touch on the help overlay hides it and clears both overlay preference flags;
		// returning true consumes the touch so nothing underneath reacts.
		topFrameLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				topFrameLayout.setVisibility(View.GONE);
				PreferenceSettings.setSubBoolean(false);
				PreferenceSettings.setSubBooleanhelp(false);

				return true;
			}
		});

		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The footer row has no product behind it
				if(arg2!=searchadapter.getCount())
				{
					// The chosen product is handed over through appState rather than intent
					// extras.
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					Intent i = new Intent(SubCategoryActivity.this, ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);	
				}			
			}
		});

		// Creates a fresh sub category adapter and starts the network load, or shows the
		// no-connection alert when offline.
		reloadfunction();

		// Only IME_ACTION_SEARCH is handled; for other actions it returns false and the default
		// behaviour applies.
		header.tbSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) 
				{							   
					handled = true;
					/*****Search textbox*****/
					searchKeyData1 =header.tbSearch.getText().toString();

					// The keyword needs at least three characters; "ri" shows the toast, "ric"
					// searches. Before the request, the page is reset to 1 and the adapter rows,
					// QuantitySearch and prdtIdArrSearch are all cleared, so page one replaces the
					// old results and the three lists stay aligned by index.
					if(searchKeyData1.length()>=3 && searchKeyData1.length()!=0)	
					{
						subheader.setVisibility(View.GONE);
						searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
						appState.setSearchKeyword(searchKeyData1);
						IntPage=1;	
						hideKeyboard();
						searchadapter.notifyDataSetInvalidated();
						searchadapter.productsearchlistitems.clear();
						QuantitySearch.clear();
						prdtIdArrSearch.clear();
						SearchActvityGson(("relavance"));
					}
					else
					{
						Toast toast = Toast.makeText(SubCategoryActivity.this.getBaseContext(),getBaseContext().getResources().getString(R.string.minimum_3_terms) ,Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				return handled;
			}


		});

		// Runs the same steps as the keyboard search action above.
		header.btnsearch.setOnClickListener(new View.OnClickListener() {
			/*****Search button*****/
			@Override
			public void onClick(View v) {

				/*****Search textbox*****/
				searchKeyData1 =header.tbSearch.getText().toString();

				if(searchKeyData1.length()>=3 && searchKeyData1.length()!=0)	
				{
					subheader.setVisibility(View.GONE);
					searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					IntPage=1;	
					hideKeyboard();
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					QuantitySearch.clear();
					prdtIdArrSearch.clear();
					SearchActvityGson(("relavance"));
				}
				else
				{
					Toast toast = Toast.makeText(SubCategoryActivity.this.getBaseContext(),getBaseContext().getResources().getString(R.string.minimum_3_terms) ,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});	
	}

	/**
	 * Cart quantity for each search row, at the same index as the row in searchadapter. getView
	 * reads QuantitySearch.get(position), so it must hold as many entries as the adapter.
	 */
	private ArrayList<Integer> QuantitySearch=new ArrayList<Integer>();
	/**
	 * Product ids of all search rows loaded so far, in arrival order, kept across pages so
	 * QuantitySearch can be rebuilt for the whole list.
	 */
	private ArrayList<Integer> prdtIdArrSearch=new ArrayList<Integer>();

	/**
	 * Appends the products of one response page to the adapter and records their ids. It then
	 * rebuilds QuantitySearch for all ids loaded so far, not only the new page, by reading intQty
	 * from the cart table, and finally sets the visibility of the list, the sort icon and the
	 * footer text from the row count.
	 */
	public void searchGson(SearchGson response){

		QuantitySearch.clear();
		System.out.println("Reponse Search");
		List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		for (SearchGson.SearchGsonProductList searchProduct: searchGsonProductList){

			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList: subSearchGsonProductSubList){
				// A non-numeric pdtId throws NumberFormatException here.
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArrSearch.add(prId);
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
		for(int i=0;i<prdtIdArrSearch.size();i++){

			Cursor cursor2 = db.getCartRowData(prdtIdArrSearch.get(i));
			int previousQuantity = 0;
			// If the cart returns several rows for a product, the intQty of the last one is kept;
			// a product with no cart row gets 0.
			if(cursor2.getCount() != 0){
				while(cursor2.moveToNext()){
					previousQuantity = cursor2.getInt(cursor2.getColumnIndex("intQty"));		
				}
				QuantitySearch.add(previousQuantity);
			}
			else{
				QuantitySearch.add(0);
			}
			cursor2.close();

		}

		// A non-empty result shows the list and the sort icon; an empty one hides both category
		// lists and shows the "no items" text instead.
		if(searchadapter.getCount() != 0){

			System.out.println("11");
			noSearchTextView.setVisibility(View.GONE);
			lvSearch.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			lvSearch.setAdapter(searchadapter);
		}
		else
		{
			System.out.println("11 else");
			subCategoryList.setVisibility(View.GONE);
			subCategoriesSub.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noSearchTextView.setText(getResources().getString(R.string.no_items_found));

		}

		if(searchadapter.getCount()==0)
		{
			noSearchTextView.setVisibility(View.VISIBLE);	
			mSortingImageView.setVisibility(View.GONE);

			txtLoadMore.setVisibility(View.GONE);
		}
		else{
			System.out.println("00else");
			// Shown while a full page may still be followed by another; the check below replaces
			// it when the last page is short.
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();

		// A count that is not a multiple of 25 means the last page came back short, so no further
		// page exists. Example: 25 + 12 = 37 rows, 37 % 25 = 12, so the footer says there are no
		// more products.
		if((searchadapter.getCount()%25 != 0) && (searchadapter.getCount()!= 0)){
			System.out.println("222");
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));			
		}

		if(searchadapter.getCount()==0){
			System.out.println("222 else");
			txtLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
		}

		// The list count includes the footer. After page 2 with 50 products the count is 51, so
		// the list jumps to (2 - 1) * 25 = 25, the first row of the new page. Clearing the flag
		// means the user must reach the bottom again before the next page is requested.
		if(lvSearch.getCount()>25)
		{
			lvSearch.setSelection((IntPage-1)*25);
			scrollDisableBoolean=false;
		}
	}

	/**
	 * Requests one page of search results for the keyword in appState, using IntPage and the given
	 * sort order. The sort is remembered in mSearchSort so paging keeps it. A response is passed
	 * to searchGson before the progress dialog is dismissed; an error shows the no-connection
	 * alert, whose OK button finishes the activity.
	 */
	protected void SearchActvityGson( String sortofproduct) {
		mSearchSort = sortofproduct;
		// Make the keyboard get hidden once the enter button is pressed
		hideKeyboard();
		header.btnsearch.setVisibility(View.VISIBLE);		
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		// Any exception while showing the progress dialog is ignored, and the request goes ahead
		// anyway.
		try{
			progressDialog = ProgressDialog.show(SubCategoryActivity.this, "", "Loading...");
		}
		catch(Exception e){

		}

		String searchKeyData = appState.getSearchKeyword();
		searchKeyData=KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		// The header shows the searched keyword in place of the category name until back is
		// pressed.
		setHeaderTextView.setText("Item(s) you searched for : "+KadaApp.replaceQutes(appState.getSearchKeyword()));
		subCategoryList.setVisibility(View.GONE);
		subCategoriesSub.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		System.out.println("appState.getSearchKeyword()"+appState.getSearchKeyword());
		// Every '#' in the keyword is replaced with '0', and the keyword, whose spaces are "%20",
		// is encoded before it goes into the query string.
		String searchKey = Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");
		System.out.println("searchKey"+searchKey);
		// The query carries the keyword, the sort order and the page number; IntPage is 1 for a
		// new search or sort and grows as the user scrolls.
		String mainsearchcategory = appState.rootpath+"method=showSearchResults&key="+searchKey+"&sortOrder="+sortofproduct+"&page="+IntPage+"";
		flag_text=0;


		HashMap<String, String> headers = new HashMap<String, String>();
		// Basic authorization: the "user:password" bytes are Base64-encoded and prefixed with
		// "Basic ".
		headers.put("Authorization", "Basic "+ Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Request.Method.GET ,mainsearchcategory,
				SearchGson.class,
				headers,
				new Response.Listener<SearchGson>()  {
			@Override
			public void onResponse(SearchGson response) {
				searchGson(response);
				progressDialog.dismiss();
			}
		},	new Response.ErrorListener()  {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				showInternetMessage();
				progressDialog.dismiss();
			}
		}) {

		};
		mRequestQueue.add(req);
	}

	/**
	 * When another screen starts this activity with FLAG_ACTIVITY_REORDER_TO_FRONT, the existing
	 * instance receives the new extras here instead of in onCreate. It then reloads the sub
	 * categories for the new category. An intent without extras leaves the current list as it is.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		Bundle intnBundle = intent.getExtras();		
		if(intnBundle!=null) {
			// highlighted is read again, so the new category's initial selection comes from the
			// caller.
			categoryId1=categoryId1 = intnBundle.getInt("categoryId");	
			categoryName= intnBundle.getString("categoryName");
			highlighted= intnBundle.getInt("highlighted");
			System.out.println("BUNDLE ID ONINTENT"+categoryId1);
			reloadfunction();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the reopen in onResume; between the two calls the handler is closed.
		db.close();
	}

	@Override
	protected void onResume() {
		super.onResume();		
		if(newActivityOpened){
			db.open();
			// A new list replaces the old one; getView reads the field, so it sees the rebuilt
			// quantities after notifyDataSetChanged.
			QuantitySearch=new ArrayList<Integer>();

			// Any exception while reading the cart is ignored, which can leave QuantitySearch with
			// fewer entries than the adapter has rows.
			try {
				for(int i=0;i<prdtIdArrSearch.size();i++){
					Cursor cursor2 = db.getCartRowData(prdtIdArrSearch.get(i));
					int previousQuantity = 0;
					if(cursor2.getCount() != 0){
						while(cursor2.moveToNext()){
							previousQuantity = cursor2.getInt(cursor2.getColumnIndex("intQty"));		
						}
						QuantitySearch.add(previousQuantity);
					}
					else{
						QuantitySearch.add(0);
					}
					cursor2.close();
				}	
			}
			catch(Exception e){
			}
			searchadapter.notifyDataSetChanged();
			// adapter is non-null here because reloadfunction created it during onCreate.
			adapter.notifyDataSetChanged();

		}else{
			newActivityOpened = true;
		}
		footer.setCartData();
	}

	/**
	 * Result codes and data are ignored; returning from a child screen only plays the slide
	 * animation.
	 */
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onBackPressed() {
		// In search mode, either with results or with the "no items" text, back restores the
		// category lists, the category header text and an empty search box instead of leaving the
		// screen.
		if(lvSearch.getVisibility()==View.VISIBLE||noSearchTextView.getVisibility()==View.VISIBLE){
			lvSearch.setVisibility(View.GONE);	
			subheader.setVisibility(View.VISIBLE);
			subCategoryList.setVisibility(View.VISIBLE);
			subCategoriesSub.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.GONE);
			setHeaderTextView.setText(appState.getSubCategoryName());
			header.tbSearch.setText("");

		}else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	//Helper variables for Search call
	private RequestQueue mRequestQueue;
	// Custom Header View
	Header header;
	public FrameLayout topFrameLayout;

	/**
	 * One sub category row. Its bottom categories come either from intialLoad through
	 * BottomCategories or from a JSON string passed to asigndata under "BotCategories".
	 */
	private class SubCategorydata 
	{
		String subCatId;
		String subCategoryName;
		String parentId;
		String imagePath;
		ArrayList<BottomCategorydata> bootomCategoryItems=new ArrayList<BottomCategorydata>();

		public SubCategorydata(){
			this("","","","");
		}
		public SubCategorydata(String subCatId,String subCategoryName,String parentId,String imagePath){
			this.subCatId=subCatId;
			this.subCategoryName=subCategoryName;
			this.parentId=parentId;
			this.imagePath=imagePath;
		}

		/**
		 * Keys are matched without regard to case, unknown keys are ignored, and every value first
		 * goes through KadaApp.replaceQutes. For "BotCategories" the value is parsed as a JSON
		 * array; each object's keys and values are copied into a new BottomCategorydata and
		 * appended. A JSONException stops parsing and keeps the items already added.
		 */
		public void asigndata(String entity,String value){
			value=KadaApp.replaceQutes(value);
			if(entity.equalsIgnoreCase("catId"))
				this.subCatId=value;
			if(entity.equalsIgnoreCase("catName"))
				this.subCategoryName=value;
			if(entity.equalsIgnoreCase("parentId"))
				this.parentId=value;
			if(entity.equalsIgnoreCase("imagePath"))
				this.imagePath=value;
			if(entity.equalsIgnoreCase("BotCategories")){				
				try {

					botCategoryJson = new JSONArray(value);
					for (int w = 0; w < botCategoryJson.length(); ++w) {
						JSONObject obj1 = new JSONObject(botCategoryJson.getString(w));
						JSONArray myarr = obj1.names();
						JSONArray valarr = obj1.toJSONArray(myarr);
						BottomCategorydata listdata1=new BottomCategorydata();
						for (int k = 0; k < myarr.length(); ++k) {	
							listdata1.asigndata(myarr.getString(k).trim(), valarr.getString(k).trim());
						}
						this.bootomCategoryItems.add(listdata1);
					}
				} 
				catch (JSONException e1) {
				}
			}			
		}
		/**
		 * Same field mapping as asigndata, without the "BotCategories" parsing.
		 */
		public void bottomasigndata(String entity,String value){
			value=KadaApp.replaceQutes(value);
			if(entity.equalsIgnoreCase("catId"))
				this.subCatId=value;
			if(entity.equalsIgnoreCase("catName"))
				this.subCategoryName=value;
			if(entity.equalsIgnoreCase("parentId"))
				this.parentId=value;
			if(entity.equalsIgnoreCase("imagePath"))
				this.imagePath=value;
		}		
		public void BottomCategories(BottomCategorydata listdata){
			this.bootomCategoryItems.add(listdata);
		}
	}
	/**
	 * One bottom category. Unlike the other row types, its asigndata stores values without passing
	 * them through replaceQutes.
	 */
	public class BottomCategorydata 
	{
		String botCatId;
		String botCategoryName;
		String parentId;
		String imagePath;	
		public BottomCategorydata(){
			this("","","","");
		}
		public BottomCategorydata(String botCatId,String botCategoryName,String parentId,String imagePath){
			this.botCatId=botCatId;
			this.botCategoryName=botCategoryName;
			this.parentId=parentId;
			this.imagePath=imagePath;
		}
		public void asigndata(String entity,String value){
			if(entity.equalsIgnoreCase("catId"))
				this.botCatId=value;
			if(entity.equalsIgnoreCase("catName"))
				this.botCategoryName=value;
			if(entity.equalsIgnoreCase("parentId"))
				this.parentId=value;
			if(entity.equalsIgnoreCase("imagePath"))
				this.imagePath=value;
		}		
	}

	/**
	 * Scratch arrays: arrayJson holds the parsed response in getItems, and botCategoryJson the
	 * array being parsed in SubCategorydata.asigndata.
	 */
	private JSONArray arrayJson=null;
	private JSONArray botCategoryJson=null;

	/**
	 * Backs subCategoryList. getItem and getItemId return the position itself; the row data is
	 * reached through getData.
	 */
	private class EfficientAdapter extends BaseAdapter 
	{
		// These are the ArrayList that we want to display in the list and that will were specified when we create
		// the custom list adapter.
		private ArrayList<SubCategorydata> subcategorylistitems = null;
		private LayoutInflater mInflater;
		Context context;
		private ImageLoader imageLoaderNew;
		EfficientAdapter(Context ctx)
		{
			context = ctx;
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(ctx);
			subcategorylistitems = new ArrayList<SubCategorydata>();
			imageLoaderNew 	 = new ImageLoader(ctx.getApplicationContext());
		}
		public void addData(SubCategorydata categorylistdata)
		{
			// Adds a sub category row to the adapter.
			this.subcategorylistitems.add(categorylistdata);
		}
		public SubCategorydata getData(int pos)
		{
			// Returns the sub category row at the given position.
			return this.subcategorylistitems.get(pos);
		}
		@Override
		public int getCount() 
		{
			return this.subcategorylistitems.size();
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
		 * The child views are looked up again on each bind, even when the row view is reused.
		 * Background, texts, image and click listener are all set on each bind, so a recycled row
		 * never keeps another row's highlight or position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
				// A ViewHolder keeps references to children views to avoid unneccessary calls
				// to findViewById() on each row.
				final ViewHolder holder;

				// When convertView is not null, we can reuse it directly, there is no need
				// to reinflate it. We only inflate a new View when the view supplied by ListView is null.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.subcategory_list_row, null);  
					convertView.setTag(holder);
				} 
				else {
					holder = (ViewHolder) convertView.getTag();
				}


				// Store references to the children views we want to bind data to.
				holder.tvSubcategoryName = (TextView) convertView.findViewById(R.id.tv_subcategory_name);
				holder.tvSubcategoryId = (TextView) convertView.findViewById(R.id.tv_subcategory_Id);
				holder.subCategoryImage = (ImageView) convertView.findViewById(R.id.subCategory_image);	
				holder.subCategoryLayout = (LinearLayout) convertView.findViewById(R.id.subcategory_layout);	


				// Example: with highlighted = 2, row 2 gets the selection drawable and every other
				// row is reset to white.
				if(highlighted==position) {
					holder.subCategoryLayout.setBackgroundResource(R.drawable.subcat_list_selection);
					holder.subCategoryLayout.setSelected(true);
				} 
				else {
					holder.subCategoryLayout.setBackgroundColor(0xFFFFFFFF);
				}
				holder.subCategoryLayout.setTag(position);
				holder.tvSubcategoryName.setText(getData(position).subCategoryName);
				holder.tvSubcategoryId.setText(getData(position).subCatId);

				int loader = R.drawable.list_placeholder;	

				// Spaces in the image path are replaced before loading, so "img/a b.png" becomes
				// "img/a%20b.png".
				String image_url=getData(position).imagePath.replace(" ", "%20");			

				imageLoaderNew.DisplayImage(image_url, loader, holder.subCategoryImage);	

				// Tapping a bottom category reads its id and name from the tapped row's text
				// views, stores the id in appState and opens the product list sorted by relevance.
				subCategoriesSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int position,
							long arg3) {
						TextView txtItemName = (TextView) v.findViewById(R.id.tvsubcategorysublist_itemname);									
						TextView tvsubcategorysublistId = (TextView) v.findViewById(R.id.tvsubcategorysublist_id);

						appState.setBottomcategoryId(tvsubcategorysublistId.getText().toString());
						Intent i = new Intent(SubCategoryActivity.this, ProductListActivity.class);
						i.putExtra("bottomCategeryId", tvsubcategorysublistId.getText().toString());						
						i.putExtra("bottomCategeryName", txtItemName.getText().toString());	
						i.putExtra("sortofproduct", "relavance");	
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivityForResult(i, 500);						
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);								
					}
				});

				// The redraw requested by notifyDataSetChanged runs after this handler returns, so
				// the rows already see the new highlighted value. The bottom list is rebuilt from
				// the tapped row's items, and the tapped row is scrolled to the top.
				holder.subCategoryLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						adapter.notifyDataSetChanged();
						highlighted=position;
						txtcategoryName.setText(getData(position).subCategoryName);
						oCustomListadapter = new CustomListadapter(context,R.id.subcategory_sub_list,
								getData(position).bootomCategoryItems,position);	
						subCategoriesSub.setAdapter(oCustomListadapter);
						subCategoryList.setSelection(0);
						subCategoryList.setSelectionFromTop(position, 0);
						TextView subCategoryId = (TextView) v.findViewById(R.id.tv_subcategory_Id);									
						TextView subCategoryName = (TextView) v.findViewById(R.id.tv_subcategory_name);

						// The id and name stored in appState are read from the text views bound in
						// getView.
						String subCatId = subCategoryId.getText().toString();
						appState.setSubCatId(subCatId);						
						appState.setSubCategoryName(subCategoryName.getText().toString());
					}
				});

				return convertView;

		}
		//Class to store a reference to a View(s). Used to speed up ListView rendering.
		private class ViewHolder
		{
			TextView tvSubcategoryName;
			TextView tvSubcategoryId;
			ImageView subCategoryImage;
			ListView subCategorySubList;
			LinearLayout subCategoryLayout;
		}
	}


	//Endless scroll view
	private class SearchEndlessScrollListener implements AbsListView.OnScrollListener {

		// The minimum amount of items to have below your current scroll position before loading more. 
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
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {

			// A shorter list means a new search or sort has started again at page 1.
			if (totalItemCount < previousTotal) {
				previousTotal = 0;
			}
			if (loading ) 
			{
				// If it's still loading, we check to see if the dataset count has 
				// changed, if so we conclude it has finished loading and update the current page 
				// number and total item count.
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

			if(scrollState == SCROLL_STATE_IDLE)
			{
				// The last list position is the footer, so the flag is set only once the user has
				// scrolled to the very end.
				if(lvSearch.getLastVisiblePosition() == lvSearch.getCount() -1){
					scrollDisableBoolean=true;
				}

				// Example: with 50 products, 50 % 25 == 0, so page 3 is requested; with 37
				// products nothing more is requested. The flag is cleared before the request, and
				// loading stays true until onScroll sees new rows, so repeated idle events do not
				// send the same page twice.
				if(!loading && scrollDisableBoolean && (searchadapter.getCount()%25== 0)){
					scrollDisableBoolean = false;

					if(isNetworkAvailable(SubCategoryActivity.this)){
						// load the next page of results
						IntPage++;
						SearchActvityGson(mSearchSort);

					}
					else{
						// While offline, no request is sent, and the alert's OK button finishes
						// the activity.
						AlertDialog alert = new AlertDialog.Builder(SubCategoryActivity.this).create();
						alert.setTitle(getResources().getString(R.string.no_connection));
						alert.setIcon(R.drawable.ic_launcher);
						alert.setCancelable(false);
						alert.setMessage(getResources().getString(R.string.connection_tryagain));
						alert.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								SubCategoryActivity.this.finish();
							}
						});
						alert.show();
					}

					loading = true;
				}
			}
		}
	}
	/*****Product Search List Adapter*****/
	private class SearchListAdapter extends BaseAdapter
	{
		// These are the ArrayList that we want to display in the list and that will were specified when we create
		// the custom list adapter.
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;
		private LayoutInflater mInflater;	
		KadaDBHandler dbInner;
		/**Image loader**/ 
		private  ImageLoader imageLoaderNew;

		SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner)
		{		
			dbInner = db;
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(ctx);
			productsearchlistitems = new ArrayList<Productsearchlistdata>();
			imageLoaderNew 	 = new ImageLoader(ctx.getApplicationContext());
		}

		public void addData(Productsearchlistdata productlistdata)
		{
			// Adds a product row to the adapter.
			this.productsearchlistitems.add(productlistdata);
		}
		public Productsearchlistdata getData(int pos)
		{
			// Returns the product row at the given position.
			return this.productsearchlistitems.get(pos);
		}
		@Override
		public int getCount() 
		{
			return this.productsearchlistitems.size();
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
		 * The ViewHolder is built once per inflated view. Tags and listeners are set again on each
		 * bind, so the cart button's tag always holds the row's current position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{	
			View v = convertView;
			final ViewHolder holder;
			
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)mInflater;

				v = vi.inflate(R.layout.product_list_cell, parent, false);
				holder = new ViewHolder();
				holder.productlistImage = (ImageView)v.findViewById(R.id.product_list_image);
				holder.tvProductName = (TextView)v.findViewById(R.id.product_name);
				holder.tvPriceStriken = (TextView)v.findViewById(R.id.price_striken);
				holder.tvPrice = (TextView)v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal = (TextView)v.findViewById(R.id.tvprice_decimal);
				holder.btnCart = (Button) v.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity = (TextView)v.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol = (TextView)v.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo = (TextView)v.findViewById(R.id.tvmore_info);
				holder.imgRedAlert = (ImageView) v.findViewById(R.id.red_alert_productlist);

				v.setTag(holder);

			}
			else {
				holder = (ViewHolder) v.getTag();
			}

			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);

			// Badge from QuantitySearch: 0 gives an empty plain cart button, 5 shows "5", and 120
			// shows "99+".
			if(QuantitySearch.get(position) != 0){
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				if(QuantitySearch.get(position)>99)
					holder.btnCart.setText("99+");
				else
					holder.btnCart.setText(String.valueOf(QuantitySearch.get(position)));
			}
			else{
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}


			// The price font is loaded from the assets on each bind.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(), "fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xFFD8813B); 
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | 
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			
			holder.tvProductName.setText(this.getData(position).producttName);
			if(getData(position).isStockout.equalsIgnoreCase("Y")){
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");
				// Characters 14 to 22 of "Availablity : No stock" are "No stock", coloured red;
				// the limited case colours characters 14 to 21, "Limited", orange.
				wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			}
			else{
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				if(getData(position).isLimited.equalsIgnoreCase("Y")){
					Spannable wordtoSpan = new SpannableString("Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				}
				else{
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}
			
			if(getData(position).isFeatured.equalsIgnoreCase("Y")){
				// The price string is split at its '.', so "45.50" shows "Rs. 45" and ".50". A
				// price without '.' makes indexOf return -1, and substring then throws
				// StringIndexOutOfBoundsException.
				holder.tvPrice.setText("Rs. "+this.getData(position).pdtFeaturedPrice.substring(0, this.getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(this.getData(position).pdtFeaturedPrice.substring(this.getData(position).pdtFeaturedPrice.indexOf("."), this.getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. "+this.getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			}
			else{
				holder.tvPrice.setText("Rs. "+this.getData(position).pdtPrice.substring(0, this.getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(this.getData(position).pdtPrice.substring(this.getData(position).pdtPrice.indexOf("."), this.getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			int loader = R.drawable.list_placeholder_65;		

			imageLoaderNew.DisplayImage(this.getData(position).imagePath, loader, holder.productlistImage);

			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);
			final ViewHolder holder1 = holder;

			// Adds one unit. If the new quantity fits stockAvailable it starts the floating image,
			// replaces the QuantitySearch entry at the same index and adds one unit price (the
			// featured price when featured) to the cart total. It then inserts the product into
			// the cart table or updates its row. Example: with stock 3 and quantity 3, the new
			// quantity 4 exceeds the stock and only the stock warning appears.
			holder.btnCart.setOnClickListener(new View.OnClickListener(){
				public void onClick (View v){

					int pos = (Integer) v.getTag();						
					int quantity_value = Integer.parseInt((QuantitySearch.get(pos)).toString());
					float sub_total_price,featured_price,sub_total_price_singleqty,sub_total_featured_price,sub_total_featured_price_singleqty;
					float cartMainTotal;
					v.setBackgroundResource(R.drawable.cart_btn_quantity);
					quantity_value++;
					if(quantity_value <= getData(pos).stockAvailable){													

						BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage.getDrawable();
						// Floating ball animation & creation
						AnimatedView aV = new AnimatedView(getBaseContext(), null,imgDrawable);
						fballLayer.addView(aV);

						// Removing and then inserting at the same index keeps QuantitySearch the
						// same size as the adapter.
						QuantitySearch.remove(pos);					
						sub_total_featured_price=0;
						featured_price=0;
						QuantitySearch.add(pos, quantity_value);										

						// Example: price "20.00" at quantity 2 gives a line total of 40.0, while
						// the cart total grows by one unit, 20.0.
						sub_total_price = Float.parseFloat(getData(pos).pdtPrice) * quantity_value;
						sub_total_price_singleqty=Float.parseFloat(getData(pos).pdtPrice) * 1;						
						if(getData(pos).isFeatured.equalsIgnoreCase("Y"))
						{
							sub_total_featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice) * quantity_value;
							featured_price =Float.parseFloat(getData(pos).pdtFeaturedPrice);
							sub_total_featured_price_singleqty=Float.parseFloat(getData(pos).pdtFeaturedPrice) * 1;
							cartMainTotal = appState.getCartTotal()+sub_total_featured_price_singleqty;					
						}
						else
						{
							cartMainTotal = appState.getCartTotal()+sub_total_price_singleqty;								
						}
						appState.setCartTotal(cartMainTotal);

						if(quantity_value>99)
							((Button) v).setText("99+");
						else
							((Button) v).setText(String.valueOf(quantity_value));

						Cursor cursor2 = dbInner.getCartRowData(getData(pos).pdtId);

						// A product with no cart row is inserted with quantity 1; an existing row
						// gets the new quantity and rounded line totals.
						if(cursor2.getCount() == 0){
							dbInner.insertCartTable(getData(pos).pdtId,getData(pos).versionId,getData(pos).producttName, getData(pos).imagePath, featured_price,
									Float.parseFloat(getData(pos).pdtPrice), 1, getData(pos).stockAvailable,
									getData(pos).isFoodCoupon,getData(pos).isFeatured,Round(sub_total_featured_price),Round(sub_total_price));
						}
						else{

							ContentValues cv = new ContentValues();				
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							dbInner.update_cart_table(cv, "intProductId="+getData(pos).pdtId);
						}
						cursor2.close();
						// The footer count comes from the cart table itself, not from
						// QuantitySearch.
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();
					}
					else{
						showDialog(STOCKWARNING);
					}
				}
			});

			holder.btnCart.setOnLongClickListener(new View.OnLongClickListener() {

				// pos is fixed for the lifetime of this dialog, and each button rereads
				// QuantitySearch at pos, so repeated presses build on one another.
				public boolean onLongClick(View v) {

					final int pos = (Integer) v.getTag();						
					final TextView quantityTextView;
					Button quantityIncrement, quantityDecrement;


					int quantity_value = Integer.parseInt((QuantitySearch.get(pos)).toString());						     							     

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText(""+quantity_value);
					quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);					
					quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

					quantityIncrement.setOnClickListener(new View.OnClickListener() {					

						@Override
						public void onClick(View v) {

							float sub_total_price,featured_price,sub_total_price_singleqty,sub_total_featured_price,sub_total_featured_price_singleqty;
							float cartMainTotal;
							// Same stock check and cart update as the single tap, but the dialog's
							// number changes and notifyDataSetChanged refreshes the list badge.
							int quantity_value = Integer.parseInt((QuantitySearch.get(pos)).toString());							
							quantity_value++;	
							if(quantity_value <= getData(pos).stockAvailable){

								QuantitySearch.remove(pos);	
								sub_total_featured_price=0;
								featured_price=0;
								QuantitySearch.add(pos, quantity_value);	


								sub_total_price = Float.parseFloat(getData(pos).pdtPrice) * quantity_value;
								sub_total_price_singleqty=Float.parseFloat(getData(pos).pdtPrice) * 1;						
								if(getData(pos).isFeatured.equalsIgnoreCase("Y"))
								{
									sub_total_featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price =Float.parseFloat(getData(pos).pdtFeaturedPrice);
									sub_total_featured_price_singleqty=Float.parseFloat(getData(pos).pdtFeaturedPrice) * 1;
									cartMainTotal = appState.getCartTotal()+sub_total_featured_price_singleqty;					
								}
								else
								{
									cartMainTotal = appState.getCartTotal()+sub_total_price_singleqty;								
								}
								appState.setCartTotal(cartMainTotal);

								if(quantity_value>99)
									quantityTextView.setText("99+");
								else
									quantityTextView.setText(String.valueOf(quantity_value));	

								// The name is unescaped before it is written to the cart. Search
								// rows store "&quot;" where the name had a quote.
								getData(pos).producttName = getData(pos).producttName.replace("&quot;", "\"");						

								Cursor cursor2 = dbInner.getCartRowData(getData(pos).pdtId);

								if(cursor2.getCount() == 0){
									dbInner.insertCartTable(getData(pos).pdtId,getData(pos).versionId,getData(pos).producttName, 
											getData(pos).imagePath, featured_price,Float.parseFloat(getData(pos).pdtPrice), 1, 
											getData(pos).stockAvailable,getData(pos).isFoodCoupon,getData(pos).isFeatured,
											Round(sub_total_featured_price),Round(sub_total_price));
								}
								else{

									ContentValues cv = new ContentValues();				
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));

									dbInner.update_cart_table(cv, "intProductId="+getData(pos).pdtId);

								}
								cursor2.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								notifyDataSetChanged();							
							}
							else{
								showDialog(STOCKWARNING);
							}


						}
					});

					quantityDecrement.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							float sub_total_price,featured_price,sub_total_price_singleqty,sub_total_featured_price,sub_total_featured_price_singleqty;
							float cartMainTotal;
							int quantity_value = Integer.parseInt((QuantitySearch.get(pos)).toString());							
							// Outcomes after subtracting one: above 0, the cart is updated;
							// exactly -1 (the product was at 0), the dialog just closes; exactly
							// 0, the user is asked to confirm removal. Example: quantity 1 leads
							// to the confirmation, quantity 0 to dismissal.
							quantity_value--;	

							if(quantity_value > 0){

								QuantitySearch.remove(pos);											
								sub_total_featured_price=0;
								featured_price=0;
								QuantitySearch.add(pos, quantity_value);										

								sub_total_price = Float.parseFloat(getData(pos).pdtPrice) * quantity_value;
								sub_total_price_singleqty=Float.parseFloat(getData(pos).pdtPrice) * 1;						
								if(getData(pos).isFeatured.equalsIgnoreCase("Y"))
								{
									sub_total_featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price =Float.parseFloat(getData(pos).pdtFeaturedPrice);
									sub_total_featured_price_singleqty=Float.parseFloat(getData(pos).pdtFeaturedPrice) * 1;
									// The cart total drops by one unit price, the featured price
									// when featured.
									cartMainTotal = appState.getCartTotal()-sub_total_featured_price_singleqty;					
								}
								else
								{
									cartMainTotal = appState.getCartTotal()-sub_total_price_singleqty;								
								}
								appState.setCartTotal(cartMainTotal);

								if(quantity_value>99)
									quantityTextView.setText("99+");
								else
									quantityTextView.setText(String.valueOf(quantity_value));	

								getData(pos).producttName = getData(pos).producttName.replace("&quot;", "\"");						

								Cursor cursor2 = dbInner.getCartRowData(getData(pos).pdtId);

								if(cursor2.getCount() == 0){
									dbInner.insertCartTable(getData(pos).pdtId,getData(pos).versionId,getData(pos).producttName, 
											getData(pos).imagePath, featured_price,Float.parseFloat(getData(pos).pdtPrice), 1, 
											getData(pos).stockAvailable,getData(pos).isFoodCoupon,getData(pos).isFeatured,
											Round(sub_total_featured_price),Round(sub_total_price));
								}
								else{

									ContentValues cv = new ContentValues();				
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));

									dbInner.update_cart_table(cv, "intProductId="+getData(pos).pdtId);

								}
								cursor2.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								notifyDataSetChanged();

							}
							else if(quantity_value==-1){
								dialog.dismiss();
							}
							else{
								// Quantity would reach zero: ask before removing the product from the cart
								if(!removeDialog.isShowing()){
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();

									Button btnOK = (Button) removeDialog.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button) removeDialog.findViewById(R.id.cart_dialog_cancel);

									btnOK.setOnClickListener(new View.OnClickListener() {							
										@Override
										public void onClick(View v) {
											// Confirming closes both dialogs, sets the entry to 0,
											// subtracts one unit price from the cart total and
											// deletes the product's cart row before the footer and
											// list are refreshed.
											removeDialog.dismiss();
											dialog.dismiss();

											int quantity_value = Integer.parseInt((QuantitySearch.get(pos)).toString());	
											quantity_value = 0;

											if(quantity_value <= getData(pos).stockAvailable){
												
												float sub_total_price,featured_price,sub_total_price_singleqty,sub_total_featured_price,sub_total_featured_price_singleqty;
												float cartMainTotal;
												QuantitySearch.remove(pos);												
												QuantitySearch.add(pos, quantity_value);		

												sub_total_price = Float.parseFloat(getData(pos).pdtPrice) * quantity_value;
												sub_total_price_singleqty=Float.parseFloat(getData(pos).pdtPrice) * 1;						
												if(getData(pos).isFeatured.equalsIgnoreCase("Y"))
												{
													sub_total_featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice) * quantity_value;
													 featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice);
													sub_total_featured_price_singleqty=Float.parseFloat(getData(pos).pdtFeaturedPrice) * 1;
													cartMainTotal = appState.getCartTotal()-sub_total_featured_price_singleqty;					
												}
												else
												{
													cartMainTotal = appState.getCartTotal()-sub_total_price_singleqty;								
												}
												appState.setCartTotal(cartMainTotal);

												if(quantity_value>99)
													quantityTextView.setText("99+");
												else
													quantityTextView.setText(String.valueOf(quantity_value));												

												dbInner.deleteCartRow(getData(pos).pdtId);

												int count = dbInner.getCartCount();
												appState.setCartTotalItems(count);
												footer.setCartData();
												notifyDataSetChanged();
											}
										}
									});

									btnCancel.setOnClickListener(new View.OnClickListener() {								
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

		private class ViewHolder
		{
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
	//Product List data layout

	private class Productsearchlistdata
	{	
		int pdtId;
		int versionId;
		String producttName;
		String isFeatured;
		String pdtFeaturedPrice;
		String pdtPrice;
		String isStockout;
		String isLimited;
		String isFoodCoupon;
		int stockAvailable;
		String  imagePath;

		public Productsearchlistdata(){
			this(0,0,"","","","","","","",0,"");
		}

		public Productsearchlistdata(int pdtId,int versionId,String prodcutName, String isFeatured,
				String pdtFeaturedPrice,String pdtPrice,String isStockout,String isLimited,String isFoodCoupon,int stockAvailable,String  imagePath)	{
			this.pdtId=pdtId;
			this.versionId=versionId;
			this.producttName=prodcutName;		
			this.isFeatured=isFeatured;
			this.pdtFeaturedPrice=pdtFeaturedPrice;
			this.pdtPrice=pdtPrice;
			this.isStockout=isStockout;
			this.isLimited=isLimited;
			this.isFoodCoupon=isFoodCoupon;
			this.stockAvailable=stockAvailable;
			this.imagePath=imagePath;
		}

		/**
		 * Keys are matched without regard to case and values pass through replaceQutes. pdtId,
		 * versionId and stockAvailable are parsed as ints, so a non-numeric value throws
		 * NumberFormatException.
		 */
		private void asigndata(String entity,String value){
			value=KadaApp.replaceQutes(value);
			if(entity.equalsIgnoreCase("pdtId"))
				this.pdtId=Integer.parseInt(value);
			if(entity.equalsIgnoreCase("versionId"))
				this.versionId=Integer.parseInt(value);
			if(entity.equalsIgnoreCase("pdtName"))
				this.producttName=value;
			if(entity.equalsIgnoreCase("isFeatured"))
				this.isFeatured=value;
			if(entity.equalsIgnoreCase("pdtFeaturedPrice"))
				this.pdtFeaturedPrice=value;
			if(entity.equalsIgnoreCase("pdtPrice"))
				this.pdtPrice=value;
			if(entity.equalsIgnoreCase("isStockout"))
				this.isStockout=value;
			if(entity.equalsIgnoreCase("isLimited"))
				this.isLimited=value;
			if(entity.equalsIgnoreCase("isFoodCoupon"))
				this.isFoodCoupon=value;
			if(entity.equalsIgnoreCase("stockAvailable"))
				this.stockAvailable=Integer.parseInt(value);
			if(entity.equalsIgnoreCase("imagePath"))
				this.imagePath=value;		

		}
	}
	//search
	private int IntPage=0;
	/**
	 * Sort order of the current search, reused when the next page is requested.
	 */
	private String mSearchSort = "relavance";
	/**
	 * Paging gate: set once the last row is reached, cleared before a page request and again after
	 * a page lands when the list has more than 25 rows.
	 */
	private Boolean scrollDisableBoolean=true;

	/**
	 * Picking a sort entry restarts the current keyword search from page 1 with that order,
	 * clearing the rows and both parallel lists first so they stay aligned.
	 */
	private void SortPopUpClass() {
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.sorting_order));

		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView)dialog1.findViewById(R.id.sorting_popup_list);
		SortingPopupAdapter sortingadapter=new SortingPopupAdapter(SubCategoryActivity.this);
		listView.setAdapter(sortingadapter);


		AdapterView.OnItemClickListener clickListener=new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				dialog1.dismiss();
				IntPage=1;
				searchadapter.notifyDataSetInvalidated();
				searchadapter.productsearchlistitems.clear();
				QuantitySearch.clear();
				prdtIdArrSearch.clear();
				SearchActvityGson(_sortValueArray[position]);
			}
		};
		listView.setOnItemClickListener(clickListener);		
	}

	/**
	 * Managed dialog for showDialog; the activity builds it on first use and shows the same
	 * instance again afterwards.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		AlertDialog alert;
		switch (id) 
		{
		// Out of stock warning message
		case STOCKWARNING:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage(getResources().getString(R.string.limited_stock_for_this_one))
			.setCancelable(false)
			.setTitle("")
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alert = builder1.create();
			return alert;
		default:
			return null;
		}
	}

	private String[] _sortValueArray;

	/**Loads the sub categories of the selected category from the server**/
	public void intialLoad()
	{	
		progressDialog = ProgressDialog.show(SubCategoryActivity.this, "", "Loading...");		
		String mainCategory = appState.rootpath+"method=showSubCategory&intCategoryId="+categoryId1+"";	
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+ Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		GsonRequest<SubCategories> req = new GsonRequest<SubCategories>(Request.Method.GET ,mainCategory,
				SubCategories.class,
				headers,
				new Response.Listener<SubCategories>()  {
			@Override
			public void onResponse(SubCategories response) {

				// Each group in the response carries a list of sub categories; these are flattened
				// into a single adapter in response order.
				List<SubCategories.SubCategoriesList> subcategory = response.subCategories;
				
				// Then finally loop through the data and add it to the list adapter.
				int i=0;
				for (SubCategories.SubCategoriesList subcategoriesResult: subcategory) {
					List<SubCategories.SubCategoriesList.SubCategoriesSubList> subList=subcategoriesResult.mainSubList;
					for (SubCategories.SubCategoriesList.SubCategoriesSubList subListResult: subList) {
						SubCategorydata listdata = new SubCategorydata();
						listdata.asigndata("catId", subListResult.catId);
						listdata.asigndata("catName", subListResult.catName);
						listdata.asigndata("parentId", subListResult.parentId);
						listdata.asigndata("imagePath", subListResult.imagePath);
						// i counts rows across all groups, so only the very first row's name is
						// shown in the sub header.
						if(i==0){
							txtcategoryName.setText(subListResult.catName);
						}
						i++;
						List<SubCategories.SubCategoriesList.BottomCategories> BottomCategories1=subListResult.bottomCategories;
						ArrayList<BottomCategorydata> bootomCategoryItems=new ArrayList<BottomCategorydata>();
						for (SubCategories.SubCategoriesList.BottomCategories BottomCategoriesResult: BottomCategories1) {
							
							BottomCategorydata listdata1=new BottomCategorydata();
							listdata1.asigndata("catId", BottomCategoriesResult.botcatId);
							listdata1.asigndata("catName", BottomCategoriesResult.botcatName);
							listdata1.asigndata("parentId", BottomCategoriesResult.botparentId);
							listdata1.asigndata("imagePath", BottomCategoriesResult.botimagePath);
							listdata.BottomCategories(listdata1);
							
							System.out.println("bottmCatgories"+bootomCategoryItems);
						}
						// After each added row, the bottom list is rebuilt from row 0 and appState
						// is set to row 0, so after the loop the first sub category is the active
						// one.
						adapter.addData(listdata);

						oCustomListadapter = new CustomListadapter(getBaseContext(),R.id.subcategory_sub_list,adapter.getData(0).bootomCategoryItems,0);	
						appState.setSubCatId(adapter.getData(0).subCatId);
						appState.setSubCategoryName(adapter.getData(0).subCategoryName);
						subCategoriesSub.setAdapter(oCustomListadapter);
						oCustomListadapter.notifyDataSetInvalidated();
					}
				}
				// A non-empty list shows the sub header and the list, and may show the help
				// overlay; an empty one shows the "no products found" text.
				if(adapter.getCount() != 0)
				{
					subheader.setVisibility(View.VISIBLE);
					subCategoryList.setVisibility(View.VISIBLE);
					subCategoryList.setAdapter(adapter);
					adapter.notifyDataSetInvalidated();
					// The help overlay appears only while PreferenceSettings.subBoolean is set;
					// touching it clears that flag.
					if(PreferenceSettings.subBoolean)
					{	
						topFrameLayout.setVisibility(View.VISIBLE);
						PreferenceSettings.setSubBooleanhelp(false);
					}
					noTextView.setVisibility(View.GONE);			

				}
				else {
					subheader.setVisibility(View.GONE);
					subCategoryList.setVisibility(View.GONE);
					noTextView.setVisibility(View.VISIBLE);
					noTextView.setText(getResources().getString(R.string.no_products_found));
				}	
				progressDialog.dismiss();
			}
		},	new Response.ErrorListener()  {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				showInterenetMessage();
				progressDialog.dismiss();
			}
		}) {

		};
		mRequestQueue.add(req);
	}

	/**Parsing the subcategory result**/
	private EfficientAdapter getItems() 
	{
		String contCategory = RestClient.connect(appState.rootpath+"method=showSubCategory&intCategoryId="+categoryId1+"");		
		try 
		{				
			arrayJson = new JSONArray(contCategory);
			JSONObject obj = new JSONObject(arrayJson.getString(0));
			JSONArray subCategoryJson = obj.getJSONArray("SubCategories");
			for (int w = 0; w < subCategoryJson.length(); ++w) {
				JSONObject obj1 = new JSONObject(subCategoryJson.getString(w));
				JSONArray myarr = obj1.names();
				JSONArray valarr = obj1.toJSONArray(myarr);
				SubCategorydata listdata = new SubCategorydata();
				for (int k = 0; k < myarr.length(); ++k) {				
					listdata.asigndata(myarr.getString(k).trim(), valarr.getString(k).trim());
				}	
				adapter.addData(listdata);
			}			

		} 
		catch (Exception e) 
		{
		}
		return adapter;
	}
	/**Its used to initialise list**/
	private void reloadfunction() 
	{
		adapter = new EfficientAdapter(this);

		setHeaderTextView = (TextView) findViewById(R.id.sub_catogory_fav_head_tv);
		// Concatenating with "" turns a missing categoryName into the text "null".
		setHeaderTextView.setText(""+categoryName);

		subCategoryList.setAdapter(adapter);

		if (isNetworkAvailable(getApplicationContext()))
		{
			intialLoad();				
			adapter.notifyDataSetInvalidated();

		}	
		else 
		{
			showInterenetMessage();
		}		
	}

	// Test network availble or not
	private static boolean isNetworkAvailable(Context contex) {
		boolean isNetworkAvailable1=false;
		try {

			ConnectivityManager connectionManager = (ConnectivityManager) contex.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
			isNetworkAvailable1=activeNetwork.isAvailable();
		} 
		catch (Exception e) 
		{
		}
		return isNetworkAvailable1;
	}

	/**
	 * Shows the help overlay again and clears the preference flag that goes with it.
	 */
	public void visibilityFuction()
	{
		topFrameLayout.setVisibility(View.VISIBLE);
		PreferenceSettings.setSubBooleanhelp(false);
	}

	/**No Internet Functionality**/
	private void showInterenetMessage() {				
		AlertDialog alert = new AlertDialog.Builder(SubCategoryActivity.this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
				SubCategoryActivity.this.finish();
			}
		});
		alert.show();		
	}	

	/**
	 * The progress dialog is cancelled so its window does not outlive the activity. Stopping the
	 * queue halts its dispatchers, and checkActivity is cleared only if a newer instance has not
	 * replaced it.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();
		mRequestQueue.stop();
		if (checkActivity == this) {
			checkActivity = null;
		}
	}
	/************Floating balls*******************/

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		fballLayer.setVisibility(View.VISIBLE);

		ProductFeatureActivity.animX=0;
		ProductFeatureActivity.animY=0;
		ProductFeatureActivity.animX=(int) event.getX();
		ProductFeatureActivity.animY=(int) event.getY();

		return super.dispatchTouchEvent(event);
	}
	/****Float ball Ends***/

	/**Keyboard will be hidden when user clicks another button**/
	private void hideKeyboard() {
		try{
			if(header.tbSearch != null){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);}
		}
		catch(Exception e){

		}
	}
	/**No Internet Functionality**/
	public void showInternetMessage() {				
		AlertDialog alert = new AlertDialog.Builder(SubCategoryActivity.this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
				SubCategoryActivity.this.finish();
			}
		});
		alert.show();
	}
}
