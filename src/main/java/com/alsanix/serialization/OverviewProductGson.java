/*
 * Maps one order's details, where "mainList" is a single object holding order, customer and
 * delivery strings and status flags. It also holds three lists: a "Details" breakdown of totals,
 * charges and discounts; the ordered "Products" lines; and a "Total" summary of quantity and
 * amount. All values arrive as Strings, so callers parse any amount before doing arithmetic on it.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OverviewProductGson {

    @SerializedName("mainList")
public ProductMainList mainList;
    /**
     * This field is static, so Gson's default settings leave it out of parsing. Other code must
     * assign it, and every instance of the class shares the value.
     */
    public static ProductMainList productmainlist;


    public class ProductMainList{
        @SerializedName("chrConfirm")
        public String chrConfirm;
        @SerializedName("chrCancel")
        public String chrCancel;
        /**
         * Gson matches keys case-sensitively, and these keys are capitalised ("Details",
         * "Products", "Total"). A lowercase key in the JSON would leave these lists null.
         */
        @SerializedName("Details")
        public List<Details> DetailsGson;
        @SerializedName("strPickupTime")
        public String strPickupTime;
        @SerializedName("strAddress1")
        public String strAddress1;
        @SerializedName("datPickup")
        public String datPickup;
        @SerializedName("fltTotal")
        public String fltTotal;
        @SerializedName("strArea")
        public String strArea;
        @SerializedName("strCustomerName")
        public String strCustomerName;
        @SerializedName("fltCouponDiscount")
        public String fltCouponDiscount;
        @SerializedName("status")
        public String status;
        @SerializedName("chrIsProcessed")
        public String chrIsProcessed;
        @SerializedName("Products")
        public List<Products> ProductsGson;
        @SerializedName("datOrderDate")
        public String datOrderDate;
        @SerializedName("strPaymentMethod")
        public String strPaymentMethod;
        @SerializedName("Total")
        public List<Total> TotalGson;
        @SerializedName("strPinCode")
        public String strPinCode;
        @SerializedName("chrDeliver")
        public String chrDeliver;
        @SerializedName("strLandmark")
        public String strLandmark;
        @SerializedName("strPhonenumber")
        public String strPhonenumber;
        @SerializedName("strOrderNumber")
        public String strOrderNumber;
    }

    public class Details{
        @SerializedName("productDiscount")
        public String productDiscount;
        @SerializedName("totalAmount")
        public String totalAmount;
        @SerializedName("deliveryCharges")
        public String deliveryCharges;
        @SerializedName("couponDiscount")
        public String couponDiscount;
        @SerializedName("netPayableAmount")
        public String netPayableAmount;
    }

    /**
     * Per-line values such as MRP, price, savings and total are text. For example, an intQuantity
     * of "2" and a price of "45.00" must both be parsed before they can be multiplied or summed.
     */
    public class Products{
        @SerializedName("MRP")
        public String MRP;
        @SerializedName("strName")
        public String strName;
        @SerializedName("price")
        public String price;
        @SerializedName("savings")
        public String savings;
        @SerializedName("intQuantity")
        public String intQuantity;
        @SerializedName("total")
        public String total;
    }

    public class Total{
        @SerializedName("quantity")
        public String quantity;
        @SerializedName("totalAmt")
        public String totalAmt;
    }
}
