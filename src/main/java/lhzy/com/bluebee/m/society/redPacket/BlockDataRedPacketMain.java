/*
 * Caches the red packet main screen state: the loaded data, the selected tab, and a saved list
 * position and top offset for each of three lists. cleanOtherData empties the three lists and
 * keeps the rest of the data object, while cleanCache drops the data object entirely. isReLoad
 * tells callers whether the data must be fetched again.
 */
package lhzy.com.bluebee.m.society.redPacket;

import app.ui.CleanableCache;

/**
 * 数据类型：红包主界面
 * 
 *
 */
public class BlockDataRedPacketMain extends CleanableCache {

    public static final int TAG_ROB = 0;
    public static final int TAG_SEND = 1;
    public static final int TAG_RECOMMEND = 2;

    public RedPacketMainData mRedPacketMainData;
    /**
     * Holds one of TAG_ROB, TAG_SEND or TAG_RECOMMEND; both clean methods reset it to TAG_ROB.
     */
    public int mTag = TAG_ROB;

    public int mListPosition1 = 0;
    public int mListTop1 = 0;

    public int mListPosition2 = 0;
    public int mListTop2 = 0;

    public int mListPosition3 = 0;
    public int mListTop3 = 0;

    /**
     * The cash totals and follow count inside mRedPacketMainData survive this call. Only the three
     * lists are nulled, which makes isReLoad return true afterwards.
     */
    public void cleanOtherData() {
	mTag = TAG_ROB;

	if (mRedPacketMainData != null) {
	    mRedPacketMainData.setRecommendList(null);
	    mRedPacketMainData.setRobList(null);
	    mRedPacketMainData.setSendList(null);
	}

	mListPosition1 = 0;
	mListTop1 = 0;

	mListPosition2 = 0;
	mListTop2 = 0;

	mListPosition3 = 0;
	mListTop3 = 0;
    }

    /**
     * Returns true when the data is missing or the rob or recommend list is null. A null send list
     * alone does not force a reload.
     */
    public boolean isReLoad() {
	if (mRedPacketMainData == null) {
	    return true;
	}

	if ((mRedPacketMainData.getRobList() == null)||(mRedPacketMainData.getRecommendList()==null)) {
	    return true;
	}

	return false;
    }

    @Override
    public void cleanCache() {
	mRedPacketMainData = null;
	mTag = TAG_ROB;

	mListPosition1 = 0;
	mListTop1 = 0;

	mListPosition2 = 0;
	mListTop2 = 0;

	mListPosition3 = 0;
	mListTop3 = 0;
    }

}
