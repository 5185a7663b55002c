package com.xiaomi.smack;

import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.network.Fallback;
import com.xiaomi.network.Host;
import com.xiaomi.network.HostManager;
import com.xiaomi.push.service.ClientRegistry;
import com.xiaomi.push.service.XMPushService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Connection over a plain TCP socket. Tries the fallback hosts in turn and runs the packet
 * reader and writer on the opened streams.
 */

public class SocketConnection
  extends Connection
{
  private static final byte[] encoded = { 106, 8, 82, -49, 53, -51, 73, 5, -78, -22, 17, -4, -5, 5, -7, -13, -26, 67, 18, -3, 0, -13, 9, 6, -84, 88, -11, 3, 0, -80, 72, -7, 18, -83, 67, 12, -1, 0, -9, -2, 17, -15, -1, -13, 66, -51, -12, -3, -69, 87, -5, -9, 11, -15, 13, -82, 73, 10, -83, 78, 7, -9, 0, -62, -6, -12, 2, 8, -17, -26, 35, 44, 6, -9, -8, -68, 78, 1, 5, -84, 67, 12, -1, 0, -9, -2, 17, -84, 84, -5, -53, -12, 23, -88, 83, -11, 7, 3, 2, -84, 67, 12, -1, 0, -78, 84, -11, 4, -8, -69, 82, -13, -4, 2, 5, -3, -1, -56, -12, 83, -10, 5, -3, -75, 68, 11, 8, -9, -78, 67, 18, -3, 0, -13, 9, 6, -84, 72, 7, 4, 1, -58, -6, -12, 2, 8, -17, -26, 35, 44, 6, -9, -8, -68, 78, 1, 5, -84, 67, 12, -1, 0, -9, -2, 17, -84, 84, -5, -79, 3, 2, 2, 5, -78, 84, -5, -79, 67, 12, -1, 0, -9, -2, 17, -84, 84, -5, -79, -12, -3, -69, 80, -15, 2, 8, -6, 15, 3, -5, -9, 11, -15, 13, -82, 73, 10, -83, 78, 7, -9, 0, -62, -1, -14, -25, 11, 52, -10, -40, -2, 52, -50, 54, -58, -21, 12, -13, 64, -40, -13, 65, -50, -2, -13, 65, -10, -40, 80, -1, 3, 2, -58, 1, 12, 1, 3, -5, -12, 11, -76, 69, 19, -21, 2, 11, 4, -11, 6, -1, 45, 0, -3, 3, -82, 84, -5, -79, 73, 5, -5, 11, -84, 82, -13, -4, 3, 1, 13, -82, 65, 13, -10, -68, 87, -5, -9, 11, -15, 13, -2, 15, -84, 66, 19, -18, 8, -6, 15, -84, 70, 9, 3, -82, 72, 7, 4, 1, -84, 26, -26, 12, -1, 0, -9, -2, 17, -15, -1, -68, 84, -5, -79 };
  
  private static int mask = 233;
  private String currentHost;
  private int failureCount;
  public Exception lastException = null;
  String lastMessage = null;
  private String errorDetail = null;
  PacketReader packetReader;
  PacketWriter packetWriter;
  protected Socket socket;
  XMPushService service2;
  private String statusFormat = "";
  
  private volatile long startUptime = 0L;
  private volatile long endUptime = 0L;
  
  private final String durationFormat = decode(212, -encoded[117], 30).intern();
  private volatile long lastSuccessTime = 0L;
  
  public SocketConnection(XMPushService service, ConnectionConfig config)
  {
    super(service, config);
    this.service2 = service;
  }
  
  /**
   * Counts failures only while the last successful connect is under 300000 ms (5 minutes) old and
   * a network is present. Every second counted failure is reported against the current host and
   * resets the counter. An older success just resets the counter.
   */
  private void retryAfterFailure(Exception exception)
  {
    // elapsedRealtime keeps running through deep sleep, so the 5-minute window is measured in real
    // time and not in awake time.
    if (SystemClock.elapsedRealtime() - this.lastSuccessTime < 300000L)
    {
      if (com.xiaomi.channel.commonutils.network.NetworkUtils.hasNetwork(this.service2))
      {
        this.failureCount += 1;
        if (this.failureCount >= 2)
        {
          String host = getUser();
          com.xiaomi.channel.commonutils.logger.Logger.log(decode(encoded[49], encoded[60], encoded[20]).intern() + host);
          reportFallbackFailure(host, 0L, exception);
          this.failureCount = 0;
        }
      }
    }
    else {
      this.failureCount = 0;
    }
  }
  
  private void sendBindRequest(ConnectionConfig config)
    throws XmppException
  {
    connectToHost(config.getUser(), config.getPort());
  }
  
  /**
   * Tries the fallback's hosts in order and stops at the first that connects and starts a session.
   * If none does, it throws an XmppException whose message lists each host's failure.
   */
  private void connectToHost(String host, int port)
    throws XmppException
  {
    lastException = null;
    ArrayList<String> hosts = new ArrayList<>();
    int timerId = com.xiaomi.channel.commonutils.logger.Logger.startTimer(decode(285, encoded[54], 30).intern() + host);
    Fallback fallback = resolveFallback(host);
    com.xiaomi.channel.commonutils.logger.Logger.endTimer(Integer.valueOf(timerId));
    if (fallback != null) {
      hosts = fallback.getHosts(true);
    }
    // With no fallback or an empty host list, the requested host is tried alone, so the loop
    // always runs at least once.
    if (hosts.isEmpty()) {
      hosts.add(host);
    }
    // Zero until a host succeeds, so onSendFailed skips the failure counting for a connection that
    // never came up.
    lastSuccessTime = 0L;
    
    // A snapshot to compare after each failed attempt: once the network differs, the remaining
    // hosts are not tried.
    String networkInfo = com.xiaomi.channel.commonutils.network.NetworkUtils.getNetworkInfo(this.service2);
    StringBuilder errors = new StringBuilder();
    boolean connected = false;
    Iterator<String> iterator = hosts.iterator();
    while (iterator.hasNext())
    {
      host = iterator.next();
      long startTime = System.currentTimeMillis();
      this.pingCount += 1;
      try
      {
        com.xiaomi.channel.commonutils.logger.Logger.log(decode(165, encoded[18], mask & 0x30).intern() + host);
        
        this.socket = createSocket();
        
        // Binding to null picks an ephemeral port on any local address before connecting.
        this.socket.bind(null);
        InetSocketAddress address = Host.createSocketAddress(host, port);
        // Each host gets a 5000 ms connect timeout, so three unreachable hosts can take about 15 s
        // plus session setup.
        this.socket.connect(address, 5000);
        
        this.socket.setTcpNoDelay(true);
        
        // Set before startSession so getUser already returns this host while the session starts.
        this.currentHost = host;
        
        startSession();
        
        connected = true;
        // Covers connect and session startup, not only the TCP handshake.
        this.lastPingTime = (System.currentTimeMillis() - startTime);
        if (fallback != null) {
          fallback.reportSuccess(host, this.lastPingTime, 0L);
        }
        this.lastSuccessTime = SystemClock.elapsedRealtime();
        com.xiaomi.channel.commonutils.logger.Logger.log(decode(306, encoded[10], 39).intern() + host + decode(encoded[66], encoded[88], 48).intern() + this.lastPingTime);
        break;
      }
      catch (IOException e)
      {
        if (fallback != null) {
          fallback.reportFailure(host, System.currentTimeMillis() - startTime, 0L, e);
        }
        this.lastException = e;
        com.xiaomi.channel.commonutils.logger.Logger.warn(decode(60, mask & 0x37, encoded[92] + 1).intern() + host);
        
        errors.append(decode(138, mask & 0x37, encoded[92] + 1).intern()).append(host).append(decode(mask, encoded[88], encoded[259] + 1).intern()).append(port).append(decode(encoded[7], encoded[88], -encoded[5]).intern()).append(e.getMessage()).append(decode(encoded[20], encoded[0], -encoded[5]).intern());
      }
      catch (XmppException e)
      {
        if (fallback != null) {
          fallback.reportFailure(host, System.currentTimeMillis() - startTime, 0L, e);
        }
        this.lastException = e;
        com.xiaomi.channel.commonutils.logger.Logger.warn(decode(60, mask & 0x37, encoded[92] + 1).intern() + host);
        
        errors.append(decode(138, mask & 0x37, encoded[92] + 1).intern()).append(host).append(decode(mask, encoded[88], encoded[259] + 1).intern()).append(port).append(decode(encoded[7], encoded[88], -encoded[5]).intern()).append(e.getMessage()).append(decode(encoded[20], encoded[0], -encoded[5]).intern());
      }
      catch (Throwable t)
      {
        this.lastException = new Exception(decode(mask + 5, encoded[251], encoded[70] - 1).intern(), t);
        com.xiaomi.channel.commonutils.logger.Logger.logException(t);
      }
      finally
      {
        // a failed attempt is reported; stop trying when the network changed meanwhile
        if (!connected)
        {
          if (this.socket != null) {
            try
            {
              this.socket.close();
            }
            catch (Throwable ignored) {}
          }
          com.xiaomi.stats.StatsReporter.reportException(host, this.lastException);
          if (!TextUtils.equals(networkInfo, com.xiaomi.channel.commonutils.network.NetworkUtils.getNetworkInfo(this.service2))) {
            break;
          }
        }
      }
    }
    // Runs whether or not a host connected, so failure reports made in the loop are kept too.
    HostManager.getInstance().persist();
    if (!connected) {
      throw new XmppException(errors.toString());
    }
  }
  
  private void reportFallbackFailure(String host, long elapsed, Exception exception)
  {
    String server = ConnectionConfig.getDefaultServer();
    Fallback fallback = HostManager.getInstance().getFallbacksByHost(server, false);
    if (fallback != null)
    {
      fallback.reportFailure(host, elapsed, 0L, exception);
      HostManager.getInstance().persist();
    }
  }
  
  /**
   * Streams must exist before the writer and reader are built. Debug listeners are added before
   * either side starts.
   */
  private synchronized void startSession()
    throws XmppException, IOException
  {
    openStreams();
    this.packetWriter = new PacketWriter(this);
    this.packetReader = new PacketReader(this);
    if (this.configuration.isDebugEnabled())
    {
      addReceiveListener(this.debugger.getReaderListener(), null);
      if (this.debugger.getWriterListener() != null) {
        addSendListener(this.debugger.getWriterListener(), null);
      }
    }
    this.packetWriter.startup();
    this.packetReader.startup();
  }
  
  private void openStreams()
    throws XmppException
  {
    try
    {
      // A 4096-char read buffer.
      this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream(), decode(208, 31, 47).intern()), 4096);
      this.writer = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream(), decode(208, 31, 47).intern()));
      if ((this.reader != null) && (this.writer != null)) {
        initDebugger();
      }
      return;
    }
    catch (Exception e)
    {
      throw new XmppException(decode(22 | mask, (22 | mask) & 0x2F, -encoded[224]).intern(), e);
    }
  }
  
  public Socket createSocket()
  {
    return new Socket();
  }
  
  /**
   * Returns at once when already in state 2, so repeated calls do nothing. The reader and writer
   * are stopped before the socket closes. A writer shutdown error is logged and cleanup still
   * runs. Close errors are ignored.
   */
  protected synchronized void disconnect(com.xiaomi.smack.packet.Presence presence, int reason, Exception exception)
  {
    if (getState() == 2) {
      return;
    }
    updateState(2, reason, exception);
    this.sessionId = "";
    if (this.packetReader != null)
    {
      this.packetReader.shutdown();
      this.packetReader.cleanup();
      this.packetReader = null;
    }
    if (this.packetWriter != null)
    {
      try
      {
        this.packetWriter.shutdown();
      }
      catch (IOException e)
      {
        com.xiaomi.channel.commonutils.logger.Logger.logException(e);
      }
      this.packetWriter.cleanup();
      this.packetWriter = null;
    }
    try
    {
      this.socket.close();
    }
    catch (Throwable ignored) {}
    if (this.reader != null)
    {
      try
      {
        this.reader.close();
      }
      catch (Throwable ignored) {}
      this.reader = null;
    }
    if (this.writer != null)
    {
      try
      {
        this.writer.close();
      }
      catch (Throwable ignored) {}
      this.writer = null;
    }
    this.startUptime = 0L;
    this.endUptime = 0L;
  }
  
  public String getHostName()
  {
    return this.sessionId;
  }
  
  /**
   * The duration appears only when both start and end uptimes are set, and disconnect clears both.
   * statusFormat receives two arguments: duration, then stats.
   */
  public String getStatus()
  {
    String duration;
    if ((this.endUptime == 0L) || (this.startUptime == 0L)) {
      duration = "";
    } else {
      duration = String.format(this.durationFormat, new Object[] { Long.valueOf(this.endUptime - this.startUptime) });
    }
    String stats = com.xiaomi.stats.StatsReporter.getStatsPayload();
    if (stats != null) {
      stats = decode(encoded[20], -encoded[117], -encoded[3]).intern() + stats + decode(39, -encoded[117], -encoded[117] & 0xF4).intern();
    } else {
      stats = "";
    }
    return String.format(this.statusFormat, new Object[] { duration, stats });
  }
  
  @Override
  public String getUser()
  {
    return this.currentHost;
  }
  
  public void postConnectionError(int reason, Exception exception)
  {
    this.service2.executeJob(new ConnectionErrorJob(this, 2, reason, exception));
  }
  
  @Override
  public void onSendFailed(com.xiaomi.smack.packet.Presence presence, int reason, Exception exception)
  {
    // Failure counting runs only when a cause is given and a connect had succeeded before.
    disconnect(presence, reason, exception);
    if ((exception != null) && (this.lastSuccessTime != 0L)) {
      retryAfterFailure(exception);
    }
  }
  
  public void recordEndUptime()
  {
    this.endUptime = SystemClock.uptimeMillis();
  }
  
  public void recordStartUptime()
  {
    this.startUptime = SystemClock.uptimeMillis();
  }
  
  public void setStatusFormat(String format)
  {
    this.statusFormat = format;
  }
  
  /**
   * Returns null when the host has no fallback. An invalid one is still
   * returned and used while the refresh runs separately.
   */
  Fallback resolveFallback(String host)
  {
    Fallback fallback = HostManager.getInstance().getFallbacksByHost(host, false);
    if (fallback == null) {
      this.port = 0;
      return null;
    }
    if (!fallback.isValid()) {
      com.xiaomi.smack.util.TaskExecutor.execute(new FallbackRefreshTask(this, host));
    }
    // Stays 0 when the fallback ip cannot be resolved.
    this.port = 0;
    try
    {
      // packs the resolved address bytes into an int, lowest byte first
      byte[] address = InetAddress.getByName(fallback.ip).getAddress();
      this.port = (address[0] & 0xFF);
      this.port |= address[1] << 8 & 0xFF00;
      this.port |= address[2] << 16 & 0xFF0000;
      this.port |= address[3] << 24 & 0xFF000000;
    }
    catch (UnknownHostException ignored) {}
    return fallback;
  }
  
  @Override
  public synchronized void bind(ClientRegistry.ClientInfo clientInfo)
    throws XmppException
  {
    new MessageSender().send(clientInfo, getHostName(), this);
  }
  
  @Override
  public void connect()
    throws XmppException
  {
    // Requires a started session. After the ping, a check runs 15000 ms later and disconnects if
    // nothing arrived since now.
    if (this.packetWriter == null) {
      throw new XmppException(decode(184, encoded[20], 27).intern());
    }
    this.packetWriter.ping();
    long now = System.currentTimeMillis();
    
    this.service2.scheduleJob(new ConnectionCheckJob(this, 13, now), 15000L);
  }
  
  @Override
  public synchronized void login(String status, String mode)
    throws XmppException
  {
    com.xiaomi.smack.packet.Presence presence = new com.xiaomi.smack.packet.Presence(com.xiaomi.smack.packet.Presence.Type.AVAILABLE);
    presence.setStatus(status);
    presence.setMode(mode);
    if (this.packetWriter != null) {
      this.packetWriter.sendPacket(presence);
    }
  }
  
  /**
   * Starts a new connect only when neither connected nor closed; otherwise it only logs. State 0
   * is set before hosts are tried.
   */
  public synchronized void reconnect()
    throws XmppException
  {
    try
    {
      // keeps the IOException handler below reachable
      if (false) {
        throw (IOException) null;
      }
      if ((!isConnected()) && (!isClosed()))
      {
        updateState(0, 0, null);
        sendBindRequest(this.configuration);
        return;
      }
      String message = decode(encoded[7], encoded[7] | 0x18, encoded[10]).intern();
      com.xiaomi.channel.commonutils.logger.Logger.log(message);
      return;
    }
    catch (IOException e)
    {
      throw new XmppException(e);
    }
  }
  
  @Override
  public void sendPacket(com.xiaomi.smack.packet.Packet packet)
    throws XmppException
  {
    if (this.packetWriter == null) {
      throw new XmppException(decode(42, encoded[20], encoded[20] | 0x21).intern());
    }
    this.packetWriter.sendPacket(packet);
  }
  
  @Override
  public void sendPackets(com.xiaomi.smack.packet.Packet[] packets)
    throws XmppException
  {
    // Stops at the first failing packet. Earlier packets have already been handed to the writer.
    for (com.xiaomi.smack.packet.Packet packet : packets) {
      sendPacket(packet);
    }
  }

  /**
   * Builds 52 - size chars. The first is 116 - seed, and each next adds encoded[offset + 4 + i].
   * size must stay below 52, or the array cannot be allocated or filled. Each byte becomes one
   * char with a zero high byte.
   */
  private static String decode(int offset, int seed, int size) {
    int value = 116 - seed;
    byte[] data = encoded;
    int length = 52 - size;
    int pos = offset + 4;
    int count = 0;
    byte[] out = new byte[length];
    if (data == null) {
      value = pos + value;
      ++pos;
    }
    while (true) {
      out[count++] = (byte)value;
      if (count == length) break;
      value += data[pos];
      ++pos;
    }
    return new String(out, 0).intern();
  }
}
