package com.fenmevex.kada;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CheckOutDetails extends Activity {

	private class ProductListAdapter extends BaseAdapter {

		private class ViewHolder {
			TextView tvProductName;
			TextView tvPriceDecimal;
			TextView tvPrice;
			TextView tvAvailablity;
			TextView tvRsSymbol;
			TextView tvPriceStriken;
			ImageView imgRedAlert, productlistImage;
			TextView tvMoreInfo;
			Button btnCart;
		}
	}

	private class Productlistdata {

		int pdtId = 0;
		int versionId = 0;
		String producttName = null;
		String isFeatured = null;
		String pdtFeaturedPrice = null;
		String pdtPrice = null;
		String isStockout = null;
		String isLimited = null;
		String isFoodCoupon = null;
		int stockAvailable = 0;
		String imagePath = null;

		public Productlistdata(int pid, int vid, String pname, String isT, String fp, String pp, String isS,
				String isL, String isF, int sa, String path) {
			pdtId = pid;
			versionId = vid;
			producttName = pname;
			isFeatured = isT;
			pdtFeaturedPrice = fp;
			pdtPrice = pp;
			isStockout = isS;
			isLimited = isL;
			isFoodCoupon = isF;
			stockAvailable = sa;
			imagePath = path;
		}

		/**
		 * Every String field starts as "" instead of the null from its initializer, and numbers
		 * start at 0. Fields asigndata never sets therefore stay empty strings.
		 */
		public Productlistdata() {
			this(0, 0, "", "", "", "", "", "", "", 0, "");

		}

		/**
		 * Sets one field from a key/value pair. The key is matched ignoring case, and an unknown
		 * key changes nothing. The value passes through KadaApp.replaceQutes first.
		 */
		private void asigndata(String entity, String value) {
			value = KadaApp.replaceQutes(value);
			if (entity.equalsIgnoreCase("pdtId")) {
				// Integer.parseInt throws NumberFormatException on an empty or non-numeric value;
				// the versionId and stockAvailable branches do too.
				pdtId = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("versionId")) {
				versionId = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("pdtName")) {
				producttName = value;
			}
			if (entity.equalsIgnoreCase("isFeatured")) {
				isFeatured = value;
			}
			if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
				pdtFeaturedPrice = value;
			}
			if (entity.equalsIgnoreCase("pdtPrice")) {
				pdtPrice = value;
			}
			if (entity.equalsIgnoreCase("isStockout")) {
				isStockout = value;
			}
			if (entity.equalsIgnoreCase("isLimited")) {
				isLimited = value;
			}
			if (entity.equalsIgnoreCase("isFoodCoupon")) {
				isFoodCoupon = value;
			}
			if (entity.equalsIgnoreCase("stockAvailable")) {
				stockAvailable = Integer.parseInt(value);
			}
			if (entity.equalsIgnoreCase("imagePath")) {
				imagePath = value;
			}

		}
	}
}
