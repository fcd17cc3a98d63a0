/*
 * Tests app launch. SplashActivity must hand over to HomeActivity and then finish, and the home
 * screen must list categories. The local KadaDBHandler tables for areas, charges and payment
 * methods must be filled by then. A cart saved in the database before launch must show in home's
 * footer. With no active network, the splash must show the no-connection dialog instead.
 */
package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launch: SplashActivity opens HomeActivity, which lists the main categories. */
public class StartTest extends AppTest {

	@Test
	public void launchOpensHomeWithCategoriesAndFillsTheLocalTables() {
		SplashActivity splash = start(SplashActivity.class);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		HomeActivity home = next(splash, HomeActivity.class);
		ListView categories = (ListView) home.findViewById(R.id.home_category_list);
		waitFor(() -> categories.getCount() > 0);

		KadaDBHandler db = new KadaDBHandler(home);
		db.open();
		// Each of the three lookups must hold at least one row after launch, and each cursor is
		// closed before the database.
		for (Cursor c : new Cursor[] { db.getSelectArea(), db.getCharges(), db.getSelectPayment() }) {
			assertTrue(c.getCount() > 0);
			c.close();
		}
		db.close();
	}

	@Test
	public void splashClosesOnceHomeOpens() {
		SplashActivity splash = start(SplashActivity.class);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		waitFor(splash::isFinishing);
	}

	@Test
	public void homesFooterShowsTheCartLeftFromAnEarlierRun() {
		KadaDBHandler db = new KadaDBHandler(app);
		db.open();
		// The 11th argument sets each row's net amount. Rows of 687 and 28 give the 715.00 net
		// pay, and the footer counts 2 rows, not the 4 units.
		db.insertCartTable(101, 1, "Matta Rice 5 kg", "", 229f, 245f, 3, 40, "Y", "Y", 687f, 735f);
		db.insertCartTable(112, 1, "Turmeric Powder 100 g", "", 28f, 28f, 1, 70, "Y", "N", 28f, 28f);
		SplashActivity splash = start(SplashActivity.class);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		HomeActivity home = next(splash, HomeActivity.class);
		assertEquals("2 item(s)", text(home, R.id.cart_footer_no_of_items));
		assertEquals("Rs. 715.00", text(home, R.id.cart_footer_netpay));
	}

	@Test
	public void offlineSplashShowsTheNoConnectionDialog() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes SplashActivity take its no-connection path.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's title, not its message, carries the no_connection string.
		assertEquals(splash.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
	}
}
