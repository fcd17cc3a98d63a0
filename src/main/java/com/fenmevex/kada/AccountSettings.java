/*
 * Shows a signed-in customer's profile and saved addresses in two tabs, and lets the customer
 * rename the profile, add addresses and search the catalogue from the header. Profile text comes
 * from the local database that KadaDBHandler wraps. The addresses tab posts to the server with
 * Volley, replaces the local address table with the reply, and then rebuilds the list from that
 * table joined with the local area table. Several callbacks close the shared database handle, and
 * onResume reopens it. The progressDialog field is shared by the network calls, and their response
 * and error callbacks dismiss it.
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
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.alsanix.serialization.AccountSettingsAddressModel;
import com.alsanix.serialization.ScrapOffer;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener for the tab buttons, the edit, save and
 * change-password controls, and the add-address button, and onClick routes each by view id.
 */
public class AccountSettings extends Activity  implements OnClickListener{

	/**
	 * Opened in onCreate and closed by several network callbacks, so any code that queries it
	 * after one of those callbacks needs the reopen done in onResume.
	 */
	private KadaDBHandler db;
	AccountSettingsManageAddressAdapter adapter;
	TextView txtName,txtPhone,txtEmail,btnChangePassword,btnSave;
	private Button btnChangePass;
	private TextView txtAcountHeader;
	ImageView btnEdit,btnAddNewAddress;
	private EditText edtName,edtAddress,edtLandPhoneNo,edtPhoneNo,edtAlternatePhNo,edtEmail,edtLandmark;
	String strName;
	String strCustomerId;
	/**
	 * Result code that AddAddressActivity or the edit screen must return for onActivityResult to
	 * reload the address list; any other result code leaves the list as it is.
	 */
	public static int UPDATE_ADDRESS_LIST = 1234;
	/**
	 * Request codes passed to startActivityForResult, checked in onActivityResult together with
	 * UPDATE_ADDRESS_LIST.
	 */
	public static int ADD_ADDRESS=1111;
	public static int EDIT_ADDRESS=2222;
	
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points at that instance.
	 */
	public static  Activity checkActivity;
	public static int flag_text=0;
	private TextView tvCustomAreaSpineer;
	/**
	 * Parallel lists: the area name at index i belongs to the id at index i, which is how a chosen
	 * name is turned back into an id.
	 */
	private ArrayList<String> areaName;
	private ArrayList<Integer> areaId;
	private static final int AREADIALOG = 0;
	private static final int SIGNUPAREADIALOG=1;
	private String personName,personAddress,personLandPhoneNo,personPhoneNo,personAlternatePhoneNo,personEmail,personLandmark;
	/**
	 * Static, so the area id string computed in sentAccountSettings' getParams is still there when
	 * the success callback writes it to the local row.
	 */
	private static String strArea=null;
	int IntCustomerId;
	
	
	private LinearLayout manageAddressLayout;
	private LinearLayout accountInfoLayout;
	private LinearLayout accountLayoutContainer;
	
