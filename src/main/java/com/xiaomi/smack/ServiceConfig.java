/*
 * Holds service settings in static fields that are filled once, when the class is initialised. The
 * static block asks each available class loader for every resource with a decoded name and parses
 * each one as XML. Recognised elements can override socketTimeout or pingInterval, append to
 * serviceNames, or name a class to be checked with Class.forName. A failure inside one resource is
 * printed and skips only the rest of that resource, so settings already read from it are kept and
 * later resources still load. pingTimeout is never read from a resource here and keeps its initial
 * value.
 */
package com.xiaomi.smack;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ServiceConfig {
    private static int keySeed = 174;
    private static int pingInterval = 330000;
    private static int pingTimeout = 300000;
    private static int reconnectDelay = 330000;
    private static int socketTimeout = 5000;
    private static final Vector<String> serviceNames = new Vector<>();
    private static final byte[] encodedBytes = { 31, -51, 80, -77, -15, 2, 8, -6, 15, -34, 19, 11, -4, 13, -37, 21, 4, -8, 10, 6, -1, -5, 3, -3, 2, 12, 0, -4, -54, -11, 0, 73, -11, -1, 4, 5, -9, 0, -62, 65, 3, -11, -56, 71, -69, -2, 53, 11, -12, -52, 55, -1, -4, 19, 1, -3, -13, 14, -69, 58, 12, -7, -1, -73, 77, 2, -3, -12, 2, 14, 0, -70, 65, -13, 12, -8, 14, -3, -15, 2, 2, 14, 45, 0, -3, 3, -81, -1, 33, -33, 83, 1, -19, 17, 2, 1, -5, -80, 67, 9, -11, 18, 0, -83, 83, -3, -11, -2, 6, -3, 3, -4, -1, -68, 73, 5, -78, 83, -6, -12, 2, 8, -62, 54, 12, -1, -8, 3, -2, -57, 74, -11, -1, -76, 67, 12, 6, -9, -8, -68, 78, 1, 5, -84, 66, 3, -69, 76, 3, -14, 3, 1, -1, -42, -26, -8, -2, 5, -26, 19, 12, -8, -1, -14, -25, 11, 9, -11, 18, 0, -37, 19, 12, -8, -6, 0, 11, -47, 43, -3, 13, -17, -28, 37, 6, -15, 13, 4, -21, 11, -8, 15, -19, -20, 28, 5, -8, -23, 68, -6, -12, 2, 8, -62, 54, 12, -1, -8, 3, -2, -57, 74, -11, -1 };

    static {
        try
        {
            // If both loaders are the same object, it appears twice in this array, so every
            // resource is parsed twice and each service name is added twice.
            ClassLoader[] classLoaders = getClassLoaders();
            for (ClassLoader classLoader : classLoaders)
            {
                Enumeration<URL> resources = classLoader.getResources(decodeString(-encodedBytes[154], 185, 49));
                while (resources.hasMoreElements())
                {
                    URL url = resources.nextElement();
                    InputStream is = null;
                    try
                    {
                        is = url.openStream();
                        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                        parser.setFeature(decodeString(encodedBytes[46], -encodedBytes[193], -encodedBytes[193] - 4), true);
                        // The stream is parsed with an encoding whose name is decoded here, rather
                        // than the parser's default.
                        parser.setInput(is, decodeString(-encodedBytes[9], 157, -encodedBytes[44]));
                        int eventType = parser.getEventType();
                        do
                        {
                            if (eventType == XmlPullParser.START_TAG)
                            {
                                if (parser.getName().equals(decodeString(48, 161, encodedBytes[39])))
                                    verifyClass(parser);
                                else if (parser.getName().equals(decodeString(61, encodedBytes[20], -encodedBytes[42])))
                                    socketTimeout = (parseIntValue(parser, socketTimeout));
                                else if (parser.getName().equals(decodeString(-encodedBytes[42], keySeed - 5, -encodedBytes[129])))
                                    pingInterval = (parseIntValue(parser, pingInterval));
                                else if (parser.getName().equals(decodeString(encodedBytes[59], 150, encodedBytes[144])))
                                    serviceNames.add(parser.nextText());
                            }
                            // The handlers above consume the element's text and leave the parser
                            // on its end tag, so this call moves past that element.
                            eventType = parser.next();
                        } while (eventType != XmlPullParser.END_DOCUMENT);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            // Closing happens even when parsing failed; an error on close is
                            // ignored so it cannot stop the remaining resources.
                            if (is != null)
                                is.close();
                        } catch (Exception e)
                        {
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Builds a string from a start value and the deltas stored in encodedBytes.
    private static String decodeString(int start, int index, int len) {
        byte[] bytes = encodedBytes;
        // The buffer is 74 - len bytes long, and the first byte is start + 51. pos is advanced
        // before each byte, so the first delta added is encodedBytes[index + 5]; for example,
        // start 10 gives 61, and a delta of 5 then gives 66.
        int value = start + 51;
        int count = 0;
        int pos = index + 4;
        int length = 74 - len;
        byte[] buf = new byte[length];
        int last = length - 1;
        if (bytes == null)
            value = last + pos;
        while (true) {
            pos++;
            buf[count] = (byte) value;
            if (count == last)
                return (new String(buf, 0)).intern();
            count++;
            value += bytes[pos];
        }
    }

    private static int parseIntValue(XmlPullParser xmlParser, int defVal) throws IOException, XmlPullParserException {
        int value = defVal;
        try {
            // Reads the element's whole text. For example, text "abc" throws NumberFormatException
            // and the default is returned, while parser errors from nextText reach the caller.
            value = Integer.parseInt(xmlParser.nextText());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getConfigKey() {
        // Both arguments are derived from the same table entry, so the key is fixed for the life
        // of the class.
        return decodeString(encodedBytes[26], encodedBytes[26] | 0x10, -encodedBytes[44]);
    }

    private static void verifyClass(XmlPullParser xmlParser) throws IOException, XmlPullParserException {
        String className = xmlParser.nextText();
        try {
            // Class.forName loads and initialises the named class. A missing class is only
            // reported to stderr, and the configuration keeps loading.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            System.err.println(decodeString(encodedBytes[101], encodedBytes[64], encodedBytes[26]) + className);
        }
    }

    public static int getPingInterval() {
        return pingInterval;
    }

    public static int getPingTimeout() {
        return pingTimeout;
    }

    private ServiceConfig() {
    }

    private static ClassLoader[] getClassLoaders() {
        // The own loader and the thread's context loader are gathered, and any null loader is
        // dropped, so the result may have zero, one or two entries.
        ClassLoader[] classLoaders = { ServiceConfig.class.getClassLoader(), Thread.currentThread().getContextClassLoader() };
        List list = new ArrayList();
        for (ClassLoader loader : classLoaders)
            if (loader != null)
                list.add(loader);
        return (ClassLoader[]) list.toArray(new ClassLoader[list.size()]);
    }
}
