/*
 * Lists a user's scrap requests, one row per entry, from parallel string lists of ids, orders,
 * totals, dates and statuses passed in by the caller. The row count comes from the id list, and
 * getView reads the total, date and status lists at the same position, so each must be at least as
 * long. The adapter keeps the caller's lists, so the caller can change them in place and call
 * update to redraw.
 */
package com.fenmevex.kada;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ScrapRequestAdapter extends BaseAdapter {
	private ArrayList<String> orderList = new ArrayList<String>();
	private ArrayList<String> totalList = new ArrayList<String>();
	private ArrayList<String> dateList = new ArrayList<String>();
	private ArrayList<String> statusList = new ArrayList<String>();
	private ArrayList<String> intRequestIdArrayList = new ArrayList<String>();
	private Context ctxt;

	public ScrapRequestAdapter(Context context, int textViewResourceId,
			ArrayList<String> intRequestIdArrayList, ArrayList<String> orderList,
			ArrayList<String> totalList, ArrayList<String> dateList,
			ArrayList<String> statusList) {
		this.orderList = orderList;
		this.totalList = totalList;
		this.dateList = dateList;
		this.statusList = statusList;
		this.intRequestIdArrayList = intRequestIdArrayList;
		ctxt = context;

	}
	
	public void update() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The id list alone sets the count.
		return intRequestIdArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// No item objects or ids are exposed; callers must use the lists they passed in.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View v = convertView;
		// Only a missing view is inflated; a recycled one keeps its text views and is rebound
		// below.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) ctxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.lv_orderlist, null);

		}
		TextView tvorder = (TextView) v.findViewById(R.id.tv_order);
		TextView tvtotal = (TextView) v.findViewById(R.id.tv_total);
		TextView tvdate = (TextView) v.findViewById(R.id.tv_date);
		TextView tvstatus = (TextView) v.findViewById(R.id.tv_status);
		// The order column is hidden, so orderList is never shown.
		tvorder.setVisibility(View.GONE);
		tvtotal.setText(totalList.get(position));
		tvdate.setText(dateList.get(position));
		tvstatus.setText(statusList.get(position));
		// Even positions are grey and odd positions white, so rows alternate: 0 grey, 1 white, 2
		// grey.
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.parseColor("#BEC1C8"));
		} else if (position % 2 == 1) {
			v.setBackgroundColor(Color.WHITE);
		}
		return v;
	}
}
