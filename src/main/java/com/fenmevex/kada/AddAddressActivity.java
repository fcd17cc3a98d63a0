/*
 * Shows a form for a new address with the stored customer's phone and email, lets the user pick an
 * area from a list read from the local database, and posts the form to the server's
 * saveCustomerAddress method through a Volley queue. onCreate fills the contact labels, loads area
 * ids and names into two matching lists, and wires the buttons. The add button checks connectivity
 * and every field, then calls saveAddressPost. A success reply is built into a ScrapOffer and
 * stored in the database, and the new id is returned to the caller under UPDATE_ADDRESS_LIST
 * before the screen closes.
 */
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

public class AddAddressActivity extends Activity {
	private KadaApp appState;
	private Button btnAddAddress;
	private ImageView btnClose;
	private TextView txtMobile,txtEmail;
	private EditText edtName,edtAddress,edtLandmark,edtLandlineNo,edtAlternateNo;
	private TextView edtArea;
	private KadaDBHandler db;
	/**
	 * Parallel lists filled together from the area cursor; a position picked in the dialog indexes
	 * both, so they must keep the same length and order.
	 */
	private ArrayList<Integer> areaId;
	private ArrayList<String> areaName;
	private AlertDialog alert;
	private Dialog areaDialogOrderDetails;
	/**
	 * Null until an area is picked in the dialog; null becomes an empty area id, which blocks the
	 * save.
	 */
	private Integer areaIdSelected;
	/**
	 * Result code set together with the "address id" extra once the server reply's msg is anything
	 * other than failed.
	 */
	public static int UPDATE_ADDRESS_LIST=1234;
	ArrayList<ScrapOffer> newAddress;
	ScrapOffer customerAddressItems;
	/**
	 * Read from the server reply on success and returned to the caller as the "address id" extra.
	 */
	String intCustomerAddressId;
	/**
	 * Read from the customer rows in showCustomerDetails and copied into the saved ScrapOffer;
	 * they stay null when no customer is logged in or no rows exist.
	 */
	private String strCustomerEmail,strCustomerPhoneno;
	/**
	 * Rebuilt from appState.customerId each time getParams runs.
	 */
	private String strCustomerId=null;
	private RequestQueue mRequestQueue;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.add_new_address);
		appState=(KadaApp) getApplicationContext();
		// One queue per activity, stopped in onDestroy.
		mRequestQueue = Volley.newRequestQueue(this);

		btnAddAddress=(Button)findViewById(R.id.btnAddAddress);
		btnClose= (ImageView) findViewById(R.id.btnClose);
		txtMobile= (TextView) findViewById(R.id.txtMobile);
		txtEmail= (TextView) findViewById(R.id.txtEmail);
		edtName=(EditText)findViewById(R.id.edtName);
		edtAddress=(EditText)findViewById(R.id.edtAddress);
		edtLandmark=(EditText)findViewById(R.id.edtLandmark);
		edtArea= (TextView)findViewById(R.id.edtArea);
		edtLandlineNo=(EditText)findViewById(R.id.edtLandlineNo);
		edtAlternateNo=(EditText)findViewById(R.id.edtAlternateNo);

		db=new KadaDBHandler(AddAddressActivity.this);
		db.open();
		areaId=new ArrayList<Integer>();
		areaName=new ArrayList<String>();
		newAddress=new ArrayList<ScrapOffer>();

		showCustomerDetails();

		btnAddAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(!isNetworkAvailable(getApplicationContext())){

					internetConnection();

				}else{

					// Null marks a failed check; each field is checked in turn, so every error
					// mark shows at once, not just the first.
					String strCustomerName = null,strAddress=null,strLandmark=null;
					String strAlternatePhone=null,strLandPhone=null;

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

					// Optional numbers: empty is allowed, otherwise 10 to 15 characters
					if (TextUtils.isEmpty(edtAlternateNo.getText().toString())) {
						// Empty string, not null, so a blank optional number still passes the
						// final null check.
						strAlternatePhone="";
					} else{
						// Length counts every character, so "98765 43210" (11 characters) is
						// accepted, while 9 digits set an error and leave the value null.
						int length = edtAlternateNo.getText().length();
						if(length>=10 && length<=15){
							strAlternatePhone = edtAlternateNo.getText().toString();
						}else{
							edtAlternateNo.setError("Please enter valid Alternate Number");
						}
					}

					if (TextUtils.isEmpty(edtLandlineNo.getText().toString())) {
						strLandPhone="";
					} else{
						int length = edtLandlineNo.getText().length();
						if(length>=10 && length<=15){
							strLandPhone = edtLandlineNo.getText().toString();
						}else{
							edtLandlineNo.setError("Please enter valid Landline Number");
						}
					}

					// Empty when no area was chosen, which the check below rejects just like a
					// missing name.
					String strAreaId=areaIdSelected == null ? "" : String.valueOf(areaIdSelected);

					// The text fields and area must be non-empty, but the two phone strings only
					// need to be non-null, since null means a failed length check and "" means
					// left blank.
					if(!TextUtils.isEmpty(strCustomerName) && !TextUtils.isEmpty(strAddress) && !TextUtils.isEmpty(strLandmark)
							&& !TextUtils.isEmpty(strAreaId) && strAlternatePhone != null && strLandPhone != null){

						saveAddressPost(strCustomerName,strAddress,strLandmark,strAreaId,strAlternatePhone,strLandPhone);
					}else{
						Toast.makeText(getApplicationContext(),"Fill all mandatory fields", Toast.LENGTH_LONG).show();
					}

				}
			}
		});
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Closes without setResult, so the caller gets the default canceled result.
				finish();
			}
		});
		// A null or empty cursor leaves both area lists empty, and the dialog then shows no rows.
		Cursor contArea = db.getSelectArea(); 
		if(contArea != null && contArea.moveToFirst()){
			do{  

				int areaid=contArea.getInt(contArea.getColumnIndex("areaid"));
				areaId.add(areaid);
				String areaname=contArea.getString(contArea.getColumnIndex("areaname"));
				areaName.add(areaname);

			}while(contArea.moveToNext()); 
		}
		if(contArea != null){
			contArea.close();
		}


		edtArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A new dialog is built on every tap and kept in a field so the item listener can
				// dismiss it.
				areaDialogOrderDetails = new Dialog(AddAddressActivity.this);
				areaDialogOrderDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				final View layout = inflater.inflate(R.layout.dialog_list_area, (ViewGroup) findViewById(R.id.layout_root_area));
				areaDialogOrderDetails.setContentView(layout);
				areaDialogOrderDetails.show();
				ListView listview = (ListView) layout.findViewById(R.id.listview_area);
				listview.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));
				// The adapter is backed by areaName itself, so a row position maps onto areaId by
				// index.
				ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(AddAddressActivity.this,R.layout.list_single_item,areaName); 
				listview.setAdapter(areaAdapter);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, 
							View arg1, final int pos,long id) {

						// A row with this text only closes the dialog; the chosen area stays as it
						// was.
						if(!areaName.get(pos).toString().equalsIgnoreCase("No Areas to Display")){
							edtArea.setText(areaName.get(pos).toString());
							areaIdSelected=areaId.get(pos);
							System.out.println("areaIdSelected"+String.valueOf(areaIdSelected));
						}
						areaDialogOrderDetails.dismiss();

					}});
			}
		});
	}

	/**
	 * Fills the phone and email labels from the stored customer address rows when a customer is
	 * logged in. With several rows each one overwrites the labels and fields, so the last row's
	 * values remain. The handler is closed at the end.
	 */
	private void showCustomerDetails() {
		db.open();
		if(db.isCutomerLogged()){
			Cursor cursorAddress= db.getAllCustomerAddresses();
			if(cursorAddress.getCount()!=0){
				while (cursorAddress.moveToNext()) 
				{
					System.out.println("Inside the Db");
					strCustomerPhoneno = cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerPhoneno"));
					txtMobile.setText(strCustomerPhoneno);
					System.out.println(strCustomerPhoneno);
					strCustomerEmail= cursorAddress.getString(cursorAddress.getColumnIndex("strCustomerEmail"));
					txtEmail.setText(strCustomerEmail);
					System.out.println(strCustomerEmail);
					int intAreaId=cursorAddress.getInt(cursorAddress.getColumnIndex("intCustomerAreaId"));
				}
			}
			cursorAddress.close();
		}
		db.close();
	}

	/**
	 * Posts the form to rootpath plus method=saveCustomerAddress and shows a progress dialog that
	 * either listener dismisses. The arguments are final because getParams reads them when Volley
	 * builds the request body, after this method has returned.
	 */
	private void saveAddressPost(final String strCustomerName,final String strAddress,final String strLandmark,final String strAreaId,final String strAlternatePhone,final String strLandPhone){
		String saveDetails= appState.rootpath+"method=saveCustomerAddress";
		progressDialog = ProgressDialog.show(AddAddressActivity.this, "","Saving address...");
		System.out.println("saveDetails URL" + saveDetails);
		StringRequest req = new StringRequest(Method.POST, saveDetails,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(response !=null ){
					System.out.print("******Save address api response******"+response);
					JSONObject responseObject;
					try{
						responseObject=new JSONObject(response);
						// msg must be present: a reply without it throws JSONException, which is
						// only printed, and the screen stays open once the dialog is dismissed
						// below.
						String message=responseObject.getString("msg");

						// failed shows the server's reason and keeps the form open for another
						// try.
						if(message.equalsIgnoreCase("failed")){

							String reason=responseObject.getString("reason");
							Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();


						}else{
							if (message.equalsIgnoreCase("success")) {
								String intCustomerId=responseObject.getString("intCustomerId");
								intCustomerAddressId=responseObject.getString("intCustomerAddressId");
								// The stored address takes its values from the reply, not the
								// form, so the local row holds what the server sent back.
								String strCustomerName=responseObject.getString("strCustomerName");
								String strAddress=responseObject.getString("strAddress1");
								String strLandmark=responseObject.getString("strLandmark");
								int intAreaId=Integer.parseInt(responseObject.getString("intAreaId"));
								String strPinCode=responseObject.getString("strPinCode");
								String strAlternatePhonenumber=responseObject.getString("strAlternatePhonenumber");
								String strLandPhone=responseObject.getString("strLandPhone");

								// Phone and email come from the stored customer, not from the
								// reply, and the fourth argument is an empty string.
								customerAddressItems=new ScrapOffer(intCustomerId, strCustomerPhoneno, strCustomerEmail, "", 
										strCustomerName, intCustomerAddressId, strAddress, strLandmark, intAreaId, strAlternatePhonenumber, 
										strLandPhone);

								newAddress.add(customerAddressItems);
								db.open();
								db.insertUserAddresses(customerAddressItems); 		
								System.out.print("Inserting added address");
								db.close();
							}
							
							// Every msg other than failed reaches this point. The activity's own
							// launch intent is reused to carry the id back, and the screen then
							// closes.
							Intent intent=getIntent();
							intent.putExtra("address id", intCustomerAddressId);
							setResult(UPDATE_ADDRESS_LIST, intent);
							finish();
						
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Also runs when the response is null or parsing failed, so the dialog never stays
				// up after a reply.
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Could not save address, please try again", Toast.LENGTH_LONG).show();

			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// Basic authentication: the credential string is Base64-encoded and prefixed with
				// "Basic ".
				headers.put("Authorization", "Basic "+Base64.encodeBytes(("USERNAME:PASSWORD").getBytes()));
				return headers;
			}
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				int intConsumerId=appState.customerId;
				// A customerId of 0 is sent as an empty intCustomerId.
				if(intConsumerId!=0){
					strCustomerId=String.valueOf(appState.customerId);
				}else{
					strCustomerId="";
				}
				params.put("intCustomerId", strCustomerId);
				// The address id and pinCode are always sent as "0"; the id used afterwards is the
				// one read from the reply.
				params.put("intCustomerAddressId","0");
				params.put("customerName",strCustomerName);
				params.put("address",strAddress);
				params.put("landmark",strLandmark);
				params.put("areaId",strAreaId);
				params.put("pinCode","0");
				params.put("alternatePhone",strAlternatePhone);
				params.put("landPhone",strLandPhone);

				System.out.println("saveCustomerAddress Submit Params->" + params);

				return params;
			}
		};
		mRequestQueue.add(req);
	}


	@Override
	protected void onDestroy() {
		if(mRequestQueue != null){
			// Stopping the queue keeps pending requests from being dispatched after the screen is
			// gone.
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * The dialog can't be canceled, and OK sends the task to the back and finishes, so the user
	 * can't dismiss it and stay on the form.
	 */
	public void internetConnection() {
		alert = new AlertDialog.Builder(AddAddressActivity.this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK",new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
				finish();

			}

		});
		alert.show();
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, and the resulting exception
	 * falls into the catch, so that case also gives false.
	 */
	private static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

}
