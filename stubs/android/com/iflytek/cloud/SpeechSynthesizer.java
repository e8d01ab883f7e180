/*
 * Stand-in (stubs/) for the iFlytek cloud speech engine, which is not rebuilt here: it logs (tag SpeechSynthesizer) each
 * text it is asked to say, with the voice parameters set, and reports the utterance's begin and
 * end to the listener.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

	private final Map<String, String> params = new HashMap<String, String>();

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		listener.onInit(0);
		return synthesizer;
	}

	/**
	 * "params" with null clears every parameter.
	 */
	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		Log.i("SpeechSynthesizer", text + " " + params.get("voice_name"));
		listener.onSpeakBegin();
		listener.onCompleted(null);
		return 0;
	}
}
