/*
 * Supplies rows for a sliding menu list, one per entry in the given category list, each row
 * coloured by its position. getItem and getItemId both return the position itself, not the stored
 * data.
 */
package com.fenvenex.slidingmenu.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenmevex.kada.ImageLoader;
import com.fenmevex.kada.R;
import com.fenmevex.kada.SubCategoryActivity;

import java.util.ArrayList;

public class MenuLazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<SubCategoryActivity.BottomCategorydata> data;
	/**
	 * Static, so every new adapter replaces the inflater used by all of them.
	 */
	private static LayoutInflater inflater = null;
	private ImageLoader imageLoaderNew;

	public MenuLazyAdapter(Activity a,
			ArrayList<SubCategoryActivity.BottomCategorydata> arrayBottomCategoryList) {
		activity = a;
		data = arrayBottomCategoryList;
		imageLoaderNew = new ImageLoader(activity.getApplicationContext());
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated. The colour repeats every
		// four rows: position 6 gives 6 % 4 = 2, the third colour, and position 8 wraps back to
		// the first.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.menu_sliding_row, null);

		// Rows cycle through four background colours
		  if(position % 4 == 0) { vi.setBackgroundColor(0xffD8813B); } else
		  if(position % 4 == 1) { vi.setBackgroundColor(0xff848688); } else
		  if(position % 4 == 2) { vi.setBackgroundColor(0xff96B045); } else
		  if(position % 4 == 3) { vi.setBackgroundColor(0xff588BC8); }

		return vi;
	}
}
