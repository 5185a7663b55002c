/*
 * Watches one client's status for its first change out of BINDING and turns it into a single
 * bind-result stats event. start registers the listener and captures the service's current
 * connection. Each status change records the first transition from BINDING and queues a FlushTask.
 * That task calls sendStatsPacket, which unregisters the handler and queues the event.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.ClientManager;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsEvent;
import com.xiaomi.push.thrift.StatsEventType;
import com.xiaomi.smack.Connection;

class StatsStateHandler implements ClientManager.ClientInfo.StatusListener {

    private XMPushService service;
    private Connection connection;
    /**
     * Holds the error code of the first accepted transition.
     */
    private int connectionState;
    private ClientManager.ClientStatus state;
    private ClientManager.ClientInfo listener;
    private boolean stateReceived;

    StatsStateHandler(XMPushService service, ClientManager.ClientInfo listener) {
        this.stateReceived = false;
        this.service = service;
        this.state = ClientManager.ClientStatus.BINDING;
        this.listener = listener;
    }

    private void notifyListener() {
        this.listener.removeStatusListener(this);
    }

    /**
     * stops observing the client and queues a stats event for the first observed status change
     */
    final void sendStatsPacket() {
        notifyListener();
        // With no transition recorded, the handler only unregisters.
        if (!this.stateReceived) {
            return;
        }

        // Error code 11 produces no event.
        if (this.connectionState == 11) {
            return;
        }

        StatsEvent packet = StatsManager.getInstance().createEvent();
        switch (this.state) {
            // Codes 17 and 21 map directly. Any other code classifies the global connection
            // listener's last exception; if there is none, classifyHttpError throws and the event
            // is dropped. States other than UNBOUND and BOUND keep createEvent's default type.
            case UNBOUND: {
                if (this.connectionState == 17) {
                    packet.type = StatsEventType.HTTP_ERROR_105.getValue();
                } else if (this.connectionState == 21) {
                    packet.type = StatsEventType.BIND_REASON_21.getValue();
                } else {
                    try {
                        PacketErrorClassifier.ErrorInfo errorInfo = PacketErrorClassifier
                                .classifyHttpError(StatsManager.getStatsListener().getLastException());
                        packet.type = errorInfo.errorCode.getValue();
                        packet.setAnnotation(errorInfo.errorMessage);
                    } catch (NullPointerException ignored) {
                        packet = null;
                    }
                }
                break;
            }
            case BOUND: {
                packet.type = StatsEventType.BIND_SUCCESS.getValue();
                break;
            }
        }
        if (packet != null) {
            // Uses the connection captured in start, so start must run before any flush.
            packet.setTarget(this.connection.getUser());
            packet.setClientId(this.listener.clientId);
            packet.value = 1;
            try {
                // A channel id that is not a number keeps createEvent's default channel 0.
                packet.setChannelId((byte) Integer.parseInt(this.listener.channelId));
            } catch (NumberFormatException e) {
            }
            StatsManager.getInstance().addEvent(packet);
        }
    }

    /**
     * start observing the client status
     */
    void start() {
        this.listener.addStatusListener(this);
        this.connection = this.service.getCurrentConnection();
    }


    @Override
    public void onStatusChanged(ClientManager.ClientStatus oldState, ClientManager.ClientStatus newState, int errorCode) {
        if (this.stateReceived == false && oldState == ClientManager.ClientStatus.BINDING) {
            this.state = newState;
            this.connectionState = errorCode;
            this.stateReceived = true;
        }
        // A job is queued on every status change, including changes that are not recorded.
        this.service.executeJob(new FlushTask(this, 4));
    }

}
