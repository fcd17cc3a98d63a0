/*
 * Holds one customer address as eight plain strings, set once through the constructor and then
 * read or replaced field by field through the getters and setters. No value is checked, parsed or
 * copied, so nulls and empty strings pass through unchanged.
 */
package com.alsanix.serialization;

public class AccountSettingsAddressModel {

    /**
     * The fields have package access, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    String name;
    String address;
    String strCustomerAddressId;
    String customerId;
    String landmark;
    String area;
    String altNum;
    String landline;

    /**
     * All eight arguments are Strings, and their order differs from the field order: the customer
     * id comes first and the address id comes last. A call that swaps two arguments still compiles
     * but stores the values in the wrong fields.
     */
    public AccountSettingsAddressModel(String customerId, String name, String address, String landmark, String area,
                                       String altNum, String landline, String strCustomerAddressId) {
        this.customerId         = customerId;
        this.name               = name;
        this.address            = address;
        this.landmark           = landmark;
        this.area               = area;
        this.altNum             = altNum;
        this.landline           = landline;
        this.strCustomerAddressId = strCustomerAddressId;

    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getStrCustomerAddressId() {
        return strCustomerAddressId;
    }

    public void setStrCustomerAddressId(String strCustomerAddressId) {
        this.strCustomerAddressId = strCustomerAddressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAltNum() {
        return altNum;
    }

    public void setAltNum(String altNum) {
        this.altNum = altNum;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }
}
