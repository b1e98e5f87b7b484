package com.dalnetra.app;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 用于管理Activity的管理类接口方法
 */
public interface IActivityManager {
	/**
	 * @desc: 向Activity队列中添加Activity对象
	 * @param activity
	 */
	void add(Activity activity);

	/**
	 * @desc: 从Activity队列中移除当前销毁掉的Activity对象
	 * @param activity
	 */
	void remove(Activity activity);

	/**
	 * @desc: 返回指定size的Activity
	 * @param index
	 * @return
	 */
	Activity getActivity(int index);

	/**
	 * @desc: 清空Activity队列
	 */
	void exit(Context context);

	/**
	 * @desc: 返回第一个Activity
	 * @return
	 */
	Activity getFirstActivity();

	/**
	 * @desc: 返回队列中Activity的数量
	 * @return
	 */
	int getCount();

	/**
	 * @desc: 返回当前活动的Activity
	 * @return
	 */
	Activity getCurrentActivity();

	/**
	 * @desc: 获得首部的Activity
	 * @return
	 */
	Activity getLastActivity();

	/**
	 * 返回存活Activity的数量
	 */
	int getActiveCount();

	/**
	 * 返回存活Activity的列表
	 */
	List<Activity> getActivities();

	/**
	 * Removes the activities other than the main one and returns an Activity to the caller.
	 */
	Activity removeExceptMain();
}
