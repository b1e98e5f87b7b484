/*
 * Shares images, text and web links to WeChat through one IWXAPI registered with the share app id.
 * Each share method first runs the installed-and-supported check, which only shows a toast. It
 * then wraps a media object in a WXMediaMessage and sends it in a SendMessageToWX request. The
 * caller picks the scene, and the transaction id is the current time in milliseconds. The link
 * variants take the thumbnail as a file path, ready bytes or a Bitmap. The path and Bitmap forms
 * are scaled to 50×50 and PNG-encoded by bitmap2ByteArray.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享
 */
public class WXShare {

	private static final String WEIXIN_SHARE_APP_ID = "YOUR_WECHAT_APP_ID";

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	private static WXShare instance;

	private Context context;

	/**
	 * The first context is kept, and later calls return the same instance.
	 */
	public static WXShare getInstance(Context context) {
		if (instance == null) {
			instance = new WXShare(context);
		}
		return instance;
	}

	private WXShare(Context context) {
		this.context = context;
		// Signature checking is off here, unlike in WXLoginUtil.
		api = WXAPIFactory.createWXAPI(context, WEIXIN_SHARE_APP_ID, false);
		api.registerApp(WEIXIN_SHARE_APP_ID);
	}

	/**
	 * Returns true when the API level reported by the installed WeChat is at least
	 * TIMELINE_SUPPORTED_VERSION.
	 */
	public boolean isSupportedFriend() {
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			return true;
		} else {
			return false;
		}
	}

	public void shareImage(String filePath, String title, String desc, int scene) {
		// 判断微信是否已安装并支持
		isWXAppInstalledAndSupported(context, api);
		WXImageObject imgObj = new WXImageObject();
		imgObj.imagePath = filePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
	}

	public void shareText(String desc, int scene) {
		// 判断微信是否已安装并支持
		isWXAppInstalledAndSupported(context, api);

        WXTextObject textObj = new WXTextObject();
        textObj.text = desc;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
	}

	public void shareLink(String url, String title, String desc, String imgUrl, int scene) {
		// 判断微信是否已安装并支持
		isWXAppInstalledAndSupported(context, api);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // imgUrl is a local file path; decodeFile returns null when it cannot decode it, and the
        // link is then sent without a thumbnail.
        Bitmap bmp = BitmapFactory.decodeFile(imgUrl);
        if (bmp != null) {
        	// Scaling may return the same Bitmap, so the source is recycled here only when a new
        	// one was made. The thumbnail itself is recycled inside bitmap2ByteArray after
        	// encoding.
        	Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
        	if (thumbBmp != bmp) {
        		bmp.recycle();
        	}
        	byte[] thumb = bitmap2ByteArray(thumbBmp, true);
        	// 缩略图不超过 32KB
        	if (32768 > thumb.length) {
        		msg.thumbData = thumb;
        	}
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
	}

	public void shareLink(String url, String title, String desc, byte[] thumb, int scene) {
		// 判断微信是否已安装并支持
		isWXAppInstalledAndSupported(context, api);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // thumb must be non-null. Thumbnails of 32768 bytes or more are dropped, and the link is
        // sent without one.
        if (32768 > thumb.length) {
        	msg.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
	}

	public void shareLink(String url, String title, String desc, Bitmap bmp, int scene) {
		// 判断微信是否已安装并支持
		isWXAppInstalledAndSupported(context, api);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // bmp must be non-null and is recycled in either case: here when scaling made a copy, or
        // inside bitmap2ByteArray when it did not. The caller must not draw it afterwards.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
        if (thumbBmp != bmp) {
        	bmp.recycle();
        }
        byte[] thumb = bitmap2ByteArray(thumbBmp, true);
        // For example, a 40000-byte PNG fails this check and msg.thumbData stays unset.
        if (32768 > thumb.length) {
        	msg.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
	}

	/**
	 * Encodes the whole bitmap as PNG, which is lossless, so the quality value has no effect. With
	 * needRecycle the bitmap is recycled after compressing, and the bytes are copied out before
	 * returning.
	 */
	public static byte[] bitmap2ByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
        	bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
        	output.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return result;
    }

	/**
	 * 判断微信是否已安装并支持
	 */
	public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		boolean b = false;
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			b = true;
		} else {
			b = false;
		}
		if (!b) {
			Toast toast = Toast.makeText(context, "您的手机没有安装微信", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return b;
	}
}
