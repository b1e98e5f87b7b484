/*
 * Keeps a process-wide history of up to three product ids for product detail pages. push records
 * an id and drops the oldest beyond three. pop removes the closing page's id and reopens the
 * previous product's page. beforeStart and clear reset the history. The state lives in static
 * fields behind a lazily created singleton, and isLeftInRightOut tells callers whether the last
 * pop reopened a page.
 */
package com.dalnetra.app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dalnetra.app.control.ActivityManagerImpl;

import java.util.List;
import java.util.Stack;

/**
 * 商品详情页面栈，最多存三个
 *
 */
public class ProductDetailStack {
	private static ProductDetailStack instance;
	/**
	 * A raw Stack of product id strings shared by all callers, with the oldest id at index 0.
	 */
	private static Stack mStack = new Stack();
	private static int MAX_STACK_SIZE = 3;
	private boolean isPrint = false;
	
	private boolean isLeftInRightOut = false;
	
	private ProductDetailStack() {
	}

	public static ProductDetailStack getInstance() {
		if (instance == null) {
			synchronized (ProductDetailStack.class) {
				instance = new ProductDetailStack();
			}
		}
		return instance;
	}
	
	/**
	 * Writes the stack from bottom to top, and only when isPrint is true.
	 */
	private void print(String tag){
		if(isPrint){
			StringBuilder sb = new StringBuilder();
			Object[] os = mStack.toArray();
			for (Object o : os) {
				sb.append(o).append(" --- ");
			}
			System.out.println("pdetail stack===" + tag + " : " + sb.toString());
		}		
	}
	
	/**
	 * 当前页面不是商品详情时，关闭已打开的商品详情页面并清空栈
	 */
	public void beforeStart(){		
		// Acts only when the current activity is not a product detail page: it finishes every open
		// ProductDetailActivity, then empties the stack.
		if(!(ActivityManagerImpl.getInstance().getCurrentActivity() instanceof ProductDetailActivity)){
			List<Activity> list = ActivityManagerImpl.getInstance().getActivities();
			if(list != null){
				for(Activity a : list){
					if(a instanceof ProductDetailActivity){
						a.finish();
					}
				}
			}
			mStack.clear();
			isLeftInRightOut = false;
		}
	}
	
	public void clear(){
		isLeftInRightOut = false;		
		mStack.clear();		
		print("clear");
	}
	
	public boolean isEmpty(){
		return mStack.empty();
	}
	
	public boolean isLeftInRightOut(){
		return isLeftInRightOut;
	}
	
	public void pop(String productId, Context context){
		// Removes the first equal id, then pops the top: [a, b, c] with pop("c", context) leaves
		// [a] and opens b's page with the flag set; if the stack is empty or the popped id is
		// empty, the flag is cleared and nothing opens.
		mStack.remove(productId);
		print("pop");
		if(mStack.size() > 0){
			String pId = (String) mStack.pop();
			if(!TextUtils.isEmpty(pId)){
				isLeftInRightOut = true;
				ActivityUtil.goProductDetailActivity(context, pId);
				return;
			}
		}
		isLeftInRightOut = false;
	}
	
	public void push(String productId){
		// Pushing the id already on top does nothing; a full stack drops index 0 first, so [a, b,
		// c] push d gives [b, c, d].
		if(mStack.empty() || (!mStack.peek().equals(productId))){
			if(mStack.size() >= MAX_STACK_SIZE){
				mStack.remove(0);
			}
			mStack.push(productId);
		}
		print("push");
	}
	
	public int size(){
		return mStack.size();
	}

}
