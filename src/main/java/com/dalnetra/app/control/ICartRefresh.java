/*
 * Single-method contract for asking an implementer to redo its cart.
 */
package com.dalnetra.app.control;

public interface ICartRefresh {
	 /**
     *刷新购物车内容
     */
	public void refresh();
}
