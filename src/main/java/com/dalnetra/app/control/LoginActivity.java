/*
 * Drives the sign-in screen for password login and several third-party channels, and broadcasts
 * the outcome to the rest of the app. On creation it asks the server whether a picture code is
 * needed and which third-party channels to show. A password attempt flows through onClick,
 * getLoginCode, login and onLoginResult. Third-party attempts come back through onActivityResult,
 * the Tencent listener or the Alipay handler message, and reach ThirdLoginCallback or EKaTong
 * handling. Every successful path ends in onLoginSuccess, which broadcasts the login, may pull
 * pending messages, and leads to the activity finishing. The picture code is fetched on a pool
 * thread in run() and handed back to the main thread through the shared handler.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.db.entity.RecordPushEntity;
import com.dorsania.db.service.RecordPushService;
import com.dorsania.kpermissions.Action;
import com.dorsania.kpermissions.KPermission;
import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.zenberix.PermissionSetting;
import com.qq.gdt.action.GDTAction;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.AuthResult;
import com.dalnetra.app.entity.ThirdLoginEntity;
import com.dalnetra.app.entity.ThirdLoginType;
import com.dalnetra.app.messageCenter.bean.MessageCategoryBean;
import com.dalnetra.app.push.PushMessage;
import com.dalnetra.app.push.PushMessageHandler;
import com.dalnetra.app.push.PushMsgUtil;
import com.dalnetra.app.receiver.LoginReceiver;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.request.ThreadPool;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.request.https.HttpsUtils;
import com.dalnetra.app.shares.LoginWeiboActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.Base64;
import com.dorsania.productdetail.util.ClientUtil;
import com.dalnetra.app.util.DeviceUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.JsonUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.util.WXLoginUtil;
import com.dalnetra.app.view.ClearEditText;
import com.dalnetra.app.view.ClickableLinearLayout;
import com.dalnetra.app.view.ClickableTextView;
import com.dalnetra.app.view.SwitcherView;
import com.dalnetra.app.webview.WebviewClearCookieReceiver;
import com.dalnetra.util.KadMobClickAgentUtil;
import com.dalnetra.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 * 
 */
