/*
 * Stand-in (stubs/) for the iFlytek cloud speech engine, which is not rebuilt here: told when the synthesizer is ready.
 */
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
