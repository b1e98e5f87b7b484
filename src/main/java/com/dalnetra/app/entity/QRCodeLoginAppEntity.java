/*
 * Response holder with public code, message and result fields plus a nested MyData object.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class QRCodeLoginAppEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Code;
	//成功时才有Data
	public MyData Data;
	public String Message;
	//成功true
	public boolean Result;
	
	/**
	 * MyData is an inner, not static, class, so each instance needs an enclosing
	 * QRCodeLoginAppEntity and serializes that outer object along with it.
	 */
	public class MyData implements Serializable{

		private static final long serialVersionUID = 1L;
		public String k;
	    public String LoginName;
	}
}
