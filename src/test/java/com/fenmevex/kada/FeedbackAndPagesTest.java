/*
 * Drives the feedback and product request forms, the three info pages and the help overlays
 * through real screens opened from the app menu. Each test checks what reached the store server's
 * recorded state, or which alert or field error appeared. Shared helpers pick rows from the
 * drop-down dialogs, fill a form one field at a time, poll for an alert's message and read the
 * address a page's web view last loaded. Before each test the stored preferences holder is
 * cleared, so saved flags are read again as they would be in a fresh app process.
 */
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
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import store.StoreServer;
import store.StoreState;

/** Feedback, product requests, the info pages and the help overlays. */
public class FeedbackAndPagesTest extends AppTest {

	/** A new process: init reads the saved flags again only while its private prefs is null. */
	@Before
	public void newProcess() {
		// Clearing it makes the next init reload the saved flags from storage. The help overlay
		// test calls this part way through so that it sees the flag written by its own first
		// visit.
		ReflectionHelpers.setStaticField(PreferenceSettings.class, "prefs", null);
	}

	@Test
	public void signedInCustomerSendsFeedbackWithTypeAndOrder() throws Exception {
		// signedIn returns the customer id, and the recorded feedback must carry that id as
		// intCustomerId.
		int id = signedIn();
		// An order must exist so that the order picker has a row 0; that row comes back as
		// intOrderId 1.
		placeOrder(id);
		FeedbackTest screen = next(menu(start(HomeActivity.class), "Feedback"), FeedbackTest.class);
		// The screen shows a loading dialog while it fetches. Fields are read only after the
		// dialog closes, when the name has been prefilled from the signed-in account.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Asha Menon", text(screen, R.id.edt_name));
		// Here row 1 of the type list is recorded as intFeedbackTypeId 2.
		pick(screen, R.id.feedback_type, 1);
		pick(screen, R.id.order_id, 0);
		type(screen, R.id.edt_feedback, "Late by an hour");
		screen.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> !StoreState.feedbacks().isEmpty());
		// The whole request is compared as one map, so any extra or missing field fails the test,
		// sourceApp included.
		assertEquals(Map.of("intCustomerId", "" + id, "strCustomerName", "Asha Menon", "strPhoneNumber", "9000000001",
				"strEmail", EMAIL, "strFeedback", "Late by an hour", "intFeedbackTypeId", "2",
				"intOrderId", "1", "sourceApp", "android_v1.1"), StoreState.feedbacks().get(0));
		alertSays("Your service request has been placed successfully. Thank you.");
	}

	@Test
	public void feedbackFormChecksEachFieldTheTypeAndTheEmail() {
		FeedbackTest screen = next(menu(start(HomeActivity.class), "Feedback"), FeedbackTest.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// After this every text field holds a value, so the next submit can fail only on the type
		// that has not been chosen.
		fillOneByOne(screen, R.id.edt_name, R.id.edt_phNo, R.id.edt_email, R.id.edt_feedback);
		screen.findViewById(R.id.btn_submit).performClick();
		alertSays("Please select Feedback Type");
		pick(screen, R.id.feedback_type, 0);
		// An address with no dot after the at sign is refused on the field itself, not with an
		// alert.
		type(screen, R.id.edt_email, "ravi@mail");
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("invalid Email Format", ((TextView) screen.findViewById(R.id.edt_email)).getError().toString());
		// Queued main-thread work runs first, so a request posted by the submit would have reached
		// the server before the empty check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StoreState.feedbacks().isEmpty());
	}

	@Test
	public void feedbackTypePickerOpensEmptyWhenTheTypesFailedToLoad() {
		// With the server stopped the types never load, and the picker must still open, only with
		// no rows.
		StoreServer.stop();
		FeedbackTest screen = start(FeedbackTest.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		screen.findViewById(R.id.feedback_type).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_feedback);
		assertEquals(0, list.getCount());
	}

	@Test
	public void guestRequestsAProduct() {
		RequestProductClass screen = next(menu(start(HomeActivity.class), "Request a product"), RequestProductClass.class);
		type(screen, R.id.edt_name, "Ravi");
		type(screen, R.id.edt_phNo, "9000000002");
		type(screen, R.id.edt_email, "ravi@mail.example");
		type(screen, R.id.edt_requestProduct, "Ragi flour");
		screen.findViewById(R.id.btn_submit).performClick();
		// No one is signed in, yet the guest's request is still sent, with the typed email stored
		// as given.
		waitFor(() -> !StoreState.productRequests().isEmpty());
		assertEquals("Ragi flour", StoreState.productRequests().get(0).get("strProductName"));
		assertEquals("ravi@mail.example", StoreState.productRequests().get(0).get("strEmail"));
		alertSays("Your product request sent successfully");
	}

	@Test
	public void productRequestFormChecksEachFieldAndTheEmail() {
		RequestProductClass screen = next(menu(start(HomeActivity.class), "Request a product"), RequestProductClass.class);
		fillOneByOne(screen, R.id.edt_name, R.id.edt_phNo, R.id.edt_email, R.id.edt_requestProduct);
		// All fields are filled and only the email is made invalid, so the field error and the
		// empty request list show that the format alone blocks sending.
		type(screen, R.id.edt_email, "ravi.mail.example");
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("invalid Email Format", ((TextView) screen.findViewById(R.id.edt_email)).getError().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StoreState.productRequests().isEmpty());
	}

	/** Feedback, then each page from the previous screen's menu. */
	@Test
	public void infoPagesLoadTheirAddresses() {
		// Each page is opened from the menu of the screen before it, so the menu is exercised on
		// each info page and not only on home.
		Activity screen = next(menu(start(HomeActivity.class), "Feedback"), FeedbackTest.class);
		screen = next(menu(screen, "About us"), AboutUsHtml.class);
		assertEquals("http://www.shop.example/app_pages/aboutUs.html", page(screen));
		screen = next(menu(screen, "Help"), HelpHtml.class);
		assertEquals("http://www.store.example/app_pages/help.html", page(screen));
		screen = next(menu(screen, "Delivery Locations"), DeliveryLocationHtml.class);
		assertEquals("https://www.shop.example/app_pages/delivery_areas.html", page(screen));
	}

	@Test
	public void helpOverlayShowsOnFirstVisitOnlyAndFromTheHelpButton() {
		HomeActivity home = start(HomeActivity.class);
		View overlay = home.findViewById(R.id.home_top_layer);
		// On a first visit the overlay becomes visible only after the home screen has loaded,
		// hence the wait.
		waitFor(() -> overlay.getVisibility() == View.VISIBLE);
		// A single ACTION_DOWN at 10,10 hides it; no UP event is needed.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, overlay.getVisibility());

		// Clears the holder so that the home screen below reads the stored flag rather than the
		// one held in memory.
		newProcess();
		home = home();
		View again = home.findViewById(R.id.home_top_layer);
		// Second visit: the flag saved during the first visit keeps the overlay hidden.
		assertEquals(View.GONE, again.getVisibility());
		((Header) home.findViewById(R.id.header_home)).helpButton.performClick();
		assertEquals(View.VISIBLE, again.getVisibility());
	}

	@Test
	public void categoryAndListScreensShowTheirHelpOverlays() {
		// The subcategory screen, the view-all list and a product list each go through the same
		// show, hide and show-again sequence.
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

	/** Submits with the fields filled one at a time: each empty one in turn gets the error. */
	static void fillOneByOne(Activity screen, int... fields) {
		// For each field in turn: submit, expect that field's error, then fill it. The fields must
		// be passed in the order the form checks them, or another empty field would hold the
		// error.
		for (int field : fields) {
			screen.findViewById(R.id.btn_submit).performClick();
			assertTrue(((TextView) screen.findViewById(field)).getError() != null);
			// The email field gets a valid address, so once filled it does not keep failing on
			// format.
			type(screen, field, field == R.id.edt_email ? "ravi@mail.example" : "x");
		}
	}

	/** Opens the list the text view drops down, again until the screen's reply has filled it, and picks the row. */
	static void pick(Activity screen, int id, int row) {
		// The click is retried inside waitFor. Until the server's reply fills the list, the dialog
		// opens with too few rows, so it is dismissed and the loop tries again.
		waitFor(() -> {
			screen.findViewById(id).performClick();
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_feedback);
			if (list.getCount() <= row) {
				ShadowDialog.getLatestDialog().dismiss();
				return false;
			}
			// Clicking through the adapter's view for that position runs the list's item click
			// listener, which sets the chosen value on the screen.
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			return true;
		});
	}

	static void alertSays(String message) {
		// Polls until the latest alert exists and its message matches. String.valueOf turns a
		// missing message into the text null, which simply never matches.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	static String page(Activity screen) {
		// All three info pages use this same WebView id, so one helper serves each of them.
		WebView web = (WebView) screen.findViewById(R.id.about_us_webView1);
		return shadowOf(web).getLastLoadedUrl();
	}
}
