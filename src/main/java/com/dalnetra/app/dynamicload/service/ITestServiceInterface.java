/*
 * Declares one method that takes two ints and returns an int.
 */
package com.dalnetra.app.dynamicload.service;

public interface ITestServiceInterface {
	public int sum(int a, int b);
}
