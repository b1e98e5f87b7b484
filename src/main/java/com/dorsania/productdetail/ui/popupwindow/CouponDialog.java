/*
 * Shows a dialog listing a product's coupons, marks which ones the signed-in user already holds,
 * and lets the user claim a coupon by tapping its row. Building the dialog also asks the server
 * for the user's coupon status. The reply sets each coupon's received flag in the shared
 * couponList and refreshes the adapter. Claiming sends a second request, and on the success
 * message it runs the status request again. Both requests are registered with the host fragment
 * under the callback's hash code before they start, and the host context must be a
 * FragmentActivity.
 */
package com.dorsania.productdetail.ui.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorsania.productdetail.BaseContract;
import com.dorsania.productdetail.entity.ActivityList;
import com.dorsania.productdetail.entity.CouponStatus;
import com.dorsania.productdetail.presenter.ProductPresenter;
import com.dorsania.productdetail.ui.adapter.CouponAdapter;
import com.dalnetra.app.util.ScreenUtils;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.HostPort;

import java.util.List;

public class CouponDialog extends Dialog implements View.OnClickListener {
    public List<ActivityList.CouponList> couponList;
    ListView couponListView;
    CouponAdapter couponAdapter;
    private Context mContext;
    private BasicFragment frag;
    private String productId;


    /**
     * The view must be a BasicFragment, because requests are queued on it and routed through its
     * message handler; the cast throws otherwise. init starts the status request, so constructing
     * the dialog already goes to the network.
     */
    public CouponDialog(BaseContract.BaseView<ProductPresenter> view, Context context, List<ActivityList.CouponList> couponList, String produtId, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.couponList = couponList;
        this.productId = produtId;
        frag = (BasicFragment) view;
        init();
    }


    private void init() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.module_layout_ticket, null);
        setContentView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Module_dialog_anim_style);
        }
        ImageView imageView = (ImageView) inflate.findViewById(R.id.module_ticket_off);
        imageView.setOnClickListener(this);
        couponListView = (ListView) inflate.findViewById(R.id.module_ticket_lv);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) couponListView.getLayoutParams();
        // Fixes the list at 60% of the screen height, e.g. 1920 px gives 1152 px; this cast needs
        // the context to be a FragmentActivity.
        layoutParams1.height = (int) (ScreenUtils.getScreenHeight((FragmentActivity) mContext) * 0.6);
        couponAdapter = new CouponAdapter(mContext, couponList);
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's coupon id is what gets sent as the ActivityID query parameter.
                requestLingQuan(couponList.get(position).getCouponId());
            }
        });
        requestCouponStatus(productId);
    }


    /**
     * 获取优惠券与用户的状态
     *
     * @param productId
     */
    private void requestCouponStatus(String productId) {
        AbstractCallback abstractCallback = new AbstractCallback() {
            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                // 需要 regist
                Gson gson = new Gson();
                CouponStatus couponStatus = gson.fromJson(simpleResult.getResultString(), CouponStatus.class);
                // Only a failed result that carries the login-required message sends the user to
                // log in; any other reply, including other failures, falls through to the status
                // merge below.
                if (!couponStatus.isResult() && couponStatus.getMessage().equals("请先登录！")) {
                    HostPort.getHostPort().goLogin(mContext);
                } else {
                    if (couponStatus.getData() != null && couponStatus.getData().size() > 0) {
                        // For each coupon, the first status entry whose code matches the coupon
                        // id, ignoring case, sets its received flag (status 1 means received).
                        // Coupons with no match keep their earlier flag, and a missing or empty
                        // data list changes nothing.
                        for (int i = 0; i < couponList.size(); i++) {
                            ActivityList.CouponList couponList1 = couponList.get(i);
                            for (int j = 0; j < couponStatus.getData().size(); j++) {
                                CouponStatus.DataBean dataBean = couponStatus.getData().get(j);
                                if (dataBean.getPrmCode().equalsIgnoreCase(couponList1.getCouponId())) {
                                    couponList.get(i).setReceive((dataBean.getStatus() == 1));
                                    break;
                                }
                            }

                        }
                        couponAdapter.notifyDataSetChanged();
                    }
                }


                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            }

            @Override
            public void onConnectFail() {
            }
        };
        // The callback's hash code is the key that ties this request to its callback. The task is
        // added to the fragment and the callback is stored in the handler before start, so the
        // reply can be routed back. HTTP errors and connection failures are ignored.
        HttpRequest httpRequest = new HttpRequest(null, abstractCallback.hashCode(),
                Const.URL_API_HOST + "product/GetProductCouponByUser?productId=" + productId,  frag.getMessageHandler());
        frag.addTask(abstractCallback.hashCode(), httpRequest);
        frag.getMessageHandler().put(abstractCallback.hashCode(), abstractCallback);
        httpRequest.start();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Sets the host activity's window back to full opacity after closing, undoing any dimming
        // applied while the dialog was up.
        WindowManager.LayoutParams params = ((FragmentActivity) mContext).getWindow().getAttributes();
        params.alpha = 1.0f;
        ((FragmentActivity) mContext).getWindow().setAttributes(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.module_ticket_off:
                dismiss();
            default:
                break;
        }
    }


    /**
     * 领券
     */
    public void requestLingQuan(String activityId) {
        AbstractCallback abstractCallback = new AbstractCallback() {
            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                // The reply is a plain message string. Double quotes are stripped before it is
                // shown and compared, so a quoted message still matches the literal texts below.
                Toast.makeText(mContext, simpleResult.getResultString().replaceAll("\\\"", ""), Toast.LENGTH_LONG).show();
                // 需要 regist
                if ("请先登录！".equals(simpleResult.getResultString().replaceAll("\\\"", ""))) {
                    HostPort.getHostPort().goLogin(mContext);
                } else {
                    // 领取成功
                    if ("领取成功！".equals(simpleResult.getResultString().replaceAll("\\\"", ""))) {
                        // After a successful claim the status is fetched again, so the list shows
                        // the coupon as received.
                        requestCouponStatus(productId);
                    }
                }
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            }

            @Override
            public void onConnectFail() {
            }
        };
        HttpRequest httpRequest = new HttpRequest(null, abstractCallback.hashCode(), Const.URL_OBTAIN_COUPON + "?ActivityID=" + activityId,  frag.getMessageHandler());
        frag.addTask(abstractCallback.hashCode(), httpRequest);
        frag.getMessageHandler().put(abstractCallback.hashCode(), abstractCallback);
        httpRequest.start();
    }

}
