/*
 * A Serializable value holder for one item: id, name, quantity, two flags, a type string and a
 * current price. All of its fields are public, so the getters and setters are only one way to
 * reach them.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class ActivityAndPoductInfo implements Serializable{


    /**
     * Fixed version id. Changing it makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;
    public String Id;
    public String name;
    public int quntity;
    public boolean isPackage;
    public boolean isRx;
    public String arxType;
    public double currentprice;
    /**
     * Leaves the strings null, the quantity and price at 0, and both flags false.
     */
    public ActivityAndPoductInfo() {
        super();
    }
    /**
     * The argument order differs from the field order: id, quantity, the two flags and the type
     * come first, then name and price.
     */
    public ActivityAndPoductInfo(String id, int quntity, boolean isPackage,
            boolean isRx, String arxType,String name,double currentprice) {
        super();
        this.Id = id;
        this.quntity = quntity;
        this.isPackage = isPackage;
        this.isRx = isRx;
        this.arxType = arxType;
        this.name = name;
        this.currentprice = currentprice;
    }
    public String getArxType() {
        return arxType;
    }
    public double getCurrentprice() {
        return currentprice;
    }
    public String getId() {
        return Id;
    }
    public String getName() {
        return name;
    }
    public int getQuntity() {
        return quntity;
    }
    public boolean isPackage() {
        return isPackage;
    }
    public boolean isRx() {
        return isRx;
    }

    public void setArxType(String arxType) {
        this.arxType = arxType;
    }
    public void setCurrentprice(double currentprice) {
        this.currentprice = currentprice;
    }
    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackage(boolean isPackage) {
        this.isPackage = isPackage;
    }

    public void setQuntity(int quntity) {
        this.quntity = quntity;
    }
    public void setRx(boolean isRx) {
        this.isRx = isRx;
    }
    @Override
    public String toString() {
        // The name field is left out of this text.
        return "ActivityAndPoductInfo [Id=" + Id + ", quntity=" + quntity
                + ", isPackage=" + isPackage + ", isRx=" + isRx + ", arxType="
                + arxType + ",curentPrice = " + currentprice +  "]";
    }


}
