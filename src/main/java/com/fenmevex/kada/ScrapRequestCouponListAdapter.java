/*
 * Shows coupons as a list, one row per code, with the amount, expiry date and status taken from
 * three more lists at the same index. The code list backs the ArrayAdapter and sets the count, so
 * the other lists must be at least as long. Rows are recycled and striped the same way as the
 * scrap request list.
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

public class ScrapRequestCouponListAdapter extends ArrayAdapter<String> {

	private ArrayList<String> strCouponCode;
	private ArrayList<String> strCouponAmount;
	private ArrayList<String> strExpDate;
	private ArrayList<String> strStatus;

	private Context ctxt;

	public ScrapRequestCouponListAdapter(Context context, int textViewResourceId,
			ArrayList<String> strCouponCode, ArrayList<String> strCouponAmount,
			ArrayList<String> strExpDate, ArrayList<String> strStatus) {

		// The code list is also the superclass's backing list, so ArrayAdapter methods act on the
		// codes only.
		super(context, textViewResourceId, strCouponCode);

		this.strCouponCode = strCouponCode;
		this.strCouponAmount = strCouponAmount;
		this.strExpDate = strExpDate;
		this.strStatus = strStatus;

		ctxt = context;
	}

	@Override
	public int getCount() {
		// Matches the superclass count, since both read strCouponCode.
		return strCouponCode.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the row root's XML layout params are not applied.
			v = vi.inflate(R.layout.scrap_request_coupon_list_row, null);
		}

		TextView txtCouponCode = (TextView) v.findViewById(R.id.txt_coupon_code_value);
		TextView txtAmount = (TextView) v.findViewById(R.id.txt_amount_value);
		TextView txtExpdate = (TextView) v.findViewById(R.id.txt_exp_date_value);
		TextView txtStatus = (TextView) v.findViewById(R.id.txt_status_value);

		txtCouponCode.setText(strCouponCode.get(position));
		txtAmount.setText(strCouponAmount.get(position));
		txtExpdate.setText(strExpDate.get(position));
		txtStatus.setText(strStatus.get(position));

		// Even rows are grey and odd rows white.
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.parseColor("#BEC1C8"));
		} else if (position % 2 == 1) {
			v.setBackgroundColor(Color.WHITE);
		}
		return v;
	}

}
