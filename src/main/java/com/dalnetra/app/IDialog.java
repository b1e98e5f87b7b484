/*
 * Declares showing a custom loading dialog with a message, and dismissing it.
 */
package com.dalnetra.app;

public interface IDialog {
	void showCustomLoadingDialog(String msg, boolean cancelable);
	
	void dismissCustomLoadingDialog();
}
