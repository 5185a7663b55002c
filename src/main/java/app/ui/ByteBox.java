/*
 * Serializable holder for one immutable byte; its only constructor fixes enabled to false and
 * label to null.
 */
package app.ui;

import java.io.Serializable;

public class ByteBox implements Serializable
{


    public final byte value;

    private final boolean enabled;

    private final String label;


    public ByteBox(byte value) {
        this.value = value;
        this.enabled = false;
        this.label = null;
    }


}
