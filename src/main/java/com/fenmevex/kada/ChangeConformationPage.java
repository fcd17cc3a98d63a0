/*
 * Shows the saved cart so a pending order can be changed before checkout. It fills parallel
 * per-row lists from the cart table, totals them with a delivery charge and any customer coupon,
 * and lets the user raise, lower or remove quantities. onCreate wires the views, reads the
 * delivery thresholds and shows a confirmation popup. onResume reopens the database and calls
 * showCartList, which rebuilds every list and total from scratch. The adapter's plus, minus and
 * remove handlers change the shared mainTotal, totalDiscount and totalFoodCouponAmnt fields by
 * difference, write the row back to the cart table and redraw the totals footer; onPause closes
 * the database, so each later onResume must reopen it.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The list keeps cartBottom as a footer view, so the totals block scrolls below the last product
 * row.
 */
public class ChangeConformationPage extends Activity{
	
	private ListView cartList;
	private EfficientAdapter adapter;
	private KadaApp appState;
	private KadaDBHandler db;
	/**
	 * Sixteen parallel lists, from prdtId through discount, hold one entry per cart row in cursor
	 * order. Every insert or removal must touch the same index in all of them, or the adapter
	 * would pair data from different products.
	 */
	private ArrayList<Integer> prdtId;
	private ArrayList<String> prdtName;
	private ArrayList<Integer> Quantity ;
	private ArrayList<Float> featuredPrice;
	private ArrayList<Float> Price;
	/**
	 * Line totals before and after the featured price. The plus and minus handlers replace the
	 * entry at a position instead of appending, so each list keeps its order.
	 */
	private ArrayList<Float> priceSubTotal;
	private ArrayList<Float> featuredPriceSubTotal;
	private ArrayList<String> prdtImagePath;	
	private ArrayList<String> isFeatured;
	private ArrayList<String> qtystatus;
	/**
	 * Per-row "Y" flags read from stockAvailableStatus, priceChangeStatus and productStatus. A "Y"
	 * in the first or third flag keeps the row out of mainTotal and hides its quantity controls.
	 */
	private ArrayList<String> _nostockAvailableStatus;
	private ArrayList<String> _productvalueStatus;
	private ArrayList<String> _productInactiveStatus;
	private ArrayList<String> isFoodCoupon;
	private ArrayList<Integer> stockavailable;
	/**
	 * Per-row saving: fltpriceTotal minus fltFeaturedTotal for featured rows that are available,
	 * and 0.0 for all other rows.
	 */
	private ArrayList<Float> discount;
	private Button btnCheckout;
	private TextView tvTotalAmount, tvTotalDiscount, tvNetPayableAmount, tvDeliveryCharges, tvMaxFoodCouponAmount, tvFreeShipping;
	private Footer footer;
	Header header;
	
	private View cartBottom;
	/**
	 * Sum of what the user pays for available rows: the featured total for featured rows, the
	 * price total otherwise. The handlers change it by difference instead of summing the lists
	 * again.
	 */
	private float mainTotal=0;

	/**
	 * True when the full cart cursor had at least one row. This keeps the list visible even when
	 * the valid-item count is zero.
	 */
	private boolean checkItem;
	private LayoutInflater inflater;
	private ProgressDialog progressDialog;
	Handler mHandler = new Handler();
	/**
	 * False until the first onResume, so the database opened in onCreate is not opened twice.
	 * Later resumes reopen it after onPause closed it.
	 */
	private boolean newActivityOpened;
	/**
	 * Running savings over featured rows, and the payable share of rows flagged chrIsFoodCoupon.
	 * The second value goes to checkout as maxFoodCouponAmount.
	 */
	private float totalDiscount = 0;
    private float totalFoodCouponAmnt = 0;
	/**
	 * Coupon type, value and minimum order, taken from the last row of the coupon cursor. Type 1
	 * treats the value as a percentage and type 2 as a flat amount. showCartList does not reset
	 * these fields, so values from an earlier call remain.
	 */
	int discountTypeId;
	float fltdiscountvalue;
	/**
	 * deliveryChrg is added to the payable amount while mainTotal is below
	 * minOrderAmtDeliveryChrg. Both come from the first row of the charges cursor.
	 */
	float minOrderamount,minOrderAmtDeliveryChrg,deliveryChrg;
    Cursor charge_cursor;
	/**
	 * Dialog id passed to showDialog when an increment would go past the stored stock.
	 */
	private static final int STOCKWARNING = 0;
	private TextView tv_discount_percentage_show;
	TextView tv_total_discount_percentage;
	String searchKeyData1;
	/**
	 * Limits showPopup to one display per load. onPause sets it back to 0, so a later onNewIntent
	 * can show the popup again.
	 */
	int intentOneTimeLoad=0;
	private String sendCustomerDetails=null;
	private TextView noitemTextView;
	private AlertDialog conformPopUp;
	private LinearLayout listlineLayout;
	/**
	 * Static handle to the live instance. onCreate sets it, and onDestroy clears it only while it
	 * still points to that same instance, so a newer instance stays registered.
	 */
	public static Activity checkActivity;
	public static int flag_text = 0;

	/**
	 * Both buttons only dismiss the dialog they belong to.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	 /**
	  * Builds the screen, opens the database, shows the confirmation popup, reads the delivery
	  * thresholds and wires the checkout and search controls. The list itself is filled later, by
	  * showCartList in onResume.
	  */
	 @Override
     protected void onCreate(final Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // The title bar is removed before setContentView, because the platform requires window
          // features to be requested before the content is set.
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.confirmation_pages);
          noitemTextView=(TextView)findViewById(R.id.conform_cart_tv_noitem);
           listlineLayout=(LinearLayout)findViewById(R.id.conf_list_linear);
           checkActivity =this;
          
          appState = ((KadaApp) getApplicationContext());
          inflater =LayoutInflater.from(this);
          footer = (Footer)findViewById(R.id.footer_confirmation_page);
         
          footer.initFooter(this, appState);
          // Reset here so the first onResume skips a second db.open.
          newActivityOpened = false;
         
          db = new KadaDBHandler(this);
          db.open();
          
          // With an intent present, a new instance always reaches showPopup here, since
          // intentOneTimeLoad starts at 0.
          Intent intent = getIntent();
  		if (intent != null) {
  			sendCustomerDetails = intent
  					.getStringExtra("SENDCONSUMERKEY");

  			// show the confirmation popup only once per load
  			if (intentOneTimeLoad == 0) {
  				intentOneTimeLoad++;
  				showPopup();

  			}
  		}

          // Clears any pending-confirm marker; the checkout button sets it again just before
          // leaving.
          appState.setPendingConform(null);
          
          // The totals layout is inflated without a parent so it can be added below as the list's
          // footer view.
          cartBottom = (View)inflater.inflate(R.layout.cart_bottom_layout, null);

  		btnCheckout = (Button)findViewById(R.id.conform_checkout_btn_cart);
  		tvTotalAmount = (TextView)cartBottom.findViewById(R.id.tv_total_amount_cart);
  		
  		tv_total_discount_percentage = (TextView)cartBottom.findViewById(R.id.tv_total_discount_percentage);
  		tvTotalDiscount = (TextView)cartBottom.findViewById(R.id.tv_total_discount_cart);
  		tv_discount_percentage_show = (TextView)cartBottom.findViewById(R.id.tv_discount_percentage_show);
  		tvNetPayableAmount = (TextView)cartBottom.findViewById(R.id.tv_net_payable_amount);
  		tvDeliveryCharges=(TextView)cartBottom.findViewById(R.id.tv_total_delivery_charge);
  		tvMaxFoodCouponAmount=(TextView)cartBottom.findViewById(R.id.tv_max_foodcoupon_amnt);
		tvFreeShipping=(TextView)cartBottom.findViewById(R.id.free_shipping_txt);
          //header
  		header = (Header)findViewById(R.id.header_shoping_cart);
  		// The header gets the open database handle, so it must be initialised after db.open.
  		header.initHeader(this, appState, db);
  		//end of header
  			cartList = (ListView)findViewById(R.id.conform_cart_list);
  			// The footer view is added before any adapter is set on the list.
  			cartList.addFooterView(cartBottom);
  			
