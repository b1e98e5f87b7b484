/*
 * Contract for a pool that hands back spare views and takes in views for later reuse.
 */
package com.dalnetra.app.reuseviewmanager;

import android.view.View;

/**
 * @ClassName IReuseViewManager
 * @Description 已经在使用的view会保持强引用,所以没有使用的View则放到该集合方便重新使用
 */
public interface IReuseViewManager {

    public View getReuseView();

    public void putReuseView(View view);
}
