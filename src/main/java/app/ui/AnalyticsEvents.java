/*
 * Produces a fixed set of event-name strings. When the class loads, each stringConst field is
 * built in declaration order by decodeString from one shared byte table. The public final names
 * further down then copy those results, several names to one value. There is no instance state and
 * no method besides the private decoder, so all decoding happens once during class initialization,
 * and every later read returns the stored string.
 */
package app.ui;

public class AnalyticsEvents {

    /**
     * Every constant depends on this table. decodeString reads its steps from it, and most
     * initializers also take their length and seed arguments from fixed entries here. Changing one
     * entry can therefore alter several strings, including ones whose step range never covers that
     * entry.
     */
    private static final byte[] encodedBytes = new byte[] {
            (byte)60, (byte)78, (byte)-49, (byte)71, (byte)42, (byte)1,
            (byte)-5, (byte)-3, (byte)-8, (byte)20, (byte)17, (byte)4,
            (byte)-37, (byte)32, (byte)8, (byte)0, (byte)38, (byte)8,
            (byte)-7, (byte)-2, (byte)-2, (byte)18, (byte)18, (byte)0,
            (byte)-4, (byte)16, (byte)4, (byte)0, (byte)-20, (byte)28,
            (byte)18, (byte)3, (byte)12, (byte)37, (byte)-10, (byte)10,
            (byte)6, (byte)-4, (byte)-22, (byte)38, (byte)-5, (byte)5,
            (byte)8, (byte)38, (byte)8, (byte)-7, (byte)-2, (byte)-9,
            (byte)24, (byte)4, (byte)10, (byte)-4, (byte)8, (byte)-4,
            (byte)40, (byte)-10, (byte)-22, (byte)40, (byte)-5, (byte)12,
            (byte)-25, (byte)24, (byte)-4, (byte)20, (byte)-10, (byte)18,
            (byte)16, (byte)4, (byte)-7, (byte)9, (byte)2, (byte)-22,
            (byte)30, (byte)-9, (byte)0, (byte)22, (byte)-12, (byte)30,
            (byte)1, (byte)-20, (byte)42, (byte)2, (byte)-4, (byte)-2,
            (byte)2, (byte)17, (byte)25, (byte)1, (byte)10, (byte)-12,
            (byte)24, (byte)-16, (byte)21, (byte)-5, (byte)38, (byte)8,
            (byte)-7, (byte)-2, (byte)-2, (byte)17, (byte)16, (byte)-17,
            (byte)16, (byte)1, (byte)0, (byte)15, (byte)-6, (byte)0,
            (byte)-5, (byte)16, (byte)-4, (byte)3, (byte)-2, (byte)38,
            (byte)-5, (byte)5, (byte)8, (byte)40, (byte)-10, (byte)-22,
            (byte)40, (byte)-5, (byte)12, (byte)-41, (byte)33, (byte)14,
            (byte)3, (byte)36, (byte)17, (byte)-5, (byte)-2, (byte)15,
            (byte)-10, (byte)3, (byte)2, (byte)0, (byte)11, (byte)6,
            (byte)40, (byte)-10, (byte)5, (byte)8, (byte)-5, (byte)14,
            (byte)-10, (byte)24, (byte)-12, (byte)10, (byte)25, (byte)1,
            (byte)10, (byte)-12, (byte)17, (byte)-9, (byte)14, (byte)3,
            (byte)22, (byte)17, (byte)-35, (byte)23, (byte)9, (byte)-27,
            (byte)40, (byte)11, (byte)-10, (byte)14, (byte)-12, (byte)31,
            (byte)22, (byte)-48, (byte)48, (byte)-7, (byte)-25, (byte)42,
            (byte)9, (byte)1, (byte)-11, (byte)47, (byte)-23, (byte)-5,
            (byte)13, (byte)14, (byte)3, (byte)-4, (byte)18, (byte)20,
            (byte)10, (byte)-10, (byte)19, (byte)10, (byte)-14, (byte)16,
            (byte)-31, (byte)34, (byte)4, (byte)8, (byte)-2, (byte)-14,
            (byte)23, (byte)-8, (byte)-4, (byte)20, (byte)-10, (byte)47,
            (byte)-23, (byte)-12, (byte)24, (byte)16, (byte)4, (byte)-1,
            (byte)2, (byte)-10, (byte)14, (byte)-27, (byte)26, (byte)21,
            (byte)-1, (byte)27, (byte)-5, (byte)16, (byte)-7, (byte)0,
            (byte)17, (byte)-13, (byte)-11, (byte)27, (byte)-5, (byte)16,
            (byte)-4, (byte)-28, (byte)42, (byte)2, (byte)-4, (byte)-2,
            (byte)2, (byte)17, (byte)42, (byte)1, (byte)-5, (byte)-3,
            (byte)-22, (byte)10, (byte)21, (byte)-15, (byte)37, (byte)6,
            (byte)-10, (byte)40, (byte)-10, (byte)-22, (byte)40, (byte)-5,
            (byte)12, (byte)-26, (byte)22, (byte)14, (byte)2, (byte)6,
            (byte)5, (byte)42, (byte)8, (byte)-39, (byte)40, (byte)-10,
            (byte)33, (byte)14, (byte)3, (byte)-4, (byte)16, (byte)-16,
            (byte)13, (byte)-2, (byte)17, (byte)-31, (byte)40, (byte)-4,
            (byte)22, (byte)-37, (byte)38, (byte)-5, (byte)5, (byte)8,
            (byte)42, (byte)1, (byte)-5, (byte)14, (byte)-12, (byte)9,
            (byte)1, (byte)20, (byte)10, (byte)-10, (byte)8, (byte)0,
            (byte)11, (byte)6, (byte)40, (byte)-10, (byte)-22, (byte)40,
            (byte)-5, (byte)12, (byte)-41, (byte)47, (byte)0, (byte)42,
            (byte)1, (byte)-5, (byte)-3, (byte)-6, (byte)22, (byte)-2,
            (byte)4, (byte)13, (byte)-13, (byte)-15, (byte)37, (byte)6,
            (byte)-10, (byte)20, (byte)10, (byte)-10, (byte)19, (byte)10,
            (byte)-14, (byte)16, (byte)-31, (byte)34, (byte)4, (byte)8,
            (byte)-2, (byte)34, (byte)16, (byte)3, (byte)-6, (byte)16,
            (byte)-44, (byte)44, (byte)0, (byte)-3, (byte)11, (byte)16,
            (byte)4, (byte)0, (byte)-6, (byte)22, (byte)-2, (byte)4,
            (byte)13, (byte)26, (byte)-1, (byte)20, (byte)-24, (byte)27,
            (byte)6, (byte)-4, (byte)42, (byte)1, (byte)-5, (byte)-3,
            (byte)-2, (byte)17, (byte)16, (byte)-17, (byte)16, (byte)-1,
            (byte)2, (byte)8, (byte)-9, (byte)10, (byte)23, (byte)11,
            (byte)8, (byte)-33, (byte)40, (byte)-10, (byte)-12, (byte)21,
            (byte)-1, (byte)20, (byte)-12, (byte)8, (byte)32, (byte)11,
            (byte)6, (byte)20, (byte)10, (byte)-10, (byte)19, (byte)10,
            (byte)-14, (byte)16, (byte)-31, (byte)34, (byte)4, (byte)8,
            (byte)-2, (byte)-14, (byte)9, (byte)-1, (byte)20, (byte)-1,
            (byte)-30, (byte)37, (byte)6, (byte)-10, (byte)47, (byte)1,
            (byte)3, (byte)11, (byte)-4, (byte)-2, (byte)14, (byte)8,
            (byte)-23, (byte)-12, (byte)20, (byte)9, (byte)1, (byte)40,
            (byte)-10, (byte)-22, (byte)40, (byte)-5, (byte)12, (byte)-26,
            (byte)22, (byte)17, (byte)26, (byte)21, (byte)-1, (byte)23,
            (byte)11, (byte)8, (byte)-33, (byte)40, (byte)-10, (byte)-28,
            (byte)44, (byte)0, (byte)-3, (byte)11, (byte)20, (byte)10,
            (byte)-10, (byte)12, (byte)-4, (byte)16, (byte)-4, (byte)17,
            (byte)-2, (byte)31, (byte)8, (byte)-6, (byte)38, (byte)8,
            (byte)-7, (byte)-2, (byte)-26, (byte)38, (byte)17, (byte)4,
            (byte)-7, (byte)8, (byte)-10, (byte)42, (byte)1, (byte)-5,
            (byte)-3, (byte)-21, (byte)43, (byte)3, (byte)-8, (byte)9,
            (byte)8, (byte)-10, (byte)0, (byte)-15, (byte)37, (byte)6,
            (byte)-10, (byte)41, (byte)-3, (byte)-35, (byte)41, (byte)-9,
            (byte)25, (byte)1, (byte)10, (byte)-12, (byte)11, (byte)11,
            (byte)3, (byte)-8, (byte)18, (byte)16, (byte)4, (byte)0,
            (byte)-22, (byte)10, (byte)42, (byte)1, (byte)-5, (byte)-3,
            (byte)-22, (byte)10, (byte)42, (byte)1, (byte)-5, (byte)-3,
            (byte)-5, (byte)13, (byte)14, (byte)3, (byte)-4, (byte)18,
            (byte)27, (byte)-5, (byte)16, (byte)-4, (byte)-5, (byte)-20,
            (byte)42, (byte)2, (byte)-4, (byte)-2, (byte)2, (byte)17,
            (byte)38, (byte)8, (byte)-7, (byte)-2, (byte)-3, (byte)25,
            (byte)9, (byte)6, (byte)-12, (byte)23, (byte)11, (byte)8,
            (byte)-35, (byte)42, (byte)1, (byte)-5, (byte)-15, (byte)21,
            (byte)-1, (byte)20, (byte)-12, (byte)8, (byte)25, (byte)1,
            (byte)10, (byte)-34, (byte)40, (byte)42, (byte)1, (byte)-5,
            (byte)-3, (byte)-14, (byte)26, (byte)21, (byte)-1, (byte)-17,
            (byte)-15, (byte)37, (byte)6, (byte)-10, (byte)24, (byte)-4,
            (byte)20, (byte)-10, (byte)-3, (byte)-25, (byte)47, (byte)2,
            (byte)9, (byte)-16, (byte)5, (byte)20, (byte)2, (byte)-17,
            (byte)23, (byte)-8, (byte)-4, (byte)20, (byte)-10, (byte)42,
            (byte)1, (byte)-5, (byte)-3, (byte)-20, (byte)42, (byte)2,
            (byte)-4, (byte)-2, (byte)2, (byte)17, (byte)40, (byte)-10,
            (byte)-22, (byte)40, (byte)-5, (byte)12, (byte)-31, (byte)23,
            (byte)18, (byte)40, (byte)-10, (byte)41, (byte)14, (byte)8,
            (byte)-35, (byte)39, (byte)-11, (byte)14, (byte)-14, (byte)8,
            (byte)4, (byte)8, (byte)-4
    };

