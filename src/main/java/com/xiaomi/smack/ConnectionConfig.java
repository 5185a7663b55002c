/*
 * Holds the settings for one connection: host, port, user, token and a debug flag. Construction
 * sets the user to getDefaultServer, which returns the static serverOverride when it is non-null
 * and otherwise a string decoded from a byte table. The debug flag is copied from Connection.debug
 * when the object is created, so later changes to that static value do not reach existing
 * configurations.
 */
package com.xiaomi.smack;

import java.util.Map;

public class ConnectionConfig implements Cloneable {
    private static final byte[] stringsKey = {16, 79, -111, -6, 22, 2, 56, -62, 3, 65, -69, 17, -12, 1, 69, 3, 4, -50, -6, -13, 2, 68, -51, -3, 9, -17, 72, -72, 17, 10, -12, 4, 6, 61, -62, 11, -13};
    private static int stringsLength = 138;
    public static String defaultServer;
    /**
     * When non-null, getDefaultServer returns this value instead of the decoded one. It has to be
     * set before construction to affect the user.
     */
    public static String serverOverride;
    private ConnectionType connectionType;
    private String host;
    /**
     * Reading Connection.debug here runs that class's static initializer if it has not already
     * run.
     */
    private boolean debugEnabled = com.xiaomi.smack.Connection.debug;
    private String token;
    private String user;
    private boolean enabled = true;
    private int port;

    static {
        byte key = stringsKey[13];
        defaultServer = decode(key, key, -key).intern();
        serverOverride = null;
    }

    /**
     * Builds 19 - 3 × lengthKey bytes. The first byte is valueKey × 22 + 97, and each later byte
     * adds two minus the next table entry, reading from index offset + 5 onward.
     */
    private static String decode(int lengthKey, int valueKey, int offset) {
        byte[] encoded = stringsKey;
        int size = 19 - (lengthKey * 3);
        int pos = 0;
        int index = offset + 4;
        int value = valueKey * 22 + 97;
        byte[] out = new byte[size];
        if (encoded == null) {
            value = value + -index + 2;
        }
        while (true) {
            out[pos++] = (byte) value;
            index++;
            if (pos == size) {
                return new String(out, 0);
            }
            value = value + -encoded[index] + 2;
        }
    }

    public ConnectionConfig(Map<String, Integer> map, int i, String str, ConnectionType connectionType) {
        init(map, i, str, connectionType);
    }

    private void init(Map<String, Integer> map, int i, String str, ConnectionType connectionType) {
        // The user starts out as the default server value, and setUser replaces it afterwards.
        this.user = getDefaultServer();
        this.port = i;
        this.host = str;
        this.connectionType = connectionType;
    }

    public static final String getDefaultServer() {
        // The override is checked on every call, so a change takes effect for configurations
        // created afterwards.
        String str = serverOverride;
        if (str != null) {
            return str;
        }
        int key = stringsKey[13] - 1;
        return decode(key, key, key | 14).intern();
    }

    public byte[] getCertificate() {
        return null;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    public String getToken() {
        return this.token;
    }

    public String getUser() {
        return this.user;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public void setHost(String str) {
        this.host = str;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setUser(String str) {
        this.user = str;
    }
}
