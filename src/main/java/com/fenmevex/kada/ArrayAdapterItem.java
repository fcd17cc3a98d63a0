package com.fenmevex.kada;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alsanix.serialization.ObjectItem;

/**
 * Lists ObjectItems, showing each item's name in the row's textView1.
 */
public class ArrayAdapterItem extends ArrayAdapter<ObjectItem> {

	public ArrayAdapterItem(Context context, int layoutResourceId, ObjectItem[] data) {
		super(context, layoutResourceId, R.id.textView1, data);
	}
}
