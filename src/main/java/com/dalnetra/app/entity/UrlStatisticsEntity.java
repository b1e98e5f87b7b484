/*
 * Carries the same identifiers, channel names and version data as the plain statistics parameters,
 * plus a page URL in utmUrl. The constructor sets every field. toPostParamString and toString add
 * the same fields in the same order, skip empty strings and non-positive versions, and URL-encode
 * utmUrl as UTF-8 before adding it as utm_url. They differ only in the ParamUtil joiner and in the
 * leading '&' on the POST form.
 */
package com.dalnetra.app.entity;

import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UrlStatisticsEntity implements Serializable {

	/**
	 * Fixed serialization version, kept so that stored instances stay readable.
	 */
	private static final long serialVersionUID = 1L;

	// 用户编号
	private String clientId;
	//个推推送编号
	private String gtClientId;
	// 登录用户
	private String userId;
	//所属团体 
	private String action;
	// 渠道
	private String firstChannelName;
	// 渠道
	private String secondChannelName;
	// 版本名称
	private String versionName;
	// 版本号
	private int versionNo;
	//URL链接地址
	private String utmUrl;


	/**
	 * The arguments take versionNo, then versionName, then utmUrl, which is not the field order,
	 * so positional callers must follow it exactly. No argument is checked, and null or empty
	 * values are simply left out later.
	 */
	public UrlStatisticsEntity(String clientId, String gtClientId,
			String userId, String action, String firstChannelName,
			String secondChannelName, int versionNo, String versionName,String utmUrl) {
		this.clientId = clientId;
		this.gtClientId = gtClientId;
		this.userId = userId;
		this.action = action;
		this.firstChannelName = firstChannelName;
		this.secondChannelName = secondChannelName;
		this.versionName = versionName;
		this.versionNo = versionNo;
		this.utmUrl = utmUrl;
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
	

	/**
	 * Returns the raw, unencoded URL; encoding happens only while the parameters are built.
	 */
	public String getUtmUrl() {
		return utmUrl;
	}

	public void setUtmUrl(String utmUrl) {
		this.utmUrl = utmUrl;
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
	 * Builds the same eight parameters in the same order as the plain statistics form, then adds
	 * utm_url last. Strings are added only when non-null and non-empty, and versionno only when
	 * greater than zero.
	 */
	public String toPostParamString() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// add clientid
		if (clientId!=null&&!clientId.equals("")) {
			params.add(new BasicNameValuePair("kclientid", clientId));
		}
		// add userid
		if (userId!=null&&!userId.equals("")) {
			params.add(new BasicNameValuePair("kuserid", userId));
		}
		//add gtclientId
		if (gtClientId!=null&&!gtClientId.equals("")) {
			params.add(new BasicNameValuePair("gtclientid", gtClientId));
		}
		//add kctype
		if (action!=null&&!action.equals("")) {
			params.add(new BasicNameValuePair("kctype", action));
		}
		//add utm_medium
		if (firstChannelName!=null&&!firstChannelName.equals("")) {
			params.add(new BasicNameValuePair("utm_medium", firstChannelName));
		}
		//add utm_source
		if (secondChannelName!=null&&!secondChannelName.equals("")) {
			params.add(new BasicNameValuePair("utm_source", secondChannelName));
		}
		// add versionno
		if (versionNo > 0) {
			params.add(new BasicNameValuePair("versionno", Integer
					.toString(versionNo)));
		}
		// add versionname
		if (versionName!=null&&!versionName.equals("")) {
			params.add(new BasicNameValuePair("versionname",
					versionName));
		}
		//add utm_url
		if (utmUrl!=null&&!utmUrl.equals("")) {
			// URLEncoder turns "a b?x=1" into "a+b%3Fx%3D1", so the URL's own '?', '=' and '&'
			// cannot split the outer parameter string. Every Java platform supports UTF-8, so the
			// catch is not expected to run; if it did, utm_url would just be left out.
			try {
				params.add(new BasicNameValuePair("utm_url",
						URLEncoder.encode(utmUrl,"utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// The leading '&' lets the result be appended directly after parameters that are already
		// in the request body.
		String paramString = "&" + ParamUtil.concatPostParams(params);

		return paramString;
	}

	/**
	 * Uses the same checks and order as toPostParamString, including encoding utmUrl, but joins
	 * with ParamUtil.concatGetParams and adds no '&'. Keep the two lists identical whenever a
	 * field is added.
	 */
	@Override
	public String toString() {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// add clientid
		if (clientId!=null&&!clientId.equals("")) {
			params.add(new BasicNameValuePair("kclientid", clientId));
		}
		// add userid
		if (userId!=null&&!userId.equals("")) {
			params.add(new BasicNameValuePair("kuserid", userId));
		}
		//add gtclientId
		if (gtClientId!=null&&!gtClientId.equals("")) {
			params.add(new BasicNameValuePair("gtclientid", gtClientId));
		}
		//add kctype
		if (action!=null&&!action.equals("")) {
			params.add(new BasicNameValuePair("kctype", action));
		}
		//add utm_medium
		if (firstChannelName!=null&&!firstChannelName.equals("")) {
			params.add(new BasicNameValuePair("utm_medium", firstChannelName));
		}
		//add utm_source
		if (secondChannelName!=null&&!secondChannelName.equals("")) {
			params.add(new BasicNameValuePair("utm_source", secondChannelName));
		}
		// add versionno
		if (versionNo > 0) {
			params.add(new BasicNameValuePair("versionno", Integer
					.toString(versionNo)));
		}
		// add versionname
		if (versionName!=null&&!versionName.equals("")) {
			params.add(new BasicNameValuePair("versionname",
					versionName));
		}
		//add utm_url
		if (utmUrl!=null&&!utmUrl.equals("")) {
			try {
				// The encoding step is repeated here, so the GET form never carries a raw URL
				// either.
				params.add(new BasicNameValuePair("utm_url",
						URLEncoder.encode(utmUrl,"utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return ParamUtil.concatGetParams(params);
	}

}
