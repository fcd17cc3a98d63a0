/*
 * Maps a cart-checkout response: a "mainList" array of entries, each with a message and a
 * "details" array of cart totals. Each details entry holds the "cart" array of per-product lines.
 * Totals, prices and quantities arrive as Strings; only the product id is typed as int.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangecartCheckoutjson {
    @SerializedName("mainList")
    public List<ChangecartCheckoutList> changecartCheckoutList;

    public class ChangecartCheckoutList{

        @SerializedName("message")
        public String message;

        @SerializedName("details")
        public List<ChangecartCheckoutdetails> changecartCheckoutSubList;

        public class ChangecartCheckoutdetails{

            @SerializedName("fltCartTotal")
            public String fltCartTotal;

            @SerializedName("fltMaxFoodCouponAllowed")
            public String fltMaxFoodCouponAllowed;

            @SerializedName("fltTotalSavings")
            public String fltTotalSavings;

            /**
             * ChangeCart is declared one level up, beside ChangecartCheckoutdetails, but it is
             * read through this list, so each cart line sits two lists deep below mainList.
             */
            @SerializedName("cart")
            public List<ChangeCart> ChangeCartList;

        }

        public class ChangeCart{

            @SerializedName("stockAvailableStatus")
            public String stockAvailableStatus;

            @SerializedName("status")
            public String status;

            @SerializedName("qtyStatus")
            public String qtyStatus;

            @SerializedName("priceChangeStatus")
            public String priceChangeStatus;

            @SerializedName("latestVersion")
            public String latestVersion;

            @SerializedName("strProductPic")
            public String strProductPic;

            @SerializedName("strName")
            public String strName;

            @SerializedName("intQnty")
            public String intQnty;

            /**
             * Unlike the other fields, this one is an int. Gson accepts a number or a numeric
             * string, leaves 0 when the key is absent, and fails the whole parse with a
             * JsonSyntaxException on a non-numeric value.
             */
            @SerializedName("intProductId")
            public int intProductId;

            @SerializedName("fltPrice")
            public String fltPrice;

            @SerializedName("fltFeaturedPrice")
            public String fltFeaturedPrice;

            @SerializedName("chrFeatured")
            public String chrFeatured;

            @SerializedName("intStockAvailable")
            public String intStockAvailable;

            @SerializedName("chrIsStockout")
            public String chrIsStockout;

            @SerializedName("productStatus")
            public String productStatus;

            @SerializedName("chrIsFoodCoupon")
            public String chrIsFoodCoupon;
        }
    }
}
