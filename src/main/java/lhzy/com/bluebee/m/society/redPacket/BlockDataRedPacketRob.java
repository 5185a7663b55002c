/*
 * Holds state for the packet-grabbing flow: the current rob data, the packet data captured when a
 * packet is opened, and a stack of list pages. addPage pushes an empty RedPacketRobList for
 * callers to fill through getPageData, and cleanCache clears all three.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.util.Stack;

import app.ui.CleanableCache;

/**
 * 数据类型：抢红包
 * 
 *
 */
public class BlockDataRedPacketRob extends CleanableCache {

    private RedPacketRobData mRobData;// 记录红包信息
    private RedPacketDataInfo mOpenRedPacketData; // 开启时候的红包信息
    private Stack<RedPacketRobList> mStack;

    /**
     * Pushes a fresh, empty page; the caller must fetch it with getPageData to fill it.
     */
    public void addPage() {
	if (mStack == null) {
	    mStack = new Stack<RedPacketRobList>();
	}
	RedPacketRobList info = new RedPacketRobList();
	mStack.add(info);
    }

    public RedPacketRobList getPageData() {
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

    public void setRobData(RedPacketRobData data) {
	mRobData = data;
    }

    public RedPacketRobData getRobData() {
	return mRobData;
    }

    @Override
    public void cleanCache() {
	if (mStack != null) {
	    mStack.clear();
	    mStack = null;
	}
	mRobData = null;
	// Resetting the opened-packet data here keeps a later flow from seeing the previous packet.
	mOpenRedPacketData = null; // 清空数据
    }

    public RedPacketDataInfo getOpenRedPacketData() {
	return mOpenRedPacketData;
    }

    public void setOpenRedPacketData(RedPacketDataInfo data) {
	mOpenRedPacketData = data;
    }
}
