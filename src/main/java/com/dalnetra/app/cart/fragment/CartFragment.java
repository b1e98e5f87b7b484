/*
 * Shows the shopping cart as one flat, typed list and keeps it in step with the server. refresh()
 * sends two separate requests. One rebuilds datas from the SellerCarts JSON through checkDataState
 * and the parse methods. The other fills rootEntity and the bottom totals bar. Each user change
 * (quantity, gift choice, deletion, selection) is sent as a request whose callback re-renders the
 * returned cart or patches selection flags, then asks for totals again. In edit mode, selection is
 * kept locally; it is saved into tempSelectStates on entry and restored on exit.
 */
package com.dalnetra.app.cart.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.IMain;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.cart.adapter.CartAdapter;
import com.dalnetra.app.cart.bean.BaseCartEntity;
import com.dalnetra.app.cart.bean.CartEntity;
import com.dalnetra.app.cart.bean.CartMap;
import com.dalnetra.app.cart.bean.GiftEntity;
import com.dalnetra.app.cart.bean.OptGiftPrms;
import com.dalnetra.app.cart.bean.RootEntity;
import com.dalnetra.app.cart.bean.ShopEntity;
import com.dalnetra.app.cart.listener.IToolbarRightButtonListener;
import com.dalnetra.app.cart.support.CartItemTypeSupport;
import com.dalnetra.app.cart.support.SimpleAbstractCallback;
import com.dalnetra.app.cart.view.DragRootView;
import com.dalnetra.app.cart.view.GiftDialog;
import com.dalnetra.app.cart.view.ModifyQtyDialog;
import com.dalnetra.app.cart.viewholder.CartHolder;
import com.dalnetra.app.comfirmorder.NewComfirmOrderActivity;
import com.dalnetra.app.comfirmorder.bean.ComfirmOrderRootBean;
import com.dalnetra.app.control.CartActivity;
import com.dalnetra.app.control.ComfirmOrderActivity;
import com.dalnetra.app.control.ICartRefresh;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.control.TempCartActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ConnectivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.JsonUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.view.SwitcherCheckBox;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the bottom buttons, pull-to-refresh listener for the list and
 * ICartRefresh implementor; every reload path here ends in refresh().
 */
public class CartFragment extends BasicFragment implements View.OnClickListener, MultiRecyclerView.LoadingListener, ICartRefresh {

    /**
     * Values for the cartType request parameter, which is also put into the order intent;
     * getCartType() returns NORMAL_CART.
     */
    public static final String NORMAL_CART = "0";
    public static final String RX_CART = "2";

    /**
     * False until the first onResume, so the resume right after creation does not start a second
     * load on top of the one begun in onCreateView.
     */
    private boolean back = false;
    /**
     * True while the edit bottom bar is shown. It decides whether selection changes stay local or
     * go to the server, and which global checkbox updateGlobalSelectedState writes to.
     */
    private boolean isEdit = false;

    private LinearLayout mContainView;

    private MultiRecyclerView mListView;

    private LinearLayout mNormalBottomContainer;
    private LinearLayout mEditBottomContainer;
    private LinearLayout mEmptyContainer;
    private LinearLayout mConnectFailContainer;
    private LinearLayout mLlTotalPriceContainer;
    private LinearLayout mLlFullContainer;

    private Button mBtnRemove;
    // 去结算
    private Button mBtnConfirm;
    private Button mBtnConnectFail;
    private Button mBtnGoHome;

    private ProgressBar mPbTotalPriceBar;

    // 普通状态全选checkbox
    private SwitcherCheckBox mGlobalNormalCheckBox;
    // 编辑状态全选checkbox
    private SwitcherCheckBox mGlobalEditCheckBox;
    // 底部合计
    private TextView mTvTotalProductPrice;
    private TextView mTvTotalPreferential;
    private TextView mTvPrivilegeTip;

    private GiftDialog mCartGiftDialog;
    private ModifyQtyDialog mModifyQtyDialog;

    /**
     * Set only when the host is a CartActivity and cleared in onDetach, so every toolbar call
     * checks it for null; in other hosts the toolbar updates are skipped.
     */
    private IToolbarRightButtonListener rightButtonListener;

    /**
     * Registered with the host activity in onCreate and unregistered in onDestroy; the two calls
     * must stay paired.
     */
    private CartReceiver receiver;

    // 存放列表的数据源
    private ArrayList<BaseCartEntity> datas = new ArrayList<>();
    /**
     * Selection flags of shops (keyed by name) and cart items (keyed by cart id), saved when edit
     * mode starts so that leaving edit mode can restore what edit mode cleared.
     */
    private ArrayList<CartMap> tempSelectStates = new ArrayList<>();

    private CartAdapter mCartAdapter;

    // 运费及合计信息
    private RootEntity rootEntity;

    /**
     * Rebuilds the list from a cart JSON string. datas is cleared first, then filled only if
     * SellerCarts holds a non-empty array; otherwise the empty panel is shown. In edit mode,
     * setupEditSelectState deselects the fresh items again, so a server reply never pre-selects
     * anything for deletion. Both the normal path and the exception path notify the adapter and
     * end the pull-to-refresh animation. Because clearing happens before parsing, a failure midway
     * leaves only the entries added so far.
     */
    private void checkDataState(String data) {
        try {
            datas.clear();
            JSONObject jo = new JSONObject(data);
            String cartArr = (String) JsonUtils.parseJson(jo, "SellerCarts", "");
            if (!TextUtils.isEmpty(cartArr)) {
                // 说明购物车不为空吧
                JSONArray ja = new JSONArray(cartArr);
                if (ja.length() > 0) {
                    parseCartListData(jo);
                    showNormalState();
                    if (isEdit) {
                        mEditBottomContainer.setVisibility(View.VISIBLE);
                        mNormalBottomContainer.setVisibility(View.GONE);
                        setupEditSelectState();
                    } else {
                        mEditBottomContainer.setVisibility(View.GONE);
                        mNormalBottomContainer.setVisibility(View.VISIBLE);
                        updateGlobalSelectedState();
                    }
                } else {
                    showEmptyState();
                }
            } else {
                showEmptyState();
            }
            mCartAdapter.notifyDataSetChanged();
            mListView.refreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
            mCartAdapter.notifyDataSetChanged();
            mListView.refreshComplete();
        }
    }

    // 修改商品数量的回调方法
    private class ModifyQtyCallback extends SimpleAbstractCallback {
        /**
         * On a failed connection, the dialog opened by the request is closed and the cart body is
         * replaced by the retry panel, whose button calls refresh().
         */
        @Override
        public void onConnectIsFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            showConnectFailState();
        }

