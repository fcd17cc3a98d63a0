/*
 * Shows a delivery-areas web page in a WebView, framed by the shared header and footer, and sends
 * header searches on to SearchActivity. onCreate wires it all: JavaScript is on, a progress dialog
 * blocks the screen until a page finishes, links stay inside the WebView, and a load error opens a
 * dialog that closes the screen. Both the keyboard search action and the search button apply the
 * same three-character minimum before storing the keyword in app state and starting the search
 * screen. The static checkActivity points at the live instance, and Header.deliverylocation is set
 * true when leaving through back or the error dialog.
 */
package com.fenmevex.kada;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

public class DeliveryLocationHtml extends Activity {
	private WebView mWebview;
	Handler mHandler = new Handler();
	private KadaApp appState;
	String searchKeyData1;

	private KadaDBHandler db;
	Header header;
	private Footer footer;
	private TextView mheaderTextView;

	private ProgressDialog progressBar;

	/**
	 * Set in onCreate and cleared in onDestroy, so it holds the most recently created instance
	 * while that one is alive.
	 */
	public static Activity checkActivity;
	public static int flag_text = 0;

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us_html);
		checkActivity = this;

		mWebview = (WebView) findViewById(R.id.about_us_webView1);

		mheaderTextView = (TextView) findViewById(R.id.txt_account_header);
		mheaderTextView.setText("Delivery Location");
		appState = ((KadaApp) getApplicationContext());
		WebSettings settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);

		db = new KadaDBHandler(this);

		header = (Header) findViewById(R.id.header_aboutus);
		header.initHeader(this, appState, db);

		footer = (Footer) findViewById(R.id.footer_aboutus);
		footer.initFooter(this, appState);

		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// Indeterminate dialog; onPageFinished dismisses it, checking isShowing first because that
		// callback runs again for each later page loaded in this view.
		progressBar = ProgressDialog.show(this, "", "Loading...", true);

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loading the URL here and returning true keeps every followed link inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				final AlertDialog alert = new AlertDialog.Builder(
						DeliveryLocationHtml.this).create();
				alert.setTitle(getResources()
						.getString(R.string.no_connection));
				alert.setIcon(R.drawable.ic_launcher);
				// Not cancelable, so the OK button is the only way out, and it always ends this
				// screen.
				alert.setCancelable(false);
				alert.setMessage(getResources().getString(
						R.string.connection_tryagain));
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the whole task to the background as well as finishing this
						// activity.
						DeliveryLocationHtml.this.moveTaskToBack(true);
						DeliveryLocationHtml.this.finish();
						Header.deliverylocation = true;
					}
				});
				alert.show();
			}
		});
		mWebview.loadUrl("https://www.shop.example/app_pages/delivery_areas.html");
		header.tbSearch
		.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed; any other action returns false so default
				// editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchKeyData1 = header.tbSearch
							.getText().toString();

					// The length check is against the raw text: "ab" (2) shows the toast, "abc"
					// (3) starts a search, and an empty box is caught by the first test.
					if ((searchKeyData1.length() < 3)
							|| (searchKeyData1.length() == 0)) {
						Toast toast = Toast
								.makeText(
										getBaseContext(),
										getBaseContext()
										.getResources()
										.getString(
												R.string.minimum_3_terms),
												Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} else {

						searchKeyData1 = KadaApp
								.convertToNormalString(searchKeyData1);
						// The converted keyword goes into app state and is also the searchName
						// extra, so both carry the same value.
						appState.setSearchKeyword(searchKeyData1);

						searchKeyData1 = KadaApp
								.convertToNormalString(searchKeyData1);
						Intent i = new Intent(getBaseContext(),
								SearchActivity.class);
						i.putExtra("sortofproduct", "relavance");
						i.putExtra("searchName", searchKeyData1);
						// Brings an existing SearchActivity in the task to the front instead of
						// stacking a new one.
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					handled = true;
				}
				return handled;
			}
		});

		header.btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same rule and hand-off as the keyboard search action, with no return value
				// needed.
				searchKeyData1 = header.tbSearch
						.getText().toString();

				if ((searchKeyData1.length() < 3)
						|| (searchKeyData1.length() == 0)) {
					Toast toast = Toast.makeText(getBaseContext(),
							getBaseContext().getResources().getString(
									R.string.minimum_3_terms),
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {

					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					Intent i = new Intent(getBaseContext(),
							SearchActivity.class);
					i.putExtra("sortofproduct", "relavance");
					i.putExtra("searchName", searchKeyData1);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

	}// oncreate()

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the search box each time the screen returns, and refreshes the footer's cart
		// data.
		header.tbSearch.setText("");
		footer.setCartData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Plays the forward slide when an intent is delivered to this running instance.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is set after the superclass finish; the reverse slide then mirrors the forward
		// animation.
		Header.deliverylocation = true;
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so a newer instance set in its own
		// onCreate is not wiped when an older one is destroyed later.
		if (checkActivity == this) {
			checkActivity = null;
		}
		super.onDestroy();
	}

}
