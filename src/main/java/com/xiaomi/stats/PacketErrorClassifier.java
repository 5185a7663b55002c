/*
 * Turns an exception into an ErrorInfo pair: a stats event type plus optional detail text. Each of
 * the four variants maps to a different event family. Each one first unwraps an XmppException to
 * its wrapped throwable when one is present, then asks NetworkErrorCodes for a numeric code. It
 * builds detail text from the throwable's simple class name, a decoded string and a message.
 * Detail is kept only for catch-all or unmatched types, so well-known codes report just a type. A
 * null input throws NullPointerException, which every reporting caller catches, and then nothing
 * is queued.
 */
package com.xiaomi.stats;

import com.xiaomi.push.thrift.StatsEventType;
import com.xiaomi.smack.NetworkErrorCodes;
import com.xiaomi.smack.XmppException;

import java.net.UnknownHostException;

final class PacketErrorClassifier {


    /**
     * Result holder. errorMessage stays null unless the chosen type is one of the variant's
     * catch-all types.
     */
    static class ErrorInfo {

        StatsEventType errorCode;
        String errorMessage;
    }

    /**
     * Fails fast before any unwrapping. The callers in StatsReporter and StatsStateHandler rely on
     * this NullPointerException to skip reporting.
     */
    private static void checkNotNull(Exception e) {
        if (e == null) {
            throw new NullPointerException();
        }
    }

    /**
     * classify the exception by its network error code
     */
    static ErrorInfo classifyHttpError(Exception e) {
        // check for param error
        checkNotNull(e);

        // unwrap the wrapped exception
        Throwable origException = e;
        // With no wrapped throwable, the XmppException itself is classified.
        if (e instanceof XmppException
                && ((XmppException) e).getWrappedThrowable() != null) {
            origException = ((XmppException) e).getWrappedThrowable();
        }

        ErrorInfo errorInfo = new ErrorInfo();

        String exceptionMessage = origException.getMessage();
        // When a cause exists, its message replaces the throwable's own message, even if the
        // cause's message is null.
        if (origException.getCause() != null) {
            exceptionMessage = origException.getCause().getMessage();
        }
        int errorCode = NetworkErrorCodes.toErrorCode(origException);
        int index = encoded[22] - 1;
        // The detail string is built on every call but attached only in the catch-all cases below.
        String errorDetail = origException.getClass().getSimpleName()
                + decode(index, index, index).intern() + exceptionMessage;

        // Example: code 110 gives HTTP_ERROR_110 with no message. An unlisted code such as 42
        // gives HTTP_ERROR_OTHER with the detail text.
        switch (errorCode) {
            case 105: {
                errorInfo.errorCode = StatsEventType.HTTP_ERROR_105;
                break;
            }
            case 109: {
                errorInfo.errorCode = StatsEventType.HTTP_ERROR_109;
                break;
            }
            case 110: {
                errorInfo.errorCode = StatsEventType.HTTP_ERROR_110;
                break;
            }
            case 199: {
                errorInfo.errorCode = StatsEventType.HTTP_ERROR_199;
                break;
            }
            case 499: {
                errorInfo.errorCode = StatsEventType.HTTP_ERROR_499;
                byte first = encoded[22];
                // A 499 whose message starts with a decoded prefix becomes HTTP_ERROR_499_MATCHED.
                // The check below lists only plain 499, so a matched 499 carries no detail.
                if (exceptionMessage.startsWith(decode(first, first - 1, encoded[22]).intern())) {
                    errorInfo.errorCode = StatsEventType.HTTP_ERROR_499_MATCHED;
                }
                break;
            }
            default: {
                errorInfo.errorCode = StatsEventType.HTTP_ERROR_OTHER; // other error
                break;
            }
        }

        // Detail is kept for 199, OTHER and an unmatched 499.
        if (errorInfo.errorCode == StatsEventType.HTTP_ERROR_199
                || errorInfo.errorCode == StatsEventType.HTTP_ERROR_OTHER
                || errorInfo.errorCode == StatsEventType.HTTP_ERROR_499) {
            errorInfo.errorMessage = errorDetail;
        }

        return errorInfo;
    }

    /**
     * classify the exception by its network error code, using the exception's own message
     */
    static ErrorInfo classifyLocalError(Exception e) {
        // check for param error
        checkNotNull(e);

        Throwable origException = e;
        if (e instanceof XmppException
                && ((XmppException) e).getWrappedThrowable() != null) {
            origException = ((XmppException) e).getWrappedThrowable();
        }

        ErrorInfo errorInfo = new ErrorInfo();

        // Unlike classifyHttpError, this variant always uses the throwable's own message and
        // ignores any cause. It maps codes to LOCAL_ERROR_ types.
        String exceptionMessage = origException.getMessage();
        int errorCode = NetworkErrorCodes.toErrorCode(origException);
        int index = encoded[22] - 1;
        String errorDetail = origException.getClass().getSimpleName()
                + decode(index, index, index).intern() + exceptionMessage;

        switch (errorCode) {
            case 105: {
                errorInfo.errorCode = StatsEventType.LOCAL_ERROR_105;
                break;
            }
            case 109: {
                errorInfo.errorCode = StatsEventType.LOCAL_ERROR_109;
                break;
            }
            case 110: {
                errorInfo.errorCode = StatsEventType.LOCAL_ERROR_110;
                break;
            }
            case 199: {
                errorInfo.errorCode = StatsEventType.LOCAL_ERROR_199;
                break;
            }
            case 499: {
                errorInfo.errorCode = StatsEventType.LOCAL_ERROR_499;
                byte first = encoded[22];
                if (exceptionMessage.startsWith(decode(first, first - 1, encoded[22]).intern())) {
                    errorInfo.errorCode = StatsEventType.LOCAL_ERROR_499_MATCHED;
                }
                break;
            }
            default: {
                errorInfo.errorCode = StatsEventType.LOCAL_ERROR_OTHER; // other error
                break;
            }
        }

        // Same rule as the HTTP variant: detail only for 199, OTHER and an unmatched 499.
        if (errorInfo.errorCode == StatsEventType.LOCAL_ERROR_199
                || errorInfo.errorCode == StatsEventType.LOCAL_ERROR_OTHER
                || errorInfo.errorCode == StatsEventType.LOCAL_ERROR_499) {
            errorInfo.errorMessage = errorDetail;
        }

        return errorInfo;
    }

