/*
 * Sends binder transactions to a system service that it looks up by name through ServiceManager.
 * Each public call sends at most one transaction, with a fixed code from 1001 to 1006 and a
 * request parcel built from its arguments. Every log tag, log message, service name and separator
 * is rebuilt at run time by decodeString from the byte table. Each transaction obtains a request
 * and a reply parcel and recycles both in a finally block. Failures are logged and become a
 * default return value instead of being thrown. verify caches one comparison against the
 * queryString result for the life of the process.
 */
package com.huawei.android.pushagent.hostselect;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;
import com.huawei.android.pushagent.log.PushLog;

/**
 * Holds only static members, so every caller shares the verify cache and the table.
 */
public class PushIpcClient {
    /**
     * Read only by decodeString and as arguments to it. Entries picked by index, such as 82 or
     * 274, become offsets, start positions or lengths, so changing or reordering any byte changes
     * every string built from this table.
     */
    private static final byte[] ENCODED_BYTES = new byte[]{(byte) 24, (byte) -9, (byte) -114, (byte) -58, (byte) 18, (byte) -1, (byte) -5, (byte) -24, (byte) 17, (byte) 13, (byte) -3, (byte) -5, (byte) 16, (byte) -83, (byte) 69, (byte) 2, (byte) 14, (byte) -12, (byte) 3, (byte) 3, (byte) 11, (byte) 2, (byte) -14, (byte) 14, (byte) -33, (byte) 18, (byte) 3, (byte) 9, (byte) -9, (byte) 7, (byte) -1, (byte) -68, (byte) 18, (byte) -1, (byte) -5, (byte) -24, (byte) 29, (byte) -11, (byte) 9, (byte) -5, (byte) 16, (byte) -83, (byte) 87, (byte) -16, (byte) 14, (byte) 2, (byte) -9, (byte) 7, (byte) 0, (byte) -77, (byte) 74, (byte) 11, (byte) -56, (byte) 18, (byte) -1, (byte) -5, (byte) -24, (byte) 29, (byte) -11, (byte) 9, (byte) -5, (byte) 16, (byte) -83, (byte) 70, (byte) 14, (byte) 1, (byte) -2, (byte) 4, (byte) -55, (byte) 18, (byte) -1, (byte) -5, (byte) -24, (byte) 29, (byte) -11, (byte) 9, (byte) -5, (byte) 16, (byte) -83, (byte) 88, (byte) -14, (byte) 2, (byte) 12, (byte) -14, (byte) 12, (byte) -14, (byte) 3, (byte) 9, (byte) -9, (byte) 7, (byte) -1, (byte) 15, (byte) -82, (byte) 74, (byte) 11, (byte) -56, (byte) 18, (byte) -1, (byte) -5, (byte) -24, (byte) 29, (byte) -11, (byte) 9, (byte) -5, (byte) 16, (byte) -83, (byte) 68, (byte) 11, (byte) -8, (byte) -67, (byte) 74, (byte) 11, (byte) -82, (byte) 13, (byte) 0, (byte) 1, (byte) -8, (byte) -1, (byte) 18, (byte) -10, (byte) 14, (byte) -12, (byte) 12, (byte) 6, (byte) -1, (byte) 16, (byte) -48, (byte) 50, (byte) -1, (byte) -5, (byte) -24, (byte) 29, (byte) -11, (byte) 9, (byte) -5, (byte) 16, (byte) -29, (byte) 16, (byte) 14, (byte) 2, (byte) -9, (byte) 7, (byte) 0, (byte) -77, (byte) 70, (byte) 14, (byte) 1, (byte) -2, (byte) 4, (byte) -55, (byte) -67, (byte) 18, (byte) -1, (byte) -5, (byte) -24, (byte) 17, (byte) 13, (byte) -3, (byte) -5, (byte) 16, (byte) -83, (byte) 83, (byte) -12, (byte) 3, (byte) 3, (byte) 11, (byte) 2, (byte) -14, (byte) 14, (byte) -33, (byte) 18, (byte) 3, (byte) 9, (byte) -9, (byte) 7, (byte) -1, (byte) -68, (byte) 2, (byte) 14, (byte) -12, (byte) 3, (byte) 3, (byte) 11, (byte) 2, (byte) -14, (byte) 14, (byte) -33, (byte) 18, (byte) 3, (byte) 9, (byte) -9, (byte) 7, (byte) -1, (byte) -68, (byte) 70, (byte) 14, (byte) 1, (byte) -2, (byte) 4, (byte) -55, (byte) -11, (byte) 81, (byte) -14, (byte) 18, (byte) -16, (byte) 13, (byte) -76, (byte) 74, (byte) 11, (byte) -82, (byte) -12, (byte) 3, (byte) 3, (byte) 11, (byte) 2, (byte) -14, (byte) 14, (byte) -33, (byte) 18, (byte) 3, (byte) 9, (byte) -9, (byte) 7, (byte) -1, (byte) -68, (byte) 70, (byte) 14, (byte) 1, (byte) -2, (byte) 4, (byte) -55, (byte) 18, (byte) -1, (byte) -5, (byte) -24, (byte) 29, (byte) -11, (byte) 9, (byte) -5, (byte) 16, (byte) -83, (byte) 77, (byte) -6, (byte) 18, (byte) -16, (byte) 8, (byte) -75, (byte) 74, (byte) 11, (byte) -56, (byte) -1, (byte) 16, (byte) -83, (byte) 68, (byte) 13, (byte) 0, (byte) 1, (byte) -8, (byte) -1, (byte) 18, (byte) -10, (byte) 14, (byte) -12, (byte) 12, (byte) 6, (byte) -88, (byte) 84, (byte) -13, (byte) 14, (byte) 5, (byte) -12, (byte) -5, (byte) 3, (byte) -68, (byte) 71, (byte) -4, (byte) 9, (byte) 4, (byte) -6, (byte) 0, (byte) -67, (byte) 38, (byte) -1, (byte) -10, (byte) -27, (byte) 36, (byte) -7, (byte) -37, (byte) 3, (byte) -16, (byte) 6, (byte) -6, (byte) 6, (byte) -1, (byte) 16, (byte) -48, (byte) 50, (byte) -1, (byte) -5, (byte) -24, (byte) 29, (byte) -11, (byte) 9, (byte) -5, (byte) 16, (byte) -38, (byte) 35, (byte) -10, (byte) 2, (byte) 8, (byte) -75, (byte) 70, (byte) 14, (byte) 1, (byte) -2, (byte) 4, (byte) -55};
    /**
     * Not final. It takes part in argument arithmetic such as MASK & 239 and MASK + 3, so changing
     * it changes which strings those calls build.
     */
    private static int MASK = 59;
    /**
     * Set to true on the first verify call and never reset. Access is guarded by the class lock
     * that verify holds.
     */
    private static boolean checked = false;
    /**
     * Holds the outcome of the single comparison made by verify. It has no meaning until checked
     * is true.
     */
    private static boolean cachedResult = false;

