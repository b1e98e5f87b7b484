/*
 * Holds a flat set of application settings as private fields: service domains, link and image
 * URLs, splash timing, social sharing endpoints and price thresholds. Setters store values with no
 * checks and getters return them as stored, so the object enforces no invariants between fields. A
 * field that is never set stays null, 0 or false. Implementing Serializable lets the whole object
 * be written and read back as one unit under a fixed serialVersionUID.
 */
package com.dalnetra.app.config;

import java.io.Serializable;

public class GlobalConfig implements Serializable {
    /**
     * Stays at 1L so an earlier stream still reads back after compatible edits. A field added
     * later reads as its default and a removed field is ignored, but changing a primitive field's
     * type makes reading fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Field names are part of the serialized form, so renaming a field makes an older stream leave
     * that field at its default.
     */
    private String appShareDownloadUrl;
    private String imgPath;
    /**
     * The price thresholds here are floats, while detailFreePrice and its neighbours below are
     * Strings, so callers must read the two groups differently.
     */
    private float freePrice;
    private String remoteHomeHPUrl;
    private float couponPrice;
    private float limitFullPrice;
    /**
     * The only int setting; it reads as 0 when never set.
     */
    private int limitDays;
    private String aboutkad;
    private String alipay;
    private String defaultImg;
    /**
     * hasSplash and isShow both default to false, so an object that is never filled in reports
     * both flags as false.
     */
    private boolean hasSplash;
    private String splashStart;
    private String splashEnd;
    private String splashUrl;
    /**
     * Because the field is named isShow, its accessors are isShow() and setShow(). Bean
     * introspection therefore sees a property named "show", while tools that read fields directly
     * see "isShow".
     */
    private boolean isShow;
    private String proUrl;
    private String weiboAuth;
    private String weiboAuth2;
    private String tencentOAuthUrl;
    private String tencentAddPicUrl;
    private String tencentRedirectUrl;
    private String weiboRedirectUrl;
    private String weiboUploadUrl;
    private String footPrintUrl;
    private String weiHealthShareUrl;

    /**
     * The domain fields below hold strings used as given; nothing here joins them with paths or
     * checks their form.
     */
    private String searchHintTip;
    private String domainSearch;
    private String domainSearchList;
    private String domainRes;
    private String domainApp;
    private String domainApi;
    private String domainDataApi;
    private String domainImg;
    private String domainImgThumb;
    private String domainWap;

    private String seckillUrl;
    private String barcodeUrl;
    private String shareGiftLink;
    private String appDownloadUrl;
    private String mapTitle;
    private String mapContent;
    private String mapPoint;
    private String baidumapMarker;
    private String invitorCodeShareLink;

    /**
     * Kept as text, so a value such as "99" must be parsed by the reader; nothing here converts or
     * validates it.
     */
    private String detailFreePrice;
    private String listFreePrice;
    private String cartFreePrice;
    private String cartFreePostage;
    /**
     * Like every other field, launchAdUrl, remoteHPUrl and mappointConvert are plain strings that
     * are serialized with the object.
     */
    private String launchAdUrl;
    private String remoteHPUrl;
    private String mappointConvert;
    private String appLogoLink;
    private String scoreStoreLink;

