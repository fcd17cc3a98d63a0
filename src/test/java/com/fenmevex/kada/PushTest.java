/*
 * Tests push handling and device-id sign-up on Robolectric. tapIntent delivers a GCM-style receive
 * broadcast, runs the GcmPush service that the broadcast started, and checks that the posted
 * notification shows the message text. It then returns the intent a tap on that notification would
 * launch, so each push test only checks where that intent leads. The sign-in test compares the
 * registration id kept in LoginTask's preferences with the id the store server recorded for the
 * customer.
 */
package com.fenmevex.kada;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import store.StoreState;

/** Push messages and the device id sent at sign-in. */
public class PushTest extends AppTest {

	@Test
	public void pushPostsANotificationOpeningPromoDetailsOrHome() {
		// An id of "1" with a promoId leads to PromoProductDetails, and the promoId is carried
		// over as an extra; an id of "0" leads to HomeActivity.
		Intent promo = tapIntent(Map.of("message", "Mango week", "id", "1", "promoId", "7"));
		assertEquals(PromoProductDetails.class.getName(), promo.getComponent().getClassName());
		assertEquals("7", promo.getStringExtra("promoId"));

		Intent home = tapIntent(Map.of("message", "We deliver on Sunday", "id", "0"));
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("Notification", home.getStringExtra("classCalled"));
	}

	@Test
	public void aPushWithoutAnIdOpensHome() {
		// With no id extra at all, the tap still leads to HomeActivity.
		Intent home = tapIntent(Map.of("message", "Fresh mangoes today"));
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void signInSendsTheSavedDeviceId() throws Exception {
		AccountsTest.signedInAsNewCustomer();
		String saved = app.getSharedPreferences(LoginTask.MyPREFERENCES, Context.MODE_PRIVATE).getString(LoginTask.RegId, null);
		// saved is read once, before waiting, while StoreState.deviceId is read again under the
		// store's lock on each check until the server holds the same id.
		waitFor(() -> saved.equals(StoreState.deviceId(app.customerId)));
	}

	/** Broadcasts the push as GCM does, runs the service it starts, and returns the notification's intent. */
	private Intent tapIntent(Map<String, String> extras) {
		// The receive action, with a category equal to the package name, is what makes this intent
		// look like a GCM delivery to the app.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		extras.forEach(push::putExtra);
		app.sendOrderedBroadcast(push, null);
		// sendOrderedBroadcast only queues the broadcast, so the main looper is idled to deliver
		// it before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GcmPush.class.getName(), service.getComponent().getClassName());
		// The service is built from the exact intent the receiver started, so the push extras
		// reach handleIntent.
		Robolectric.buildIntentService(GcmPush.class, service).create().handleIntent();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the notification posted under id 0; android.text is the extras key for a
		// notification's body text.
		assertEquals(extras.get("message"), shadowOf(nm).getNotification(0).extras.getString("android.text"));
		// contentIntent is a PendingIntent, and its shadow keeps the activity intent that a tap
		// would fire.
		return shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
	}
}
