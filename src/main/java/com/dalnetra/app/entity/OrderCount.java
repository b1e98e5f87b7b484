/*
 * Serializable set of six order counters that are only stored and returned; the class never sums,
 * compares or checks them, so any total or agreement between counts must be worked out by callers.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 *  Function : 订单数量实体
 * 	
 */

public class OrderCount implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every counter is a primitive int, so an unset count reads as 0 rather than null and cannot
	 * be told apart from a real zero.
	 */
	private int noPayCount;
	private int noSendCount;
	private int sendCount;
	private int refundCount;
	private int innerCount;
	private int outerCount;
	
	public int getInnerCount() {
		return innerCount;
	}
	public int getNoPayCount() {
		return noPayCount;
	}
	public int getNoSendCount() {
		return noSendCount;
	}
	public int getOuterCount() {
		return outerCount;
	}
	public int getRefundCount() {
		return refundCount;
	}
	public int getSendCount() {
		return sendCount;
	}
	public void setInnerCount(int innerCount) {
		this.innerCount = innerCount;
	}
	public void setNoPayCount(int noPayCount) {
		this.noPayCount = noPayCount;
	}
	public void setNoSendCount(int noSendCount) {
		this.noSendCount = noSendCount;
	}
	public void setOuterCount(int outerCount) {
		this.outerCount = outerCount;
	}
	public void setRefundCount(int refundCount) {
		this.refundCount = refundCount;
	}
	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}
	
	
}
