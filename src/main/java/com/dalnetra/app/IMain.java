/*
 * Contract with four no-argument, void navigation calls for switching between top-level sections.
 */
package com.dalnetra.app;

public interface IMain {
    /**
     *进入首页
     */
    void startHome();


    /**
     *进入分类
     */
    void startCategory();


    /**
     *进入购物车
     */
    void goCart();


    /**
     *进入个人中心
     */
    void startPersonalCenter();
}
