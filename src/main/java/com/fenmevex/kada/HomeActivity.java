/*
 * Builds the home screen, then fills it from one server call: intialLoad sends a GsonRequest
 * tagged with the activity, and its listener refills the category list and the local area, charge
 * and payment tables in one pass over the reply. The categories list and the list adapter are
 * filled together, so a tapped row's position indexes its category. onResume recomputes the
 * footer's cart figures from the database each time the screen returns. The static k is set there
 * and cleared whenever another screen starts, and onDestroy cancels pending requests before
 * closing the database the listener writes to.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.MainCategories;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen: the main categories, the header and footer, and the screens that start from here
 * (featured products, the search popup, scrap requests). Its load also fills the local area,
 * charge and payment tables that the cart, checkout and sign-up screens read.
 */
public class HomeActivity extends Activity {

	/** The picture that flies to the cart, set by ProductDetailActivity. */
	public static BitmapDrawable imgDrawable;
	/** 1 once the home button has brought the user back here, until home opens another screen: the search screens then close. */
	public static int k = 0;

	private KadaApp appState;
	private KadaDBHandler db;
	private Header header;
	private Footer footer;
	private FrameLayout topFrameLayout;
	private ArrayAdapter<String> adapter;
	/**
	 * Cleared and refilled together with adapter on every load, so repeated loads do not append
	 * duplicates.
	 */
	private ArrayList<MainCategories.MainList.MainSubList> categories = new ArrayList<MainCategories.MainList.MainSubList>();
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		PreferenceSettings.init(HomeActivity.this);
		appState = (KadaApp) getApplicationContext();
		db = new KadaDBHandler(HomeActivity.this);
		// Opened here and closed in onDestroy; the header and the load listener use this one
		// instance.
		db.open();
		mRequestQueue = Volley.newRequestQueue(this);

		header = (Header) findViewById(R.id.header_home);
		header.initHeader(HomeActivity.this, appState, db);
		footer = (Footer) findViewById(R.id.footer_home);
		footer.initFooter(HomeActivity.this, appState);

