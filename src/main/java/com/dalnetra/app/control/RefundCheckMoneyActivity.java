/*
 * Shows a completed refund for the order and service code taken from the intent. getDataFromNet
 * requests the refund status; MyCallBack switches between the content and network-error layouts
 * and hands the response body to parseJson. parseJson decodes it with Gson into refundStatusBean
 * and calls doWithData only when Code is 0. doWithData picks the amount, icon and account line by
 * refund channel code, using the masking helpers so that account numbers and names appear only
 * partly. The refresh button repeats the same request.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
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

public class RefundCheckMoneyActivity extends BasicActivity implements View.OnClickListener {

	private TextView refundMoney;
	private ImageView payImage;
	private TextView payAccount;
	private TextView payUserName;
	private TextView refundDesc;
	private String orderCode, appServiceCode;
	private RefundStatusBean refundStatusBean;
	private RelativeLayout rl_network_error;
	private LinearLayout sl_content;
	private TextView tv_refresh;
	private TextView refundPointDesc;
	private TextView refund_PointAmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_success);
		orderCode = getIntent().getStringExtra("orderCode");
		appServiceCode = getIntent().getStringExtra("appServiceCode");
		this.showLoadingDialog("", true);
		getDataFromNet();
		// Runs after the request has been started; the callbacks write to the views assigned here,
		// so this must be done before any response is handled.
		initView();
	}

	private void initView() {
		refundMoney = (TextView) findViewById(R.id.refundMoney);
		payImage = (ImageView) findViewById(R.id.payImage);
		payAccount = (TextView) findViewById(R.id.payAccount);
		payUserName = (TextView) findViewById(R.id.payUserName);
		refundDesc = (TextView) findViewById(R.id.refundDesc);
		rl_network_error = (RelativeLayout)findViewById(R.id.rl_network_error);
		sl_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		refundPointDesc = (TextView) findViewById(R.id.refundPointDesc);
		refund_PointAmt = (TextView) findViewById(R.id.refund_PointAmt);
		
	}

	/**
	 * Fills the view from refundStatusBean, which parseJson has just set. A null or blank
	 * RefundConCode counts as 0, which hides the payment-way row; a non-numeric code makes
	 * Integer.parseInt throw.
	 */
	private void doWithData() {
		DecimalFormat df = new DecimalFormat("0.00");
		String sRefundConCode = refundStatusBean.Data.RefundConCode;
		int RefundConCode = 0;
		if (sRefundConCode != null && !"".equals(sRefundConCode.trim())) {
			RefundConCode = Integer.parseInt(sRefundConCode);
		}
		/**移动端判断是否是积分退款*/
		if(6==RefundConCode){
			// Code 6 is a points refund: RefundMoney is cut to an int and shown without a currency
			// sign, e.g. 120.0 shows "120".
			refundMoney.setText(""+(int)refundStatusBean.Data.RefundMoney);
		}else{
			// For example, MoneyAmt 12.5 shows "¥12.50". The points row appears only when PointAmt
			// is above 0, and the points are cut to an int, so 30.9 shows "30".
			refundMoney.setText("¥" + df.format(refundStatusBean.Data.MoneyAmt));
			//判断时候是否包含 积分退款
			if(refundStatusBean.Data.PointAmt>0){
				findViewById(R.id.ll_refund_pointAmt).setVisibility(View.VISIBLE);
				refundPointDesc.setText("返还积分：");
				refund_PointAmt.setText(""+(int)refundStatusBean.Data.PointAmt);
				this.changeTextViewStyle(refund_PointAmt);
			}else{
				findViewById(R.id.ll_refund_pointAmt).setVisibility(View.GONE);
			}
		}
		// Must run after setText, because changeTextViewStyle restyles whatever text the view
		// currently holds.
		this.changeTextViewStyle(refundMoney);
		// The name line appears only for codes 1 to 3. A missing AccountName is taken as empty.
		if (RefundConCode == 1 || RefundConCode == 2 || RefundConCode == 3) {
			payUserName.setText("姓名: " +dowithAccountName(refundStatusBean.Data.AccountName == null ? "" : refundStatusBean.Data.AccountName));
		} else {
			payUserName.setVisibility(View.GONE);
		}
		refundDesc.setText("退款:");
		String bankName = refundStatusBean.Data.BankName;
		String sAccount = refundStatusBean.Data.AccountNo;
		
		// A bank card shows only its last four digits, and only when the account has 14 to 23
		// characters: a 16-digit number ending in 1234 shows bankName plus "尾号  1234". Any other
		// length hides the payment-way row.
		if (RefundConCode == 1) {
			payImage.setBackgroundResource(R.drawable.yinglian);
			if (!TextUtils.isEmpty(sAccount)&&sAccount.length()>=14&&sAccount.length()<=23) {
				payAccount.setText(bankName + "尾号  " + sAccount.substring(sAccount.length() - 4, sAccount.length()));
			} else {
				findViewById(R.id.ll_payWay).setVisibility(View.GONE);
			}
		} else if (RefundConCode == 2) {
			payImage.setBackgroundResource(R.drawable.zhifubao);
			// Only an 11-digit number or an email address is shown; anything else hides the row.
			// The masking at the next line therefore never returns its error text here.
			if (isAllowAccount(sAccount)) {
				payAccount.setText("支付宝:" + doWithTheAccountNo(RefundConCode, sAccount));
			} else {
				findViewById(R.id.ll_payWay).setVisibility(View.GONE);
			}
		} else if (RefundConCode == 3) {
			payImage.setBackgroundResource(R.drawable.cft_icon);
			payAccount.setText("财付通");
		} else if (RefundConCode == 4) {
			payImage.setBackgroundResource(R.drawable.md_icon);
			payAccount.setText("门店退");
		} else if (RefundConCode == 5) { 
			payImage.setBackgroundResource(R.drawable.dsf_icon);
			payAccount.setText("第三方");
		} else if (RefundConCode == 6) {
			refundDesc.setText("返回积分:");
			payImage.setBackgroundResource(R.drawable.tjf_icon);
			payAccount.setText("退积分");
		} else if (RefundConCode == 7) {
			// Codes 7 and 8 show the account masked by doWithTheAccountNo. Codes not listed, such
			// as 10, change neither the icon nor the account text.
			payImage.setBackgroundResource(R.drawable.ebaotong_pay);
			payAccount.setText("医卡通号:" + doWithTheAccountNo(RefundConCode, sAccount));
		} else if (RefundConCode == 8) {
			payImage.setBackgroundResource(R.drawable.yaoshika_icon);
			payAccount.setText("钥匙卡:" + doWithTheAccountNo(RefundConCode, sAccount));
		} else if (RefundConCode == 9) {
			payImage.setBackgroundResource(R.drawable.jyk_icon);
			payAccount.setText("健医卡");
		} else if (RefundConCode == 0) {
			findViewById(R.id.ll_payWay).setVisibility(View.GONE);
		}
	}

	/**对于账号的处理*/
	private String doWithTheAccountNo(int RefundConCode,String sAccount){
		String sAccountNo = "";
		if(RefundConCode==2){
			Pattern pMobilePhone=Pattern.compile("^(\\d{11})$");//手机号码
			Pattern pEmail=Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");//邮箱
			Matcher mMobilePhone=pMobilePhone.matcher(sAccount);
			Matcher mEmail =pEmail.matcher(sAccount);
			if(mMobilePhone.matches()){
				//是手机号码
				sAccountNo = sAccount.substring(0, 3)+"****"+sAccount.substring(7, sAccount.length());
			}else if(mEmail.matches()){//email的处理
				String[]  sAccounts = sAccount.split("@");
				if(sAccounts[0].length()>2){
					sAccountNo = sAccounts[0].substring(0, 2);
					for (int i = 0; i < sAccounts[0].length()-2; i++) {
						sAccountNo+="*";
					}
					sAccountNo+="@"+sAccounts[1];
				}else if(sAccounts[0].length()==1){
					sAccountNo = "*@"+sAccounts[1];
				}else if(sAccounts[0].length()==2){
					sAccountNo = sAccounts[0].substring(0, 1)+"*"+"@"+sAccounts[1];
				}
			}else{//账号错误
				sAccountNo = "账号错误";
			}
		}else if(RefundConCode==7||RefundConCode==8){
			int iLength = sAccount.length();
			// Codes 7 and 8 keep the first 3 and last 4 characters and put a star in place of each
			// character between them: "1234567890" → "123***7890". Seven characters or fewer give
			// "卡号错误".
			if(iLength>7){
				for (int i = 0; i < iLength-7; i++) {
					sAccountNo+="*";
				}
				sAccountNo = sAccount.substring(0, 3)+sAccountNo+sAccount.substring(iLength-4, iLength);
			}else{
				sAccountNo = "卡号错误";
			}
		}
		return sAccountNo;
	}
	
	/**验证账号*/
	private boolean isAllowAccount (String sAccount){
		// Null or empty is rejected. Otherwise the whole string must match the same phone or email
		// pattern that doWithTheAccountNo uses for code 2.
		if(sAccount!=null&&!sAccount.equals("")){
			Pattern pMobilePhone=Pattern.compile("^(\\d{11})$");//手机号码
			Pattern pEmail=Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");//邮箱
			Matcher mMobilePhone =pMobilePhone.matcher(sAccount);
			Matcher mEmail =pEmail.matcher(sAccount);
			if(mMobilePhone.matches()||mEmail.matches()){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	/**
	 * 对于中文姓名的处理
	 * @ Not Null
	 * */
	private String dowithAccountName(String sAccountName){
		// The caller passes "" instead of null. Three or more characters become a star plus the
		// last two, "ABCD" → "*CD"; two characters become a star plus the last one; zero or one
		// character is returned unchanged.
		int iLength = sAccountName.length();
		String  ssAccountName = "";
		if(iLength>=3){
			ssAccountName ="*"+sAccountName.substring(iLength-2, iLength);
		}else if(iLength==2){
			ssAccountName = "*"+sAccountName.substring(iLength-1, iLength);
		}else{
			ssAccountName  =sAccountName;
		}
		return ssAccountName;
	}
	

	private void getDataFromNet() {
		MyCallBack myCallBack = new MyCallBack();
		// A new callback is registered under its hashCode for each call, including each refresh,
		// and the same key is used for the task.
		super.getMessageHandler().put(myCallBack.hashCode(), myCallBack);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderCode", orderCode));
		params.add(new BasicNameValuePair("appServiceCode", appServiceCode));
		String urlStr = Const.URL_REFUND_MONEY_DETAIL + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(this.getApplication()).toPostParamString();
		HttpRequest httpRequest = new HttpRequest(null, myCallBack.hashCode(), urlStr, super.getMessageHandler());
		addTask(myCallBack.hashCode(), httpRequest);
		httpRequest.start();
	}
/**
 * 为TextView的全部文字设置text_style1样式
 * 
 * @param textView
 *            指定的TextView
 */
public void changeTextViewStyle(TextView textView) {
	// The text is trimmed before styling, so leading and trailing spaces are dropped from what is
	// shown. The text_style1 span covers the whole remaining string.
	String sBasic = textView.getText().toString().trim();
	SpannableString spanString = new SpannableString(sBasic);
	TextAppearanceSpan spanTextStyle = new TextAppearanceSpan(this,R.style.text_style1);
	spanString.setSpan(spanTextStyle, 0, sBasic.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	textView.setText(spanString, TextView.BufferType.SPANNABLE);
}

	/**
	 * A connection failure shows the error layout with its refresh button. A non-OK HTTP result
	 * only shows a toast and leaves the layouts as they are.
	 */
	private class MyCallBack extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			sl_content.setVisibility(View.GONE);
			rl_network_error.setVisibility(View.VISIBLE);
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			// The content is shown again before parsing, so after a successful retry the error
			// layout is hidden.
			sl_content.setVisibility(View.VISIBLE);
			rl_network_error.setVisibility(View.GONE);
			parseJson(simpleResult.getResultString());
		}

	}

	public void parseJson(String result) {
		Gson gson = new Gson();
		refundStatusBean = new RefundStatusBean();
		// The bean created on the line above is replaced by the decoded result. A nonzero Code
		// shows the server's Message and leaves the fields unchanged.
		refundStatusBean = gson.fromJson(result, new TypeToken<RefundStatusBean>() {
		}.getType());
		if (refundStatusBean.Code == 0) {
			doWithData();
		} else {
			toast(refundStatusBean.Message);
		}
	}

	@Override
	public void onClick(View v) {
		// Refresh shows the loading dialog again and sends a new request with the same order and
		// service codes.
		switch (v.getId()) {
		case R.id.tv_refresh:
			//重新加载
			this.showLoadingDialog("",true);
			getDataFromNet();
			break;
		default:
			break;
		}
	}
}
