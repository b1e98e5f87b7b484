/*
 * Carries the identifiers sent with an analytics event and turns them into request parameter
 * strings. toPostParamString and toString both walk the fields in the same fixed order. Each adds
 * a BasicNameValuePair, under the key noted beside its field, only when that value is present, and
 * hands the list to ParamUtil. toPostParamString joins the list with concatPostParams and prepends
 * "&", while toString joins it with concatGetParams. Values set through the constructor or setters
 * are not checked until one of these methods runs.
 */
package com.dalnetra.app.entity;

import android.text.TextUtils;

import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailStatisticsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clientId;// kclientid 设备id
	private String gtClientId;// gtclientid 个推的推送id
	private String userId;// kuserid 用户id
	private String action;// kctype 动作
	private String firstChannelName;// utm_medium 一级渠道
	private String secondChannelName;// utm_source 二级渠道
	private int versionNo;// versionno 版本号
	private String versionName;// versionname 版本名称
	private String kzone;// kzone

	/**
	 * Stores all nine values as given; emptiness is judged later, when a string is built.
	 */
	public DetailStatisticsEntity(String clientId, String gtClientId,
			String userId, String action, String firstChannelName,
			String secondChannelName, int versionNo, String versionName,
			String kzone) {
		super();
		this.clientId = clientId;
		this.gtClientId = gtClientId;
		this.userId = userId;
		this.action = action;
		this.firstChannelName = firstChannelName;
		this.secondChannelName = secondChannelName;
		this.versionName = versionName;
		this.versionNo = versionNo;
		this.kzone = kzone;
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

	public String getKzone() {
		return kzone;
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

	public void setKzone(String kzone) {
		this.kzone = kzone;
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

	public String toPostParamString() {
		// Raw List type, so the adds are unchecked; every element added is a BasicNameValuePair.
		List params = new ArrayList<BasicNameValuePair>();
		// A null and an empty string both leave the key out; this test matches the
		// TextUtils.isEmpty check used for kzone.
		if (this.clientId != null && !this.clientId.equals("")) {
			params.add(new BasicNameValuePair("kclientid",
					this.clientId));
		}
		if (this.userId != null && !this.userId.equals("")) {
			params.add(new BasicNameValuePair("kuserid",
					this.userId));
		}
		if (this.gtClientId != null && !this.gtClientId.equals("")) {
			params.add(new BasicNameValuePair("gtclientid",
					this.gtClientId));
		}
		if (this.action != null && !this.action.equals("")) {
			params.add(new BasicNameValuePair("kctype",
					this.action));
		}
		if (this.firstChannelName != null
				&& !this.firstChannelName.equals("")) {
			params.add(new BasicNameValuePair("utm_medium",
					this.firstChannelName));
		}
		if (this.secondChannelName != null
				&& !this.secondChannelName.equals("")) {
			params.add(new BasicNameValuePair("utm_source",
					this.secondChannelName));
		}
		// versionNo is an int, so 0 and negatives count as absent; for example, clientId "a",
		// action "open", versionNo 0 and everything else null yield only kclientid and kctype.
		if (this.versionNo > 0) {
			params.add(new BasicNameValuePair("versionno", Integer
					.toString(this.versionNo)));
		}
		if (this.versionName != null && !this.versionName.equals("")) {
			params.add(new BasicNameValuePair("versionname",
					this.versionName));
		}
		if(!TextUtils.isEmpty(kzone)){
			params.add(new BasicNameValuePair("kzone", kzone));
		}
		// The leading "&" is added whatever the list holds, so even an instance with no usable
		// field returns at least that character.
		return "&" + ParamUtil.concatPostParams(params);
	}

	/**
	 * Overriding toString makes string concatenation and logging of this object produce the GET
	 * parameter string instead of a field dump; keep its key order in step with toPostParamString
	 * when adding a field.
	 */
	@Override
	public String toString() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if (this.clientId != null && !this.clientId.equals("")) {
			params.add(new BasicNameValuePair("kclientid",
					this.clientId));
		}
		if (this.userId != null && !this.userId.equals("")) {
			params.add(new BasicNameValuePair("kuserid",
					this.userId));
		}
		if (this.gtClientId != null && !this.gtClientId.equals("")) {
			params.add(new BasicNameValuePair("gtclientid",
					this.gtClientId));
		}
		if (this.action != null && !this.action.equals("")) {
			params.add(new BasicNameValuePair("kctype",
					this.action));
		}
		if (this.firstChannelName != null
				&& !this.firstChannelName.equals("")) {
			params.add(new BasicNameValuePair("utm_medium",
					this.firstChannelName));
		}
		if (this.secondChannelName != null
				&& !this.secondChannelName.equals("")) {
			params.add(new BasicNameValuePair("utm_source",
					this.secondChannelName));
		}
		if (this.versionNo > 0) {
			params.add(new BasicNameValuePair("versionno", Integer
					.toString(this.versionNo)));
		}
		if (this.versionName != null && !this.versionName.equals("")) {
			params.add(new BasicNameValuePair("versionname",
					this.versionName));
		}
		if(!TextUtils.isEmpty(kzone)){
			params.add(new BasicNameValuePair("kzone", kzone));
		}
		// Unlike toPostParamString, no "&" is prepended here.
		return ParamUtil.concatGetParams(params);
	}
}
