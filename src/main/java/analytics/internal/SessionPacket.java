/*
 * A mutable envelope whose setters only store values. The caller must fill every field before the
 * envelope is serialized. Nothing here checks that dataLength matches the payload or that the
 * encrypted flag agrees with the payload bytes.
 */
package analytics.internal;

/**
 * The envelope that is posted: who sends, the sequence and time, and the compressed (and perhaps
 * encrypted) packet with its signature and checksum.
 */
public class SessionPacket {
    public String sessionId;
    public String appKey;
    public String token;
    public int sequence;
    public int timestamp;
    public int dataLength;
    public byte[] payload;
    public int encrypted;
    public String signature;
    public String checksum;

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public void setToken(String token) { this.token = token; }

    public void setSequence(int sequence) { this.sequence = sequence; }

    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }

    public void setDataLength(int dataLength) { this.dataLength = dataLength; }

    /**
     * Keeps the caller's array reference, so writes to that array after this call change the
     * envelope's payload.
     */
    public void setPayload(byte[] payload) { this.payload = payload; }

    public void setEncrypted(int encrypted) { this.encrypted = encrypted; }

    public void setSignature(String signature) { this.signature = signature; }

    public void setChecksum(String checksum) { this.checksum = checksum; }
}
