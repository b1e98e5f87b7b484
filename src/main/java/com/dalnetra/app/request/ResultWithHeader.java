package com.dalnetra.app.request;

/**
 * A result that also carries the answer's headers, handed to AbstractDialogCallback.onResultWithHeader.
 */
public class ResultWithHeader extends SimpleResult {
	private static final long serialVersionUID = 1L;
}
