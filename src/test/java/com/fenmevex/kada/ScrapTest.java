/*
 * Tests the scrap pickup flow end to end. The flow runs from the pickup form through the thank-you
 * page to the MyScrapRequest list and its item details, and also covers paging of that list, the
 * rate card, form validation and the sign-in detour. openForm, tick and chooseSlot drive
 * ScrapActivity's views by position, so the tests depend on the item rows and pickup slots keeping
 * their order. openForm waits for the slot list's adapter before returning, because chooseSlot
 * reads that adapter and would fail without it.
 */
package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Go Clean India: a scrap pickup request from ScrapActivity, the rate card, and MyScrapRequest. */
public class ScrapTest extends AppTest {

	private ScrapActivity openForm() {
		ScrapActivity form = start(ScrapActivity.class);
		ListView slots = (ListView) form.findViewById(R.id.lv_scrap_pickup_time);
		waitFor(() -> slots.getAdapter() != null);
		return form;
	}

	/** Ticks the item's row and types its kg (none when kg is null). */
	private static void tick(ScrapActivity form, int row, String kg) {
		// Item rows are the children of ly_scrap_items in display order, and a signed-in form
		// builds six of them.
		View item = ((LinearLayout) form.findViewById(R.id.ly_scrap_items)).getChildAt(row);
		((CheckBox) item.findViewById(R.id.checkBox1)).performClick();
		if (kg != null) {
			((EditText) item.findViewById(R.id.editText1)).setText(kg);
		}
	}

	private static void chooseSlot(ScrapActivity form, int position) {
		ListView slots = (ListView) form.findViewById(R.id.lv_scrap_pickup_time);
		// A fresh row view for the slot is built and passed, with the position given as both
		// position and id, so the form's item listener receives a real row.
		slots.performItemClick(slots.getAdapter().getView(position, null, slots), position, position);
	}

	@Test
	public void requestIsThankedAndListedWithItsItems() throws Exception {
		signedIn();
		ScrapActivity form = openForm();
		// Rows 0 and 2 are ticked with 5 and 3 kg, so the request carries two items, and slot 1 is
		// the 10:00 AM - 01:00 PM window.
		tick(form, 0, "5");
		tick(form, 2, "3");
		chooseSlot(form, 1);
		form.findViewById(R.id.btn_scrap_submit).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		ScrapThankyouPage thanks = next(form, ScrapThankyouPage.class);
		// The request number is shown with a leading ": ", and the same text appears later in
		// MyScrapRequest.
		assertEquals(": GCI00001", text(thanks, R.id.txt_req_id));
		assertTrue(text(thanks, R.id.txt_time).endsWith("10:00 AM - 01:00 PM"));

		MyScrapRequest mine = start(MyScrapRequest.class);
		ListView requests = (ListView) mine.findViewById(R.id.scrap_request_list);
		waitFor(() -> requests.getAdapter() != null);
		// Only the request just submitted exists for this customer.
		assertEquals(1, requests.getCount());
		requests.performItemClick(requests.getAdapter().getView(0, null, requests), 0, 0);
		ListView items = (ListView) mine.findViewById(R.id.listview_scrap_items);
		waitFor(() -> items.getAdapter() != null);
		assertEquals(": GCI00001", text(mine, R.id.txt_request_no_value));
		// Items keep the order they were ticked in, so position 1 is the row-2 item, Plastic
		// bottles, with its quantity shown as "3 kg".
		assertEquals(2, items.getCount());
		View line = items.getAdapter().getView(1, null, items);
		assertEquals("Plastic bottles", ((TextView) line.findViewById(R.id.txt_scrap_item_value)).getText().toString());
		assertEquals("3 kg", ((TextView) line.findViewById(R.id.txt_quantity_value)).getText().toString());
	}

	@Test
	public void theRequestListLoadsTheNextTenOnScroll() throws Exception {
		int id = signedIn();
		// Twelve requests are posted straight to the server, bypassing the form. The pickup days
		// cycle through 1 to 4 days ahead (1 + i % 4), and slot ids cycle through 1 to 3.
		for (int i = 0; i < 12; i++) {
			post("saveScrapRequest", "intCustomerId", "" + id, "intCustomerAddressId", "1", "datPickup", LocalDate.now().plusDays(1 + i % 4).toString(),
					"intPickupTimeId", "" + (1 + i % 3), "strScrapItemsJSON", "[{itemId:1,versionId:1,quantity:'2'}]");
		}
		ListView requests = (ListView) start(MyScrapRequest.class).findViewById(R.id.scrap_request_list);
		waitFor(() -> requests.getAdapter() != null);
		// The first load shows 10 requests; scrolling to the end fetches the other 2, giving 12.
		assertEquals(10, requests.getCount());
		scrollToEnd(requests);
		waitFor(() -> requests.getCount() > 10);
		assertEquals(12, requests.getCount());
	}

	@Test
	public void rateCardShowsEveryRow() throws Exception {
		signedIn();
		ScrapActivity form = openForm();
		form.findViewById(R.id.btn_scrap_rate_card).performClick();
		ScrapRateActivity card = next(form, ScrapRateActivity.class);
		LinearLayout rows = (LinearLayout) card.findViewById(R.id.rateLayout);
		assertEquals(7, rows.getChildCount());
		// Child 1, not child 0, holds the first named rate, News Paper.
		assertEquals("News Paper", ((TextView) rows.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
	}

	@Test
	public void requestNeedsItemsTheirKgAndASlot() throws Exception {
		signedIn();
		ScrapActivity form = openForm();
		View submit = form.findViewById(R.id.btn_scrap_submit);
		// A slot is chosen but no item is ticked, so the first check to fail is the one for items.
		chooseSlot(form, 0);
		submit.performClick();
		assertEquals("Please select the scrap items", ShadowToast.getTextOfLatestToast());
		// Row 1, Cardboard, is ticked without a kg value; the message names that item.
		tick(form, 1, null);
		submit.performClick();
		assertEquals("Please enter the kg of Cardboard", ShadowToast.getTextOfLatestToast());

		// A fresh form has no slot chosen, so one item with its kg reaches the slot check. The
		// form then starts no activity.
		form = openForm();
		tick(form, 1, "2");
		form.findViewById(R.id.btn_scrap_submit).performClick();
		assertEquals("Please select a pickup date and time", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void signedOutItAsksForSignInAndComesBack() throws Exception {
		newCustomer();
		// Without a sign-in, the form opens LoginActivity at once.
		ScrapActivity form = start(ScrapActivity.class);
		LoginActivity login = next(form, LoginActivity.class);
		type(login, R.id.tb_login_email, EMAIL);
		type(login, R.id.tb_login_password, PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		ScrapActivity back = next(login, ScrapActivity.class);
		LinearLayout items = (LinearLayout) back.findViewById(R.id.ly_scrap_items);
		// After a successful login the app returns to a new ScrapActivity, and that screen loads
		// all six item rows.
		waitFor(() -> items.getChildCount() == 6);
	}
}
