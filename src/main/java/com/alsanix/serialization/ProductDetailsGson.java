/*
 * Models a product-detail JSON reply for Gson: a top-level "mainList" array whose entries each
 * carry a "ProductDetails" array of products, and each product may carry its own "SimilarProducts"
 * array of shorter product records. @SerializedName ties each JSON key to a field whose Java name
 * differs, so a field can be renamed freely, but changing an annotation string breaks the mapping.
 * Every scalar is held as a String, prices and flag values included, so any arithmetic or boolean
 * test happens in the caller after parsing.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsGson {
	
	@SerializedName("mainList")
	public List<productDetails> productDetailsList;
	
	public class productDetails{
		
		@SerializedName("ProductDetails")
		public List<productsubDetails> productsubDetails;
		
		public class productsubDetails{
			
			@SerializedName("pdtId")
			public String strpdtId;

			@SerializedName("pdtName")
			public String strpdtName;

			@SerializedName("pdtPrice")
			public String strpdtPrice;

			@SerializedName("pdtFeaturedPrice")
			public String strpdtFeaturedPrice;

			@SerializedName("stockAvailable")
			public String strstockAvailable;

			@SerializedName("isLimited")
			public String strisLimited;

			@SerializedName("isFeatured")
			public String strisFeatured;

			@SerializedName("isFoodCoupon")
			public String strisFoodCoupon;

			@SerializedName("isStockout")
			public String strisStockout;

			@SerializedName("imagePath")
			public String strimagePath;

			@SerializedName("versionId")
			public String strversionId;

			@SerializedName("pdtDesc")
			public String strpdtDesc;

			@SerializedName("pdtBrand")
			public String strpdtBrand;

			@SerializedName("pdtType")
			public String strpdtType;
			
			
			/**
			 * Gson leaves this null, not an empty list, when the key is absent, so callers must
			 * check before iterating.
			 */
			@SerializedName("SimilarProducts")
			public List<SimilarProducts> similarProducts;
			
			/**
			 * Carries the same keys as the enclosing product from pdtId through versionId, but has
			 * no description, brand, type or further similar list.
			 */
			public class SimilarProducts{
				
				@SerializedName("pdtId")
				public String strpdtId;

				@SerializedName("pdtName")
				public String strpdtName;

				@SerializedName("pdtPrice")
				public String strpdtPrice;

				@SerializedName("pdtFeaturedPrice")
				public String strpdtFeaturedPrice;

				@SerializedName("stockAvailable")
				public String strstockAvailable;

				@SerializedName("isLimited")
				public String strisLimited;

				@SerializedName("isFeatured")
				public String strisFeatured;

				@SerializedName("isFoodCoupon")
				public String strisFoodCoupon;

				@SerializedName("isStockout")
				public String strisStockout;

				@SerializedName("imagePath")
				public String strimagePath;

				@SerializedName("versionId")
				public String strversionId;
				
			}

			
		}
	}

}
