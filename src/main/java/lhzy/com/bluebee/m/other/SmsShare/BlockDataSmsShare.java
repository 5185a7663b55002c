/*
 * Holds the data for sharing by SMS: the message text the platform sends, its price in gold, and
 * the gold-to-RMB rate, all as plain fields in a CleanableCache.
 */
package lhzy.com.bluebee.m.other.SmsShare;

import app.ui.CleanableCache;

/**
 * 短信分享数据
 */
public class BlockDataSmsShare extends CleanableCache {

    /**
     * 平台代发短信的内容
     */
    private String mSmsContent;
    /**
     * 平台代发短信价格，单位金币
     */
    private float mSmsPriceOfGold;
    /**
     * 金币相对于人民币的金额
     */
    private float mRmbOfGold;

    public String getSmsContent() {
        return mSmsContent;
    }

    public void setSmsContent(String smsContent) {
        this.mSmsContent = smsContent;
    }

    /**
     * 平台代发短信价格，单位金币
     *
     * @return 金币
     */
    public float getSmsPriceOfGold() {
        return mSmsPriceOfGold;
    }

    /**
     * Price and rate are floats stored separately; no method here multiplies them, so turning the
     * price into RMB is left to callers.
     */
    public void setSmsPriceOfGold(float smsPriceOfGold) {
        this.mSmsPriceOfGold = smsPriceOfGold;
    }

    /**
     * 金币相对于人民币的金额，比率
     *
     * @return 金币相对于人民币的金额
     */
    public float getRmbOfGold() {
        return mRmbOfGold;
    }

    public void setRmbOfGold(float rmbOfGold) {
        this.mRmbOfGold = rmbOfGold;
    }

    @Override
    public void cleanCache() {

    }
}
