/*
 * Holds one statistics event, made up of client ids, a user id, an action, two channel names and
 * the app version, and turns it into request parameters. Both toPostParamString and toString build
 * the same ordered list of name/value pairs, leaving out null or empty strings and any versionNo
 * of 0 or less, and then hand that list to ParamUtil. Setters change what the next call produces.
 */
package com.dorsania.main.entity;

import com.dalnetra.app.request.ParamUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class StatisticsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clientId;
	private String gtClientId;
	private String userId;
	private String action;
	private String firstChannelName;
	private String secondChannelName;
	private String versionName;
	private int versionNo;

	/**
	 * versionNo comes before versionName here, which reverses the field order; both channel names
	 * are Strings, so passing them in swapped order compiles and sends utm_medium and utm_source
	 * with each other's values.
	 */
	public StatisticsEntity(String clientId, String gtClientId, String userId,
			String action, String firstChannelName, String secondChannelName,
			int versionNo, String versionName) {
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

	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	/**
	 * Post请求参数字符串
	 */
	public String toPostParamString() {
		// Sent keys differ from the field names: clientId becomes kclientid, userId becomes
		// kuserid, action becomes kctype, firstChannelName becomes utm_medium and
		// secondChannelName becomes utm_source. The order of the checks below fixes the order of
		// the pairs.
		List list = new ArrayList<BasicNameValuePair>();
		if (clientId != null && !clientId.equals("")) {
			list.add(new BasicNameValuePair("kclientid", clientId));
		}
		if (userId != null && !userId.equals("")) {
			list.add(new BasicNameValuePair("kuserid", userId));
		}
		if (gtClientId != null && !gtClientId.equals("")) {
			list.add(new BasicNameValuePair("gtclientid", gtClientId));
		}
		if (action != null && !action.equals("")) {
			list.add(new BasicNameValuePair("kctype", action));
		}
		if (firstChannelName != null && !firstChannelName.equals("")) {
			list.add(new BasicNameValuePair("utm_medium", firstChannelName));
		}
		if (secondChannelName != null && !secondChannelName.equals("")) {
			list.add(new BasicNameValuePair("utm_source", secondChannelName));
		}
		// Zero or a negative number counts as unset; a versionNo of 12 adds the pair ("versionno",
		// "12").
		if (versionNo > 0) {
			list.add(new BasicNameValuePair("versionno", Integer
					.toString(versionNo)));
		}
		if (versionName != null && !versionName.equals("")) {
			list.add(new BasicNameValuePair("versionname", versionName));
		}

		// For example, with only clientId "c1" and action "open" set, the list holds kclientid and
		// then kctype, and the result is "&" followed by ParamUtil's joining of those two pairs.
		// With every field unset, the result is "&" followed by whatever ParamUtil returns for an
		// empty list.
		return "&" + ParamUtil.concatPostParams(list);
	}

	@Override
	public String toString() {
		// This repeats the checks in toPostParamString, so a change to one list has to be made in
		// the other as well; here there is no leading "&".
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		if (clientId != null && !clientId.equals("")) {
			list.add(new BasicNameValuePair("kclientid", clientId));
		}
		if (userId != null && !userId.equals("")) {
			list.add(new BasicNameValuePair("kuserid", userId));
		}
		if (gtClientId != null && !gtClientId.equals("")) {
			list.add(new BasicNameValuePair("gtclientid", gtClientId));
		}
		if (action != null && !action.equals("")) {
			list.add(new BasicNameValuePair("kctype", action));
		}
		if (firstChannelName != null && !firstChannelName.equals("")) {
			list.add(new BasicNameValuePair("utm_medium", firstChannelName));
		}
		if (secondChannelName != null && !secondChannelName.equals("")) {
			list.add(new BasicNameValuePair("utm_source", secondChannelName));
		}
		if (versionNo > 0) {
			list.add(new BasicNameValuePair("versionno", Integer
					.toString(versionNo)));
		}
		if (versionName != null && !versionName.equals("")) {
			list.add(new BasicNameValuePair("versionname", versionName));
		}

		return ParamUtil.concatGetParams(list);

	}

}
