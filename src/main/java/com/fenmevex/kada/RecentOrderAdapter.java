/*
 * Backs an order list with five parallel string lists: order ids, order text, totals, dates and
 * statuses. The id list sets the row count, and getView reads the same index from the other four
 * to fill one lv_orderlist row. The adapter stores the caller's list references, so callers change
 * those lists and then call update to redraw. getItem and getItemId give no real data, so callers
 * read row data from their own lists.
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

public class RecentOrderAdapter extends BaseAdapter {

	private Context ctxt;
	private ArrayList<String> orderList = new ArrayList<String>();
	private ArrayList<String> totalList = new ArrayList<String>();
	private ArrayList<String> dateList = new ArrayList<String>();
	private ArrayList<String> statusList = new ArrayList<String>();
	private ArrayList<String> IntOrderIdList = new ArrayList<String>();

	/**
	 * Call this after editing the lists passed to the constructor. The adapter reads those same
	 * lists, so redrawing shows the changes.
	 */
	public void update() {
		this.notifyDataSetChanged();

	}

	public RecentOrderAdapter(Context context, int resourceId,
			ArrayList<String> OrderIdList, ArrayList<String> orderList,
			ArrayList<String> totalList, ArrayList<String> dateList,
			ArrayList<String> statusList) {
		this.orderList = orderList;
		this.totalList = totalList;
		this.dateList = dateList;
		this.statusList = statusList;
		IntOrderIdList = OrderIdList;
		ctxt = context;
	}

	@Override
	public int getCount() {
		// The order, total, date and status lists must each be at least this long, or getView
		// throws IndexOutOfBoundsException.
		return IntOrderIdList.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null, so a click handler cannot get the row's data through this
		// adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View v = convertView;
		if (v == null) {
			LayoutInflater viLayoutInflater = (LayoutInflater) ctxt
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = viLayoutInflater.inflate(R.layout.lv_orderlist, null);

		}

		TextView txtOrder = (TextView) v.findViewById(R.id.tv_order);
		TextView txtTotal = (TextView) v.findViewById(R.id.tv_total);
		TextView txtDate = (TextView) v.findViewById(R.id.tv_date);
		TextView txtStatus = (TextView) v.findViewById(R.id.tv_status);
		txtOrder.setText(orderList.get(position));

		// A total of "250" shows as "Rs. 250".
		txtTotal.setText("Rs. " + totalList.get(position));
		txtDate.setText(dateList.get(position));
		txtStatus.setText(statusList.get(position));
		// The background is set on every bind, so a recycled view switches to grey for even
		// positions and white for odd ones.
		if (position % 2 == 0) {
			v.setBackgroundColor(0xFFBEC1C8);

		} else if (position % 2 == 1) {

			v.setBackgroundColor(Color.WHITE);

		}
		return v;
	}

}
