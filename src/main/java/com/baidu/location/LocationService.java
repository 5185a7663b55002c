/*
 * Runs the location work of an Android service on a shared handler thread. onCreate builds
 * ServiceHandler and a Messenger over it and posts message 0, which starts the modules there.
 * Clients get the Messenger's binder from onBind, and their messages are routed by what code to
 * the modules while running is true. onDestroy clears running, stops listeners and posts message
 * 1, which stops the remaining modules and may kill the process.
 */
package com.baidu.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.util.Log;

public class LocationService extends Service implements LocationSource, LocationObserver, LLSInterface
{
	private static final byte[] encodedStrings = {23, -19, 117, 5, 1, -4, -1, 12, -18, -3, 2, 11, -3, -15, -1, -6, -7, 14, -14, -5, 20, -12, 0, -9, 4, -18, 84, -77, -4, 11, 1, -20, 10, -7, 0, 77, -84, 13, -14, -5, 12, 5, -3, 68, -84, -2, 4, -2, 79, -15, -1, -1, -2, 2, -20, 13, 7, -6, -2, -18, 1, -3, -6, 2, 5, -7, -20, 20, -3, -12, -5, 10, -7, 0, 0, -9, 4, -18, 21, -14, -4, 11, 1, -20, 10, -7, 0, 14, -21, 13, -14, -5, 12, 5, -3, 0, -9, 4, -18, 84, -77, -4, 11, 1, -20, 10, -7, 0, 77, -84, 13, -14, -5, 12, 5, -3, 68, -84, -2, 18, -18, -3, 66, 16, -15, -1, -1};
	private static int decryptKey = 17;
	static ServiceHandler serviceHandler = null;
	private HandlerThread handlerThread;
	private Looper looper;
	Messenger messenger = null;
	private static Context appContext = null;
	/**
	 * Set by startModules and cleared by onDestroy. ServiceHandler dispatches client codes only
	 * while it is true.
	 */
	public static boolean running = false;
	public static long extraTimestamp;
	public static boolean debugEnabled;
	/**
	 * Read from the bind extras. When it is false, stopModules kills the process.
	 */
	private boolean killOnStop = false;
	/**
	 * Set in onCreate. CrashHandler compares it with the clock to detect crashes in the first 10
	 * s.
	 */
	private static long startupTime = 0L;

	// Rebuilds a string packed into encodedStrings
	private static String decode(int offset1, int offset2, int length)
	{
		int count = 0;
		// Output starts at offset1 + 98, and each later byte subtracts the next table entry plus
		// one, reading from offset2 + 4. The string is 33 - length bytes long.
		int offset = offset1 + 98;
		int size = 33 - length;
		byte[] result = encodedStrings;
		int i = offset2 + 4;
		byte[] decoded = new byte[size];
		if (result == null)
		{
			i = i + 1;
			offset = size + -offset - 1;
		}
		while (true)
		{
			decoded[count] = (byte) offset;
			count = count + 1;
			if (count == size)
				break;
			byte step = result[i];
			i = i + 1;
			offset = offset + -step - 1;
		}
		return new String(decoded, 0).intern();
	}

	public static long getStartupTime()
	{
		return startupTime;
	}

	public static Handler getServiceHandler()
	{
		return serviceHandler;
	}

	/**
	 * Runs on the handler thread for message 1, after onDestroy has already cleared running and
	 * stopped the Wi-Fi scanner, config holder and network listener.
	 */
	private void stopModules()
	{
		CellTracker.getInstance().stop();
		LocationController.getInstance().resetRequest();
		ModeManager mm = ModeManager.getInstance();
		mm.stopMode();
		LocationCacheManager.flushAllQueues();
		LocationDispatcher.getInstance().clearClients();
		// The process is killed unless the bind option stored in killOnStop was true.
		if (!killOnStop)
			Process.killProcess(Process.myPid());
	}

	/**
	 * Sets running before starting the modules, and ends by uploading any crash record left by an
	 * earlier run.
	 */
	private void startModules()
	{
		running = true;
		CellTracker.getInstance().start();
		WifiScanner.getInstance().startListening();
		DeviceInfo.getInstance();
		ConfigHolder cm = ConfigHolder.getInstance();
		cm.start();
		MessageDispatcher.getInstance().onStop();
		LocationController.getInstance().allowRequest();
		LocationCache.getInstance().scheduleCleanup();
		LocationConfigManager.getInstance().loadConfig();
		NetworkStateListener.getInstance().register();
		CrashHandler.getInstance().reportPendingCrash();
	}

	private void handleDataMessage(Message msg)
	{
		if (msg == null)
			return;
		Object obj = msg.obj;
	}

	private void handleLocationMessage(Message msg)
	{
		LocationDispatcher.getInstance().unregisterClient(msg);
	}

