/*
 * Shows the logged-in customer's pickup requests and lets the header search run a product search
 * on the same screen, with cart changes made straight from the results. The request list is loaded
 * one page at a time by POST into parallel lists. Tapping a row fetches that request's customer
 * fields, coupons and scrap items and swaps the list for a detail panel. A search fills
 * ProductListAdapter, while Quantity and prdtIdArr are kept index-aligned with the adapter. Each
 * cart tap writes the local cart table and the app-wide cart totals. Which views are visible is
 * the screen state that onBackPressed reads, and scrollDisableBoolean is a gate shared by both
 * endless-scroll listeners.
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
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.ScrapRequestGson;
import com.alsanix.serialization.ScrapRequestGson.CouponDetails;
import com.alsanix.serialization.ScrapRequestGson.ScrapItems;
import com.alsanix.serialization.SearchGson;
import com.alsanix.serialization.SearchGson.SearchGsonProductList;
import com.alsanix.serialization.SearchGson.SearchGsonProductList.SearchGsonProductSubList;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScrapRequest extends Activity 
{
	private final static int SIGNUPAREADIALOG = 0;
	/**
	 * Id passed to showDialog when a cart increment would push the quantity past the product's
	 * stockAvailable.
	 */
	private static final int STOCKWARNING = 1;
	/**
	 * Points at the current instance; onCreate assigns it, so it refers to whichever instance of
	 * this screen was created last.
	 */
	public static Activity checkActivity;
	/**
	 * A tapped request row opens its details only while this flag is false.
	 */
	static boolean status=false;
	static boolean statusOver = false;
	static boolean statusOverVisbile = true;
	
	/**
	 * Set to true in onCreate each time this screen is created.
	 */
	static boolean Orderstate=false;
	/**
	 * Set to true when a list response falls back to the single-object form and carries a "msg"
	 * field. While it is true, the month header row is shown after each load.
	 */
	static boolean statUsNoData=false;
	
	static boolean fromListScreen=false;
	/**
	 * Reset to 0 at the start of every search request.
	 */
	public static int flag_text=0;
	private LinearLayout ryHeaderMonthOrder;
	private LinearLayout Ryallview;
	private LinearLayout scrapDetailTitle;
	private LinearLayout scrapListBorder;
	private LinearLayout ryHeaderLayoutOrder;
	private LinearLayout lyScrapRequest, lyIndivaulOrder,lyScrapCoupon,lyScrapItems;
	private LinearLayout titleLayout;
	
	private LinearLayout scrapItemsListHeader,scrapCouponsHeader;
	private ImageView mSortingImageView;
	public FrameLayout fballLayer;
	private LinearLayout recentOrderLayoutContainer;
	private View scrapRequestListLayout;
	private TextView headcategoryTextView;
	private KadaDBHandler db;
	private KadaApp appState;
	private TextView txtOverview;
	Dialog removeDialog;
    Header header;
    private Footer footer;
    private String[] _sortValueArray;
    private ProgressDialog progressDialog;
    private RequestQueue mRequestQueue;
    private ScrapRequestItemListAdapter scrapItemListAdapter;
    private ScrapRequestCouponListAdapter scrapCouponsListAdapter;
    private ListView listViewScrapItems,listViewScrapCoupons;
    private TextView txtNoCouponMsg;
	private LinearLayout layoutScrapItems,layoutScrapCoupons;
	private View barLayout;
	/**
	 * Five coupon lists are filled side by side, one entry per coupon, so the same index refers to
	 * the same coupon in each. statusArrayList belongs to the request list instead.
	 */
	private ArrayList<String> statusArrayList,strArrayCouponId,strArrayCouponCode,strArrayCouponAmount,strArrayCouponExpDate,strArrayCouponStatus;
	/**
	 * Item names and "quantity unit" strings for the open request, kept at matching indexes.
	 */
	private ArrayList<String> strArrayScrapItem,strArrayScrapItemQnty;

	/**
	 * Parallel lists, one entry per request row in lv. Every page parse appends to them, so later
	 * pages follow the rows already loaded and the adapter is rebuilt over the whole set.
	 */
	private ArrayList<String> intRequestIdArrayList=null,strRequestNoArrayList=null,pickUpDateArrayList=null;
	
	private ListView lv;
	ListView productListGrid;
	private ProductListAdapter searchadapter;
    private Dialog dialog,dialog1;
	/**
	 * Set when a request row is tapped and cleared when back returns to the list. onBackPressed
	 * uses it to decide whether closing a search should reopen the detail panel.
	 */
	private boolean fromDetailsScreen = false;
	/**
	 * Paging values for the first list request: start offset "0" and a page size of "10". The
	 * scroll listener later overwrites startPage.
	 */
	private String startPage="0";
	/**
	 * Search results page number sent as "page". It is reset to 1 for a new search or sort and
	 * increased by the search scroll listener, and parseGson uses it to scroll to the first row of
	 * the new page.
	 */
	int IntPage=1;
    Handler mHandler = new Handler();
	private String endPage="10";
	private TextView noTextView,txtCustomerName,
									txtRequestNo,
									txtRequestDate,
									txtPickupDate,
									txtPickupTime,
									txtRequestStatus;
	private View footerView;
	View footerViewSearch;
	String searchKeyData1;
	private TextView txtLoadMore;
	TextView txtSearchLoadMore;
	/**
	 * Cart quantity per search result, at the same index as the adapter position. parseGson
	 * rebuilds it from the cart table, and the cart handlers replace single entries in place.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	private ArrayList<Integer> areaId;
	private ArrayList<String> areaName;
	/**
	 * Product id of every loaded search result, in adapter order. It is cleared only when a new
	 * search or sort starts, so it spans all loaded pages.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	/**
	 * Last JSON object the list parser read. In the list response handler, null means nothing was
	 * parsed and the no-data message is shown.
	 */
	private JSONObject jsonObject=null;
	private String resultJson = null;
	
	private String strCustomerName;
	private String strCustomerAddress;
	private String strLandmark;
	private String strMobileNumber;
	private String strArea;
	private String strRequestId;
	private String strRequestNo;
	private String strRequestDate;
	private String strPickupTime;
	private String strPickupDate;
	private String strRequestStatus;
	private TextView txtNoItemMessage,txtNoScrapItemsMsg;
	private String strdatOrderDate;
	/**
	 * Gate shared by both scroll listeners. An idle scroll that reaches the last row sets it true,
	 * and starting a page fetch sets it false, so at most one fetch starts per time the user
	 * reaches the bottom.
	 */
	private Boolean scrollDisableBoolean=true;
	private String timeofpick;
	/**
	 * Sort value of the most recent search, reused when the next page is fetched.
	 */
	private String mSearchSort = "relavance";
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A window feature request must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_scrap_request_list);
		checkActivity=this;
		// App-wide state shared with other screens: root URL, customer id, search keyword and cart
		// totals.
		appState = ((KadaApp) getApplicationContext());
		db = new KadaDBHandler(this);
		Orderstate=true;
		recentOrderLayoutContainer=(LinearLayout)findViewById(R.id.layout_container);
		
		
		removeDialog=new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		productListGrid=(ListView)findViewById(R.id.grid_productlist);
		header=(Header)findViewById(R.id.header_orderlist);
		header.initHeader(this, appState, db);
		footer=(Footer)findViewById(R.id.footer_orderlist);
		footer.initFooter(this, appState);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// One Volley queue carries every request made here. onDestroy stops it.
		mRequestQueue = Volley.newRequestQueue(this);
		
		statusArrayList=new ArrayList<String>();
		intRequestIdArrayList=new ArrayList<String>();
		strRequestNoArrayList=new ArrayList<String>();
		pickUpDateArrayList=new ArrayList<String>();
		areaName = new ArrayList<String>();
		areaId = new ArrayList<Integer>();
		
		strArrayCouponId=new ArrayList<String>();
		strArrayCouponCode=new ArrayList<String>();
		strArrayCouponAmount=new ArrayList<String>();
		strArrayCouponExpDate=new ArrayList<String>();
		strArrayCouponStatus=new ArrayList<String>();
		
		strArrayScrapItem=new ArrayList<String>();
		strArrayScrapItemQnty=new ArrayList<String>();
		
		dialog1 = new Dialog(this);
		searchadapter = new ProductListAdapter(this,db,appState);
		// The request list and detail layout is inflated on its own. It is added to the container
		// only for a logged-in customer, but every list and detail view below is looked up from it
		// either way.
		scrapRequestListLayout=this.getLayoutInflater().inflate(R.layout.my_scrap_request_layout, null);
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);
		noTextView = (TextView)findViewById(R.id.product_home_list_no_tv);
 		lv = (ListView)scrapRequestListLayout.findViewById(R.id.scrap_request_list);
		LayoutInflater inflater=this.getLayoutInflater();
		mSortingImageView=(ImageView) findViewById(R.id.pl_sort);
		scrapListBorder=(LinearLayout)scrapRequestListLayout.findViewById(R.id.listBorder);
		scrapDetailTitle=(LinearLayout)scrapRequestListLayout.findViewById(R.id.scrap_detail_head);
		titleLayout=(LinearLayout)scrapRequestListLayout.findViewById(R.id.titleLayout);
		ryHeaderLayoutOrder=(LinearLayout)scrapRequestListLayout.findViewById(R.id.header_Layout_order);
		txtNoItemMessage=(TextView)scrapRequestListLayout.findViewById(R.id.txt_NoItemMessage);
		txtNoScrapItemsMsg=(TextView)scrapRequestListLayout.findViewById(R.id.txt_NoScrapItemsMsg);
		ryHeaderMonthOrder=(LinearLayout)scrapRequestListLayout.findViewById(R.id.header_month_order);
		lyScrapRequest=(LinearLayout)scrapRequestListLayout.findViewById(R.id.scrap_request_list_container);
		
		_sortValueArray=getResources().getStringArray(R.array.sort_order_value_array);
		
		Ryallview=(LinearLayout)scrapRequestListLayout.findViewById(R.id.ry_allview);
		lyIndivaulOrder=(LinearLayout)scrapRequestListLayout.findViewById(R.id.ly_buttonContainer);
		txtCustomerName=(TextView)scrapRequestListLayout.findViewById(R.id.txt_Name);
		txtNoCouponMsg=(TextView)scrapRequestListLayout.findViewById(R.id.txt_NoCouponMsg);
		txtCustomerName.setSelected(true);
		
		listViewScrapItems=(ListView)scrapRequestListLayout.findViewById(R.id.listview_scrap_items);
		listViewScrapCoupons=(ListView)scrapRequestListLayout.findViewById(R.id.listview_scrap_coupons);
		
		txtRequestNo=(TextView)scrapRequestListLayout.findViewById(R.id.txt_request_no_value);
		txtRequestDate=(TextView)scrapRequestListLayout.findViewById(R.id.txt_request_date_value);
		txtPickupDate=(TextView)scrapRequestListLayout.findViewById(R.id.txt_pickupdate_value);
		txtPickupTime=(TextView)scrapRequestListLayout.findViewById(R.id.txt_pickuptime_value);
		txtRequestStatus=(TextView)scrapRequestListLayout.findViewById(R.id.txt_request_status_value);
		
		layoutScrapItems=(LinearLayout)scrapRequestListLayout.findViewById(R.id.ry_second);
		layoutScrapCoupons=(LinearLayout)scrapRequestListLayout.findViewById(R.id.ry_forth);
		barLayout=(View) scrapRequestListLayout.findViewById(R.id.description_selection);
		txtOverview=(TextView)scrapRequestListLayout.findViewById(R.id.txt_overview);
		lyScrapCoupon=(LinearLayout)barLayout.findViewById(R.id.layout_scrap_request_coupon_codes);
		lyScrapItems=(LinearLayout)barLayout.findViewById(R.id.layout_scrap_items);
		scrapItemsListHeader=(LinearLayout)barLayout.findViewById(R.id.layout_scrap_request_details_selected);
		scrapCouponsHeader=(LinearLayout)barLayout.findViewById(R.id.layout_scrap_coupon_selected);
		
		
		
		// Two separate footer views are inflated because one view cannot be the footer of two
		// lists. Only the product list gets one, and the request list stays footer-free.
		footerView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.listview_footer_loadmore, null,false);
		txtLoadMore  = (TextView)footerView.findViewById(R.id.txt_loadmore_footer);
		footerViewSearch = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.listview_footer_loadmore, null,false);
		txtSearchLoadMore  = (TextView)footerViewSearch.findViewById(R.id.txt_loadmore_footer);
		// With a footer added, productListGrid.getCount() is the result count plus one, and the
		// footer sits at the position equal to searchadapter.getCount().
		productListGrid.addFooterView(footerViewSearch);
		// The search listener fetches the next 25-result page. EndlessScrollListener below fetches
		// the next 10 requests.
		productListGrid.setOnScrollListener(new SearchEndlessScrollListener());

		lv.setOnScrollListener(new EndlessScrollListener());
        productListGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Skips the footer row. For example, with 25 results the footer is position 25 and
				// a tap there does nothing.
				if (arg2!= searchadapter.getCount()) 
				{
					// The chosen product's id and version go into app state before the detail
					// screen opens, and that screen is started for a result with request code 500.
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					Intent i = new Intent(MyScrapRequest.this, ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(i,500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				
				}
			}
		});
		
		
		mSortingImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SortPopUpClass();
				
			}
		});
		// The search button normalizes the typed text and stores it as the app-wide keyword. It
		// then opens SearchActivity sorted by relevance only when the result is longer than two
		// characters; a two-character key such as "ab" only shows the minimum-length toast.
		header.btnsearch.setOnClickListener(new OnClickListener() 
  	    {
  		   @Override
  		   public void onClick(View arg0) 
  		   {
  			searchKeyData1=header.tbSearch.getText().toString();
  			searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
			  appState.setSearchKeyword(searchKeyData1);
			  
			  if (searchKeyData1.length()>2) 
			   {
				  searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
				  Intent i = new Intent(getBaseContext(), SearchActivity.class);
				  i.putExtra("sortofproduct", "relavance");
				  i.putExtra("searchName", searchKeyData1);
				  i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				  startActivity(i);
				  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			   }
			   else
			   {
				   Toast toast=Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
				   toast.setGravity(Gravity.CENTER, 0, 0);
				   toast.show();
			   }
  			
 		}
 	});

		
		
	
		// The keyboard's search action does the same as the search button. It returns true only
		// for that action, so the text field still handles every other editor action itself.
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener()
		 {
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			    {
			        boolean handled = false;
			        if (actionId == EditorInfo.IME_ACTION_SEARCH) 
			        {
			        	searchKeyData1=header.tbSearch.getText().toString();
			  			searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
			  			appState.setSearchKeyword(searchKeyData1);
			            searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
			            if (searchKeyData1.length()>2) 
						 {
							  Intent i = new Intent(getBaseContext(), SearchActivity.class);
							  i.putExtra("sortofproduct", "relavance");
							  i.putExtra("searchName", searchKeyData1);
							  i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							  startActivity(i);
							  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						 }
						 else
						 {
							 Toast toast=Toast.makeText(getBaseContext(), getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
							 toast.setGravity(Gravity.CENTER, 0, 0);
							 toast.show();
						 }
			        	handled = true;
			        }
			        return handled;
			    }
			});
		// The handler is opened before the login check and stays open for the cursor reads made
		// later in getParams and parseGson.
		db.open();
		boolean isCustomerLogged = db.isCutomerLogged();
		// A logged-in customer gets the list layout placed in the container, the list title set,
		// and the first page (offset 0, ten rows) requested. Without a network, a non-cancelable
		// alert closes the screen when OK is pressed.
		if (isCustomerLogged) 
		{
			recentOrderLayoutContainer.removeAllViews();
			recentOrderLayoutContainer.addView(scrapRequestListLayout);
			headcategoryTextView=(TextView) findViewById(R.id.txt_orderlist_header);
			headcategoryTextView.setText("My Go Clean India Requests");
			if(isNetworkAvailable(getBaseContext()))
			  {
				initialScrapRequestLoad(startPage,endPage);
			  }
		   else
		     {
			   AlertDialog alert = new AlertDialog.Builder(MyScrapRequest.this).create();
			        alert.setTitle(getResources().getString(R.string.no_connection));
			        alert.setCancelable(false);
			        alert.setIcon(R.drawable.ic_launcher);
		            alert.setMessage(getResources().getString(R.string.connection_tryagain));
			        alert.setButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	Header.myScrapReqestList=true;
		            	finish();
		            }});
			        alert.show();
		  }
		}
		else
		{
			// A customer who is not logged in is sent to the login screen with this screen's name
			// as an extra. This activity is not finished here, and the listener setup below still
			// runs.
			Intent i = new Intent(this,LoginActivity.class);
			i.putExtra("curentActivity", "ScrapRequestListActivity");
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		
		
		// Items tab: shows the items panel, hides the coupons panel, and gives the items header
		// the highlight color while the coupons header goes back to grey.
		lyScrapItems.setOnClickListener(new OnClickListener() 
  		{
			@Override
			public void onClick(View v) 
			{
				layoutScrapItems.setVisibility(View.VISIBLE);
				layoutScrapCoupons.setVisibility(View.GONE);
				scrapItemsListHeader.setBackgroundColor(0xff31b4e5);
				scrapCouponsHeader.setBackgroundColor(0xfff2f2f5);
			}
  		});

		// Coupons tab, the mirror image of the items tab. The detail response also selects this
		// tab by default.
		lyScrapCoupon.setOnClickListener(new OnClickListener() 
  		{
			@Override
			public void onClick(View v) 
			{
				layoutScrapItems.setVisibility(View.GONE);
				layoutScrapCoupons.setVisibility(View.VISIBLE);
				
				scrapItemsListHeader.setBackgroundColor(0xfff2f2f5);
				scrapCouponsHeader.setBackgroundColor(0xff31b4e5);
			}
  		});

		// Looked up again here because the assignment above runs only in the logged-in branch, and
		// later code reads this field in every state.
		headcategoryTextView=(TextView) findViewById(R.id.txt_orderlist_header);
		
		// Tapping the search field itself runs the search inside this screen instead of opening
		// SearchActivity. Text shorter than three characters does nothing. Otherwise page 1 is
		// requested after the results, quantities and ids are cleared, so an earlier search's rows
		// never mix with the new ones.
		header.tbSearch.setOnClickListener(new OnClickListener() 
  	    {
 		   @Override
 		   public void onClick(View v) 
 		   {
		   		searchKeyData1=header.tbSearch.getText().toString();	
 		   		if(searchKeyData1.length()<3 || searchKeyData1.length()==0)
 		   		{
 		   		}
 		   		else
 		   		{
 		   			searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
 		   			appState.setSearchKeyword(searchKeyData1);
 		   			IntPage=1;
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productlistitems.clear();
					Quantity.clear();
					prdtIdArr.clear();
					hideKeyboard();
					SearchActvityGson("relavance");
 		   		}
 		  	}
 	   });
		
		// A request row hides the list and its headers, then loads that row's details by the
		// request id at the same index. A position equal to the list size has no id and is
		// skipped.
		lv.setOnItemClickListener(new OnItemClickListener() 
 	    {

 		   @Override
 		   public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
 		   {
 			  System.out.println("Position:"+position);
 			  fromDetailsScreen=true;
 			 if (position !=intRequestIdArrayList.size())
 			  {
 				   // While status is true the tap is ignored, although fromDetailsScreen has
 				   // already been set above.
 				   if(!status)
 				   {
 					  lv.setVisibility(View.GONE);
 					  titleLayout.setVisibility(View.GONE);
 					 ryHeaderLayoutOrder.setVisibility(View.GONE);
		  			 ryHeaderMonthOrder.setVisibility(View.GONE);
 					  
 					  String intRequestId=intRequestIdArrayList.get(position);
 					  // Without a network, a non-cancelable alert finishes the screen when OK is
 					  // pressed, and the list stays hidden until then.
 					  if(isNetworkAvailable(getBaseContext()))
 					   {
 						  ArrayList<String> strRequestParamArray=new ArrayList<String>();
 					   		ScrapRequestDetails(intRequestId);
 					   }
 					   else
				     {
					   AlertDialog alert = new AlertDialog.Builder(MyScrapRequest.this).create();
					        alert.setTitle(getResources().getString(R.string.no_connection));
					        alert.setIcon(R.drawable.ic_launcher);
					        alert.setCancelable(false);
				            alert.setMessage(getResources().getString(R.string.connection_tryagain));
					        alert.setButton("OK", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	finish();
				            }});
					        alert.show();
				  }
 				   }
			 }
 		   }
 	   });
	}
	
	/**
	 * Returns true only when an active network exists and reports connected. With no active
	 * network getActiveNetworkInfo returns null, the call on it throws, and the catch leaves the
	 * result false.
	 */
	private static boolean isNetworkAvailable(Context context) 
	{
		boolean connected = false;
	  try{
	    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo nInfo = connectivityManager.getActiveNetworkInfo();
	    connected = nInfo.isConnected();
	  }catch(Exception e){}
	  return connected;
	}

	/**
	 * Every touch on this screen first shows the overlay layer and copies the raw touch point into
	 * the static animX and animY fields of ProductFeatureActivity. Normal dispatch follows, so
	 * views still receive the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
	    fballLayer.setVisibility(View.VISIBLE);
	    
	    System.out.println("On Touch hander");
	    ProductFeatureActivity.animX = 0;
	    ProductFeatureActivity.animY = 0;
	    ProductFeatureActivity.animX = (int) ev.getX();
	    ProductFeatureActivity.animY = (int) ev.getY();
	    return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Clears the coupon lists before the request so a reopened request does not keep the previous
	 * coupons. The item lists are cleared later, inside the response handler.
	 */
	private void ScrapRequestDetails(String intRequestId)
	{
		txtNoCouponMsg.setVisibility(View.GONE);
		strArrayCouponId.clear();
		strArrayCouponCode.clear();
		strArrayCouponAmount.clear();
		strArrayCouponExpDate.clear();
		strArrayCouponStatus.clear();
		headcategoryTextView.setText("Request Details");
		// The customer and request ids travel twice: as query parameters here and again as body
		// parameters from getParams. A customer id of 0 is sent as an empty string.
		String ScrapRequestDetailsURL = appState.rootpath + "method=getRecentScrapRequestDetails";
		String strCostomerId = "";
		
		if(appState.customerId!=0) 
		{
			strCostomerId=String.valueOf(appState.customerId);
		}
		ScrapRequestDetailsURL = ScrapRequestDetailsURL + "&intCustomerId=" +strCostomerId+ "&intScrapRequestId=" + intRequestId;
		// The progress dialog is dismissed by both the success and the error listener.
		progressDialog = ProgressDialog.show(this, "", "Loading...");
		HashMap<String, String> headers = new HashMap<String, String>();
		// Basic authorization header, handed to GsonRequest with the class to deserialize the body
		// into.
		headers.put("Authorization", "Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		GsonRequest<ScrapRequestGson> req = new GsonRequest<ScrapRequestGson>(Method.POST,
				ScrapRequestDetailsURL, ScrapRequestGson.class, headers,
				new Response.Listener<ScrapRequestGson>() {
					
					@Override
					public void onResponse(ScrapRequestGson response) 
					{
						 System.out.println("Response");
						 // The parsed detail block is kept in the static
						 // ScrapRequestGson.scrapmainlist, and every field below is read from
						 // there.
						 ScrapRequestGson.scrapmainlist=response.mainList;
						 System.out.println("ScrapRequestGson.RequestDetails"+ScrapRequestGson.scrapmainlist.customerDetails.customerId);
						 strCustomerName = ScrapRequestGson.scrapmainlist.customerDetails.name;
						 // The address goes through convertAddressString before it is shown.
						 strCustomerAddress = KadaApp.convertAddressString(ScrapRequestGson.scrapmainlist.customerDetails.address);
						 strLandmark = ScrapRequestGson.scrapmainlist.customerDetails.Landmark;
						 strMobileNumber = ScrapRequestGson.scrapmainlist.customerDetails.mobileNumber;
						 strArea = ScrapRequestGson.scrapmainlist.customerDetails.area;
						 
						 strRequestId = ScrapRequestGson.scrapmainlist.RequestDetails.requestId;
						 strRequestNo = ScrapRequestGson.scrapmainlist.RequestDetails.requestNo;
						 strRequestDate = ScrapRequestGson.scrapmainlist.RequestDetails.requestDate;
						 strPickupTime = ScrapRequestGson.scrapmainlist.RequestDetails.pickupTime;
						 strPickupDate = ScrapRequestGson.scrapmainlist.RequestDetails.pickupDate;
						 strRequestStatus = ScrapRequestGson.scrapmainlist.RequestDetails.requestStatus;
						 
						 String strCouponId,strCouponCode,strCouponAmount,strExpiryDate, strStatus;
						 List<CouponDetails> coupons = ScrapRequestGson.scrapmainlist.CouponDetails;
						 // Each coupon adds one entry to all five coupon lists, which keeps them
						 // index-aligned for the adapter.
						 for(CouponDetails couponDetails : coupons)
						 {
							 strCouponId = couponDetails.couponId;
							 strCouponCode = couponDetails.couponCode;
							 strCouponAmount=couponDetails.couponamount;
							 strExpiryDate=couponDetails.expiryDate;
							 strStatus=couponDetails.Status;
							 
							 strArrayCouponId.add(strCouponId);
							 strArrayCouponCode.add(strCouponCode);
							 strArrayCouponAmount.add(strCouponAmount);
							 strArrayCouponExpDate.add(strExpiryDate);
							 strArrayCouponStatus.add(strStatus);
						 }
						 
						 String scrapItemId,strStrUnit,strScrapItem,strRequestedQuantity,strScrapItemQnty;
						 List<ScrapItems> scrapitem = ScrapRequestGson.scrapmainlist.ScrapItems;
						 strArrayScrapItem.clear();
						 strArrayScrapItemQnty.clear();
						 // Each item becomes a name plus a "quantity unit" string; for example an
						 // actualQuantity of "5" with unit "kg" gives "5 kg".
						 for(ScrapItems scrapItems:scrapitem)
						 {
							 scrapItemId = scrapItems.scrapItemId;
							 strStrUnit = scrapItems.strUnit;
							 strScrapItem = scrapItems.scrapItem;
							 strRequestedQuantity = scrapItems.actualQuantity;
							 strScrapItemQnty=strRequestedQuantity+" "+strStrUnit;
							 
							 strArrayScrapItem.add(strScrapItem);
							 strArrayScrapItemQnty.add(strScrapItemQnty);
						 }
						 // Joins the customer fields into one line, for example "Name, Addr, Mark,
						 // Area, Ph. 98". Each part is trimmed first.
						 String valuesString=strCustomerName.trim()+", "+strCustomerAddress.trim()+", "+strLandmark.trim()+
								 ", "+strArea.trim()+","+" Ph. "+strMobileNumber.trim();
						
						 txtCustomerName.setText(valuesString);
						 txtRequestNo.setText(": "+strRequestNo);
						 txtRequestDate.setText(": "+strRequestDate);
						 txtPickupDate.setText(": "+strPickupDate);
						 txtPickupTime.setText(": "+strPickupTime);
						 txtRequestStatus.setText(": "+strRequestStatus);
						 
						 
						 // The coupon adapter gets code, amount, expiry and status. The coupon ids
						 // are collected but not passed to it.
						 scrapCouponsListAdapter = new ScrapRequestCouponListAdapter(MyScrapRequest.this, R.layout.scrap_request_coupon_list_row,
								 strArrayCouponCode,strArrayCouponAmount, strArrayCouponExpDate,strArrayCouponStatus);
						 listViewScrapCoupons.setAdapter(scrapCouponsListAdapter);
						 System.out.println("List Count: "+scrapCouponsListAdapter.getCount());
						 // With no coupons, only the empty-coupon message is shown and no touch
						 // handler is attached.
						 if(scrapCouponsListAdapter.getCount()==0)
						 {
							 txtNoCouponMsg.setVisibility(View.VISIBLE);
						 }
						 else
						 {
						 	// On down and up the parent is told not to intercept the touch, so
						 	// this inner list can scroll inside the scrolling detail panel. The
						 	// event is then handed to the list and always reported as consumed.
						 	listViewScrapCoupons.setOnTouchListener(new View.OnTouchListener() 
							 {
								@Override
								public boolean onTouch(View v, MotionEvent event) 
								{
									int action = event.getAction();
							        System.out.println("action"+action);
							        switch (action) 
							        {
							            case MotionEvent.ACTION_DOWN:
							                v.getParent().requestDisallowInterceptTouchEvent(true);
							                break;

							            case MotionEvent.ACTION_UP:
							                v.getParent().requestDisallowInterceptTouchEvent(true);
							                break;
							        }
							        v.onTouchEvent(event);
							        return true;
								}
							});
						 }
						 progressDialog.dismiss();
						 // After the data is bound, the request list is hidden, the coupons tab is
						 // selected, and the detail panel is shown.
						 lv.setVisibility(View.GONE);
						 titleLayout.setVisibility(View.GONE);
						 layoutScrapItems.setVisibility(View.GONE);
						 layoutScrapCoupons.setVisibility(View.VISIBLE);
						 scrapItemsListHeader.setBackgroundColor(0xfff2f2f5);
						 scrapCouponsHeader.setBackgroundColor(0xff31b4e5);
						 Ryallview.setVisibility(View.VISIBLE);
						 // With no scrap items, the item title and border are hidden and a message
						 // is shown instead. Otherwise a new items adapter is built and given the
						 // same nested-scroll touch handling as the coupons list.
						 if (strArrayScrapItem.size()==0) 
					 		{
								scrapDetailTitle.setVisibility(View.GONE);
								scrapListBorder.setVisibility(View.GONE);
								txtNoScrapItemsMsg.setVisibility(View.VISIBLE);
							}
					 		else
					 		{
					 			txtNoScrapItemsMsg.setVisibility(View.GONE);
								 scrapDetailTitle.setVisibility(View.VISIBLE);
								 scrapListBorder.setVisibility(View.VISIBLE);
								 scrapItemListAdapter = new ScrapRequestItemListAdapter(MyScrapRequest.this, R.layout.scrap_request_details_item_list_row,
										 strArrayScrapItem,strArrayScrapItemQnty);
								 listViewScrapItems.setAdapter(scrapItemListAdapter);
								 listViewScrapItems.setOnTouchListener(new View.OnTouchListener() 
								 {
									@Override
									public boolean onTouch(View v, MotionEvent event) 
									{
										int action = event.getAction();
								        System.out.println("action"+action);
								        switch (action) 
								        {
								            case MotionEvent.ACTION_DOWN:
								                v.getParent().requestDisallowInterceptTouchEvent(true);
								                break;

								            case MotionEvent.ACTION_UP:
								                v.getParent().requestDisallowInterceptTouchEvent(true);
								                break;
								        }
								        v.onTouchEvent(event);
								        return true;
									}
								});
					 		}
						 
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error)
					{
						System.out.println("Error" + error);
						// On any request error, the connection alert is shown and the progress
						// dialog is closed.
						ShowInternetConnection();
						progressDialog.dismiss();
					}
				}) 
 			 {
 				// Reloads the customer id from the local database each time the body is built. If
 				// the cursor has several rows, the last row's intCustomerId ends up in
 				// appState.customerId.
 				@Override
				public Map<String, String> getParams() throws AuthFailureError {
 					Map<String, String> params = new HashMap<String, String>();
 					
 					String strCostomerId = "";
 					db.open();
 					boolean isCustomerLogged = db.isCutomerLogged();
 					
 					if (isCustomerLogged) {
						Cursor cursor = db.getCustomerId();
						
						if (cursor.getCount() != 0) 
						{
							while (cursor.moveToNext())
							{
								appState.customerId = cursor.getInt(cursor.getColumnIndex("intCustomerId"));
							}
						}
						cursor.close();
					}
 					
 					
 					if(appState.customerId!=0) 
 					{
						strCostomerId=String.valueOf(appState.customerId);
					}
 					
 					params.put("intCustomerId",strCostomerId);
					params.put("intRequestId",intRequestId);
					return params;
				}
			};
			mRequestQueue.add(req);
		
	}
 

	
	/**
	 * Requests one page of the customer's requests. startpage is the row offset and endpage the
	 * row count, for example "10" and "10" for the second page. The response is appended to the
	 * shared request lists.
	 */
	public void initialScrapRequestLoad(final String startpage,final String endpage)
	{
		String ScrapRequestDetailsURL = appState.rootpath + "method=getRecentRequests";
		System.out.println("Start Page"+startpage+", Endpage "+endpage);
		progressDialog = ProgressDialog.show(this, "", "Loading...");
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		StringRequest req = new StringRequest(Method.POST,
				ScrapRequestDetailsURL,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) 
					{
						 System.out.println("Response String "+response);
						 // The parser fills the request lists and jsonObject. jsonObject staying
						 // null is the signal that no rows were read.
						 ScrapRequestsJsonParse(response);//Parsing JSON from String response
						 
						 if(jsonObject==null)
						 {
							 txtNoItemMessage.setVisibility(View.VISIBLE);
						 }
						 else
						 {
							 // The adapter covers every row loaded so far, so each page replaces
							 // the adapter with one over the grown lists.
							 ScrapRequestAdapter customAdapter = new ScrapRequestAdapter(MyScrapRequest.this, 
									 R.layout.lv_orderlist, intRequestIdArrayList, intRequestIdArrayList,
									 strRequestNoArrayList,pickUpDateArrayList, statusArrayList);
							 System.out.println(customAdapter.getCount());
							 // With zero rows, the list container and its headers are hidden and
							 // the no-item message is shown.
							 if (customAdapter.getCount()==0) 
							 {
								 txtNoItemMessage.setVisibility(View.VISIBLE);
								 lyScrapRequest.setVisibility(View.GONE);
								 titleLayout.setVisibility(View.GONE);
								 ryHeaderLayoutOrder.setVisibility(View.GONE);
							 }
							 else
							 {
								 txtNoItemMessage.setVisibility(View.GONE);
								 lyScrapRequest.setVisibility(View.VISIBLE);
								 titleLayout.setVisibility(View.VISIBLE);
								 ryHeaderLayoutOrder.setVisibility(View.VISIBLE);
							 }
							 
							 if(statUsNoData)
							 {
								 ryHeaderMonthOrder.setVisibility(View.VISIBLE);
							 }
							 else
							 {
								 ryHeaderMonthOrder.setVisibility(View.GONE);
							 }
							
							 int Count=customAdapter.getCount();
							 lv.setAdapter(customAdapter);
							 lv.invalidateViews();
							 // Past one page of ten rows, the gate is closed until the user
							 // scrolls to the last row again, so the list update itself cannot
							 // start another fetch.
							 if(lv.getCount()>10){
								   int IntPage = customAdapter.getCount()/10;
								   scrollDisableBoolean=false;
							 }
						 }
						 
						 // Runs again outside the else branch so the month header is also set when
						 // jsonObject is null.
						 if(statUsNoData)
						 {
							 ryHeaderMonthOrder.setVisibility(View.VISIBLE);
						 }
						 else
						 {
							 ryHeaderMonthOrder.setVisibility(View.GONE);
						 }
							 
						 progressDialog.dismiss();
						 
					}
				}, new Response.ErrorListener() 
				{
					@Override
					public void onErrorResponse(VolleyError error) 
					{
						ShowInternetConnection();
						progressDialog.dismiss();
					}
				}) 
			 {
				 
				
				// StringRequest takes its headers only from this override, which builds the same
				// Basic authorization value.
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError 
				{
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Authorization", "Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
					return headers;
				}
				
				
				// Body parameters: the customer id reloaded from the local database, as in the
				// detail request, plus the paging pair this call received.
				@Override
				public Map<String, String> getParams() throws AuthFailureError
				{
 					Map<String, String> params = new HashMap<String, String>();
 					String strCostomerId = "";
 					db.open();
 					boolean isCustomerLogged = db.isCutomerLogged();
 					if (isCustomerLogged) {
						Cursor cursor = db.getCustomerId();
						if (cursor.getCount() != 0)
						{
							while (cursor.moveToNext())
							{
								appState.customerId = cursor.getInt(cursor.getColumnIndex("intCustomerId"));
							}
						}
						cursor.close();
					}
 					if(appState.customerId!=0)
 					{
						strCostomerId=String.valueOf(appState.customerId);
					}
 					
 					params.put("intCustomerId",strCostomerId);
					params.put("startpage", startpage);
					params.put("endpage", endpage);
					return params;
				}
			};
			mRequestQueue.add(req);
		
	}
	
	/**
	 * Expects {"status":"success","details":[...]}, where each element has requestId, requestNo,
	 * pickupDate and requestStatus. Each element adds one entry to all four request lists.
	 */
	public void ScrapRequestsJsonParse(String resultJson)
	{
		try 
		 {
			 String strIntRequestId="",strRequestNo="",strPickupDate="",strStatus="";
			 JSONObject jsonObj = new JSONObject(resultJson);
		 // A status other than "success" adds no rows. In that case jsonObject keeps its previous
		 // value.
		 if(jsonObj.getString("status").equalsIgnoreCase("success")) 
		 {
			    
				JSONArray jsonArray = jsonObj.getJSONArray("details");
				for(int i=0;i<jsonArray.length();i++)
				{
					// jsonObject is overwritten by every element, so it is non-null after a
					// non-empty details array. An empty array leaves it at its previous value,
					// which is null on the first load.
					jsonObject = jsonArray.getJSONObject(i);
					
					strIntRequestId=jsonObject.getString("requestId");
					strRequestNo=jsonObject.getString("requestNo");
					strPickupDate=jsonObject.getString("pickupDate");
					strStatus=jsonObject.getString("requestStatus");
					
					intRequestIdArrayList.add(strIntRequestId);
					strRequestNoArrayList.add(strRequestNo);
					System.out.println("BEFORE DATE"+strdatOrderDate);
					// Pickup dates in dd/MM/yyyy are rewritten as day, short month name and year
					// followed by a trailing space. A date that does not parse is kept as it came.
					SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
			    	try 
			    	{
				    		Date datePick = myFormat.parse(strPickupDate);
				    		SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy ");
				    		strPickupDate = postFormater.format(datePick);
			    	} 
			    	catch (ParseException e) 
			    	{
				    		// keep the unformatted date
			    	}
					pickUpDateArrayList.add(strPickupDate);
					statusArrayList.add(strStatus);
				}
		    
		 }
		 else
		 {
		     String msgStat = jsonObj.getString("msg");
		 }
	   }
	  catch(Exception e)
	  {
	   System.out.println("Length"+e);
	   String strIntRequestId="",strRequestNo="",strPickupDate="",strStatus="";
	   
	   try {
		// Assigning the top-level object here makes jsonObject non-null, so the response handler
		// takes its adapter path even when only the no-data flag was set.
		jsonObject = new JSONObject(resultJson);
	// isNull is true when "msg" is absent or JSON null. In that case the object is treated as a
	// single request, using the keys intRequestId and status and keeping the date unformatted. A
	// present "msg" sets statUsNoData instead.
	if(jsonObject.isNull("msg"))
	  {
			strIntRequestId=jsonObject.getString("intRequestId");
			strRequestNo=jsonObject.getString("requestNo");
			strPickupDate=jsonObject.getString("pickupDate");
			strStatus=jsonObject.getString("status");
			
			intRequestIdArrayList.add(strIntRequestId);
			strRequestNoArrayList.add(strRequestNo);
			pickUpDateArrayList.add(strPickupDate);
			statusArrayList.add(strStatus);
	  }
	 else
	  {
		 statUsNoData=true;
		  
	  }
	   } 
	   catch (JSONException e1) 
	   {
				}   
	 
	     
	  }
	    
	}
	
	
	
	/**
	 * Each return to the foreground refreshes the footer from the current cart state and empties
	 * the search box.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		
		footer.setCartData();
		header.tbSearch.setText("");
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue when the activity is destroyed keeps queued requests from being
		// dispatched afterwards.
		mRequestQueue.stop();
	}
	
    /**
     * Uses view visibility as the screen state. An open detail panel returns to the list. The list
     * with no search showing finishes the screen. A search opened from the detail panel returns to
     * the detail, and any other search returns to the list.
     */
    @Override
    public void onBackPressed() 
    {
    	
    	// Detail panel open: restore the list, its headers and the title, and clear
    	// fromDetailsScreen.
    	if(Ryallview.getVisibility()==View.VISIBLE)
    	{
    		System.out.println("Details Page");
    		headcategoryTextView.setText("My Go Clean India Requests");
    		Ryallview.setVisibility(View.GONE);
    		lyScrapRequest.setVisibility(View.VISIBLE);
    		titleLayout.setVisibility(View.VISIBLE);
    		ryHeaderLayoutOrder.setVisibility(View.VISIBLE);
    		ryHeaderMonthOrder.setVisibility(View.GONE);
    		txtNoItemMessage.setVisibility(View.GONE);
    		lv.setVisibility(View.VISIBLE);
    		titleLayout.setVisibility(View.VISIBLE);
    		fromDetailsScreen=false;
    		
    		
    	}
    	else if(productListGrid.getVisibility()!=View.VISIBLE && noTextView.getVisibility()!=View.VISIBLE || fromDetailsScreen)
	     {
           // Tested again because the outer branch can be reached through fromDetailsScreen alone
           // while search output is showing.
           if(productListGrid.getVisibility()!=View.VISIBLE && noTextView.getVisibility()!=View.VISIBLE)
            {
        	   super.onBackPressed();
        	   System.out.println("Finsih");
        	   fromDetailsScreen=false;
        	   // Sets the static Header.myScrapReqestList flag before finishing with a slide-out
        	   // animation.
        	   Header.myScrapReqestList=true;
        	   overridePendingTransition(R.anim.slide_in_left,
       					R.anim.slide_out_right);
        	   finish();
            }
           else
            {
	    	// Closing a search opened from the detail panel clears the results and the search box,
	    	// then shows the detail panel again over the container.
	    	searchadapter.productlistitems.clear();
			searchadapter.notifyDataSetInvalidated();
			header.tbSearch.setText("");
			Ryallview.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			productListGrid.setVisibility(View.GONE);
			recentOrderLayoutContainer.setVisibility(View.VISIBLE);
			noTextView.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
			headcategoryTextView.setText("My Go Clean India Requests");
            }
	     }
        else
        {
        	   	// Closing a search opened from the list clears the results and the search box and
        	   	// shows the request container.
        	   	System.out.println("Searchpage1"+fromDetailsScreen);
               searchadapter.productlistitems.clear();
   			   searchadapter.notifyDataSetInvalidated();
   			   header.tbSearch.setText("");
			   Ryallview.setVisibility(View.GONE);
   			   productListGrid.setVisibility(View.GONE);
   			   recentOrderLayoutContainer.setVisibility(View.VISIBLE);
   			   noTextView.setVisibility(View.GONE);
   			   mSortingImageView.setVisibility(View.GONE);
   			   headcategoryTextView.setText("My Go Clean India Requests");
         }  		
    }
    
    /**
     * Non-cancelable, so the only way out is OK. OK sets Header.requestAproduct, moves the task to
     * the background and finishes this screen.
     */
    public void ShowInternetConnection()
    {
    	AlertDialog alert = new AlertDialog.Builder(this).create();
 		alert.setTitle(getResources().getString(R.string.no_connection));
 		alert.setIcon(R.drawable.ic_launcher);
 		alert.setCancelable(false);
 		alert.setMessage(getResources().getString(R.string.connection_tryagain));
 		alert.setButton("OK", new DialogInterface.OnClickListener() 
 		 {
 		    public void onClick(DialogInterface dialog, int which) 
 		    {
 		    	Header.requestAproduct=true;
 		    	MyScrapRequest.this.moveTaskToBack(true);
		    	finish();
 		  }});
 	  alert.show();
    }
    
    /*
     * Rounds the value to two decimal places.
     */

    private static float Round(float Rval) {
          // For example, 2.499f times 100 is 249.9, which Math.round turns into 250, and dividing
          // by 100 gives 2.5. The result is still a float, so it can differ slightly from the
          // exact decimal.
          int Rpl = 2;
          float p = (float)Math.pow(10,Rpl);
          float tmp = Math.round(Rval * p);
          return tmp / p;
    }
    
    /**
     * Hides the soft keyboard bound to the search field's window. Any exception is ignored.
     */
    private void hideKeyboard()
    {
    	try 
    	{
    	if(header.tbSearch != null)
		{
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);
		}
		} 
    	catch (Exception e)
    	{
		}
    }
    private void SortPopUpClass()
    {
    	// The dialog is shown before its list is looked up and filled.
    	dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView=(ListView)dialog1.findViewById(R.id.sorting_popup_list);
		
		
		listView.setAdapter(new SortingPopupAdapter(this));
		// The tapped row's index selects the value from sort_order_value_array, so the popup's row
		// order must match that array. A new sort starts again at page 1 with empty results,
		// quantities and ids.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				dialog1.dismiss();
				IntPage=1;
				System.out.println("_sortValueArray[arg2]"+_sortValueArray[arg2]);
				searchadapter.productlistitems.clear();
				prdtIdArr.clear();
				Quantity.clear();
				SearchActvityGson(_sortValueArray[arg2]);
			}
		});
    }
    /**
     * Requests one page of search results for the stored keyword. It does not clear the adapter:
     * callers clear it before page 1, and next-page calls let parseGson append to what is already
     * there.
     */
    public void SearchActvityGson(String sortofproduct)
    {
      mSearchSort = sortofproduct;
      hideKeyboard();
      // Restores the header's search button and stops its spinner before the request is sent.
      header.btnsearch.setVisibility(View.VISIBLE);
  	  header.customPrograssbar.setVisibility(View.GONE);
  	  header.customPrograssbar.stopSpinning();
  	  try
      {
    		// The progress dialog call is wrapped so that a failure to show it does not stop the
    		// search.
    		progressDialog = ProgressDialog.show(this, "", "Loading...");
      }
  	  catch (Exception e)
  	  {}
  	  
  	  String searchKeyData = appState.getSearchKeyword();
  	// The stored keyword is normalized again and written back, so every later read uses the
  	// normalized form.
  	searchKeyData = KadaApp.convertToNormalString(searchKeyData);
	  System.out.println("Inside SEarch KeyWord"+searchKeyData);
	  appState.setSearchKeyword(searchKeyData);
	  
	  headcategoryTextView.setText("Item(s) you searched for : "+KadaApp.replaceQutes(appState.getSearchKeyword()));
		// Switches the screen to search mode: the request container is hidden and the product list
		// is shown. onBackPressed reverses this.
		recentOrderLayoutContainer.setVisibility(View.GONE);
		productListGrid.setVisibility(View.VISIBLE);
		
		
		// A '#' in the key is replaced with '0', and the key is then encoded so it stays a
		// single value in the query string. '%' is kept: convertToNormalString has already
		// written spaces as %20.
		String searchKey = Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");
		System.out.println("searchKey"+searchKey);
	   // GET with key, sortOrder and page in the query string; the Basic header is passed with the
	   // request.
	   String contCategory = appState.rootpath + "method=showSearchResults&key=" + searchKey+ "&sortOrder="+ sortofproduct+"&page="+IntPage;
	   flag_text=0;

	   HashMap<String, String> headers = new HashMap<String, String>();
	   headers.put("Authorization", "Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
	   GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Method.GET, contCategory, SearchGson.class, headers,
			   new Response.Listener<SearchGson>() {
		   
		   	@Override
		   	public void onResponse(SearchGson response) 
		   	{
		   		
		   		parseGson(response);
		   		progressDialog.dismiss();
		   	}
	   }, new Response.ErrorListener() {
		   @Override
		   public void onErrorResponse(VolleyError error)
		   {
			   // On any error, the non-cancelable alert is shown; its OK button sends the task to
			   // the background and finishes the screen.
			   showInternetMessage();
			   progressDialog.dismiss();
		   }

	   }) {

	   };
	   mRequestQueue.add(req);
    }
    /**
     * Flattens the grouped response: every product in every group's sublist is appended to the
     * adapter and its id to prdtIdArr, in response order. Quantity is then rebuilt for all loaded
     * ids so its indexes keep matching the adapter's.
     */
    public void parseGson(SearchGson response)
	  {
		
	    Ryallview.setVisibility(View.GONE);
		Quantity.clear();
		System.out.println("Reponse Search");
		List<SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		
		for(SearchGsonProductList searchProduct:searchGsonProductList)
		{
		List<SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
		for(SearchGsonProductSubList subSearchgsonProductSubList:subSearchGsonProductSubList)
		{
		// The product id must be numeric; parseInt throws on any other string.
		int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
		prdtIdArr.add(prId);
		
		System.out.println("subSearchProductName" + subSearchgsonProductSubList.pdtName);
		Productlistdata listdata = new Productlistdata();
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
		// For each loaded id, the cart quantity is the intQty of the last matching cart row, or 0
		// when the product is not in the cart.
		for (int i = 0; i < prdtIdArr.size(); i++) 
		 {
			 
		 
			Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
			if (cursor.getCount() != 0) {
				int previousQuantity = 0;
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor
							.getColumnIndex("intQty"));
				}

				Quantity.add(Integer.valueOf(previousQuantity));
			} else {
				Quantity.add(Integer.valueOf(0));
			}
			cursor.close();
		 }
		
		System.out.println("Search count"+searchadapter.getCount());
		// With results, the list and sort icon are shown; with none, the "no items" text replaces
		// the list.
		if( searchadapter.getCount() != 0)
		{
				System.out.println("11");
				noTextView.setVisibility(View.GONE);
				productListGrid.setVisibility(View.VISIBLE);
				mSortingImageView.setVisibility(View.VISIBLE);
				productListGrid.setAdapter(searchadapter);
			
		}
		else 
		{
				productListGrid.setVisibility(View.GONE);
				noTextView.setVisibility(View.VISIBLE);
				mSortingImageView.setVisibility(View.GONE);
				noTextView.setText(getResources().getString(R.string.no_items_found));
		}
		// Non-empty results first get the "loading more" footer text, and the check below may
		// replace it.
		if (searchadapter.getCount()==0) 
	 	{
	 			mSortingImageView.setVisibility(View.GONE);
		} 
		else
		{
			System.out.println("00else");
			mSortingImageView.setVisibility(View.VISIBLE);
			txtSearchLoadMore.setVisibility(View.VISIBLE);
			txtSearchLoadMore.setText("Loading more products........");
		}
		productListGrid.setAdapter(searchadapter);
		productListGrid.invalidateViews();
			 // Pages hold 25 results, so a total that is not a multiple of 25 means the last page
			 // has arrived. For example, 37 results show the "no more products" text, while 50
			 // keep "loading more".
			 if ((searchadapter.getCount())%25!=0 && searchadapter.getCount()!=0) 
			 {
				 System.out.println("222");
				 txtSearchLoadMore.setVisibility(View.VISIBLE);
				 mSortingImageView.setVisibility(View.VISIBLE);
				 txtSearchLoadMore.setText(getResources().getString(R.string.no_more_products));
			 }
			 
			 if(searchadapter.getCount()==0){
					System.out.println("222 else");
					mSortingImageView.setVisibility(View.GONE);
					txtSearchLoadMore.setVisibility(View.GONE);
					
				}
			 
			 // After a later page, the list jumps to that page's first row: page 3 selects
			 // position 50. The gate is then closed until the user reaches the bottom again.
			 if (productListGrid.getCount()>25) {
					productListGrid.setSelection(((IntPage-1)*25));
					scrollDisableBoolean=false;
				}
	  
	  }
	  
	  /**
	   * Non-cancelable alert; OK sends the task to the background and finishes the screen.
	   */
	  public void showInternetMessage()
	  {
	  	AlertDialog alert=new AlertDialog.Builder(this).create();
	  	alert.setTitle(getResources().getString(R.string.no_connection));
	  	alert.setIcon(R.drawable.ic_launcher);
	  	alert.setCancelable(false);
	  	alert.setMessage(getResources().getString(R.string.connection_tryagain));
	  	alert.setButton("OK",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
				finish();
			}
		});
	  	alert.show();
	  }
	  
	  
	  /**
	   * Fetches the next 25-result page when the user stops scrolling at the footer. loading
	   * blocks a second fetch until the list's total count grows, and IntPage chooses the page.
	   */
	  private class SearchEndlessScrollListener implements OnScrollListener 
		 {

				// Page size of the search results.
				private int visibleThreshold = 25;
				// The current offset index of data you have loaded
				private int currentPage = 1;
				// The total number of items in the dataset after the last load
				private int previousTotal = 0;
				// True if we are still waiting for the last set of data to load.
				private boolean loading = true;

				public SearchEndlessScrollListener() { }

				
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

					// The total drops after a new search clears the adapter, so the baseline is
					// reset to let the growth check work again.
					if (totalItemCount < previousTotal) {
						previousTotal = 0;
					}
			        // If it’s still loading, we check to see if the dataset count has
			        // changed, if so we conclude it has finished loading and update the current page
			        // number and total item count.
			        if (loading && (totalItemCount > previousTotal)) {
			            loading = false;
			            previousTotal = totalItemCount;
			            currentPage++;
			        }

			    }
				
				
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					
					if(scrollState == SCROLL_STATE_IDLE)
					{
						
						// getCount() includes the footer, so the last position is the footer row.
						if (productListGrid.getLastVisiblePosition() == productListGrid.getCount() - 1) 
						{
								scrollDisableBoolean=true;
						}
						
						
						// Fetches only when no load is pending, the gate is open, and the result
						// count is a whole number of 25-row pages. For example, 50 results request
						// page 3.
						if(!loading && scrollDisableBoolean && (searchadapter.getCount()%25==0)) 
						{
							scrollDisableBoolean=false;
							if (isNetworkAvailable(MyScrapRequest.this)) 
							{
								IntPage = IntPage+1;
								SearchActvityGson(mSearchSort);
								
							}
							else
							{
								AlertDialog alert = new AlertDialog.Builder(MyScrapRequest.this).create();
						        alert.setTitle(getResources().getString(R.string.no_connection));
						        alert.setIcon(R.drawable.ic_launcher);
						        alert.setCancelable(false);
					            alert.setMessage(getResources().getString(R.string.connection_tryagain));
						        alert.setButton("OK", new DialogInterface.OnClickListener()
						        { 
						        	public void onClick(DialogInterface dialog, int which) 
						          {
						        	  finish();
						          }});
						        alert.show();
								
							}
							// Marks a load as pending until onScroll sees the total grow. This
							// applies even when the fetch was skipped for lack of a network.
							loading=true;
						}
						
					}
					
				}

		  }

	  /**
	   * Fetches the next ten requests when the user stops scrolling on the last row. The offset
	   * comes from currentPage, which onScroll advances each time the list grows.
	   */
	  private class EndlessScrollListener implements OnScrollListener 
	  {

				// Number of requests loaded per page.
				private int visibleThreshold = 10;
				// The current offset index of data you have loaded
				private int currentPage = 1;
				// The total number of items in the dataset after the last load
				private int previousTotal = 0;
				// True if we are still waiting for the last set of data to load.
				private boolean loading = true;

				public EndlessScrollListener() { }

				
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

			        // If it’s still loading, we check to see if the dataset count has
			        // changed, if so we conclude it has finished loading and update the current page
			        // number and total item count.
			        if (loading && (totalItemCount > previousTotal)) {
			            loading = false;
			            previousTotal = totalItemCount;
			            currentPage++;
			        }

			    }
				
				
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					
					if(scrollState == SCROLL_STATE_IDLE)
					{
						
						if (lv.getLastVisiblePosition() == lv.getCount() - 1) 
						{
								scrollDisableBoolean=true;
						}
						
						
						// lv has no footer, so getCount() equals the number of request rows. This
						// branch runs only when that count is a multiple of ten, for example 10 or
						// 20 rows.
						if(!loading && scrollDisableBoolean && (lv.getCount()%10==0)) 
						{
							// The offset is (currentPage - 1) * 10 and the count is always 10.
							// With currentPage 2 this requests offset 10 with 10 rows, and after
							// 20 rows it requests offset 20.
							scrollDisableBoolean=false;
  							int startpage=(currentPage-1)*visibleThreshold;
  							int endpage=visibleThreshold;
  							String start="";
  							String end="";
							start= ""+(startpage);
							end=""+(endpage);
							// Records the offset just requested in the activity field.
							startPage=start;
							if (isNetworkAvailable(MyScrapRequest.this)) 
							{
									   initialScrapRequestLoad(""+start, ""+end);
									
							}
							else
							{
								AlertDialog alert = new AlertDialog.Builder(MyScrapRequest.this).create();
						        alert.setTitle(getResources().getString(R.string.no_connection));
						        alert.setIcon(R.drawable.ic_launcher);
						        alert.setCancelable(false);
					            alert.setMessage(getResources().getString(R.string.connection_tryagain));
						        alert.setButton("OK", new DialogInterface.OnClickListener()
						        { 
						        	public void onClick(DialogInterface dialog, int which) 
						          {
						        		// Without a network, OK sets the static list flag and
						        		// finishes the screen.
						        		Header.myScrapReqestList=true;
						        		finish();
						          }});
						        alert.show();
								
							}
							loading=true;
						}
						
					}
					
				}

		  }
	  
	  
	 
	  /**
	   * Adapter over the search results. Rows are built from Productlistdata, with the cart
	   * quantity for each row read from Quantity at the same position.
	   */
	  private class ProductListAdapter extends BaseAdapter 
	  {
         private LayoutInflater mInflater;

         public ArrayList<Productlistdata> productlistitems = null;
         private ImageLoader imageLoaderNew;
         KadaDBHandler dbInner;
         
          /**
           * Appends one result. notifyDataSetChanged is not called here; parseGson resets the
           * list's adapter afterward.
           */
          public void addData(final Productlistdata productlistdata) 
	      {
			productlistitems.add(productlistdata);
		  }
          
          public Productlistdata getData(final int pos) 
		  {
			return productlistitems.get(pos);
		  }
          
         ProductListAdapter(Context ctx,KadaDBHandler db,KadaApp appStateInner) 
         {
        	         dbInner = db;
			
			mInflater = LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());
	     }

	     public int getCount() 
	     {
			return productlistitems.size();
	     }

		 /**
		  * Returns the position itself, not the data object; callers use getData for the data.
		  */
		 public Object getItem(int position) 
		 {
			return position;
		 }

		 public long getItemId(int position)
		 {
			return position;
		 }

		 /**
		  * Recycles cells through a ViewHolder kept in the view's tag. Because cells are reused,
		  * every field is reset on each bind and the position tags are rewritten.
		  */
		 public View getView(final int position, View convertView,ViewGroup parent)
		 {
			View v = convertView;
			ViewHolder holder;
			
			if (v == null)
			{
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
				holder.imgRedAlert=(ImageView) v.findViewById(R.id.red_alert_productlist);
				
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}
			holder.tvMoreInfo.setTag(Integer.valueOf(position));
			holder.productlistImage.setTag(Integer.valueOf(position));
			
			// A nonzero cart quantity switches the button to its quantity background; any count
			// above 99 is shown as "99+".
			if (Quantity.get(position) != 0) {
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				if (Quantity.get(position) > 99) {
					holder.btnCart.setText("99+");
				}
				else {
					holder.btnCart.setText(String.valueOf(Quantity.get(position)));
				}

			} 
			else {
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			// The price font is loaded from assets on every bind and applied to the price,
			// decimals and currency symbol.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(), "fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xffd8813b);
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			 holder.tvProductName.setText(getData(position).producttName);
			
			if (getData(position).isStockout.equalsIgnoreCase("Y")) 
			{
				// Characters 14 to 22 of "Availablity : No stock" are "No stock", which is drawn
				// in red. Out-of-stock rows also hide the cart button and show the red alert icon.
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			}
			else
			{
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				
				if (getData(position).isLimited.equalsIgnoreCase("Y")) 
				{
					// Characters 14 to 21 are "Limited", drawn in orange.
					Spannable wordtoSpan = new SpannableString("Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xffe67c19), 14, 21,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				}
				else
				{
					holder.tvAvailablity.setText("Availablity : In stock");
					
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}
			if (getData(position).isFeatured.equalsIgnoreCase("Y"))
			{	
				
				// Prices are expected to contain a '.'. The part before the first '.' goes after
				// "Rs." and the rest, dot included, goes to the decimal view; for example "120.50"
				// becomes "Rs. 120" and ".50". A featured product also shows its regular price
				// struck through.
				holder.tvPrice.setText("Rs. "+getData(position).pdtFeaturedPrice.substring(0,getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."),getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. " + getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
				
			}
			else
			{
				
				holder.tvPrice.setText("Rs. "
								 + getData(position).pdtPrice.substring(0,getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."),getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
				}
				
				int loader = R.drawable.list_placeholder_65;
				imageLoaderNew.DisplayImage(getData(position).imagePath, loader,holder.productlistImage);
				
				// The position is stored on the button so its click handler reads the row shown
				// now, not the one the recycled cell first displayed.
				holder.btnCart.setTag(Integer.valueOf(position));
				holder.productlistImage.setTag(Integer.valueOf(position));
				final ViewHolder holder1 = holder;
				holder.btnCart.setOnClickListener(new OnClickListener() 
				{
							
							public void onClick(View v) 
							{
								// One tap adds one unit, but only while the new quantity stays
								// within stockAvailable; for example with stock 3, a quantity of 3
								// becomes 4 and triggers the stock warning instead.
								final int pos=(Integer) v.getTag();
								int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
								
								v.setBackgroundResource(R.drawable.cart_btn_quantity);
								quantity_value++;
								if(quantity_value<=searchadapter.getData(pos).stockAvailable)
								{
								
									final BitmapDrawable imgDrawable = (BitmapDrawable)holder1.productlistImage.getDrawable();
					        		final AnimatedView aV = new AnimatedView(getBaseContext(), null,imgDrawable);
					        		fballLayer.addView(aV);
									// Removing and re-adding at the same index replaces the entry
									// without shifting the others.
									Quantity.remove(pos);	
									float sub_total_price,featured_price,
									sub_total_featured_price=0,sub_total_price_single,cartMainTotal,
									sub_total_featured_price_single;
									Quantity.add(pos,quantity_value);
									// Row totals use the new quantity, while the app-wide cart
									// total grows by one unit price. For example, going from 1 to
									// 2 at price 100 and featured price 80 gives row totals of 200
									// and 160, and adds 80 to the cart total.
									sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice))
											* (quantity_value);
									sub_total_price_single=(Float.parseFloat(searchadapter.getData(pos).pdtPrice))
											* (1);
									
									if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) 
									{
										sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice))
												* (quantity_value);
										featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
										sub_total_featured_price_single=(Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice))
												* (1);
										cartMainTotal = appState.getCartTotal() + sub_total_featured_price_single;

									}
									else 
									{
										featured_price = 0;
										cartMainTotal = appState.getCartTotal() + sub_total_price_single;
									}
									
									appState.setCartTotal(cartMainTotal);

									if (quantity_value > 99) {
										((Button) v).setText("99+");

									} else {
										((Button) v).setText(String.valueOf(quantity_value));

									}
									
									// Without a cart row, a new one is inserted with quantity 1
									// and the rounded totals. Otherwise intQty and both totals are
									// updated for the row whose intProductId equals this product
									// id.
									Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

									if (cursor.getCount() == 0) 
									{
										dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
																searchadapter.getData(pos).versionId,
																searchadapter.getData(pos).producttName,
																searchadapter.getData(pos).imagePath,
																featured_price,
																(Float.parseFloat(searchadapter.getData(pos).pdtPrice)), 
																1,
																searchadapter.getData(pos).stockAvailable,
																searchadapter.getData(pos).isFoodCoupon,
																searchadapter.getData(pos).isFeatured,
																Round(sub_total_featured_price), 
																Round(sub_total_price));
									} 
									else 
									{
										ContentValues cv = new ContentValues();
										cv.put("intQty",quantity_value);
										cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
										cv.put("fltpriceTotal",Round(sub_total_price));
										dbInner.update_cart_table(
												cv,
												"intProductId"
														+ "="
														+ searchadapter.getData(pos).pdtId);

									}
									cursor.close();
									// The cart item count is read back from the table and pushed
									// to app state and the footer.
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
							// A long press opens the quantity dialog. Returning true consumes the
							// long press, so the plain click handler does not also fire.
							holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) 
								{
									
									final int pos = (Integer) v.getTag();
									final int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
									dialog.setContentView(R.layout.dialog_long_press);
									dialog.setCanceledOnTouchOutside(true);
									dialog.show();

									final TextView quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);

									quantityTextView.setText(""+ quantity_value);

									Button quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
									Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

									quantityIncrement.setOnClickListener(new OnClickListener() {

										public void onClick(View v) {
											// Same stock check and total updates as the single
											// tap. It also notifies the adapter so the row's cart
											// button shows the new quantity.
											int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
											quantity_value++;

											if(quantity_value<=searchadapter.getData(pos).stockAvailable)
											{
												Quantity.remove(pos);

												float sub_total_price,featured_price,
												sub_total_featured_price=0,sub_total_price_single,cartMainTotal,sub_total_featured_price_single;

												Quantity.add(pos,quantity_value);

												sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice))
																			* (quantity_value); 
												sub_total_price_single=(Float.parseFloat(searchadapter.getData(pos).pdtPrice))
																			* (1);

												if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) 
												{
													sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice))
																					* (quantity_value);
													featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
													sub_total_featured_price_single=(Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice))
																			* (1);
													cartMainTotal = appState.getCartTotal() + sub_total_featured_price_single;

												}
												else
												{
													featured_price = 0;
													cartMainTotal = appState.getCartTotal() + sub_total_price_single;
												}

												appState.setCartTotal(cartMainTotal);

												if (quantity_value > 99) {
														quantityTextView.setText("99+");
												} 
												else {
														quantityTextView.setText(String.valueOf(quantity_value));
												}
												// The stored name has "&quot;" turned back into a
												// double quote before it is written to the cart
												// table.
												searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
												
												Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
												if (cursor.getCount() == 0) 
												{
													
													dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
																searchadapter.getData(pos).versionId,
															searchadapter.getData(pos).producttName,
															searchadapter.getData(pos).imagePath,
													featured_price,(Float.parseFloat(searchadapter.getData(pos).pdtPrice)), 1,searchadapter.getData(pos).stockAvailable,searchadapter.getData(pos).isFoodCoupon,searchadapter.getData(pos).isFeatured,Round(sub_total_featured_price), Round(sub_total_price));

												}
												else 
												{
													ContentValues cv = new ContentValues();
													cv.put("intQty",quantity_value);
													cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
													cv.put("fltpriceTotal",Round(sub_total_price));
													dbInner.update_cart_table(
																	cv,
																	"intProductId"
																			+ "="+ searchadapter.getData(pos).pdtId);

															 }
												cursor.close();

													int count = dbInner.getCartCount();
													appState.setCartTotalItems(count);
													footer.setCartData();
													searchadapter.notifyDataSetChanged();
													
											}
											else 
											{
												showDialog(STOCKWARNING);
											}
															
									}
							});

							quantityDecrement.setOnClickListener(new OnClickListener() {
								
								public void onClick(View v) {
									// Removes one unit and subtracts one unit price from the cart
									// total. A missing cart row is inserted with quantity 1, and
									// an existing one gets the lowered quantity and totals.
									int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
									quantity_value--;

									if (quantity_value > 0)
									{
										Quantity.remove(pos);

										float sub_total_price,featured_price,
										sub_total_featured_price=0,sub_total_price_single,cartMainTotal,sub_total_featured_price_single;

										Quantity.add(pos,quantity_value);

										sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice))
																	* (quantity_value); 
										sub_total_price_single=(Float.parseFloat(searchadapter.getData(pos).pdtPrice))
																	* (1);

										if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) 
										{
											sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice))
																				* (quantity_value);
											featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
											sub_total_featured_price_single=(Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice))
																	* (1);
											cartMainTotal = appState.getCartTotal() - sub_total_featured_price_single;

										}
										else
										{
											featured_price = 0;
											cartMainTotal = appState.getCartTotal() - sub_total_price_single;
										}
										
										appState.setCartTotal(cartMainTotal);

										if (quantity_value > 99) {
												quantityTextView.setText("99+");
										} 
										else {
												quantityTextView.setText(String.valueOf(quantity_value));
										}
										searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
										
										Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
										if (cursor.getCount() == 0) 
										{
											
											dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
														searchadapter.getData(pos).versionId,
														searchadapter.getData(pos).producttName,
														searchadapter.getData(pos).imagePath,
													featured_price,
									(Float.parseFloat(searchadapter.getData(pos).pdtPrice)), 
									1,searchadapter.getData(pos).stockAvailable,searchadapter.getData(pos).isFoodCoupon,searchadapter.getData(pos).isFeatured,Round(sub_total_featured_price), Round(sub_total_price));
										}
										else 
										{
											ContentValues cv = new ContentValues();
											cv.put("intQty",quantity_value);
											cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
											cv.put("fltpriceTotal",Round(sub_total_price));
											dbInner.update_cart_table(
													cv,
													"intProductId"
															+ "="+ searchadapter.getData(pos).pdtId);
									    }
										cursor.close();

											int count = dbInner.getCartCount();
											appState.setCartTotalItems(count);
											footer.setCartData();
											searchadapter.notifyDataSetChanged();

									}
									else if (quantity_value == -1)
									{
										dialog.dismiss();
									}
									else if (!removeDialog.isShowing())
									{
										removeDialog.setCanceledOnTouchOutside(true);
										removeDialog.setContentView(R.layout.cart_delete_dialog);
										removeDialog.show();

										Button btnOK = (Button) removeDialog.findViewById(R.id.cart_dialog_remove);
										Button btnCancel = (Button) removeDialog.findViewById(R.id.cart_dialog_cancel);

										btnOK.setOnClickListener(new OnClickListener()
										{
											
											public void onClick(View v) 
											{
												// Confirming closes both dialogs, sets the quantity
												// to 0, subtracts one unit price from the cart
												// total, deletes the product's cart row, and
												// refreshes the count, footer and list.
												removeDialog.dismiss();
												dialog.dismiss();
												int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
												quantity_value = 0;
												if(quantity_value<=searchadapter.getData(pos).stockAvailable)
												{
													Quantity.remove(pos);
													Quantity.add(pos,quantity_value);
													
													float sub_total_price,cartMainTotal,
													sub_total_featured_price=0,sub_total_price_single,sub_total_featured_price_single;
													sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice))
																	* (quantity_value); 
													sub_total_price_single=(Float.parseFloat(searchadapter.getData(pos).pdtPrice))
																	* (1);
													
													if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) 
													{
														sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice))
																				* (quantity_value);
														sub_total_featured_price_single=(Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice))
																			* (1);
														cartMainTotal = appState.getCartTotal() - sub_total_featured_price_single;
													}
													else 
													{
														cartMainTotal = appState.getCartTotal() - sub_total_price_single;
														
													}
													
													appState.setCartTotal(cartMainTotal);
													
													if (quantity_value > 99) {
														quantityTextView.setText("99+");
													} 
													else {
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

										// Cancel closes only the confirmation and leaves the
										// quantity dialog open with its count unchanged.
										btnCancel.setOnClickListener(new OnClickListener() {
											@Override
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
		 * Child views of one product cell, found once when the cell is inflated and reused on each
		 * rebind.
		 */
		private class ViewHolder {
			ImageView productlistImage;
			ImageView imgRedAlert;
			TextView tvProductName;
			TextView tvPriceStriken;
			TextView tvPrice;
			TextView tvPriceDecimal;
			Button btnCart;
			TextView tvAvailablity;
			TextView tvRsSymbol;
			TextView tvMoreInfo;
			
		}

	}
	  
	  
	  
	 
	 
	  /**
	   * One search result row. parseGson fills it field by field through asigndata.
	   */
	  private class Productlistdata
	  {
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
			 * Starts with every string empty and every number 0 until asigndata sets the fields.
			 */
			public Productlistdata() {
				this(0,0,"","","","","","","",0,"");
					
			}



			/**
			 * The value goes through replaceQutes before use, and the key is matched without
			 * regard to case. pdtId, versionId and stockAvailable are parsed as ints and throw on
			 * non-numeric text. A key that matches no field is ignored.
			 */
			private void asigndata(String entity,String value) {
			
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


}
