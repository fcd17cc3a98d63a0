/*
 * Maps a product listing shaped as a "mainList" array whose entries each carry a "brands" array of
 * product records. Every product field is a String, including prices, stock counts and flags.
 * Callers must parse these values themselves and handle null for keys that are absent.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandListGson {

    @SerializedName("mainList")
    public List<AllBrandListGson> allBrandListGson;

    public class AllBrandListGson{
        /**
         * Despite the shared "brands" key, these entries are product records, not the brand id and
         * name pairs that Allbrand reads.
         */
        @SerializedName("brands")
        public List<AllBrandListGsonSubList> allBrandSubListGson;

        public class AllBrandListGsonSubList{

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
