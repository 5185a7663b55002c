/*
 * Keeps one shared push configuration fresh by starting a background query thread only when the
 * stored configuration is missing, expired, flagged for refresh or due under the time throttles,
 * and by merging whatever configuration that query returns. canHeartbeat is the gate: it checks
 * the running thread, the expiry time, network state, the last start and last success times and
 * the attempt counter, then calls startHeartbeat. handleResponse takes a returned PushConfig,
 * merges its values, moves the expiry and interval forward, resets the attempt counter, saves
 * everything and notifies listeners. getAddress and getBackupAddress hand out a server address
 * only while the stored configuration is usable and no query is running or being started.
 */
package com.huawei.android.pushagent.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.cache.PushAppRegistry;
import com.huawei.android.pushagent.frequency.EventDispatcher;
import com.huawei.android.pushagent.frequency.FrequencyLimiter;
import com.huawei.android.pushagent.log.PushAgentUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.net.InetSocketAddress;
import java.util.Date;

public class HeartbeatManager extends PushConfig
{
  private static final byte[] encodedData = { 95, -91, -37, 89, -38, 1, 10, 30, 4, -6, 77, -72, 1, -16, 35, -32, 2, -1, 2, -6, 6,
      37, -36, -1, -15, 69, 11, -73, 6, -22, 16, 68, -79, -2, 78, -74, -6, -9, 20, -12, 2, 4, 67, -66, -4, -1,
      -15, -81, -6, 1, 10, 20, -32, -5, 39, -24, -1, 0, 18, -37, 15, -14, -8, 36, 1, -2, 24, -4, -8, -4, 0, 6, 29,
      -28, 67, -68, -6, 6, -14, 6, 1, 0, 55, 11, -79, 8, -1, 0, 67, -85, 4, 78, -83, 12, 18, -20, -3, -3, -11, -2,
      14, -14, 45, -34, -18, 12, 5, -3, 16, -28, 3, 5, -10, 1, 13, -27, 11, -1, 6, -38, 1, 10, 27, -36, 7, 19, 15,
      16, -6, 6, -6, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57,
      -60, -6, -7, 14, -10, -7, 69, -39, 1, -2, -13, 13, -5, 15, -14, -8, -7, 11, -3, 17, -1, -3, -15, -1, -6, 1,
      10, 20, -32, -5, 31, -12, -12, 2, 4, 15, -22, -5, 7, -5, 15, -14, -8, 36, -31, -2, 30, -22, -5, 7, -15, -13,
      1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14,
      -10, -7, 69, -27, 2, 3, -18, -3, 17, -4, 3, -20, -12, 12, 16, -14, 6, 1, -27, 27, -6, 6, -14, 6, 1, 1, -14,
      70, -78, 83, -68, -13, 0, -1, 8, 1, -18, 83, -53, 1, -2, 50, -52, -19, -14, -5, 12, 5, -3, 68, -88, 14, 2,
      -10, 77, -85, 11, 2, 68, -68, -13, 0, -1, 8, 1, -18, -1, 10, -6, 6, 70, -85, 10, -5, 7, 68, -78, -3, -4, 12,
      68, -77, 10, -20, 14, -14, 81, -6, 77, -49, -38, 1, 10, 20, -32, -5, 44, -38, 7, -10, 52, -59, 1, -2, 32,
      -20, -16, 42, -38, 7, -10, 66, 11, -85, 1, -2, 32, -20, -16, 42, -38, 7, -10, 78, -74, -11, 82, -79, -8, 8,
      -1, 75, -80, -4, 81, -74, -6, -9, 20, -12, 2, 4, 41, 2, 3, -18, -3, 83, -67, -4, 3, -20, 83, -83, 16, -14,
      6, 1, 68, -68, -6, 6, -14, 6, 1, 54, -6, 77, -82, -5, 15, -14, -8, 36, 1, -2, 9, -38, 7, -10, 78, -79, -2,
      78, -79, 8, -16, -4, 7, -4, 6, 10, -19, -2, 34, -37, 15, -14, -8, 36, 1, -2, -33, -3, 17, -1, 3, -22, 10,
      -5, 7, 1, -2, 33, -37, 15, -14, -8, 88, -85, 11, -11, 12, 3, -4, 67, -74, -11, 82, -83, -4, 6, -1, 4, -6, 6,
      10, -19, -2, 34, -37, 15, -14, -8, 36, 1, -2, -33, -3, 17, -1, 3, -22, 10, -5, 7, 68, -30, 28, -38, 1, 10,
      19, 1, -2, 1, -37, 15, -14, -8, 1, -14, 77, -79, -2, -6, 83, -68, -13, 0, -7, 14, 1, -18, 83, -53, 1, -2,
      50, -52, -19, -14, -5, 12, 5, -3, 68, -88, 14, 2, -10, 77, -1, -85, 11, 2, 68, -68, -13, 0, -1, 8, 1, -18,
      83, -78, -3, -4, 12, 68, -85, 11, 6, -14, 77, -84, 0, -5, 31, -12, -12, 2, 4, 33, -36, -2, -10, -4, 12, 42,
      -5, 15, -14, -8, 36, -31, -2, 82, -84, -3, 17, -1, -3, -15, -1, 81, -10, -4, -7, 16, -13, -6, 1, 10, 8, -11,
      -11, 36, -34, 42, -34, -8, 10, -25, 53, -45, 0, -1, 8, 1, -18, 10, -19, -2, 34, -37, 15, -14, -8, 36, 1, -2,
      -2, -22, -5, 7, 13, 1, 66, -85, 11, 6, -14, 77, -1, -77, 10, -19, -2, 83, -68, -13, 0, -7, 14, 1, -18, -1,
      10, -6, 6, 70, -85, 10, -5, 7, 56, -65, 10, -19, -2, 34, -37, 15, -14, -8, 36, 1, -2, -2, -22, -5, 7, 68,
      -30, -79, 8, -1, 0, 67, -79, -2, -6, 83, -82, -5, 15, -14, -8, 88, -53, 1, -2, 4, 8, -12, 14, 68, -85, 11,
      2, 68, -77, 10, -19, -2, 34, -37, 15, -14, -8, 36, 1, -2, -33, -3, 17, -1, 3, -22, 10, -5, 7, 68, -85, 4,
      78, -85, 11, 2, 68, -81, -6, 1, 10, 36, -45, 0, 7, -4, 1, 56, -75, 10, 0, 75, -71, -4, -4, 6, 68, -6, 77,
      -72, 1, -16, 35, -38, 1, 10, 20, -32, -5, 52, -36, -1, -15, 69, 11, -73, 6, -22, 16, 68, -79, -2, 78, -74,
      -6, -9, 20, -12, 2, 4, 67, -66, -4, -1, -15, 12, -16, -2, 2, 3, 77, -87, 20, -12, 2, 4, 67, -49, -38, 1, 10,
      20, -32, -5, 52, -36, -1, -15, -84, 13, 1, 66, -77, 10, -19, -2, 83, -68, -13, 0, -7, 14, 1, -18, 14, 0, 67,
      -84, -3, 17, -1, -3, -15, -1, 82, -85, 10, -5, 7, 56, -85, 1, -2, 33, -37, 15, -14, -8, 88, -85, 11, -11,
      12, 3, -4, 67, -66, -12, -7, 12, 3, -4, -22, 88, -83, -4, 6, -1, 4, -6, 6, 58, 11, -75, -12, 1, -2, 83, -88,
      21, -9, -12, 82, -1, 1, -2, 19, -20, 12, -15, -3, 8, -9, -11, -4, 20, -12, 2, 4, 41, -42, -4, 14, -3, 68,
      -85, 4, 78, -36, -45, 0, -1, 8, 1, -18, 83, -53, 1, -2, 12, -16, -2, 2, 3, 77, -87, 20, -12, 2, 4, 67, -49,
      -32, 2, -1, 2, -6, 6, 19, -32, -5, 52, -36, -1, -15 };
  /**
   * Used in many decode calls as part of the argument arithmetic, so changing it changes every
   * affected string.
   */
  private static int decodeKey = 33;
  /**
   * Lazily created singleton; requestRefresh does nothing until getInstance has built it.
   */
  private static HeartbeatManager instance;
  /**
   * Minimum gap in milliseconds between query starts when not forced; 300000 is five minutes until
   * a response replaces it with getRefreshInterval seconds times 1000, or too many attempts switch
   * it to getPollInterval seconds times 1000.
   */
  private long heartbeatInterval;
  /**
   * At most one query thread is started at a time; a finished thread stays referenced but no
   * longer counts as running because isAlive is false.
   */
  private Thread heartbeatThread;
  /**
   * Set by requestRefresh to make the next canHeartbeat ignore the expiry check, and cleared once
   * a usable response is merged.
   */
  public boolean needsRefresh;

