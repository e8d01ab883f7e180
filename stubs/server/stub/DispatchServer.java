/*
 * Stand-in (stubs/) for the dispatch server, which is not rebuilt here: a MINA TCP server on the
 * host that -Dcabdriver.host names (127.0.0.1 by default) at the app's SERVER_PORT. It answers
 * every terminal message with D8001, keeps what the terminals send, answers a U0B01 grab with
 * D8B01 (the order's detail for the pending offer, failure otherwise), and, called from Java,
 * offers orders, assigns them, cancels them, sends texts and drops the connections.
 */
package stub;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.socket.bean.D8001;
import net.dorlevik.cabdriver.socket.bean.D8300;
import net.dorlevik.cabdriver.socket.bean.D8B00;
import net.dorlevik.cabdriver.socket.bean.D8B01;
import net.dorlevik.cabdriver.socket.bean.D8B09;
import net.dorlevik.cabdriver.socket.bean.P905;
import net.dorlevik.cabdriver.socket.bean.U0B01;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class DispatchServer {

	/** every message the terminals sent, oldest first */
	public static final List<P905> reports = new CopyOnWriteArrayList<>();
	private static final AtomicInteger msgIds = new AtomicInteger();
	private static NioSocketAcceptor acceptor;
	private static volatile Order pending;
	private static volatile String isuId = "0";

	public static synchronized void start() throws IOException {
		if (acceptor == null) {
			acceptor = new NioSocketAcceptor();
			acceptor.setReuseAddress(true);
			acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DispatchCodec()));
			acceptor.setHandler(new IoHandlerAdapter() {
				@Override
				public void messageReceived(IoSession session, Object message) {
					received((P905) message);
				}
			});
			acceptor.bind(new InetSocketAddress(System.getProperty("cabdriver.host", "127.0.0.1"), Constants.SERVER_PORT));
		}
		reset();
	}

	/**
	 * Drops the connections and forgets the reports and the orders.
	 */
	public static void reset() {
		drop();
		reports.clear();
		pending = null;
		Order.ALL.clear();
	}

	private static void received(P905 msg) {
		isuId = msg.getIsuId();
		reports.add(msg);
		D8001 reply = head(new D8001(), 0x8001);
		reply.setRespId(msg.getMsgId());
		reply.setSrcId(msg.getCmd());
		reply.setResult(0);
		send(reply);
		if (msg instanceof U0B01) {
			// the grabs of one offer are collected for a moment before it is awarded
			CompletableFuture.delayedExecutor(200, TimeUnit.MILLISECONDS).execute(() -> award((U0B01) msg));
		}
	}

	private static void award(U0B01 msg) {
		Order order = pending;
		if (order != null && order.orderId == msg.getBusId()) {
			pending = null;
			assign(order);
		} else {
			D8B01 fail = head(new D8B01(), 0x8B01);
			fail.setBusId(msg.getBusId());
			send(fail);
		}
	}

	private static <T extends P905> T head(T msg, int cmd) {
		msg.setCmd(cmd);
		msg.setIsuId(isuId);
		msg.setMsgId(msgIds.incrementAndGet() & 0xFFFF);
		return msg;
	}

	private static void send(P905 msg) {
		for (IoSession session : acceptor.getManagedSessions().values()) {
			session.write(msg);
		}
	}

	/**
	 * Offers the order to the connected terminals; it stays pending until won.
	 */
	public static void offer(Order order) {
		pending = order;
		D8B00 d8b00 = head(new D8B00(), 0x8B00);
		d8b00.setBusId(order.orderId);
		d8b00.setBusTp(order.orderType);
		d8b00.setNeedTime(new Date(order.orderTime));
		d8b00.setAddress(order.simpleMsg);
		send(d8b00);
	}

	/**
	 * Gives the order to the connected terminal: D8B01 with its detail, status 8.
	 */
	public static void assign(Order order) {
		order.isuId = isuId;
		order.orderStatus = 8;
		D8B01 d = head(new D8B01(), 0x8B01);
		d.setBusId(order.orderId);
		d.setBusTp(order.orderType);
		d.setNeedTime(new Date(order.orderTime));
		d.setUserLatitude(order.orderLat);
		d.setUserLongitude(order.orderLon);
		d.setBournLatitude(order.destLat);
		d.setBournLongitude(order.destLon);
		d.setCost(order.serviceCost);
		d.setPhone(order.orderTel);
		d.setUserName(order.customerName);
		d.setStartAddress(order.pickupPlace);
		d.setEndAddress(order.destPlace);
		send(d);
	}

	/**
	 * The passenger cancels the order.
	 */
	public static void cancel(Order order) {
		order.orderStatus = 0;
		D8B09 d8b09 = head(new D8B09(), 0x8B09);
		d8b09.setBusId(order.orderId);
		send(d8b09);
	}

	public static void text(String text) {
		D8300 d8300 = head(new D8300(), 0x8300);
		d8300.setTextInf(text);
		send(d8300);
	}

	/**
	 * Closes every terminal's connection.
	 */
	public static void drop() {
		if (acceptor != null) {
			for (IoSession session : acceptor.getManagedSessions().values()) {
				session.closeNow().awaitUninterruptibly();
			}
		}
	}
}
