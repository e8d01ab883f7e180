/*
 * Holds the single connection to the dispatch server and builds the outgoing position and status
 * messages. The constructor lists the bean classes the codec encodes and decodes and hands
 * SocketHandler to the connector. SocketHandler stores itself in dispatchHandler when a session
 * opens and clears it when the session closes. Each send method builds a bean, stamps it with the
 * terminal id and a new message id, and passes it to sendMsg2DispatchServer, which drops the
 * message when no session is open. connect has to run before disConnect, because disConnect
 * removes the server id that connect stores.
 */
package net.dorlevik.cabdriver.socket.interaction;

import android.util.Log;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.service.LocationService;
import net.dorlevik.cabdriver.service.LogService;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.StatusManager;
import net.dorlevik.cabdriver.socket.bean.P905;
import net.dorlevik.cabdriver.socket.bean.U00E8;
import net.dorlevik.cabdriver.socket.bean.U0200;
import net.dorlevik.cabdriver.socket.bean.U0200Ext;
import net.dorlevik.cabdriver.socket.bean.U0200Pos;
import net.dorlevik.cabdriver.socket.bean.U0B03;
import net.dorlevik.cabdriver.socket.bean.U0B05;
import net.dorlevik.cabdriver.socket.encoder.P905Encoder;
import net.dorlevik.cabdriver.vo.LocationData;

import org.bill_c.network.message.MsgConnector;
import org.bill_c.network.message.codec.MsgCodecFactory;

/**
 * 调度服务器连接管理
 */
public class SocketManager {

	private static SocketManager instance;

	private MsgConnector connector;
	boolean enabled = true;
	/**
	 * The field is volatile, so a handler that is set or cleared on one thread is seen by a send
	 * on another thread. A null value means no session is open.
	 */
	private volatile SocketHandler dispatchHandler;
	private SocketManager() {
		// These are the class names of the beans this side sends (encoders) and receives
		// (decoders), passed by name to MsgCodecFactory.
		List<String> encoders = new ArrayList<String>();
		encoders.add("net.dorlevik.cabdriver.socket.bean.U0001");
		encoders.add("net.dorlevik.cabdriver.socket.bean.U0002");
		encoders.add("net.dorlevik.cabdriver.socket.bean.U0200");
		encoders.add("net.dorlevik.cabdriver.socket.bean.U0B01");
		encoders.add("net.dorlevik.cabdriver.socket.bean.U0B03");
		encoders.add("net.dorlevik.cabdriver.socket.bean.U0B04");
		encoders.add("net.dorlevik.cabdriver.socket.bean.U0B05");
		encoders.add("net.dorlevik.cabdriver.socket.bean.U0B07");
		encoders.add("net.dorlevik.cabdriver.socket.bean.U0B08");

		List<String> decoders = new ArrayList<String>();
		decoders.add("net.dorlevik.cabdriver.socket.bean.D8001");
		decoders.add("net.dorlevik.cabdriver.socket.bean.D8BF0");
		decoders.add("net.dorlevik.cabdriver.socket.bean.D8300");
		decoders.add("net.dorlevik.cabdriver.socket.bean.D8B00");
		decoders.add("net.dorlevik.cabdriver.socket.bean.D8B01");
		decoders.add("net.dorlevik.cabdriver.socket.bean.D8B09");
		decoders.add("net.dorlevik.cabdriver.socket.bean.D905");

		connector = new MsgConnector(new MsgCodecFactory(encoders, decoders), SocketHandler.class);
		connector.getConnector().getSessionConfig().setReadBufferSize(65536);
	}

	public static SocketManager getInstance() {
		if (instance == null)
			instance = new SocketManager();
		return instance;
	}

