/*
 * Carries one IBinder from a caller to a receiver in another process over Binder, with a Stub for
 * the receiving side and a Proxy for the sending side. Stub.asInterface wraps a binder: it returns
 * the same-process implementation if queryLocalInterface finds one, and otherwise a Proxy. The
 * Proxy writes an interface token and the binder into a Parcel and runs FIRST_CALL_TRANSACTION.
 * The Stub's onTransact checks that token, reads the binder back and calls the abstract callback.
 * Each token string is built at runtime by a decodeString helper from that class's own static byte
 * table.
 */
package com.baidu.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {

    /**
     * Implemented by a Stub subclass on the receiving side; through the Proxy it is a blocking
     * transaction that rethrows any exception the receiver wrote into the reply.
     */
    public abstract void callback(final IBinder binder) throws RemoteException;

    public static abstract class Stub extends Binder implements ICallback {

        private static final byte[] stringData=new byte[] { 51, 94, -120, 25, 15, 1, -60, 55, 2, 11, -2, 20, -68, 66, -9, 18, -7, 15, -14, 15, -5, 21, -5, 6, -4, -58, 68, 4, -8, 12, -61, 54, 11, -2, 11, -59, 30, 9, 36, -8, 12, -40, 44, 0, -1, 12, 9, -46, 33, 14, 3, -7, 2, 5, 11 };

        private static int reserved = 141;

        public Stub() {
            final byte b = Stub.stringData[43];
            // Registers this object under the decoded token so that queryLocalInterface with the
            // same string returns it within this process, which lets asInterface skip the Proxy.
            this.attachInterface(this, decodeString(b, b, b).intern());
        }

        /**
         * Returns null for a null binder, a local ICallback if one was attached under the decoded
         * token, and otherwise a new Proxy that forwards each call.
         */
        public static ICallback asInterface(final IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            final byte b = Stub.stringData[43];
            final IInterface iInterface = iBinder.queryLocalInterface(decodeString(b, b, b).intern());
            if (iInterface != null && (iInterface instanceof ICallback)) {
                return (ICallback) iInterface;
            }
            return new Proxy(iBinder);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                // enforceInterface reads the token first and throws if it differs from the decoded
                // one; the binder read after it relies on the Proxy writing the token first.
                case IBinder.FIRST_CALL_TRANSACTION: {
                    final byte b = Stub.stringData[43];
                    data.enforceInterface(decodeString(b, b, b).intern());
                    this.callback(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query with the decoded string; no exception
                // header is written for this code.
                case INTERFACE_TRANSACTION:
                    final byte b = Stub.stringData[43];
                    reply.writeString(decodeString(b, b, b).intern());
                    return true;
            }
        }

        static class Proxy implements ICallback {

            private static final byte[] stringData = new byte[] { 112, -51, -116, -20, 15, 1, -60, 55, 2, 11, -2, 20, -68, 66, -9, 18, -7, 15, -14, 15, -5, 21, -5, 6, -4, -58, 68, 4, -8, 12, -61, 54, 11, -2, 11, -59, 30, 9, 36, -8, 12, -40, 44, 0, -1, 12, 9, -46, 33, 14, 3, -7, 2, 5, 11 };

            private static int reserved = 145;

            private IBinder remote;
            
            // Decodes an obfuscated string from stringData.
            private static String decodeString(final int n, final int n2, final int n3)
            {
                // Builds an n3*4+52-byte array as a running sum: byte 0 is 99-n*4, and byte k is
                // byte k-1 plus stringData[n2+4+k]-3, truncated to 8 bits; new String(bytes, 0)
                // maps each byte b to the char b & 0xFF.
                final int n4 = n3 * 4 + 52;
                final byte[] stringData = Proxy.stringData;
                int n5 = 99 - n * 4;
                int n6 = n2 + 4;
                final byte[] array = new byte[n4];
                int n7 = -1;
                final int n8 = n4 - 1;
                if (stringData == null)
                {
                    n5 = n5 + n6 - 3;
                }
                int n9 = n5;
                while (true)
                {
                    array[++n7] = (byte)n9;
                    ++n6;
                    if (n7 == n8)
                    {
                        break;
                    }
                    n9 = n9 + stringData[n6] - 3;
                }
                return new String(array, 0);
            }

            @Override
            public void callback(final IBinder binder) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try
                {
                    // All three arguments come from fixed positions in the Proxy table, so the
                    // token depends only on that table's contents.
                    data.writeInterfaceToken(decodeString(Proxy.stringData[43], Proxy.stringData[44], Proxy.stringData[43]).intern());
                    data.writeStrongBinder(binder);
                    // Flags 0 makes this a two-way call that waits for the Stub's reply;
                    // readException then rethrows any exception the remote onTransact reported.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    // The finally block returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                
            }

            Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        // Decodes an obfuscated string from stringData.
        private static String decodeString(final int n, final int n2, final int n3)
        {
            // Output length is 52-n3*3 and byte 0 is 99-n*4; byte k adds stringData[3-n2*3+k]-3 to
            // byte k-1. For example, byte 1 reads index 4-n2*3, and the index then grows by one
            // per byte.
            final byte[] stringData = Stub.stringData;
            final int n4 = 52 - n3 * 3;
            int n5 = -1;
            int n6 = 99 - n * 4;
            int n7 = 4 - n2 * 3;
            final byte[] array = new byte[n4];
            final int n8 = n4 - 1;
            if (stringData == null)
            {
                n6 = n8 + n7 - 3;
                ++n7;
            }
            int n9 = n6;
            while (true)
            {
                array[++n5] = (byte)n9;
                if (n5 == n8)
                {
                    break;
                }
                n9 = n9 + stringData[n7] - 3;
                ++n7;
            }
            return new String(array, 0);
        }
    }
}
