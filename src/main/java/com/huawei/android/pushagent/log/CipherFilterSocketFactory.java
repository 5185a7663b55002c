/*
 * Wraps another SSLSocketFactory so that each socket it hands out has some cipher suites switched
 * off. Every createSocket overload asks the delegate for a socket and passes it through
 * filterCipherSuites before returning it. That method drops each enabled suite whose name contains
 * a marker string rebuilt by decode from the static table encoded. The default and supported suite
 * lists come straight from the delegate, so they may still name suites that sockets from this
 * factory do not enable. Sockets that are not SSLSockets are returned untouched and an error is
 * logged.
 */
package com.huawei.android.pushagent.log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class CipherFilterSocketFactory extends SSLSocketFactory
{
    /**
     * Masked into decode arguments: with 253, seed & 0x2E is 44, seed & 0x20 is 32 and seed & 0x30
     * is 48.
     */
    private static int seed;

    private static final byte[] encoded;
    /**
     * Creates the real sockets; all overloads and both suite lists go through it.
     */
    private SSLSocketFactory delegate;

    // Decodes a string from the encoded table.
    private static String decode(int shrink, int start, int index)
    {
        // The output is 40 - shrink bytes. The first byte is start + 67, and each later byte
        // subtracts data[position] from the one before, with position starting at 87 - index and
        // moving forward. For the log tag, shrink is slot 46 minus one (27), so 13 bytes come out,
        // reading table entries from 87 - 44 = 43 onward.
        int value = start + 67;
        int size = 40 - shrink;
        int position = 87 - index;
        byte[] data = encoded;
        int count = -1;
        byte[] out = new byte[size];
        int last = size - 1;
        if (data == null)
        {
            value = last + -position;
            position++;
        }
        while (true)
        {
            count++;
            out[count] = (byte) value;
            if (count == last)
            {
                // Bytes become chars with high byte 0, and the result is interned, so repeated
                // calls with the same arguments return the same String instance.
                return new String(out, 0).intern();
            }
            value += -data[position];
            position++;
        }
    }

    public CipherFilterSocketFactory(SSLSocketFactory delegate)
    {
        this.delegate = delegate;
    }

    // Removes every enabled cipher suite whose name contains the filtered marker.
    private void filterCipherSuites(Socket socket)
    {
        // Tags and messages for every log line come from fixed table slots, so editing the table
        // or these arguments changes what is logged.
        String tag = decode(encoded[46] - 1, encoded[7], seed & 0x2E);
        byte messageShrink = encoded[109];
        byte messageStart = encoded[75];
        PushLog.debug(tag, decode(messageShrink, messageStart, messageStart - 4));
        if (socket instanceof SSLSocket)
        {
            SSLSocket sslSocket = (SSLSocket) socket;
            String[] enabledCipherSuites = sslSocket.getEnabledCipherSuites();
            // For a null or empty suite list, nothing is set and a warning is logged instead.
            if (null != enabledCipherSuites && 0 != enabledCipherSuites.length)
            {
                List<String> suites = new ArrayList<>();
                for (String suite : enabledCipherSuites)
                {
                    // The marker is decoded again for each suite, with shrink -slot 43 (37) giving
                    // 3 bytes. String.contains is case-sensitive, so a suite is kept only if the
                    // exact marker appears nowhere in its name.
                    if (!suite.contains(decode(-encoded[43], encoded[29], seed & 0x20)))
                    {
                        suites.add(suite);
                    }
                }
                // Replaces the enabled list with the kept suites in their original order. If every
                // suite matched, an empty array is passed.
                sslSocket.setEnabledCipherSuites(suites.toArray(new String[suites.size()]));
                return;
            }
            String warnTag = decode(encoded[46] - 1, encoded[7], seed & 0x2E);
            byte warnValue = encoded[6];
            PushLog.warn(warnTag, decode(warnValue, warnValue, encoded[31]));
            return;
        }
        // Reached when the delegate returned a plain Socket; that socket still goes back to the
        // caller with its suites unchanged.
        PushLog.error(decode(encoded[46] - 1, encoded[7], seed & 0x2E), decode(encoded[90], seed & 0x30, encoded[6]));
    }

    @Override
    public Socket createSocket()
        throws IOException
    {
        Socket socket = delegate.createSocket();
        // Filtering happens before the caller gets the socket, so any handshake the caller later
        // starts uses the reduced list.
        filterCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port)
        throws IOException
    {
        Socket socket = delegate.createSocket(host, port);
        filterCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
        throws IOException
    {
        Socket socket = delegate.createSocket(host, port, localAddress, localPort);
        filterCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port)
        throws IOException
    {
        Socket socket = delegate.createSocket(address, port);
        filterCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
        throws IOException
    {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        filterCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket(Socket baseSocket, String host, int port, boolean autoClose)
        throws IOException
    {
        // Layers TLS over an already connected socket. Under the SSLSocketFactory contract,
        // autoClose decides whether closing the returned socket also closes baseSocket.
        Socket socket = delegate.createSocket(baseSocket, host, port, autoClose);
        filterCipherSuites(socket);
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites()
    {
        // Not filtered: this reports the delegate's defaults, which may include suites that this
        // factory's sockets disable.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites()
    {
        return delegate.getSupportedCipherSuites();
    }

    static
    {
        byte[] table = new byte[120];
        table[0] = 63;
        table[1] = -7;
        table[2] = -56;
        table[3] = 67;
        table[4] = -50;
        table[5] = 3;
        table[6] = 0;
        table[7] = 13;
        table[8] = -9;
        table[9] = -6;
        table[10] = 84;
        table[11] = -69;
        table[12] = -9;
        table[13] = 13;
        table[14] = -1;
        table[15] = -10;
        table[16] = 7;
        table[17] = 1;
        table[18] = 68;
        table[19] = -67;
        table[20] = -6;
        table[21] = -7;
        table[22] = 8;
        table[23] = 3;
        table[24] = -13;
        table[25] = 31;
        table[26] = -34;
        table[27] = 12;
        table[28] = -11;
        table[29] = 15;
        table[30] = -14;
        table[31] = 83;
        table[32] = -73;
        table[33] = -10;
        table[34] = 83;
        table[35] = -73;
        table[36] = -5;
        table[37] = -8;
        table[38] = 21;
        table[39] = -11;
        table[40] = 3;
        table[41] = 5;
        table[42] = 67;
        table[43] = -37;
        table[44] = 2;
        table[45] = 11;
        table[46] = 28;
        table[47] = -35;
        table[48] = 8;
        table[49] = 20;
        table[50] = 16;
        table[51] = 17;
        table[52] = -5;
        table[53] = 7;
        table[54] = -5;
        table[55] = 15;
        table[56] = 15;
        table[57] = -9;
        table[58] = -6;
        table[59] = 15;
        table[60] = -13;
        table[61] = 82;
        table[62] = -83;
        table[63] = 14;
        table[64] = -15;
        table[65] = 47;
        table[66] = -41;
        table[67] = 13;
        table[68] = -1;
        table[69] = -10;
        table[70] = 7;
        table[71] = 18;
        table[72] = -14;
        table[73] = -5;
        table[74] = 1;
        table[75] = 34;
        table[76] = -38;
        table[77] = -7;
        table[78] = 8;
        table[79] = 3;
        table[80] = -13;
        table[81] = 31;
        table[82] = -34;
        table[83] = 12;
        table[84] = -11;
        table[85] = 15;
        table[86] = -14;
        table[87] = 4;
        table[88] = 12;
        table[89] = -8;
        table[90] = 6;
        table[91] = -15;
        table[92] = 84;
        table[93] = -73;
        table[94] = -10;
        table[95] = 83;
        table[96] = -78;
        table[97] = -1;
        table[98] = -5;
        table[99] = 84;
        table[100] = -73;
        table[101] = -5;
        table[102] = -5;
        table[103] = -1;
        table[104] = 19;
        table[105] = -13;
        table[106] = 11;
        table[107] = -2;
        table[108] = -10;
        table[109] = 9;
        table[110] = 70;
        table[111] = -51;
        table[112] = 0;
        table[113] = 7;
        table[114] = -7;
        table[115] = -28;
        table[116] = 12;
        table[117] = -8;
        table[118] = 6;
        table[119] = -15;
        encoded = table;
        seed = 253;
    }
}
