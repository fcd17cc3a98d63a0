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
 * Shows time strings. availabilityFlags holds a flag at the same index for each row, and "N"
 * (any case) marks that row unavailable. availabilityFlags must be at least as long as times.
 */
public class AlterTimeAdapter extends ArrayAdapter<String> {
    private Context ctxt;
    private ArrayList<String> times = new ArrayList<String>();
    private ArrayList<String> availabilityFlags = new ArrayList<String>();

    public AlterTimeAdapter(Context context,int textViewResourceId, ArrayList<String> times, ArrayList<String> availabilityFlags) {
        super(context, textViewResourceId, times);
        this.times = times;
        this.availabilityFlags = availabilityFlags;
        ctxt = context;
    }
    /**
     * Returning false makes the ListView ask isEnabled for each row.
     */
    public boolean areAllItemsEnabled()
    {
    	return false;
    }
    // Rows flagged "N" are not selectable
    public boolean isEnabled(int position)
    {
        if(availabilityFlags.get(position).equalsIgnoreCase("N"))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_row_altertime, null);
        }

        TextView txtTime = (TextView)v.findViewById(R.id.tv_time_list_cell);

        txtTime.setText(times.get(position));
        
        // Unavailable rows are greyed. Both branches set a colour because a recycled view keeps
        // the previous row's colour.
        if(availabilityFlags.get(position).equalsIgnoreCase("N"))
        {
        	txtTime.setTextColor(Color.GRAY);
        }
        else
        {
        	txtTime.setTextColor(Color.BLACK);

        }
        
        return v;

    }

}
