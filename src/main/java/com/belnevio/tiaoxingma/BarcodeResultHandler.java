/*
 * Routes a decoded ZXing scan to an action. QR text is tested in order as a phone number, an http
 * link, an https link, then a JSON object; each match ends the handling. Anything else, and every
 * non-QR format, falls through to a barcode product lookup. Network lookups register a callback in
 * the activity's message handler under the callback's hashCode, and start an HttpRequest under the
 * same key. Their results dismiss the loading dialog and either navigate or show a dialog whose
 * button calls activity.restart to resume scanning.
 */
package com.belnevio.tiaoxingma;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.IComponent;
import com.dalnetra.app.download.DownloadUtil;
import com.dalnetra.app.entity.QRCodeLoginAppEntity;
import com.dalnetra.app.entity.QRCodeLoginPCEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.JsonUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BarcodeResultHandler {

	/**
	 * Used for navigation, toasts, loading dialogs and finishing; it is the same object as
	 * component.
	 */
	private CaptureActivity activity;

	/**
	 * The same activity, seen through IComponent, for the dialog and toast calls.
	 */
	private IComponent component;

	public BarcodeResultHandler(CaptureActivity activity) {
		this.activity = activity;
		this.component = activity;
	}

	/**
	 * Parses a login response, picking the entity type by whether the request URL holds the PC or
	 * APP login path. On Result true it opens the scan-login screen and finishes: mode 1 passes
	 * Data, mode 2 passes Data.k and Data.LoginName. On failure, Code "1" offers a login prompt
	 * and Code "203" shows the server message with a rescan option. Other failing codes show
	 * nothing.
	 */
	private void doWithData(String url, String data) {
		Gson gson = new Gson();
		if (url.contains("QRCode/LoginPC")) {
			QRCodeLoginPCEntity entity = gson.fromJson(data,
					new TypeToken<QRCodeLoginPCEntity>() {
					}.getType());
			if (entity.Result) {
				ActivityUtil.goScanLoginActivity(activity, 1, entity.Data, "");
				// A successful response with Code "202" still navigates, but also toasts the
				// server message first.
				if (entity.Code.equals("202")) {
					activity.toast(entity.Message);
				}
				activity.finish();
			} else {
				if (entity.Code.equals("1")) {
					component.showNegtiveDialog(
							"温馨提示", "尚未登录",
							false, new OnClickListener() {
								@Override
								public void onClick(View v) {
									ActivityUtil.startLogin(activity);
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.finish();
								}
							}, "去登录", "取消");
				} else if (entity.Code.equals("203")) {
					component.showNegtiveDialog(
							"温馨提示",
							entity.Message, false, new OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.restart();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.finish();
								}
							}, "重新扫描", "取消");
				}
			}
		}

		if (url.contains("QRCode/LoginAPP")) {
			QRCodeLoginAppEntity entity = gson.fromJson(data,
					new TypeToken<QRCodeLoginAppEntity>() {
					}.getType());
			if (entity.Result) {
				ActivityUtil.goScanLoginActivity(activity, 2, entity.Data.k,
						entity.Data.LoginName);
				activity.finish();
			} else {
				if (entity.Code.equals("1")) {
					component.showNegtiveDialog(
							"温馨提示", "尚未登录",
							false, new OnClickListener() {
								@Override
								public void onClick(View v) {
									ActivityUtil.startLogin(activity);
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.finish();
								}
							}, "去登录", "取消");
				}
				if (entity.Code.equals("203")) {
					component.showNegtiveDialog(
							"温馨提示",
							entity.Message, false, new OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.restart();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.finish();
								}
							}, "重新扫描", "取消");
				}
			}
		}
	}

	/**
	 * PC端和客户端扫码登录
	 * 
	 */
	private void qrCodeLogin(final String url) {
		// A connection failure and a non-OK HTTP status both show the connection_fail dialog, and
		// its button restarts scanning.
		AbstractCallback callback = new AbstractCallback() {
			public void onConnectFail() {
				activity.dismissLoadingDialog();
				component.showDialog(
						activity.getString(R.string.connection_fail), false,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.restart();
							}
						});
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				activity.dismissLoadingDialog();
				component.showDialog(
						activity.getString(R.string.connection_fail), false,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.restart();
							}
						});
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				// Closes the loading dialog before the base class handles the body.
				activity.dismissLoadingDialog();
				super.onHttpOkSimpleResult(simpleResult);
			}

			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				// The original scanned URL is passed along so doWithData can tell a PC login from
				// an APP login.
				doWithData(url, simpleResult.getResultString());
			}

			public void onResponseNotJson(SimpleResult simpleResult) {
				super.onResponseNotJson(simpleResult);
				activity.toast(R.string.json_fail);
			}
		};
		// Registers the callback under its hashCode so the message handler can route this
		// request's results back to it. The same key is used for addTask.
		activity.getMessageHandler().put(callback.hashCode(), callback);
		// Appends with '&', so the scanned URL is expected to carry a query string already. For
		// example, "…?id=5" becomes "…?id=5&version=N" followed by the statistics parameters.
		String httpUrl = url + "&version="
				+ VersionUtil.getVersionNo(activity) + StatisticsUtil
					.getStatisticsEntity(activity
						.getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, callback.hashCode(),
				httpUrl, activity.getMessageHandler());
		activity.addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * 根据条码查询商品
	 * @param url
	 */

	private void request(final String url) {
		// Same structure as the login callback, except that a non-OK HTTP status shows
		// request_fail instead of connection_fail.
		AbstractCallback callback = new AbstractCallback() {
			public void onConnectFail() {
				activity.dismissLoadingDialog();
				component.showDialog(
						activity.getString(R.string.connection_fail), false,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.restart();
							}
						});
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				activity.dismissLoadingDialog();
				component.showDialog(
						activity.getString(R.string.request_fail), false,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.restart();
							}
						});
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				activity.dismissLoadingDialog();
				super.onHttpOkSimpleResult(simpleResult);
			}

			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				try {
					JSONObject jsonObject = new JSONObject(
							simpleResult.getResultString());
					// Code 0 means the server matched the barcode. Even then, a ProductId that is
					// empty, "null" or "0" is treated as no product found.
					if (jsonObject.getInt("Code") == 0) {
						JSONObject data = jsonObject.getJSONObject("Data");
						String productId = data.getString("ProductId");
						if (productId == null || productId.equals("")
								|| productId.equals("null")
								|| productId.equals("0")) {
							component.showDialog("未找到相关信息", false,
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											activity.restart();
										}
									});
						} else {
							ActivityUtil.goProductDetailActivity(activity,
									productId);
							// The success count is recorded only when a product page is opened.
							// The failure count is recorded only when Code is non-zero.
							MobclickAgentUtil.recordRichScan(activity, "扫描成功计数");
						}
					} else {
						component.showDialog("未找到相关信息", false,
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										activity.restart();
									}
								});
						MobclickAgentUtil.recordRichScan(activity, "扫描失败计数");
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					activity.restart();
				}
			}
		};
		activity.getMessageHandler().put(callback.hashCode(), callback);
		List params = new ArrayList();
		// The raw scanned text, not a URL, is sent as the "code" GET parameter on
		// Const.URL_BARCODE.
		params.add(new BasicNameValuePair("code", url));
		HttpRequest request = new HttpRequest(null, callback.hashCode(),
				Const.URL_BARCODE + ParamUtil.concatGetParams(params),
				activity.getMessageHandler());
		activity.addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * 解析二维码分为是http链接、电话号码、JSON显示不同
	 * @param rawResult
	 */
	public void handleResult(Result rawResult) {
		// A null result means nothing was decoded, so a centered toast is shown and no request is
		// made.
		if (rawResult == null) {
			component.toastCenter("未发现条形码或二维码");
			return;
		}
		BarcodeFormat barcodeFormat = rawResult.getBarcodeFormat();
		final String url = rawResult.getText();
		if (barcodeFormat == BarcodeFormat.QR_CODE) {
			if (PhoneUtil.isPhoneCode(url)) {// 如果是电话号码
				// Drops the first four characters of the text; the remainder is both shown and
				// dialed.
				final String phone = url.substring(4);
				component.showNegtiveDialog(
						"温馨提示", "是否拨打:"
						+ phone + "?", false, new OnClickListener() {
					@Override
					public void onClick(View v) {
						PhoneUtil.goPhone(activity, phone);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.restart();
					}
				}, "拨打", "取消");
				return;
			} else if (URLUtil.isHttpUrl(url)) {// 如果是http链接
				// http links outside the accepted domain are rejected with the not-found dialog.
				if (!URLUtil.isKadDomain(url)) {
					component.showDialog("未找到相关信息", false,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									activity.restart();
								}
							});
					return;
				} else {
					// The suffix check is case-insensitive, so ".APK" also offers a download.
					if (url.toLowerCase().endsWith(".apk")) {
						component.showNegtiveDialog("温馨提示", "是否下载:" + url
								+ "?", false, new OnClickListener() {
							@Override
							public void onClick(View v) {
								DownloadUtil.startDownload(activity, url, true);
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.restart();
							}
						}, "下载", "取消");
					} else {
						// Detail links open the product page only when the "p" query parameter is
						// non-empty.
						if (URLUtil.isDetail(url)) {// 如果是进入详情
							Uri uri = Uri.parse(url);
							String p = uri.getQueryParameter("p");
							if (!TextUtils.isEmpty(p)) {// 如果包括p参数,则进入详情
								ActivityUtil
										.goProductDetailActivity(activity, p);
							} else {
								component.showDialog("未找到相关信息", false,
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												activity.restart();
											}
										});
							}
						} else {
							// Login QR links go to the network request. Other accepted-domain
							// links open in the web view.
							if (URLUtil.isQRCode(url)) {
								qrCodeLogin(url);
							} else {
								ActivityUtil.startWebview(activity, url);
							}
						}
					}
					// Returning here keeps every accepted-domain http link from falling through to
					// the barcode lookup.
					return;
				}
			} else if (URLUtil.isSecurityHttpsUrl(url)) {// 是否安全的https链接
				if (URLUtil.isKadDomain(url)) {
					ActivityUtil.startWebview(activity, url);
					return;
				} else {
					component.showDialog("未找到相关信息", false,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.restart();
								}
							});
					return;
				}
			} else if (JsonUtil.isJsonObject(url)) {
				try {
					JSONObject jsonObject = new JSONObject(url);
					// Only type 1 opens a product, using productId. A missing or non-integer type
					// throws, and the catch then restarts scanning.
					if (jsonObject.getInt("type") == 1) {
						String pid = jsonObject.getString("productId");
						ActivityUtil.goProductDetailActivity(activity, pid);
					} else {
						activity.restart();
					}
					return;
				} catch (Exception e) {
					e.printStackTrace();
					activity.restart();
					return;
				}
			}
		} else if (barcodeFormat == BarcodeFormat.EAN_13) {

		} else if (barcodeFormat == BarcodeFormat.EAN_8) {

		}
		// Shown before the lookup starts; the callbacks in request dismiss it when the response or
		// failure arrives.
		activity.showLoadingDialog("正在查找", false);
		request(url);
	}

	/**
	 * Entry point for callers that name a scan type; type must be non-null. For "ExpressNumber",
	 * the raw text is returned to the caller as the "code" extra with result code 1, and no lookup
	 * is done. Any other type uses the normal routing.
	 */
	public void handleResult(Result rawResult, String type) {
		if (rawResult == null) {
			component.toastCenter("未发现条形码或二维码");
			return;
		}
		final String url = rawResult.getText();
		if (type.equals("ExpressNumber")) {
			Intent intent = new Intent();
			intent.putExtra("code", url);
			activity.setResultAndFinish(1, intent);
			return;
		}
		handleResult(rawResult);
	}
}
