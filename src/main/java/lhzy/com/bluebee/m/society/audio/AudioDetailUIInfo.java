/*
 * Plain holder for one detail screen's state: the comment scroll position, the detail bean, a
 * paging stamp, a has-more flag, a radio id, a paused flag and a play time. Every field is set by
 * the constructor and has a getter and a setter.
 */
package lhzy.com.bluebee.m.society.audio;

public class AudioDetailUIInfo {


    /**
     * Stored by reference, both by the constructor and by setPosition. Writes made through another
     * holder of the same array show here.
     */
    private int[] position;
    private AudioDetailBean data;
    private String stamp;
    private boolean hasMore;
    /**
     * Kept beside the bean as a separate id. Nothing in this class checks that it matches the
     * bean's data.
     */
    private long radioId;
    private boolean isPause;

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    private long playTime;


    public int[] getPosition() {
        return position;
    }

    public void setPosition(int[] position) {
        this.position = position;
    }

    public AudioDetailBean getData() {
        return data;
    }

    public void setData(AudioDetailBean data) {
        this.data = data;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getRadioId() {
        return radioId;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * Assigns the arguments unchanged. The array and the bean are not copied, and nulls are
     * accepted.
     */
    public AudioDetailUIInfo(int[] position, AudioDetailBean data, String stamp, boolean hasMore,long radioId,boolean pause,long playTime) {
        this.position = position;
        this.data = data;
        this.stamp = stamp;
        this.hasMore = hasMore;
        this.radioId=radioId;
        this.isPause = pause;
        this.playTime = playTime;
    }
}
