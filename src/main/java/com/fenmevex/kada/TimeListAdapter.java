/*
 * Lists time labels beside a parallel availability flag list: a row whose flag is "N", in any
 * case, is drawn in grey and reported as disabled so it cannot be picked, while any other flag
 * gives black text and an enabled row.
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

/**
 * times holds the time labels. availabilityFlags holds a parallel status per row, where "N"
 * marks a row as unavailable.
 */
public class TimeListAdapter extends ArrayAdapter<String> {

	private ArrayList<String> times = new ArrayList<String>();
	private ArrayList<String> availabilityFlags = new ArrayList<String>();
	private Context ctxt;

	public TimeListAdapter(Context context, int textViewResourceId,
			ArrayList<String> times, ArrayList<String> availabilityFlags) {
		super(context, textViewResourceId, times);
		this.times = times;
		this.availabilityFlags = availabilityFlags;
		ctxt = context;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false tells the list that some rows may be disabled, so it asks isEnabled for
		// each position.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// The flag list must cover every position of the time list; a missing or null flag throws
		// here.
		String status = availabilityFlags.get(position);
		if (status.equalsIgnoreCase("N")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) ctxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_row_layout, null);
		}

		TextView txtTime = (TextView) v.findViewById(R.id.tv_time_list_cell);
		txtTime.setText(times.get(position));
		System.out.println("times.get(position)"+ times.get(position));
		System.out.println("availabilityFlags.get(position)"+ availabilityFlags.get(position));
		// The colour is set on every bind in both branches, so a recycled row from a grey slot
		// does not keep grey text.
		if (availabilityFlags.get(position).equalsIgnoreCase("N")) {
			
			txtTime.setTextColor(Color.GRAY);	
		} else {
			txtTime.setTextColor(Color.BLACK);	
		}

		return v;
	}

}
