/*
 * Shows a thank-you screen after sign-in and also runs a product search on the same screen, with
 * paged results and cart controls on each row. Keyword searches start from the header field's
 * search key, the search button, a delayed run after typing, or the sort popup. Each of them goes
 * through SearchActvityGson, which sends one Volley GET request for the keyword, sort order and
 * IntPage. parseGson turns the response into adapter rows and rebuilds each row's cart quantity
 * from the local cart table. EndlessScrollListener asks for the next page when the list comes to
 * rest at its end and the row count is a multiple of 25. A cart tap or the long-press dialog
 * updates the Quantity list, the app-wide cart total, the cart table and the footer together.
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
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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
import java.util.Map;

public class SignInMenu extends Activity {

	/**
	 * Static state shared by the text watcher and its delayed runnables. Any edit sets it to 1, a
	 * runnable that starts a search sets it to 2, and SearchActvityGson sets it to 0; a pending
	 * runnable searches only while it is 1.
	 */
	public static int flag_text=0;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int STOCKWARNING = 0;
	private static final int WARNING = 1;
	private static final int PAYMENTOPTIONDIALOG = 6;
	private static final int CHECKOUTWARNING = 10;

	/**
	 * One-based page number sent in the query. A new search or sort resets it to 1 and the scroll
	 * listener increments it; parseGson compares it with 1 to decide between replacing and
	 * appending rows.
	 */
	int IntPage = 1;
	private View  thankyouPage;
	private View footerView;

	TextView noTextView;
	private TextView headcategoryTextView;
	private TextView txtLoadMore;

	private LinearLayout signLayoutContainer;

	private ListView productListGrid;

	private ImageView mSortingImageView;

	private RequestQueue mRequestQueue;

	/**
	 * Sort value of the last request, reused when the scroll listener fetches the next page so
	 * that later pages keep the same order.
	 */
	private String mSearchSort = "relavance";
	ProductListAdapter searchadapter;
	ProgressDialog progressDialog;

	private KadaDBHandler db;
	Handler mHandler=new Handler();
	private KadaApp appState;
	Header header;
	private Footer footer;
	/**
	 * dialog is reused for every long-press quantity editor and dialog1 for the sort popup; each
	 * is given new content every time it is shown.
	 */
	private Dialog dialog,dialog1;
	private String[] _sortValueArray;
	private Dialog removeDialog;
	/**
	 * Gate for loading the next page. It becomes true when the last list position is visible at
	 * rest. It becomes false when a page request starts and after parseGson jumps to a new page,
	 * so the user must scroll to the end again before another load.
	 */
	private Boolean scrollDisableBoolean=true;
	/**
	 * Cart quantity per result row, with the same index as the adapter rows and prdtIdArr;
	 * parseGson rebuilds it in full and the cart buttons edit single entries.
	 */
	private ArrayList<Integer> Quantity=new ArrayList<Integer>();
	/**
	 * Product ids of every row loaded for the current search, gathered across pages and cleared
	 * only when page 1 arrives.
	 */
	private ArrayList<Integer> prdtIdArr=new ArrayList<Integer>();
	ListView lvSearch;
	String searchKeyData1;
	ScrollView sign_scroll_container;
	public FrameLayout fballLayer;
	/**
	 * Static reference to the most recently created instance; onDestroy clears it only if it still
	 * points at the instance being destroyed.
	 */
	public static Activity checkActivity;
	/**
	 * Name of the screen that opened this one, read from the intent extras; the continue button
	 * uses it to pick where to go.
	 */
	private String curentActivity="";
	private Button continueButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signin_menu_container);
		Bundle extrasBundle=getIntent().getExtras();
		if (extrasBundle!=null) {
			curentActivity=extrasBundle.getString("curentActivity");
		}
		checkActivity=this;
		appState = ((KadaApp) SignInMenu.this.getApplicationContext());
		db = new KadaDBHandler(SignInMenu.this);
		sign_scroll_container=(ScrollView) findViewById(R.id.sign_scroll_container);
		signLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
		header = (Header) findViewById(R.id.header_sign_in);
		header.initHeader(SignInMenu.this, appState,db);
		footer = (Footer) findViewById(R.id.footer_sign_in);
		footer.initFooter(SignInMenu.this, appState);
		db.open();
		thankyouPage = getLayoutInflater().inflate(
				R.layout.thankyou_page, null);
		db.open();
		removeDialog=new Dialog(SignInMenu.this);
		dialog=new Dialog(SignInMenu.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The adapter starts empty; only parseGson adds rows to it.
		searchadapter = new ProductListAdapter(this, db,appState);
		// lvSearch and productListGrid both look up R.id.grid_productlist, so they are the same
		// ListView and a visibility change through either affects the one list.
		lvSearch = (ListView) findViewById(R.id.grid_productlist);
		productListGrid=(ListView) findViewById(R.id.grid_productlist);
		fballLayer=(FrameLayout) findViewById(R.id.home_ball_layer);
		dialog1 = new Dialog(SignInMenu.this);
		noTextView = (TextView) findViewById(R.id.product_home_list_no_tv);
		mRequestQueue = Volley.newRequestQueue(this);
		LayoutInflater inflaterfootet = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflaterfootet.inflate(R.layout.listview_footer_loadmore, null, false);
		txtLoadMore = (TextView) footerView.findViewById(R.id.txt_loadmore_footer);
		// The load-more footer counts in ListView.getCount but not in the adapter's count, so the
		// scroll listener's check for the last position lands on this footer.
		productListGrid.addFooterView(footerView);
		_sortValueArray = getResources().getStringArray(R.array.sort_order_value_array);
		continueButton=(Button) thankyouPage.findViewById(R.id.thankyou_btn_checkout);
		
		productListGrid.setOnScrollListener(new EndlessScrollListener());
		// The thank-you page and header title are set only when the database reports a logged-in
		// customer; otherwise headcategoryTextView stays null, hence the null checks in
		// SearchActvityGson and onBackPressed.
		Boolean isCustomerLogged=db.isCutomerLogged();
		if (isCustomerLogged==true) {
			signLayoutContainer.addView(thankyouPage);
			headcategoryTextView = (TextView)findViewById(R.id.txt_sign_header);
			headcategoryTextView.setText("Thank You");
		}
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled and consumed. A keyword shorter
				// than 3 characters after conversion shows a toast and sends no request.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {

					String searchKeyData = header.tbSearch.getText().toString();
					searchKeyData=KadaApp.convertToNormalString(searchKeyData);
					if (searchKeyData.length() > 2) {
						hideKeyboard();
						appState.setSearchKeyword(searchKeyData);
						// Resetting the page makes parseGson replace the current rows instead of
						// appending to them.
						IntPage=1;
						SearchActvityGson("relavance");
					}else{
						Toast toast = Toast.makeText(getBaseContext(),
								getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					return true;
				}
				return false;
			}
		});
		header.btnsearch.setOnClickListener(new OnClickListener() 
		{

			public void onClick(View v) {
				
				// The button starts a relevance search on page 1 with no minimum-length check,
				// unlike the keyboard path.
				IntPage=1;
				SearchActvityGson("relavance");		
			}
		});

		/****
		 * Main activity TextWatcher
		 */		
		header.tbSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Every edit marks the text as changed, which allows a pending delayed runnable to
				// search.
				flag_text = 1;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {					
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				searchKeyData1 =  header.tbSearch.getText().toString();
				System.out.println("Search KeyWord");
				// Edits made while the field lacks focus change nothing here.
				if (header.tbSearch.isFocused()) {
					// With 3 or more characters the search button is swapped for a spinner;
					// shorter text clears the shown results at once and restores the button.
					if ((searchKeyData1.length() >= 3) && (searchKeyData1.length() != 0)) {
						header.btnsearch.setVisibility(View.GONE);
						header.customPrograssbar.setVisibility(View.VISIBLE);
						header.customPrograssbar.spin();
					} else {
						searchadapter.productlistitems.clear();								
						searchadapter.notifyDataSetChanged();
						header.btnsearch.setVisibility(View.VISIBLE);
						header.customPrograssbar.setVisibility(View.GONE);
						header.customPrograssbar.stopSpinning();
					}

					// Search automatically once typing has paused
					mHandler.postDelayed(new Runnable() {
						// Each edit posts its own runnable and none is removed. The first one to
						// run while flag_text is 1 searches, and the rest skip unless a later edit
						// set the flag back to 1. For example, with edits at 0 s and 1 s, the
						// first runnable searches at 8 s and the second finds the flag at 0 at 9
						// s. The runnable reads searchKeyData1 when it runs, and SearchActvityGson
						// reads the text from the field again.
						public void run() {
							if ((searchKeyData1.length() >= 3) && (searchKeyData1.length() != 0)) {

								System.out.println("searchKeyData.length()"+searchKeyData1.length());

								if (flag_text == 1) {
									flag_text = 2;
									searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
									IntPage=1;
									hideKeyboard();
									SearchActvityGson("relavance");
								}
							}

						}
					},8000);

				}
			}
		});
		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);
		// The sort icon is shown only while results exist; see parseGson.
		mSortingImageView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SortPopUpClass();

			}
		});
		continueButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
	
				// A sign-in that came from the scrap login returns to ScrapActivity by reordering
				// it to the front. Any other origin clears back to HomeActivity.
				if (curentActivity.equalsIgnoreCase("ScrapLoginAct")) {
					
					Intent i = new Intent(SignInMenu.this, ScrapActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(i);
					
				}else{
					
					Intent i = new Intent(SignInMenu.this, HomeActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Before going home, the static Header flags are all set to true and the
					// home-button state is set.
					KadaApp.HomeButtonClick = "home";	
					Header.feedback = true;
					Header.requestAproduct = true;
					Header.acoocuntsetting = true;
					Header.myproducts = true;
					Header.brandssearch = true;
					startActivity(i);
				}
				
				
			}
		});



	}

	/**
	 * Only STOCKWARNING, WARNING, PAYMENTOPTIONDIALOG and CHECKOUTWARNING build a dialog. Any
	 * other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		// Activity.showDialog calls this only the first time an id is shown and reuses the
		// returned dialog afterwards, so each text is fixed when the dialog is created.
		AlertDialog alert1 = null;
		switch (id) {

		case STOCKWARNING:
			AlertDialog.Builder stockWarning = new AlertDialog.Builder(SignInMenu.this);
			stockWarning.setMessage(getResources().getString(R.string.limited_stock_for_this_one))
			.setCancelable(false)
			.setTitle("")
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alert1 = stockWarning.create();
			break;


		case WARNING:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(SignInMenu.this);
			builder1.setMessage( getResources().getString(R.string.connection_tryagain))
			.setCancelable(false)
			.setTitle(getResources().getString(R.string.no_connection))
			
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();

				}

			});

			alert1 = builder1.create();				

			break;

		case PAYMENTOPTIONDIALOG:
			AlertDialog.Builder builderpayoption = new AlertDialog.Builder(SignInMenu.this);
			builderpayoption.setMessage("")
			.setCancelable(false)
			.setTitle("")
			.setNeutralButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) 
				{

					dialog.cancel();
				}
			});
			alert1 = builderpayoption.create();
			break;
		case CHECKOUTWARNING:
			AlertDialog.Builder checkoutWarning = new AlertDialog.Builder(SignInMenu.this);
			checkoutWarning.setMessage("Please ")
			.setCancelable(false)
			.setTitle("Sorry")
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});
			alert1 = checkoutWarning.create();						
			break;

		}
		return alert1;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the footer's cart summary each time the screen returns to the foreground.
		footer.setCartData();
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Sets the slide animation used when an existing instance receives a new intent.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the database handler that onCreate opened.
		db.close();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley dispatchers that belong to this screen's request queue.
		mRequestQueue.stop();
		// A newer instance may already have replaced the static reference, so it is cleared only
		// when it still points here.
		if (checkActivity == this) {
			checkActivity = null;
		}
	}
	public void onBackPressed() {
		// Back resets the screen only while results or the empty message show: it clears the rows,
		// empties the field, hides the sort icon and returns to the thank-you page. super is never
		// called, so Back does not close this screen.
		if (lvSearch.getVisibility() == View.VISIBLE || noTextView.getVisibility() == View.VISIBLE) {
			searchadapter.productlistitems.clear();
			searchadapter.notifyDataSetInvalidated();
			header.tbSearch.setText("");

			lvSearch.setVisibility(View.GONE);
			sign_scroll_container.setVisibility(View.VISIBLE);
			noTextView.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
			if (headcategoryTextView != null) {
				headcategoryTextView.setText("Thank You");
			}

		}
	}


	/**
	 * Rounds to two decimals by scaling by 100, rounding to the nearest whole number and scaling
	 * back; for example 3.14159 becomes 314.159, then 314, then 3.14.
	 */
	private static float Round(float Rval) {
		int Rpl=2;
		float p = (float)Math.pow(10,Rpl);
		float tmp = Math.round(Rval * p);
		return tmp / p;
	}
	/**
	 * Sorting PopUp
	 */
	private void SortPopUpClass() {
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		SortingPopupAdapter sortingAdapter = new SortingPopupAdapter(SignInMenu.this);
		listView.setAdapter(sortingAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			// The clicked row index arg2 indexes _sortValueArray, so the popup rows must follow
			// the order of sort_order_value_array. Rows are cleared and page 1 is fetched with the
			// chosen sort.
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				dialog1.dismiss();
				IntPage=1;
				System.out.println("_sortValueArray[arg2]"+_sortValueArray[arg2]);
				searchadapter.productlistitems.clear();				
				SearchActvityGson(_sortValueArray[arg2]);
			}
		});
	}
	/***
	 * Hide keyboard form the activity
	 */
	private void hideKeyboard() {
		// Any exception while hiding the keyboard is ignored.
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);
			}
		} catch (Exception ee) {
		}
	}
	// /////////////// checking internet connection//////////////////////
	private static boolean isNetworkAvailable(Context contex) {
		// Returns false when there is no active network, because getActiveNetworkInfo returns null
		// then and the resulting exception is caught.
		boolean isAvailable = false;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) contex
					.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager
					.getActiveNetworkInfo();
			isAvailable = activeNetwork.isAvailable();
		} catch (Exception e) {
		}

		return isAvailable;
	}


	/**
	 * Shows a progress dialog, switches from the thank-you page to the result list, and requests
	 * one page. This method does not clear the adapter; parseGson replaces the rows for page 1
	 * and appends later pages.
	 */
	public void SearchActvityGson(String sortofproduct) {
		// Kept so that the scroll listener can fetch later pages in the same order.
		mSearchSort = sortofproduct;
		hideKeyboard();
		// Undoes the spinner state the text watcher may have set.
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();	
		// Each call shows a new progress dialog and stores it in the field; both response
		// listeners dismiss whichever dialog the field holds at that moment.
		progressDialog = ProgressDialog.show(SignInMenu.this, "" ,"Loading...");
		// The keyword is read from the field again, not taken from the caller, then stored in app
		// state and shown in the header.
		String searchKeyData =header.tbSearch.getText().toString();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		System.out.println("Inside SEarch KeyWord"+searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		if (headcategoryTextView != null) {
			headcategoryTextView.setText("Item(s) you searched for : "+KadaApp.replaceQutes(appState.getSearchKeyword()));
		}
		sign_scroll_container.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);	
		// '#' becomes '0', then the keyword is URL-encoded into the query string. Page and
		// sort order come from IntPage and the caller.
		String searchKey=	appState.getSearchKeyword().replace("#", "0");
		System.out.println("searchKey"+searchKey);
		// For keyword rice, sort relavance and page 2, this appends
		// method=showSearchResults&key=rice&sortOrder=relavance&page=2 to rootpath. Passing "%" as
		// an allowed character leaves existing percent escapes unencoded.
		String contCategory =appState.rootpath+ "method=showSearchResults&key="+Uri.encode(searchKey, "%")+"&sortOrder="+sortofproduct+"&page="+IntPage;

		// Resetting the flag keeps pending typing runnables from starting another search.
		flag_text=0;
		// A Basic authentication header, Base64 of a user:password pair, is sent with every search
		// request.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "
				+ Base64.encodeBytes(("USERNAME:PASSWORD").getBytes()));
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Method.GET, contCategory, SearchGson.class, headers,
				new Listener<SearchGson>() {

			public void onResponse(SearchGson response) {				
				// Volley delivers both callbacks on the main thread, so the views can be updated
				// here directly. Any error, whatever its cause, shows the no-connection alert.
				parseGson(response);	

				progressDialog.dismiss();
			}
		}, 
		new ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				showInternetMessage();
				progressDialog.dismiss();
			}
		}) 
		{};
		mRequestQueue.add(req);
	}




	public void parseGson(SearchGson response) {
		// Quantity is rebuilt from the database for every gathered product id, so it stays aligned
		// with all adapter rows across pages.
		Quantity.clear();
		// Page 1 replaces the rows and ids; any other page appends to them.
		if (IntPage == 1) {
			searchadapter.productlistitems.clear();
			prdtIdArr.clear();
		}
		System.out.println("Reponse Search");
		List<SearchGsonProductList> searchGsonProductList =response.searchGsonProductListProductList;
		// Flattens the nested product lists into rows in response order. Each pdtId must parse as
		// an integer.
		for (SearchGsonProductList searchProduct : searchGsonProductList) {
			List<SearchGsonProductSubList> SubSearchGsonProductSubList =searchProduct.searchGsonProductsubList;
			for (SearchGsonProductSubList subSearchgsonProductSubList : SubSearchGsonProductSubList) {

				int prId=Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArr.add(prId);
				String subSearchProductName = subSearchgsonProductSubList.pdtName;	
				System.out.println("subSearchProductName"+subSearchProductName);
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
		// Looks up each row's cart quantity in order. If the cursor has several rows, the last
		// intQty wins; a product with no cart row gets 0.
		for(int i = 0 ; i < prdtIdArr.size() ; i++){
			Cursor cursor= db.getCartRowData(prdtIdArr.get(i));
			int previousQuantity=0;
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				}
				Quantity.add(previousQuantity);
			}else{
				Quantity.add(0);
			}
			cursor.close();
		}

		System.out.println("Search count"+searchadapter.getCount());
		if(searchadapter.getCount() != 0){
			System.out.println("11");
			noTextView.setVisibility(View.GONE);
			productListGrid.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			productListGrid.setAdapter(searchadapter);	
		}else{
			productListGrid.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noTextView.setText(getResources().getString(R.string.list_is_empty));
		}
		// Whenever rows exist, the footer first says more are loading; the check below replaces
		// that text when the count is not a whole number of pages.
		if (searchadapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
		}else{
			System.out.println("00else");
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}
		productListGrid.setAdapter(searchadapter);
		productListGrid.invalidateViews();

		// A row count that is not a multiple of 25 means the last page was short. For example, 60
		// rows gives 60 % 25 = 10, so the footer says no more products; 50 rows keeps the loading
		// text.
		if(searchadapter.getCount()%25!=0 && searchadapter.getCount()!=0){	
			System.out.println("222");
			txtLoadMore.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		} 
		if (searchadapter.getCount() == 0) {
			System.out.println("222 else");
			txtLoadMore.setVisibility(View.GONE);
		}
		// The ListView count includes the footer, so more than 25 means at least one full page.
		// The list jumps to the first row of the newest page, for example position 50 when IntPage
		// is 3, and further loads are blocked until the user reaches the end again.
		if (productListGrid.getCount()>25) {
			productListGrid.setSelection((IntPage-1)*25);
			scrollDisableBoolean=false;
		}
	}


	/**
	 * Renders each result row from productlistitems and reads the activity's Quantity list at the
	 * same position for the cart button.
	 */
	private class ProductListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Public so that the activity can clear it directly; callers then notify the adapter
		 * themselves.
		 */
		public ArrayList<Productlistdata> productlistitems = null;
		private ImageLoader imageLoaderNew;
		KadaDBHandler dbInner;
		ProductListAdapter(Context ctx,KadaDBHandler db, KadaApp appStateInner) {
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
		 * Returns the position itself rather than the row; rows are read through getData.
		 */
		public Object getItem(int brandposition) {
			return brandposition;
		}

		public long getItemId(int brandposition) {
			return brandposition;
		}

		public View getView(int position, View brandconvertView,ViewGroup brandparent) {
			ViewHolder holder;
			View v = brandconvertView;


			// A recycled row keeps its ViewHolder in its tag, so lookups run only when a row is
			// first inflated.
			if (null == v) {
				v = mInflater.inflate(R.layout.product_list_cell, brandparent, false);
				holder = new ViewHolder();
				holder.productlistImage = (ImageView) v.findViewById(R.id.product_list_image);
				holder.tvProductName = (TextView) v.findViewById(R.id.product_name);
				holder.tvPriceStriken = (TextView) v.findViewById(R.id.price_striken);
				holder.tvPrice = (TextView) v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal = (TextView) v.findViewById(R.id.tvprice_decimal);
				holder.btnCart = (Button) v.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity = (TextView) v.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol = (TextView) v.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo= (TextView) v.findViewById(R.id.tvmore_info);	
				holder.imgRedAlert= (ImageView) v.findViewById(R.id.red_alert_productlist);	
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Positions are stored in tags because recycled views show different rows; the click
			// handlers read the position back from the tag.
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			// The cart button shows the row's quantity, capped as 99+; a quantity of 0 shows the
			// plain cart background with no text.
			if (Quantity.get(position)!=0) {
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				if(Quantity.get(position)>99){
					holder.btnCart.setText("99+");
				}else{
					holder.btnCart.setText(String.valueOf(Quantity.get(position)));
				}
			}else{
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			Typeface typeFacePrice=Typeface.createFromAsset(SignInMenu.this.getAssets(), "fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			holder.tvProductName.setText(getData(position).producttName);
			// The flags are compared with "Y". "Availablity : " is 14 characters long, so span 14
			// to 22 colours "No stock" and span 14 to 21 colours "Limited". An out-of-stock row
			// hides its cart button.
			if(getData(position).isStockout.equalsIgnoreCase("Y")){
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(0xFFFF0000), 14, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				}else{
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			// A price is split at its first '.', so "120.50" becomes "Rs. 120" and ".50". Featured
			// rows show the featured price and strike through the normal price. Price strings must
			// contain '.', because indexOf returns -1 otherwise and substring then throws.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice.setText("Rs. "+getData(position).pdtFeaturedPrice.
						substring(0, getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.
						substring(getData(position).pdtFeaturedPrice.indexOf("."),
								(getData(position).pdtFeaturedPrice.length())));
				holder.tvPriceStriken.setText("Rs. "+getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			}else{
				holder.tvPrice.setText("Rs. "+getData(position).pdtPrice.
						substring(0, getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.
						substring(getData(position).pdtPrice.indexOf("."),
								(getData(position).pdtPrice.length())));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}


			int loader = R.drawable.list_placeholder_65;
			// Loads the row image into the view, with the placeholder drawable as the loader
			// resource.
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);
			// A final copy lets the click listener reach this row's image view.
			final ViewHolder holder1=holder;
			/*********************************************************
			 * Add to cart button*/
			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);
			holder.btnCart.setOnClickListener(new OnClickListener() {


				public void onClick(View v) {


					// The row position comes from the tag set in getView, not from the captured
					// position variable.
					int pos = (Integer) v.getTag();

				
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							v.setBackgroundResource(R.drawable.cart_btn_quantity);
							quantity_value++;
							// One more unit is allowed only up to stockAvailable; for example,
							// with stock 3 and quantity 3, the new value 4 shows the stock warning
							// instead.
							if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
								// The row image must be a BitmapDrawable here; its copy is
								// animated on the ball layer.
								BitmapDrawable imgDrawable= (BitmapDrawable) holder1.productlistImage.getDrawable();
								AnimatedView aV= new AnimatedView(getBaseContext(),null,imgDrawable);
								fballLayer.addView(aV); 

								// Removing and then re-adding at the same index replaces the
								// quantity and keeps the list aligned with the rows.
								Quantity.remove(pos);
								float sub_total_featured_price = 0;
								float cartMainTotal;
								float featured_price = 0;
								Quantity.add(pos, quantity_value);
								// Line totals use the whole quantity, while the cart total changes
								// by one unit. For example, with price "40.00" and quantity going
								// from 2 to 3, the price total is 120 and the cart total rises by
								// 40; if the featured price is "35.00", the featured total is 105
								// and the cart rises by 35.
								float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * (quantity_value);
								float subTotalPriceSingle=Float.parseFloat(searchadapter.getData(pos).pdtPrice) * (1);

								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) 
											* (quantity_value);
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle=Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * (1);
									cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);

								if(quantity_value > 99){
									((Button) v).setText("99+");
								}else{
									((Button) v).setText(String.valueOf(quantity_value));
								}

								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								// With no cart row yet, a row is inserted with quantity 1, the
								// case where the row's quantity was 0. Otherwise intQty and both
								// rounded totals are updated.
								if (cursor.getCount() == 0) {

									dbInner.insertCartTable(
											searchadapter.getData(pos).pdtId,
											searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath, 
											featured_price,
											Float.parseFloat(searchadapter.getData(pos).pdtPrice), 
											1,
											(searchadapter.getData(pos).stockAvailable),
											(searchadapter.getData(pos).isFoodCoupon),
											(searchadapter.getData(pos).isFeatured),
											Round(sub_total_featured_price), 
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));
									dbInner.update_cart_table(cv,
											"intProductId=" + searchadapter.getData(pos).pdtId);
								}
								cursor.close();
								// Recounts the cart items and refreshes the footer so it matches
								// the table.
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
							} else {
								showDialog(STOCKWARNING);
							}

					

				}
			});
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					// Opens the shared dialog with the current quantity. The increment and
					// decrement listeners capture pos and the quantity text view.
					final int pos = (Integer) v.getTag();
					final int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					final TextView quantityTextView=(TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText(""+quantity_value);
					Button quantityIncrement=(Button) dialog.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement=(Button) dialog.findViewById(R.id.dialog_btn_decrement);
					quantityIncrement.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Same steps as a tap on the cart button, without the animation. It
							// then notifies the adapter so the row's button shows the new
							// quantity.
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							quantity_value++;
							if(quantity_value <= searchadapter.getData(pos).stockAvailable){
								Quantity.remove(pos);
								float sub_total_featured_price = 0;
								float cartMainTotal;
								float featured_price = 0;
								Quantity.add(pos, quantity_value);
								float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * (quantity_value);
								float subTotalPriceSingle=Float.parseFloat(searchadapter.getData(pos).pdtPrice) * (1);
								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*(quantity_value);
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle=Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * (1);
									cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);
								if(quantity_value > 99){
									quantityTextView.setText("99+");
								}else{
									quantityTextView.setText(String.valueOf(quantity_value));
								}
								// Turns &quot; in the name back into a quote mark before the name
								// is stored in the cart table.
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
											searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath, 
											featured_price,
											Float.parseFloat(searchadapter.getData(pos).pdtPrice), 
											1,
											(searchadapter.getData(pos).stockAvailable),
											(searchadapter.getData(pos).isFoodCoupon),
											(searchadapter.getData(pos).isFeatured),
											Round(sub_total_featured_price), 
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));
									dbInner.update_cart_table(cv,
											"intProductId=" + searchadapter.getData(pos).pdtId);
								}
								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();
							}else{
								showDialog(STOCKWARNING);
							}
						}
					});
					quantityDecrement.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							// A positive result is stored. A result of -1, meaning the quantity
							// was already 0, just closes the dialog. A result of 0, from quantity
							// 1, asks for confirmation before the item is removed.
							quantity_value--;
							if(quantity_value > 0){
								Quantity.remove(pos);
								float sub_total_featured_price = 0;
								float cartMainTotal;
								float featured_price = 0;
								Quantity.add(pos, quantity_value);
								float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * (quantity_value);
								float subTotalPriceSingle=Float.parseFloat(searchadapter.getData(pos).pdtPrice) * (1);
								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*(quantity_value);	 
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle=Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * (1);
									// Lowering the quantity takes one unit price off the cart
									// total.
									cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);
								if(quantity_value > 99){
									quantityTextView.setText("99+");
								}else{
									quantityTextView.setText(String.valueOf(quantity_value));
								}
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
											searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath, 
											featured_price,
											Float.parseFloat(searchadapter.getData(pos).pdtPrice), 
											1,
											(searchadapter.getData(pos).stockAvailable),
											(searchadapter.getData(pos).isFoodCoupon),
											(searchadapter.getData(pos).isFeatured),
											Round(sub_total_featured_price), 
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));
									dbInner.update_cart_table(cv,
											"intProductId=" + searchadapter.getData(pos).pdtId);
								}
								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								searchadapter.notifyDataSetChanged();	
							}else if(quantity_value == -1){
								dialog.dismiss();
							}else{

								// The check keeps the confirmation from opening twice.
								if(removeDialog.isShowing()==false){	
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									Button btnOK=(Button) removeDialog.findViewById(R.id.cart_dialog_remove);
									Button btnCancel=(Button) removeDialog.findViewById(R.id.cart_dialog_cancel);
									btnOK.setOnClickListener(new OnClickListener() {

										public void onClick(View v) {
											removeDialog.dismiss();
											dialog.dismiss();							
											int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
											// Subtracting the value from itself gives 0, and the
											// stock test passes whenever stockAvailable is not
											// negative. The cart row is deleted and one unit price
											// is taken off the cart total; Quantity still holds 1
											// at this point, so exactly one unit is removed.
											quantity_value -= quantity_value;
											if(quantity_value <= searchadapter.getData(pos).stockAvailable){
												Quantity.remove(pos);
												Quantity.add(pos, quantity_value);
												float sub_total_featured_price = 0;
												float cartMainTotal;
												float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * (quantity_value);
												float subTotalPriceSingle=Float.parseFloat(searchadapter.getData(pos).pdtPrice) * (1);

												if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
													sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)*(quantity_value);	 
													float featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
													float subTotalFeaturedSingle=Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * (1);
													cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
												} else {
													cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
												}
												appState.setCartTotal(cartMainTotal);
												if(quantity_value > 99){
													quantityTextView.setText("99+");
												}else{
													quantityTextView.setText(String.valueOf(quantity_value));
												}
												dbInner.deleteCartRow(
														searchadapter.getData(pos).pdtId);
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

		private class ViewHolder {
			ImageView imgRedAlert;
			ImageView productlistImage;
			TextView tvProductName;
			TextView tvPriceStriken;
			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvAvailablity;
			TextView tvRsSymbol;
			TextView tvMoreInfo;
			Button btnCart;
		}

	}

	/**
	 * One result row; prices and Y/N flags stay as strings, as received.
	 */
	private class Productlistdata {

		int pdtId=0;
		int versionId=0;
		String producttName=null;           
		String isFeatured=null;
		String pdtFeaturedPrice=null;
		String pdtPrice=null;
		String isStockout=null;
		String isLimited=null;
		String isFoodCoupon=null;
		int    stockAvailable=0;
		String imagePath=null;  

		public Productlistdata(int pdtId,int versionId,String producttName, String isFeatured,String pdtFeaturedPrice, 
				String pdtPrice, String isStockout,String isLimited,  String isFoodCoupon,int stockAvailable,String imagePath) {
			super();
			this.pdtId=pdtId;
			this.versionId=versionId;
			this.producttName=producttName;           
			this.isFeatured=isFeatured;
			this.pdtFeaturedPrice=pdtFeaturedPrice;
			this.pdtPrice=pdtPrice;
			this.isStockout=isStockout;
			this.isLimited=isLimited;
			this.isFoodCoupon=isFoodCoupon;
			this.stockAvailable=stockAvailable;
			this.imagePath=imagePath;  
		}

		public Productlistdata() 
		{
			// Defaults to zero ids and empty strings until asigndata fills the fields.
			this(0,0, "",  "" ,"" , "", "", "", "", 0, "");
		}  


		private void asigndata(String entity, String value) {


			// Every value passes through replaceQutes first. The entity name is matched without
			// regard to case, and an unknown name changes nothing. Numeric fields use
			// Integer.parseInt, which throws NumberFormatException on non-numeric text.
			value=KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId")) {
				pdtId =  Integer.parseInt(value);
			}
			if(entity.equalsIgnoreCase("versionId")) {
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
			}if (entity.equalsIgnoreCase("isStockout")) {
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
	 * Watches the result list and starts the next page request when the list comes to rest at its
	 * footer.
	 */
	private class EndlessScrollListener implements OnScrollListener {

		private int visibleThreshold = 25;
		// current page
		private int currentPage = 1;
		// previous total
		private int previousTotal = 0;
		// if were loading
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// see if we have new data

			if (totalItemCount < previousTotal) {
				previousTotal = 0;
			}
			// loading clears once the total grows past the previous total, that is, after a new
			// page is drawn. For example, with previousTotal 26 (25 rows plus the footer), the
			// arrival of page 2 gives 51, so loading clears and 51 is stored.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

			}
		}

		public void onScrollStateChanged(AbsListView v, int state) {

			// if stop scrolling
			if (state == SCROLL_STATE_IDLE) {

				// getCount includes the footer, so reaching the last position means the footer is
				// on screen, and loading is allowed again.
				if (productListGrid.getLastVisiblePosition() == productListGrid.getCount() - 1) {
					scrollDisableBoolean=true;
				}
				// make sure we arn't loading yet
				if (!loading) {
					// did we reach the end
					if(scrollDisableBoolean){
						// Only a full set of 25-row pages suggests more results; 50 rows triggers
						// a request and 60 rows does not.
						if (searchadapter.getCount()%25==0) {
							scrollDisableBoolean=false;

							// Without a network, the alert's OK button finishes the activity
							// instead of retrying.
							if (isNetworkAvailable(SignInMenu.this)) {
								IntPage++;
								SearchActvityGson(mSearchSort);

							} else {

								AlertDialog alert = new AlertDialog.Builder(
										SignInMenu.this).create();
								alert.setTitle(getResources().getString(R.string.no_connection));
								alert.setIcon(R.drawable.ic_launcher);
								alert.setCancelable(false);
								alert.setMessage(getResources().getString(R.string.connection_tryagain));
								alert.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
											}
										});

								alert.show();
							}
							// Stays true until onScroll sees the item count grow.
							loading = true;
						}
					}
				}
			}
		}

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch shows the ball layer and stores the touch coordinates in static fields of
		// ProductFeatureActivity before normal dispatch.
		fballLayer.setVisibility(View.VISIBLE);
		System.out.println("On Touch hander");
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;
		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();				

		return super.dispatchTouchEvent(event); 
	}

	/**
	 * Shown when a search request fails. Its OK button moves the task to the back and finishes
	 * this screen.
	 */
	public void showInternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(SignInMenu.this).create();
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
}
