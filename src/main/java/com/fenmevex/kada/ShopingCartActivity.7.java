package com.fenmevex.kada;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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

public class ShopingCartActivity extends Activity {
	
	private SearchListAdapter searchadapter;
	
	private KadaApp appState;
	/**
	 * Quantity dialog opened by a long press on a cart button. removeDialog confirms removal of
	 * the last unit.
	 */
	private Dialog dialog;
	Dialog removeDialog;
	private Footer footer;
	/**
	 * Container that hosts the image animated when an item is added to the cart.
	 */
	public FrameLayout fballLayer;
	private ArrayList<String> isFeatured;
	private ArrayList<String> isFoodCoupon;
	
	/**
	 * Holds one cart quantity per list position, read by getView and every cart handler. It must
	 * be at least as long as the adapter's data, or get(position) throws. A null entry throws when
	 * it is unboxed.
	 */
	private ArrayList<Integer> QuantitySearch = new ArrayList<Integer>();

	/**
	 * Binds product rows and wires their cart buttons. A tap adds one unit, and a long press opens
	 * a +/- quantity dialog. Each change updates QuantitySearch, the app's cart total, the cart
	 * table and the footer.
	 */
	private class SearchListAdapter extends BaseAdapter {
		
		private ImageLoader imageLoaderNew;
		private LayoutInflater mInflater;		
		KadaDBHandler dbInner;
		
		private class ViewHolder {
			TextView tvProductName;
			TextView tvPrice;
			TextView tvPriceStriken, tvAvailablity,tvRsSymbol,tvPriceDecimal;
			Button btnCart;
			ImageView productlistImage;		
			TextView tvMoreInfo;
			ImageView imgRedAlert;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;					
			View v = convertView;
			
			if (v == null) {

				v = mInflater.inflate(R.layout.product_list_cell, parent, false);
				holder = new ViewHolder();
				holder.productlistImage = (ImageView) v
						.findViewById(R.id.product_list_image);
				holder.tvProductName = (TextView) v
						.findViewById(R.id.product_name);
				holder.tvPriceStriken = (TextView) v
						.findViewById(R.id.price_striken);
				holder.tvPrice = (TextView) v.findViewById(R.id.tvprice);
				holder.tvPriceDecimal = (TextView) v.findViewById(R.id.tvprice_decimal);
				holder.btnCart = (Button) v
						.findViewById(R.id.cart_btn_productlist);
				holder.tvAvailablity = (TextView) v
						.findViewById(R.id.tvavailablity);
				holder.tvRsSymbol = (TextView) v
						.findViewById(R.id.tvrs_symbol);
				holder.tvMoreInfo=(TextView)v.findViewById(R.id.tvmore_info);
				holder.imgRedAlert=(ImageView)v.findViewById(R.id.red_alert_productlist);
				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			
			// Rows are recycled, so position tags have to be refreshed on every bind. The click
			// handlers read the row index from the tag, not from the captured position.
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			
			if (QuantitySearch.get(position) != 0){
				
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				
				// Counts above 99 show as "99+" to fit the button.
				if(QuantitySearch.get(position) > 99){
					holder.btnCart.setText("99+");
					}
					else{
						holder.btnCart.setText(String.valueOf(QuantitySearch.get(position)));
					}
			}
			
			else{
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(),
					"fonts/SQR721DN.TTF");
			
			holder.tvPrice.setTypeface(typeFacePrice);		
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xffd8813b);
			// OR-ing the flag keeps whatever paint flags the view already has.
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));	
			
			holder.tvProductName.setText(getData(position).producttName);
			
