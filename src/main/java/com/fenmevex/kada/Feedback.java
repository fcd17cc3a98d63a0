/*
 * Shows a feedback form and posts it to the app's server with Volley. The form is filled from the
 * local customer database when a customer is logged in, and it fetches the feedback types and, for
 * a logged-in customer, that customer's order ids. Two picker dialogs store the chosen type id and
 * order id in fields. The submit handler copies the validated inputs into more fields, and
 * intialLoad's request reads all of these when Volley builds the POST body. reloadFunction resets
 * the form after a successful send and when the activity is reused through onNewIntent.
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
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
 * Screen with the header search box, the footer cart and the feedback form; its requests go
 * through mRequestQueue, which is created in onCreate.
 */
public class Feedback extends Activity {
	Header header;
	private Footer footer;
	private KadaApp appState;
	private KadaDBHandler db;
	public static int flag_text = 0;
	ProgressDialog progressDialog;
	RelativeLayout orderIdLayout;

	private JSONObject mainObject = null;
	private AlertDialog alertDialog;
	private EditText edtFeedBack, edtName, edtEmail, edtPhNo;
	private TextView tvFeedBackSelected, txtOrderId;
	private Dialog areaDialogSignup = null;
	private Dialog orderIdDialog = null;
	private Button btnSubmit;
	private ProgressDialog oProgressDialog;
	private String txtfeedBackType;
	private String consumerFeedBack, consumerName, consumerEmail, consumerPhNo;
	private String message;

	private ArrayList<String> feedBackType = new ArrayList<String>();
	/**
	 * Stays null until the feedback-type response arrives. It is kept index-aligned with
	 * feedBackType, so list row i maps to the id at position i.
	 */
	private ArrayList<String> feedBackTypeId = null;
	/**
	 * A new list replaces this one on each order-id response, so the picker builds its adapter
	 * from whichever list is current when it is opened.
	 */
	private ArrayList<String> arrOrderId = new ArrayList<String>();

	private AlertDialog alert = null;
	Handler mHandler = new Handler();
	private ProgressDialog feebBackDialog;

	private RequestQueue mRequestQueue;
	/**
	 * Set to this instance in onCreate so other code can reach the running feedback screen through
	 * a static field.
	 */
	public static Activity checkActivity;
	/**
	 * Both are set by the picker dialogs and read by getParams. reloadFunction sets strOrderId
	 * back to null, which drops intOrderId from the next request.
	 */
	private String strFeedBackTypeId, strOrderId;

