/*
 * Keeps one shared record of cell identifiers and passes them to an upload request when a message
 * asks for it. updateCell and setPendingCell form a two-step history: a pending cell and its time
 * become the previous cell only at the next updateCell. snapshotCell freezes that history with a
 * time. dispatchMessage fills the snapshot if it is empty and hands the message to the nested
 * CellUploadTask. Its prepareUrl turns the snapshot into form fields and then clears it. Only one
 * upload runs at a time, and the requester's Messenger gets 205 on success or 204 on failure or
 * refusal.
 */
package com.baidu.location;

import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class CellDataCache {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CellDataCache instance;
    public String cellId = null;
    private String currentCell = null;
    /**
     * True from setPendingCell until the next updateCell moves pendingCell and pendingTime into
     * previousCell and previousTime.
     */
    private boolean hasPending = false;
    private long pendingTime = 0;
    private String pendingCell = null;
    private long previousTime = 0;
    private String previousCell = null;
    /**
     * The names cross over: snapshotCurrent is filled from previousCell and snapshotPrevious from
     * currentCell, both here and in snapshotCell.
     */
    private String snapshotCurrent = null;
    private String snapshotPrevious = null;
    /**
     * Zero means no snapshot was taken through snapshotCell. The value is sent in the upload and
     * reset by prepareUrl and clearSnapshot.
     */
    private long snapshotTime = 0;
    private CellUploadTask uploader = null;

    private CellDataCache() {
        uploader = new CellUploadTask();
    }

    public static CellDataCache getInstance() {
        if (instance == null) {
            instance = new CellDataCache();
        }
        return instance;
    }

    public void dispatchMessage(Message message) {
        // Fills the snapshot only when either half is null, so one taken earlier with snapshotCell
        // is kept. snapshotTime is not set here.
        if (snapshotCurrent == null || snapshotPrevious == null) {
            snapshotCurrent = previousCell;
            snapshotPrevious = currentCell;
        }
        // If an upload is already running, start3 refuses the message and the snapshot stays
        // filled for the next request.
        uploader.start3(message);
    }

    public void setPendingCell(String cell) {
        pendingCell = cell;
        // The value is held back: it becomes previousCell only at the next updateCell, so
        // previousCell always lags one step behind.
        hasPending = true;
        pendingTime = System.currentTimeMillis();
    }

    public void snapshotCell() {
        snapshotCurrent = previousCell;
        snapshotPrevious = currentCell;
        snapshotTime = System.currentTimeMillis();
    }

    public void clearSnapshot() {
        snapshotCurrent = null;
        snapshotPrevious = null;
        snapshotTime = 0;
    }

    public void updateCell(String cell) {
        // Example: setPendingCell("A") at t1, then updateCell("B") gives previousCell A,
        // previousTime t1 and currentCell B. A later updateCell("C") with no new pending value
        // keeps previousCell A and sets currentCell to C.
        if (hasPending) {
            previousCell = pendingCell;
            hasPending = false;
            previousTime = pendingTime;
        }
        currentCell = cell;
    }

    class CellUploadTask extends UploadTask {
        private static final byte[] obfuscatedBytes = {31, 26, -76, 101, 8, -5, -46, 32, -13, 4, 8, -7, -1, -30, -45, 37, 73, -72, 7,
                8, -7, -1, -30, -46, 38, -4, -6, -14, 8, -7, -1, -30, -47, 39, 8, -7, -1, -30, -48, 40, 73, -71, 6};
        private static int mask = 170;
        /**
         * Guards against overlapping uploads. start3 sets it, and only onRequestFinished clears
         * it.
         */
        boolean busy2 = false;
        String payload = null;
        Messenger replyMessenger = null;

        // Decodes an obfuscated string constant from obfuscatedBytes.
        private static String decodeString(int i, int i2, int i3) {
            // Builds the string one byte at a time. The first argument sets the length, and each
            // next byte is the previous one plus a table entry plus 5.
            byte[] bArr = obfuscatedBytes;
            int i4 = 110 - (i2 * 9);
            int i5 = 7 - (i * 3);
            int i6 = 0;
            int i7 = 40 - (i3 * 3);
            byte[] bArr2 = new byte[i5];
            int i8 = i5 - 1;
            if (bArr == null) {
                i4 = (i4 + i7++) + 5;
            }

            while (true) {
                bArr2[i6] = (byte) i4;
                if (i6 == i8) {
                    return new String(bArr2, 0).intern();
                }

                i6++;
                i4 = i4 + bArr[i7] + 5;
                i7++;
            }
        }

        public CellUploadTask() {
            super();
            formParams = new ArrayList();
        }

        @Override
        void prepareUrl() {
            url = LocationUtils.getAppName();
            // Any missing value is replaced by the same fixed default string, so all four form
            // fields are always present. snapshotCurrent is passed through Jni.encodeWithSuffix
            // here, while the other values are encoded when their field is added.
            if (snapshotCurrent == null) {
                snapshotCurrent = Jni.encodeWithSuffix(decodeString(-obfuscatedBytes[12], -obfuscatedBytes[12] - 1, -obfuscatedBytes[5]));
            }
            formParams.add(new BasicNameValuePair(decodeString(obfuscatedBytes[12] + 1, -obfuscatedBytes[12], (-obfuscatedBytes[12]) + 1), snapshotCurrent));
            if (snapshotPrevious == null) {
                snapshotPrevious = decodeString(-obfuscatedBytes[12], -obfuscatedBytes[12] - 1, -obfuscatedBytes[5]);
            }
            formParams.add(new BasicNameValuePair(decodeString(obfuscatedBytes[12] + 1, -obfuscatedBytes[12], obfuscatedBytes[9]), Jni.encodeWithSuffix(snapshotPrevious)));
            if (payload == null) {
                payload = decodeString(-obfuscatedBytes[12], -obfuscatedBytes[12] - 1, -obfuscatedBytes[5]);
            }
            formParams.add(new BasicNameValuePair(decodeString(obfuscatedBytes[12] + 1, -obfuscatedBytes[12], obfuscatedBytes[18]), Jni.encodeWithSuffix(payload)));
            // One field packs previousTime, snapshotTime and the optional ConfigHolder extra info
            // behind fixed separators, then is encoded as a whole.
            StringBuffer localStringBuffer = new StringBuffer(512);
            localStringBuffer.append(decodeString(-obfuscatedBytes[12], obfuscatedBytes[4], obfuscatedBytes[4]));
            localStringBuffer.append(previousTime);
            localStringBuffer.append(decodeString(-obfuscatedBytes[12], obfuscatedBytes[4], obfuscatedBytes[12] + 1));
            localStringBuffer.append(snapshotTime);
            String str = ConfigHolder.getConfig().getExtraInfo();
            if (str != null) {
                localStringBuffer.append(str);
            }
            formParams.add(new BasicNameValuePair(decodeString(obfuscatedBytes[12] + 1, -obfuscatedBytes[12], mask & 31), Jni.encodeWithSuffix(localStringBuffer.toString())));
            // Clearing the snapshot once the fields are built means each snapshot is sent at most
            // once. The next dispatchMessage fills it again from the current history.
            snapshotCurrent = null;
            snapshotPrevious = null;
            snapshotTime = 0;
        }

        @Override
        void onRequestFinished(boolean success) {
            // Emptying the list lets the next prepareUrl start fresh instead of adding a second
            // set of fields.
            if (formParams != null) {
                formParams.clear();
            }

            Message message;
            // The busy refusal in start3 also uses 204, so a requester cannot tell a failed upload
            // from a refused one.
            if (success) {
                message = Message.obtain(null, 205);
            } else {
                message = Message.obtain(null, 204);
            }

            try {
                replyMessenger.send(message);
            } catch (Exception e) {
            }

            // Send errors above are ignored, so this reset always runs and later requests are not
            // blocked.
            busy2 = false;
        }

        public void start3(Message message) {
            // A second request is answered at once with 204 on its own replyTo. The running
            // request's replyMessenger and payload are left untouched.
            if (busy2) {
                Messenger busyReply = message.replyTo;
                message = Message.obtain(null, 204);
                try {
                    busyReply.send(message);
                } catch (Exception e) {
                }
                return;
            }

            busy2 = true;
            // The reply target and payload are captured before execute, so onRequestFinished
            // answers this request.
            replyMessenger = message.replyTo;
            payload = message.getData().getString(decodeString(obfuscatedBytes[12] + 1, -obfuscatedBytes[12], 12));
            execute();
        }
    }
}
