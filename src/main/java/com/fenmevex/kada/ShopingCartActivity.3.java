package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShopingCartActivity extends Activity 
{
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	private EfficientAdapter adapter;
	private ArrayList<Float> featuredPrice,Price,featuredPriceSubTotal,priceSubTotal,discount;
	private ArrayList<Integer> prdtId;
	private ArrayList<String> prdtName,prdtImagePath,isFeatured,isFoodCoupon;
	private ArrayList<Integer> stockavailable;
	private ListView cartList;
	private TextView tvTotalAmount;
	private TextView tvDeliveryCharges;
	private KadaDBHandler db;
	public Dialog pendingDialog;
	private Dialog clearDialog;
	private Button btnCheckout,clearcartButton;
	private View cartBottom;
	private LinearLayout listlineLayout;
	private TextView tvTotalDiscount,tvMaxFoodCouponAmount;
	private TextView noItemTextView;
	private ProgressDialog progressDialog;
	private TextView tvNetPayableAmount;
	private float mainTotal=0;
	private float totalDiscount=0;
	private float totalFoodCouponAmnt=0;
	private JSONObject arrayJson=null;
	private JSONArray OrderArray=null;
	private Object json=null;
	private KadaApp appState;
	private String message="";
	float minOrderAmtDeliveryChrg,deliveryChrg;
	private CheckoutModel model;
	private List<CheckoutModel> _listmodel;
	private CheckOutAdapter checkOutAdapter;
	private Footer footer;
	TextView tv_total_discount_percentage;
	int discountTypeId=0;
	float minOrderamount=0;
	float fltdiscountvalue=0;
	private TextView tv_discount_percentage_show;
	private AlertDialog alert;
	private void JsonParser(String response)
	{
		try
		{
			// The response may be a single object or an array of objects. For an array, each
			// element overwrites arrayJson and message, so only the last element decides what
			// happens.
			json=new JSONTokener(response).nextValue();
			if(json instanceof JSONObject)
		    {
			    arrayJson = new JSONObject(response);
			    message = arrayJson.getString("message");
		    }
			else if(json instanceof JSONArray)
			{
				JSONArray arrayArrayJson=new JSONArray(response);
				for(int k=0; k<arrayArrayJson.length();k++)
				{
					 arrayJson = new JSONObject(arrayArrayJson.getString(k));
				     message = arrayJson.getString("message");
				}
			}
			// arrayJson stays null only when the response is neither an object nor an array, or is
			// an empty array.
			if(arrayJson==null)
			{
				showIntenetmessage();
			}
			else
			{
				if(message.equals("No change"))
				{
					Intent i = new Intent(this,CheckOutDetails.class);
		    		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}  
				else if(message.equals("changeCart"))
				{
					 db.open();
						// The local cart is emptied before the server's cart rows are inserted, so
						// the table then matches the response exactly.
						db.delete_table("table_cart");
						try
						{
							JSONArray OrderArray = arrayJson.getJSONArray("details");
					             	 for (int i = 0; i < OrderArray.length(); i++)
					             	 {

					             		 JSONObject arrayJsonOrder = new JSONObject(OrderArray.getString(i));
					             		 JSONArray orderList = arrayJsonOrder.getJSONArray("cart");
					             		 for (int j = 0; j < orderList.length(); j++)
					  					{
					             			 JSONObject arraySubJsonOrder = new JSONObject(orderList.getString(j));
											 String strIntProductId = arraySubJsonOrder.getString("intProductId");
											 String strName = arraySubJsonOrder.getString("strName");
											 String strProductpic = arraySubJsonOrder.getString("strProductPic");
											 String strFltPrice = arraySubJsonOrder.getString("fltPrice");
											 String chrFeatured = arraySubJsonOrder.getString("chrFeatured");
											 arraySubJsonOrder.getString("chrIsStockout");
											 String fltFeatPrice = arraySubJsonOrder.getString("fltFeaturedPrice");
											 String chrIsFoodCoupon = arraySubJsonOrder.getString("chrIsFoodCoupon");
											 String intStockAvailable = arraySubJsonOrder.getString("intStockAvailable");
											 String latestVersion = arraySubJsonOrder.getString("latestVersion");
											 String intQnty = arraySubJsonOrder.getString("intQnty");
						             		 String Status = arraySubJsonOrder.getString("status");
					             		 	 String priceChangeStatus = arraySubJsonOrder.getString("priceChangeStatus");
					             		 	 String stockAvailableStatus = arraySubJsonOrder.getString("stockAvailableStatus");
					             		 	 String qtyStatus = arraySubJsonOrder.getString("qtyStatus");
									         String productStatus = arraySubJsonOrder.getString("productStatus");
											 
											 Float fltFeaturedPriceFloat = Float.parseFloat(fltFeatPrice);
											 Float strFltPriceFloat = Float.parseFloat(strFltPrice);
											 int intQntyInt = Integer.parseInt(intQnty);
											 // Line totals are price times quantity. For example,
											 // a featured price of 40.5 and a quantity of 3 store
											 // 121.5.
											 float floatFeatureTotal=fltFeaturedPriceFloat*intQntyInt;
											 float floatFltPrice=strFltPriceFloat*intQntyInt;
										db.InsertCartTableUpdated( strName, latestVersion, strFltPrice, intStockAvailable,strProductpic,chrIsFoodCoupon,fltFeatPrice,intQnty,chrFeatured,Status,priceChangeStatus,stockAvailableStatus,qtyStatus,productStatus,floatFeatureTotal,floatFltPrice,strIntProductId);
										if(pendingDialog.isShowing())
										{
											pendingDialog.dismiss();
										}
										Intent k = new Intent(this,ChangeConformationPage.class);
										k.putExtra("SENDCONSUMERKEY","SENDCONSUMERKEY");
										k.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										startActivity(k);
										overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
					  				}
				             		progressDialog.dismiss();
				  				}
							} 
						
						catch(Exception e1)
						{

						}
				}
				else if(message.equals("pendingOrder"))
				{
					
					// Any parse or view error here ends silently with no dialog and no navigation.
					try 
					{
						OrderArray = arrayJson.getJSONArray("details");
			             	 for (int i = 0; i < OrderArray.length(); i++)
			             	 {
			             		// Records how many pending orders the server returned, for use
			             		// outside this activity.
			             		KadaApp.PendinOrderSize = OrderArray.length();
			             		JSONObject arrayJsonOrder = new JSONObject(OrderArray.getString(i));
			             		arrayJsonOrder.getString("intOrderId");
			             		arrayJsonOrder.getString("strOrderNumber");
			             	
			             		model = new CheckoutModel();
			             		// The first pending order starts selected, so the update button
			             		// has an order even if the user taps nothing.
			             		if(i==0)
			             			model.setCheckBoolean(true);
			             		else
			             			model.setCheckBoolean(false);
			             		
			             		model.setOrderNumber(arrayJsonOrder.getString("strOrderNumber"));
			             		model.setDelivaryDate(arrayJsonOrder.getString("datPickup"));
			             		model.setTotal(arrayJsonOrder.getString("fltTotal"));
			             		model.setOrderId(arrayJsonOrder.getString("intOrderId"));
			             		_listmodel.add(model);
			             		// The dialog content, adapter and listeners are set again for each
			             		// order. After the loop the list shows every entry in _listmodel.
			             		pendingDialog.setContentView(R.layout.checkout_popup_list);
			        			pendingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			        			pendingDialog.show();
			        			ListView orderListView = (ListView) pendingDialog
			        					.findViewById(R.id.checkout_popup_listView1);
			        			checkOutAdapter = new CheckOutAdapter(this,
			        					_listmodel);
			        			orderListView.setAdapter(checkOutAdapter);

				        			// selecting a row checks it and unchecks all others
				        			orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
									{
			        				// Keeps exactly one order checked: the tapped row becomes true
			        				// and every other row false.
			        				@Override
			        				public void onItemClick(AdapterView<?> arg0,
			        						View arg1, int arg2, long arg3) 
									{
			        					for (int i = 0; i < _listmodel.size(); i++) 
												{
			        						if (i == arg2) {
			        							_listmodel.get(i).setCheckBoolean(
			        									true);
			        						} else {
			        							_listmodel.get(i).setCheckBoolean(
			        									false);
			        						}
			        					}
			        					checkOutAdapter.notifyDataSetChanged();

			        				}
			        			});

			        			Button checkupdateButton = (Button) pendingDialog
			        					.findViewById(R.id.checkout_popup_update_button);
			        			checkupdateButton
			        					.setOnClickListener(new View.OnClickListener() {

			        						@Override
			        						public void onClick(View arg0) 
											{
												// Falls back to the first order when nothing is
												// checked. If more than one row is checked, the last
												// one wins.
												int newposition = 0;
													for (int i = 0; i < _listmodel
															.size(); i++) 
													{
					        							if (_listmodel.get(i).getCheckBoolean() == true) 
														{
					        								newposition = i;
					        							}
			        							
			        						}

			        							String strOrderID = _listmodel.get(
			        									newposition).getOrderId();
			        						appState.setOrderID(strOrderID);
			        						// Clearing the separate-order flag and setting the
			        						// update mode marks this checkout as an update to the
			        						// chosen existing order.
			        						appState.setSeparateOrder(null);
			        						appState.setUpdate("UpdateOrder");
			        							if (isNetworkAvailable(getApplicationContext())) 
												{
			        								PendingOrderSend oPendingOrderSend = new PendingOrderSend();
			        								oPendingOrderSend
			        										.execute(appState
			        												.getOrderID());

			        							} 
												else
												{
			        								showIntenetmessage();
			        							}

			        							
													pendingDialog.dismiss();
													
													
			        						}
			        					
			        			});

			        					Button seperateButton = (Button) pendingDialog
			        					.findViewById(R.id.checkout_popup_seperate_button);
			        					seperateButton.setOnClickListener(new View.OnClickListener() {

			        					@Override
			        					public void onClick(View arg0) 
												{
			        						pendingDialog.dismiss();
			        						// Marks the checkout as a new order kept apart from
			        						// the pending ones before opening checkout details.
			        						appState.setSeparateOrder("separateOrder");
												Intent i = new Intent(
					        							ShopingCartActivity.this,
					        							CheckOutDetails.class);
					        					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
												startActivity(i);
					        					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			        						
												
			        					}
			        				});
									}
			             	 }
						catch(Exception e1)
						{
							
						}
				}
				
			}
			
		}
		catch(Exception | OutOfMemoryError e)
		{
			
		}
	}

	/**
	 * Asks for confirmation before wiping the cart. "No" only closes the dialog.
	 */
	private void showAlertForclear()
	{
		clearDialog.setContentView(R.layout.cart_delete_dialog);
		clearDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		clearDialog.show();
    	TextView clearTextView=(TextView) clearDialog.findViewById(R.id.clear_the_cart);
    	clearTextView.setText(getResources().getString(R.string.remove_item_from_cart));
    	Button btnOK = (Button) clearDialog.findViewById(R.id.cart_dialog_remove);
    	btnOK.setText("Yes");
    	Button btnCancel = (Button) clearDialog.findViewById(R.id.cart_dialog_cancel);
    	btnCancel.setText("No");
    	btnCancel.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v)
			{
				if(clearDialog.isShowing())
				{
					clearDialog.dismiss();
				}
			}
		});
    	btnOK.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v)
			{
				// Clearing removes both the cart and the saved coupon. The app-wide totals and
				// order id are also reset, so the footer and later checkout see an empty cart.
				db.delete_table("table_cart");
				db.delete_table("coupon_table");
		    	appState.setCartTotal(0);
				appState.setCartTotalItems(0);
				appState.setCouponAmount(0);
				appState.setNetPayableAmount(0);
				appState.setOrderID(null);
				footer.setCartData();
				appState.setFooterState("clear");
				
				if(clearDialog.isShowing())
				{
					clearDialog.dismiss();
				}
				// Recomputes the screen from the now-empty tables, which hides the list and shows
				// the no-item text.
				showCartList();
			}
		});
		
	}
	private void showCartList()
	{
		// All these lists are rebuilt together and filled in the same loop, so index i in each one
		// refers to the same cart row.
		prdtId = new ArrayList<Integer>();
		prdtName = new ArrayList<String>();
		prdtImagePath = new ArrayList<String>();
		Quantity = new ArrayList<Integer>();
		featuredPrice = new ArrayList<Float>();
		Price = new ArrayList<Float>();
		stockavailable = new ArrayList<Integer>();
		featuredPriceSubTotal = new ArrayList<Float>();
		priceSubTotal = new ArrayList<Float>();
		isFeatured = new ArrayList<String>();
		discount = new ArrayList<Float>();
		isFoodCoupon = new ArrayList<String>();
		Cursor cursor = db.getAllValidCartData();
		mainTotal=0;
		totalDiscount=0;
		totalFoodCouponAmnt=0;
		while (cursor.moveToNext())
		{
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
			
			// For featured rows the featured subtotal is what is charged, and the gap to the
			// normal subtotal counts as discount. For example, a price total of 200 and a featured
			// total of 150 add 150 to mainTotal and 50 to totalDiscount.
			if(cursor.getString(cursor.getColumnIndex("chrIsFeatured")).equalsIgnoreCase("Y"))
			{
				mainTotal+=cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
				totalDiscount+=cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"))
								-cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
				discount.add(cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"))
						-cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal")));
				
				
				if(cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")).equalsIgnoreCase("Y"))
				{
					totalFoodCouponAmnt+=cursor.getFloat(cursor.getColumnIndex("fltFeaturedTotal"));
				}
			}
			else
			{
				mainTotal+=cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"));
				discount.add((float)0.0);
				if(cursor.getString(cursor.getColumnIndex("chrIsFoodCoupon")).equalsIgnoreCase("Y"))
				{
					totalFoodCouponAmnt+=cursor.getFloat(cursor.getColumnIndex("fltpriceTotal"));
				}
			
			}
		}
		cursor.close();
		if(db.isCutomerLogged())
		{
			// If several coupon rows come back, the last one read wins. These coupon fields are
			// not reset in this method, so values from an earlier call stay when no row is found.
			Cursor cursorCoupon=db.getCouponDiscount(""+appState.customerId);
			if(cursorCoupon.getCount()==0)
			{
				
			}
			else
			{
				while(cursorCoupon.moveToNext())
				{
					System.out.println("Inside the Db");
			    	cursorCoupon.getString(cursorCoupon.getColumnIndex("couponId"));
				    cursorCoupon.getString(cursorCoupon.getColumnIndex("couponVersionId"));
				    discountTypeId=cursorCoupon.getInt(cursorCoupon.getColumnIndex("intDiscountTypeId"));
				    minOrderamount=cursorCoupon.getFloat(cursorCoupon.getColumnIndex("minorderamount"));
				    fltdiscountvalue=cursorCoupon.getFloat(cursorCoupon.getColumnIndex("fltdiscountvalue"));
				}		
			}
			cursorCoupon.close();
		}
		
		appState.setCouponMinAmount(minOrderamount);
			
		// The old adapter is detached first. The new one is attached only after totals and app
		// state are updated.
		cartList.setAdapter(null);
		adapter = new EfficientAdapter(this,this);
		tvTotalAmount.setText(":   Rs. "+String.format("%.2f", mainTotal));
		tvTotalDiscount.setText(":   Rs. "+String.format("%.2f", totalDiscount));
		
		float totalwithoutDiscount=0;
		// The delivery threshold is checked against the cart total before any coupon discount.
		if(mainTotal<minOrderAmtDeliveryChrg)
		{
			tvDeliveryCharges.setText(":   Rs. "+String.format("%.2f", deliveryChrg));
			 totalwithoutDiscount = mainTotal+deliveryChrg;
		}
		else
		{
			totalwithoutDiscount=mainTotal;
			tvDeliveryCharges.setText(":   Rs. "+String.format("%.2f",0.00));
		}
		
		// Coupon discount: type 1 is a percentage of the total, type 2 a fixed amount
		if(discountTypeId==1)
		{
			// The coupon applies only when the cart total is strictly greater than the minimum
			// order amount. A total equal to the minimum gets no discount.
			if(Math.abs(minOrderamount) < Math.abs(mainTotal))
			{
				// Percentage coupon: the value is a percent of the cart total before delivery. For
				// example, a total of 500 with a value of 10 gives a discount of 50 and a net of
				// 450, plus delivery if the total is under the threshold.
				float discountTotal = mainTotal*(fltdiscountvalue/100);
				tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", discountTotal));
				appState.setCouponAmount(discountTotal);
				// The net is rebuilt from mainTotal, which drops the delivery charge added above.
				// So the charge is added back below when it applies.
				totalwithoutDiscount = mainTotal - discountTotal;
				// The food coupon amount is reduced by the whole coupon discount, not only by the
				// share of food coupon items.
				totalFoodCouponAmnt = totalFoodCouponAmnt-discountTotal;
				if(mainTotal<minOrderAmtDeliveryChrg)
				{
					tvDeliveryCharges.setText(":   Rs. "+String.format("%.2f", deliveryChrg));
					totalwithoutDiscount = totalwithoutDiscount+deliveryChrg;
					
				}
				DecimalFormat decimalFormat = new DecimalFormat ("#");
				String sfltdiscountvalue=decimalFormat.format(fltdiscountvalue);
				tv_discount_percentage_show.setText("Coupon Discount"+"("+sfltdiscountvalue+"%)");
				
			}
			else
			{
				appState.setCouponAmount(0);
				tv_discount_percentage_show.setText("Coupon Discount");
				tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", 0.00));
			}	
		}
		else if(discountTypeId==2)
		{
			if(Math.abs(minOrderamount) < Math.abs(mainTotal))
			{
				appState.setCouponAmount(fltdiscountvalue);
				tv_discount_percentage_show.setText("Coupon Discount");
				tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", fltdiscountvalue));
				totalFoodCouponAmnt = totalFoodCouponAmnt-fltdiscountvalue;
				totalwithoutDiscount=mainTotal-fltdiscountvalue;
				if(mainTotal<minOrderAmtDeliveryChrg)
				{
					tvDeliveryCharges.setText(":   Rs. "+String.format("%.2f", deliveryChrg));
					totalwithoutDiscount = totalwithoutDiscount+deliveryChrg;

				}
			}
			else
			{
				appState.setCouponAmount(0);
				tv_discount_percentage_show.setText("Coupon Discount");
				tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", 0.00));
			}
		}
		else
		{
			appState.setCouponAmount(0);
			tv_discount_percentage_show.setText("Coupon Discount");
			tv_total_discount_percentage.setText(":   Rs. "+String.format("%.2f", 0.00));
		}
		
		tvMaxFoodCouponAmount.setText(":   Rs. "+String.format("%.2f", totalFoodCouponAmnt));
		tvNetPayableAmount.setText(":   Rs. "+String.format("%.2f", totalwithoutDiscount));
		appState.setCartTotal(mainTotal);
		appState.setCartTotalItems(prdtId.size());
		System.out.println("GET TOTAL"+appState.getCartTotal());
		
		// Visibility is decided by the cart total, not the item count. Rows whose charged subtotal
		// sums to zero show the empty-cart view.
		if(appState.getCartTotal()>0.0)
		{
			System.out.println("VISIBLE");
			btnCheckout.setVisibility(View.VISIBLE);
			
			
			listlineLayout.setVisibility(View.VISIBLE);
			cartList.setVisibility(View.VISIBLE);
			cartBottom.setVisibility(View.VISIBLE);
			
			clearcartButton.setVisibility(View.VISIBLE);
			
			noItemTextView.setVisibility(View.GONE);
		}
		else
		{
			listlineLayout.setVisibility(View.GONE);
			btnCheckout.setVisibility(View.GONE);
			
			
			cartList.setVisibility(View.GONE);
			cartBottom.setVisibility(View.GONE);
				clearcartButton.setVisibility(View.GONE);
			noItemTextView.setVisibility(View.VISIBLE);
		}
		footer.setCartData();
		cartList.setAdapter(adapter);
		adapter.adapterNotify();
	}
	private static float roundTo2DecimalPoint(float g)
	{
		BigDecimal before = new BigDecimal(g);
		// new BigDecimal(float) keeps the exact binary value, so HALF_DOWN rounds down only on
		// exact ties. For example, 0.125 becomes 0.12.
		BigDecimal after = before.setScale(2, RoundingMode.HALF_DOWN);
		
		return after.floatValue();
	}
	private static boolean isNetworkAvailable(Context context)
	{
		boolean result = false;
		try
		{
			final ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no active network. The resulting
			// exception is caught and reported as false.
			final NetworkInfo mobile = connectivityManager
					.getActiveNetworkInfo();
			result = mobile.isConnected();
		} 
		catch (Exception e)
		{
		}
		return result;
	}
	
	public void showIntenetmessage()
	{
		alert = new AlertDialog.Builder(this).create();

		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		// The alert cannot be dismissed with back. OK is the only way out, and it sends the task
		// to the background and finishes this activity.
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				moveTaskToBack(true);
				finish();
			}
		});

		alert.show();
	}
}
