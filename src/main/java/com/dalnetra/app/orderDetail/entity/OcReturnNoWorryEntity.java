/*
 * Holds two insurance flags and three insurance amounts, and fixes item type 15 in a constructor
 * declared before the fields.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcReturnNoWorryEntity extends BaseOcEntity {


    public OcReturnNoWorryEntity() {
        setItemType(15);
    }

    /**
     * Both flags default to false independently of the amounts. Nothing links them, so an amount
     * can be non-zero while its flag is false.
     */
    private boolean IsFreightInsurance;
    private boolean IsExchangeInsurance;
    /**
     * The amounts are doubles, unlike the String amounts of OcPayInfoEntity, so binary rounding
     * applies: for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double FreightInsurance;
    private double FreightInsuranceCompensate;
    private double ExchangeInsurance;

    /**
     * Accessor names keep the field's Is prefix, giving isIsFreightInsurance and
     * setIsFreightInsurance.
     */
    public boolean isIsFreightInsurance() {
        return IsFreightInsurance;
    }

    public boolean isIsExchangeInsurance() {
        return IsExchangeInsurance;
    }

    public double getFreightInsurance() {
        return FreightInsurance;
    }

    public double getFreightInsuranceCompensate() {
        return FreightInsuranceCompensate;
    }

    public double getExchangeInsurance() {
        return ExchangeInsurance;
    }

    public void setIsFreightInsurance(boolean isFreightInsurance) {
        IsFreightInsurance = isFreightInsurance;
    }

    public void setIsExchangeInsurance(boolean isExchangeInsurance) {
        IsExchangeInsurance = isExchangeInsurance;
    }

    public void setFreightInsurance(double freightInsurance) {
        FreightInsurance = freightInsurance;
    }

    public void setFreightInsuranceCompensate(double freightInsuranceCompensate) {
        FreightInsuranceCompensate = freightInsuranceCompensate;
    }

    public void setExchangeInsurance(double exchangeInsurance) {
        ExchangeInsurance = exchangeInsurance;
    }
}
