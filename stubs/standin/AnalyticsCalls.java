// Stand-in for the analytics log server (Umeng's, which cannot be had): takes the uploads of
// analytics.internal.ReportSender, which posts to the addresses in com.umeng.analytics.a.f (pointed here by
// register). An upload is a SessionPacket as JSON whose payload is the deflated ReportPacket JSON, AES-encrypted
// with bytes 1..16 of the packet's token when encrypted is 1. The events and sessions it carries are kept in the
// store ("analyticsEvent", "analyticsSession"); the reply is a ServerResponse with the send settings held in
// the store's "analyticsPolicy".
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import analytics.internal.DeflateUtil;
import analytics.internal.ReportSender;

public class AnalyticsCalls {
    static final String PATH = "/analytics";

    static void register(AppServer server) {
        server.handleRaw(PATH, (exchange, body) -> upload(server.store(), exchange, body));
        com.umeng.analytics.a.f = new String[] {server.address() + PATH};
    }

    static byte[] upload(Store store, HttpExchange exchange, byte[] body) throws Exception {
        String[] header = replyHeader();
        exchange.getResponseHeaders().set(header[0], header[1]);
        JSONObject reply = new JSONObject(true);
        try {
            JSONObject packet = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            byte[] payload = packet.getBytes("payload");
            if (packet.getIntValue("encrypted") == 1) {
                byte[] token = com.umeng.analytics.b.a(packet.getString("token"));
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(token, 1, 17), "AES"));
                payload = cipher.doFinal(payload);
            }
            byte[] data = DeflateUtil.decompress(payload);
            if (data == null || data.length != packet.getIntValue("dataLength")) {
                throw new IllegalArgumentException("payload length " + (data == null ? 0 : data.length));
            }
            JSONObject report = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
            String appKey = packet.getString("appKey");
            int events = keep(store, "analyticsEvent", report.getJSONArray("eventRecords"), appKey);
            int sessions = keep(store, "analyticsSession", report.getJSONArray("sessions"), appKey);
            reply.put("status", 1);
            reply.put("message", "received " + events + " events, " + sessions + " sessions");
            reply.put("payload", store.value("analyticsPolicy"));
        } catch (Exception e) {
            reply.put("status", 0);
            reply.put("message", "unreadable upload: " + e);
        }
        return JSON.toJSONBytes(reply);
    }

    /**
     * ReportSender takes a reply only when one header holds a value it keeps in its hidden table. Both are
     * taken at run time from ReportSender itself, with the arguments its own check passes to its decodeString.
     */
    private static String[] replyHeader() {
        return new String[] {MiscCalls.hidden(ReportSender.class, "decodeString", "decodeSalt+4", "encodedData[10]", "encodedData[0]+-1"),
                MiscCalls.hidden(ReportSender.class, "decodeString", 235, "encodedData[21]", "decodeSalt&451")};
    }

    private static int keep(Store store, String table, JSONArray rows, String appKey) {
        if (rows == null) {
            return 0;
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = store.add(table, "appKey", appKey);
            row.putAll(rows.getJSONObject(i));
        }
        return rows.size();
    }
}
