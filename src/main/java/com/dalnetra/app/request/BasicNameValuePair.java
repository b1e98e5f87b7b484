package com.dalnetra.app.request;

import java.io.Serializable;

/**
 * A parameter's name and value, as given (no encoding). Equal when both name and value are equal.
 * It is also an Apache NameValuePair, so ParamUtil joins it and the Apache pairs some callers build alike.
 */
public class BasicNameValuePair implements NameValuePair, org.apache.http.NameValuePair, Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String value;

	public BasicNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof BasicNameValuePair)) {
			return false;
		}
		BasicNameValuePair that = (BasicNameValuePair) obj;
		return LangUtils.equals(name, that.name) && LangUtils.equals(value, that.value);
	}

	@Override
	public int hashCode() {
		int hash = LangUtils.HASH_SEED;
		hash = LangUtils.hashCode(hash, name);
		hash = LangUtils.hashCode(hash, value);
		return hash;
	}

	@Override
	public String toString() {
		return value == null ? name : name + "=" + value;
	}
}