  public HeartbeatManager(Context paramContext)
  {
    super(paramContext);
    this.heartbeatThread = null;
    this.heartbeatInterval = 300000L;
    this.needsRefresh = false;
    // Defaults are assigned before loadAll, so any stored values it loads take effect over them.
    loadAll();
  }

  // Rebuilds a string from encodedData by subtracting the byte deltas.
  private static String decode(int paramInt1, int paramInt2, int paramInt3)
  {
    // Output length is the third argument plus 6, the first character is 119 minus the first
    // argument, and reading of deltas starts at the second argument plus 4.
    int length = paramInt3 + 6;
    byte[] data = encodedData;
    int value = 119 - paramInt1;
    int index = 0;
    int position = paramInt2 + 4;
    byte[] result = new byte[length];
    int last = length - 1;
    // encodedData is a non-null static array, so this branch never runs.
    if (data == null)
    {
      int previous = position;
      position++;
      value = previous + -last - 1;
    }
    while (true)
    {
      // Each step subtracts the delta plus one: a current value of 100 and a delta of 2 give 97 as
      // the next character.
      result[index] = (byte) value;
      if (index++ == last)
        return new String(result, 0).intern();
      byte delta = data[position];
      position++;
      value = value + -delta - 1;
    }
  }

  public static synchronized HeartbeatManager getInstance(Context paramContext)
  {
    // The Context passed on the first call is kept; later callers' contexts are ignored.
    if (null == instance)
      instance = new HeartbeatManager(paramContext);
    return instance;
  }

