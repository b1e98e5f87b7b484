/*
 * Shares one product to Weibo from data in its launching intent, then closes itself. onCreate sets
 * up the SDK and a share handler, reads the name, description template, type, link and bitmap, and
 * picks which message parts to send. sendMultiMessage checks the stored token first. If the token
 * is not valid, it runs SSO authorization, whose result returns through onActivityResult, and
 * calls share only once a valid token is saved. share builds the WeiboMultiMessage. The outcome
 * comes back through onNewIntent to the three WbShareCallback methods, each of which shows a toast
 * and finishes.
 */
package com.dalnetra.app.shares;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorsania.wxj.config.Const;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.dalnetra.app.R;
import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.ToastUtil;

public class ShareSinaWeiboActivity extends Activity implements WbShareCallback{
	public static final String PRODUCTNAME = "productName";
	public static final String DISCRIPTION = "discription";
	public static final String SHARETYPE = "type";
	public static final String PRODUCTLINK = "productLink";
	/**
	 * Senders must put the bitmap under this constant's exact value, so they should reference the
	 * constant rather than retype the key.
	 */
	public static final String IMAGE = "iamge";
	private String productName = "";
	private String discription = "";
	/**
	 * In onCreate, 1 (the default) gives a text-plus-link share and 2 adds the image when a bitmap
	 * is present.
	 */
	private int type = 1;
	private String productLink = "";
	private Bitmap bitmap = null;
	private SsoHandler mSsoHandler;
    /** 微博分享接口实例 */
    private WbShareHandler wbShareHandler;
    /**
     * Set only in the SSO success callback, where it is checked and then persisted.
     */
    Oauth2AccessToken mAccessToken;
    
    
    /**
     * Called only when hasImage is true, which onCreate passes only if the bitmap is non-null.
     */
    private ImageObject getImageObj() {
        LogUtil.println("实列化图片信息");
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }
    

    private String getSharedText() {
        LogUtil.println("实列化文字信息");
    	if (TextUtils.isEmpty(discription)) {
    		discription = "";
    	}
        // The description is a format template filled with name then link, e.g. "Buy %s: %s" with
        // "Cup" and "u" gives "Buy Cup: u"; a null or empty template yields "".
        String text = String.format(discription, productName, productLink);
        return text;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }
	
    private VideoSourceObject getVideoObj() {
        return new VideoSourceObject();
    }

    /**
     * The card uses a fresh GUID, the name with two leading spaces, the unformatted template as
     * its description, and the intent's bitmap as thumbnail.
     */
    private WebpageObject getWebpageObj() {
        LogUtil.println("实列化图文链接信息");
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "  "+productName;
        mediaObject.description = discription;

        // 设置缩略图
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = productLink;
        return mediaObject;
    }
    