    /**
     * Some offsets are derived from this value by masking, OR-ing or subtracting. It must stay
     * declared above the constants: static fields initialize in text order, and a non-final field
     * declared later would still read 0 when those initializers run.
     */
    private static int decodeSeed = 143 + 30;

    /**
     * Returns a string of 22 - _size characters. The first character is _seed + 66, and each later
     * one adds the next table entry minus 3, reading from index _offset + 5 onward. For example,
     * _size 12 gives 10 characters built from 9 entries, indices _offset + 5 through _offset + 13.
     * No state is kept between calls, so the same arguments always yield the same string.
     */
    private static String decodeString(int _offset, int _size, int _seed){
        int cnt = 0;
        int state = _seed + 66;
        int offset = _offset + 4;
        // A negative _size lengthens the result. A _size of 22 gives an empty array, so the first
        // store throws, and anything above 22 throws NegativeArraySizeException.
        byte[] data = new byte[22 - _size];
        if(encodedBytes == null){
            state = offset + data.length - 1 - 3;
        }
        do {
            data[cnt] = (byte)state;
            offset++;
            // The loop breaks before stepping, so the final character is written without reading
            // another entry. A result of n characters reads exactly n - 1 entries.
            if (cnt == data.length - 1) break;
            cnt++;
            // The sum is kept as an int and only cut to a byte when stored, so values past the
            // byte range wrap around in the output.
            state += encodedBytes[offset] - 3;
        } while (true);
        // This String constructor maps each byte to one character whose upper eight bits are zero.
        // intern makes equal results share one instance.
        return new String(data, 0).intern();
    }