  			// When the app state reports an empty cart, the checkout button, list and totals are
  			// hidden and the no-item text is shown. showCartList in onResume sets visibility again
  			// from the database.
  			if(appState.getCartTotalItems()==0){
  				btnCheckout.setVisibility(View.GONE);
  				listlineLayout.setVisibility(View.GONE);
  				noitemTextView.setVisibility(View.VISIBLE);
  				cartBottom.setVisibility(View.GONE);
  			}
  			
  			charge_cursor =db.getCharges();
  			
  			// Only the first charges row is read. Without a row both values stay 0, so any
  			// delivery charge added is 0.
  			if (charge_cursor != null && charge_cursor.moveToFirst()) {
  					minOrderAmtDeliveryChrg=charge_cursor.getFloat(charge_cursor.getColumnIndex("minimumorderamount"));
  					deliveryChrg=charge_cursor.getFloat(charge_cursor.getColumnIndex("deliverycharge"));
  					charge_cursor.moveToNext();
  			}
  			// The cursor is closed here because only the two values are kept.
  			if (charge_cursor != null) charge_cursor.close();
  			System.out.println("ChangeConformationPage minamt="+minOrderAmtDeliveryChrg+",del charge="+deliveryChrg);
			System.out.println("Float.toString(minOrderAmtDeliveryChrg)="+Float.toString(minOrderAmtDeliveryChrg));
  				
