/*
 * Shows the product lines of one order from three parallel lists: product names, MRPs and totals.
 * The product list sets the row count, so the MRP and total lists must be at least as long. A
 * given row view is reused, and only a missing one is inflated. Totals get an "Rs.  " prefix, and
 * the background alternates grey and white by position.
 */
package com.fenmevex.kada;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RecentOrderProductListAdapter extends ArrayAdapter<String> {
	private Context ctxt;

	private ArrayList<String> strproduct;
	private ArrayList<String> strMRP;
	private ArrayList<String> strTotal;

	public RecentOrderProductListAdapter(Context context, int textViewResourceId,
			ArrayList<String> strproduct,
			ArrayList<String> strMRP,
			ArrayList<String> strTotal
			) {
		super(context, textViewResourceId, strproduct);
		this.strproduct = strproduct;
		this.strMRP = strMRP;
		this.strTotal = strTotal;
		ctxt = context;
	}

	

	@Override
	public int getCount() {
		// This counts the same list given to super, so it matches the ArrayAdapter's own count.
		return strproduct.size();
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parents) {
		View v = convertView;
		if (v == null) {
			LayoutInflater viLayoutInflater = (LayoutInflater) ctxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = viLayoutInflater
					.inflate(R.layout.recentorder_details_list_row,null);

		}

		TextView txtProduct = (TextView) v.findViewById(R.id.txt_product);
		TextView txtMrp = (TextView) v.findViewById(R.id.txt_mrp);
		TextView txtTotal = (TextView) v.findViewById(R.id.txt_total);
		txtProduct.setText(strproduct.get(position));
		txtMrp.setText(strMRP.get(position));

		// The prefix has two spaces, so a total of "120" shows as "Rs.  120".
		txtTotal.setText("Rs.  "+strTotal.get(position));

		if(position % 2 == 0){
			v.setBackgroundColor(0xFFBEC1C8 );

		}
		else if(position % 2 == 1){

			v.setBackgroundColor(Color.WHITE);

		}
		return v;
	}
}
