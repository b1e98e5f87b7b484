package com.dalnetra.app.basic;

/**
 * Class <code>IDialog</code> 显示对话框接口<br/>
 *
 */
public interface IDialog {
    /**
     * 显示加载对话框<br/>
     */
    public void showCustomLoadingDialog(String message, boolean cancelable);

    /**
     * 隐藏加载对话框<br/>
     */
    public void dismissCustomLoadingDialog();
}
