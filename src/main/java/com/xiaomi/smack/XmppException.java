package com.xiaomi.smack;

import com.xiaomi.smack.packet.PushPacket;
import com.xiaomi.smack.packet.XMError;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception raised by the connection layer. It may carry an error packet, a stream error
 * or a wrapped throwable.
 */
public class XmppException extends Exception {

    private static final byte[] encoded = { 49, 56, 90, 120, 23, 14, 1, -15, -1, -68, 37, 51, -21, 2, 11, 4, -11, 6, -1, -52, -26, -26, 22, 0, 13, 0, -13, 67, -2, 20, -2, -14, -1, -68, 66, 23, -63, -26 };
	private static int mask = 76;
    private XMError error = null;
    private PushPacket streamError = null;
    private Throwable nestedExc = null;

    /**
     * Creates a new XmppException.
     */
    public XmppException() {
        super();
    }

    /**
     * Creates a new XmppException with an error packet.
     *
     * @param error the error packet.
     */
    public XmppException(XMError error) {
        super();
        this.error = error;
    }

    /**
     * Creates a new XmppException with a description of the exception.
     *
     * @param message description of the exception.
     */
    public XmppException(String message) {
        super(message);
    }

    /**
     * Creates a new XmppException with a description of the exception and
     * the Throwable that was caught.
     *
     * @param message description of what caused the exception.
     * @param wrappedThrowable the Throwable that was caught and wrapped.
     */
    public XmppException(String message, Throwable wrappedThrowable) {
        super(message);
        nestedExc = wrappedThrowable;
    }

    /**
     * Creates a new XmppException wrapping an exception.
     *
     * @param wrappedThrowable the Throwable that was caught and wrapped.
     */
    public XmppException(Throwable wrappedThrowable) {
        super();
        nestedExc = wrappedThrowable;
    }

    public Throwable getWrappedThrowable() {
        return nestedExc;
    }

    @Override
	public String getMessage() {
        String msg = super.getMessage();
        if (msg == null && streamError != null) {
            return streamError.toString();
        }
        else if (msg == null && error != null) {
            return error.toString();
        }
        else {
            return msg;
        }
    }

    @Override
	public void printStackTrace() {
        printStackTrace(System.err);
    }

    @Override
	public void printStackTrace(PrintStream out) {
        // The nested throwable's trace follows this one's after a separator line.
        super.printStackTrace(out);
        if (nestedExc != null) {
            out.println(decode(17, encoded[23], encoded[23] | 0x10).intern());
            nestedExc.printStackTrace(out);
        }
    }

    @Override
	public void printStackTrace(PrintWriter out) {
        super.printStackTrace(out);
        if (nestedExc != null) {
            out.println(decode(17, encoded[23], encoded[23] | 0x10).intern());
            nestedExc.printStackTrace(out);
        }
    }

    @Override
	public String toString() {
        StringBuilder buf = new StringBuilder();
        String msg = super.getMessage();
        if (msg != null) {
            buf.append(msg).append(decode(mask & 0x3F, (mask & 0x3F) + 5, encoded[23]).intern());
        }
        if (streamError != null) {
            buf.append(streamError);
        }
        if (error != null) {
            buf.append(error);
        }
        if (nestedExc != null) {
            buf.append(decode(encoded[23], encoded[23] | 0x12, -encoded[7]).intern()).append(nestedExc);
        }
        return buf.toString();
    }

    /**
     * Produces size + 2 chars. The first is seed * 4 + 10, and each next adds encoded[offset + 4 +
     * i].
     */
    private static String decode(int seed, int offset, int size) {
        int count = 0;
        byte[] data = encoded;
        int value = seed * 4 + 10;
        int length = size + 2;
        int pos = offset + 4;
        byte[] out = new byte[length];
        int last = out.length - 1;
        if (data == null) {
            value = value + last;
            ++pos;
        }
        while (true) {
            out[count] = (byte)value;
            if (count == last) break;
            ++count;
            value += data[pos];
            ++pos;
        }
        return new String(out, 0);
    }
}
