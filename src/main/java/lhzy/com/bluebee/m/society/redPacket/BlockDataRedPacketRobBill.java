/*
 * Keeps a stack of bill pages, each tagged as the grabbed or the sent bill. addPage creates the
 * page with its tag, getPageData reads the top, and deleteOnePage pops it.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.util.Stack;

import app.ui.CleanableCache;

/**
 * 数据类型：抢包账单
 *
 *
 */
public class BlockDataRedPacketRobBill extends CleanableCache {

    public static final int TAG_BILL_ROB = 0;
    public static final int TAG_BILL_SEND = 1;
    private Stack<RedPacketBillInfo> mStack;

    /**
     * The tag is stored as given; TAG_BILL_ROB and TAG_BILL_SEND are the values defined for it.
     */
    public void addPage(int tag) {
        if (mStack == null) {
            mStack = new Stack<RedPacketBillInfo>();
        }
        RedPacketBillInfo info = new RedPacketBillInfo();
        info.setTag(tag);
        mStack.add(info);
    }

    public RedPacketBillInfo getPageData() {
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