		ListView categoryList = (ListView) findViewById(R.id.home_category_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		categoryList.setAdapter(adapter);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainCategories.MainList.MainSubList category = categories.get(position);
				appState.setMainCategoryId(category.catId);
				appState.setCategoryId(category.catId);
				Intent i = new Intent(HomeActivity.this, SubCategoryActivity.class);
				i.putExtra("categoryId", category.catId);
				i.putExtra("categoryName", category.catName);
				i.putExtra("highlighted", 0);
				openScreen(i);
			}
		});

		findViewById(R.id.home_featured_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeActivity.this, ProductFeatureActivity.class);
				// Here categoryId holds the text getFeaturedProducts, not a numeric id as it does
				// in the list tap.
				i.putExtra("categoryId", "getFeaturedProducts");
				i.putExtra("categoryName", "Featured products");
				openScreen(i);
			}
		});
		findViewById(R.id.home_scrap_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openScreen(new Intent(HomeActivity.this, ScrapActivity.class));
			}
		});
		// The header search of the home screen shows its results in the search popup.
		header.btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchKeyData = KadaApp.convertToNormalString(header.tbSearch.getText().toString());
				// At least three characters must remain after convertToNormalString: "ric" opens
				// the popup, while "ri" only shows the minimum-terms toast.
				if (searchKeyData.length() > 2) {
					appState.setSearchKeyword(searchKeyData);
					Intent i = new Intent(HomeActivity.this, SearchPopUpActivity.class);
					i.putExtra("sortofproduct", "relavance");
					openScreen(i);
				} else {
					Toast.makeText(HomeActivity.this, getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG).show();
				}
			}
		});

		topFrameLayout = (FrameLayout) findViewById(R.id.home_top_layer);
		topFrameLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the overlay hides it and clears both help preference flags.
				// Returning true consumes the touch on the overlay.
				topFrameLayout.setVisibility(View.GONE);
				PreferenceSettings.setHomeBoolean(false);
				PreferenceSettings.setHomeBooleanhelp(false);
				return true;
			}
		});

		registerDevice();
		intialLoad();
	}

	private void openScreen(Intent i) {
		startActivity(i);
		// Applied right after startActivity, so the new screen slides in from the right.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/** Every screen opened from here (buttons, list, header menu, footer) starts with k back at 0. */
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// Activity.startActivity routes through this overload, so every plain start also resets k.
		k = 0;
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A tapped push message opens the home screen afresh.
		if ("Notification".equals(intent.getStringExtra("classCalled"))) {
			intialLoad();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null HomeButtonClick marks a return through the home button. It is consumed here,
		// so the next resume does not set k again.
		if (KadaApp.HomeButtonClick != null) {
			k = 1;
			KadaApp.HomeButtonClick = null;
		}
		// The footer shows the cart rows' total and count, as the other screens set them.
		float cartTotal = 0;
		Cursor cursor = db.getAllCartData();
		// Each cart row adds its featured total when chrIsFeatured is Y, in any case, and its
		// price total otherwise: rows (Y, 50) and (N, 30) give 80 over 2 items.
		while (cursor.moveToNext()) {
			boolean featured = cursor.getString(cursor.getColumnIndex("chrIsFeatured")).equalsIgnoreCase("Y");
			cartTotal += cursor.getFloat(cursor.getColumnIndex(featured ? "fltFeaturedTotal" : "fltpriceTotal"));
		}
		// Read before close. The count is the number of cart rows, not the sum of their
		// quantities.
		appState.setCartTotalItems(cursor.getCount());
		cursor.close();
		appState.setCartTotal(cartTotal);
		footer.setCartData();
	}

	@Override
	protected void onDestroy() {
		// Requests carry this activity as their tag, so cancelAll drops a pending load before its
		// listener can write to the closed database.
		mRequestQueue.cancelAll(this);
		mRequestQueue.stop();
		db.close();
		super.onDestroy();
	}

	/** Shows the help overlay (Header's help button). */
	public void visibilityFuction() {
		topFrameLayout.setVisibility(View.VISIBLE);
		PreferenceSettings.setHomeBooleanhelp(false);
	}

	/** Saves the push registration id under "registerId", which LoginTask sends at sign-in. */
	private void registerDevice() {
		// Once an id is saved, later launches skip registration; a failed attempt saves nothing,
		// so the next onCreate tries again.
		final SharedPreferences sharedpreferences = getSharedPreferences(LoginTask.MyPREFERENCES, Context.MODE_PRIVATE);
		if (sharedpreferences.contains(LoginTask.RegId)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// register blocks on the network, which is why it runs on a worker thread;
					// commit writes the id synchronously on that thread.
					String regid = GoogleCloudMessaging.getInstance(HomeActivity.this).register(getPackageName());
					sharedpreferences.edit().putString(LoginTask.RegId, regid).commit();
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/** Loads the main categories, and the areas, charges and payment methods, from the server. */
	private void intialLoad() {
		final ProgressDialog progressDialog = ProgressDialog.show(HomeActivity.this, "", "Loading...");
		HashMap<String, String> headers = new HashMap<String, String>();
		// GsonRequest.getHeaders sends these headers in place of Volley's defaults.
		headers.put("Authorization", "Basic " + Base64.encodeBytes(("API_USER:API_PASSWORD").getBytes()));
		GsonRequest<MainCategories> req = new GsonRequest<MainCategories>(Request.Method.GET,
				appState.rootpath + "method=showMainCategory", MainCategories.class, headers,
				new Response.Listener<MainCategories>() {
			@Override
			public void onResponse(MainCategories response) {
				// Clearing the lists and tables first makes a reload, such as one from a push tap,
				// replace the data rather than add to it.
				categories.clear();
				adapter.clear();
				db.delete_table(KadaDBHandler.TABLE_AREA);
				db.delete_table(KadaDBHandler.TABLE_CHARGES);
				db.delete_table(KadaDBHandler.TABLE_PAYMENT);
				// The reply can hold several main lists. Categories, areas, charges and payments
				// from all of them are merged in reply order.
				for (MainCategories.MainList mainList : response.mainCategories) {
					for (MainCategories.MainList.MainSubList category : mainList.mainSubList) {
						categories.add(category);
						adapter.add(category.catName);
					}
					for (MainCategories.MainList.Areas area : mainList.areas) {
						db.insertArea(area.areaId, area.areaName);
					}
					for (MainCategories.MainList.Charges charge : mainList.charges) {
						db.insertCharges(charge.minAmtDeliveryCharge, charge.deliveryCharge);
					}
					for (MainCategories.MainList.Payment payment : mainList.payement) {
						db.insertPayment(payment.paymentId, payment.paymentMethod, payment.text);
					}
					// The holiday flag is set on the application object before the alert shows, so
					// later loads in the same app run skip it. An empty or missing message shows
					// nothing.
					if (mainList.holidayMessage != null && mainList.holidayMessage.length() != 0 && !appState.isHolidayShown()) {
						appState.setHolidayShown(true);
						new AlertDialog.Builder(HomeActivity.this).setTitle(R.string.kada_alert)
								.setMessage(mainList.holidayMessage).setPositiveButton("OK", null).show();
					}
				}
				// The help overlay shows after loading while homeBoolean is true; touching the
				// overlay clears that flag.
				if (PreferenceSettings.homeBoolean) {
					topFrameLayout.setVisibility(View.VISIBLE);
					PreferenceSettings.setHomeBooleanhelp(false);
				}
				footer.setCartData();
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the lists keep whatever an earlier load put in them, and the tables
				// stay untouched, because clearing happens only on success.
				progressDialog.dismiss();
				Toast.makeText(HomeActivity.this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
			}
		});
		req.setTag(this);
		mRequestQueue.add(req);
	}
}
