/*
 * Shows one row per ScrapOffer, with a checkbox labelled by the item name and a weight box that is
 * enabled only while the box is checked. Rows are recycled through a ViewHolder kept in the row's
 * tag. Check state is recorded on the checkbox itself: its tag holds the item id when checked and
 * an empty string when unchecked.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alsanix.serialization.ScrapOffer;

import java.util.ArrayList;

public class ScrapListAdapter extends ArrayAdapter {

	/**
	 * Must be an Activity, because getView casts it to get the layout inflater.
	 */
	Context context;

	static class ViewHolder {
		EditText kg;
		TextView txtKg;
		CheckBox cb;
	}

	/**
	 * The same list passed to the ArrayAdapter superclass, so both see the same items.
	 */
	ArrayList<ScrapOffer> arrayScrapItems;

	public ScrapListAdapter(Context context,
			ArrayList<ScrapOffer> arrayScrapProductNames) {
		super(context, R.layout.scrap_list_row_item, arrayScrapProductNames);
		this.context = context;
		this.arrayScrapItems = arrayScrapProductNames;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		ViewHolder viewHolder;
		// Views and padding are set up only for a fresh row; a recycled row reuses the ViewHolder
		// from its tag.
		if (v == null) {
			v = inflater.inflate(R.layout.scrap_list_row_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.kg = (EditText) v.findViewById(R.id.editText1);
			viewHolder.cb = (CheckBox) v.findViewById(R.id.checkBox1);
			viewHolder.txtKg = (TextView) v.findViewById(R.id.textView1);
			v.setTag(viewHolder);
			// shift the checkbox text right by 10dp, once per row view
			float scale = context.getResources().getDisplayMetrics().density;
			// Adds 10dp in pixels, rounded: at density 2.0, 10 * 2.0 + 0.5 = 20.5, which truncates
			// to 20 px.
			viewHolder.cb.setPadding(viewHolder.cb.getPaddingLeft()
					+ (int) (10.0f * scale + 0.5f), viewHolder.cb.getPaddingTop(),
					viewHolder.cb.getPaddingRight(),
					viewHolder.cb.getPaddingBottom());
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.cb.setText(arrayScrapItems.get(position).getItemName());
		final ViewHolder rowHolder = viewHolder;
		// The listener is replaced on every bind, so it uses this call's position even when the
		// row is recycled.
		rowHolder
				.cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							rowHolder.cb
									.setButtonDrawable(R.drawable.checkbox_background_active);
							// The item id goes into the checkbox's tag, not the row's tag, which
							// still holds the ViewHolder.
							rowHolder.cb.setTag(arrayScrapItems.get(position)
									.getItemId());
							rowHolder.kg
									.setBackgroundResource(R.drawable.kg_box);
							rowHolder.txtKg.setTextColor(Color
									.parseColor("#000000"));
							rowHolder.kg.setEnabled(true);
							rowHolder.kg
									.setInputType(InputType.TYPE_CLASS_NUMBER);
						} else {
							rowHolder.cb
									.setButtonDrawable(R.drawable.checkbox_background);
							rowHolder.kg
									.setBackgroundResource(R.drawable.kg_box_inactive);
							rowHolder.cb.setTag("");
							rowHolder.txtKg.setTextColor(Color
									.parseColor("#D3D3D3"));
							rowHolder.kg.setEnabled(false);
							// TYPE_NULL sets no input class, so the field takes no typed text.
							rowHolder.kg.setInputType(InputType.TYPE_NULL);

						}

					}
				});
		return v;
	}
}
