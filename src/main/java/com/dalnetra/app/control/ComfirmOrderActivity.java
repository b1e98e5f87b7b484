/*
 * Renders and drives the order-confirmation screen. It parses the cart summary JSON from the
 * launching intent, draws the default address, the prescription and non-prescription goods groups,
 * and the price breakdown, then asks the server for usable points. Changing the address, the
 * payment and delivery method, or the coupon goes through child activities whose results arrive in
 * onActivityResult. Most of those results call refresh(), whose background task reports freight
 * and points back to a Handler before refreshPage() redraws the totals. The price fields
 * goodsPrice, freight, coupon, usePoint and preferential are shared by every redraw method, with
 * 200 points worth one yuan. Submitting validates the form, posts the order, and opens the payment
 * or success screen.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.AddressEntity;
import com.dalnetra.app.entity.ComfirmOrderItem;
import com.dalnetra.app.entity.CouponEntity;
import com.dalnetra.app.entity.LargessItem;
import com.dalnetra.app.imageloader.IdFactoryUtil;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.refreshutil.RefreshComfirmOrderActivityTask;
import com.dalnetra.app.refreshutil.RefreshResultEntitiy;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.ClickableTextView;
import com.dalnetra.app.view.ResizeLinearLayout;
import com.dalnetra.app.view.SwitcherView;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for the address, method, coupon and submit rows through onClick, and
 * meets the IComfirmOrder contract here with getSubmitOrder.
 */
public class ComfirmOrderActivity extends BasicActivity implements View.OnClickListener, IComfirmOrder {

    /**
     * Extra keys used only when starting ChooseMethodActivity; its result is read back under the
     * different keys "payMethod", "transportMethod" and "time".
     */
    public static final String PAY_METHD_TYPE = "pay_type";
    public static final String TRANSPORT_METHD_TYPE = "transportMethod_type";
    public static final String TIME_TYPE = "time_type";

    /**
     * Request codes that let onActivityResult tell apart the address picker, the method chooser
     * and the coupon picker.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_METHOD = 2;
    private static final int REQUEST_COUPON = 3;

    // 处方药校验串的盐值
    private static final String RX_CHECK_KEY = "RX_CHECKSUM_SALT_PLACEHOLDER";

    /**
     * Receiver details of the current address; userName and mobileNumber are also passed to the
     * method chooser as default pickup contact.
     */
    private String userName;
    private String mobileNumber;
    /**
     * A null addressId means no address is selected, which makes validate() refuse submission;
     * cityId is what refresh() sends to the freight task.
     */
    private String addressId;
    private String cityId;

    private String areaId;
    /**
     * Raw JSON string from the "data" intent extra, parsed once by init().
     */
    private String data;

    private KadToolBar mToolBar;
    private LinearLayout llGoodsList;

    /**
     * Cart ids read from Data.CartIds; sent with every refresh task and with the submitted order.
     */
    private String cartIds;
    private DeleteAddressReceiver receiver;

    /**
     * Created lazily by initGoods, so null means the cart has no goods of that kind; a non-empty
     * rxList is what makes isRx() true.
     */
    private List<ComfirmOrderItem> rxList;
    private List<ComfirmOrderItem> otcList;

    //修改运费参数
    private double freight;
    /**
     * Seeded from the cart JSON in init; freight and obtainPoint are later overwritten by each
     * refresh result, while goodsPrice keeps its initial value.
     */
    private double goodsPrice;
    private int couponCount;
    private int obtainPoint;

    //修改运费的请求
    private List<RefreshComfirmOrderActivityTask> list;

    /**
     * Initial values are assigned in onCreate after init() (0 online payment, 1 express, 3 any
     * time) and replaced by the method chooser's result.
     */
    private int payMethod;
    private int time; // 配送时间类型
    private int transportMethod;//运输方式  0为自提  1为快递

    //自提参数
    private String name;
    private String storeAddress;
    private String number;
    private String storeName;
    private String storeShortAddress;
    /**
     * Store code sent as StoreAddressId for pickup orders; showZiti(false) clears it when express
     * delivery is chosen.
     */
    private String ShopCode;

    //积分参数
    private int isUsedPoint = 0;//是否选择积分
    /**
     * Set from the points request's plain-integer reply or from a refresh result; zero hides the
     * points row.
     */
    private int usePoint = 0;//可用积分
    /**
     * Points earned when points are spent; refreshPage shows it instead of obtainPoint while the
     * points switch is on.
     */
    private int obtainExtraPoint;//使用积分获取积分

    /**
     * Running sum of Concession × Quantity built by init's item loop; it is never reset, so init
     * must run only once per screen.
     */
    private double preferential;

    //三级地址选择记住状态
    private String selectPId = "";
    /**
     * Province, city and area choices round-tripped through ChooseMethodActivity so its pickers
     * reopen on the last selection.
     */
    private String selectCId = "";
    private String selectAId = "";

    //请求优惠券
    private CouponEntity couponEntity;
    /**
     * Coupon amount subtracted from the total; 0 when none is applied, and refreshCoupon shows
     * "-¥0.00" for it.
     */
    private double coupon;

    /**
     * Both come from the cart JSON in init and are only passed through to ChooseMethodActivity.
     */
    private String StoreSupportTips;
    private boolean CanStorePay;

    // 异步任务集合
    private void add(RefreshComfirmOrderActivityTask task) {
        // Creates the list on first use, so cancelAllTask must tolerate a null list when no
        // refresh ever ran.
        if (list == null) {
            list = new ArrayList<RefreshComfirmOrderActivityTask>();
        }
        list.add(task);
    }

    // 中断主线程外，所有异步任务都中断
    private void cancelAllTask() {
        if (list != null) {
            // Cancels every task started by refresh() and drops the references; a Handler reply
            // from an already running task may still arrive afterwards.
            for (RefreshComfirmOrderActivityTask task: list) {
                task.cancel();
            }
            list.clear();
        }
    }

    /**
     * 使用优惠券后刷新页面
     */
    private void checkCoupon() {
        // onUseCoupon must run first because it sets the coupon field that refresh() hands to the
        // new task.
        onUseCoupon();
        refresh();
    }

    /**
     * Sums quantity × unit price for one goods group, e.g. items of 2 × 12.50 and 1 × 30.00 give
     * 55.00; a null or empty list gives 0.
     */
    private double computeTotalPrice(List<ComfirmOrderItem> list) {
        double result = 0;
        if (list != null && !list.isEmpty()) {
            for (ComfirmOrderItem item: list) {
                result += item.getQuantity() * item.getUnitTotalPrice();
            }
        }

        return result;
    }

