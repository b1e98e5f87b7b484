/*
 * Screen where the user types a barcode by hand and looks it up on the server. The confirm button
 * or the keyboard's done action reads the trimmed text and calls request. request registers one
 * reused MyCallback in the message handler under its hash code, builds a GET URL from the code
 * plus statistics parameters, and starts an HttpRequest. MyCallback closes the loading dialog. On
 * a JSON reply with Code 0 it opens the product detail for the returned ProductId, sets RESULT_OK
 * and finishes; otherwise it shows the server message or a failure toast. Listeners keep the clear
 * button visible only while the field is focused and non-empty.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class InputBarcodeActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Clear-text button, shown or hidden by the text and focus listeners set up in onCreate.
	 */
	private Button deleteButton;

	@Override
	public void finish() {
		super.finish();
		// Slides the screen out downward, pairing with the enter animation set in onCreate.
		overridePendingTransition(0, R.anim.translate_bottom_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the root layout only dismisses the keyboard.
		case R.id.ll_input_barcode:
			HideSoftInputUtil.hideSoftInput(this);
			break;
		case R.id.btn_comfirm://确定
			HideSoftInputUtil.hideSoftInput(this);
			EditText etBarcode = (EditText) findViewById(R.id.et_input_barcode);
			String barCode = etBarcode.getText().toString().trim();
			// The empty check runs on trimmed text, so input of only spaces is rejected with a
			// toast and no request is sent.
			if(barCode.equals("")){
				toastCenter("请输入条形码");
				return;
			}
			request(barCode);
			break;
		case R.id.btn_delete_barcode:
			EditText et = (EditText) findViewById(R.id.et_input_barcode);
			et.setText("");
			break;
		}
	}

	/**
	 * Created on the first request and reused after that, so every lookup shares one hash-code key
	 * in the message handler and in the task list.
	 */
	private com.dalnetra.app.request.Callback callback;

	private void request(String barCode) {
		showLoadingDialog(null, true);

		if (callback == null)
			callback = new MyCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("code", barCode));
		// The query string is the code parameter followed directly by the statistics entity's
		// parameter string, and the whole is appended to the barcode URL.
		String paramsString = ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getApplication())
						.toPostParamString();
		HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
				Const.URL_BARCODE + paramsString, getMessageHandler());
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.translate_bottom_in,
				R.anim.translate_bottom_out);
		setContentView(R.layout.activity_input_barcode);
		findViewById(R.id.ll_input_barcode).setOnClickListener(this);
		findViewById(R.id.btn_comfirm).setOnClickListener(this);
		deleteButton = (Button)findViewById(R.id.btn_delete_barcode);
		deleteButton.setOnClickListener(this);
		final EditText et = (EditText) findViewById(R.id.et_input_barcode);
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 // Empty text hides the clear button. Non-empty text shows it only while the field
				 // is focused, so text changes on an unfocused field do not reveal it.
				 if(s.toString().equals("")){
					 deleteButton.setVisibility(View.GONE);
				 }else if(et.isFocused()){
					 deleteButton.setVisibility(View.VISIBLE);
				 }
			}
		});
		et.setOnEditorActionListener(new EditorActionListener());
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Trims here, unlike afterTextChanged, so a field holding only spaces keeps the
				// button hidden when it gains focus.
				if(hasFocus&&!TextUtils.isEmpty(et.getText().toString().trim())){
					deleteButton.setVisibility(View.VISIBLE);
				}else{
					 deleteButton.setVisibility(View.GONE);
				 }
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	class MyCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			try {
				JSONObject obj = new JSONObject(result.getResultString());
				int code = obj.getInt("Code");
				String message = obj.getString("Message");
				// Code 0 must carry Data.ProductId. A missing key or a non-JSON body throws into
				// the catch, which shows the generic failure toast.
				if (code == 0) {
					JSONObject data = obj.getJSONObject("Data");
					String productid = data.getString("ProductId");
					ActivityUtil.goProductDetailActivity(InputBarcodeActivity.this, productid);
					// RESULT_OK tells the caller a product was found before this screen closes.
					setResult(RESULT_OK);
					finish();
				} else {
					toastCenter(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				toastCenter(R.string.request_fail);
			}
		}
	}

	class EditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the done action triggers a lookup. Returning false lets the editor apply its
			// default handling as well.
			if(actionId == EditorInfo.IME_ACTION_DONE){
				EditText et = (EditText) findViewById(R.id.et_input_barcode);
				String barCode = et.getText().toString().trim();
				request(barCode);
				// Hides the keyboard after a 100 ms delay on a one-shot Timer, which cancels
				// itself once its task has run.
				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					
					@Override
					public void run() {
						HideSoftInputUtil.hideSoftInput(InputBarcodeActivity.this);
						timer.cancel();
						
					}
				};
				timer.schedule(timerTask, 100);
			}
			return false;
		}

	}

}
