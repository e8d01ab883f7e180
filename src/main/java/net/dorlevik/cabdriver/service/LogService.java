/*
 * Keeps a bounded singleton log of sent commands keyed by message id. addLog records each command
 * with its send time, putReplyTime stamps the matching reply, and getAllLogs renders each entry as
 * "cmd,send,reply" in ascending id order.
 */
package net.dorlevik.cabdriver.service;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import net.dorlevik.cabdriver.utils.DateUtil;

public class LogService {

	private static LogService instance;

	/**
	 * A TreeMap keeps keys sorted, so eviction removes the smallest message id, which is not
	 * necessarily the earliest one added.
	 */
	private Map<Integer, LogBean> logs = new TreeMap<>();
	
	private LogService() {
	}

	public static LogService getInstance() {
		if (instance == null) {
			instance = new LogService();
		}
		return instance;
	}
	
	public void addLog(String cmd, int msgId) {
		LogBean logBean = new LogBean();
		logBean.setCmd(cmd);
		logBean.setSendTime(DateUtil.getTimeShort());
		// Reusing a msgId replaces the earlier entry and clears its reply time.
		logs.put(msgId, logBean);
		
		// Once a 21st id is added, the lowest id is removed; for example, with ids 1 through 21,
		// id 1 is dropped.
		if (logs.size() > 20) {
			Iterator<Integer> iterator = logs.keySet().iterator();
			if (iterator.hasNext()) {
				logs.remove(iterator.next());
			}
		}
	}

	public void putReplyTime(int msgId) {
		LogBean myLogBean = logs.get(msgId);
		// Replies for unknown or already evicted ids are ignored.
		if (myLogBean != null) {
			myLogBean.setReplyTime(DateUtil.getTimeShort());
		}
	}
	
	public String[] getAllLogs() {
		String[] result = new String[logs.size()];
		LogBean[] logBeans = new LogBean[0];
		// A zero-length array makes toArray allocate one of the right size, and the values come
		// out in the same ascending id order as the keys.
		logBeans = logs.values().toArray(logBeans);
		for (int i = 0; i < result.length; i++) {
			result[i] = logBeans[i].toString();
		}
		return result;
	}
	
	public class LogBean {
		private String cmd;
		private String sendTime;
		private String replyTime;

		public String toString() {
			StringBuilder resultSb = new StringBuilder();
			resultSb.append(cmd);
			resultSb.append(",");
			resultSb.append(sendTime);
			resultSb.append(",");
			// An entry with no reply yet prints "none", so a pending entry looks like
			// "cmd,10:00:01,none".
			resultSb.append(replyTime == null ? "none" : replyTime);
			return resultSb.toString();
		}
		
		public String getCmd() {
			return cmd;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public String getSendTime() {
			return sendTime;
		}

		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

		public String getReplyTime() {
			return replyTime;
		}

		public void setReplyTime(String replyTime) {
			this.replyTime = replyTime;
		}
	}
	
}
