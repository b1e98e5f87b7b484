/*
 * Shows the status of one return or exchange application and lets the buyer send the express
 * details and a refund account for it. onCreate reads orderCode, billType and appServiceCode from
 * the intent, then initView binds the views and starts the detail request. RequestInfoCallBack
 * passes the JSON reply through parseJson into setData, which fills fields and text and calls
 * initState to reveal the panel for the current status. The submit click checks the typed express
 * and account data and sends it through one of the two ApplyFillInfo overloads, and
 * FillInInfoCallBack switches the screen to the shipped panel on success. Each request registers
 * its callback in the message handler under the callback's hashCode, the same key given to
 * HttpRequest and addTask.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.imageloader.IdFactoryUtil;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.refund.bean.ExchangeOrderDetailBean;
import com.dalnetra.app.refund.bean.ExchangeStatusBean;
import com.dalnetra.app.refund.bean.ReturnProductBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks; the fields below carry product, status and account values between the
 * response callbacks, setData, initState and onClick.
 */
public class ReturnproductDetail extends BasicActivity implements View.OnClickListener {
    /**
     * Qty through DetailType are copied from the first ProductList entry only when the server
     * allows editing, and orderParseJson later packs them into rb; otherwise they keep their
     * defaults or earlier values.
     */
    int Qty;
    double canRtnPrice;
    double price;
    String wareCode;
    String wareName;
    String reasonName;
    String reasonTypeCode;
    String RefundWareDesc;
    String imgUrl;
    String DetailType;
    /**
     * Rebuilt on every setData with a fresh id and imgUrl; imgUrl stays null if editing was never
     * allowed.
     */
    Picture picture;
    /**
     * Built by orderParseJson from the saved product fields and the looked-up CanReturnQty.
     */
    ReturnProductBean rb;
    private ExchangeOrderDetailBean exchangeOrderDetailBean;

    private KadToolBar mToolBar;// 标题工具栏
    private TextView refundCode_txt, refundDesc_txt, refundReason_txt, refundMoney_txt;
    private Button btn_submit;
    private LinearLayout retrun_waitting, retrun_off,
            already_exitproduct, return_pass, exitproduct_success, change_success, ll_pointAmt;
    /**
     * Refund channel for the submit checks: 1 is bank card, 2 is the alipay fields, and anything
     * else sends express data only. Starts at 0, is set from the server's RefundConCode in setData
     * and is changed by bankcard() and alipay().
     */
    private int refundConCode = 0;
    private EditText waybill_number, wuliu_company, bank_edt, cardnum_edt, username_edt,
            alipay_count_edt, alipay_name_edt;//运单号，物流公司
    private RelativeLayout bankcard_rl, alipay_rl;
    private LinearLayout bank_ll, alipay_ll;//两个支付选择
    private ImageView ischeck_bank_icon, ischeck_alipay_icon;
    private TextView bankcard_txt, alipay_txt;
    private String wuliuCom;
    private String waybillNum;
    private String orderCode;
    /**
     * Stays 1 unless the intent or the server's RefundTypeCode supplies another value; 2 switches
     * titles, labels and the submit path to exchange handling.
     */
    private int billType = 1;
    private TextView serviceType, refundMoney, refundReason, refundDesc, appServiceCode_tv, applyTime;
    private ExchangeStatusBean returnDetail;
    /**
     * Parsed to an int in initState; null or blank counts as SUBMIT.
     */
    private String statusCode; // 判断退款状态
    private TextView exited_money, exited_time;
    private TextView wuliu_msg_txt; // 已退货处
    private TextView title_already_return, already_return_txt, title_off_apply, off_apply_txt; // 已退货和换货,关闭申请
    private Button modify_Apply_btn;

    /**
     * Copied from the server; decides whether the modify button is shown.
     */
    private boolean BtnEdit;//是否可编辑
    /**
     * Passed to the refund-money screen by the check_exited_money click; null until a detail reply
     * arrives.
     */
    private String MoneyServiceCode;
    private boolean BtnMoneyEdit; //是否修改退款方式
    /**
     * Set by orderParseJson from the matching product's CanReturnQty.
     */
    private int CanReturnQty;
    private TextView pass_title_txt, wuliu_title_txt, pointAmt_num; // 退货和换货和积分
    private LinearLayout bank_alipay_ll;

