/*
 * Fills a list of pending choices: each CheckoutPendingPopup row gets a radio button checked from
 * its flag and a text view showing its pendingCheck string. Rows are inflated from list_custom
 * once and recycled through a ViewHolder stored in the view's tag.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CheckOutPendingAdapter extends BaseAdapter{
	/**
	 * Holds the caller's list itself, so later changes show after notifyDataSetChanged.
	 */
	private List<CheckoutPendingPopup> _listmodel = new ArrayList<CheckoutPendingPopup>();

	public LayoutInflater inflater;

	private String strdeliveyDate;

	public CheckOutPendingAdapter(Activity ctx,
			List<CheckoutPendingPopup> _listmodel) {
		this._listmodel = _listmodel;
		this.inflater = (LayoutInflater) ctx
				.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return _listmodel.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so click handlers must index the caller's list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_custom, null);

			holder.orderNumberRadioButton = (RadioButton) convertView
					.findViewById(R.id.custom_list_radio);

			holder.totalTextView = (TextView) convertView
					.findViewById(R.id.custom_list_popup_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The Boolean flag is unboxed, so each model needs setCheckBoolean called before it is
		// shown.
		holder.orderNumberRadioButton.setChecked(_listmodel.get(position)
				.getCheckBoolean());
		// Concatenating with "" shows "null" when pendingCheck was never set.
		holder.totalTextView.setText(""
				+ _listmodel.get(position).getPendingCheck());

		return convertView;
	}

	public static class ViewHolder {
		RadioButton orderNumberRadioButton;
		TextView delivaryDateTextView;
		TextView totalTextView;
	}
}
