/*
 * Holds one vote option's text and int count.
 */
package lhzy.com.bluebee.m.society.audio;

import java.io.Serializable;

/**
 * 投票的一个选项：文字和票数。
 */
public class VoteOptionBean implements Serializable {
    private String text;
    private int count;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        // There is no link back to the vote. A share of the total needs
        // VoteItemBean.getCountTotal, which is 0 when unset.
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
