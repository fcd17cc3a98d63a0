/*
 * Shows a fixed rate card: showInfo builds three parallel lists of names, rates and units, where
 * index 0 is the column header row. It inflates one scrap_rate_item row per index and adds the
 * rows to the rateLayout container. The close button only finishes the activity. All values are
 * set in code; nothing is read from the server or the database.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alsanix.serialization.ScrapOffer;

import java.util.ArrayList;
import java.util.List;

public class ScrapRateActivity extends Activity {
	private LinearLayout linearLayout;
	private TableLayout rateTableLayout;
	List<ScrapOffer> scrapDetails;
	private View view;
	private Button close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window calls come before setContentView; the transparent ColorDrawable(0) leaves
		// only the layout's own background visible.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_card_layout);
		scrapDetails = new ArrayList<ScrapOffer>();
		linearLayout = (LinearLayout) findViewById(R.id.rateLayout);

		close = (Button) findViewById(R.id.btnClose);

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();

			}
		});

		showInfo();
	}

	public void showInfo() {

		LayoutInflater layoutInfralte = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		List<View> views = new ArrayList<View>();
		ArrayList<String> title = new ArrayList<String>();
		ArrayList<String> rate = new ArrayList<String>();
		// The three lists must stay the same length, because the loop indexes all of them up to
		// the size of title.
		ArrayList<String> unit = new ArrayList<String>();

		title.add("Material name");
		title.add("News Paper");
		title.add("Book Bind");
		title.add("NoteBook");
		title.add("Plastic (Milma Cover)");
		title.add("Magazines");
		title.add("Plastic (PVC)");

		rate.add("Rate");
		rate.add("\u20B9 10.00");
		rate.add("\u20B9 10.00");
		rate.add("\u20B9 10.00");
		rate.add("\u20B9 10.00");
		rate.add("\u20B9 10.00");
		rate.add("\u20B9 10.00");

		unit.add("Unit");
		unit.add("kg");
		unit.add("kg");
		unit.add("kg");
		unit.add("kg");
		unit.add("kg");
		unit.add("kg");

		for (int i = 0; i < title.size(); i++) {

			view = layoutInfralte.inflate(R.layout.scrap_rate_item, null);
			TextView txtName = (TextView) view.findViewById(R.id.txtName);
			TextView txtRate = (TextView) view.findViewById(R.id.txtRate);
			TextView txtUnit = (TextView) view.findViewById(R.id.txtUnit);

			txtName.setText(title.get(i));
			txtRate.setText(rate.get(i));
			txtUnit.setText(unit.get(i));

			// Each row gets MATCH_PARENT params because inflating with a null parent drops the
			// root's XML layout params.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			views.add(view);
		}

		// Rows are added in list order, so the header row appears first.
		for (int i = 0; i < views.size(); i++)
			linearLayout.addView(views.get(i));
	}
}
