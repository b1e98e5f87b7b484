/*
 * Holds the body of an order confirmation: the address, coupon and distribution choices, the list
 * of seller carts, gift groups, several insurance and return-service flags, and the money totals.
 * ComfirmOrderRootBean carries one as its Data field, and the nested beans hang from it as a tree:
 * SellerCarts down to CartList and ChildCartList, OptGiftPrms down to OptGiftWares, SysGiftGroup
 * down to SysGiftWares. The bean computes nothing; each getter returns what was last set, so
 * totals and flags are not kept in step with the lists.
 */
package com.dalnetra.app.comfirmorder.bean;

import java.io.Serializable;
import java.util.List;

public class DataBean implements Serializable {


    /**
     * Object fields such as this start as null and stay null unless a setter runs, so readers of
     * nested values need a null check.
     */
    private AddressBean Address;
    private double CanDeductibleAmt;
    private int CanUsePoints;
    private CouponBean Coupon;
    /**
     * Payment and sending choices, see DistributionBean; null until set.
     */
    private DistributionBean Distribution;
    private String EBaoLifeWareTips;
    private double ExchangeInsurance;
    private double FreightCost;
    private double FreightInsurance;
    private double FreightInsuranceCompensate;
    private String FreightTips;
    /**
     * Flag fields default to false when never set.
     */
    private boolean IsAllNotCanExchange;
    private boolean IsCanBuyFreightInsurance;
    private boolean IsCanBuyReturnService;
    private boolean IsExchangeInsurance;
    private boolean IsFreightInsurance;
    private boolean IsShowReturnServiceLogo;
    /**
     * Order-level optional gift groups, separate from the per-line lists in CartListBean; the
     * getter hands back this same list object.
     */
    private List<OptGiftPrmsBean> OptGiftPrms;
    /**
     * One entry per seller; each SellerCartsBean carries its own TotalProductPrice, which this
     * bean does not add up into its own TotalProductPrice.
     */
    private List<SellerCartsBean> SellerCarts;
    private SysGiftGroupBean SysGiftGroup;
    /**
     * The three totals are independent stored numbers held as double, so sums made from them use
     * binary floating point, where for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double TotalDisPrice;
    private double TotalPrice;
    private double TotalProductPrice;

    public AddressBean getAddress() {
        return Address;
    }

    public double getCanDeductibleAmt() {
        return CanDeductibleAmt;
    }

    public int getCanUsePoints() {
        return CanUsePoints;
    }

    public CouponBean getCoupon() {
        return Coupon;
    }

    public DistributionBean getDistribution() {
        return Distribution;
    }

    public String getEBaoLifeWareTips() {
        return EBaoLifeWareTips;
    }

    public double getExchangeInsurance() {
        return ExchangeInsurance;
    }

    public double getFreightCost() {
        return FreightCost;
    }

    public double getFreightInsurance() {
        return FreightInsurance;
    }

    public double getFreightInsuranceCompensate() {
        return FreightInsuranceCompensate;
    }

    public String getFreightTips() {
        return FreightTips;
    }

    /**
     * Boolean getters here keep the Is of the field name after the is prefix, giving names such as
     * isIsAllNotCanExchange.
     */
    public boolean isIsAllNotCanExchange() {
        return IsAllNotCanExchange;
    }

    public boolean isIsCanBuyFreightInsurance() {
        return IsCanBuyFreightInsurance;
    }

    public boolean isIsCanBuyReturnService() {
        return IsCanBuyReturnService;
    }

    public boolean isIsExchangeInsurance() {
        return IsExchangeInsurance;
    }

    public boolean isIsFreightInsurance() {
        return IsFreightInsurance;
    }

    public boolean isIsShowReturnServiceLogo() {
        return IsShowReturnServiceLogo;
    }

    public List<OptGiftPrmsBean> getOptGiftPrms() {
        return OptGiftPrms;
    }

    /**
     * Returns the stored list itself, or null if none was set; an empty list and null are distinct
     * cases for callers.
     */
    public List<SellerCartsBean> getSellerCarts() {
        return SellerCarts;
    }

    public SysGiftGroupBean getSysGiftGroup() {
        return SysGiftGroup;
    }

    public double getTotalDisPrice() {
        return TotalDisPrice;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public double getTotalProductPrice() {
        return TotalProductPrice;
    }

    public void setAddress(AddressBean address) {
        Address = address;
    }

    public void setCanDeductibleAmt(double canDeductibleAmt) {
        CanDeductibleAmt = canDeductibleAmt;
    }

    public void setCanUsePoints(int canUsePoints) {
        CanUsePoints = canUsePoints;
    }

    public void setCoupon(CouponBean coupon) {
        Coupon = coupon;
    }

    public void setDistribution(DistributionBean distribution) {
        Distribution = distribution;
    }

    public void setEBaoLifeWareTips(String EBaoLifeWareTips) {
        this.EBaoLifeWareTips = EBaoLifeWareTips;
    }

    public void setExchangeInsurance(int exchangeInsurance) {
        ExchangeInsurance = exchangeInsurance;
    }

    public void setFreightCost(double freightCost) {
        FreightCost = freightCost;
    }

    public void setFreightInsurance(double freightInsurance) {
        FreightInsurance = freightInsurance;
    }

    public void setFreightInsuranceCompensate(int freightInsuranceCompensate) {
        FreightInsuranceCompensate = freightInsuranceCompensate;
    }

    public void setFreightTips(String freightTips) {
        FreightTips = freightTips;
    }

    public void setIsAllNotCanExchange(boolean isAllNotCanExchange) {
        IsAllNotCanExchange = isAllNotCanExchange;
    }

    public void setIsCanBuyFreightInsurance(boolean isCanBuyFreightInsurance) {
        IsCanBuyFreightInsurance = isCanBuyFreightInsurance;
    }

    public void setIsCanBuyReturnService(boolean isCanBuyReturnService) {
        IsCanBuyReturnService = isCanBuyReturnService;
    }

    public void setIsExchangeInsurance(boolean isExchangeInsurance) {
        IsExchangeInsurance = isExchangeInsurance;
    }

    public void setIsFreightInsurance(boolean isFreightInsurance) {
        IsFreightInsurance = isFreightInsurance;
    }

    public void setIsShowReturnServiceLogo(boolean isShowReturnServiceLogo) {
        IsShowReturnServiceLogo = isShowReturnServiceLogo;
    }

    public void setOptGiftPrms(List<OptGiftPrmsBean> optGiftPrms) {
        OptGiftPrms = optGiftPrms;
    }

    public void setSellerCarts(List<SellerCartsBean> sellerCarts) {
        SellerCarts = sellerCarts;
    }

    public void setSysGiftGroup(SysGiftGroupBean sysGiftGroup) {
        SysGiftGroup = sysGiftGroup;
    }

    public void setTotalDisPrice(double totalDisPrice) {
        TotalDisPrice = totalDisPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public void setTotalProductPrice(double totalProductPrice) {
        TotalProductPrice = totalProductPrice;
    }

}
