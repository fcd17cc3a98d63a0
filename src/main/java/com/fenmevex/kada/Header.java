/*
 * A header bar built as a RelativeLayout and filled from R.layout.header by initHeader, which must
 * run after construction so the context, app state and database handler exist before any listener
 * fires. The menu button opens a popup list: fixed entries plus Sign in or Sign out, chosen from
 * the login state read from the database. Each entry opens its screen, often checking the network
 * and login first. Static flags shared by every Header instance stop the same entry from opening
 * twice in a row. The search controls, home button and help button act according to the simple
 * class name of the hosting context.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenex.progressBar.CustomeProgressbar;

import java.util.ArrayList;

public class Header extends RelativeLayout {

	/**
	 * Login state read from the database each time the menu opens; the item handlers use it to
	 * pick between the target screen and LoginActivity.
	 */
	private boolean isCustomerLogged;
	private ListView listViewHead;
	public ImageView btnsearch;
	private Context ctx;
	/**
	 * Passed to MenuListAdapter when the popup is built. It is reset to true on every menu open,
	 * so the Help handler's false value only matters until the next open.
	 */
	private boolean liststate = true;
	private KadaApp appStateHeader;
	public ImageView menuButton;
	public ImageView homeButton;
	public EditText tbSearch;
	public ImageView helpButton;

	public CustomeProgressbar customPrograssbar;
	/**
	 * Opened with db.open() before each read or delete in the menu handlers.
	 */
	private KadaDBHandler db;
	String searchKeyData;
	/**
	 * Filled from the customer cursor during sign out and passed to db.updateRow. If the cursor
	 * has several rows, it ends up holding the last row's value.
	 */
	private String customerId;

	public Header(Context context) {
		super(context);
		ctx = context;
	}

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
	}

	public Header(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
	}

	/**
	 * The constructors only store the context. Views and listeners exist only after this call, and
	 * the popup and search handlers need appState and db set here. ctx is later cast to Activity,
	 * so it must be an Activity.
	 */
	public void initHeader(Context ctx, KadaApp appState, KadaDBHandler db) {
		this.ctx = ctx;
		this.appStateHeader = appState;
		this.db = db;
		inflateHeader();

	}

	/**
	 * These flags are static, so every header in every activity shares them. True means the menu
	 * entry may open its screen. Sign in and Sign out set all ten to true; the other entries set
	 * their own flag to false and the rest to true. For example, Feedback tapped twice in a row
	 * opens FeedbackTest once, and the second tap only closes the popup until another entry, the
	 * home button or an offline OK resets it.
	 */
	public static boolean aboutus = true, feedback = true,
			acoocuntsetting = true, requestAproduct = true, myproducts = true,
			recentOrderList = true, myScrapReqestList = true,
			deliverylocation = true, brandssearch = true, help = true;

	public void inflateHeader() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the layout's widgets children of the header, which is why
		// the findViewById calls below find them.
		inflater.inflate(R.layout.header, this);
		menuButton = (ImageView) findViewById(R.id.menu_btn);
		btnsearch = (ImageView) findViewById(R.id.btn_search);
		helpButton = (ImageView) findViewById(R.id.help_btn);
		customPrograssbar = (com.fenvenex.progressBar.CustomeProgressbar) findViewById(R.id.searchPrograssBar);
		tbSearch = (EditText) findViewById(R.id.tbsearch_home);
		// tbSearch was looked up on the line before, so hideKeyboard passes its null check here.
		hideKeyboard();
		// The match uses the simple class name, case-insensitive. The same four names are handled
		// in the help button listener, so the two lists must stay in step. INVISIBLE keeps the
		// button's space in the layout, unlike GONE.
		if (ctx.getClass().getSimpleName()
				.equalsIgnoreCase("SubCategoryActivity")
				|| ctx.getClass().getSimpleName()
						.equalsIgnoreCase("HomeActivity")
				|| ctx.getClass().getSimpleName()
						.equalsIgnoreCase("MainCategoryDetails")
				|| ctx.getClass().getSimpleName()
						.equalsIgnoreCase("ProductListActivity")) {
			helpButton.setVisibility(View.VISIBLE);
		} else {
			helpButton.setVisibility(View.INVISIBLE);
		}
		homeButton = (ImageView) findViewById(R.id.home_btn);
		// Listeners

		menuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Density converts dp to pixels. At density 2.0 the popup is 440 px wide for
					// 220 dp, and the vertical offset below is 140 px for 70 dp.
					final float scale = getContext().getResources()
							.getDisplayMetrics().density;

					View popupView = null;
					LayoutInflater inflateCheckin = (LayoutInflater) getContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					popupView = inflateCheckin.inflate(
							R.layout.menu_popup_layout, null);
					// The last argument makes the popup focusable, so it receives touches and the
					// back key while shown.
					final PopupWindow mpopup = new PopupWindow(popupView,
							Math.round(220 * scale), LayoutParams.WRAP_CONTENT,
							true);
					final ListView list = (ListView) popupView
							.findViewById(R.id.popup_list);

					// A new list is built on every open. The click handler dispatches on these
					// exact labels, so a label changed here must be changed in the matching
					// equalsIgnoreCase branch too.
					final ArrayList<String> menu_array_list = new ArrayList<String>();

					menu_array_list.add("My Products");
					menu_array_list.add("Delivery Locations");
					menu_array_list.add("About us");
					menu_array_list.add("Account Settings");
					menu_array_list.add("All Brands");
					menu_array_list.add("Recent Orders");
					menu_array_list.add("My Go Clean India Requests");
					menu_array_list.add("Feedback");
					menu_array_list.add("Request a product");
					menu_array_list.add("Help");

					// The database is opened before the login check. The check is made on each
					// open, so the last entry is always Sign out or Sign in according to the
					// current stored state.
					db.open();
					isCustomerLogged = db.isCutomerLogged();
					if (isCustomerLogged) {
						menu_array_list.add("Sign out");
					} else {
						menu_array_list.add("Sign in");
					}

					liststate = true;

					list.setAdapter(new MenuListAdapter(getContext(),
							R.id.popup_list, menu_array_list, liststate));
					list.setSelector(new PaintDrawable(Color.argb(50, 0, 0,
							265)));
					mpopup.setAnimationStyle(android.R.style.Animation_Dialog);
					mpopup.setBackgroundDrawable(new PaintDrawable(0));
					// Anchored to the top-right corner: no horizontal offset and 70 dp down,
					// placing the list under the header.
					mpopup.showAtLocation(popupView, Gravity.TOP
							| Gravity.RIGHT, Math.round(0 * scale),
							Math.round(70 * scale));

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int pos, long id) {
							// Branches are chosen by comparing the tapped label, case-insensitive,
							// against each known entry in turn.
							if ((menu_array_list.get(pos))
									.equalsIgnoreCase("Help")) {
								// Unlike the other entries, this branch does not touch
								// brandssearch. It also sets liststate to false, which has no
								// effect on the adapter already built.
								if (help) {
									myproducts = true;
									requestAproduct = true;
									acoocuntsetting = true;
									deliverylocation = true;
									aboutus = true;
									feedback = true;
									help = false;
									liststate = false;
									recentOrderList = true;
									myScrapReqestList = true;
									Intent intent = new Intent(getContext(),
											HelpHtml.class);
									// REORDER_TO_FRONT brings an existing instance of the target
									// activity forward instead of stacking a new one. The custom
									// slide animation is then applied through
									// overridePendingTransition.
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									ctx.startActivity(intent);
									((Activity) ctx)
											.overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
								}
							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("About us")) {
								// Same pattern as Help: open the page, then clear only this
								// entry's flag so an immediate second tap is ignored.
								if (aboutus) {
									Intent intent = new Intent(getContext(),
											AboutUsHtml.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									ctx.startActivity(intent);
									((Activity) ctx)
											.overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
									feedback = true;
									brandssearch = true;
									acoocuntsetting = true;
									requestAproduct = true;
									myproducts = true;
									help = true;
									recentOrderList = true;
									deliverylocation = true;
									aboutus = false;
									myScrapReqestList = true;
								}
							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("Feedback")) {
								if (feedback) {

									Intent intent = new Intent(getContext(),
											FeedbackTest.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									ctx.startActivity(intent);
									((Activity) ctx)
											.overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
									feedback = false;
									brandssearch = true;
									acoocuntsetting = true;
									requestAproduct = true;
									myproducts = true;
									help = true;
									recentOrderList = true;
									deliverylocation = true;
									aboutus = true;
									myScrapReqestList = true;
								}

							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("Request a product")) {
								// The flags are set before the activity starts here, while the
								// About us and Feedback branches set them after. Both orders leave
								// the same final state.
								if (requestAproduct) {
									feedback = true;
									brandssearch = true;
									aboutus = true;
									requestAproduct = false;
									acoocuntsetting = true;
									myproducts = true;
									help = true;
									recentOrderList = true;
									deliverylocation = true;
									myScrapReqestList = true;
									Intent intent = new Intent(getContext(),
											RequestProductClass.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									ctx.startActivity(intent);
									((Activity) ctx)
											.overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
								}
							}

							else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("Account Settings")) {
								if (acoocuntsetting) {
									myproducts = true;
									brandssearch = true;
									feedback = true;
									aboutus = true;
									help = true;
									recentOrderList = true;
									acoocuntsetting = false;
									deliverylocation = true;
									requestAproduct = true;
									myScrapReqestList = true;
									// The network is checked before login. When offline, nothing
									// starts and the dialog below appears. When online but logged
									// out, LoginActivity receives "curentActivity" naming the
									// intended screen ("AccountSettings").
									if (isNetworkAvailable(ctx)) {
										if (isCustomerLogged) {
											Intent intent = new Intent(
													getContext(),
													AccountSettings.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
											ctx.startActivity(intent);
											((Activity) ctx)
													.overridePendingTransition(
															R.anim.slide_in_right,
															R.anim.slide_out_left);

										} else {
											Intent intent = new Intent(
													getContext(),
													LoginActivity.class);
											intent.putExtra(
													"curentActivity",
													"AccountSettings");
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
											ctx.startActivity(intent);
											((Activity) ctx)
													.overridePendingTransition(
															R.anim.slide_in_right,
															R.anim.slide_out_left);
										}

									} else {
										AlertDialog alert = new AlertDialog.Builder(
												ctx).create();
										alert.setTitle(ctx
												.getResources()
												.getString(
														R.string.no_connection));
										alert.setIcon(R.drawable.ic_launcher);
										// The dialog is not cancelable, so it closes only through
										// OK. That OK restores this entry's flag and sends the
										// user to the device home screen (ACTION_MAIN with
										// CATEGORY_HOME), which needs NEW_TASK.
										alert.setCancelable(false);
										alert.setMessage(ctx
												.getResources()
												.getString(
														R.string.connection_tryagain));
										alert.setButton(
												"OK",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Without this reset the entry would stay blocked
														// after an offline attempt, because its flag was
														// cleared before the network check.
														acoocuntsetting = true;
														Intent startMain = new Intent(
																Intent.ACTION_MAIN);
														startMain
																.addCategory(Intent.CATEGORY_HOME);
														startMain
																.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														ctx.startActivity(startMain);

													}
												});
										alert.show();

									}

								}

							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("My Products")) {
								if (myproducts) {
									feedback = true;
									brandssearch = true;
									myproducts = false;
									help = true;
									acoocuntsetting = true;
									requestAproduct = true;
									deliverylocation = true;
									aboutus = true;
									recentOrderList = true;
									myScrapReqestList = true;
									// Same network-then-login gate as Account Settings. Logged-in
									// users open Myproduct with sortofproduct "relavance"; others
									// go to login tagged "MyProduct".
									if (isNetworkAvailable(ctx)) {
										if (isCustomerLogged) {
											Intent intent = new Intent(
													getContext(),
													Myproduct.class);
											intent.putExtra(
													"sortofproduct",
													"relavance");
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
											ctx.startActivity(intent);
											((Activity) ctx)
													.overridePendingTransition(
															R.anim.slide_in_right,
															R.anim.slide_out_left);
										} else {
											Intent intent = new Intent(
													getContext(),
													LoginActivity.class);
											intent.putExtra(
													"curentActivity",
													"MyProduct");
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
											ctx.startActivity(intent);
											((Activity) ctx)
													.overridePendingTransition(
															R.anim.slide_in_right,
															R.anim.slide_out_left);
										}

									} else {
										AlertDialog alert = new AlertDialog.Builder(
												ctx).create();
										alert.setTitle(ctx
												.getResources()
												.getString(
														R.string.no_connection));
										alert.setIcon(R.drawable.ic_launcher);
										alert.setCancelable(false);
										alert.setMessage(ctx
												.getResources()
												.getString(
														R.string.connection_tryagain));
										alert.setButton(
												"OK",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														myproducts = true;
														Intent startMain = new Intent(
																Intent.ACTION_MAIN);
														startMain
																.addCategory(Intent.CATEGORY_HOME);
														startMain
																.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														ctx.startActivity(startMain);

													}
												});
										alert.show();

									}

								}
							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("Sign out")) {
								// Sign out has no flag gate, resets all ten flags, and runs
								// without a network check.
								feedback = true;
								brandssearch = true;
								requestAproduct = true;
								acoocuntsetting = true;
								myproducts = true;
								aboutus = true;
								help = true;
								deliverylocation = true;
								recentOrderList = true;
								myScrapReqestList = true;
								db.open();
								// The order-related values held in app state are cleared to null
								// before the stored user is removed.
								appStateHeader.setPendingConform(null);
								appStateHeader.setSeparateOrder(null);
								appStateHeader.setOrderID(null);
								appStateHeader.setUpdate(null);
								appStateHeader.setConformOrder(null);
								// Reads intCustomerId from every row; the value left in customerId
								// is the last row's.
								Cursor mCursor = db.getCustomerId();
								if (mCursor.getCount() != 0) {
									while (mCursor.moveToNext()) {

										customerId = mCursor.getString(mCursor
												.getColumnIndex("intCustomerId"));
									}

								}
								// The cursor is closed before the update and delete calls that
								// follow.
								mCursor.close();
								db.updateRow(customerId);
								// Removing table_user is what makes isCutomerLogged report logged
								// out on the next menu open, which turns this entry back into Sign
								// in.
								db.delete_table("table_user");
								// HomeActivity starts without REORDER_TO_FRONT, unlike the other
								// menu targets.
								Intent intent = new Intent(getContext(),
										HomeActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								ctx.startActivity(intent);
								((Activity) ctx).overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);

							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("Recent Orders")) {
								if (recentOrderList) {
									feedback = true;
									brandssearch = true;
									acoocuntsetting = true;
									requestAproduct = true;
									myproducts = true;
									help = true;
									recentOrderList = false;
									aboutus = true;
									deliverylocation = true;
									myScrapReqestList = true;
									// Logged-out users are sent to login tagged
									// "OrderListActivity", not the name of the activity opened
									// when logged in.
									if (isNetworkAvailable(ctx)) {
										if (isCustomerLogged) {
											Intent intent = new Intent(
													getContext(),
													RecentOrderActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
											ctx.startActivity(intent);
											((Activity) ctx)
													.overridePendingTransition(
															R.anim.slide_in_right,
															R.anim.slide_out_left);

										} else {
											Intent intent = new Intent(
													getContext(),
													LoginActivity.class);
											intent.putExtra(
													"curentActivity",
													"OrderListActivity");
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
											ctx.startActivity(intent);
											((Activity) ctx)
													.overridePendingTransition(
															R.anim.slide_in_right,
															R.anim.slide_out_left);
										}

									} else {
										AlertDialog alert = new AlertDialog.Builder(
												ctx).create();
										alert.setTitle(ctx
												.getResources()
												.getString(
														R.string.no_connection));
										alert.setIcon(R.drawable.ic_launcher);
										alert.setCancelable(false);
										alert.setMessage(ctx
												.getResources()
												.getString(
														R.string.connection_tryagain));
										alert.setButton(
												"OK",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														recentOrderList = true;
														Intent startMain = new Intent(
																Intent.ACTION_MAIN);
														startMain
																.addCategory(Intent.CATEGORY_HOME);
														startMain
																.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														ctx.startActivity(startMain);

													}
												});
										alert.show();

									}

								}
							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("Delivery Locations")) {

								if (deliverylocation) {
									feedback = true;
									acoocuntsetting = true;
									brandssearch = true;
									aboutus = true;
									help = true;
									requestAproduct = true;
									myproducts = true;
									recentOrderList = true;
									deliverylocation = false;
									myScrapReqestList = true;
									// This entry needs a network but not a login.
									if (isNetworkAvailable(ctx)) {

										Intent intent = new Intent(
												getContext(),
												DeliveryLocationHtml.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										ctx.startActivity(intent);
										((Activity) ctx)
												.overridePendingTransition(
														R.anim.slide_in_right,
														R.anim.slide_out_left);
									} else {
										AlertDialog alert = new AlertDialog.Builder(
												ctx).create();
										alert.setTitle(ctx
												.getResources()
												.getString(
														R.string.no_connection));
										alert.setIcon(R.drawable.ic_launcher);
										alert.setCancelable(false);
										alert.setMessage(ctx
												.getResources()
												.getString(
														R.string.connection_tryagain));
										alert.setButton(
												"OK",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														deliverylocation = true;
														Intent startMain = new Intent(
																Intent.ACTION_MAIN);
														startMain
																.addCategory(Intent.CATEGORY_HOME);
														startMain
																.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														ctx.startActivity(startMain);

													}
												});
										alert.show();

									}

								}

							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("All Brands")) {
								if (brandssearch) {
									feedback = true;
									acoocuntsetting = true;
									aboutus = true;
									help = true;
									requestAproduct = true;
									myproducts = true;
									recentOrderList = true;
									deliverylocation = true;
									brandssearch = false;
									myScrapReqestList = true;
									// Same as Delivery Locations: network required, no login
									// check.
									if (isNetworkAvailable(ctx)) {
										Intent intent = new Intent(
												getContext(), Allbrands.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										ctx.startActivity(intent);
										((Activity) ctx)
												.overridePendingTransition(
														R.anim.slide_in_right,
														R.anim.slide_out_left);
									} else {
										AlertDialog alert = new AlertDialog.Builder(
												ctx).create();
										alert.setTitle(ctx
												.getResources()
												.getString(
														R.string.no_connection));
										alert.setIcon(R.drawable.ic_launcher);
										alert.setCancelable(false);
										alert.setMessage(ctx
												.getResources()
												.getString(
														R.string.connection_tryagain));
										alert.setButton(
												"OK",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														brandssearch = true;
														Intent startMain = new Intent(
																Intent.ACTION_MAIN);
														startMain
																.addCategory(Intent.CATEGORY_HOME);
														startMain
																.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														ctx.startActivity(startMain);

													}
												});
										alert.show();

									}

								}

							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("Sign in")) {
								// Sign in has no flag gate of its own and resets all ten flags
								// first.
								feedback = true;
								brandssearch = true;
								acoocuntsetting = true;
								requestAproduct = true;
								myproducts = true;
								help = true;
								recentOrderList = true;
								deliverylocation = true;
								myScrapReqestList = true;
								aboutus = true;
								db.open();
								if (isNetworkAvailable(ctx)) {
									// table_user_submit is cleared only when online, just before
									// LoginActivity opens with the "LoginAct" tag. Offline, the
									// table is left as is.
									db.delete_table("table_user_submit");
									Intent intentlogin = new Intent(ctx,
											LoginActivity.class);
									intentlogin.putExtra("curentActivity",
											"LoginAct");
									intentlogin.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									intentlogin.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									ctx.startActivity(intentlogin);
									((Activity) ctx)
											.overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);

								} else {
									AlertDialog alert = new AlertDialog.Builder(
											ctx).create();
									alert.setTitle(ctx.getResources()
											.getString(
													R.string.no_connection));
									alert.setIcon(R.drawable.ic_launcher);
									alert.setCancelable(false);
									alert.setMessage(ctx.getResources()
											.getString(
													R.string.connection_tryagain));
									alert.setButton(
											"OK",
											new DialogInterface.OnClickListener() {
												// This OK handler changes no flag, because the Sign
												// in branch already set them all to true.
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent startMain = new Intent(
															Intent.ACTION_MAIN);
													startMain
															.addCategory(Intent.CATEGORY_HOME);
													startMain
															.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													ctx.startActivity(startMain);

												}
											});
									alert.show();

								}

							} else if ((menu_array_list.get(pos))
									.equalsIgnoreCase("My Go Clean India Requests")) {

								if (myScrapReqestList) {
									feedback = true;
									brandssearch = true;
									acoocuntsetting = true;
									requestAproduct = true;
									myproducts = true;
									help = true;
									recentOrderList = true;
									aboutus = true;
									myScrapReqestList = false;
									deliverylocation = true;
									if (isNetworkAvailable(ctx)) {
										// Logged-out users go to login tagged
										// "ScrapRequestListActivity".
										if (isCustomerLogged) {
											Intent intent = new Intent(
													getContext(),
													MyScrapRequest.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
											ctx.startActivity(intent);
											((Activity) ctx)
													.overridePendingTransition(
															R.anim.slide_in_right,
															R.anim.slide_out_left);

										} else {
											Intent intent = new Intent(
													getContext(),
													LoginActivity.class);
											intent.putExtra(
													"curentActivity",
													"ScrapRequestListActivity");
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
											ctx.startActivity(intent);
											((Activity) ctx)
													.overridePendingTransition(
															R.anim.slide_in_right,
															R.anim.slide_out_left);
										}

									} else {
										AlertDialog alert = new AlertDialog.Builder(
												ctx).create();
										alert.setTitle(ctx
												.getResources()
												.getString(
														R.string.no_connection));
										alert.setIcon(R.drawable.ic_launcher);
										alert.setCancelable(false);
										alert.setMessage(ctx
												.getResources()
												.getString(
														R.string.connection_tryagain));
										alert.setButton(
												"OK",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														myScrapReqestList = true;
														Intent startMain = new Intent(
																Intent.ACTION_MAIN);
														startMain
																.addCategory(Intent.CATEGORY_HOME);
														startMain
																.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														ctx.startActivity(startMain);
													}
												});
										alert.show();
									}

								}
							}
							// Runs after every tap, including a blocked entry whose flag was
							// false, so the popup always closes.
							mpopup.dismiss();
						}
					});
				} catch (Exception e) {
				}
			}
		});

		// The listener is attached after inflation, because tbSearch is only found by then.
		tbSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is handled. Any other action returns false, so
				// the input method handles it itself.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// This local shadows the field of the same name; the field is not written
					// here.
					String searchKeyData = tbSearch.getText().toString();
					// More than 2 characters after KadaApp.convertToNormalString means at least
					// three. For example, "tv" shows the minimum-length toast and "tvs" passes.
					if (KadaApp.convertToNormalString(searchKeyData).length() > 2) {
						hideKeyboard();

					} else {
						Toast toast = Toast
								.makeText(
										getContext(),
										getContext()
												.getResources()
												.getString(
														R.string.minimum_3_terms),
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					// True is returned for the search action whether or not the text passed the
					// length check.
					handled = true;
				}
				return handled;
			}
		});

		btnsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchKeyData = tbSearch.getText().toString();
				// The normalized text, not the raw box text, is checked and then stored as the
				// search keyword.
				searchKeyData = KadaApp.convertToNormalString(searchKeyData);
				if (searchKeyData.length() > 2) {

					hideKeyboard();
					// The keyword is stored in app state before the search screen starts.
					appStateHeader.setSearchKeyword(searchKeyData);
					// Already on the search screen, a new SearchActivity starts with request code
					// 500 and the current one finishes, replacing it rather than stacking another
					// copy.
					if (ctx.getClass().getSimpleName()
							.equalsIgnoreCase("SearchActivity")) {
						Intent intent = new Intent(ctx, SearchActivity.class);
						intent.putExtra("sortofproduct", "relavance");
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						((Activity) ctx).startActivityForResult(intent, 500);
						((Activity) ctx).finish();
						((Activity) ctx).overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						Intent intent = new Intent(ctx, SearchActivity.class);
						intent.putExtra("sortofproduct", "relavance");
						// setFlags replaces any flags instead of adding to them, so
						// REORDER_TO_FRONT is the only flag on this intent.
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						ctx.startActivity(intent);
						((Activity) ctx).overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
				} else {
					Toast toast = Toast
							.makeText(
									getContext(),
									getContext()
											.getResources()
											.getString(
													R.string.minimum_3_terms),
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This runs before the host check, so it applies even when the header sits in
				// HomeActivity.
				if (PromoProductDetails.promoActivity != null) {
					PromoProductDetails.checkActivity.finish();
				}
				// Tapping home while already in HomeActivity does nothing else.
				if (!ctx.getClass().getSimpleName()
						.equalsIgnoreCase("HomeActivity")) {
					hideKeyboard();
					Intent homeIntent = new Intent(ctx, HomeActivity.class);
					// CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity and removes
					// the activities above it, rather than creating a new home screen.
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					homeIntent
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					homeIntent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Set before the start so the value is in place when HomeActivity receives the
					// intent.
					KadaApp.HomeButtonClick = "home";
					// Only five flags are reset here. About us, Help, Delivery Locations, Recent
					// Orders and the scrap request entry keep their current values.
					feedback = true;
					requestAproduct = true;
					acoocuntsetting = true;
					myproducts = true;
					brandssearch = true;
					ctx.startActivity(homeIntent);
				}

			}
		});
		helpButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host is cast to its concrete class and asked to toggle its help display. A
				// host not in this list ignores the tap, and the button is hidden on such hosts.
				if (ctx.getClass().getSimpleName()
						.equalsIgnoreCase("HomeActivity")) {
					((HomeActivity) ctx).visibilityFuction();
				} else if (ctx.getClass().getSimpleName()
						.equalsIgnoreCase("SubCategoryActivity")) {
					((SubCategoryActivity) ctx).visibilityFuction();
				} else if (ctx.getClass().getSimpleName()
						.equalsIgnoreCase("MainCategoryDetails")) {
					((MainCategoryDetails) ctx).visibilityFuction();
				} else if (ctx.getClass().getSimpleName()
						.equalsIgnoreCase("ProductListActivity")) {
					((ProductListActivity) ctx).visibilityFuction();
				}
			}
		});
	}

	/**
	 * Uses the reverse slide pair (in from left, out to right), the mirror of the forward
	 * transitions used by the menu and search.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		((Activity) ctx).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	Runnable mUpdateTimeTask;
	/**
	 * Created when the view is constructed, so it is bound to the Looper of the constructing
	 * thread.
	 */
	Handler mHandler = new Handler();
	String searchKeyData1 = null;

	// Shows the current search keyword in the search box only inside the search activity
	public void searchKeyword() {
		// replaceQutes is applied to the stored keyword before display. Other hosts get an empty
		// box, so an earlier search does not stay visible.
		if (ctx.getClass().getSimpleName().equalsIgnoreCase("SearchActivity")) {
			tbSearch.setText(KadaApp
					.replaceQutes(appStateHeader.getSearchKeyword()));
		} else {
			tbSearch.setText("");
		}
	}

	/**
	 * Safe to call before inflation thanks to the null check. Any exception from the input method
	 * service is caught and ignored.
	 */
	private void hideKeyboard() {
		try {
			if (tbSearch != null) {
				InputMethodManager imm = (InputMethodManager) ctx
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				// Flag 0 means no special hide options.
				imm.hideSoftInputFromWindow(tbSearch.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}
	

	/**
	 * Static, so callers can use it without a header, given any Context.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		boolean status = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network getActiveNetworkInfo returns null. The call on the next line
			// then throws, the catch swallows it, and status stays false.
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			// True only when the active network reports a connection; a network that is still
			// connecting gives false.
			status = netInfo.isConnected();

		} catch (Exception e) {
		}
		return status;
	}
}
