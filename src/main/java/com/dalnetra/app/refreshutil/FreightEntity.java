/*
 * Plain serializable holder for the freight response; Gson fills it by matching JSON keys to these
 * field names exactly, so the capital first letters are part of the expected response format.
 */
package com.dalnetra.app.refreshutil;

import java.io.Serializable;

public class FreightEntity implements Serializable {

    /** 运费 **/
    private double Freight;

    /** 可使用积分 **/
    private int Integral;

    private int UsedIntegral;

    public FreightEntity() {
    }

    public FreightEntity(double freight, int integral, int usedIntegral) {
        Freight = freight;
        Integral = integral;
        UsedIntegral = usedIntegral;
    }

    public double getFreight() {
        return Freight;
    }

    public int getIntegral() {
        return Integral;
    }

    public int getUsedIntegral() {
        return UsedIntegral;
    }

    public void setFreight(double freight) {
        Freight = freight;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }

    public void setUsedIntegral(int usedIntegral) {
        UsedIntegral = usedIntegral;
    }
}
