/*
 * Same public code, message, result flag and string data shape as the other QR code response
 * holders.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;

public class QRCodeLoginPCEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Code;
	//失败时是失败信息
	public String Data;
	public String Message;
	//失败为false
	public boolean Result;
}
