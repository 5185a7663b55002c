/*
 * Abstract request consumed by HttpJsonClient.execute, where getType picks the verb. A POST sends
 * url with toJson as the body, and a GET uses getBody as the whole URL. The two verb constants are
 * built once from the byte table in the static initializer, which must assign encodedBytes before
 * either decodeString call reads it.
 */
package analytics.internal;

import org.json.JSONObject;

public abstract class ApiRequest {

    protected static String TYPE_GET;
    public String url;
    protected static String TYPE_POST;
    private static final byte[] encodedBytes;
    private static int seed;

    static {
        byte[] arrby = new byte[]{126, -23, 52, -83, 8, -9, 7, 2, 5};
        encodedBytes = arrby;
        seed = 110;
        TYPE_POST = ApiRequest.decodeString(0, 1, 1).intern();
        // The arguments are derived from encodedBytes[7], so editing that entry changes this
        // constant as well as the string slice it belongs to.
        TYPE_GET = ApiRequest.decodeString(arrby[7] - 1, arrby[7] - 1 - 1, arrby[7] - 1 - 1).intern();
    }

    protected String getType() {
        return TYPE_POST;
    }

    public abstract JSONObject toJson();

    public abstract String getBody();

    public ApiRequest(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decodeString(int n, int n2, int n3) {
        byte[] arrby = encodedBytes;
        int n5 = 0;
        // The output has n2+3 bytes. The first is 80-9n, and each next one subtracts the
        // encodedBytes entry read from index 2*n3+4 onward and adds 6. A hibyte of 0 turns each
        // byte into one char.
        int n4 = 80 - n * 9;
        int n6 = n3 * 2 + 4;
        int n7 = n2 + 3;
        byte[] arrby2 = new byte[n7];
        int n8 = n7 - 1;
        if (arrby == null) {
            int n9 = n6;
            ++n6;
            n4 = n9 + -n8 + 6;
        }
        while (true) {
            arrby2[n5] = (byte) n4;
            if (n5++ == n8) {
                return new String(arrby2, 0);
            }
            byte b = arrby[n6];
            ++n6;
            n4 = n4 + -b + 6;
        }
    }
}
