package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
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
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.ScrapOffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checkout screen that also shows product search results from the header search box in the same
 * activity. It switches between the checkout views and the result list instead of starting a
 * separate search screen.
 */
public class CheckOutDetails extends Activity {

	Button btn_coupon_discount;
	EditText edt_coupon_discount;
	FrameLayout fbl_coupon_discount;
	ImageView img_coupon_discount;
	LinearLayout ly_coupon_discount;

	private static final int DATEDIALOG = 1, TIMEDIALOG = 2, ADDRESSDIALOG = 3, PAYMENTOPTIONDIALOG = 6;
	private static final int STOCKWARNING = 0;
	private static final int AREADIALOG = 0;
	/**
	 * Set to this instance in onCreate, so it points at the most recently created checkout
	 * activity.
	 */
	public static Activity checkActivity;
	private RadioGroup radioGroup;
	private RadioButton radiobtn1, radiobtn2, radiobtn3;
	private List<CheckoutModel> _listmodel;
	private CheckoutModel model;
	private CheckOutAdapter checkOutAdapter;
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
	 * Request codes for results coming back from address screens. They are public so other classes
	 * can use the same values.
	 */
	public static int UPDATE_ADDRESS_LIST=1234, ADD_ADDRESS=1111, EDIT_ADDRESS=2222;
	public static int flag_text = 0;
	private TextView tbLandlineNum, tbAlternateNum, tbMob,tvPickupTimeSelector, tvAlternatePickupDateSelector, tbEmail, tvPickupDateSelector;
	private TextView tvHeaderText;
	private TextView menuAddressOrderdtls,tbAddressOrderdtls,tvYourNameOrderdtls;
	private ArrayList<String> dateArray;
	private ArrayList<Integer> areaId;
	private ArrayList<String> areaName;
	private RequestQueue mRequestQueue;
	private Dialog dialog,removeDialog;
	private KadaDBHandler db;
	private KadaApp appState;
	private TextView headcategoryTextView,noTextView;
	ListView lvSearch;
	private JSONArray 	jDatesArray = null;
	private String strOrderId;
	private String[] _sortValueArray;
	private ProgressDialog progressDialog;
	private Button btnSubmitOrderDetails;
	private LinearLayout lyDeliverDeatails,lySpecial;
	private TextView txtLoadMore;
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
	private String intOrderId = null;
	FrameLayout fballLayer;
	LinearLayout ly_checkOututton;
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	String couponId = null, couponVersionId = null;
	/**
	 * Search results page counter. Each new search resets it to 1 so results start from the first
	 * page again.
	 */
	int IntPage = 1;
	private Boolean scrollDisableBoolean = true;
	ScrollView checkout_scroll_container;
	TextView txt_headertext;
	private TextView tvCouponcode;
	TextView tvCouponCodeDisplay;
	private Object json;
	String message;

