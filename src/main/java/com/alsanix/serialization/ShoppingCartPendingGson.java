/*
 * Maps a pending-cart reply for Gson, whose "mainList" entries each hold a "message" string and a
 * "details" array of pending orders.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShoppingCartPendingGson {

	@SerializedName("mainList")
	public List<ShoppingCartPendingGsonList> shoppingGsonList;

	public class ShoppingCartPendingGsonList {
		@SerializedName("details")
		public List<Details> detailsGsonList;
		@SerializedName("message")
		public String strMessage;

	}

	public class Details {
		/**
		 * Held as an int, so an absent key leaves 0 instead of null.
		 */
		@SerializedName("intOrderId")
		public int intOrderId;
		@SerializedName("strOrderNumber")
		public String strOrderNumber;
		@SerializedName("fltTotal")
		public String fltTotal;
		@SerializedName("datPickup")
		public String datPickup;
	}
}
