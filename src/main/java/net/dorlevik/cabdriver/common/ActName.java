/*
 * Screen names that activities pass to UiManager.setCurActivityName when they resume.
 */
package net.dorlevik.cabdriver.common;

public enum ActName {
	SPLASH , LOGIN ,HOMEPAGE , PERSONAL , ORDER , NAVI;
}
