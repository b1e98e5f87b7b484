/*
 * Shows one healthy-habit record passed in the launching intent and lets the user join it, check
 * in for the day, open the alarm settings, read three related articles and share. onCreate reads
 * the record, binds the views and calls RequestData. That either fetches the global config over
 * HTTP and then calls setupData, or calls setupData directly. setupData loads the web content,
 * image and related articles, then judgeAddState picks the joined or not-joined layout. The shared
 * healthBean is replaced by the intent, the alarm screen's result and login/logout broadcasts, and
 * is written back through HealthyDbService after joining or checking in.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.dorsania.db.entity.HealthArticle;
import com.dorsania.db.entity.Healthy;
import com.dorsania.db.service.HealthArticleDbService;
import com.dorsania.db.service.HealthyDbService;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.config.GlobalConfig;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.ShareQQCallbackActivity;
import com.dalnetra.app.entity.ShareEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ConnectivityUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.PublicUtil;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.BottomShareDialog;
import com.dalnetra.app.view.HealthyDetailGuidePopWindow;
import com.dalnetra.app.view.ShareDialog;
import com.dalnetra.app.view.StretchScrollView;
import com.dalnetra.app.webview.WebViewInit;

import java.util.ArrayList;
import java.util.List;

public class HealthyDetailActivity extends ShareQQCallbackActivity implements OnClickListener {
    /**
     * Limit on config-request retries; checkRetry compares the incremented retryCount against it.
     */
    private static final int RETRY_COUNT = 3;
    /**
     * Preference key whose presence means the guide popup has already been created once.
     */
    private static final String HEALTH_DETAIL_GUIDE = "HealthDetailGuide";
    /**
     * The record being shown. getDataFromIntent replaces this default, and the result may be null
     * if the extra is absent; setupData checks for that.
     */
    private Healthy healthBean = new Healthy();
    /**
     * Filled by loadArticleByIds and kept at exactly three entries while the activity stays open,
     * because any other count finishes the activity. The three article click handlers index 0 to 2
     * on that basis.
     */
    private ArrayList<HealthArticle> articleLists = new ArrayList<>();
    private ImageView ivfinishstate;
    private TextView tvinsisttime, tvaddname, tvaddedname, tvjoinnum;
    private Button btnjoin;
    private GlobalConfig config;
    private LinearLayout llalarmremind, addedlayout, addlayout;
    private TextView tvarticleone, tvarticletwo, tvarticlethree, tvfail;
    private SimpleDraweeView ivdetail;
    private LinearLayout llparent;
    private ReFreshReceiver reFreshReceiver;
    private KadToolBar mToolBar;
    private WebView mWebView;
    private StretchScrollView mScrollView;
    /**
     * Number of failed config requests so far. It is only ever incremented, so the retry budget
     * covers the activity's whole lifetime.
     */
    private int retryCount = 0;
    /**
     * Tells the share-success broadcast which share path started the share. The toolbar share sets
     * it true and the dialog share sets it false.
     */
    private boolean isTopRightShare = false;
    private PopupWindow popGuide;
    private ShareDialog dialog;// 自定义分享dialog
    private BottomShareDialog shareDialog;

    /**
     * Shows the network-error view when no active network is found. When this is the only active
     * activity, the global config is requested first and setupData runs from its response
     * callback; otherwise setupData runs at once with the config already loaded.
     */
    private void RequestData() {
        App app = (App) getApplication();
        if (PublicUtil.getActiveNetwork(this) != null) {
            showLoadingDialog("加载中", true);
            if (ActivityManagerImpl.getInstance().getActiveCount() == 1) {
                requestGlobalConfig();
            } else {
                setupData();
            }
            dismissLoadingDialog();
            showNormalView();
        } else {
            toastCenter("当前网络不给力，请稍后重试");
            showNetworkErrorView();
        }
    }

    /**
     * With RETRY_COUNT 3 and retryCount incremented before the check, values 1, 2 and 3 pass and 4
     * fails, so at most three retries follow the first failure.
     */
    private boolean checkRetry() {
        return retryCount <= RETRY_COUNT;
    }

    /**
     * Toggles today's check-in. The not-finished branch acts immediately; the finished branch only
     * asks for confirmation, and its positive button undoes the check-in. The image is disabled at
     * the start and re-enabled at the end of this method.
     */
    private void doFinishAction() {
        ivfinishstate.setEnabled(false);
        if (healthBean.getIsFinish() == false) {
            healthBean.setIsFinish(true);
            healthBean.setRecentFinishTime(DateUtil.getStringDateShort("yyyy-MM-dd"));
            String before = healthBean.getInsistDay();
            // InsistDay is stored as a string and must hold a decimal integer, or Integer.valueOf
            // throws NumberFormatException.
            String after = String.valueOf(Integer.valueOf(before) + 1);
            tvinsisttime.setText("已坚持" + after + "天");
            healthBean.setInsistDay(after);
            // The record is persisted right after mutation, so the DB and the UI stay in step.
            HealthyDbService.getInstance(getApplicationContext()).update(healthBean);
            ivfinishstate.setImageResource(R.drawable.today_finish);
            tvinsisttime.setTextColor(getResources().getColor(R.color.white));
            StringBuilder content = new StringBuilder();
            content.append("你已经坚持#").append(healthBean.getTitle()).append("#").append("这个习惯").append(healthBean.getInsistDay()).append("天，")
                    .append("你不是一个人在奋斗！！！");
            // range of "#title#" in content
            int startPos = 5;
            // Covers the title plus its two '#' marks. For a 2-character title, startPos is 5 and
            // endPos is 9, the four characters "#title#".
            int endPos = healthBean.getTitle().length() + 5 + 2;
            showDialog(this, content.toString(), getResources().getString(R.string.share_dialog_title), startPos, endPos);
            MobclickAgentUtil.recordTinyHealthCount(this, "完成任务签到统计");
        } else {
            showNegtiveDialog("取消签到会删除当天的签到记录，确定取消？", true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The undo path clears the finish date and decrements the day count, mirroring
                    // the check-in branch above.
                    healthBean.setIsFinish(false);
                    healthBean.setRecentFinishTime("");
                    String before = healthBean.getInsistDay();
                    String after = String.valueOf(Integer.valueOf(before) - 1);
                    tvinsisttime.setText("已坚持" + after + "天");
                    healthBean.setInsistDay(after);
                    HealthyDbService.getInstance(getApplicationContext()).update(healthBean);
                    ivfinishstate.setImageResource(R.drawable.today_unfinish);
                    tvinsisttime.setTextColor(getResources().getColor(R.color.half_gray_color));
                }
            } , new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            } , "确定", "暂不");
        }
        ivfinishstate.setEnabled(true);
    }

    /**
     * Joining requires login. When logged in, the record is tied to the cookie user id, saved, and
     * the joined layout is shown. The alarm settings screen then opens with request code 5,
     * handled in onActivityResult. When not logged in, the user is offered a login dialog instead.
     */
    private void doJoin() {
        if (isLogin()) {
            toastCenter(getResources().getString(R.string.add_success));
            healthBean.setIsAdd(true);
            healthBean.setUserId(WebViewCookieManager.getUserIdFromCookies());
            HealthyDbService.getInstance(getApplicationContext()).update(healthBean);
            btnjoin.setVisibility(View.GONE);
            tvinsisttime.setText("已坚持" + healthBean.getInsistDay() + "天");
            tvaddedname.setText(healthBean.getTitle());
            addedlayout.setVisibility(View.VISIBLE);
            addlayout.setVisibility(View.GONE);
            ivfinishstate.setImageResource(R.drawable.today_unfinish);
            tvinsisttime.setTextColor(getResources().getColor(R.color.half_gray_color));
            goScrollToTop();
            goToAlarmRemind();
            MobclickAgentUtil.recordAddTinyHealthCount(this, healthBean.getTitle());
        } else {
            showNegtiveDialog("当前还没登录，是否现在登录？", true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                    dismissDialog();
                }
            } , new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            } , "马上登录", "取消");
        }
    }

    /**
     * The record arrives as a Serializable "data" extra. The alarm screen uses the same key to
     * send it back.
     */
    private void getDataFromIntent() {
        healthBean = (Healthy) getIntent().getSerializableExtra("data");
    }

    /**
     * Only acts when the scroll view is not already at the top. It posts a scroll to y=1 after 70
     * ms on the message handler rather than scrolling synchronously.
     */
    private void goScrollToTop() {
        if (mScrollView.getScrollY() != 0) {
            getMessageHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.sc_healthy_detail).scrollTo(0, 1);
                }
            } , 70);
        }
    }

    /**
     * Request code 5 must match the check in onActivityResult, or the updated record returned by
     * the alarm screen is ignored.
     */
    private void goToAlarmRemind() {
        Intent intent = new Intent(this, HealthAlarmSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", healthBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, 5);
    }

    private void initView() {
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_healthy_detail);
        tvaddname = (TextView) findViewById(R.id.tv_add_name);
        tvaddedname = (TextView) findViewById(R.id.tv_added_name);
        tvjoinnum = (TextView) findViewById(R.id.tv_join_num);
        mWebView = (WebView) findViewById(R.id.wv_content);
        // WebViewInit returns the WebView to use, and the field is reassigned to that return
        // value.
        mWebView = new WebViewInit().execute(mWebView);
        ivdetail = (SimpleDraweeView) findViewById(R.id.iv_detail);
        addedlayout = (LinearLayout) findViewById(R.id.ll_added_content);
        addlayout = (LinearLayout) findViewById(R.id.ll_add_content);
        llalarmremind = (LinearLayout) findViewById(R.id.ll_alarm_remind);
        ivfinishstate = (ImageView) findViewById(R.id.iv_finish_state);
        tvinsisttime = (TextView) findViewById(R.id.tv_insist_time);
        btnjoin = (Button) findViewById(R.id.btn_join);
        tvarticleone = (TextView) findViewById(R.id.tv_relate_article_one);
        tvarticletwo = (TextView) findViewById(R.id.tv_relate_article_two);
        tvarticlethree = (TextView) findViewById(R.id.tv_relate_article_three);
        llparent = (LinearLayout) findViewById(R.id.ll_parent);
        tvfail = (TextView) findViewById(R.id.tv_fail);
        mScrollView = (StretchScrollView) findViewById(R.id.sc_healthy_detail);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        btnjoin.setOnClickListener(this);
        tvarticleone.setOnClickListener(this);
        tvarticletwo.setOnClickListener(this);
        tvarticlethree.setOnClickListener(this);
        llalarmremind.setOnClickListener(this);
        ivfinishstate.setOnClickListener(this);

        // The toolbar share sets isTopRightShare so a later share-success broadcast is counted
        // under the top-right-share statistic.
        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                StringBuilder content = new StringBuilder();
                content.append("让").append("#").append(healthBean.getTitle()).append("#").append("成为你培养健康习惯的开始");
                startShareAction(content.toString(), "习惯性健康");
                isTopRightShare = true;
                MobclickAgentUtil.recordTinyHealthCount(HealthyDetailActivity.this, "右上角分享按钮点击数");
            }
        });

        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
            public void onClick() {
                back();
            }
        });
    }

    /**
     * Switches between the joined layout (day count, check-in state and alarm row) and the
     * not-joined layout (participant count and join button). In the joined case, the check-in
     * image and text colour follow getIsFinish.
     */
    private void judgeAddState() {
        if (healthBean.getIsAdd()) {// 已加入后
            btnjoin.setVisibility(View.GONE);
            tvinsisttime.setText("已坚持" + healthBean.getInsistDay() + "天");
            tvaddedname.setText(healthBean.getTitle());
            addedlayout.setVisibility(View.VISIBLE);
            addlayout.setVisibility(View.GONE);
            if (healthBean.getIsFinish() == false) {
                ivfinishstate.setImageResource(R.drawable.today_unfinish);
                tvinsisttime.setTextColor(getResources().getColor(R.color.half_gray_color));
            } else {
                ivfinishstate.setImageResource(R.drawable.today_finish);
                tvinsisttime.setTextColor(getResources().getColor(R.color.white));
            }
            // Posting to the alarm row defers showGuide until that view has been laid out.
            llalarmremind.post(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            });
        } else {// 未加入前
            tvjoinnum.setText(healthBean.getJoinNum() + "人参与");
            btnjoin.setVisibility(View.VISIBLE);
            tvaddname.setText(healthBean.getTitle());
            addlayout.setVisibility(View.VISIBLE);
            addedlayout.setVisibility(View.GONE);
        }
    }

    /**
     * relateIds must be comma-separated numeric ids, or Long.parseLong throws. For example,
     * "12,34,56" loads three articles and fills the three title views. Any count other than three
     * finishes the activity, which guarantees the indices used in onClick.
     */
    private void loadArticleByIds(String relateIds) {
        articleLists.clear();
        String[] idArray = relateIds.split(",");
        for (String id : idArray) {
            // load may return null for an unknown id; the entry is still added, and getTitle below
            // would then fail.
            HealthArticle healthArticle = HealthArticleDbService.getInstance(getApplicationContext()).load(Long.parseLong(id));
            articleLists.add(healthArticle);
        }

        if (articleLists != null && articleLists.size() == 3) {
            tvarticleone.setText(articleLists.get(0).getTitle());
            tvarticletwo.setText(articleLists.get(1).getTitle());
            tvarticlethree.setText(articleLists.get(2).getTitle());
        } else {
            finish();
        }
    }

    /**
     * The callback is stored in the message handler under its hashCode, and the HttpRequest and
     * task use the same key, which is how responses reach this callback. Connection failure and
     * non-OK responses go to retry. A JSON response is parsed into GlobalConfig, stored on App,
     * applied by Const.refresh, then setupData renders the page.
     */
    private void requestGlobalConfig() {
        AbstractCallback mNextCallback = new AbstractCallback() {
            @Override
            public void onConnectFail() {
                retry();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                retry();
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);
                Gson gson = new Gson();
                config = gson.fromJson(simpleResult.getResultString(), GlobalConfig.class);
                App.getInstance().setGlobalConfig(config);
                // Const.refresh runs before setupData because setupData builds URLs from
                // Const.HEALTH_BASE_URL.
                Const.refresh();
                setupData();
            }
        };
        getMessageHandler().put(mNextCallback.hashCode(), mNextCallback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("key", "android.global.config"));
        String url = Const.URL_CONFIG_INTERFACE + ParamUtil.concatGetParams(params)
                + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        HttpRequest task = new HttpRequest(null, mNextCallback.hashCode(), url, getMessageHandler());
        addTask(mNextCallback.hashCode(), task);
        task.start();
    }

    /**
     * Re-requests only while within the retry budget and only if connected. When it stops, nothing
     * further is shown from here.
     */
    private void retry() {
        retryCount++;
        if (checkRetry()) {
            if (ConnectivityUtil.isConnected(getApplicationContext())) {
                requestGlobalConfig();
            }
        }
    }

    /**
     * Relies on healthBean being set. With a null record it toasts and finishes instead of
     * rendering.
     */
    private void setupData() {
        if (healthBean != null) {
            showContentByWebView(Const.HEALTH_BASE_URL + healthBean.getContentUrl());
            ivdetail.setImageURI(UriUtil.parseUriOrNull(Const.HEALTH_BASE_URL + healthBean.getImageUrl()));
            mToolBar.setTitleText(healthBean.getTitle());
            loadArticleByIds(healthBean.getArticleIds());
            judgeAddState();
        } else {
            toast("加载失败，请重试");
            finish();
        }
    }

    /**
     * The loading dialog shown here is dismissed either when the page finishes or on a load error.
     * An error also swaps the WebView for the failure text.
     */
    private void showContentByWebView(String url) {
        showLoadingDialog("加载中", true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissLoadingDialog();
                mWebView.setVisibility(View.GONE);
                tvfail.setVisibility(View.VISIBLE);
            }
        });
        mWebView.loadUrl(url);
    }

    /**
     * startPos and endPos mark the "#title#" span within content for ShareDialog. The dialog's
     * positive button dismisses it and opens the bottom share sheet with a different message.
     */
    private void showDialog(Context context, String content, String title, int startPos, int endPos) {
        dialog = new ShareDialog(context, content, title, startPos, endPos);
        dialog.setOnPositiveListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StringBuilder content = new StringBuilder();
                content.append("我已坚持#").append(healthBean.getTitle()).append("#").append("习惯").append(healthBean.getInsistDay()).append("天了，你还在堕落吗？");
                isTopRightShare = false;
                MobclickAgentUtil.recordTinyHealthCount(HealthyDetailActivity.this, "任务完成后“我要分享”按钮点击统计");
                startShareAction(content.toString(), "喂，你的康康");
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        dialog.show();
    }

    /**
     * Writing the key after the check means the guide popup is constructed at most once per
     * preferences store, however often judgeAddState runs.
     */
    private void showGuide() {
        if (!SPUtils.contains(HealthyDetailActivity.this, HEALTH_DETAIL_GUIDE)) {
            popGuide = new HealthyDetailGuidePopWindow(HealthyDetailActivity.this);
        }

        SPUtils.put(HealthyDetailActivity.this, HEALTH_DETAIL_GUIDE, true);
    }

    /**
     * Besides swapping views, this hides the toolbar's right share text so sharing is unavailable
     * while there is no content.
     */
    private void showNetworkErrorView() {
        findViewById(R.id.ll_root_network_error).setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        if (mToolBar != null && mToolBar.getRightTextView() != null) {
            mToolBar.getRightTextView().setVisibility(View.INVISIBLE);
        }
    }

    private void showNormalView() {
        findViewById(R.id.ll_root_network_error).setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        if (mToolBar != null && mToolBar.getRightTextView() != null) {
            mToolBar.getRightTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call builds a new BottomShareDialog and keeps it in shareDialog, so onPause and
     * onDestroy can dismiss the latest one.
     */
    private void startShareAction(String actionContent, String prodName) {
        // 底部分享触发
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setActvityContent(actionContent);
        shareEntity.setProductName(prodName);
        shareEntity.setInvitor(false);
        shareEntity.setProductDiscription("");
        shareEntity.setPicUrl(Const.URL_KAD_LOGO);
        shareEntity.setProductLink(Const.HEALTHY_SHARE_URL);
        shareDialog = new BottomShareDialog(this, shareEntity, ShareTypes.ShareRoot.HEALTH_SHARE);
        shareDialog.show();
    }

    @Override
    public void back() {
        if (ActivityManagerImpl.getInstance().getActiveCount() == 1) {
            ActivityUtil.startSplash(this);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the record with the alarm screen's copy. The views are not re-rendered here;
        // the new values show on the next judgeAddState.
        if (5 == requestCode && resultCode == RESULT_OK) {
            healthBean = (Healthy) data.getSerializableExtra("data");
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View view) {
        // The article cases index articleLists directly; loadArticleByIds guarantees three
        // entries.
        switch (view.getId()) {
            case R.id.tv_refresh:
                RequestData();
                break;
            case R.id.btn_join:
                doJoin();
                break;
            case R.id.ll_alarm_remind:
                goToAlarmRemind();
                break;
            case R.id.iv_finish_state:
                doFinishAction();
                break;
            case R.id.tv_relate_article_one:
                ActivityUtil.goArticleDetailActivity(this, articleLists.get(0));
                MobclickAgentUtil.recordHealthArticleCount(this, healthBean.getTitle());
                break;
            case R.id.tv_relate_article_two:
                ActivityUtil.goArticleDetailActivity(this, articleLists.get(1));
                MobclickAgentUtil.recordHealthArticleCount(this, healthBean.getTitle());
                break;
            case R.id.tv_relate_article_three:
                ActivityUtil.goArticleDetailActivity(this, articleLists.get(2));
                MobclickAgentUtil.recordHealthArticleCount(this, healthBean.getTitle());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_detail);
        // The record must be read before initView and RequestData, because setupData reads
        // healthBean.
        getDataFromIntent();
        initView();
        RequestData();
        // Login, logout and share-success broadcasts go to ReFreshReceiver. It is registered here
        // and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalnetra.app.action.login.success");
        filter.addAction("com.dalnetra.app.action.share.success");
        filter.addAction("com.dalnetra.app.action.logout");
        reFreshReceiver = new ReFreshReceiver();
        registerReceiver(reFreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        // Clears the WebView cache, including disk files, on each destroy.
        mWebView.clearCache(true);
        if (reFreshReceiver != null) {
            unregisterReceiver(reFreshReceiver);
        }
        if (popGuide != null && popGuide.isShowing()) {
            popGuide.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This finishes directly with RESULT_OK and skips the single-activity splash check in
        // back(). Super is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed but the reference is kept; onDestroy checks isShowing before
        // dismissing again.
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        goScrollToTop();
    }

    /**
     * On login, the record is reloaded for the cookie user id; on logout, for the user id "NEW".
     * In both cases the type and title match the current record. If no row matches, the current
     * record is kept and nothing is redrawn. Share success only records a statistic.
     */
    private class ReFreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<Healthy> healthys;
            if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
                healthys = HealthyDbService.getInstance(getApplicationContext()).queryByParams(WebViewCookieManager.getUserIdFromCookies(),
                        healthBean.getType(), healthBean.getTitle());
                if (healthys != null && healthys.size() > 0) {
                    // The first matching row becomes the shown record, and its related articles
                    // and layout are re-rendered below.
                    healthBean = healthys.get(0);
                } else {
                    return;
                }
            } else if ("com.dalnetra.app.action.logout".equals(intent.getAction())) {
                healthys = HealthyDbService.getInstance(getApplicationContext()).queryByParams("NEW",
                        healthBean.getType(), healthBean.getTitle());
                if (healthys != null && healthys.size() > 0) {
                    healthBean = healthys.get(0);
                } else {
                    return;
                }
            } else if ("com.dalnetra.app.action.share.success".equals(intent.getAction())) {
                MobclickAgentUtil.recordTinyHealthCount(HealthyDetailActivity.this,
                        isTopRightShare ? "右上角微健康分享成功统计" : "“我要分享”按钮点击后分享成功数统计");
                return;
            } else {
                return;
            }
            // Reloading the articles can finish the activity if the reloaded record does not list
            // exactly three ids.
            loadArticleByIds(healthBean.getArticleIds());
            judgeAddState();
        }
    }
}
