/*
 * Activity whose onCreate only calls the superclass and sets no layout, so it shows no content.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.os.Bundle;

public class RecentScrapRequest extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
