package com.dalnetra.app.basic;

/**
 * Class <code>ILoading</code> 加载视图接口<br/>
 *
 */
public interface ILoading {

    /**
     * 显示加载视图<br/>
     *
     * @param resId      the res id
     * @param cancelable if true, the loading dialog is cancelable
     */
    public void showLoadingDialog(int resId, boolean cancelable);

    /**
     * 显示加载视图<br/>
     *
     * @param message    信息
     * @param cancelable if true, the loading dialog is cancelable
     */
    public void showLoadingDialog(String message, boolean cancelable);

    /**
     * 隐藏加载视图<br/>
     */
    public void dismissLoadingDialog();
}
