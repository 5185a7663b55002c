/*
 * Thin wrappers over the JSON library: encode writes any object, while decode reads back only a
 * list of CachedItem.
 */
package analytics.internal;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * JSON text for the lists of started events that EventCache keeps in preferences.
 */
public class JsonUtil {

    public static String encode(Object value) {
        return JSON.toJSONString(value);
    }

    /**
     * The list of CachedItem the text holds, or null when it cannot be read.
     */
    public static Object decode(String text) {
        try {
            // The parsed list is copied into an ArrayList; null or unreadable text throws inside
            // and ends in null.
            return new ArrayList<CachedItem>(JSON.parseArray(text, CachedItem.class));
        } catch (Exception e) {
            return null;
        }
    }
}
