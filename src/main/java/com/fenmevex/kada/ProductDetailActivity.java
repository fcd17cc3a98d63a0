/*
 * Shows one product's details, with a cart button, a grid of similar products and a description
 * tab, and can switch the same screen to a paged list of search results. onCreate binds the views
 * and listeners and calls reloadFunction, which runs FetchProductDetailsTask for the product id
 * and version id held in KadaApp. That task fills fields such as pdtId, the prices and the stock
 * count, and installs a fresh SimilarProductListAdapter. A search from the header hides the detail
 * panel, shows lvSearch and loads results 25 at a time through SearchActvityGson and parseGson,
 * with EndlessScrollListener asking for later pages. Adding to or lowering the cart follows one
 * pattern: check stock, move the running total in KadaApp, insert or update the row in
 * KadaDBHandler, recount rows and refresh the footer. The lists Quantity and QuantitySimPrdts hold
 * each row's cart quantity by adapter position, so rows can draw their counts without a database
 * query.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.ProductDetailsGson;
import com.alsanix.serialization.SearchGson;
import com.fenmevex.kada.IndexableListview.AnimatedView;
import com.fenmevex.kada.IndexableListview.AnimatedViewProductDetails;

import net.iharder.Base64;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetailActivity extends Activity {

	private TextView tvProductName,tvBrand,tvAvailablity,tvProductDescription,tvPdtType;

	private TextView tvPriceYouPay ,tvPriceMrp ,tvPriceDecimalMrp,tvRsSymbolMrp,tvPriceDecimalYouPay,tvRsSymbolYouPay ;

	private ImageView productImage,redAlert;

	private Button btnCart;

	/**
	 * Static handle to the live instance. onCreate sets it, and onDestroy clears it only while it
	 * still points at this instance, so a newer instance that has replaced it keeps its handle.
	 */
	public static Activity checkActivity;

	/**
	 * Each of these dialogs is built once in onCreate and then reused. The long-press and removal
	 * flows call setContentView again every time they open one, so the button listeners are bound
	 * afresh on each use and no listener from an earlier product or row is left behind.
	 */
	private Dialog dialog1, removeDialog,dialog,dialogforListitemLongPress,removeDialogforListitem,dialogforProductDetails,removeDialogforProductDetails;

	private CustomGridView gridSimilarProducts;

	private JSONObject obj1;

	private ProgressDialog progressDialog;

	/**
	 * Written by FetchProductDetailsTask.doInBackground on its worker thread. similarProductsArray
	 * stays null when parsing fails before SimilarProducts is read; the second try block in that
	 * method then fails as soon as it asks for its length, so no similar products are added.
	 */
	private JSONArray productDeatilJson,similarProductsArray=null;

	private View barLayout;

	/**
	 * Name and image path of the product now shown. They are copied into the cart table when this
	 * product is first added, so they must match the product the cart buttons act on.
	 */
	private String productName = null,imagePath = null,pdtBrand,pdtDesc;

	private LinearLayout layoutSimilarProducts,layoutSimilarProductsSelected,layoutDescription, layoutDescriptionSelected;

	View footerView;

	private ScrollView scrollview;

	/**
	 * Cart quantity for each search row, index-aligned with searchadapter and prdtIdArr. parseGson
	 * rebuilds it from the database after every page, and getView reads it by position, so it must
	 * hold at least as many entries as the adapter has rows.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();

	private KadaApp appState;

	/**
	 * List price and featured price of the product on screen. When isFeatured is "Y", each tap on
	 * the cart buttons moves the cart total by pdtFeaturedPrice; otherwise it moves by pdtPrice.
	 */
	private float pdtPrice,pdtFeaturedPrice;

	/**
	 * The flags are compared with "Y" without regard to case. _sortValueArray holds the sort keys
	 * from R.array.sort_order_value_array, and the sort popup indexes it with the position the
	 * user taps.
	 */
	private String isFeatured = null,isStockout,isLimited, _sortValueArray[] ,isFoodCoupon;

	/**
	 * stockAvailable is the cap for every increment: a tap that would take the quantity above it
	 * shows the STOCKWARNING dialog instead of changing the cart.
	 */
	private int pdtType,pdtId,stockAvailable,versionId;

	private KadaDBHandler db;

	private RequestQueue mRequestQueue;

	/**
	 * Sort key of the last search. Page loads from EndlessScrollListener pass it back to
	 * SearchActvityGson so that later pages keep the same order.
	 */
	private String mSearchSort = "relavance";

	private ImageLoader imageLoaderNew;

	private Footer footer;

	Header header;

	public ListView lvSearch;

	TextView txtLoadMore,product_details_list_no_tv,headcategoryTextView,tvProductName_detail_maincatgories,tvProductName_detail_bottomcatgories,tvProductName_subcatgories;

	private SearchListAdapter searchadapter;

	private SimilarProductListAdapter adapter;

	/**
	 * Stays false until the first onResume. That call only sets it to true, because onCreate has
	 * just loaded everything; later resumes use it to refresh the cart counts from the database.
	 */
	private boolean newActivityOpened;

	String searchKeyData1,strCategory;

	/**
	 * Product ids of the similar products, in adapter order. onResume walks this array to rebuild
	 * QuantitySimPrdts, so it must match the adapter installed with it.
	 */
	private int prdtIdArrSimPrdts[] = null;

	/**
	 * prdtIdArr collects the product ids of every search result loaded so far, across pages. It is
	 * cleared only when a new search or sort starts.
	 */
	private ArrayList<Integer> QuantitySimPrdts,prdtIdArr=new ArrayList<Integer>();

	RelativeLayout ry_productdetails;

	ImageView mSortingImageView,imageProductName_detail_Maincatgories,imageProductName_detail_Maincatgories1;

	/**
	 * Gate for loading the next search page. The scroll listener sets it when the list reaches its
	 * last position, and clears it while a request is pending or after parseGson moves the
	 * selection.
	 */
	private Boolean scrollDisableBoolean=true;

	/**
	 * One-based page number sent to the search API. Each new search or sort resets it to 1, and
	 * the scroll listener raises it before each further page request.
	 */
	int IntPage = 1;

	public FrameLayout fballLayer;

	/**
	 * Id passed to showDialog for the limited-stock warning; onCreateDialog builds the matching
	 * dialog.
	 */
	private static final int STOCKWARNING =0;	

	/**
	 * Holds only the no-connection alert shown by FetchProductDetailsTask, so onResume can dismiss
	 * it if it is still open.
	 */
	private AlertDialog alert;

	/**
	 * Category ids and names as read from the product JSON. The main category id is parsed to an
	 * int only when its breadcrumb is tapped.
	 */
	private String intBotCategoryId, strBotCategory, intSubCategoryId, strSubCategory, intMainCategoryId,strMainCategory;
	
	/**
	 * Static flag that SearchActvityGson resets to 0 on each search request.
	 */
	public static int flag_text = 0;


	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must run before setContentView, so the title bar is removed first
		// and the layout set second.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.product_detail_new);

		PreferenceSettings.init(this);

		checkActivity = this;

		Header.feedback=true;

		Header.brandssearch=true;

		Header.acoocuntsetting=true;		

		Header.requestAproduct = true;

		Header.myproducts=true;

		Header.recentOrderList=true;	

		Header.deliverylocation = true;

		Header.aboutus = true;

		QuantitySimPrdts=new ArrayList<Integer>();

		// Long-press and removal dialogs for the similar-products grid and for the main cart
		// button, all created without title bars so that their layouts fill the window.
		dialogforListitemLongPress= new Dialog(this);
		dialogforListitemLongPress.requestWindowFeature(Window.FEATURE_NO_TITLE);

		removeDialogforListitem = new Dialog(this);
		removeDialogforListitem.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogforProductDetails = new Dialog(this);
		dialogforProductDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);

		removeDialogforProductDetails=new Dialog(this);
		removeDialogforProductDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);

		headcategoryTextView = (TextView)findViewById(R.id.product_details);		

		ry_productdetails = (RelativeLayout)findViewById(R.id.ry_productdetails);

		appState = ((KadaApp)getApplicationContext());

		barLayout = findViewById(R.id.description_selection);

		mSortingImageView = (ImageView)findViewById(R.id.pl_sort);

		tvProductName_detail_maincatgories=(TextView)findViewById(R.id.tvProductName_detail_Maincatgories);

		tvProductName_detail_bottomcatgories=(TextView)findViewById(R.id.tvProductName_detail_bottomcatgories);

		tvProductName_subcatgories=(TextView)findViewById(R.id.tvProductName_detail_subcatgories);

		_sortValueArray = getResources().getStringArray(R.array.sort_order_value_array);

		dialog1  = new Dialog(this);

		// One Volley queue per activity instance; onDestroy stops it.
		mRequestQueue = Volley.newRequestQueue(this);

		// The database is opened here and closed in onPause. onResume reopens it only after the
		// first resume, since on the first one it is still open from this call.
		db =  new KadaDBHandler(this);
		db.open();

		newActivityOpened = false;

		// Both adapters are created early so the listeners below can refer to them. adapter is
		// replaced with a new instance on each product load, and the grid is given the new one in
		// onPostExecute.
		searchadapter = new SearchListAdapter(this,db,appState);

		adapter = new SimilarProductListAdapter(this,db);

		tvProductDescription = (TextView)findViewById(R.id.tv_product_description);

		gridSimilarProducts = (CustomGridView)findViewById(R.id.grid_similarproducts);
		
		imageProductName_detail_Maincatgories=(ImageView) findViewById(R.id.imageProductName_detail_Maincatgories);
		
		imageProductName_detail_Maincatgories1=(ImageView) findViewById(R.id.imageProductName_detail_Maincatgories1);

		// Main-category breadcrumb. It relies on FetchProductDetailsTask having filled
		// intMainCategoryId, because the value is parsed with Integer.parseInt here; before the
		// first load it is still null.
		tvProductName_detail_maincatgories.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{						
				appState.setBottomcategoryId(intMainCategoryId);

				appState.setSubCategoryName(strMainCategory);

				appState.setMainCategoryId(Integer.parseInt(intMainCategoryId));

				System.out.println("intBotCategoryId ="+intMainCategoryId);                                                                   

				Intent intent =new Intent(ProductDetailActivity.this,SubCategoryActivity.class);

				intent.putExtra("categoryId",appState.getMainCategoryId());

				intent.putExtra("highlighted", 0);

				intent.putExtra("categoryName", strMainCategory);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// Request code 500 is not examined on return: onActivityResult only sets the
				// transition animation.
				startActivityForResult(intent, 500);
			}

		});

		// This label shows strSubCategory once the product loads. Tapping it opens the product
		// list for intBotCategoryId under that name, with relevance order.
		tvProductName_detail_bottomcatgories.setOnClickListener(new View.OnClickListener() {				

			@Override
			public void onClick(View v) 
			{
				appState.setBottomcategoryId(intBotCategoryId);		

				appState.setSubCategoryName(strSubCategory);

				System.out.println("Name of categories"+strBotCategory);

				System.out.println("intSubCategoryId="+intSubCategoryId);

				Intent intent =new Intent(ProductDetailActivity.this,ProductListParentActivity.class);

				intent.putExtra("bottomCategeryId",intBotCategoryId);

				intent.putExtra("bottomCategeryName",strSubCategory);

				intent.putExtra("sortofproduct", "relavance");

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(intent, 500);
			}

		});

		// This label shows strBotCategory. Tapping it opens the product list for intBotCategoryId
		// under that name.
		tvProductName_subcatgories.setOnClickListener(new View.OnClickListener() {				

			@Override
			public void onClick(View v) 
			{
				System.out.println("intBotCategoryId"+intBotCategoryId);

				System.out.println("Name of categories"+strBotCategory);

				appState.setBottomcategoryId(intBotCategoryId);		

				appState.setSubCategoryName(strBotCategory);

				Intent intent =new Intent(ProductDetailActivity.this,ProductListParentActivity.class);

				intent.putExtra("bottomCategeryId",intBotCategoryId);

				intent.putExtra("bottomCategeryName",strBotCategory);

				intent.putExtra("sortofproduct", "relavance");

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(intent, 500);
			}

		});

		// A tap on a similar product loads it in place rather than opening a new screen: its ids
		// go into KadaApp, and FetchProductDetailsTask reads them from there and refills every
		// field and the grid.
		gridSimilarProducts.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				appState.setProductId(adapter.getData(arg2).pdtId);

				appState.setProductVersionId(adapter.getData(arg2).versionId);

				if(isNetworkAvailable(getApplicationContext()))
				{
					new FetchProductDetailsTask().execute();

					adapter.notifyDataSetChanged();
				}
				else
				{
					showInternetMessage();
				} 				
			}

		});

		mSortingImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				SortPopUpClass();
			}
		});

		tvPriceYouPay = (TextView)findViewById(R.id.tvprice_youpay);

		tvPriceMrp = (TextView)findViewById(R.id.tvprice_mrp);

		tvPriceDecimalMrp = (TextView)findViewById(R.id.tvprice_decimal_mrp);

		tvRsSymbolMrp = (TextView)findViewById(R.id.tvrs_symbol_mrp);

		tvPriceDecimalYouPay = (TextView)findViewById(R.id.tvprice_decimal_youpay);

		tvRsSymbolYouPay = (TextView)findViewById(R.id.tvrs_symbol_youpay);

		tvProductName = (TextView)findViewById(R.id.tvProductName_detail);

		productImage = (ImageView)findViewById(R.id.product_detail_image);

		tvAvailablity = (TextView)findViewById(R.id.tvAvailablity_detail);

		tvBrand = (TextView)findViewById(R.id.tvbarnd_detail);

		fballLayer = (FrameLayout)findViewById(R.id.home_ball_layer);

		btnCart = (Button)findViewById(R.id.cart_btn_productdetail);

		redAlert = (ImageView)findViewById(R.id.red_alert_productdetail);

		tvPdtType = (TextView)findViewById(R.id.tvpdt_type);

		scrollview = (ScrollView) findViewById(R.id.product_detail_container);

		layoutSimilarProducts = (LinearLayout)barLayout.findViewById(R.id.layout_similar_products);

		layoutSimilarProductsSelected = (LinearLayout)barLayout.findViewById(R.id.layout_similar_products_selected);

		layoutDescription = (LinearLayout)barLayout.findViewById(R.id.layout_description);

		layoutDescriptionSelected = (LinearLayout)barLayout.findViewById(R.id.layout_description_selected);

		imageLoaderNew  = new ImageLoader(getApplicationContext());		

		header = (Header)findViewById(R.id.header_product_detail);

		header.initHeader(this,appState,db);		

		footer = (Footer)findViewById(R.id.footer_product_detail);

		footer.initFooter(this,appState);	

		removeDialog = new Dialog(this);

		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Scroll the detail container back to the top so a newly built screen starts at the
		// product header.
		scrollview.smoothScrollTo(0,0);

		// The similar-products tab starts selected: 0xFF31B4E5 marks the selected tab and
		// 0xFFF2F2F5 the other, as the two tab listeners below do.
		layoutSimilarProductsSelected.setBackgroundColor(0xFF31B4E5);

		// One price font loaded from assets and applied to all six price views; the list adapters
		// load the same file again for each row.
		Typeface typeFacePrice  = Typeface.createFromAsset(getAssets(), "fonts/SQR721DN.TTF");

		tvPriceYouPay.setTypeface(typeFacePrice);

		tvPriceMrp.setTypeface(typeFacePrice);

		tvPriceDecimalMrp.setTypeface(typeFacePrice);

		tvRsSymbolMrp.setTypeface(typeFacePrice);

		tvPriceDecimalYouPay.setTypeface(typeFacePrice);

		tvRsSymbolYouPay.setTypeface(typeFacePrice);

		dialog  = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		lvSearch = (ListView)findViewById(R.id.grid_productlist);

		LayoutInflater inflater  = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The load-more footer is added here, before parseGson ever calls setAdapter on lvSearch.
		// Because of it, position getCount() of the adapter is the footer, and lvSearch.getCount()
		// is one more than the number of results.
		footerView =  inflater.inflate(R.layout.listview_footer_loadmore, null, false);

		txtLoadMore = (TextView)footerView.findViewById(R.id.txt_loadmore_footer);		

		lvSearch.addFooterView(footerView);

		product_details_list_no_tv = (TextView)findViewById(R.id.product_details_list_no_tv);

		// First load of the product whose ids KadaApp holds; with no network it shows the
		// no-connection alert instead.
		reloadFunction();

		lvSearch.setOnScrollListener(new EndlessScrollListener());

		// Search from the keyboard's search key. The text is normalised with convertToNormalString
		// and must then be longer than 2 characters: "ab" shows the minimum-length toast, "abc"
		// starts a search.
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {						

					searchKeyData1 = header.tbSearch.getText().toString();

					searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);

					if(searchKeyData1.length()>2)
					{
						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);

						appState.setSearchKeyword(searchKeyData1);

						// Reset the paging state before a new search: page 1, an empty adapter and
						// empty Quantity and prdtIdArr, so parseGson rebuilds all of them from the
						// first page. SearchActvityGson reads the keyword from the search box
						// again itself.
						IntPage = 1;

						searchadapter.notifyDataSetInvalidated();

						searchadapter.productsearchlistitems.clear();

						Quantity.clear();

						prdtIdArr.clear();

						hideKeyboard();

						SearchActvityGson("relavance");
					}
					else
					{
						Toast toast = Toast.makeText(ProductDetailActivity.this.getBaseContext(),ProductDetailActivity.this.getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();	

					}

					// Returning true consumes the search action; any other IME action falls
					// through to the default handling.
					return true;
				}

				return false;

			}

		});

		// Same search start as the keyboard path, except that the length test here runs on the raw
		// text before normalisation.
		header.btnsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				searchKeyData1 = header.tbSearch.getText().toString();					

				if(searchKeyData1.length()>=3 && searchKeyData1.length() !=0 )
				{
					searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);

					appState.setSearchKeyword(searchKeyData1);

					IntPage = 1;

					searchadapter.notifyDataSetInvalidated();

					searchadapter.productsearchlistitems.clear();

					Quantity.clear();

					prdtIdArr.clear();

					hideKeyboard();

					SearchActvityGson("relavance");
				}
				else
				{
					Toast toast = Toast.makeText(ProductDetailActivity.this.getBaseContext(),getBaseContext().getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();	

				}

			}
		});

		// Tab switch: only one of the description text and the similar-products grid is visible,
		// and the selected tab gets the highlight colour.
		layoutSimilarProducts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tvProductDescription.setVisibility(View.GONE);

				gridSimilarProducts.setVisibility(View.VISIBLE);

				layoutSimilarProductsSelected.setBackgroundColor(0xFF31B4E5);

				layoutDescriptionSelected.setBackgroundColor(0xFFF2F2F5);

			}
		});

		layoutDescription.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tvProductDescription.setVisibility(View.VISIBLE);

				gridSimilarProducts.setVisibility(View.GONE);

				layoutDescriptionSelected.setBackgroundColor(0xFF31B4E5);

				layoutSimilarProductsSelected.setBackgroundColor(0xFFF2F2F5);

			}
		});		

		// Tapping a search result switches back to the detail panel, clears the search box and
		// hides the sort icon. It then stores that row's ids in KadaApp and reloads the detail
		// view for them.
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
			{

				System.out.println("Clcicked Details");			

				System.out.println("arg2 "+arg2);

				System.out.println("searchadapter.getCount()"+searchadapter.getCount());

				// the last position is the "load more" footer
				if(arg2!=searchadapter.getCount())
				{
					lvSearch.setVisibility(View.GONE);

					product_details_list_no_tv.setVisibility(View.GONE);

					ry_productdetails.setVisibility(View.VISIBLE);

					headcategoryTextView.setText("Product detail");

					header.tbSearch.setText("");

					mSortingImageView.setVisibility(View.GONE);

					appState.setProductId(searchadapter.getData(arg2).pdtId);

					appState.setProductVersionId(searchadapter.getData(arg2).versionId);						

					reloadFunction();	

				}
			}

		});

		// Long press on the main cart button opens a quantity dialog whose plus and minus buttons
		// edit the cart row of the product on screen.
		btnCart.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) 
			{
				if(!dialogforProductDetails.isShowing())
				{
					dialogforProductDetails.show();
				}

				// The content view is set on each long press so that the button lookups below find
				// fresh views and receive new listeners.
				dialogforProductDetails.setContentView(R.layout.dialog_long_press);

				dialogforProductDetails.setCanceledOnTouchOutside(true);

				dialogforProductDetails.show();

				final TextView quantityTextView = (TextView)dialogforProductDetails.findViewById(R.id.dialog_quantity);

				// The button text is the current cart count; an empty text means the product is
				// not in the cart yet, which reads as 0.
				int quantityValueinprod = btnCart.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(btnCart.getText().toString());

				quantityTextView.setText(""+quantityValueinprod);

				Button quantityIncrement = (Button)dialogforProductDetails.findViewById(R.id.dialog_btn_increment);

				Button quantityDecrement = (Button)dialogforProductDetails.findViewById(R.id.dialog_btn_decrement);

				// Plus button: add one unit if stock allows. For example, with pdtPrice 40,
				// pdtFeaturedPrice 35, isFeatured "Y" and the count going from 2 to 3, the stored
				// totals become 105 and 120 and the cart total rises by 35.
				quantityIncrement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) 
					{
						btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);

						int quantityValue = btnCart.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(btnCart.getText().toString());

						quantityValue++;

						if(quantityValue<=stockAvailable)
						{
							float sub_total_featured_price = 0;

							float subTotalPriceSingle= pdtPrice*1;

							float cartMainTotal;

							if(isFeatured.equalsIgnoreCase("Y"))
							{
								sub_total_featured_price =  pdtFeaturedPrice * quantityValue;

								float subTotalFeaturedSingle = pdtFeaturedPrice*1;

								cartMainTotal = appState.getCartTotal()+subTotalFeaturedSingle;


							}
							else
							{
								cartMainTotal = appState.getCartTotal()+subTotalPriceSingle;

							}

							float sub_total_price =  pdtPrice * quantityValue;

							// Counts above 99 are shown as "99+", both on the cart button and in
							// the dialog, so the number always fits.
							if(quantityValue > 99)
							{
								btnCart.setText("99+");

								quantityTextView.setText("99+");
							}
							else
							{
								btnCart.setText(String.valueOf(quantityValue));

								quantityTextView.setText(String.valueOf(quantityValue));
							}	

							appState.setCartTotal(cartMainTotal);

							// If no cart row exists yet, one is inserted with quantity 1;
							// otherwise the row's intQty and both line totals are updated, with
							// each total rounded to two decimals by Round.
							Cursor cursor=db.getCartRowData(pdtId);								

							if(cursor.getCount()==0)
							{
								db.insertCartTable(pdtId,
										versionId, 
										productName,
										imagePath,
										pdtFeaturedPrice,
										pdtPrice,
										1,
										stockAvailable,
										isFoodCoupon,
										isFeatured,										
										Round(sub_total_featured_price),
										Round(sub_total_price));
							}
							else
							{
								ContentValues cv =  new ContentValues();		

								cv.put("intQty", quantityValue);
								cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
								cv.put("fltpriceTotal", Round(sub_total_price));
								db.update_cart_table(cv, "intProductId="+pdtId);								

							}

							cursor.close();

							// The item count is read back from the database after the write rather
							// than adjusted by hand, so the footer shows the true number of cart
							// rows.
							int count = db.getCartCount();

							appState.setCartTotalItems(count);		

							footer.setCartData();
						}
						else
						{
							// Managed dialog: the first call builds the limited-stock alert
							// through onCreateDialog, and later calls reuse it.
							showDialog(STOCKWARNING);
						}


					}
				});

				// Minus button. A count still at least 1 after the decrement updates the row. A
				// count that reaches 0 asks before deleting the row. A result of -1 means the
				// button showed no quantity, so the dialog just closes.
				quantityDecrement.setOnClickListener(new OnClickListener() 
				{

					@Override
					public void onClick(View arg0) 
					{
						btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);

						int quantityValue = btnCart.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(btnCart.getText().toString());

						quantityValue--;

						if(quantityValue>=1)
						{
							float sub_total_featured_price = 0;

							float subTotalPriceSingle= pdtPrice*1;

							// cartMainTotal moves down by one unit at the price that applies: the
							// featured price when isFeatured is "Y", otherwise the list price.
							float cartMainTotal;

							if(isFeatured.equalsIgnoreCase("Y"))
							{

								sub_total_featured_price =  pdtFeaturedPrice * quantityValue;

								float subTotalFeaturedSingle = pdtFeaturedPrice*1;

								cartMainTotal = appState.getCartTotal()- (subTotalFeaturedSingle);


							}
							else
							{

								cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;


							}

							float sub_total_price =  pdtPrice * quantityValue;


							if(quantityValue > 99)
							{
								btnCart.setText("99+");

								quantityTextView.setText("99+");
							}
							else
							{
								btnCart.setText(String.valueOf(quantityValue));

								quantityTextView.setText(String.valueOf(quantityValue));
							}	

							appState.setCartTotal(cartMainTotal);

							Cursor cursor=db.getCartRowData(pdtId);	

							if(cursor.getCount()==0)
							{
								db.insertCartTable(pdtId,
										versionId, 
										productName,
										imagePath,
										pdtFeaturedPrice,
										pdtPrice,
										1,
										stockAvailable,
										isFoodCoupon,
										isFeatured,										
										Round(sub_total_featured_price),
										Round(sub_total_price));
							}
							else
							{
								ContentValues cv =  new ContentValues();		

								cv.put("intQty", quantityValue);
								cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
								cv.put("fltpriceTotal", Round(sub_total_price));
								db.update_cart_table(cv, "intProductId="+pdtId);								

							}

							cursor.close();	

							int count = db.getCartCount();

							appState.setCartTotalItems(count);	

							footer.setCartData();

						}
						else if(quantityValue == 0)
						{

							// The removal confirmation opens only if it is not already showing,
							// which keeps a second tap on minus from stacking another copy of it.
							if(!removeDialogforProductDetails.isShowing())
							{
								removeDialogforProductDetails.setCanceledOnTouchOutside(true);

								removeDialogforProductDetails.setContentView(R.layout.cart_delete_dialog);

								removeDialogforProductDetails.show();

								Button btnOK = (Button)removeDialogforProductDetails.findViewById(R.id.cart_dialog_remove);

								Button btnCancel = (Button)removeDialogforProductDetails.findViewById(R.id.cart_dialog_cancel);

								// Confirming removal empties the button, deletes the product's
								// cart row, takes one unit of pdtFeaturedPrice off the running
								// total, recounts the rows, and closes both dialogs.
								btnOK.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) 
									{
										if(removeDialogforProductDetails.isShowing())
										{
											removeDialogforProductDetails.dismiss();
										}
										
										btnCart.setBackgroundResource(R.drawable.cart_btn_list);		

										btnCart.setText("");

										float subTotalPriceSingle= pdtFeaturedPrice*1;

										float cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;

										appState.setCartTotal(cartMainTotal);

										db.deleteCartRow(pdtId);

										int count = db.getCartCount();

										appState.setCartTotalItems(count);		

										footer.setCartData();

										if(dialogforProductDetails.isShowing())
										{
											dialogforProductDetails.dismiss();
										}

									}
								});

								btnCancel.setOnClickListener(new OnClickListener() 
								{

									@Override
									public void onClick(View v) 
									{

										if(removeDialogforProductDetails.isShowing())
										{
											removeDialogforProductDetails.dismiss();
										}

									}
								});
							}

						}
						else if(quantityValue == -1)
						{
							// The count was already 0 before the tap, so there is no row to
							// change; the button takes the empty-cart look and the dialog closes.
							btnCart.setBackgroundResource(R.drawable.cart_btn_list);

							if(dialogforProductDetails.isShowing())
							{
								dialogforProductDetails.dismiss();
							}
						}

					}

				});
				return true;

			}

		});


		// A tap on the main cart button adds one unit, with the same stock check and cart write as
		// the dialog's plus button, and then starts the add-to-cart animation.
		btnCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);

				int quantityValue = btnCart.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(btnCart.getText().toString());

				quantityValue++;

				if(quantityValue<=stockAvailable)
				{
					float sub_total_featured_price = 0;

					float subTotalPriceSingle= pdtPrice*1;

					float cartMainTotal;

					if(isFeatured.equalsIgnoreCase("Y"))
					{

						sub_total_featured_price =  pdtFeaturedPrice * quantityValue;

						float subTotalFeaturedSingle = pdtFeaturedPrice*1;

						cartMainTotal = appState.getCartTotal()+subTotalFeaturedSingle;


					}
					else
					{
						cartMainTotal = appState.getCartTotal()+subTotalPriceSingle;

					}

					float sub_total_price =  pdtPrice * quantityValue;

					if(quantityValue > 99)
					{
						btnCart.setText("99+");						
					}
					else
					{
						btnCart.setText(String.valueOf(quantityValue));						
					}

					appState.setCartTotal(cartMainTotal);

					Cursor cursor=db.getCartRowData(pdtId);		

					if(cursor.getCount()==0)
					{										

						db.insertCartTable(pdtId,
								versionId, 
								productName,
								imagePath,
								pdtFeaturedPrice,
								pdtPrice,
								1,
								stockAvailable,
								isFoodCoupon,
								isFeatured,									
								Round(sub_total_featured_price),
								Round(sub_total_price));
					}
					else
					{
						ContentValues cv =  new ContentValues();		

						cv.put("intQty", quantityValue);
						cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
						cv.put("fltpriceTotal", Round(sub_total_price));
						db.update_cart_table(cv, "intProductId="+pdtId);

					}

					cursor.close();	

					int count = db.getCartCount();

					appState.setCartTotalItems(count);		

					footer.setCartData();

					// The static HomeActivity.imgDrawable is set to the product image first, and
					// then a new AnimatedViewProductDetails is added to fballLayer.
					ImageView image = (ImageView)findViewById(R.id.product_detail_image);

					HomeActivity.imgDrawable = (BitmapDrawable) image.getDrawable();
					
					AnimatedViewProductDetails aV = new AnimatedViewProductDetails(getBaseContext(),null);

					fballLayer.addView(aV);

				}
				else
				{
					showDialog(STOCKWARNING);
				}
			} 				

			});

}

