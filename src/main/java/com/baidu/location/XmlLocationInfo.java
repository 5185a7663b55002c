/*
 * Parses an XML location response with XmlPullParser into string fields plus private latitude,
 * longitude and radius. Start tags are ignored until one with a particular name appears; after
 * that, each recognised element name fills one field from its text, or from its first attribute
 * for attribute. A numeric text that fails to parse, or one particular element, sets parsedOk to
 * false. toFormattedString then returns null, and otherwise formats the fields with Locale.CHINA.
 * isSpecialType compares kind and attribute with fixed strings.
 */
package com.baidu.location;

import android.util.Xml;

import java.io.StringReader;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

// 解析 xml 格式的定位结果
class XmlLocationInfo implements LocationSource, Lifecycle {
    private static final byte[] encodedBytes;
    private static int decodeSeed = 220;

    static {
        encodedBytes = new byte[]{15, -47, -5, -32, -10, -15, -9, -12, 7, 7, -23, 7, -15, -5, 13, -5, 9, -6, -6, -10, -3, -81, 4, -18, 9, -4, 43, 20, -13, -12, -52, -26, 83, -13, -12, -52, -26, 83, -13, -7, -57, 60, -81, 4, -18, 15, -10, 7, -10, 38, 8, 7, -81, 4, -18, 20, -7, -4, 35, 20, -82, -13, 83, -82, -13, 83, -82, -39, 8, -2, -23, 7, -10, -3, 24, -5, -7, -17, -12, -18, 18, -17, -6, -1, -11, 9, -9, 7, -6, -7, -3, 3, -6, -15, -5, 13, -5, -16, -10, 3, -10, -2, -11, -7, -4, -18, 9, -18, -4, 66, -67, -1, -9, 5, -5, -2, 9, -4, -19, 67, -69, -11, 4, 7, -7, -17, -41, -5, -9, 9, -17, -4, -1, -7};
    }

    /**
     * Output length is 47 - slot bytes. The first byte is length + 38, and each following byte
     * subtracts encodedBytes[decodePos] + 4, starting at index offset + 4. The result is interned.
     */
    private static String decode(int offset, int length, int slot) {
        int seed = length + 38;
        int realStringPos = 0;
        int size = 47 - slot;
        int decodePos = offset + 4;
        byte[] realString = new byte[size];
        int decodeEnd = size - 1;
        if (encodedBytes == null) {
            seed = (decodeEnd + -seed) - 4;
            decodePos++;
        }
        while (true) {
            realString[realStringPos] = (byte) seed;
            if (realStringPos == decodeEnd) {
                return new String(realString, 0).intern();
            }
            realStringPos++;
            seed = ((seed + -encodedBytes[decodePos]) - 4);
            decodePos++;
        }
    }

    public String version = "";
    public String kind = "";
    public String attribute = "";
    public String address = "";
    public String city = "";
    public String district = "";
    public String street = "";

    /**
     * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, so an unset coordinate is
     * a tiny positive number and not a negative marker.
     */
    private double longitude = Double.MIN_VALUE;
    private double latitude = Double.MIN_VALUE;
    private float radius = 0.0f;

    private boolean checked = false;
    /**
     * Starts true, so input with no recognised elements still counts as parsed.
     */
    private boolean parsedOk = true; // 解析成功

    public XmlLocationInfo() {
    }