    /**
     * Every initializer runs inside class initialization. An argument that pushes the read range
     * past either end of the table throws there, and the class then fails to load with
     * ExceptionInInitializerError instead of yielding one bad constant.
     */
    public static String stringConst01 =
            decodeString(604, encodedBytes[69], encodedBytes[5]);
    public static String stringConst02 =
            decodeString(545, encodedBytes[25], encodedBytes[10]);
    public static String stringConst03 =
            decodeString(532, encodedBytes[14], encodedBytes[136]);
    
    public static String stringConst04 =
            decodeString(365, encodedBytes[69], encodedBytes[136]);
    public static String stringConst05 =
            decodeString(326, encodedBytes[136], encodedBytes[15]);
    public static String stringConst06 =
            decodeString(344, encodedBytes[125], encodedBytes[32]);
    public static String stringConst07 =
            decodeString(254, encodedBytes[25], encodedBytes[36]);

    public static String stringConst08 =
            decodeString(162, encodedBytes[136], encodedBytes[31]);
    
    public static String stringConst09 =
            decodeString(426, encodedBytes[35], encodedBytes[136]);
    public static String stringConst10 =
            decodeString(414, encodedBytes[32], encodedBytes[14]);
    public static String stringConst11 =
            decodeString(112, encodedBytes[136], encodedBytes[14]);
    public static String stringConst12 =
            decodeString(291, encodedBytes[32], encodedBytes[14]);
    
