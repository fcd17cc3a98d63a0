/*
 * Runs the checkout screen of the shopping app. It loads checkout values and saved addresses from
 * the server and the local database, fills the order form, and posts the order, then reacts to
 * success, cart changes, pending orders and errors. Loading follows a fixed order: reloadFunction
 * reads areas and the customer id, CheckoutDetails fetches values, jSonparsing fills the date,
 * time and address lists, getCustomerAddress shows the default address, and
 * settingValuesToControls restores saved or server values by the saved row's source. Submitting
 * runs doSubmitOrderPreprocess, then doSubmitOrder, sendOrderPost and sendOrderPostJson, and
 * PendingOrdersendWithOrderId handles a chosen pending order. The same activity also shows header
 * search results as a paged list, where the parallel Quantity and prdtIdArr lists hold cart counts
 * by row position. Cart edits there update the local cart table and the cart total shared through
 * KadaApp.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.alsanix.serialization.ChangecartCheckoutjson;
import com.alsanix.serialization.CheckOutPendingDetails;
import com.alsanix.serialization.CheckoutpageSucessGson;
import com.alsanix.serialization.CheckouttSerialization;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.PendingListCheckoutGson;
import com.alsanix.serialization.ScrapOffer;
import com.alsanix.serialization.SearchGson;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenmevex.kada.IndexableListview.AnimatedView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import net.iharder.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Checkout screen that also shows product search results from the header search box in the same
 * activity. It switches between the checkout views and the result list instead of starting a
 * separate search screen.
 *
 * Checkout screen that shows the customer's delivery address and contact numbers, read from the
 * local database through KadaDBHandler.
 *
 * Checkout screen. It builds the area, date, time, address and payment-message dialogs, reloads
 * cart quantities and coupon state on resume, and saves the entered delivery details on pause.
 *
 * Checkout screen that posts the order and reacts to the server's message: success, changeCart, an
 * already processed order, error, or pendingOrder.
 *
 * Shows the order details and switches the same screen to a search result list. The checkout
 * scroll view and the search list are shown one at a time.
 *
 * Checkout screen holding the order form and coupon state. It also has a product search list that
 * temporarily replaces the form.
 */
public class CheckOutDetails extends Activity {

	/**
	 * Coupon widgets inside orderDetailsView. The button's label toggles between Apply and Remove,
	 * and the click handler in intializeViews reads that label to decide whether to check a new
	 * coupon or remove the stored one.
	 */
	Button btn_coupon_discount;
	EditText edt_coupon_discount;
	FrameLayout fbl_coupon_discount;
	ImageView img_coupon_discount;
	LinearLayout ly_coupon_discount;

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog. Each must stay distinct, because
	 * the platform keeps one created dialog per id until removeDialog is called for it.
	 */
	private static final int DATEDIALOG = 1, TIMEDIALOG = 2, ADDRESSDIALOG = 3, PAYMENTOPTIONDIALOG = 6;
	private static final int STOCKWARNING = 4;
	private static final int AREADIALOG = 0;
	/**
	 * Set to this instance in onCreate. Because it is static, it keeps the reference after the
	 * activity is destroyed, until another instance overwrites it.
	 */
	public static Activity checkActivity;
	private RadioGroup radioGroup;
	private RadioButton radiobtn1, radiobtn2, radiobtn3;
	/**
	 * Pending orders shown in the pending-order popup. A tap leaves only the tapped row checked,
	 * and the update button sends the order id of the last checked row.
	 */
	private List<CheckoutModel> _listmodel;
	private CheckoutModel model;
	private CheckOutAdapter checkOutAdapter;
	/**
	 * Parallel to dateArray: entry n holds the Times array for date n. The date dialog copies it
	 * into curentTimeJson for the time dialog.
	 */
	private ArrayList<JSONArray> timeJsonArray;
	private Dialog dialog1;
	View footerView;
	private LinearLayout checkoutLayoutContainer;
	private ProductListAdapter searchadapter;
	private LinearLayout fbDelivery;
	private FrameLayout fbSelectDate;
	private ViewFlipper viewFlipper;
	private Animation slide_in_left, slide_in_right, slide_out_left,	slide_out_right;
	private Header header;
	private Footer footer;
	/**
	 * ADD_ADDRESS and EDIT_ADDRESS are request codes for the address screens. onActivityResult
	 * reloads the address only when the result code equals UPDATE_ADDRESS_LIST.
	 */
	public static int UPDATE_ADDRESS_LIST=1234, ADD_ADDRESS=1111, EDIT_ADDRESS=2222;
	public static int flag_text = 0;
	private TextView tbLandlineNum, tbAlternateNum, tbMob,tvPickupTimeSelector, tvAlternatePickupDateSelector, tbEmail, tvPickupDateSelector;
	private TextView tvHeaderText;
	private TextView menuAddressOrderdtls,tbAddressOrderdtls,tvYourNameOrderdtls;
	private ArrayList<String> dateArray;
	/**
	 * areaId and areaName are parallel lists filled by reloadFunction from the local area table. A
	 * server area id is turned into a list position by scanning areaId, and that position indexes
	 * areaName.
	 */
	private ArrayList<Integer> areaId;
	private ArrayList<String> areaName;
	private RequestQueue mRequestQueue;// Volley request queue
	/**
	 * Sort order of the current search. The endless scroll listener requests later pages with this
	 * same sort.
	 */
	private String mSearchSort = "relavance";
	private Dialog dialog,removeDialog;
	private KadaDBHandler db;// Local database handler
	private KadaApp appState;
	private TextView headcategoryTextView,noTextView;
	ListView lvSearch;
	private JSONArray 	jDatesArray = null;
	/**
	 * Order id read from the application state in onCreate and onNewIntent. sendOrderPost uses it
	 * to choose between the placeOrder and updateOrder methods.
	 */
	private String strOrderId;
	/**
	 * Sort values loaded from a resource array. The sort popup passes the tapped row's position as
	 * the index, so the popup's rows and this array must be in the same order.
	 */
	private String[] _sortValueArray;
	private ProgressDialog progressDialog;// Progress dialog
	private Button btnSubmitOrderDetails;
	private LinearLayout lyDeliverDeatails,lySpecial;
	private TextView txtLoadMore;
	/**
	 * Date chosen in the date dialog, or the first server date. The time dialog parses it as
	 * yyyy-MM-dd to tell whether the pickup day is today.
	 */
	private String	 strPickupDate;
	private FrameLayout flyDeliverDetails, fblSpecial;
	private View orderDetailsView, btnSubmitOrder;
	private AlertDialog alertDialog;
	private Dialog pendingDialog;
	private Dialog addressDialogOrderDetails = null;
	private ImageView btnEdit, imgSpecialInstruction, nameImageViewArrow,imgdateArrow;
	ImageView mSortingImageView;
	private EditText tbSpecialInstructions;
	private CheckBox cboxCarryBags;
	private AlertDialog alert = null;
	private LinearLayout layLand, layAlt;
	/**
	 * Order id from the last success reply, passed to the confirmation screen as an extra.
	 */
	private String intOrderId = null;
	FrameLayout fballLayer;
	LinearLayout ly_checkOututton;
	/**
	 * Quantity and prdtIdArr run parallel to the search adapter's rows: entry n holds the cart
	 * quantity and product id of row n. getView and the cart buttons index Quantity by row
	 * position, so the lists must stay aligned.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	/**
	 * Coupon ids read from the local coupon table in doSubmitOrderPreprocess. When no coupon is
	 * stored, empty text is sent instead of null.
	 */
	String couponId = null, couponVersionId = null;
	/**
	 * Search page number, starting at 1. Each full page holds 25 products, and the endless scroll
	 * listener increments this value.
	 */
	int IntPage = 1;
	/**
	 * Gate for loading another page. It is set when the list comes to rest on its last row, and
	 * cleared when a page request starts or after a long list is positioned.
	 */
	private Boolean scrollDisableBoolean = true;
	ScrollView checkout_scroll_container;
	TextView txt_headertext;
	private TextView tvCouponcode;
	TextView tvCouponCodeDisplay;
	private Object json;
	/**
	 * Message field of the last parsed order reply. sendOrderPostJson branches on this value.
	 */
	String message;

