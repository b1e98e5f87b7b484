/*
 * Carries the identifiers, channel names and version data for a statistics call, and turns them
 * into a name/value parameter string. The constructor sets every field, and setters can change
 * them afterwards. toPostParamString and toString build the same list in the same fixed order and
 * drop empty values. They differ only in which ParamUtil joiner they call and in the leading '&'
 * on the POST form.
 */
package com.dalnetra.app.entity;

import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.ParamUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首刷调用统计接口所传参数
 */
public class StatisticsEntity implements Serializable {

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


		/**
		 * The arguments take versionNo before versionName, which differs from the field order, so
		 * positional callers must match it. Nothing is checked here: null or empty strings are
		 * accepted and are dropped later, when the parameters are built.
		 */
		public StatisticsEntity(String clientId,String gtClientId, String userId, String action, String firstChannelName,
				String secondChannelName, int versionNo, String versionName) {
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
		 * Adds the parameters in this order: kclientid, kuserid, gtclientid, kctype, utm_medium,
		 * utm_source, versionno, versionname. A string is added only if it is non-null and
		 * non-empty. For example, clientId "c1", versionNo 5 and every other string empty give a
		 * list holding kclientid=c1 and versionno=5. If every value is skipped, an empty list
		 * still goes to ParamUtil.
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
				// Only positive versions get here, so 0 or a negative versionNo is omitted
				// entirely; for example, 12 is sent as "12".
				params.add(new BasicNameValuePair("versionno", Integer
						.toString(versionNo)));
			}
			// add versionname
			if (versionName!=null&&!versionName.equals("")) {
				params.add(new BasicNameValuePair("versionname",
						versionName));
			}

			// The leading '&' lets the caller append the result straight after parameters that are
			// already in a request body.
			return "&" + ParamUtil.concatPostParams(params);
		}

		/**
		 * Repeats the same checks and order as toPostParamString but uses
		 * ParamUtil.concatGetParams and adds no '&'. Any change to one list must be copied to the
		 * other, or the two forms will drift apart.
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

			return ParamUtil.concatGetParams(params);
		}

}
