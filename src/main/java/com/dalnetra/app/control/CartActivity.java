/*
 * Hosts the cart screen. CartFragment fills the content area, and two tab buttons switch between
 * the cart and a prescription list opened as a web page. On startup the activity first requests
 * the prescription cart count and shows a red dot when it is above zero. It then adds the fragment
 * and selects a tab by clicking it according to the action extra. The fragment drives the
 * toolbar's right text and its visibility through the listener methods, and a tap on that text
 * calls the fragment's editAction.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsania.productdetail.util.DataCallBack;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.cart.fragment.CartFragment;
import com.dalnetra.app.cart.listener.IToolbarRightButtonListener;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车和处方商品页面
 */
public class CartActivity extends BasicActivity implements IToolbarRightButtonListener, View.OnClickListener {

    private ImageView cartRedPoint, rxRedPoint;
    private KadToolBar mKadToolBar;
    private TextView cartButton, requireButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the enter and exit animation is set here; no tab selection runs again for the new
        // intent.
        this.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
    }

    private void initData() {
        requestRxCount();
        showCartFragment();
        String selectedRx = getIntent().getStringExtra("action");
        // Only the action value selectedRx, in any letter case, selects the prescription tab; a
        // missing or other value selects the cart tab.
        if (!TextUtils.isEmpty(selectedRx) && "selectedRx".equalsIgnoreCase(selectedRx)) {
            // performClick runs onClick, so arriving on the prescription tab also opens its web
            // page at once.
            requireButton.performClick();
        } else {
            cartButton.performClick();
        }
    }

    private void initView() {
        mKadToolBar = (KadToolBar) findViewById(R.id.tb_rx_cart);
        cartRedPoint = (ImageView) findViewById(R.id.iv_cart_red_point);
        rxRedPoint = (ImageView) findViewById(R.id.iv_rx_red_point);
        mKadToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {

            @Override
            public void onClick() {
                // Looked up by the same class-name tag that showCartFragment uses; the toolbar tap
                // expects that fragment to be present.
                CartFragment cartFragment = (CartFragment) getSupportFragmentManager().findFragmentByTag(
                        CartFragment.class.getSimpleName());
                cartFragment.editAction(mKadToolBar);
            }
        });
        cartButton = (TextView) findViewById(R.id.tv_cart);
        cartButton.setOnClickListener(this);
        requireButton = (TextView) findViewById(R.id.tv_rx);
        requireButton.setOnClickListener(this);
    }

    @Override
    public void changeToolBarState(String content) {
        if (mKadToolBar != null && mKadToolBar.getRightTextView() != null) {
            mKadToolBar.getRightTextView().setText(content);
        }
    }

    @Override
    public void visibleToolBarRightText(int visible) {
        if (mKadToolBar != null && mKadToolBar.getRightTextView() != null) {
            mKadToolBar.getRightTextView().setVisibility(visible);
        }
    }

    @Override
    public void isShowRedPoint(int visible) {
        // Searches inside the toolbar view rather than the whole layout; the null check skips the
        // change when the toolbar has no such child.
        ImageView redPoint = (ImageView) mKadToolBar.findViewById(R.id.iv_cart_red_point);
        if (null != redPoint) {
            redPoint.setVisibility(visible);
        }
    }

    private void requestRxCount() {
        // Only a JSON response updates the dot; connection failures and non-OK results leave it as
        // it was.
        DataCallBack callBack = new DataCallBack() {

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {

            }

            @Override
            public void onResponseIsJson(SimpleResult result) {
                try {
                    JSONObject jsonBody = new JSONObject(result.getResultString());
                    int itemCount = 0;
                    // A missing TotalItemCount counts as 0, so the dot is hidden; a count of 3
                    // shows it.
                    if (jsonBody.has("TotalItemCount")) {
                        itemCount = jsonBody.getInt("TotalItemCount");
                    }
                    rxRedPoint.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // The callback's hashCode serves as handler key, request id and task key, which lets the
        // message handler route the response back here.
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cartType", "4"));
        StringBuffer sb = new StringBuffer();
        // 提交参数
        sb.append(Const.URL_CAR_NUM).append(ParamUtil.concatGetParams(params))
                .append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        // 提交请求
        HttpRequest resqnumRequest = new HttpRequest(null, callBack.hashCode(), sb.toString(), getMessageHandler());
        // Registered as a task before the request starts.
        addTask(callBack.hashCode(), resqnumRequest);
        resqnumRequest.start();
    }

    private void showCartFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
        // A CartFragment is created and added under the class-name tag only when none is found, so
        // repeated calls do not stack fragments.
        if (null == fragment) {
            transaction.replace(R.id.fl_cart_content, new CartFragment(), CartFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        } else {
            transaction.show(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        cartButton.setSelected(true);
        requireButton.setSelected(false);
        switch (v.getId()) {
        case R.id.tv_cart:
            // The cart tab shows the toolbar's right text for CartFragment's edit action. The
            // prescription tab hides it, records the click, and opens the prescription page URL
            // from the global config in a web view.
            mKadToolBar.getRightTextView().setVisibility(View.VISIBLE);
            break;
        case R.id.tv_rx:
            mKadToolBar.getRightTextView().setVisibility(View.GONE);
            KadMobClickAgentUtil.recordCartClickDrugList(this);
            ActivityUtil.startWebview(this, App.getInstance().getGlobalConfig().getRxAppDetailUrl());
            break;
        }
    }
}
