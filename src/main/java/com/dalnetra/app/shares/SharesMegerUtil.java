/*
 * Gathers a product's title, description, link and image for one share and sends it to a channel
 * chosen by a type code: WeChat chat or moments, a Weibo activity, QQ, Qzone or SMS. Each
 * constructor stores the text, writes the share root into DeviceDataCache, records the share event
 * and starts loading the image at picUrl into the static bitmap. singleShare maps the code to a
 * channel method. The image-based channels fall back to the desktop drawable and the logo URL when
 * the bitmap is missing or recycled.
 */
package com.dalnetra.app.shares;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dorsania.wxj.config.Const;
import com.zenberix.PermissionSetting;
import com.tencent.tauth.Tencent;
import com.dalnetra.app.R;
import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.imageloader.ImageLoader;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.WXShare;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.util.ArrayList;

public class SharesMegerUtil {

	/**
	 * Static, so every instance reads and overwrites the same image; the most recent load or
	 * fallback wins.
	 */
	private static Bitmap bitmap ;

	private ImageLoader imageLoader;

	private String productDiscription , productName , productLink ;

	/**
	 * Empty by default, so the first constructor adds nothing in front of the shared text.
	 */
	private String beforeWords = "";

	private Tencent mTencent ;

	private Activity act ;

	private String  picUrl ;

	private PermissionSetting setting ;

	/**
	 * Only the first constructor sets this; the other two leave it 0, which matches no branch in
	 * singleShare().
	 */
	private int type ;
	
	/**
	 * When true, WeChat and Weibo shares always use the desktop drawable instead of the loaded
	 * image.
	 */
	private boolean isInvitor = false ;//是否是邀请好友活动

	/**
	 * Stores a channel code for singleShare(); beforeWords stays empty and isInvitor false.
	 */
	public SharesMegerUtil(String picUrl , final String productDiscription, final Activity  act , final String productName , final String productLink , final int type ,final ShareTypes.ShareRoot shareRoot) {
		this.act = act;
		setting = new PermissionSetting(act);
		this.productDiscription = productDiscription ;
		this.picUrl = picUrl ;
		this.productName  = productName ;
		this.productLink = productLink ;
		this.type = type ;
		// Static global, so the last constructed instance's share root is the one in effect.
		DeviceDataCache.shareRoot = shareRoot ;
		KadMobClickAgentUtil.recordShareProduct(act);
		loadImage();
	}

	/**
	 * isInvitor must be non-null, because unboxing a null Boolean into the primitive field throws
	 * NullPointerException.
	 */
	public SharesMegerUtil(String picUrl , final String productDiscription, final Activity act , final String productName , final String productLink , final String beforWords , final Boolean isInvitor ,final ShareTypes.ShareRoot shareRoot) {
		this.act = act;
		setting = new PermissionSetting(act);
		this.productDiscription = productDiscription ;
		this.picUrl = picUrl ;
		this.productName  = productName ;
		this.productLink = productLink ;
		this.beforeWords = beforWords  ;
		this.isInvitor   = isInvitor ;
		DeviceDataCache.shareRoot = shareRoot ;
		KadMobClickAgentUtil.recordShareProduct(act);
		loadImage();
	}

	public SharesMegerUtil(Activity act , String picUrl , String productDiscription , String productName , String productLink , String beforWords , boolean isInvitor ,final ShareTypes.ShareRoot shareRoot) {
		this.productDiscription = productDiscription ;
		this.picUrl = picUrl ;
		this.productName  = productName ; 
		this.productLink = productLink ;
		this.isInvitor   = isInvitor ;
		this.beforeWords = beforWords ;
		this.act = act ;
		setting = new PermissionSetting(act);
		DeviceDataCache.shareRoot = shareRoot ;
		KadMobClickAgentUtil.recordShareProduct(act);
		loadImage();
	}

