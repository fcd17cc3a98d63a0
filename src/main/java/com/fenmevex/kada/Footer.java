/*
 * Shows the cart's payable total and item count in a footer bar, and opens the shopping cart
 * screen when the bar is tapped. The constructors only store a context, so initFooter must run
 * next: it sets the app state, inflates the layout, opens the database handler and calls
 * setCartData. setCartData reads the charges row and applies the delivery charge and coupon to the
 * app state's cart total. It may write the result back as the net payable amount, then fills the
 * text views.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Footer extends RelativeLayout
{
	private TextView tvCartTotal, tvCartItemsCount;
	public LinearLayout cartLayout;
	public ImageView ivCartIcon;

	private KadaDBHandler db;
	private KadaApp appStateFooter;
	Cursor charge_cursor;
	/**
	 * Kept from the last successful charges read: they stay 0 until a read finds a row, and keep
	 * their old values when a later read finds none.
	 */
	float minOrderAmtDeliveryChrg, deliveryChrg;
	private Context cntxt;

	public Footer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		cntxt = context;
	}

	public Footer(Context context)
	{
		super(context);
		cntxt = context;
	}

	public Footer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		cntxt = context;
	}

	public void initFooter(Context ctxt, KadaApp appState)
	{
		appStateFooter = appState;
		cntxt = ctxt;
		inflateFooter();
	}

	private void inflateFooter()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById lookups below only succeed after this call.
		inflater.inflate(R.layout.footer, this);
		tvCartTotal = (TextView) findViewById(R.id.cart_footer_netpay);
		tvCartItemsCount = (TextView) findViewById(R.id.cart_footer_no_of_items);
		cartLayout = (LinearLayout) findViewById(R.id.cart_layout);
		ivCartIcon = (ImageView) findViewById(R.id.footer_cart_icon);

		db = new KadaDBHandler(cntxt);

		setCartData();

		cartLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Compares the host's simple class name ignoring case, so on
				// ChangeConformationPage a tap does nothing.
				if (!cntxt.getClass().getSimpleName().equalsIgnoreCase("ChangeConformationPage"))
				{
					if (appStateFooter.getShopCartActivty() == "InActive" || appStateFooter.getShopCartActivty() == null)
					{
						// finishing shopping cart activity if in stack
						try
						{
							// Finishes a cart screen still held in that class's static field
							// before a new one starts; any exception here is ignored.
							if (ShopingCartActivity.checkActivity != null)
							{
								ShopingCartActivity.checkActivity.finish();
							}
						} catch (Exception e)
						{

						}

						Intent i = new Intent(v.getContext(), ShopingCartActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The transition call after this casts cntxt to Activity, so the footer
						// must be initialised with an Activity context.
						Footer.this.getContext().startActivity(i);
						((Activity) cntxt).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

					}

				}

			}
		});

	}

	public void setCartData()
	{
		if (appStateFooter.getShopCartActivty() == "InActive" || appStateFooter.getShopCartActivty() == null)
		{
			if (cntxt.getClass().getSimpleName().equalsIgnoreCase("ChangeConformationPage"))
			{
				// The icon is hidden on ChangeConformationPage and whenever the
				// cart state is neither "InActive" nor null.
				ivCartIcon.setVisibility(View.GONE);
			} else
			{
				ivCartIcon.setVisibility(View.VISIBLE);
			}
		} else
		{
			ivCartIcon.setVisibility(View.GONE);
		}

		Float Total_value = (float) 0.00;
		db.open();
		try
		{
			charge_cursor = db.getCharges();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (charge_cursor != null)
		{
			if (charge_cursor.moveToFirst())
			{

				minOrderAmtDeliveryChrg = charge_cursor.getFloat(charge_cursor.getColumnIndex("minimumorderamount"));
				deliveryChrg = charge_cursor.getFloat(charge_cursor.getColumnIndex("deliverycharge"));

				charge_cursor.moveToNext();
			}
			charge_cursor.close();
			charge_cursor = null;
		}

		db.close();

		System.out.println("ChangeConformationPage minamt=" + minOrderAmtDeliveryChrg + ",del charge=" + deliveryChrg);
		// The delivery charge is added only when the cart total lies strictly between 1 and the
		// minimum. For example, with a minimum of 200 and a charge of 30, a total of 150 gives
		// 180, while a total of 250 gives 250 with no charge.
		if (appStateFooter.getCartTotal() < minOrderAmtDeliveryChrg && appStateFooter.getCartTotal() > 1)
		{
			Total_value = appStateFooter.getCartTotal() + deliveryChrg;

			System.out.println("appStateFooter.getCouponAmount()<minOrderAmtDeliveryChrg" + appStateFooter.getCouponAmount());
			System.out.println("appStateFooter.getNetPayableAmount()<minOrderAmtDeliveryChrg" + appStateFooter.getNetPayableAmount());

			if (!(appStateFooter.getCouponAmount() == 0.00))
			{
				// The coupon applies only when its amount is non-zero and its minimum is below the
				// cart total before delivery. For example, 180 with a coupon of 20 and a coupon
				// minimum of 100 becomes 160, which is also stored as net payable; without a
				// coupon, net payable is left unchanged.
				if ((appStateFooter.getCouponMinAmount() < appStateFooter.getCartTotal()))
				{
					Total_value = Total_value - appStateFooter.getCouponAmount();

					appStateFooter.setNetPayableAmount(Total_value);
				}

			}
		} else
		{
			System.out.println("appStateFooter.getCouponAmount()>minOrderAmtDeliveryChrg" + appStateFooter.getCouponAmount());
			Total_value = appStateFooter.getCartTotal();

			if (!(appStateFooter.getCouponAmount() == 0.00))
			{
				if (appStateFooter.getCouponMinAmount() < appStateFooter.getCartTotal())
				{
					Total_value = Total_value - appStateFooter.getCouponAmount();
					appStateFooter.setNetPayableAmount(Total_value);

				}

			}
		}
		System.out.println("appStateFooter.setNetPayableAmount(Total_value)" + appStateFooter.getNetPayableAmount());
		// Shows the magnitude with two decimals, so 160 appears as "Rs. 160.00"; String.format
		// uses the default locale's decimal separator.
		tvCartTotal.setText("Rs. " + String.format("%.2f", Math.abs(Total_value)));
		tvCartItemsCount.setText(String.valueOf(appStateFooter.getCartTotalItems()) + " " + "item(s)");
	}

}