	// Customer values read from the server response
	/**
	 * Concatenating with JSONObject.NULL gives the four-character text "null", not a Java null.
	 * These start as that text, the same form the phone checks in showAddressList treat as absent.
	 *
     * Both fields start as the text "null", the same text org.json gives for a JSON null, so they
     * match what the "null" checks below treat as empty.
	 *
	 * JSONObject.NULL turns into the text "null" here, so these phone and email fields go out as
	 * the string "null", not as JSON null.
	 */
	private String 	jcustomerName = ""+ JSONObject.NULL,
			jcustomerPhoneNo = ""+ JSONObject.NULL,
			jAlternatePhoneNumber = ""+ JSONObject.NULL,
			jLandPhone = ""+ JSONObject.NULL,
			jEmail = ""+ JSONObject.NULL,
			jIncludeCarryBags = ""+ JSONObject.NULL,
			jDefaultAddressId = ""+ JSONObject.NULL,
			jStrAddress1, jStrLandmark;
	// Json values
	private JSONArray jAddressArray = null;
	/**
	 * Last object parsed from the checkout values reply. While it is still null, CheckoutDetails'
	 * response handler shows the connection dialog instead of filling the form.
	 */
	private JSONObject jsonObj = null;
	private ArrayList<String> userAddresses;
	/**
	 * paymentOptionText, paymentOptionMethod and paymentOptionId are parallel lists filled from
	 * the local payment table in CheckoutDetails. The three radio buttons use positions 0, 1 and
	 * 2, so at least three rows are needed.
	 */
	private ArrayList<String> paymentOptionText = new ArrayList<String>();
	private ArrayList<String> paymentOptionMethod = new ArrayList<String>();
	private ArrayList<Integer> paymentOptionId = new ArrayList<Integer>();
	/**
	 * intPickupTimeIdSelected and intPaymentMethodIdSelected are the slot and payment method ids
	 * that the submit JSON carries. The payment value is reset from the checked radio button at
	 * submit time.
	 */
	private int areaIdSelected,intPickupTimeIdSelected, intPaymentMethodIdSelected,intPickupTimeJsonId;
	private int intAreaId;
	/**
	 * addressItemsArray holds each saved address read by getCustomerAddress, in cursor order.
	 * userAddresses holds their address texts in the same order for the picker list.
	 * defaultAddressItemsArray holds the address currently shown.
	 */
	private ArrayList<ScrapOffer> addressItemsArray,defaultAddressItemsArray;
	/**
	 * Sent as intCustomerAddressId with each order. It is set from the saved rows, from a
	 * refreshed address, or from an address menu selection.
	 */
	private String customerDefaultAddressId, selectedpaymentOptionText;
	private JSONObject arrayJson = null;
	/**
	 * Maps a pickup date text to a pickup time id. It is filled in jSonparsing and read when
	 * values saved on pause are restored.
	 */
	private HashMap<String, String> hashMapTimeIdDate = new HashMap<String, String>();
	Handler mHandler = new Handler();
	/**
	 * Position in areaName of the server's area. jSonparsing converts it from the id, and the
	 * default form values use it.
	 */
	private int jIntAreaId;
	String searchKeyData1,customerAddress,landMark,areaCode;
	String strCustomerId;// Customer Id from the app state
	private TableLayout tblSelctDate;
	/**
	 * Alternate phone numbers for the address dialog, rebuilt each time that dialog is created.
	 */
	ArrayList<String> alternateNumArray;
	/**
	 * Times array of the selected date. It starts as the first date's times, and the time dialog
	 * builds its rows from it.
	 */
	private JSONArray curentTimeJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkout);
		
		btnSubmitOrder=(Button)findViewById(R.id.btn_submitorder);
				
		// KadaApp is the application object, so appState shares order, coupon, search and cart
		// state with the app's other screens.
		appState = (KadaApp) getApplicationContext();
		db = new KadaDBHandler(this);
		
		header = (Header) findViewById(R.id.header_checkout);
		header.initHeader(this,appState,db);
		
		footer = (Footer) findViewById(R.id.footer_checkout);
		footer.initFooter(this,appState);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		// The search adapter is created empty before any search, so the header listeners and
		// onResume can use it at once.
		searchadapter = new ProductListAdapter(this,db,appState);
		_listmodel = new ArrayList<CheckoutModel>();
		userAddresses = new ArrayList<String>();
		addressItemsArray = new ArrayList<ScrapOffer>();
		defaultAddressItemsArray = new ArrayList<ScrapOffer>();
		// Must run after appState is set, because it reads the coupon amount. Must run before
		// reloadFunction, which adds the inflated orderDetailsView to the container.
		intializeViews();
		// Created here and stopped in onDestroy. The Volley requests built in this class all go
		// through this queue.
		mRequestQueue = Volley.newRequestQueue(this);
		checkActivity = this;
		db.open();
		// Read before reloadFunction, so a stored order id makes the later post use updateOrder.
		strOrderId = appState.getOrderID();		
		
		// dialog1 is reused for the sort popup, removeDialog for the remove-from-cart
		// confirmation, and dialog for the long-press quantity editor. Each is created once here
		// and gets new content each time it is shown.
		dialog1 = new Dialog(this);
		lvSearch = (ListView) findViewById(R.id.grid_productlist);
		removeDialog = new Dialog(this);
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);
		ly_checkOututton = (LinearLayout)findViewById(R.id.ly_checkOut_button);	
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog = new Dialog(CheckOutDetails.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		checkout_scroll_container=(ScrollView)findViewById(R.id.checkout_scroll_container);
		
		LayoutInflater inflater = (LayoutInflater) CheckOutDetails.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The load-more footer is inflated here, and parseGson updates its text and visibility.
		footerView = inflater.inflate(R.layout.listview_footer_loadmore,null, false);
		txtLoadMore = (TextView) footerView.findViewById(R.id.txt_loadmore_footer);
		noTextView = (TextView) findViewById(R.id.product_check_list_no_tv);
		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);

		_sortValueArray = this.getResources().getStringArray(R.array.sort_order_value_array);
		
		// Loads areas and, for a logged-in customer with a network, starts the checkout request.
		// The views used by the response must be found before this call.
		reloadFunction();
		
		// banner flipper
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Density converted back to dpi: for example 1.5 × 160 = 240, which matches DENSITY_HIGH
		// and gives banners 70 pixels of height.
		int densityDpi=(int)(metrics.density*160f);
		
		slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		slide_in_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slide_out_left = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		viewFlipper.setInAnimation(slide_in_right);
		viewFlipper.setOutAnimation(slide_out_left);
		// Banners change every 6000 ms, sliding in from the right and out to the left.
		viewFlipper.setFlipInterval(6000);
		viewFlipper.startFlipping();

		int[] gallery_flipper_Images = { R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};
		
		LinearLayout.LayoutParams lparams;
		// Banner heights in pixels: 70 for medium and high density, 100 for extra high, and 80 for
		// any other density.
		if((densityDpi==DisplayMetrics.DENSITY_MEDIUM)){
			lparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 70);
		}
		else if((densityDpi==DisplayMetrics.DENSITY_HIGH)){
			lparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 70);
		}
		else if((densityDpi==DisplayMetrics.DENSITY_XHIGH)){
			lparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
		}
		else{
			lparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80);
		}
	
		// Each banner gets its own ImageView sharing the same layout params, added in array order.
		for (int i = 0; i < gallery_flipper_Images.length; i++) {
			ImageView image = new ImageView(getApplicationContext());
			image.setLayoutParams(lparams);
			image.setBackgroundResource(gallery_flipper_Images[i]);
			viewFlipper.addView(image);
		}

		// The scroll listener requests the next search page when the list comes to rest on its
		// last row.
		lvSearch.setOnScrollListener(new EndlessScrollListener());
		
		lvSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A position equal to the adapter count is the row after the last product, and
				// tapping it opens nothing.
				if(arg2!=searchadapter.getCount()){
				// The product and version ids are passed through the application state, not as
				// intent extras.
				appState.setProductId(searchadapter.getData(arg2).pdtId);
				appState.setProductVersionId(	searchadapter.getData(arg2).versionId);
				Intent i = new Intent(CheckOutDetails.this,
						ProductDetailActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				CheckOutDetails.this.startActivityForResult(i, 500);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

		mSortingImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
					                SortPopUpClass();
					            
					
			}
		});
		
		// Keyboard search action. A keyword under three characters shows a centered warning toast.
		// Otherwise the page, the list, Quantity and prdtIdArr are reset, so the first page starts
		// from empty parallel lists.
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v, final int actionId,
					final KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchKeyData1 = header.tbSearch.getText().toString();
					if ((searchKeyData1.length() < 3)|| (searchKeyData1.length() == 0)) {

						Toast toastWarning = Toast.makeText(CheckOutDetails.this.getBaseContext(),
										getBaseContext().getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
						
						toastWarning.setGravity(Gravity.CENTER, 0, 0);
						toastWarning.show();

					} else {
						System.out.println("searchKeyData.length()"+searchKeyData1.length());
						// The keyword is passed through KadaApp.convertToNormalString and stored
						// in the application state. SearchActvityGson reads it back from there to
						// build the request.
						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
						IntPage = 1;
						hideKeyboard();
						searchadapter.notifyDataSetInvalidated();
						appState.setSearchKeyword(searchKeyData1);
						searchadapter.productlistitems.clear();
						Quantity.clear();
						prdtIdArr.clear();
						SearchActvityGson("relavance");
					}
					// Any search action is reported as handled, including the short-keyword case,
					// so the input method does not run its own default action.
					handled = true;
				}
				return handled;
			}
		});
		
		// The search button repeats the keyboard path: the same three-character minimum and the
		// same reset of page, list and parallel lists before requesting with relevance sort.
		header.btnsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchKeyData1 = header.tbSearch.getText().toString();
				if ((searchKeyData1.length() < 3)|| (searchKeyData1.length() == 0)) {

					Toast toastWarning = Toast.makeText(CheckOutDetails.this.getBaseContext(),
							getBaseContext().getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
					
					toastWarning.setGravity(Gravity.CENTER, 0, 0);
					toastWarning.show();

				} else {
					searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
					IntPage = 1;
					hideKeyboard();
					searchadapter.notifyDataSetInvalidated();
					Quantity.clear();
					prdtIdArr.clear();
					appState.setSearchKeyword(searchKeyData1);
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productlistitems.clear();
					SearchActvityGson("relavance");
				}

			}
		});

	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// When the activity comes back with a new intent, it starts a fresh pending list and takes
		// the current order id.
		_listmodel = new ArrayList<CheckoutModel>();
		strOrderId =  appState.getOrderID();

		// If search results or the no-result text are showing, the screen switches back to the
		// checkout form before reloading.
		if(lvSearch.getVisibility()==View.VISIBLE || noTextView.getVisibility()==View.VISIBLE){
			
			lvSearch.setVisibility(View.GONE);
			noTextView.setVisibility(View.GONE);

			tvHeaderText.setText("Checkout Details");
			ly_checkOututton.setVisibility(View.VISIBLE);
			
			btnSubmitOrder.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			
			checkout_scroll_container.setVisibility(View.VISIBLE);
			
			header.tbSearch.setText("");
		}

			// Reloads areas and checkout values so the form reflects changes made on other
			// screens, then redraws the footer cart data.
			reloadFunction();
			footer.setCartData();
		
	}

	/**
	 * Address picker whose single View parameter matches a layout onClick handler. Choosing an
	 * address fills the form from addressItemsArray and replaces defaultAddressItemsArray with it.
	 * It does not change customerDefaultAddressId, which sendOrderPost sends.
	 */
	public void showAddressList(View view) {
		addressDialogOrderDetails = new Dialog(CheckOutDetails.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		addressDialogOrderDetails.setTitle("Select Address");

		LayoutInflater inflater5 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout5 = inflater5.inflate(R.layout.dialog_list_area, (ViewGroup) findViewById(R.id.layout_root_area));
		addressDialogOrderDetails.setContentView(layout5);
		ListView addressListView = (ListView) layout5.findViewById(R.id.listview_area);

		addressListView.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));
		addressListView.setAdapter(new ArrayAdapter<String>(CheckOutDetails.this, R.layout.list_single_item, userAddresses));
		addressListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int item,
					long arg3) {
				// Entries are matched by address text, ignoring case. If two saved addresses have
				// the same text, both match, and the later one's values end up in the form.
				String address = userAddresses.get(item);
				for (int i = 0; i < addressItemsArray.size(); i++) {

				if (address.equalsIgnoreCase(addressItemsArray.get(i).getAddress())) {
						
					// The area name comes from a scan of the area table for this address's area
					// id. If none matches, areaCode keeps its previous value.
					Cursor contArea = db.getSelectArea();
					if (contArea != null) {
						if (contArea.moveToFirst()) {
							do {
								int areaId = contArea.getInt(contArea.getColumnIndex("areaid"));
								if (addressItemsArray.get(i).getAreaId() == areaId) {
									areaCode = contArea.getString(contArea.getColumnIndex("areaname"));
								}
							} while (contArea.moveToNext());
						}
					}
					contArea.close();
					
					tvYourNameOrderdtls.setText(addressItemsArray.get(i).getCustomername());
					tbAddressOrderdtls.setText(new StringBuilder(String.valueOf(addressItemsArray.get(i).getAddress())).append(" , ").append(addressItemsArray.get(i).getLandmark()).append(" , ").append(areaCode).toString());
                    landMark=addressItemsArray.get(i).getLandmark();
                    customerAddress=addressItemsArray.get(i).getAddress();
					// The address id is stored as the view's tag, and the edit button passes it to
					// EditAddressActivity.
					tbAddressOrderdtls.setTag(addressItemsArray.get(i).getAdressid());
					tbEmail.setText(addressItemsArray.get(i).getEmail());								
					tbMob.setText(addressItemsArray.get(i).getPhone_no());
				
					String lPhone = addressItemsArray.get(i).getLandPhone();
					String altPhone = addressItemsArray.get(i).getAlternate_phone();
					
					// A phone that is null, empty or the text null hides its row instead of
					// showing a blank number.
					if ((lPhone == null) || (lPhone.isEmpty()) || (lPhone.equals("null"))) {
						layLand.setVisibility(View.GONE);
					} else {
						tbLandlineNum.setText(addressItemsArray.get(i).getLandPhone());
						layLand.setVisibility(View.VISIBLE);
					}
					
					if ((altPhone == null) || (altPhone.isEmpty()) || (altPhone.equals("null"))) {
						layAlt.setVisibility(View.GONE);
					} else {
						tbAlternateNum.setText(addressItemsArray.get(i).getAlternate_phone());
						layAlt.setVisibility(View.VISIBLE);
					}
					
					// Cleared first, so the list holds only the chosen address.
					defaultAddressItemsArray.clear();
					ScrapOffer defaultaddress = new ScrapOffer(strCustomerId, addressItemsArray.get(i).getPhone_no(),
										addressItemsArray.get(i).getEmail(),
										addressItemsArray.get(i).getDefault_address_id(),
										addressItemsArray.get(i).getCustomername(),
										addressItemsArray.get(i).getAdressid(),
										addressItemsArray.get(i).getAddress(),
										addressItemsArray.get(i).getLandmark(),
										addressItemsArray.get(i).getAreaId(),
										addressItemsArray.get(i).getAlternate_phone(),
										addressItemsArray.get(i).getLandPhone());

						defaultAddressItemsArray.add(defaultaddress);

					menuAddressOrderdtls.setText(addressItemsArray.get(i).getAddress());
 				}
			}

				// The picker closes after any tap, even when no entry matched.
				addressDialogOrderDetails.dismiss();
			}
		});
		addressDialogOrderDetails.show();
	}

	// Loads the logged-in customer's saved addresses and shows the default one.
	private void getCustomerAddress(String customerid) {
		// Rebuilds both address lists from the local table. Rows are read for the strCustomerId
		// field, and only while a customer is logged in.
		db.open();
		addressItemsArray.clear();
		userAddresses.clear();
		if (db.isCutomerLogged()) {
			Cursor cursorAddress = db.getCustomerAddress(strCustomerId);
			if (cursorAddress.getCount() != 0) {

				// Each row becomes one ScrapOffer in addressItemsArray and one text in
				// userAddresses, which keeps the two lists aligned by position for the pickers.
				while (cursorAddress.moveToNext()) {
					System.out.println("Inside the Db");

					String strCustomerName = cursorAddress.getString(cursorAddress
							.getColumnIndex("strCustomerName"));
					System.out.println(strCustomerName);

					String strCustomerDefaultAddressId = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerDefaultAddressId"));
					System.out.println(strCustomerDefaultAddressId);
					
					// Overwritten for each row, so after the loop it holds the default address id
					// stored on the last row read.
					customerDefaultAddressId = strCustomerDefaultAddressId;

					String strCustomerAddressId = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAddressId"));
					System.out.println(strCustomerAddressId);

					String strCustomerAddress = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAddress"));
					System.out.println(strCustomerAddress);

					String strCustomerLandamark = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerLandamark"));
					System.out.println(strCustomerLandamark);

					String strCustomerPhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerPhoneno"));
					System.out.println(strCustomerPhoneno);

					String strCustomerAlternatePhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAlternatePhoneno"));
					System.out.println(strCustomerAlternatePhoneno);

					String strCustomerLandPhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerLandPhoneno"));
					System.out.println(strCustomerLandPhoneno);

					String strCustomerEmail = cursorAddress.getString(cursorAddress
							.getColumnIndex("strCustomerEmail"));
					System.out.println(strCustomerEmail);

					int intCustomerAreaId = cursorAddress.getInt(cursorAddress
							.getColumnIndex("intCustomerAreaId"));

					

					// The area table is scanned once per address row. The matching name goes into
					// areaCode and is shown if this row is the default one.
					Cursor contArea = db.getSelectArea();
					if (contArea != null && contArea.moveToFirst()) {
						do {

							int areaId = contArea.getInt(contArea
									.getColumnIndex("areaid"));
							
							if(intCustomerAreaId==areaId)
							{
								areaCode=contArea.getString(contArea
										.getColumnIndex("areaname"));
								
							}
							

						} while (contArea.moveToNext());

					}

					contArea.close();

					System.out.println(intCustomerAreaId);
					
					ScrapOffer addresses = new ScrapOffer(strCustomerId,
							strCustomerPhoneno, strCustomerEmail,
							strCustomerDefaultAddressId, strCustomerName,
							strCustomerAddressId, strCustomerAddress,
							strCustomerLandamark, intCustomerAreaId,strCustomerAlternatePhoneno,strCustomerLandPhoneno);

					addressItemsArray.add(addresses);
					userAddresses.add(strCustomerAddress);
					
					// A row whose own id equals its default address id fills the form. If no row
					// matches, the form keeps its earlier values and the delivery section's
					// visibility is unchanged.
					if (strCustomerAddressId
							.equalsIgnoreCase(strCustomerDefaultAddressId)) {
						tvYourNameOrderdtls.setText(strCustomerName);
						tbAddressOrderdtls.setText(strCustomerAddress+" , "+strCustomerLandamark+" , "+areaCode);
						landMark=strCustomerLandamark;
						customerAddress=strCustomerAddress;
						tbAddressOrderdtls.setTag(strCustomerAddressId);
						tbEmail.setText(strCustomerEmail);
						tbMob.setText(strCustomerPhoneno);
						
						if(strCustomerLandPhoneno!=null && 
								!strCustomerLandPhoneno.isEmpty() && !strCustomerLandPhoneno.equals("null"))
						{
							tbLandlineNum.setText(strCustomerLandPhoneno);
							layLand.setVisibility(View.VISIBLE);
						}else
						{
							layLand.setVisibility(View.GONE);
						}
						
						if(strCustomerAlternatePhoneno!=null && 
								!strCustomerAlternatePhoneno.isEmpty() && !strCustomerAlternatePhoneno.equals("null"))
						{
							tbAlternateNum.setText(strCustomerAlternatePhoneno);
							layAlt.setVisibility(View.VISIBLE);
						}else
						{
							layAlt.setVisibility(View.GONE);
						}
						
						ScrapOffer defaultaddress = new ScrapOffer(strCustomerId,
								strCustomerPhoneno, strCustomerEmail,
								strCustomerDefaultAddressId, strCustomerName,
								strCustomerAddressId, strCustomerAddress,
								strCustomerLandamark, intCustomerAreaId, strCustomerAlternatePhoneno, strCustomerLandPhoneno);
						
						defaultAddressItemsArray.add(defaultaddress);
						menuAddressOrderdtls.setText(strCustomerAddress);
						fbDelivery.setVisibility(View.VISIBLE);
					}
				}

			}
			cursorAddress.close();
		}
		db.close();
		// Ends the load started in CheckoutDetails, so progressDialog must already exist when this
		// runs.
		progressDialog.dismiss();
	}

	// Shows the address with the given id as the selected delivery address.
	private void refreshCustomerAddress(String addressId) {
		// Reads the address row for addressId and copies it into the form. Unlike
		// getCustomerAddress, it leaves addressItemsArray and userAddresses as they are.
		db.open();
		if (db.isCutomerLogged()) {
			Cursor cursorAddress = db.getSelectedCustomerAddress(addressId);
			if (cursorAddress.getCount() != 0) {

				while (cursorAddress.moveToNext()) {
					System.out.println("Inside the Db");

					String strCustomerName = cursorAddress.getString(cursorAddress
							.getColumnIndex("strCustomerName"));
					System.out.println(strCustomerName);
					
					
					String strCustomerDefaultAddressId = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerDefaultAddressId"));
					System.out.println(strCustomerDefaultAddressId);
					
					String strCustomerAddressId = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAddressId"));
					// The refreshed address becomes the one sent with the order as
					// intCustomerAddressId.
					customerDefaultAddressId = strCustomerAddressId;
					System.out.println(strCustomerAddressId);

					String strCustomerAddress1 = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAddress"));
					System.out.println(strCustomerAddress1);

					String strCustomerLandamark1 = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerLandamark"));
					System.out.println(strCustomerLandamark1);

					String strCustomerPhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerPhoneno"));
					System.out.println(strCustomerPhoneno);

					String strCustomerAlternatePhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerAlternatePhoneno"));
					System.out.println(strCustomerAlternatePhoneno);

					String strCustomerLandPhoneno = cursorAddress
							.getString(cursorAddress
									.getColumnIndex("strCustomerLandPhoneno"));
					System.out.println(strCustomerLandPhoneno);

					String strCustomerEmail = cursorAddress.getString(cursorAddress
							.getColumnIndex("strCustomerEmail"));
					System.out.println(strCustomerEmail);

					int intCustomerAreaId = cursorAddress.getInt(cursorAddress
							.getColumnIndex("intCustomerAreaId"));

					Cursor contArea = db.getSelectArea();
					if (contArea != null && contArea.moveToFirst()) {
						do {

							int areaId = contArea.getInt(contArea
									.getColumnIndex("areaid"));
							
							if(intCustomerAreaId==areaId)
							{
								areaCode=contArea.getString(contArea
										.getColumnIndex("areaname"));
								
							}
							

						} while (contArea.moveToNext());

					}

					contArea.close();

					System.out.println(intCustomerAreaId);
					
					tvYourNameOrderdtls.setText(strCustomerName);
					tbAddressOrderdtls.setText(strCustomerAddress1+" , "+strCustomerLandamark1+" , "+areaCode);
					landMark=strCustomerLandamark1;
					customerAddress=strCustomerAddress1;
					tbAddressOrderdtls.setTag(strCustomerAddressId);
					tbEmail.setText(strCustomerEmail);
					tbMob.setText(strCustomerPhoneno);
					
					
					if(strCustomerLandPhoneno!=null && 
							!strCustomerLandPhoneno.isEmpty() && !strCustomerLandPhoneno.equals("null"))
					{
						tbLandlineNum.setText(strCustomerLandPhoneno);
						layLand.setVisibility(View.VISIBLE);
					}else
					{
						layLand.setVisibility(View.GONE);
					}
					
					if(strCustomerAlternatePhoneno!=null && 
							!strCustomerAlternatePhoneno.isEmpty() && !strCustomerAlternatePhoneno.equals("null"))
					{
						tbAlternateNum.setText(strCustomerAlternatePhoneno);
						layAlt.setVisibility(View.VISIBLE);
					}else
					{
						layAlt.setVisibility(View.GONE);
					}

					menuAddressOrderdtls.setText(strCustomerAddress1);
				}

			}
			cursorAddress.close();
		}
		db.close();
		// Dismisses the dialog left by the last request. Dismissing a dialog that is not showing
		// has no visible effect, but progressDialog must not be null.
		progressDialog.dismiss();
	}


    /**
     * Ids: 0 area, 1 date, 2 time, 3 address, 4 stock warning, 6 payment message. Any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The case builds a dialog and returns it. The platform keeps it for that id until
        // removeDialog is called, which is why the list dialogs call removeDialog to be rebuilt
        // with fresh data next time.
        Dialog addressDailogOrderDetails=null;
        switch(id) {
        case AREADIALOG:  //Area
            addressDailogOrderDetails = new Dialog(CheckOutDetails.this);
            addressDailogOrderDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

 
            View layout2 = inflater2.inflate(R.layout.dialog_list_area,(ViewGroup) findViewById(R.id.layout_root_area));

            addressDailogOrderDetails.setContentView(layout2);

           
            ListView   listview= (ListView) layout2.findViewById(R.id.listview_area);
            listview.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));
            ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(CheckOutDetails.this, R.layout.list_single_item, areaName);
            listview.setAdapter(areaAdapter);



            listview.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int item, long arg3) {
                    // Tapping the placeholder row sets nothing. Any real row stores the area id at
                    // the same position in areaId.
                    if (!areaName.get(item).toString().equalsIgnoreCase("No Areas to Display")) {
                        areaIdSelected=areaId.get(item);
                        System.out.println("areaIdSelected"+areaIdSelected);
                    }
                    // removeDialog, not dismiss, so the next showDialog(AREADIALOG) calls onCreateDialog
                    // again and the list is rebuilt from the current areaName.
                    removeDialog(AREADIALOG);
                }
            });
            break;

        case DATEDIALOG: //Date 
            // An empty date list gets one placeholder row, so the dialog is not blank. Tapping it
            // changes nothing.
            if (dateArray.size() == 0) {
                dateArray.add("No date to Display");
            }

            Dialog dateDailogOrderDetails = new Dialog(CheckOutDetails.this);
            dateDailogOrderDetails.setTitle("Select Date");
            LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout3 = inflater3.inflate(R.layout.dialog_list_area,(ViewGroup) findViewById(R.id.layout_root_area));

            dateDailogOrderDetails.setContentView(layout3);
            ListView listview2 = (ListView) layout3.findViewById(R.id.listview_area);
            listview2.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));

            listview2.setAdapter(new ArrayAdapter<String>(CheckOutDetails.this,R.layout.list_single_item,dateArray));

            listview2.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int item, long arg3) {
                    if (!dateArray.get(item).toString().equalsIgnoreCase("No date to Display")) {
                        // A new date resets the time text to Select Time and switches
                        // curentTimeJson to that date's Times. A time picked for another date must
                        // therefore be picked again, and validation rejects Select Time.
                        tvPickupDateSelector.setText(dateArray.get(item).toString());
                        strPickupDate=dateArray.get(item).toString();
                        tvPickupTimeSelector.setText("Select Time");
                        curentTimeJson=timeJsonArray.get(item);
                    }
                    removeDialog(DATEDIALOG);

                }
            });

            addressDailogOrderDetails=dateDailogOrderDetails;
            break;

        case TIMEDIALOG://Time 
            final Dialog timeDailogOrderDetails = new Dialog(CheckOutDetails.this);
            timeDailogOrderDetails.setTitle("Select Time");

            // Six lists built in parallel from curentTimeJson: labels, start hours, end hours,
            // availed minutes, slot ids, and a Y or N flag passed to the adapter.
            final ArrayList<String>timeArray=new ArrayList<String>();
            final ArrayList<Integer>timeStartArray=new ArrayList<Integer>();
            final ArrayList<Integer>timeEndArray=new ArrayList<Integer>();
            final ArrayList<Integer>intAvailedMinutesArray=new ArrayList<Integer>();
            final ArrayList<Integer>intPickupTimeId=new ArrayList<Integer>();
            final ArrayList<String>timeSelectionArray=new ArrayList<String>();

            try {
                for (int w = 0; w < curentTimeJson.length(); w++) {

                    // Each Times entry must carry time, timeStart, timeEnd, intAvailedMinutes and
                    // intPickupTimeId. A missing key throws into the outer catch and ends the
                    // loop, so later slots are not listed.
                    JSONObject obj = new JSONObject(curentTimeJson.getString(w));
                    timeArray.add(obj.getString("time"));
                    timeStartArray.add(obj.getInt("timeStart"));
                    timeEndArray.add(obj.getInt("timeEnd"));
                    intAvailedMinutesArray.add(obj.getInt("intAvailedMinutes"));
                    intPickupTimeId.add(obj.getInt("intPickupTimeId"));



                    SimpleDateFormat format=new SimpleDateFormat("HH:mm");

                    SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    //latest time a slot can still be chosen: start time minus the availed minutes
                    try {


                        // Cut-off time: for timeStart 14 and intAvailedMinutes 30 the texts are
                        // 14:00 and 00:30. Both are parsed in UTC, and their difference formats as
                        // 13:30. SimpleDateFormat is lenient by default, so minutes of 60 or more
                        // still parse: 00:90 reads as 01:30.
                        final String timeStart=obj.getInt("timeStart")+":00";
                        final String intAvailedMinutes="00:"+obj.getInt("intAvailedMinutes");

                        Date date1 = format.parse(timeStart);
                        Date date2 = format.parse(intAvailedMinutes);
                        long timeDiff = date1.getTime()-date2.getTime();
                        Date diffDate = new Date(timeDiff);
                        String timeDiffString = format.format(diffDate);


                        //current time of day
                        Calendar cal1 = Calendar.getInstance();
                        Date pickerCurentTime = null,CurentTime=null;
                        SimpleDateFormat parser=new SimpleDateFormat("HH:mm");
                        try {
                            pickerCurentTime = parser.parse(timeDiffString);
                            // The current hour and minute are parsed with the same pattern as the
                            // cut-off. Both sides of the later comparison are therefore times on
                            // the same reference day.
                            CurentTime = parser.parse(cal1.get(Calendar.HOUR_OF_DAY) + ":" + cal1.get(Calendar.MINUTE));
                        } catch (ParseException e) {
                        }





                        //current date
                        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd"); 
                        // Today's date is formatted and parsed back, so it has no time of day,
                        // like the parsed pickup date.
                        String currentDateStr=curFormater.format(new Date());
                        Date dateObjPickkup =null,dateCurent=null;
                        try {
                            dateObjPickkup = new SimpleDateFormat("yyyy-MM-dd").parse(strPickupDate);
                        } catch (ParseException e) {
                        }
                        try {
                            dateCurent=curFormater.parse(currentDateStr);
                        } catch (ParseException e) {
                        }


                        Calendar c1 = Calendar.getInstance();
                        Calendar c2 = Calendar.getInstance();
                        c1.setTime(dateObjPickkup);
                        c2.setTime(dateCurent);
                        // if the pickup date is today, slots already past are not selectable
                        if (c1.equals(c2)) {
                            // Both calendars come from getInstance with local-midnight times, so
                            // they are equal when the pickup date is today. Example: with a 13:30
                            // cut-off, at 13:45 today the slot is marked N and at 13:15 it is Y.
                            // Slots on other days are Y.
                            if (CurentTime.after(pickerCurentTime)){
                                timeSelectionArray.add("N");
                            }else{
                                timeSelectionArray.add("Y");
                            }

                        }else{
                            timeSelectionArray.add("Y");
                        }
                    } catch (Exception e) {
                    }


                }
            } catch (Exception e1) {
            }


            LayoutInflater inflater4 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout4 = inflater4.inflate(R.layout.dialog_list_pickuptime,(ViewGroup) findViewById(R.id.layout_root_area));

            timeDailogOrderDetails.setContentView(layout4);
            ListView listview3 = (ListView) layout4.findViewById(R.id.listview_time);


            listview3.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));

            // TimeListAdapter receives the labels and the Y or N flags. How the flags are shown is
            // decided there.
            listview3.setAdapter(new TimeListAdapter(CheckOutDetails.this, R.id.listview_time, timeArray, timeSelectionArray));

            listview3.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int item, long arg3) {

                    // Both selected-time fields get the slot id of the tapped row.
                    tvPickupTimeSelector.setText(timeArray.get(item).toString());
                    intPickupTimeIdSelected=intPickupTimeId.get(item);
                    intPickupTimeJsonId=intPickupTimeId.get(item);

                    removeDialog(TIMEDIALOG);



                }
            });

            // Cancelling also removes the dialog, so the next open rebuilds it from the current
            // date's times.
            timeDailogOrderDetails.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    removeDialog(TIMEDIALOG);

                }
            });





            addressDailogOrderDetails =timeDailogOrderDetails;
            break;
        case ADDRESSDIALOG: //Selecting Address
            addressDailogOrderDetails = new Dialog(CheckOutDetails.this);
            addressDailogOrderDetails.setTitle("Select Address");

            final ArrayList<String>addressArray=new ArrayList<String>();
            final ArrayList<String>landmarkArray=new ArrayList<String>();
            alternateNumArray=new ArrayList<String>();
            final ArrayList<String>landlineNumArray=new ArrayList<String>();
            final ArrayList<String>nameArray=new ArrayList<String>();
            final ArrayList<Integer>areaIdArray=new ArrayList<Integer>();


            // Rows come from jAddressArray, the Addresses array of the last checkout reply. If it
            // is null, length throws into the catch below and the list stays empty.
            try {
                for (int w = 0; w < jAddressArray.length(); w++) {

                    JSONObject obj = new JSONObject(jAddressArray.getString(w));
                    String strAddress1=obj.getString("strAddress1");
                    addressArray.add(strAddress1);


                    //name
                    String strName=obj.getString("strCustomerName");
                    nameArray.add(strName);

                    String strLandMark=obj.getString("strLandmark");
                    landmarkArray.add(strLandMark);
                    String strAlternateNum=obj.getString("strAlternatePhoneNumber");
                    alternateNumArray.add(strAlternateNum);
                    String strLandlineNum=obj.getString("strLandphone");
                    landlineNumArray.add(strLandlineNum);

                    int areaInt = 0;
                    try {
                        // A missing or non-numeric intAreaId is recorded as 0.
                        areaInt=obj.getInt("intAreaId");
                    } catch (Exception e) {
                    }
                    System.out.println("areaInt"+areaInt);

                    areaIdArray.add(areaInt);
                    System.out.println("areaIdArray"+areaIdArray);
                }
            } catch (Exception e1) {
            }

            LayoutInflater inflater5 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout5 = inflater5.inflate(R.layout.dialog_list_area,(ViewGroup) findViewById(R.id.layout_root_area));

            addressDailogOrderDetails.setContentView(layout5);
            ListView listview4 = (ListView) layout5.findViewById(R.id.listview_area);
            listview4.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));

            listview4.setAdapter(new ArrayAdapter<String>(CheckOutDetails.this,R.layout.list_single_item,addressArray));

            listview4.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int item, long arg3) {

                    //area selected
                    int selectArea=areaIdArray.get(item);
                    System.out.println("selected Area"+selectArea);
                    // The loop finds the position of the address's area id in areaId and stores
                    // that position in areaIdSelected. With no match, areaIdSelected keeps its
                    // previous value.
                    for(int i=0;i<areaId.size();i++){
                        System.out.println("Area ALl=="+areaName.get(i));
                        if(selectArea== areaId.get(i)){
                            selectArea=i;
                            areaIdSelected=selectArea;
                            System.out.println("Area 2=="+areaName.get(selectArea));
                            break;
                        }

                    }


                    tvYourNameOrderdtls.setText(nameArray.get(item));

                    tbAddressOrderdtls.setText(addressArray.get(item).toString());



                    // Mobile and email come from the customer-level values of the reply, not from
                    // the chosen address row.
                    tbMob.setText(jcustomerPhoneNo);
                    tbEmail.setText(jEmail);

                    String lPhone = landlineNumArray.get(item);
                    String altPhone= alternateNumArray.get(item);

                    if(lPhone !=null && !lPhone.isEmpty() && !lPhone.equals("null")){
                        tbLandlineNum.setText(landlineNumArray.get(item));
                        layLand.setVisibility(View.VISIBLE);
                    }else{
                        layLand.setVisibility(View.GONE);
                    }

                    //Alternate phone layout shown only when a number is present
                    if(altPhone !=null && !altPhone.isEmpty() && !altPhone.equals("null")){
                        tbAlternateNum.setText(alternateNumArray.get(item));
                        layAlt.setVisibility(View.VISIBLE);
                    }else{
                        layAlt.setVisibility(View.GONE);
                    }

                    menuAddressOrderdtls.setText(addressArray.get(item).toString());
                    System.out.println("item"+item);

                    removeDialog(ADDRESSDIALOG);

                }
            });
            break;

        case STOCKWARNING:
            // Created on the first showDialog and reused after that, each time a quantity would
            // exceed stock.
            addressDailogOrderDetails = new AlertDialog.Builder(this)
            .setMessage(getResources().getString(R.string.limited_stock_for_this_one))
            .setNeutralButton("OK", null).create();
            break;

        case PAYMENTOPTIONDIALOG:
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            // The payment message is read when this dialog is first created. showDialog reuses the
            // same dialog afterwards, because it is never removed, so later selections show the
            // first message.
            builder2.setMessage(selectedpaymentOptionText)
            .setCancelable(false)
            .setTitle("")
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }

            });

            AlertDialog alert2 = builder2.create();
            addressDailogOrderDetails = alert2;
            break;

        default:
            addressDailogOrderDetails = null;
            break;
        }

        return addressDailogOrderDetails;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds Quantity from the cart table for each id in prdtIdArr, in the same order, so
        // search rows show counts changed on other screens. A product with no cart row gets 0.
        db.open();
        Quantity =new ArrayList<Integer>();
        try {
            for (int i = 0; i < prdtIdArr.size(); i++) {

                Cursor cartRow = db.getCartRowData(prdtIdArr.get(i));
                if(cartRow.getCount()!=0){
                    int previousQuantity=0;
                    // If a product has several cart rows, the last row's intQty is the one kept.
                    while(cartRow.moveToNext()){
                        previousQuantity   = cartRow.getInt(cartRow.getColumnIndex("intQty"));
                    }
                    System.out.println("previousQuantity"+previousQuantity);
                    Quantity.add(previousQuantity);
                }else{
                    Quantity.add(0);
                }
                cartRow.close();
            }
        } catch (Exception e) {
        }


        String strCouponCode = null,strDiscountId = null;
        float fltdiscountvalue = 0,fdiscountTypeId = 0.0f ;
        String  sfltdiscountvalue;
        DecimalFormat decimalFormat;

        try {
            float minorderamount = 0;
            // The coupon table is read to its last row. The discount type text must parse as a
            // number; otherwise the exception is caught and the coupon text is left unchanged.
            Cursor couponList= db.getCouponDetails();
            if(couponList.getCount() !=0){
                while(couponList.moveToNext()){
                    strCouponCode  = couponList.getString(couponList.getColumnIndex("couponCode"));
                    strDiscountId  = couponList.getString(couponList.getColumnIndex("intDiscountTypeId"));
                    fltdiscountvalue = couponList.getFloat(couponList.getColumnIndex("fltdiscountvalue"));
                    minorderamount = couponList.getFloat(couponList.getColumnIndex("minorderamount"));
                }

                fdiscountTypeId=Float.parseFloat(strDiscountId);
                System.out.println("Cupon Discout"+fltdiscountvalue);
                // Type 1 is a percentage. Example: with minimum 500, cart total 650 and a nonzero
                // coupon amount, the text reads 10 % Deducted for a value of 10. With cart total
                // 400, the coupon is shown locked with Minimum amount not reached.
                if(fdiscountTypeId==1){

                    // DecimalFormat with # drops the decimals using half-even rounding, so 12.5
                    // shows as 12 and 13.5 as 14.
                    decimalFormat=new DecimalFormat("#");
                    sfltdiscountvalue = decimalFormat.format(fltdiscountvalue);
                    System.out.println("Cupon Discout fltdiscountvalue"+fltdiscountvalue);
                    if(appState.getCouponAmount()!=0 && Math.abs(minorderamount) <= Math.abs(appState.getCartTotal()) ){
                        tvCouponcode.setText(sfltdiscountvalue+" % "+"Deducted");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));

                    }else if (Math.abs(minorderamount) > Math.abs(appState.getCartTotal())){

                        btn_coupon_discount.setText("Remove");
                        edt_coupon_discount.setFocusable(false);
                        edt_coupon_discount.setClickable(false);
                        edt_coupon_discount.setEnabled(false);
                        edt_coupon_discount.setVisibility(View.GONE);
                        tvCouponCodeDisplay.setVisibility(View.VISIBLE);
                        tvCouponCodeDisplay.setText(strCouponCode);

                        tvCouponcode.setText("Minimum amount not reached");
                        tvCouponcode.setTextColor(this.getResources().getColor(R.color.text_color));

                    }else{
                        edt_coupon_discount.setText("");
                        tvCouponcode.setText("Apply coupon code to get discount");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
                    }

                } else if(fdiscountTypeId == 2){

                    // Type 2 is a flat amount shown after Rs. Here the locked state also needs a
                    // nonzero coupon amount, and a total equal to the minimum takes the first
                    // branch, because it is tested first.
                    decimalFormat=new DecimalFormat("#");
                    sfltdiscountvalue = decimalFormat.format(fltdiscountvalue);
                    if(appState.getCouponAmount()!=0 && Math.abs(minorderamount) <= Math.abs(appState.getCartTotal()) ){
                        tvCouponcode.setText("Rs. "+sfltdiscountvalue+" Deducted");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
                    }else if(appState.getCouponAmount()!=0 && Math.abs(minorderamount) >= Math.abs(appState.getCartTotal()) ){
                        btn_coupon_discount.setText("Remove");
                        edt_coupon_discount.setFocusable(false);
                        edt_coupon_discount.setClickable(false);
                        edt_coupon_discount.setEnabled(false);
                        edt_coupon_discount.setVisibility(View.GONE);
                        tvCouponCodeDisplay.setVisibility(View.VISIBLE);
                        tvCouponCodeDisplay.setText(strCouponCode);
                        tvCouponcode.setText("Minimum amount not reached");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_coupon));
                    }else{
                        edt_coupon_discount.setText("");
                        tvCouponcode.setText("Apply coupon code to get discount");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }
            }
            couponList.close();

        } catch (Exception e) {
        }

        footer.setCartData();
        // Refreshes the adapter so its rows pick up the rebuilt Quantity.
        searchadapter.notifyDataSetChanged();
        header.searchKeyword();
        // The header search box is cleared each time the screen resumes.
        header.tbSearch.setText("");

     

    }

    @Override
    protected void onPause() {

        super.onPause();
        // The form is saved only when all of these hold: no submit has set the checkBackReset
        // marker, no order id is stored, name and address are filled, and
        // KadaApp.backPressChangepage is not active.
        if(appState.getCheckBackReset() != "checkBackReset"){

            if(appState.getOrderID() == null){
                // The pending-confirm marker is cleared whenever the screen pauses with no order
                // id stored.
                appState.setPendingConform(null);

                if(tvYourNameOrderdtls.getText().length()!= 0 && tbAddressOrderdtls.getText().length()!= 0){
                    if(KadaApp.backPressChangepage != "active"){
                        // save the values present in the layout
                        db.open();
                        // The old saved row is deleted first. InsertOnPause writes a row only when
                        // getCustomerSubmitId then returns none.
                        db.delete_table("table_user_submit");
                        InsertOnPause();
                    }
                }
            }

        }
        // The database is closed on each pause, including when nothing was saved. onResume opens
        // it again.
        db.close();

    }

	/**
	 * Load checkout detail from server
	 */
	private void CheckoutDetails() {
		String strCheckoutDetailURL = "";// Checkout Detail Load URL
		// Show progress dialog
		progressDialog = ProgressDialog.show(CheckOutDetails.this, "",
				"Loading...", true);
		// The date and time lists start empty for this load, and jSonparsing rebuilds them from
		// the reply.
		timeJsonArray = new ArrayList<JSONArray>();
		dateArray = new ArrayList<String>();

		// Get saved customer Id from SQLite
		Cursor cust_id = db.getCustomerId();
		// Stays empty when no customer row exists, which leaves the request's customer id empty.
		String cusId = "";
		if (cust_id.moveToNext()) {
			cusId = cust_id.getString(cust_id
					.getColumnIndex("intCustomerId"));
		}
		cust_id.close();

		// Get selected payment options from SQLite
		Cursor contPayment = db.getSelectPayment();
		// Payment rows are appended to the three parallel payment lists in cursor order. Positions
		// 0 to 2 later label the radio buttons and give their ids.
		if (contPayment != null && contPayment.moveToFirst()) {
			do {
				paymentOptionId.add(contPayment.getInt(contPayment
						.getColumnIndex("paymentid")));
				paymentOptionMethod
						.add(contPayment.getString(contPayment
								.getColumnIndex("paymentMethod")));
				paymentOptionText
						.add(contPayment.getString(contPayment
								.getColumnIndex("paymentOptionMessage")));
			} while (contPayment.moveToNext());
		}
		if (contPayment != null) {
			contPayment.close();
		}
		// Volley request URL
		strCheckoutDetailURL = appState.rootpath + "method="
				+ "getCheckoutValues" + "&intCustomerId=" + cusId;

		// Volley string request
		StringRequest strRequest = new StringRequest(Request.Method.GET,
				strCheckoutDetailURL, new Response.Listener<String>() {
					// Volley delivers this on the main thread. It parses the reply, then restores
					// the form from the saved submit row chosen by its source column, or from the
					// reply when there is no saved row.
					@Override
					public void onResponse(String response) {
						// Json Parse
						jSonparsing(response);
						// Get Customer id from Appstate for user Addresses
						if (appState.customerId != 0)
							strCustomerId = String.valueOf(appState.customerId);

						// If value of json is null
						if (jsonObj == null) {
							// A reply that never parsed into an object is treated as a connection
							// problem, and the dialog's OK closes the screen.
							internetConnection();
						} else {
							// If value of json is not null
							try {
								// The reply's carry-bag flag is the default, and a saved submit
								// row overrides it.
								String strCarryBag = jsonObj
										.getString("chrIncludeCarryBags");

								// Throws if the reply had no dates. The catch below then leaves
								// the form unfilled.
								strPickupDate = dateArray.get(0).toString();
								String strSource = null;
								String strCustomerName = null, strCustomerAddress = null, strCustomerLandMark = null;
								String strPickDate = null, strPickTime = null;
								String strAreaId = null, strPaymentOption = null, strInstruction = null, strAlternatePhoneNum = null, strLandlineNum = null;
								String strPickTimeId = null;
								String strCouponCode = null, strDiscountId = null;
								float fltdiscountvalue = 0.0f, minorderamount = 0.0f;
								// Saved submit row, written by InsertOnPause,
								// doSubmitOrderPreprocess or the pending-order reply. If several
								// rows exist, the last one's values are used.
								Cursor cursor = db.getCustomerDetails();
								if (cursor.getCount() != 0) {
									while (cursor.moveToNext()) {
										strCustomerName = cursor
												.getString(cursor
														.getColumnIndex("strCustomerName"));
										strCustomerAddress = cursor
												.getString(cursor
														.getColumnIndex("strCustomerAddress"));
										strCustomerLandMark = cursor
												.getString(cursor
														.getColumnIndex("strCustomerLandamark"));
										strPickDate = cursor
												.getString(cursor
														.getColumnIndex("pickDate"));
										strPickTime = cursor
												.getString(cursor
														.getColumnIndex("pickTime"));
										strInstruction = cursor
												.getString(cursor
														.getColumnIndex("instruction"));
										strAreaId = cursor
												.getString(cursor
														.getColumnIndex("intCustomerAreaId"));
										cursor.getString(cursor
												.getColumnIndex("AreaName"));
										strPaymentOption = cursor
												.getString(cursor
														.getColumnIndex("paymentOption"));
										strPickTimeId = cursor
												.getString(cursor
														.getColumnIndex("pickTimeId"));
										strCarryBag = cursor
												.getString(cursor
														.getColumnIndex("carryBag"));
										strSource = cursor.getString(cursor
												.getColumnIndex("source"));
										// pickTimeId and paymentOption must hold numbers. A
										// non-numeric value throws into the catch below, and
										// nothing is restored.
										intPickupTimeIdSelected = Integer
												.parseInt(strPickTimeId);
										intPaymentMethodIdSelected = Integer
												.parseInt(strPaymentOption);
										strAlternatePhoneNum = cursor
												.getString(cursor
														.getColumnIndex("strCustomerAlternatePhoneno"));
										strLandlineNum = cursor
												.getString(cursor
														.getColumnIndex("strCustomerLandPhoneno"));
									}
								}
								cursor.close();
								Cursor cursor1 = db.getCouponDetails();
								if (cursor1.getCount() != 0) {
									while (cursor1.moveToNext()) {
										strCouponCode = cursor1
												.getString(cursor1
														.getColumnIndex("couponCode"));
										strDiscountId = cursor1
												.getString(cursor1
														.getColumnIndex("intDiscountTypeId"));
										fltdiscountvalue = cursor1
												.getFloat(cursor1
														.getColumnIndex("fltdiscountvalue"));
										minorderamount = cursor1
												.getFloat(cursor1
														.getColumnIndex("minorderamount"));
									}

								}
								cursor1.close();
								System.out.println("CARRY BAG" + strCarryBag);
								// Source editOrder restores the saved order and locks payment,
								// date, time and carry bag, unless a separate order was chosen.
								// Source submitOrder restores fully only after submitAndUpdate;
								// otherwise it resets date, time and payment. Source onPause keeps
								// address and instruction but resets date, time and payment.
								// Anything else uses the reply's values.
								if (strSource != null
										&& strSource.equals("editOrder")
										&& appState.getSeparateOrder() != "separateOrder") {
									// Example: areaId holds 4, 7 and 9 and the saved id is 7,
									// giving position 1, so areaName.get(1) is shown. If the id is
									// absent, the id itself is used as the position.
									intAreaId = Integer.parseInt(strAreaId);
									for (int i = 0; i < areaId.size(); i++) {
										if (intAreaId == areaId.get(i)) {
											intAreaId = i;
											break;
										}
									}
									// Positions 0, 1 and 2 of paymentOptionMethod must exist. With
									// fewer rows, get throws and the catch below leaves the form
									// as it was.
									settingValuesToControls(
											strCustomerName,
											strCustomerAddress,
											strCustomerLandMark,
											strPickDate,
											strPickTime,
											areaName.get(intAreaId).toString(),
											paymentOptionMethod.get(0)
													.toString(),
											paymentOptionMethod.get(1)
													.toString(),
											paymentOptionMethod.get(2)
													.toString(),
											intPaymentMethodIdSelected,
											strInstruction, strCarryBag,
											strCouponCode, strDiscountId,
											fltdiscountvalue, minorderamount,
											strAlternatePhoneNum,
											strLandlineNum);
									disablePaymentOptionControls();
								} else if (strSource != null
										&& strSource.equals("submitOrder")) {

									intAreaId = Integer.parseInt(strAreaId);
									for (int i = 0; i < areaId.size(); i++) {
										if (intAreaId == areaId.get(i)) {
											intAreaId = i;
											break;
										}
									}
									if (KadaApp.updateAndSubmit == "submitAndUpdate") {
										intAreaId = Integer
												.parseInt(strAreaId);
										for (int i = 0; i < areaId.size(); i++) {
											if (intAreaId == areaId.get(i)) {
												intAreaId = i;
												break;
											}
										}
										intPaymentMethodIdSelected = Integer
												.parseInt(strPaymentOption);
										settingValuesToControls(
												strCustomerName,
												strCustomerAddress,
												strCustomerLandMark,
												strPickDate,
												strPickTime,
												areaName.get(intAreaId)
														.toString(),
												paymentOptionMethod.get(0)
														.toString(),
												paymentOptionMethod.get(1)
														.toString(),
												paymentOptionMethod.get(2)
														.toString(),
												intPaymentMethodIdSelected,
												strInstruction, strCarryBag,
												strCouponCode, strDiscountId,
												fltdiscountvalue,
												minorderamount,
												strAlternatePhoneNum,
												strLandlineNum);
										disablePaymentOptionControls();
									} else {
										intPaymentMethodIdSelected = Integer
												.parseInt(strPaymentOption);
										// Only name, address and landmark are restored. The date
										// becomes the first available one, the time Select Time,
										// the payment option 1 and the instruction empty.
										settingValuesToControls(
												strCustomerName,
												strCustomerAddress,
												strCustomerLandMark,
												dateArray.get(0).toString(),
												"Select Time",
												areaName.get(intAreaId)
														.toString(),
												paymentOptionMethod.get(0)
														.toString(),
												paymentOptionMethod.get(1)
														.toString(),
												paymentOptionMethod.get(2)
														.toString(),
												1,
												"",
												strCarryBag,
												strCouponCode,
												strDiscountId,
												fltdiscountvalue,
												minorderamount,
												strAlternatePhoneNum,
												strLandlineNum);

										enabledPaymentOptionControls();
									}
								} else if (strSource != null
										&& strSource.equals("onPause")) {
									// Looks for the saved date among the reply's dates and
									// compares its time id. The call below still passes
									// dateArray's first entry and Select Time.
									for (String pickDate : hashMapTimeIdDate
											.keySet()) {
										if (pickDate.equals(strPickDate)) {
											String TimeId = hashMapTimeIdDate
													.get(strPickDate);
											if (TimeId.equals(strPickTimeId)) {
												strPickTimeId = TimeId;
											}
										} else {
											strPickDate = dateArray.get(0);
										}
									}
									intAreaId = Integer.parseInt(strAreaId);
									for (int i = 0; i < areaId.size(); i++) {
										if (intAreaId == areaId.get(i)) {
											intAreaId = i;
											break;
										}
									}
									intPaymentMethodIdSelected = Integer
											.parseInt(strPaymentOption);
									settingValuesToControls(strCustomerName,
											strCustomerAddress,
											strCustomerLandMark, dateArray
													.get(0).toString(),
											"Select Time",
											areaName.get(intAreaId).toString(),
											paymentOptionMethod.get(0)
													.toString(),
											paymentOptionMethod.get(1)
													.toString(),
											paymentOptionMethod.get(2)
													.toString(), 1,
											strInstruction, jIncludeCarryBags,
											strCouponCode, strDiscountId,
											fltdiscountvalue, minorderamount,
											strAlternatePhoneNum,
											strLandlineNum);

									enabledPaymentOptionControls();
								} else {
									// Default values from the server response
									settingValuesToControls(
											jcustomerName,
											jStrAddress1,
											jStrLandmark,
											dateArray.get(0).toString(),
											"Select Time",
											areaName.get(jIntAreaId).toString(),
											paymentOptionMethod.get(0)
													.toString(),
											paymentOptionMethod.get(1)
													.toString(),
											paymentOptionMethod.get(2)
													.toString(), 1, "",
											jIncludeCarryBags, strCouponCode,
											strDiscountId, fltdiscountvalue,
											minorderamount, strAlternatePhoneNum,
											strLandlineNum);
									enabledPaymentOptionControls();
								}
							} catch (Exception e) {
							}
						}
						// Dismissed after the reply is handled. The address load run from
						// jSonparsing dismisses the same dialog as well.
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the dialog is dismissed and the form stays empty. No retry is
				// made.
				System.out.println("ERROE" + error);
				progressDialog.dismiss();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Basic authentication header: the fixed user:password text is Base64-encoded and
				// sent with the request.
				headers.put("Authorization", "Basic "
						+ Base64
								.encodeBytes("API_USER:API_PASSWORD".getBytes()));
				return headers;
			}
		};

		mRequestQueue.add(strRequest);
	}

	/**
	 * Json parse
	 *
	 * @param response
	 *            JsonValue
	 */
	private void jSonparsing(String response) {
		String contCheckoutDetail = response;
		String main = "\"mainList\"";

		// Two wrappings of the same reply. For Gson it becomes the single element of a mainList
		// array; for org.json it becomes a one-element array. Example: {"a":1} becomes
		// {"mainList":[{"a":1}]} and [{"a":1}].
		String complete = "{" + main + ":[" + response + "]}";
		System.out.println("Response" + complete);
		try {
			// Parsing Json values
			String checkoutDetailArray = "[" + contCheckoutDetail + "]";
			JSONArray checkoutValuesJson = new JSONArray(checkoutDetailArray);
			System.out.println("checkoutValuesJson 12" + checkoutValuesJson);

			// Initialize lists for the dates and times
			dateArray = new ArrayList<String>();
			timeJsonArray = new ArrayList<JSONArray>();

			// Parsing checkout detail with Gson
			Gson gson = new Gson();
			CheckouttSerialization customers = gson.fromJson(complete,
					CheckouttSerialization.class);
			System.out.println("Customer" + customers);
			// Customer fields come from the Gson pass. With one element in mainList, one object's
			// values are copied into the j-prefixed fields.
			List<CheckouttSerialization.CheckouttSerial> list = customers.checkouttSerial;
			for (CheckouttSerialization.CheckouttSerial customerresult : list) {
				jcustomerName = customerresult.strCustomerName;
				jcustomerPhoneNo = customerresult.strPhonenumber;
				jAlternatePhoneNumber = customerresult.strAlternatePhoneNumber;
				jLandPhone = customerresult.strLandPhone;
				jEmail = customerresult.strEmail;
				jIncludeCarryBags = customerresult.chrIncludeCarryBags;
				jStrAddress1 = customerresult.strAddress1;
				jStrLandmark = customerresult.strLandmark;
				jDefaultAddressId = customerresult.intDefaultAddressId;
			}

			for (int w = 0; w < checkoutValuesJson.length(); w++) {
				jsonObj = new JSONObject(checkoutValuesJson.getString(w));

				// If json having Area information read JsonArray values
				if (!jsonObj.isNull("intAreaId")) {
					// The server area id is kept in areaIdSelected, while jIntAreaId is turned
					// into the area's position in areaId. With no match, jIntAreaId keeps the raw
					// id.
					jIntAreaId = jsonObj.getInt("intAreaId");
					areaIdSelected = jIntAreaId;

					for (int i = 0; i < areaId.size(); i++) {
						if (jIntAreaId == areaId.get(i)) {
							jIntAreaId = i;
							break;
						}
					}
				}
				// If json having customer address information read JsonArray
				// values
				if (!jsonObj.isNull("Addresses")) {
					if (appState.customerId != 0)
						strCustomerId = String.valueOf(appState.customerId);
					// Delete existing user addresses from SQLite
					db.delete_table("table_user_addresses");
					// Saved addresses are replaced by the reply's list. The table is emptied, then
					// each address is inserted with the customer-level phone, email and default
					// address id.
					jAddressArray = jsonObj.getJSONArray("Addresses");

					// Initialize values to address array
					for (int i = 0; i < jAddressArray.length(); i++) {
						JSONObject detailObject;
						try {
							// A row missing any key read here, strPincode included, throws a
							// JSONException that skips only that address.
							detailObject = jAddressArray.getJSONObject(i);

							String customername = detailObject
									.getString("strCustomerName");
							String addressid = detailObject
									.getString("intAddressId");
							String address = detailObject
									.getString("strAddress1");
							String landmark = detailObject
									.getString("strLandmark");
							String areaId = detailObject.getString("intAreaId");
							String alternate_phone = detailObject
									.getString("strAlternatePhoneNumber");
							String landPhone = detailObject
									.getString("strLandphone");
							detailObject.getString("strPincode");
							// A non-numeric intAreaId is not a JSONException, so it ends parsing
							// through the outer catch instead of skipping one row.
							int intAreaId = Integer.parseInt(areaId);

							ScrapOffer customerAddressItems = new ScrapOffer(
									strCustomerId, jcustomerPhoneNo, jEmail,
									jDefaultAddressId, customername, addressid,
									address, landmark, intAreaId,
									alternate_phone, landPhone);
							// Add user Addresses to SQLite
							db.insertUserAddresses(customerAddressItems);
							System.out.print("Inserting address");

						} catch (JSONException e) {
						}

					}
				}
				// If json having Dates read JsonArray values
				if (!jsonObj.isNull("Dates")) {
					jDatesArray = jsonObj.getJSONArray("Dates");

					// Initialize values to Dates Array
					for (int k = 0; k < jDatesArray.length(); k++) {

						JSONObject datesObj = new JSONObject(
								jDatesArray.getString(k));
						// dateArray and timeJsonArray are appended together, so date n and its
						// Times share position n.
						dateArray.add(datesObj.getString("date"));
						System.out.println("TIME ARRAY"
								+ datesObj.getJSONArray("Times"));
						JSONArray dateArrayJson = datesObj
								.getJSONArray("Times");
						timeJsonArray.add(dateArrayJson);
						// Map each date to the pickup time ids of the first date
						curentTimeJson = timeJsonArray.get(0);
						// curentTimeJson now holds the first date's times, which the time dialog
						// shows before any date is tapped. Each date key is put once per slot of
						// that first date, so it ends mapped to the first date's last
						// intPickupTimeId.
						for (int m = 0; m < curentTimeJson.length(); m++) {
							JSONObject datesObj1 = new JSONObject(
									curentTimeJson.getString(m));
							String intPickupTimeId = datesObj1
									.getString("intPickupTimeId");
							hashMapTimeIdDate.put(datesObj.getString("date"),
									intPickupTimeId);
						}
					}
				}
			}

		} catch (Exception e) {
			// A parse failure stops reading further objects, but the address load below still
			// runs.
			System.out.println("Exception " + e);
		} catch (OutOfMemoryError e) {

		}
		// Load customer addresses by customer Id
		getCustomerAddress(String.valueOf(appState.customerId));
	}

	/**
	 * Posts the order. strOrderId chooses placeOrder or updateOrder, while the params sent depend
	 * on the order id in the application state when Volley reads them. The reply is handed to
	 * sendOrderPostJson.
	 */
	private void sendOrderPost(final String customerOption,final String OrderDetailsSend,final String sendCustomerDetails1, final String couponVersionId) {
	    	System.out.println("appState.getOrderID()"+appState.getOrderID());
	    	System.out.println("customerOption"+customerOption);
			System.out.println("OrderDetailsSend"+OrderDetailsSend);
			System.out.println("sendCustomerDetails1"+sendCustomerDetails1);
			String checkOutDetails;
			if (strOrderId == null) {
				checkOutDetails = appState.rootpath + "method=placeOrder";
			} else {
				checkOutDetails = appState.rootpath + "method=updateOrder";
			}				
			progressDialog = ProgressDialog.show(CheckOutDetails.this, "",	"Loading...");
			System.out.println("checkOutDetails YRL" + checkOutDetails);

			StringRequest req = new StringRequest(Request.Method.POST,checkOutDetails,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							arrayJson = null;
							sendOrderPostJson(response,
									OrderDetailsSend,
									sendCustomerDetails1,couponId,couponVersionId);
							// arrayJson is reset to null before each reply is handled, so it is
							// still null here only if this response never parsed into an object.
							if (arrayJson == null) {
								internetConnection();
							}
							progressDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network error shows the connection dialog, whose OK closes the
							// screen.
							internetConnection();
							progressDialog.dismiss();
						}
					}) {
				/**
				 * Passing some request headers
				 * */
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					// Fixed user:password text, Base64-encoded, for the Basic authentication
					// header.
					headers.put("Authorization","Basic "+ Base64.encodeBytes(("USERNAME:PASSWORD").getBytes()));
					return headers;
				}
				@Override
				public Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();

					String strCostomerId;
					// A customer id of 0 means none is stored, so an empty string is sent.
					if (appState.customerId != 0) {
						strCostomerId = String.valueOf(appState.customerId);
					} else {
						strCostomerId = "";
					}

				  // Without an order id, the params go without intOrderId and with sourceApp
				  // android_v1.1. With one, intOrderId is added and sourceApp is android.
				  if (appState.getOrderID() == (null)) {
						params.put("customerOption", customerOption);
						params.put("intCustomerId", strCostomerId);
						params.put("strCustomerDtlsJSON",sendCustomerDetails1);
						params.put("strCheckoutJSON", OrderDetailsSend);
						params.put("intCustomerAddressId", customerDefaultAddressId);
						params.put("intCouponVersionId", couponVersionId);
						params.put("sourceApp", "android_v1.1");

					} else {


						System.out.println("couponVersionId??" + couponVersionId);
						params.put("customerOption", customerOption);
						params.put("intCustomerId", strCostomerId);
						params.put("intOrderId",appState.getOrderID());
						params.put("strCustomerDtlsJSON", sendCustomerDetails1);
						params.put("strCheckoutJSON", OrderDetailsSend);
						params.put("intCustomerAddressId",	customerDefaultAddressId);
						params.put("intCouponVersionId", couponVersionId);
						params.put("sourceApp", "android");
					}
				  System.out.println("checkOutDetails Submit Params->"+params);
					return params;
				}
			};
			mRequestQueue.add(req);
		}

		/**
		 * Handles the order reply by its message text: success, changeCart, This order is
		 * Processed, error or pendingOrder. Any other message changes nothing, and a parse failure
		 * is swallowed by the catch at the end.
		 */
		private void sendOrderPostJson(String PostresponseJson,final String OrderDetailsSend,final String sendCustomerDetails1,final String couponId, final String couponVersionId) {
        try{
		// nextValue tells an object reply from an array reply. For an array, arrayJson and message
		// end with the last element's values.
		Object json = new JSONTokener(PostresponseJson).nextValue();
		if (json instanceof JSONObject) {
			arrayJson = new JSONObject(PostresponseJson);
			message = arrayJson.getString("message");
		} else if (json instanceof JSONArray) {
			JSONArray arrayArrayJson = new JSONArray(PostresponseJson);
			for (int k = 0; k < arrayArrayJson.length(); k++) {
				arrayJson = new JSONObject(arrayArrayJson.getString(k));
				message = arrayJson.getString("message");
			}
		}

		// message is a field, so when neither branch above ran, it keeps the previous reply's
		// value.
		if (message.equals("success")) {
			String strOrderNumber = null, deliveryDate = null, time = null, couponDiscount = null,fltMaxFoodCouponAllowed = null,
					netPayable = null, couponDiscountPercentage = null, deliveryCharge = null ;
			String main = "\"mainList\"";
			// For Gson, the raw reply is placed as the value of mainList, without the array
			// brackets that jSonparsing adds.
			String s = "{" + main + ":" + PostresponseJson + "}";
			System.out.println("PostresponseJson"+s);
			Gson gson = new Gson();
			CheckoutpageSucessGson customers = gson.fromJson(s,CheckoutpageSucessGson.class);
			List<CheckoutpageSucessGson.CheckoutpageSucessSibmit> message = customers.checkoutpageSucessSibmit;
			for (CheckoutpageSucessGson.CheckoutpageSucessSibmit SucessGson : message) {
				String success = SucessGson.message;
				List<CheckoutpageSucessGson.DetailsSucessGson> DetailGson = SucessGson.details;
				// If several detail entries arrive, the last one's values go to the confirmation
				// screen.
				for (CheckoutpageSucessGson.DetailsSucessGson detailGson : DetailGson) {
					strOrderNumber = detailGson.orderNumber;
					intOrderId = detailGson.intOrderId;
					deliveryDate = detailGson.deliveryDate;
					time = detailGson.deliveryTime;
					fltMaxFoodCouponAllowed = detailGson.fltMaxFoodCouponAllowed;
					netPayable = detailGson.netPayable;
					deliveryCharge= detailGson.deliveryCharge;
					couponDiscount = detailGson.couponDiscount;
					couponDiscountPercentage = detailGson.couponPercentage;
				}
			}

			// ConfirmOrder receives each value as a string extra. REORDER_TO_FRONT brings an
			// existing instance forward instead of stacking another.
			Intent i = new Intent(CheckOutDetails.this,ConfirmOrder.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			i.putExtra("intOrderId", intOrderId);
			i.putExtra("strOrderNumber", strOrderNumber);
			i.putExtra("deliveryDate", deliveryDate);
			i.putExtra("strTime",time);
			i.putExtra("couponDiscount", couponDiscount);
			i.putExtra("fltMaxFoodCouponAllowed",fltMaxFoodCouponAllowed);
			i.putExtra("netPayable", netPayable);
			i.putExtra("couponDiscountPercentage", couponDiscountPercentage);
			i.putExtra("deliveryCharge",deliveryCharge);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		} else if (message.equals("changeCart")) {

			db.open();
			// The local cart is replaced by the server's version of it before
			// ChangeConformationPage is shown.
			db.delete_table("table_cart");
			String main = "\"mainList\"";
			String s = "{" + main + ":" + PostresponseJson + "}";
			System.out.println("PostresponseJson"+s);
			Gson gson = new Gson();
			ChangecartCheckoutjson changecartCheckoutjson = gson.fromJson(s,ChangecartCheckoutjson.class);
			List<ChangecartCheckoutjson.ChangecartCheckoutList> cartCheckoutList = changecartCheckoutjson.changecartCheckoutList;
			for (ChangecartCheckoutjson.ChangecartCheckoutList oChangecartCheckoutList : cartCheckoutList) {
				String message = oChangecartCheckoutList.message;
				List<ChangecartCheckoutjson.ChangecartCheckoutList.ChangecartCheckoutdetails> oChangecartCheckoutdetails = oChangecartCheckoutList.changecartCheckoutSubList;
				for (ChangecartCheckoutjson.ChangecartCheckoutList.ChangecartCheckoutdetails CheckoutdetailsResult : oChangecartCheckoutdetails) {
			    List<ChangecartCheckoutjson.ChangecartCheckoutList.ChangeCart> changeCart = CheckoutdetailsResult.ChangeCartList;
                    for (ChangecartCheckoutjson.ChangecartCheckoutList.ChangeCart changeResult : changeCart){
					String strIntProductId = "" + changeResult.intProductId;
					String strName = changeResult.strName;
                    // Product names arrive with &quot; entities, which are turned back into quote
                    // characters before storing.
                    strName = strName.replace("&quot;","\"");
					System.out.println("ProductName ???"+strName);
					String strProductpic = changeResult.strProductPic;
					String strFltPrice = changeResult.fltPrice;
					String chrFeatured = changeResult.chrFeatured;
					String chrIsStockout = changeResult.chrIsStockout;
					String fltFeaturedPrice = changeResult.fltFeaturedPrice;
					String chrIsFoodCoupon = changeResult.chrIsFoodCoupon;
					String intStockAvailable = changeResult.intStockAvailable;
					String latestVersion = changeResult.latestVersion;
					String intQnty = changeResult.intQnty;
					String Status = changeResult.status;
					String priceChangeStatus= changeResult.priceChangeStatus;
					String stockAvailableStatus= changeResult.stockAvailableStatus;
					String qtyStatus= changeResult.qtyStatus;
					String productStatus= changeResult.productStatus;
					// Stored totals are price times quantity: fltPrice 12.50, fltFeaturedPrice
					// 10.00 and intQnty 3 store 37.5 and 30.0. Non-numeric text throws, and the
					// outer catch ends the loop.
					Float fltFeaturedPriceFloat = Float.parseFloat(fltFeaturedPrice);
					Float strFltPriceFloat = Float.parseFloat(strFltPrice);
					int intQntyInt = Integer.parseInt(intQnty);
					float floatFeatureTotal = fltFeaturedPriceFloat
							* intQntyInt;
					float floatFltPrice = strFltPriceFloat * intQntyInt;
					db.InsertCartTableUpdated(strName, latestVersion,strFltPrice,intStockAvailable,strProductpic, chrIsFoodCoupon,
							fltFeaturedPrice,intQnty, chrFeatured, Status,priceChangeStatus,stockAvailableStatus,qtyStatus,productStatus,
							floatFeatureTotal, floatFltPrice, strIntProductId);
				}
			}
			}
			Intent k = new Intent(CheckOutDetails.this,ChangeConformationPage.class);
			k.putExtra("SENDCONSUMERKEY", "SENDCONSUMERKEY");
			k.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(k);

		} else if (message.equals("This order is Processed")) {

				// Clears the order id, the pending-confirm and separate-order state, and the
				// update markers, so the next submit is a new order.
				resetControlValues();
				appState.setUpdate(null);
				appState.setChecKSeperate(null);
				alert = new AlertDialog.Builder(CheckOutDetails.this).create();
				alert.setTitle(getResources().getString(R.string.kada_alert));
				alert.setCancelable(false);
				alert.setMessage("The selected order is already processed, you can submit it as a separate order.\nPlease verify the cart before submitting the order.");
				alert.setIcon(R.drawable.ic_launcher);
				// OK brings HomeActivity forward and redraws the footer cart data.
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert.dismiss();
						Intent k = new Intent(CheckOutDetails.this,HomeActivity.class);
						k.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(k);
						footer.setCartData();
					}
				});
				alert.show();


		} else if (message.equals("error")) {
			
			alert = new AlertDialog.Builder(CheckOutDetails.this).create();
			String errorDetails = null;
			try{
				// If details is missing, errorDetails stays null. The equals below then throws,
				// and the outer catch ends handling without a dialog.
				errorDetails = arrayJson.getString("details");
				System.out.println("errorDetails"+errorDetails);
			}catch (Exception e){

			}
			System.out.println("ERROR "+errorDetails);
			// For this one server text the user may drop the coupon and resubmit. YES deletes the
			// coupon table and runs doSubmitOrderPreprocess again, which then finds no coupon ids
			// to send.
			if(errorDetails.equals("Minimum amount not reached to apply coupon.")){
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle(errorDetails);
				builder.setMessage("Can  continue with the same order ?");
				builder.setCancelable(false);
				builder.setPositiveButton("YES",
						new android.content.DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
									db.open();
									db.delete_table("coupon_table");
									System.out.println("appState.getPendingConform()"+appState.getPendingConform());
									System.out.println("appState.getSeparateOrder() "+appState.getSeparateOrder());
									System.out.println("appState.getUpdateOrder()"+appState.getUpdateOrder());
									doSubmitOrderPreprocess();
									dialog.dismiss();
								}});
				builder.setNegativeButton("NO",
						new android.content.DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
				}});
				android.app.AlertDialog alertDialog = builder.create();
				alertDialog.show();
				System.out.println("Hello Anodird");
			}else{
			alert.setTitle(getResources().getString(R.string.kada_alert));
			alert.setCancelable(false);
			alert.setMessage(errorDetails);
			alert.setIcon(R.drawable.ic_launcher);
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
					footer.setCartData();
				}
			});
			alert.show();}
			// Payment, date, time and carry-bag controls are unlocked after the error dialog is
			// shown.
			enabledPaymentOptionControls();
			
		} else if (message.equals("pendingOrder")) {
			String main = "\"mainList\"";
			String s = "{" + main + ":" + PostresponseJson + "}";
			System.out.println("Postresponse after "+s);
			Gson gson = new Gson();
            PendingListCheckoutGson pendingList = gson.fromJson(s,PendingListCheckoutGson.class);
			List<PendingListCheckoutGson.CheckoutpagePending> oCheckoutpagePending = pendingList.checkoutpageSucessSibmit;
			System.out.println("message"+oCheckoutpagePending);
			for (PendingListCheckoutGson.CheckoutpagePending CheckoutResult : oCheckoutpagePending) {
				String message = CheckoutResult.message;
				System.out.println("message"+message);
				List<PendingListCheckoutGson.CheckoutpagePending.DetailsPendingGson> detailsPendingGson = CheckoutResult.detailsGson;


				/************** Initial Default Order Set ******************/
				int i = 0;
				for (PendingListCheckoutGson.CheckoutpagePending.DetailsPendingGson detailsPendingGsonResult : detailsPendingGson) {
					model = new CheckoutModel();

					if (i == 0) {
						model.setCheckBoolean(true);
					} else {
						model.setCheckBoolean(false);
					}

					// The static KadaApp.PendinOrderSize set just below holds this reply's pending
					// count.
					i++;
					/************** Initial Default Order Set ******************/

					KadaApp.PendinOrderSize = detailsPendingGson.size();
					model.setOrderNumber(detailsPendingGsonResult.strOrderNumber);
					model.setDelivaryDate(detailsPendingGsonResult.datPickup);
					model.setTotal(detailsPendingGsonResult.fltTotal);
					model.setOrderId(detailsPendingGsonResult.intOrderId);
					_listmodel.add(model);
					// The popup content and a new adapter are set for each order added, so the
					// list shows all orders added so far.
					pendingDialog.setContentView(R.layout.checkout_popup_list);
					pendingDialog.show();

					/**************** PENDING POPUP LISTVIEW ************************/

					ListView orderListView = (ListView) pendingDialog.findViewById(R.id.checkout_popup_listView1);
					checkOutAdapter = new CheckOutAdapter(
							CheckOutDetails.this, _listmodel);
					orderListView.setAdapter(checkOutAdapter);
					/**************** PENDING POPUP LISTVIEW ************************/

					orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
							// A tap checks only the tapped row.
							for (int i = 0; i < _listmodel.size(); i++) {
								if (i == arg2) {
									_listmodel.get(i).setCheckBoolean(true);
								} else {
									_listmodel.get(i).setCheckBoolean(false);
								}
							}
							checkOutAdapter.notifyDataSetChanged();
						}
					});
					/********** Update Button Initiation *****************/

					Button checkupdateButton = (Button) pendingDialog
							.findViewById(R.id.checkout_popup_update_button);
					checkupdateButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							int newposition = 0;
							int i;
							// The last checked row wins; with none checked, the first row is used.
							for (i = 0; i < _listmodel.size(); i++) {
								if (_listmodel.get(i).getCheckBoolean())
									newposition = i;
							}
                             String strOrderID = _listmodel.get(newposition).getOrderId();
							appState.setOrderID(strOrderID);
							pendingDialog.dismiss();
							if (isNetworkAvailable(getBaseContext())) {
								arrayJson = null;
								checkOutAdapter.notifyDataSetChanged();
								checkOutAdapter.notifyDataSetChanged();
                                PendingOrdersendWithOrderId(appState.getOrderID(),OrderDetailsSend,sendCustomerDetails1, couponVersionId);
							} else {

								// When offline, the chosen order id is dropped again and the
								// pending list is cleared before the connection dialog.
								appState.setOrderID(null);
								if (pendingDialog.isShowing()) {
									pendingDialog.dismiss();
								}
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								appState.setOrderID(null);
								_listmodel.clear();
								internetConnection();

							}

						}
					});

					/********** Seperate Button Initiation *****************/

					Button seperateButton = (Button) pendingDialog
							.findViewById(R.id.checkout_popup_seperate_button);
					seperateButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							pendingDialog.dismiss();
							if (isNetworkAvailable(getBaseContext())) {
								arrayJson = null;
								// Separate order: the marker is stored in the application state,
								// and the same order and customer JSON are sent again with
								// customerOption separateOrder.
								appState.setSeparateOrder("separateOrder");
								checkOutAdapter.notifyDataSetChanged();
								doSubmitOrder("separateOrder", OrderDetailsSend,sendCustomerDetails1, couponVersionId);
								if (pendingDialog.isShowing()) {
									pendingDialog.dismiss();
								}
							} else {
								internetConnection();
							}
						}
					});

				}
			}
	}
}catch (Exception e){

} catch (OutOfMemoryError error){

}
	}

	/**
	 * Asks the server to edit a pending order. On changeCart, the saved submit row, the cart and
	 * the coupon tables are rebuilt from the reply with source editOrder, so the next checkout
	 * load restores that order and locks the payment options. ChangeConformationPage is then
	 * shown.
	 */
	public void PendingOrdersendWithOrderId(final String intOrderId,
			final String OrderDetailsSend,
			final String sendCustomerDetails1, final String couponVersionId) {

		if (appState.customerId != 0) {
			strCustomerId = String.valueOf(appState.customerId);
		}

		String contCategory = appState.rootpath + "method=editOrder";
		progressDialog = ProgressDialog.show(CheckOutDetails.this, "",
				"Loading...");

		HashMap<String, String> headers = new HashMap<>();
		// Same Basic authentication header scheme as the checkout values request.
		headers.put("Authorization",
				"Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));

		GsonRequest<CheckOutPendingDetails> req = new GsonRequest<CheckOutPendingDetails>(
				Method.POST, contCategory, CheckOutPendingDetails.class,
				headers,
				new Response.Listener<CheckOutPendingDetails>() {

					@Override
					public void onResponse(CheckOutPendingDetails response) {

						List<CheckOutPendingDetails.CheckoutSerialpending> checkPending = response.checkoutSerialpending;
						for (CheckOutPendingDetails.CheckoutSerialpending checkPendingresult : checkPending) {

							String message = checkPendingresult.message;

							if (message.equals("changeCart")) {
								db.open();
								db.delete_table("table_cart");
								db.delete_table("table_user_submit");

								List<CheckOutPendingDetails.OrderDetails> orderDetails = checkPendingresult.orderDetails;
								for (CheckOutPendingDetails.OrderDetails orderResult : orderDetails) {

									String strCustomerName = orderResult.strCustomerName;
									String strAddress1 = orderResult.strAddress1;
									String strLandmark = orderResult.strLandmark;
									String strPhonenumber = orderResult.strPhonenumber;
									String intAddressId = orderResult.intAddressId;

									int intPickupId = Integer
											.parseInt(orderResult.intPickupTimeId);
									// The reply's slot id becomes the selected slot.
									intPickupTimeIdSelected = intPickupId;

									String strAlternatePhoneNumber = orderResult.strAlternatePhoneNumber;
									String strEmail = orderResult.strEmail;
									String intAreaId = orderResult.intAreaId;
									String strArea = orderResult.strArea;

									String strLandPhone = orderResult.strLandPhone;
									int intPaymentMethodId = Integer
											.parseInt(orderResult.intPaymentMethodId);

									String strPaymentMethod = orderResult.strPaymentMethod;
									String datPickup = orderResult.datPickup;
									String strPickupTime = orderResult.strPickupTime;
									String SpecialInstruction = orderResult.strInstructions;
									String chrIncludeCarryBags = orderResult.chrIncludeCarryBags;

									// The stored area is areaIdSelected from this screen, while
									// the reply's area text goes in as the area name. Source
									// editOrder marks the row for restoring.
									db.insertUserSubmitCart(appState.customerId,
											strCustomerName, strAddress1,
											strLandmark, datPickup,
											strPickupTime, areaIdSelected,
											intPaymentMethodId,
											SpecialInstruction, strArea,
											intPickupTimeIdSelected,
											chrIncludeCarryBags, "editOrder");

								}
								List<CheckOutPendingDetails.Details> checkDetails = checkPendingresult.details;
								for (CheckOutPendingDetails.Details detailResult : checkDetails) {

									String couponCode = detailResult.couponCode;
									String couponDiscount = detailResult.couponDiscount;
									String couponVersionID = detailResult.couponVersionId;
									String minOrderAmount = detailResult.minOrderAmount;
									String couponId = detailResult.couponId;
									System.out.println("couponCode " + couponCode);

									String discountTypeId = detailResult.discountTypeId;

									// A coupon is stored only when couponId is present and not 0.
									// The coupon table is emptied first.
									if (couponId != null
											&& !couponId.equals("0")) {

										db.delete_table("coupon_table");

										db.insertCouponDiscount(
												appState.customerId, couponId,
												couponVersionID,
												discountTypeId,
												minOrderAmount,
												couponDiscount, couponCode);
										edt_coupon_discount.setText(couponCode);
										tvCouponCodeDisplay.setText(couponCode);
										float fdiscountTypeId = Float
												.parseFloat(discountTypeId);
										// Type 1 shows the value as a percentage and type 2 as
										// rupees. Other types leave the coupon text unchanged.
										if (fdiscountTypeId == 1) {

											tvCouponcode.setText(couponDiscount
													+ " % " + " Deducted");
											tvCouponcode.setTextColor(getResources()
													.getColor(
															R.color.text_color));

										} else if (fdiscountTypeId == 2) {

											tvCouponcode.setText("Rs. "
													+ couponDiscount
													+ " Deducted");
											tvCouponcode.setTextColor(getResources()
													.getColor(
															R.color.text_color));
										}
									}
									System.out.println("couponDiscount"
											+ couponDiscount);
									System.out.println("couponVersionId"
											+ couponVersionID);
									System.out.println("couponId" + couponId);

									List<CheckOutPendingDetails.Cart> resultCart = detailResult.cart;
									for (CheckOutPendingDetails.Cart cart : resultCart) {

										String strIntProductId = cart.intProductId;
										String strName = cart.strName;
										// The name arrives with &quot; entities, which are turned
										// back into double quotes before storing.
										strName = strName.replace("&quot;",
												"\"");
										String strProductpic = cart.strProductPic;
										String strFltPrice = cart.fltPrice;
										String chrFeatured = cart.chrFeatured;
										String chrIsStockout = cart.chrIsStockout;
										String fltFeaturedPrice = cart.fltFeaturedPrice;
										String chrIsFoodCoupon = cart.chrIsFoodCoupon;
										String intStockAvailable = cart.intStockAvailable;
										String latestVersion = cart.latestVersion;

										String intQnty = cart.intQnty;
										String Status = cart.status;
										String priceChangeStatus = cart.priceChangeStatus;
										String stockAvailableStatus = cart.stockAvailableStatus;
										String qtyStatus = cart.qtyStatus;
										String productStatus = cart.productStatus;

										Float fltFeaturedPriceFloat = Float
												.parseFloat(fltFeaturedPrice);
										Float strFltPriceFloat = Float
												.parseFloat(strFltPrice);

										int intQntyInt = Integer
												.parseInt(intQnty);

										float floatFeatureTotal = fltFeaturedPriceFloat
												* intQntyInt;
										// Same totals as the changeCart branch: price times
										// quantity.
										float floatFltPrice = strFltPriceFloat
												* intQntyInt;

										db.InsertCartTableUpdated(strName,
												latestVersion, strFltPrice,
												intStockAvailable,
												strProductpic,
												chrIsFoodCoupon,
												fltFeaturedPrice, intQnty,
												chrFeatured, Status,
												priceChangeStatus,
												stockAvailableStatus,
												qtyStatus, productStatus,
												floatFeatureTotal,
												floatFltPrice,
												strIntProductId);

										// This sits inside the cart loop, so it runs once per cart
										// item. REORDER_TO_FRONT brings the same screen instance
										// forward.
										if (pendingDialog.isShowing()) {
											pendingDialog.dismiss();
										}

										Intent k = new Intent(
												CheckOutDetails.this,
												ChangeConformationPage.class);
										k.putExtra("SENDCONSUMERKEY",
												"SENDCONSUMERKEY");

										k.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

										startActivity(k);

										overridePendingTransition(
												R.anim.push_down_in,
												R.anim.push_down_out);
									}

								}

							}
						}
						// Dismissed once the reply has been processed.
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Error" + error);
						progressDialog.dismiss();
						internetConnection();
					}
				}) {

			@Override
			public Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				String strCostomerId;
				if (appState.customerId != 0) {
					strCostomerId = String.valueOf(appState.customerId);
				} else {
					strCostomerId = "";
				}

				// Params: the customer id (empty when 0), the coupon version, the customer JSON,
				// the chosen order id and the cart JSON.
				params.put("intCustomerId", strCostomerId);
				params.put("intCouponVersionId", couponVersionId);
				params.put("strCustomerDtlsJSON", sendCustomerDetails1);
				params.put("intOrderId", intOrderId);
				params.put("strCheckoutJSON", OrderDetailsSend);

				return params;
			}
		};
		mRequestQueue.add(req);

	}

	/**
	 * Requests one page of search results for the stored keyword and switches the screen to the
	 * list. The sort is remembered for later pages, and the reply goes to parseGson.
	 */
	public void SearchActvityGson(String sortofproduct) {
		mSearchSort = sortofproduct;
		// Shows the header search button and stops the header's spinner while the request runs
		// under the progress dialog.
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		// A failure to show the dialog is ignored, and the request still goes out.
		try {
			progressDialog = ProgressDialog.show(CheckOutDetails.this, "",
					"Loading...");
		} catch (Exception e) {
		}

		String searchKeyData = appState.getSearchKeyword();
		btnSubmitOrder.setVisibility(View.GONE);
		ly_checkOututton.setVisibility(View.GONE);
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);

		tvHeaderText.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));
		checkout_scroll_container.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		System.out.println("appState.getSearchKeyword()"
				+ appState.getSearchKeyword());
		// The # sign becomes 0, and the rest is URL-encoded with % left as is: tea #1 becomes
		// tea%2001.
		String searchKey = Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");
		System.out.println("searchKey" + searchKey);
		// The URL carries the key, the sort value and the page number, for example page=2 for the
		// second page.
		String contCategory = appState.rootpath + "method=showSearchResults&"
				+ "key=" + searchKey + "&sortOrder=" + sortofproduct + "&"
				+ "page=" + IntPage;
		flag_text = 0;
		HashMap<String, String> headers = new HashMap<>();
		headers.put("Authorization",
				"Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Method.GET,
				contCategory, SearchGson.class, headers,
				new Response.Listener<SearchGson>() {
					@Override
					public void onResponse(SearchGson response) {
						parseGson(response);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed page shows the connection dialog, whose OK closes the screen.
						showInternetMessage();
						progressDialog.dismiss();
					}
				}) {

		};
		mRequestQueue.add(req);

	}

	public void parseGson(SearchGson response) {
		// Quantity is rebuilt from scratch for each stored product id, while prdtIdArr and the
		// adapter list grow page by page. This keeps all three aligned across pages.
		Quantity.clear();

		List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {

				// pdtId must be numeric, here and in asigndata.
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArr.add(prId);
				System.out.println("subSearchProductName"
						+ subSearchgsonProductSubList.pdtName);
				Productlistdata listdata = new Productlistdata();
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId",
						subSearchgsonProductSubList.versionId);
				listdata.asigndata("pdtName",
						subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured",
						subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice",
						subSearchgsonProductSubList.pdtFeaturedPrice);

				listdata.asigndata("pdtPrice",
						subSearchgsonProductSubList.pdtPrice);

				listdata.asigndata("isStockout",
						subSearchgsonProductSubList.isStockout);

				listdata.asigndata("isLimited",
						subSearchgsonProductSubList.isLimited);

				listdata.asigndata("isFoodCoupon",
						subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",
						subSearchgsonProductSubList.stockAvailable);

				listdata.asigndata("imagePath",
						subSearchgsonProductSubList.imagePath);
				System.out.println("listdata" + listdata);
				searchadapter.addData(listdata);

			}

		}

		// Each id's cart quantity comes from the local cart, or 0 when absent. With several rows,
		// the last intQty wins.
		for (int i = 0; i < prdtIdArr.size(); i++) {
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

		System.out.println("Search count" + searchadapter.getCount());

		// Non-empty results show the list and the sort icon. An empty result shows the no-items
		// text instead.
		if (searchadapter.getCount() != 0) {

			System.out.println("11");
			noTextView.setVisibility(View.GONE);
			lvSearch.setVisibility(View.VISIBLE);
			ly_checkOututton.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.VISIBLE);
			lvSearch.setAdapter(searchadapter);

		} else {

			System.out.println("11 else");
			lvSearch.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
			noTextView.setVisibility(View.VISIBLE);
			noTextView.setText(getResources().getString(R.string.no_items_found));

		}

		if (searchadapter.getCount() == 0) {
			txtLoadMore.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
		} else {
			System.out.println("00else");
			txtLoadMore.setVisibility(View.VISIBLE);
			ly_checkOututton.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();

		// A partial page of 25 means there is nothing more to load
		if (searchadapter.getCount() % 25 == 0 || searchadapter.getCount() == 0) {

		} else {
			// Example: 37 products is not a multiple of 25, so the footer switches to the
			// no-more-products message. With 50 products the loading text stays.
			System.out.println("222");
			txtLoadMore.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore
					.setText(getResources().getString(R.string.no_more_products));
		}
		if (searchadapter.getCount() == 0) {
			System.out.println("222 else");
			mSortingImageView.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.GONE);
		}
		// After a later page, the list jumps to that page's first row: page 3 selects row 50. The
		// scroll gate stays closed until the list is scrolled to its end again.
		if (lvSearch.getCount() > 25) {
			lvSearch.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}

	}

	// Rounds to two decimal places
	private static float Round(float Rval) {
		// Scales by 100, rounds to the nearest whole number and scales back: 3.14159 gives
		// 314.159, then 314, then 3.14.
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;
	}

	/**
	 * Reloads the area lists, the customer id and, for a logged-in customer, the checkout values.
	 * The area lists must be filled before CheckoutDetails, because its reply turns area ids into
	 * positions in them.
	 */
	private void reloadFunction() {
		areaName = new ArrayList<String>();
		areaId = new ArrayList<Integer>();
		// A new database handler replaces the one made in onCreate. The search adapter keeps the
		// handler it was given.
		db = new KadaDBHandler(this);
		db.open();
		Cursor contArea = db.getSelectArea();
		if (contArea != null) {
			if (contArea.moveToFirst()) {
				do {
					int areaid = contArea.getInt(contArea
							.getColumnIndex("areaid"));
					areaId.add(areaid);
					String areaname = contArea.getString(contArea
							.getColumnIndex("areaname"));

					areaName.add(areaname);
				} while (contArea.moveToNext());
			}
		}
		if (contArea != null) {
			contArea.close();
		}
		db.open();
		if (db.isCutomerLogged()) {

			Cursor cursor = db.getCustomerId();

			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					// With several customer rows, the last row's id is kept in
					// appState.customerId.
					appState.customerId = cursor.getInt(cursor
							.getColumnIndex("intCustomerId"));
				}
			}
			cursor.close();
			// The form view is put back into the container, replacing whatever it held. The header
			// text view is then looked up again in the activity.
			checkoutLayoutContainer.removeAllViews();
			checkoutLayoutContainer.addView(orderDetailsView);
			tvHeaderText = (TextView) findViewById(R.id.txt_headertext);

			if (isNetworkAvailable(getApplicationContext())) {
				CheckoutDetails();
			} else {
				internetConnection();
			}

		} else {
			// Without a logged-in customer, only the submit button is hidden and no checkout data
			// is loaded.
			btnSubmitOrder.setVisibility(View.GONE);
		}
	}

	

	/**
	 * Fills the form from saved or server values and sets the coupon, carry-bag and payment
	 * controls. specialInstruction and carryBag must not be null, because methods are called on
	 * them.
	 */
	private void settingValuesToControls(String customerName,
			String strAddress1, String strLandmark, String strPickupDate,
			String strPickUpTime, String strArea, String strPayment1,
			String strPayment2, String strPayment3, int paymentMethodId,
			String specialInstruction, String carryBag,
			String strCouponCode, String strDiscountId,
			 float fltdiscountvalue,float minorderamount,
			String strAlternatePhoneNum,String strLandlineNum) {
		System.out.println();
		tvPickupDateSelector.setText(strPickupDate);
		tvPickupTimeSelector.setText(strPickUpTime);
		// Checking the Carry Bag whether Yes or No
		System.out.println("Settings carry bag" + carryBag);

		// Only "%20" and "&quot;" are decoded; any other encoded text is shown as stored.
		String s = specialInstruction.replace("%20", " ").replace("&quot;",
				"\"");

		tbSpecialInstructions.setText(s);

		radiobtn1.setText(strPayment1);
		radiobtn2.setText(strPayment2);
		radiobtn3.setText(strPayment3);
		edt_coupon_discount.setText(strCouponCode);
		tvCouponCodeDisplay.setText(strCouponCode);

		// Carry bag Y enables and checks the box; any other value disables and unchecks it.
		if (carryBag.equals("Y")) {
			System.out.println("carry bag Yes");
			cboxCarryBags.setEnabled(true);
			cboxCarryBags.setChecked(true);
		} else {
			System.out.println("carry bag No");
			cboxCarryBags.setEnabled(false);
			cboxCarryBags.setChecked(false);
		}
		// With no coupon code, the coupon row goes back to its open Apply state before the type
		// check below.
		if (strCouponCode == null || strCouponCode.equals("")) {
			edt_coupon_discount.setVisibility(View.VISIBLE);
			tvCouponCodeDisplay.setVisibility(View.GONE);

			edt_coupon_discount.setText("");
			tvCouponcode.setText("Apply coupon code to get discount");
			tvCouponcode.setTextColor(getResources().getColor(
					R.color.text_color));
		
		}
		// Throws if strDiscountId is not numeric; no saved coupon (null) counts as type 0. Type 1
		// shows a percentage and type 2 a rupee amount; any other value leaves the coupon texts as
		// set above.
		float fdiscountTypeId = strDiscountId == null ? 0 : Float.parseFloat(strDiscountId);
		if (fdiscountTypeId==1) {
			
			System.out.println("Percentage");
			DecimalFormat decimalFormat = new DecimalFormat("#");
			String sfltdiscountvalue = decimalFormat.format(fltdiscountvalue);
			System.out.println("Cupon Discout fltdiscountvalue"+fltdiscountvalue);
			// Example for type 1: minimum 500, cart 650 and a stored coupon amount show 10 %
			// Deducted. Cart 400 gives the minimum-not-reached state. Cart 650 with no coupon
			// amount falls to the else branch and clears the code.
			if (appState.getCouponAmount() != 0
					&& Math.abs(minorderamount) <= Math.abs(appState.getCartTotal())) {
				btn_coupon_discount.setText("Remove");
				edt_coupon_discount.setFocusable(false);
				edt_coupon_discount.setClickable(false);
				edt_coupon_discount.setEnabled(false);
				edt_coupon_discount.setVisibility(View.GONE);
				tvCouponCodeDisplay.setVisibility(View.VISIBLE);

				tvCouponcode.setText(sfltdiscountvalue + " % " + "Deducted");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_color));
				
			}else if (Math.abs(minorderamount) >= Math.abs(appState.getCartTotal())) {
				btn_coupon_discount.setText("Remove");
				System.out.println("minumLow");
				edt_coupon_discount.setFocusable(false);
				edt_coupon_discount.setClickable(false);
				edt_coupon_discount.setEnabled(false);
				edt_coupon_discount.setVisibility(View.GONE);
				tvCouponCodeDisplay.setVisibility(View.VISIBLE);
				tvCouponCodeDisplay.setText(strCouponCode);
				tvCouponcode.setText("Minimum amount not reached");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_coupon));
			} else {
				System.out.println("minumNot Null");
				edt_coupon_discount.setText("");
				tvCouponcode.setText("Apply coupon code to get discount");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_color));
			}

		} else if (fdiscountTypeId==2) {
			
			System.out.println("Values...");
			DecimalFormat decimalFormat = new DecimalFormat("#");
			String sfltdiscountvalue = decimalFormat.format(fltdiscountvalue);
			

			// For type 2 the code is shown as text, and the button label is left as it was.
			if (appState.getCouponAmount() != 0
					&& Math.abs(minorderamount) <= Math.abs(appState.getCartTotal())) {
				System.out.println("minumHigh1");
				edt_coupon_discount.setVisibility(View.GONE);
				tvCouponCodeDisplay.setVisibility(View.VISIBLE);
				tvCouponCodeDisplay.setText(strCouponCode);
				tvCouponcode.setText("Rs. " + sfltdiscountvalue
						+ " Deducted");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_color));
			}

			else if (Math.abs(minorderamount)>= Math.abs(appState.getCartTotal())) {
				System.out.println("minumLow1");
				btn_coupon_discount.setText("Remove");
				edt_coupon_discount.setFocusable(false);
				edt_coupon_discount.setClickable(false);
				edt_coupon_discount.setEnabled(false);
				edt_coupon_discount.setVisibility(View.GONE);
				tvCouponCodeDisplay.setVisibility(View.VISIBLE);
				tvCouponCodeDisplay.setText(strCouponCode);
				tvCouponcode.setText("Minimum amount not reached");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_coupon));
			} 
			
			else {
				
				System.out.println("minumIs Null");
				edt_coupon_discount.setText("");
				tvCouponcode.setText("Apply coupon code to get discount");
				tvCouponcode.setTextColor(getResources().getColor(
						R.color.text_color));

			}
		}
		/*
		 * The carry bag checkbox is enabled and checked if the value got from
		 * db is Y, otherwise it is disabled.
		 */
		if (carryBag.equalsIgnoreCase("Y")) {
			cboxCarryBags.setEnabled(true);
			cboxCarryBags.setChecked(true);
			System.out.println("Inside Carry bag");
		} else {
			cboxCarryBags.setEnabled(false);
			System.out.println("outside Carry bag");
		}
		/*
		 * paymentMethodId selects the payment option radio button.
		 */

		if (paymentMethodId == 1) {
			// paymentMethodId 1 to 3 checks the matching radio button. Any other value leaves the
			// radios and intPaymentMethodIdSelected unchanged.
			radiobtn1.setChecked(true);
			radiobtn2.setChecked(false);
			radiobtn3.setChecked(false);
			intPaymentMethodIdSelected = 1;
		} else if (paymentMethodId == 2) {
			radiobtn1.setChecked(false);
			radiobtn2.setChecked(true);
			radiobtn3.setChecked(false);
			intPaymentMethodIdSelected = 2;
		} else if (paymentMethodId == 3) {
			radiobtn1.setChecked(false);
			radiobtn2.setChecked(false);
			radiobtn3.setChecked(true);
			intPaymentMethodIdSelected = 3;
		}
	}

	private static boolean isNetworkAvailable(Context context) {
		// With no active network, getActiveNetworkInfo returns null, the call on it throws, and
		// the method returns false.
		boolean isAvailable = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			isAvailable = networkInfo.isConnected();
		} catch (Exception e) {

		}
		return isAvailable;
	}

	/*
	 * This function is used to validate all the controls and show appropriate
	 * error messages
	 */
	private boolean ValidateControls() {
		// Returns true when something is missing. Checks stop at the first failure, in the order
		// name, address, time, so only one message is shown.
		boolean err = false;
		if (tvYourNameOrderdtls.getText().length() == 0) {
			tvYourNameOrderdtls.setError("Name Required");
			err = true;
		}  else if (tbAddressOrderdtls.getText().length() == 0) {
			tbAddressOrderdtls.setError("Address Required");
			err = true;
		} else if (tvPickupTimeSelector
				.getText().equals("Select Time")) {
			err = true;
			alertDialog = new AlertDialog.Builder(CheckOutDetails.this)
					.create();
			alertDialog.setTitle(getResources().getString(
					R.string.kada_alert));
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.setMessage("Please select the pickup time");
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							alertDialog.cancel();
						}
					});
			alertDialog.show();

		}

		return err;
	}

	/*
	 * This function is used to read the selected options in the
	 * CheckoutDetails page, save them, and build the JSON strings for the
	 * order submission.
	 */
	private void doSubmitOrderPreprocess() {
		// Both coupon ids are cleared, so only a coupon still stored locally is sent with this
		// submit.
		couponVersionId = null;
		couponId = null;
		

		if (isNetworkAvailable(getApplicationContext()))// checking for internet
														// connection
		{
			// The pending-order list starts empty for this submit.
			_listmodel.clear();
			if (!ValidateControls()) {
				String sCustomermanme = tvYourNameOrderdtls.getText()
						.toString().trim();
				// Landmark and address come from the fields set when an address was chosen, not
				// from the displayed address text, which also contains landmark and area.
				String sLandmarkOrderdtls = landMark;
				int sAreaId = areaIdSelected;
				String sAddress = customerAddress;
				String spickUpDate = tvPickupDateSelector.getText().toString();
				String sareaName = areaCode;

				sAddress = sAddress.replaceAll("(\\r|\\n)", ""); // Removing
																	// line
																	// breaks.
				sAddress = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sAddress));

				String sStrTime = tvPickupTimeSelector.getText().toString();
				String sSpecialInstruction = tbSpecialInstructions.getText()
						.toString();

				int sintPickupTimeIdSelected = intPickupTimeIdSelected;
				// The checked radio button decides the payment id sent, overriding any earlier
				// value.
				if (radiobtn1.isChecked()) {
					intPaymentMethodIdSelected = 1;
				} else if (radiobtn2.isChecked()) {
					intPaymentMethodIdSelected = 2;
				} else if (radiobtn3.isChecked()) {
					intPaymentMethodIdSelected = 3;
				}

				sCustomermanme = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sCustomermanme));
				sLandmarkOrderdtls = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sLandmarkOrderdtls));
				sAddress = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sAddress));
				sSpecialInstruction = KadaApp
						.replaceQutes(KadaApp.convertToNormalString(sSpecialInstruction));
				int sintPaymentMethodIdSelected = intPaymentMethodIdSelected;
				String schrIncludeCarryBags;
				if (cboxCarryBags.isChecked()) {
					schrIncludeCarryBags = "Y";
				} else {
					schrIncludeCarryBags = "N";
				}
				footer.setCartData();

				// ########## save the submit details ########
				db.open();
				Cursor cursorCon = db.getCustomerSubmitId();
				// With no saved row yet, a new row with source submitOrder is inserted. Otherwise
				// the existing row for this customer is updated and also marked submitOrder.
				if (cursorCon.getCount() == 0) {
					db.insertUserSubmitCart(appState.customerId,
							sCustomermanme, sAddress, sLandmarkOrderdtls,
							spickUpDate, sStrTime, sAreaId,
							sintPaymentMethodIdSelected, sSpecialInstruction,
							sareaName, sintPickupTimeIdSelected,
							schrIncludeCarryBags, "submitOrder");

				} else {
					// Updating the saved submit details of the customer
					ContentValues cvuserSubmit = new ContentValues();
					cvuserSubmit.put("intCustomerId", appState.customerId);
					cvuserSubmit.put("strCustomerName", sCustomermanme);
					cvuserSubmit.put("strCustomerAddress", sAddress);
					cvuserSubmit.put("strCustomerLandamark",
							sLandmarkOrderdtls);

					cvuserSubmit.put("pickDate", spickUpDate);
					cvuserSubmit.put("instruction", sSpecialInstruction);
					cvuserSubmit.put("AreaName", sareaName);
					cvuserSubmit.put("pickTimeId", sintPickupTimeIdSelected);

					cvuserSubmit.put("intCustomerAreaId", sAreaId);
					cvuserSubmit.put("paymentoption",
							sintPaymentMethodIdSelected);
					cvuserSubmit.put("source", "submitOrder");

					db.updateUserSubmitTable(cvuserSubmit, "intCustomerId="
							+ appState.customerId);

				}
				cursorCon.close();

				// PreProceesing CartDetails

				ArrayList<String> productIdList = new ArrayList<String>();
				ArrayList<String> productVersionIdList = new ArrayList<String>();
				ArrayList<String> productTotalList = new ArrayList<String>();
				ArrayList<Integer> productQuantity = new ArrayList<Integer>();
				ArrayList<String> productCoupon = new ArrayList<String>();

				
				if (db.isCutomerLogged() == true) {
					// With several coupon rows, the last one's ids are sent.
					Cursor cursorCoupon = db.getCouponDiscount(""	+ appState.customerId);
					if (cursorCoupon.getCount() != 0) {
						while (cursorCoupon.moveToNext()) {
							System.out.println("Inside the Db");
							couponId = cursorCoupon.getString(cursorCoupon
									.getColumnIndex("couponId"));
							couponVersionId = cursorCoupon.getString(cursorCoupon
									.getColumnIndex("couponVersionId"));
							int DiscountTypeId = cursorCoupon.getInt(cursorCoupon
									.getColumnIndex("intDiscountTypeId"));
							float minorderamount = cursorCoupon.getFloat(cursorCoupon
									.getColumnIndex("minorderamount"));
							float discountValue = cursorCoupon.getFloat(cursorCoupon
									.getColumnIndex("fltdiscountvalue"));
						


						}

					}
					cursorCoupon.close();
				}

				// Missing coupon ids are sent as empty text.
				if (couponId == null) {
					couponId = "";

				}
				
				if(couponVersionId == null){
					couponVersionId = "";
				}
				Cursor cursor = db.getAllCartDataforJson();
				while (cursor.moveToNext()) {
					productIdList.add(Integer.toString(cursor.getInt(cursor
							.getColumnIndex("intProductId"))));

					productVersionIdList.add(Integer.toString(cursor
							.getInt(cursor
									.getColumnIndex("intProductVersionId"))));

					productTotalList.add(Float.toString(cursor.getFloat(cursor
							.getColumnIndex("fltpriceTotal"))));
					productQuantity.add(cursor.getInt(cursor
							.getColumnIndex("intQty")));
					productCoupon.add(cursor.getString(cursor
							.getColumnIndex("chrIsFoodCoupon")));
					
				}
				int cartCount = cursor.getCount();
				cursor.close();

				// Processing for Order Details

				String OrderDetailsSend = "[{\"cartCount\":\"" + cartCount
						+ "\"},{\"cart\":[";
				// The cart JSON is built by joining strings, with each value quoted. Example:
				// product 12, version 3, total 25.0, quantity 2, flag N gives
				// [{"cartCount":"1"},{"cart":[{"intProductId":"12","fltPrice":"25.0","intQnty":"2","intProductVersionId":"3","chrIsFoodCoupon":"N"}]}].
				// An empty cart gives cartCount 0 and an empty cart array.
				for (int i = 0; i < productIdList.size(); i++) {
					// Encode the products into json-string for Send.
					OrderDetailsSend = OrderDetailsSend
							+ "{\"intProductId\":\"" + productIdList.get(i)
							+ "\"," + "\"fltPrice\":\""
							+ productTotalList.get(i) + "\"," + "\"intQnty\":\""
							+ productQuantity.get(i) + "\","
							+ "\"intProductVersionId\":\""
							+ productVersionIdList.get(i) + "\","
							+ "\"chrIsFoodCoupon\":\""+productCoupon.get(i)+"\"}";
					// Separate the items with commas
					if (i != (productIdList.size() - 1)) {
						OrderDetailsSend = OrderDetailsSend + ",";
					}
				}
				OrderDetailsSend = OrderDetailsSend + "]}]";
				String sendCustomerDetails1 = null;
				// Processing for Customer Information

				try {
					// pack post json
					JSONObject jsonObject = new JSONObject();

					// Phone, alternate phone, email and landline come from the checkout reply. The
					// date and slot are repeated as the alternate pickup. The object is then
					// wrapped in brackets as a one-element array.
					jsonObject.put("strCustomerName", sCustomermanme);
					jsonObject.put("strAddress1", sAddress);
					jsonObject.put("strLandmark", sLandmarkOrderdtls);
					jsonObject.put("strPinCode", "");
					jsonObject.put("intAreaId", sAreaId);
					jsonObject.put("strPhonenumber", jcustomerPhoneNo);
					jsonObject.put("strAlternatePhoneNumber",
							jAlternatePhoneNumber);
					jsonObject.put("strEmail", jEmail);
					jsonObject.put("datPickup", spickUpDate);
					jsonObject.put("datAlternatePickup", spickUpDate);
					jsonObject.put("intPickupTimeId", sintPickupTimeIdSelected);
					jsonObject.put(
							"intAltPickupTimeIdSelected",
							sintPickupTimeIdSelected);
					jsonObject
							.put("intPaymentMethodId", sintPaymentMethodIdSelected);
					jsonObject.put("strInstructions", sSpecialInstruction);
					jsonObject.put("strLandPhone", jLandPhone);
					jsonObject.put("chrIncludeCarryBags", schrIncludeCarryBags);

					sendCustomerDetails1 = jsonObject.toString();
					sendCustomerDetails1 = "[" + sendCustomerDetails1 + "]";

				} catch (Exception e) {					
				}

				// CheckingOut whether "PendingConform" or "SeperateOrder" or
				// "UpdateOrder"

				if (appState.getPendingConform() == "PendingConform") {

					// Pending-confirm, separate-order and update-order states all submit with
					// customerOption separateOrder. Only when all three are null does a plain
					// order go out; any other combination sends nothing.
					doSubmitOrder("separateOrder", OrderDetailsSend,
							sendCustomerDetails1, couponVersionId);
				} else if (appState.getSeparateOrder() == "separateOrder") {
					doSubmitOrder("separateOrder", OrderDetailsSend,
							sendCustomerDetails1, couponVersionId);

				} else if (appState.getUpdateOrder() == "UpdateOrder") {

					doSubmitOrder("separateOrder", OrderDetailsSend,
							sendCustomerDetails1, couponVersionId);
				} else if (appState.getPendingConform() == null
						&& appState.getSeparateOrder() == null
						&& appState.getUpdateOrder() == null) {

					doSubmitOrder(null, OrderDetailsSend, sendCustomerDetails1,
							couponVersionId);

				}

			}
		} else {
			internetConnection();
		}// end of else

	}

	private void doSubmitOrder(String customerOption, String orderDetails,
			String customerDeatils, String couponVersionId) {

		// Checks the network again, then turns a null option into empty text before posting.
		if (isNetworkAvailable(getApplicationContext())) {
			if (customerOption == null) {
				customerOption = "";
			}

			sendOrderPost(customerOption, orderDetails, customerDeatils,
					couponVersionId);

		} else {
			internetConnection();
		}

	}

	private void resetControlValues() {
		// Unlocks the option controls and clears the order id, pending-confirm and separate-order
		// state in the application object.
		enabledPaymentOptionControls();
		appState.setOrderID(null);
		appState.setPendingConform(null);
		appState.setSeparateOrder(null);

	}

	private void enabledPaymentOptionControls() {
		// Enables the payment radios and makes date, time and carry bag clickable again.
		// disablePaymentOptionControls reverses each of these calls.
		radiobtn1.setEnabled(true);
		radiobtn2.setEnabled(true);
		radiobtn3.setEnabled(true);
		tvPickupDateSelector.setClickable(true);
		tvPickupTimeSelector.setClickable(true);
		cboxCarryBags.setClickable(true);
	}

	private void disablePaymentOptionControls() {
		radiobtn1.setEnabled(false);
		radiobtn2.setEnabled(false);
		radiobtn3.setEnabled(false);
		tvPickupDateSelector.setClickable(false);
		tvPickupTimeSelector.setClickable(false);
		cboxCarryBags.setClickable(false);
	}

  private void intializeViews() {

    // Finds the form views inside orderDetailsView, which is inflated here and only added to the
    // screen by reloadFunction. It then wires the click handlers.
    checkoutLayoutContainer = (LinearLayout) findViewById(R.id.checkout_layout_container);
    orderDetailsView = getLayoutInflater().inflate(
        R.layout.checkout_order_details_new, null);

    fbl_coupon_discount = (FrameLayout) orderDetailsView
        .findViewById(R.id.fbl_coupon_discount);
    btn_coupon_discount = (Button) orderDetailsView
        .findViewById(R.id.btn_coupon_discount);
    edt_coupon_discount = (EditText) orderDetailsView
        .findViewById(R.id.edt_coupon_discount);

    ly_coupon_discount = (LinearLayout) orderDetailsView
        .findViewById(R.id.ly_coupon_discount);
    img_coupon_discount = (ImageView) orderDetailsView
        .findViewById(R.id.img_coupon_discount);
    tvHeaderText = (TextView) orderDetailsView
        .findViewById(R.id.txt_headertext);

    fbSelectDate = (FrameLayout) orderDetailsView
        .findViewById(R.id.fb_Select_date);
    tvPickupDateSelector = (TextView) orderDetailsView
        .findViewById(R.id.pickup_date);
    fblSpecial = (FrameLayout) orderDetailsView.findViewById(R.id.fbl_special);
    lyDeliverDeatails = (LinearLayout) orderDetailsView
        .findViewById(R.id.ly_deliver_details);
    tvPickupTimeSelector = (TextView) orderDetailsView
        .findViewById(R.id.pickup_time);
    tvCouponcode = (TextView) orderDetailsView
        .findViewById(R.id.txt_couponcode);
    tvCouponCodeDisplay = (TextView) orderDetailsView
        .findViewById(R.id.txt_couponCode_display);

    nameImageViewArrow = (ImageView) orderDetailsView
        .findViewById(R.id.image_name_select_arrow);

    tvAlternatePickupDateSelector = (TextView) orderDetailsView
        .findViewById(R.id.alternate_pickup_date);
    tvHeaderText = (TextView) orderDetailsView
        .findViewById(R.id.txt_headertext);
    fbDelivery = (LinearLayout) orderDetailsView
        .findViewById(R.id.fb_delievery);
    tvYourNameOrderdtls = (TextView) orderDetailsView
        .findViewById(R.id.tb_your_name_chkt_details);
    menuAddressOrderdtls = (TextView) orderDetailsView
        .findViewById(R.id.spinnerAddress);
    tbAddressOrderdtls = (TextView) orderDetailsView
        .findViewById(R.id.tb_address_chkt_details);
    tbMob = (TextView) orderDetailsView.findViewById(R.id.txtMob);
    tbEmail = (TextView) orderDetailsView.findViewById(R.id.txtEmail);
    tbAlternateNum = (TextView) orderDetailsView.findViewById(R.id.txtAltNum);
    tbLandlineNum = (TextView) orderDetailsView.findViewById(R.id.txtLand);
    layLand = (LinearLayout) orderDetailsView.findViewById(R.id.layLand);
    layAlt = (LinearLayout) orderDetailsView.findViewById(R.id.layAlt);
    btnEdit = (ImageView) orderDetailsView.findViewById(R.id.btnEdit);
    tblSelctDate = (TableLayout) orderDetailsView
        .findViewById(R.id.tbl_selectDate);
    radiobtn1 = (RadioButton) orderDetailsView.findViewById(R.id.radio_button1);
    radiobtn2 = (RadioButton) orderDetailsView.findViewById(R.id.radio_button2);
    radiobtn3 = (RadioButton) orderDetailsView.findViewById(R.id.radio_button3);
    radioGroup = (RadioGroup) orderDetailsView.findViewById(R.id.radio_group);
    imgdateArrow = (ImageView) orderDetailsView
        .findViewById(R.id.image_date_select_arrow);
    cboxCarryBags = (CheckBox) orderDetailsView
        .findViewById(R.id.cbox_carry_bags);
    imgSpecialInstruction = (ImageView) orderDetailsView
        .findViewById(R.id.img_special_instruction);

    tbSpecialInstructions = (EditText) orderDetailsView
        .findViewById(R.id.tb_special_instructions);
    lySpecial = (LinearLayout) orderDetailsView.findViewById(R.id.ly_special);
    btnSubmitOrderDetails = (Button) orderDetailsView
        .findViewById(R.id.btn_submitorder_order_details);

    flyDeliverDetails = (FrameLayout) orderDetailsView
        .findViewById(R.id.fly_deliver_details);
    pendingDialog = new Dialog(this);
    pendingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The coupon row starts locked with Remove when the application already holds a coupon amount,
    // and open with Apply otherwise.
    if (appState.getCouponAmount() != 0) {
      btn_coupon_discount.setText("Remove");
      edt_coupon_discount.setFocusable(false);
      edt_coupon_discount.setClickable(false);
      edt_coupon_discount.setEnabled(false);
      edt_coupon_discount.setVisibility(View.GONE);
      tvCouponCodeDisplay.setVisibility(View.VISIBLE);

    } else {
      tvCouponcode.setText("Apply coupon code to get discount");
      tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
      edt_coupon_discount.setVisibility(View.VISIBLE);
      tvCouponCodeDisplay.setVisibility(View.GONE);
      edt_coupon_discount.setFocusable(true);
      edt_coupon_discount.setClickable(true);
      edt_coupon_discount.setEnabled(true);
      edt_coupon_discount.setFocusableInTouchMode(true);
      btn_coupon_discount.setText("Apply");
    }

    btnSubmitOrder.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // The marker stops onPause from saving the form over the row that this submit writes.
        appState.setCheckBackReset("checkBackReset");

        System.out.println("SubmitSeperate" + appState.getSeparateOrder());
        doSubmitOrderPreprocess();

      }
    });

    btnEdit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(CheckOutDetails.this,
            EditAddressActivity.class);
        // The address view's tag holds the id of the shown address. It is null until an address is
        // chosen or loaded, and toString would then throw.
        intent.putExtra("AddressId", tbAddressOrderdtls.getTag().toString());
        startActivityForResult(intent, EDIT_ADDRESS);
      }
    });

    btnSubmitOrderDetails.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        System.out.println("SubmitSeperate" + appState.getSeparateOrder());
        appState.setCheckBackReset("checkBackReset");
        doSubmitOrderPreprocess();
      }
    });

    fbl_coupon_discount.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (ly_coupon_discount.getVisibility() == View.VISIBLE) {
          ly_coupon_discount.setVisibility(View.GONE);
          img_coupon_discount
              .setBackgroundResource(R.drawable.greenarrow_down);
        } else {
          ly_coupon_discount.setVisibility(View.VISIBLE);
          img_coupon_discount.setBackgroundResource(R.drawable.greenarrow_up);
        }
      }
    });

    btn_coupon_discount.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // The button's own label picks the action: Apply checks the code on the server, and any
        // other label asks whether to remove the coupon.
        if (btn_coupon_discount.getText().toString().equals("Apply")) {
          if (edt_coupon_discount.getText().toString().equals(""))
            edt_coupon_discount.setError("Please Enter Coupon Code");
          else {
            String couponId = edt_coupon_discount.getText().toString();
            if (isNetworkAvailable(getApplicationContext())) {
              Coupon oCoupon = new Coupon();
              // The coupon check runs in an AsyncTask, given the code and the customer id.
              oCoupon.execute(new String[] { couponId,
                  "" + appState.customerId });
            } else
              showInternetMessage();
          }
        } else {
          AlertDialog.Builder builder = new AlertDialog.Builder(
              CheckOutDetails.this);
          builder.setIcon(R.drawable.ic_launcher);
          builder.setTitle("Kada");
          builder.setMessage("Do you want to remove coupon?");
          builder.setCancelable(false);
          builder.setPositiveButton("YES",
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Removing adds the coupon back to the payable amount: 585 payable plus a coupon
                  // of 65 gives 650. The coupon amount and minimum are then reset to 0.
                  db.delete_table("coupon_table");
                  // Add the removed coupon discount back to the payable amount
                  float netpayable = appState.getCouponAmount()
                      + appState.getNetPayableAmount();
                  appState.setNetPayableAmount(netpayable);
                  appState.setCouponAmount(0);
                  appState.setCouponMinAmount(0);
                  edt_coupon_discount.setVisibility(View.VISIBLE);
                  edt_coupon_discount.setText("");
                  tvCouponCodeDisplay.setVisibility(View.GONE);
                  edt_coupon_discount.setFocusable(true);
                  edt_coupon_discount.setClickable(true);
                  edt_coupon_discount.setEnabled(true);
                  edt_coupon_discount.setFocusableInTouchMode(true);

                  footer.setCartData();

                  tvCouponcode.setText("Apply coupon code to get discount");
                  tvCouponcode.setTextColor(getResources().getColor(
                      R.color.text_color));
                  btn_coupon_discount.setText("Apply");
                  dialog.dismiss();

                }
              });
          builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });

          AlertDialog alert = builder.create();
          alert.show();
        }
      }
    });

    fbSelectDate.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The date section toggles between shown and hidden, and the arrow image follows.
        if (tblSelctDate.getVisibility() == View.VISIBLE) {
          tblSelctDate.setVisibility(View.GONE);
          imgdateArrow.setBackgroundResource(R.drawable.greenarrow_down);
        } else {
          tblSelctDate.setVisibility(View.VISIBLE);
          imgdateArrow.setBackgroundResource(R.drawable.greenarrow_up);
        }
      }
    });

    menuAddressOrderdtls.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {

        // Same picker as showAddressList, except that this one also sets customerDefaultAddressId,
        // which is sent as intCustomerAddressId with the order.
        addressDialogOrderDetails = new Dialog(CheckOutDetails.this,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        addressDialogOrderDetails.setTitle("Select Address");
        LayoutInflater inflater5 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout5 = inflater5.inflate(R.layout.dialog_list_area,
            (ViewGroup) findViewById(R.id.layout_root_area));

        addressDialogOrderDetails.setContentView(layout5);

        ListView addressListView = (ListView) layout5
            .findViewById(R.id.listview_area);

        addressListView.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));

        addressListView.setAdapter(new ArrayAdapter(CheckOutDetails.this,
            R.layout.list_single_item, userAddresses));

        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> arg0, View arg1, int item,
              long arg3) {
            String address = userAddresses.get(item);

            for (int i = 0; i < addressItemsArray.size(); i++) {
              if (address
                  .equalsIgnoreCase(addressItemsArray.get(i).getAddress())) {
                // Look up the area name for the selected address's area id
                Cursor contArea = db.getSelectArea();
                if (contArea != null) {
                  if (contArea.moveToFirst()) {
                    do {

                      int areaId = contArea.getInt(contArea
                          .getColumnIndex("areaid"));

                      if (addressItemsArray.get(i).getAreaId() == areaId)
                        areaCode = contArea.getString(contArea
                            .getColumnIndex("areaname"));

                    } while (contArea.moveToNext());
                  }
                }
                contArea.close();

                tvYourNameOrderdtls.setText(addressItemsArray.get(i)
                    .getCustomername());
                tbAddressOrderdtls.setText(addressItemsArray.get(i)
                    .getAddress()
                    + " , "
                    + addressItemsArray.get(i).getLandmark()
                    + " , " + areaCode);

                landMark = addressItemsArray.get(i).getLandmark();
                customerAddress = addressItemsArray.get(i).getAddress();

                tbAddressOrderdtls.setTag(addressItemsArray.get(i).getAdressid());
                customerDefaultAddressId = addressItemsArray.get(i)
                    .getAdressid();

                tbEmail.setText(addressItemsArray.get(i).getEmail());
                tbMob.setText(addressItemsArray.get(i).getPhone_no());
                String lPhone = addressItemsArray.get(i).getLandPhone();
                String altPhone = addressItemsArray.get(i).getAlternate_phone();
                if (lPhone != null && !lPhone.isEmpty()
                    && !lPhone.equals("null")) {
                  tbLandlineNum.setText(addressItemsArray.get(i)
                      .getLandPhone());
                  layLand.setVisibility(LinearLayout.VISIBLE);
                } else
                  layLand.setVisibility(LinearLayout.GONE);

                if (altPhone != null && !altPhone.isEmpty()
                    && !altPhone.equals("null")) {
                  tbAlternateNum.setText(addressItemsArray.get(i)
                      .getAlternate_phone());
                  layAlt.setVisibility(LinearLayout.VISIBLE);
                } else
                  layAlt.setVisibility(LinearLayout.GONE);

                defaultAddressItemsArray.clear();
                ScrapOffer defaultaddress = new ScrapOffer(strCustomerId,
                    addressItemsArray.get(i).getPhone_no(), addressItemsArray
                        .get(i).getEmail(), addressItemsArray.get(i)
                        .getDefault_address_id(), addressItemsArray.get(i)
                        .getCustomername(), addressItemsArray.get(i)
                        .getAdressid(), addressItemsArray.get(i).getAddress(),
                    addressItemsArray.get(i).getLandmark(), addressItemsArray
                        .get(i).getAreaId(), addressItemsArray.get(i)
                        .getAlternate_phone(), addressItemsArray.get(i)
                        .getLandPhone());
                defaultAddressItemsArray.add(defaultaddress);

                menuAddressOrderdtls.setText(addressItemsArray.get(i).getAddress());
              }
            }

            addressDialogOrderDetails.dismiss();
          }
        });
        addressDialogOrderDetails.show();
      }
    });

    flyDeliverDetails.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Collapses only when both the details and the delivery sections are showing. In any other
        // state, both are shown.
        int visible = lyDeliverDeatails.getVisibility() == View.VISIBLE ? 1 : 0;
        int invisible = fbDelivery.getVisibility() == View.VISIBLE ? 1 : 0;

        if ((visible & invisible) != 0) {
          lyDeliverDeatails.setVisibility(View.GONE);
          fbDelivery.setVisibility(View.GONE);
          nameImageViewArrow.setBackgroundResource(R.drawable.greenarrow_down);

        } else {
          lyDeliverDeatails.setVisibility(View.VISIBLE);
          fbDelivery.setVisibility(View.VISIBLE);
          nameImageViewArrow.setBackgroundResource(R.drawable.greenarrow_up);
        }
      }
    });

    cboxCarryBags.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (((CheckBox) v).isChecked()) {
        }

        // Any tap on the carry-bag box redraws the footer cart data.
        footer.setCartData();
      }
    });

    fblSpecial.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (lySpecial.getVisibility() == View.VISIBLE) {
          lySpecial.setVisibility(View.GONE);
          imgSpecialInstruction
              .setBackgroundResource(R.drawable.greenarrow_down);
        } else {
          lySpecial.setVisibility(View.VISIBLE);
          imgSpecialInstruction.setBackgroundResource(R.drawable.greenarrow_up);
        }
      }
    });

    tvPickupDateSelector.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // showDialog routes this id to the activity's dialog creation. Ids DATEDIALOG and TIMEDIALOG
        // must match the cases handled there.
        showDialog(DATEDIALOG);
      }
    });

    tvPickupTimeSelector.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {

        // The time dialog uses curentTimeJson, which holds the first date's slots until a date is
        // picked.
        showDialog(TIMEDIALOG);
      }
    });

    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Radio buttons are told apart by their tags. The payment id comes from paymentOptionId at
        // the same position, and a non-empty message is stored. Only the third option shows the
        // message dialog.
        RadioButton checkedRadioButton = (RadioButton) radioGroup
            .findViewById(checkedId);
        if (checkedRadioButton.getTag().toString()
            .equalsIgnoreCase("radio_button1")) {
          intPaymentMethodIdSelected = paymentOptionId.get(0);
          if (!paymentOptionText.get(0).trim().toString().equalsIgnoreCase(""))
            selectedpaymentOptionText = paymentOptionText.get(0).trim()
                .toString();
        } else if (checkedRadioButton.getTag().toString()
            .equalsIgnoreCase("radio_button2")) {
          intPaymentMethodIdSelected = paymentOptionId.get(1);
          if (!paymentOptionText.get(1).trim().toString().equalsIgnoreCase(""))
            selectedpaymentOptionText = paymentOptionText.get(1).trim()
                .toString();
        } else if (checkedRadioButton.getTag().toString()
            .equalsIgnoreCase("radio_button3")) {
          intPaymentMethodIdSelected = paymentOptionId.get(2);
          if (!paymentOptionText.get(2).trim().toString().equalsIgnoreCase("")) {

            selectedpaymentOptionText = paymentOptionText.get(2).trim()
                .toString();

            showDialog(PAYMENTOPTIONDIALOG);
          }

        }

      }
    });

  }

	/**
	 * Saves the displayed form into the submit table with source onPause. The address is the
	 * displayed text, which includes landmark and area, and the landmark and area name are stored
	 * as null.
	 */
	private void InsertOnPause() {
		System.out.println("Insert Option");
		String sLandmarkOrderdtls = null;
		String schrIncludeCarryBags;
		String sareaName = null;
		String sCustomermanme = tvYourNameOrderdtls.getText().toString()
				.trim();
		String sAddress = tbAddressOrderdtls.getText().toString();
		String spickUpDate = tvPickupDateSelector.getText().toString();
		sAddress = KadaApp.convertToNormalString(sAddress.replaceAll(
				"(\\r|\\n)", ""));
		sAddress = KadaApp.replaceQutes(sAddress);
		int sAreaId = areaIdSelected;
		String sStrTime = tvPickupTimeSelector.getText().toString();
		String sSpecialInstruction = tbSpecialInstructions.getText()
				.toString();
		int sintPaymentMethodIdSelected = intPaymentMethodIdSelected;
		int sintPickupTimeIdSelected = intPickupTimeIdSelected;
		if (cboxCarryBags.isChecked()) {
			schrIncludeCarryBags = "Y";
		} else {
			schrIncludeCarryBags = "N";
		}
		footer.setCartData();
		db.open();
		Cursor cursorCon = db.getCustomerSubmitId();
		// A row is written only when no saved row exists; an existing row is left as it is.
		if (cursorCon.getCount() == 0) {
			db.insertUserSubmitCart(appState.customerId, sCustomermanme,
					sAddress, sLandmarkOrderdtls, spickUpDate, sStrTime,
					sAreaId, sintPaymentMethodIdSelected,
					sSpecialInstruction, sareaName, sintPickupTimeIdSelected,
					schrIncludeCarryBags, "onPause");
		}
		cursorCon.close();
	}

	/**
	 * Shows a non-cancellable no-connection alert. OK moves the task to the background and
	 * finishes this activity.
	 */
	public void internetConnection() {
		alert = new AlertDialog.Builder(CheckOutDetails.this).create();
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
	

	@Override
	public void onBackPressed() {
		
		// While search results or the no-result text are showing, back returns to the checkout
		// form instead of leaving. It first redraws the coupon text from the stored coupon,
		// without checking the coupon amount as onResume does.
		if((lvSearch.getVisibility()==View.VISIBLE||noTextView.getVisibility()==View.VISIBLE))
		{
			String strCouponCode= null;
			String strDiscountId=null;
			float fltdiscountvalue=0;
			float minorderamount=0;
			Cursor cursor2 = db.getCouponDetails();
			if (cursor2.getCount() != 0) {
			while(cursor2.moveToNext()){
				strCouponCode=cursor2.getString(cursor2.getColumnIndex("couponCode"));
				strDiscountId=cursor2.getString(cursor2.getColumnIndex("intDiscountTypeId"));
				fltdiscountvalue=cursor2.getFloat(cursor2.getColumnIndex("fltdiscountvalue"));
				minorderamount=cursor2.getFloat(cursor2.getColumnIndex("minorderamount"));
			}
			
			// Parsed only when a coupon row exists; a non-numeric type throws.
			float fdiscountTypeId=Float.parseFloat(strDiscountId);
			System.out.println("Cupon Discout"+fltdiscountvalue);	
			
			if(fdiscountTypeId==1){
				
				 DecimalFormat decimalFormat=new DecimalFormat("#");  
				 String sfltdiscountvalue=decimalFormat.format(fltdiscountvalue);  
				 System.out.println("Cupon Discout fltdiscountvalue"+fltdiscountvalue);
				
				if (Math.abs(minorderamount) <= Math.abs(appState.getCartTotal())) {
					tvCouponcode.setText(sfltdiscountvalue+" % "+"Deducted");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
				} else if (Math.abs(minorderamount) >= Math.abs(appState.getCartTotal())) {
					
			    	btn_coupon_discount.setText("Remove");
			    	edt_coupon_discount.setFocusable(false);
					edt_coupon_discount.setClickable(false);
					edt_coupon_discount.setEnabled(false);
					edt_coupon_discount.setVisibility(View.GONE);
					tvCouponCodeDisplay.setVisibility(View.VISIBLE);
					tvCouponCodeDisplay.setText(strCouponCode);
				
					tvCouponcode.setText("Minimum amount not reached");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_coupon));
				} else {
					edt_coupon_discount.setText("");
					tvCouponcode.setText("Apply coupon code to get discount");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
				}
			}else if(fdiscountTypeId==2){
				DecimalFormat decimalFormat=new DecimalFormat("#");  
				String sfltdiscountvalue=decimalFormat.format(fltdiscountvalue);  
			
				if (Math.abs(minorderamount) <= Math.abs(appState.getCartTotal())) {
					tvCouponcode.setText("Rs. "+ sfltdiscountvalue+ " Deducted");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
				} else if (Math.abs(minorderamount) >= Math.abs(appState.getCartTotal())) {
					btn_coupon_discount.setText("Remove");
			    	edt_coupon_discount.setFocusable(false);
					edt_coupon_discount.setClickable(false);
					edt_coupon_discount.setEnabled(false);
					edt_coupon_discount.setVisibility(View.GONE);
					tvCouponCodeDisplay.setVisibility(View.VISIBLE);
					tvCouponCodeDisplay.setText(strCouponCode);
				
					tvCouponcode.setText("Minimum amount not reached");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_coupon));
				}else{
					edt_coupon_discount.setText("");
					tvCouponcode.setText("Apply coupon code to get discount");
					tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
			}
			}}
			cursor2.close();
			
			lvSearch.setVisibility(View.GONE);
			noTextView.setVisibility(View.GONE);
			tvHeaderText.setText("Checkout Details");
			ly_checkOututton.setVisibility(View.VISIBLE);
			btnSubmitOrder.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			checkout_scroll_container.setVisibility(View.VISIBLE);
			header.tbSearch.setText("");
			// Sets the back-press state to Inactive, so the next back press takes the branch that
			// leaves the screen.
			KadaApp.backPressChangepage="Inactive";
		} else if (KadaApp.backPressChangepage != "active") {
			System.out.println("Here Shop cart");
			// Leaves the screen only when the back-press state is not active. When it is active,
			// back does nothing.
			super.onBackPressed();
		} 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers so queued requests are not run for this destroyed screen,
		// and cancels any showing progress dialog.
		mRequestQueue.stop();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports activity start and stop to EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	private void hideKeyboard() {
		// Hides the keyboard opened for the header search box. Errors are ignored.
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow
				(header.tbSearch.getWindowToken(), 0); 
			} 
		} catch (Exception e) { }
	}
	
	/**
	 * Same alert as internetConnection, but kept in a local variable. It is used for search and
	 * coupon failures.
	 */
	public void showInternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(CheckOutDetails.this)
				.create();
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
	 * Sort popup. A tap resets to page 1, empties the list and both parallel lists, and searches
	 * again with the sort value at the tapped position.
	 */
	private void SortPopUpClass() {
		 dialog1.setContentView(R.layout.sorting_popup);
		 dialog1.setTitle(getResources().getString(R.string.sorting_order));

		 dialog1.show();
		 dialog1.setCanceledOnTouchOutside(true);
		 ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		 listView.setAdapter(new SortingPopupAdapter(CheckOutDetails.this));
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		 {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				dialog1.dismiss();
				IntPage=1;
				searchadapter.productlistitems.clear();
				Quantity.clear();
				prdtIdArr.clear();
				SearchActvityGson(
						_sortValueArray[arg2]);
			}
		 });
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{   
		// Each touch shows the ball layer and stores its coordinates in ProductFeatureActivity's
		// static animX and animY before normal dispatch.
		fballLayer.setVisibility(View.VISIBLE);
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;
		ProductFeatureActivity.animX = (int)event.getX();
		ProductFeatureActivity.animY = (int)event.getY();
		return super.dispatchTouchEvent(event);
	}
	
	public void coupOncheckJson(String couponCode, String customerId) {
		String couponCodeCheck = RestClient.connect(appState.rootpath
				+ "method=applyCoupon&strCouponCode=" + couponCode
				+ "&intCustomerId=" + customerId);

		try {

			JSONArray couponCodeCheckJson = new JSONArray(couponCodeCheck);

			new JSONObject(couponCodeCheckJson.getString(0));

		} catch (JSONException e) {
		}

	}
	
	/**
	 * Checks a coupon code on the server in the background and applies the result on the main
	 * thread. On success the coupon is stored, and the discount and totals are written to the
	 * application state.
	 */
	private class Coupon extends AsyncTask<String, Void, Void> {
		
		float mainTotal = 0, totalDiscount = 0, totalFoodCouponAmnt = 0;
		JSONObject obj1;
		String messageCoupon;
		int discountTypeId = 0;
		float minOrderamount = 0,fltdiscountvalue=0;
		
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(CheckOutDetails.this, "",
					"Loading...", true);
		}

		@Override
		protected Void doInBackground(String... params) {
			
			String couponCode = params[0];
			// The code is URL-encoded before it goes into the query.
			couponCode = Uri.encode(couponCode);
			String customerId = params[1];
			
			String couponCodeCheck = RestClient.connect(appState.rootpath
					+ "method=applyCoupon&strCouponCode=" + couponCode
					+ "&intCustomerId=" + customerId);
			System.out.println(" couponCodeCheck" + couponCodeCheck);

			try {
				// A reply that is not a JSON object leaves obj1 null, which onPostExecute treats
				// as a connection problem.
				obj1 = new JSONObject(couponCodeCheck);
				messageCoupon = obj1.getString("msg");

			} catch (JSONException e) {
				System.out.println("Excpetion " + e);
			}
			return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (obj1 != null) {
				if (messageCoupon.equals("success")) {
					try {
						String couponCode = edt_coupon_discount.getText().toString();
						String couponId = obj1.getString("fintCouponId");
						String couponVersionId = obj1.getString("fintCouponVersionId");
						String discountTypeId = obj1.getString("fintDiscountTypeId");
						String minOrderAmount = obj1.getString("fstrMinOrderAmount");
						String discountValue  = obj1.getString("ffltDiscountValue");
					
						// Stored even when the minimum is not reached, in which case the button
						// still shows Remove.
						db.insertCouponDiscount(appState.customerId, couponId, couponVersionId, discountTypeId, minOrderAmount, discountValue, couponCode);
				    	btn_coupon_discount.setText("Remove");
				    	dialog("Coupon applied successfully");
						edt_coupon_discount.setFocusable(false);
						edt_coupon_discount.setClickable(false);
						edt_coupon_discount.setEnabled(false);
						edt_coupon_discount.setVisibility(View.GONE);
						tvCouponCodeDisplay.setVisibility(View.VISIBLE);
						tvCouponCodeDisplay.setText(couponCode);
						
						Float fdiscountTypeId = Float.parseFloat(discountTypeId);
						mainTotal = appState.getCartTotal();
						float netmainTotal = 0;
						Float fminOrderAmount = Float.parseFloat(minOrderAmount);
						if (fdiscountTypeId == 1) {
						} else if (fdiscountTypeId == 2) {
						}

						if (fdiscountTypeId == 1 && Math.abs(fminOrderAmount)<= Math.abs(mainTotal)) {
							// percentage discount
							float fltdiscountvalue1 = Float.parseFloat(discountValue)/100;
							
                            // Example: cart 650 and a 10 % coupon give a factor of 0.10, a
                            // discount of 65.0 after Round, and a net payable of 585.0.
                            float fltdisValue=mainTotal * fltdiscountvalue1;
                            fltdisValue=Round(fltdisValue);
                            
                            netmainTotal=mainTotal - fltdisValue;
                            
							tvCouponcode.setText(discountValue+" % "+" Deducted");
							tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
							
							appState.setCouponAmount(fltdisValue);
							appState.setCouponMinAmount(fminOrderAmount);
							appState.setNetPayableAmount(netmainTotal);
							appState.setCartTotal(mainTotal);
							
						} else if (fdiscountTypeId == 2 && Math.abs(fminOrderAmount)<= Math.abs(mainTotal)) {
							// flat amount discount
							float fltdiscountvalue1 = Float.parseFloat(discountValue);
							// Example: cart 650 and a flat discount of 50 give a net payable of
							// 600.
							netmainTotal = mainTotal - fltdiscountvalue1;
							System.out.println("fltdiscountvalue"+fltdiscountvalue1);
							 DecimalFormat decimalFormat=new DecimalFormat("#");  
							 String sfltdiscountvalue=decimalFormat.format(fltdiscountvalue1);  
							 System.out.println("fminOrderAmount"+fminOrderAmount);
							tvCouponcode.setText("Rs. "+ sfltdiscountvalue+ " Deducted");
							
							System.out.println("system 2");
							// This second setText replaces the formatted text, so the raw
							// discountValue text is what is shown.
							tvCouponcode.setText("Rs. "+ discountValue+ " Deducted");
							tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
							
							appState.setCouponAmount(fltdiscountvalue1);
							appState.setNetPayableAmount(netmainTotal);
							appState.setCouponMinAmount(fminOrderAmount);
							appState.setCartTotal(mainTotal);
							
						} else if (Math.abs(fminOrderAmount)>= Math.abs(mainTotal)) {
							// Minimum not met: only the text changes, and no coupon amount is
							// written to the application state.
							tvCouponcode.setText("Minimum amount not reached");
							tvCouponcode.setTextColor(getResources().getColor(R.color.text_coupon));
						}
						footer.setCartData();
					} catch (JSONException e) {
						System.out.println("Excpetion " + e);
					}
				}else if(messageCoupon.equals("failed")) {
					try {
						// A failed check shows the server's reason in an alert.
						String reason = obj1.getString("reason");
						System.out.println("Reason="+reason);
						dialog(reason);		
					} catch (JSONException e) {
						System.out.println("Excpetion " + e);
					}
				}
			}else{
				showInternetMessage();
			}
		}
	}

	public void dialog(String Message)
	{
		// Plain alert with the given message and one OK button that cancels it.
		AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(CheckOutDetails.this);
		alertDialogBuilder1.setTitle(getResources().getString(R.string.kada_alert));
		alertDialogBuilder1.setIcon(R.drawable.ic_launcher);				
		alertDialogBuilder1
			.setMessage(Message)				
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog,int id) {
			
				dialog.cancel();
			}
		  });				
				
				// create alert dialog
			alertDialogBuilder1.show();
	}

	public void addNewAddress(View view) {
		// Opens the add-address screen. onActivityResult reloads the address when that screen
		// returns UPDATE_ADDRESS_LIST with an address id extra.
		Intent intent = new Intent(CheckOutDetails.this, AddAddressActivity.class);
		startActivityForResult(intent, ADD_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onActivityResult(requestCode, resultCode, data);
		// Both address request codes take the same path: the returned id is read from the address
		// id extra and shown through refreshCustomerAddress.
		if (requestCode == ADD_ADDRESS && resultCode == UPDATE_ADDRESS_LIST) {
			String addId = data.getStringExtra("address id");
			refreshCustomerAddress(addId);
		} else if (requestCode == EDIT_ADDRESS && resultCode == UPDATE_ADDRESS_LIST) {
			String addId = data.getStringExtra("address id");
			refreshCustomerAddress(addId);
		}
	}

	/**
	 * Pages the search list. onScroll clears the loading flag once the list has grown, and
	 * onScrollStateChanged asks for the next page when scrolling stops on the last row and the
	 * list holds a multiple of 25 items.
	 */
	private class EndlessScrollListener implements AbsListView.OnScrollListener {

		private int visibleThreshold = 25;
		private int currentPage = 1;
		private int previousTotal = 0;
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// A shrunken list, as after a new search, resets the count it is compared with.
			if (totalItemCount < previousTotal) {
				previousTotal = 0;
			}
			if (loading) {
				// Example: the list grows from 25 to 50 rows, so loading clears and 50 becomes the
				// new baseline.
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
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				// The gate opens only when the last row is visible.
				if (lvSearch.getLastVisiblePosition() == lvSearch
						.getCount() - 1) {
					scrollDisableBoolean = true;
				}
				if (!loading) {
					// Example: with 25 rows, scrolled to the end and idle, IntPage goes to 2 and
					// the same sort is requested. With 37 rows, no request is made.
					if (scrollDisableBoolean == true
							&& searchadapter.getCount() % 25 == 0) {
						// disabling scroll
						scrollDisableBoolean = false;
						if (isNetworkAvailable(CheckOutDetails.this)) {
							IntPage++;
							SearchActvityGson(mSearchSort);
						} else {
							AlertDialog alert = new AlertDialog.Builder(
									CheckOutDetails.this).create();
							alert.setTitle(getResources().getString(
									R.string.no_connection));
							alert.setIcon(R.drawable.ic_launcher);
							alert.setCancelable(false);
							alert.setMessage(getResources().getString(
									R.string.connection_tryagain));

							alert.setButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// When offline while paging, OK finishes this
											// activity.
											finish();
										}
									});
							alert.show();
						}
						// Stays set until onScroll sees the list grow.
						loading = true;
					}
				}
			}
			
		}
	}
	
	/**
	 * Adapter for the search rows. Its product list grows page by page, and Quantity must hold one
	 * entry per row at the same position. The cart buttons change the local cart and the cart
	 * total in the application state.
	 */
	private class ProductListAdapter extends BaseAdapter {
		KadaDBHandler dbInner;
		private LayoutInflater mInflater;
		public ArrayList<Productlistdata> productlistitems = null;
		private ImageLoader imageLoaderNew;

		ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());
		}
		public void addData(Productlistdata productlistdata) 
		{
			this.productlistitems.add(productlistdata);
		}
		public Productlistdata getData(int pos) {
			return this.productlistitems.get(pos);
		}
		@Override
		public int getCount() {
			return productlistitems.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem returns the position, not the product; getData returns the product.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}		

		private class ViewHolder
		{
			TextView tvProductName;
			TextView tvPriceStriken;
			Button btnCart;
			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvRsSymbol;
			TextView tvAvailablity;
			TextView tvMoreInfo;
			ImageView imgRedAlert;
			ImageView productlistImage;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			ViewHolder holder;

			// Will get called when the list item gets created
			if(convertView == null)
			{
				// Views are found once per new row and kept in a ViewHolder tag for reused rows.
				v=mInflater.inflate(R.layout.product_list_cell, parent, false);
				holder = new ViewHolder();
				holder.productlistImage=(ImageView)v.findViewById(R.id.product_list_image);
				holder.tvProductName=(TextView)v.findViewById(R.id.product_name);
				holder.tvPriceStriken=(TextView)v.findViewById(R.id.price_striken);
				holder.tvPrice=(TextView)v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal=(TextView)v.findViewById(R.id.tvprice_decimal);
				holder.btnCart=(Button)v.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity=(TextView)v.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol=(TextView)v.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo=(TextView)v.findViewById(R.id.tvmore_info);
				holder.imgRedAlert=(ImageView)v.findViewById(R.id.red_alert_productlist);
				v.setTag(holder);
				
			}

			else
			{
				holder = (ViewHolder) v.getTag();
			}

			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			
			
			// Counts above 99 show as 99+, and a zero count shows the empty cart button.
			if (Quantity.get(position) != 0)
			{
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				if (Quantity.get(position) > 99)
				{
					holder.btnCart.setText("99+");
				} else
				{
					holder.btnCart.setText(String.valueOf(Quantity.get(position)));
				}
			} else
			{
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),"fonts/SQR721DN.TTF");
			
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(Color.parseColor("#D8813B"));
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			holder.tvProductName.setText(getData(position).producttName);
			
			// Span offsets 14 to 22 cover No stock, and 14 to 21 below cover Limited, right after
			// the 14-character Availablity : prefix.
			if(getData(position).isStockout.equalsIgnoreCase("Y"))
			{
				Spannable wordtoSpan = new SpannableString("Availablity : No stock"); 
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			}
			else
			{
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				
				if(getData(position).isLimited.equalsIgnoreCase("Y"))
				{
					Spannable wordtoSpan = new SpannableString("Availablity : Limited"); 
					wordtoSpan.setSpan(new ForegroundColorSpan(0xffe67c19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					holder.tvAvailablity.setText(wordtoSpan);
				}
				else{
					holder.tvAvailablity.setText("Availablity : In stock");
				}
					
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}
			
			if(getData(position).isFeatured.equalsIgnoreCase("Y"))
			{
				// The price text is split at its first dot: 45.50 shows as Rs. 45 and .50. A price
				// without a dot makes indexOf return -1, and substring then throws.
				holder.tvPrice.setText("Rs. "+getData(position).pdtFeaturedPrice.substring(0,getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."),getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. "+getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.tvPrice.setText("Rs. "+getData(position).pdtPrice.substring(0,getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."),getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}
			
			int loader = R.drawable.list_placeholder_65;
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);

			holder.btnCart.setTag(position);

			holder.productlistImage.setTag(position);
			
			
			holder.btnCart.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The row position comes from the button's tag, which is set each time the row
					// is drawn.
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					quantity_value += 1;
					
					// An increase is allowed only up to stockAvailable. Above that, the stock
					// warning dialog opens.
					if (quantity_value <= searchadapter.getData(pos).stockAvailable)
					{
						final BitmapDrawable imgDrawable = (BitmapDrawable) holder.productlistImage.getDrawable();

						final AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);
						// Because pos is an int, remove takes the element at that index, and add
						// puts the new count back at the same position.
						Quantity.remove(pos);
						float sub_total_featured_price = 0, featured_price = 0;
						Quantity.add(pos, quantity_value);
						float sub_total_price = 0, subTotalPriceSingle;
					
						sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
						subTotalPriceSingle = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1);
						float cartMainTotal;

						if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
						{
							sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
							featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1);
							// The cart total grows by one unit price, using the featured price for
							// featured products. Example: price 40, featured price 35, count 2 to
							// 3: the total rises by 35, and the stored totals become 120 and 105.
							cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
						} else
						{
							cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
						}
						appState.setCartTotal(cartMainTotal);

						if (quantity_value > 99)
						{
							((Button) (v)).setText("99+");
						} else
						{
							((Button) (v)).setText(String.valueOf(quantity_value));
						}
						Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
						if (cursor.getCount() == 0)
						{
							// A product not yet in the cart is inserted with quantity 1. Otherwise
							// the row's quantity and both totals are updated.
							dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId, searchadapter.getData(pos).producttName,
									searchadapter.getData(pos).imagePath, featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1, searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
									Round(sub_total_featured_price), Round(sub_total_price));
						} else
						{
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							dbInner.update_cart_table(cv, "intProductId=" + searchadapter.getData(pos).pdtId);
						}
						cursor.close();
						int count = dbInner.getCartCount();
						// The cart item count is read back from the table, and the footer is
						// redrawn.
						appState.setCartTotalItems(count);
						footer.setCartData(); 
					}
					else
					{
						showDialog(STOCKWARNING);
					}
				}

			});
			holder.btnCart.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v) 
				{
					// A long press opens the quantity dialog with increment and decrement buttons
					// for the same row.
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					final TextView quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText("" + quantity_value);
					final Button quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
					final Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

					quantityIncrement.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							quantity_value += 1;
                            if (quantity_value <= searchadapter.getData(pos).stockAvailable)
                            {
							Quantity.remove(pos);
							float sub_total_featured_price = 0, featured_price = 0;
							Quantity.add(pos, quantity_value);
							float sub_total_price = 0, subTotalPriceSingle;
							
							sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
							subTotalPriceSingle = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1);
							float cartMainTotal;
							if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
							{
								sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
								featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
								float subTotalFeaturedSingle = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1);
								cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
							} else
							{
								cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
							}
							appState.setCartTotal(cartMainTotal);
							
							if (quantity_value > 99)
							{
								quantityTextView.setText("99+");
							} else
							{
								quantityTextView.setText(String.valueOf(quantity_value));
							}
							// Stored product names have "&quot;" turned back into a quote. This
							// also changes the adapter's in-memory name.
							searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
							Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
							if (cursor.getCount() == 0)
							{								
								dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId, searchadapter.getData(pos).producttName,
										searchadapter.getData(pos).imagePath, featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1, searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
										Round(sub_total_featured_price), Round(sub_total_price));
								
							} else
							{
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
                            }
                            else
                            {
                            	showDialog(STOCKWARNING);
                            }
						}
					});

					quantityDecrement.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							quantity_value -= 1;
							// Decrement: a result above 0 updates the row. From 0 the result is -1
							// and the dialog just closes. Reaching exactly 0 asks whether to
							// remove the product.
							if (quantity_value > 0)
							{
								Quantity.remove(pos);
								float sub_total_featured_price = 0, featured_price = 0;
								Quantity.add(pos, quantity_value);
								float sub_total_price = 0, subTotalPriceSingle;
							
								sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
								subTotalPriceSingle = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1);
								float cartMainTotal;
								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
								{
									sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1);
									// The cart total shrinks by one unit price.
									cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
								} else
								{
									cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99)
								{
									quantityTextView.setText("99+");
								} else
								{
									quantityTextView.setText(String.valueOf(quantity_value));
								}
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								if (cursor.getCount() == 0)
								{
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId, searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath, featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1, searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
											Round(sub_total_featured_price), Round(sub_total_price));
								}
								else
								{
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
							} 
							else if (quantity_value == -1)
							{
								dialog.dismiss();
							}
							else
							{
								// The remove confirmation opens only if it is not already showing.
								if (!removeDialog.isShowing()) 
								{
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									final Button btnOK = (Button) removeDialog.findViewById(R.id.cart_dialog_remove);
									final Button btnCancel = (Button) removeDialog.findViewById(R.id.cart_dialog_cancel);
									btnOK.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											removeDialog.dismiss();
											dialog.dismiss();
											int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
											// Removal sets the count to 0, takes one unit price
											// off the cart total, and deletes the product's cart
											// row.
											quantity_value = 0; 
                                            if(quantity_value <= searchadapter.getData(pos).stockAvailable){
											Quantity.remove(pos);
											Quantity.add(pos, quantity_value);
											float sub_total_featured_price = 0;
											float sub_total_price = 0;
											float subTotalPriceSingle;
											sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
											subTotalPriceSingle = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1);
											float cartMainTotal;
											if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
											{
												sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
												float featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
												float subTotalFeaturedSingle = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1);
												cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
											}
											else
											{
												cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
											}
											appState.setCartTotal(cartMainTotal);

											if (quantity_value > 99)
											{
												quantityTextView.setText("99+");
											} else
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
	}

	/**
	 * Data for one search row. Prices and flags are kept as text, and the flags are compared with
	 * Y.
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

		public Productlistdata(int pdtId, int versionId, String producttName, String isFeatured, String pdtFeaturedPrice, String pdtPrice, String isStockout,
				String isLimited, String isFoodCoupon, int stockAvailable, String imagePath) {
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
			// Defaults: ids and stock 0, texts empty.
			this(0, 0, "", "", "", "", "", "", "", 0, "");

		}

		/**
		 * Sets one field by its key, ignoring case, after passing the value through
		 * KadaApp.replaceQutes. Unknown keys change nothing, and the numeric keys throw on
		 * non-numeric text.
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
}