    private TextView waitting_title_txt, cs_agree_desc, cs_reject_desc;

    /**
     * Status values compared with the parsed StatusCode in initState; any value outside 0 to 5
     * reveals no panel.
     */
    private static final int SUBMIT = 0, WAIT = 1, OFF = 2, PASS = 3, STOREEXIT = 4, THREEP = 5;
    private static final int UNSIGN = 0, BANKCARD = 1, ALIPAY = 2, TENPAY = 3, CUSTOME_EXITED = 4, CHANGE_SUCCESS = 5, JIFEN = 6, CARTOON = 7, KEYCARD = 8, HEALTHCARD = 9;
    private String appServiceCode;
    /**
     * Empty until a submit reads them; the alipay path sends bankName too, with whatever value it
     * last held.
     */
    private String accountName = "", accountNo = "", bankName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_detail);
        // Falls back to 1 when the extra is absent; setData may replace it from the server.
        orderCode = getIntent().getStringExtra("orderCode");
        billType = getIntent().getIntExtra("billType", 1);// 用来判断退货或者换货
        appServiceCode = getIntent().getStringExtra("appServiceCode");
        initView();
    }

    private void getDetail(String ordercode, String appServiceCode) {
        // The dialog is closed by whichever RequestInfoCallBack hook runs: connection failure,
        // non-OK reply or OK reply.
        showLoadingDialog("加载中", true);

        RequestInfoCallBack callback = new RequestInfoCallBack();
        // The callback is stored under its hashCode, and the same key goes to HttpRequest and
        // addTask so the reply can be matched back to this callback.
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderCode", ordercode));
        params.add(new BasicNameValuePair("appServiceCode", appServiceCode));
        // The URL is the endpoint, then the GET query built by ParamUtil, then the statistics
        // string appended as is.
        String url = Const.URL_RETURN_INFO + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        LogUtil.debug("ReturnproductDetail", url);
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), request);

        request.start();

    }

    /**
     * Asks for the order's returnable products; MyCallBack hands the reply to orderParseJson.
     */
    private void getCanReturnProduct() {
        MyCallBack callback = new MyCallBack();
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("ordercode", orderCode));
        String url = Const.URL_EXCHANGE_APPLY + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();

    }

    /**
     * Gson maps the reply onto ExchangeStatusBean and replaces the placeholder instance made
     * first; setData then updates the screen from it.
     */
    public void parseJson(String json) {

        Gson gson = new Gson();
        returnDetail = new ExchangeStatusBean();
        Type type = new TypeToken<ExchangeStatusBean>() {
        }.getType();
        returnDetail = gson.fromJson(json, type);
        setData();
    }

    /**
     * Finds how many units of the product saved by setData can still be returned, then packs that
     * count and the saved fields into rb.
     */
    public void orderParseJson(String json) {
        Gson gson = new Gson();
        exchangeOrderDetailBean = new ExchangeOrderDetailBean();
        Type type = new TypeToken<ExchangeOrderDetailBean>() {
        }.getType();
        exchangeOrderDetailBean = gson.fromJson(json, type);
        ExchangeOrderDetailBean.Data data = exchangeOrderDetailBean.Data;
        List<ExchangeOrderDetailBean.Data.ReProduct> list = data.ReProductList;
        List<ExchangeOrderDetailBean.Data.ReRxProduct> lists = data.ReRxProductList;
        // When ReProductList has entries only it is searched; ReRxProductList is used only when
        // the first list is empty. A product matches when its trimmed WareCode equals wareCode,
        // and if several match the last one wins; with no match CanReturnQty keeps its previous
        // value, 0 at first.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ExchangeOrderDetailBean.Data.ReProduct product = list.get(i);
                if (product.WareCode.trim().equals(wareCode)) {
                    CanReturnQty = product.CanReturnQty;
                }
            }
        } else if (lists.size() != 0) {
            for (int i = 0; i < lists.size(); i++) {
                ExchangeOrderDetailBean.Data.ReRxProduct product = lists.get(i);
                if (product.WareCode.trim().equals(wareCode)) {
                    CanReturnQty = product.CanReturnQty;
                }
            }
        }
        rb = new ReturnProductBean();

        rb.setQty(Qty);
        rb.setPicture(picture);
        rb.setWareCode(wareCode);
        // The stored price is canRtnPrice, the refundable price, not price.
        rb.setPrice(canRtnPrice);
        rb.setProductName(wareName);
        rb.setReasonTypeCode(reasonTypeCode);

        rb.setServiceAppCode(appServiceCode);
        // ProductNum carries the looked-up CanReturnQty, while Qty carries the quantity in the
        // application.
        rb.setProductNum(CanReturnQty);
        rb.setReasonName(reasonName);
        rb.setRefundTypeCode(billType);
        rb.setDesc(RefundWareDesc);
        rb.setOrderCode(orderCode);
        rb.setDetailType(DetailType);


    }

    /**
     * Copies the detail into fields and views. initState must run after billType and statusCode
     * are set here, because it reads both.
     */
    public void setData() {

        /*************
         * 可编辑的赋值
         **************************************/
        BtnEdit = returnDetail.Data.BtnEdit;
        // Only the first ProductList entry is read, so all product fields come from that one item.
        if (BtnEdit) {
            modify_Apply_btn.setVisibility(View.VISIBLE);
            canRtnPrice = returnDetail.Data.ProductList.get(0).CanRtnPrice;
            price = returnDetail.Data.ProductList.get(0).Price;
            imgUrl = returnDetail.Data.ProductList.get(0).Pic180;
            Qty = returnDetail.Data.ProductList.get(0).Qty;
            wareCode = returnDetail.Data.ProductList.get(0).WareCode;
            wareName = returnDetail.Data.ProductList.get(0).WareName;
            DetailType = returnDetail.Data.ProductList.get(0).DetailType;
        } else {
            modify_Apply_btn.setVisibility(View.GONE);
        }

        //拿到图片
        long pictureId = IdFactoryUtil.getInstance().genId();
        picture = new Picture(pictureId, imgUrl);

        // billType is replaced by the server's RefundTypeCode only when RefundTypeCode is
        // non-blank. Otherwise the intent value stays, which is 1 by default. parseInt throws
        // NumberFormatException on a non-numeric code.
        if (returnDetail.Data.RefundTypeCode != null && !returnDetail.Data.RefundTypeCode.trim().equals("")) {
            billType = Integer.parseInt(returnDetail.Data.RefundTypeCode);
        }

        reasonName = returnDetail.Data.ReasonName;
        reasonTypeCode = returnDetail.Data.ReasonTypeCode;
        RefundWareDesc = returnDetail.Data.RefundWarerDesc;

        MoneyServiceCode = returnDetail.Data.MoneyServiceCode;
        serviceType.setText(returnDetail.Data.RefundTypeDesc);
        // A RefundMoney of exactly 0 hides the amount row and its divider; otherwise MoneyAmt, a
        // different field, is shown, so MoneyAmt 12.5 becomes 12.50 followed by 元.
        if (returnDetail.Data.RefundMoney == 0) {
            findViewById(R.id.exit_money_ll).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            DecimalFormat dfDecimalFormat = new DecimalFormat("0.00");
            refundMoney.setText(dfDecimalFormat.format(returnDetail.Data.MoneyAmt) + "元");
        }

        refundReason.setText(reasonName);
        // Null becomes empty so the trim below cannot throw; a blank description hides its row and
        // divider.
        if (RefundWareDesc == null) {
            RefundWareDesc = "";
        }
        if (RefundWareDesc.trim().equals("")) {
            findViewById(R.id.ll_refundDesc).setVisibility(View.GONE);
            findViewById(R.id.refundDesc_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_refundDesc).setVisibility(View.VISIBLE);
            findViewById(R.id.refundDesc_line).setVisibility(View.VISIBLE);
            refundDesc.setText(RefundWareDesc.trim());
        }

        appServiceCode_tv.setText(returnDetail.Data.AppServiceCode);
        applyTime.setText(returnDetail.Data.ApplyTime);

        statusCode = returnDetail.Data.StatusCode;

        BtnMoneyEdit = returnDetail.Data.BtnMoneyEdit;

        // Runs before the refundConCode and bank/alipay visibility steps below, so those settings
        // replace any made in initState: for an exchange in PASS, the area hidden there is shown
        // again when BtnMoneyEdit is true.
        initState();

        // A blank code leaves refundConCode at its current value, so the submit path then depends
        // only on a later bankcard() or alipay() click.
        if (returnDetail.Data.RefundConCode != null && !returnDetail.Data.RefundConCode.trim().equals("")) {
            refundConCode = Integer.parseInt(returnDetail.Data.RefundConCode);
        }

        if (BtnMoneyEdit) {
            bank_alipay_ll.setVisibility(View.VISIBLE);
        } else {
            bank_alipay_ll.setVisibility(View.GONE);
        }

        // 积分抵扣赋值
        if ((int) returnDetail.Data.PointAmt > 0) {
            ll_pointAmt.setVisibility(View.VISIBLE);
            pointAmt_num.setText((int) returnDetail.Data.PointAmt + "");
        } else {
            ll_pointAmt.setVisibility(View.GONE);
        }

    }

    /**
     * Sets titles first, then reveals one status panel. Labels switch to exchange wording only
     * when billType is 2; any other value keeps the return wording.
     */
    private void initState() {
        if (billType == 2) {
            mToolBar.setTitleText("换货详情");
            refundMoney_txt.setText("换货金额：");
            refundCode_txt.setText("换货编码：");
            refundReason_txt.setText("换货原因：");
            refundDesc_txt.setText("换货说明：");
        } else {
            mToolBar.setTitleText("退货详情");
        }

        int status = 0;

        if (statusCode == null || statusCode.trim().equals("")) {
            status = 0;
        } else {
            // Only the blank check trims, so Integer.valueOf gets the raw string and throws
            // NumberFormatException for a non-numeric code or one with surrounding spaces.
            status = Integer.valueOf(statusCode);
        }
        switch (status) {
            // SUBMIT and WAIT show the same waiting panel and set the same exchange texts.
            case SUBMIT://提交
                retrun_waitting.setVisibility(View.VISIBLE);
                if (billType == 2) {
                    waitting_title_txt.setText("等待客服处理换货申请");
                    cs_agree_desc.setText(getResources().getString(R.string.cs_agree_desc_change));
                    cs_reject_desc.setText(getResources().getString(R.string.cs_reject_desc_change));
                    modify_Apply_btn.setText("修改换货详情");
                }
                break;
            case WAIT://待处理
                retrun_waitting.setVisibility(View.VISIBLE);
                if (billType == 2) {
                    waitting_title_txt.setText("等待客服处理换货申请");
                    cs_agree_desc.setText(getResources().getString(R.string.cs_agree_desc_change));
                    cs_reject_desc.setText(getResources().getString(R.string.cs_reject_desc_change));
                    modify_Apply_btn.setText("修改换货详情");
                }

                break;
            case OFF://关闭
                retrun_off.setVisibility(View.VISIBLE);
                if (billType == 2) {
                    title_off_apply.setText(getResources().getText(R.string.off_change));
                    off_apply_txt.setText(getResources().getText(R.string.cs_nopass_change));
                }

                break;
            case PASS://退货通过
                return_pass.setVisibility(View.VISIBLE);
                if (billType == 2) {
                    pass_title_txt.setText("换货申请通过");
                    wuliu_title_txt.setText("寄出后请填写换货物流信息");
                    bank_alipay_ll.setVisibility(View.GONE);
                }

                break;
            case STOREEXIT://客户已经退货
                already_exitproduct.setVisibility(View.VISIBLE);
                if (billType == 2) {
                    title_already_return.setText("买家已经换货");
                    already_return_txt.setText(getResources().getText(R.string.already_change_desc));
                }
                // Express company and number come from the server reply, shown as company(number).
                wuliu_msg_txt.setText(returnDetail.Data.ExpressCompany + "(" + returnDetail.Data.ExpressNo + ")");
                break;
            // Only billType 1 fills the refunded amount and time; billType 2 shows the panel
            // without them, and any other value shows nothing. The amount here uses RefundMoney,
            // unlike the MoneyAmt row in setData.
            case THREEP://退款成功换货成功
                if (billType == 2) {
                    exitproduct_success.setVisibility(View.VISIBLE);
                } else if (billType == 1) {
                    exitproduct_success.setVisibility(View.VISIBLE);
                    DecimalFormat dfDecimalFormat = new DecimalFormat("0.00");
                    exited_money.setText(dfDecimalFormat.format(returnDetail.Data.RefundMoney) + "元");
                    exited_time.setText(returnDetail.Data.RefundTime);
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_return_detail);
        refundCode_txt = (TextView) findViewById(R.id.refundCode_txt);
        refundDesc_txt = (TextView) findViewById(R.id.refundDesc_txt);
        refundReason_txt = (TextView) findViewById(R.id.refundReason_txt);
        refundMoney_txt = (TextView) findViewById(R.id.refundMoney_txt);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);

        retrun_waitting = (LinearLayout) findViewById(R.id.retrun_waitting);
        retrun_off = (LinearLayout) findViewById(R.id.retrun_off);
        return_pass = (LinearLayout) findViewById(R.id.return_pass);
        already_exitproduct = (LinearLayout) findViewById(R.id.already_exitproduct);
        exitproduct_success = (LinearLayout) findViewById(R.id.exitproduct_success);
        change_success = (LinearLayout) findViewById(R.id.change_success);
        ll_pointAmt = (LinearLayout) findViewById(R.id.ll_pointAmt);
        pointAmt_num = (TextView) findViewById(R.id.pointAmt_num);

        // 退货通过
        waybill_number = (EditText) findViewById(R.id.waybill_number);
        wuliu_company = (EditText) findViewById(R.id.wuliu_company);
        bank_edt = (EditText) findViewById(R.id.bank_edt);
        cardnum_edt = (EditText) findViewById(R.id.cardnum_edt);
        username_edt = (EditText) findViewById(R.id.username_edt);

        alipay_count_edt = (EditText) findViewById(R.id.alipay_count_edt);
        alipay_name_edt = (EditText) findViewById(R.id.alipay_name_edt);

        bankcard_rl = (RelativeLayout) findViewById(R.id.bankcard_rl);
        bankcard_rl.setOnClickListener(this);
        alipay_rl = (RelativeLayout) findViewById(R.id.alipay_rl);
        alipay_rl.setOnClickListener(this);
        bankcard_txt = (TextView) findViewById(R.id.bankcard_txt);
        alipay_txt = (TextView) findViewById(R.id.alipay_txt);
        ischeck_bank_icon = (ImageView) findViewById(R.id.ischeck_bank_icon);
        ischeck_alipay_icon = (ImageView) findViewById(R.id.ischeck_alipay_icon);
        bank_ll = (LinearLayout) findViewById(R.id.bank_ll);
        alipay_ll = (LinearLayout) findViewById(R.id.alipay_ll);


        // 待处理
        serviceType = (TextView) findViewById(R.id.serviceType);
        refundMoney = (TextView) findViewById(R.id.refundMoney);
        refundReason = (TextView) findViewById(R.id.refundReason);
        refundDesc = (TextView) findViewById(R.id.refundDesc);
        appServiceCode_tv = (TextView) findViewById(R.id.appServiceCode);
        applyTime = (TextView) findViewById(R.id.applyTime);
        // Starts the detail request with the values read from the intent in onCreate.
        getDetail(orderCode, appServiceCode);
        modify_Apply_btn = (Button) findViewById(R.id.modify_Apply_btn);
        modify_Apply_btn.setOnClickListener(this);
        // The four contest_chatService buttons all lead to the same click branch.
        findViewById(R.id.contest_chatService1).setOnClickListener(this);

        pass_title_txt = (TextView) findViewById(R.id.pass_title_txt);
        wuliu_title_txt = (TextView) findViewById(R.id.wuliu_title_txt);

        bank_alipay_ll = (LinearLayout) findViewById(R.id.bank_alipay_ll);

        waitting_title_txt = (TextView) findViewById(R.id.waitting_title_txt);
        cs_agree_desc = (TextView) findViewById(R.id.cs_agree_desc);
        cs_reject_desc = (TextView) findViewById(R.id.cs_reject_desc);

        findViewById(R.id.contest_chatService2).setOnClickListener(this);

        // 退款成功和金额时间
        exited_money = (TextView) findViewById(R.id.exited_money);
        exited_time = (TextView) findViewById(R.id.exited_time);
        findViewById(R.id.check_exited_money).setOnClickListener(this);

        // 已退货
        wuliu_msg_txt = (TextView) findViewById(R.id.wuliu_msg_txt);
        title_already_return = (TextView) findViewById(R.id.title_already_return);
        already_return_txt = (TextView) findViewById(R.id.already_return_txt);
        findViewById(R.id.contest_chatService3).setOnClickListener(this);


        // 关闭申请
        title_off_apply = (TextView) findViewById(R.id.title_off_apply);
        off_apply_txt = (TextView) findViewById(R.id.off_apply_txt);
        findViewById(R.id.contest_chatService4).setOnClickListener(this);

    }


    /**
     * Handles replies to both ApplyFillInfo overloads; each failure hook and the OK hook close the
     * loading dialog opened there.
     */
    private class FillInInfoCallBack extends AbstractCallback {

        @Override
        public void onConnectFail() {
            ReturnproductDetail.this.dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            ReturnproductDetail.this.dismissLoadingDialog();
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
            JSONObject jsonObject;
            int code = 0;
            String Message = "";
            try {
                jsonObject = new JSONObject(result.getResultString());
                // Message is read before Code is checked, so a reply without Message ends in the
                // catch with no toast and no panel change, even when Code is 0.
                code = jsonObject.getInt("Code");
                Message = jsonObject.getString("Message");
                // Code 0 swaps the PASS panel for the shipped panel, filled from wuliuCom and
                // waybillNum saved in onClick rather than from the server.
                if (code == 0) {
                    toastCenter(R.string.apply_success);
                    return_pass.setVisibility(View.GONE);
                    already_exitproduct.setVisibility(View.VISIBLE);
                    if (billType == 2) {
                        title_already_return.setText("买家已经换货");
                        already_return_txt.setText(getResources().getText(R.string.already_change_desc));
                    }
                    wuliu_msg_txt.setText(wuliuCom + "(" + waybillNum + ")");
                } else {
                    // Any other code shows the server's own Message.
                    toastCenter(Message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles the detail reply from getDetail.
     */
    private class RequestInfoCallBack extends AbstractCallback {

        @Override
        public void onConnectFail() {
            ReturnproductDetail.this.dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            ReturnproductDetail.this.dismissLoadingDialog();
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
            // 根据数据填充页面
            findViewById(R.id.returndetail_below_rl).setVisibility(View.VISIBLE);
            parseJson(result.getResultString());
        }
    }

    /**
     * Handles the returnable-product reply from getCanReturnProduct.
     */
    private class MyCallBack extends AbstractCallback {

        @Override
        public void onConnectFail() {
            ReturnproductDetail.this.dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            ReturnproductDetail.this.dismissLoadingDialog();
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
            orderParseJson(result.getResultString());
        }
    }

    /**
     * Routes every registered click. Submit checks fields in a fixed order and stops with a toast
     * at the first failure.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:        //提交申请
                // Both values are trimmed and kept in fields, because FillInInfoCallBack shows
                // them after a successful submit.
                wuliuCom = wuliu_company.getText().toString().trim();
                waybillNum = waybill_number.getText().toString().trim();
                if (wuliuCom.trim().equals("")) {
                    toastCenter("请填写物流公司");
                    return;
                }
                if (waybillNum.trim().equals("")) {
                    toastCenter("请填写运单号");
                    return;
                }
                // Exchanges send express data only and skip every account check.
                if (billType == 2) {
                    ApplyFillInfo(billType, appServiceCode, wuliuCom, waybillNum);
                    return;
                }

                // Checks name, then account, then the account format through isAllowAccount;
                // bankName is not read here and keeps its earlier value, empty unless a bank-card
                // attempt set it.
                if (refundConCode == 2) {
                    accountName = alipay_name_edt.getText().toString().trim();
                    accountNo = alipay_count_edt.getText().toString().trim();
                    if (accountName.trim().equals("")) {
                        toastCenter("请填写退款人姓名");
                        return;
                    }
                    if (accountNo.trim().equals("")) {
                        toastCenter("请填写退款人账号");
                        return;
                    }
                    if (!isAllowAccount(accountNo)) {
                        toastCenter("支付宝账号信息有误，请检查！");
                        return;
                    }

                    ApplyFillInfo(billType, appServiceCode, wuliuCom, waybillNum, bankName, accountName, accountNo, refundConCode);
                } else if (refundConCode == 1) {//银行卡
                    // All three bank fields are read before any check, so these values stay in the
                    // fields even when a later check fails.
                    bankName = bank_edt.getText().toString().trim();
                    accountName = username_edt.getText().toString().trim();
                    accountNo = cardnum_edt.getText().toString().trim();
                    if (bankName.trim().equals("")) {
                        toastCenter("请填写开户银行");
                        return;
                    }

                    // The card number must be 14 to 23 characters long, inclusive, and its
                    // characters are not checked: 16 characters pass, 13 are rejected.
                    if (!TextUtils.isEmpty(accountNo)) {
                        if (accountNo.length() < 14 || accountNo.length() > 23) {
                            toastCenter("银行卡输入有误，请检查！");
                            return;
                        }
                    } else {
                        toastCenter("请填写银行卡账号");
                        return;
                    }

                    if (accountName.trim().equals("")) {
                        toastCenter("请填写退款人姓名");
                        return;
                    }

                    ApplyFillInfo(billType, appServiceCode, wuliuCom, waybillNum, bankName, accountName, accountNo, refundConCode);
                } else {
                    ApplyFillInfo(billType, appServiceCode, wuliuCom, waybillNum);
                }

                break;
            case R.id.modify_Apply_btn:
                MobclickAgentUtil.recordModifyExchange(this);
                // Fetches returnable quantities; the reply fills rb through orderParseJson.
                getCanReturnProduct();
                break;
            case R.id.check_exited_money://退款详情
                MobclickAgentUtil.recordLookRefundMoney(this, "换货详情查看退款");
                ActivityUtil.goRefundCheckMoney(this, orderCode, MoneyServiceCode);
                break;
            case R.id.bankcard_rl:
                bankcard();
                break;
            case R.id.alipay_rl:
                alipay();
                break;
            case R.id.contest_chatService1://联系客服
            case R.id.contest_chatService2:
            case R.id.contest_chatService3:
            case R.id.contest_chatService4:
                MobclickAgentUtil.recordContactTQ(this, "退换货详情联系客服");
                ActivityUtil.goChat(this, "61", "0", DeviceUtil.getUniqueId(getApplicationContext()), "1");
                break;
            default:
                break;
        }

    }

    /**
     * Selects the alipay option: sets refundConCode to 2 and swaps highlight, text colour and
     * visible input group with the bank option.
     */
    private void alipay() {
        refundConCode = 2;
        ischeck_bank_icon.setVisibility(View.GONE);
        ischeck_alipay_icon.setVisibility(View.VISIBLE);
        bankcard_rl.setBackgroundResource(R.drawable.shape_nomal_bg);
        bankcard_txt.setTextColor(getResources().getColor(R.color.global_text_color));
        alipay_txt.setTextColor(getResources().getColor(R.color.global_blue_color));
        alipay_rl.setBackgroundResource(R.drawable.shape_blue_bg);
        alipay_ll.setVisibility(View.VISIBLE);
        bank_ll.setVisibility(View.GONE);
    }

    /**
     * Mirror of alipay(): sets refundConCode to 1 and highlights and shows the bank-card inputs
     * instead.
     */
    private void bankcard() {
        refundConCode = 1;
        ischeck_bank_icon.setVisibility(View.VISIBLE);
        ischeck_alipay_icon.setVisibility(View.GONE);
        bankcard_rl.setBackgroundResource(R.drawable.shape_blue_bg);
        bankcard_txt.setTextColor(getResources().getColor(R.color.global_blue_color));
        alipay_txt.setTextColor(getResources().getColor(R.color.global_text_color));
        alipay_rl.setBackgroundResource(R.drawable.shape_nomal_bg);
        bank_ll.setVisibility(View.VISIBLE);
        alipay_ll.setVisibility(View.GONE);
    }

    /**
     * 申请填写时的支付宝账号验证
     */
    private boolean isAllowAccount(String account) {
        boolean ret = false;
        if (account == null || account.equals("")) {
            ret = false;
        } else {

            Pattern phonePattern = Pattern.compile(
                    "^(\\d{11})$"
            );

            Pattern mailPattern = Pattern.compile(
                    "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
            );//邮箱，帐户判断正则表达式的都不支持中文
            // Both patterns are anchored and matches() needs the whole string, so surrounding
            // spaces fail; onClick trims first.
            boolean isPhoneAccount = phonePattern.matcher(account).matches();
            boolean isMailAccount = mailPattern.matcher(account).matches();
            ret = isPhoneAccount || isMailAccount;
        }
        return ret;
    }


    /**
     * 提交寄回的物流信息
     */
    private void ApplyFillInfo(int refundTypeCode, String mAppServiceCode, String mExpressCompany, String mExpressNo) {
        // Sends express data as GET query parameters. Only the company is URL-encoded; the express
        // number is added unchanged.
        MobclickAgentUtil.recordSubmitExchange(this);

        showLoadingDialog("加载中", true);

        FillInInfoCallBack callback = new FillInInfoCallBack();
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            // UTF-8 is a charset every Java platform must support, so this catch does not run in
            // practice; if it did, the raw value would be sent.
            mExpressCompany = URLEncoder.encode(mExpressCompany, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("billType", refundTypeCode + ""));
        params.add(new BasicNameValuePair("appServiceCode", mAppServiceCode));
        params.add(new BasicNameValuePair("expressCompany", mExpressCompany));
        params.add(new BasicNameValuePair("expressNo", mExpressNo));
        String url = Const.URL_RETURN_FILLINFO + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        LogUtil.debug("ReturnproductDetail", url);
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), request);

        request.start();
    }

    /**
     * Overload used when a refund account is chosen: encodes the company and the three account
     * values, then sends all eight parameters as a POST.
     */
    private void ApplyFillInfo(int refundTypeCode, String mAppServiceCode, String mExpressCompany, String mExpressNo, String bankName, String accountName, String accountNo, int refundConCode) {
        MobclickAgentUtil.recordSubmitExchange(this);

        showLoadingDialog("加载中", true);

        FillInInfoCallBack callback = new FillInInfoCallBack();
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            // Values are reassigned one at a time, so a failure part-way would leave the remaining
            // ones raw.
            mExpressCompany = URLEncoder.encode(mExpressCompany, "utf-8");
            bankName = URLEncoder.encode(bankName, "utf-8");
            accountName = URLEncoder.encode(accountName, "utf-8");
            accountNo = URLEncoder.encode(accountNo, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("billType", refundTypeCode + ""));
        params.add(new BasicNameValuePair("appServiceCode", mAppServiceCode));
        params.add(new BasicNameValuePair("expressCompany", mExpressCompany));
        params.add(new BasicNameValuePair("expressNo", mExpressNo));
        params.add(new BasicNameValuePair("bankName", bankName));
        params.add(new BasicNameValuePair("accountName", accountName));
        params.add(new BasicNameValuePair("accountNo", accountNo));
        params.add(new BasicNameValuePair("refundConCode", refundConCode + ""));

        // The account goes in the POST body, so it is neither in the URL nor in the log below.
        String url = Const.URL_RETURN_FILLINFO + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
        LogUtil.debug("ReturnproductDetail", url);
        // Unlike the four-argument overload, the params list goes to HttpRequest instead of being
        // joined into the URL.
        HttpRequest request = new HttpRequest(params, callback.hashCode(), url, getMessageHandler());
        request.setRequestMethod("POST");
        addTask(callback.hashCode(), request);

        request.start();
    }
}
