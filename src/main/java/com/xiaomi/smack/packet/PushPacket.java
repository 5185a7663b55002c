/*
 * Holds one push message (a numeric type, an optional token, push id, category, alias and a list
 * of XmlElement children) and converts it to and from an Android Bundle and into text via toXml
 * and toString. Every Bundle key and text fragment is rebuilt at run time by decodeString from the
 * byte table, so wherever a key is both written and read, the same argument triple must be used.
 * toBundle and the Bundle constructor use matching triples, so the fields survive a round trip,
 * apart from children whose conversion yields null. The nested Kind class supplies category values
 * for the Kind constructor.
 */
package com.xiaomi.smack.packet;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushPacket {
    /**
     * Source of every string this class builds: decodeString derives a start value from its first
     * argument and walks this array from an index derived from its second, while many of those
     * arguments are themselves read from fixed indexes here, so entries cannot be edited without
     * shifting other strings.
     */
    private static final byte[] encoded = {37, 103, -119, -113, -17, 6, 23, -4, -11, 2, 21, -12, -4, 14, -17, 6, 23, -4, -11,
            2, 21, -2, -10, 3, 12, -82, -3, 11, 13, 42, 29, -80, 15, 6, -16, 6, 3, 51, 29, 15, -67, 17, -17, 6, 56, -17,
            6, 23, -4, -11, 2, 21, -19, -3, 11, 13, -39, -11, 2, 5, -1, 84, -65, -10, 13, 1, 42, 29, -17, 6, 23, -4,
            -11, 2, 21, -2, -10, 13, 1, -54, 17, -17, 6, 86, -86, 13, 3, 52, -48, 13, -11, 9, 44, 29, -65, -7, 78, 4,
            -86, 13, 3, 0, -3, 56, 29, -81, 5, 6, 54, -45, 6, -13, 16, 46, -52, 17, -15, 19, -10, -4, 59, -60, 13, 3,
            52, -50, -3, 59, -60, 13, -1, 2, 69, -68, 1, 21, -11, -10, 27, -16, 83, -26, -17, 6, 23, -4, -11, 2, 21,
            -17, 15, 6, -16, 6, 3, 15, -52, -11, 2, 5, -1, 54, -17, 6, 23, -4, -17, 6, 3, -86, 13, 3, 0, -3, 56, 29,
            -81, 5, 6, 54, -45, 6, -13, 16, 46, -52, 17, -15, 19, -10, -4, 59, -60, 13, 3, 52, -50, -3, 59, -60, 13, -1,
            2, 69, -68, 1, 21, -11, -10, 27, -16, 83, -11, -13};
    /**
     * Only read in the shown code, by toXml, where its value fixes two fragment positions.
     */
    private static int seed = 147;
    private String alias;
    private String category;
    /**
     * Null means no children; getItems turns that into an empty list, and toBundle then writes no
     * array at all.
     */
    private List<XmlElement> items = null;
    private String pushId;
    private String token;
    private int type;

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int first, int position, int size) {
        // Output length is 64 - size, so size must be below 64; size 63 gives a one-character
        // string holding only the start value, with no table read.
        int length = 64 - size;
        int index = 0;
        // The cursor is bumped before each table read, so the first delta comes from index 169 -
        // position; a string of length n reads indexes 169 - position through 167 - position + n,
        // all of which must lie inside the table.
        int cursor = 168 - position;
        // Each following byte is the previous one minus the table entry plus 2, so the whole
        // string is fixed by the start value and a run of consecutive entries.
        int value = 101 - first;
        byte[] table = encoded;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = value + -last + 2;
        }
        while (true) {
            out[index] = (byte) value;
            cursor++;
            if (index == last) {
                // String(byte[], int hibyte) with hibyte 0 maps every byte to the char of its
                // unsigned value, and intern returns the shared instance, so repeated keys are one
                // object.
                return new String(out, 0).intern();
            }
            index++;
            value = value + -table[cursor] + 2;
        }
    }

    /**
     * Keeps the given list itself, so later changes made by the caller show through getItems and
     * toBundle.
     */
    public PushPacket(int type, String token, String pushId, String category, String alias, List<XmlElement> items) {
        this.type = type;
        this.token = token;
        this.pushId = pushId;
        this.category = category;
        this.alias = alias;
        this.items = items;
    }

    /**
     * Reads back what toBundle writes, using the same key triple for each field; a missing type
     * key gives 0 from Bundle.getInt.
     */
    public PushPacket(Bundle bundle) {
        int typeOffset = encoded[101];
        this.type = bundle.getInt(decodeString(typeOffset, typeOffset | 0x65, encoded[87]));
        int tokenOffset = encoded[101];
        // Token is the one string guarded by containsKey; the other strings are read without a
        // check and simply come back null when absent.
        if (bundle.containsKey(decodeString(tokenOffset, tokenOffset | 0x7c, encoded[87]))) {
            int tokenKeyOffset = encoded[101];
            this.token = bundle.getString(decodeString(tokenKeyOffset, tokenKeyOffset | 0x7c, encoded[87]));
        }
        int categoryOffset = encoded[101];
        this.category = bundle.getString(decodeString(categoryOffset, categoryOffset | 0x9b, encoded[87]));
        // Position and size here come straight from table entries rather than from encoded[101]
        // with an OR mask; toBundle uses the identical triple.
        this.pushId = bundle.getString(decodeString(encoded[101], encoded[138], -encoded[125]));
        int aliasOffset = encoded[101];
        this.alias = bundle.getString(decodeString(aliasOffset, aliasOffset | 0xa5, encoded[108] - 1));
        // Each array element must be a Bundle or the cast below throws ClassCastException;
        // elements that XmlElement.fromBundle turns into null are dropped, so the list may be
        // shorter than the array.
        Parcelable[] parcelableArray = bundle.getParcelableArray(decodeString(encoded[101], -encoded[95], encoded[44]));
        if (parcelableArray != null) {
            this.items = new ArrayList<>(parcelableArray.length);
            for (Parcelable parcelable : parcelableArray) {
                XmlElement element = XmlElement.fromBundle((Bundle) parcelable);
                if (element != null) {
                    this.items.add(element);
                }
            }
        }
    }

    /**
     * Sets only the category, taken from the Kind's text; type stays 0 and token, pushId and items
     * stay null, so toBundle writes just the type and category.
     */
    public PushPacket(Kind kind) {
        setCategory(kind);
        this.alias = null;
    }

    private void setCategory(Kind kind) {
        this.category = kind.text;
    }

    public String getPushId() {
        return this.pushId;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Null fields are left out of the Bundle, except type, which is always written.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.token != null) {
            int tokenOffset = encoded[101];
            bundle.putString(decodeString(tokenOffset, tokenOffset | 0x7c, encoded[87]), this.token);
        }
        int typeOffset = encoded[101];
        bundle.putInt(decodeString(typeOffset, typeOffset | 0x65, encoded[87]), this.type);
        if (this.pushId != null) {
            bundle.putString(decodeString(encoded[101], encoded[138], -encoded[125]), this.pushId);
        }
        if (this.category != null) {
            int categoryOffset = encoded[101];
            bundle.putString(decodeString(categoryOffset, categoryOffset | 0x9b, encoded[87]), this.category);
        }
        if (this.alias != null) {
            int aliasOffset = encoded[101];
            bundle.putString(decodeString(aliasOffset, aliasOffset | 0xa5, encoded[108] - 1), this.alias);
        }
        if (this.items != null) {
            // count marks the next free slot, so item bundles that come back null leave null slots
            // at the end of the array rather than gaps.
            Bundle[] bundles = new Bundle[this.items.size()];
            int count = 0;
            for (XmlElement item : this.items) {
                Bundle itemBundle = item.toBundle();
                if (itemBundle != null) {
                    bundles[count] = itemBundle;
                    count++;
                }
            }
            bundle.putParcelableArray(decodeString(encoded[101], -encoded[95], encoded[44]), bundles);
        }
        return bundle;
    }

    /**
     * Builds the text in a fixed order: a leading fragment and the type, then token and pushId
     * when present, each after its own fragment and followed by the one-character fragment
     * decodeString(-encoded[40], 165, 63), then another one-character fragment, category and alias
     * each wrapped in fragments, every child's toXml, and a trailing fragment.
     */
    public String toXml() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decodeString(encoded[29] - 1, -encoded[3], encoded[37]));
        stringBuilder.append(this.type);
        stringBuilder.append(decodeString(-encoded[40], 165, 63));
        if (this.token != null) {
            // The position is seed - 3 = 144, so changing seed shifts this fragment and the alias
            // fragment below.
            stringBuilder.append(decodeString(encoded[132], seed - 3, encoded[44] + 1));
            stringBuilder.append(this.token);
            stringBuilder.append(decodeString(-encoded[40], 165, 63));
        }
        if (this.pushId != null) {
            int pushIdOffset = encoded[132];
            stringBuilder.append(decodeString(pushIdOffset, pushIdOffset << 1, encoded[44] - 1));
            stringBuilder.append(this.pushId);
            stringBuilder.append(decodeString(-encoded[40], 165, 63));
        }
        stringBuilder.append(decodeString(-encoded[56], 165, 63));
        if (this.category != null) {
            stringBuilder.append(decodeString(encoded[29] - 1, 165, 63));
            stringBuilder.append(this.category);
            int closeOffset = encoded[132];
            int closePosition = encoded[101];
            stringBuilder.append(decodeString(closeOffset, closePosition, closePosition | 0x12));
        }
        if (this.alias != null) {
            stringBuilder.append(decodeString(encoded[29] - 1, 90, encoded[101]));
            stringBuilder.append(this.alias);
            // seed & 0x3ee: 147 is 0b10010011 and 0x3ee is 0b1111101110, leaving bits 128 and 2,
            // so the position is 130.
            stringBuilder.append(decodeString(encoded[29] - 1, seed & 0x3ee, encoded[44] + 1));
        }
        // Iterates the read-only view from getItems, so a null or empty list adds nothing here.
        for (XmlElement xml : getItems()) {
            stringBuilder.append(xml.toXml());
        }
        stringBuilder.append(decodeString(encoded[29] - 1, encoded[13], encoded[44]));
        return stringBuilder.toString();
    }

    /**
     * Synchronized on this packet, yet it returns a live unmodifiable view, so readers see later
     * changes to the underlying list; a null list becomes the shared empty list.
     */
    public synchronized List<XmlElement> getItems() {
        return this.items == null ? Collections.emptyList() : Collections.unmodifiableList(this.items);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.category != null) {
            stringBuilder.append(this.category);
        }
        // Each literal call has size 63, so these are single characters; the result is category, a
        // character, type, another character and, if set, a third character followed by the alias.
        stringBuilder.append(decodeString(61, 165, 63));
        stringBuilder.append(this.type);
        stringBuilder.append(decodeString(-encoded[121], 165, 63));
        if (this.alias != null) {
            stringBuilder.append(decodeString(encoded[132], 165, 63));
            stringBuilder.append(this.alias);
        }
        return stringBuilder.toString();
    }

    /**
     * Wraps a category string that PushPacket(Kind) copies into category. The constants are built
     * once at class initialization from this class's own table, using its own decodeString.
     */
    public static class Kind {
        private static final byte[] encoded = {85, 79, -42, 79, 13, -8, -2, -5, 15, 56, -70, 14, -13, -4, 17, -13, 69, -65,
                -1, -5, 71, -57, -9, -6, 7, 10, 13, -12, -4, 16, -14, -1, 71, -71, 11, -4, 8, -10, -6, 1, 1, 4, -19, -1,
                3, 13, 56, -65, -1, -5, 71, -60, -4, -3, 4, 7, -8, 8, -9, -6, 15, 1, 14, -13, -4, 13, 6, -2, 56, -72, 7,
                13, -21, 21, -8, -3, 11, -1, -10, 7, 7, 9, -19, 8, 11, 2, -17, 15, 1, 55, -69, 13, -12, -4, 16, -14, -1,
                13, 1, -5, -9, 13, 2, -17, -1, -5, 71, -52, -11, 0, -3, -8, 18, 1, -11, 15, -8, 64, -65, -1, -5, 71,
                -57, -9, -6, 7, 10, 13, -2, -2, -10, -1, 2, 17, -19, 11, -6, 1, 65, -69, 13, -12, -4, 12, -9, 13, 1, -1,
                -5, 71, -52, -20, 1, 12, -7, -3, 9, -17, 21, 1, 13, -8, -2, -5, 15, 56, -70, 14, -13, -4, 17, -13, 69,
                -71, 11, -4, 8, -10, -6, 1, 7, 10, -1, -1, -3, -5, 9, 1, 55, -54, -12, 1, 10, -5, -11, 11, -6, 1, 13, 2,
                -6, -7, 7, 4, -9, -6, 71, -72, 7, 13, -21, 21, -8, -3, 11, -1, -10, 7, -9, -3, 16, -7, 5, 0, -1, -9,
                -12, 1, 8, -6, 3, 6, -17, -8, 1, 9, 13, -14, 4, -6, 3, 15, -2, 56, -54, -12, 1, -5, -1, 2, 17, -8, -5,
                -6, 1, 5, 55, -64, 12, -11, 6, -9, -3, 5, 8, 1, 15, -24, 12, 8, -9, -6, 71, -69, 13, -12, -4, 12, -9,
                13, 1, 13, -8, -2, -5, 15, 56, -70, 14, -13, -4, 17, -13, 69, -56, -13, 0, 3, -3, 1, -3, 55, -69, 13,
                -12, -4, 16, -14, -1, -2, 19, -17, 16, -15, 9, -7, -4, 11, -6, 1, 65, -69, 13, -12, -4, 12, -9, 13, 1,
                -5, -6, 15, -13, 4, 13, -11, 63, -70, 14, -13, -4, 17, -13, 69, -56, -13, 0, 3, -3, -1, -5, 71, -52, -2,
                0, -2, -11, -4, 19, -1, -10, 7};
        /**
         * Declared before kindA and kindB, so it already holds 130 when their initializers run;
         * static initializers execute in textual order, and a later declaration would leave it 0
         * for kindB, whose position is seed + 1 = 131.
         */
        private static int seed = 130;
        /**
         * Relies on encoded being initialized above; the static block further down builds the
         * remaining constants after these two.
         */
        public static final Kind kindA = new Kind(decodeString(encoded[85], encoded[24], -encoded[151]));
        public static final Kind kindB = new Kind(decodeString(encoded[11], encoded[41], seed + 1));
        public static final Kind kindC;
        public static final Kind kindD;
        public static final Kind kindE;
        public static final Kind kindF;
        public static final Kind kindG;
        public static final Kind kindH;
        public static final Kind kindI;
        public static final Kind kindJ;
        public static final Kind kindK;
        public static final Kind kindL;
        public static final Kind kindM;
        public static final Kind kindN;
        public static final Kind kindO;
        public static final Kind kindP;
        public static final Kind kindQ;
        public static final Kind kindR;
        public static final Kind kindS;
        public static final Kind kindT;
        public static final Kind kindU;
        public static final Kind kindV;
        public static final Kind kindW;
        public static final Kind kindX;
        /**
         * The text returned by toString and copied by PushPacket(Kind); the constructor does not
         * check it for null.
         */
        private String text;

        // Decodes an obfuscated string from the encoded table.
        private static String decodeString(int size, int first, int position) {
            byte[] table = encoded;
            // Here the start value is first + 98, each step subtracts the table entry with no +2,
            // and the length is 23 - size, so size must be below 23.
            int value = first + 98;
            int length = 23 - size;
            int index = 0;
            // The first delta is read at 349 - position; a string of length n uses indexes 349 -
            // position through 347 - position + n.
            int cursor = 349 - position;
            byte[] out = new byte[length];
            int last = length - 1;
            if (table == null) {
                value += -last;
                cursor++;
            }
            while (true) {
                out[index] = (byte) value;
                // The post-increment compares the old index with last, so exactly length bytes are
                // written before returning.
                if (index++ == last) {
                    return new String(out, 0).intern();
                }
                value += -table[cursor];
                cursor++;
            }
        }

        public Kind(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return this.text;
        }

        static {
            // Arguments combine table entries with constants through | or -, for example seed |
            // 105 = 235 for kindG and seed | 72 = 202 for kindK, so any table or seed change
            // alters these constants' text.
            kindC = new Kind(decodeString(encoded[143], encoded[109], encoded[109] | 50));
            kindD = new Kind(decodeString(encoded[8], encoded[39], encoded[39] | 122));
            kindE = new Kind(decodeString(encoded[109], encoded[41], encoded[41] | 305));
            kindF = new Kind(decodeString(encoded[310], encoded[222], 116));
            kindG = new Kind(decodeString(encoded[81], encoded[24], seed | 105));
            kindH = new Kind(decodeString(encoded[25], encoded[36], encoded[36] | 87));
            kindI = new Kind(decodeString(encoded[81], encoded[143], encoded[109]));
            kindJ = new Kind(decodeString(encoded[143], encoded[143], 245));
            kindK = new Kind(decodeString(encoded[81], encoded[143], seed | 72));
            kindL = new Kind(decodeString(encoded[24], encoded[11], 83));
            kindM = new Kind(decodeString(encoded[85], encoded[29], encoded[29] | 135));
            kindN = new Kind(decodeString(encoded[8], encoded[29], encoded[29] | 236));
            kindO = new Kind(decodeString(encoded[85], encoded[29], encoded[29] | 206));
            kindP = new Kind(decodeString(encoded[41], encoded[29], encoded[16] - 1));
            kindQ = new Kind(decodeString(encoded[109], encoded[29], encoded[29] | 329));
            kindR = new Kind(decodeString(encoded[85], encoded[29], encoded[29] | 173));
            kindS = new Kind(decodeString(encoded[41], encoded[29], encoded[29] | 97));
            kindT = new Kind(decodeString(encoded[41], encoded[14], encoded[14] | 270));
            kindU = new Kind(decodeString(encoded[85], encoded[14], 40));
            kindV = new Kind(decodeString(encoded[41], encoded[310], 169));
            kindW = new Kind(decodeString(encoded[222], encoded[310], 269));
            kindX = new Kind(decodeString(encoded[36], encoded[29], 323));
        }
    }
}
