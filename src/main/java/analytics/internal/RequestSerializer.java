/*
 * Serializes whatever object it is given into JSON bytes using fastjson's default settings.
 */
package analytics.internal;

import com.alibaba.fastjson.JSON;

/**
 * Writes a packet or an envelope as UTF-8 JSON, the form the log server reads.
 */
public class RequestSerializer {

    public byte[] serialize(Object packet) {
        return JSON.toJSONBytes(packet);
    }
}