/**
 * Runs one page of a search: builds the URL from the search-box text, the sort key and IntPage,
 * sends it through Volley with Basic authorization, and passes the parsed SearchGson to parseGson
 * on the main thread. Both the response and the error path dismiss the progress dialog, and an
 * error shows the no-connection alert.
 */
public void SearchActvityGson(String sortofproduct)
{		
// Stored so that later pages requested by EndlessScrollListener keep the same sort order.
mSearchSort = sortofproduct;
lvSearch = (ListView)findViewById(R.id.grid_productlist);

hideKeyboard();

header.btnsearch.setVisibility(View.VISIBLE);

header.customPrograssbar.setVisibility(View.GONE);

header.customPrograssbar.stopSpinning();

	// The progress dialog is opened inside a try block, so a failure to show it does not stop the
	// request; the listeners below still dismiss progressDialog.
	try {
		progressDialog= ProgressDialog.show(this, "", "Loading...");
	} catch(Exception ex) {
		
	}

// The keyword is read from the search box on every call, page loads included, and stored in
// KadaApp before the URL is built.
String searchKeyData = header.tbSearch.getText().toString();

searchKeyData = KadaApp.convertToNormalString(searchKeyData);

appState.setSearchKeyword(searchKeyData);

headcategoryTextView.setText("Item(s) you searched for : "+KadaApp.replaceQutes(appState.getSearchKeyword()));

ry_productdetails.setVisibility(View.GONE);

lvSearch.setVisibility(View.VISIBLE);

System.out.println("appState.getSearchKeyword()"+appState.getSearchKeyword());

// Each '#' becomes '0' before encoding. Uri.encode then escapes reserved characters but leaves '%'
// as is, so "tea cup" is sent as "tea%20cup" and an existing "%20" passes through unchanged.
String searchKey=appState.getSearchKeyword().replace("#", "0");

System.out.println("searchKey"+searchKey);

String contCategory=appState.rootpath+"method=showSearchResults&key="+Uri.encode(searchKey, "%")+"&sortOrder="+sortofproduct+"&page="+IntPage;

flag_text = 0;

	// Standard HTTP Basic authorization: fixed credentials encoded in Base64 after the "Basic "
	// prefix, sent with every search request.
	HashMap<String, String> headers = new HashMap<String,String>();
	String credentials = "API_USER:API_PASSWORD";
	String base64EncodedCredentials = Base64.encodeBytes(credentials.getBytes());
	headers.put("Authorization", "Basic "+base64EncodedCredentials);
	// Volley calls these listeners on the main thread, so parseGson may update views directly.
	GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Request.Method.GET, contCategory, SearchGson.class,
	headers, new Listener<SearchGson>() {

	@Override
	public void onResponse(SearchGson response) {
	parseGson(response);
	
	progressDialog.dismiss();
	}
	}, new ErrorListener() {

	@Override
	public void onErrorResponse(VolleyError error) {
		showInternetMessage();
		
		progressDialog.dismiss();
		
	}
	}) {};

	mRequestQueue.add(req);
	}

