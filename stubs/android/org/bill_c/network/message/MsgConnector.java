/*
 * Stand-in (stubs/) for the bill_c message network library: a client connector on Apache MINA.
 * Each server added is one TCP session with the codec of MsgCodecFactory; every message received
 * goes to the session's MsgUserHandler and then to the action named after its bean.
 */
package org.bill_c.network.message;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.bill_c.network.message.codec.MsgCodecFactory;

public class MsgConnector {

	/** the session attribute that holds the session's MsgUserHandler */
	public static final String HANDLER = "msgUserHandler";

	private final NioSocketConnector connector = new NioSocketConnector();
	private final Class<? extends MsgUserHandler> handlerClass;
	private final Map<Class<?>, MsgActionInterface<Object>> actions = new ConcurrentHashMap<>();

	public MsgConnector(MsgCodecFactory codecFactory, Class<? extends MsgUserHandler> handlerClass) {
		this.handlerClass = handlerClass;
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codecFactory));
		connector.setHandler(new IoHandlerAdapter() {
			@Override
			public void sessionOpened(IoSession session) throws Exception {
				MsgUserHandler handler = handlerClass.getDeclaredConstructor().newInstance();
				handler.bind(session);
				session.setAttribute(HANDLER, handler);
				handler.onSessionOpened();
			}

			@Override
			public void sessionClosed(IoSession session) {
				handler(session).onSessionClosed();
			}

			@Override
			public void sessionIdle(IoSession session, IdleStatus status) {
				handler(session).onSessionIdle();
			}

			@Override
			public void exceptionCaught(IoSession session, Throwable cause) {
				handler(session).onExceptionCaught(cause);
			}

			@Override
			public void messageSent(IoSession session, Object message) {
				handler(session).onMsgSent(message);
			}

			@Override
			public void messageReceived(IoSession session, Object message) throws Exception {
				MsgUserHandler handler = handler(session);
				handler.onMsgReceived(message);
				byte[] reply = action(message.getClass()).executeAction(handler, message);
				if (reply != null) {
					session.write(IoBuffer.wrap(reply));
				}
			}
		});
	}

	private static MsgUserHandler handler(IoSession session) {
		return (MsgUserHandler) session.getAttribute(HANDLER);
	}

	@SuppressWarnings("unchecked")
	private MsgActionInterface<Object> action(Class<?> bean) throws Exception {
		MsgActionInterface<Object> action = actions.get(bean);
		if (action == null) {
			action = (MsgActionInterface<Object>) Class.forName(MsgCodecFactory.partName(bean.getName(), "action"))
					.getDeclaredConstructor().newInstance();
			actions.put(bean, action);
		}
		return action;
	}

	public NioSocketConnector getConnector() {
		return connector;
	}

	public void startUp() {
		connector.setConnectTimeoutMillis(10000);
	}

	public void shutDown() {
		connector.dispose();
	}

	/**
	 * Connects to the server and returns the session's id, or -1 when it can't be reached.
	 */
	public long addServer(InetSocketAddress address) {
		ConnectFuture future = connector.connect(address).awaitUninterruptibly();
		return future.isConnected() ? future.getSession().getId() : -1;
	}

	public void removeServer(long id, boolean immediately) {
		IoSession session = connector.getManagedSessions().get(id);
		if (session != null) {
			session.closeNow();
		}
	}
}
