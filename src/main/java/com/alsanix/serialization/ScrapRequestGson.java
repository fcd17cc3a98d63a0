/*
 * Maps a single scrap-request reply for Gson in which "mainList" is one object, not an array. That
 * object holds request details, one customer, a list of coupons and a list of scrap items. All
 * four section classes sit at the top level of this class, so ScrapMainList only refers to them
 * and does not contain them.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScrapRequestGson {

	@SerializedName("mainList")
	public ScrapMainList mainList;

	/**
	 * Under default Gson settings this static field is neither filled nor written. It is one slot
	 * shared across the program, null until code assigns a ScrapMainList to it.
	 */
	public static ScrapMainList scrapmainlist;

	public class ScrapMainList {

		@SerializedName("requestdetails")
		public RequestDetails RequestDetails;

		@SerializedName("customerdetails")
		public CustomerDetails customerDetails;

		@SerializedName("coupondetails")
		public List<CouponDetails> CouponDetails;

		@SerializedName("scrapitemdetails")
		public List<ScrapItems> ScrapItems;
	}

	public class RequestDetails {
		@SerializedName("requestStatus")
		public String requestStatus;
		@SerializedName("requestDate")
		public String requestDate;
		@SerializedName("requestNo")
		public String requestNo;
		@SerializedName("pickupDate")
		public String pickupDate;
		@SerializedName("pickupTime")
		public String pickupTime;
		@SerializedName("requestId")
		public String requestId;
	}

	public class CustomerDetails {
		@SerializedName("customerId")
		public String customerId;
		@SerializedName("name")
		public String name;
		@SerializedName("area")
		public String area;
		@SerializedName("mobileNumber")
		public String mobileNumber;
		@SerializedName("address")
		public String address;
		@SerializedName("Landmark")
		public String Landmark;
	}

	public class CouponDetails {
		@SerializedName("Status")
		public String Status;
		@SerializedName("couponId")
		public String couponId;
		@SerializedName("couponCode")
		public String couponCode;
		@SerializedName("couponamount")
		public String couponamount;
		@SerializedName("expiryDate")
		public String expiryDate;
	}

	public class ScrapItems {
		@SerializedName("scrapItemId")
		public String scrapItemId;
		@SerializedName("scrapItem")
		public String scrapItem;
		@SerializedName("actualQuantity")
		public String actualQuantity;
		@SerializedName("strUnit")
		public String strUnit;
	}
}