  // Lets the query thread of this package hand its result back.
  static boolean deliverResponse(HeartbeatManager paramManager, PushConfig paramPushConfig)
  {
    // Forwards to the private handleResponse so code outside this class can hand a fetched
    // configuration back to it.
    return paramManager.handleResponse(paramPushConfig);
  }

  /**
   * Synchronized with isHeartbeatRunning, so two callers cannot both pass the running check and
   * start two threads.
   */
  private synchronized boolean startHeartbeat()
  {
    if (isHeartbeatRunning())
    {
      PushLog.d(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(-encodedData[797], 842, encodedData[54]));
      return false;
    }
    byte threadKey = encodedData[54];
    this.heartbeatThread = new PushTask(this, decode(threadKey, threadKey | 0x1C0, encodedData[20]));
    this.heartbeatThread.start();
    // Records the start time that canHeartbeat compares with heartbeatInterval.
    PushConfigCache.saveEntry(this.context, new ConfigEntry(decode(encodedData[26], decodeKey | 0x240, encodedData[6]), Long.class, Long.valueOf(System.currentTimeMillis())));
    // Adds one to the stored attempt counter, read with a default of 0; canHeartbeat compares it
    // with getMaxRetryAttempts, and handleResponse resets it.
    PushConfigCache.saveEntry(this.context, new ConfigEntry(decode(encodedData[20], decodeKey | 0x9C, encodedData[124]), Long.class,
        Long.valueOf(PushConfigCache.getLong(this.context, decode(encodedData[20], decodeKey | 0x9C, encodedData[124]), 0L) + 1L)));
    return true;
  }

  private synchronized boolean isHeartbeatRunning()
  {
    return (null != this.heartbeatThread) && (this.heartbeatThread.isAlive());
  }

  public static void requestRefresh(Context paramContext)
  {
    if (null != instance)
    {
      // Writing 0 to the stored expiry time makes the expiry check in canHeartbeat fail, so the
      // next call goes on to the network and throttle checks.
      instance.putValue(decode(encodedData[124], 174, encodedData[6]), Integer.valueOf(0));
      instance.needsRefresh = true;
    }
  }

