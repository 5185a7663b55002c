/*
 * A serializable bean with getters and setters only. The share count is an int that stays 0 until
 * set, and the photo is held as a String, so turning it into an image is up to the reader.
 */
package lhzy.com.bluebee.m.jobwanted;

import java.io.Serializable;

/**
 * The user who shared a job: head photo, nickname and how many jobs the user shared.
 */
public class JobInfoShareData implements Serializable {
    private String photo;
    private String nickName;
    private int shareCount;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }
}
