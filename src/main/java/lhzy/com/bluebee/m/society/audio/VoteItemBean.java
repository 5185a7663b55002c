/*
 * Holds one vote: a long id, a title, a stored total and the option list. Each option carries its
 * own count.
 */
package lhzy.com.bluebee.m.society.audio;

import java.io.Serializable;
import java.util.List;

/**
 * 一个投票：id、标题、总票数和选项。
 */
public class VoteItemBean implements Serializable {
    private long voteId;
    private String title;
    /**
     * Stored independently and never summed from options. For example, options with counts 3 and 5
     * keep whatever total was set, not necessarily 8.
     */
    private int countTotal;
    private List<VoteOptionBean> options;

    public long getVoteId() {
        return voteId;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(int countTotal) {
        this.countTotal = countTotal;
    }

    public List<VoteOptionBean> getOptions() {
        return options;
    }

    public void setOptions(List<VoteOptionBean> options) {
        this.options = options;
    }
}
