package com.huawei.android.pushagent.protocol.codec;

import com.huawei.android.pushagent.protocol.AckPacket;
import com.huawei.android.pushagent.protocol.ByteMessage;
import com.huawei.android.pushagent.protocol.ConstantMessage;
import com.huawei.android.pushagent.protocol.EmptyMessage;
import com.huawei.android.pushagent.protocol.EncryptedPacket;
import com.huawei.android.pushagent.protocol.FlagMessage;
import com.huawei.android.pushagent.protocol.JsonMessage;
import com.huawei.android.pushagent.protocol.LoginPacket;
import com.huawei.android.pushagent.protocol.RecordMessage;
import com.huawei.android.pushagent.protocol.RegisterPacket;
import com.huawei.android.pushagent.protocol.SessionPacket;
import com.huawei.android.pushagent.protocol.TextMessage;
import com.huawei.android.pushagent.protocol.TokenPacket;
import com.huawei.android.pushagent.protocol.TokenResultPacket;
import com.huawei.android.pushagent.protocol.ValueMessage;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Turns a packet type code read from the wire into a parsed packet. A static registry maps each
 * code to a BasePacket subclass. create checks the code, makes a new instance through the class's
 * no-argument constructor, gives it the code as its type if it still has the unset value -1, then
 * calls its parse on the stream. An unknown code is logged with every known code and then raised
 * as an InstantiationException. A null result from parse is logged as an error and still returned,
 * so callers must handle null. The registry is filled once in the static initializer and create
 * only reads it.
 */
public class MessageFactory
{
    private static final byte[] ENCODED_BYTES = { 92, 35, 77, 41, -69, -2, 1, -13, 10, -2, 68, -71, 4, -9, -4, 6, 0, 66, -74, -11, 82, -79, -2, -6, 83, -70, -20, 14, -11, -2, 71, 11, -66, -12, -1, 49, -6, -15, 14, -14, 81, -69, -2, 1, -13, 10, -2, 68, -78, -7, 11, 44, 1, -12, -1, 75, -74, -11, 82, -79, -2, -6, 83, -83, 12, -3, -3, -11, -2, 14, -14, -11, 8, 26, -28, 41, -38, 1, 10, 27, -36, 7, 37, -3, 16, -6, 6, -6 };
    private static int KEY_SEED = 195;
    // Maps packet type codes to the packet classes that parse them.
    private static HashMap registry = new HashMap();

    /**
     * Codes -92 to -89 all map to JsonMessage, and -41 matches TokenResultPacket.getTypeCode. Keys are
     * Byte objects, so lookups must pass a Byte.
     */
    static
    {
        registry.put(Byte.valueOf((byte)-47), ConstantMessage.class);
        registry.put(Byte.valueOf((byte)-37), AckPacket.class);
        registry.put(Byte.valueOf((byte)-45), ByteMessage.class);
        registry.put(Byte.valueOf((byte)-33), FlagMessage.class);
        registry.put(Byte.valueOf((byte)-35), LoginPacket.class);
        registry.put(Byte.valueOf((byte)-41), TokenResultPacket.class);
        registry.put(Byte.valueOf((byte)-96), EncryptedPacket.class);
        registry.put(Byte.valueOf((byte)-48), EmptyMessage.class);
        registry.put(Byte.valueOf((byte)-38), ValueMessage.class);
        registry.put(Byte.valueOf((byte)-46), TextMessage.class);
        registry.put(Byte.valueOf((byte)-34), RecordMessage.class);
        registry.put(Byte.valueOf((byte)-36), RegisterPacket.class);
        registry.put(Byte.valueOf((byte)-42), TokenPacket.class);
        registry.put(Byte.valueOf((byte)-95), SessionPacket.class);
        registry.put(Byte.valueOf((byte)-92), JsonMessage.class);
        registry.put(Byte.valueOf((byte)-91), JsonMessage.class);
        registry.put(Byte.valueOf((byte)-90), JsonMessage.class);
        registry.put(Byte.valueOf((byte)-89), JsonMessage.class);
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decode(int valueArg, int indexArg, int lengthArg)
    {
        // Output has 19 - lengthArg bytes starting at valueArg + 32; each later byte subtracts the
        // next table entry, from position 76 - indexArg on, and subtracts 1 more, and the result
        // is interned.
        int pos = 0;
        int length = 19 - lengthArg;
        byte[] table = ENCODED_BYTES;
        int index = 75 - indexArg;
        int value = valueArg + 32;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null)
        {
            value = value + -index - 1;
        }
        while (true)
        {
            out[pos] = (byte) value;
            if (pos++ == last)
            {
                return new String(out, 0).intern();
            }
            index++;
            value = value + -table[index] - 1;
        }
    }

    public static BasePacket create(Byte paramByte, InputStream paramInputStream)
        throws IOException, IllegalAccessException, InstantiationException, JSONException
    {
        // Keys are Byte objects compared by value; a null code is not a key either, so it also
        // takes this path.
        if (!registry.containsKey(paramByte))
        {
            // Same arguments as the tags on the other log calls in create, so every message from
            // this method shares one tag.
            String str1 = decode(KEY_SEED >>> 2, ENCODED_BYTES[16], ENCODED_BYTES[15]);
            String str2 = decode(KEY_SEED & 0x17F, -1 + ENCODED_BYTES[15], -ENCODED_BYTES[7]);
            String str3 = String.valueOf(paramByte);
            byte b = ENCODED_BYTES[16];
            PushLog.error(str1, str2 + str3 + decode(b, b | 0x3A, ENCODED_BYTES[16]) + registry.keySet());
            // Starts with the same decoded text as the message logged just above, then adds the
            // code, so the exception and the log read alike.
            throw new InstantiationException(decode(KEY_SEED & 0x17F, -1 + ENCODED_BYTES[15], -ENCODED_BYTES[7]) + paramByte + decode(ENCODED_BYTES[16], -ENCODED_BYTES[26], -ENCODED_BYTES[65]));
        }
        // Every class in the registry needs an accessible no-argument constructor; otherwise
        // newInstance throws, and that exception reaches the caller.
        BasePacket localBasePacket = (BasePacket)((Class)registry.get(paramByte)).newInstance();
        // Gives classes mapped by several codes, such as JsonMessage for -92 to -89, the code
        // actually read; a class whose constructor already set a type keeps it.
        if (localBasePacket.getType() == -1)
            localBasePacket.setType(paramByte.byteValue());
        // parse may return a different object than the new instance; the log below reports the
        // type of the returned one.
        BasePacket parsedPacket = localBasePacket.parse(paramInputStream);
        if (null != parsedPacket)
        {
            String str3 = decode(KEY_SEED >>> 2, ENCODED_BYTES[16], ENCODED_BYTES[15]);
            String str4 = decode(KEY_SEED & 0x175, -1 + ENCODED_BYTES[3], -ENCODED_BYTES[5]);
            PushLog.debug(str3, str4 + ByteUtils.byteToString(parsedPacket.getType()));
            return parsedPacket;
        }
        String str2 = decode(KEY_SEED >>> 2, ENCODED_BYTES[16], ENCODED_BYTES[15]);
        // The failure log names the class whose parse returned null.
        String str5 = decode(KEY_SEED & 0x17F, 24, ENCODED_BYTES[27]);
        String simpleName = localBasePacket.getClass().getSimpleName();
        byte b = ENCODED_BYTES[16];
        PushLog.error(str2, str5 + simpleName + decode(b, b | 0x48, ENCODED_BYTES[12]));
        return parsedPacket;
    }
}
