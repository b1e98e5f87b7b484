/*
 * Holds the same address fields as OcAddressEntity (id, consignee, phone, address, default flag)
 * but tags itself with item type 13, so code can tell the two apart by type.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcModifyAddressEntity extends BaseOcEntity {
    private String Id;
    private String Consignee;
    private String MobilePhone;
    private String Address;
    private boolean IsDefault;

    /**
     * Item type 13 separates this from OcAddressEntity, whose constructor sets 2.
     */
    public OcModifyAddressEntity(){
        setItemType(13);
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
     * IsDefault starts false; only setDefault changes it.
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
