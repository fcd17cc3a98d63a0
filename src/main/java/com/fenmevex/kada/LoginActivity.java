/*
 * Runs a login screen that swaps three inflated forms (sign-in, sign-up and password reset) inside
 * one container, checks their input and hands it to LoginTask, SignupTask or ForgotPasswordTask.
 * The header search can turn the same screen into a paged product list: SearchActvityGson fetches
 * a page with Volley, searchGson appends it to SearchListAdapter, and EndlessScrollListener asks
 * for the next page. The cart buttons in each row write quantities to the local cart table and
 * change the running total kept in KadaApp. The adapter's rows, prdtIdArr and Quantity must stay
 * index-aligned, so each new search or sort clears them together and resets IntPage to 1. The
 * database handle is closed in onPause, so most handlers call db.open() before they query it.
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
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.SearchGson;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LoginActivity is used for login The user using login form.
 */
public class LoginActivity extends Activity {
	private EditText tbLoginId;
	private EditText tbLoginPassword;
	private KadaDBHandler db;
	private TextView tvForgotPassword;
	private TextView tvLogin;
	private View signupView;
	private View loginView;
	private View forgotPasswordView;
	private LinearLayout loginLayoutContainer;
	private Button btnSignup;
	private Button btnLogin;
	private Button signupLoginButton;
	private TextView tvSignupCustomSpinnerArea;
	private Dialog dialog;// popup for long press
	private EditText tbSignupUserName;
	private EditText tbSignupAddress;
	private EditText tbSignupLandmark;
	private EditText tbSignupMobileno;
	private EditText tbSignupConfirmMobileno;
	private EditText tbSignupEmail;
	private EditText tbSignupPassword;
	private EditText tbSignupConfirmPassword;
	private Button btnSubmitSignup;
	/**
	 * These nine fields receive the last saved sign-up row when the sign-up form is opened, and
	 * are then copied into its fields so a returning user sees their earlier entries.
	 */
	String customerName;
	String constomerAddress;
	String landMark;
	String areaname;
	/**
	 * Zero means no area has been picked, and both submit paths refuse to send while it is zero.
	 * It is set by the area dialog or restored from the saved sign-up row.
	 */
	private int areaIdSelected;
	String mobileNo;
	String confirmMobileNo;
	String email;
	String password;
	String confirmPassword;
	String areaid;
	private Button btnSendForgotPwd;
	private EditText tbEmailForgotPwd;
	/**
	 * Holds the result of the most recent checkEmail call. Callers read it right after calling
	 * checkEmail, so it only reflects the text passed in that call.
	 */
	private boolean emailCheck;
	/**
	 * Dialog id passed to showDialog; onCreateDialog builds the out-of-stock warning for it, and
	 * SIGNUPAREADIALOG selects the area picker.
	 */
	private static final int STOCKWARNING = 0;
	private Dialog removeDialog;
	private AlertDialog alertDialog;
	SearchListAdapter searchadapter;
	TextView noSearchTextView;
	/**
	 * Static handle to the live instance. onDestroy clears it only when it still points at this
	 * instance, so a newer instance that has already replaced it is not erased.
	 */
	public static Activity checkActivity;
	public static int flag_text = 0;
	private RequestQueue mRequestQueue;
	private static final int SIGNUPAREADIALOG = 2;
	private ArrayList<String> areaName;
	private ArrayList<Integer> areaId;
	/**
	 * Cart quantity for each search row. It is index-aligned with the adapter's rows, and getView
	 * reads Quantity.get(position), so it must hold at least as many entries as the adapter does.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	/**
	 * Product ids in the same order as the adapter's rows. searchGson and onResume use it to
	 * rebuild Quantity from the cart table.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	ListView lvSearch;
	/**
	 * Page number sent in the search URL. It is reset to 1 for a new search or sort and raised by
	 * one when the scroll listener loads more.
	 */
	int IntPage;
	/**
	 * Sort order of the last request, reused when the scroll listener asks for the next page so
	 * the order stays consistent.
	 */
	private String mSearchSort = "relavance";
	private KadaApp appState;
	FrameLayout fballLayer;
	private FrameLayout topFrameLayout;
	private String curentActivity;
	/**
	 * Stays false until the first onResume, so that first resume skips the Quantity rebuild that
	 * later resumes perform.
	 */
	private boolean newActivityOpened;
	Header header;
	private Footer footer;
	private Dialog dialog1;
	private String[] _sortValueArray;
	ProgressDialog progressDialog;
	View footerView;
	/**
	 * Gate so that a single stop at the bottom of the list triggers one page request. It is
	 * cleared when a page is requested and set again when scrolling stops with the last row
	 * visible.
	 */
	private Boolean scrollDisableBoolean;
	private ImageView mSortingImageView;// sorting on click method
	private TextView txtLoadMore;

	Handler mHandler = new Handler();
	/**
	 * Raw text of the search box, captured by the search button and the keyboard search action
	 * before it is normalised.
	 */
	String searchKeyData1;

	private TextView txtHeadertext;

