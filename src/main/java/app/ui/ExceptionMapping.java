/*
 * Maps exception classes to integer codes. Codes are registered with addMapping. lookupCode walks
 * an exception's cause chain and, for each link, findCode tries the exact class and then the most
 * specific registered superclass. It returns the first code found, or logs and returns null.
 */
package app.ui;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 适配器（ExceptionMapping）是为实现展示业务逻辑和技术性信息，将技术类的异常信息分化成用户可理解的业务异常信息。
 * 适配器实现了通过异常信息获取与该异常信息相对应的用户可理解的业务异常信息的功能。
 */
public class ExceptionMapping {
    /**
     * 存放异常信息
     */
    public final Map<Class<? extends Throwable>, Integer> exceptionCodes = new HashMap<Class<? extends Throwable>, Integer>();

    /**
     * 获取与异常信息对应的业务异常信息
     *
     * @param pEx 异常信息
     * @return 业务异常信息
     */
    public Integer lookupCode(Throwable pEx) {
        // The depth cap of 20 and the check against pEx stop the walk on long chains and on causes
        // that loop back to the start. pEx itself must not be null, since findCode calls getClass
        // on it.
        final int maxDepth = 20; // 尝试向层次查找是否该异常信息在当前系统中有对应的业务异常信息
        int depth = 0;
        Throwable curEx = pEx;
        do {
            Integer code = findCode(curEx);
            if (code != null) {
                return code;
            }
            // Returns null at the root cause, which ends the loop.
            curEx = curEx.getCause();
        } while ((++depth) < maxDepth && curEx != pEx && curEx != null);
        String value = decodeString(ENCODED_BYTES[18], ENCODED_BYTES[18], ENCODED_BYTES[18]).intern();
        // The miss is logged at debug level with AppEventBus.TAG; the caller only gets null.
        Log.d(AppEventBus.TAG, value + pEx);
        return null;
    }

    /**
     * 从系统的所有业务异常信息中能不能找到与异常信息对应的，有则返回
     *
     * @param pEx 异常信息
     * @return 业务异常信息
     */
    protected Integer findCode(Throwable pEx) {
        Integer code = null;
        Class<? extends Throwable> exClass = pEx.getClass();
        // An exact class match wins without scanning the map.
        code = exceptionCodes.get(exClass);
        if (code == null) {
            Class<? extends Throwable> nearestSuperClass = null;
            for (Map.Entry<Class<? extends Throwable>, Integer> entry : exceptionCodes.entrySet()) {
                Class<? extends Throwable> superClass = entry.getKey();
                // Only registered classes that the thrown class extends or implements are
                // considered.
                if (superClass.isAssignableFrom(exClass)) {
                    if (nearestSuperClass == null) {
                        nearestSuperClass = superClass;
                        code = entry.getValue();
                    } else if (nearestSuperClass.isAssignableFrom(superClass)) {
                        nearestSuperClass = superClass;
                        code = entry.getValue();
                    }
                }
            }
        }
        return code;
    }

    /**
     * 将业务异常信息放入容器
     *
     * @param pClass 异常类别
     * @param pCode  业务异常信息
     * @return 业务异常信息集合容器
     */
    public ExceptionMapping addMapping(Class<? extends Throwable> pClass,
            int pCode) {
        // Registering the same class again replaces its code; returning this lets calls chain.
        exceptionCodes.put(pClass, pCode);
        return this;
    }

    /**
     * 解码字符串
     */
    private static String decodeString(int offset, int lengthFactor, int indexFactor) {
        int outputIndex = 0;
        // Builds lengthFactor * 2 + 43 bytes. The first byte is 78 - offset * 3, and each later
        // byte adds the next table value, starting at index 4 - indexFactor * 3.
        int length = lengthFactor * 2 + 43;
        int inputIndex = 4 - indexFactor * 3;
        byte[] data = ENCODED_BYTES;
        int value = 78 - offset * 3;
        byte[] buffer = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = inputIndex + last;
            inputIndex++;
        }
        while (true) {
            buffer[outputIndex] = (byte) value;
            if (outputIndex == last) {
                // The high-byte constructor with 0 turns each byte into a char below 256.
                return new String(buffer, 0);
            }
            outputIndex++;
            value += data[inputIndex];
            inputIndex++;
        }
    }

    private static final byte[] ENCODED_BYTES = {
        116, 29, 7, 76, 33, -79, 83, -3, -11, -2, 6, -3, 3, -6, -67, 77, -8,
        14, 0, -18, 6, -2, -69, 82, -13, 14, 0, -4, 6, -3, -15, 2, -69, 41, -5,
        -36, 70, 9, 6, -7, -10, -68, 70, 9, 3, -82
    };
    private static int decodeKey = 214;

}