/**
 * Appends one page of results to searchadapter, rebuilds Quantity for every result loaded so far,
 * and then sets which of the list, the footer text and the no-items text are visible.
 */
public void parseGson(final SearchGson response) {
	
	// Quantity is rebuilt in full below from prdtIdArr, which holds the ids of every page loaded
	// so far. This keeps it the same length as the adapter, which only grows.
	Quantity.clear();
	
	List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
	
	for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
		
	List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;

	for(SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList:subSearchGsonProductSubList)
	{
		// Product ids arrive as strings; a non-numeric id makes Integer.parseInt throw
		// NumberFormatException here.
		int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);

		prdtIdArr.add(prId);			
		
		System.out.println("subSearchProductName"+subSearchgsonProductSubList.pdtName);
		
		Productsearchlistdata listdata =new Productsearchlistdata();
		
		listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
		listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
		listdata.asigndata("pdtName",subSearchgsonProductSubList.pdtName);
		listdata.asigndata("isFeatured",subSearchgsonProductSubList.isFeatured);
		listdata.asigndata("pdtFeaturedPrice",subSearchgsonProductSubList.pdtFeaturedPrice);
		listdata.asigndata("pdtPrice",subSearchgsonProductSubList.pdtPrice);
		listdata.asigndata("isStockout",subSearchgsonProductSubList.isStockout);
		listdata.asigndata("isLimited",subSearchgsonProductSubList.isLimited);
		listdata.asigndata("isFoodCoupon",subSearchgsonProductSubList.isFoodCoupon);
		listdata.asigndata("stockAvailable",subSearchgsonProductSubList.stockAvailable);
		listdata.asigndata("imagePath",subSearchgsonProductSubList.imagePath);

		System.out.println("listdata"+listdata);
		
		searchadapter.addData(listdata);		
	}
	}
	

	// Look up each loaded product's cart quantity. If the cursor has several rows, the last row's
	// intQty wins; a product that is not in the cart gets 0.
	for(int i=0;i<prdtIdArr.size();i++)
	{
		Cursor cursor=db.getCartRowData(prdtIdArr.get(i));

		if(cursor.getCount()!=0)
		{ 
			int previousQuantity =0; 				 
			while(cursor.moveToNext()){
				previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
			}				 
			Quantity.add(previousQuantity);
		} 
		else
		{
			Quantity.add(0);
		}
		cursor.close();
	}

	System.out.println("Search count"+searchadapter.getCount());

	// Two passes set the footer. For 25 results the list shows with "Loading more
	// products........". For 0 results the list hides and the no-items text shows. The block
	// further down then changes the footer for a partial page.
	if(searchadapter.getCount()!=0)
	{
		System.out.println("11");
		txtLoadMore.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		mSortingImageView.setVisibility(View.VISIBLE);
		lvSearch.setAdapter(searchadapter);
	}
	else
	{
		System.out.println("11 else");
		lvSearch.setVisibility(View.GONE);
		txtLoadMore.setVisibility(View.VISIBLE);
		mSortingImageView.setVisibility(View.GONE);
		txtLoadMore.setText(getResources().getString(R.string.no_items_found));
		product_details_list_no_tv.setVisibility(View.VISIBLE);		
		product_details_list_no_tv.setText(getResources().getString(R.string.no_items_found));
	}
	if(searchadapter.getCount() ==0)
	{
		product_details_list_no_tv.setVisibility(View.VISIBLE);
		product_details_list_no_tv.setText(getResources().getString(R.string.no_items_found));
		mSortingImageView.setVisibility(View.GONE);
	}
	else
	{
		System.out.println("00else");
		txtLoadMore.setVisibility(View.VISIBLE);
		txtLoadMore.setText("Loading more products........");
	}
	// Setting the adapter again after each page redraws every row with the rebuilt Quantity
	// values.
	lvSearch.setAdapter(searchadapter);

	lvSearch.invalidateViews();

	// pages hold 25 items; a partial page means there is nothing more to load
	if((searchadapter.getCount()%25) !=0 && searchadapter.getCount()!=0)
	{
		txtLoadMore.setVisibility(View.VISIBLE);				
		txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		mSortingImageView.setVisibility(View.VISIBLE);					
	}
	// With no results the footer is hidden, and only product_details_list_no_tv tells the user
	// that nothing matched.
	if(searchadapter.getCount() == 0 ){
		txtLoadMore.setVisibility(View.GONE);
	}	

	// lvSearch.getCount() includes the footer, so one full page of 25 already gives 26. The
	// selection then jumps to the first row of the newest page: on page 3, position (3-1)*25 = 50.
	if(lvSearch.getCount()>25){
		lvSearch.setSelection((IntPage-1)*25);		
		scrollDisableBoolean = false;
	}

}


/**
 * Requests the next search page when the list comes to rest at its last position. loading blocks a
 * second request until onScroll sees the item count grow, and parseGson clearing
 * scrollDisableBoolean blocks one until the user scrolls to the end again.
 */
private class EndlessScrollListener implements OnScrollListener {

	@SuppressWarnings("unused")
	private int visibleThreshold = 25;
	private int currentPage = 1;
	private int previousTotal = 0;
	private boolean loading = true;


