/*
 * Shows a pickup store on a Baidu map page inside a WebView. onCreate calls initView, which copies
 * the store's name, address and coordinates from the intent's PickupAddressEntity and then calls
 * requestPoint. requestPoint sends the coordinates to Baidu's geoconv service. On a status-0
 * reply, its callback passes the converted point to getMarkerMapURL and loads the result through
 * showContentByWebView. The marker URL's base and its parameter names come from SPUtils
 * preferences, and the WebViewClient decides from each visited URL whether the back button shows
 * and whether it closes the screen, through the shared isFinish flag.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.PickupAddressEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.webview.WebViewInit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoutePlanMap extends BasicActivity {

	private WebView baidumap_webview;
	private PickupAddressEntity storeInfo;
	private String sAddress;
	private String sTel;
	private String sBusinesstime;
	private String sName;
	private String sCity;
	private ImageView back;
	/**
	 * Set by doUpdateVisitedHistory when the current URL is the marker page and read by the back
	 * button's listener.
	 */
	private boolean isFinish = false;
	
	/**
	 * Store coordinates from the intent; they stay 0.0 if no entity was passed.
	 */
	private double teminalLat;

	private double teminalLng;

	/**
	 * Appends three pairs to the baiduMarker base URL. Their keys are the mappoint, mapTitle and
	 * mapContent preferences, and their values are the converted point, the store name and the
	 * address. coordStr arrives already URL-encoded from onResponseJson.
	 */
	private String getMarkerMapURL(String coordStr) {

		List params = new ArrayList();

		try {
			// Encodes the name and address fields in place, so after this call the fields hold the
			// encoded text.
			sName = URLEncoder.encode(sName, "utf-8");
			sAddress = URLEncoder.encode(sAddress, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String baiduMarker = (String) SPUtils.get(this, "baiduMarker", "");
		String mphoint = (String) SPUtils.get(this, "mappoint", "");
		String mapTitle = (String) SPUtils.get(this, "mapTitle", "");
		String mapContent = (String) SPUtils.get(this, "mapContent", "");

		params.add(new BasicNameValuePair(mphoint, coordStr));
		params.add(new BasicNameValuePair(mapTitle, sName));
		params.add(new BasicNameValuePair(mapContent, sAddress));
		return baiduMarker + ParamUtil.concatPostParams(params);
	}

	private void initView() {
		storeInfo = (PickupAddressEntity) getIntent().getSerializableExtra("PickupAddressEntity");
		if (storeInfo != null) {
			// The district name is followed directly by the street address, with no separator.
			sAddress = storeInfo.getDistrictName() + storeInfo.getAddress();
			sTel =  storeInfo.getTelephone();
			sBusinesstime = storeInfo.getBusinessHours();
			sName = storeInfo.getShopName();
			teminalLat = storeInfo.getLat();
			teminalLng = storeInfo.getLng();
			sCity = storeInfo.getCity();
		}
		
		baidumap_webview = (WebView) findViewById(R.id.baidumap_webview);
		WebViewInit webViewInit = new WebViewInit();
		baidumap_webview = webViewInit.execute(baidumap_webview);
		
		// Runs after the entity fields are set, because the request reads teminalLat and
		// teminalLng.
		requestPoint();
		back = (ImageView) this.findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the screen once doUpdateVisitedHistory has seen the marker page and
				// set isFinish, or when the WebView has no page to go back to.
				if (isFinish || !baidumap_webview.canGoBack()) {
					finish();
				}
			}
		});
	}
	
	/**
	 * The loading dialog shown here is dismissed by onPageFinished, by onReceivedError, or by the
	 * JSON catch block on a parse error.
	 */
	private void requestPoint(){
		showLoadingDialog("加载中", true);
		AbstractCallback callback = new AbstractCallback() {

			@Override
			public void onConnectFail() {
				toastCenter(R.string.connection_fail);
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				toastCenter(R.string.request_fail);
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				super.onHttpOkSimpleResult(simpleResult);

			}

			@Override
			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				
				try {
					JSONObject json = new JSONObject(simpleResult.getResultString());
					if (json.optInt("status") == 0) {
						// Only the first converted point is used. Its x and y are joined as "x,y"
						// and URL-encoded, so x 120.2 and y 30.1 become 120.2%2C30.1.
						JSONObject resultJson = (JSONObject) json.getJSONArray("result").get(0);
						String coord = resultJson.optString("x") + "," + resultJson.optString("y");
						String coordStr = URLEncoder.encode(coord,
								"utf-8");
						String url = getMarkerMapURL(coordStr);
						showContentByWebView(url);
						
					} else {
						toastCenter("转换坐标有误!");
					}
				} catch (Exception e) {
					dismissLoadingDialog();
					toastCenter(R.string.json_fail);
					e.printStackTrace();
				}
			}

			@Override
			public void onResponseNone(SimpleResult simpleResult) {
				super.onResponseNone(simpleResult);
				toastCenter(R.string.response_none);
			}

			@Override
			public void onResponseNotJson(SimpleResult simpleResult) {
				super.onResponseNotJson(simpleResult);
				toastCenter(R.string.json_fail);
			}
		};
		// The callback's hashCode is the key for the handler entry, the HttpRequest and the task,
		// which ties the reply to this callback.
		getMessageHandler().put(callback.hashCode(), callback);
		List params = new ArrayList();
		
		String from = "5";
		
		// The target comes from the mapConvert preference and defaults to "5", the same value as
		// from.
		String to = (String) SPUtils.get(this, "mapConvert", "5");
		
		// The order depends on the target. With "5", lat 30.1 and lng 120.2 are sent as
		// "30.1,120.2"; any other target sends "120.2,30.1".
		if ("5".equals(to)) {
			params.add(new BasicNameValuePair("coords", teminalLat + "," + teminalLng));
		} else {
			params.add(new BasicNameValuePair("coords", teminalLng + "," + teminalLat));
		}
		params.add(new BasicNameValuePair("from", from));
		params.add(new BasicNameValuePair("to", to));
		params.add(new BasicNameValuePair("output", "json"));
		params.add(new BasicNameValuePair("ak", "YOUR_BAIDU_AK"));
		params.add(new BasicNameValuePair("mcode", "YOUR_BAIDU_MCODE"));
		
		String url = "https://api.map.baidu.com/geoconv/v1/"
		+ ParamUtil.concatGetParams(params) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest httpRequest = new HttpRequest(null,
				callback.hashCode(), url, getMessageHandler());
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}
	
	private void showContentByWebView(String content) {

		WebSettings webSettings = baidumap_webview.getSettings();

		webSettings.setJavaScriptEnabled(true);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		//扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		baidumap_webview.loadUrl(content);
		baidumap_webview.setWebViewClient(new WebViewClient() {
			
			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {

				String[] ss = url.split("&");

				// A URL counts as the marker page only if it contains "marker" and splitting on &
				// gives exactly seven parts, that is, six & separators. Any other URL hides the
				// back button and clears isFinish.
				if (url.contains("marker") && ss.length == 7) {
					// 显示返回键
					back.setVisibility(View.VISIBLE);
					isFinish = true;
				} else {
					back.setVisibility(View.GONE);
					isFinish = false;
				}
				super.doUpdateVisitedHistory(view, url, isReload);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissLoadingDialog();
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				dismissLoadingDialog();
				 // On a load error the WebView is hidden and the error description is shown as a
				 // toast.
				 baidumap_webview.setVisibility(View.GONE);
				toast(description);
			}

		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);

		initView();
	}
}