    /**
     * 
     * @param hasText 分享的内容是否有文本
     * @param hasImage 分享的内容是否有图片
     * @param hasWebpage 分享的内容是否有网页
     * @param hasVideo 分享的内容是否有视频
     */
    private void sendMultiMessage(final boolean hasText, final boolean hasImage, final boolean hasWebpage, final boolean hasVideo) {
    	
    	// The token is read from storage on each call. mSsoHandler is only assigned on this path,
    	// which lets onActivityResult forward the auth result.
    	if (!AccessTokenKeeper.readAccessToken(getApplicationContext()).isSessionValid()) {
    		LogUtil.println("token不合法");
    		mSsoHandler = new SsoHandler(ShareSinaWeiboActivity.this);
    		mSsoHandler.authorize(new WbAuthListener() {
				
				@Override
				public void onSuccess(final Oauth2AccessToken token) {
					// Field updates, toasts and the share run on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							mAccessToken = token;
							// Only a valid token is saved and leads on to the share; otherwise the
							// activity closes.
							if (mAccessToken.isSessionValid()) {
								// 保存 Token
								AccessTokenKeeper.writeAccessToken(ShareSinaWeiboActivity.this, mAccessToken);
								ToastUtil.show("授权成功", ShareSinaWeiboActivity.this);
								share(hasText, hasImage, hasWebpage, hasVideo);
							}else {
								ToastUtil.show("内部错误", ShareSinaWeiboActivity.this);
								finish();
							}
						}
					});
				}
				
				@Override
				public void onFailure(WbConnectErrorMessage errorMessage) {
					// Failure and cancel both close the activity without sharing.
					ToastUtil.show("权限不足", ShareSinaWeiboActivity.this);
					LogUtil.println(errorMessage.getErrorMessage());
					finish();
				}
				
				@Override
				public void cancel() {
					ToastUtil.show("授权取消", ShareSinaWeiboActivity.this);
					finish();
				}
			});
    	}else {
			LogUtil.println("已经授权过");
			share(hasText, hasImage, hasWebpage, hasVideo);
		}
    }
    
    /**
     * mediaObject is set by the webpage step, and a later true hasVideo would overwrite it. The
     * callers in this class always pass hasVideo as false.
     */
    final void share(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasVideo){
    	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
    	if (hasText) {
    		weiboMessage.textObject = getTextObj();
		}
    	if (hasImage) {
    		weiboMessage.imageObject = getImageObj();
		}
    	if (hasWebpage) {
    		weiboMessage.mediaObject = getWebpageObj();
		}
    	if (hasVideo) {
    		weiboMessage.mediaObject = getVideoObj();
		}
    	// The result returns later via onNewIntent and the callbacks.
    	wbShareHandler.shareMessage(weiboMessage, false);
    }

	@Override
	public void finish() {
		super.finish();
		// Zero animation resources make the close instant, matching the open in onCreate.
		overridePendingTransition(0, 0);
	}
	
	/**
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    // Non-null only after authorization was started, so results are forwarded only in that
	    // case.
	    if (mSsoHandler != null) {
	        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixinshare);
		overridePendingTransition(0, 0);
		
		// 创建微博实例
		WbSdk.install(ShareSinaWeiboActivity.this,new AuthInfo(ShareSinaWeiboActivity.this, ShareConfig.WEIBOAPP_KEY, Const.WEIBO_REDIRECT_URL, ShareConfig.WEIBO_SCOPE));

        // 注册应用
        wbShareHandler = new WbShareHandler(ShareSinaWeiboActivity.this);
        wbShareHandler.registerApp();
        
        // 设置进度条颜色
        wbShareHandler.setProgressColor(0xff33b5e5);
        
		Intent intent = getIntent();
		productName = intent.getStringExtra(PRODUCTNAME);
		discription = intent.getStringExtra(DISCRIPTION);
		type = intent.getIntExtra(SHARETYPE, 1);
		productLink = intent.getStringExtra(PRODUCTLINK);
		bitmap = (Bitmap) intent.getParcelableExtra(IMAGE);
		LogUtil.println("创建圈圈");
		// A null bitmap or type 1 sends text and webpage. Type 2 with a bitmap also sends the
		// image. Any other type with a bitmap sends nothing, and the activity stays open.
		if (bitmap == null || type == 1) {
			LogUtil.println("图片为空 且type == 1");
			sendMultiMessage(true, false, true, false);
		}else {
			if (bitmap != null && type == 2) {
				LogUtil.println("图文分享");
				sendMultiMessage(true, true, true, false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (wbShareHandler!=null) {
			// Hands the Weibo client's reply to the handler, which calls one of the callbacks
			// below.
			wbShareHandler.doResultIntent(intent, this);
		}
	}

	@Override
	public void onWbShareCancel() {
		Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_LONG).show();
		LogUtil.println("分享取消");
		finish();
	}

	@Override
	public void onWbShareFail() {
		Toast.makeText(this, R.string.share_fail, Toast.LENGTH_LONG).show();
		LogUtil.print("新浪分享错误");
		finish();
	}

	@Override
	public void onWbShareSuccess() {
		Toast.makeText(this, R.string.share_ok, Toast.LENGTH_LONG).show();
		LogUtil.println("分享成功");
		// After success, a broadcast carries a type label and DeviceDataCache.shareRoot to any
		// receivers before closing.
		Intent intent = new Intent("com.dalnetra.app.action.share.success");
		intent.putExtra("type", "微博分享");
		intent.putExtra("root", DeviceDataCache.shareRoot);
		sendBroadcast(intent);
		finish();
	  }
	

}
