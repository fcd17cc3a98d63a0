/*
 * Maps a list of pending orders: a "mainList" array of entries, each with a message and a
 * "details" array. Each details entry gives an order's id, order number, pickup date and total,
 * all as Strings.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingListCheckoutGson {

    @SerializedName("mainList")
    public List<CheckoutpagePending> checkoutpageSucessSibmit;

    public class CheckoutpagePending{

        @SerializedName("message")
        public String message;

        @SerializedName("details")
        public List<DetailsPendingGson> detailsGson;

        public class DetailsPendingGson{

            @SerializedName("datPickup")
            public String datPickup;

            @SerializedName("intOrderId")
            public String intOrderId;

            @SerializedName("fltTotal")
            public String fltTotal;

            @SerializedName("strOrderNumber")
            public String strOrderNumber;

        }

    }
}
