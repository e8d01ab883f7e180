/*
 * Sends every U bean through the app's MsgCodecFactory to a DispatchCodec server, and every D bean
 * the other way, over a MINA loopback socket, and checks that each arrives with the same fields.
 * connect() binds the server and builds the terminal codec from bean class names, keeping one
 * session for each direction. collect() queues each decoded message on its side, and arrives()
 * writes one message at a time and compares it with the next queued one as Gson JSON. The third
 * test checks the raw frame bytes and that a frame with a bad check byte is dropped.
 */
package net.dorlevik.cabdriver.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.socket.bean.*;
import net.dorlevik.cabdriver.socket.encoder.U0B08Encoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.bill_c.network.message.codec.MsgCodecFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.DispatchCodec;

/**
 * Every U message through the app's encoder and every D message through the app's decoder, over a
 * MINA loopback connection to the dispatch server stand-in's codec, field for field.
 */
public class CodecTest {

	/**
	 * Package prefix that turns the short message names into the class names given to
	 * MsgCodecFactory.
	 */
	private static final String BEAN = "net.dorlevik.cabdriver.socket.bean.";
	private final Gson gson = new Gson();
	/**
	 * Each side queues its decoded messages, so a test can wait for each one with a timeout.
	 */
	private final BlockingQueue<Object> atServer = new LinkedBlockingQueue<>();
	private final BlockingQueue<Object> atTerminal = new LinkedBlockingQueue<>();
	private NioSocketAcceptor server;
	private NioSocketConnector terminal;
	private IoSession toServer;
	private IoSession toTerminal;

