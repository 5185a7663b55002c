/*
 * Parses the bytes into a fresh instance of the target's class, then copies each public,
 * non-static, non-final field from it into the target.
 */
package analytics.internal;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads JSON written by RequestSerializer (or sent by the server) into an existing object: each of
 * its public fields takes the value read.
 */
public class Deserializer {

    public void deserialize(Object target, byte[] data) throws IllegalAccessException {
        Object read = JSON.parseObject(data, target.getClass());
        for (Field field : target.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                // Keys absent from the JSON keep the fresh instance's defaults, which overwrite
                // what the target held.
                field.set(target, field.get(read));
            }
        }
    }
}
