/*
 * Collects a refund application for one order and submits it, either as a new application or as an
 * edit of an existing one (edit mode applies when the intent carries an appServiceCode). onCreate
 * reads the intent, binds the views and starts two requests in parallel: one for order detail and
 * one for refund reasons. The order-detail response decides whether the refund-account section is
 * inflated and shows the price. In edit mode it then starts a third request whose answer
 * back-fills the reason, the description and the account fields. Form state is kept in shared
 * fields (cancelTypeCode, payWay, refundOrderDetailBean) that checkSubmitButtonStatus rereads on
 * every edit, and submitApplication validates them before submitApplyRefund sends the GET request.
 */
package com.dalnetra.app.refund.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.refund.bean.RefundOrderDetailBean;
import com.dalnetra.app.refund.bean.RefundReasonBean;
import com.dalnetra.app.refund.bean.RefundStatusBean;
import com.dalnetra.app.refund.view.RefundReasonDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交退款申请
 */
public class RefundSubmitActivity extends BasicActivity implements View.OnClickListener {
    private TextView text_num, bankcard_txt, alipay_txt, refund_reason_tv;
    private Button btn_submit;
    private RelativeLayout rl_bank, rl_alipay, rl_reason;
    private LinearLayout bank_info_ll, alipay_info_ll, txtnum_ll;
    private EditText explain_edit, bank_name, bank_num, bank_username, alipay_account, alipay_name;
    /**
     * Created in doWithOrderDetailData. doWithData can format with it because the back-fill
     * request starts only after the order detail has parsed with Code 0.
     */
    private DecimalFormat df;
    private ViewStub refund_account_ll;
    private ImageView ischeck_bank_icon, ischeck_alipay_icon;

    // 网络异常
    private RelativeLayout rl_network_error;
    private ScrollView sl_content;
    private TextView tv_refresh;
    private TextView order_price;
    private LinearLayout apply_scroll;

    /**
     * After getDataFromIntent, appServiceCode is never null: it is "" for a new application and
     * non-empty in edit mode.
     */
    private String orderCode, appServiceCode;
    /**
     * Reason code chosen in the reason dialog or back-filled from the server. While it is null or
     * empty the submit button stays disabled.
     */
    private String cancelTypeCode;
    private List<RefundReasonBean> reasonList;

    private RefundStatusBean refundStatusBean;
    private RefundOrderDetailBean refundOrderDetailBean;
    private LinearLayout about_refund_money_ll, ll_refund_desc;
    private boolean isEdit; // 是否是从编辑页面进入的，用来判断是否需要回填

