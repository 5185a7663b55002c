/*
 * Exposes two calls over Binder: query takes a string and returns a string, and send passes two
 * strings and an optional Bundle and returns a boolean. Proxy methods pack arguments into a
 * Parcel, send them under FIRST_CALL_TRANSACTION for query or FIRST_CALL_TRANSACTION + 1 for send,
 * then read the result. Stub.onTransact unpacks the fields in the same order and calls the
 * abstract method. The two sides must agree on field order, on the int flag written before the
 * Bundle and on the boolean being sent as an int. Both sides prefix each transaction with a token
 * decoded from a static byte table, and the Stub rejects any token that does not match.
 */
package com.baidu.ipc.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IQueryService extends IInterface {

    /**
     * Through the Proxy the returned string is whatever the Stub wrote after writeNoException, and
     * it may be null.
     */
    public abstract String query(String arg0) throws RemoteException;

    /**
     * The Bundle may be null; it crosses the transaction as a presence flag followed, only when
     * the flag is nonzero, by the Bundle's contents.
     */
    public abstract boolean send(String arg0, String arg1, Bundle arg2) throws RemoteException;

    public static abstract class Stub extends Binder implements IQueryService {

        private static final byte[] stringData = new byte[] { 85, 71, -24, 20, 15, 1, -60, 55, 2, 11, -2, 20, -68, 66, -9, 18, -7, 15, -14, 15, -5, 21, -5, 6, -4, -58, 68, 4, -8, 12, -61, 54, 11, -2, 11, -59, 30, -3, 47, 1, -27, 36, -8, 12, -40, 44, 0, -1, 12, 9 };

        private static int reserved = 229;

        public static IQueryService asInterface(final IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The same decode argument, table entry 46, is used in every branch, so all codes
            // check and report one token.
            final byte b = Stub.stringData[46];
            final IInterface iInterface = iBinder.queryLocalInterface(decodeString(b, b, b).intern());
            if (iInterface != null && (iInterface instanceof IQueryService)) {
                return (IQueryService) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                case IBinder.FIRST_CALL_TRANSACTION: {
                    final byte b = Stub.stringData[46];
                    data.enforceInterface(decodeString(b, b, b).intern());
                    // The result is written only after writeNoException, so the Proxy's
                    // readException consumes the header before readString reads the value.
                    final String result = this.query(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case IBinder.FIRST_CALL_TRANSACTION + 1: {
                    final byte b = Stub.stringData[46];
                    data.enforceInterface(decodeString(b, b, b).intern());
                    // Reads fields in the exact order the Proxy wrote them: two strings, an int
                    // flag, then the Bundle. For example, a null Bundle is sent as flag 0, and
                    // this side sets null without reading further.
                    final String string = data.readString();
                    final String string2 = data.readString();
                    Bundle bundle;
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    final boolean result = this.send(string, string2, bundle);
                    reply.writeNoException();
                    // The boolean goes out as 1 or 0, and the Proxy treats any nonzero int as
                    // true.
                    int resultValue;
                    if (result) {
                        resultValue = 1;
                    } else {
                        resultValue = 0;
                    }
                    reply.writeInt(resultValue);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    final byte b = Stub.stringData[46];
                    // Replies to the framework's descriptor query with the decoded string.
                    reply.writeString(decodeString(b, b, b).intern());
                    return true;
                }
            }
        }

        static class Proxy implements IQueryService {

            private static final byte[] stringData = new byte[] { 21, -2, -100, 95, -15, -1, 60, -55, -2, -11, 2, -20, 68, -66, 9, -18, 7, -15, 14, -15, 5, -21, 5, -6, 4, 58, -68, -4, 8, -12, 61, -54, -11, 2, -11, 59, -30, 3, -47, -1, 27, -36, 8, -12, 40, -44, 0, 1, -12, -9 };

            private static int reserved = 190;

            private IBinder remote;

            // Decodes an obfuscated string from stringData.
            private static String decodeString(final int n, final int n2, final int n3) {
                // Output length is 47-n2*4 and byte 0 is 99-n*4; byte k = byte k-1 -
                // stringData[n3*3+3+k] - 3, truncated to 8 bits. For example, byte 1 reads index
                // n3*3+4, and each byte then becomes the char b & 0xFF.
                final int n4 = 47 - n2 * 4;
                final byte[] stringData = Proxy.stringData;
                int n5 = 99 - n * 4;
                int n6 = -1;
                int n7 = n3 * 3 + 4;
                final byte[] array = new byte[n4];
                final int n8 = n4 - 1;
                if (stringData == null) {
                    n5 = n7 + -n8 - 3;
                    ++n7;
                }
                while (true) {
                    array[++n6] = (byte) n5;
                    if (n6 == n8) {
                        break;
                    }
                    n5 = n5 + -stringData[n7] - 3;
                    ++n7;
                }
                return new String(array, 0);
            }

            @Override
            public String query(final String s) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    final byte b = Proxy.stringData[46];
                    data.writeInterfaceToken(decodeString(b, b, b).intern());
                    data.writeString(s);
                    // The call blocks until the Stub replies; readException rethrows any remote
                    // exception before the string is read.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean send(final String s, final String s2, final Bundle bundle) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    final byte b = Proxy.stringData[46];
                    data.writeInterfaceToken(decodeString(b, b, b).intern());
                    data.writeString(s);
                    data.writeString(s2);
                    // The int flag tells the Stub whether Bundle contents follow: 1 means
                    // writeToParcel output comes next, and 0 means nothing more is written.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The code is FIRST_CALL_TRANSACTION + 1, matching the Stub's send branch; a
                    // mismatch would route the call to query or to Binder's default handling.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                    boolean result;
                    // Any nonzero int read back counts as true, which matches the Stub writing 1
                    // for true.
                    if (0 != reply.readInt()) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        // Decodes an obfuscated string from stringData.
        private static String decodeString(final int n, final int n2, final int n3) {
            final byte[] stringData = Stub.stringData;
            // Output length is n*2+47 and byte 0 is n3*2+99; byte k adds stringData[3-n2*4+k]-3 to
            // byte k-1. For example, byte 1 reads index 4-n2*4, because the index is advanced
            // before each read.
            final int n4 = n * 2 + 47;
            int n5 = -1;
            int n6 = 3 - n2 * 4;
            int n7 = n3 * 2 + 99;
            final byte[] array = new byte[n4];
            final byte[] array2 = array;
            final int n8 = n4 - 1;
            if (stringData == null) {
                n7 = n8 + n7 - 3;
            }
            int n9 = n7;
            while (true) {
                array2[++n5] = (byte) n9;
                ++n6;
                if (n5 == n8) {
                    break;
                }
                n9 = n9 + stringData[n6] - 3;
            }
            return new String(array2, 0);
        }
    }
}
