/*
 * Maps a product-list JSON reply shaped {"mainList":[{"Products":[{...}]}]} for Gson. Each product
 * record holds the same eleven keys, pdtId through versionId, as the similar-product records in
 * ProductDetailsGson, stored as Strings under fields named like the keys.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductListGsonSerialization {

	@SerializedName("mainList")
	public List<AllProductListProductList> allProductListProductList;

	public class AllProductListProductList {

		/**
		 * Stays null when the reply omits this key.
		 */
		@SerializedName("Products")
		public List<AllProductSubList> allProductsubList;

		public class AllProductSubList {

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