    // Rebuilds a string by accumulating deltas read backwards from the encoded table.
    private static String decodeString(int offset, int arg, int length) {
        int i = 0;
        byte[] encoded = ENCODED_BYTES;
        // The first output byte is offset + 9. After length++ the result is one byte longer than
        // the length argument.
        offset += 9;
        length++;
        // arg counts back from 293, so a larger arg starts reading earlier in the table. For every
        // step, 293 - arg plus the steps taken must stay inside the table.
        int position = 293 - arg;
        byte[] decoded = new byte[length];
        if (encoded == null) {
            offset = (offset + position) - 1;
            position++;
        }
        while (true) {
            int index = i;
            i = index + 1;
            // Each step stores the running value cut to a byte, then adds the next table byte
            // minus one. For example, a running value of 100 and a table byte of 3 give 102 for
            // the next character.
            decoded[index] = (byte) offset;
            if (i == length) {
                // The String constructor that takes a high byte of 0 maps each byte to the char
                // with the same low eight bits, so negative bytes become chars 128 to 255. intern
                // makes repeated calls return one shared instance.
                return new String(decoded, 0).intern();
            }
            offset = (offset + encoded[position]) - 1;
            position++;
        }
    }

    /**
     * Sends this process's pid together with hpid and msgtype under code 1003. Nothing is returned
     * and the reply is never read.
     */
    public static void sendPidPair(int hpid, int msgtype) {
        Parcel parcel = null;
        Parcel data = null;
        PushLog.debug(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, 197, ENCODED_BYTES[8]) + hpid + decodeString(ENCODED_BYTES[306], 93, -ENCODED_BYTES[119]) + msgtype);
        try {
            IBinder binderPushAgent = ServiceManager.getService(decodeString(90, 180, ENCODED_BYTES[20]));
            if (null == binderPushAgent) {
                PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(94, MASK & 239, 31));
                // Returning inside the try still runs the finally block, which skips the parcels
                // because both are still null.
                return;
            }
            parcel = Parcel.obtain();
            // The three ints are written in a fixed order: own pid, hpid, msgtype. The receiving
            // service must read them in the same order.
            parcel.writeInt(Process.myPid());
            parcel.writeInt(hpid);
            parcel.writeInt(msgtype);
            data = Parcel.obtain();
            // Flag 0 makes this a synchronous call, so the method blocks until the service
            // replies. The reply parcel is recycled unread.
            binderPushAgent.transact(1003, parcel, data, 0);
        } catch (RemoteException e) {
            // RemoteException is logged with its message only. Any other exception falls through
            // to the warn branch below, which also logs the throwable.
            PushLog.error(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, 240, ENCODED_BYTES[12]) + e.getMessage());
        } catch (Exception e2) {
            PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, 240, ENCODED_BYTES[12]), e2);
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
            if (null != data) {
                data.recycle();
            }
        }
    }

    public static void sendText(String token) {
        PushLog.debug(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, 142, MASK & 94) + token);
        // TextUtils.isEmpty is true for both null and "", so no service lookup or transaction
        // happens in those cases. The debug line above still logs the token.
        if (!TextUtils.isEmpty(token)) {
            Parcel parcel = null;
            Parcel data = null;
            try {
                IBinder binderPushAgent = ServiceManager.getService(decodeString(90, 180, ENCODED_BYTES[20]));
                if (null == binderPushAgent) {
                    PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(94, MASK & 239, 31));
                } else {
                    parcel = Parcel.obtain();
                    parcel.writeString(token);
                    data = Parcel.obtain();
                    // Code 1001 carries only the token string.
                    binderPushAgent.transact(1001, parcel, data, 0);
                }
            } catch (RemoteException e) {
                PushLog.error(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(105, ENCODED_BYTES[161], 21) + e.getMessage());
            } catch (Exception e2) {
                PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(105, ENCODED_BYTES[161], 21), e2);
            } finally {
                if (null != parcel) {
                    parcel.recycle();
                }
                if (null != data) {
                    data.recycle();
                }
            }
        }
    }

    public static String[] queryStrings() {
        // An empty array is returned when the service is missing, when the reply string is empty
        // or null, or when the transaction fails.
        String[] result = new String[0];
        Parcel parcel = null;
        Parcel data = null;
        try {
            IBinder binderPushAgent = ServiceManager.getService(decodeString(90, 180, ENCODED_BYTES[20]));
            if (null == binderPushAgent) {
                PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(94, MASK & 239, 31));
            } else {
                parcel = Parcel.obtain();
                data = Parcel.obtain();
                // The request parcel is sent empty. The data is carried only in the reply.
                binderPushAgent.transact(1004, parcel, data, 0);
                String clientIds = data.readString();
                PushLog.debug(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, 224, -ENCODED_BYTES[284]) + clientIds);
                if (!TextUtils.isEmpty(clientIds)) {
                    // String.split treats the separator as a regular expression and drops trailing
                    // empty parts. For example, "a,b,," split on "," gives two elements.
                    result = clientIds.split(decodeString(ENCODED_BYTES[48], ENCODED_BYTES[48] | 261, ENCODED_BYTES[48]));
                }
            }
        } catch (RemoteException e) {
            PushLog.error(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, 240, ENCODED_BYTES[12]) + e.getMessage());
        } catch (Exception e2) {
            PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, 240, ENCODED_BYTES[12]), e2);
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
            if (null != data) {
                data.recycle();
            }
        }
        return result;
    }

    public static int queryInt() {
        Parcel parcel = null;
        // Stays -1 if the service is missing, or if transact or readInt throws before the
        // assignment below.
        int result = -1;
        Parcel data = null;
        try {
            IBinder binderPushAgent = ServiceManager.getService(decodeString(90, 180, ENCODED_BYTES[20]));
            if (null == binderPushAgent) {
                PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(94, MASK & 239, 31));
                // This early return skips the debug log at the end of the method, although the
                // finally block still runs.
                return -1;
            }
            parcel = Parcel.obtain();
            data = Parcel.obtain();
            binderPushAgent.transact(1005, parcel, data, 0);
            // The reply must start with an int. The value is passed back as is, so a reply of -1
            // cannot be told apart from a failure.
            result = data.readInt();
        } catch (RemoteException e) {
            PushLog.error(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(94, ENCODED_BYTES[48], ENCODED_BYTES[0]) + e.getMessage());
        } catch (Exception e2) {
            PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(94, ENCODED_BYTES[48], ENCODED_BYTES[0]), e2);
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
            if (null != data) {
                data.recycle();
            }
        }
        PushLog.debug(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, MASK + 3, MASK & 87) + result);
        return result;
    }

    /**
     * Sends the token under code 1002 so the service can act on it. Null and empty tokens are
     * ignored.
     */
    public static void deleteString(String token) {
        PushLog.debug(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, 289, ENCODED_BYTES[36] - 1) + token);
        if (!TextUtils.isEmpty(token)) {
            Parcel parcel = null;
            Parcel data = null;
            try {
                IBinder binderPushAgent = ServiceManager.getService(decodeString(90, 180, ENCODED_BYTES[20]));
                // When the service is missing, this method logs nothing and returns.
                if (null != binderPushAgent) {
                    parcel = Parcel.obtain();
                    parcel.writeString(token);
                    data = Parcel.obtain();
                    binderPushAgent.transact(1002, parcel, data, 0);
                }
            } catch (RemoteException e) {
                PushLog.error(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(91, 116, ENCODED_BYTES[0] - 1) + e.getMessage());
            } catch (Exception e2) {
                PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(91, 116, ENCODED_BYTES[0] - 1), e2);
            } finally {
                if (null != parcel) {
                    parcel.recycle();
                }
                if (null != data) {
                    data.recycle();
                }
            }
        }
    }

    /**
     * synchronized makes the check-and-set of checked and cachedResult atomic across threads, so
     * at most one queryString call is ever made from here.
     */
    public static synchronized boolean verify() {
        String target = decodeString(109, 143, ENCODED_BYTES[65]);
        if (!checked) {
            // checked is set before the query runs. If the query fails, its default result is
            // compared and cached, and it is never retried.
            checked = true;
            // Calling equals on target keeps this from throwing when queryString returns a null
            // reply string.
            cachedResult = target.equals(queryString());
        }
        return cachedResult;
    }

    /**
     * Asks the service for a single string under code 1006. It returns "" when the service is
     * missing or the call fails.
     */
    private static String queryString() {
        String result = "";
        Parcel parcel = null;
        Parcel data = null;
        try {
            IBinder binderPushAgent = ServiceManager.getService(decodeString(90, 180, ENCODED_BYTES[20]));
            if (null == binderPushAgent) {
                PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(94, MASK & 239, 31));
                return "";
            }
            parcel = Parcel.obtain();
            data = Parcel.obtain();
            binderPushAgent.transact(1006, parcel, data, 0);
            // readString can return null if the service writes a null string, so callers must not
            // assume a non-null result.
            result = data.readString();
        } catch (RemoteException e) {
            PushLog.error(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(94, 169, MASK & 94) + e.getMessage());
        } catch (Exception e2) {
            PushLog.warn(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(94, 169, MASK & 94), e2);
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
            if (null != data) {
                data.recycle();
            }
        }
        // Only reached after the try block has completed, with or without a caught exception. The
        // early return above skips this log.
        PushLog.debug(decodeString(ENCODED_BYTES[274], ENCODED_BYTES[82], ENCODED_BYTES[82]), decodeString(90, 261, 21) + result);
        return result;
    }
}
