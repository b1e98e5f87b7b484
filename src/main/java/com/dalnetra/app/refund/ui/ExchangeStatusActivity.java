/*
 * Shows the current state of one return or exchange application and lets the customer act on it.
 * onCreate reads the order and application codes from the launching intent, then requests the
 * application status. The parsed ExchangeStatusBean is kept in a field and read by nearly every
 * later method. setData turns its status code into one of five ViewStub sections, inflated on
 * demand, and doGlobalView fills the summary rows shared by all states. In the approved state the
 * customer enters shipping details and, for returns with an editable account, a bank or alipay
 * account, then submits them. From the pending state the customer can reopen the application form
 * with refreshed returnable quantities.
 */
package com.dalnetra.app.refund.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.tiaoxingma.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.refund.bean.ExchangeOrderDetailBean;
import com.dalnetra.app.refund.bean.ExchangeStatusBean;
import com.dalnetra.app.refund.bean.ExchangeSubmitBean;
import com.dalnetra.app.refund.bean.ProductInfoBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.ReboundScrollView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each state-specific section is a ViewStub. Its child views exist only after that stub is
 * inflated, so each state method inflates its stub before it looks up children or sets listeners.
 * One click listener serves every button in every section.
 */
public class ExchangeStatusActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Status code parsed from the response in setData. 0 and 1 mean under review, 2 rejected, 3
     * approved, 4 goods on the way back and 5 finished. It keeps 0 when the response has no code.
     */
    private int type = 0;// 服务状态
    /**
     * Starts as the intent extra, default 1. setData overwrites it with the response's
     * RefundTypeCode when one is present, so the labels and branches that run after setData follow
     * the server's value.
     */
    private int billType;// 服务类型 1：退货  2：换货
    private String orderCode;
    private String appServiceCode;
    /**
     * Loaded from the response in setData. initPassView resets it to 1 when it shows the account
     * entry, and bankPayment and alipayPayment switch it between 1 and 2. submitInfo picks its
     * validation path and request overload from it.
     */
    private int refundConCode = 0;// 退款方式 1：银行卡  2：支付宝  10：原路退回

    private KadToolBar kadToolBar;
    private ReboundScrollView rs_content;
    private RelativeLayout rl_network_error;
    private ViewStub exchange_status_wait, exchange_status_pass,
            exchange_status_return_product, exchange_status_success,
            exchange_status_off;
    private Button exchange_wait_modify;
    private RelativeLayout exchange_wait_rl_contact, exchange_wait_rl_contact_off,
            exchange_return_product_rl_contact;
    private LinearLayout exchange_global_ll,
            exchange_global_ll_account, exchange_global_ll_pointAmt,
            exchange_global_ll_refundDesc,
            exchange_pass_ll, exchange_return_product_ll,
            exchange_success_ll,
            exchange_off_ll, refund_time_ll;
    private TextView exchange_global_service_type, exchange_global_money_desc,
            exchange_global_money, exchange_global_pointAmt, exchange_global_explain,
            exchange_global_explain_desc, exchange_global_reason_desc,
            exchange_global_reason, exchange_global_appServiceCode,
            exchange_global_appServiceCode_desc, exchange_global_applyTime,
            exchange_status_desc,
            exchange_status_desc_explain, exchange_pass_desc,
            exchange_pass_postage_desc, exchange_pass_return_address,
            exchange_return_product_address, wuliu_title_txt,
            exchange_success_time, exchange_success_refundMoney,
            exchange_success_time_tv, exchange_success_money_tv,
            exchange_return_product_logistics, exchange_off_desc,
            exchange_off_explain_desc, bankcard_txt, alipay_txt;
    private Button exchange_pass_btn_submit, exchange_success_checkMonedy;
    private EditText exchange_pass_wuliu_company,
            exchange_pass_waybill_number, exchange_pass_bank_edt,
            exchange_pass_cardnum_edt, exchange_pass_userName_et,
            exchange_pass_alipay_count_edt, exchange_pass_alipay_name_edt;
    private TextView exchange_success_kad_phoneNum;
    private ImageView exchange_status_scan_code, ischeck_bank_icon, ischeck_alipay_icon;
    private LinearLayout exchange_pass_bank_ll, bank_info_ll, alipay_info_ll, exchange_pass_backtrack_ll;
    private RelativeLayout rl_bank, rl_alipay;
    private ViewStub refund_account_ll;
    /**
     * Null until the status response is parsed. Click handlers, checkButtonStatus and the receiver
     * read it, so they must only run after doWithRefundData has stored it.
     */
    private ExchangeStatusBean exchangeStatusBean;
    /**
     * Built only by exchangeWait when the application may still be edited. orderParseJson updates
     * it and passes it on to the apply screen.
     */
    private ExchangeSubmitBean exchangeSubmitBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_status);
        // The intent must be read before the request is built, because getDataFromNet puts
        // orderCode and appServiceCode into the URL.
        getDataFromIntent();
        initView();
        getDataFromNet();
    }

    private void getDataFromIntent() {
        orderCode = getIntent().getStringExtra("orderCode");
        // With no billType extra, the screen starts as a return (1) until the response says
        // otherwise.
        billType = getIntent().getIntExtra("billType", 1);
        appServiceCode = getIntent().getStringExtra("appServiceCode");
    }

    /**
     * Fetches the application status as a GET request. The same callback hash code is the key in
     * the message handler map, in the HttpRequest and in addTask, which ties the response to
     * ExchangeStatusCallBack.
     */
    private void getDataFromNet() {
        showLoadingDialog("", true);
        ExchangeStatusCallBack exchangeStatusCallBack = new ExchangeStatusCallBack();
        getMessageHandler().put(exchangeStatusCallBack.hashCode(), exchangeStatusCallBack);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("orderCode", orderCode));
        params.add(new BasicNameValuePair("appServiceCode", appServiceCode));
        // The statistics entity's parameter string is appended after the encoded query parameters.
        String url = Const.URL_RETURN_INFO + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

        HttpRequest request = new HttpRequest(null, exchangeStatusCallBack.hashCode(), url, getMessageHandler());
        addTask(exchangeStatusCallBack.hashCode(), request);
        request.start();
    }

    /**
     * Looks up only the views that are always in the layout: the toolbar, the content and error
     * containers, the five state stubs and the shared summary rows. Views inside the stubs are
     * looked up by the init methods once each stub is inflated.
     */
    private void initView() {
        kadToolBar =  findViewById(R.id.kadToolBar);
        rs_content =  findViewById(R.id.rs_content);
        rl_network_error =  findViewById(R.id.rl_network_error);

        exchange_status_wait =  findViewById(R.id.exchange_status_wait);
        exchange_status_pass =  findViewById(R.id.exchange_status_pass);
        exchange_status_return_product =  findViewById(R.id.exchange_status_return_product);
        exchange_status_success =  findViewById(R.id.exchange_status_success);
        exchange_status_off =  findViewById(R.id.exchange_status_off);

        exchange_global_ll =  findViewById(R.id.exchange_global_ll);
        exchange_global_service_type =  findViewById(R.id.exchange_global_service_type);
        exchange_global_ll_account =  findViewById(R.id.exchange_global_ll_account);
        exchange_global_money_desc =  findViewById(R.id.exchange_global_money_desc);
        exchange_global_money =  findViewById(R.id.exchange_global_money);

        exchange_global_ll_pointAmt =  findViewById(R.id.exchange_global_ll_pointAmt);
        exchange_global_pointAmt =  findViewById(R.id.exchange_global_pointAmt);
        exchange_global_reason_desc =  findViewById(R.id.exchange_global_reason_desc);
        exchange_global_reason =  findViewById(R.id.exchange_global_reason);
        exchange_global_ll_refundDesc =  findViewById(R.id.exchange_global_ll_refundDesc);
        exchange_global_explain_desc =  findViewById(R.id.exchange_global_explain_desc);
        exchange_global_explain =  findViewById(R.id.exchange_global_explain);
        exchange_global_appServiceCode_desc =  findViewById(R.id.exchange_global_appServiceCode_desc);
        exchange_global_appServiceCode =  findViewById(R.id.exchange_global_appServiceCode);
        exchange_global_applyTime =  findViewById(R.id.exchange_global_applyTime);

    }

    @Override
    public void onClick(View view) {
        // Each id is reached only if its section has been inflated and has this listener attached.
        // For example, rl_bank and rl_alipay get listeners only in initPassView's account branch.
        switch (view.getId()) {
            case R.id.exchange_wait_modify:
                MobclickAgentUtil.recordModifyExchange(this);
                // Requests the current returnable quantities. orderParseJson then merges them into
                // exchangeSubmitBean and opens the application form.
                getCanReturnProductList();//获取可退货商品列表
                break;
            case R.id.exchange_wait_rl_contact:
            case R.id.exchange_return_product_rl_contact:
            case R.id.exchange_wait_rl_contact_off:
                MobclickAgentUtil.recordContactTQ(this, "退货详情联系客服");
                // All three contact rows, from the pending, returning and rejected sections, open
                // the same chat screen with the same fixed arguments.
                ActivityUtil.goChat(this, "61", "0", DeviceUtil.getUniqueId(getApplicationContext()), "1");
                break;
            case R.id.exchange_pass_btn_submit:
                submitInfo();
                break;
            case R.id.exchange_status_scan_code://扫码
                Intent openCameraIntent = new Intent(this, CaptureActivity.class);
                openCameraIntent.putExtra("Tag", "ExpressNumber");
                // Request code 1 is the code that onActivityResult checks before it copies a
                // scanned waybill number.
                startActivityForResult(openCameraIntent, 1);
                break;
            case R.id.exchange_success_checkMonedy:
                // For a return, this opens the refund view with the order code and money service
                // code. For an exchange, it opens the detail of the new exchange order. Any other
                // billType does nothing.
                if(billType == 1) {
                    ExchangeStatusBean.MyData data = exchangeStatusBean.Data;
                    ActivityUtil.goRefundCheckMoney(this, data.OrderCode, data.MoneyServiceCode);
                } else if (billType == 2) {
                    ActivityUtil.startOrderDetail(this, exchangeStatusBean.Data.ChgOrderCode);
                }
                break;
            case R.id.exchange_success_KAD_phoneNum:
                PhoneUtil.goPhone(this, "02000000000");
                break;
            // These two rows only change which account type is selected. Neither sends anything.
            case R.id.rl_alipay:
                alipayPayment();
                break;
            case R.id.rl_bank:
                bankPayment();
                break;
        }
    }

    /**
     * Validates the approved-state form and sends it through one of the two ApplyFillInfo
     * overloads. The logistics company and waybill number are required in every case. Which
     * account fields are checked then depends on billType and refundConCode. Each failed check
     * shows a toast and returns without a request.
     */
    private void submitInfo() {
        String exchange_pass_wuliu_company_str = exchange_pass_wuliu_company.getText().toString().trim();
        String exchange_pass_waybill_number_str = exchange_pass_waybill_number.getText().toString().trim();
        if (exchange_pass_wuliu_company_str.trim().equals("")) {
            toastCenter("请填写物流公司");
            return;
        }

        if (exchange_pass_waybill_number_str.trim().equals("")) {
            toastCenter("请填写运单号");
            return;
        }

        // An exchange never carries a refund account. It goes out as a GET with only the logistics
        // fields and the current refundConCode.
        if(billType == 2) {
            ApplyFillInfo(billType, appServiceCode, exchange_pass_wuliu_company_str, exchange_pass_waybill_number_str, refundConCode);
            return;
        }

        // Alipay path. The name and account must be non-empty and the account must pass
        // isAllowAccount. It is sent with an empty bank name through the POST overload.
        if (refundConCode == 2) {
            String exchange_pass_alipay_name_str = exchange_pass_alipay_name_edt.getText().toString().trim();
            String exchange_pass_alipay_count_str = exchange_pass_alipay_count_edt.getText().toString().trim();
            if (exchange_pass_alipay_name_str.trim().equals("")) {
                toastCenter("请填写退款人姓名");
                return;
            }

            if (exchange_pass_alipay_count_str.trim().equals("")) {
                toastCenter("请填写退款人账号");
                return;
            }

            if (!isAllowAccount(exchange_pass_alipay_count_str)) {
                toastCenter("支付宝账号信息有误，请检查！");
                return;
            }
            // The name is passed as accountName and the alipay account as accountNo, which is the
            // same parameter layout the bank path uses.
            ApplyFillInfo(billType, appServiceCode, exchange_pass_wuliu_company_str, exchange_pass_waybill_number_str, "", exchange_pass_alipay_name_str, exchange_pass_alipay_count_str, refundConCode);
        } else if (refundConCode == 1 && exchangeStatusBean.Data.BtnMoneyEdit) {
            String exchange_pass_bank_str = exchange_pass_bank_edt.getText().toString().trim();
            String exchange_pass_userName_str = exchange_pass_userName_et.getText().toString().trim();
            String exchange_pass_cardnum_str = exchange_pass_cardnum_edt.getText().toString().trim();
            if (exchange_pass_bank_str.trim().equals("")) {
                toastCenter("请填写开户银行");
                return;
            }

            if(TextUtils.isEmpty(exchange_pass_cardnum_str)) {
                toastCenter("请填写银行卡账号");
                return;
            }

            // The trimmed card number must be 14 to 23 characters long. For example, a 16-digit
            // number passes and a 13-digit one is rejected.
            if (exchange_pass_cardnum_str.length() < 14 || exchange_pass_cardnum_str.length() > 23) {
                toastCenter("银行卡输入有误，请检查！");
                return;
            }

            if (exchange_pass_userName_str.trim().equals("")) {
                toastCenter("请填写退款人姓名");
                return;
            }
            ApplyFillInfo(billType, appServiceCode, exchange_pass_wuliu_company_str, exchange_pass_waybill_number_str, exchange_pass_bank_str, exchange_pass_userName_str, exchange_pass_cardnum_str, refundConCode);
        } else {
            // Covers every other case, such as original-route refund (10) or a return whose
            // account cannot be edited. No account fields are read here.
            ApplyFillInfo(billType, appServiceCode, exchange_pass_wuliu_company_str, exchange_pass_waybill_number_str, refundConCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only results from the scan screen started with request code 1, and only when it
        // returned result code 1.
        if (data != null && requestCode == 1) {
            if (resultCode == 1) {
                String code = data.getStringExtra("code");
                if (!TextUtils.isEmpty(code)) {
                    // setText fires the waybill field's TextWatcher, so the submit button's state
                    // is recomputed after a scan.
                    exchange_pass_waybill_number.setText(code);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the order's returnable products as a GET with the order code under the key
     * "ordercode". The shared hash-code key ties the response to MyCallBack.
     */
    private void getCanReturnProductList() {
        MyCallBack callBack = new MyCallBack();
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ordercode", orderCode));
        String url = Const.URL_EXCHANGE_APPLY + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

        HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * Updates the pre-filled form data with fresh returnable quantities from the order response,
     * then opens the application form. Non-prescription and prescription products are merged
     * separately. Each list is matched by WareCode, and ProductNum is set to CanReturnQty. A
     * product with no match keeps the quantity that exchangeWait copied from the status response.
     */
    public void orderParseJson(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<ExchangeOrderDetailBean>() {
        }.getType();
        ExchangeOrderDetailBean bean = gson.fromJson(result, type);
        List<ExchangeOrderDetailBean.Data.ReProduct> ReProductList = bean.Data.ReProductList;
        List<ExchangeOrderDetailBean.Data.ReRxProduct> ReRxProductList = bean.Data.ReRxProductList;
        // exchangeSubmitBean is built only in exchangeWait when editing is allowed. Without it
        // nothing is updated and no screen opens.
        if (exchangeSubmitBean != null) {
            // A seller name and quantities are copied only when both the response list and the
            // local list are non-empty.
            if (ReProductList != null && ReProductList.size() > 0 && exchangeSubmitBean.getNoRxProductList().size() > 0) {
                exchangeSubmitBean.setNoRxSellerName(bean.Data.NoRxSellerName);
                for (ExchangeOrderDetailBean.Data.ReProduct reProduct : ReProductList) {
                    for (ProductInfoBean productInfoBean : exchangeSubmitBean.getNoRxProductList()) {
                        // The inner loop stops at the first local product with the same WareCode.
                        // If the local list holds duplicate codes, only the first one is updated.
                        if (reProduct.WareCode.equals(productInfoBean.getWareCode())) {
                            productInfoBean.setProductNum(reProduct.CanReturnQty);
                            break;
                        }
                    }
                }
            }


            // Same merge for prescription products, using the prescription seller name.
            if (ReRxProductList != null && ReRxProductList.size() > 0 && exchangeSubmitBean.getRxProductList().size() > 0) {
                exchangeSubmitBean.setRxSellerName(bean.Data.RxSellerName);
                for (ExchangeOrderDetailBean.Data.ReRxProduct reRxProduct : ReRxProductList) {
                    for (ProductInfoBean productInfoBean : exchangeSubmitBean.getRxProductList()) {
                        if (reRxProduct.WareCode.equals(productInfoBean.getWareCode())) {
                            productInfoBean.setProductNum(reRxProduct.CanReturnQty);
                            break;
                        }
                    }
                }
            }

            // The form opens even when neither list was updated. It then shows the quantities from
            // the status response.
            ActivityUtil.goApplyReturnproduct(this, exchangeSubmitBean);
        }
    }

    /**
     * 网络请求回调类
     *
     */
    private class MyCallBack extends AbstractCallback {
        /**
         * Both failure paths dismiss the loading dialog and show a toast. No view state changes.
         */
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }
        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            // The dialog is dismissed before the base class handles the result. onResponseJson is
            // called separately for a JSON body.
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }
        @Override
        public void onResponseJson(SimpleResult result) {
            // Passes the raw response string to orderParseJson.
            super.onResponseJson(result);
            orderParseJson(result.getResultString());
        }
    }

    /**
     * 网络请求回调类
     *
     */
    private class ExchangeStatusCallBack extends AbstractCallback {
        /**
         * On any failure of the status request, the content is hidden and the network-error panel
         * is shown instead.
         */
        @Override
        public void onConnectFail() {
            super.onConnectFail();
            rs_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
            dismissLoadingDialog();
        }
        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            super.onHttpNotOkSimpleResult(result);
            rs_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
            dismissLoadingDialog();
        }
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
            dismissLoadingDialog();
        }
        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            // The content is made visible before parsing. doWithRefundData hides it again if
            // parsing yields no bean.
            rs_content.setVisibility(View.VISIBLE);
            rl_network_error.setVisibility(View.GONE);
            // An empty body leaves the content visible with only the always-present views, because
            // no state section is inflated.
            if (result != null && !TextUtils.isEmpty(result.getResultString())) {
                doWithRefundData(result.getResultString());
            }
            dismissLoadingDialog();
        }
        @Override
        public void onResponseNone(SimpleResult result) {
            // Only delegates to the base class. The view state and the loading dialog are not
            // changed here.
            super.onResponseNone(result);
        }
        @Override
        public void onResponseNotJson(SimpleResult result) {
            super.onResponseNotJson(result);
            rs_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
            dismissLoadingDialog();
        }
    }

    /**
     * Handles the reply to a shipping-details submission from either ApplyFillInfo overload.
     */
    private class FillInInfoCallBack extends AbstractCallback {
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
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

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            try {
                // The reply must be a JSON object with an integer Code and a string Message. If
                // either key is missing, JSONException is raised and only printed, so no toast
                // appears.
                JSONObject json = new JSONObject(result.getResultString());
                int code = json.getInt("Code");
                String message = json.getString("Message");
                // Code 0 means accepted and moves the screen from the approved section to the
                // goods-returning section. Any other code shows the server's Message.
                if (code == 0) {
                    toastCenter(R.string.apply_success);
                    exchange_pass_ll.setVisibility(View.GONE);
                    // Inflates the return-product stub. This works because the approved state
                    // never inflated it. It also fills the logistics line from the response bean,
                    // and the next lines then overwrite that line.
                    exchangeReturnProduct();
                    exchange_return_product_ll.setVisibility(View.VISIBLE);
                    // The logistics line is rebuilt from the text just typed, in the form
                    // company(number). For example, company "SF" and number "123" give "SF(123)".
                    // This replaces the bean's older values that exchangeReturnProduct wrote.
                    exchange_return_product_logistics.setText(exchange_pass_wuliu_company.getText().toString().trim() + "(" + exchange_pass_waybill_number.getText().toString().trim() + ")");
                }else{
                    toastCenter(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * If Gson yields null, for example for a JSON null body, the error panel replaces the content.
     * Otherwise setData renders the state.
     */
    private void doWithRefundData(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<ExchangeStatusBean>() {
        }.getType();
        exchangeStatusBean = gson.fromJson(result, type);

        if (exchangeStatusBean != null) {
            setData();
            return;
        }
        rs_content.setVisibility(View.GONE);
        rl_network_error.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the state section from the response and then fills the shared summary. Type, billType
     * and refundConCode are updated from the response first, because every section method reads
     * them.
     */
    private void setData() {

        // For example, RefundTypeCode "2" turns the screen into an exchange, even if the intent
        // passed 1.
        if (!TextUtils.isEmpty(exchangeStatusBean.Data.RefundTypeCode)) {
            billType = Integer.parseInt(exchangeStatusBean.Data.RefundTypeCode);
        }
        String StatusCode = exchangeStatusBean.Data.StatusCode;

        if (!TextUtils.isEmpty(exchangeStatusBean.Data.RefundConCode)) {
            refundConCode = Integer.parseInt(exchangeStatusBean.Data.RefundConCode);
        }

        // For example, StatusCode "3" sets type to 3 and leads to exchangePass. An empty code
        // keeps the previous value of type.
        if (!TextUtils.isEmpty(StatusCode)) {
            type = Integer.valueOf(StatusCode);
        }

        // A status outside 0 to 5 inflates no section, so only the shared summary is shown.
        if (type == 0 || type == 1) {
            // 审核中
            exchangeWait();
        } else if (type == 2) {
            // 审核不通过
            exchangeOff();
        } else if (type == 3) {
            // 审核通过
            exchangePass();
        } else if (type == 4) {
            // 寄退货中
            exchangeReturnProduct();
        } else if (type == 5) {
            //服务完成
            exchangeSuccess();
        }
        // Runs after the section method, so it uses the billType that the response set.
        doGlobalView();
    }

    /**
     * 通用view
     */
    private void doGlobalView() {
        // For an exchange, the title and four labels are replaced with exchange wording. A return
        // keeps the layout's own labels and changes only the title.
        if(billType == 2) {
            kadToolBar.setTitleText("换货详情");
            exchange_global_money_desc.setText("换货金额:");
            exchange_global_appServiceCode_desc.setText("换货编码:");
            exchange_global_reason_desc.setText("换货原因:");
            exchange_global_explain_desc.setText("换货说明:");
        } else {
            kadToolBar.setTitleText("退货详情");
        }
        exchange_global_service_type.setText(exchangeStatusBean.Data.RefundTypeDesc);
        // The amount row is hidden only when MoneyAmt is exactly 0. Otherwise the shown value
        // is formatted to two decimals with the currency sign at 13dip, and the whole string is
        // red. For example, 12.5 becomes "¥12.50".
        if(exchangeStatusBean.Data.MoneyAmt == 0) {
            exchange_global_ll_account.setVisibility(View.GONE);
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            String price = "¥" + df.format(exchangeStatusBean.Data.MoneyAmt);
            SpannableStringBuilder ssb = new SpannableStringBuilder(price);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
            ssb.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, price.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            exchange_global_money.setText(ssb);
        }
        exchange_global_reason.setText(exchangeStatusBean.Data.ReasonName);
        String refundWarerDesc = exchangeStatusBean.Data.RefundWarerDesc;
        // A null or empty description is first turned into "", so the trim below cannot fail on
        // null.
        if (TextUtils.isEmpty(refundWarerDesc)) {
            refundWarerDesc = "";
        }
        // A description of only whitespace hides its row, the same as an empty one. Otherwise the
        // trimmed text is shown.
        if (refundWarerDesc.trim().equals("")) {
            exchange_global_ll_refundDesc.setVisibility(View.GONE);
        } else {
            exchange_global_ll_refundDesc.setVisibility(View.VISIBLE);
            exchange_global_explain.setText(refundWarerDesc.trim());
        }
        exchange_global_appServiceCode.setText(exchangeStatusBean.Data.AppServiceCode);
        exchange_global_applyTime.setText(exchangeStatusBean.Data.ApplyTime);

        // The point amount is cast to int, which drops the fraction. For example, 12.9 shows as 12
        // and 0.5 becomes 0, which hides the row.
        int pointAmt = (int)exchangeStatusBean.Data.PointAmt;

        if (pointAmt > 0) {
            exchange_global_ll_pointAmt.setVisibility(View.VISIBLE);
            exchange_global_pointAmt.setText(""+pointAmt);
        } else {
            exchange_global_ll_pointAmt.setVisibility(View.GONE);
        }
    }

    /**
     * 审核中  状态 0、1
     */
    private void exchangeWait() {
        // Pending state (0 or 1). The modify button and the receiver are set up only when the
        // response allows editing.
        initWaitView();
        if (exchangeStatusBean.Data.BtnEdit) {
            exchange_wait_modify.setVisibility(View.VISIBLE);
            // Pre-fills a new application from the current one, so the form opens with the same
            // reason, description and order. billType goes in as the refund type code.
            this.exchangeSubmitBean = new ExchangeSubmitBean();
            exchangeSubmitBean.setAppServiceCode(exchangeStatusBean.Data.AppServiceCode);
            exchangeSubmitBean.setReasonTypeCode(exchangeStatusBean.Data.ReasonTypeCode);
            exchangeSubmitBean.setReasonName(exchangeStatusBean.Data.ReasonName);
            exchangeSubmitBean.setRefundTypeCode(billType);
            exchangeSubmitBean.setRefundWareDesc(exchangeStatusBean.Data.RefundWarerDesc);
            exchangeSubmitBean.setOrderCode(exchangeStatusBean.Data.OrderCode);
            List<ExchangeStatusBean.MyData.ProductInfo> productList = exchangeStatusBean.Data.ProductList;
            List<ProductInfoBean> productInfoBeans;
            ProductInfoBean productInfoBean;
            // Each product is marked checked. ReturnQty is the quantity already applied for, and
            // ProductNum is the returnable count that orderParseJson later refreshes.
            for (ExchangeStatusBean.MyData.ProductInfo productInfo : productList) {
                productInfoBean = new ProductInfoBean();
                productInfoBean.setProductPrice(productInfo.CanRtnPrice);
                productInfoBean.setCheck(true);
                productInfoBean.setWareCode(productInfo.WareCode);
                productInfoBean.setDetailType(productInfo.DetailType);
                productInfoBean.setReturnQty(productInfo.Qty);
                productInfoBean.setProductTitle(productInfo.WareName);
                productInfoBean.setProductNum(productInfo.CanReturnQty);
                productInfoBean.setProductImage(productInfo.Pic180);
                // Products are split by IsRx into the prescription and non-prescription lists of
                // the submit bean.
                if (productInfo.IsRx) {
                    productInfoBeans = exchangeSubmitBean.getRxProductList();
                } else {
                    productInfoBeans = exchangeSubmitBean.getNoRxProductList();
                }
                productInfoBeans.add(productInfoBean);
            }

            // Listens for the exchange action only while editing is possible. onDestroy
            // unregisters it.
            receiver = new ExchangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dalnetra.app.action.exchange");
            registerReceiver(receiver, filter);
        } else {
            exchange_wait_modify.setVisibility(View.GONE);
        }

        // Only the label changes for an exchange. Whether the button is visible is decided above.
        if (billType == 2) {
            exchange_wait_modify.setText("修改换货申请");
        }

    }

    /**
     * Set only by exchangeWait. It is null when no receiver was registered, so onDestroy must
     * check it before unregistering.
     */
    private ExchangeReceiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after unregistering, so the receiver is never unregistered twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

    }

    /**
     * Closes this screen when the exchange action is broadcast.
     */
    private class ExchangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalnetra.app.action.exchange".equals(intent.getAction())) {
                // Finishes only if the loaded application is still editable and still under
                // review.
                if (exchangeStatusBean != null && exchangeStatusBean.Data.BtnEdit && (type == 0 || type == 1)) {
                    Log.i("ExchangeStatus", "exchange status finish...");
                    ExchangeStatusActivity.this.finish();
                }
            }
        }
    }

    /**
     * Inflates the pending stub and attaches listeners to its modify button and contact row.
     */
    private void initWaitView() {
        exchange_status_wait.inflate();
        exchange_wait_modify = (Button) findViewById(R.id.exchange_wait_modify);
        exchange_wait_modify.setOnClickListener(this);
        exchange_wait_rl_contact = (RelativeLayout) findViewById(R.id.exchange_wait_rl_contact);
        exchange_wait_rl_contact.setOnClickListener(this);
    }

    /**
     * 审核不通过 2
     */
    private void exchangeOff() {
        // Rejected state (2). The heading and explanation are chosen by billType. A billType other
        // than 1 or 2 keeps the layout's text.
        initOffView();
        exchange_off_ll.setVisibility(View.VISIBLE);
        if (billType == 1) {
            exchange_off_desc.setText("退货申请关闭");
            exchange_off_explain_desc.setText("抱歉，退货申请不通过，请联系客服");
        } else if (billType == 2) {
            exchange_off_desc.setText("换货申请关闭");
            exchange_off_explain_desc.setText("抱歉，换货申请不通过，请联系客服");
        }
    }

    private void initOffView() {
        // The rejected stub holds its own contact row, which shares a click case with the other
        // contact rows.
        exchange_status_off.inflate();
        exchange_off_ll = (LinearLayout) findViewById(R.id.exchange_off_ll);
        exchange_off_desc = (TextView) findViewById(R.id.exchange_off_desc);
        exchange_off_explain_desc = (TextView) findViewById(R.id.exchange_off_explain_desc);
        exchange_wait_rl_contact_off = (RelativeLayout) findViewById(R.id.exchange_wait_rl_contact_off);
        exchange_wait_rl_contact_off.setOnClickListener(this);
    }

    /**
     * 审核通过 3
     */
    private void exchangePass() {
        // Approved state (3). It sets up the shipping form and shows the postage notice and return
        // address from the response.
        initPassView();
        String postageDesc;
        // PostageType 1 selects the notice that only refuses cash-on-delivery parcels. Any other
        // value selects the one saying the shop bears the freight, which the customer pays first.
        if (exchangeStatusBean.Data.PostageType == 1) {
            postageDesc = "请您将所需退回商品（含说明书、发票、赠品等）3天内快递寄回示例药房,我们拒收到付件，谢谢 :)";
        } else {
            postageDesc = "请您将所需退回商品（含说明书、发票、赠品等）3天内快递寄回示例药房，运费由示例药房负责，请您先垫付，我们拒收到付件，谢谢 :)";
        }
        exchange_pass_postage_desc.setText(postageDesc);
        exchange_pass_return_address.setText(exchangeStatusBean.Data.ReturnAddress);
        // For an exchange, the heading and logistics title are replaced. A return keeps the
        // layout's text.
        if (billType == 2) {
            exchange_pass_desc.setText("换货申请通过");
            wuliu_title_txt.setText("寄出后请填写换货物流信息");
        }
    }

    private void initPassView() {
        // Inflates the approved stub. The logistics fields get the shared textWatcher, so typing
        // re-runs checkButtonStatus.
        exchange_status_pass.inflate();
        exchange_pass_postage_desc = (TextView) findViewById(R.id.exchange_pass_postage_desc);
        exchange_pass_return_address = (TextView) findViewById(R.id.exchange_pass_return_address);
        exchange_pass_ll = (LinearLayout) findViewById(R.id.exchange_pass_ll);
        exchange_pass_desc = (TextView) findViewById(R.id.exchange_pass_desc);
        wuliu_title_txt = (TextView) findViewById(R.id.wuliu_title_txt);
        exchange_pass_waybill_number = (EditText) findViewById(R.id.exchange_pass_waybill_number);
        exchange_pass_waybill_number.addTextChangedListener(textWatcher);
        exchange_status_scan_code = (ImageView) findViewById(R.id.exchange_status_scan_code);
        exchange_status_scan_code.setOnClickListener(this);
        exchange_pass_btn_submit = (Button) findViewById(R.id.exchange_pass_btn_submit);
        exchange_pass_btn_submit.setOnClickListener(this);
        exchange_pass_wuliu_company = (EditText) findViewById(R.id.exchange_pass_wuliu_company);
        exchange_pass_wuliu_company.addTextChangedListener(textWatcher);
        // A nested stub for the refund account. It is inflated only in the branch below.
        refund_account_ll = (ViewStub) findViewById(R.id.refund_account_ll);
        exchange_pass_backtrack_ll = (LinearLayout) findViewById(R.id.exchange_pass_backtrack_ll);
        // The bank and alipay fields exist only for returns whose account the response marks
        // editable. checkButtonStatus reads them under this same condition.
        if(exchangeStatusBean.Data.BtnMoneyEdit && billType == 1) {
            // Bank is the default selection when the account entry is shown.
            refundConCode = 1;
            refund_account_ll.inflate();
            ischeck_bank_icon = (ImageView) findViewById(R.id.ischeck_bank_icon);
            ischeck_alipay_icon = (ImageView) findViewById(R.id.ischeck_alipay_icon);
            alipay_txt = (TextView) findViewById(R.id.alipay_txt);
            bankcard_txt = (TextView) findViewById(R.id.bankcard_txt);
            rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
            rl_bank.setOnClickListener(this);
            exchange_pass_bank_edt = (EditText) findViewById(R.id.bank_name);
            exchange_pass_bank_edt.addTextChangedListener(textWatcher);
            exchange_pass_cardnum_edt = (EditText) findViewById(R.id.bank_num);
            exchange_pass_cardnum_edt.addTextChangedListener(textWatcher);
            exchange_pass_userName_et = (EditText) findViewById(R.id.bank_username);
            exchange_pass_userName_et.addTextChangedListener(textWatcher);
            rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
            rl_alipay.setOnClickListener(this);
            exchange_pass_alipay_count_edt = (EditText) findViewById(R.id.alipay_account);
            exchange_pass_alipay_count_edt.addTextChangedListener(textWatcher);
            exchange_pass_alipay_name_edt = (EditText) findViewById(R.id.alipay_name);
            exchange_pass_alipay_name_edt.addTextChangedListener(textWatcher);
            alipay_info_ll = (LinearLayout) findViewById(R.id.alipay_info_ll);
            bank_info_ll = (LinearLayout) findViewById(R.id.bank_info_ll);
            // The original-route row is hidden while an account is being entered.
            exchange_pass_backtrack_ll.setVisibility(View.GONE);
        } else if(billType == 1){
            exchange_pass_backtrack_ll.setVisibility(View.VISIBLE);
        } else {
            exchange_pass_backtrack_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Enables the submit button only when all fields needed for the current selection are
     * non-empty. Format and length checks are left to submitInfo.
     */
    private void checkButtonStatus() {
        String exchange_pass_wuliu_company_str = exchange_pass_wuliu_company.getText().toString().trim();
        String exchange_pass_waybill_number_str = exchange_pass_waybill_number.getText().toString().trim();
        // The logistics company and waybill number are required in every case.
        if (TextUtils.isEmpty(exchange_pass_wuliu_company_str)) {
            exchange_pass_btn_submit.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(exchange_pass_waybill_number_str)) {
            exchange_pass_btn_submit.setEnabled(false);
            return;
        }

        // The account fields are checked only under the same condition that inflated them in
        // initPassView.
        if(exchangeStatusBean.Data.BtnMoneyEdit && billType == 1) {
            if (refundConCode == 1) {
                String exchange_pass_userName_str = exchange_pass_userName_et.getText().toString().trim();
                String exchange_pass_cardnum_str = exchange_pass_cardnum_edt.getText().toString().trim();
                if (TextUtils.isEmpty(exchange_pass_bank_edt.getText().toString().trim()) || TextUtils.isEmpty(exchange_pass_cardnum_str) || TextUtils.isEmpty(exchange_pass_userName_str)) {
                    exchange_pass_btn_submit.setEnabled(false);
                    return;
                }
            } else if (refundConCode == 2) {
                String exchange_pass_alipay_name_str = exchange_pass_alipay_name_edt.getText().toString().trim();
                String exchange_pass_alipay_count_str = exchange_pass_alipay_count_edt.getText().toString().trim();
                if (TextUtils.isEmpty(exchange_pass_alipay_name_str) || TextUtils.isEmpty(exchange_pass_alipay_count_str)) {
                    exchange_pass_btn_submit.setEnabled(false);
                    return;
                }
            }
        }

        // Reached only when every required field for the current selection has text.
        exchange_pass_btn_submit.setEnabled(true);

    }

    /**
     * Shared by every input field of the approved section.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the button state only when the field has text after the edit.
            if (s.length() > 0) {
                checkButtonStatus();
            }
        }
    };

    private boolean isAllowAccount(String account) {
        if (account == null || account.equals("")) {
            return false;
        }

        // Eleven digits and nothing else.
        String zhengze1 = "^(\\d{11})$";
        Pattern p1 = Pattern.compile(zhengze1);
        Matcher m1 = p1.matcher(account);
        boolean b1 = m1.matches();

        // Word characters joined by - + or ., then @, then a domain with at least one
        // dot-separated part.
        String zhengze2 = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        Pattern p2 = Pattern.compile(zhengze2);
        Matcher m2 = p2.matcher(account);
        boolean b2 = m2.matches();

        // Passes if either pattern matches.
        return b1 || b2;
    }

    /**
     * 退货中
     */
    private void exchangeReturnProduct() {
        // Goods-returning state (4). Also reached after a successful submission. The stub is
        // inflated here, so this method must not run twice.
        exchange_status_return_product.inflate();
        exchange_return_product_address = (TextView) findViewById(R.id.exchange_return_product_address);
        exchange_return_product_ll = (LinearLayout) findViewById(R.id.exchange_return_product_ll);
        exchange_status_desc = (TextView) findViewById(R.id.exchange_status_desc);
        exchange_status_desc_explain = (TextView) findViewById(R.id.exchange_status_desc_explain);
        exchange_return_product_logistics = (TextView) findViewById(R.id.exchange_return_product_logistics);
        exchange_return_product_rl_contact = (RelativeLayout) findViewById(R.id.exchange_return_product_rl_contact);
        exchange_return_product_rl_contact.setOnClickListener(this);
        // Builds the logistics line as company(number) from the response.
        exchange_return_product_logistics.setText(exchangeStatusBean.Data.ExpressCompany + "(" + exchangeStatusBean.Data.ExpressNo + ")");
        exchange_return_product_address.setText(exchangeStatusBean.Data.ReturnAddress);
    }

    /**
     * 退货完成
     */
    private void exchangeSuccess() {
        // Finished state (5). For an exchange, it shows the new order code and hides the refund
        // time. For a return, it shows the refund amount and time.
        initSuccessView();
        exchange_success_ll.setVisibility(View.VISIBLE);
        DecimalFormat df = new DecimalFormat("0.00");
        String null_time = "";
        // A null or empty RefundTime shows as an empty string.
        String null_time1 = TextUtils.isEmpty(exchangeStatusBean.Data.RefundTime) ? null_time : exchangeStatusBean.Data.RefundTime;
        // A billType other than 1 or 2 leaves the inflated section with the layout's text.
        if (billType == 2) {
            exchange_status_desc.setText("换货成功");
            exchange_success_money_tv.setText("换货订单:");
            // An exchange has no refund time, so that row is removed.
            refund_time_ll.setVisibility(View.GONE);
            exchange_success_refundMoney.setText(exchangeStatusBean.Data.ChgOrderCode);
            exchange_success_checkMonedy.setText("查看换货订单");
        } else if (billType == 1) {
            exchange_success_money_tv.setText("退款金额:");
            exchange_success_time_tv.setText("退款时间:");
            // Formatted and styled like the summary amount. For example, 8 becomes "¥8.00", with
            // the currency sign at 13dip and all red.
            String price = "¥" + df.format(exchangeStatusBean.Data.RefundMoney);
            SpannableStringBuilder ssb = new SpannableStringBuilder(price);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
            ssb.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, price.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            exchange_success_refundMoney.setText(ssb);
            exchange_success_time.setText(null_time1);
            exchange_success_checkMonedy.setText("查看退款");
            exchange_status_desc.setText("退货成功");
        }

    }

    /**
     * Inflates the finished stub. exchange_status_desc is looked up again here because the
     * finished section has its own copy of that id.
     */
    private void initSuccessView() {
        exchange_status_success.inflate();
        exchange_success_ll = (LinearLayout) findViewById(R.id.exchange_success_ll);
        exchange_success_refundMoney = (TextView) findViewById(R.id.exchange_success_refundMoney);
        exchange_success_time = (TextView) findViewById(R.id.exchange_success_time);
        exchange_success_checkMonedy = (Button) findViewById(R.id.exchange_success_checkMonedy);
        exchange_success_checkMonedy.setOnClickListener(this);
        exchange_status_desc = (TextView) findViewById(R.id.exchange_status_desc);
        exchange_success_money_tv = (TextView) findViewById(R.id.exchange_success_money_tv);
        exchange_success_time_tv = (TextView) findViewById(R.id.exchange_success_time_tv);
        exchange_success_kad_phoneNum = (TextView) findViewById(R.id.exchange_success_KAD_phoneNum);
        exchange_success_kad_phoneNum.setOnClickListener(this);

        // Only the exchange branch of exchangeSuccess uses this row.
        refund_time_ll = (LinearLayout) findViewById(R.id.refund_time_ll);
    }

    /**
     * Selects bank as the refund account. It sets refundConCode to 1, shows the bank fields, and
     * moves the checkmark and blue highlight to the bank row.
     */
    private void bankPayment() {
        refundConCode = 1;
        ischeck_alipay_icon.setVisibility(View.GONE);
        ischeck_bank_icon.setVisibility(View.VISIBLE);
        bank_info_ll.setVisibility(View.VISIBLE);
        alipay_info_ll.setVisibility(View.GONE);
        bankcard_txt.setTextColor(getResources().getColor(R.color.global_blue_color));
        rl_bank.setBackgroundResource(R.drawable.shape_blue_bg);
        alipay_txt.setTextColor(getResources().getColor(R.color.global_text_color));
        rl_alipay.setBackgroundResource(R.drawable.shape_nomal_bg);
    }

    /**
     * Selects alipay. It sets refundConCode to 2, shows the alipay fields, and moves the checkmark
     * and highlight to the alipay row.
     */
    private void alipayPayment() {
        refundConCode = 2;
        ischeck_alipay_icon.setVisibility(View.VISIBLE);
        ischeck_bank_icon.setVisibility(View.GONE);
        bank_info_ll.setVisibility(View.GONE);
        alipay_info_ll.setVisibility(View.VISIBLE);
        alipay_txt.setTextColor(getResources().getColor(R.color.global_blue_color));
        rl_alipay.setBackgroundResource(R.drawable.shape_blue_bg);
        bankcard_txt.setTextColor(getResources().getColor(R.color.global_text_color));
        rl_bank.setBackgroundResource(R.drawable.shape_nomal_bg);
    }

    /**
     * Sends shipping details without bank fields, as a GET with the parameters in the query
     * string. Used for exchanges, for the original-route refund and for returns without an
     * editable account.
     */
    private void ApplyFillInfo(int billType, String appServiceCode, String expressCompany, String expressNo, int refundConCode) {
        MobclickAgentUtil.recordSubmitExchange(this);
        showLoadingDialog("加载中", true);
        FillInInfoCallBack callBack = new FillInInfoCallBack();
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> params = new ArrayList<>();
        try {
            // Only the company name is URL-encoded here. appServiceCode and expressNo go to
            // concatGetParams as given.
            expressCompany = URLEncoder.encode(expressCompany, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For original-route refunds (10), the fixed text for that option is sent, encoded, as
        // both accountName and accountNo.
        if(refundConCode == 10) {
            try {
                params.add(new BasicNameValuePair("accountName", URLEncoder.encode("原路退回","utf-8")));
                params.add(new BasicNameValuePair("accountNo", URLEncoder.encode("原路退回", "utf-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // billType and refundConCode are sent as decimal strings, for example "1" and "10".
        params.add(new BasicNameValuePair("billType", billType+""));
        params.add(new BasicNameValuePair("appServiceCode", appServiceCode));
        params.add(new BasicNameValuePair("expressCompany", expressCompany));
        params.add(new BasicNameValuePair("expressNo", expressNo));
        params.add(new BasicNameValuePair("refundConCode", refundConCode+""));
        String url = Const.URL_RETURN_FILLINFO + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

        // The first argument is null, so no body parameters go with this request.
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), url, getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * Sends shipping details together with the refund account, as a POST. Both the alipay and bank
     * paths of submitInfo use it.
     */
    private void ApplyFillInfo(int billType, String appServiceCode, String expressCompany, String expressNo, String bankName, String accountName, String accountNo, int refundConCode) {
        MobclickAgentUtil.recordSubmitExchange(this);
        showLoadingDialog("加载中", true);
        FillInInfoCallBack callBack = new FillInInfoCallBack();
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> params = new ArrayList<>();
        // These four values are URL-encoded before they are put in the body parameters.
        try {
            expressCompany = URLEncoder.encode(expressCompany, "utf-8");
            bankName = URLEncoder.encode(bankName, "utf-8");
            accountName = URLEncoder.encode(accountName, "utf-8");
            accountNo = URLEncoder.encode(accountNo, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("billType", billType+""));
        params.add(new BasicNameValuePair("appServiceCode", appServiceCode));
        params.add(new BasicNameValuePair("expressCompany", expressCompany));
        params.add(new BasicNameValuePair("expressNo", expressNo));
        params.add(new BasicNameValuePair("bankName", bankName));
        params.add(new BasicNameValuePair("accountName", accountName));
        params.add(new BasicNameValuePair("accountNo", accountNo));
        params.add(new BasicNameValuePair("refundConCode", refundConCode+""));
        // The account goes in the POST body, so it is neither in the URL nor in the log below.
        String url = Const.URL_RETURN_FILLINFO + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
        LogUtil.debug("ReturnproductDetail", url);
        // The parameter list goes to HttpRequest rather than into the URL. The hash-code key
        // routes the reply to FillInInfoCallBack.
        HttpRequest request = new HttpRequest(params, callBack.hashCode(), url, getMessageHandler());
        request.setRequestMethod("POST");
        addTask(callBack.hashCode(), request);
        request.start();
    }

}