	/**
	 * Loads the image in two ways: it uses a result that is ready at once, and it also registers a
	 * Handler that handles a result delivered later.
	 */
	private void loadImage() {
		LogUtil.println("开始加载分享图片");
		LogUtil.println("商品链接 : " + productLink);
		// The no-argument Handler constructor binds to the calling thread's Looper, so the
		// constructors must run on a thread that has one, such as the main thread.
		Handler getHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null result, a null bitmap or a recycled bitmap all switch to the desktop
				// drawable and the logo URL, so QQ and Qzone still get an image address.
				ImageLoader.ImageLoaderResult mImageLoaderResult = (ImageLoader.ImageLoaderResult) msg.obj;
				if (mImageLoaderResult != null) {
					if (mImageLoaderResult.getBitmap() != null) 
					{
						if(!mImageLoaderResult.getBitmap().isRecycled()){

							LogUtil.println("分享图片加载OK");
							bitmap = mImageLoaderResult.getBitmap();
							LogUtil.println("图片长度 -------- : " + getBitMapSize(bitmap) );
						}else{
							LogUtil.println("分享图片加载出错");
							bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.desktop);
							picUrl = Const.URL_KAD_LOGO ;
						}
					} else {
						LogUtil.println("分享图片加载出错");
						bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.desktop);
						picUrl = Const.URL_KAD_LOGO ;
					}
				} else {
					bitmap = BitmapFactory.decodeResource(act.getResources(),R.drawable.desktop);
					picUrl = Const.URL_KAD_LOGO ;
				}
			}
		};

		if(imageLoader != null){
			imageLoader.shutdown();
		}

		imageLoader = new ImageLoader(getHander);
		// A ready result with a live bitmap is used at once; otherwise bitmap keeps whatever an
		// earlier load or fallback left in it.
		ImageLoader.ImageLoaderResult loderResult = imageLoader.getImageLoaderResult(picUrl, 0L);
		if(loderResult != null){
			if(loderResult.getBitmap() != null){
				if(!loderResult.getBitmap().isRecycled()){
					bitmap = loderResult.getBitmap();
				}else{
					LogUtil.println("分享图片被回收");
				}
			}else{
				if(bitmap.isRecycled()){
					LogUtil.println("分享图片被回收");
				}
			}
		}
	}

	/**
	 * Codes: 1 WeChat chat (scene 0), 2 Weibo, 3 QQ, 4 WeChat moments (scene 1), 5 SMS, 6 Qzone;
	 * any other value does nothing.
	 */
	public void singleShare(){
		if(type == 1){
			shareToWX(0);
		}else if(type == 2){
			shareToXLWeibo();
		}else if(type == 3){
			shareToQQ();
		}else if(type == 4){
			shareToWX(1);
		}else if(type == 5){
			shareToDX();
		}else if(type == 6){
			shareToQzone();
		}
	}

	/**
	 * The parameter shadows the field, so the stored type is ignored here.
	 */
	public void  singleShare(int type){
		if(type == 1){
			shareToWX(0);
		}else if(type == 2){
			shareToXLWeibo();
		}else if(type == 3){
			shareToQQ();
		}else if(type == 4){
			shareToWX(1);
		}else if(type == 5){
			shareToDX();
		}else if(type == 6){
			shareToQzone();
		}
	}

	private void shareToWX(int scene){
		// Stores the scene globally before the share is sent.
		DeviceDataCache.wxScene = scene ;
		WXShare shares = WXShare.getInstance(act);
		BitmapFactory.Options sizeoption = new BitmapFactory.Options();
		sizeoption.inJustDecodeBounds = false;
		sizeoption.inSampleSize = 4 ;

		// After this fallback, the check below only stops the share if decoding the drawable
		// itself returns null.
		if(bitmap == null || ( bitmap != null && bitmap.isRecycled() )){
			LogUtil.println("图片被回收");
			bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.desktop);
			picUrl = Const.URL_KAD_LOGO ;
		}

		if(isInvitor){
			bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.desktop);
		}else{
			if(bitmap == null || bitmap.isRecycled() ){
				if(bitmap != null && bitmap.isRecycled()){
					ToastUtil.show("分享出错", act);
				}else{
					ToastUtil.show("稍等1秒后再试", act);
				}
				return ;
			}
		}
		shareWx(bitmap , shares , scene);
	}


	/**
	 * Bitmaps over 38,000 bytes are scaled to 80×80 before conversion; for example, 200×200
	 * ARGB_8888 is 160,000 bytes and becomes 80×80×4 = 25,600 bytes.
	 */
	private void shareWx(Bitmap bmp , WXShare shares , int scene) {

		if(getBitMapSize(bmp) > 38 * 1000){
			// The source, which is the static bitmap, is left intact; only this share uses the
			// scaled copy.
			bmp  = Bitmap.createScaledBitmap(bmp, 80 , 80, false) ;
			LogUtil.println("压缩后的bitmap大小 : " + getBitMapSize(bmp) );
		}

		byte[] picarray = WXShare.bitmap2ByteArray(bmp, false);
		// For chat (scene 0) the prefix goes before the description; for moments (scene 1) it goes
		// before the title, and only if the installed WeChat supports moments. Other scene values
		// send nothing.
		if (scene == 0) {

			shares.shareLink(productLink, productName, beforeWords + productDiscription, picarray, scene );
		} else if (scene == 1) {
			if (shares.isSupportedFriend()) {

				shares.shareLink(productLink, beforeWords + productName , productDiscription , picarray, scene);
			} else {
				ToastUtil.show("当前微信版本不支持发送到朋友圈", act );
			}

		}
	}


	//XL微博
	private void shareToXLWeibo() {
		// Opens ShareSinaWeiboActivity with the bitmap and text as extras and type 2; the activity
		// must read the same keys, including the "iamge" spelling.
		LogUtil.println("微博分享");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 4 ;
		if(isInvitor){
			LogUtil.print("微博邀请码 分享");
			bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.desktop);
			Intent intent =  new Intent(act, ShareSinaWeiboActivity.class);
			intent.putExtra("iamge", bitmap);
			intent.putExtra("discription", beforeWords + productDiscription);
			intent.putExtra("productName", productName);
			intent.putExtra("productLink", productLink);
			intent.putExtra("type", 2);
			act.startActivity(intent);
		}else{
			if(bitmap == null || ( bitmap != null && bitmap.isRecycled() )){
				LogUtil.println("图片被回收");
				bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.desktop);
				picUrl = Const.URL_KAD_LOGO  ;
			}

			if (bitmap != null && !bitmap.isRecycled()) {
				// Bitmap extras are parceled through a Binder transaction of limited size, and the
				// 38,000-byte cap keeps the image small.
				if(getBitMapSize(bitmap) > 38 * 1000){
					// Unlike shareWx, the scaled copy replaces the static field here; the loaded
					// image itself is left intact.
					bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
					LogUtil.println("压缩后的bitmap大小 : " + getBitMapSize(bitmap) );
				}

				LogUtil.println("传送的图片大小 :" + getBitMapSize(bitmap) );
				Intent intent = new Intent(act,
						ShareSinaWeiboActivity.class);
				intent.putExtra("iamge", bitmap);
				intent.putExtra("discription", beforeWords + productDiscription);
				intent.putExtra("productName", productName);
				intent.putExtra("productLink", productLink);
				intent.putExtra("type", 2);
				act.startActivity(intent);
				LogUtil.println("XL 分享进入界面");
			} else {
				// Only reached when decoding the fallback drawable also failed.
				if(bitmap != null && bitmap.isRecycled()){
					ToastUtil.show("分享出错", act);
				}else{
					ToastUtil.show("稍等1秒后再试", act);
				}
			}
		}
	}

	private void shareToDX(){
		// Devices with PHONE_TYPE_NONE, such as tablets without telephony, get a toast instead of
		// the SMS composer.
		TelephonyManager telephonyManager =(TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager!=null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			Uri uri= Uri.parse("smsto:");
			Intent sendIntent= new Intent(Intent.ACTION_SENDTO, uri);
			sendIntent.putExtra("address", "");
			// Opens the composer with no recipient and a body of name, prefix, description and
			// link.
			sendIntent.putExtra("sms_body", productName + " " +beforeWords + productDiscription + "  点击查看: " + productLink);
			act.startActivity(sendIntent);
		}else{
			Toast.makeText(act, "平板没有发短信功能", Toast.LENGTH_SHORT).show();
		}
	}

	private void shareToQQ() {

		// QQ takes the image by URL, not as a bitmap, so only picUrl is switched to the logo here.
		if(bitmap == null || ( bitmap != null && bitmap.isRecycled() )){
			picUrl = Const.URL_KAD_LOGO  ;
		}

		// A new Tencent instance is created on every share.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", act.getApplicationContext());
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", productName );
		params.putString("summary", beforeWords + productDiscription);
		params.putString("targetUrl", productLink );
		params.putString("imageUrl", picUrl );
		params.putString("appName", "示例药店");
		mTencent.shareToQQ(act, params, new QQBaseUIListener(act) );
	}

	/**
	 * Qzone takes its image URLs as a list rather than a single string.
	 */
	private void shareToQzone() {

		if(bitmap == null || ( bitmap != null && bitmap.isRecycled() )){
			picUrl = Const.URL_KAD_LOGO  ;
		}

		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", act.getApplicationContext());
		final Bundle params = new Bundle();
		final ArrayList<String> list = new ArrayList<String>();
		list.add(picUrl);
		params.putInt("req_type", 1);
		params.putString("title", productName );
		params.putString("summary", beforeWords + productDiscription );
		params.putString("targetUrl", productLink );
		// The image list is attached only when picUrl is non-null.
		if(picUrl != null){
			params.putStringArrayList( "imageUrl", list );
		}

		LogUtil.info("空间分享 ", "url :  " + picUrl );
		mTencent.shareToQzone(act, params,  new QZoneBaseUIListener(act) );
	}

	/**
	 * Stops the current image loader if one was created.
	 */
	public void shutDown(){
		if(imageLoader != null){
			imageLoader.shutdown();
		}
	}

	/**
	 * Uses getByteCount on API 12 and later, otherwise row bytes × height; for example, 100 px
	 * wide ARGB_8888 gives 400 × 100 = 40,000 bytes, just over the 38,000 cap.
	 */
	private int getBitMapSize(Bitmap bit){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
			return bit.getByteCount() ;
		}
		return  bit.getRowBytes() * bit.getHeight()  ;
	}
}
