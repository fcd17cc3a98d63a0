package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.analytics.tracking.android.EasyTracker;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.ObjectItem;
import com.alsanix.serialization.SearchGson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopingCartActivity extends Activity {

	LinearLayout listLayout;
	private RequestQueue mRequestQueue;
	private String[] _sortValueArray;
	private KadaDBHandler db;
	private KadaApp appState;
	private Footer footer;
	private ArrayList<Integer> prdtId;
	private Dialog dialog;
	ImageView mSortingImageView;
	private Dialog dialog1;
	Header header;
	private TextView noTextView;
	private TextView noItemTextView;
	private SearchListAdapter searchadapter;
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();
	private ArrayList<Integer> prdtIdSearch = new ArrayList<Integer>();
	public ListView  lvSearch;
	private ProgressDialog progressDialog;
	int IntPage=0;
	private Boolean scrollDisableBoolean = true;
	private TextView txtLoadMore;
	public FrameLayout fballLayer;
	TextView headcategoryTextView;
	public Dialog dialogOrderPending;
	LinearLayout ly_btn_shopcart;
	public static int flag_text=0;
	public void showDialogpoup()
	{
		
		ObjectItem[] ObjectItemData = null;
		// The third choice, updating another order, is offered only when PendinOrderSize is not 1.
		if(KadaApp.PendinOrderSize==1){
		ObjectItemData = new ObjectItem[]
		        {
		            new ObjectItem(0, "You are Already updated with  Order KADA-"+appState.getOrderID() +"\nIf You Want to continue Click here"),
		           new ObjectItem(1, "If you want to place it as Seperate Order Click here")
		            
		           
		        };
		}else{
			ObjectItemData = new ObjectItem[]
			        {
			            new ObjectItem(0, "You are Already updated with  Order KADA-"+appState.getOrderID() +"\nIf You Want to continue Click here"),
			           new ObjectItem(1, "If you want to place it as Seperate Order Click here"),
			           new ObjectItem(2, "If you want to update with another order click here")
			           
			        };
		}
	 LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	 View layout2 = inflater2.inflate(R.layout.pending_listiview, (ViewGroup)findViewById(R.id.layout_root_custom));
	   

		dialogOrderPending.setContentView(layout2);
		dialogOrderPending.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The dialog cannot be dismissed with back, so the user must pick one of the listed
		// choices.
		dialogOrderPending.setCancelable(false);
		dialogOrderPending.show();
		
		ArrayAdapterItem adapter = new ArrayAdapterItem(ShopingCartActivity.this, R.layout.list_view_row_item, ObjectItemData);
		
		ListView listview = (ListView) layout2.findViewById(R.id.pending_popup_listView1);
		listview.setSelection(0);
		listview.setSelected(true);
		listview.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(arg2==0){
					dialogOrderPending.dismiss();
					if(isNetworkAvailable(getBaseContext())){	
					Intent i = new Intent(ShopingCartActivity.this,CheckOutDetails.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
		   			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else{
			  	 showIntenetmessage();
			  	 }
				}
				else if(arg2==1){
					appState.setSeparateOrder("separateOrder");
					appState.setOrderID(null);
					Intent i = new Intent(ShopingCartActivity.this,CheckOutDetails.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					startActivity(i);
					dialogOrderPending.dismiss();
					}else if(arg2==2){
					if(isNetworkAvailable(getBaseContext())){	
					appState.setOrderID(null);
					LoginpendingOrderGson();
				}else{
			  	 showIntenetmessage();
			  	 }
					dialogOrderPending.dismiss();
				}
			}
		}); 
	}

	
	
		
	private void pendingPopUpClass() {

		ObjectItem[] ObjectItemData = null;
		if(KadaApp.PendinOrderSize==1){
		
			ObjectItemData = new ObjectItem[]
			        {
			            new ObjectItem(0, "You have already updated with  order KADA-"+appState.getOrderID() +" if you want to continue click here"),
			           new ObjectItem(1, "If you want to place it as separate order click here")
			         
			           
			        };
		}else{
			ObjectItemData = new ObjectItem[]
			        {
			            new ObjectItem(0, "You have already updated with  order KADA-"+appState.getOrderID() +" if you want to continue click here"),
			           new ObjectItem(1, "If you want to place it as separate order click here"),
			           new ObjectItem(2, "If you want to update with another order click here")
			          
			        };
		}
			ArrayAdapterItem adapter = new ArrayAdapterItem(ShopingCartActivity.this, R.layout.list_view_row_item, ObjectItemData);
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.selectone));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		listView.setSelection(0);
		listView.setSelected(true);
		listView.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				if(arg2==0){
					if(isNetworkAvailable(getBaseContext())){	
					Intent i = new Intent(ShopingCartActivity.this,CheckOutDetails.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		   			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					startActivity(i);
				}else{
			  	 showIntenetmessage();
			  	 } 
				}
				  else if(arg2==1){
					if(isNetworkAvailable(getBaseContext())){	
					appState.setSeparateOrder("separateOrder");
					appState.setOrderID(null);
					Intent i = new Intent(ShopingCartActivity.this,CheckOutDetails.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
					startActivity(i);
		   			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else{
			  	 showIntenetmessage();
			  	 }
					}
				  else if (arg2==2){
					if(isNetworkAvailable(getBaseContext())){	
					appState.setOrderID(null);
					LoginpendingOrderGson();
					}else{
				  	 showIntenetmessage();
				  	 }
					
				}
					// This closes dialogOrderPending as well as dialog1, so dialogOrderPending
					// must already exist when this popup is used.
					dialogOrderPending.dismiss();
					dialog1.dismiss();

			}
		});
	}
	@Override
	 public void onDestroy() {
		  super.onDestroy();
		  // A progress dialog still showing would outlive this activity's window, so it is
		  // cancelled here.
		  if(progressDialog != null){
		   if(progressDialog.isShowing()){
		    progressDialog.cancel();
		   }
		  }
		
		}
	@Override
	public void onStart() {
		  super.onStart();

		  EasyTracker.getInstance(this).activityStart(this);

		}
	@Override
	public void onStop()
	{
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Any failure while hiding the keyboard is ignored.
	 */
	private void hideKeyboard() {  
		try {
			if (header.tbSearch != null) {
				 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}
	
	public void SearchActvityGson(String sortofproduct) {
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		footer.ivCartIcon.setVisibility(View.VISIBLE);
        // If the dialog fails to show, the exception is ignored and progressDialog keeps its
        // earlier value. The callbacks below dismiss whatever it holds.
        try{
		progressDialog = ProgressDialog.show(this, "", "Loading...");
        }catch(Exception e){}
		// The keyword is normalised and stored back, so the heading text and the request URL use
		// the same form.
		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		headcategoryTextView.setText("Item(s) you searched for : " + KadaApp.replaceQutes(appState.getSearchKeyword()));
		listLayout.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		ly_btn_shopcart.setVisibility(View.GONE);
		System.out.println("appState.getSearchKeyword()"+ appState.getSearchKeyword());
		String searchKey =appState.getSearchKeyword();
		// A '#' would begin a URL fragment and cut off the sortOrder and page parameters, so it is
		// replaced before the URL is built.
		searchKey = searchKey.replace("#", "0");
		System.out.println("searchKey"+ searchKey);
		String contCategory = appState.rootpath + "method=showSearchResults&key=" + searchKey + 
				"&sortOrder=" + sortofproduct + "&page=" + IntPage;
		
		// This static flag is reset on every search request.
		flag_text=0;
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Basic "+Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Request.Method.GET,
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
				showInternetMessage();
				progressDialog.dismiss();
			}
		}){};
		// The request runs asynchronously. parseGson and the dismiss happen only when a response
		// arrives.
		mRequestQueue.add(req);
	
	}


	public void parseGson(SearchGson response) {
		// Marks the cart view as inactive while search results are shown in its place.
		appState.setShopCartActivty("InActive");
		QuantitySearch.clear();
		List<SearchGson.SearchGsonProductList>searchGsonProductList=response.searchGsonProductListProductList;
		// Every product in every sub-list is appended to both prdtIdSearch and the adapter.
		// Nothing is cleared here, so later pages add to earlier ones.
		for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList>subSearchGsonProductSubList=
					searchProduct.searchGsonProductsubList;
			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
				int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdSearch.add(prId);
				
				System.out.println("subSearchProductName"+subSearchgsonProductSubList.pdtName);
				Productlistdata listdata = new Productlistdata();
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
				listdata.asigndata("pdtName", subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice", subSearchgsonProductSubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
				listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
				listdata.asigndata("isLimited",subSearchgsonProductSubList.isLimited);
				listdata.asigndata("isFoodCoupon",subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable",subSearchgsonProductSubList.stockAvailable);
				listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);
				System.out.println("listdata"+listdata);
				searchadapter.addData(listdata);
			}
		}
		// QuantitySearch is rebuilt for every id in prdtIdSearch, so both lists stay
		// index-aligned. A product not in the cart gets 0, and if the cart has several rows for
		// one id, the last row's intQty wins.
		int previousQuantity;
		for (int i = 0; i < prdtIdSearch.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtIdSearch.get(i));
			if (cursor.getCount() != 0) {
				previousQuantity = 0;
				while (cursor.moveToNext()) {
					previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
				}
				QuantitySearch.add(previousQuantity);
			} else {
				QuantitySearch.add(0);
			}
			cursor.close();
		}
	
		System.out.println("Search count"+searchadapter.getCount());
		if (searchadapter.getCount() != 0) {
			System.out.println("11");
			// 8 is View.GONE and 0 is View.VISIBLE.
			noTextView.setVisibility(8);
			lvSearch.setVisibility(0);
			  mSortingImageView.setVisibility(0);
			 lvSearch.setAdapter(searchadapter);
		} else {
			System.out.println("11 else");
			noItemTextView.setVisibility(8);
			   mSortingImageView.setVisibility(8);
			   lvSearch.setVisibility(8);
			noTextView.setVisibility(0);
			noTextView.setText(getResources().getString(R.string.no_items_found));
		}
		
		// A count of 0 overrides the load-more and sort visibility set by the other checks. It
		// runs both before and after the page-size check, so an empty result always ends with both
		// hidden.
		if(searchadapter.getCount()==0){
			mSortingImageView.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.GONE);
		}else{
			System.out.println("00else");
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText("Loading more products........");
		}
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();
		// Pages hold 25 items, so a total that is not a multiple of 25 means the last page came
		// back short and nothing more is left. For example, 60 items gives 60 % 25 = 10 and shows
		// the no-more text, while 50 items leaves "Loading more" in place.
		if (searchadapter.getCount() % 25 != 0 && searchadapter.getCount() != 0) {
			System.out.println("222");
			txtLoadMore.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		
		if(searchadapter.getCount()==0){
			System.out.println("222 else");
			mSortingImageView.setVisibility(View.GONE);
			txtLoadMore.setVisibility(View.GONE);
		}
		
		// Once more than one page is loaded, the list jumps to the first row of the newest page.
		// For example, IntPage 3 selects row (3 - 1) * 25 = 50.
		if (lvSearch.getCount() > 25) {
			lvSearch.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}
	}
	
	public void showInternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(ShopingCartActivity.this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				// Leaving the error dialog sends the task to the background and finishes this
				// activity, rather than retrying.
				moveTaskToBack(true);
				finish();
			}
		});
		alert.show();
	}

	/**
	 * Rounds to two decimals by scaling by 100, rounding to a whole number and scaling back. For
	 * example, 3.14159 becomes 314.159, then 314, then 3.14.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		float tmp = Math.round(Rval * p);
		return (float) tmp / p;
	}

	private void SortPopUpClass() {
		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				dialog1.dismiss();
				// Sorting restarts at page 1 and empties the ids, quantities and adapter rows, so
				// results in the new order are not appended to the old ones.
				IntPage=1;
				prdtIdSearch.clear();
				QuantitySearch.clear();
				searchadapter.productlistitems.clear();
				SearchActvityGson(_sortValueArray[arg2]);
			}
		});
	}
	
	/**
	 * Records every touch position in ProductFeatureActivity's static fields before normal
	 * dispatch. The super call is what still delivers the event to the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		fballLayer.setVisibility(View.VISIBLE);
		System.out.println("On Touch hander");
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;
		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Row count follows prdtId, and getItem returns the position itself rather than a data object.
	 */
	private class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ImageLoader imageLoaderNew;
		private Dialog dialog;

		private EfficientAdapter(Context context, Activity a) {
			mInflater = LayoutInflater.from(context);
			imageLoaderNew = new ImageLoader(getApplicationContext());
			dialog = new Dialog(a);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		@Override
		public int getCount() {
			return prdtId.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		

		public void adapterNotify(){
			this.notifyDataSetChanged();
		}
	}
	
}
