/*
 * Speaks text aloud through the iFlytek cloud synthesizer held by one shared instance. init must
 * be called with a Context before speak, because init creates the synthesizer and opens the
 * settings preferences that speak reads. Each speak call rebuilds all synthesis parameters, starts
 * playback and logs a nonzero start code; the two listeners only log initialization and playback
 * results.
 */
package net.dorlevik.cabdriver.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class TtsManager {

	private Context context;

	private static TtsManager instance;
	// 语音合成对象
	private SpeechSynthesizer mTts;

	private SharedPreferences mSharedPreferences;

	private TtsManager() {

	}

	public static TtsManager getInstance() {
		if (instance == null) {
			instance = new TtsManager();

		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// 初始化合成对象
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		mSharedPreferences = context.getSharedPreferences(
				"com.iflytek.setting", Context.MODE_PRIVATE);
	}

	/**
	 * 语音播报
	 * 
	 * @param text
	 */
	public void speak(String text) {
		// 设置参数
		setParam();
		// The code treats 0 as a successful start; any other code is only logged, and nothing is
		// thrown or retried for the caller.
		int code = mTts.startSpeaking(text, mTtsListener);
		if (code != 0) {
			// 21001 only gets a different log message; both branches otherwise behave the same.
			if (code == 21001) {
				Log.e("TTS", "未安装则跳转到提示安装页面： " + code);
			} else {
				Log.e("TTS", "语音合成失败,错误码: " + code);
			}
		}
	}

	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d("TTS", "InitListener init() code = " + code);
			if (code != 0) {
				Log.e("TTS", "初始化失败,错误码：" + code);
			} else {
				// 初始化成功，之后可以调用startSpeaking方法
				Log.e("TTS", "初始化成功");
			}
		}
	};

	/**
	 * 合成回调监听。
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			Log.d("TTS", "开始播放");
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// A null error marks normal completion; otherwise the error's plain description is
			// logged.
			if (error == null) {
				Log.d("TTS", "播放完成");
			} else if (error != null) {
				Log.e("TTS", error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}
	};

	/**
	 * 参数设置
	 */
	private void setParam() {

		// 清空参数
		mTts.setParameter("params", null);

		// Parameters were cleared just above, so every value here is set again on each call.
		// Speed, pitch, volume and stream type are reread from preferences each time, so a changed
		// setting applies from the next speak; when absent they default to "50", "50", "50" and
		// "3".
		mTts.setParameter("engine_type", "cloud");
		// 设置在线合成发音人
		mTts.setParameter("voice_name", "xiaoyan");

		// 设置合成语速
		mTts.setParameter("speed",
				mSharedPreferences.getString("speed_preference", "50"));
		// 设置合成音调
		mTts.setParameter("pitch",
				mSharedPreferences.getString("pitch_preference", "50"));
		// 设置合成音量
		mTts.setParameter("volume",
				mSharedPreferences.getString("volume_preference", "50"));
		// 设置播放器音频流类型
		mTts.setParameter("stream_type",
				mSharedPreferences.getString("stream_preference", "3"));
		// 设置播放合成音频打断音乐播放
		mTts.setParameter("request_audio_focus", "true");
		// 设置音频保存格式和路径
		mTts.setParameter("audio_format", "wav");
		// The wav path is the external storage directory plus /msc/tts.wav, the same file name for
		// every utterance.
		mTts.setParameter("tts_audio_path", Environment
				.getExternalStorageDirectory() + "/msc/tts.wav");

	}
}