	/**
	 * Inflates all three forms up front and keeps them in fields, so switching forms is just
	 * removeAllViews plus addView. Listeners for every form are wired here even while that form is
	 * detached. It also starts LoadingArea to fill the area lists and prepares the search list
	 * with its load-more footer row.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntPage = 1;
		this.scrollDisableBoolean = true;
		// requestWindowFeature must be called before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		checkActivity = this;
		txtHeadertext = (TextView) findViewById(R.id.txt_headertext);
		appState = ((KadaApp) getApplicationContext());

		loginLayoutContainer = (LinearLayout) findViewById(R.id.login_layout_container);

		// curentActivity is passed unchanged to LoginTask and SignupTask. It stays null when the
		// screen is started without extras.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			curentActivity = extras.getString("curentActivity");

		}
		System.out.println("curentActivity---" + curentActivity);
		newActivityOpened = false;
		topFrameLayout = (FrameLayout) findViewById(R.id.main_category_top_layer);
		// The overlay hides itself on the first touch and returns true, which consumes the event
		// so views underneath do not receive it.
		topFrameLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				topFrameLayout.setVisibility(View.GONE);
				return true;
			}
		});
		signupView = getLayoutInflater().inflate(R.layout.checkout_signup_form,
				null);
		loginView = getLayoutInflater().inflate(R.layout.checkout_login_form,
				null);
		forgotPasswordView = getLayoutInflater().inflate(
				R.layout.checkout_forgot_password, null);

		// The sign-in form is the initial content of the container.
		loginLayoutContainer.removeAllViews();
		loginLayoutContainer.addView(loginView);
		btnSignup = (Button) loginView.findViewById(R.id.btnSignup);
		btnLogin = (Button) loginView.findViewById(R.id.btnLogin);
		tvForgotPassword = (TextView) loginView
				.findViewById(R.id.tvforgot_password);
		btnSubmitSignup = (Button) signupView
				.findViewById(R.id.btnSubmit_signup);
		btnSendForgotPwd = (Button) forgotPasswordView
				.findViewById(R.id.btnSend);
		// Opened here, but onPause closes it, which is why later handlers reopen it before
		// querying.
		db = new KadaDBHandler(this);
		db.open();
		db.delete_table("table_user_submit");
		searchadapter = new SearchListAdapter(this, db, appState);
		header = (Header) findViewById(R.id.header_checkout);
		header.initHeader(this, appState, db);
		footer = (Footer) findViewById(R.id.footer_checkout);
		footer.initFooter(this, appState);
		tbLoginId = (EditText) loginView.findViewById(R.id.tb_login_email);
		mSortingImageView = (ImageView) findViewById(R.id.pl_sort);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		tbLoginPassword = (EditText) loginView
				.findViewById(R.id.tb_login_password);
		tvSignupCustomSpinnerArea = (TextView) signupView
				.findViewById(R.id.signup_custom_spineer_area);
		tbSignupUserName = (EditText) signupView
				.findViewById(R.id.tb_your_name_signup);
		tbSignupAddress = (EditText) signupView
				.findViewById(R.id.tb_address_signup);
		tbSignupLandmark = (EditText) signupView
				.findViewById(R.id.tb_landmark_signup);
		tbSignupMobileno = (EditText) signupView
				.findViewById(R.id.tb_mobileno_signup);
		tbSignupConfirmMobileno = (EditText) signupView
				.findViewById(R.id.tb_confirm_mobileno_signup);
		tbSignupEmail = (EditText) signupView.findViewById(R.id.tb_email_signup);
		tbSignupPassword = (EditText) signupView
				.findViewById(R.id.tb_password_signup);
		tbSignupConfirmPassword = (EditText) signupView
				.findViewById(R.id.tb_confirmpassword_signup);
		signupLoginButton = (Button) signupView
				.findViewById(R.id.btnSubmit_Login);
		tbEmailForgotPwd = (EditText) forgotPasswordView
				.findViewById(R.id.tb_change_pwd_email);
		tvLogin = (TextView) forgotPasswordView
				.findViewById(R.id.tvforgot_password_login);
		fballLayer = (FrameLayout) findViewById(R.id.home_ball_layer);
		lvSearch = (ListView) findViewById(R.id.grid_productlist);
		removeDialog = new Dialog(this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		noSearchTextView = (TextView) findViewById(R.id.login_no_tv);
		// One request queue belongs to this activity and is stopped in onDestroy.
		mRequestQueue = Volley.newRequestQueue(this);
		dialog1 = new Dialog(this);
		// The sort popup uses the clicked row position as the index into this array, and the
		// chosen value is sent as sortOrder.
		_sortValueArray = getResources().getStringArray(
				R.array.sort_order_value_array);
		// Loads areaName and areaId in the background so the area picker dialog has rows to show.
		new LoadingArea().execute();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added as a list row. It counts in lvSearch.getCount() but not in the
		// adapter's count, and the item-click and scroll code rely on that difference.
		this.footerView = inflater.inflate(
				R.layout.listview_footer_loadmore, null, false);
		this.txtLoadMore = ((TextView) this.footerView
				.findViewById(R.id.txt_loadmore_footer));
		this.lvSearch.addFooterView(this.footerView);
		lvSearch.setOnScrollListener(new EndlessScrollListener());
		lvSearch.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The footer row sits at the position equal to the adapter count, so clicks on it
				// are ignored. For example, with 25 products the footer is position 25.
				if (arg2 != searchadapter.getCount()) {

					// The product id and version are handed over through KadaApp rather than
					// intent extras, and the detail screen is started for a result with request
					// code 500.
					appState.setProductId(searchadapter.getData(arg2).pdtId);
					appState.setProductVersionId(searchadapter.getData(arg2).versionId);
					Intent i = new Intent(LoginActivity.this,
							ProductDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(i, 500);

					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				}
			}
		});
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String searchKeyData = header.tbSearch.getText()
							.toString();
					searchKeyData = KadaApp.convertToNormalString(searchKeyData);

					if(searchKeyData1.length()<3 || searchKeyData1.length()==0){
						Toast toast = Toast
								.makeText(
										getBaseContext(),
										getBaseContext().getResources().getString(
												R.string.minimum_3_terms),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
						appState.setSearchKeyword(searchKeyData1);
						IntPage = 1;
						searchadapter.notifyDataSetInvalidated();
						searchadapter.productsearchlistitems.clear();
						Quantity.clear();
						prdtIdArr.clear();
						hideKeyboard();
						SearchActvityGson("relavance");
					}
				
					handled = true;
				}
				return handled;
			}
		});

		// Opens the sort popup. The icon is only made visible by searchGson when the results are
		// not empty.
		mSortingImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SortPopUpClass();
			}
		});

		// A search needs at least three characters: "ab" shows a toast, while "abc" runs. On
		// success the handler resets paging and clears the adapter rows, prdtIdArr and Quantity
		// together so they stay aligned, then requests page 1 sorted by relevance.
		header.btnsearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				searchKeyData1 = header.tbSearch.getText().toString();
				if(searchKeyData1.length()<3 || searchKeyData1.length()==0){
					Toast toast = Toast
							.makeText(
									getBaseContext(),
									getBaseContext().getResources().getString(
											R.string.minimum_3_terms),
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					searchKeyData1=KadaApp.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					IntPage = 1;
					searchadapter.notifyDataSetInvalidated();
					searchadapter.productsearchlistitems.clear();
					Quantity.clear();
					prdtIdArr.clear();
					hideKeyboard();
					SearchActvityGson("relavance");
				}

			
			}

		});

		// The keyboard search action does not show results on this screen. It opens SearchActivity
		// with the keyword and the "relavance" sort, and REORDER_TO_FRONT brings an existing
		// instance forward instead of stacking a new one. The keyword is stored in KadaApp before
		// the length check, so a too-short keyword is still saved.
		header.tbSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchKeyData1 = header.tbSearch.getText().toString();

					searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					if (searchKeyData1.length() > 2) {
						searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
						Intent i = new Intent(getBaseContext(),
								SearchActivity.class);
						i.putExtra("sortofproduct", "relavance");
						i.putExtra("searchName", searchKeyData1);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);

						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);

					} else {

						Toast toast = Toast
								.makeText(
										getBaseContext(),
										getBaseContext().getResources().getString(
												R.string.minimum_3_terms),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

					handled = true;
				}
	
				return handled;
			}
		});
		// Switches to the sign-up form only when it is not already showing, sets the title, and
		// then tries to refill the form from the saved sign-up data.
		btnSignup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!signupView.isShown()) {
					loginLayoutContainer.removeAllViews();
					loginLayoutContainer.addView(signupView);
					txtHeadertext.setText("Sign Up");
					tvSignupCustomSpinnerArea = (TextView) signupView
							.findViewById(R.id.signup_custom_spineer_area);
					tbSignupUserName = (EditText) signupView
							.findViewById(R.id.tb_your_name_signup);
					tbSignupAddress = (EditText) signupView
							.findViewById(R.id.tb_address_signup);
					tbSignupLandmark = (EditText) signupView
							.findViewById(R.id.tb_landmark_signup);
					tbSignupMobileno = (EditText) signupView
							.findViewById(R.id.tb_mobileno_signup);
					tbSignupConfirmMobileno = (EditText) signupView
							.findViewById(R.id.tb_confirm_mobileno_signup);
					tbSignupEmail = (EditText) signupView
							.findViewById(R.id.tb_email_signup);
					tbSignupPassword = (EditText) signupView
							.findViewById(R.id.tb_password_signup);
					tbSignupConfirmPassword = (EditText) signupView
							.findViewById(R.id.tb_confirmpassword_signup);

					signupLoginButton = (Button) signupView
							.findViewById(R.id.btnSubmit_Login);
					tbEmailForgotPwd = (EditText) forgotPasswordView
							.findViewById(R.id.tb_change_pwd_email);
					tvLogin = (TextView) forgotPasswordView
							.findViewById(R.id.tvforgot_password_login);
					// Reopened because onPause may have closed the handle since onCreate.
					db.open();
					Cursor oCursor = db.getSignUp();
					// The form is filled only when at least one row exists. When there are several
					// rows, each pass overwrites the fields, so the last row's values are the ones
					// shown.
					if (oCursor.getCount() > 0) {
						if (oCursor.moveToNext()) {

							do {
								customerName = oCursor
										.getString(oCursor
												.getColumnIndex("constomertName"));
								constomerAddress = oCursor
										.getString(oCursor
												.getColumnIndex("constomerAddress"));
								landMark = oCursor.getString(oCursor
										.getColumnIndex("landMark"));
								areaname = oCursor.getString(oCursor
										.getColumnIndex("areaname"));
								// Restoring the area id means a refilled form passes the area
								// check without the user reopening the picker.
								areaIdSelected = oCursor.getInt(oCursor
										.getColumnIndex("areaid"));
								mobileNo = oCursor
										.getString(oCursor
												.getColumnIndex("mobileNo"));
								confirmMobileNo = oCursor
										.getString(oCursor
												.getColumnIndex("confirmMobileNo"));
								email = oCursor.getString(oCursor
										.getColumnIndex("email"));
								password = oCursor.getString(oCursor
										.getColumnIndex("password"));
								confirmPassword = oCursor.getString(oCursor
										.getColumnIndex("confirmPassword"));

							} while (oCursor.moveToNext());
						}
						tvSignupCustomSpinnerArea.setText(areaname);
						tbSignupUserName.setText(customerName);
						tbSignupAddress.setText(constomerAddress);
						tbSignupLandmark.setText(landMark);
						tbSignupMobileno.setText(mobileNo);
						tbSignupConfirmMobileno.setText(confirmMobileNo);
						tbSignupEmail.setText(email);
						tbSignupPassword.setText(password);
						tbSignupConfirmPassword.setText(confirmPassword);

					}
					oCursor.close();
				}
			}
		});

		// Pressing Done or Enter on the confirm-password field runs the same validation and
		// submission as the Submit button. The listener returns false, so the key event is not
		// consumed and the editor's default handling still runs.
		tbSignupConfirmPassword
				.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							// First stage: all eight fields must be non-blank after trimming. If
							// any is blank, the else branch marks each blank field with its own
							// error.
							if (tbSignupUserName.getText().toString().trim()
									.length() != 0
									&& tbSignupAddress.getText().toString()
											.trim().length() != 0
									&& tbSignupLandmark.getText().toString()
											.trim().length() != 0
									&& tbSignupMobileno.getText().toString()
											.trim().length() != 0
									&& tbSignupConfirmMobileno.getText()
											.toString().trim().length() != 0
									&& tbSignupEmail.getText().toString().trim()
											.length() != 0
									&& tbSignupPassword.getText().toString()
											.trim().length() != 0
									&& tbSignupConfirmPassword.getText()
											.toString().trim().length() != 0) {
								// checkEmail stores its verdict in emailCheck, which the next
								// condition reads.
								checkEmail(tbSignupEmail.getText().toString()
										.trim());
								// Second stage: the email must match, both mobile numbers must be
								// exactly 10 characters and equal, the passwords must be equal and
								// an area must be chosen. For example "9876543210" typed twice
								// passes the number checks, while "98765" fails the length test.
								if (emailCheck == true
										&& tbSignupConfirmMobileno.getText()
												.toString().trim().length() == 10
										&& tbSignupMobileno.getText()
												.toString().trim().length() == 10
										&& tbSignupMobileno
												.getText()
												.toString()
												.trim()
												.equalsIgnoreCase(
														tbSignupConfirmMobileno
																.getText()
																.toString()
																.trim())
										&& tbSignupPassword
												.getText()
												.toString()
												.trim()
												.equals(
														tbSignupConfirmPassword
																.getText()
																.toString()
																.trim())
										&& areaIdSelected != 0) {
									String customerName = tbSignupUserName
											.getText().toString().trim();
									String customerAddress = tbSignupAddress
											.getText().toString().trim();
									String landMark = tbSignupLandmark
											.getText().toString().trim();
									String mobileNo = tbSignupMobileno
											.getText().toString().trim();
									String confirmMobileNo = tbSignupConfirmMobileno
											.getText().toString().trim();
									String email = tbSignupEmail.getText()
											.toString().trim();
									String password = tbSignupPassword
											.getText().toString().trim();
									String confirmpassword = tbSignupPassword
											.getText().toString().trim();
									String areaName = tvSignupCustomSpinnerArea
											.getText().toString();
									db.open();
									// The form values are stored locally through insertSignUp
									// before the request is sent.
									db.insertSignUp(customerName,
											customerAddress, landMark,
											areaName, areaIdSelected, mobileNo,
											confirmMobileNo, email, password,
											confirmpassword);

									String cusNameData = KadaApp.convertToNormalString(tbSignupUserName
											.getText().toString());
									
									String cusAddresData = KadaApp.convertToNormalString(tbSignupAddress
											.getText().toString());
									
									String landmarkData = KadaApp.convertToNormalString(tbSignupLandmark
											.getText().toString());
								
									// The request body is JSON built by hand. Free-text values go
									// through JSONObject.quote, which adds the surrounding quotes
									// and escapes special characters. The area id and phone are
									// placed inside literal quotes, so an area of 12 is sent as
									// "intAreaId":"12". The pin code, alternate phone, landline
									// and verification code are sent empty.
									String sendData = "{\"strCustomerName\":"
											+ JSONObject.quote(cusNameData)
											+ ",\"strAddress1\":"
											+ JSONObject.quote(cusAddresData)
											+ ",\"strLandmark\":"
											+ JSONObject.quote(landmarkData)
											+ ",\"strPinCode\":\"\",\"intAreaId\":\""
											+ areaIdSelected
											+ "\",\"strPhonenumber\":\""
											+ tbSignupConfirmMobileno.getText()
													.toString().trim()
											+ "\",\"strAlternatePhoneNumber\":\"\",\"strLandPhone\":\"\",\"strEmail\":"
											+ JSONObject.quote(tbSignupEmail.getText()
													.toString().trim())
											+ ",\"strVerificationCode\":\"\",\"strPassword\":"
											+ JSONObject.quote(tbSignupConfirmPassword.getText()
													.toString().trim()) + "}";

									// The progress dialog cannot be cancelled by the user and is
									// handed to SignupTask together with the database handle and
									// curentActivity.
									ProgressDialog progressDialog = new ProgressDialog(
											LoginActivity.this);
									progressDialog.setMessage("Please wait...");
									progressDialog.setCancelable(false);
									SignupTask signupTask = new SignupTask(
											LoginActivity.this,
											progressDialog, appState, db,
											curentActivity);
									signupTask.execute(sendData);

								} else {
									// Failures are reported all at once instead of stopping at the
									// first one. A missing area is reported with an alert dialog
									// rather than a field error.
									if (emailCheck == false) {
										tbSignupEmail
												.setError("Email not in correct format");
									}
									if (tbSignupConfirmMobileno.getText()
											.toString().trim().length() != 10) {
										tbSignupConfirmMobileno
												.setError("Please enter Valid Mobile Number");
									}
									if (!tbSignupMobileno.getText().toString()
											.trim()
											.equalsIgnoreCase(
													tbSignupConfirmMobileno
															.getText()
															.toString().trim())) {
										tbSignupConfirmMobileno
												.setError("Numbers are not Matching");
										tbSignupConfirmMobileno.requestFocus();

									}
									if (areaIdSelected == 0) {
										alertDialog = new AlertDialog.Builder(
												LoginActivity.this).create();
										alertDialog
												.setTitle(getResources()
														.getString(
																R.string.kada_alert));
										alertDialog
												.setMessage("Please Select an Area");
										alertDialog
												.setIcon(R.drawable.ic_launcher);

										alertDialog
												.setButton(
														"OK",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																alertDialog
																		.cancel();
															}
														});
										// Showing Alert Message
										alertDialog.show();

									}
									if (!tbSignupPassword.getText().toString()
											.trim()
											.equals(
													tbSignupConfirmPassword
															.getText()
															.toString().trim())) {
										tbSignupConfirmPassword
												.setError("Password is Not Matching");
										tbSignupConfirmPassword.requestFocus();

									}
								}
							} else {
								// Each blank field gets its own error, and a non-blank email is
								// also checked for format so both kinds of email error can be
								// shown.
								if (tbSignupUserName.getText().toString()
										.trim().length() == 0) {
									tbSignupUserName
											.setError("Please enter Name");
								}
								if (tbSignupAddress.getText().toString().trim()
										.length() == 0) {
									tbSignupAddress
											.setError("Please enter Address");
								}
								if (tbSignupLandmark.getText().toString()
										.trim().length() == 0) {
									tbSignupLandmark
											.setError("Please enter Landmark");
								}
								if (tbSignupMobileno.getText().toString()
										.trim().length() == 0) {
									tbSignupMobileno
											.setError("Please enter Mobile Number");
								}
								if (tbSignupConfirmMobileno.getText()
										.toString().trim().length() == 0) {
									tbSignupConfirmMobileno
											.setError("Please enter Mobile Number");
								}
								if (tbSignupEmail.getText().toString().trim()
										.length() == 0) {
									tbSignupEmail
											.setError("Please enter Email");
								} else {
									checkEmail(tbSignupEmail.getText()
											.toString().trim());
									if (emailCheck == false) {
										tbSignupEmail
												.setError("Email not in correct format");
									}
								}
								if (tbSignupPassword.getText().toString()
										.trim().length() == 0) {
									tbSignupPassword
											.setError("Please enter Password");
								}
								if (tbSignupConfirmPassword.getText()
										.toString().trim().length() == 0) {
									tbSignupConfirmPassword
											.setError("Please enter Confirm Password");
								}

							}
						}
						return false;
					}
				});

		// Returns from the reset-password form to sign-in, clearing table_user_submit on the way.
		tvLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginLayoutContainer.removeAllViews();
				db.open();
				db.delete_table("table_user_submit");
				loginLayoutContainer.addView(loginView);
				txtHeadertext.setText("Sign In");

			}
		});

		// Swaps in the reset-password form and retitles the header from a string resource.
		tvForgotPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loginLayoutContainer.removeAllViews();
				txtHeadertext.setText(getResources().getString(
						R.string.reset_password));
				loginLayoutContainer.addView(forgotPasswordView);

			}
		});
		// Opens the managed area dialog, which onCreateDialog builds from areaName.
		tvSignupCustomSpinnerArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showDialog(SIGNUPAREADIALOG);

			}
		});

		// Returns from the sign-up form to sign-in. This path leaves table_user_submit as it is.
		signupLoginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loginLayoutContainer.removeAllViews();
				loginLayoutContainer.addView(loginView);
				txtHeadertext.setText("Sign In");

			}
		});

		// Both fields must be non-blank after trimming. The trimmed id and password are passed to
		// LoginTask in that order, and otherwise each blank field gets its own error.
		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (tbLoginId.getText().toString().trim().length() != 0
						&& tbLoginPassword.getText().toString().trim().length() != 0) {
					ProgressDialog progressDialog = new ProgressDialog(
							LoginActivity.this);
					progressDialog.setMessage("Logging in...");
					progressDialog.setCancelable(false);
					LoginTask loginTask = new LoginTask(LoginActivity.this,
							progressDialog, appState, db, curentActivity);
					loginTask.execute(tbLoginId.getText().toString().trim(),
							tbLoginPassword.getText().toString().trim());
				} else {

					if (tbLoginId.getText().toString().trim().length() == 0) {
						tbLoginId
								.setError("Please enter Email / Mobile");

					}

					if (tbLoginPassword.getText().toString().trim().length() == 0) {
						tbLoginPassword
								.setError("Please enter Password");

					}

				}
			}
		});
		btnSendForgotPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (tbEmailForgotPwd.getText().toString().trim().length() == 0) {
					tbEmailForgotPwd
							.setError("Please enter Email ");
				} else {
					// Connectivity is checked before the reset request. Without a network, the
					// alert's OK button sends the task to the background and finishes this screen.
					if (isNetworkAvailable(LoginActivity.this)) {
						ProgressDialog progressDialog = new ProgressDialog(
								LoginActivity.this);
						progressDialog.setMessage("Please wait...");
						progressDialog.setCancelable(false);
						ForgotPasswordTask forgotpwdTask = new ForgotPasswordTask(
								LoginActivity.this, progressDialog, appState);
						forgotpwdTask
								.execute(tbEmailForgotPwd.getText().toString()
										.trim());
					}else{
						AlertDialog alert = new AlertDialog.Builder(
								LoginActivity.this).create();
						alert.setTitle(getResources().getString(
								R.string.no_connection));
						alert.setIcon(R.drawable.ic_launcher);
						alert.setCancelable(false);
						alert.setMessage(getResources().getString(
								R.string.connection_tryagain));
						alert.setButton("OK",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										moveTaskToBack(true);
										finish();

									}
								});
						alert.show();
					}
				}
			}
		});

		// Applies the same two-stage rules as the Done-key path. Here name, address and landmark
		// are also passed through replaceQutes before JSON quoting.
		btnSubmitSignup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tbSignupUserName.getText().toString().trim().length() != 0
						&& tbSignupAddress.getText().toString().trim()
								.length() != 0
						&& tbSignupLandmark.getText().toString().trim()
								.length() != 0
						&& tbSignupMobileno.getText().toString().trim()
								.length() != 0
						&& tbSignupConfirmMobileno.getText().toString().trim()
								.length() != 0
						&& tbSignupEmail.getText().toString().trim().length() != 0
						&& tbSignupPassword.getText().toString().trim()
								.length() != 0
						&& tbSignupConfirmPassword.getText().toString().trim()
								.length() != 0) {
					checkEmail(tbSignupEmail.getText().toString().trim());
					if (emailCheck == true
							&& tbSignupConfirmMobileno.getText().toString()
									.trim().length() == 10
							&& tbSignupMobileno.getText().toString().trim()
									.length() == 10
							&& tbSignupMobileno
									.getText()
									.toString()
									.trim()
									.equalsIgnoreCase(
											tbSignupConfirmMobileno.getText()
													.toString().trim())
							&& tbSignupPassword
									.getText()
									.toString()
									.trim()
									.equals(tbSignupConfirmPassword.getText()
											.toString().trim())
							&& areaIdSelected != 0) {
						String customerName = tbSignupUserName.getText()
								.toString().trim();
						String customerAddress = tbSignupAddress.getText()
								.toString().trim();
						String landMark = tbSignupLandmark.getText().toString()
								.trim();
						String mobileNo = tbSignupMobileno.getText().toString()
								.trim();
						String confirmMobileNo = tbSignupConfirmMobileno
								.getText().toString().trim();
						String email = tbSignupEmail.getText().toString()
								.trim();
						String password = tbSignupPassword.getText().toString()
								.trim();
						String confirmpassword = tbSignupPassword.getText()
								.toString().trim();
						String areaName = tvSignupCustomSpinnerArea.getText()
								.toString();
						db.open();
						db.insertSignUp(customerName, customerAddress,
								landMark, areaName, areaIdSelected, mobileNo,
								confirmMobileNo, email, password,
								confirmpassword);

						// convert string to normal text
						String cusNameData = KadaApp.convertToNormalString(tbSignupUserName
								.getText().toString());
						// replace quotes
						cusNameData = KadaApp.replaceQutes(cusNameData);
						
						String cusAddresData = KadaApp.convertToNormalString(tbSignupAddress
								.getText().toString());
						
						cusAddresData = KadaApp.replaceQutes(cusAddresData);
						
						String landmarkData = KadaApp.convertToNormalString(tbSignupLandmark
								.getText().toString());
						
						landmarkData = KadaApp.replaceQutes(landmarkData);
						String sendData = "{\"strCustomerName\":"
								+ JSONObject.quote(cusNameData) + ",\"strAddress1\":"
								+ JSONObject.quote(cusAddresData)
								+ ",\"strLandmark\":" + JSONObject.quote(landmarkData)
								+ ",\"strPinCode\":\""
								+ "\",\"intAreaId\":\"" + areaIdSelected
								+ "\",\"strPhonenumber\":\""
								+ tbSignupConfirmMobileno.getText().toString()
										.trim()
								+ "\",\"strAlternatePhoneNumber\":\"\",\"strLandPhone\":\"\",\"strEmail\":"
								+ JSONObject.quote(tbSignupEmail.getText().toString().trim())
								+ ",\"strVerificationCode\":\"\",\"strPassword\":"
								+ JSONObject.quote(tbSignupConfirmPassword.getText().toString()
										.trim()) + "}";

						ProgressDialog progressDialog = new ProgressDialog(
								LoginActivity.this);
						progressDialog.setMessage("Please wait...");
						progressDialog.setCancelable(false);
						SignupTask signupTask = new SignupTask(
								LoginActivity.this, progressDialog, appState,
								db, curentActivity);
						signupTask.execute(sendData);

					} else {
						if (emailCheck == false) {
							tbSignupEmail.setError("Email not in correct format");
						}
						if (tbSignupConfirmMobileno.getText().toString().trim()
								.length() != 10) {
							tbSignupConfirmMobileno
									.setError("Please enter Valid Mobile Number");
						}
						if (!tbSignupMobileno
								.getText()
								.toString()
								.trim()
								.equalsIgnoreCase(
										tbSignupConfirmMobileno.getText()
												.toString().trim())) {
							tbSignupConfirmMobileno
									.setError("Numbers are not Matching");
							tbSignupConfirmMobileno.requestFocus();

						}
						if (areaIdSelected == 0) {
							alertDialog = new AlertDialog.Builder(
									LoginActivity.this).create();
							alertDialog.setTitle(getResources().getString(
									R.string.kada_alert));
							alertDialog.setMessage("Please Select an Area");
							alertDialog.setIcon(R.drawable.ic_launcher);

							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											alertDialog.cancel();
										}
									});
							// Showing Alert Message
							alertDialog.show();

						}
						if (!tbSignupPassword
								.getText()
								.toString()
								.trim()
								.equals(tbSignupConfirmPassword.getText()
										.toString().trim())) {
							tbSignupConfirmPassword
									.setError("Password is Not Matching");
							tbSignupConfirmPassword.requestFocus();

						}
					}

				} else {
					if (tbSignupUserName.getText().toString().trim().length() == 0) {
						tbSignupUserName.setError("Please enter Name");
					}
					if (tbSignupAddress.getText().toString().trim().length() == 0) {
						tbSignupAddress.setError("Please enter Address");
					}
					if (tbSignupLandmark.getText().toString().trim().length() == 0) {
						tbSignupLandmark.setError("Please enter Landmark");
					}
					if (tbSignupMobileno.getText().toString().trim().length() == 0) {
						tbSignupMobileno.setError("Please enter Mobile Number");
					}
					if (tbSignupConfirmMobileno.getText().toString().trim()
							.length() == 0) {
						tbSignupConfirmMobileno
								.setError("Please enter Mobile Number");
					}
					if (tbSignupEmail.getText().toString().trim().length() == 0) {
						tbSignupEmail.setError("Please enter Email");
					} else {
						checkEmail(tbSignupEmail.getText().toString().trim());
						if (emailCheck == false) {
							tbSignupEmail.setError("Email not in correct format");
						}
					}
					if (tbSignupPassword.getText().toString().trim().length() == 0) {
						tbSignupPassword.setError("Please enter Password");
					}
					if (tbSignupConfirmPassword.getText().toString().trim()
							.length() == 0) {
						tbSignupConfirmPassword
								.setError("Please enter Confirm Password");
					}
				}
			}

		});
	}

	/**
	 * Rebuilds areaId and areaName as parallel lists, so areaId.get(i) is the id of
	 * areaName.get(i); the area dialog relies on this pairing. It runs from LoadingArea's
	 * doInBackground. On an exception it shows a no-connection alert whose OK button finishes the
	 * screen.
	 */
	public void areaLodingFunction() {

		areaName = new ArrayList<String>();
		areaId = new ArrayList<Integer>();

		try {

			Cursor contArea = db.getSelectArea();
			// A null cursor leaves both lists empty, and the area dialog then shows no rows.
			if (contArea != null) {
				if (contArea.moveToFirst()) {
					do {

						areaId.add(contArea.getInt(contArea
								.getColumnIndex("areaid")));
						areaName.add(contArea.getString(contArea
								.getColumnIndex("areaname")));

					} while (contArea.moveToNext());
				}
				contArea.close();
			}

		} catch (Exception e) {
			e.printStackTrace();

			AlertDialog alert = new AlertDialog.Builder(LoginActivity.this)
					.create();
			alert.setTitle(getResources().getString(R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setCancelable(false);
			alert.setMessage(getResources().getString(
					R.string.connection_tryagain));
			alert.setButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					moveTaskToBack(true);
					finish();

				}
			});
			alert.show();

		}
	}

	/**
	 * The database is closed on each pause, so code running after a resume must reopen it before
	 * querying.
	 */
	@Override
	public void onPause() {
		super.onPause();

		db.close();
	}

	/**
	 * Stops the Volley queue's dispatchers and releases the static handle if it still points here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRequestQueue.stop();
		if (checkActivity == this) {
			checkActivity = null;
		}
	}

	/**
	 * While search results or the no-results message are on screen, back clears the search and
	 * returns to the form instead of leaving. The title is chosen by whichever form is attached,
	 * because isShown is true only for a view that is attached and visible.
	 */
	@Override
	public void onBackPressed() {
		if (lvSearch.getVisibility() == View.VISIBLE
				|| noSearchTextView.getVisibility() == View.VISIBLE) {
			searchadapter.productsearchlistitems.clear();
			searchadapter.notifyDataSetInvalidated();
			header.tbSearch.setText("");
			lvSearch.setVisibility(View.GONE);
			loginLayoutContainer.setVisibility(View.VISIBLE);
			noSearchTextView.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.GONE);
			if (signupView.isShown()) {
				txtHeadertext.setText("Sign Up");
			} else if (forgotPasswordView.isShown()) {
				txtHeadertext.setText("Reset Password");
			} else {
				txtHeadertext.setText("Sign In");
			}
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * The first resume only sets the flag. Later resumes, for example after returning from
	 * ProductDetailActivity, rebuild Quantity from the cart table for each id in prdtIdArr so row
	 * badges reflect cart changes made elsewhere. A product with several cart rows takes the last
	 * row's intQty, and a product with none gets 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (newActivityOpened) {

			db.open();

			db.open();
			Quantity = new ArrayList<Integer>();

			try {
				for (int i = 0; i < prdtIdArr.size(); i++) {
					Cursor cursor = db.getCartRowData(prdtIdArr.get(i));

					if (cursor.getCount() != 0) {

						int previousQuantity = 0;
						while (cursor.moveToNext()) {

							previousQuantity = cursor.getInt(cursor
									.getColumnIndex("intQty"));

						}
						System.out.println("previousQuantity"
								+ previousQuantity);
						Quantity.add(previousQuantity);

					} else {
						Quantity.add(0);
					}

					cursor.close();

				}
			} catch (Exception e) {

			}
		} else {
			newActivityOpened = true;

		}

		// Each resume refreshes the footer's cart summary and empties the search box.
		footer.setCartData();
		header.tbSearch.setText("");
	}

	/**
	 * Runs when an existing instance is brought forward with a new intent. curentActivity is
	 * replaced only if extras are present, and the login fields are cleared.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		db.open();
		db.delete_table("table_user_submit");

		Bundle extras = intent.getExtras();
		if (extras != null) {
			curentActivity = extras.getString("curentActivity");

		}
		tbLoginId.setText("");
		tbLoginPassword.setText("");

	}

	public void checkEmail(String email) {
		Pattern pattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

		Matcher matcher = pattern.matcher(email);

		emailCheck = matcher.matches();

	}

	/**
	 * Called by showDialog the first time each id is shown, after which the Activity caches the
	 * result, so the stock warning is reused as built. The area dialog is removed after a pick, so
	 * the next showDialog rebuilds it from the current areaName.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogDetails = null;

		switch (id) {
		case STOCKWARNING:
			AlertDialog.Builder stockWarning = new AlertDialog.Builder(LoginActivity.this);
			stockWarning.setMessage(getResources().getString(R.string.limited_stock_for_this_one))
			.setCancelable(false)
			.setTitle("")
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialogDetails = stockWarning.create();
			break;

		case SIGNUPAREADIALOG:
			dialogDetails = new Dialog(this);
			dialogDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout1 = inflater1.inflate(R.layout.dialog_list_area,
					(ViewGroup) findViewById(R.id.layout_root_area));

			dialogDetails.setContentView(layout1);
			ListView listview1 = (ListView) layout1
					.findViewById(R.id.listview_area);
			listview1.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));

			// The clicked row position indexes both parallel lists, so the stored id and the shown
			// name always come from the same area.
			listview1.setAdapter(new ArrayAdapter<String>(
					LoginActivity.this, R.layout.list_single_item, areaName));

			listview1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int item, long arg3) {
					areaIdSelected = areaId.get(item);
					tvSignupCustomSpinnerArea.setText(areaName.get(item)
							.toString());
					removeDialog(SIGNUPAREADIALOG);

				}
			});
			break;

		}
		return dialogDetails;
	}

	// method to check Internet connections
	public static boolean isNetworkAvailable(Context contex) {
		// Returns false when there is no active network: getActiveNetworkInfo returns null in that
		// case, and the resulting exception is caught.
		boolean isAvailable = false;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) contex
					.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectionManager
					.getActiveNetworkInfo();
			isAvailable = activeNetwork.isAvailable();

		} catch (Exception e) {
		}
		return isAvailable;
	}
	
	/**
	 * Pairs with onStop so the analytics tracker records when this screen becomes visible and when
	 * it stops being visible.
	 */
	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Hides the soft keyboard using the search box's window token. Failures are swallowed, so it
	 * can be called at any time.
	 */
	private void hideKeyboard() {
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						header.tbSearch.getWindowToken(), 0);

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Rounds to two decimals by scaling by 100, rounding to the nearest whole number and scaling
	 * back. For example 3.14159 becomes 314.159, then 314, then 3.14.
	 */
	private static float Round(float Rval) {

		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		float tmp = Math.round(Rval * p);
		return tmp / p;

	}
	
	/**
	 * Requests one page of search results for the stored keyword at IntPage. It shows a progress
	 * dialog that both Volley callbacks dismiss, retitles the header with the keyword, and swaps
	 * the form container for the result list. Callers reset IntPage and clear the rows first for a
	 * new search, or raise IntPage to append the next page.
	 */
	public void SearchActvityGson(String sortofproduct) {

		mSearchSort = sortofproduct;
		hideKeyboard();
		header.btnsearch.setVisibility(View.VISIBLE);
		header.customPrograssbar.setVisibility(View.GONE);
		header.customPrograssbar.stopSpinning();
		
		try {
			progressDialog = ProgressDialog.show(
					this, "", "Loading...");

		} catch (Exception e) {

		}
		String searchKeyData = appState.getSearchKeyword();
		searchKeyData = KadaApp.convertToNormalString(searchKeyData);
		appState.setSearchKeyword(searchKeyData);
		txtHeadertext.setText("Item(s) you searched for : "
				+ KadaApp.replaceQutes(appState.getSearchKeyword()));

		loginLayoutContainer.setVisibility(View.GONE);
		lvSearch.setVisibility(View.VISIBLE);
		System.out
				.println("appState.getSearchKeyword()" + appState.getSearchKeyword());
		// "#" is replaced by "0" before encoding. Uri.encode with "%" allowed leaves existing
		// percent signs intact, so "rice #1" becomes "rice 01" and then "rice%2001".
		String searchKey = appState.getSearchKeyword().replace("#", "0");
		System.out.println("searchKey" + searchKey);
		String contCategory = appState.rootpath
				+ "method=showSearchResults&key=" + Uri.encode(searchKey, "%") + "&sortOrder="
				+ sortofproduct + "&page=" + IntPage;
		flag_text = 0;
		// Builds an HTTP Basic Authorization header from the Base64 form of a user:password pair
		// and sends it with the search request.
		HashMap<String, String> headers=new HashMap<String, String>();
		headers.put("Authorization", "Basic " + 
				Base64.encodeBytes(("API_USER" + 
				":API_PASSWORD").getBytes()));
		
		// GsonRequest parses the response into SearchGson, and Volley delivers both callbacks on
		// the main thread. A network or parse error shows an alert whose OK button sends the app
		// to the background.
		GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(
				Request.Method.GET,
				 contCategory, SearchGson.class, headers,
				new Response.Listener<SearchGson>() {
					@Override
					public void onResponse(SearchGson response) {
						searchGson(response);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						showInternetMessage();							
						progressDialog.dismiss();				
						
					}
				}) {
		};
		
		mRequestQueue.add(req);
	

	}
	
	/**
	 * Appends the page's products to the adapter and prdtIdArr, then rebuilds Quantity from
	 * scratch for all ids. After page 2, Quantity therefore covers both pages; clearing it first
	 * prevents double entries.
	 */
	public void searchGson(SearchGson response) {

		Quantity.clear();
		List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
		
		for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
			List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;
			
			for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
				
				// The id is parsed here and again inside asigndata, and a non-numeric id throws
				// NumberFormatException.
				int prId = Integer
						.parseInt(subSearchgsonProductSubList.pdtId);
				prdtIdArr.add(prId);
				Productsearchlistdata listdata = new Productsearchlistdata();
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
				listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
				
				listdata.asigndata("pdtName", subSearchgsonProductSubList.pdtName);
				listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
				listdata.asigndata("pdtFeaturedPrice", subSearchgsonProductSubList.pdtFeaturedPrice);
				listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
				listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
				listdata.asigndata("isLimited", subSearchgsonProductSubList.isLimited);
				listdata.asigndata("isFoodCoupon", subSearchgsonProductSubList.isFoodCoupon);
				listdata.asigndata("stockAvailable", subSearchgsonProductSubList.stockAvailable);
				listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);
				System.out.println("listdata"+listdata);
				searchadapter.addData(listdata);

			
			}

		}

		// Each product gets the intQty of its last matching cart row, or 0 if it has no cart row,
		// which keeps Quantity aligned with the rows.
		for (int i = 0; i < prdtIdArr.size(); i++) {
			Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
			if (cursor.getCount() != 0) {
				int previousQuantity = 0;
				while (cursor.moveToNext()) {

					previousQuantity = cursor.getInt(cursor
							.getColumnIndex("intQty"));

				}
	
				Quantity.add(previousQuantity);

			} else {
				Quantity.add(0);
			}

			cursor.close();

		}
		// An empty result hides the sort icon and the form and shows the no-items message in their
		// place.
		if (searchadapter.getCount() != 0) {
			System.out.println("11");
			noSearchTextView.setVisibility(View.GONE);
			mSortingImageView.setVisibility(View.VISIBLE);
			lvSearch.setVisibility(View.VISIBLE);

			lvSearch.setAdapter(searchadapter);
		} else {
			System.out.println("11 else");
			loginLayoutContainer.setVisibility(View.GONE);
			noSearchTextView.setVisibility(View.VISIBLE);
			mSortingImageView.setVisibility(View.GONE);
			noSearchTextView.setText(getResources().getString(R.string.no_items_found));
		}
		
		if (this.searchadapter.getCount() == 0) {
			this.noSearchTextView.setVisibility(View.VISIBLE);
			this.mSortingImageView.setVisibility(View.GONE);
			this.txtLoadMore.setVisibility(View.GONE);

		} else {
			System.out.println("00else");
			this.txtLoadMore.setVisibility(View.VISIBLE);
			this.txtLoadMore.setText("Loading more products........");
		}
		lvSearch.setAdapter(searchadapter);
		lvSearch.invalidateViews();
		
	
		// Pages hold 25 rows, so a count that is not a multiple of 25 means the last page was
		// short. For example, 25 rows keep the loading text, while 37 rows show the
		// no-more-products text.
		if ((this.searchadapter.getCount() % 25 != 0)
				&& (this.searchadapter.getCount() != 0)) {
			System.out.println("222");
			this.txtLoadMore.setVisibility(View.VISIBLE);
			this.txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		} if (this.searchadapter.getCount() == 0) {
			System.out.println("222 else");
			this.txtLoadMore.setVisibility(View.GONE);
			this.mSortingImageView.setVisibility(View.GONE);
		}
		
		lvSearch.getCount();

	}

	/**
	 * The alert cannot be dismissed by touching outside it. Its OK button sends the task to the
	 * background and finishes this screen.
	 */
	public void showInternetMessage() {
		AlertDialog alert = new AlertDialog.Builder(LoginActivity.this)
				.create();
		alert.setTitle(getResources().getString(R.string.no_connection));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);
		alert.setMessage(getResources().getString(R.string.connection_tryagain));
		alert.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
				finish();

			}
		});
		alert.show();
		
	}
	
	/**
	 * Before normal dispatch, each touch makes the ball layer visible and stores its coordinates
	 * in ProductFeatureActivity's static animX and animY. The cart animation views are added to
	 * this layer.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		fballLayer.setVisibility(View.VISIBLE);
		System.out.println("On Touch hander");
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;
		ProductFeatureActivity.animX = (int) ev.getX();
		ProductFeatureActivity.animY = (int) ev.getY();

		return super.dispatchTouchEvent(ev);
	}
	/**
	 * One search result row. The prices are kept as strings because getView splits them at the
	 * decimal point and the cart code parses them as floats.
	 */
	private class Productsearchlistdata {
		int pdtId = 0;
		int versionId = 0;
		String producttName = null;
		String isFeatured =null;
		String pdtFeaturedPrice =null;
		String pdtPrice =null;
		String isStockout =null;
		String isLimited =null;
		String isFoodCoupon = null;
		int stockAvailable =0;
		String imagePath =null;	
	
		
		public Productsearchlistdata(int pdtId, int versionId,
				String producttName, String isFeatured,
				String pdtFeaturedPrice, String pdtPrice, String isStockout,
				String isLimited, String isFoodCoupon, int stockAvailable,
				String imagePath) {
			super();
			this.pdtId = pdtId;
			this.versionId = versionId;
			this.producttName = producttName;
			this.isFeatured = isFeatured;
			this.pdtFeaturedPrice = pdtFeaturedPrice;
			this.pdtPrice = pdtPrice;
			this.isStockout = isStockout;
			this.isLimited = isLimited;
			this.isFoodCoupon = isFoodCoupon;
			this.stockAvailable = stockAvailable;
			this.imagePath = imagePath;
		}
		/**
		 * Initialises every string to "", so calls like isStockout.equalsIgnoreCase work before
		 * asigndata fills the field.
		 */
		public Productsearchlistdata() {
			this(0,0, "", "", "", "", "", "", "", 0, "");
		
		}
		
	
		/**
		 * Passes the value through replaceQutes, then matches the entity name ignoring case.
		 * pdtId, versionId and stockAvailable are parsed as ints and throw NumberFormatException
		 * on non-numbers. An unknown entity name changes nothing.
		 */
		private void asigndata(String entity, String value) {

			String s = KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId")) {
				pdtId =	Integer.parseInt(s);
			}
			if (entity.equalsIgnoreCase("versionId")) {
				versionId =Integer.parseInt(s)	;
			}
			if (entity.equalsIgnoreCase("pdtName")) {
				producttName =s;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				isFeatured=s;
			}
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				pdtFeaturedPrice =s ;
			}
			if (entity.equalsIgnoreCase("pdtPrice")) {
				pdtPrice = s;
			}
			if (entity.equalsIgnoreCase("isStockout")) {
				isStockout = s;
			}
			if (entity.equalsIgnoreCase("isLimited")) {
				isLimited = s;
			}
			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				isFoodCoupon =s ;
				}
			if (entity.equalsIgnoreCase("stockAvailable")) {
				stockAvailable = Integer.parseInt(s);
				}
			if (entity.equalsIgnoreCase("imagePath")) {
				imagePath = s ; 
				}
			
		}

	
	}
	/**
	 * Holds the search rows and draws them. Each row's cart button changes Quantity, the KadaApp
	 * cart total and the cart table through dbInner, which is the activity's own handler.
	 */
	private class SearchListAdapter extends BaseAdapter {
		KadaDBHandler dbInner;
		public ArrayList<Productsearchlistdata> productsearchlistitems = null;
		private LayoutInflater mInflater;
		private ImageLoader imageLoaderNew;

		SearchListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
			this.dbInner = db;
			mInflater = LayoutInflater.from(ctx);
			productsearchlistitems = new ArrayList<Productsearchlistdata>();
			imageLoaderNew = new ImageLoader(ctx.getApplicationContext());
		}

		public void addData(Productsearchlistdata productlistdata) {
			productsearchlistitems.add(productlistdata);
		}

		public Productsearchlistdata getData(int pos) {
			return productsearchlistitems
					.get(pos);
		}

		public int getCount() {
			return productsearchlistitems
					.size();
		}

		/**
		 * Returns the position rather than the row object, so callers use getData to read the row.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled row views through ViewHolder and rebinds every field for the given
		 * position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			final ViewHolder holder;

			if (v == null) {
				v = mInflater.inflate(R.layout.product_list_cell, parent,
						false);
				holder = new ViewHolder();
				holder.productlistImage = (ImageView) v
						.findViewById(R.id.product_list_image);
				holder.tvProductName = (TextView) v
						.findViewById(R.id.product_name);
				holder.tvPriceStriken = (TextView) v
						.findViewById(R.id.price_striken);
				holder.tvPrice = (TextView) v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal = (TextView) v
						.findViewById(R.id.tvprice_decimal);
				holder.btnCart = (Button) v.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity = (TextView) v
						.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol = (TextView) v.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo = (TextView) v.findViewById(R.id.tvmore_info);
				holder.imgRedAlert = (ImageView) v
						.findViewById(R.id.red_alert_productlist);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Positions are re-tagged on each bind because recycled views move between positions.
			// The cart listeners read the position from the tag rather than capturing it.
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			// A quantity above 99 shows "99+", so 150 shows "99+". Zero shows a plain cart button
			// with no text.
			if (Quantity.get(position) != 0) {
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);

				if (Quantity.get(position) > 99) {
					holder.btnCart.setText("99+");
				} else {
					holder.btnCart.setText(String.valueOf(Quantity.get(position)));
				}
			} else {
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			Typeface typeFacePrice = Typeface.createFromAsset(
					getAssets(), "fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));

			holder.tvProductName.setText(getData(position).producttName);
			// Out-of-stock rows colour "No stock" red (characters 14 to 22 of the label) and hide
			// the cart button so nothing can be added. Limited rows colour "Limited" (characters
			// 14 to 21).
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				Spannable wordtoSpan = new SpannableString(
						"Availablity : No stock");
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			} else {
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					Spannable wordtoSpan = new SpannableString(
							"Availablity : Limited");
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14,
							21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}
			// The price must contain a dot: "120.50" splits at index 3 into "Rs. 120" and ".50",
			// and without a dot substring throws. Featured rows show the featured price large with
			// the regular price struck through.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtFeaturedPrice
								.substring(
										0,
										getData(position).pdtFeaturedPrice
												.indexOf(".")));
				holder.tvPriceDecimal
						.setText(getData(position).pdtFeaturedPrice
								.substring(
										getData(position).pdtFeaturedPrice
												.indexOf("."),
										getData(position).pdtFeaturedPrice
												.length()));
				holder.tvPriceStriken.setText("Rs. "
						+ getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);

			} else {

				holder.tvPrice.setText("Rs. "
						+ getData(position).pdtPrice.substring(0,
								getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice
						.substring(getData(position).pdtPrice.indexOf("."),
								getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}
            int loader = R.drawable.list_placeholder_65;
            imageLoaderNew.DisplayImage(getData(position).imagePath, loader,
					holder.productlistImage);
			
			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);
			
			holder.btnCart
			.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					final int pos = (Integer) v.getTag();

					int quantity_value = 0;

					quantity_value = Integer.parseInt(Quantity.get(pos)
							.toString());

					v.setBackgroundResource(R.drawable.cart_btn_quantity);
					quantity_value++;
					// Adding must stay within stock: with stock 3 and a current quantity of 3, the
					// new value 4 is above 3, so the warning dialog shows instead.
					if (quantity_value <= getData(pos).stockAvailable) {

						BitmapDrawable imgDrawable = ((BitmapDrawable) holder.productlistImage
								.getDrawable());
						// A flying image built from the product picture is added to the ball layer
						// as visual feedback.
						AnimatedView aV = new AnimatedView(
								getBaseContext(), null, imgDrawable);

						fballLayer.addView(aV);

						// Removing and re-adding at the same index replaces that row's quantity in
						// place.
						Quantity.remove(pos);

						float sub_total_featured_price = 0.0f, featured_price = 0.0f;
						Quantity.add(pos, quantity_value);
				
						// Subtotals use the new quantity while the cart total grows by one unit,
						// because each press adds one item. With price 50.00, featured price 45.00
						// and a new quantity of 3, the subtotal is 150, the featured subtotal is
						// 135, and the total gains 45.
						float sub_total_price = ((Float.parseFloat(getData(pos).pdtPrice) * quantity_value));
						
						float subTotalPriceSingle = ((Float.parseFloat(getData(pos).pdtPrice) * 1));
						float cartMainTotal;
						
						if (getData(pos).isFeatured.equalsIgnoreCase("Y")) {
							sub_total_featured_price = ((Float.parseFloat(getData(pos).pdtFeaturedPrice) * quantity_value));
							featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = ((Float.parseFloat(getData(pos).pdtFeaturedPrice ) * 1));
							cartMainTotal = appState
									.getCartTotal()+subTotalFeaturedSingle ;
							

						} else {
							cartMainTotal = appState
									.getCartTotal()+subTotalPriceSingle ;
									
						}
						appState.setCartTotal(cartMainTotal);
						
						if (quantity_value > 99) {
							((Button) v).setText("99+");
						} else {
							((Button) v).setText(String
									.valueOf(quantity_value));
						}

						
						// With no cart row for the product, a row is inserted with quantity 1.
						// Otherwise intQty and the rounded totals are updated for the row whose
						// intProductId matches.
						Cursor cursor = dbInner.getCartRowData(getData(pos).pdtId);

						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(getData(pos).pdtId,
									getData(pos).versionId,
									getData(pos).producttName,
									getData(pos).imagePath,
									featured_price,
									Float.parseFloat(getData(pos).pdtPrice), 1,
									getData(pos).stockAvailable,
									getData(pos).isFoodCoupon,
									getData(pos).isFeatured,
									Round(sub_total_featured_price),
									Round(sub_total_price));

						} else {
							
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal",
									Round(sub_total_featured_price));
							cv.put("fltpriceTotal",
									Round(sub_total_price));
							dbInner.update_cart_table(
									cv,
									"intProductId="
											+ getData(pos).pdtId);
						}
						cursor.close();
						
						// The item count is re-read from the table instead of being adjusted
						// locally, then pushed to KadaApp and the footer.
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();

					} else {
						showDialog(STOCKWARNING);
					}
				}
			});

			holder.btnCart
			.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					// The long-press quantity dialog reuses the shared dialog field, and its
					// content view and buttons are reset on each long press.
					final int pos = (Integer) v.getTag();

					int quantity_value = 0;

					quantity_value = Integer.parseInt(Quantity.get(pos)
							.toString());

					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					final TextView quantityTextView = (TextView) dialog
							.findViewById(R.id.dialog_quantity);
					quantityTextView
							.setText(quantity_value + "");

					Button quantityIncrement = (Button) dialog
							.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog
							.findViewById(R.id.dialog_btn_decrement);
					quantityIncrement.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							int quantity_value = 0;

							quantity_value = Integer.parseInt(Quantity.get(
									pos).toString());

							quantity_value++;
							// Follows the same stock check and cart writes as a single tap, then
							// notifies the adapter so the row badge is redrawn.
							if (quantity_value <= getData(pos).stockAvailable) {
								Quantity.remove(pos);
								float sub_total_featured_price = 0.0f, featured_price = 0.0f;
								Quantity.add(pos, quantity_value);
								float sub_total_price = ((Float.parseFloat(getData(pos).pdtPrice) * quantity_value));
			
								float subTotalPriceSingle = ((Float.parseFloat(getData(pos).pdtPrice) * 1));
								float cartMainTotal;
								
								if (getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = ((Float.parseFloat(getData(pos).pdtFeaturedPrice) * quantity_value));
				
									featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = ((Float.parseFloat(getData(pos).pdtFeaturedPrice) * 1));
									cartMainTotal = appState
											.getCartTotal()+subTotalFeaturedSingle ;
									
								} else {
									cartMainTotal = appState
											.getCartTotal()+subTotalPriceSingle ;
									
								}
								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99) {
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String
											.valueOf(quantity_value));
								}
								

								// Turns &quot; back into a double quote in the stored row before
								// it is written to the cart, which also changes what the list
								// shows.
								getData(pos).producttName = getData(pos).producttName.replace("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											getData(pos).pdtId,
											getData(pos).versionId,
											getData(pos).producttName,
											getData(pos).imagePath,
											featured_price,
											Float.parseFloat(getData(pos).pdtPrice),
											1,
											getData(pos).stockAvailable,
											getData(pos).isFoodCoupon,
											getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty",quantity_value);
									cv.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									
									dbInner.update_cart_table(
											cv,
											"intProductId="
													+ getData(pos).pdtId);
								}
								cursor.close();
								
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();

								searchadapter.notifyDataSetChanged();
							} else {
								showDialog(STOCKWARNING);
							}
						}
					});

					quantityDecrement.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							int quantity_value = 0;


							quantity_value = Integer.parseInt(Quantity.get(
									pos).toString());

							// There are three outcomes: a result above zero updates the cart, -1
							// (the quantity was already 0) just closes the dialog, and 0 (the
							// quantity was 1) asks for confirmation. For example 2 becomes 1 and
							// is saved, 1 becomes 0 and prompts, 0 becomes -1 and closes.
							quantity_value--;
							if (quantity_value > 0) {

								Quantity.remove(pos);

								float sub_total_featured_price = 0.0f, featured_price = 0.0f;
							
								Quantity.add(pos, quantity_value);
								
								float sub_total_price = ((Float.parseFloat(getData(pos).pdtPrice) * quantity_value));
					
								
								float subTotalPriceSingle = ((Float.parseFloat(getData(pos).pdtPrice) * 1));
								float cartMainTotal;
								
								if (getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = ((Float.parseFloat(getData(pos).pdtFeaturedPrice) * quantity_value));
								
									featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = ((Float.parseFloat(getData(pos).pdtFeaturedPrice) * 1));
									
									// The cart total shrinks by one unit price, the featured one
									// when the product is featured.
									cartMainTotal =appState
											.getCartTotal()-subTotalFeaturedSingle ;
									
								} else {
									cartMainTotal = appState
											.getCartTotal()-subTotalPriceSingle ;
									
								}
								appState.setCartTotal(cartMainTotal);
								
								if (quantity_value > 99) {
									quantityTextView.setText("99+");
								} else {
									quantityTextView.setText(String
											.valueOf(quantity_value));
								}

								getData(pos).producttName = getData(pos).producttName.replace("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(
											getData(pos).pdtId,
											getData(pos).versionId,
											getData(pos).producttName,
											getData(pos).imagePath,
											featured_price,
											Float.parseFloat(getData(pos).pdtPrice),
											1,
											getData(pos).stockAvailable,
											getData(pos).isFoodCoupon,
											getData(pos).isFeatured,
											Round(sub_total_featured_price),
											Round(sub_total_price));
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty",
											quantity_value);
									cv.put("fltFeaturedTotal",
											Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									
									dbInner.update_cart_table(
											cv,
											"intProductId="
													+ getData(pos).pdtId);
								}
								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();

								searchadapter.notifyDataSetChanged();
							} else if (quantity_value == -1) {
								dialog.dismiss();

							} else {

								// The removal prompt is built only when it is not already showing,
								// so repeated taps do not stack listeners.
								if (!removeDialog.isShowing()) {
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);

									removeDialog.show();
									Button btnOK = (Button) removeDialog
											.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button) removeDialog
											.findViewById(R.id.cart_dialog_cancel);
									btnOK.setOnClickListener(new View.OnClickListener() {

										// Confirming closes both dialogs, sets the row's quantity
										// to 0, subtracts one unit price from the total, deletes
										// the product's cart row and refreshes the badges.
										// quantity_value stays 0 here, so the stock comparison
										// passes for any stock that is not negative.
										public void onClick(View v) {
											int quantity_value = 0;
											removeDialog.dismiss();
											dialog.dismiss();

											Integer.parseInt(Quantity.get(pos)
													.toString());

											if (quantity_value <= getData(pos).stockAvailable) {
												Quantity.remove(pos);


												float sub_total_featured_price = 0.0f, featured_price = 0.0f;
												Quantity.add(pos, quantity_value);
												float sub_total_price = ((Float.parseFloat(getData(pos).pdtPrice) * quantity_value));
												
												float subTotalPriceSingle = ((Float.parseFloat(getData(pos).pdtPrice) * 1));
												
												float cartMainTotal;
												
												if (getData(pos).isFeatured.equalsIgnoreCase("Y")) {
													sub_total_featured_price = ((Float.parseFloat(getData(pos).pdtFeaturedPrice) * quantity_value));
													
													featured_price = Float.parseFloat(getData(pos).pdtFeaturedPrice);
													float subTotalFeaturedSingle = ((Float.parseFloat(getData(pos).pdtFeaturedPrice) * 1));
													
													cartMainTotal = appState
															.getCartTotal()-subTotalFeaturedSingle ;
													
												} else {
													cartMainTotal = appState
															.getCartTotal()-subTotalPriceSingle ;
														
												}
												appState.setCartTotal(cartMainTotal);
							
												if (quantity_value > 99) {
													quantityTextView.setText("99+");
												} else {
													quantityTextView.setText(String
															.valueOf(quantity_value));
												}
												dbInner.deleteCartRow(getData(pos).pdtId);
												int count = dbInner.getCartCount();
												appState.setCartTotalItems(count);
												footer.setCartData();
												
												searchadapter.notifyDataSetChanged();
											}
										}
									});

									btnCancel.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											removeDialog.dismiss();
										}
									});
								}

							}

						}
					});
					// Returning true consumes the long press so the ordinary click listener does
					// not also add an item.
					return true;
				}
			});
			return v;
		}

		/**
		 * Caches the row's child views so getView avoids repeated findViewById calls on recycled
		 * rows.
		 */
		private class ViewHolder {
			ImageView imgRedAlert;
			TextView tvProductName;
			ImageView productlistImage;
			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvRsSymbol;
			TextView tvPriceStriken;
			Button btnCart;

			TextView tvMoreInfo;
			TextView tvAvailablity;

		}

	}
	/**
	 * Shows the sort popup. Picking row i resets to page 1, clears the rows and ids, and requests
	 * results with _sortValueArray[i]; searchGson then rebuilds Quantity.
	 */
	private void SortPopUpClass() {

		dialog1.setContentView(R.layout.sorting_popup);
		dialog1.setTitle(getResources().getString(R.string.sorting_order));
		dialog1.show();
		dialog1.setCanceledOnTouchOutside(true);

		ListView listView = (ListView) dialog1
				.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(this));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog1.dismiss();
				IntPage = 1;
				searchadapter.productsearchlistitems.clear();
				prdtIdArr.clear();
				SearchActvityGson(_sortValueArray[arg2]);
				
			}

		});

	}
	/**
	 * Shows a progress dialog on the main thread, loads the area lists in the background, and
	 * dismisses the dialog only if it is still showing.
	 */
	private class LoadingArea extends AsyncTask<Object, Void, String> {
		private ProgressDialog dialognew = new ProgressDialog(LoginActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialognew.setMessage("Loading ...");
			this.dialognew.show();
		}

		@Override
		protected String doInBackground(Object... params) {
			String completed = "";
			try {
				areaLodingFunction();
			} catch (Exception e) {

			}
			return completed;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (this.dialognew.isShowing()) {
				this.dialognew.dismiss();

			}

		}

	}
	
	/**
	 * Works in two steps. onScroll notices that new rows arrived (the total grew) and clears
	 * loading. onScrollStateChanged, once scrolling stops at the last row, asks for the next page
	 * if the last page came back full.
	 */
	private class EndlessScrollListener implements OnScrollListener {
		private boolean loading = true;
		private int previousTotal = 0;
		private int currentPage = 1;
		private int visibleThreshold = 25;

		public EndlessScrollListener() {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// A new search shrinks the list, so the baseline is reset to let growth be detected
			// again. For example, a previous total of 26 (25 rows plus the footer) against a new
			// total of 1 (the footer only) resets it.
			if (totalItemCount < previousTotal) {
				previousTotal = 0;
			}
			if(loading){
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			if (!loading) {
				
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == SCROLL_STATE_IDLE) {
				// lvSearch.getCount() includes the footer, so the last visible position equals
				// count minus 1 when the footer is on screen.
				if (lvSearch.getLastVisiblePosition() == lvSearch
						.getCount() - 1) {
					scrollDisableBoolean = true;
				}
				// With 25 rows, loading cleared and the gate open, page 2 is requested. With 37
				// rows nothing is requested, because 37 is not a multiple of 25.
				if (!loading && scrollDisableBoolean
						&& (searchadapter.getCount()) % 25 == 0) {
					// Closing the gate stops further idle events from requesting again until the
					// bottom is reached once more.
					scrollDisableBoolean = false;
					
					if (isNetworkAvailable(LoginActivity.this)) {

						// IntPage is raised before the request, and mSearchSort keeps the sort
						// order the user chose.
						IntPage = IntPage + 1;
						SearchActvityGson(mSearchSort);

					} else {
						AlertDialog alert = new AlertDialog.Builder(
								LoginActivity.this).create();
						alert.setTitle(getResources().getString(
								R.string.no_connection));
						alert.setIcon(R.drawable.ic_launcher);
						alert.setCancelable(false);
						alert.setMessage(getResources().getString(
								R.string.connection_tryagain));
						alert.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								});
						alert.show();

					}
					// Loading stays set until onScroll sees the list grow with the new page.
					loading = true;
				}
			}

		}
	}
}
