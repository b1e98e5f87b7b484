/*
 * Declares showing a loading dialog from text or a resource id, and dismissing it.
 */
package com.dalnetra.app;

/**
 * 加载器
 * 
 */
public interface ILoading {
	void showLoadingDialog(String msg, boolean cancelable);
	
	void showLoadingDialog(int res_id, boolean cancelable);
	
	void dismissLoadingDialog();
}
