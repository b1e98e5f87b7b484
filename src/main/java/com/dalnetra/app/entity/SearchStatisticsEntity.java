/*
 * Collects one search statistics record and renders it as request parameters: device and push
 * client ids, user id, action, channel names, app version, keyword, page location and zone. The
 * Context constructor gathers the device, user, channel and version values from helper classes.
 * The other constructor and the setters take values as given. toPostParamString and toString build
 * the same parameter list in the same order and differ only in the joiner and a leading &.
 */
package com.dalnetra.app.entity;

import android.content.Context;
import android.text.TextUtils;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.VersionUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchStatisticsEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String clientId;// 设备唯一标识符
	private String gtClientId;// 个推设备号
	private String userId;// 用户登录id（查询会员信息使用）
	private String action;// 搜索类型
	private String firstChannelName;// 来源平台
	private String secondChannelName;// 来源渠道
	/**
	 * Sent only when greater than zero, so the default 0 or a failed lookup leaves versionno out
	 * of both outputs.
	 */
	private int versionNo;// 版本号
	private String versionName;// 版本名称
	private String keyword;// 搜索关键词
	private String location; //搜索页位置
	private String kzone;// 具体位置
	
	/**
	 * Fills device, user, channel and version values from the context. This constructor always
	 * sets action to search and the first channel to Android. Any exception is printed and the
	 * remaining fields stay unset.
	 */
	public SearchStatisticsEntity(Context context,String keyword,String location,String kzone)
	{
		try {
			// Every helper receives the application context rather than the one passed in; a null
			// context throws here, before any field is set.
			this.clientId = DeviceUtil.getUniqueId(context.getApplicationContext());
			this.gtClientId = ClientUtil.getInstance().getClientId(context.getApplicationContext());
			this.userId = WebViewCookieManager.getUserIdFromCookies();
			// action and firstChannelName are assigned after the three lookups above, so if one of
			// those throws, these fixed values stay null too and both outputs drop kctype and
			// utm_medium.
			this.action = "search";
			this.firstChannelName = "Android";
			this.secondChannelName = MobclickAgentUtil.getChannelName(context.getApplicationContext());
			this.versionNo = VersionUtil.getVersionNo(context.getApplicationContext());
			this.versionName = VersionUtil.getVersionName(context.getApplicationContext());
			// The keyword is stored as given; both output methods URL-encode it once.
			this.keyword = keyword;
			this.location = location;
			this.kzone = kzone;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores every value as given. As with the Context constructor, the keyword is not encoded
	 * here, so output encodes it only once.
	 */
	public SearchStatisticsEntity(String clientId,
			String gtClientId,
			String userId,
			String action,
			String firstChannelName,
			String secondChannelName,
			int versionNo,
			String versionName,
			String keyword,
			String location,
			String kzone)
	{
		// Nothing here can throw; null or empty strings are stored as they are and later skipped
		// by both outputs.
		this.clientId=clientId;
		this.gtClientId=gtClientId;
		this.userId = userId;
		this.action = action;
		this.firstChannelName = firstChannelName;
		this.secondChannelName = secondChannelName;
		this.versionName = versionName;
		this.versionNo = versionNo;
		this.keyword = keyword;
		this.location = location;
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
	public String getKeyword() {
		return keyword;
	}
	public String getKzone() {
		return kzone;
	}
	public String getLocation() {
		return location;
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
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setKzone(String kzone) {
		this.kzone = kzone;
	}
	public void setLocation(String location) {
		this.location = location;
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
	public String toPostParamString()
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
		// Each field becomes a pair only when non-null and non-empty, and a string of spaces
		// counts as non-empty and is sent. Keys map clientId to kclientid, userId to kuserid,
		// action to kctype, firstChannelName to utm_medium and secondChannelName to utm_source.
		if (this.clientId != null && !this.clientId.equals(""))
			params.add(new BasicNameValuePair("kclientid", this.clientId));

		if (this.userId != null && !this.userId.equals(""))          
			params.add(new BasicNameValuePair("kuserid", this.userId));
		
		if (this.gtClientId != null && !this.gtClientId.equals(""))
			params.add(new BasicNameValuePair("gtclientid", this.gtClientId));
		
		if (this.action != null && !this.action.equals(""))
			params.add(new BasicNameValuePair("kctype", this.action));
		
		if (this.firstChannelName != null && !this.firstChannelName.equals(""))
			params.add(new BasicNameValuePair("utm_medium", this.firstChannelName));
				
		if (this.secondChannelName != null && !this.secondChannelName.equals(""))  
			params.add(new BasicNameValuePair("utm_source",this.secondChannelName));
		if (this.versionNo > 0) {
			params.add(new BasicNameValuePair("versionno",Integer.toString(this.versionNo)));
		}
		if (this.versionName != null && !this.versionName.equals(""))  
			params.add(new BasicNameValuePair("versionname",this.versionName));
		if (this.keyword != null && !this.keyword.equals("")) {
			try {
				// Only the keyword is URL-encoded here, as UTF-8 form encoding, so a b&c becomes
				// a+b%26c. UTF-8 is a charset every JVM must support, so the catch is not expected
				// to run; if it did, utm_keyword would be left out.
				params.add(new BasicNameValuePair("utm_keyword", URLEncoder.encode(this.keyword,"utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// TextUtils.isEmpty is the same null-or-empty test used above; location and kzone are
		// added without encoding here.
		if (!TextUtils.isEmpty(location))
		{
			params.add(new BasicNameValuePair("location", location));
		}
		if (!TextUtils.isEmpty(kzone))
		{
			params.add(new BasicNameValuePair("kzone", kzone));
		}
		// The & is prepended even when no field qualifies, so the returned string is never empty.
		return "&"+ParamUtil.concatPostParams(params);
	}
	/**
	 * Builds the same parameter list as toPostParamString, so a key or condition changed in one
	 * must be changed in the other to keep the two outputs matching. The list is joined by
	 * concatGetParams with no leading &.
	 */
	@Override
	public String toString() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
		if (this.clientId != null && !this.clientId.equals(""))
			params.add(new BasicNameValuePair("kclientid", this.clientId));

		if (this.userId != null && !this.userId.equals(""))          
			params.add(new BasicNameValuePair("kuserid", this.userId));
		
		if (this.gtClientId != null && !this.gtClientId.equals(""))
			params.add(new BasicNameValuePair("gtclientid", this.gtClientId));
		
		if (this.action != null && !this.action.equals(""))
			params.add(new BasicNameValuePair("kctype", this.action));
		
		if (this.firstChannelName != null && !this.firstChannelName.equals(""))
			params.add(new BasicNameValuePair("utm_medium", this.firstChannelName));
				
		if (this.secondChannelName != null && !this.secondChannelName.equals(""))  
			params.add(new BasicNameValuePair("utm_source",this.secondChannelName));
		if (this.versionNo > 0) {
			params.add(new BasicNameValuePair("versionno",Integer.toString(this.versionNo)));
		}
		if (this.versionName != null && !this.versionName.equals(""))  
			params.add(new BasicNameValuePair("versionname",this.versionName));
		if (this.keyword != null && !this.keyword.equals("")) {
			try {
				// The keyword is encoded here as well, so a b&c again becomes a+b%26c.
				params.add(new BasicNameValuePair("utm_keyword", URLEncoder.encode(this.keyword,"utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(location))
		{
			params.add(new BasicNameValuePair("location", location));
		}
		if (!TextUtils.isEmpty(kzone))
		{
			params.add(new BasicNameValuePair("kzone", kzone));
		}
		return ParamUtil.concatGetParams(params);
	}
	
	
}
