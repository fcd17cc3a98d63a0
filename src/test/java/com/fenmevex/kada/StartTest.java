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
		for (Cursor c : new Cursor[] { db.getSelectArea(), db.getCharges(), db.getSelectPayment() }) {
			assertTrue(c.getCount() > 0);
			c.close();
		}
		db.close();
	}

	@Test
	public void offlineSplashShowsTheNoConnectionDialog() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(splash.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
	}
}
