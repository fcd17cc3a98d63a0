/*
 * Maps a response whose "mainList" array holds entries with a "brands" array of brand id and name
 * pairs. A missing "intBrandId" leaves brandId at 0.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Allbrand {
    @SerializedName("mainList")
    public List<AllBrandMainList> allBrandMainList;

    public class AllBrandMainList{
        @SerializedName("brands")
        public List<AllbrandSubList> allBrandSubList;

        public class AllbrandSubList{
            @SerializedName("intBrandId")
            public int brandId;

            @SerializedName("strBrand")
            public String strBrand;


        }

    }
}
