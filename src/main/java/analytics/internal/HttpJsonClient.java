/*
 * Performs one HTTP exchange per execute call and turns the JSON reply into a typed ApiResponse.
 * execute checks the request's verb. A GET goes through getJson with getBody as the full URL, and
 * a POST goes through postJson with url and toJson. The parsed JSONObject is then passed to a
 * public (JSONObject) constructor of the requested class. Each send builds a fresh
 * DefaultHttpClient from createParams. Network, status, parse and reflection failures are logged
 * and become null, while an invalid verb throws a RuntimeException. The only per-instance state is
 * the header map, which only GET requests use.
 */
package analytics.internal;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonClient {
    /**
     * Set only through setHeaders and read only by getJson. A null or empty map means no extra
     * headers.
     */
    private Map<String, String> headers;
    private static final String TAG;
    private static final short[] encodedStrings;
    /**
     * Read each time a decodeString argument expression is evaluated, so changing it would change
     * which table entries those calls decode.
     */
    private static int seed;

    static {
        // Each decoded string is a running sum over a contiguous slice, so editing one entry
        // alters every later char of any string whose slice covers it. encodedStrings[3] is also
        // used directly as an argument in postJson.
        short[] arrs = new short[]{28, 64, 118, 4, -10691, -10683, -10697, -10743, -10619, -10702, -10677, -10703,
                -10671, -10705, -10669, -10693, -10685, -10737, -10583, -10701, -10676, -10684, -10704, -10674, -10687,
                -10746, -10714, -10676, -10688, -10692, -10754, -10637, -10682, -10690, -10679, -10682, -10651, -10680,
                -10695, -10700, -10690, -10669, -10699, -10682, -10689, -10714, -10675, -10671, -10699, -10690, -10673,
                -10735, -10637, -10709, -10686, -10677, -10684, -10699, -10682, -10689, -10737, -10583, -10701, -10674,
                -10691, -10689, -10689, -10683, -10702, -10731, -10714, -10737, -10594, -10690, -10673, -10746, -10714,
                -10737, -10624, -10651, -10680, -10709, -10677, -10691, -10693, -10756, -10622, -10689, -10670, -10702,
                -10704, -10659, -10694, -10750, -10669, -10705, -10681, -10644, -10689, -10682, -10703, -10679, -10682,
                -10759, -10649, -10651, -10697, -10699, -10688, -10635, -10658, -10702, -10757, -10649, -10669, -10705,
                -10681, -10695, -10651, -10686, -10683, -10689, -10721, -10655, -10690, -10701, -10692, -10676, -10765,
                -10617, -10690, -10673, -10772, -10620, -10691, -10669, -10707, -10739, -10688, -10688, -10688, -10676,
                -10689, -10682, -10703, -10679, -10682, -10687, -10687, -10682, -10699, -10669, -10703, -10689, -10702,
                -10713, -10677, -10653, -10688, -10695, -10686, -10694, -10677, -10731, -10639, -10699, -10674, -10696,
                -10696, -10679, -10682, -10735, -10637, -10709, -10686, -10677, -10684, -10699, -10682, -10689, -10651,
                -10683, -10687, -10707, -10675, -10682, -10699, -10696, -10669, -10699, -10682, -10689, -10729, -10637,
                -10709, -10686, -10677, -10684, -10699, -10682, -10689, -10653, -10688, -10695, -10686, -10694, -10677,
                -10731, -10654, -10688, -10686, -10674, -10688, -10734, -10637, -10709, -10686, -10677, -10684, -10699,
                -10682, -10689, -10670, -10690, -10670, -10691, -10697, -10677, -10683, -10740, -10637, -10709, -10686,
                -10677, -10684, -10699, -10682, -10689, -10658, -10668, -10702, -10687, -10676, -10772, -10647, -10682,
                -10698, -10637, -10709, -10686, -10677, -10684, -10699, -10682, -10689, -10766, -10615, -10683, -10766,
                -10621, -10676, -10689, -10680, -10705, -10675, -10686, -10721, -10655, -10690, -10701, -10692, -10676,
                -10713, -10661, -10716, -10655, -10690, -10697, -10683, -10695, -10751, -10687, -10673, -10688, -10692,
                -10691, -10694, -10690, -10669, -10699, -10682, -10689, -10751, -10629, -10679, -10692, -10689, -10655,
                -10716, -10654, -10706, -10683, -10715, -10664, -10673, -10700, -10681, -10699, -10719, -10637, -10709,
                -10686, -10677, -10684, -10699, -10682, -10689, -10737, -10627, -10661, -10680, -10685, -10695, -10689,
                -10756, -10604, -10693, -10767, -10605, -10702, -10679, -10698, -10756, -10611, -10696, -10674, -10688,
                -10706, -10682, -10690, -10743, -10702, -10637, -10655, -10707, -10669, -10687, -10690, -10736, -10644,
                -10699, -10687, -10757, -10659, -10717, -10644, -10689, -10682, -10703, -10679, -10682, -10759, -10664,
                -10647, -10699, -10676, -10699, -10683, -10683, -10695, -10737, -10624, -10682, -10698, -10637, -10709,
                -10686, -10677, -10684, -10699, -10682, -10689, -10754, -10662, -10661, -10680, -10685, -10695, -10689,
                -10756, -10604, -10693, -10767, -10605, -10702, -10679, -10698, -10756, -10611, -10696, -10674, -10688,
                -10706, -10682, -10690, -10743, -10688, -10635, -10658, -10702, -10757, -10647, -10651, -10696, -10682,
                -10699, -10669, -10703, -10675, -10729, -10651, -10686, -10683, -10689, -10721, -10655, -10690, -10701,
                -10692, -10676, -10765, -10617, -10690, -10673, -10772, -10620, -10691, -10669, -10707, -10739, -10688,
                -10688, -10688, -14475, -10634, -18805, -12361, -12394, -12190, 2612, 18806, -10737, -10630, -10647, -10691,
                -10692, -10679, -10682, -10724, -10654, -10691, -10683, -10693, -10700, -10676, -10691, -10727, -10637,
                -10709, -10686, -10677, -10684, -10699, -10682, -10689, -10754, -10662, -10661, -10680, -10685, -10695,
                -10689, -10756, -10604, -10693, -10767, -10605, -10702, -10679, -10698, -10756, -10611, -10696, -10674,
                -10688, -10706, -10682, -10690, -10743};
        encodedStrings = arrs;
        seed = 27;
        TAG = HttpJsonClient.class.getName();
    }
    /**
     * The caller gets null both when the exchange fails and when clazz cannot be built, and only
     * the log tells the two apart. clazz must have a public constructor taking exactly one
     * JSONObject.
     */
    public <T extends ApiResponse> T execute(ApiRequest apiRequest, Class<T> clazz) {
        JSONObject reply = null;
        String type = apiRequest.getType().trim();
        // Throws before any network work unless the trimmed type equals exactly one of the two
        // constants. After it, one of the branches below always runs, so reply stays null only
        // when the request failed.
        this.validateType(type);
        if (ApiRequest.TYPE_GET.equals(type)) {
            reply = this.getJson(apiRequest.getBody());
        } else if (ApiRequest.TYPE_POST.equals(type)) {
            reply = this.postJson(apiRequest.url, apiRequest.toJson());
        }
        if (reply == null) {
            return null;
        }
        try {
            // getConstructor finds only public constructors, so a missing or non-public one raises
            // NoSuchMethodException. An abstract clazz raises InstantiationException from
            // newInstance.
            Constructor<T> constructor = clazz.getConstructor(new Class[]{JSONObject.class});
            return constructor.newInstance(new Object[]{reply});
        } catch (SecurityException securityException) {
            Logger.error(TAG, decodeString(217, 16, 39481), securityException);
            return null;
        } catch (NoSuchMethodException noSuchMethodException) {
            Logger.error(TAG, decodeString(292, 20, 39486), noSuchMethodException);
            return null;
        } catch (IllegalArgumentException illegalArgumentException) {
            Logger.error(TAG, decodeString(152, seed - 4, 39491), illegalArgumentException);
            return null;
        } catch (InstantiationException instantiationException) {
            Logger.error(TAG, decodeString(175, 21, 39491), instantiationException);
            return null;
        } catch (IllegalAccessException illegalAccessException) {
            Logger.error(TAG, decodeString(196, 21, 39491), illegalAccessException);
            return null;
        } catch (InvocationTargetException invocationTargetException) {
            // Wraps an exception thrown inside the response class's constructor.
            Logger.error(TAG, decodeString(seed + 4, (seed + 4) & 120, 39491), invocationTargetException);
            return null;
        }
    }

    /**
     * Sends body as a POST to url. It returns the parsed reply, or null unless the status is 200
     * and the checked reply header passes HashUtil.headerContains.
     */
    private JSONObject postJson(String url, JSONObject body) {
        // A tag from 0 to 999 is prefixed to every log line of this call so that request and reply
        // entries can be matched. It is not unique across concurrent calls.
        int requestTag = new Random().nextInt(1000);
        String bodyText = body.toString();
        Logger.info(TAG, requestTag + decodeString(12, 10, 39506) + url + HashUtil.SEPARATOR + bodyText);
        HttpPost httpPost = new HttpPost(url);
        HttpParams httpParams = this.createParams();
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        try {
            // usesRawBody is false in this class, so the body is a one-field URL-encoded form
            // whose value is the JSON text. A subclass returning true instead sends the
            // DeflateUtil.compressString bytes with an extra request header and an exact content
            // length.
            if (this.usesRawBody()) {
                byte[] compressed = DeflateUtil.compressString(bodyText, Charset.defaultCharset().name());
                httpPost.addHeader(decodeString(350, 15, 39497), decodeString(142, 6, 39464));
                httpPost.setEntity(new InputStreamEntity(new ByteArrayInputStream(compressed), compressed.length));
            } else {
                ArrayList formFields = new ArrayList(1);
                formFields.add(new BasicNameValuePair(decodeString(136, seed >>> 2, 39465), bodyText));
                // The charset name's length argument and its decode offset both come from
                // encodedStrings[3], so changing that entry changes the charset name.
                httpPost.setEntity(new UrlEncodedFormEntity(formFields, decodeString(148, encodedStrings[3], 0x9a33 | encodedStrings[3])));
            }
            HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
            Header header = httpResponse.getFirstHeader(decodeString(92, seed & 47, 39497));
            // Both checks must pass. A 200 whose header check fails is logged like a bad status
            // and yields null.
            boolean statusOk = httpResponse.getStatusLine().getStatusCode() == 200;
            boolean headerOk = HashUtil.headerContains(header, decodeString(277, 15, 39467));
            if (statusOk && headerOk) {
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity == null) return null;
                InputStream inputStream = httpEntity.getContent();
                // The reply is inflated only when this response header equals the same value the
                // raw-body request sends. Any other value, or no header, reads the stream as-is.
                Header encodingHeader = httpResponse.getFirstHeader(decodeString(350, 15, 39497));
                String replyText = HttpJsonClient.readStream(encodingHeader != null
                        && encodingHeader.getValue().equalsIgnoreCase(decodeString(142, 6, 39464))
                        ? new InflaterInputStream(inputStream) : inputStream);
                Logger.debug(TAG, requestTag + decodeString(55, seed & 47, 39506) + HashUtil.SEPARATOR + replyText);
                // readStream returns null on a read or close failure, and the debug log above has
                // already printed that null.
                if (replyText == null) return null;
                return new JSONObject(replyText);
            } else {
                Logger.info(TAG, requestTag + decodeString(312, 38, 39506) + httpResponse.getStatusLine().getStatusCode() + HashUtil.SEPARATOR + url);
                return null;
            }
        } catch (ClientProtocolException clientProtocolException) {
            Logger.info(TAG, requestTag + decodeString(446, 48, 39506) + url, clientProtocolException);
            return null;
        } catch (IOException iOException) {
            Logger.info(TAG, requestTag + decodeString(365, 36, 39506) + url, iOException);
            return null;
        } catch (JSONException jSONException) {
            // A reply that is not valid JSON is logged with the same message as an I/O failure.
            Logger.info(TAG, requestTag + decodeString(365, 36, 39506) + url, jSONException);
            return null;
        }
    }

    /**
     * Hook for subclasses. Returning true switches postJson to the compressed stream entity, and
     * it has no effect on GET.
     */
    public boolean usesRawBody() {
        return false;
    }

    /**
     * Collects the whole body in memory. It reads lines through an 8 KiB buffer using the platform
     * default charset and appends a fixed decoded suffix after every line, including the last.
     */
    private static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8 * 1024);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + decodeString(-1, 0, 39554));
            }
        } catch (IOException iOException) {
            Logger.error(TAG, decodeString(233, 44, 39497), iOException);
            return null;
        } finally {
            // A return inside finally replaces the normal result, so a failure to close discards
            // text already read and yields null.
            try {
                inputStream.close();
            } catch (IOException iOException) {
                Logger.error(TAG, decodeString(233, 44, 39497), iOException);
                return null;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * url is the full URL, and anything of length 0 or 1 is rejected. Headers from setHeaders
     * apply only to GET. The broad catch turns any exception, JSON errors included, into null.
     */
    private JSONObject getJson(String url) {
        int requestTag = new Random().nextInt(1000);
        try {
            // Read on every call but used only as text between the tag and the reply in the final
            // debug log.
            String debugProperty = System.getProperty(decodeString(-1, 13, 39456));
            // A null url throws here, and the broad catch turns it into null like any other
            // failure.
            if (url.length() <= 1) {
                Logger.error(TAG, requestTag + decodeString(72, seed & 117, 39506));
                return null;
            }
            Logger.debug(TAG, requestTag + decodeString(66, seed >>> 2, 39506) + url);
            HttpGet httpGet = new HttpGet(url);
            if (this.headers != null && this.headers.size() > 0) {
                for (String headerName : this.headers.keySet()) {
                    httpGet.addHeader(headerName, this.headers.get(headerName));
                }
            }
            HttpParams httpParams = this.createParams();
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
            HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity == null) return null;
                InputStream inputStream = httpEntity.getContent();
                InputStream bodyStream = inputStream;
                Header header = httpResponse.getFirstHeader(decodeString(350, 15, 39497));
                // Unlike POST, GET accepts two values of this response header. One wraps the
                // stream in GZIPInputStream, the other (the same value POST checks) in
                // InflaterInputStream, and any other value is read raw. GZIPInputStream reads its
                // header at construction, so a malformed body fails here into the broad catch.
                if (header != null && header.getValue().equalsIgnoreCase(decodeString(89, seed & 7, 39461))) {
                    Logger.debug(TAG, requestTag + decodeString(103, 33, 39532));
                    bodyStream = new GZIPInputStream(inputStream);
                } else if (header != null && header.getValue().equalsIgnoreCase(decodeString(142, 6, 39464))) {
                    Logger.debug(TAG, requestTag + decodeString(401, 37, 39532));
                    bodyStream = new InflaterInputStream(inputStream);
                }
                String replyText = HttpJsonClient.readStream(bodyStream);
                Logger.debug(TAG, requestTag + decodeString(55, seed & 47, 39506) + debugProperty + replyText);
                if (replyText == null) return null;
                return new JSONObject(replyText);
            } else {
                Logger.info(TAG, requestTag + decodeString(312, 38, 39506) + httpResponse.getStatusLine().getStatusCode() + HashUtil.SEPARATOR + url);
                return null;
            }
        } catch (ClientProtocolException clientProtocolException) {
            Logger.info(TAG, requestTag + decodeString(446, 48, 39506) + url, clientProtocolException);
            return null;
        } catch (Exception exception) {
            Logger.info(TAG, requestTag + decodeString(365, 36, 39506) + url, exception);
            return null;
        }
    }

    /**
     * Fresh params per request give 10 s to connect and 20 s of socket inactivity per read. The
     * user agent is copied from a JVM system property, which is null when that property is unset.
     */
    private HttpParams createParams() {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 20000);
        HttpProtocolParams.setUserAgent(basicHttpParams, System.getProperty(decodeString(seed - 5, seed & 45, 39460)));
        return basicHttpParams;
    }

    /**
     * Stores the caller's map itself, so later edits to it affect subsequent GETs. Passing null
     * clears the headers, and the method returns this for chaining.
     */
    public HttpJsonClient setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    // Exactly one of the GET and POST types is accepted.
    private void validateType(String type) {
        // XOR accepts the type only when it equals exactly one constant. The exception message
        // includes the rejected value.
        if (HashUtil.isEmpty(type) || !(ApiRequest.TYPE_GET.equals(type.trim()) ^ ApiRequest.TYPE_POST.equals(type.trim()))) {
            throw new RuntimeException(decodeString(438, seed & 44, 0) + type + decodeString(seed - 5, 0, 39471));
        }
    }

    // Decodes an entry of the obfuscated string table.
    private static String decodeString(int n, int n2, int n3) {
        // Builds n2+1 chars as 16-bit values. The first is 39564-n3, and each next one adds the
        // following table entry plus 10688, reading from index n+5 onward. For example,
        // decodeString(12, 10, k) yields 11 chars from entries 17 to 26, so n+4+n2 must be a valid
        // index. Every result is interned.
        int n4 = 39564 - n3;
        int n5 = n2 + 1;
        short[] arrs = encodedStrings;
        int n6 = n + 4;
        int n7 = 0;
        char[] arrc = new char[n5];
        int n8 = n5 - 1;
        if (arrs == null) {
            n4 = n8 + n4 + 10688;
        }
        while (true) {
            arrc[n7] = (char) n4;
            if (n7 == n8) {
                return new String(arrc).intern();
            }
            ++n6;
            short s = arrs[n6];
            ++n7;
            n4 = n4 + s + 10688;
        }
    }

}