        /**
         * The reply carries the updated cart in Data, which is rendered on both success and
         * failure, so the list matches the server either way; only success asks for new totals. A
         * missing Data key throws into the catch, and the loading dialog is still closed because
         * that call sits after the try block.
         */
        @Override
        public void onResponseIsJson(SimpleResult result) {
            try {
                JSONObject jo = new JSONObject(result.getResultString());
                boolean ok = jo.getBoolean("Result");
                if (ok) {
                    requestGetCartSelectedView();
                } else {
                    toast(jo.getString("Message"));
                }
                checkDataState(jo.getString("Data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissLoadingDialog();
        }

        @Override
        public void onResponseNotIsJson(SimpleResult result) {

        }
    }

    // 选择赠品的回调方法
    private class ChooseGiftCallback extends SimpleAbstractCallback {
        @Override
        public void onConnectIsFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            showConnectFailState();
        }

        /**
         * Same flow as the quantity change: a failed Result only changes the toast, and Data is
         * rendered either way. Gift removal from the adapter also arrives here, since it sends
         * quantity 0 through this endpoint.
         */
        @Override
        public void onResponseIsJson(SimpleResult result) {
            try {
                JSONObject jo = new JSONObject(result.getResultString());
                boolean ok = jo.getBoolean("Result");
                if (!ok) {
                    toast("操作失败!");
                } else {
                    requestGetCartSelectedView();
                }
                checkDataState(jo.getString("Data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissLoadingDialog();
        }

        @Override
        public void onResponseNotIsJson(SimpleResult result) {
            dismissLoadingDialog();
        }
    }

    // 请求删除的回调
    private class DeleteCartCallback extends SimpleAbstractCallback {
        @Override
        public void onConnectIsFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            showConnectFailState();
        }

        /**
         * On success, totals are requested again and a confirmation toast is shown. The cart in
         * Data replaces the list in both cases, so deleted rows disappear without a separate list
         * request.
         */
        @Override
        public void onResponseIsJson(SimpleResult result) {
            try {
                JSONObject jo = new JSONObject(result.getResultString());
                boolean ok = jo.getBoolean("Result");
                if (ok) {
                    requestGetCartSelectedView();
                    toast("删除成功!");
                } else {
                    toast("删除失败!");
                }
                checkDataState(jo.getString("Data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissLoadingDialog();
        }

        @Override
        public void onResponseNotIsJson(SimpleResult result) {
            dismissLoadingDialog();
        }
    }

    // 更新选中状态回调
    private class UpdateCartSelectStateCallback extends SimpleAbstractCallback {
        /**
         * Captured at request time so the success handler applies exactly the change that was
         * sent; this reply is not used to rebuild the list.
         */
        private String cartIds;
        private boolean isChecked;

        private UpdateCartSelectStateCallback() {
        }

        public UpdateCartSelectStateCallback(String cartIds, boolean isChecked) {
            this.cartIds = cartIds;
            this.isChecked = isChecked;
        }

        @Override
        public void onConnectIsFail() {
            dismissLoadingDialog();
            toastCenter(getString(R.string.connection_fail));
            showConnectFailState();
        }

        /**
         * This reply is not re-rendered. On success, the flags are patched locally through
         * updateCartSelectedState, which also recomputes the shop and global checkboxes. Totals
         * are then fetched again because they follow the selection. Result is read with false as
         * the default passed to JsonUtils.parseJson.
         */
        @Override
        public void onResponseIsJson(SimpleResult result) {
            try {
                JSONObject jo = new JSONObject(result.getResultString());
                boolean op = (Boolean) JsonUtils.parseJson(jo, "Result", false);
                if (op) {
                    updateCartSelectedState(cartIds, isChecked);
                    // 然后还要再获取一次View
                    requestGetCartSelectedView();
                } else {
                    // 操作失败了
                    String msg = jo.getString("Message");
                    toast(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissLoadingDialog();
        }

        @Override
        public void onResponseNotIsJson(SimpleResult result) {
            dismissLoadingDialog();
        }
    }

    /**
     * Decides whether the order-level section exists. It returns true when the top-level
     * OptGiftPrms array is non-empty, or when SysGiftGroup has at least one SysGiftWares entry.
     * Any parse failure, including a SysGiftGroup without SysGiftWares, ends in the catch and
     * returns false.
     */
    private boolean checkHasCoupon(JSONObject jo) {
        try {
            String array = (String) JsonUtils.parseJson(jo, "OptGiftPrms", "");
            if (!TextUtils.isEmpty(array)) {
                JSONArray ja = new JSONArray(array);
                if (ja.length() > 0) {
                    return true;
                }
            }
            String sysGiftGroup = (String) JsonUtils.parseJson(jo, "SysGiftGroup", "");
            if (!TextUtils.isEmpty(sysGiftGroup)) {
                JSONObject sysGiftJo = new JSONObject(sysGiftGroup);
                JSONArray ja = new JSONArray(sysGiftJo.getString("SysGiftWares"));
                if (ja.length() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Used in edit mode: sets the flag on the named shop and on every cart item carrying that shop
     * name, then recomputes the global edit checkbox. An empty name changes nothing and skips the
     * global update.
     */
    private void changeShopSelectState(String shopName, boolean isSelected) {
        if (!TextUtils.isEmpty(shopName)) {
            for (BaseCartEntity entity : datas) {
                if (entity instanceof ShopEntity) {
                    ShopEntity shopEntity = (ShopEntity) entity;
                    if (shopEntity.getName().equals(shopName)) {
                        shopEntity.setSelected(isSelected);
                    }
                } else if (entity instanceof CartEntity) {
                    CartEntity cartEntity = (CartEntity) entity;
                    if (cartEntity.getShopName().equals(shopName)) {
                        cartEntity.setSelected(isSelected);
                    }
                }
            }
            updateGlobalSelectedState();
        }
    }

    /**
     * Routes the checkout reply from requestCompute. Code 0 opens the order screen with the raw
     * JSON. Any other code goes to handleErrorCode with the server message, and Code 1 also starts
     * login. A reply without Code or Message lands in the catch, and nothing happens.
     */
    private void handleComputeResponse(String resultString) {
        try {
            JSONObject jo = new JSONObject(resultString);
            int code = jo.getInt("Code");
            if (code == 0) {
                startComfirmOrder(resultString);
            } else {
                String message = jo.getString("Message");
                handleErrorCode(code, message);
                if (code == 1) {
                    login();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up views inside mContainView, so it must run after inflation in onCreateView and
     * before setupDatas, which uses mListView, the checkboxes and mBtnRemove.
     */
    private void initViews() {
        mListView = (MultiRecyclerView) mContainView.findViewById(R.id.cslv_cart);

        mEditBottomContainer = (LinearLayout) mContainView
                .findViewById(R.id.ll_cart_bottom_edit);
        mNormalBottomContainer = (LinearLayout) mContainView
                .findViewById(R.id.ll_cart_bottom_normal);

        mEmptyContainer = (LinearLayout) mContainView.findViewById(R.id.ll_empty);
        mConnectFailContainer = (LinearLayout) mContainView
                .findViewById(R.id.ll_op_fail);
        mLlFullContainer = (LinearLayout) mContainView.findViewById(R.id.ll_full);

        mBtnConnectFail = (Button) mContainView.findViewById(R.id.btn_op_fail);

        mBtnGoHome = (Button) mContainView.findViewById(R.id.btn_go_home);

        mPbTotalPriceBar = (ProgressBar) mContainView.findViewById(R.id.pb_total_price);
        mLlTotalPriceContainer = (LinearLayout) mContainView
                .findViewById(R.id.ll_total_price_root);

        mGlobalNormalCheckBox = (SwitcherCheckBox) mContainView
                .findViewById(R.id.sv_cart_normal);
        mGlobalEditCheckBox = (SwitcherCheckBox) mContainView
                .findViewById(R.id.sv_edit_cart);
        mTvTotalProductPrice = (TextView) mContainView
                .findViewById(R.id.tv_cart_total_product_price);
        mTvTotalPreferential = (TextView) mContainView
                .findViewById(R.id.tv_cart_total_preferential);
        mTvPrivilegeTip = (TextView) mContainView.findViewById(R.id.tv_privilege_tip);
        mBtnConfirm = (Button) mContainView.findViewById(R.id.btn_compute);
        mBtnRemove = (Button) mContainView.findViewById(R.id.btn_remove);
        // The remove, checkout, go-home and retry buttons all share onClick, which switches on the
        // view id.
        mBtnRemove.setOnClickListener(this);

        mBtnConfirm.setOnClickListener(this);
        mBtnGoHome.setOnClickListener(this);
        mBtnConnectFail.setOnClickListener(this);

        // The cart body stays hidden until showNormalState reveals it once a non-empty cart
        // arrives.
        mLlFullContainer.setVisibility(View.GONE);
    }

    /**
     * Appends one cart item and then everything attached to it, in display order: the item (type
     * 1), its bundled ChildCartList gifts (type 5), its own optional gift groups, then its system
     * gift group. The last two are parsed with isOrderCoupon false, marking them as item-level
     * rather than order-level. Each field passes a typed default to JsonUtils.parseJson, such as 1
     * for Qty and true for Selected.
     */
    private void parseCartData(JSONObject jo, String shopName) {
        try {
            CartEntity entity = new CartEntity();
            entity.setItemType(1);
            // 设置了店铺名字
            entity.setShopName(shopName);

            entity.setCartId((String) JsonUtils.parseJson(jo, "CartId", ""));
            entity.setPic((String) JsonUtils.parseJson(jo, "Pic", ""));
            entity.setPrice((Double) JsonUtils.parseJson(jo, "Price", 0.00));
            entity.setSelected((Boolean) JsonUtils.parseJson(jo, "Selected", true));
            entity.setWareSkuCode((String) JsonUtils.parseJson(jo, "WareSkuCode", ""));
            entity.setWareName((String) JsonUtils.parseJson(jo, "WareName", ""));
            entity.setPicTip((String) JsonUtils.parseJson(jo, "PicTips", ""));
            entity.setSave((Double) JsonUtils.parseJson(jo, "Save", 0.00));
            entity.setQty((Integer) JsonUtils.parseJson(jo, "Qty", 1));

            // Added before its gifts so that the rows attached to this item follow it in the list.
            datas.add(entity);

            // 这边获取ChildCartList
            String cartList = (String) JsonUtils.parseJson(jo, "ChildCartList", "");
            if (!TextUtils.isEmpty(cartList)) {
                JSONArray ja = new JSONArray(cartList);
                if (ja.length() > 0) {
                    // 说明这个cart本身有赠品
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject itemJo = ja.getJSONObject(i);
                        GiftEntity giftEntity = new GiftEntity();
                        giftEntity.setItemType(5);

                        giftEntity.setPic((String) JsonUtils.parseJson(itemJo, "Pic", ""));
                        giftEntity.setPrice((Double) JsonUtils.parseJson(itemJo, "Price", 0.00));
                        giftEntity.setWareSkuCode((String) JsonUtils.parseJson(itemJo, "WareSkuCode", ""));
                        giftEntity.setWareName((String) JsonUtils.parseJson(itemJo, "WareName", ""));
                        giftEntity.setQty((Integer) JsonUtils.parseJson(itemJo, "Qty", 1));

                        datas.add(giftEntity);
                    }
                }
            }

            // 然后还有可选赠品和系统赠送
            String optiongift = (String) JsonUtils.parseJson(jo, "OptGiftPrms", "");
            if (!TextUtils.isEmpty(optiongift)) {
                JSONArray _ja = new JSONArray(optiongift);
                parseOptGiftPrmsData(_ja, false);
            }

            // 这边需要获取系统赠品的相关信息
            String sysGiftGroup = (String) JsonUtils.parseJson(jo, "SysGiftGroup", "");
            if (!TextUtils.isEmpty(sysGiftGroup)) {
                JSONObject sysGiftJo = new JSONObject(sysGiftGroup);
                parseSysGiftData(sysGiftJo, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list for all shops. For each SellerCarts entry, a ShopEntity (type 0) comes
     * first, followed by its CartList items. Ignoring gift rows, two shops with one and two items
     * give: shop, item, shop, item, item. Order-level extras are appended only after all shops,
     * headed by a single type 4 entry, and parsed with isOrderCoupon true.
     */
    private void parseCartListData(JSONObject jo) {
        try {
            String sellerCarts = (String) JsonUtils.parseJson(jo, "SellerCarts", "");
            if (!TextUtils.isEmpty(sellerCarts)) {
                JSONArray ja = new JSONArray(sellerCarts);

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject itemJo = ja.getJSONObject(i);
                    String shopName = (String) JsonUtils.parseJson(itemJo, "Name", "");
                    parseShopData(itemJo, shopName);
                    // CartList is read with getString, so a shop without it throws, and the catch
                    // stops parsing of that shop and all later ones.
                    JSONArray _cartList = new JSONArray(itemJo.getString("CartList"));
                    for (int j = 0; j < _cartList.length(); j++) {
                        JSONObject _itemJo = _cartList.getJSONObject(j);
                        parseCartData(_itemJo, shopName);
                    }
                }
            }
            // Checked against the same top-level object that holds SellerCarts, so only the
            // cart-wide OptGiftPrms and SysGiftGroup count here, not the per-item ones.
            boolean hasCoupon = checkHasCoupon(jo);
            if (hasCoupon) {
                // 填充一个可用优惠条目
                BaseCartEntity entity = new BaseCartEntity();
                entity.setItemType(4);
                datas.add(entity);

                // 然后还有可选赠品和系统赠送
                String optiongift = (String) JsonUtils.parseJson(jo, "OptGiftPrms", "");
                if (!TextUtils.isEmpty(optiongift)) {
                    JSONArray _ja = new JSONArray(optiongift);
                    if (_ja.length() > 0) {
                        parseOptGiftPrmsData(_ja, true);
                    }
                }

                // 这边需要获取系统赠品的相关信息
                String sysGiftGroup = (String) JsonUtils.parseJson(jo, "SysGiftGroup", "");
                if (!TextUtils.isEmpty(sysGiftGroup)) {
                    JSONObject sysGiftJo = new JSONObject(sysGiftGroup);
                    parseSysGiftData(sysGiftJo, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each optional gift group into an OptGiftPrms header plus its list of wares. A chosen
     * group (HadSelected) gets type 7, and its wares, pre-checked, follow it in datas. An unchosen
     * group gets type 2, and its wares are only stored on the header through setGiftEntitys. Each
     * ware is type 3 and inherits the group's GiftType and isOrderCoupon.
     */
    private void parseOptGiftPrmsData(JSONArray _ja, boolean isOrderCoupon) {
        try {
            if (_ja != null && _ja.length() > 0) {
                for (int k = 0; k < _ja.length(); k++) {
                    JSONObject _itemJo = _ja.getJSONObject(k);
                    OptGiftPrms optGiftPrms = new OptGiftPrms();
                    boolean hadSelected = (Boolean) JsonUtils.parseJson(_itemJo, "HadSelected", false);
                    int giftType = (Integer) JsonUtils.parseJson(_itemJo, "GiftType", 1);
                    if (hadSelected) {
                        optGiftPrms.setItemType(7);
                    } else {
                        optGiftPrms.setItemType(2);
                    }

                    optGiftPrms.setHadSelected(hadSelected);
                    optGiftPrms.setGiftType(giftType);

                    optGiftPrms.setIcon((String) JsonUtils.parseJson(_itemJo, "Icon", ""));
                    optGiftPrms.setPrmCode((String) JsonUtils.parseJson(_itemJo, "PrmCode", ""));
                    optGiftPrms.setPopupTitle((String) JsonUtils.parseJson(_itemJo, "PopupTitle", ""));
                    optGiftPrms.setTips((String) JsonUtils.parseJson(_itemJo, "Tips", ""));
                    optGiftPrms.setOrderCoupon(isOrderCoupon);

                    String optGiftWares = (String) JsonUtils.parseJson(_itemJo, "OptGiftWares", "");
                    ArrayList<GiftEntity> ticketEntities = new ArrayList<>();
                    if (!TextUtils.isEmpty(optGiftWares)) {
                        JSONArray optGiftWaresArr = new JSONArray(optGiftWares);
                        int optGiftWaresArrLength = optGiftWaresArr.length();
                        for (int i = 0; i < optGiftWaresArrLength; i++) {
                            JSONObject optGiftWareJo = optGiftWaresArr.getJSONObject(i);
                            GiftEntity ticketEntity = new GiftEntity();
                            ticketEntity.setItemType(3);

                            ticketEntity.setID((String) JsonUtils.parseJson(optGiftWareJo, "ID", ""));
                            ticketEntity.setPic((String) JsonUtils.parseJson(optGiftWareJo, "Pic", ""));
                            ticketEntity.setPrice((Double) JsonUtils.parseJson(optGiftWareJo, "Price", 0.00));
                            ticketEntity.setOriginalPrice((Double) JsonUtils.parseJson(optGiftWareJo, "OriginalPrice", 0.00));

                            ticketEntity.setWareSkuCode((String) JsonUtils.parseJson(optGiftWareJo, "WareSkuCode", ""));
                            ticketEntity.setWareName((String) JsonUtils.parseJson(optGiftWareJo, "WareName", ""));
                            ticketEntity.setQty((Integer) JsonUtils.parseJson(optGiftWareJo, "Qty", 1));
                            ticketEntity.setGiftType(giftType);
                            ticketEntity.setChecked(hadSelected);
                            ticketEntity.setOrderCoupon(isOrderCoupon);
                            // Row flags: only the first ware is marked first, and every ware
                            // except the last gets setFullDotLine(true). With three wares: i=0 is
                            // first with a full line, i=1 has a full line, and i=2 has neither.
                            // With one ware, it is first and has no full line.
                            if (i == 0) {
                                ticketEntity.setFirstPosition(true);
                            } else {
                                ticketEntity.setFirstPosition(false);
                            }
                            if ((i == 0 && optGiftWaresArrLength == 1) || (i == optGiftWaresArrLength - 1)) {
                                ticketEntity.setFullDotLine(false);
                            } else {
                                ticketEntity.setFullDotLine(true);
                            }
                            ticketEntities.add(ticketEntity);
                        }
                    }
                    optGiftPrms.setGiftEntitys(ticketEntities);
                    datas.add(optGiftPrms);
                    // 如果已经选中显示赠品列表
                    if (hadSelected) {
                        datas.addAll(ticketEntities);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces rootEntity with a new object before reading. An exception midway leaves it holding
     * only the fields read before the failure, not the previous totals. FreightCost is cast to
     * Integer while the price fields are cast to Double.
     */
    private void parseRootData(JSONObject jo) {
        try {
            rootEntity = new RootEntity();
            rootEntity.setFreightCost((Integer) JsonUtils.parseJson(jo, "FreightCost", 0));
            rootEntity.setFreightTips((String) JsonUtils.parseJson(jo, "FreightTips", ""));
            rootEntity.setTotalDisPrice((Double) JsonUtils.parseJson(jo, "TotalDisPrice", 0.00));
            rootEntity.setTotalPrice((Double) JsonUtils.parseJson(jo, "TotalPrice", 0.00));
            rootEntity.setTotalProductPrice((Double) JsonUtils.parseJson(jo, "TotalProductPrice", 0.00));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the shop header (type 0). Its Selected default is false, whereas items pass true.
     * TotalProductPrice is kept as a string here. There is no try block, so exceptions reach the
     * catch in parseCartListData.
     */
    private void parseShopData(JSONObject itemJo, String shopName) {
        ShopEntity entity = new ShopEntity();
        entity.setItemType(0);
        entity.setSelected((Boolean) JsonUtils.parseJson(itemJo, "Selected", false));
        entity.setName(shopName);
        entity.setTotalProductPrice((String) JsonUtils.parseJson(itemJo, "TotalProductPrice", ""));
        datas.add(entity);
    }

    // 填充系统赠品
    private void parseSysGiftData(JSONObject sysGiftJo, boolean isOrderCoupon) {
        // Adds a system gift header (type 6, always marked selected) followed by all its wares as
        // type 3 rows, using the same first and last flags as optional gifts. An empty
        // SysGiftWares array adds nothing, not even the header; a missing one throws into the
        // catch.
        try {
            JSONArray sysGiftJa = new JSONArray(sysGiftJo.getString("SysGiftWares"));
            int length = sysGiftJa.length();
            if (length > 0) {
                OptGiftPrms prm = new OptGiftPrms();
                prm.setItemType(6);
                prm.setHadSelected(true);
                prm.setIcon((String) JsonUtils.parseJson(sysGiftJo, "Icon", ""));
                prm.setTips((String) JsonUtils.parseJson(sysGiftJo, "Tips", ""));
                prm.setOrderCoupon(isOrderCoupon);
                datas.add(prm);
                for (int i = 0; i < length; i++) {
                    JSONObject itemJo = sysGiftJa.getJSONObject(i);
                    GiftEntity entity = new GiftEntity();
                    entity.setItemType(3);

                    entity.setPic((String) JsonUtils.parseJson(itemJo, "Pic", ""));
                    entity.setPrice((Double) JsonUtils.parseJson(itemJo, "Price", 0.00));
                    entity.setOriginalPrice((Double) JsonUtils.parseJson(itemJo, "OriginalPrice", 0.00));
                    entity.setWareSkuCode((String) JsonUtils.parseJson(itemJo, "WareSkuCode", ""));
                    entity.setWareName((String) JsonUtils.parseJson(itemJo, "WareName", ""));
                    entity.setQty((Integer) JsonUtils.parseJson(itemJo, "Qty", 1));
                    entity.setOrderCoupon(isOrderCoupon);
                    if (i == 0) {
                        entity.setFirstPosition(true);
                    } else {
                        entity.setFirstPosition(false);
                    }

                    if ((i == 0 && length == 1) || (i == length - 1)) {
                        entity.setFullDotLine(false);
                    } else {
                        entity.setFullDotLine(true);
                    }
                    datas.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every request here follows one pattern: the callback is stored in the message handler under
     * its hashCode, and the same key is given to the HttpRequest and to addTask before start().
     * This request opens no dialog of its own; callers show one when needed.
     */
    private void requestCartData() {
        CartListCallback callback = new CartListCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        StringBuffer url = new StringBuffer();
        url.append(getCartList());
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()));

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Sends a gift id, a quantity and cartType. deleteGift uses quantity "0" to drop a gift.
     * ChooseGiftCallback re-renders the cart from the reply.
     */
    private void requestChooseGift(String giftId, String qty) {
        showLoadingDialog("修改中", false);
        ChooseGiftCallback callback = new ChooseGiftCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("giftId", giftId));
        params.add(new BasicNameValuePair("qty", qty));
        params.add(new BasicNameValuePair("cartType", getCartType()));

        StringBuffer url = new StringBuffer();
        url.append(Const.URL_CART_NEW_CHOOSE_GIFT_BY_ID);
        url.append(ParamUtil.concatGetParams(params));
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString());
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(),
                getMessageHandler());

        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Adds a product to favourites by its WareSkuCode. The cart list is not changed;
     * CollectCallback only toasts, broadcasts or starts login.
     */
    private void requestCollectCart(String wareSkuCode) {
        showLoadingDialog("收藏中", false);
        CollectCallback callback = new CollectCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        StringBuffer url = new StringBuffer();
        url.append(Const.URL_ADD_FAVORITE);
        url.append("?productId=").append(wareSkuCode);
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString());

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Fetches checkout data from getComfirmCart() and hands the reply to handleComputeResponse,
     * which opens ComfirmOrderActivity. The checkout button in onClick calls requestNewCompute
     * instead.
     */
    private void requestCompute() {
        showLoadingDialog("结算中", false);
        ComputeCallback callback = new ComputeCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        StringBuffer url = new StringBuffer();
        url.append(getComfirmCart());
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString());

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * cartIds is either one id from a swipe delete or the comma-joined list with a trailing comma
     * from getSelectedCartIds, used by the bottom remove button.
     */
    private void requestDeleteCart(String cartIds) {
        showLoadingDialog("删除中", false);
        DeleteCartCallback callback = new DeleteCartCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cartIds", cartIds));
        params.add(new BasicNameValuePair("cartType", getCartType()));

        StringBuffer url = new StringBuffer();
        url.append(getDeleteCart());
        url.append(ParamUtil.concatGetParams(params));
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString());

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Swaps the totals bar for a progress bar until GetCartSelectedViewCallback fills rootEntity.
     * It is called by refresh and after each successful cart change, since the totals depend on
     * quantities, gifts and selection.
     */
    private void requestGetCartSelectedView() {
        showTotalPriceLoadingProgressView();
        GetCartSelectedViewCallback callback = new GetCartSelectedViewCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        StringBuffer url = new StringBuffer();
        url.append(Const.URL_CART_NEW_GET_SELECT_VIEW);
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString());
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * qty arrives as text; both the dialog path and the adapter path convert the int with
     * String.valueOf before calling this.
     */
    private void requestModifyQty(String cartId, String qty) {
        showLoadingDialog("修改中", false);
        ModifyQtyCallback callback = new ModifyQtyCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cartId", cartId));
        params.add(new BasicNameValuePair("qty", qty));
        params.add(new BasicNameValuePair("cartType", getCartType()));

        StringBuffer url = new StringBuffer();
        url.append(getModifyCart());
        url.append(ParamUtil.concatGetParams(params));
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString());

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Requests the new order-confirmation data without opening a dialog itself. onClick shows the
     * loading dialog before calling this, and RequestCallback closes it.
     */
    private void requestNewCompute() {
        RequestCallback callback = new RequestCallback();
        getMessageHandler().put(callback.hashCode(), callback);

        StringBuilder url = new StringBuilder();
        url.append(Const.URL_NEW_COMFIRM_ORDER);
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString());

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * cartIds is comma-joined, and selected is sent as "true" or "false". The callback keeps both,
     * so local flags change only after a successful reply.
     */
    private void requestUpdateCartSelectState(String cartIds, boolean isChecked) {
        showLoadingDialog("更新状态中", false);
        UpdateCartSelectStateCallback callback = new UpdateCartSelectStateCallback(cartIds,
                isChecked);
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cartIds", cartIds));
        params.add(new BasicNameValuePair("selected", String.valueOf(isChecked)));

        StringBuffer url = new StringBuffer();
        url.append(Const.URL_CART_NEW_UPDATE_SELECT_STATE);
        url.append(ParamUtil.concatGetParams(params));
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString());

        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(),
                getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Fills the bottom bar from rootEntity: the freight tips, the savings from TotalDisPrice, and
     * the highlighted total from TotalProductPrice. Checkout is enabled only when TotalPrice is
     * above 0: 0 disables it and 12.5 enables it. Nothing happens before the first totals reply.
     */
    private void setupBottomNormalView() {
        if (rootEntity != null) {
            mTvPrivilegeTip.setText(rootEntity.getFreightTips());
            mTvTotalPreferential.setText("节省：¥"
                    + TextUtil.twoFormat(Double.valueOf(rootEntity.getTotalDisPrice())));
            mTvTotalProductPrice.setText(Html.fromHtml("总计：" + "<font color='#ea4529'>" + "¥"
                    + TextUtil.twoFormat(Double.valueOf(rootEntity.getTotalProductPrice()))
                    + "</font>"));
            boolean enable = rootEntity.getTotalPrice() > 0;
            mBtnConfirm.setEnabled(enable);
        }
    }

    /**
     * datas is passed to CartAdapter, and code that edits datas follows up with
     * notifyDataSetChanged. Pull-to-refresh calls onRefresh.
     */
    private void setupDatas() {
        mListView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        mCartAdapter = new CartAdapter(getActivity(), datas, new CartItemTypeSupport());
        mCartAdapter.setOnCartAdapterListener(new CartAdapterListener());
        mListView.setAdapter(mCartAdapter);
        // 不加载更多
        mListView.setLoadingMoreEnabled(false);
        mListView.setLoadingListener(this);

        /**
         * 普通列表底部的选中状态
         */
        mGlobalNormalCheckBox
                .setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(SwitcherCheckBox view,
                                                 boolean isChecked) {
                        // The box is flipped back at once, because the server decides.
                        // UpdateCartSelectStateCallback later sets the items through
                        // updateCartSelectedState, which checks this box again through
                        // updateGlobalSelectedState. All cart ids are sent with a trailing comma,
                        // such as "11,12,".
                        mGlobalNormalCheckBox.setChecked(!isChecked);
                        StringBuffer cartIds = new StringBuffer();
                        for (BaseCartEntity entity : datas) {
                            if (entity instanceof CartEntity) {
                                CartEntity cartEntity = (CartEntity) entity;
                                cartIds.append(cartEntity.getCartId());
                                cartIds.append(",");
                            }
                        }
                        // With no cart items, the string is empty and no request is sent.
                        if (cartIds.toString().length() > 0) {
                            requestUpdateCartSelectState(cartIds.toString(), isChecked);
                        }
                    }
                });

        /**
         * 编辑列表底部选中
         */
        mGlobalEditCheckBox
                .setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(SwitcherCheckBox view,
                                                 boolean isChecked) {
                        // 全选状态
                        for (BaseCartEntity entity : datas) {
                            if (entity instanceof ShopEntity) {
                                ShopEntity shopEntity = (ShopEntity) entity;
                                shopEntity.setSelected(isChecked);
                            } else if (entity instanceof CartEntity) {
                                CartEntity cartEntity = (CartEntity) entity;
                                cartEntity.setSelected(isChecked);
                            }
                        }
                        // In edit mode nothing is sent: the flags above change only locally, and
                        // the remove button follows the box directly.
                        mCartAdapter.notifyDataSetChanged();
                        mBtnRemove.setEnabled(isChecked);
                    }
                });
    }

    /**
     * Sets up selection for edit mode. It first saves every shop and item flag into
     * tempSelectStates, skipping gift and coupon rows. Then it clears all flags, so deletion
     * starts with nothing selected. It also unchecks the global edit box and disables remove.
     */
    private void setupEditSelectState() {
        tempSelectStates.clear();
        for (BaseCartEntity entity : datas) {
            CartMap map = new CartMap();
            boolean isSelected = true;
            if (entity instanceof ShopEntity) {
                ShopEntity shopEntity = (ShopEntity) entity;
                map.setKey(shopEntity.getName());
                isSelected = shopEntity.isSelected();
            } else if (entity instanceof CartEntity) {
                CartEntity cartEntity = (CartEntity) entity;
                map.setKey(cartEntity.getCartId());
                isSelected = cartEntity.isSelected();
            } else {
                continue;
            }
            map.setSelect(isSelected);
            // 缓存当前的列表的选中状态
            tempSelectStates.add(map);
        }
        for (BaseCartEntity entity : datas) {
            if (entity instanceof ShopEntity) {
                ShopEntity shopEntity = (ShopEntity) entity;
                shopEntity.setSelected(false);
            }
            if (entity instanceof CartEntity) {
                CartEntity cartEntity = (CartEntity) entity;
                cartEntity.setSelected(false);
            }
        }
        mCartAdapter.notifyDataSetChanged();
        mGlobalEditCheckBox.setChecked(false);
        mBtnRemove.setEnabled(false);
    }

    /**
     * Restores selection when edit mode ends. For each saved entry, the first shop whose name, or
     * item whose cart id, equals the key gets its flag back; entities with no saved key keep their
     * current flag. The totals bar is then redrawn from rootEntity, and the toolbar label is reset
     * when a listener is present.
     */
    private void setupNormalSelectState() {
        for (CartMap map : tempSelectStates) {
            for (BaseCartEntity entity : datas) {
                if (entity instanceof ShopEntity) {
                    // 恢复店铺的选中状态
                    ShopEntity shopEntity = (ShopEntity) entity;
                    if (shopEntity.getName().equals(map.getKey())) {
                        shopEntity.setSelected(map.isSelect());
                        break;
                    }
                } else if (entity instanceof CartEntity) {
                    CartEntity cartEntity = (CartEntity) entity;
                    if (cartEntity.getCartId().equals(map.getKey())) {
                        cartEntity.setSelected(map.isSelect());
                        break;
                    }
                }
            }
        }
        mCartAdapter.notifyDataSetChanged();
        // 刷新底部的view数据
        setupBottomNormalView();
        // 如果右边有按钮，然后需要改变状态
        if (rightButtonListener != null) {
            rightButtonListener.changeToolBarState("编辑");
        }
    }

    /**
     * The dialog is created once and reused. Its confirm sends requestChooseGift with the chosen
     * gift id and quantity.
     */
    private void showCartGiftDialog(String title, ArrayList<GiftEntity> entities) {
        if (mCartGiftDialog == null) {
            mCartGiftDialog = new GiftDialog(getActivity());
            mCartGiftDialog.setOnCartGiftListListener(new GiftDialog.OnCartGiftListListener() {
                @Override
                public void onConfim(String giftId, String qty) {
                    requestChooseGift(giftId, qty);
                }
            });
        }
        mCartGiftDialog.setDataAndShow(title, entities);
    }

    /**
     * Replaces the cart body with the retry panel and hides the toolbar text; the retry button
     * calls refresh() through onClick.
     */
    private void showConnectFailState() {
        if (rightButtonListener != null) {
            rightButtonListener.visibleToolBarRightText(View.INVISIBLE);
        }
        mLlFullContainer.setVisibility(View.GONE);
        mConnectFailContainer.setVisibility(View.VISIBLE);
        mEmptyContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the empty-cart panel with the empty_cart drawable, and hides both the toolbar text and
     * the red point when a listener is present.
     */
    private void showEmptyState() {
        SimpleDraweeView imageView = (SimpleDraweeView) mContainView.findViewById(R.id.iv_pic);
        imageView.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_cart));
        if (rightButtonListener != null) {
            rightButtonListener.visibleToolBarRightText(View.INVISIBLE);
            rightButtonListener.isShowRedPoint(View.INVISIBLE);
        }
        mLlFullContainer.setVisibility(View.GONE);
        mConnectFailContainer.setVisibility(View.GONE);
        mEmptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Created once and reused; each call shows it with the item's cart id and its current quantity
     * as text.
     */
    private void showModityQtyDialog(String cartId, int qty) {
        if (mModifyQtyDialog == null) {
            mModifyQtyDialog = new ModifyQtyDialog(getActivity());
            mModifyQtyDialog.setOnClickConfirmListener(new ModifyQtyDialog.OnClickConfirmListener() {
                @Override
                public void onConfirm(String cartId, String qty) {
                    requestModifyQty(cartId, String.valueOf(qty));
                }
            });
        }
        mModifyQtyDialog.show(cartId, String.valueOf(qty));
    }

    private void showNormalState() {
        // 如果购物车不为空，显示编辑，这时候代表可点击
        if (rightButtonListener != null) {
            // 显示编辑按钮
            rightButtonListener.visibleToolBarRightText(View.VISIBLE);
            rightButtonListener.isShowRedPoint(View.VISIBLE);
        }
        // After any of showNormalState, showEmptyState or showConnectFailState, exactly one of the
        // empty, full and retry panels is visible.
        mEmptyContainer.setVisibility(View.GONE);
        mLlFullContainer.setVisibility(View.VISIBLE);
        mConnectFailContainer.setVisibility(View.GONE);
    }

    /**
     * Confirm deletes cartId; cancel closes the swiped row if one is given. The bottom remove
     * button passes null because no row is open.
     */
    private void showReConfirmDialog(@Nullable final DragRootView rootView, final String cartId) {
        showNegtiveDialog("是否确定删除所选中的商品？", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeleteCart(cartId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootView != null) {
                    rootView.close();
                }
            }
        });
    }

    /**
     * Pairs with showTotalPriceView: through these two methods, the progress bar and the totals
     * container are never shown together.
     */
    private void showTotalPriceLoadingProgressView() {
        mPbTotalPriceBar.setVisibility(View.VISIBLE);
        mLlTotalPriceContainer.setVisibility(View.GONE);
    }

    private void showTotalPriceView() {
        mPbTotalPriceBar.setVisibility(View.GONE);
        mLlTotalPriceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * In MainActivity it switches to the home page through IMain; CartActivity and
     * TempCartActivity call goHome(). Any other host does nothing.
     */
    private void switchHome() {
        if (getActivity() instanceof MainActivity) {
            IMain main = (IMain) getActivity();
            main.startHome();
        } else if (getActivity() instanceof CartActivity
                || getActivity() instanceof TempCartActivity) {
            goHome();
        }
    }

    /**
     * Applies a confirmed selection change locally. cartIds is split on commas; String.split drops
     * the trailing empty piece, so "11,12," yields two ids. Each id updates the first matching
     * item. Every shop is then recomputed from its items, and the global box from the shops.
     * Example: shop A has item 11 selected and item 12 not; after "12," with true, both are
     * selected, so A becomes selected.
     */
    private void updateCartSelectedState(String cartIds, boolean isChecked) {
        String[] _ids = cartIds.split(",");
        if (_ids != null && _ids.length > 0) {
            for (String id : _ids) {
                for (BaseCartEntity entity : datas) {
                    if (entity instanceof CartEntity) {
                        CartEntity cartEntity = (CartEntity) entity;
                        if (cartEntity.getCartId().equals(id)) {
                            cartEntity.setSelected(isChecked);
                            break;
                        }
                    }
                }
            }
        }
        for (BaseCartEntity entity : datas) {
            if (entity instanceof ShopEntity) {
                ShopEntity shopEntity = (ShopEntity) entity;
                updateShopSelectedStateByName(shopEntity.getName());
            }
        }
        updateGlobalSelectedState();
        mCartAdapter.notifyDataSetChanged();
    }

    /**
     * The global box is checked only when every shop is selected; item flags are not inspected
     * here. With no shops, it ends up checked. The result goes to the edit box or the normal box
     * according to isEdit.
     */
    private void updateGlobalSelectedState() {
        boolean isChecked = true;
        for (BaseCartEntity entity : datas) {
            if (entity instanceof ShopEntity) {
                ShopEntity shopEntity = (ShopEntity) entity;
                if (!shopEntity.isSelected()) {
                    isChecked = false;
                    break;
                }
            }
        }
        if (isEdit) {
            mGlobalEditCheckBox.setChecked(isChecked);
        } else {
            mGlobalNormalCheckBox.setChecked(isChecked);
        }
    }

    /**
     * Remove is enabled exactly when at least one item is selected.
     */
    private void updateRemoveButtonState() {
        String cartIds = getSelectedCartIds();
        mBtnRemove.setEnabled(!TextUtils.isEmpty(cartIds));
    }

    /**
     * A shop counts as selected only if all its items are; a shop with no items counts as
     * selected. Items are matched to the shop by name, and only the first ShopEntity with that
     * name is set.
     */
    private void updateShopSelectedStateByName(String shopName) {
        boolean isSelected = true;
        for (BaseCartEntity entity : datas) {
            if (entity instanceof CartEntity) {
                CartEntity cartEntity = (CartEntity) entity;
                if (cartEntity.getShopName().equals(shopName) && !cartEntity.isSelected()) {
                    isSelected = false;
                }
            }
        }
        for (BaseCartEntity entity : datas) {
            if (entity instanceof ShopEntity) {
                ShopEntity shopEntity = (ShopEntity) entity;
                if (shopEntity.getName().equals(shopName)) {
                    shopEntity.setSelected(isSelected);
                    break;
                }
            }
        }
    }

    /**
     * Called from the host toolbar; each call toggles edit mode. Entering edit mode saves and
     * clears the selection, and leaving restores it. The analytics event is recorded only on
     * entry.
     */
    public void editAction(KadToolBar toolbar) {
        isEdit = !isEdit;
        TextView rightView = toolbar.getRightTextView();
        if (isEdit) {
            rightView.setText("完成");
            KadMobClickAgentUtil.recordCartToEdit(getContext());
            mEditBottomContainer.setVisibility(View.VISIBLE);
            mNormalBottomContainer.setVisibility(View.GONE);
            setupEditSelectState();
        } else {
            rightView.setText("编辑");
            mEditBottomContainer.setVisibility(View.GONE);
            mNormalBottomContainer.setVisibility(View.VISIBLE);
            setupNormalSelectState();
        }
    }

    /**
     * These getters are public and non-final, and the request methods read endpoints and cartType
     * through them. A subclass that overrides them therefore changes the URLs and cart type that
     * every request uses.
     */
    public String getCartList() {
        return Const.URL_CART_NEW_GETCARTVIEW;
    }

    public String getCartType() {
        return NORMAL_CART;
    }

    public String getComfirmCart() {
        return Const.URL_CART_NEW_ORDER_SHOW;
    }

    public String getDeleteCart() {
        return Const.URL_CART_NEW_DELETE_CART;
    }

    public String getModifyCart() {
        return Const.URL_CART_NEW_CHANGE_QTY;
    }

    /**
     * Comma-joins the ids of selected items with a trailing comma, such as "11,12,". It returns an
     * empty string when nothing is selected, which callers treat as nothing to remove.
     */
    private String getSelectedCartIds() {
        StringBuffer cartIds = new StringBuffer();
        for (BaseCartEntity entity : datas) {
            if (entity instanceof CartEntity) {
                CartEntity cartEntity = (CartEntity) entity;
                if (cartEntity.isSelected()) {
                    cartIds.append(cartEntity.getCartId());
                    cartIds.append(",");
                }
            }
        }
        return cartIds.toString();
    }

    /**
     * Only a CartActivity host supplies toolbar control; in other hosts, the listener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CartActivity) {
            rightButtonListener = (IToolbarRightButtonListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ignored when nothing is selected, so no empty delete request is sent.
            case R.id.btn_remove:
                String cartIds = getSelectedCartIds();
                if (!TextUtils.isEmpty(cartIds)) {
                    showReConfirmDialog(null, cartIds);
                }
                break;
            // Records the tap. If the user is logged in, it fetches order data through
            // requestNewCompute, showing the loading dialog here because that method opens none;
            // otherwise it starts login.
            case R.id.btn_compute:
                KadMobClickAgentUtil.recordCartToSettlement(getActivity());
                if (isLogin()) {
                    showLoadingDialog(null, false);
                    requestNewCompute();
                } else {
                    login();
                }
                break;
            case R.id.btn_go_home:
                switchHome();
                break;
            // Retrying from the connection-failure panel reloads both the list and the totals.
            case R.id.btn_op_fail:
                showLoadingDialog("", true);
                refresh();
                break;
        }
    }

    /**
     * Called by CartReceiver when connectivity returns.
     */
    public void onConncted() {
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KadStatisticsUtil.record(getActivity(), "MenuCart");
        // The receiver is built here, so its connectivity snapshot is taken in onCreate.
        receiver = new CartReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnetra.app.action.submit.success");
        filter.addAction("com.dalnetra.app.action.refresh.cart");
        filter.addAction("com.dalnetra.app.action.switchCar.normal");
        filter.addAction("com.dalnetra.app.action.login.success");
        filter.addAction("com.dalnetra.app.action.logout");
        filter.addAction("com.dalnetra.app.action.login.cancel");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        getActivity().registerReceiver(receiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initViews must run before setupDatas, since setupDatas uses
        // the views it finds.
        mContainView = (LinearLayout) inflater.inflate(R.layout.fragment_new_cart, null);
        initViews();
        setupDatas();
        // The initial load shows the loading dialog, which CartListCallback closes.
        showLoadingDialog("", true);
        refresh();
        return mContainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        rightButtonListener = null;
    }

    /**
     * Only a toast: the current list stays on screen while offline.
     */
    public void onDisconnected() {
        toast(R.string.connection_fail);
    }

    /**
     * Left empty; setupDatas turns loading more off.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * The first resume only sets back, because onCreateView has already started a load. Later
     * resumes reset edit mode and reload only in a MainActivity whose getSelectItem() is 3, or in
     * a CartActivity; other hosts do neither.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (back) {
            if (getActivity() instanceof MainActivity) {
                if (((MainActivity) getActivity()).getSelectItem() == 3) {
                    isEdit = false;
                    refresh();
                }
            } else if (getActivity() instanceof CartActivity) {
                isEdit = false;
                refresh();
            }
        } else {
            back = true;
        }

    }

    /**
     * Starts the totals request and the list request; each reply is handled by its own callback.
     */
    @Override
    public void refresh() {
        requestGetCartSelectedView();
        requestCartData();
    }

    public void showLoadingDialog() {
        showLoadingDialog("", true);
    }

    /**
     * Passes cartType and the raw checkout JSON to ComfirmOrderActivity.
     */
    public void startComfirmOrder(String resultString) {
        Intent i = new Intent(getActivity(), ComfirmOrderActivity.class);
        i.putExtra("cartType", getCartType());
        i.putExtra("data", resultString);
        startActivity(i);
    }

    /**
     * Passes only the raw JSON; RequestCallback calls this after a successful confirmation reply.
     */
    public void startNewComfirmOrder(String resultString) {
        Intent i = new Intent(getActivity(), NewComfirmOrderActivity.class);
        i.putExtra("data", resultString);
        startActivity(i);
    }

    /**
     * Handles the reply to requestNewCompute, parsing it with Gson into ComfirmOrderRootBean.
     */
    private final class RequestCallback extends AbstractCallback {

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

        /**
         * Closes the dialog opened in onClick for every HTTP-ok reply before calling the
         * superclass.
         */
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(final SimpleResult result) {
            super.onResponseJson(result);
            final ComfirmOrderRootBean comfirmOrderRootBean = new Gson().fromJson(result.getResultString(), ComfirmOrderRootBean.class);
            // On success, non-empty EBaoLifeWareTips are shown in a dialog first, and only its
            // confirm opens NewComfirmOrderActivity; without tips, it opens directly. On failure,
            // the message is toasted, and Code 1 also starts login.
            if (comfirmOrderRootBean.getResult()) {
                String tips = comfirmOrderRootBean.getData().getEBaoLifeWareTips();
                if (tips != null && !tips.equals("")) {
                    showNegtiveDialog(tips, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startNewComfirmOrder(result.getResultString());
                        }
                    }, null);

                } else {
                    startNewComfirmOrder(result.getResultString());
                }
            } else {
                toast(comfirmOrderRootBean.getMessage());
                if (comfirmOrderRootBean.getCode() == 1)
                    login();
            }
        }

        @Override
        public void onResponseNone(SimpleResult result) {
            super.onResponseNone(result);
            toastCenter(R.string.response_none);
        }

        @Override
        public void onResponseNotJson(SimpleResult result) {
            super.onResponseNotJson(result);
            toastCenter(R.string.json_fail);
        }
    }

    // 获取购物车列表回调
    private class CartListCallback extends SimpleAbstractCallback {
        /**
         * A dropped connection and a non-JSON reply both end the refresh animation and show the
         * retry panel.
         */
        @Override
        public void onConnectIsFail() {
            dismissLoadingDialog();
            mListView.refreshComplete();
            showConnectFailState();
        }

        /**
         * checkDataState already ends the refresh animation on every path, including its catch.
         */
        @Override
        public void onResponseIsJson(SimpleResult result) {
            checkDataState(result.getResultString());
            dismissLoadingDialog();
        }

        @Override
        public void onResponseNotIsJson(SimpleResult result) {
            dismissLoadingDialog();
            mListView.refreshComplete();
            showConnectFailState();
        }
    }

    /**
     * Reacts to the broadcasts registered in onCreate. Order submission, cart refresh, login and
     * logout trigger refresh(). The cart-switch action forces normal mode with the saved selection
     * restored. Login cancel does nothing.
     */
    private class CartReceiver extends BroadcastReceiver {

        /**
         * Connectivity at construction time, compared with each CONNECTIVITY_CHANGE so only real
         * transitions act. Example: the stored value is true and a broadcast reports false, so
         * onDisconnected toasts and false is stored; a second false broadcast is then ignored.
         */
        private boolean isConnected = ConnectivityUtil
                .isConnected(getActivity());

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalnetra.app.action.submit.success".equals(intent.getAction())) {
                refresh();
            } else if ("com.dalnetra.app.action.refresh.cart".equals(intent.getAction())) {
                refresh();
            } else if ("com.dalnetra.app.action.switchCar.normal".equals(intent.getAction())) {
                // Same steps as leaving edit mode in editAction, except the toolbar text view is
                // not touched directly; setupNormalSelectState resets the label through
                // rightButtonListener when present.
                isEdit = false;
                mEditBottomContainer.setVisibility(View.GONE);
                mNormalBottomContainer.setVisibility(View.VISIBLE);
                setupNormalSelectState();
            } else if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
                refresh();
            } else if ("com.dalnetra.app.action.login.cancel".equals(intent.getAction())) {
                // 取消登录时不刷新
            } else if ("com.dalnetra.app.action.logout".equals(intent.getAction())) {
                refresh();
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                boolean connecting = ConnectivityUtil.isConnected(context);
                if (isConnected != connecting) {
                    if (connecting) {
                        onConncted();
                    } else {
                        onDisconnected();
                    }
                    isConnected = connecting;
                }
            }
        }
    }

    /**
     * Receives row events from CartAdapter and turns them into requests or local selection
     * changes, depending on isEdit.
     */
    private class CartAdapterListener implements CartAdapter.OnCartAdapterListener {

        @Override
        public void collectProductByWareSkuCode(String wareSkuCode) {
            requestCollectCart(wareSkuCode);
        }

        /**
         * Gift removal reuses the choose-gift endpoint with quantity 0.
         */
        @Override
        public void deleteGift(String giftId) {
            requestChooseGift(giftId, "0");
        }

        /**
         * The swiped row is passed along so that cancelling the confirmation can close it.
         */
        @Override
        public void deleteProductByCartId(DragRootView dragRootView, String cartId) {
            showReConfirmDialog(dragRootView, cartId);
        }

        @Override
        public void modifyQty(String id, int qty) {
            requestModifyQty(id, String.valueOf(qty));
        }

        /**
         * Cart items record an analytics event before opening the product page. Gift rows open it
         * without one. Other row types are ignored.
         */
        @Override
        public void onItemTypeClick(CartHolder cartHolder, BaseCartEntity entity) {
            if (entity instanceof CartEntity) {
                KadMobClickAgentUtil.recordCartClickGoods(getContext());
                ActivityUtil.goProductDetailActivity(getActivity(), ((CartEntity) entity).getWareSkuCode());
            } else if (entity instanceof GiftEntity) {
                ActivityUtil
                        .goProductDetailActivity(getActivity(),
                                ((GiftEntity) entity).getWareSkuCode());
            }
        }

        @Override
        public void onProductSelectChanged(String shopName, String cartIds, boolean isSelected) {
            // In edit mode the change is local and only affects what the remove button would
            // delete.
            if (isEdit) {
                updateCartSelectedState(cartIds, isSelected);
                updateRemoveButtonState();
            } else {
                // Outside edit mode, the tapped item is set back to its previous flag at once,
                // because the server decides. UpdateCartSelectStateCallback applies isSelected
                // only after success. Only items whose id equals cartIds exactly are reverted.
                for (BaseCartEntity entity : datas) {
                    if (entity instanceof CartEntity) {
                        CartEntity cartEntity = (CartEntity) entity;
                        if (cartEntity.getCartId().equals(cartIds)) {
                            cartEntity.setSelected(!isSelected);
                        }
                    }
                }
                mCartAdapter.notifyDataSetChanged();
                requestUpdateCartSelectState(cartIds, isSelected);
            }
        }

        @Override
        public void onShopSelectChanged(String shopName, boolean isSelected) {
            if (isEdit) {
                changeShopSelectState(shopName, isSelected);
                updateRemoveButtonState();
            } else {
                // In normal mode, the shop's flag is reverted now, and every item id of that shop
                // is sent, such as "21,22,". Success then sets those items and recomputes the shop
                // from them.
                for (BaseCartEntity entity : datas) {
                    if (entity instanceof ShopEntity) {
                        ShopEntity shopEntity = (ShopEntity) entity;
                        if (shopEntity.getName().equals(shopName)) {
                            shopEntity.setSelected(!isSelected);
                        }
                    }
                }

                StringBuffer cartIds = new StringBuffer();
                for (BaseCartEntity _entity : datas) {
                    if (_entity instanceof CartEntity) {
                        CartEntity cartEntity = (CartEntity) _entity;
                        if (cartEntity.getShopName().equals(shopName)) {
                            cartIds.append(cartEntity.getCartId());
                            cartIds.append(",");
                        }
                    }
                }
                if (cartIds.toString().length() > 0) {
                    requestUpdateCartSelectState(cartIds.toString(), isSelected);
                }
            }
            // Redraws in both modes, covering the reverted flags in normal mode and the local
            // change in edit mode.
            mCartAdapter.notifyDataSetChanged();
        }

        @Override
        public void showEditQtyDialog(String cartId, int qty) {
            showModityQtyDialog(cartId, qty);
        }

        @Override
        public void showGiftListDialog(String title, ArrayList<GiftEntity> entities) {
            showCartGiftDialog(title, entities);
        }
    }

    /**
     * Handles the reply to requestCompute. A lost connection shows the retry panel; a non-JSON
     * reply only toasts; JSON goes to handleComputeResponse after the dialog closes.
     */
    private class ComputeCallback extends SimpleAbstractCallback {
        @Override
        public void onConnectIsFail() {
            dismissLoadingDialog();
            toastCenter(getString(R.string.connection_fail));
            showConnectFailState();
        }

        @Override
        public void onResponseIsJson(SimpleResult result) {
            dismissLoadingDialog();
            String resultString = result.getResultString();
            handleComputeResponse(resultString);
        }

        @Override
        public void onResponseNotIsJson(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }
    }

    /**
     * Totals callback. It never closes the loading dialog; the list and change callbacks do that.
     * On success it replaces rootEntity, redraws the bottom bar and swaps the progress bar back
     * for the totals. Failures show the retry panel.
     */
    private class GetCartSelectedViewCallback extends SimpleAbstractCallback {

        @Override
        public void onConnectIsFail() {
            toastCenter(getString(R.string.connection_fail));
            showConnectFailState();
        }

        @Override
        public void onResponseIsJson(SimpleResult result) {
            try {
                JSONObject jo = new JSONObject(result.getResultString());
                parseRootData(jo);
                setupBottomNormalView();
                showTotalPriceView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseNotIsJson(SimpleResult result) {
            toastCenter(getString(R.string.response_none));
            showConnectFailState();
        }
    }

    /**
     * Favourites callback. Code 0 toasts and broadcasts the add-favourite action. Code 1 toasts
     * and opens login. Other codes only toast. Only JSONException is caught, and the dialog closes
     * afterwards either way.
     */
    private class CollectCallback extends SimpleAbstractCallback {
        @Override
        public void onConnectIsFail() {
            dismissLoadingDialog();
            toast(R.string.connection_fail);
        }

        @Override
        public void onResponseIsJson(SimpleResult result) {
            try {
                JSONObject resultJo = new JSONObject(result.getResultString());
                int code = resultJo.getInt("Code");
                if (code == 0) {
                    toast("收藏成功");
                    getActivity()
                            .sendBroadcast(
                                    new Intent(
                                            "com.dalnetra.app.addfavarite"));
                } else if (code == 1) {
                    toast(resultJo.getString("Message"));
                    ActivityUtil.startLogin(getActivity());
                } else {
                    toast(resultJo.getString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dismissLoadingDialog();
        }

        @Override
        public void onResponseNotIsJson(SimpleResult result) {
            dismissLoadingDialog();
            toast("收藏失败，请稍后重试！");
        }
    }
}
