/*
 * Data holder filled from a parsed server reply; its fields are public, and the getters only
 * return the stored values.
 */
package analytics.internal;

/**
 * The log server's answer to an upload: status 1 means taken, with a message and the send settings.
 */
public class ServerResponse {
    public int status;
    public String message;
    public CellInfo2 payload;

    public String getMessage() {
        return message;
    }

    public CellInfo2 getPayload() {
        return payload;
    }
}
