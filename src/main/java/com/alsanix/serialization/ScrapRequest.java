/*
 * Maps a scrap-request JSON payload for Gson shaped as {"ScrapItems":[{"customerdetails":[{...,
 * "details":[{...}]}], "items":[{...}]}]}. Each ScrapList pairs a list of customers, each with its
 * own list of address entries, with a list of scrap items. Details is declared beside
 * CustomerDetails rather than inside it, but in this file it is reached only through
 * CustomerDetails.details.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScrapRequest {

	@SerializedName("ScrapItems")
	public List<ScrapList> itemList;

	public class ScrapList {

		@SerializedName("customerdetails")
		public List<CustomerDetails> customerdetails;

		public class CustomerDetails {

			@SerializedName("customerid")
			public String customerid;
			@SerializedName("phone_no")
			public String phone_no;
			@SerializedName("email")
			public String email;
			@SerializedName("default_address_id")
			public String default_address_id;

			@SerializedName("details")
			public List<Details> details;

		}
		public class Details {
			@SerializedName("address")
			public String address;
			@SerializedName("area")
			public String area;
			@SerializedName("customername")
			public String customername;
			@SerializedName("alternate_phone")
			public String alternate_phone;
			@SerializedName("landmark")
			public String landmark;
			@SerializedName("landPhone")
			public String landPhone;
			@SerializedName("adressid")
			public String adressid;
		}
		/**
		 * Declared after the nested classes; where a field sits in the source does not affect how
		 * Gson matches keys.
		 */
		@SerializedName("items")
		public List<MainSubList> mainSubList;
		
		public class MainSubList{
			
			@SerializedName("itemId")
			public String itemId;
			
			@SerializedName("versionId")
			public String versionId;
			
			@SerializedName("itemName")
			public String itemName;
			
			@SerializedName("unit")
			public String unit;
			
			@SerializedName("unitRate")
			public String unitRate;
			
			@SerializedName("description")
			public String description;
		}
	}
}
