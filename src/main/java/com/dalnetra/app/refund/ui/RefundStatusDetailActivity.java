/*
 * Shows the detail of one refund request. onCreate reads the order and service codes from the
 * launching Intent, binds the shared views and starts a GET request whose URL carries those codes
 * plus statistics parameters. RefundCallBack receives the outcome: failures swap the scrolling
 * content for the network-error panel, and a JSON body is parsed by Gson into a RefundStatusBean.
 * The bean's status code picks one of four ViewStubs to inflate (awaiting review, refunding,
 * refunded, closed), and then the shared fields are filled. Clicks on the inflated buttons reach
 * onClick, which uses the stored bean to open chat, the dialer, the refund-check screen or the
 * resubmit form.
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
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.refund.bean.RefundStatusBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.ReboundScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the buttons inside the stub layouts, and is attached to each
 * one only after its stub has been inflated.
 */
public class RefundStatusDetailActivity extends BasicActivity implements View.OnClickListener {

    private KadToolBar kadToolBar;
    private ReboundScrollView rs_content;
    private RelativeLayout rl_network_error;


    /**
     * Each stub stays uninflated until the response's status code selects it, so the screen
     * carries only the section for the current state.
     */
    private ViewStub refund_status_closed;//退款失败
    private ViewStub refund_status_success;//退款成功
    private ViewStub refund_status_wait;//待审核
    private ViewStub refund_status_wait_money;//退款中


    private LinearLayout refund_global_ll;//全局view
    private TextView refund_global_service_type;// 服务类型
    private TextView refund_global_money;// 服务金额
    private TextView refund_global_reason;// 退款原因
    private TextView refund_global_desc;// 退款说明
    private TextView refund_global_serviceCode;// 服务编号
    private TextView refund_global_applyTime;// 申请时间
    private LinearLayout refund_global_ll_ponintAmt;//卡点积分
    private TextView refund_global_pointAmt;//卡点积分
    private LinearLayout refund_global_desc_ll;// 退款说明

    private LinearLayout refund_fail_ll;//退款失败
    private RelativeLayout refund_fail_rl_contact;//退款失败联系客服

    private LinearLayout refund_success_ll;//退款成功
    private Button refund_success_checkRefundMonedy;// 查看退款
    private TextView refund_success_refundMoney, refund_success_refundTime;// 退款金额、退款时间
    private TextView refund_success_kad_phoneNum;// 客服电话

    private LinearLayout refund_wait_ll;//待审核
    private Button refund_wait_modify;// 修改申请
    private RelativeLayout refund_wait_rl_contact;// 联系客服

    private LinearLayout refund_wait_money_ll;//退款中
    private RelativeLayout refund_wait_money_rl_contact;// 联系客服


    /**
     * Both codes come from the launching Intent and are sent as query parameters, and
     * appServiceCode is also shown as the service number.
     */
    private String orderCode;
    private String appServiceCode;
    /**
     * Set by doWithRefundData and read afterwards by the view fillers and onClick.
     */
    private RefundStatusBean refundStatusBean;//服务退款的实体类
    /**
     * Parsed from the bean's RefundConCode string, and only on the refunded path.
     */
    private int refundConCode;//实体类的状态code
    /**
     * Status from the response, mapped by doWithRefundData as 1 awaiting review, 2 refunding, 3
     * refunded, 4 closed.
     */
    private int statusCode;

    //获取Intent中的数据
    private void getDataFromIntent() {
        // getStringExtra returns null when the caller did not put the extra, and that null is then
        // sent as the parameter value.
        orderCode = getIntent().getStringExtra("orderCode");
        appServiceCode = getIntent().getStringExtra("appServiceCode");
    }

