/*
 * The caller supplies the packet to add to and the session id to attach.
 */
package analytics.internal;

/**
 * Something the collector holds until the next packet: it puts itself into the packet under the
 * current session id.
 */
public interface Record {
    void fillPacket(ReportPacket packet, String sessionId);
}
