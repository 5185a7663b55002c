/*
 * Keeps the current hot-video entry plus a stack of saved entries, using the same push and pop
 * flow as the other caches: saveData pushes the current entry and empties the slot, and takeData
 * pops one back. The part setters, and also getStampOfVideoList, create an empty entry before
 * touching it when none is current. Failures are caught and printed. When reading the UI position
 * fails, an error is also logged through AppStorage, using two strings that DECODE rebuilds from
 * the encodedBytes table.
 */
package lhzy.com.bluebee.m.society.video.cache;

import android.os.Parcelable;

import java.util.List;
import java.util.Stack;

import lhzy.com.bluebee.m.society.video.data.VideoHotsData;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;

import app.ui.AppStorage;

public class VideoHotCache implements IVideoCache<VideoHotsData> {
    /**
     * Saved entries, newest on top; can hold null, because saveData pushes whatever is current.
     */
    private Stack<VideoHotsData> mStackHot;
    /**
     * Entry in use; null at start, after saveData or clear, and until a setter or the stamp getter
     * creates one.
     */
    private VideoHotsData mCurrHots;

    public VideoHotCache() {
        mStackHot = new Stack<>();
    }

    @Override
    public void clear() {
        try {
            mCurrHots = null;

            mStackHot.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveData() {
        try {
            // Pushes even a null current entry, so a later takeData may return null.
            mStackHot.push(mCurrHots);
            mCurrHots = null;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public VideoHotsData takeData() {
        try {
            // An empty stack throws EmptyStackException before the assignment, leaving the current
            // entry as it was and returning null.
            mCurrHots = mStackHot.pop();
            return mCurrHots;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int savedCount() {
        try {
            return mStackHot.size();
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public VideoHotsData currData() {
        return mCurrHots;
    }

    @Override
    public void setCurrData(VideoHotsData currData) {
        mCurrHots = currData;
    }

    @Override
    public Parcelable currposUi() {
        try {
            return mCurrHots.getPosUi();
        } catch (Exception e){
            // Both log arguments are rebuilt by DECODE on every failure and interned, so repeated
            // failures share one String instance per text.
            AppStorage.logError(DECODE(1, 0, 0).intern(), DECODE(0, 1, 1).intern());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setCurrPosUi(Parcelable currPosUi) {
        try {
            if (mCurrHots == null)
                mCurrHots = new VideoHotsData();

            mCurrHots.setPosUi(currPosUi);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setCurrDataVideoList(List<VideoInfoData> dataSet){
        try {
            if (mCurrHots == null)
                mCurrHots = new VideoHotsData();

            mCurrHots.setVideoInfoDataSet(dataSet);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addCurrDataVideoList(List<VideoInfoData> dataSet){
        try {
            if (mCurrHots == null)
                mCurrHots = new VideoHotsData();

            mCurrHots.addVideoInfoDataSet(dataSet);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setStampOfVideoList(String stamp){
        try {
            if (mCurrHots == null)
                mCurrHots = new VideoHotsData();

            mCurrHots.setStampVideo(stamp);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getStampOfVideoList(){
        try {
            // This getter also creates an empty entry, so reading the stamp while nothing is
            // current leaves a non-null current entry behind.
            if (mCurrHots == null)
                mCurrHots = new VideoHotsData();

            return mCurrHots.getStampVideo();
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setIsMoreOfVideoList(boolean isMore) {
        try {
            if (mCurrHots == null)
                mCurrHots = new VideoHotsData();

            mCurrHots.setMore(isMore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getIsMoreOfVideoList(){
        try {
            // Returns false when no entry is current, because the NullPointerException is caught.
            return mCurrHots.isMore();
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public VideoInfoData queryCurrVideoInfo(int position){
        try {
            // Returns null when there is no entry or list, or when position is outside the list.
            return mCurrHots.getVideoInfoDataSet().get(position);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    // Builds a string from encodedBytes: each next char is the previous one minus the stored byte minus 3.
    private static String DECODE(int len, int value, int index){
        // Fixed linear formulas turn the three call arguments into a start offset into
        // encodedBytes, an output length and a first character value.
        index = 27 - index * 23;
        len = 24 - len * 21;
        value = 120 - value * 16;

        byte[] source = encodedBytes;
        byte[] result = new byte[len];

        int k = 0;
        int last = len - 1;
        if(source == null) {
            int start = index;
            index++;
            value = start + -value - 3;
        }

        while(true) {
            // Storing into a byte keeps only the low 8 bits, so the running subtraction wraps
            // modulo 256.
            result[k] = (byte)value;
            // The loop stops right after the last slot is written, so exactly len bytes are
            // produced and len-1 table bytes are read; new String(bytes, 0) then uses each byte as
            // the low half of a char whose high half is zero.
            if(k == last)
                return new String(result, 0);
            // Table bytes are consumed in order from the start offset, one for each output
            // character after the first.
            byte step = source[index];
            k++;
            index++;
            value = value + -step - 3;
        }
    }

    /**
     * Read only by DECODE, one byte for each produced character after the first.
     */
    private static final byte[] encodedBytes = {
            (byte)0x0f, (byte)0x26, (byte)0x1e, (byte)0xd9, (byte)0xf6, (byte)0xf8, (byte)0x0e, (byte)0xff, (byte)0xfb, (byte)0xf8, (byte)0x00, (byte)0x42,
            (byte)0xba, (byte)0xeb, (byte)0x00, (byte)0xfd, (byte)0xff, (byte)0xfe, (byte)0xf9, (byte)0x1b, (byte)0xe9, (byte)0x46, (byte)0xba, (byte)0xff,
            (byte)0xea, (byte)0x0e, (byte)0xf8, (byte)0xfd, (byte)0xfd
    };
    private static int decodeKey = 141;
}
