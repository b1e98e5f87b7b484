/*
 * Lets the user enter a new password and sends it to the server together with a phone number, a
 * code and a cusCode taken from the launching intent. onCreate reads those extras before initView,
 * which masks the phone for display, wires a show/hide toggle and enables the submit button only
 * while the field has text. A click on the button runs reSetPwdCommint, which validates the inputs
 * and builds the form fields. loadData then posts them, with a callback registered in the shared
 * message handler under its hashCode. On a response with code 0 the screen broadcasts a success
 * action and finishes.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.bean.RegisterResult;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.JsonUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.SwitcherView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RetrievePasswordResultActivity extends BasicActivity implements
		View.OnClickListener {
	/**
	 * Filled once in onCreate from intent extras and only read afterwards; each is null when its
	 * extra is absent.
	 */
	private String phone;
	private String code;
	private String cusCode;
	private EditText mEtpassword;
	private TextView mTvTitle;
	private TextView mTvAccount;
	private Button mBtn;
	/**
	 * Shown as the bound-account label and not sent to the server.
	 */
	private String account;
	private TextView mTvPhone;

	private void initView() {
		mEtpassword = (EditText) findViewById(R.id.et_password);
		mBtn = (Button) findViewById(R.id.btn_regist);
		mBtn.setOnClickListener(this);
		mTvAccount = (TextView) findViewById(R.id.tv_account);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		if(this.phone!=null&&!this.phone.equals("")){
			// Keeps the first three characters and everything from index 7, so 13812345678 becomes
			// 138****5678; a value shorter than seven characters makes substring throw.
			String formatPhone=this.phone.substring(0,3)+"****"+this.phone.substring(7,this.phone.length());//隐藏中间四位
			String str="手机号码：<font color='#ea4529'> "+formatPhone+"</font>";
			// fromHtml turns the font tag into a colored span around the masked number.
			this.mTvPhone.setText(Html.fromHtml(str));
		}
		if(account != null){
			this.mTvAccount.setText("绑定账号："+account);
		}
		SwitcherView view=(SwitcherView) findViewById(R.id.iv_showpwd);
		view.setBitmapOn(BitmapFactory.decodeResource(getResources(), R.drawable.password_on));
		view.setBitmapOff(BitmapFactory.decodeResource(getResources(), R.drawable.password_off));
		view.setChecked(false);
		view.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(SwitcherView view, boolean checked) {
				// Checked shows the text as typed; unchecked masks it with dots.
				mEtpassword.setTransformationMethod(checked?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
				// Puts the caret back at the end of the text after the display switch.
				mEtpassword.setSelection(mEtpassword.getText().toString().length());
			}
		});
		mEtpassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input still enables the button; reSetPwdCommint trims it and
				// rejects it later.
				if(TextUtil.notNull(s)&&s.length()>0){
					mBtn.setEnabled(true);
				}else{
					mBtn.setEnabled(false);
				}
			}
		});

	}
	
	/**
	 * Sends params by POST to urls; each of the three callback paths dismisses the loading dialog
	 * shown at the end of this method.
	 */
	private void loadData(List<BasicNameValuePair> params,String urls) {
		AbstractCallback callback = new AbstractCallback() {
			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				super.onHttpOkSimpleResult(simpleResult);
				dismissLoadingDialog();

				// An empty body ends here with no toast.
				if(TextUtil.isEmpty(simpleResult.getResultString()))
					return;

				RegisterResult registerResult = (RegisterResult) JsonUtils.parseJson2Obj(simpleResult.getResultString(), RegisterResult.class);

				// Only code 0 counts as success; the message toast still shows after finish, and
				// for any other code the screen stays open.
				if(registerResult.getCode() == 0){
					sendBroadcast(new Intent("com.dalnetra.app.action.bins.success"));
					finish();
				}
				
				ToastUtil.showCenter(registerResult.getMessage(), getBaseContext());
							
			}
		};

		String tempUrl = null;
		// The statistics suffix is appended in one of two forms, chosen by whether the URL already
		// holds a query string.
		if(urls.contains("?")){
			tempUrl = (urls + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
		}else{
			tempUrl = (urls + StatisticsUtil.getStatisticsEntity(getApplication()).toString());
		}

		// The callback must be in the handler under this key before the request starts, so the
		// response can be routed back to it.
		getMessageHandler().put(callback.hashCode(),callback);
		HttpRequest httpRequest = new HttpRequest(params,callback.hashCode(), tempUrl, getMessageHandler());
		httpRequest.setRequestMethod("POST");

		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
		showLoadingDialog("加载中",true);
	}
	/**
	 * 
	 * 提交新密码
	 */
	private void reSetPwdCommint() {
		
		// Trimmed, so surrounding spaces are neither validated nor sent.
		String password=mEtpassword.getText().toString().trim();
		
		// Checks run in this order; the first failure shows its toast and stops the submit.
		if(TextUtil.isEmpty(phone)){
			ToastUtil.showCenter("请输入手机号", this);
			return;
		}
		if(TextUtil.isEmpty(code)){
			ToastUtil.showCenter("请输入验证码", this);
			return;
		}
		// The first lookahead rejects text with no ASCII letter, the second rejects text with no
		// digit, and matches needs the whole string to be 8 to 20 characters: "abcd1234" passes,
		// while "abcdefgh" and "1234!@#$" fail.
		if(TextUtil.isEmpty(password) || !password.matches("^(?![^a-zA-Z]+$)(?!\\D+$).{8,20}")){
			ToastUtil.showCenter("请设置8-20位数字+字母或符号组合密码", this);
			return;
		}
		if(!TextUtil.isPhone(phone)){
			ToastUtil.showCenter("请输入正确手机号", this);
			return;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mobile", phone));
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run; the form value is the percent-encoded password.
			password=java.net.URLEncoder.encode(password, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("vcode", code));
		// cusCode is null here when the launching intent had no cusCode extra.
		params.add(new BasicNameValuePair("cusCode", cusCode));
		loadData(params, Const.APP_SET_USER_PASSWORD);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reset_password);
		// The extras must be read before initView, which uses phone and account.
		this.phone = getIntent().getStringExtra("phone");
		account = getIntent().getStringExtra("account");
		this.code = getIntent().getStringExtra("code");
		this.cusCode=getIntent().getStringExtra("cusCode");
		initView();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the submit button is handled; other ids fall through.
		case R.id.btn_regist:
			reSetPwdCommint();	
			break;

		default:
			break;
		}
		
	}

}