	/**
	 * Message 11 registers a client and then starts the config and offline-data update checks.
	 */
	private void handleStartMessage(Message msg)
	{
		LocationDispatcher dispatcher = LocationDispatcher.getInstance();
		dispatcher.registerClient(msg);
		LocationConfigManager.getInstance().checkUpdate();
		OfflineDataUpdater.getInstance().scheduleUpdateCheck();
	}

	private void handleRequestMessage(Message msg)
	{
		LocationDispatcher.getInstance().updateClientConfig(msg);
	}

	@Override
	public double getVersion()
	{
		// Equals the float 5.2F widened to double.
		return 5.199999809265137;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// With no extras, or with the first flag false, CrashHandler becomes the process-wide
		// default uncaught-exception handler.
		boolean softFix = false;
		Bundle options = intent.getExtras();
		if (options != null)
		{
			softFix = options.getBoolean(decode(encodedStrings[4], 56, encodedStrings[119]));
			killOnStop = options.getBoolean(decode(-encodedStrings[23], encodedStrings[22], encodedStrings[78]));
			debugEnabled = options.getBoolean(decode(encodedStrings[10], 48, 24));
			extraTimestamp = options.getLong(decode(encodedStrings[56], encodedStrings[11], decryptKey | 8));
		}
		if (!softFix)
			Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		// Clients reach the service only through this Messenger, whose messages land on
		// serviceHandler.
		return messenger.getBinder();
	}

	@Override
	public boolean onUnBind(Intent intent)
	{
		return false;
	}

	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}

	@Override
	public void onCreate(Context context)
	{
		// Taken before anything else, so CrashHandler's 10 s startup window begins here.
		startupTime = System.currentTimeMillis();
		appContext = context;
		// All messages run serially on this shared thread's looper, including startup and
		// shutdown.
		handlerThread = HandlerThreadProvider.getSharedThread();
		looper = handlerThread.getLooper();
		serviceHandler = new ServiceHandler(looper);
		messenger = new Messenger(serviceHandler);
		// Message 0 defers startModules to the handler thread.
		serviceHandler.sendEmptyMessage(0);
		Log.d(decode(encodedStrings[22], encodedStrings[22] | 0x46, encodedStrings[11]), decode(encodedStrings[22], encodedStrings[22] | 0x5b, encodedStrings[22]) + Process.myPid());
	}

	@Override
	public void onDestroy()
	{
		// Clearing running stops dispatch of further client messages. Message 1 is still handled
		// because it is tested outside the running check.
		running = false;
		WifiScanner.getInstance().stopScanning();
		CacheCleaner.getInstance().clear();
		MessageDispatcher.getInstance().release();
		ConfigHolder cm = ConfigHolder.getInstance();
		cm.stop();
		NetworkStateListener.getInstance().unregister();
		serviceHandler.sendEmptyMessage(1);
		Log.d(decode(encodedStrings[22], encodedStrings[22] | 0x46, encodedStrings[11]), decode(encodedStrings[22], encodedStrings[119], encodedStrings[10]));
	}

	public class ServiceHandler extends Handler
	{
		public ServiceHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Codes not listed, and every code while stopped, are ignored by the switch. Codes 0
			// and 1 are tested after it regardless of running.
			if (running)
				switch (msg.what)
				{
				case 11:
					handleStartMessage(msg);
					break;
				case 15:
					handleRequestMessage(msg);
					break;
				case 12:
					handleLocationMessage(msg);
					break;
				case 57:
					handleDataMessage(msg);
					break;
				case 28:
					LocationCache.getInstance().handleMessage(msg);
					break;
				case 22:
					LocationController.getInstance().onMessage(msg);
					break;
				case 41:
					LocationController.getInstance().resumeDeferred();
					break;
				case 111:
					ModeManager mm = ModeManager.getInstance();
					mm.stopMode();
					break;
				case 110:
					mm = ModeManager.getInstance();
					mm.startMode();
					break;
				case 203:
					CellDataCache cache = CellDataCache.getInstance();
					cache.dispatchMessage(msg);
					break;
				case 206:
					NetworkDispatcher nd = NetworkDispatcher.getInstance();
					Context ctx = AppContext.getServiceContext();
					nd.dispatch(ctx, msg);
					break;
				case 207:
					Context ctx2 = AppContext.getServiceContext();
					AppLauncher.launch(ctx2);
					break;
				case 201:
					cache = CellDataCache.getInstance();
					cache.snapshotCell();
					break;
				case 202:
					cache = CellDataCache.getInstance();
					cache.clearSnapshot();
					break;
				case 25:
					LocationManagerImpl lmi = LocationManagerImpl.getInstance();
					lmi.handleMessage2(msg);
					break;
				}
			if (msg.what == 0)
				startModules();
			if (msg.what == 1)
				stopModules();
			super.handleMessage(msg);
		}
	}
}
