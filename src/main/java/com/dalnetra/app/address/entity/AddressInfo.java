/*
 * Holds one chosen address as four region levels (province, city, area, street) plus a detail line
 * and a contact phone, and is Serializable so it can be passed as a whole. Each level is a
 * DataBean with an id and a name. All six fields start non-null and empty, and toString joins the
 * four names and the detail with no separators. For example, names "A", "B", "C", "" and detail
 * "No.5" give "ABCNo.5".
 */
package com.dalnetra.app.address.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class AddressInfo implements Serializable
{
    private DataBean province = new DataBean();
    private DataBean city = new DataBean();
    private DataBean area = new DataBean();
    private DataBean street = new DataBean();
    private String detailAddress = "";
    private String contactPhone = "";

    public DataBean getArea() {
        return area;
    }

    public DataBean getCity() {
        return city;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public DataBean getProvince() {
        return province;
    }

    public DataBean getStreet() {
        return street;
    }

    public void setArea(DataBean area) {
        this.area = area;
    }

    public void setCity(DataBean city) {
        this.city = city;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setProvince(DataBean province) {
        this.province = province;
    }

    public void setStreet(DataBean street) {
        this.street = street;
    }


    @Override
    public String toString() {
        // Reads getName on all four beans, so it needs every level to be non-null. Empty names add
        // nothing, so an unset street leaves no gap.
        return province.getName() + city.getName() + area.getName() + street.getName() + detailAddress;
    }

    /**
     * One region level. The id starts null while the name starts as "".
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name = "";

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            // Null and empty input both become "", so getName never returns null and toString
            // never prints "null" for a region.
            this.name = TextUtils.isEmpty(name) ? "" : name;
        }
    }
}
