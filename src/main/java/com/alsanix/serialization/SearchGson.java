/*
 * Maps a search-results JSON reply shaped {"mainList":[{"SearchResults":[{...}]}]} for Gson; each
 * result holds the same eleven product keys as a product-list record, all as Strings.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchGson {

	@SerializedName("mainList")
	public List<SearchGsonProductList> searchGsonProductListProductList;

	public class SearchGsonProductList {

		/**
		 * Stays null when the reply omits this key and is empty when the reply sends an empty
		 * array, so callers check for both.
		 */
		@SerializedName("SearchResults")
		public List<SearchGsonProductSubList> searchGsonProductsubList;

		public class SearchGsonProductSubList {

			@SerializedName("pdtId")
			public String pdtId;

			@SerializedName("pdtName")
			public String pdtName;

			@SerializedName("pdtPrice")
			public String pdtPrice;

			@SerializedName("pdtFeaturedPrice")
			public String pdtFeaturedPrice;

			@SerializedName("stockAvailable")
			public String stockAvailable;

			@SerializedName("isLimited")
			public String isLimited;

			@SerializedName("isFeatured")
			public String isFeatured;

			@SerializedName("isFoodCoupon")
			public String isFoodCoupon;

			@SerializedName("isStockout")
			public String isStockout;

			@SerializedName("imagePath")
			public String imagePath;

			@SerializedName("versionId")
			public String versionId;

		}
	}

}
