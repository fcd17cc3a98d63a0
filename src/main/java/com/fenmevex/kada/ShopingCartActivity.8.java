package com.fenmevex.kada;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShopingCartActivity extends Activity
{

	
	/**
	 * Non-static inner class, so each adapter instance keeps a reference to its enclosing
	 * activity.
	 */
	private class SearchListAdapter extends BaseAdapter
	{
		// Keeps the widget references for each row of the product list.
		private class ViewHolder
		{
			TextView tvProductName,tvPrice,tvPriceDecimal,tvPriceStriken,tvRsSymbol,tvMoreInfo,tvAvailablity;
			ImageView productlistImage,imgRedAlert;
			Button btnCart;
			
			
		}	
	}

}
