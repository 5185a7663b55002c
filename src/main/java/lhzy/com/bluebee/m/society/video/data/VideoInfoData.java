/*
 * Describes one video as a serializable bean: a long id, two text addresses, an int width and
 * height, int like and view counts, and a boolean liked flag.
 */
package lhzy.com.bluebee.m.society.video.data;

import java.io.Serializable;

/**
 * One video: id, picture and address, size, like and view counts, and whether this user liked it.
 */
public class VideoInfoData implements Serializable {
    private long videoid;
    private String imageurl;
    private String videourl;
    /**
     * Both size fields default to 0 when unset. A ratio taken from them must guard against a zero
     * width. For example, 1280 by 720 gives 720 / 1280 = 0.5625.
     */
    private int videowidth;
    private int videoheight;
    private int likers;
    private int viewers;
    /**
     * The accessors are getIsLiker and setIsLiker, matching VideoCommentData and not CommentBean's
     * isLiker.
     */
    private boolean isLiker;

    public long getVideoid() {
        return videoid;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getVideowidth() {
        return videowidth;
    }

    public void setVideowidth(int videowidth) {
        this.videowidth = videowidth;
    }

    public int getVideoheight() {
        return videoheight;
    }

    public void setVideoheight(int videoheight) {
        this.videoheight = videoheight;
    }

    public int getLikers() {
        return likers;
    }

    public void setLikers(int likers) {
        this.likers = likers;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public boolean getIsLiker() {
        return isLiker;
    }

    public void setIsLiker(boolean isLiker) {
        this.isLiker = isLiker;
    }
}
