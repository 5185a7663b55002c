/*
 * Keeps a stack of red packet info pages. Each push pairs a packet id with its data in a new
 * RedPacketUIInfo, getPageData reads the top entry, and deleteOnePage pops it on return.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.util.Stack;

import app.ui.CleanableCache;

/**
 * 数据类型：红包信息
 * 
 *
 */
public class BlockDataRedPacketInfo extends CleanableCache {

    private Stack<RedPacketUIInfo> mStack;

    /**
     * Builds a new RedPacketUIInfo on every call, so opening the same packet twice stacks two
     * separate entries, and each needs its own deleteOnePage.
     */
    public void addPage(long packetId, RedPacketDataInfo data) {
	if (mStack == null) {
	    mStack = new Stack<RedPacketUIInfo>();
	}
	RedPacketUIInfo info = new RedPacketUIInfo();
	info.setPacketId(packetId);
	info.setDataInfo(data);
	mStack.add(info);
    }

    public RedPacketUIInfo getPageData() {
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
