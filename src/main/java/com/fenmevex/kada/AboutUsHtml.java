/*
 * Shows an about page in a WebView under the shared header and above the shared footer, and lets
 * the header search box start a product search. onCreate wires the header and footer to the app
 * state and a database handler, shows a modal progress dialog until a page finishes loading, and
 * turns a load error into a dialog that sends the task to the background. The search button and
 * the keyboard search action apply the same rule: the normalised keyword is always stored in app
 * state, but SearchActivity starts only when it is longer than two characters. checkActivity
 * points at the live instance between onCreate and onDestroy.
 */
package com.fenmevex.kada;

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
import android.widget.Toast;

public class AboutUsHtml extends Activity {

	private ProgressDialog progressBar;
	private WebView mWebview;
	private KadaApp appState;
	private KadaDBHandler db;
	private Footer footer;
	Header header;
	String searchKeyData1;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
	 * older instance being destroyed never clears a newer one.
	 */
	public static Activity checkActivity;
	public static int flag_text = 0;
	Handler mHandler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us_html);
		checkActivity = this;
		mWebview = (WebView) findViewById(R.id.about_us_webView1);
		appState = (KadaApp) getApplicationContext();
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		db = new KadaDBHandler(this);
		header = (Header) findViewById(R.id.header_aboutus);
		header.initHeader(this, appState, db);
		footer = (Footer) findViewById(R.id.footer_aboutus);
		footer.initFooter(this, appState);
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// The indeterminate dialog blocks the screen until onPageFinished dismisses it.
		progressBar = ProgressDialog.show(this, "", "Loading...", true);
		mWebview.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire again for later pages, so dismiss only while the dialog
				// is still showing.
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				AlertDialog alert = new AlertDialog.Builder(AboutUsHtml.this)
						.create();
				alert.setTitle(getResources().getString(R.string.no_connection));
				alert.setIcon(R.drawable.ic_launcher);
				alert.setCancelable(false);
				alert.setMessage(getResources().getString(
						R.string.connection_tryagain));
				// The OK button ends the screen the same way a back press does: Header.aboutus is
				// set to true and the activity finishes, after the task is moved to the back.
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						moveTaskToBack(true);
						finish();
						Header.aboutus = true;
					}
				});
				alert.show();
			}
		});
		mWebview.loadUrl("http://www.shop.example/app_pages/aboutUs.html");

		header.btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Normalised text goes into app state even when it is too short to search with.
				searchKeyData1 = header.tbSearch.getText().toString();
				searchKeyData1 = KadaApp
						.convertToNormalString(searchKeyData1);
				appState.setSearchKeyword(searchKeyData1);

				// More than two characters means at least three: "tv" shows the toast, "tvs" opens
				// SearchActivity. The length is counted after normalisation.
				if (searchKeyData1.length() > 2) {

					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);

					Intent incategory = new Intent(getBaseContext(),
							SearchActivity.class);
					incategory.putExtra("sortofproduct", "relavance");
					incategory.putExtra("searchName", searchKeyData1);
					// REORDER_TO_FRONT brings an existing SearchActivity forward rather than
					// stacking a new one.
					incategory.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(incategory);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {

					Toast toast = Toast.makeText(
							getBaseContext(),
							getBaseContext().getResources().getString(
									R.string.minimum_3_terms), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			}
		});
		
		header.tbSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Only the keyboard's search action is consumed; returning false for any other
		        // action leaves it to the default handling.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	
		        	searchKeyData1 = header.tbSearch.getText().toString();
					searchKeyData1 = KadaApp
							.convertToNormalString(searchKeyData1);
					appState.setSearchKeyword(searchKeyData1);

					if (searchKeyData1.length() > 2) {

						searchKeyData1 = KadaApp
								.convertToNormalString(searchKeyData1);

						Intent incategory = new Intent(getBaseContext(),
								SearchActivity.class);
						incategory.putExtra("sortofproduct", "relavance");
						incategory.putExtra("searchName", searchKeyData1);
						incategory.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(incategory);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else {

						Toast toast = Toast.makeText(
								getBaseContext(),
								getBaseContext().getResources().getString(
										R.string.minimum_3_terms), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
		        	
		            return true;
		        }
		        return false;
		    }
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground clears the search box and refreshes the footer's cart
		// figures.
		header.tbSearch.setText("");
		footer.setCartData();

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	@Override
	protected void onDestroy() {
		if (checkActivity == this) {
			checkActivity = null;
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Marks the about screen as left, then plays the reverse slide so the exit mirrors the
		// entry animation.
		Header.aboutus = true;
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
