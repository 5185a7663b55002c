/*
 * Saves an uncaught exception and device data to a fixed-layout file on external storage, then
 * kills the process. A later run of reportPendingCrash uploads any record whose upload failed. The
 * file holds an int status flag at 280, a write timestamp at 300, device data as length plus bytes
 * from 308, and the stack trace as length plus bytes from 600. Uploads are sent only over Wi-Fi,
 * and a new record replaces an old one only after a week.
 */
package com.baidu.location;

import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CrashHandler implements Thread.UncaughtExceptionHandler, LocationSource, LocationObserver
{
	private static final byte[] encodedStrings = {85, 79, -42, 79, -12, 0, 4, 66, -53, -12, 1, 0, 9, 2, -17, 11, -6, 1, 64, -70, 11,
	    -4, 8, -10, -6, 1, 52, 53, -5, 1, 14, 57, -11, -12, 0, 4, 66, -69, 4, 12, -8, 6, -15, 70, -70, 11, -4, 8,
	    -10, -6, 1, -54, -13, 0, 3, -3, 19, -7, -13, 69, -54, 3, -19, -69, 2, 17, -2, -2, -14};
	private static int decryptKey = 57;
	private static CrashHandler instance = null;

	// Rebuilds a string packed into encodedStrings
	private static String decode(int offset1, int length, int startPos)
	{
		// Each output byte is the previous one minus the next table entry. Output starts at 117 -
		// offset1 and is 23 - length bytes long, and the table is read from index 63 - startPos.
		int value = 117 - offset1;
		int index = 62 - startPos;
		int size = 23 - length;
		int count = 0;
		byte[] result = new byte[size];
		if (encodedStrings == null)
			value = index + -size;
		while (true)
		{
			result[count] = (byte) value;
			count++;
			index++;
			if (count == size)
				break;
			value = value + -encodedStrings[index];
		}
		// Interning lets repeated calls with the same arguments share one String.
		return new String(result, 0).intern();
	}

	private CrashHandler()
	{
	}

	public static CrashHandler getInstance()
	{
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	private String formatStackTrace(Throwable throwable)
	{
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		printWriter.close();
		return writer.toString();
	}

	/**
	 * startModules calls this at service start, so a record left by an earlier crash is retried on
	 * each start until it is sent.
	 */
	public void reportPendingCrash()
	{
		try
		{
			String storagePath = Environment.getExternalStorageDirectory().getPath();
			String path = storagePath + decode(encodedStrings[43], decryptKey & 84, encodedStrings[5]);
			path = path + decode(encodedStrings[43], -encodedStrings[23], encodedStrings[39]);
			File f = new File(path);
			if (!f.exists())
				return;
			RandomAccessFile file = new RandomAccessFile(f, decode(encodedStrings[54], 21, 35));
			byte[] dataBuffer;
			// 1326 marks a record whose upload failed. 12346 marks one that was sent or never
			// needed sending.
			file.seek(280L);
			if (1326 == file.readInt())
			{
				String deviceData = null;
				String stackTrace = null;
				file.seek(308L);
				int dataLength = file.readInt();
				// A stored length outside 1..2047 leaves that field null instead of allocating
				// from a bad size.
				if ((dataLength > 0) && (dataLength < 2048))
				{
					dataBuffer = new byte[dataLength];
					file.read(dataBuffer, 0, dataLength);
					deviceData = new String(dataBuffer, 0, dataLength);
				}
				file.seek(600L);
				dataLength = file.readInt();
				if ((dataLength > 0) && (dataLength < 2048))
				{
					dataBuffer = new byte[dataLength];
					file.read(dataBuffer, 0, dataLength);
					stackTrace = new String(dataBuffer, 0, dataLength);
				}
				// Only a successful upload clears the flag, so a failed attempt is tried again on
				// the next start.
				if (uploadCrashReport(deviceData, stackTrace))
				{
					file.seek(280L);
					file.writeInt(12346);
				}
			}
			file.close();
			return;
		}
		catch (Exception localException)
		{
		}
	}

	/**
	 * Sets the flag to 12346 first and changes it to 1326 only if the immediate upload fails,
	 * which leaves the record for reportPendingCrash. A null file or a null string throws inside
	 * the try, and nothing more is written.
	 */
	public void writeCrashFile(File file, String deviceData, String stackTrace)
	{
		try
		{
			RandomAccessFile rand = new RandomAccessFile(file, decode(encodedStrings[54], 21, 35));
			rand.seek(280L);
			rand.writeInt(12346);
			rand.seek(300L);
			rand.writeLong(System.currentTimeMillis());
			byte[] dataBytes = deviceData.getBytes();
			// Device data must end before the stack trace at 600 (312 + 288).
			int dataLength = Math.min(dataBytes.length, 288);
			rand.writeInt(dataLength);
			rand.write(dataBytes, 0, dataLength);
			rand.seek(600L);
			byte[] stackBytes = stackTrace.getBytes();
			// The trace is written at full length, but reportPendingCrash reads it back only when
			// it is shorter than 2048 bytes.
			rand.writeInt(stackBytes.length);
			rand.write(stackBytes, 0, stackBytes.length);
			if (!uploadCrashReport(deviceData, stackTrace))
			{
				rand.seek(280L);
				rand.writeInt(1326);
			}
			rand.close();
			return;
		}
		catch (Exception localException)
		{
		}
	}

	/**
	 * Returns true only for HTTP status 200 while Wi-Fi is connected. No Wi-Fi, any other status,
	 * or any exception gives false.
	 */
	boolean uploadCrashReport(String deviceData, String stackTrace)
	{
		if (!WifiScanner.isWifiConnected())
			return false;
		try
		{
			HttpPost request = new HttpPost(LocationUtils.PREFIX_NAME);
			List params = new ArrayList();
			int keyBase = decryptKey & 84;
			// Both form fields use the same key base and differ only in start position, 36 versus
			// 37.
			params.add(new BasicNameValuePair(decode(keyBase, keyBase + 5, 36), deviceData));
			params.add(new BasicNameValuePair(decode(keyBase, keyBase + 5, 37), stackTrace));
			request.setEntity(new UrlEncodedFormEntity(params, decode(encodedStrings[5], encodedStrings[5] | 0x12, 34)));
			HttpClient client = new DefaultHttpClient();
			// Both client parameters are set to 12000.
			client.getParams().setParameter(decode(-encodedStrings[52], encodedStrings[5], encodedStrings[5] | 0x3b), 12000);
			client.getParams().setParameter(decode(-encodedStrings[52], encodedStrings[6], encodedStrings[6] | 0x1a), 12000);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200)
				return true;
		}
		catch (Exception localException)
		{
		}
		return false;
	}

	/**
	 * Records the crash and then kills the process. The exception is not passed on to any earlier
	 * handler.
	 */
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		// This applies within 10 s of service startup and with a frame version below 5.2. A crash
		// within 40 s of the stored time deletes the cached jar; otherwise the stored time becomes
		// now. Example: with a stored time t, a crash at t+30 s deletes the jar, while one at t+50
		// s stores t+50 s.
		if ((10000L + LocationService.getStartupTime() > System.currentTimeMillis()) && (5.2F > AppContext.getFrameVersion()))
		{
			long lTime = TimeStore.getInstance().getFirstValue();
			if (40000L + lTime > System.currentTimeMillis())
			{
				File file = new File(LocationUtils.getServiceCacheDir() + File.separator + AppContext.getJarFileName());
				if (file.exists())
					file.delete();
			}
			else
				TimeStore.getInstance().setFirstValue(System.currentTimeMillis());
		}
		// With this flag off, the process dies and no record is written.
		if (!LocationConfigManager.enableCellular)
		{
			Process.killProcess(Process.myPid());
			return;
		}
		String deviceInfo = null;
		String stackTrace = null;
		try
		{
			stackTrace = formatStackTrace(throwable);
			// If formatting or gathering device data throws, the affected values stay null.
			String deviceData = DeviceInfo.getInstance().getInfo(false) + LocationDispatcher.getInstance().getClientsInfo();
			if (deviceData != null)
				deviceInfo = Jni.encodeWithSuffix(deviceData);
		}
		catch (Exception localException)
		{
		}
		try
		{
			String storagePath = Environment.getExternalStorageDirectory().getPath();
			String directoryPath = storagePath + decode(encodedStrings[43], decryptKey & 84, encodedStrings[5]);
			String path = directoryPath + decode(encodedStrings[43], -encodedStrings[23], encodedStrings[39]);
			File crashFile = new File(path);
			// A new file is written at once. An existing file is rewritten only when its stored
			// timestamp is more than 604800000 ms (7 days) old, so further crashes within a week
			// keep the first record.
			if (!crashFile.exists())
			{
				File directory = new File(directoryPath);
				if (!directory.exists())
					directory.mkdirs();
				boolean created = crashFile.createNewFile();
				// If createNewFile returns false, null is passed and writeCrashFile writes
				// nothing.
				writeCrashFile(created ? crashFile : null, deviceInfo, stackTrace);
			}
			else
			{
				RandomAccessFile rand = new RandomAccessFile(crashFile, decode(encodedStrings[54], 21, 35));
				rand.seek(300L);
				long lastCrashTime = rand.readLong();
				if (604800000 + lastCrashTime < System.currentTimeMillis())
					writeCrashFile(crashFile, deviceInfo, stackTrace);
				rand.close();
			}
		}
		catch (Exception localException)
		{
		}
		// Reached after the write attempt whether or not it succeeded.
		Process.killProcess(Process.myPid());
		return;
	}
}
