/*
 * Reads "mainList" as a flat array of brand id and name pairs, the same pair that Allbrand nests
 * one level deeper under "brands".
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedBackGson {

    @SerializedName("mainList")
    public List<FeedBackMainGson> feedBackMainGson;

    public class FeedBackMainGson{

        @SerializedName("intBrandId")
        public int brandId;

        @SerializedName("strBrand")
        public String strBrand;

    }
}
