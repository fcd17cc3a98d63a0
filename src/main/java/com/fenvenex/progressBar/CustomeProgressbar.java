package com.fenvenex.progressBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Search spinner in the header; header.xml keeps it gone, so spin() and stopSpinning() have nothing to show.
 */
public class CustomeProgressbar extends View {

	public CustomeProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void spin() {
	}

	public void stopSpinning() {
	}
}
