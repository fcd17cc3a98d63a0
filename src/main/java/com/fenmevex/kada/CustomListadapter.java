/*
 * Shows a list of bottom categories: each row displays the category name and id as text and loads
 * the category image from its path through ImageLoader, with the sub_cat drawable passed
 * alongside. The list is handed to ArrayAdapter as well, so counts come from it, while getView
 * reads entries from the same list kept in mList.
 */
package com.fenmevex.kada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevex.kada.SubCategoryActivity.BottomCategorydata;

import java.util.ArrayList;

public class CustomListadapter extends ArrayAdapter<BottomCategorydata> {

 private ArrayList<BottomCategorydata> mList=new ArrayList<BottomCategorydata>();
 private Context ctxt;
 private ImageLoader imageLoaderNew;
 private int pos;

 
 public CustomListadapter(Context context, int textViewResourceId,
   ArrayList<BottomCategorydata> list,int position) {
  super(context, textViewResourceId, list);

  // Same list object given to super, so ArrayAdapter's count and the entries read here stay in
  // step.
  mList = list;
  ctxt = context;
  pos=position;

  // A single ImageLoader built with the application context serves every row of this adapter.
  imageLoaderNew=new ImageLoader(context.getApplicationContext());
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {

  View v = convertView;

  // Only new rows are inflated, but child views are looked up on every call because no holder is
  // kept.
  if (v == null) {

   LayoutInflater vi = (LayoutInflater) ctxt
     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   v = vi.inflate(R.layout.subcategory_sublist_row, parent, false);

  }

  TextView txtMenuName = (TextView) v.findViewById(R.id.tvsubcategorysublist_itemname);
  TextView tvsubcategorysublist_id = (TextView)v.findViewById(R.id.tvsubcategorysublist_id);
  ImageView bootomCategoryImage = (ImageView) v.findViewById(R.id.bottom_category_image);

  txtMenuName.setText(mList.get(position).botCategoryName);
  tvsubcategorysublist_id.setText(mList.get(position).botCatId);
  int loader = R.drawable.sub_cat;

  // Passes the entry's image path, the sub_cat drawable id and the target view; a recycled row's
  // ImageView is reused for the new path.
  imageLoaderNew.DisplayImage(mList.get(position).imagePath, loader,
		  bootomCategoryImage);

  return v;

 }

}
