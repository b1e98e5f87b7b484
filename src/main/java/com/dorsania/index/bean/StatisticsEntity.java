/*
 * Collects client, user, push-client, action, channel and version values and turns the non-empty
 * ones into a parameter string through ParamUtil. toPostParamString and toString build the same
 * name/value list in the same order with the same filtering; the first joins it with
 * concatPostParams and prepends "&", the second joins it with concatGetParams. Values come from
 * the constructor or the setters, and none is checked when set.
 */
package com.dorsania.index.bean;

import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatisticsEntity implements Serializable {

    /**
     * Fixed so that a serialized instance can still be read after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String clientId; // 用户标识
    private String userId;
    private String gtClientId; // 个推用户标识
    private String action; // 事件类型
    private String firstChannelName; // 一级渠道标记
    private String secondChannelName; // 二级渠道标记
    private String versionName; // app版本号名称
    private int versionNo; // app版本号

    /**
     * The argument order differs from the field order: gtClientId comes before userId, and
     * versionNo before versionName, so positional calls must follow this signature.
     */
    public StatisticsEntity(String clientId, String gtClientId, String userId,
                            String action, String firstChannelName, String secondChannelName,
                            int versionNo, String versionName) {
        super();
        this.clientId = clientId;
        this.gtClientId = gtClientId;
        this.userId = userId;
        this.action = action;
        this.firstChannelName = firstChannelName;
        this.secondChannelName = secondChannelName;
        this.versionName = versionName;
        this.versionNo = versionNo;
    }

    public String getAction() {
        return action;
    }

    public String getClientId() {
        return clientId;
    }

    public String getFirstChannelName() {
        return firstChannelName;
    }

    public String getGtClientId() {
        return gtClientId;
    }

    public String getSecondChannelName() {
        return secondChannelName;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNo() {
        return versionNo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setFirstChannelName(String firstChannelName) {
        this.firstChannelName = firstChannelName;
    }

    public void setGtClientId(String gtClientId) {
        this.gtClientId = gtClientId;
    }

    public void setSecondChannelName(String secondChannelName) {
        this.secondChannelName = secondChannelName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNo(int i) {
        this.versionNo = i;
    }

    /**
     * Each string is added only when it is neither null nor empty, and versionNo only when above
     * zero. With clientId "a", action "b" and everything else empty or zero, the list holds just
     * kclientid=a and then kctype=b.
     */
    public String toPostParamString() {
        List<BasicNameValuePair> params = new ArrayList<>();
        if (clientId != null && !clientId.equals("")) {
            params.add(new BasicNameValuePair("kclientid", clientId));
        }
        if (userId != null && !userId.equals("")) {
            params.add(new BasicNameValuePair("kuserid", userId));
        }
        if (gtClientId != null && !gtClientId.equals("")) {
            params.add(new BasicNameValuePair("gtclientid", gtClientId));
        }
        if (action != null && !action.equals("")) {
            params.add(new BasicNameValuePair("kctype", action));
        }
        if (firstChannelName != null && !firstChannelName.equals("")) {
            params.add(new BasicNameValuePair("utm_medium", firstChannelName));
        }
        if (secondChannelName != null && !secondChannelName.equals("")) {
            params.add(new BasicNameValuePair("utm_source", secondChannelName));
        }
        if (versionNo > 0) {
            params.add(new BasicNameValuePair("versionno", Integer.toString(versionNo)));
        }
        if (versionName != null && !versionName.equals("")) {
            params.add(new BasicNameValuePair("versionname", versionName));
        }
        // The leading "&" is added even when no parameter qualifies, so an all-empty entity still
        // yields a string starting with "&".
        return "&" + ParamUtil.concatPostParams(params);
    }

    @Override
    public String toString() {
        List<BasicNameValuePair> params = new ArrayList<>();
        if (clientId != null && !clientId.equals("")) {
            params.add(new BasicNameValuePair("kclientid", clientId));
        }
        if (userId != null && !userId.equals("")) {
            params.add(new BasicNameValuePair("kuserid", userId));
        }
        if (gtClientId != null && !gtClientId.equals("")) {
            params.add(new BasicNameValuePair("gtclientid", gtClientId));
        }
        if (action != null && !action.equals("")) {
            params.add(new BasicNameValuePair("kctype", action));
        }
        if (firstChannelName != null && !firstChannelName.equals("")) {
            params.add(new BasicNameValuePair("utm_medium", firstChannelName));
        }
        if (secondChannelName != null && !secondChannelName.equals("")) {
            params.add(new BasicNameValuePair("utm_source", secondChannelName));
        }
        if (versionNo > 0) {
            params.add(new BasicNameValuePair("versionno", Integer.toString(versionNo)));
        }
        if (versionName != null && !versionName.equals("")) {
            params.add(new BasicNameValuePair("versionname", versionName));
        }
        // Differs from toPostParamString only in using concatGetParams and adding no leading "&".
        return ParamUtil.concatGetParams(params);
    }
}
