/*
 * Maps the initial checkout data, where "mainList" is a single JSON object rather than the array
 * that CheckouttSerialization reads for the same keys. The object carries the customer's contact
 * and address strings plus three lists: payment options, delivery dates with their own time slots,
 * and saved addresses. Gson rejects JSON whose mainList is an array when it parses into this
 * class.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutIntialLoadGson {

    @SerializedName("mainList")
    public Checkout mainList;
    /**
     * Gson's default settings exclude static fields, so parsing does not fill this field. It holds
     * whatever Checkout other code assigns, and every instance of the class shares it.
     */
    public static Checkout Checkout;

    public class Checkout{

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

        /**
         * Time slots are nested per date, so a single slot is reached as
         * mainList.dates[i].times[j].
         */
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

        @SerializedName("strAddress1")
        public String strAddress1;

        @SerializedName("strLandmark")
        public String strLandmark;
    }

}
