/*
 * Holds a name and byte code with a ByteBox parent, and keeps one static map from each Persistable
 * class to its entry map.
 */
package app.ui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TypeRegistry implements Serializable {
    private static Map<Class<? extends Persistable>, Map<?, TypeRegistry>> registry = new HashMap<Class<? extends Persistable>, Map<?, TypeRegistry>>();
    public final String name;
    public final byte code;
    public final ByteBox parent;

    public TypeRegistry(String name, byte code, ByteBox parent) {
        this.name = name;
        this.code = code;
        this.parent = parent;
    }

    /**
     * Registering a class again replaces its earlier map.
     */
    public static void register(Class<? extends Persistable> type, Map<?, TypeRegistry> map) {
        registry.put(type, map);
    }
}
