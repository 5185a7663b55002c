/*
 * Holds one typed setting as key, value class and value. The String constructor and setValue turn
 * text into a String, Integer, Long or Boolean according to valueType. toString joins the key, the
 * value and the type's simple name, with a decoded separator between each.
 */
package com.huawei.android.pushagent.config;

public class ConfigEntry {
    /**
     * Step table for decode. After the first byte, each output byte subtracts the next entry from
     * the byte before it.
     */
    private static final byte[] encodedBytes = {60, 78, -49, 71};
    private static int seed = 182;
    public String key;
    public Class valueType;
    public Object value;

    // Decodes an obfuscated string from encodedBytes.
    private static String decode(int offset, int length, int key) {
        byte[] bytes = ConfigEntry.encodedBytes;
        // The output length is 1 - 3 * length and the first byte is 58 - 2 * key. The loop writes
        // a byte before it checks for the end, so a one-byte result never reads the table. new
        // String(bytes, 0) gives every char a zero high byte.
        int index = 4 - offset * 4;
        int size = 1 - length * 3;
        int value = 58 - key * 2;
        int pos = -1;
        byte[] result = new byte[size];
        int last = size - 1;
        if (bytes == null) {
            value += -last;
            index++;
        }
        while (true) {
            pos++;
            result[pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0);
            }
            value += -bytes[index];
            index++;
        }
    }

    public ConfigEntry() {
    }

    public ConfigEntry(String key, Class valueType, Object value) {
        this.key = key;
        this.valueType = valueType;
        this.value = value;
    }

    /**
     * Unlike the Object overload, which stores value as given, this one converts the text through
     * setValue. That is why valueType is assigned first.
     */
    public ConfigEntry(String key, Class valueType, String value) {
        this.key = key;
        this.valueType = valueType;
        setValue(value);
    }

    /**
     * Integer.parseInt and Long.parseLong throw NumberFormatException for text such as "12a" or
     * for null. Boolean.parseBoolean never throws and yields true only for "true" in any letter
     * case. Any other valueType, such as Double.class, leaves value null.
     */
    public void setValue(String value) {
        if (String.class == this.valueType) {
            this.value = value;
        } else if (Integer.class == this.valueType) {
            this.value = Integer.parseInt(value);
        } else if (Long.class == this.valueType) {
            this.value = Long.parseLong(value);
        } else if (Boolean.class == this.valueType) {
            this.value = Boolean.parseBoolean(value);
        } else {
            this.value = null;
        }
    }

    @Override
    public String toString() {
        return new StringBuffer().append(this.key).append(decode(0, 0, 0).intern()).append(this.value).append(decode(0, 0, 0).intern()).append(this.valueType.getSimpleName()).toString();
    }
}
