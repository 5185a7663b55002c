/*
 * Tracks one analytics session in the general SharedPreferences. startSession either opens a new
 * session or resumes the stored one, endSession stamps its end, and loadSession packages the
 * stored values into a SessionData and then clears the time entries. When a new session is
 * created, the previous one is loaded and pushed to the EventQueue before the new id is written,
 * and flushPendingSession closes an open session and sends it as an update. The shared state is
 * the stored id, two pairs of start/end time entries and the activity list, and the static
 * currentSessionId caches the id in memory.
 */
package analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.umeng.analytics.AnalyticsConfig;

import java.util.Arrays;
import java.util.List;

public class SessionStore {

	private static final String SESSION_START_TIME = "session_start_time";
	private static final String SESSION_END_TIME = "session_end_time";
	private static final String SESSION_ID = "session_id";
	private static final String ACTIVITIES = "activities";

	/**
	 * Source bytes for decrypt. Every key and message string in this class, and several of the
	 * arguments passed to decrypt, are read from this table, so changing a byte changes each
	 * string whose range covers it.
	 */
	private static final byte[] encodedStrings = { 52, -126, -2, -122, 36, -16,
			20, 5, -81, 81, -6, 21, -84, 86, -11, 17, 3, -7, 9, 2, -49, -23,
			37, -10, 4, 12, 0, -3, 11, -39, 41, 1, 12, 9, -11, 17, 3, -7, 9, 2,
			-12, 13, -2, 5, 20, -8, 16, -10, 14, -8, -1, 17, 1, 23, 4, -16, 20,
			5, -18, 24, -8, 7, -5, -11, 17, 3, -7, 9, 2, -12, 9, 12, -7, -2,
			24, -8, 7, -5, -11, 17, 3, -7, 9, 2, -12, 23, 4, -16, 20, 5, -18,
			24, -8, 7, -5, 2, -25, 22, 17, 5, -5, -5, -66, 70, 1, 14, 3, -4, 2,
			-65, 69, 6, 4, 12, 6, -10, -66, 82, 2, -27, 20, 23, 1, -11, 54, -1,
			-12, 12, -7, -65, 70, 21, 0, 3, -10, 12, 9, -81, 86, -11, 17, 3, -7,
			9, 2, -49, -23, 22, 17, 4, -16, 20, 5, -81, 86, -11, 17, 3, -7, 9,
			2, -49, -23, 2, -27, 20, 23, 1, -11, -66, 70, 1, 14, 3, -4, 2, -65,
			69, 6, 4, 12, 6, -10, -66, 82, 2, -25, 22, 17, 5, -5, -5, 1, 9, 12,
			-7, -2, 24, -8, 7, -5, 50, 3, -2, -3, 23, -86, 76, 13, -80, 81, 10,
			-6, 3, -73, 82, 6, -79, 72, 11, 6, 7, 8, -74, -9, 51, 31, -4, -1,
			21, -11, -66, 70, 8, 0, 1, 11, -72, 36, 48, -7, 17, 0, -3, -2, -20,
			23, 16, -2, 0, 2, 17, 4, -67, 77, -8, 2 };
	private static int keyMask = 'm';

	/**
	 * These take the same arguments as startTimeKey and endTimeKey below, so they hold the same
	 * strings; clearPrefs removes those entries through these instance copies.
	 */
	private final String startTimePref = decrypt(encodedStrings[19], 149, -encodedStrings[58]);
	private final String endTimePref = decrypt(encodedStrings[26], encodedStrings[18], -encodedStrings[58]);
	private static final String startTimeKey = decrypt(encodedStrings[19], 149, -encodedStrings[58]);
	private static final String endTimeKey = decrypt(encodedStrings[26], encodedStrings[18], -encodedStrings[58]);
	private static final String sessionIdKey = decrypt(encodedStrings[26], encodedStrings[26] | 0xa7, encodedStrings[26]);
	private static final String activitiesKey = decrypt(encodedStrings[26], encodedStrings[26] | 0x9e, -encodedStrings[58]);

	/**
	 * Set by generateSessionId and, on first use, by getSessionId; it is shared by all instances.
	 */
	private static String currentSessionId = null;
	
