/*
 * Keeps the current history entry plus a stack of saved entries. saveData pushes the current entry
 * and empties the slot, and takeData pops the top one back as current. The other methods read or
 * write parts of the current entry: its video list, user id, stamp, more flag and UI position.
 * Each of these part setters creates an empty entry first when none is current. Exceptions are
 * caught and printed, and the call returns null, false, 0 or nothing.
 */
package lhzy.com.bluebee.m.society.video.cache;

import android.os.Parcelable;

import java.util.List;
import java.util.Stack;

import lhzy.com.bluebee.m.society.video.data.VideoHistoryData;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;

public class VideoHistoryCache implements IVideoCache<VideoHistoryData> {
    /**
     * Saved entries, newest on top; may contain null, because saveData pushes whatever is current.
     */
    private Stack<VideoHistoryData> mStackHistory;
    /**
     * Entry in use; null at start, after saveData or clear, and until a setter creates one.
     */
    private VideoHistoryData mCurrHistory;
    private long mCurrUserId;

    public VideoHistoryCache() {
        mStackHistory = new Stack<>();
    }

    @Override
    public void clear() {
        try {
            mCurrHistory = null;

            mStackHistory.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveData() {
        try {
            // Pushes even a null current entry, so a later takeData can return null.
            mStackHistory.push(mCurrHistory);
            mCurrHistory = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public VideoHistoryData takeData() {
        try {
            // An empty stack throws EmptyStackException before the assignment, so the current
            // entry is unchanged and null is returned.
            mCurrHistory = mStackHistory.pop();
            return mCurrHistory;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int savedCount() {
        try {
            return mStackHistory.size();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public VideoHistoryData currData() {
        return mCurrHistory;
    }

    @Override
    public void setCurrData(VideoHistoryData currData) {
        mCurrHistory = currData;
    }

    @Override
    public Parcelable currposUi() {
        try {
            return mCurrHistory.getPosUi();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setCurrPosUi(Parcelable currPosUi) {
        try {
            // An empty entry is created here, so the position is kept even before any video list
            // has been stored.
            if (mCurrHistory == null)
                mCurrHistory = new VideoHistoryData();

            mCurrHistory.setPosUi(currPosUi);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCurrDataVideoList(List<VideoInfoData> infos){
        try {
            if (mCurrHistory == null)
                mCurrHistory = new VideoHistoryData();

            mCurrHistory.setVideoInfoDataSet(infos);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addCurrDataVideoList(List<VideoInfoData> infos){
        try {
            if (mCurrHistory == null)
                mCurrHistory = new VideoHistoryData();

            // How the new videos join the existing list is decided by addVideoInfoDataSet.
            mCurrHistory.addVideoInfoDataSet(infos);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCurrDataUserid(long userid){
        try {
            if (mCurrHistory == null)
                mCurrHistory = new VideoHistoryData();

            // The user id lives on the entry itself, so it is pushed and popped together with that
            // entry.
            mCurrHistory.setUserid(userid);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setStampOfVideoList(String stamp){
        try {
            if (mCurrHistory == null)
                mCurrHistory = new VideoHistoryData();

            mCurrHistory.setStampVideo(stamp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getStampOfVideoList(){
        try {
            // Returns null when no entry is current, since the NullPointerException is caught.
            return mCurrHistory.getStampVideo();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setIsMoreOfVideoList(boolean isMore) {
        try {
            if (mCurrHistory == null)
                mCurrHistory = new VideoHistoryData();

            mCurrHistory.setMore(isMore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getIsMoreOfVideoList(){
        try {
            // Reports false when no entry is current, the same as an entry whose more flag is
            // false.
            return mCurrHistory.isMore();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public VideoInfoData queryCurrVideoInfo(int position){
        try {
            // Returns null when there is no entry or list, or when position falls outside 0 to
            // size-1.
            return mCurrHistory.getVideoInfoDataSet().get(position);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
