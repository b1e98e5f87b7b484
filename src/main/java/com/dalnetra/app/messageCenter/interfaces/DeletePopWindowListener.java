package com.dalnetra.app.messageCenter.interfaces;

/**
 * 删除弹窗按钮监听
 * */
public interface DeletePopWindowListener {
	public void onCancelClick();
	public void onConfirmClick();
}
