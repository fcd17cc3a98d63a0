/*
 * Fills menu rows, each with its label from the given list and an icon taken from a fixed drawable
 * array at the same position. Recycled row views are reused when offered, and the constructor's
 * flag makes every row enabled or every row disabled.
 */
package com.fenmevex.kada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuListAdapter extends ArrayAdapter<String> {

	private ArrayList<String> mList = new ArrayList<String>();
	private Context ctxt;
	private boolean ignoreDisabled = false;

	/**
	 * Icons are matched to labels by position; there are eleven, so a list longer than that throws
	 * in getView.
	 */
	private Integer[] imgid = { R.drawable.menu_myproducts,
			R.drawable.menu_delvry_loc, R.drawable.menu_aboutus,
			R.drawable.menu_settings,
			R.drawable.all,R.drawable.menu_recent, R.drawable.menu_scrap_req,
			R.drawable.menu_feedback, R.drawable.menu_reqst_product,
			R.drawable.menu_help, R.drawable.menu_signout };

	public MenuListAdapter(Context context, int textViewResourceId,
			ArrayList<String> list, boolean isEnabled) {
		super(context, textViewResourceId, list);
		mList = list;
		ctxt = context;
		ignoreDisabled = isEnabled;

	}

	/**
	 * The constructor flag answers for all rows; isEnabled returns it for every position, so rows
	 * can't be enabled one by one.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return ignoreDisabled;
	}

	@Override
	public boolean isEnabled(int position) {
		return areAllItemsEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Inflates a row only when no recycled view is passed in.
		if (v == null) {

			LayoutInflater vi = (LayoutInflater) ctxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.menu_list_row, parent, false);

		}

		TextView txtMenuName = (TextView) v
				.findViewById(R.id.menu_category_name);
		ImageView menuImage = (ImageView) v
				.findViewById(R.id.menu_category_image);

		txtMenuName.setText(mList.get(position));

		// Uses the same position as the label, so the list order must match the icon order.
		menuImage.setImageResource(imgid[position]);

		return v;

	}

}