	@Before
	public void connect() throws Exception {
		server = new NioSocketAcceptor();
		server.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DispatchCodec()));
		server.setHandler(collect(atServer));
		// Port 0 binds a free port, and the connector reads the real port from getLocalAddress().
		server.bind(new InetSocketAddress("127.0.0.1", 0));
		List<String> encoders = new ArrayList<>();
		for (String u : "U0001 U0002 U0200 U0B01 U0B03 U0B04 U0B05 U0B07 U0B08".split(" ")) {
			encoders.add(BEAN + u);
		}
		List<String> decoders = new ArrayList<>();
		for (String d : "D8001 D8BF0 D8300 D8B00 D8B01 D8B09 D905".split(" ")) {
			decoders.add(BEAN + d);
		}
		terminal = new NioSocketConnector();
		terminal.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MsgCodecFactory(encoders, decoders)));
		terminal.setHandler(collect(atTerminal));
		toServer = terminal.connect(server.getLocalAddress()).awaitUninterruptibly().getSession();
		// The server may register its session after connect() returns, so this waits up to 100 x
		// 10 ms for it before taking the first managed session.
		for (int i = 0; i < 100 && server.getManagedSessions().isEmpty(); i++) {
			Thread.sleep(10);
		}
		toTerminal = server.getManagedSessions().values().iterator().next();
	}

	private static IoHandlerAdapter collect(BlockingQueue<Object> queue) {
		return new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				queue.add(message);
			}
		};
	}

	@After
	public void close() {
		// dispose(true) waits for the I/O threads to end, so the sockets do not carry over into
		// the next test.
		terminal.dispose(true);
		server.dispose(true);
	}

	/**
	 * msgId 0x7E7D puts both bytes that the framing must escape into every header, so each round
	 * trip also tests escaping.
	 */
	private static <T extends P905> T head(T msg, int cmd) {
		msg.setCmd(cmd);
		msg.setIsuId("013800000001");
		msg.setMsgId(0x7E7D);
		return msg;
	}

	private static U0200Pos pos(double lat) {
		U0200Pos pos = new U0200Pos();
		pos.setState0(1);
		pos.setState9(1);
		pos.setLatitude(lat);
		pos.setLongitude(121.5);
		pos.setSpeed(36.5f);
		pos.setDirection(270);
		pos.setTime(new Date(1786000000000L));
		return pos;
	}

	/**
	 * Comparing Gson JSON checks every field without needing equals() on the beans. If nothing
	 * arrives within 5 s, poll returns null and the comparison fails.
	 */
	private void arrives(IoSession from, BlockingQueue<Object> at, P905... messages) throws Exception {
		for (P905 msg : messages) {
			from.write(msg);
			Object got = at.poll(5, TimeUnit.SECONDS);
			assertEquals(gson.toJson(msg), gson.toJson(got));
		}
	}

	@Test
	public void everyUMessageArrivesFieldForField() throws Exception {
		DriverConst.isuId = "013800000001";
		// U0001 is the only bean built with from(), here from a D8B00 header.
		U0001 u0001 = U0001.from(head(new D8B00(), 0x8B00));
		U0200 u0200 = head(new U0200(), 0x0200);
		u0200.setU0200Pos(pos(31.2));
		u0200.setU0200Ext(new U0200Ext());
		// ExtItem is an inner class, so it is created on the extension that will hold it.
		u0200.getU0200Ext().getItems().add(u0200.getU0200Ext().new ExtItem());
		U0B01 u0b01 = head(new U0B01(), 0x0B01);
		u0b01.setBusId(1001);
		U0B03 u0b03 = head(new U0B03(), 0x0B03);
		u0b03.setU0200Pos(pos(31.25));
		u0b03.setRunAllow("3101");
		u0b03.setJobAllow("SH-00001");
		u0b03.setCarNum("沪A12345");
		u0b03.setBootTime(new Date(1786000005000L));
		U0B05 u0b05 = head(new U0B05(), 0x0B05);
		u0b05.setOperatingID(1786000);
		u0b05.setEmptyForHave(pos(31.1));
		u0b05.setHaveForEmpty(pos(31.3));
		u0b05.setExtendCom(1234);
		u0b05.setCallOrderId(1001);
		U00E8 e8 = new U00E8();
		e8.setCarNum("沪A12345");
		e8.setRunAllow("3101");
		e8.setJobAllow("SH-00001");
		e8.setGoCarTime(new Date(1786000000000L));
		e8.setUpCarTime(new Date(1786000600000L));
		e8.setMlg(12.5);
		e8.setWaitTime(90000);
		e8.setAmount(38.5);
		e8.setNowCars(88888888);
		e8.setDealType(9);
		u0b05.setU00E8(e8);
		U0B07 u0b07 = head(new U0B07(), 0x0B07);
		u0b07.setBusId(1001);
		U0B08 u0b08 = head(new U0B08(), 0x0B08);
		u0b08.setBusId(1001);
		u0b08.setReason(2);
		// Sends one bean for each encoder class, in the order listed, with U0002 and U0B04
		// carrying header fields only.
		arrives(toServer, atServer, u0001, head(new U0002(), 0x0002), u0200, u0b01, u0b03, head(new U0B04(), 0x0B04),
				u0b05, u0b07, u0b08);
	}

	@Test
	public void everyDMessageArrivesFieldForField() throws Exception {
		D8001 d8001 = head(new D8001(), 0x8001);
		d8001.setRespId(7);
		d8001.setSrcId(0x0200);
		D8300 d8300 = head(new D8300(), 0x8300);
		d8300.setTextInf("前方道路施工，请绕行");
		D8B00 d8b00 = head(new D8B00(), 0x8B00);
		d8b00.setBusId(1001);
		d8b00.setBusTp(2);
		d8b00.setNeedTime(new Date(1786000000000L));
		d8b00.setAddress("人民广场到虹桥机场");
		D8B01 won = head(new D8B01(), 0x8B01);
		won.setBusId(1001);
		won.setBusTp(0);
		won.setNeedTime(new Date(1786000000000L));
		won.setUserLatitude(31.2);
		won.setUserLongitude(121.5);
		won.setBournLatitude(31.25);
		won.setBournLongitude(121.35);
		won.setCost(5.5f);
		won.setPhone("13700000007");
		won.setUserName("陈女士");
		won.setStartAddress("人民广场");
		won.setEndAddress("虹桥机场");
		// A D8B01 with only its bus id set checks that a sparse body decodes back to the same
		// JSON.
		D8B01 lost = head(new D8B01(), 0x8B01);
		lost.setBusId(1002);
		D8B09 d8b09 = head(new D8B09(), 0x8B09);
		d8b09.setBusId(1001);
		arrives(toTerminal, atTerminal, d8001, head(new D8BF0(), 0x8BF0), d8300, d8b00, won, lost, d8b09);
		// A command that no decoder class claims comes back as a D905 with the same header.
		P905 unknown = head(new P905(), 0x8999);
		toTerminal.write(unknown);
		Object got = atTerminal.poll(5, TimeUnit.SECONDS);
		assertEquals(D905.class, got.getClass());
		assertEquals(gson.toJson(unknown), gson.toJson(got));
	}

	@Test
	public void frameIsEscapedCheckedAndABadOneDropped() throws Exception {
		U0B08 u0b08 = head(new U0B08(), 0x0B08);
		u0b08.setBusId(0x7E7D0102);
		u0b08.setReason(2);
		// The encoder is called directly to get the bytes of the frame.
		IoBuffer frame = new U0B08Encoder().encode(null, u0b08);
		byte[] bytes = new byte[frame.remaining()];
		frame.get(bytes);
		// The unescaped message, whose bytes are XORed together below to give the check byte.
		byte[] content = { 0x0B, 0x08, 0x00, 0x05, 0x01, 0x38, 0x00, 0x00, 0x00, 0x01, 0x7E, 0x7D, 0x7E, 0x7D, 0x01,
				0x02, 0x02 };
		byte check = 0;
		for (byte b : content) {
			check ^= b;
		}
		// In the frame each 0x7E of the content becomes 0x7D 0x02 and each 0x7D becomes 0x7D 0x01,
		// between 0x7E delimiters. The bus id 0x7E7D0102 and msg id 0x7E7D supply two of each.
		assertArrayEquals(new byte[] { 0x7E, 0x0B, 0x08, 0x00, 0x05, 0x01, 0x38, 0x00, 0x00, 0x00, 0x01, 0x7D, 0x02,
				0x7D, 0x01, 0x7D, 0x02, 0x7D, 0x01, 0x01, 0x02, 0x02, check, 0x7E }, bytes);

		// Flipping bit 0x10 of the check byte makes the checksum wrong. Written as raw bytes, that
		// frame must yield nothing, so the next message received is the valid U0B08 and the queue
		// is empty afterwards.
		bytes[bytes.length - 2] ^= 0x10;
		toServer.write(IoBuffer.wrap(bytes));
		arrives(toServer, atServer, u0b08);
		assertEquals(Arrays.asList(), new ArrayList<>(atServer));
	}
}
