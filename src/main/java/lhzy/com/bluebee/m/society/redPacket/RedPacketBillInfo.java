/*
 * Holds one page of the red-packet bill as a serializable bean: an int tag, summary text, the
 * page's items, and paging data made of a boolean more-pages flag and a String stamp.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.io.Serializable;
import java.util.List;

/**
 * 一页账单：tag 为 BlockDataRedPacketRobBill.TAG_BILL_*，info 为汇总文字。
 */
public class RedPacketBillInfo implements Serializable {
    private int tag;
    private String info;
    private List<RedPacketBillItem> packetLogs;
    /**
     * This is false when unset, so a page whose reply omitted it is treated as the last page.
     */
    private boolean nextPage;
    /**
     * The stamp is opaque text and is never parsed here. It is kept as received for the next page
     * request.
     */
    private String stamp;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<RedPacketBillItem> getPacketLogs() {
        return packetLogs;
    }

    public void setPacketLogs(List<RedPacketBillItem> packetLogs) {
        this.packetLogs = packetLogs;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }
}
