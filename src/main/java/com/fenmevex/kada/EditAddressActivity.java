/*
 * Shows a form for editing one saved customer address, loads that address from the local database
 * using the id passed in the launching intent, and sends the edited values to the server. Area ids
 * and names are read from the database into two parallel lists. An area is picked from a dialog by
 * name and mapped back to its id when the form is saved. Phone and email are read from the stored
 * row and kept in fields, because the server response does not supply them and they are needed
 * again when the local row is rewritten. On a non-failed reply the activity returns result code
 * UPDATE_ADDRESS_LIST to its caller and closes. On a "success" reply it first updates the matching
 * local row.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.ScrapOffer;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form views, the database handle, the Volley queue and the values read from the stored
 * address. The save callback reads these values after the network round trip.
 */
public class EditAddressActivity extends Activity {
	private KadaDBHandler db;
	private boolean isCustomerLogged;
	private RequestQueue mRequestQueue;
	private KadaApp appState;
	private String strCustomerId = null;
	
	private EditText edtName, edtAddress, edtLandmark, edtLandlineNo,
	edtAlternateNo;
	private Button btnEditAddress;
	private ImageView btnClose;
	/**
	 * Parallel to areaName: index j in both lists describes the same area row. That lets a display
	 * name be turned back into its id.
	 */
	private ArrayList<Integer> areaId;
	private ArrayList<String> areaName;
	private Dialog areaDialogOrderDetails;
	private Integer areaIdSelected;
	private TextView edtArea, txtMobile, txtEmail;
	
	/**
	 * strAddressId is the key of the address being edited. It is sent as intCustomerAddressId and
	 * used to find the local row to update.
	 */
	private String strName, strAddress, strLandmark, strMob, strLandline, strAlternateNum, strEmail, strAreaCode, strAddressId;
	/**
	 * Read from the stored row only so it can be written back unchanged when the row is updated
	 * after a successful save.
	 */
	String strCustomerDefaultAddressId;
	private String strCustomerPhoneno, strCustomerEmail;
	private Button btnAddAddress;
	/**
	 * Result code handed to setResult when the activity finishes after a save reply.
	 */
	public static int UPDATE_ADDRESS_LIST=1234;
	
	ScrapOffer customerAddressItems;
	ArrayList<ScrapOffer> newAddress;
	