	private ProgressDialog progressDialog;
	private AlertDialog alert;
	private Footer footer;
	Header header;
	private RequestQueue mRequestQueue;
	private KadaApp appState;
	ListView lvAddress;
	ArrayList<AccountSettingsAddressModel> arrayAddressItems;
	private Button btnSubmit;
	/**
	 * False until the first onResume, which lets that first resume skip reopening the database
	 * that onCreate already opened.
	 */
	private boolean newActivityOpened;
	LinearLayout btnAccountInfo,btnManageAddresses;
	/**
	 * Filled by strJson from the last myAccount reply; mainObject stays null if the first reply
	 * cannot be parsed.
	 */
	private JSONObject mainObject=null;
	private String reason=null;
	private String message=null;
	Handler mHandler = new Handler();
	String searchKeyData1;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.account_layout_container_new);
		// Published statically so that other code holding the class can reach this screen while it
		// is alive.
		checkActivity = this;
		appState = ((KadaApp) AccountSettings.this.getApplicationContext());
		db = new KadaDBHandler(this);
		
		
		newActivityOpened = false;
		
		accountLayoutContainer = (LinearLayout)findViewById(R.id.layout_container);
		
		header = (Header)findViewById(R.id.header_account_settings);
		// Header and footer need the activity, the shared app state and, for the header, the
		// database handle before they can show cart or search data.
		header.initHeader(this,appState,db);

		footer = (Footer)findViewById(R.id.footer_account_settings);
		footer.initFooter(this,appState);
		
		manageAddressLayout = (LinearLayout)findViewById(R.id.ly_manage_addresses);
		accountInfoLayout = (LinearLayout)findViewById(R.id.ly_acc_info);
		
		edtName = (EditText)findViewById(R.id.edtName);
		txtName = (TextView)findViewById(R.id.txtName);
		txtPhone = (TextView)findViewById(R.id.txtPhone);
		txtEmail = (TextView)findViewById(R.id.txtEmail);
		
		btnChangePassword = (TextView)findViewById(R.id.btnChangePwd);
		btnSave = (TextView)findViewById(R.id.btnSave);
		btnEdit = (ImageView)findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(this);
		btnChangePassword.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
		
		arrayAddressItems = new ArrayList<AccountSettingsAddressModel>();
		lvAddress = (ListView) findViewById(R.id.listAddress);
	    
	    btnAddNewAddress = (ImageView)findViewById(R.id.btnaddNewAddress);
		btnAddNewAddress.setOnClickListener(this);
	    
	    // Tapping a row in the address list has no effect; each row's own views handle their
	    // actions.
	    lvAddress.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
		});
	    
	    btnAccountInfo = (LinearLayout)findViewById(R.id.btn_account_info);
	    btnManageAddresses = (LinearLayout)findViewById(R.id.btn_manage_addresses);
	    
	    btnAccountInfo.setOnClickListener(this);
	    btnManageAddresses.setOnClickListener(this);
	    
	    

		// One request queue per activity instance, stopped in onDestroy so that pending requests
		// do not outlive the screen.
		mRequestQueue = Volley.newRequestQueue(this);
		
		txtAcountHeader = (TextView)findViewById(R.id.txt_account_header);
		// Opened before reloadFunction, which reads the customer row to fill the name, phone and
		// email labels.
		db.open();
		txtAcountHeader.setText(getResources().getString(R.string.account_settings));
		
		reloadFunction();
		
		// The keyboard search action saves the raw text as the search keyword before checking its
		// length, so even a rejected short query replaces the stored keyword.
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {
		        @Override
		        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		                boolean handled = false;
		                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		                      handled = true;
		                      searchKeyData1 = header.tbSearch.getText().toString();
				          		appState.setSearchKeyword(searchKeyData1);
				          	  // Needs at least three characters; "ab" falls through to the centred
				          	  // minimum-length toast, while "abc" is normalised and opens
				          	  // SearchActivity.
				          	  if (searchKeyData1.length() > 2) {
				          		  searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
									appState.setSearchKeyword(searchKeyData1);
				          		  searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
									appState.setSearchKeyword(searchKeyData1);
				          		  searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
									Intent i = new Intent(getBaseContext(), SearchActivity.class);
									i.putExtra("sortofproduct", "relavance");
									i.putExtra("searchName",searchKeyData1);
									// REORDER_TO_FRONT brings an existing SearchActivity forward
									// with the new extras instead of stacking a second copy.
									i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(i);
									
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				          	   }else {
				          		 			  		
				          		Toast toast = Toast.makeText(getBaseContext(), 
				          			getBaseContext().getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
					    		toast.setGravity(Gravity.CENTER, 0, 0);
					        	toast.show();				          		  
				          	   }
				          	}
		                return handled;
		        }
		});
		
		// Unlike the keyboard action, the search button stores the keyword only once the length
		// check has passed.
		header.btnsearch.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						searchKeyData1 = header.tbSearch.getText().toString();
			          	
			          	
						// The second condition cannot change the outcome, because any length of 3
						// or more is already non-zero.
						if (searchKeyData1.length() >= 3  && searchKeyData1.length() != 0) {
			          	   
							System.out.println("searchKeyData.length()"+searchKeyData1.length());
							searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
			          		appState.setSearchKeyword(searchKeyData1);
			          		
			          		
							searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
							appState.setSearchKeyword(searchKeyData1);
			          		searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
							Intent i = new Intent(getBaseContext(), SearchActivity.class);
							i.putExtra("sortofproduct", "relavance");
							i.putExtra("searchName",searchKeyData1);
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);
							
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			          	   }else {			  		Toast toast = Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
			    		toast.setGravity(Gravity.CENTER, 0, 0);
			        	toast.show();}
					}
				});
		
	}
	
	
	/**
	 * Shows a blocking spinner, posts the customer id to getCustomerAddresses, and on a parseable
	 * reply replaces the local address table and then redraws the list through getCustomerAddress.
	 * The spinner is dismissed on a network error, on a reply that does not parse, or by
	 * getCustomerAddress itself.
	 */
	public void getAddresses(){
		
		progressDialog = ProgressDialog.show(AccountSettings.this,"", "Loading addresses...",true);
		String scrapOfferURL = appState.rootpath+"method=getCustomerAddresses";
		StringRequest req = new StringRequest(Method.POST,scrapOfferURL,new Response.Listener<String>() {
                
                @Override
                public void onResponse(String response) {
                	
                	Log.i("ADDRESS API RESPONSE",response.toString());
        			
        			try {

        				JSONObject jObject = new JSONObject(response);
        				JSONArray customerAddressArray = jObject.getJSONArray("addresses");
        				Log.i("ADDRESS RESPONSE", customerAddressArray.toString());
        				
        				// The whole local address table is wiped before any entries are inserted,
        				// so the server reply becomes the only source of addresses; an empty
        				// "addresses" array leaves the table empty.
        				db.open();
        				db.delete_table("table_user_addresses");
        				db.close();
        				
        				for (int index = 0; index < customerAddressArray.length(); index++) {
        					// A bad entry is skipped while the loop goes on to the next one,
        					// although the spinner is dismissed at that point.
        					try{
        					JSONObject detailObject = customerAddressArray.getJSONObject(index);
        					
        					String addressid = detailObject.getString("adressid");
        					Log.i("addressid",addressid);
        					
        					String customername = detailObject.getString("customerName");
        					Log.i("customername",customername);
        					
        					
        					String address =detailObject.getString("address");
        					Log.i("address",address);
        					
        					int areaId =detailObject.getInt("areaId");
        					Log.i("areaId", String.valueOf(areaId));
        					
        					// The area name is only logged here; the list later takes the name
        					// from the local area table, matched on areaId.
        					String areaName =detailObject.getString("areaName");
        					Log.i("areaName", areaName);
        					
        					
        					String phone =detailObject.getString("phone");
        					Log.i("phone",phone);
        					
        					String email =detailObject.getString("email");
        					Log.i("email",email);
        					
        					String landmark =detailObject.getString("landmark");
        					Log.i("landmark",landmark);
        					
        					String alternatePhonenumber =detailObject.getString("alternate_phone");
        					Log.i("alternatePhonenumber",alternatePhonenumber);
        					
        					String landPhone =detailObject.getString("landPhone");
        					Log.i("landPhone",landPhone);
        					
        					
        					
        					// The fourth constructor argument is passed as an empty string. The
        					// customer id comes from app state rather than from the reply.
        					ScrapOffer customerAddressItems = 
        							new ScrapOffer(String.valueOf(appState.customerId),phone,email,"",customername,
        									addressid,address,landmark,areaId,alternatePhonenumber,landPhone
        						
        								);
        					
        					// Each insert opens and closes the handle by itself, so the handle
        					// ends closed until getCustomerAddress reopens it.
        					db.open();
        					db.insertUserAddresses(customerAddressItems);
        					System.out.print("Inserting address acc settings");
        					db.close();
        					
        					}catch(JSONException objEx){
        						progressDialog.dismiss();
        					}
        					
        				}
        				// Runs after every entry has been tried, so the list shows whatever rows
        				// made it into the table.
        				getCustomerAddress();
        			}catch(JSONException jex){
        				progressDialog.dismiss();
        				jex.printStackTrace();
        			}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	progressDialog.dismiss();
                }
            }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
       	           // Each request sends a Basic Authorization header built by Base64-encoding a
       	           // fixed credential string.
       	           String creds = "USERNAME:PASSWORD";
       	           String auth = "Basic " + Base64.encodeBytes(creds.getBytes());
       	    	   headers.put("Authorization", auth);        
                return headers;
            }
            
			// Volley calls this when it builds the request body, so the customer id is read from
			// app state at send time.
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				
				Map<String, String> params = new HashMap<String, String>();
				
				strCustomerId = String.valueOf(appState.customerId);
				
				params.put("intCustomerId", strCustomerId);
				
				
				return params;
			}
            
        

        };
        mRequestQueue.add(req);
	}
	
	
	/**
	 * Rebuilds arrayAddressItems from the local address rows of the current customer. For each
	 * address it walks the whole area table and adds an entry only where the area ids match. An
	 * address with an area id that is not in the area table is left out of the list, and an id
	 * listed twice in the area table adds the address twice. The method dismisses the shared
	 * progressDialog, so that field must already hold a dialog.
	 */
	private void  getCustomerAddress(){
		db.open();
		// Cleared first so that each call rebuilds the list rather than appending to it.
		arrayAddressItems.clear();
		if(db.isCutomerLogged()){
			Cursor cursorAddress = db.getCustomerAddress(String.valueOf(appState.customerId));
			if(cursorAddress.getCount()!=0){	
				while (cursorAddress.moveToNext()) {
					
					System.out.println("Inside the Db");
					String strCustomerName=cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerName"));
					System.out.println(strCustomerName);
					String strCustomerDefaultAddressId=cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerDefaultAddressId"));
					System.out.println(strCustomerDefaultAddressId);
					String strCustomerAddressId=cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerAddressId"));
					System.out.println(strCustomerAddressId);
					String strCustomerAddress=cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerAddress"));
					System.out.println(strCustomerAddress);
					String strCustomerLandamark =cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerLandamark"));
					System.out.println(strCustomerLandamark);
					String strCustomerPhoneno =cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerPhoneno"));
					System.out.println(strCustomerPhoneno);
					String strCustomerAlternatePhoneno =cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerAlternatePhoneno"));
					System.out.println(strCustomerAlternatePhoneno);
					String strCustomerLandPhoneno =cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerLandPhoneno"));
					System.out.println(strCustomerLandPhoneno);
					String strCustomerEmail =cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerEmail"));
					System.out.println(strCustomerEmail);
					int intCustomerAreaId =cursorAddress.getInt(cursorAddress.getColumnIndex("intCustomerAreaId"));
					
					// The area cursor is queried again for every address row, so the cost grows
					// with addresses times areas.
					Cursor contArea = db.getSelectArea();
					if(contArea!=null){
						if(contArea.moveToFirst()){
							do{
								
								int areaId = contArea.getInt(contArea.getColumnIndex("areaid"));
								if(intCustomerAreaId==areaId){
									
									String strAreaName = contArea.getString(contArea.getColumnIndex("areaname"));
									
									AccountSettingsAddressModel data 
									= new AccountSettingsAddressModel(String.valueOf(appState.customerId), 
											strCustomerName, strCustomerAddress, strCustomerLandamark, strAreaName, strCustomerAlternatePhoneno, 
											strCustomerLandPhoneno, strCustomerAddressId);
									arrayAddressItems.add(data);
									
									// The adapter is recreated after each match, so the last one
									// built holds the full list; an empty result sets no adapter
									// and leaves the old one showing stale data.
									if(arrayAddressItems.size()!=0){
										
										adapter = new AccountSettingsManageAddressAdapter(this, arrayAddressItems);
										lvAddress.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										
									}
								}
							
							
							}while(contArea.moveToNext());
						}
					}
					
					contArea.close();
					
					System.out.println(intCustomerAreaId);
				}
			
		}
		cursorAddress.close();
	// Only reached when a customer is logged in; otherwise the spinner stays up.
	progressDialog.dismiss();
}
		db.close();
	
	}


	@Override
	public void onClick(View v) {
		
		// The account info tab swaps the two tab backgrounds and shows its own panel; it makes no
		// network call.
		if(v.getId()==R.id.btn_account_info){
			btnAccountInfo.setBackgroundResource(R.drawable.individual1);
			btnManageAddresses.setBackgroundResource(R.drawable.overview1);
			accountInfoLayout.setVisibility(View.VISIBLE);
			manageAddressLayout.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.btn_manage_addresses){
			
			// Refreshes from the server only when a network is up; otherwise an alert is shown
			// whose OK button closes the screen. The tab switch below runs in both cases.
			if (isNetworkAvailable(getBaseContext())) {
				getAddresses();
				
			} else {
				AlertDialog alert = new AlertDialog.Builder(this).create();
				alert.setTitle(getResources().getString(R.string.no_connection));
				alert.setIcon(R.drawable.ic_launcher);
				alert.setCancelable(false);
				alert.setMessage(getResources().getString(R.string.connection_tryagain));
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

				alert.show();
			}

			
			btnManageAddresses.setBackgroundResource(R.drawable.individual1);
			btnAccountInfo.setBackgroundResource(R.drawable.overview1);
			manageAddressLayout.setVisibility(View.VISIBLE);
			accountInfoLayout.setVisibility(View.GONE);
		}
		else if(v.getId()==R.id.btnEdit){
			// Enters edit mode by copying the shown name into the editor and revealing Save;
			// editProfileName reverses this after the server accepts the new name.
			edtName.setText(txtName.getText().toString());
			edtName.setVisibility(View.VISIBLE);
			txtName.setVisibility(View.GONE);
			btnSave.setVisibility(View.VISIBLE);
		}
		
		else if(v.getId()==R.id.btnChangePwd){
			
			Intent i = new Intent(AccountSettings.this, ChangePassword.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			
		}
		
		else if(v.getId()==R.id.btnSave){
			strName = edtName.getText().toString();
			
			// An empty name raises a field error and sends nothing.
			if(strName== null || strName.isEmpty())
				edtName.setError("Please enter name");
			else{
				editProfileName(strName);
			}
			
		}
		
		else if(v.getId()==R.id.btnaddNewAddress){
			
			Intent intent = new Intent(AccountSettings.this,AddAddressActivity.class);
			// AddAddressActivity must return UPDATE_ADDRESS_LIST for the list to refresh on
			// return.
			startActivityForResult(intent,ADD_ADDRESS);
		}
		
	}


	/**
	 * Builds the dialogs for showDialog: both area ids show areaName in a list with a translucent
	 * blue selector (alpha 50 of 255), and any other id returns the current progressDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case AREADIALOG:
			final Dialog areaDialogOrderDetails = new Dialog(this);
			areaDialogOrderDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater areainflater = (LayoutInflater) this.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View areaLayout = areainflater.inflate(R.layout.dialog_list_area,
					(ViewGroup) findViewById(R.id.layout_root_area));
			areaDialogOrderDetails.setContentView(areaLayout);
			ListView areaListView = (ListView) areaLayout
					.findViewById(R.id.listview_area);
			areaListView
					.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 255)));

			// areaName must be filled before showDialog is called, because the adapter reads it
			// when the dialog is built.
			areaListView.setAdapter(new ArrayAdapter<String>(this,
					R.layout.list_single_item, areaName));
			areaListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int item, long arg3) {

					areaId.get(item);
					// Only the name is kept, in the area text view; sentAccountSettings later
					// turns that name back into an id by its index in areaName.
					tvCustomAreaSpineer.setText(areaName.get(item).toString());
					// removeDialog drops the cached dialog, so the next showDialog builds it again
					// from the current areaName.
					removeDialog(AREADIALOG);
				}
			});
			return areaDialogOrderDetails;
		case SIGNUPAREADIALOG:
			final Dialog signupAreaDialogOrderDetails = new Dialog(this);
			signupAreaDialogOrderDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater signupAreainflater = (LayoutInflater) this.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View signupAreaLayout = signupAreainflater.inflate(R.layout.dialog_list_area,
					(ViewGroup) findViewById(R.id.layout_root_area));
			signupAreaDialogOrderDetails.setContentView(signupAreaLayout);
			ListView signupAreaListView = (ListView) signupAreaLayout
					.findViewById(R.id.listview_area);
			signupAreaListView
					.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 255)));

			signupAreaListView.setAdapter(new ArrayAdapter<String>(this,
					R.layout.list_single_item, areaName));
			signupAreaListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int item, long arg3) {

					// Choosing an item in the signup dialog only closes it; nothing about the
					// choice is stored.
					areaId.get(item);
					removeDialog(SIGNUPAREADIALOG);
				}
			});
			return signupAreaDialogOrderDetails;	
			
		
		}
		return progressDialog;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Plays the reverse slide as the child screen returns.
	  overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    super.onActivityResult(requestCode, resultCode, data);
	    if(requestCode==ADD_ADDRESS && resultCode==UPDATE_ADDRESS_LIST)
	    {
	    	// Reloads from the local tables rather than the server, so the child screen's changes
	    	// appear only if they were written locally.
	    	getCustomerAddress();
	    }
	    
	    else if(requestCode==EDIT_ADDRESS && resultCode==UPDATE_ADDRESS_LIST){
	    	getCustomerAddress();
	    }
	    
	    
	  
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The search box is cleared on every return so that an old query does not linger.
		header.tbSearch.setText("");
		
		// Later resumes reopen the handle, because callbacks such as getAddresses and
		// editProfileName close it.
		if(newActivityOpened){
			db.open();
		}
		else{			
			newActivityOpened = true;
		}
		// Refreshes the footer's cart data each time the screen comes back, since the cart may
		// have changed elsewhere.
		footer.setCartData();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		db.close();
		mRequestQueue.stop();
		// Cleared only when it still points here, so a newer instance that set it is not wiped by
		// an older one being destroyed.
		if (checkActivity == this) {
			checkActivity = null;
		}
		super.onDestroy();
	}
	
	
	
	/**
	 * Posts the edited contact details to the myAccount method. When the reply's "msg" is
	 * "success", it writes the same values and the area id into the local account row and
	 * confirms. A reply that cannot be parsed, or a network error, shows the no-connection alert,
	 * whose OK button closes the screen.
	 */
	public void sentAccountSettings() {

		
		
		String myAccountListURL=appState.rootpath+"method=myAccount";
		progressDialog=ProgressDialog.show(AccountSettings.this,"", "Loading...");
		StringRequest req = new StringRequest(Method.POST,myAccountListURL,new Response.Listener<String>() {
                
                @Override
                public void onResponse(String response) {
                	Log.i("RESPONSE MYACCOUNT", response.toString());
                    
                    // strJson swallows parse errors, so the null check below is what catches a
                    // reply that could not be parsed on the first call.
                    strJson(response);
                    if (mainObject == null) {
                    	ShowInternetConnection();
                    } else {
					// Any other msg value only closes the spinner; the reason field is parsed but
					// not shown.
					if (message.equalsIgnoreCase("success")) {
						ContentValues cv = new ContentValues();

						cv.put("strCustomerName", personName);
						cv.put("strCustomerAddress", personAddress);
						cv.put("strCustomerLandamark", personLandmark);
						cv.put("strCustomerPhoneno", personPhoneNo);
						cv.put("strCustomerAlternatePhoneno",
								personAlternatePhoneNo);
						cv.put("strCustomerLandPhoneno", personLandPhoneNo);
						cv.put("strCustomerEmail", personEmail);
						// strArea was set by getParams when the request was built; "Y" is passed
						// through as given to updateAccountSetting.
						cv.put("intCustomerAreaId", strArea);

						db.updateAccountSetting(cv, "Y");

						ShowMessage();

					}

				}

				progressDialog.dismiss();

			}
		}, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	ShowInternetConnection();
			        	progressDialog.dismiss();
			        }
			    }
			) {
			        @Override
			        public Map<String, String> getHeaders() throws AuthFailureError {
			            HashMap<String, String> headers = new HashMap<String, String>();
			   	           String creds = "USERNAME:PASSWORD";
			   	           String auth = "Basic " + Base64.encodeBytes(creds.getBytes());
			   	    	   headers.put("Authorization", auth);        
			            return headers;
			        }
			        
					@Override
					public Map<String, String> getParams()
							throws AuthFailureError {
						
						 String strCostomerId="";
						Map<String, String>params=new HashMap<String, String>();
					
						// The form fields are read here, when Volley builds the body, and are also
						// stored in the person* fields so that the success callback can write the
						// same values locally.
						int intConsumerId=appState.customerId;
						personName = edtName.getText().toString();
						personAddress = edtAddress.getText().toString();
						personAlternatePhoneNo = edtAlternatePhNo.getText().toString();
						personLandPhoneNo = edtLandPhoneNo.getText().toString();
						personPhoneNo = edtPhoneNo.getText().toString();
						personEmail = edtEmail.getText().toString();
						personLandmark = edtLandmark.getText().toString();
						String valueOfArea = tvCustomAreaSpineer.getText().toString();			
						int InteAreaId=0;
						// Maps the shown area name to its id by index, e.g. names
						// ["North","South"] with ids [5,9] and text "South" give 9; if nothing
						// matches, the id stays 0.
						for(int i = 0;i<areaName.size();i++){
							if(valueOfArea.equals(areaName.get(i))){
								InteAreaId = areaId.get(i);
								break;
							}
						}

						int IntCustomerId=0;
						boolean isCustomerLogged = db.isCutomerLogged();
						if (isCustomerLogged) {
							Cursor cursor = db.getCustomerId();
							if(cursor.getCount() != 0){	
							// With several customer rows, the last one wins; strArea is set only
							// when a logged-in customer row exists, and otherwise keeps its
							// earlier value.
							while (cursor.moveToNext()) {
								IntCustomerId = cursor.getInt(cursor.getColumnIndex("intCustomerId"));
								strArea = String.valueOf(InteAreaId);
							}					
						}
							cursor.close();
					}
						
						
						// A zero id in app state, meaning no customer, sends an empty customer id;
						// otherwise the id read from the database is sent.
						if(intConsumerId!=0)
						      strCostomerId=String.valueOf(IntCustomerId);
						else
							strCostomerId="";		
						
						params.put("intCustomerId",strCostomerId);
						params.put("strCustomerName",personName);
						params.put("strAddress1",personAddress);
						params.put("intAreaId", strArea);
						params.put("strAlternatePhoneNumber", personAlternatePhoneNo);
						params.put("strLandPhone",personLandPhoneNo);
						params.put("strPhonenumber",personPhoneNo);
						params.put("strEmail", personEmail);
						params.put("strLandmark", personLandmark);
						return params;
					}
			    

			    };
			    mRequestQueue.add(req);
		
	
	}
	

	/**
	 * Returns false when there is no active network: getActiveNetworkInfo then returns null, the
	 * call on it throws, and the catch keeps the default false.
	 */
	private static boolean isNetworkAvailable(Context context) {
		boolean isConnected = false;

		try {
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			isConnected = activeNetwork.isConnected();
		} catch (Exception e) {

		}
		return isConnected | false;
	}
	
	private boolean checkEmail(String inputMail) 
	{
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
		Matcher matcher = pattern.matcher(inputMail);
		return matcher.matches();
	}
	
	
	/**
	 * Fills the name, phone and email labels from the local customer row; it needs the database
	 * open, and with several rows the last row's values are the ones shown.
	 */
	private void reloadFunction(){
		
		Cursor cursor = db.getCustomerId();
		if(cursor.getCount() != 0){	
		while (cursor.moveToNext()) {
			
			txtAcountHeader = (TextView)findViewById(R.id.txt_account_header);
			txtName.setText(cursor.getString(cursor.getColumnIndex("strCustomerName")));
			txtPhone.setText(cursor.getString(cursor.getColumnIndex("strCustomerPhoneno")));
			txtEmail.setText(cursor.getString(cursor.getColumnIndex("strCustomerEmail")));
			 
			}
		}
		cursor.close();
		
	}
	
	
	@Override
	public void onBackPressed() {
		
		// The static Header flag is raised before leaving so that Header can react to this screen
		// closing.
		Header.acoocuntsetting = true;
		finish();
		overridePendingTransition(
				R.anim.slide_in_left, R.anim.slide_out_right);
	
	}
	
	/**
	 * A non-cancellable alert: OK raises the Header flag, sends the task to the background and
	 * closes the screen.
	 */
	public void ShowInternetConnection() {
		alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Header.acoocuntsetting = true;
				moveTaskToBack(true);
				finish();
			}
		});

		alert.show();
	}
	
	  /**
	   * Parses a reply into mainObject, message and reason. Any exception is swallowed, so a
	   * missing key leaves message and reason as they were before.
	   */
	  public void strJson(String json)
		{
			try {
				/* Put string to JSON Object */
					mainObject = new JSONObject(json);
					if (mainObject != null) {
						message = mainObject.getString("msg");
						reason = mainObject.getString("reason");
						
					}
				
			} catch (Exception e) {}
		}
	  
	  /**
	   * Fixed confirmation for a successful account update; OK only closes the alert.
	   */
	  public void ShowMessage() {
			alert = new AlertDialog.Builder(this).create();
			alert.setIcon(R.drawable.ic_launcher);
			alert.setTitle(getResources().getString(R.string.kada_alert));
			alert.setMessage("Account details updated successfully");

			alert.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.cancel();
					
				}
			});

			alert.show();
		}
	  
	  /**
	   * Same as ShowInternetConnection, except that the Header flag is set after moveTaskToBack
	   * rather than before it.
	   */
	  public void noInternetMessage(){
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setCancelable(false);
			alert.setMessage(getResources().getString(R.string.connection_tryagain));
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					moveTaskToBack(true);
					Header.acoocuntsetting = true;
					finish();
				}
			});

			alert.show();
}
	  
	  
	  /**
	   * Posts the new name to updateProfileName. When the reply's "status" is "success", it
	   * updates the local user row, shows a toast and leaves edit mode; any other status, or a
	   * reply that does not parse, leaves edit mode open.
	   */
	  private void editProfileName(final String strCustomerName) {
			String updateProfileNamePath = appState.rootpath
					+ "method=updateProfileName";
			
			progressDialog = ProgressDialog.show(AccountSettings.this, "",
					"Saving profile name...");
			System.out.println("editProfileName URL" + updateProfileNamePath);
			
			StringRequest req = new StringRequest(Method.POST,updateProfileNamePath,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (response != null) {
								System.out
										.print("******Update profile name api response******"
												+ response);
								JSONObject responseObj;
								try {
									responseObj = new JSONObject(response);
									String status = responseObj
											.getString("status");

									if (status
											.equalsIgnoreCase("success")) {
										int intCustomerId = appState.customerId;

										ContentValues cv = new ContentValues();

										// Stores strName, the field set by the Save click, which
										// holds the same text as the strCustomerName parameter.
										cv.put("strCustomerName", strName);
										
										// The row to update is chosen by the customer id in app
										// state, so it must match the local user row.
										String condtn = "intCustomerId="+intCustomerId;
										
										db.updateUserTable(cv,condtn);
										// Closes the shared handle; onResume reopens it on the
										// next return to this screen.
										db.close();
										
										Toast.makeText(getApplicationContext(),
												"Changed profile name successfully",
												Toast.LENGTH_LONG).show();
										
										txtName.setText(strName);
										edtName.setVisibility(View.GONE);
										txtName.setVisibility(View.VISIBLE);
										btnSave.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							progressDialog.dismiss();
						}
					}, new Response.ErrorListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
				        	progressDialog.dismiss();
				        }
				    }
				) {
				        @Override
				        public Map<String, String> getHeaders() throws AuthFailureError {
				            HashMap<String, String> headers = new HashMap<String, String>();
				   	           String creds = "USERNAME:PASSWORD";
				   	           String auth = "Basic " + Base64.encodeBytes(creds.getBytes());
				   	    	   headers.put("Authorization", auth);        
				            return headers;
				        }
				        
						@Override
						public Map<String, String> getParams()
								throws AuthFailureError {
							Map<String, String> params = new HashMap<String, String>();
						
							int intConsumerId = appState.customerId;

							// A zero id means no customer and sends an empty string; this also
							// overwrites the strCustomerId field that getAddresses uses.
							if (intConsumerId != 0)
								strCustomerId = String
										.valueOf(appState.customerId);
							else
								strCustomerId = "";
							
							params.put("intCustomerId", strCustomerId);
							params.put("customerName", strCustomerName);
							System.out.println("updateProfileName Submit Params->"+params);
							return params;
						}

					};
					mRequestQueue.add(req);

				}
	  
	  /**
	   * Same confirmation alert as ShowMessage(), but with a caller-supplied text.
	   */
	  public void ShowMessage(String msg) {
			alert = new AlertDialog.Builder(this).create();
			alert.setTitle(getResources().getString(R.string.kada_alert));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setMessage(msg);

			alert.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.cancel();
				}
			});

			alert.show();
		}
	  
	  /**
	   * The same no-connection alert, but OK leaves the Header flag untouched.
	   */
	  public void NoIntetnet() {
			alert = new AlertDialog.Builder(this).create();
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
	 * Its background step does no work, so running it only schedules the label refresh in
	 * onPostExecute on the UI thread, with the same effect as reloadFunction.
	 */
	private class FetchAccountSettingsArea extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Needs the database open when the task finishes, because the customer row is read
			// here.
			Cursor cursor = db.getCustomerId();
		
			if(cursor.getCount() != 0){	
			while (cursor.moveToNext()) {
				
				txtAcountHeader = (TextView)findViewById(R.id.txt_account_header);
				txtName.setText(cursor.getString(cursor.getColumnIndex("strCustomerName")));
				txtPhone.setText(cursor.getString(cursor.getColumnIndex("strCustomerPhoneno")));
				txtEmail.setText(cursor.getString(cursor.getColumnIndex("strCustomerEmail")));

				
			}
		}
		cursor.close();
		}

		
	
	}
}
