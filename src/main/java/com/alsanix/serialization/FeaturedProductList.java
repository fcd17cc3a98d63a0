/*
 * Maps a featured-product listing: a "mainList" array whose entries each hold a "Products" array
 * of product records. Each record has an image path, name, id, prices, stock and flag values, all
 * as Strings. The record has the same keys as those in BrandListGson and MyProduct but is a
 * distinct type.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedProductList {


    @SerializedName("mainList")
    public List<AllFeaturedProductList> allFeaturedProductList;

    public class AllFeaturedProductList{
        /**
         * The key is the capitalised "Products". Gson matches names case-sensitively, so a
         * "products" key would leave this list null.
         */
        @SerializedName("Products")
        public List<AllFeaturedSubList> allFeaturedubList;

        public class AllFeaturedSubList{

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

            @SerializedName("isLimited")
            public String isLimited;

            @SerializedName("versionId")
            public String versionId;

        }
    }
}
