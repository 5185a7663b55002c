/*
 * Records raw accelerometer and magnetic-field readings as short text records and appends them,
 * gzip-compressed, to log files in an external-storage subdirectory. The fields and methods named
 * "gyro" all deal with the TYPE_MAGNETIC_FIELD sensor. startRecording prepares the accelerometer
 * file, checks a daily byte quota kept in a separate header file, registers listeners, and
 * schedules stopAccel after 8 s; recordGyro does the same for magnetic data with a 60 s stop.
 * onSensorChanged formats each event and passes it through appendOrFlush, which writes a buffer to
 * disk when the next record would push it past about 8 KB. Full files are rotated by renaming them
 * to the first free alternative name, and findReadyFile picks a rotated accelerometer file of
 * suitable size. The handler created in the constructor carries the sensor callbacks, the timed
 * stops and stopAll, so all buffer work happens on that one thread.
 */
package com.baidu.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPOutputStream;

// 用于记录设备的加速度和磁场传感器原始数据
// this class records the accelerometer and magnetic field sensor raw data
class SensorRecorder implements LocationSource, SensorEventListener, DataSink {
    /**
     * Created lazily in getInstance without locking.
     */
    private static SensorRecorder instance = null;

    /**
     * True only after registerListener succeeded for the magnetic sensor. It stops the same
     * listener from being registered twice and tells stopIfIdle what to unregister.
     */
    private boolean gyroRegistered = false; // 注册磁场传感器标志
    private boolean accelRegistered = false;  // 注册加速度标志
    /**
     * Set by startRecording and cleared by stopAccel; appendAccelData drops records while it is
     * false.
     */
    private boolean accelRecording = false;     // 记录加速度信息
    /**
     * Set by recordGyro and cleared by stopGyro; while it is true, updateListeners keeps both
     * sensors registered.
     */
    private boolean gyroRecording = false;   // 记录加速度与磁场信息

    private SensorManager sensorManager;    // 传感器管理
    private Sensor gyroSensor;  // 磁场传感器
    private Sensor accelSensor; // 加速度传感器

    private final int accelType = Sensor.TYPE_ACCELEROMETER;    // 加速度传感器 ID
    private final int gyroType = Sensor.TYPE_MAGNETIC_FIELD; // 磁场传感器 ID
    /**
     * The pending timed stop tasks; stopAll removes them from the handler before stopping.
     */
    private Runnable gyroFlushTask = null;
    private Runnable accelFlushTask = null;
    /**
     * Bound to the Looper of the thread that runs the constructor, which therefore must have one.
     * Sensor events and the delayed stops are delivered on that thread.
     */
    private Handler handler;

    // 累计采样个数
    private int accelCount = 0;
    private int gyroCount = 0;
    private StringBuffer gyroBuffer = null;
    private StringBuffer accelBuffer = null;
    /**
     * Set whenever appendOrFlush writes either buffer to disk. Because it is shared, a magnetic
     * flush also makes stopAccel flush the accelerometer buffer.
     */
    private boolean bufferDirty = false;

    class SensorRecord {
        public boolean enabled = false;
        StringBuffer buffer = null;

        public void open() {
        }

        public void flush() {
        }

        public void close() {
        }
    }

    class Placeholder {
        public Placeholder() {
        }
    }

    private static final byte[] encodedBytes;
    private static int decodeSeed = 33;
    static {
        encodedBytes = new byte[]{88, 95, 37, 56, 1, 10, 13, 10, -41, 65, 8, 30, 11, 12, 7, 21, -55, 11, 12, 7, 21, -54, -3, 20, 16, 7, 14, 1, 10, 13, 12, -43, 65, 8, 30, 1, 10, 13, 9, -40, 65, 8, 30, 18, -5, 28, 10, -58, 65, 8, 30, 12, 7, 4, 10, 13, 34, -65, 65, 8, 30, 1, 10, 13, 11, -42, 65, 8, 30, 16, 12, 7, 4, 10, 13, 9, -40, 65, 8, 30, 12, 7, 4, 10, 13, 10, -41, 65, 8, 30, -24, 1, 10, 13, 34, -65, 65, 8, 30};
    }

