/*
 * Exercises the cart, review, checkout and confirmation screens and the recent orders screen
 * against a local cart database and the store server. Tests seed the cart directly through
 * KadaDBHandler, which is opened before each test. They then drive screens started from the home
 * footer, or started directly, and check the totals shown, the dialogs raised and the orders read
 * back from the server with post. Helpers open the cart, move on to a loaded checkout, pick a time
 * slot and submit, each waiting for the next started activity before reading it. The tall screen
 * configuration leaves room for list rows to be laid out as child views, which row() reads.
 */
package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The cart, checkout, coupons, placing and changing orders, recent orders. */
@Config(qualifiers = "w400dp-h1600dp")
public class OrdersTest extends AppTest {

	/**
	 * Used both to seed the cart and to check what the screens wrote back to it.
	 */
	private KadaDBHandler db;

	@Before
	public void openDb() {
		db = new KadaDBHandler(app);
		db.open();
	}

	/**
	 * Reads the row count, then closes the cursor so a test can count rows without leaving it
	 * open.
	 */
	private static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Puts a product in the local cart as the list screens do. */
	private void cart(int id, int version, String name, float price, float featured, String isFeatured, int stock, int qty) {
		// Line totals are the unit prices times qty; for example three rice give 687 at the
		// featured price and 735 at the plain price. The ninth argument is always Y here, and the
		// review test shows that this is the flag summed into the food-coupon maximum.
		db.insertCartTable(id, version, name, "", featured, price, qty, stock, "Y", isFeatured, featured * qty, price * qty);
	}

	private void rice(int qty) {
		// Rice at a featured price of 229: one unit, 229, falls below the free-delivery amount,
		// while three units, 687, are above it.
		cart(101, 1, "Matta Rice 5 kg", 245f, 229f, "Y", 40, qty);
	}

	private static void tapLatestDialogRow(int listId, int pos) {
		CatalogueTest.tap((ListView) ShadowDialog.getLatestDialog().findViewById(listId), pos);
	}

	/** The cart screen as the Footer's cart opens it from the home screen. */
	private ShopingCartActivity openCart() {
		HomeActivity home = start(HomeActivity.class);
		((Footer) home.findViewById(R.id.footer_home)).cartLayout.performClick();
		ShopingCartActivity cart = next(home, ShopingCartActivity.class);
		// Waits until the cart list has child rows, since its rows appear only after the screen
		// has started.
		waitFor(() -> ((ListView) cart.findViewById(R.id.cart_list)).getChildCount() > 0);
		return cart;
	}

	/** The cart's checkout for a signed-in customer with nothing pending: the checkout screen, loaded. */
	private CheckOutDetails checkout(ShopingCartActivity cart) {
		// Checkout starts the next screen only after the server has checked the cart, so the start
		// is waited for.
		cart.findViewById(R.id.checkout_btn_cart).performClick();
		waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		CheckOutDetails checkout = next(cart, CheckOutDetails.class);
		// The date label leaves its placeholder only once checkout has loaded its dates.
		waitFor(() -> !text(checkout, R.id.pickup_date).equals("Select Date"));
		return checkout;
	}

	private static void pickTime(CheckOutDetails checkout, int slot) {
		checkout.findViewById(R.id.pickup_time).performClick();
		tapLatestDialogRow(R.id.listview_time, slot);
	}

