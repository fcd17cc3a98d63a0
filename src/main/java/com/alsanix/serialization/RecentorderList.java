/*
 * Holds a recent-orders reply for Gson, where "mainList" is an array of order rows, each with id,
 * number, date, total, status, reason and message as Strings.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentorderList {

	@SerializedName("mainList")
	public List<RecentorderListGson> recentOrderMainGson;
	/**
	 * With default Gson naming, this field has no annotation, so it binds to a "nooOrder" key and
	 * stays null when the reply lacks that key.
	 */
	public NooOrder nooOrder;

	public class RecentorderListGson {

		@SerializedName("intOrderId")
		public String intOrderId;

		@SerializedName("strOrderNumber")
		public String strOrderNumber;

		@SerializedName("datOrderDate")
		public String datOrderDate;

		@SerializedName("fltTotal")
		public String fltTotal;

		@SerializedName("status")
		public String status;

		@SerializedName("reason")
		public String reason;

		@SerializedName("msg")
		public String message;

	}

	public class NooOrder {

		@SerializedName("msg")
		public String msg;

		@SerializedName("reason")
		public String reason;
	}
}
