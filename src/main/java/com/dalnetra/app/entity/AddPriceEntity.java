/*
 * A Serializable holder for an activity name, a gift name and an int activity type.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

/**
 *  加价购集合
 */
public class AddPriceEntity implements Serializable {
    private String activityName;
    private String giftName;
    private int activityType;
	private static final long serialVersionUID = 1L;
	
	
	
}
