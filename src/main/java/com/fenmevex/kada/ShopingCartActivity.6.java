package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShopingCartActivity extends Activity {

	public ListView lvSearch;
	int IntPage=0;
	private  String message="";
	private AlertDialog alert;
	private   JSONObject arrayJsonPending=null;
	private ProgressDialog progressDialog;
	private KadaApp appState;
	private KadaDBHandler db;
	private SearchListAdapter searchadapter;
	private ArrayList<String>isFeatured;
	private ArrayList<String>isFoodCoupon;
	private ArrayList<String>productCoupon;
	private  ArrayList<String> productIdList=null,productVersionIdList=null, productTotalList=null;
	private ArrayList<Integer> productQuantity=null;
	private JSONArray OrderArray=null;
	private Object json=null;
	int discountTypeId=0;
	private Boolean scrollDisableBoolean=true;
	String couponVersionId;
	private String OrderDetailsSend;
	private String sendCustomerDetails1;
	public Dialog pendingDialog;


	private class EfficientAdapter extends BaseAdapter {

		private class ViewHolder {
			Button btnQuantityDecrement;
			Button btnQuantityIncrement;
			ImageView cartListImage;
			EditText tbQuantity;
			TextView tvCartProductName;
			TextView tvDiscount;
			TextView tvMrp;
			TextView tvYouPay;
		}
	}


	/**
	 * Sends the local cart and the customer details to editOrder for the given order id. On
	 * "changeCart" it replaces the local cart and coupon with the server's version and opens
	 * ChangeConformationPage.
	 */
	private class PendingOrderSend extends AsyncTask<String, Void, String> {


		@Override
		protected String doInBackground(String... arg0) {
			// The task must be executed with the order id as its first argument.
			String intOrderId=arg0[0];
			// These locals shadow the fields of the same names, so the fields are not touched by
			// this task.
			ArrayList<String> productIdList=new ArrayList<String>();
			ArrayList<String> productVersionIdList=new ArrayList<String>();
			ArrayList<String> productTotalList=new ArrayList<String>();
			ArrayList<Integer> productQuantity=new ArrayList<Integer>();
			ArrayList<String> productCoupon=new ArrayList<String>();
			if(db.isCutomerLogged()){
			 Cursor cursorCoupon=db.getCouponDiscount(""+appState.customerId);
				if(cursorCoupon.getCount()==0){

				}else{
					
					// Only the last coupon row is kept. With no rows, the couponVersionId field
					// keeps whatever value it already had, and that value is sent as
					// intCouponVersionId.
					while(cursorCoupon.moveToNext()){
						couponVersionId=cursorCoupon.getString(cursorCoupon.getColumnIndex("couponVersionId"));
					}
				}
				cursorCoupon.close();
			}

			Cursor cursorCart=db.getAllCartDataforJson();

			// looping through all rows and adding to list
			while (cursorCart.moveToNext()) {
				productIdList.add(Integer.toString(cursorCart.getInt(cursorCart.getColumnIndex("intProductId"))));
				productVersionIdList.add(Integer.toString(cursorCart.getInt(cursorCart.getColumnIndex("intProductVersionId"))));
				productTotalList.add(Float.toString(cursorCart.getFloat(cursorCart.getColumnIndex("fltpriceTotal"))));
				productQuantity.add(cursorCart.getInt(cursorCart.getColumnIndex("intQty")));
				productCoupon.add(cursorCart.getString(cursorCart.getColumnIndex("chrIsFoodCoupon")));

			}

			// The count is the number of cart rows whatever the cursor position, so it matches the
			// number of entries built below.
			int cartCount=cursorCart.getCount();

			// Builds the checkout body by hand; every value, quantity included, is sent as a
			// quoted string. With two cart rows this gives
			// [{"cartCount":"2"},{"cart":[{...},{...}]}], and with an empty cart it gives
			// [{"cartCount":"0"},{"cart":[]}].
			OrderDetailsSend="[{" + "\"cartCount\":" + "\"" + cartCount
					+ "\"" + "}" + ","  + "{" + "\"cart\":[";
			for(int i=0;i<productIdList.size();i++){
				OrderDetailsSend=OrderDetailsSend+ "{" + "\"intProductId\":"
						+ "\"" + productIdList.get(i)     + "\","
						+ "\"fltPrice\":" + "\"" + productTotalList.get(i)+ "\","					
						+ "\"intQnty\":" + "\"" + productQuantity.get(i)+ "\","
						+ "\"intProductVersionId\":"+ "\"" + productVersionIdList.get(i)
						+ "\","+ "\"chrIsFoodCoupon\":" + "\"" +  productCoupon.get(i)
						+ "\"" + "}";
				// A comma goes only between entries, so the last cart object has none before the
				// closing "]}]" added below.
				if(i!=productIdList.size()-1){
					OrderDetailsSend=OrderDetailsSend+",";
				}

			}

			OrderDetailsSend=OrderDetailsSend+"]}]";
 
			try{

				
				 JSONObject jsonobject=new JSONObject();
				 
				 jsonobject.put("strCustomerName", "Customermanme");
				 
				 jsonobject.put("strAddress1", "Address");
				
				 jsonobject.put("strLandmark", "LandmarkOrderdtls");
                
				 jsonobject.put("strPinCode", "");
				 
				 jsonobject.put("intAreaId", 1);
				 
				 jsonobject.put("strPhonenumber", "555010000");
	              
				 jsonobject.put("strAlternatePhoneNumber", null);
				 
				 jsonobject.put("strEmail", "");
				 
				 jsonobject.put("datPickup", "");
				 
				 jsonobject.put("datAlternatePickup", "");
				 
				 jsonobject.put("intPickupTimeId", "");
				 
				 jsonobject.put("intAltPickupTimeIdSelected", "");
				 
				 jsonobject.put("intPaymentMethodId", 1);
				 
				 jsonobject.put("strInstructions", "");
				 
				 jsonobject.put("strLandPhone", "");
				 
				 jsonobject.put("chrIncludeCarryBags", "");
				 
				 // This local shadows the sendCustomerDetails1 field.
				 String sendCustomerDetails1 =jsonobject.toString();
				
				// The customer details are sent as a one-element JSON array, the same shape as the
				// checkout string.
				sendCustomerDetails1="["+sendCustomerDetails1+"]";
				

				HttpParams httpParameters = new BasicHttpParams();


				HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
				

				// Both the connect and the read wait are 7000 ms. A timeout lands in the outer
				// catch and leaves message and arrayJsonPending unchanged.
				int timeoutConnection = 7000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				

				int timeoutSocket =7000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				DefaultHttpClient hsc=new DefaultHttpClient(httpParameters);

				Cursor cursor;
				
				db.open();
				if(db.isCutomerLogged()){
				
				cursor=db.getCustomerId();
				if(cursor.getCount()==0){

				}else{
					while(cursor.moveToNext()){
						appState.customerId=cursor.getInt(cursor.getColumnIndex("intCustomerId"));
					}
				}
				cursor.close();
				
				}
				// This stays null when customerId is 0, so intCustomerId is then sent without a
				// value.
				String strCostomerId = null;
				if(appState.customerId!=0){
					strCostomerId=String.valueOf(appState.customerId);
	

				}
				 
				HttpPost httppost = new HttpPost(appState.rootpath+"method=editOrder");

				// set the  request headers
				httppost.setHeader("Authorization", "Basic " + Base64.encodeBytes(("YOUR_USERNAME:YOUR_PASSWORD").getBytes()));
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();	    	
				nameValuePairs.add(new BasicNameValuePair("intCustomerId", strCostomerId));
				nameValuePairs.add(new BasicNameValuePair("strCustomerDtlsJSON", sendCustomerDetails1));
				nameValuePairs.add(new BasicNameValuePair("intOrderId", intOrderId));
				nameValuePairs.add(new BasicNameValuePair("strCheckoutJSON", OrderDetailsSend));
				nameValuePairs.add(new BasicNameValuePair("intCouponVersionId", couponVersionId));
				// The five fields are sent form-urlencoded in the request body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = hsc.execute(httppost);
				try {

					InputStream is = httppost.getEntity().getContent();
					KadaApp.convertStreamToString(is,"CHECKOUT");			    	    	

				} catch (Exception e) {}

				String result = EntityUtils.toString(response.getEntity());

				System.out.println("result"+result);
				// The response may be a single object or an array. For an array, each element
				// overwrites arrayJsonPending and message, so the last element decides what
				// onPostExecute does.
				Object json= new JSONTokener(result).nextValue();
				if(json instanceof JSONObject){	
					 
					//you have an object

					arrayJsonPending =new JSONObject(result);

					message = arrayJsonPending.getString("message");

				}else if(json instanceof JSONArray){

					JSONArray arrayArrayJson=new JSONArray(result);
					for(int i=0;i<arrayArrayJson.length();i++){
						arrayJsonPending =new JSONObject(arrayArrayJson.getString(i));

						message = arrayJsonPending.getString("message");

					}
				}

			}
			catch (Exception e) {

			}

			// onPostExecute reads the message and arrayJsonPending fields directly rather than
			// this return value.
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This is null only when no response object was parsed, after a timeout, a network
			// error or a parse failure. The order id is then cleared and the alert ends the
			// screen.
			if(arrayJsonPending!=null){
			
				// Only "changeCart" rebuilds the local cart from the server reply. Any other
				// message just closes the progress dialog.
				if(message.equals("changeCart")){
				try{

					db.open();
					// Both tables are emptied before they are refilled from the reply, so local
					// rows never mix with server rows. A failure partway through leaves them
					// partly filled, because the catch below swallows it.
					db.delete_table("table_cart");
					db.delete_table("table_user_submit");
					JSONArray personArray =arrayJsonPending.getJSONArray("orderDetails");
					for(int j=0;j<personArray.length();j++){
						JSONObject arrayJsonPerson=new JSONObject(personArray.getString(j));
						String strCustomerName=arrayJsonPerson.getString("strCustomerName");
						
						String strAddress1=arrayJsonPerson.getString("strAddress1");
						
						String strLandmark=arrayJsonPerson.getString("strLandmark");
						
						String strPhoneNmbr=arrayJsonPerson.getString("strPhonenumber");
						
						int intPickupTimeId=arrayJsonPerson.getInt("intPickupTimeId");

						// The alternate pickup time is always stored equal to the primary one.
						int intAlternatePickupTimeIdSelected=intPickupTimeId;

						String strAlternatePhonenumber=arrayJsonPerson.getString("strAlternatePhoneNumber");

						String strEmail=arrayJsonPerson.getString("strEmail");	

						int intAreaId=arrayJsonPerson.getInt("intAreaId");

						String strArea=arrayJsonPerson.getString("strArea");

						String strLandlinePhone=arrayJsonPerson.getString("strLandPhone");

						int intPaymentMethodId=arrayJsonPerson.getInt("intPaymentMethodId");

						String strPaymentMethod=arrayJsonPerson.getString("strPaymentMethod");

						String datPickup=arrayJsonPerson.getString("datPickup");

						String strPickupTime=arrayJsonPerson.getString("strPickupTime");
						String SpecialInstruction=arrayJsonPerson.getString("strInstructions");
						String chrIncludeCarryBag=arrayJsonPerson.getString("chrIncludeCarryBags");
						
						// The customer id is read again from the database for each entry before
						// the insert.
						if(db.isCutomerLogged()){
						Cursor cursor=db.getCustomerId();
						if(cursor.getCount()==0){

						}else{
							while(cursor.moveToNext()){
								appState.customerId=cursor.getInt(cursor.getColumnIndex("intCustomerId"));
							}
						}
						
						cursor.close();
						
						}
						db.insertUserSubmitCart(appState.customerId,strCustomerName,strAddress1,strLandmark, datPickup, strPickupTime, intAreaId, intPaymentMethodId, SpecialInstruction,strArea,intAlternatePickupTimeIdSelected,chrIncludeCarryBag,"editOrder");						
						}
					
					JSONArray OrderArray =arrayJsonPending.getJSONArray("details");
					for(int i=0;i<OrderArray.length();i++){
						
						JSONObject arrayJsonOrder=new JSONObject(OrderArray.getString(i));
						String 	couponId=arrayJsonOrder.getString("couponId");
						String couponDiscount=arrayJsonOrder.getString("couponDiscount");
						String couponVersionId=arrayJsonOrder.getString("couponVersionId");
						String minOrderAmount=arrayJsonOrder.getString("minOrderAmount");
						String discountTypeId=arrayJsonOrder.getString("discountTypeId");
						String couponCode=arrayJsonOrder.getString("couponCode");
						
						
						if(!couponId.equals(0)||!couponId.equals(null)){
							db.delete_table("coupon_table");
							db.insertCouponDiscount(appState.customerId,couponId, couponVersionId,discountTypeId, minOrderAmount, couponDiscount,couponCode);
						
						}
						
						
						JSONArray orderList=arrayJsonOrder.getJSONArray("cart");
						for(int j=0;j<orderList.length();j++){

							JSONObject arraySubJsonOrder=new JSONObject(orderList.getString(j));
							String strIntProductId=arraySubJsonOrder.getString("intProductId");
							String strName=arraySubJsonOrder.getString("strName");
							String strProductpic=arraySubJsonOrder.getString("strProductPic");
							String strFltPrice=arraySubJsonOrder.getString("fltPrice");
							String chrFeatured=arraySubJsonOrder.getString("chrFeatured");
							String chrIsStockout=arraySubJsonOrder.getString("chrIsStockout");
							String fltFeaturedPrice=arraySubJsonOrder.getString("fltFeaturedPrice");
							String chrIsFoodCoupon=arraySubJsonOrder.getString("chrIsFoodCoupon");
							String intStockAvailable=arraySubJsonOrder.getString("intStockAvailable");
							String latestVersion=arraySubJsonOrder.getString("latestVersion");
							String intQnty=arraySubJsonOrder.getString("intQnty");
							String Status=arraySubJsonOrder.getString("status");
							String priceChangeStatus=arraySubJsonOrder.getString("priceChangeStatus");
							String stockAvailableStatus=arraySubJsonOrder.getString("stockAvailableStatus");
							String qtyStatus=arraySubJsonOrder.getString("qtyStatus");
							String productStatus=arraySubJsonOrder.getString("productStatus");

							// The stored totals are unit price times quantity. For example,
							// fltPrice "12.5" with intQnty "3" stores 37.5. A value that is not
							// numeric throws here and skips every remaining row.
							Float fltFeaturedPriceFloat=Float.parseFloat(fltFeaturedPrice);
							Float strFltPriceFloat=Float.parseFloat(strFltPrice);

							int intQntyInt=Integer.parseInt(intQnty);

							float floatFeatureTotal=fltFeaturedPriceFloat*intQntyInt;

							float floatFltPrice=strFltPriceFloat*intQntyInt;
							db.InsertCartTableUpdated(strName, latestVersion, strFltPrice, intStockAvailable, strProductpic, chrIsFoodCoupon, fltFeaturedPrice, intQnty, chrFeatured, Status, priceChangeStatus, stockAvailableStatus, qtyStatus, productStatus, floatFeatureTotal, floatFltPrice, strIntProductId);
							
							Intent j1=new Intent(ShopingCartActivity.this,ChangeConformationPage.class);
							j1.putExtra("SENDCONSUMERKEY", "");
							j1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(j1);
							overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
							if(pendingDialog.isShowing()){
								
								pendingDialog.dismiss();
							}
							
						}

						progressDialog.dismiss();
					}
					

				}catch(Exception e ){


				}
			}	
			}else{
				appState.setOrderID(null);
				alert=new AlertDialog.Builder(ShopingCartActivity.this).create();
				alert.setTitle(getResources().getString(R.string.no_connection));
				alert.setIcon(R.drawable.ic_launcher);
				alert.setCancelable(false);
				alert.setMessage(getResources().getString(R.string.connection_tryagain));
				alert.setButton("OK", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The task is moved to the back before the activity finishes, so no screen
						// of this app stays in front.
						moveTaskToBack(true);
						 finish();
						
					}
				});
				alert.show();
			}
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// runs.
			progressDialog = new ProgressDialog(ShopingCartActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}		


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
		int stockAvailable=0;
		String imagePath=null;

		public Productlistdata(int pdtId,int versionId,String producttName,String isFeatured,String pdtFeaturedPrice,String pdtPrice,String isStockout,String isLimited,String isFoodCoupon,int stockAvailable,String imagePath){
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

		/**
		 * Numbers default to 0 and strings to "", never null.
		 */
		public Productlistdata(){
			this(0,0,"","","","","","","",0,"");
		}

		// sets the field named by entity from the unquoted value
		private void asigndata(String entity,String value){
			// Names are matched ignoring case, and an unknown name changes nothing. pdtId,
			// versionId and stockAvailable go through Integer.parseInt and throw on non-integer
			// text.
			String s=KadaApp.replaceQutes(value);
			if(entity.equalsIgnoreCase("pdtId")){
				pdtId=Integer.parseInt(s);
			}
			if(entity.equalsIgnoreCase("versionId")){
				versionId=Integer.parseInt(s);
			}
			if(entity.equalsIgnoreCase("pdtName")){
				producttName=s;
			}
			if(entity.equalsIgnoreCase("isFeatured")){
				isFeatured=s;
			}
			if(entity.equalsIgnoreCase("pdtFeaturedPrice")){
				pdtFeaturedPrice=s;
			}
			if(entity.equalsIgnoreCase("pdtPrice")){
				pdtPrice=s;
			}
			if(entity.equalsIgnoreCase("isStockout")){
				isStockout=s;
			}
			if(entity.equalsIgnoreCase("isLimited")){
				isLimited=s;
			}
			if(entity.equalsIgnoreCase("isFoodCoupon")){
				isFoodCoupon=s;
			}
			if(entity.equalsIgnoreCase("stockAvailable")){
				stockAvailable=Integer.parseInt(s);
			}
			if(entity.equalsIgnoreCase("imagePath")){
				imagePath=s;
			}
		}
	}


	private class SearchListAdapter extends BaseAdapter {
		public ArrayList<Productlistdata> productlistitems = null;
		private LayoutInflater mInflater;
		KadaDBHandler dbInner;
		private ImageLoader imageLoaderNew;


		SearchListAdapter(Context ctx,KadaDBHandler db,KadaApp appStateInner){
			dbInner=db;
			mInflater=LayoutInflater.from(ctx);
			productlistitems = new ArrayList<Productlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());

		}

		public void addData(Productlistdata productlistdata){
			productlistitems.add(productlistdata);

		}
		public Productlistdata getData(int pos){
			return productlistitems.get(pos);

		}

		@Override
		public int getCount() {
			return productlistitems.size();

		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself, not the row; use getData for the row.
			return position;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
	/**
	 * This listener loads the next search page when scrolling stops at the bottom of the list.
	 */
	private class EndlessScrollListener implements AbsListView.OnScrollListener {

		private int visibleThreshold = 25;
		// The total number of items in the dataset after the last load
		private int previousTotal = 0;
		// True if we are still waiting for the last set of data to load.
		private boolean loading = true;
		private int currentPage = 1;

		public EndlessScrollListener() {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Loading ends only once the list has more rows than after the previous load. The page
			// counter advances once per completed load.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;

				}
			}
			if (!loading ) {
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == SCROLL_STATE_IDLE) {
				// Reaching the last row re-arms paging after a load has disabled it.
				if(lvSearch.getLastVisiblePosition() == lvSearch.getCount() - 1){
					scrollDisableBoolean=true;
				}

				// Another page is asked for only when the adapter holds a multiple of 25 rows,
				// which means the last page came back full. At 50 rows a load starts; at 37 the
				// list is treated as complete. An empty adapter (0) also passes this test.
				if (!loading && scrollDisableBoolean && searchadapter.getCount()%25==0) {
					// This is cleared before the request so that repeated idle events fire only
					// one load. It is set again when the last row becomes visible.
					scrollDisableBoolean=false;
					if(isNetworkAvailable(ShopingCartActivity.this)==true){

						IntPage++;
						SearchActvityGson("relavance");


					}else{
						AlertDialog alert=new AlertDialog.Builder(ShopingCartActivity.this).create();
						alert.setTitle(getResources().getString(R.string.no_connection));
						alert.setIcon(R.drawable.ic_launcher);
						alert.setCancelable(false);
						alert.setMessage(getResources().getString(R.string.connection_tryagain));
						alert.setButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								finish();

							}
						});
						alert.show();
					}

					// This is set even when there is no network, so no further load starts until
					// onScroll sees the row count grow.
					loading = true;
				}
			}



		}
	}


}
