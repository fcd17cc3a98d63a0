/*
 * Binds month and total strings into recent_order_overview_row rows. A row view passed in by the
 * list is reused, and a new one is inflated only when none is given. Each bind resets the
 * background, grey on even positions and white on odd ones, so a recycled row never keeps the
 * colour of its last position.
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
 * Two parallel lists by index. monthList gives the month text and the row count, and totalList
 * gives the totals, so it must be at least as long.
 */
public class RecentOrdeOverviewrAdapter extends ArrayAdapter<String> {
	private Context ctxt;
	/**
	 * These empty lists are only placeholders, because the constructor replaces both with the
	 * caller's lists.
	 */
	private ArrayList<String> monthList = new ArrayList<String>();
	private ArrayList<String> totalList = new ArrayList<String>();

	public RecentOrdeOverviewrAdapter(Context context, int resourceId,
			ArrayList<String> monthList, ArrayList<String> totalList) {
		super(context, resourceId, monthList);
		this.monthList = monthList;
		this.totalList = totalList;
		ctxt = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parents) {
		View v = convertView;
		// A recycled row already holds both TextViews, so only the missing case pays for
		// inflation.
		if (v == null) {
			LayoutInflater viLayoutInflater = (LayoutInflater) ctxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = viLayoutInflater.inflate(R.layout.recent_order_overview_row,
					null);

		}

		TextView txtOrder = (TextView) v.findViewById(R.id.tv_Month);
		TextView txtTotal = (TextView) v.findViewById(R.id.tv_total);
		txtOrder.setText(monthList.get(position));
		txtTotal.setText(totalList.get(position));

		// Positions are never negative, so the remainder is always 0 or 1. For example, position 0
		// gets the grey colour and position 3 gets white.
		if (position % 2 == 0) {
			v.setBackgroundColor(0xFFBEC1C8);

		} else if (position % 2 == 1) {

			v.setBackgroundColor(Color.WHITE);

		}
		return v;
	}
}