    //初始化view
    private void initView() {
        kadToolBar = (KadToolBar) findViewById(R.id.kadToolBar);
        rs_content=(ReboundScrollView)findViewById(R.id.rs_content);
        rl_network_error=(RelativeLayout)findViewById(R.id.rl_network_error);
        // Only the stubs are looked up here, because the views inside them do not exist until
        // inflate() runs, so their lookups happen in the init...View methods.
        refund_status_closed = (ViewStub) findViewById(R.id.refund_status_closed);
        refund_status_success = (ViewStub) findViewById(R.id.refund_status_success);
        refund_status_wait = (ViewStub) findViewById(R.id.refund_status_wait);
        refund_status_wait_money = (ViewStub) findViewById(R.id.refund_status_wait_money);

        refund_global_ll = (LinearLayout) findViewById(R.id.refund_global_ll);
        refund_global_service_type = (TextView) findViewById(R.id.refund_global_service_type);
        refund_global_money = (TextView) findViewById(R.id.refund_global_money);
        refund_global_reason = (TextView) findViewById(R.id.refund_global_reason);
        refund_global_desc = (TextView) findViewById(R.id.refund_global_desc);
        refund_global_serviceCode = (TextView) findViewById(R.id.refund_global_serviceCode);
        refund_global_applyTime = (TextView) findViewById(R.id.refund_global_applyTime);
        refund_global_ll_ponintAmt = (LinearLayout) findViewById(R.id.refund_global_ll_ponintAmt);
        refund_global_pointAmt = (TextView) findViewById(R.id.refund_global_pointAmt);
        refund_global_desc_ll = (LinearLayout) findViewById(R.id.refund_global_desc_ll);

    }

    //网络获取退款状态信息
    private void getDataFromNet() {
        // The callback paths dismiss this dialog, except onHttpOkSimpleResult, which adds nothing
        // to the base handling.
        showLoadingDialog("", true);
        RefundCallBack refundCallBack = new RefundCallBack();
        // The callback's hashCode is the key that ties callback, request and task together: the
        // handler map stores the callback under it, HttpRequest is built with it, and addTask
        // registers the request under the same key.
        getMessageHandler().put(refundCallBack.hashCode(), refundCallBack);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderCode", orderCode));
        params.add(new BasicNameValuePair("appServiceCode", appServiceCode));

        // Endpoint, then the query string built from the two pairs, then the statistics parameter
        // string appended at the end.
        String url = Const.URL_REFUND_MONEY_DETAIL + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, refundCallBack.hashCode(), url, getMessageHandler());

