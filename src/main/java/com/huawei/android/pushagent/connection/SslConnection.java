/*
 * Wraps an already connected plain socket in TLS, trusting only the certificates in a key store
 * read from the app's assets, and exposes the resulting streams for writing and reading. connect
 * must succeed before send or getInputStream return anything useful; it fills the socket and both
 * stream fields together. send writes and flushes, and any write failure calls close, which shuts
 * and clears every resource so isConnected turns false. Errors inside connect escape as unchecked
 * throws through sneakyThrow.
 */
package com.huawei.android.pushagent.connection;

import android.content.Context;

import com.huawei.android.pushagent.log.DefaultStrings;
import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.crypto.CryptoUtil;
import com.huawei.android.pushagent.util.KeyList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class SslConnection
  implements Connection
{
  private static final byte[] encodedData = { 61, 82, 56, -72, -8, 7, -14, 13, 4, -17, 13, -82, 73, 7, -54, 9, 3, 4, -14, -69, 68, 5, 10, -83, 69, 13, 0, -3, 3, -56, -26, 71, -4, -12, 8, -6, 15, -84, 73, 7, -54, 9, 6, -15, 13, -82, 51, 0, -7, -9, 37, -7, 13, 0, -9, 7, -50, 47, 5, -5, 11, -76, 9, 8, -15, -3, 9, -78, 73, 5, -5, 11, -84, 51, 0, -7, -44, 35, 37, -7, 13, 0, -9, 7, -64, -12, 83, -4, -12, 8, -6, 15, -84, 73, 10, -83, 78, 1, 5, -84, 82, -13, -4, 3, 21, -63, -35, -5, 9, -3, 0, 5, -17, -2, -2, -47, 7, -5, 5, -9, 52, 9, 8, 9, 3, 4, -14, -69, 83, -4, -12, 8, -6, 15, -84, 69, 13, 0, -3, 3, -56, -26, -15, -3, 9, -78, 83, -14, 9, -10, -68, 77, 6, -12, -45, 68, 11, 4, -83, 73, 10, -83, 78, 7, -9, 0, -64, -12, 79, 3, -82, 77, 6, -12, -71, 73, 10, -83, 78, 7, -9, 0, -2, 11, 0, -76, 83, -14, 9, -10, -68, 67, -2, 20, -2, -14, -43, 68, -5, -4, -25, 19, 12, -8, -43, 71, -14, 13, 4, -17, 13, -82, 80, -1, 3, 2, -58, 9, 3, 4, -14, -69, 68, 11, 4, -83, 69, 13, 0, -3, 3, -56, -26, 9, 6, -15, 13, -82, 51, 0, -7, 4, 37, -2, -11, -37, 37, -7, 13, 0, -9, 7, -50, 41, 9, 3, 4, -14, -61, 1, 37, -2, -11, -28, 35, -8, -38, 2, -17, 5, -7, 5, 71, -4, -12, 8, -6, 15, -84, 80, -1, 3, 2, -58 };
  /**
   * Masked into several decodeString arguments, so changing it changes the strings those calls
   * build.
   */
  private static int decodeKey = 191;
  private InputStream inputStream;
  private OutputStream outputStream;
  /**
   * Non-null only between a successful connect and close; isConnected also needs both stream
   * fields set.
   */
  private SSLSocket sslSocket = null;
  private Context context;

  // Rebuilds a string from encodedData by summing the byte deltas.
  private static String decodeString(int paramInt1, int paramInt2, int paramInt3)
  {
    // The first character is 119 minus the first argument, the length is the second argument plus
    // 1, and deltas are read from the third argument plus 4.
    int index = 0;
    int value = 119 - paramInt1;
    int position = paramInt3 + 4;
    byte[] data = encodedData;
    int length = paramInt2 + 1;
    byte[] result = new byte[length];
    // encodedData is a non-null static array, so this branch never runs.
    if (data == null)
    {
      int previous = position;
      position++;
      value = previous + length;
    }
    while (true)
    {
      result[index++] = (byte) value;
      if (index == length)
        return new String(result, 0).intern();
      byte delta = data[position];
      position++;
      // Each step adds the delta: a current value of 100 and a delta of 3 give 103 as the next
      // character.
      value += delta;
    }
  }

  public SslConnection(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public synchronized void close()
  {
    String tag = decodeString(decodeKey & 0x67, encodedData[202], 256);
    int i = decodeKey & 0x52;
    PushLog.d(tag, decodeString(i, i | 0x9, 229));
    // Each resource is closed in its own try so a failure on one still lets the others close.
    try
    {
      if (null != this.inputStream)
        this.inputStream.close();
    }
    catch (IOException localIOException)
    {
      String errorTag = decodeString(decodeKey & 0x67, encodedData[202], 256);
      byte m = encodedData[193];
      PushLog.e(errorTag, decodeString(m, m - 4, encodedData[60]) + localIOException.toString(), localIOException);
    }
    finally
    {
      // Clearing in finally leaves the field null even when close throws, so isConnected is false
      // afterwards.
      this.inputStream = null;
    }
    try
    {
      if (null != this.outputStream)
        this.outputStream.close();
    }
    catch (IOException localIOException)
    {
      String errorTag = decodeString(decodeKey & 0x67, encodedData[202], 256);
      byte m = encodedData[193];
      int n = m - 4;
      PushLog.e(errorTag, decodeString(m, n, n | 0xC5) + localIOException.toString(), localIOException);
    }
    finally
    {
      this.outputStream = null;
    }
    try
    {
      if ((null != this.sslSocket) && (!this.sslSocket.isClosed()))
        this.sslSocket.close();
    }
    catch (IOException localIOException)
    {
      String errorTag = decodeString(decodeKey & 0x67, encodedData[202], 256);
      byte j = encodedData[193];
      byte k = encodedData[201];
      PushLog.e(errorTag, decodeString(j, k, k | 0x64) + localIOException.toString(), localIOException);
      return;
    }
    finally
    {
      // This finally still runs after the return in the catch above, so the socket field is
      // cleared in every case.
      this.sslSocket = null;
    }
  }

  @Override
  public boolean connect(Socket paramSocket)
  {
    try
    {
      // A null or unconnected socket skips the TLS setup, logs and returns false.
      if ((null != paramSocket) && (paramSocket.isConnected()))
      {
        String tag = decodeString(decodeKey & 0x67, encodedData[202], 256);
        String prefix = decodeString(decodeKey & 0x52, encodedData[104], encodedData[50]);
        String remoteAddress = String.valueOf(paramSocket.getRemoteSocketAddress());
        byte first = encodedData[96];
        byte second = encodedData[26];
        PushLog.d(tag, prefix + remoteAddress + decodeString(first, second, second | 0x3C));
        SSLContext sslContext = SSLContext.getInstance(decodeString(encodedData[77], encodedData[215], encodedData[26]));
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(decodeString(decodeKey & 0x5F, encodedData[16], 102));
        KeyStore keyStore = KeyStore.getInstance(decodeString(decodeKey & 0x75, encodedData[215], -encodedData[216]));
        InputStream localInputStream = this.context.getAssets().open(decodeString(encodedData[21], -encodedData[6], 105));
        try
        {
          localInputStream.reset();
          // The key store password comes from CryptoUtil.decryptString applied to
          // DefaultStrings.getSuffix().
          keyStore.load(localInputStream, CryptoUtil.decryptString(null, DefaultStrings.getSuffix()).toCharArray());
        }
        catch (Exception localException)
        {
          throw localException;
        }
        finally
        {
          // The asset stream is closed whether loading succeeds or fails; the exception from the
          // catch still propagates.
          if (null != localInputStream)
            localInputStream.close();
        }
        trustManagerFactory.init(keyStore);
        // Passing null key managers means no client certificate is offered; a null random source
        // makes the SSLContext use its default.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        InetAddress inetAddress = paramSocket.getInetAddress();
        if (null == inetAddress)
          return false;
        InetSocketAddress address = new InetSocketAddress(inetAddress, paramSocket.getPort());
        // The last argument true makes closing the TLS socket also close the plain socket beneath
        // it; the host is the numeric address string.
        Socket layeredSocket = sslContext.getSocketFactory().createSocket(paramSocket, inetAddress.getHostAddress(), paramSocket.getPort(), true);
        if (layeredSocket instanceof SSLSocket)
          this.sslSocket = (SSLSocket) layeredSocket;
        if (null != this.sslSocket)
        {
          // Only the cipher suites from KeyList.getKeys() are enabled.
          this.sslSocket.setEnabledCipherSuites(KeyList.getKeys());
          String infoTag = decodeString(decodeKey & 0x67, encodedData[202], 256);
          String remotePrefix = decodeString(encodedData[8], encodedData[15], encodedData[215]);
          String hostAddress = address.getAddress().getHostAddress();
          String portPrefix = decodeString(75, encodedData[202], 201);
          int port = address.getPort();
          byte localKey = encodedData[22];
          String localPrefix = decodeString(75, localKey, localKey | 0x11);
          String localHostAddress = this.sslSocket.getLocalAddress().getHostAddress();
          byte localPortKey = encodedData[202];
          PushLog.d(infoTag, remotePrefix + hostAddress + portPrefix + port + localPrefix + localHostAddress + decodeString(75, localPortKey, localPortKey | 0x100) + this.sslSocket.getLocalPort()
              + decodeString(75, encodedData[34], decodeKey + 2) + this.context.getPackageName());
          this.inputStream = this.sslSocket.getInputStream();
          this.outputStream = this.sslSocket.getOutputStream();
          // A timeout of 0 makes reads block until data arrives or the socket closes.
          this.sslSocket.setSoTimeout(0);
          return true;
        }
        return false;
      }
      String tag = decodeString(decodeKey & 0x67, encodedData[202], 256);
      byte j = encodedData[26];
      PushLog.e(tag, decodeString(j, j | 0x2A, decodeKey & 0x7C) + paramSocket);
      return false;
    }
    catch (Throwable localThrowable)
    {
      // Any Throwable, checked ones included, is rethrown unchanged, so callers must expect
      // IOException or security exceptions that the signature does not declare.
      throw sneakyThrow(localThrowable);
    }
  }

  @Override
  public boolean send(byte[] paramArrayOfByte)
  {
    try
    {
      // A null stream means connect never succeeded or close already ran, and then nothing is
      // written.
      if ((null != this.outputStream) && (null != paramArrayOfByte))
      {
        this.outputStream.write(paramArrayOfByte);
        this.outputStream.flush();
        return true;
      }
      PushLog.e(decodeString(decodeKey & 0x67, encodedData[202], 256),
          decodeString(encodedData[26], encodedData[7], decodeKey & 0x3CA) + Arrays.toString(paramArrayOfByte) + decodeString(87, decodeKey & 0x5B, decodeKey & 0x3D7));
    }
    catch (Exception localException)
    {
      PushLog.e(decodeString(decodeKey & 0x67, encodedData[202], 256), decodeString(encodedData[193], encodedData[36], decodeKey & 0x3F2) + localException.toString(), localException);
      // A failed write tears the connection down, so a caller must connect again before sending.
      close();
    }
    return false;
  }

  @Override
  public boolean isConnected()
  {
    // All four checks must hold, so a half-built or closed connection reports false.
    return (null != this.sslSocket) && (this.sslSocket.isConnected()) && (null != this.inputStream) && (null != this.outputStream);
  }

  @Override
  public Socket getSocket()
  {
    // Null before a successful connect and after close.
    return this.sslSocket;
  }

  @Override
  public InputStream getInputStream()
  {
    return this.inputStream;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
    // RuntimeException return type exists only so callers can write throw sneakyThrow(t), and the
    // method never returns.
    throw (T) paramThrowable;
  }
}
