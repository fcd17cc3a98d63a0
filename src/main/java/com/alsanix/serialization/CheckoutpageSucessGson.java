/*
 * Maps the response to a submitted checkout: a "mainList" array of entries, each with a message
 * and a "details" array. The details give the order id and number, the delivery date and time, and
 * the net payable amount alongside the delivery charge and coupon values. Every value, including
 * amounts and ids, arrives as a String.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutpageSucessGson {

    @SerializedName("mainList")
    public List<CheckoutpageSucessSibmit> checkoutpageSucessSibmit;

    public class CheckoutpageSucessSibmit{

        @SerializedName("message")
        public String message;

        @SerializedName("details")
        public List<DetailsSucessGson> details;

    }

    public class DetailsSucessGson{

        @SerializedName("netPayable")
        public String netPayable;

        @SerializedName("fltMaxFoodCouponAllowed")
        public String fltMaxFoodCouponAllowed;

        @SerializedName("deliveryCharge")
        public String deliveryCharge;

        @SerializedName("intOrderId")
        public String intOrderId;

        @SerializedName("deliveryDate")
        public String deliveryDate;

        @SerializedName("couponDiscount")
        public String couponDiscount;

        @SerializedName("couponPercentage")
        public String couponPercentage;

        @SerializedName("orderNumber")
        public String orderNumber;

        @SerializedName("deliveryTime")
        public String deliveryTime;
    }
}