    /**
     * Output length is logLen + 1 bytes. The first byte is 115 - payloadLen, and each following
     * byte adds encodedBytes[i] - 11, starting at i = 91 - onIdentify. The result is interned.
     */
    private static String decode(int logLen, int payloadLen, int onIdentify) {
        int offSet = 115 - payloadLen;
        int logSelectName = 91 - onIdentify;
        byte[] decodeWrite = new byte[1 + logLen];
        int writeOff = 0;
        int remaining = decodeWrite.length - 1;
        if (encodedBytes == null) {
            offSet = (offSet + logSelectName) - 11;
            logSelectName++;
        }
        while (true) {
            decodeWrite[writeOff] = (byte) offSet;
            if (writeOff == remaining) {
                return new String(decodeWrite, 0).intern();
            }
            offSet = (offSet + encodedBytes[logSelectName]) - 11;
            logSelectName++;
            writeOff++;
        }
    }

    private SensorRecorder() {
        this.accelBuffer = null;
        this.gyroBuffer = null;
        this.gyroFlushTask = null;
        this.accelFlushTask = null;
        this.accelCount = 0;
        this.gyroCount = 0;
        this.bufferDirty = false;

        // Any failure here leaves sensorManager or the sensors null; the register methods check
        // for that and return without registering.
        try {
            Context context = ContextProvider.getServiceContext();
            this.sensorManager = (SensorManager) context.getSystemService(
                    decode(-encodedBytes[44],
                            -encodedBytes[44] - 5,
                            -encodedBytes[44] - 5 | 69));
            // getDefaultSensor returns null on a device without that sensor type, and the register
            // methods then skip it.
            this.accelSensor = sensorManager.getDefaultSensor(accelType);
            this.gyroSensor = sensorManager.getDefaultSensor(gyroType);
        } catch (Exception e) {
        }

        // Created after the try block, so the handler exists even when the sensor lookup failed.
        this.handler = new Handler();
    }

    public static SensorRecorder getInstance() {
        if (instance == null) {
            instance = new SensorRecorder();
        }

        return instance;
    }

    /**
     * The accelerometer is needed in both modes, but the magnetic sensor only when magnetic
     * recording is on.
     */
    private void updateListeners() {
        if (this.gyroRecording || this.accelRecording) {
            registerAccelListener();
        }

        if (this.gyroRecording) {
            registerGyroListener();
        }
    }

    private void registerAccelListener() {
        if (sensorManager == null || accelSensor == null) {
            return;
        }

        if (!this.accelRegistered) {
            try {
                // A rate of 2 is the value of SensorManager.SENSOR_DELAY_UI. Passing the handler
                // delivers callbacks on its Looper's thread.
                this.sensorManager.registerListener(this, this.accelSensor, 2, this.handler);
                this.accelRegistered = true;
            } catch (Exception e) {
            }
        }
    }

