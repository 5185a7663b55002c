/*
 * Keeps a stack of audio list pages, one entry per opened list screen, created on the first
 * addPage and released by cleanCache. Popping an empty or unset stack is a no-op.
 */
package lhzy.com.bluebee.m.society.audio;

import java.util.Stack;

import app.ui.CleanableCache;

/**
 * 数据类型：查看所有声音列表
 * 
 *
 */
public class BlockDataAudioListinfo extends CleanableCache {

	private Stack<AudioListUIInfo> mStack;

	public void addPage(AudioListUIInfo data) {
		if (mStack == null) {
			mStack = new Stack<AudioListUIInfo>();
		}
		mStack.add(data);
	}

	public AudioListUIInfo getPageData() {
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