	/**
	 * Concatenating with JSONObject.NULL gives the four-character text "null", not a Java null.
	 * These start as that text, the same form the phone checks in showAddressList treat as absent.
	 */
	private String 	jcustomerName = ""+ JSONObject.NULL,
			jcustomerPhoneNo = ""+ JSONObject.NULL,
			jAlternatePhoneNumber = ""+ JSONObject.NULL,
			jLandPhone = ""+ JSONObject.NULL,
			jEmail = ""+ JSONObject.NULL,
			jIncludeCarryBags = ""+ JSONObject.NULL,
			jDefaultAddressId = ""+ JSONObject.NULL,
			jStrAddress1, jStrLandmark;
	private JSONArray jAddressArray = null;
	private JSONObject jsonObj = null;
	private ArrayList<String> userAddresses;
	private ArrayList<String> paymentOptionText = new ArrayList<String>();
	private ArrayList<String> paymentOptionMethod = new ArrayList<String>();
	private ArrayList<Integer> paymentOptionId = new ArrayList<Integer>();
	private int areaIdSelected,intPickupTimeIdSelected, intPaymentMethodIdSelected,intPickupTimeJsonId;
	private int intAreaId;
	private ArrayList<ScrapOffer> addressItemsArray,defaultAddressItemsArray;
	private String customerDefaultAddressId, selectedpaymentOptionText;
	private JSONObject arrayJson = null;
	private HashMap<String, String> hashMapTimeIdDate = new HashMap<String, String>();
	Handler mHandler = new Handler();
	private int jIntAreaId;
	String searchKeyData1,customerAddress,landMark,areaCode;
	String strCustomerId;
	private TableLayout tblSelctDate;
	ArrayList<String> alternateNumArray;
	private JSONArray curentTimeJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkout);
		
		btnSubmitOrder=(Button)findViewById(R.id.btn_submitorder);
				
		appState = (KadaApp) getApplicationContext();
		db = new KadaDBHandler(this);
		
		header = (Header) findViewById(R.id.header_checkout);
		header.initHeader(this,appState,db);
		
		footer = (Footer) findViewById(R.id.footer_checkout);
		footer.initFooter(this,appState);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		searchadapter = new ProductListAdapter(this,db,appState);
		_listmodel = new ArrayList<CheckoutModel>();
		userAddresses = new ArrayList<String>();
		addressItemsArray = new ArrayList<ScrapOffer>();
		defaultAddressItemsArray = new ArrayList<ScrapOffer>();
		intializeViews();
		mRequestQueue = Volley.newRequestQueue(this);
		// Published only after the views and request queue exist, so code reaching this activity
		// through the static field finds them set up.
		checkActivity = this;
		db.open();
		strOrderId = appState.getOrderID();		
		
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
		footerView = inflater.inflate(R.layout.listview_footer_loadmore,null, false);
		txtLoadMore = (TextView) footerView.findViewById(R.id.txt_loadmore_footer);
		noTextView = (TextView) findViewById(R.id.product_check_list_no_tv);
		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);

		_sortValueArray = this.getResources().getStringArray(R.array.sort_order_value_array);
		
		reloadFunction();
		
		// banner flipper
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Rebuilds a dpi value from the density scale, e.g. 1.5 * 160 = 240, which equals
		// DENSITY_HIGH. Only exact bucket values match below; any other density gets the 80 px
		// banner height.
		int densityDpi=(int)(metrics.density*160f);
		
		slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		slide_in_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slide_out_left = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		viewFlipper.setInAnimation(slide_in_right);
		viewFlipper.setOutAnimation(slide_out_left);
		// Banners change every 6000 ms, i.e. every 6 seconds.
		viewFlipper.setFlipInterval(6000);
		viewFlipper.startFlipping();

		int[] gallery_flipper_Images = { R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};
		
		LinearLayout.LayoutParams lparams;
		if((densityDpi==DisplayMetrics.DENSITY_MEDIUM)){
			// Heights here are raw pixels, not dp, so each density bucket needs its own value.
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
	
		// Every banner ImageView shares the same LayoutParams instance.
		for (int i = 0; i < gallery_flipper_Images.length; i++) {
			ImageView image = new ImageView(getApplicationContext());
			image.setLayoutParams(lparams);
			image.setBackgroundResource(gallery_flipper_Images[i]);
			viewFlipper.addView(image);
		}

		lvSearch.setOnScrollListener(new EndlessScrollListener());
		
		lvSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A position equal to the adapter count is a row after the last product, such as a
				// list footer. It has no product data, so the tap is ignored.
				if(arg2!=searchadapter.getCount()){
				appState.setProductId(searchadapter.getData(arg2).pdtId);
				appState.setProductVersionId(	searchadapter.getData(arg2).versionId);
				Intent i = new Intent(CheckOutDetails.this,
						ProductDetailActivity.class);
				// REORDER_TO_FRONT brings an existing product detail screen forward instead of
				// stacking a new one. The result comes back with request code 500.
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
		
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v, final int actionId,
					final KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchKeyData1 = header.tbSearch.getText().toString();
					// The length < 3 test already covers the empty case. Searches need at least
					// three characters.
					if ((searchKeyData1.length() < 3)|| (searchKeyData1.length() == 0)) {

						Toast toastWarning = Toast.makeText(CheckOutDetails.this.getBaseContext(),
										getBaseContext().getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
						
						toastWarning.setGravity(Gravity.CENTER, 0, 0);
						toastWarning.show();

					} else {
						System.out.println("searchKeyData.length()"+searchKeyData1.length());
						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
						// Before a new search, the page is reset and the product list and the
						// parallel Quantity and prdtIdArr lists are cleared. Otherwise the new
						// results would be added after the old ones.
						IntPage = 1;
						hideKeyboard();
						searchadapter.notifyDataSetInvalidated();
						appState.setSearchKeyword(searchKeyData1);
						searchadapter.productlistitems.clear();
						Quantity.clear();
						prdtIdArr.clear();
						// "relavance" is passed with this exact spelling as the sort key.
						SearchActvityGson("relavance");
					}
					// The search action is consumed even when the text is too short, so the
					// keyboard does not run its default action after the warning toast.
					handled = true;
				}
				return handled;
			}
		});
		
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
		
		// This activity can be reused through a new intent. The model list and order id are
		// refreshed so the checkout reflects the current order, not the one from onCreate.
		_listmodel = new ArrayList<CheckoutModel>();
		strOrderId =  appState.getOrderID();

		// If search results or the "no results" text are showing, the screen is switched back to
		// the checkout views and the search box is cleared before reloading.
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

			// The reload runs on every new intent, whether or not search results were showing.
			reloadFunction();
			footer.setCartData();
		
	}

	/**
	 * A new dialog is built on every call. The tapped text is matched back to addressItemsArray by
	 * case-insensitive address comparison, so only an entry whose address equals the shown text is
	 * applied.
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
				String address = userAddresses.get(item);
				for (int i = 0; i < addressItemsArray.size(); i++) {

				// If several stored addresses have the same text, each one is applied in turn and
				// the last match decides what is shown.
				if (address.equalsIgnoreCase(addressItemsArray.get(i).getAddress())) {
						
					Cursor contArea = db.getSelectArea();
					if (contArea != null) {
						if (contArea.moveToFirst()) {
							do {
								int areaId = contArea.getInt(contArea.getColumnIndex("areaid"));
								// If no area row matches this address's area id, areaCode keeps
								// its earlier value, and that value is shown in the address line.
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
					// The address id is kept as the view's tag, separate from the displayed text.
					tbAddressOrderdtls.setTag(addressItemsArray.get(i).getAdressid());
					tbEmail.setText(addressItemsArray.get(i).getEmail());								
					tbMob.setText(addressItemsArray.get(i).getPhone_no());
				
					String lPhone = addressItemsArray.get(i).getLandPhone();
					String altPhone = addressItemsArray.get(i).getAlternate_phone();
					
					// A phone value counts as absent when it is null, empty, or the text "null".
					// In that case its row is hidden instead of showing the word.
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
					
					// Cleared before adding, so defaultAddressItemsArray holds only the address
					// chosen here.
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

				// The dialog closes after the loop even when no address matched. In that case the
				// displayed details stay unchanged.
				addressDialogOrderDetails.dismiss();
			}
		});
		addressDialogOrderDetails.show();
	}
}