	private AlertDialog alert;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Colour 0 is fully transparent ARGB, so only the inflated layout is drawn over the
		// previous screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.edit_existing_address);
		appState = (KadaApp) getApplicationContext();
		mRequestQueue = Volley.newRequestQueue(this);
		edtName = (EditText) findViewById(R.id.edtName);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtLandmark = (EditText) findViewById(R.id.edtLandmark);
		edtArea = (TextView) findViewById(R.id.edtArea);
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		edtLandlineNo = (EditText) findViewById(R.id.edtLandlineNo);
		edtAlternateNo = (EditText) findViewById(R.id.edtAlternateNo);
		txtEmail = (TextView) findViewById(R.id.txtEmail);
		db = new KadaDBHandler(EditAddressActivity.this);
		// Opened before showCustomerDetails runs below, which reads the address and area tables
		// through this handle.
		db.open();
		areaId = new ArrayList<Integer>();
        areaName = new ArrayList<String>();
        newAddress = new ArrayList<ScrapOffer>();
        Bundle extras = getIntent().getExtras();
        // Without extras no address is loaded, strAddressId stays null and the form starts empty.
        if (extras != null) {
        	
        	strAddressId = extras.getString("AddressId");
        	showCustomerDetails(extras.getString("AddressId"));
        	
        }
		btnEditAddress=(Button)findViewById(R.id.btnEditAddress);
		btnEditAddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Connectivity is checked first; offline, nothing is validated and the blocking
				// no-connection dialog is shown instead.
				if(isNetworkAvailable(getApplicationContext()))
				{
					// Each local stays null while its field is invalid, and the final check treats
					// null or empty as a failure. These names shadow the fields of the same name.
					String strCustomerName=null, strAddress=null, strLandmark=null, strAlternatePhone =null, strLandPhone = null, strAreaId = null;
					if (TextUtils.isEmpty(edtName.getText().toString())) {
						edtName.setError("Please enter Name");
					} else {
						strCustomerName = edtName.getText().toString();
					}

					if (TextUtils.isEmpty(edtAddress.getText().toString())) {
						edtAddress.setError("Please enter Address");
					} else {
						strAddress = edtAddress.getText().toString();
					}

					if (TextUtils.isEmpty(edtLandmark.getText().toString())) {
						edtLandmark.setError("Please enter Landmark");
					} else {
						strLandmark = edtLandmark.getText().toString();
					}
					
					// The alternate number is optional. Empty gives "", which passes the final
					// check. A length of 10 to 15 characters is kept. Any other length leaves null
					// and blocks saving; for example "12345" has length 5, so it gets an error and
					// the toast appears.
					if (TextUtils.isEmpty(edtAlternateNo.getText().toString())) {
						strAlternatePhone = "";
					} else {
						
							int lenght = edtAlternateNo.getText().length();
							if (lenght >= 10 && lenght <= 15) {
								strAlternatePhone = edtAlternateNo.getText().toString();
							} else {
								edtAlternateNo
								.setError("Please enter valid Alternate Number");
							}					
					}

					// Same rule as the alternate number: empty is allowed as "", otherwise 10 to
					// 15 characters are required.
					if (TextUtils.isEmpty(edtLandlineNo.getText().toString())) {
						strLandPhone = "";
					} else {
					
						int lenght = edtLandlineNo.getText().length();
						if (lenght >= 10 && lenght <= 15) {
							strLandPhone = edtLandlineNo.getText().toString();
						} else {
							edtLandlineNo
									.setError("Please enter valid Landline Number");
						}
			
					}
					// map the chosen area name back to its id
					String strAreaName = edtArea.getText().toString();
					// The loop scans every entry, so if names repeat, the last matching id wins. A
					// name not in the list leaves strAreaId null, which blocks saving.
					for (int j = 0; j < areaName.size(); j++) {

						if (strAreaName.equals(areaName.get(j))) {

						strAreaId = String.valueOf(areaId
								.get(j));
						}
					}
					// All checks run before this point, so every invalid field shows its own error
					// at once. The toast appears along with them.
					if (!(TextUtils.isEmpty(strCustomerName))
							&& !(TextUtils.isEmpty(strAddress))
							&& !(TextUtils.isEmpty(strLandmark))
							&& !(TextUtils.isEmpty(strAreaId))
							&& strAlternatePhone != null
							&& strLandPhone != null)
					{
						saveEditedAddressPost(strCustomerName, strAddress, strLandmark, strAreaId, strAlternatePhone, strLandPhone);
						
					}
					else
					{
					Toast.makeText(
							getApplicationContext(),
							"Fill all mandatory fields",
							Toast.LENGTH_LONG).show();	
					}
					
				}
				else
				{
					internetConnection();
				}
			
			
			}
		});
		btnClose = (ImageView) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditAddressActivity.this.finish();
			}
		});
		// Fills the parallel lists in cursor order. The dialog adapter below shows areaName, so a
		// list position indexes both lists.
		Cursor contArea = db.getSelectArea();
        if (contArea != null && contArea.moveToFirst()) {

            do {
                int areaid = contArea.getInt(contArea.getColumnIndex("areaid"));

                areaId.add(areaid);

                String areaname = contArea.getString(contArea.getColumnIndex("areaname"));

                areaName.add(areaname);

            } while (contArea.moveToNext());


        }
        
        // Closed even when the cursor was empty, as long as the query returned one.
        if (contArea != null) {
        	contArea.close();
        }
        
        edtArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    // A new dialog is built on each tap, listing the areaName entries through
			    // list_single_item.
			    areaDialogOrderDetails = new Dialog(EditAddressActivity.this);
				areaDialogOrderDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_list_area,
						(ViewGroup) findViewById(R.id.layout_root_area));
				areaDialogOrderDetails.setContentView(layout);
				areaDialogOrderDetails.show();
				ListView listview = (ListView) layout.findViewById(R.id.listview_area);
				listview.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));
				ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(EditAddressActivity.this, R.layout.list_single_item, areaName);
				listview.setAdapter(areaAdapter);
				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int positon, long arg3) {
						 // Choosing the "No Areas to Display" placeholder changes nothing, but the
						 // dialog is still dismissed.
						 if(!areaName.get(positon).toString().equalsIgnoreCase("No Areas to Display")){
							edtArea.setText(areaName.get(positon).toString());
			                areaIdSelected = areaId.get(positon);
			                System.out.println("areaIdSelected"+String.valueOf(areaIdSelected));
						 }
						areaDialogOrderDetails.dismiss();
						 
					}
				});
		}});
	
	}
	/**
	 * Fills the form only when the database reports a logged-in customer. The lookup takes its own
	 * parameter rather than the field. Every row the cursor returns is applied in turn, so the
	 * last row's values are the ones left in the views and fields.
	 */
	private void showCustomerDetails(String strAddressId) {
		
		  db.open();
		  boolean strLogged = db.isCutomerLogged();
		  if(strLogged)
		  {
			  Cursor cursorAddress = db.getSelectedCustomerAddress(strAddressId);
			  if(cursorAddress.getCount()!=0)
			  {
		  
			   
				  // The cursor starts before the first row, so moveToNext alone walks every row,
				  // including the first.
				  while(cursorAddress.moveToNext())
				  {
					  System.out.println("Inside the Db");
					   String strCustomerName = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerName"));			   											
					   edtName.setText(strCustomerName);
					   System.out.println(strCustomerName);
					   strCustomerDefaultAddressId = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerDefaultAddressId"));
					   System.out.println(strCustomerDefaultAddressId);
					   final String strCustomerAddressId = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerAddressId"));
					   System.out.println(strCustomerAddressId);
					   final String strCustomerAddress = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerAddress"));
					   edtAddress.setText(strCustomerAddress);
					   System.out.println(strCustomerAddress);
					   final String strCustomerLandamark = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerLandamark"));
					   edtLandmark.setText(strCustomerLandamark);
					   System.out.println(strCustomerLandamark);
					   // Kept in a field as well as shown, because the save callback reuses it
					   // when building the new record and the database update.
					   strCustomerPhoneno = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerPhoneno"));
					   txtMobile.setText(strCustomerPhoneno);
					   System.out.println(strCustomerPhoneno);
					   String strCustomerAlternatePhoneno = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerAlternatePhoneno"));
					   edtAlternateNo.setText(strCustomerAlternatePhoneno);
					   System.out.println(strCustomerAlternatePhoneno);
					   final String strCustomerLandPhoneno = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerLandPhoneno"));
					   edtLandlineNo.setText(strCustomerLandPhoneno);
					   System.out.println(strCustomerLandPhoneno);
					   strCustomerEmail = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerEmail"));
					   txtEmail.setText(strCustomerEmail);
					   System.out.println(strCustomerEmail);
					   final int intCustomerAreaId = cursorAddress.getInt(cursorAddress.getColumnIndex("intCustomerAreaId"));
					   
					    
					   // Scans the whole area table for the row whose id equals the stored area id
					   // and shows its name. The save path later maps that name back to the id.
					   Cursor contArea = db.getSelectArea();
						 if (contArea != null && contArea.moveToFirst()) {
				
						     do {
						         int areaId = contArea.getInt(contArea.getColumnIndex("areaid"));
				
						         if(intCustomerAreaId == areaId)
						         {
						        	 final String strAreaName = contArea.getString(contArea.getColumnIndex("areaname"));
						        	 edtArea.setText(strAreaName);
						         }
				
						     }while(contArea.moveToNext());
						 }
						 contArea.close();
				  }						 
				  
			  }
			  cursorAddress.close();
	}

}
	/**
	 * Posts the validated values to the server's saveCustomerAddress method through the shared
	 * queue. The reply is handled asynchronously on the listener.
	 */
	private void saveEditedAddressPost(final String strCustomerName, final String strAddress, final String strLandmark, final String strAreaId, final String strAlternatePhone, final String strLandPhone)
	{
		String saveDetails=appState.rootpath+"method=saveCustomerAddress";
		 System.out.println("saveDetails URL"+saveDetails);
		 StringRequest req = new StringRequest(Method.POST, saveDetails,
		            new Response.Listener<String>() {
		                @Override
		                public void onResponse(String response) {
		                	
		                	if (response != null) {
					            System.out.print("******Save edited address api response******" + response);
					            try {
					                JSONObject responseObject = new JSONObject(response);
					                String message = responseObject.getString("msg");
					                System.out.print("******Save edited address api response******" + response);
					                System.out.print("******Save edited address api message******" + message);
					                // A "failed" reply shows the server's reason and leaves the
					                // activity open for another try.
					                if (message.equalsIgnoreCase("failed")) {
					                	
					                	String reason = responseObject.getString("reason");
					                	 Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();
					                } else {
					                	// Only "success" reaches the local update. Any other
					                	// message skips it but still finishes with the result code
					                	// below. The toast is shown before the reply fields are
					                	// read, so a missing key throws JSONException after the
					                	// toast, and the activity then neither updates nor
					                	// finishes.
					                	if (message.equalsIgnoreCase("success")) {
					                		 Toast.makeText(getApplicationContext(), "Address updated successfully", Toast.LENGTH_LONG).show();
					                		 final String intCustomerId = responseObject.getString("intCustomerId");
					                		 final String intCustomerAddressId = responseObject.getString("intCustomerAddressId");
					                		 final String strCustomerName = responseObject.getString("strCustomerName");
					                		 
					                		 final String strAddress = responseObject.getString("strAddress1");
					                		 final String strLandmark = responseObject.getString("strLandmark");
					                		 final int intAreaId = Integer.parseInt(responseObject.getString("intAreaId"));
					                		 responseObject.getString("strPinCode");
					                		 final String strAlternatePhonenumber = responseObject.getString("strAlternatePhonenumber");
					                		 final String strLandPhone = responseObject.getString("strLandPhone");
					                		 // Phone and email come from the fields set in
					                		 // showCustomerDetails, not from the reply.
					                		 ScrapOffer customerAddressItems = new ScrapOffer(intCustomerId, strCustomerPhoneno, strCustomerEmail, "", strCustomerName, intCustomerAddressId, strAddress, strLandmark, intAreaId, strAlternatePhonenumber, strLandPhone);
					                		 newAddress.add(customerAddressItems);
					                		 
					                		 db.open();
					                         ContentValues cv = new ContentValues();
													 cv.put("intCustomerId", intCustomerId);
													 cv.put("strCustomerPhoneno", strCustomerPhoneno);
													 cv.put("strCustomerEmail", strCustomerEmail);
													 cv.put("strCustomerDefaultAddressId", strCustomerDefaultAddressId);
													 cv.put("strCustomerName", strCustomerName);
													 cv.put("strCustomerAddressId", intCustomerAddressId);
													 cv.put("strCustomerAddress", strAddress);
													 cv.put("strCustomerLandamark", strLandmark);
													 cv.put("intCustomerAreaId", intAreaId);
													 cv.put("strCustomerAlternatePhoneno", strAlternatePhonenumber);
												     cv.put("strCustomerLandPhoneno", strLandPhone);												 
											
												 // The id is quoted by sqlEscapeString, so "42" gives
												 // the condition strCustomerAddressId='42'.
												 String condtn = "strCustomerAddressId=" + (strAddressId == null ? "null" : DatabaseUtils.sqlEscapeString(strAddressId));
												 db.updateUserAddressTable(cv, condtn);
												 
												 db.close();
												
												 
					                	}
					                	// The launching intent is reused as the result, with the
					                	// edited address id added under "address id".
					                	Intent intent = getIntent();
										intent.putExtra("address id", strAddressId);
										setResult(UPDATE_ADDRESS_LIST,intent);
										finish();
					                	
						           
					                }
					            } catch (JSONException e) {
					                e.printStackTrace();
					            }
					       }
		                	
		                }
		            }, new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                	Toast.makeText(getApplicationContext(), "Unable to save address. Please try again.", Toast.LENGTH_LONG).show();
		                    
		                }
		            }) {

		        @Override
		        public Map<String, String> getHeaders() throws AuthFailureError {
		            HashMap<String, String> headers = new HashMap<String, String>();
		            headers.put("Authorization", "Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		            return headers;
		        }

		        @Override
		        public Map<String, String> getParams() throws AuthFailureError {
		            Map<String, String> params = new HashMap<String, String>();
		            int intConsumerId = appState.customerId;
					if(intConsumerId != 0)
					{
						strCustomerId = String.valueOf(appState.customerId);
					}else
					{
						strCustomerId = "";
					}
		            params.put("intCustomerId", strCustomerId);
		            params.put("intCustomerAddressId", strAddressId);
		            params.put("customerName", strCustomerName);
		            params.put("address", strAddress);
		            params.put("landmark", strLandmark);
		            params.put("areaId", strAreaId);
		            params.put("pinCode", "0");
		            params.put("alternatePhone", strAlternatePhone);
		            params.put("landPhone", strLandPhone);
		           
		            System.out.println("saveEditedCustomerAddress Submit Params->" + params);
		            return params;
		            
		        }
		    };
		 
		 mRequestQueue.add(req);
	}
	    /**
	     * The dialog cannot be cancelled. Its only button sends the task to the background and
	     * closes this activity.
	     */
	    public void internetConnection() {
			alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setCancelable(false);
			alert.setMessage(getResources().getString(
					R.string.connection_tryagain));
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					EditAddressActivity.this.moveTaskToBack(true);
					EditAddressActivity.this.finish();
				}
	
			});
			alert.show();
		}
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	db.close();
	    	mRequestQueue.stop();
	    }
	    /**
	     * getActiveNetworkInfo returns null when no network is active. The resulting exception is
	     * caught, so the method returns false rather than crashing.
	     */
	    private static boolean isNetworkAvailable(Context context) {
			boolean isNetworkAvailable = false;
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				isNetworkAvailable = networkInfo.isConnected();
	
			} catch (Exception e) {
	
			}
			return isNetworkAvailable;
		}

}