	public EndlessScrollListener() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
	{	
		// A smaller total than before means a new search has cleared the list, so the growth check
		// starts again from 0.
		if (totalItemCount < previousTotal) {
			previousTotal = 0;
		}
		// Once the item count grows past the last recorded total, the pending page has arrived;
		// loading is cleared so that the next idle scroll may request another page.
		if (loading) {
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;				
			}

		}		
		if (!loading)
		{	

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{	
		if(scrollState==SCROLL_STATE_IDLE)	

		{			

			// The last position in lvSearch is the load-more footer, so being able to see it means
			// the user has reached the end of the results.
			if(lvSearch.getLastVisiblePosition() == lvSearch.getCount() -1 )
			{			
				scrollDisableBoolean=true;
			}

			if(loading==false && scrollDisableBoolean==true)			
			{

				// Only a full last page can have more behind it: 50 results give 50 % 25 == 0 and
				// ask for page 3, while 60 give 10 and ask for nothing more.
				Boolean remainingProductsResult = (searchadapter.getCount()%25)==0 ?  true :false;
				if(remainingProductsResult == true)
				{
					scrollDisableBoolean=false;

					if(isNetworkAvailable(ProductDetailActivity.this)){
						IntPage ++;
						SearchActvityGson(mSearchSort);
					}else{
						AlertDialog alert = new AlertDialog.Builder(ProductDetailActivity.this).create();
						alert.setTitle(getResources().getString(R.string.no_connection));
						alert.setIcon(R.drawable.ic_launcher);
						alert.setCancelable(false);
						alert.setMessage(getResources().getString(R.string.connection_tryagain));
						// With no network while paging, OK finishes the activity; it does not move
						// the task to the back as the other no-connection alerts do.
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

}

/**
 * One search result as the row view needs it. Prices are kept as strings so that getView can split
 * them at the decimal point.
 */
private class Productsearchlistdata {

	int pdtId =0;
	int versionId =0;
	String producttName =null;
	String isFeatured =null;
	String pdtFeaturedPrice =null;
	String pdtPrice =null;
	String isStockout =null;
	String isLimited =null;
	String isFoodCoupon =null;
	int stockAvailable =0;
	String imagePath =null;

	public Productsearchlistdata(int pdtId, int versionId,String producttName,String isFeatured,String pdtFeaturedPrice,String pdtPrice,String isStockout,String isLimited,String isFoodCoupon,int stockAvailable,String imagePath)
	{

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
	 * Starts with empty strings rather than null, so equalsIgnoreCase checks in getView on fields
	 * the response never set see "" instead of null.
	 */
	public Productsearchlistdata()
	{
		this(0,0,"","","","","","","",0,"");
	}


	/**
	 * Stores one JSON field by name, with names matched without regard to case; names it does not
	 * know are ignored. Each value first goes through KadaApp.replaceQutes, and the three int
	 * fields go through Integer.parseInt, which throws on non-numeric text.
	 */
	private void asigndata(String entity,String value)
	{				
		String s = KadaApp.replaceQutes(value);
		if(entity.equalsIgnoreCase("pdtId")) 
			pdtId = Integer.parseInt(s);
		if(entity.equalsIgnoreCase("versionId")) 
			versionId = Integer.parseInt(s);
		if(entity.equalsIgnoreCase("pdtName")) 
			producttName =s;
		if(entity.equalsIgnoreCase("isFeatured")) 
			isFeatured = s;
		if(entity.equalsIgnoreCase("pdtFeaturedPrice")) 
			pdtFeaturedPrice = s;
		if(entity.equalsIgnoreCase("pdtPrice")) 
			pdtPrice = s;
		if(entity.equalsIgnoreCase("isStockout")) 
			isStockout = s;
		if(entity.equalsIgnoreCase("isLimited")) 
			isLimited =s;
		if(entity.equalsIgnoreCase("isFoodCoupon")) 
			isFoodCoupon =s;
		if(entity.equalsIgnoreCase("stockAvailable")) 
			stockAvailable =Integer.parseInt(s);
		if(entity.equalsIgnoreCase("imagePath")) 
			imagePath = s;			
	}
}

/**
 * Shared no-connection alert for Volley errors and grid taps made while offline. It cannot be
 * cancelled, and OK moves the task to the back and finishes this activity.
 */
public void showInternetMessage(){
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
 * List adapter for search results. Its row count is the size of productsearchlistitems, while each
 * row's cart count comes from the activity's Quantity list at the same index.
 */
private class SearchListAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;

	public ArrayList<Productsearchlistdata> productsearchlistitems = null;	

	private KadaDBHandler dbInner;	
	private ImageLoader imageLoaderNew;
	SearchListAdapter(Context ctx, KadaDBHandler db,KadaApp appStateInner)
	{
		this.dbInner = db;
		mInflater = LayoutInflater.from(ctx);
		productsearchlistitems = new ArrayList<Productsearchlistdata>();
		imageLoaderNew = new ImageLoader(ctx.getApplicationContext());		

	}

	public void addData(Productsearchlistdata productlistdata)
	{
		productsearchlistitems.add(productlistdata);
	}

	public Productsearchlistdata getData(int pos)
	{
		return productsearchlistitems.get(pos);
	}

	@Override
	public int getCount() {

		return productsearchlistitems.size();
	}

	/**
	 * Both getItem and getItemId return the position itself; the row data is read through getData
	 * instead.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}


	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// Row views are recycled: a new view is inflated only when none is offered, and its child
		// views are cached in a ViewHolder stored as the view's tag.
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.product_list_cell,parent,false);

			holder = new ViewHolder();

			holder.productlistImage =(ImageView)convertView.findViewById(R.id.product_list_image);

			holder.tvProductName = (TextView)convertView.findViewById(R.id.product_name);

			holder.tvPriceStriken = (TextView)convertView.findViewById(R.id.price_striken);

			holder.tvPrice = (TextView)convertView.findViewById(R.id.tvprice);

			holder.tvPriceDecimal = (TextView)convertView.findViewById(R.id.tvprice_decimal);		

			holder.btnCart = (Button)convertView.findViewById(R.id.cart_btn_productlist);	

			holder.tvAvailablity = (TextView)convertView.findViewById(R.id.tvavailablity);

			holder.tvRsSymbol = (TextView)convertView.findViewById(R.id.tvrs_symbol);

			holder.tvMoreInfo = (TextView)convertView.findViewById(R.id.tvmore_info);

			holder.imgRedAlert = (ImageView)convertView.findViewById(R.id.red_alert_productlist);

			convertView.setTag(holder);

		}
		else
		{
			holder = (ViewHolder)convertView.getTag();

		}

		// Positions are stored as tags because a recycled view serves different rows over time;
		// the click handlers read the tag when they fire instead of holding the position they were
		// built with.
		holder.tvMoreInfo.setTag(position);
		holder.productlistImage.setTag(position);
		// A nonzero count shows the quantity look with the number, capped at "99+"; zero shows the
		// empty cart button.
		if(Quantity.get(position) !=0)
		{
			holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
			if(Quantity.get(position) > 99)
			{
				holder.btnCart.setText("99+");	
			}
			else
			{
				holder.btnCart.setText(String.valueOf(Quantity.get(position)));
			}			 
		}
		else
		{
			holder.btnCart.setText("");

			holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
		}

		Typeface typeFacePrice  = Typeface.createFromAsset(getAssets(), "fonts/SQR721DN.TTF");

		holder.tvPrice.setTypeface(typeFacePrice);

		holder.tvPriceDecimal.setTypeface(typeFacePrice);

		holder.tvRsSymbol.setTypeface(typeFacePrice);

		holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);	

		// OR-ing the strike-through flag keeps any paint flags the view already has.
		holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);

		holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

		holder.tvProductName.setText(getData(position).producttName);

		// The span colours only the status word. In "Availablity : No stock" the prefix
		// "Availablity : " has 14 characters, so 14 to 22 covers "No stock"; in the limited case
		// 14 to 21 covers "Limited".
		if(getData(position).isStockout.equalsIgnoreCase("Y"))
		{
			Spannable wordtoSpan1 = new SpannableString("Availablity : No stock");     
			wordtoSpan1.setSpan(new ForegroundColorSpan(0xFFFF0000), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       

			holder.tvAvailablity.setText(wordtoSpan1);


			holder.imgRedAlert.setVisibility(View.VISIBLE);

			holder.btnCart.setVisibility(View.GONE);

			convertView.setBackgroundResource(R.drawable.rectangular_shape_nostock);

		}
		else
		{
			holder.imgRedAlert.setVisibility(View.GONE);

			holder.btnCart.setVisibility(View.VISIBLE);

			if(getData(position).isLimited.equalsIgnoreCase("Y"))
			{
				Spannable wordtoSpan = new SpannableString("Availablity : Limited");     
				wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);              

				holder.tvAvailablity.setText(wordtoSpan);
			}
			else
			{
				holder.tvAvailablity.setText("Availablity : In stock");
			}

			convertView.setBackgroundResource(R.drawable.rectagular_shape);

		}

		// Prices are split at the first '.', so the string must contain one: a featured price of
		// "120.50" shows "Rs. 120" and ".50", with the list price struck through beside it.
		if(getData(position).isFeatured.equalsIgnoreCase("Y"))
		{
			holder.tvPrice.setText("Rs. "+getData(position).pdtFeaturedPrice.substring(0, getData(position).pdtFeaturedPrice.indexOf(".")));

			holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."),getData(position).pdtFeaturedPrice.length()));

			holder.tvPriceStriken.setText("Rs. "+getData(position).pdtPrice);
			holder.tvPriceStriken.setVisibility(View.VISIBLE);

		}
		else
		{
			holder.tvPrice.setText("Rs. "+getData(position).pdtPrice.substring(0, getData(position).pdtPrice.indexOf(".")));

			holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."),getData(position).pdtPrice.length()));

			holder.tvPriceStriken.setVisibility(View.GONE);
		}

		int loader = R.drawable.list_placeholder_65;

		imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);

		holder.btnCart.setTag(position);
		holder.productlistImage.setTag(position);
		final ViewHolder holder1 = holder;

		// A tap adds one unit for the row whose position is in the button's tag, with the same
		// stock check, running-total change and cart-table write as the detail button, and then
		// starts the flying-image animation.
		holder.btnCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				float featured_price =0.00f;

				int pos = (Integer) v.getTag();

				int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

				((Button)v).setBackgroundResource(R.drawable.cart_btn_quantity);

				quantity_value++;

				if(quantity_value<=searchadapter.getData(pos).stockAvailable)
				{
					float cartMainTotal;
					float sub_total_featured_price = 0;					

					BitmapDrawable imgDrawable = (BitmapDrawable)(holder1.productlistImage.getDrawable()); 

					AnimatedView aV = new AnimatedView(getBaseContext(),null,imgDrawable);

					fballLayer.addView(aV);

					// Removing and inserting at pos replaces the count in place, so the list keeps
					// its length and its index alignment with the adapter.
					Quantity.remove(pos);

					Quantity.add(pos,quantity_value);

					float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;


					float subTotalPriceSingle= Float.parseFloat(searchadapter.getData(pos).pdtPrice)*1;

					if(searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
					{
						sub_total_featured_price =  Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*quantity_value;

						// featured_price stays 0 for products that are not featured, and that 0 is
						// what insertCartTable receives for them.
						featured_price =Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);

						float subTotalFeaturedSingle= Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*1;

						cartMainTotal = appState.getCartTotal()+ subTotalFeaturedSingle;


					}
					else
					{
						cartMainTotal = appState.getCartTotal()+subTotalPriceSingle;
					}

					appState.setCartTotal(cartMainTotal);				

					if(quantity_value > 99)
					{
						((Button)v).setText("99+");
					}
					else
					{
						((Button)v).setText(String.valueOf(quantity_value));
					}

					Cursor cursor=dbInner.getCartRowData(searchadapter.getData(pos).pdtId);									 

					if(cursor.getCount()==0)
					{
						dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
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
					}
					else
					{
						ContentValues cv =  new ContentValues();

						cv.put("intQty", quantity_value);
						cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
						cv.put("fltpriceTotal", Round(sub_total_price));
						dbInner.update_cart_table(cv, "intProductId="+searchadapter.getData(pos).pdtId);

					}

					cursor.close();	

					int count = dbInner.getCartCount();

					appState.setCartTotalItems(count);		

					footer.setCartData();
				}
				else
				{
					showDialog(STOCKWARNING);
				}
			}
		});

		// Long press opens the shared quantity dialog for this row. pos and the starting count are
		// fixed when the dialog opens, but each plus or minus tap reads the current count from
		// Quantity again.
		holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				final int pos = (Integer) v.getTag();

				final int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

				dialog.setContentView(R.layout.dialog_long_press);

				dialog.setCanceledOnTouchOutside(true);

				dialog.show();

				final TextView quantityTextView = (TextView)dialog.findViewById(R.id.dialog_quantity);

				quantityTextView.setText(""+quantity_value);

				Button quantityIncrement = (Button)dialog.findViewById(R.id.dialog_btn_increment);

				Button quantityDecrement = (Button)dialog.findViewById(R.id.dialog_btn_decrement);

				quantityIncrement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

						quantity_value++;

						if(quantity_value<=searchadapter.getData(pos).stockAvailable)
						{
							float sub_total_featured_price = 0,featured_price = 0;
							float cartMainTotal;

							Quantity.remove(pos);

							Quantity.add(pos,quantity_value);

							float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;

							float subTotalPriceSingle= Float.parseFloat(searchadapter.getData(pos).pdtPrice)*1;

							if(searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
							{
								sub_total_featured_price =  Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*quantity_value;

								featured_price =Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);

								float subTotalFeaturedSingle= Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*1;

								cartMainTotal = appState.getCartTotal()+ subTotalFeaturedSingle;


							}
							else
							{
								cartMainTotal = appState.getCartTotal()+subTotalPriceSingle;
							}

							appState.setCartTotal(cartMainTotal);

							if(quantity_value > 99)
							{
								quantityTextView.setText("99+");
							}
							else
							{
								quantityTextView.setText(String.valueOf(quantity_value));
							}

							// The stored name has "&quot;" turned back into a double quote before
							// it is written to the cart table.
							searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");

							Cursor cursor=dbInner.getCartRowData(searchadapter.getData(pos).pdtId);							

							if(cursor.getCount()==0)
							{
								dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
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
							}
							else
							{
								ContentValues cv =  new ContentValues();		

								cv.put("intQty", quantity_value);
								cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
								cv.put("fltpriceTotal", Round(sub_total_price));
								dbInner.update_cart_table(cv, "intProductId="+searchadapter.getData(pos).pdtId);

							}

							cursor.close();		

							int count = dbInner.getCartCount();

							appState.setCartTotalItems(count);		

							footer.setCartData();

							// notifyDataSetChanged redraws the list so the row's cart button picks
							// up the new count from Quantity.
							searchadapter.notifyDataSetChanged();
						}
						else
						{
							showDialog(STOCKWARNING);
						}
					}

				});

				quantityDecrement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

						quantity_value--;

						// Three outcomes: a count still above 0 updates the row; -1, meaning it
						// was already 0, closes the dialog; exactly 0 asks before removing the
						// product from the cart.
						if(quantity_value > 0)
						{
							float sub_total_featured_price = 0,featured_price = 0;
							float cartMainTotal;

							Quantity.remove(pos);

							Quantity.add(pos,quantity_value);

							float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;

							float subTotalPriceSingle= Float.parseFloat(searchadapter.getData(pos).pdtPrice)*1;

							if(searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
							{
								sub_total_featured_price =  Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*quantity_value;

								featured_price =Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);

								float subTotalFeaturedSingle= Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*1;

								cartMainTotal = appState.getCartTotal()- subTotalFeaturedSingle;


							}
							else
							{
								cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;
							}

							appState.setCartTotal(cartMainTotal);

							if(quantity_value > 99)
							{
								quantityTextView.setText("99+");
							}
							else
							{
								quantityTextView.setText(String.valueOf(quantity_value));
							}							

							searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");

							Cursor cursor=dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

							if(cursor.getCount()==0)
							{
								dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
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
							}
							else
							{
								ContentValues cv =  new ContentValues();		

								cv.put("intQty", quantity_value);
								cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
								cv.put("fltpriceTotal", Round(sub_total_price));
								dbInner.update_cart_table(cv, "intProductId="+searchadapter.getData(pos).pdtId);

							}

							cursor.close();

							int count = dbInner.getCartCount();

							appState.setCartTotalItems(count);

							footer.setCartData();

							searchadapter.notifyDataSetChanged();

						}
						else if(quantity_value == -1)
						{
							dialog.dismiss();
						}
						else
						{
							if(!removeDialog.isShowing())
							{
								removeDialog.setCanceledOnTouchOutside(true);

								removeDialog.setContentView(R.layout.cart_delete_dialog);

								removeDialog.show();

								Button btnOK = (Button)removeDialog.findViewById(R.id.cart_dialog_remove);

								Button btnCancel = (Button)removeDialog.findViewById(R.id.cart_dialog_cancel);

								btnOK.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										removeDialog.dismiss();	

										dialog.dismiss();

										// Removal sets the row's count to 0, takes one unit of the
										// applicable price off the cart total and deletes the cart
										// row; the dialog's quantity text shows 0.
										int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

										quantity_value = 0;

										if(quantity_value<=searchadapter.getData(pos).stockAvailable)
										{
											Quantity.remove(pos);

											Quantity.add(pos,quantity_value);

											float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;

											float subTotalPriceSingle= Float.parseFloat(searchadapter.getData(pos).pdtPrice)*1;

											float cartMainTotal;

											if(searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
											{
												float sub_total_featured_price =  Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*quantity_value;

												float featured_price =Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);

												float subTotalFeaturedSingle= Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*1;

												cartMainTotal = appState.getCartTotal()-subTotalFeaturedSingle;

											}
											else
											{
												cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;

											}

											appState.setCartTotal(cartMainTotal);

											if(quantity_value > 99)
											{
												quantityTextView.setText("99+");
											}
											else
											{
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

		return convertView;
	}

	/**
	 * Cached child views of one recycled row, so that getView avoids repeated findViewById calls.
	 */
	private class ViewHolder
	{
		ImageView imgRedAlert,productlistImage;
		TextView tvProductName,tvPrice,tvPriceDecimal,tvPriceStriken,tvAvailablity,tvRsSymbol,tvMoreInfo;
		Button btnCart;
	}
}

/**
 * Grid adapter for similar products. It draws rows the same way as SearchListAdapter, but reads
 * counts from QuantitySimPrdts and uses the activity's db and adapter references in its tap
 * handler.
 */
private class SimilarProductListAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;	

	private ArrayList<SimilarProductlistdata> similarProductlistitems = null;	

	private KadaDBHandler dbInner;

	SimilarProductListAdapter(Context ctx, KadaDBHandler db)
	{
		this.dbInner = db;
		mInflater = LayoutInflater.from(ctx);
		similarProductlistitems = new ArrayList<SimilarProductlistdata> ();

	}

	public void addData(SimilarProductlistdata similarProductlistdata)
	{
		similarProductlistitems.add(similarProductlistdata);
	}

	public SimilarProductlistdata getData(int pos)
	{
		return similarProductlistitems.get(pos);
	}

	@Override
	public int getCount() {

		return similarProductlistitems.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{		

		ViewHolder holder;

		if(convertView == null)
		{

			convertView = mInflater.inflate(R.layout.product_list_cell,parent,false);

			holder = new ViewHolder();

			holder.productlistImage =(ImageView)convertView.findViewById(R.id.product_list_image);

			holder.tvProductName = (TextView)convertView.findViewById(R.id.product_name);

			holder.tvPriceStriken = (TextView)convertView.findViewById(R.id.price_striken);

			holder.tvPrice = (TextView)convertView.findViewById(R.id.tvprice);

			holder.tvPriceDecimal = (TextView)convertView.findViewById(R.id.tvprice_decimal);		

			holder.btnCart = (Button)convertView.findViewById(R.id.cart_btn_productlist);	

			holder.tvAvailablity = (TextView)convertView.findViewById(R.id.tvavailablity);

			holder.tvRsSymbol = (TextView)convertView.findViewById(R.id.tvrs_symbol);

			holder.tvMoreInfo = (TextView)convertView.findViewById(R.id.tvmore_info);

			holder.imgRedAlert = (ImageView)convertView.findViewById(R.id.red_alert_productlist);

			convertView.setTag(holder);

		}
		else
		{
			holder = (ViewHolder)convertView.getTag();

		}

		holder.productlistImage.setTag(position);

		holder.tvMoreInfo.setTag(position);

		// QuantitySimPrdts must have an entry for every grid position; the product loaders and
		// onResume rebuild it in the same order as prdtIdArrSimPrdts.
		if(QuantitySimPrdts.get(position) !=0)
		{	
			System.out.println("QuantitySimPrdts.get(position)");

			holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);

			if(QuantitySimPrdts.get(position)> 99)
			{
				holder.btnCart.setText("99+");	
			}
			else
			{
				System.out.println("QuantitySimPrdts"+QuantitySimPrdts.get(position));
				holder.btnCart.setText(String.valueOf(QuantitySimPrdts.get(position)));
			}			 
		}
		else
		{
			System.out.println("Inside"+QuantitySimPrdts.get(position));
			holder.btnCart.setText("");

			holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
		}

		if(getData(position).isStockout.equalsIgnoreCase("Y"))
		{
			Spannable wordtoSpan1 = new SpannableString("Availablity : No stock");     
			wordtoSpan1.setSpan(new ForegroundColorSpan(0xFFFF0000), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);       

			holder.tvAvailablity.setText(wordtoSpan1);


			holder.imgRedAlert.setVisibility(View.VISIBLE);
			holder.btnCart.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.rectangular_shape_nostock);

		}
		else
		{
			holder.imgRedAlert.setVisibility(View.GONE);
			holder.btnCart.setVisibility(View.VISIBLE);

			if(getData(position).isLimited.equalsIgnoreCase("Y"))
			{
				Spannable wordtoSpan = new SpannableString("Availablity : Limited");     
				wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);              

				holder.tvAvailablity.setText(wordtoSpan);
			}
			else
			{
				holder.tvAvailablity.setText("Availablity : In stock");
			}

			convertView.setBackgroundResource(R.drawable.rectagular_shape);


		}

		Typeface typeFacePrice  = Typeface.createFromAsset(getAssets(), "fonts/SQR721DN.TTF");

		holder.tvPrice.setTypeface(typeFacePrice);

		holder.tvPriceDecimal.setTypeface(typeFacePrice);

		holder.tvRsSymbol.setTypeface(typeFacePrice);

		holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);	

		holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);

		holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

		holder.tvProductName.setText(getData(position).producttName);

		if(getData(position).isFeatured.equalsIgnoreCase("Y"))
		{
			holder.tvPrice.setText("Rs. "+getData(position).pdtFeaturedPrice.substring(0, getData(position).pdtFeaturedPrice.indexOf(".")));

			holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."),getData(position).pdtFeaturedPrice.length()));

			holder.tvPriceStriken.setText("Rs. "+getData(position).pdtPrice);
			holder.tvPriceStriken.setVisibility(View.VISIBLE);

		}
		else
		{
			holder.tvPrice.setText("Rs. "+getData(position).pdtPrice.substring(0, getData(position).pdtPrice.indexOf(".")));

			holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."),getData(position).pdtPrice.length()));

			holder.tvPriceStriken.setVisibility(View.GONE);
		}

		int loader = R.drawable.list_placeholder_65;

		imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);

		final ViewHolder holder1 =  holder;

		// A tap adds one unit of this similar product. After the cart-table write, the running
		// total is raised by pdtFeaturedPrice and rounded to two decimals, and the grid is
		// redrawn.
		holder.btnCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				int pos = (Integer) v.getTag();

				int quantity_value = Integer.parseInt(QuantitySimPrdts.get(pos).toString());

				((Button)v).setBackgroundResource(R.drawable.cart_btn_quantity);

				quantity_value++;

				if(quantity_value<=adapter.getData(pos).stockAvailable)
				{
					BitmapDrawable imgDrawable = (BitmapDrawable)(holder1.productlistImage.getDrawable()); 

					AnimatedView aV = new AnimatedView(getBaseContext(),null,imgDrawable);

					fballLayer.addView(aV);					

					QuantitySimPrdts.remove(pos);

					float sub_total_featured_price = 0,featured_price = 0;

					QuantitySimPrdts.add(pos,quantity_value);

					if(adapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
					{
						sub_total_featured_price =  Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*quantity_value;

						featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);
					}

					float sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;

					if(quantity_value > 99)
					{
						((Button)v).setText("99+");
					}
					else
					{
						((Button)v).setText(String.valueOf(quantity_value));
					}

					Cursor cursor=db.getCartRowData(adapter.getData(pos).pdtId);									 

					if(cursor.getCount()==0)
					{
						db.insertCartTable(adapter.getData(pos).pdtId,
								adapter.getData(pos).versionId, 			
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
					}
					else
					{
						ContentValues cv =  new ContentValues();		

						cv.put("intQty", quantity_value);
						cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
						cv.put("fltpriceTotal", Round(sub_total_price));
						db.update_cart_table(cv, "intProductId="+adapter.getData(pos).pdtId);

					}

					cursor.close();		

					float singleProductprice  = Round(appState.getCartTotal()+Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice));

					appState.setCartTotal(singleProductprice);

					int count = db.getCartCount();

					appState.setCartTotalItems(count);	

					footer.setCartData();

					adapter.notifyDataSetChanged();
				}else
				{
					showDialog(STOCKWARNING);
				}		

			}
		});

		// The tag is set after the listener is attached; that is enough, because the listener
		// reads the tag only when it is tapped.
		holder.btnCart.setTag(position);

		// Long-press quantity dialog for a similar product, using its own dialog pair so it does
		// not clash with the dialogs of the search list or the main product.
		holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {				

				final int pos = (Integer) v.getTag();

				final int quantity_value = Integer.parseInt(QuantitySimPrdts.get(pos).toString());

				dialogforListitemLongPress.setContentView(R.layout.dialog_long_press);

				dialogforListitemLongPress.setCanceledOnTouchOutside(true);

				dialogforListitemLongPress.show();

				final TextView quantityTextView = (TextView)dialogforListitemLongPress.findViewById(R.id.dialog_quantity);

				quantityTextView.setText(""+quantity_value);

				Button quantityIncrement = (Button)dialogforListitemLongPress.findViewById(R.id.dialog_btn_increment);

				Button quantityDecrement = (Button)dialogforListitemLongPress.findViewById(R.id.dialog_btn_decrement);

				quantityIncrement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						int quantity_value = Integer.parseInt(QuantitySimPrdts.get(pos).toString());

						quantity_value++;

						if(quantity_value<=adapter.getData(pos).stockAvailable)
						{
							QuantitySimPrdts.remove(pos);

							float sub_total_featured_price = 0 ,featured_price = 0;

							float cartMainTotal;

							QuantitySimPrdts.add(pos,quantity_value);

							float sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;

							float subTotalPriceSingle= Float.parseFloat(adapter.getData(pos).pdtPrice)*1;


							if(adapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
							{
								sub_total_featured_price =  Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*quantity_value;

								featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);

								float subTotalFeaturedSingle= Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*1;

								cartMainTotal = appState.getCartTotal()+ subTotalFeaturedSingle;

							}								
							else
							{
								cartMainTotal = appState.getCartTotal()+ subTotalPriceSingle;

							}
							appState.setCartTotal(cartMainTotal);

							if(quantity_value > 99)
							{
								quantityTextView.setText("99+");
							}
							else
							{
								quantityTextView.setText(String.valueOf(quantity_value));
							}							

							Cursor cursor=dbInner.getCartRowData(adapter.getData(pos).pdtId);	

							if(cursor.getCount()==0)
							{
								dbInner.insertCartTable(adapter.getData(pos).pdtId,
										adapter.getData(pos).versionId, 			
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
							}
							else
							{
								ContentValues cv =  new ContentValues();		

								cv.put("intQty", quantity_value);
								cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
								cv.put("fltpriceTotal", Round(sub_total_price));
								dbInner.update_cart_table(cv, "intProductId="+adapter.getData(pos).pdtId);

							}

							cursor.close();												

							int count = dbInner.getCartCount();

							appState.setCartTotalItems(count);					

							adapter.notifyDataSetChanged();

							footer.setCartData();
						}
						else
						{
							showDialog(STOCKWARNING);
						}
					}

				});

				quantityDecrement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						int quantity_value = Integer.parseInt(QuantitySimPrdts.get(pos).toString());

						quantity_value--;

						// Same three outcomes as in the search list: update above 0, close on -1,
						// confirm removal at exactly 0.
						if(quantity_value > 0)
						{
							QuantitySimPrdts.remove(pos);

							float sub_total_featured_price = 0,featured_price = 0;
							float cartMainTotal;

							QuantitySimPrdts.add(pos,quantity_value);

							float sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;

							float subTotalPriceSingle= Float.parseFloat(adapter.getData(pos).pdtPrice)*1;


							if(adapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
							{
								sub_total_featured_price =  Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*quantity_value;

								featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);


								float subTotalFeaturedSingle= Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*1;

								cartMainTotal = appState.getCartTotal()-subTotalFeaturedSingle;

							}							
							else
							{
								cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;

							}

							appState.setCartTotal(cartMainTotal);

							if(quantity_value > 99)
							{
								quantityTextView.setText("99+");
							}
							else
							{
								quantityTextView.setText(String.valueOf(quantity_value));
							}							

							Cursor cursor=dbInner.getCartRowData(adapter.getData(pos).pdtId);	

							if(cursor.getCount()==0)
							{

								dbInner.insertCartTable(adapter.getData(pos).pdtId,
										adapter.getData(pos).versionId, 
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
							}
							else
							{
								ContentValues cv =  new ContentValues();		

								cv.put("intQty", quantity_value);
								cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
								cv.put("fltpriceTotal", Round(sub_total_price));
								dbInner.update_cart_table(cv, "intProductId="+adapter.getData(pos).pdtId);

							}

							cursor.close();							

							int count = dbInner.getCartCount();

							appState.setCartTotalItems(count);

							footer.setCartData();

							adapter.notifyDataSetChanged();

						}
						else if(quantity_value == -1)
						{
							dialogforListitemLongPress.dismiss();
						}
						else
						{
							if(!removeDialogforListitem.isShowing())
							{
								removeDialogforListitem.setCanceledOnTouchOutside(true);

								removeDialogforListitem.setContentView(R.layout.cart_delete_dialog);

								removeDialogforListitem.show();

								Button btnOK = (Button)removeDialogforListitem.findViewById(R.id.cart_dialog_remove);

								Button btnCancel = (Button)removeDialogforListitem.findViewById(R.id.cart_dialog_cancel);

								btnOK.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										removeDialogforListitem.dismiss();	

										dialogforListitemLongPress.dismiss();	

										// Confirmed removal: the count becomes 0, one unit of the
										// applicable price leaves the total, and the cart row is
										// deleted.
										int quantity_value = Integer.parseInt(QuantitySimPrdts.get(pos).toString());

										quantity_value = 0;

										if(quantity_value<=adapter.getData(pos).stockAvailable)
										{
											QuantitySimPrdts.remove(pos);

											QuantitySimPrdts.add(pos,quantity_value);

											float sub_total_price = Float.parseFloat(adapter.getData(pos).pdtPrice) * quantity_value;

											float subTotalPriceSingle= Float.parseFloat(adapter.getData(pos).pdtPrice)*1;

											float cartMainTotal;


											if(adapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
											{
												float sub_total_featured_price =  Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*quantity_value;

												float featured_price = Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice);


												float subTotalFeaturedSingle= Float.parseFloat(adapter.getData(pos).pdtFeaturedPrice)*1;

												cartMainTotal = appState.getCartTotal()-subTotalFeaturedSingle;

											}											
											else
											{
												cartMainTotal = appState.getCartTotal()-subTotalPriceSingle;

											}

											appState.setCartTotal(cartMainTotal);

											if(quantity_value > 99)
											{
												quantityTextView.setText("99+");
											}
											else
											{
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

									@Override
									public void onClick(View v) {

										removeDialogforListitem.dismiss();

									}
								});
							}							

						}
					}

				});	

				return true;
			}
		});		

		convertView.setBackgroundResource(R.drawable.rectagular_shape);

		return convertView;
	}

	private class ViewHolder
	{
		ImageView imgRedAlert,productlistImage;
		TextView tvProductName,tvPrice,tvPriceDecimal,tvPriceStriken,tvAvailablity,tvRsSymbol,tvMoreInfo;
		Button btnCart;
	}

}

