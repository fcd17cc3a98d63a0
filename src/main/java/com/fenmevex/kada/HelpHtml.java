/*
 * Shows a remote help page in a WebView, framed by the shared header and footer, and sends
 * searches typed in the header to SearchActivity. onCreate inflates the layout and wires Header
 * and Footer to the application state and a new KadaDBHandler. It then shows a loading dialog,
 * which onPageFinished dismisses, and starts the page load. The keyboard search action and the
 * search button follow the same steps: read the header text, require at least 3 characters,
 * normalize it, store it in KadaApp, and start SearchActivity. Leaving through back or through the
 * error alert sets Header.help to true.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

public class HelpHtml extends Activity {
	/**
	 * Static handle to the live instance; onDestroy clears it only while it still points to that
	 * instance, so a newer instance's reference is not wiped.
	 */
	public static Activity checkActivity;

	private WebView mWebview;
	public static int flag_text = 0;

	Handler mHandler = new Handler();
	private ProgressDialog progressBar;
	private KadaApp appState;
	private KadaDBHandler db;
	private Footer footer;
	private TextView mheaderTextView;

	Header header;
	String searchKeyData1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us_html);

		checkActivity = this;
		mWebview = (WebView) findViewById(R.id.about_us_webView1);
		mheaderTextView = (TextView) findViewById(R.id.txt_account_header);
		mheaderTextView.setText("Help");
		appState = (KadaApp) getApplicationContext();

		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		db = new KadaDBHandler(this);
		header = (Header) findViewById(R.id.header_aboutus);
		header.initHeader(this, appState, db);

		footer = (Footer) findViewById(R.id.footer_aboutus);
		footer.initFooter(this, appState);

		mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Indeterminate dialog shown before the load starts; it stays up until onPageFinished
		// fires.
		progressBar = ProgressDialog.show(this, "", "Loading...", true);

		mWebview.setWebViewClient(new WebViewClient() {

			// Loading the URL here and returning true keeps followed links inside this WebView
			// rather than handing them to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire more than once, for example on redirects or later link
				// clicks, so the dialog is dismissed only while it is still showing.
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The alert cannot be cancelled, so OK is the only way out; it moves the task
				// back, finishes this screen and sets Header.help as back does.
				AlertDialog alert = new AlertDialog.Builder(HelpHtml.this)
						.create();
				alert.setTitle(getResources().getString(R.string.no_connection));
				alert.setIcon(R.drawable.ic_launcher);
				alert.setCancelable(false);
				alert.setMessage(getResources().getString(
						R.string.connection_tryagain));
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						HelpHtml.this.moveTaskToBack(true);
						finish();
						Header.help=true;
					}
				});

				alert.show();
			}
		});

		// ****************LoadUrl**********************
		mWebview.loadUrl("http://www.store.example/app_pages/help.html");
		// ****************Searching Keyboard**********************
		header.tbSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Stays false for IME actions other than search, so the system still
						// handles them.
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							handled = true;

							searchKeyData1 = header.tbSearch.getText()
									.toString();
							// Example: "ab" (length 2) shows the minimum-length toast, while "abc"
							// starts the search.
							if (searchKeyData1.length() >= 3
									&& searchKeyData1.length() != 0) {
								System.out.println("searchKeyData.length()"
										+ searchKeyData1.length());

								// Example: "red shoe" becomes "red%20shoe", and that form is both
								// stored as the keyword and sent as the searchName extra.
								searchKeyData1 = KadaApp
										.convertToNormalString(searchKeyData1);
								appState.setSearchKeyword(searchKeyData1);
								Intent i = new Intent(getBaseContext(),
										SearchActivity.class);
								i.putExtra("sortofproduct", "relavance");
								i.putExtra("searchName", searchKeyData1);
								// Reorder-to-front reuses a SearchActivity already in the task
								// instead of stacking another copy.
								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivityForResult(i, 500);
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
								hideKeyboard();
							} else {

								Toast t = Toast.makeText(
										getBaseContext(),
										getBaseContext()
												.getResources()
												.getString(
														R.string.minimum_3_terms),
										Toast.LENGTH_LONG);
								t.setGravity(Gravity.CENTER, 0, 0);
								t.show();
							}

						}
						return handled;
					}
				});
		header.btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchKeyData1 = header.tbSearch.getText().toString();
				if (searchKeyData1.length() >= 3
						&& searchKeyData1.length() != 0) {
					System.out.println("searchKeyData.length()"
							+ searchKeyData1.length());
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					Intent i = new Intent(getBaseContext(), SearchActivity.class);
					i.putExtra("sortofproduct", "relavance");
					i.putExtra("searchName", searchKeyData1);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					hideKeyboard();
				} else {
					Toast t = Toast.makeText(
							getBaseContext(),
							getBaseContext().getResources().getString(
									R.string.minimum_3_terms), Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Runs on every return to the foreground, so coming back from SearchActivity shows an
		// empty box and refreshed footer cart data.
		header.tbSearch.setText("");

		footer.setCartData();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Applies the same forward slide when an existing instance is brought back with a new
		// intent.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Header.help=true;

		finish();
		// Reverse slide pair, so backing out animates opposite to the forward transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	protected void onDestroy() {
		if (checkActivity == this) {
			checkActivity = null;
		}
		super.onDestroy();
	}

	private void hideKeyboard() {

		// Hiding the keyboard is best effort; any exception is ignored so it cannot break the
		// search launch that has already started.
		try {
			if (header.tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(),
						0);
			}

		} catch (Exception e) {

		}
	}
}
