package com.tencent.map.locate;

/**
 * Checks a code against a host string.
 */
public final class LocationValidator {

    private static LocationValidator instance = null;

    private LocationValidator() {
        super();
    }

    /**
     * Shift and add bind tighter than xor, so this is ((length << 7) + length) ^ sum. For example,
     * length 2 gives 258 ^ sum.
     */
    static int hash(LocationValidator validator, String s) {
        int length = s.length();
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += StringUtil.decodeChar(s.charAt(i));
        }
        return (length << 7) + length ^ sum;
    }

    /**
     * Singleton
     */
    public static synchronized LocationValidator getInstance() {
        if (instance == null) {
            instance = new LocationValidator();
        }
        return instance;
    }

    /**
     * Returns true when the code matches the host and its check characters are correct.
     */
    public final boolean isValid(String vhost, String code) {

        if (!StringUtil.checkHost(vhost))
            return false;

        if (!StringUtil.checkCode(code))
            return false;


        ChecksumVerifier checker = new ChecksumVerifier(this, (byte) 0);

        if (!checker.verify(vhost, code))
            return false;

        // checksum over the first 27 characters, compared with characters 27 and 28
        int crc = 0;
        // Reads indices 0 to 28, so code must have at least 29 characters by this point. In the
        // update, crc >> 8 & 0xFF is (crc >> 8) & 0xFF, and the xor applies last.
        for (int i = 0; i < 27; i++)
            crc = StringUtil.checksumTable[(crc ^ StringUtil.decodeChar(code
                    .charAt(i))) & 0xFF] ^ crc >> 8 & 0xFF;


        // The low 5 bits select character 27 and the next 5 bits select character 28, so only 10
        // bits of crc are compared.
        if (code.charAt(27) != StringUtil.codeAlphabet.charAt(crc & 0x1F)) {
            return false;
        }
        if (code.charAt(28) != StringUtil.codeAlphabet.charAt(crc >> 5 & 0x1F)) {
            return false;
        }

        return true;
    }

}
