/*
 * Gives static access to settings held by the config object of App's singleton, so callers need no
 * reference to either. Each method fetches App.getInstance().getConfig() again on every call and
 * returns one value unchanged, with no caching. Nothing here checks for null, so App must already
 * hold a config before any method runs. Most public names match the config getter they read; the
 * few that differ are noted where they occur.
 */
package com.dalnetra.app.config;

import com.dorsania.wxj.config.App;

public class ConfigUtil {
    public static String getFootPrintUrl() {
        return App.getInstance().getConfig().getFootPrintUrl();
    }

    public static String getWeiHealthShareUrl() {
        return App.getInstance().getConfig().getWeiHealthShareUrl();
    }

    public static String getTencentRedirectUrl() {
        return App.getInstance().getConfig().getTencentRedirectUrl();
    }

    public static String getWeiboRedirectUrl() {
        return App.getInstance().getConfig().getWeiboRedirectUrl();
    }

    public static String getWeiboUploadUrl() {
        return App.getInstance().getConfig().getWeiboUploadUrl();
    }

    public static String getProUrl() {
        return App.getInstance().getConfig().getProUrl();
    }

    public static String getAppLogoLink() {
        return App.getInstance().getConfig().getAppLogoLink();
    }

    public static String getWeiboAuth() {
        return App.getInstance().getConfig().getWeiboAuth();
    }

    public static String getWeiboAuth2() {
        return App.getInstance().getConfig().getWeiboAuth2();
    }

    public static String getTencentOAuthUrl() {
        return App.getInstance().getConfig().getTencentOAuthUrl();
    }

    public static String getTencentAddPicUrl() {
        return App.getInstance().getConfig().getTencentAddPicUrl();
    }

    public static String getAlipay() {
        return App.getInstance().getConfig().getAlipay();
    }

    public static String getAppDownloadUrl() {
        return App.getInstance().getConfig().getAppDownloadUrl();
    }

    public static String getAppShareDownloadUrl() {
        return App.getInstance().getConfig().getAppShareDownloadUrl();
    }

    public static String getDomainApi() {
        return App.getInstance().getConfig().getDomainApi();
    }

    /**
     * Reads getDomainDataApi(), the same getter getDomainDataCenterApi() uses, so both methods
     * always return one value.
     */
    public static String getDomainDatacenter() {
        return App.getInstance().getConfig().getDomainDataApi();
    }

    /**
     * The name says URL, but the method returns the config's getImgPath() value as stored, with
     * nothing added to it.
     */
    public static String getImgUrl() {
        return App.getInstance().getConfig().getImgPath();
    }

    /**
     * Prices come back as float, so a stored 0.1 is only approximate, and comparing two computed
     * amounts with == can fail.
     */
    public static float getFreePrice() {
        return App.getInstance().getConfig().getFreePrice();
    }

    public static float getLimitFullPrice() {
        return App.getInstance().getConfig().getLimitFullPrice();
    }

    /**
     * Declared as float; if the config getter returns an int, Java widens it, so 7 arrives as
     * 7.0f.
     */
    public static float getLimitDays() {
        return App.getInstance().getConfig().getLimitDays();
    }

    public static float getCouponPrice() {
        return App.getInstance().getConfig().getCouponPrice();
    }

    public static String getDefaultImg() {
        return App.getInstance().getConfig().getDefaultImg();
    }

    /**
     * Reads the flag through isHasSplash(). The splash URL and the start and end strings below are
     * returned whatever this flag holds, so any check against the flag is left to the caller.
     */
    public static boolean getHasSplash() {
        return App.getInstance().getConfig().isHasSplash();
    }

    public static String getSplashUrl() {
        return App.getInstance().getConfig().getSplashUrl();
    }

    public static String getSplashStart() {
        return App.getInstance().getConfig().getSplashStart();
    }

    public static String getSplashEnd() {
        return App.getInstance().getConfig().getSplashEnd();
    }

    /**
     * Returns the config's isShow() flag with no logic of its own.
     */
    public static boolean isShow() {
        return App.getInstance().getConfig().isShow();
    }

    /**
     * The public name drops "Hint": the value comes from getSearchHintTip().
     */
    public static String getSearchTip() {
        return App.getInstance().getConfig().getSearchHintTip();
    }

    public static String getDomainSearch() {
        return App.getInstance().getConfig().getDomainSearch();
    }
    public static String getDomainSearchList() {
        return App.getInstance().getConfig().getDomainSearchList();
    }
    public static String getDomainRes() {
        return App.getInstance().getConfig().getDomainRes();
    }
    public static String getDomainApp() {
        return App.getInstance().getConfig().getDomainApp();
    }
    /**
     * Returns exactly what getDomainDatacenter() returns, because both read getDomainDataApi().
     */
    public static String getDomainDataCenterApi() {
        return App.getInstance().getConfig().getDomainDataApi();
    }
    public static String getDomainWap() {
        return App.getInstance().getConfig().getDomainWap();
    }
    public static String getDomainImg() {
        return App.getInstance().getConfig().getDomainImg();
    }
    public static String getDomainImgThumb() {
        return App.getInstance().getConfig().getDomainImgThumb();
    }

    public static String getSeckillUrl() {
        return App.getInstance().getConfig().getSeckillUrl();
    }

    public static String getBarcodeUrl() {
        return App.getInstance().getConfig().getBarcodeUrl();
    }

    public static String getShareGiftLink() {
        return App.getInstance().getConfig().getShareGiftLink();
    }

    public static String getInvitorCodeShareLink() {
        return App.getInstance().getConfig().getInvitorCodeShareLink();
    }

    /**
     * These four return Strings, unlike getFreePrice, which returns a float, so callers parse or
     * display them as text themselves.
     */
    public static String getDetailFreePrice() {
        return App.getInstance().getConfig().getDetailFreePrice();
    }

    public static String getListFreePrice() {
        return App.getInstance().getConfig().getListFreePrice();
    }

    public static String getCartFreePrice() {
        return App.getInstance().getConfig().getCartFreePrice();
    }

    public static String getCartFreePostage() {
        return App.getInstance().getConfig().getCartFreePostage();
    }

    public static String getScoreStoreLink() {
        return App.getInstance().getConfig().getScoreStoreLink();
    }
}
