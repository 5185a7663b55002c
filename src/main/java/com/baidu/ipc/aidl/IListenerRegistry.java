/*
 * Passes an ICallback to a registry in another process over Binder. Proxy.register sends the
 * callback's binder, or null, as a strong binder under FIRST_CALL_TRANSACTION. Stub.onTransact
 * checks the decoded interface token, wraps the received binder with ICallback.Stub.asInterface
 * and hands the result to the abstract register. Stub.asInterface tries queryLocalInterface with a
 * decoded token before it falls back to a Proxy. Each class decodes its token strings with its own
 * helper and byte table.
 */
package com.baidu.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IListenerRegistry extends IInterface {

    /**
     * On the receiving side the argument comes from ICallback.Stub.asInterface: a same-process
     * ICallback, a Proxy for a callback that lives elsewhere, or null when a null binder was sent.
     */
    public abstract void register(ICallback arg0) throws RemoteException;

    public static abstract class Stub extends Binder implements IListenerRegistry {

        private static final byte[] stringData = new byte[] { 90, -89, -37, -70, -15, -1, 60, -55, -2, -11, 2, -20, 68, -66, 9, -18, 7, -15, 14, -15, 5, -21, 5, -6, 4, 58, -68, -4, 8, -12, 61, -54, -11, 2, -11, 59, -30, -7, -23, -18, 30, -36, 8, -12, 24, -21, -16, -7, 10, 3, -5 };

        private static int reserved = 28;

        public static IListenerRegistry asInterface(final IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The decode argument is table entry 5 plus one, and the same value is passed for all
            // three parameters.
            final int n = Stub.stringData[5] + 1;
            final IInterface iInterface = iBinder.queryLocalInterface(decodeString(n, n, n).intern());
            if (iInterface != null && (iInterface instanceof IListenerRegistry)) {
                return (IListenerRegistry) iInterface;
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
                    final int n3 = Stub.stringData[5] + 1;
                    data.enforceInterface(decodeString(n3, n3, n3).intern());
                    // The received binder is wrapped before register runs, so the implementation
                    // can call callback on it as an ICallback and never sees a raw IBinder.
                    this.register(ICallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    // Replies with the decoded descriptor string for the framework's interface
                    // query.
                    final int n3 = Stub.stringData[5] + 1;
                    reply.writeString(decodeString(n3, n3, n3).intern());
                    return true;
                }
            }
        }

        static class Proxy implements IListenerRegistry {

            private static final byte[] stringData = new byte[] { 72, -26, -88, 118, 15, 1, -60, 55, 2, 11, -2, 20, -68, 66, -9, 18, -7, 15, -14, 15, -5, 21, -5, 6, -4, -58, 68, 4, -8, 12, -61, 54, 11, -2, 11, -59, 30, 7, 23, 18, -30, 36, -8, 12, -24, 21, 16, 7, -10, -3, 5 };

            private static int reserved = 100;

            private IBinder remote;

            // Decodes an obfuscated string from stringData.
            private static String decodeString(final int n, final int n2, final int n3) {
                // Output length is 48-n*2 and byte 0 is n3*4+99; byte k adds
                // stringData[3-n2*3+k]-3 to byte k-1, truncated to 8 bits, and each byte becomes
                // the char b & 0xFF.
                final byte[] stringData = Proxy.stringData;
                final int n4 = 48 - n * 2;
                int n5 = -1;
                int n6 = 4 - n2 * 3;
                int n7 = n3 * 4 + 99;
                final byte[] array = new byte[n4];
                final byte[] array2 = array;
                final int n8 = n4 - 1;
                if (stringData == null) {
                    n7 = n4 + n6 - 3;
                    ++n6;
                }
                int n9 = n7;
                while (true) {
                    array2[++n5] = (byte) n9;
                    if (n5 == n8) {
                        break;
                    }
                    n9 = n9 + stringData[n6] - 3;
                    ++n6;
                }
                return new String(array2, 0);
            }

            @Override
            public void register(final ICallback callback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // The decode argument here is table entry 5 minus one, taken from the Proxy's
                    // own table.
                    final int n = Proxy.stringData[5] - 1;
                    data.writeInterfaceToken(decodeString(n, n, n).intern());
                    IBinder binder;
                    // A null callback is sent as a null binder; the Stub reads it back as null,
                    // and ICallback.Stub.asInterface returns null for it.
                    if (callback != null) {
                        binder = callback.asBinder();
                    } else {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    // This blocks until the Stub replies; readException rethrows any exception
                    // written there, and the finally block recycles both Parcels in every case.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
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
            // Output length is 48-n*4 and byte 0 is n2*4+99; unlike the other helpers, byte k
            // subtracts the table entry: byte k = byte k-1 - stringData[n3*4+3+k] - 3. For
            // example, byte 1 reads index n3*4+4.
            final byte[] stringData = Stub.stringData;
            final int n4 = 48 - n * 4;
            int n5 = -1;
            int n6 = n3 * 4 + 4;
            int n7 = n2 * 4 + 99;
            final byte[] array = new byte[n4];
            final byte[] array2 = array;
            final int n8 = n4 - 1;
            if (stringData == null) {
                n7 = n8 + -n7 - 3;
                ++n6;
            }
            int n9 = n7;
            while (true) {
                array2[++n5] = (byte) n9;
                if (n5 == n8) {
                    break;
                }
                n9 += -stringData[n6] - 3;
                ++n6;
            }
            return new String(array2, 0);
        }
    }
}
