package net.dorlevik.cabdriver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J12's log: no reply time before the reply, and the 20 newest message ids at most.
 */
public class LogServiceTest {

	@Test
	public void replyTimeIsNoneUntilRepliedAndOnlyTwentyAreKept() {
		LogService logs = LogService.getInstance();
		logs.addLog("B01", 5);
		assertTrue(logs.getAllLogs()[0], logs.getAllLogs()[0].matches("B01,\\d\\d:\\d\\d:\\d\\d,none"));
		logs.putReplyTime(5);
		assertTrue(logs.getAllLogs()[0], logs.getAllLogs()[0].matches("B01,\\d\\d:\\d\\d:\\d\\d,\\d\\d:\\d\\d:\\d\\d"));
		for (int id = 6; id <= 25; id++) {
			logs.addLog("200", id);
		}
		assertEquals(20, logs.getAllLogs().length);
		assertTrue(logs.getAllLogs()[0].startsWith("200,"));
	}
}
