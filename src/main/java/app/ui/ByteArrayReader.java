/*
 * Serves bytes from a caller-supplied array as a read cursor over the window from position up to
 * an exclusive limit. setBuffer fixes that window, processChunk copies out at most the pending
 * bytes and advances through consumeBuffer, and getPendingCount reports limit minus position. The
 * array is stored by reference, so later changes to it show up in later reads. Writing is not
 * supported.
 */
package app.ui;

public final class ByteArrayReader extends ByteCodec {
	private byte[] buffer;
	private int position;
	private int limit;
	
	@Override
	public int getBufferPosition() {
		return position;
	}

	public void setBuffer(byte[] buffer) {
		setBuffer(buffer, 0, buffer.length);
	}

	@Override
	public int processChunk(byte[] other, int offset, int length) {
		// Copies the smaller of pending and requested; with 10 pending and length 4, 4 bytes are
		// copied and position moves by 4; nothing pending returns 0.
		int count = getPendingCount();
		if (length <= count) count = length;
		if (count > 0) {
			System.arraycopy(buffer, position, other, offset, count);
			consumeBuffer(count);
		}
		return count;
	}

	@Override
	public void consumeBuffer(int n) {
		// No bounds check: callers must keep n within getPendingCount().
		position += n;
	}

	@Override
	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer, int position, int length) {
		this.buffer = buffer;
		this.position = position;
		// Limit is exclusive: position 2 with length 5 gives limit 7.
		this.limit = position + length;
	}

	@Override
	public int getPendingCount() {
		return limit - position;
	}
	
	@Override
	public void writeBytes(byte[] other, int offset, int length) {
		int selector;
		// Always throws; the selector is taken from encodedData, so editing that table changes the
		// message.
		throw new UnsupportedOperationException(decodeString(selector = encodedData[11] - 1, selector, selector).intern());
	}
	
	// 从 encodedData 中按偏移还原字符串
	private static String decodeString(int offsetSelector, int lengthSelector, int valueSelector) {
		// Builds 19 - 4*lengthSelector bytes; each byte after the first adds the next table entry
		// plus 4, and the high byte of every char is zero.
		int value = 78 - valueSelector * 4;
		int index = 0;
		int length = 19 - lengthSelector * 4;
		int pos = 3 - offsetSelector * 2;
		byte[] data = encodedData;
		byte[] out = new byte[length];
		int last = length - 1;
		if (data == null) {
			value = value + pos + 4;
		}
		while (true) {
			out[index] = (byte) value;
			pos++;
			if (index == last) {
				return new String(out, 0);
			}
			index++;
			value = value + data[pos] + 4;
		}
	}
	
	private static final byte[] encodedData = new byte[] { 56, -77, 119, -78, 29, -83, 83, -9,
	-13, 7, -15, 1, -11, -75, 61, 7, -4, -1, 4, -22, -5, -71 };
        
        private static int seed = 89;
}
