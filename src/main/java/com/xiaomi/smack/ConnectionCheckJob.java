package com.xiaomi.smack;

import com.xiaomi.push.service.XMPushService;

/**
 * Runs some time after a ping and drops the connection when it has seen no activity since.
 */
class ConnectionCheckJob
  extends XMPushService.Job
{
  private static final byte[] encoded = { 97, 5, -57, -96, -1, 7, 6, -4, 79, -80, 16, 7, 73, -76, 11, -1, 11, 62, -63, 5, 5, 11, 61 };
  
  private static int mask = 48;
  final SocketConnection connection;
  final long startTime;
  
  ConnectionCheckJob(SocketConnection connection, int type, long startTime)
  {
    super(type);
    this.connection = connection;
    this.startTime = startTime;
  }
  
  @Override
  public void process()
  {
    // Acts only while still connected. Inactive since the ping's time gives a disconnect with
    // reason 22.
    if (this.connection.isConnected()) {
      if (!this.connection.hasBeenActiveSince(this.startTime)) {
        this.connection.service2.disconnect(22, null);
      }
    }
  }
  
  @Override
  public String getDesc()
  {
    return decode(1 + encoded[4], 1 + encoded[4], encoded[4] + 1).intern();
  }

  /**
   * Produces size * 2 + 20 chars. The first is 99 - seed * 3, and each next subtracts a table
   * entry and adds 4.
   */
  private static String decode(int seed, int size, int offset) {
    int pos = 3 - offset * 3;
    int value = 99 - seed * 3;
    byte[] data = encoded;
    int length = size * 2 + 20;
    byte[] out = new byte[length];
    int count = 0;
    int last = out.length - 1;
    if (data == null) {
      value = value + -pos + 4;
    }
    while (true) {
      ++pos;
      out[count] = (byte)value;
      if (count++ == last) break;
      value = value + -data[pos] + 4;
    }
    return new String(out, 0);
  }
}
