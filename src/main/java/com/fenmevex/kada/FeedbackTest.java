/*
 * Collects a customer feedback form and posts it to a server through a Volley request queue.
 * onCreate wires the views, opens the local database, then calls reloadFunction and
 * getFeedbackType; their responses fill the lists shown by the feedback-type and order-id picker
 * dialogs. reloadFunction prefills and locks the contact fields for a logged-in customer and
 * fetches their order ids. Submit validates the fields in order, checks the email format and
 * connectivity, and then intialLoad posts the values copied into the consumer fields plus the
 * picked type id and optional order id. The success alert calls reloadFunction again to reset the
 * form, while any connection failure shows an alert whose OK finishes the activity.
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
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackTest extends Activity {
private KadaApp appState;
private JSONObject mainObject = null;
private ProgressDialog oProgressDialog;
private Dialog areaDialogSignup = null,orderIdDialog = null;
private String txtfeedBackType;
private EditText edtName, edtPhNo, edtEmail,edtFeedBack;
/**
 * Static reference to the running instance, assigned in onCreate.
 */
public static Activity checkActivity;
private Button btnSubmit;
RelativeLayout orderIdLayout;
private Footer footer;
private TextView tvFeedBackSelected,txtOrderId;
private KadaDBHandler db;
private AlertDialog alertDialog;
private String consumerName, consumerPhNo,consumerEmail,consumerFeedBack,strFeedBackTypeId;
private ProgressDialog feebBackDialog;
public static final int FEEDBACKDIALOG = 0;
public static int flag_text = 0;
/**
 * Starts empty so the picker adapter has a list before the type request answers; each response
 * replaces it with a new list.
 */
private ArrayList<String> feedBackType = new ArrayList<String>();
ProgressDialog progressDialog;
/**
 * Parallel to feedBackType, so index i holds the id of the name at index i. It stays null until
 * the first type response, but the picker cannot be clicked before then because feedBackType is
 * empty.
 */
private ArrayList<String> feedBackTypeId = null;
private ArrayList<String> arrOrderId = new ArrayList<String>();
/**
 * A null strOrderId means no order was picked, and the feedback request then omits intOrderId.
 */
