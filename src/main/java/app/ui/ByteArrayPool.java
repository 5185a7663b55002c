package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Pool of reusable byte arrays. The arrays it holds total at most maxSize bytes. Every public
 * method is synchronized on the pool.
 */
public class ByteArrayPool {
	/**
	 * 所有缓存buffer，并按长度排序
	 */
	private List<byte[]> sizeSorted;

	/**
	 * LRU队列
	 */
	private List<byte[]> lruList;

	/**
	 * 当前缓存池的大小
	 */
	private int currentSize = 0;

	/**
	 * 缓存池的最大值
	 */
	private final int maxSize;

	public ByteArrayPool(int maxSize) {
		this.lruList = new LinkedList<byte[]>();
		this.sizeSorted = new ArrayList<byte[]>(64);
		this.maxSize = maxSize;
	}

	/**
	 * 获取缓冲对象
	 */
	public synchronized byte[] getBuffer(int size) {
		// sizeSorted is ascending by length, so the first match is the smallest array at least
		// size long. The caller may get a longer array than it asked for.
		for (int i = 0; i < sizeSorted.size(); i++) {
			byte[] buffer = sizeSorted.get(i);
			if (buffer.length >= size) {
				currentSize = currentSize - buffer.length;
				sizeSorted.remove(i);
				lruList.remove(buffer);
				return buffer;
			}
		}

		return new byte[size];
	}

	/**
	 * 回收缓冲对象
	 */
	public synchronized void returnBuffer(byte[] buf) {
		// Null arrays, and arrays longer than the whole cap, are not pooled.
		if (buf == null || buf.length > maxSize) {
			return;
		}

		// 添加到队列
		lruList.add(buf);
		// Inserting at the binary-search point keeps sizeSorted ascending.
		int pos = Collections.binarySearch(sizeSorted, buf, BY_LENGTH);
		if (pos < 0) {
			pos = -(1 + pos);
		}
		sizeSorted.add(pos, buf);
		currentSize = currentSize + buf.length;
		trimToSize();
	}

	private synchronized void trimToSize() {
		// The oldest returned array is evicted first. With a cap of 100, returning 60 then 50
		// drops the 60-byte array.
		while (currentSize > maxSize) {
			byte[] buffer = lruList.remove(0);
			sizeSorted.remove(buffer);
			currentSize = currentSize - buffer.length;
		}
	}

	protected static final Comparator<byte[]> BY_LENGTH = new Comparator<byte[]>() {
		/**
		 * @param lhs
		 *            first byte array to compare
		 * @param rhs
		 *            second byte array to compare
		 * @return a negative number if the first element comes before the
		 *         second, zero if they are equal, and a positive number if the
		 *         first element is after the second.
		 */
		@Override
		public int compare(byte[] lhs, byte[] rhs) {
			// Lengths are never negative, so this subtraction cannot overflow.
			return lhs.length - rhs.length;
		}
	};
}