	public static final int FEEDBACKDIALOG = 0;
	String searchKeyData1;
	JSONArray feedBackTypeArray = null;
	JSONArray orderIdArray = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before content is set, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.feedback_layout_new);
		appState = ((KadaApp) getApplicationContext());
		db = new KadaDBHandler(this);
		checkActivity = Feedback.this;
		header = (Header) findViewById(R.id.header_feedback);
		header.initHeader(Feedback.this, appState, db);
		footer = (Footer) findViewById(R.id.footer_home);
		footer.initFooter(this, appState);

		btnSubmit = (Button) findViewById(R.id.btn_submit);
		edtName = (EditText) findViewById(R.id.edt_name);
		edtPhNo = (EditText) findViewById(R.id.edt_phNo);
		edtEmail = (EditText) findViewById(R.id.edt_email);
		edtFeedBack = (EditText) findViewById(R.id.edt_feedback);
		orderIdLayout = (RelativeLayout) findViewById(R.id.order_id_layout);
		// Opened before reloadFunction runs, because that method queries the customer tables
		// through db.
		db.open();
		// Created before reloadFunction and getFeedbackType, since both of them add requests to
		// this queue.
		mRequestQueue = Volley.newRequestQueue(this);

		tvFeedBackSelected = (TextView) findViewById(R.id.feedback_type);
		txtOrderId = (TextView) findViewById(R.id.order_id);
		reloadFunction();
		getFeedbackType();

		header.btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				searchKeyData1 = header.tbSearch.getText().toString();
				// A length of 0 is already below 3, so only text of three or more raw characters
				// moves on. For example, "ab" shows the toast.
				if (searchKeyData1.length() < 3 || searchKeyData1.length() == 0) {
					Toast toast = Toast.makeText(getBaseContext(),
							getResources().getString(R.string.minimum_3_terms),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// The keyword is normalized and stored in appState before SearchActivity is
					// launched with it as the searchName extra.
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
					Intent i = new Intent(getBaseContext(), SearchActivity.class);
					i.putExtra("sortofproduct", "relavance");
					i.putExtra("searchName", searchKeyData1);
					// Brings an existing SearchActivity forward instead of stacking a second copy.
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}

			}
		});
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only the keyboard's search action is handled and consumed. Any other action
				// returns false so the default editor behavior still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					searchKeyData1 = header.tbSearch.getText().toString();
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
					// Unlike the button handler, this length check runs on the normalized text,
					// not the raw input.
					if (searchKeyData1.length() > 2) {
						Intent i = new Intent(getBaseContext(),
								SearchActivity.class);
						i.putExtra("sortofproduct", "relavance");
						i.putExtra("searchName", searchKeyData1);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else {
						Toast toast = Toast.makeText(
								getBaseContext(),
								getResources().getString(
										R.string.minimum_3_terms),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					return true;
				} else {
					return false;
				}
			}
		});

		tvFeedBackSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Dialog dialog = new Dialog(Feedback.this);
				dialog.setContentView(R.layout.feedback_layout_new);
				dialog.setTitle("List Title");

				// The picker is rebuilt on every tap, so it always lists the current feedBackType
				// object that getFeedbackType assigned.
				areaDialogSignup = new Dialog(Feedback.this);
				areaDialogSignup.setTitle("Select Feedback type");
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.feddback_type_list,
						(ViewGroup) findViewById(R.id.layout_root_area));
				areaDialogSignup.setContentView(layout);

				ListView list1 = (ListView) layout
						.findViewById(R.id.listview_feedback);
				// Row highlight is blue with alpha 50 out of 255, which makes it mostly
				// transparent.
				list1.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 255)));
				list1.setAdapter(new ArrayAdapter(Feedback.this,
						R.layout.list_single_item, feedBackType));
				areaDialogSignup.show();
				list1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int item, long id) {

						// The tapped position picks the id from the parallel list. The visible
						// name goes into the TextView, which replaces the "Feedback Type"
						// placeholder that the submit check looks for.
						strFeedBackTypeId = feedBackTypeId.get(item);
						String areaIdSelected = feedBackType.get(item);

						tvFeedBackSelected.setText(areaIdSelected);
						areaDialogSignup.dismiss();

					}
				});
			}

		});
		txtOrderId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				orderIdDialog = new Dialog(Feedback.this);
				orderIdDialog.setTitle("Select Order Id");
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.feddback_type_list,
						(ViewGroup) findViewById(R.id.layout_root_area));
				orderIdDialog.setContentView(layout);

				ListView list1 = (ListView) layout
						.findViewById(R.id.listview_feedback);
				list1.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 255)));

				try {
					list1.setAdapter(new ArrayAdapter(Feedback.this,
							R.layout.list_single_item, arrOrderId));
				} catch (Exception e) {
					e.printStackTrace();
				}
				orderIdDialog.show();
				list1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int item, long id) {

						// The order id text shown in the row is also the value sent as intOrderId.
						strOrderId = arrOrderId.get(item);

						txtOrderId.setText(strOrderId);
						orderIdDialog.dismiss();

					}
				});
			}

		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checks run in order: name, phone, email, feedback text, type. Only the first
				// one that fails shows an error, and nothing is sent until all of them pass.
				txtfeedBackType = tvFeedBackSelected.getText().toString();
				if (edtName.getText().toString().equals("")) {
					edtName.setError("Please Enter Name");
				} else if (edtPhNo.getText().toString().equals("")) {
					edtPhNo.setError("Please Enter Phone number");
				} else if (edtEmail.getText().toString().equals("")) {
					edtEmail.setError("Please Enter Email");
				} else if (edtFeedBack.getText().toString().equals("")) {
					edtFeedBack.setError("Please Enter Feedback");
				} else if (txtfeedBackType.equals("Feedback Type")) {
					alertDialog = new AlertDialog.Builder(Feedback.this)
							.create();
					alertDialog.setTitle(getResources().getString(
							R.string.kada_alert));
					alertDialog.setIcon(R.drawable.ic_launcher);
					alertDialog.setMessage("Please select Feedback Type");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									alertDialog.cancel();

								}
							});
					alertDialog.show();

				} else {
					String emailValue = edtEmail.getText().toString();
					if (checkEmail(emailValue)) {

						// The values are copied into fields because getParams reads them later,
						// when Volley builds the request body, not at this point.
						consumerName = edtName.getText().toString();
						consumerPhNo = edtPhNo.getText().toString();
						consumerEmail = edtEmail.getText().toString();
						consumerFeedBack = edtFeedBack.getText().toString();
						boolean isDataConnectivityExists = isNetworkAvailable(Feedback.this);
						// With a network available, earlier field errors are cleared before the
						// request is sent. Without one, the no-connection dialog ends the screen.
						if (isDataConnectivityExists == true) {
							edtName.setError(null);
							edtPhNo.setError(null);
							edtEmail.setError(null);
							intialLoad();
						} else {
							ShowInternetConnection();

						}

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
		// The database is closed whenever the screen is paused.
		db.close();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops the queue's dispatchers, so requests still waiting are not sent once the screen is
		// gone.
		mRequestQueue.stop();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Refreshes the footer cart display and clears any search text left from an earlier
		// search.
		footer.setCartData();
		header.tbSearch.setText("");

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// A reused instance (for example one reached through REORDER_TO_FRONT) resets the form and
		// fetches the order list again instead of keeping the last entry.
		reloadFunction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only plays the reverse slide animation; the request code, result code and data are
		// ignored.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {

		finish();
		// The same static flag is set when leaving through the no-connection dialog's OK button.
		Header.feedback = true;
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	/**
	 * Posts the feedback and shows a progress dialog until the reply arrives. A reply of
	 * {"msg":"Feedback successfully sent"} leads to ShowMessage, which resets the form. Any other
	 * msg is shown as is in an alert, and a body that is not JSON leads to the no-connection
	 * dialog.
	 */
	public void intialLoad() {

		String productListURL = appState.rootpath + "method=feedback";
		progressDialog = ProgressDialog.show(Feedback.this, "", "Loading...");

		StringRequest req = new StringRequest(Method.POST, productListURL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.i("RESPONSE REQUEST", response.toString());
						System.out.println("Resonse" + response);
						String message = null;
						// Cleared first so that an object from an earlier reply cannot pass the
						// null check below.
						mainObject = null;
						try {
							mainObject = new JSONObject(response);
							if (mainObject != null) {
								message = mainObject.getString("msg");
								System.out.println("Message For u" + message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// If the body parses but has no "msg" key, getString throws after
						// mainObject is already set. message then stays null and the alert branch
						// runs.
						if (mainObject != null) {
							if ("Feedback successfully sent".equals(message)) {
								ShowMessage();
							} else {
								alert = new AlertDialog.Builder(Feedback.this)
										.create();
								alert.setIcon(R.drawable.ic_launcher);
								alert.setTitle(getResources().getString(
										R.string.kada_alert));
								alert.setMessage(message);
								alert.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												alert.cancel();

											}
										});
								alert.show();

							}
						} else {
							ShowInternetConnection();
						}
						// The progress dialog is dismissed on the success path and the error path
						// alike.
						progressDialog.dismiss();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						ShowInternetConnection();
						progressDialog.dismiss();
					}
				}) {
			// Builds HTTP Basic auth by joining the two strings with a colon and Base64-encoding
			// the bytes. The getFeedbackType and getOrderID requests use the same header.
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> headers = new HashMap<String, String>();
				String creds = String.format("%s:%s", "API_USER", "API_PASSWORD");
				String auth = "Basic "
						+ Base64.encodeBytes(creds.getBytes());
				headers.put("Authorization", auth);
				return headers;
			}

			// A customerId of 0, meaning no login, is sent as "0". intOrderId is added only after
			// an order is picked, and sourceApp is a fixed label.
			public Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				String strCostomerId = null;
				if (appState.customerId != 0) {
					strCostomerId = String.valueOf(appState.customerId);
				} else {
					strCostomerId = "0";
				}
				params.put("intCustomerId", strCostomerId);
				params.put("strCustomerName", consumerName);
				params.put("strPhoneNumber", consumerPhNo);
				params.put("strEmail", consumerEmail);
				params.put("strFeedback", consumerFeedBack);
				params.put("intFeedbackTypeId", strFeedBackTypeId);
				if (strOrderId != null) {
					String strFeedbackOrderId = strOrderId;
					params.put("intOrderId", strFeedbackOrderId);
				}
				params.put("sourceApp", "android_v1.1");

				return params;

			}
		};
		mRequestQueue.add(req);

	}

	/**
	 * Parses a reply into the mainObject and message fields. The response listener in intialLoad
	 * uses its own local message instead of this field.
	 */
	public void jsonParsing(String json) {

		try {
			mainObject = new JSONObject(json);
			if (mainObject != null) {
				message = mainObject.getString("msg");
				System.out.println("Message For u" + message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private boolean checkEmail(String inputMail) {

		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
		Matcher matcher = pattern.matcher(inputMail);
		return matcher.matches();
	}

	/** Call Data Connection or Wifi Connection available Or not **/
	private static boolean isNetworkAvailable(Context context) {

		// getActiveNetworkInfo returns null when there is no active network. The resulting
		// NullPointerException is swallowed by the empty catch, so the method returns false.
		boolean resBoolean = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			resBoolean = netInfo.isConnected();
		} catch (Exception e) {
		}
		return resBoolean;

	}

	/**
	 * For a logged-in customer, this fetches the order ids, shows the order row, fills name, phone
	 * and email from the stored record and locks those fields. Otherwise it hides the order row
	 * and clears and unlocks the fields. Both paths empty the feedback text and restore the
	 * "Feedback Type" placeholder.
	 */
	private void reloadFunction() {

		boolean isCustomerLogged = db.isCutomerLogged();
		if (isCustomerLogged) {
			getOrderID();
			orderIdLayout.setVisibility(View.VISIBLE);
			Cursor customerDetails = db.getCustomerId();
			// Each row overwrites the fields, so with several rows the last one wins. Zero rows
			// leave the fields and pickers as they were.
			if (customerDetails.getCount() != 0) {
				while (customerDetails.moveToNext()) {
					edtName.setText(KadaApp
							.replaceQutes(customerDetails.getString(customerDetails
									.getColumnIndex("strCustomerName"))));
					edtPhNo.setText(KadaApp
							.replaceQutes(customerDetails.getString(customerDetails
									.getColumnIndex("strCustomerPhoneno"))));
					edtEmail.setText(KadaApp
							.replaceQutes(customerDetails.getString(customerDetails
									.getColumnIndex("strCustomerEmail"))));
					// Locks the identity fields so the stored customer details are sent unchanged.
					edtName.setFocusable(false);
					edtName.setClickable(false);
					edtName.setEnabled(false);
					edtPhNo.setFocusable(false);
					edtPhNo.setClickable(false);
					edtPhNo.setEnabled(false);
					edtEmail.setFocusable(false);
					edtEmail.setClickable(false);
					edtEmail.setEnabled(false);
					edtFeedBack.setText("");
					txtOrderId.setText("Select Order Id");
					strOrderId = null;
					tvFeedBackSelected.setText("Feedback Type");
				}
			}
			// The cursor is closed on both the empty and non-empty paths.
			customerDetails.close();

		} else {
			orderIdLayout.setVisibility(View.GONE);
			strOrderId = null;
			edtName.setText("");
			edtPhNo.setText("");
			edtEmail.setText("");
			// setFocusable(false) also clears touch-mode focusability, and setFocusable(true) does
			// not restore it, so it is turned back on here.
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
	 * Both OK and back close the dialog and call reloadFunction, so the form is blank and ready
	 * for another entry.
	 */
	public void ShowMessage() {
		alert = new AlertDialog.Builder(this).create();
		alert.setIcon(R.drawable.ic_launcher);
		alert.setTitle(getResources().getString(R.string.kada_alert));
		alert.setMessage("Feedback sent successfully");
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alert.cancel();
				reloadFunction();

			}
		});
		alert.show();
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					alert.dismiss();
					reloadFunction();
				}
				// Returning true consumes every key event while the dialog is shown, not only
				// back.
				return true;
			}
		});
	}

	/**
	 * Shown when there is no network, when a request fails, or when the reply is not JSON. OK
	 * sends the task to the background and finishes this screen.
	 */
	public void ShowInternetConnection() {
		alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		// Back cannot dismiss this dialog, so OK is the only way out.
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Header.feedback = true;
				moveTaskToBack(true);
				finish();

			}
		});

		alert.show();
	}

	/**
	 * Fetches the list of feedback types. Both lists are replaced before parsing, and each
	 * object's feedbackTypeId and feedbackTypeName are appended side by side. For example,
	 * {"feedbackType":[{"feedbackTypeId":"1","feedbackTypeName":"Delivery"}]} yields ids ["1"] and
	 * names ["Delivery"].
	 */
	public void getFeedbackType() {
		// The progress dialog is kept in orderIdDialog, a field the order-id picker also assigns
		// when it opens.
		orderIdDialog = ProgressDialog.show(Feedback.this, "", "Loading...");
		String feedbackTypeURL = appState.rootpath + "method=getFeedBackType";
		StringRequest req = new StringRequest(Method.POST, feedbackTypeURL,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.i("Feedback type response", response.toString());
						feedBackTypeId = new ArrayList<String>();
						feedBackType = new ArrayList<String>();
						if (response != null) {
							try {
								JSONObject jsonObj = new JSONObject(response);
								feedBackTypeArray = jsonObj
										.getJSONArray("feedbackType");
								// If one entry fails to parse, the loop stops there and the
								// entries before it stay in both lists, so they remain aligned.
								for (int i = 0; i < feedBackTypeArray.length(); i++) {
									JSONObject c = feedBackTypeArray
											.getJSONObject(i);
									String feedbackTypeId = c
											.getString("feedbackTypeId");
									String feedbackTypeName = c
											.getString("feedbackTypeName");
									feedBackTypeId.add(feedbackTypeId);
									feedBackType.add(feedbackTypeName);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Log.e("ServiceHandler", "Couldn't get any data from the url");
						}
						orderIdDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {

						orderIdDialog.dismiss();
					}
				}) {
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> headers = new HashMap<String, String>();
				String creds = String.format("%s:%s", "API_USER", "API_PASSWORD");
				String auth = "Basic "
						+ Base64.encodeBytes(creds.getBytes());
				headers.put("Authorization", auth);
				return headers;
			}

		};
		mRequestQueue.add(req);

	}

	/**
	 * Fetches this customer's order ids, sending intCustomerId in the POST body. Each entry's
	 * intOrderId is added to arrOrderId, which the order picker reads.
	 */
	public void getOrderID() {
		String orderIdURL = appState.rootpath + "method=getOrders";
		StringRequest req = new StringRequest(Method.POST, orderIdURL,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.i("Order id response", response.toString());
						arrOrderId = new ArrayList<String>();
						if (response != null) {
							try {
								// This local array hides the field of the same name, so the
								// orderIdArray field is not set here.
								JSONArray orderIdArray = new JSONArray(response);
								for (int i = 0; i < orderIdArray.length(); i++) {
									JSONObject c = orderIdArray
											.getJSONObject(i);
									String orderId = c.getString("intOrderId");
									// A parse error stops the loop and keeps the ids already
									// added.
									arrOrderId.add(orderId);

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Log.e("ServiceHandler", "Couldn't get any data from the url");
						}
					}

				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {

						orderIdDialog.dismiss();
					}
				}) {
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> headers = new HashMap<String, String>();
				String creds = String.format("%s:%s", "API_USER", "API_PASSWORD");
				String auth = "Basic "
						+ Base64.encodeBytes(creds.getBytes());
				headers.put("Authorization", auth);
				return headers;
			}

			@Override
			public Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				String strCostomerId = null;
				if (appState.customerId != 0) {
					strCostomerId = String.valueOf(appState.customerId);
				} else {
					strCostomerId = "0";
				}
				params.put("intCustomerId", strCostomerId);
				return params;
			}
		};
		mRequestQueue.add(req);
	}


}