/**
 * One similar product as the grid cell needs it; it matches Productsearchlistdata field for field
 * and fills itself from JSON the same way.
 */
private class SimilarProductlistdata {

	int pdtId =0;
	int versionId =0;
	String producttName =null;
	String isFeatured =null;
	String pdtFeaturedPrice =null;
	String pdtPrice =null;
	String isStockout =null;
	String isLimited =null;
	String isFoodCoupon =null;
	int stockAvailable =0;
	String imagePath =null;

	public SimilarProductlistdata(int pdtId, int versionId,String producttName,String isFeatured,String pdtFeaturedPrice,String pdtPrice,String isStockout,String isLimited,String isFoodCoupon,int stockAvailable,String imagePath)
	{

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
	public SimilarProductlistdata()
	{
		this(0,0,"","","","","","","",0,"");
	}

	/**
	 * Public so that FetchProductDetailsTask can feed it every key and value pair of a
	 * similar-product object; unknown keys are ignored, and the int fields throw
	 * NumberFormatException on non-numeric text.
	 */
	public void asigndata(String entity,String value)
	{
		String s = KadaApp.replaceQutes(value);
		if(entity.equalsIgnoreCase("pdtId")) 
			pdtId = Integer.parseInt(s);
		if(entity.equalsIgnoreCase("versionId")) 
			versionId = Integer.parseInt(s);
		if(entity.equalsIgnoreCase("pdtName")) 
			producttName =s;
		if(entity.equalsIgnoreCase("isFeatured")) 
			isFeatured =s;
		if(entity.equalsIgnoreCase("pdtFeaturedPrice")) 
			pdtFeaturedPrice = s;
		if(entity.equalsIgnoreCase("pdtPrice")) 
			pdtPrice = s;
		if(entity.equalsIgnoreCase("isStockout")) 
			isStockout = s;
		if(entity.equalsIgnoreCase("isLimited")) 
			isLimited =s;
		if(entity.equalsIgnoreCase("isFoodCoupon")) 
			isFoodCoupon = s;
		if(entity.equalsIgnoreCase("stockAvailable")) 
			stockAvailable = Integer.parseInt(s);
		if(entity.equalsIgnoreCase("imagePath")) 
			imagePath = s;			
	}
}

/**
 * Hides the soft keyboard for the search box; any exception from the input manager is swallowed.
 */
private void hideKeyboard()
{
	try
	{
		if(header.tbSearch!=null)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(),0);			
		}
	}
	catch(Exception e)
	{

	}

}

