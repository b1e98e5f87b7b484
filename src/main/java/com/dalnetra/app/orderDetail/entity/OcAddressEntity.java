/*
 * Carries one address row: an id, consignee, phone, address text and a default flag. It tags
 * itself with item type 2 when built, and stores each value as given with no validation.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcAddressEntity extends BaseOcEntity {
    private String Id;
    private String Consignee;
    private String MobilePhone;
    private String Address;
    private boolean IsDefault;

    /**
     * The item type is fixed here at 2. OcModifyAddressEntity holds the same fields but uses 13,
     * so the two stay distinguishable by type alone.
     */
    public OcAddressEntity(){
        setItemType(2);
    }

    public String getId() {
        return Id;
    }

    public String getConsignee() {
        return Consignee;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getAddress() {
        return Address;
    }

    /**
     * IsDefault is false until setDefault(true) is called.
     */
    public boolean isDefault() {
        return IsDefault;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setConsignee(String consignee) {
        Consignee = consignee;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }
}
