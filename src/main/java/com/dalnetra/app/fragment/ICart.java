package com.dalnetra.app.fragment;

/**
 * Supplies the JSON for cart list, delete, modify and confirm requests, and opens order
 * confirmation.
 */
public interface ICart {
	/**
	 * 获取购物车json数据
	 * @return
	 */
	public String getCartList();
	
	/**
	 * 获取编辑删除json数据
	 * @return
	 */
	public String getDeleteCart() ;
	
	/**
	 * 获取编辑修改json数据
	 * @return
	 */
	public String getModifyCart();
	
	/**
	 * 获取确认购物json数据
	 * @return
	 */
	public String getComfirmCart();
	
	/**
	 * 启动确认订单页面
	 * @param postData 要传的参数
	 */
	public void startComfirmOrder(String postData);

}