    /**
     * Fills the whole screen from the cart JSON. Any missing required key throws JSONException,
     * which is only printed, so every step after the failing read is skipped and the matching
     * views keep their layout defaults.
     */
    private void init() {
        try {
            JSONObject jo = new JSONObject(data);
            // Data, CartIds, CanStorePay and StoreSupportTips are required; if any is absent the
            // catch at the bottom ends init before anything is drawn.
            cartIds = jo.getJSONObject("Data").getString("CartIds");
            CanStorePay = jo.getJSONObject("Data").getBoolean("CanStorePay");
            StoreSupportTips = jo.getJSONObject("Data").getString("StoreSupportTips");

            LogUtil.info("ComfirmOrderActivity", cartIds);
            LogUtil.info("ComfirmOrderActivity", data);

            // The address panel is filled only when Data.Model.DefaultAddressView is present;
            // otherwise the choose-address row stays as laid out and addressId stays null.
            if (jo.has("Data")
                    && !jo.isNull("Data")) {
                if (jo.getJSONObject("Data").has("Model")
                        && !jo.getJSONObject("Data").isNull("Model")) {
                    if (jo.getJSONObject("Data").getJSONObject("Model").has("DefaultAddressView")
                            && !jo.getJSONObject("Data").getJSONObject("Model").isNull("DefaultAddressView")) {
                        initAddress(jo.getJSONObject("Data").getJSONObject("Model").getJSONObject("DefaultAddressView"));
                    }
                }
            }

            // 初始化货物总价
            freight = jo.getJSONObject("Data").getDouble("Freight");
            goodsPrice = jo.getJSONObject("Data").getDouble("TotalMoney");
            couponCount = jo.getJSONObject("Data").getInt("CouponCount");
            obtainPoint = jo.getJSONObject("Data").getInt("Integral");

            TextView tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
            TextView tvFreightPrice = (TextView) findViewById(R.id.tv_freight_price);
            tvGoodsPrice.setText("¥" + TextUtil.twoFormat(goodsPrice));
            tvFreightPrice.setText("¥" + TextUtil.twoFormat(freight));

            TextView tvCouponValue = (TextView) findViewById(R.id.tv_coupon_value);
            tvCouponValue.setText("-¥0.00");

            TextView tvCoupon = (TextView) findViewById(R.id.tv_coupon);
            // The label shows the coupon count in red when at least one coupon is usable,
            // otherwise a plain no-coupon message.
            tvCoupon.setText(couponCount > 0 ? Html.fromHtml("<font color='#222222'>可用优惠券</font><font color='#ea4429'>" + couponCount + "</font>张") : Html.fromHtml("<font color='#222222'>暂无可用优惠券</font>"));


            if (jo.has("Data")
                    && !jo.isNull("Data")) {
                if (jo.getJSONObject("Data").has("Model")
                        && !jo.getJSONObject("Data").isNull("Model")) {
                    if (jo.getJSONObject("Data").getJSONObject("Model").has("CartViewList")
                            && !jo.getJSONObject("Data").getJSONObject("Model").isNull("CartViewList")) {
                        JSONArray array = jo.getJSONObject("Data").getJSONObject("Model").getJSONArray("CartViewList");
                        // An empty CartViewList leaves rxList and otcList null and draws no goods
                        // section.
                        if (array.length() > 0) {
                            List<ComfirmOrderItem> list = new ArrayList<ComfirmOrderItem>();
                            JSONObject temp;
                            ComfirmOrderItem item;
                            for (int i = 0; i < array.length(); ++i) {
                                temp = array.getJSONObject(i);
                                item = new ComfirmOrderItem();
                                item.setProductId(temp.getString("ProductId"));
                                item.setProductName(temp.getString("ProductName"));
                                item.setProductType(temp.getInt("ProductType"));
                                item.setQuantity(temp.getInt("Quantity"));

                                // 优惠的价格
                                double d = temp.getDouble("Concession");
                                // Savings accumulate per unit; a Concession of 3.5 with Quantity 2
                                // adds 7.0 to preferential.
                                preferential += d * item.getQuantity();

                                item.setRx(temp.getBoolean("IsRX"));
                                item.setPicture(new Picture(IdFactoryUtil.getInstance().genId(),
                                        URLUtil.handleImageUrl(temp.getString("productPic"))));
                                // Unit price shown and summed is Price minus Concession, e.g.
                                // 20.00 − 3.50 = 16.50.
                                item.setUnitTotalPrice(temp.getDouble("Price") - temp.getDouble("Concession"));

                                if (temp.has("CartViewChildList")
                                        && !temp.isNull("CartViewChildList")) {
                                    JSONArray childArray = temp.getJSONArray("CartViewChildList");
                                    int size = childArray.length();
                                    if (size > 0) {
                                        // For a package (type 2) the first child's product id
                                        // replaces the item's own, so taps on the row open that
                                        // child's detail page.
                                        if (item.getProductType() == 2) {// 如果是套餐，则设置套餐的第一商品的ID为UI的商品ID
                                            item.setProductId(childArray.getJSONObject(0).getString("ProductId"));
                                        }

                                        List<LargessItem> ll = new ArrayList<LargessItem>();
                                        LargessItem largessItem;
                                        // Each child entry becomes a gift line under the item; its
                                        // ProductId, CostType and ProductName keys must exist or
                                        // the whole init aborts.
                                        for (int k = 0; k <= size - 1; ++k) {
                                            largessItem = new LargessItem();
                                            largessItem.setLargessId(childArray.getJSONObject(k).getString("ProductId")); // 赠品商品ID
                                            // CostType is read as text first; only non-empty text
                                            // is parsed as an int, otherwise the gift's cost type
                                            // is left unset.
                                            if(!TextUtil.isEmpty(childArray.getJSONObject(k).getString("CostType"))){
                                                largessItem.setCostType(childArray.getJSONObject(k).getInt("CostType")); // 赠品费用类型
                                            }
                                            
                                            largessItem.setLargessName(childArray.getJSONObject(k).getString("ProductName"));
                                            ll.add(largessItem);
                                            // A single prescription child marks the whole item as
                                            // prescription, which moves it into rxList and the
                                            // prescription section.
                                            if (childArray.getJSONObject(k).getBoolean("IsRX")) {
                                                item.setRx(true);
                                            }
                                        }
                                        item.setList(ll);
                                    }
                                }

                                list.add(item);
                            }
                            // Called once with the full item list; it partitions the items and
                            // inflates both sections.
                            initGoods(list);
                        }
                    }
                }
            }

            TextView tvTotalPrice = (TextView) findViewById(R.id.tv_cart_total_price);
            // Initial payable amount; usePoint is still 0 here, so e.g. 100.00 goods + 10.00
            // freight − 0 coupon shows 110.00.
            tvTotalPrice.setText(Html.fromHtml("实付款：<font color='#ea4429'>¥"
                    + TextUtil.twoFormat(goodsPrice + freight - coupon - usePoint / 200.0) + "</font>"));

            TextView tvGetPoint = (TextView) findViewById(R.id.tv_get_point);
            tvGetPoint.setText(obtainPoint + "");

            TextView tvTotalPreferential = (TextView) findViewById(R.id.tv_cart_total_preferential);
            // Savings combine per-item concessions with the applied coupon, which is 0 at load.
            tvTotalPreferential.setText("共节省：¥" + TextUtil.twoFormat(preferential + coupon));

            // Draws the points row and totals with the current values before requestPoint asks the
            // server for the real usable points.
            onPointChanged();

            requestPoint();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one section titled with the prescription label, shows the group total from
     * computeTotalPrice, and adds one row per item.
     */
    private void addRx() {
        if (rxList != null && !rxList.isEmpty()) {
            LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.comfirm_order_goods_list, null);
            llGoodsList.addView(ll);

            TextView tvTitle = (TextView) ll.findViewById(R.id.tv_title);
            TextView tvPrice = (TextView) ll.findViewById(R.id.tv_price);

            tvTitle.setText(getString(R.string.rx_name));
            tvPrice.setText("合计：¥" + TextUtil.twoFormat(computeTotalPrice(rxList)));
            LinearLayout llList = (LinearLayout) ll.findViewById(R.id.ll_sub_list);
            for (ComfirmOrderItem item: rxList) {
                addItem(llList, item);
            }
        }
    }

    private void addItem(LinearLayout llList, final ComfirmOrderItem item) {
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.comfirm_order_goods_item, null);
        llList.addView(ll);
        SimpleDraweeView ivGood = (SimpleDraweeView) ll.findViewById(R.id.iv_good_pic);
        // Requests an image URL sized for an 80 × 80 dp view; an unparsable URL leaves the view
        // without an image.
        ivGood.setImageURI(UriUtil.parseUriOrNull(ImageSizeManager.getExpectDpSizeUrl(getApplicationContext(),
                item.getPicture().getUrl(), 80, 80)));

        ClickableTextView tvName = (ClickableTextView) ll.findViewById(R.id.tv_name);
        // Both the name and the whole row open the product detail page for the item's product id.
        tvName.setOnClickListener(new ProductDetailClickListener(item.getProductId()));
        LinearLayout llProduct = (LinearLayout) ll.findViewById(R.id.ll_product_item);
        llProduct.setOnClickListener(new ProductDetailClickListener(item.getProductId()));

        tvName.setTextColor(Color.parseColor("#222222"));
        tvName.setTextNormalColor(Color.parseColor("#222222"));
        tvName.setTextPressedColor(Color.parseColor("#898989"));
        String name = item.getProductName();
        if(name!=null){
            // Each known bracketed prefix is four characters long, so substring(4) drops it and a
            // red HTML copy of the tag is put in front.
            if (name.startsWith("[秒杀]")) {
                name = "[<font color='#ea4529'>秒杀</font>]" + name.substring(4);
            }
            if (name.startsWith("[套餐]")) {
                name = "[<font color='#ea4529'>套餐</font>]" + name.substring(4);
            }
            if(name.startsWith("[赠品]")){
                name = "[<font color='#ea4529'>赠品</font>]" + name.substring(4);
            }
        }
        // Packages lacking the package prefix in their raw name get one prepended; checking
        // getProductName() rather than the rewritten name avoids tagging a name twice.
        if(item.getProductType() == 2){
            if(!TextUtils.isEmpty(name) && !item.getProductName().startsWith("[套餐]")){
                name = "[<font color='#ea4529'>套餐</font>]" + name;
            }
        }
        tvName.setText(Html.fromHtml(name));// 名字

        TextView tvUnitPrice = (TextView) ll.findViewById(R.id.tv_unit_price);
        tvUnitPrice.setText("¥" + TextUtil.twoFormat(item.getUnitTotalPrice()));

        TextView tvQuantity = (TextView) ll.findViewById(R.id.tv_quantity);
        tvQuantity.setText("x" + item.getQuantity());

        LinearLayout llLargess = (LinearLayout) ll.findViewById(R.id.ll_largess);
        List<LargessItem> list = item.getList();
        if (list != null && !list.isEmpty()) {
            ClickableTextView ctv;
            int padding;
            // Each gift becomes its own clickable grey line opening that gift's detail page, with
            // 2 dp of padding above and below.
            for (LargessItem li: list) {
                ctv = new ClickableTextView(this);
                ctv.setOnClickListener(new ProductDetailClickListener(li.getLargessId()));
                ctv.setTextSize(14);
                ctv.setTextColor(Color.parseColor("#898989"));
                ctv.setTextNormalColor(Color.parseColor("#898989"));
                ctv.setTextPressedColor(Color.parseColor("#cbcbcb"));
                String lName = li.getLargessName();
                // Cost type 2 keeps the gift name unchanged, cost type 0 recolours a leading gift
                // tag in red, and any other value is shown as is.
                if(li.getCostType() == 2){

                }else if(li.getCostType() == 0){
                    if (lName.startsWith("[赠品]")) {
                        lName = "[<font color='#ee2325'>赠品</font>]" + lName.substring(4);
                    }
                }

                ctv.setText(Html.fromHtml(lName));
                padding = DensityUtil.dip2px(this, 2.0f);
                ctv.setPadding(0, padding, 0, padding);// 设置一点上下间距
                llLargess.addView(ctv);
            }
        }
    }

