/*
 * Stand-in (stubs/) for the Baidu navigation engine, which is not rebuilt here: the engine's settings, which this
 * stand-in has no use for.
 */
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {

	public static void setDayNightMode(int mode) {
	}

	public static void setShowTotalRoadConditionBar(int mode) {
	}

	public static void setVoiceMode(int mode) {
	}

	public static void setPowerSaveMode(int mode) {
	}

	public static void setRealRoadCondition(int mode) {
	}
}