private String message,strOrderId = null;
private RequestQueue mRequestQueue;
private AlertDialog alert=null;
Handler mHandler = new Handler();
String searchKeyData1;
Header header;
JSONArray feedBackTypeArray = null,orderIdArray =null;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE); // hides the topbar with app icon and name	
	setContentView(R.layout.feedback_layout_new);
	appState = (KadaApp) getApplicationContext();
	db = new KadaDBHandler(FeedbackTest.this);
	checkActivity = this;
	header = (Header) findViewById(R.id.header_feedback);
	header.initHeader(this, appState, db);
	footer = (Footer) findViewById(R.id.footer_home);
	footer.initFooter(this, appState);
	btnSubmit = (Button) findViewById(R.id.btn_submit);
	edtName = (EditText) findViewById(R.id.edt_name);
	edtPhNo = (EditText) findViewById(R.id.edt_phNo);
	edtEmail = (EditText) findViewById(R.id.edt_email);
	edtFeedBack = (EditText) findViewById(R.id.edt_feedback);
	orderIdLayout = (RelativeLayout) findViewById(R.id.order_id_layout);
	// Must be open before reloadFunction, which asks the database whether a customer is logged in.
	db.open();
	// Created before reloadFunction and getFeedbackType because both add requests to this queue;
	// onDestroy stops it.
	mRequestQueue = Volley.newRequestQueue(this);
	tvFeedBackSelected = (TextView) findViewById(R.id.feedback_type);
	txtOrderId = (TextView) findViewById(R.id.order_id);
	reloadFunction();
	getFeedbackType();		
	// Header button click function
	header.btnsearch.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
	searchKeyData1 = header.tbSearch.getText().toString();
	// Length is measured on the raw text before conversion: "tv" gives the toast, "tvs" starts the
	// search.
	if ((searchKeyData1.length() >= 3) && searchKeyData1.length() != 0 ){
	searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
	appState.setSearchKeyword(searchKeyData1);
	searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
	Intent i = new Intent(getBaseContext(), SearchActivity.class);
	i.putExtra("sortofproduct", "relavance");
	i.putExtra("searchName", searchKeyData1);
	// REORDER_TO_FRONT brings an existing SearchActivity instance forward instead of stacking a
	// new one.
	i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	startActivity(i);
	overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	} else {
	Toast toast=Toast.makeText(getBaseContext(), getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
	toast.setGravity(Gravity.CENTER, 0,0);
	toast.show();
	}
	}
	});
	header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {
	   @Override
	   public boolean onEditorAction(TextView v, int actionId,
	     KeyEvent event) {
	    boolean handled = true;
	    
	     // Only the keyboard's search action is consumed; returning false for other actions lets
	     // the default handling run.
	     if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	    	searchKeyData1 = header.tbSearch.getText().toString(); 
	  		searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
	        appState.setSearchKeyword(searchKeyData1); 
	        searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
	        // Here the length check runs after conversion, so it measures the converted keyword
	        // rather than the raw text.
	        if (!(searchKeyData1.length() > 2)) {
				Toast toast = Toast.makeText(getBaseContext(),getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Intent i = new Intent(getBaseContext(), SearchActivity.class);
				i.putExtra("sortofproduct", "relavance");
				i.putExtra("searchName", searchKeyData1);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}	    	 
	     } else {
	      handled = false;
	     }
	     return handled;
	   }
	});	
	tvFeedBackSelected.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Dialog dialog = new Dialog(FeedbackTest.this);
			dialog.setContentView(R.layout.feedback_layout_new);
			dialog.setTitle("List Title");
			// A fresh picker dialog is built on every tap, showing whatever feedBackType holds at
			// that moment.
			areaDialogSignup = new Dialog(FeedbackTest.this);
			areaDialogSignup.setTitle("Select Feedback type");
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.feddback_type_list, (ViewGroup) findViewById(R.id.layout_root_area));
			areaDialogSignup.setContentView(layout);
			ListView listView = (ListView) layout.findViewById(R.id.listview_feedback);
			listView.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 255)));
			// feedBackType is filled only by the getFeedbackType response, so the list is empty
			// until that request has completed.
			listView.setAdapter(new ArrayAdapter<String>(FeedbackTest.this, R.layout.list_single_item,feedBackType));
			areaDialogSignup.show();
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The tapped position indexes both parallel lists, e.g. position 2 gives the
					// third id and the third name.
					strFeedBackTypeId = feedBackTypeId.get(position);
					String areaIdSelected = feedBackType.get(position);
					// Replacing the placeholder label is what lets the submit check see that a
					// type was chosen.
					tvFeedBackSelected.setText(areaIdSelected);
					areaDialogSignup.dismiss();
				}
			});	
			}
		});
	
	txtOrderId.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new dialog is created each time and assigned to orderIdDialog, replacing whatever
			// that field held before.
			orderIdDialog = new Dialog(FeedbackTest.this);
			orderIdDialog.setTitle("Select Order Id");
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.feddback_type_list, (ViewGroup) findViewById(R.id.layout_root_area));
			orderIdDialog.setContentView(layout);
			ListView listView = (ListView) layout.findViewById(R.id.listview_feedback);
			listView.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 255)));
			// arrOrderId stays empty until the getOrders response arrives. Any adapter failure is
			// swallowed, and the picker still opens.
			try
			{				
			listView.setAdapter(new ArrayAdapter<String>(FeedbackTest.this, R.layout.list_single_item,arrOrderId));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			orderIdDialog.show();
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The picked id is kept in strOrderId, which getParams sends as intOrderId.
					strOrderId = arrOrderId.get(position);
					txtOrderId.setText(strOrderId);
					orderIdDialog.dismiss();
				}
			});	
			}
		});
	// set a onclick listener for button click
	btnSubmit.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
	// The label text, not strFeedBackTypeId, decides whether a type has been selected.
	txtfeedBackType = tvFeedBackSelected.getText().toString();
	// Checks run in this order and stop at the first empty field, so only that one field shows an
	// error.
	if(edtName.getText().toString().equals("")){
	  edtName.setError("Please Enter Name");
	  }
	 else if(edtPhNo.getText().toString().equals("")){
	    edtPhNo.setError("Please Enter Phone number");
	  }
	 else if(edtEmail.getText().toString().equals("")){
		 edtEmail.setError("Please Enter Email");
	 }
	 else if(edtFeedBack.getText().toString().equals("")){
		 edtFeedBack.setError("Please Enter Feedback");
	 }
	 else if(txtfeedBackType.equals("Feedback Type")){
		    alertDialog =  new AlertDialog.Builder(FeedbackTest.this).create();
		    alertDialog.setTitle(getResources().getString(R.string.kada_alert));
		    alertDialog.setIcon(R.drawable.ic_launcher);
		    alertDialog.setMessage("Please select Feedback Type");
		    alertDialog.setButton("OK" ,new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
			   alertDialog.cancel();
			 }
		   });
		   alertDialog.show();	
	  }
	 else{
		 String emailValue = edtEmail.getText().toString();
			// The email format is checked only after every field is non-empty; copies into the
			// consumer fields happen only when it passes.
			if (checkEmail(emailValue)) {
				consumerName = edtName.getText().toString();
				consumerPhNo = edtPhNo.getText().toString();
				consumerEmail = edtEmail.getText().toString();
				consumerFeedBack = edtFeedBack.getText().toString();
				// Without a connection nothing is sent and the no-connection alert, which closes
				// the activity, is shown instead.
				boolean network = isNetworkAvailable(FeedbackTest.this);
				if (network) {
					edtName.setError(null);
					edtPhNo.setError(null);
					edtEmail.setError(null);
					// The request reads the consumer fields inside getParams, so they must be set
					// before this call.
					intialLoad();
				} else {
					ShowInternetConnection();
				}
			}else
			{
				edtEmail.setError("invalid Email Format");
			}	
			  }
	  }
	});
}