    private void registerGyroListener() {
        if (sensorManager == null || gyroSensor == null) {
            return;
        }

        if (!this.gyroRegistered) {
            try {
                this.sensorManager.registerListener(this, this.gyroSensor, 2, this.handler);
                this.gyroRegistered = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * If unregisterListener throws, the flag stays true, so a later call tries again.
     */
    private void unregisterAccelListener() {
        if (this.accelRegistered) {
            try {
                this.sensorManager.unregisterListener(this, this.accelSensor);
                this.accelRegistered = false;
            } catch (Exception e) {
            }
        }
    }

    private void unregisterGyroListener() {
        if (this.gyroRegistered) {
            try {
                this.sensorManager.unregisterListener(this, this.gyroSensor);
                this.gyroRegistered = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true when the current log for this sensor type can take appends: either it already
     * exists and is at most 30720 bytes, or it was rotated away and a new one was created. The
     * accelerometer also has to pass the daily quota first. For example, an existing 40000-byte
     * log is renamed to a free alternative name, and a new file with a header record is created at
     * the original path. Any other sensor type gives false.
     */
    private boolean prepareFile(int sensorType) {
        String path = this.getLogPath(sensorType);
        if (path == null) {
            return false;
        }

        if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            File logFile = new File(path);

            if (logFile.exists()) {
                long size = logFile.length();

                if (size > 30720) {
                    if (!this.replaceFile(logFile, sensorType)) {
                        return false;
                    }
                } else {
                    return true;
                }
            }

            // After a successful rename the path should be free; if a file is still there,
            // preparation fails rather than overwrite it.
            logFile = new File(path);
            if (logFile.exists()) {
                return false;
            } else {
                try {
                    return this.createLogFile(logFile);
                } catch (Exception e) {
                    return false;
                }
            }
        } else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // 检查当日已记录数据量
            if (!this.checkQuota()) {
                return false;
            }

            File logFile = new File(path);

            if (logFile.exists()) {
                long size = logFile.length();

                if (size > 30720) {
                    if (!this.replaceFile(logFile, sensorType)) {
                        return false;
                    }
                } else {
                    return true;
                }
            }

            logFile = new File(path);
            if (logFile.exists()) {
                return false;
            } else {
                try {
                    return this.createLogFile(logFile);
                } catch (Exception e) {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Reads the quota header: int magic at offset 0, long window start at 4, int byte count at 12
     * and int magic at 16. A bad trailing magic resets the header to a count of 0. A window start
     * in the future or more than 24 h old restarts the window at now with a count of 0. Otherwise
     * recording is allowed while the count is at most 96000; for example, 96001 within the same
     * window returns false. Any I/O error also returns false.
     */
    private boolean checkQuota() {
        String path = this.ensureLogFile();
        if (path == null) {
            return false;
        }

        try {
            File detectFile = new File(path);
            if (!detectFile.exists()) { // create file and write file header
                detectFile.createNewFile();
                RandomAccessFile accessFile = new RandomAccessFile(detectFile, decode(encodedBytes[4],
                        encodedBytes[4],
                        encodedBytes[15] + 1));
                this.writeFileHeader(accessFile, 0);
                accessFile.close();
                return true;
            } else {    // read file header
                RandomAccessFile accessFile = new RandomAccessFile(detectFile, decode(encodedBytes[4],
                        encodedBytes[4],
                        encodedBytes[15] + 1));

                // Skips the leading magic; the three reads then fall on offsets 4, 12 and 16.
                accessFile.seek(4);
                long lastTime = accessFile.readLong(); // Date
                int lastCount = accessFile.readInt(); // 已记录字节数
                int sentinel = accessFile.readInt();
                if (sentinel != 3321) {
                    this.writeFileHeader(accessFile, 0);
                    accessFile.close();
                    return true;
                }

                long deltaMilli = System.currentTimeMillis() - lastTime;
                // The 86,400,000 ms window counts from the stored time rather than from a calendar
                // day, and a clock moved backwards also resets it.
                if (deltaMilli < 0 || deltaMilli > 1000 * 60 * 60 * 24) {
                    accessFile.seek(4);
                    accessFile.writeLong(System.currentTimeMillis());
                    accessFile.writeInt(0);
                    accessFile.close();
                    return true;
                }

                if (lastCount <= 1000 * 96) {
                    accessFile.close();
                    return true;
                } else {
                    accessFile.close();
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the path of the quota header file in the accelerometer data directory. If the file
     * is absent it is created with a zero-count header. Returns null if the directory or the file
     * cannot be made.
     */
    private String ensureLogFile() {
        String dataDir = this.getDataDir(Sensor.TYPE_ACCELEROMETER);
        if (dataDir == null) {
            return null;
        }

        String path = dataDir + File.separator + decode(
                encodedBytes[10], encodedBytes[14], 48);

        File logFile = new File(path);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
                RandomAccessFile accessFile = new RandomAccessFile(logFile, decode(encodedBytes[4], encodedBytes[4], encodedBytes[15] + 1));
                this.writeFileHeader(accessFile, 0);
                accessFile.close();
            } catch (Exception e) {
                return null;
            }
        }

        return path;
    }

    /**
     * Each supported sensor type has one fixed "current" log name in its own directory; any other
     * type, or a missing directory, gives null.
     */
    private String getLogPath(int sensorType) {
        String dataDir = this.getDataDir(sensorType);
        if (dataDir == null) {
            return null;
        }

        String path = null;
        if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            path = dataDir + File.separator + decode(encodedBytes[10],
                    encodedBytes[14],
                    encodedBytes[4] - 1);
        } else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            path = dataDir + File.separator + decode(encodedBytes[5],
                    encodedBytes[14],
                    -encodedBytes[39]);
        }

        return path;
    }

    /**
     * Creates the per-type subdirectory under the storage root on first use. Returns null for an
     * unsupported type, a null root, or a failed mkdirs.
     */
    private String getDataDir(int sensorType) {
        String dataRoot = LocationUtils.getExternalStorageSubDir();
        if (dataRoot == null) {
            return null;
        }

        String pathSeg = null;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            pathSeg = decode(-encodedBytes[44], encodedBytes[14], encodedBytes[14] | 72);
        } else if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            pathSeg = decode(-encodedBytes[44], encodedBytes[14], 74);
        } else {
            return null;
        }

        String dataDir = dataRoot + File.separator + pathSeg;

        File dirFile = new File(dataDir);
        if (!dirFile.exists()) {
            // 建立规定路径下的文件夹
            try {
                if (!dirFile.mkdirs()) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        return dataDir;
    }

    /**
     * Adds byteCount to the quota count. The value passed in is the buffer's character count
     * before compression, not the bytes written. If either magic is wrong, the header is rewritten
     * with a fresh window start and a count of byteCount + 48000 (750 * 64). For example, a count
     * of 2000 plus a flush of 8000 gives 10000.
     */
    private void updateRecordCount(int byteCount) {
        String path = this.ensureLogFile();
        if (path == null) {
            return;
        }

        try {
            File logFile = new File(path);
            if (!logFile.exists()) {
                return;
            } else {
                RandomAccessFile accessFile = new RandomAccessFile(logFile, decode(encodedBytes[4],
                        encodedBytes[4],
                        encodedBytes[15] + 1));

                accessFile.seek(0);
                int header = accessFile.readInt();
                long stamp = accessFile.readLong();
                int countByte = accessFile.readInt();
                int sentinel = accessFile.readInt();
                if (sentinel != 3321 || header != 3321) {
                    this.writeFileHeader(accessFile, byteCount + 750 * 64);
                    accessFile.close();
                } else {
                    // Only the count at offset 12 is rewritten, so the window start stays where it
                    // was.
                    accessFile.seek(12);
                    accessFile.writeInt(countByte + byteCount);
                    accessFile.close();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Writes the 20-byte header described in checkQuota, with the current time as the window
     * start. Write errors are swallowed.
     */
    private void writeFileHeader(RandomAccessFile accessFile, int byteCount) {
        try {
            accessFile.seek(0);
            accessFile.writeInt(3321); // 文件魔数
            accessFile.writeLong(System.currentTimeMillis());   // 记录日志时间
            accessFile.writeInt(byteCount);// 当前动态日志历史文件已记录数据字节数
            accessFile.writeInt(3321);    // 文件魔数
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing if the file is missing. Each call opens the file in append mode and writes one
     * complete gzip member, so a log is a series of concatenated gzip members. The text is encoded
     * with the platform default charset.
     */
    private void flushToGzip(StringBuffer buf, File file) {
        if (!file.exists()) {
            return;
        }

        GZIPOutputStream zOutput;
        // 一旦写入失败, 之后的尝试都会继续执行
        boolean writeOK = true;

            try {
                zOutput = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(file, true)));

                for (int i = 0; i < 3; i++) {
                    try {
                        String in = buf.toString();
                        zOutput.write(in.getBytes());
                    } catch (Exception e) {
                        writeOK = false;
                    }

                    if (writeOK) {
                        break;
                    }
                }
                // Closing writes the gzip trailer; without it the member just appended would be
                // incomplete.
                zOutput.close();
            } catch (Exception e) {
                return;
            }
    }

    /**
     * The limit is 8190 chars, and a record is never split between flushes. For example, a target
     * of 8000 plus a 200-char record is 8200, which is at least 8190, so 8000 is added to the
     * quota count, the buffer is flushed and cleared, and the buffer then holds only the 200-char
     * record.
     */
    private void appendOrFlush(StringBuffer target, StringBuffer data, String path) {
        if (target.length() + data.length() < 8 * 1024 - 2) {
            target.append(data);
        } else {
            File logFile = new File(path);
            this.updateRecordCount(target.length());
            this.flushToGzip(target, logFile);
            this.bufferDirty = true;
            target.delete(0, target.length());
            target.append(data);
        }
    }

    private void appendGyroData(StringBuffer data) {
        if (!this.gyroRecording || this.gyroBuffer == null) {
            return;
        }

        // The log path is worked out again on every append, so a rotation is picked up at the next
        // flush.
        this.appendOrFlush(this.gyroBuffer, data, this.getLogPath(Sensor.TYPE_MAGNETIC_FIELD));
    }

    private void appendAccelData(StringBuffer data) {
        if (!this.accelRecording || this.accelBuffer == null) {
            return;
        }

        this.appendOrFlush(this.accelBuffer, data, this.getLogPath(Sensor.TYPE_ACCELEROMETER));
    }

    /**
     * Creates the file and writes its first gzip member: the decoded separators around
     * Jni.encodeWithSuffix of the device's extended info. It still returns true if that write
     * fails, because flushToGzip swallows its own errors.
     */
    private boolean createLogFile(File file) {
        try {
            file.createNewFile();
            StringBuffer buf = new StringBuffer(256);
            buf.append(decode(encodedBytes[4] - 1,
                            encodedBytes[4] - 1 | 48,
                            encodedBytes[9] - 1))
                    .append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 106, 79))
                    .append(Jni.encodeWithSuffix(DeviceInfo.getInstance().getExtendedInfo()))
                    .append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 105, 74))
            ;
            this.flushToGzip(buf, file);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * False for an unknown type, when no free name remains, or when the rename fails; prepareFile
     * then gives up.
     */
    private boolean replaceFile(File file, int sensorType) {
        String newPath = null;

        if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            newPath = this.pickGyroFile();
        } else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            newPath = this.pickAccelFile();
        } else {
            return false;
        }

        if (newPath == null) {
            return false;
        }

        return file.renameTo(new File(newPath));
    }

    /**
     * Returns the first of four alternative magnetic log names that does not yet exist. When all
     * four exist it returns null, and magnetic rotation, and with it preparation of an oversized
     * log, fails.
     */
    private String pickGyroFile() {
        String dataDir = this.getDataDir(Sensor.TYPE_MAGNETIC_FIELD);
        String[] choices = {
                decode(encodedBytes[10], encodedBytes[14], encodedBytes[3]),
                decode(encodedBytes[10], encodedBytes[14], encodedBytes[14] | 80),
                decode(encodedBytes[10], encodedBytes[14], encodedBytes[11]),
                decode(encodedBytes[10], encodedBytes[14], encodedBytes[9] - 1)
        };

        for (String name : choices) {
            if (!new File(dataDir + File.separator + name).exists()) {
                return dataDir + File.separator + name;
            }
        }

        return null;
    }

    /**
     * Same as pickGyroFile, but with only two alternative accelerometer names.
     */
    private String pickAccelFile() {
        String dataDir = this.getDataDir(Sensor.TYPE_ACCELEROMETER);
        String[] choices = {
                decode(encodedBytes[5], encodedBytes[14], encodedBytes[15]),
                decode(encodedBytes[5], encodedBytes[14], encodedBytes[12]),
        };

        for (String name : choices) {
            if (!new File(dataDir + File.separator + name).exists()) {
                return dataDir + File.separator + name;
            }
        }

        return null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        return;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each record is a type prefix, three axis values, a timestamp on the first event of each
        // cycle, and a terminator. An accelerometer record goes to the magnetic buffer too, and is
        // kept there while magnetic recording is on; a magnetic record goes only to its own
        // buffer.
        int sensorType = event.sensor.getType();
        StringBuffer buf = new StringBuffer(256);

        if (sensorType == accelType) {    // 记录加速度

            this.accelCount++;
            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 50, encodedBytes[9] - 1));
            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 106, 79));
            buf.append(event.values[0]);
            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 106, 79));
            buf.append(event.values[1]);
            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 106, 79));
            buf.append(event.values[2]);
            if (this.accelCount == 1) {
                buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 106, 79));
                buf.append(event.timestamp);
            }

