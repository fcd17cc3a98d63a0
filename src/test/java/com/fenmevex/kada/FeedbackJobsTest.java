package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import store.Store;

/** Feedback, product requests, the info pages and the help overlays (jobs 26 to 29). */
public class FeedbackJobsTest extends AppTest {

	@Before
	public void resetStatics() throws Exception {
		Header.aboutus = Header.feedback = Header.requestAproduct = Header.help = Header.deliverylocation = true;
		Field prefs = PreferenceSettings.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}

	@Test
	public void signedInCustomerSendsFeedbackWithTypeAndOrder() {
		int id = customer("Asha", "asha@mail.example", "secret1");
		FeedbackJobsTest.<List<Map<String, Object>>>store("orders").add(Map.of("intOrderId", 41, "intCustomerId", id));
		HomeActivity home = signIn("asha@mail.example", "secret1");
		FeedbackTest screen = fromMenu(home, R.id.header_home, "Feedback", FeedbackTest.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The order ids come in a reply of their own, which the loading dialog does not wait for.
		waitFor(() -> ReflectionHelpers.getField(screen, "arrOrderId") != null);
		assertEquals("Asha", text(screen, R.id.edt_name));
		pick(screen, R.id.feedback_type, 1);
		pick(screen, R.id.order_id, 0);
		type(screen, R.id.edt_feedback, "Late by an hour");
		screen.findViewById(R.id.btn_submit).performClick();
		List<Map<String, String>> sent = store("feedbacks");
		waitFor(() -> !sent.isEmpty());
		assertEquals(Map.of("intCustomerId", "" + id, "strCustomerName", "Asha", "strPhoneNumber", "9000000001",
				"strEmail", "asha@mail.example", "strFeedback", "Late by an hour", "intFeedbackTypeId", "2",
				"intOrderId", "41", "sourceApp", "android_v1.1"), sent.get(0));
		alertSays("Your service request has been placed successfully. Thank you.");
	}

	@Test
	public void feedbackFormChecksEachFieldTheTypeAndTheEmail() {
		FeedbackTest screen = fromMenu(start(HomeActivity.class), R.id.header_home, "Feedback", FeedbackTest.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		fillOneByOne(screen, R.id.edt_name, R.id.edt_phNo, R.id.edt_email, R.id.edt_feedback);
		screen.findViewById(R.id.btn_submit).performClick();
		alertSays("Please select Feedback Type");
		pick(screen, R.id.feedback_type, 0);
		type(screen, R.id.edt_email, "ravi@mail");
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("invalid Email Format", ((TextView) screen.findViewById(R.id.edt_email)).getError().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FeedbackJobsTest.<List<?>>store("feedbacks").isEmpty());
	}

	@Test
	public void guestRequestsAProduct() {
		RequestProductClass screen = fromMenu(start(HomeActivity.class), R.id.header_home, "Request a product",
				RequestProductClass.class);
		type(screen, R.id.edt_name, "Ravi");
		type(screen, R.id.edt_phNo, "9000000002");
		type(screen, R.id.edt_email, "ravi@mail.example");
		type(screen, R.id.edt_requestProduct, "Ragi flour");
		screen.findViewById(R.id.btn_submit).performClick();
		List<Map<String, String>> sent = store("productRequests");
		waitFor(() -> !sent.isEmpty());
		assertEquals("Ragi flour", sent.get(0).get("strProductName"));
		assertEquals("ravi@mail.example", sent.get(0).get("strEmail"));
		alertSays("Your product request sent successfully");
	}

	@Test
	public void productRequestFormChecksEachFieldAndTheEmail() {
		RequestProductClass screen = fromMenu(start(HomeActivity.class), R.id.header_home, "Request a product",
				RequestProductClass.class);
		fillOneByOne(screen, R.id.edt_name, R.id.edt_phNo, R.id.edt_email, R.id.edt_requestProduct);
		type(screen, R.id.edt_email, "ravi.mail.example");
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("invalid Email Format", ((TextView) screen.findViewById(R.id.edt_email)).getError().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FeedbackJobsTest.<List<?>>store("productRequests").isEmpty());
	}

	/** Feedback, then each page from the previous screen's menu. */
	@Test
	public void infoPagesLoadTheirAddresses() {
		Activity screen = fromMenu(start(HomeActivity.class), R.id.header_home, "Feedback", FeedbackTest.class);
		screen = fromMenu(screen, R.id.header_feedback, "About us", AboutUsHtml.class);
		assertEquals("http://www.shop.example/app_pages/aboutUs.html", loaded(screen));
		screen = fromMenu(screen, R.id.header_aboutus, "Help", HelpHtml.class);
		assertEquals("http://www.store.example/app_pages/help.html", loaded(screen));
		screen = fromMenu(screen, R.id.header_aboutus, "Delivery Locations", DeliveryLocationHtml.class);
		assertEquals("https://www.shop.example/app_pages/delivery_areas.html", loaded(screen));
	}

	@Test
	public void helpOverlayShowsOnFirstVisitOnlyAndFromTheHelpButton() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		View overlay = home.findViewById(R.id.home_top_layer);
		waitFor(() -> overlay.getVisibility() == View.VISIBLE);
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, overlay.getVisibility());

		resetStatics();
		home = start(HomeActivity.class);
		ListView categories = (ListView) home.findViewById(R.id.home_category_list);
		waitFor(() -> categories.getCount() > 0);
		View again = home.findViewById(R.id.home_top_layer);
		assertEquals(View.GONE, again.getVisibility());
		((Header) home.findViewById(R.id.header_home)).helpButton.performClick();
		assertEquals(View.VISIBLE, again.getVisibility());
	}