        addTask(refundCallBack.hashCode(), request);
        request.start();
    }

    //封装退款网络获取结果的callback
    private class RefundCallBack extends AbstractCallback {
        @Override
        public void onConnectFail() {
            // A connection failure, a non-OK HTTP status and a non-JSON body are all handled the
            // same way: the content is hidden and the network-error panel is shown.
            super.onConnectFail();
            rs_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
            dismissLoadingDialog();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            super.onHttpNotOkSimpleResult(simpleResult);
            rs_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
            dismissLoadingDialog();
        }

        @Override
        public void onResponseNone(SimpleResult simpleResult) {
            super.onResponseNone(simpleResult);
            // An empty response only closes the dialog and leaves the content and error panels as
            // they were.
            dismissLoadingDialog();
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            // Content is made visible before parsing, and if the body parses to a null bean,
            // doWithRefundData switches back to the error panel.
            rs_content.setVisibility(View.VISIBLE);
            rl_network_error.setVisibility(View.GONE);
            if (simpleResult != null && !TextUtils.isEmpty(simpleResult.getResultString())) {
                doWithRefundData(simpleResult.getResultString());
            }
            dismissLoadingDialog();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onResponseNotJson(SimpleResult simpleResult) {
            super.onResponseNotJson(simpleResult);
            rs_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
            dismissLoadingDialog();
        }
    }

    //处理返回的退款数据
    private void doWithRefundData(String result) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass supplies the target type, so Gson fills a
        // RefundStatusBean straight from the raw result string.
        refundStatusBean = gson.fromJson(result, new TypeToken<RefundStatusBean>() {
        }.getType());
        if (refundStatusBean != null) {
            // Only Code 0 goes on to read Data. Any other code shows the bean's Message as a toast
            // and fills no views.
            if (refundStatusBean.Code == 0) {
                statusCode = refundStatusBean.Data.StatusCode;
                // A status outside 1 to 4 inflates no stub and leaves the shared fields unfilled.
                if (statusCode == 1) {
                    //待审核
                    refundWait();
                } else if (statusCode == 2) {
                    //退款中
                    refundFinancial();
                } else if (statusCode == 3) {
                    //退款成功
                    refundSuccess();
                } else if (statusCode == 4) {
                    //退款关闭
                    refundFail();
                }
            } else {
                toast(refundStatusBean.Message);
            }
        } else {
            rs_content.setVisibility(View.GONE);
            rl_network_error.setVisibility(View.VISIBLE);
        }
    }

    //初始化全局view
    private void doWithGlobalView() {
        // The description row is hidden for every status, so refund_global_desc is never filled.
        refund_global_desc_ll.setVisibility(View.GONE);
        refund_global_service_type.setText(refundStatusBean.Data.RefundTypeDesc);

        DecimalFormat df = new DecimalFormat("0.00");
        // The amount always has two decimals. For example, MoneyAmt 12.5 gives "¥12.50", a
        // six-character string.
        String priceStr = "¥" + df.format(refundStatusBean.Data.MoneyAmt);
        SpannableStringBuilder style = new SpannableStringBuilder(priceStr);
        // The 13dp size applies to the currency sign only (index 0 to 1). The red colour then
        // covers the whole string, "¥12.50" included.
        style.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        refund_global_money.setText(style);

        refund_global_reason.setText(refundStatusBean.Data.CancelDesc);
        // The service number comes from the Intent extra, not from the response.
        refund_global_serviceCode.setText(appServiceCode);
        refund_global_applyTime.setText(refundStatusBean.Data.ApplyTime);
        // The cast truncates before the test. For example, PointAmt 0.8 becomes 0 and the row is
        // hidden, while 2.9 shows "2".
        if ((int) refundStatusBean.Data.PointAmt > 0) {//有积分时才展示
            refund_global_ll_ponintAmt.setVisibility(View.VISIBLE);
            refund_global_pointAmt.setText("" + (int) refundStatusBean.Data.PointAmt);
        } else {
            refund_global_ll_ponintAmt.setVisibility(View.GONE);
        }
    }

    //初始化待审核view
    private void initRefundWaitView() {
        // inflate() swaps the stub for its layout, so the findViewById calls that follow can only
        // succeed after it.
        refund_status_wait.inflate();
        refund_wait_ll = (LinearLayout) findViewById(R.id.refund_wait_ll);
        refund_wait_modify = (Button) findViewById(R.id.refund_wait_modify);
        refund_wait_rl_contact = (RelativeLayout) findViewById(R.id.refund_wait_rl_contact);
        refund_wait_modify.setOnClickListener(this);
        refund_wait_rl_contact.setOnClickListener(this);
    }

    //初始化退款中view
    private void initRefundFinancialView() {
        refund_status_wait_money.inflate();
        refund_wait_money_ll = (LinearLayout) findViewById(R.id.refund_wait_money_ll);
        refund_wait_money_rl_contact = (RelativeLayout) findViewById(R.id.refund_wait_money_rl_contact);
        refund_wait_money_rl_contact.setOnClickListener(this);
    }

    //初始化退款成功view
    private void initRefundSuccessView() {
        refund_status_success.inflate();
        refund_success_ll = (LinearLayout) findViewById(R.id.refund_success_ll);
        refund_success_checkRefundMonedy = (Button) findViewById(R.id.refund_success_checkRefundMonedy);
        refund_success_refundMoney = (TextView) findViewById(R.id.refund_success_refundMoney);
        refund_success_refundTime = (TextView) findViewById(R.id.refund_success_refundTime);
        refund_success_kad_phoneNum = (TextView) findViewById(R.id.refund_success_KAD_phoneNum);
        refund_success_kad_phoneNum.setOnClickListener(this);
        refund_success_checkRefundMonedy.setOnClickListener(this);
    }

    //初始化退款失败view
    private void initRefundFailView() {
        refund_status_closed.inflate();
        refund_fail_ll = (LinearLayout) findViewById(R.id.refund_fail_ll);
        refund_fail_rl_contact = (RelativeLayout) findViewById(R.id.refund_fail_rl_contact);
        refund_fail_rl_contact.setOnClickListener(this);
    }

    //退款成功
    private void refundSuccess() {
        initRefundSuccessView();
        // Integer.parseInt throws NumberFormatException unless RefundConCode holds a decimal
        // integer. A value of 6 hides the check-refund button.
        refundConCode = Integer.parseInt(refundStatusBean.Data.RefundConCode);//状态code为6时不展示“查看退款”
        if (refundConCode == 6) {
            refund_success_checkRefundMonedy.setVisibility(View.GONE);
        }
        DecimalFormat df = new DecimalFormat("0.00");
        String priceStr = "¥" + df.format(refundStatusBean.Data.MoneyAmt);
        SpannableStringBuilder style = new SpannableStringBuilder(priceStr);
        style.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        refund_success_refundMoney.setText(style);
        String refundTime = refundStatusBean.Data.RefundTime;
        // Covers both null and empty refund times by showing a note that the bank's crediting time
        // applies instead of a date.
        if (TextUtils.isEmpty(refundTime)) {
            refundTime = "具体到帐时间以银行到帐时间为准";
        }
        refund_success_refundTime.setText(refundTime);
        // Each status handler first inflates its own stub and sets its own fields, then fills the
        // shared fields through doWithGlobalView.
        doWithGlobalView();
    }

    //退款中
    private void refundFinancial() {
        initRefundFinancialView();
        doWithGlobalView();
    }

    //退款失败
    private void refundFail() {
        initRefundFailView();
        doWithGlobalView();
    }

    //待审核
    private void refundWait() {
        initRefundWaitView();
        // BtnEdit from the response decides whether the applicant may still change the request
        // from this screen.
        if (refundStatusBean.Data.BtnEdit) {
            refund_wait_modify.setVisibility(View.VISIBLE);
        } else {
            refund_wait_modify.setVisibility(View.GONE);
        }
        doWithGlobalView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_status);
        // The Intent is read before the request starts because getDataFromNet uses orderCode and
        // appServiceCode, and initView must run first because the callbacks touch the panels it
        // binds.
        getDataFromIntent();
        initView();
        getDataFromNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three contact areas fall through to the same chat call, so each inflated status
            // section opens the same conversation.
            case R.id.refund_fail_rl_contact://退款失败联系客服
            case R.id.refund_wait_money_rl_contact://退款中联系客服
            case R.id.refund_wait_rl_contact://待审核联系客服
                //点击联系客服的统计
                MobclickAgentUtil.recordContactTQ(this, "退款详情联系客服");
                // The fixed string arguments are passed unchanged, together with the device's
                // unique id.
                ActivityUtil.goChat(this, "61", "0", DeviceUtil.getUniqueId(getApplicationContext()), "1");
                break;
            case R.id.refund_success_KAD_phoneNum://客服电话
                // Dials a fixed number that does not come from the response.
                PhoneUtil.goPhone(this, "02000000000");
                break;
            case R.id.refund_success_checkRefundMonedy://查看退款
                //点击查看退款的统计
                MobclickAgentUtil.recordLookRefundMoney(this, "退款详情查看退款");
                // Uses the codes carried in the response Data rather than the ones from the
                // Intent.
                ActivityUtil.goRefundCheckMoney(this, refundStatusBean.Data.OrderCode, refundStatusBean.Data.AppServiceCode);
                break;
            case R.id.refund_wait_modify://修改申请
                MobclickAgentUtil.recordModifyRefund(this);
                // The statistics event above is recorded even when Data is null. Only building and
                // starting the form depend on it.
                if (refundStatusBean.Data != null) {
                    Intent intent = new Intent(this, RefundSubmitActivity.class);
                    intent.putExtra("orderCode", refundStatusBean.Data.OrderCode);
                    intent.putExtra("appServiceCode", refundStatusBean.Data.AppServiceCode);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