@Override
protected void onPause()
{
	super.onPause();
	// Closes the database opened in onCreate each time the activity pauses.
	db.close();
}	

@Override
protected void onDestroy()
{
	super.onDestroy();
	mRequestQueue.stop();
}

// call when activity resume from pause
@Override
protected void onResume() {
	super.onResume();
	// Refreshes the footer's cart data and clears any search text left in the header.
	footer.setCartData();
	header.tbSearch.setText("");
}

//call when new intent call from previous activity
@Override
protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	// Re-running reloadFunction resets the form and refetches order ids for whoever is now logged
	// in.
	reloadFunction();
	}

// call when back activity call
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only plays the return animation; the request code, result code and data are not read.
	overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
}

//call when back button pressed
@Override
public void onBackPressed() {
	super.onBackPressed();
	// Header.feedback is set to true before finishing; ShowInternetConnection sets it the same
	// way.
	Header.feedback=true;
	finish();
	overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
}

// send the feedback to the server
public void intialLoad() {
	// The endpoint is appState.rootpath followed by "method=feedback", so rootpath must already
	// end with the query prefix.
	String productListURL = appState.rootpath + "method=feedback"; 
	// The dialog cannot be cancelled by the user; both the success and error listeners dismiss it.
	progressDialog = ProgressDialog.show(FeedbackTest.this, "", "Loading...");
	progressDialog.setCancelable(false);
	StringRequest req = new StringRequest(Request.Method.POST,productListURL, new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {
	Log.i("RESPONSE REQUEST", response.toString());
	System.out.println("Resonse" + response);
	String message  = null;
	mainObject = null;
	try {
	mainObject = new JSONObject(response);
	// mainObject is a field, cleared first: a reply that does not parse gives the no-connection
	// alert, and a reply without msg leaves message null.
	if (mainObject != null) {
	 message  = mainObject.getString("msg");
	System.out.println("Message For u" + message);
	}
	} catch (JSONException e) {
	e.printStackTrace();
	}
	 if (mainObject != null) {
		 // Exact string comparison: any other msg value, including null, is shown as is in a
		 // generic alert.
		 if ("Feedback successfully sent".equals(message)) {
		ShowMessage();
		 } else
			{
			alert = new AlertDialog.Builder(FeedbackTest.this).create();
			alert.setIcon(R.drawable.ic_launcher);
			alert.setTitle(getResources().getString(R.string.kada_alert));
			alert.setMessage(message);
			alert.setButton("OK" ,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			alert.cancel();
			}
			
			});		
			alert.show();
		  }
	    } else {
			ShowInternetConnection();
			}
	// Dismissed after the chosen alert is shown, on both the parsed and unparsed paths.
	progressDialog.dismiss();
	}

	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ShowInternetConnection();
		progressDialog.dismiss();
	}

	}) {
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
	HashMap<String, String> headers = new HashMap<String, String>();
	String ACCEPT_KEY = "Authorization";
	// The Authorization header is Basic plus the Base64 of a fixed credential string; all three
	// requests build it the same way.
	String ACCEPT_VALUE = "Basic " + Base64.encodeBytes("USERNAME:PASSWORD".getBytes());
	headers.put(ACCEPT_KEY, ACCEPT_VALUE);
	return headers;
	}
	// Request Parameter
	@Override
	public Map<String, String> getParams() throws AuthFailureError {
	    Map<String, String> params = new HashMap<String, String>();    	    
	    String strCostomerId;	    
	    // Either branch yields the decimal text of customerId, e.g. 42 becomes "42" and 0 becomes
	    // "0".
	    if(appState.customerId!=0){
	    	strCostomerId=String.valueOf(appState.customerId);
	    }else
	    {
	    	strCostomerId="0";
	    }	    
	    params.put("intCustomerId", strCostomerId);
	    params.put("strCustomerName", consumerName);
	    params.put("strPhoneNumber", consumerPhNo);
	    params.put("strEmail", consumerEmail);
	    params.put("strFeedback", consumerFeedBack);
	    // Set by the type picker; submit only reaches here after the label was changed from its
	    // placeholder.
	    params.put("intFeedbackTypeId", strFeedBackTypeId);
	    if(strOrderId!=null){
	    	String strFeedbackOrderId = strOrderId;
	    	params.put("intOrderId", strFeedbackOrderId);
	    }
	    // A fixed source tag is sent with every feedback post.
	    params.put("sourceApp", "android_v1.1");
	    return params;
	}
	};
	mRequestQueue.add(req);

}
	/**
	 * Parses a reply into the mainObject and message fields; if parsing fails, the exception is
	 * printed and message keeps its earlier value.
	 */
	public void jsonParsing(String json) {
    try {
        mainObject = new JSONObject(json);
        if (mainObject != null) {
            message  = mainObject.getString("msg");
            System.out.println("Message For u" + message);
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
}
	// check proper email format
	private boolean checkEmail(String inputMail) {
		String expression = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";
		Pattern pattern = Pattern.compile(expression);
		// matches() requires the whole string to fit, so leading or trailing spaces fail the
		// check.
		return pattern.matcher(inputMail).matches();
	}

	// Network connection available or not
	private static boolean isNetworkAvailable(Context context) {
		boolean connected = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			connected = networkInfo.isConnected();
		} catch (Exception e) {
			connected = false;

		}
		return connected;
	}
	
@SuppressWarnings("deprecation")
private void reloadFunction() {
	boolean isCustomerLogged = db.isCutomerLogged();
	if (isCustomerLogged) {
		// The order request is queued before the fields are filled; its reply later replaces
		// arrOrderId.
		getOrderID();
		orderIdLayout.setVisibility(View.VISIBLE);
		Cursor cursorLoggedIn = db.getCustomerId();
		if (cursorLoggedIn.getCount() != 0) {
			// Each row overwrites the same fields, so with several rows the last one wins.
			while (cursorLoggedIn.moveToNext()) {
				edtName.setText(KadaApp.replaceQutes(cursorLoggedIn.getString(cursorLoggedIn.getColumnIndex("strCustomerName"))));
				edtPhNo.setText(KadaApp.replaceQutes(cursorLoggedIn.getString(cursorLoggedIn.getColumnIndex("strCustomerPhoneno"))));
				edtEmail.setText(KadaApp.replaceQutes(cursorLoggedIn.getString(cursorLoggedIn.getColumnIndex("strCustomerEmail"))));
				// Contact fields are disabled so a logged-in customer sends the name, phone and
				// email stored in the database.
				edtName.setFocusable(false);
				edtName.setClickable(false);
				edtName.setEnabled(false);
				edtPhNo.setFocusable(false);
				edtPhNo.setClickable(false);
				edtPhNo.setEnabled(false);
				edtEmail.setFocusable(false);
				edtEmail.setClickable(false);
				edtEmail.setEnabled(false);
				// The feedback text, order choice and type label are reset, leaving the form as on
				// first load.
				edtFeedBack.setText("");
				strOrderId=null;
				txtOrderId.setText("Select Order Id");
				tvFeedBackSelected.setText("Feedback Type");
			}
		}
			// Closed after the loop whether or not any rows were read.
			cursorLoggedIn.close();
		} else {
			// The guest branch hides the order picker and clears strOrderId.
			orderIdLayout.setVisibility(View.GONE);
			strOrderId=null;
			edtName.setText("");
			edtPhNo.setText("");
			edtEmail.setText("");
			// Re-enables the contact fields that the logged-in branch may have disabled earlier.
			edtName.setFocusableInTouchMode(true);
			edtPhNo.setFocusableInTouchMode(true);
			edtEmail.setFocusableInTouchMode(true);
			edtName.setFocusable(true);
			edtName.setClickable(true);
			edtName.setEnabled(true);
			edtPhNo.setFocusable(true);
			edtPhNo.setClickable(true);
			edtPhNo.setEnabled(true);
			edtEmail.setFocusable(true);
			edtEmail.setClickable(true);
			edtEmail.setEnabled(true);
			edtFeedBack.setText("");
			tvFeedBackSelected.setText("Feedback Type");
		}
}
/**
 * Shows the success alert; both its OK button and the back key dismiss it and call reloadFunction
 * to reset the form.
 */
public void ShowMessage() {
	alert = new AlertDialog.Builder(FeedbackTest.this).create();
	alert.setIcon(R.drawable.ic_launcher);
	alert.setTitle(getResources().getString(R.string.kada_alert));
	alert.setMessage("Your service request has been placed successfully. Thank you.");
	alert.setButton("OK" ,new DialogInterface.OnClickListener() {
	 public void onClick(DialogInterface dialog, int which) {
	 alert.cancel();
	 reloadFunction();
	 }
	 });		
	 alert.show();
	 // Set after show(), so the back key and outside touches cannot dismiss the alert without the
	 // reset running.
	 alert.setCancelable(false);
	 alert.setCanceledOnTouchOutside(false);
	 alert.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
	 @Override
	 public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
	 if (keyCode == KeyEvent.KEYCODE_BACK) {
	 alert.dismiss();
	 reloadFunction();
	 }
	 // Returning true consumes every key, so only back, via this handler, or OK closes the alert.
	 return true;
	 }
	 });

	}
