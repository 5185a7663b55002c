/*
 * Describes one group tile on the audio home page with a long groupId, a name and a picture.
 */
package lhzy.com.bluebee.m.society.audio;

import java.io.Serializable;

/**
 * 有声主页的一个分组格子：分组id、名称和图片。
 */
public class GirdBean implements Serializable {
    /**
     * Uses the same long type as AudioListUIInfo.groupId, so a tile's id can be passed straight to
     * a list snapshot.
     */
    private long groupId;
    private String name;
    private String photo;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
