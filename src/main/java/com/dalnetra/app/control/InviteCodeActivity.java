/*
 * Invite-a-friend screen that loads its page layout and share text from a config endpoint, fetches
 * the user's invitation code, and opens a share dialog whose link carries that code. Each request
 * builds a MyCallBack tagged CODE_TYPE, INFO_TYPE or MATCH_COUPON and registers it in the message
 * handler under its hash code; onResponseJson dispatches on the tag to responseCode, responseInfo
 * or responseMatchCoupon. A share-success broadcast comes from share callbacks or from the SMS
 * inbox observer. It closes the dialog and asks the server to grant a coupon, and a success reply
 * opens a popup with the sharing image. onDestroy unregisters the receiver and the observer and
 * cancels the image task.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.ShareQQCallbackActivity;
import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.entity.InvitePageInfo;
import com.dalnetra.app.entity.ShareEntity;
import com.dalnetra.app.imageloader.AbsNetworkBitmapHandler;
import com.dalnetra.app.imageloader.IdFactoryUtil;
import com.dalnetra.app.imageloader.NetworkBitmap;
import com.dalnetra.app.imageloader.NetworkBitmapTask;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.shares.callback.ShareSuccessReceiver;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.SmsUtil;
import com.dalnetra.app.util.StringUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.BottomShareDialog;
import com.dalnetra.app.view.ShareSuccessPop;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请有礼
 */
