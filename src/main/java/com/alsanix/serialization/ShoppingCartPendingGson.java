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
		@SerializedName("intOrderId")
		public int intOrderId;
		@SerializedName("strOrderNumber")
		public String strOrderNumber;
		/**
		 * Typed int, so the JSON value must be a whole number. A total such as 12.5 fails the
		 * parse.
		 */
		@SerializedName("fltTotal")
		public int fltTotal;
		@SerializedName("datPickup")
		public String datPickup;
	}
}
