package com.dalnetra.app.control;

import android.app.Activity;

import java.util.List;

/**
 * Activity管理器接口,定义了活动的添加、删除、退出等操作
 */
public interface IActivityManager {
	/**
	 * 添加
	 * 
	 * @param ac
	 *            页面对象
	 */
	void add(Activity ac);

	/**
	 * 返回当前的Activity
	 */
	Activity getCurrentActivity();

	/**
	 * 返回Activity的数量
	 */
	int getCount();

	/**
	 * 获取指定索引位置的Activity.
	 * 
	 * @param position
	 *            The index of the activity.
	 * @return The activity, or null if the activity does not exist.
	 */
	Activity getActivity(int position);

	/**
	 * Get the first activity.
	 * 
	 * @return The first activity, or null if there are no activities.
	 */
	Activity getFirstActivity();

	/**
	 * Get the last activity.
	 * 
	 * @return The last activity, or null if there are no activities.
	 */
	public Activity getLastActivity();

	/**
	 * 获取当前处于活动状态的Activity数量.
	 * 
	 * @return active activity count.
	 */
	int getActiveCount();

	/**
	 * 删除.
	 * 
	 * @param ac
	 *            页面对象
	 */
	void remove(Activity ac);

	/**
	 * 返回一个存储所有未销毁的activity的集合
	 * 
	 * @return 返回所有未销毁的activity集合
	 */
	List<Activity> getActivities();

	/**
	 * 应用退出，销毁所有的Activity
	 */
	void exit();

}
