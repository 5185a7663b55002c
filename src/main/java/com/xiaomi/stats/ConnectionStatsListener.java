/*
 * Turns one connection's lifecycle into stats events. It stamps a start time when connecting
 * begins and records a timed CONNECT event on success. It reports one failure per attempt on
 * close, and on a failed reconnect it records whether the device still had a network. The first
 * close after each start is kept so other code can read its exception through getLastException.
 */
package com.xiaomi.stats;

import com.xiaomi.channel.commonutils.network.NetworkUtils;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsEventType;
import com.xiaomi.smack.Connection;
import com.xiaomi.smack.ConnectionListener;

public class ConnectionStatsListener implements ConnectionListener {

	/**
	 * Reset by connectionStarted. While this or lastException is set, later closes are ignored, so
	 * each attempt reports only its first close.
	 */
	private int errorCode;
	private Exception lastException;
	Connection connection;
	XMPushService service;

	ConnectionStatsListener(XMPushService service) {
		this.service = service;
	}

	Exception getLastException() {
		return this.lastException;
	}

	@Override
	public void connected(Connection connection) {
		// This emits only if recordStart ran with the same (0, CONNECT) key. The ping count
		// becomes the event's sub-value.
		StatsReporter.recordEnd
				(0, StatsEventType.CONNECT.getValue(), connection.getUser(), connection.getPingCount());
	}

	@Override
	public void connectionStarted(Connection connection) {
		this.errorCode = 0;
		this.lastException = null;
		this.connection = connection;
		StatsReporter.recordStart(0, StatsEventType.CONNECT.getValue());
	}

	@Override
	public void connectionClosed(Connection connection, int error_code, Exception exception) {
		if (this.errorCode == 0 && this.lastException == null) {
			this.errorCode = error_code;
			this.lastException = exception;
			StatsReporter.reportFailure(connection.getUser(), exception);
		}
	}

	@Override
	public void reconnectionFailed(Connection connection, Exception exception) {
		int connected = 0;
		if (NetworkUtils.isConnected(this.service)) {
			connected = 1;
		}
		// The last argument is 1 when NetworkUtils reports a connection and 0 otherwise. The count
		// argument is fixed at 1.
		StatsReporter.reportEvent
				(0, StatsEventType.RECONNECT_FAILED.getValue(), 1, connection.getUser(), connected);
	}
}
