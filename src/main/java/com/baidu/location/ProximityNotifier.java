/*
 * Notifies registered listeners when the device's position comes within a listener's circle, up to
 * 3 notifications per listener. Listener centres are converted to a common coordinate type and
 * compared with each location fix by distance minus both radii. An AlarmManager broadcast, caught
 * by TimerReceiver, asks the LocationClient for a fix. That fix returns through
 * LocationEventListener to handleLocation, which notifies listeners and reschedules. The alarm
 * interval grows with the nearest gap: 10 s near, up to 10 minutes beyond 5000 m.
 */
package com.baidu.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import java.util.ArrayList;
import java.util.Iterator;

public class ProximityNotifier implements LocationSource, LocationObserver
{
	public final static String TIMER_NOTIFY_ACTION = "android.com.baidu.location.TIMER.NOTIFY";

	private static final byte[] encodedStrings = {86, -125, 31, 11, -57, 0, -11, -17, 6, -18, -1, 2, 1, 50, -57, -16, -2, 59, -56,
	    -3, -12, 1, -21, 67, -66, -7, 8, -2, -23, 7, -10, -3, 60, -42, 7, -8, 4, -17, 32, -36, -5, -9, 7, -1, -23,
	    0, -11, 54, -6, -15, 7, -21, 1};
	private static int decryptKey = 212;

	/**
	 * Null until the first addNotifyListener. Listeners stay in the list after reaching the notify
	 * limit.
	 */
	private ArrayList notifyListeners = null;
	/**
	 * Nearest positive gap in metres between the device's accuracy circle and any listener circle.
	 * It picks the timer interval.
	 */
	private float minDistance = Float.MAX_VALUE;

	private BDLocation lastLocation = null;
	private long lastLocationTime = 0;

	private LocationClient locationClient = null;
	private boolean receiverRegistered = false;
	private Context context = null;
	/**
	 * Length in ms of the pending alarm. 0 means no alarm is counted, which makes the next
	 * scheduleTimer reschedule.
	 */
	private int currentInterval = 0;
	private long lastScheduleTime = 0;
	/**
	 * Set after a notification that leaves the listener under its limit, so the next timer fires
	 * after 10 s. Cleared once used.
	 */
	private boolean forceShortInterval = false;
	private PendingIntent alarmIntent = null;
	private AlarmManager alarmManager = null;
	private TimerReceiver timerReceiver = null;
	private LocationEventListener locationListener = new LocationEventListener();

	// Rebuilds a string packed into encodedStrings
	private static String decode(int offset, int seed, int length)
	{
		// Produces length + 4 bytes starting from seed + 50. Each later byte subtracts the next
		// table entry plus 4, read from offset + 5 onward.
		int size = length + 4;
		int value = seed + 50;
		byte[] data = encodedStrings;
		int position = -1;
		int index = offset + 4;
		byte[] result = new byte[size];
		int last = size - 1;
		if (data == null)
			value = index + -value - 4;
		while (true)
		{
			index++;
			position++;
			result[position] = (byte) value;
			if (position == last)
				return new String(result, 0);
			value = value + -data[index] - 4;
		}
	}

	public ProximityNotifier(Context context, LocationClient locationClient)
	{
		this.context = context;
		this.locationClient = locationClient;
		this.locationClient.registerNotifyLocationListener(this.locationListener);
		this.alarmManager = (AlarmManager)this.context.getSystemService(decode(44, 47, encodedStrings[12]).intern());
		this.timerReceiver = new TimerReceiver();
		this.receiverRegistered = false;
	}

	/**
	 * A listener counts as active while it has been notified fewer than 3 times.
	 */
	private boolean hasActiveListeners()
	{
		if ((this.notifyListeners == null) || (this.notifyListeners.isEmpty()))
			return false;
		Iterator iterator = this.notifyListeners.iterator();
		while (iterator.hasNext())
		{
			BDNotifyListener listener = (BDNotifyListener)iterator.next();
			if (listener.Notified < 3)
				return true;
		}
		return false;
	}

	private void scheduleTimer()
	{
		if (!hasActiveListeners())
			return;
		int interval;
		// Example: a minDistance of 1200 m exceeds 1000 but not 5000, giving 120000 ms. A
		// minDistance of 300 m gives 10000 ms.
		if (this.minDistance > 5000.0f)
			interval = 600000;
		else if (this.minDistance > 1000.0f)
			interval = 120000;
		else if (this.minDistance > 500.0f)
			interval = 60000;
		else
			interval = 10000;
		if (this.forceShortInterval)
		{
			interval = 10000;
			this.forceShortInterval = false;
		}
		// Reschedule when no timer is pending or the new interval ends no later than the pending one
		boolean isScheduleOk = false;
		// Example: a 120000 ms alarm set 30 s ago has 90000 ms left. A new 60000 ms interval
		// replaces it, but a 600000 ms one does not.
		if ((0 == this.currentInterval) || (interval <= this.lastScheduleTime + this.currentInterval - System.currentTimeMillis()))
			isScheduleOk = true;
		if (isScheduleOk)
		{
			this.currentInterval = interval;
			this.lastScheduleTime = System.currentTimeMillis();
			setTimerAlarm(this.currentInterval);
		}
	}

