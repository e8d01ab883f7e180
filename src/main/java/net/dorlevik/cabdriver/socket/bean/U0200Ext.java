/*
 * Extension items for a location report; getItems returns the live list, so callers add items to
 * it directly.
 */
package net.dorlevik.cabdriver.socket.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置附加信息项
 */
public class U0200Ext {

	private List<ExtItem> items = new ArrayList<ExtItem>();

	public List<ExtItem> getItems() {
		return items;
	}

	/**
	 * 附加信息项：ID和4字节的值，默认为里程(0x01)
	 */
	public class ExtItem {
		/**
		 * ExtItem is an inner class, so each item is made as ext.new ExtItem(); U0200Encoder
		 * writes it as the id, a length of 4 and the value.
		 */
		private int id = 0x01;
		private int value;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}

}
