/*
 * Screen for applying for a refund on one order, or for editing an application that already
 * exists. onCreate reads orderCode and an optional appServiceCode, and a non-empty appServiceCode
 * turns on edit mode. It then starts the order detail and reason list requests; their callbacks
 * call parseOrderJson and parserJson. In edit mode, parseOrderJson goes on to request the saved
 * application, whose callback fills the form through parseJson and doWithData. submitApplication
 * checks the reason and, when the order allows it, a bank card or Alipay account. It then sends
 * everything through submitApplyRefund, and ApplyRefundCallBack handles the reply.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.ApiUrls;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.bean.RefundDetailBean;
import com.dalnetra.app.entity.bean.RefundOrderDetailBean;
import com.dalnetra.app.entity.bean.RefundReasonBean;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.PopupWindowItemClickListener;
import com.dalnetra.app.view.RefundReasonPopWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RefundSubmitActivity extends BasicActivity implements OnClickListener {

	private RelativeLayout rl_alipay, rl_bank, rl_reason, rl_network_error;
	private TextView alipay_txt, bankcard_txt, tv_refresh, order_price, order_freight;
	private EditText bank_name, bank_username, bank_num, alipay_account, alipay_name;
	/**
	 * true selects the bank card form and false the Alipay form. showBankEdit and showAlipayEdit
	 * set it, and submitApplication branches on it.
	 */
	private boolean payWay = true;
	private LinearLayout apply_scroll, ll_refund_account;

	RelativeLayout explain_rl;
	EditText explain_edit;
	LinearLayout txtnum_ll;
	TextView text_num;
	/**
	 * Running character count of explain_edit, kept by the watcher from each change's inserted and
	 * removed counts rather than from the text length.
	 */
	int textNum = 0;
	ScrollView sl_content;
	TextView refund_reason_tv;
	/**
	 * cancelTypeCode is null until the reason popup or doWithData sets it, and submitApplyRefund
	 * sends it as is.
	 */
	String orderCode, appServiceCode, cancelTypeCode;
	private boolean isEdit;
	private RefundDetailBean refundDetailBean;
	private RefundOrderDetailBean refundOrderDetailBean;
	private DecimalFormat df;

	/**
	 * "1" for bank card or "2" for Alipay, set only when the order allows account editing;
	 * otherwise it is sent as the empty string.
	 */
	String refundConCode = "";
	TextWatcher watcher = new TextWatcher() {
		private CharSequence charSequence;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Adds inserted characters and subtracts removed ones, e.g. replacing 3 characters
			// with 5 raises the count by 2.
			textNum = textNum + count - before;
			text_num.setText(textNum + "");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// afterTextChanged uses this reference for its 200-character check.
			charSequence = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = explain_edit.getSelectionStart();
			editEnd = explain_edit.getSelectionEnd();
			// Beyond 200 characters, it deletes from one before the cursor to the selection end,
			// which removes one character when nothing is selected. The deletion fires the watcher
			// again, so text_num drops by one.
			if (charSequence.length() > 200) {
				ToastUtil.show("你输入的字数已经超过了限制！", RefundSubmitActivity.this);
				s.delete(editStart - 1, editEnd);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_submit);

		orderCode = getIntent().getStringExtra("orderCode");
		appServiceCode = getIntent().getStringExtra("appServiceCode");

		// Only a non-empty appServiceCode means edit mode; null is turned into "" because later
		// code calls equals on it.
		if (appServiceCode != null && appServiceCode.length() > 0) {
			isEdit = true;
		} else {// 不是编辑模式
			isEdit = false;
			appServiceCode = "";
		}
		// The back-fill request is not started here; it needs the order detail and is requested
		// from parseOrderJson.
		getRefundDetailFromNet();
		getRefundReasonFromNet();// 进入页面自动加载数据

		initView();
	}

	private void initView() {
		rl_reason = (RelativeLayout) findViewById(R.id.rl_reason);
		rl_reason.setOnClickListener(this);

		refund_reason_tv = (TextView) findViewById(R.id.refund_reason_tv);

		rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
		rl_bank.setOnClickListener(this);

		rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
		rl_alipay.setOnClickListener(this);

		alipay_txt = (TextView) findViewById(R.id.alipay_txt);// 支付宝
		bankcard_txt = (TextView) findViewById(R.id.bankcard_txt);
		txtnum_ll = (LinearLayout) findViewById(R.id.input_txtnum_ll);
		
		this.findViewById(R.id.OnClickSubmitRefundApply).setOnClickListener(this);// 提交申请

		rl_network_error = (RelativeLayout) findViewById(R.id.rl_network_error);// 重新加载
		sl_content = (ScrollView) findViewById(R.id.sl_content);// 页面内容
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);

		alipay_account = (EditText) findViewById(R.id.alipay_account);
		alipay_name = (EditText) findViewById(R.id.alipay_name);

		bank_name = (EditText) findViewById(R.id.bank_name);
		bank_num = (EditText) findViewById(R.id.bank_num);
		bank_username = (EditText) findViewById(R.id.bank_username);
		order_price = (TextView) findViewById(R.id.order_price);
		order_freight = (TextView) findViewById(R.id.order_freight);

		ll_refund_account = (LinearLayout) findViewById(R.id.ll_refund_account);

		explain_rl = (RelativeLayout) findViewById(R.id.explain_rl);
		explain_rl.setOnClickListener(this);

		apply_scroll = (LinearLayout) findViewById(R.id.apply_scroll);
		explain_edit = (EditText) findViewById(R.id.explain_edit);
		// In edit mode the reason and explanation are read-only: the boxes are restyled, the
		// explanation cannot take focus, and onClick skips the reason popup and counter.
		if(isEdit){
			rl_reason.setBackgroundResource(R.drawable.shape_corners_ddd_4dp);
			explain_rl.setBackgroundResource(R.drawable.shape_corners_ddd_4dp);
			rl_reason.setPadding(20, 20, 20, 20);
			explain_rl.setPadding(20, 20, 20, 20);
			explain_edit.setFocusable(false);
			explain_edit.setFocusableInTouchMode(false);
			explain_rl.setFocusable(false);
			explain_rl.setFocusableInTouchMode(false);
		}
		explain_edit.addTextChangedListener(watcher);

		explain_edit.setOnClickListener(this);// edittext的点击事件
		// On focus the explanation box grows to 300 px, the counter appears, and the scroll view
		// jumps to its bottom.
		explain_edit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					LayoutParams expldit = (LayoutParams) explain_rl.getLayoutParams();
					expldit.height = 300;
					explain_rl.setLayoutParams(expldit);
					txtnum_ll.setVisibility(View.VISIBLE);
					// Content height minus viewport height is the largest scroll offset; e.g. 1500
					// and 1000 scroll to 500, the very bottom.
					sl_content.scrollTo(0, sl_content.getChildAt(0).getMeasuredHeight() - sl_content.getHeight());// 键盘弹出走edittext
				}
			}
		});
		text_num = (TextView) findViewById(R.id.text_num);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.explain_rl:
			explain_edit.requestFocus();
			HideSoftInputUtil.showSoftInput(this);
			break;
		case R.id.explain_edit:// 点击edittext时
			if (!isEdit) {
				txtnum_ll.setVisibility(View.VISIBLE);
				sl_content.scrollTo(0, sl_content.getChildAt(0).getMeasuredHeight() - sl_content.getHeight());
			}
			break;
		case R.id.OnClickSubmitRefundApply:// 提交申请
			HideSoftInputUtil.hideSoftInput(this);
			submitApplication();
			break;
		case R.id.rl_reason:// 选择退款原因
			if (!isEdit) {
				showReasonPopWindow();
				HideSoftInputUtil.hideSoftInput(this);
			}
			break;
		case R.id.rl_bank:// 银行卡
			showBankEdit();
			break;
		case R.id.rl_alipay:// 支付宝
			showAlipayEdit();
			break;
		case R.id.tv_refresh:// 网络出错，重新加载
			// Repeats the two loads from onCreate; in edit mode parseOrderJson requests the
			// back-fill once the order detail arrives.
			if (appServiceCode == null || appServiceCode.length() == 0) {
				appServiceCode = "";
			}
			getRefundDetailFromNet();
			getRefundReasonFromNet();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示支付宝编辑输入框
	 */
	private void showAlipayEdit() {
		// Switches to Alipay: shows the Alipay inputs and name row, hides the bank ones, and
		// highlights the Alipay tab while greying the bank tab.
		payWay = false;
		this.findViewById(R.id.alipay_ll).setVisibility(View.VISIBLE);
		this.findViewById(R.id.alipay_txthint).setVisibility(View.GONE);
		this.findViewById(R.id.rl_name).setVisibility(View.GONE);
		this.findViewById(R.id.rl_accountname).setVisibility(View.VISIBLE);
		alipay_txt.setTextColor(getResources().getColor(R.color.color_ff658e));
		rl_alipay.setBackgroundResource(R.drawable.shape_corners_ff658e_4dp);
		bankcard_txt.setTextColor(getResources().getColor(R.color.color_666666));
		rl_bank.setBackgroundResource(R.drawable.shape_corners_cdcdcd_4dp);
	}

	/**
	 * 显示银行编辑输入框
	 */
	private void showBankEdit() {
		// Mirror of showAlipayEdit for bank card; doWithData also calls these to match the saved
		// account type.
		payWay = true;
		this.findViewById(R.id.alipay_ll).setVisibility(View.GONE);
		this.findViewById(R.id.alipay_txthint).setVisibility(View.VISIBLE);
		this.findViewById(R.id.rl_name).setVisibility(View.VISIBLE);
		this.findViewById(R.id.rl_accountname).setVisibility(View.GONE);
		bankcard_txt.setTextColor(getResources().getColor(R.color.color_ff658e));
		rl_bank.setBackgroundResource(R.drawable.shape_corners_ff658e_4dp);
		alipay_txt.setTextColor(getResources().getColor(R.color.color_666666));
		rl_alipay.setBackgroundResource(R.drawable.shape_corners_cdcdcd_4dp);
	}

	List<RefundReasonBean> reasonList;

	/**
	 * 显示选择退款原因列表
	 */
	private void showReasonPopWindow() {
		// With no reason list loaded yet, the tap does nothing.
		if (reasonList == null || reasonList.size() == 0) {
			return;
		}
		// Clears every check flag so the popup opens with nothing selected, whatever was picked
		// before.
		for(int i = 0; i < reasonList.size(); i++){
			reasonList.get(i).setCheck(false);
		}
		RefundReasonPopWindow window = new RefundReasonPopWindow(RefundSubmitActivity.this, reasonList);
		window.setOnPopupWindowItemClickListener(new PopupWindowItemClickListener() {
			@Override
			public void onPopupWindowItemClick(int args) {
				refund_reason_tv.setText(reasonList.get(args).getReasonName().trim());
				cancelTypeCode = reasonList.get(args).getCancelTypeCode();
				// Only reason code "203006" shows the explanation box. For other reasons the box
				// is hidden, but submitApplication still reads and sends any text already typed in
				// it.
				if (cancelTypeCode.trim().equals("203006")) {
					explain_rl.setVisibility(View.VISIBLE);
				} else {
					explain_rl.setVisibility(View.GONE);
				}
			}
		});
		window.showAtLocation(findViewById(R.id.apply_scroll), Gravity.CENTER, 0, 0);
	}

	String refundReason = "";
	String refundAccount = "";
	String refundName = "";
	String bankName = "";
	String cancelDesc = "";

	/**
	 * 提交申请
	 */
	private void submitApplication() {
		// The reason text is used only to check that a reason was picked; cancelTypeCode is what
		// gets sent.
		refundReason = refund_reason_tv.getText().toString().trim();
		cancelDesc = explain_edit.getText().toString().trim();

		if (TextUtils.isEmpty(refundReason)) {
			toastCenter("请选择退款原因");
			return;
		}
		// Without a parsed order detail, submitting does nothing and shows no message.
		if (refundOrderDetailBean == null) {
			return;
		}
		// Accounts are validated only when the order allows editing them; otherwise the account
		// strings keep their earlier values, initially "".
		if (refundOrderDetailBean.Data != null && refundOrderDetailBean.Data.BtnMoneyEdit) {
			if (!payWay) {// 支付宝
				refundAccount = alipay_account.getText().toString().trim();
				refundName = alipay_name.getText().toString().trim();
				if (TextUtils.isEmpty(refundAccount)) {
					toastCenter("支付宝账号不能为空，请检查！");
					this.dismissLoadingDialog();
					return;
				}
				if (!isAllowAccount(refundAccount)) {
					toastCenter("支付宝账号信息有误，请检查！");
					this.dismissLoadingDialog();
					return;
				}
				if (TextUtils.isEmpty(refundName)) {
					toastCenter("支付宝姓名不能为空，请检查！");
					this.dismissLoadingDialog();
					return;
				}
				refundConCode = "2";
			} else {// 银行卡
				refundAccount = bank_num.getText().toString().trim();
				bankName = bank_name.getText().toString().trim();
				refundName = bank_username.getText().toString().trim();
				if (TextUtils.isEmpty(bankName)) {
					toastCenter("银行名称不能为空，请检查！");
					this.dismissLoadingDialog();
					return;
				}
				// An empty number passes here and is caught by the next check; otherwise exactly
				// 16 or 19 digits are required, so 17 digits are rejected.
				if (!TextUtils.isEmpty(refundAccount) && !Pattern.compile("^(\\d{16}|\\d{19})$").matcher(refundAccount).matches()) {
					toastCenter("银行卡输入有误，请检查！");
					this.dismissLoadingDialog();
					return;
				}
				if (TextUtils.isEmpty(refundAccount)) {
					toastCenter("银行卡号不能为空，请检查！");
					this.dismissLoadingDialog();
					return;
				}
				if (TextUtils.isEmpty(refundName)) {
					toastCenter("开户人姓名不能为空，请检查！");
					this.dismissLoadingDialog();
					return;
				}
				refundConCode = "1";
			}
		}

		// A new application asks for confirmation first, because the reason cannot be changed
		// after submitting; edit mode submits directly.
		if (isEdit) {
			submitApplyRefund(orderCode, cancelTypeCode, cancelDesc, refundConCode, bankName, refundAccount, refundName, appServiceCode);
		} else {
			showNegtiveDialog("温馨提示", "提交申请后，您将不能再修改退款原因，是否确认提交？", false, new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					submitApplyRefund(orderCode, cancelTypeCode, cancelDesc, refundConCode, bankName, refundAccount, refundName, appServiceCode);
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismissDialog();
				}
			}, "确定", "取消");
		}
	}

	/**
	 * 验证支付宝账号是否正确
	 */
	private boolean isAllowAccount(String txt) {
		if (txt == null || txt.equals("")) {
			return false;
		} else {
			boolean b;
			Pattern pattern = Pattern.compile("^(\\d{11})$");
			Matcher matcher = pattern.matcher(txt);
			b = matcher.matches();
			boolean c;
			Pattern creditcard = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
			Matcher creditcardmatcher = creditcard.matcher(txt);
			c = creditcardmatcher.matches();
			return b || c;
		}
	}

	/**
	 * 填充返回的数据
	 */
	private void doWithData() {
		// parseInt throws if RefundConCode is null or not a number; any value other than 1 or 2
		// leaves the account form as it was.
		int payType = Integer.parseInt(refundDetailBean.Data.RefundConCode);
		if (payType == 1) {
			payWay = true;
			showBankEdit();
			bank_name.setText(refundDetailBean.Data.BankName);
			bank_num.setText(refundDetailBean.Data.AccountNo);
			bank_username.setText(refundDetailBean.Data.AccountName);
		} else if (payType == 2) {
			payWay = false;

			showAlipayEdit();
			alipay_account.setText(refundDetailBean.Data.AccountNo);
			alipay_name.setText(refundDetailBean.Data.AccountName);
		}

		// df and refundOrderDetailBean are set by doWithOrderDetailData, which runs before
		// parseOrderJson starts the back-fill request.
		order_price.setText("￥" + df.format(refundDetailBean.Data.RefundMoney));
		// The freight label shows only when the saved refund is at least the order's refund
		// amount; e.g. 90 against 100 hides it.
		if (refundDetailBean.Data.RefundMoney < refundOrderDetailBean.Data.RefundMoney) {
			order_freight.setVisibility(View.GONE);
		} else {
			order_freight.setVisibility(View.VISIBLE);
			order_freight.setText("含运费(￥" + df.format(refundOrderDetailBean.Data.FreightCost) + ")");
		}
		cancelTypeCode = refundDetailBean.Data.CancelTypeCode;
		refund_reason_tv.setText(refundDetailBean.Data.CancelTypeCodeDesc);
		// setText fires the watcher, so textNum includes the loaded explanation.
		explain_edit.setText(refundDetailBean.Data.CancelDesc);
	}

	/**
	 * 填充返回的数据
	 */
	private void doWithOrderDetailData() {
		// "0.00" always prints two decimals, e.g. 12.5 becomes "12.50".
		df = new DecimalFormat("0.00");

		// Price and freight are filled here only for a new application; in edit mode doWithData
		// fills them from the saved data.
		if (appServiceCode.equals("")) {// 没有录入过信息情况
			order_price.setText("￥" + df.format(refundOrderDetailBean.Data.RefundMoney));
		}

		if (refundOrderDetailBean.Data.FreightCost > 0 && appServiceCode.equals("")) {
			order_freight.setVisibility(View.VISIBLE);
			order_freight.setText("含运费(￥" + df.format(refundOrderDetailBean.Data.FreightCost) + ")");
		} else {
			order_freight.setVisibility(View.GONE);
		}

		// The same BtnMoneyEdit flag decides whether submitApplication validates and sends account
		// details.
		if (refundOrderDetailBean.Data.BtnMoneyEdit) {
			ll_refund_account.setVisibility(View.VISIBLE);
		} else {
			ll_refund_account.setVisibility(View.GONE);
		}
	}

	public void parseJson(final String json) {
		Gson gson = new Gson();
		refundDetailBean = new RefundDetailBean();
		refundDetailBean = gson.fromJson(json, new TypeToken<RefundDetailBean>() {
		}.getType());
		doWithData();// 填充数据
	}

	public void parseOrderJson(final String json) {
		LogUtil.debug("RefundSubmitActivity", json);
		Gson gson = new Gson();
		refundOrderDetailBean = new RefundOrderDetailBean();
		refundOrderDetailBean = gson.fromJson(json, new TypeToken<RefundOrderDetailBean>() {
		}.getType());
		// A nonzero Code shows the server message, skips filling the form, and sends no back-fill
		// request.
		if (refundOrderDetailBean.Code == 0) {
			doWithOrderDetailData();// 填充数据
		} else {
			toast(refundOrderDetailBean.Message);
		}
		
		// 进页面拿到申请单数据之后，开始填充数据
		if (isEdit && refundOrderDetailBean.Code == 0) {
			getBackFillDataFromNet();
		}
	}

	public void parserJson(String json) {
		// The empty list is replaced by the parsed one, which showReasonPopWindow then reads.
		reasonList = new ArrayList<RefundReasonBean>();
		Gson gson = new Gson();
		reasonList = gson.fromJson(json, new TypeToken<List<RefundReasonBean>>() {
		}.getType());
	}

	private void getRefundReasonFromNet() {
		// Both startup requests open the loading dialog, and each callback closes it when its
		// reply arrives.
		this.showLoadingDialog("加载中", true);

		RefundReasonCallBack refundReasonCallBack = new RefundReasonCallBack(this);
		// The callback's hashCode is the single key used for the handler map, the HttpRequest and
		// addTask, tying this request to its callback.
		getMessageHandler().put(refundReasonCallBack.hashCode(), refundReasonCallBack);
		// Unlike the other requests, this URL has no query parameters of its own and appends the
		// statistics entity with toString().
		String url = ApiUrls.REFUND_REASON + StatisticsUtil.getStatisticsEntity(getApplication()).toString();

		HttpRequest request = new HttpRequest(null, refundReasonCallBack.hashCode(), url, getMessageHandler());
		addTask(refundReasonCallBack.hashCode(), request);
		request.start();
	}

	private void getRefundDetailFromNet() {
		this.showLoadingDialog("加载中", true);

		RefundOrderDetailCallBack refundReasonCallBack = new RefundOrderDetailCallBack(this);
		getMessageHandler().put(refundReasonCallBack.hashCode(), refundReasonCallBack);

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("ordercode", orderCode));

		String url = ApiUrls.REFUND_ORDER_DETAIL + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

		HttpRequest request = new HttpRequest(null, refundReasonCallBack.hashCode(), url, getMessageHandler());
		addTask(refundReasonCallBack.hashCode(), request);
		request.start();
	}

	/**
	 * Shows no loading dialog of its own; it is only called from parseOrderJson after a successful
	 * order detail reply.
	 */
	private void getBackFillDataFromNet() {
		BackFillCallBack callBack = new BackFillCallBack(this);
		getMessageHandler().put(callBack.hashCode(), callBack);

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("orderCode", orderCode));
		list.add(new BasicNameValuePair("appServiceCode", appServiceCode));

		String url = ApiUrls.REFUND_BACK_FILL + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

	/* 提交申请 */
	final void submitApplyRefund(String ordercode, String cancelTypeCode, String cancelDesc, String refundConCode, String bankName, String accountNo, String accountName, String appServiceCode) {
		this.showLoadingDialog("加载中", true);

		try {
			// Only these three free-text values are percent-encoded; the codes and accountNo go
			// into the URL as they are. If encoding fails, the values stay unencoded.
			bankName = URLEncoder.encode(bankName, "utf-8");
			accountName = URLEncoder.encode(accountName, "utf-8");
			cancelDesc = URLEncoder.encode(cancelDesc, "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		ApplyRefundCallBack callBack = new ApplyRefundCallBack(this);
		getMessageHandler().put(callBack.hashCode(), callBack);

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("ordercode", ordercode));
		list.add(new BasicNameValuePair("cancelTypeCode", cancelTypeCode));
		list.add(new BasicNameValuePair("cancelDesc", cancelDesc));
		list.add(new BasicNameValuePair("refundConCode", refundConCode));// 1：银行，2：支付宝

		list.add(new BasicNameValuePair("bankName", bankName));
		list.add(new BasicNameValuePair("accountNo", accountNo));
		list.add(new BasicNameValuePair("accountName", accountName));
		list.add(new BasicNameValuePair("appServiceCode", appServiceCode));

		// Every field is sent as a query parameter on a single GET URL, followed by the statistics
		// parameters.
		String url = ApiUrls.REFUND_APPLY + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

}
