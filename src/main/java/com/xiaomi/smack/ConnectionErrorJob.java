package com.xiaomi.smack;

import com.xiaomi.push.service.XMPushService;

/**
 * Carries a disconnect request to the service. When processed, it passes the stored errorCode and
 * cause to the service's disconnect.
 */
class ConnectionErrorJob
  extends XMPushService.Job
{
  private static final byte[] encoded = { 106, 8, 82, -49, 14, -10, 4, 19, -8, -5, 12, 81, -81, 15, 6, 72, -64, -9, 4, 3, 12, 5, -14, 14, -3, 4, 67, 17, 15 };
  
  private static int mask = 108;
  final SocketConnection connection;
  final Exception cause;
  final int errorCode;
  
  ConnectionErrorJob(SocketConnection connection, int type, int errorCode, Exception cause)
  {
    super(type);
    this.connection = connection;
    this.errorCode = errorCode;
    this.cause = cause;
  }
  
  @Override
  public void process()
  {
    this.connection.service2.disconnect(this.errorCode, this.cause);
  }
  
  @Override
  public String getDesc()
  {
    // A null cause is printed as "null" by string concatenation.
    return decode(-1, 0, 1).intern() + this.errorCode + decode(23, 1, 0).intern() + this.cause;
  }

  /**
   * Produces size * 23 + 2 chars. The first is 115 - seed * 71, and each next subtracts a table
   * entry and adds 3.
   */
  private static String decode(int offset, int seed, int size) {
    int pos = offset + 4;
    int length = size * 23 + 2;
    int value = 115 - seed * 71;
    byte[] data = encoded;
    int count = 0;
    byte[] out = new byte[length];
    int last = out.length - 1;
    if (data == null) {
      value = value + -last + 3;
    }
    while (true) {
      out[count] = (byte)value;
      if (count++ == last) break;
      ++pos;
      value = value + -data[pos] + 3;
    }
    return new String(out, 0);
  }
}
