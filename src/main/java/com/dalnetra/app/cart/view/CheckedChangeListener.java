package com.dalnetra.app.cart.view;

/**
 * SwitcherCheckBox 的选中状态改变监听，点击后以新的状态回调
 */
public interface CheckedChangeListener {
    void onCheckedChanged(boolean checked);
}
