package com.dorsania.wxj.config;

/**
 * The global config the server sends (config/getconfig), read with Gson: the values of
 * com.dalnetra.app.config.GlobalConfig and the pages and switches that the newer screens read.
 */
public class GlobalConfig extends com.dalnetra.app.config.GlobalConfig {
    private static final long serialVersionUID = 1L;

    private String accountLoginOutUrl;
    private String appSignUrl;
    private String integralRuleUrl;
    private String registerAgreen;
    private String rxAppDetailUrl;
    private String searchHomePage;
    private String searchResultPage;
    private String secretsPolicy;
    private String superMemberUrl;
    private boolean hasHomeTab;
    private boolean showHeadLine;
    private boolean showNotification;
    private boolean showPersonal;

    public String getAccountLoginOutUrl() {
        return accountLoginOutUrl;
    }

    public String getAppSignUrl() {
        return appSignUrl;
    }

    public String getIntegralRuleUrl() {
        return integralRuleUrl;
    }

    public String getRegisterAgreen() {
        return registerAgreen;
    }

    public String getRxAppDetailUrl() {
        return rxAppDetailUrl;
    }

    public String getSearchHomePage() {
        return searchHomePage;
    }

    public String getSearchResultPage() {
        return searchResultPage;
    }

    public String getSecretsPolicy() {
        return secretsPolicy;
    }

    public String getSuperMemberUrl() {
        return superMemberUrl;
    }

    public boolean isHasHomeTab() {
        return hasHomeTab;
    }

    public boolean isShowHeadLine() {
        return showHeadLine;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isShowPersonal() {
        return showPersonal;
    }
}
