/*
 * Shows the details of a refund returned to the original account for one order. onCreate reads the
 * order and refund codes from the intent, binds the views with the content hidden, and sends a GET
 * request whose callback is registered under its hash code. A successful JSON response is parsed
 * into RefundStatusBean, and doWithData fills the amount, points, accounts and arrival time
 * according to the numeric refund method. On any failure the network-error layout is shown, and
 * its refresh text sends the same request again. Helper methods mask account names and numbers
 * before they are displayed.
 */
package com.dalnetra.app.refund.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.refund.bean.RefundStatusBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.StatisticsUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 退款至原账户
 */
public class RefundMoneyActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * Hidden in initView until a response arrives; the callbacks and parseJson switch it against
	 * rl_network_error.
	 */
	private LinearLayout refundMoney_content_ll;// 整个页面内容LinearLayout
	private TextView refundMoney_total;// 退款总金额
	// 积分
	private LinearLayout refundMoney_ponit_ll;
	private TextView refundMoney_ponit;
	// 支付时使用的账户
	private LinearLayout refundMoney_name_ll;
	private TextView refundMoney_name;
	// 退款时使用的账户信息
	private LinearLayout refundMoney_type_ll;
	private TextView refundMoney_type;
	// 退款到账时间
	private LinearLayout refundMoney_time_ll;
	private TextView refundMoney_time;

	private RelativeLayout rl_network_error;// 网络异常布局
	private TextView tv_refresh;// 重新加载

	private String orderCode;// 订单编号
	private String appServiceCode;// 退款编号

	/**
	 * Last parsed response; doWithData reads it, so parseJson must assign it first.
	 */
	private RefundStatusBean refundStatusBean;

	private TextView refundMoney_backtrack_tv; //  提交后无法撤销
	private TextView refundMoneyTime_desc;	//具体到账时以银行为准的底部

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_money);
		// The intent must be read before the request, which sends these codes. The views must be
		// bound first because the callbacks touch them.
		getDataFromIntent();
		initView();
		getDataFromNet();
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		orderCode = intent.getStringExtra("orderCode");
		appServiceCode = intent.getStringExtra("appServiceCode");
	}

	private void getDataFromNet() {
		showLoadingDialog("", true);
		MyCallBack callBack = new MyCallBack();
		// The callback's hashCode is the single key used for the handler entry, the HttpRequest
		// and addTask, which ties the three together.
		getMessageHandler().put(callBack.hashCode(), callBack);
		List<BasicNameValuePair> paramss = new ArrayList<BasicNameValuePair>();
		paramss.add(new BasicNameValuePair("orderCode", orderCode));
		paramss.add(new BasicNameValuePair("appServiceCode", appServiceCode));
		// The URL is the refund detail endpoint, then the concatenated orderCode/appServiceCode
		// query, then the statistics parameter string.
		String getParams = Const.URL_REFUND_MONEY_DETAIL + ParamUtil.concatGetParams(paramss)
				+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest httpRequest = new HttpRequest(null, callBack.hashCode(), getParams, getMessageHandler());
		addTask(callBack.hashCode(), httpRequest);
		httpRequest.start();
	}

	private void initView() {
		refundMoney_content_ll = (LinearLayout) findViewById(R.id.refundMoney_content_ll);
		refundMoney_content_ll.setVisibility(View.GONE);
		refundMoney_total = (TextView) findViewById(R.id.refundMoney_total);
		refundMoney_ponit_ll = (LinearLayout) findViewById(R.id.refundMoney_ponit_ll);
		refundMoney_ponit = (TextView) findViewById(R.id.refundMoney_ponit);
		refundMoney_name_ll = (LinearLayout) findViewById(R.id.refundMoney_name_ll);
		refundMoney_name = (TextView) findViewById(R.id.refundMoney_name);
		refundMoney_type_ll = (LinearLayout) findViewById(R.id.refundMoney_type_ll);
		refundMoney_type = (TextView) findViewById(R.id.refundMoney_type);
		refundMoney_time_ll = (LinearLayout) findViewById(R.id.refundMoney_time_ll);
		refundMoney_time = (TextView) findViewById(R.id.refundMoney_time);
		rl_network_error = (RelativeLayout) findViewById(R.id.rl_network_error);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		// tv_refresh is the only view wired to onClick. Tapping it repeats getDataFromNet with the
		// same codes.
		tv_refresh.setOnClickListener(this);

		refundMoney_backtrack_tv = (TextView)findViewById(R.id.refundMoney_backtrack_tv);
		refundMoneyTime_desc = (TextView) findViewById(R.id.refundMoneyTime_desc);
	}

	private class MyCallBack extends AbstractCallback {

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			// Hides the loading dialog before passing the result to the base class.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			// Both failure paths hide the content, show the error layout and toast the same
			// message, so the user retries through tv_refresh.
			refundMoney_content_ll.setVisibility(View.GONE);
			rl_network_error.setVisibility(View.VISIBLE);
			toast(R.string.connection_fail);
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			refundMoney_content_ll.setVisibility(View.GONE);
			rl_network_error.setVisibility(View.VISIBLE);
			toast(R.string.connection_fail);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			// Content is made visible before parsing; parseJson hides it again when Code is
			// non-zero.
			refundMoney_content_ll.setVisibility(View.VISIBLE);
			rl_network_error.setVisibility(View.GONE);
			String string = simpleResult.getResultString();
			parseJson(string);
			dismissLoadingDialog();
		}
	}

	private void parseJson(String json) {
		Gson gson = new Gson();
		// Gson returns null for empty input, which leads to the else branch below: the content is
		// shown with nothing filled in.
		refundStatusBean = gson.fromJson(json, new TypeToken<RefundStatusBean>() {
		}.getType());
		if (refundStatusBean != null) {
			// Code 0 means success. Any other code hides the content and toasts the server's
			// Message without showing the error layout.
			if (refundStatusBean.Code == 0) {
				doWithData();
			} else {
				refundMoney_content_ll.setVisibility(View.GONE);
				toast(refundStatusBean.Message);
			}
		} else {
			refundMoney_content_ll.setVisibility(View.VISIBLE);
			rl_network_error.setVisibility(View.GONE);
		}

	}

	/**
	 * 按退款方式填充退款信息
	 */
	private void doWithData() {
		// Two fixed decimals; for example, 12.5 becomes "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String refundConCode = refundStatusBean.Data.RefundConCode;
		// A null or blank RefundConCode stays 0, which reaches the final branch and hides the
		// refund-account row.
		int refundConCodeInt = 0;
		if(refundConCode != null && !"".equals(refundConCode.trim())){
			refundConCodeInt = Integer.parseInt(refundConCode);//退款方式
		}
		// 退款方式不为6时显示退款总金额和积分
		if (refundConCodeInt != 6) {
			// For example, MoneyAmt 12.5 gives "¥12.50": the first character (¥) is enlarged to
			// 25dip and the whole string is red.
			String str = "\u00a5" + df.format(refundStatusBean.Data.MoneyAmt);
			SpannableStringBuilder sps = new SpannableStringBuilder(str);
			sps.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sps.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			refundMoney_total.setText(sps);
			if (refundStatusBean.Data.PointAmt > 0) {
				// The cast drops fractions, so 10.9 points display as "10".
				refundMoney_ponit.setText((int) refundStatusBean.Data.PointAmt + "");
				refundMoney_ponit_ll.setVisibility(View.VISIBLE);
			} else {
				refundMoney_ponit_ll.setVisibility(View.GONE);
			}
		}

		// 支付时使用的账户
		if (refundConCodeInt == 1 || refundConCodeInt == 2 || refundConCodeInt == 3) {
			refundMoney_name_ll.setVisibility(View.VISIBLE);
			String accountName = refundStatusBean.Data.AccountName;
			refundMoney_name.setText(dowithAccountName(accountName == null ? "" : accountName));
		} else {
			refundMoney_name_ll.setVisibility(View.GONE);
		}

		// 退款到账时间
		String time = refundStatusBean.Data.RefundTime;
		// With no time, a fixed note that the bank's time governs takes its place, and the bottom
		// description is hidden because it would repeat that note.
		if (TextUtils.isEmpty(time)) {
			refundMoneyTime_desc.setVisibility(View.GONE);
			time = "具体到帐时间以银行到帐时间为准";
		}
		refundMoney_time_ll.setVisibility(View.VISIBLE);
		refundMoney_time.setText(time);
		// 退款时使用的账户
		String bankName = refundStatusBean.Data.BankName;
		String accountNo = refundStatusBean.Data.AccountNo;
		if (refundConCodeInt == 1) {//代表银行卡退款
			// A bank card number must have 14 to 23 characters. It then shows the bank name and
			// the last four digits, e.g. a number ending 1234 gives "<bank> 尾号1234".
			if (TextUtils.isEmpty(accountNo) || accountNo.length() < 14 || accountNo.length() > 23) {// 银行账号
				refundMoney_type_ll.setVisibility(View.GONE);
			} else {
				refundMoney_type.setText(bankName + " " + "尾号" + accountNo.substring(accountNo.length() - 4, accountNo.length()));
			}
		} else if (refundConCodeInt == 2) {// 支付宝
			// Alipay accounts are shown only when they are an 11-digit phone number or an email,
			// and then in masked form.
			if (!isAllowAccount(accountNo)) {// 账号要求是手机号或邮箱
				refundMoney_type_ll.setVisibility(View.GONE);
			} else {
				refundMoney_type.setText("支付宝 " + doWithTheAccountNo(refundConCodeInt, accountNo));
			}
		} else if (refundConCodeInt == 3) {
			// 不修改退款账户信息
		} else if (refundConCodeInt == 4 || refundConCodeInt == 5  || refundConCodeInt == 6 || refundConCodeInt == 9
				|| refundConCodeInt == 10) {
			// Methods 4, 5, 6, 9 and 10 show the cannot-undo note and hide both account rows;
			// method 6 also skipped the amount block above.
			refundMoney_backtrack_tv.setVisibility(View.VISIBLE);//提交后无法撤销
			refundMoney_name_ll.setVisibility(View.GONE);//支付时账户
			refundMoney_type_ll.setVisibility(View.GONE);//退款时账户
		} else if (refundConCodeInt == 7) {//  医卡通
			// Methods 7 and 8 show the card number masked by doWithTheAccountNo.
			refundMoney_type.setText("医卡通 " + doWithTheAccountNo(refundConCodeInt, accountNo));
		} else if (refundConCodeInt == 8) {//  钥匙卡
			refundMoney_type.setText("钥匙卡 " + doWithTheAccountNo(refundConCodeInt, accountNo));
		} else if(refundConCodeInt==0){
			refundMoney_type_ll.setVisibility(View.GONE);//退款时账户
		}

		// 显示页面内容
		refundMoney_content_ll.setVisibility(View.VISIBLE);

	}

	/**
	 * 检查账号是否为手机号或邮箱
	 */
	private boolean isAllowAccount(String accountName) {
		// Null or empty fails at once. Otherwise the account passes if either the 11-digit pattern
		// or the email pattern matches the whole string.
		if (accountName == null || accountName.equals("")) {
			return false;
		}
		String regExp1 = "^(\\d{11})$";// 手机号码
		String regExp2 = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";// 邮箱
		Pattern p1 = Pattern.compile(regExp1);
		Matcher m1 = p1.matcher(accountName);
		boolean b1 = m1.matches();
		Pattern p2 = Pattern.compile(regExp2);
		Matcher m2 = p2.matcher(accountName);
		boolean b2 = m2.matches();
		return (b1 || b2) ? true : false;
	}

	/**
	 * 隐藏账户名，只显示最后一位或两位
	 */
	private String dowithAccountName(String accountName) {
		// Three or more characters keep the last two, so "ABCD" becomes "*CD". Two characters keep
		// the last one, so "AB" becomes "*B". Zero or one character is returned unchanged.
		int len = accountName.length();
		String newAccountName;
		if (len >= 3) {
			newAccountName = "*" + accountName.substring(len - 2, len);
		} else if (len == 2) {
			newAccountName = "*" + accountName.substring(len - 1, len);
		} else {
			return accountName;
		}
		return newAccountName;
	}

	/**
	 * 按退款方式对账号做隐藏处理
	 */
	private String doWithTheAccountNo(int refundConCodeInt, String accountNo) {
		// This uses the same two patterns as isAllowAccount, so accounts that passed there match
		// one of them here.
		if (refundConCodeInt == 2) {// 支付宝在规则内的隐藏处理
			String regExp1 = "^(\\d{11})$";// 手机号码
			String regExp2 = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";// 邮箱
			Pattern p1 = Pattern.compile(regExp1);
			Matcher m1 = p1.matcher(accountNo);
			if (m1.matches()) {// 账号是手机号码则显示手机号码的前3位数字和后4位数字
				// For an 11-digit number, the first three digits are kept and the last four are
				// taken from index 7, so 13812345678 becomes "138****5678".
				return accountNo.substring(0, 3) + "****" + accountNo.substring(7, accountNo.length());
			}
			Pattern p2 = Pattern.compile(regExp2);
			Matcher m2 = p2.matcher(accountNo);
			if (m2.matches()) {// 账户是邮箱则：显示@之前的账号的前两位数字，其他的隐藏
				// The email pattern allows no second "@" and needs at least one word character
				// before it, so the split gives two parts and a non-empty local part.
				String[] accountNoSecond = accountNo.split("@");
				String accountStr = "";// 账号的保密处理字符串
				if (accountNoSecond[0].length() > 2) {
					accountStr = accountNoSecond[0].substring(0, 2);
					for (int i = 0; i < accountNoSecond[0].length() - 2; i++) {
						accountStr += "*";
					}
					accountStr += "@" + accountNoSecond[1];
					return accountStr;
				} else if (accountNoSecond[0].length() == 1) {
					accountStr = "*@" + accountNoSecond[1];
					return accountStr;
				} else if (accountNoSecond[0].length() == 2) {
					accountStr = accountNoSecond[0].substring(0, 1) + "*@" + accountNoSecond[1];
					return accountStr;
				}
			} else {
				return "账号错误";
			}

		} else if(refundConCodeInt ==7 ||refundConCodeInt == 8) {//医卡通和钥匙卡 
			int len = accountNo.length();
			// Seven or fewer characters cannot show a 3-character head and a 4-character tail
			// around hidden digits.
			if(len<=7){
				return "卡号错误";
			}else{
				String starStr = "";
				for (int i = 0; i < len-7; i++) {
					starStr +="*";
				}
				// The first three and last four characters stay and the middle becomes stars, so
				// "1234567890" becomes "123***7890".
				accountNo = accountNo.substring(0, 3)+starStr+accountNo.substring(len-4, len);
				return accountNo;
			}
		}
		// Refund methods other than 2, 7 and 8 get an empty string.
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh:
			getDataFromNet();
			break;

		default:
			break;
		}
	}

}
