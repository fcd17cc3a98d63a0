/*
 * Maps a response whose "mainList" array entries each bundle several lookup lists: main
 * categories, delivery charge rules, app versions per platform, payment methods and areas, plus a
 * holiday message string. Unlike most models in this package, the ids and charge amounts here are
 * int or float. Gson converts them during parsing, and a missing key yields 0.
 */
package com.alsanix.serialization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainCategories {
    @SerializedName("mainList")
    public List<MainList> mainCategories;

    public class MainList{
        @SerializedName("MainCategories")
        public List<MainSubList> mainSubList;

        @SerializedName("charge")
        public List<Charges> charges;

        @SerializedName("appVersion")
        public List<AppVersion> appVersion;

        @SerializedName("PaymentMethods")
        public List<Payment> payement;

        @SerializedName("holidayMessage")
        public String holidayMessage;

        @SerializedName("Areas")
        public List<Areas> areas;

        public class MainSubList{
            @SerializedName("catId")
            public int catId;

            @SerializedName("parentId")
            public String parentId;

            @SerializedName("imagePath")
            public String imagePath;

            @SerializedName("catName")
            public String catName;

        }

        public class Payment{
            @SerializedName("paymentId")
            public int paymentId;

            @SerializedName("paymentMethod")
            public String paymentMethod;

            @SerializedName("text")
            public String text;
        }

        public class Areas{
            @SerializedName("areaId")
            public int areaId;

            @SerializedName("areaName")
            public String areaName;

        }

        /**
         * Each app version entry holds two lists, so one version string is reached as
         * appVersion[i].iOSVersion[j].iPhoneVersion.
         */
        public class AppVersion{
            @SerializedName("iOSVersion")
            public List<IOSVersion> iOSVersion;
            @SerializedName("androidVersion")
            public List<AndroidVersion> androidVersion;
        }

        public class IOSVersion{
            @SerializedName("iPhoneVersion")
            public String iPhoneVersion;
            @SerializedName("iPadVersion")
            public String iPadVersion;
        }

        public class AndroidVersion{
            @SerializedName("androidMobile")
            public String androidMobile;
            @SerializedName("androidTablet")
            public String androidTablet;
        }

        /**
         * Both amounts are binary floats. A float cannot hold most decimal amounts exactly; 0.1 is
         * stored as about 0.100000001. Keep this in mind when comparing a cart total against the
         * minimum amount.
         */
        public class Charges{
            @SerializedName("fltMinAmtForDeliveryCharge")
            public float minAmtDeliveryCharge;
            @SerializedName("fltDeliveryCharge")
            public float deliveryCharge;
        }

    }
}
