/*
 * Maps checkout data in which "mainList" is an array of customer entries. Each entry holds contact
 * and address strings, a default address id, and lists of payment options, delivery dates with
 * nested time slots, and saved addresses. Its nested types repeat those of CheckoutIntialLoadGson
 * as separate classes, so an object of one cannot be assigned to a field of the other.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckouttSerialization {

    @SerializedName("mainList")
    public List<CheckouttSerial> checkouttSerial;

    public class CheckouttSerial{

        @SerializedName("strCustomerName")
        public String strCustomerName;

        @SerializedName("strPhonenumber")
        public String strPhonenumber;

        @SerializedName("strEmail")
        public String strEmail;

        @SerializedName("strLandPhone")
        public String strLandPhone;

        @SerializedName("strAlternatePhoneNumber")
        public String strAlternatePhoneNumber;

        @SerializedName("chrIncludeCarryBags")
        public String chrIncludeCarryBags;

        @SerializedName("intAreaId")
        public String intAreaId;

        @SerializedName("strLandmark")
        public String strLandmark;

        @SerializedName("strAddress1")
        public String strAddress1;

        /**
         * Only this class has this key. CheckoutIntialLoadGson's Checkout has no matching field,
         * and Gson ignores unknown keys, so the value is dropped when that class parses the same
         * JSON.
         */
        @SerializedName("intDefaultAddressId")
        public String intDefaultAddressId;

        @SerializedName("msg")
        public String message;

        @SerializedName("Payments")
        public List<Payments> Payment;

        @SerializedName("Dates")
        public List<Dates> dates;

        @SerializedName("Addresses")
        public List<Addresses> addresses;
    }

    public class Dates{

        @SerializedName("date")
        public String date;

        @SerializedName("Times")
        public List<Times> times;


    }
    public class Times{

        @SerializedName("time")
        public String time;

        @SerializedName("timeEnd")
        public String timeEnd;

        @SerializedName("intAvailedMinutes")
        public String intAvailedMinutes;

        @SerializedName("timeStart")
        public String timeStart;

        @SerializedName("intPickupTimeId")
        public String intPickupTimeId;

    }
    public class Payments{
        @SerializedName("id")
        public String id;

        @SerializedName("text")
        public String text;

        @SerializedName("method")
        public String method;
    }

    public class Addresses{
        @SerializedName("intAreaId")
        public String intAreaId;

        public String strAddress1;

        @SerializedName("strLandmark")
        public String strLandmark;
    }

}
