/*
 * Lets the user register a phone number for notification about a product whose id comes from the
 * host activity's intent. Contact details saved earlier for that product are pre-filled from
 * GoodsNotifyUtil. On confirm, the phone number is validated and sent with the product id and
 * statistics parameters. A success code saves the phone and email locally, either updating or
 * inserting the record, and then closes the activity; other codes show a message.
 */
package com.dalnetra.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.AbstractDialogCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.GoodsNotifyUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GoodsNotifyFragment extends BasicFragment implements View.OnClickListener  {

	private LinearLayout llContainer;
	private EditText etPhone;
	private EditText etEmail;
	private Button btnConfirm;
	private TextView notifyWords;
	private String productId;
	private String phone;
	private GoodsNotifyUtil util;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here because onCreateView uses productId for the local lookup that pre-fills the
		// form.
		productId = getActivity().getIntent().getStringExtra("productId");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			if(validate()){
				this.phone = this.etPhone.getText().toString().trim();
				addGoodsNotify();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		llContainer = (LinearLayout) inflater.inflate(R.layout.fragment_goods_notify, null);
		etPhone = (EditText) llContainer.findViewById(R.id.et_phone);
		etEmail = (EditText) llContainer.findViewById(R.id.et_email);
		btnConfirm = (Button) llContainer.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		this.util = new GoodsNotifyUtil(getActivity());
		// The result is kept in the map field; whether it is null later decides between update and
		// insert.
		this.map = util.quary(productId);
		if(map != null && !map.isEmpty()){
			String phone = String.valueOf(map.get("phone"));
			etEmail.setText(map.get("email"));
			etPhone.setText(phone);
			if(!TextUtils.isEmpty(phone) && phone.length() > 0){
				// Puts the cursor at the end of the pre-filled number.
				etPhone.setSelection(phone.length());
			}
		}
		notifyWords = new TextView(getActivity());
		notifyWords.setTextSize(12);
		notifyWords.setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
		params.width=ScreenUtil.getWidth(getActivity())*2/3;
		notifyWords.setGravity(Gravity.CENTER);
		notifyWords.setPadding(10, 10, 10, 10);
		return llContainer;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Contact record saved locally for productId, or null; any non-null value, even an empty map,
	 * makes a successful submit update the record instead of inserting one.
	 */
	private Map<String,String> map = null;
	
	/**
	 * Submits the registration; the callback, request and task share the callback's hashCode as
	 * the message-handler key.
	 */
	private void addGoodsNotify() {
		AbstractDialogCallback callback = new AbstractDialogCallback(this) {

			@Override
			public void onConnectFail() {
				toast(R.string.connection_fail);
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult sr) {
				toast("系统错误");
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult sr) {
				super.onHttpOkSimpleResult(sr);
			}

			@Override
			public void onResponseJson(SimpleResult sr) {
				super.onResponseJson(sr);
				try {
					JSONObject object = new JSONObject(sr.getResultString());
					// Code 0 means a malformed phone number, 1 means success, and any other value
					// shows the server's "Error" text.
					int code = object.getInt("Code");
					String message = null;
					if (code == 0) {
						message = "请输入格式正确的手机号";
					} else if (code == 1) {
						message = "登记成功";
						toast(message);						
						// On success the record is saved locally, the phone field is cleared and
						// the activity closes; the return skips the shared toast below.
						if(map != null){
							util.update(productId, phone, etEmail.getText().toString().trim());
						}else{
							util.insert(productId, phone, etEmail.getText().toString().trim());
						}
						etPhone.setText("");
						getActivity().finish();
						return;
					} else {
						message = object.getString("Error");
					}

					toast(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		getMessageHandler().put(callback.hashCode(), callback);

		// Only productId and phone go to the server; the email is kept only in local storage on
		// success.
		String realUrl = Const.URL_GOODS_NOTIFY + "?productId=" + productId + "&phone=" + phone;
		realUrl += StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString();
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), realUrl, getMessageHandler());
		httpRequest.start();
		showLoadingDialog("提交中...", true);
		this.addTask(callback.hashCode(), httpRequest);
	}
	
	/**
	 * Checks in order: empty, then length not 11, then not matching 1 followed by ten digits,
	 * showing a different toast for each. For example, "1380000000" fails the length check, while
	 * "23800000000" passes it and fails the pattern. It also stores the trimmed number in phone.
	 */
	public Boolean validate() {
		Boolean blPass = false;
		this.phone = this.etPhone.getText().toString().trim();
		Pattern pattern = Pattern.compile("^1\\d{10}$");
		Matcher matcher = pattern.matcher(phone);
		LogUtil.info("电话", phone);
		if( null == this.phone || "".equals(this.phone)){
			ToastUtil.show("请输入号码", getActivity());
			blPass = false;
		}else if( this.phone.length() != 11 ){
			ToastUtil.show("请输入11位手机号码", getActivity());
			blPass = false;
		}else if( !matcher.matches() ){
			ToastUtil.show("请输入正确手机号码 ", getActivity());
			blPass = false;
		}
		else{
			blPass = true;
		}

		return blPass;
	}

}
