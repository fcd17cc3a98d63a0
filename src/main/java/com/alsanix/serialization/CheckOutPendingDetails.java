/*
 * Maps a pending-checkout response: a "mainList" array whose entries each carry a message, a
 * "details" array of cart totals and coupon data, and an "orderDetails" array of delivery and
 * contact data. Each details entry nests its own "cart" array of product lines, so one product is
 * reached as checkoutSerialpending[i].details[j].cart[k]. Every field is a String, so the caller
 * must parse amounts, ids and flags. A key missing from the JSON leaves its field null.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckOutPendingDetails {

    @SerializedName("mainList")
    public List<CheckoutSerialpending> checkoutSerialpending;

    /**
     * Details, OrderDetails and Cart are declared beside this class rather than inside it, but all
     * of them are still inner, non-static classes of CheckOutPendingDetails.
     */
    public class CheckoutSerialpending{

        @SerializedName("message")
        public String message;

        @SerializedName("details")
        public List<Details> details;

        @SerializedName("orderDetails")
        public List<OrderDetails> orderDetails;

    }

    /**
     * Amounts such as fltCartTotal, deliveryCharge and couponDiscount stay as text. Before adding
     * them, the caller must parse them, for example by passing "250.50" to new BigDecimal.
     */
    public class Details{

        @SerializedName("fltCartTotal")
        public String fltCartTotal;

        @SerializedName("deliveryCharge")
        public String deliveryCharge;

        @SerializedName("fltTotalSavings")
        public String fltTotalSavings;

        @SerializedName("couponDiscount")
        public String couponDiscount;

        @SerializedName("couponId")
        public String couponId;

        @SerializedName("couponCode")
        public String couponCode;

        @SerializedName("fltMaxFoodCouponAllowed")
        public String fltMaxFoodCouponAllowed;

        @SerializedName("minOrderAmount")
        public String minOrderAmount;

        @SerializedName("discountTypeId")
        public String discountTypeId;

        @SerializedName("couponVersionId")
        public String couponVersionId;

        @SerializedName("cart")
        public List<Cart> cart;


    }

    /**
     * Repeats the contact and address keys of CheckouttSerialization's CheckouttSerial, except
     * intDefaultAddressId. It adds the order date, pickup date and time ids, payment method and
     * pin code, all as Strings.
     */
    public class OrderDetails {

        @SerializedName("strInstructions")
        public String strInstructions;

        @SerializedName("strPickupTime")
        public String strPickupTime;

        @SerializedName("datOrderDate")
        public String datOrderDate;

        @SerializedName("intAddressId")
        public String intAddressId;

        @SerializedName("datPickup")
        public String datPickup;

        @SerializedName("strPhonenumber")
        public String strPhonenumber;

        @SerializedName("intPaymentMethodId")
        public String intPaymentMethodId;

        @SerializedName("strPaymentMethod")
        public String strPaymentMethod;

        @SerializedName("strLandmark")
        public String strLandmark;

        @SerializedName("strAlternatePhoneNumber")
        public String strAlternatePhoneNumber;

        @SerializedName("strCustomerName")
        public String strCustomerName;

        @SerializedName("intAreaId")
        public String intAreaId;

        @SerializedName("intAlternatePickupTimeId")
        public String intAlternatePickupTimeId;

        @SerializedName("intPickupTimeId")
        public String intPickupTimeId;

        @SerializedName("chrIncludeCarryBags")
        public String chrIncludeCarryBags;

        @SerializedName("strAlternatePickupTime")
        public String strAlternatePickupTime;

        @SerializedName("strArea")
        public String strArea;

        @SerializedName("strAddress1")
        public String strAddress1;

        @SerializedName("strEmail")
        public String strEmail;

        @SerializedName("strLandPhone")
        public String strLandPhone;

        @SerializedName("strPinCode")
        public String strPinCode;

    }

    /**
     * Carries the same sixteen keys as ChangeCart in ChangecartCheckoutjson, but here intProductId
     * is a String. Code that moves a product id between the two types must convert it.
     */
    public class Cart{
        @SerializedName("intProductId")
        public String intProductId;

        @SerializedName("fltPrice")
        public String fltPrice;

        @SerializedName("strProductPic")
        public String strProductPic;

        @SerializedName("strName")
        public String strName;

        @SerializedName("fltFeaturedPrice")
        public String fltFeaturedPrice;

        @SerializedName("intQnty")
        public String intQnty;

        @SerializedName("latestVersion")
        public String latestVersion;

        @SerializedName("chrFeatured")
        public String chrFeatured;

        @SerializedName("intStockAvailable")
        public String intStockAvailable;

        @SerializedName("chrIsStockout")
        public String chrIsStockout;

        @SerializedName("status")
        public String status;

        @SerializedName("chrIsFoodCoupon")
        public String chrIsFoodCoupon;

        @SerializedName("qtyStatus")
        public String qtyStatus;

        @SerializedName("priceChangeStatus")
        public String priceChangeStatus;

        @SerializedName("productStatus")
        public String productStatus;

        @SerializedName("stockAvailableStatus")
        public String stockAvailableStatus;

    }
}
