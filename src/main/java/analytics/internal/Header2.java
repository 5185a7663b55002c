/*
 * Holder whose single field, assigned by its setter, carries a ClientTiming into the packet.
 */
package analytics.internal;

/**
 * Header of a delayed packet: how it was timed.
 */
public class Header2 {
    public ClientTiming timing;

    public void setTiming(ClientTiming timing) { this.timing = timing; }
}