    private boolean payWay = true; // 退款方式,true银行卡,false支付宝
    /**
     * Running character count of explain_edit, kept by adding per-change deltas rather than by
     * reading the text length. Text set through setText during back-fill is counted too.
     */
    private int textNum = 0;
    /**
     * "1" for bank card, "2" for the alipay_* account. It stays "" when the order does not allow
     * editing the refund account.
     */
    String refundWayCode = "";
    TextWatcher explainTextWatcher = new TextWatcher() {
        private CharSequence charSequence;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Delta example: typing two characters gives count 2 and before 0, so +2. Deleting one
            // gives count 0 and before 1, so -1.
            textNum += count - before;
            text_num.setText(textNum + "");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the reference so afterTextChanged can check the length against the
            // 200-character cap.
            charSequence = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read after the edit. With no selection, start equals end and sits
            // just past the last typed character.
            editStart = explain_edit.getSelectionStart();
            editEnd = explain_edit.getSelectionEnd();
            // Over the cap, the single character before the cursor is removed. Example: typing the
            // 201st character at the end deletes range 200..201. The delete fires this watcher
            // again, which lowers textNum by one and rechecks the button.
            if (charSequence.length() > 200) {
                s.delete(editStart - 1, editEnd);
            }
            checkSubmitButtonStatus();
        }
    };
    /**
     * Shared by all five account EditTexts so that every account edit re-evaluates whether
     * submitting is allowed.
     */
    TextWatcher submitButtonWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkSubmitButtonStatus();
        }
    };


    /**
     * Kept as fields rather than locals so that the confirm dialog's listener, which runs later,
     * reads the values gathered in submitApplication.
     */
    String reasonName = "", accountNumber = "", accountHolderName = "", bankName = "",
            cancelDescription = "";

    /**
     * Enables the submit button only when every check passes. The checks run in order: a reason is
     * chosen; a description is present when the reason needs one (new applications only); and the
     * account fields for the current payWay are filled when the account is editable. Each failed
     * check disables the button and returns early.
     */
    private void checkSubmitButtonStatus() {
        if (TextUtils.isEmpty(cancelTypeCode)) {// 判断是否选择了原因
            btn_submit.setEnabled(false);
            return;
        }
        String explain = explain_edit.getText().toString().trim();
        // This reason code is the one the reason dialog treats as needing a description. In edit
        // mode the description is not required, because explain_edit cannot be focused there.
        if (cancelTypeCode.equals("203006") && !isEdit && TextUtils.isEmpty(explain)) {
            btn_submit.setEnabled(false);
            return;
        }
        // Account fields are checked only once the order detail has been parsed and the refund
        // account can be edited.
        if (refundOrderDetailBean != null && refundOrderDetailBean.Data != null
                && refundOrderDetailBean.Data.BtnMoneyEdit) {
            // Only the fields of the selected method count. Example: with payWay false, empty bank
            // fields do not block submitting.
            if (payWay) {
                String etbankname = bank_name.getText().toString().trim();
                String etbanksum = bank_num.getText().toString().trim();
                String etbankusername = bank_username.getText().toString().trim();
                if (TextUtils.isEmpty(etbankname) || TextUtils.isEmpty(etbanksum)
                        || TextUtils.isEmpty(etbankusername)) {
                    btn_submit.setEnabled(false);
                    return;
                }
            } else {
                String etalpayaccount = alipay_account.getText().toString().trim();
                String etalpayname = alipay_name.getText().toString().trim();
                if (TextUtils.isEmpty(etalpayaccount) || TextUtils.isEmpty(etalpayname)) {
                    btn_submit.setEnabled(false);
                    return;
                }
            }
        }
        btn_submit.setEnabled(true);
    }


    /**
     * Back-fills the form from refundStatusBean in edit mode. It needs refundOrderDetailBean and
     * df, which parseOrderJson has set before it requests this data.
     */
    private void doWithData() {
        cancelTypeCode = refundStatusBean.Data.CancelTypeCode;
        // Integer.parseInt throws NumberFormatException when RefundConCode is null or not a
        // decimal integer.
        int refundCon = Integer.parseInt(refundStatusBean.Data.RefundConCode);
        // When the account is not editable the switch value becomes 0, which matches no case. This
        // keeps the code away from the account views, which stay null because the stub was never
        // inflated.
        switch (refundOrderDetailBean.Data.BtnMoneyEdit ? refundCon : 0) {
            case 1:// 转入银行卡
                payWay = true;
                showBankEdit();
                bank_name.setText(refundStatusBean.Data.BankName);
                bank_num.setText(refundStatusBean.Data.AccountNo);
                bank_username.setText(refundStatusBean.Data.AccountName);
                break;
            case 2:// 转入支付宝
                payWay = false;
                showAlipayEdit();
                alipay_account.setText(refundStatusBean.Data.AccountNo);
                alipay_name.setText(refundStatusBean.Data.AccountName);
                break;
        }
        String price = "¥" + df.format(refundStatusBean.Data.RefundMoney);
        // The freight note is added only when the back-filled refund amount is at least the
        // order's refundable amount. Otherwise only the amount is shown.
        if (refundStatusBean.Data.RefundMoney >= refundOrderDetailBean.Data.RefundMoney) {
            String priceWithFreight = price + "  含运费(" + "¥" + df.format(refundOrderDetailBean.Data.FreightCost) + ")";
            SpannableStringBuilder formatedString = new SpannableStringBuilder(priceWithFreight);
            // Both spans shrink a currency sign to 13dp. Example: price "¥12.50" has length 6, and
            // in "¥12.50  含运费(¥3.00)" index 6+6=12 is the second "¥".
            formatedString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            formatedString.setSpan(new AbsoluteSizeSpan(13, true), price.length() + 6,
                    price.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            order_price.setText(formatedString);
        } else {
            SpannableStringBuilder formatedString = new SpannableStringBuilder(price);
            formatedString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            order_price.setText(formatedString);
        }

        refund_reason_tv.setText(refundStatusBean.Data.CancelTypeCodeDesc);
        // The saved description is shown only for the reason that needs one, and only when the
        // server returned a non-empty text.
        if (!TextUtils.isEmpty(refundStatusBean.Data.CancelDesc)
                && cancelTypeCode.equals("203006")) {
            ll_refund_desc.setVisibility(View.VISIBLE);
            explain_edit.setText(refundStatusBean.Data.CancelDesc);
        } else {
            ll_refund_desc.setVisibility(View.GONE);
        }
        // In edit mode the form is revealed here, after the back-fill. The reason callback also
        // reveals it when its response arrives.
        sl_content.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the parsed order detail. It inflates the account section when the refund account is
     * editable and shows the price for new applications.
     */
    private void doWithOrderDetailData() {
        if (refundOrderDetailBean.Data.BtnMoneyEdit) {
            // ViewStub.inflate works only once, so the rl_bank null check keeps a refresh from
            // inflating it a second time.
            if (rl_bank == null) initRefundAccountLayout();
            about_refund_money_ll.setVisibility(View.GONE);
        } else {
            about_refund_money_ll.setVisibility(View.VISIBLE);
        }

        df = new DecimalFormat("0.00");
        // An empty appServiceCode marks a new application. In edit mode doWithData sets the price
        // from the back-filled amount instead.
        if (appServiceCode.equals("")) {
            String price = "¥" + df.format(refundOrderDetailBean.Data.RefundMoney);
            // Same layout as in doWithData: "¥" + amount, two spaces, the freight label and the
            // freight in parentheses. This keeps the span offsets below valid.
            String priceWithFreight = price + "  含运费(" + "¥"
                    + df.format(refundOrderDetailBean.Data.FreightCost) + ")";
            SpannableStringBuilder formatedString = new SpannableStringBuilder(priceWithFreight);
            formatedString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            formatedString.setSpan(new AbsoluteSizeSpan(13, true), price.length() + 6,
                    price.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            order_price.setText(formatedString);
        }
    }


    /**
     * 获取编辑的退款信息--网络请求
     */
    private void getBackFillDataFromNet() {
        // The callback's hashCode is the single key that ties together the handler entry, the
        // HttpRequest and the task.
        MyCallBack callBack = new MyCallBack();
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("orderCode", orderCode));
        nameValuePairs.add(new BasicNameValuePair("appServiceCode", appServiceCode));
        // Both parameters are sent, because this request is made only in edit mode, where
        // appServiceCode is non-empty.
        String url = Const.URL_REFUND_MONEY_DETAIL
                + ParamUtil
                .concatGetParams(nameValuePairs)
                + StatisticsUtil.getStatisticsEntity(
                getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callBack.hashCode(),
                url, getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * 从Intent中获取订单编号和申请单编号
     */
    private void getDataFromIntent() {
        orderCode = getIntent().getStringExtra("orderCode");
        appServiceCode = getIntent().getStringExtra("appServiceCode");
        // A null or empty extra means a new application. It is normalized to "" so that the later
        // equals("") checks and the request parameters never see null.
        if (!TextUtils.isEmpty(appServiceCode)) {
            isEdit = true;
        } else {
            isEdit = false;
            appServiceCode = "";
        }
    }

    /**
     * 获取订单详情-网络请求
     */
    private void getRefundDetailFromNet() {
        // Both start-up requests show the loading dialog. Each callback dismisses it on any
        // outcome.
        showLoadingDialog("加载中", true);
        RefundOrderDetailCallBack callBack = new RefundOrderDetailCallBack();
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("ordercode", orderCode));
        // The application code is sent only when editing, so a new application queries the order
        // alone.
        if (isEdit && !TextUtils.isEmpty(appServiceCode)) {
            nameValuePairs.add(new BasicNameValuePair("appServiceCode", appServiceCode));
        }
        String url = Const.URL_ORDER_DETAIL_INFO
                + ParamUtil.concatGetParams(nameValuePairs)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), url,
                getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * 获取退款原因--网络请求
     */
    private void getRefundReasonFromNet() {
        showLoadingDialog("加载中", true);
        RefundReasonCallBack callBack = new RefundReasonCallBack();
        getMessageHandler().put(callBack.hashCode(), callBack);
        // Unlike the other requests, this URL carries no query parameters from ParamUtil and
        // appends the statistics entity's toString().
        String url = Const.URL_ORDER_CANCEL_REASON
                + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), url,
                getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * The account views exist only after the stub is inflated. Until then they are null, and every
     * account-related path checks BtnMoneyEdit before touching them.
     */
    private void initRefundAccountLayout() {
        refund_account_ll.inflate();
        rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
        rl_bank.setOnClickListener(this);
        ischeck_alipay_icon = (ImageView) findViewById(R.id.ischeck_alipay_icon);
        ischeck_bank_icon = (ImageView) findViewById(R.id.ischeck_bank_icon);

        bank_info_ll = (LinearLayout) findViewById(R.id.bank_info_ll);
        alipay_info_ll = (LinearLayout) findViewById(R.id.alipay_info_ll);
        bankcard_txt = (TextView) findViewById(R.id.bankcard_txt);

        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_alipay.setOnClickListener(this);
        alipay_txt = (TextView) findViewById(R.id.alipay_txt);

        bank_name = (EditText) findViewById(R.id.bank_name);
        bank_num = (EditText) findViewById(R.id.bank_num);
        bank_username = (EditText) findViewById(R.id.bank_username);
        alipay_account = (EditText) findViewById(R.id.alipay_account);
        alipay_name = (EditText) findViewById(R.id.alipay_name);
        // Each account field rechecks the submit button on every change.
        bank_num.addTextChangedListener(submitButtonWatcher);
        bank_name.addTextChangedListener(submitButtonWatcher);
        bank_username.addTextChangedListener(submitButtonWatcher);
        alipay_account.addTextChangedListener(submitButtonWatcher);
        alipay_name.addTextChangedListener(submitButtonWatcher);
    }

    private void initView() {
        refund_account_ll = (ViewStub) findViewById(R.id.refund_account_ll);
        ll_refund_desc = (LinearLayout) findViewById(R.id.ll_refund_desc);
        rl_reason = (RelativeLayout) findViewById(R.id.reason_rl);
        rl_reason.setOnClickListener(this);
        refund_reason_tv = (TextView) findViewById(R.id.refund_reason);
        txtnum_ll = (LinearLayout) findViewById(R.id.txtnum_ll);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        rl_network_error = (RelativeLayout) findViewById(R.id.rl_network_error);
        sl_content = (ScrollView) findViewById(R.id.sl_content);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        order_price = (TextView) findViewById(R.id.order_price);
        apply_scroll = (LinearLayout) findViewById(R.id.layout);
        explain_edit = (EditText) findViewById(R.id.explain_edit);
        // In edit mode the description cannot be focused, so it shows the saved text without
        // allowing changes. onClick also ignores taps on it.
        if (isEdit) {
            explain_edit.setFocusable(false);
            explain_edit.setFocusableInTouchMode(false);
        }
        explain_edit.addTextChangedListener(explainTextWatcher);
        explain_edit.setOnClickListener(this);
        text_num = (TextView) findViewById(R.id.text_num);
        about_refund_money_ll = (LinearLayout) findViewById(R.id.about_refund_money_ll);
        // Edit mode starts enabled because the saved application already holds a reason. A new
        // application waits for checkSubmitButtonStatus.
        if (isEdit) {
            btn_submit.setEnabled(true);
        } else {
            btn_submit.setEnabled(false);
        }
        // The form stays hidden until a response arrives, so no half-filled content is shown.
        sl_content.setVisibility(View.GONE);
    }

    private boolean isAllowAccount(String account) {
        if (account == null || account.equals(""))
            return false;
        boolean flag1 = Pattern.compile("^(\\d{11})$").matcher(account).matches();
        boolean flag2 = Pattern.compile(
                "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$").matcher(account)
                .matches();
        return flag1 || flag2;
    }

    /**
     * 设置为 支付宝
     */
    private void showAlipayEdit() {
        // Needs the inflated account section, because all views touched here come from the stub.
        // It switches payWay, then swaps the visible field group and highlight.
        payWay = false;
        ischeck_alipay_icon.setVisibility(View.VISIBLE);
        ischeck_bank_icon.setVisibility(View.GONE);
        bank_info_ll.setVisibility(View.GONE);
        alipay_info_ll.setVisibility(View.VISIBLE);
        alipay_txt.setTextColor(getResources().getColor(R.color.global_blue_color));
        rl_alipay.setBackgroundResource(R.drawable.shape_blue_bg);
        bankcard_txt.setTextColor(getResources().getColor(R.color.global_text_color));
        rl_bank.setBackgroundResource(R.drawable.shape_nomal_bg);
        // Called after the switch because the required fields change with payWay.
        checkSubmitButtonStatus();
    }

    /**
     * 设置为 银行卡
     */
    private void showBankEdit() {
        // Mirror of showAlipayEdit for bank cards, with the same precondition on the inflated
        // stub.
        payWay = true;
        ischeck_alipay_icon.setVisibility(View.GONE);
        ischeck_bank_icon.setVisibility(View.VISIBLE);
        bank_info_ll.setVisibility(View.VISIBLE);
        alipay_info_ll.setVisibility(View.GONE);
        bankcard_txt.setTextColor(getResources().getColor(R.color.global_blue_color));
        rl_bank.setBackgroundResource(R.drawable.shape_blue_bg);
        alipay_txt.setTextColor(getResources().getColor(R.color.global_text_color));
        rl_alipay.setBackgroundResource(R.drawable.shape_nomal_bg);
        checkSubmitButtonStatus();
    }

    private void showReasonPopWindow() {
        // Does nothing until the reason list has loaded, or when it came back empty.
        if (reasonList == null || reasonList.size() == 0) {
            return;
        }
        RefundReasonDialog refundReasonDialog = new RefundReasonDialog(this, R.style.dialog,
                reasonList);
        refundReasonDialog.setRefundReasonListener(new RefundReasonDialog.RefundReasonListener() {
            @Override
            public void onConfirm(int position) {
                // The visible label is set together with the code. submitApplication later checks
                // this label to decide whether a reason was chosen.
                refund_reason_tv.setText(reasonList.get(position).getReasonName().trim());
                cancelTypeCode = reasonList.get(position).getCancelTypeCode();
                // trim() here tolerates padding, while checkSubmitButtonStatus compares the
                // untrimmed code.
                if (cancelTypeCode.trim().equals("203006")) {// 退款原因其他的需要提交说明
                    ll_refund_desc.setVisibility(View.VISIBLE);
                } else {
                    ll_refund_desc.setVisibility(View.GONE);
                }
                checkSubmitButtonStatus();
            }
        });
        refundReasonDialog.show();
    }

    /**
     * Validates the form in order and shows a toast at the first failure. In edit mode it then
     * submits directly; for a new application it first asks for confirmation. Account fields are
     * read only when the order allows editing the refund account. Otherwise accountNumber,
     * bankName, accountHolderName and refundWayCode keep their earlier values, which are "" on the
     * first attempt.
     */
    private void submitApplication() {
        reasonName = refund_reason_tv.getText().toString().trim();
        cancelDescription = explain_edit.getText().toString().trim();
        // 退款原因
        if (TextUtils.isEmpty(reasonName)) {
            toastCenter("请选择退款原因");
            return;
        }

        if (refundOrderDetailBean != null && refundOrderDetailBean.Data != null) {
            if (refundOrderDetailBean.Data.BtnMoneyEdit) {
                if (!payWay) {// 支付宝
                    accountNumber = alipay_account.getText().toString().trim();
                    accountHolderName = alipay_name.getText().toString().trim();
                    if (TextUtils.isEmpty(accountNumber)) {
                        toastCenter("支付宝账号不能为空，请检查！");
                        dismissLoadingDialog();
                        return;
                    }
                    // The format check runs only after the empty check, so an empty account gets
                    // the "empty" message rather than the "invalid" one.
                    if (!isAllowAccount(accountNumber)) {
                        toastCenter("支付宝账号信息有误，请检查！");
                        dismissLoadingDialog();
                        return;
                    }
                    if (TextUtils.isEmpty(accountHolderName)) {
                        toastCenter("支付宝姓名不能为空，请检查！");
                        dismissLoadingDialog();
                        return;
                    }
                    refundWayCode = "2";
                } else {// 银行卡
                    accountNumber = bank_num.getText().toString().trim();
                    bankName = bank_name.getText().toString().trim();
                    accountHolderName = bank_username.getText().toString().trim();

                    if (TextUtils.isEmpty(bankName)) {
                        toastCenter("银行名称不能为空，请检查！");
                        dismissLoadingDialog();
                        return;
                    }
                    // By operator precedence this reads (non-empty AND shorter than 14) OR longer
                    // than 23, so 14 to 23 characters pass. Example: 13 digits and 24 digits are
                    // rejected, and an empty number falls through to the next check.
                    if (!TextUtils.isEmpty(accountNumber) && accountNumber.length() < 14
                            || accountNumber.length() > 23) {
                        toastCenter("银行卡输入有误，请检查！");
                        dismissLoadingDialog();
                        return;
                    }
                    if (TextUtils.isEmpty(accountNumber)) {
                        toastCenter("银行卡号不能为空，请检查！");
                        dismissLoadingDialog();
                        return;
                    }
                    if (TextUtils.isEmpty(accountHolderName)) {
                        toastCenter("开户人姓名不能为空，请检查！");
                        dismissLoadingDialog();
                        return;
                    }
                    refundWayCode = "1";
                }
            }
        }
        // Edit mode skips confirmation. A new application asks first, because the reason cannot be
        // changed after submitting.
        if (isEdit) {
            submitApplyRefund(orderCode, cancelTypeCode, cancelDescription, refundWayCode,
                    bankName, accountNumber, accountHolderName, appServiceCode);
        } else {
            showNegtiveDialog("温馨提示", "提交申请后，您将不能再修改退款原因，是否确认提交？", false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs when the user confirms. It reads the fields as they are at that
                            // moment.
                            submitApplyRefund(orderCode, cancelTypeCode, cancelDescription,
                                    refundWayCode, bankName, accountNumber, accountHolderName,
                                    appServiceCode);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    }, "确定", "取消");

        }
    }

    /**
     * 申请退款--网络请求
     *
     * @param orderCode   String 订单编号
     * @param cancelTypeCode    String 退货原因
     * @param cancelDesc  String 退货描述
     * @param refundConCode    退款方式 ( 1转入银行卡，2转入支付宝）
     * @param bankName    String 银行名称
     * @param accountNo   String 账号
     * @param accountName String 姓名
     * @param appServiceCode  String 申请单编号
     */
    private void submitApplyRefund(String orderCode, String cancelTypeCode, String cancelDesc,
                                   String refundConCode, String bankName, String accountNo, String accountName,
                                   String appServiceCode) {
        // The loading dialog stays up until ApplyRefundCallBack dismisses it.
        showLoadingDialog("加载中", true);
        try {
            // 中文处理
            bankName = URLEncoder.encode(bankName, "utf-8");
            accountName = URLEncoder.encode(accountName, "utf-8");
            cancelDesc = URLEncoder.encode(cancelDesc, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run. If it
            // did, the unencoded values would be sent.
            e.printStackTrace();
        }

        ApplyRefundCallBack callBack = new ApplyRefundCallBack();
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("ordercode", orderCode));
        nameValuePairs.add(new BasicNameValuePair("cancelTypeCode", cancelTypeCode));
        nameValuePairs.add(new BasicNameValuePair("cancelDesc", cancelDesc));
        nameValuePairs.add(new BasicNameValuePair("refundConCode", refundConCode));
        nameValuePairs.add(new BasicNameValuePair("bankName", bankName));
        nameValuePairs.add(new BasicNameValuePair("accountNo", accountNo));
        nameValuePairs.add(new BasicNameValuePair("accountName", accountName));
        nameValuePairs.add(new BasicNameValuePair("appServiceCode", appServiceCode));
        String url = Const.URL_APPLY_REFUND
                + ParamUtil.concatGetParams(nameValuePairs)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), url,
                getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:// 申请提交
                // The keyboard is hidden before validation so that toasts and the confirm dialog
                // are not covered.
                HideSoftInputUtil.hideSoftInput(this);
                submitApplication();
                break;
            case R.id.rl_bank:// 银行卡
                showBankEdit();
                break;
            case R.id.rl_alipay:// 支付宝
                showAlipayEdit();
                break;
            case R.id.reason_rl:// 退款原因
                // In edit mode the reason is fixed, so the dialog is not opened.
                if (isEdit) {
                    return;
                }
                showReasonPopWindow();
                HideSoftInputUtil.hideSoftInput(this);
                break;
            case R.id.explain_edit:// 退款说明
                if (isEdit) {
                    return;
                }
                txtnum_ll.setVisibility(View.VISIBLE);
                // Scrolls to the bottom: content height minus viewport height. Example: 1800 −
                // 1200 = 600, the largest possible scroll.
                sl_content.scrollTo(0,
                        sl_content.getChildAt(0).getMeasuredHeight() - sl_content.getHeight());
                break;
            case R.id.tv_refresh:// 刷新
                // Refresh repeats the start-up requests. In edit mode the back-fill request
                // follows the order detail response.
                if(appServiceCode == null || appServiceCode.length() == 0 ){
                    appServiceCode = "";
                }
                // A repeated refresh does not inflate the account stub again, thanks to the
                // rl_bank check in doWithOrderDetailData.
                getRefundDetailFromNet();
                getRefundReasonFromNet();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_submit);
        // Must run before initView, which reads isEdit to decide whether the description is
        // focusable and the button is enabled.
        getDataFromIntent();
        initView();
        // The two requests run independently. Either response may arrive first.
        getRefundDetailFromNet();
        getRefundReasonFromNet();
    }

    /**
     * 解析退款详情
     */
    public void parseJson(String responseStr) {
        Gson gson = new Gson();
        refundStatusBean = new RefundStatusBean();
        // The first assignment is replaced at once by the Gson result. doWithData then needs a
        // non-null Data.
        refundStatusBean = gson.fromJson(responseStr, // 返回的json解析为实体对象
                new TypeToken<RefundStatusBean>() {
                }.getType());
        doWithData();
    }

    /**
     * 解析订单详情
     */
    public void parseOrderJson(String responseStr) {
        Gson gson = new Gson();
        refundOrderDetailBean = new RefundOrderDetailBean();
        refundOrderDetailBean = gson.fromJson(responseStr, // 返回的json解析为实体对象
                new TypeToken<RefundOrderDetailBean>() {
                }.getType());
        if (refundOrderDetailBean.Code == 0) {
            doWithOrderDetailData();
            if (!isEdit) {
                sl_content.setVisibility(View.VISIBLE);
            }
        } else {
            toast(refundOrderDetailBean.Message);
        }
        // The back-fill request waits for a successful order detail, because doWithData reads
        // refundOrderDetailBean.Data.
        if (isEdit && refundOrderDetailBean.Code == 0) {
            getBackFillDataFromNet();
        }
    }

    /**
     * 解析退款原因 Gson解析
     */
    public void parserJson(String result) {
        reasonList = new ArrayList<RefundReasonBean>();
        Gson gson = new Gson();
        // The reason response is a bare JSON array of reasons, which the Gson type token expects.
        reasonList = gson.fromJson(result, // 返回的json解析为实体对象
                new TypeToken<List<RefundReasonBean>>() {
                }.getType());
    }

    /**
     * 获取退款原因-网络回调
     */
    private class RefundReasonCallBack extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            // A reason response also clears the error panel and shows the form, whatever state the
            // order-detail request is in.
            sl_content.setVisibility(View.VISIBLE);
            rl_network_error.setVisibility(View.GONE);
            parserJson(result.getResultString());
        }

        /**
         * A connection failure hides the form and shows the error panel, whose refresh button
         * repeats both start-up requests.
         */
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            sl_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            // The loading dialog is dismissed before the base class handles the OK result.
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }
    }

    /**
     * 申请退款-网络回调
     */
    private class ApplyRefundCallBack extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            try {
                JSONObject jsonObject = new JSONObject(result.getResultString());
                // getInt and getString throw JSONException when Code or Message is missing, and
                // the catch below then only logs it. optString gives "" when AppServiceCode is
                // absent.
                int code = jsonObject.getInt("Code");
                String message = jsonObject.getString("Message");
                String serviceCode = jsonObject.optString("AppServiceCode");
                // On success it opens the status page for this order with the code the server
                // returned, then finishes so that Back does not return to the form.
                if (code == 0) {// 退款申请成功
                    toastCenter(R.string.apply_success);
                    ActivityUtil.goRefundStatusActivity(RefundSubmitActivity.this, orderCode,
                            serviceCode);
                    finish();
                } else {
                    toast(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same failure handling as the other callbacks: it hides the form and shows the error
         * panel with the refresh button.
         */
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            sl_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }
    }

    /**
     * 获取订单详情-网络回调
     */
    private class RefundOrderDetailCallBack extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            // The form itself is shown later by parseOrderJson or doWithData, not here, so a
            // failed Code does not reveal it.
            rl_network_error.setVisibility(View.GONE);
            parseOrderJson(result.getResultString());
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            sl_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }
    }

    /**
     * 获取编辑的退款信息-网络回调
     */
    private class MyCallBack extends AbstractCallback {

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            rl_network_error.setVisibility(View.GONE);
            // Back-fill response for edit mode. parseJson fills the form and shows it through
            // doWithData.
            parseJson(result.getResultString());
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            sl_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }
    }

}
