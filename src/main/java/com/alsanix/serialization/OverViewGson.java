/*
 * Maps a response where "mainList" is one object holding a message and an "overview" array of
 * totals, each keyed by the literal "month/year" name.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OverViewGson {

    @SerializedName("mainList")
    public AllOverViewGsonMainList AllOverViewGsonMainList;

    /**
     * This field is static, so Gson's default settings skip it. Other code sets it, and every
     * instance shares it.
     */
    public static AllOverViewGsonMainList allOverViewGsonMainList;

    public Order oOrder;

    public class AllOverViewGsonMainList{

        @SerializedName("overview")
        public List<AllOverViewGsonMain> overViewGsonMain;

        @SerializedName("msg")
        public String message;

        public class AllOverViewGsonMain{

            @SerializedName("month/year")
            public String strmonth;

            @SerializedName("total")
            public String strTotal;
        }

    }

    public class Order{
        @SerializedName("msg")
        public String msg;

        @SerializedName("reason")
        public String reason;
    }

}