	/**
	 * Load the session from the storage and clear the stored session times
	 * @return	the session data
	 */
	public SessionData loadSession(Context context){
		SharedPreferences settings = PreferenceUtil.getGeneralPreferences(context);
		String sessionId = settings.getString(sessionIdKey, null);
		if (sessionId == null) {
			return null;
		}
		
		// These two inline keys form a second start/end pair, separate from
		// startTimeKey/endTimeKey. createSession and resetSession set them, and endSession writes
		// the end one. Missing entries read as 0.
		long startTime = settings.getLong(decrypt(encodedStrings[222], encodedStrings[222] | 0x73, encodedStrings[26]), 0);
		long endTime = settings.getLong(decrypt(encodedStrings[111], 138, encodedStrings[26]), 0);
		long duration = 0;
		// An end of 0 means the session was never ended, so duration stays 0. Gaps over one day
		// (86,400,000 ms) in either direction are discarded: start 1000 and end 5000 give 4000,
		// and an end 90,000,000 ms after start gives 0.
		if (endTime != 0) {
			duration = endTime - startTime;
			if ( Math.abs(duration) > 24*3600*1000 ) {
				duration = 0;
			}
		}

		SessionData session = new SessionData();
		session.setSessionId(sessionId);
		session.setStartTime(startTime);
		session.setEndTime(endTime);
		session.setDuration(duration);

		double[] location = AnalyticsConfig.getLocation();
		if (location != null) {
			LocationInfo loc = new LocationInfo(location[0], location[1], System.currentTimeMillis());
			if (session.hasLocations()) {
				session.addLocation(loc);
			} else {
				session.setLocations(Arrays.asList(new LocationInfo[]{loc}));
			}
		}
		DeviceInfo3 deviceInfo = DeviceIdProvider.getDeviceInfo(context);
		if (deviceInfo != null) {
			session.setDeviceInfo(deviceInfo);
		}

		 /* Add the activities */
		List<ActivityRecord> activities = ActivityStore.loadActivities(settings);
		// Activities are attached only when at least one was loaded.
		if (activities != null && activities.size() > 0) {
			session.setActivities(activities);
		}
		
		// Clearing happens after every read. The session id is not removed, so a later call still
		// returns a session, but with zeroed times.
		clearPrefs(settings);
		return session;
	}

	private void clearPrefs(SharedPreferences settings) {
		 Editor editor = settings.edit();
		 editor.remove(decrypt(encodedStrings[222], encodedStrings[222] | 0x73, encodedStrings[26]));
		 editor.remove(decrypt(encodedStrings[111], 138, encodedStrings[26]));
		 editor.remove(startTimePref);
		 editor.remove(endTimePref);
		 editor.putString(activitiesKey, "");
		 editor.commit();
	}
	
	public String generateSessionId(Context context) {
		String deviceId = DeviceIdProvider.getDeviceId(context);
		String appKey = AnalyticsConfig.getAppkey(context);
		long timeStamp = System.currentTimeMillis();
		// A missing app key aborts with a RuntimeException. Example: timestamp 1234, app key k and
		// device id d are hashed as "1234kd"; a null device id is appended as the text "null".
		if (appKey == null) {
			throw new RuntimeException(decrypt(encodedStrings[239] - 1, encodedStrings[26], encodedStrings[201]));
		}
		StringBuilder sb = new StringBuilder();
		sb.append(timeStamp).append(appKey).append(deviceId);
		// Cached here, so getSessionId returns the new id even before it is written to
		// preferences.
		currentSessionId = HashUtil.md5(sb.toString());
		return currentSessionId;
	}
	
	public void startSession(Context context) {
		SharedPreferences settings = PreferenceUtil.getGeneralPreferences(context);
		if (settings == null)
			return;
		
		if (isNewSession(settings)) {
			String generatedSessionid = createSession(context, settings);
			Logger.info(decrypt(encodedStrings[16], encodedStrings[16] | 0xb0, encodedStrings[22] + 1), decrypt(encodedStrings[18], 197, keyMask & 0xb0) + generatedSessionid);

		} else {
			
			// Resuming keeps the stored id and only restarts the timers. Start becomes now and end
			// is cleared, so the session counts as open again.
			String savedSessionId = settings.getString(sessionIdKey, null);
			Editor editor = settings.edit();
			editor.putLong(startTimeKey, System.currentTimeMillis());
			editor.putLong(endTimeKey, 0);
			editor.commit();
			Logger.info(decrypt(encodedStrings[16], encodedStrings[16] | 0xb0, encodedStrings[22] + 1), decrypt(encodedStrings[48], encodedStrings[254], 46) + savedSessionId);
		}
	}
	
	public void endSession(Context context) {
		SharedPreferences settings = PreferenceUtil.getGeneralPreferences(context);
		if (settings == null)
			return;
		long savedStartTime = settings.getLong(startTimeKey, 0);
		
		// With no recorded start and ACTIVITY_DURATION_OPEN set, only a debug line is logged and
		// nothing is written. Otherwise start is zeroed and both end keys get the same timestamp,
		// which closes the session and starts the window that isNewSession measures.
		if (savedStartTime == 0 && AnalyticsConfig.ACTIVITY_DURATION_OPEN) {
			Logger.debug(decrypt(encodedStrings[16], encodedStrings[16] | 0xb0, encodedStrings[22] + 1), decrypt(encodedStrings[6], encodedStrings[22] + 1, encodedStrings[24]));
		} else {
			long timeStamp = System.currentTimeMillis();
			Editor editor = settings.edit();
			editor.putLong(startTimeKey, 0);
			editor.putLong(endTimeKey, timeStamp);
			editor.putLong(decrypt(encodedStrings[111], 138, encodedStrings[26]), timeStamp);
			editor.commit();
		}
	}
	