    public static String stringConst13 =
            decodeString(593, encodedBytes[32], encodedBytes[14]);
    /**
     * The offset is a negated table entry, so reading starts at index 5 minus that entry's value.
     * That entry must stay small enough for the start index to be non-negative.
     */
    public static String stringConst14 =
            decodeString(-encodedBytes[2], encodedBytes[35], encodedBytes[14]);
    
    public static String stringConst15 =
            decodeString(242, encodedBytes[69], encodedBytes[14]);
    
    public static String stringConst16 =
            decodeString(423, encodedBytes[21], encodedBytes[32]);
    
    public static String stringConst17 =
            decodeString(476, encodedBytes[25], encodedBytes[10]);


    /**
     * Entry 136 supplies both the size and the seed here, and entry 29 supplies the offset. A
     * change to either entry moves this string as well as every other constant that reads them.
     */
    public static String stringConst18 =
        decodeString(encodedBytes[29], encodedBytes[136], encodedBytes[136]);
    
    public static String stringConst19 =
        decodeString(267, encodedBytes[136], encodedBytes[92]);
    
    public static String stringConst20 =
        decodeString(106, encodedBytes[105], encodedBytes[105]);
    public static String stringConst21 =
        decodeString(151, encodedBytes[35], encodedBytes[25]);
    
    /**
     * Entry 0 gives the offset and entry 9 the seed, so this string also depends on the table's
     * first entry.
     */
    public static String stringConst22 =
        decodeString(encodedBytes[0], encodedBytes[69], encodedBytes[9]);
    
    /**
     * 173 & 0x3d7 is 0x0AD & 0x3D7 = 0x085 = 133, so the first step is read at index 138.
     */
    public static String stringConst23 =
        decodeString(decodeSeed & 0x3d7, encodedBytes[136], encodedBytes[14]);
    
    public static String stringConst24 =
        decodeString(277, encodedBytes[125], encodedBytes[36]);
    
    public static String stringConst25 =
        decodeString(602, encodedBytes[188], encodedBytes[14]);
    
    public static String stringConst26 =
        decodeString(446, encodedBytes[21], encodedBytes[136]);
    
    public static String stringConst27 =
        decodeString(284, encodedBytes[125], encodedBytes[21]);
    
    public static String stringConst28 =
        decodeString(437, encodedBytes[32], encodedBytes[21]);
    
    public static String stringConst29 =
        decodeString(259, encodedBytes[180], encodedBytes[5]);
    
    public static String stringConst30 =
        decodeString(563, encodedBytes[70], encodedBytes[10]);
    
    public static String stringConst31 =
        decodeString(523, encodedBytes[32], encodedBytes[11]);
    
    /**
     * The offset comes from entry 136, which several other calls use as a size or seed.
     */
    public static String stringConst32 =
        decodeString(encodedBytes[136], encodedBytes[32], encodedBytes[11]);
    public static String stringConst33 =
        decodeString(89, encodedBytes[11], encodedBytes[11]);
    
    public static String stringConst34 =
        decodeString(encodedBytes[16], encodedBytes[35], encodedBytes[11]);
    
    public static String stringConst35 =
        decodeString(449, encodedBytes[35], encodedBytes[11]);
    
    public static String stringConst36 =
        decodeString(401, encodedBytes[14], encodedBytes[5]);
    
    /**
     * A negated entry as _size makes the length 22 plus that entry's value, so this string is
     * longer than any with a positive _size.
     */
    public static String stringConst37 =
        decodeString(198, -encodedBytes[18], encodedBytes[136]);
    
    /**
     * decodeSeed - 1 is 172, so the first step is read at index 177.
     */
    public static String stringConst38 =
        decodeString(decodeSeed - 1, encodedBytes[180], encodedBytes[136]);
    
