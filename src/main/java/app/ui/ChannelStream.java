/*
 * Moves bytes between caller-supplied arrays and wrapped java.io streams for ByteCodec: writeBytes
 * copies a range to output and processChunk reads a range from input. Failures become
 * ServiceException codes: 1 with a message when the needed stream is null, 0 wrapping an
 * IOException, and 4 at end of stream. The public constructor sets only output, so reads need
 * input assigned by a subclass.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChannelStream extends ByteCodec {
    private static final byte[] ENCODED_DATA = {
            11,
            107,
            -12,
            80,
            -29,
            -12,
            1,
            0,
            -4,
            85,
            -81,
            14,
            5,
            -2,
            69,
            -69,
            -11,
            4,
            3,
            78,
            -77,
            -6,
            10,
            1,
            77,
            -72,
            -4,
            -1,
            -4,
            2,
            34,
            -32,
            3,
            14,
            5,
            -11,
            -29,
            -12,
            1,
            0,
            -4,
            85,
            -86,
            6,
            10,
            -10,
            16,
            70,
            -83,
            6,
            80,
            -77,
            -6,
            10,
            1,
            77,
            -78,
            -5,
            2,
            5,
            -4,
            2,
            34,
            -32,
            3,
            14,
            5,
            -11
    };
    private static int decodeKey = 5;

    /**
     * Left null by both constructors; only a subclass can assign it, and processChunk throws code
     * 1 while it stays null.
     */
    protected InputStream input = null;
    protected OutputStream output = null;

    protected ChannelStream() {
    }

    public ChannelStream(OutputStream output) {
        this.output = output;
    }

    // Decodes an obfuscated string from ENCODED_DATA.
    private static String decodeString(int seed, int limit, int pivot) {
        int index = 0;
        byte[] data = ENCODED_DATA;
        int length = 33 - pivot * 2;
        int value = 67 + limit * 2;
        int seedIndex = 35 - seed * 32;
        byte[] buffer = new byte[length];
        if (data == null) {
            value = value + -seedIndex + 1;
        }

        while (true) {
            buffer[index++] = (byte) value;
            seedIndex++;
            if (index == length)
                return new String(buffer, 0);
            value = value + -data[seedIndex] + 1;
        }
    }
    @Override
    public void writeBytes(byte[] data, int offset, int length) throws ServiceException {
        if (output == null) {
            throw new ServiceException(1, decodeString(ENCODED_DATA[7], ENCODED_DATA[7], ENCODED_DATA[7]).intern());
        }
        try {
            output.write(data, offset, length);
        } catch (IOException e) {
            throw new ServiceException(0, e);
        }
    }

    @Override
    public int processChunk(byte[] data, int offset, int length) throws ServiceException {
        if (input == null) {
            throw new ServiceException(1, decodeString(ENCODED_DATA[6], ENCODED_DATA[7], ENCODED_DATA[7]).intern());
        }
        int read;
        try {
            read = input.read(data, offset, length);
        } catch (IOException e) {
            throw new ServiceException(0, e);
        }
        // InputStream.read returns -1 at end of stream, mapped to code 4; a count of 0, possible
        // when length is 0, is returned as is.
        if (read < 0) {
            throw new ServiceException(4);
        }
        return read;
    }
}
