/*
 * Keeps a stack of audio detail pages, so opening a page pushes its data and going back pops it.
 * The stack is created on the first push and is cleared and dropped by cleanCache.
 */
package lhzy.com.bluebee.m.society.audio;

import java.util.Stack;

import app.ui.CleanableCache;

/**
 * 数据类型：语音详情
 * 
 *
 */
public class BlockDataAudioDetailinfo extends CleanableCache {

	private Stack<AudioDetailUIInfo> mStack;

	public void addPage(AudioDetailUIInfo data) {
		if (mStack == null) {
			mStack = new Stack<AudioDetailUIInfo>();
		}
		mStack.add(data);
	}

	/**
	 * Returns the top page without removing it. Returns null when nothing was pushed or every page
	 * was popped.
	 */
	public AudioDetailUIInfo getPageData() {
		if ((mStack == null) || (mStack.size() < 1)) {
			return null;
		}

		return mStack.peek();
	}

	public void deleteOnePage() {
		if ((mStack == null) || (mStack.size() < 1)) {
			return;
		}

		mStack.pop();
	}

	@Override
	public void cleanCache() {
		if (mStack != null) {
			mStack.clear();
			mStack = null;
		}
	}
}
