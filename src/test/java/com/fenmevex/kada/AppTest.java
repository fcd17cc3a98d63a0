package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import store.StoreServer;

/** Base of the tests that run screens: a fresh store server, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The customer newCustomer signs up: Asha Menon, 12 MG Road, Near park, 682024, area 1, phone 9000000001. */
	static final String EMAIL = "asha@example.com", PASSWORD = "secret1";

	protected KadaApp app;

	/**
	 * AsyncTask work runs here, between passes of the main looper: screens that fill an attached
	 * list in the background are drawn first, as on a device, and never in the middle of it.
	 */
	private static PausedExecutorService background;

	@Before
	public void startServer() {
		app = (KadaApp) RuntimeEnvironment.getApplication();
		app.rootpath = StoreServer.start();
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// The menu's flags are static: each test starts, like the app, with all entries open.
		Header.aboutus = Header.feedback = Header.acoocuntsetting = Header.requestAproduct = Header.myproducts = true;
		Header.recentOrderList = Header.myScrapReqestList = Header.deliverylocation = Header.brandssearch = Header.help = true;
	}

	@After
	public void stopServer() {
		StoreServer.stop();
	}

	/** Posts a form to the store server and returns its reply. */
	public static String post(String method, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
					.append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
		}
		KadaApp app = (KadaApp) RuntimeEnvironment.getApplication();
		HttpURLConnection c = (HttpURLConnection) new URL(app.rootpath + "method=" + method).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Runs the main looper until the condition holds, as replies from Volley and tasks arrive. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			background.runAll();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that from has just asked for, which must be the expected one. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	/** Home, with the area, charge and payment tables filled from the server's reply. */
	static HomeActivity home() {
		HomeActivity home = start(HomeActivity.class);
		ListView categories = (ListView) home.findViewById(R.id.home_category_list);
		waitFor(() -> categories.getCount() > 0);
		return home;
	}

	/** Signs the customer up on the server; returns the id. */
	static int newCustomer() throws Exception {
		return new JSONObject(post("signUp", "signUpValues", "{strCustomerName:'Asha Menon',strAddress1:'12 MG Road',strLandmark:'Near park',"
				+ "strPinCode:'682024',intAreaId:'1',strPhonenumber:'9000000001',strEmail:'" + EMAIL + "',strPassword:'" + PASSWORD + "'}"))
				.getInt("fintCustomerId");
	}

	/** Home loaded, then a new customer stored as signed in as LoginTask stores a sign-in; returns the id. */
	int signedIn() throws Exception {
		home();
		int id = newCustomer();
		KadaDBHandler db = new KadaDBHandler(app);
		db.open();
		db.insertUserTable(id, "Asha Menon", "12 MG Road", "Near park", "682024", "9000000001", "", "", EMAIL, 1, "Y");
		app.customerId = id;
		app.setIsCustomerLoggedIn("Y");
		return id;
	}

	/** Places an order of one bag of rice for tomorrow straight on the server. */
	static void placeOrder(int customerId) throws Exception {
		post("placeOrder", "intCustomerId", "" + customerId, "customerOption", "separateOrder", "intCouponVersionId", "",
				"strCustomerDtlsJSON", "[{strCustomerName:'Asha Menon',strAddress1:'12 MG Road',intAreaId:1,datPickup:'"
						+ LocalDate.now().plusDays(1) + "',intPickupTimeId:1,intPaymentMethodId:1}]",
				"strCheckoutJSON", "[{cartCount:'1'},{cart:[{intProductId:'101',fltPrice:'245.0',intQnty:'1',intProductVersionId:'1',chrIsFoodCoupon:'Y'}]}]");
	}

	/** Opens the header menu of the screen and picks the entry; returns the screen. */
	static Activity menu(Activity screen, String entry) {
		header(screen.getWindow().getDecorView()).menuButton.performClick();
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return screen;
			}
		}
		throw new AssertionError("no menu entry " + entry);
	}

	private static Header header(View v) {
		if (v instanceof Header) {
			return (Header) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Header h = header(((ViewGroup) v).getChildAt(i));
			if (h != null) {
				return h;
			}
		}
		return null;
	}

	/** The screen's list once the server's reply has filled it. */
	static ListView loaded(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
		return list;
	}

	/** Scrolls the list to its last row and lets it come to rest, as a user's fling does. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		l.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}
}
