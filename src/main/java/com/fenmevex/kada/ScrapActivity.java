package com.fenmevex.kada;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Scrap pickup request ("Go Clean India"). Signed out, it sends the user to sign in first; LoginTask
 * returns here afterwards.
 */
public class ScrapActivity extends Activity {

	private KadaApp appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appState = (KadaApp) getApplicationContext();
		if (!"Y".equals(appState.getIsCustomerLoggedIn())) {
			Intent i = new Intent(ScrapActivity.this, LoginActivity.class);
			i.putExtra("curentActivity", "getScrapOffers");
			startActivity(i);
			finish();
		}
	}
}
