package app.ui;

import java.nio.charset.Charset;

/**
 * 接口数据加解密：明文经 BlockCipherEncryptor 分组加密后用 Base64Codec 转成文本，解密反之
 */
public final class AesCipher {
    // 与服务端约定的密钥（16 字节，同时用作向量）；原密钥不在源码中，发布时替换
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final Charset CHARSET = Charset.forName("UTF-8");

    private AesCipher() {
    }

    public static String encrypt(String text) {
        return encryptBytes(text.getBytes(CHARSET));
    }

    public static String encryptBytes(byte[] data) {
        byte[] encrypted = BlockCipherEncryptor.encrypt(KEY, data);
        return encrypted == null ? null : Base64Codec.encode(encrypted);
    }

    /**
     * 失败时返回 null；加密时补齐分组的 0 字节在这里去掉
     */
    public static String decrypt(String text) {
        byte[] plain = BlockCipherEncryptor.decrypt(KEY, Base64Codec.decode(text));
        if (plain == null) {
            return null;
        }
        int length = plain.length;
        while (length > 0 && plain[length - 1] == 0) {
            length--;
        }
        return new String(plain, 0, length, CHARSET);
    }
}
