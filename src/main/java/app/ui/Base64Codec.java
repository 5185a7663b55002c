/*
 * Converts byte arrays to and from 64-symbol text, mapping each group of 3 bytes to 4 symbols.
 * encode looks up each 6-bit index in alphabet, which the static initializer builds once from
 * base64Table through decryptString; line separators and padding come from the same helper. decode
 * collects whatever decodeTo writes into a ByteArrayOutputStream, and decodeTo maps symbols
 * through decodeChar's fixed ranges rather than through alphabet.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
    /**
     * decryptString walks this table as a run of byte deltas, and a few entries are also read as
     * seeds, so editing one entry can change several derived strings.
     */
    private static final byte[] base64Table = {34, -75, 123, -50, 9, 11, -17, 10, 13, 4, -15, 17, 3, 70, -65, -10, 13, 1, 45, 28,
            -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -66, 1, 4, -10, 13, -3, -3, 9, 73, -32, 3, -16, 16, 17, 4, -4, 28,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 76, 1, 1, 1, 1, 1, 1, 1, 1, 1, 16, -2, 2};
    private static int unusedCounter = 202;
    private static final char[] alphabet;

    static {
        // These seeds give decryptString a lengthSeed of 0, so alphabet has 64 characters, one for
        // each value that encode masks with & 63.
        int temp = base64Table[17] - 1;
        int temp2 = temp|0x34;
        int temp3 = temp2|0xb;
        alphabet = decryptString(temp, temp2, temp3).toCharArray();
    }

    public static String encode(byte[] data) {
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        // end is the last index where a full 3-byte group can start. For empty input it is -3, so
        // the loop is skipped, neither tail branch matches, and the result is an empty string.
        int end = len - 3;
        int i = 0;
        int n = 0;

        while (i <= end) {
            // Example: bytes 0x01 0x02 0x03 give d = 0x010203, whose 6-bit slices from the top are
            // 0, 16, 8 and 3.
            int d = (((data[i] & 0x0ff) << 16) | ((data[i + 1] & 0x0ff) << 8)
                    | (data[i + 2] & 0x0ff));

            buf.append(alphabet[(d >> 18) & 63]);
            buf.append(alphabet[(d >> 12) & 63]);
            buf.append(alphabet[(d >> 6) & 63]);
            buf.append(alphabet[d & 63]);

            i += 3;

            // The test is true on every 15th group, so a one-character separator (lengthSeed 63)
            // follows each 60 symbols. This also happens after the last group when the count of
            // full groups is a multiple of 15.
            if (n++ >= 14) {
                n = 0;
                buf.append(decryptString(63, -base64Table[25], 107));
            }
        }
        // Two leftover bytes give three symbols plus one padding character. One leftover byte
        // gives two symbols plus a two-character string (lengthSeed 62).
        if (i == (len + 0 - 2)) {
            int d = ((data[i] & 0x0ff) << 16)
                    | ((data[i + 1] & 0x0ff) << 8);

            buf.append(alphabet[(d >> 18) & 63]);
            buf.append(alphabet[(d >> 12) & 63]);
            buf.append(alphabet[(d >> 6) & 63]);
            buf.append(decryptString(63, 56, 107));
        } else if (i == (len + 0 - 1)) {
            int d = (data[i] & 0x0ff) << 16;

            buf.append(alphabet[(d >> 18) & 63]);
            buf.append(alphabet[(d >> 12) & 63]);
            buf.append(decryptString(62, 56, base64Table[17] - 1));
        }

        return buf.toString();
    }

    /**
     * '=' maps to 0 so that padded groups still sum in decodeTo. Any character outside the listed
     * ranges throws, with that character appended to the message.
     */
    private static int decodeChar(char c) {
        if ((c >= 'A') && (c <= 'Z')) {
            return c - 65;
        }

        if ((c >= 'a') && (c <= 'z')) {
            return (c - 97) + 26;
        }

        if ((c >= '0') && (c <= '9')) {
            return ((c - 48) + 26) + 26;
        }

        switch (c) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
        }

        int offset = base64Table[17] - 1;
        throw new RuntimeException(decryptString(47, offset, offset | 0x6b) + c);
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println(decryptString(base64Table[0]+1, 48, 91) + ex.toString());
        }
        return decodedBytes;
    }

    /**
     * Characters at or below ' ' are skipped only between groups. A truncated group throws
     * StringIndexOutOfBoundsException, and a space inside a group reaches decodeChar and throws.
     */
    private static void decodeTo(String s, OutputStream out) throws IOException {
        int i = 0;
        int len = s.length();

        while (true) {
            /* Skip whitespace */
            while ((i < len) && (s.charAt(i) <= ' ')) {
                i++;
            }

            if (i == len) {
                break;
            }

            // Example: "TWE=" gives 19<<18 + 22<<12 + 4<<6 = 0x4D6100, so 0x4D and 0x61 are
            // written before the '=' at position 3 stops decoding.
            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i + 1)) << 12)
                    + (decodeChar(s.charAt(i + 2)) << 6)
                    + decodeChar(s.charAt(i + 3));

            out.write((tri >> 16) & 255);

            // Padding ends the whole decode, so text after the first padded group is ignored.
            if (s.charAt(i + 2) == '=') {
                break;
            }
            out.write((tri >> 8) & 255);

            if (s.charAt(i + 3) == '=') {
                break;
            }
            out.write(tri & 255);

            i += 4;
        }
    }

    /**
     * Builds 64 - lengthSeed bytes. The first is 117 - startSeed, and each next one adds 2 minus
     * base64Table[i], with i reading upward from 111 - indexSeed. lengthSeed must be below 64: at
     * 64 the first write into the empty array throws.
     */
    private static String decryptString(int lengthSeed, int startSeed, int indexSeed) {
        byte[] str_buf = base64Table;
        int key = 117 - startSeed;
        int s = 64 - lengthSeed;
        int i = 110 - indexSeed;

        int j = 0;
        byte[] result = new byte[s];
        if(str_buf == null) {
            key = i + -key + 2;
        }

        while(true) {
            result[j] = (byte) key;
            if(++j == s) {
                return new String(result, 0).intern();
            }
            i++;
            key = key + -str_buf[i] + 2;
        }
    }



}
