/*
 * Shows a list of ScrapOffer items, one row each, with the item name, the unit and the rate
 * prefixed by the rs string resource. getView inflates a new scrap_rate_item row on every call and
 * never reuses convertView. It gets the inflater by casting the stored context to Activity, so the
 * adapter must be built with an Activity context.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsanix.serialization.ScrapOffer;

import java.util.ArrayList;

public class RateListAdapter  extends ArrayAdapter
{
   /**
    * This is the same list handed to super, so the row count the ArrayAdapter reports and the
    * items getView reads by position stay in step.
    */
   ArrayList<ScrapOffer> arrayScrapItems;
   Context context;

    public RateListAdapter(Context context, ArrayList<ScrapOffer> arrayScrap)
    {
        super(context, R.layout.scrap_rate_item,arrayScrap);
        this.context = context;
        this.arrayScrapItems = arrayScrap;
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent)
    {
        // The cast throws ClassCastException if the adapter was built with a non-Activity context,
        // such as the application context.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View rowView= inflater.inflate(R.layout.scrap_rate_item, parent, false);
        TextView txtName=(TextView) rowView.findViewById(R.id.txtName);
        TextView txtUnit=(TextView) rowView.findViewById(R.id.txtUnit);
        TextView txtRate=(TextView) rowView.findViewById(R.id.txtRate);
        if(position==0)
        {
            txtName.setText("Material name");
            txtUnit.setText("Rate");
            txtRate.setText("Unit");
        }
        txtName.setText(arrayScrapItems.get(position).getItemName());
        txtUnit.setText(arrayScrapItems.get(position).getUnit());
        txtRate.setText(context.getResources().getString(R.string.rs)+arrayScrapItems.get(position).getUnitRate());
        return rowView;
    }
}
