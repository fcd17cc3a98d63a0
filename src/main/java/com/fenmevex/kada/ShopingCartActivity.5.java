package com.fenmevex.kada;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Cart screen. The totals are kept in running fields that each button adjusts by a difference;
 * they are not summed again from the lists, so every change must take the old amount off before it
 * adds the new one.
 */
public class ShopingCartActivity extends Activity {
	private ListView cartList;
	private TextView tvTotalAmount;
	private TextView tvTotalDiscount;
	private TextView tvDeliveryCharges;
	private TextView tvNetPayableAmount;
	private TextView noItemTextView;
	private TextView tvMaxFoodCouponAmount;
	private LinearLayout listlineLayout;
	private View cartBottom;
	private Button clearcartButton;
	
	/**
	 * These lists run in parallel: index i of each one describes the same cart row, so any add or
	 * remove must happen at the same index in every list the row uses.
	 */
	private ArrayList<Integer> prdtId;
	private ArrayList<String> prdtName;
	private ArrayList<Float> Price;
	private ArrayList<String> prdtImagePath;
	private ArrayList<Float> priceSubTotal;
	private ArrayList<Float> featuredPriceSubTotal;
	private ArrayList<Float> featuredPrice;
	private ArrayList<String> isFeatured;
	private ArrayList<Float> discount;
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	private ArrayList<String> isFoodCoupon;
	private ArrayList<Integer> stockavailable;
	private KadaDBHandler db;
	private Dialog dialog;
	private KadaApp appState;
	private Button btnCheckout;
	/**
	 * mainTotal is what the customer pays before coupon and delivery: the featured subtotal for
	 * featured rows and the plain subtotal for the rest. totalDiscount sums the MRP-minus-featured
	 * gap, and totalFoodCouponAmnt sums the payable amount of rows flagged for food coupons.
	 */
	private float mainTotal = 0;
	private float totalDiscount = 0.0f;
	private float totalFoodCouponAmnt = 0.0f;
	TextView tv_total_discount_percentage;
	private TextView tv_discount_percentage_show;
	float deliveryChrg;
	float minOrderAmtDeliveryChrg;
	public static Activity checkActivity;
	/**
	 * Always prints two decimals and no forced leading digit, e.g. 5 gives "5.00" and 0.5 gives
	 * ".50".
	 */
	private DecimalFormat f = new DecimalFormat("##.00");
	private Footer footer;
	/**
	 * discountTypeId 1 takes fltdiscountvalue as a percent of mainTotal, and 2 takes it as a flat
	 * amount. Either one applies only while mainTotal is above minOrderamount.
	 */
	int discountTypeId = 0;
	float minOrderamount = 0.0f;
	float fltdiscountvalue = 0.0f;

