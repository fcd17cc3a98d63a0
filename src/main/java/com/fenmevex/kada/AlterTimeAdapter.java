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
 * Shows time strings. list1 holds a flag at the same index for each row, and "N" (any case) marks
 * that row unavailable. list1 must be at least as long as list.
 */
public class AlterTimeAdapter extends ArrayAdapter<String> {
    private Context ctxt;
    private ArrayList<String> mList = new ArrayList<String>();
    private ArrayList<String> mList1 = new ArrayList<String>();

    public AlterTimeAdapter(Context context,int textViewResourceId, ArrayList<String> list, ArrayList<String> list1) {
        super(context, textViewResourceId, list);
        mList = list;
        mList1 = list1;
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
        if(mList1.get(position).equalsIgnoreCase("N"))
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

        txtTime.setText(mList.get(position));
        
        // Unavailable rows are greyed. Both branches set a colour because a recycled view keeps
        // the previous row's colour.
        if(mList1.get(position).equalsIgnoreCase("N"))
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