	/**
	 * Replaces any pending alarm with a one-shot broadcast paramLong ms from now. Exceptions leave
	 * no alarm set.
	 */
	private void setTimerAlarm(long paramLong)
	{
		try
		{
			if (this.alarmIntent != null)
				this.alarmManager.cancel(this.alarmIntent);
			byte seed = encodedStrings[11];
			int mixed = seed | 0x2d;
			Intent localIntent = new Intent(decode(seed, mixed, mixed & 0xf3).intern());
			// 134217728 is PendingIntent.FLAG_UPDATE_CURRENT. The action decodes with the same
			// arguments as the filter in addNotifyListener, so TimerReceiver gets it.
			this.alarmIntent = PendingIntent.getBroadcast(this.context, 0, localIntent, 134217728);
			if (this.alarmIntent == null)
				return;
			// Type 0 is AlarmManager.RTC_WAKEUP, so the trigger time is wall-clock time and the
			// alarm wakes the device.
			this.alarmManager.set(0, paramLong + System.currentTimeMillis(), this.alarmIntent);
			return;
		}
		catch (Exception localException)
		{
		}
	}

	private void handleLocation(BDLocation bdLocation)
	{
		// Only location types 61, 161 and 65 are measured. Any other result retries after 2
		// minutes.
		if ((61 != bdLocation.getLocType()) && (161 != bdLocation.getLocType()) && (65 != bdLocation.getLocType()))
		{
			setTimerAlarm(120000L);
			return;
		}
		// Fixes arriving within 5 s of the last accepted one are dropped, as are all fixes while
		// no listener list exists.
		if ((5000L + this.lastLocationTime > System.currentTimeMillis()) || (this.notifyListeners == null))
			return;
		this.lastLocation = bdLocation;
		this.lastLocationTime = System.currentTimeMillis();
		Iterator iterator = null;
		float minDistance = Float.MAX_VALUE;
		iterator = this.notifyListeners.iterator();
		while (iterator.hasNext())
		{
			BDNotifyListener localBDNotifyListener = (BDNotifyListener)iterator.next();
			float[] results = new float[1];
			Location.distanceBetween(bdLocation.getLatitude(), bdLocation.getLongitude(), localBDNotifyListener.mLatitudeC, localBDNotifyListener.mLongitudeC, results);
			// The gap is the centre distance minus both radii; zero or less means the circles
			// touch. Example: centres 1200 m apart with radius 200 and accuracy 100 give 900 m,
			// which leads to a 60000 ms interval.
			float gap = results[0] - localBDNotifyListener.mRadius - bdLocation.getRadius();
			if (gap > 0.0f)
			{
				if (gap < minDistance)
				{
					minDistance = gap;
					continue;
				}
			}
			else if (localBDNotifyListener.Notified < 3)
			{
				// A listener inside range is notified and counted, up to 3 times in total. Later
				// fixes skip it.
				localBDNotifyListener.Notified += 1;
				localBDNotifyListener.onNotify(bdLocation, results[0]);
				if (localBDNotifyListener.Notified < 3)
					forceShortInterval = true;
			}
		}
		// The stored minimum only moves down, keeping the smaller of the old and new nearest gaps.
		if (minDistance < this.minDistance)
			this.minDistance = minDistance;
		// Zeroing currentInterval makes scheduleTimer replace the pending alarm with the new
		// interval.
		this.currentInterval = 0;
		scheduleTimer();
	}

	/**
	 * Stops the alarm and the receiver and forgets the last fix. The listener list is kept.
	 */
	public void release()
	{
		if (this.alarmIntent != null)
			this.alarmManager.cancel(this.alarmIntent);
		this.lastLocation = null;
		this.lastLocationTime = 0L;
		if (this.receiverRegistered)
			this.context.unregisterReceiver(this.timerReceiver);
		this.receiverRegistered = false;
	}