	/**
	 * Binds each cart row to the parallel lists. The plus and minus buttons edit the lists, the
	 * running totals, the summary views and the stored cart row all together.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ImageLoader imageLoaderNew;
		private Dialog dialog;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// populate the list item
			if (convertView == null) {
				v = mInflater
						.inflate(R.layout.conform_list_row, parent, false);
				holder = new ViewHolder();
				holder.cartListImage = (ImageView) v
						.findViewById(R.id.conform_list_image);
				holder.tvCartProductName = (TextView) v
						.findViewById(R.id.conform_list_product_name);
				holder.btnQuantityIncrement = (Button) v
						.findViewById(R.id.conform_list_btn_increment);
				holder.btnQuantityDecrement = (Button) v
						.findViewById(R.id.conform_list_btn_decrement);
				holder.tbQuantity = (EditText) v
						.findViewById(R.id.conform_list_quantity);
				holder.tvMrp = (TextView) v.findViewById(R.id.conform_list_mrp);
				holder.tvYouPay = (TextView) v
						.findViewById(R.id.conform_list_you_pay);
				holder.tvDiscount = (TextView) v
						.findViewById(R.id.conform_list_discount);

				// These tags are set only when a row is first inflated, so a recycled row keeps a
				// stale position. The click handlers get the position from getPositionForView
				// instead.
				holder.btnQuantityIncrement.setTag(position);
				holder.btnQuantityDecrement.setTag(position);
				v.setTag(holder);
			} else {

				holder = (ViewHolder) v.getTag();
			}
			int loader = R.drawable.list_placeholder;
			imageLoaderNew
					.DisplayImage(prdtImagePath.get(position), loader, holder.cartListImage);
			String productName = prdtName.get(position);
			// Names may contain &quot; entities; they are shown as plain double quotes.
			productName = productName.replace("&quot;", "\"");
			holder.tvCartProductName.setText(productName);
			if (isFeatured.get(position).toString()
					.equalsIgnoreCase("Y")) {
				holder.tvYouPay.setText(f.format(
						featuredPriceSubTotal.get(position)).toString());
				holder.tvDiscount.setText(String.valueOf(String.format("%.2f",
						discount.get(position))));
			} else {
				holder.tvYouPay.setText(f.format(
						priceSubTotal.get(position)).toString());
				holder.tvDiscount.setText(String.valueOf(String.format("%.2f",
						Float.parseFloat("0"))));
			}

			holder.tvMrp.setText(f.format(Price.get(position))
					.toString());
			holder.tbQuantity.setText(Quantity.get(position).toString());
			// Captured so the listeners below can update the text of this row without another
			// lookup.
			ViewHolder holder1 = holder;
			holder.btnQuantityIncrement
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position is resolved at click time, because this view may have
							// been recycled for another row since the listener was attached.
							int pos = cartList
									.getPositionForView((View) v.getParent());
							int itemCount = Integer.parseInt(Quantity.get(pos)
									.toString());
							itemCount++;

							// The new count may equal the stock but not go past it; past it,
							// dialog 0 is shown and nothing changes.
							if (itemCount <= stockavailable.get(pos)) {
								Quantity.remove(pos);
								if (isFoodCoupon.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									if (isFeatured.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										// The row's old amounts come off every running total
										// before its subtotals are replaced; the new amounts are
										// added further down.
										totalFoodCouponAmnt = totalFoodCouponAmnt
												- featuredPriceSubTotal
														.get(pos);
									} else {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												- priceSubTotal.get(pos);
									}
								}

								if (isFeatured.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									mainTotal -= featuredPriceSubTotal.get(pos);
								} else {
									mainTotal -= priceSubTotal.get(pos);
								}
								totalDiscount -= discount.get(pos);
								float subFeaturedPriceTotal = 0;
								priceSubTotal.remove(pos);
								float subPriceTotal = Price.get(pos)
										* (itemCount);
								// remove followed by add at the same index replaces the entry in
								// place and keeps the lists aligned.
								priceSubTotal.add(pos, subPriceTotal);
								if (isFeatured.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									discount.remove(pos);
									featuredPriceSubTotal.remove(pos);
									subFeaturedPriceTotal = featuredPrice
											.get(pos) * (itemCount);
									featuredPriceSubTotal.add(pos,
											subFeaturedPriceTotal);
									// Example: MRP 50, featured 40, quantity 2 to 3. The old 80
									// and discount 20 come off, then subtotal 150, featured 120,
									// discount 30; mainTotal gains 120 and totalDiscount gains 30.
									float dis = (subPriceTotal - subFeaturedPriceTotal);
									totalDiscount += dis;
									discount.add(pos, dis);

									mainTotal += subFeaturedPriceTotal;
									holder1.tvYouPay.setText(f
											.format(subFeaturedPriceTotal));
									holder1.tvDiscount
											.setText(String.valueOf(String
													.format("%.2f", dis)));
									if (isFoodCoupon.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												+ subFeaturedPriceTotal;
									}
								} else {
									mainTotal += subPriceTotal;
									if (isFoodCoupon.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												+ subPriceTotal;
									}

									holder1.tvYouPay.setText(f
											.format(subPriceTotal));
									holder1.tvDiscount.setText(String.valueOf(String.format("%.2f",Float.parseFloat("0"))));
								}
								Quantity.add(pos, itemCount);
								holder1.tbQuantity.setText(Integer
										.toString(itemCount));

								ContentValues cv = new ContentValues();
								cv.put("intQty", (itemCount));
								// For non-featured rows this stores 0, because
								// subFeaturedPriceTotal is never set on that path.
								cv.put("fltFeaturedTotal",
										subFeaturedPriceTotal);
								cv.put("fltpriceTotal", subPriceTotal);
								// The stored cart row is matched by product id, so the persisted
								// quantity follows the on-screen one.
								db.update_cart_table(cv,
										"intProductId"
												+ "="
												+ String.valueOf(prdtId
														.get(pos)));
								final float totalAmount = mainTotal
										+ totalDiscount;
								tvTotalAmount.setText(":   Rs. "
										+ String.format("%.2f", mainTotal));
								tvTotalDiscount.setText(":   Rs. "
										+ String.format("%.2f", totalDiscount));
								float netPayableAmount = 0;
								// Delivery is charged only below minOrderAmtDeliveryChrg; at or
								// above it the charge shows as 0.00.
								if (mainTotal < minOrderAmtDeliveryChrg) {
									tvDeliveryCharges.setText(":   Rs. "
											+ String.format("%.2f",
													deliveryChrg));
									netPayableAmount = mainTotal
											+ deliveryChrg;
								} else {
									netPayableAmount = mainTotal;
									tvDeliveryCharges.setText(":   Rs. "
											+ String.format("%.2f",0.00));
								}

								float totalFoodCouponAmnt1 = totalFoodCouponAmnt;
								// When mainTotal equals minOrderamount exactly, the comparison
								// fails and the last branch clears the coupon.
								if (discountTypeId == 1
										&& Math.abs(minOrderamount) < Math
												.abs(mainTotal)) {
									float discountAmount = mainTotal
											* (fltdiscountvalue / 100);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															discountAmount));
									appState.setCouponAmount(discountAmount);
									netPayableAmount = mainTotal
											- discountAmount;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										// The food-coupon amount is the net payable without
										// delivery. Example: mainTotal 400, 10% off gives 360,
										// plus delivery 30 gives 390, and the food-coupon amount
										// is 360.
										totalFoodCouponAmnt1 = netPayableAmount
												- deliveryChrg;
									}

									else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
									// The percent is shown with no decimals, e.g. 15.0 gives "15"
									// and 12.4 gives "12".
									DecimalFormat decimalFormat = new DecimalFormat(
											"#");
									String sfltdiscountvalue = decimalFormat
											.format(fltdiscountvalue);
									tv_discount_percentage_show
											.setText("Coupon Discount("
													+ sfltdiscountvalue + "%"
													+ ")");
								} else if (discountTypeId == 2
										&& Math.abs(minOrderamount) < Math
												.abs(mainTotal)) {
									appState.setCouponAmount(fltdiscountvalue);
									netPayableAmount = mainTotal
											- fltdiscountvalue;
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format("%.2f",
															fltdiscountvalue));
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = netPayableAmount
												- deliveryChrg;
									}

									else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
									tv_discount_percentage_show
											.setText("Coupon Discount");
								} else {
									appState.setCouponAmount(0);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															0.00));
								}
								tvMaxFoodCouponAmount
										.setText(":   Rs. "
												+ String.format("%.2f",
														totalFoodCouponAmnt1));
								tvNetPayableAmount.setText(":   Rs. "
										+ String.format("%.2f",
												netPayableAmount));
								appState.setCartTotal(mainTotal);
								appState.setCartTotalItems(prdtId.size());

							} else {
								showDialog(0);
							}
							// The list refresh is posted to run after this click handler returns,
							// not while it is still executing.
							Handler uihandler = new Handler();
							uihandler.post(new Runnable() {
								@Override
								public void run() {
									notifyDataSetChanged();
								}
							});
							// The footer is refreshed even when the stock check blocked the
							// increase.
							footer.setCartData();
						}
					});
			holder.btnQuantityDecrement
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int pos;
							int itemCount;
							pos = cartList.getPositionForView((View) v
									.getParent());
							itemCount = Integer.parseInt(Quantity.get(pos)
									.toString());
							// A count of 1 is never decremented here; that case goes to the delete
							// confirmation below.
							if (itemCount > 1) {
								// Only one unit's worth comes off the totals, since the count
								// drops by exactly one. Example: MRP 50, featured 40 takes 40 off
								// mainTotal and 10 off totalDiscount. Nothing is added back
								// afterward.
								float subPriceTotalPrevious = Price.get(pos)
										* (1);
								if (isFeatured.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									float subFeaturedPriceTotalPrevious = featuredPrice
											.get(pos) * (1);
									mainTotal -= subFeaturedPriceTotalPrevious;
									if (isFoodCoupon.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												- subFeaturedPriceTotalPrevious;
									}
									float previousDis = (subPriceTotalPrevious - subFeaturedPriceTotalPrevious);
									totalDiscount -= (previousDis);
								} else {
									mainTotal -= subPriceTotalPrevious;
									if (isFoodCoupon.get(pos).toString()
											.equalsIgnoreCase("Y")) {
										totalFoodCouponAmnt = totalFoodCouponAmnt
												- subPriceTotalPrevious;
									}

								}
								float totalFoodCouponAmnt1 = totalFoodCouponAmnt;
								Quantity.remove(pos);
								itemCount--;
								float subFeaturedPriceTotal = 0;
								priceSubTotal.remove(pos);
								float subPriceTotal = Price.get(pos)
										* (itemCount);
								priceSubTotal.add(pos, subPriceTotal);
								if (isFeatured.get(pos).toString()
										.equalsIgnoreCase("Y")) {
									discount.remove(pos);
									featuredPriceSubTotal.remove(pos);
									subFeaturedPriceTotal = featuredPrice
											.get(pos) * (itemCount);
									featuredPriceSubTotal.add(pos,
											subFeaturedPriceTotal);
									float dis = (subPriceTotal - subFeaturedPriceTotal);
									discount.add(pos, dis);
									holder1.tvYouPay.setText(f
											.format(subFeaturedPriceTotal));
									holder1.tvDiscount
											.setText(String.valueOf(String
													.format("%.2f", dis)));

								} else {
									holder1.tvYouPay.setText(f
											.format(subPriceTotal));
									holder1.tvDiscount.setText(String.valueOf(String.format("%.2f",Float.parseFloat("0"))));
								}
								holder1.tbQuantity.setText(Integer
										.toString(itemCount));
								Quantity.add(pos, (itemCount));
								ContentValues cv = new ContentValues();
								cv.put("intQty", (itemCount));
								cv.put("fltFeaturedTotal",
										subFeaturedPriceTotal);
								cv.put("fltpriceTotal", subPriceTotal);
								db.update_cart_table(cv,
										"intProductId"
												+ "="
												+ String.valueOf(prdtId
														.get(pos)));

								final float totalAmount = mainTotal
										+ totalDiscount;
								tvTotalAmount.setText(":   Rs. "
										+ String.format("%.2f", mainTotal));
								tvTotalDiscount.setText(":   Rs. "
										+ String.format("%.2f", totalDiscount));
								float netPayableAmount = 0;
								if (mainTotal < minOrderAmtDeliveryChrg) {
									tvDeliveryCharges.setText(":   Rs. "
											+ String.format("%.2f",
													deliveryChrg));
									netPayableAmount = mainTotal
											+ deliveryChrg;
								} else {
									netPayableAmount = mainTotal;
									tvDeliveryCharges.setText(":   Rs. "
											+ String.format("%.2f",0.00));
								}
								// The decrement checks the coupon minimum first with ">", so a
								// total that has fallen below minOrderamount zeroes the coupon
								// amount. Equality matches none of the four tests and falls to the
								// last branch.
								if (discountTypeId == 1
										&& Math.abs(minOrderamount) > Math
												.abs(mainTotal)) {
									tv_total_discount_percentage
											.setText(":   Rs. 0.0");
									appState.setCouponAmount(0);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															0.00));
									netPayableAmount = mainTotal;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = totalFoodCouponAmnt;
										System.out
												.println("totalFoodCouponAmnt"
														+ totalFoodCouponAmnt);
										System.out
												.println("totalFoodCouponAmnt1"
														+ totalFoodCouponAmnt1);
									} else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
									tv_discount_percentage_show
											.setText("Coupon Discount");
								} else if (discountTypeId == 2
										&& Math.abs(minOrderamount) > Math
												.abs(mainTotal)) {
									appState.setCouponAmount(0);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															0.00));
									tv_discount_percentage_show
											.setText("Coupon Discount");
									netPayableAmount = mainTotal;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = totalFoodCouponAmnt;
										System.out
												.println("totalFoodCouponAmnt"
														+ totalFoodCouponAmnt);
										System.out
												.println("totalFoodCouponAmnt1"
														+ totalFoodCouponAmnt1);
									}

									else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
								} else if (discountTypeId == 1
										&& Math.abs(minOrderamount) < Math
												.abs(mainTotal)) {
									float discountAmount = mainTotal
											* (fltdiscountvalue / 100);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format(
															"%.2f",
															discountAmount));
									appState.setCouponAmount(discountAmount);
									netPayableAmount = mainTotal
											- discountAmount;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = netPayableAmount
												- deliveryChrg;
										System.out
												.println("totalFoodCouponAmntAMount"
														+ totalFoodCouponAmnt);
										System.out
												.println("totalFoodCouponAmntAMount"
														+ totalFoodCouponAmnt1);
									}

									else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
									DecimalFormat decimalFormat = new DecimalFormat(
											"#");
									String sfltdiscountvalue = decimalFormat
											.format(fltdiscountvalue);
									tv_discount_percentage_show
											.setText("Coupon Discount("
													+ sfltdiscountvalue + "%"
													+ ")");
								} else if (discountTypeId == 2
										&& Math.abs(minOrderamount) < Math
												.abs(mainTotal)) {
									appState.setCouponAmount(fltdiscountvalue);
									tv_total_discount_percentage
											.setText(":   Rs. "
													+ String.format("%.2f",
															fltdiscountvalue));
									netPayableAmount = mainTotal
											- fltdiscountvalue;
									if (mainTotal < minOrderAmtDeliveryChrg) {
										tvDeliveryCharges.setText(":   Rs. "
												+ String.format("%.2f",
														deliveryChrg));
										netPayableAmount = netPayableAmount
												+ deliveryChrg;
										totalFoodCouponAmnt1 = totalFoodCouponAmnt
												- deliveryChrg;
										System.out
												.println("totalFoodCoupon???"
														+ totalFoodCouponAmnt);
										System.out
												.println("totalFoodCoupon???"
														+ totalFoodCouponAmnt1);
									}

									else {
										totalFoodCouponAmnt1 = netPayableAmount;
									}
									tv_discount_percentage_show
											.setText("Coupon Discount");
								} else {
									appState.setCouponAmount(0);
									tv_discount_percentage_show
											.setText("Coupon Discount");
									tv_total_discount_percentage
											.setText(":   Rs. 0.0");
								}

								tvMaxFoodCouponAmount
										.setText(":   Rs. "
												+ String.format("%.2f",
														totalFoodCouponAmnt1));
								tvNetPayableAmount.setText(":   Rs. "
										+ String.format("%.2f",
												netPayableAmount));
								appState.setCartTotal(mainTotal);
								appState.setCartTotalItems(prdtId.size());
								footer.setCartData();
							} else if (itemCount == 1
									&& !dialog.isShowing()) {

								// Ask before removing the last unit of an item
								dialog.setCancelable(false);
								// This is the adapter's own dialog field, not the activity's field
								// of the same name.
								dialog.setContentView(R.layout.cart_delete_dialog);
								dialog.show();
								Button btnOK = (Button) dialog
										.findViewById(R.id.cart_dialog_remove);
								Button btnCancel = (Button) dialog
										.findViewById(R.id.cart_dialog_cancel);

								btnOK.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (isFeatured.get(pos).toString()
												.equalsIgnoreCase("Y")) {
											// The row's full subtotals come off here, unlike the
											// one-unit step the minus button uses for larger
											// counts.
											mainTotal = (roundTo2DecimalPoint(mainTotal) - (featuredPriceSubTotal
													.get(pos)));
											if (isFoodCoupon.get(pos)
													.toString()
													.equalsIgnoreCase("Y")) {
												totalFoodCouponAmnt = roundTo2DecimalPoint(totalFoodCouponAmnt)
														- featuredPriceSubTotal
																.get(pos);
											}
										} else {
											if (isFoodCoupon.get(pos)
													.toString()
													.equalsIgnoreCase("Y")) {
												totalFoodCouponAmnt = roundTo2DecimalPoint(totalFoodCouponAmnt)
														- (priceSubTotal
																.get(pos));
											}
											mainTotal = (roundTo2DecimalPoint(mainTotal) - (priceSubTotal
													.get(pos)));
										}
										totalDiscount = (roundTo2DecimalPoint(totalDiscount)
												- roundTo2DecimalPoint(discount
														.get(pos)));
										float totalFoodCouponAmnt1 = totalFoodCouponAmnt;
										// The product id is read before prdtId drops its entry;
										// reversing these lines would delete another product's
										// stored row.
										db.deleteCartRow(prdtId.get(pos));
										// Each list here drops its entry at pos, so every later
										// row shifts down by one index.
										prdtId.remove(pos);
										Quantity.remove(pos);
										prdtName.remove(pos);
										prdtImagePath.remove(pos);
										featuredPrice.remove(pos);
										Price.remove(pos);
										stockavailable.remove(pos);
										featuredPriceSubTotal.remove(pos);
										priceSubTotal.remove(pos);
										discount.remove(pos);
										isFeatured.remove(pos);
										dialog.dismiss();

										final float totalAmount = mainTotal
												+ totalDiscount;
										tvTotalAmount.setText(":   Rs. "
												+ String.format("%.2f",
														mainTotal));
										tvTotalDiscount.setText(":   Rs. "
												+ String.format("%.2f",
														totalDiscount));
										float netPayableAmount = 0;
										if (mainTotal < minOrderAmtDeliveryChrg) {
											tvDeliveryCharges
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	deliveryChrg));
											netPayableAmount = mainTotal
													+ deliveryChrg;
										} else {
											netPayableAmount = mainTotal;
											tvDeliveryCharges.setText(":   Rs. "
													+ String.format("%.2f",
															0.00));
										}
										// The same coupon rules as the minus button are applied,
										// but to the total left after the whole row is removed.
										if (discountTypeId == 1
												&& Math.abs(minOrderamount) > Math
														.abs(mainTotal)) {
											tv_total_discount_percentage
													.setText(":   Rs. 0.0");
											appState.setCouponAmount(0);
											netPayableAmount = mainTotal;
											if (mainTotal < minOrderAmtDeliveryChrg) {
												tvDeliveryCharges
														.setText(":   Rs. "
																+ String.format(
																		"%.2f",
																		deliveryChrg));
												netPayableAmount = netPayableAmount
														+ deliveryChrg;
												totalFoodCouponAmnt1 = totalFoodCouponAmnt;
											} else {
												totalFoodCouponAmnt1 = netPayableAmount;
											}
											tv_discount_percentage_show
													.setText("Coupon Discount");
										} else if (discountTypeId == 2
												&& Math.abs(minOrderamount) > Math
														.abs(mainTotal)) {
											appState.setCouponAmount(0);
											tv_total_discount_percentage
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	0.00));
											netPayableAmount = mainTotal;
											if (mainTotal < minOrderAmtDeliveryChrg) {
												tvDeliveryCharges
														.setText(":   Rs. "
																+ String.format(
																		"%.2f",
																		deliveryChrg));
												netPayableAmount = netPayableAmount
														+ deliveryChrg;
												totalFoodCouponAmnt1 = totalFoodCouponAmnt;
											} else {
												totalFoodCouponAmnt1 = netPayableAmount;
											}
											tv_discount_percentage_show
													.setText("Coupon Discount");
										} else if (discountTypeId == 1
												&& Math.abs(minOrderamount) < Math
														.abs(mainTotal)) {
											float discountAmount = mainTotal
													* (fltdiscountvalue / 100);
											tv_total_discount_percentage
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	(fltdiscountvalue)));
											appState.setCouponAmount(discountAmount);

											tv_total_discount_percentage
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	discountAmount));
											netPayableAmount = mainTotal
													- discountAmount;
											if (mainTotal < minOrderAmtDeliveryChrg) {
												tvDeliveryCharges
														.setText(":   Rs. "
																+ String.format(
																		"%.2f",
																		deliveryChrg));
												netPayableAmount = netPayableAmount
														+ deliveryChrg;
												totalFoodCouponAmnt1 = totalFoodCouponAmnt
														- deliveryChrg;
											} else {
												totalFoodCouponAmnt1 = netPayableAmount;
											}
											DecimalFormat decimalFormat = new DecimalFormat(
													"#");
											String sfltdiscountvalue = decimalFormat
													.format(fltdiscountvalue);
											tv_discount_percentage_show
													.setText("Coupon Discount"
															+ "("
															+ sfltdiscountvalue
															+ "%" + ")");
										} else if (discountTypeId == 2
												&& Math.abs(minOrderamount) < Math
														.abs(mainTotal)) {
											appState.setCouponAmount(fltdiscountvalue);
											netPayableAmount = mainTotal
													- fltdiscountvalue;
											if (mainTotal < minOrderAmtDeliveryChrg) {
												tvDeliveryCharges
														.setText(":   Rs. "
																+ String.format(
																		"%.2f",
																		deliveryChrg));
												netPayableAmount = netPayableAmount
														+ deliveryChrg;
												totalFoodCouponAmnt1 = totalFoodCouponAmnt
														- deliveryChrg;
											} else {
												totalFoodCouponAmnt1 = netPayableAmount;
											}
											tv_discount_percentage_show
													.setText("Coupon Discount");
										} else {
											appState.setCouponAmount(0);
											tv_total_discount_percentage
													.setText(":   Rs. "
															+ String.format(
																	"%.2f",
																	0.00));

										}
										tvMaxFoodCouponAmount
												.setText(":   Rs. "
														+ String.format("%.2f",
																totalFoodCouponAmnt1));
										tvNetPayableAmount
												.setText(":   Rs. "
														+ String.format("%.2f",
																netPayableAmount));
										appState.setCartTotal(mainTotal);
										appState.setCartTotalItems(prdtId.size());

										// This compares the stored cart total with 0 exactly, so
										// any float remainder left by the subtractions above keeps
										// the cart views on screen.
										if (appState.getCartTotal() == 0) {
											try {
												// The static reference is null unless a
												// CheckOutDetails screen has set it. Any exception
												// is only printed, so the cart still switches to its
												// empty state.
												if (CheckOutDetails.checkActivity != null)
													CheckOutDetails.checkActivity
															.finish();
											} catch (Exception e) {
												e.printStackTrace();
											}
											appState.setCartTotalItems(0);
											appState.setNetPayableAmount(0);
											footer.setCartData();
											btnCheckout.setVisibility(View.GONE);
											listlineLayout
													.setVisibility(View.GONE);
											cartList.setVisibility(View.GONE);
											cartBottom
													.setVisibility(View.GONE);
											clearcartButton
													.setVisibility(View.GONE);
											noItemTextView
													.setVisibility(View.VISIBLE);
										}
										Handler uihandler = new Handler();
										uihandler.post(new Runnable() {
											@Override
											public void run() {
												notifyDataSetChanged();
											}
										});
										showCartList();
										notifyDataSetChanged();
										footer.setCartData();
									}
								});

								btnCancel
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												dialog.dismiss();
											}
										});

							}
						}
					});
			return v;
		}

		/**
		 * Holds the row's child views so findViewById runs once per inflated row, not on every
		 * bind.
		 */
		private class ViewHolder {
			ImageView cartListImage;
			TextView tvMrp;
			TextView tvYouPay;
			TextView tvDiscount;
			EditText tbQuantity;
			TextView tvCartProductName;
			Button btnQuantityIncrement;
			Button btnQuantityDecrement;
		}
	}

}