    /**
     * Same layout as addRx for non-prescription goods; initGoods calls it first, so this section
     * sits above the prescription one.
     */
    private void addOtc() {
        if (otcList != null && !otcList.isEmpty()) {
            LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.comfirm_order_goods_list, null);
            llGoodsList.addView(ll);

            TextView tvTitle = (TextView) ll.findViewById(R.id.tv_title);
            TextView tvPrice = (TextView) ll.findViewById(R.id.tv_price);

            tvTitle.setText(getString(R.string.otc_name));
            tvPrice.setText("合计：¥" + TextUtil.twoFormat(computeTotalPrice(otcList)));
            LinearLayout llList = (LinearLayout) ll.findViewById(R.id.ll_sub_list);
            for (ComfirmOrderItem item: otcList) {
                addItem(llList, item);
            }
        }
    }

    /**
     * Splits items by isRx into the two lists, then draws non-prescription before prescription; a
     * null or empty list draws nothing.
     */
    private void initGoods(List<ComfirmOrderItem> list) {
        if (list != null && !list.isEmpty()) {
            for (ComfirmOrderItem item: list) {
                if (item.isRx()) {
                    if (rxList == null) {
                        rxList = new ArrayList<ComfirmOrderItem>();
                    }
                    rxList.add(item);
                } else {
                    if (otcList == null) {
                        otcList = new ArrayList<ComfirmOrderItem>();
                    }
                    otcList.add(item);
                }
            }

            addOtc();
            addRx();
        }
    }

    /**
     * Only a non-null, non-empty AddressId fills the panel; a missing City, Area or name key
     * throws, which propagates to init and aborts the rest of its work.
     */
    private void initAddress(JSONObject jo) throws JSONException {
        if (!jo.isNull("AddressId")) {
            String id = jo.getString("AddressId");
            if (!TextUtils.isEmpty(id)) {
                addressId = id;
                cityId = jo.getString("City");
                areaId = jo.getString("Area");
                userName = jo.getString("Consignee");
                mobileNumber = jo.getString("MobilePhone");

                String province = jo.getString("ProvinceName");
                String city = jo.getString("CityName");
                String area = jo.getString("AreaName");
                String address = jo.getString("Address");
                // The full address line is province, city, area and street joined with no
                // separators.
                String all = (province == null ? "" : province)
                        + (city == null ? "" : city) + (area == null ? "" : area)
                        + (address == null ? "" : address);

                // Showing the filled panel hides the choose-address row; onActivityResult and the
                // delete receiver switch the same two views.
                findViewById(R.id.ll_default_address).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_choose_address).setVisibility(View.GONE);

                LinearLayout view = (LinearLayout) findViewById(R.id.ll_default_address);
                TextView tvUserName = (TextView) view.findViewById(R.id.tv_username);
                TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);

                tvUserName.setText(userName == null ? "" : userName);
                tvNumber.setText(mobileNumber == null ? "" : mobileNumber);
                tvAddress.setText(all == null ? "" : all);
            }
        }
    }

    private void initView() {
        // The local svPoint holds the invoice switch R.id.sv_fapiao and svFapiao holds the points
        // switch R.id.sv_point; other methods look both up again by id.
        SwitcherView svPoint = (SwitcherView) findViewById(R.id.sv_fapiao);
        svPoint.setBitmapOff(BitmapFactory.decodeResource(getResources(), R.drawable.off));
        svPoint.setBitmapOn(BitmapFactory.decodeResource(getResources(), R.drawable.on));
        svPoint.setChecked(false);

        //积分
        SwitcherView svFapiao = (SwitcherView) findViewById(R.id.sv_point);
        svFapiao.setBitmapOff(BitmapFactory.decodeResource(getResources(), R.drawable.off));
        svFapiao.setBitmapOn(BitmapFactory.decodeResource(getResources(), R.drawable.on));
        svFapiao.setChecked(false);

        mToolBar = (KadToolBar) findViewById(R.id.toolbar_comfirm_order);
        // The back arrow releases an applied coupon on the server before closing, matching
        // onBackPressed.
        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {

            @Override
            public void onClick() {
                KadMobClickAgentUtil.recordOrderReturnShoppingcart(ComfirmOrderActivity.this);
                HideSoftInputUtil.hideSoftInput(ComfirmOrderActivity.this);
                if (couponEntity != null) {
                    requestCancelCoupon();
                }
                finish();
            }
        });

        svFapiao.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {

            @Override
            public void onCheckedChanged(SwitcherView v, boolean isChecked) {
                // Turning points on or off reruns refresh(), and refreshPage then reads this
                // switch to decide whether points are deducted.
                isUsedPoint = isChecked ? 1 : 0;
                refresh();
            }
        });
        svPoint.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {

            @Override
            public void onCheckedChanged(SwitcherView v, boolean isChecked) {
                ((LinearLayout) findViewById(R.id.ll_fapiao_content)).setVisibility(isChecked ? View.VISIBLE
                        : View.GONE);
            }
        });

        findViewById(R.id.ll_choose_address).setOnClickListener(this);
        findViewById(R.id.ll_default_address).setOnClickListener(this);
        findViewById(R.id.ll_comfirm_order_basic_info).setOnClickListener(this);
        findViewById(R.id.ll_choose_method).setOnClickListener(this);
        findViewById(R.id.btn_compute).setOnClickListener(this);
        findViewById(R.id.ll_use_coupon).setOnClickListener(this);

        llGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
        ResizeLinearLayout root = (ResizeLinearLayout) findViewById(R.id.ll_content);
        // Each size change of the content, such as the soft keyboard opening or closing, toggles
        // the bottom bar, so the logic assumes changes alternate between shown and hidden.
        root.setOnSizeChangedListener(new ResizeLinearLayout.OnSizeChangedListener() {

            @Override
            public void onSizeChanged() {
                final LinearLayout ll = (LinearLayout) findViewById(R.id.ll_bottom_bar);
                LogUtil.info("onSizeChanged");

                // 等不重要因素的view处理完输入法后进行bottom的显示隐藏，不然会跳一下的
                ll.post(new Runnable() {

                    @Override
                    public void run() {
                        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_bottom_bar);
                        // The toggle is posted so it runs after the current layout pass; hiding
                        // the bar also scrolls the content down by 50 dp.
                        if (ll.getVisibility() == View.VISIBLE) {
                            ll.setVisibility(View.GONE);
                            ScrollView sv = (ScrollView) findViewById(R.id.scrollview);
                            sv.scrollTo(sv.getScrollX(), sv.getScrollY() + DensityUtil.dip2px(ComfirmOrderActivity.this, 50.0f));
                        } else {
                            ll.setVisibility(View.VISIBLE);
                            ll.postInvalidate();
                        }
                    }
                });

            }
        });

        final EditText etName = (EditText) findViewById(R.id.et_title);
        final EditText etNo = (EditText) findViewById(R.id.et_extra);
    }

    /**
     * True when at least one prescription item exists; submit uses it to decide whether to add
     * rxCheckSum.
     */
    private boolean isRx() {
        return rxList != null && !rxList.isEmpty();
    }

    private void modifyFreight() {
        showLoadingDialog("修改运费", false);

        ModifyFreghtCallback callback = new ModifyFreghtCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> _paras = new ArrayList<BasicNameValuePair>();
        _paras.add(new BasicNameValuePair("type", Integer.toString(payMethod)));
        _paras.add(new BasicNameValuePair("totalMoney", Double.toString(goodsPrice)));
        _paras.add(new BasicNameValuePair("city", cityId));
        _paras.add(new BasicNameValuePair("CartIds", cartIds));
        _paras.add(new BasicNameValuePair("deliveryType", Integer.toString(transportMethod)));

        String cartType = getIntent().getStringExtra("cartType");
        if (cartType != null) {
            _paras.add(new BasicNameValuePair("cartType", cartType));
        }

        HttpRequest request = new HttpRequest(null, callback.hashCode(), Const.URL_MODIFY_FREIGHT
                + ParamUtil.concatGetParams(_paras)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * 优化券改变
     */
    private void onCouponChange() {
        TextView tvCouponValue = (TextView) findViewById(R.id.tv_coupon_value);
        tvCouponValue.setText(coupon > 0 ? ("-¥" + TextUtil.getPrice(coupon)) : "-¥0.00");

        double totalPrice = goodsPrice + freight - coupon
                - (isUsedPoint == 1 ? (usePoint / 200.0) : 0);

        TextView tvTotalPrice = (TextView) findViewById(R.id.tv_cart_total_price);
        tvTotalPrice.setText(Html.fromHtml("实付款：<font color='#ea4429'>¥"
                + TextUtil.twoFormat(totalPrice) + "</font>"));
        TextView tvTotalPreferential = (TextView) findViewById(R.id.tv_cart_total_preferential);
        tvTotalPreferential.setText("共节省：¥" + TextUtil.twoFormat(preferential + coupon));

        TextView tvGetPoint = (TextView) findViewById(R.id.tv_get_point);
        tvGetPoint.setText(obtainPoint + "");
    }

    /**
     * 刷新最新所有参数
     */
    private void onModifyFreight() {
        // Redraws freight, the points deduction and the payable amount from current fields; e.g.
        // goods 100.00, freight 10.00, coupon 5.00 and 1000 points with the switch on give 100.00.
        TextView tvFreightPrice = (TextView) findViewById(R.id.tv_freight_price);
        tvFreightPrice.setText("¥" + TextUtil.twoFormat(freight));

        double point = usePoint / 200.0;

        SwitcherView svPoint = (SwitcherView) findViewById(R.id.sv_point);
        TextView tvPointExchange = (TextView) findViewById(R.id.tv_point_exchange);

        double finalPrice;
        // The switch state, not isUsedPoint, picks the formula; when off, the deduction line reads
        // "-¥0.00" whatever usePoint holds.
        if (svPoint.isChecked()) {
            finalPrice = goodsPrice + freight - coupon - point;
            tvPointExchange.setText("-¥" + TextUtil.twoFormat(point));
        } else {
            finalPrice = goodsPrice + freight - coupon;
            tvPointExchange.setText("-¥0.00");
        }

        TextView tvTotalPrice = (TextView) findViewById(R.id.tv_cart_total_price);
        tvTotalPrice.setText(Html.fromHtml("实付款：<font color='#ea4429'>¥"
                + TextUtil.twoFormat(finalPrice) + "</font>"));

        TextView tvGetPoint = (TextView) findViewById(R.id.tv_get_point);
        tvGetPoint.setText(obtainPoint + "");
    }

    /**
     * 不使用优惠券
     */
    private void onNotUseCoupon() {
        // Restores the coupon-count label, zeroes the coupon, and reruns refresh() so the server
        // recomputes freight without a coupon.
        TextView tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvCoupon.setText(couponCount > 0 ? Html
                .fromHtml("<font color='#222222'>可用优惠券</font><font color='#ea4429'>"
                        + couponCount + "</font>张") : Html
                .fromHtml("<font color='#222222'>暂无可用优惠券</font>"));
        coupon = 0;
        refreshCoupon();
        refresh();
    }

    /**
     * 刷新积分抵扣显示
     */
    private void onPointChanged() {
        // With usePoint 0 a plain label is shown; otherwise the text gives the points and their
        // yuan value, e.g. 600 points show 3.00.
        double point = usePoint / 200.0;
        TextView tvMyPoint = (TextView) findViewById(R.id.tv_my_point);
        tvMyPoint.setText(usePoint == 0 ? "积分抵扣" : Html.fromHtml("可用<font color='#ef393b'>"
                + usePoint + "</font>积分抵<font color='#ef393b'>"
                + TextUtil.twoFormat(point) + "</font>元"));

        TextView tvPointExchange = (TextView) findViewById(R.id.tv_point_exchange);
        tvPointExchange.setText("-¥" + TextUtil.twoFormat(point));

        onModifyFreight();
    }

    private void onPointChecked() {
        isUsedPoint = 1;
        requestPoint();
    }

    private void onPointNotChecked() {
        isUsedPoint = 0;
        onModifyFreight();
    }

    private void onSubmitSuccess(JSONObject jo) {
        // Broadcasts the submit-success action for any listening screen, then routes by the
        // response and records the payment method in analytics.
        sendBroadcast(new Intent("com.dalnetra.app.action.submit.success"));
        startSubmitSuccess(jo.toString());
        MobclickAgentUtil.recordNormalCount(this, Integer.toString(payMethod));
    }

    /**
     * 优惠券完整使用后
     */
    private void onUseCoupon() {
        // Only acts when a coupon entity is set; the label shows its amount and coupon takes the
        // same value for later totals.
        if (couponEntity != null) {
            TextView tvCoupon = (TextView) findViewById(R.id.tv_coupon);
            tvCoupon.setText(Html.fromHtml("已优惠<font color='#ea4429'>"
                    + TextUtil.getPrice(couponEntity.getCouponMoney()) + "</font>元"));
            coupon = couponEntity.getCouponMoney();
            refreshCoupon();
        }
    }

    /**
     * 刷新界面
     */
    private void refresh() {
        // Shows a loading dialog, then starts a background task whose result comes back through a
        // Handler created on the main thread.
        showLoadingDialog("修改运费", false);

        Handler h = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // what 0 carries a RefreshResultEntitiy on success and what 1 means failure; any
                // other value leaves the dialog showing.
                switch (msg.what) {
                    case 0: {
                        dismissLoadingDialog();
                        RefreshResultEntitiy entity = (RefreshResultEntitiy) msg.obj;
                        freight = entity.getEntity().getFreight();
                        obtainPoint = entity.getEntity().getIntegral();// 不使用积分时，获得的积分
                        obtainExtraPoint = entity.getEntity().getUsedIntegral();// 当使用积分时，获得的积分
                        // usePoint is replaced by the task's figure, so the points row and
                        // deduction follow the latest server value.
                        usePoint = entity.getPoint();
                        refreshPage();
                    }
                    break;

                    case 1: {
                        toast("刷新页面失败");
                        dismissLoadingDialog();
                    }
                    break;
                }
            }
        };

        // The task captures payment method, city, cart ids, delivery type, cart type, goods price
        // and coupon at this moment, so callers must update those fields before calling refresh().
        RefreshComfirmOrderActivityTask task = new RefreshComfirmOrderActivityTask(h, payMethod, cityId,
                cartIds, transportMethod, getIntent().getStringExtra("cartType"), goodsPrice, coupon);
        add(task);
        task.start();
    }

    private void refreshCoupon() {
        // Shows the coupon deduction, or "-¥0.00" when coupon is 0 or below.
        TextView tvCouponValue = (TextView) findViewById(R.id.tv_coupon_value);
        tvCouponValue.setText(coupon > 0 ? ("-¥" + TextUtil.getPrice(coupon)) : "-¥0.00");
    }

    /**
     * Redraws every price field after a refresh result.
     */
    private void refreshPage() {
        TextView tvFreightPrice = (TextView) findViewById(R.id.tv_freight_price);
        tvFreightPrice.setText("¥" + TextUtil.twoFormat(freight));// 运费

        // 积分可抵扣的金额，200积分抵1元
        double point = usePoint / 200.0;

        SwitcherView svPoint = (SwitcherView) findViewById(R.id.sv_point);
        TextView tvPointExchange = (TextView) findViewById(R.id.tv_point_exchange);
        double finalPrice;
        int getPoint;
        // With points on, the payable amount drops by the points value and the earned points shown
        // switch to obtainExtraPoint.
        if (svPoint.isChecked()) {
            getPoint = obtainExtraPoint;
            finalPrice = goodsPrice + freight - coupon - point;
            tvPointExchange.setText("-¥" + TextUtil.twoFormat(point));
        } else {
            getPoint = obtainPoint;
            finalPrice = goodsPrice + freight - coupon;
            tvPointExchange.setText("-¥0.00");// 积分抵扣
        }
        TextView tvTotalPrice = (TextView) findViewById(R.id.tv_cart_total_price);
        tvTotalPrice.setText(Html.fromHtml("实付款：<font color='#ea4429'>¥"
                + TextUtil.twoFormat(finalPrice) + "</font>"));// 实付款

        TextView tvGetPoint = (TextView) findViewById(R.id.tv_get_point);
        tvGetPoint.setText(getPoint + "");

        LinearLayout llPointExchange = (LinearLayout) findViewById(R.id.ll_point_exchange);
        // The points row is hidden entirely when no points are usable, and otherwise relabelled
        // with the current amount.
        if (usePoint == 0) { // 当剩余积分为0，不显示积分TextView
            llPointExchange.setVisibility(View.GONE);
        } else {
            llPointExchange.setVisibility(View.VISIBLE);
            TextView tvMyPoint = (TextView) findViewById(R.id.tv_my_point);
            tvMyPoint.setText(Html.fromHtml("可用<font color='#ef393b'>"
                    + usePoint + "</font>积分抵<font color='#ef393b'>"
                    + TextUtil.twoFormat(point) + "</font>元"));
        }

        TextView tvTotalPreferential = (TextView) findViewById(R.id.tv_cart_total_preferential);
        tvTotalPreferential.setText("共节省：¥" + TextUtil.twoFormat(preferential + coupon));
    }

    /**
     * Sends couponId 0 with the cart type to release the applied coupon; no callback is attached,
     * so the reply and any failure are ignored.
     */
    private void requestCancelCoupon() {
        List<BasicNameValuePair> _params = new ArrayList<BasicNameValuePair>();
        _params.add(new BasicNameValuePair("couponId", "0"));
        String cartType = getIntent().getStringExtra("cartType");
        if (cartType != null) {
            _params.add(new BasicNameValuePair("cartType", cartType));
        }
        String url = Const.URL_CANCEL_COUPON
                + ParamUtil.concatGetParams(_params)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest hr = new HttpRequest(url);
        hr.start();
    }

    /**
     * Asks the server how many points may be spent on the payable amount before points, e.g.
     * 100.00 + 10.00 − 5.00 = 105.00.
     */
    private void requestPoint() {
        double price = goodsPrice + freight - coupon;

        AbstractCallback callback = new AbstractCallback() {

            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                toast(R.string.connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                dismissLoadingDialog();
                toast(R.string.connection_fail);
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);

            }

            // The server answers with a bare integer rather than JSON, so the result is handled
            // here; a non-integer body shows a parse-failure toast.
            @Override
            public void onResponseNotJson(SimpleResult simpleResult) {
                super.onResponseNotJson(simpleResult);

                if (NumberUtil.isInt(simpleResult.getResultString())) {
                    // The new usePoint feeds straight into onModifyFreight, which redraws the
                    // totals before the points row is updated.
                    usePoint = Integer.parseInt(simpleResult.getResultString());

                    onModifyFreight();

                    LinearLayout llPointExchange = (LinearLayout) findViewById(R.id.ll_point_exchange);
                    if (usePoint == 0) { // 当剩余积分为0，不显示积分TextView
                        llPointExchange.setVisibility(View.GONE);
                    } else {
                        llPointExchange.setVisibility(View.VISIBLE);
                        TextView tvMyPoint = (TextView) findViewById(R.id.tv_my_point);
                        tvMyPoint.setText(Html
                                .fromHtml("可用<font color='#ef393b'>"
                                        + usePoint
                                        + "</font>积分抵<font color='#ef393b'>"
                                        + TextUtil.twoFormat(usePoint / 200.0)
                                        + "</font>元"));
                    }
                } else {
                    dismissLoadingDialog();
                    toast(R.string.json_fail);
                }
            }
        };

        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> _paras = new ArrayList<BasicNameValuePair>();
        _paras.add(new BasicNameValuePair("totalPrice", TextUtil.twoFormat(price)));
        String url = Const.URL_USE_POINT + ParamUtil.concatGetParams(_paras)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();

        // The callback is registered in the message handler under its hash code, and the request
        // carries the same code so the reply is routed to it.
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url,
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Pickup details are shown only for self pickup; hiding them also drops ShopCode, which submit
     * sends only for pickup orders.
     */
    private void showZiti(boolean show) {
        LinearLayout llZiti = (LinearLayout) findViewById(R.id.ll_yaodianziti);
        if (show) {
            llZiti.setVisibility(View.VISIBLE);
            TextView name = (TextView) findViewById(R.id.tv_yaodianziti_name);
            TextView number = (TextView) findViewById(R.id.tv_yaodianziti_number);
            TextView address = (TextView) findViewById(R.id.tv_ziti_address);
            // Labels are prefixed only when a value exists; a null field shows an empty line.
            name.setText(this.name == null ? "" : "自提人："
                    + this.name);
            number.setText(this.number == null ? "" : this.number);
            address.setText(storeAddress == null ? ""
                    : "自提地址：" + storeAddress);
        } else {
            llZiti.setVisibility(View.GONE);
            ShopCode = null;
        }
    }

    private void startProductDetail(String productId) {
        ActivityUtil.goProductDetailActivity(this, productId);
    }

    /**
     * Online payment (PayType 0) with BtnPay set opens the payment chooser and keeps this screen
     * open; anything else opens the success screen and finishes. A malformed reply just finishes.
     */
    private void startSubmitSuccess(String json) {
        try {
            JSONObject jo = new JSONObject(json).getJSONObject("Data");
            String orderId = jo.getString("OrderId");
            boolean btnPay = jo.getBoolean("BtnPay");
            int payType = jo.getInt("PayType");

            if (payType == 0 && btnPay) {
                Intent intent = new Intent(this, ChoosePayActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("isFromComfirmOrder", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SubmitSuccessActivity.class);
                intent.putExtra("data", json);
                startActivity(intent);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Opens the coupon picker for result, passing the applied coupon's id when one exists and the
     * cart type from the launching intent.
     */
    private void startUseCoupon() {
        Intent intent = new Intent(this, UseCouponActivity.class);
        if (couponEntity != null) {
            intent.putExtra("couponId", couponEntity.getCouponId());
        }
        intent.putExtra("cartType", getIntent().getStringExtra("cartType"));
        startActivityForResult(intent, REQUEST_COUPON);
    }

    /**
     * Builds the order form from current fields and views and posts it; the loading dialog shown
     * by onClick is closed by SubmitOrderCallback.
     */
    private void submit() {

        KadMobClickAgentUtil.recordOrderConfirmBtnSubmit(this);

        List<BasicNameValuePair> _params = new ArrayList<BasicNameValuePair>();
        _params.add(new BasicNameValuePair("AddressId", addressId));// 地址ID
        _params.add(new BasicNameValuePair("PayTypeId", Integer.toString(payMethod)));// 支付方式
        _params.add(new BasicNameValuePair("SendTime", Integer.toString(time)));// 送货时间，3任意时间、2工作日运输、1节假日运输
        _params.add(new BasicNameValuePair("DeliveryType", Integer.toString(transportMethod)));// 送货方式，0自提、1快递
        SwitcherView svFapiao = (SwitcherView) findViewById(R.id.sv_fapiao);
        if (svFapiao.isChecked()) {
            _params.add(new BasicNameValuePair("IsNeedInvoice", "1"));// 需要发票
            EditText etTitle = (EditText) findViewById(R.id.et_title);
            _params.add(new BasicNameValuePair("InvoiceTitle", etTitle.getText().toString().trim()));// 发票抬头
        } else {
            _params.add(new BasicNameValuePair("IsNeedInvoice", "0"));// 不需要发票
        }
        EditText et = (EditText) findViewById(R.id.et_extra);
        _params.add(new BasicNameValuePair("Remark", et.getText().toString().trim()));// 备注
        if (cartIds != null) {
            _params.add(new BasicNameValuePair("CartIds", cartIds));// 购物车Id
        }

        // Prescription orders carry an MD5 of the salt followed by the user id from cookies.
        if (isRx()) {
            _params.add(new BasicNameValuePair("rxCheckSum", MD5Util.MD5Encode(RX_CHECK_KEY
                    + WebViewCookieManager.getUserIdFromCookies())));
        }

        // Both the points flag and usePoint are always sent; usePoint is sent even when the flag
        // is 0.
        _params.add(new BasicNameValuePair("IsUsedPoints", String.valueOf(isUsedPoint)));
        _params.add(new BasicNameValuePair("PointsAmt", String.valueOf(usePoint)));

        // Pickup orders add store code and pickup contact; a null ShopCode is sent as the text
        // "null" by String.valueOf.
        if (transportMethod == 0) {
            _params.add(new BasicNameValuePair("StoreAddressId", String.valueOf(ShopCode)));
            _params.add(new BasicNameValuePair("StoreConsignee", name));
            _params.add(new BasicNameValuePair("StoreMobilePhone", number));
        }

        SubmitOrderCallback callback = new SubmitOrderCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        // Form fields go in the POST body, and the statistics string is appended to the submit
        // URL.
        HttpRequest request = new HttpRequest(_params,
                callback.hashCode(), getSubmitOrder()
                + StatisticsUtil.getStatisticsEntity(getApplication()).toString(),
                getMessageHandler());
        request.setRequestMethod("POST");
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Requires an address and, when the invoice switch is on, a non-blank invoice title; the first
     * failing check is shown as a centred toast.
     */
    private boolean validate() {
        String result = null;
        if (addressId == null) {
            result = "请选择地址";
        } else {
            SwitcherView svFapiao = (SwitcherView) findViewById(R.id.sv_fapiao);
            if (svFapiao.isChecked()) {
                EditText etTitle = (EditText) findViewById(R.id.et_title);
                if (etTitle.getText().toString().trim().equals("")) {
                    result = "发票抬头不能为空";
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        toastCenter(result);
        return false;
    }

    @Override
    public String getSubmitOrder() {
        return Const.URL_SUBMIT_ORDER;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Address result: refresh() runs when no address was set before, the city or area
            // differs, or the same city and area hold a different address id; reselecting the same
            // address skips it. The screen is redrawn in every case.
            if (requestCode == REQUEST_ADDRESS) {
                if (data != null && data.hasExtra("addressEntity")) {
                    AddressEntity entity = (AddressEntity) data.getSerializableExtra("addressEntity");
                    if (addressId != null) {
                        // Example: with cityId "1" and the new entity in city "2", the else branch
                        // updates cityId and refreshes freight.
                        if (cityId == null || cityId.equals(entity.getCityId())) {
                            if (areaId == null || areaId.equals(entity.getAreaId())) {
                                if (addressId != null && !addressId.equals(entity.getAddressId())) {
                                    cityId = entity.getCityId();
                                    refresh();
                                }
                            } else {
                                cityId = entity.getCityId();
                                refresh();
                            }
                        } else {
                            cityId = entity.getCityId();
                            refresh();
                        }
                    } else {
                        cityId = entity.getCityId();
                        refresh();
                    }

                    // Fields are replaced after the refresh was started; the task has already
                    // captured cityId, so the order is safe for freight.
                    addressId = entity.getAddressId();
                    userName = entity.getName();
                    mobileNumber = entity.getNumber();

                    String address = entity.toAddressString();

                    findViewById(R.id.ll_default_address).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_choose_address).setVisibility(View.GONE);

                    LinearLayout view = (LinearLayout) findViewById(R.id.ll_default_address);
                    TextView tvUserName = (TextView) view.findViewById(R.id.tv_username);
                    TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                    TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);

                    tvUserName.setText(userName == null ? "" : userName);
                    tvNumber.setText(mobileNumber == null ? "" : mobileNumber);
                    tvAddress.setText(address == null ? "" : address);
                }
            } else if (requestCode == REQUEST_METHOD) {
                if (data != null) {
                    selectPId = data.getStringExtra("selectPId");
                    selectCId = data.getStringExtra("selectCId");
                    selectAId = data.getStringExtra("selectAId");

                    boolean CartRefresh = false;
                    // Freight is recomputed only when payment or delivery type changed; missing
                    // extras fall back to online payment (0) and express (1).
                    if (payMethod == data.getIntExtra("payMethod", 0)
                            && transportMethod == data.getIntExtra("transportMethod", 1)) {
                        // 支付和配送方式都未改变，不需要更新运费
                    } else {
                        CartRefresh = true;
                    }
                    payMethod = data.getIntExtra("payMethod", 0);
                    transportMethod = data.getIntExtra("transportMethod", 1);

                    if (CartRefresh) {//支付或配送方式改变，修改运费
                        refresh();
                    }

                    // Time defaults to 3 (any time) when the chooser returns no value.
                    time = data.getIntExtra("time", 3);
                    name = data.getStringExtra("name");
                    storeAddress = data.getStringExtra("StoreAddress");
                    number = data.getStringExtra("number");
                    storeName = data.getStringExtra("storeName");
                    storeShortAddress = data.getStringExtra("storeShortAddress");
                    ShopCode = data.getStringExtra("ShopCode");

                    TextView tvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
                    TextView tvTransportMethod = (TextView) findViewById(R.id.tv_transport_method);
                    TextView tvTime = (TextView) findViewById(R.id.tv_time);

                    // 支付方式：0在线支付，2货到付款，4到店支付
                    String t = "";
                    // Unknown payment codes leave the label empty.
                    if (payMethod == 2) {
                        t = getString(R.string.arrive_pay);
                    } else if (payMethod == 0) {
                        t = getString(R.string.online_pay);
                    } else if (payMethod == 4) {
                        t = getString(R.string.daodian_pay);
                    }
                    tvPayMethod.setText(t);

                    t = "";
                    // Express hides the pickup panel and clears ShopCode; pickup shows it with the
                    // store details just read.
                    if (transportMethod == 1) {
                        t = getString(R.string.kuaidi);
                        showZiti(false);
                    } else if (transportMethod == 0) {
                        t = getString(R.string.ziti);
                        showZiti(true);
                    }
                    tvTransportMethod.setText(t);

                    t = "";
                    // Time codes 3, 2 and 1 map to the three delivery-time labels; other codes
                    // leave the label empty.
                    if (time == 3) {
                        t = getString(R.string.anytime);
                    } else if (time == 2) {
                        t = getString(R.string.time_weekday);
                    } else if (time == 1) {
                        t = getString(R.string.time_weekend);
                    }
                    tvTime.setText(t);
                }
            } else if (requestCode == REQUEST_COUPON) {
                if (data != null) {
                    // A returned coupon is applied and totals are refreshed through checkCoupon.
                    couponEntity = (CouponEntity) data.getSerializableExtra("couponEntity");
                    checkCoupon();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling the coupon picker removes any applied coupon and recomputes, so backing
            // out of the picker also drops a previous choice.
            if (requestCode == REQUEST_COUPON) {
                couponEntity = null;
                onNotUseCoupon();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first; the coupon release request is still sent afterwards if a
        // coupon was applied.
        super.onBackPressed();
        KadMobClickAgentUtil.recordOrderReturnShoppingcart(this);
        if (couponEntity != null) {
            requestCancelCoupon();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Both address rows open the address list in choose mode with the current address id,
        // returning under REQUEST_ADDRESS.
        if (id == R.id.ll_choose_address || id == R.id.ll_default_address) {
            KadMobClickAgentUtil.recordOrderChangeAdress(ComfirmOrderActivity.this);
            Intent intent = new Intent(this, AddressListActivity.class);
            intent.putExtra("isChoose", true);
            intent.putExtra("addressId", addressId);
            startActivityForResult(intent, REQUEST_ADDRESS);
        } else if (id == R.id.ll_comfirm_order_basic_info) {
            // Tapping the basic-info area only closes the soft keyboard.
            HideSoftInputUtil.hideSoftInput(this);
        } else if (id == R.id.ll_choose_method) {
            KadMobClickAgentUtil.recordOrderPayAndDelivery(ComfirmOrderActivity.this);
            HideSoftInputUtil.hideSoftInput(this);
            // Passes all current method, pickup and region choices plus default contact and
            // store-payment flags so the chooser opens on the present state.
            Intent intent = new Intent(this, ChooseMethodActivity.class);
            intent.putExtra(TRANSPORT_METHD_TYPE, transportMethod);
            intent.putExtra(PAY_METHD_TYPE, payMethod);
            intent.putExtra(TIME_TYPE, time);
            intent.putExtra("name", name);
            intent.putExtra("number", number);
            intent.putExtra("storeAddress", storeAddress);
            intent.putExtra("storeName", storeName);
            intent.putExtra("storeShortAddress", storeShortAddress);
            intent.putExtra("selectPId", selectPId);
            intent.putExtra("selectCId", selectCId);
            intent.putExtra("selectAId", selectAId);
            intent.putExtra("DefaultName", userName);
            intent.putExtra("DefaultMobileNumber", mobileNumber);
            intent.putExtra("ShopCode", ShopCode);
            intent.putExtra("StoreSupportTips", StoreSupportTips);
            intent.putExtra("CanStorePay", CanStorePay);
            startActivityForResult(intent, REQUEST_METHOD);
        } else if (id == R.id.btn_compute) {
            HideSoftInputUtil.hideSoftInput(this);
            // The loading dialog is shown only after validation passes, so a failed check never
            // leaves it open.
            if (validate()) {
                showLoadingDialog("提交中", false);
                submit();
            }
        } else if (id == R.id.ll_use_coupon) {
            startUseCoupon();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comfirm_order);
        // initView runs before init because init writes into views and initGoods adds to
        // llGoodsList, which initView assigns.
        data = getIntent().getStringExtra("data");
        initView();
        init();
        // 默认在线支付、快递、任意时间
        payMethod = 0;
        transportMethod = 1;
        time = 3;

        // Listens for address deletions elsewhere so a deleted address cannot stay selected here;
        // unregistered in onDestroy.
        receiver = new DeleteAddressReceiver();
        IntentFilter f = new IntentFilter("com.dalnetra.app.action.delete.address");
        registerReceiver(receiver, f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver and cancels every refresh task started by this screen.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        cancelAllTask();
    }

    /**
     * When the deleted address is the selected one, clears receiver details and addressId and
     * shows the choose-address row again; cityId and areaId keep their values.
     */
    private final class DeleteAddressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalnetra.app.action.delete.address".equals(intent.getAction())
                    && intent != null) {
                String id = intent.getStringExtra("addressId");
                if (id != null && addressId != null && id.equals(addressId)) {
                    userName = null;
                    mobileNumber = null;
                    addressId = null;
                    findViewById(R.id.ll_choose_address).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_default_address).setVisibility(View.GONE);
                }
            }
        }

    }

    private class ModifyFreghtCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            toast(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            try {
                JSONObject result = new JSONObject(simpleResult.getResultString());
                freight = result.getDouble("Freight");
                obtainPoint = result.getInt("Integral");
                onModifyFreight();

                SwitcherView svPoint = (SwitcherView) findViewById(R.id.sv_point);
                if (svPoint.isChecked()) {
                    requestPoint();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 商品点击跳转商品详情
    private final class ProductDetailClickListener implements View.OnClickListener {

        /**
         * Product id captured when the listener is built; for packages this is the first child's
         * id set in init.
         */
        private String productId;

        public ProductDetailClickListener(String productId) {
            this.productId = productId;
        }

        @Override
        public void onClick(View v) {
            startProductDetail(productId);
        }

    }

    private final class CheckCouponCallback extends AbstractCallback {

        private CouponEntity entity;

        public CheckCouponCallback(CouponEntity entity) {
            this.entity = entity;
        }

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
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            try {
                JSONObject jo = new JSONObject(simpleResult.getResultString());
                int code = jo.getInt("Code");
                String message = jo.getString("Message");
                toastCenter(message);
                if (code == 0) {
                    couponEntity = entity;
                    onUseCoupon();
                    refresh();
                } else if (code == 1) {
                    login();// 重新登陆
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the order submission reply; any successful HTTP reply closes the loading dialog in
     * onHttpOkSimpleResult.
     */
    private class SubmitOrderCallback extends AbstractCallback {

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
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);

            try {
                JSONObject jo = new JSONObject(simpleResult.getResultString());
                int code = jo.getInt("Code");
                String message = jo.getString("Message");
                // Code 0 shows the server message and routes to payment or success; every other
                // code goes to handleErrorCode with the message, and a malformed body is only
                // printed.
                if (code == 0) {
                    toastCenter(message);
                    onSubmitSuccess(jo);
                } else {
                    handleErrorCode(code, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
