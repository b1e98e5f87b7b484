/*
 * Read-only access to a name and its string value.
 */
package com.dalnetra.app.request;

public interface NameValuePair {

	public String getName();
	
	public String getValue();
}
