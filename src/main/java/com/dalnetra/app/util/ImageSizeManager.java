/*
 * Rewrites URLs that URLUtil.isImageDomain accepts so they ask for an image of a given size. It
 * removes any earlier "_WxH.jpg" part, then appends "_<width>x<height>.jpg". The dp variant first
 * converts sizes to pixels using screen density. Any other URL comes back unchanged.
 */
package com.dalnetra.app.util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据传入的期望尺寸进行图片决策
 */
public class ImageSizeManager {

	private ImageSizeManager instance;
	private ImageSizeManager(){}
	
	private static String pattern = "_\\d+x\\d+.jpg";
	
	private static String checkRegexMatches(String imageUrl){
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(imageUrl);
		if(m.find()){
			// replaceAll removes every match, for example "a_100x100.jpg" becomes "a" before the
			// new suffix is added.
			imageUrl = m.replaceAll("");
		}
		return imageUrl;
	}
	
	public static String getExpectDpSizeUrl(Context ctx,String imageUrl,float width,float height){
		if(URLUtil.isImageDomain(imageUrl)){
			imageUrl = checkRegexMatches(imageUrl);
			StringBuffer sb = new StringBuffer(imageUrl);
			// With density 2.0, 100 by 50 dp gives the suffix "_200x100.jpg".
			imageUrl = sb.append("_").append(String.valueOf(dip2px(ctx, width)))
				 .append("x").append(String.valueOf(dip2px(ctx, height)))
				 .append(".jpg").toString();
		}
		return imageUrl;
	}
	
	public static String getExpectPxSizeUrl(String imageUrl,int width,int height){
		if(URLUtil.isImageDomain(imageUrl)){
			imageUrl = checkRegexMatches(imageUrl);
			StringBuffer sb = new StringBuffer(imageUrl);
			// Pixel sizes are used as given, so 300 by 200 appends "_300x200.jpg".
			imageUrl = sb.append("_").append(String.valueOf(width))
				 .append("x").append(String.valueOf(height))
				 .append(".jpg").toString();
		}
		return imageUrl;
	}
	
	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel: 50 dp at density 2.75 is
		// 137.5, plus 0.5 gives 138.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public ImageSizeManager getInstance(){
		if(instance == null){
			instance = new ImageSizeManager();
		}
		return instance;
	}
	
}