  private boolean handleResponse(PushConfig paramPushConfig)
  {
    // A null or unusable configuration falls through to the error log, and the string
    // concatenation prints null as "null".
    if ((null != paramPushConfig) && (paramPushConfig.isAvailable()))
    {
      PushLog.i(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(encodedData[20], 568, encodedData[26]));
      // isSameConfig and matchesToken run before the putAll below, so any comparison against this
      // object's values still sees the previous configuration.
      if (!isSameConfig(paramPushConfig))
      {
        PushLog.d(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(encodedData[60], decodeKey | 0x152, encodedData[58]));
        PushService.broadcast(new Intent(decode(encodedData[38], 201, decodeKey | 0xE)));
      }
      // This one entry is also written straight to the persistent cache when the response carries
      // it.
      if (paramPushConfig.values.containsKey(decode(encodedData[426], decodeKey | 0x4C, encodedData[5])))
      {
        int intValue = (Integer) paramPushConfig.values.get(decode(encodedData[426], decodeKey | 0x4C, encodedData[5]));
        PushConfigCache.saveEntry(this.context, new ConfigEntry(decode(encodedData[426], decodeKey | 0x4C, encodedData[5]), Integer.class, Integer.valueOf(intValue)));
      }
      if (!matchesToken(paramPushConfig.getToken()))
      {
        String tag = decode(encodedData[54], decodeKey | 0x52, encodedData[124]);
        byte tokenKey = encodedData[885];
        PushLog.i(tag, decode(tokenKey, tokenKey | 0x2A, encodedData[374]));
        // A changed token invalidates the tokens already held for every registered app.
        PushAppRegistry.clearAllTokens(this.context);
      }
      // The merge must happen before the next two lines because getExpireInterval and
      // getRefreshInterval then read the newly received values.
      this.values.putAll(paramPushConfig.values);
      // Expiry is now plus the expire interval in seconds times 1000: an interval of 3600 gives
      // now plus 3600000 ms.
      putValue(decode(encodedData[124], 174, encodedData[6]), Long.valueOf(getExpireInterval() * 1000L + System.currentTimeMillis()));
      this.heartbeatInterval = getRefreshInterval() * 1000L;
      // A success resets the attempt counter, so the interval switch to the poll interval in
      // canHeartbeat stops applying.
      PushConfigCache.saveEntry(this.context, new ConfigEntry(decode(encodedData[20], decodeKey | 0x9C, encodedData[124]), Integer.class, Integer.valueOf(0)));
      String tag = decode(encodedData[54], decodeKey | 0x52, encodedData[124]);
      byte successKey = encodedData[57];
      PushLog.d(tag, decode(successKey, successKey | 0x2B3, encodedData[148]));
      long currentTimeMillis = System.currentTimeMillis();
      // The success time lets canHeartbeat skip new queries within getNetworkTimeout seconds.
      PushConfigCache.saveEntry(this.context, new ConfigEntry(decode(encodedData[26], decodeKey | 0x182, encodedData[60]), Long.class, Long.valueOf(currentTimeMillis)));
      this.needsRefresh = false;
      byte removeKey = encodedData[54];
      byte removeLength = encodedData[57];
      String removedKey = decode(removeKey, removeLength, removeLength);
      // This key is dropped from the in-memory values before saveAll, so it is not persisted with
      // the rest.
      this.values.remove(removedKey);
      saveAll();
      EventDispatcher.getInstance(this.context).dispatch(this.context, EventDispatcher.EventType.CONFIG_UPDATED, new Bundle());
      byte actionKey = encodedData[38];
      // The broadcast carries the received configuration's toString as an extra.
      PushService.broadcast(new Intent(decode(actionKey, actionKey | 0x6B, encodedData[339])).putExtra(decode(encodedData[110], 886, encodedData[8]), paramPushConfig.toString()));
      return true;
    }
    String tag = decode(encodedData[54], decodeKey | 0x52, encodedData[124]);
    byte errorKey = encodedData[100];
    int i = decodeKey | 0x11A;
    PushLog.e(tag, decode(errorKey, i, i & 0xF7) + paramPushConfig);
    return false;
  }

  public InetSocketAddress getAddress(boolean paramBoolean)
  {
    // A true result means a query is running or was just started, so the stored address is not
    // handed out while it may be replaced.
    boolean started = canHeartbeat(paramBoolean);
    if (isAvailable() && !started)
    {
      PushLog.i(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(encodedData[106], 787, encodedData[58]));
      // The address is built with getDeviceToken as host and getRegistrationState as port.
      return new InetSocketAddress(getDeviceToken(), getRegistrationState());
    }
    PushLog.d(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(encodedData[100], decodeKey | 0x2CC, decodeKey));
    return null;
  }

  public InetSocketAddress getBackupAddress(boolean paramBoolean)
  {
    boolean started = canHeartbeat(paramBoolean);
    if (isRegisteredBySession() && !started)
    {
      PushLog.i(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(encodedData[106], 921, encodedData[885]));
      // The backup address uses getSessionToken as host and getMaxRetryCount as port, and needs
      // isRegisteredBySession instead of isAvailable.
      return new InetSocketAddress(getSessionToken(), getMaxRetryCount());
    }
    PushLog.e(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(encodedData[100], encodedData[106], decodeKey));
    return null;
  }

