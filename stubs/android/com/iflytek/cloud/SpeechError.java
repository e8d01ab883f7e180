/*
 * Stand-in (stubs/) for the iFlytek cloud speech engine, which is not rebuilt here: an error of the engine.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	public String getPlainDescription(boolean withCode) {
		return getMessage();
	}
}
