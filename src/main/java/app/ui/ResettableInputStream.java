/*
 * Wraps a stream so reads can be rewound to a marked offset, counting every byte consumed in
 * position. The source is made mark-capable with a BufferedInputStream when needed. prepareMark
 * widens the source's mark whenever a new limit passes the current one, re-marking from the old
 * start and skipping forward so earlier marks stay reachable. reset and seekTo rewind the source
 * to markPosition and then skip ahead to the target.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

final class ResettableInputStream extends InputStream {
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    private final InputStream source;
    /**
     * Bytes consumed through this wrapper; every read and skip advances it.
     */
    private long position;

    /**
     * Absolute offset where the source's mark sits; markLimit is the farthest offset up to which
     * that mark stays valid.
     */
    private long markPosition;
    private long markLimit;

    /**
     * Target used by reset; stays -1 until mark is called.
     */
    private long savedMark = -1L;
    
    public ResettableInputStream(InputStream source, int bufferSize) {
        this.source = !source.markSupported() ? new BufferedInputStream(source, bufferSize) : source;
    }

    public ResettableInputStream(InputStream source) {
        this(source, DEFAULT_BUFFER_SIZE);
    }

    public void mark(int readLimit) {
        savedMark = prepareMark(readLimit);
    }

    /**
     * Example: with position 100, markLimit 0 and readLimit 50, newLimit is 150, which exceeds
     * markLimit, so the source is marked at 100 for 50 bytes and 100 is returned.
     */
    public long prepareMark(int readLimit) {
        long newLimit = position + readLimit;
        if (markLimit < newLimit) {
            remarkSource(newLimit);
        }

        return position;
    }

    private void remarkSource(long newLimit) {
        try {
            // If the old mark still covers the current offset, the source is rewound, re-marked
            // from markPosition with the larger limit and skipped back to position, so the earlier
            // start stays reachable.
            if (markPosition < position && position <= markLimit) {
                source.reset();
                source.mark((int) (newLimit - markPosition));
                skipBytes(markPosition, position);
            } else {
                markPosition = position;
                source.mark((int) (newLimit - position));
            }

            markLimit = newLimit;
        } catch (IOException e) {
            // Wrapped as unchecked because InputStream.mark cannot throw IOException.
            throw new IllegalStateException(decodeString(-ENCODED_TABLE[0x6], ENCODED_TABLE[0x15], -ENCODED_TABLE[0x6]).intern() + e);
        }
    }

    public void reset() throws IOException {
        seekTo(savedMark);
    }

    public void seekTo(long position) throws IOException {
        // Seeking works only to an offset at or after markPosition, and only while position is
        // still within markLimit; otherwise the mark is gone and IOException is thrown.
        if (this.position <= markLimit && position >= markPosition) {
            source.reset();
            skipBytes(markPosition, position);
            this.position = position;
        } else {
            throw new IOException(decodeString(ENCODED_TABLE[0x15], -ENCODED_TABLE[0x6], ENCODED_TABLE[0x15]).intern());
        }
    }

    private void skipBytes(long fromPosition, long toPosition) throws IOException {
        long currentPosition = fromPosition;

        while (currentPosition < toPosition) {
            // skip may return 0 before the end, so a single read decides: one byte read means
            // continue, and -1 means stop early.
            long bytesSkipped = source.skip(toPosition - currentPosition);

            if (bytesSkipped == 0L) {
                if (read() != -1) {
                    bytesSkipped = 1L;
                } else {
                    break;
                }
            }

            currentPosition += bytesSkipped;
        }
    }

    public int read() throws IOException {
        int result = source.read();

        if (result != -1) {
            position += 1L;
        }

        return result;
    }

    public int read(byte[] b) throws IOException {
        int result = source.read(b);

        if (result != -1) {
            position += result;
        }

        return result;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int result = source.read(b, off, len);

        if (result != -1) {
            position += result;
        }

        return result;
    }

    public long skip(long n) throws IOException {
        n = source.skip(n);
        position += n;
        return n;
    }

    public int available() throws IOException {
        return source.available();
    }

    public void close() throws IOException {
        source.close();
    }

    public boolean markSupported() {
        return source.markSupported();
    }
	
	private static int CODE_SEED = 0xA1;
	private static final byte[] ENCODED_TABLE = {
		57, -8, 106, 93, -25,  13, -1, -10, 
		 7, 69,  -84,  5,  79, -77, 12, -17, 
		 7, 49,   26, -30, -13,  0, -1,  -5, 
		84,-82,   13,-14,   14, -15 
	};
	
	private static String decodeString(int lengthSeed, int valueSeed, int indexSeed)
	{
		int index = 19 - indexSeed * 15;
		int length = lengthSeed * 4 + 12;
		int value = 85 - valueSeed * 18;
		int startIndex = 0;
		byte[] src = ENCODED_TABLE;
		byte[] dst = new byte[length];
		if(src == null) {
			value = length + -index;
			index++;
		}
		while(true)
		{
			dst[startIndex++] = (byte) value;
			if(startIndex == length){
				return new String(dst, 0);
			}
			value += -src[index];
			index++;
		}
	}
}