	private static View row(ListView list, int pos) {
		// Children are only the visible rows, so the position is shifted by the first visible one.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	@Test
	public void cartChangesQuantityRemovesAnItemAndClears() {
		rice(1);
		cart(112, 1, "Turmeric Powder 100 g", 28f, 28f, "N", 70, 1);
		ShopingCartActivity cart = openCart();
		ListView list = cart.findViewById(R.id.cart_list);
		// The adapter holds one row more than there are items, the totals row read below, hence
		// the minus one.
		assertEquals(2, list.getAdapter().getCount() - 1);

		row(list, 0).findViewById(R.id.conform_list_btn_increment).performClick();
		assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.conform_list_quantity)).getText().toString());
		// Two rice at 229 plus one turmeric at 28: 458 + 28 = 486.
		assertEquals(":   Rs. 486.00", ((TextView) list.findViewById(R.id.tv_total_amount_cart)).getText().toString());

		// Decrementing a quantity of one asks to remove the row rather than going to zero.
		row(list, 1).findViewById(R.id.conform_list_btn_decrement).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_remove).performClick();
		// One item row plus the totals row.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The removal is written through to the local cart table, not just hidden.
		assertEquals(1, db.getCartCount());

		cart.findViewById(R.id.clear_btn_cart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_remove).performClick();
		assertEquals(0, db.getCartCount());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shopping_cart_tv_noitem).getVisibility());
	}

	@Test
	public void reviewKeepsTheFoodCouponSumAfterARowIsRemoved() {
		db.insertCartTable(108, 2, "Coconut Oil 1 L", "", 210f, 210f, 1, 40, "N", "N", 210f, 210f);
		db.insertCartTable(102, 1, "Basmati Rice 1 kg", "", 129f, 129f, 1, 40, "Y", "N", 129f, 129f);
		ChangeConformationPage review = start(ChangeConformationPage.class);
		ListView list = review.findViewById(R.id.conform_cart_list);
		// Only the basmati row has the food-coupon flag set, so the maximum is its 129.
		assertEquals(":  Rs. 129.00", text(review, R.id.tv_max_foodcoupon_amnt));
		row(list, 0).findViewById(R.id.conform_list_btn_decrement).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_remove).performClick();
		// Lets the removal finish and the list rebuild before the first row is looked up again.
		shadowOf(Looper.getMainLooper()).idle();
		row(list, 0).findViewById(R.id.conform_list_btn_increment).performClick();
		// The remaining flagged row, now at two, gives 2 × 129 = 258, summed from the rows that
		// are left.
		assertEquals(":  Rs. 258.00", text(review, R.id.tv_max_foodcoupon_amnt));
	}

	@Test
	public void placedOrderIsConfirmedAndListedInRecentOrders() throws Exception {
		signedIn();
		rice(1);
		CheckOutDetails checkout = checkout(openCart());
		pickTime(checkout, 1);
		checkout.findViewById(R.id.btn_submitorder).performClick();
		waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
		ConfirmOrder confirm = next(checkout, ConfirmOrder.class);
		// The first order placed in this test gets number 1.
		assertEquals(": KADA-1", text(confirm, R.id.txt_orderid));
		assertEquals(": Rs.30.00", text(confirm, R.id.txt_delivery_charge));
		// 229 for the rice plus the 30 delivery charge.
		assertEquals(": Rs.259.00", text(confirm, R.id.txt_net_payable_amount));
		// Placing the order empties the local cart.
		assertEquals(0, db.getCartCount());

		confirm.findViewById(R.id.btn_continue_shoping).performClick();
		// getNextStartedActivity consumes the home intent, so it is not mistaken for the screen
		// that the menu opens next.
		assertEquals(HomeActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

		RecentOrderActivity orders = next(menu(confirm, "Recent Orders"), RecentOrderActivity.class);
		ListView list = orders.findViewById(R.id.indivialorder_list);
		// The adapter is set only after the order list arrives from the server.
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("KADA-1", ((TextView) row.findViewById(R.id.tv_order)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_total)).getText().toString().contains("259.00"));
	}

	private static <T extends Activity> T submit(CheckOutDetails checkout, Class<T> expected) {
		checkout.findViewById(R.id.btn_submitorder).performClick();
		waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
		return next(checkout, expected);
	}

	@Test
	public void checkoutWhenSignedOutSignsInFirst() throws Exception {
		home();
		newCustomer();
		// The cart holds rice but no one is signed in, so checkout must go through the login
		// screen first.
		rice(1);
		ShopingCartActivity cart = openCart();
		cart.findViewById(R.id.checkout_btn_cart).performClick();
		LoginActivity login = next(cart, LoginActivity.class);
		type(login, R.id.tb_login_email, EMAIL);
		type(login, R.id.tb_login_password, PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// After login the flow continues straight to checkout instead of returning to the cart.
		CheckOutDetails checkout = next(login, CheckOutDetails.class);
		// Name and address are filled from the account once checkout has loaded.
		waitFor(() -> text(checkout, R.id.tb_your_name_chkt_details).equals("Asha Menon"));
		assertTrue(text(checkout, R.id.tb_address_chkt_details).startsWith("12 MG Road"));
	}

	@Test
	public void checkoutTakesAddressDateSlotPaymentBagsAndInstructions() throws Exception {
		int id = signedIn();
		// Saves a second address for the customer, which the address picker then shows as row 1.
		post("saveCustomerAddress", "intCustomerId", "" + id, "intCustomerAddressId", "0", "customerName", "Ravi Menon",
				"address", "4 Beach Road", "landmark", "Opp. school", "areaId", "2", "pinCode", "", "alternatePhone", "", "landPhone", "");
		rice(3);
		CheckOutDetails checkout = checkout(openCart());
		checkout.findViewById(R.id.spinnerAddress).performClick();
		tapLatestDialogRow(R.id.listview_area, 1);
		assertEquals("Ravi Menon", text(checkout, R.id.tb_your_name_chkt_details));
		checkout.findViewById(R.id.btnEdit).performClick();
		// The edit screen receives the chosen address's id as a string extra.
		assertEquals("2", shadowOf(checkout).getNextStartedActivity().getStringExtra("AddressId"));

		ArrayList<View> add = new ArrayList<>();
		// The add-new-address entry is found by its visible text.
		checkout.getWindow().getDecorView().findViewsWithText(add, "Add new address", View.FIND_VIEWS_WITH_TEXT);
		add.get(0).performClick();
		assertEquals(AddAddressActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());

		checkout.findViewById(R.id.pickup_date).performClick();
		// Date row 1 is stored as two days from today, as the order read back below shows.
		tapLatestDialogRow(R.id.listview_area, 1);
		pickTime(checkout, 2);
		checkout.findViewById(R.id.radio_button2).performClick();
		checkout.findViewById(R.id.cbox_carry_bags).performClick();
		((TextView) checkout.findViewById(R.id.tb_special_instructions)).setText("Ring the bell");
		submit(checkout, ConfirmOrder.class);

		// The order is read back from the server to confirm that each choice made on the screen
		// was sent.
		JSONObject order = new JSONObject(post("recentOrdersDetails", "intCustomerId", "" + id, "intOrderId", "1"));
		assertEquals("4 Beach Road", order.getString("strAddress1"));
		assertEquals(LocalDate.now().plusDays(2).toString(), order.getString("datPickup"));
		assertEquals("04:00 PM - 07:00 PM", order.getString("strPickupTime"));
		assertEquals("Card on delivery", order.getString("strPaymentMethod"));
		// editOrder returns the order's stored details, read here only for the bag and instruction
		// fields.
		JSONObject details = new JSONArray(post("editOrder", "intCustomerId", "" + id, "intOrderId", "1", "strCheckoutJSON", "[]"))
				.getJSONObject(0).getJSONArray("orderDetails").getJSONObject(0);
		assertEquals("N", details.getString("chrIncludeCarryBags"));
		assertEquals("Ring the bell", details.getString("strInstructions"));
	}

	@Test
	public void couponIsAppliedAndRemovedWithTheTotalRestored() throws Exception {
		signedIn();
		rice(3);
		CheckOutDetails checkout = checkout(openCart());
		((TextView) checkout.findViewById(R.id.edt_coupon_discount)).setText("KADA10");
		checkout.findViewById(R.id.btn_coupon_discount).performClick();
		waitFor(() -> text(checkout, R.id.txt_couponcode).contains("Deducted"));
		// Three rice total 687 with no delivery charge; the code takes 10%, 68.70, leaving 618.30.
		assertEquals("Rs. 618.30", text(checkout, R.id.cart_footer_netpay));

		// While a coupon is applied the same button removes it, after a confirmation alert.
		checkout.findViewById(R.id.btn_coupon_discount).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Rs. 687.00", text(checkout, R.id.cart_footer_netpay));
		assertEquals("Apply", text(checkout, R.id.btn_coupon_discount));
		// Removing the coupon also deletes its locally stored row.
		assertEquals(0, count(db.getCouponDetails()));
	}

	@Test
	public void couponBelowItsMinimumIsRefusedAtSubmitAndTheOrderGoesWithoutIt() throws Exception {
		signedIn();
		rice(1);
		CheckOutDetails checkout = checkout(openCart());
		((TextView) checkout.findViewById(R.id.edt_coupon_discount)).setText("KADA10");
		checkout.findViewById(R.id.btn_coupon_discount).performClick();
		// One rice totals 229, below the coupon's minimum, so applying it only shows this text.
		waitFor(() -> text(checkout, R.id.txt_couponcode).equals("Minimum amount not reached"));
		pickTime(checkout, 0);
		checkout.findViewById(R.id.btn_submitorder).performClick();
		// Submitting still carries the refused code, so the screen raises this titled alert, and
		// accepting it lets the order go through without the discount.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Minimum amount not reached to apply coupon.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
		ConfirmOrder confirm = next(checkout, ConfirmOrder.class);
		assertEquals(": Rs.0.00", text(confirm, R.id.txt_coupon_discount));
	}

	@Test
	public void submitIsRefusedWithoutTimeSlotOrName() throws Exception {
		signedIn();
		rice(1);
		CheckOutDetails checkout = checkout(openCart());
		checkout.findViewById(R.id.btn_submitorder).performClick();
		// The slot is checked first, with an alert; the name is checked afterwards, on its field.
		assertEquals("Please select the pickup time", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		pickTime(checkout, 0);
		TextView name = checkout.findViewById(R.id.tb_your_name_chkt_details);
		name.setText("");
		checkout.findViewById(R.id.btn_submitorder).performClick();
		assertEquals("Name Required", name.getError().toString());
		// No screen was started, so neither submit went through.
		assertEquals(null, shadowOf(checkout).peekNextStartedActivity());
	}

	@Test
	public void deliveryIsChargedBelowTheMinimumAmount() {
		rice(1);
		ShopingCartActivity cart = openCart();
		ListView list = cart.findViewById(R.id.cart_list);
		// One rice at 229 is below the free-delivery amount, so 30 is added to make 259.
		assertEquals(":   Rs. 30.00", text(cart, R.id.tv_total_delivery_charge));
		assertEquals(":   Rs. 259.00", text(cart, R.id.tv_net_payable_amount));
		row(list, 0).findViewById(R.id.conform_list_btn_increment).performClick();
		row(list, 0).findViewById(R.id.conform_list_btn_increment).performClick();
		// At three units, 687, the charge drops to zero and the net payable equals the items'
		// total.
		assertEquals(":   Rs. 0.00", text(cart, R.id.tv_total_delivery_charge));
		assertEquals(":   Rs. 687.00", text(cart, R.id.tv_net_payable_amount));
	}

	@Test
	public void quantityIsCappedByTheStock() throws Exception {
		signedIn();
		// The quantity is already at the stock of 5.
		cart(108, 2, "Coconut Oil 1 L", 210f, 195f, "Y", 5, 5);
		ShopingCartActivity cart = openCart();
		ListView list = cart.findViewById(R.id.cart_list);
		// One more than the stock raises the limited-stock alert and leaves the quantity at 5.
		row(list, 0).findViewById(R.id.conform_list_btn_increment).performClick();
		assertEquals(cart.getString(R.string.limited_stock_for_this_one),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("5", ((TextView) row(list, 0).findViewById(R.id.conform_list_quantity)).getText().toString());

		// A cart holding more than the stock (7 of 5): the server's check cuts it for review.
		db.delete_table("table_cart");
		cart(108, 2, "Coconut Oil 1 L", 210f, 195f, "Y", 5, 7);
		ShopingCartActivity again = start(ShopingCartActivity.class);
		// The server's check reduces the quantity, so checkout goes to the review screen instead
		// of the checkout screen.
		again.findViewById(R.id.checkout_btn_cart).performClick();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		ChangeConformationPage review = next(again, ChangeConformationPage.class);
		ListView rows = review.findViewById(R.id.conform_cart_list);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("5", ((TextView) row.findViewById(R.id.conform_list_quantity)).getText().toString());
		// The row shows the reduced quantity and a note saying why it changed.
		assertEquals("Ordered quantity not available now", ((TextView) row.findViewById(R.id.conform_qnty_changes)).getText().toString());
	}

	@Test
	public void checkoutSearchWarnsAtTheStock() throws Exception {
		signedIn();
		rice(1);
		CheckOutDetails checkout = checkout(openCart());
		SearchTest.search((Header) checkout.findViewById(R.id.header_checkout), "coconut oil");
		ListView results = loaded(checkout, R.id.grid_productlist);
		View add = SearchTest.row(results, 0).findViewById(R.id.cart_btn_productlist);
		// Six taps against a stock of 5: the sixth is refused with the stock alert.
		for (int i = 0; i < 6; i++) {
			add.performClick();
		}
		assertEquals(5, CatalogueTest.inCart(checkout, 108));
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertEquals(checkout.getString(R.string.limited_stock_for_this_one), shadowOf(warning).getMessage().toString());
	}

	@Test
	public void pendingOrderIsUpdatedWithTheCart() throws Exception {
		int id = signedIn();
		placeOrder(id);
		// Rice flour, 2 × 52 = 104, is to be added to the pending order, which was placed at 259.
		cart(104, 1, "Rice Flour 1 kg", 56f, 52f, "Y", 50, 2);
		ShopingCartActivity cart = openCart();
		cart.findViewById(R.id.checkout_btn_cart).performClick();
		// Because a pending order exists, checkout raises a popup offering to update it or place a
		// separate order; the test waits until the update button is in the latest dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.checkout_popup_update_button) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.checkout_popup_update_button).performClick();
		waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		ChangeConformationPage review = next(cart, ChangeConformationPage.class);
		// Each leftover intent is removed, so none of them can be read as a later start from the
		// cart.
		while (shadowOf(cart).getNextStartedActivity() != null) {
			// the cart starts the review once for each row
		}
		// Two item rows beyond the totals row.
		assertEquals(2, ((ListView) review.findViewById(R.id.conform_cart_list)).getAdapter().getCount() - 1);
		review.findViewById(R.id.conform_checkout_btn_cart).performClick();
		CheckOutDetails checkout = next(review, CheckOutDetails.class);
		// An update checkout arrives with the pending order's slot already chosen.
		waitFor(() -> text(checkout, R.id.pickup_time).equals("07:00 AM - 10:00 AM"));
		ConfirmOrder confirm = submit(checkout, ConfirmOrder.class);
		assertEquals(": KADA-1", text(confirm, R.id.txt_orderid));
		// 259 from the pending order plus 104 for the flour.
		assertEquals(": Rs.363.00", text(confirm, R.id.txt_net_payable_amount));
		// The server still holds a single order, since updating did not create a new one.
		assertEquals(1, new JSONArray(post("recentOrders", "intCustomerId", "" + id, "startpage", "0", "endpage", "10")).length());
	}

	@Test
	public void pendingOrderIsLeftAndASeparateOrderPlaced() throws Exception {
		int id = signedIn();
		placeOrder(id);
		rice(1);
		ShopingCartActivity cart = openCart();
		cart.findViewById(R.id.checkout_btn_cart).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.checkout_popup_seperate_button) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.checkout_popup_seperate_button).performClick();
		CheckOutDetails checkout = next(cart, CheckOutDetails.class);
		waitFor(() -> !text(checkout, R.id.pickup_date).equals("Select Date"));
		pickTime(checkout, 0);
		ConfirmOrder confirm = submit(checkout, ConfirmOrder.class);
		// Leaving the pending order open gives the new order the next number.
		assertEquals(": KADA-2", text(confirm, R.id.txt_orderid));
	}

	@Test
	public void recentOrdersPageShowTheMonthAndOpenAnOrder() throws Exception {
		int id = signedIn();
		// Eleven orders, one more than the first page holds.
		for (int i = 0; i < 11; i++) {
			placeOrder(id);
		}
		RecentOrderActivity orders = start(RecentOrderActivity.class);
		ListView list = orders.findViewById(R.id.indivialorder_list);
		waitFor(() -> list.getAdapter() != null);
		// The first page shows 10 orders plus the extra row.
		assertEquals(10, list.getAdapter().getCount() - 1);
		// Scrolling to the end requests the next page, which brings the count to 11.
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() - 1 == 11);

		orders.findViewById(R.id.ly_overview).performClick();
		ListView months = orders.findViewById(R.id.overview_list);
		waitFor(() -> months.getAdapter() != null);
		View month = months.getAdapter().getView(0, null, months);
		// The overview groups orders by month, and all eleven fall in the current one.
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM/yyyy")),
				((TextView) month.findViewById(R.id.tv_Month)).getText().toString());
		// 11 × 259 = 2849.
		assertTrue(((TextView) month.findViewById(R.id.tv_total)).getText().toString().contains("2849.00"));

		orders.findViewById(R.id.ly_individual).performClick();
		CatalogueTest.tap(list, 0);
		// Row 0 is the newest order, KADA-11, and tapping it shows its details on the same screen.
		waitFor(() -> text(orders, R.id.txt_orderid_value).equals(": KADA-11"));
		assertEquals(": Rs. 259.00", text(orders, R.id.txt_payable_amount_value));
	}
}
