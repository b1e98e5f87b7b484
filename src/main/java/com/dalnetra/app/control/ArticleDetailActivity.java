/*
 * Shows a health article passed in the intent: its cover image comes from the base URL plus the
 * article's image path, and its body loads into a configured WebView from the base URL plus its
 * content path. A loading dialog covers the page load. On a load error the web view is replaced by
 * a failure text. The steps in onCreate must run in order, because setupData needs both the
 * article read from the intent and the views found in initView. Each open also records a read
 * count.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.db.entity.HealthArticle;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.webview.WebViewInit;

public class ArticleDetailActivity extends BasicActivity implements View.OnClickListener{
    private WebView wvdetail;
    private SimpleDraweeView ivImage;
    private TextView tvfail;
    private HealthArticle articleBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_article);
        getDataFromIntent();
        initView();
        setupData();
        MobclickAgentUtil.recordTinyHealthCount(this,"文章阅读计数（每篇）");
    }

    private void getDataFromIntent() {
        // The "data" extra must hold a HealthArticle, because setupData dereferences it without a
        // check.
        articleBean = (HealthArticle) getIntent().getSerializableExtra("data");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        wvdetail = (WebView) findViewById(R.id.wv_detail);
        ivImage = (SimpleDraweeView) findViewById(R.id.iv_article_detail);
        tvfail = (TextView) findViewById(R.id.tv_fail);
        WebViewInit webViewInit = new WebViewInit();
        // The configured WebView is returned by execute and replaces the reference, so later calls
        // use that instance.
        wvdetail = webViewInit.execute(wvdetail);
    }

    /**
     * 设置数据
     */
    private void setupData() {
        // Image paths are relative; for example a path "a.jpg" becomes the base URL followed by
        // "a.jpg".
        ivImage.setImageURI(UriUtil.parseUriOrNull(Const.HEALTH_BASE_URL + articleBean.getImageUrl()));
        showContentByWebView(articleBean.getContentUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }


    /**
     * 用webview展示文章详细内容
     */
    private void showContentByWebView(String url) {
        showLoadingDialog("加载中",true);
        String finalUrl = Const.HEALTH_BASE_URL + url;
        // The client is set before loadUrl so that both callbacks apply to this load.
        wvdetail.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissLoadingDialog();
                // The failure text takes the web view's place, so a partly loaded page is not left
                // visible.
                wvdetail.setVisibility(View.GONE);
                tvfail.setVisibility(View.VISIBLE);
            }
        });
        wvdetail.loadUrl(finalUrl);
    }

}
