/*
 * Keeps one current video detail plus a stack of saved details, so the current one can be set
 * aside and later restored. saveData pushes the current detail and empties the slot, and takeData
 * pops the top entry back into it. The remaining methods read or write parts of the current
 * detail: video info, comment list, comment stamp, more flag and UI position. Several of these
 * setters first create an empty detail when none is current. Most methods catch exceptions, print
 * them, and return null, 0 or nothing instead of throwing.
 */
package lhzy.com.bluebee.m.society.video.cache;

import android.os.Parcelable;

import java.util.List;
import java.util.Stack;

import lhzy.com.bluebee.m.society.video.data.VideoCommentData;
import lhzy.com.bluebee.m.society.video.data.VideoDetailData;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;

public class VideoDetailCache implements IVideoCache<VideoDetailData> {
    /**
     * Saved details, newest on top; may hold null entries, because saveData pushes whatever is
     * current.
     */
    private Stack<VideoDetailData> mStackDetail;
    /**
     * Detail in use; null at start, after saveData, after clear, or when set to null.
     */
    private VideoDetailData mCurrDetail;

    public VideoDetailCache() {
        mStackDetail = new Stack<>();
    }

    @Override
    public void clear() {
        try {
            mCurrDetail = null;

            mStackDetail.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sits in finally, so a garbage collection is requested even if clearing threw.
            System.gc();
        }
    }

    @Override
    public void saveData() {
        try {
            // A null current detail is pushed too, and a later takeData then returns null for it.
            mStackDetail.push(mCurrDetail);
            mCurrDetail = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public VideoDetailData takeData() {
        try {
            // On an empty stack pop throws EmptyStackException before the assignment runs, so the
            // current detail keeps its value and null is returned.
            mCurrDetail = mStackDetail.pop();
            return mCurrDetail;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int savedCount() {
        try {
            return mStackDetail.size();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public VideoDetailData currData() {
        return mCurrDetail;
    }

    @Override
    public void setCurrData(VideoDetailData currData) {
        mCurrDetail = currData;
    }

    @Override
    public Parcelable currposUi() {
        try {
            // With no current detail this throws NullPointerException, which is turned into a null
            // result.
            return mCurrDetail.getPosUi();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setCurrPosUi(Parcelable currPosUi) {
        try {
            // This setter does not create a detail, so a position set while nothing is current is
            // dropped.
            if (mCurrDetail == null)
                return;

            mCurrDetail.setPosUi(currPosUi);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCurrDataVideo(VideoInfoData video){
        try {
            // Creates an empty detail on demand so video info can be stored before anything else;
            // the comment and more-flag setters follow the same pattern.
            if (mCurrDetail == null)
                mCurrDetail = new VideoDetailData();

            mCurrDetail.setInfoData(video);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public VideoInfoData getCurrDataVideo(){
        try {
            return mCurrDetail.getInfoData();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setCurrDataComment(List<VideoCommentData> commentData){
        try {
            if (mCurrDetail == null)
                mCurrDetail = new VideoDetailData();

            mCurrDetail.setCommentDataSet(commentData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<VideoCommentData> getCurrDataComment(){
        try {
            return mCurrDetail.getCommentDataSet();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void addCurrDataComment(List<VideoCommentData> comments){
        try {
            if (mCurrDetail == null)
                mCurrDetail = new VideoDetailData();

            // How the new comments join the existing list is decided by addCommentDataSet.
            mCurrDetail.addCommentDataSet(comments);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getStampOfCommentList(){
        try {
            return mCurrDetail.getStampComment();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setStampOfCommentList(String stamp){
        try{
            // No detail is created here, so with nothing current the NullPointerException is
            // caught and the stamp is lost.
            mCurrDetail.setStampComment(stamp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setIsMoreOfVideoList(boolean isMore) {
        try {
            if (mCurrDetail == null)
                mCurrDetail = new VideoDetailData();

            mCurrDetail.setMore(isMore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VideoCommentData queryComment(int position){
        try {
            // Returns null when there is no detail or list, and also when position is outside the
            // list, for example position 5 on a 3-item list.
            return mCurrDetail.getCommentDataSet().get(position);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
