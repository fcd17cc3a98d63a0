/*
 * Fills a list of selectable orders: each CheckoutModel row shows a radio button labelled with the
 * order number and set from its check flag, the delivery date reformatted from year-month-day to
 * day, short month name and year, and the total prefixed with "Rs.". Rows are recycled through a
 * ViewHolder kept in the view's tag. DateCinverted applies the same date conversion to a single
 * string.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckOutAdapter extends BaseAdapter {

	/**
	 * Replaced by the caller's list, not copied, so changes the caller makes appear after
	 * notifyDataSetChanged.
	 */
	private List<CheckoutModel> _listmodel = new ArrayList<CheckoutModel>();

	public LayoutInflater inflater;

	/**
	 * Shared by all rows, so a date that fails to parse shows the previous row's date, or "null"
	 * if no row has parsed yet.
	 */
	private String strdeliveyDate;

	public CheckOutAdapter(Activity ctx, List<CheckoutModel> _listmodel) {
		this._listmodel = _listmodel;
		this.inflater = (LayoutInflater) ctx
				.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return _listmodel.size();
	}

	/**
	 * Returns no item and a zero id, so click handlers must read models from their own list by
	 * position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the child views only for new rows; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.custom_popup_list_row, null);

			holder.orderNumberRadioButton = (RadioButton) convertView
					.findViewById(R.id.custom_list_popup_row_radioButton1);
			holder.delivaryDateTextView = (TextView) convertView
					.findViewById(R.id.custom_list_popup_row_textView1);

			holder.totalTextView = (TextView) convertView
					.findViewById(R.id.custom_list_popup_row_textView2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// getCheckBoolean returns a Boolean that is unboxed here, so a model whose flag was never
		// set throws NullPointerException.
		holder.orderNumberRadioButton.setChecked(_listmodel.get(position)
				.getCheckBoolean());
		holder.orderNumberRadioButton.setText(""
				+ _listmodel.get(position).getOrderNumber());

		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
		Date dateObj;
		try {
			dateObj = curFormater.parse(_listmodel.get(position)
					.getDelivaryDate());
			// This pattern ends with a space, unlike the one in DateCinverted.
			SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy ");
			strdeliveyDate = postFormater.format(dateObj);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		holder.delivaryDateTextView.setText("" + strdeliveyDate);
		holder.totalTextView.setText("Rs." + _listmodel.get(position).getTotal());

		return convertView;
	}

	public static class ViewHolder {
		RadioButton orderNumberRadioButton;
		TextView delivaryDateTextView;
		TextView totalTextView;
	}

	/**
	 * Input must parse as year-month-day; otherwise dateObj stays null and format throws.
	 */
	public String DateCinverted(String oldDateStr) {

		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
		Date dateObj = null;
		try {
			dateObj = curFormater.parse(oldDateStr);
		} catch (ParseException e) {
		} catch (org.apache.http.ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy");
		return postFormater.format(dateObj);

	}

}