	@Test
	public void categoryAndListScreensShowTheirHelpOverlays() {
		SubCategoryActivity sub = CatalogueTest.category(0);
		helpOverlay(sub, R.id.sub_category_top_layer, R.id.header_subcategory);
		sub.findViewById(R.id.view_all_products).performClick();
		MainCategoryDetails all = next(sub, MainCategoryDetails.class);
		helpOverlay(all, R.id.main_category_top_layer, R.id.header_product_list);
		CatalogueTest.tap((ListView) sub.findViewById(R.id.subcategory_sub_list), 0);
		ProductListActivity list = next(sub, ProductListActivity.class);
		helpOverlay(list, R.id.main_category_top_layer, R.id.header_product_list);
	}

	/** The overlay shows once the screen has loaded, a touch hides it, the help button shows it again. */
	static void helpOverlay(Activity screen, int id, int headerId) {
		View overlay = screen.findViewById(id);
		waitFor(() -> overlay.getVisibility() == View.VISIBLE);
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, overlay.getVisibility());
		((Header) screen.findViewById(headerId)).helpButton.performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
	}

	/** Clicks the entry of the screen's header menu and starts the screen it opens. */
	static <T extends Activity> T fromMenu(Activity from, int headerId, String entry, Class<T> expected) {
		((Header) from.findViewById(headerId)).menuButton.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.popup_list);
		int i = 0;
		while (!entry.equals(list.getItemAtPosition(i))) {
			i++;
		}
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return next(from, expected);
	}

	/** Signs up on the server; returns the customer id. */
	static int customer(String name, String email, String password) {
		String values = new JSONObject(Map.of("strCustomerName", name, "strEmail", email, "strPassword", password,
				"strPhonenumber", "9000000001", "strAddress1", "1 Main Road", "intAreaId", "1")).toString();
		try {
			return new JSONObject(post("signUp", "signUpValues", values)).getInt("fintCustomerId");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Signs in through the home screen's menu and the sign-in form; returns the home screen. */
	static HomeActivity signIn(String login, String password) {
		HomeActivity home = start(HomeActivity.class);
		// Home saves the push registration id, which the sign-in sends.
		waitFor(() -> home.getSharedPreferences(LoginTask.MyPREFERENCES, 0).contains(LoginTask.RegId));
		LoginActivity form = fromMenu(home, R.id.header_home, "Sign in", LoginActivity.class);
		type(form, R.id.tb_login_email, login);
		type(form, R.id.tb_login_password, password);
		form.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		return home;
	}

	/** A static field of the server's Store. */
	@SuppressWarnings("unchecked")
	static <T> T store(String name) {
		try {
			Field f = Store.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Submits with the fields filled one at a time: each empty one in turn gets the error. */
	static void fillOneByOne(Activity screen, int... fields) {
		for (int field : fields) {
			screen.findViewById(R.id.btn_submit).performClick();
			assertTrue(((TextView) screen.findViewById(field)).getError() != null);
			type(screen, field, field == R.id.edt_email ? "ravi@mail.example" : "x");
		}
	}

	/** Opens the list the text view drops down and picks the row. */
	static void pick(Activity screen, int id, int row) {
		screen.findViewById(id).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_feedback);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	static void alertSays(String message) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	static void type(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String loaded(Activity screen) {
		WebView web = (WebView) screen.findViewById(R.id.about_us_webView1);
		return shadowOf(web).getLastLoadedUrl();
	}
}