/**
 * When the activity is brought back with a new intent, it plays the slide transition and reloads
 * the details for the ids KadaApp holds now.
 */
@Override
protected void onNewIntent(Intent intent) {

	super.onNewIntent(intent);

	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left );

	reloadFunction();

}

/**
 * Builds the managed dialogs by id. Only STOCKWARNING is known; any other id returns null. The
 * warning cannot be cancelled and closes only through its OK button.
 */
@SuppressWarnings("deprecation")
@Override
protected Dialog onCreateDialog(int id) {

	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	switch (id) {

	case STOCKWARNING:
		builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.limited_stock_for_this_one))
		.setCancelable(false).setTitle("")
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {				

				dialog.cancel();			 

			}
		});

		alertDialog = builder.create();

		return alertDialog;     
	}
	return null;
}			

/**
 * Any result from the category screens only sets the slide transition; data and result code are
 * not read.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) 
{
	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left );

}

/**
 * Refreshes cart counts that another screen may have changed. The database closed in onPause is
 * reopened, the main button is redrawn from the product's cart row, and QuantitySimPrdts is
 * rebuilt from prdtIdArrSimPrdts.
 */
@Override
protected void onResume() {
	super.onResume();
	// Closes the task's no-connection alert if it is still open when the activity comes back.
	if(alert != null && alert.isShowing()){
		alert.dismiss();}

	System.out.println("OnResume 111");
	if(newActivityOpened)
	{
		System.out.println("OnResume 222");
		db.open();

		Cursor cursor=db.getCartRowData(pdtId);

		if(cursor.getCount()!=0)
		{ 
			System.out.println("OnResume 44");
			int previousQuantity =0; 				 
			while(cursor.moveToNext()){
				previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				System.out.println("PreviousQuntity"+previousQuantity);
			}			

			btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
			btnCart.setText(String.valueOf(previousQuantity));
		}
		else
		{
			System.out.println("OnResume 33");
			btnCart.setBackgroundResource(R.drawable.cart_btn_list);

			btnCart.setText("");

		}
		cursor.close();

		try
		{
			// A new list replaces the old one, so counts are rebuilt rather than appended. If no
			// product has loaded yet, prdtIdArrSimPrdts is null, the loop throws and is caught,
			// and the list stays empty.
			QuantitySimPrdts = new ArrayList<Integer>();
			System.out.println("OnResume 55");
			for(int i =0;i<prdtIdArrSimPrdts.length;i++)
			{			
				Cursor cursor1= db.getCartRowData(prdtIdArrSimPrdts[i]);

				if(cursor1.getCount()!=0){ 
					int previousQuantity =0; 
					while(cursor1.moveToNext()){
						System.out.println("QUNTITY"+cursor1.getInt(cursor1.getColumnIndex("intQty")));
						previousQuantity = cursor1.getInt(cursor1.getColumnIndex("intQty"));							
					}
					QuantitySimPrdts.add(previousQuantity);
				} else {
					System.out.println("OnResume getCount()");
					QuantitySimPrdts.add(0);
				}
				cursor1.close();
			} 	

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		adapter.notifyDataSetChanged();

		footer.setCartData();

	}
	else
	{
		newActivityOpened = true;

	}

	// Clearing the search box on every resume means a later page load reads an empty keyword
	// unless the user types one again.
	header.tbSearch.setText("");
}

@Override
protected void onPause() {

	super.onPause();

	// The database is closed on every pause; onResume reopens it before any cart query.
	db.close();

	try{

		// progressDialog is null until the first load starts, so the dismiss runs inside a try
		// block whose catch ignores that case.
		if(progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	} catch(Exception ex) {

	}

}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Stopping the queue means no Volley listener runs once the activity is destroyed.
	mRequestQueue.stop();
	if (checkActivity == this) {
		checkActivity = null;
	}
}

/**
 * Loads the product details through a Volley GsonRequest instead of the JSON task. It fills the
 * same fields, the same similar-products adapter and the same cart button, but it does not read
 * the category breadcrumbs.
 */
public void productDetails()
{
	// QuantitySimPrdts is cleared before the new adapter is filled so that the two stay
	// index-aligned.
	QuantitySimPrdts.clear();

	adapter = new SimilarProductListAdapter(this, db);

	progressDialog= ProgressDialog.show(this, "", "Loading...", true);

	String productDetails = appState.rootpath+"method=showProductDetails&intProductId="+appState.getProductId()+"&intProductVersionId="+appState.getProductVersionId();

	System.out.println("intProductId"+appState.getProductId());

	System.out.println("productDetails"+appState.getProductVersionId());

	HashMap<String, String> headers = new HashMap<String,String>();
	String credentials = "API_USER:API_PASSWORD";
	String base64EncodedCredentials = Base64.encodeBytes(credentials.getBytes());
	headers.put("Authorization", "Basic "+base64EncodedCredentials);
	GsonRequest<ProductDetailsGson> req = new GsonRequest<ProductDetailsGson>(Request.Method.GET, productDetails, ProductDetailsGson.class,
	headers, new Listener<ProductDetailsGson>() {

	@Override
	public void onResponse(ProductDetailsGson response) {

		System.out.println("Response In android"+response.productDetailsList);

		List<ProductDetailsGson.productDetails> productDetailsList = response.productDetailsList;

		Cursor cursor;

		int previousQuantity;

		// Every product entry overwrites the same fields, so if the response holds several, the
		// last one is what the screen shows.
		for(ProductDetailsGson.productDetails productDetailsresult : productDetailsList)
		{
			List<ProductDetailsGson.productDetails.productsubDetails> productSubDetailsList = productDetailsresult.productsubDetails;

			for(ProductDetailsGson.productDetails.productsubDetails productSubDetailsListSub : productSubDetailsList)
			{
				pdtId = Integer.parseInt(productSubDetailsListSub.strpdtId);
				versionId = Integer.parseInt(productSubDetailsListSub.strversionId);
				productName = KadaApp.replaceQutes(productSubDetailsListSub.strpdtName);
				System.out.println("PRODUCT NAME"+productName);
				imagePath = productSubDetailsListSub.strimagePath;
				pdtPrice = Float.parseFloat(productSubDetailsListSub.strpdtPrice);
				pdtFeaturedPrice = Float.parseFloat(productSubDetailsListSub.strpdtFeaturedPrice);
				isFeatured = productSubDetailsListSub.strisFeatured;
				isStockout = productSubDetailsListSub.strisStockout;
				isLimited = productSubDetailsListSub.strisLimited;
				pdtBrand = productSubDetailsListSub.strpdtBrand;
				pdtDesc = KadaApp.replaceQutes(productSubDetailsListSub.strpdtDesc);
				pdtType = Integer.parseInt(productSubDetailsListSub.strpdtType);
				isFoodCoupon = productSubDetailsListSub.strisFoodCoupon;
				stockAvailable = Integer.parseInt(productSubDetailsListSub.strstockAvailable);

				List<ProductDetailsGson.productDetails.productsubDetails.SimilarProducts> productsimilarProducts = productSubDetailsListSub.similarProducts;

				System.out.println("productsimilarProducts.size()"+productsimilarProducts.size());

				// The id array is sized to the similar-products list, and each slot is filled in
				// step with adapter.addData, so index i names adapter row i.
				prdtIdArrSimPrdts = new int[productsimilarProducts.size()];

				int index = 0;

				for(ProductDetailsGson.productDetails.productsubDetails.SimilarProducts SimilarProductsresult : productsimilarProducts)
				{
					SimilarProductlistdata listdata = new SimilarProductlistdata();

					prdtIdArrSimPrdts[index] = Integer.parseInt(SimilarProductsresult.strpdtId);

					index++;

					listdata.asigndata("pdtId", SimilarProductsresult.strpdtId);
					listdata.asigndata("versionId", SimilarProductsresult.strversionId);
					listdata.asigndata("pdtName", SimilarProductsresult.strpdtName);
					listdata.asigndata("isFeatured", SimilarProductsresult.strisFeatured);
					listdata.asigndata("pdtFeaturedPrice", SimilarProductsresult.strpdtFeaturedPrice);
					listdata.asigndata("pdtPrice", SimilarProductsresult.strpdtPrice);
					listdata.asigndata("isStockout", SimilarProductsresult.strisStockout);
					listdata.asigndata("isLimited", SimilarProductsresult.strisLimited);
					listdata.asigndata("isFoodCoupon", SimilarProductsresult.strisFoodCoupon);
					listdata.asigndata("stockAvailable", SimilarProductsresult.strstockAvailable);
					listdata.asigndata("imagePath", SimilarProductsresult.strstockAvailable);

					adapter.addData(listdata);
				}

				System.out.println("prdtIdArrSimPrdts.length"+prdtIdArrSimPrdts.length);

				for(int i =0;i<prdtIdArrSimPrdts.length;i++)
				{
					System.out.println("prdtIdArrSimPrdts[i]"+prdtIdArrSimPrdts[i]);

					// This lookup calls getCartData where the other loaders call getCartRowData;
					// in both, the last row's intQty wins and a product not in the cart counts as
					// 0.
					cursor=db.getCartData(prdtIdArrSimPrdts[i]);

					if(cursor.getCount()!=0){ 
						previousQuantity =0; 
						while(cursor.moveToNext()){
							previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
							System.out.println("QUNTITY"+cursor.getInt(cursor.getColumnIndex("intQty")));
						}
						QuantitySimPrdts.add(previousQuantity);
					}
					else
					{
						System.out.println("NULLL");
						QuantitySimPrdts.add(0);
					}
					cursor.close();
				}
			}
		}

		// Views are filled inside a try block, and progressDialog.dismiss runs again after it, so
		// the progress dialog also closes when a view update throws.
		try{
			tvProductName.setText(productName);

			int loader = R.drawable.list_placeholder_200;

			imageLoaderNew.DisplayImage(imagePath, loader, productImage);

			gridSimilarProducts.setAdapter(adapter);			

			cursor=db.getCartRowData(pdtId);		

			previousQuantity =0; 

			if(cursor.getCount()!=0){	 				

				while(cursor.moveToNext()){
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				}

				btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);

				btnCart.setText(String.valueOf(previousQuantity));
			} else {
				btnCart.setBackgroundResource(R.drawable.cart_btn_list);

				btnCart.setText("");
			}

			cursor.close();

			// Both prices are formatted to two decimals before being split at '.', so 45.5 shows
			// as "45" and ".50".
			String dfpdtFeaturedPrice = roundTo2DecimalPoint(pdtFeaturedPrice);

			String dfpdtPrice = roundTo2DecimalPoint(pdtPrice);

			tvBrand.setText(pdtBrand);
			tvPriceMrp.setText(dfpdtPrice.substring(0,dfpdtPrice.indexOf(".")));
			tvPriceDecimalMrp.setText(dfpdtPrice.substring(dfpdtPrice.indexOf("."),dfpdtPrice.length()));

			if(isFeatured.equalsIgnoreCase("Y"))
			{
				tvPriceYouPay.setText(dfpdtFeaturedPrice.substring(0,dfpdtFeaturedPrice.indexOf(".")));
				tvPriceDecimalYouPay.setText(dfpdtFeaturedPrice.substring(dfpdtFeaturedPrice.indexOf("."),dfpdtFeaturedPrice.length()));
			}
			else
			{
				tvPriceYouPay.setText(dfpdtPrice.substring(0,dfpdtPrice.indexOf(".")));
				tvPriceDecimalYouPay.setText(dfpdtPrice.substring(dfpdtPrice.indexOf("."),dfpdtPrice.length()));
			}

			if(isStockout.equalsIgnoreCase("Y"))
			{
				tvAvailablity.setTextColor(Color.RED);
				tvAvailablity.setText("No stock");
				redAlert.setVisibility(View.VISIBLE);
				btnCart.setVisibility(View.GONE);
			}
			else
			{
				redAlert.setVisibility(View.GONE);
				btnCart.setVisibility(View.VISIBLE);

				if(isLimited.equalsIgnoreCase("Y"))
				{
					tvAvailablity.setTextColor(0xFFE67C19);
					tvAvailablity.setText("Limited");
				}
				else
				{
					tvAvailablity.setTextColor(Color.BLACK);
					tvAvailablity.setText("In stock");
				}
			}

			if(pdtType == 0)
			{
				tvPdtType.setVisibility(View.GONE);
			}
			else if(pdtType == 1)
			{
				tvPdtType.setText("This item is Vegetarian");
				tvPdtType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vegicon, 0, 0, 0);
			}
			else if(pdtType == 2)
			{
				tvPdtType.setText("This item is Non Vegetarian");
				tvPdtType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nonvegicon, 0, 0, 0);
			}

			tvProductDescription.setText(pdtDesc);		 			

			tvPriceMrp.setText(dfpdtPrice.substring(0,dfpdtPrice.indexOf(".")));
			tvPriceDecimalMrp.setText(dfpdtPrice.substring(dfpdtPrice.indexOf("."),dfpdtPrice.length()));
			tvPriceYouPay.setText(dfpdtFeaturedPrice.substring(0,dfpdtFeaturedPrice.indexOf(".")));
			tvPriceDecimalYouPay.setText(dfpdtFeaturedPrice.substring(dfpdtFeaturedPrice.indexOf("."),dfpdtFeaturedPrice.length()));

			progressDialog.dismiss();
		}
		catch(Exception e)
		{

		}

		progressDialog.dismiss();
	}
	}, new ErrorListener() {

	@Override
	public void onErrorResponse(VolleyError error) {
		progressDialog.dismiss();

		showInternetMessage();
	}
	}) {};

	mRequestQueue.add(req);
}

