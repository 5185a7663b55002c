/*
 * Pairs a byte code, passed to the ByteBox constructor, with a Class.
 */
package app.ui;

public class ClassParam extends ByteBox {
    public final Class type;

    public ClassParam(byte code, Class type) {
        super(code);
        this.type = type;
    }
}
