/*
 * Passes AbstractCallback's JSON and non-JSON responses to two subclass hooks, each after the base
 * handling runs. Subclasses must implement the JSON hook; the non-JSON hook does nothing unless
 * overridden.
 */
package com.dorsania.productdetail.util;

import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.SimpleResult;

/**
 *具体处理数据回调类,需要根据业务需求实现具体子事件
 *需要在AbstracCallBack的基础上添加一个回调
 * 
 */


public abstract class DataCallBack extends AbstractCallback {

	public abstract void onResponseIsJson(SimpleResult simpleResult);//如果返回数据是标准json数据，需要回调实现该方法处理事件

	public void onResponseNotIsJson(SimpleResult simpleResult){}//如果返回数据不是json数据，需要回调实现该方法处理事件

	@Override
	public void onResponseJson(SimpleResult simpleResult) {
		// super runs first, so the base class's handling is done before the subclass hook sees the
		// result.
		super.onResponseJson(simpleResult);
		onResponseIsJson(simpleResult);

	}
	@Override
	public void onResponseNotJson(SimpleResult simpleResult) {
		super.onResponseNotJson(simpleResult);
		onResponseNotIsJson(simpleResult);
	}

}
