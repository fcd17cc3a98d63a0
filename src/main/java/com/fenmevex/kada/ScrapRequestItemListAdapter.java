/*
 * Binds two parallel lists, scrap item names and their quantities, to list rows, one pair per
 * position, and tints alternate rows. The item list supplies both the superclass data and the row
 * count, so the quantity list must have an entry at every item position.
 */
package com.fenmevex.kada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ScrapRequestItemListAdapter extends ArrayAdapter<String> {

	private ArrayList<String> strScrapItem;
	private ArrayList<String> strQuantity;
	private Context ctxt;

	public ScrapRequestItemListAdapter(Context context, int textViewResourceId,
			ArrayList<String> scrapItem, ArrayList<String> quantity) {
		super(context, textViewResourceId, scrapItem);
		this.strScrapItem = scrapItem;
		this.strQuantity = quantity;
		ctxt = context;
	}

	@Override
	public int getCount() {
		// The count follows the item list alone, so a shorter quantity list makes get(position)
		// throw when a later row is drawn.
		return strScrapItem.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused unchanged; both texts and the background are overwritten below,
		// so no values from an earlier position remain.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) ctxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.scrap_request_details_item_list_row, null);
		}

		TextView txtScrapItem = (TextView) v
				.findViewById(R.id.txt_scrap_item_value);
		TextView txtQnty = (TextView) v.findViewById(R.id.txt_quantity_value);

		txtScrapItem.setText(strScrapItem.get(position));
		txtQnty.setText(strQuantity.get(position));
		// Even positions get the grey tint and odd ones white, e.g. 0 grey, 1 white, 2 grey;
		// positions are never negative, so one of the two branches always runs.
		if (position % 2 == 0) {
			v.setBackgroundColor(0xFFBEC1C8);

		} else if (position % 2 == 1) {
			v.setBackgroundColor(0xFFFFFFFF);
		}

		return v;
	}

}
