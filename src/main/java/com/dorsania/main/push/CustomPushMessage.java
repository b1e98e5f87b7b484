/*
 * Wraps a received PushMessage with an id and a read flag. The no-argument constructor leaves id
 * at 0 and read false, and the receiver sets the id later from the value returned by
 * PushMessageDao.insert.
 */
package com.dorsania.main.push;

import com.dalnetra.app.push.PushMessage;

import java.io.Serializable;

public class CustomPushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private PushMessage message;
	private boolean read;

	public CustomPushMessage() {
	}

	public CustomPushMessage(long id, PushMessage message, boolean read) {
		this.id = id;
		this.message = message;
		this.read = read;
	}

	public long getId() {
		return id;
	}

	public PushMessage getMessage() {
		return message;
	}

	public boolean isRead() {
		return read;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMessage(PushMessage message) {
		this.message = message;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

}
