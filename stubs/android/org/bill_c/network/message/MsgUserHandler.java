/*
 * Stand-in (stubs/) for the bill_c message network library: the per-connection handler that the
 * application extends, one instance for each session that MsgConnector opens.
 */
package org.bill_c.network.message;

import org.apache.mina.core.session.IoSession;

public abstract class MsgUserHandler implements MsgUserHandlerInterface {

	private IoSession session;

	void bind(IoSession session) {
		this.session = session;
	}

	public abstract void onExceptionCaught(Throwable exception);

	public abstract void onMsgReceived(Object msg);

	public abstract void onMsgSent(Object msg);

	public abstract void onSessionClosed();

	public abstract void onSessionIdle();

	public abstract void onSessionOpened();

	@Override
	public void sendMsg(Object msg) {
		session.write(msg);
	}

	public void closeSession() {
		session.closeNow();
	}
}
