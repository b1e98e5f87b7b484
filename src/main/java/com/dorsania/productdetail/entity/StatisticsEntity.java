/*
 * Holds the client, user, action, channel and version details of one statistics report and turns
 * them into request parameter strings. Both toPostParamString and toString build the same ordered
 * list of name/value pairs from the current field values. They skip any string field that is null
 * or empty and a version number of zero or below. The list then goes to ParamUtil for joining. The
 * constructor fills all eight fields and the setters can replace any of them later, so each call
 * reflects the values at that moment.
 */
package com.dorsania.productdetail.entity;

import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/********************
 * 用于统计数据
 */
public class StatisticsEntity implements Serializable{
    /**
     * Fixed version id, so serialized instances stay readable across builds as long as it is left
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each string here is optional; null and empty are treated the same and the field is then left
     * out of both parameter strings.
     */
    private String clientId,gtClientId,action,userId, firstChannelName,secondChannelName,versionName;
    /**
     * Zero or negative means no version; it is never sent as a parameter.
     */
    private int versionNo;

    /**
     * Parameter order differs from the field declaration order: userId comes before action, so
     * callers must pass arguments in this order, not the field order.
     */
    public StatisticsEntity(String clientId,String gtClientId,String userId,String action, String firstChannelName,
                            String secondChannelName,int versionNo,String versionName) {
        this.clientId = clientId;
        this.gtClientId = gtClientId;
        this.userId=userId;
        this.action=action;
        this.firstChannelName = firstChannelName;
        this.secondChannelName = secondChannelName;
        this.versionName=versionName;
        this.versionNo=versionNo;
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

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * Builds the pairs in a fixed order (client id, user id, gt client id, action, channels,
     * version number, version name), joins them with concatPostParams, and prepends "&" so the
     * result can be appended to an existing parameter string. If every field is skipped, the
     * result is "&" plus whatever ParamUtil returns for an empty list.
     */
    public String toPostParamString(){
        List<BasicNameValuePair> param = new ArrayList<>();

        if(this.clientId != null && !this.clientId.equals("")) {
            BasicNameValuePair pair = new BasicNameValuePair("kclientid", this.clientId);
            param.add(pair);
        }
        if(this.userId != null && !this.userId.equals("")) {
            BasicNameValuePair pair2 = new BasicNameValuePair("kuserid", this.userId);
            param.add(pair2);
        }
        if(this.gtClientId != null && !this.gtClientId.equals("")) {
            BasicNameValuePair pair3 = new BasicNameValuePair("gtclientid", this.gtClientId);
            param.add(pair3);
        }
        if(this.action != null && !this.action.equals("")) {
            BasicNameValuePair pair4 = new BasicNameValuePair("kctype", this.action);
            param.add(pair4);
        }
        if(this.firstChannelName != null && !this.firstChannelName.equals("")) {
            // The first channel name is sent as utm_medium and the second as utm_source; this key
            // mapping must match toString.
            BasicNameValuePair pair5 = new BasicNameValuePair("utm_medium", this.firstChannelName);
            param.add(pair5);
        }
        if(this.secondChannelName != null && !this.secondChannelName.equals("")) {
            BasicNameValuePair pair6 = new BasicNameValuePair("utm_source", this.secondChannelName);
            param.add(pair6);
        }
        // Only positive numbers are sent; for example versionNo 3 adds the pair ("versionno",
        // "3"), while the default 0 adds nothing.
        if(this.versionNo > 0) {
            BasicNameValuePair pair7 = new BasicNameValuePair("versionno", Integer.toString(this.versionNo));
            param.add(pair7);
        }
        if(this.versionName != null && !this.versionName.equals("")) {
            BasicNameValuePair pair8 = new BasicNameValuePair("versionname", this.versionName);
            param.add(pair8);
        }
        return "&" + ParamUtil.concatPostParams(param);
    }


    /**
     * Produces the same pairs, in the same order and with the same skip rules, as
     * toPostParamString, but joins them with concatGetParams and adds no leading "&". Any key or
     * rule change must be made in both methods.
     */
    @Override
    public String toString() {
        List<BasicNameValuePair> pairList = new ArrayList<>();

        if(this.clientId != null && !this.clientId.equals("")) {
            BasicNameValuePair idPair = new BasicNameValuePair("kclientid", this.clientId);
            pairList.add(idPair);
        }
        if(this.userId != null && !this.userId.equals("")) {
            BasicNameValuePair userPair = new BasicNameValuePair("kuserid", this.userId);
            pairList.add(userPair);
        }
        if(this.gtClientId != null && !this.gtClientId.equals("")) {
            BasicNameValuePair clientpair = new BasicNameValuePair("gtclientid", this.gtClientId);
            pairList.add(clientpair);
        }
        if(this.action != null && !this.action.equals("")) {
            BasicNameValuePair actionPair = new BasicNameValuePair("kctype", this.action);
            pairList.add(actionPair);
        }
        if(this.firstChannelName != null && !this.firstChannelName.equals("")) {
            BasicNameValuePair medium = new BasicNameValuePair("utm_medium", this.firstChannelName);
            pairList.add(medium);
        }
        if(this.secondChannelName != null && !this.secondChannelName.equals("")) {
            BasicNameValuePair source = new BasicNameValuePair("utm_source", this.secondChannelName);
            pairList.add(source);
        }
        if(this.versionNo > 0) {
            BasicNameValuePair versionNoPair = new BasicNameValuePair("versionno", Integer.toString(this.versionNo));
            pairList.add(versionNoPair);
        }
        if(this.versionName != null && !this.versionName.equals("")) {
            BasicNameValuePair versionNamePair = new BasicNameValuePair("versionname", this.versionName);
            pairList.add(versionNamePair);
        }
        return ParamUtil.concatGetParams(pairList);
    }
}