/**
 * Loads the product named by KadaApp's product and version ids over RestClient on a worker thread,
 * fills the activity fields and a new similar-products adapter there, and binds everything to the
 * views in onPostExecute on the main thread.
 */
private class FetchProductDetailsTask extends AsyncTask<Void , Void,Void>
{	

	JSONArray arrayJson = null;

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		// ProgressDialog.show already displays the dialog; the screen scrolls to the top so the
		// new product starts at its header.
		progressDialog= ProgressDialog.show(ProductDetailActivity.this, "", "Loading...", true);

		scrollview.smoothScrollTo(0,0);

		progressDialog.show();		

	}

	@Override
	protected Void doInBackground(Void... arg0) {

		// The raw response text is parsed below; if it is not a JSON array, arrayJson stays null,
		// and onPostExecute shows the no-connection alert instead of the product.
		String contDetail = RestClient.connect(appState.rootpath+"method=showProductDetails&intProductId="+appState.getProductId()+"&intProductVersionId="+appState.getProductVersionId());

		// A new adapter is built for every load so that similar products from the previous product
		// do not remain; the grid receives it in onPostExecute.
		adapter = new SimilarProductListAdapter(ProductDetailActivity.this, db);

		try {	
			System.out.println("intProductId" + appState.getProductId());
			System.out.println("productDetails"+ appState.getProductVersionId());
			System.out.println("ContDetails" + contDetail);
			// Expected shape: a JSON array whose first element is an object holding a
			// "ProductDetails" array of product objects. getInt and getString throw on a missing
			// key, which ends the parse at that field.
			arrayJson = new JSONArray(contDetail);
			obj1 = new JSONObject(arrayJson.getString(0));
			productDeatilJson = obj1.getJSONArray("ProductDetails");

			// Each entry overwrites the same fields, so the last entry in ProductDetails is the
			// one shown.
			for (int w = 0; w < productDeatilJson.length(); w++) {
				JSONObject obj = new JSONObject(productDeatilJson.getString(w));
				pdtId = obj.getInt("pdtId");
				versionId = obj.getInt("versionId");
				productName = KadaApp.replaceQutes(obj.getString("pdtName"));
				imagePath = obj.getString("imagePath");
				similarProductsArray = obj.getJSONArray("SimilarProducts");
				pdtPrice = Float.parseFloat(obj.getString("pdtPrice"));
				pdtFeaturedPrice = Float.parseFloat(obj.getString("pdtFeaturedPrice"));
				isFeatured = obj.getString("isFeatured");
				isStockout = obj.getString("isStockout");
				isLimited = obj.getString("isLimited");
				pdtBrand = obj.getString("pdtBrand");
				
				intBotCategoryId = obj.getString("intBotCategoryId");
				
				strBotCategory = obj.getString("strBotCategory");
				
				intSubCategoryId = obj.getString("intSubCategoryId");
				
				strSubCategory = obj.getString("strSubCategory");
				
				intMainCategoryId = obj.getString("intMainCategoryId");
				
				strMainCategory = obj.getString("strMainCategory");			
				
				pdtDesc = KadaApp.replaceQutes(obj.getString("pdtDesc"));
				pdtType = obj.getInt("pdtType");
				isFoodCoupon = obj.getString("isFoodCoupon");
				stockAvailable = obj.getInt("stockAvailable");
			}
		} catch (Exception e) {
			System.out.println("Exception food coupon" + e);
		}

		// Similar products are read in their own try block, so a failure here leaves the main
		// product fields already read in place.
		try {		
			prdtIdArrSimPrdts = new int[similarProductsArray.length()];		

			for (int w = 0; w < similarProductsArray.length(); w++) {
				try {

					JSONObject obj = new JSONObject(similarProductsArray.getString(w));

					JSONArray myarr = obj.names();	// field names
					JSONArray valarr = obj.toJSONArray(myarr); // field values
					// The id is stored before the row data is built. If building that row throws,
					// the inner catch skips it: the adapter does not get the row, but the id stays
					// in prdtIdArrSimPrdts.
					prdtIdArrSimPrdts[w]=obj.getInt("pdtId");			
					final SimilarProductlistdata listdata =new SimilarProductlistdata();

					for(int k=0;k<myarr.length();k++)
					{
						// Keys and values are paired by index, since names() and
						// toJSONArray(names) list them in the same order; for example, "pdtId"
						// with "17" sets pdtId to 17.
						listdata.asigndata(myarr.getString(k).trim(),valarr.getString(k).trim());
					}

					adapter.addData(listdata);

				} catch (Exception e) {

				}
			}

			// QuantitySimPrdts gets one count per id, in id order: the last row's intQty when the
			// product is in the cart, 0 otherwise.
			for(int i =0;i<prdtIdArrSimPrdts.length;i++)
			{

				Cursor cursor=db.getCartRowData(prdtIdArrSimPrdts[i]);

				if(cursor.getCount()!=0){ 
					int previousQuantity =0; 
					while(cursor.moveToNext()){
						previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
					}
					QuantitySimPrdts.add(previousQuantity);
				}
				else
				{
					QuantitySimPrdts.add(0);
				}
				cursor.close();
			}
		} catch (Exception e) {

		}	

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		super.onPostExecute(result);

		// A null array means the response never parsed; this alert cannot be cancelled, and its OK
		// button moves the task to the back and finishes the activity.
		if(arrayJson == null)
		{			

			alert = new AlertDialog.Builder(ProductDetailActivity.this).create();
			alert.setTitle(getResources().getString(R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setCancelable(false);
			alert.setMessage(getResources().getString(R.string.connection_tryagain));
			alert.setButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {				
					ProductDetailActivity.this.moveTaskToBack(true);
					finish();					
				}
			});

			alert.show();
		}
		else
		{	

			try{
				tvProductName.setText(productName);

				int loader = R.drawable.list_placeholder_200;

				imageLoaderNew.DisplayImage(imagePath, loader, productImage);

				// The adapter built in doInBackground is attached only here, on the main thread,
				// after it has been filled.
				gridSimilarProducts.setAdapter(adapter);			

				Cursor cursor=db.getCartRowData(pdtId);		

				int previousQuantity =0; 

				if(cursor.getCount()!=0){	 				

					while(cursor.moveToNext()){
						previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
					}

					btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);

					btnCart.setText(String.valueOf(previousQuantity));
				} else {
					btnCart.setBackgroundResource(R.drawable.cart_btn_list);

					btnCart.setText("");
				}

				cursor.close();

				String dfpdtFeaturedPrice = roundTo2DecimalPoint(pdtFeaturedPrice);

				String dfpdtPrice = roundTo2DecimalPoint(pdtPrice);

				tvBrand.setText(pdtBrand);
				tvPriceMrp.setText(dfpdtPrice.substring(0,dfpdtPrice.indexOf(".")));
				tvPriceDecimalMrp.setText(dfpdtPrice.substring(dfpdtPrice.indexOf("."),dfpdtPrice.length()));

				if(isFeatured.equalsIgnoreCase("Y"))
				{
					tvPriceYouPay.setText(dfpdtFeaturedPrice.substring(0,dfpdtFeaturedPrice.indexOf(".")));
					tvPriceDecimalYouPay.setText(dfpdtFeaturedPrice.substring(dfpdtFeaturedPrice.indexOf("."),dfpdtFeaturedPrice.length()));
				}
				else
				{
					tvPriceYouPay.setText(dfpdtPrice.substring(0,dfpdtPrice.indexOf(".")));
					tvPriceDecimalYouPay.setText(dfpdtPrice.substring(dfpdtPrice.indexOf("."),dfpdtPrice.length()));
				}

				if(isStockout.equalsIgnoreCase("Y"))
				{
					tvAvailablity.setTextColor(Color.RED);
					tvAvailablity.setText("No stock");
					redAlert.setVisibility(View.VISIBLE);
					btnCart.setVisibility(View.GONE);
				}
				else
				{
					redAlert.setVisibility(View.GONE);
					btnCart.setVisibility(View.VISIBLE);

					if(isLimited.equalsIgnoreCase("Y"))
					{
						tvAvailablity.setTextColor(0xFFE67C19);
						tvAvailablity.setText("Limited");
					}
					else
					{
						tvAvailablity.setTextColor(Color.BLACK);
						tvAvailablity.setText("In stock");
					}
				}

				if(pdtType == 0)
				{
					tvPdtType.setVisibility(View.GONE);
				}
				else if(pdtType == 1)
				{
					tvPdtType.setText("This item is Vegetarian");
					tvPdtType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vegicon, 0, 0, 0);
				}
				else if(pdtType == 2)
				{
					tvPdtType.setText("This item is Non Vegetarian");
					tvPdtType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nonvegicon, 0, 0, 0);
				}

				// The description is normalised with convertToNormalString and then passed through
				// replaceQutes again before it is shown.
				pdtDesc = KadaApp.convertToNormalString(pdtDesc);

				pdtDesc = KadaApp.replaceQutes(pdtDesc);		 			

				tvProductDescription.setText(pdtDesc);		 			

				tvPriceMrp.setText(dfpdtPrice.substring(0,dfpdtPrice.indexOf(".")));
				tvPriceDecimalMrp.setText(dfpdtPrice.substring(dfpdtPrice.indexOf("."),dfpdtPrice.length()));
				tvPriceYouPay.setText(dfpdtFeaturedPrice.substring(0,dfpdtFeaturedPrice.indexOf(".")));
				tvPriceDecimalYouPay.setText(dfpdtFeaturedPrice.substring(dfpdtFeaturedPrice.indexOf("."),dfpdtFeaturedPrice.length()));
				
				System.out.println("SUBCATEGORY="+strSubCategory);
				
				System.out.println("Maincategories"+strMainCategory);
				
				System.out.println("strBotCategory"+strBotCategory);

				// Each breadcrumb is fully underlined, from index 0 to the length of its text, to
				// mark it as tappable; the two separator images appear only once names exist.
				SpannableString underlineStrMainCategory = new SpannableString(strMainCategory);
				underlineStrMainCategory.setSpan(new UnderlineSpan(), 0, strMainCategory.length(), 0);
				tvProductName_detail_maincatgories.setText(underlineStrMainCategory);

				SpannableString underlineStrSubCategory = new SpannableString(strSubCategory);
				underlineStrSubCategory.setSpan(new UnderlineSpan(), 0, strSubCategory.length(), 0);
				tvProductName_detail_bottomcatgories.setText(underlineStrSubCategory);
				
				imageProductName_detail_Maincatgories.setVisibility(View.VISIBLE);	
				imageProductName_detail_Maincatgories1.setVisibility(View.VISIBLE);	

				SpannableString underlineStrBotCategory = new SpannableString(strBotCategory);
				underlineStrBotCategory.setSpan(new UnderlineSpan(), 0, strBotCategory.length(), 0);
				tvProductName_subcatgories.setText(underlineStrBotCategory);

				// The progress dialog closes only when every view update above succeeds; if any of
				// them throws, the catch just logs it.
				progressDialog.dismiss();

			}
			catch(Exception e)
			{
				System.out.println("Exception "+e);
			}

		}

	}
}