    /**
     * Each getter returns the field as stored; Strings are immutable, so sharing the reference
     * cannot change this object.
     */
    public String getAboutkad() {
        return aboutkad;
    }
    public String getAlipay() {
        return alipay;
    }
    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }
    public String getAppShareDownloadUrl() {
        return appShareDownloadUrl;
    }
    public String getBaidumapMarker() {
        return baidumapMarker;
    }
    public String getBarcodeUrl() {
        return barcodeUrl;
    }
    public String getCartFreePostage() {
        return cartFreePostage;
    }
    public String getCartFreePrice() {
        return cartFreePrice;
    }
    public float getCouponPrice() {
        return couponPrice;
    }
    public String getDefaultImg() {
        return defaultImg;
    }
    public String getDetailFreePrice() {
        return detailFreePrice;
    }
    public String getDomainApi() {
        return domainApi;
    }
    public String getDomainApp() {
        return domainApp;
    }
    public String getDomainDataApi() {
        return domainDataApi;
    }
    public String getDomainImg() {
        return domainImg;
    }
    public String getDomainImgThumb() {
        return domainImgThumb;
    }
    public String getDomainRes() {
        return domainRes;
    }
    public String getDomainSearch() {
        return domainSearch;
    }
    public String getDomainSearchList() {
        return domainSearchList;
    }
    public String getDomainWap() {
        return domainWap;
    }
    public String getFootPrintUrl() {
        return footPrintUrl;
    }
    public float getFreePrice() {
        return freePrice;
    }
    public String getImgPath() {
        return imgPath;
    }
    public String getInvitorCodeShareLink() {
        return invitorCodeShareLink;
    }
    public String getLaunchAdUrl() {
        return launchAdUrl;
    }
    public int getLimitDays() {
        return limitDays;
    }
    public float getLimitFullPrice() {
        return limitFullPrice;
    }
    public String getListFreePrice() {
        return listFreePrice;
    }
    public String getMapContent() {
        return mapContent;
    }
    public String getMapPoint() {
        return mapPoint;
    }
    public String getMapTitle() {
        return mapTitle;
    }
    public String getMappointConvert() {
        return mappointConvert;
    }
    public String getProUrl() {
        return proUrl;
    }
    public String getRemoteHPUrl() {
        return remoteHPUrl;
    }
    public String getRemoteHomeHPUrl() {
        return remoteHomeHPUrl;
    }
    public String getScoreStoreLink() {
        return scoreStoreLink;
    }
    public String getSearchHintTip() {
        return searchHintTip;
    }
    public String getSeckillUrl() {
        return seckillUrl;
    }
    public String getShareGiftLink() {
        return shareGiftLink;
    }
    public String getSplashEnd() {
        return splashEnd;
    }
    public String getSplashStart() {
        return splashStart;
    }
    public String getSplashUrl() {
        return splashUrl;
    }
    public String getTencentAddPicUrl() {
        return tencentAddPicUrl;
    }
    public String getTencentOAuthUrl() {
        return tencentOAuthUrl;
    }
    public String getTencentRedirectUrl() {
        return tencentRedirectUrl;
    }
    public String getWeiboAuth() {
        return weiboAuth;
    }
    public String getWeiboAuth2() {
        return weiboAuth2;
    }
    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }
    public String getWeiboUploadUrl() {
        return weiboUploadUrl;
    }
    /**
     * Uses the "is" prefix for the boolean field hasSplash, giving a bean property named
     * "hasSplash".
     */
    public boolean isHasSplash() {
        return hasSplash;
    }
    public boolean isShow() {
        return isShow;
    }
    /**
     * Setters assign the argument directly with no checks, so null, empty or negative values are
     * kept as passed, and the last call wins.
     */
    public void setAboutkad(String aboutkad) {
        this.aboutkad = aboutkad;
    }
    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }
    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }
    public void setAppShareDownloadUrl(String appShareDownloadUrl) {
        this.appShareDownloadUrl = appShareDownloadUrl;
    }
    public void setBaidumapMarker(String baidumapMarker) {
        this.baidumapMarker = baidumapMarker;
    }
    public void setBarcodeUrl(String barcodeUrl) {
        this.barcodeUrl = barcodeUrl;
    }
    public void setCartFreePostage(String cartFreePostage) {
        this.cartFreePostage = cartFreePostage;
    }
    public void setCartFreePrice(String cartFreePrice) {
        this.cartFreePrice = cartFreePrice;
    }
    /**
     * Float setters accept any float, including NaN or a negative amount, and store it unchanged.
     */
    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }
    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }
    public void setDetailFreePrice(String detailFreePrice) {
        this.detailFreePrice = detailFreePrice;
    }
    public void setDomainApi(String domainApi) {
        this.domainApi = domainApi;
    }
    public void setDomainApp(String domainApp) {
        this.domainApp = domainApp;
    }
    public void setDomainDataApi(String domainDataApi) {
        this.domainDataApi = domainDataApi;
    }
    public void setDomainImg(String domainImg) {
        this.domainImg = domainImg;
    }
    public void setDomainImgThumb(String domainImgThumb) {
        this.domainImgThumb = domainImgThumb;
    }
    public void setDomainRes(String domainRes) {
        this.domainRes = domainRes;
    }
    public void setDomainSearch(String domainSearch) {
        this.domainSearch = domainSearch;
    }
    public void setDomainSearchList(String domainSearchList) {
        this.domainSearchList = domainSearchList;
    }
    public void setDomainWap(String domainWap) {
        this.domainWap = domainWap;
    }
    public void setFootPrintUrl(String footPrintUrl) {
        this.footPrintUrl = footPrintUrl;
    }
    public void setFreePrice(float freePrice) {
        this.freePrice = freePrice;
    }
    public void setHasSplash(boolean hasSplash) {
        this.hasSplash = hasSplash;
    }
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
    public void setInvitorCodeShareLink(String invitorCodeShareLink) {
        this.invitorCodeShareLink = invitorCodeShareLink;
    }
    public void setLaunchAdUrl(String launchAdUrl) {
        this.launchAdUrl = launchAdUrl;
    }
    /**
     * Stores days as an int; an accessor elsewhere that declares float receives the same number
     * widened.
     */
    public void setLimitDays(int limitDays) {
        this.limitDays = limitDays;
    }
    public void setLimitFullPrice(float limitFullPrice) {
        this.limitFullPrice = limitFullPrice;
    }
    public void setListFreePrice(String listFreePrice) {
        this.listFreePrice = listFreePrice;
    }
    public void setMapContent(String mapContent) {
        this.mapContent = mapContent;
    }
    public void setMapPoint(String mapPoint) {
        this.mapPoint = mapPoint;
    }
    public void setMapTitle(String mapTitle) {
        this.mapTitle = mapTitle;
    }
    public void setMappointConvert(String mappointConvert) {
        this.mappointConvert = mappointConvert;
    }
    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }
    public void setRemoteHPUrl(String remoteHPUrl) {
        this.remoteHPUrl = remoteHPUrl;
    }
    public void setRemoteHomeHPUrl(String remoteHomeHPUrl) {
        this.remoteHomeHPUrl = remoteHomeHPUrl;
    }
    public void setScoreStoreLink(String scoreStoreLink) {
        this.scoreStoreLink = scoreStoreLink;
    }
    public void setSearchHintTip(String searchHintTip) {
        this.searchHintTip = searchHintTip;
    }
    public void setSeckillUrl(String seckillUrl) {
        this.seckillUrl = seckillUrl;
    }
    public void setShareGiftLink(String shareGiftLink) {
        this.shareGiftLink = shareGiftLink;
    }

    /**
     * Pairs with isShow() above; the setter drops the "is", so both map to the property "show".
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setSplashEnd(String splashEnd) {
        this.splashEnd = splashEnd;
    }

    public void setSplashStart(String splashStart) {
        this.splashStart = splashStart;
    }

    public void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public void setTencentAddPicUrl(String tencentAddPicUrl) {
        this.tencentAddPicUrl = tencentAddPicUrl;
    }

    public void setTencentOAuthUrl(String tencentOAuthUrl) {
        this.tencentOAuthUrl = tencentOAuthUrl;
    }

    public void setTencentRedirectUrl(String tencentRedirectUrl) {
        this.tencentRedirectUrl = tencentRedirectUrl;
    }

    public void setWeiboAuth(String weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    public void setWeiboAuth2(String weiboAuth2) {
        this.weiboAuth2 = weiboAuth2;
    }

    public void setWeiboRedirectUrl(String weiboRedirectUrl) {
        this.weiboRedirectUrl = weiboRedirectUrl;
    }

    public void setWeiboUploadUrl(String weiboUploadUrl) {
        this.weiboUploadUrl = weiboUploadUrl;
    }
    /**
     * The accessors for weiHealthShareUrl and appLogoLink sit after the main block but behave like
     * all the others.
     */
    public String getWeiHealthShareUrl() {
        return weiHealthShareUrl;
    }
    public void setWeiHealthShareUrl(String weiHealthShareUrl) {
        this.weiHealthShareUrl = weiHealthShareUrl;
    }
    public String getAppLogoLink() {
        return appLogoLink;
    }
    public void setAppLogoLink(String appLogoLink) {
        this.appLogoLink = appLogoLink;
    }

}