    // buf 为xml 结构的字符串
    public XmlLocationInfo(String buf) {
        // Any parser exception ends parsing silently, keeping whatever fields were already set.
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(buf));
            // next() moves past START_DOCUMENT (0); the loop then runs until END_DOCUMENT (1),
            // handling START_TAG (2) and ignoring END_TAG (3) and other events.
            int nodeType = parser.next();
            nodeType = parser.getEventType();
            boolean foundStartTag = false;
            while (nodeType != 1) {
                switch (nodeType) {
                    case 0:
                        break;
                    case 2:
                        // Until the marker tag is seen, start tags are only compared with it; the
                        // marker itself fills no field.
                        if (!foundStartTag) {
                            if (parser.getName().equals(decode(63,
                                    encodedBytes[49],
                                    encodedBytes[49] - 1))) {
                                foundStartTag = true;
                                break;
                            }
                            break;
                        }
                        String name = parser.getName();
                        if (name == null) {
                            break;
                        }
                        if (name.equals(
                                decode(encodedBytes[113],
                                        70,
                                        -encodedBytes[67]))) {
                            try {
                                // nextText returns the element's text and moves to its end tag.
                                // Text that is not a number sets parsedOk to false and leaves
                                // longitude at its default.
                                this.longitude = Double.valueOf(parser.nextText());
                                break;
                            } catch (Exception e) {
                                this.parsedOk = false;
                                break;
                            }
                        } else if (name.equals(
                                decode(85,
                                        70,
                                        encodedBytes[49]))) {
                            try {
                                this.latitude = Double.valueOf(parser.nextText());
                                break;
                            } catch (Exception e) {
                                this.parsedOk = false;
                                break;
                            }
                        } else if (name.equals(decode(
                                encodedBytes[91],
                                encodedBytes[109],
                                encodedBytes[26] + 1))) {
                            try {
                                this.radius = Float.valueOf(parser.nextText());
                                break;
                            } catch (Exception e) {
                                this.parsedOk = false;
                                break;
                            }
                        } else if (name.equals(decode(93,
                                encodedBytes[41] + 1,
                                (encodedBytes[41] + 1) & 234))) {
                            try {
                                // Read before nextText because the attribute is only available
                                // while the parser is on the start tag. A missing attribute
                                // throws, and attribute keeps its previous value.
                                this.attribute = parser.getAttributeValue(0);
                            } catch (Exception e) {
                            }
                            try {
                                this.kind = parser.nextText();
                                break;
                            } catch (Exception e) {
                                break;
                            }
                        } else if (name.equals(
                                decode(78,
                                        74,
                                        -encodedBytes[67]))) {
                            try {
                                this.address = parser.nextText();
                                break;
                            } catch (Exception e) {
                                break;
                            }
                        } else if (name.equals(
                                decode(-encodedBytes[7],
                                        -encodedBytes[7] | 64,
                                        -encodedBytes[126]))) {
                            try {
                                this.city = parser.nextText();
                                break;
                            } catch (Exception e) {
                                break;
                            }
                        } else if (name.equals(
                                decode(
                                        decodeSeed >>> 1,
                                        77,
                                        encodedBytes[58] - 1))) {
                            try {
                                this.street = parser.nextText();
                                break;
                            } catch (Exception e) {
                                break;
                            }
                        } else if (name.equals(decode(encodedBytes[83]
                                        + 1,
                                (encodedBytes[83] + 1) | 61,
                                encodedBytes[26]))) {
                            try {
                                this.version = parser.nextText();
                                break;
                            } catch (Exception e) {
                                break;
                            }
                        } else if (name.equals(decode(
                                99,
                                encodedBytes[41] - 1,
                                encodedBytes[58]))) {
                            try {
                                this.district = parser.nextText();
                                break;
                            } catch (Exception e) {
                                break;
                            }
                        } else if (name.equals(
                                decode(126,
                                        63,
                                        42))) {
                            // Finding this element marks the whole result as failed, even if the
                            // coordinates parsed.
                            this.parsedOk = false;
                            break;
                        } else {
                            break;
                        }
                    // Every branch of case 2 ends with break, so control never falls into case 3.
                    case 3:
                        break;
                    default:
                        break;
                }
                nodeType = parser.next();
            }
        } catch (Exception e) {
        }
    }

    public double getLatitude() {
        return this.latitude;
    }

    public float getRadius() {
        return this.radius;
    }

    public String toFormattedString() {
        if (!parsedOk) {
            return null;
        }

        // Locale.CHINA keeps '.' as the decimal separator. The decoded pattern receives latitude,
        // longitude, radius, kind, version and district in that order.
        return String.format(Locale.CHINA,
                decode(-encodedBytes[77],
                        encodedBytes[83] + 1,
                        encodedBytes[83] + 1),
                this.latitude, this.longitude, this.radius,
                this.kind, this.version, this.district);
    }

    /**
     * kind and attribute start as empty strings, so these equals calls run even when the XML had
     * no matching elements.
     */
    public boolean isSpecialType() {
        return this.kind.equals(decode(122, 29, encodedBytes[26] - 1))
                || this.kind.equals(decode(73, 46, -encodedBytes[126]))
                || this.attribute.equals(decode(decodeSeed & 0x16a, encodedBytes[58] - 1, 45));
    }

    public boolean isParsed() {
        return this.parsedOk;
    }

    public double getLongitude() {
        return this.longitude;
    }
}
