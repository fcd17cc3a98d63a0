/*
 * Maps a product list shaped as a "mainList" array whose entries each hold a "Products" array of
 * product records, with every field a String. Its layout and keys match those of
 * FeaturedProductList, so the same JSON parses into either class.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyProduct {

    @SerializedName("mainList")
    public List<AllMyProductList> allMyProductProductList;

    public class AllMyProductList{
        @SerializedName("Products")
        public List<AllMyProductSubList> allMyProductubList;

        public class AllMyProductSubList{

            @SerializedName("imagePath")
            public String imagePath;

            @SerializedName("pdtName")
            public String pdtName;

            @SerializedName("pdtId")
            public String pdtId;

            @SerializedName("pdtPrice")
            public String pdtPrice;

            @SerializedName("isFeatured")
            public String isFeatured;

            @SerializedName("pdtFeaturedPrice")
            public String pdtFeaturedPrice;

            @SerializedName("stockAvailable")
            public String stockAvailable;

            @SerializedName("isStockout")
            public String isStockout;

            @SerializedName("isFoodCoupon")
            public String isFoodCoupon;

            /**
             * Flags such as isLimited, isStockout and isFeatured are strings, not booleans.
             * Callers must compare them against the values the server sends.
             */
            @SerializedName("isLimited")
            public String isLimited;

            @SerializedName("versionId")
            public String versionId;

        }
    }
}