    /**
     * map the network error code onto the error types following ERROR_BASE
     */
    static ErrorInfo classifyError(Exception e) {
        // check for param error
        checkNotNull(e);

        Throwable origException = e;
        if (e instanceof XmppException
                && ((XmppException) e).getWrappedThrowable() != null) {
            origException = ((XmppException) e).getWrappedThrowable();
        }

        ErrorInfo errorInfo = new ErrorInfo();

        String exceptionMessage = origException.getMessage();
        if (origException.getCause() != null) {
            exceptionMessage = origException.getCause().getMessage();
        }
        int errorCode = NetworkErrorCodes.toErrorCode(origException);
        int index = encoded[22] - 1;
        String errorDetail = origException.getClass().getSimpleName()
                + decode(index, index, index).intern() + exceptionMessage;

        // Maps by arithmetic rather than a table: the looked-up value is ERROR_BASE plus the code.
        // For example, code 109 looks up ERROR_BASE+109. Code 0 skips the lookup.
        if (errorCode != 0) {
            errorInfo.errorCode = StatsEventType.findByValue(StatsEventType.ERROR_BASE.getValue() + errorCode);
        }

        // Covers both code 0 and a sum that matches no event type. Either case becomes
        // ERROR_OTHER.
        if (errorInfo.errorCode == null) {
            errorInfo.errorCode = StatsEventType.ERROR_OTHER;
        }

        // Only the fallback type gets the detail text.
        if (errorInfo.errorCode == StatsEventType.ERROR_OTHER) {
            errorInfo.errorMessage = errorDetail;
        }

        return errorInfo;
    }

    /**
     * map the network error code onto the error types following CONNECT
     */
    static ErrorInfo classifyNetworkError(Exception e) {
        // check for param error
        checkNotNull(e);

        Throwable origException = e;
        if (e instanceof XmppException
                && ((XmppException) e).getWrappedThrowable() != null) {
            origException = ((XmppException) e).getWrappedThrowable();
        }

        ErrorInfo errorInfo = new ErrorInfo();

        String exceptionMessage = origException.getMessage();
        if (origException.getCause() != null) {
            exceptionMessage = origException.getCause().getMessage();
        }
        int errorCode = NetworkErrorCodes.toErrorCode(origException);
        int index = encoded[22] - 1;
        String errorDetail = origException.getClass().getSimpleName()
                + decode(index, index, index).intern() + exceptionMessage;

        if (errorCode != 0) {
            // Same arithmetic as classifyError, but based on CONNECT. Code 0 goes to
            // NETWORK_ERROR_UNCLASSIFIED instead of a lookup.
            errorInfo.errorCode = StatsEventType.findByValue(StatsEventType.CONNECT.getValue() + errorCode);
            if (errorInfo.errorCode == StatsEventType.NETWORK_IO_ERROR) {
                Throwable cause = origException.getCause();
                // The cause is read from the unwrapped throwable. An IO error caused by an
                // UnknownHostException is narrowed to NETWORK_UNKNOWN_HOST, which then gets no
                // detail.
                if (cause != null && cause instanceof UnknownHostException) {
                    errorInfo.errorCode = StatsEventType.NETWORK_UNKNOWN_HOST;
                }
            }
        } else {
            errorInfo.errorCode = StatsEventType.NETWORK_ERROR_UNCLASSIFIED;
        }

        // Detail is kept for the general, unclassified and IO error types.
        if (errorInfo.errorCode == StatsEventType.NETWORK_ERROR_GENERAL
                || errorInfo.errorCode == StatsEventType.NETWORK_ERROR_UNCLASSIFIED
                || errorInfo.errorCode == StatsEventType.NETWORK_IO_ERROR) {
            errorInfo.errorMessage = errorDetail;
        }

        return errorInfo;
    }

    /**
     * Byte table shared by every decode call in this class.
     */
    private static final byte[] encoded = {34, 84, 121, -47, 19, 15, -3, -2, 7, -11, 13, -74, 68, 9, 7, -8, 7, 7, -5, -69, 69, 14, 1, -8, 7, 13, -9, 8, 1, -76, 71, 11, -9, 14, 8, -5, 8, -13, 15, -11, 1, -40, -24, 75, 13, -13, 10, -62, 67, 3, 7, -69, 59, 11, 8, -5, -8};


    private static int encodedSeed = 128;


    /**
     * Builds a string of length*53+1 bytes. The first byte is 58+start*26, and each later byte
     * adds data[pos] minus 2, with pos starting at offset*4+4. The null branch cannot run, because
     * data is the static table.
     */
    private static String decode(int start, int offset, int length) {
        byte[] data = encoded;
        int idx = length * 53 + 1;
        byte[] bytes = new byte[idx];
        int x1 = 58 + start * 26;
        int pos = offset * 4 + 4;
        int count = 0;
        int last = idx - 1;

        if (data == null) {
            x1 += pos - 2;
            pos++;
        }

        while (true) {
            bytes[count] = (byte) x1;
            if (count == last) {
                return new String(bytes, 0);
            }
            int d = data[pos];
            count++;
            pos++;
            x1 += d - 2;
        }
    }
}
