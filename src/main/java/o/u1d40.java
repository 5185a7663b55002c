/*
 * Converts the bytes in response.ˊ to a String using the charset name from u1d63.___7(response.ˋ),
 * falling back to the platform default on UnsupportedEncodingException; ˊ later casts the result
 * back and ˋ passes it to the listener.
 */
package o;

import java.io.UnsupportedEncodingException;

/**
 * Request whose response body is delivered as a String.
 */
public class u1d40 extends ufe76 {
    private final uff70.if_<String> ___5;

    @Override
    protected void ˊ(Object response) {
        ˋ((String) response);
    }

    public u1d40(int method, String url, uff70.if_<String> listener, uff70.__ errorListener) {
        super(method, url, errorListener);
        ___5 = listener;
    }

    public u1d40(String url, uff70.if_<String> listener, uff70.__ errorListener) {
        // Uses method 0 when none is given.
        this(0, url, listener, errorListener);
    }

    protected void ˋ(String response) {
        ___5.___3(response);
    }

    @Override
    protected uff70<String> ___16(u1d54 response) {
        String parsed;
        try {
            parsed = new String(response.ˊ, u1d63.___7(response.ˋ));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.ˊ);
        }
        return uff70.___3(parsed, u1d63.___3(response));
    }
}
