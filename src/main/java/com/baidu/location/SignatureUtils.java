/*
 * Derives identifiers for the host app: an app key from its manifest meta-data, and a signature
 * key built from its signing certificate digest plus its package name. getSignatureKey calls
 * getSignature. That method parses the first signing certificate as X.509, hashes its encoded
 * bytes with digest, turns the hash into uppercase hex through HexUtils, and places a separator
 * between byte pairs. The algorithm names, meta-data key, pattern and separators are all produced
 * by decode from the byte table. Lookup or certificate exceptions leave the hex part empty.
 */
package com.baidu.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.regex.Pattern;

class SignatureUtils {
    private static final byte[] dataBytes;
    private static int dataKey;

    static {
        dataKey = 170;
        dataBytes = new byte[]{
        	15, 38, 30, -39, -49, 27, 36, 16, 2, -59,
        	56, 3, 12, -1, 21, -67, 66, -6, 21, -14,
			19, -3, -55, 23, 19, -3, 26, -16, -2, 24,
			-38, 11, -1, 13, -7, -3, -12
		};
    }

    static class HexUtils {
        /**
         * Writes two uppercase hex digits per byte, high nibble first. For example, byte -95
         * (0xA1) gives "A1".
         */
        public static String toHex(byte[] data) {
        	char[] digits = new char[]{
        		'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
			};
            StringBuilder builder = new StringBuilder(data.length * 2);
            
            for(int i = 0; i < data.length; ++i) {
                // The byte is widened to int and masked with 240 before shifting, so a negative
                // byte still yields an index from 8 to 15.
                builder.append(digits[(data[i] & 240) >> 4]);
                builder.append(digits[data[i] & 15]);
            }

            return builder.toString();
        }
    }

    // Decodes an obfuscated string from the byte table.
    private static String decode(int start, int seed, int count) {
        // Builds count+1 bytes. Each byte after the first adds the next table entry minus 4,
        // starting at index start+5.
        int length = count + 1;
        byte[] table = dataBytes;
        int index = start + 4;
        int value = seed + 58;
        int pos = 0;
        byte[] out = new byte[length];
        int last = length - 1;
        if(table == null) {
            value = last + index - 4;
        }

        while(true) {
            out[pos] = (byte)value;
            if(pos++ == last) {
                return (new String(out, 0)).intern();
            }

            index++;
            value = value + table[index] - 4;
        }
    }

    /**
     * Reads from application meta-data. Returns null if the key is
     * absent or any exception occurs, including missing meta-data. A non-empty value has every
     * match of the decoded pattern removed.
     */
    public static String getAppKey(Context context) {
        String packageName = context.getPackageName();
        String key = null;

        try {
            key = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString(decode(dataBytes[8], 41, dataBytes[23]));
            // A null or empty key skips the pattern step and is returned as read.
            if(!TextUtils.isEmpty(key)) {
                byte patternIndex = dataBytes[13];
                key = Pattern.compile(decode(patternIndex, patternIndex & 33, dataBytes[11])).matcher(key).replaceAll("");
            }
        } catch (Exception e) {
        }

        return key;
    }

    static String getCertHex(X509Certificate certificate) {
        try {
            // Hashes the certificate's DER encoding. An encoding failure returns null.
            return HexUtils.toHex(digest(certificate.getEncoded()));
        } catch (CertificateEncodingException e) {
            return null;
        }
    }

    static byte[] digest(byte[] data) {
        try {
            int index = dataBytes[2] - 1;
            // An unavailable algorithm returns null instead of throwing.
            return MessageDigest.getInstance(decode(index, index - 4, dataBytes[11])).digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String getSignature(Context context, String packageName) {
        String certHex = "";

        try {
            // Only the first signature is used.
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            int typeIndex = dataBytes[26] - 1;
            byte typeSeed = dataBytes[2];
            CertificateFactory factory = CertificateFactory.getInstance(decode(typeIndex, typeSeed, typeSeed & 5));
            ByteArrayInputStream input = new ByteArrayInputStream(signatures[0].toByteArray());
            X509Certificate certificate = (X509Certificate)factory.generateCertificate(input);
            certHex = getCertHex(certificate);
        } catch (PackageManager.NameNotFoundException | CertificateException e) {
        }

        StringBuffer result = new StringBuffer();

        // Inserts a separator after every pair of hex digits
        for(int i = 0; i < certHex.length(); ++i) {
            result.append(certHex.charAt(i));
            // A separator follows each odd index except the last, so "A1B2C3" becomes A1,
            // separator, B2, separator, C3.
            if(i > 0 && i % 2 == 1 && i < certHex.length() - 1) {
                byte separatorIndex = dataBytes[8];
                int separatorSeed = separatorIndex - 2;
                result.append(decode(separatorIndex, separatorSeed, separatorSeed));
            }
        }

        return result.toString();
    }

    public static String getSignatureKey(Context context) {
        String packageName = context.getPackageName();
        String signature = getSignature(context, packageName);
        byte separatorIndex = dataBytes[8];
        int separatorSeed = -dataBytes[13];
        // Joins the signature part, a decoded separator and the package name. With an empty
        // signature, the result starts with the separator.
        return signature + decode(separatorIndex, separatorSeed, separatorSeed - 1) + packageName;
    }
}
