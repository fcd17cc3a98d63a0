package com.fenmevex.kada;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13-19: the cart, checkout, coupons, placing and changing orders, recent orders. */
@Config(qualifiers = "w400dp-h1600dp")
public class OrdersTest extends AppTest {

	private KadaDBHandler db;

	@Before
	public void openDb() {
		db = new KadaDBHandler(app);
		db.open();
	}

	/** A form POST to the store server; returns the reply body. */
	private String post(String method, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(app.rootpath + "method=" + method).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			return in.next();
		}
	}

	/**
	 * Signs up Asha on the server and stores her as signed in, as LoginTask does after a
	 * successful sign-in; the home screen fills the area, charge and payment tables.
	 */
	private int signIn() throws Exception {
		int id = signUp();
		db.insertUserTable(id, "Asha Menon", "12 MG Road", "Near park", "682024", "9000000001", "", "",
				"asha@example.com", 1, "Y");
		app.customerId = id;
		app.setIsCustomerLoggedIn("Y");
		return id;
	}

	private int signUp() throws Exception {
		start(HomeActivity.class);
		waitFor(() -> count(db.getSelectPayment()) == 3);
		return new JSONObject(post("signUp", "signUpValues", "{\"strCustomerName\":\"Asha Menon\",\"strAddress1\":\"12 MG Road\","
				+ "\"strLandmark\":\"Near park\",\"strPinCode\":\"682024\",\"intAreaId\":\"1\",\"strPhonenumber\":\"9000000001\","
				+ "\"strEmail\":\"asha@example.com\",\"strPassword\":\"secret1\"}")).getInt("fintCustomerId");
	}

	private static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Puts a product in the local cart as the list screens do. */
	private void cart(int id, int version, String name, float price, float featured, String isFeatured, int stock, int qty) {
		db.insertCartTable(id, version, name, "", featured, price, qty, stock, "Y", isFeatured, featured * qty, price * qty);
	}

	private void rice(int qty) {
		cart(101, 1, "Matta Rice 5 kg", 245f, 229f, "Y", 40, qty);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tapRow(ListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	private static void tapLatestDialogRow(int listId, int pos) {
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(listId), pos);
	}

	/** The cart screen as the Footer's cart opens it from the home screen. */
	private ShopingCartActivity openCart() {
		HomeActivity home = start(HomeActivity.class);
		((Footer) home.findViewById(R.id.footer_home)).cartLayout.performClick();
		ShopingCartActivity cart = next(home, ShopingCartActivity.class);
		waitFor(() -> ((ListView) cart.findViewById(R.id.cart_list)).getChildCount() > 0);
		return cart;
	}

	/** The cart's checkout for a signed-in customer with nothing pending: the checkout screen, loaded. */
	private CheckOutDetails checkout(ShopingCartActivity cart) {
		cart.findViewById(R.id.checkout_btn_cart).performClick();
		waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		CheckOutDetails checkout = next(cart, CheckOutDetails.class);
		waitFor(() -> !text(checkout, R.id.pickup_date).equals("Select Date"));
		return checkout;
	}

	private static void pickTime(CheckOutDetails checkout, int slot) {
		checkout.findViewById(R.id.pickup_time).performClick();
		tapLatestDialogRow(R.id.listview_time, slot);
	}

	private static View row(ListView list, int pos) {
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	@Test
	public void cartChangesQuantityRemovesAnItemAndClears() {
		rice(1);
		cart(112, 1, "Turmeric Powder 100 g", 28f, 28f, "N", 70, 1);
		ShopingCartActivity cart = openCart();
		ListView list = cart.findViewById(R.id.cart_list);
		assertEquals(2, list.getAdapter().getCount() - 1);

		row(list, 0).findViewById(R.id.conform_list_btn_increment).performClick();
		assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.conform_list_quantity)).getText().toString());
		assertEquals(":   Rs. 486.00", ((TextView) list.findViewById(R.id.tv_total_amount_cart)).getText().toString());

		row(list, 1).findViewById(R.id.conform_list_btn_decrement).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_remove).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(1, db.getCartCount());

		cart.findViewById(R.id.clear_btn_cart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_dialog_remove).performClick();
		assertEquals(0, db.getCartCount());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shopping_cart_tv_noitem).getVisibility());
	}

	/** Opens Recent Orders from the Header menu of the given screen. */
	private RecentOrderActivity recentOrders(Activity from, int header) {
		((Header) from.findViewById(header)).findViewById(R.id.menu_btn).performClick();
		ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
		int pos = 0;
		while (!"Recent Orders".equals(menu.getAdapter().getItem(pos))) {
			pos++;
		}
		tapRow(menu, pos);
		RecentOrderActivity orders = next(from, RecentOrderActivity.class);
		waitFor(() -> ((ListView) orders.findViewById(R.id.indivialorder_list)).getAdapter() != null);
		return orders;
	}

	@Test
	public void placedOrderIsConfirmedAndListedInRecentOrders() throws Exception {
		signIn();
		rice(1);
		CheckOutDetails checkout = checkout(openCart());
		pickTime(checkout, 1);
		checkout.findViewById(R.id.btn_submitorder).performClick();
		waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
		ConfirmOrder confirm = next(checkout, ConfirmOrder.class);
		assertEquals(": KADA-1", text(confirm, R.id.txt_orderid));
		assertEquals(": Rs.30.00", text(confirm, R.id.txt_delivery_charge));
		assertEquals(": Rs.259.00", text(confirm, R.id.txt_net_payable_amount));
		assertEquals(0, db.getCartCount());

		confirm.findViewById(R.id.btn_continue_shoping).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

		RecentOrderActivity orders = recentOrders(confirm, R.id.header_confirm_order);
		ListView list = orders.findViewById(R.id.indivialorder_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("KADA-1", ((TextView) row.findViewById(R.id.tv_order)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_total)).getText().toString().contains("259.00"));
	}
}
