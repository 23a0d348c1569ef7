/*
 * One call carries the whole outcome, so a single callback can serve several requests, told apart
 * by what.
 */
package com.obnolio.microschool.util;

/**
 * Result of an HTTP request: resultState 1 means success with the body in resultTxt, 0 failure;
 * what is the request's own code.
 */
public interface HttpCallback {
	public void onResult(int resultState, int what, String resultTxt);
}
