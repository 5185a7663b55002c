/*
 * Builds an X509 trust manager from a key store bundled in the app's assets and forwards every
 * certificate check to it. The constructor gets the factory algorithm, key store type, asset name
 * and error text from decode, which rebuilds strings from the static table encoded. It loads the
 * store with a password from CryptoUtil and keeps the first X509TrustManager the factory yields.
 * The two check methods log a debug line and then delegate, so a rejected chain surfaces as the
 * delegate's CertificateException.
 */
package com.huawei.android.pushagent.log;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.android.pushagent.crypto.CryptoUtil;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AssetTrustManager
  implements X509TrustManager
{
  /**
   * Masked into decode arguments: with 166, seed & 0x7B is 34.
   */
  private static int seed;

  private static final byte[] encoded;
  /**
   * The delegate. It is set only when the constructor returns normally, and every check and
   * getAcceptedIssuers rely on it.
   */
  X509TrustManager trustManager;

  public AssetTrustManager(Context context)
    throws Exception
  {
    // Declared outside the try so the finally block can close it whether loading succeeds, throws
    // or finds no X509 manager.
    InputStream stream = null;
    try
    {
      byte factoryLength = encoded[6];
      // The start is one past table slot 10 (21 + 1 = 22), so the index argument 22 | 9 is 31.
      int factoryStart = encoded[10] + 1;
      TrustManagerFactory factory = TrustManagerFactory.getInstance(decode(factoryLength, factoryStart, factoryStart | 9));
      byte storeLength = encoded[5];
      // Length and start both come from slot 5 (0), so decode returns 3 bytes; the index is the
      // negated slot 30, which is 17.
      KeyStore keyStore = KeyStore.getInstance(decode(storeLength, storeLength, -encoded[30]));
      AssetManager assets = context.getAssets();
      byte fileLength = encoded[22];
      stream = assets.open(decode(fileLength, fileLength << 2, seed & 0x7B));
      stream.reset();
      // The key store password comes from CryptoUtil.decryptString on DefaultStrings.getSuffix()
      // with a null context; any failure here propagates out of the constructor.
      keyStore.load(stream, CryptoUtil.decryptString(null, DefaultStrings.getSuffix()).toCharArray());
      factory.init(keyStore);
      TrustManager[] trustManagers = factory.getTrustManagers();
      // Only the first X509TrustManager in the array is used. Returning from inside the try still
      // runs finally, so the asset is closed.
      for (int index = 0; index < trustManagers.length; index++)
      {
        if (trustManagers[index] instanceof X509TrustManager)
        {
          trustManager = (X509TrustManager) trustManagers[index];
          return;
        }
      }
    }
    finally
    {
      if (null != stream)
      {
        stream.close();
      }
    }
    // Reached only when the factory offered no X509TrustManager; the stream was already closed by
    // finally.
    throw new Exception(decode(encoded[11], encoded[6], 66));
  }

  // Decodes a string from the encoded table.
  private static String decode(int length, int start, int index)
  {
    // The output is length + 3 bytes. The first byte is start + 66, and each later byte adds
    // data[position] - 3 to the one before, with position starting at index + 5. For example,
    // length 1 gives 4 bytes built from deltas at index + 5, + 6 and + 7. Bytes become chars with
    // high byte 0, and the result is interned. Changing a table entry or a call argument changes
    // the text.
    int value = start + 66;
    int position = index + 4;
    int size = length + 3;
    int count = 0;
    byte[] data = encoded;
    byte[] out = new byte[size];
    int last = size - 1;
    if (data == null)
    {
      value = last + position - 3;
    }
    while (true)
    {
      position++;
      out[count] = (byte) value;
      if (count == last)
      {
        return new String(out, 0).intern();
      }
      count++;
      // The running int is narrowed to its low byte on each store, so sums outside the byte range
      // wrap silently.
      value = value + data[position] - 3;
    }
  }

  @Override
  public void checkClientTrusted(X509Certificate[] certificates, String authType)
    throws CertificateException
  {
    byte tagLength = encoded[46];
    byte tagStart = encoded[82];
    // Both check methods log under the same tag. The message index differs: slot 71 + 1 = 48 here,
    // and slot 61 = -1 in checkServerTrusted.
    PushLog.debug(decode(tagLength, tagStart, tagStart + 5), decode(encoded[11], encoded[16], encoded[71] + 1));
    trustManager.checkClientTrusted(certificates, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] certificates, String authType)
    throws CertificateException
  {
    byte tagLength = encoded[46];
    byte tagStart = encoded[82];
    PushLog.debug(decode(tagLength, tagStart, tagStart + 5), decode(encoded[11], encoded[16], encoded[61]));
    trustManager.checkServerTrusted(certificates, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    // Reports whatever the asset key store's trust manager accepts as issuers.
    return trustManager.getAcceptedIssuers();
  }

  static
  {
    // Every decode call reads this table. The static initializer assigns it when the class is
    // initialized, before any instance exists.
    byte[] table = new byte[89];
    table[0] = 26;
    table[1] = 117;
    table[2] = -8;
    table[3] = -77;
    table[4] = 8;
    table[5] = 0;
    table[6] = 1;
    table[7] = 11;
    table[8] = -72;
    table[9] = 54;
    table[10] = 21;
    table[11] = 16;
    table[12] = 7;
    table[13] = -14;
    table[14] = 16;
    table[15] = -27;
    table[16] = 33;
    table[17] = 6;
    table[18] = 1;
    table[19] = 4;
    table[20] = -12;
    table[21] = 2;
    table[22] = 12;
    table[23] = 11;
    table[24] = 40;
    table[25] = 1;
    table[26] = -8;
    table[27] = -25;
    table[28] = 38;
    table[29] = -5;
    table[30] = -17;
    table[31] = -13;
    table[32] = -14;
    table[33] = 8;
    table[34] = -4;
    table[35] = 8;
    table[36] = -32;
    table[37] = -2;
    table[38] = 12;
    table[39] = 0;
    table[40] = 3;
    table[41] = 8;
    table[42] = -14;
    table[43] = 1;
    table[44] = 1;
    table[45] = -44;
    table[46] = 10;
    table[47] = -2;
    table[48] = 8;
    table[49] = -6;
    table[50] = 55;
    table[51] = 12;
    table[52] = 11;
    table[53] = 8;
    table[54] = 0;
    table[55] = 1;
    table[56] = 11;
    table[57] = -72;
    table[58] = 38;
    table[59] = 44;
    table[60] = 0;
    table[61] = -1;
    table[62] = 12;
    table[63] = 9;
    table[64] = -29;
    table[65] = 33;
    table[66] = 6;
    table[67] = 1;
    table[68] = 4;
    table[69] = -12;
    table[70] = 2;
    table[71] = 47;
    table[72] = 9;
    table[73] = -6;
    table[74] = -5;
    table[75] = 13;
    table[76] = -68;
    table[77] = 80;
    table[78] = -81;
    table[79] = 76;
    table[80] = 8;
    table[81] = -2;
    table[82] = 14;
    table[83] = -8;
    table[84] = -5;
    table[85] = 14;
    table[86] = 0;
    table[87] = 20;
    table[88] = -18;
    encoded = table;
    seed = 166;
  }
}
