/*
 * Turns a string into a lowercase hexadecimal digest string. The MessageDigest algorithm name, and
 * the charset used to turn the input into bytes, are both built at runtime by decodeString from
 * the static byte table. hexDigest is the only public entry point, and it returns null for null
 * input or when the algorithm or the charset is not available.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 对字符串计算摘要，结果转为十六进制字符串
 */

public final class DigestUtil {
    private DigestUtil() {
    }

    /**
     * Source bytes for decodeString; hexDigest builds both its algorithm name and its charset name
     * from them.
     */
    private static final byte[] codeTable = {119, 51, 82, 44, -7, 6, 6, 1, 7, };private static int codeSeed = 173;
    private static char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 计算摘要
     *
     * @param str 原字符串
     * @return 十六进制摘要，失败时为null
     */
    public static String hexDigest(String str) {
        if (null == str)
            return null;
        try {
            int first = codeTable[7] - 1;
            byte flag = codeTable[7];
            MessageDigest messageDigest = MessageDigest.getInstance(decodeString(first, flag, flag).intern());
            byte second = codeTable[7];
            int start = second - 1;
            messageDigest.update(str.getBytes(decodeString(second, start, start).intern()));
            byte byteArray[] = messageDigest.digest();
            final int length = byteArray.length;
            // Two hex characters per digest byte, so a 16-byte digest gives a 32-character string.
            final char buffer[] = new char[length * 2];
            int k = 0;
            for (int i = 0; i < length; i++) {
                byte byte0 = byteArray[i];
                // High nibble first; the unsigned shift and the mask 15 keep the index in 0..15
                // even for negative bytes, e.g. byte -1 gives "ff".
                buffer[k++] = chars[byte0 >>> 4 & 15];
                buffer[k++] = chars[byte0 & 15];
            }
            return new String(buffer);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

	// 从内置字节表解码字符串
	private static String decodeString(int size, int start, int base){   
		int index = start*3+4;  
		int value = 85-base*8;  
		int length = size+3;  
		byte[] table = codeTable;  
		int i = 0;  
		byte[] result = new byte[length];  
		if(table == null){  
			value = value+(-length)-8;  
			index++;  
		}  
		while(true){  
			result[i++] = (byte)value;  
			if(i == length){  
				return new String(result,0);  
			}   
			// Each following byte is the previous value minus the next table entry minus 8,
			// narrowed to a byte on the next pass by the cast.
			value = value+(-table[index])-8;  
			index++;  
		}   
	}

}
