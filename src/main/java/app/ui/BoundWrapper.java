/*
 * ByteBox that passes its byte key up and holds another ByteBox.
 */
package app.ui;

public class BoundWrapper extends ByteBox {

    public final ByteBox inner;

    public BoundWrapper(byte k, ByteBox inner) {
        super(k);
        this.inner = inner;
    }

}
