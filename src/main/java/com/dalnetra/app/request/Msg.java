/*
 * Envelope sent from a request to its callback, holding a type and, for results, a payload.
 */
package com.dalnetra.app.request;

import java.io.Serializable;

public class Msg implements Serializable {
	private static final long serialVersionUID = 1L;

	public static enum MsgType {
		CONNECTION_ERROR,
		SIMPLE_RESULT // simple result
	}

	/**
	 * Left null for CONNECTION_ERROR messages built by MsgFactory.
	 */
	private AbsContent content;

	private MsgType type;

	public AbsContent getContent() {
		return content;
	}

	public MsgType getType() {
		return type;
	}

	public void setContent(AbsContent content) {
		this.content = content;
	}

	public void setType(MsgType type) {
		this.type = type;
	}

}