			if (getData(position).isStockout.equalsIgnoreCase("Y")){
				
				Spannable wordtoSpan = new SpannableString ("Availablity : No stock");
				// 14 is the length of "Availablity : ", so 14..22 colours only "No stock". The
				// offsets must change if the label text changes.
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);
				holder.imgRedAlert.setVisibility(View.VISIBLE);
				// An out-of-stock row hides its cart button. The else branch must show it again
				// because a recycled row may carry the hidden state.
				holder.btnCart.setVisibility(View.GONE);
				
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
				
			}
	
			else{
				
			holder.imgRedAlert.setVisibility(View.GONE);
			holder.btnCart.setVisibility(View.VISIBLE);
			
			if(getData(position).isLimited.equalsIgnoreCase("Y")){
					
					Spannable wordtoSpan = new SpannableString ("Availablity : Limited");
					// 14..21 colours just "Limited" (7 characters) after the 14-character prefix.
					wordtoSpan.setSpan(new ForegroundColorSpan(Color.rgb(230,124,25)), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
				}				
				  
				else{
					holder.tvAvailablity.setText("Availablity : In stock");
				}
			
				v.setBackgroundResource(R.drawable.rectagular_shape);
		}

			// The price string is split at its first dot: "120.50" shows "Rs. 120" and ".50", with
			// the dot kept in the decimal part. A price without a dot makes indexOf return -1, and
			// substring throws.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				
				holder.tvPrice.setText("Rs. " + getData(position).pdtFeaturedPrice.substring(0,getData(position).pdtFeaturedPrice.indexOf(".")));				
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."),getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. " + getData(position).pdtPrice);
			} 
			
			else {
				
				holder.tvPrice.setText("Rs. " + getData(position).pdtPrice.substring(0,getData(position).pdtPrice.indexOf(".")));				
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."),getData(position).pdtPrice.length()));
				
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			// The placeholder is shown in the image view until the product image is loaded.
			int loader = R.drawable.list_placeholder_65;

			imageLoaderNew.DisplayImage(getData(position).imagePath,loader, holder.productlistImage);
			
			holder.btnCart.setTag(position);
			
			holder.productlistImage.setTag(position);
			
			final ViewHolder holder1=holder;			
			
			
			holder.btnCart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Reads the index from the button's tag so the handler acts on the row the
					// button currently shows.
					final int pos = ((Integer) v.getTag()).intValue();
					
					int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
					
					v.setBackgroundResource(R.drawable.cart_btn_quantity);
					
					quantity_value = quantity_value + 1;
					
					float sub_total_price;
					float sub_total_featured_price=0.0f;
					float featured_price = 0.0f;
					
					// A tap adds one unit only while the new quantity stays within stockAvailable.
					// Otherwise dialog 0 is shown and nothing is stored.
					if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
						
						// The cast needs the row image to hold a BitmapDrawable at tap time. The
						// copy is animated on fballLayer above the list.
						final BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage.getDrawable();
						final AnimatedView aV=new AnimatedView(getBaseContext(),null,imgDrawable);
						fballLayer.addView(aV);
						
						// pos is a primitive int, so remove(int) drops the entry at that index
						// rather than searching for an equal Integer. Removing and then adding at
						// the same index replaces the quantity in place.
						QuantitySearch.remove(pos);						
						QuantitySearch.add(pos, quantity_value);
						
						// This is the line total for the new quantity. A price of "25.50" with a
						// quantity of 3 gives 76.5.
						sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
						float sub_total_price_decm = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
						
						float cart_total_main;
						
						// The cart total changes by one unit per tap: the featured price if the
						// item is featured, else the normal price. A total of 100 with a featured
						// price of 40 becomes 140. The total stays right only while every quantity
						// change moves by exactly one unit.
						if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {							
							sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
							featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
							float sub_total_featured_price_decm = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* 1);
							cart_total_main = appState.getCartTotal() + sub_total_featured_price_decm;
														
						}
						
						else{
							
							cart_total_main = appState.getCartTotal() + sub_total_price_decm;
						}
						
						appState.setCartTotal(cart_total_main);

						if (quantity_value > 99) {
							((Button)v).setText("99+");
						} else {
							((Button)v).setText(String.valueOf(quantity_value));
						}

						// With no cart row for this product a row is inserted with quantity 1.
						// Otherwise quantity and both line totals are overwritten. The cursor is
						// closed after either branch.
						Cursor x_cart = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
						
								if (x_cart.getCount() == 0) {

									dbInner.insertCartTable(searchadapter.getData(pos).pdtId, searchadapter.getData(pos).versionId,
											searchadapter.getData(pos).producttName, searchadapter.getData(pos).imagePath, featured_price,
											Float.parseFloat(searchadapter.getData(pos).pdtPrice), 1,
											searchadapter.getData(pos).stockAvailable, searchadapter.getData(pos).isFoodCoupon,
											searchadapter.getData(pos).isFeatured, Round(sub_total_featured_price),
											Round(sub_total_price));

								} else {

									ContentValues cv_cart = new ContentValues();
									cv_cart.put("intQty", quantity_value);
									cv_cart.put("fltFeaturedTotal",Round(sub_total_featured_price));
									cv_cart.put("fltpriceTotal", Round(sub_total_price));

									dbInner.update_cart_table( cv_cart,"intProductId=" + searchadapter.getData(pos).pdtId);
									}
								
						x_cart.close();
						
								// The item count is re-read from the cart table after the write,
								// so the footer follows the stored rows rather than in-memory
								// state.
								int x = dbInner.getCartCount();
								appState.setCartTotalItems(x);
								footer.setCartData();
							} 
								
								else {
								// Shown when the requested quantity would exceed stockAvailable.
								showDialog(0);
								}									
						}
					});
					
					holder.btnCart.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							
							final TextView quantity_dialog;
							final int pos = ((Integer) v.getTag()).intValue();
							
							int quantity_value = 0;
							// An unreadable quantity falls back to 0 so the dialog still opens.
							try {
								quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
							} catch (Exception e1) {
								System.out.println("Quantity exception" + e1);
							}
							
							// One dialog instance is shared by all rows. Resetting its content
							// view on each long press gives fresh buttons whose listeners capture
							// this row's pos.
							dialog.setContentView(R.layout.dialog_long_press);							
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
							
							quantity_dialog = (TextView) dialog.findViewById(R.id.dialog_quantity);
							quantity_dialog.setText(quantity_value + "");
							
							Button btnIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
							Button btnDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);

							btnIncrement.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// The quantity is re-read on every tap because earlier taps in
									// the same dialog have changed it.
									int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
									
									quantity_value = quantity_value + 1;

									float sub_total_featured_price= 0.0f;
									float featured_price= 0.0f;
									float cart_total_main;
									float sub_total_price;

									if (quantity_value <= searchadapter.getData(pos).stockAvailable) {

										QuantitySearch.remove(pos);
										QuantitySearch.add(pos, quantity_value);
										
										sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
										float sub_total_price_decm = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
										
										if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
											sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
											featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
											float sub_total_featured_price_decm = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* 1);
											cart_total_main =appState.getCartTotal() + sub_total_featured_price_decm;
										}
										else{
											cart_total_main = appState.getCartTotal() + sub_total_price_decm;
											}
										
										appState.setCartTotal(cart_total_main);
										
										if (quantity_value > 99) {
											quantity_dialog.setText("99+");
										} else {
											quantity_dialog.setText(String.valueOf(quantity_value));
										}

										// The stored product name has "&quot;" replaced by a
										// double quote. This also changes the adapter's own item.
										searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName
												.replace("&quot;", "\"");

										Cursor x_row = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);

										if (x_row.getCount() == 0) {

											dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
													searchadapter.getData(pos).versionId,
													searchadapter.getData(pos).producttName, searchadapter.getData(pos).imagePath,
													featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice),
													1, searchadapter.getData(pos).stockAvailable,
													searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
													Round(sub_total_featured_price),
													Round(sub_total_price));

										}else {

											ContentValues cv_cart = new ContentValues();
											cv_cart.put("intQty", quantity_value);
											cv_cart.put("fltFeaturedTotal",Round(sub_total_featured_price));
											cv_cart.put("fltpriceTotal", Round(sub_total_price));

											dbInner.update_cart_table( cv_cart,"intProductId=" + searchadapter.getData(pos).pdtId);

											}

										x_row.close();
										int x = dbInner.getCartCount();
										
										appState.setCartTotalItems(x);
										footer.setCartData();
										// The list is redrawn so the row button shows the count
										// changed from the dialog. The direct tap handler sets its
										// own button text instead.
										searchadapter.notifyDataSetChanged();
										}

									else {
										showDialog(0);
										}								
									}
								});

							btnDecrement.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
									
									quantity_value = quantity_value - 1;
									
									float sub_total_price;
									float sub_total_featured_price = 0.0f;
									float featured_price= 0.0f;
									float cart_total_main;

									// After decrementing, a positive quantity is saved. -1 means
									// the item was never in the cart. 0 means the last unit is
									// going, which asks for confirmation before the row is
									// deleted.
									if (quantity_value > 0) {

										QuantitySearch.remove(pos);
										QuantitySearch.add(pos, quantity_value);
										
										sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice)* quantity_value;
										float sub_total_price_decm = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
										
										if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
											
											sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
											featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
											float sub_total_featured_price_decm = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* 1);
											// Removing one unit subtracts one unit price,
											// mirroring the increment path.
											cart_total_main = appState.getCartTotal() - sub_total_featured_price_decm;
										}
										
										else{
											cart_total_main = appState.getCartTotal() - sub_total_price_decm;
										}
										appState.setCartTotal(cart_total_main);

										if (quantity_value > 99) {
											quantity_dialog.setText("99+");
										} else {
											quantity_dialog.setText(String.valueOf(quantity_value));
										}

										searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName
												.replace("&quot;", "\"");
										
										Cursor x_row = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
										
										if (x_row.getCount() == 0) {							
											
											dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
													searchadapter.getData(pos).versionId,
													searchadapter.getData(pos).producttName, searchadapter.getData(pos).imagePath,
													featured_price, Float.parseFloat(searchadapter.getData(pos).pdtPrice),
													1,searchadapter.getData(pos).stockAvailable,
													searchadapter.getData(pos).isFoodCoupon, searchadapter.getData(pos).isFeatured,
													Round(sub_total_featured_price),	Round(sub_total_price));
											} 
										
										else {
											
											ContentValues cv_cart = new ContentValues();
											
											cv_cart.put("intQty", quantity_value);
											cv_cart.put("fltFeaturedTotal",Round(sub_total_featured_price));
											cv_cart.put("fltpriceTotal", Round(sub_total_price));
											
											dbInner.update_cart_table( cv_cart,"intProductId=" + searchadapter.getData(pos).pdtId);
											}
										
										x_row.close();										
										
										int x = dbInner.getCartCount();										
										appState.setCartTotalItems(x);
										footer.setCartData();										
										searchadapter.notifyDataSetChanged();
										
									} 
									
									// decrementing an item that is not in the cart just closes the dialog
									else if (quantity_value == -1) {
										dialog.dismiss();
									} 
										else {

											// The guard stops a second confirmation from being
											// stacked, with its listeners re-bound, while one is
											// open.
											if (!removeDialog.isShowing()) {
											removeDialog.setCanceledOnTouchOutside(true);
											removeDialog.setContentView(R.layout.cart_delete_dialog);											
											// A transparent window background lets the layout's
											// own shape show instead of the default dialog frame.
											removeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
											removeDialog.show();
											
											Button btnOK=(Button)removeDialog.findViewById(R.id.cart_dialog_remove);
											final Button btnCancel=(Button)removeDialog.findViewById(R.id.cart_dialog_cancel);
											
											btnOK.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													
													// Both dialogs close, since the item leaves the
													// cart.
													removeDialog.dismiss();
													dialog.dismiss();
													
													float sub_total_price;
													float sub_total_featured_price;									
													float cart_total_main;
													
													int quantity_value = Integer.parseInt(QuantitySearch.get(pos).toString());
													 // The quantity is forced to 0, so the stock check
													 // below passes for any non-negative stockAvailable.
													 quantity_value = 0;
													
													if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
														
														QuantitySearch.remove(pos);											
														QuantitySearch.add(pos, quantity_value);
														
														sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice)* quantity_value;												
														float sub_total_price_decm = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
														
														if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
															sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* quantity_value;
															Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
															float sub_total_featured_price_decm = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)* 1);
															// Only one unit price is taken off, because this
															// path is reached only when the quantity was 1
															// before the decrement.
															cart_total_main = appState.getCartTotal()- sub_total_featured_price_decm;
														} else {
															cart_total_main = appState.getCartTotal() - sub_total_price_decm;
														}
														appState.setCartTotal(cart_total_main);

														if (quantity_value > 99) {
															quantity_dialog.setText("99+");
														} else {
															quantity_dialog.setText(String.valueOf(quantity_value));
														}

														// The product's row is deleted instead of being
														// stored with quantity 0.
														dbInner.deleteCartRow(searchadapter.getData(pos).pdtId);											

														int x = dbInner.getCartCount();
														appState.setCartTotalItems(x);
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

							// Returning true consumes the long press so the plain click handler
							// does not also add a unit.
							return true;
						}
					});
							
					return v;
						}
	
			}

	

	}
