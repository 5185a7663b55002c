/*
 * Freezes one group's list page so it can be restored later. The constructor sets every field and
 * there are no setters. The position array and the row list are still held by reference, so
 * changes to them remain visible. Unlike the sibling beans, this class does not implement
 * Serializable.
 */
package lhzy.com.bluebee.m.society.audio;

import java.util.List;

/**
 * Snapshot of one group's list page: position {first, offset}, rows, paging stamp, hasMore,
 * group id and title.
 */
public class AudioListUIInfo {

    /**
     * The constructor does not check the array's length or its contents. Readers expecting {first,
     * offset} need the caller to pass an array with two elements.
     */
    private int[] position;
    private List<AudioItemBean> dataList;
    private String stamp;
    private boolean hasMore;
    private long groupId;
    private String name;

    public AudioListUIInfo(int[] position, List<AudioItemBean> dataList, String stamp, boolean hasMore, long groupId, String name) {
        this.position = position;
        this.dataList = dataList;
        this.stamp = stamp;
        this.hasMore = hasMore;
        this.groupId = groupId;
        this.name = name;
    }

    public int[] getPosition() {
        return position;
    }

    public List<AudioItemBean> getDataList() {
        return dataList;
    }

    public String getStamp() {
        return stamp;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