  /**
   * Returns true only when a query thread is already running or startHeartbeat starts one; a true
   * argument bypasses the two time throttles and the attempt-count interval switch.
   */
  public boolean canHeartbeat(boolean paramBoolean)
  {
    if (isHeartbeatRunning())
    {
      String tag = decode(encodedData[54], decodeKey | 0x52, encodedData[124]);
      byte runningKey = encodedData[110];
      PushLog.d(tag, decode(runningKey, runningKey | 0x1B4, encodedData[38]));
      return true;
    }
    long lastStart = PushConfigCache.getLong(this.context, decode(encodedData[26], decodeKey | 0x240, encodedData[6]), 0L);
    long lastSuccess = PushConfigCache.getLong(this.context, decode(encodedData[26], decodeKey | 0x182, encodedData[60]), 0L);
    String tag = decode(encodedData[54], decodeKey | 0x52, encodedData[124]);
    byte stateKey = encodedData[100];
    String statePrefix = decode(stateKey, stateKey | 0x371, encodedData[16]);
    boolean available = isAvailable();
    String remainingPrefix = decode(-encodedData[797], decodeKey | 0x208, encodedData[6]);
    // A missing expiry defaults to Long.MAX_VALUE, so an absent value counts as never expiring.
    long remaining = getLong(decode(encodedData[124], 174, encodedData[6]), 9223372036854775807L) - System.currentTimeMillis();
    int refreshKey = -encodedData[797];
    PushLog.d(tag, statePrefix + available + remainingPrefix + remaining + decode(refreshKey, refreshKey >>> 1, encodedData[60]) + this.needsRefresh);
    // The stored configuration is still fresh, so no query starts; the now-after-lastSuccess test
    // stops this skip when the clock reads earlier than the saved success time.
    if ((isAvailable()) && (!this.needsRefresh) && (getLong(decode(encodedData[124], 174, encodedData[6]), 9223372036854775807L) >= System.currentTimeMillis())
        && (System.currentTimeMillis() > lastSuccess))
    {
      PushLog.d(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(-encodedData[797], decodeKey | 0x280, encodedData[114]));
      return false;
    }
    // A network type of -1 is treated as no active network.
    if (-1 == PushAgentUtils.getActiveNetworkType(this.context))
    {
      PushLog.d(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(encodedData[100], 394, encodedData[38]));
      return false;
    }
    if (!paramBoolean)
    {
      // With getNetworkTimeout of 60 and a last success 30000 ms ago, 30000 < 60000 so the query
      // is skipped.
      if ((System.currentTimeMillis() - lastSuccess < getNetworkTimeout() * 1000L) && (System.currentTimeMillis() > lastSuccess))
      {
        PushLog.d(decode(encodedData[54], decodeKey | 0x52, encodedData[124]),
            decode(encodedData[38], 498, encodedData[273]) + getNetworkTimeout() + decode(-encodedData[797], 810, encodedData[122]) + decode(encodedData[26], 464, encodedData[58]) + new Date(lastSuccess));
        return false;
      }
      // With the default 300000 ms interval and a start 120000 ms ago, the query is skipped; a
      // clock earlier than lastStart disables this skip.
      if ((System.currentTimeMillis() - lastStart < this.heartbeatInterval) && (System.currentTimeMillis() > lastStart))
      {
        String intervalTag = decode(encodedData[54], decodeKey | 0x52, encodedData[124]);
        byte intervalKey = encodedData[38];
        PushLog.d(intervalTag,
            decode(intervalKey, intervalKey | 0xE9, encodedData[153]) + this.heartbeatInterval / 1000L + decode(encodedData[8], 624, encodedData[328]) + new Date(lastStart));
        return false;
      }
      // Once the attempts counted since the last success exceed getMaxRetryAttempts, later starts
      // are spaced by the poll interval.
      if (PushConfigCache.getLong(this.context, decode(encodedData[20], decodeKey | 0x9C, encodedData[124]), 0L) > getMaxRetryAttempts())
        this.heartbeatInterval = getPollInterval() * 1000L;
    }
    else
    {
      PushLog.d(decode(encodedData[54], decodeKey | 0x52, encodedData[124]), decode(-encodedData[321], 902, encodedData[100]));
    }
    // When the stored flag is false or absent, FrequencyLimiter decides; a true flag skips that
    // limit.
    if ((!PushConfigCache.getBoolean(this.context, decode(encodedData[38], 584, encodedData[38]), false)) && (!FrequencyLimiter.isPushAllowed(this.context)))
      return false;
    return startHeartbeat();
  }
}
