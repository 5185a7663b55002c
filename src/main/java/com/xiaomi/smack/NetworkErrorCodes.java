/*
 * Turns a throwable into a numeric error code. It first unwraps an XmppException that carries a
 * wrapped throwable. It then prefers the message of the cause whenever a cause exists.
 * Classification goes by exception type, and for a SocketException it goes on to match fixed
 * substrings or suffixes of the message, which decode rebuilds from a byte table. The first match
 * wins.
 */
package com.xiaomi.smack;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkErrorCodes {
    private static final byte[] encodedStrings = {87, -101, 23, -77, -25, -17, -5, 6, -5, 5, 73, -75, -12, 81, -87, 5, -6, 11, 2, -4, -7, 5, -3, -12, 5, -6, -7, -10, 19, -13, 42, -10, -35, -39, -10, 19, -13, 1, 3, 66, -67, -19, 9, -16, 6, 6, -11, -8, 73, 2, -4, -2, -4, -16, 49, -10, -42, -23, -15, 3, 2, -12, -2, 8, -8, -1, 76, -70, -3, -11, 3, 2, -1, 57, -46, -1, -2, 7, 0, -19, 9, -8, -1, 76, -86, 9, -6, 6, -1, 66, -81, -8, -1, -46, -1, -2, 7, 0, -19, 9, -8, -1, 76, -84, 11, -16, 12, -17, 82, -68, -25, 87, -82, 9, -2, -15, -50, 1, 2, 4, -11, 76, -82, 5, -9, 9, -46, -1, -2, 7, 0, -19, 9, -8, -1, 76, -84, 11, -3, -17, 0, 12, -1, -35, 77, -84, 1, -8, -1, 13, 67, -86, 3, 77, -74, -9, -6, -3};
    private static int decodeKey = 134;

    /**
     * Builds 26 - out bytes. The first byte is 78 - length, and each later byte subtracts the next
     * table entry and two, reading from index count + 5 onward. The result is interned.
     */
    private static String decode(int count, int length, int out) {
        int index = -1;
        int offset = count + 4;
        int size = 26 - out;
        int value = 78 - length;
        byte[] encoded = encodedStrings;
        byte[] result = new byte[size];
        int lastIndex = size - 1;
        if (encoded == null) {
            int current = offset;
            offset++;
            value = value + -current + -2;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            if (index == lastIndex) {
                return new String(result, 0).intern();
            }
            byte next = encoded[offset];
            offset++;
            value = value + -next + -2;
        }
    }

    public static int toErrorCode(Throwable throwable) {
        Throwable error;
        // Only an XmppException whose wrapped throwable is non-null is unwrapped. For example, one
        // wrapping a SocketTimeoutException yields 105.
        if (!(throwable instanceof XmppException) || ((XmppException) throwable).getWrappedThrowable() == null) {
            error = throwable;
        } else {
            error = ((XmppException) throwable).getWrappedThrowable();
        }
        String message = error.getMessage();
        // When a cause exists, its message is used even if it is null, and the outer message is
        // then dropped.
        if (error.getCause() != null) {
            message = error.getCause().getMessage();
        }
        // A null message becomes an empty string, so the later indexOf and endsWith calls do not
        // throw.
        if (message == null) {
            message = "";
        }
        // Timeouts are tested first and map to 105 whatever their message says.
        if (error instanceof SocketTimeoutException) {
            return 105;
        }
        if (!(error instanceof SocketException)) {
            if (error instanceof UnknownHostException) {
                return 107;
            }
            // Tests the original throwable, not the unwrapped one, so an XmppException wrapping
            // some other exception still yields 399.
            if (throwable instanceof XmppException) {
                return 399;
            }
            return 0;
        } else if (message.indexOf(decode(encodedStrings[78], encodedStrings[78], encodedStrings[119])) != -1) {
            // For a socket error the message checks run in a fixed order, so a message matching
            // several patterns gets the earliest code.
            return 102;
        } else {
            if (message.indexOf(decode(122, encodedStrings[17], encodedStrings[63])) != -1) {
                return 103;
            }
            if (message.indexOf(decode(-encodedStrings[67], encodedStrings[17], encodedStrings[7])) != -1) {
                return 105;
            }
            // This check and the one for 106 match only at the end of the message, while the
            // others match anywhere in it.
            if (message.endsWith(decode(45, encodedStrings[42], encodedStrings[78]))) {
                return 101;
            }
            if (message.indexOf(decode(89, encodedStrings[17], encodedStrings[18])) != -1) {
                return 109;
            }
            if (message.indexOf(decode(112, encodedStrings[106], -encodedStrings[58])) != -1) {
                return 110;
            }
            if (message.indexOf(decode(decodeKey + 5, encodedStrings[78], -encodedStrings[27])) != -1) {
                return 104;
            }
            if (message.endsWith(decode(21, encodedStrings[42], encodedStrings[37]))) {
                return 106;
            }
            // A socket error whose message matches no pattern falls back to 199.
            return 199;
        }
    }
}
