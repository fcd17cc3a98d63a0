/*
 * Lets a user ask for a product the shop does not list by posting their name, phone, email and
 * product name to the server, and also handles the header search box. onCreate wires the views,
 * opens the local database and calls reloadFunction. reloadFunction prefills and locks the contact
 * fields for a logged-in customer, or clears and unlocks them otherwise. The submit button
 * validates the four fields, copies them into the consumer fields and calls intialLoad, which
 * posts them with Volley. jsonParsing then sets message; only the success text leads to
 * ShowMessage, and a network error leads to ShowInternetConnection.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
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

import net.iharder.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestProductClass extends Activity {

	// Initialization
	private KadaApp appState;
	/**
	 * Opened in onCreate and closed in onPause; reloadFunction reads the logged-in customer from
	 * it.
	 */
	private KadaDBHandler db;
	private Header header;
	private Footer footer;
	private EditText edtName, edtPhNo, edtEmail, edtRequestProduct;
	private Button btnSubmit;
	/**
	 * Created in onCreate and stopped in onDestroy, so no further requests are dispatched once the
	 * screen is destroyed.
	 */
	private RequestQueue mRequestQueue;
	private ProgressDialog oProgressDialog;
	/**
	 * Set by jsonParsing from the reply's msg key, and null after a reply that cannot be parsed.
	 */
	private String message;
	/**
	 * Snapshot of the form taken on a valid submit; getParams reads these fields, not the
	 * EditTexts, when the request body is built.
	 */
	private String consumerName, consumerPhNo, consumerEmail,	strRequestProduct;
	
	/**
	 * Holds whichever dialog ShowMessage or ShowInternetConnection built last, so its OK handler
	 * can cancel it.
	 */
	private AlertDialog alert = null;
	JSONObject mainObject = null;
	ProgressDialog progressDialog;
	/**
	 * Last search text read from the header box; on the keyboard path it is stored after
	 * convertToNormalString.
	 */
	String searchKeyData1;
	Handler mHandler = new Handler();
	public static int flag_text = 0;
	
	/**
	 * Static reference set to the current instance in onCreate.
	 */
	public static Activity checkActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.request_product);
		checkActivity = this;
		appState = (KadaApp) this.getApplicationContext();
		db = new KadaDBHandler(this);
		header = (Header) findViewById(R.id.header_feedback);
		header.initHeader(this, appState, db);
		footer = (Footer) findViewById(R.id.footer_home);
		footer.initFooter(this, appState);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		edtName = (EditText) findViewById(R.id.edt_name);
		edtPhNo = (EditText) findViewById(R.id.edt_phNo);
		edtEmail = (EditText) findViewById(R.id.edt_email);
		edtRequestProduct = (EditText) findViewById(R.id.edt_requestProduct);
		mRequestQueue = Volley.newRequestQueue(this);
		
		// Opened before reloadFunction, which queries the stored customer.
		db.open();
		//reload
		reloadFunction();
		
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is consumed; any other action returns false so
				// the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					handled = true;
					searchKeyData1 = header.tbSearch.getText().toString();
					searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
					// The text is normalized first, so the three-character minimum applies to the
					// converted string; for example, "ab" shows the minimum-terms toast.
					if (searchKeyData1.length() > 2) {
						Intent searchIntent = new Intent(getBaseContext(),SearchActivity.class);
						searchIntent.putExtra("sortofproduct","relavance");
						searchIntent.putExtra("searchName",searchKeyData1);
						// REORDER_TO_FRONT brings an existing SearchActivity forward instead of
						// stacking another copy.
						searchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(searchIntent);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					} else {
						Toast toastCartDefaulted = Toast.makeText(getBaseContext(),
								RequestProductClass.this.getResources().getString(R.string.minimum_3_terms),
								Toast.LENGTH_LONG);
						toastCartDefaulted.setGravity(Gravity.CENTER,0, 0);
						toastCartDefaulted.show();
					}
				}
				return handled;
			}
		});
		header.btnsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchKeyData1 = header.tbSearch.getText().toString();

				// Unlike the keyboard path, the length is checked on the raw text before
				// conversion, and the keyword is also stored in appState.
				if (searchKeyData1.length() >= 3) {
					
					if(searchKeyData1.length()!=0){
						
						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
						appState.setSearchKeyword(searchKeyData1);
						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
							
								Intent searchIntent = new Intent(getBaseContext(),
										SearchActivity.class);
								searchIntent.putExtra("sortofproduct","relavance");
								searchIntent.putExtra("searchName",searchKeyData1);
								searchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(searchIntent);
								overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);	
					} else {
						Toast toastCartDefaulted = Toast.makeText(getBaseContext(),
								getBaseContext().getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
						toastCartDefaulted.setGravity(Gravity.CENTER, 0, 0);
						toastCartDefaulted.show();
					}
				} else {
					Toast toastCartDefaulted = Toast.makeText(getBaseContext(),
							getBaseContext().getResources().getString(R.string.minimum_3_terms),Toast.LENGTH_LONG);
					toastCartDefaulted.setGravity(Gravity.CENTER, 0, 0);
					toastCartDefaulted.show();
				}
			}
		});
		
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Fields are checked top to bottom and only the first empty one gets an error, so
				// one tap marks at most one field.
				if(edtName.getText().toString().equals("")) {
					edtName.setError("Please Enter Name");
				} else if(edtPhNo.getText().toString().equals("")) {
					edtPhNo.setError("Please Enter Phone number");
				} else if(edtEmail.getText().toString().equals("")) {
					edtEmail.setError("Please Enter Email");
				} else if(edtRequestProduct.getText().toString().equals("")) {
					edtRequestProduct.setError("Please Enter Product Name");
				} else {
					String emailValue = edtEmail.getText().toString();
					if(checkEmail(emailValue) == true) {
						consumerName = edtName.getText().toString();
						consumerPhNo = edtPhNo.getText().toString();
						consumerEmail = edtEmail.getText().toString();
						strRequestProduct = edtRequestProduct.getText().toString();
						// Errors left from earlier taps are cleared before the request is sent.
						edtName.setError(null);
						edtPhNo.setError(null);
						edtEmail.setError(null);
						edtRequestProduct.setError(null);
						intialLoad();
					} else {
						edtEmail.setError("invalid Email Format");
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with db.open in onCreate.
		db.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRequestQueue.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the back-slide transition is applied when a started activity returns; the result
		// itself is not read.
		this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//refresh the cart data shown in the footer
		footer.setCartData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch that reaches this instance comes here instead of onCreate, so the form is
		// refreshed for the current login state.
		this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		reloadFunction();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The static Header flag is set before finishing; ShowInternetConnection sets the same
		// flag when it closes the screen.
		Header.requestAproduct = true;
		finish();
		this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	public void intialLoad() {
		// Send the product request to the server
		String logInRequestURL = appState.rootpath+ "method=requestProduct";
		// The dialog covers the form until one of the two listeners dismisses it.
		progressDialog = ProgressDialog.show(this, "", "Loading...");
		StringRequest req = new StringRequest(
				Method.POST, logInRequestURL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("RESPONSE REQUEST",response.toString());
						jsonParsing(response);
						// Only this exact text, ignoring case, counts as success; any other msg,
						// or null from a bad reply, dismisses the spinner with no message shown.
						if ("Request product successfull".equalsIgnoreCase(message)) {
							ShowMessage();
						}
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// Any Volley failure, including timeouts and error status codes, is
						// reported as a lost connection.
						ShowInternetConnection();
						progressDialog.dismiss();
					}
				}) {
			@Override
			public Map<String, String> getHeaders()
					throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// Basic authentication: the fixed user:password string is Base64-encoded into this
				// header on every request.
				headers.put("Authorization","Basic " +
						Base64.encodeBytes("API_USER:API_PASSWORD".getBytes()));
				return headers;
			}
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				
				String strCostomerId;
				// A customerId of 0 is sent as an empty string rather than "0"; for example, 42 is
				// sent as "42".
				if(appState.customerId != 0) {
					strCostomerId = String.valueOf(appState.customerId); 
				} else {
					strCostomerId = "";
				}
				
				params.put("intCustomerId",strCostomerId);
				params.put("strCustomerName",consumerName);
				params.put("strPhoneNumber",consumerPhNo);
				params.put("strEmail",consumerEmail);
				params.put("strProductName",strRequestProduct);
				// Fixed source tag sent with every request.
				params.put("sourceApp", "android_v1.1");

				return params;
			}
		};
		mRequestQueue.add(req);
	}
	
	/**
	 * On malformed JSON or a missing "msg" key, the stack trace is printed and message is left
	 * null.
	 */
	public void jsonParsing(String json) {
		// Creating JSON Parser instance
		message = null;
		try {
			// The parsed object is also kept in mainObject.
			mainObject = new JSONObject(json);
			message = mainObject.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//check email validation Method
	private boolean checkEmail(String inputMail) {
		// The pattern is compiled on every call, and matches() must cover the whole input, so any
		// text after the final letters fails.
		Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
		Matcher matcher = emailPattern.matcher(inputMail);
		return matcher.matches();
	}
	
	private void reloadFunction() {
		
		boolean isCustomerLogged = db.isCutomerLogged();
		// When logged in, the contact fields come from the stored customer and are locked; if the
		// cursor holds several rows, the last row's values remain.
		if(isCustomerLogged == true) {

			Cursor cursor = db.getCustomerId();
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					edtName.setText(cursor.getString(cursor.getColumnIndex("strCustomerName")));
					edtPhNo.setText(cursor.getString(cursor.getColumnIndex("strCustomerPhoneno")));
					edtEmail.setText(cursor.getString(cursor.getColumnIndex("strCustomerEmail")));
					// The product field is cleared in both branches, which is how the success
					// dialog resets the form.
					edtRequestProduct.setText("");
					
					edtName.setFocusable(false);
					edtName.setClickable(false);
					edtName.setEnabled(false);
					edtPhNo.setFocusable(false);
					edtPhNo.setClickable(false);
					edtPhNo.setEnabled(false);
					edtEmail.setFocusable(false);
					edtEmail.setClickable(false);
					edtEmail.setEnabled(false);

				}
			}
			// Closed after the loop whether or not it returned rows.
			cursor.close();
		} else {
			edtName.setText("");
			edtPhNo.setText("");
			edtEmail.setText("");
			edtRequestProduct.setText("");
			
			// setFocusable(false) in the other branch also clears focus in touch mode, so this
			// must be restored for a locked field to take taps again.
			edtName.setFocusableInTouchMode(true);
			edtPhNo.setFocusableInTouchMode(true);
			edtEmail.setFocusableInTouchMode(true);
			edtRequestProduct.setFocusableInTouchMode(true);
			edtName.setFocusable(true);
			edtName.setClickable(true);
			edtName.setEnabled(true);
			edtPhNo.setFocusable(true);
			edtPhNo.setClickable(true);
			edtPhNo.setEnabled(true);
			edtEmail.setFocusable(true);
			edtEmail.setClickable(true);
			edtEmail.setEnabled(true);
		}
	}

	public void ShowMessage() {
		alert = new AlertDialog.Builder(this).create();
		alert.setIcon(R.drawable.ic_launcher);
		// Not cancelable, so the only way out is OK, which always reloads the form.
		alert.setCancelable(false);
		alert.setTitle(getResources().getString(R.string.kada_alert));
		alert.setMessage("Your product request sent successfully");
		alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clears the product field and re-reads the customer before closing the
						// dialog.
						reloadFunction();
						alert.cancel();
					}
				});
		alert.show();
	}
	
	public void ShowInternetConnection() {
		alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(
						R.string.connection_tryagain));
		alert.setButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							Header.requestAproduct = true;
							// Moves the whole task to the background and finishes this screen, so
							// the user leaves the app rather than retrying.
							moveTaskToBack(true);
							finish();
						}
					});
		alert.show();
	}
}