public class LoginActivity extends BasicActivity implements View.OnClickListener,
		Runnable {
	private static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on them, so each
	 * must stay distinct from the others and from the QQ request code it also checks.
	 */
	private static final int REQUEST_TAOBAO_LOGIN = 1;
	private static final int REQUEST_WEIBO_LOGIN = 2;
	private static final int REQUEST_EKATONG_LOGIN = 3;
	/**
	 * Message codes for MyHandler; the first two carry the picture-code download result and the
	 * third carries the Alipay authorisation map.
	 */
	private static final int WHAT_OF_SUCCESS = 1;
	private static final int WHAT_OF_FAIL = 2;
	private static final int ALPAY_SDK_AUTH_FLAG = 3;
	private KadToolBar mToolBar;
	private LinearLayout vcode_layout;
	private ImageView verification_image;

	private ImageView vcode_fresh;
	private ClearEditText etAccount, etPassword, etVcode;
	private Button btnLogin;

	/**
	 * Built on the first tap of the code image and reused afterwards, so later refreshes only
	 * restart the same infinite rotation.
	 */
	private Animation animation;
	private RegistReceiver receiver;
	private WeiXinLoginReceiver loginReceiver;
	/**
	 * Created in onCreate on the main thread, so messages posted from pool threads through send()
	 * or the Alipay runnable are handled on the UI thread.
	 */
	private Handler handler;
	/**
	 * Filled from the input fields on each login-button tap, trimmed of surrounding spaces.
	 */
	String loginAccount;
	String loginPwd;
	String loginCode;
	/**
	 * Set from the "Result" field of the auth reply; when true the code row is shown and a picture
	 * code is fetched.
	 */
	private boolean isAuth;
	private PermissionSetting setting;

	/**
	 * Sent with the login-success broadcast. It is recomputed only for passwords of six or more
	 * characters, so a shorter password keeps the value from the previous attempt.
	 */
	private boolean isNeedAlterPwd = false;
	private LinearLayout loginTypeGrid;
	private CheckBox agreeSecretCheckBox;
	private List<ThirdLoginType> thirdLoginTypes;
	/**
	 * Holds the most recent parsed reply from either the password login or the third-party login
	 * callback; each reply overwrites it.
	 */
	private ThirdLoginEntity thirdLoginEntity;

	/****** qq Login ***/
	private Tencent mTencent;
	/**
	 * Starts true, so the first QQ tap with a valid session logs out and logs in again. After any
	 * login call it is false.
	 */
	private boolean isServerSideLogin = true;

	/**
	 * Plays the exit animation that mirrors the entry animation set in onCreate, on every path
	 * that finishes this activity.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.t_top_to_middle,R.anim.t_middle_to_bottom);
	}

	/**
	 * Only RESULT_OK results are handled. The Taobao and Weibo branches build a request that is
	 * started after the if-chain, while the other branches return before reaching it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			HttpRequest requestTask = null;
			ThirdLoginCallback callback = null;
			if (requestCode == REQUEST_TAOBAO_LOGIN) {
				showLoadingDialog(null, true);
				String token = data.getStringExtra("token");
				// The number given to ThirdLoginCallback is later stored as the login type on
				// success: 4 here, 2 for Weibo and 1 for QQ.
				callback = new ThirdLoginCallback(4);
				getMessageHandler().put(callback.hashCode(), callback);
				// The token is encrypted, Base64-encoded and then URL-encoded, so it can travel as
				// the single "text" query parameter.
				String url = Base64.encode(Util.getInstance().toEncryptThirdLogin("taobao", token, "text", LoginActivity.this));
				try {
					url = URLEncoder.encode(url,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
				paramsList.add(new BasicNameValuePair("text", url));
				getMessageHandler().put(callback.hashCode(), callback);
				// The same callback hashCode keys the message-handler map, the task list and the
				// HttpRequest, which is how the response is routed back to this callback.
				url =Const.THIRD_LOGIN_RETURN + ParamUtil.concatGetParams(paramsList) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
				requestTask = new HttpRequest(null, callback.hashCode(),url, getMessageHandler());
			} else if (requestCode == REQUEST_EKATONG_LOGIN) {
				onEKaTongLoginSuccess();
				return;
			} else if (requestCode == REQUEST_WEIBO_LOGIN) {
				String token = data.getStringExtra("token");
				// An empty Weibo token stops the flow with a warning before any loading dialog is
				// shown.
				if (TextUtils.isEmpty(token)) {
					ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white,"微博登陆异常，请稍后重试！");
					return;
				}
				showLoadingDialog(null, true);
				callback = new ThirdLoginCallback(2);
				getMessageHandler().put(callback.hashCode(), callback);
				String url = Base64.encode(Util.getInstance().toEncryptThirdLogin("weibo", token, "text",LoginActivity.this));
				try {
					url = URLEncoder.encode(url, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
				paramsList.add(new BasicNameValuePair("text", url));
				url = Const.THIRD_LOGIN_RETURN + ParamUtil.concatGetParams(paramsList)+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
				requestTask = new HttpRequest(null, callback.hashCode(), url,getMessageHandler());
			} else {
				// QQ登录的请求码
				if (requestCode == 11101) {
					// Hands the QQ result to the Tencent SDK, which reports it through
					// QQLoginUIListener.
					Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginUIListener());
				}
				return;
			}
			// Reached only from the Taobao and Weibo branches, where callback and requestTask have
			// both been set.
			addTask(callback.hashCode(), requestTask);
			requestTask.start();
		}

	}

	/**
	 * Broadcasts the cancel action with the caller's original extras so listeners can tell which
	 * flow was abandoned, then returns RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		HideSoftInputUtil.hideSoftInput(this);
		Intent intent1 = getIntent();
		Intent intent = new Intent();
		if (intent1.getExtras() != null) {
			intent.putExtras(intent1.getExtras());
		}
		intent.setAction("com.dalnetra.app.action.login.cancel");
		sendBroadcast(intent);
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Handles the login button, the forgot-password link and taps on the picture code.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_login) {
			loginAccount = etAccount.getText().toString().trim();
			loginPwd = etPassword.getText().toString().trim();
			loginCode = etVcode.getText().toString().trim();

			// The agreement check comes before any field validation, so an unchecked box blocks
			// the login even when both fields are empty.
			if (agreeSecretCheckBox != null && !agreeSecretCheckBox.isChecked()) {
				ToastUtil.showCenter("请先阅读并勾选页面协议", LoginActivity.this);
				return;
			}
			// The code field is not checked here. An empty code becomes null in getLoginCode, and
			// the server decides whether it was required.
			if (TextUtils.isEmpty(loginAccount)) {
				ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white,"用户名不能为空");
				return;
			} else if (TextUtils.isEmpty(loginPwd)) {
				ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white,"密码不能为空");
				return;
			} else {
				getLoginCode(loginAccount, loginPwd, loginCode);
			}
		} else if (id == R.id.ctv_find_password) {
			startActivity(new Intent(LoginActivity.this,RetrievePasswordActivity.class));
		} else if (id == R.id.verification_image) {
			verification_image.setVisibility(View.GONE);
			vcode_fresh.setVisibility(View.VISIBLE);
			vcode_fresh.clearAnimation();
			if (animation != null) {
				vcode_fresh.startAnimation(animation);
			} else {
				// 加载动画
				animation = AnimationUtils.loadAnimation(this,R.anim.flush_image_rotate);
				// 使用ImageView显示动画
				animation.setFillAfter(true);// 设置动画结束之后的状态是否是动画的最后一帧，true表示是保持动画结束时的最后一帧
				animation.setRepeatCount(Animation.INFINITE);
				animation.setRepeatMode(Animation.RESTART);
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);
				vcode_fresh.startAnimation(animation);
			}
			// Runs this activity's run() on the pool to download a fresh code image.
			requestCode();
		}

	}

	/**
	 * Schedules run() on the shared thread pool, because the download blocks and must stay off the
	 * main thread.
	 */
	private void requestCode() {
		ThreadPool.getInstance().execute(this);
	}

	private void close() {
		finish();
	}

	/**
	 * On grant, pulls messages unless push is switched off and logs START_APP for the "gdt"
	 * channel. On denial, shows a toast.
	 */
	private void requestPermission(String... permissions) {
		KPermission.with(LoginActivity.this)
				.permission(permissions)
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						// 成功
						if (!PushMsgUtil.getInstance().isClose(
								getApplicationContext())) {
							pullMessage();
						}
						if ("gdt".equalsIgnoreCase(MobclickAgentUtil
								.getChannelName(getApplicationContext()))) {
							GDTAction.logAction("START_APP");
						}
					}
				}).onDenied(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						Toast.makeText(LoginActivity.this, "需要设置中打开位置信息权限", Toast.LENGTH_LONG).show();
					}
				}).start();
	}

	/**
	 * Listens for the login-success action, including the one onLoginSuccess broadcasts, and
	 * closes this screen when it arrives.
	 */
	final class WeiXinLoginReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			close();
		}
	};

	/**
	 * Binds the views and their listeners. The code row starts hidden until the auth check reveals
	 * it, and the account field is prefilled with the last login name.
	 */
	@SuppressLint("CutPasteId")
	private void initView() {
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_login);// 顶部标题栏

		vcode_layout = (LinearLayout) findViewById(R.id.vcode_layout);
		vcode_layout.setVisibility(View.GONE);

		verification_image = (ImageView) findViewById(R.id.verification_image);
		verification_image.setOnClickListener(this);
		vcode_fresh = (ImageView) findViewById(R.id.vcode_fresh);
		loginTypeGrid = (LinearLayout) findViewById(R.id.ll_login_gird);
		ClickableTextView ctv_find_password = (ClickableTextView) findViewById(R.id.ctv_find_password);
		ctv_find_password.setTextNormalColor(Color.parseColor("#222222"));
		ctv_find_password.setTextPressedColor(Color.parseColor("#898989"));
		ctv_find_password.setOnClickListener(this);

		etAccount = (ClearEditText) findViewById(R.id.et_account);
		etPassword = (ClearEditText) findViewById(R.id.et_password);
		etVcode = (ClearEditText) findViewById(R.id.et_vcode);
		agreeSecretCheckBox = (CheckBox) findViewById(R.id.ckb_agree);
		btnLogin = (Button) findViewById(R.id.btn_login);
		// 验证码输入变化捕捉
		etVcode.addTextChangedListener(new VcodeTextWatcher());
		// 上次登录的用户名
		etAccount.addTextChangedListener(new AccountTextWatcher());
		// The account watcher is added before setText, so prefilling the name already runs its
		// button-enable logic.
		String username = LoginUtil.getInstance()
				.getLastLoginUserName(getApplicationContext());
		if (username != null && !username.equals("")) {
			etAccount.setText(username);
			etAccount.setSelection(username.length());
		}

		etPassword.addTextChangedListener(new PasswordTextWatcher());

		// 登陆按钮事件处理
		findViewById(R.id.btn_login).setOnClickListener(this);

		// The switch starts off, so the password starts masked. Toggling changes the
		// transformation and moves the cursor back to the end of the text.
		SwitcherView sv_password = (SwitcherView) findViewById(R.id.sv_password);
		sv_password.setBitmapOn(BitmapFactory.decodeResource(getResources(),
				R.drawable.password_on));
		sv_password.setBitmapOff(BitmapFactory.decodeResource(getResources(),
				R.drawable.password_off));
		sv_password.setChecked(false);
		sv_password
				.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {

					@Override
					public void onCheckedChanged(SwitcherView switchView,
							boolean isChecked) {
						etPassword
								.setTransformationMethod(isChecked ? HideReturnsTransformationMethod
										.getInstance() : PasswordTransformationMethod
										.getInstance());
						etPassword.setSelection(etPassword.getText().toString()
								.length());
					}
				});

		// Mirrors onBackPressed, broadcasting the cancel action with the original extras, but
		// leaves through back() instead of finish().
		mToolBar.setOnLeftTextListener(new KadToolBar.OnLeftTextListener() { // 返回

					@Override
					public void onClick() {
						HideSoftInputUtil.hideSoftInput(LoginActivity.this);
						Intent intent1 = getIntent();
						Intent intent = new Intent();
						if (intent1.getExtras() != null) {
							intent.putExtras(intent1.getExtras());
						}
						intent.setAction("com.dalnetra.app.action.login.cancel");
						sendBroadcast(intent);
						setResult(RESULT_CANCELED);
						back();
					}
				});

		// The right toolbar text opens registration. A registration-success broadcast later closes
		// this screen through RegistReceiver.
		mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {

			@Override
			public void onClick() {
				// 跳转到注册界面
				ActivityUtil.startRegister(LoginActivity.this);
				/*******************************************
				 * 友盟统计注册页面的点击次数
				 *******************************************/
				MobclickAgentUtil.registStartcount(LoginActivity.this);

			}
		});

	}

	/**
	 * Sets up the UI and receivers, then starts the two startup requests: whether a picture code
	 * is needed, and which third-party channels to list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.t_bottom_to_middle,R.anim.t_middle_to_top);
		setContentView(R.layout.activity_login);
		KadMobClickAgentUtil.recordLoginPage(this);
		// The handler must exist before getUserAuth, because a positive auth reply triggers run(),
		// which posts through send().
		handler = new MyHandler();
		setting = new PermissionSetting(this);
		initView();
		// Both receivers are registered here and unregistered in onDestroy.
		receiver = new RegistReceiver();
		IntentFilter filter = new IntentFilter("com.dalnetra.app.action.regist.success");
		registerReceiver(receiver, filter);
		loginReceiver = new WeiXinLoginReceiver();
		registerReceiver(loginReceiver, new IntentFilter("com.dalnetra.app.action.login.success"));

		// 查询登录是否需要验证码
		getUserAuth();
		// 获取第三方登陆类型
		getThirdLoginType();

		// 提示登陆即代表同意隐私政策和注册协议
		SpannableStringBuilder ssb = new SpannableStringBuilder("登录即代表您已同意");
		// Builds a line with two tappable links. Each link gets a click span that opens a URL from
		// the global config and a blue foreground span.
		SpannableString secretString = new SpannableString("《隐私政策》");
		secretString.setSpan(
				new KadUrlClickSpan(LoginActivity.this, ((App) getApplication()).getGlobalConfig().getSecretsPolicy()), 0,
				secretString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		secretString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2d8ff4")), 0,
				secretString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append(secretString).append("和");

		SpannableString registerString = new SpannableString("《注册协议》");
		registerString.setSpan(
				new KadUrlClickSpan(LoginActivity.this, ((App) getApplication()).getGlobalConfig().getRegisterAgreen()), 0,
				registerString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		registerString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2d8ff4")), 0,
				registerString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.append(registerString);
		TextView secretTV = (TextView) findViewById(R.id.tv_secret_title);
		// LinkMovementMethod is what lets the ClickableSpans receive taps.
		secretTV.setMovementMethod(LinkMovementMethod.getInstance());
		secretTV.setText(ssb);

	}

	/**
	 * Unregisters the two receivers registered in onCreate; the null checks cover a create that
	 * failed before registering them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
	}

	/**
	 * Called from pool threads by run(). It posts to the main-thread handler and silently drops
	 * the result when the handler is null.
	 */
	private synchronized void send(int what, Object object) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = object;
			msg.sendToTarget();
		}
	}

	/**
	 * POSTs to the auth URL with the statistics query. MyCallback reads the boolean "Result" to
	 * decide whether the picture-code row is needed.
	 */
	private void getUserAuth() {
		AbstractCallback callback = new MyCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		String url = Const.URL_AUTH
				+ StatisticsUtil.getStatisticsEntity(getApplication())
						.toString();
		HttpRequest requestTask = new HttpRequest(null, callback.hashCode(),
				url, getMessageHandler());
		requestTask.setRequestMethod("POST");
		addTask(callback.hashCode(), requestTask);
		requestTask.start();
	}

	/**
	 * 获取第三方登陆类型
	 */
	private void getThirdLoginType() {
		// Shows the channel grid only when the reply has code "0" and a non-empty data list that
		// still has entries after filterList. Every other outcome hides the grid.
		AbstractCallback callback = new AbstractCallback() {
			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
				toastCenter(getString(R.string.connection_fail));
			}

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toastCenter(getString(R.string.connection_fail));
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				super.onHttpOkSimpleResult(simpleResult);
				dismissLoadingDialog();
				ThirdLoginType thirdLoginType = (ThirdLoginType) JsonUtils.parseJson2Obj(
						simpleResult.getResultString(), ThirdLoginType.class);
				if (thirdLoginType != null && "0".equals(thirdLoginType.getCode())
						&& thirdLoginType.getData() != null
						&& thirdLoginType.getData().size() > 0) {
					List<ThirdLoginType.DataBean> mThirdLoginTypeList = filterList(thirdLoginType
							.getData());
					if (mThirdLoginTypeList != null && mThirdLoginTypeList.size() > 0) {
						loginTypeGrid.setVisibility(View.VISIBLE);
						setThirdLoginType(mThirdLoginTypeList);
					} else {
						loginTypeGrid.setVisibility(View.GONE);
					}
				} else {
					loginTypeGrid.setVisibility(View.GONE);
				}
			}
		};
		getMessageHandler().put(callback.hashCode(), callback);
		String url = Const.URL_THIRD_LOGIN_TYPE;
		HttpRequest requestTask = new HttpRequest(null, callback.hashCode(),
				url, getMessageHandler());
		LogUtil.error("LoginActivity==============", url);
		addTask(callback.hashCode(), requestTask);
		requestTask.start();
	}

	/**
	 * Removes, in place, every channel whose lowercased name is not in the allowed set, and
	 * returns the same list. For [qq, x, weibo], index 1 is removed and i drops back to 0, so the
	 * loop next checks weibo at index 1.
	 */
	private List<ThirdLoginType.DataBean> filterList(List<ThirdLoginType.DataBean> list) {
		List<String> filterList = Arrays.asList("qq", "weibo", "weixin",
				"alipay", "ebaolife", "taobao"); // 允许显示的登录类型
		// The i-- after each removal keeps the element that slides into the removed slot from
		// being skipped.
		for (int i = 0; i < list.size(); i++) {
			if (!filterList.contains(list.get(i).getChannel().toLowerCase())) {
				list.remove(i);
				i--;
			}
		}

		return list;
	}

	/**
	 * Shows the filtered channels in a three-column grid. Each cell's icon, label, pressed colour
	 * and click action come from the channel name.
	 */
	private void setThirdLoginType(List<ThirdLoginType.DataBean> thirdLoginTypeList) {
		RecyclerView recyclerview = (RecyclerView) findViewById(R.id.rv_login_grid);
		recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerview.setHasFixedSize(true);

		CommonRecyclerViewAdapter<ThirdLoginType.DataBean> adapter = new CommonRecyclerViewAdapter<ThirdLoginType.DataBean>(LoginActivity.this, thirdLoginTypeList, R.layout.login_third_type_grid_item) {
			@Override
			protected void convert(CommonViewHolder holder, ThirdLoginType.DataBean item) {
				SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.swd_login_type);
				sdv.setImageURI(UriUtil.parseUriOrNull(item.getSlaveSourceLogo()));
				((TextView) holder.getView(R.id.txt_login_type_desc)).setText(item.getSlaveSourceName());

				ClickableLinearLayout cll_login = (ClickableLinearLayout) holder.getView(R.id.cll_login_type);

				// Each branch first requires the agreement box to be checked and then starts that
				// channel's flow. The results return through onActivityResult, the QQ listener,
				// the Alipay handler message or a separate WeChat path.
				switch (item.getChannel().toLowerCase()) {
					case "qq":
						cll_login.setCirclePressedBackgroundColor(Color.parseColor("#8f67D4F8"));
						cll_login.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (agreeSecretCheckBox != null && !agreeSecretCheckBox.isChecked()) {
									ToastUtil.showCenter("请先阅读并勾选页面协议", LoginActivity.this);
									return;
								}
								qqLogin();
							}
						});
						break;
					case "weibo":
						cll_login.setCirclePressedBackgroundColor(Color.parseColor("#8fFCE59F"));
						cll_login.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								if (agreeSecretCheckBox != null && !agreeSecretCheckBox.isChecked()) {
									ToastUtil.showCenter("请先阅读并勾选页面协议", LoginActivity.this);
									return;
								}
								// The result comes back to onActivityResult under
								// REQUEST_WEIBO_LOGIN, carrying a "token" extra.
								startActivityForResult(new Intent(LoginActivity.this,
										LoginWeiboActivity.class), REQUEST_WEIBO_LOGIN);
							}
						});
						break;
					case "weixin":
						cll_login.setCirclePressedBackgroundColor(Color.parseColor("#8f11CD6E"));
						cll_login.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (agreeSecretCheckBox != null && !agreeSecretCheckBox.isChecked()) {
									ToastUtil.showCenter("请先阅读并勾选页面协议", LoginActivity.this);
									return;
								}
								WXLoginUtil.getInstance(LoginActivity.this).login();
							}
						});
						break;
					case "alipay":
						cll_login.setCirclePressedBackgroundColor(Color.parseColor("#8f00A7F0"));
						cll_login.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (agreeSecretCheckBox != null && !agreeSecretCheckBox.isChecked()) {
									ToastUtil.showCenter("请先阅读并勾选页面协议", LoginActivity.this);
									return;
								}
								// Alipay first needs a signed auth string from the server; see
								// AlipayAuthSignCallBack.
								requestAlipayAuthSign();
							}
						});
						break;
					case "ebaolife":
						cll_login.setCirclePressedBackgroundColor(Color.parseColor("#8f00A7F0"));
						cll_login.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (agreeSecretCheckBox != null && !agreeSecretCheckBox.isChecked()) {
									ToastUtil.showCenter("请先阅读并勾选页面协议", LoginActivity.this);
									return;
								}
								// The extras pick the EKaTong mode and page. Its RESULT_OK under
								// REQUEST_EKATONG_LOGIN is treated as a finished login.
								Intent intent = new Intent(LoginActivity.this, EKaTongLoginActivity.class);
								intent.putExtra("type", "0");
								intent.putExtra("linkUrl", Const.URL_EKATONG_LOGIN_V2);
								startActivityForResult(intent, REQUEST_EKATONG_LOGIN);
							}
						});
						break;
					case "taobao":
						cll_login.setCirclePressedBackgroundColor(Color.parseColor("#8fFF5500"));
						cll_login.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (agreeSecretCheckBox != null && !agreeSecretCheckBox.isChecked()) {
									ToastUtil.showCenter("请先阅读并勾选页面协议", LoginActivity.this);
									return;
								}
								goTaobaoLogin();
							}
						});
						break;
					// filterList already drops channels outside the same six names, so this branch
					// runs only if the two lists stop matching.
					default:
						cll_login.setCircleBackgroundColor(Color.TRANSPARENT);
						cll_login.setCirclePressedBackgroundColor(Color.TRANSPARENT);
						Toast.makeText(LoginActivity.this, "参数有误", Toast.LENGTH_SHORT).show();
				}
			}
		};
		recyclerview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The token comes back through onActivityResult under REQUEST_TAOBAO_LOGIN.
	 */
	private void goTaobaoLogin() {
		startActivityForResult(new Intent(LoginActivity.this,
				TaobaoLoginActivity.class), REQUEST_TAOBAO_LOGIN);
	}

	/**
	 * 加密登录信息后登录
	 */
	private void getLoginCode(String username, String pwd, String vcode) {

		// Turns an empty code into null, so the encrypted payload carries no code when none was
		// typed.
		if (vcode.equals("")) {
			vcode = null;
		}

		// For example "123456" sets the flag to true, "abc123" sets it to false, and "12345"
		// leaves it as it was.
		if (pwd.length() >= 6) {
			if (pwd.matches("[0-9]+")) {
				isNeedAlterPwd = true;
			} else {
				isNeedAlterPwd = false;
			}
		}

		// 加密登录信息
		String encodeToUriUTF8 = "";
		// The password is JSON-escaped before encryption, so a quote becomes \" and a backslash
		// becomes \\. The payload is then Base64-encoded.
		String encode = Base64.encode(Util
				.getInstance()
				.toEncryptLogin(username,
						StringEscapeUtils.escapeJson(pwd),
						vcode, getApplicationContext()));
		// A null or empty encryption result becomes an empty text parameter, and the request is
		// still sent.
		if (encode != null) {
			try {
				if (!("").equals(encode)) {
					encodeToUriUTF8 = URLEncoder.encode(encode, "utf-8");
				}
				encode = encodeToUriUTF8;
			} catch (UnsupportedEncodingException e) {
			}

		} else {
			encode = encodeToUriUTF8;
		}
		// The dialog is dismissed by whichever callback login() receives.
		showLoadingDialog(null, true);
		login(encode);
	}

	/**
	 * Reads the openid from the Tencent SDK's JSON reply and continues with onQQLoginSuccess.
	 * Errors and cancels toast a message and log out of the SDK.
	 */
	final class QQLoginUIListener implements IUiListener {

		@Override
		public void onComplete(Object o) {
			JSONObject jsonResponse = (JSONObject) o;
			try {
				// A reply without "openid" throws JSONException here, so the login silently stops
				// with no toast.
				String openId = jsonResponse.getString("openid");// 每一个appid对应的唯一
				onQQLoginSuccess(openId);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

		/**
		 * mTencent is set in qqLogin before the SDK can call back, so it is not null here.
		 */
		@Override
		public void onError(UiError e) {
			toastCenter(e.errorMessage);
			mTencent.logout(LoginActivity.this);
		}

		@Override
		public void onCancel() {
			toastCenter("QQ取消登录");
			mTencent.logout(LoginActivity.this);
		}
	}

	/**
	 * Downloads the picture-code image on a pool thread and posts the raw bytes, or a failure, to
	 * MyHandler through send().
	 */
	@Override
	public void run() {
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		HttpsURLConnection conn = null;
		try {
			String url = Const.URL_OBTAIN_CODE + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
			URL tempUrl = new URL(url);
			conn = (HttpsURLConnection) tempUrl.openConnection();
			conn.setRequestMethod("GET");
			// Both the connect and read timeouts are 30 seconds, so a stalled server shows the
			// fail state after at most about that long per phase.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Casting to HttpsURLConnection means a non-HTTPS URL throws, and that is reported as
			// WHAT_OF_FAIL by the catch below.
			conn.setSSLSocketFactory(HttpsUtils.getInstance().getSslSocketFactory().sSLSocketFactory);
			conn.setHostnameVerifier(HttpsUtils.getInstance().hostnameVerifier());
			conn.setDoInput(true);
			conn.setInstanceFollowRedirects(true);
			// Sends the current cookies along, which lets the server tie the code image to this
			// client's session.
			String cookies = getCookies();
			if (cookies != null && !cookies.equals("")) {
				conn.addRequestProperty("Cookie", cookies);
			}
			conn.connect();
			int responseCode = conn.getResponseCode();
			// Only HTTP 200 counts as success. Any other status restores the old image without
			// changing it.
			if (responseCode == 200) {
				is = conn.getInputStream();

				baos = new ByteArrayOutputStream();

				// Copies the body in 1024-byte chunks until read returns -1. The whole image is
				// kept in memory.
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
					baos.flush();
				}
				baos.close();
				send(WHAT_OF_SUCCESS, baos.toByteArray());
			} else {
				send(WHAT_OF_FAIL, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception, including a failed cast or an I/O error, is reported as a failure so
			// the spinner stops.
			send(WHAT_OF_FAIL, null);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			// The streams and the connection are released on every path, including after send().
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Records the EKaTong login, stores login type 5 and runs the common success path.
	 */
	private void onEKaTongLoginSuccess() {
		MobclickAgentUtil.recordLoginCount(LoginActivity.this, "医卡通登录");

		LoginUtil.getInstance().setLoginType(getApplicationContext(), 5);
		onLoginSuccess();
	}

	/**
	 * 处理账号密码登录的结果
	 */
	private void onLoginResult(SimpleResult simpleResult) {

		// Parses the password-login reply and chooses between success, redirecting to a register
		// or bind screen, or showing the server message.
		Gson gson = new Gson();
		Type type = new TypeToken<ThirdLoginEntity>() {
		}.getType();
		thirdLoginEntity = gson.fromJson(simpleResult.getResultString(), type);
		// A reply that is not valid JSON makes Gson throw, and an empty body leaves
		// thirdLoginEntity null before this switch.
		switch (thirdLoginEntity.Code) {
			// Code 0 shows the server message, then saves login type 0 and the trimmed name and
			// password before the common success path.
			case 0:
				ToastUtil.ImageToast(LoginActivity.this, R.drawable.white_right,thirdLoginEntity.Message);
				LoginUtil.getInstance().setLoginType(getApplicationContext(), 0);
				LoginUtil.getInstance().setLastLoginUserName(getApplicationContext(),
						etAccount.getText().toString().trim());
				LoginUtil.getInstance().setLastLoginPassword(
						getApplicationContext(),
						etPassword.getText().toString().trim());
				break;
			// Codes 6 to 8 need a server-issued Key to continue. Without one they show a generic
			// network warning and stay on this screen.
			case 6:
				KadMobClickAgentUtil.recordLoginFailCount(getApplicationContext());
				if (TextUtils.isEmpty(thirdLoginEntity.Key)) {
					ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white,"网络异常，稍后再试！");
					return;
				}
				ActivityUtil.goRegAndBindKadCount(LoginActivity.this, thirdLoginEntity.Key, 0);
				return;
			case 7:
				KadMobClickAgentUtil.recordLoginFailCount(getApplicationContext());
				if (TextUtils.isEmpty(thirdLoginEntity.Key)) {
					ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white,"网络异常，稍后再试！");
					return;
				}
				ActivityUtil.goBindPhoneNumber(LoginActivity.this, thirdLoginEntity.Key, 0);
				return;
			case 8:
				KadMobClickAgentUtil.recordLoginFailCount(getApplicationContext());
				if (TextUtils.isEmpty(thirdLoginEntity.Key)) {
					ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white,"网络异常，稍后再试！");
					return;
				}
				ActivityUtil.goBindPhoneNumber(LoginActivity.this, thirdLoginEntity.Key, 0);
				return;
			// Codes 9 to 11 save the same data as code 0 but show no toast before the success
			// path.
			case 9:
			case 10:
			case 11:
				LoginUtil.getInstance().setLastLoginUserName(getApplicationContext(),
						etAccount.getText().toString().trim());
				LoginUtil.getInstance().setLastLoginPassword(
						getApplicationContext(),
						etPassword.getText().toString().trim());
				LoginUtil.getInstance().setLoginType(getApplicationContext(), 0);
				break;
			// Code 12 shows the server message and opens phone binding without checking Key.
			case 12:
				ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white, thirdLoginEntity.Message);
				KadMobClickAgentUtil.recordLoginFailCount(getApplicationContext());
				ActivityUtil.goBindPhoneNumber(LoginActivity.this, thirdLoginEntity.Key, 0);
				return;
			// Any other code counts as a failed login, and only the server message is shown.
			default:
				KadMobClickAgentUtil.recordLoginFailCount(getApplicationContext());
				ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white, thirdLoginEntity.Message);
				return;
		}

		// Only the break cases reach here; every other case has already returned.
		onLoginSuccess();

	}


	/**
	 * 登陆成功处理
	 */
	private void onLoginSuccess() {
		// Common end of every login path. It marks the user logged in, broadcasts the result,
		// syncs cookies and may pull messages.
		KadMobClickAgentUtil.recordLoginSucessCount(getApplicationContext());
		LoginUtil.getInstance().setLogin(getApplicationContext(), true);

		// The caller's extras are copied into both success broadcasts so their receivers know
		// which flow started the login.
		Intent intent1 = getIntent();
		Intent intent = new Intent();
		if (intent1.getExtras() != null) {
			intent.putExtras(intent1.getExtras());
		}
		intent.putExtra("isNeedAlterPwd", isNeedAlterPwd);
		intent.setAction("com.dalnetra.app.action.login.success");
		// This broadcast also reaches this activity's WeiXinLoginReceiver, which closes the screen
		// even when no message pull runs.
		sendBroadcast(intent);
		setResult(RESULT_OK);

		// 服务绑定账号
		Intent regBindIntent = new Intent();
		// A separate action tells another component to bind the logged-in account.
		regBindIntent.setAction("com.dalnetra.app.action.reg.bind");
		sendBroadcast(regBindIntent);

		// The push switch decides whether to check for today's messages. MessageCallback then
		// finishes the activity when the pull ends.
		if (!PushMsgUtil.getInstance().isClose(getApplicationContext())) {
			pullMessage();
		}
		if ("gdt".equalsIgnoreCase(MobclickAgentUtil
				.getChannelName(getApplicationContext()))) {
			GDTAction.logAction("START_APP");
		}

		// An explicit broadcast to the cookie receiver, carrying the current web-view cookies.
		Intent intentCookie = new Intent("com.dalnetra.h5.update.cookie");
		intentCookie.setClass(LoginActivity.this, WebviewClearCookieReceiver.class);
		intentCookie.putExtra(".360kad.com", WebViewCookieManager.getCookiesFromWebView(".pharmacy.example"));
		sendBroadcast(intentCookie);

		// An explicit copy of the success action sent straight to LoginReceiver, with the original
		// extras.
		Intent newIntent = new Intent("com.dalnetra.app.action.login.success");
		if (intent1.getExtras() != null) {
			newIntent.putExtras(intent1.getExtras());
		}
		newIntent.setClass(LoginActivity.this, LoginReceiver.class);
		sendBroadcast(newIntent);
	}

	/**
	 * 当前用户每天首次登录时拉取一次消息
	 */
	private void pullMessage() {
		// Pulls messages from the network at most once per calendar day for the current cookie
		// user, using the local push records.
		RecordPushService recordPushService = RecordPushService.getInstance(this);
		List<RecordPushEntity> records = recordPushService.loadAll();
		// When userId is null no record can match, so each call inserts a new record and fetches
		// again.
		String userId = WebViewCookieManager.getUserIdFromCookies();
		boolean hasRecord = false;
		Iterator<RecordPushEntity> iterator = records.iterator();
		while (iterator.hasNext()) {
			RecordPushEntity record = iterator.next();
			// Only the first record with a matching user id is examined, because the loop breaks
			// after handling it.
			if (record == null || record.getUserId() == null || !record.getUserId().equals(userId)) {
				continue;
			}
			// Compares year and day of year in the device's time zone. A record from yesterday, or
			// from the same day a year earlier, does not count as today.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(record.getTime().longValue()));
			int recordYear = calendar.get(Calendar.YEAR);
			int recordDay = calendar.get(Calendar.DAY_OF_YEAR);
			calendar.setTime(new Date());
			boolean pushedToday = false;
			if (recordYear == calendar.get(Calendar.YEAR)
					&& recordDay == calendar.get(Calendar.DAY_OF_YEAR)) {
				pushedToday = record.getIsPush();
			}
			// When nothing was pulled today, fetch now and stamp the record with the current time
			// so later logins that day skip the fetch.
			if (!pushedToday) {
				getMessageFromNet();
				record.setIsPush(true);
				record.setTime(System.currentTimeMillis());
				recordPushService.update(record);
			}
			hasRecord = true;
			break;
		}
		// First login for this user: store a record already marked as pushed, then fetch.
		if (!hasRecord) {
			RecordPushEntity record = new RecordPushEntity();
			record.setTime(System.currentTimeMillis());
			record.setUserId(userId);
			record.setDeviceId(DeviceUtil.getUniqueId(this));
			record.setIsPush(true);
			recordPushService.insert(record);
			getMessageFromNet();
		}
	}

	/**
	 * 从服务器拉取消息，已登录按用户拉取，否则按设备uuid拉取
	 */
	private void getMessageFromNet() {
		// A logged-in user is pulled by user id. Otherwise the client id is sent as the "uuid"
		// parameter.
		MessageCallback callback = new MessageCallback();
		getMessageHandler().put(callback.hashCode(), callback);
		String url;
		if (LoginUtil.getInstance().isLogin(this)) {
			url = Const.URL_MESSAGE_PULL_BY_USERID + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
		} else {
			List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
			paramsList.add(new BasicNameValuePair("uuid", ClientUtil.getInstance().getClientId(this)));
			url = Const.URL_MEESAGE_PULL_BY_UUID + ParamUtil.concatGetParams(paramsList)
					+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		}
		HttpRequest requestTask = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
		addTask(callback.hashCode(), requestTask);
		requestTask.start();
	}

	/**
	 * 拉取消息的回调，处理完毕后关闭页面
	 */
	private class MessageCallback extends AbstractCallback {
		/**
		 * Every outcome except onHttpOkSimpleResult finishes the activity, so the screen closes
		 * whether or not the pull worked.
		 */
		@Override
		public void onConnectFail() {
			super.onConnectFail();
			LoginActivity.this.finish();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpNotOkSimpleResult(simpleResult);
			LoginActivity.this.finish();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			// Turns each returned item into a PushMessage and hands it to PushMessageHandler one
			// at a time.
			String resultString = simpleResult.getResultString();
			MessageCategoryBean bean = new Gson().fromJson(resultString,
					new TypeToken<MessageCategoryBean>() {
					}.getType());
			// A null bean from an empty body throws here before finish() is reached.
			if (bean.Result) {
				List<MessageCategoryBean.MessageCategoryItem> items = bean.Data;
				if (items != null && items.size() > 0) {
					PushMessageHandler pushMessageHandler = new PushMessageHandler();
					for (MessageCategoryBean.MessageCategoryItem item : bean.Data) {
						PushMessage pushMessage = new PushMessage();
						PushMessage.MyItem myItem = new PushMessage.MyItem();
						pushMessage.setContent(item.Desc);
						pushMessage.setTitle(item.Title);
						pushMessage.setLink(item.Link);
						myItem.Image = item.Image;
						myItem.MsgCode = item.Id;
						pushMessage.setItem(myItem);
						pushMessageHandler.handle(LoginActivity.this, pushMessage);
					}
				}
			}
			// Finishes after the messages are handled, even when Result is false or the list is
			// empty.
			LoginActivity.this.finish();
		}

		@Override
		public void onResponseNone(SimpleResult simpleResult) {
			super.onResponseNone(simpleResult);
			LoginActivity.this.finish();
		}

		@Override
		public void onResponseNotJson(SimpleResult simpleResult) {
			super.onResponseNotJson(simpleResult);
			LoginActivity.this.finish();
		}
	}

	/**
	 * POSTs the encrypted credentials in the "text" query parameter, followed by the statistics
	 * parameters. The reply goes to onLoginResult.
	 */
	private void login(String text) {
		AbstractCallback callback = new AbstractCallback() {
			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				dismissLoadingDialog();
				toastCenter(getString(R.string.connection_fail));
			}

			@Override
			public void onConnectFail() {
				dismissLoadingDialog();
				toastCenter(getString(R.string.connection_fail));
			}

			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				super.onHttpOkSimpleResult(simpleResult);
				dismissLoadingDialog();
				onLoginResult(simpleResult);
			}
		};
		getMessageHandler().put(callback.hashCode(), callback);
		String apiVersionUrl = Const.URL_SYCLOGIN_V2 ;
		String url = apiVersionUrl + "?text=" + text + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest requestTask = new HttpRequest(null, callback.hashCode(), url, getMessageHandler());
		LogUtil.error("LoginActivity==============", apiVersionUrl);
		// The request is a POST, but all data travels in the URL built above.
		requestTask.setRequestMethod("POST");
		addTask(callback.hashCode(), requestTask);
		requestTask.start();
	}

	/**
	 * Handles the startup auth check. Only a JSON reply whose "Result" is true reveals the code
	 * row and fetches a code image.
	 */
	private final class MyCallback extends AbstractCallback {
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			toast(R.string.request_fail);
		}

		@Override
		public void onConnectFail() {
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			try {
				JSONObject jsonObj = new JSONObject(
						simpleResult.getResultString());
				// A missing or non-boolean "Result" throws JSONException, which is caught, so the
				// code row stays hidden.
				isAuth = jsonObj.getBoolean("Result");
				if (isAuth) {
					requestCode();
					/*******************************************
					 * 友盟统计获取验证码的次数
					 *******************************************/
					MobclickAgentUtil.registAuthcode(LoginActivity.this);
					vcode_layout.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Closes this screen with RESULT_OK when the registration-success action arrives, so a newly
	 * registered user returns to the caller.
	 */
	private final class RegistReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.dalnetra.app.action.regist.success".equals(action)) {
				LoginActivity.this.setResult(RESULT_OK);
				finish();
			}
		}

	}

	/**
	 * Runs on the main thread and applies results from the code download and from the Alipay SDK
	 * call.
	 */
	private final class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_OF_SUCCESS:
					try {
						byte[] bb = (byte[]) msg.obj;
						// A body that is not an image makes decodeByteArray return null, and the
						// image view is then cleared.
						Bitmap bm = BitmapFactory.decodeByteArray(bb, 0, bb.length);
						vcode_fresh.clearAnimation();
						vcode_fresh.setVisibility(View.GONE);
						verification_image.setVisibility(View.VISIBLE);
						verification_image.setImageBitmap(bm);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// On failure the previous code image is shown again so the user can tap to retry.
				case WHAT_OF_FAIL:
					vcode_fresh.clearAnimation();
					vcode_fresh.setVisibility(View.GONE);
					verification_image.setVisibility(View.VISIBLE);
					break;

				case ALPAY_SDK_AUTH_FLAG:
					// The map returned by authV2 is wrapped in AuthResult before its status fields
					// are read.
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);

					// Only resultStatus "9000" together with resultCode "200" opens the callback
					// screen with the auth code. Any other pair shows a failure toast.
					if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						ActivityUtil.startAliPayCallBackActivity(LoginActivity.this
								, authResult.getAuthCode(), authResult.getResultStatus());
					} else {
						//授权过程中出错回调
						toast("授权失败");
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * An empty password disables the button. A non-empty one enables it only when the account is
	 * also non-empty, and otherwise leaves the button as it was.
	 */
	private final class PasswordTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String loginName = etAccount.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			if (password.equals("")) {
				btnLogin.setEnabled(false);

			} else {
				if (loginName.equals("")) {
					return;
				} else {
					btnLogin.setEnabled(true);

				}
			}
		}
	}

	/**
	 * Same pattern for the code field: an empty code disables the button, and a code with both
	 * other fields filled enables it.
	 */
	private final class VcodeTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String loginName = etAccount.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			String vcode = etVcode.getText().toString().trim();

			// Clearing the code field disables the button even when the code row is hidden.
			if (vcode.equals("")) {
				btnLogin.setEnabled(false);
			} else {
				if (loginName.equals("") || password.equals("")) {
					return;
				} else {
					btnLogin.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Same pattern keyed on the account field, and it also runs when initView prefills the last
	 * login name.
	 */
	private final class AccountTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String loginName = etAccount.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			if (loginName.equals("")) {
				btnLogin.setEnabled(false);
			} else {
				if (password.equals("")) {
					return;
				} else {
					btnLogin.setEnabled(true);
				}
			}
		}
	}

	/**
	 * 获取第三方登陆返回的结果
	 */
	private final class ThirdLoginCallback extends AbstractCallback {
		/**
		 * 登陆类型
		 */
		private int loginType;

		/**
		 * @param loginType 登陆类型
		 */
		public ThirdLoginCallback(int loginType) {
			// Values used here are 1 for QQ, 2 for Weibo and 4 for Taobao. They are stored as the
			// login type on success, and 1 also triggers the Tencent logout.
			this.loginType = loginType;
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			// For QQ, the SDK session is ended on every outcome of the server call, so the next QQ
			// tap starts a fresh login.
			if (loginType == 1 && mTencent != null) {
				mTencent.logout(LoginActivity.this);
			}
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
			if (loginType == 1 && mTencent != null) {
				mTencent.logout(LoginActivity.this);
			}
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
			dismissLoadingDialog();
			if (loginType == 1 && mTencent != null) {
				mTencent.logout(LoginActivity.this);
			}

			Gson gson = new Gson();
			Type type = new TypeToken<ThirdLoginEntity>() {
			}.getType();
			thirdLoginEntity = gson.fromJson(simpleResult.getResultString(),
					type);
			// Result true completes the login with this callback's type.
			if (thirdLoginEntity.Result) {
				LoginUtil.getInstance().setLoginType(getApplicationContext(),
						loginType);
				onLoginSuccess();
			} else {
				// 记录登录失败次数到友盟
				KadMobClickAgentUtil.recordLoginFailCount(getApplicationContext());
				// These codes only show the server message. Any other failing code sends the user
				// to phone binding with the Key and login type.
				if (thirdLoginEntity.Code == -1 || thirdLoginEntity.Code == 1
						|| thirdLoginEntity.Code == 2 || thirdLoginEntity.Code == 3
						|| thirdLoginEntity.Code == 4 || thirdLoginEntity.Code == 5 || thirdLoginEntity.Code == 99) {
					ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white, thirdLoginEntity.Message);

				} else {
					ActivityUtil.goBindPhoneActivity(LoginActivity.this, thirdLoginEntity.Key, loginType);
				}
			}

		}
	}


	/***
	 * 第三方登陆，如果用户未绑定手机，则请求绑定手机接口
	 *
	 * @param key
	 * @param regMobile
	 * @param loginType
	 */
	private void bindPhone(String key, String regMobile, int loginType) {
		// Sends the third-party key and mobile number to the bind URL. BindPhoneCallback completes
		// the login when Code is 0.
		showLoadingDialog("", true);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("regMobile", regMobile));
		BindPhoneCallback callback = new BindPhoneCallback(loginType);
		getMessageHandler().put(callback.hashCode(), callback);
		String url = Const.BIND_KAD + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(getApplication())
				.toPostParamString();
		HttpRequest requestTask = new HttpRequest(null, callback.hashCode(),
				url, getMessageHandler());
		addTask(callback.hashCode(), requestTask);
		requestTask.start();
	}

	/***
	 * 第三方绑定手机回调类
	 */
	private class BindPhoneCallback extends AbstractCallback {
		/**
		 * 登陆类型
		 */
		private int loginType;
		/**
		 * @param loginType 登陆类型
		 */
		public BindPhoneCallback(int loginType) {
			// The login type is stored only when the bind succeeds.
			this.loginType = loginType;
		}
		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
			dismissLoadingDialog();
			String resultString = simpleResult.getResultString();
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				int code = jsonObject.getInt("Code");
				String message = jsonObject.getString("Message");

				// Code 0 binds and logs in. Any other code shows the server Message and stays on
				// this screen.
				if (code == 0) {
					ToastUtil.ImageToast(LoginActivity.this, R.drawable.white_right, "绑定成功");
					LoginUtil.getInstance().setLoginType(getApplicationContext(),
							loginType);
					onLoginSuccess();
				} else {
					ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Left empty, so the bind reply is handled only in onHttpOkSimpleResult.
		 */
		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			// 不处理
		}
	}

	/**
	 * qq登陆以后的操作
	 *
	 * @param openId
	 */
	public void onQQLoginSuccess(String openId) {
		// Without an openid no server call is made.
		if (TextUtils.isEmpty(openId)) {
			ToastUtil.ImageToast(LoginActivity.this, R.drawable.warn_white, "QQ登录异常，请稍后重试");
			return;
		}
		// The dialog is skipped when the activity is finishing or destroyed, but the request still
		// goes out.
		if (!isFinishing() && !this.isDestroy()) {
			showLoadingDialog(null, true);
		}

		// Builds the same encrypted "text" request as the Weibo and Taobao branches, with "qq" as
		// the channel and the openid as the token.
		ThirdLoginCallback callback = new ThirdLoginCallback(1);
		getMessageHandler().put(callback.hashCode(), callback);
		String url = Base64.encode(Util.getInstance().toEncryptThirdLogin(
				"qq", openId, "text", LoginActivity.this));
		try {
			url = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("text", url));
		url = Const.THIRD_LOGIN_RETURN + ParamUtil.concatGetParams(paramsList) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest requestTask = new HttpRequest(null, callback.hashCode(),
				url, getMessageHandler());
		addTask(callback.hashCode(), requestTask);
		requestTask.start();
	}

	/**
	 * Passes a click on to onNoDoubleClick only when more than 1500 ms have passed since the last
	 * accepted click. For example, after a click at 10000 ms, one at 11200 is dropped and one at
	 * 11600 is accepted.
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1500;
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// lastClickTime starts at 0, so the first click is always accepted.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		abstract void onNoDoubleClick(View v);
	}

	/**
	 * 第三方登陆监听的qq单击事件
	 */
	private void qqLogin() {
		// A new Tencent instance is created on every QQ tap and replaces the one the listeners and
		// ThirdLoginCallback use.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// An invalid session starts an SDK login right away.
		if (!mTencent.isSessionValid()) {
			mTencent.login(LoginActivity.this, "all", new QQLoginUIListener());
			isServerSideLogin = false;
		} else {
			// With a valid session and the flag still true, the code logs out and logs in again,
			// then clears the flag.
			if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
				mTencent.logout(LoginActivity.this);
				mTencent.login(LoginActivity.this, "all", new QQLoginUIListener());
				isServerSideLogin = false;
			} else {
				// With a valid session and the flag already false, this tap only logs out. A later
				// tap then takes one of the login branches.
				mTencent.logout(LoginActivity.this);
			}
		}
	}


	/**
	 * 支付宝授权请求商户服务器获取orderinfo
	 */
	private void requestAlipayAuthSign() {
		// Requests the signed auth string from the server. The loading dialog is dismissed by
		// AlipayAuthSignCallBack.
		showLoadingDialog("", true);
		AlipayAuthSignCallBack authSignCallBack = new AlipayAuthSignCallBack();
		getMessageHandler().put(authSignCallBack.hashCode(), authSignCallBack);
		List<BasicNameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("signType", "2"));
		String url = Const.URL_ALIPAY_ORDERINFO + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
		HttpRequest request = new HttpRequest(null, authSignCallBack.hashCode(), url, getMessageHandler());
		addTask(authSignCallBack.hashCode(), request);
		request.start();
	}

	/**
	 *向服务端请求orderinfo
	 *Model中的SignData是已经进行过签名的orderinfo
	 */
	private final class AlipayAuthSignCallBack extends AbstractCallback {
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
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			dismissLoadingDialog();
			LogUtil.info(simpleResult.getResultString());
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(simpleResult.getResultString());

				// A reply missing "Message" or "Result" throws JSONException here, so no auth call
				// is made and nothing is shown.
				final String message = jsonObject.getString("Message");

				boolean result = jsonObject.getBoolean("Result");

				String signData = "";

				// Without a Model object the sign data stays empty, and an empty string is still
				// passed to the SDK when Result is true.
				if (!jsonObject.isNull("Model")) {
					jsonObject = jsonObject.getJSONObject("Model");

					if (jsonObject != null) {
						signData = jsonObject.getString("SignData");
					}

				}

				// Result true starts the SDK authorisation. Otherwise the server message is shown
				// as a toast.
				if (result) {
					final String finalAuthInfo = signData;
					Runnable authRunnable = new Runnable() {
						@Override
						public void run() {
							AuthTask authTask = new AuthTask(LoginActivity.this);
							// authV2 blocks while the SDK shows its own UI, which is why it runs
							// on the pool thread instead of the main thread.
							Map<String, String> result = authTask.authV2(finalAuthInfo, true);
							Message msg = new Message();
							msg.what = ALPAY_SDK_AUTH_FLAG;
							msg.obj = result;
							// The result map goes back to MyHandler under ALPAY_SDK_AUTH_FLAG for
							// checking on the main thread.
							handler.sendMessage(msg);
						}
					};
					ThreadPool.getInstance().execute(authRunnable);
				} else {
					if (message != null) {
						toast(message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A clickable span that opens its URL in the in-app web view, or shows a toast when the URL is
	 * empty.
	 */
	static class KadUrlClickSpan extends ClickableSpan {
		private String url;
		private Context context;

		public KadUrlClickSpan(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			if (!TextUtils.isEmpty(url)) {
				ActivityUtil.startWebview(context, url);
			} else {
				ToastUtil.show("链接不能为空！", context);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// The underline is removed, while the colour comes from the separate
			// ForegroundColorSpan added in onCreate.
			ds.setUnderlineText(false);
		}
	}
}
