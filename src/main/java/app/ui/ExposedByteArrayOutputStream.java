/*
 * Lets callers read the stream's internal buffer and fill count without copying; only the first
 * getCount() bytes of getBuffer() hold written data.
 */
package app.ui;

import java.io.ByteArrayOutputStream;

/**
 * Exposed for reading.
 */
public class ExposedByteArrayOutputStream extends ByteArrayOutputStream
{

    public ExposedByteArrayOutputStream()
    {
        super();
    }

    public ExposedByteArrayOutputStream(int size)
    {
        super(size);
    }

    public  int getCount()
    {
        return count;
    }

    public  byte[] getBuffer()
    {
        return buf;
    }
}
