/*
 * Holds global settings: the server host, read from a system property with a fallback, ports, the
 * service URL built from them, timing values, and a mutable device id and message-id counter.
 */
package net.dorlevik.cabdriver.common;

public class Constants {

	public static final boolean DEBUG = true;
	public static final String SERVER_IP = System.getProperty("cabdriver.host", "203.0.113.10");
	public static final int SERVER_PORT = 50008;
	public static final String SERVICE_URL = "http://" + SERVER_IP + ":58080/AppService/";
	
	public static String deviceId;

	public static final Integer COMPETE_TIMEOUT = 30;
	public static final Integer APPOINT_TIMEOUT = 30;
	public static final Integer COMPETING_TIMEOUT = 30;	
	public static final Integer LOCATION_REPORT_INTERVAL = 15000;
	public static final Integer CLOSE_D8300_AFTER = 10;
	public static final Integer FEE_REPORT_INTERVAL = 10;
	public static final Integer UPDATE_INTERVAL = 2000;
	
	public static boolean LOCATIONTHREAD = false;
	
	private static int MSGID;

	/**
	 * Increments and wraps past 0xffff: after 65535 the next id is 0, then 1, so ids stay within
	 * 16 bits.
	 */
	public static int nextMsgId() {
		MSGID++;
		if (MSGID > 0xffff)
			MSGID = 0;
		return MSGID;
	}
	
	public static long addressid;
}
