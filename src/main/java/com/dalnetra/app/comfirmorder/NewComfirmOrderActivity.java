/*
 * Runs the order confirmation screen. It loads a settlement response, either from the JSON passed
 * in the launching intent or by a GET request. It then flattens the product tree into a list and
 * shows it in one RecyclerView, framed by an address row and seven fixed rows: delivery method,
 * coupon, points, return insurance, invoice, remark and summary. The adapter, the bottom bar and
 * the request code all share the same fields: the address, distribution and coupon beans, the
 * insurance flags stored in the data bean, and the user's points, invoice and remark inputs.
 * Pull-to-refresh, or an address, method or coupon change returned by another screen, re-sends the
 * settlement request and rebuilds everything through the same parse-then-bind chain. Submitting
 * validates the inputs, POSTs the order and then opens either the payment chooser or the success
 * page.
 */
package com.dalnetra.app.comfirmorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.comfirmorder.bean.AddressBean;
import com.dalnetra.app.comfirmorder.bean.ChildCartListBean;
import com.dalnetra.app.comfirmorder.bean.ComfirmOrderRootBean;
import com.dalnetra.app.comfirmorder.bean.CouponBean;
import com.dalnetra.app.comfirmorder.bean.DataBean;
import com.dalnetra.app.comfirmorder.bean.DistributionBean;
import com.dalnetra.app.comfirmorder.bean.OptGiftWaresBean;
import com.dalnetra.app.comfirmorder.bean.SysGiftWaresBean;
import com.dalnetra.app.comfirmorder.util.CartListItem;
import com.dalnetra.app.comfirmorder.util.CartListTitle;
import com.dalnetra.app.comfirmorder.util.Item;
import com.dalnetra.app.comfirmorder.util.OptGift;
import com.dalnetra.app.comfirmorder.util.OptGiftTitle;
import com.dalnetra.app.comfirmorder.util.OrderTitle;
import com.dalnetra.app.comfirmorder.util.SysGift;
import com.dalnetra.app.comfirmorder.util.SysGiftTitle;
import com.dalnetra.app.comfirmorder.util.Tree2ListUtil;
import com.dalnetra.app.comfirmorder.view.ViewWarnInfoDialog;
import com.dalnetra.app.comfirmorder.viewholder.SimpleViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeAddressViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeBeizhuViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeCatalogTitleViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeChooseMethodViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeGiftTitleViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeGiftViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeMainProductViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeOrderTitleViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypePointAndFapiaoViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeShowSummaryViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeSubProductViewHolder;
import com.dalnetra.app.comfirmorder.viewholder.TypeUseCouponViewHolder;
import com.dalnetra.app.control.AddressListActivity;
import com.dalnetra.app.control.ChoosePayActivity;
import com.dalnetra.app.control.SubmitSuccessActivity;
import com.dalnetra.app.control.UseCouponActivity;
import com.dalnetra.app.entity.AddressEntity;
import com.dalnetra.app.entity.CouponEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewComfirmOrderActivity extends BasicActivity implements MultiRecyclerView.LoadingListener, View.OnClickListener {

    /**
     * Extra keys under which onClick passes the current transport method, pay method and delivery
     * time to NewChooseMethodActivity. That screen's result comes back under other keys
     * ("payMethod", "transportMethod", "time"), which onActivityResult reads.
     */
    public static final String PAY_METHD_TYPE = "pay_type";
    public static final String TRANSPORT_METHD_TYPE = "transportMethod_type";
    public static final String TIME_TYPE = "time_type";

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They must stay
     * distinct, or one screen's result would be handled as another's.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_METHOD = 2;
    private static final int REQUEST_COUPON = 3;

    private KadToolBar mToolBar;
    private DeleteAddressReceiver receiver;
    /**
     * Pull-to-refresh list that holds every row of the screen; load-more is turned off in
     * onCreate.
     */
    private MultiRecyclerView mutiRecyclerView;
    /**
     * Last parsed settlement response, replaced whole by parseData on each load. The adapter and
     * the bottom bar read it directly, so it must be set before setAdapter or setBottomBarData
     * runs.
     */
    private ComfirmOrderRootBean comfirmOrderRootBean;
    /**
     * Flattened product rows from Tree2ListUtil, shown at adapter positions 1 to list.size(). It
     * stays null until the first successful parse, which keeps getItemCount at zero.
     */
    private List<Item> list;

    /**
     * Adapter view type constants plus a mapping from flattened item types. The values only need
     * to be distinct and to match the cases in onCreateViewHolder.
     */
    public static class ItemViewType {
        public static final int TYPE_CATALOG_TITLE_VIEW = 1;//主商品大标题头
        public static final int TYPE_GIFT_TITLE_VIEW = 2;//赠品大标题头
        public static final int TYPE_MAIN_PRODUCT_VIEW = 3;//主商品
        public static final int TYPE_ORDER_TITLE_VIEW = 4;//结算信息标题头
        public static final int TYPE_SUB_PRODUCT_VIEW = 5;//组成套餐的子商品
        public static final int TYPE_GIFT_VIEW = 6;//赠品
        public static final int TYPE_ADDRESS_VIEW = 7;//地址选择
        public static final int TYPE_CHOOSE_METHOD_VIEW = 8;//支付配送选择
        public static final int TYPE_FAPIAO_VIEW = 14;//发票抬头
        public static final int TYPE_USE_COUPON_VIEW = 9;//优惠券使用
        public static final int TYPE_POINT_VIEW = 10;//积分使用
        public static final int TYPE_BEIZHU_VIEW = 11;//备注使用
        public static final int TYPE_SHOW_SUMMARY_VIEW = 12;//实付款和优惠信息
        public static final int TYPE_TUIHUAN_VIEW = 13;//退换保险使用

        //将列表项的类型转换为视图类型
        public static int getType(int type) {
            // Maps an Item type to its view type: 1 is a catalog title, 2 a main product, 3 a
            // package sub-product, 4 to 7 are gift rows, 8 to 11 gift titles and 12 the order
            // title. Example: type 6 gives TYPE_GIFT_VIEW (6), and type 10 gives
            // TYPE_GIFT_TITLE_VIEW (2). Any other type returns 0.
            int typeView = 0;
            switch (type) {
                case 1:
                    typeView = TYPE_CATALOG_TITLE_VIEW;
                    break;
                case 2:
                    typeView = TYPE_MAIN_PRODUCT_VIEW;
                    break;
                case 3:
                    typeView = TYPE_SUB_PRODUCT_VIEW;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    typeView = TYPE_GIFT_VIEW;
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                    typeView = TYPE_GIFT_TITLE_VIEW;
                    break;
                case 12:
                    typeView = TYPE_ORDER_TITLE_VIEW;
                    break;
            }
            return typeView;
        }
    }

    /**
     * 删除当前地址时刷新结算数据，收到关闭广播时关闭界面
     */
    private final class DeleteAddressReceiver extends BroadcastReceiver {

        /**
         * Reacts to the two actions registered in onCreate. For an address deletion it reloads
         * only if an address is shown and its id is either null or the deleted one. That reload
         * passes a null address id, so the request omits AddressId. The other action simply
         * finishes this screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.dalnetra.app.action.delete.address".equals(intent.getAction())) {
                String addressId = intent.getStringExtra("addressId");
                // With no address shown, a deletion cannot affect this screen, so the broadcast is
                // ignored.
                if (null != addressBean) {
                    String selectedAddressId = addressBean.getId();
                    if ((null == selectedAddressId) || (selectedAddressId.equals(addressId))) {
                        showLoadingDialog(null, false);
                        request(null, payMethod, transportMethod, time);
                    }
                }
            } else if ("com.dalnetra.appaction.close.pay.online.confirm.order".equals(intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * Address, delivery and coupon parts of the last response, copied out by setAddress,
     * setDistribution and setCoupon so that binding and requests can read them. Each may be null
     * when the response lacks that part.
     */
    private AddressBean addressBean;
    private DistributionBean distributionBean;
    private CouponEntity couponEntity;//优惠券实体类，点击使用优惠券跳转到优惠券界面带过去的数据
    private CouponBean couponBean;

    private boolean isPoint = false;//true代表使用了积分支付
    private boolean isFapiao = false;//是否需要发票
    private boolean isBusiness = false;//false代表个人，true代表公司
    private String taitou = "";//发票抬头
    private String shuihao = "";//税号
    private String beizhu = "";//备注信息
    private String fapiaoDescription = "";//发票描述
    private String tuihuanDescription = "";//退换保险描述

    /**
     * Current choices sent with each settlement request. The defaults 1, 1 and 0 apply until
     * setDistribution copies the server's values over them.
     */
    private int transportMethod = 1;//运送方式
    private int payMethod = 1;//支付方式
    private int time = 0;//配送时间

    /**
     * Prints an amount without decimals when it is whole, and through TextUtil.twoFormat
     * otherwise. Example: 10.0 minus its rounding is 0, so it prints "10"; 2.5 differs from its
     * rounding and goes to twoFormat. Used for the freight compensation note in the insurance row.
     */
    private static String doubleFormat(double d) {
        return (Math.round(d) - d == 0) ? String.valueOf((long) d) : TextUtil.twoFormat(d);
    }

    /**
     * Sets up the list and registers the receiver. It then either renders the JSON passed in the
     * "data" extra at once, or shows a loading dialog and requests the data. The invoice and
     * exchange notice texts are fetched in both cases, and their defaults from string resources
     * are assigned at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comfirm_order);
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_new_comfirm_order);

        findViewById(R.id.btn_compute).setOnClickListener(this);

        mutiRecyclerView = (MultiRecyclerView) findViewById(R.id.mrv);
        mutiRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mutiRecyclerView.setLayoutManager(layoutManager);
        mutiRecyclerView.setLoadingMoreEnabled(false);//禁用上拉加载
        mutiRecyclerView.setLoadingListener(this);

        //设置更新
        receiver = new DeleteAddressReceiver();
        // Receiver for the address deletion and close actions. It is unregistered in onDestroy, so
        // the register and unregister calls must stay paired.
        IntentFilter filter = new IntentFilter("com.dalnetra.app.action.delete.address");
        filter.addAction("com.dalnetra.appaction.close.pay.online.confirm.order");
        registerReceiver(receiver, filter);

        //初始化结算界面数据
        String data = getIntent().getStringExtra("data");
        // A caller that already holds the settlement JSON passes it here to skip the first
        // request. The chain below mirrors RequestCallback.onResponseJson and must keep the same
        // order, because setAdapter and setBottomBarData read the fields set before them.
        if (data != null) {
            parseData(data);
            if (comfirmOrderRootBean != null) {
                // A response whose result is false is only shown as a toast of its message; the
                // list keeps its previous content, which is empty on a first load.
                if (comfirmOrderRootBean.getResult()) {
                    setAddress();
                    setDistribution();
                    parseProduct();
                    setCoupon();
                    logProduct();
                    setAdapter();
                    setBottomBarData();
                } else {
                    toast(comfirmOrderRootBean.getMessage());
                }
            }
        } else {
            showLoadingDialog(null, false);
            request(null, payMethod, transportMethod, time);
        }
        loadFapiaoWarnInfo();
        loadExchangeWarnInfo();
        // The toolbar back arrow records the event and hides the keyboard. If a coupon was picked
        // on UseCouponActivity, it also sends the cancel-coupon request before finishing.
        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
            @Override
            public void onClick() {
                KadMobClickAgentUtil.recordOrderReturnShoppingcart(NewComfirmOrderActivity.this);
                HideSoftInputUtil.hideSoftInput(NewComfirmOrderActivity.this);
                if (couponEntity != null) {
                    requestCancelCoupon();
                }
                finish();
            }
        });
        // Built-in notice texts used until the config requests answer. Those callbacks overwrite
        // these fields with the server text, or reset them to the same resources when the reply is
        // empty.
        fapiaoDescription = getResources().getString(R.string.fapiao_warninfo);
        tuihuanDescription = getResources().getString(R.string.tuihuan_warninfo);
    }

    /**
     * Unregisters the receiver registered in onCreate, keeping the pair balanced.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * System back also cancels a picked coupon. super finishes the activity first, but the calls
     * after it still run in this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KadMobClickAgentUtil.recordOrderReturnShoppingcart(this);
        if (couponEntity != null) {
            requestCancelCoupon();
        }
    }


    /**
     * Logs the raw response and the flattened list as JSON, but only once a list exists.
     */
    private void logProduct() {
        if (list != null) {
            LogUtil.info("NewComfirmOrderActivity", new Gson().toJson(comfirmOrderRootBean));
            LogUtil.info("NewComfirmOrderActivity", new Gson().toJson(list));
        }
    }

    /**
     * Copies the server's accepted delivery choice into transportMethod, payMethod and time, so
     * later requests and the choose-method screen start from it. Without a distribution part, the
     * previous values stay.
     */
    private void setDistribution() {
        distributionBean = comfirmOrderRootBean.getData().getDistribution();
        if (distributionBean != null) {
            transportMethod = distributionBean.getSendType();
            payMethod = distributionBean.getPayConCode();
            time = distributionBean.getSendRequest();
        }
    }

    private void setCoupon() {
        couponBean = comfirmOrderRootBean.getData().getCoupon();
    }

    private void setAddress() {
        addressBean = comfirmOrderRootBean.getData().getAddress();
    }

    /**
     * Each call replaces the previous response entirely; callers check the result for null before
     * reading it.
     */
    private void parseData(String json) {
        comfirmOrderRootBean = new Gson().fromJson(json, ComfirmOrderRootBean.class);
    }

    /**
     * Handles results from the three screens this activity opens. Only RESULT_OK results are read,
     * except that cancelling the coupon screen clears the coupon and reloads. Every branch that
     * reloads shows a loading dialog first and relies on the response to update the stored fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AddressEntity addressEntity;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADDRESS:
                    //更改了地址，更改结算界面UI上的数据
                    if (data != null && data.hasExtra("addressEntity")) {
                        addressEntity = (AddressEntity) data.getSerializableExtra("addressEntity");
                        String addressId = addressEntity.getAddressId();
                        showLoadingDialog(null, false);
                        request(addressId, payMethod, transportMethod, time);
                    }
                    break;
                case REQUEST_METHOD:
                    // The new choices go straight into the request, while payMethod,
                    // transportMethod and time keep their old values until setDistribution reads
                    // the response. The default extras 1, 1 and 0 match the field defaults.
                    if (data != null) {
                        int payMethodData = data.getIntExtra("payMethod", 1);
                        int transportMethodData = data.getIntExtra("transportMethod", 1);
                        int timeData = data.getIntExtra("time", 0);
                        if (distributionBean != null) {
                            //配送方式未改变，则不发送请求数据
                            boolean flag = (payMethodData == distributionBean.getPayConCode()) && (transportMethodData == distributionBean.getSendType()) && (timeData == distributionBean.getSendRequest());
                            if (!flag) {//更改了配送方式，更改结算界面UI的数据
                                showLoadingDialog(null, false);
                                String addressId = null;
                                if (addressBean != null) {
                                    addressId = addressBean.getId();
                                }
                                request(addressId, payMethodData, transportMethodData, timeData);
                            }
                        }
                    }
                    break;
                case REQUEST_COUPON://选择了优惠券,刷新界面
                    if (data != null) {
                        // An OK result without a coupon entity leaves couponEntity null and
                        // triggers no reload, unlike the cancelled case below.
                        couponEntity = (CouponEntity) data.getSerializableExtra("couponEntity");//是否使用了优惠券
                        if (couponEntity != null) {//使用了优惠券，则更新界面
                            showLoadingDialog(null, false);
                            String addressId = null;
                            if (addressBean != null) {
                                addressId = addressBean.getId();
                            }
                            request(addressId, payMethod, transportMethod, time);
                        }
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_COUPON://放弃使用优惠券，刷新界面
                    // Clearing the coupon stops the back handlers from sending the cancel-coupon
                    // request; prices are then reloaded without it.
                    couponEntity = null;//说明放弃使用优惠券
                    showLoadingDialog(null, false);
                    String addressId = null;
                    if (addressBean != null) {
                        addressId = addressBean.getId();
                    }
                    request(addressId, payMethod, transportMethod, time);
                    break;
            }
        }
    }

    /**
     * Rebuilds the flat row list from the current response, clearing the old list before it is
     * replaced.
     */
    private void parseProduct() {
        if (null != list) {
            list.clear();
            list = null;
        }
        list = Tree2ListUtil.tree2List(comfirmOrderRootBean);
    }

    private MyAdapter adapter;

    /**
     * Creates the adapter on first use and only notifies it afterwards. RecyclerView rejects
     * data-change notifications while it is computing a layout, which can happen when a switch
     * fires its listener during binding. In that case the notification is posted to run after the
     * current pass.
     */
    private void setAdapter() {
        if (null == mutiRecyclerView) {
            return;
        }
        if (adapter == null) {
            adapter = new MyAdapter();
            mutiRecyclerView.setAdapter(adapter);
        } else {
            if (mutiRecyclerView.isComputingLayout()) {
                mutiRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Callback for settlement requests. Each HTTP outcome dismisses the loading dialog and ends
     * pull-to-refresh. A JSON body is parsed and rendered in the same order as in onCreate, while
     * failures only show a toast and leave the old data on screen.
     */
    private final class RequestCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            onRefreshComplted();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            onRefreshComplted();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            onRefreshComplted();
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            parseData(result.getResultString());
            if (comfirmOrderRootBean != null) {
                if (comfirmOrderRootBean.getResult()) {
                    setAddress();
                    setDistribution();
                    parseProduct();
                    setCoupon();
                    logProduct();
                    setAdapter();
                    setBottomBarData();
                } else {
                    toast(comfirmOrderRootBean.getMessage());
                }
            }
        }

        @Override
        public void onResponseNotJson(SimpleResult result) {
            super.onResponseNotJson(result);
            toastCenter(R.string.json_fail);
        }

        @Override
        public void onResponseNone(SimpleResult result) {
            super.onResponseNone(result);
            toastCenter(R.string.response_none);
        }

    }

    /**
     * Ends the pull-to-refresh spinner; it does nothing if the list view has not been found yet.
     */
    private void onRefreshComplted() {
        if (null != mutiRecyclerView) {
            mutiRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Pull-to-refresh re-sends the settlement request with the current address and choices, and
     * fetches both notice texts again.
     */
    @Override
    public void onRefresh() {
        String addressId = null;
        if (addressBean != null) {
            addressId = addressBean.getId();
        }
        request(addressId, payMethod, transportMethod, time);
        loadFapiaoWarnInfo();
        loadExchangeWarnInfo();
    }

    /**
     * Carries the insurance switches into the request. Their state lives in the current response's
     * data bean, where the switch listeners write it, so it is read back here. Before any response
     * exists, both flags are false.
     */
    private void request(String addressId, int payMethod, int transportMethod, int time) {
        boolean isFreightInsurance = false, isExchangeInsurance = false;
        if (null != comfirmOrderRootBean && null != comfirmOrderRootBean.getData()) {
            isExchangeInsurance = comfirmOrderRootBean.getData().isIsExchangeInsurance();
            isFreightInsurance = comfirmOrderRootBean.getData().isIsFreightInsurance();
        }
        request(addressId, payMethod, transportMethod, time, isFreightInsurance, isExchangeInsurance);

    }

    /**
     * Builds and starts a GET request for the settlement data. The callback is stored in the
     * message handler under its hash code, and the request is created and tracked with the same
     * key. AddressId is left out when null; the other five parameters are always sent, e.g.
     * PayConCode=1, SendType=1, SendRequest=0, IsFreightInsurance=false,
     * IsExchangeInsurance=false. Statistics parameters follow the query string.
     */
    private void request(String addressId, int payMethod, int transportMethod, int time, boolean isForeight, boolean isExchange) {
        RequestCallback callback = new RequestCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        List params = new ArrayList();
        if (addressId != null) {
            params.add(new BasicNameValuePair("AddressId", addressId));
        }
        params.add(new BasicNameValuePair("PayConCode", String.valueOf(payMethod)));
        params.add(new BasicNameValuePair("SendType", String.valueOf(transportMethod)));
        params.add(new BasicNameValuePair("SendRequest", String.valueOf(time)));
        params.add(new BasicNameValuePair("IsFreightInsurance", String.valueOf(isForeight)));
        params.add(new BasicNameValuePair("IsExchangeInsurance", String.valueOf(isExchange)));
        String url = Const.URL_NEW_COMFIRM_ORDER + ParamUtil.concatGetParams(params)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Routes clicks from the bottom button and from views wired during binding. The
     * default-address row is bound only when addressBean is set, so its getId() call depends on
     * that. The choose-address row passes an empty id instead.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        String addressId;
        switch (view.getId()) {
            case R.id.ll_default_address:
                KadMobClickAgentUtil.recordOrderChangeAdress(this);
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("isChoose", true);
                addressId = addressBean.getId();
                intent.putExtra("addressId", addressId);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.ll_choose_address://重新选择地址
                KadMobClickAgentUtil.recordOrderChangeAdress(this);
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("isChoose", true);
                addressId = "";
                intent.putExtra("addressId", addressId);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            // Opens the choose-method screen with the current choices under the public extra keys,
            // hiding the keyboard first.
            case R.id.ll_choose_method:
                KadMobClickAgentUtil.recordOrderPayAndDelivery(this);
                HideSoftInputUtil.hideSoftInput(this);
                intent = new Intent(this, NewChooseMethodActivity.class);
                intent.putExtra(TRANSPORT_METHD_TYPE, transportMethod);
                intent.putExtra(PAY_METHD_TYPE, payMethod);
                intent.putExtra(TIME_TYPE, time);
                startActivityForResult(intent, REQUEST_METHOD);
                break;
            // Submits only after validate passes; SubmitOrderCallback dismisses the loading
            // dialog.
            case R.id.btn_compute://点击确定按钮
                HideSoftInputUtil.hideSoftInput(this);
                boolean flag = validate();
                if (flag) {
                    showLoadingDialog(null, false);
                    submit();
                }
                break;
            // Passes the previously chosen coupon id, if there is one, to the coupon screen.
            case R.id.ll_use_coupon:
                intent = new Intent(this, UseCouponActivity.class);
                if (couponEntity != null) {
                    intent.putExtra("couponId", couponEntity.getCouponId());
                }
                startActivityForResult(intent, REQUEST_COUPON);
                break;
        }
    }

    /**
     * POSTs the order with the current choices and inputs, and needs comfirmOrderRootBean to be
     * non-null. PayTypeId, SendTime and DeliveryType go through the switch helpers. PointsAmt
     * always carries the usable point count, and IsUsedPoints says whether those points apply. The
     * insurance flags are read from the data bean, where the switches store them.
     */
    private void submit() {
        KadMobClickAgentUtil.recordOrderConfirmBtnSubmit(this);
        List params = new ArrayList();
        if (null != addressBean) {
            params.add(new BasicNameValuePair("AddressId", addressBean.getId()));
        }
        params.add(new BasicNameValuePair("PayTypeId", switchPayMethod()));
        params.add(new BasicNameValuePair("SendTime", switchTime()));
        params.add(new BasicNameValuePair("DeliveryType", switchTransportMethod()));
        // IsNeedInvoice is "1" or "0". When it is "0", none of the invoice fields below are sent.
        params.add(new BasicNameValuePair("IsNeedInvoice", isFapiao ? "1" : "0"));
        if (isFapiao) {
            params.add(new BasicNameValuePair("InvoiceTitle", taitou.trim()));
            params.add(new BasicNameValuePair("InvoiceType", "2"));
            // CustomerType is "2" for a company and "1" for a person, following isBusiness. Only a
            // company sends the tax number.
            params.add(new BasicNameValuePair("CustomerType", isBusiness ? "2" : "1"));
            if (isBusiness) {
                // The tax number is trimmed and URL-encoded; the title and the remark are only
                // trimmed.
                params.add(new BasicNameValuePair("DutyParagraph", URLUtil.urlEncode(shuihao.trim())));
            }
        }
        params.add(new BasicNameValuePair("Remark", beizhu.trim()));
        params.add(new BasicNameValuePair("IsUsedPoints", isPoint ? "1" : "0"));
        int pointNum = 0;
        DataBean dataBean = comfirmOrderRootBean.getData();
        if (null != dataBean) {
            pointNum = dataBean.getCanUsePoints();
        }
        params.add(new BasicNameValuePair("PointsAmt", String.valueOf(pointNum)));
        boolean isForeight = false, isExchange = false;
        if (null != dataBean) {
            isExchange = dataBean.isIsExchangeInsurance();
            isForeight = dataBean.isIsFreightInsurance();
        }
        params.add(new BasicNameValuePair("IsFreightInsurance", String.valueOf(isForeight)));
        params.add(new BasicNameValuePair("IsExchangeInsurance", String.valueOf(isExchange)));
        SubmitOrderCallback callback = new SubmitOrderCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        HttpRequest request = new HttpRequest(params, callback.hashCode(),
                Const.URL_SUBMIT_ORDER + StatisticsUtil.getStatisticsEntity(getApplication()).toString(),
                getMessageHandler());
        request.setRequestMethod("POST");
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Handles the order POST reply. Only a JSON body with Code 0 counts as success: it toasts the
     * message, broadcasts the submit-success action, opens the next screen and records the pay
     * method name. Other codes go to handleErrorCode, and parse errors are only printed.
     */
    private class SubmitOrderCallback extends AbstractCallback {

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
            LogUtil.info("NewComfirmOrderActivity", "提交结果：" + result.getResultString());
            try {
                JSONObject object = new JSONObject(result.getResultString());
                int code = object.getInt("Code");
                String message = object.getString("Message");
                // On success the message is toasted and the full reply is handed to
                // startSubmitSuccess, which reads the order details from it.
                if (code == 0) {
                    toastCenter(message);
                    sendBroadcast(new Intent("com.dalnetra.app.action.submit.success"));
                    startSubmitSuccess(result.getResultString());
                    //统计在线支付、货到付款
                    MobclickAgentUtil.recordNormalCount(NewComfirmOrderActivity.this, distributionBean.getPayConName());
                } else {
                    handleErrorCode(code, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the transport method as its plain number; for example, 1 becomes "1".
     */
    private String switchTransportMethod() {
        return transportMethod + "";
    }

    /**
     * Maps the stored time choice to the SendTime code: 0 becomes "3", 1 stays "1", 2 stays "2",
     * and any other value yields an empty string.
     */
    private String switchTime() {
        String timeStr = "";
        switch (time) {
            case 0:
                timeStr = "3";
                break;
            case 1:
                timeStr = "1";
                break;
            case 2:
                timeStr = "2";
                break;
        }
        return timeStr;
    }

    /**
     * Maps payMethod to PayTypeId: 1 (online) becomes "0" and 3 (cash on delivery) becomes "2".
     * Every other value, including 2, yields an empty string.
     */
    private String switchPayMethod() {
        String payMethodStr = "";
        switch (payMethod) {
            case 1://线上支付
                payMethodStr = "0";
                break;
            case 3://货到付款
                payMethodStr = "2";
                break;
        }
        return payMethodStr;
    }


    /**
     * Checks in order that an address exists, that an invoice has a non-blank title, and that a
     * company invoice has a tax number. The first failure is toasted and false is returned. For
     * example, no address plus a blank title shows only the address message.
     */
    private boolean validate() {
        String str = null;
        if (addressBean == null) {
            str = "请选择地址";
        } else if (isFapiao && taitou.trim().equals("")) {
            str = "发票抬头不能为空";
        } else if (isFapiao && isBusiness && TextUtils.isEmpty(shuihao)) {
            str = "税号不能为空";
        } else {
            return true;
        }
        toastCenter(str);
        return false;
    }

    /**
     * Reads Data.OrderId, Data.BtnPay and Data.PayType from the submit reply. If the reply lacks
     * any of these keys, the screen finishes without opening either page.
     */
    private void startSubmitSuccess(final String orderData) {
        try {
            JSONObject dataObject = new JSONObject(orderData);
            JSONObject data = dataObject.getJSONObject("Data");
            String orderId = data.getString("OrderId");
            boolean btnPay = data.getBoolean("BtnPay");
            int payType = data.getInt("PayType");
            // Only PayType 0 with BtnPay true opens the payment chooser, and this screen stays
            // open beneath it. Anything else opens the success page with the whole reply and
            // finishes.
            if (payType == 0 && btnPay) {//在线支付
                Intent intent = new Intent(this, ChoosePayActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("isFromComfirmOrder", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SubmitSuccessActivity.class);
                intent.putExtra("data", orderData);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Recomputes both bottom-bar texts from the current response and isPoint. It runs after each
     * load and after any points or insurance switch change.
     */
    private void setBottomBarData() {

        ////////////////////////////处理实付款///////////////////////////////////////
        TextView tvTotalPrice = (TextView) findViewById(R.id.tv_cart_total_price);
        // Amount due = total price, minus the points deduction when points are on, plus each
        // selected insurance fee. Example: a total of 100, a deduction of 5 with points on, and
        // freight insurance of 2.5 selected with exchange off gives 97.5.
        double totalPrice = comfirmOrderRootBean.getData().getTotalPrice();
        if (isPoint) {
            totalPrice -= comfirmOrderRootBean.getData().getCanDeductibleAmt();
        }

        // Insurance fees are added only when return service can be bought, whatever the two flags
        // say.
        if (comfirmOrderRootBean.getData().isIsCanBuyReturnService()) {//可以购买退换服务保险
            if (comfirmOrderRootBean.getData().isIsFreightInsurance()) {
                totalPrice += comfirmOrderRootBean.getData().getFreightInsurance();
            }
            if (comfirmOrderRootBean.getData().isIsExchangeInsurance()) {
                totalPrice += comfirmOrderRootBean.getData().getExchangeInsurance();
            }
        }
        tvTotalPrice.setText(Html.fromHtml("实付款：" + "<font color='#ea4429'>¥" + TextUtil.twoFormat(totalPrice) + "</font>"));

        ////////////////////////////处理已减免///////////////////////////////////////
        TextView tvTotalPreferential = (TextView) findViewById(R.id.tv_cart_total_preferential);
        String extra = "";
        // Freight tips, when present, follow the saving amount after one space.
        if (comfirmOrderRootBean.getData().getFreightTips() != null) {
            extra = " " + comfirmOrderRootBean.getData().getFreightTips();
        }
        tvTotalPreferential.setText("共节省：¥" + TextUtil.twoFormat(comfirmOrderRootBean.getData().getTotalDisPrice()) + extra);

    }

    /**
     * Adapter over a fixed position layout. Position 0 is the address; positions 1 to list.size()
     * are the flattened items at list index position - 1; the next seven are method, coupon,
     * points, insurance, invoice, remark and summary. Example: with 5 items the count is 13 and
     * the summary sits at 12. Binding reads the activity's fields directly, so rows show whatever
     * the last load and the user's inputs left there.
     */
    private final class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Parent context saved in onCreateViewHolder, used while binding to load the exchange
         * icon.
         */
        private Context mContext;

        /**
         * Inflates the layout matching each view type from getItemViewType, without attaching it
         * to the parent.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            LogUtil.info("NewComfirmOrderActivity", "viewType = " + viewType);
            RecyclerView.ViewHolder holder = null;
            mContext = parent.getContext();
            switch (viewType) {
                case ItemViewType.TYPE_CATALOG_TITLE_VIEW:
                    holder = new TypeCatalogTitleViewHolder(getLayoutInflater().inflate(
                            R.layout.type_catalog_title, parent, false));
                    break;
                case ItemViewType.TYPE_GIFT_TITLE_VIEW:
                    holder = new TypeGiftTitleViewHolder(getLayoutInflater().inflate(
                            R.layout.type_gift_title, parent, false));
                    break;
                case ItemViewType.TYPE_MAIN_PRODUCT_VIEW:
                    holder = new TypeMainProductViewHolder(getLayoutInflater().inflate(
                            R.layout.type_main_product, parent, false));
                    break;
                case ItemViewType.TYPE_SUB_PRODUCT_VIEW:
                    holder = new TypeSubProductViewHolder(getLayoutInflater().inflate(
                            R.layout.type_sub_product, parent, false));
                    break;
                case ItemViewType.TYPE_GIFT_VIEW:
                    holder = new TypeGiftViewHolder(getLayoutInflater().inflate(
                            R.layout.type_gift, parent, false));
                    break;
                case ItemViewType.TYPE_ORDER_TITLE_VIEW:
                    holder = new TypeOrderTitleViewHolder(getLayoutInflater().inflate(
                            R.layout.type_order_title, parent, false));
                    break;
                case ItemViewType.TYPE_USE_COUPON_VIEW:
                    holder = new TypeUseCouponViewHolder(getLayoutInflater().inflate(
                            R.layout.co_use_coupon, parent, false));
                    break;
                case ItemViewType.TYPE_ADDRESS_VIEW:
                    holder = new TypeAddressViewHolder(getLayoutInflater().inflate(
                            R.layout.co_address, parent, false));
                    break;

                case ItemViewType.TYPE_CHOOSE_METHOD_VIEW:
                    holder = new TypeChooseMethodViewHolder(getLayoutInflater().inflate(
                            R.layout.co_choose_method, parent, false));
                    break;
                case ItemViewType.TYPE_FAPIAO_VIEW:
                    holder = new SimpleViewHolder(getLayoutInflater().inflate(
                            R.layout.co_fapiao, parent, false));
                    break;
                case ItemViewType.TYPE_POINT_VIEW:
                    holder = new TypePointAndFapiaoViewHolder(getLayoutInflater().inflate(
                            R.layout.co_point, parent, false));
                    break;
                case ItemViewType.TYPE_BEIZHU_VIEW:
                    holder = new TypeBeizhuViewHolder(getLayoutInflater().inflate(
                            R.layout.co_beizhu, parent, false));
                    break;
                case ItemViewType.TYPE_SHOW_SUMMARY_VIEW:
                    holder = new TypeShowSummaryViewHolder(getLayoutInflater().inflate(
                            R.layout.co_show_summary, parent, false));
                    break;
                case ItemViewType.TYPE_TUIHUAN_VIEW:
                    holder = new SimpleViewHolder(getLayoutInflater().inflate(
                            R.layout.co_tuihuan, parent, false));
                    break;
            }
            return holder;
        }

        /**
         * Chooses what to bind by position rather than by view type, using the same layout as
         * getItemViewType; the two methods must change together.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            View llAddressContainer;
            // With an address, the default container shows consignee, phone and address, and a
            // default address gets a blue "[默认]" prefix rendered through Html. Without an address,
            // only the choose-address container shows. Null fields display as empty text.
            if (position == 0) {//绑定的是地址界面
                boolean addressBeanIsNull = addressBean != null;
                if (addressBeanIsNull) {
                    LinearLayout llAddress = (LinearLayout) holder.itemView.findViewById(R.id.ll_default_address_container);
                    llAddress.setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.ll_choose_address_container).setVisibility(View.GONE);
                    llAddressContainer = llAddress.findViewById(R.id.ll_default_address);
                    llAddressContainer.setOnClickListener(NewComfirmOrderActivity.this);//跳转到地址列表，带上当前地址
                    TextView tvUsername = (TextView) llAddress.findViewById(R.id.tv_username);
                    TextView tvPhonenumber = (TextView) llAddress.findViewById(R.id.tv_number);
                    TextView tvAddress = (TextView) llAddress.findViewById(R.id.tv_address);
                    String consignee = addressBean.getConsignee() == null ? "" : addressBean.getConsignee();
                    String moblienumber = addressBean.getMobilePhone() == null ? "" : addressBean.getMobilePhone();
                    String address = addressBean.getAddress() == null ? "" : addressBean.getAddress();
                    if (addressBean.isDefault()) {
                        address = "<font color='#06a6f8'>[默认]</font>" + address;
                    }
                    tvUsername.setText(consignee);
                    tvPhonenumber.setText(moblienumber);
                    tvAddress.setText(Html.fromHtml(address));
                } else {
                    LinearLayout llAddress = (LinearLayout) holder.itemView.findViewById(R.id.ll_choose_address_container);
                    llAddress.setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.ll_default_address_container).setVisibility(View.GONE);
                    llAddressContainer = llAddress.findViewById(R.id.ll_choose_address);
                    llAddressContainer.setOnClickListener(NewComfirmOrderActivity.this);//跳转到地址列表选择地址
                }
            } else if (position == list.size() + 1) {//绑定的是配送方式
                // With no distribution part nothing is bound, so the row keeps its inflated texts
                // and gets no click listener.
                if (distributionBean == null) {
                    return;
                }
                holder.itemView.findViewById(R.id.ll_choose_method).setOnClickListener(NewComfirmOrderActivity.this);
                TextView tvPayMethod = (TextView) holder.itemView.findViewById(R.id.tv_pay_method);
                TextView tvTransportMethod = (TextView) holder.itemView.findViewById(R.id.tv_transport_method);
                TextView tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
                tvPayMethod.setText(distributionBean.getPayConName());
                tvTransportMethod.setText(distributionBean.getSendTypeName());
                tvTime.setText(distributionBean.getSendRequestName());
            } else if (position == list.size() + 2) {//绑定的是使用优惠券
                TextView tvCoupon = (TextView) holder.itemView.findViewById(R.id.tv_coupon);
                // Shows the discount when a coupon is used, or else the count of usable coupons,
                // both as Html with the number in red. With no coupon part, the plain "暂无可用优惠券"
                // text shows instead.
                CharSequence result = "暂无可用优惠券";
                if (null != couponBean) {
                    if (couponBean.getIsUsed()) {
                        result = "已优惠" + "<font color='#ea4429'>" + TextUtil.getPrice(couponBean.getDisAmt()) + "</font>" + "元";
                    } else {
                        result = "<font color='#222222'>可用优惠券</font>" + "<font color='#ea4429'>" + couponBean.getCanUseCount() + "</font>" + "张";
                    }
                    result = Html.fromHtml(result.toString());
                }
                tvCoupon.setText(result);
                holder.itemView.findViewById(R.id.ll_use_coupon).setOnClickListener(NewComfirmOrderActivity.this);
            } else if (position == list.size() + 3) {//绑定的是使用积分
                final TextView tvPoint = (TextView) holder.itemView.findViewById(R.id.tv_my_point);
                LinearLayout llPointExchange = (LinearLayout) holder.itemView.findViewById(R.id.ll_point_exchange);
                SwitchCompat svPoint = (SwitchCompat) holder.itemView.findViewById(R.id.sv_point);
                // The switch reflects isPoint. Toggling it updates isPoint, the bottom bar and the
                // whole list, so the summary row picks up the points deduction.
                svPoint.setChecked(isPoint);
                svPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//打开积分支付开关
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        isPoint = isChecked;
                        setBottomBarData();
                        setAdapter();
                    }
                });
                DataBean data = comfirmOrderRootBean.getData();
                int canUsePoints = 0;
                double canDeductibleAmt = 0;
                if (null != data) {
                    canUsePoints = data.getCanUsePoints();
                }
                if (null != data) {
                    canDeductibleAmt = data.getCanDeductibleAmt();
                }
                // With no usable points the exchange line is hidden; otherwise it shows the point
                // count and the deductible amount formatted by twoFormat.
                if (canUsePoints <= 0) {//当积分使用次数小于或等于0时
                    llPointExchange.setVisibility(View.GONE);
                } else {
                    llPointExchange.setVisibility(View.VISIBLE);
                    String text = "可用" + canUsePoints + "积分抵扣" + TextUtil.twoFormat(canDeductibleAmt) + "元";
                    tvPoint.setText(Html.fromHtml(text));//设置剩下的积分
                }
            } else if (position == list.size() + 4) {//绑定的是退换保险服务
                // Insurance row. The total label shows the sum of the selected fees, while the two
                // item labels always show both fees. The switches write into the data bean, which
                // changes what the next request and the submit send.
                final DataBean dataBean = comfirmOrderRootBean.getData();
                final TextView tvFreightTitle = (TextView) holder.itemView.findViewById(R.id.tv_freight_title);
                final TextView tvTradeTitle = (TextView) holder.itemView.findViewById(R.id.tv_trade_title);
                tvFreightTitle.setText(R.string.freight_title);
                tvTradeTitle.setText(R.string.trade_title);
                setExchangeTitleStyle(tvTradeTitle, getString(R.string.trade_title), getString(R.string.trade_tip));
                holder.itemView.findViewById(R.id.iv_new_icon).setVisibility((null != dataBean && dataBean.isIsShowReturnServiceLogo()) ? View.VISIBLE : View.GONE);
                // The exchange notice dialog is created once, with the description held at that
                // moment, and then reused; a tap while it is showing does nothing.
                holder.itemView.findViewById(R.id.iv_warn_info_title).setOnClickListener(new View.OnClickListener() {//显示退换需知信息框
                    @Override
                    public void onClick(View v) {
                        if (mTuihuanWarnInfoDialog == null) {
                            mTuihuanWarnInfoDialog = new ViewWarnInfoDialog(NewComfirmOrderActivity.this,
                                    R.style.dialog, "退换无忧", tuihuanDescription);
                        } else if (mTuihuanWarnInfoDialog.isShowing()) {
                            return;
                        }
                        mTuihuanWarnInfoDialog.show();
                    }
                });
                final TextView tvPrice = (TextView) holder.itemView.findViewById(R.id.tv_price);
                final TextView tvFreightPrice = (TextView) holder.itemView.findViewById(R.id.tv_freight_price);
                final TextView tvTradePrice = (TextView) holder.itemView.findViewById(R.id.tv_trade_price);

                if (dataBean != null) {
                    double freight = 0;
                    double exchangePrice = 0;
                    if (dataBean.isIsFreightInsurance()) {
                        freight = dataBean.getFreightInsurance();
                    }
                    if (dataBean.isIsExchangeInsurance()) {
                        exchangePrice = dataBean.getExchangeInsurance();
                    }
                    tvPrice.setText("￥" + TextUtil.twoFormat(freight + exchangePrice));
                    tvFreightPrice.setText("￥" + TextUtil.twoFormat(dataBean.getFreightInsurance()));
                    tvTradePrice.setText("￥" + TextUtil.twoFormat(dataBean.getExchangeInsurance()));
                    SwitchCompat swFreight = (SwitchCompat) holder.itemView.findViewById(R.id.sw_freight);
                    // The listener is removed before setChecked, so setting a recycled switch's
                    // state cannot run the previous listener and start another refresh.
                    swFreight.setOnCheckedChangeListener(null);
                    swFreight.setChecked(dataBean.isIsFreightInsurance());
                    swFreight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                            dataBean.setIsFreightInsurance(isChecked);
                            setBottomBarData();
                            setAdapter();
                        }
                    });
                    SwitchCompat swTrade = (SwitchCompat) holder.itemView.findViewById(R.id.sw_trade);
                    swTrade.setOnCheckedChangeListener(null);
                    swTrade.setChecked(dataBean.isIsExchangeInsurance());
                    swTrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                            dataBean.setIsExchangeInsurance(isChecked);
                            setBottomBarData();
                            setAdapter();
                        }
                    });
                    //退换货可补偿的金额
                    double freightInsuranceCompensate = dataBean.getFreightInsuranceCompensate();
                    // A nonzero compensation adds a grey bracketed note: 10.0 shows as "10", while
                    // 2.5 goes through twoFormat.
                    if (freightInsuranceCompensate != 0) {
                        String extra = "退换货可补还" + doubleFormat(freightInsuranceCompensate) + "元";
                        setExchangeTitleStyle(tvFreightTitle, getString(R.string.freight_title), extra);
                    }
                    //隐藏或者显示补差价和退换货物流
                    if (!dataBean.isIsCanBuyReturnService()) {//false代表不可以购买退换保险服务
                        holder.itemView.findViewById(R.id.ll_tuihuan).setVisibility(View.GONE);
                    } else {//true代表可以购买退换保险服务
                        if (dataBean.isIsCanBuyFreightInsurance() || !dataBean.isIsAllNotCanExchange()) {
                            holder.itemView.findViewById(R.id.ll_tuihuan).setVisibility(View.VISIBLE);
                        } else {
                            holder.itemView.findViewById(R.id.ll_tuihuan).setVisibility(View.GONE);
                        }
                        if (dataBean.isIsAllNotCanExchange()) {
                            holder.itemView.findViewById(R.id.ll_trade).setVisibility(View.GONE);
                        } else {
                            holder.itemView.findViewById(R.id.ll_trade).setVisibility(View.VISIBLE);
                        }
                        if (dataBean.isIsCanBuyFreightInsurance()) {//true代表能购买退货保险
                            holder.itemView.findViewById(R.id.ll_freight).setVisibility(View.VISIBLE);
                        } else {
                            holder.itemView.findViewById(R.id.ll_freight).setVisibility(View.GONE);
                        }
                    }
                }
            } else if (position == list.size() + 5) {//绑定的是发票抬头
                // Invoice row. The switch stores isFapiao and toggles the details; it looks up
                // ll_fapiao_content through the whole list view, which returns the first view with
                // that id.
                SwitchCompat svFapiao = (SwitchCompat) holder.itemView.findViewById(R.id.sv_fapiao);
                svFapiao.setChecked(isFapiao);
                svFapiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        isFapiao = isChecked;
                        LinearLayout llFapiaoContent = (LinearLayout) mutiRecyclerView.findViewById(R.id.ll_fapiao_content);
                        llFapiaoContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);//是否显示发票类别的详细信息
                    }
                });

                // Every edit is written back to taitou, shuihao and isBusiness, because validate
                // and submit read those fields rather than the views. Each bind restores the texts
                // from the fields.
                EditText etTaitou = (EditText) holder.itemView.findViewById(R.id.et_title);
                final EditText etShuihao = (EditText) holder.itemView.findViewById(R.id.et_shuihao);
                final LinearLayout llShuihao = (LinearLayout) holder.itemView.findViewById(R.id.ll_invoice_shuihao);

                etShuihao.setText(shuihao);
                etShuihao.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        shuihao = s.toString();
                    }
                });
                RadioGroup rgRadioType = (RadioGroup) holder.itemView.findViewById(R.id.rg_radio_type);
                rgRadioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Choosing person hides the tax number line and choosing company shows it,
                        // alongside setting isBusiness.
                        if (checkedId == R.id.rb_person) {//false代表个人，true代表公司
                            isBusiness = false;
                            llShuihao.setVisibility(View.GONE);
                        } else if (checkedId == R.id.rb_business) {
                            isBusiness = true;
                            llShuihao.setVisibility(View.VISIBLE);
                        }
                    }
                });
                etTaitou.setText(taitou);
                etTaitou.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        taitou = s.toString();
                    }
                });
                // Uses the same create-once, reuse pattern as the exchange notice, with the
                // invoice description.
                holder.itemView.findViewById(R.id.iv_warn_info_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出发票信息的弹出框
                        if (mFapiaoWarnInfoDialog == null) {
                            mFapiaoWarnInfoDialog = new ViewWarnInfoDialog(NewComfirmOrderActivity.this, R.style.dialog, "发票需知", fapiaoDescription);
                        } else if (mFapiaoWarnInfoDialog.isShowing()) {
                            return;
                        }
                        mFapiaoWarnInfoDialog.show();
                    }
                });
            } else if (position == list.size() + 6) {//绑定的是备注
                // The remark is kept in beizhu on every change and restored from it on bind,
                // because submit reads the field.
                EditText changeEt = (EditText) holder.itemView.findViewById(R.id.et_extra);
                changeEt.setText(beizhu);
                changeEt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        beizhu = s.toString();
                    }
                });
            } else if (position == list.size() + 7) {//绑定的是显示实付款信息
                // Summary row: goods total, points deduction only when the switch is on, and
                // freight cost. When a coupon part exists, its discount shows as well (0 if
                // unused); otherwise the coupon line is hidden.
                DataBean data = comfirmOrderRootBean.getData();
                TextView tvGoodsPrice = (TextView) holder.itemView.findViewById(R.id.tv_goods_price);
                TextView tvPointExchange = (TextView) holder.itemView.findViewById(R.id.tv_point_exchange);
                TextView tvFreightPrice = (TextView) holder.itemView.findViewById(R.id.tv_freight_price);
                TextView tvCouponValue = (TextView) holder.itemView.findViewById(R.id.tv_coupon_value);
                double goodsPriceNum = 0;
                double pointPriceNum = 0;
                if (null != data) {
                    goodsPriceNum = comfirmOrderRootBean.getData().getTotalProductPrice();
                }
                if (null != data) {
                    pointPriceNum = comfirmOrderRootBean.getData().getCanDeductibleAmt();
                }
                if (!isPoint) {//没有打开积分开关
                    pointPriceNum = 0;
                }
                tvGoodsPrice.setText("¥" + TextUtil.twoFormat(goodsPriceNum));
                tvPointExchange.setText("-¥" + TextUtil.twoFormat(pointPriceNum));
                tvFreightPrice.setText("¥" + TextUtil.twoFormat(null != data ? comfirmOrderRootBean.getData().getFreightCost() : 0));
                if (null != data && comfirmOrderRootBean.getData().getCoupon() != null) {
                    tvCouponValue.setText("-¥" + TextUtil.twoFormat(comfirmOrderRootBean.getData().getCoupon().getIsUsed() ? comfirmOrderRootBean.getData().getCoupon().getDisAmt() : 0));
                    holder.itemView.findViewById(R.id.ll_use_coupon).setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.findViewById(R.id.ll_use_coupon).setVisibility(View.GONE);
                }

                View llExchange = holder.itemView.findViewById(R.id.ll_exchange);
                TextView tvExchangeValue = (TextView) holder.itemView.findViewById(R.id.tv_exchange_value);
                // The insurance line shows the sum of the selected fees. It is made visible only
                // when return service can be bought and either some item is exchangeable or
                // freight insurance can be bought. In the remaining case the method returns
                // without touching its visibility.
                if (null != data && data.isIsCanBuyReturnService()) {
                    double freight = 0;
                    double exchangePrice = 0;
                    if (data.isIsFreightInsurance()) {
                        freight = data.getFreightInsurance();
                    }
                    if (data.isIsExchangeInsurance()) {
                        exchangePrice = data.getExchangeInsurance();
                    }
                    tvExchangeValue.setText("¥" + TextUtil.twoFormat(freight + exchangePrice));
                    if (data.isIsAllNotCanExchange()) {
                        if (!data.isIsCanBuyFreightInsurance()) {
                            return;
                        }
                    }
                    llExchange.setVisibility(View.VISIBLE);
                } else {
                    llExchange.setVisibility(View.GONE);
                }
            } else {
                TextView textView;
                // Item rows: the item type decides which bean the payload is cast to, so these
                // cases must match what Tree2ListUtil stores and what ItemViewType.getType maps.
                Item item = list.get(position - 1);
                String productId;
                switch (item.getType()) {
                    case 1://分类标题
                        // Catalog title, showing its name and its product total.
                        CartListTitle title = (CartListTitle) item.getSerializable();
                        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_name);
                        tvTitle.setText(title.getName());

                        TextView tvTotalPrice = (TextView) holder.itemView.findViewById(R.id.tv_total_price);
                        tvTotalPrice.setText("¥" + TextUtil.twoFormat(title.getTotalProductPrice()));
                        break;
                    case 2://主商品
                        CartListItem cartListItem = (CartListItem) item.getSerializable();
                        SimpleDraweeView sdvProductPic = (SimpleDraweeView) holder.itemView.findViewById(R.id.iv_product_pic);
                        sdvProductPic.setImageURI(UriUtil.parseUriOrNull(cartListItem.getPic()));

                        //套餐的提示
                        TextView tvPicTip = (TextView) holder.itemView.findViewById(R.id.tv_pic_tip);
                        View flImgContainer = holder.itemView.findViewById(R.id.fl_img_container);
                        String productTag = cartListItem.getPicTips() == null ? "" : cartListItem.getPicTips();
                        TextView tvTitle1 = (TextView) holder.itemView.findViewById(R.id.tv_title);
                        TextView tvPrice = (TextView) holder.itemView.findViewById(R.id.tv_price);
                        TextView tvQuantity = (TextView) holder.itemView.findViewById(R.id.tv_quantity);
                        tvTitle1.setText(cartListItem.getWareName() == null ? "" : cartListItem.getWareName());
                        tvPrice.setText("¥" + TextUtil.twoFormat(cartListItem.getPrice()));
                        tvQuantity.setText("x" + cartListItem.getQty());

                        String way = getString(R.string.product_no_can_exchange);

                        // A non-empty picture tag is shown, and one containing "套餐" switches both
                        // the frame background and the non-exchange message to the package
                        // versions. An empty tag makes the label INVISIBLE rather than GONE, so it
                        // keeps its space.
                        if (!TextUtils.isEmpty(productTag)) {
                            if (productTag.contains("套餐")) {
                                flImgContainer.setBackgroundResource(R.drawable.cart_taocan_img_bg);
                                way = getString(R.string.combo_no_can_exchange);
                            } else {
                                flImgContainer.setBackgroundResource(R.drawable.shape_pic_bg);
                            }
                            tvPicTip.setVisibility(View.VISIBLE);
                            tvPicTip.setText(productTag);
                        } else {
                            flImgContainer.setBackgroundResource(R.drawable.shape_pic_bg);
                            tvPicTip.setVisibility(View.INVISIBLE);
                        }
                        productId = cartListItem.getWareSkuCode();
                        TextView exchangeTextView = (TextView) holder.itemView.findViewById(R.id.tv_exchange);
                        // Tapping opens the product detail for this SKU code; MyListener ignores a
                        // null code.
                        holder.itemView.findViewById(R.id.ll_main_product_item).setOnClickListener(new MyListener(productId));
                        exchangeTextView.setText(way);
                        // The non-exchange label, with a 10dp icon, appears only for items that
                        // cannot be exchanged.
                        if (!cartListItem.isCanExchange()) {
                            exchangeTextView.setVisibility(View.VISIBLE);
                            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_exchange);
                            drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
                            exchangeTextView.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            exchangeTextView.setVisibility(View.GONE);
                        }
                        break;
                    case 3://套餐子商品
                        ChildCartListBean childCartListBean = (ChildCartListBean) item.getSerializable();
                        SimpleDraweeView sdvTaocanProductPic = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_cart_taocan_pic);
                        sdvTaocanProductPic.setImageURI(UriUtil.parseUriOrNull(childCartListBean.getPic()));

                        TextView tvTaocanTitle = (TextView) holder.itemView.findViewById(R.id.tv_cart_taocan_title);
                        TextView tvTaocanPrice = (TextView) holder.itemView.findViewById(R.id.tv_cart_taocan_price);
                        TextView tvTaocanQty = (TextView) holder.itemView.findViewById(R.id.tv_cart_taocan_qty);
                        tvTaocanTitle.setText(childCartListBean.getWareName() == null ? "" : childCartListBean.getWareName());
                        tvTaocanPrice.setText("¥" + TextUtil.twoFormat(childCartListBean.getPrice()));
                        tvTaocanQty.setText("x" + childCartListBean.getQty());
                        // Package sub-products open their own SKU's detail page, like main
                        // products.
                        productId = childCartListBean.getWareSkuCode();
                        holder.itemView.findViewById(R.id.ll_taocan_child_product).setOnClickListener(new MyListener(productId));
                        break;
                    // Types 8 and 10 carry optional gift titles, and 9 and 11 system gift titles.
                    // Both use the gift title layout with an icon and tips, and null tips show as
                    // empty text.
                    case 8:
                    case 10://可选赠品标题
                        OptGiftTitle optGiftTitle = (OptGiftTitle) item.getSerializable();
                        SimpleDraweeView sdvCartTips = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_cart_tips_type);
                        sdvCartTips.setImageURI(UriUtil.parseUriOrNull(optGiftTitle.getIcon()));
                        TextView tvCartTips = (TextView) holder.itemView.findViewById(R.id.tv_cart_tips_title);
                        if (optGiftTitle.getTips() == null) {
                            tvCartTips.setText("");
                        } else {
                            tvCartTips.setText(optGiftTitle.getTips());
                        }
                        break;

                    case 9:
                    case 11://系统赠品标题
                        SysGiftTitle sysGiftTitle = (SysGiftTitle) item.getSerializable();
                        SimpleDraweeView sdvSysCartTips = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_cart_tips_type);
                        sdvSysCartTips.setImageURI(UriUtil.parseUriOrNull(sysGiftTitle.getIcon()));
                        TextView tvSysCartTips = (TextView) holder.itemView.findViewById(R.id.tv_cart_tips_title);
                        if (sysGiftTitle.getTips() == null) {
                            tvSysCartTips.setText("");
                        } else {
                            tvSysCartTips.setText(sysGiftTitle.getTips());
                        }
                        break;

                    case 4:
                    case 6://可选赠品
                        OptGift optGiftItem = (OptGift) item.getSerializable();
                        OptGiftWaresBean optGiftWaresBean = optGiftItem.getOptGiftWaresBean();
                        SimpleDraweeView sdvOptGift = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_cart_gift_product_img);
                        sdvOptGift.setImageURI(UriUtil.parseUriOrNull(optGiftWaresBean.getPic()));

                        TextView tvOptGiftTitle = (TextView) holder.itemView.findViewById(R.id.tv_cart_gift_product_title);
                        TextView tvOptGiftPrice = (TextView) holder.itemView.findViewById(R.id.tv_cart_gift_product_price);
                        TextView tvOptOriPrice = (TextView) holder.itemView.findViewById(R.id.tv_cart_gift_product_origin_price);
                        TextView tvOptGiftQty = (TextView) holder.itemView.findViewById(R.id.tv_cart_gift_product_qty);

                        String name = optGiftWaresBean.getWareName() == null ? "" : optGiftWaresBean.getWareName();
                        String optPrice = "¥" + TextUtil.twoFormat(optGiftWaresBean.getPrice());
                        String oriPirce = "¥" + TextUtil.twoFormat(optGiftWaresBean.getOriginalPrice());
                        String productCount = "x" + optGiftWaresBean.getQty();

                        tvOptGiftTitle.setText(name);
                        tvOptGiftPrice.setText(optPrice);
                        tvOptOriPrice.setText(oriPirce);
                        tvOptGiftQty.setText(productCount);
                        TextView exchangeTextView1 = (TextView) holder.itemView.findViewById(R.id.tv_exchange);
                        exchangeTextView1.setVisibility(View.GONE);
                        // Gift type 3 shows the price and the struck-through original price, plus
                        // the non-exchange label when needed. Type 1 hides the price and clears
                        // the paint flags, so a recycled view drops any strike-through.
                        if (optGiftItem.getGiftType() == 3) {//换购
                            tvOptGiftPrice.setVisibility(View.VISIBLE);
                            tvOptOriPrice.setVisibility(View.VISIBLE);
                            tvOptOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            tvOptOriPrice.getPaint().setAntiAlias(true);
                            if (!optGiftWaresBean.isCanExchange()) {
                                exchangeTextView1.setVisibility(View.VISIBLE);
                                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_exchange);
                                drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
                                exchangeTextView1.setCompoundDrawables(drawable, null, null, null);
                            } else {
                                exchangeTextView1.setVisibility(View.GONE);
                            }
                        } else if (optGiftItem.getGiftType() == 1) {//赠品
                            tvOptGiftPrice.setVisibility(View.GONE);
                            tvOptOriPrice.setVisibility(View.VISIBLE);
                            tvOptOriPrice.getPaint().setFlags(0);
                        }
                        LinearLayout llOptLine = (LinearLayout) holder.itemView.findViewById(R.id.ll_dashed_line);
                        RelativeLayout.LayoutParams optParams = (RelativeLayout.LayoutParams) llOptLine.getLayoutParams();
                        // The dashed connector is 85dp tall and halved for the last gift in its
                        // group; for example, 255px becomes 127px through integer division.
                        optParams.height = DensityUtil.dip2px(getApplicationContext(), 85);
                        if (optGiftItem.isLast()) {
                            optParams.height /= 2;
                        }
                        llOptLine.setLayoutParams(optParams);
                        productId = optGiftWaresBean.getWareSkuCode();
                        holder.itemView.findViewById(R.id.ll_gift_item).setOnClickListener(new MyListener(productId));
                        break;

                    case 5:
                    case 7://系统赠品
                        SysGift sysGiftItem = (SysGift) item.getSerializable();
                        SysGiftWaresBean sysGiftWaresBean = sysGiftItem.getSysGiftWaresBean();

                        SimpleDraweeView sdvSysGift = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_cart_gift_product_img);
                        sdvSysGift.setImageURI(UriUtil.parseUriOrNull(sysGiftWaresBean.getPic()));

                        TextView tvSysGiftTitle = (TextView) holder.itemView.findViewById(R.id.tv_cart_gift_product_title);
                        TextView tvSysGiftPrice = (TextView) holder.itemView.findViewById(R.id.tv_cart_gift_product_price);
                        TextView tvCartGiftOriginPrice = (TextView) holder.itemView.findViewById(R.id.tv_cart_gift_product_origin_price);
                        TextView tvSysGiftQty = (TextView) holder.itemView.findViewById(R.id.tv_cart_gift_product_qty);

                        String nameSysGift = sysGiftWaresBean.getWareName() == null ? "" : sysGiftWaresBean.getWareName();
                        String priceSysGift = "¥" + TextUtil.twoFormat(sysGiftWaresBean.getPrice());
                        String oriPirceSysGift = "¥" + TextUtil.twoFormat(sysGiftWaresBean.getOriginalPrice());
                        String productCountSysGift = "x" + sysGiftWaresBean.getQty();

                        tvSysGiftTitle.setText(nameSysGift);
                        tvSysGiftPrice.setText(priceSysGift);
                        tvCartGiftOriginPrice.setText(oriPirceSysGift);
                        tvSysGiftQty.setText(productCountSysGift);

                        // System gifts show only the original price, with paint flags cleared so
                        // there is no strike-through.
                        tvSysGiftPrice.setVisibility(View.GONE);
                        tvCartGiftOriginPrice.getPaint().setFlags(0);
                        tvCartGiftOriginPrice.setVisibility(View.VISIBLE);
                        LinearLayout llLine1 = (LinearLayout) holder.itemView.findViewById(R.id.ll_dashed_line);
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) llLine1.getLayoutParams();
                        params1.height = DensityUtil.dip2px(getApplicationContext(), 85);
                        if (sysGiftItem.isLast()) {
                            params1.height /= 2;
                        }
                        llLine1.setLayoutParams(params1);
                        productId = sysGiftWaresBean.getWareSkuCode();
                        holder.itemView.findViewById(R.id.ll_gift_item).setOnClickListener(new MyListener(productId));
                        break;
                    // Order title text, shown empty when null.
                    case 12://结算信息标题
                        OrderTitle orderTitle = (OrderTitle) item.getSerializable();
                        textView = (TextView) holder.itemView.findViewById(R.id.tv_title);
                        if (orderTitle.getTitle() == null) {
                            textView.setText("");
                        } else {
                            textView.setText(orderTitle.getTitle());
                        }
                        break;
                }
            }
        }

        /**
         * Mirrors the position layout used in binding. Item positions take their view type from
         * ItemViewType.getType, and positions from list.size() + 7 onward get the summary type.
         * Example with 5 items: 0 address, 1 to 5 items, 6 method, 7 coupon, 8 points, 9
         * insurance, 10 invoice, 11 remark, 12 summary.
         */
        @Override
        public int getItemViewType(int position) {
            int positonViewType = ItemViewType.TYPE_SHOW_SUMMARY_VIEW;
            if (position == 0) {
                positonViewType = ItemViewType.TYPE_ADDRESS_VIEW;
            } else if (position < list.size() + 1) {
                Item item = list.get(position - 1);
                return ItemViewType.getType(item.getType());
            } else if (position == list.size() + 1) {
                positonViewType = ItemViewType.TYPE_CHOOSE_METHOD_VIEW;
            } else if (position == list.size() + 2) {
                positonViewType = ItemViewType.TYPE_USE_COUPON_VIEW;
            } else if (position == list.size() + 3) {
                positonViewType = ItemViewType.TYPE_POINT_VIEW;
            } else if (position == list.size() + 4) {
                positonViewType = ItemViewType.TYPE_TUIHUAN_VIEW;
            } else if (position == list.size() + 5) {
                positonViewType = ItemViewType.TYPE_FAPIAO_VIEW;
            } else if (position == list.size() + 6) {
                positonViewType = ItemViewType.TYPE_BEIZHU_VIEW;
            } else {
                positonViewType = ItemViewType.TYPE_SHOW_SUMMARY_VIEW;
            }
            return positonViewType;
        }

        @Override
        public int getItemCount() {
            // Eight fixed rows are added to the items. A null list gives zero rows, so nothing is
            // bound before the first successful load.
            int count = 0;
            if (list != null) {
                count = list.size() + 8;//1个派送地址，1个支付配送方式,一个使用优惠券,一个使用积分,一个退货退换,一个发票抬头,一个备注信息,一个显示总实付款信息
            }
            return count;
        }
    }

    /**
     * Click listener bound to one product SKU code; it opens the product detail screen only when
     * the code is not null.
     */
    private final class MyListener implements View.OnClickListener {

        private String id;

        public MyListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            if (null != id) {
                ActivityUtil.goProductDetailActivity(NewComfirmOrderActivity.this, id);
            }
        }
    }

    /**
     * Notice dialogs built on the first tap and reused afterwards; each keeps the description it
     * was built with.
     */
    private ViewWarnInfoDialog mFapiaoWarnInfoDialog;
    private ViewWarnInfoDialog mTuihuanWarnInfoDialog;

    /**
     * Appends extra in parentheses after prefix, with the bracketed part in #888888. Example:
     * prefix "A" and extra "B" give "A(B)", with only "(B)" grey.
     */
    private void setExchangeTitleStyle(TextView textView, String prefix, String extra) {//括号内的附加信息显示为灰色
        extra = "(" + extra + ")";
        SpannableString spannableString = new SpannableString(extra);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, extra.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(prefix);
        spannableStringBuilder.append(spannableString);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Fetches the invoice notice text from the config service under key android.e.invoice.info.
     * Only an HTTP OK reply is used: non-empty text replaces fapiaoDescription, and an empty reply
     * restores the resource default. Failures and the JSON callbacks do nothing, so the previous
     * text stays.
     */
    private void loadFapiaoWarnInfo() {
        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onConnectFail() {

            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {

            }

            @Override
            public void onResponseJson(SimpleResult result) {

            }

            @Override
            public void onResponseNotJson(SimpleResult result) {

            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                String returnStr = result.getResultString();
                if (!TextUtils.isEmpty(returnStr)) {
                    fapiaoDescription = returnStr;
                } else {
                    fapiaoDescription = getResources().getString(R.string.fapiao_warninfo);
                }
            }
        };
        getMessageHandler().put(callback.hashCode(), callback);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("key", "android.e.invoice.info"));
        String url = "https://app.shop.example/config/getconfig" + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Works like loadFapiaoWarnInfo, but fills tuihuanDescription using key
     * android.exchange.warn.info.
     */
    private void loadExchangeWarnInfo() {
        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onConnectFail() {

            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {

            }

            @Override
            public void onResponseJson(SimpleResult result) {

            }

            @Override
            public void onResponseNotJson(SimpleResult result) {

            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
                String returnStr = result.getResultString();
                if (!TextUtils.isEmpty(returnStr)) {
                    tuihuanDescription = returnStr;
                } else {
                    tuihuanDescription = getResources().getString(R.string.tuihuan_warninfo);
                }
            }
        };
        getMessageHandler().put(callback.hashCode(), callback);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("key", "android.exchange.warn.info"));
        String url = "https://app.shop.example/config/getconfig" + ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Sends couponId 0 to the cancel-coupon address with no callback or loading dialog, so its
     * outcome is never observed. Both back handlers call it when a coupon was picked.
     */
    private void requestCancelCoupon() {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("couponId", "0"));
        String url = Const.URL_CANCEL_COUPON + ParamUtil.concatGetParams(params)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest request = new HttpRequest(url);
        request.start();
    }
}