public class InviteCodeActivity extends ShareQQCallbackActivity implements
		View.OnClickListener {

	/** 标题 */
	private String shareTitle = "示例掌上药店送现金哦！";
	/** 分享内容 */
	private String content = "领取好友赠送的现金券，下单立享优惠，同时为好友赢得更多现金奖励！";

	/** 跳转的页面 */
	private String shareLink = Const.URL_WAP + "promotion/m_share.shtml";

	/** 分享图标 */
	private String picUrl = Const.URL_KAD_LOGO;

	/** 活动内容 */
	private String actvityContent = "";

	/**
	 * Stays empty until responseCode sees Code 0. While it is null or empty, the invite button
	 * requests it again instead of opening the share dialog.
	 */
	private String inviteCode;

	private SimpleDraweeView ivBackgroud;
	private TextView tvShareHead;
	private TextView tvShareBefore;
	private TextView tvShareAfter;

	private Button btnShare;

	private KadToolBar mToolBar;
	/** 请求邀请码 */
	private int CODE_TYPE = 0x11;
	/** 邀请页面跟分享内容 */
	private int INFO_TYPE = 0x22;
	/**
	 * Request tags stored in each MyCallBack. They only need to differ from one another for the
	 * dispatch in onResponseJson.
	 */
	private int MATCH_COUPON = 0x33;

	private ShareSuccessPop shareSuccessPop;

	private ContentObserver smsOberserver;
	private BroadcastReceiver shareReceiver;

	/** 分享的底部弹框 */
	private BottomShareDialog shareDialog;

	/** 存储规则数据用于推总给规则页面 */
	private ArrayList<String> rules;

	/**
	 * Watches the SMS store registered in onCreate. On any change, if SmsUtil reports a sent SMS,
	 * it broadcasts the same share-success action other share channels use, labelled as an SMS
	 * share and carrying DeviceDataCache.shareRoot.
	 */
	class SmsObersever extends ContentObserver {

		private Handler handler;

		public SmsObersever(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		/**
		 * 检测短息变化
		 */
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handler.obtainMessage();
			boolean smsResult = SmsUtil.hasSendSMS(InviteCodeActivity.this);
			if (smsResult) {

				Intent intent = new Intent("com.dalnetra.app.action.share.success");
				intent.putExtra("type", "短信分享");
				intent.putExtra("root", DeviceDataCache.shareRoot);

				sendBroadcast(intent);

			}

		}

	}

	class MyReceiver extends ShareSuccessReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			String action = intent.getAction();
			// After the parent receiver's handling, a share-success action dismisses the open
			// share dialog and starts the coupon match request.
			if ("com.dalnetra.app.action.share.success".equals(action)) {
				if (shareDialog != null && shareDialog.isShowing()) {
					shareDialog.dismiss();
				}
				matchCoupon();
			}
		}
	}

	/**
	 * 加载网络图片用到的Handler
	 */
	static final class BitmapHandler extends AbsNetworkBitmapHandler {

		/**
		 * A soft reference lets the activity be reclaimed under memory pressure while a load is
		 * pending; a cleared reference makes onSuccess do nothing.
		 */
		private SoftReference<InviteCodeActivity> sr;

		public BitmapHandler(InviteCodeActivity activity) {
			sr = new SoftReference<InviteCodeActivity>(activity);
		}

		@Override
		public void onSuccess(NetworkBitmap networkBitmap) {
			if (sr != null && sr.get() != null) {
				// Stores the downloaded bitmap for the coupon popup only; the sharing ImageView is
				// not updated here.
				sr.get().setPublicBitmap(networkBitmap.getBitmap());
			}
		}

		@Override
		public void onFail(NetworkBitmap networkBitmap) {

		}

	}

	private Bitmap shareingBitmap;

	/**
	 * Public so the static BitmapHandler can hand back the downloaded sharing image.
	 */
	public void setPublicBitmap(Bitmap shareingBitmap) {
		this.shareingBitmap = shareingBitmap;
	}

	private NetworkBitmapTask tarsk;
	private BitmapHandler handler;

	private void initData() {
		// info is set by responseInfo, and if parsing left it null there is nothing to render.
		if (info == null) {
			LogUtil.println("解析错误");
			return;
		}

		// ====================================================================
		// 分享图片
		long id1 = IdFactoryUtil.getInstance().genId();
		// Each picture gets a fresh id, which is also set as its view's tag.
		Picture sharingImage = new Picture(id1, info.getShareingPic());
		ImageView ivSharing = (ImageView) findViewById(R.id.iv_sharing);
		ivSharing.setTag(id1);
		// A bitmap already returned by loadImage is shown at once and kept for the popup. The
		// network task below still runs and may replace shareingBitmap later.
		Bitmap sharingBitmap = loadImage(sharingImage);
		if (sharingBitmap != null) {
			this.shareingBitmap = sharingBitmap;
			ivSharing.setImageBitmap(sharingBitmap);
		}
		handler = new BitmapHandler(this);
		tarsk = new NetworkBitmapTask(handler, sharingImage);
		tarsk.start();

		// ======================================================================
		// 被分享图片

		ImageView ivShared = (ImageView) findViewById(R.id.iv_shared);
		long id2 = IdFactoryUtil.getInstance().genId();
		// The shared image is shown only if loadImage returns it; no network task is started for
		// it.
		Picture sharedImage = new Picture(id2, info.getShareedPic());
		ivShared.setTag(id2);
		Bitmap bmpShared = loadImage(sharedImage);
		if (bmpShared != null) {
			ivShared.setImageBitmap(bmpShared);
		}

		// ======================================================================
		// 头部图片
		Uri uri = UriUtil.parseUriOrNull(info.getBackgroudPic());
		// Replaces the bundled header drawable set in initView.
		ivBackgroud.setImageURI(uri);

		// ======================================================================
		btnShare.setText(info.getBtnText());
		tvShareHead.setText(info.getShareTitle());
		tvShareAfter.setText(info.getSuccessText());
		tvShareBefore.setText(info.getNowText());

	}

	private void initView() {
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_invite_code);
		btnShare = (Button) findViewById(R.id.btn_invite);
		btnShare.setOnClickListener(this);
		findViewById(R.id.btn_check_gift).setOnClickListener(this);
		ivBackgroud = (SimpleDraweeView) findViewById(R.id.iv_share_head);
		// Bundled placeholder until initData sets the configured header image.
		ivBackgroud.setImageURI(FrescoUriUtils.getResUri(R.drawable.share_head));
		tvShareHead = (TextView) findViewById(R.id.tv_share_head);
		tvShareBefore = (TextView) findViewById(R.id.tv_share_before);
		tvShareAfter = (TextView) findViewById(R.id.tv_share_after);

		mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {

			@Override
			public void onClick() {
				MobclickAgentUtil.recordShareRule(InviteCodeActivity.this);
				// 跳转到规则页面
				Intent intent = new Intent(InviteCodeActivity.this,
						RuleActivity.class);
				// rules stays null until responseInfo parses shareRule, so opening the rules page
				// before then passes a null list.
				intent.putStringArrayListExtra("rules", rules);
				startActivity(intent);
			}
		});

	}

	private void matchCoupon() {
		MyCallBack callBack = new MyCallBack(MATCH_COUPON);
		// If page info has not loaded, ActivityID is sent empty.
		HttpRequest httpRequest = new HttpRequest(null, callBack.hashCode(),
				Const.URL_SHARE_MATCH_COUPON + "?ActivityID="
						+ (info == null ? "" : info.getActivityId()),
				getMessageHandler());
		getMessageHandler().put(callBack.hashCode(), callBack);
		addTask(callBack.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * 
	 * @Description: 请求邀请码
	 */
	private void requestCode() {
		MyCallBack callBack = new MyCallBack(CODE_TYPE);
		HttpRequest httpRequest = new HttpRequest(null, callBack.hashCode(),
				Const.URL_SAHRE_CODE_REQUEST, getMessageHandler());
		getMessageHandler().put(callBack.hashCode(), callBack);
		addTask(callBack.hashCode(), httpRequest);
		httpRequest.start();
		LogUtil.println("url : " + Const.URL_SAHRE_CODE_REQUEST);
	}

	/**
	 * 请求邀请码页面跟该界面要分享出去的内容
	 */
	private void requestshareInfo() {
		MyCallBack callBack = new MyCallBack(INFO_TYPE);
		HttpRequest httpRequest = new HttpRequest(null, callBack.hashCode(),
				Const.URL_CONFIG_INTERFACE + "?key=android.sharegift.config",
				getMessageHandler());
		getMessageHandler().put(callBack.hashCode(), callBack);
		addTask(callBack.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * 
	 * @Description: 处理邀请码的数据
	 * @param result
	 */
	private void responseCode(SimpleResult result) {
		try {
			JSONObject obj = new JSONObject(result.getResultString());
			int code = obj.getInt("Code");
			// Code 1 sends the user to login, Code 0 stores the code and opens the share dialog,
			// and any other code toasts the server Message. Malformed JSON is only logged.
			if (code == 1) {
				// 去登录
				goLogin();
			} else if (code == 0) {
				inviteCode = obj.getString("InvitationCode");
				showSharePop();
			} else {
				String msg = obj.getString("Message");
				// 其他结果提示错误
				toast(msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 邀请的页面*/
	private InvitePageInfo info;

	/**
	 * 
	 * @Description: 初始化邀请页面跟要分享内容
	 * @param result
	 */
	private void responseInfo(SimpleResult result) {
		LogUtil.println("返回结果 : " + result.getResultString());
		try {
			// {"shareInfo":
			// { "title":"","content":"","shareLink":"","sharePic":"","actvityContent":""},
			// "pageInfo":{}
			// "shareRule":["",""....]
			// }

			JSONObject obj = new JSONObject(result.getResultString());
			// All five shareInfo keys are required. A missing key throws before pageInfo is
			// parsed, leaving the fields read so far overwritten, the rest at their defaults, and
			// info unset.
			JSONObject shareInfo = obj.getJSONObject("shareInfo");
			shareTitle = shareInfo.getString("title");
			content = shareInfo.getString("content");
			shareLink = shareInfo.getString("shareLink");
			picUrl = shareInfo.getString("sharePic");
			actvityContent = shareInfo.getString("actvityContent");

			Gson gson = new Gson();
			// pageInfo and shareRule are read as strings and re-parsed with Gson. initData runs
			// before shareRule is parsed, so a bad rule list still leaves the page rendered.
			info = gson.fromJson(obj.getString("pageInfo"), InvitePageInfo.class);
			initData();
			rules = gson.fromJson(obj.getString("shareRule"), new TypeToken< ArrayList< String > >() {}.getType());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理匹配优惠券返回的数据
	 * 
	 * @param result
	 */
	private void responseMatchCoupon(SimpleResult result) {
		try {
			LogUtil.println(result.getResultString());
			// The reply is compared both as is and after StringUtil.trimQuotationMarks. The
			// login-prompt text leads to login, the grant-success text opens the coupon popup, and
			// any other reply is ignored.
			if ("请先登录！".equals(result.getResultString())
					|| "请先登录！".equals(StringUtil.trimQuotationMarks(result
							.getResultString()))) {
				toast("请先登录");
				login();
			} else if ("领取成功！".equals(StringUtil.trimQuotationMarks(result
					.getResultString()))
					|| "领取成功！".equals(result.getResultString())) {
				// 领取成功了查看优惠券
				showShareSuccessPop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showSharePop() {
		String link = shareLink;
		// Appends the code with ? or &, depending on whether shareLink already has a query. For
		// example, a link ending in m_share.shtml with code ABC becomes m_share.shtml?code=ABC.
		if (!link.contains("?")) {
			link += "?code=" + inviteCode;
		} else {
			link += "&code=" + inviteCode;
		}
		ShareEntity shareEntity = new ShareEntity();
		shareEntity.setProductName(shareTitle);
		shareEntity.setProductDiscription(content);
		shareEntity.setProductLink(link);
		shareEntity.setInvitor(false);
		shareEntity.setActvityContent(actvityContent);
		shareEntity.setPicUrl(picUrl);
		// A new dialog is built on each call and kept in shareDialog so the receiver and onDestroy
		// can close it.
		shareDialog = new BottomShareDialog(this, shareEntity,
				ShareTypes.ShareRoot.CODE_SHARE);
		shareDialog.show();

	}

	private void showShareSuccessPop() {

		// The popup and its coupon image are built once. Later successes reuse it with the bitmap
		// captured the first time.
		if (shareSuccessPop == null) {
			shareSuccessPop = new ShareSuccessPop(this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Login is checked again at click time, and the coupon list opens only for a
					// logged-in user.
					if (isLogin()) {
						Intent intent = new Intent(InviteCodeActivity.this,
								MyCouponActivity.class);
						startActivity(intent);
					} else {
						login();
					}
				}
			});

			shareSuccessPop.setConpon(shareingBitmap);
		}
		shareSuccessPop.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	class MyCallBack extends AbstractCallback {

		/**
		 * One of CODE_TYPE, INFO_TYPE or MATCH_COUPON, chosen by the caller.
		 */
		int type;

		public MyCallBack(int type) {
			this.type = type;
		}

		@Override
		public void onConnectFail() {
			// Failures only log and toast; nothing is retried and no screen state changes.
			LogUtil.println("连接错误");
			toast(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			LogUtil.println("失败");
			toast(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			if (type == CODE_TYPE) {
				responseCode(result);
			} else if (type == INFO_TYPE) {
				responseInfo(result);
			} else if (type == MATCH_COUPON) {
				responseMatchCoupon(result);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite:// 跳转到邀请页面，用来分享出去
			if (isLogin()) {
				MobclickAgentUtil.recordSharebtn(this);
				// A code already fetched is reused, so only the first successful tap reaches the
				// server.
				if (inviteCode == null || inviteCode.length() == 0) {
					requestCode();
				} else {
					showSharePop();
				}
			} else {
				login();
			}

			break;
		case R.id.btn_check_gift:
			if (isLogin()) {
				// 获取了优惠券统计
				MobclickAgentUtil.recordShareCoupon(this);
				startActivity(new Intent(InviteCodeActivity.this,
						MyCouponActivity.class));
			} else {
				login();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_gift);
		initView();
		// Page info is requested at once, while the invite code waits for the first invite tap.
		requestshareInfo();
		shareReceiver = new MyReceiver();
		// 注册接收广播事件
		registerReceiver(shareReceiver, new IntentFilter(
				"com.dalnetra.app.action.share.success"));
		smsOberserver = new SmsObersever(new Handler());
		// Passing true also reports changes under descendant URIs of the SMS inbox.
		getContentResolver().registerContentObserver(SmsUtil.SMS_INBOX, true,
				smsOberserver);
	}

	@Override
	protected void onDestroy() {
		// Releases what onCreate and initData registered or started. Each step checks for null
		// because initData may never have run.
		super.onDestroy();
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		if (shareReceiver != null)
			unregisterReceiver(shareReceiver);

		if (shareSuccessPop != null)
			shareSuccessPop.dismiss();

		if (smsOberserver != null) {
			getContentResolver().unregisterContentObserver(smsOberserver);
		}
		if (tarsk != null) {
			tarsk.cancel();
		}
		if (handler != null) {
			// Drops any queued bitmap result so onSuccess does not run after destruction.
			handler.removeCallbacksAndMessages(null);
		}
	}

}
