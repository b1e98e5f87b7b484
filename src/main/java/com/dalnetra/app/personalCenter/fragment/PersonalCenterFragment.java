package com.dalnetra.app.personalCenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.db.entity.ScanHistory;
import com.dorsania.db.service.ScanHistoryDbService;
import com.dorsania.index.bean.StatisticsEntity;
import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.kpermissions.Action;
import com.dorsania.kpermissions.KPermission;
import com.dorsania.kpermissions.Permission;
import com.dorsania.wxj.config.Const;
import com.zenberix.PermissionSetting;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.entity.CusInfoEntity;
import com.dalnetra.app.inter.OnItemClickListener;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.link.location.LocationModule;
import com.dalnetra.app.personalCenter.adapter.PersonalCenterAdapter;
import com.dalnetra.app.personalCenter.adapter.PersonalTypeFunctionBlockAdapter;
import com.dalnetra.app.personalCenter.entity.BasePcEntity;
import com.dalnetra.app.personalCenter.entity.FunctionBlockEntity;
import com.dalnetra.app.personalCenter.entity.OrdersNumEntity;
import com.dalnetra.app.personalCenter.entity.ProductEntity;
import com.dalnetra.app.personalCenter.entity.ScoreCouponCollectNumEntity;
import com.dalnetra.app.personalCenter.entity.SimpleAdEntity;
import com.dalnetra.app.personalCenter.entity.TypeFunctionBlockData;
import com.dalnetra.app.personalCenter.entity.UserInfoEntity;
import com.dalnetra.app.personalCenter.support.PersonalCenterTypeSupport;
import com.dalnetra.app.personalCenter.ui.PasswordAlterWarningFragment;
import com.dalnetra.app.personalCenter.util.DataInitialize;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.toolbar.ToolBarUtil;
import com.dalnetra.app.util.ActivityUtil;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.ConnectivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.recyclerview.MultiRecyclerView;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends BasicFragment implements View.OnClickListener {
    private RefreshBroadcastReceiver mReceiver;
    private View mContentView;
    private MultiRecyclerView mRecyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private PersonalCenterAdapter mAdapter;
    private List<BasePcEntity> dataLists = new ArrayList<BasePcEntity>();
    private int indexPage = 1;//初始页为1
    private static int pageSize = 10;
    private int totalPage;
    private String historyIds = "";//推荐使用
    private int minSize = 0;//推荐前的元素个数
    private View mVMsgNum;
    private LinearLayout mLlActionBar;
    private TextView mTvTitle;
    private ImageView mIvGoTop;
    private boolean unReadMessageCountFlag = false;
    private boolean isLoading = false;
    long[] clickTimestamps = new long[2];
    private static final String SIMPLE_OLDUSER_AD = "android.presonalcenter.olduser.simple.ad";//老用户广告
    private static final String SIMPLE_NEWUSER_AD = "android.presonalcenter.newuser.simple.ad";//新用户广告
    private static final String SIMPLE_UNLOGIN_AD = "android.presonalcenter.unlogin.simple.ad";//未登录的广告
    private static final String FUNCTION_BLOCK_AD = "android.person.center.function.area.ad";//功能区广告
    private PasswordAlterWarningFragment passwordAlterWarningFragment;
    private StatisticsEntity statisticsEntity;
    boolean needAlterPassword = false;
    private PermissionSetting setting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnetra.app.action.login.success");//登录成功
        filter.addAction("com.dalnetra.app.action.logout");//退出登录
        filter.addAction("com.dalnetra.app.action.message.change");//消息
        filter.addAction("com.dalnetra.app.cancelfavarite");
        filter.addAction("com.dalnetra.app.addfavarite");
        filter.addAction("com.dalnetra.app.action.pay.success");
        filter.addAction("com.dalnetra.app.action.cancel.order");
        filter.addAction("com.dalnetra.app.action.comfirm.receive");
        filter.addAction("com.dalnetra.app.action.submit.success");
        filter.addAction("com.dalnetra.app.action.integral.changed");
        filter.addAction("com.dalnetra.app.action.order.comment.success");//订单评价
        filter.addAction("com.dalnetra.app.action.bins.success");
        filter.addAction("com.dalnetra.app.action.modify.userinfo.success");
        filter.addAction("com.dalnetra.app.action.scan.history.change");
        filter.addAction("com.dalnetra.app.action.active.success");
        filter.addAction("com.dalnetra.appaction.update.user.info");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new RefreshBroadcastReceiver();
        getActivity().registerReceiver(mReceiver, filter);

        setting =new PermissionSetting(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_new_personal_center, null);
        statisticsEntity = com.dorsania.index.util.StatisticsUtil.getStatisticsEntity(getActivity().getApplication());
        initView();
        setupData();
        initRecyclerViewListener();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null && mAdapter.getmAnimView() != null) {
            mAdapter.getmAnimView().stopAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null && mAdapter.getmAnimView() != null) {
            mAdapter.getmAnimView().startAnim();
        }
        if (!isLoading && isLogin()) {
            isLoading = true;
            requestAllTypeNumData();
            requestSuperMemberData();
            if (needAlterPassword) {
                showPasswordAlterDialog();
            }
        }
        refreshUnreadMessageCount();
    }

    private void setupData() {
        dataLists = DataInitialize.initDataList();
        minSize = dataLists.size();
        getHistoryIds();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PersonalCenterAdapter(getActivity(), dataLists, new PersonalCenterTypeSupport());
        mAdapter.setTypeFunctionBlockAdapterListener(new PersonalTypeFunctionBlockAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String url) {
                goLink(url);
            }
        });
        mAdapter.setOnViewClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new MultiRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (indexPage > totalPage || indexPage > 5) {
                    mRecyclerView.setNoMore(true);
                    if (dataLists.size() == minSize) {//前面没有推荐商品，显示空footer
                        mRecyclerView.setFooterEmptyText();
                        return;
                    }
                } else {
                    requestRecommonData(false);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object object, int position) {
                BasePcEntity entity = dataLists.get(position);
                if (entity instanceof SimpleAdEntity) {
                    goLink(((SimpleAdEntity) entity).getLinkUrl());
                } else if (entity instanceof ProductEntity) {
                    goGoodsDetail(((ProductEntity) entity).getCode());
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object object, int position) {
                return false;
            }
        });
        requestFunctionBlockAdData();
        if (LoginUtil.getInstance().isLogin(getActivity())) {
            requestSuperMemberData();
            requestAllTypeNumData();
            requestIsOldUserData();
            requestRecommonData(true);
            KPermission.with(getActivity())
                    .permission(Permission.Group.LOCATION)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            LocationModule.start(getActivity(), WebViewCookieManager.getUserIdFromCookies(), ClientUtil.getInstance().
                                    getClientId(getActivity().getApplicationContext()));
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (setting != null){
                                setting.showSetting(permissions);
                            }
                        }
                    })
                    .start();

        } else {//未登录
            updateScanCountState();
            requestSimpleAdData(SIMPLE_UNLOGIN_AD);//请求商品上面的广告
            mRecyclerView.setFooterEmptyText();
            mRecyclerView.setMinFooterHeight(DensityUtil.dip2px(getActivity(), 0));
        }

    }

    /**
     * 获取浏览历史的商品ID
     */
    private void getHistoryIds() {
        List<String> scanList = new ArrayList<>();
        ScanHistoryDbService service = ScanHistoryDbService.getInstance(getActivity().getApplicationContext());
        List<ScanHistory> historyList = service.loadByDesc(0, 10);
        for (ScanHistory h : historyList) {
            scanList.add(h.getProductId());
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < scanList.size(); i++) {
            builder.append(scanList.get(i));
            if (i != scanList.size() - 1) {
                builder.append(",");
            }
        }
        historyIds = builder.toString();
    }

    private void initView() {
        mRecyclerView = (MultiRecyclerView) mContentView.findViewById(R.id.mrv_personal_center);
        mLlActionBar = (LinearLayout) mContentView.findViewById(R.id.ll_pc_actionbar);
        mContentView.findViewById(R.id.tv_pc_setting).setOnClickListener(this);
        mContentView.findViewById(R.id.fl_pc_msg).setOnClickListener(this);
        mLlActionBar.setOnClickListener(this);
        mVMsgNum = mContentView.findViewById(R.id.v_msg_point);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_pc_actionbar_title);
        mIvGoTop = (ImageView) mContentView.findViewById(R.id.pc_iv_gotop);
        mIvGoTop.setOnClickListener(this);


        if (((MainActivity) getActivity()).isShowUnRead()) {
            mVMsgNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_user_logo:
            case R.id.tv_pc_user_nick_name:
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    //查看个人最新信息
                    ActivityUtil.startPersonalDataActivity(getActivity());
                } else {
                    ActivityUtil.startLogin(getActivity());
                }
                break;
            case R.id.btn_pc_go_login_or_register:
                KadMobClickAgentUtil.recordUserLoginOrRegister(getContext().getApplicationContext());
                ActivityUtil.startLogin(getActivity());
                break;
            case R.id.tv_pc_setting:
                KadMobClickAgentUtil.recordUserSetting(getContext().getApplicationContext());
                ActivityUtil.startSetting(getActivity());
                break;
            case R.id.ll_pc_all_orders://所有订单
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    KadMobClickAgentUtil.recordUserOrder(getContext().getApplicationContext());
                    ActivityUtil.startOrderList(getActivity(), 0);
                    return;
                } else {
                    ActivityUtil.startLogin(getActivity());
                    return;
                }
            case R.id.ll_pc_prepay_orders://待付款
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    KadMobClickAgentUtil.recordUserPayment(getContext().getApplicationContext());
                    ActivityUtil.startOrderList(getActivity(), 1);
                    return;
                } else {
                    ActivityUtil.startLogin(getActivity());
                    return;
                }
            case R.id.ll_pc_predeliver_orders://待发货
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    KadMobClickAgentUtil.recordUserConsignment(getContext().getApplicationContext());
                    ActivityUtil.startOrderList(getActivity(), 2);
                    return;
                } else {
                    ActivityUtil.startLogin(getActivity());
                    return;
                }
            case R.id.ll_pc_prereceive_orders://待收货
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    KadMobClickAgentUtil.recordUserConsignee(getContext().getApplicationContext());
                    ActivityUtil.startOrderList(getActivity(), 3);
                    return;
                } else {
                    ActivityUtil.startLogin(getActivity());
                    return;
                }
            case R.id.ll_pc_pre_evaluate://待评价
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    KadMobClickAgentUtil.recordUserUnevaluated(getContext().getApplicationContext());
                    ActivityUtil.startOrderList(getActivity(), 8);
                    return;
                } else {
                    ActivityUtil.startLogin(getActivity());
                    return;
                }
            case R.id.ll_pc_my_coupon://我的优惠券
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    KadMobClickAgentUtil.recordUserMyCoupon(getContext().getApplicationContext());
                    ActivityUtil.startMyCoupon(getActivity());
                    return;
                } else {
                    ActivityUtil.startLogin(getActivity());
                    return;
                }
            case R.id.ll_pc_my_score://我的积分
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    KadMobClickAgentUtil.recordUserMyIntegral(getContext().getApplicationContext());
                    ActivityUtil.goMyIntegralActivity(getActivity());
                    return;
                } else {
                    ActivityUtil.startLogin(getActivity());
                    return;
                }
            case R.id.ll_pc_my_collect://我的收藏
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    KadMobClickAgentUtil.recordUserMyEnshrine(getContext().getApplicationContext());
                    ActivityUtil.startCollectionDirectory(getActivity());
                    return;
                } else {
                    ActivityUtil.startLogin(getActivity());
                    return;
                }
            case R.id.fl_pc_msg:
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    SPUtils.put(getActivity(), "new_message_isClick", true);
                    ((MainActivity) getActivity()).setShowUnRead(false);
                    if (null != mVMsgNum) {
                        mVMsgNum.setVisibility(View.GONE);
                    }
                    startMessageCenter();
                    return;
                } else {
                    ActivityUtil.startLogin(getActivity());
                    return;
                }
            case R.id.ll_pc_refund_order: //退款
                if (LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    KadMobClickAgentUtil.recordUserAfterSale(getContext().getApplicationContext());
                    ActivityUtil.goRefundActivity(getActivity());
                } else {
                    ActivityUtil.startLogin(getActivity());
                }
                return;
            case R.id.ll_pc_actionbar:
                doubleClick();
                return;
            case R.id.pc_iv_gotop:
                mRecyclerView.scrollToPosition(1);
                mAdapter.notifyDataSetChanged();
                mTvTitle.setVisibility(View.INVISIBLE);
                return;
            default:
                // 其他控件：未登录时跳转登录
                if (!LoginUtil.getInstance().isLogin(getActivity().getApplicationContext())) {
                    ActivityUtil.startLogin(getActivity());
                }
                break;
        }
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        private boolean isConnected = ConnectivityUtil.isConnected(getActivity());//是否有网络;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
                mRecyclerView.reset();
                refresh();//刷新界面
                refreshUnreadMessageCount();
                needAlterPassword = intent.getBooleanExtra("isNeedAlterPwd", false);
            } else if ("com.dalnetra.app.action.logout".equals(intent.getAction())) {
                showLoginOutCenter();
                removeRecomendDataByLogoutState();
                needAlterPassword = false;
            } else if ("com.dalnetra.app.action.message.change".equals(intent.getAction())) {
               
                if (mVMsgNum != null) {
                    mVMsgNum.setVisibility(View.VISIBLE);
                }
                SPUtils.put(getActivity(), "new_message_isClick", false);
                ((MainActivity) getActivity()).setShowUnRead(true);
            } else if ("com.dalnetra.app.addfavarite".equals(intent.getAction())
                    || "com.dalnetra.app.cancelfavarite".equals(intent.getAction())
                    || "com.dalnetra.app.action.addconpon".equals(intent.getAction())
                    || "com.dalnetra.appaction.update.user.info".equals(intent.getAction())) {
                requestAllTypeNumData();
            } else if ("com.dalnetra.app.action.pay.success".equals(intent.getAction())
                    || "com.dalnetra.app.action.cancel.order".equals(intent.getAction())
                    || "com.dalnetra.app.action.comfirm.receive".equals(intent.getAction())
                    || "com.dalnetra.app.action.submit.success".equals(intent.getAction())
                    || "com.dalnetra.app.action.integral.changed".equals(intent.getAction())
                    || "com.dalnetra.app.action.bins.success".equals(intent.getAction())
                    || "com.dalnetra.app.action.modify.userinfo.success".equals(intent.getAction())
                    || "com.dalnetra.app.action.order.comment.success".equals(intent.getAction())) {//刷新界面
                refresh();
            } else if ("com.dalnetra.app.action.scan.history.change".equals(intent.getAction())) {
                updateScanCountState();
            } else if ("com.dalnetra.app.action.active.success".equals(intent.getAction())) {
                requestAllTypeNumData();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean has = ConnectivityUtil.isConnected(getActivity());
                if (isConnected == has) {
                    return;
                }
                isConnected = has;
                if (isConnected) {//有网络时刷新
                    refresh();
                }
            }
        }
    }

    private void refresh() {
        requestFunctionBlockAdData();
        if ((dataLists.size() == minSize)) {
            getHistoryIds();//刷新historyIds
            mRecyclerView.reset();
            requestRecommonData(true);
        }

        if (LoginUtil.getInstance().isLogin(getActivity())) {
            requestIsOldUserData();//老用户
            requestAllTypeNumData();
            requestSuperMemberData();
        } else {
            requestSimpleAdData(SIMPLE_UNLOGIN_AD);
        }
    }

    /**
     * @return true 有新的足迹
     */
    private boolean hasFootPrint() {
        boolean hasNewFoot = false;
        try {
            hasNewFoot = (boolean) SPUtils.get(getActivity(), "footprint", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNewFoot;
    }

    private class SuperMemberCallBack extends AbstractCallback {

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            isLoading = false;
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            isLoading = false;

        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
            isLoading = false;
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            JSONObject obj;
            try {
                obj = new JSONObject(result.getResultString());
                UserInfoEntity entity = (UserInfoEntity) dataLists.get(0);
                if (obj.has("Result") && obj.getBoolean("Result") && obj.has("Data")) {
                    if (null == obj.getJSONObject("Data")) {
                        return;
                    }
                    JSONObject data = obj.getJSONObject("Data");
                    if (data.has("IsSuperMember")) {
                        boolean isSuper = data.getBoolean("IsSuperMember");
                        entity.setSuperMember(isSuper);
                    }
                    if (data.has("IsAlreadyBindKad")) {
                        boolean isActive = data.getBoolean("IsAlreadyBindKad");
                        entity.setAlreadyBindKad(isActive);
                    }
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                isLoading = false;
            }


        }

    }

    /**
     * 获取超级会员信息
     */
    private void requestSuperMemberData() {
        SuperMemberCallBack call = new SuperMemberCallBack();
        getMessageHandler().put(call.hashCode(), call);
        String url = Const.URL_SUPER_MEMBER_INFO + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString();
        HttpRequest messageRequest = new HttpRequest(null, call.hashCode(), url, getMessageHandler());
        addTask(call.hashCode(), messageRequest);
        messageRequest.start();
    }

    private class AllTypeNumCallBack extends AbstractCallback {

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            isLoading = false;
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            isLoading = false;


        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);

        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            doWithData(result.getResultString());
            isLoading = false;
        }

    }

    /**
     * 获取各种信息
     */
    private void requestAllTypeNumData() {
        isLoading = true;
        AllTypeNumCallBack call = new AllTypeNumCallBack();
        getMessageHandler().put(call.hashCode(), call);
        HttpRequest messageRequest = new HttpRequest(null, call.hashCode(), Const.URL_PERSONAL_CENTER_NUM, getMessageHandler());
        addTask(call.hashCode(), messageRequest);
        messageRequest.start();
    }

    public void doWithData(String jsonData) {
        Gson gson = new Gson();
        //解析CusInfoEntity
        CusInfoEntity entity = gson.fromJson(jsonData, new TypeToken<CusInfoEntity>() {
        }.getType());
        if (null != entity && entity.Result) {
            //刷新个人中心资料
            UserInfoEntity userInfoEntity = (UserInfoEntity) dataLists.get(0);
            userInfoEntity.setUserId(entity.Data.UserId);
            userInfoEntity.setUserName(entity.Data.UserName);
            userInfoEntity.setUserLevelName(entity.Data.UserLevelName);
            userInfoEntity.setMobilePhone(entity.Data.MobilePhone);
            userInfoEntity.setNickName(entity.Data.NickName);
            userInfoEntity.setCusPic(entity.Data.CusPic);
            ////刷新个人中心页面收藏优惠券积分
            ScoreCouponCollectNumEntity scoreCouponCollectNumEntity = (ScoreCouponCollectNumEntity) dataLists.get(1);
            scoreCouponCollectNumEntity.setCollectNum(entity.Data.FavoriteCount);
            scoreCouponCollectNumEntity.setCouponNum(entity.Data.CouponAvailableCount);
            scoreCouponCollectNumEntity.setScoreNum(entity.Data.IntegralCount);
            //订单状态
            OrdersNumEntity orderNumEntity = (OrdersNumEntity) dataLists.get(2);
            orderNumEntity.setPreEvaluateNum(entity.Data.WaitingCommentsCount);
            orderNumEntity.setPrePayNum(entity.Data.OrderBePayCount);
            orderNumEntity.setPreReceiveNum(entity.Data.OrderBeReceivedCount);
            orderNumEntity.setPreDeliverNum(entity.Data.OrderBeShippedCount);

            FunctionBlockEntity blockEntity = (FunctionBlockEntity) dataLists.get(3);
            blockEntity.setMyEvaluateNum(entity.Data.AlreadyCommentCount);
            blockEntity.setFootPrintNum(scanHistoryCount());
            bingBadge(blockEntity);
            mAdapter.notifyDataSetChanged();

        } else {
            LoginUtil.getInstance().setLogin(getActivity().getApplicationContext(), false);
            getActivity().sendBroadcast(new Intent("com.dalnetra.app.action.logout"));
        }


    }

    /**
     * 绑定角标数量
     *
     * @param blockEntity
     */
    private void bingBadge(FunctionBlockEntity blockEntity) {
        if (null == blockEntity) {
            return;
        }
        if (null != blockEntity.getData() && blockEntity.getData().size() > 0) {
            for (int i = 0; i < blockEntity.getData().size(); i++) {
                TypeFunctionBlockData data = blockEntity.getData().get(i);
                if (data.isMyFootprintType()) {
                    data.setNum(blockEntity.getFootPrintNum());
                } else if (data.isMyEvaluationType()) {
                    data.setNum(blockEntity.getMyEvaluateNum());
                }
            }
        }


    }

    private class IsOldUserCallback extends AbstractCallback {
        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
            System.out.println(result.getResultString());
            if (Boolean.valueOf(result.getResultString())) {//老用户
                requestSimpleAdData(SIMPLE_OLDUSER_AD);
            } else {//新用户
                requestSimpleAdData(SIMPLE_NEWUSER_AD);
            }
        }
    }

    /**
     * 判断是否是老用户
     */
    private void requestIsOldUserData() {
        IsOldUserCallback call = new IsOldUserCallback();
        getMessageHandler().put(call.hashCode(), call);
        HttpRequest messageRequest = new HttpRequest(null, call.hashCode(), Const.URL_IS_OLDUSER, getMessageHandler());
        addTask(call.hashCode(), messageRequest);
        messageRequest.start();
    }

    /**
     * 与requestIsOldUserData相同，请求是否是老用户
     */
    private void requestFunctionBlockData() {
        IsOldUserCallback call = new IsOldUserCallback();
        getMessageHandler().put(call.hashCode(), call);
        HttpRequest messageRequest = new HttpRequest(null, call.hashCode(), Const.URL_IS_OLDUSER, getMessageHandler());
        addTask(call.hashCode(), messageRequest);
        messageRequest.start();
    }


    private class FunctionBlockAdCallback extends AbstractCallback {
        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            parseFunctionBlockAdData(result.getResultString());
        }
    }

    /**
     * 功能区广告
     */
    private void requestFunctionBlockAdData() {
        StringBuffer sb = new StringBuffer().append(Const.URL_ADS_INTERFACE).append("?id=").
                append(FUNCTION_BLOCK_AD).append(statisticsEntity.toPostParamString());
        FunctionBlockAdCallback call = new FunctionBlockAdCallback();
        getMessageHandler().put(call.hashCode(), call);
        HttpRequest request = new HttpRequest(null, call.hashCode(), sb.toString(), getMessageHandler());
        request.start();
        addTask(call.hashCode(), request);
    }

    private class SimpleAdCallback extends AbstractCallback {
        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            parseSimpleAdData(result.getResultString());
        }
    }

    /**
     * 获取不同人群的简单广告,未登录、新老用户
     */
    private void requestSimpleAdData(String type) {
        StringBuffer sb = new StringBuffer().append(Const.URL_ADS_INTERFACE).append("?id=").
                append(type).append(statisticsEntity.toPostParamString());
        SimpleAdCallback call = new SimpleAdCallback();
        getMessageHandler().put(call.hashCode(), call);
        HttpRequest request = new HttpRequest(null, call.hashCode(), sb.toString(), getMessageHandler());
        request.start();
        addTask(call.hashCode(), request);
    }

    private class RecommondCallback extends AbstractCallback {
        private final boolean isRefresh;

        public RecommondCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onConnectFail() {
            mRecyclerView.loadMoreComplete();
            toast(R.string.kadindex_connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            mRecyclerView.loadMoreComplete();
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            parseGridData(result.getResultString(), isRefresh);
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.loadMoreComplete();
                }
            });
        }

        @Override
        public void onResponseNotJson(SimpleResult result) {
            super.onResponseNotJson(result);
            mRecyclerView.loadMoreComplete();
        }
    }

    /**
     * 请求推荐信息
     */
    private void requestRecommonData(boolean isRefresh) {
        RecommondCallback recomendCallback = new RecommondCallback(isRefresh);
        getMessageHandler().put(recomendCallback.hashCode(), recomendCallback);
        if (isRefresh) {
            indexPage = 1;
        }
        StringBuffer sb = new StringBuffer().append(Const.URL_INDEX_RECOMMEND).append("?siteid=").append(30).append("&pageIndex=")
                .append(indexPage).append("&pageSize=").
                append(pageSize).append("&historyIds=").append(historyIds).append(statisticsEntity.toPostParamString());
        HttpRequest recomendRequest = new HttpRequest(null, recomendCallback.hashCode(), sb.toString(), getMessageHandler());
        addTask(recomendCallback.hashCode(), recomendRequest);
        recomendRequest.start();
    }

    /**
     * 获取推荐数据
     *
     * @param result
     */
    private void parseGridData(String result, boolean isRefresh) {
        try {
            JSONObject obj = new JSONObject(result);
            int resultCode = obj.getInt("Code");
            totalPage = obj.getInt("TotalPage");
            if (resultCode == 0) {//获取数据成功
                JSONArray productInfoList = KadJsonUtil.getJSONArray(obj, "Data");
                if (null != productInfoList && productInfoList.length() > 0) {
                    int length = productInfoList.length();
                    if (length > 0 && isRefresh) {
                        BasePcEntity pcEntity = new BasePcEntity();
                        pcEntity.setItemType(5);
                        dataLists.add(pcEntity);
                    }
                    for (int i = 0; i < length; i++) {
                        JSONObject item = productInfoList.getJSONObject(i);
                        ProductEntity entity = new ProductEntity();
                        entity.setAdvertisement((String) KadJsonUtil.parseJson(item, "Advertisement", ""));
                        entity.setSalePrice((Double) KadJsonUtil.parseJson(item, "SalePrice", 0d));
                        entity.setMarketPrice((Double) KadJsonUtil.parseJson(item, "MarketPrice", 0d));
                        entity.setIsRx((Double) KadJsonUtil.parseJson(item, "IsRx", 0d));
                        entity.setCode((String) KadJsonUtil.parseJson(item, "WareSkuCode", ""));
                        entity.setName((String) KadJsonUtil.parseJson(item, "WareName", ""));
                        entity.setImageUrl((String) KadJsonUtil.parseJson(item, "Pic180", ""));
                        dataLists.add(entity);
                    }
                    int index = obj.getInt("PageIndex");
                    if (indexPage == index) {
                        indexPage++;//防止重复
                    }
                }
            } else {
                toast((String) KadJsonUtil.parseJson(obj, "Message", ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 刷新对应的项，适配器中的实际位置需加1
     */
    private void notifyRealItemChanged(int position) {
        mAdapter.notifyItemChanged(position + 1);
    }

    /**
     * 组装数据后，刷新
     *
     * @param result
     */
    private void parseSimpleAdData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            String pic = "";
            String link = "";
            if (jsonArray.length() > 0) {
                JSONObject object = jsonArray.getJSONObject(0);
                pic = (String) KadJsonUtil.parseJson(object, "Pic", "");
                link = (String) KadJsonUtil.parseJson(object, "Link", "");

            }
            SimpleAdEntity entity = (SimpleAdEntity) dataLists.get(4);
            entity.setImageUrl(pic);
            entity.setLinkUrl(link);
            notifyRealItemChanged(4);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 组装数据
     *
     * @param result
     */
    private void parseFunctionBlockAdData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);

            List<TypeFunctionBlockData> dataList = new ArrayList<TypeFunctionBlockData>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    TypeFunctionBlockData data = new TypeFunctionBlockData();
                    String pic = (String) KadJsonUtil.parseJson(object, "Pic", "");
                    String link = (String) KadJsonUtil.parseJson(object, "Link", "");
                    String name = (String) KadJsonUtil.parseJson(object, "Name", "");
                    String adId = (String) KadJsonUtil.parseJson(object, "AdPlaceId", "");
                    data.setName(name);
                    data.setLink(link);
                    data.setImgUrl(pic);
                    data.setAdId(adId);
                    dataList.add(data);
                }
            }
            FunctionBlockEntity entity = (FunctionBlockEntity) dataLists.get(3);
            entity.setData(dataList);
            bingBadge(entity);
            notifyRealItemChanged(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出到未登录状态，处理相应的展示
     */
    private void showLoginOutCenter() {
        mAdapter.notifyDataSetChanged();
        requestSimpleAdData(SIMPLE_UNLOGIN_AD);
    }

    /**
     * 清除商品推荐数据
     */
    private void removeRecomendDataByLogoutState() {
        int size = dataLists.size();
        if (size > minSize) {
            for (int i = size - 1; i >= minSize; i--) {
                dataLists.remove(i);
            }
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.setNoMore(true);
        mRecyclerView.setFooterEmptyText();
        mRecyclerView.setMinFooterHeight(DensityUtil.dip2px(getActivity(), 0));
    }

    /**
     * 根据滚动位置调整标题栏背景透明度和标题的显示
     */
    private void initRecyclerViewListener() {
        mRecyclerView.setOnIndexScrollListener(new MultiRecyclerView.OnIndexScrollListener() {
            @Override
            public void isShowFirstAndLastVisibleItem(int firstvisibleItem, int lastItem, int top) {

                if (firstvisibleItem > 20){//显示回到顶部
                    mIvGoTop.setVisibility(View.VISIBLE);
                }else mIvGoTop.setVisibility(View.GONE);

                if (firstvisibleItem == 1) {
                    if (mAdapter == null || mAdapter.getUserMsgView() == null) {
                        return;
                    }
                    if (mRecyclerView.getChildCount() <= 2)
                        return;

                    int height = mAdapter.getUserMsgView().getHeight();//个人用户信息区域高度
                    int hasScollY = height - top;//已经滚动的距离
                    if (hasScollY < 50 || hasScollY == height) {
                        mLlActionBar.setBackgroundResource(R.color.transparent);
                        mLlActionBar.getBackground().setAlpha(0);
                    } else {
                        String color = ToolBarUtil.getIndexToolbarBgColorValue(getActivity());
                        mLlActionBar.setBackgroundColor(Color.parseColor(color));

                        int minHeight = height / 3;//滚动1/3开始逐渐显示
                        if (hasScollY < minHeight) {
                            hasScollY = minHeight;
                        }
                        // 最大透明度为 0.95 * 255
                        mLlActionBar.getBackground().setAlpha((int) (242.25 * hasScollY / (double) height));
                        if (hasScollY > 0.7 * height) {//多滑动2/3处才显示标题内容
                            mTvTitle.setVisibility(View.VISIBLE);
                        } else {
                            mTvTitle.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    String color = ToolBarUtil.getIndexToolbarBgColorValue(getActivity());
                    mLlActionBar.setBackgroundColor(Color.parseColor(color));
                    mTvTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScollState(int firstvisibleItem, int lastItem, int newState) {

            }

            @Override
            public void setActionBarHideOrVisible(int lastVisibleItem) {


            }

            @Override
            public void refershHeaderHideComplete() {
            }
        });
    }

    // 该方法执行了双击操作 滚动到顶部
    private void doubleClick() {
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();

        if (clickTimestamps[0] > SystemClock.uptimeMillis() - 500) {
            mRecyclerView.scrollToPosition(1);
            mAdapter.notifyDataSetChanged();
            mTvTitle.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 刷新本地维护的浏览历史数量
     */
    private void updateScanCountState() {
        FunctionBlockEntity entity = (FunctionBlockEntity) dataLists.get(3);
        entity.setFootPrintNum(scanHistoryCount());
        bingBadge(entity);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 本地保存的浏览记录数
     */
    private int scanHistoryCount() {
        ScanHistoryDbService service = ScanHistoryDbService.getInstance(getActivity().getApplicationContext());
        return (int) service.count();
    }

    /**
     * 请求未读消息数
     */
    private void refreshUnreadMessageCount() {
        if (!LoginUtil.getInstance().isLogin(this.getActivity()) || unReadMessageCountFlag) return;
        UnreadMessageCountCallBack callBack = new UnreadMessageCountCallBack();
        getMessageHandler().put(callBack.hashCode(), callBack);
        HttpRequest httpRequest = new HttpRequest(null, callBack.hashCode(), Const.URL_UNREAD_MESSAGE_COUNT, getMessageHandler());
        httpRequest.start();
        addTask(callBack.hashCode(), httpRequest);
    }

    private class UnreadMessageCountCallBack extends AbstractCallback {

        @Override
        public void onConnectFail() {
            unReadMessageCountFlag = false;
        }


        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            unReadMessageCountFlag = false;
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
            unReadMessageCountFlag = false;
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            String jsonString = result.getResultString();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("Result")) {
                    Boolean ret = jsonObject.getBoolean("Result");
                    if (ret) {
                        jsonObject = jsonObject.getJSONObject("Data");
                        if (jsonObject.has("UnReadCount")) {
                            int unReadCount = jsonObject.getInt("UnReadCount");
                            if (unReadCount >= 0) {
                                doWithUnreadCount(unReadCount);
                            } else {
                                if (null != mVMsgNum) {
                                    mVMsgNum.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onResponseJson(result);
        }
    }

    /**
     * 点击消息或者从消息界面返回后再隐藏小红点
     *
     * @param unReadCount
     */
    private void doWithUnreadCount(int unReadCount) {
        final int curMessageNum = (int) SPUtils.get(getActivity(), "message_center_unreadcount", 0);
        boolean newMsgNumClick = (boolean) SPUtils.get(getActivity(), "new_message_isClick", false);

        if (unReadCount <= curMessageNum && newMsgNumClick) {
            if (null == mVMsgNum) return;
            mVMsgNum.setVisibility(View.GONE);
        } else {
            if (null == mVMsgNum) return;
            if (unReadCount > 0) {
                mVMsgNum.setVisibility(View.VISIBLE);
                ((MainActivity) this.getActivity()).setShowUnRead(true);
                return;
            } else {
                mVMsgNum.setVisibility(View.GONE);
            }
        }
        ((MainActivity) this.getActivity()).setShowUnRead(false);
    }

    private void goLink(String url) {
        Link link = new Link(url);//跳转原页面
        link.setJump(getActivityJump());
        link.start();
    }

    private PasswordAlterWarningFragment.OnButtonClickListener onButtonClickListener = new PasswordAlterWarningFragment.OnButtonClickListener() {
        @Override
        public void onAgree() {
            if (passwordAlterWarningFragment != null) {
                passwordAlterWarningFragment.dismiss();
                needAlterPassword = false;
            }
            ActivityUtil.startModifyPassword(getActivity());
        }

        @Override
        public void onRefuse() {
            if (passwordAlterWarningFragment != null) {
                passwordAlterWarningFragment.dismiss();
                needAlterPassword = false;
            }
        }
    };


    private void showPasswordAlterDialog() {
        if (passwordAlterWarningFragment == null) {
            passwordAlterWarningFragment = PasswordAlterWarningFragment.newInstance();
            passwordAlterWarningFragment.setOnButtonClickListener(onButtonClickListener);
        }
        if (passwordAlterWarningFragment != null && !passwordAlterWarningFragment.isVisible()) {
            passwordAlterWarningFragment.show(getChildFragmentManager(), "PasswordAlter");
        }
    }

    public void restoreUnReadState() {
        if (((MainActivity) getActivity()).isShowUnRead()) {
            if (null == mVMsgNum) return;
            mVMsgNum.setVisibility(View.VISIBLE);
        } else {
            if (null == mVMsgNum) return;
            mVMsgNum.setVisibility(View.GONE);
        }
    }
}
