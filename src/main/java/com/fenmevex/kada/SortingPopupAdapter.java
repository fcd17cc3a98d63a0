/*
 * Supplies the rows of a sort-order popup, each showing a label from one string-array resource and
 * an icon from a parallel typed-array resource at the same index. Both arrays are loaded once in
 * the constructor; the row count follows the label array, so the icon array needs at least as many
 * entries for every row to bind.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SortingPopupAdapter extends BaseAdapter {

	public Activity context;

	public SortingPopupAdapter(Activity myproduct) {
		this.context = myproduct;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_sortDisplayArray = context.getResources().getStringArray(
				R.array.sort_order_display_array);
		// Icon resource ids are copied into a plain int array, with 0 for an entry that is not a
		// resource; the TypedArray is recycled once copied, while the copied ids stay usable.
		TypedArray ar = context.getResources()
				.obtainTypedArray(R.array.sort_order_image);
		int len = ar.length();
		_sortingImageArray = new int[len];
		for (int i = 0; i < len; i++)
			_sortingImageArray[i] = ar.getResourceId(i, 0);
		ar.recycle();

	}

	public LayoutInflater inflater;

	private String[] _sortDisplayArray;
	private int[] _sortingImageArray;

	@Override
	public int getCount() {
		return _sortDisplayArray.length;
	}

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
		ViewHolder viewHolder;
		// A new row caches its two child views in a holder on its tag, so recycled rows skip the
		// findViewById lookups and only rebind text and icon.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// create new views
			convertView = this.inflater.inflate(R.layout.sorting_list_row, null);
			viewHolder.radioButton = (TextView) convertView
					.findViewById(R.id.sorting_radio_button);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.sorting_image);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.radioButton.setText(_sortDisplayArray[position]);
		viewHolder.imageView.setImageResource(_sortingImageArray[position]);
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView radioButton;

	}

}