    public static String stringConst39 =
        decodeString(501, encodedBytes[136], encodedBytes[36]);
    
    /**
     * 173 | 0x142 is 0x0AD | 0x142 = 0x1EF = 495, so the first step is read at index 500.
     */
    public static String stringConst40 =
        decodeString(decodeSeed | 0x142, encodedBytes[105], encodedBytes[36]);
    
    public static String stringConst41 =
        decodeString(231, encodedBytes[35], encodedBytes[36]);
    
    public static String stringConst42 =
        decodeString(encodedBytes[209], encodedBytes[69], encodedBytes[36]);
    
    public static String stringConst43 =
        decodeString(460, encodedBytes[41], encodedBytes[36]);
    
    public static String stringConst44 =
        decodeString(550, encodedBytes[14], encodedBytes[36]);
    
    public static String stringConst45 =
        decodeString(122, encodedBytes[35], encodedBytes[70]);
    
    public static String stringConst46 =
        decodeString(377, encodedBytes[21], encodedBytes[70]);
    
    public static String stringConst47 =
        decodeString(81, encodedBytes[180], encodedBytes[10]);
    
    public static String stringConst48 =
        decodeString(143, encodedBytes[180], encodedBytes[10]);
    
    public static String stringConst49 =
        decodeString(481, encodedBytes[32], encodedBytes[10]);
    
    public static String stringConst50 =
        decodeString(314, encodedBytes[69], encodedBytes[21]);
    
    /**
     * Entry 31 as the size gives this constant a length of 22 minus that entry. Entry 31 also
     * supplies the seed of stringConst08.
     */
    public static String stringConst51 =
        decodeString(180, encodedBytes[31], encodedBytes[21]);
    
    public static String stringConst52 =
        decodeString(380, encodedBytes[15], encodedBytes[21]);
    
    public static String stringConst53 =
        decodeString(582, encodedBytes[35], encodedBytes[36]);
    
    /**
     * Same negated size as stringConst37, so both strings have equal length. Their offsets and
     * seeds differ.
     */
    public static String stringConst54 =
        decodeString(300, -encodedBytes[18], encodedBytes[36]);
    
    public static String stringConst55 =
        decodeString(336, encodedBytes[180], encodedBytes[21]);
    
    public static String stringConst56 =
        decodeString(490, encodedBytes[25], encodedBytes[21]);
    
    public static String stringConst57 =
        decodeString(encodedBytes[9], encodedBytes[180], encodedBytes[21]);
    
    /**
     * 173 | 0x152 is 0x0AD | 0x152 = 0x1FF = 511, so the first step is read at index 516.
     */
    public static String stringConst58 =
        decodeString(decodeSeed | 0x152, encodedBytes[69], encodedBytes[105]);
    
    /**
     * The offset is entry 3 plus one, so an edit to entry 3 shifts this string's whole read
     * window.
     */
    public static String stringConst59 =
        decodeString(encodedBytes[3] + 1, encodedBytes[32], encodedBytes[11]);
    
    public static String stringConst60 =
        decodeString(212, encodedBytes[70], encodedBytes[105]);
    