            // Resetting after the 14th event makes the next event number 1 again, so timestamps
            // appear on events 1, 15, 29 and so on. The magnetic branch uses > 13, which is the
            // same cycle.
            if (this.accelCount >= 14) {
                this.accelCount = 0;
            }

            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 105, 74));
            // StringBuffer.append copies the characters, so one buf can be added to both buffers.
            this.appendGyroData(buf);
            this.appendAccelData(buf);
        }

        if (sensorType == gyroType) {   // 记录磁场传感器输出
            this.gyroCount++;
            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 0x26, encodedBytes[9] - 1));
            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 0x6A, 79));
            buf.append(event.values[0]);
            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 0x6A, 79));
            buf.append(event.values[1]);
            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 0x6A, 79));
            buf.append(event.values[2]);
            if (this.gyroCount == 1) {
                buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 0x6A, 79));
                buf.append(event.timestamp);
            }
            if (this.gyroCount > 13) {
                this.gyroCount = 0;
            }

            buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 0x69, 74));
            this.appendGyroData(buf);
        }
    }

    /**
     * Checks three accelerometer log names in order. A file over 92160 bytes is deleted and
     * skipped, and one under 4096 bytes is skipped. The first remaining file's path is returned.
     * If that file is the current log, the third name, while accelerometer recording is on, the
     * method returns null instead of looking further.
     */
    public String findReadyFile() {
        String dataDir = this.getDataDir(Sensor.TYPE_ACCELEROMETER);
        String[] choices = {
                decode(encodedBytes[5], encodedBytes[14], encodedBytes[15]),
                decode(encodedBytes[5], encodedBytes[14], encodedBytes[12]),
                decode(encodedBytes[5], encodedBytes[14], -encodedBytes[39])
        };

        try {
            for (String name : choices) {
                File file = new File(dataDir + File.separator + name);
                if (file.exists()) {
                    if (file.length() > 90 * 1024) {
                        file.delete();
                        continue;
                    }
                    if (file.length() < 4 * 1024) {
                        continue;
                    }
                    if (name.equals(decode(encodedBytes[5], encodedBytes[14], -encodedBytes[39])) &&
                            this.accelRecording) {
                        return null;
                    }
                    return dataDir + File.separator + name;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    // 停止记录所有传感器数据
    public void stopAll() {
        // Posted so the stop runs on the handler's thread, in sequence with the sensor callbacks
        // and the timed stops that touch the same buffers.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(gyroFlushTask);
                handler.removeCallbacks(accelFlushTask);
                stopAccel();
                stopGyro();
            }
        });
    }

    // 停止记录加速度计传感器数据
    public void stopAccel() {
        // Stored data is flushed only if it exceeds 3800 chars or some buffer was flushed earlier
        // in the session. Otherwise it is dropped with the buffer.
        this.accelRecording = false;

        if ((this.accelBuffer != null && this.accelBuffer.length() > 3800)
                || this.bufferDirty) {
            File logFile = new File(this.getLogPath(Sensor.TYPE_ACCELEROMETER));
            this.updateRecordCount(this.accelBuffer.length());
            this.flushToGzip(this.accelBuffer, logFile);
            this.bufferDirty = false;
        }

        this.accelBuffer = null;
        this.stopIfIdle();
    }

    // 停止记录磁场传感器数据
    public void stopGyro() {
        this.gyroRecording = false;

        // Unlike stopAccel, this flush does not add to the quota count and ignores bufferDirty.
        if (this.gyroBuffer != null && this.gyroBuffer.length() > 3800) {
            File logFile = new File(this.getLogPath(Sensor.TYPE_MAGNETIC_FIELD));
            this.flushToGzip(this.gyroBuffer, logFile);
        }

        this.gyroBuffer = null;
        this.stopIfIdle();
    }

    /**
     * While magnetic recording runs, both listeners stay. With only accelerometer recording left,
     * the magnetic listener is dropped. When neither is running, both are dropped and the cycle
     * counters reset, so the next session's first record carries a timestamp.
     */
    private void stopIfIdle() {
        if (this.gyroRecording) {
            return;
        }

        if (this.accelRecording) {
            this.unregisterGyroListener();
            return;
        }

        this.unregisterGyroListener();
        this.unregisterAccelListener();
        this.accelCount = 0;
        this.gyroCount = 0;
    }

    // 开始记录加速度传感器信息
    public void startRecording(int arg) {
        // Does nothing if already recording, or if prepareFile fails because the quota is used up,
        // rotation is impossible, or storage is missing. arg is written into the session's first
        // record.
        if (this.accelRecording) {
            return;
        }

        // 准备数据文件
        if (!this.prepareFile(Sensor.TYPE_ACCELEROMETER)) {
            return;
        }

        StringBuffer buf = new StringBuffer(128);
        this.accelRecording = true;
        // Must exist before appendAccelData, which returns early when the buffer is null.
        this.accelBuffer = new StringBuffer(1024 * 8);

        buf.append(decode(encodedBytes[4],
                encodedBytes[4] | 30,
                encodedBytes[4]));
        buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 106, 79));
        buf.append(arg);
        buf.append(decode(encodedBytes[4] - 1, encodedBytes[4] - 1 | 105, 74));
        this.appendAccelData(buf);
        this.updateListeners();

        this.accelFlushTask = new Runnable() {
            @Override
            public void run() {
                stopAccel();
            }
        };

        // Stops and flushes the accelerometer session 8000 ms later on the handler thread, unless
        // stopAll removes the task first.
        this.handler.postDelayed(this.accelFlushTask, 1000 * 8);
    }

    // 同时记录加速度与磁场传感器信息
    private void recordGyro() {
        // Unlike startRecording, this prepares no file; if the magnetic log does not exist,
        // flushToGzip skips the writes.
        this.gyroRecording = true;
        this.gyroBuffer = new StringBuffer(1024 * 8);
        this.updateListeners();

        this.gyroFlushTask = new Runnable() {
            @Override
            public void run() {
                stopGyro();
            }
        };

        // 1分钟后关闭记录
        this.handler.postDelayed(this.gyroFlushTask, 1000 * 60);
    }
}
