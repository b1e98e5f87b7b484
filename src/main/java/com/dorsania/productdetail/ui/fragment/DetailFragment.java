/*
 * Loads a product's detail tabs from the server and shows each tab's page in one embedded WebView.
 * initViews reads the product id from the arguments and sets up the WebView. initData then calls
 * request, whose callback parses the JSON reply into DetailTab entries and passes them to
 * setTitles. setTitles builds one weighted tab per entry, highlights the first and loads its URL,
 * and each tab's listener recolours every tab and loads its own URL. refreshContent and refushData
 * swap the product id and request again, and onDestroy detaches and destroys the WebView.
 */
package com.dorsania.productdetail.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.productdetail.BasePageFragment;
import com.dorsania.productdetail.IContentRefresh;
import com.dorsania.productdetail.entity.DetailTab;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.webview.WebViewInit;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends BasePageFragment implements IContentRefresh {

    private String kzone, productId, pageText;
    public static final String KZONE = "kzone";
    public static final String PRODUCE_ID = "productId";
    public static final String PAGE_TEXT = "pageText";
    private LinearLayout mLlTabs;
    private LinearLayout llRoot;
    private WebView mWebView;
    private View mContain;
    /**
     * Holds one title view per tab, filled in the same order as the tab row's children, so index i
     * here matches child i of mLlTabs.
     */
    private List<TextView> tvLists = new ArrayList<>();

    private void init() {
        request();
    }

    private void loadWebView(String str) {
        mWebView.loadUrl(str);
    }

    public static DetailFragment newInstance(String productId, String kzone, String pageText) {
        DetailFragment pageJieShao = new DetailFragment();
        Bundle args = new Bundle();
        args.putString(PRODUCE_ID, productId);
        args.putString(KZONE, kzone);
        args.putString(PAGE_TEXT, pageText);
        pageJieShao.setArguments(args);
        return pageJieShao;
    }

    /**
     * Rebuilds the tab row from scratch, so a repeated request replaces the tabs instead of adding
     * to them.
     */
    private void setTitles(List<DetailTab> lists) {
        mLlTabs.removeAllViews();
        tvLists.clear();
        for (int i = 0; i < lists.size(); i++) {
            LinearLayout ll = (LinearLayout) LinearLayout.inflate(getActivity(), R.layout.module_tab_detail, null);
            TextView tv = (TextView) ll.findViewById(R.id.module_tab_item);
            tv.setText(lists.get(i).getTabName());
            // The first tab has its divider hidden, is coloured as selected and has its page
            // loaded immediately; the other tabs load nothing until they are clicked.
            if (i == 0) {
                ll.findViewById(R.id.module_divider).setVisibility(View.GONE);
                loadWebView(lists.get(i).getUrl());
                tv.setTextColor(getResources().getColor(R.color.module_blue_default));
            }
            tvLists.add(tv);
            // Zero width with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            ll.setLayoutParams(params);
            ll.setOnClickListener(new MyOnclickListener(lists.get(i).getUrl(), i));
            mLlTabs.addView(ll);
        }
    }

    class MyOnclickListener implements View.OnClickListener {
        public String url;
        private int i;

        public MyOnclickListener(String url, int i) {
            this.url = url;
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            int index = 0;
            // The child count equals the size of tvLists because setTitles adds to both at once,
            // so every title is recoloured: blue for the clicked tab and grey for the rest.
            while (index < mLlTabs.getChildCount()) {
                if (index == i) {
                    tvLists.get(index).setTextColor(getResources().getColor(R.color.module_blue_default));
                } else {
                    tvLists.get(index).setTextColor(getResources().getColor(R.color.module_text_gray));
                }
                index++;
            }
            loadWebView(url);
        }
    }

    public String getKzone() {
        return kzone;
    }

    public String getPageText() {
        return pageText;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    protected void initData() {
        System.out.println("initData:" + DetailFragment.class.getSimpleName());
        init();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        System.out.println("initViews:" + DetailFragment.class.getSimpleName());
        mContain = inflater.inflate(R.layout.module_fragment_detail, null);
        try {
            // When the arguments are missing the exception is swallowed, and productId, kzone and
            // pageText stay null.
            productId = getArguments().getString(PRODUCE_ID);
            kzone = getArguments().getString(KZONE);
            pageText = getArguments().getString(PAGE_TEXT);
        } catch (Exception e) {

        }

        mLlTabs = (LinearLayout) mContain.findViewById(R.id.module_ll_detail_title);
        llRoot = (LinearLayout) mContain.findViewById(R.id.ll_root);
        mWebView = (WebView) mContain.findViewById(R.id.module_webview);
        // The WebView returned by execute replaces the found one, so the settings below apply to
        // whatever instance it returns.
        mWebView = new WebViewInit().execute(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        // Uses cached resources when they exist, even if stale, and the network otherwise.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden, which needs API 11
        // or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!URLUtil.isKadDomain(url)) { // 外部站点交给系统浏览器打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Matching URLs load in this same WebView, and returning true stops the default
                // handling for both branches.
                mWebView.loadUrl(url);
                return true;
            }
        });
        HostPort.getHostPort().setWebViewJs(getActivity(), mWebView);
        return mContain;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        System.out.println("==onDestroy==:" + DetailFragment.class.getSimpleName());
        if (mWebView != null) {
            // The WebView is taken out of its parent before destroy so the view tree no longer
            // holds it.
            llRoot.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (tvLists != null) {
            tvLists.clear();
            tvLists = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("==onDestroyView==:" + DetailFragment.class.getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("==onDetach==:" + DetailFragment.class.getSimpleName());
    }

    @Override
    public void refreshContent(String productId) {
        this.productId = productId;
        request();
    }

    public void refushData(String productId) {
        this.productId = productId;
        init();
    }

    /**
     * The setters only store values and start no request; refreshContent and refushData are the
     * calls that reload.
     */
    public void setKzone(String kzone) {
        this.kzone = kzone;
    }

    public void setPageText(String pageText) {
        this.pageText = pageText;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void request() {
        AbstractCallback call = new AbstractCallback() {

            @Override
            public void onConnectFail() {
                Toast.makeText(getActivity(), R.string.module_connection_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult response) {
                Toast.makeText(getActivity(), R.string.module_connection_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseJson(SimpleResult response) {
                super.onResponseJson(response);
                Gson gson = new Gson();
                List<DetailTab> lists = gson.fromJson(response.getResultString(), new TypeToken<ArrayList<DetailTab>>() {
                }.getType());
                setTitles(lists);
            }

            @Override
            public void onResponseNotJson(SimpleResult response) {
                super.onResponseNotJson(response);
            }
        };
        // The id is appended unencoded, and a null id becomes the text "null" in the query; the
        // callback's hashCode is the key that ties this request to its handler entry and task.
        HttpRequest request = new HttpRequest(null, call.hashCode(), Const.URL_MODULE_DETAIL + "?productId=" + productId, getMessageHandler());
        // The callback is registered before start, so a reply that arrives at once can still find
        // it.
        getMessageHandler().put(call.hashCode(), call);
        addTask(call.hashCode(), request);
        request.start();
    }

}