    /**
     * stringConst59, stringConst60 and stringConst61 are decoded like the rest during class
     * loading but are not copied into any of the final names below.
     */
    public static String stringConst61 =
        decodeString(351, -encodedBytes[18], encodedBytes[36]);
    // Names the screens use. Several screens name one event differently; those names share its constant.
    public static final String AUDIO_MAIN_EVENT = stringConst01;
    /**
     * All four names hold the very same interned instance, so equals, and even ==, match whichever
     * alias a caller passes.
     */
    public static final String EVENT_TAB_HOME = stringConst02, EVENT_HOME_TAB = stringConst02, TAB_HOME_CLICK = stringConst02, HOME_EVENT = stringConst02;
    public static final String EVENT_TAB_JOB = stringConst03, EVENT_JOB_TAB = stringConst03, TAB_JOB_CLICK = stringConst03, HOME_EVENT2 = stringConst03;
    public static final String EVENT_TAB_COMMUNITY = stringConst04, TAB_COMMUNITY_CLICK = stringConst04;
    /**
     * Three aliases of one value; unlike the home tab there is no click-style name for this one.
     */
    public static final String EVENT_TAB_MY = stringConst05, EVENT_MY_TAB = stringConst05, HOME_EVENT3 = stringConst05;
    public static final String cityChoiceEvent = stringConst06;
    /**
     * Another four-way alias. Renaming or removing one alias does not affect the other three.
     */
    public static final String EVENT_TAB_VOIP = stringConst07, EVENT_VOIP_TAB = stringConst07, TAB_VOIP_CLICK = stringConst07, VOIP_EVENT = stringConst07;
    public static final String EVENT_DISCOVERY_GAME = stringConst08;
    public static final String EVENT_DISCOVERY_INFORMATION = stringConst09;
    public static final String EVENT_DISCOVERY_EARNFLOW = stringConst10;
    public static final String EVENT_DISCOVERY_VIDEO = stringConst11;
    /**
     * From here on each constant has a single name, mapped one-to-one onto stringConst12 through
     * stringConst58 in order.
     */
    public static final String EVENT_HOME_TEXT_LIST = stringConst12;
    public static final String EVENT_HOME_NEWS = stringConst13;
    public static final String EVENT_HOME_SEARCH = stringConst14;
    public static final String EVENT_HOME_CAREFULLY = stringConst15;
    public static final String EVENT_HOME_HOT_LIST = stringConst16;
    public static final String EVENT_HOME_EAT = stringConst17;
    public static final String EVENT_HOME_NEARBY = stringConst18;
    public static final String EVENT_HOME_SIGN_IN = stringConst19;
    public static final String EVENT_HOME_COMMUNITY_ENTRY = stringConst20;
    public static final String EVENT_HOME_MALL = stringConst21;
    public static final String EVENT_HOME_FM = stringConst22;
    public static final String EVENT_HOME_MALL_MISSION = stringConst23;
    public static final String EVENT_HOME_GOOD_JOB = stringConst24;
    public static final String EVENT_HOME_TEA = stringConst25;
    public static final String EVENT_HOME_AUDIO_MORE = stringConst26;
    public static final String EVENT_HOME_BANNER = stringConst27;
    public static final String EVENT_JOB_CLASSIFY = stringConst28;
    public static final String EVENT_SEARCH_JOB = stringConst29;
    public static final String MY_SHOP_CLICK = stringConst30;
    public static final String MY_SYS_MSG_CLICK = stringConst31;
    public static final String MY_USER_MSG_CLICK = stringConst32;
    public static final String MY_INFO_MSG_CLICK = stringConst33;
    public static final String EVENT_CALL = stringConst34;
    public static final String EVENT_DIAL_DIRECT = stringConst35;
    public static final String EVENT_COLLECT = stringConst36;
    public static final String EVENT_DELIVER_RESUME = stringConst37;
    public static final String EVENT_SHARE = stringConst38;
    public static final String EVENT_MAP = stringConst39;
    public static final String EVENT_REPORT = stringConst40;
    public static final String EVENT_LOGIN_SUCCESS = stringConst41;
    /**
     * Constants whose names end in a number still hold a decoded string, not that number.
     */
    public static final String EVENT_LOGIN_1005 = stringConst42;
    public static final String EVENT_LOGIN_1007 = stringConst43;
    public static final String EVENT_CV_INVITE = stringConst44;
    public static final String RED_PACKET_MAIN_VIEW = stringConst45;
    public static final String RED_PACKET_MAIN_ROB = stringConst46;
    public static final String RED_PACKET_MAIN_SEND = stringConst47;
    public static final String EVENT_SAVE_MONEY_MISSION = stringConst48;
    public static final String EVENT_SAVE_MONEY_SHARE = stringConst49;
    /**
     * Like every alias, this value is fixed for the life of the loaded class. Changing it needs
     * new decode arguments or table data, not an edit here.
     */
    public static final String EVENT_VERSION_UPDATE = stringConst50;
    public static final String SIGNIN_MISSION_CLICK = stringConst51;
    public static final String SIGNIN_MALL_CLICK = stringConst52;
    public static final String SIGNIN_BANNER_CLICK = stringConst53;
    public static final String SIGNIN_WEB_RED_PACKET_CLICK = stringConst54;
    public static final String SMS_SHARE_SEND = stringConst55;
    public static final String VIDEO_LIST_EVENT_ID = stringConst56;
    public static final String EVENT_DIAL = stringConst57;
    /**
     * Last alias. Its source, stringConst58, takes its offset from decodeSeed, so changing
     * decodeSeed changes this value as well as those of stringConst23, stringConst38 and
     * stringConst40.
     */
    public static final String EVENT_SAVE_MONEY_DIALOG = stringConst58;
}