/**
 * Rounds to two decimals by scaling: 3.14159 times 100 is 314.159, Math.round gives 314, and
 * dividing by 100 gives 3.14. The result is still a float, so it can differ slightly from the
 * exact decimal.
 */
private static float Round(float Rval){
	int Rpl = 2;
	float p = (float)Math.pow(10,Rpl);
	float tmp = Math.round(Rval * p);
	return tmp/p;
}	

/**
 * Starts a product load when a network is active; otherwise it shows the no-connection alert,
 * whose OK button moves the task to the back and finishes the activity.
 */
private void reloadFunction()
{
	if(isNetworkAvailable(getApplicationContext()))
	{
		new FetchProductDetailsTask().execute();
	}
	else
	{
		AlertDialog alert = new AlertDialog.Builder(ProductDetailActivity.this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setCancelable(false);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ProductDetailActivity.this.moveTaskToBack(true);
				finish();	
			}
		});
		alert.show();
	}
}

/**
 * Reports whether the active network is available. getActiveNetworkInfo returns null when there is
 * no network, and the exception this causes is caught, so the result is false.
 */
private static boolean isNetworkAvailable(Context contex) {

	boolean networkAvailable = false;

	try {
		ConnectivityManager connectionManager = (ConnectivityManager) contex.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();	
		networkAvailable = activeNetwork.isAvailable(); 
	}

	catch (Exception e) {

	}

	return networkAvailable;
}

/**
 * new BigDecimal(float) uses the float's exact binary value. For 19.99f that is 19.98999977...,
 * which HALF_DOWN at scale 2 turns into "19.99"; 45.5f becomes "45.50". toString keeps the two
 * decimals that callers split at '.'.
 */
private static String roundTo2DecimalPoint(final float g){

	BigDecimal before = new BigDecimal(g);

	BigDecimal after = before.setScale(2, RoundingMode.HALF_DOWN);

	return after.toString();

}
/**
 * While search results or the no-results text are visible (0 is View.VISIBLE), Back returns to the
 * detail panel; otherwise it leaves the screen with the reverse slide.
 */
@Override
public void onBackPressed() {

	if(lvSearch.getVisibility()==0 || product_details_list_no_tv.getVisibility()==0)
	{
		lvSearch.setVisibility(View.GONE);

		product_details_list_no_tv.setVisibility(View.GONE);

		ry_productdetails.setVisibility(View.VISIBLE);

		headcategoryTextView.setText("Product detail");

		header.tbSearch.setText("");

		mSortingImageView.setVisibility(View.GONE);

	}
	else
	{
		super.onBackPressed();		

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right );

	}

}

/**
 * Start and stop are reported to EasyTracker in pairs, so analytics can measure how long the
 * screen is visible.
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
 * Every touch makes the animation layer visible and stores its coordinates in the static fields
 * ProductFeatureActivity.animX and animY before normal dispatch, so a cart tap has already updated
 * them by the time its click handler runs.
 */
@Override
public boolean dispatchTouchEvent(MotionEvent event) {

	fballLayer.setVisibility(View.VISIBLE);
	
	System.out.println("On Touch hander");

	ProductFeatureActivity.animX=0;
	ProductFeatureActivity.animY=0;

	ProductFeatureActivity.animX = (int) event.getX();
	ProductFeatureActivity.animY = (int) event.getY();

	return super.dispatchTouchEvent(event);

}
/**
 * Sort picker for search results. Choosing an entry resets the page to 1, clears the loaded
 * results and their quantities, and searches again with the sort key at the same index in
 * _sortValueArray.
 */
private void SortPopUpClass()
{					

	dialog1.setContentView(R.layout.sorting_popup);
	dialog1.setTitle(getResources().getString(R.string.sorting_order));
	dialog1.show();
	dialog1.setCanceledOnTouchOutside(true);

	ListView listView = (ListView)dialog1.findViewById(R.id.sorting_popup_list);			
	listView.setAdapter(new SortingPopupAdapter(this));				
	listView.setOnItemClickListener(new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
		{
			dialog1.dismiss();

			IntPage =1;

			prdtIdArr.clear();

			Quantity.clear();

			searchadapter.productsearchlistitems.clear();

			SearchActvityGson(_sortValueArray[arg2]);
		}

	});			 		
}


}