  				// The free shipping text shows the minimum order amount as Float.toString renders
  				// it, for example 500.0.
  				tvFreeShipping.setText((getResources().getString(R.string.shop_shipping))+Float.toString(minOrderAmtDeliveryChrg)+" "+getResources().getString(R.string.free_shipping));
  		    // Sets the static back-press and submit markers and the pending-confirm and update
  		    // strings on the app state. It then passes the current mainTotal and
  		    // totalFoodCouponAmnt to CheckOutDetails as cartSubTotal and maxFoodCouponAmount.
  		    btnCheckout.setOnClickListener(new View.OnClickListener() {

  		  @Override
  			public void onClick(View view) {
  		    	
  		    	KadaApp.backPressChangepage="active";
  		    	KadaApp.updateAndSubmit="submitAndUpdate";
  			  	Intent i= new Intent(ChangeConformationPage.this,CheckOutDetails.class);

  			    //adding the pending conform to the Appstate
  			    appState.setPendingConform("PendingConform");
  			    //adding the update to the Appstate
  			    appState.setUpdate("UpdateOrder");
  			  Bundle params = new Bundle();
  				params.putFloat("cartSubTotal", mainTotal);
  				params.putFloat("maxFoodCouponAmount", totalFoodCouponAmnt);
  				params.putString("confirmPage", "confirmPage");
  				i.putExtras(params);
  				
  				 // The reorder flag brings an existing CheckOutDetails instance forward instead of
  				 // stacking a new one.
  				 i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
  			  	startActivity(i);
  			  	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  		  		}
  			});
  		    // Handles only the keyboard search action, and consumes it by returning true even when
  		    // the text is too short. Any other action returns false so the system handles it.
  		    header.tbSearch
			.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					if (actionId == EditorInfo.IME_ACTION_SEARCH) {

						searchKeyData1 = header.tbSearch.getText()
								.toString();
						// Fewer than 3 characters, which includes empty text, shows a centred
						// toast and starts no search.
						if (searchKeyData1.length() < 3
								|| searchKeyData1.length() == 0) {

							Toast toast = Toast.makeText(getBaseContext(),
									getBaseContext().getResources()
											.getString(R.string.minimum_3_terms),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {

							// The keyword goes through KadaApp.convertToNormalString before it is
							// stored on the app state and sent as searchName with relevance
							// sorting.
							searchKeyData1 = KadaApp
									.convertToNormalString(searchKeyData1);
							appState.setSearchKeyword(searchKeyData1);
							Intent i = new Intent(getBaseContext(),
									SearchActivity.class);
							i.putExtra("sortofproduct", "relavance");
							i.putExtra("searchName", searchKeyData1);
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);

						}
						return true;
					} else {
						return false;
					}
				}
			});
 
				// header search button
				header.btnsearch
						.setOnClickListener(new View.OnClickListener() {

							// Runs the same length check and search launch as the keyboard action
							// above, for the header search button.
							@Override
							public void onClick(View v) {

								searchKeyData1 = header.tbSearch.getText()
										.toString();
								if (searchKeyData1.length() < 3
										|| searchKeyData1.length() == 0) {

									Toast toast = Toast.makeText(getBaseContext(),
											getBaseContext()
													.getResources()
													.getString(
															R.string.minimum_3_terms),
											Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {

									searchKeyData1 = KadaApp
											.convertToNormalString(searchKeyData1);
									appState.setSearchKeyword(searchKeyData1);
									Intent i = new Intent(getBaseContext(),
											SearchActivity.class);
									i.putExtra("sortofproduct", "relavance");
									i.putExtra("searchName", searchKeyData1);
									i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(i);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);

								}
							}
						});
   }
	 
		/**
		 * Runs when the activity is brought forward again instead of being recreated.
		 */
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
			 // Zeroes the app state's cart total and item count and clears the pending marker, so
			 // the check below hides the list. onResume, which follows onNewIntent, runs
			 // showCartList and restores totals and visibility from the database.
			 appState.setCartTotal(0);
			 appState.setCartTotalItems(0);
			 appState.setPendingConform(null);
			 
			 if(appState.getCartTotalItems()==0){
					btnCheckout.setVisibility(View.GONE);
					listlineLayout.setVisibility(View.GONE);
					noitemTextView.setVisibility(View.VISIBLE);
					cartBottom.setVisibility(View.GONE);
				}
			
				sendCustomerDetails = intent.getStringExtra("SENDCONSUMERKEY");
				
				// The popup is shown only when the new intent's SENDCONSUMERKEY extra holds that
				// same string and the popup has not been shown since the last pause.
				if("SENDCONSUMERKEY".equals(sendCustomerDetails)){
				
					System.out.println("m in onNew intenet="+intentOneTimeLoad);
			if (intentOneTimeLoad == 0) {
				intentOneTimeLoad++;
		 showPopup();
			}
				}
					 
		}
	@Override
     protected void onResume() {
          super.onResume();
         // The first resume after onCreate only sets the flag, because the database is already
         // open. Later resumes reopen it, since onPause closed it.
         if(newActivityOpened) {
              db.open();
          } else {
              newActivityOpened = true;
          }
         // Clears any search text left in the header before the cart is rebuilt.
         header.tbSearch.setText("");
         showCartList();
     }
    
     @Override
     protected void onPause() {            
          super.onPause();
          // Resetting the guard lets the confirmation popup appear again on the next onNewIntent.
          intentOneTimeLoad=0;
          if(appState.getConfirmClick()!="y"){
        	  appState.setPendingConform(null);
        	  appState.setConformOrder(null);
        	  appState.setChecKSeperate(null);
        	  appState.setUpdate(null);
          }
          else {
   			appState.setConfirmClick("y");
   		}
        
          // The database is closed on every pause; onResume reopens it before showCartList queries
          // it.
          db.close();
     }
     @Override
 	public void onDestroy(){
 		super.onDestroy();
 		
 		// Cancels a progress dialog that is still showing, so it does not outlive the activity
 		// window.
 		if(progressDialog != null)
 			if(progressDialog.isShowing())
 				progressDialog.cancel();
 		// Clears the static handle only if no newer instance has replaced it.
 		if (checkActivity == this) {
 			checkActivity = null;
 		}
 	}
     /**
      * Builds the stock warning for showDialog(STOCKWARNING). Back cannot cancel it; only OK
      * closes it. Any other id returns null.
      */
     @Override
     protected Dialog onCreateDialog(int id) {
			AlertDialog alertDialog = null;
			switch (id) {

			case STOCKWARNING:
				AlertDialog.Builder stockalertBuilder = new AlertDialog.Builder(this);
				stockalertBuilder.setMessage(getResources().getString(R.string.limited_stock_for_this_one)).setCancelable(false)
						.setTitle("")
						.setNeutralButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				alertDialog = stockalertBuilder.create();

				break;

			}

			return alertDialog;
		}
     /**
      * Only sets the back-slide transition; the result data is not read.
      */
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
     }
     
     /**
      * The body is empty, so the back key does nothing on this screen. The user leaves through
      * checkout or search.
      */
     @Override
     public void onBackPressed() {
     }
     
  /**
   * Rebuilds every parallel list from getAllCartData2 and recomputes all totals from scratch. It
   * then fills the totals footer and app state, sets visibility and attaches a new adapter. Order
   * matters: the coupon fields must be read before the totals block, and the lists must be
   * complete before the adapter is set.
   */
  private void showCartList(){
      //gather the arraylist of data from the database
      prdtId                  = new ArrayList<Integer>();
      prdtName                = new ArrayList<String>();
      prdtImagePath			  = new ArrayList<String>();
      Quantity                = new ArrayList<Integer>();
      featuredPrice           = new ArrayList<Float>();
      Price                   = new ArrayList<Float>();
      stockavailable     = new ArrayList<Integer>();
      featuredPriceSubTotal    = new ArrayList<Float>();
      priceSubTotal            = new ArrayList<Float>();
      isFeatured 			   = new ArrayList<String>();
      qtystatus				   = new ArrayList<String>();
      discount        	   = new ArrayList<Float>();
      isFoodCoupon = new ArrayList<String>();
      _nostockAvailableStatus=new ArrayList<String>();
      _productvalueStatus =new ArrayList<String>();
      _productInactiveStatus=new ArrayList<String>();
      
	    Cursor cursor = db.getAllCartData2();
      // The three running totals are zeroed here, because the handlers only adjust them by
      // difference.
      mainTotal=0;
		totalDiscount = 0;
      totalFoodCouponAmnt = 0;
      // checkItem records whether the full cart has any row, including unavailable ones.
      int chckItemCursor=cursor.getCount();
      if(chckItemCursor!=0){
	          checkItem=true;
      }
   else  {
	  checkItem=false;
   }
      // Coupon values are read only for a logged-in customer. When several rows match, the values
      // from the last row read stay in the fields.
      if(db.isCutomerLogged() == true){
    	  Cursor cursor_coupon=db.getCouponDiscount(""+appState.customerId);	
      	if(cursor_coupon.getCount()>0){
      	while(cursor_coupon.moveToNext()){
      		System.out.println("Inside the Db");
    	cursor_coupon.getString(cursor_coupon.getColumnIndex("couponId"));
    	cursor_coupon.getString(cursor_coupon.getColumnIndex("couponVersionId"));
    	discountTypeId=cursor_coupon.getInt(cursor_coupon.getColumnIndex("intDiscountTypeId"));
    	 minOrderamount = cursor_coupon.getFloat(cursor_coupon.getColumnIndex("minorderamount"));
    	  fltdiscountvalue = cursor_coupon.getFloat(cursor_coupon.getColumnIndex("fltdiscountvalue"));
      	}
      	} 
      	cursor_coupon.close();
      	
      	} 
      
      	// Stored even when no coupon was read; minOrderamount then keeps its earlier or default
      	// value.
      	appState.setCouponMinAmount(minOrderamount); 

      // Each row adds one entry to every list, in the same order, before its totals are counted.
      while (cursor.moveToNext()) { 
   	   System.out.println("cursor count"+cursor.getCount());
  
    	   prdtId.add(cursor.getInt(cursor.getColumnIndex("intProductId")));
    	  prdtName.add(cursor.getString(cursor.getColumnIndex("strProductName")));
           prdtImagePath.add(cursor.getString(cursor.getColumnIndex("strProductPhotoUrl")));
           Quantity.add(cursor.getInt(cursor.getColumnIndex("intQty")));
           featuredPrice.add(cursor.getFloat(cursor.getColumnIndex("fltFeaturedPrice")));
           Price.add(cursor.getFloat(cursor.getColumnIndex("fltPrice")));
           isFoodCoupon.add(cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")));
           stockavailable.add(cursor.getInt(cursor.getColumnIndex("intStockAvailable")));
           featuredPriceSubTotal.add(cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal")));
           priceSubTotal.add(cursor.getFloat(cursor.getColumnIndex("fltpriceTotal")));
           isFeatured.add(cursor.getString(cursor.getColumnIndex("chrIsFeatured")));
           qtystatus.add(cursor.getString(cursor.getColumnIndex("qtyStatus")));
           _nostockAvailableStatus.add(cursor.getString(cursor.getColumnIndex("stockAvailableStatus")));
           _productvalueStatus.add(cursor.getString(cursor.getColumnIndex("priceChangeStatus")));
           _productInactiveStatus.add(cursor.getString(cursor.getColumnIndex("productStatus")));
           
           // Rows that are out of stock or have productStatus Y add nothing to the totals and get
           // a 0.0 discount. They still enter every list, so the adapter can show them under a
           // heading.
           if(cursor.getString(cursor.getColumnIndex("stockAvailableStatus")).equalsIgnoreCase("Y") || cursor.getString(cursor.getColumnIndex("productStatus")).equalsIgnoreCase("Y")){
        	   System.out.println("cursor 4");
        	   
        	   discount.add((float) 0.0);
           }else{
        	   System.out.println("cursor 1");
        	   
        	   // Example: a featured row with fltpriceTotal 200 and fltFeaturedTotal 150 adds 150
        	   // to mainTotal and 50 to totalDiscount. It also adds 150 to totalFoodCouponAmnt if
        	   // chrIsFoodCoupon is Y.
        	   if(cursor.getString(cursor.getColumnIndex("chrIsFeatured")).equalsIgnoreCase("Y")){
        		 
        		   System.out.println("cursor 2");
        		   mainTotal += cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
        	   totalDiscount += cursor.getFloat(cursor.getColumnIndex("fltpriceTotal")) -cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
        	   discount.add(cursor.getFloat(cursor.getColumnIndex("fltpriceTotal")) -cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal")));  
        	   if(cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")).equalsIgnoreCase("Y")){
        		   totalFoodCouponAmnt +=cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
        	   }
       	}else{ 
      		 // A non-featured row adds its full fltpriceTotal and a discount of 0.
      		 System.out.println("cursor 3");
       		mainTotal += cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"));
        		 discount.add((float) 0.0);
        		 if(cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")).equalsIgnoreCase("Y")){
            		   totalFoodCouponAmnt +=cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"));
            	   }
           }
           }
       }
       cursor.close();
       
       // The adapter reads the outer lists directly, so it sees every later change the handlers
       // make to them.
       adapter = new EfficientAdapter(this,this); 
       float fl_total=0;
     
       fl_total=mainTotal + totalDiscount;
    	  tvTotalAmount.setText(":  Rs. "+String.format("%.2f",mainTotal));
          tvTotalDiscount.setText(":  Rs. "+String.format("%.2f", totalDiscount));
float netPayable=0;
// The delivery charge applies only to a positive total below the threshold. With minimum 500 and
// charge 40, a total of 300 pays 340; a total of 500 pays 500 and shows 0.00.
if(mainTotal>0&&mainTotal<minOrderAmtDeliveryChrg){
	tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
	 netPayable=mainTotal+deliveryChrg;
}else{
	netPayable=mainTotal;
	tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",0.0));
}
    	   
// The food coupon line defaults to totalFoodCouponAmnt and is replaced by the discounted amount
// when a coupon applies.
float totalampayable=totalFoodCouponAmnt;
// A type 1 coupon applies only when the total is strictly larger than the coupon minimum, both
// taken as absolute values. A total equal to the minimum falls through to the final else and gets
// no coupon.
if(discountTypeId==1 && (Math.abs(minOrderamount))<(Math.abs(mainTotal))){
 // Example: a total of 600 at 10 percent gives 60 off, so 540 is payable, plus the delivery charge
 // if 600 is under the delivery threshold. The food coupon line then shows 540, without the
 // charge.
 float discountAmount = mainTotal*(fltdiscountvalue/100);
 tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",discountAmount));
 appState.setCouponAmount(discountAmount);
 
      // netPayable is recomputed from mainTotal, which drops the delivery charge added above. The
      // charge is added again only if mainTotal is under the threshold; the mainTotal > 0 test is
      // not repeated here.
      netPayable=  mainTotal-discountAmount;
      if(mainTotal<minOrderAmtDeliveryChrg){
    	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
    	  netPayable=netPayable+ deliveryChrg;
    	  totalampayable=netPayable-deliveryChrg;
      }else{
    	  
    	  totalampayable=netPayable;
      }
  
    // DecimalFormat with the pattern # prints no fraction digits and rounds half-even, so a value
    // of 7.6 shows as Coupon Discount(8%).
    DecimalFormat sfltdiscountvalueformat = new DecimalFormat("#");
   String sfltdiscountvalue= sfltdiscountvalueformat.format(fltdiscountvalue);
    
    tv_discount_percentage_show.setText("Coupon Discount("+sfltdiscountvalue+"%)");
  
}else if(discountTypeId==2 && (Math.abs(minOrderamount))<(Math.abs(mainTotal))){
 		// A type 2 coupon subtracts fltdiscountvalue as a flat amount: a total of 600 with value
 		// 75 pays 525 before any delivery charge.
 		appState.setCouponAmount(fltdiscountvalue);
 		tv_discount_percentage_show.setText("Coupon Discount");
  
  tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",fltdiscountvalue));
 
 netPayable= mainTotal-fltdiscountvalue;
 if(mainTotal<minOrderAmtDeliveryChrg){
	 tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
    netPayable= netPayable+deliveryChrg;
    totalampayable=netPayable-deliveryChrg;
 }else{
	 
	 totalampayable=netPayable;
	 
 } 
  }else{
	  // With no coupon, the coupon amount is set to 0 and the delivery result above stands.
	  appState.setCouponAmount(0);
 tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",0.0));
}
    	     
  tvNetPayableAmount.setText(":  Rs. "+String.format("%.2f", netPayable));
       			
                // The app state's cart total is mainTotal, but its item count comes from
                // getAllValidCartData, a separate query from the one that filled the lists.
                appState.setCartTotal(mainTotal);
                
               Cursor cursor1 = db.getAllValidCartData();
               int s =cursor1.getCount();
               System.out.println("Total item"+s+"");
              
               appState.setCartTotalItems(cursor1.getCount());
        		    
                tvMaxFoodCouponAmount.setText(":  Rs. "+String.format("%.2f", totalampayable));
        System.out.println("appState.getCartTotalItems()"+appState.getCartTotalItems());
        
        cursor1.close();
     // The list stays visible when there are valid items or when the cart cursor had any row. Only
     // a cart with no rows at all shows the no-item text.
     if(appState.getCartTotalItems() > 0){
   	  btnCheckout.setVisibility(View.VISIBLE);
   	  listlineLayout.setVisibility(View.VISIBLE);
   	  noitemTextView.setVisibility(View.GONE);
   	  cartBottom.setVisibility(View.VISIBLE);
    }else if(checkItem){
    	  btnCheckout.setVisibility(View.VISIBLE);
    	  listlineLayout.setVisibility(View.VISIBLE);
    	  noitemTextView.setVisibility(View.GONE);
    	  cartBottom.setVisibility(View.VISIBLE);
    	
    }else {
    	 btnCheckout.setVisibility(View.GONE);
    	 listlineLayout.setVisibility(View.GONE);
    	 noitemTextView.setVisibility(View.VISIBLE);
    	 
    	 cartBottom.setVisibility(View.GONE);
    	
   }
      // The footer is refreshed after the app state totals are set, so it reads the new values.
      footer.setCartData();
    
      // A new adapter is set on every call, so the list is rebuilt from the lists just filled.
      cartList.setAdapter(adapter);

  }
   
  /**
   * A row's index in the parallel lists equals its list position, because the cartBottom footer
   * comes after every product row. One Dialog is made per adapter and reused for every remove
   * confirmation.
   */
  private class EfficientAdapter extends BaseAdapter {  // This class uses all the arraylists to display the items.
	  
      private LayoutInflater mInflater;
      private Dialog dialog;
      
      private ImageLoader imageLoaderNew;
      
      private EfficientAdapter(Context context,Activity a) {
          mInflater = LayoutInflater.from(context);
          imageLoaderNew=new ImageLoader(getApplicationContext());
          // The dialog is created once with no title; its content view and button listeners are
          // set each time a remove is asked.
          dialog = new Dialog(a);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }

      @Override
      public int getCount() {
          // The count comes from _nostockAvailableStatus, which has the same size as the other
          // lists as long as they stay in step.
          return _nostockAvailableStatus.size();
      }

      @Override
      public Object getItem(int position) {
          // Both return the position itself rather than a product, so the values change when a row
          // above is removed.
          return position;
      }

      @Override
      public long getItemId(int position) {
          return position;
      }

      /**
       * Inflates a row only once and caches its child views in a ViewHolder stored as the row's
       * tag. Recycled rows reuse the holder, so each branch below sets the visibility and text it
       * depends on.
       */
      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
          ViewHolder holder;
          View v = convertView;
          if (v == null) {
              v = mInflater.inflate(R.layout.conform_list_row, null);
              holder = new ViewHolder();
              holder.cartListImage = (ImageView) v.findViewById(R.id.conform_list_image);
              holder.tvCartProductName = (TextView) v.findViewById(R.id.conform_list_product_name);
              holder.btnQuantityIncrement = (Button) v.findViewById(R.id.conform_list_btn_increment);
              holder.btnQuantityDecrement = (Button) v.findViewById(R.id.conform_list_btn_decrement);
              holder.tbQuantity = (EditText) v.findViewById(R.id.conform_list_quantity);
              holder.tvMrp = (TextView) v.findViewById(R.id.conform_list_mrp);
              holder.tvYouPay = (TextView) v.findViewById(R.id.conform_list_you_pay);
              holder.tvDiscount = (TextView) v.findViewById(R.id.conform_list_discount);
              holder.headerLyout=(LinearLayout) v.findViewById(R.id.conform_list_head);
              holder.minuspluslayout=(LinearLayout) v.findViewById(R.id.conform_list_plus_minus);
				holder.headertextview = (TextView) v.findViewById(R.id.conform_list_tv);
				holder.chooseQnty = (TextView) v.findViewById(R.id.conform_choose_qnty);
				holder.changeStatusTextView = (TextView) v.findViewById(R.id.conform_price_changes);   
				holder.changeQunty  = (TextView) v.findViewById(R.id.conform_qnty_changes); 
              
              holder.btnQuantityIncrement.setTag(position);
               holder.btnQuantityDecrement.setTag(position);
              
              v.setTag(holder);
          } else {
              holder = (ViewHolder) v.getTag();
          }
      
          System.out.println("_nostockAvailableStatus.get(position)"+_nostockAvailableStatus.get(position));
          // Rows that are out of stock or inactive hide the quantity controls and the price-change
          // notice. A heading appears on position 0, and on any row whose flag is Y while the
          // previous row's same flag is not, so a run of such rows gets one heading.
          if((_nostockAvailableStatus.get(position).equalsIgnoreCase("Y"))||(_productInactiveStatus.get(position).equalsIgnoreCase("Y"))) {
        	  System.out.println("NO STOCK AVAILABLE");
        	  holder.minuspluslayout.setVisibility(View.GONE);
				holder.chooseQnty.setVisibility(View.GONE);
        	  v.setBackgroundResource(R.drawable.image_place_holder);
				holder.changeStatusTextView.setVisibility(View.GONE);
        	 
              if(position==0){
            	  holder.headerLyout.setVisibility(View.VISIBLE);
            	  holder.headertextview.setVisibility(View.VISIBLE);
            	  holder.headertextview.setText("No Stock Available");
            	  System.out.println("NO STOCK AVAILABLE 1111");
              }else{
            	  // Example with no-stock flags N, Y, Y and inactive flags all N: position 1 shows
            	  // the heading and position 2 hides it.
            	  if(_nostockAvailableStatus.get(position).equalsIgnoreCase("Y")&&!(_nostockAvailableStatus.get(position-1).equalsIgnoreCase("Y"))){
                	  System.out.println("nostock available status");
                	  holder.headerLyout.setVisibility(View.VISIBLE);
                	  holder.headertextview.setVisibility(View.VISIBLE);
                	  holder.headertextview.setText("No Stock Available");
                  }else if(_productInactiveStatus.get(position).equalsIgnoreCase("Y")&&!(_productInactiveStatus.get(position-1).equalsIgnoreCase("Y"))){
                	  System.out.println("product inactive");
                		  holder.headerLyout.setVisibility(View.VISIBLE);
                      	  holder.headertextview.setVisibility(View.VISIBLE);
                      	  holder.headertextview.setText("No Stock Available");
                  }else{
                	  System.out.println("non of this");
                	  holder.headerLyout.setVisibility(View.GONE);
                  }
              }
              
          }else { 
        	  // For an available row, a price change turns the background red and shows its
        	  // notice.
        	  holder.minuspluslayout.setVisibility(View.VISIBLE);
				holder.chooseQnty.setVisibility(View.VISIBLE);
              holder.headerLyout.setVisibility(View.GONE);
        	if(_productvalueStatus.get(position).equalsIgnoreCase("Y")){
        		v.setBackgroundResource(R.drawable.image_place_holder_red);
					holder.changeStatusTextView.setVisibility(View.VISIBLE);
				
        	}else{
        		v.setBackgroundResource(R.drawable.image_place_holder);
					holder.changeStatusTextView.setVisibility(View.GONE);
        	}
        	// A Y quantity flag shows the unavailable-quantity notice; otherwise the notice is
        	// hidden.
        	if(qtystatus.get(position).equalsIgnoreCase("Y")){
        		holder.changeQunty.setVisibility(View.VISIBLE);
        		holder.changeQunty.setText("Ordered quantity not available now");
        	}else{
        		v.setBackgroundResource(R.drawable.image_place_holder);
        		holder.changeQunty.setVisibility(View.GONE);
        	}
          	}
          	int loader = R.drawable.list_placeholder;
    		// The image path is passed with list_placeholder as the drawable argument and the
    		// row's ImageView as the target.
    		imageLoaderNew.DisplayImage(prdtImagePath.get(position),loader, holder.cartListImage);    
    		holder.tvCartProductName.setText(prdtName.get(position));
          // Featured rows show the featured line total and the stored discount; other rows show
          // the full price total and 0.00. tvMrp shows fltPrice, the unit price the handlers
          // multiply by quantity.
          if(isFeatured.get(position).toString().equalsIgnoreCase("Y")) {
              holder.tvYouPay.setText(String.valueOf(String.format("%.2f", featuredPriceSubTotal.get(position))));
              holder.tvDiscount.setText(String.valueOf(String.format("%.2f", discount.get(position))));
          } else {
              holder.tvYouPay.setText(String.valueOf(String.format("%.2f", priceSubTotal.get(position))));
              holder.tvDiscount.setText(String.valueOf(String.format("%.2f", Float.parseFloat("0"))));
          }           
          holder.tvMrp.setText(String.valueOf(String.format("%.2f", Price.get(position))));
          holder.tbQuantity.setText(Quantity.get(position).toString());
          // The handlers capture rowHolder so they update this row's views directly, without
          // waiting for a redraw.
          final ViewHolder rowHolder = holder;
          
          // Adds one unit only if the new quantity does not exceed intStockAvailable; otherwise it
          // shows the stock warning. The row's old line amounts are taken out of mainTotal,
          // totalDiscount and totalFoodCouponAmnt before the new ones are added, so the running
          // totals match a fresh sum.
          holder.btnQuantityIncrement.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The position comes from the list, via the button's parent, so it matches the
                  // row now shown even in a recycled view.
                  final int pos = cartList.getPositionForView((View) v.getParent());
               
              int itemCount = Integer.parseInt(Quantity.get(pos).toString());
              itemCount = itemCount + 1;
              float fltFeaturedTotal = 0;
              // Example: quantity 2 with stock 3 goes to 3. With stock 2, the new count of 3
              // exceeds it and the warning shows.
              if(itemCount <= stockavailable.get(pos)) {
            	  Quantity.remove(pos);
            	  if(isFoodCoupon.get(pos).toString().equalsIgnoreCase("Y")) {
            	  if(isFeatured.get(pos).toString().equalsIgnoreCase("Y")){
               
            		  totalFoodCouponAmnt = totalFoodCouponAmnt- featuredPriceSubTotal.get(pos);
            	  }else{
            		  totalFoodCouponAmnt = totalFoodCouponAmnt - priceSubTotal.get(pos);
            	  }
            	  
            	  }
               
            	  // Example: featured unit 60, price 80, quantity 2 to 3. mainTotal loses 120 and
            	  // gains 180, totalDiscount loses 40 and gains 60, and the row shows 180 and 60.
            	  if(isFeatured.get(pos).toString().equalsIgnoreCase("Y")){
            		  
                      mainTotal = mainTotal - featuredPriceSubTotal.get(pos);                      
                      
                  }else{
                	  
                      mainTotal = mainTotal - priceSubTotal.get(pos);  
                	  
                  }
            	  
                  totalDiscount = totalDiscount-discount.get(pos);
                
                  float rowDiscount=0;
                  // Each entry is replaced by a remove and then an add at pos, which leaves every
                  // later index unchanged.
                  priceSubTotal.remove(pos);
                  
                  float fltPriceSubTotal = Price.get(pos) * itemCount;
                  
                  priceSubTotal.add(pos, fltPriceSubTotal);
                  if(isFeatured.get(pos).toString().equalsIgnoreCase("Y")) {
                	 
                      discount.remove(pos);
                      featuredPriceSubTotal.remove(pos);                       
                      fltFeaturedTotal = featuredPrice.get(pos) * itemCount;
                      featuredPriceSubTotal.add(pos, fltFeaturedTotal);
                      rowDiscount = fltPriceSubTotal-fltFeaturedTotal;
                      
                       totalDiscount += rowDiscount;
                	  
                       discount.add(pos, rowDiscount);
                      
                      mainTotal = mainTotal + fltFeaturedTotal;
                      
                      rowHolder.tvYouPay.setText(String.valueOf(String.format("%.2f", fltFeaturedTotal))); 
                      rowHolder.tvDiscount.setText(String.valueOf(String.format("%.2f", rowDiscount)));
                      if(isFoodCoupon.get(pos).toString().equalsIgnoreCase("Y")) {
                    	  totalFoodCouponAmnt = totalFoodCouponAmnt + fltFeaturedTotal;
                    	  }
                  }
                  else {
                	  
                	  mainTotal=mainTotal+ fltPriceSubTotal;
                	  
                	  if(isFoodCoupon.get(pos).toString().equalsIgnoreCase("Y")) {
                		  totalFoodCouponAmnt = totalFoodCouponAmnt + fltPriceSubTotal;
                	  	}
                      rowHolder.tvYouPay.setText(String.valueOf(String.format("%.2f", fltPriceSubTotal)));                       
                      rowHolder.tvDiscount.setText(String.valueOf(String.format("%.2f", Float.parseFloat("0"))));
                      }
                  
                  // Quantity was removed at the top of this branch and is put back here with the
                  // new count.
                  Quantity.add(pos, itemCount); 
                  rowHolder.tbQuantity.setText(Integer.toString(itemCount));
                  
                  // Writes the new quantity and line totals to the cart row matched by
                  // intProductId; fltFeaturedTotal stays 0 for a non-featured row.
                  ContentValues cv = new ContentValues();
                  cv.put("intQty",itemCount);
                  cv.put("fltFeaturedTotal",fltFeaturedTotal);
                  cv.put("fltpriceTotal",fltPriceSubTotal);
                  db.update_cart_table(cv,"intProductId="+prdtId.get(pos));
                  
                  Float totFloat =   mainTotal+ totalDiscount;
                  
                  tvTotalAmount.setText(":  Rs. "+String.format("%.2f", mainTotal));
                    
              tvTotalDiscount.setText(":  Rs. "+String.format("%.2f", totalDiscount));
             
            	  float netpayble;
              // Same delivery check as showCartList, but without its mainTotal > 0 condition.
              if(mainTotal<minOrderAmtDeliveryChrg){
              
            	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
            	  
            	 netpayble=mainTotal+deliveryChrg;
              }else{
            	  
            	  netpayble=mainTotal;
            	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",0.0));
            	  
              }
            float totalampayable=totalFoodCouponAmnt;
              
          // The coupon is recomputed with the same rules as showCartList, on the new mainTotal.
          if(discountTypeId==1 && (Math.abs(minOrderamount))<(Math.abs(mainTotal))){
        	   
            float discountAmount=(mainTotal)*(fltdiscountvalue/100);
            tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",discountAmount));
            
            appState.setCouponAmount(discountAmount);
          
           netpayble=	  mainTotal-discountAmount;
            
               if(mainTotal<minOrderAmtDeliveryChrg){
            	  
            	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
            	  netpayble=netpayble+ deliveryChrg;
            	  totalampayable=netpayble-deliveryChrg;
              }else{
            	  
            	  totalampayable=netpayble;
            	  
              }
            
            DecimalFormat sfltdiscountvalueformat = new DecimalFormat("#");
            String sfltdiscountvalue= sfltdiscountvalueformat.format(fltdiscountvalue);
               
               tv_discount_percentage_show.setText("Coupon Discount("+sfltdiscountvalue+"%)");
        
          }else if(discountTypeId==2 && (Math.abs(minOrderamount))<(Math.abs(mainTotal))){
        	   
        	   appState.setCouponAmount(fltdiscountvalue);
        	    tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",fltdiscountvalue));
        	    netpayble=mainTotal-fltdiscountvalue; 
        	    if(mainTotal<minOrderAmtDeliveryChrg){
              	  
              	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
              	 netpayble=  netpayble+ deliveryChrg;
              	 totalampayable=netpayble-deliveryChrg;
                }else{
                	
                	totalampayable=netpayble;
                }
        	    tv_discount_percentage_show.setText("Coupon Discount");
          }
          else       {

                 	     appState.setCouponAmount(0);
                        	    tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",0.0));  
        }
         
          tvMaxFoodCouponAmount.setText(":  Rs. "+String.format("%.2f", totalampayable));
           tvNetPayableAmount.setText(":  Rs. "+String.format("%.2f", netpayble));
          
           // The item count becomes the number of rows in the lists, unavailable ones included,
           // and the footer is refreshed from these values.
           appState.setCartTotal(mainTotal); 
           appState.setCartTotalItems(prdtId.size());
                 
          footer.setCartData();

              } else {
                  showDialog(STOCKWARNING);
              }
          }
          });
          // Above 1, removes one unit; at 1, asks whether to remove the row. Any visible
          // unavailable-quantity notice is hidden first.
          holder.btnQuantityDecrement.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  final int pos = cartList.getPositionForView((View) v.getParent());
                  int itemCount = Integer.parseInt(Quantity.get(pos).toString());
                
                if(rowHolder.changeQunty.getVisibility() ==  View.VISIBLE)
          			rowHolder.changeQunty.setVisibility(View.GONE);
                  
              // Totals change by exactly one unit's price. Example: featured unit 60, price 80,
              // quantity 3 to 2 takes 60 from mainTotal and 20 from totalDiscount, leaving line
              // totals of 160 and 120 with a discount of 40.
              if(itemCount > 1) {
            	  System.out.println("item count");  
            	  float unitDiscount=0;
                  
            	  float fltpreviousFeaturedTotal=0;
            	
                  float fltpreviouspriceTotal = Price.get(pos) *1;
                  
                  if(isFeatured.get(pos).toString().equalsIgnoreCase("Y")) {
                	  
                	  System.out.println("is featured");  
                      fltpreviousFeaturedTotal = featuredPrice.get(pos) *1;                       
                      unitDiscount = fltpreviouspriceTotal-fltpreviousFeaturedTotal;  
                   
                      mainTotal = mainTotal - fltpreviousFeaturedTotal;
                      
                      if(isFoodCoupon.get(pos).toString().equalsIgnoreCase("Y")) {
                      totalFoodCouponAmnt = totalFoodCouponAmnt - fltpreviousFeaturedTotal;
                      
                      }
                     
                      totalDiscount = totalDiscount - unitDiscount;

                  }
                  else{	
                      mainTotal = mainTotal - fltpreviouspriceTotal;
                      if(isFoodCoupon.get(pos).toString().equalsIgnoreCase("Y")) {	
                      totalFoodCouponAmnt = totalFoodCouponAmnt -fltpreviouspriceTotal;
                      
                      }
                  }
                  // Read after the unit is taken off, so the default is the updated food coupon
                  // amount.
                  float totalampayable=totalFoodCouponAmnt;
                  
            	  Quantity.remove(pos);
                  itemCount = itemCount-1;
                  float fltFeaturedTotal=0;
                  
                  priceSubTotal.remove(pos);                    
                  // New line totals are rebuilt from the unit price times the reduced count, not
                  // by subtracting.
                  float fltPriceSubTotal = Price.get(pos) * itemCount;                   
                  priceSubTotal.add(pos, fltPriceSubTotal);
                  if(isFeatured.get(pos).toString().equalsIgnoreCase("Y")) {
                      discount.remove(pos);
                      featuredPriceSubTotal.remove(pos);                          
                      fltFeaturedTotal = featuredPrice.get(pos) * itemCount;
                      featuredPriceSubTotal.add(pos, fltFeaturedTotal);
                      float fl_newDiscount=fltPriceSubTotal-fltFeaturedTotal;
                      
                      discount.add(pos, fl_newDiscount);
                      
                      rowHolder.tvYouPay.setText(String.valueOf(String.format("%.2f", fltFeaturedTotal)));
                      rowHolder.tvDiscount.setText(String.valueOf(String.format("%.2f", fl_newDiscount)));
                     
                  }
                  else{
                      
                	  rowHolder.tvYouPay.setText(String.valueOf(String.format("%.2f", fltPriceSubTotal))); 
                      rowHolder.tvDiscount.setText(String.valueOf(String.format("%.2f", Float.parseFloat("0"))));
                	  
                  }
                  
                  rowHolder.tbQuantity.setText(Integer.toString(itemCount));                                    
                  // The new count replaces the one removed above at the same index.
                  Quantity.add(pos, itemCount); 
                 
                  ContentValues cv = new ContentValues();
                  cv.put("intQty",itemCount);
                  cv.put("fltFeaturedTotal",fltFeaturedTotal);
                  cv.put("fltpriceTotal",fltPriceSubTotal);
                  db.update_cart_table(cv,"intProductId="+prdtId.get(pos));
                  
                  Float totFloat =   mainTotal + totalDiscount; 
                  
                  tvTotalAmount.setText(":  Rs. "+String.format("%.2f", mainTotal));
                  
                  tvTotalDiscount.setText(":  Rs. "+String.format("%.2f", totalDiscount));
                
                  float netpayble;
                  if(mainTotal<minOrderAmtDeliveryChrg){
                 	 
                	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                	  
                	  netpayble=mainTotal+deliveryChrg;
                 }else{
                 	 
                	 netpayble=mainTotal;
                 	tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",0.0));
                 }
                
                // A coupon whose minimum now exceeds the total is dropped explicitly. When the two
                // absolute values are equal, none of the four tests match and the final else sets
                // the coupon amount to 0.
                if(discountTypeId==1 && (Math.abs(minOrderamount))>(Math.abs(mainTotal))){
                	tv_total_discount_percentage.setText("0");
                	appState.setCouponAmount(0);
                	tv_total_discount_percentage.setText(":  Rs. 0.0");
                	tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",0.0));
               		netpayble=  mainTotal;
                   
                     if(mainTotal<minOrderAmtDeliveryChrg){
                   	  
                   	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                   	  netpayble=netpayble+ deliveryChrg;
                   	  totalampayable= totalFoodCouponAmnt;
                     }else{
                   	  
                   	  totalampayable=totalFoodCouponAmnt;
                   	  
                     }
                     tv_discount_percentage_show.setText("Coupon Discount");
                }
                else if(discountTypeId==2 && (Math.abs(minOrderamount))>(Math.abs(mainTotal))){
                	appState.setCouponAmount(0);
                	netpayble= mainTotal;
                	tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",0.0));  
                	
                	tv_discount_percentage_show.setText("Coupon Discount");
                
                    if(mainTotal<minOrderAmtDeliveryChrg){
                    	 
                 	 tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                 	netpayble=  netpayble+ deliveryChrg;
                 	totalampayable= totalFoodCouponAmnt;
                  }else{
                	  
                	  totalampayable=totalFoodCouponAmnt;
                  }
                
                }else if(discountTypeId==1 && (Math.abs(minOrderamount))<(Math.abs(mainTotal))){
                   
                	float discountAmount=(mainTotal)*(fltdiscountvalue/100);
                	appState.setCouponAmount(discountAmount);
                	tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",discountAmount));
                	
                	   netpayble=  mainTotal-discountAmount;
                       
                        if(mainTotal<minOrderAmtDeliveryChrg){
                      	  
                      	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                      	 netpayble =netpayble+ deliveryChrg;
                      	totalampayable= netpayble-deliveryChrg;
                        }else{
                      	  
                      	  totalampayable= netpayble;
                      	  
                        }
                    
                    DecimalFormat sfltdiscountvalueformat = new DecimalFormat("#");
                    String sfltdiscountvalue= sfltdiscountvalueformat.format(fltdiscountvalue);
                       
                       tv_discount_percentage_show.setText("Coupon Discount("+sfltdiscountvalue+"%)");
                }
                else if(discountTypeId==2 && (Math.abs(minOrderamount))<(Math.abs(mainTotal))){
                	appState.setCouponAmount(fltdiscountvalue);
                	tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",fltdiscountvalue)); 
                	netpayble=   mainTotal-fltdiscountvalue;
                	 if(mainTotal<minOrderAmtDeliveryChrg){
                      	  
                      	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                      	netpayble = netpayble+ deliveryChrg;
                      	totalampayable=netpayble-deliveryChrg;
                        }else{
                      	  
                      	totalampayable= netpayble;
                        }
                	 
                	 tv_discount_percentage_show.setText("Coupon Discount");
               
                }
                
                else{
               	 appState.setCouponAmount(0);
                	
                	 tv_total_discount_percentage.setText(":  Rs. 0.0");  
               }
             
                tvMaxFoodCouponAmount.setText(":  Rs. "+String.format("%.2f", totalampayable));
                
                tvNetPayableAmount.setText(":  Rs. "+String.format("%.2f", netpayble));
                  
                 appState.setCartTotal(mainTotal); 
                 appState.setCartTotalItems(prdtId.size());
                
                footer.setCartData();
                
              }
              
              else if(itemCount == 1) {
                  
              // The shared dialog is set up only if it is not already open. Its buttons get new
              // listeners each time, bound to this row's pos.
              if(!dialog.isShowing())
          				{
             		dialog.setCancelable(false);
          					dialog.setContentView(R.layout.cart_delete_dialog);
          					dialog.show();
          					Button btnOK=(Button) dialog.findViewById(R.id.cart_dialog_remove);
          					Button btnCancel=(Button) dialog.findViewById(R.id.cart_dialog_cancel);
          					btnOK.setOnClickListener(new View.OnClickListener() {
          						
          						@Override
          						public void onClick(View view) {
          							
          							// Totals are rounded to two decimals before the row's line
          							// amounts are taken out, which trims float drift built up by
          							// repeated additions.
          							if(isFeatured.get(pos).toString().equalsIgnoreCase("Y")) {
          								 System.out.println("Is Features Yes 1");
          								
         								mainTotal = roundTo2DecimalPoint(mainTotal) - featuredPriceSubTotal.get(pos);  
 						
          								if(isFoodCoupon.get(pos).toString().equalsIgnoreCase("Y")) {
          								totalFoodCouponAmnt = roundTo2DecimalPoint(totalFoodCouponAmnt) - featuredPriceSubTotal.get(pos); 
          								}
          							}
          							else{	
          								if(isFoodCoupon.get(pos).toString().equalsIgnoreCase("Y")) {
          								totalFoodCouponAmnt = roundTo2DecimalPoint(totalFoodCouponAmnt) -priceSubTotal.get(pos); 
          								}
          								mainTotal = roundTo2DecimalPoint(mainTotal) - priceSubTotal.get(pos);                        
          								}
               
          								// The row's discount is removed from the total, rounded
          								// the same way.
          								totalDiscount = roundTo2DecimalPoint(totalDiscount) - roundTo2DecimalPoint(discount.get(pos));
               
          								float totalampayable=totalFoodCouponAmnt;
          								// Deletes the cart row by product id, then removes index
          								// pos from all sixteen lists, so later rows shift up by
          								// one and stay aligned.
          								db.deleteCartRow(prdtId.get(pos));
          								prdtId.remove(pos);
          								Quantity.remove(pos);
          								prdtName.remove(pos);
          								prdtImagePath.remove(pos);
          								featuredPrice.remove(pos);
          								Price.remove(pos);
          								stockavailable.remove(pos);
          								featuredPriceSubTotal.remove(pos);
          								priceSubTotal.remove(pos);
          								discount.remove(pos);
          								qtystatus.remove(pos);
          								isFeatured.remove(pos);
          								isFoodCoupon.remove(pos);
          								_nostockAvailableStatus.remove(pos);
          								
          								_productInactiveStatus.remove(pos);
          								_productvalueStatus.remove(pos);
          								
          								dialog.dismiss();
          								// Tells the list its data changed, so rows are redrawn
          								// from the shortened lists.
          								notifyDataSetChanged();
              
          								Float totFloat =   mainTotal + totalDiscount;
              
          								tvTotalAmount.setText(":  Rs. "+String.format("%.2f", mainTotal));
              
          								tvTotalDiscount.setText(":  Rs. "+String.format("%.2f", totalDiscount));
               
                  float netpayble;
                  if(mainTotal<minOrderAmtDeliveryChrg){
                 	 
                	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                	 netpayble = mainTotal+deliveryChrg;
                    
                 }else{
                 	 
                	 netpayble=mainTotal;
                 	tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",0.0));
                 }
                	 
                	 // The coupon is re-evaluated on the reduced total with the same four-way test
                	 // as the minus branch.
                	 if(discountTypeId==1 && (Math.abs(minOrderamount))>(Math.abs(mainTotal))){
                		 
                		 tv_total_discount_percentage.setText(":  Rs. 0.0");
                		 appState.setCouponAmount(0);
                			 
                			netpayble=mainTotal;
                			
                			   if(mainTotal<minOrderAmtDeliveryChrg){
                               	  
                               	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                               	  netpayble=netpayble+ deliveryChrg;
                               	  totalampayable=totalFoodCouponAmnt;
                                 }else{
                               	  
                               	  totalampayable=totalFoodCouponAmnt;
                               	  
                                 }
                			   
                		 tv_discount_percentage_show.setText("Coupon Discount");
                	 }else if(discountTypeId==2 && (Math.abs(minOrderamount))>(Math.abs(mainTotal))){
                		appState.setCouponAmount(0);
                	 tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",0.0));  
                		netpayble=mainTotal;
                			  if(mainTotal<minOrderAmtDeliveryChrg){
                               	  
                               	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                               	netpayble= netpayble+ deliveryChrg;
                               	totalampayable=totalFoodCouponAmnt;
                                 }else{
                               	  
                               	totalampayable=totalFoodCouponAmnt;
                                 }
                		 tv_discount_percentage_show.setText("Coupon Discount");
                	 }
                	 else if(discountTypeId==1 && (Math.abs(minOrderamount))<(Math.abs(mainTotal))){
                		  float discountAmount=(mainTotal)*(fltdiscountvalue/100);
            				 tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",fltdiscountvalue));
            				 appState.setCouponAmount(discountAmount);
            				 tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f",discountAmount));
            			 netpayble=  mainTotal-discountAmount;
                		
                		 if(mainTotal<minOrderAmtDeliveryChrg){
                              	  
                              	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                              	 netpayble = netpayble+ deliveryChrg;
                              	totalampayable=netpayble-deliveryChrg;
                                }else{
                              	  
                              	totalampayable=netpayble;
                              	  
                                }
                		 DecimalFormat sfltdiscountvalueformat = new DecimalFormat("#");
                         String sfltdiscountvalue= sfltdiscountvalueformat.format(fltdiscountvalue);
                            
                            tv_discount_percentage_show.setText("Coupon Discount("+sfltdiscountvalue+"%)");
                		 
                	 }else if(discountTypeId==2 && (Math.abs(minOrderamount))<(Math.abs(mainTotal))){
                		
                		 appState.setCouponAmount(fltdiscountvalue);
                		  netpayble = mainTotal-fltdiscountvalue;
                          if(mainTotal<minOrderAmtDeliveryChrg){
                               	  
                               	  tvDeliveryCharges.setText(":  Rs. "+String.format("%.2f",deliveryChrg));
                               	 netpayble= netpayble+ deliveryChrg;
                               	totalampayable=netpayble-deliveryChrg;
                                 }
                                 else{
                               	  
                               	  totalampayable=netpayble;
                               	  
                    					  }
                		 
                          tv_discount_percentage_show.setText("Coupon Discount");
                          
                	 }else{
                 		
                 		 appState.setCouponAmount(0);
                 		 tv_total_discount_percentage.setText(":  Rs. "+String.format("%.2f", 0.0));
                 	}
                		 
                	tvMaxFoodCouponAmount.setText(":  Rs. "+String.format("%.2f", totalampayable));
					tvNetPayableAmount.setText(":  Rs. "+String.format("%.2f",netpayble));
              
          								// The item count becomes the number of rows left in the
          								// lists.
          								appState.setCartTotal(mainTotal);
          								appState.setCartTotalItems(prdtId.size());
              
          								footer.setCartData();
          								// When the removal brings the cart total to 0, the item
          								// count is set to 0 and the checkout button, list and
          								// totals are hidden in favour of the no-item text.
          								if(appState.getCartTotal() == 0.0) {
          									appState.setCartTotalItems(0);
          									footer.setCartData();
                                                                                
          									btnCheckout.setVisibility(View.GONE);
          									listlineLayout.setVisibility(View.GONE);
          									noitemTextView.setVisibility(View.VISIBLE);
          									cartBottom.setVisibility(View.GONE);
          								}

          								// refresh the list once more on the next UI loop pass
          								Handler uihandler = new Handler();
          							uihandler.post(new Runnable() {
    		 							@Override
    		 							public void run() {
    		 							
    		 					    notifyDataSetChanged();}});
 						                      
    		 							notifyDataSetChanged();
                    		
          								footer.setCartData();
                                          	}
                          				});
                          				// Cancel only closes the dialog, leaving the quantity at 1
                          				// and the totals unchanged.
                          				btnCancel.setOnClickListener(new View.OnClickListener() {
                          					
                          					@Override
                          					public void onClick(View view) {
                          						dialog.dismiss();
                          					}
                          				});
                           				}
              }
                  }
          });
         
          return v;  
      }
      /**
       * Holds one row's child views, looked up once when the row is inflated so getView does not
       * search the row again.
       */
      private class ViewHolder {
          TextView tvMrp, tvCartProductName, tvYouPay, tvDiscount;
          Button btnQuantityIncrement, btnQuantityDecrement;
          EditText tbQuantity;
          ImageView cartListImage;
          TextView headertextview;
          LinearLayout headerLyout;
          LinearLayout minuspluslayout;
          TextView chooseQnty ;
          TextView changeStatusTextView;
          TextView changeQunty;
      }
  }
  
  /**
   * Builds a new alert on each call with the check-confirm message and an OK button that dismisses
   * it; conformPopUp keeps the newest one.
   */
  private void showPopup(){
		conformPopUp = new AlertDialog.Builder(ChangeConformationPage.this).create();
		conformPopUp.setTitle(getResources().getString(R.string.kada_alert));
		conformPopUp.setIcon(R.drawable.ic_launcher);
		conformPopUp.setMessage(getResources().getString(R.string.check_conform));

		conformPopUp.setButton("OK", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				conformPopUp.dismiss();
			}
		});
		if (!conformPopUp.isShowing()) {
			conformPopUp.show();
		}
  }

  /**
   * new BigDecimal(float) takes the float's exact binary value, which is then rounded HALF_DOWN to
   * two places and converted back to the nearest float. For example, 10.126f gives 10.13 and
   * 10.124f gives 10.12.
   */
  private static float roundTo2DecimalPoint(float g) {
       BigDecimal before  = new BigDecimal(g);
       BigDecimal after   = before.setScale(2, RoundingMode.HALF_DOWN);
       return after.floatValue();
  }
  
}