/**
 * Shows a non-cancellable alert whose OK sends the task to the background and finishes this
 * activity.
 */
public void ShowInternetConnection() {
	alert = new AlertDialog.Builder(FeedbackTest.this).create();
	alert.setTitle(getResources().getString(R.string.no_connection));
	alert.setIcon(R.drawable.ic_launcher);
	alert.setCancelable(false);
	alert.setMessage(getResources().getString(R.string.connection_tryagain));
	alert.setButton("OK" ,new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
	Header.feedback=true;
    moveTaskToBack(true);
    finish();
	}
	
	});		
	alert.show();
}
public void getFeedbackType(){
	// The loading dialog is stored in orderIdDialog, the same field the order picker later reuses.
	orderIdDialog = ProgressDialog.show(FeedbackTest.this, "", "Loading...");
	String feedbackTypeURL = appState.rootpath + "method=getFeedBackType";
	StringRequest req = new StringRequest(Request.Method.POST,feedbackTypeURL, new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {
	Log.i("Feedback type response", response.toString());
	// Both lists are replaced together, and each pair is added only after both its id and its name
	// are read, so they stay the same length: if the third entry lacks a name, the first two pairs
	// are kept.
	feedBackTypeId = new ArrayList<String>();
	feedBackType = new ArrayList<String>();
		if (response != null) {
	try {
		JSONObject jsonObj = new JSONObject(response);
		// Getting JSON Array node
		feedBackTypeArray = jsonObj.getJSONArray("feedbackType");
		// looping through all feedback types
		for (int i = 0; i < feedBackTypeArray.length(); i++) {
		JSONObject c = feedBackTypeArray.getJSONObject(i);
		String feedbackTypeId = c.getString("feedbackTypeId");
		String feedbackTypeName = c.getString("feedbackTypeName");
		feedBackTypeId.add(feedbackTypeId);
		feedBackType.add(feedbackTypeName);
		}
		} catch (JSONException e) {
		e.printStackTrace();
		}
		} else {
		Log.e("ServiceHandler","Couldn't get any data from the url");
	}
	// Dismissed whether parsing succeeded or not, and by the error listener on failure.
	orderIdDialog.dismiss();
	}

	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			orderIdDialog.dismiss();
	}

	}) {
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
	HashMap<String, String> headers = new HashMap<String, String>();
	String ACCEPT_KEY = "Authorization";
	String ACCEPT_VALUE = "Basic " + Base64.encodeBytes("USERNAME:PASSWORD".getBytes());
	headers.put(ACCEPT_KEY, ACCEPT_VALUE);
	return headers;
	}
	};
	mRequestQueue.add(req);	
	
}
public void getOrderID(){
	// Endpoint is rootpath plus "method=getOrders"; unlike the type request, no loading dialog is
	// shown.
	String orderIdURL = appState.rootpath + "method=getOrders";
	StringRequest req = new StringRequest(Request.Method.POST,orderIdURL, new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {
	Log.i("Order id response", response.toString());
	// A new list is made before parsing, so an unparsable reply leaves the picker empty; the reply
	// must be a top-level array of objects each carrying intOrderId.
	arrOrderId = new ArrayList<String>();
		if (response != null) {
	try {
		JSONArray orderIdArray = new JSONArray(response);
		for (int i = 0; i < orderIdArray.length(); i++) {
		JSONObject orderIdObj = orderIdArray.getJSONObject(i);
		String intOrderId = orderIdObj.getString("intOrderId");
		arrOrderId.add(intOrderId);
		}
		} catch (JSONException e) {
		e.printStackTrace();
		}
		} else {
		Log.e("ServiceHandler","Couldn't get any data from the url");
		}
	}

	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// On a failed request arrOrderId keeps its previous contents.
			orderIdDialog.dismiss();
	}

	}) {
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
	HashMap<String, String> headers = new HashMap<String, String>();
	String ACCEPT_KEY = "Authorization";
	String ACCEPT_VALUE = "Basic " + Base64.encodeBytes("USERNAME:PASSWORD".getBytes());
	headers.put(ACCEPT_KEY, ACCEPT_VALUE);
	return headers;
	}
	@Override
	public Map<String, String> getParams() throws AuthFailureError {
	    Map<String, String> params = new HashMap<String, String>();
	    String strCostomerId;	    
	    if(appState.customerId!=0){
	    	strCostomerId=String.valueOf(appState.customerId);
	    }else
	    {
	    	strCostomerId="0";
	    }	    
	    // The customer id is the only parameter; a guest sends "0".
	    params.put("intCustomerId", strCostomerId);	    
	    return params;
	}

	};
	mRequestQueue.add(req);	
	
}
}
