/*
 * Callback pair through which the request classes deliver a parsed result or report a failure.
 */
package com.zalnoza.usertools;

public interface ResultCallback<T> {
	void notifyData(T data);
	void onRequestFailed(Exception exception);
}
