package com.dalnetra.app.request;

/**
 * Progress of a request, handed to AbstractDialogCallback.onProgress.
 */
public class SimpleProgress extends AbsContent {
	private static final long serialVersionUID = 1L;
}
