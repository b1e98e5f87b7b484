package com.dalnetra.app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.app.R;

/**
 * 提示工具类
 * 
 * 
 */
public class ToastUtil
{
	public static void show(String message, Context context)
	{
		// A null message or context silently shows nothing.
		if (message != null && context != null)
		{
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	public static void show(int message, Context context)
	{
		if (context != null)
		{
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showCenter(String message, Context context)
	{
		// Delegates to show, so the toast appears at the default position rather than centred.
		if (message != null && context != null)
		{
			ToastUtil.show(message, context);
		}
	}

	public static void showCenter(int message, Context context)
	{
		if (context != null)
		{
			ToastUtil.show(message, context);
		}
	}

	public static void show(int message, Context context, int resId)
	{
		if (context != null)
		{
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			LinearLayout toastLayout = (LinearLayout) toast.getView();
			if (toastLayout != null)
			{
				toastLayout.setBackgroundResource(resId);
				// 20 dp vertical and 40 dp horizontal padding, converted to pixels for the current
				// screen density.
				int padding = DensityUtil.dip2px(context, 20);
				toastLayout.setPadding(2 * padding, padding, 2 * padding, padding);
			}
			toast.show();
		}
	}

	public static void showCenter(int message, Context context, int resId)
	{
		if (context != null)
		{
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			LinearLayout toastLayout = (LinearLayout) toast.getView();
			if (toastLayout != null)
			{
				toastLayout.setBackgroundResource(resId);
				int padding = DensityUtil.dip2px(context, 20);
				toastLayout.setPadding(2 * padding, padding, 2 * padding, padding);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}



	/**
	 * 透明效果图片Toast
	 * 
	 * @param context
	 * @param resIcon
	 * @param message
	 */
	public static void ImageToast(Context context, int resIcon, CharSequence message)
	{
		// Unlike the other methods, context is not checked for null here.
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_image_toast, null);
		ImageView imageView = (ImageView) layoutView.findViewById(R.id.pic_state);
		TextView textView = (TextView) layoutView.findViewById(R.id.tv_content);
		// A resIcon of 0 or below keeps whatever image the layout already defines.
		if (resIcon > 0)
		{
			imageView.setImageResource(resIcon);// 设置图片
		}
		textView.setText(message);// 设置文字
		textView.setGravity(Gravity.CENTER);
		toast.setView(layoutView);
		toast.show();
	}

}