	/**
	 * Registers the timer receiver once and converts the listener's centre. It then checks the
	 * listener against the last fix, or requests a fresh one, before rescheduling. The return
	 * value is always 1.
	 */
	public int addNotifyListener(BDNotifyListener notifyListener)
	{
		if (this.notifyListeners == null)
			this.notifyListeners = new ArrayList();
		this.notifyListeners.add(notifyListener);
		notifyListener.isAdded = true;
		notifyListener.mNotifyCache = this;
		IntentFilter intentfilter;
		if (this.receiverRegistered == false)
		{
			byte seed = encodedStrings[11];
			int mixed = seed | 0x2d;
			intentfilter = new IntentFilter(decode(seed, mixed, mixed & 0xf3).intern());
			this.context.registerReceiver(timerReceiver, intentfilter);
			this.receiverRegistered = true;
		}
		// With no coordinate type, the listener is kept but is not converted, checked or
		// scheduled.
		if (notifyListener.mCoorType == null)
			return 1;
		if (!notifyListener.mCoorType.equals(decode(40, encodedStrings.length, encodedStrings[12]).intern()))
		{
			byte suffixOffset = encodedStrings[10];
			byte suffixSeed = encodedStrings[5];
			// The converted pair (longitude, then latitude) is what every later distance check
			// uses.
			double[] results = Jni.convertCoordinate(notifyListener.mLongitude, notifyListener.mLatitude, notifyListener.mCoorType + decode(suffixOffset, suffixSeed, suffixSeed).intern());
			notifyListener.mLongitudeC = results[0];
			notifyListener.mLatitudeC = results[1];
		}
		// A fix up to 30 s old is reused. Otherwise a fresh one is requested, and the result is
		// handled in handleLocation.
		if ((this.lastLocation != null) && (System.currentTimeMillis() - this.lastLocationTime <= 30000L))
		{
			float[] results = new float[1];
			Location.distanceBetween(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), notifyListener.mLatitudeC, notifyListener.mLongitudeC, results);
			float gap = results[0] - notifyListener.mRadius - lastLocation.getRadius();
			if (gap <= 0.0f)
			{
				if (notifyListener.Notified < 3)
				{
					notifyListener.Notified += 1;
					notifyListener.onNotify(lastLocation, results[0]);
					if (notifyListener.Notified < 3)
						this.forceShortInterval = true;
				}
			}
			else if (gap < this.minDistance)
				this.minDistance = gap;
		}
		else
			this.locationClient.requestNotifyLocation();
		this.scheduleTimer();
		return 1;
	}

	/**
	 * Returns 0 only if no listener was ever added. Removing an unknown listener still returns 1.
	 * The receiver stays registered until release.
	 */
	public int removeNotifyListener(BDNotifyListener notifyListener)
	{
		if (this.notifyListeners == null)
			return 0;
		if (this.notifyListeners.contains(notifyListener))
			this.notifyListeners.remove(notifyListener);
		if (this.notifyListeners.size() == 0 && this.alarmIntent != null)
			this.alarmManager.cancel(this.alarmIntent);
		return 1;
	}

	/**
	 * Repeats the check in addNotifyListener without adding the listener, but accepts a last fix
	 * up to 300 s old.
	 */
	public void checkListener(BDNotifyListener notifyListener)
	{
		if (notifyListener.mCoorType == null)
			return;
		if (!notifyListener.mCoorType.equals(decode(40, encodedStrings.length, encodedStrings[12]).intern()))
		{
			byte suffixOffset = encodedStrings[10];
			byte suffixSeed = encodedStrings[5];
			double[] results = Jni.convertCoordinate(notifyListener.mLongitude, notifyListener.mLatitude, notifyListener.mCoorType + decode(suffixOffset, suffixSeed, suffixSeed).intern());
			notifyListener.mLongitudeC = results[0];
			notifyListener.mLatitudeC = results[1];
		}
		if ((this.lastLocation != null) && (System.currentTimeMillis() - this.lastLocationTime <= 300000L))
		{
			float[] results = new float[1];
			Location.distanceBetween(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), notifyListener.mLatitudeC, notifyListener.mLongitudeC, results);
			float gap = results[0] - notifyListener.mRadius - this.lastLocation.getRadius();
			if (gap <= 0.0f)
			{
				if (notifyListener.Notified < 3)
				{
					notifyListener.Notified += 1;
					notifyListener.onNotify(lastLocation, results[0]);
					if (notifyListener.Notified < 3)
						this.forceShortInterval = true;
				}
			}
			else if (gap < this.minDistance)
				this.minDistance = gap;
		}
		else
			this.locationClient.requestNotifyLocation();
		this.scheduleTimer();
		return;
	}

	public class TimerReceiver extends BroadcastReceiver
	{
		public TimerReceiver()
		{
		}

		public void onReceive(Context context, Intent intent)
		{
			// Each alarm asks for a location, which comes back through LocationEventListener to
			// handleLocation.
			if ((notifyListeners == null) || (notifyListeners.isEmpty()))
				return;
			locationClient.requestNotifyLocation();
		}
	}

	public class LocationEventListener implements BDLocationListener
	{
		public LocationEventListener()
		{
		}

		public void onLocationEvent(BDLocation data)
		{
			return;
		}

		public void onReceiveLocation(BDLocation bdLocation)
		{
			if ((notifyListeners != null) && (notifyListeners.size() > 0))
				handleLocation(bdLocation);
			return;
		}
	}
}