	/**
	 * 启动连接服务及定位服务
	 */
	public void startUp() {
		// If connector.startUp throws, the location service is not started either, and the
		// exception is only printed.
		try {
			connector.startUp();
			LocationService.getInstance().startUp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 停止连接服务
	 */
	public void shutDown() {
		try {
			connector.shutDown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 连接调度服务器
	 */
	public void connect() {
			// addServer runs on a new thread, so connect returns at once and Constants.addressid
			// is set only when that call finishes.
			Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Constants.addressid = connector.addServer(new InetSocketAddress(Constants.SERVER_IP, Constants.SERVER_PORT));
			}
		});
		t.start();
	}
	/**
	 * 断开连接
	 */
	public void disConnect(){
		connector.removeServer(Constants.addressid, true);
	}
	
	/**
	 * 发送消息到调度服务器
	 * @param msg
	 */
	public void sendMsg2DispatchServer(P905 msg) {
		// The volatile field is read once, so the null check and the send use the same handler
		// even if the session closes in between.
		SocketHandler handler = dispatchHandler;
		if (handler != null) {
			handler.sendMsg(msg);
			// The message is logged only when it is sent. The command is logged as upper-case hex
			// without leading zeros, so 0x0B05 becomes "B05" and 0x0200 becomes "200".
			LogService.getInstance().addLog(Integer.toHexString(msg.getCmd()).toUpperCase(),msg.getMsgId());
		}
	}
	
	/**
	 * 状态同步
	 */
	public void sendU0B05() {
		// The fields are filled from OrderManager's getEmptyForHave and getHaveForEmpty times, its
		// fee info and its order detail, and each of these must be non-null or this method throws.
		// The operating id comes from the getEmptyForHave time through P905Encoder.date2Id.
		U0B05 msgBody = new U0B05();
		msgBody.setCmd(0x0B05);
		msgBody.setIsuId(DriverConst.isuId);
		msgBody.setMsgId(Constants.nextMsgId());
		msgBody.setEmptyForHave(OrderManager.getInstance().getEmptyForHave());
		msgBody.setHaveForEmpty(OrderManager.getInstance().getHaveForEmpty());
		msgBody.setOperatingID(P905Encoder.date2Id(OrderManager.getInstance().getEmptyForHave().getTime()));
		msgBody.setCommentsID(0);
		msgBody.setComments(0);
		msgBody.setExtendCom(1234);
		msgBody.setCallOrderId(OrderManager.getInstance().getOrderDetail().getBusId());
		
		U00E8 u00e8 = new U00E8();
		u00e8.setCarNum(DriverConst.carNo);
		u00e8.setRunAllow(DriverConst.compId);
		u00e8.setJobAllow(DriverConst.svrId);
		u00e8.setGoCarTime(OrderManager.getInstance().getEmptyForHave().getTime());
		u00e8.setUpCarTime(OrderManager.getInstance().getHaveForEmpty().getTime());
		u00e8.setMlg(OrderManager.getInstance().getFeeInfo().getFeeMile().floatValue());
		u00e8.setNoMlg(0.0);
		u00e8.setAppendMn(0.0);
		u00e8.setWaitTime(OrderManager.getInstance().getFeeInfo().getFeeTime().floatValue());
		u00e8.setAmount(OrderManager.getInstance().getFeeInfo().getAmount().floatValue());
		u00e8.setNowCars(88888888);
		u00e8.setDealType(OrderManager.getInstance().isPayType() ? 0 : 9);
		msgBody.setU00E8(u00e8);

		sendMsg2DispatchServer(msgBody);
		Log.i("Socket", "U0B05");
	}
	
	/**
	 * 上报标准定位
	 */
	public void sendU0200() {
		// Nothing is sent until GPS data exists, so onSessionOpened may send neither report.
		LocationData locationData = LocationService.getInstance().getGpslocationdata();
		if (locationData == null) {
			return;
		}
		U0200Pos u0200Pos = new U0200Pos();
		// state0 is 0 when a fix is located, state4 is 1 while the order status is ORDERED, state8
		// is always 1, and state9 is 0 while the idle lamp is on. sendU0B03 repeats these same
		// rules, so change both together.
		u0200Pos.setState0(LocationService.getInstance().isLocated() ? 0 : 1);
		u0200Pos.setState4(OrderManager.getInstance().getStatus() == OrderStatus.ORDERED ? 1 : 0);
		u0200Pos.setState8(1);
		u0200Pos.setState9(StatusManager.getInstance().getIdleLampOn() ? 0 : 1);

		u0200Pos.setLatitude(locationData.getLatitude());
		u0200Pos.setLongitude(locationData.getLongitude());

		u0200Pos.setSpeed(locationData.getSpeed());

		// The heading is truncated toward zero, so 359.7 becomes 359.
		u0200Pos.setDirection(new Float(locationData.getHead()).intValue());

		u0200Pos.setTime(new Date(locationData.getGpstime()));

		U0200Ext u0200Ext = new U0200Ext();
		u0200Ext.getItems().add(u0200Ext.new ExtItem());
		
		U0200 msgBody = new U0200();
		msgBody.setCmd(0x0200);
		msgBody.setIsuId(DriverConst.isuId);
		msgBody.setMsgId(Constants.nextMsgId());
		msgBody.setU0200Pos(u0200Pos);
		msgBody.setU0200Ext(u0200Ext);
		sendMsg2DispatchServer(msgBody);
		Log.i("TAG", "seedU0200+seedU0B03  位置汇报");
	}
	
	public void sendU0B03() {
		// This builds the same position block as sendU0200, without the extension, and adds the
		// company, service and car ids. The boot time reuses the GPS fix time.
		LocationData locationData = LocationService.getInstance().getGpslocationdata();
		if (locationData == null) {
			return;
		}
		U0200Pos u0200Pos = new U0200Pos();
		u0200Pos.setState0(LocationService.getInstance().isLocated() ? 0 : 1);
		u0200Pos.setState4(OrderManager.getInstance().getStatus() == OrderStatus.ORDERED ? 1 : 0);
		u0200Pos.setState8(1);
		u0200Pos.setState9(StatusManager.getInstance().getIdleLampOn() ? 0 : 1);

		u0200Pos.setLatitude(locationData.getLatitude());
		u0200Pos.setLongitude(locationData.getLongitude());

		u0200Pos.setSpeed(locationData.getSpeed());

		u0200Pos.setDirection(new Float(locationData.getHead()).intValue());

		u0200Pos.setTime(new Date(locationData.getGpstime()));
		U0B03 msgBody = new U0B03();
		msgBody.setCmd(0x0B03);
		msgBody.setIsuId(DriverConst.isuId);
		msgBody.setMsgId(Constants.nextMsgId());
		msgBody.setU0200Pos(u0200Pos);
		
		msgBody.setRunAllow(DriverConst.compId);
		msgBody.setJobAllow(DriverConst.svrId);
		msgBody.setCarNum(DriverConst.carNo);
		msgBody.setBootTime(new Date(locationData.getGpstime()));
		
		sendMsg2DispatchServer(msgBody);
	}

	/**
	 * @return the dispatchHandler
	 */
	public SocketHandler getDispatchHandler() {
		return dispatchHandler;
	}

	/**
	 * @param dispatchHandler the dispatchHandler to set
	 */
	public void setDispatchHandler(SocketHandler dispatchHandler) {
		this.dispatchHandler = dispatchHandler;
	}
	/**
	 * This is true only while a session is open, since the handler is set when a session opens and
	 * cleared when it closes.
	 */
	public boolean isConnected() {
		return dispatchHandler != null;
	}
}
