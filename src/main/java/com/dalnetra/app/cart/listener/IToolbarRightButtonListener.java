/*
 * Callbacks that drive the cart toolbar's right button state, text and red dot.
 */
package com.dalnetra.app.cart.listener;

public interface IToolbarRightButtonListener {
    void changeToolBarState(String state);
    //显示编辑
    void visibleToolBarRightText(int flag);
    //是否显示红点
    void isShowRedPoint(int totalNum);

}
