package com.fenmevex.kada;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenmevex.kada.IndexableListview.AnimatedView;
import java.util.ArrayList;

public class CheckOutDetails extends Activity
{
	/**
	 * Cart quantities are indexed by list position and run parallel to the adapter's data. Entries
	 * are replaced in place and never appended or dropped.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	FrameLayout fballLayer;
	private Dialog dialog;
	private Dialog removeDialog;
	private Footer footer;
	private ProductListAdapter searchadapter;
	private KadaApp appState;

	/**
	 * This adapter binds product rows and handles add-to-cart clicks, plus the long-press quantity
	 * dialog. It keeps Quantity, the app cart total, the cart table and the footer in step.
	 */
	private class ProductListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private ImageLoader imageLoaderNew;
		KadaDBHandler dbInner;		

		/**
		 * This holds a row's child views so that recycled rows skip the findViewById lookups.
		 */
		private class ViewHolder
		{
			TextView tvProductName;
			TextView tvPriceStriken;
			Button btnCart;
			TextView tvPrice;
			TextView tvPriceDecimal;
			TextView tvRsSymbol;
			TextView tvAvailablity;
			TextView tvMoreInfo;
			ImageView imgRedAlert;
			ImageView productlistImage;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			ViewHolder holder;

			// Will get called when the list item gets created
			if(convertView == null)
			{
				v=mInflater.inflate(R.layout.product_list_cell, parent, false);
				holder = new ViewHolder();
				holder.productlistImage=(ImageView)v.findViewById(R.id.product_list_image);
				holder.tvProductName=(TextView)v.findViewById(R.id.product_name);
				holder.tvPriceStriken=(TextView)v.findViewById(R.id.price_striken);
				holder.tvPrice=(TextView)v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal=(TextView)v.findViewById(R.id.tvprice_decimal);
				holder.btnCart=(Button)v.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity=(TextView)v.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol=(TextView)v.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo=(TextView)v.findViewById(R.id.tvmore_info);
				holder.imgRedAlert=(ImageView)v.findViewById(R.id.red_alert_productlist);
				v.setTag(holder);
				
			}

			else
			{
				holder = (ViewHolder) v.getTag();
			}

			// Rows are recycled, so listeners read the position from the view tag instead of
			// capturing it. The tag must be set on every bind.
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			
			
			// Quantity needs an entry for every list position. A value of 0 means the product is
			// not in the cart, so the row shows the empty cart button.
			if (Quantity.get(position) != 0)
			{
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				// The button label is capped at "99+" so large quantities fit.
				if (Quantity.get(position) > 99)
				{
					holder.btnCart.setText("99+");
				} else
				{
					holder.btnCart.setText(String.valueOf(Quantity.get(position)));
				}
			} else
			{
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			// The price typeface is loaded from assets on every bind of a row.
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),"fonts/SQR721DN.TTF");
			
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(Color.parseColor("#D8813B"));
			// OR-ing keeps the view's existing paint flags while adding the strike-through.
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			holder.tvProductName.setText(getData(position).producttName);
			