	private boolean isNewSession(SharedPreferences settings){
		long savedStartTime = settings.getLong(startTimeKey, 0);
		long savedEndTime = settings.getLong(endTimeKey, 0);
		long currentTime = System.currentTimeMillis();
		// A session with a start set, within kContinueSessionMillis of that start, is continued.
		// Otherwise it is new only if the gap since the last end exceeds the window. With a window
		// of 30000, an end at 100000 and now at 120000, the gap of 20000 resumes; a stored end of
		// 0 makes the gap the whole clock value, which starts a new session.
		if (savedStartTime != 0 && currentTime - savedStartTime < AnalyticsConfig.kContinueSessionMillis) {
			Logger.debug(decrypt(encodedStrings[16], encodedStrings[16] | 0xb0, encodedStrings[22] + 1), decrypt(encodedStrings[6], keyMask - 3, encodedStrings[24]));
			return false;
		} else {
			return (currentTime - savedEndTime > AnalyticsConfig.kContinueSessionMillis);
		}
	}
	
	private String createSession(Context context, SharedPreferences settings){
		EventQueue eventQueue = EventQueue.getInstance(context);
		// Order matters: loadSession must run before the new id is written, so it reads the
		// previous id and times and clears them.
		String meta = generateSessionId(context);
		SessionData session = loadSession(context);

		Editor editor = settings.edit();
		editor.putString(sessionIdKey, meta);
		editor.putLong(decrypt(encodedStrings[222], encodedStrings[222] | 0x73, encodedStrings[26]), System.currentTimeMillis()); 
		editor.putLong(decrypt(encodedStrings[111], 138, encodedStrings[26]), 0); 
		editor.putLong(startTimeKey, System.currentTimeMillis());
		editor.putLong(endTimeKey, 0);
		editor.commit();

		if(session != null){
			eventQueue.pushSession(session);
		}else{
			// Even with no previous session, the queue is still given a record, here null.
			eventQueue.pushRecord(null);
		}

		return meta;
	}

	public boolean flushPendingSession(Context context) {
		SharedPreferences settings = PreferenceUtil.getGeneralPreferences(context);
		if (settings == null) {
			return false;
		}
		
		String sessionId = settings.getString(sessionIdKey, null);
		if (sessionId == null) {
			return false;
		}

		long startTime = settings.getLong(startTimeKey, 0);
		long endTime = settings.getLong(endTimeKey, 0);

		boolean needsFlush = false;
		// Only an open session (start set, end 0) is ended here, and the return value reports just
		// that. A session already ended is still loaded, which clears its times, and is sent as an
		// update.
		if (startTime > 0 && endTime == 0) {
			needsFlush = true;
			endSession(context);
		}
		
		//update exist session
		EventQueue eventQueue = EventQueue.getInstance(context);
		SessionData session = loadSession(context);
		if (session != null) {
			eventQueue.updateSession(session);
		}
		
		return needsFlush;
	}
	
	public void resetSession(Context context) {
		SharedPreferences settings = PreferenceUtil.getGeneralPreferences(context);
		if (settings == null)
			return;
		
		// Starts a fresh id and timers like createSession, but without loading or pushing the
		// previous session, so its stored times are overwritten.
		String meta = generateSessionId(context);
		Editor editor = settings.edit();
		editor.putString(sessionIdKey, meta);
		editor.putLong(decrypt(encodedStrings[222], encodedStrings[222] | 0x73, encodedStrings[26]), System.currentTimeMillis());
		editor.putLong(decrypt(encodedStrings[111], 138, encodedStrings[26]), 0);
		editor.putLong(startTimeKey, System.currentTimeMillis());
		editor.putLong(endTimeKey, 0);
		editor.commit();

		Logger.info(decrypt(encodedStrings[16], encodedStrings[16] | 0xb0, encodedStrings[22] + 1), decrypt(encodedStrings[61], encodedStrings[124], keyMask & 0xb3) + meta);
	}

	public static String getSessionId(Context context) {
		// Preferences are read only while the cache is empty; later calls return the cached id.
		if (currentSessionId == null) {
			SharedPreferences settings = PreferenceUtil.getGeneralPreferences(context);

			currentSessionId = settings.getString(sessionIdKey, null);
		}
		return currentSessionId;
	}

	/* Decodes a string from the encoded table */
	private static String decrypt(int key, int key2, int key3) {
		byte[] array = encodedStrings;
		// The output is key + 10 bytes long. The first byte is 115 - key3, and each later byte
		// adds table[index] - 3 to the one before. Index starts at 200 - key2 and is advanced
		// before each read, so reading begins at 201 - key2. The arguments must keep every read
		// inside the table, or an ArrayIndexOutOfBoundsException is thrown.
		int value = 115 - key3;
		int index = 200 - key2;
		int i = 0;
		int length = key + 10;
		byte[] array2 = new byte[length];
		if(array == null) {
			value = index + length - 3;
		}
		while(true) {
			array2[i++] = (byte)value;
			index++;
			if(i == length) {
				break;
			}
			value += (array[index] - 3);
		}
		// The String(byte[], int) constructor stores each byte as the low half of a char whose
		// high byte is 0, and intern returns the shared instance.
		return new String(array2, 0).intern();
	}
}