			if(getData(position).isStockout.equalsIgnoreCase("Y"))
			{
				Spannable wordtoSpan = new SpannableString("Availablity : No stock"); 
				// The span 14 to 22 colours exactly "No stock", since "Availablity : " is 14
				// characters long. Changing the label text means changing these indices too.
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			}
			else
			{
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				
				if(getData(position).isLimited.equalsIgnoreCase("Y"))
				{
					Spannable wordtoSpan = new SpannableString("Availablity : Limited"); 
					// The span 14 to 21 covers "Limited", which is seven characters after the
					// 14-character prefix.
					wordtoSpan.setSpan(new ForegroundColorSpan(0xffe67c19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					holder.tvAvailablity.setText(wordtoSpan);
				}
				else{
					holder.tvAvailablity.setText("Availablity : In stock");
				}
					
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}
			
			if(getData(position).isFeatured.equalsIgnoreCase("Y"))
			{
				// The price string must contain a "."; otherwise indexOf returns -1 and substring
				// throws. For example "120.50" shows as "Rs. 120" with ".50" in the smaller
				// decimal view.
				holder.tvPrice.setText("Rs. "+getData(position).pdtFeaturedPrice.substring(0,getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."),getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. "+getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.tvPrice.setText("Rs. "+getData(position).pdtPrice.substring(0,getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."),getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}
			
			int loader = R.drawable.list_placeholder_65;
			imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);

			holder.btnCart.setTag(position);

			holder.productlistImage.setTag(position);
			
			
			holder.btnCart.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					v.setBackgroundResource(R.drawable.cart_btn_quantity);

					quantity_value += 1;
					
					// An increment is applied only while the new quantity stays within
					// stockAvailable. Otherwise dialog 0 is shown and nothing changes.
					if (quantity_value <= searchadapter.getData(pos).stockAvailable)
					{
						// The animation uses this row's product image, added to fballLayer.
						final BitmapDrawable imgDrawable = (BitmapDrawable) holder.productlistImage.getDrawable();

						final AnimatedView aV = new AnimatedView(getBaseContext(), null, imgDrawable);
						fballLayer.addView(aV);
						// Removing and then adding at the same index replaces the quantity without
						// shifting the other positions. Both calls must stay paired.
						Quantity.remove(pos);
						float sub_total_featured_price = 0, featured_price = 0;
						Quantity.add(pos, quantity_value);
						float sub_total_price = 0, subTotalPriceSingle;
					
						sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
						subTotalPriceSingle = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1);
						float cartMainTotal;

						if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
						{
							sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
							featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1);
							// The cart total changes by one unit price per click and is not
							// recomputed from the subtotal. The featured price is used when the
							// product is featured: a total of 100.00 plus a featured price of
							// 45.00 gives 145.00.
							cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
						} else
						{
							cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
						}
						appState.setCartTotal(cartMainTotal);

						if (quantity_value > 99)
						{
							((Button) (v)).setText("99+");
						} else
						{
							((Button) (v)).setText(String.valueOf(quantity_value));
						}
						// Whether a cart row already exists decides between insert and update. A
						// new row is inserted with quantity 1 and the computed subtotals.
						Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
						if (cursor.getCount() == 0)
						{
							dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId, searchadapter.getData(pos).producttName,
									searchadapter.getData(pos).imagePath, featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1, searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
									Round(sub_total_featured_price), Round(sub_total_price));
						} else
						{
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
							cv.put("fltpriceTotal", Round(sub_total_price));
							// Only quantity and the two rounded totals are updated. The row is
							// matched by product id.
							dbInner.update_cart_table(cv, "intProductId=" + searchadapter.getData(pos).pdtId);
						}
						cursor.close();
						// The footer item count is read back from the database after the write, so
						// it reflects the stored rows.
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData(); 
					}
					else
					{
						showDialog(0);
					}
				}

			});
			holder.btnCart.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v) 
				{
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					// One shared dialog is reused for every long press. Resetting its content view
					// recreates the buttons, so the listeners below are bound fresh each time.
					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					final TextView quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText("" + quantity_value);
					final Button quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
					final Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

					quantityIncrement.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							quantity_value += 1;
                            if (quantity_value <= searchadapter.getData(pos).stockAvailable)
                            {
							Quantity.remove(pos);
							float sub_total_featured_price = 0, featured_price = 0;
							Quantity.add(pos, quantity_value);
							float sub_total_price = 0, subTotalPriceSingle;
							
							sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
							subTotalPriceSingle = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1);
							float cartMainTotal;
							if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
							{
								sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
								featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
								float subTotalFeaturedSingle = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1);
								cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
							} else
							{
								cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
							}
							appState.setCartTotal(cartMainTotal);
							
							if (quantity_value > 99)
							{
								quantityTextView.setText("99+");
							} else
							{
								quantityTextView.setText(String.valueOf(quantity_value));
							}
							// Stored product names have "&quot;" turned back into a quote. This
							// also changes the adapter's in-memory name.
							searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
							Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
							if (cursor.getCount() == 0)
							{								
								dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId, searchadapter.getData(pos).producttName,
										searchadapter.getData(pos).imagePath, featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1, searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
										Round(sub_total_featured_price), Round(sub_total_price));
								
							} else
							{
								ContentValues cv = new ContentValues();
								cv.put("intQty", quantity_value);
								cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
								cv.put("fltpriceTotal", Round(sub_total_price));
								dbInner.update_cart_table(cv, "intProductId=" + searchadapter.getData(pos).pdtId);
							}
							cursor.close();
							int count = dbInner.getCartCount();
							appState.setCartTotalItems(count);
							footer.setCartData(); 
							// The dialog does not touch the row's button, so the list is redrawn
							// to show the new quantity.
							searchadapter.notifyDataSetChanged();
                            }
                            else
                            {
                            	showDialog(0);
                            }
						}
					});

					quantityDecrement.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							quantity_value -= 1;
							// A result above 0 updates the cart. A result of -1 only happens when
							// the quantity was already 0, and then the dialog just closes. A
							// result of exactly 0 asks for confirmation before removal.
							if (quantity_value > 0)
							{
								Quantity.remove(pos);
								float sub_total_featured_price = 0, featured_price = 0;
								Quantity.add(pos, quantity_value);
								float sub_total_price = 0, subTotalPriceSingle;
							
								sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
								subTotalPriceSingle = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1);
								float cartMainTotal;
								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
								{
									sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1);
									// The total is lowered by one unit price, mirroring the
									// increment.
									cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
								} else
								{
									cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);

								if (quantity_value > 99)
								{
									quantityTextView.setText("99+");
								} else
								{
									quantityTextView.setText(String.valueOf(quantity_value));
								}
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								if (cursor.getCount() == 0)
								{
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId, searchadapter.getData(pos).producttName,
											searchadapter.getData(pos).imagePath, featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1, searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
											Round(sub_total_featured_price), Round(sub_total_price));
								}
								else
								{
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal", Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId=" + searchadapter.getData(pos).pdtId);
								}
								cursor.close();
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData(); 
								searchadapter.notifyDataSetChanged();
							} 
							else if (quantity_value == -1)
							{
								dialog.dismiss();
							}
							else
							{
								// This guard keeps repeated taps from stacking a second remove
								// dialog or rebinding its buttons while it is open.
								if (!removeDialog.isShowing()) 
								{
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									final Button btnOK = (Button) removeDialog.findViewById(R.id.cart_dialog_remove);
									final Button btnCancel = (Button) removeDialog.findViewById(R.id.cart_dialog_cancel);
									btnOK.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Both dialogs close before the cart changes, so the
											// row returns to the list view.
											removeDialog.dismiss();
											dialog.dismiss();
											int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
											// The quantity is forced to 0, which makes both
											// subtotals 0. The cart total is still lowered by one
											// unit price.
											quantity_value = 0; 
                                            if(quantity_value <= searchadapter.getData(pos).stockAvailable){
											Quantity.remove(pos);
											Quantity.add(pos, quantity_value);
											float sub_total_featured_price = 0;
											float sub_total_price = 0;
											float subTotalPriceSingle;
											sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value);
											subTotalPriceSingle = (Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1);
											float cartMainTotal;
											if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y"))
											{
												sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value);
												float featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
												float subTotalFeaturedSingle = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1);
												cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
											}
											else
											{
												cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
											}
											appState.setCartTotal(cartMainTotal);

											if (quantity_value > 99)
											{
												quantityTextView.setText("99+");
											} else
											{
												quantityTextView.setText(String.valueOf(quantity_value));
											}
											// At zero the cart row is deleted rather than updated.
											dbInner.deleteCartRow(searchadapter.getData(pos).pdtId);
											int count = dbInner.getCartCount();
											appState.setCartTotalItems(count);
											footer.setCartData(); 
											searchadapter.notifyDataSetChanged();
                                            }
										}
									});

									btnCancel.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											removeDialog.dismiss();
										}
									});
								}
							}
						}
					});
					// Returning true consumes the long press so the normal click handler does not
					// also add one to the cart.
					return true;
				}
			});
		return v;
		}
	}

}
